/*
 * Runs a spelling exercise for irregular verbs. For each question verb, one form (base, past
 * simple or past participle) is picked, and the learner builds it by tapping shuffled letter keys;
 * an undo button gives letters back. makeQuestion inserts the answer field into the examples block
 * for the chosen form and then fills the keypad from rightAnswers. Each tap hides its key, and
 * undo shows a matching hidden key again, so the keypad and the typed text stay in step.
 * checkAnswers compares the text with every accepted answer and, on a miss, marks the wrong
 * letters against the closest answer.
 */
package com.veltario.irregularverbs.lessons;

import android.content.Intent;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltario.irregularverbs.MainActivity;
import com.veltario.irregularverbs.R;
import com.veltario.irregularverbs.notifications.NotificationSetter;
import com.veltario.irregularverbs.syncDB.FirestoreSync;
import com.veltario.irregularverbs.userData.GuideData;
import com.veltario.irregularverbs.userData.UserData;
import com.veltario.irregularverbs.userData.UserID;
import com.veltario.irregularverbs.utilites.MyLogs;
import com.veltario.irregularverbs.utilites.MyVibrator;
import com.veltario.irregularverbs.utilites.WordFiller;
import com.elconfidencial.bubbleshowcase.BubbleShowCaseBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class Lesson2Activity extends Lesson1Activity {

    /**
     * Filled by the keypad and the undo button only; setAnswerTextView makes it non-focusable, so
     * it never takes focus for typing.
     */
    private EditText answerTextView;
    private ImageView undoButton;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_lesson2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setMyLogs() {
        try {
            MyLogs.readFromFileData(this);
            MyLogs.instance.setLesson2(repeatList);
            MyLogs.instance.setTimeLesson2(Calendar.getInstance().getTimeInMillis());
            if (!(UserData.userData.getLang() == null)) {
                MyLogs.instance.setCurrentLang(UserData.userData.getLang().getLangCode());
            }
            MyLogs.saveToFileData(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void setMyLogs(int lastWord) {
        try {
            MyLogs.readFromFileData(this);
            MyLogs.instance.setLastWordLesson2(lastWord);
            MyLogs.saveToFileData(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void makeQuestion() {
        // Forms are re-drawn until the chosen one has at most three accepted answers, which keeps
        // the number of letter keys bounded. This loop only ends once some form of the verb meets
        // that limit.
        QuestionMaker questionMaker = new QuestionMaker(questionVerb);
        int caseForm;
        do {
            caseForm = QuestionMaker.getRandomCase();
            questionMaker.setCaseForm(caseForm);
            questionMaker.makeQuestion();
        } while (questionMaker.getRightAnswers().size() > 3);

        WordFiller wordFiller = setQuestionWord(true);
        // set an EditText for an answer
        RelativeLayout editTextLayout = setEditTextLayout(wordFiller, caseForm);
        // The answer field and undo button must be bound before makeKeypad, because every key's
        // click handler writes to answerTextView.
        setAnswerTextView(editTextLayout);
        setUndoButton(editTextLayout);
        setQuestionViews(wordFiller, caseForm);
        // rightAnswers is assigned before makeKeypad, since getAllLetters reads it to decide which
        // letter keys to create.
        rightAnswers = questionMaker.getRightAnswers();
        questionMaker.makeWrongAnswers();
        makeKeypad(caseForm);
        // for guide
        if (UserData.userData.isShowGuide(this)) {
            // The guide is delayed by one second, presumably so the keypad views exist and are
            // laid out before bubbles are pinned to them.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setGuide();
                }
            }, 1000);
        }
    }

    protected void setAnswerTextView(RelativeLayout editTextLayout) {
        answerTextView = editTextLayout.findViewById(R.id.example);
        answerTextView.setFocusable(false);
        answerTextView.setCursorVisible(true);
    }

    protected void setUndoButton(RelativeLayout editTextLayout) {
        // Undo removes the last typed character and makes one hidden key with that letter visible
        // again. The loop stops at the first match, so with two 't' keys hidden only one comes
        // back per undo.
        undoButton = editTextLayout.findViewById(R.id.button_undo);
        undoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String answer = answerTextView.getText().toString();
                if (answer.length() > 0) {
                    char undoLastCharOfAnswer = answer.charAt(answer.length() - 1);

                    answerTextView.setText(answer.substring(0, answer.length() - 1));
                    for (int i = 0; i < answerFlowLayout.getChildCount(); i++) {
                        if (answerFlowLayout.getChildAt(i) instanceof TextView) {
                            TextView key = (TextView) answerFlowLayout.getChildAt(i);
                            if (key.getText().toString().equals("" + undoLastCharOfAnswer)) {
                                if (key.getVisibility() == View.INVISIBLE) {
                                    key.setVisibility(View.VISIBLE);
                                    break;
                                }
                            }

                        }
                    }

                    // Uses the length before removal: undoing from "go" leaves "g", so Check stays
                    // enabled, while undoing from "g" leaves an empty field and disables it.
                    if (answer.length() > 1) {
                        enableButtonCheck(true);
                    } else {
                        enableButtonCheck(false);
                    }
                }
            }
        });
    }

    /**
     * Picks the examples block that matches caseForm (0 base form, 1 past simple, 2 past
     * participle, anything else falls back to base form) and inflates that form's answer layout
     * into it. The layout is inflated without a parent and then added by hand.
     */
    private RelativeLayout setEditTextLayout(WordFiller wordFiller, int caseForm) {
        RelativeLayout editTextLayout = null;
        LayoutInflater inflater = LayoutInflater.from(context);
        LinearLayout examplesLayout;
        switch (caseForm) {
            case 0:
                examplesLayout = wordFiller.getExamplesBaseForm();
                editTextLayout = (RelativeLayout) inflater.inflate(R.layout.layout_edit_text_base_form, null, false);
                examplesLayout.addView(editTextLayout);
                break;

            case 1:
                examplesLayout = wordFiller.getExamplesPastSimple();
                editTextLayout = (RelativeLayout) inflater.inflate(R.layout.layout_edit_text_past_simple, null, false);
                examplesLayout.addView(editTextLayout);
                break;

            case 2:
                examplesLayout = wordFiller.getExamplesPastParticiple();
                editTextLayout = (RelativeLayout) inflater.inflate(R.layout.layout_edit_text_past_participle, null, false);
                examplesLayout.addView(editTextLayout);
                break;

            default:
                examplesLayout = wordFiller.getExamplesBaseForm();
                editTextLayout = (RelativeLayout) inflater.inflate(R.layout.layout_edit_text_base_form, null, false);
                examplesLayout.addView(editTextLayout);
                break;
        }
        return editTextLayout;
    }

    /**
     * Builds one key per letter from getAllLetters in shuffled order. Each key pops in with an
     * overshoot animation whose length is random, so the keys do not appear all at once.
     */
    private void makeKeypad(int caseForm) {
        ArrayList<Character> letterList = getAllLetters(caseForm);
        Collections.shuffle(letterList);

        for (Character character : letterList) {
            TextView letterKey = getKey("" + character);
            answerFlowLayout.addView(letterKey);
            // Math.random()*400 truncates to 0..399, so durations fall between 100 and 499 ms.
            int time = (int) (Math.random() * 400) + 100;//from 100 to 500 ms
            keypadAnim(letterKey, time);
            // getKey returns keys INVISIBLE; they are shown here only after their animation has
            // started.
            letterKey.setVisibility(View.VISIBLE);
        }
    }

    private void keypadAnim(View key, int time) {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.boolb_anim_01);
        animation.setInterpolator(new OvershootInterpolator());
        animation.setDuration(time);
        key.startAnimation(animation);
    }

    @Override
    protected void setDisplaySize() {
        // Nine keys fit across the screen width, and each key is 5/4 as tall as it is wide. For
        // example, a 1080 px wide display gives keys 120 px wide and 150 px high. If no display is
        // available the sizes stay unset, and getKey then falls back to 96x128.
        buttonInTheRow = 9;
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        if (display != null) {
            display.getSize(size);
            buttonWidth = size.x / buttonInTheRow;
            buttonHeight = buttonWidth * 5 / 4;
        }
    }

    /**
     * A key appends its letter to the answer and then hides itself, so each key can be used only
     * once until undo restores it. The first tap also enables the Check button.
     */
    private TextView getKey(final String letter) {
        final TextView key = new TextView(context);
        key.setText(letter);
        setAnswerButtonColors(key, R.drawable.button_ui_white_with_margin, R.color.textColorMAIN);
        key.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.textSize_word));
        key.setTypeface(null, Typeface.BOLD);
        if (buttonHeight == 0 || buttonWidth == 0) {
            key.setLayoutParams(new LinearLayout.LayoutParams(
                    96, 128
            ));
        } else {
            key.setLayoutParams(new LinearLayout.LayoutParams(
                    buttonWidth, buttonHeight
            ));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            key.setElevation(getResources().getDimensionPixelOffset(R.dimen.elevation_light));
        }
        key.setGravity(Gravity.CENTER);
        key.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyVibrator.vibrate(context, 50);
                answerTextView.setText(answerTextView.getText() + letter);
                setAnswerButtonColors(key, R.drawable.button_ui_white_with_margin, R.color.textColorMAIN);
                key.setVisibility(View.INVISIBLE);

                if (!buttonCheck.isEnabled()) {
                    enableButtonCheck(true);
                }

                // for guide
                if (UserData.userData.isShowGuide(Lesson2Activity.this)) {
                    // Once the learner has typed a letter, the guide also points at the undo
                    // button, but only while that button is visible.
                    if (undoButton.getVisibility() == View.VISIBLE) {
                        BubbleShowCaseBuilder showCase = GuideData.getShowCase(Lesson2Activity.this, undoButton, "Lesson2_undo", 0, 0);
                        if (showCase != null) {
                            showCase.show();
                        }
                    }
                }

            }
        });
        key.setVisibility(View.INVISIBLE);
        return key;
    }

    /**
     * Returns the keypad letters: every character of the first accepted answer, with repeats kept,
     * plus for each other accepted answer the letters it needs beyond those, plus single-copy
     * distractor letters. For example, with answer "went" and forms go/went/gone, the keys are w,
     * e, n, t plus distractors g and o.
     */
    private ArrayList<Character> getAllLetters(int caseForm) {
        ArrayList<Character> letterList = new ArrayList<>(getCharArray(rightAnswers.get(0)));
        // if there are several right answers, the characters of the other ones are added too
        if (rightAnswers.size() > 1) {
            for (int i = 1; i < rightAnswers.size(); i++) {
                letterList.addAll(getCharSet(rightAnswers.get(0), rightAnswers.get(i)));
            }
        }
        // characters of all forms of the verb
        Set<String> elseVariants = new HashSet<>();
        // From here on a set is used, so distractors are distinct letters, while the letters that
        // spell an answer keep their repeat counts in letterList.
        Set<Character> hashSet = new HashSet<>(letterList);
        ArrayList<String> base = new ArrayList<>(Arrays.asList(questionVerb.getWordBaseForm().split("/")));
        elseVariants.addAll(base);
        ArrayList<String> past_simple = new ArrayList<>(Arrays.asList(questionVerb.getWordPastSimple().split("/")));
        elseVariants.addAll(past_simple);
        ArrayList<String> past_participle = new ArrayList<>(Arrays.asList(questionVerb.getWordPastParticiple().split("/")));
        elseVariants.addAll(past_participle);
        for (String s : elseVariants) {
            hashSet.addAll(getCharSet(rightAnswers.get(0), s));
        }
        // we need to add some common characters for suffixes and endings, e.g. -ed, -t, -d, -n
        if (hashSet.size() <= rightAnswers.get(0).length() + 1) {
            if (caseForm == 0) {
                hashSet.add('a');
                hashSet.add('i');
                hashSet.add('o');
            } else {
                hashSet.add('e');
                hashSet.add('d');
                hashSet.add('t');
                hashSet.add('n');
            }

        }

        // Drops distractors that already appear in letterList, so no letter gets an extra key just
        // for being a distractor.
        hashSet.removeAll(letterList);
        letterList.addAll(hashSet);
        return letterList;
    }

    private ArrayList<Character> getCharArray(String word) {
        ArrayList<Character> letterList = new ArrayList<>();
        for (char c : word.toCharArray()) {
            letterList.add(c);
        }
        return letterList;
    }

    /**
     * Lists, with repeats, the characters anotherVerb has more often than answer, skipping spaces.
     * For example, answer "got" against "gotten" gives one t, one e and one n, since gotten has
     * two t's against one.
     */
    private ArrayList<Character> getCharSet(String answer, String anotherVerb) {
        ArrayList<Character> letterList = new ArrayList<>();
        ArrayList<Character> anotherVerbList = getCharArray(anotherVerb);

        Set<Character> hashSet = new HashSet<>();
        hashSet.addAll(getCharArray(answer));
        hashSet.addAll(anotherVerbList);

        for (char c : hashSet) {
            int numAnotherVerb = countChar(anotherVerb, c, 0);
            int numAnswer = countChar(answer, c, 0);
            if (c != ' ' && numAnotherVerb > numAnswer) {
                letterList.add(c);
                // The add above counts as the first copy, so in total exactly numAnotherVerb minus
                // numAnswer copies are added.
                for (int i = 1; i < (numAnotherVerb - numAnswer); i++) {
                    letterList.add(c);
                }
            }
        }

        return letterList;
    }

    /**
     * Counts occurrences of c in word from index i onwards, recursively, one call per remaining
     * character; callers start at 0.
     */
    private int countChar(String word, char c, int i) {
        return (i >= word.length())
                ? 0
                : ((word.charAt(i) == c)
                ? 1
                : 0) + countChar(word, c, i + 1);
    }

    @Override
    protected boolean checkAnswers() {
        String answerText = answerTextView.getText().toString();
        // Only an exact, case-sensitive match with one of the accepted answers counts as correct.
        for (String answer : rightAnswers) {
            if (answerText.equals(answer)) {
                return true;
            }
        }

        enableButtonCheck(false);
        MyVibrator.vibrate(this, 50);
        // On a miss, the accepted answer with the highest countRight score is used for marking.
        // Because of the strict comparison, the earliest answer wins a tie.
        String closestAnswer = rightAnswers.get(0);
        if (rightAnswers.size() > 1) {
            for (int i = 1; i < rightAnswers.size(); i++) {
                if (countRight(rightAnswers.get(i), answerText) > countRight(closestAnswer, answerText)) {
                    closestAnswer = rightAnswers.get(i);
                }
            }
        }

        doIfWrong(answerTextView, closestAnswer);
        return false;
    }

    @Override
    protected void doIfRight() {
        super.doIfRight();
        // After a correct answer the undo button loses its listener and shows a done icon, so the
        // finished answer can no longer be changed.
        undoButton.setOnClickListener(null);
        undoButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_done));
    }

    /**
     * Counts every pair of equal characters between word and input, so repeated letters count more
     * than once. For example, word "got" with input "gott" scores g1 + o1 + t2 = 4.
     */
    private int countRight(String word, String input) {
        int right = 0;
        char[] chars = word.toCharArray();
        char[] chars2 = input.toCharArray();
        for (char c : chars) {
            Character c1 = c;
            for (char d : chars2) {
                if (c1 == d) {
                    right++;
                }
            }
        }
        return right;
    }


    /**
     * Compares the typed text position by position with the expected word and colours and strikes
     * through each wrong character. If the typed text is longer, a space is appended to the
     * expected word, so the first extra character is a mismatch, and any characters after that are
     * marked as one block. Letters missing from a shorter answer are not shown.
     */
    private void doIfWrong(TextView textView, String wordTrue) {
        String userAnswer = textView.getText().toString();
        String wordTrueSpan = wordTrue;
        if (userAnswer.length() > wordTrue.length()) {
            wordTrueSpan = wordTrue + " ";
        }
        SpannableString spannableString = new SpannableString(userAnswer);

        for (int i = 0; i < userAnswer.length(); i++) {

            // Typed "wentxx" against "went": the span becomes "went " (length 5), index 4 'x'
            // fails against the space, and index 5 onwards is marked as one range before the loop
            // stops.
            if (i > wordTrueSpan.length() - 1) {
                spannableString.setSpan(
                        new ForegroundColorSpan(getResources().getColor(R.color.button_ui_wrong_text)),
                        wordTrueSpan.length(),
                        userAnswer.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                );

                spannableString.setSpan(
                        new StrikethroughSpan(),
                        wordTrueSpan.length(),
                        userAnswer.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                );

                break;
            }

            if (!Character.toString(userAnswer.charAt(i)).equals(Character.toString(wordTrueSpan.charAt(i)))) {
                spannableString.setSpan(
                        new ForegroundColorSpan(getResources().getColor(R.color.button_ui_wrong_text)),
                        i,
                        i + 1,
                        0
                );
                spannableString.setSpan(
                        new StrikethroughSpan(),
                        i,
                        i + 1,
                        0
                );
            }
        }
        textView.setText(spannableString);
    }

    @Override
    protected void launchAnim() {
        swipe(questionLayout, R.anim.swipe_right, 600L, 0L);
        // Clears the keys so the next makeKeypad starts from an empty keypad instead of adding to
        // the old one.
        answerFlowLayout.removeAllViews();
    }

    @Override
    protected void checkForEnd(String previousWordString) {
        // Whatever string the caller passes is ignored; the well-done message is always used.
        super.checkForEnd(getResources().getString(R.string.well_done));
    }

    @Override
    protected void finishLesson() {
        // write new data in the DB if more than 20 minutes have passed since the last write
        if (UserData.userData.isSubscribed(this)) {
            // Progress is written to Firestore only for subscribed users with a stored user id,
            // and only if more than 20 whole minutes have passed since the last write. For
            // example, 25 minutes (1,500,000 ms) qualifies, while 20 min 59 s truncates to 20 and
            // does not.
            UserID.readFromFileData(this);
            if (!UserID.userID.getUserId().equals("")) {
                Calendar calendar = Calendar.getInstance();
                long milliseconds = calendar.getTimeInMillis() - UserID.userID.getLastFirestoreWrite();
                long minutes = milliseconds / (1000 * 60);
                if (minutes > 20) {
                    FirestoreSync.getInstance(this).writeDBProgress(this);
                }
            }
        }

        // Schedules notifications through two NotificationSetter instances, created with 200 and
        // 300.
        NotificationSetter notificationSetter = new NotificationSetter(getApplicationContext(), 200);
        notificationSetter.setNotification();
        NotificationSetter notificationSetter1 = new NotificationSetter(getApplicationContext(), 300);
        notificationSetter1.setNotification();

        Intent intentFinish = new Intent(this, MainActivity.class);
        // Tells MainActivity that a lesson has just been completed.
        intentFinish.putExtra("isLessonOrTestCompleted", true);
        startActivity(intentFinish);
    }

    @Override
    protected void setGuide() {
        ArrayList<BubbleShowCaseBuilder> showCaseBuilders = new ArrayList<>();

        if (questionLayout != null) {
            // Adds bubbles for the question block and the keypad, in that order, skipping a view
            // that is null; the undo bubble is shown separately from a key's click handler.
            BubbleShowCaseBuilder question = GuideData.getShowCase(this, questionLayout, "Lesson2_question", 0, 0);
            showCaseBuilders.add(question);
        }
        if (answerFlowLayout != null) {
            BubbleShowCaseBuilder button = GuideData.getShowCase(this, answerFlowLayout, "Lesson2_answer", 0, 0);
            showCaseBuilders.add(button);
        }
        try {
            showGuide(showCaseBuilders);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void enableGuide() {
        // Clears the guided flag on all three Lesson 2 guide steps and saves them, so the guide
        // appears again.
        GuideData.readFromFileData(this);
        if (GuideData.guideData != null) {
            if (GuideData.guideData.get("Lesson2_question") != null) {
                GuideData.guideData.get("Lesson2_question").setGuided(false);
            }
            if (GuideData.guideData.get("Lesson2_answer") != null) {
                GuideData.guideData.get("Lesson2_answer").setGuided(false);
            }
            if (GuideData.guideData.get("Lesson2_undo") != null) {
                GuideData.guideData.get("Lesson2_undo").setGuided(false);
            }
        }
        GuideData.saveToFileData(this);
    }

    @Override
    protected boolean isLoadInterstitialAdNeeded() {
        return true;
    }
}
