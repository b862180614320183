/*
 * Builds an editable weekly timetable: one row per day from the schedule stored in UserData, one
 * tappable cell per hour, and a row of hour labels under them. Tapping a cell flips that hour in
 * the local week list, repaints it and enables the save button. Saving writes the week back into
 * UserData, stores it and disables the button again. Hour labels use a 12 or 24 hour format chosen
 * from the device country and switchable with two buttons. setButtonSave must be called before the
 * first tap, because the cell handler uses the button.
 */
package com.veltario.irregularverbs.utilites;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltario.irregularverbs.R;
import com.veltario.irregularverbs.userData.UserData;

import java.util.ArrayList;
import java.util.Locale;

public class ScheduleTable {

    /**
     * Holds the hour-label row. It is set at the end of makeLayout and read when a format button
     * is tapped, which can only happen after the table exists.
     */
    LinearLayout hoursLayout;

    private static final int VIBRATOR_TIME_IN_MILES = 30;

    private static final int TIME_24 = 24;
    private static final int TIME_12 = 12;
    /**
     * Starts at 24 but is replaced from the device country in set12or24buttons before any label is
     * made.
     */
    private int localTimeFormat = TIME_24;

    private Context context;
    private LinearLayout layoutScheduleTable;
    private LinearLayout mainLayout;
    private Button buttonSave;
    private Button button12;
    private Button button24;

    /**
     * One list of on/off hour flags per day, with index 0 being Sunday as getDayName shows.
     */
    private ArrayList<ArrayList<Boolean>> week = new ArrayList<>();

    public ScheduleTable(Context context, LinearLayout mainLayout) {
        this.context = context;
        this.mainLayout = mainLayout;
        UserData.readFromFileData(context);
        // addAll copies only the outer list; the inner day lists are the same objects
        // getLearningScheduleWeek returned. The file is read first so the table starts from the
        // stored schedule.
        week.addAll(UserData.userData.getLearningScheduleWeek());
    }

    /**
     * Dereferences the button at once, so null throws. The button starts disabled because nothing
     * has changed yet.
     */
    public void setButtonSave(Button buttonSave) {
        this.buttonSave = buttonSave;

        buttonSave.setBackground(context.getResources().getDrawable(R.drawable.button_ui_disable_light_with_margin));
        buttonSave.setTextColor(context.getResources().getColor(R.color.textColorLIGHT));
        buttonSave.setEnabled(false);

        setSave();
    }

    /**
     * Each call inflates and attaches another table and points hoursLayout at the newest label
     * row.
     */
    public void addLayout() {
        makeLayout();
    }

    private void makeLayout() {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutScheduleTable = (LinearLayout) layoutInflater.inflate(R.layout.schedule_table_layout, null, false);

        // Runs before the hour labels are made, so getAmPm already sees the chosen format.
        set12or24buttons();

        LinearLayout headerLayout = layoutScheduleTable.findViewById(R.id.schedule_layout);

        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

        // Sizes are in pixels. Within a row, leftover width is split by weight, giving each hour
        // cell three shares for the day label's one.
        LinearLayout.LayoutParams hourRectangleLayoutParams =
                new LinearLayout.LayoutParams(48,
                        48,
                        3f);
        LinearLayout.LayoutParams dayLayoutParams =
                new LinearLayout.LayoutParams(48,
                        48,
                        1f);

        // The row count follows the stored week; indexes past 6 get an empty day label.
        for (int day = 0; day < week.size(); day++) {
            LinearLayout dayLayout = new LinearLayout(context);
            dayLayout.setLayoutParams(layoutParams);
            dayLayout.setGravity(Gravity.CENTER);

            TextView textViewDay = new TextView(context);
            textViewDay.setLayoutParams(dayLayoutParams);
            textViewDay.setTextColor(context.getResources().getColor(R.color.textColorMAIN));
            textViewDay.setText(getDayName(day));
            dayLayout.addView(textViewDay);

            final ArrayList<Boolean> daySchedule = week.get(day);

            for (int hour = 0; hour < daySchedule.size(); hour++) {
                final LinearLayout hourRectangle = new LinearLayout(context);
                paintHourLayout(hourRectangle, daySchedule.get(hour));
                hourRectangle.setLayoutParams(hourRectangleLayoutParams);
                // Final copies let the click handler capture this cell's position.
                final int hourFin = hour;
                final int dayFin = day;
                hourRectangle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        MyVibrator.vibrate(context, VIBRATOR_TIME_IN_MILES);

                        // Flips the flag in week, the list handed to UserData on save, then
                        // repaints from the new value.
                        week.get(dayFin).set(hourFin, !week.get(dayFin).get(hourFin));
                        paintHourLayout(hourRectangle, week.get(dayFin).get(hourFin));

                        // Only the first change after loading or saving restyles and enables the
                        // button; later taps skip this.
                        if (!buttonSave.isEnabled()) {
                            buttonSave.setBackground(context.getResources().getDrawable(R.drawable.button_ui_secondary_with_margin));
                            buttonSave.setTextColor(context.getResources().getColor(R.color.button_ui_secondary_text));
                            buttonSave.setEnabled(true);
                        }
                    }
                });
                dayLayout.addView(hourRectangle);
            }
            headerLayout.addView(dayLayout);
        }

        LinearLayout hourLayout = new LinearLayout(context);
        hourLayout.setLayoutParams(layoutParams);
        hourLayout.setGravity(Gravity.CENTER);

        // A blank first cell the width of a day label, so hour labels start past the day column;
        // setDateFormatForHour skips it.
        TextView textView = new TextView(context);
        textView.setLayoutParams(dayLayoutParams);
        textView.setTextColor(context.getResources().getColor(android.R.color.white));
        hourLayout.addView(textView);

        final float HOUR_TEXT_SIZE_MODIFIER = 0.32f;
        final int HOURS_STEP = 2;
        // Labels every second hour, 0, 2 and so on up to 22, for twelve labels; the text size is
        // 0.32 of the description dimension.
        for (int hour = 0; hour < 24; hour++) {
            if (hour % HOURS_STEP == 0) {
                TextView textViewHour = new TextView(context);
                textViewHour.setGravity(Gravity.START);
                textViewHour.setLayoutParams(hourRectangleLayoutParams);
                textViewHour.setTextColor(context.getResources().getColor(R.color.textColorMAIN));
                textViewHour.setText(getAmPm(hour));
                textViewHour.setTextSize(context.getResources().getDimension(R.dimen.textSize_description)*HOUR_TEXT_SIZE_MODIFIER);
                hourLayout.addView(textViewHour);
            }
        }
        headerLayout.addView(hourLayout);
        hoursLayout = hourLayout;

        mainLayout.addView(layoutScheduleTable);
    }

    private void set12or24buttons() {
        button12 = layoutScheduleTable.findViewById(R.id.hour_12);
        button24 = layoutScheduleTable.findViewById(R.id.hour_24);

        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = context.getResources().getConfiguration().getLocales().get(0);
        } else{
            //noinspection deprecation
            locale = context.getResources().getConfiguration().locale;
        }
        // Devices set to these five countries start in 12-hour mode. The button for the active
        // format is disabled and the other is enabled, so tapping the enabled one switches to its
        // opposite.
        if (locale.getCountry().equals("CA") ||
                locale.getCountry().equals("US") ||
                locale.getCountry().equals("AU") ||
                locale.getCountry().equals("PH") ||
                locale.getCountry().equals("NZ")) {
            enableButton(button24);
            disableButton(button12);
            localTimeFormat = TIME_12;
        } else {
            enableButton(button12);
            disableButton(button24);
            localTimeFormat = TIME_24;
        }

        button12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enableButton(button24);
                disableButton(button12);
                localTimeFormat = TIME_12;
                setDateFormatForHour();
            }
        });
        button24.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enableButton(button12);
                disableButton(button24);
                localTimeFormat = TIME_24;
                setDateFormatForHour();
            }
        });
    }

    /**
     * Relabels the existing labels in place: child i, counting from 1 past the blank cell, shows
     * hour (i - 1) * 2, so child 12 shows hour 22.
     */
    private void setDateFormatForHour() {
        int count = hoursLayout.getChildCount();
        final int EMPTY_CELL_FOR_DAY = 1;
        final int HOURS_STEP = 2;
        for (int i = EMPTY_CELL_FOR_DAY; i < count; i++) {
            ((TextView) hoursLayout.getChildAt(i)).setText(getAmPm((i - EMPTY_CELL_FOR_DAY)*HOURS_STEP));
        }
    }

    /**
     * In 24-hour mode the hour is returned as is, e.g. 14 gives "14". In 12-hour mode 0 gives 1 +
     * 11 = "12\nam", 12 gives "12\npm", 1 to 11 stay am, and 13 to 23 drop 12 and are pm, e.g. 14
     * gives "2\npm".
     */
    private String getAmPm(final int hour) {
        final int ONE_HOUR = 1;
        final int MONOLISH_HOUR = 12;

        switch (localTimeFormat) {
            case TIME_24:
                return "" + hour;
            case TIME_12:
                if (hour == 0) {
                    return ONE_HOUR+(MONOLISH_HOUR-1) + "\nam";
                } else if (hour == MONOLISH_HOUR) {
                    return MONOLISH_HOUR + "\npm";
                } else if (hour < (MONOLISH_HOUR+ONE_HOUR)) {
                    return hour + "\nam";
                } else {
                    return (hour-MONOLISH_HOUR) + "\npm";
                }
            default:
                return "";
        }
    }

    private void enableButton(TextView button) {
        button.setTextColor(context.getResources().getColor(R.color.button_ui_secondary_text));
        button.setBackground(context.getResources().getDrawable(R.drawable.button_ui_secondary_with_margin));
    }

    /**
     * Chosen over the TextView overload for any argument typed Button. It tolerates null and also
     * changes the enabled state, which the TextView versions don't.
     */
    private void enableButton(Button button) {
        if (button != null) {
            button.setTextColor(context.getResources().getColor(android.R.color.white));
            button.setBackground(context.getResources().getDrawable(R.drawable.button_ui_ads_black_with_margin));
            button.setEnabled(true);
        }
    }

    private void disableButton(TextView button) {
        button.setTextColor(context.getResources().getColor(R.color.textColorMAIN));
        button.setBackground(context.getResources().getDrawable(R.drawable.button_ui_disable_with_margin));
    }

    private void disableButton(Button button) {
        if (button != null) {
            button.setTextColor(context.getResources().getColor(R.color.textColorLIGHT));
            button.setBackground(context.getResources().getDrawable(R.drawable.button_ui_disable_light_with_margin));
            button.setEnabled(false);
        }
    }

    private void paintHourLayout(LinearLayout view, boolean enable) {
        if (enable) {
            view.setBackground(context.getResources().getDrawable(R.drawable.button_schedule_enable));
        } else {
            view.setBackground(context.getResources().getDrawable(R.drawable.button_schedule_disable));
        }
    }

    private String getDayName(int day) {
        switch (day) {
            case (0) :
                return context.getResources().getString(R.string.Sunday);
            case (1) :
                return context.getResources().getString(R.string.Monday);
            case (2) :
                return context.getResources().getString(R.string.Tuesday);
            case (3) :
                return context.getResources().getString(R.string.Wednesday);
            case (4) :
                return context.getResources().getString(R.string.Thursday);
            case (5) :
                return context.getResources().getString(R.string.Friday);
            case (6) :
                return context.getResources().getString(R.string.Saturday);
            default: return "";
        }
    }

    /**
     * Does nothing without a button. On click the local week replaces the schedule in
     * UserData.userData, that object is written to file, and the button returns to disabled until
     * the next change.
     */
    private void setSave() {
        if (buttonSave != null) {
            buttonSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserData.userData.setLearningScheduleWeek(week);
                    UserData.saveToFileData(context);
                    disableButton(buttonSave);
                }
            });
        }
    }

}
