// Stand-in for Firestore's ResourcePath named by the library part of app/util/compat/ActionBarBase.kt.
package paths;

import java.util.Collections;
import java.util.List;

public final class DocPath {
    public static final DocPath EMPTY = new DocPath(Collections.emptyList());
    public final List<String> segments;

    public DocPath(List<String> segments) {
        this.segments = segments;
    }
}
