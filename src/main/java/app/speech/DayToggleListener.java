/*
 * Handles a tap on one schedule cell. It vibrates, flips the Boolean at row index and column
 * position in the controller's shared schedule, shows a filled-minus drawable when the cell is now
 * on and an add-circle drawable when off, and enables the controller's action button after the
 * first edit.
 */
package app.speech;

import android.content.Context;
import com.veltario.irregularverbs.utilites.MyVibrator;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;

import app.R;
import androidx.core.content.ContextCompat;

/**
 * Toggles one cell of the schedule grid and updates its background.
 * The action button is enabled after the first change.
 */
public final class DayToggleListener implements View.OnClickListener {

    public final AmPmController state;
    public final int index;
    public final int position;
    public final LinearLayout container;

    public DayToggleListener(AmPmController state, int index, int position, LinearLayout container) {
        this.state = state;
        this.index = index;
        this.position = position;
        this.container = container;
    }

    @Override
    public void onClick(View v) {
        AmPmController s = this.state;
        Context context = (Context) s.context;

        // Every tap vibrates for 30 ms, even before the value changes.
        MyVibrator.vibrate(context, 30L);
        ArrayList<ArrayList<Boolean>> settings = (ArrayList<ArrayList<Boolean>>) s.settings;
        // The schedule list is edited in place, so the controller's settings reflect the tap at
        // once; the stored Boolean must be non-null for the negation.
        settings.get(index).set(
                position,
                !(settings.get(index).get(position))
        );

        if (settings.get(index).get(position)) {
            container.setBackground(
                    ContextCompat.getDrawable(
                            context,
                            R.drawable.record_filled_minus_circular_button
                    )
            );
        } else {
            container.setBackground(
                    ContextCompat.getDrawable(
                            context,
                            R.drawable.round_add_circle_25
                    )
            );
        }

        // actionButton must be set here; updateButtonState runs only while the button is disabled,
        // so later taps do not restyle it again.
        if (!((MaterialButton) s.actionButton).isEnabled()) {
            s.updateButtonState(true);
        }
    }
}
