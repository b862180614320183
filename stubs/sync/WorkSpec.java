// Stand-in for an obfuscated Cloud Firestore internal (the sync engine holder), as a library branch of app/tasks/DispatchTask names it.
package sync;

public class WorkSpec {
    public ComponentBundle bundle;
}
