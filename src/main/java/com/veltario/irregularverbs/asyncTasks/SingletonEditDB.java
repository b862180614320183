/*
 * Runs the shared database-edit task one at a time. The first getInstance call creates the
 * instance under a class lock and starts a SyncEditDB, and cancelTask stops the current one.
 */
package com.veltario.irregularverbs.asyncTasks;

import android.content.Context;
import android.widget.Toast;

public class SingletonEditDB {

    private static volatile SingletonEditDB instance = null;
    private static SyncEditDB syncEditDB;

    public static SingletonEditDB getInstance(Context context, String message, Toast toast) {
        if (instance == null) {
            synchronized (SingletonEditDB.class) {
                if (instance == null) {
                    instance = new SingletonEditDB();
                    syncEditDB = new SyncEditDB(context, toast);
                    syncEditDB.execute(message);
                }
            }
        }
        // A new message is only processed once the previous task has finished or been cancelled;
        // while that task is pending or running, the new message is dropped.
        if (syncEditDB.getStatus().toString().equals("FINISHED") || syncEditDB.isCancelled()) {
            syncEditDB = new SyncEditDB(context, toast);
            syncEditDB.execute(message);
        }
        return instance;
    }

    public void cancelTask() {
        if (syncEditDB == null) {
            return;
        }
        syncEditDB.cancel(false);
    }
}
