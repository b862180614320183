/*
 * Builds the settings screen from nine SettingsItem objects kept in one list. onCreate creates
 * each item and binds all of them to the activity's content view, and only then refreshes them,
 * each pass in list order. Several items also have their own fields, and the switch and
 * placeholder items differ only by the int given to their constructor.
 */
package com.veltario.irregularverbs.settings;

import app.settings.ui.AppSettingsPanel;
import app.settings.ui.NightModeView;
import app.settings.ui.VoiceRow;
import app.settings.ui.SettingsItem;
import app.settings.ui.SettingsPlaceholder;
import app.settings.ui.SwitchItem;
import app.settings.ui.AdaptationRow;

import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;

import app.ui4.LessonBaseActivity;

import com.veltario.irregularverbs.R;

public class SettingsActivity extends LessonBaseActivity {

    public AppSettingsPanel appSettingsPanel;

    /**
     * The order of this list is the order in which bindView and refresh are called.
     */
    public final ArrayList<SettingsItem> items = new ArrayList<>();

    public SwitchItem switchAdsMode;
    public SwitchItem switchPromoMode;
    public SwitchItem switchTestsMode;
    public AdaptationRow themeSelector;
    public SettingsPlaceholder placeholderDivider;
    public SettingsPlaceholder placeholderDivider2;
    public VoiceRow reminderItem;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        applyInsets();
        setToolbarTitleRes(R.string.actionbar_title_settings);

        // 1) Create the settings items
        NightModeView nightMode = new NightModeView();
        switchAdsMode = new SwitchItem(0);
        switchPromoMode = new SwitchItem(1);
        switchTestsMode = new SwitchItem(2);
        themeSelector = new AdaptationRow();
        placeholderDivider = new SettingsPlaceholder(1);
        placeholderDivider2 = new SettingsPlaceholder(0);
        reminderItem = new VoiceRow();
        appSettingsPanel = new AppSettingsPanel();

        items.add(nightMode);
        items.add(switchAdsMode);
        items.add(switchPromoMode);
        items.add(switchTestsMode);
        items.add(themeSelector);
        items.add(placeholderDivider);
        items.add(placeholderDivider2);
        items.add(reminderItem);
        items.add(appSettingsPanel);

        // android.R.id.content is the container holding the inflated layout, so every item
        // searches its views under the same root.
        View root = this.findViewById(android.R.id.content);

        // 2) Bind
        for (SettingsItem item : items) {
            // Every item is bound in this loop before the next loop refreshes any of them.
            item.bindView(root);
        }

        // 3) Refresh UI state
        for (SettingsItem item : items) {
            item.refresh();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        for (SettingsItem item : items) {
        }
    }
}
