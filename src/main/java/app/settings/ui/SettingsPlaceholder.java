/*
 * Settings row with no state: kind 0 binds the feedback row, which opens FeedbackDialog2, and any
 * other kind binds the row that starts IntroActivity. refresh does nothing for any kind.
 */
package app.settings.ui;

import android.view.View;
import android.widget.LinearLayout;

public final class SettingsPlaceholder implements SettingsItem {
    public final int kind;

    public SettingsPlaceholder(int n) {
        this.kind = n;
    }

    private final void refreshFeedbackRow() {}

    private final void refreshIntroRow() {}

    @Override
    public final void refresh() {
        switch (this.kind) {
            case 0:
                break;
            default:
        }
    }

    @Override
    public final void bindView(View view) {
        switch (this.kind) {
            case 0:
                ((LinearLayout) view.findViewById(2131231387)).setOnClickListener(new IntroClickListener(view, 0));
                // Returns so kind 0 binds only its own row.
                return;
            default:
        }
        ((LinearLayout) view.findViewById(2131231455)).setOnClickListener(new IntroClickListener(view, 1));
    }
}
