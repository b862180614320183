package app.verify.ui;

import android.view.View;

import androidx.fragment.app.Fragment;

public final class EnableViewRunnable implements Runnable {
    public final int mode;
    public final ModeFragment fragment;
    public final View view;

    /**
     * Creates a runnable that re-enables the view while the fragment is still attached.
     *
     * @param fragment the fragment
     * @param view     the view
     * @param mode     0 only re-enables the view; any other mode also finishes the data switch
     */
    public EnableViewRunnable(ModeFragment fragment, View view, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                Fragment animate = fragment;
                // Runs after an animation. If the fragment has been removed or its view is gone,
                // the view stays disabled.
                if (animate.isAdded() && animate.getView() != null) {
                    view.setEnabled(true);
                }
                return;

            default:
                final ModeFragment viewByteFragment = fragment;
                if (viewByteFragment.isAdded() && viewByteFragment.getView() != null) {
                    view.setEnabled(true);
                    // finishDataSwitch is skipped along with the re-enable when the fragment is no
                    // longer attached.
                    viewByteFragment.viewModel.finishDataSwitch();
                }
                return;
        }
    }
}
