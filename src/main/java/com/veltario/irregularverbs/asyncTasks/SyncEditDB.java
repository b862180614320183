/*
 * Applies field edits from an encoded string to the local word database and to per-language
 * translation databases on a background thread. doInBackground parses the records, positions a
 * cursor on each word row, and hands every field to routEdit, which picks an editor by the field
 * key. Each editor writes only when the new value differs from the stored one, and then sets
 * isHasBeenEdited. onPostExecute reads that flag on the UI thread to decide whether to show the
 * toast.
 */
package com.veltario.irregularverbs.asyncTasks;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.widget.Toast;

import com.veltario.irregularverbs.utilites.DatabaseHelper;

public class SyncEditDB extends AsyncTask<String, Void, Void> {

    private Context mContext;
    private Toast toast;
    private String message = "DataBase has been successfully updated";

    // set when any value differs from the database, so the message is only shown after a real change
    private boolean isHasBeenEdited = false;

    public SyncEditDB(Context context, Toast toast) {
        this.mContext = context;
        this.toast = toast;
    }

    @Override
    protected Void doInBackground(String... strings) {
        try {
            // Input example: "12~base_form:go~meaning_01:to move;13~...". Records are split on ';'
            // and fields on '~', and the first field of each record is the numeric id.
            String data = strings[0];
            String[] perWords = data.split(";");

            DatabaseHelper databaseHelperCheckEditedWords = new DatabaseHelper(mContext,
                    "irregular_verbs_words.db", 1);
            SQLiteDatabase dbEditedWords = databaseHelperCheckEditedWords.getWritableDatabase();

            for (String perWord : perWords) {
                String[] perString = perWord.split("~");

                // A non-numeric id throws here, and because the try wraps the whole loop, it ends
                // processing of all later records.
                int idWord = Integer.parseInt(perString[0]);

                // The whole table is queried for every record, and moveToPosition treats the id as
                // a zero-based row position, so a record whose id is at or beyond the row count is
                // skipped.
                @SuppressLint("Recycle")
                Cursor wordsCursor = dbEditedWords.query("table_words",
                        null, null, null, null, null, null);

                if (wordsCursor.moveToPosition(idWord)) {
                    // The id field is passed in too, but "12" matches none of routEdit's keys and
                    // is ignored.
                    for (String aPerString : perString) {
                        routEdit(dbEditedWords, wordsCursor, idWord + "", aPerString);
                    }
                }
                wordsCursor.close();
            }
            databaseHelperCheckEditedWords.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private void routEdit(SQLiteDatabase db, Cursor wordsCursor, String idWord, String perStringCode) {

        // The key is the text before the first ':' and the value is the last piece, so
        // "meaning_01:to move" gives key "meaning_01" and value "to move", while a value that
        // itself contains ':' keeps only its last part.
        String[] perStringTextArray = perStringCode.split(":");

        // The three verb-form columns need an exact key, while the other keys only need to contain
        // the prefix, so numbered columns like "base_form_example_02" route here and the key
        // itself is used as the column name.
        if (perStringTextArray[0].equals("base_form")) {
            editWord(db, wordsCursor, "base_form", idWord,
                    perStringTextArray[perStringTextArray.length - 1]);

        } else if (perStringTextArray[0].equals("past_simple")) {
            editWord(db, wordsCursor, "past_simple", idWord,
                    perStringTextArray[perStringTextArray.length - 1]);

        } else if (perStringTextArray[0].equals("past_participle")) {
            editWord(db, wordsCursor, "past_participle", idWord,
                    perStringTextArray[perStringTextArray.length - 1]);

        } else if ((perStringTextArray[0].contains("meaning_0"))) {
            editMeaning(db, wordsCursor, idWord, perStringTextArray[0],
                    perStringTextArray[perStringTextArray.length - 1]);

        } else if ((perStringTextArray[0].contains("base_form_example_0"))) {
            editExample(db, wordsCursor, idWord, perStringTextArray[0],
                    perStringTextArray[perStringTextArray.length - 1]);

        } else if ((perStringTextArray[0].contains("past_simple_example_0"))) {
            editExample(db, wordsCursor, idWord, perStringTextArray[0],
                    perStringTextArray[perStringTextArray.length - 1]);

        } else if ((perStringTextArray[0].contains("past_participle_example_0"))) {
            editExample(db, wordsCursor, idWord, perStringTextArray[0],
                    perStringTextArray[perStringTextArray.length - 1]);

        } else if ((perStringTextArray[0].contains("translate"))) {
            // Translations live in separate databases, so only the id and the raw key are passed
            // on.
            editTranslation(idWord, perStringTextArray[0],
                    perStringTextArray[perStringTextArray.length - 1]);

        }
    }

    /**
     * Compares against the row under the cursor and updates by _id; any exception is printed and
     * only this field is skipped.
     */
    private void editWord(SQLiteDatabase db, Cursor wordsCursor, String word, String idWord, String data) {
        try {
            String wordNewDataBaseSimple = wordsCursor.getString(wordsCursor.getColumnIndex(word));
            if (!wordNewDataBaseSimple.equals(data)) {
                isHasBeenEdited = true;
                ContentValues cv = new ContentValues();
                cv.put(word, data);
                db.update("table_words", cv, "_id = ?", new String[] {idWord});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same compare-then-update as editWord, with the full key, for example "meaning_01", used as
     * the column.
     */
    private void editMeaning(SQLiteDatabase db, Cursor wordsCursor, String idWord, String data1, String data2) {
        try {
            String wordNewDataBaseSimple = wordsCursor.getString(wordsCursor.getColumnIndex(data1));
            if (!wordNewDataBaseSimple.equals(data2)) {
                isHasBeenEdited = true;
                ContentValues cv = new ContentValues();
                cv.put(data1, data2);
                db.update("table_words", cv, "_id = ?", new String[]{idWord});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void editExample(SQLiteDatabase db, Cursor wordsCursor, String idWord, String data1, String data2) {
        try {
            String wordNewDataBaseSimple = wordsCursor.getString(wordsCursor.getColumnIndex(data1));
            if (!wordNewDataBaseSimple.equals(data2)) {
                isHasBeenEdited = true;
                ContentValues cv = new ContentValues();
                cv.put(data1, data2);
                db.update("table_words", cv, "_id = ?", new String[]{idWord});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void editTranslation(String idWord, String data1, String data2) {
        // data1 is "translate_ + abbreviation"  example: "translate_ru"
        try {
            // For "translate_ru" the last '_' piece gives "ru", which getDBTranslate turns into
            // the database file name.
            String[] arrayData1 = data1.split("_");
            String langAbbreviation = arrayData1[arrayData1.length - 1];

            // connect to the translation db of the given language
            String dataBaseTranslationName = DatabaseHelper.getDBTranslate(langAbbreviation);

            // Each translation field opens and closes its own helper, so several languages in one
            // record each reach their own database.
            DatabaseHelper databaseHelperTranslation = new DatabaseHelper(mContext,
                    dataBaseTranslationName, 1);
            SQLiteDatabase dbTranslation = databaseHelperTranslation.getWritableDatabase();

            @SuppressLint("Recycle")
            Cursor translationCursor = dbTranslation.query("translate", null,
                    "_id = ?", new String[] {idWord},
                    null, null, null, null);

            // A missing row is not inserted, and a stored NULL is left untouched because of the
            // null check below.
            if (translationCursor.moveToFirst()) {

                String wordNewDataBaseSimple = translationCursor.getString(
                        translationCursor.getColumnIndex("translate"));
                if (wordNewDataBaseSimple != null && !wordNewDataBaseSimple.equals(data2)) {
                    isHasBeenEdited = true;
                    ContentValues cv = new ContentValues();
                    cv.put("translate", data2);
                    dbTranslation.update("translate", cv, "_id = ?",
                            new String[]{idWord});
                }
            }
            translationCursor.close();
            databaseHelperTranslation.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // The flag stays false when every value already matched, so repeated syncs of unchanged
        // data show nothing.
        if (isHasBeenEdited) {
            toast.setText(message);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.show();
        }
    }
}
