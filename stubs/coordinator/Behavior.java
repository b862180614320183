// Stand-in for an obfuscated androidx coordinatorlayout internal (a child's behavior), as a library branch of app/support2/CallbackHolder names it.
package coordinator;

import android.view.View;

import viewcompat.WindowInsetsHolder;

public class Behavior {
    // A behavior that takes no insets hands them on as they came.
    public WindowInsetsHolder onApplyWindowInsets(CoordinatorHost parent, View child, WindowInsetsHolder insets) {
        return insets;
    }
}
