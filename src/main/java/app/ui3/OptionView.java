/*
 * Draws the single answer option of a quiz question inside a FrameLayout. createView puts three
 * StateObservers on the view model's input, action and result LiveData. On each change,
 * buildOptionModel turns the view model's state into an OptionModel holding the answer, input,
 * icon, colors, background and layout. showOption then inflates and tints a view from that model.
 * Once the option is revealed as wrong, each typed character is compared with the answer, and
 * differing or missing ones are struck through in an error color. innerView keeps the image view
 * of the latest option for other code.
 */
package app.ui3;

import app.practice.VerbTense;
import app.practice.QuestionType;
import app.practice.ExerciseMode;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import app.quiz.QuizViewModel2;
import app.model.OptionModel;
import app.session.Session;
import app.base.BaseController;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import java.util.ArrayList;

public final class OptionView extends BaseController {
    /**
     * Set after each draw to the inflated option's image view, or null if no view was built. It is
     * left unchanged when showOption returns early for lack of a word.
     */
    public View innerView;

    public OptionView(Object activityViewModel, Object quizViewModel) {
        super(activityViewModel, quizViewModel);
    }

    /**
     * Builds the text appended after the typed input. Ordinals 0 and 1 give "" while the input is
     * valid and "|" otherwise. Ordinal 2 always gives "|", and a null mode gives "".
     */
    public final String getSeparatorText() {
        QuizViewModel2 quizViewModel = (QuizViewModel2) this.viewModel;
        ExerciseMode exerciseMode = (ExerciseMode) quizViewModel.answerModeLiveData.getValue();
        if (exerciseMode == null) {
            return "";
        }
        int ordinal = exerciseMode.ordinal();
        if (ordinal == 0 || ordinal == 1) {

            if (quizViewModel.isInputValid()) {
                return "";
            }
            return "|";

        } else if (ordinal != 2) {
            return "ERROR";

        } else {
            return "|";
        }
    }

    /**
     * Parameters: question is the typed input and separatorText the suffix drawn after it.
     * correctAnnot is 4 while typing and 0 on reveal, as StateObserver passes it. revealed marks
     * whether the check has happened. Correctness and the answer text come from the view model.
     */
    public final OptionModel buildOptionModel(String question, int correctAnnot, String separatorText, boolean revealed) {
        QuizViewModel2 quizViewModel = (QuizViewModel2) this.viewModel;
        boolean isPreviousCorrect = quizViewModel.isAnswerCorrect();
        String str = quizViewModel.getAnswerText();
        int resultIconRes;
        if (isPreviousCorrect) {
            resultIconRes = 2131165446;
        } else {
            resultIconRes = 2131165470;
        }

        VerbTense tense = (VerbTense) quizViewModel.optionLiveData.getValue();

        int color = 2131034334;

        QuestionType type = QuestionType.VERB_FORM;
        // The tense's own text color is used for VERB_FORM questions, or for other questions once
        // revealed. Otherwise a fixed default color resource is kept.
        if (tense != null) {
            if (quizViewModel.questionTypeLiveData.getValue() == type || revealed) {
                color = tense.colorRes;
            }

        }

        int backgroundRes;
        if (quizViewModel.questionTypeLiveData.getValue() == type) {
            backgroundRes = 2131165321;
        } else {
            backgroundRes = 2131165320;
        }

        // Background tint rules: no tense gives one fixed color. A VERB_FORM question takes the
        // tense's light color. Any other question type keeps that light color only if revealed and
        // correct. Revealed and wrong gives a second fixed color, and not yet revealed gives a
        // third.
        int backgroundColor;
        VerbTense currentTense = (VerbTense) quizViewModel.optionLiveData.getValue();
        if (currentTense == null) {
            backgroundColor = 2131035317;
        } else {
            boolean correct = quizViewModel.isAnswerCorrect();
            Object obj;
            obj = quizViewModel.questionTypeLiveData.getValue();
            backgroundColor = currentTense.lightColorRes;
            if (obj != type) {
                if (revealed) {
                    if (!correct) {
                        backgroundColor = 2131034325;
                    }

                } else {

                    backgroundColor = 2131035393;
                }
            }

        }


        // VERB_FORM questions get their own layout and background drawable; every other question
        // type shares the alternatives.
        int layoutRes;
        if (quizViewModel.questionTypeLiveData.getValue() == type) {
            layoutRes = 2131427584;
        } else {
            layoutRes = 2131427583;
        }

        return new OptionModel(str, question, isPreviousCorrect, separatorText, correctAnnot, resultIconRes, color, backgroundRes, backgroundColor, layoutRes, revealed);
    }

    /**
     * Returns null when there is no current word, so callers must handle a missing view. Each
     * observer redraws the same frame.
     */
    public final View createView(LifecycleOwner lifecycleOwner) {
        QuizViewModel2 quizViewModel = (QuizViewModel2) this.viewModel;
        if (((Session) quizViewModel.wordLiveData.getValue()) == null) {
            return null;
        }
        FrameLayout frameLayout = new FrameLayout((Context) this.context);
        quizViewModel.inputLiveData.observe(lifecycleOwner, new StateObserver(this, frameLayout, 0));
        quizViewModel.actionLiveData.observe(lifecycleOwner, new StateObserver(this, frameLayout, 1));
        quizViewModel.resultLiveData.observe(lifecycleOwner, new StateObserver(this, frameLayout, 2));
        return frameLayout;
    }

    /**
     * Clears the frame and inflates the model's layout. It tints the background, then fills the
     * icon and text only when the model has an answer.
     */
    public final void showOption(FrameLayout frameLayout, OptionModel optionModel) {
        QuizViewModel2 quizViewModel = (QuizViewModel2) this.viewModel;
        if (((Session) quizViewModel.wordLiveData.getValue()) == null) {
            return;
        }
        ArrayList arrayList = new ArrayList();
        arrayList.add(optionModel);
        frameLayout.removeAllViews();
        View view = null;
        if (!arrayList.isEmpty()) {
            OptionModel firstModel = (OptionModel) arrayList.get(0);
            Context context = (Context) this.context;
            view = LayoutInflater.from(context).inflate(firstModel.layoutRes, null, false);
            if (!arrayList.isEmpty()) {
                // mutate() stops the tint from changing other users of the same drawable resource.
                // SRC_ATOP below tints only the drawable's opaque pixels.
                Drawable background = ContextCompat.getDrawable(context, firstModel.backgroundRes).mutate();
                DrawableCompat.setTint(background, ContextCompat.getColor(context, firstModel.backgroundColorRes));
                DrawableCompat.setTintMode(background, PorterDuff.Mode.SRC_ATOP);
                view.setBackground(background);
                final TextView textView = (TextView) view.findViewById(2131231593);
                final ImageView imageView = (ImageView) view.findViewById(2131230823);
                OptionModel model = (OptionModel) arrayList.get(0);
                if (model != null) {
                    String answer = model.answer;
                    // With a null answer, the view is added with its tinted background only; no
                    // icon or text is set.
                    if (answer != null) {
                        imageView.setVisibility(model.iconVisibility);
                        Drawable drawable2 = ContextCompat.getDrawable(context, model.iconRes);

                        boolean value = model.correct;

                        int colorRes = model.colorRes;
                        if (drawable2 != null) {
                            int iconColor;
                            // A correct answer tints the icon with the model's color, and a wrong
                            // one with a fixed error color.
                            if (value) {
                                iconColor = colorRes;
                            } else {
                                iconColor = 2131034322;
                            }
                            DrawableCompat.setTint(drawable2.mutate(), ContextCompat.getColor(context, iconColor));
                            imageView.setImageDrawable(drawable2);
                        } else {
                            imageView.setImageDrawable(null);
                        }
                        String input = model.input;
                        textView.setText((input == null ? "" : input) + model.suffix);
                        // Before reveal, or when correct, the input plus suffix is shown in one
                        // color. A revealed wrong answer replaces this text with the span-built
                        // diff below, which drops the suffix.
                        if (!model.revealed) {
                            textView.setTextColor(ContextCompat.getColor(context, colorRes));
                        } else if (value) {
                            textView.setTextColor(ContextCompat.getColor(context, colorRes));
                        } else {
                            if (input == null) {
                                input = "";
                            }
                            // Characters that differ from the answer, and missing ones, are shown struck through
                            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                            // Example: input "wen" against answer "went" keeps w, e and n in the
                            // normal color. Input "wentt" strikes its last t because index 4 is at
                            // or past min. Input "goed" strikes every letter, since each position
                            // differs.
                            int min = Math.min(input.length(), answer.length());
                            for (int i2 = 0; i2 < input.length(); i2++) {
                                char ch = input.charAt(i2);
                                spannableStringBuilder.append(ch);
                                int wrongColorRes = 2131034322;
                                if (i2 >= min || ch != answer.charAt(i2)) {
                                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, wrongColorRes));
                                    spannableStringBuilder.setSpan(foregroundColorSpan, i2, i2 + 1, 0);
                                    StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
                                    spannableStringBuilder.setSpan(strikethroughSpan, i2, i2 + 1, 0);
                                } else {
                                    ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(ContextCompat.getColor(context, colorRes));
                                    spannableStringBuilder.setSpan(foregroundColorSpan2, i2, i2 + 1, 0);
                                }
                            }
                            // Each character the input lacks is drawn as a struck space. So "wen"
                            // against "went" gets one marked blank at the end.
                            for (int i6 = input.length(); i6 < answer.length(); i6++) {
                                spannableStringBuilder.append(" ");
                                int i7 = 2131034322;
                                ForegroundColorSpan foregroundColorSpan3 = new ForegroundColorSpan(ContextCompat.getColor(context, i7));
                                int i8 = i6 + 1;
                                spannableStringBuilder.setSpan(foregroundColorSpan3, i6, i8, 0);
                                StrikethroughSpan strikethroughSpan2 = new StrikethroughSpan();
                                spannableStringBuilder.setSpan(strikethroughSpan2, i6, i8, 0);
                            }
                            textView.setText(spannableStringBuilder);

                        }
                    }
                }
            }
        }
        // The image view looked up here uses the same id as the icon filled above.
        if (view != null) {
            frameLayout.addView(view);
            this.innerView = view.findViewById(2131230823);
            return;
        }
        this.innerView = null;
    }
}
