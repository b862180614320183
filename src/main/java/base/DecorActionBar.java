package base;

import androidx.appcompat.app.ActionBar;

import bar.AppBar;

/**
 * An action bar that the window decor supplies (the theme asks for one); a toolbar cannot replace
 * it.
 */
public final class DecorActionBar extends AppBar {
    public DecorActionBar(ActionBar bar) {
        this.bar = bar;
    }
}
