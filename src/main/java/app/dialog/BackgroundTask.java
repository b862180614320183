package app.dialog;

import android.content.ContentValues;

import app.store.LessonDatabase;

/**
 * Work of a dialog that runs off the main thread. Kind 7 (the reset-progress dialog) puts every
 * verb back to not started: learning again, no repeats and no dates.
 */
public final class BackgroundTask implements Runnable {
    public final Object target;
    public final int kind;

    public BackgroundTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        LessonDatabase database = (LessonDatabase) target;
        ContentValues values = new ContentValues();
        values.put("is_learning", 1);
        values.put("repeat_calc", 0);
        values.put("first_repeat_date", 0);
        values.put("next_repeat_date", 0);
        values.put("mastered_date", 0);
        database.database.update("table_words_progress", values, null, null);
    }
}
