package app.speech;

import androidx.lifecycle.C_2;

import app.main.AdRequestConfig;

public final class ChangeObserver implements C_2 {

    /**
     * On each change, the enabled flag is re-read from the settings.
     */
    @Override
    public void b(Object value) {
        // Re-reads the enabled flag. The value argument is ignored, and nothing happens until
        // AppSession has set settings.
        AdRequestConfig settings = AppSession.settings;
        if (settings != null) {
            AppSession.enabled = settings.isPremium();
        }
    }
}
