// Stand-in for an obfuscated gRPC/Firestore transport internal (the online state), as a library branch of app/tasks/DispatchTask
// names it.
package remote;

public class NetworkInfo {
    public Object state;
}
