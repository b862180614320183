/*
 * Holds the views and state of an hour-schedule editor: the context, the hour-label column, the
 * two 12/24-hour toggle buttons, the action button, the schedule data and the current hour format.
 * Click listeners such as AmPmClickListener and DayToggleListener read and change this shared
 * state and call back into it to relabel hours or restyle the action button. Static helpers give a
 * MaterialButton its active or inactive look, either at once or through a 150 ms
 * ButtonColorAnimator.
 */
package app.speech;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.shape.ShapeAppearanceModel;

import java.io.Serializable;

import app.R;
import androidx.core.content.ContextCompat;
import app.data.DataRecord;
import app.main.AdRequestConfig;

public final class AmPmController {

    /**
     * Cast to Context by every view helper here and by DayToggleListener; the first constructor
     * stores the Context passed in.
     */
    public final Object context;

    public final Object container;

    public Object extraData;

    public Object hourContainer;

    public Object actionButton;

    public Object amButton;

    public Object pmButton;

    /**
     * Only 12 and 24 produce labels in formatHour; any other value yields empty strings.
     */
    public int mode = 24; // 12 or 24h mode

    /**
     * From the Context constructor this is the schedule from AdRequestConfig; DayToggleListener
     * casts it to a list of rows of Boolean cells and edits it in place.
     */
    public final Serializable settings;

    public AmPmController(Context context, LinearLayout container) {
        this.context = context;
        this.container = container;
        this.settings = AdRequestConfig.getInstance(context)
                .getSchedule();
    }

    public AmPmController(
            String context,
            String container,
            String extraData,
            String hourContainer,
            DataRecord amButton,
            String pmButton,
            String actionButton,
            String settings,
            int mode
    ) {
        this.context = context;
        this.container = container;
        this.extraData = extraData;
        this.hourContainer = hourContainer;
        this.amButton = amButton;
        this.pmButton = pmButton;
        this.actionButton = actionButton;
        this.settings = settings;
        this.mode = mode;
    }

    /* --------------------------------------------------
     * Label helpers
     * -------------------------------------------------- */

    public String formatHour(int hour) {
        // In 12-hour mode 0 and 12 are special-cased, 1 to 11 get "am", and 13 and above subtract
        // 12 for "pm": 9 gives "9\nam", 18 gives "6\npm". The newline puts the suffix on a second
        // line.
        return switch (mode) {
            case 12 -> {
                if (hour == 0) {
                    yield String.format("12\nam");
                }
                if (hour == 12) {
                    yield String.format("12\npm");
                }
                yield hour < 13
                        ? String.format("%s\nam", hour)
                        : String.format("%s\npm", hour - 12);
            }
            case 24 -> String.valueOf(hour);
            default -> "";
        };
    }

    /**
     * Builds one hour label with start gravity, the LabelMedium text style and the unfocused
     * colour; the caller supplies the layout params.
     */
    public TextView createHourView(LinearLayout.LayoutParams params) {
        TextView tv = new TextView((Context) context);
        tv.setGravity(Gravity.START);
        tv.setLayoutParams(params);
        tv.setTextAppearance(R.style.TextAppearance_Material3_LabelMedium);
        tv.setTextColor(
                ContextCompat.getColor(
                        (Context) context,
                        R.color.unfocused_item
                )
        );
        return tv;
    }

    /** hourContainer children from index 1 on hold the hour labels */
    public void refreshHourLabels() {
        // Child i shows hour (i-1)*2, so children 1 to 12 show 0, 2, ..., 22; child 0 is left
        // untouched and every later child must be a TextView.
        int n = ((LinearLayout) hourContainer)
                .getChildCount();
        for (int i = 1; i < n; i++) {
            TextView tv = (TextView)
                    ((LinearLayout) hourContainer).getChildAt(i);
            tv.setText(formatHour((i - 1) * 2));
        }
    }


    /**
     * A null actionButton makes this a no-op. Enabled uses white text on active_button, disabled
     * uses unfocused_item text on inactive_button; setEnabled comes last so look and clickable
     * state change in the same call.
     */
    public void updateButtonState(boolean enabled) {
        if (actionButton != null) {
            Context ctx = (Context) context;
            if (enabled) {
                ((TextView) actionButton).setTextColor(
                        ContextCompat.getColor(
                                ctx,
                                R.color.white
                        )
                );
                ((MaterialButton) actionButton).setBackgroundTintList(
                        ColorStateList.valueOf(
                                ContextCompat.getColor(
                                        ctx,
                                        R.color.active_button
                                )
                        )
                );
            } else {
                ((TextView) actionButton).setTextColor(
                        ContextCompat.getColor(
                                ctx,
                                R.color.unfocused_item
                        )
                );
                ((MaterialButton) actionButton).setBackgroundTintList(
                        ColorStateList.valueOf(
                                ContextCompat.getColor(
                                        ctx,
                                        R.color.inactive_button
                                )
                        )
                );
            }
            ((MaterialButton) actionButton).setEnabled(enabled);
        }
    }

    public static void animateToState(
            MaterialButton button,
            boolean active,
            int bgOff,
            int bgOn,
            int textOff,
            int textOn,
            float cOff,
            float cOn
    ) {
        // Start values are read from the button's current look, so an animation begun mid-way
        // continues from the colours and radius shown at that moment; the radius is taken from the
        // top-left corner only.
        int fromBg =
                button.getBackgroundTintList()
                        .getDefaultColor();
        int toBg = active ? bgOn : bgOff;

        int fromText = button.getCurrentTextColor();
        int toText = active ? textOn : textOff;

        float fromCorner =
                button.getShapeAppearanceModel().getTopLeftCornerSize().getCornerSize(null);
        float toCorner = active ? cOn : cOff;

        // A 0 to 1 float over 150 ms drives ButtonColorAnimator, which recomputes colours and
        // radius on each frame.
        ValueAnimator animator =
                ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(150);

        animator.addUpdateListener(
                new ButtonColorAnimator(
                        fromBg,
                        toBg,
                        fromText,
                        toText,
                        fromCorner,
                        toCorner,
                        button
                )
        );

        animator.start();
    }
    /**
     * Sets the same end state as animateToState at once, giving all four corners the chosen
     * radius.
     */
    public static void applyState(
            MaterialButton button,
            boolean active,
            int bgOff,
            int bgOn,
            int textOff,
            int textOn,
            float cOff,
            float cOn
    ) {
        button.setTextColor(active ? textOn : textOff);

        button.setBackgroundTintList(
                ColorStateList.valueOf(active ? bgOn : bgOff)
        );

        float r = active ? cOn : cOff;

        ShapeAppearanceModel.Builder builder = button.getShapeAppearanceModel().toBuilder();
        builder.setAllCornerSizes(r);
        button.setShapeAppearanceModel(builder.build());
    }

}
