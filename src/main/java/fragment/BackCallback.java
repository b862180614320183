package fragment;

import android.app.Activity;

import androidx.activity.OnBackPressedCallback;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import app.dialog.MessageDialog;
import app.ui4.LessonBaseActivity;

import com.veltario.irregularverbs.R;

/**
 * Back press of a screen. Kind 1 (every screen on LessonBaseActivity): the screen's way out, refreshAds (the
 * interstitial, then the screen closes; a lesson opens its pause menu, a test stops its timer first). Kind 2
 * (the main screen): an open drawer closes, otherwise the exit dialog opens.
 */
public final class BackCallback extends OnBackPressedCallback {
    public final int kind;
    public final Activity activity;

    public BackCallback(Activity activity, int kind) {
        super(true);
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void handleOnBackPressed() {
        switch (kind) {
            case 2: {
                DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
                if (drawer != null && drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                } else {
                    new MessageDialog(activity).show();
                }
                break;
            }
            default:
                ((LessonBaseActivity) activity).refreshAds();
                break;
        }
    }
}
