// Stand-in for the key of an image-cache entry (Glide engine internals), as TestRepositoryImpl's cache branch names it.
package resources;

public final class CacheKey {
    public final String id;

    public CacheKey(String id) {
        this.id = id;
    }
}
