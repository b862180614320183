/*
 * Persists app-usage counters and pending premium and in-app-review triggers in the "UsagePrefs"
 * preferences, and also serves as a one-shot payload stream, a credential builder and a tab
 * populator. The four Object fields store, holder, pending and session take a different type in
 * each role, and each method casts them to what it expects. Which constructor ran therefore
 * decides which methods can work. In the stream role, c must run before close, because close sends
 * the bytes that c saved in pending.
 */
package app.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import callbacks.ActionCallback;
import managers.MainWordTabManager;
import app.practice.ActivityKind;

import com.firebase.ui.auth.FirebaseUiException;
import com.google.android.material.tabs.TabLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import v8.b0_2;

import x8.W1_2;
import x8.W_2;

public final class UsageTracker implements W_2 {
    /**
     * Shared tracker that getInstance creates on its first call.
     */
    public static UsageTracker instance;
    /**
     * Set by close, reported by d, and passed into the credential by buildCredential.
     */
    public boolean closed;
    /**
     * Holds the preferences in the usage role, a String secret in the credential role, the adapter
     * in the tab role, and is cast to x8.b_2 by close.
     */
    public Object store;
    public Object holder;
    public Object pending;
    public Object session;
    // The usage preferences (store) and the analytics helper, under the names callers read them by.
    public Object prefs, preferences;
    public SharedPreferences sharedPreference;
    public Object analytics, events;
    // True while the in-app review flow is showing, so a second one is not started.
    public boolean reviewInProgress;

    /**
     * session gets a Calendar only when a positive last_session_time is stored, otherwise it stays
     * null; pending must be an AdRequestConfig for isFirstLaunchAdsDue.
     */
    public UsageTracker(Context context) {
        this.closed = false;
        SharedPreferences prefs = context.getSharedPreferences("UsagePrefs", Context.MODE_PRIVATE);
        this.store = prefs;
        this.prefs = this.preferences = this.sharedPreference = prefs;
        this.analytics = this.events = AnalyticsEvents.getInstance(context);
        this.holder = AdRequestConfig.getInstance(context);
        this.pending = AdRequestConfig.getInstance(context);
        long lastSession = prefs.getLong("last_session_time", 0L);
        if (lastSession > 0) {
            Calendar c = Calendar.getInstance();
            this.session = c;
            c.setTimeInMillis(lastSession);
        }
    }

    /**
     * Synchronized, so concurrent first calls still build a single tracker; later calls ignore
     * their context.
     */
    public static synchronized UsageTracker getInstance(Context context) {
        if (instance == null) {
            instance = new UsageTracker(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns 0 when the count was never written.
     */
    public int getDaysInUse() {
        return ((SharedPreferences) this.store).getInt("days_in_use", 0);
    }

    /**
     * Local midnight in the default time zone, so 14:30 today gives today's 00:00:00.000.
     */
    public static long startOfToday() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    public void recordRewardedWatch() {
        SharedPreferences prefs = (SharedPreferences) this.store;
        // apply updates the in-memory values at once, so the read below already sees newCount.
        int newCount = prefs.getInt("watch_rewarded_count", 0) + 1;
        prefs.edit().putInt("watch_rewarded_count", newCount).apply();

        int count = prefs.getInt("watch_rewarded_count", 0);
        // This method never sets premium_one_time_shown, so once two watches are counted this
        // condition stays true until other code sets the flag.
        boolean crossedFirst = count >= 2 && !prefs.getBoolean("premium_one_time_shown", false);
        int rawThreshold = prefs.getInt("premium_default_next_rewarded_threshold", 0);
        // A stored threshold of 0 or less falls back to 7: with flag set and threshold 0, count 5
        // does nothing and count 7 records the trigger.
        int effectiveThreshold = rawThreshold <= 0 ? 7 : rawThreshold;
        boolean crossedRecurrent = count >= effectiveThreshold;

        if (!crossedFirst && !crossedRecurrent) return;

        prefs.edit().putBoolean("premium_defer_once", true).apply();
        prefs.edit()
                .putString("premium_pending_trigger", "rewarded_unlock")
                .putLong("premium_pending_at", System.currentTimeMillis())
                .apply();
    }

    public void clearPremiumPending() {
        ((SharedPreferences) this.store).edit()
                .remove("premium_pending_trigger")
                .remove("premium_pending_at")
                .apply();
    }

    // True until the configured first-launch ads timeout (in minutes) has passed.
    public boolean isFirstLaunchAdsDue() {
        SharedPreferences prefs = (SharedPreferences) this.store;
        long first = prefs.getLong("first_launch_timestamp", 0L);
        if (first == 0L) return true;
        // Minutes become milliseconds, so 30 gives 1,800,000; a timeout of 0 makes this false as
        // soon as a timestamp exists.
        long timeoutMillis = ((SharedPreferences) ((AdRequestConfig) this.pending).prefs)
                .getInt("first_launch_ads_timeout", 0) * 60_000L;
        return (System.currentTimeMillis() - first) < timeoutMillis;
    }

    public void recordInAppReviewTrigger(String trigger) {
        SharedPreferences prefs = (SharedPreferences) this.store;
        // A null trigger is stored as "unknown"; the opportunity count rises by one in the same
        // edit.
        String t = trigger != null ? trigger : "unknown";
        prefs.edit()
                .putString("inapp_review_pending_trigger", t)
                .putLong("inapp_review_pending_at", System.currentTimeMillis())
                .putInt("inapp_review_opportunity_count",
                        prefs.getInt("inapp_review_opportunity_count", 0) + 1)
                .apply();
    }

    @Override
    public final W_2 a(v8.k_2 options) {
        // Returns itself and ignores the options.
        return this;
    }

    @Override
    public final void b(int numberOfMessages) {}

    /**
     * Reads the whole stream into a byte array kept in pending, wrapping an IOException in a
     * RuntimeException, then calls each listener in holder's list with that length.
     */
    @Override
    public final void c(C8.a_2 inputStream) {
        // Passed the condition that no payload has been saved yet.
        com.bumptech.glide.c_2.u("writePayload should not be called multiple times", this.pending == null);
        try {
            this.pending = F5.f_2.b(inputStream);
        } catch (IOException ex) {
            throw new RuntimeException(ex);
        }
        W1_2 streamListenerWrapper = (W1_2) this.holder;
        for (v8.i_2 actual : streamListenerWrapper.a) {
            actual.i(0);
        }
        // The same length is passed twice.
        long length = ((byte[]) this.pending).length;
        long length2 = ((byte[]) this.pending).length;
        for (v8.i_2 actual : streamListenerWrapper.a) {
            actual.j(0, length, length2);
        }
        long length3 = ((byte[]) this.pending).length;
        for (v8.i_2 actual : streamListenerWrapper.a) {
            actual.k(length3);
        }
        long length4 = ((byte[]) this.pending).length;
        for (v8.i_2 actual : streamListenerWrapper.a) {
            actual.l(length4);
        }
    }

    @Override
    public final void close() {
        this.closed = true;
        // Passed the condition that c has already stored a payload.
        com.bumptech.glide.c_2.u("Lack of request message. GET request is only supported for unary requests", ((byte[]) this.pending) != null);
        ((y8.j) ((x8.b_2) this.store)).o.s(((b0_2) this.session), (byte[]) this.pending);
        // Both references are dropped after sending, so pending and session no longer hold the
        // payload or its target.
        this.pending = null;
        this.session = null;
    }

    @Override
    public final boolean d() {
        return this.closed;
    }

    @Override
    public void flush() {}

    /**
     * Credential role: only session is set, and closed stays false.
     */
    public UsageTracker(d3.e_2 phoneAuthCredential) {
        this.session = phoneAuthCredential;
    }

    public UsageTracker() {}

    /**
     * With holder set and no credential, returns a result carrying FirebaseUiException(5);
     * otherwise session must be non-null, and the token (pending) and Twitter secret (store) are
     * checked before the full result is built.
     */
    public c3.d_2 buildCredential() {
        h6.d_2 firebaseAuth = (h6.d_2) this.holder;
        d3.e_2 authCredential = (d3.e_2) this.session;
        if (firebaseAuth != null && authCredential == null) {
            FirebaseUiException ex = new FirebaseUiException(5);
            return new c3.d_2(null, null, null, false, ex, firebaseAuth);
        }
        if (c3.c_2.e.contains(authCredential.a)
                && TextUtils.isEmpty((String) this.pending)) {
            throw new IllegalStateException("Token cannot be null when using a non-email provider.");
        }
        if (authCredential.a.equals("twitter.com")
                && TextUtils.isEmpty((String) this.store)) {
            throw new IllegalStateException("Secret cannot be null when using the Twitter provider.");
        }
        return new c3.d_2(
                authCredential,
                (String) this.pending,
                (String) this.store,
                this.closed,
                null,
                firebaseAuth);
    }

    /**
     * Rebuilds every tab from the adapter's item count, titling and iconing tab i from kinds[i],
     * so the kinds array needs at least count entries; a null adapter leaves no tabs.
     */
    public void populateTabs() {
        TabLayout tabLayout = (TabLayout) this.session;
        tabLayout.removeAllTabs();

        RecyclerView.Adapter adapter = (RecyclerView.Adapter) this.store;
        if (adapter == null) return;

        final int count = adapter.getItemCount();
        for (int i = 0; i < count; i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            ActionCallback outer = (ActionCallback) this.pending;
            MainWordTabManager controller = (MainWordTabManager) outer.target;
            ActivityKind[] kinds = (ActivityKind[]) outer.argument;
            String title = controller.activity.getString(kinds[i].titleRes);
            tab.setText(title);
            tab.setIcon(kinds[i].iconRes);

            // Insert the tab at the end without selecting it.
            tabLayout.addTab(tab, false);
        }

        if (count > 0) {
            int lastIndex = tabLayout.getTabCount() - 1;
            // Clamps the pager position to the last tab: pager at 5 with 3 tabs selects index 2.
            int restored = Math.min(
                    ((ViewPager2) this.holder).getCurrentItem(),
                    lastIndex);
            // Selects only when the position differs, so an already-correct tab is not reselected.
            if (restored != tabLayout.getSelectedTabPosition()) {
                tabLayout.selectTab(tabLayout.getTabAt(restored), true);
            }
        }
    }
}
