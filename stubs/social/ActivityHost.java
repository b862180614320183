// Stand-in for an obfuscated Facebook SDK internal (a dialog host), as a library branch of app/support2/CallbackHolder names it.
package social;

import android.app.Activity;

public interface ActivityHost {
    Activity getHostActivity();
}
