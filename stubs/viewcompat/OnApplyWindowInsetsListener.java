// Stand-in for an obfuscated androidx core internal (the insets listener), as a library branch of app/support2/CallbackHolder names it.
package viewcompat;

import android.view.View;

public interface OnApplyWindowInsetsListener {
    WindowInsetsHolder onApplyWindowInsets(View view, WindowInsetsHolder insets);
}
