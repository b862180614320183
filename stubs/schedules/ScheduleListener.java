// Stand-in for Firebase Crashlytics' analytics event logger interface, which app/reminders/NotificationScheduler
// implements in its library branch ("no Firebase Analytics"). The smallest declaration that compiles.
package schedules;

import android.os.Bundle;

public interface ScheduleListener {
    void logEvent(Bundle params);
}
