// Stand-in for an obfuscated appcompat internal (the menu builder callback: l an item selected, m the menu mode
// changed), which a library branch of app/migration/ProgressSync implements. The smallest declaration that compiles.
package n;

import android.view.MenuItem;

public interface i_2 {
    boolean l(k_2 menu, MenuItem item);

    void m(k_2 menu);
}
