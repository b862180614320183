// Stand-in for Play Core's internal AppUpdateInfo value class, under the name the app's update check reads: a is the
// update availability, b the days the update has waited, c and d the immediate and flexible flow intents.
package t5;

import android.app.PendingIntent;

import com.google.android.play.core.appupdate.AppUpdateInfo;

public final class a_2 extends AppUpdateInfo {
    public final int a;
    public final int b;
    public final PendingIntent c;
    public final PendingIntent d;

    public a_2(String packageName, int updateAvailability, int installStatus, Integer stalenessDays,
               PendingIntent immediateUpdateIntent, PendingIntent flexibleUpdateIntent) {
        super(packageName, updateAvailability, installStatus, stalenessDays, immediateUpdateIntent,
                flexibleUpdateIntent);
        this.a = updateAvailability;
        this.b = stalenessDays == null ? -1 : stalenessDays;
        this.c = immediateUpdateIntent;
        this.d = flexibleUpdateIntent;
    }
}
