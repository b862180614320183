// Stand-in for an obfuscated Cloud Firestore internal (a mutation batch), as a library branch of app/tasks/DispatchTask names it.
package mutation;

import java.util.List;

public class MutationBatch {
    public List mutations;
}
