/*
 * Switches the hour labels between 12-hour and 24-hour form when one of two toggle buttons is
 * tapped. A click animates the chosen button to its active look and the other to its inactive look
 * through AmPmController.animateToState, then stores the new mode in the shared controller and
 * rebuilds the labels. The colour and corner pairs passed in are the off and on values used for
 * both buttons.
 */
package app.speech;

import android.view.View;

import com.google.android.material.button.MaterialButton;

public final class AmPmClickListener implements View.OnClickListener {

    public final AmPmController state;
    public final int bgOffColor;
    public final int bgOnColor;
    public final int textOffColor;
    public final int textOnColor;
    public final float cornerOff;
    public final float cornerOn;
    public final int mode; // 0 = 12h, otherwise 24h

    public AmPmClickListener(
            AmPmController state,
            int bgOffColor,
            int bgOnColor,
            int textOffColor,
            int textOnColor,
            float cornerOff,
            float cornerOn,
            int mode
    ) {
        this.state = state;
        this.bgOffColor = bgOffColor;
        this.bgOnColor = bgOnColor;
        this.textOffColor = textOffColor;
        this.textOnColor = textOnColor;
        this.cornerOff = cornerOff;
        this.cornerOn = cornerOn;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        if (this.mode == 0) {
            // Tapping the option that is already selected does nothing, so no animation restarts.
            if (state.mode == 12) {
                return;
            }
            AmPmController.animateToState(
                    (MaterialButton) state.amButton,
                    true,
                    bgOffColor,
                    bgOnColor,
                    textOffColor,
                    textOnColor,
                    cornerOff,
                    cornerOn
            );
            AmPmController.animateToState(
                    (MaterialButton) state.pmButton,
                    false,
                    bgOffColor,
                    bgOnColor,
                    textOffColor,
                    textOnColor,
                    cornerOff,
                    cornerOn
            );
            // mode must be written before refreshHourLabels, because formatHour reads it; the
            // label for hour 14 becomes "2\npm" only after this assignment.
            state.mode = 12;
            state.refreshHourLabels();
        } else {
            // Mirror case for 24-hour: pmButton becomes active, amButton inactive, and hour 14 is
            // then shown as "14".
            if (state.mode == 24) {
                return;
            }
            AmPmController.animateToState(
                    (MaterialButton) state.pmButton,
                    true,
                    bgOffColor,
                    bgOnColor,
                    textOffColor,
                    textOnColor,
                    cornerOff,
                    cornerOn
            );
            AmPmController.animateToState(
                    (MaterialButton) state.amButton,
                    false,
                    bgOffColor,
                    bgOnColor,
                    textOffColor,
                    textOnColor,
                    cornerOff,
                    cornerOn
            );
            state.mode = 24;
            state.refreshHourLabels();
        }
    }
}
