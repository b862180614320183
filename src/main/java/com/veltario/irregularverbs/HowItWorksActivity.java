/*
 * Builds a static information screen under a toolbar. Each of four image cards gets a tooltip
 * taken from its own content description and a click listener. The tense-list button is hidden for
 * premium users and wired to a dispatcher for everyone else. Two text views are filled with a year
 * range and the installed version name and code. All of this runs once in onCreate after the
 * layout is set, and no state is kept between calls.
 */
package com.veltario.irregularverbs;

import app.dialog.ClickDispatcher;
import app.main.AdRequestConfig;
import app.ui4.LessonBaseActivity;
import app.ui4.LongClickTrigger;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.TooltipCompat;

import com.google.android.material.button.MaterialButton;

import java.util.Calendar;

public class HowItWorksActivity extends LessonBaseActivity  {

    public static final int DEFAULT_CODE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.basic_with_toolbar);
        applyInsets();

        long timeStart = Calendar.getInstance().getTimeInMillis();

        setToolbarTitleRes(R.string.title_fragment_how_it_works);

        // Обработчики нажатий для карточек
        int[] memoryTechniqueCards = {
                R.id.image_view_article,
                R.id.image_view_linking_method,
                R.id.image_view_speed_counting,
                R.id.image_view_QR_code
        };
        // Cards that findViewById cannot find return null and are skipped. The tooltip and the
        // accessibility text therefore always match for each card that is present.
        for (int cardId : memoryTechniqueCards) {
            View cardView = findViewById(cardId);
            if (cardView != null) {
                CharSequence desc = cardView.getContentDescription();
                TooltipCompat.setTooltipText(cardView, desc);

                LongClickTrigger click = new LongClickTrigger();
                cardView.setOnClickListener(click);
            }
        }

        MaterialButton tensesListButton = findViewById(R.id.button_tense_list);
        AdRequestConfig userSettings = AdRequestConfig.getInstance(this);
        // A listener is attached only in the non-premium branch, so a hidden button never has one.
        if (userSettings.isPremium()) {
            tensesListButton.setVisibility(View.GONE);
        } else {
            tensesListButton.setOnClickListener(new ClickDispatcher(this, 20));
        }

        TextView version = findViewById(R.id.text_view_version);
        Calendar calendar = Calendar.getInstance();
        // Whatever text the layout provides is kept, and an em dash plus the four-digit current
        // year is appended to it, so "X" becomes "X—" followed by the year.
        String stringDate = version.getText().toString() + "—" + calendar.get(Calendar.YEAR);
        version.setText(stringDate);

        try {
            PackageManager pm = this.getPackageManager();
            PackageInfo pInfo = pm.getPackageInfo(this.getPackageName(), 0);
            if (pInfo != null) {
                // Shows the app_version label, the version name and the numeric version code in
                // parentheses, for example "label name (code)". If the package lookup throws, this
                // view keeps its layout text.
                String currVersion = this.getResources().getString(R.string.app_version) + " " +
                        pInfo.versionName + " (" + pInfo.versionCode + ")";
                TextView version1 = findViewById(R.id.versionName);
                version1.setText(currVersion);
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
    }
}
