/*
 * Holds one value in el and acts as whichever callback or helper that value suits: each method
 * casts el to the type it needs, so it works only on an instance built around that type and
 * otherwise throws ClassCastException. The Object constructor stores the host, task, buffer or
 * other object a callback needs, the int constructor builds the collection the session methods use
 * as a table keyed by AppKey, and the no-arg form starts with el null until openTranslationDb
 * stores a database for loadTranslations. Synchronized methods share this instance's monitor, so
 * reopening the translation database never interleaves with a query.
 */
package app.store;

import measurement.ClickListener;
import measurement.LogConfig;
import measurement.LogEventTask;
import measurement.Logging;
import measurement.MeasurementHost;

import app.main.UsageListener;

import appevents.AppKey;
import appevents.SessionState;

import com.google.gson.internal.ObjectConstructor;
import com.google.gson.internal.UnsafeAllocator;

import androidx.core.view.accessibility.AccessibilityViewCommand;

import attribution.CountdownState;

import inappmessages.ErrorListener;
import inappmessages.Logger;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.android.billingclient.api.ProxyBillingActivityV2;
import com.veltario.irregularverbs.subscriptions.SubscriptionActivity;
import com.google.android.gms.internal.play_billing.zzc;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.speech.DatabaseHelper;

import devices.DeviceIds;

import app.tasks.DispatchTask;

import displays.ImpressionTask;
import displays.MessageDisplay;

import impressions.ImpressionCallbacks;

import listeners.SimpleListener;

import options.OptionKeys;

import app.dialog.TaskRunnable;

import validation.SdkChecks;

import mainscreen.MainHost;
import mainscreen.ReadyListener;

public final class SharedCallbackHolder implements SimpleListener, ClickListener, UsageListener, ObjectConstructor, ErrorListener, com.google.android.gms.common.internal.e_2, AccessibilityViewCommand, ActivityResultCallback, ReadyListener {
    /**
     * Its runtime type decides which methods work, e.g. SQLiteDatabase, HashMap of sessions,
     * ByteBuffer, Class, Bundle or a host activity.
     */
    public Object el;
    // el under the names callers read it by (the activity of the bug report, the subscription screen).
    public Object activity, delegate;
    /**
     * Written only inside getInstance's class lock; volatile lets the unlocked first check see a
     * fully built object.
     */
    public static volatile SharedCallbackHolder instance;

    /**
     * All three fields get the same reference; later writes to el, as in closeDatabase, do not
     * update activity or delegate.
     */
    public SharedCallbackHolder(Object o) {
        this.el = o;
        this.activity = this.delegate = o;
    }

    /**
     * 19 selects an ArrayList, any other value a HashMap, which the session methods cast el to.
     */
    public SharedCallbackHolder(int x) {
        switch (x) {
            case 19: {
                this.el = new ArrayList();
                break;
            }

            default: {
                this.el = new HashMap();
                break;
            }
        }
    }

    public SharedCallbackHolder() {}

    // Throws if the list has any element
    public static <T> void checkEmpty(List<T> list) {
        Iterator iterator = list.iterator();
        if (iterator.hasNext()) {
            throw OptionKeys.unexpectedElement(iterator);
        }
    }

    public static SharedCallbackHolder getInstance() {
        if (instance == null) {
            synchronized (SharedCallbackHolder.class) {
                // The second null check inside the lock stops two threads that both saw null from
                // creating two instances.
                if (instance == null) {
                    instance = new SharedCallbackHolder();
                }
            }
        }

        return instance;
    }

    @Override
    public void onFinish() {
        // Requires an ImpressionTask in el; the impression is reported only while the display
        // still has both a current message and callbacks, otherwise the timer end is ignored.
        ImpressionTask task = (ImpressionTask) this.el;
        MessageDisplay display = task.display;
        if (display.currentMessage != null && display.callbacks != null) {
            Logger.debug("Impression timer onFinish for: " + (String) task.display.currentMessage.metadata.id);
            ImpressionCallbacks callbacks = (ImpressionCallbacks) task.display.callbacks;
            callbacks.onImpression();
        }

    }

    @Override
    public void onUpdate() {
        // runOnUiThread runs the task at once when already on the UI thread and queues it
        // otherwise.
        TaskRunnable r = new TaskRunnable(this, 8);
        ((SubscriptionActivity) this.el).runOnUiThread(r);
    }

    /**
     * Closes only a held, still-open database but always nulls el, so a second call does nothing
     * and loadTranslations then returns an empty list.
     */
    public synchronized void closeDatabase() {
        if (this.el != null && ((SQLiteDatabase) this.el).isOpen()) {
            ((SQLiteDatabase) this.el).close();
        }

        this.el = null;
    }

    @Override
    public void logEvent(String appId, String event, Bundle params) {
        // A null or empty appId drops the event, writing a warning only when logging exists;
        // otherwise a LogEventTask is posted to the host's scheduler instead of logging inline.
        if (TextUtils.isEmpty(appId)) {
            Logging logging = ((MeasurementHost) this.el).logging;
            if (logging != null) {
                LogConfig config = logging.config;
                Logging.checkReady(config);
                config.warningLog.log(event, "AppId not known when logging event");
            }

        } else {
            ((MeasurementHost) this.el).scheduler().post(new LogEventTask(this, appId, event, params));
        }
    }

    @Override
    public boolean perform(View view, AccessibilityViewCommand.CommandArguments arguments) {
        DrawerLayout d = (DrawerLayout)this.el;
        // Handles the action only when the drawer view is open and not in lock mode 2,
        // DrawerLayout's locked-open mode; closing animates, and false tells the caller the action
        // was not handled.
        if (d.isDrawerOpen(view) && d.getDrawerLockMode(view) != 2) {
            d.closeDrawer(view, true);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onActivityResult(Object obj) {
        ActivityResult result = (ActivityResult) obj;
        ProxyBillingActivityV2 inner = (ProxyBillingActivityV2) this.el;
        Intent intent = result.getData();
        // The ResultReceiver gets the code read from the result intent, not the activity result
        // code, together with the intent's extras or null when there is no intent.
        int responseCodeFromIntent = zzc.zzh(intent, "ProxyBillingActivityV2").a;
        ResultReceiver resultReceiver = inner.J;
        if (resultReceiver != null) {
            Bundle bundle = intent == null ? null : intent.getExtras();
            resultReceiver.send(responseCodeFromIntent, bundle);
        }
        int resultCode = result.getResultCode();
        // Logs unless the result is RESULT_OK (-1) and that code is 0; the activity finishes
        // either way.
        if (resultCode != -1 || responseCodeFromIntent != 0) {
            zzc.zzn("ProxyBillingActivityV2", "External offer dialog finished with resultCode: " + resultCode + " and billing's responseCode: " + responseCodeFromIntent);
        }
        inner.finish();
    }

    @Override
    public void onTrigger(String offerings) {
        ((SubscriptionActivity) this.el).runOnUiThread(new DispatchTask(11, this, offerings));
    }

    public synchronized SessionState lookupSession(AppKey accessTokenAppId) {
        // Returns null for an unknown key without adding an entry, unlike getOrCreateSession.
        return (SessionState) ((HashMap) this.el).get(accessTokenAppId);
    }

    public synchronized int countSessions() {
        int count = 0;

        SessionState appEvents;
        // The sum sits in the for-update, so it runs after each next(): sessions with 3 and 5
        // events give 8, an empty map gives 0.
        for(Iterator iterator = ((HashMap) this.el).values().iterator();
            iterator.hasNext(); count += appEvents.eventCount()) {
            appEvents = (SessionState)iterator.next();
        }

        return count;
    }

    public short readShortAt(int index) {
        ByteBuffer inner = (ByteBuffer)this.el;
        short value;
        // The index is absolute and the position is not moved; with 6 bytes remaining, index 4
        // reads a short while index 5 returns -1.
        if (inner.remaining() - index >= 2) {
            value = inner.getShort(index);
        } else {
            value = -1;
        }

        return value;
    }

    @Override
    public Object construct() {
        Class clazz = (Class)this.el;

        try {
            // Allocates without running any constructor, so fields keep their defaults until Gson
            // fills them; failures are rethrown naming the class.
            return UnsafeAllocator.INSTANCE.newInstance(clazz);
        } catch (Exception ex) {
            throw new RuntimeException("Unable to create instance of " + String.valueOf(clazz) + ". Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.", ex);
        }
    }

    public String getProviderId() {
        Bundle bundle = (Bundle)this.el;
        // A null bundle or a missing key gives null.
        return bundle == null ? null : bundle.getString("com.google.firebase.auth.KEY_PROVIDER_ID");
    }

    public synchronized SessionState getOrCreateSession(AppKey accessTokenAppId) {
        SessionState session = (SessionState)((HashMap) this.el).get(accessTokenAppId);
        // On a miss a new SessionState is built with empty pending and sent lists, the context's
        // CountdownState and the device id, after checkInitialized; the session is put back in
        // both cases, so the returned object is the stored one.
        if (session == null) {
            HashSet sdkFlags = com.facebook.f_2.a;
            SdkChecks.checkInitialized();
            Context context = com.facebook.f_2.h;
            CountdownState countdownState = CountdownState.from(context);
            String deviceId = DeviceIds.getDeviceId(context);
            session = new SessionState();
            session.pendingEvents = new ArrayList<>();
            session.sentEvents = new ArrayList<>();
            session.countdownState = countdownState;
            session.deviceId = deviceId;
        }

        ((HashMap) this.el).put(accessTokenAppId, session);
        return session;
    }

    public synchronized Set getKeys() {
        // Live key view, not a copy: later map changes show through it, and the lock covers only
        // fetching it.
        return ((HashMap) this.el).keySet();
    }

    public synchronized List<String> loadTranslations(int irvRowId) {
        // No open database means no translations, e.g. after an English code.
        if (this.el == null) {
            return Collections.emptyList();
        }

        ArrayList<String> result = new ArrayList<>(2);
        String[] columns = new String[2];

        for (int i = 0; i < 2; i++) {
            // Builds translation_00 and translation_01.
            columns[i] = "translation_0" + i;
        }

        try (Cursor cursor = ((SQLiteDatabase) this.el).query(
                "translate",
                columns,
                "_id=?",
                new String[]{String.valueOf(irvRowId)},
                null,
                null,
                null
        )) {
            // A missing row gives an empty list; a missing column, null or empty value is skipped,
            // so the result has zero to two entries.
            if (cursor != null && cursor.moveToFirst()) {
                for (int i = 0; i < 2; i++) {
                    int columnIndex = cursor.getColumnIndex(columns[i]);
                    String value = (columnIndex >= 0 && !cursor.isNull(columnIndex))
                            ? cursor.getString(columnIndex)
                            : "";
                    if (!value.isEmpty()) {
                        result.add(value);
                    }
                }
            }
        }

        return result;
    }

    public synchronized void openTranslationDb(Context context, String rawLanguageCode) {
        // Closing first keeps at most one database open in el.
        closeDatabase();

        if (rawLanguageCode == null) {
            this.el = null;
            return;
        }

        // Locale.US keeps lowercasing independent of the device locale; " DE " becomes "de", while
        // null, blank or "en" leave el null.
        String languageCode = rawLanguageCode.trim().toLowerCase(Locale.US);
        if (languageCode.isEmpty() || "en".equals(languageCode)) {
            this.el = null;
            return;
        }

        String databasePath = DatabaseHelper.DATABASE_PATH;
        String databaseName = "irregular_verbs_02122025_translate_" + languageCode + ".db";
        // The code is appended to the file name before .db and the database is opened through
        // DatabaseHelper's getReadableDatabase.
        this.el = new DatabaseHelper(context, databaseName).getReadableDatabase();
    }

    public void setDrawerLocked(boolean z) {
        ((MainHost) this.el).drawer.setLocked(((MainHost) this.el).navigation, z);
    }
}
