/*
 * Keeps one purchase check running at a time. The first getInstance call creates the instance
 * under a class lock and starts a SyncPurchase with the purchase list, and later calls start a new
 * one only when the previous task is finished or cancelled.
 */
package com.veltario.irregularverbs.asyncTasks;

import android.content.Context;
import android.widget.Toast;

public class SingletonPurchase {

    private static volatile SingletonPurchase instance = null;
    private static SyncPurchase syncPurchase;

    public static SingletonPurchase getInstance(Context context, String message, Toast toast) {
        if (instance == null) {
            synchronized (SingletonPurchase.class) {
                if (instance == null) {
                    instance = new SingletonPurchase();
                    syncPurchase = new SyncPurchase(context, toast);
                    syncPurchase.execute(message);
                }
            }
        }
        if (syncPurchase.getStatus().toString().equals("FINISHED") || syncPurchase.isCancelled()) {
            syncPurchase = new SyncPurchase(context, toast);
            syncPurchase.execute(message);
        }
        return instance;
    }

    /**
     * If the task has not finished yet, cancel(false) lets doInBackground run on, but AsyncTask
     * then skips onPostExecute, so no toast appears.
     */
    public void cancelTask() {
        if (syncPurchase == null) {
            return;
        }
        syncPurchase.cancel(false);
    }
}
