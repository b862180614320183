package app.store;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.speech.DatabaseHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Translations of the verbs into the chosen language: table translate of
 * irregular_verbs_02122025_translate_<code>.db, up to two translations (translation_00,
 * translation_01) per verb id. English, or no language, opens nothing.
 */
public final class TranslationDatabase {
    public SQLiteDatabase database;
    public String languageCode;

    public synchronized void closeDatabase() {
        if (database != null && database.isOpen()) {
            database.close();
        }
        database = null;
        languageCode = null;
    }

    // The previous language's database is closed first; a code is trimmed and lowercased.
    public synchronized void openTranslationDb(Context context, String rawLanguageCode) {
        closeDatabase();
        if (rawLanguageCode == null) {
            return;
        }
        String code = rawLanguageCode.trim().toLowerCase(Locale.US);
        // Only the shipped languages have a database; any other code shows no translation.
        if (!Arrays.asList(DatabaseHelper.TRANSLATION_CODES).contains(code)) {
            return;
        }
        database = new DatabaseHelper(context, "irregular_verbs_02122025_translate_" + code + ".db").getReadableDatabase();
        languageCode = code;
    }

    // 0 to 2 translations; empty without a database or a row for the id.
    public synchronized List<String> loadTranslations(int id) {
        if (database == null) {
            return Collections.emptyList();
        }
        ArrayList<String> result = new ArrayList<>(2);
        try (Cursor cursor = database.query("translate", new String[]{"translation_00", "translation_01"},
                "_id=?", new String[]{String.valueOf(id)}, null, null, null)) {
            if (cursor.moveToFirst()) {
                for (int i = 0; i < 2; i++) {
                    String value = WordDatabase.readString(cursor, i);
                    if (!value.isEmpty()) {
                        result.add(value);
                    }
                }
            }
        }
        return result;
    }
}
