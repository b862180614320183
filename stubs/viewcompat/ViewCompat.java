// Stand-in for the androidx.core ViewCompat entry that ParcelHelper names (reached below API 28
// only): it offers the key to the view's unhandled-key listeners, which this app never adds.
package viewcompat;

import android.view.KeyEvent;
import android.view.View;

public final class ViewCompat {
    public static boolean dispatchUnhandledKeyEvent(View view, KeyEvent event) {
        return false;
    }
}
