// Stand-in for an obfuscated gRPC/Firestore transport internal (a call status), as a library branch of app/tasks/DispatchTask
// names it.
package rpc;

public class CallbackRef {
    public boolean isOk() {
        return false;
    }
}
