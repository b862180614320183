package app.listeners;

import android.content.ContentValues;
import android.content.Context;
import android.widget.Toast;

import app.main.AppRepository2;
import app.migration.ProgressSync;
import app.migration.SettingsMigration;
import app.migration.StringList;
import app.migration.TestResultMigration;
import app.model.Item;
import app.store.LessonDatabase;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.firestore.DocumentSnapshot;

import java.util.Calendar;
import java.util.Map;

import user.UserInfo;

/**
 * The backup document has been read (ProgressSync.downloadProgress, kind 12): each section named
 * in the list is restored - the learning progress into the lesson store, the test results and the
 * settings through their migrations - and the read time is kept for the read throttle.
 */
public final class TaskListener implements OnCompleteListener {
    public final ProgressSync sync;
    public final StringList sections;
    public final Context context;
    public final int kind;

    public TaskListener(ProgressSync sync, StringList sections, Context context, int kind) {
        this.sync = sync;
        this.sections = sections;
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void onComplete(Task task) {
        // On failure the read time stays as it was, so the next attempt is not held back.
        if (!task.isSuccessful()) {
            Toast.makeText(context, "SyncError reading document: " + task.getException(), Toast.LENGTH_SHORT).show();
            FirebaseCrashlytics.getInstance().log("ProgressSync SyncError reading document: " + task.getException());
            return;
        }
        Map<String, Object> allData = ((DocumentSnapshot) task.getResult()).getData();
        // A missing document restores nothing but still counts as a read.
        if (allData != null) {
            for (Object section : sections) {
                switch ((String) section) {
                    case "LearningProgress":
                        restoreProgress(allData.get(section));
                        break;
                    case "TestProgress":
                        new TestResultMigration(allData.get(section), context).migrate();
                        break;
                    case "Settings":
                        new SettingsMigration(allData.get(section), context).migrate();
                        break;
                }
            }
        }
        UserInfo.instance.values.put("lastFirestoreRead", Calendar.getInstance().getTimeInMillis());
        UserInfo.save(context);
    }

    /**
     * The larger repeat count wins. When the local first repeat is later than the cloud's by less
     * than 7 days, both were learned apart, so the counts are added (local 2, cloud 3 give 5).
     * Otherwise only a differing learning flag is taken from the cloud.
     */
    private void restoreProgress(Object section) {
        if (!(section instanceof Map)) return;
        LessonDatabase lessons = (LessonDatabase) AppRepository2.getInstance(context.getApplicationContext()).lessonDatabase;
        for (Object value : ((Map) section).values()) {
            try {
                Map row = (Map) value;
                int id = ((Number) row.get("_id")).intValue();
                int isLearning = ((Number) row.get("is_learning")).intValue();
                int repeatCalc = ((Number) row.get("repeat_calc")).intValue();
                long firstRepeat = ((Number) row.get("first_repeat_date")).longValue();
                Item local = lessons.getItem(id);
                ContentValues values = new ContentValues();
                if (local.level < repeatCalc) {
                    boolean learnedApart = local.firstTime > firstRepeat
                            && (local.firstTime - firstRepeat) / 86400000L < 7;
                    values.put("repeat_calc", learnedApart ? local.level + repeatCalc : repeatCalc);
                    values.put("is_learning", isLearning);
                    values.put("first_repeat_date", firstRepeat);
                    values.put("mastered_date", ((Number) row.get("mastered_date")).longValue());
                    values.put("next_repeat_date", ((Number) row.get("next_repeat_date")).longValue());
                } else if ((local.checked ? 0 : 1) != isLearning) {
                    values.put("is_learning", isLearning);
                }
                if (values.size() > 0) {
                    lessons.write(id, values);
                }
            } catch (RuntimeException e) {
                // A row with a missing or mistyped field is skipped.
                FirebaseCrashlytics.getInstance().log("ProgressSync: a progress row could not be restored: " + e);
            }
        }
        Toast.makeText(context, "Synchronization has been done successfully!", Toast.LENGTH_LONG).show();
    }
}
