// Stand-in for the internals of appcompat's Toolbar that a library branch of app/migration/ProgressSync reads (d0 the
// menu callback, a the menu view whose F is its presenter, S the menu host whose d lists the menu providers): the
// real Toolbar keeps them private, so that branch names this declaration. The smallest one that compiles.
package N1;

import java.util.concurrent.CopyOnWriteArrayList;

public class Toolbar {
    public g_2 d0;
    public MenuView a = new MenuView();
    public MenuHost S = new MenuHost();

    public static class MenuView {
        public o.k_2 F;
    }

    public static class MenuHost {
        public final CopyOnWriteArrayList<t0.B_2> d = new CopyOnWriteArrayList<>();
    }
}
