// Stand-in for androidx core's window insets controller wrapper (before API 30), as the view constructor of
// app/reminders/NotificationScheduler names it. The smallest declaration that compiles.
package legacy;

import android.view.View;

public final class LegacyViewWrapper {
    public final View view;

    public LegacyViewWrapper(View view) {
        this.view = view;
    }
}
