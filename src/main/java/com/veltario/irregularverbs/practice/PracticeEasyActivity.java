/*
 * Runs a practice card in which the learner types a verb's three forms in turn: base form, past
 * simple, then past participle. makeQuestion asks QuestionMaker for the accepted answers to each
 * form, fills the word card through WordFiller with "?" in place of every form, and attaches a
 * typing field under the current form. caseForm is an index into parallel lists of text views,
 * texts, sound buttons, colours and answer lists, so setQuestionForm and setRightAnswer must be
 * called with the same index after each step. A right answer reveals that form and, after 200 ms,
 * moves on to the next one; after the last form the continue button is enabled instead.
 */
package com.veltario.irregularverbs.practice;

import android.content.Context;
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

public class PracticeEasyActivity extends PracticeActivity {

    // base form, past simple, past participle
    private int[] caseForms = {0, 1, 2};
    /**
     * Index of the form being asked, 0 to 2. It is reset in setTest and only advanced in the
     * delayed step of doIfAnswerRight.
     */
    private int caseForm;
    // word case
    private WordFiller wordFiller;
    // editText with answer
    private RelativeLayout editTextLayout;
    protected ImageView questionPlaySoundButton;
    protected ImageView undoButton;
    protected TextView questionTextView;
    protected String questionTextViewText;
    // right answers
    protected ArrayList<String> rightAnswers = new ArrayList<>();
    /**
     * Holds one list of accepted answers per entry of caseForms, in the same order, so
     * get(caseForm) gives the answers for the current field.
     */
    private ArrayList<ArrayList<String>> rightAnswersList = new ArrayList<>();
    // other lists
    private ArrayList<TextView> questionTextViewList = new ArrayList<>();
    /**
     * These three lists and questionTextViewList each get exactly three entries per question, in
     * base, past simple, past participle order, and share the caseForm index.
     */
    private ArrayList<String> questionTextViewTextList = new ArrayList<>();
    private ArrayList<WordColours> questionColorsList = new ArrayList<>();
    private ArrayList<ImageView> questionPlaySoundButtonList = new ArrayList<>();
    // colors of the question word
    protected WordColours questionColors = WordColours.NEUTRAL;
    // the layout to type the answer
    protected EditText answerTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        handleKeyboardVisibility();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_practice);
    }

    @Override
    protected int getTipsQuantity() {
        // Three tips are allowed per ten questions' worth of forms, roughly; e.g. questions = 10
        // gives 22.0f → 22, and questions = 3 gives 6.6f, which the cast truncates to 6.
        return (int) (questions * 2.2f);
    }

    @Override
    protected void setTest() {
        // Reset before delegating so the next question starts again at the base form.
        caseForm = 0;
        super.setTest();
    }

    @Override
    protected void removeAllViews() {
        // The lists must be emptied for each new question, because setQuestionViews appends and
        // get(caseForm) reads from the front; without the clear, indices 0 to 2 would keep
        // pointing at the previous word's views and answers.
        rightAnswers.clear();
        rightAnswersList.clear();
        questionTextViewList.clear();
        questionTextViewTextList.clear();
        questionColorsList.clear();
        questionPlaySoundButtonList.clear();
        super.removeAllViews();
    }

    @Override
    protected void makeQuestion() {
        // add right answers
        QuestionMaker questionMaker = new QuestionMaker(questionVerb);
        // One QuestionMaker is reused for all three forms; only its case form changes between
        // passes, and each pass's answer list is stored at the matching index.
        for (int i = 0; i < caseForms.length; i++) {
            questionMaker.setCaseForm(caseForms[i]);
            questionMaker.makeQuestion();
            // getting the answers
            rightAnswersList.add(questionMaker.getRightAnswers());
        }

        // 1. initial question layout
        wordFiller = setQuestionWord(true);

        // The first typing field goes under the examples layout of the form in caseForm, which is
        // 0 here after setTest.
        editTextLayout = setEditTextLayout(wordFiller, caseForm);
        setQuestionViews(wordFiller, caseForm);

        // 3. answer view
        // type field
        setAnswerTextView(editTextLayout);
        // undo editText
        setUndoButton(editTextLayout);

        setRightAnswer(caseForm);
    }

    /**
     * When the flag is true, the card gets background case 1 before its layout is added to
     * wordLayout.
     */
    private WordFiller setQuestionWord(boolean backgroundFirstCard2) {
        WordFiller wordFiller = new WordFiller(this, wordLayout, questionVerb, textToSpeech);
        wordFiller.setShowWordForm(true);
        if (backgroundFirstCard2) {
            wordFiller.setBackgroundCase(1);
        }
        wordFiller.addLayout();
        return wordFiller;
    }

    private RelativeLayout setEditTextLayout(WordFiller wordFiller2, int caseForm2) {
        LinearLayout viewForExample;//Layout in which the our word is shown
        RelativeLayout editTextLayout2;
        // Case 0 and any value other than 1 or 2 fall through to the base form layout.
        switch (caseForm2) {
            case 1:
                viewForExample = wordFiller2.getExamplesPastSimple();
                editTextLayout2 = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.layout_edit_text_past_simple, null, false);
                viewForExample.addView(editTextLayout2);
                break;
            case 2:
                viewForExample = wordFiller2.getExamplesPastParticiple();
                editTextLayout2 = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.layout_edit_text_past_participle, null, false);
                viewForExample.addView(editTextLayout2);
                break;
            case 0:
            default:
                viewForExample = wordFiller2.getExamplesBaseForm();
                editTextLayout2 = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.layout_edit_text_base_form, null, false);
                viewForExample.addView(editTextLayout2);
                break;
        }//end of switch statement
        return editTextLayout2;
    }

    private void setQuestionViews(WordFiller wordFiller2, int caseForm2) {
        // filling the question items into arrays to use later in the question cards

        // base form
        questionTextViewList.add(wordFiller2.getTextViewBaseForm());
        // past simple
        questionTextViewList.add(wordFiller2.getTextViewPastSimple());
        // past participle
        questionTextViewList.add(wordFiller2.getTextViewPastParticiple());

        // Base form
        questionTextViewTextList.add(questionVerb.getWordBaseForm());
        //Past Simple
        questionTextViewTextList.add(questionVerb.getWordPastSimple());
        // Past Participle
        questionTextViewTextList.add(questionVerb.getWordPastParticiple());

        // audio buttons
        questionPlaySoundButtonList.add(wordFiller2.getPlayBaseForm());
        questionPlaySoundButtonList.add(wordFiller2.getPlayPastSimple());
        questionPlaySoundButtonList.add(wordFiller2.getPlayPastParticiple());

        // colors of the word
        questionColorsList.add(WordColours.BASE_FORM);
        questionColorsList.add(WordColours.PAST_SIMPLE);
        questionColorsList.add(WordColours.PAST_PARTICIPLE);

        // showing question marks instead of the words
        for (TextView textView : questionTextViewList) {
            // All three forms show "?", including those not asked yet; each is revealed only when
            // answered correctly.
            textView.setText("?");
        }
        // hiding audio buttons
        for (ImageView imageView : questionPlaySoundButtonList) {
            imageView.setVisibility(View.INVISIBLE);
        }

        setQuestionForm(caseForm2);
    }

    private void setQuestionForm(int caseForm2) {
        // caseForm2 must be 0 to 2, or get throws IndexOutOfBoundsException.
        questionTextView = questionTextViewList.get(caseForm2);
        questionTextViewText = questionTextViewTextList.get(caseForm2);
        questionPlaySoundButton = questionPlaySoundButtonList.get(caseForm2);
        questionColors = questionColorsList.get(caseForm2);
    }

    private void setRightAnswer(int caseForm2) {
        // The stored list itself becomes rightAnswers; it is not copied.
        rightAnswers = rightAnswersList.get(caseForm2);
    }

    @Override
    protected void onClickCheckAnswer() {
        super.onClickCheckAnswer();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(answerTextView.getWindowToken(), 0);
        }
        answerTextView.setFocusable(false);
        enableButtonCheck(false);
        // The flash card is enabled only once the last form (index 2) has been checked.
        boolean nextVisibility = (caseForm == caseForms[caseForms.length - 1]);
        enableFlashCard(nextVisibility);
    }

    @Override
    protected void doIfAnswerRight() {
        playSystemSound(successSoundId);
        rightAnswersTotal++;
        currentRightAnswersInRow++;
        // Keeps the best streak as the maximum of itself and the current streak.
        if (rightAnswersInRow < currentRightAnswersInRow) {
            rightAnswersInRow = currentRightAnswersInRow;
        }
        // re-setting the typed answer
        String typedWord = String.valueOf(answerTextView.getText());
        // Setting a plain String drops any styling left on the field's Editable text.
        answerTextView.setText(typedWord);
        // showing audio button
        questionPlaySoundButton.setVisibility(View.VISIBLE);
        // right answer
        questionTextView.setText(questionTextViewText);
        // showing the done mark
        undoButton.setVisibility(View.VISIBLE);
        undoButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_done));

        // tips
        setTipsListeners(false);
        // On the last form the learner moves on by pressing continue; on earlier forms the card
        // advances by itself.
        if (caseForm == caseForms[caseForms.length - 1]) {
            enableButtonContinue(true);
        } else {
            // After 200 ms: advance caseForm first, because every following call reads it; attach
            // a new field under the next form; rebind the question views and answers to that
            // index; then re-enable the tips. The previous field stays on screen with its done
            // mark.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    caseForm++;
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
        // The card will leave with a right swipe when continue is pressed.
        animRes = R.anim.swipe_right;
    }

    protected void setAnswerChecking(boolean ANSWER_CHECKING) {
        this.isAnswerChecking = ANSWER_CHECKING;
    }

    protected void setAnswerTextView(RelativeLayout editTextLayout) {
        // Each form gets its own field; the earlier one is left non-focusable by
        // onClickCheckAnswer.
        answerTextView = editTextLayout.findViewById(R.id.example);
        answerTextView.setFocusable(true);
        answerTextView.setCursorVisible(true);
        // listening to the on-screen (virtual) keyboard
        answerTextView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        // Enter on key down only hides the keyboard and consumes the key; every
                        // other key and all key-up events go to default handling.
                        case KeyEvent.KEYCODE_ENTER:
                            showKeyboard(false, answerTextView);
                            return true;
                    }
                    return false;
                }
                return false;
            }
        });
        // enabling the check button when something is typed
        answerTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The check button is enabled exactly while the field holds at least one
                // character.
                enableButtonCheck(s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        answerTextView.requestFocus();
        showKeyboard(true, answerTextView);
    }

    private void setUndoButton(RelativeLayout editTextLayout) {
        undoButton = editTextLayout.findViewById(R.id.button_undo);
        undoButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Walks the accepted answers and stops at the first one for which countRight equals the typed
     * length. If that answer has the same length, the answer is checked; if it is longer, one more
     * letter is revealed. Otherwise it keeps the answer with the highest countRight, or the first
     * answer that scored zero, and paints that one against the typed text.
     */
    @Override
    protected boolean showTip() {
        boolean tipUsed = false;
        String typedWord = answerTextView.getText().toString();
        String bestSuitedAnswer = "";
        for (int i = 0; i < rightAnswers.size(); i++) {
            // if entered word has at least one symbol, and the right answer is longer
            if (countRight(rightAnswers.get(i), typedWord) == typedWord.length()) {
                // if entered word is the same
                if (rightAnswers.get(i).length() == typedWord.length()) {
                    // checking the word
                    onClickCheckAnswer();
                    // An exact match is sent to checking, and it does not count as a tip.
                    tipUsed = false;
                    bestSuitedAnswer = "";
                    break;//Exiting the loop after the word is recognised to be right
                } else if (rightAnswers.get(i).length() > typedWord.length()) {
                    // Showing an additional symbol
                    answerTextView.setText(rightAnswers.get(i).substring(
                            0,
                            typedWord.length() + 1)
                    );
                    // Moves the cursor to the end of the revealed prefix so typing continues after
                    // it.
                    answerTextView.setSelection(answerTextView.getText().length());
                    tipUsed = true;
                    bestSuitedAnswer = "";
                    break;//Exiting the loop after a letter is shown to be right
                }
            } else if (countRight(rightAnswers.get(i), typedWord) != 0) {
                // if right word has something similarity with the typed word
                if (countRight(
                        rightAnswers.get(i),
                        typedWord
                ) > countRight(
                        bestSuitedAnswer,
                        typedWord
                )) {
                    // A strict comparison means that on a tie the earlier answer stays; a
                    // zero-score fallback chosen below is replaced by any later answer that scores
                    // above zero.
                    bestSuitedAnswer = rightAnswers.get(i);
                }
            } else if (bestSuitedAnswer.equals("")) {
                // full difference
                bestSuitedAnswer = rightAnswers.get(i);
            }
        }
        // Empty if an answer matched the typed word as a prefix, or if no iteration picked a
        // candidate.
        if (bestSuitedAnswer.equals("")) {
            // There is the right answer
        } else {
            // Showing the possible correct variant
            tipUsed = true;
            // After 600 ms the text is set again as a plain string, which removes the painting,
            // and the cursor is returned to the end.
            paintWrong(answerTextView, bestSuitedAnswer);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    answerTextView.setText(answerTextView.getText().toString());
                    answerTextView.setSelection(answerTextView.getText().length());
                }
            }, 600);
        }
        // vibration
        if (!tipUsed) {
            // Vibrates for 50 ms only when no tip was applied: after an exact match sent the
            // answer to checking, or when there were no accepted answers.
            MyVibrator.vibrate(this, 50);
        }
        return tipUsed;
    }

    @Override
    protected void onClickContinue() {
        // next word
        setProgressBar();
        // Updates progress, then swipes the card out with the animation chosen in doIfAnswerRight.
        swipe(questionLayout, animRes, 600, 0);
    }

    @Override
    protected boolean checkAnswer() {
        // The checking flag is set before comparing and is cleared again only by the delayed step
        // of a right answer.
        setAnswerChecking(true);

        String answer = answerTextView.getText().toString();
        for (String rightAnswer : rightAnswers) {
            // Any accepted answer matches, ignoring case; e.g. "Learnt" matches "learnt".
            if (answer.equalsIgnoreCase(rightAnswer)) {
                // RIGHT ANSWER
                return true;
            }
        }
        // WRONG ANSWER
        enableButtonCheck(false);
        // Reached only after no match, and rightAnswers must be non-empty here or get(0) throws.
        // The first answer is the default, and later answers replace it only with a strictly
        // higher countRight.
        String bestSuitedAnswer = rightAnswers.get(0);
        if (rightAnswers.size() > 1) {
            for (int i = 1; i < rightAnswers.size(); i++) {
                // if right word has something similarity with the typed word
                if (countRight(
                        rightAnswers.get(i),
                        answer
                ) > countRight(
                        bestSuitedAnswer,
                        answer
                )) {
                    bestSuitedAnswer = rightAnswers.get(i);
                }
            }
        }
        paintWrong(answerTextView, bestSuitedAnswer);
        return false;
    }

}
