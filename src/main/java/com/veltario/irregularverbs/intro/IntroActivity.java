/*
 * Runs an onboarding pager with six fixed slides. onCreate loads the preferences singleton first,
 * because onIntroStart dereferences appPreferences. On a first launch, marked by the "isFirst"
 * extra, it selects the language whose code matches the device language and marks three repository
 * items done, then styles the footer, overlay, back, next and two link texts. onIntroEnd jumps to
 * the last slide. onIntroStart opens MainActivity when "onboarding_shown" is already true and
 * otherwise opens the intro fragment through UptimeClock. In both cases it records "intro_shown",
 * which SplashActivity reads to skip its splash next time.
 */
package com.veltario.irregularverbs.intro;

import com.veltario.irregularverbs.R;

import androidx.core.content.ContextCompat;

import app.main.AdRequestConfig;
import app.main.AppRepository2;
import app.main.UptimeClock;

import app.practice.Language;

import app.speech.DatabaseHelper;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.veltario.irregularverbs.MainActivity;

import java.util.ArrayList;
import java.util.Collections;

/**
 * экран знакомства с приложением;
 */
public class IntroActivity extends IntroBaseActivity {

    public AdRequestConfig appPreferences;

    @Override
    public final void initPages() {
        // введения
        addPage(SampleSlide.newInstance(R.layout.fragment_intro_start));
        // The order of addPage calls sets the page indices; onIntroEnd treats the last one added
        // as the final page.
        addPage(SampleSlide.newInstance(R.layout.fragment_intro_privacy_policy));
        addPage(SampleSlide.newInstance(R.layout.fragment_intro_level));
        addPage(SampleSlide.newInstance(R.layout.fragment_intro_tutor));
        addPage(SampleSlide.newInstance(R.layout.fragment_intro_example));
        addPage(SampleSlide.newInstance(R.layout.fragment_intro_ready));
    }

    @Override
    public final void onIntroStart() {
        // The variable is true when onboarding has already been shown, and in that case the user
        // goes straight to MainActivity.
        boolean showOnboarding = appPreferences.prefs.getBoolean("onboarding_shown", false);
        if (showOnboarding) {
            Intent intent = new Intent(this, MainActivity.class);
            // CLEAR_TOP with NEW_TASK reuses an existing MainActivity in the task and finishes
            // anything stacked above it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            UptimeClock clock = UptimeClock.getInstance();

            Intent intent = new Intent();
            intent.putExtra("extra_fragment_type", "intro");
            clock.openFragment(this, intent);
        }
        // Written in both branches. apply() updates the in-memory preferences at once and saves to
        // disk in the background.
        appPreferences.prefs.edit().putBoolean("intro_shown", true).apply();
    }

    @Override
    public final void onIntroEnd() {
        // пролистываем до последней страницы
        int last = Collections.unmodifiableList(pages).size() - 1;
        // With six pages, last is 5: from page 2 the pager smooth-scrolls to 5, and on page 5
        // nothing happens.
        if (pager.getCurrentItem() < last) {
            pager.setCurrentItem(last, true);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        appPreferences = AdRequestConfig.getInstance(this);

        // проверка на первый запуск: если так, то выбираем язык устройства
        Intent intent = getIntent();
        // A missing extra reads as false, so the language and repository setup runs only when the
        // caller passes true.
        boolean isFirstTime = intent.getBooleanExtra("isFirst", false);

        if (isFirstTime) {
            // Resources.getSystem() gives the device locale, not any app override. The match
            // ignores case, the first match wins because of break, and with no match the stored
            // language is left unchanged.
            String deviceLang = Resources.getSystem().getConfiguration().locale.getLanguage();
            ArrayList<Language> languages = (ArrayList<Language>) DatabaseHelper.getLanguages();
            for (Language language : languages) {
                String code = language.code;
                if (deviceLang.equalsIgnoreCase(code)) {
                    appPreferences.setLanguage(language);
                    break;
                }
            }

            // These three markDone calls run only on the first launch, in this order.
            AppRepository2 appRepository = AppRepository2.get(this);
            appRepository.markDone(1);
            appRepository.markDone(3);
            appRepository.markDone(2);
        }

        int color = ContextCompat.getColor(this, R.color.background_content);
        // The base-class views may be null, so each one is checked before it is styled.
        if (footerView != null) {
            footerView.setBackgroundColor(color);
        }
        int colorOverlay = ContextCompat.getColor(this, R.color.white_translucent);
        if (overlayView != null) {
            overlayView.setBackgroundColor(colorOverlay);
        }

        // backEnabled and showControls are set before updateControls so that its first render
        // includes the back button and controls.
        backEnabled = true;
        if (backButton != null) {
            backButton.setVisibility(View.VISIBLE);
        }

        showControls = true;
        // If there is no pager, the controls are laid out for position 0.
        int pos = pager != null ? pager.getCurrentItem() : 0;
        updateControls(pos);

        // цвет кнопки
        TextView textView = findViewById(R.id.unsubscribe_intro);
        if (textView != null) {
            int color2 = ContextCompat.getColor(this, R.color.design_default_color_primary);
            textView.setTextColor(color2);
        }

        TextView textView2 = findViewById(R.id.medium_privacy_policy);
        if (textView2 != null) {
            int color3 = ContextCompat.getColor(this, R.color.blue_link_text);
            textView2.setTextColor(color3);
        }

        int colorIcon = ContextCompat.getColor(this, R.color.blue_link_text);
        if (nextButton != null) {
            nextButton.setIconTint(ColorStateList.valueOf(colorIcon));
        }
    }
}
