// Stand-in for an obfuscated Cloud Firestore internal (the remote store), as a library branch of app/tasks/DispatchTask names it.
package store;

public class RemoteStore {
    public boolean started;
    public Object networkInfo;

    public void restartStreams() {
    }
}
