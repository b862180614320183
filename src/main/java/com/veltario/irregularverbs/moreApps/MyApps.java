/*
 * Lists the apps that can be promoted; each constant bundles the drawable and string resource ids
 * shown on a card with the package suffix used to build store links. MoreAppsAdaptor reads the
 * resources, and MyAppsList joins the suffix to the market and web prefixes that the constructor
 * sets. The static setUserTryApp records in the persisted AdsData that the user opened a given
 * app's store page.
 */
package com.veltario.irregularverbs.moreApps;

import android.content.Context;

import com.veltario.irregularverbs.R;
import com.veltario.irregularverbs.userData.AdsData;

public enum MyApps {
    IELTS (R.drawable.image_ielts, R.drawable.ic_more_apps_ielts, R.string.more_apps_ielts_name,
            R.string.more_apps_ielts_description, "ielts"),
    TOEFL (R.drawable.image_toefl, R.drawable.ic_more_apps_toefl, R.string.more_apps_toefl_name,
            R.string.more_apps_toefl_description, "toefl"),
    ENGLISH_3000 (R.drawable.image_oxford3000, R.drawable.ic_more_apps_oxford3000,
            R.string.more_apps_english3000_name, R.string.more_apps_english3000_description,
            "englishvocabulary"),
    PHRASAL_VERBS (R.drawable.image_phrasal_verbs, R.drawable.ic_more_apps_phrasal_verbs,
            R.string.more_apps_phrasal_verbs_name, R.string.more_apps_phrasal_verbs_description,
            "phrasalverbs"),
    IDIOMS (R.drawable.image_idioms, R.drawable.ic_more_apps_idioms,
            R.string.more_apps_idioms_name, R.string.more_apps_idioms_description,
            "idioms"),

    FOR_KIDS_ARABIC (R.drawable.image_math_games, R.drawable.ic_more_apps_math_games,
            R.string.more_apps_for_kids_arabic_name, R.string.more_apps_for_kids_arabic_description,
            "timestable"),

    /**
     * FOR_KIDS_ENGLISH repeats the resources and suffix of FOR_KIDS_ARABIC, so the two render and
     * link identically.
     */
    FOR_KIDS_ENGLISH (R.drawable.image_math_games, R.drawable.ic_more_apps_math_games,
            R.string.more_apps_for_kids_arabic_name, R.string.more_apps_for_kids_arabic_description,
            "timestable"),
    /**
     * Every constant from here through BUSINESS reuses the IELTS resources and suffix, so any of
     * them would show and open the IELTS entry.
     */
    FOR_KIDS_RUSSIAN (R.drawable.image_ielts, R.drawable.ic_more_apps_ielts,
            R.string.more_apps_ielts_name,
            R.string.more_apps_ielts_description, "ielts"),
    FOR_KIDS_UKRAINIAN (R.drawable.image_ielts, R.drawable.ic_more_apps_ielts,
            R.string.more_apps_ielts_name,
            R.string.more_apps_ielts_description, "ielts"),
    FOR_KIDS_SPANISH (R.drawable.image_ielts, R.drawable.ic_more_apps_ielts,
            R.string.more_apps_ielts_name,
            R.string.more_apps_ielts_description, "ielts"),
    FOR_KIDS_PORTUGUESE (R.drawable.image_ielts, R.drawable.ic_more_apps_ielts,
            R.string.more_apps_ielts_name,
            R.string.more_apps_ielts_description, "ielts"),
    FOR_KIDS_GERMAN (R.drawable.image_ielts, R.drawable.ic_more_apps_ielts,
            R.string.more_apps_ielts_name,
            R.string.more_apps_ielts_description, "ielts"),
    FOR_KIDS_FRENCH (R.drawable.image_ielts, R.drawable.ic_more_apps_ielts,
            R.string.more_apps_ielts_name,
            R.string.more_apps_ielts_description, "ielts"),
    SLANG (R.drawable.image_ielts, R.drawable.ic_more_apps_ielts,
            R.string.more_apps_ielts_name,
            R.string.more_apps_ielts_description, "ielts"),
    BUSINESS (R.drawable.image_ielts, R.drawable.ic_more_apps_ielts,
            R.string.more_apps_ielts_name,
            R.string.more_apps_ielts_description, "ielts");


    /**
     * These four fields hold resource ids, not values: appImage and appIcon are drawables, while
     * appTitle and appDescription are string ids that callers resolve with getString.
     */
    private int appImage;

    private int appIcon;

    private int appTitle;

    private int appDescription;

    /**
     * Suffix appended to "com.veltario." in MyAppsList to form the store package id; it is also
     * the key for the tried-app flag.
     */
    private String appLink;
    /**
     * Both store prefixes are the same for every constant, because the constructor assigns them as
     * constants instead of taking them as arguments.
     */
    private String appLinkWeb;
    private String appLinkMarket;

    /**
     * Runs once per constant when the enum class loads; only the resource ids and the suffix
     * differ between constants.
     */
    MyApps(int appImage, int appIcon, int appTitle, int appDescription, String appLink) {
        this.appImage = appImage;
        this.appIcon = appIcon;
        this.appTitle = appTitle;
        this.appDescription = appDescription;
        this.appLink = appLink;
        this.appLinkWeb = "http://play.google.com/store/apps/";
        this.appLinkMarket = "market://";
    }

    /**
     * Reads AdsData from its file before setting the flag keyed by appName and saving it, so the
     * write starts from the stored state rather than from whatever is in memory.
     */
    public static void setUserTryApp(Context ctx, String appName){
        AdsData.readFromFileData(ctx);
        AdsData.adsData.setIsUserTryApp(appName, true);
        AdsData.saveToFileData(ctx);
    }

    public int getAppImage() {
        return appImage;
    }

    public int getAppIcon() {
        return appIcon;
    }

    public int getAppTitle() {
        return appTitle;
    }

    public int getAppDescription() {
        return appDescription;
    }

    public String getAppLink() {
        return appLink;
    }
    public String getAppLinkWeb() {
        return appLinkWeb;
    }
    public String getAppLinkMarket() {
        return appLinkMarket;
    }
}
