// Stand-in for a cached resource (Glide engine internals), as TestRepositoryImpl's cache branch names it.
package resources;

public interface Payload {
}
