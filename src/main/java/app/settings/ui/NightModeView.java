/*
 * Settings row for the night mode choice. bindView finds the container and icon, creates a
 * MainMenuHandler and draws the icon, while refresh only redraws the icon. The icon follows the
 * stored night_mode value, and taps on the container go to ClickDispatcher kind 9.
 */
package app.settings.ui;

import app.dialog.ClickDispatcher;
import app.main.AdRequestConfig;
import app.main.MainMenuHandler;
import app.speech.ViewAnimations;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public final class NightModeView implements SettingsItem {
    public LinearLayout containerLayout;
    public MainMenuHandler host;
    public ImageView iconView;

    @Override
    public final void refresh() {
        this.updateIcon();
    }

    @Override
    public final void bindView(View view) {
        Context ctx = view.getContext();
        this.containerLayout = view.findViewById(2131231443);
        this.iconView = view.findViewById(2131231442);
        this.host = new MainMenuHandler(ctx, 0);
        this.updateIcon();
        this.containerLayout.setOnClickListener(new ClickDispatcher(this, 9));
    }

    public final void updateIcon() {
        AdRequestConfig config = (AdRequestConfig) this.host.settings;
        ImageView icon = this.iconView;
        SharedPreferences prefs = config.preferences;
        // -1 when unset; 1 and 2 each get their own icon, and every other value, -1 included,
        // falls to the default one.
        int mode = prefs.getInt("night_mode", -1);
        int iconRes;
        iconRes = switch (mode) {
            case 1 -> 2131165512;
            case 2 -> 2131165511;
            default -> 2131165445;
        };
        icon.setImageResource(iconRes);
        ViewAnimations.rotateRight(icon);
        // The tint colour is read through host.activity, cast to Context.
        icon.setColorFilter(((Context) host.activity).getColor(2131035277));
    }
}
