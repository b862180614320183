/*
 * Holds an Activity together with its ScreenProvider as one unchanging pair, with no behavior of
 * its own.
 */
package app.ui3;

import android.app.Activity;

import app.screen.ScreenProvider;

public final class ScreenContext {
    public final Activity activity;
    public final ScreenProvider provider;

    public ScreenContext(Activity activity, ScreenProvider provider) {
        this.activity = activity;
        this.provider = provider;
    }
}
