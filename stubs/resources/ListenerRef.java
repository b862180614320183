// Stand-in for the weak reference to an active cached resource (Glide engine internals), as TestRepositoryImpl's
// cache branch names it: it keeps the payload of a cacheable value so the value can be released once collected.
package resources;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

public final class ListenerRef extends WeakReference<CacheValue> {
    public final CacheKey key;
    public final boolean cacheable;
    public Payload payload;

    public ListenerRef(CacheKey key, CacheValue value, ReferenceQueue queue) {
        super(value, queue);
        this.key = key;
        this.cacheable = value.cacheable;
        this.payload = value.cacheable ? value.data : null;
    }
}
