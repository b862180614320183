/*
 * Shows one card per test group and fills it with that group's progress and its list of tests,
 * both read from the local tests database. Each bind matches the group name against the test-name
 * string resources to pick the styling and the part key used to filter database rows. After a
 * delay that grows with the row's position, the card shows the summed score, rating and passed
 * count. The drop-down button opens an inner grid of the group's tests, served by TestAdaptor with
 * the purchase state, and sometimes starts a native ad load into the card's frame. A token stored
 * as the frame's tag ties an arriving ad to the request that is still current.
 */
package com.veltario.irregularverbs.adapters;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltario.irregularverbs.R;
import com.veltario.irregularverbs.userData.UserData;
import com.veltario.irregularverbs.utilites.DatabaseHelper;
import com.veltario.irregularverbs.utilites.MyNativeAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.HashMap;

public class TestFragmentAdaptor extends RecyclerView.Adapter {

    /**
     * Group display names, one per card; the constructor's argument replaces this empty list. A
     * name that matches none of the first three test-name strings is styled and queried as the
     * context advanced group.
     */
    private ArrayList<String> testsList = new ArrayList<>();
    private Activity context;
    private boolean isAdNeeded;
    private boolean isOnline;
    /**
     * Shared by all rows: each setGroupParams overwrites it before coloring, so it always holds
     * the tint of the row being bound.
     */
    private int tintColor = R.color.textColorMAIN;

    public TestFragmentAdaptor(final Activity activity, final ArrayList<String> testsList,
                               final boolean isAdNeeded, final boolean isOnline) {
        super();
        this.context = activity;
        this.testsList = testsList;
        this.isAdNeeded = isAdNeeded;
        this.isOnline = isOnline;
        // Runs before any bind, so UserData.userData has been read from file when isPurchase later
        // queries it.
        UserData.readFromFileData(activity);
    }

    /**
     * Caches the views of card_view_test_fragment: the header (icon, name, score, rating, progress
     * bars) and the collapsible part (inner layout, grid list, loading label, drop-down button, ad
     * frame).
     */
    public static class Test_ViewHolder extends RecyclerView.ViewHolder {
        CardView cv;
        LinearLayout cvLayout;
        ImageView testIcon;
        TextView testNameTestView;
        TextView scoreTextView;
        TextView scoreJustText;
        RatingBar rating;
        ProgressBar completed;
        ProgressBar waitingProgress;

        LinearLayout testListMainLayout;
        RecyclerView testList;
        TextView testPassed;
        TextView loading;
        ImageView dropDownButton;
        FrameLayout frameLayout;

        Test_ViewHolder(View itemView) {
            super(itemView);
            cv = (CardView) itemView.findViewById(R.id.cv);
            cvLayout = itemView.findViewById(R.id.cv_layout);
            testIcon = (ImageView) itemView.findViewById(R.id.test_icon);
            testNameTestView = (TextView) itemView.findViewById(R.id.test_name);
            scoreTextView = (TextView) itemView.findViewById(R.id.score);
            scoreJustText = (TextView) itemView.findViewById(R.id.score_text);
            rating = (RatingBar) itemView.findViewById(R.id.rating_bar);
            completed = (ProgressBar) itemView.findViewById(R.id.progress);
            waitingProgress = (ProgressBar) itemView.findViewById(R.id.waiting_progress);

            testListMainLayout = (LinearLayout) itemView.findViewById(R.id.test_list);
            testList = (RecyclerView) itemView.findViewById(R.id.rv_test_list);
            testPassed = itemView.findViewById(R.id.test_passed);
            loading = itemView.findViewById(R.id.loading);
            dropDownButton = itemView.findViewById(R.id.drop_down_button);
            frameLayout = itemView.findViewById(R.id.fl_adplaceholder_test_fragment);
        }
    }

    @Override
    public int getItemCount() {
        return testsList.size();
    }

    @NonNull
    @Override
    public Test_ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_view_test_fragment, viewGroup, false);
        Test_ViewHolder pvh = new Test_ViewHolder(v);
        return pvh;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, int i) {
        final Test_ViewHolder testViewHolder = (Test_ViewHolder) viewHolder;
        // The same holder position is used again in setGroupParams to work out how long to delay
        // the progress query.
        final int currentPosition = testViewHolder.getAdapterPosition();

        setGroupParams(testViewHolder, testsList.get(currentPosition));
    }

    /**
     * Styles the card, then schedules the progress query and wires the drop-down toggle. It is
     * called on every bind, so it must reset any per-row state a reused holder still carries, such
     * as the name text and the ad token.
     */
    private void setGroupParams(final Test_ViewHolder testViewHolder, final String testName) {
        String part;

        int iconInt;
        // set icons and backgrounds depending on the test name
        if (testName.equals(context.getResources().getString(R.string.test_writing_basic))) {
            // set background and icon
            testViewHolder.cvLayout.setBackground(context.getResources().getDrawable(R.drawable.background_test_writing_basic_corners));
            testViewHolder.completed.setProgressDrawable(context.getResources().getDrawable(R.drawable.progressbar_horizontal_test_fragment_writing_basic));
            tintColor = R.color.colorTintTestWritingBasic;
            part = "writing_basic";
            iconInt = R.drawable.icon_test_writing_basic;
        } else if (testName.equals(context.getResources().getString(R.string.test_writing_advanced))) {
            testViewHolder.cvLayout.setBackground(context.getResources().getDrawable(R.drawable.background_test_writing_advanced_corners));
            testViewHolder.completed.setProgressDrawable(context.getResources().getDrawable(R.drawable.progressbar_horizontal_test_fragment_writing_advanced));
            tintColor = R.color.colorTintTestWritingAdvanced;
            part = "writing_advanced";
            iconInt = R.drawable.icon_test_writing_advanced;
        } else if (testName.equals(context.getResources().getString(R.string.test_context_basic))) {
            testViewHolder.cvLayout.setBackground(context.getResources().getDrawable(R.drawable.background_test_context_basic_corners));
            testViewHolder.completed.setProgressDrawable(context.getResources().getDrawable(R.drawable.progressbar_horizontal_test_fragment_context_basic));
            tintColor = R.color.colorTintTestContextBasic;
            part = "context_basic";
            iconInt = R.drawable.icon_test_context_basic;
        } else {
            // test String = test_context_advanced
            testViewHolder.cvLayout.setBackground(context.getResources().getDrawable(R.drawable.background_test_context_advanced_corners));
            // Default branch, so any unmatched name gets the context_advanced part and its colors.
            testViewHolder.completed.setProgressDrawable(context.getResources().getDrawable(R.drawable.progressbar_horizontal_test_fragment_context_advanced));
            tintColor = R.color.colorTintTestContextAdvanced;
            part = "context_advanced";
            iconInt = R.drawable.icon_test_context_advanced;
        }

        // Both helpers receive the tint chosen above; colorConstantTexts also reads the field
        // directly for the rating, which holds the same value.
        colorConstantTexts(testViewHolder, iconInt, tintColor);
        colorTexts(testViewHolder, tintColor);

        // Copied into a final local so the delayed runnable and click listener capture this
        // group's part.
        final String part_group = part;
        // execute all database queries with the delay
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // By the time this runs, the holder may show another group; comparing with the
                // name text skips writing stale progress. Delay is position times 2000 ms, e.g.
                // row 0 runs on the next loop pass, row 3 after 6000 ms.
                if (testName.equals(testViewHolder.testNameTestView.getText().toString())) {
                    setProgressData(testViewHolder, part_group);
                }
            }// setProgressDataRunnable
        }, testViewHolder.getAdapterPosition() * 2000);

        // Set on every bind because the delayed progress check compares against this text.
        testViewHolder.testNameTestView.setText(testName);
        // An ad still loading for the row this holder showed before is dropped when it arrives.
        testViewHolder.frameLayout.setTag(R.id.fl_adplaceholder_test_fragment, null);

        // A fresh listener per bind, so the toggle captures this row's part and name.
        testViewHolder.dropDownButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapse: clearing the token makes any ad still loading be destroyed on arrival,
                // and removing views drops an ad already shown.
                if (testViewHolder.testListMainLayout.getVisibility() == View.VISIBLE) {
                    testViewHolder.testListMainLayout.setVisibility(View.GONE);
                    testViewHolder.dropDownButton.setRotation(0);
                    testViewHolder.loading.setText(
                            context.getResources().getString(R.string.open_test_list));

                    testViewHolder.frameLayout.setTag(R.id.fl_adplaceholder_test_fragment, null);
                    testViewHolder.frameLayout.removeAllViews();
                } else {
                    // in 30% of all cases, we show the Ad
                    if (isAdNeeded && isOnline) {
                        // The ad load is started before the list opens and fills the frame
                        // asynchronously whenever it arrives.
                        if (Math.random() < (double) 30 / 100) {
                            // load Ad
                            loadAdMobAd(testViewHolder);
                        }
                    }

                    testViewHolder.testListMainLayout.setVisibility(View.VISIBLE);
                    testViewHolder.loading.setText(
                            context.getResources().getString(R.string.hide_test_list));
                    testViewHolder.dropDownButton.setRotation(-90);
                    // The database is read synchronously during the click; only handing the rows
                    // to the grid is deferred by 100 ms.
                    final ArrayList<HashMap<String,Object>> testList = getTestList(part_group);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Receives the display name, which setTestList maps to a purchase
                            // suffix.
                            setTestList(testViewHolder, testName, testList);
                        }// setTestListRunnable
                    }, 100L);
                }
            }
        });

    }

    // method to set the colors of the constant texts on views
    private void colorConstantTexts(final Test_ViewHolder testViewHolder, final int iconInt, final int color) {
        // Applies the group's tint to the name, score label and rating stars, sets the group icon,
        // and keeps the drop-down arrow white for every group.
        testViewHolder.testNameTestView.setTextColor(context.getResources().getColor(color));
        testViewHolder.scoreJustText.setTextColor(context.getResources().getColor(color));
        testViewHolder.testIcon.setImageResource(iconInt);
        testViewHolder.dropDownButton.setColorFilter(ContextCompat.getColor(context,
                android.R.color.white));

        DrawableCompat.setTint(testViewHolder.rating.getProgressDrawable(),
                context.getResources().getColor(tintColor));
    }

    // method to set the colors of the texts on views, that change during the learning process.
    private void colorTexts(final Test_ViewHolder testViewHolder, final int color) {
        // Colors the score and passed-count texts, whose values setProgressData fills in later.
        testViewHolder.scoreTextView.setTextColor(context.getResources().getColor(color));
        testViewHolder.testPassed.setTextColor(context.getResources().getColor(color));
    }

    // Load Native AdMob ad
    private void loadAdMobAd(final Test_ViewHolder testViewHolder) {
        try {
            // A new identity object per request; a later request, a rebind or a collapse replaces
            // the tag, so the identity check in the listener fails for this request.
            final Object requestToken = new Object();
            testViewHolder.frameLayout.setTag(R.id.fl_adplaceholder_test_fragment, requestToken);
            AdLoader.Builder builder = new AdLoader.Builder(context,
                    "ca-app-pub-0000000000000000/0000000000");
            builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                @Override
                public void onNativeAdLoaded(@NonNull NativeAd unifiedNativeAd) {
                    if (testViewHolder.frameLayout.getTag(R.id.fl_adplaceholder_test_fragment) != requestToken) {
                        // The card was closed or rebound to another row since this request started.
                        unifiedNativeAd.destroy();
                        return;
                    }
                    // Inflated without a parent and filled by MyNativeAd before it goes into the
                    // frame.
                    NativeAdView adView = (NativeAdView) context.getLayoutInflater()
                            .inflate(R.layout.ad_unified_400, null);
                    int colorCallToAction = R.drawable.background_call_to_action_no_corners;
                    MyNativeAd.populateUnifiedNativeAdView(context, unifiedNativeAd, adView,
                            R.layout.ad_unified_400, colorCallToAction);

                    // Clearing first keeps at most one ad view in the frame.
                    testViewHolder.frameLayout.removeAllViews();
                    testViewHolder.frameLayout.addView(adView);
                }// onNativeAdLoaded
            });

            // Video ads start muted.
            VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();

            NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

            builder.withNativeAdOptions(adOptions);

            // The listener adds no behavior, so a failed load leaves the frame as it was.
            AdLoader adLoader = builder.withAdListener(new AdListener() {
            }).build();

            adLoader.loadAd(new AdRequest.Builder().build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lays the group's tests out in a two-column grid with a new TestAdaptor on each open, hands
     * it the card's frame, grid, drop-down button and loading label, then hides the waiting
     * spinner.
     */
    private void setTestList(final Test_ViewHolder testViewHolder, final String groupName,
                             final ArrayList<HashMap<String,Object>> testList) {
        testViewHolder.testList.setVisibility(View.VISIBLE);
        testViewHolder.testList.setHasFixedSize(true);

        int numberOfColumns = 2;
        testViewHolder.testList.setLayoutManager(new GridLayoutManager(context, numberOfColumns));

        // Example: the writing basic name maps to tests_writing_basic, and the group counts as
        // purchased if premium, tests or that suffix is owned.
        TestAdaptor testAdaptor = new TestAdaptor(context, groupName, isPurchase(getPurchaseSuffix(groupName)),
                isOnline, testList, testViewHolder.frameLayout, testViewHolder.testList,
                testViewHolder.dropDownButton, testViewHolder.loading);
        testViewHolder.testList.setAdapter(testAdaptor);

        testViewHolder.waitingProgress.setVisibility(View.GONE);
    }

    // Reads the tests of the given part from the database.
    private ArrayList<HashMap<String,Object>> getTestList(final String groupName) {
        ArrayList<HashMap<String,Object>> testList = new ArrayList<>();
        try {
            DatabaseHelper databaseHelper = new DatabaseHelper(context,
                    "irregular_verbs_tests.db", 1);

            SQLiteDatabase db = databaseHelper.getReadableDatabase();
            // All columns of all rows, unsorted; filtering by part is done in the loop below.
            Cursor cursor = db.query("tests", null, null, null, null, null, null);

            // moveToFirst is false on an empty table, which yields an empty list.
            if (cursor.moveToFirst()) {
                do {
                    HashMap<String, Object> test = new HashMap<>();
                    String part = cursor.getString(cursor.getColumnIndex("part"));
                    // add the right test only
                    if (groupName.equals(part)) {
                        int id = cursor.getInt(cursor.getColumnIndex("_id"));
                        test.put("_id", id);

                        test.put("level", cursor.getString(cursor.getColumnIndex("level")));
                        // Stored as a boolean: only 1 counts as open.
                        test.put("is_open",cursor.getInt(cursor.getColumnIndex("is_open")) == 1);

                        test.put("word", cursor.getString(cursor.getColumnIndex("word")));

                        test.put("first_time", cursor.getLong(cursor.getColumnIndex("first_time")));
                        test.put("last_time", cursor.getLong(cursor.getColumnIndex("last_time")));
                        test.put("test_time", cursor.getLong(cursor.getColumnIndex("test_time")));

                        test.put("score", cursor.getInt(cursor.getColumnIndex("score")));
                        test.put("questions", cursor.getInt(cursor.getColumnIndex("questions")));
                        test.put("right_answers", cursor.getInt(cursor.getColumnIndex("right_answers")));
                        test.put("right_answers_in_row", cursor.getInt(cursor.getColumnIndex("right_answers_in_row")));
                        test.put("speed", cursor.getInt(cursor.getColumnIndex("speed")));

                        testList.add(test);
                    }
                } while (cursor.moveToNext());
            }

            cursor.close();
            databaseHelper.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return testList;
    }

    // Return the Purchase suffix depending on the test name
    private String getPurchaseSuffix(final String testName) {
        if (testName.equals(context.getResources().getString(R.string.test_writing_basic))) {
            return "tests_writing_basic";
        } else if (testName.equals(context.getResources().getString(R.string.test_writing_advanced))) {
            return "tests_writing_advanced";
        } else if (testName.equals(context.getResources().getString(R.string.test_context_basic))) {
            return "tests_context_basic";
        } else if (testName.equals(context.getResources().getString(R.string.test_context_advanced))) {
            return "tests_context_advanced";
        } else {
            return "tests";
        }
    }

    // Check for the purchase for this level.
    private boolean isPurchase(String purchaseSuffix) {
        // Records the suffix as a Crashlytics log line before the check.
        FirebaseCrashlytics.getInstance().log("suffix: " + purchaseSuffix);
        return (UserData.userData.isPurchase(context, "premium")
                || UserData.userData.isPurchase(context, "tests")
                || UserData.userData.isPurchase(context, purchaseSuffix));
    }

    // Sums up the progress of the tests of the given part and shows it.
    private void setProgressData(final Test_ViewHolder testViewHolder, final String part) {
        DatabaseHelper databaseHelper = new DatabaseHelper(context,
                "irregular_verbs_tests.db",
                1);
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        Cursor cursor = db.query("tests", null, null, null, null, null, null);

        int rightAnswers = 0;
        int questions = 0;
        int score = 0;
        int totalTests = 0;
        int passedTests = 0;
        if (cursor.moveToFirst()) {
            do {
                String partC = cursor.getString(cursor.getColumnIndex("part"));

                if (part.equals(partC)) {
                    totalTests++;

                    if (cursor.getInt(cursor.getColumnIndex("right_answers")) > 0) {
                        passedTests++;
                    }
                    score += cursor.getInt(cursor.getColumnIndex("score"));
                    questions += cursor.getInt(cursor.getColumnIndex("questions"));
                    rightAnswers += cursor.getInt(cursor.getColumnIndex("right_answers"));
                }

            } while (cursor.moveToNext());
        }

        cursor.close();
        databaseHelper.close();

        float stars = 0;
        if (questions > 0) {
            stars = testViewHolder.rating.getNumStars() * ((float) rightAnswers / (float) questions);
        }

        testViewHolder.rating.setRating(stars);
        // Max is the total and progress the passed count, e.g. 2 of 8 shows a quarter filled and
        // the text 2/8.
        testViewHolder.completed.setMax(totalTests);
        testViewHolder.completed.setProgress(passedTests);
        testViewHolder.scoreTextView.setText(score + "");
        testViewHolder.testPassed.setText(passedTests + "/" + totalTests);
    }

    /**
     * Only delegates to the base class.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

}
