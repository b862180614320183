/*
 * Runs one lesson as a sequence of verb cards and leaves the per-lesson details to subclasses
 * through abstract hooks. onCreate loads the saved user, ads, guide and events data, reads the
 * lesson part numbers and the card list from the launching intent, builds the header and bottom
 * buttons, and then shows the first card. Each press of Continue saves the verb's next review
 * time, adds it to today's word list and animates the progress bar. When that animation ends,
 * checkForEnd moves to the next card or shows the "well done" overlay. The shared AdsState either
 * shows an interstitial or skips it, and adsClosed then finishes the lesson or opens the activity
 * that was queued.
 */
package com.veltario.irregularverbs.lessons;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.veltario.irregularverbs.MainActivity;
import com.veltario.irregularverbs.R;
import com.veltario.irregularverbs.ads.AdsInterstitialExist;
import com.veltario.irregularverbs.ads.AdsInterstitialObserver;
import com.veltario.irregularverbs.ads.AdsState;
import com.veltario.irregularverbs.ads.NoAds;
import com.veltario.irregularverbs.userData.AdsData;
import com.veltario.irregularverbs.userData.EventsData;
import com.veltario.irregularverbs.userData.GuideData;
import com.veltario.irregularverbs.userData.UserData;
import com.veltario.irregularverbs.utilites.BlurBuilder;
import com.veltario.irregularverbs.utilites.MyTextToSpeech;
import com.veltario.irregularverbs.utilites.MyVibrator;
import com.veltario.irregularverbs.utilites.ProgressBarAnimation;
import com.veltario.irregularverbs.words.Verbs;
import com.elconfidencial.bubbleshowcase.BubbleShowCaseBuilder;
import com.elconfidencial.bubbleshowcase.BubbleShowCaseSequence;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

public abstract class LessonActivity extends AppCompatActivity implements AdsInterstitialObserver {
    /**
     * Base duration in milliseconds for the progress bar and other lesson animations.
     */
    public static final long ANIM_MAIN_DURATION = 600;
    public static final int VIBRATOR_TIME_IN_MILES = 50;
    protected static final int ANIM_DURATION_PROGRESSBAR = (int) ANIM_MAIN_DURATION;
    /**
     * Holds this activity so that anonymous listeners and helpers can use it as a Context.
     */
    final Activity context = this;
    /**
     * Chosen once in onCreate by getAdsState and reused by both the lesson-end path and the
     * back-press path.
     */
    protected AdsState adsState;
    protected FirebaseAnalytics mFirebaseAnalytics;
    //sounds effects
    protected SoundPool soundPool;
    /**
     * Each sound id stays 1 until setSystemSound replaces it with the id returned by load, which
     * happens only when sound effects are on.
     */
    protected int successSoundId = 1;
    protected int typingSoundId = 1;
    protected int smsSoundId = 1;
    protected boolean isSoundsEffects;

    protected ArrayList<Verbs> repeatList;//full lesson list
    /**
     * Collects every verb confirmed with Continue in this session; it is merged into today's word
     * list after each card.
     */
    protected ArrayList<Verbs> nextList = new ArrayList<>();//list of words that are used in lesson

    /**
     * Set by the subclass in setLessonMaxLength, before max is computed.
     */
    protected int lessonMaxLength = 0;

    protected Verbs questionVerb;

    /**
     * Number of cards the lesson will show: the smaller of lessonMaxLength and the size of
     * repeatList. For example, with a limit of 10 and 7 verbs, max is 7.
     */
    protected int max;

    /**
     * Index of the current card in repeatList. checkForEnd increments it and onCreate may restore
     * it from saved state.
     */
    protected int currentCard = 0;

    protected int lessonsPart = 0;
    protected int totalLessonsParts = 0;

    /**
     * Stays 0 when no language is set. setDefinition changes it to 1 when the user has a language,
     * and lang then holds that language's code.
     */
    protected int definitionCase = 0;//normal
    protected String lang;
    protected TextToSpeech textToSpeech;
    private ProgressBar progressBar;
    private ImageButton closeLessonButton;
    protected Button buttonCheck;
    protected Button buttonContinue;
    private RelativeLayout mainLayout;
    private RelativeLayout waitingScreen;
    private TextView numberOfLesson;
    private Button showGuideButton;

    public LessonActivity() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before the header, buttons and views below call
        // findViewById, so the subclass's setContentView runs first.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        setContentView();
        // Saved data is read before any UserData.userData query below, such as isSoundEffects,
        // isPremium or getLang.
        UserData.readFromFileData(this);
        AdsData.readFromFileData(this);
        GuideData.readFromFileData(this);
        EventsData.readFromFileData(this);

        Intent intent = getIntent();
        lessonsPart = intent.getIntExtra("lessonsPart", 0);
        totalLessonsParts = intent.getIntExtra("totalLessonsParts", 0);

        // setActivityHeader formats the lessonsPart/totalLessonsParts label, so the two intent
        // extras must be read before it.
        setActivityHeader();
        setActivityBottomButtons();
        setSoundPool();
        isSoundsEffects = UserData.userData.isSoundEffects(this);
        if (isSoundsEffects) {
            setSystemSound();
        }
        textToSpeech = MyTextToSpeech.getTextToSpeech(this);

        // getAdsState checks connectivity and premium status at this moment, so the choice between
        // ads and no ads holds for the whole lesson.
        adsState = getAdsState();
        currentCard = 0;
        if (savedInstanceState != null)
            currentCard = savedInstanceState.getInt("currentCard");


        // repeatList must be loaded by setRepeatList before max is computed, and the subclass must
        // set lessonMaxLength in setLessonMaxLength first. An empty list gives max 0, so the first
        // setQuestion ends the lesson at once.
        setDefinition();
        setRepeatList(intent);
        setMyLogs();
        setLessonMaxLength();
        max = Math.min(lessonMaxLength, repeatList.size());

        initViews();
        initWaitingScreen();

        setQuestion();
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {

            clearLightStatusBar();

        } else {

            setLightStatusBar();

        }
        return super.onPrepareOptionsMenu(menu);
    }

    @TargetApi(23)
    private void setLightStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Draw light status bar
            View decorView = getWindow().getDecorView();
            int uiOptions = decorView.getSystemUiVisibility();
            // ORing the flag into the current visibility bits keeps any other system UI flags that
            // are already set.
            uiOptions |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(uiOptions);
            getWindow().setStatusBarColor(getResources().getColor(R.color.colorBackgroundWhite, null));
        }
    }

    @TargetApi(23)
    private void clearLightStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Un-draw light status bar
            View decorView = getWindow().getDecorView();
            int uiOptions = decorView.getSystemUiVisibility();
            // Masks off only the light-status-bar bit and leaves the other visibility flags
            // unchanged.
            uiOptions &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(uiOptions);
            getWindow().setStatusBarColor(getResources().getColor(R.color.colorBackgroundWhite, null));
        }
    }


    /**
     * Stores the two layouts used by waitingScreen, which blurs mainLayout as the backdrop for
     * waitingScreen.
     */
    private void initWaitingScreen() {
        mainLayout = (RelativeLayout) findViewById(R.id.main_layout);
        waitingScreen = (RelativeLayout) findViewById(R.id.waiting_screen);
    }


    /**
     * On API 21 and later, builds the pool with media usage and sonification content. Older
     * versions use the legacy constructor on the music stream. Both paths allow six sounds to play
     * at once.
     */
    private void setSoundPool() {
        if (Build.VERSION.SDK_INT >= 21) {
            AudioAttributes saa;
            SoundPool.Builder builder;
            saa = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();
            builder = new SoundPool.Builder();
            builder.setMaxStreams(6).setAudioAttributes(saa);
            soundPool = builder.build();
        } else {
            soundPool = new SoundPool(6, AudioManager.STREAM_MUSIC, 0);
        }
    }

    private void setSystemSound() {
        try {
            // Load the sounds
            successSoundId = soundPool.load(this, R.raw.app_tone_success, 1);

            typingSoundId = soundPool.load(this, R.raw.app_tone_facebook_typing_text, 1);

            smsSoundId = soundPool.load(this, R.raw.app_tone_facebook_chat_01, 1);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Skips playback when the pool has been released by onDestroy or the id is 0.
     */
    private void playSystemSound(int soundId) {
        if (soundPool != null && soundId != 0) {
            soundPool.play(soundId, 1f, 1f, 0, 0, 1f);
        }
    }

    @Override
    protected void onDestroy() {
        // Releasing the pool frees its native audio resources, and setting the field to null makes
        // later playSystemSound calls do nothing.
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        super.onDestroy();
    }


    /**
     * it depends what kind of lesson is launched.
     */
    protected abstract boolean isLoadInterstitialAdNeeded();

    /**
     * it tells what kind of adsState to launch. Advertising or not.
     *
     * @return AdsState
     */
    protected AdsState getAdsState() {
        AdsState a;
        // An interstitial is chosen only when all four conditions hold: the subclass asks for one,
        // a network is active, and the user is neither premium nor has turned off ads. Any failed
        // condition gives NoAds.
        if (isLoadInterstitialAdNeeded() && isOnline() && !UserData.userData.isPremium(this) && !UserData.userData.isNoAds(this)) {
            a = new AdsInterstitialExist(this, (AdsInterstitialObserver) this, "YOUR_AD_UNIT_ID");//Instantiate interstitial
        } else {
            a = new NoAds(this);
        }

        return a;
    }

    @Override
    public void adsClosed(Intent intent) {
        // no intent was set for the ad, so the lesson is finished
        if (intent == null) {
            finishLesson();
        } else {// otherwise start the activity that was set as the intent for the ad
            startActivity(intent);
        }
    }

    /**
     * Returns true only when a connectivity service exists, there is an active network, and that
     * network is connected or connecting.
     */
    private boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        if (cm.getActiveNetworkInfo() == null) {
            return false;
        }
        if (!cm.getActiveNetworkInfo().isConnectedOrConnecting()) {
            return false;
        } else {
            return true;
        }
    }


    protected void setActivityHeader() {
        LinearLayout layoutLessonHeader = (LinearLayout) findViewById(R.id.layout_lesson_header);

        progressBar = (ProgressBar) layoutLessonHeader.findViewById(R.id.progress);
        numberOfLesson = (TextView) layoutLessonHeader.findViewById(R.id.number_of_lesson);
        closeLessonButton = (ImageButton) layoutLessonHeader.findViewById(R.id.close_lesson_button);
        closeLessonButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button follows the same path as the system back button, so closing
                // also goes through the ad flow.
                onBackPressed();
            }
        });
        showGuideButton = (Button) layoutLessonHeader.findViewById(R.id.guide);
        showGuideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The subclass enables the guide before building its steps, so a user can replay
                // it on request.
                enableGuide();
                setGuide();
            }
        });

        setLessonsPart(numberOfLesson);

    }

    protected abstract void enableGuide();

    protected abstract void setGuide();

    /**
     * Null builders are skipped, and any exception from showing the sequence is printed instead of
     * crashing the lesson.
     */
    protected void showGuide(ArrayList<BubbleShowCaseBuilder> list) {
        BubbleShowCaseSequence bubbleShowCaseSequence = new BubbleShowCaseSequence();
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) != null)
                    bubbleShowCaseSequence.addShowCase(list.get(i));
            }
        }
        //Display
        try {
            bubbleShowCaseSequence.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setLessonsPart(final TextView numberLesson) {
        // Formats the header label as part over total, for example "2/5". Missing extras give
        // "0/0".
        String lessonsPartStr = lessonsPart + "/" + totalLessonsParts;
        numberLesson.setText(lessonsPartStr);
    }

    protected abstract void initViews();

    protected void setActivityBottomButtons() {
        LinearLayout layoutLessonBottom = (LinearLayout) findViewById(R.id.layout_lesson_bottom);

        buttonCheck = (Button) layoutLessonBottom.findViewById(R.id.button_check);
        setCheckButtonListener();

        buttonContinue = (Button) layoutLessonBottom.findViewById(R.id.button_continue);
        setContinueButtonListener();
    }

    protected void setContinueButtonListener() {
        buttonContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The subclass starts its card animation before onClickContinue saves data and
                // starts the progress animation.
                launchAnim();

                onClickContinue();//uploading new data in DB
            }
        });
    }

    protected abstract void launchAnim();

    /**
     * The counter is advanced before the comparison. With max 5, the fifth card raises currentCard
     * from 4 to 5, which meets max and ends the lesson. A null reason lets showWellDone pick a
     * random message.
     */
    protected void checkForEnd(String reason) {
        //Am I on the last card? lastCard -> totalCard
        currentCard++;
        //last card: finish the lesson
        if (currentCard >= max) {
            showWellDone(reason);
        }
        //otherwise continue the lesson
        else {
            setQuestion();
        }
    }

    private void showWellDone(String reason) {
        RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.main_layout);

        // The overlay is inflated with no parent and gets full-size layout params before it is
        // added on top of the lesson layout.
        RelativeLayout wellDoneLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.layout_well_done, null, false);

        RelativeLayout wellDoneMainLayout = (RelativeLayout) wellDoneLayout.findViewById(R.id.well_done_main_layout);
        // Blurs a snapshot of the current lesson screen to use as the overlay background.
        Drawable drawable = new BitmapDrawable(getResources(), BlurBuilder.blur(mainLayout));

        wellDoneMainLayout.setBackground(drawable);

        TextView wellDone = (TextView) wellDoneLayout.findViewById(R.id.well_done);
        if (reason != null)
            wellDone.setText(reason);
        else {
            String[] wellDoneText = new String[]{getResources().getString(R.string.well_done), getResources().getString(R.string.good_job), getResources().getString(R.string.great), getResources().getString(R.string.keep_this_up)};
            // Math.random() times 4 falls in [0, 4), so the int cast picks an index from 0 to 3.
            wellDone.setText(wellDoneText[(int) (Math.random() * wellDoneText.length)]);
        }

        wellDoneLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        ArrayList<View> roundViews = new ArrayList<>();
        roundViews.add(wellDoneLayout.findViewById(R.id.round_big_big));
        roundViews.add(wellDoneLayout.findViewById(R.id.round_big));
        roundViews.add(wellDoneLayout.findViewById(R.id.round_normal));
        roundViews.add(wellDoneLayout.findViewById(R.id.round_small));

        mainLayout.addView(wellDoneLayout);


        for (View v : roundViews) {
            // Staggers the four circles by their position in the list, with offsets of 0, 50, 100
            // and 150 ms, and each runs for 500 ms.
            animView(v, 500, 50 * roundViews.indexOf(v));
        }

        playSystemSound(successSoundId);


        Handler handler = new Handler();
        Runnable r = new Runnable() {
            public void run() {
                showInterstitialAd();
            }
        };
        // Waits 800 ms so the celebration can be seen before the ad flow starts.
        handler.postDelayed(r, 800);

    }

    private void showInterstitialAd() {
        // Clearing the intent makes adsClosed call finishLesson instead of starting another
        // activity.
        adsState.setIntent(null);
        adsState.showAd();
    }

    private void animView(View v, int duration, int startOffset) {
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.boolb_anim_01);
        anim.setInterpolator(new OvershootInterpolator());
        anim.setDuration(duration);
        anim.setStartOffset(startOffset);
        v.startAnimation(anim);

    }

    protected abstract void finishLesson();

    protected abstract void setCheckButtonListener();

    /**
     * Order matters here: both buttons are disabled first to block repeated taps, and the next
     * card is shown only after the progress animation ends.
     */
    protected void onClickContinue() {//we get here by clicking "CONTINUE"
        // it is an universal method, but not all actions that it can include should be used.
        enableButtonCheck(false); //disable both buttons while moving to the next card
        enableButtonContinue(false);

        updateDB(questionVerb);//uploading new data in DB

        setMyLogs(currentCard);

        nextList.add(questionVerb);

        // Building a HashSet from the stored list and adding the session's verbs removes
        // duplicates, so a verb already recorded today is not stored twice. The merged set is
        // saved to file right away.
        Set<Verbs> allNextListSet = new HashSet<>(UserData.userData.getTodayWordList(this));
        allNextListSet.addAll(nextList);//userData.getTodayWordList concatenated with nextList
        UserData.userData.setTodayWordList(allNextListSet);
        UserData.saveToFileData(this);

        setProgressBar();
    }


    /**
     * Switches the button's enabled state together with its colours, so a disabled button looks
     * greyed out.
     */
    protected void enableButtonCheck(boolean isTrue) {

        buttonCheck.setEnabled(isTrue);
        if (isTrue) {
            buttonCheck.setTextColor(getResources().getColor(R.color.button_ui_check_text));
            buttonCheck.setBackground(getResources().getDrawable(R.drawable.button_check));
        } else {
            buttonCheck.setTextColor(getResources().getColor(R.color.button_ui_disable_text));
            buttonCheck.setBackground(getResources().getDrawable(R.drawable.background_ui_disable));
        }
    }

    protected void enableButtonContinue(boolean isTrue) {
        buttonContinue.setEnabled(isTrue);

        if (isTrue) {
            buttonContinue.setTextColor(getResources().getColor(R.color.button_ui_continue_text));
            buttonContinue.setBackground(getResources().getDrawable(R.drawable.button_continue));
        } else {
            buttonContinue.setTextColor(getResources().getColor(R.color.button_ui_disable_text));
            buttonContinue.setBackground(getResources().getDrawable(R.drawable.background_ui_disable));
        }
    }

    /**
     * Uses a spaced-repetition step counter to set the next review time and then increments the
     * counter. For example, a count of 0 or less sets both the first repeat date and the next
     * repeat to one minute from now, and the count becomes 1. A count of 3 schedules 8 hours ahead
     * and becomes 4.
     */
    protected void updateDB(Verbs verb) {
        int calc = verb.getRepeatCalc(this, verb.getLinkID());

        Calendar c = Calendar.getInstance();

        if (calc < 1) {
            c.add(Calendar.MINUTE, 1);
            verb.setFirstRepeatDate(this, verb.getLinkID(), c.getTimeInMillis());
        } else if (calc == 1) {
            c.add(Calendar.MINUTE, 1);
        } else if (calc < 3) {
            c.add(Calendar.HOUR, 1);
        } else if (calc == 3) {
            c.add(Calendar.HOUR, 8);
        } else if (calc == 4) {
            c.add(Calendar.DAY_OF_YEAR, 1);
        } else if (calc == 5) {
            c.add(Calendar.DAY_OF_YEAR, 2);
        } else if (calc == 6) {
            c.add(Calendar.DAY_OF_YEAR, 3);
        } else if (calc == 7) {
            c.add(Calendar.DAY_OF_YEAR, 5);
        } else if (calc == 8) {
            c.add(Calendar.DAY_OF_YEAR, 7);
        } else if (calc == 9) {
            c.add(Calendar.DAY_OF_YEAR, 14);
        } else if (calc == 10) {
            // On the eleventh step the mastered date is recorded as now before the 21-day interval
            // is added.
            verb.setMasteredDate(this, verb.getLinkID(), c.getTimeInMillis());
            c.add(Calendar.DAY_OF_YEAR, 21);
        } else {
            // Any count above 10 waits one month.
            c.add(Calendar.MONTH, 1);
        }
        calc = calc + 1;//calculate here = +1

        verb.setRepeatCalc(this, verb.getLinkID(), calc);
        verb.setNextRepeatDate(this, verb.getLinkID(), c.getTimeInMillis());

    }

    /**
     * The local max holds the current card index and shadows the field, which is read as this.max.
     * The bar is scaled by 100 for smoother steps. For example, with 5 cards on index 2, it
     * animates from 200 to 300 out of 500.
     */
    protected void setProgressBar() {
        int max = currentCard;

        progressBar.setMax(this.max * 100);
        ProgressBarAnimation anim = new ProgressBarAnimation(progressBar, max * 100, (max + 1) * 100);//max+1 for example 100 -> 200
        anim.setDuration(ANIM_MAIN_DURATION);
        progressBar.startAnimation(anim);

        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The next card or the end screen appears only after this animation finishes.
                checkForEnd(null);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }


    private void setDefinition() {
        if (UserData.userData.getLang() != null) {
            lang = UserData.userData.getLang().getLangCode();
            definitionCase = 1;
        }

    }


    protected void setRepeatList(Intent intent) {
        // Expects the launching intent to carry an ArrayList of Verbs under the key "repeatList0".
        repeatList = (ArrayList<Verbs>) intent.getSerializableExtra("repeatList0");
    }


    /**
     * Clears the previous card's views before building the new one from repeatList at currentCard.
     * If the index is already past the list, it goes to checkForEnd, where currentCard exceeds max
     * and the lesson ends.
     */
    protected void setQuestion() {
        removeAllViews();

        //cards are left in the list
        if (currentCard < repeatList.size()) {
            //set new qVerb
            questionVerb = repeatList.get(currentCard);

            setQuestionMeaning();//we set the question with the meaning first

            makeQuestion();//we make question in dependence of previous steps

            enableAllViews();
        } else {
            checkForEnd(null);
        }

    }

    protected abstract void setLessonMaxLength();

    protected abstract void setQuestionMeaning();

    protected abstract void makeQuestion();

    protected abstract void enableAllViews();

    protected abstract void removeAllViews();

    protected abstract void setMyLogs();

    protected abstract void setMyLogs(int currentCard);

    /**
     * The view is made visible when the animation starts, so it can stay hidden until its entrance
     * begins.
     */
    protected void animQuestion(View v, int animID) {
        Animation anim;
        anim = AnimationUtils.loadAnimation(this, animID);
        v.startAnimation(anim);

        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                v.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    //animate the view out and hide it
    protected void swipe(View view, int animOutId, long animDuration, long startOffset) {
        Animation anim;
        anim = AnimationUtils.loadAnimation(this, animOutId);
        anim.setDuration(animDuration);
        anim.setStartOffset(startOffset);
        view.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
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

    @Override
    public void onBackPressed() {
        // The blurred waiting screen covers the lesson while the ad flow runs. The stored
        // MainActivity intent is started from adsClosed afterwards.
        waitingScreen(true);
        adsState.setIntent(new Intent(context, MainActivity.class));
        adsState.showAd();
    }

    protected void waitingScreen(boolean on) { // show or hide the blurred waiting screen
        if (on) {//show
            // Blurs mainLayout at the moment of the call. This needs the views stored by
            // initWaitingScreen in onCreate.
            Drawable drawable = new BitmapDrawable(getResources(), BlurBuilder.blur(mainLayout));
            waitingScreen.setBackground(drawable);
            waitingScreen.setVisibility(View.VISIBLE);
        } else {
            waitingScreen.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {

        MyVibrator.vibrate(this, VIBRATOR_TIME_IN_MILES);
        // copy to buffer
        TextView item = (TextView) view;
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setText(item.getText());
        }
        Toast.makeText(this, getResources().getString(R.string.copy_text), Toast.LENGTH_SHORT).show();
    }

    protected abstract void setContentView();
}
