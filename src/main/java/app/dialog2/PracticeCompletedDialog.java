/*
 * Shows the end-of-practice dialog in one of two layouts, chosen by which constructor ran. variant
 * 0 takes a PracticeSummary, turns its correct share into a medal icon and message, and decides
 * whether the reminder-time checkbox appears. variant 1 takes a PracticeResult and shows its score
 * with ad-related buttons. getStyle, getWidthRatio, buildLayout and show all branch on variant.
 * buildLayout casts data back to the class its constructor stored, so variant and data must always
 * agree. Building the variant 0 layout also bumps a stored practice counter and reports it to
 * analytics.
 */
package app.dialog2;

import app.dialog.MultiClickListener2;
import app.dialog.BaseDialog;

import androidx.core.content.ContextCompat;

import app.main.UsageTracker;
import app.main.AnalyticsEvents;

import app.util.OptionKeys;
import androidx.core.graphics.ColorUtils;

import testresult.AdClickListener;

import practice.PracticeData;
import practice.PracticeResult;
import practice.PracticeSummary;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.veltario.irregularverbs.R;
import com.veltario.irregularverbs.tests.TestActivity;
import com.google.android.material.button.MaterialButton;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Calendar;
import java.util.HashSet;

public final class PracticeCompletedDialog extends BaseDialog {
    /**
     * Holds a PracticeSummary when variant is 0 and a PracticeResult when variant is 1;
     * buildLayout relies on this pairing for its casts.
     */
    public final PracticeData data;
    public final int variant;
    public final int iconRes;
    public final int titleRes;
    /**
     * In variant 0 this controls the time checkbox and is false only for the gold result; in
     * variant 1 it comes from autoIncreaseStreak and controls the add-points button.
     */
    public boolean showTime;
    public Object listener;

    public PracticeCompletedDialog(@NonNull Context context, @NonNull PracticeSummary summary) {
        super(context);
        variant = 0;
        showTime = true;
        data = summary;

        // total = items.size() + wrong.size()
        int itemsSize = summary.items.size();
        HashSet<Integer> wrong = summary.wrong;
        // Wrong answers count toward the total on top of items. For example, 8 items and 2 wrong
        // give total 10 and (10 - 2) * 100 / 10 = 80 percent.
        int total = itemsSize + wrong.size();
        int wrongSize = wrong.size();
        float percentageCorrectNew;
        // An empty summary would divide by zero, so it is scored as 0 percent and falls into the
        // lowest band.
        if (total == 0) {
            percentageCorrectNew = 0;
        } else {
            percentageCorrectNew = (total - wrongSize) * 100.f / total;
        }
        Log.d(
                "DialogPracticeCompleted",
                OptionKeys.logLine(
                        "total=",
                        total,
                        "\nwrong=",
                        wrongSize,
                        "\npercentageCorrect="
                ).append(percentageCorrectNew).toString()
        );

        // Based on the performance to the practice test show the output message
        if (percentageCorrectNew >= 90) { // 90% correct
            // Thresholds are checked from the top, so each score lands in exactly one band. The
            // earlier 80 percent example fails 90, passes 75, and gets the silver medal.
            iconRes = R.drawable.icon_medal_gold_variant;
            titleRes = R.string.dialog_practice_completed_practice_four;
            showTime = false; // not shown
        } else if (percentageCorrectNew >= 75) { // 75% correct
            iconRes = R.drawable.icon_medal_silver_variant;
            titleRes = R.string.dialog_practice_completed_practice_three;
        } else if (percentageCorrectNew >= 50) { // 50% correct
            iconRes = R.drawable.icon_medal_bronze_variant;
            titleRes = R.string.dialog_practice_completed_practice_two;
        } else { // under 50
            iconRes = R.drawable.icon_medal_star_only_variant;
            titleRes = R.string.dialog_practice_completed_practice_one;
        }

        // The dialog can be closed only through its buttons, not with back or an outside touch.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public PracticeCompletedDialog(@NonNull TestActivity context,
                                   @NonNull PracticeResult results,
                                   boolean autoIncreaseStreak) {
        super(context);
        variant = 1;
        data = results;
        showTime = autoIncreaseStreak;
        iconRes = R.drawable.icon_medal_star_only_variant;
        // The shortened result always uses the star-only medal, whatever the score.
        titleRes = R.string.dialog_practice_completed_practice_shortened;

        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public final int getStyle() {
        switch (variant) {
            case 0 -> {
                // Styles 1 and 2 separate the non-gold and gold summary results; show passes this
                // value to OptionKeys.backgroundFor to pick the background.
                return showTime ? 1 : 2;
            }
            default -> {
                return 5;
            }
        }
    }

    @Override
    public float getWidthRatio() {
        switch (variant) {
            case 0 -> {
                // In the landscape mode, reduce the width of the dialog
                return isLandscape() ? 0.5F : super.getWidthRatio();
            }
            default -> {
                return super.getWidthRatio();
            }
        }
    }

    @Override
    public final void buildLayout() {
        switch (variant) {
            case 0 -> {
                prefs.refresh();

                // Set the icon and the title
                setIcon(iconRes);
                setTitle(ContextCompat.getString(getContext(), R.string.dialog_practice_completed_congrats)
                        + "\n" + ContextCompat.getString(getContext(), R.string.dialog_practice_completed_success));

                // Inflate the layout
                View content = getLayoutInflater().inflate(R.layout.dialog_practice_completed_content, null);

                TextView dialogText = content.findViewById(R.id.tv_dialog_content);
                CheckBox dialogCheckbox = content.findViewById(R.id.cb_dialog_content);
                MaterialButton dialogButton = content.findViewById(R.id.btn_dialog_content);
                dialogText.setText(titleRes);

                // set checkbox
                if (showTime) {

                    dialogCheckbox.setVisibility(View.VISIBLE); // shown

                    // add time after the text
                    String checkboxString = getContext().getString(R.string.dialog_practice_completion_checkbox);
                    // This cast is valid because only the PracticeSummary constructor sets variant
                    // 0.
                    Calendar calendarTime = ((PracticeSummary) data).calendar;
                    if (calendarTime == null) {
                        // Without a stored time, the label shows the current time instead.
                        calendarTime = Calendar.getInstance();
                    }
                    // The time is formatted with the device's 12- or 24-hour setting.
                    String timeFormat = DateFormat.getTimeFormat(getContext()).format(calendarTime.getTime());
                    dialogCheckbox.setText(checkboxString + " " + timeFormat);

                } else {

                    dialogCheckbox.setVisibility(View.GONE); // hidden

                }

                // set checked state
                dialogCheckbox.setChecked(showTime);

                // Count completed practices and report them
                UsageTracker tracker = UsageTracker.getInstance(getContext());
                SharedPreferences preferences = (SharedPreferences) tracker.preferences;
                // The counter is read, incremented and written back each time this layout is
                // built. It starts at 1 when nothing is stored.
                int practiceCount = preferences.getInt("practice_done_count", 0) + 1;
                // apply() writes asynchronously, so the new count is in memory at once but may not
                // be on disk yet.
                preferences.edit().putInt("practice_done_count", practiceCount).apply();
                AnalyticsEvents analytics = (AnalyticsEvents) tracker.analytics;
                // The analytics event carries the updated count, so its first report is 1.
                Bundle bundle = AnalyticsEvents.buildCountBundle(practiceCount);
                ((FirebaseAnalytics) analytics.firebaseAnalytics).logEvent("practice_done", bundle);
                tracker.recordInAppReviewTrigger("practice_done");

                dialogButton.setOnClickListener(new MultiClickListener2(2, this, dialogCheckbox));

                setContent(content);
            }
            default -> {
                prefs.refresh();

                // Set the icon and the title
                setIcon(iconRes);
                setTitle(ContextCompat.getString(getContext(), R.string.dialog_practice_completed_practice_congrats)
                        + "\n" + ContextCompat.getString(getContext(), R.string.dialog_practice_completed_practice_success));

                // Inflate the layout
                View content = getLayoutInflater().inflate(R.layout.dialog_practice_completed_short_content, null);

                TextView titleText = content.findViewById(R.id.tv_dialog_content);
                TextView scoreText = content.findViewById(R.id.tv_score);
                MaterialButton addPointsButton = content.findViewById(R.id.btn_dialog_content_add);
                MaterialButton dialogButton = content.findViewById(R.id.btn_dialog_content_seven);
                MaterialButton finishButton = content.findViewById(R.id.btn_dialog_content);

                titleText.setText(titleRes);
                // The score is shown as a plain number with no formatting.
                scoreText.setText(String.valueOf(((PracticeResult) data).score));

                // set behavior
                if (showTime) {
                    addPointsButton.setOnClickListener(new AdClickListener(this, 0));
                } else {
                    // Without autoIncreaseStreak the add-points button is hidden rather than
                    // disabled, so it takes no layout space.
                    addPointsButton.setVisibility(View.GONE); // hidden
                }

                // translucent ripple for both buttons
                int rippleColor = ColorUtils.setAlphaComponent(
                        ContextCompat.getColor(getContext(), R.color.orange_full),
                        51
                );
                dialogButton.setRippleColor(ColorStateList.valueOf(rippleColor));
                finishButton.setRippleColor(ColorStateList.valueOf(rippleColor));

                // The single AdClickListener class tells the three buttons apart by action codes
                // 0, 1 and 2.
                dialogButton.setOnClickListener(new AdClickListener(this, 1));
                finishButton.setOnClickListener(new AdClickListener(this, 2));

                setContent(content);
            }
        }
    }

    @Override
    public final void show() {
        switch (variant) {
            case 0 -> {
                setBackground(OptionKeys.backgroundFor(getStyle()));
                super.show();
            }
            default -> {
                // The short result always uses the gold gradient background instead of a
                // style-based one.
                setBackground(R.drawable.top_corners_gradient_gold);
                super.show();
            }
        }
    }
}
