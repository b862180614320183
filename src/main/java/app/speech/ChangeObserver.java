package app.speech;

import androidx.lifecycle.Observer;

import app.main.AdRequestConfig;

public final class ChangeObserver implements Observer {

    /**
     * On each change, the enabled flag is re-read from the settings.
     */
    @Override
    public void onChanged(Object value) {
        // Re-reads the enabled flag. The value argument is ignored, and nothing happens until
        // AppSession has set settings.
        AdRequestConfig settings = AppSession.settings;
        if (settings != null) {
            AppSession.enabled = settings.isPremium();
        }
    }
}
