/*
 * Runnable that enables one view again after an animation step. ButtonStateObserver uses it with
 * types 0 to 3, and every type runs the same check and action.
 */
package app.verify.ui;

import android.view.View;

import androidx.fragment.app.Fragment;

public final class EnableRunnable implements Runnable {
    /**
     * Only picks the switch branch, and all four branches do the same thing.
     */
    public final int type;
    public final VerificationFragment fragment;
    public final View view;

    public EnableRunnable(VerificationFragment verificationFragment, View view, int type) {
        this.type = type;
        this.fragment = verificationFragment;
        this.view = view;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.type) {
            case 0:
                Fragment fragment = this.fragment;
                // Skipped if the fragment is detached or its view is gone when this runs, so views
                // of a destroyed layout are not touched. In that case the view stays disabled.
                if (fragment.isAdded() && fragment.getView() != null) {
                    this.view.setEnabled(true);
                    return;
                }
                return;
            case 1:
                Fragment fragment2 = this.fragment;
                if (fragment2.isAdded() && fragment2.getView() != null) {
                    this.view.setEnabled(true);
                }
                return;
            case 2:
                Fragment fragment3 = this.fragment;
                if (fragment3.isAdded() && fragment3.getView() != null) {
                    this.view.setEnabled(true);
                    return;
                }
                return;
            default:
                Fragment fragment4 = this.fragment;
                if (fragment4.isAdded() && fragment4.getView() != null) {
                    this.view.setEnabled(true);
                    return;
                }
                return;
        }
    }
}
