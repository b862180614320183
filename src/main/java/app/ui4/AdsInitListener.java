package app.ui4;

import android.util.Log;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * The ads SDK started on the main screen's background thread (NavigationUpdater kind 1).
 */
public final class AdsInitListener implements OnInitializationCompleteListener {
    @Override
    public void onInitializationComplete(InitializationStatus status) {
        Log.d("MainActivity", "ads initialized: " + status.getAdapterStatusMap().keySet());
    }
}
