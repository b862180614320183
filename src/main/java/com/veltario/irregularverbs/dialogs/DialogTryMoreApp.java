/*
 * Picks at most one promoted app and builds a non-cancelable dialog offering it, or marks the
 * dialog as not worth showing. The constructor loads saved ad data, turns the comma-separated
 * share string into sorted thresholds, draws a number from 0 to 99, and uses the thresholds to
 * choose an index into the static app list. An app qualifies only if the stored show count is
 * under 16, the index is inside the list, and the app is neither marked as tried nor installed.
 * show() raises and saves that count before displaying, so the cap counts real displays.
 */
package com.veltario.irregularverbs.dialogs;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltario.irregularverbs.R;
import com.veltario.irregularverbs.moreApps.MyApps;
import com.veltario.irregularverbs.moreApps.MyAppsList;
import com.veltario.irregularverbs.userData.AdsData;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Collections;

public class DialogTryMoreApp extends MyDialog {
    /**
     * Loaded once for the class; the random ranges index into this list in its given order.
     */
    private final static ArrayList<MyApps> apps = MyAppsList.getApps();
    private String tryMoreAppsShare;
    private FirebaseAnalytics mFirebaseAnalytics;
    private MyApps app;

    /**
     * Cleared by the constructor when no app qualifies; show() then does nothing.
     */
    private boolean isReasonableToShow = true;
    private int appImage = R.drawable.image_ielts, appIcon = R.drawable.ic_more_apps_ielts;
    private String appTitle = "", appDescription = "";
    private String appLink = "", appLinkWeb = "", appLinkMarket = "";
    private int i = 0;

    public DialogTryMoreApp(Activity context, String tryMoreAppsShare) {
        super(context);
        this.tryMoreAppsShare = tryMoreAppsShare;
        // Must run before the app is chosen, because isDialogShow reads the saved show count from
        // this data.
        AdsData.readFromFileData(context);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        ArrayList<Integer> permissionsTryMoreApps = grabAppShares();
        getDataForDialog(permissionsTryMoreApps);
        setDialogParameters();
    }

    @Override
    protected void setContentView() {
        dialog.setContentView(R.layout.dialog_edit);
    }

    private ArrayList<Integer> grabAppShares() {
        ArrayList<Integer> permissions = new ArrayList<>();
        // Each piece must be a plain integer, because Integer.parseInt throws
        // NumberFormatException on an empty piece or surrounding spaces. So " 60" or a trailing
        // comma makes the constructor fail.
        String[] shares = tryMoreAppsShare.split(",");
        for (String share : shares) {
            permissions.add(Integer.parseInt(share));
        }
        // Sorting lets the range scan stop at the first threshold above the draw, whatever order
        // the shares arrive in.
        Collections.sort(permissions);
        return permissions;
    }

    private void getDataForDialog(ArrayList<Integer> permissionsTryMoreApps) {
        boolean isReady;
        // Cast below to an int from 0 to 99, since Math.random() is below 1.
        double randomNumber = Math.random() * 100.0d;
        isReady = getAppForShow((int) randomNumber, permissionsTryMoreApps);
        // if no app to show
        if (!isReady) {
            isReasonableToShow = false;
        }
    }

    private boolean getAppForShow(int randomNumber, ArrayList<Integer> permissionsTryMoreApps) {
        // defining possible range
        // 0, permissions[0], permissions[1], ...
        int rangeLevel;
        int startRangeLevel = 0;
        // Counts the thresholds at or below the draw. With thresholds [30, 60], a draw of 12 gives
        // index 0, 45 gives 1 and 75 gives 2.
        for (int permission : permissionsTryMoreApps) {
            if (randomNumber < permission) {
                break;
            }
            startRangeLevel++;
        }
        rangeLevel = startRangeLevel;
        return isDialogShow(rangeLevel);
    }

    private boolean isDialogShow(int rangeLevel) {
        // if dialog showing is permitted
        i = AdsData.adsData.getUserTryMoreAppDialogShowCount();
        // The && chain short-circuits, so apps.get is reached only with an in-range index and a
        // count below 16. An index of apps.size() or more (e.g. 2 with two apps) shows nothing.
        boolean isThere = i < 16
                && rangeLevel < apps.size()
                && setDialogStrings(apps.get(rangeLevel));
        return isThere;
    }

    private boolean setDialogStrings(MyApps app) {
        // Kept even when the app is rejected, so the install listener is still attached, but
        // show() will not display the dialog then.
        this.app = app;
        // The installed-package check prepends "com.veltario." to the app link.
        boolean isThere = !(AdsData.adsData.getIsUserTryApp(app.getAppLink())
                || isPackageExisted("com.veltario." + app.getAppLink()));
        // if there is a suitable app for running ad-dialog
        // - not marked as tried in the user's ads data
        // - not installed on smartphone
        if (isThere) {
            appImage = app.getAppImage();
            appIcon = app.getAppIcon();
            appTitle = context.getResources().getString(app.getAppTitle());
            appDescription = context.getResources().getString(app.getAppDescription());
            appLinkWeb = app.getAppLinkWeb();
            appLinkMarket = app.getAppLinkMarket();
            return true;
        } else {
            return false;
        }
    }

    private boolean isPackageExisted(String targetPackage) {
        PackageManager pm = context.getPackageManager();
        try {
            // Returns normally only when the package is installed; the returned info is discarded.
            pm.getPackageInfo(targetPackage, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    /**
     * Fills the views from the fields chosen earlier. When no app qualified they still hold the
     * defaults and empty texts, but the dialog is then never shown.
     */
    private void setDialogParameters() {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_try_more_apps);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Back press cannot close it; only the cancel button, or whatever the install listener
        // does with the dialog passed to it.
        dialog.setCancelable(false);

        ImageView image = dialog.findViewById(R.id.try_more_apps_image);
        ImageView icon = dialog.findViewById(R.id.try_more_apps_icon);
        TextView title = dialog.findViewById(R.id.try_more_apps_title);
        TextView description = dialog.findViewById(R.id.try_more_apps_description);

        image.setImageResource(appImage);
        icon.setImageResource(appIcon);
        title.setText(appTitle);
        description.setText(appDescription);

        Button installButton = dialog.findViewById(R.id.install_button);
        Button cancelButton = dialog.findViewById(R.id.cancel_button);

        // Listener for install button
        if (app != null) {
            MyAppsList.setInstallButtonOnClickListener(context, installButton,
                    app, mFirebaseAnalytics, "Dialog", dialog);
        }

        // Listener for cancel button
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

    @Override
    public void show() {
        if (isReasonableToShow) {
            // The count goes up and is saved before display, so the 16-show cap in isDialogShow
            // holds across later launches.
            AdsData.adsData.setUserTryMoreAppDialogShowCount(AdsData.adsData.getUserTryMoreAppDialogShowCount() + 1);
            AdsData.saveToFileData(context);
            dialog.show();
        }
    }

}
