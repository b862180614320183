// Stand-in for an obfuscated Cloud Firestore internal (an iterator adapter; b is the wrapped iterator), as library
// branches of app/ui2/DeferredUpdate and app/migration/ProgressSync name it.
package J4;

import java.util.Iterator;

public final class t_2 implements Iterator<Object> {
    public final Object b;

    public t_2(Iterator<?> wrapped) {
        this.b = wrapped;
    }

    @Override
    public boolean hasNext() {
        return ((Iterator<?>) b).hasNext();
    }

    @Override
    public Object next() {
        return ((Iterator<?>) b).next();
    }
}
