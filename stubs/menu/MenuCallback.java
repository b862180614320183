// Stand-in for an obfuscated appcompat internal (a menu builder callback), as a library branch of app/support2/CallbackHolder names it.
package menu;

import android.view.MenuItem;

public interface MenuCallback {
    boolean onMenuItemSelected(ActionMenu menu, MenuItem item);

    void onMenuModeChange(ActionMenu menu);
}
