package app.verify.ui;

import android.view.View;

import t0.q_2;

/**
 * End action for the slide-out animations in ButtonStateObserver; every type does the same thing.
 */
public final class EnableRunnable implements Runnable {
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
                q_2 fragment = this.fragment;
                // The view is re-enabled only when y() is true and R is non-null; otherwise it
                // stays disabled.
                if (fragment.y() && fragment.R != null) {
                    this.view.setEnabled(true);
                    return;
                }
                return;
            case 1:
                q_2 fragment2 = this.fragment;
                if (fragment2.y() && fragment2.R != null) {
                    this.view.setEnabled(true);
                }
                return;
            case 2:
                q_2 fragment3 = this.fragment;
                if (fragment3.y() && fragment3.R != null) {
                    this.view.setEnabled(true);
                    return;
                }
                return;
            default:
                q_2 fragment4 = this.fragment;
                if (fragment4.y() && fragment4.R != null) {
                    this.view.setEnabled(true);
                    return;
                }
                return;
        }
    }
}
