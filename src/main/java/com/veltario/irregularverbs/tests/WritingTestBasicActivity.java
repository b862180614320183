/*
 * Runs a typing test on one irregular verb. makeQuestion picks a random form that has at most
 * three accepted spellings, fills the verb template, hides that form behind "?" and puts an
 * EditText in that form's examples area. The typed text enables or disables the check button.
 * checkAnswer compares the input with rightAnswers, ignoring case, and when nothing matches it
 * highlights the nearest spelling through paintWrong. showTip either adds the next letter, checks
 * a complete match, or flashes the mistakes for 600 ms.
 */
package com.veltario.irregularverbs.tests;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltario.irregularverbs.R;
import com.veltario.irregularverbs.lessons.QuestionMaker;
import com.veltario.irregularverbs.utilites.MyVibrator;
import com.veltario.irregularverbs.utilites.WordFiller;
import com.veltario.irregularverbs.words.WordColours;

import java.util.ArrayList;

public class WritingTestBasicActivity extends TestActivity {


    // word form the question
    protected WordColours questionColors = WordColours.NEUTRAL;

    // the question and the answer
    protected TextView questionTextView;
    protected String questionTextViewText;
    protected ImageView questionPlaySoundButton;
    protected EditText answerTextView;

    protected ImageView undoButton;

    // to store all the correct answers
    // looking for each word form
    protected ArrayList<String> rightAnswers = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleKeyboardVisibility();
    }


    @Override
    protected void setDifficulty() {
        difficulty = 1.5F;
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_test);
    }

    @Override
    protected void setParamsExtras() {
        // The test name is put into params before the parent adds its own extras.
        params.putString("test_name", "Writing test: Basic");
        super.setParamsExtras();
    }

    @Override
    protected void setToolBar(final ImageView imageViewLogo, final TextView textViewTitle) {
        if (imageViewLogo != null && textViewTitle != null) {
            textViewTitle.setText(getResources().getString(R.string.test_writing_basic));
            imageViewLogo.setImageResource(R.drawable.icon_test_writing_basic);
        }
    }

    @Override
    protected void removeAllViews() {
        // Empties the accepted answers of the finished question before the parent removes its
        // views.
        rightAnswers.clear();
        super.removeAllViews();
    }

    @Override
    protected void makeQuestion() {
        // Draws random cases until QuestionMaker reports at most three accepted answers, so a form
        // with four variants is rejected and another case is tried. caseForm keeps the last drawn
        // case, so the steps below all use the same form. The template is filled first, then the
        // EditText row is inserted and the question views are looked up from it. The answer views
        // and undo icon come after that, and rightAnswers last.
        QuestionMaker questionMaker = new QuestionMaker(questionVerb);
        int caseForm = 0;

        do {
            caseForm = QuestionMaker.getRandomCase();
            questionMaker.setCaseForm(caseForm);
            questionMaker.makeQuestion();
        } while (questionMaker.getRightAnswers().size() > 3);

        // filling with the template
        WordFiller questionWord = setQuestionWord(true);
        // putting EditText into the template instead of one TextView
        RelativeLayout answerTextViewLayout = setEditTextLayout(questionWord, caseForm);
        // assigning question view for a TextView
        setQuestionViews(questionWord, caseForm);

        // assigning answer views
        setAnswerTextView(answerTextViewLayout);

        // the icon shown next to the answer after checking it
        setUndoButton(answerTextViewLayout);

        // all the possible answers
        rightAnswers = questionMaker.getRightAnswers();
    }

    // to set the verb into layout, give the layout and its variable
    protected WordFiller setQuestionWord(boolean isThereBackgroundCase) {
        // Builds the template for questionVerb with word forms shown. Background case 1 is set
        // only when asked, and addLayout runs after both options are set.
        WordFiller questionWord = new WordFiller(this, wordLayout, questionVerb, textToSpeech);
        questionWord.setShowWordForm(true);
        if (isThereBackgroundCase) {
            questionWord.setBackgroundCase(1);
        }
        questionWord.addLayout();

        return questionWord;
    }

    // to assign views for the question from the filled template
    protected void setQuestionViews(WordFiller wordFiller, int caseForm) {
        // Case 0 is the base form, 1 is past simple and 2 is past participle, matching the
        // EditText layouts in setEditTextLayout. The asked form's text is kept in
        // questionTextViewText so doIfAnswerRight can reveal it.
        switch (caseForm) {
            case 0:
                questionColors = WordColours.BASE_FORM;
                questionTextView = wordFiller.getTextViewBaseForm();
                questionTextViewText = questionVerb.getWordBaseForm();
                questionPlaySoundButton = wordFiller.getPlayBaseForm();
                break;
            case 1:
                questionColors = WordColours.PAST_SIMPLE;
                questionTextView = wordFiller.getTextViewPastSimple();
                questionTextViewText = questionVerb.getWordPastSimple();
                questionPlaySoundButton = wordFiller.getPlayPastSimple();
                break;
            case 2:
                questionColors = WordColours.PAST_PARTICIPLE;
                questionTextView = wordFiller.getTextViewPastParticiple();
                questionTextViewText = questionVerb.getWordPastParticiple();
                questionPlaySoundButton = wordFiller.getPlayPastParticiple();
                break;
        }
        // Hides the asked form and its sound button until the answer is right.
        questionTextView.setText("?");
        questionPlaySoundButton.setVisibility(View.INVISIBLE);
    }

    // to set the EditText view
    protected RelativeLayout setEditTextLayout(WordFiller wordFiller, int caseForm) {
        // Inflates the EditText row for the asked form without a parent and appends it to that
        // form's examples container. Any other case falls back to the base-form layout. The row is
        // stored in the inherited editTextForTyping field and also returned.
        RelativeLayout editTextForTyping = null;
        LayoutInflater vi = LayoutInflater.from(this);
        switch (caseForm) {
            case 0:
                LinearLayout linearLayoutBaseForm = wordFiller.getExamplesBaseForm();
                editTextForTyping = (RelativeLayout) vi.inflate(R.layout.layout_edit_text_base_form, null, false);
                linearLayoutBaseForm.addView(editTextForTyping);
                break;
            case 1:
                LinearLayout linearLayoutPastSimple = wordFiller.getExamplesPastSimple();
                editTextForTyping = (RelativeLayout) vi.inflate(R.layout.layout_edit_text_past_simple, null, false);
                linearLayoutPastSimple.addView(editTextForTyping);
                break;
            case 2:
                LinearLayout linearLayoutPastParticiple = wordFiller.getExamplesPastParticiple();
                editTextForTyping = (RelativeLayout) vi.inflate(R.layout.layout_edit_text_past_participle, null, false);
                linearLayoutPastParticiple.addView(editTextForTyping);
                break;
            default:
                LinearLayout defaultLinearLayoutBaseForm = wordFiller.getExamplesBaseForm();
                editTextForTyping = (RelativeLayout) vi.inflate(R.layout.layout_edit_text_base_form, null, false);
                defaultLinearLayoutBaseForm.addView(editTextForTyping);
                break;
        }
        this.editTextForTyping = editTextForTyping;
        return editTextForTyping;
    }

    // to set the EditText for typing the answer
    protected void setAnswerTextView(RelativeLayout editTextForTyping) {
        answerTextView = (EditText) editTextForTyping.findViewById(R.id.example);
        answerTextView.setFocusable(true);
        answerTextView.setCursorVisible(true);
        answerTextView.setOnKeyListener(
                new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        // for button "done" on keyboard
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            switch (keyCode) {
                                case KeyEvent.KEYCODE_ENTER:
                                    showKeyboard(false);
                                    return true;
                            }
                        }
                        return false;
                    }
                });
        answerTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The check button stays enabled only while the field holds at least one
                // character.
                enableButtonCheck(s.length() > 0);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Focus is requested before the keyboard is shown, since showSoftInput targets
        // answerTextView.
        answerTextView.requestFocus();
        showKeyboard(true);
    }

    // the icon next to the answer (hidden until the answer is right)
    protected void setUndoButton(RelativeLayout editTextForTyping) {
        undoButton = (ImageView) editTextForTyping.findViewById(R.id.button_undo);

        undoButton.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void setTest() {
        super.setTest();
        // Hidden again after the parent's test setup has run.
        undoButton.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onClickCheckAnswer() {
        // The parent's handling runs first. clickCheckAnswer then hides the keyboard, stops the
        // field taking focus, disables checking and enables the flash card.
        super.onClickCheckAnswer();
        clickCheckAnswer();
    }

    protected void clickCheckAnswer() {
        showKeyboard(false);
        answerTextView.setFocusable(false);

        enableButtonCheck(false);
        enableFlashCard(true);
    }

    // swiping the question, go to next one
    @Override
    protected void onClickContinue() {
        // Only animates questionLayout away; no answer state is reset here.
        swipe(questionLayout, animRes, 600, 0);
    }

    @Override
    protected void doIfAnswerRight() {
        super.doIfAnswerRight();
        // re-sets the typed text without its styling
        String rightVerb = answerTextView.getText().toString();
        answerTextView.setText(rightVerb);
        // Reveals the asked form and its sound button, then shows the done icon in undoButton.
        questionPlaySoundButton.setVisibility(View.VISIBLE);

        questionTextView.setText(questionTextViewText);

        undoButton.setVisibility(View.VISIBLE);
        undoButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_done));
    }

    @Override
    protected void doIfAnswerWrong() {
        super.doIfAnswerWrong();
        // vibration
        MyVibrator.vibrate(this, 50L);

        undoButton.setVisibility(View.INVISIBLE);

        // strike through the typed answer; any right answer can decide
        boolean isTypingWrong = false;
        // Sets isTypingWrong when the typed text, ignoring case, occurs inside some accepted
        // answer and is shorter than it. For example, with accepted "learnt" and "learned", typed
        // "learn" is contained and shorter, so it turns red and struck through. Typed "lernt"
        // occurs in neither, so no strike is added.
        for (String possibleRightWord : rightAnswers) {
            isTypingWrong |= possibleRightWord.toLowerCase().contains(answerTextView.getText().toString().toLowerCase()) &&
                    answerTextView.getText().toString().length() < possibleRightWord.length();
        }
        if (isTypingWrong) {
            answerTextView.setTextColor(getResources().getColor(R.color.button_ui_wrong_text));
            answerTextView.setPaintFlags(answerTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }

    @Override
    protected boolean showTip() {
        // An empty value means no nearest answer has been picked yet.
        String possibleBestVerb = "";

        String answerByMe = answerTextView.getText().toString();
        boolean tipWasShown = false;

        // For each accepted answer, countRight is compared with the typed length. When they are
        // equal and the answer has the same length, the answer is checked. When the answer is
        // longer, one more letter is given. Otherwise the answer with the highest countRight is
        // kept in possibleBestVerb, and on a tie the earlier one stays.
        for (int i = 0; i < rightAnswers.size(); i++) {
            int countRight = countRight(rightAnswers.get(i), answerByMe);
            if (countRight == answerByMe.length()) {
                if (rightAnswers.get(i).length() == answerByMe.length()) {
                    // This path leaves tipWasShown false, so it also ends in the vibration below
                    // and returns false.
                    onClickCheckAnswer();
                    possibleBestVerb = "";
                    break;
                } else if (rightAnswers.get(i).length() > answerByMe.length()) {
                    String tip = rightAnswers.get(i);
                    // For example, with answer "went", typed "we" and a countRight of 2, the field
                    // becomes "wen" and the cursor moves to its end.
                    tip = tip.substring(0, answerByMe.length() + 1);
                    answerTextView.setText(tip);
                    answerTextView.setSelection(answerTextView.getText().length());
                    tipWasShown = true;
                    possibleBestVerb = "";
                    break;
                }
            } else if (possibleBestVerb.equals("") || (countRight > countRight(possibleBestVerb, answerByMe))) {
                possibleBestVerb = rightAnswers.get(i);
            }
        }
        if (!possibleBestVerb.equals("")) {
            paintWrong(answerTextView, possibleBestVerb);
            // After 600 ms the text is set again from its plain string, which drops the marks
            // paintWrong added, and the cursor goes back to the end.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    String clearText = answerTextView.getText().toString();
                    answerTextView.setText(clearText);
                    answerTextView.setSelection(answerTextView.getText().length());
                }
            }, 600);
            tipWasShown = true;
        }
        // Vibrates only when neither a letter nor a highlighted mistake was shown.
        if (!tipWasShown) {
            MyVibrator.vibrate(this, 50L);
        }
        return tipWasShown;
    }

    // to check an answer
    @Override
    protected boolean checkAnswer() {
        setAnswerChecking(true);
        String input = answerTextView.getText().toString();

        for (String rightVerb : rightAnswers) {
            // Any accepted answer that is equal ignoring case passes, so "Went" matches "went".
            if (input.equalsIgnoreCase(rightVerb)) {
                return true;
            }
        }
        enableButtonCheck(false);
        // painting mistakes in red and showing the variant if wrong
        String possibleBestVerb = rightAnswers.get(0);
        if (rightAnswers.size() > 1) {
            for (int i = 1; i < rightAnswers.size(); i++) {
                if (countRight(rightAnswers.get(i), input) > countRight(possibleBestVerb, input))
                    possibleBestVerb = rightAnswers.get(i);
            }
        }
        paintWrong(answerTextView, possibleBestVerb);
        return false;
    }

    protected void setAnswerChecking(boolean answerChecking) {
        isAnswerChecking = answerChecking;
    }

    // to show or hide the keyboard
    private void showKeyboard(boolean flag) {
        // Does nothing if the input method service is unavailable. Hiding uses the EditText's
        // window token.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (flag && imm != null) {
            imm.showSoftInput(answerTextView, InputMethodManager.SHOW_IMPLICIT);
        } else if (imm != null) {
            imm.hideSoftInputFromWindow(answerTextView.getWindowToken(), 0);
        }
    }

    @Override
    protected int getTipsQuantity() {
        // Truncates questions times 1.3, so 15 questions give 19 tips from about 19.5.
        return (int) (questions * 1.3F);
    }

    @Override
    protected Intent getCurrentIntent() {
        return new Intent(this, WritingTestBasicActivity.class);
    }

    @Override
    protected void showWaitingScreen(final boolean isShow) {
        // Hides the keyboard at once; the parent's waiting screen follows 200 ms later. It is
        // reached through the outer class's super because the call runs inside a Runnable.
        showKeyboard(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                WritingTestBasicActivity.super.showWaitingScreen(isShow);
            }
        }, 200);
    }

    @Override
    protected int getDialogBackground() {
        return R.drawable.background_dialog_test_writing_basic;
    }

    @Override
    protected int getDialogIcon() {
        return R.drawable.icon_test_writing_basic;
    }

    @Override
    protected int getDialogTint() {
        return R.color.colorTintTestWritingBasic;
    }
}
