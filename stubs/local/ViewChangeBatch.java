// Stand-in for an obfuscated Cloud Firestore internal (a view change), as a library branch of app/tasks/DispatchTask names it.
package local;

import collection.KeySet;

public class ViewChangeBatch {
    public int targetId;
    public KeySet added;
    public KeySet removed;
    public boolean current;
}
