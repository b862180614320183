// Stand-in for a host with a navigation registry and a drawer (library internals), as the library branches of
// TestRepositoryImpl and SharedCallbackHolder name it.
package mainscreen;

import callbacks.CallbackRef;

import java.util.ArrayList;

public final class MainHost {
    public final Navigation navigation = new Navigation();
    public final Drawer drawer = new Drawer();

    public static final class Navigation {
        public final ArrayList<CallbackRef> registered = new ArrayList<>();

        public void register(CallbackRef ref) {
            registered.add(ref);
        }
    }

    public static final class Drawer {
        public boolean locked;

        public void setLocked(Navigation navigation, boolean locked) {
            this.locked = locked;
        }
    }
}
