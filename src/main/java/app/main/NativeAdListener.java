package app.main;

import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/**
 * Events of a native ad load: when no ad comes, its container is hidden so the screen keeps no empty space.
 */
public final class NativeAdListener extends AdListener {
    public final RelativeLayout container;

    public NativeAdListener(RelativeLayout container) {
        this.container = container;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        container.setVisibility(View.GONE);
    }
}
