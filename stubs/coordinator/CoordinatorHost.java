// Stand-in for an obfuscated androidx coordinatorlayout internal (the layout, with the fields its insets listener writes), as a library branch of app/support2/CallbackHolder names it.
package coordinator;

import android.content.Context;
import android.widget.FrameLayout;

public class CoordinatorHost extends FrameLayout {
    public Object mLastInsets;
    public boolean mDrawStatusBarBackground;

    public CoordinatorHost(Context context) {
        super(context);
    }
}
