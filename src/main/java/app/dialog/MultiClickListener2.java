/*
 * A single click listener that performs one of twenty-one unrelated actions selected by kind:
 * storing preferences, showing ads, driving lesson and practice screens, buying a store package,
 * opening store pages, menus and dialogs, and resetting statistics with an undo. The two Object
 * fields are payloads whose types depend on kind; each branch casts them at click time, so a kind
 * paired with the wrong objects fails with a ClassCastException only when tapped. Most branches
 * treat first as the owner (dialog, adapter, activity, fragment) and second as the value acted on;
 * kind 16 reverses that. Several branches give feedback with a 50 ms vibration, some also with a
 * sound.
 */
package app.dialog;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import com.google.android.gms.ads.rewarded.RewardedAd;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.AndroidViewModel;

import app.actions.ViewAction;
import ui.ads.ActionAdDialog;
import ui.ads.BaseAdDialog;
import ui.ads.FullScreenCallback;
import app.chart.SpeechPlayer;
import app.model.Item;
import app.stats.model.WordItem;
import app.dialog2.PracticeCompletedDialog;
import app.jobs.RefreshTask;
import app.main.AdRequestConfig;
import app.main.AppRepository2;
import app.main.SoundManager;
import app.main.UsageTracker;
import app.session.Session;
import app.paywall.PaywallFragment;
import app.paywall.PurchaseCompletionCallback;
import app.practice.ExerciseConfig;
import app.practice.Voice;
import app.practice.handlers.PracticeCallback;
import app.practice.handlers.PracticeStartRunnable;
import app.practice.handlers.ViewTaskRunnable;
import app.util.ProgressTracker;
import app.quiz.LessonViewModel;
import app.quiz.TestResultsViewModel;
import app.settings.ui.AdaptationRow;
import app.settings.ui.VoiceRow;
import app.speech.ViewAnimations;
import app.stats.ui.IconPickerAdapter;
import app.stats.ui.SectionAdapter;
import app.stats.ui.WordListAdapter;
import app.store.TranslationDatabase;
import app.store.LessonDatabase;
import app.tasks.DispatchTask;
import app.ui2.DelayedLessonTask;
import app.ui3.ProgressRowView;
import app.ui3.RangeClickListener;
import app.ui4.LessonBaseActivity;
import app.ui4.PermissionResultCallback;
import app.ui4.ResultsHandler;
import app.ui4.TestFragment;
import app.util.UiHelper;
import com.veltario.irregularverbs.R;
import com.veltario.irregularverbs.lessons.NewLesson0Activity;
import com.veltario.irregularverbs.moreApps.MoreAppsActivity;
import com.veltario.irregularverbs.practice.PracticeActivity;
import com.firebase.ui.auth.ui.email.EmailActivity;
import com.firebase.ui.auth.ui.idp.WelcomeBackIdpPrompt;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;
import com.revenuecat.purchases.PurchaseParams;
import com.revenuecat.purchases.Purchases;

/**
 * Общий обработчик нажатий для разных диалогов и экранов;
 * выполняемое действие задаётся полем {@code kind}.
 */
@SuppressWarnings("deprecation")
public final class MultiClickListener2 implements View.OnClickListener {
    /**
     * Values 0 to 19 pick a branch; any other value reaches the default voice-picker branch, which
     * expects an IconPickerAdapter and a Voice.
     */
    public final int kind;
    public final Object first;
    /**
     * Declared nullable, but most branches dereference it; null is tolerated only where it is read
     * conditionally, such as kind 5 with no current session or kind 18 with no results handler.
     */
    public final Object second;

    public MultiClickListener2(int kind, @NonNull Object first, @Nullable Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0:
                //  MessageDialog - флаг "не показывать больше"
                MessageDialog messageDialog = (MessageDialog) this.first;
                CheckBox dialogCheckBox = (CheckBox) this.second;
                // The flag is written on every tap, so unchecking stores false rather than
                // removing the key; apply saves it asynchronously.
                boolean checked = dialogCheckBox.isChecked();
                ((SharedPreferences) UsageTracker.getInstance(messageDialog.getContext()).prefs).edit()
                        .putBoolean("dont_ask_human_voices", checked).apply();
                com.veltario.irregularverbs.utilites.MyVibrator.vibrate(messageDialog.getContext(), 50L);
                break;
            case 1:
                //  VoiceDialog - выбор голоса
                VoiceDialog voiceDialog = (VoiceDialog) this.first;
                Voice voice = (Voice) this.second;
                // Same key as the default branch, so a voice chosen in either place overwrites the
                // other's choice.
                AdRequestConfig.getInstance(voiceDialog.getContext()).prefs.edit()
                        .putString("selected_voice", voice.voiceId).apply();
                voiceDialog.dismiss();
                break;
            case 2: {
                //  PracticeCompletedDialog - флажок
                PracticeCompletedDialog dialog = (PracticeCompletedDialog) this.first;
                boolean repeatPractice = ((CheckBox) this.second).isChecked();
                final PracticeCallback callback = (PracticeCallback) dialog.listener;
                if (callback != null) {
                    final PracticeActivity activity = callback.activity;
                    // Unchecked continues after the interstitial; checked offers a choice between the
                    // two start runnables. With no listener set, the click does nothing.
                    if (!repeatPractice) {
                        activity.adManager.showAd(activity, new PracticeCallback(activity, 1));
                    } else {
                        activity.requestNotificationPermission(new PracticeStartRunnable(activity, 0),
                                new PracticeStartRunnable(activity, 1));
                    }
                }
                break;
            }
            case 3:  // закрываем диалог, отмечаем показ и показываем рекламу
                BaseAdDialog baseDialog = (BaseAdDialog) this.first;
                // The dialog closes first. answerLocked is set before the ad is shown, so it is
                // set even if showing fails.
                baseDialog.dismiss();
                baseDialog.adViewModel.answerLocked = true;
                // A shown ad is spent: the next ad dialog loads a new one instead of reusing it.
                baseDialog.adViewModel.session = null;
                // Unlike kind 4, this branch attaches no full-screen callback before showing the
                // ad.
                baseDialog.showInterstitial((RewardedAd) this.second);
                break;
            case 4: {  // отмечаем показ, ставим callback и показываем рекламу
                ActionAdDialog adDialog = (ActionAdDialog) this.first;
                // The dialog stays open in this branch, and the callback of kind 1 is attached
                // before showInterstitial so it is in place for the ad's full-screen events.
                adDialog.adViewModel.answerLocked = true;
                RewardedAd ad = (RewardedAd) this.second;
                FullScreenCallback cb = new FullScreenCallback(adDialog, 1);
                ad.setFullScreenContentCallback(cb);
                adDialog.showInterstitial(ad);
                break;
            }
            case 5: {  // урок: блокируем повторное нажатие, сохраняем отметку и запускаем анимацию
                NewLesson0Activity activity = (NewLesson0Activity) this.first;
                // answerLocked turns repeated taps into no-ops; it is released below only when
                // there is no fragment container, and otherwise this branch leaves it set.
                if (!activity.answerLocked) {
                    activity.answerLocked = true;
                    activity.setBusy(false);

                    Session session = (Session) activity.viewModel.wordLiveData.getValue();
                    // The flag is cleared for the current session's id; with no session value the
                    // step is skipped and second is never read.
                    if (session != null) {
                        ((LessonDatabase) ((AppRepository2) this.second).lessonDatabase).setFlag(session.id, false);
                    }

                    View fragmentContainer = activity.fragmentContainer;
                    // Without a container there is nothing to animate, so the lock and busy state
                    // are rolled back and a later tap can try again.
                    if (fragmentContainer == null) {
                        activity.answerLocked = false;
                        activity.setBusy(true);
                    } else {
                        DelayedLessonTask delayed = new DelayedLessonTask(activity, 2);
                        var sound = SoundManager.getInstance(fragmentContainer.getContext());
                        sound.playSound(sound.answerSoundId);
                        // The answer sound plays before the slide starts; the DelayedLessonTask of
                        // kind 2 is handed to slideIn together with the accelerate interpolator.
                        ViewAnimations.slideIn(fragmentContainer, 1,
                                ViewAnimations.accelerateInterpolator, delayed);
                    }
                }
                break;
            }
            case 6: {  //  флажок: сохраняем или сбрасываем выбранное значение
                AdaptationRow adaptationDialog = (AdaptationRow) this.first;
                View view = (View) this.second;
                View finalView = view;
                Context context = finalView.getContext();

                // Checked applies the row's selection as the language and opens the translation
                // database for its code, and with no selection only the details view is shown;
                // unchecked clears the language, opens the database with a null code and hides the
                // details.
                if (adaptationDialog.checkBox.isChecked()) {
                    // флажок отмечен
                    if (adaptationDialog.selection != null) {
                        AdRequestConfig.getInstance(context).setLanguage(adaptationDialog.selection);
                        var appRepository = AppRepository2.getInstance(context);
                        String code = adaptationDialog.selection.code;
                        ((TranslationDatabase) appRepository.adaptationStore)
                                .openTranslationDb((Context) appRepository.context, code);
                    }
                    adaptationDialog.detailsView.setVisibility(View.VISIBLE);
                } else {
                    // флажок снят
                    AdRequestConfig.getInstance(context).setLanguage(null);
                    var appRepository = AppRepository2.getInstance(context);
                    ((TranslationDatabase) appRepository.adaptationStore)
                            .openTranslationDb((Context) appRepository.context, null);
                    adaptationDialog.detailsView.setVisibility(View.GONE);
                }
                com.veltario.irregularverbs.utilites.MyVibrator.vibrate(context, 50L);
                break;
            }
            case 7: {  // открываем диалог голосов, если есть подключение к интернету
                VoiceRow item = (VoiceRow) this.first;
                View view = (View) this.second;
                Context context = view.getContext();

                // A network counts as online only if it is active and reports Wi-Fi, cellular or
                // Ethernet transport; a missing service, network or capabilities object, or any
                // other transport, falls through to the toast.
                var cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (cm != null) {
                    // Получаем текущую сеть
                    Network network = cm.getActiveNetwork();
                    if (network != null) {
                        // Получаем свойства сети (NetworkCapabilities)
                        NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);
                        // Проверяем, есть ли у сети Wi-Fi, мобильная связь или Ethernet
                        if (capabilities != null && (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))) {
                            new VoiceDialog(context, item.voiceLabel).show();
                            // This break leaves the whole switch, so the toast and vibration below
                            // run only on the failure paths.
                            break;
                        }
                    }
                }
                Toast.makeText(context, "No Internet connection", Toast.LENGTH_SHORT).show();
                com.veltario.irregularverbs.utilites.MyVibrator.vibrate(context, 50L);
                break;
            }
            case 8: {  // покупка выбранного пакета
                PaywallFragment fragment = (PaywallFragment) this.first;
                // requireActivity throws when the fragment is detached, so the purchase starts
                // only while the fragment is added and has an activity; otherwise the tap is
                // ignored.
                if (fragment.isAdded() && fragment.getActivity() != null) {
                    com.revenuecat.purchases.Package packageToBuy = (com.revenuecat.purchases.Package) this.second;
                    // The outcome goes to PurchaseCompletionCallback, which receives the fragment
                    // and the same package that was bought.
                    Purchases.getSharedInstance().purchase(
                            new PurchaseParams.Builder(fragment.requireActivity(), packageToBuy).build(),
                            new PurchaseCompletionCallback(fragment, packageToBuy)
                    );
                }
                break;
            }

            case 9:
                // звук, вибрация и анимация кнопки, затем передаём кнопку дальше
                MaterialButton button = (MaterialButton) this.first;
                var cardSound = SoundManager.getInstance(button.getContext());
                cardSound.playSound(cardSound.winSoundId);
                com.veltario.irregularverbs.utilites.MyVibrator.vibrate(button.getContext(), 50L);
                AccelerateInterpolator interpolator = ViewAnimations.accelerateInterpolator;
                // Any running animation on the button is cancelled before ViewTaskRunnable of kind
                // 6 is scheduled for when the button is laid out; the ViewAction in second is then
                // performed at once, without waiting for that runnable.
                button.animate().cancel();
                Runnable runnable = new ViewTaskRunnable(button, 6);
                ViewAnimations.runWhenLaidOut(button, runnable);
                ViewAction swipe = (ViewAction) this.second;
                swipe.perform(button);
                break;

            case 10: {  // сброс статистики строки с возможностью отмены
                ProgressRowView progressRow = (ProgressRowView) this.first;
                View view = (View) this.second;
                var rowSound = SoundManager.getInstance(view.getContext());
                rowSound.playSound(rowSound.winSoundId);
                com.veltario.irregularverbs.utilites.MyVibrator.vibrate(view.getContext(), 50L);
                ViewAnimations.rotateLeft(view);
                // Position, level and the three time values are captured before the reset because
                // RangeClickListener needs them to restore the row; for example a row at position
                // 3 with level 2 is zeroed, and the snackbar action passes 3, 2 and the saved
                // times back.
                ProgressTracker tracker = (ProgressTracker) (AndroidViewModel) progressRow.viewModel;
                int savePosition = progressRow.position;
                Item item = tracker.getItem(progressRow.position);
                int level = item.level;
                // устанавливаем статистику на 0
                tracker.recordProgress(progressRow.position, 0, 0, 0, 0);

                // The row callback is notified only after the zeroed values have been recorded.
                progressRow.callback.onItemClick(progressRow.position);

                // сообщение с действием для восстановления прежних значений
                Context context = (Context) progressRow.context;
                Activity activity = ProgressRowView.findActivity(context);
                // When no activity can be found for the context, the reset still stands but no
                // undo bar is offered.
                if (activity != null) {
                    Snackbar builder = UiHelper.makeBar(activity, context.getString(R.string.ask_reset_level));
                    builder.setAction(
                            context.getString(R.string.ask_reset_level_YES),
                            new RangeClickListener(progressRow, savePosition,
                                    level, item.firstTime, item.secondTime, item.thirdTime)
                    );
                    builder.show();
                }
                break;
            }
            case 11:  // кнопка-переключатель: вибрация и анимация поворота
                SpeechPlayer positionButton = (SpeechPlayer) this.first;
                boolean flag = positionButton.active;
                MaterialButton hintButton = (MaterialButton) this.second;
                // Both states vibrate; active rotates the button left, inactive rotates it right.
                if (flag) {
                    com.veltario.irregularverbs.utilites.MyVibrator.vibrate(hintButton.getContext(), 50L);
                    ViewAnimations.rotateLeft(hintButton);
                } else {
                    com.veltario.irregularverbs.utilites.MyVibrator.vibrate(hintButton.getContext(), 50L);
                    ViewAnimations.rotateRight(hintButton);
                }
                // если задан обработчик, вызываем его с задержкой
                if (positionButton.callback != null) {
                    // TaskRunnable of kind 17 runs 300 ms later on the hint button's message
                    // queue, after the rotation has been started.
                    long delayMillis = 300;
                    hintButton.postDelayed(new TaskRunnable(positionButton, 17), delayMillis);
                }
                break;

            case 12: {  // открыть фрагмент помощи со входом
                f3.a_2 activity2 = (EmailActivity) ((h3.h_2) this.first).n0;
                // second must be a String; it goes into the argument bundle under extra_email, and
                // the new fragment is passed on with the tag TroubleSigningInFragment and two true
                // flags.
                String email = (String) this.second;
                h3.n_2 fragment = new h3.n_2();
                Bundle bundle = new Bundle();
                String extra_email = "extra_email";
                bundle.putString(extra_email, email);
                fragment.X(bundle);
                String tag = "TroubleSigningInFragment";
                activity2.y(fragment, tag, true, true);
                break;
            }

            case 13: {  //  вход через провайдера
                WelcomeBackIdpPrompt welcomeBackIdpPrompt = (WelcomeBackIdpPrompt) this.first;
                // second must be the provider String, which is passed on together with the prompt
                // itself.
                String provider = (String) this.second;
                welcomeBackIdpPrompt.M.m(
                        welcomeBackIdpPrompt.v().b,
                        welcomeBackIdpPrompt,
                        provider
                );
                break;
            }

            case 14: {  //  действие панели: вызвать исходный слушатель и закрыть панель
                Snackbar builder = (Snackbar) this.first;
                final View.OnClickListener orig = (View.OnClickListener) this.second;
                // The wrapped listener runs first with the same view; if it throws, the bar is not
                // dismissed.
                orig.onClick(v);
                builder.dismiss();
                break;
            }

            case 15: {  // всплывающее меню у кнопки
                LessonBaseActivity lessonBaseActivity = (LessonBaseActivity) this.first;
                ImageButton imageButton = (ImageButton) this.second;
                // The popup is anchored to the tapped image button, and its item clicks go to a
                // PermissionResultCallback bound to the activity.
                PopupMenu popupMenu = new PopupMenu(lessonBaseActivity, imageButton);
                popupMenu.getMenuInflater().inflate(R.menu.lessons_menu, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(
                        new PermissionResultCallback(lessonBaseActivity));
                popupMenu.show();
                break;
            }

            case 16: { // открыть страницу приложения в магазине
                // Here first is the store page's path (details?id=...) and second the activity,
                // the reverse of most kinds.
                Context context = (MoreAppsActivity) this.second;
                String storePath = (String) this.first;
                final Intent intent = new Intent(Intent.ACTION_VIEW);
                // The market scheme is tried first; when no app can handle it, the
                // ActivityNotFoundException leads to a web intent for the same store path.
                intent.setData(Uri.parse("market://" + storePath));
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    final Uri uri = Uri.parse("http://play.google.com/store/apps/" + storePath);
                    context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                }
                break;
            }

            case 17: {
                // удаляем RelativeLayout из DrawerLayout
                DrawerLayout drawerLayout = (DrawerLayout) this.first;
                RelativeLayout leftDrawer = (RelativeLayout) this.second;
                // The drawer view is removed from the layout rather than closed, so it stays gone
                // until something adds it back.
                drawerLayout.removeView(leftDrawer);
                break;
            }

            case 18: {  // передаём ключ в модель результатов и выполняем задачу в фоне
                SectionAdapter adapter = (SectionAdapter) this.first;
                ResultsHandler settings = adapter.resultsHandler;
                // Without a results handler the tap does nothing; the task runs on the view
                // model's executor, so the click returns without waiting for it.
                if (settings != null) {
                    var config = (ExerciseConfig) this.second;
                    String value = config.key;
                    TestResultsViewModel viewModel = ((TestFragment) settings.target).viewModel;
                    DispatchTask work = new DispatchTask(25, viewModel, value);
                    viewModel.executor.execute(work);
                }
                break;
            }

            case 19: {  // показываем диалог для выбранного слова
                WordListAdapter adapter = (WordListAdapter) this.first;
                WordItem item = (WordItem) this.second;
                int wordId = item.id;

                LessonViewModel viewModel = adapter.lessonViewModel;
                // The session is looked up by word id on the clicking thread before the dialog is
                // built with the adapter's activity and view model.
                Session session = viewModel.repository.getSession(wordId);

                // Создаем и показываем диалог
                Activity activity = adapter.activity;
                MoreAppsDialog dialog = new MoreAppsDialog(activity, viewModel, session);
                dialog.show();
                break;
            }

            default: {
                // выбор голоса
                IconPickerAdapter adapter = ((IconPickerAdapter) this.first);
                // The choice is applied in three places before any row is redrawn: the adapter,
                // the selected_voice preference shared with kind 1, and the VoiceDialog that owns
                // the adapter's callback.
                var selectedVoice = ((Voice) this.second);
                // запоминаем выбранный голос
                adapter.selected = selectedVoice;
                // сохраняем выбранный голос в SharedPreferences
                AdRequestConfig.getInstance(adapter.context).prefs.edit()
                        .putString("selected_voice", selectedVoice.voiceId).apply();
                // устанавливаем выбранный голос в VoiceDialog
                ((VoiceDialog) adapter.callback.target).selectedVoice = selectedVoice;
                // отложенная задача через 500 мс
                new Handler().postDelayed(new RefreshTask(adapter, 12), 500);
                // обновляем все элементы списка
                int size = adapter.icons.size();
                // The no-argument Handler above binds to the current thread's looper, so
                // RefreshTask of kind 12 runs 500 ms after this immediate redraw; the full range
                // is refreshed so both the old and the new selection rebind, for example positions
                // 0 to 5 with 6 icons.
                adapter.notifyItemRangeChanged(0, size);
            }
        }
    }
}
