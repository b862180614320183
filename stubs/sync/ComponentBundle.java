// Stand-in for an obfuscated Cloud Firestore internal (the sync engine), as a library branch of app/tasks/DispatchTask names it.
package sync;

import auth.UserInfo;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import local.LocalStore;
import store.RemoteStore;

public class ComponentBundle {
    public UserInfo currentUser;
    public Map<Object, List<TaskCompletionSource<Void>>> pendingWrites = new HashMap<>();
    public LocalStore localStore;
    public RemoteStore remoteStore;

    public void emitChanges(Object changes, Object remoteEvent) {
    }
}
