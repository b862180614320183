// Stand-in for Firestore's BasePath named by the library part of app/util/compat/ActionBarBase.kt.
package paths;

import java.util.List;

public class DocPathBuilder {
    public final List<String> segments;

    public DocPathBuilder(List<String> segments) {
        this.segments = segments;
    }

    public String getSegment(int index) {
        return segments.get(index);
    }
}
