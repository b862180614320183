/*
 * Handles the two buttons of a MessageDialog built as variant 0, choosing the behavior from the
 * action number fixed at construction. Both branches read the dialog's data, which must be an
 * AppConfig whose activity is a PracticeActivity, or the cast fails on click. Both branches
 * dismiss the dialog even when data is null, in which case nothing else happens.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import androidx.annotation.NonNull;

import app.main.AppConfig;
import com.veltario.irregularverbs.practice.PracticeActivity;
import app.practice.handlers.PracticeCallback;

/**
 * Кнопки для {@link MessageDialog} вида 0.
 */
public final class ButtonClickListener2 implements View.OnClickListener {
    /**
     * 0 shows an ad before practice continues; any other value opens the system notification
     * settings for the app.
     */
    public final int action;
    public final MessageDialog dialog;

    public ButtonClickListener2(@NonNull MessageDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        MessageDialog d = this.dialog;
        switch (this.action) {
            case 0:  // продолжить через PracticeActivity
                AppConfig appConfig = (AppConfig) d.data;
                if (appConfig != null) {
                    PracticeActivity activity = (PracticeActivity) appConfig.activity;
                    // The ad manager gets a PracticeCallback of kind 4 built on the same activity,
                    // and the dialog is dismissed as soon as showAd returns rather than when the
                    // ad closes.
                    activity.adManager.showAd(activity, new PracticeCallback(activity, 4));
                }
                d.dismiss();
                break;
            default:  // открыть настройки уведомлений приложения
                AppConfig appConfig3 = (AppConfig) d.data;
                if (appConfig3 != null) {
                    // The lint suppression covers the notification-settings constant, which exists
                    // only from API 26 and is used only inside the SDK check below.
                    @SuppressLint("InlinedApi")
                    Intent intent;
                    PracticeActivity activity = (PracticeActivity) appConfig3.activity;
                    // On API 26 and up the app's own notification page opens with the package name
                    // as an extra; older versions fall back to the app details screen, addressed
                    // by a package URI built from the same name.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                                .putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
                    } else {
                        intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                        intent.setData(uri);
                    }
                    activity.startActivity(intent);
                }
                d.dismiss();
                break;
        }
    }
}
