/*
 * Shows each new verb of the first lesson step as a study card (meaning, an optional translation,
 * the word forms with examples) with Skip and Learn buttons, then hands the list on to
 * Lesson1Activity. It works by overriding hooks of LessonActivity: setQuestion, removeAllViews,
 * setQuestionMeaning, makeQuestion, enableAllViews and finishLesson. Progress goes to MyLogs
 * through a read-modify-save cycle on its file, and guide bubbles depend on flags in GuideData.
 * The fields words, wordForm and firstExampleTextView are set only inside makeQuestion's delayed
 * runnable, and setGuide and setGuideWordForm read them afterwards.
 */
package com.veltario.irregularverbs.lessons;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veltario.irregularverbs.R;
import com.veltario.irregularverbs.userData.AdsData;
import com.veltario.irregularverbs.userData.GuideData;
import com.veltario.irregularverbs.userData.UserData;
import com.veltario.irregularverbs.utilites.MeaningFiller;
import com.veltario.irregularverbs.utilites.MyLogs;
import com.veltario.irregularverbs.utilites.WordFiller;
import com.elconfidencial.bubbleshowcase.BubbleShowCaseBuilder;

import java.util.ArrayList;
import java.util.Calendar;

public class Lesson0Activity extends LessonActivity {

    /**
     * Created with the activity, so it posts to the Looper of the thread that builds it;
     * setQuestion uses it for the delayed guide, while makeQuestion makes its own local Handler.
     */
    private Handler mHandler = new Handler();

    private ProgressBar waitingProgressBar;
    private LinearLayout questionLayout;
    private LinearLayout meaningLayout;
    private LinearLayout wordLayout;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_lesson0);
    }

    @Override
    protected boolean isLoadInterstitialAdNeeded() {
        // The interstitial is wanted only while the shared ads counter is strictly below the
        // lesson-0 threshold; e.g. with a threshold of 3, counters 0, 1 and 2 give true and 3 or
        // more give false.
        if (AdsData.adsData.getAdsLessonVariable() < AdsData.adsData.getLesson_0_interstitial()){
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void setMyLogs() {
        // Reloading the file before writing keeps values stored by other lessons; the lesson-0
        // list, the finish time in millis and the language are then saved together, and any
        // failure is only printed so the lesson carries on.
        try {
            // read from the file the MyLogs score
            MyLogs.readFromFileData(Lesson0Activity.this);
            // write
            MyLogs.instance.setLesson0(repeatList);
            MyLogs.instance.setTimeLesson0(Calendar.getInstance().getTimeInMillis());
            // set current language
            if (UserData.userData.getLang() != null){
                MyLogs.instance.setCurrentLang(UserData.userData.getLang().getLangCode());
            }
            // save the changes on the file
            MyLogs.saveToFileData(Lesson0Activity.this);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void setMyLogs(int lastWord) {
        // Same reload-then-save cycle, but it records only the index of the last word reached.
        try {
            // read from the file the MyLogs score
            MyLogs.readFromFileData(Lesson0Activity.this);
            // write
            MyLogs.instance.setLastWordLesson0(lastWord);
            // save the changes on the file
            MyLogs.saveToFileData(Lesson0Activity.this);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void setLessonMaxLength() {
        // set the number of broughtWords in the row
        lessonMaxLength = UserData.userData.getLearningSpeed();
    }

    @Override
    protected void setActivityBottomButtons() {
        super.setActivityBottomButtons();

        // In this step the check button acts as Skip and the continue button as Learn;
        // setCheckButtonListener gives Skip its behaviour.
        buttonCheck.setText(getResources().getString(R.string.button_skip));
        buttonContinue.setText(getResources().getString(R.string.button_learn));
    }

    @Override
    protected void initViews() {
        // views initialisation
        questionLayout = findViewById(R.id.question_layout);

        meaningLayout = findViewById(R.id.meaning_layout);
        waitingProgressBar = findViewById(R.id.waiting_progress);
        wordLayout = findViewById(R.id.word_layout);
    }

    public void unlockExamples() {
        // Public entry that rebuilds the current question, which redraws the word layout together
        // with its examples.
        setQuestion();
    }

    @Override
    protected void setQuestion() {
        super.setQuestion();

        // guide
        if (UserData.userData.isShowGuide(this)) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setGuide();
                }
            }, 1000);
        }
    }

    @Override
    protected void removeAllViews() {
        // The fields words, wordForm and firstExampleTextView keep pointing at the removed views
        // until makeQuestion assigns new ones.
        meaningLayout.removeAllViews();
        wordLayout.removeAllViews();
    }

    @Override
    protected void setQuestionMeaning() {
        // here we create the given meaning and translation
        MeaningFiller meaningFiller = new MeaningFiller(context, meaningLayout, questionVerb, null);
        meaningFiller.showMeaning();
        registerForContextMenu(meaningFiller.getMeaning());

        // A definitionCase of 1 adds the translation and registers it for copying; any other value
        // hides the divider and the translation block.
        if (definitionCase == 1) {
            meaningFiller.showTranslate();
            registerForContextMenu(meaningFiller.getTranslation());
        } else {
            // remove the no translation block
            meaningFiller.getDivider().setVisibility(View.GONE);
            meaningFiller.getTranslationLayout().setVisibility(View.GONE);
        }
    }

    @Override
    protected void makeQuestion() {
        // The spinner stays up until the runnable below finishes; posting the build 100 ms later
        // returns control to the looper first, so the spinner can draw before WordFiller fills
        // wordLayout.
        waitingProgressBar.setVisibility(View.VISIBLE);
        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                WordFiller wordFiller = new WordFiller(context, null, wordLayout,
                        questionVerb, textToSpeech);
                wordFiller.setShowWordForm(true);
                wordFiller.setShowExamples(true);
                // The word forms, the examples and background case 1 must be set before addLayout,
                // which builds the views that are read back just below.
                wordFiller.setBackgroundCase(1);
                wordFiller.addLayout();

                words = wordFiller.getMainWordsLayout();
                wordForm = wordFiller.getLayoutWordPastSimple();
                // now we get the examples to copy them later
                ArrayList<TextView> listTextView = wordFiller.getTextViewsForClipboard();
                // A null or empty list leaves firstExampleTextView as it was, so the two example
                // bubbles may still target the previous question's view.
                if (listTextView != null){
                    if (listTextView.size() > 0) {
                        // examples can be copied via the context menu
                        firstExampleTextView = listTextView.get(0);
                        for (TextView t : listTextView) {
                            registerForContextMenu(t);
                        }
                    }
                }

                waitingProgressBar.setVisibility(View.GONE);
                // guide
                setGuideWordForm();
            }
        }, 100);
    }

    @Override
    protected void enableAllViews() {
        // Both buttons become usable together, since this step has no answer to check.
        questionLayout.setVisibility(View.VISIBLE);

        // buttons are active here
        enableButtonCheck(true);
        enableButtonContinue(true);
    }

    @Override
    protected void setCheckButtonListener() {
        buttonCheck.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // deactivate the button
                enableButtonCheck(false);
                // Disabling both buttons first blocks a second tap while the 600 ms swipe runs.
                enableButtonContinue(false);
                // animation
                swipe(questionLayout, R.anim.swipe_left, 600L, 0);
                // Stores learning=false for this verb under its link id before the lesson moves
                // on.
                questionVerb.setLearning(Lesson0Activity.this, questionVerb.getLinkID(), false);

                // since it is first lesson, it is already can be >= learningSpeed
                // we need to fix this
                if (max >= UserData.userData.getLearningSpeed()){
                    max = max + 1;
                }
                // send event to firebase
                Bundle bundle = new Bundle();
                bundle.putString("word", questionVerb.getWordBaseForm());
                mFirebaseAnalytics.logEvent("skip_word", bundle);
                // set the progress bar view
                setProgressBar();
            }
        });
    }

    @Override
    protected void launchAnim() {
        // animation
        swipe(questionLayout, R.anim.swipe_right, 600L, 0);
    }

    @Override
    protected void checkForEnd(String endMessage) {
        // The message passed in is ignored and replaced by the keep_this_up string.
        super.checkForEnd(getResources().getString(R.string.keep_this_up));
    }

    @Override
    protected void finishLesson() {
        // move to Lesson1 activity
        Intent lesson = new Intent(this, Lesson1Activity.class);
        // nextList is passed on as repeatList0, and lessonsPart is pre-incremented, so the field
        // and the extra both hold the next part; e.g. part 1 of 3 sends 2 and 3.
        lesson.putExtra("repeatList0", nextList);
        lesson.putExtra("lessonsPart", ++lessonsPart);
        lesson.putExtra("totalLessonsParts", totalLessonsParts);
        startActivity(lesson);
    }

    // a linear layout that added in the makeQuestion
    private LinearLayout words;
    /**
     * Past-simple row taken from WordFiller; it is the target of the separate word-form bubble.
     */
    private LinearLayout wordForm;
    /**
     * First example of the current question, used for both the example bubble and the long-press
     * bubble.
     */
    private TextView firstExampleTextView;

    @Override
    protected void setGuide() {
        // Bubbles are queued in screen order (word, meaning, example, long-press hint in yellow,
        // skip, continue), and each is added only when its view is non-null.
        ArrayList<BubbleShowCaseBuilder> bubbleShowCaseBuilderList = new ArrayList<>();

        if(words != null){
            bubbleShowCaseBuilderList.add(GuideData.getShowCase(this, this.words,
                    "Lesson0_word", 0, 0));
        }

        if(meaningLayout != null){
            bubbleShowCaseBuilderList.add(GuideData.getShowCase(this, this.meaningLayout,
                    "Lesson0_meaning", 0, 0));
        }

        if(firstExampleTextView != null){
            bubbleShowCaseBuilderList.add(GuideData.getShowCase(this, this.firstExampleTextView,
                    "Lesson0_example", 0, 0));
            bubbleShowCaseBuilderList.add(GuideData.getShowCase(this, this.firstExampleTextView,
                    "Lesson0_long_press", getResources().getColor(R.color.yellow_900),
                    getResources().getColor(R.color.yellow_100)));
        }

        if(buttonCheck != null){
            bubbleShowCaseBuilderList.add(GuideData.getShowCase(this, this.buttonCheck,
                    "Lesson0_skip", 0, 0));
        }

        if(buttonContinue != null){
            bubbleShowCaseBuilderList.add(GuideData.getShowCase(this, this.buttonContinue,
                    "Lesson0_continue", 0, 0));
        }

        try {
            // when the get showCase is null, there will be NPE, hence the try_catch
            showGuide(bubbleShowCaseBuilderList);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private void setGuideWordForm() {
        // пример с запуском гайда исключительно по экрану
        if (!GuideData.guideData.get("Lesson0_word_form").isGuided()){
            // чтобы он не сработал раньше времени
            if (GuideData.guideData.get("Lesson0_word").isGuided()){
                if (wordForm != null){
                    BubbleShowCaseBuilder buildShow = GuideData.getShowCase(this, this.wordForm,
                            "Lesson0_word_form", 0, 0);

                    if (buildShow != null){
                        buildShow.show();
                    }
                }
            }
        }
    }

    @Override
    protected void enableGuide() {

        // Clears all seven lesson-0 guide flags between reading and saving the file so the full
        // tour plays again; if one lookup fails, the error is printed and the flags cleared before
        // it are still saved.
        GuideData.readFromFileData(this);

        try {
            GuideData.guideData.get("Lesson0_word").setGuided(false);
            GuideData.guideData.get("Lesson0_word_form").setGuided(false);
            GuideData.guideData.get("Lesson0_meaning")
                    .setGuided(false);
            GuideData.guideData.get("Lesson0_example")
                    .setGuided(false);
            GuideData.guideData.get("Lesson0_long_press")
                    .setGuided(false);
            GuideData.guideData.get("Lesson0_skip").setGuided(false);
            GuideData.guideData.get("Lesson0_continue").setGuided(false);
        } catch (Exception e){
            e.printStackTrace();
        }

        GuideData.saveToFileData(this);
    }
}
