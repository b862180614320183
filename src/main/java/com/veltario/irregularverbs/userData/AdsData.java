/*
 * Holds the app's ad and promotion settings in one serializable object. These are the rate-dialog
 * time and rating, counters and frequencies for more-apps and interstitial ads, the skyEng fields,
 * and a map from app links to whether each app was tried. One shared instance lives in the static
 * adsData field and starts with built-in defaults; readFromFileData replaces it when the private
 * file loads, and saveToFileData writes it back. Static fields, including adsData and the ad unit
 * id constants, are not part of the serialized form, so only instance fields are stored.
 */
package com.veltario.irregularverbs.userData;

import android.content.Context;

import com.veltario.irregularverbs.moreApps.MyApps;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;

// ads related data, kept in the static "adsData" object and saved to / read from a file
public class AdsData implements Serializable {

    /**
     * Defaults in constructor order: rate dialog time 0, rating 0, dialog count 0,
     * moreAppsAdFrequently 20, adsLessonVariable 99, isPullFish false and interstitial frequency
     * 70. The lesson interstitials are 10, 50, 80 and 100, and skyEngEnable and skyEngIsDone are
     * false. The map is a double-brace HashMap subclass that starts every listed app link as not
     * tried.
     */
    public static AdsData adsData = new AdsData(0L, 0, 0, 20,
            99, false, 70,
            10, 50, 80, 100,
            false, "", "", "", false,
            "", new HashMap<String, Boolean>() {{
        put(MyApps.IELTS.getAppLink(), false);
        put(MyApps.TOEFL.getAppLink(), false);
        put(MyApps.ENGLISH_3000.getAppLink(), false);
        put(MyApps.PHRASAL_VERBS.getAppLink(), false);
        put(MyApps.IDIOMS.getAppLink(), false);
        put(MyApps.FOR_KIDS_ENGLISH.getAppLink(), false);
        put(MyApps.FOR_KIDS_RUSSIAN.getAppLink(), false);
        put(MyApps.FOR_KIDS_UKRAINIAN.getAppLink(), false);
        put(MyApps.FOR_KIDS_SPANISH.getAppLink(), false);
        put(MyApps.FOR_KIDS_PORTUGUESE.getAppLink(), false);
        put(MyApps.FOR_KIDS_GERMAN.getAppLink(), false);
        put(MyApps.FOR_KIDS_FRENCH.getAppLink(), false);
        put(MyApps.FOR_KIDS_ARABIC.getAppLink(), false);
        put(MyApps.SLANG.getAppLink(), false);
        put(MyApps.BUSINESS.getAppLink(), false);
    }});

    // Pollfish id
    public static final String POLLFISH_ID = "";

    // Google AdMob App ID
    public static final String ADMOB_APP_ID = "ADMOB_APP_ID_PLACEHOLDER";

    // NATIVE
    public static final String ADMOB_NATIVE_MORE_APPS = "ADMOB_NATIVE_MORE_APPS_PLACEHOLDER";
    public static final String ADMOB_NATIVE_LEARN_FRAGMENT = "ADMOB_NATIVE_LEARN_FRAGMENT_PLACEHOLDER";
    public static final String ADMOB_NATIVE_TEST_FRAGMENT = "ADMOB_NATIVE_TEST_FRAGMENT_PLACEHOLDER";
    public static final String ADMOB_NATIVE_EXIT = "ADMOB_NATIVE_EXIT_PLACEHOLDER";
    public static final String ADMOB_NATIVE_VOCS = "ADMOB_NATIVE_VOCS_PLACEHOLDER";
    // app open ad
    public static final String ADMOB_APP_OPEN = "ADMOB_APP_OPEN_PLACEHOLDER";

    // INTERSTITIALS
    public static final String ADMOB_INTERSTITIAL_MAIN = "ADMOB_INTERSTITIAL_MAIN_PLACEHOLDER";
    public static final String ADMOB_INTERSTITIAL_LESSON = "ADMOB_INTERSTITIAL_LESSON_PLACEHOLDER";
    public static final String ADMOB_INTERSTITIAL_TEST = "ADMOB_INTERSTITIAL_TEST_PLACEHOLDER";
    public static final String ADMOB_INTERSTITIAL_PRACTICE = "ADMOB_INTERSTITIAL_PRACTICE_PLACEHOLDER";

    // REWARDED
    public static final String ADMOB_REWARDED_TIPS = "ADMOB_REWARDED_TIPS_PLACEHOLDER";
    public static final String ADMOB_REWARDED_SECOND_CHANCE = "ADMOB_REWARDED_SECOND_CHANCE_PLACEHOLDER";
    public static final String ADMOB_REWARDED_UNLOCK_PRONUNCIATION = "ADMOB_REWARDED_UNLOCK_PRONUNCIATION_PLACEHOLDER";
    public static final String ADMOB_REWARDED_UNLOCK_EXAMPLES = "ADMOB_REWARDED_UNLOCK_EXAMPLES_PLACEHOLDER";
    public static final String ADMOB_REWARDED_UNLOCK_PRACTICE = "ADMOB_REWARDED_UNLOCK_PRACTICE_PLACEHOLDER";
    public static final String ADMOB_REWARDED_UNLOCK_TEST = "ADMOB_REWARDED_UNLOCK_TEST_PLACEHOLDER";

    // MoPub ad unit id
    public static final String MOPUB_AD_UNIT_ID = ".";

    // app name to save the file
    private static final String APP_NAME = "irrVerbs";
    // file name to save the data
    private static final String FILE_NAME_DATA = APP_NAME + "AdsData.ser";
    /**
     * Both are fixed at 100 in the constructor. As instance fields they are written to the file
     * and come back with the read object.
     */
    private final int MORE_APPS_AD_CONSTANT;
    private final int LESSON_AD_CONSTANT;
    // time when rate dialog was shown
    private long rateDialogLastShownTime;
    private float currentRate;
    // number of times the "try more apps" dialog has been shown
    private int userTryMoreAppDialogShowCount;

    /**
     * These start at 20 and 99 in the static instance; this class only stores and returns them.
     */
    private int moreAppsAdFrequently;
    private int adsLessonVariable;
    // checks if user saw the PollFish
    private boolean isPullFish;
    // frequency of main interstitial AD show
    private int adsInterstitialFrequently;
    // frequency of lesson interstitial AD show
    private int lesson_0_interstitial;
    private int lesson_1_interstitial;
    private int lesson_2_interstitial;
    private int lesson_3_interstitial;
    /**
     * The constructor does not set this, so it is 0 in every new instance until
     * setMoreAppsVariable is called.
     */
    private int moreAppsVariable;
    private boolean skyEngEnable;
    private String skyEngLink;
    private String skyEngTitle;
    private String skyEngDescription;
    private boolean skyEngIsDone;
    private String skyEngCallToAction;
    // app links mapped to whether the user tried the app
    private HashMap<String, Boolean> isUserTryApp;


    /**
     * Stores each argument as given, with no range or null checks.
     */
    public AdsData(
            long rateDialogLastShownTime,
            float currentRate,
            int userTryMoreAppDialogShowCount,

            int moreAppsAdFrequently,
            int adsLessonVariable,

            boolean isPullFish,

            int adsInterstitialFrequently,
            int lesson_0_interstitial,
            int lesson_1_interstitial,
            int lesson_2_interstitial,
            int lesson_3_interstitial,

            boolean skyEngEnable,
            String skyEngLink,
            String skyEngTitle,
            String skyEngDescription,
            boolean skyEngIsDone,
            String skyEngCallToAction,

            HashMap<String, Boolean> isUserTryApp) {
        MORE_APPS_AD_CONSTANT = 100;
        LESSON_AD_CONSTANT = 100;

        this.rateDialogLastShownTime = rateDialogLastShownTime;
        this.currentRate = currentRate;
        this.userTryMoreAppDialogShowCount = userTryMoreAppDialogShowCount;

        this.moreAppsAdFrequently = moreAppsAdFrequently;
        this.adsLessonVariable = adsLessonVariable;

        this.isPullFish = isPullFish;

        this.adsInterstitialFrequently = adsInterstitialFrequently;
        this.lesson_0_interstitial = lesson_0_interstitial;
        this.lesson_1_interstitial = lesson_1_interstitial;
        this.lesson_2_interstitial = lesson_2_interstitial;
        this.lesson_3_interstitial = lesson_3_interstitial;

        this.skyEngEnable = skyEngEnable;
        this.skyEngLink = skyEngLink;
        this.skyEngTitle = skyEngTitle;
        this.skyEngDescription = skyEngDescription;
        this.skyEngIsDone = skyEngIsDone;
        this.skyEngCallToAction = skyEngCallToAction;

        this.isUserTryApp = isUserTryApp;
    }

    public int getMoreAppsVariable() {
        return moreAppsVariable;
    }

    public void setMoreAppsVariable(int moreAppsVariable) {
        this.moreAppsVariable = moreAppsVariable;
    }

    public int getAdsLessonVariable() {
        return adsLessonVariable;
    }

    public void setAdsLessonVariable(int adsLessonVariable) {
        this.adsLessonVariable = adsLessonVariable;
    }

    public int getMoreAppsAdFrequently() {
        return moreAppsAdFrequently;
    }

    public void setMoreAppsAdFrequently(int moreAppsAdFrequently) {
        this.moreAppsAdFrequently = moreAppsAdFrequently;
    }

    public boolean isPullFish() {
        return isPullFish;
    }

    public void setPullFish(boolean pullFish) {
        isPullFish = pullFish;
    }

    public int getAdsInterstitialFrequently() {
        return adsInterstitialFrequently;
    }

    public void setAdsInterstitialFrequently(int adsInterstitialFrequently) {
        this.adsInterstitialFrequently = adsInterstitialFrequently;
    }

    public int getLesson_0_interstitial() {
        return lesson_0_interstitial;
    }

    public void setLesson_0_interstitial(int lesson_0_interstitial) {
        this.lesson_0_interstitial = lesson_0_interstitial;
    }

    public int getLesson_1_interstitial() {
        return lesson_1_interstitial;
    }

    public void setLesson_1_interstitial(int lesson_1_interstitial) {
        this.lesson_1_interstitial = lesson_1_interstitial;
    }

    public int getLesson_2_interstitial() {
        return lesson_2_interstitial;
    }

    public void setLesson_2_interstitial(int lesson_2_interstitial) {
        this.lesson_2_interstitial = lesson_2_interstitial;
    }

    public int getLesson_3_interstitial() {
        return lesson_3_interstitial;
    }

    public void setLesson_3_interstitial(int lesson_3_interstitial) {
        this.lesson_3_interstitial = lesson_3_interstitial;
    }

    public long getRateDialogLastShownTime() {
        return rateDialogLastShownTime;
    }

    public void setRateDialogLastShownTime(long rateDialogLastShownTime) {
        this.rateDialogLastShownTime = rateDialogLastShownTime;
    }

    public float getCurrentRate() {
        return currentRate;
    }

    public void setCurrentRate(float userCurrentRate) {
        this.currentRate = userCurrentRate;
    }

    public int getUserTryMoreAppDialogShowCount() {
        return userTryMoreAppDialogShowCount;
    }

    public void setUserTryMoreAppDialogShowCount(int userTryMoreAppDialogShowCount) {
        this.userTryMoreAppDialogShowCount = userTryMoreAppDialogShowCount;
    }

    public boolean isSkyEngEnable() {
        return skyEngEnable;
    }

    public void setSkyEngEnable(boolean skyEngEnable) {
        this.skyEngEnable = skyEngEnable;
    }

    public String getSkyEngLink() {
        return skyEngLink;
    }

    public void setSkyEngLink(String skyEngLink) {
        this.skyEngLink = skyEngLink;
    }

    public String getSkyEngTitle() {
        return skyEngTitle;
    }

    public void setSkyEngTitle(String skyEngTitle) {
        this.skyEngTitle = skyEngTitle;
    }

    public String getSkyEngDescription() {
        return skyEngDescription;
    }

    public void setSkyEngDescription(String skyEngDescription) {
        this.skyEngDescription = skyEngDescription;
    }

    public boolean isSkyEngIsDone() {
        return skyEngIsDone;
    }

    public void setSkyEngIsDone(boolean skyEngIsDone) {
        this.skyEngIsDone = skyEngIsDone;
    }

    public String getSkyEngCallToAction() {
        return skyEngCallToAction;
    }

    public void setSkyEngCallToAction(String skyEngCallToAction) {
        this.skyEngCallToAction = skyEngCallToAction;
    }

    public int getLESSON_AD_CONSTANT() {
        return LESSON_AD_CONSTANT;
    }

    public int getMORE_APPS_AD_CONSTANT() {
        return MORE_APPS_AD_CONSTANT;
    }

    /**
     * Returns false for an app link that is absent from the map or mapped to null; otherwise it
     * returns the stored flag.
     */
    public boolean getIsUserTryApp(String app) {
        if (isUserTryApp.get(app) == null)
            return false;
        else
            return isUserTryApp.get(app);
    }

    /**
     * Adds the link if it is absent, so links outside the default list become known after the
     * first call.
     */
    public void setIsUserTryApp(String app, boolean adsShown) {
        isUserTryApp.put(app, adsShown);
    }

    // static method for saving to file
    public static void saveToFileData(Context context) {
        // MODE_PRIVATE replaces any earlier file, so each save keeps only the current instance. An
        // IOException is printed and the caller is not told the save failed. Try-with-resources
        // closes both streams even when writeObject throws.
        try (FileOutputStream fos = context.openFileOutput(FILE_NAME_DATA, Context.MODE_PRIVATE);
             ObjectOutputStream os = new ObjectOutputStream(fos)) {
            os.writeObject(adsData);
            os.close();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // static method for reading from file
    public static AdsData readFromFileData(Context context) {
        // On success the static adsData becomes the read object, so every later caller sees it. A
        // missing file throws FileNotFoundException, an IOException, so the defaults stay; a
        // ClassNotFoundException also leaves adsData unchanged. Either way the current static
        // instance is returned.
        try (FileInputStream fis = context.openFileInput(FILE_NAME_DATA);
             ObjectInputStream is = new ObjectInputStream(fis)) {
            adsData = (AdsData) is.readObject();
            is.close();
            fis.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        return adsData;
    }

    /**
     * Returns the prefix that FILE_NAME_DATA is built from, which gives irrVerbsAdsData.ser.
     */
    public static String getAppName() {
        return APP_NAME;
    }
}
