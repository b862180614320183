package tasks;

import android.content.SharedPreferences;

import app.main.AdRequestConfig;

import com.veltario.irregularverbs.SplashActivity;

/**
 * Kind 16: the splash screen waited 5 s for the offerings in vain; it notes that none came and
 * opens the main screen.
 */
public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public DispatchRunnable(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void run() {
        SplashActivity splash = (SplashActivity) target;
        ((SharedPreferences) ((AdRequestConfig) argument).prefs).edit()
                .putBoolean("offerings_received", false).apply();
        splash.openMainActivity();
    }
}
