/*
 * Shows the tests of one test type as cards in a RecyclerView and lets the user start or unlock
 * each one. Each card is built from one map in testList: the lock icon reflects whether the test
 * is open and how many of its questions were answered right, and the button either opens an unlock
 * dialog or starts the test. Starting a test covers the screen with a blurred overlay and loads
 * the verbs on a background thread from the word, progress and optional translation databases. A
 * main-thread poller checks each second for the result, then launches the activity matching
 * testName with a Test extra and removes the overlay. The testName string picks both the card
 * colours and the target activity.
 */
package com.veltario.irregularverbs.adapters;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.veltario.irregularverbs.R;
import com.veltario.irregularverbs.dialogs.DialogUnlockTest;
import com.veltario.irregularverbs.tests.ContextTestAdvancedActivity;
import com.veltario.irregularverbs.tests.ContextTestBasicActivity;
import com.veltario.irregularverbs.tests.Test;
import com.veltario.irregularverbs.tests.WritingTestAdvancedActivity;
import com.veltario.irregularverbs.tests.WritingTestBasicActivity;
import com.veltario.irregularverbs.userData.UserData;
import com.veltario.irregularverbs.utilites.BlurBuilder;
import com.veltario.irregularverbs.utilites.DatabaseHelper;
import com.veltario.irregularverbs.utilites.TakeScreenShot;
import com.veltario.irregularverbs.words.Verbs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Raw RecyclerView.Adapter, so onBindViewHolder receives the base ViewHolder type and must cast it
 * to Test_ViewHolder.
 */
public class TestAdaptor extends RecyclerView.Adapter {

    /**
     * Held as an Activity rather than a plain Context because the adapter calls findViewById on
     * the drawer layout, runOnUiThread and startActivity on it.
     */
    private Activity context;

    /**
     * Compared against four string resources; any value that matches none of the first three is
     * treated as the advanced context test, both for colours and for the activity launched.
     */
    private String testName;
    /**
     * When true every card is shown as open, whatever its "is_open" value.
     */
    private boolean isPurchased;
    /**
     * Only forwarded to DialogUnlockTest.
     */
    private boolean isOnline;
    // HashMap keys: "_id", "level", "word", "is_open", "questions", "right_answers", "right_answers_in_row", "score"
    private ArrayList<HashMap<String, Object>> testList;

    /**
     * These four views are not used by the adapter itself; they are only handed to
     * DialogUnlockTest when a locked test is tapped.
     */
    private FrameLayout frameLayout;
    private RecyclerView recyclerView;
    private ImageView dropDownButton;
    private TextView loading;

    public TestAdaptor(Activity context, String testName, boolean isPurchased, boolean isOnline,
                       ArrayList<HashMap<String, Object>> testList,
                       FrameLayout frameLayout, RecyclerView recyclerView, ImageView dropDownButton, TextView loading) {
        this.context = context;
        this.testName = testName;
        this.isPurchased = isPurchased;
        this.isOnline = isOnline;
        this.testList = testList;

        this.frameLayout = frameLayout;
        this.recyclerView = recyclerView;
        this.dropDownButton = dropDownButton;
        this.loading = loading;
    }

    @Override
    public int getItemCount() {
        // One card per map; the list is held by reference, so the caller's changes appear only
        // after the adapter is notified.
        return testList.size();
    }

    @NonNull
    @Override
    public Test_ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int viewType) {
        // The parent is passed so the card gets proper layout params, but attachToRoot is false
        // because RecyclerView attaches the view itself.
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.card_view_test, viewGroup, false);
        Test_ViewHolder pvh = new Test_ViewHolder(v);
        return pvh;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        Test_ViewHolder testViewHolder = (Test_ViewHolder) holder;
        // Uses the holder's adapter position instead of i; during a bind the two are the same.
        HashMap<String, Object> hashMap = testList.get(testViewHolder.getAdapterPosition());
        setTest(testViewHolder, hashMap);
    }

    private void setTest(final Test_ViewHolder testViewHolder, final HashMap<String, Object> hashMap) {
        //set test icon and colors
        int themeColor;
        int buttonBackgroundId;
        int buttonTextColor;
        // The theme colour chosen by this chain is used only to tint the "passed" icon below.
        if (testName.equals(context.getResources().getString(R.string.test_writing_basic))) {
            testViewHolder.button.setBackground(context.getResources().getDrawable(R.drawable.background_test_writing_basic_corners));
            themeColor = R.color.colorTintTestWritingBasic;
        } else if (testName.equals(context.getResources().getString(R.string.test_writing_advanced))) {
            testViewHolder.button.setBackground(context.getResources().getDrawable(R.drawable.background_test_writing_advanced_corners));
            themeColor = R.color.colorTintTestWritingAdvanced;
        } else if (testName.equals(context.getResources().getString(R.string.test_context_basic))) {
            testViewHolder.button.setBackground(context.getResources().getDrawable(R.drawable.background_test_context_basic_corners));
            themeColor = R.color.colorTintTestContextBasic;
        } else {
            testViewHolder.button.setBackground(context.getResources().getDrawable(R.drawable.background_test_context_advanced_corners));
            themeColor = R.color.colorTintTestContextAdvanced;
        }

        // The card number is the position plus one, so the first card reads "Test 1" regardless of
        // its "_id".
        testViewHolder.testNumberTextView.setText(context.getResources().getString(R.string.test) + " " + (testViewHolder.getAdapterPosition() + 1));
        // Assumes "level" holds a String; for example "b1" is shown as "B1".
        String levelText = context.getResources().getString(R.string.level) + " " +
                ((String) hashMap.get("level")).toUpperCase();
        testViewHolder.levelTextView.setText(levelText);

        //setting buttons for check and open test
        if (isPurchased || (boolean) hashMap.get("is_open")) {
            //is OPENED
            //set message to open test info (score and in_row)
            StringBuilder message = new StringBuilder();
            // Built once per bind and captured by the listener, so the toast shows the score and
            // streak as they were when the card was bound.
            message.append(context.getResources().getString(R.string.score))
                    .append(": ")
                    .append(hashMap.get("score"))
                    .append("\n")
                    .append(context.getResources().getString(R.string.in_row))
                    .append(": ")
                    .append(hashMap.get("right_answers_in_row"))
                    .append("\n");

            // The lock is clickable only for open tests; the locked branch sets the listener to
            // null because recycled holders keep the listener from their previous bind.
            testViewHolder.lock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(context, message.toString(), Toast.LENGTH_SHORT).show();
                }
            });

            float rightAnswers;
            // Both casts assume the map stores Integer values for these keys.
            int n_questions = (int) hashMap.get("questions");
            int m_questions = (int) hashMap.get("right_answers");
            // Requiring both counts to be positive avoids dividing by zero questions, and zero
            // right answers gives a ratio of 0 either way.
            if (n_questions > 0 && m_questions > 0){
                rightAnswers = (float) m_questions / (float) n_questions;
            } else {
                rightAnswers = 0;
            }

            // Worked cases with 10 questions: 9 right gives 0.9, shown as the winner icon; 6 right
            // gives 0.6, shown as done in the theme colour; 2 right gives 0.2 and, being under 3,
            // shows an open lock; 4 right gives 0.4 and, being 3 or more, shows done in the light
            // text colour.
            if (rightAnswers > 0.85F){
                //test is PASSED, SUPER
                //set test status as super
                testViewHolder.lock.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_winner_icon));
                testViewHolder.lock.setColorFilter(context.getResources().getColor(R.color.button_ui_alert_text));
            } else if (rightAnswers > 0.5F){
                //test is PASSED
                //set test status as passed
                testViewHolder.lock.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_action_done));
                testViewHolder.lock.setColorFilter(context.getResources().getColor(themeColor));
            } else if ((int) hashMap.get("right_answers") < 3) {
                //test is OPEN
                //set lock as open
                testViewHolder.lock.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_lock_open));
                testViewHolder.lock.clearColorFilter();
            } else {
                //test is OPEN
                //set test status as not completed
                testViewHolder.lock.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_action_done));
                testViewHolder.lock.setColorFilter(context.getResources().getColor(R.color.textColorLIGHT));
            }

            testViewHolder.button.setText(context.getResources().getString(R.string.button_start));
            testViewHolder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openTest(testViewHolder, hashMap);
                }
            });

            // The final button background and text colour are applied at the end of the method
            // from these two resource ids.
            buttonBackgroundId = R.drawable.button_ui_ads_black_with_margin;
            buttonTextColor = R.color.colorOpenTestText;
        } else {
            //is LOCKED
            testViewHolder.lock.setOnClickListener(null);
            // Locked cards get a closed-lock icon tinted with the main text colour.
            testViewHolder.lock.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_lock));
            testViewHolder.lock.setColorFilter(context.getResources().getColor(R.color.textColorMAIN));

            testViewHolder.button.setText(context.getResources().getString(R.string.unlock));
            testViewHolder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row's "_id" is what the unlock dialog receives as its test word id.
                    unlockTest((int) hashMap.get("_id"));
                }
            });

            buttonBackgroundId = R.drawable.button_ui_secondary_with_margin;
            buttonTextColor = R.color.button_ui_secondary_text;
        }
        // Reset on every bind so a recycled card never keeps a background from another state.
        testViewHolder.cv.setBackground(context.getResources().getDrawable(R.drawable.background_dialog_white));
        testViewHolder.button.setBackground(context.getResources().getDrawable(buttonBackgroundId));
        testViewHolder.button.setTextColor(context.getResources().getColor(buttonTextColor));
    }


    /**
     * All unlocking behaviour lives in DialogUnlockTest; the adapter supplies the test type, its
     * views, the row id and the online flag.
     */
    private void unlockTest(int testWord_id) {
        //make dialog to unlock TEST
        DialogUnlockTest dialogUnlockTest =
                new DialogUnlockTest(context, testName,
                        frameLayout, recyclerView, dropDownButton, loading,
                        testWord_id, isOnline);
        dialogUnlockTest.show();
    }

    /**
     * Caches the card's views once per inflated layout so binding does not repeat the findViewById
     * lookups.
     */
    public static class Test_ViewHolder extends RecyclerView.ViewHolder {

        CardView cv;
        TextView testNumberTextView;
        TextView levelTextView;
        ImageView lock;
        Button button;

        Test_ViewHolder(View itemView) {
            super(itemView);
            cv = (CardView) itemView.findViewById(R.id.cv);
            testNumberTextView = (TextView) itemView.findViewById(R.id.test_word);
            levelTextView = itemView.findViewById(R.id.level_text_view);
            lock = itemView.findViewById(R.id.lock);
            button = itemView.findViewById(R.id.button);
        }
    }

    /**
     * Kept in a field so both the poller itself and the overlay's tap listener can pass this exact
     * instance to removeCallbacks.
     */
    private Runnable runnable;
    /**
     * Set by the polling runnable on the main thread once the current load has finished. The
     * poller treats any non-null result of that load as a finished load.
     */
    private ArrayList<Verbs> newTest;

    /**
     * Runs on the main thread from a card click: it shows the overlay, starts the loader thread,
     * starts the poller and makes the overlay dismissible by tapping.
     */
    private void openTest(final Test_ViewHolder testViewHolder, final HashMap hashMap) {
        final DrawerLayout mainLayout = context.findViewById(R.id.drawer_layout);

        LayoutInflater inflater = LayoutInflater.from(context);
        final RelativeLayout waitLayout =
                (RelativeLayout) inflater.inflate(
                        R.layout.layout_wait, null, false);
        // The layout is inflated with a null root, so the XML root's layout params are not
        // applied; match-parent params are set explicitly to cover the screen.
        waitLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        RelativeLayout waitingScreen = (RelativeLayout) waitLayout.findViewById(R.id.waiting_screen);
        // The screenshot is taken before the overlay is added, so it captures the list; if it is
        // null the overlay keeps the layout's own background.
        Bitmap currentScreenShot = TakeScreenShot.takeScreenShot(context);
        if (currentScreenShot != null) {
            Bitmap blurred = BlurBuilder.blur(context, currentScreenShot);
            waitingScreen.setBackground(new BitmapDrawable(context.getResources(), blurred));
        }

        waitLayout.setVisibility(View.VISIBLE);
        mainLayout.addView(waitLayout);

        //get test from database
        final AtomicReference<ArrayList<Verbs>> loaded = new AtomicReference<>();
        // The database reads run off the main thread; the result is handed back only through the
        // AtomicReference.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                //work in background
                loaded.set(makeNewVerbTest((String) hashMap.get("word")));
            }
        });
        // As a daemon, this thread does not keep the virtual machine alive on its own.
        thread.setDaemon(true);
        thread.start();

        // Created without a Looper argument, so it binds to the calling thread, which is the main
        // thread here; the poller and goToTest therefore run on the UI thread.
        final Handler handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                //check each second
                if (loaded.get() == null) {
                    handler.postDelayed(this, 1000);
                } else {
                    //test is ready
                    newTest = loaded.get();
                    handler.removeCallbacks(runnable);
                    goToTest(testViewHolder, hashMap, newTest, mainLayout, waitLayout);
                }
            }
        };
        // The first check runs as soon as the main looper reaches it, and later checks run one
        // second apart. For example, a load that takes 1.4 s is seen at the check near 2 s, and
        // the activity starts about 200 ms after that.
        handler.post(runnable);

        // A tap on the overlay removes it and stops polling. The loader thread keeps running, but
        // its result is no longer used.
        waitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainLayout.removeView(waitLayout);
                handler.removeCallbacks(runnable);
            }
        });
    }

    /**
     * The "word" value is a comma-separated list of zero-based row positions, and the same
     * position is read from the word, progress and translation tables, so their rows must line up
     * by position.
     */
    private ArrayList<Verbs> makeNewVerbTest(String impossibleWriteTest) {
        ArrayList<Verbs> verbsList = new ArrayList<>();

        ArrayList<Integer> numbers = new ArrayList<>();
        // For example, "4,10,25" gives positions 4, 10 and 25; an item with spaces or an empty
        // item makes parseInt throw, so the thread ends without setting a result.
        String[] array = impossibleWriteTest.split(",");
        for (String id : array) {
            numbers.add(Integer.parseInt(id));
        }

        // Each database is opened through its own DatabaseHelper with version 1, and every table
        // is queried in full with no selection or ordering.
        DatabaseHelper databaseHelper = new DatabaseHelper(context, "irregular_verbs_words.db", 1);
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        Cursor dbCursor = db.query("table_words",
                null,
                null, null,
                null, null, null);

        //for getting user progress:
        DatabaseHelper databaseHelperUser = new DatabaseHelper(context, "irregular_verbs_words_progress.db", 1);
        // The progress database is only read here, so a readable handle is enough.
        SQLiteDatabase writableDatabase = databaseHelperUser.getReadableDatabase();
        Cursor cursor = writableDatabase.query("table_words_progress",
                null, null, null, null, null, null);

        //if there is a certain language option in application
        if (UserData.userData.getLang() != null) {
            //get language code
            String langCode = UserData.userData.getLang().getLangCode();
            // The translation database's file name comes from DatabaseHelper.getDBTranslate for
            // the chosen language code.
            DatabaseHelper databaseHelper_translate = new DatabaseHelper(context, DatabaseHelper.getDBTranslate(langCode), 1);
            SQLiteDatabase db_tr = databaseHelper_translate.getReadableDatabase();
            Cursor dbCursor_tr = db_tr.query("translate",
                    null,
                    null, null,
                    null, null, null);

            // The moveToFirst calls check that each query returned at least one row before any
            // positioned reads are made.
            if (dbCursor.moveToFirst() && cursor.moveToFirst() && dbCursor_tr.moveToFirst()) {
                for (int p : numbers) {
                    dbCursor.moveToPosition(p);
                    cursor.moveToPosition(p);
                    dbCursor_tr.moveToPosition(p);
                    Verbs verb = Verbs.getNewWord(dbCursor, cursor, dbCursor_tr, langCode);
                    verbsList.add(verb);
                }
            } else {
                // The error toast is shown and the returned list stays empty; an empty list is
                // still non-null, so the poller goes on to open the test with no verbs.
                showLoadError();
            }
            // The translation cursor and helper are closed inside this branch because they exist
            // only when a language is set.
            dbCursor_tr.close();
            databaseHelper_translate.close();
        } else if (dbCursor.moveToFirst() && cursor.moveToFirst()) {
            for (int p : numbers) {
                dbCursor.moveToPosition(p);
                cursor.moveToPosition(p);
                Verbs verb = Verbs.getNewWord(dbCursor, cursor);
                verbsList.add(verb);
            }
        } else {
            showLoadError();
        }
        //close
        dbCursor.close();
        db.close();
        cursor.close();
        writableDatabase.close();
        return verbsList;
    }

    /**
     * Called from the loader thread, so the toast is posted to the UI thread through the activity.
     */
    private void showLoadError() {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, context.getResources().getString(R.string.something_went_wrong) + "", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void goToTest(final Test_ViewHolder testViewHolder, final HashMap hashMap,
                          final ArrayList<Verbs> newTest, final DrawerLayout mainLayout, final RelativeLayout waitLayout) {
        // This handler is created on the main thread by the poller, so the delayed launch runs
        // there 200 ms later.
        Handler handlerRedirect = new Handler();
        handlerRedirect.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The card number is read from the holder's position when the launch runs,
                // matching the "Test N" label shown on the card.
                Test test = new Test((int) hashMap.get("_id"), testName,
                        (testViewHolder.getAdapterPosition() + 1) + "", newTest);
                // The target activity is chosen by testName, and the Test object travels as the
                // "test" extra.
                Intent intent = getIntent();
                intent.putExtra("test", test);
                context.startActivity(intent);
                // The overlay is removed only after startActivity has been called, so it stays in
                // place until the new screen is requested.
                mainLayout.removeView(waitLayout);
            }
        }, 200);
    }

    /**
     * Uses the same testName-to-resource mapping as setTest, with the advanced context activity as
     * the fallback for any unmatched name.
     */
    private Intent getIntent() {
        Intent intent;
        if (testName.equals(context.getResources().getString(R.string.test_writing_basic))) {
            intent = new Intent(context, WritingTestBasicActivity.class);
        } else if (testName.equals(context.getResources().getString(R.string.test_writing_advanced))) {
            intent = new Intent(context, WritingTestAdvancedActivity.class);
        } else if (testName.equals(context.getResources().getString(R.string.test_context_basic))) {
            intent = new Intent(context, ContextTestBasicActivity.class);
        } else {
            intent = new Intent(context, ContextTestAdvancedActivity.class);
        }
        return intent;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

}
