package ui.ads;

import app.verify.ui.VerificationFragment;

import b4.c_2;
import b4.d_2;

import J3.m_2;

import android.view.View;

import com.veltario.irregularverbs.tests.TestActivity;

/**
 * Load listener shared by several owners; {@link #kind} selects which owner type it reacts on.
 */
public final class AdLoadCallback extends d_2 {

    static final int SEND_BALANCE_RECOVERY = 0;

    public final View.OnCreateContextMenuListener owner;
    public final int kind;

    public AdLoadCallback(View.OnCreateContextMenuListener owner, int kind) {
        super();
        this.kind = kind;
        this.owner = owner;
    }


    @Override
    public final void onAdFailedToLoad(m_2 err) {
        switch (this.kind) {
            case 0:
                BaseAdDialog dialog = (BaseAdDialog) this.owner;
                dialog.progressBar.setVisibility(View.GONE);
                dialog.statusText.setVisibility(View.VISIBLE);
                break;

            case 1:
                VerificationFragment _fragment = (VerificationFragment) this.owner;
                _fragment.statusIcon.setVisibility(8);
                break;

            default:
                TestActivity _activity = (TestActivity) this.owner;
                _activity.adViewModel.session = null;
        }
    }

    @Override
    public final void onAdLoaded(Object o) {
        switch (this.kind) {
            case 0:
                c_2 arg2 = (c_2) o;
                BaseAdDialog dialog = (BaseAdDialog) this.owner;
                dialog.adViewModel.session = arg2;
                dialog.showReadyAd(arg2);
                return;
            case 1:
                VerificationFragment _fragment = (VerificationFragment) this.owner;
                _fragment.recoveryViewModel.session = ((c_2) o);
                _fragment.updateActionButton();
                break;
            default:
                TestActivity _activity = (TestActivity) this.owner;
                _activity.adViewModel.session = ((c_2) o);
        }
    }
}
