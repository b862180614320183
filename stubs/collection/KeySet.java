// Stand-in for an obfuscated Cloud Firestore internal (an immutable sorted set), as a library branch of app/tasks/DispatchTask names it.
package collection;

import java.util.Collections;
import java.util.Iterator;

import model.DocumentKey;

public class KeySet implements Iterable<DocumentKey> {
    public KeySet insert(Object key) {
        return this;
    }

    public KeySet remove(Object key) {
        return this;
    }

    @Override
    public Iterator<DocumentKey> iterator() {
        return Collections.emptyIterator();
    }
}
