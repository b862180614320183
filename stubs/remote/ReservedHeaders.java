// Stand-in for an obfuscated gRPC/Firestore transport internal (the headers worth logging), as a library branch of app/tasks/DispatchTask
// names it.
package remote;

import java.util.Collections;
import java.util.Set;

public class ReservedHeaders {
    public static Set<String> names = Collections.emptySet();
}
