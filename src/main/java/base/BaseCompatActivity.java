/*
 * Gives the activity one ActivityDelegate, made on first use, and reaches the app bar through it.
 */
package base;

import androidx.appcompat.app.AppCompatActivity;

import bar.AppBar;

/**
 * AppCompatActivity with the action bar kept in an ActivityDelegate.
 */
public abstract class BaseCompatActivity extends AppCompatActivity {
    private ActivityDelegate compatDelegate;

    public final ActivityDelegate getCompatDelegate() {
        if (compatDelegate == null) compatDelegate = new ActivityDelegate(this);
        return compatDelegate;
    }

    /**
     * ensureSubDecor runs first so that a theme-supplied bar is wrapped. The result is null when
     * neither a toolbar nor a decor bar is set.
     */
    public final AppBar getAppBar() {
        ActivityDelegate delegate = getCompatDelegate();
        delegate.ensureSubDecor();
        return delegate.actionBar;
    }
}
