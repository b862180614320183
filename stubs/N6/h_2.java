// Stand-in for an obfuscated Cloud Firestore internal (a document key; c is the empty key set), as library branches
// of app/ui2/DeferredUpdate and app/migration/ProgressSync name it.
package N6;

import java.util.TreeSet;

public final class h_2 implements Comparable<h_2> {
    public static final z6.c_2 c = new z6.c_2(new TreeSet<>());

    private final String path;

    public h_2(String path) {
        this.path = path;
    }

    @Override
    public int compareTo(h_2 other) {
        return path.compareTo(other.path);
    }
}
