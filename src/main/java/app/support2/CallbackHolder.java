/*
 * One class carries many unrelated callback roles. Each method casts target to the type it needs,
 * so a holder must be built with the target that fits the callbacks it will receive. A wrong
 * target type surfaces as a ClassCastException only when that method runs. The int, Context and
 * Session constructors create or take the target and fix kind, which later steers createLoader. A
 * group of word helpers derives altered English word forms, drawing every random choice from a
 * Random target. getInstance and lookupInstance keep one process-wide holder built around a
 * preference store.
 */
package app.support2;

import measurement.Logger2;
import measurement.LogConfig;
import measurement.Session;
import measurement.Logging;

import app.main.UsageListener;
import app.main.AdRequestConfig;

import viewcompat.ViewRegistry;
import viewcompat.OnApplyWindowInsetsListener;
import viewcompat.InsetsImpl;
import viewcompat.WindowInsetsHolder;

import social.ActivityResultHandler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.veltario.irregularverbs.MainActivity;
import com.facebook.FacebookException;
import com.google.android.gms.internal.ads.zzane;
import com.google.android.gms.internal.ads.zzanj;
import com.google.android.gms.internal.ads.zzccf;
import com.google.android.gms.internal.ads.zzgah;
import com.google.android.gms.internal.measurement.zzr;
import com.revenuecat.purchases.CustomerInfo;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback;

import tasks.UiTask;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.WeakHashMap;

import loaders.Factory;
import loaders.LoaderArgs;
import loaders.AssetDataFetcher;
import loaders.Fetcher;
import loaders.Loader;

import widget.WidgetListener;

import fragments.FragmentRecord;
import fragments.FragmentHost;

import menu.ActionMenu;
import menu.MenuCallback;

import results.ActivityResultListener;

import concurrent.FutureResult;

// Shared callback implementation: kind selects the variant, target holds the object each callback works on.
public final class CallbackHolder implements OnApplyWindowInsetsListener, zzr, ReceiveCustomerInfoCallback, functions.Callback, zzane, ActivityResultHandler, zzgah, WidgetListener, Factory, Fetcher, MenuCallback, ActivityResultListener, UsageListener {
    /**
     * Cast unchecked on each use; it is null after the (int, boolean) constructor until a caller
     * assigns it.
     */
    public Object target;

    /**
     * Created lazily under the class lock by lookupInstance; once set, it is returned for every
     * later call whatever Context is passed.
     */
    public static CallbackHolder sInstance;
    /**
     * Fixed at construction; 0 marks a preference-store target, 2 a Session target, and 11, 12 and
     * 15 pick special branches.
     */
    public final int kind;

    /**
     * Builds the preference store for c, then calls load before cleanUp on it, so cleanup works on
     * the loaded state.
     */
    public CallbackHolder(Context c) {
        this.kind = 0;
        PreferenceStore p = PreferenceStore.from(c);
        this.target = p;
        p.load();
        p.cleanUp();
    }

    /**
     * Picks a suffix from i modulo 3: 0 appends "en", 1 appends "ed", and 2 doubles a trailing
     * consonant before "en" or else appends "n". For example, i=5 with "bit" gives remainder 2 and
     * "bitten", while "see" gives "seen". A negative i gives a negative remainder and reaches the
     * final "n" return.
     */
    public static String fakeParticiple(int i, String word) {
        int tense = i % 3;
        if (tense == 0) {
            return word + "en";
        }
        if (tense == 1) {
            return word + "ed";
        }
        if (tense == 2) {
            // For remainder 2, word must be non-empty, since its last character is read.
            char last = word.charAt(word.length() - 1);
            // The consonant list includes y; vowels, digits and punctuation fall to the plain "n"
            // suffix.
            if ("bcdfghjklmnpqrstvwxyz".indexOf(Character.toLowerCase(last)) >= 0) {
                return word + last + "en";
            } else {
                return word + "n";
            }
        }
        return word + "n";
    }

    /**
     * Goes through the application context, so the singleton's store is built from it rather than
     * from the caller's context.
     */
    public static synchronized CallbackHolder getInstance(Context ctx) {
        return lookupInstance(ctx.getApplicationContext());
    }

    /**
     * Shares the class lock with getInstance, so two threads cannot both create an instance; ctx
     * matters only on the first call.
     */
    public static synchronized CallbackHolder lookupInstance(Context ctx) {
        if (sInstance != null) {
            return sInstance;
        }
        return sInstance = new CallbackHolder(ctx);
    }

    @Override
    public com.bumptech.glide.load.data.d_2 createDataFetcher(AssetManager am, String path) {
        return new com.bumptech.glide.load.data.j(am, path, 0);
    }

    @Override
    public Object apply(Object input) {
        Object[] args = {input};
        return ((lambdas.ArgsFunction) ((wrappers.Holder) target).function).apply(args);
    }

    @Override
    public void onUpdate() {
        ((MainActivity) target).runOnUiThread(new actions.Task2(this, 11));
    }

    @Override
    public void finishWithResult(Bundle r, FacebookException error) {
        Activity host = ((social.ActivityHost) target).getHostActivity();
        Intent intent = new Intent();
        // A null bundle becomes an empty one, so the result intent is still built with (empty)
        // extras.
        if (r == null) {
            r = new Bundle();
        }
        intent.putExtras(r);
        // -1 is RESULT_OK and 0 is RESULT_CANCELED; any error reports the result as cancelled.
        host.setResult(error == null ? -1 : 0, intent);
        host.finish();
    }

    /**
     * Maps lowercase a, e, i, o and u to a different vowel chosen by the Random target. Here i
     * picks one of four with equal odds and the others pick one of two. Any other character,
     * uppercase vowels included, comes back unchanged, which is why callers lowercase first.
     */
    public char vowelSubstitute(char ch) {
        Random rng = (Random) target;
        if (ch == 'a') return rng.nextBoolean() ? 'e' : 'o';
        if (ch == 'e') return rng.nextBoolean() ? 'a' : 'i';
        if (ch == 'i') {
            int r = rng.nextInt(4);
            if (r == 0) {
                return 'e';
            } else if (r == 1) {
                return 'a';
            } else if (r == 2) {
                return 'o';
            } else {
                return 'y';
            }
        }
        if (ch == 'o') return rng.nextBoolean() ? 'u' : 'a';
        if (ch == 'u') return rng.nextBoolean() ? 'o' : 'a';
        return ch;
    }

    @Override
    public void handlePermissionResult(Object obj) {
        Map<String, Boolean> result = (Map<String, Boolean>) obj;
        // The key set and values come from the same map, so names and grant flags line up index by
        // index.
        String[] permissions = result.keySet().toArray(new String[0]);
        ArrayList<Boolean> grantResults = new ArrayList(result.values());
        int[] intGrantResults = new int[grantResults.size()];
        for (int i = 0; i < grantResults.size(); i++) {
            intGrantResults[i] = grantResults.get(i).booleanValue() ? 0 : -1;
        }
        FragmentHost host = (FragmentHost) this.target;
        // pollFirst removes the record, so each result is matched once to the oldest request; an
        // empty queue gives null and only a warning.
        FragmentRecord fragmentRecord = (FragmentRecord) host.launchedFragments.pollFirst();
        if (fragmentRecord == null) {
            Log.w("FragmentManager", "No permissions were requested for " + this);
        } else {
            String str = fragmentRecord.who;
            // If no fragment is stored under the who key, the result is dropped with a warning.
            Fragment fragment = (Fragment) host.fragmentStore.findFragmentByWho(str);
            if (fragment == null) {
                Log.w("FragmentManager", "Permission request result delivered for unknown Fragment " + str);
            } else {
                fragment.onRequestPermissionsResult(fragmentRecord.requestCode, permissions, intGrantResults);
            }
        }
    }

    @Override
    public void onTrigger(String who) {
        ((MainActivity) this.target).runOnUiThread(new UiTask(15, this, who));
    }

    /**
     * Collects every replacement for each listed digraph found in word and returns one candidate
     * at random. Only the first occurrence of each digraph is used, matched case-insensitively.
     * For example, "bought" matches "ou" and "gh", giving "bught", "boght" and "bout". A word with
     * no listed digraph comes back unchanged.
     */
    public String spellingVariant(String word) {
        Map<String, String[]> variants = new HashMap<>();
        variants.put("ea", new String[]{"e", "a"});
        variants.put("ee", new String[]{"e"});
        variants.put("oo", new String[]{"u", "o"});
        variants.put("ou", new String[]{"u", "o"});
        variants.put("ow", new String[]{"o"});
        variants.put("ie", new String[]{"i", "e"});
        variants.put("ei", new String[]{"i"});
        variants.put("au", new String[]{"o"});
        variants.put("gh", new String[]{""});
        variants.put("ph", new String[]{"f"});
        List<String> candidates = new ArrayList<>();
        for (Map.Entry<String, String[]> entry : variants.entrySet()) {
            String pattern = entry.getKey();
            String[] replacements = entry.getValue();
            // The index comes from the lowercased word but slicing uses the original, so letters
            // outside the replaced pair keep their case.
            int idx = word.toLowerCase().indexOf(pattern);
            if (idx >= 0) {
                for (String repl : replacements) {
                    String variant = word.substring(0, idx) + repl + word.substring(idx + pattern.length());
                    candidates.add(variant);
                }
            }
        }
        if (candidates.isEmpty()) {
            return word;
        } else {
            // Each candidate is equally likely, so a digraph with two replacements is twice as
            // likely to be applied as one with a single replacement.
            return candidates.get((((Random) this.target).nextInt(candidates.size())));
        }
    }

    @Override
    public WindowInsetsHolder onApplyWindowInsets(View v, WindowInsetsHolder insets) {
        coordinator.CoordinatorHost c = (coordinator.CoordinatorHost) this.target;
        if (!Objects.equals(c.mLastInsets, insets)) {
            c.mLastInsets = insets;
            InsetsImpl s = insets.impl;
            int topInset = insets.getTopInset();
            c.mDrawStatusBarBackground = topInset > 0;
            // Drawing is skipped only when there is no status-bar background to paint and no view
            // background.
            c.setWillNotDraw(!c.mDrawStatusBarBackground && c.getBackground() == null);
            if (!s.isConsumed()) {
                int childCount = c.getChildCount();
                int i = 0;
                // Each child that fits system windows and has a behavior is given the insets; it
                // stops at the first behavior that consumes them.
                while (i < childCount) {
                    View child = c.getChildAt(i);
                    WeakHashMap registry = ViewRegistry.views;
                    coordinator.Behavior behavior = ((coordinator.LayoutParams) child.getLayoutParams()).behavior;
                    // The assignment inside the condition feeds each behavior the insets returned
                    // by the previous one. Children that do not fit system windows, or have no
                    // behavior, are passed over.
                    if (!child.getFitsSystemWindows() || behavior == null || !(insets = behavior.onApplyWindowInsets(c, child, insets)).impl.isConsumed()) {
                        i++;
                    } else {
                        break;
                    }
                }
            }
            // Layout is requested after any change of insets, even when no child consumed them.
            c.requestLayout();
        }
        // Insets are returned as the children's behaviors left them.
        return insets;
    }

    /**
     * Changes one inner vowel to a different vowel, trying positions in random order; words of
     * three letters or fewer come back untouched. For example, "begin" has candidates at index 1
     * (e) and index 3 (i). If index 3 is tried first and becomes o, the result is "begon".
     */
    public String scrambleVowel(String word) {
        if (word.length() <= 3) return word;
        char[] arr = word.toCharArray();
        ArrayList<Integer> candidates = new ArrayList<>();
        for (int i = 1; i < arr.length - 1; i++) {
            // The first and last letters are never candidates, and for a word ending in "ed" the e
            // of that ending is kept too.
            if ((!word.endsWith("ed") || i != word.length() - 2) && "aeiou".indexOf(Character.toLowerCase(arr[i])) >= 0) {
                candidates.add(i);
            }
        }

        Collections.shuffle(candidates, (Random) target);
        for (int idx : candidates) {
            char orig = arr[idx];
            char sub = vowelSubstitute(Character.toLowerCase(orig));
            // Substitution runs on the lowercase form, and an uppercase original gets its case
            // back.
            if (Character.isUpperCase(orig)) sub = Character.toUpperCase(sub);
            if (sub != orig) {
                arr[idx] = sub;
                return new String(arr);
            }
        }

        for (int i = 1; i < arr.length - 1; i++) {
            if ((!word.endsWith("ed") || i != word.length() - 2) && "aeiou".indexOf(Character.toLowerCase(arr[i])) >= 0) {
                char orig = arr[i];
                char sub = vowelSubstitute(Character.toLowerCase(orig));
                if (Character.isUpperCase(orig)) sub = Character.toUpperCase(sub);
                if (sub != orig) {
                    arr[i] = sub;
                    return new String(arr);
                }
            }
        }

        // Reached only when neither loop changed a vowel; falls back to a digraph respelling. For
        // example, "nymph" has no inner a, e, i, o or u and becomes "nymf".
        String variant = spellingVariant(word);
        if (!variant.equals(word)) return variant;

        return word;
    }

    /**
     * Creates the target that kind calls for: 11 gets an empty HashMap, 12 a Handler on the main
     * looper, and any other value a new Random.
     */
    public CallbackHolder(int kind) {
        this.kind = kind;
        switch (kind) {
            case 11:
                this.target = new HashMap<>();
                return;
            case 12:
                Looper looper = Looper.getMainLooper();
                Handler tmp;
                // From API 28 the factory supplies an asynchronous Handler. Older versions reach
                // the three-argument Handler constructor by reflection, passing true as its last
                // argument.
                if (Build.VERSION.SDK_INT >= 28) {
                    tmp = handlers.AsyncHandlerFactory.createAsync(looper);
                } else {
                    try {
                        tmp = (Handler) Handler.class.getDeclaredConstructor(Looper.class, Handler.Callback.class, Boolean.TYPE).newInstance(looper, null, true);
                    } catch (IllegalAccessException | InstantiationException | NoSuchMethodException e) {
                        Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e);
                        tmp = new Handler(looper);
                    } catch (InvocationTargetException e) {
                        Throwable cause = e.getCause();
                        if (cause instanceof RuntimeException) {
                            throw (RuntimeException) cause;
                        }
                        if (cause instanceof Error) {
                            throw (Error) cause;
                        }
                        throw new RuntimeException(cause);
                    }
                }
                this.target = tmp;
                return;
            default:
                this.target = new Random();
                return;
        }
    }

    // Leaves target unset.
    public CallbackHolder(int kind, boolean withoutTarget) {
        this.kind = kind;
    }

    public CallbackHolder(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * kind 2 pairs with the Session target that the logging zza casts.
     */
    public CallbackHolder(Session session) {
        this.kind = 2;
        this.target = session;
    }

    @Override
    public Loader createLoader(LoaderArgs args) {
        switch(this.kind) {
            case 15: {
                return new AssetDataFetcher(0, ((AssetManager)this.target), this);
            }
            default: {
                return new AssetDataFetcher(((Context)this.target), args.build(Integer.class, AssetFileDescriptor.class));
            }
        }
    }

    @Override
    public boolean onMenuItemSelected(ActionMenu actionMenu, MenuItem menuItem) {
        screens.MenuListener listener = (screens.MenuListener) ((navigation.MenuOwner) this.target).listener;
        boolean handled = false;
        if (listener != null) {
            screens.Screen screen = listener.screen;
            if (menuItem.getItemId() == 2131230780) {
                screen.handleMenuAction();
                handled = true;
            }
        }
        return handled;
    }

    @Override
    public void onMenuModeChange(ActionMenu actionMenu) {
    }

    public void removeViewAt(int index) {
        // The child's detach notification runs and its animation is cleared before the view is
        // removed. An empty index skips both, but the removal call still runs.
        RecyclerView recyclerView = (RecyclerView) this.target;
        View child = recyclerView.getChildAt(index);
        if (child != null) {
            recyclerView.onChildDetachedFromWindow(child);
            child.clearAnimation();
        }
        recyclerView.removeViewAt(index);
    }

    @Override
    public void onReceived(CustomerInfo info) {
        // Passes the received customer info, together with the AdRequestConfig target, to that
        // class's static applyCustomerInfo.
        AdRequestConfig.applyCustomerInfo(((AdRequestConfig)this.target), info);
    }

    @Override
    public void onError(PurchasesError error) {
    }


    /**
     * Holds this object's monitor and the store's lock while clearing. The finally block releases
     * the lock even if the edit throws.
     */
    public synchronized void clearPreferences() {
        PreferenceStore s = (PreferenceStore)this.target;
        s.lock.lock();
        try {
            s.preferences.edit().clear().apply();
        }
        finally {
            s.lock.unlock();
        }
    }

    @Override
    public FutureResult zza() {
        return (((adloader.AdManager)this.target).requestAd(((adloader.AdManager)this.target).adConfig, null, "BANNER", null, null).zzc());
    }


    @Override
    public void zza(zzanj response) {
        ((zzccf)this.target).zzd(response);
    }

    @Override
    public void zza(int effort, String message, List args, boolean reversed, boolean extraInfo) {
        Logger2 logger;
        // Subtracting one maps effort 1 to debug, 2 to error, 4 to verbose and 5 to warning;
        // effort 3 and any other value fall to info.
        switch((effort - 1)) {
            case 0: {
                LogConfig config = ((Logging)((Session)this.target).owner).logConfig;
                // Each branch calls ensureInitialized on the config before reading a logger field
                // from it.
                Logging.ensureInitialized(config);
                logger = config.debug;
                break;
            }
            case 1: {
                // reversed wins over extraInfo: reversed selects the service logger; otherwise
                // extraInfo picks the monitored logger over the plain one.
                if(reversed) {
                    LogConfig config = ((Logging)((Session)this.target).owner).logConfig;
                    Logging.ensureInitialized(config);
                    logger = config.errorService;
                }
                else if(!extraInfo) {
                    LogConfig config = ((Logging)((Session)this.target).owner).logConfig;
                    Logging.ensureInitialized(config);
                    logger = config.error;
                }
                else {
                    LogConfig config = ((Logging)((Session)this.target).owner).logConfig;
                    Logging.ensureInitialized(config);
                    logger = config.errorMonitored;
                }

                break;
            }
            case 3: {
                LogConfig config = ((Logging)((Session)this.target).owner).logConfig;
                Logging.ensureInitialized(config);
                logger = config.verbose;
                break;
            }
            case 4: {
                // Same three-way choice as for errors, applied to the warning loggers.
                if(reversed) {
                    LogConfig config = ((Logging)((Session)this.target).owner).logConfig;
                    Logging.ensureInitialized(config);
                    logger = config.warningService;
                }
                else if(!extraInfo) {
                    LogConfig config = ((Logging)((Session)this.target).owner).logConfig;
                    Logging.ensureInitialized(config);
                    logger = config.warning;
                }
                else {
                    LogConfig config = ((Logging)((Session)this.target).owner).logConfig;
                    Logging.ensureInitialized(config);
                    logger = config.warningMonitored;
                }

                break;
            }
            default: {
                LogConfig config = ((Logging)((Session)this.target).owner).logConfig;
                Logging.ensureInitialized(config);
                logger = config.info;
                break;
            }
        }

        // Arguments go to the overload that matches their count, and the three-argument form takes
        // message first. An empty list, or more than three arguments, logs message alone and drops
        // the extras.
        switch(args.size()) {
            case 1: {
                logger.logWithArg(args.get(0), message);
                return;
            }
            case 2: {
                logger.logWithTwoArgs(args.get(0), message, args.get(1));
                return;
            }
            case 3: {
                logger.logWithThreeArgs(message, args.get(0), args.get(1), args.get(2));
                return;
            }
            default:
                logger.log(message);
                return;
        }
    }
}
