/*
 * Decides at launch whether to go straight to MainActivity or to show a splash layout while
 * purchase offerings load. The saved night mode is applied and the system splash is installed
 * before super.onCreate. A launch from a tapped notification is logged to analytics. When the
 * "intro_shown" flag is still false, the status and navigation bars are themed for the current
 * light or dark mode. A DispatchRunnable is then scheduled for 5000 ms, and offerings are
 * requested through a TestRepositoryImpl callback that receives this activity, the handler, that
 * runnable and the preferences.
 */
package com.veltario.irregularverbs;

import app.main.AdRequestConfig;
import app.main.AnalyticsEvents;

import app.store.TestRepositoryImpl;

import tasks.DispatchRunnable;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.core.splashscreen.SplashScreen;

import com.revenuecat.purchases.Purchases;

/**
 * экран-заставка при запуске приложения;
 */
public class SplashActivity extends AppCompatActivity {

    public static final int DEFAULT_CODE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        AdRequestConfig prefsApp = AdRequestConfig.getInstance(this);

        // -1 is AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, so with no saved value the app follows
        // the system theme.
        int savedMode = prefsApp.prefs.getInt("night_mode", -1);
        AppCompatDelegate.setDefaultNightMode(savedMode);

        // installSplashScreen must run before super.onCreate for the splash library to take over
        // the launch window.
        SplashScreen.installSplashScreen(this);
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);

        Intent intent = getIntent();
        // Only launches that carry the boolean extra under this exact key and a non-null
        // "notif_type" are logged; when extras are missing, they read as false or null.
        if (intent != null && intent.getBooleanExtra("from_notofication", false)) {
            String notifType = intent.getStringExtra("notif_type");
            if (notifType != null) {
                AnalyticsEvents.getInstance(this).logPushNotificationTapped(notifType);
            }
        }
        AdRequestConfig.getInstance(this);

        // Проверяем, был ли показан экран intro
        boolean introShown = prefsApp.prefs.getBoolean("intro_shown", false);

        // Once the intro has been seen, the splash layout, bar styling, timeout and offerings
        // request are all skipped.
        if (introShown) {
            openMainActivity();
        } else {
            setContentView(R.layout.activity_splash);

            // Оформление статус-бара и навигации в зависимости от темы
            boolean isUIDark = (this.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
            // Light mode needs dark status-bar icons, which is the "light status bars" appearance
            // bit.
            boolean isLight = !isUIDark;
            Window window = this.getWindow();
            // On API 30 and later the second argument is a mask, so passing 0 clears only the
            // light-status-bar bit. Older versions flip the same bit in the decor view's system UI
            // flags. Only this branch sets the navigation bar colour; the status bar colour is set
            // on both branches.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                WindowInsetsController controller = window.getInsetsController();
                if (controller != null) {
                    if (isLight) {
                        controller.setSystemBarsAppearance(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
                    } else {
                        controller.setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
                    }
                }
                window.setNavigationBarColor(ContextCompat.getColor(this, R.color.background_content));
            } else {
                int flags = window.getDecorView().getSystemUiVisibility();
                if (isLight) {
                    flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else {
                    flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
                window.getDecorView().setSystemUiVisibility(flags);
            }
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.background_content));

            Handler handler = new Handler(Looper.getMainLooper());
            DispatchRunnable timeoutRunnable = new DispatchRunnable(16, this, prefsApp);

            // Dropping the cached customer info means later reads fetch the subscription state
            // again instead of using stale data.
            Purchases.getSharedInstance().invalidateCustomerInfoCache();

            // The runnable is posted to run 5 seconds from now. The callback below is handed this
            // same handler and runnable.
            handler.postDelayed(timeoutRunnable, 5000);

            TestRepositoryImpl offeringsCallback = new TestRepositoryImpl();
            offeringsCallback.lock = this;
            offeringsCallback.appContext = handler;
            offeringsCallback.executor = timeoutRunnable;
            offeringsCallback.cache = prefsApp;
            Purchases.getSharedInstance().getOfferings(offeringsCallback);
        }
    }

    /**
     * finish() removes the splash, so pressing Back in MainActivity does not return here.
     */
    public final void openMainActivity() {
        Intent mainIntent = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(mainIntent);
        finish();
    }

}
