/*
 * Variant of the tips-unlock dialog that inflates its own layout and wires the
 * button_watch_rewarded button. A tap closes the dialog and then asks the shared ads state to show
 * an ad; with no ads state, the button is hidden instead.
 */
package com.veltario.irregularverbs.dialogs;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.veltario.irregularverbs.R;
import com.veltario.irregularverbs.ads.AdsState;

public class DialogUnlockTipsForced extends DialogUnlockTips {

    public DialogUnlockTipsForced(Activity context, final AdsState adsState) {
        super(context, adsState);
    }

    @Override
    protected void setContentView() {
        dialog.setContentView(R.layout.dialog_unlock_tips_forced);
    }

    @Override
    protected void initParams() {
        Button closeDialogButton = dialog.findViewById(R.id.button_watch_rewarded);
        if (adsState != null) {
            closeDialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel comes first so the dialog is already closing when the ad is
                    // requested.
                    dialog.cancel();
                    adsState.showAd();
                }
            });
        } else {
            // With no ads state a tap would have nothing to call, so GONE removes the button from
            // the layout entirely rather than leaving an inert control.
            closeDialogButton.setVisibility(View.GONE);
        }
    }

}
