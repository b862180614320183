// Stand-in for androidx core's window insets controller wrapper (API 30+), as the view constructor of
// app/reminders/NotificationScheduler names it. The smallest declaration that compiles.
package views;

import android.view.View;

public final class ViewWrapper {
    public View view;

    public ViewWrapper(View view) {
        this.view = view;
    }
}
