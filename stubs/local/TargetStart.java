// Stand-in for an obfuscated Cloud Firestore internal (a local store start task), as a library branch of app/tasks/DispatchTask names it.
package local;

public class TargetStart implements Runnable {
    public TargetStart(LocalStore store, int kind) {
    }

    @Override
    public void run() {
    }
}
