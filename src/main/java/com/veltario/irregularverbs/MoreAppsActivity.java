package com.veltario.irregularverbs;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltario.irregularverbs.moreApps.MoreAppsAdaptor;
import com.veltario.irregularverbs.userData.UserData;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Shows a list of other apps in a RecyclerView, with an up button in the toolbar.
 */
public class MoreAppsActivity extends AppCompatActivity {

    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_apps);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        Toolbar myToolbar = findViewById(R.id.my_toolbar);
        myToolbar.setTitleTextColor(getResources().getColor(R.color.textColorMAIN));
        setSupportActionBar(myToolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getResources().getString(R.string.more_apps));
        }

        // The data must be loaded before setRecycleView, because the adapter's flag is read from
        // UserData.userData.
        UserData.readFromFileData(this);
        setRecycleView();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The status bar stays white either way. Night mode only clears the dark-icon flag.
        if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES)
            clearLightStatusBar();
        else
            setLightStatusBar();

        return super.onPrepareOptionsMenu(menu);
    }

    private void setLightStatusBar() {
        // This flag and getColor(int, Theme) need API 23. Earlier versions are left unchanged.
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

    protected void setRecycleView() {
        RecyclerView rv = (RecyclerView) findViewById(R.id.rv);
        // Tells the RecyclerView that content changes won't alter its own size, which saves layout
        // passes.
        rv.setHasFixedSize(true);

        LinearLayoutManager llm = new LinearLayoutManager(this);
        rv.setLayoutManager(llm);

        // The flag is true only when the user has neither a subscription nor no-ads.
        RecyclerView.Adapter adapter = new MoreAppsAdaptor(this, !UserData.userData.isSubscribed(this)&&!UserData.userData.isNoAds(this), mFirebaseAnalytics);
        rv.setAdapter(adapter);
    }
}
