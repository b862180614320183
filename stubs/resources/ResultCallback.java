// Stand-in for the resource-release listener (Glide engine internals), as TestRepositoryImpl's cache branch names it.
package resources;

public interface ResultCallback {
    void onRelease(CacheKey key, CacheValue value);
}
