// Stand-in for an obfuscated gRPC/Firestore transport internal (a stream), as a library branch of app/tasks/DispatchTask
// names it.
package remote;

import rpc.CallbackRef;

public class ClientStream {
    public boolean isStarted() {
        return false;
    }

    public void handleClose(StreamState state, CallbackRef status) {
    }
}
