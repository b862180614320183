/*
 * Runs a typed fill-in-the-blank practice screen on top of PracticeActivity. Each question shows
 * an example sentence for one form of the current verb, with that form replaced by a text field.
 * makeQuestion picks a form with at most three accepted answers. setQuestionViews and
 * fillFlowLayout then build the sentence row and set answerEditText and rightAnswer, after which
 * the accepted answers are stored. Tips, checking and the right or wrong styling all read that
 * field and those answer values, so they depend on makeQuestion having run for the current
 * question. removeAllViews clears the field before the parent removes the views.
 */
package com.veltario.irregularverbs.practice;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.veltario.irregularverbs.R;
import com.veltario.irregularverbs.lessons.QuestionMaker;
import com.veltario.irregularverbs.userData.RewardedData;
import com.veltario.irregularverbs.userData.UserData;
import com.veltario.irregularverbs.utilites.MyTextToSpeech;
import com.veltario.irregularverbs.utilites.MyVibrator;
import com.veltario.irregularverbs.utilites.WordFinder;
import com.veltario.irregularverbs.words.WordColours;

import java.util.ArrayList;

import org.apmem.tools.layouts.FlowLayout;

public class PracticeDifficultActivity extends PracticeActivity{

    /**
     * Points at the field created by the latest makeEditText call; it is null after removeAllViews
     * until the next question is built.
     */
    protected EditText answerEditText;
    /**
     * Set for cases 0 to 2 in setQuestionViews and used to colour the sentence, background and
     * icons after a right answer.
     */
    protected WordColours questionColors = WordColours.NEUTRAL;
    /**
     * The requested form exactly as it appears in the chosen sentence, taken from WordFinder.
     * checkAnswer uses it alone when an accepted form ends in ed.
     */
    protected String rightAnswer;
    /**
     * Every accepted spelling for the question's form, as returned by QuestionMaker.
     */
    protected ArrayList<String> rightAnswers = new ArrayList<>();
    private FlowLayout flowLayout;
    private RelativeLayout questionLayoutKeeper;
    private ImageView okSign;
    private ImageView buttonPlaySound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The closable message is shown each time the activity is created, including recreation.
        super.onCreate(savedInstanceState);

        showMessage();

        // Handle keyboard opening and closing.
        handleKeyboardVisibility();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_practice);
    }

    protected void showMessage() {
        final LinearLayout message = findViewById(R.id.layout_message);
        message.setVisibility(View.VISIBLE);
        ImageButton buttonClose = findViewById(R.id.button_close_message);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                message.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void removeAllViews() {
        // Cleared so the field no longer points at a view the parent is about to remove.
        answerEditText = null;
        super.removeAllViews();
    }

    @Override
    protected int getTipsQuantity() {
        // Allows 1.5 tips per question, truncated: 10 questions give 15 and 5 give 7.
        return (int) ((float) questions * 1.5f);
    }

    @Override
    protected void makeQuestion() {
        int caseRandom;
        QuestionMaker questionMaker = new QuestionMaker(questionVerb);
        // Retries random forms until one has at most three accepted answers. The same
        // QuestionMaker is reused, so each pass overwrites the previous case.
        do {
            caseRandom = QuestionMaker.getRandomCase();
            questionMaker.setCaseForm(caseRandom);
            questionMaker.makeQuestion();
        } while (questionMaker.getRightAnswers().size() > 3);
        // Must run before showKeyboard, because building the views is what creates the EditText
        // that answerEditText then points to.
        setQuestionViews(caseRandom);
        rightAnswers = questionMaker.getRightAnswers();
        showKeyboard(true, answerEditText);
    }

    protected void setQuestionViews(final int caseRandom){

        String s;
        final String sentence;
        ArrayList<String> examples = new ArrayList<>();
        questionLayoutKeeper = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.layout_test_context, null, false);

        flowLayout = questionLayoutKeeper.findViewById(R.id.flow_layout);

        // Cases 0, 1 and 2 pick the base form, past simple or past participle with its colour and
        // example list. Any other value leaves s empty and the example list empty.
        switch (caseRandom) {
            case 0:
                questionColors = WordColours.BASE_FORM;
                s = questionVerb.getWordBaseForm();
                examples = questionVerb.getExamplesBaseForm();
                break;
            case 1:
                questionColors = WordColours.PAST_SIMPLE;
                s = questionVerb.getWordPastSimple();
                examples = questionVerb.getExamplesPastSimple();
                break;
            case 2:
                questionColors = WordColours.PAST_PARTICIPLE;
                s = questionVerb.getWordPastParticiple();
                examples = questionVerb.getExamplesPastParticiple();
                break;
            default:
                s = "";
                break;
        }

        // When examples are locked (setting off, not premium, not unlocked by reward), only the
        // first two examples can be picked; with five examples the index is 0 or 1. Otherwise any
        // example can be chosen.
        if ( (examples.size() > 0) && !UserData.userData.isExamples(this) && !UserData.userData.isPremium(this) && !RewardedData.isExamplesUnlocked(this) ) {
            sentence = examples.get( (int) (Math.random() * Math.min(2, examples.size())) );
        } else {
            sentence = examples.get( (int) (Math.random() * examples.size()) );
        }
        fillFlowLayout(flowLayout, sentence, s);

        // The keeper is inflated without a parent and attached here, after its sentence row is
        // filled.
        wordLayout.addView(questionLayoutKeeper);

        buttonPlaySound = questionLayoutKeeper.findViewById(R.id.play_sound_button);
        // The play button and the ok sign stay hidden until doIfAnswerRight shows them.
        buttonPlaySound.setVisibility(View.INVISIBLE);
        buttonPlaySound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Speaks the whole chosen sentence, captured as a final local.
                MyTextToSpeech.speech(PracticeDifficultActivity.this, textToSpeech, sentence, null);
            }
        });

        okSign = questionLayoutKeeper.findViewById(R.id.ok_sign);
        okSign.setVisibility(View.INVISIBLE);
    }

    /**
     * Fills a flow layout of the question of the test.
     */
    private void fillFlowLayout(FlowLayout flowLayout, String sentence, String wordRequested){

        // WordFinder splits the sentence into tokens and reports the index of the requested form.
        // The token it found becomes rightAnswer.
        WordFinder wordFinder = new WordFinder(sentence, wordRequested);
        wordFinder.findTheWord();
        rightAnswer = wordFinder.getWordRequested();

        //filling the flow layout
        for (int i = 0; i < wordFinder.getStringList().size(); i++) {
            // Every token except the requested one becomes a plain TextView. The requested one
            // becomes the answer field, followed by a one-space TextView that keeps a gap after
            // it.
            if (i != wordFinder.getIndex()) {
                flowLayout.addView(makeTextView(wordFinder, i, 16f));
            } else {
                flowLayout.addView(makeEditText(wordFinder, 16f));
                TextView textView = new TextView(this);
                textView.setText(" ");
                flowLayout.addView(textView);
            }
        }
    }

    private TextView makeTextView(WordFinder wordFinder, int i, float textSize){
        final TextView textView = new TextView(this);
        textView.setText( (CharSequence) wordFinder.getStringList().get(i) );

        // Left padding is zero; the half-margin right padding is the gap between words.
        textView.setPadding(0, getResources().getDimensionPixelOffset(R.dimen.activity_quoter_margin),
                getResources().getDimensionPixelOffset(R.dimen.activity_half_margin),
                getResources().getDimensionPixelOffset(R.dimen.activity_quoter_margin));

        textView.setTextColor(getResources().getColor(R.color.textColorMAIN));
        textView.setTextSize(textSize);
        textView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);

        return textView;
    }

    protected EditText makeEditText(WordFinder wordFinder, float textSize){
        final EditText answer = new EditText(this);

        answer.setTextColor(getResources().getColor(R.color.textColorMAIN));
        answer.setHintTextColor(getResources().getColor(R.color.textColorLIGHT));
        answer.setHint(getResources().getString(R.string.type_here));
        answer.setBackground(getResources().getDrawable(R.drawable.background_neutral_corners));

        // Caps input at 25 characters; doIfAnswerRight later narrows the limit to the answer's own
        // length.
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(25);
        answer.setFilters(FilterArray);

        answer.setTextSize(textSize);
        answer.setSingleLine();
        answer.setImeOptions(EditorInfo.IME_ACTION_DONE);
        answer.setPadding(getResources().getDimensionPixelOffset(R.dimen.activity_half_margin),
                getResources().getDimensionPixelOffset(R.dimen.activity_quoter_margin),
                getResources().getDimensionPixelOffset(R.dimen.activity_half_margin),
                getResources().getDimensionPixelOffset(R.dimen.activity_quoter_margin));
        answer.setGravity(Gravity.CENTER_VERTICAL);
        answer.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter on key down only hides the keyboard and consumes the key; it does not
                // check the answer.
                if (event.getAction() == KeyEvent.ACTION_DOWN &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    showKeyboard(false, answer);
                    return true;
                }
                return false;
            }
        });
        answer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The check button is enabled only while the field holds at least one character.
                enableButtonCheck(s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        answer.requestFocus();
        // Becomes the current answer field; each new question replaces it.
        answerEditText = answer;
        return answer;
    }

    /**
     * Compares the typed text with each accepted answer using countRight. If the count equals the
     * typed length and the answer has that same length, the answer is checked instead of tipped.
     * If the answer is longer, the field becomes its prefix one character past the typed length;
     * for example, typing w against went with a count of 1 gives we. Otherwise the answer with the
     * highest count is kept as the closest.
     */
    @Override
    protected boolean showTip() {
        String userText = answerEditText.getText().toString();
        String closestRightWord = "";
        boolean tip = false;

        for (int i = 0; i < rightAnswers.size(); i++) {
            int right = countRight(rightAnswers.get(i), userText);

            if (right == userText.length()) {
                if (rightAnswers.get(i).length() == userText.length()) {
                    onClickCheckAnswer();
                    // Reset so a closer candidate found earlier in the loop does not trigger the
                    // wrong-marking below after a match.
                    closestRightWord = "";
                    break;
                } else if (rightAnswers.get(i).length() > userText.length()) {
                    answerEditText.setText(rightAnswers.get(i).substring(0, userText.length() + 1));
                    answerEditText.setSelection(answerEditText.getText().length());
                    tip = true;
                    closestRightWord = "";
                    break;
                }
            } else {
                // Ties keep the earlier answer, since only a strictly higher count replaces the
                // stored one.
                if (closestRightWord.equals("") || right > countRight(closestRightWord, userText)) {
                    closestRightWord = rightAnswers.get(i);
                }
            }
        }

        if (!closestRightWord.equals("")) {
            paintWrong(answerEditText, closestRightWord);
            // After 600 ms the field is set to a plain copy of its own text and the cursor moves
            // to the end.
            final Handler handler = new Handler();
            final Runnable runnable = new Runnable() {
                public void run() {
                    answerEditText.setText(answerEditText.getText().toString());
                    answerEditText.setSelection(answerEditText.getText().length());
                }
            };
            handler.postDelayed(runnable, 600);
            tip = true;
        } else {
            // Vibrates when no tip was given, which also covers the case where a complete answer
            // was passed to onClickCheckAnswer.
            if (!tip) {
                MyVibrator.vibrate(this, 50);
            }
        }
        return tip;
    }

    @Override
    protected void onClickContinue() {
        setProgressBar();

        // The question layout is swiped out with animRes over 600 ms after the progress bar is
        // updated.
        swipe(questionLayout, animRes, 600L, 0);
    }

    @Override
    protected boolean checkAnswer() {
        // Sets the inherited isAnswerChecking flag before comparing.
        setAnswerChecking(true);
        boolean answeredCorrectly = false;

        String userAnswerText = answerEditText.getText().toString();

        // When any accepted form ends in ed, only the exact word from the sentence counts. For
        // example, with learned and learnt accepted and a sentence using learnt, typing learned is
        // wrong. Otherwise any accepted form matches, ignoring case.
        if (!checkForEd()) {
            for (String rightAnswerText: rightAnswers) {
                if (userAnswerText.equalsIgnoreCase(rightAnswerText)) {
                    answeredCorrectly = true;
                }
            }
        } else {
            if (userAnswerText.equalsIgnoreCase(rightAnswer)) {
                answeredCorrectly = true;
            }
        }

        if (!answeredCorrectly){
            enableButtonCheck(false);

            // Starts from the first accepted answer. The one with the highest countRight, earliest
            // on ties, is used to mark the mistake.
            String closestRightWord = rightAnswers.get(0);

            if (rightAnswers.size() > 1) {
                for (int j = 1; j < rightAnswers.size(); j++) {
                    if (countRight(rightAnswers.get(j), userAnswerText) > countRight(closestRightWord, userAnswerText)) {
                        closestRightWord = rightAnswers.get(j);
                    }
                }
            }

            paintWrong(answerEditText, closestRightWord);
        }

        return answeredCorrectly;
    }

    protected void setAnswerChecking(boolean b) {
        isAnswerChecking = b;
    }


    private boolean checkForEd(){
        for (String rightAnswerText : rightAnswers) {
            // Takes the last two characters, or the whole word when it is shorter, so a one-letter
            // answer cannot throw.
            String ed = rightAnswerText.substring(Math.max(rightAnswerText.length() - 2, 0));
            if (ed.equalsIgnoreCase("ed")) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onClickCheckAnswer() {
        super.onClickCheckAnswer();
        // Runs after the parent's handling and locks the field so it cannot be edited again for
        // this question.
        clickCheckAnswer();
    }

    protected void clickCheckAnswer(){
        showKeyboard(false, answerEditText);
        answerEditText.setFocusable(false);
        enableButtonCheck(false);
        enableFlashCard(true);
    }

    @Override
    protected void doIfAnswerWrong() {
        super.doIfAnswerWrong();

        MyVibrator.vibrate(this, 50);

        boolean isPartOfAnswer = false;
        // Marks the text red and struck through only when it is a shorter, case-insensitive
        // substring of some accepted answer, for example wen against went. An empty field also
        // qualifies, because it is contained in every answer.
        for (String rightAnswerText : rightAnswers) {
            isPartOfAnswer = isPartOfAnswer || (rightAnswerText.toLowerCase().contains(answerEditText.getText().toString().toLowerCase())) &&
                    (answerEditText.getText().toString().length() < rightAnswerText.length());
        }

        if (isPartOfAnswer) {
            answerEditText.setTextColor(getResources().getColor(R.color.button_ui_wrong_text));
            answerEditText.setPaintFlags(answerEditText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }

    @Override
    protected void doIfAnswerRight() {
        super.doIfAnswerRight();

        String s = answerEditText.getText().toString();
        answerEditText.setHint("");
        answerEditText.setText(s);
        // Limits the field to its current length so no more characters can be added after a right
        // answer.
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(s.length());
        answerEditText.setFilters(FilterArray);
        // Replaces all paint flags, so an earlier strike-through is removed and only underline
        // remains.
        answerEditText.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        answerEditText.setTypeface(null, Typeface.BOLD);

        answerEditText.setTextColor(getResources().getColor(questionColors.getWordColor()));

        // Also recolours the answer field, since an EditText is a TextView child of the flow
        // layout.
        paintAllTextViews();

        // Zero left padding and no background make the answer read like the other words of the
        // sentence.
        answerEditText.setPadding(0, getResources().getDimensionPixelOffset(R.dimen.activity_quoter_margin),
                getResources().getDimensionPixelOffset(R.dimen.activity_half_margin),
                getResources().getDimensionPixelOffset(R.dimen.activity_quoter_margin));

        answerEditText.setBackground(null);

        questionLayoutKeeper.setBackground(getResources().getDrawable(questionColors.getBackgroundDrawableCorners()));

        buttonPlaySound.setVisibility(View.VISIBLE);
        buttonPlaySound.setColorFilter(ContextCompat.getColor(this, questionColors.getTintColor()));

        okSign.setVisibility(View.VISIBLE);
        okSign.setColorFilter(ContextCompat.getColor(this, questionColors.getTintColor()));
    }

    private void paintAllTextViews(){
        for (int i = 0; i < flowLayout.getChildCount(); i++) {
            View view = flowLayout.getChildAt(i);
            if (view instanceof TextView){
                ((TextView) view).setTextColor(getResources().getColor(questionColors.getWordColor()));
            }
        }
    }

}
