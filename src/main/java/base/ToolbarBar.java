package base;

import androidx.appcompat.widget.Toolbar;

import bar.AppBar;

/**
 * An action bar drawn by a Toolbar of the layout.
 */
public final class ToolbarBar extends AppBar {
    public final Toolbar toolbar;
    public final CharSequence title;
    // Menu clicks of the toolbar go to the window callback's toolbar callback.
    public final Object menuCallback;

    public ToolbarBar(Toolbar toolbar, CharSequence title, ActivityDelegate.WindowCallback windowCallback) {
        this.toolbar = toolbar;
        this.title = title;
        this.menuCallback = toolbar;
    }
}
