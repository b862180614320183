/*
 * Keeps one shared snapshot of what the lessons numbered 0, 1, 2, 4 and 5 and a test were showing:
 * each has a list of word strings, a last-word number and a time value, and the snapshot is stored
 * as a serialized file in the app's private storage. Setters turn Verbs lists into
 * "index~level~linkID~baseForm" strings, and getters join a list into one labelled line such as
 * "L0: ...". saveToFileData writes the static instance and readFromFileData replaces it with the
 * stored copy, so a reference taken before a read still points at the old object.
 */
package com.veltario.irregularverbs.utilites;

import android.content.Context;

import com.veltario.irregularverbs.tests.Test;
import com.veltario.irregularverbs.words.Verbs;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;

public class MyLogs implements Serializable {

    private static final String FILENAMEDATA = "irregularVerbsMyLogs.ser";
    /**
     * Starts with empty lists and zero numbers so getters work before any file is read. The
     * arguments follow the constructor order: five lists, five last-word ints, five times, then
     * the test list, its last word and its time.
     */
    public static MyLogs instance = new MyLogs("", new ArrayList<String>(),
            new ArrayList<String>(), new ArrayList<String>(), new ArrayList<String>(),
            new ArrayList<String>(), 0, 0, 0, 0, 0,
                    0, 0, 0, 0, 0, new ArrayList<String>(), 0, 0

    );

    private final String SEPARATOR = "~";
    private String currentLang;

    private ArrayList<String> lesson0;
    private ArrayList<String> lesson1;
    private ArrayList<String> lesson2;
    private ArrayList<String> lesson4;
    private ArrayList<String> lesson5;

    private ArrayList<String> test;

    private int lastWordLesson0;
    private int lastWordLesson1;
    private int lastWordLesson2;
    private int lastWordLesson4;
    private int lastWordLesson5;

    private int lastWordTest;

    private long timeLesson0;
    private long timeLesson1;
    private long timeLesson2;
    private long timeLesson4;
    private long timeLesson5;

    private long timeTest;

    /**
     * Private, so objects come only from the static initializer and from deserialization; the
     * lists passed in are stored as the given references.
     */
    private MyLogs(String currentLang, ArrayList<String> lesson0, ArrayList<String> lesson1,
                   ArrayList<String> lesson2, ArrayList<String> lesson4,
                   ArrayList<String> lesson5, int lastWordLesson0, int lastWordLesson1,
                   int lastWordLesson2, int lastWordLesson4, int lastWordLesson5,
                   long timeLesson0, long timeLesson1,
                   long timeLesson2, long timeLesson4, long timeLesson5,
                   ArrayList<String> test, int lastWordTest, long timeTest
    ) {
        this.currentLang = currentLang;

        this.lesson0 = lesson0;
        this.lesson1 = lesson1;
        this.lesson2 = lesson2;
        this.lesson4 = lesson4;
        this.lesson5 = lesson5;

        this.lastWordLesson0 = lastWordLesson0;
        this.lastWordLesson1 = lastWordLesson1;
        this.lastWordLesson2 = lastWordLesson2;
        this.lastWordLesson4 = lastWordLesson4;
        this.lastWordLesson5 = lastWordLesson5;

        this.timeLesson0 = timeLesson0;
        this.timeLesson1 = timeLesson1;
        this.timeLesson2 = timeLesson2;
        this.timeLesson4 = timeLesson4;
        this.timeLesson5 = timeLesson5;

        this.test = test;
        this.lastWordTest = lastWordTest;
        this.timeTest = timeTest;
    }

    public void setCurrentLang(String currentLang) {
        this.currentLang = currentLang;
    }

    public void setLesson0(ArrayList<Verbs> words) {
        this.lesson0 = getList(words);
    }

    public void setLesson1(ArrayList<Verbs> words) {
        this.lesson1 = getList(words);
    }

    public void setLesson2(ArrayList<Verbs> words) {
        this.lesson2 = getList(words);
    }

    public void setLesson4(ArrayList<Verbs> words) {
        this.lesson4 = getList(words);
    }

    public void setLesson5(ArrayList<Verbs> words) {
        this.lesson5 = getList(words);
    }

    public void setTest(Test test) {
        // test.getWords() is evaluated before the assignment, so a null test throws and the
        // previous list stays in place.
        this.test = getList(test.getWords());
    }

    /**
     * Never returns null: a null list gives an empty one, so setters never store null and the
     * matching getter prints only its label.
     */
    private ArrayList<String> getList(List<Verbs> list) {
        ArrayList<String> arrayList = new ArrayList<>();

        if (list != null) {
            for (Verbs word : list) {
                // The index comes from indexOf, which finds the first equal element, so a word
                // equal to an earlier one gets the earlier index. For example, the second word of
                // a two-word list gives "1~" + level + "~" + linkID + "~" + base form.
                arrayList.add(list.indexOf(word) + SEPARATOR + word.getLevel() + SEPARATOR +
                        word.getLinkID() + SEPARATOR + word.getWordBaseForm());
            }
        }
        return arrayList;
    }

    public void setLastWordLesson0(int lastWordLesson0) {
        this.lastWordLesson0 = lastWordLesson0;
    }

    public void setLastWordLesson1(int lastWordLesson1) {
        this.lastWordLesson1 = lastWordLesson1;
    }

    public void setLastWordLesson2(int lastWordLesson2) {
        this.lastWordLesson2 = lastWordLesson2;
    }

    public void setLastWordLesson4(int lastWordLesson4) {
        this.lastWordLesson4 = lastWordLesson4;
    }

    public void setLastWordLesson5(int lastWordLesson5) {
        this.lastWordLesson5 = lastWordLesson5;
    }

    public void setLastWordTest(int lastWordTest) {
        this.lastWordTest = lastWordTest;
    }

    public void setTimeLesson0(long timeLesson0) {
        this.timeLesson0 = timeLesson0;
    }

    public void setTimeLesson1(long timeLesson1) {
        this.timeLesson1 = timeLesson1;
    }

    public void setTimeLesson2(long timeLesson2) {
        this.timeLesson2 = timeLesson2;
    }

    public void setTimeLesson4(long timeLesson4) {
        this.timeLesson4 = timeLesson4;
    }

    public void setTimeLesson5(long timeLesson5) {
        this.timeLesson5 = timeLesson5;
    }

    public void setTimeTest(long timeTest) {
        this.timeTest = timeTest;
    }

    public String getCurrentLang() {
        return currentLang;
    }

    public String getLesson0() {
        return getStrings("L0", lesson0);
    }

    public String getLesson1() {
        return getStrings("L1", lesson1);
    }

    public String getLesson2() {
        return getStrings("L2", lesson2);
    }

    public String getLesson4() {
        return getStrings("L4", lesson4);
    }

    public String getLesson5() {
        return getStrings("L5", lesson5);
    }

    public String getTest() {
        return getStrings("T", test);
    }

    /**
     * Joins entries with commas after the label: ["0~1~5~go", "1~2~7~see"] with "L1" gives "L1:
     * 0~1~5~go,1~2~7~see". A null list gives "L1: null" and an empty one gives "L1: ".
     */
    private String getStrings(String from, ArrayList<String> list) {
        StringBuilder s = new StringBuilder(from + ": ");

        if (list != null) {
            for (String str : list) {
                s.append(str);
                // The position comes from indexOf, so when the last entry equals an earlier one it
                // also gets a comma after it.
                if (list.indexOf(str) != list.size() - 1) {
                    s.append(",");
                }
            }
        } else {
            s.append("null");
        }
        return s.toString();
    }

    public int getLastWordLesson0() {
        return lastWordLesson0;
    }

    public int getLastWordLesson1() {
        return lastWordLesson1;
    }

    public int getLastWordLesson2() {
        return lastWordLesson2;
    }

    public int getLastWordLesson4() {
        return lastWordLesson4;
    }

    public int getLastWordLesson5() {
        return lastWordLesson5;
    }

    public int getLastWordTest() {
        return lastWordTest;
    }

    public long getTimeLesson0() {
        return timeLesson0;
    }

    public long getTimeLesson1() {
        return timeLesson1;
    }

    public long getTimeLesson2() {
        return timeLesson2;
    }

    public long getTimeLesson4() {
        return timeLesson4;
    }

    public long getTimeLesson5() {
        return timeLesson5;
    }

    public long getTimeTest() {
        return timeTest;
    }

    /**
     * Synchronized on the class, so a save and a read never overlap. Failures are only printed and
     * the method returns normally, giving the caller no signal.
     */
    public synchronized static void saveToFileData(Context context) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream os = new ObjectOutputStream(bytes)) {
            os.writeObject(instance);
            // Closing before toByteArray flushes the object stream's buffered data into bytes;
            // reading the array earlier could give an incomplete object.
            os.close();
            // The file is opened only once the whole object is serialized, so a failed save
            // keeps the stored copy.
            try (FileOutputStream fos = context.openFileOutput(FILENAMEDATA, Context.MODE_PRIVATE)) {
                // Private mode replaces the earlier file content instead of appending to it.
                fos.write(bytes.toByteArray());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }  catch (ConcurrentModificationException e) {
            // Reached when a list changes while writeObject is iterating it, such as a setter
            // running on another thread. The message goes to the Crashlytics log, and the stored
            // file is untouched because it has not been opened yet.
            FirebaseCrashlytics.getInstance().log("MyLogs.saveToFileData again produced ConcurrentModificationException");
            e.printStackTrace();
        }
    }

    /**
     * Any IOException, including a missing file on first run, or an unknown class leaves the
     * current instance unchanged. The method then returns either the loaded object or the one
     * already held.
     */
    public synchronized static MyLogs readFromFileData(Context context) {
        try (FileInputStream fis = context.openFileInput(FILENAMEDATA);
             ObjectInputStream is = new ObjectInputStream(fis)) {
            instance = (MyLogs) is.readObject();
            is.close();
            fis.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return instance;
    }

}
