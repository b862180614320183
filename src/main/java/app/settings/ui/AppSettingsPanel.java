/*
 * Settings card for daily reminders. bindView caches the views and the shared config and attaches
 * the switch listener; refresh syncs the switch with both the stored setting and the OS
 * permission, then rebuilds the schedule editor. The editor is an AmPmController holding a
 * 12/24-hour toggle, an action button and a grid of day rows by time cells, each cell wired to
 * DayToggleListener. bindView must run before refresh, since refresh reads every field it sets.
 * The updating flag is shared with CheckedChangeListener so switch changes made here are ignored
 * there.
 */
package app.settings.ui;

import app.dialog.ClickDispatcher;
import app.main.AdRequestConfig;
import app.speech.AmPmClickListener;
import app.speech.DayToggleListener;
import app.speech.AmPmController;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;

import notifications.NotificationPermission;

public final class AppSettingsPanel implements SettingsItem {
    public Context context;
    public AdRequestConfig settings;
    public Switch notificationSwitch;
    public LinearLayout scheduleContainer;
    public LinearLayout extraContainer;
    public LinearLayout actionContainer;
    /**
     * True only while this code sets the switch itself; CheckedChangeListener returns early while
     * it is set, so syncing the UI neither writes settings nor opens system screens.
     */
    public boolean updating;

    @Override
    public final void refresh() {
        // The switch shows on only when the setting is on and permission is granted; e.g. setting
        // on but permission revoked yields off and a hidden schedule.
        boolean enabled = this.settings.isNotificationsEnabled() && NotificationPermission.isGranted(this.context);
        this.updating = true;
        this.notificationSwitch.setChecked(enabled);
        this.updating = false;
        this.showSchedule(enabled);

        Context ctx = this.context;
        // Cleared first because refresh can run repeatedly; without it each call would stack
        // another editor in actionContainer.
        this.actionContainer.removeAllViews();
        AmPmController controller = new AmPmController(ctx, this.actionContainer);
        View root = (LinearLayout) LayoutInflater.from(ctx).inflate(2131427585, null, false);
        controller.extraData = root;
        controller.amButton = (MaterialButton) root.findViewById(2131231120);
        controller.pmButton = (MaterialButton) ((LinearLayout) controller.extraData).findViewById(2131231121);
        int color = ContextCompat.getColor(ctx, 2131034330);
        int color1 = ContextCompat.getColor(ctx, 2131034332);
        int color2 = ContextCompat.getColor(ctx, 2131034331);
        int color3 = ContextCompat.getColor(ctx, 2131034333);
        float dimension = ctx.getResources().getDimension(2131099846);
        float dimension1 = ctx.getResources().getDimension(2131099748);
        // Locale lists exist from API 24; older versions fall back to the single locale field. The
        // country code picks the initial clock mode below.
        String country = (Build.VERSION.SDK_INT >= 24 ? ctx.getResources().getConfiguration().getLocales().get(0)
                : ctx.getResources().getConfiguration().locale).getCountry();
        // These countries use the 12-hour clock
        boolean twelveHour = country.equals("CA") || country.equals("US") || country.equals("AU") || country.equals("PH")
                || country.equals("NZ");
        // For a 12-hour country such as US, mode is 12 and the AM button gets state true while PM
        // gets false; any other country gives 24 and the reverse.
        controller.mode = twelveHour ? 12 : 24;
        AmPmController.applyState((MaterialButton) controller.amButton, twelveHour, color, color1, color2, color3, dimension, dimension1);
        AmPmController.applyState((MaterialButton) controller.pmButton, !twelveHour, color, color1, color2, color3, dimension, dimension1);
        ((MaterialButton) controller.amButton)
                .setOnClickListener(new AmPmClickListener(controller, color, color1, color2, color3, dimension, dimension1, 0));
        ((MaterialButton) controller.pmButton)
                .setOnClickListener(new AmPmClickListener(controller, color, color1, color2, color3, dimension, dimension1, 1));
        controller.actionButton = (MaterialButton) ((LinearLayout) controller.extraData).findViewById(2131231409);
        // The action button starts in updateButtonState(false); its click listener is attached
        // only when the layout contains that view.
        controller.updateButtonState(false);
        View apply = (MaterialButton) controller.actionButton;
        if (apply != null) {
            apply.setOnClickListener(new ClickDispatcher(controller, 14));
        }
        ViewGroup grid = (LinearLayout) ((LinearLayout) controller.extraData).findViewById(2131231416);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so each day row spans the grid. Cells weigh
        // 3 and the label column 1, so a label gets a third of one cell's share.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(48, 48, 3.0F);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(48, 48, 1.0F);
        // One row per entry in controller.settings, a list of per-day lists of Boolean slots; the
        // row count follows that list, not a fixed seven.
        for (int day = 0; day < ((ArrayList) controller.settings).size(); day++) {
            ArrayList slots = (ArrayList) controller.settings;
            LinearLayout dayRow = new LinearLayout(ctx);
            dayRow.setLayoutParams(params);
            dayRow.setGravity(17);
            TextView dayLabel = controller.createHourView(params2);
            String dayName;
            // Indices 0 to 6 map to day-name strings in this fixed order; any later index gets an
            // empty label but still gets its cells.
            switch (day) {
                case 0:
                    dayName = ctx.getResources().getString(2131820547);
                    break;
                case 1:
                    dayName = ctx.getResources().getString(2131820545);
                    break;
                case 2:
                    dayName = ctx.getResources().getString(2131820549);
                    break;
                case 3:
                    dayName = ctx.getResources().getString(2131820550);
                    break;
                case 4:
                    dayName = ctx.getResources().getString(2131820548);
                    break;
                case 5:
                    dayName = ctx.getResources().getString(2131820544);
                    break;
                case 6:
                    dayName = ctx.getResources().getString(2131820546);
                    break;
                default:
                    dayName = "";
                    break;
            }
            dayLabel.setText(dayName);
            dayRow.addView(dayLabel);
            ArrayList daySlots = (ArrayList) slots.get(day);
            for (int slot = 0; slot < daySlots.size(); slot++) {
                LinearLayout cell = new LinearLayout(ctx);
                // Unboxes the slot, so a null entry would throw NullPointerException; true chooses
                // the active background, false the inactive one.
                boolean active = (Boolean) daySlots.get(slot);
                Context cellContext = (Context) controller.context;
                if (active) {
                    cell.setBackground(ContextCompat.getDrawable(cellContext, 2131165344));
                } else {
                    cell.setBackground(ContextCompat.getDrawable(cellContext, 2131165343));
                }
                cell.setLayoutParams(params1);
                // The listener receives day, slot and the cell, tying each tap to that one entry
                // and view.
                cell.setOnClickListener(new DayToggleListener(controller, day, slot, cell));
                dayRow.addView(cell);
            }
            grid.addView(dayRow);
        }
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(-1, -2);
        LinearLayout hourRow = new LinearLayout(ctx);
        hourRow.setLayoutParams(params3);
        hourRow.setGravity(17);
        // Leading spacer with the label weight 1, so hour labels line up with the cell columns
        // beside the day labels.
        hourRow.addView(controller.createHourView(new LinearLayout.LayoutParams(48, 48, 1.0F)));
        LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(48, 48, 3.0F);
        // Only even hours get a label, so 0, 2, up to 22 give 12 labels of weight 3, each text
        // coming from formatHour.
        for (int hour = 0; hour < 24; hour++) {
            if (hour % 2 == 0) {
                TextView hourLabel = controller.createHourView(params4);
                hourLabel.setText(controller.formatHour(hour));
                hourRow.addView(hourLabel);
            }
        }
        grid.addView(hourRow);
        controller.hourContainer = hourRow;
        ((LinearLayout) controller.container).addView((LinearLayout) controller.extraData);
    }

    @Override
    public final void bindView(View view) {
        // Context and the shared config are cached here; refresh and the switch listener both
        // depend on them.
        this.context = view.getContext();
        this.settings = AdRequestConfig.getInstance(this.context);
        LinearLayout row = view.findViewById(2131231299);
        this.notificationSwitch = view.findViewById(2131231505);
        this.scheduleContainer = view.findViewById(2131231415);
        this.extraContainer = view.findViewById(2131231218);
        this.actionContainer = view.findViewById(2131231417);
        // Kind 0 routes switch changes to the reminder branch of CheckedChangeListener, with this
        // panel as its target.
        this.notificationSwitch.setOnCheckedChangeListener(new CheckedChangeListener(this, 0));
    }

    public final void showSchedule(boolean show) {
        // 0 is VISIBLE and 8 is GONE, so a hidden schedule also gives up its layout space.
        this.scheduleContainer.setVisibility(show ? 0 : 8);
    }
}
