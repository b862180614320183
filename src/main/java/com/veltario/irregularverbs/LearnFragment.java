/*
 * Drives the Learn screen: it reads word-progress databases to fill three counters and two weekly
 * line charts, decides which lesson activity the new-lesson button starts, and shows today's word
 * list with a native ad. In onStart the views are looked up and a timer starts flickering random
 * counter values. Two delayed handler posts then run getProgressData (which also logs milestone
 * analytics events) followed by setTotalWords and showChart, and later setTodayListView, which
 * picks the ad container before showAds runs. The new-lesson button scans the databases through
 * getPhrasalVerbsList and puts the resulting lists into an Intent for Lesson0, Lesson4 or
 * Lesson5Activity.
 */
package com.veltario.irregularverbs;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltario.irregularverbs.adapters.AdaptorTodayWordList;
import com.veltario.irregularverbs.dialogs.DialogChoosePractice;
import com.veltario.irregularverbs.dialogs.DialogDailyGoal;
import com.veltario.irregularverbs.dialogs.DialogGoPractice;
import com.veltario.irregularverbs.lessons.Lesson0Activity;
import com.veltario.irregularverbs.lessons.Lesson4Activity;
import com.veltario.irregularverbs.lessons.Lesson5Activity;
import com.veltario.irregularverbs.userData.EventsData;
import com.veltario.irregularverbs.userData.GuideData;
import com.veltario.irregularverbs.userData.UserData;
import com.veltario.irregularverbs.utilites.DatabaseHelper;
import com.veltario.irregularverbs.utilites.FloatToast;
import com.veltario.irregularverbs.words.Verbs;
import com.veltario.irregularverbs.words.WordComparator;
import com.db.chart.animation.Animation;
import com.db.chart.model.LineSet;
import com.db.chart.renderer.AxisRenderer;
import com.db.chart.view.LineChartView;
import com.elconfidencial.bubbleshowcase.BubbleShowCaseBuilder;
import com.github.lzyzsd.circleprogress.ArcProgress;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

// class for Learn page of application
public class LearnFragment extends Fragment {


    //keys for map Key-Value in HashMap in method getProgressData()
    private static final int KEY_TOTAL_WORDS = 0;
    /**
     * Keys of the map returned by getProgressData: 0 to 2 hold Integer totals, 3 and 4 hold int[7]
     * daily counts where index 0 is today, and 5 holds the Calendar[7] of those days; readers cast
     * the Object values back to these types.
     */
    private static final int KEY_LEARNED_WORDS = 1;
    private static final int KEY_MASTERED_WORDS = 2;
    private static final int KEY_WEEK_LEARNED = 3;
    private static final int KEY_WEEK_MASTERED = 4;
    private static final int KEY_CALENDAR = 5;

    //parameters for names in HashMap for List of Word in Lesson which we transmit
    private static final String REPEAT_WORD_LIST_NEW = "newList";
    /**
     * Besides naming lists in the map from getPhrasalVerbsList, the 4 and 5 keys are also used as
     * Intent extra names for the repeat lists; new words are sent under the extra name
     * "repeatList0" rather than REPEAT_WORD_LIST_NEW.
     */
    private static final String REPEAT_WORD_LIST_4 = "repeatList4";
    private static final String REPEAT_WORD_LIST_5 = "repeatList5";
    private static final String DONE_WORD_LIST = "doneList";

    //parameters for type of chart in method showChart
    private static final int GET_LEARNED_WORDS_COUNT = 1;
    /**
     * Chooses the weekly array showChart plots and, through getChartFillColor, its line colour;
     * the learned value also updates the rating bar, and any other value gives a flat chart of
     * zeros.
     */
    private static final int GET_MASTERED_WORDS_COUNT = 2;

    //variables for showing ads on the Fragment
    private static final int NATIVE_ADS_CASE_TOP = 0;
    /**
     * Ad placement is top when today's list has words and bottom when it is empty; it selects both
     * the container in setTodayListView and the layout pool in getNativeAdsHolder.
     */
    private static final int NATIVE_ADS_CASE_BOTTOM = 1;
    /**
     * Set by setTodayListView before showAds is called; getNativeAdsHolder reads it, and until it
     * is set it holds the default 0, the top case.
     */
    private int currentAdsCase;
    private RelativeLayout relativeLayoutAds;

    // to show the statistics of program usage
    CountDownTimer countDownTimer;
    private LineChartView lineChartViewLearned;
    private LineChartView lineChartViewMastered;
    TextView textViewTotal;
    TextView textViewLearned;
    TextView textViewMastered;

    /**
     * Looked up inside the activity's layout_buttons container in onStart; disableButton greys out
     * buttonNewLesson when nothing is left to study.
     */
    private Button buttonNewLesson;
    private Button buttonPractice;

    /**
     * Views are found through the activity rather than the inflated view, which works because by
     * onStart the fragment's layout is attached to the activity. Each call repeats the whole
     * setup, including a new timer, new posts and new listeners.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (this.getActivity() != null){
            textViewTotal = this.getActivity().findViewById(R.id.total_count);
            textViewLearned = this.getActivity().findViewById(R.id.learned_count);
            textViewMastered = this.getActivity().findViewById(R.id.mastered_count);
            lineChartViewLearned = this.getActivity().findViewById(R.id.lineChartView_learned);
            lineChartViewMastered = this.getActivity().findViewById(R.id.lineChartView_mastered);

            LinearLayout buttonsLayout = this.getActivity().findViewById(R.id.layout_buttons);
            buttonNewLesson = buttonsLayout.findViewById(R.id.button_new_lesson);
            buttonPractice = buttonsLayout.findViewById(R.id.button_practice);

            // The timer starts before the delayed work below, so the counters animate while the
            // database is being read.
            setCountDownTimer();
            setLearningSpeed();

            // After 600 ms the progress database is read on the main thread, and then the counters
            // and both charts are filled from that one map.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // getting data of Progress
                    HashMap<Integer, Object> progressDataMap = getProgressData();

                    // show total stat. about progress of lernaing
                    setTotalWords(progressDataMap);
                    // The learned chart animates for 700 ms and the mastered chart for 1000 ms;
                    // the learned call also sets the rating bar.
                    showChart(lineChartViewLearned, progressDataMap,true, false, GET_LEARNED_WORDS_COUNT, 700);
                    showChart(lineChartViewMastered, progressDataMap,true, false, GET_MASTERED_WORDS_COUNT, 1000);
                }
            }, 600);

            // Runs after 1000 ms, later than the stats post, to build today's list and then choose
            // and load the ad.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setTodayListView();
                }
            }, 1000);

            buttonNewLesson.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The scan and the lesson choice are skipped entirely if the fragment is
                    // detached when tapped.
                    if (getActivity() != null) {
                        (((MainActivity) getActivity())).setWaitingScreen(true);
                        // Posted so the waiting screen is drawn before the scan begins.
                        new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                        // Null only when the fragment has lost its activity; empty lists are left
                        // out as missing keys, so each get below may return null.
                        HashMap<String, ArrayList<Verbs>> phrasalVerbsMap = getPhrasalVerbsList();
                        if (phrasalVerbsMap != null) {
                            ArrayList<Verbs> doneList = phrasalVerbsMap.get(DONE_WORD_LIST);
                            ArrayList<Verbs> newWordsList = phrasalVerbsMap.get(REPEAT_WORD_LIST_NEW);
                            ArrayList<Verbs> wordsList4 = phrasalVerbsMap.get(REPEAT_WORD_LIST_4);
                            ArrayList<Verbs> wordsList5 = phrasalVerbsMap.get(REPEAT_WORD_LIST_5);

                            // intent stays null when there is nothing to study; message is set
                            // only when new words exist but today's limit is already used up.
                            Intent intent = null;
                            // Counts the parts passed as totalLessonsParts: 1 for the first repeat
                            // list, +1 for a second repeat list, +3 when new words are added, or
                            // +2 in the new-words-only case.
                            int totalParts = 1;
                            String message = null;

                            // Due low-stage repeats take priority: Lesson4Activity starts and the
                            // other lists are attached to the same Intent.
                            if (wordsList4 != null && wordsList4.size() > 0) {
                                intent = new Intent(getActivity(), Lesson4Activity.class);
                                intent.putExtra(REPEAT_WORD_LIST_4, wordsList4);

                                if (wordsList5 != null && wordsList5.size() > 0) {
                                    intent.putExtra(REPEAT_WORD_LIST_5, wordsList5);
                                    totalParts += 1;
                                }

                                // New words join only while few enough words were started today:
                                // the limit is learningSpeed × lessonsFrequently − 2, so with
                                // speed 5 and frequency 2 a doneList of up to 8 words still allows
                                // new ones and 9 blocks them.
                                if (newWordsList != null && newWordsList.size() > 0 &&
                                        (doneList == null || doneList.size() <= (UserData.userData.getLearningSpeed() * UserData.userData.getLessonsFrequently() - 2))) {
                                    intent.putExtra("repeatList0", newWordsList);
                                    totalParts += 3;
                                }
                                // For example list 4, list 5 and new words give 1 + 1 + 3 = 5
                                // parts; list 4 alone gives 1.
                                intent.putExtra("totalLessonsParts", totalParts);
                            } else if (wordsList5 != null && wordsList5.size() > 0) {
                                intent = new Intent(getActivity(), Lesson5Activity.class);
                                intent.putExtra(REPEAT_WORD_LIST_5, wordsList5);

                                if (newWordsList != null && newWordsList.size() > 0 &&
                                        (doneList == null || doneList.size() <= (UserData.userData.getLearningSpeed() * UserData.userData.getLessonsFrequently() - 2))) {
                                    intent.putExtra("repeatList0", newWordsList);
                                    totalParts += 3;
                                }
                                intent.putExtra("totalLessonsParts", totalParts);
                            } else if (newWordsList != null && newWordsList.size() > 0) {
                                if (doneList != null && doneList.size() > (UserData.userData.getLearningSpeed() * UserData.userData.getLessonsFrequently() - 2)) {
                                    disableButton(buttonNewLesson);
                                    message = getActivity().getResources().getString(R.string.dialog_go_practice_done_new_words);
                                } else {
                                    intent = new Intent(getActivity(), Lesson0Activity.class);
                                    intent.putExtra("repeatList0", newWordsList);
                                    // The compound assignment both stores and passes 3, that is 1
                                    // + 2.
                                    intent.putExtra("totalLessonsParts", totalParts += 2);
                                }
                            }

                            (((MainActivity) getActivity())).setWaitingScreen(false);
                            if (intent != null) {
                                // start the lesson activity
                                (((MainActivity) getActivity())).startNewLesson(intent);
                            } else {
                                // No lesson was built: the button is disabled and the dialog
                                // explains why, with the repeats-done text used when no message
                                // was chosen above.
                                disableButton(buttonNewLesson);
                                if (message == null || message.equals("")) {
                                    message = getActivity().getResources().getString(R.string.dialog_go_practice_done_repeats);
                                }
                                new DialogGoPractice(getActivity(), message, null).show();
                            }
                        }
                        }
                        });
                    }
                }
            });

            buttonPractice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (getActivity() != null) {
                        // Opens the practice chooser with the "yesterday" argument; the choice
                        // itself is handled inside DialogChoosePractice.
                        new DialogChoosePractice(getActivity(), "yesterday").show();
                    }
                }
            });
        }
    }

    /**
     * Greys out the button and blocks taps; nothing in this class enables it again.
     */
    private void disableButton(Button button){
        button.setEnabled(false);
        button.setTextColor(getResources().getColor(R.color.button_ui_disable_text));
        button.setBackground(getResources().getDrawable(R.drawable.background_ui_disable));
    }

    //method which select words according their criteria from data base and save them in HashMap
    private HashMap<String, ArrayList<Verbs>> getPhrasalVerbsList() {
        // here we will save our HashMap with all the ArrayList inside
        if (getActivity() != null) {
            // Scans every progress row and sorts words into four lists: unstudied (repeat_calc 0),
            // due low-stage repeats, due high-stage repeats, and words first repeated today. Empty
            // lists are left out of the returned map, and the three lesson lists are shuffled and
            // capped.
            HashMap<String, ArrayList<Verbs>> allListHashMap = new HashMap<>();
            // lists for words phrasalVerbsMap that will be show in Lesson Activity
            ArrayList<Verbs> doneList = new ArrayList<>();
            ArrayList<Verbs> newWordsList = new ArrayList<>();
            ArrayList<Verbs> wordsList4 = new ArrayList<>();
            ArrayList<Verbs> wordsList5 = new ArrayList<>();

            // constant numbers of lists with different length for words
            final int MAX_WORDS_NEW = 30;
            // Caps applied after shuffling: at most 30 new words, 15 list-4 repeats and 20 list-5
            // repeats reach a lesson; doneList is not capped, since the click handler only uses
            // its size.
            final int MAX_WORDS_4 = 15;
            final int MAX_WORDS_5 = 20;

            // accessing to database of words and to database with progress
            DatabaseHelper mWordDBHelper = new DatabaseHelper(getActivity(), "irregular_verbs_words.db", 1);
            // Every column of every row is read with no ordering clause; rows of the word,
            // progress and translation tables are then matched purely by position.
            Cursor cursorWords = mWordDBHelper.getReadableDatabase().query("table_words", null,
                    null, null, null, null, null);

            DatabaseHelper mProgressDBHelper = new DatabaseHelper(getActivity(), "irregular_verbs_words_progress.db", 1);
            Cursor cursorProgress = mProgressDBHelper.getWritableDatabase().query("table_words_progress", null, null, null, null, null, null);

            // to show done words - in this day studying time
            SimpleDateFormat formatterDay = getSimpleDateFormat();

            // Column indexes are resolved once and reused for every row.
            int isLearningIndex = cursorProgress.getColumnIndex("is_learning");
            int repeatCalcIndex = cursorProgress.getColumnIndex("repeat_calc");
            int firstDateIndex = cursorProgress.getColumnIndex("first_repeat_date");
            int nextDateIndex = cursorProgress.getColumnIndex("next_repeat_date");

            Verbs verbs;
            long nextRepeatDate;
            // One timestamp is taken before the loop, so every row is compared against the same
            // moment for both the due checks and the same-day check.
            Calendar calendar = Calendar.getInstance();


            // With a chosen language a translation table is walked alongside the others and
            // MainActivity's definitionCase becomes 1; otherwise it becomes 0 and words are built
            // from the word and progress rows only.
            if (UserData.userData.getLang() != null) {
                String userLang = UserData.userData.getLang().getLangCode();
                (((MainActivity) getActivity())).definitionCase = 1;

                // The translation database file name comes from DatabaseHelper.getDBTranslate for
                // the user's language code.
                DatabaseHelper mTranslateDBHelper = new DatabaseHelper(getActivity(), DatabaseHelper.getDBTranslate(userLang), 1);
                Cursor cursorTranslate = mTranslateDBHelper.getReadableDatabase().query("translate", null,
                        null, null, null, null, null);

                // The three cursors advance together, so row n of each table must describe the
                // same word; if any table is empty nothing is collected.
                if (cursorWords.moveToFirst() && cursorProgress.moveToFirst() && cursorTranslate.moveToFirst()) {
                    do {
                        // Only words flagged is_learning = 1 can enter the lesson lists; the
                        // same-day check below ignores this flag.
                        if (cursorProgress.getInt(isLearningIndex) == 1) {
                            nextRepeatDate = cursorProgress.getLong(nextDateIndex);

                            // A word whose repeat_calc is 0 has never been repeated, so it counts
                            // as new whatever its next repeat date.
                            if (cursorProgress.getInt(repeatCalcIndex) == 0) {
                                verbs = Verbs.getNewWord(cursorWords, cursorProgress, cursorTranslate, userLang);
                                newWordsList.add(verbs);
                            } else if (nextRepeatDate <= calendar.getTimeInMillis() && ((cursorProgress.getInt(repeatCalcIndex) <= 4)||(cursorProgress.getInt(repeatCalcIndex)==6))) {
                                verbs = Verbs.getNewWord(cursorWords, cursorProgress, cursorTranslate, userLang);
                                wordsList4.add(verbs);
                            } else if (nextRepeatDate <= calendar.getTimeInMillis() && cursorProgress.getInt(repeatCalcIndex) > 4 && cursorProgress.getInt(repeatCalcIndex) < 11 && cursorProgress.getInt(repeatCalcIndex)!=6) {
                                verbs = Verbs.getNewWord(cursorWords, cursorProgress, cursorTranslate, userLang);
                                wordsList5.add(verbs);
                            }
                        }
                        // making List for all new words in the current day
                        if (cursorProgress.getInt(repeatCalcIndex) > 0 && checkFirstDate(formatterDay, calendar, cursorProgress.getLong(firstDateIndex))) {
                            verbs = Verbs.getNewWord(cursorWords, cursorProgress, cursorTranslate, userLang);
                            doneList.add(verbs);
                        }
                    } while (cursorWords.moveToNext() && cursorProgress.moveToNext() && cursorTranslate.moveToNext());
                }
                // The translation cursor and helper exist only in this branch, so they are closed
                // here.
                cursorTranslate.close();
                mTranslateDBHelper.close();

            } else {
                (((MainActivity) getActivity())).definitionCase = 0;
                //going throw the data base to form different lists from words data base for LearnList
                if (cursorWords.moveToFirst() && cursorProgress.moveToFirst()) {
                    // Same classification as the translated branch, but each Verbs is built from
                    // the word and progress rows alone.
                    do {
                        // check the word in the table of progress to look at its properties
                        if (cursorProgress.getInt(isLearningIndex) == 1) {
                            nextRepeatDate = cursorProgress.getLong(nextDateIndex);
                            if (cursorProgress.getInt(repeatCalcIndex) == 0) {
                                verbs = Verbs.getNewWord(cursorWords, cursorProgress);
                                newWordsList.add(verbs);
                            } else if (nextRepeatDate <= calendar.getTimeInMillis() && ((cursorProgress.getInt(repeatCalcIndex) <= 4)||(cursorProgress.getInt(repeatCalcIndex)==6))) {
                                verbs = Verbs.getNewWord(cursorWords, cursorProgress);
                                wordsList4.add(verbs);
                            } else if (nextRepeatDate <= calendar.getTimeInMillis() && cursorProgress.getInt(repeatCalcIndex) > 4 && cursorProgress.getInt(repeatCalcIndex) < 11 && cursorProgress.getInt(repeatCalcIndex)!=6) {
                                verbs = Verbs.getNewWord(cursorWords, cursorProgress);
                                wordsList5.add(verbs);
                            }
                        }

                        // making List for all new words in the current day
                        if (cursorProgress.getInt(repeatCalcIndex) > 0 && checkFirstDate(formatterDay, calendar, cursorProgress.getLong(firstDateIndex))) {
                            verbs = Verbs.getNewWord(cursorWords, cursorProgress);
                            doneList.add(verbs);
                        }
                    } while (cursorWords.moveToNext() && cursorProgress.moveToNext());
                }
            }
            // Both branches reach this point, so the word and progress cursors and helpers are
            // closed once here, each cursor before its helper.
            cursorWords.close();
            mWordDBHelper.close();

            cursorProgress.close();
            mProgressDBHelper.close();


            // Only non-empty lists are stored, so to the click handler a missing key means an
            // empty list.
            if (doneList.size() > 0) {
                allListHashMap.put(DONE_WORD_LIST, doneList);
            }
            // to consider that newWordsList doesn't have to be larger than initial number
            if (newWordsList.size() > 0) {
                allListHashMap.put(REPEAT_WORD_LIST_NEW, getCutList(newWordsList, MAX_WORDS_NEW));
            }
            if (wordsList4.size() > 0) {
                allListHashMap.put(REPEAT_WORD_LIST_4, getCutList(wordsList4, MAX_WORDS_4));
            }
            if (wordsList5.size() > 0) {
                allListHashMap.put(REPEAT_WORD_LIST_5, getCutList(wordsList5, MAX_WORDS_5));
            }

            // The map holds between zero and four keys; the three lesson lists in it are shuffled
            // and capped.
            return allListHashMap;
        }
        else {
            // Returned when the fragment has no activity; no database is opened in that case.
            return null;
        }
    }

    /**
     * Shuffles the list in place, so the caller's list order changes, then returns the same list
     * when it fits or a new ArrayList of its first neededMaxSize items; for example 40 new words
     * with a cap of 30 give 30 random ones.
     */
    private ArrayList<Verbs> getCutList(ArrayList<Verbs> inputArrayList, int neededMaxSize) {
        Collections.shuffle(inputArrayList);
        if (inputArrayList.size() > neededMaxSize){
            List<Verbs> list = inputArrayList.subList(0, neededMaxSize);
            return new ArrayList<>(list);
        }else {
            return inputArrayList;
        }
    }

    // #################### Showing Stats STARTS here ###########################
    // set timer
    private void setCountDownTimer(){
        // Runs for 10000 ms with a tick every 50 ms, about 200 ticks, each writing fresh random
        // numbers into the counters.
        countDownTimer = new CountDownTimer(10000, 50){

            @Override
            public void onTick(long millisUntilFinished) {
                // The ranges are 0–199, 0–49 and 0–29, since Math.random is below 1 and the int
                // cast truncates.
                String text = (int) (Math.random() * 200) + "";
                textViewTotal.setText(text);

                text = (int) (Math.random() * 50) + "";
                textViewLearned.setText(text);

                text = (int) (Math.random() * 30) + "";
                textViewMastered.setText(text);
            }

            @Override
            public void onFinish() {
                // Reached only if setTotalWords has not cancelled the timer within 10 seconds; the
                // counters then show 0.
                textViewTotal.setText("0");
                textViewLearned.setText("0");
                textViewMastered.setText("0");
            }
        }.start();
    }

    /**
     * Reads every progress row to count totals and per-day counts for the last seven days, then
     * logs any newly reached milestone events and saves EventsData. When the fragment is detached
     * the map still has all six keys, with zero counts.
     */
    private HashMap<Integer, Object> getProgressData() {
        HashMap<Integer, Object> progressDataMap = new HashMap<>();

        int total = 0;

        int[] currentLearnedDay;
        int[] currentMasteredDay;
        Calendar[] week;

        // Seven slots per array: index 0 is today and index 6 is six days ago.
        int wordsWeekCount = 7;
        currentLearnedDay = new int[wordsWeekCount];
        currentMasteredDay = new int[wordsWeekCount];
        week = new Calendar[wordsWeekCount];

        int totalLearnedWords = 0;
        int totalMasteredWords = 0;
        // to show done words - in this day studying time
        SimpleDateFormat formatterDay = getSimpleDateFormat();

        // to create an array of current week
        for (int i = 0; i < wordsWeekCount; i++) {
            // Each Calendar keeps the current time of day; only the date part is compared later.
            week[i] = Calendar.getInstance();
            week[i].add(Calendar.DATE, -i);
        }

        if (getActivity() !=null) {
            // accessing to database with progress
            DatabaseHelper progressDBHelper = new DatabaseHelper(getActivity(), "irregular_verbs_words_progress.db", 1);
            Cursor cursorProgress = progressDBHelper.getWritableDatabase().query("table_words_progress", null, null, null, null, null, null);

            // we make different lists depending on the stage of current word
            int firstRepeatDateIndex = cursorProgress.getColumnIndex("first_repeat_date");
            int masteredDateIndex = cursorProgress.getColumnIndex("mastered_date");
            int repeatCalcIndex = cursorProgress.getColumnIndex("repeat_calc");

            if (cursorProgress.moveToFirst()) {
                // choose the particular list for every word
                do {
                    // Every row counts toward the total, whether or not the word is being learned.
                    total++;

                    // words with a stage below 5 count as learned, from 5 on as mastered
                    if (repeatCalcForShowing(cursorProgress.getInt(repeatCalcIndex)) > 0 && repeatCalcForShowing(cursorProgress.getInt(repeatCalcIndex)) < 5) {
                        // Stage 0, which is repeat_calc 0 or 1, counts as neither learned nor
                        // mastered.
                        totalLearnedWords++;
                    } else if (repeatCalcForShowing(cursorProgress.getInt(repeatCalcIndex)) >= 5){
                        totalMasteredWords++;
                    }

                    // Mastered words are dated by mastered_date and others with repeat_calc above
                    // 0 by first_repeat_date, so a word at repeat_calc 1 shows in the weekly
                    // learned chart before it counts in the learned total.
                    if (repeatCalcForShowing(cursorProgress.getInt(repeatCalcIndex)) >= 5) {
                        checkFirstDate(formatterDay, week, cursorProgress.getLong(masteredDateIndex), currentMasteredDay);
                    }else if (cursorProgress.getInt(repeatCalcIndex) > 0) {
                        checkFirstDate(formatterDay, week, cursorProgress.getLong(firstRepeatDateIndex), currentLearnedDay);
                    }

                } while (cursorProgress.moveToNext());
            }

            cursorProgress.close();
            progressDBHelper.close();

            // Milestone flags are loaded, updated by setFirebaseEvents and written back, so a
            // milestone already flagged true is not logged again.
            EventsData.readFromFileData(getActivity());
            // Learned milestones log their detailed event only from 30 words and mastered ones
            // from 10; lower milestones still log the progress event.
            setFirebaseEvents(totalLearnedWords, EventsData.eventsData.getLearnt(), "learned", 30);
            setFirebaseEvents(totalMasteredWords, EventsData.eventsData.getMastered(), "mastered", 10);
            EventsData.saveToFileData(getActivity());
        }


        // Values are boxed Integers, int arrays and a Calendar array, laid out as the KEY
        // constants describe.
        progressDataMap.put(KEY_CALENDAR, week);
        progressDataMap.put(KEY_TOTAL_WORDS, total);
        progressDataMap.put(KEY_LEARNED_WORDS, totalLearnedWords);
        progressDataMap.put(KEY_MASTERED_WORDS, totalMasteredWords);
        progressDataMap.put(KEY_WEEK_LEARNED, currentLearnedDay);
        progressDataMap.put(KEY_WEEK_MASTERED, currentMasteredDay);

        return progressDataMap;
    }

    /**
     * For each milestone key not yet flagged, logs events once countWords reaches it and flags it
     * true; for example countWords 35 with keys 10, 30 and 50 all false logs 10 and 30 and leaves
     * 50 false.
     */
    private void setFirebaseEvents(int countWords, HashMap<Integer, Boolean> list, String messageWhat, int cutOff){
        int hashMapKey;
        int numOfWordsByHashMapKey;
        boolean showEvent;

        for (HashMap.Entry<Integer, Boolean> entry : list.entrySet()) {
            hashMapKey = entry.getKey();
            numOfWordsByHashMapKey = countWords;
            showEvent = entry.getValue();
            if ((numOfWordsByHashMapKey >= hashMapKey) && (showEvent == false)){
                setEvent(messageWhat, hashMapKey, cutOff);

                // Replacing the value of an existing key does not structurally modify the HashMap,
                // so it is allowed during entrySet iteration.
                list.put(hashMapKey, true);
            }
        }
    }

    /**
     * Logs up to two events: "what_key" with the active-day counts when key reaches cutOff, and
     * always a "progress" event carrying "what_key" = true. With cutOff 30, key 10 logs only
     * progress, while key 30 logs both.
     */
    private void setEvent(String what, int key, int cutOff){
        Bundle bundle;
        if (key >= cutOff) {
            bundle = new Bundle();
            bundle.putInt("day_active", EventsData.eventsData.getDaysActive());
            bundle.putInt("day_active_in_row", EventsData.eventsData.getDaysActiveInRow());
            if (getActivity() != null) {
                ((MainActivity) getActivity()).mFirebaseAnalytics.logEvent(what + "_" + key, bundle);
            }
        }

        bundle = new Bundle();
        bundle.putBoolean(what + "_" + key, true);

        if (getActivity() != null) {
            ((MainActivity) getActivity()).mFirebaseAnalytics.logEvent("progress", bundle);
        }
    }

    /**
     * Day-precision formatter for comparing dates as strings; it uses the device locale when
     * attached and US otherwise.
     */
    private SimpleDateFormat getSimpleDateFormat(){
        Locale locale = Locale.US;
        if (getActivity() != null){
            locale = getActivity().getResources().getConfiguration().locale;
        }

        return new SimpleDateFormat("yyyy-MM-dd", locale);
    }

    /**
     * Adds one to chart[i] for the day slot whose date equals firstDate's date; the seven dates
     * differ, so at most one slot changes, and dates older than six days change none. calendar
     * needs at least chart.length entries.
     */
    private void checkFirstDate(SimpleDateFormat simpleDateFormat, Calendar[] calendar, long firstDate, int[] chart) {
        // we write the date, when we have started to learn the word
        Calendar calendarFirstDate = Calendar.getInstance();
        calendarFirstDate.setTimeInMillis(firstDate);

        for (int i = 0; i < chart.length; i++) {
            // compare current week with date of repeating and show
            if (simpleDateFormat.format(calendarFirstDate.getTime()).equals(simpleDateFormat.format(calendar[i].getTime()))) {
                chart[i] += 1;
            }
        }
    }

    /**
     * Returns true when firstDate falls on the same calendar day as calendar, ignoring time of
     * day; for example 23:59 yesterday against 00:01 today gives false.
     */
    private boolean checkFirstDate(SimpleDateFormat simpleDateFormat, Calendar calendar, long firstDate) {
        // we write the date, when we have started to learn the word

        Calendar calendarFirstDate = Calendar.getInstance();
        calendarFirstDate.setTimeInMillis(firstDate);

        // compare current week with date of repeating and show
        if (simpleDateFormat.format(calendarFirstDate.getTime()).equals(simpleDateFormat.format(calendar.getTime()))) {
            return true;
        }
        return false;
    }

    //method for showing TodayList in RecyclerView
    private void setTodayListView() {
        // Shows today's words sorted by WordComparator; a non-empty list puts the ad at the top
        // and an empty one at the bottom. relativeLayoutAds and currentAdsCase are set here before
        // showAds reads them.
        if (getActivity() != null) {
            List<Verbs> todayList = UserData.userData.getTodayWordList(getActivity());

            // Copied so that sorting leaves the list returned by UserData in its own order.
            ArrayList<Verbs> listToday = new ArrayList<>(todayList);
            if (listToday.size() > 0) {
                relativeLayoutAds = getActivity().findViewById(R.id.ads_area_top);
                currentAdsCase = NATIVE_ADS_CASE_TOP;
                Collections.sort(listToday, new WordComparator());
                if (getActivity() != null) {
                    RecyclerView recyclerView = getActivity().findViewById(R.id.rv);
                    recyclerView.setHasFixedSize(true);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                    recyclerView.setLayoutManager(layoutManager);
                    // The adapter receives MainActivity's text-to-speech and its definitionCase,
                    // which getPhrasalVerbsList sets to 1 or 0 depending on whether a language is
                    // chosen.
                    recyclerView.setAdapter(new AdaptorTodayWordList(getActivity(), listToday, (((MainActivity) getActivity())).textToSpeech, (((MainActivity) getActivity())).definitionCase, false));

                    (((MainActivity) getActivity())).animListView(recyclerView, R.anim.list_view_anim);
                }

            } else {
                relativeLayoutAds = getActivity().findViewById(R.id.ads_area_bottom);
                currentAdsCase = NATIVE_ADS_CASE_BOTTOM;
            }

            // Ads load only when MainActivity allows them for this fragment.
            if ((((MainActivity) getActivity())).isShowLearnFragmentAds()) {
                showAds();
            }
        }
    }

    /**
     * Loads one native ad into the container chosen by setTodayListView. loadAdMobAd returns a map
     * whose "builder" is an AdLoader.Builder and whose "adView" is the NativeAdView to attach once
     * the ad arrives.
     */
    private void showAds(){
        AdLoader.Builder builder;

        if (getActivity() != null) {
            final HashMap<String, Object> adMap = (((MainActivity) getActivity())).loadAdMobAd("ca-app-pub-0000000000000000/0000000000", getNativeAdsHolder(), 0);

            if (relativeLayoutAds != null) {
                // Old ad views are removed before a new load, so repeated onStart calls do not
                // stack ads.
                relativeLayoutAds.removeAllViews();
                builder = (AdLoader.Builder) adMap.get("builder");
                if (builder != null) {
                    AdLoader adLoader = builder.withAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            // The view is attached only on success; a failed load leaves the
                            // container empty.
                            relativeLayoutAds.addView((NativeAdView) adMap.get("adView"));
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError i) {
                            super.onAdFailedToLoad(i);
                        }
                    }).build();
                    adLoader.loadAd(new AdRequest.Builder().build());
                }
            }
        }
    }

    /**
     * Picks a random layout for the ad: 7 colour variants in the top case and 3 in the bottom
     * case, each plus a white one in night mode.
     */
    private int getNativeAdsHolder(){
        ArrayList<Integer> listOfAdsHolders = new ArrayList<>();

        switch (currentAdsCase){
            case NATIVE_ADS_CASE_TOP:
                listOfAdsHolders.add(R.layout.ad_unified_100_yellow);
                listOfAdsHolders.add(R.layout.ad_unified_100_yellow_light);
                listOfAdsHolders.add(R.layout.ad_unified_100_green);
                listOfAdsHolders.add(R.layout.ad_unified_100_green_light);
                listOfAdsHolders.add(R.layout.ad_unified_100_cyan);
                listOfAdsHolders.add(R.layout.ad_unified_100_cyan_light);
                listOfAdsHolders.add(R.layout.ad_unified_100_teal);
                if(AppCompatDelegate.getDefaultNightMode()==AppCompatDelegate.MODE_NIGHT_YES) {
                    listOfAdsHolders.add(R.layout.ad_unified_100_white);
                }
                break;
            case NATIVE_ADS_CASE_BOTTOM:
                listOfAdsHolders.add(R.layout.ad_unified_100_yellow);
                listOfAdsHolders.add(R.layout.ad_unified_100_teal);
                listOfAdsHolders.add(R.layout.ad_unified_100_cyan);
                if(AppCompatDelegate.getDefaultNightMode()==AppCompatDelegate.MODE_NIGHT_YES) {
                    listOfAdsHolders.add(R.layout.ad_unified_100_white);
                }
                break;
        }

        // (int)(random × size) gives an index from 0 to size − 1; with 8 layouts a draw of 0.99
        // yields 7.
        return listOfAdsHolders.get((int) (Math.random()*listOfAdsHolders.size()));
    }
    // #################### Showing Stats ENDS here ###########################

    private void setLearningSpeed(){
        // Shows the daily goal as learningSpeed × lessonsFrequently out of 15, for example 5 × 2 =
        // 10, makes a tap on the arc open the goal dialog, and may show a guide bubble.
        if (getActivity() != null) {
            final ArcProgress arcProgress = getActivity().findViewById(R.id.arc_progress);
            arcProgress.setMax(15);
            arcProgress.setProgress(UserData.userData.getLearningSpeed() * UserData.userData.getLessonsFrequently());

            // to open a custom AlertDialog to set a daily goal
            arcProgress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDailyGoalDialog(arcProgress);
                }
            });

            // The guide bubble appears only when guides are on, the Lesson2_question step is
            // already guided and the arc is actually visible on screen.
            if (UserData.userData.isShowGuide(getActivity())){
                // Tags crash reports so that a failure in the bubble code can be traced to this
                // screen.
                FirebaseCrashlytics.getInstance().setCustomKey("BubbleShowCase", "LearnFragment");

                GuideData.readFromFileData(getActivity());
                if (GuideData.guideData.get("Lesson2_question").isGuided()) {
                    if (arcProgress.isShown() && (arcProgress.getVisibility() == View.VISIBLE)) {
                        BubbleShowCaseBuilder bubbleShowCaseBuilder = GuideData.getShowCase(getActivity(), arcProgress, "Learn_fragment_goal", 0, 0);

                        if (bubbleShowCaseBuilder != null) {
                            bubbleShowCaseBuilder.show();
                        }
                    }
                }
            }
        }
    }

    // #################### Showing Stats STARTS here ###########################
    private void showChart(LineChartView lineChartView, HashMap<Integer, Object> progressDataMap, boolean smooth, boolean ifToday, int keyOfStatistic, int milSecondsAnimationTime) {
        // Plots a cumulative line for the last seven days: data index 6 (the oldest) is added
        // first, so points run from six days ago to today and each point is a running total. reset
        // clears earlier data, since onStart can run this again on the same view.
        lineChartView.reset();

        // get days of the week and put to String[] labels
        String[] days = setDaysOfWeek(progressDataMap);

        // here we get the data of statistic by days depending on key of statistic we get
        float[] data;

        if (keyOfStatistic == GET_LEARNED_WORDS_COUNT){
            // get data for learned chart
            data = getLearningProgressDataByDays(progressDataMap, GET_LEARNED_WORDS_COUNT);
        }else if (keyOfStatistic == GET_MASTERED_WORDS_COUNT){
            // get data for the mastered chart
            data = getLearningProgressDataByDays(progressDataMap, GET_MASTERED_WORDS_COUNT);
        }else {
            // empty chart
            data = new float[7];
            for (int i = 0; i < data.length; i++) {
                data[i] = 0;
            }
        }

        // creating init LineSet
        LineSet dataset = new LineSet();

        int sum = 0;
        // Example: daily counts [2,0,1,0,0,3,1] with index 0 today give the points 1, 4, 4, 4, 5,
        // 5, 7 from oldest to today.
        for (int day = days.length - 1; day >= 0; day--) {
            sum += (int)data[day];
            dataset.addPoint(days[day], sum);
        }

        // get color for chart fill depending on chart type
        int chartFill = getChartFillColor(keyOfStatistic);

        if (getContext() != null) {
            dataset.setColor(getContext().getResources().getColor(chartFill));
        }
        dataset.setThickness(4);

        // Draws the whole set, from the first point to the last.
        dataset.beginAt(0);
        dataset.endAt(dataset.size());
        dataset.setSmooth(smooth);

        // Points respond to taps within a 10-unit radius.
        lineChartView.setClickablePointRadius(10f);
        lineChartView.setClickable(true);
        lineChartView.addData(dataset);

        //hide label of x and y axis
        lineChartView.setXAxis(false);
        lineChartView.setYAxis(false);
        lineChartView.setYLabels(AxisRenderer.LabelPosition.NONE);

        if (getContext() != null) {
            lineChartView.setLabelsColor(getContext().getResources().getColor(R.color.grey_100));
        }

        // The duration comes from the caller, so the two charts finish at different times;
        // OvershootInterpolator lets values briefly pass their target.
        Animation anim = new Animation(milSecondsAnimationTime);
        anim.setInterpolator(new OvershootInterpolator());
        lineChartView.show(anim);
    }

    /**
     * Labels slot i with the weekday name of week[i], so index 0 is today's weekday. Without a
     * context or map it returns fixed short labels Mo to Su that are not tied to the dates.
     */
    private String[] setDaysOfWeek(HashMap<Integer, Object> progressDataMap) {
        String[] days = new String[7];
        if (getContext() != null && progressDataMap != null) {
            Calendar[] week = (Calendar[]) progressDataMap.get(KEY_CALENDAR);

            if (week != null) {
                // set days of week as labels
                for (int i = 0; i < week.length; i++) {
                    if (week[i].get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
                        days[i] = "" + getContext().getResources().getString(R.string.Monday);
                    } else if (week[i].get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY) {
                        days[i] = "" + getContext().getResources().getString(R.string.Tuesday);
                    } else if (week[i].get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY) {
                        days[i] = "" + getContext().getResources().getString(R.string.Wednesday);
                    } else if (week[i].get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY) {
                        days[i] = "" + getContext().getResources().getString(R.string.Thursday);
                    } else if (week[i].get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY) {
                        days[i] = "" + getContext().getResources().getString(R.string.Friday);
                    } else if (week[i].get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
                        days[i] = "" + getContext().getResources().getString(R.string.Saturday);
                    } else if (week[i].get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                        days[i] = "" + getContext().getResources().getString(R.string.Sunday);
                    }
                }
            }
        } else {
            // set some language independent labels
            days[0] = "Mo";
            days[1] = "Tu";
            days[2] = "We";
            days[3] = "Th";
            days[4] = "Fr";
            days[5] = "Sa";
            days[6] = "Su";
        }
        return days;
    }

    private float[] getLearningProgressDataByDays(HashMap<Integer, Object> progressDataMap, int keyOfStatistic){
        float[] countDaysStat = new float[7];

        if (progressDataMap != null) {
            switch (keyOfStatistic) {
                case GET_LEARNED_WORDS_COUNT:
                    // get data for learned chart
                    if (progressDataMap.get(KEY_WEEK_LEARNED) != null) {
                        // int counts are copied into floats for the chart; a missing array leaves
                        // zeros.
                        for (int i = 0; i < countDaysStat.length; i++) {
                            countDaysStat[i] = ((int[]) progressDataMap.get(KEY_WEEK_LEARNED))[i];
                        }
                    }
                    // The rating bar is updated whether or not the learned array was present.
                    setRatingBar(countDaysStat);
                    break;

                case GET_MASTERED_WORDS_COUNT:
                    // get data for the mastered chart
                    for (int i = 0; i < countDaysStat.length; i++) {
                        // getProgressData always stores this array, so it is present when the map
                        // comes from there.
                        countDaysStat[i] = ((int[]) progressDataMap.get(KEY_WEEK_MASTERED))[i];
                    }
                    break;
                default:
                    // empty data
                    for (int i = 0; i < countDaysStat.length; i++) {
                        countDaysStat[i] = 0;
                    }
                    break;
            }
        }

        return countDaysStat;
    }

    /**
     * Replaces the flickering values with the real totals; cancelling the timer first stops both
     * its ticks and its onFinish from overwriting them.
     */
    private void setTotalWords(HashMap<Integer, Object> progressDataMap) {
        if (this.getActivity() != null) {
            // when data is got we need to cancel the timer of set statistics
            countDownTimer.cancel();
            textViewTotal.setText(progressDataMap.get(KEY_TOTAL_WORDS) + "");
            textViewLearned.setText(progressDataMap.get(KEY_LEARNED_WORDS) + "");
            textViewMastered.setText(progressDataMap.get(KEY_MASTERED_WORDS) + "");
        }
    }

    /**
     * Gives one star per day among today and the previous four days (indexes 0–4) whose learned
     * count exceeds learningSpeed; for example speed 5 and counts 6, 5, 7, 0, 9 give 3 stars.
     */
    private void setRatingBar(float[] statArray) {
        if (getActivity() != null) {
            final RatingBar ratingBar = getActivity().findViewById(R.id.ratingBar);
            int countStar = 0;

            // to receive value of rating stars
            for (int i = 0; i < 5; i++) {
                if (statArray[i] > UserData.userData.getLearningSpeed()) {
                    countStar++;
                }
            }

            // countStar is at most 5, so this branch runs only when all five days qualify; the
            // rating equals countStar either way.
            if (countStar > 4.3) {
                ratingBar.setRating(5f);
            } else {
                ratingBar.setRating((float) countStar);
            }

            ratingBar.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    try {
                        new FloatToast(getActivity(), ratingBar, "" + getContext().getResources().getString(R.string.rating_bar_suggest), 0, 1, 0).makeToast().show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Returning false leaves the touch to the rating bar's own handling after the
                    // tip is shown.
                    return false;
                }
            });
        }
    }

    // #################### Showing Stats ENDS here ###########################

    private void openDailyGoalDialog(ArcProgress arcProgress){
        // Opens the goal dialog with the arc view, and does nothing when the fragment is detached.
        if (getActivity() != null) {
            DialogDailyGoal dailyGoalDialog;
            dailyGoalDialog = new DialogDailyGoal(getActivity(), arcProgress);
            dailyGoalDialog.show();
        }
    }

    /**
     * Marks a daily-goal option as locked: hides its checkbox, turns a tap on the row into opening
     * PremiumActivity with isRestore and isPromo false, and greys the icon with a zero-saturation
     * colour matrix.
     */
    private void setDailyGoalDisable(LinearLayout include, CheckBox customCheckBox, ImageView img){
        customCheckBox.setVisibility(View.GONE);

        include.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent iPremium = new Intent(getActivity(), PremiumActivity.class);
                iPremium.putExtra("isRestore", false);
                iPremium.putExtra("isPromo", false);
                startActivity(iPremium);
            }
        });

        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
        img.setColorFilter(filter);
    }

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public LearnFragment() {
        // Required empty public constructor
    }

    /**
     * attachToRoot is false because the fragment manager attaches the returned view itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_learn, container, false);
    }

    /**
     * Learned charts use learn_fragment_speed, and mastered or any other key falls to
     * textColorMAIN.
     */
    private int getChartFillColor(int keyOfStatistic){
        int chartFill;

        switch (keyOfStatistic){
            default:
                chartFill = R.color.textColorMAIN;
                break;
            case GET_LEARNED_WORDS_COUNT:
                chartFill = R.color.learn_fragment_speed;
                break;
        }

        return chartFill;
    }

    // converts repeat_calc from the database into the stage used for the statistics
    private int repeatCalcForShowing(int repeatCalc) {
        // Maps repeat_calc in pairs onto stages 0 to 5: 0–1→0, 2–3→1, 4–5→2, 6–7→3, 8–9→4, and any
        // other value, including 10 and above, →5. For example repeat_calc 7 is stage 3 (learned),
        // and 10 is stage 5 (mastered).
        int n;
        switch (repeatCalc) {
            case 0:
                n = 0;
                break;
            case 1:
                n = 0;
                break;
            case 2:
                n = 1;
                break;
            case 3:
                n = 1;
                break;
            case 4:
                n = 2;
                break;
            case 5:
                n = 2;
                break;
            case 6:
                n = 3;
                break;
            case 7:
                n = 3;
                break;
            case 8:
                n = 4;
                break;
            case 9:
                n = 4;
                break;
            default:
                n = 5;
        }
        return n;
    }
}
