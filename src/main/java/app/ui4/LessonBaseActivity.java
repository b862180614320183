/*
 * Base screen for lessons: onCreate turns on edge-to-edge drawing, styles the system bars,
 * attaches the shared ad manager, registers back handling and prepares a notification-permission
 * launcher, and subclasses call the helpers later. setupToolbar installs a Toolbar as the app bar
 * through the compat delegate, then styles its title. The notification permission flow spans
 * requestNotificationPermission, PermissionResultCallback and onResume. They share three flags in
 * the UsageTracker preferences and the grantedAction and deniedAction fields. Some actions are
 * routed through the ad manager by runWhenAdsReady, and showBugReport pairs a window screenshot
 * with getLogs output for the feedback dialog.
 */
package app.ui4;

import ads.AdManager;
import adflow.AdDismissAction;
import bar.AppBar;
import base.ActivityDelegate;
import base.BaseCompatActivity;
import base.DecorActionBar;
import base.ToolbarBar;
import callbacks.InsetsListener;
import androidx.core.content.ContextCompat;
import androidx.activity.EdgeToEdge;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import app.dialog.FeedbackDialog;
import fragment.BackCallback;
import androidx.core.view.ViewCompat;
import app.store.SharedCallbackHolder;
import tasks.Task2;
import app.main.UsageTracker;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;

import androidx.appcompat.widget.Toolbar;

import com.veltario.irregularverbs.MainActivity;
import com.veltario.irregularverbs.R;

import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class LessonBaseActivity extends BaseCompatActivity {

    public BackCallback backPressedCallback;
    public SharedCallbackHolder bugReporter;
    public ActivityResultLauncher<String> permissionLauncher;
    /**
     * Set by requestNotificationPermission just before it launches the request;
     * PermissionResultCallback runs one of the pair and then nulls both.
     */
    public Runnable grantedAction;
    public Runnable deniedAction;
    /**
     * The process-wide AdManager.instance, assigned in onCreate; while it is null, runWhenAdsReady
     * runs actions at once.
     */
    public AdManager adManager;

    /**
     * Initializes and configures the toolbar with a title and optional subtitle.
     */
    public final void setupToolbar(int toolbarId, String title, String subtitle) {
        // Precondition: title must be non-null because it is tested with isEmpty below; an empty
        // title hides the title text, and a null subtitle leaves the subtitle untouched.
        Toolbar toolbar = findViewById(toolbarId);
        ActivityDelegate activity = getCompatDelegate();
        // The bar is only swapped when the delegate's host is an Activity; otherwise only the
        // title styling below runs on whatever getAppBar returns.
        if ((activity.host instanceof Activity)) {
            activity.ensureSubDecor();
            AppBar appCompatDelegate = activity.actionBar;
            // A bar supplied by the window decor cannot be replaced by a Toolbar, so the theme
            // must not request one.
            if ((appCompatDelegate instanceof DecorActionBar)) {
                throw new IllegalStateException("This Activity already has an action bar supplied by the window decor. Do not request Window.FEATURE_SUPPORT_ACTION_BAR and set windowActionBar to false in your theme to use a Toolbar instead.");
            }
            // The old menu inflater and bar are dropped before the new bar is built, so menus are
            // inflated again against the Toolbar.
            activity.menuInflater = null;
            if (appCompatDelegate != null) {
                appCompatDelegate.destroy();
            }
            activity.actionBar = null;
            if (toolbar != null) {
                Object context = activity.host;
                CharSequence windowTitle;

                // The window title comes from the Activity's getTitle when the host is an
                // Activity, and from the delegate's stored title otherwise.
                if ((context instanceof Activity)) {
                    windowTitle = ((Activity) context).getTitle();
                    appCompatDelegate = new ToolbarBar(toolbar, windowTitle, activity.windowCallback);
                    activity.actionBar = appCompatDelegate;
                } else {
                    windowTitle = activity.title;
                    appCompatDelegate = new ToolbarBar(toolbar, windowTitle, activity.windowCallback);
                    activity.actionBar = appCompatDelegate;
                }

                // Routes the window callback's toolbar hooks to the new bar's menu callback; with
                // no toolbar they are cleared instead.
                activity.windowCallback.toolbarCallback = ((ToolbarBar) appCompatDelegate).menuCallback;
                toolbar.setBackInvokedCallbackEnabled(true);
            } else {
                activity.windowCallback.toolbarCallback = null;
            }

            activity.invalidateMenu();
        }
        AppBar actionBar = getAppBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpEnabled(true);
            if (!title.isEmpty()) {
                actionBar.setTitleText(title);
                if (subtitle != null) {
                    actionBar.setSubtitleText(subtitle);
                }
                actionBar.setShowTitle(true);
            } else {
                actionBar.setShowTitle(false);
            }
        }
        // Flat bar: the same color resource the status bar gets in applyStatusBarStyle, and no
        // elevation.
        if (toolbar != null) {
            int surfaceColor = ContextCompat.getColor(this, 2131035432);
            toolbar.setBackgroundColor(surfaceColor);
            toolbar.setElevation(0);
        }
    }

    /**
     * With a manager, the action goes to showAd wrapped in AdDismissAction instead of running
     * here; only without one does it run immediately.
     */
    public final void runWhenAdsReady(Runnable action) {
        AdManager adManager = this.adManager;
        if (adManager != null) {
            adManager.showAd(this, new AdDismissAction(action));
            return;
        }
        action.run();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        this.bugReporter = new SharedCallbackHolder(this);
        // Light bars are chosen unless uiMode masked with 48 equals 32; for example 33 & 48 = 32
        // gives false and 17 & 48 = 16 gives true.
        applyStatusBarStyle((getResources().getConfiguration().uiMode & 48) != 32);
        AdManager adManager;
        // Creates the shared AdManager lazily under the class lock, so callers of this block get
        // the same instance.
        synchronized (AdManager.class) {
            if (AdManager.instance == null) {
                AdManager created = new AdManager(0);
                created.initialized = false;
                created.counter = 0;
                AdManager.instance = created;
            }
            adManager = AdManager.instance;
        }
        this.adManager = adManager;
        adManager.init(this, getString(2131820968));

        // Registered with this activity as lifecycle owner, so the callback is active only while
        // the activity is started and is removed when it is destroyed.
        BackCallback callback = new BackCallback(this, 1);
        this.backPressedCallback = callback;
        this.getOnBackPressedDispatcher().addCallback(this, callback);

        // Result launchers must be registered before the activity is started, which is why this
        // happens here and not in requestNotificationPermission.
        this.permissionLauncher = this.registerForActivityResult(new ActivityResultContracts.RequestPermission(), new PermissionResultCallback(this));
    }

    public void refreshAds() {
        runWhenAdsReady(new Task2(this, 10));
    }

    /**
     * By default there are no logs, so showBugReport sends an empty report text; subclasses can
     * override this with String key and value pairs.
     */
    public HashMap getLogs() {
        return null;
    }

    public int getNavBarColor() {
        return 2131034146;
    }

    /**
     * Takes a screenshot of the window and opens the feedback dialog with it and the logs.
     */
    public final void showBugReport() {
        // bugReporter is created in onCreate, so calling this earlier throws NullPointerException.
        SharedCallbackHolder reporter = bugReporter;
        HashMap logs = getLogs();
        LessonBaseActivity activity = (LessonBaseActivity) reporter.activity;
        View rootView = activity.getWindow().getDecorView().getRootView();
        // The drawing cache is switched on only long enough to build the bitmap from it.
        rootView.setDrawingCacheEnabled(true);
        Bitmap screenshot = Bitmap.createBitmap(rootView.getDrawingCache());
        rootView.setDrawingCacheEnabled(false);
        StringBuilder builder = new StringBuilder();
        // Each entry becomes a "key: value" line under a "Logs:" header, and the casts throw for
        // non-String keys or values; null or empty logs give an empty report.
        if (logs != null && !logs.isEmpty()) {
            builder.append("Logs:\n");
            for (Map.Entry entry : (Set<Map.Entry>) logs.entrySet()) {
                builder.append((String) entry.getKey());
                builder.append(": ");
                builder.append((String) entry.getValue());
                builder.append("\n");
            }
        }
        String report = builder.toString();
        new FeedbackDialog(activity, screenshot, report).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in setupToolbar takes the normal back path, so backPressedCallback
        // sees it too.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Re-applies the bar style each time the menu is prepared, using the same uiMode test as
        // onCreate.
        applyStatusBarStyle((getResources().getConfiguration().uiMode & 48) != 32);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        UsageTracker tracker = UsageTracker.getInstance(this);
        SharedPreferences prefs = (SharedPreferences) tracker.prefs;
        // Clears a stale in-flight flag; while the flag is set, requestNotificationPermission
        // returns without running either action.
        if (!prefs.getBoolean("post_notif_permission_in_flight", false)) {
            return;
        }
        SharedPreferences localPrefs = (SharedPreferences) tracker.prefs;
        long requestTime = localPrefs.getLong("post_notif_permission_request_started_at", 0L);
        // A missing or non-positive start time cannot be aged, so the flag is cleared at once.
        if (requestTime <= 0L) {
            localPrefs.edit().putBoolean("post_notif_permission_in_flight", false).apply();
            return;
        }
        long timeSinceRequest = System.currentTimeMillis() - requestTime;
        long fiveMinutes = 300000L;
        // Example: a request started 360000 ms ago reaches the 300000 ms limit and is cleared,
        // while one started 120000 ms ago stays in flight.
        if (timeSinceRequest >= fiveMinutes) {
            localPrefs.edit().putBoolean("post_notif_permission_in_flight", false).apply();
        }
    }

    public final void applyStatusBarStyle(boolean lightBars) {
        Window window = getWindow();
        window.setStatusBarColor(ContextCompat.getColor(this, 2131035432));
        window.setNavigationBarColor(ContextCompat.getColor(this, getNavBarColor()));
        // On API 30 and later only appearance bit 8 changes, because the mask is 8: light bars set
        // it, dark bars clear it, and other appearance bits are kept.
        if (Build.VERSION.SDK_INT >= 30) {
            WindowInsetsController insetsController = window.getInsetsController();
            if (insetsController != null) {
                insetsController.setSystemBarsAppearance(lightBars ? 8 : 0, 8);
            }
        } else {
            int visibility = window.getDecorView().getSystemUiVisibility();
            // Older versions edit visibility flags: light bars OR in 0x2500, dark bars OR in 0x500
            // and clear 0x2000; for example, 0x2000 with lightBars false becomes 0x500.
            int flags = lightBars ? visibility | 0x2500 : (visibility | 0x500) & ~0x2000;
            window.getDecorView().setSystemUiVisibility(flags);
        }
    }

    /**
     * Setup window insets.
     */
    public final void applyInsets() {
        // Layouts without this root id are skipped; requestApplyInsets lets the new listener
        // receive insets without waiting for a change.
        View rootView = findViewById(R.id.activity_root_view);
        if (rootView != null) {
            InsetsListener listener = new InsetsListener(27);
            ViewCompat.setOnApplyWindowInsetsListener(rootView, listener);
            ViewCompat.requestApplyInsets(rootView);
        }
    }

    public final void restartApp() {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        // CLEAR_TOP with NEW_TASK brings MainActivity forward and clears the activities above it
        // in its task; this screen then finishes.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    public final void requestNotificationPermission(Runnable granted, Runnable denied) {
        // Below API 33 there is no runtime grant to ask for, so the granted action runs directly.
        if (Build.VERSION.SDK_INT < 33) {
            granted.run();
            return;
        }
        if (ContextCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED) {
            granted.run();
            return;
        }
        UsageTracker tracker = UsageTracker.getInstance(this);
        final String KEY_PERMISSION_IN_FLIGHT = "post_notif_permission_in_flight";
        boolean inFlight = ((SharedPreferences) tracker.prefs).getBoolean(KEY_PERMISSION_IN_FLIGHT, false);
        // While a request is in flight the call is dropped and neither action runs; onResume
        // clears the flag after five minutes.
        if (inFlight) {
            return;
        }
        SharedPreferences prefs = (SharedPreferences) tracker.prefs;
        // The system prompt is shown only once: after any earlier result, a still-missing
        // permission goes straight to the denied action.
        if (prefs.getBoolean("post_notif_permission_requested", false)) {
            denied.run();
            return;
        }
        // The flag and start time are written before launch, so a second call while the system
        // dialog is up is ignored.
        prefs.edit()
                .putBoolean("post_notif_permission_in_flight", true)
                .putLong("post_notif_permission_request_started_at", System.currentTimeMillis())
                .apply();
        this.grantedAction = granted;
        this.deniedAction = denied;
        permissionLauncher.launch("android.permission.POST_NOTIFICATIONS");
    }

    public final void setToolbarTitleRes(int titleRes) {
        // -1 means no title resource: an empty title hides the title text.
        if (titleRes != -1) {
            String title = getString(titleRes);
            setupToolbar(R.id.toolbar, title, null);
        } else {
            setupToolbar(R.id.toolbar, "", "");
        }
    }
}
