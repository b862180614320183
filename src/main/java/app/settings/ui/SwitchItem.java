/*
 * Settings row for one boolean preference picked by kind: 0 is show_guide, 1 is sound_effects and
 * any other kind is vibration. bindView stores the matching Switch and hands its changes to
 * PreferenceToggleListener with the same kind, and refresh copies the stored value into the
 * Switch. refresh reads toggle, so bindView must come first.
 */
package app.settings.ui;

import app.main.AdRequestConfig;

import android.view.View;
import android.widget.Switch;

public final class SwitchItem implements SettingsItem {
    public final int kind;
    public Switch toggle;

    public SwitchItem(int n) {
        this.kind = n;
    }

    @Override
    public final void refresh() {
        boolean checked;

        switch (this.kind) {
            case 0:
                // A missing key reads as true, so the switch shows on when nothing is stored.
                checked = AdRequestConfig.getInstance(this.toggle.getContext()).preferences.getBoolean("show_guide", true);
                this.toggle.setChecked(checked);
                return;
            case 1:
                checked = AdRequestConfig.getInstance(this.toggle.getContext()).preferences.getBoolean("sound_effects", true);
                this.toggle.setChecked(checked);
                return;
            default:
        }

        checked = AdRequestConfig.getInstance(this.toggle.getContext()).preferences.getBoolean("vibration", true);
        this.toggle.setChecked(checked);
    }

    @Override
    public final void bindView(View switchBar) {
        Switch sw;
        switch (this.kind) {
            case 0:
                // Kinds here must match PreferenceToggleListener's so the switch and its saved key
                // agree; e.g. kind 1 here writes sound_effects there.
                sw = (this.toggle = switchBar.findViewById(2131231506));
                sw.setOnCheckedChangeListener(new PreferenceToggleListener(switchBar, 0));
                return;
            case 1:
                sw = (this.toggle = switchBar.findViewById(2131231507));
                sw.setOnCheckedChangeListener(new PreferenceToggleListener(switchBar, 1));
                return;
            default:
        }

        sw = (this.toggle = switchBar.findViewById(2131231508));
        sw.setOnCheckedChangeListener(new PreferenceToggleListener(switchBar, 2));
    }
}
