/*
 * Main launcher screen. onCreate applies the saved night mode, records daily usage and streaks,
 * and syncs cloud progress for premium users; it also builds the drawer, the word-category pager
 * and an occasional follow-us banner, requests ad consent and starts ads. The in-app update
 * objects are created in onCreate: startAppUpdate registers installStateListener for flexible
 * updates and records whether a flow launched, and onDestroy unregisters the listener. onResume
 * checks for an update first and then offers at most one popup in a fixed order: a pending premium
 * offer, then a pending in-app review, then a dialog suggesting another app. Each later step runs
 * only if no earlier one was shown or started. Most of this state lives in SharedPreferences keys
 * that are read, consumed and rewritten across launches.
 */
package com.veltario.irregularverbs

import ads.AdsManager
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.viewpager2.widget.ViewPager2
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.ActionBarDrawerToggle
import app.main.AnalyticsEvents
import app.main.ListenerAdapter
import app.main.MainMenuHandler
import app.main.SourceGetter
import app.main.UptimeClock
import app.main.UsageTracker
import app.main.ViewInflateTask
import app.migration.ProgressSync
import app.practice.ActivityKind
import app.practice.Course
import app.stats.ui.SectionPagerAdapter
import app.tasks.DispatchTask
import app.ui4.AppUpdateListener
import app.ui4.LessonBaseActivity
import app.ui4.NavigationUpdater
import app.ui4.UpdateStateHandler
import callbacks.ActionCallback
import com.veltario.irregularverbs.intro.IntroActivity
import com.veltario.irregularverbs.moreApps.MoreAppsActivity
import com.veltario.irregularverbs.settings.SettingsActivity
import com.firebase.ui.auth.AuthUI
import com.firebase.ui.auth.IdpResponse
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.review.ReviewManager
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import consent.ConsentErrorListener
import dialogs.CompleteListener
import app.dialog.MoreAppsDialog
import holders.StateHolder
import listeners.TaskCompleteListener
import app.main.AdRequestConfig
import managers.ConsentSuccessListener
import managers.MainWordTabManager
import managers.NavigationMenuManager
import managers.PopupDecision
import managers.PopupRegistry
import rating.AppRated
import rating.AppStarts
import review.InAppReviewManager
import services.ServiceClient
import fragment.BackCallback
import tabs.PageChangeCallback
import user.UserInfo
import java.util.Calendar
import java.util.Random

class MainActivity : LessonBaseActivity(), NavigationView.OnNavigationItemSelectedListener {
    @JvmField
    var items: List<*>? = null

    // billing for ads
    @JvmField
    var billingManager: AdRequestConfig? = null

    /**
     * Assigned in onCreate. onResume treats a null value as a reason to show no premium offer, but
     * its later more-apps check dereferences it with !!.
     */
    @JvmField
    var sessionManager: UsageTracker? = null
    /**
     * Created in onCreate before the night mode is read. onPrepareOptionsMenu and
     * onOptionsItemSelected dereference it with !!, so the menu callbacks rely on onCreate having
     * run.
     */
    @JvmField
    var optionsMenuHelper: MainMenuHandler? = null
    /**
     * Read for the social links, the intro flag and the ads switch. It is obtained from
     * AdRequestConfig.getInstance, like billingManager.
     */
    @JvmField
    var appPreferences: AdRequestConfig? = null
    @JvmField
    var secondaryMenuHelper: MainMenuHandler? = null

    // attach inApp review request manager
    @JvmField
    var inAppReviewManager: InAppReviewManager? = null

    // in-app updates manager
    @JvmField
    var appUpdateManager: AppUpdateManager? = null
    /**
     * Registered in onCreate, since the Activity Result API only accepts registrations made before
     * the activity is started.
     */
    @JvmField
    var updateLauncher: ActivityResultLauncher<IntentSenderRequest>? = null
    /**
     * Registered only when startAppUpdate launches a FLEXIBLE update; onDestroy removes it.
     */
    @JvmField
    var installStateListener: UpdateStateHandler? = null
    /**
     * Written only by startAppUpdate in this class. While true, onResume returns right after the
     * update check and offers no premium, review or more-apps popup.
     */
    @JvmField
    var updateFlowStarted = false
    @JvmField
    var dialogShown = false

    // the sign-in providers the drawer's sign-in item offers (AuthMenuItemListener)
    @JvmField
    var idpConfigs: List<AuthUI.IdpConfig>? = null

    /**
     * Exposed to Java as a static field; onCreate itself selects index 0 directly.
     */
    companion object {
        @JvmField
        val DEFAULT_TAB: Int = 0
    }

    /**
     * Builds default options for the given update type and launches the Play update flow through
     * updateLauncher. Any exception, including a null reaching one of the !! operators, is caught
     * and leaves updateFlowStarted false, so later resumes go on to the other popups.
     */
    fun startAppUpdate(appUpdateInfo: AppUpdateInfo?, updateType: Int) {
        val options: AppUpdateOptions = AppUpdateOptions.defaultOptions(updateType)
        try {
            // Register progress listener before starting the flow
            if (updateType == AppUpdateType.FLEXIBLE) {
                // IMMEDIATE updates register no listener here, so only flexible downloads report
                // install state to installStateListener.
                appUpdateManager!!.registerListener(installStateListener!!)
            }
            // The returned flag tells whether Play actually started the flow. A false result also
            // lets onResume continue with its other popups.
            val launchSuccessful: Boolean =
                appUpdateManager!!.startUpdateFlowForResult(appUpdateInfo!!, updateLauncher!!, options)
            updateFlowStarted = launchSuccessful
        } catch (e: Exception) {
            updateFlowStarted = false
        }
    }

    /**
     * Each link is read with an empty default, so a missing key hides its item just like an empty
     * value. For example, with only a Telegram link stored, the Telegram item and the share parent
     * stay visible while Facebook and Instagram are hidden.
     */
    fun updateSocialMenuItems() {
        val navigationView: NavigationView = findViewById(R.id.nav_view)
        val menu: Menu = navigationView.menu
        val shareItem: MenuItem = menu.findItem(R.id.nav_share)
        val item_telegram: MenuItem = menu.findItem(R.id.item_telegram)
        val item_facebook: MenuItem = menu.findItem(R.id.item_facebook)
        val item_instagram: MenuItem = menu.findItem(R.id.item_instagram)

        // Get the social links from SharedPreferences
        val telegramLink: String =
            appPreferences!!.sharedPreference.getString("follow_us_telegram", "")!!
        val facebookLink: String =
            appPreferences!!.sharedPreference.getString("follow_us_facebook", "")!!
        val instagramLink: String =
            appPreferences!!.sharedPreference.getString("follow_us_instagram", "")!!

        // Set visibility of each item based on the corresponding link
        item_telegram.setVisible(!telegramLink.isEmpty())
        item_facebook.setVisible(!facebookLink.isEmpty())
        item_instagram.setVisible(!instagramLink.isEmpty())

        // Hide the whole shareItem if all submenu items are hidden
        val showAllItem: Boolean =
            !telegramLink.isEmpty() || !facebookLink.isEmpty() || !instagramLink.isEmpty()
        // The parent is hidden only when all three links are empty; any one non-empty link keeps
        // it visible.
        shareItem.setVisible(showAllItem)
    }

    /**
     * Cache current Firebase user info in the app.
     */
    fun cacheUserInfo(id: String?, name: String?, photoURL: String?) {
        // UserInfo is loaded before the three puts and saved after them, so the new values are
        // written through UserInfo.instance.values and then persisted.
        UserInfo.load(this)
        UserInfo.instance.values.put("id", id)
        UserInfo.instance.values.put("name", name)
        UserInfo.instance.values.put("photoURL", photoURL)
        UserInfo.save(this)
    }

    /**
     * Only request code 2003 is handled. A non-OK result with a null response changes nothing;
     * FirebaseUI returns no response when the user backs out of sign-in.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 2003) {
            // Handle sign-in result
            val response = IdpResponse.fromResultIntent(data)
            if (resultCode == RESULT_OK) {
                val firebaseUser: FirebaseUser? = FirebaseAuth.getInstance().currentUser
                Toast.makeText(
                    this, "Successfully signed in:\n" + firebaseUser!!.uid,
                    Toast.LENGTH_LONG
                ).show()
                // A missing photo is cached as an empty string rather than null.
                var photoURIStr: String = ""
                if (firebaseUser.photoUrl != null) {
                    photoURIStr = firebaseUser.photoUrl.toString()
                }
                cacheUserInfo(firebaseUser.uid, firebaseUser.displayName, photoURIStr)
                // The same delayed NavigationUpdater with mode 0 is posted at the end of onCreate;
                // it runs on the main looper 400 ms later, once the cached user info has been
                // saved.
                val handler = Handler()
                handler.postDelayed(NavigationUpdater(this, 0), 400)
            } else if (response != null) {
                // Sign in failed
                val error = response.error
                // With no error object the toast still shows its prefix, followed by an empty
                // message.
                val errorMessage = if (error != null) error.message else ""
                Toast.makeText(this, "Sign in failed.\n" + errorMessage, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Order matters here. The content view must be set before any findViewById, and the update
     * launcher must be registered while the activity is still being created.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        applyInsets() //set decor view, status bar

        appUpdateManager = AppUpdateManagerFactory.create(this)
        updateLauncher = registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult(), AppUpdateListener(this))
        installStateListener = UpdateStateHandler(this)

        // This runs on a separate thread, concurrently with the rest of onCreate, so nothing below
        // can assume it has finished.
        val setTheme = Thread(NavigationUpdater(this, 1))
        setTheme.start()

        // set theme
        optionsMenuHelper = MainMenuHandler(this@MainActivity, 0)
        // The default of -1 equals AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, so a user who never
        // picked a mode follows the system setting.
        val theme = (optionsMenuHelper!!.settings as AdRequestConfig).sharedPreference.getInt("night_mode", -1)
        AppCompatDelegate.setDefaultNightMode(theme)

        // A review flow is requested from the ServiceClient's ReviewManager at startup. Its result
        // goes to CompleteListener, which wraps an ActionCallback holding the same client and an
        // AppUpdateListener.
        val serviceClient = ServiceClient(this)
        val serviceCallback = AppUpdateListener(this)
        val completionCallback = ActionCallback(19, serviceClient, serviceCallback)
        (serviceClient.client as ReviewManager).requestReviewFlow()
            .addOnCompleteListener(CompleteListener(completionCallback, 13))

        // initialize billing manager
        billingManager = AdRequestConfig.getInstance(this@MainActivity)
        // UserInfo is loaded here so the premium sync below can read the user id and the
        // lastFirestoreRead value.
        UserInfo.load(this)

        // Session manager for streak feature
        sessionManager = UsageTracker.getInstance(this)
        // --- Streak update logic ---
        val sp: SharedPreferences = sessionManager!!.prefs as SharedPreferences
        // All of these values are read before any write below, so streakCount and daysInUse hold
        // the values from the previous run.
        val isFirstLaunch: Boolean = sp.getBoolean("first_launch", true)
        val lastOpenDate: Long = sp.getLong("last_open_date", 0L)
        val streakCount: Int = sp.getInt("streak_count", 0)
        val daysInUse: Int = sessionManager!!.getDaysInUse()
        val currentDay: Long = UsageTracker.startOfToday()
        // One day in milliseconds, so yesterdayDay only matches lastOpenDate if
        // UsageTracker.startOfToday() steps in whole days. For example, a stored day one day
        // before today continues the streak, and any older day resets it to 1.
        val yesterdayDay: Long = currentDay - 86400000L
        // Records the start of this session as last_session_time, separately from the day-based
        // streak keys.
        sessionManager!!.session = Calendar.getInstance()
        if (sessionManager!!.session != null) {
            sp.edit()
                .putLong("last_session_time", (sessionManager!!.session as Calendar).getTimeInMillis())
                .apply()
        }

        // First run bookkeeping
        if (isFirstLaunch) {
            // first_launch is set to false in the same edit, so the timestamp is written only on
            // the very first run.
            val now: Long = System.currentTimeMillis()
            sp.edit()
                .putBoolean("first_launch", false)
                .putLong("first_launch_timestamp", now)
                .apply()
        }
        // A second open on the same day, or a stored day later than today, skips this whole block.
        // Streaks, days in use, analytics events and the cloud sync are therefore handled once per
        // new value of currentDay. On a first run lastOpenDate is 0, so the streak becomes 1 and
        // days in use goes from its stored count up by one.
        if (lastOpenDate < currentDay) {
            // New day, update streak and days in use
            var newStreak: Int = 1
            // For example, a stored count of 4 becomes 5 and is logged with new_day_open.
            val newDaysInUse: Int = daysInUse + 1
            val analyticsHelper: AnalyticsEvents = sessionManager!!.analytics as AnalyticsEvents
            // Track new_day_open single event
            analyticsHelper.firebaseAnalytics.logEvent(
                "new_day_open",
                AnalyticsEvents.buildCountBundle(newDaysInUse)
            )
            // For example, a streak of 3 ending yesterday becomes 4, which is logged with
            // new_day_open_row. A gap keeps newStreak at 1.
            if (lastOpenDate == yesterdayDay) {
                // Consecutive day
                newStreak = streakCount + 1
                // Track new_day_open_row event
                analyticsHelper.firebaseAnalytics.logEvent(
                    "new_day_open_row",
                    AnalyticsEvents.buildCountBundle(newStreak)
                )
            }
            // The day, streak and days-in-use values are written in a single apply, so they are
            // stored together.
            sp.edit()
                .putLong("last_open_date", currentDay)
                .putInt("streak_count", newStreak)
                .putInt("days_in_use", newDaysInUse)
                .apply()

            // premium users sync their results with Firestore
            if (AdRequestConfig.getInstance(this).isPremium()) {
                // Signed-in premium users get exactly one cloud transfer per new day. The
                // direction is chosen by comparing the stored lastFirestoreRead with
                // UserInfo.firestoreReadThreshold().
                if (!UserInfo.getId().isEmpty()) {
                    // check if it is time to read cloud user results
                    val lastFireStoreRead: Long =
                        UserInfo.instance.values.get("lastFirestoreRead") as Long
                    // A stored value above the threshold downloads cloud progress; any other value
                    // uploads local progress instead.
                    val timeToGetFireStoreData: Boolean =
                        lastFireStoreRead > UserInfo.firestoreReadThreshold()
                    if (timeToGetFireStoreData) {
                        ProgressSync.getInstance(this@MainActivity).downloadProgress(this@MainActivity)
                    } else {
                        ProgressSync.getInstance(this@MainActivity).uploadProgress(this@MainActivity)
                    }
                }
            }
        }

        // Initialize Google Play In-App Review
        inAppReviewManager = InAppReviewManager(this)

        // initialize shared preferences
        appPreferences = AdRequestConfig.getInstance(this)

        // initialize app start and rating counters
        AppStarts.getInstance(this)
        AppRated.getInstance(this)

        // Handle intro screen
        if (!appPreferences!!.sharedPreference.getBoolean("intro_shown", false)) {
            // The intro is started on top of this activity, which keeps setting itself up
            // underneath. This method only reads intro_shown and never writes it.
            val intent: Intent = Intent(this@MainActivity, IntroActivity::class.java)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.putExtra("isFirst", true)
            startActivity(intent)
        }
        setupToolbar(R.id.toolbar, "", "")

        //
        // NAVIGATION MENU
        //
        val toolbar: Toolbar = findViewById<Toolbar>(R.id.toolbar)

        // Set up drawer toggle
        val drawer: DrawerLayout = findViewById<DrawerLayout>(R.id.drawer_layout)
        // This toggle ties the toolbar's navigation button to the drawer, using the two strings as
        // accessibility descriptions.
        val mainNavigationDrawerManager: ActionBarDrawerToggle = ActionBarDrawerToggle(
            this@MainActivity, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close
        )
        // Registered as a drawer listener, the toggle's icon follows the drawer as it opens and
        // closes.
        drawer.addDrawerListener(mainNavigationDrawerManager)

        // sync the toggle indicator with the current drawer state
        mainNavigationDrawerManager.syncState()

        // Posts the same NavigationUpdater with mode 0 that a successful sign-in posts, after 400
        // ms on the main looper.
        val handler = Handler()
        handler.postDelayed(NavigationUpdater(this, 0), 400)

        //
        // TABS WITH WORDS AT THE BOTTOM
        //

        Calendar.getInstance()

        // attach tabs between categories of words
        val viewPager: ViewPager2 = findViewById<ViewPager2>(R.id.viewPager)
        val tabLayout: TabLayout = findViewById<TabLayout>(R.id.tabLayout)
        // The manager keeps the tab layout, pager and activity together; the code below reads each
        // of them back from it.
        val mainWordTabManager: MainWordTabManager = MainWordTabManager(tabLayout, viewPager, this)

        // create adapter with categories and their titles for tabs
        val categories: Array<ActivityKind> = ActivityKind.values()
        val adapter: SectionPagerAdapter = SectionPagerAdapter(supportFragmentManager, lifecycle)

        // fill the adapter
        for (category in categories) {
            val fragment: SourceGetter = SourceGetter(category)
            val tabTitle: String = mainWordTabManager.activity.getString(category.titleRes)
            adapter.fragments.add(fragment)
            adapter.fragmentKeys.add(tabTitle)
        }
        val wordsPager: ViewPager2 = mainWordTabManager.viewPager
        // The adapter must be set before TabLayoutMediator.attach, which refuses a pager that has
        // no adapter.
        wordsPager.setAdapter(adapter)

        // show tab icon + title
        val categoryIconDrawer: ActionCallback = ActionCallback(11, mainWordTabManager, categories)
        val wordsTabs: TabLayout = mainWordTabManager.tabLayout
        // The ActionCallback with code 11 configures each tab from the categories array, and the
        // mediator keeps tab selection and pager position in sync.
        TabLayoutMediator(wordsTabs, wordsPager, categoryIconDrawer).attach()

        // Runs after the tab layout's pending layout work, so the tabs created by attach already
        // exist.
        wordsTabs.post(DispatchTask(3, mainWordTabManager, categories))

        // select the first tab
        if (wordsTabs.getTabAt(0) != null) {
            // The null check covers an empty categories array, where no tab 0 exists.
            wordsTabs.getTabAt(0)!!.select()
        }
        // listen for tab selection
        wordsTabs.addOnTabSelectedListener(ListenerAdapter(mainWordTabManager, categories))

        // keep neighbouring pages loaded
        val distance: Int = 2
        // Keeps two pages on each side of the current one alive; for example, on page 0, pages 1
        // and 2 stay created.
        wordsPager.setOffscreenPageLimit(distance)

        // listen for page changes
        val backgroundTab: PageChangeCallback = PageChangeCallback(mainWordTabManager, 1)
        // The PageChangeCallback with code 1 receives every page change made by swipes or tab
        // taps.
        wordsPager.registerOnPageChangeCallback(backgroundTab)

        // show the bottom tabs with a delay
        if (mainWordTabManager.showBottomTabsIsOn) {
            // The bottom tabs appear only when the manager's flag is on, and only 2000 ms after
            // layout.
            wordsTabs.postDelayed(DispatchTask(2, mainWordTabManager, wordsTabs), 2000)
        }

        // Built with the same preferences object as the drawer and menu code above.
        secondaryMenuHelper = MainMenuHandler(this, appPreferences)

        // set up the navigation menu
        NavigationMenuManager.attach(this)

        // show one random follow-us banner now and then
        val socialBanner = StateHolder()
        val bannerPreferences: AdRequestConfig = AdRequestConfig.getInstance(this)
        socialBanner.first = bannerPreferences
        socialBanner.second = MainMenuHandler(this, bannerPreferences)
        socialBanner.third = Random()
        val bannerLayout: LinearLayout = findViewById<LinearLayout>(2131231564)
        // In landscape the banner is always hidden. In portrait it appears only after the first
        // day of use and on a 10% roll per creation; if the roll fails, the layout's visibility is
        // left unchanged.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            bannerLayout.setVisibility(View.GONE)
        } else if (UsageTracker.getInstance(this).getDaysInUse() > 1 && Math.random() < 0.1) {
            val inflater: LayoutInflater = LayoutInflater.from(this)
            val list = ArrayList<Runnable>()
            val preferences = socialBanner.first as AdRequestConfig
            // Facebook needs both a stored link and an extra 30% roll, while Telegram and
            // Instagram need only a link. For example, with all three links set and a failed
            // Facebook roll, Telegram and Instagram each get a 50% chance.
            if (!preferences.sharedPreference.getString("follow_us_facebook", "")!!.isEmpty()
                && Math.random() < 0.3
            ) {
                list.add(ViewInflateTask(socialBanner, bannerLayout, inflater, 0))
            }
            if (!preferences.sharedPreference.getString("follow_us_telegram", "")!!.isEmpty()) {
                list.add(ViewInflateTask(socialBanner, bannerLayout, inflater, 1))
            }
            if (!preferences.sharedPreference.getString("follow_us_instagram", "")!!.isEmpty()) {
                list.add(ViewInflateTask(socialBanner, bannerLayout, inflater, 2))
            }
            // A candidate is picked uniformly with the holder's Random; with no candidates, no
            // banner is inflated.
            if (!list.isEmpty()) {
                list.get((socialBanner.third as Random).nextInt(list.size)).run()
            }
        }

        // Tied to this activity's lifecycle, so the dispatcher drops the callback when the
        // activity is destroyed.
        onBackPressedDispatcher.addCallback(this, BackCallback(this, 2))

        // request the consent information update
        val consentHolder = StateHolder()
        // The holder passes this activity and the ConsentInformation to the success listener with
        // code 16. Failures go to ConsentErrorListener with code 29.
        consentHolder.third = this
        val params: ConsentRequestParameters = ConsentRequestParameters.Builder().build()

        val consentInformation: ConsentInformation =
            UserMessagingPlatform.getConsentInformation(applicationContext)
        consentHolder.first = consentInformation

        // The consent request is asynchronous, so the ads initialisation below runs without
        // waiting for its result.
        consentInformation.requestConsentInfoUpdate(
            this, params,
            ConsentSuccessListener(consentHolder, 16),
            ConsentErrorListener(29)
        )

        // Ads are initialised only when the preferences report them as enabled.
        if (appPreferences!!.isAdsEnabled()) {
            // initialize ads
            AdsManager.getInstance().init(this)
        }
    }

    /**
     * All drawer item handling is delegated, including the return value that marks an item as
     * selected.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean =
        NavigationMenuManager.onItemSelected(this, item)

    /**
     * Returning true makes the inflated menu show in the toolbar.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        getMenuInflater().inflate(R.menu.menu_main, menu)
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // In-app updates cleanup
        if (appUpdateManager != null && installStateListener != null) {
            // Exceptions are swallowed so that a failed unregister cannot interrupt the rest of
            // teardown.
            try {
                appUpdateManager!!.unregisterListener(installStateListener!!)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Each handled item returns true to consume the click; any other item, including Home/Up,
     * falls through to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        val id: Int = item.getItemId()

        //noinspection SimplifiableIfStatement
        if (id == R.id.menuTheme) {
            // The icon is refreshed right after the mode changes, so it matches the new mode
            // without waiting for the menu to be prepared again.
            optionsMenuHelper!!.cycleNightMode()
            optionsMenuHelper!!.updateNightModeIcon(item)
            return true
        }
        if (id == R.id.action_settings) {
            val intent: Intent = Intent(this@MainActivity, SettingsActivity::class.java)
            startActivity(intent)
            return true
        }
        // This is the same premium screen that onResume opens for the default offer, launched with
        // a null intent.
        if (id == R.id.remove_ads) {
            // open the premium screen
            UptimeClock.getInstance()
            UptimeClock.launch(this, null)
            return true
        }

        if (id == R.id.more_apps) {
            val intent: Intent = Intent(this@MainActivity, MoreAppsActivity::class.java)
            startActivity(intent)
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Android calls this each time the menu is prepared, so the theme icon and the ads title
     * reflect the current state rather than the state when the menu was inflated.
     */
    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        val menuToggle: MenuItem = menu!!.findItem(R.id.menuTheme)
        optionsMenuHelper!!.updateNightModeIcon(menuToggle)

        // update advertise statement in the Menu
        val advertConfig: MenuItem? = menu.findItem(R.id.remove_ads)

        // set No Ads target or check
        val menuNoAdsTitle: Int
        if (billingManager!!.isPremium()) {
            // premium user
            menuNoAdsTitle = R.string.premium_user_status
        } else {
            menuNoAdsTitle = R.string.menu__remove_ads
        }
        // menu_main must contain remove_ads, or the !! throws here.
        advertConfig!!.setTitle(menuNoAdsTitle)
        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * Popups are tried in a fixed order: update check, premium offer, in-app review, then the
     * more-apps dialog. Each later step runs only when no earlier step showed something.
     */
    override fun onResume() {
        super.onResume()
        // 0) Check for in-app updates
        if (appUpdateManager != null) {
            // This check is asynchronous. Its listener runs after onResume returns, so the
            // updateFlowStarted test below sees the result of an earlier resume, not of this
            // check.
            appUpdateManager!!.appUpdateInfo
                .addOnSuccessListener(AppUpdateListener(this))
        }

        // Skip other popups if an update flow started
        if (updateFlowStarted) {
            return
        }

        // Its result is only tested for null; the launches below use the static
        // UptimeClock.launch.
        val premiumLauncher: UptimeClock? = UptimeClock.getInstance()

        // Creates the registry once under the class lock, so concurrent callers cannot create two.
        synchronized(PopupRegistry::class.java) {
            if (PopupRegistry.instance == null) {
                PopupRegistry.instance = PopupRegistry(0)
            }
        }

        // 1) Decide whether a pending premium offer is shown
        val session: UsageTracker? = sessionManager
        val billing: AdRequestConfig? = billingManager
        val decision: PopupDecision
        // If the session, billing or premium launcher is missing, no offer is shown and later
        // steps may run.
        if (session != null && billing != null && premiumLauncher != null) {
            if (billing.isPremium()) {
                // Premium users never see the offer, and any pending one is cleared.
                session.clearPremiumPending()
                decision = PopupDecision.none()
            } else {
                val sp: SharedPreferences = session.prefs as SharedPreferences
                // An offer is considered only while premium_pending_at holds a positive timestamp.
                if (sp.getLong("premium_pending_at", 0L) > 0L) {
                    val pendingAt: Long = sp.getLong("premium_pending_at", 0L)
                    val pendingFor: Long =
                        if (pendingAt <= 0L) Long.MAX_VALUE else System.currentTimeMillis() - pendingAt
                    // A pending offer expires after 600000 ms, which is ten minutes. For example,
                    // one set 11 minutes ago is cleared without being shown.
                    if (pendingFor > 600000L) {
                        // the pending offer has timed out
                        session.clearPremiumPending()
                        decision = PopupDecision.none()
                    } else if (sp.getBoolean("premium_defer_once", false)) {
                        // The defer flag is consumed once. The pending offer is kept, so a later
                        // resume within the ten minutes can still show it.
                        sp.edit().putBoolean("premium_defer_once", false).apply()
                        decision = PopupDecision.none()
                    } else {
                        val rewardedCount: Int = sp.getInt("watch_rewarded_count", 0)
                        val daysInUse: Int = session.getDaysInUse()
                        // 1 = nothing, 2 = one-time offer, 3 = default offer
                        val offerType: Int
                        // The one-time offer is used once, after at least two rewarded views.
                        // Otherwise the default offer needs the stored threshold, or 7 when none
                        // is stored. For example, 5 views with no stored threshold gives type 1,
                        // and the pending offer stays until it expires.
                        if (!sp.getBoolean("premium_one_time_shown", false)
                            && rewardedCount >= 2 && daysInUse >= 0
                        ) {
                            offerType = 2
                        } else {
                            val threshold: Int =
                                sp.getInt("premium_default_next_rewarded_threshold", 0)
                            offerType =
                                if (rewardedCount >= (if (threshold <= 0) 7 else threshold)) 3 else 1
                        }
                        if (offerType == 1) {
                            decision = PopupDecision.none()
                        } else {
                            // The pending state is cleared before launching, so the same offer
                            // cannot appear again on the next resume.
                            session.clearPremiumPending()
                            if (offerType == 2) {
                                sp.edit().putBoolean("premium_one_time_shown", true).apply()
                                UptimeClock.launch(
                                    this,
                                    Intent().putExtra("extra_fragment_type", "one_time_offer")
                                )
                                decision = PopupDecision(true)
                            } else {
                                // move the next rewarded threshold forward
                                val watchedCount: Int = sp.getInt("watch_rewarded_count", 0)
                                // For example, 7 views with no stored interval set the next
                                // threshold to 14 and the interval to 10. At 14 views the
                                // threshold becomes 24 and the interval 13, with the interval
                                // capped at 28.
                                var interval: Int = sp.getInt("premium_default_rewarded_interval", 0)
                                if (interval <= 0) {
                                    interval = 7
                                }
                                val nextThreshold: Int = watchedCount + interval
                                val nextInterval: Int = Math.min(interval + 3, 28)
                                sp.edit()
                                    .putInt("premium_default_next_rewarded_threshold", nextThreshold)
                                    .putInt("premium_default_rewarded_interval", nextInterval)
                                    .apply()
                                UptimeClock.launch(this, null)
                                decision = PopupDecision(true)
                            }
                        }
                    }
                } else {
                    decision = PopupDecision.none()
                }
            }
        } else {
            decision = PopupDecision.none()
        }

        // A review is tried only when no premium offer was shown on this resume.
        if (!decision.shown) {
            // 2) Request a pending in-app review
            val reviewManager: InAppReviewManager? = inAppReviewManager
            var reviewStarted = false
            if (reviewManager != null) {
                val reviewSession: UsageTracker = reviewManager.sessionManager
                // A review needs at least one day in use and a pending request time.
                if (reviewSession.getDaysInUse() >= 1
                    && (reviewSession.prefs as SharedPreferences).getLong("inapp_review_pending_at", 0L) > 0L
                ) {
                    val reviewPrefs: SharedPreferences = reviewSession.prefs as SharedPreferences
                    val pendingAt: Long = reviewPrefs.getLong("inapp_review_pending_at", 0L)
                    if (pendingAt > 0L) {
                        // A pending request older than ten minutes is discarded along with its
                        // trigger.
                        if (System.currentTimeMillis() - pendingAt > 600000L) {
                            // the pending request has timed out
                            reviewPrefs.edit()
                                .remove("inapp_review_pending_trigger")
                                .remove("inapp_review_pending_at")
                                .apply()
                        } else if (!reviewSession.reviewInProgress) {
                            // Attempts are allowed once per day at most, and only if there is no
                            // earlier attempt or the last one was at least 30 days before today;
                            // for example, an attempt 20 days ago blocks this one. This method
                            // reads inapp_review_last_attempt_day but never writes it.
                            val lastAttemptDay: Long =
                                reviewPrefs.getLong("inapp_review_last_attempt_day", 0L)
                            val today: Long = UsageTracker.startOfToday()
                            // at most one attempt every 30 days
                            if (lastAttemptDay < today
                                && (lastAttemptDay <= 0L || today - lastAttemptDay >= 30 * 86400000L)
                            ) {
                                // The trigger is read and both pending keys are removed before the
                                // flow is requested, so one pending request leads to at most one
                                // flow.
                                val trigger: String?
                                if (reviewPrefs.getLong("inapp_review_pending_at", 0L) > 0L) {
                                    trigger = reviewPrefs.getString("inapp_review_pending_trigger", null)
                                    reviewPrefs.edit()
                                        .remove("inapp_review_pending_trigger")
                                        .remove("inapp_review_pending_at")
                                        .apply()
                                } else {
                                    trigger = null
                                }
                                val playReviewManager: ReviewManager =
                                    (reviewManager.reviewClient as ServiceClient).client as ReviewManager
                                // The trigger and this activity go to TaskCompleteListener, which
                                // handles the result of the flow request.
                                playReviewManager.requestReviewFlow()
                                    .addOnCompleteListener(TaskCompleteListener(reviewManager, trigger, this, 7))
                                // Marking the review as started keeps the more-apps dialog from
                                // appearing on the same resume.
                                reviewStarted = true
                            }
                        }
                    }
                }
            }

            // 3) Offer another app of ours once a week
            if (sessionManager!!.getDaysInUse() > 1 && !reviewStarted
                && !billingManager!!.isPremium() && sessionManager!!.getDaysInUse() % 4 == 0
            ) {
                // The dialog needs more than one day in use, a days-in-use count divisible by 4,
                // no review started, a non-premium user and a ready AdRequestConfig. For example,
                // day 8 qualifies and day 6 does not.
                val sharedPreferences: SharedPreferences =
                    getSharedPreferences("TryMoreAppsDialogPrefs", 0)
                if (AdRequestConfig.getInstance(this).isReady()) {
                    val lastShownTime: Long = sharedPreferences.getLong("LastDialogShownTime", 0L)
                    // 604800000 ms is seven days, measured from the last time the dialog was
                    // shown.
                    if (System.currentTimeMillis() - lastShownTime >= 604800000L) {
                        var otherApp: Course? = null
                        // Course values are scanned in declaration order; keys already offered are
                        // skipped, and the first app whose package is not installed is chosen.
                        for (app in Course.values()) {
                            if (!sharedPreferences.getBoolean("TryMoreAppDialog_" + app.key, false)) {
                                val appPackage: String = "com.example." + app.key
                                val manager: PackageManager = getPackageManager()
                                // getPackageInfo throws NameNotFoundException for a package that
                                // is not installed; a successful lookup means the app is present
                                // and the next value is tried.
                                try {
                                    manager.getPackageInfo(appPackage, PackageManager.GET_META_DATA)
                                } catch (e: PackageManager.NameNotFoundException) {
                                    // not installed yet
                                    otherApp = app
                                    break
                                }
                            }
                        }
                        // If every app was already offered or is installed, no time is recorded,
                        // so the same check runs again on the next resume.
                        if (otherApp != null) {
                            MoreAppsDialog(this, otherApp).show()
                            // The app's key is marked as offered so it is never suggested again,
                            // and the show time starts the next seven-day wait.
                            val editor: SharedPreferences.Editor = sharedPreferences.edit()
                            editor.putBoolean("TryMoreAppDialog_" + otherApp.key, true)
                            editor.apply()
                            val editor2: SharedPreferences.Editor = sharedPreferences.edit()
                            editor2.putLong("LastDialogShownTime", System.currentTimeMillis())
                            editor2.apply()
                        }
                        return
                    }
                }
            }
        }
    }
}
