/*
 * When the dialog shows and expand is true, opens the bottom sheet fully and makes it skip its
 * collapsed state.
 */
package app.paywall;

import android.content.DialogInterface;
import android.widget.FrameLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class ExpandOnShowListener implements DialogInterface.OnShowListener {
    public final boolean expand;

    public ExpandOnShowListener(boolean z) {
        this.expand = z;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        if (this.expand) {
            // The dialog must be a BottomSheetDialog or the cast fails; if the sheet container is
            // not found, nothing changes.
            FrameLayout frameLayout = (FrameLayout) ((BottomSheetDialog) dialogInterface).findViewById(2131231001);
            if (frameLayout != null) {
                BottomSheetBehavior behavior = BottomSheetBehavior.from(frameLayout);
                // State 3 is BottomSheetBehavior.STATE_EXPANDED; with skipCollapsed, dragging down
                // hides the sheet instead of stopping at the peek height.
                behavior.setState(3);
                behavior.setSkipCollapsed(true);
            }
        }
    }
}
