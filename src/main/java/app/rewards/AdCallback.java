package app.rewards;

import android.view.View;
import android.widget.FrameLayout;

import com.google.android.material.button.MaterialButton;

import app.chart.ExampleGroupBinder;
import ui.ads.AdController;

/**
 * The word page's locked examples, told by the ad dialog once the rewarded ad was watched: the touch blocker and
 * the unlock button leave the locked frame, so the examples under them can be read and used.
 */
public final class AdCallback implements AdController {
    public final FrameLayout lockedFrame;
    public final View blocker;
    public final MaterialButton button;

    public AdCallback(ExampleGroupBinder holder, View examplesView, FrameLayout lockedFrame, View blocker,
                      MaterialButton button) {
        this.lockedFrame = lockedFrame;
        this.blocker = blocker;
        this.button = button;
    }

    @Override
    public void onOptionsConfirmed() {
        lockedFrame.removeView(blocker);
        lockedFrame.removeView(button);
    }
}
