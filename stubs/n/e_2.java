// Stand-in for an obfuscated appcompat internal (the cascading menu popup: f its submenu hover handler, t the shown
// submenus), as a library branch of app/migration/ProgressSync names it. The smallest declaration that compiles.
package n;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class e_2 {
    public final Handler f = new Handler(Looper.getMainLooper());
    public final ArrayList<d_2> t = new ArrayList<>();
}
