// Stand-in for an obfuscated androidx coordinatorlayout internal (a child's layout params), as a library branch of app/support2/CallbackHolder names it.
package coordinator;

import android.view.ViewGroup;

public class LayoutParams extends ViewGroup.LayoutParams {
    public Behavior behavior;

    public LayoutParams(int width, int height) {
        super(width, height);
    }
}
