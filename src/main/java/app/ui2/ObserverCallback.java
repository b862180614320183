/*
 * One LiveData observer class serves many screens. The kind given at construction decides how
 * onChanged casts both the target and the emitted value, so kind, target type and LiveData type
 * must agree or the casts fail. Kinds cover new-word animation in NewLesson0Activity, quiz events
 * in LessonActivity (kind 1, registered in its onCreate), button transitions in PracticeActivity
 * and paywall package lists. The rest handle word-fragment events, question-type strategies,
 * button enabling, progress maxima, input clearing, speech results, and a section list refresh in
 * the default branch.
 */
package app.ui2;

import androidx.lifecycle.Observer;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.StrikethroughSpan;
import android.view.View;

import app.main.SoundManager;
import app.speech.ViewAnimations;
import app.speech.SpeechCallback;
import app.practice.handlers.ViewTaskRunnable;
import app.dialog.FeedbackDialog;
import app.dialog2.LessonState;
import app.practice.IntroScreen;
import app.practice.QuestionType;
import app.quiz.QuizEvent;
import app.quiz.TransitionState;
import app.paywall.ExpandStateCallback;
import app.paywall.LimitedFragment;
import app.paywall.PaywallFragment;
import app.paywall.SubscriptionPlanAdapter;
import app.stats.ui.SectionAdapter;
import app.verify.ui.ModeFragment;
import app.verify.ui.WordFragment;
import ui.ContentFragment;
import app.base.BaseController;
import app.session.Session;
import app.events.EventInfo;
import app.input.InputField;
import androidx.core.content.ContextCompat;

import com.veltario.irregularverbs.lessons.NewLesson0Activity;
import com.veltario.irregularverbs.practice.PracticeActivity;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.revenuecat.purchases.ProductType;

import java.util.ArrayList;
import java.util.List;

public final class ObserverCallback implements Observer {
    public final Object target;
    public final int kind;

    public ObserverCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged(Object o) {
        switch (kind) {
            case 0: {
                // Вызывается, когда ViewModel публикует новое слово
                Session session = (Session) o;
                NewLesson0Activity activity = (NewLesson0Activity) this.target;

                // Null sessions are ignored. The fragment is refreshed before any animation so the
                // new word is already in place when the container slides.
                if (session != null) {
                    // Обновляем данные во фрагменте до анимации
                    ContentFragment frag = activity.contentFragment;
                    frag.session = session;
                    View rootView = frag.getView();
                    if (rootView != null) {
                        frag.refreshView(rootView);
                    }

                    // Интро ещё не началось — показываем сразу
                    if (!activity.introStarted) {
                        // The first word after creation slides with no follow-up task.
                        // introStarted then stays true, so this branch runs once per activity.
                        activity.introStarted = true;
                        if (activity.fragmentContainer != null) {
                            ViewAnimations.setVisibilityDelayed(activity.fragmentContainer, 2);
                            View container = activity.fragmentContainer;
                            SoundManager soundManager = SoundManager.getInstance(container.getContext());
                            soundManager.playSound(soundManager.swipeSoundId);
                            ViewAnimations.slideOutTop(container, null);
                        }
                    }
                    // Интро уже завершено — анимируем и выполняем задачу после окончания
                    else if (activity.introEnded) {
                        if (activity.fragmentContainer != null) {
                            // introEnded is cleared at once, so a second publish before the task
                            // runs updates the fragment without starting another slide. When
                            // neither flag is set, the word changes with no animation.
                            activity.introEnded = false;
                            ViewAnimations.setVisibilityDelayed(activity.fragmentContainer, 2);
                            View container = activity.fragmentContainer;
                            DelayedLessonTask task = new DelayedLessonTask(activity, 0);
                            SoundManager soundManager = SoundManager.getInstance(container.getContext());
                            soundManager.playSound(soundManager.swipeSoundId);
                            ViewAnimations.slideOutTop(container, task);
                        }
                    }
                }
                break;
            }
            case 1: {
                // Вызывается, когда ViewModel отправляет событие
                QuizEvent action = (QuizEvent) o;
                LessonActivity lessonActivity = (LessonActivity) this.target;
                if (action != null) {
                    // Сравнение по порядковому номеру события
                    switch (action.ordinal()) {
                        case 1:
                            lessonActivity.onCorrect();
                            break;
                        case 2:
                            lessonActivity.onWrong();
                            break;
                        case 6: {
                            // The subclass hook runs first; then a feedback dialog built from the
                            // subclass's config is shown, with a LessonState of kind 9 set as its
                            // screenshot.
                            lessonActivity.onCompleted();
                            IntroScreen lessonConfig = lessonActivity.createLessonConfig();
                            FeedbackDialog feedbackDialog = new FeedbackDialog(lessonActivity, lessonConfig);
                            feedbackDialog.screenshot = new LessonState(9, lessonActivity, lessonConfig);
                            feedbackDialog.show();
                            break;
                        }
                    }
                }
                break;
            }
            case 2: {
                TransitionState state = (TransitionState) o;
                PracticeActivity pr = (PracticeActivity) this.target;

                if (state != null) {
                    // Сравнение по порядковому номеру состояния
                    switch (state.ordinal()) {
                        case 1: {
                            View btn1 = pr.findViewById(2131231154);
                            if (btn1 != null) {
                                btn1.setEnabled(false);
                                ViewAnimations.slideInEnd(btn1, null);
                            }
                            break;
                        }
                        case 2: {
                            View btn2 = pr.findViewById(2131231154);
                            if (btn2 != null) {
                                ViewAnimations.setVisibilityDelayed(btn2, View.INVISIBLE);
                                ViewAnimations.slideOutEnd(btn2, new ViewTaskRunnable(btn2, 0));
                            }
                            break;
                        }
                    }
                }
                break;
            }
            case 3: {
                List<com.revenuecat.purchases.Package> packages = (List<com.revenuecat.purchases.Package>) o;
                PaywallFragment pw = (PaywallFragment) this.target;

                // The spinner is hidden before any branch, so it also disappears on the error
                // path.
                pw.progressBar.setVisibility(View.GONE);

                if (packages == null || packages.isEmpty()) {
                    pw.showError();
                    return;
                }

                SubscriptionPlanAdapter adapter2 = pw.adapter;
                ExpandStateCallback callback2 = adapter2.expandStateCallback;

                if (!packages.isEmpty() &&
                        packages.get(0).getProduct().getType() == ProductType.INAPP) {
                    callback2.fragment.showPackage(null);
                    return;
                }

                adapter2.options = packages;

                if (!packages.isEmpty()) {
                    adapter2.referencePackage = packages.get(0);

                    // Three or more plans preselect the second, otherwise the first: 3 packages
                    // select index 1 and 2 packages select index 0.
                    if (packages.size() > 2) {
                        adapter2.selectedPosition = 1;
                    } else {
                        adapter2.selectedPosition = 0;
                    }

                    com.revenuecat.purchases.Package current =
                            packages.get(adapter2.selectedPosition);

                    callback2.fragment.showPackage(current);
                }

                adapter2.notifyDataSetChanged();
                break;
            }
            case 4: {
                List<com.revenuecat.purchases.Package> packagesToObserve = (List<com.revenuecat.purchases.Package>) o;
                LimitedFragment limitedFragment = (LimitedFragment) this.target;

                limitedFragment.progressBar.setVisibility(View.GONE);

                if (packagesToObserve == null || packagesToObserve.isEmpty()) {
                    limitedFragment.showError();
                    return;
                }

                // The last package is shown as the current one; the first is treated as the
                // monthly plan and the last as the annual plan for the comparison below.
                limitedFragment.showPackage(packagesToObserve.get(packagesToObserve.size() - 1));

                com.revenuecat.purchases.Package monthPlan = packagesToObserve.get(0);
                com.revenuecat.purchases.Package annualPlan = packagesToObserve.get(packagesToObserve.size() - 1);

                String currency = monthPlan.getProduct().getPrice().getCurrencyCode();

                // Integer division drops fractions, e.g. 4,990,000 micros becomes 4, so the prices
                // and savings below are whole units.
                long monthlyPrice = monthPlan.getProduct().getPrice().getAmountMicros() / 1_000_000;
                long annualPrice = annualPlan.getProduct().getPrice().getAmountMicros() / 1_000_000;

                long monthlyCostPerYear =
                        monthlyPrice * LimitedFragment.periodsPerYear(monthPlan);

                long annualCostPerYear =
                        annualPrice * LimitedFragment.periodsPerYear(annualPlan);

                // E.g. yearly costs of 48 and 29 give round(19 / 48 × 100) = 40, shown as "-40%".
                int discount = (int) Math.round(
                        ((monthlyCostPerYear - annualCostPerYear) / (double) monthlyCostPerYear) * 100
                );

                limitedFragment.badgeLayout.setVisibility(View.VISIBLE);
                limitedFragment.priceText.setText("-" + discount + "%");

                String priceEnd = ContextCompat.getString(limitedFragment.requireContext(), 2131821424);

                // The struck-out old yearly price followed by the new one appears only when there
                // is a saving; otherwise savingsText keeps its previous text, while the badge is
                // always shown.
                if (monthlyCostPerYear > annualCostPerYear) {

                    SpannableString oldPrice = new SpannableString(
                            currency + " " + monthlyCostPerYear + priceEnd
                    );
                    oldPrice.setSpan(
                            new StrikethroughSpan(),
                            0,
                            oldPrice.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    );

                    // The two leading spaces separate the new price from the struck-out old one.
                    SpannableString newPrice = new SpannableString(
                            "  " + currency + " " + annualCostPerYear + priceEnd
                    );

                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    builder.append(oldPrice).append(newPrice);

                    limitedFragment.savingsText.setText(builder);
                }

                // The call-to-action appears only on this success path, not after showError.
                limitedFragment.ctaButton.setVisibility(View.VISIBLE);
                break;
            }
            case 5: {
                QuizEvent answer = (QuizEvent) o;
                // Пропускаем null и NEW_WORD
                WordFragment wordFragment = (WordFragment) this.target;

                if (answer == null || answer == QuizEvent.NEW_WORD) return;

                // Every other event goes to the fragment's current mode handler, if one has been
                // set.
                BaseController handler = wordFragment.modeHandler;
                if (handler != null) {
                    handler.onGameEvent(answer);
                }
                break;
            }
            case 6: {
                QuestionType type = (QuestionType) o;
                ModeFragment modeFragment = (ModeFragment) this.target;

                if (type != null) {
                    // Each non-null type replaces the handler with a new strategy; a null keeps
                    // the old one.
                    modeFragment.modeHandler = modeFragment.createStrategy(type);
                }

                break;
            }
            case 7: {
                TransitionState state4 = (TransitionState) o;
                boolean isIdle = state4 == TransitionState.IDLE;

                MaterialButton button = (MaterialButton) target;
                if (button != null) {
                    // This only ever disables: an IDLE state keeps the current enabled flag, any
                    // other state turns it off, and it never turns the button back on.
                    button.setEnabled(isIdle && button.isEnabled());
                }
                break;
            }
            case 8: {
                Long d1 = (Long) o;

                if (d1 != null) {
                    // Narrowing to int keeps only the low 32 bits, so values above
                    // Integer.MAX_VALUE wrap.
                    int max = d1.intValue();

                    LinearProgressIndicator progressIndicator = (LinearProgressIndicator) target;
                    progressIndicator.setMax(max);
                }
                break;
            }
            case 9: {
                InputField inputField = (InputField) target;
                EventInfo info = (EventInfo) o;

                // Only event kind 2 clears the field; other kinds leave the text as it is.
                if (info.kind == 2) {
                    inputField.textView.setText("");
                }
                break;
            }
            case 10:
                ((SpeechCallback) target).onResult((ArrayList) o);
                break;

            default: {
                SectionAdapter sectionAdapter = (SectionAdapter) this.target;

                // The flag is recomputed before notifying so the rebind sees it; the emitted value
                // itself is ignored.
                sectionAdapter.showTests = sectionAdapter.shouldShowTests();
                sectionAdapter.notifyDataSetChanged();
            }
        }
    }
}
