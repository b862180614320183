package app.main;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.MutableLiveData;

import app.paywall.SubscriptionDismissListener;
import app.practice.Language;

import billing.RestoreCallback;

import com.revenuecat.purchases.CustomerInfo;
import com.revenuecat.purchases.EntitlementInfo;
import com.revenuecat.purchases.Purchases;

import user.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The user's settings, kept in one preferences file: reminders (switch and weekly grid), the
 * translation language, sound, vibration, the selected voice, the intro flags, the rewarded unlocks
 * and the premium state as the billing side last reported it. Every screen reads the one shared
 * instance; a new instance reads back what an earlier one wrote.
 * The kind constructor serves the ad request role and the object constructor holds the speaker
 * that plays now; neither touches the settings.
 */
public final class AdRequestConfig implements SubscriptionDismissListener {
    public static final String PREFS_NAME = "SettingsPrefs";
    // The reminder grid has one row per day (Sunday first) and one cell per two hours (0, 2 … 22).
    public static final int DAYS = 7;
    public static final int SLOTS = 12;
    // A rewarded or gifted unlock lasts one hour from the moment it was granted.
    public static final long UNLOCK_MILLIS = 60 * 60 * 1000L;

    public static AdRequestConfig instance;

    public final int kind;
    public Object speaker;
    public final Context context;
    // The settings file. Callers reach it under each of these names.
    public final SharedPreferences prefs, preferences, sharedPreference;
    // Products the billing side reported as bought, by product id ("examples", "hint", "tests" …).
    public final HashMap<String, Boolean> features = new HashMap<>();
    // Fires with the premium state whenever the billing side reports a change.
    public final MutableLiveData<Boolean> changes = new MutableLiveData<>();
    // The store (RevenueCat) that the application configured at start; null when it did not.
    public final Purchases purchases;
    // True once the store has answered the customer info since this instance was made.
    public boolean ready;

    public AdRequestConfig(int kind) {
        this.kind = kind;
        this.context = null;
        this.prefs = this.preferences = this.sharedPreference = null;
        this.purchases = null;
    }

    public AdRequestConfig(Object speaker) {
        this(0);
        this.speaker = speaker;
    }

    private AdRequestConfig(Context context) {
        this.kind = 0;
        this.context = context.getApplicationContext();
        this.prefs = this.preferences = this.sharedPreference =
                this.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        for (String key : prefs.getAll().keySet()) {
            if (key.startsWith("purchased_")) {
                features.put(key.substring("purchased_".length()), prefs.getBoolean(key, false));
            }
        }
        changes.setValue(isPremium());
        // The premium state is asked of the store at once; its answer lands in applyCustomerInfo.
        this.purchases = Purchases.isConfigured() ? Purchases.getSharedInstance() : null;
        if (purchases != null) {
            purchases.getCustomerInfo(new RestoreCallback(this, null));
        }
    }

    // In the speaker role over a dialog (the voice picker), the subscription sheet closes the dialog.
    @Override
    public void onDismissRequested() {
        ((Dialog) speaker).dismiss();
    }

    public static synchronized AdRequestConfig getInstance(Context context) {
        if (instance == null) {
            instance = new AdRequestConfig(context);
        }
        return instance;
    }

    public static AdRequestConfig get(Context context) {
        return getInstance(context);
    }

    public static AdRequestConfig from(Context context) {
        return getInstance(context);
    }

    public static AdRequestConfig load(Context context) {
        return getInstance(context);
    }

    public static AdRequestConfig b(Context context) {
        return getInstance(context);
    }

    public static AdRequestConfig instanceFor(Context context) {
        return getInstance(context);
    }

    // ─── Premium, as stored from the last customer info ───────────────────

    public boolean isPremium() {
        return prefs.getBoolean("premium", false);
    }

    // The store has answered at least once, so isPremium is its word and not only the stored one.
    public boolean isReady() {
        return ready;
    }

    /**
     * Stores what the store reports: premium while the "premium" entitlement is active, and every
     * other entitlement as a bought feature under its id. Observers of changes hear the new state.
     */
    public static void applyCustomerInfo(AdRequestConfig settings, CustomerInfo info) {
        SharedPreferences.Editor editor = settings.prefs.edit();
        boolean premium = false;
        for (EntitlementInfo entitlement : info.getEntitlements().getAll().values()) {
            if ("premium".equals(entitlement.getIdentifier())) {
                premium = entitlement.isActive();
            } else {
                settings.features.put(entitlement.getIdentifier(), entitlement.isActive());
                editor.putBoolean("purchased_" + entitlement.getIdentifier(), entitlement.isActive());
            }
        }
        editor.putBoolean("premium", premium).apply();
        settings.ready = true;
        settings.changes.setValue(premium);
    }

    // The progress goes to the cloud backup for a premium user who has signed in.
    public boolean isSyncEnabled() {
        return isPremium() && !UserInfo.getId().isEmpty();
    }

    // The drawer shows the subscribed state (and the cloud backup that comes with it) while premium.
    public boolean isSignedIn() {
        return isPremium();
    }

    public boolean isAdsEnabled() {
        return !isPremium() && !Boolean.TRUE.equals(features.get("no_ads"));
    }

    // Full hints come with premium or with the bought "hint" product.
    public boolean isHintsEnabled() {
        return isPremium() || Boolean.TRUE.equals(features.get("hint"));
    }

    /**
     * True within an hour of the last grant of this feature (1 pronunciation, 2 examples,
     * 3 practice, 4 tests), see AppRepository2.markDone.
     */
    public boolean isUnlocked(int feature) {
        long grantedAt = prefs.getLong("unlock_" + feature, 0L);
        return grantedAt > 0 && System.currentTimeMillis() - grantedAt < UNLOCK_MILLIS;
    }

    // ─── Reminders ──────────────────────────────────────────────────────────

    public boolean isNotificationsEnabled() {
        return prefs.getBoolean("notifications", true);
    }

    public void setNotificationsEnabled(boolean enabled) {
        prefs.edit().putBoolean("notifications", enabled).apply();
    }

    /**
     * The weekly grid, 7 rows of 12 flags; a fresh install reminds at 18:00 every day. A copy is
     * returned, so the caller edits it freely and hands it to setSchedule.
     */
    public ArrayList<ArrayList<Boolean>> getSchedule() {
        String stored = prefs.getString("schedule", null);
        ArrayList<ArrayList<Boolean>> schedule = new ArrayList<>(DAYS);
        for (int day = 0; day < DAYS; day++) {
            ArrayList<Boolean> slots = new ArrayList<>(SLOTS);
            for (int slot = 0; slot < SLOTS; slot++) {
                int index = day * SLOTS + slot;
                slots.add(stored != null && stored.length() == DAYS * SLOTS
                        ? stored.charAt(index) == '1'
                        : slot == 9);
            }
            schedule.add(slots);
        }
        return schedule;
    }

    // Rows or cells missing from the list are stored as off.
    public void setSchedule(ArrayList<ArrayList<Boolean>> schedule) {
        StringBuilder sb = new StringBuilder(DAYS * SLOTS);
        for (int day = 0; day < DAYS; day++) {
            ArrayList<Boolean> slots = schedule != null && day < schedule.size() ? schedule.get(day) : null;
            for (int slot = 0; slot < SLOTS; slot++) {
                boolean on = slots != null && slot < slots.size() && Boolean.TRUE.equals(slots.get(slot));
                sb.append(on ? '1' : '0');
            }
        }
        prefs.edit().putString("schedule", sb.toString()).apply();
    }

    // ─── Translation language ───────────────────────────────────────────────

    // Null means English only: no translation is shown.
    public Language getLanguage() {
        String code = prefs.getString("language", null);
        if (code == null) return null;
        for (Language language : Language.values()) {
            if (language.code.equals(code)) return language;
        }
        return null;
    }

    public void setLanguage(Language language) {
        if (language == null) {
            prefs.edit().remove("language").apply();
        } else {
            prefs.edit().putString("language", language.code).apply();
        }
    }

    // ─── Voice ──────────────────────────────────────────────────────────────

    // A premium user always chooses; for others the picker runs in its first-run form until a
    // voice has been chosen.
    public boolean isFirstRun() {
        return isPremium() || !prefs.contains("selected_voice");
    }
}
