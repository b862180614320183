// Stand-in for an obfuscated androidx fragment internal (the fragment manager: D its launched intent senders, c its
// fragment store, s prepares the options menu), as library branches of app/migration/ProgressSync name it.
package t0;

import java.util.ArrayDeque;

public class K_2 {
    public final ArrayDeque<G_2> D = new ArrayDeque<>();
    public final Store c = new Store();

    public void s() {
    }

    public static class Store {
        public q_2 g(String who) {
            return null;
        }
    }
}
