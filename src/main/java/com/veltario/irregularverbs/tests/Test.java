/*
 * Holds a test's id, two names and its verb list, and saves or restores one such object through
 * Java serialization to a single private app file. Each save overwrites the previous file, and a
 * read returns whatever was last written. Both static methods synchronize on the class, so a save
 * and a read never run at the same time.
 */
package com.veltario.irregularverbs.tests;

import android.content.Context;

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

/**
 * Must stay Serializable, and the Verbs elements must be too, or writeObject throws a
 * NotSerializableException for the words list.
 */
public class Test implements Serializable {
    public static final String TEST_PASSED = "passed";
    public static final String TEST_TOTAL = "total";
    private static final String FILENAMEDATA = "phrasalVerbsTest.ser";
    private int testId;
    private String testName;
    private String currentTestName;
    private ArrayList<Verbs> words;

    public Test(int testId, String testName, String currentTestName, ArrayList<Verbs> words) {
        this.testId = testId;
        this.testName = testName;
        this.currentTestName = currentTestName;
        this.words = words;
    }

    public int getTestId() {
        return testId;
    }

    public String getTestName() {
        return testName;
    }

    public String getCurrentTestName() {
        return currentTestName;
    }

    public ArrayList<Verbs> getWords() {
        return words;
    }

    public void setWords(ArrayList<Verbs> words) {
        this.words = words;
    }


    /**
     * Serializes into memory first. An IOException is only printed, so the caller gets no result
     * telling it whether the save happened.
     */
    public synchronized static void saveToFileData(Context context, Test test) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream os = new ObjectOutputStream(bytes)) {
                os.writeObject(test);
                os.close();
                // The file is opened only once the whole object is serialized, so a failed save
                // keeps the stored copy.
                try (FileOutputStream fos = context.openFileOutput(FILENAMEDATA, Context.MODE_PRIVATE)) {
                    fos.write(bytes.toByteArray());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ConcurrentModificationException ex){
            FirebaseCrashlytics.getInstance().log("Test.saveToFileData again produced ConcurrentModificationException");
            ex.printStackTrace();
        }
    }


    /**
     * Returns null when the file is missing or unreadable or its class can't be resolved, for
     * example before any save, so callers must handle null.
     */
    public synchronized static Test readFromFileData(Context context) {
        try {
            try (FileInputStream fis = context.openFileInput(FILENAMEDATA);
                 ObjectInputStream is = new ObjectInputStream(fis)) {
                Test newTest = (Test) is.readObject();
                is.close();
                fis.close();
                return newTest;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

}
