package app.store;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * The verbs: table_words of the shipped verbs database, one row per verb with its level, three
 * forms, meanings meaning_00.. and examples base_form_example_00.., past_simple_example_00..,
 * past_participle_example_00...
 */
public final class WordDatabase {
    public final SQLiteDatabase database;

    public WordDatabase(SQLiteDatabase database) {
        this.database = database;
    }

    // A missing column (index -1) or a NULL cell reads as "".
    public static String readString(Cursor cursor, int index) {
        return index >= 0 && !cursor.isNull(index) ? cursor.getString(index) : "";
    }

    /**
     * Reads the columns prefix + 0 … prefix + (count - 1), e.g. "meaning_0" and 2 give meaning_00
     * and meaning_01. Missing columns and empty cells are left out.
     */
    public static ArrayList<String> readStringList(Cursor cursor, String prefix, int count) {
        ArrayList<String> values = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            String value = readString(cursor, cursor.getColumnIndex(prefix + i));
            if (!value.isEmpty()) {
                values.add(value);
            }
        }
        return values;
    }

    // Null when no verb has this id.
    public WordDetails getWord(int id) {
        try (Cursor cursor = database.query("table_words", null, "_id=?",
                new String[]{String.valueOf(id)}, null, null, null)) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            return new WordDetails(
                    readString(cursor, cursor.getColumnIndex("level")),
                    readString(cursor, cursor.getColumnIndex("base_form")),
                    readString(cursor, cursor.getColumnIndex("past_simple")),
                    readString(cursor, cursor.getColumnIndex("past_participle")),
                    readStringList(cursor, "meaning_0", 2),
                    readStringList(cursor, "base_form_example_0", 5),
                    readStringList(cursor, "past_simple_example_0", 5),
                    readStringList(cursor, "past_participle_example_0", 5));
        }
    }
}
