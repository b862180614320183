/*
 * Holds achievement flags and activity counters in a single shared instance and saves it to a
 * private app file with Java serialization. The static eventsData starts with every milestone flag
 * false and all counters zero. saveToFileData writes that instance, and readFromFileData replaces
 * it with the stored one, so callers should fetch eventsData again after a read rather than keep
 * an older reference. The milestone maps are keyed by the threshold numbers declared near the end
 * of the class, and the accessors get and replace maps and counters without any checks.
 */
package com.veltario.irregularverbs.userData;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Calendar;
import java.util.HashMap;

public class EventsData implements Serializable {

    /**
     * Default state used until a stored copy is read. The four maps go, in constructor order, to
     * learnt, mastered, practices and tests. The first three use the learnt thresholds and the
     * last uses the test thresholds. lastDay starts as null, so code that reads it before a day is
     * recorded must handle null.
     */
    public static EventsData eventsData = new EventsData(
            new HashMap<Integer, Boolean>(){{
                put(LEARNT_10, false);
                put(LEARNT_30, false);
                put(LEARNT_60, false);
                put(LEARNT_100, false);
                put(LEARNT_150, false);
                put(LEARNT_200, false);
                put(LEARNT_500, false);
            }},
            new HashMap<Integer, Boolean>(){{
                put(LEARNT_10, false);
                put(LEARNT_30, false);
                put(LEARNT_60, false);
                put(LEARNT_100, false);
                put(LEARNT_150, false);
                put(LEARNT_200, false);
                put(LEARNT_500, false);
            }},
            new HashMap<Integer, Boolean>(){{
                put(LEARNT_10, false);
                put(LEARNT_30, false);
                put(LEARNT_60, false);
                put(LEARNT_100, false);
                put(LEARNT_150, false);
                put(LEARNT_200, false);
                put(LEARNT_500, false);
            }},
            new HashMap<Integer, Boolean>(){{
                put(TESTS_5, false);
                put(TESTS_10, false);
                put(TESTS_20, false);
                put(TESTS_50, false);
            }}, 0, 0, null, 0, 0);

    /**
     * Name of the file in the app's private storage. Changing it points both save and read at a
     * different file, so earlier saves are no longer loaded.
     */
    private static final String FILE_NAME_DATA = "irrVerbsEventsData.ser";

    /**
     * Each map goes from a threshold key to whether that milestone has been reached. A key missing
     * from a map gives null from get, not false.
     */
    private HashMap<Integer, Boolean> learnt;
    private HashMap<Integer, Boolean> mastered;
    private HashMap<Integer, Boolean> tests;
    private HashMap<Integer, Boolean> practices;
    private int practiceQuantity;
    private int testQuantity;
    private Calendar lastDay;
    private int daysActive;
    private int getDaysActiveInRow;

    public EventsData(HashMap<Integer, Boolean> learnt, HashMap<Integer, Boolean> mastered, HashMap<Integer, Boolean> practices,
                      HashMap<Integer, Boolean> tests, int practiceQuantity, int testQuantity, Calendar lastDay, int daysActive,
                      int getDaysActiveInRow) {
        this.learnt = learnt;
        this.mastered = mastered;
        this.practices = practices;
        this.tests = tests;
        this.practiceQuantity = practiceQuantity;
        this.testQuantity = testQuantity;
        this.lastDay = lastDay;
        this.daysActive = daysActive;
        this.getDaysActiveInRow = getDaysActiveInRow;
    }


    public HashMap<Integer, Boolean> getLearnt() {
        return learnt;
    }

    public void setLearnt(HashMap<Integer, Boolean> learnt) {
        this.learnt = learnt;
    }

    public HashMap<Integer, Boolean> getMastered() {
        return mastered;
    }

    public void setMastered(HashMap<Integer, Boolean> mastered) {
        this.mastered = mastered;
    }

    public HashMap<Integer, Boolean> getTests() {
        return tests;
    }

    public void setTests(HashMap<Integer, Boolean> tests) {
        this.tests = tests;
    }

    public HashMap<Integer, Boolean> getPractices() {
        return practices;
    }

    public void setPractices(HashMap<Integer, Boolean> practices) {
        this.practices = practices;
    }

    public int getPracticeQuantity() {
        return practiceQuantity;
    }

    public void setPracticeQuantity(int practiceQuantity) {
        this.practiceQuantity = practiceQuantity;
    }

    public int getTestQuantity() {
        return testQuantity;
    }

    public void setTestQuantity(int testQuantity) {
        this.testQuantity = testQuantity;
    }


    public Calendar getLastDay() {
        return lastDay;
    }

    public void setLastDay(Calendar lastDay) {
        this.lastDay = lastDay;
    }


    public int getDaysActive() {
        return daysActive;
    }

    public void setDaysActive(int daysActive) {
        this.daysActive = daysActive;
    }


    public int getDaysActiveInRow() {
        return getDaysActiveInRow;
    }

    public void setDaysActiveInRow(int getDaysActiveInRow) {
        this.getDaysActiveInRow = getDaysActiveInRow;
    }


    // keys
    public static final int LEARNT_10 = 10;
    public static final int LEARNT_30 = 30;
    public static final int LEARNT_60 = 60;
    public static final int LEARNT_100 = 100;
    public static final int LEARNT_150 = 150;
    public static final int LEARNT_200 = 200;
    public static final int LEARNT_500 = 500;

    /**
     * Test thresholds overlap in value with the learnt ones, since TESTS_10 and LEARNT_10 are both
     * 10. A key's meaning therefore depends on which map it is used with.
     */
    public static final int TESTS_5 = 5;
    public static final int TESTS_10 = 10;
    public static final int TESTS_20 = 20;
    public static final int TESTS_50 = 50;


    /**
     * Serializes the current static instance, not a passed object. Opening the file in private
     * mode replaces its previous contents. An IOException is only printed, so the caller gets no
     * sign that saving failed.
     */
    public static void saveToFileData(Context context) {
        try (FileOutputStream fos = context.openFileOutput(FILE_NAME_DATA, Context.MODE_PRIVATE);
             ObjectOutputStream os = new ObjectOutputStream(fos)) {
            os.writeObject(EventsData.eventsData);
            os.close();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces eventsData with the deserialized object and returns it. If the file is missing or
     * cannot be deserialized, the exception is printed and the current instance, possibly still
     * the defaults, is returned unchanged.
     */
    public static EventsData readFromFileData(Context context) {
        try (FileInputStream fis = context.openFileInput(FILE_NAME_DATA);
             ObjectInputStream is = new ObjectInputStream(fis)) {
            eventsData = (EventsData) is.readObject();
            is.close();
            fis.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return eventsData;
    }

}
