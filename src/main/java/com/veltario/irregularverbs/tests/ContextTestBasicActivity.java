/*
 * Runs a multiple-choice context test. For each question verb it picks a random case form with at
 * most three right answers. It then fills a flow layout with six shuffled answer buttons: five
 * distractors taken from other verbs in the same form, plus the right answer. Tapping a button
 * copies its text into a non-focusable edit field and hides that button, while showing again any
 * button hidden by an earlier tap. Tips hide wrong buttons and relabel them "~", and that marker
 * keeps them hidden on later taps.
 */
package com.veltario.irregularverbs.tests;

import android.content.Intent;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltario.irregularverbs.R;
import com.veltario.irregularverbs.lessons.QuestionMaker;
import com.veltario.irregularverbs.utilites.MyVibrator;
import com.veltario.irregularverbs.utilites.WordFinder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class ContextTestBasicActivity extends ContextTestAdvancedActivity {
    /**
     * buttonWidth stays 0 until setDisplaySize measures the screen, and 0 makes getAnswerButton
     * fall back to wrap-content width.
     */
    protected int buttonWidth = 0, buttonHeight = 0, buttonInTheRow = 1;
    /**
     * Total answer buttons per question: answersQuantity - 1 distractors plus the right answer.
     * showTip keeps (answersQuantity / 2) - 1 wrong buttons visible.
     */
    private int answersQuantity = 6;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_test);
    }


    @Override
    protected void setParamsExtras() {
        params.putString("test_name", "Content test: Basic");
        super.setParamsExtras();
    }

    @Override
    protected void setToolBar(ImageView toolbarImageView, TextView toolbarTextView) {
        if (toolbarImageView != null && toolbarTextView != null) {
            toolbarTextView.setText(getResources().getString(R.string.test_context_basic));
            toolbarImageView.setImageResource(R.drawable.icon_test_context_basic);
        }
    }

    /**
     * Fits two buttons per row, with half a button's width left over for spacing: on a 1080 px
     * wide display, 1080 / 2.5 gives 432 px. If no display is returned, buttonWidth keeps its
     * previous value.
     */
    protected void setDisplaySize() {
        buttonInTheRow = 2;
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        if (display != null) {
            display.getSize(size);
            buttonWidth = (int) (size.x / (buttonInTheRow + 0.5f));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Measured before super.onCreate so buttonWidth is already set for any answer button built
        // from then on.
        setDisplaySize();
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void removeAllViews() {
        // The answer buttons live only in this subclass's flow layout, so they are cleared here
        // before the parent clears its own views.
        answerButtonsFlowLayout.removeAllViews();
        super.removeAllViews();
    }


    @Override
    protected EditText makeEditText(WordFinder wordFinder, float textSize) {
        final EditText editText = new EditText(this);
        editText.setTextColor(getResources().getColor(R.color.textColorMAIN));
        editText.setHintTextColor(getResources().getColor(R.color.textColorLIGHT));
        editText.setHint(getResources().getString(R.string.select_right_answer));
        editText.setBackground(getResources().getDrawable(R.drawable.background_neutral_corners));
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(25)});
        editText.setTextSize(textSize);
        editText.setSingleLine();
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        int margin = (int) getResources().getDimensionPixelOffset(R.dimen.activity_half_margin);
        int marginQuoter = (int) getResources().getDimensionPixelOffset(R.dimen.activity_quoter_margin);
        editText.setPadding(margin, marginQuoter, margin, marginQuoter);
        editText.setGravity(Gravity.CENTER_VERTICAL);
        editText.setFocusable(false);
        answerEditText = editText;
        return editText;
    }


    @Override
    protected void setDifficulty() {
        difficulty = 1.2f;
    }

    @Override
    protected void makeQuestion() {
        QuestionMaker questionMaker = new QuestionMaker(questionVerb);
        int caseForm;

        // Rolls a new random case form until the verb has at most three right answers in that
        // form. Right answers are then read from the final roll.
        do {
            caseForm = QuestionMaker.getRandomCase();
            questionMaker.setCaseForm(caseForm);
            questionMaker.makeQuestion();
        } while (questionMaker.getRightAnswers().size() > 3);

        setQuestionViews(caseForm);
        rightAnswers = questionMaker.getRightAnswers();
        questionMaker.makeWrongAnswers();
        //getAnswerList adds rightAnswer itself
        ArrayList<String> answerList = getAnswerList(caseForm);
        // Shuffling matters because getAnswerList always appends the right answer last.
        Collections.shuffle(answerList);

        for (String word : answerList) {
            answerButtonsFlowLayout.addView(getAnswerButton(word));
        }
    }


    /**
     * Takes random verbs from testList, builds the same case form for each, and keeps one of its
     * right answers at random. The HashSet drops duplicates, and removing rightAnswer after each
     * pass keeps the correct word out of the distractors. The loop stops at answersQuantity - 1
     * distinct words (5 with the default of 6), and appending the right answer gives 6 entries.
     */
    private ArrayList<String> getAnswerList(int caseForm) {
        //to get random answers, not the same as the right one
        Set<String> answerSet = new HashSet<>();
        int randomIndex;
        do {
            randomIndex = (int) (Math.random() * testList.size());
            if (testList.get(randomIndex) != questionVerb) {
                QuestionMaker questionMaker = new QuestionMaker(testList.get(randomIndex));
                questionMaker.setCaseForm(caseForm);
                questionMaker.makeQuestion();

                //if first letter is capital, make it there
                if (Character.isUpperCase(rightAnswer.charAt(0))) {
                    String word = questionMaker.getRightAnswers().get((int) (Math.random() * questionMaker.getRightAnswers().size()));
                    word = word.substring(0, 1).toUpperCase() + word.substring(1);
                    answerSet.add(word);
                } else {
                    answerSet.add(questionMaker.getRightAnswers().get((int) (Math.random() * questionMaker.getRightAnswers().size())));
                }

            }
            answerSet.remove(rightAnswer);
            //until we get a correct number of different words, which are not question
        } while (answerSet.size() < answersQuantity - 1);
        //makes a list of words and adds the right answer
        ArrayList<String> answerArrayList = new ArrayList<>(answerSet);
        answerArrayList.add(rightAnswer);
        return answerArrayList;
    }

    /**
     * INVISIBLE rather than GONE keeps a hidden button's slot in the flow layout, so the other
     * buttons don't shift when it is chosen or removed by a tip.
     */
    private TextView getAnswerButton(String answer) {
        final TextView textView = new TextView(this);
        textView.setText(answer);
        setAnswerButtonColors(textView, R.drawable.button_ui_white_with_margin, R.color.textColorMAIN);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textSize_word));
        textView.setTypeface(null, Typeface.BOLD);
        if (buttonWidth != 0) {
            textView.setLayoutParams(new LinearLayout.LayoutParams(buttonWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
        } else {
            textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        //margins in textView text
        int margin = (int) getResources().getDimension(R.dimen.activity_half_margin);
        int marginVertical = (int) getResources().getDimension(R.dimen.activity_vertical_margin);
        textView.setPadding(margin, marginVertical, margin, marginVertical);
        if (Build.VERSION.SDK_INT >= 21)
            textView.setElevation(getResources().getDimensionPixelOffset(R.dimen.elevation_light));
        textView.setGravity(Gravity.CENTER);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //sets check button available
                enableAllAnswerButtons(true);
                answerEditText.setText(textView.getText());
                // Hidden after the re-show above, so at most one picked answer is out of the pool
                // at a time: choosing a second word brings the first back.
                textView.setVisibility(View.INVISIBLE);
                enableButtonCheck(true);
            }
        });
        return textView;


    }


    /**
     * With true, shows every button again except those labelled "~" by showTip. In both cases it
     * sets the enabled state of every TextView child.
     */
    private void enableAllAnswerButtons(boolean isEnabled) {

        for (int i = 0; i < answerButtonsFlowLayout.getChildCount(); i++) {
            View nextChild = answerButtonsFlowLayout.getChildAt(i);
            if (nextChild instanceof TextView) {
                if (isEnabled) {
                    if (!(((TextView) nextChild).getText().toString()).equals("~"))
                        ((TextView) nextChild).setVisibility(View.VISIBLE);
                }
                ((TextView) nextChild).setEnabled(isEnabled);
            }
        }
    }

    @Override
    protected boolean showTip() {
        // Candidates are the visible wrong buttons not yet marked "~". The currently chosen button
        // is invisible, so it is never removed.
        boolean setTips = false;
        ArrayList<TextView> disabledButtons = new ArrayList<TextView>();
        if (answerButtonsFlowLayout != null) {
            for (int i = 0; i < answerButtonsFlowLayout.getChildCount(); i++) {
                if (((TextView) answerButtonsFlowLayout.getChildAt(i)).getVisibility() == View.VISIBLE && !((TextView) answerButtonsFlowLayout.getChildAt(i)).getText().equals(rightAnswer) && !((TextView) answerButtonsFlowLayout.getChildAt(i)).getText().equals("~")) {
                    disabledButtons.add(((TextView) answerButtonsFlowLayout.getChildAt(i)));
                }
            }
        }


        Collections.shuffle(disabledButtons);
        // Skips the first (answersQuantity / 2) - 1 shuffled candidates and hides the rest. With 6
        // answers and 5 candidates, subList(2, 5) hides 3, leaving 2 wrong buttons beside the
        // right one. With 2 or fewer candidates the sublist is empty.
        disabledButtons = new ArrayList<TextView>(disabledButtons.subList(Math.min(Math.max((answersQuantity / 2) - 1, 0), disabledButtons.size()), disabledButtons.size()));
        if (disabledButtons.size() > 0) {
            setTips = true;
            for (TextView textView : disabledButtons) {
                textView.setVisibility(View.INVISIBLE);
                // The "~" label marks the button as removed, so enableAllAnswerButtons and later
                // tips leave it hidden.
                textView.setText("~");
            }
        }

        // A short vibration signals that no tip could be applied, and false is returned to the
        // caller.
        if (!setTips) {
            MyVibrator.vibrate(this, 50);
        }
        return setTips;
    }


    @Override
    protected void onClickCheckAnswer() {
        super.onClickCheckAnswer();
        // Disabling after the parent's check freezes the buttons, so the choice can't change once
        // checked.
        enableAllAnswerButtons(false);
    }

    protected void setAnswerButtonColors(TextView textView, int background, int textColor) {
        textView.setTextColor(getResources().getColor(textColor));
        textView.setBackground(getResources().getDrawable(background));
    }

    @Override
    protected void onClickContinue() {
        super.onClickContinue();
        if (answerButtonsFlowLayout != null)
            for (int i = 0; i < answerButtonsFlowLayout.getChildCount(); i++) {
                // Staggers the swipe by 50 ms per button: the sixth button starts 250 ms after the
                // first, and each animates for 600 ms.
                long timeOffset = i * 50;
                swipeButtons(answerButtonsFlowLayout.getChildAt(i), animRes, 600, timeOffset);
            }
    }

    /**
     * Only visible views are animated. Each is made invisible when its animation ends, so it
     * doesn't reappear in place.
     */
    protected void swipeButtons(final View view, int animationRes, long timeDuration, long timeOffset) {
        Animation animation = AnimationUtils.loadAnimation(this, animationRes);
        animation.setDuration(timeDuration);
        animation.setStartOffset(timeOffset);
        if (view.getVisibility() == View.VISIBLE) {
            view.startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    view.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    @Override
    protected void showMessage(){
        LinearLayout messageLayout = findViewById(R.id.layout_message);
        messageLayout.setVisibility(View.GONE);
    }

    //more or equal to provide all hintable
    @Override
    protected int getTipsQuantity() {
        // Tips are 80% of the question count, truncated: 10 questions give 8 tips.
        return (int) (questions * 0.8f);
    }

    @Override
    protected Intent getCurrentIntent() {
        return new Intent(this, ContextTestBasicActivity.class);
    }

    @Override
    protected int getDialogBackground() {
        return R.drawable.background_dialog_test_context_basic;

    }

    @Override
    protected int getDialogIcon() {
        return R.drawable.icon_test_context_basic;
    }

    @Override
    protected int getDialogTint() {
        return R.color.colorTintTestContextBasic;
    }
}
