// Stand-in for an obfuscated androidx fragment internal (the fragment manager), as a library branch of app/support2/CallbackHolder names it.
package fragments;

import java.util.ArrayDeque;
import java.util.Deque;

public class FragmentHost {
    public Deque launchedFragments = new ArrayDeque();
    public FragmentStore fragmentStore = new FragmentStore();

    public static class FragmentStore {
        public Object findFragmentByWho(String who) {
            return null;
        }
    }
}
