/*
 * Holds one irregular verb: its three forms, built-in and user meanings, example sentences, an
 * optional translation and its repetition progress. The static getNewWord overloads build an
 * instance from a word cursor, a progress cursor and an optional translation cursor, all read at
 * the same row, and return null when any verb form is empty. The Context-taking getters and
 * setters skip the in-memory fields: each opens the progress, word or translation database, reads
 * or updates the row whose _id equals the given index, then closes the helper. Natural ordering is
 * by level code.
 */
package com.veltario.irregularverbs.words;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.veltario.irregularverbs.utilites.DatabaseHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Natural order compares only the level rank, so two verbs of the same level compare as equal.
 */
public class Verbs implements Serializable,Comparable<Verbs> {

    //Данные слова
    private int linkID;
    private String group;
    /**
     * Level code such as "A1" to "C2", ranked by calculateSource for sorting.
     */
    private String level;
    private String wordBaseForm;
    private String wordPastSimple;
    private String wordPastParticiple;
    /**
     * Built from columns meaning_00 and meaning_01 with null and empty entries dropped;
     * meaningUser comes from meaning_02.
     */
    private ArrayList<String> meaning;
    private String meaningUser;
    /**
     * Each example list holds up to five entries from the _00 to _04 columns of its form, with
     * blanks skipped.
     */
    private ArrayList<String> examplesBaseForm;
    private ArrayList<String> examplesPastSimple;
    private ArrayList<String> examplesPastParticiple;

    //Данные перевода слова на нужный язык
    private String translation;
    /**
     * Empty string whenever no translation cursor or no non-empty language was given to
     * getNewWord.
     */
    private String translationLang;
    private String translationUser;

    //Статус слова и повторений
    private boolean isLearning;
    /**
     * Value of repeat_calc as loaded; WordComparator sorts on this cached value, not on the
     * database.
     */
    private int repeatCalc;
    /**
     * The three dates come from epoch milliseconds in the progress table, so a stored 0 becomes
     * the epoch instant.
     */
    private Calendar firstRepeatDate;
    private Calendar nextRepeatDate;
    private Calendar masteredDate;

    public static final int CASE_MEANING = 0;
    public static final int CASE_TRANSLATION = 1;


    //Конструктор
    public Verbs(int linkID, String group, String level, String wordBaseForm, String wordPastSimple,
                 String wordPastParticiple, ArrayList<String> meaning, String meaningUser,
                 ArrayList<String> examplesBaseForm, ArrayList<String> examplesPastSimple,
                 ArrayList<String> examplesPastParticiple, String translationLang,
                 String translation, String translationUser, boolean isLearning, int repeatCalc,
                 Calendar firstRepeatDate, Calendar nextRepeatDate, Calendar masteredDate) {
        this.linkID = linkID;
        this.group = group;
        this.level = level;
        this.wordBaseForm = wordBaseForm;
        this.wordPastSimple = wordPastSimple;
        this.wordPastParticiple = wordPastParticiple;
        this.meaning = meaning;
        this.meaningUser = meaningUser;
        this.examplesBaseForm = examplesBaseForm;
        this.examplesPastSimple = examplesPastSimple;
        this.examplesPastParticiple = examplesPastParticiple;
        this.translation = translation;
        this.translationLang = translationLang;
        this.translationUser = translationUser;
        this.isLearning = isLearning;
        this.repeatCalc = repeatCalc;
        this.firstRepeatDate = firstRepeatDate;
        this.nextRepeatDate = nextRepeatDate;
        this.masteredDate = masteredDate;
    }


    //установка слов из SQLite
    public static Verbs getNewWord(Cursor cursor, Cursor cursorProgress, int rowNumber){
        // Both cursors move to the same position, so row n of the word query must describe the
        // same verb as row n of the progress query.
        cursor.moveToPosition(rowNumber);
        cursorProgress.moveToPosition(rowNumber);
        // Passing null for the translation cursor makes the shared builder set translationLang to
        // "" and leave both translations empty.
        return getNewWord(cursor, cursorProgress, null, null);
    }

    public static Verbs getNewWord(Cursor cursor, Cursor cursorProgress, Cursor cursorTranslation ,
                                   String translationLang, int rowNumber){
        cursor.moveToPosition(rowNumber);
        cursorProgress.moveToPosition(rowNumber);
        // Unlike the other positioned overload, this one needs a non-null translation cursor,
        // because it moves that cursor before building.
        cursorTranslation.moveToPosition(rowNumber);
        return getNewWord(cursor, cursorProgress, cursorTranslation, translationLang);
    }


    /**
     * Reads whatever row each cursor is already on, so the caller must position them first.
     */
    public static Verbs getNewWord(Cursor cursor, Cursor cursorProgress){
        return getNewWord(cursor, cursorProgress, null, null);
    }

    public static Verbs getNewWord(Cursor cursor, Cursor cursorProgress,
                            Cursor cursorTranslation, String translationLang){
        int columnIndexLinkID = cursor.getColumnIndex("_id");
        int columnIndexGroup = cursor.getColumnIndex("group");
        int columnIndexLevel = cursor.getColumnIndex("level");
        int columnIndexBaseForm = cursor.getColumnIndex("base_form");
        int columnIndexPastSimple = cursor.getColumnIndex("past_simple");
        int columnIndexPastParticiple = cursor.getColumnIndex("past_participle");

        // meaning_00 and meaning_01 are the built-in meanings, while meaning_02 holds the user's
        // own meaning, the column setMeaningUser writes.
        int columnIndexMeaning01 = cursor.getColumnIndex("meaning_00");
        int columnIndexMeaning02 = cursor.getColumnIndex("meaning_01");
        int columnIndexMeaningUser = cursor.getColumnIndex("meaning_02");

        int[] columnIndexExBaseForms = {
                cursor.getColumnIndex("base_form_example_00"),
                cursor.getColumnIndex("base_form_example_01"),
                cursor.getColumnIndex("base_form_example_02"),
                cursor.getColumnIndex("base_form_example_03"),
                cursor.getColumnIndex("base_form_example_04")};
        int[] columnIndexExPastSimples = {
                cursor.getColumnIndex("past_simple_example_00"),
                cursor.getColumnIndex("past_simple_example_01"),
                cursor.getColumnIndex("past_simple_example_02"),
                cursor.getColumnIndex("past_simple_example_03"),
                cursor.getColumnIndex("past_simple_example_04")};
        int[] columnIndexExPastParticiples = {
                cursor.getColumnIndex("past_participle_example_00"),
                cursor.getColumnIndex("past_participle_example_01"),
                cursor.getColumnIndex("past_participle_example_02"),
                cursor.getColumnIndex("past_participle_example_03"),
                cursor.getColumnIndex("past_participle_example_04")};

        int linkID = cursor.getInt(columnIndexLinkID);
        String group = cursor.getString(columnIndexGroup);
        String level = cursor.getString(columnIndexLevel);
        String wordBaseForm = cursor.getString(columnIndexBaseForm);
        String wordPastSimple = cursor.getString(columnIndexPastSimple);
        String wordPastParticiple = cursor.getString(columnIndexPastParticiple);

        // For example, meaning_00 = "go" and meaning_01 = "" yield the list ["go"].
        ArrayList<String> meaning = getArrayList(new int[]{columnIndexMeaning01,
                columnIndexMeaning02}, cursor);
        String meaningUser = cursor.getString(columnIndexMeaningUser);
        ArrayList<String> examplesBaseForm = getArrayList(columnIndexExBaseForms, cursor);
        ArrayList<String> examplesPastSimple = getArrayList(columnIndexExPastSimples, cursor);
        ArrayList<String> examplesPastParticiple = getArrayList(columnIndexExPastParticiples, cursor);

        // Each Calendar starts at the current time and is overwritten below with the stored
        // milliseconds.
        Calendar firstRepeatDate = Calendar.getInstance();
        Calendar nextRepeatDate = Calendar.getInstance();
        Calendar masteredDate = Calendar.getInstance();

        boolean isLearning;
        int repeatCalc;

        String translation = "";
        String translationUser = "";

        // Only a stored 1 counts as learning; 0 or any other integer gives false.
        isLearning = cursorProgress.getInt(cursorProgress
                .getColumnIndex("is_learning")) == 1;

        repeatCalc = cursorProgress.getInt(cursorProgress
                .getColumnIndex("repeat_calc"));

        firstRepeatDate.setTimeInMillis(cursorProgress
                .getLong(cursorProgress.getColumnIndex("first_repeat_date")));

        nextRepeatDate.setTimeInMillis(cursorProgress
                .getLong(cursorProgress.getColumnIndex("next_repeat_date")));

        masteredDate.setTimeInMillis(cursorProgress
                .getLong(cursorProgress.getColumnIndex("mastered_date")));
        // Translation columns are read only with a translation cursor and a non-empty language;
        // every other path sets translationLang to "" and leaves both translation strings empty.
        if (cursorTranslation != null){
            if (translationLang != null) {
                if (!translationLang.equals("")) {
                    translation = cursorTranslation.getString(cursorTranslation
                            .getColumnIndex("translate"));
                    translationUser = cursorTranslation.getString(cursorTranslation
                            .getColumnIndex("translate_user"));
                } else {
                    translationLang = "";
                }
            } else {
                translationLang = "";
            }
        } else {
            translationLang = "";
        }


        //Проверка на пустое слово
        if (!wordBaseForm.equals("") && !wordPastSimple.equals("") && !wordPastParticiple.equals("")) {
            // The constructor takes translationLang before translation, the reverse of the field
            // order.
            return new Verbs(linkID, group, level,
                    wordBaseForm, wordPastSimple, wordPastParticiple,
                    meaning, meaningUser,
                    examplesBaseForm, examplesPastSimple, examplesPastParticiple,
                    translationLang, translation, translationUser,
                    isLearning, repeatCalc,
                    firstRepeatDate, nextRepeatDate, masteredDate);
        } else {
            return null;
        }
    }

    /**
     * Returns a new list, never null: empty when the cursor is null or no indexes are given,
     * otherwise every non-null, non-empty value in index order.
     */
    private static ArrayList<String> getArrayList(int[] index, Cursor cursor){
        ArrayList<String> list = new ArrayList<>();
        if (cursor != null) {
            if (index != null && index.length > 0) {
                for (Integer n : index) {
                    if (cursor.getString(n) != null && !cursor.getString(n).equals("")) {
                        list.add(cursor.getString(n));
                    }
                }
            }
        }
        return list;
    }

    //Методы получения данных о слове
    public int getLinkID(){
        return this.linkID;
    }

    public String getGroup(){
        return this.group;
    }

    public String getLevel() {
        return level;
    }

    public String getWordBaseForm(){
        return this.wordBaseForm;
    }

    public String getWordPastSimple(){
        return this.wordPastSimple;
    }

    public String getWordPastParticiple(){
        return this.wordPastParticiple;
    }

    /**
     * A user meaning wins outright; otherwise the built-in meanings are each prefixed with two
     * spaces and joined by ";" plus a newline, so ["go", "leave"] gives "  go;\n  leave".
     */
    public String getMeaning() {
        StringBuilder meanings = new StringBuilder();
        if (meaningUser != null && !meaningUser.equals("")){
            meanings.append("  ");
            meanings.append(meaningUser);
        } else {
            for (int i = 0; i < meaning.size(); i++) {
                if (!meaning.get(i).equals("")) {
                    meanings.append("  ");
                    meanings.append(meaning.get(i));
                }
                // The separator follows every entry but the last, even one skipped as empty.
                if (i < meaning.size() - 1) {
                    meanings.append(';').append('\n');
                }
            }
        }
        return meanings.toString();
    }

    public String getMeaningUser() {
        return meaningUser;
    }

    public String getTranslationLang(){
        return this.translationLang;
    }

    /**
     * Prefixes two spaces and prefers the user translation; with neither set the result is two
     * spaces, since translation defaults to "".
     */
    public String getTranslation(){
        StringBuilder translations = new StringBuilder();
        if (translationUser != null && !translationUser.equals("")){
            translations.append("  ").append(translationUser);
        } else {
            translations.append("  ").append(translation);
        }
        return translations.toString();
    }

    public String getTranslationUser() {
        return translationUser;
    }

    public ArrayList<String> getExamplesBaseForm() {
        return examplesBaseForm;
    }

    public ArrayList<String> getExamplesPastSimple() {
        return examplesPastSimple;
    }

    public ArrayList<String> getExamplesPastParticiple() {
        return examplesPastParticiple;
    }

    /**
     * Reads is_learning from the progress database each time; the isLearning field loaded by
     * getNewWord is not consulted.
     */
    public boolean isLearning(Context context, int rowIndex){
        return getProgressFromSQLite(context, "is_learning", rowIndex) == 1;
    }

    public int getRepeatCalc() {
        return this.repeatCalc;
    }

    /**
     * Fetches the stored value from the database as a long and narrows it to int; the no-argument
     * overload returns the cached field instead.
     */
    public int getRepeatCalc(Context context, int rowIndex) {
        return (int)getProgressFromSQLite(context, "repeat_calc", rowIndex);
    }

    /**
     * A missing row yields 0 from getProgressFromSQLite, so the result is the epoch instant.
     */
    public Calendar getNextRepeatDate(Context context, int rowIndex) {
        Calendar nextRepeatDate = Calendar.getInstance();
        nextRepeatDate.setTimeInMillis(
                getProgressFromSQLite(context, "next_repeat_date", rowIndex));
        return nextRepeatDate;
    }

    /**
     * rowIndex is matched against _id, not used as a cursor position as in getNewWord, and 0 is
     * returned when no row has that _id.
     */
    private long getProgressFromSQLite(Context context, String columnName, int rowIndex){
        DatabaseHelper dataBaseHelper =
                new DatabaseHelper(context, "irregular_verbs_words_progress.db", 1);

        SQLiteDatabase database = dataBaseHelper.getReadableDatabase();
        Cursor cursor = database.query("table_words_progress",
                null, "_id = ?",
                new String[]{Integer.toString(rowIndex)},
                null, null, null);

        int columnIndex = cursor.getColumnIndex(columnName);
        long value = 0;
        if (cursor.moveToFirst()){
            value = cursor.getLong(columnIndex);
        }
        // Cursor and helper are closed before returning, so each call opens and releases its own
        // connection.
        cursor.close();
        dataBaseHelper.close();
        return value;
    }


    //Метод установки свойств в SQLite и в переменные слова
    public void setMeaningUser(String meaningUser){
        this.meaningUser = meaningUser;
    }

    /**
     * Writes meaning_02 in table_words of the words database, the column getNewWord loads as
     * meaningUser.
     */
    public void setMeaningUser(Context context, int rowIndex, String text){
        DatabaseHelper dataBaseHelper = new DatabaseHelper(context,
                "irregular_verbs_words.db", 1);

        SQLiteDatabase database = dataBaseHelper.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("meaning_02", text);

        database.update("table_words", contentValues,
                "_id = ?",
                new String[]{Integer.toString(rowIndex)});
        dataBaseHelper.close();
    }

    public void setTranslationUser(String translationUser){
        this.translationUser = translationUser;
    }

    public void setTranslationUser(Context context, int rowIndex,
                                   String deviceLang, String text){
        // The database file is picked by DatabaseHelper.getDBTranslate from the device language,
        // and the user translation goes to column translate_user of table translate.
        DatabaseHelper dataBaseHelper = new DatabaseHelper(context,
                DatabaseHelper.getDBTranslate(deviceLang), 1);

        SQLiteDatabase database = dataBaseHelper.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("translate_user", text);

        database.update("translate",contentValues,
                "_id = ?",
                new String[]{Integer.toString(rowIndex)});
        dataBaseHelper.close();
    }


    //Параметры прогресса
    public void setLearning(Context context, int rowIndex, boolean isLearning){
        // Stored as 1 or 0 through the boolean overload, matching the == 1 test used when reading.
        setProgressToSQLite(context, "is_learning", rowIndex, isLearning);
    }

    public void setRepeatCalc(int repeatCalc){
        this.repeatCalc = repeatCalc;
    }

    public void setRepeatCalc(Context context, int rowIndex, int repeatCalc){
        setProgressToSQLite(context, "repeat_calc", rowIndex, repeatCalc);
    }

    /**
     * Dates are passed as epoch milliseconds and stored unchanged.
     */
    public void setFirstRepeatDate(Context context, int rowIndex, long repeatDate){
        setProgressToSQLite(context, "first_repeat_date", rowIndex, repeatDate);
    }

    public void setMasteredDate(Context context, int rowIndex, long masteredDate){
        setProgressToSQLite(context, "mastered_date", rowIndex, masteredDate);
    }

    public void setNextRepeatDate(Calendar nextRepeatDate){
        this.nextRepeatDate = nextRepeatDate;
    }

    public void setNextRepeatDate(Context context, int rowIndex, long repeatDate) {
        setProgressToSQLite(context, "next_repeat_date", rowIndex, repeatDate);
    }

    /**
     * Converts the flag to 1 or 0 and delegates to the long overload.
     */
    private void setProgressToSQLite(Context context, String columnName,
                                     int rowIndex, boolean boolParam){
        if (boolParam){
            this.setProgressToSQLite(context, columnName, rowIndex, 1);
        } else {
            this.setProgressToSQLite(context, columnName, rowIndex, 0);
        }
    }

    private void setProgressToSQLite(Context context, String columnName,
                                     int rowIndex, long longParam){
        DatabaseHelper dataBaseHelper = new DatabaseHelper(context,
                "irregular_verbs_words_progress.db", 1);

        SQLiteDatabase database = dataBaseHelper.getWritableDatabase();

        Cursor cursor = database.query("table_words_progress",
                null, "_id = ?", new String[]{Integer.toString(rowIndex)}, null, null, null);
        // Updates only when a row with that _id already exists; nothing is inserted, so a missing
        // progress row stays missing.
        if (cursor.moveToFirst()) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(columnName, longParam);

            database.update("table_words_progress",contentValues, "_id = ?",
                    new String[]{Integer.toString(rowIndex)});

        }
        cursor.close();
        dataBaseHelper.close();
    }


    @Override
    public int compareTo(Verbs verbs) {
        // Subtracts level ranks, so "B1" against "A2" gives 3 - 2 = 1 and B1 sorts after A2.
        return calculateSource(this.getLevel()) - calculateSource(verbs.getLevel());
    }

    /**
     * Maps "A1" to "C2" onto 1 to 6; matching is exact and case-sensitive, so "a1" or any other
     * text ranks 0, before A1.
     */
    private int calculateSource(String level){
        switch (level){
            case "A1":
                return 1;
            case "A2":
                return 2;
            case "B1":
                return 3;
            case "B2":
                return 4;
            case "C1":
                return 5;
            case "C2":
                return 6;
            default:
                return 0;
        }
    }
}
