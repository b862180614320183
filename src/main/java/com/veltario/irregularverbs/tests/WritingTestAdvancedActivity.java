/*
 * Asks for all three forms of each verb in turn: base form, past simple, then past participle.
 * makeQuestion computes the right answers for every form up front. It builds parallel lists of
 * question text views, their real texts, sound buttons and colours, indexed by form number, and
 * setQuestionForm and setRightAnswer point the inherited single-question fields at the current
 * index. A right answer reveals that form and, 200 ms later, advances caseForm and rebuilds the
 * answer layout; Continue is enabled only after the third form. The lists only grow here and are
 * emptied by removeAllViews, which must run between words for the indexes to line up.
 */
package com.veltario.irregularverbs.tests;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltario.irregularverbs.R;
import com.veltario.irregularverbs.lessons.QuestionMaker;
import com.veltario.irregularverbs.utilites.WordFiller;
import com.veltario.irregularverbs.words.WordColours;

import java.util.ArrayList;

/**
 * Difficulty: 2.2f
 */
public class WritingTestAdvancedActivity extends WritingTestBasicActivity {
    private int caseForm;
    /**
     * The values double as list indexes, which works because each equals its position. The last
     * element is treated as the final form.
     */
    private int[] caseForms = {0, 1, 2};
    RelativeLayout editTextLayout;
    private WordFiller wordFiller;


    /**
     * Gets one entry per form, appended in caseForms order, so get(caseForm) finds that form's
     * answers.
     */
    private ArrayList<ArrayList<String>> rightAnswersList = new ArrayList<ArrayList<String>>();
    private ArrayList<TextView> questionTextViewList = new ArrayList<TextView>();
    private ArrayList<String> questionTextViewTextList = new ArrayList<String>();
    private ArrayList<WordColours> questionColorsList = new ArrayList<WordColours>();
    private ArrayList<ImageView> questionPlaySoundButtonList = new ArrayList<ImageView>();


    @Override
    protected void setParamsExtras() {
        params.putString("test_name", "Writing test: Advanced");
        super.setParamsExtras();
    }

    @Override
    protected void setToolBar(ImageView toolbarImageView, TextView toolbarTextView) {
        if (toolbarImageView != null && toolbarTextView != null) {
            toolbarTextView.setText(getResources().getString(R.string.test_writing_advanced));
            toolbarImageView.setImageResource(R.drawable.icon_test_writing_advanced);
        }
    }

    @Override
    protected void setDifficulty() {
        difficulty = 2.2f;
    }


    @Override
    protected void setTest() {
        // Resets to the first form before the parent sets the test up.
        caseForm = 0;
        super.setTest();
    }

    @Override
    protected void removeAllViews() {
        rightAnswersList.clear();
        questionTextViewList.clear();
        questionTextViewTextList.clear();
        questionColorsList.clear();
        questionPlaySoundButtonList.clear();

        super.removeAllViews();
    }

    @Override
    protected int getQuestionsQuantity() {
        // Each verb is answered three times, once per form, so a max of 10 gives 30 questions.
        return max * 3;
    }


    @Override
    protected void makeQuestion() {
        // Every new word starts again at the first form.
        caseForm = 0;
        QuestionMaker questionMaker = new QuestionMaker(questionVerb);
        //adds answers on all forms of the word in lists
        for (int i = 0; i < caseForms.length; i++) {
            questionMaker.setCaseForm(caseForms[i]);
            questionMaker.makeQuestion();
            rightAnswersList.add(questionMaker.getRightAnswers());
        }

        //set lay out just for one form every question
        wordFiller = setQuestionWord(true);
        // Only the layout for form 0 is built now; later forms get theirs in doIfAnswerRight.
        editTextLayout = setEditTextLayout(wordFiller, caseForm);
        setQuestionViews(wordFiller, caseForm);
        setAnswerTextView(editTextLayout);
        setUndoButton(editTextLayout);
        setRightAnswer(caseForm);

    }


    private void setRightAnswer(int caseForm) {
        rightAnswers = rightAnswersList.get(caseForm);
    }


    @Override
    protected void setQuestionViews(WordFiller wordFiller, int i) {
        questionTextViewList.add(wordFiller.getTextViewBaseForm());
        questionTextViewList.add(wordFiller.getTextViewPastSimple());
        questionTextViewList.add(wordFiller.getTextViewPastParticiple());

        questionTextViewTextList.add(questionVerb.getWordBaseForm());
        questionTextViewTextList.add(questionVerb.getWordPastSimple());
        questionTextViewTextList.add(questionVerb.getWordPastParticiple());


        questionPlaySoundButtonList.add(wordFiller.getPlayBaseForm());
        questionPlaySoundButtonList.add(wordFiller.getPlayPastSimple());
        questionPlaySoundButtonList.add(wordFiller.getPlayPastParticiple());

        questionColorsList.add(WordColours.BASE_FORM);
        questionColorsList.add(WordColours.PAST_SIMPLE);
        questionColorsList.add(WordColours.PAST_PARTICIPLE);

        //hides all forms behind question marks
        for (TextView textView : questionTextViewList) {
            textView.setText("?");
        }
        //makes all invisible
        for (ImageView imageView : questionPlaySoundButtonList) {
            imageView.setVisibility(View.INVISIBLE);
        }

        //in the end, it sets for a current case
        setQuestionForm(i);
    }


    private void setQuestionForm(int i) {
        questionTextView = questionTextViewList.get(i);
        questionTextViewText = questionTextViewTextList.get(i);
        questionPlaySoundButton = questionPlaySoundButtonList.get(i);
        questionColors = questionColorsList.get(i);
    }


    @Override
    protected void clickCheckAnswer() {
        // Hides the keyboard and blocks further typing before the result is shown.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.hideSoftInputFromWindow(answerTextView.getWindowToken(), 0);
        answerTextView.setFocusable(false);
        enableButtonCheck(false);
        boolean isLast = false;
        //if it's last, it enables FlashCard
        //because FlashCard is activated only after 3rd form (pastParticiple)
        if (caseForm == caseForms[caseForms.length - 1]) {
            isLast = true;
        }
        enableFlashCard(isLast);
    }


    @Override
    protected void doIfAnswerRight() {
        // A right answer on a middle form scores and counts like a full answer, so one verb can
        // add up to three to rightAnswersTotal.
        setScore(1);
        //sound, because it's the right answer
        playSystemSound(successSoundId);
        rightAnswersTotal++;
        currentRightAnswersInRow++;

        String answerString = answerTextView.getText().toString();
        answerTextView.setText(answerString);
        // Reveals the current form's real text and sound button, and turns the undo button into a
        // done mark.
        questionPlaySoundButton.setVisibility(View.VISIBLE);
        questionTextView.setText(questionTextViewText);
        undoButton.setVisibility(View.VISIBLE);
        undoButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_done));

        // Tips are switched off while the next form is prepared and switched back on inside the
        // delayed step.
        setTipsListeners(false);

        //if it's the last case in one word lesson, then it shows correct answer animates
        if (caseForm == caseForms[caseForms.length - 1]) {
            stopProgressBarAnim();
            enableButtonContinue(true);
        } else {
            //goes to the next case form
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Actions to do after 200 milliseconds
                    //displays the next correct edit text layout
                    caseForm++;
                    // The delay lets the revealed form stay on screen briefly. caseForm must be
                    // incremented first, because the layout, question form and right answers below
                    // are all looked up by it.
                    setAnswerChecking(false);
                    editTextLayout = setEditTextLayout(wordFiller, caseForm);
                    setQuestionForm(caseForm);

                    setAnswerTextView(editTextLayout);
                    setUndoButton(editTextLayout);
                    setRightAnswer(caseForm);

                    setTipsListeners(true);

                }
            }, 200);
        }

        //setting new variables for animation
        animRes = R.anim.swipe_right;
    }

    @Override
    protected Intent getCurrentIntent() {
        return new Intent(this, WritingTestAdvancedActivity.class);
    }

    @Override
    protected int getDialogBackground() {
        return R.drawable.background_dialog_test_writing_advanced;

    }

    @Override
    protected int getDialogIcon() {
        return R.drawable.icon_test_writing_advanced;
    }

    @Override
    protected int getDialogTint() {
        return R.color.colorTintTestWritingAdvanced;
    }
}
