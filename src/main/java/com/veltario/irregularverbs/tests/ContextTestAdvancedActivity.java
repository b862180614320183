/*
 * Runs a fill-in-the-gap test for a verb. makeQuestion picks one of three verb forms,
 * setQuestionViews picks an example sentence for it, and fillFlowLayout lays the sentence out in a
 * FlowLayout with an EditText in place of the target word. checkAnswer, showTip, doIfAnswerRight
 * and doIfAnswerWrong all read the state set while building the question: rightAnswers,
 * rightAnswer, answerEditText and questionColors. makeQuestion must therefore run before any of
 * them. The rest override TestActivity hooks to supply the layout, names, icons, colours and
 * counts.
 */
package com.veltario.irregularverbs.tests;

import android.content.Context;
import android.content.Intent;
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
import android.view.inputmethod.InputMethodManager;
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

public class ContextTestAdvancedActivity extends TestActivity {
    /**
     * Starts as NEUTRAL and is replaced in setQuestionViews by the colour set of the chosen form;
     * doIfAnswerRight and paintAllTextViews read it to colour the solved sentence.
     */
    protected WordColours questionColors = WordColours.NEUTRAL;

    private ImageView buttonPlaySound, okSign;
    protected EditText answerEditText;
    private FlowLayout flowLayout;

    private RelativeLayout questionLayoutKeeper;
    /**
     * The target word exactly as WordFinder found it in the sentence; checkAnswer matches against
     * it alone when any right answer ends in "ed".
     */
    protected String rightAnswer;
    // list of all possible rightAnswers
    protected ArrayList<String> rightAnswers = new ArrayList<>();

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_test);
    }

    @Override
    protected void setParamsExtras() {
        params.putString("test_name", "Content test: Advanced");
        super.setParamsExtras();
    }

    @Override
    protected void setDifficulty() {
        // Sets the difficulty weight of this test to 2.0.
        difficulty = 2.0F;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The message panel is made visible at every creation; its close button only hides it for
        // this activity instance.
        showMessage();
        handleKeyboardVisibility();
    }

    @Override
    protected void setToolBar(ImageView image, TextView title) {
        if(image!=null && title!=null) {
            title.setText(getResources().getString(R.string.test_context_advanced));
            image.setImageResource(R.drawable.icon_test_context_advanced);
        }
    }

    @Override
    protected void removeAllViews() {
        // Drops the reference to the previous question's field; makeEditText assigns a new one
        // when the next question is built.
        answerEditText = null;
        super.removeAllViews();
    }

    @Override
    protected void makeQuestion() {
        QuestionMaker questionMaker = new QuestionMaker(questionVerb);
        int currentFormQuestion;

        // Retries random forms until the chosen form has at most three right answers; a form with
        // four accepted spellings is skipped and another random case is drawn.
        do {
            currentFormQuestion = QuestionMaker.getRandomCase();
            questionMaker.setCaseForm(currentFormQuestion);
            questionMaker.makeQuestion();
        } while (questionMaker.getRightAnswers().size() > 3);
        // Views are built first, because they create answerEditText, which showKeyboard below
        // needs; rightAnswers is then taken from the last accepted QuestionMaker.
        setQuestionViews(currentFormQuestion);
        rightAnswers = questionMaker.getRightAnswers();

        showKeyboard(true, answerEditText);
    }

    protected void setQuestionViews(int currentFormQuestion){
        // getting the main layout
        questionLayoutKeeper = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.layout_test_context, null, false);
        flowLayout = questionLayoutKeeper.findViewById(R.id.flow_layout);

        ArrayList<String> examples = new ArrayList<>();
        String currentFormString = "";
        // Case 0 is the base form, 1 the past simple and 2 the past participle; each sets the
        // colour set, the word to hide and the example list together.
        switch (currentFormQuestion) {
            case 0:
                questionColors = WordColours.BASE_FORM;
                currentFormString = questionVerb.getWordBaseForm();
                examples = questionVerb.getExamplesBaseForm();
                break;
            case 1:
                questionColors = WordColours.PAST_SIMPLE;
                currentFormString = questionVerb.getWordPastSimple();
                examples = questionVerb.getExamplesPastSimple();
                break;
            case 2:
                questionColors = WordColours.PAST_PARTICIPLE;
                currentFormString = questionVerb.getWordPastParticiple();
                examples = questionVerb.getExamplesPastParticiple();
                break;
        }
        String sentence;
        // without examples access only the first two examples are used
        if (examples.size() > 0 && !UserData.userData.isExamples(ContextTestAdvancedActivity.this) && !UserData.userData.isPremium(ContextTestAdvancedActivity.this) && !RewardedData.isExamplesUnlocked(ContextTestAdvancedActivity.this)) {
            // Without examples access, premium or a rewarded unlock, only the first two examples
            // can be drawn: with five examples, Math.random() * min(2, 5) truncates to 0 or 1. The
            // else branch draws from all of them, 0 to 4.
            sentence = examples.get((int) (Math.random() * (Math.min(2, examples.size()))));
        } else {
            sentence = examples.get((int) (Math.random() * (examples.size())));
        }
        // filling flowLayout with words and an editText for typing
        fillFlowLayout(flowLayout, sentence, currentFormString);
        // The finished question block goes into the parent's wordLayout.
        wordLayout.addView(questionLayoutKeeper);

        buttonPlaySound = questionLayoutKeeper.findViewById(R.id.play_sound_button);
        // Stays hidden until doIfAnswerRight shows it, so the sentence can only be spoken after a
        // correct answer.
        buttonPlaySound.setVisibility(View.INVISIBLE);

        // Copied into a final local so the anonymous click listener can capture it.
        final String questionSentence = sentence;
        buttonPlaySound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyTextToSpeech.speech(ContextTestAdvancedActivity.this, textToSpeech, questionSentence, null);
            }
        });
        okSign = questionLayoutKeeper.findViewById(R.id.ok_sign);
        okSign.setVisibility(View.INVISIBLE);
    }

    // splits text into words and makes TextViews and an EditText for a word which shall be typed
    private void fillFlowLayout(FlowLayout flowLayout, String sentence, String currentFormString){
        // object for keeping gaps and words
        WordFinder wordFinder = new WordFinder(sentence, currentFormString);
        // Must run before getWordRequested, getIndex and getStringList are read below.
        wordFinder.findTheWord();
        // getting the word which shall be typed
        rightAnswer = wordFinder.getWordRequested();

        // Every entry of the list becomes a TextView except the one at getIndex(), which becomes
        // the EditText followed by a one-space TextView. With three entries and index 1, the
        // children are TextView, EditText, gap, TextView.
        for (int i = 0; i < wordFinder.getStringList().size(); i++) {
            // making a TextView if this is not EditText
            if (i!=wordFinder.getIndex()) {
                flowLayout.addView(makeTextView(wordFinder, i, 16));
            } else {
                // making an EditText if it is EditText
                flowLayout.addView(makeEditText(wordFinder, 16));

                // filling out empty space after editText and before the next word
                TextView textViewGap = new TextView(ContextTestAdvancedActivity.this);
                textViewGap.setText(" ");
                flowLayout.addView(textViewGap);
            }
        }
    }

    private TextView makeTextView(WordFinder wordFinder, int positionInSentence, float textSize){
        TextView textView = new TextView(ContextTestAdvancedActivity.this);
        textView.setText(wordFinder.getStringList().get(positionInSentence));
        // No left padding and half a margin on the right, so the right edge of each word spaces it
        // from the next one in the flow.
        textView.setPadding(0,getResources().getDimensionPixelOffset(R.dimen.activity_quoter_margin),
                getResources().getDimensionPixelOffset(R.dimen.activity_half_margin),
                getResources().getDimensionPixelOffset(R.dimen.activity_quoter_margin));
        textView.setTextColor(getResources().getColor(R.color.textColorMAIN));
        textView.setTextSize(textSize);
        textView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        return textView;
    }

    protected EditText makeEditText(WordFinder wordFinder, float textSize) {
        EditText answerEditText = new EditText(ContextTestAdvancedActivity.this);
        answerEditText.setTextColor(getResources().getColor(R.color.textColorMAIN));
        answerEditText.setHintTextColor(getResources().getColor(R.color.textColorLIGHT));
        answerEditText.setHint(getResources().getString(R.string.type_here));
        answerEditText.setBackground(getResources().getDrawable(R.drawable.background_neutral_corners));
        // Caps typing at 25 characters; doIfAnswerRight later narrows this to the length of the
        // accepted answer.
        answerEditText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(25)});
        answerEditText.setTextSize(textSize);
        answerEditText.setSingleLine();
        // With a single line, the keyboard shows a Done action instead of a newline.
        answerEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        answerEditText.setPadding(getResources().getDimensionPixelOffset(R.dimen.activity_half_margin),
                getResources().getDimensionPixelOffset(R.dimen.activity_quoter_margin),
                getResources().getDimensionPixelOffset(R.dimen.activity_half_margin),
                getResources().getDimensionPixelOffset(R.dimen.activity_quoter_margin));
        answerEditText.setGravity(Gravity.CENTER_VERTICAL);

        answerEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of Enter is handled: it hides the keyboard and consumes the
                // event. All other keys fall through to normal editing.
                if (event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    // hiding a keyboard when pressing ok
                    showKeyboard(false, answerEditText);
                    return true;
                }
                return false;
            }
        });

        // disables and enables CheckButton
        answerEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // if editText is empty
                if (charSequence.length() <= 0) {
                    enableButtonCheck(false);
                } else {
                    enableButtonCheck(true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        answerEditText.requestFocus();
        // The local variable shadows the field, so both the field and the parent's
        // editTextForTyping must be set explicitly.
        this.answerEditText = answerEditText;
        editTextForTyping = answerEditText;
        return answerEditText;
    }

    private void showKeyboard(boolean enableKeyboard, EditText editText) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // If the input method service is unavailable, neither branch runs. Hiding uses the field's
        // window token, so the field must already be attached.
        if (enableKeyboard && imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        } else if(imm != null){
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    @Override
    protected boolean checkAnswer() {
        // Flags that a check is in progress before anything else.
        setAnswerChecking(true);
        String usersAnswer = answerEditText.getText().toString();
        boolean answerRight = false;

        // Normally any right answer matches, ignoring case. If any right answer ends in "ed", only
        // the word taken from the sentence is accepted, even if another listed form was typed.
        if (!checkForEd()) {
            for (String answer : rightAnswers) {
                if (usersAnswer.equalsIgnoreCase(answer)) {
                    answerRight = true;
                    break;
                }
            }
        } else {
            if (usersAnswer.equalsIgnoreCase(rightAnswer)){
                answerRight = true;
            }
        }

        // answer is wrong
        if (!answerRight) {
            // a user won't be able to click "check" until they type something else
            enableButtonCheck(false);
            // choosing a word from a list of right answers to highlight
            String answerCandidate = rightAnswers.get(0);
            for (int i = 1; i < rightAnswers.size(); i++) {
                int countRightI1 = countRight(rightAnswers.get(i), usersAnswer);
                int countRightI2 = countRight(answerCandidate, usersAnswer);
                if (countRightI1 > countRightI2) {
                    answerCandidate = rightAnswers.get(i);
                }
            }
            // make red and strikethrough the wrong answer
            paintWrong(answerEditText, answerCandidate);
        }
        return answerRight;
    }

    // checks whether any right answer ends with "ed"
    private boolean checkForEd() {
        for (String answer : rightAnswers) {
            // Math.max keeps the start index at zero or above: "a" gives substring(0) = "a", and a
            // six-letter word gives substring(4), its last two letters.
            String lastTwoMaxLetters = answer.substring(Math.max(answer.length() - 2, 0));
            if (lastTwoMaxLetters.equalsIgnoreCase("ed")) {
                return true;
            }
        }
        return false;
    }

    protected void setAnswerChecking(boolean answerChecking) {
        isAnswerChecking = answerChecking;
    }

    @Override
    protected boolean showTip() {
        String usersAnswer = answerEditText.getText().toString();
        String rightAnswerWithMostRightLetters = "";
        boolean changedText = false;

        // For each right answer, if countRight equals the input length and the answer has the same
        // length, the input counts as complete and is checked at once. If the answer is longer,
        // one more of its letters is appended: for "go" scored 2 against "gone", the field becomes
        // "gon".
        for (int i = 0; i < rightAnswers.size(); i++) {
            int countRight = countRight(rightAnswers.get(i), usersAnswer);

            // if right letters equal the length of a user's answer
            if (countRight == usersAnswer.length()) {
                // if rightAnswers.get(i) is identical to a user's answer
                if (rightAnswers.get(i).length() == usersAnswer.length()) {
                    onClickCheckAnswer();
                    rightAnswerWithMostRightLetters = "";
                    break;
                } else if (rightAnswers.get(i).length() > usersAnswer.length()) {
                    // add a correct letter to answer
                    String newAnswer = rightAnswers.get(i).substring(0, usersAnswer.length()+1);
                    answerEditText.setText(newAnswer);
                    answerEditText.setSelection(answerEditText.getText().length());
                    changedText = true;
                    rightAnswerWithMostRightLetters = "";
                    break;
                }
            } else {
                // set base rightAnswerWithMostRightLetters
                if (rightAnswerWithMostRightLetters.equals("") || countRight > countRight(rightAnswerWithMostRightLetters, usersAnswer)) {
                    rightAnswerWithMostRightLetters = rightAnswers.get(i);
                }
            }
        }

        if (!rightAnswerWithMostRightLetters.equals("")) {

            // makes wrong letters red and strikethrough
            paintWrong(answerEditText, rightAnswerWithMostRightLetters);
            // After 600 ms the field is set back to its plain string, dropping the styling that
            // paintWrong added; the cursor is moved to the end.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // discards the update about wrong letters
                    String userAnswer = answerEditText.getText().toString();
                    answerEditText.setText(userAnswer);
                    answerEditText.setSelection(answerEditText.getText().length());
                }
            }, 600);

            changedText = true;
        }

        // A tip that changed nothing is signalled with a 50 ms vibration; the return value tells
        // the caller whether the text changed.
        if (!changedText) {
            MyVibrator.vibrate(this, 50);
        }

        return changedText;
    }

    @Override
    protected void onClickContinue() {
        // Swipes the question layout out with the parent's animation over 600 ms and no delay.
        swipe(questionLayout, animRes, 600L, 0L);
    }

    @Override
    protected void onClickCheckAnswer() {
        super.onClickCheckAnswer();
        clickCheckAnswer();
    }

    protected void clickCheckAnswer() {
        // hiding a keyboard
        showKeyboard(false, answerEditText);
        // Once checked, the field can no longer be focused, so the answer cannot be edited; the
        // check button is disabled and the flash card enabled.
        answerEditText.setFocusable(false);
        enableButtonCheck(false);
        enableFlashCard(true);
    }

    @Override
    protected void doIfAnswerRight() {
        super.doIfAnswerRight();
        String usersAnswer = answerEditText.getText().toString();

        answerEditText.setHint("");
        answerEditText.setText(usersAnswer);
        // Limits the length to the current answer so nothing more can be typed into the solved
        // field.
        answerEditText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(usersAnswer.length())});
        answerEditText.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        answerEditText.setTypeface(null, Typeface.BOLD);
        // base form, past simple, participle has different colours
        answerEditText.setTextColor(getResources().getColor(questionColors.getWordColor()));
        paintAllTextViews();

        answerEditText.setPadding(0,getResources().getDimensionPixelOffset(R.dimen.activity_quoter_margin),
                getResources().getDimensionPixelOffset(R.dimen.activity_half_margin),
                getResources().getDimensionPixelOffset(R.dimen.activity_quoter_margin));
        answerEditText.setBackground(null);
        // The whole question block takes the background of the verb form's colour set.
        questionLayoutKeeper.setBackground(getResources().getDrawable(questionColors.getBackgroundDrawableCorners()));

        buttonPlaySound.setVisibility(View.VISIBLE);
        buttonPlaySound.setColorFilter(ContextCompat.getColor(this, questionColors.getTintColor()));

        okSign.setVisibility(View.VISIBLE);
        okSign.setColorFilter(ContextCompat.getColor(this, questionColors.getTintColor()));
    }

    // making all text views of a sentence coloured
    private void paintAllTextViews() {
        for (int i = 0; i < flowLayout.getChildCount(); i++) {
            View textView = flowLayout.getChildAt(i);
            // EditText is a subclass of TextView, so the answer field and the one-space gap are
            // recoloured along with the sentence words.
            if (textView instanceof TextView) {
                ((TextView) textView).setTextColor(getResources().getColor(questionColors.getWordColor()));
            }
        }
    }

    @Override
    protected void doIfAnswerWrong() {
        super.doIfAnswerWrong();

        MyVibrator.vibrate(this, 50);

        boolean containsOtherRight = false;
        // Goes through all possible right answers; any one that matches decides
        for (String answer : rightAnswers) {
            // if this answer includes the user's answer and user's answer is less than this rightAnswer
            containsOtherRight |= answer.toLowerCase().contains(answerEditText.getText().toString().toLowerCase()) && answerEditText.getText().toString().length() < answer.length();
        }

        if(containsOtherRight){
            // paints wrong user's input answer and strikes it through
            answerEditText.setTextColor(getResources().getColor(R.color.button_ui_wrong_text));
            // The existing paint flags are kept and strikethrough is added to them.
            answerEditText.setPaintFlags(answerEditText.getPaintFlags()| Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }

    protected void showMessage() {
        // Assumes the current layout contains layout_message and button_close_message; the
        // listener captures the final reference to hide the panel.
        final LinearLayout message = findViewById(R.id.layout_message);
        message.setVisibility(LinearLayout.VISIBLE);
        ImageButton buttonCloseMessage = findViewById(R.id.button_close_message);
        buttonCloseMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                message.setVisibility(LinearLayout.GONE);
            }
        });
    }

    @Override
    protected int getTipsQuantity() {
        // Allows 1.8 tips per question, truncated: 7 questions give 12.6, so 12 tips.
        return (int) (questions * 1.8F);
    }

    @Override
    protected Intent getCurrentIntent() {
        // An intent for this same activity, for example to start the test again.
        return new Intent(this, ContextTestAdvancedActivity.class);
    }

    @Override
    protected int getDialogBackground() {
        return R.drawable.background_dialog_test_context_advanced;
    }

    @Override
    protected int getDialogIcon() {
        return R.drawable.icon_test_context_advanced;
    }

    @Override
    protected int getDialogTint() {
        return R.color.colorTintTestContextAdvanced;
    }
}
