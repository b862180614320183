package com.veltario.irregularverbs.lessons;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veltario.irregularverbs.R;
import com.veltario.irregularverbs.userData.AdsData;
import com.veltario.irregularverbs.userData.GuideData;
import com.veltario.irregularverbs.userData.UserData;
import com.veltario.irregularverbs.utilites.FloatToast;
import com.veltario.irregularverbs.utilites.MeaningFiller;
import com.veltario.irregularverbs.utilites.MyLogs;
import com.veltario.irregularverbs.utilites.MyVibrator;
import com.veltario.irregularverbs.utilites.WordFiller;
import com.veltario.irregularverbs.words.WordColours;
import com.elconfidencial.bubbleshowcase.BubbleShowCaseBuilder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

import org.apmem.tools.layouts.FlowLayout;

/**
 * Multiple-choice lesson. One of the three verb forms is hidden, and the user picks all of its
 * right answers from shuffled buttons.
 */
public class Lesson1Activity extends LessonActivity {
    // UI
    private LinearLayout condition;
    private LinearLayout meaningLayout;
    // question
    protected LinearLayout questionLayout;
    protected TextView questionTextView;
    protected ImageView questionPlaySoundButton;
    protected String questionTextViewText;
    private ProgressBar waitingProgressBar;
    private LinearLayout wordLayout;
    private WordColours questionColors;
    // answers
    protected ArrayList<String> rightAnswers = new ArrayList<>();
    private ArrayList<TextView> userAnswers = new ArrayList<>();

    protected FlowLayout answerFlowLayout;
    // the width of the button in the answer field
    protected int buttonWidth = 0;
    // the height of the button in the answer field
    protected int buttonHeight = 0;
    // how many answer buttons are in one row
    protected int buttonInTheRow = 1;

    // how many wrong answers we need to show to choose from
    private int hardness;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_lesson1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Both run before super.onCreate so buttonWidth and hardness are set before the base class
        // builds anything.
        setDisplaySize();
        setHardness();

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setLessonMaxLength() {
        // set the number of broughtWords
        lessonMaxLength = repeatList.size();
    }

    protected void setDisplaySize() {
        // how many buttons we need in the row
        buttonInTheRow = 2;

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        // With no display, buttonWidth stays 0 and the answer buttons fall back to wrap_content.
        if (display != null) {
            display.getSize(size);
            // get width of button in the answers frame
            buttonWidth = (int) (size.x / (buttonInTheRow + 0.2f));
        }
    }

    // Assign hardness of the answers to the questions
    private void setHardness() {
        // Passed to getRightAndWrongAnswers as the amount of wrong answers to offer.
        hardness = 4;
    }

    @Override
    protected boolean isLoadInterstitialAdNeeded() {
        // Ad window lies strictly between the lesson 0 and lesson 1 thresholds; a value equal to
        // either one means no ad.
        if (AdsData.adsData.getAdsLessonVariable() > AdsData.adsData.getLesson_0_interstitial() &&
                AdsData.adsData.getAdsLessonVariable() < AdsData.adsData.getLesson_1_interstitial()){
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void setMyLogs() {
        try {
            // read from the file the MyLogs score
            MyLogs.readFromFileData(Lesson1Activity.this);
            // write
            MyLogs.instance.setLesson1(repeatList);
            MyLogs.instance.setTimeLesson1(Calendar.getInstance().getTimeInMillis());
            // set current language
            if (UserData.userData.getLang() != null){
                MyLogs.instance.setCurrentLang(UserData.userData.getLang().getLangCode());
            }
            // save the changes on the file
            MyLogs.saveToFileData(Lesson1Activity.this);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void setMyLogs(int lastWord) {
        try {
            // read from the file the MyLogs score
            MyLogs.readFromFileData(Lesson1Activity.this);
            // write
            MyLogs.instance.setLastWordLesson1(lastWord);
            // save the changes on the file
            MyLogs.saveToFileData(Lesson1Activity.this);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void setActivityBottomButtons() {
        super.setActivityBottomButtons();

        buttonCheck.setText(getResources().getString(R.string.button_check));
        buttonContinue.setText(getResources().getString(R.string.button_continue));
    }

    @Override
    protected void initViews() {
        // view initialisation
        questionLayout = findViewById(R.id.question_layout);
        meaningLayout = findViewById(R.id.meaning_layout);
        waitingProgressBar = findViewById(R.id.waiting_progress);
        wordLayout = findViewById(R.id.word_layout);
        waitingProgressBar.setVisibility(View.GONE);
        condition = findViewById(R.id.condition_layout);
        answerFlowLayout = findViewById(R.id.answer_buttons_flow_layout);
    }

    @Override
    protected void removeAllViews() {
        meaningLayout.removeAllViews();
        wordLayout.removeAllViews();
        answerFlowLayout.removeAllViews();

        // Clears the selection state of the previous question. Both buttons stay disabled until
        // the user has picked enough answers.
        userAnswers.clear();
        rightAnswers.clear();

        // we need to show the condition
        condition.setVisibility(View.VISIBLE);
        // button is not available here
        enableButtonCheck(false);
        enableButtonContinue(false);
    }

    @Override
    protected void setQuestionMeaning() {
        // here we create the given meaning and translation
        MeaningFiller meaningFiller = new MeaningFiller(context, meaningLayout, questionVerb, null);
        meaningFiller.showMeaning();
        // Editing of the meaning and translation is hidden in this lesson.
        meaningFiller.getEditMeaning().setVisibility(View.GONE);
        registerForContextMenu(meaningFiller.getMeaning());

        if (definitionCase == 1) {
            meaningFiller.showTranslate();
            meaningFiller.getEditTranslation().setVisibility(View.GONE);
            registerForContextMenu(meaningFiller.getTranslation());
        } else {
            // remove the no translation block
            meaningFiller.getDivider().setVisibility(View.GONE);
            meaningFiller.getTranslationLayout().setVisibility(View.GONE);
        }

        // guide
        if (UserData.userData.isShowGuide(this)) {
            Handler mHandler = new Handler();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setGuide();
                }
            }, 1000);
        }
    }

    @Override
    protected void makeQuestion() {
        // here we make question and possible answers
        QuestionMaker questionMaker = new QuestionMaker(questionVerb);
        int questionCase;
        // we need to make sure that there is not too much helpverbs variations
        // in the answer for the question
        do {
            questionCase = QuestionMaker.getRandomCase();
            questionMaker.setCaseForm(questionCase);
            questionMaker.makeQuestion();
        } while (questionMaker.getRightAnswers().size() > 3);

        // set the question, the correctAnswer and the possibleAnswers
        WordFiller wq = setQuestionWord(false);
        setQuestionViews(wq, questionCase);
        // rightAnswers now holds the maker's list; it must be non-empty for checkAnswers to work.
        rightAnswers = questionMaker.getRightAnswers();
        questionMaker.makeWrongAnswers();

        // show how many answers user needs to choose
        if (rightAnswers.size() > 1){
            try {
                FloatToast yourToast = new FloatToast(this, condition,
                        getResources().getString(R.string.select_word) +
                                " " + rightAnswers.size() +
                                " " + getResources().getString(R.string.many_words), 0, 1, 0);
                yourToast.makeToast().show();
            } catch (Exception er){
                er.printStackTrace();
            }
        }

        // now we mix all variations (right-answer[s] and wrong-answers)
        ArrayList<String> answers = questionMaker.getRightAndWrongAnswers(this, hardness);
        // mix them up
        Collections.shuffle(answers);
        for (String s : answers) {
            // set the buttons with the answers
            answerFlowLayout.addView(getAnswerButton(s));
        }
    }

    // create the main word for the question
    protected WordFiller setQuestionWord(boolean backgroundOn) {
        // here we set the word on the screen
        WordFiller wordFiller = new WordFiller(context, wordLayout, questionVerb, textToSpeech);
        wordFiller.setShowWordForm(true);
        if (backgroundOn) {
            wordFiller.setBackgroundCase(1);
        }
        wordFiller.addLayout();

        return wordFiller;
    }

    @Override
    protected void enableAllViews() {
        questionLayout.setVisibility(View.VISIBLE);
        answerFlowLayout.setVisibility(View.VISIBLE);
    }

    // create a single answer button for the answer field
    private TextView getAnswerButton(String s){
        final TextView textView = new TextView(context);
        textView.setText(s);
        // set colours
        setAnswerButtonColors(textView, R.drawable.button_ui_white_with_margin,
                R.color.textColorMAIN);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.textSize_word));
        textView.setTypeface(null, Typeface.BOLD);
        LinearLayout.LayoutParams layoutParams;
        if (buttonWidth != 0){
            layoutParams = new LinearLayout.LayoutParams(buttonWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        textView.setLayoutParams(layoutParams);

        int paddingLeft = (int) getResources().getDimension(R.dimen.activity_half_margin);
        int paddingTop = (int) getResources().getDimension(R.dimen.activity_vertical_margin);
        int paddingRight = (int) getResources().getDimension(R.dimen.activity_half_margin);
        int paddingBottom = (int) getResources().getDimension(R.dimen.activity_vertical_margin);
        textView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

        if (Build.VERSION.SDK_INT >= 21) {
            textView.setElevation(getResources().getDimensionPixelOffset(R.dimen.elevation_light));
        }
        textView.setGravity(Gravity.CENTER);

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // button for the user to chose the answer
                // the button is inactive
                if (textView.getCurrentTextColor() == getResources().getColor(R.color.textColorMAIN)) {
                    // the answers must not be more than the right answers
                    if (userAnswers.size() < rightAnswers.size()) {
                        userAnswers.add(textView);
                        // set colours
                        setAnswerButtonColors(textView, R.drawable.button_ui_choice_with_margin,
                                R.color.button_ui_choice_text);
                    }
                    // the button is active
                } else if (textView.getCurrentTextColor() == getResources().getColor(R.color.button_ui_choice_text)) {
                    // the answer is removed from the userAnswers
                    userAnswers.remove(textView);
                    setAnswerButtonColors(textView, R.drawable.button_ui_white_with_margin,
                            R.color.textColorMAIN);
                }

                // the check button is enabled only when the number of chosen answers
                // is equal to the number of the right answers
                enableButtonCheck(userAnswers.size() > 0 && userAnswers.size() == rightAnswers.size());

            }
        });

        return textView;
    }

    protected void setAnswerButtonColors(TextView textView, int background, int textColor) {
        textView.setTextColor(context.getResources().getColor(textColor));
        textView.setBackground(getResources().getDrawable(background));
    }

    protected void setQuestionViews(WordFiller wq, int questionCase) {
        // Only cases 0, 1 and 2 are handled; any other value leaves questionTextView and
        // questionPlaySoundButton as they were.
        switch (questionCase) {
            case (0):
                questionColors = WordColours.BASE_FORM;
                questionTextView = wq.getTextViewBaseForm();
                questionTextViewText = questionVerb.getWordBaseForm();
                questionPlaySoundButton = wq.getPlayBaseForm();
                break;
            case (1):
                questionColors = WordColours.PAST_SIMPLE;
                questionTextView = wq.getTextViewPastSimple();
                questionTextViewText = questionVerb.getWordPastSimple();
                questionPlaySoundButton = wq.getPlayPastSimple();
                break;
            case (2):
                questionColors = WordColours.PAST_PARTICIPLE;
                questionTextView = wq.getTextViewPastParticiple();
                questionTextViewText = questionVerb.getWordPastParticiple();
                questionPlaySoundButton = wq.getPlayPastParticiple();
                break;
        }
        // The asked form is hidden behind "?" until doIfRight restores the text.
        questionTextView.setText("?");
        // button will be playing later when the answer is checked
        questionPlaySoundButton.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void setCheckButtonListener() {
        buttonCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // actions on the buttonCheck
                if (checkAnswers()) {
                    doIfRight();
                }
                // Check is disabled after every attempt. It comes back only when the selection
                // again matches the count of right answers.
                enableButtonCheck(false);
            }
        });
    }

    // check whether the answer is right
    protected boolean checkAnswers() {
        // temp arraylist contains only right words
        ArrayList<TextView> tempArray = new ArrayList<>();
        boolean foundAnswer;
        // Each chosen button is compared with the right answers until the first match. This
        // assumes rightAnswers is non-empty, since get(0) runs at least once.
        for (TextView tv : userAnswers) {
            foundAnswer = false;
            int i = 0;
            do {
                if (tv.getText().equals(rightAnswers.get(i))){
                    // change colors
                    setAnswerButtonColors(tv, questionColors.getBackgroundButton(), questionColors.getWordColor());
                    foundAnswer = true;
                    tempArray.add(tv);
                }
                i++;
            } while (i < rightAnswers.size() && !foundAnswer);
            if (!foundAnswer) {
                // vibrate if false
                MyVibrator.vibrate(this, 50L);
                setAnswerButtonColors(tv, R.drawable.button_ui_wrong_with_margin,
                        R.color.button_ui_wrong_text);
                tv.setPaintFlags(tv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
        }
        // Wrong picks are dropped from userAnswers. Because they keep the wrong colour, clicking
        // them again does nothing, so the user must choose other buttons.
        userAnswers = tempArray;
        // equal length means that all words are right
        boolean isRight = (userAnswers.size() == rightAnswers.size());

        return isRight;
    }

    protected void doIfRight() {
        enableButtonContinue(true);

        // Reveals the hidden form and its sound button.
        questionPlaySoundButton.setVisibility(View.VISIBLE);
        // text is already in the object
        questionTextView.setText(questionTextViewText);

        // here we make the colored answer buttons unchangeable
        if (answerFlowLayout != null) {
            // Removing the listeners freezes all answer buttons once the answer is right.
            for (int j = 0; j < answerFlowLayout.getChildCount(); j++) {
                if (answerFlowLayout.getChildAt(j) instanceof TextView){
                    ((TextView) answerFlowLayout.getChildAt(j)).setOnClickListener(null);
                }
            }
        }
    }

    @Override
    protected void launchAnim() {
        // animation
        swipe(questionLayout, R.anim.swipe_right, 600L, 0);
        if (answerFlowLayout != null) {
            for (int i = 0; i < answerFlowLayout.getChildCount(); i++) {
                // Buttons start 50 ms apart; the third (i = 2) starts after 100 ms.
                swipe(answerFlowLayout.getChildAt(i), R.anim.swipe_right, 600L,
                        i * 50);
            }
        }
    }

    @Override
    protected void setProgressBar() {
        // make the condition invisible
        condition.setVisibility(View.INVISIBLE);
        super.setProgressBar();
    }

    @Override
    protected void finishLesson() {
        // move to Lesson2Activity
        Intent lesson = new Intent(this, Lesson2Activity.class);
        lesson.putExtra("repeatList0", nextList);
        // Unlike Lesson0Activity, the field itself is not incremented.
        lesson.putExtra("lessonsPart", lessonsPart + 1);
        lesson.putExtra("totalLessonsParts", totalLessonsParts);
        startActivity(lesson);
    }

    @Override
    protected void setGuide() {
        ArrayList<BubbleShowCaseBuilder> bubbleShowCaseBuilderList = new ArrayList<>();

        if(questionLayout != null){
            bubbleShowCaseBuilderList.add(GuideData.getShowCase(this, this.questionLayout,
                    "Lesson1_question", 0, 0));
        }

        if(answerFlowLayout != null){
            bubbleShowCaseBuilderList.add(GuideData.getShowCase(this, this.answerFlowLayout,
                    "Lesson1_answer", 0, 0));
        }

        if(buttonCheck != null){
            bubbleShowCaseBuilderList.add(GuideData.getShowCase(this, this.buttonCheck,
                    "Lesson1_check", 0, 0));
        }

        try {
            // when the get showCase is null, there will be NPE, hence the try_catch
            showGuide(bubbleShowCaseBuilderList);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void enableGuide() {
        // No try/catch here: a missing key throws and the save is skipped.
        GuideData.readFromFileData(this);
        GuideData.guideData.get("Lesson1_question").setGuided(false);
        GuideData.guideData.get("Lesson1_answer").setGuided(false);
        GuideData.guideData.get("Lesson1_check").setGuided(false);
        GuideData.saveToFileData(this);
    }
}
