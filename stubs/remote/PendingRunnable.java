// Stand-in for an obfuscated gRPC/Firestore transport internal (a delayed task), as a library branch of app/tasks/DispatchTask
// names it.
package remote;

public class PendingRunnable implements Runnable {
    @Override
    public void run() {
    }
}
