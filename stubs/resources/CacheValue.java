// Stand-in for an active cached resource (Glide engine internals), as TestRepositoryImpl's cache branch names it.
package resources;

public final class CacheValue {
    public final Payload data;
    public final boolean cacheable;
    public final boolean recyclable;
    public final CacheKey key;
    public final ResultCallback callback;

    public CacheValue(Payload data, boolean cacheable, boolean recyclable, CacheKey key, ResultCallback callback) {
        this.data = data;
        this.cacheable = cacheable;
        this.recyclable = recyclable;
        this.key = key;
        this.callback = callback;
    }
}
