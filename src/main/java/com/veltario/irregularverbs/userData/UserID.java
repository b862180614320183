/*
 * Keeps the signed-in user's id, name, photo URL and last cloud read and write times in one static
 * instance backed by a string-keyed map. That instance is saved to a private file with Java
 * serialization. readFromFileData swaps in the stored instance and saveToFileData serializes the
 * current one. Both are synchronized on the class, so a save and a read never overlap, although
 * the setters are not synchronized.
 */
package com.veltario.irregularverbs.userData;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Map;

/**
 * Every getter and setter reads and writes static state, not this instance.
 */
public class UserID implements Serializable {

    /**
     * Default values are empty strings for text and 0L for the times. The times must be Long,
     * because the getters unbox with a (long) cast that would throw ClassCastException on an
     * Integer.
     */
    public static UserID userID = new UserID(
            new HashMap<String, Object>(){{
                put(KEY_USER_ID, "");
                put(KEY_USER_NAME, "");
                put(KEY_USER_PHOTO_URL, "");
                put(KEY_LAST_FIRESTORE_READ, 0L);
                put(KEY_LAST_FIRESTORE_WRITE, 0L);
            }});

    private static final String FILENAMEDATA = "userIdData.ser";

    //unique key for saving a value into a map
    private static final String KEY_USER_ID = "id";
    private static final String KEY_USER_NAME = "name";
    private static final String KEY_USER_PHOTO_URL = "photoURL";
    /**
     * The photo is held outside the map and is not saved to file, so getUserPhoto returns null
     * until setKeyUserPhoto is called.
     */
    private static final String KEY_USER_PHOTO = "photo";
    private static final String KEY_LAST_FIRESTORE_READ = "lastFirestoreRead";
    private static final String KEY_LAST_FIRESTORE_WRITE = "lastFirestoreWrite";

    private Map<String, Object> map;

    /**
     * Typed Object, so setKeyUserPhoto accepts any value. getUserPhoto casts it to Drawable and
     * throws ClassCastException for any other type.
     */
    private static Object userPhoto;


    public UserID(Map<String, Object> map) {
        this.map = map;
    }


    public String getUserId() {
        return userID.map.get(KEY_USER_ID).toString();
    }

    public void setUserID(String userId) {
        userID.map.put(KEY_USER_ID, userId);
    }

    public String getUserName() {
        return (String) userID.map.get(KEY_USER_NAME).toString();
    }

    public void setUserName(String userName) {
        userID.map.put(KEY_USER_NAME, userName);
    }

    public String getUserPhotoUrl() {
        return (String) userID.map.get(KEY_USER_PHOTO_URL);
    }

    public void setKeyUserPhotoUrl(String userPhotoUrl) {
        userID.map.put(KEY_USER_PHOTO_URL, userPhotoUrl);
    }

    public Drawable getUserPhoto() {
        return (Drawable) userPhoto;
    }

    public void setKeyUserPhoto(Object drawable) {
        userPhoto = drawable;
    }

    public long getLastFirestoreRead() {
        return (long) userID.map.get(KEY_LAST_FIRESTORE_READ);
    }

    public void setLastFirestoreRead(long timeDiff) {
        userID.map.put(KEY_LAST_FIRESTORE_READ, timeDiff);
    }

    public long getLastFirestoreWrite() {
        return (long) userID.map.get(KEY_LAST_FIRESTORE_WRITE);
    }

    public void setLastFirestoreWrite(long timeDiff) {
        userID.map.put(KEY_LAST_FIRESTORE_WRITE, timeDiff);
    }



    public synchronized static void saveToFileData(Context context) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream os = new ObjectOutputStream(bytes)) {
            os.writeObject(UserID.userID);
            os.close();
            // The file is opened only once the whole object is serialized, so a failed save
            // keeps the stored copy.
            try (FileOutputStream fos = context.openFileOutput(FILENAMEDATA, Context.MODE_PRIVATE)) {
                fos.write(bytes.toByteArray());
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ConcurrentModificationException e) {
            FirebaseCrashlytics.getInstance().log("UserID.saveToFileData again produced ConcurrentModificationException");
            e.printStackTrace();
        }
    }


    /**
     * Replaces the static instance with the stored one. If the file is missing or unreadable, the
     * current instance, initially the defaults, is returned. Because the accessors always go
     * through userID, objects obtained before the read still see the loaded values.
     */
    public synchronized static UserID readFromFileData(Context context) {
        try (FileInputStream fis = context.openFileInput(FILENAMEDATA);
             ObjectInputStream is = new ObjectInputStream(fis)) {
            UserID.userID = (UserID) is.readObject();
            is.close();
            fis.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return userID;
    }
}
