package app.store;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.model.Item;

import java.util.Calendar;

/**
 * Lesson progress: table_words_progress, one row per verb (_id as in table_words) with
 * is_learning, repeat_calc (successful repeats), first_repeat_date, next_repeat_date and
 * mastered_date (epoch millis, 0 while unset).
 */
public final class LessonDatabase {
    // The success made at this many repeats marks the verb mastered (sets its mastered date).
    public static final int MASTERED_LEVEL = 10;

    public final SQLiteDatabase database;

    public LessonDatabase(SQLiteDatabase database) {
        this.database = database;
    }

    // A missing column (index -1) or a NULL cell reads as 0.
    public static int readInt(Cursor cursor, int index) {
        return index >= 0 && !cursor.isNull(index) ? cursor.getInt(index) : 0;
    }

    public static long readLong(Cursor cursor, int index) {
        return index >= 0 && !cursor.isNull(index) ? cursor.getLong(index) : 0L;
    }

    // A verb without a row has not been started: level 0, no dates, still learning.
    public Item getItem(int id) {
        try (Cursor c = database.query("table_words_progress",
                new String[]{"repeat_calc", "first_repeat_date", "next_repeat_date", "mastered_date", "is_learning"},
                "_id=?", new String[]{String.valueOf(id)}, null, null, null)) {
            if (!c.moveToFirst()) {
                return new Item(id, 0, 0L, 0L, 0L, false);
            }
            return new Item(id, readInt(c, 0), readLong(c, 1), readLong(c, 2), readLong(c, 3), readInt(c, 4) == 0);
        }
    }

    // False leaves the verb out of the lessons (the user knows it), true takes it back in.
    public void setFlag(int id, boolean learning) {
        ContentValues values = new ContentValues();
        values.put("is_learning", learning ? 1 : 0);
        write(id, values);
    }

    // Stores a row as given: level and the first, next and mastered dates.
    public void saveTimings(int id, int level, long firstTime, long nextTime, long masteredTime) {
        ContentValues values = new ContentValues();
        values.put("repeat_calc", level);
        values.put("first_repeat_date", firstTime);
        values.put("next_repeat_date", nextTime);
        values.put("mastered_date", masteredTime);
        write(id, values);
    }

    /**
     * One step of the spaced repetition. A success raises the level by one and puts the next
     * repeat after a gap that grows with the level (1 min, 1 min, 1 h, 8 h, 1, 2, 3, 5, 7, 14
     * days, then 21 days when the verb becomes mastered, then a month); the first success also
     * sets the first repeat date. A failure keeps the level and makes the verb due at once.
     */
    public void markLessonCompleted(int id, boolean success) {
        Item item = getItem(id);
        Calendar c = Calendar.getInstance();
        if (!success) {
            saveTimings(id, item.level, item.firstTime, c.getTimeInMillis(), item.thirdTime);
            return;
        }
        int level = item.level;
        long first = item.firstTime;
        long mastered = item.thirdTime;
        if (level < 1) {
            c.add(Calendar.MINUTE, 1);
            first = c.getTimeInMillis();
        } else if (level == 1) {
            c.add(Calendar.MINUTE, 1);
        } else if (level < 3) {
            c.add(Calendar.HOUR, 1);
        } else if (level == 3) {
            c.add(Calendar.HOUR, 8);
        } else if (level == 4) {
            c.add(Calendar.DAY_OF_YEAR, 1);
        } else if (level == 5) {
            c.add(Calendar.DAY_OF_YEAR, 2);
        } else if (level == 6) {
            c.add(Calendar.DAY_OF_YEAR, 3);
        } else if (level == 7) {
            c.add(Calendar.DAY_OF_YEAR, 5);
        } else if (level == 8) {
            c.add(Calendar.DAY_OF_YEAR, 7);
        } else if (level == 9) {
            c.add(Calendar.DAY_OF_YEAR, 14);
        } else if (level == MASTERED_LEVEL) {
            mastered = c.getTimeInMillis();
            c.add(Calendar.DAY_OF_YEAR, 21);
        } else {
            c.add(Calendar.MONTH, 1);
        }
        saveTimings(id, level + 1, first, c.getTimeInMillis(), mastered);
    }

    // Updates the verb's row, or adds it when the verb has none yet.
    public void write(int id, ContentValues values) {
        String[] args = {String.valueOf(id)};
        if (database.update("table_words_progress", values, "_id=?", args) == 0) {
            values.put("_id", id);
            database.insert("table_words_progress", null, values);
        }
    }
}
