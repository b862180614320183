/*
 * Routes clicks to one of many actions chosen by the integer given at construction, casting the
 * single stored target to whatever type that action expects. Cases 0 to 21 each have their own
 * branch, and any other value falls through to the test-results reset. Each call site must pair an
 * action number with a matching target, or the first click throws a ClassCastException. The
 * actions cover dismissing dialogs, opening a store link, recording lesson progress and analytics,
 * opening system settings, returning to the main screen, saving reminder schedules and small
 * text-field helpers.
 */
package app.dialog;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import fragment.BackCallback;

import com.veltario.irregularverbs.HowItWorksActivity;
import com.veltario.irregularverbs.MainActivity;
import com.veltario.irregularverbs.lessons.NewLesson0Activity;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Calendar;

import app.dialog2.LessonState;
import app.main.AdRequestConfig;
import app.main.AnalyticsEvents;
import app.main.UsageTracker;
import app.paywall.IntroFragment;
import app.paywall.LimitedFragment;
import app.paywall.SubscriptionBottomSheet;
import app.practice.IntroScreen;
import app.reminders.NotificationScheduler;
import app.speech.AmPmController;
import app.speech.TtsManager;
import app.ui2.DelayedLessonTask;
import app.ui2.LessonActivity;
import app.ui2.LessonCallback;
import app.ui2.TimedLessonTask;
import app.ui4.LessonBaseActivity;
import app.ui4.TestFragment;
import ui.ads.BaseAdDialog;
import app.settings.ui.AppSettingsPanel;
import app.settings.ui.NightModeView;
import app.quiz.ResetTask;
import app.quiz.TestResultsViewModel;
import app.speech.ViewAnimations;
import app.main.SoundManager;
import app.main.UptimeClock;

public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Fixed at construction, so a given listener always performs the same action.
     */
    public final int actionId;
    /**
     * Untyped receiver of the action; its runtime type must match what the branch chosen by
     * actionId casts it to.
     */
    public final Object target;

    public ClickDispatcher(Object target, int actionId) {
        this.actionId = actionId;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (actionId) {
            case 0:
                ((app.dialog.FeedbackDialog) target).dismiss();
                break;
            case 1:
                ((FeedbackDialog2) target).cancel();
                break;
            case 2:
                MoreAppsDialog dialog = (MoreAppsDialog) target;
                String url = (String) dialog.verbsAppStoreUrl + (String) dialog.courseKey;
                Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

                // setData replaces the URI passed to the constructor, so the intent that is
                // started carries currentView plus courseKey.
                String googlePlayUrl = (String) dialog.currentView + (String) dialog.courseKey;
                webIntent.setData(Uri.parse(googlePlayUrl));

                // resolveActivity returns null when no installed app handles the URI. In that case
                // the launch is skipped instead of throwing ActivityNotFoundException, and the
                // dialog is dismissed either way.
                if (webIntent.resolveActivity(dialog.getContext().getPackageManager()) != null) {
                    dialog.getContext().startActivity(webIntent);
                }
                dialog.dismiss();
                break;
            case 3:
                ((BaseDialog) target).dismiss();
                break;
            case 4:
                // The dialog is dismissed before any follow-up runs. When no LessonState was
                // stored in the screenshot field, the click does nothing more.
                app.dialog.FeedbackDialog feedbackDialog4S = (app.dialog.FeedbackDialog) target;
                feedbackDialog4S.dismiss();
                LessonState state = (LessonState) feedbackDialog4S.screenshot;
                if (state != null) {
                    LessonActivity activity = (LessonActivity) state.activity;

                    // Only these three screens count as a finished lesson. Any other screen
                    // continues through the ads-ready callback instead.
                    boolean introFlow = state.screen == IntroScreen.REVIEWED_PROCEED
                            || state.screen == IntroScreen.REVIEWED_SINGLE
                            || state.screen == IntroScreen.INTRO_3;

                    if (introFlow) {
                        UsageTracker tracker = UsageTracker.getInstance(activity);
                        SharedPreferences preferences = (SharedPreferences) tracker.preferences;
                        // A missing key counts from 0, so the first completion stores 1; a stored
                        // 4 becomes 5. apply() writes the value back asynchronously.
                        int newCount = preferences.getInt("lesson_done_count", 0) + 1;
                        preferences.edit().putInt("lesson_done_count", newCount).apply();
                        AnalyticsEvents analytics = (AnalyticsEvents) tracker.analytics;
                        Bundle params = AnalyticsEvents.buildCountBundle(newCount);
                        ((FirebaseAnalytics) analytics.firebaseAnalytics).logEvent("lesson_done", params);
                        tracker.recordInAppReviewTrigger("lesson_done");
                        // Both tasks share one timestamp, so variants 0 and 1 see the same moment.
                        // They are passed to the notification-permission request.
                        long timeNow = java.util.Calendar.getInstance().getTimeInMillis();
                        activity.requestNotificationPermission(
                                new TimedLessonTask(activity, timeNow, 0),
                                new TimedLessonTask(activity, timeNow, 1)
                        );
                    } else {
                        // Non-intro screens continue with callback variant 1 once the activity
                        // reports that ads are ready.
                        activity.runWhenAdsReady(new LessonCallback(activity, 1));
                    }
                }
                break;
            case 5:
                // The host activity must be a FragmentActivity, because its support fragment
                // manager shows the subscription sheet.
                final BaseAdDialog adDialog = (BaseAdDialog) target;
                SubscriptionBottomSheet.show(
                        ((FragmentActivity) adDialog.hostActivity).getSupportFragmentManager(),
                        new TtsManager(adDialog, 1));
                break;
            case 6:
                NewLesson0Activity lesson0Activity6S = (NewLesson0Activity) target;
                // answerLocked stops repeated taps from starting the sequence twice, and
                // setBusy(false) is applied together with the lock.
                if (!lesson0Activity6S.answerLocked
                ) {
                    lesson0Activity6S.answerLocked = true;
                    lesson0Activity6S.setBusy(false);

                    View container;
                    // Without a container there is nothing to animate. The lock and busy state are
                    // restored, so a later tap can try again.
                    if ((container = lesson0Activity6S.fragmentContainer)
                            == null) {
                        lesson0Activity6S.answerLocked = false;
                        lesson0Activity6S.setBusy(true);
                    } else {
                        // The error sound plays first. The container then slides in with an
                        // accelerating interpolator, and the DelayedLessonTask variant 1 is passed
                        // to slideIn as its final argument.
                        DelayedLessonTask setContinueTask = new DelayedLessonTask(
                                lesson0Activity6S,
                                1
                        );
                        SoundManager soundManager = SoundManager.getInstance(container.getContext());
                        soundManager.playSound(soundManager.errorSoundId);
                        ViewAnimations.slideIn(
                                container,
                                2,
                                ViewAnimations.accelerateInterpolator,
                                setContinueTask
                        );
                    }
                }
                break;
            case 7: {
                LessonBaseActivity lessonActivity7S = (LessonActivity) target;
                BackCallback overlay = lessonActivity7S.backPressedCallback;
                // The animation and the call run only when the back callback exists and is
                // enabled; otherwise the click does nothing.
                if (overlay != null && overlay.isEnabled()) {
                    ViewAnimations.rotateLeft(v);
                    lessonActivity7S.backPressedCallback.handleOnBackPressed();
                }
                break;
            }
            case 8:
                ((Runnable) target).run();
                break;

            case 9:
                NightModeView nightModeView = (NightModeView) target;
                // The mode is cycled first and the view refreshed afterwards, so the redraw shows
                // the new value.
                nightModeView.host.cycleNightMode();

                nightModeView.refresh();
                break;
            case 10:
                AppSettingsPanel settingsPanel10S = (AppSettingsPanel) target;
                // GONE hides the extra section and also frees its layout space.
                settingsPanel10S.extraContainer.setVisibility(View.GONE);
                break;

            case 11:
                Intent intent;
                // On API 31 and later the exact-alarm permission screen exists. Earlier versions
                // fall back to this app's details page.
                if (Build.VERSION.SDK_INT
                        >= 31
                ) {
                    intent = new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM);
                } else {
                    intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                }
                Context context11S = (Context) target;
                // The package URI points either settings screen at this app instead of a general
                // list.
                android.net.Uri uri = android.net.Uri.fromParts("package", context11S.getPackageName(), null);
                intent.setData(uri);
                // NEW_TASK allows a context that is not an Activity to start the screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context11S.startActivity(intent);
                break;

            case 12:
                IntroFragment introFragment12S = (IntroFragment) target;
                Intent mainIntent12S = new Intent(introFragment12S.getContext(),
                        MainActivity.class);
                // Combined with NEW_TASK, CLEAR_TOP reuses an existing MainActivity and removes
                // the activities above it in its task.
                mainIntent12S.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                introFragment12S.startActivity(mainIntent12S);
                // requireActivity throws once the fragment is detached, so the host is finished
                // only while the fragment is still attached.
                if (introFragment12S.isAdded() && introFragment12S.getContext() != null
                ) {
                    introFragment12S.requireActivity().finish();
                }
                break;

            case 13:
                LimitedFragment limitedFragment13S = (LimitedFragment) target;
                Intent mainIntent13S = new Intent(limitedFragment13S.getContext(),
                        MainActivity.class);
                mainIntent13S.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                limitedFragment13S.startActivity(mainIntent13S);
                // This uses the same attachment guard as the intro fragment case above.
                if (limitedFragment13S.isAdded() && limitedFragment13S.getContext() != null
                ) {
                    limitedFragment13S.requireActivity().finish();
                }
                break;

            case 14:
                AmPmController controller = (AmPmController) target;
                Context context14S = (Context) controller.context;
                AdRequestConfig config = AdRequestConfig.getInstance(context14S);
                // The schedule is saved before any reminder is scheduled. When notifications are
                // off, no reminder is scheduled.
                config.setSchedule((ArrayList) controller.settings);

                if (config.isNotificationsEnabled()) {
                    NotificationScheduler.getInstance().scheduleDailyReminder(context14S);
                }

                // This runs in both cases, after the save, and passes false to the controller's
                // button state.
                controller.updateButtonState(false);
                break;

            case 15:
                com.google.android.material.datepicker.l_2 datePickerDialog15S =
                        (com.google.android.material.datepicker.l_2) target;
                datePickerDialog15S.g0();
                break;

            case 16:
                j3.b_2 fragment16S = (j3.b_2) target;
                fragment16S.p0.setError(null);
                break;

            case 17:
                q5.d_2 holder17S = (q5.d_2) target;
                EditText emailEdit17S = holder17S.i;
                // When field i exists, its text is emptied if present and then q() is called. When
                // the field is null the click does nothing.
                if (emailEdit17S != null) {
                    Editable editable = emailEdit17S.getText();
                    if (editable != null) {
                        editable.clear();
                    }
                    holder17S.q();
                }
                break;

            case 18:
                q5.k_2 holder18S = (q5.k_2) target;
                holder18S.u();
                break;

            case 19:
                q5.u_2 holder19S = (q5.u_2) target;
                TextView passEdit19S = holder19S.f;
                if (passEdit19S != null) {
                    // getSelectionEnd returns -1 when there is no cursor. The end is read before
                    // the switch and restored afterwards only when it is non-negative.
                    int sel = passEdit19S.getSelectionEnd();
                    TransformationMethod method;
                    // A PasswordTransformationMethod masks the text, so finding one means
                    // unmasking by setting null. Any other method, or none, means masking.
                    if (holder19S.f != null
                            && (method = holder19S.f.getTransformationMethod()) != null
                            && method instanceof PasswordTransformationMethod) {
                        holder19S.f.setTransformationMethod(null);
                    } else {
                        holder19S.f.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    if (sel >= 0) {
                        holder19S.f.setSelection(sel);
                    }
                    holder19S.q();
                }
                break;

            case 20:
                HowItWorksActivity activity20S = (HowItWorksActivity) target;
                UptimeClock.getInstance();
                UptimeClock.launch(activity20S, null);
                break;


            case 21:
                MainActivity mainActivity21S = (MainActivity) target;
                // Restarts the app into the update that was downloaded; the task is not kept, so
                // this click never sees the result.
                mainActivity21S.appUpdateManager.completeUpdate();
                break;
            default:
                // Reached by every actionId outside 0 to 21, not only the next value.
                TestFragment testFragment21S = (TestFragment) target;
                TestResultsViewModel viewModelRef = testFragment21S.viewModel;

                // Run both reset tasks on the view model's executor
                ResetTask resetTask1 = new ResetTask(viewModelRef, 1);
                // Variant 1 is queued before variant 0; whether they also run in that order
                // depends on the executor.
                viewModelRef.executor.execute(resetTask1);

                ResetTask resetTask2 = new ResetTask(viewModelRef, 0);
                viewModelRef.executor.execute(resetTask2);

                // Reset local fragment state

                testFragment21S.results.clear();
                testFragment21S.statsReset = true;
                break;
        }
    }
}
