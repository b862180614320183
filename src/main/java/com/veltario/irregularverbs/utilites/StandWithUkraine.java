/*
 * Shows a banner with a title and a donate button once a day count reaches a threshold, and lets
 * the user dismiss it for a number of later show() calls. The constructor stores its inputs, opens
 * a private preferences file and gets the analytics instance. Then show() reads a stored close
 * counter: if it is nonzero, it only counts it down; otherwise it looks up the banner views and
 * wires their buttons. Donate logs an analytics event and opens the link in a WebView inside an
 * AlertDialog. Close hides the banner and sets the counter to 30, so the next 30 show() calls only
 * count down before the banner can appear again.
 */
package com.veltario.irregularverbs.utilites;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veltario.irregularverbs.R;
import com.google.firebase.analytics.FirebaseAnalytics;

public class StandWithUkraine {
    private static final String TAG = "StandWithUkraine";

    private Activity activity;
    /**
     * Name of the preferences file that holds the close counter; it is public so other code can
     * open the same file.
     */
    public static final String APP_STANDWITHUKRAINE = "appStandWithUkraine";
    // to store the info that Stand With Ukraine was closed or not
    public static final String APP_STANDWITHUKRAINE_CLOSED = "StandWithUkraineCLOSED";

    /**
     * Compared with dayEnable in show(); a negative dayEnable keeps the banner from ever
     * appearing.
     */
    private int kDays;
    private int dayEnable;
    private String title;
    private String link;

    private SharedPreferences preferences;
    /**
     * Created once in initPrefs() and reused by show() and the close listener; each write is
     * followed by apply(), which persists asynchronously.
     */
    private SharedPreferences.Editor editor;

    private RelativeLayout standWithUkraineField;
    private TextView standWithUkraineTitle;
    private Button standWithUkraineButtonDonate;
    private ImageButton standWithUkraineButtonClose;

    private FirebaseAnalytics mFirebaseAnalytics;

    public StandWithUkraine(Activity activity, int kDayPlayed, int dayEnable, String title, String link) {
        this.activity = activity;
        this.kDays = kDayPlayed;
        this.dayEnable = dayEnable;
        this.title = title;
        this.link = link;

        // for log
        Log.d(TAG, "Constructor:     kDays=" + kDayPlayed);
        Log.d(TAG, "Constructor: dayEnable=" + dayEnable);
        Log.d(TAG, "Constructor:     title=" + title);
        Log.d(TAG, "Constructor:      link=" + link);

        // Must run before show(), which reads preferences and writes through editor without
        // checking for null.
        initPrefs();

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
    }

    private void initPrefs() {
        preferences = activity.getSharedPreferences(APP_STANDWITHUKRAINE, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public void show()   {
        // While the counter is nonzero, this branch touches no views, so the banner fields stay
        // unset for that call.
        if (isHasBeenClosed()) {
            // the closing value is:
            // 0 - default, means user never closed Stand With Ukraine
            //>0 - value is decreased on every call of show()
            int closed = preferences.getInt(APP_STANDWITHUKRAINE_CLOSED, 0);
            // decrement value after closing
            if (closed > 0)  {
                // The guard stops the count at 0; once it reaches 0, the next show() takes the
                // display branch.
                closed--;
            }
            editor.putInt(APP_STANDWITHUKRAINE_CLOSED, closed);
            editor.apply();
        }
        else   {
            // Example: with dayEnable=3, kDays=5 shows the banner and kDays=2 does not;
            // dayEnable=-1 or a null title shows nothing.
            if (dayEnable >= 0 && kDays >= dayEnable && title != null) {
                initViews();
                standWithUkraineTitle.setText(title);
                standWithUkraineField.setVisibility(View.VISIBLE);

                standWithUkraineButtonDonate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("day", kDays);
                        // The event carries the day count that was passed to the constructor.
                        mFirebaseAnalytics.logEvent("stand_with_ukraine_donate", bundle);
                        Log.d(TAG, "donate_open");


                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

                        // A new WebView and dialog are built on every donate tap, so nothing from
                        // an earlier tap is reused.
                        WebView webView = new WebView(activity);
                        // open link in WebView
                        Log.d(TAG, "webView link: " + link);
                        webView.loadUrl(link);
                        // The default Android WebView javascript is - false.
                        // Enable javascript for required activities
                        webView.getSettings().setJavaScriptEnabled(true);
                        // allow access to content providers
                        webView.getSettings().setAllowContentAccess(true);
                        // For Storage
                        webView.getSettings().setDomStorageEnabled(true);
                        webView.getSettings().setDatabaseEnabled(true);

                        // The client keeps navigation inside this WebView and shows a loading
                        // toast each time a page starts.
                        webView.setWebViewClient(new WebViewClient() {
                            @Override
                            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                                super.onPageStarted(view, url, favicon);
                                Toast.makeText(activity, activity.getResources().getString(R.string.loading),
                                        Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                // Loading the clicked URL here and returning true keeps the page
                                // from being handed to an outside browser.
                                webView.loadUrl(url);
                                return true;
                            }
                        });

                        builder.setView(webView);

                        builder.setNegativeButton(activity.getResources().getString(R.string.ok_text), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                Log.d(TAG, "donate_dismiss");
                                dialog.dismiss();
                            }
                        });

                        builder.show();
                    }
                });

                standWithUkraineButtonClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        standWithUkraineField.setVisibility(View.GONE);
                        // 30 is the number of later show() calls that are skipped; show()
                        // decrements it once per call until it reaches 0.
                        editor.putInt(APP_STANDWITHUKRAINE_CLOSED, 30);
                        editor.apply();
                    }
                });
            }
        }
    }

    private void initViews() {
        standWithUkraineField = activity.findViewById(R.id.stand_with_ukraine_field);
        standWithUkraineTitle = activity.findViewById(R.id.stand_with_ukraine_title);
        standWithUkraineButtonDonate = activity.findViewById(R.id.stand_with_ukraine_button_donate);
        standWithUkraineButtonClose = activity.findViewById(R.id.stand_with_ukraine_button_close);
    }

    private boolean isHasBeenClosed()   {
        int closed = preferences.getInt(APP_STANDWITHUKRAINE_CLOSED, 0);
        Log.d(TAG, "isHasBeenClosed(): closed=" + closed);
        // Any nonzero stored value counts as closed.
        return closed != 0;
    }
}
