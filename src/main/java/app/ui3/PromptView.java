/*
 * Builds the question prompt of a verb quiz in a FrameLayout. renderSentence picks an example
 * sentence for the current tense and splits it into tokens. It lays out the tokens as a wrapping
 * row of text views, with the answer's slot replaced by a live OptionView. The chosen sentence is
 * cached in the view model's clearLiveData, so later renders reuse it until that value changes.
 * renderConjugation lists the base, past simple and past participle forms, hiding each form not
 * yet answered as "?".
 */
package app.ui3;

import app.practice.VerbTense;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;

import app.chart.TextFormatter;
import app.quiz.AdvanceMode;
import app.quiz.QuizViewModel2;
import app.model.ExampleLine;
import app.model.SentenceData;
import app.session.Session;
import model.QuizItem;
import app.base.BaseController;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PromptView extends BaseController {
    /**
     * Draws nothing, and leaves the container untouched, when the word, the tense or the tense's
     * sentence list is missing or empty.
     */
    public void renderSentence(FrameLayout container, LifecycleOwner lifecycleOwner) {
        QuizViewModel2 quizViewModel = (QuizViewModel2) this.viewModel;
        Session session = (Session) quizViewModel.wordLiveData.getValue();
        VerbTense verbTense = (VerbTense) quizViewModel.optionLiveData.getValue();
        if (session == null) {
            return;
        }
        if (verbTense == null) {
            return;
        }
        SentenceData sentenceData = (SentenceData) quizViewModel.clearLiveData.getValue();
        if (sentenceData == null) {
            List sentences;
            // Ordinal 1 uses past-simple sentences and 2 past-participle ones; every other tense
            // uses base sentences.
            int i = verbTense.ordinal();
            if (i != 1) {
                if (i == 2) {
                    sentences = session.pastParticipleSentences;
                } else {
                    sentences = session.baseSentences;
                }
            } else {
                sentences = session.pastSimpleSentences;
            }
            if (sentences == null || sentences.isEmpty()) {
                return;
            }
            String answerWord = quizViewModel.getAnswerText();
            int targetIndex = -1;
            String targetSentence = null;
            // Picks the first sentence containing the answer word (or its plural-like form for the base tense)
            for (String sentence : (List<String>) sentences) {
                ArrayList arrayList = new ArrayList();
                // The pattern yields each run of word characters and each single punctuation mark,
                // and drops whitespace. Example: "He goes home." gives He, goes, home and ".".
                // With base-tense answer "go", "goes" matches target+"es", so targetIndex is 1.
                Matcher matcher = Pattern.compile("\\w+|\\p{Punct}").matcher(sentence);
                while (matcher.find()) {
                    arrayList.add(matcher.group());
                }
                for (int j = 0; j < arrayList.size(); j++) {
                    // Both sides are lowercased with Locale.ROOT, so matching does not depend on
                    // the device locale.
                    String current = ((String) arrayList.get(j)).toLowerCase(Locale.ROOT);
                    String target = answerWord.toLowerCase(Locale.ROOT);
                    if (current.equals(target) || (verbTense == VerbTense.BASE && (current.equals(target + "s") || current.equals(target + "es")))) {
                        targetIndex = j;
                        targetSentence = sentence;
                        break;
                    }
                }
                if (targetSentence != null) {
                    break;
                }
            }
            // With no matching token, a random sentence is taken with index -1. The layout then
            // falls back to comparing each whole trimmed token with the answer, and finds no match
            // when no token equals it.
            if (targetSentence == null) {
                targetSentence = (String) sentences.get(new Random().nextInt(sentences.size()));
                targetIndex = -1;
            }
            ArrayList arrayList2 = new ArrayList();
            Matcher matcher2 = Pattern.compile("\\w+|\\p{Punct}").matcher(targetSentence);
            while (matcher2.find()) {
                arrayList2.add(matcher2.group());
            }
            sentenceData = new SentenceData(arrayList2, targetIndex);
            // Caching the tokens and index means re-renders skip the search and keep the same
            // sentence, including a randomly picked one.
            quizViewModel.clearLiveData.setValue(sentenceData);
        }

        ArrayList list = new ArrayList();
        list.add(sentenceData);
        container.removeAllViews();
        SentenceData data = (SentenceData) list.get(0);
        Context context = (Context) this.context;
        // Wrap value 1 and direction 0 are FlexboxLayout's WRAP and ROW, so tokens flow left to
        // right onto new lines. The layout params fill the width and wrap the height.
        FlexboxLayout flexbox = new FlexboxLayout(context, null);
        int padding = context.getResources().getDimensionPixelSize(2131099732);
        flexbox.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(ContextCompat.getColor(context, 2131035374));
        background.setCornerRadius(context.getResources().getDimension(2131099742));
        flexbox.setBackground(background);
        flexbox.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        flexbox.setFlexWrap(1);
        flexbox.setFlexDirection(0);
        String answerText = quizViewModel.getAnswerText();
        for (int i = 0; i < data.words.size(); i++) {
            String word = (String) data.words.get(i);
            int targetIndex = data.targetIndex;

            // A known index marks exactly one token. Index -1 marks every token equal to the
            // trimmed answer, ignoring case, and null on either side counts as "".
            boolean isTarget = targetIndex >= 0 ? i == targetIndex : (word == null ? "" : word.trim()).equalsIgnoreCase(answerText == null ? "" : answerText.trim());
            if (isTarget) {
                // A fresh OptionView sharing this view model fills the answer slot and registers
                // its own observers on lifecycleOwner.
                flexbox.addView(new OptionView(context, quizViewModel).createView(lifecycleOwner));
            } else {
                TextView textView = new TextView(context);
                textView.setText(word);
                textView.setTextAppearance(2131886751);
                textView.setTextColor(ContextCompat.getColor(context, 2131035379));
                // Padding and margins are raw pixel values, not density-scaled.
                textView.setPadding(4, 0, 4, 0);
                ViewGroup.MarginLayoutParams lp = new FlexboxLayout.LayoutParams(-2, -2);
                lp.setMargins(4, 4, 4, 4);
                textView.setLayoutParams(lp);
                flexbox.addView(textView);
            }
        }

        container.addView(flexbox);
    }

    /**
     * Requires a current quiz item and a selected tense, else nothing is drawn. The three arrays
     * are parallel by position: index 0 is base, 1 past simple, 2 past participle.
     */
    public void renderConjugation(FrameLayout container, Session session) {
        QuizViewModel2 quizViewModel = (QuizViewModel2) this.viewModel;
        QuizItem quizItem = quizViewModel.currentItem;
        if (quizItem == null) {
            return;
        }
        VerbTense verbTense = (VerbTense) quizViewModel.optionLiveData.getValue();
        if (verbTense == null) {
            return;
        }
        String[] conjugations = new String[]{session.baseForm, session.pastSimple, session.pastParticiple};
        VerbTense[] tenses = new VerbTense[]{VerbTense.BASE, VerbTense.PAST_SIMPLE, VerbTense.PAST_PARTICIPLE};
        boolean[] checked = new boolean[3];
        for (int i = 0; i < 3; i++) {
            // Boolean.TRUE.equals treats a tense missing from the answers map as not yet answered.
            checked[i] = Boolean.TRUE.equals(((EnumMap) quizItem.answers).get(tenses[i]));
        }

        ArrayList list = new ArrayList();
        Context context = (Context) this.context;
        for (int i = 0; i < 3; i++) {
            boolean isCurrent = tenses[i] == verbTense;
            // Unanswered forms show "?". An answered form also shows "?" when it is the current
            // tense, advance mode is ONLY_IF_CORRECT and the answer is wrong. Otherwise the form
            // is shown, or "-" if null. Example: past simple answered but wrong under
            // ONLY_IF_CORRECT stays "?" and gets 4 instead of 0.
            String shown = checked[i] ? ((quizViewModel.advanceModeLiveData.getValue() == AdvanceMode.ONLY_IF_CORRECT) && isCurrent && !quizViewModel.isAnswerCorrect()) ? "?" : (conjugations[i] == null ? "-" : conjugations[i]) : "?";
            list.add(new ExampleLine(context.getString(tenses[i].labelRes), shown, tenses[i], ((quizViewModel.advanceModeLiveData.getValue() == AdvanceMode.ONLY_IF_CORRECT) && isCurrent && !quizViewModel.isAnswerCorrect()) || !checked[i] ? 4 : 0, tenses[i].colorRes, 2131165327, tenses[i].lightColorRes));
        }

        TextFormatter formatter = new TextFormatter(context);
        View view = formatter.buildView(list);
        container.removeAllViews();
        container.addView(view);
    }

    public PromptView(Object context, Object viewModel) {
        super(context, viewModel);
    }
}
