/*
 * Compares purchase values stored in the local purchases database against a comma-separated list
 * passed to execute, and revokes those missing from the list. doInBackground reads the purchases
 * row into a key-to-value map. For every non-empty value it asks isPurchased whether that value is
 * absent from the list, and each such purchase is cleared through UserData with a warning queued.
 * onPostExecute joins the queued warnings into one toast on the UI thread.
 */
package com.veltario.irregularverbs.asyncTasks;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.widget.Toast;

import com.veltario.irregularverbs.userData.UserData;
import com.veltario.irregularverbs.utilites.DatabaseHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SyncPurchase extends AsyncTask<String, Void, Void> {
    private Context context;

    private Toast toast;
    /**
     * Filled in doInBackground and read in onPostExecute, with one entry per revoked purchase.
     */
    private ArrayList<String> messageList = new ArrayList<>();

    public SyncPurchase(Context mContext, Toast toast) {
        this.context = mContext;
        this.toast = toast;
    }

    @Override
    protected Void doInBackground(String... strings) {
        // strings[0]: comma separated list of purchased items
        HashMap<String, String> mapPurchaseAppDataBase = new HashMap<>();

        // open the database of purchases
        DatabaseHelper databaseHelperPurchase = new DatabaseHelper(context,
                "irregular_verbs_purchases.db", 1);
        // Opened read-only; the clearing itself goes through UserData rather than this connection.
        SQLiteDatabase dbPurchase = databaseHelperPurchase.getReadableDatabase();

        @SuppressLint("Recycle")
        Cursor purchaseCursor = dbPurchase.query("purchases",
                null, null, null, null, null, null);


        // fill the data
        if (purchaseCursor.moveToFirst()) {
            // Only the first row is read; with an empty table the map stays empty and nothing is
            // revoked.
            mapPurchaseAppDataBase.put("premium",
                    purchaseCursor.getString(purchaseCursor.getColumnIndex("purchase_premium")));
            mapPurchaseAppDataBase.put("no_ads",
                    purchaseCursor.getString(purchaseCursor.getColumnIndex("purchase_no_ads")));
            mapPurchaseAppDataBase.put("hint",
                    purchaseCursor.getString(purchaseCursor.getColumnIndex("purchase_hint")));
            mapPurchaseAppDataBase.put("pronunciation",
                    purchaseCursor.getString(purchaseCursor.getColumnIndex("purchase_pronunciation")));
            mapPurchaseAppDataBase.put("examples",
                    purchaseCursor.getString(purchaseCursor.getColumnIndex("purchase_examples")));
            mapPurchaseAppDataBase.put("practice",
                    purchaseCursor.getString(purchaseCursor.getColumnIndex("purchase_practice")));
            mapPurchaseAppDataBase.put("practice_writing",
                    purchaseCursor.getString(purchaseCursor.getColumnIndex("purchase_practice_writing")));
            mapPurchaseAppDataBase.put("practice_context",
                    purchaseCursor.getString(purchaseCursor.getColumnIndex("purchase_practice_context")));
            mapPurchaseAppDataBase.put("tests",
                    purchaseCursor.getString(purchaseCursor.getColumnIndex("purchase_tests")));
            mapPurchaseAppDataBase.put("tests_writing_basic",
                    purchaseCursor.getString(purchaseCursor.getColumnIndex("purchase_tests_writing_basic")));
            mapPurchaseAppDataBase.put("tests_writing_advanced",
                    purchaseCursor.getString(purchaseCursor.getColumnIndex("purchase_tests_writing_advanced")));
            mapPurchaseAppDataBase.put("tests_context_basic",
                    purchaseCursor.getString(purchaseCursor.getColumnIndex("purchase_tests_context_basic")));
            mapPurchaseAppDataBase.put("tests_context_advanced",
                    purchaseCursor.getString(purchaseCursor.getColumnIndex("purchase_tests_context_advanced")));
        }
        purchaseCursor.close();
        databaseHelperPurchase.close();


        // Example: a stored premium value "sku_premium" with the list "sku_no_ads,sku_hint" makes
        // isPurchased return true, so premium is set to "" and a PREMIUM warning is queued.
        String[] arrayOfPurchases = strings[0].split(",");
        if (arrayOfPurchases.length >  0) {
            // HashMap iteration order is unspecified, so the warnings appear in no fixed order.
            for (Map.Entry item : mapPurchaseAppDataBase.entrySet()) {
                if (item.getValue() != null) {
                    // Empty stored values are skipped here, so purchases never recorded are not
                    // reported.
                    if (!((String) item.getValue()).equals("") && !isPurchased(arrayOfPurchases, ((String) item.getValue()))) {
                        UserData.userData.setPurchase(context, (String) item.getKey(), "");
                        messageList.add("There is something with your " + ((String) item.getKey()).toUpperCase() + " in-app-purchase");
                    }
                }
            }
        }

        return null;
    }

    /**
     * Returns true only when the stored value is a real entry (not null, "" or "empty") that
     * matches none of the list items exactly. The comparison is case-sensitive and items are not
     * trimmed, so "a, b" yields " b".
     */
    private boolean isPurchased(String[] arrayOfPurchases, String currentPurchase) {
        if (currentPurchase == null || currentPurchase.equals("") || currentPurchase.equals("empty")) {
            return false;
        } else {
            for (String arrayOfPurchase : arrayOfPurchases) {
                if (arrayOfPurchase.equals(currentPurchase)) {
                    return false;
                }
            }
            return true;
        }
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        if (messageList.size() > 0) {
            // Each warning ends with a newline, so two revocations give two lines in one long
            // toast.
            String message = "";
            for (String item : messageList) {
                message += item + "\n";
            }
            toast.setText(message);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.show();
        }
    }

}
