package app.main;

import android.content.Context;

import app.util.PrefsWrapper;

/**
 * The app's service configuration, kept in its own preferences file: the key of the cloud voice
 * service ("api_key") and its address ("tts_endpoint", the Google endpoint unless set, e.g. to
 * the local stand-in on this machine). Every caller reads the one shared instance.
 * (The callers that build an AppConfig around a screen to get a view model use androidx's
 * ViewModelProvider, which this is not.)
 */
public final class AppConfig {
    public static final String PREFS_NAME = "AppConfig";

    public static AppConfig instance;

    public final PrefsWrapper prefs;
    // The practice screen a MessageDialog of variant 0 continues (ButtonClickListener2 reads it).
    public Object activity;

    private AppConfig(Context context) {
        this.prefs = new PrefsWrapper(context.getApplicationContext()
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE));
    }

    public static synchronized AppConfig getInstance(Context context) {
        if (instance == null) {
            instance = new AppConfig(context);
        }
        return instance;
    }
}
