// Stand-in for an obfuscated Cloud Firestore internal (an immutable sorted set: a holds the items, c gives a copy
// with one more, iterator walks them through J4.t_2), as library branches of app/ui2/DeferredUpdate and
// app/migration/ProgressSync name it.
package z6;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

public final class c_2 implements Iterable<Object> {
    public final Set<Object> a;

    public c_2(Set<Object> items) {
        this.a = Collections.unmodifiableSet(items);
    }

    public c_2 c(Object item) {
        TreeSet<Object> items = new TreeSet<>(a);
        items.add(item);
        return new c_2(items);
    }

    @Override
    public Iterator<Object> iterator() {
        return new J4.t_2(a.iterator());
    }
}
