package com.veltario.irregularverbs;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;

import com.veltario.irregularverbs.intro.SampleSlide;
import com.veltario.irregularverbs.langs.Lang;
import com.veltario.irregularverbs.userData.RewardedData;
import com.veltario.irregularverbs.userData.UserData;
import com.veltario.irregularverbs.utilites.DatabaseHelper;
import com.github.paolorotolo.appintro.AppIntro;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Calendar;

/**
 * Intro slideshow. Finishing by Skip or Done logs an "intro" analytics event, opens MainActivity
 * in its place and marks the intro as done.
 */
public class IntroActivity extends AppIntro {

    private FirebaseAnalytics mFirebaseAnalytics;
    Bundle params;

    private boolean isFirst = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        params = new Bundle();

        // The extra defaults to false, so bonuses are granted only when the caller explicitly
        // passes "isFirst" as true.
        isFirst = getIntent().getBooleanExtra("isFirst", false);
        if (isFirst) {
            setBonuses();
        }

        addSlide(SampleSlide.newInstance(R.layout.fragment_intro_welcome));
        addSlide(SampleSlide.newInstance(R.layout.fragment_intro_value_time));
        addSlide(SampleSlide.newInstance(R.layout.fragment_intro_brain));
        addSlide(SampleSlide.newInstance(R.layout.fragment_intro_test));
        addSlide(SampleSlide.newInstance(R.layout.fragment_intro_conversation));
        addSlide(SampleSlide.newInstance(R.layout.fragment_intro_value_commitment));


        //color for IndicatorColor
        color = new int[]{
                R.color.green_700,
                R.color.green_500,
                R.color.green_300,
                R.color.light_green_300,
                R.color.light_green_500,
                R.color.light_green_700
        };

        setFadeAnimation();
        setBarColor(getResources().getColor(R.color.colorBackgroundWhite));
        setSeparatorColor(getResources().getColor(R.color.colorBackgroundNeutral));
        showSkipButton(true);
        setProgressButtonEnabled(true);
        setColorDoneText(getResources().getColor(R.color.colorPrimaryTextNeutral));
        setColorSkipButton(getResources().getColor(R.color.colorSecondaryTextNeutral));
        setNextArrowColor(getResources().getColor(R.color.colorPrimaryTextNeutral));

        // This runs after the slides are added and the color array is set, because it indexes
        // color by the pager's current item.
        setSlideColor();
        setLang();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The status bar color is white in both modes. Only the light-icon flag changes, so night
        // mode gets light icons.
        if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES)
            clearLightStatusBar();
        else
            setLightStatusBar();

        return super.onPrepareOptionsMenu(menu);
    }

    private void setLightStatusBar() {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR and getColor(int, Theme) need API 23. Older devices keep
        // the default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int flags = getWindow().getDecorView().getSystemUiVisibility();
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            getWindow().getDecorView().setSystemUiVisibility(flags);
            getWindow().setStatusBarColor(getResources().getColor(R.color.colorBackgroundWhite, null));
        }
    }

    private void clearLightStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int flags = getWindow().getDecorView().getSystemUiVisibility();
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            getWindow().getDecorView().setSystemUiVisibility(flags);
            getWindow().setStatusBarColor(getResources().getColor(R.color.colorBackgroundWhite, null));
        }
    }

    /**
     * Unlocks four rewarded features, each stamped with the current time. The four clock reads may
     * differ by a few milliseconds.
     */
    private void setBonuses() {
        RewardedData.unlockPronunciation(this, Calendar.getInstance().getTimeInMillis());
        RewardedData.unlockPracticeEasy(this, Calendar.getInstance().getTimeInMillis());
        RewardedData.unlockPracticeDifficult(this, Calendar.getInstance().getTimeInMillis());
        RewardedData.unlockExamples(this, Calendar.getInstance().getTimeInMillis());
    }

    int[] color;

    private void setSlideColor() {
        // color needs one entry per slide, six here. Adding a slide without adding a color fails
        // with an out-of-bounds index.
        setIndicatorColor(getResources().getColor(color[pager.getCurrentItem()]), getResources().getColor(R.color.textColorLIGHT));
    }

    @Override
    public void onSkipPressed(Fragment currentFragment) {
        super.onSkipPressed(currentFragment);

        // params is only logged inside goToMain, so the flag must be put before that call.
        params.putBoolean("skipped", true);

        goToMain();
        setIntroDone(true);

    }

    @Override
    public void onDonePressed(Fragment currentFragment) {
        super.onDonePressed(currentFragment);

        params.putBoolean("done", true);

        goToMain();
        // The intro-done flag is saved after MainActivity is started.
        setIntroDone(true);
    }

    @Override
    public void onSlideChanged(@Nullable Fragment oldFragment, @Nullable Fragment newFragment) {
        super.onSlideChanged(oldFragment, newFragment);
        setSlideColor();
    }



    private void setIntroDone(boolean isDone) {
        UserData.userData.setIntroDone(this, isDone);
    }

    private void goToMain() {
        mFirebaseAnalytics.logEvent("intro", params);
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    private void setLang() {
        // Uses the device's system locale, not any language override applied to this app's
        // resources.
        String language = Resources.getSystem().getConfiguration().locale.getLanguage();
        for (Lang lang : DatabaseHelper.getAvailableLangs()) {
            // Only a Russian system language changes the setting, and only if DatabaseHelper lists
            // it as available. Any other language leaves the stored language as it is.
            if (language.equalsIgnoreCase(Lang.RUSSIAN.getLangCode()) && language.equalsIgnoreCase(lang.getLangCode())) {
                // Loads the saved data first so that saving afterwards keeps the other stored
                // fields.
                UserData.readFromFileData(this);
                UserData.userData.setLang(lang);
                UserData.saveToFileData(this);
                break;
            }
        }
    }
}
