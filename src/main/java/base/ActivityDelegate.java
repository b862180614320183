package base;

import android.view.MenuInflater;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import bar.AppBar;

/**
 * What a BaseCompatActivity keeps of its action bar. invalidateMenu() hands the chosen bar to
 * appcompat, so the toolbar really becomes the support action bar.
 */
public final class ActivityDelegate {
    public final Object host;
    public AppBar actionBar;
    public MenuInflater menuInflater;
    public CharSequence title;
    public final WindowCallback windowCallback = new WindowCallback();

    public ActivityDelegate(AppCompatActivity activity) {
        this.host = activity;
        this.title = activity.getTitle();
    }

    // Makes sure the window's own action bar, if the theme gives one, is known.
    public void ensureSubDecor() {
        if (actionBar == null) {
            ActionBar decorBar = ((AppCompatActivity) host).getSupportActionBar();
            if (decorBar != null) actionBar = new DecorActionBar(decorBar);
        }
    }

    public void invalidateMenu() {
        AppCompatActivity activity = (AppCompatActivity) host;
        if (actionBar instanceof ToolbarBar) {
            activity.setSupportActionBar(((ToolbarBar) actionBar).toolbar);
            actionBar.bar = activity.getSupportActionBar();
        } else if (actionBar == null) {
            activity.setSupportActionBar(null);
        }
        activity.invalidateOptionsMenu();
    }

    public static final class WindowCallback {
        public Object toolbarCallback;
    }
}
