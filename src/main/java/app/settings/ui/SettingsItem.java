/*
 * Contract for a settings row: bindView attaches to its view, refresh updates it from stored
 * state.
 */
package app.settings.ui;

import android.view.View;

public interface SettingsItem {
    void refresh();

    void bindView(View view);
}
