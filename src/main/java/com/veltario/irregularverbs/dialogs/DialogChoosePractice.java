/*
 * Builds a dialog that lets the user pick one of five verb lists to practise, then opens an easy
 * or a difficult practice screen for that list. The constructor loads user data and calls
 * showDialog. showDialog sets up a SoundPool, starts loading a tone that plays once the load
 * finishes, and then runs initParams. initParams reads the verb databases through
 * getPhrasalVerbsList and shows only the list areas that hold words. It then checks one non-empty
 * list at random and keeps its key in currentWordList, which the area click handlers update. Each
 * button checks access through UserData and RewardedData, then either starts the practice activity
 * with the chosen list or opens DialogUnlockFeature.
 */
package com.veltario.irregularverbs.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veltario.irregularverbs.R;
import com.veltario.irregularverbs.practice.PracticeDifficultActivity;
import com.veltario.irregularverbs.practice.PracticeEasyActivity;
import com.veltario.irregularverbs.userData.RewardedData;
import com.veltario.irregularverbs.userData.UserData;
import com.veltario.irregularverbs.utilites.DatabaseHelper;
import com.veltario.irregularverbs.words.Verbs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class DialogChoosePractice extends MyDialog {

    /**
     * Released when the dialog window's decor view detaches, and built again each time showDialog
     * runs.
     */
    private SoundPool soundPool;
    /**
     * Sample id returned by load(); the load-complete listener compares against it, so it must be
     * assigned before that callback can match.
     */
    private int promoSoundId = 0;

    private LinearLayout mainArea;
    /**
     * Keys of the five lists. Their order in checkBoxesId matches the practice areas and the
     * checkboxes, index 0 to 4.
     */
    public static final String WORD_LIST_TODAY = "today";
    public static final String WORD_LIST_YESTERDAY = "yesterday";
    public static final String WORD_LIST_LAST_WEEK = "last week";
    public static final String WORD_LIST_LEARNED = "learned";
    public static final String WORD_LIST_MASTERED = "mastered";
    private ProgressBar progressBar;
    private String currentWordList;
    /**
     * checkBoxes and checkBoxesId are parallel lists filled in initParams: the checkbox at index i
     * stands for the key at index i.
     */
    private ArrayList<CheckBox> checkBoxes = new ArrayList<>();
    private ArrayList<String> checkBoxesId = new ArrayList<>();
    private String checkedCase;

    /**
     * readFromFileData runs before showDialog because the setup reads UserData.userData for the
     * language, the sound setting and the access flags.
     */
    public DialogChoosePractice(Activity activity, String checkedCase) {
        super(activity);

        this.checkedCase = checkedCase;

        UserData.readFromFileData(activity);

        showDialog();
    }

    @Override
    protected void setContentView() {
        dialog.setContentView(R.layout.dialog_choose_practice);
    }

    @Override
    protected void showDialog() {
        // The pool must exist before setSystemSounds loads into it, and both run before
        // initParams, which reads the databases.
        super.showDialog();

        setSoundPool();
        setSystemSounds();

        initParams();
    }

    private void setSoundPool() {
        // API 21 and up build the pool from AudioAttributes; older versions use the constructor on
        // the music stream. Both allow six streams at once.
        if (Build.VERSION.SDK_INT >= 21) {
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();
            this.soundPool = new SoundPool.Builder()
                    .setMaxStreams(6)
                    .setAudioAttributes(audioAttributes)
                    .build();
        } else {
            this.soundPool = new SoundPool(6, AudioManager.STREAM_MUSIC, 0);  // deprecated
        }
        // Only the detach callback does work: it releases the pool's resources once the dialog
        // window leaves the screen.
        dialog.getWindow().getDecorView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                soundPool.release();
            }
        });
    }

    private void setSystemSounds() {
        // set up sound effect sound; the listener is set before load() so that a load finishing
        // at once is not missed
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool pool, int sampleId, int status) {
                // Status 0 means the load succeeded, and the id check ignores any other sample
                // finishing in this pool.
                if (status == 0 && sampleId == promoSoundId) {
                    playSystemSound(promoSoundId);
                }
            }
        });
        // A failed load is only logged, leaving promoSoundId at its initial 0.
        try {
            promoSoundId = soundPool.load(context, R.raw.app_tone_complete, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void playSystemSound(int sound) {
        // Plays only when the user has sound effects on: full volume on both channels, priority 0,
        // no loop, normal rate.
        if (UserData.userData.isSoundEffects(context)) {
            soundPool.play(sound, 1, 1, 0, 0, 1);
        }
    }

    private void initParams() {
        // The main area stays hidden while the lists are read; afterwards the progress bar gives
        // way to either the main area or the empty-state message.
        progressBar = dialog.findViewById(R.id.progress_bar);
        mainArea = dialog.findViewById(R.id.main_area);

        mainArea.setVisibility(View.GONE);

        LinearLayout layoutButtons = dialog.findViewById(R.id.layout_buttons);
        Button easyButton = layoutButtons.findViewById(R.id.button_easy);
        Button difficultButton = layoutButtons.findViewById(R.id.button_difficult);

        LinearLayout practiceTodayArea = dialog.findViewById(R.id.practice_today_area);
        LinearLayout practiceYesterdayArea = dialog.findViewById(R.id.practice_yesterday_area);
        LinearLayout practiceLastWeekArea = dialog.findViewById(R.id.practice_last_week_area);
        LinearLayout practiceLearnedArea = dialog.findViewById(R.id.practice_learned_area);
        LinearLayout practiceMasteredArea = dialog.findViewById(R.id.practice_mastered_area);

        // Index i of practiceAreas, checkBoxes and checkBoxesId refers to the same list: 0 today,
        // 1 yesterday, 2 last week, 3 learned, 4 mastered.
        ArrayList<LinearLayout> practiceAreas = new ArrayList<>();
        practiceAreas.add(practiceTodayArea);
        practiceAreas.add(practiceYesterdayArea);
        practiceAreas.add(practiceLastWeekArea);
        practiceAreas.add(practiceLearnedArea);
        practiceAreas.add(practiceMasteredArea);

        checkBoxes.add((CheckBox) dialog.findViewById(R.id.checkbox_1));
        checkBoxes.add((CheckBox) dialog.findViewById(R.id.checkbox_2));
        checkBoxes.add((CheckBox) dialog.findViewById(R.id.checkbox_3));
        checkBoxes.add((CheckBox) dialog.findViewById(R.id.checkbox_4));
        checkBoxes.add((CheckBox) dialog.findViewById(R.id.checkbox_5));

        checkBoxesId.add(WORD_LIST_TODAY);
        checkBoxesId.add(WORD_LIST_YESTERDAY);
        checkBoxesId.add(WORD_LIST_LAST_WEEK);
        checkBoxesId.add(WORD_LIST_LEARNED);
        checkBoxesId.add(WORD_LIST_MASTERED);

        // finalI copies the loop index because the anonymous listener can only capture a final
        // variable; tapping an area checks its box and selects its list.
        for (int i = 0; i < practiceAreas.size(); i++) {
            final int finalI = i;
            practiceAreas.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCheckBoxes(finalI);
                }
            });
        }

        // Read once here and captured by both button listeners, which put the chosen list into the
        // intent.
        final HashMap<String, ArrayList<Verbs>> practiceLists = getPhrasalVerbsList();

        // When all five lists are empty only the message is shown; the main area stays hidden and
        // the buttons get no listeners.
        if ((practiceLists.get(WORD_LIST_TODAY) == null || practiceLists.get(WORD_LIST_TODAY).size() == 0) &&
                (practiceLists.get(WORD_LIST_YESTERDAY) == null || practiceLists.get(WORD_LIST_YESTERDAY).size() == 0) &&
                (practiceLists.get(WORD_LIST_LAST_WEEK) == null || practiceLists.get(WORD_LIST_LAST_WEEK).size() == 0) &&
                (practiceLists.get(WORD_LIST_LEARNED) == null || practiceLists.get(WORD_LIST_LEARNED).size() == 0) &&
                (practiceLists.get(WORD_LIST_MASTERED) == null || practiceLists.get(WORD_LIST_MASTERED).size() == 0)) {
            progressBar.setVisibility(View.GONE);
            ((TextView)dialog.findViewById(R.id.message)).setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
            mainArea.setVisibility(View.VISIBLE);

            // An area is visible only when its list has at least one verb, so the random pick
            // below lands on a non-empty list.
            if (practiceLists.get(WORD_LIST_TODAY) != null && practiceLists.get(WORD_LIST_TODAY).size() > 0) {
                practiceTodayArea.setVisibility(View.VISIBLE);
            } else {
                practiceTodayArea.setVisibility(View.GONE);
            }
            if (practiceLists.get(WORD_LIST_YESTERDAY) != null && practiceLists.get(WORD_LIST_YESTERDAY).size() > 0) {
                practiceYesterdayArea.setVisibility(View.VISIBLE);
            } else {
                practiceYesterdayArea.setVisibility(View.GONE);
            }

            if (practiceLists.get(WORD_LIST_LAST_WEEK) != null && practiceLists.get(WORD_LIST_LAST_WEEK).size() > 0) {
                practiceLastWeekArea.setVisibility(View.VISIBLE);
            } else {
                practiceLastWeekArea.setVisibility(View.GONE);
            }

            if (practiceLists.get(WORD_LIST_LEARNED) != null && practiceLists.get(WORD_LIST_LEARNED).size() > 0) {
                practiceLearnedArea.setVisibility(View.VISIBLE);
            } else {
                practiceLearnedArea.setVisibility(View.GONE);
            }

            if (practiceLists.get(WORD_LIST_MASTERED) != null && practiceLists.get(WORD_LIST_MASTERED).size() > 0) {
                practiceMasteredArea.setVisibility(View.VISIBLE);
            } else {
                practiceMasteredArea.setVisibility(View.GONE);
            }

            // Must run after the visibility is set, because it picks among visible areas only.
            setInitialCheckBoxes(practiceAreas);

            easyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A practice or premium unlock opens either mode. Without one, easy mode needs
                    // its own unlock, from a reward, a purchase or premium.
                    if (checkIfAvailableAll() || checkIfAvailableEasy()) {
                        if (currentWordList == null || currentWordList.equals("")) {
                            // TODO show the dialog to notify about a forgotten choice
                        } else {
                            // The dialog is cancelled before the activity starts. The extras carry
                            // the list key, a type label and the verb list stored under that key.
                            dialog.cancel();
                            Intent intentP = new Intent (context, PracticeEasyActivity.class);

                            intentP.putExtra("case", currentWordList);
                            intentP.putExtra("type", "Writing");
                            intentP.putExtra("practiceList", practiceLists.get(currentWordList));

                            context.startActivity(intentP);
                        }
                    } else {
                        // The string names the locked feature for DialogUnlockFeature.
                        showRewarded("practice_writing");
                    }
                }
            });
            difficultButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same checks as the easy button, but using the difficult-mode unlock.
                    if (checkIfAvailableAll() || checkIfAvailableDifficult()) {
                        if (currentWordList == null || currentWordList.equals("")) {
                            // TODO show the dialog to notify about a forgotten choice
                        } else {
                            dialog.cancel();
                            Intent intentP = new Intent (context, PracticeDifficultActivity.class);

                            intentP.putExtra("case", currentWordList);
                            intentP.putExtra("type", "Context");
                            intentP.putExtra("practiceList", practiceLists.get(currentWordList));

                            context.startActivity(intentP);
                        }
                    } else {
                        showRewarded("practice_context");
                    }
                }
            });
        }
    }

    private boolean checkIfAvailableAll() {
        // True when either the practice flag or premium is set; either one opens both modes.
        return UserData.userData.isPractice(context) || UserData.userData.isPremium(context);
    }

    private boolean checkIfAvailableEasy() {
        return (RewardedData.isPracticeEasyUnlocked(context) || UserData.userData.isPracticeEasy(context) || UserData.userData.isPremium(context));
    }

    private boolean checkIfAvailableDifficult() {
        return (RewardedData.isPracticeDifficultUnlocked(context) || UserData.userData.isPracticeDifficult(context) || UserData.userData.isPremium(context));
    }

    private void showRewarded(String element) {
        // The second argument is true only for users without the no-ads flag; the online state is
        // passed on to the unlock dialog.
        new DialogUnlockFeature(context, !UserData.userData.isNoAds(context), isOnline(), element).show();
    }
    
    private boolean isOnline() {
        // Returns false when there is no connectivity service or no active network; otherwise
        // reports whether the active network is connected or connecting.
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }

        if (cm.getActiveNetworkInfo() == null) {
            return false;
        }

        return cm.getActiveNetworkInfo().isConnectedOrConnecting();
    }

    private void setInitialCheckBoxes(ArrayList<LinearLayout> peactiseVisibleAreas) {
        // Collects the indexes of the visible areas and checks one of them at random.
        // Math.random() lies in [0,1), so with 3 visible areas the product lies in [0,3) and
        // truncates to 0, 1 or 2. Needs at least one visible area, which the caller ensures.
        ArrayList<Integer> indexes = new ArrayList<>();
        for (int i = 0; i < peactiseVisibleAreas.size(); i++) {
            if (peactiseVisibleAreas.get(i).getVisibility() == View.VISIBLE) {
                indexes.add(i);
            }
        }

        int randomIndex = indexes.get((int) (Math.random() * indexes.size()));
        checkBoxes.get(randomIndex).setChecked(true);
        currentWordList = checkBoxesId.get(randomIndex);
    }

    private void setCheckBoxes(int index) {
        // Works like a radio group: only the tapped index stays checked, and currentWordList
        // follows it.
        for (int i = 0; i < checkBoxes.size(); i++) {
            if (i == index) {
                checkBoxes.get(i).setChecked(true);
            } else {
                checkBoxes.get(i).setChecked(false);
            }
        }
        currentWordList = checkBoxesId.get(index);
    }

    private HashMap<String, ArrayList<Verbs>> getPhrasalVerbsList() {
        // Reads every word, its progress row and, when a language is set, its translation row,
        // then sorts them into the five lists. The cursors are read in step by position, so row n
        // of each table is taken as the same word. The loop ends as soon as any cursor runs out of
        // rows.
        HashMap<String, ArrayList<Verbs>> allPracticeLists = new HashMap<>();
        ArrayList<Verbs> phrasalVerbsToday = new ArrayList<>();
        ArrayList<Verbs> phrasalVerbsYesterday = new ArrayList<>();
        ArrayList<Verbs> phrasalVerbsLastWeek = new ArrayList<>();
        ArrayList<Verbs> phrasalVerbsLearned = new ArrayList<>();
        ArrayList<Verbs> phrasalVerbsMastered = new ArrayList<>();

        // get words
        DatabaseHelper wordsDbHelper = new DatabaseHelper(context, "irregular_verbs_words.db", 1);
        SQLiteDatabase wordsDb = wordsDbHelper.getReadableDatabase();
        Cursor wordsCursor = wordsDb.query("table_words",
                null, null, null, null, null, null);

        // get words progress
        DatabaseHelper wordsProgressDbHelper = new DatabaseHelper(context, "irregular_verbs_words_progress.db", 1);
        SQLiteDatabase wordsProgressDb = wordsProgressDbHelper.getWritableDatabase();
        Cursor wordsProgressCursor = wordsProgressDb.query("table_words_progress",
                null, null, null, null, null, null);

        SimpleDateFormat dataFormat = getSimpleDateFormat();
        // repeat_calc decides learned or mastered; first_repeat_date holds the milliseconds used
        // for the three date lists.
        int columnIndexRepeatCalc = wordsProgressCursor.getColumnIndex("repeat_calc");
        int columnIndexFirstRepeatDate = wordsProgressCursor.getColumnIndex("first_repeat_date");
        // Reference points: now, now minus one day, and now minus eight days.
        final Calendar todayCalendar = Calendar.getInstance();
        final Calendar lastDayCalendar = Calendar.getInstance();
        lastDayCalendar.add(Calendar.DAY_OF_YEAR, -1);
        final Calendar lastWeekCalendar = Calendar.getInstance();
        lastWeekCalendar.add(Calendar.DAY_OF_YEAR, -8);

        if (UserData.userData.getLang() != null) {
            String lang = UserData.userData.getLang().getLangCode();
            DatabaseHelper translateDbHelper = new DatabaseHelper(context, DatabaseHelper.getDBTranslate(lang), 1);
            SQLiteDatabase translateDb = translateDbHelper.getReadableDatabase();
            Cursor translateCursor = translateDb.query("translate",
                    null, null, null, null, null, null);

            // Every cursor must have at least one row, otherwise no list is filled.
            if (wordsCursor.moveToFirst() && wordsProgressCursor.moveToFirst() && translateCursor.moveToFirst()) {
                do {
                    // A repeat_calc from 1 to 10 counts as learned and 12 or more as mastered; 0
                    // or less adds to neither.
                    if (wordsProgressCursor.getInt(columnIndexRepeatCalc) > 0 && wordsProgressCursor.getInt(columnIndexRepeatCalc) < 11) {
                        // add the word to practise
                        phrasalVerbsLearned.add(Verbs.getNewWord(wordsCursor, wordsProgressCursor, translateCursor, lang));
                    } else if (wordsProgressCursor.getInt(columnIndexRepeatCalc) > 11) {
                        // add the word to practise
                        phrasalVerbsMastered.add(Verbs.getNewWord(wordsCursor, wordsProgressCursor, translateCursor, lang));
                    }
                    // Any word with repeat_calc above 0 can also go into one date list. The checks
                    // run today first, then yesterday, then the week range, so a word lands in the
                    // first one that matches. A word can therefore sit in both a date list and
                    // learned or mastered.
                    if (wordsProgressCursor.getInt(columnIndexRepeatCalc) > 0) {
                        // check date fo the word to be added to the repeat
                        if (checkFirstDate(dataFormat, todayCalendar, wordsProgressCursor.getLong(columnIndexFirstRepeatDate))) {
                            phrasalVerbsToday.add(Verbs.getNewWord(wordsCursor, wordsProgressCursor, translateCursor, lang));
                        } else if (checkFirstDate(dataFormat, lastDayCalendar, wordsProgressCursor.getLong(columnIndexFirstRepeatDate))) {
                            phrasalVerbsYesterday.add(Verbs.getNewWord(wordsCursor, wordsProgressCursor, translateCursor, lang));
                        } else if (checkLastWeekDate(dataFormat, lastDayCalendar, lastWeekCalendar, wordsProgressCursor.getLong(columnIndexFirstRepeatDate))) {
                            phrasalVerbsLastWeek.add(Verbs.getNewWord(wordsCursor, wordsProgressCursor, translateCursor, lang));
                        }
                    }
                } while (wordsCursor.moveToNext() && wordsProgressCursor.moveToNext() && translateCursor.moveToNext());
            }

            // The translation cursor and its helper exist only in this branch, so they are closed
            // here.
            translateCursor.close();
            translateDbHelper.close();
        } else {
            // Without a language the words are built without a translation cursor; the sorting
            // rules match the branch above.
            if (wordsCursor.moveToFirst() && wordsProgressCursor.moveToFirst()) {
                do {
                    if (wordsProgressCursor.getInt(columnIndexRepeatCalc) > 0 && wordsProgressCursor.getInt(columnIndexRepeatCalc) < 11) {
                        // add the word to practise
                        phrasalVerbsLearned.add(Verbs.getNewWord(wordsCursor, wordsProgressCursor));
                    } else if (wordsProgressCursor.getInt(columnIndexRepeatCalc) > 11) {
                        // add the word to practise
                        phrasalVerbsMastered.add(Verbs.getNewWord(wordsCursor, wordsProgressCursor));
                    }
                    if (wordsProgressCursor.getInt(columnIndexRepeatCalc) > 0) {
                        // check date fo the word to be added to the repeat
                        if (checkFirstDate(dataFormat, todayCalendar, wordsProgressCursor.getLong(columnIndexFirstRepeatDate))) {
                            phrasalVerbsToday.add(Verbs.getNewWord(wordsCursor, wordsProgressCursor));
                        } else if (checkFirstDate(dataFormat, lastDayCalendar, wordsProgressCursor.getLong(columnIndexFirstRepeatDate))) {
                            phrasalVerbsYesterday.add(Verbs.getNewWord(wordsCursor, wordsProgressCursor));
                        } else if (checkLastWeekDate(dataFormat, lastDayCalendar, lastWeekCalendar, wordsProgressCursor.getLong(columnIndexFirstRepeatDate))) {
                            phrasalVerbsLastWeek.add(Verbs.getNewWord(wordsCursor, wordsProgressCursor));
                        }
                    }
                } while (wordsCursor.moveToNext() && wordsProgressCursor.moveToNext());
            }
        }

        wordsCursor.close();
        wordsDbHelper.close();
        wordsProgressCursor.close();
        wordsProgressDbHelper.close();

        // All five keys are put into the map, even when a list is empty.
        allPracticeLists.put(WORD_LIST_TODAY, phrasalVerbsToday);
        allPracticeLists.put(WORD_LIST_YESTERDAY, phrasalVerbsYesterday);
        allPracticeLists.put(WORD_LIST_LAST_WEEK, phrasalVerbsLastWeek);
        allPracticeLists.put(WORD_LIST_LEARNED, phrasalVerbsLearned);
        allPracticeLists.put(WORD_LIST_MASTERED, phrasalVerbsMastered);

        return allPracticeLists;
    }

    /**
     * Get an instance of a SimpleDateFormat
     * with the settings for the current locale.
     * @return the SimpleDateFormat based on the locale
     */
    private SimpleDateFormat getSimpleDateFormat() {
        // Date format in string
        String dateFormat = "yyyy-MM-dd";
        // The pattern keeps only the date, so two times compare equal when they fall on the same
        // local day.
        return new SimpleDateFormat(dateFormat, context.getResources().getConfiguration().locale);
    }

    /**
     * Formats both times as yyyy-MM-dd and compares the strings: 00:01 and 23:59 of the same day
     * match, while times on neighbouring dates do not.
     */
    private boolean checkFirstDate(SimpleDateFormat simpleDateFormat, Calendar calendar, long millis) {
        Calendar calendarForDates = Calendar.getInstance();
        calendarForDates.setTimeInMillis(millis);

        return simpleDateFormat.format(calendarForDates.getTime()).equals(simpleDateFormat.format(calendar.getTime()));
    }

    private boolean checkLastWeekDate(SimpleDateFormat simpleDateFormat, Calendar calendar, Calendar calendar2, long millis) {
        // True only when the time is after calendar2 and before calendar, with both ends excluded.
        Calendar calendarForDates = Calendar.getInstance();
        calendarForDates.setTimeInMillis(millis);

        return calendarForDates.getTime().before(calendar.getTime()) &&
                calendarForDates.getTime().after(calendar2.getTime());
    }
}
