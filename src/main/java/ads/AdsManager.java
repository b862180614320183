package ads;

import app.ui4.NavigationUpdater;

import com.veltario.irregularverbs.MainActivity;

/**
 * Starts the Mobile Ads SDK once per run; MainActivity asks for it only when ads are enabled for this install.
 */
public final class AdsManager {
    public static AdsManager instance;
    public boolean initialized;

    public static synchronized AdsManager getInstance() {
        if (instance == null) {
            instance = new AdsManager();
        }
        return instance;
    }

    public void init(MainActivity activity) {
        if (initialized) {
            return;
        }
        initialized = true;
        // NavigationUpdater's ads action hands the activity and its init listener to the SDK.
        new NavigationUpdater(activity, 1).run();
    }
}
