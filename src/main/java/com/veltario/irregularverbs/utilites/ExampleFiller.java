/*
 * Fills one example-sentence row of a word dialog: the sentence appears with the chosen verb form
 * highlighted, a speaker button reads it aloud, and a pronunciation checker is attached to its
 * icon. The constructor binds the row's views and at once runs doAction, so the layout passed in
 * must already hold every looked-up id. When blurring is on, two delayed tasks swap the row's
 * content for a blurred background and, if allowed, show an unlock button that opens a
 * rewarded-unlock dialog.
 */
package com.veltario.irregularverbs.utilites;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltario.irregularverbs.R;
import com.veltario.irregularverbs.dialogs.DialogUnlockFeature;
import com.veltario.irregularverbs.userData.UserData;
import com.veltario.irregularverbs.words.Verbs;
import com.veltario.irregularverbs.words.WordColours;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class ExampleFiller {

    private Activity context;
    private RelativeLayout layout;
    /**
     * When true, doAction schedules the blur and hide tasks; showUnlockButton is only consulted
     * inside that blur task.
     */
    private boolean isBlurring;
    private boolean showUnlockButton;
    private Button buttonUnlock;

    private Dialog dialogWord;
    private LinearLayout blurLayout;

    private ImageView playSoundButton;
    private TextView exampleTextView;
    private ImageView checkPronunciationIcon;
    private ImageView divider;

    private String exampleText;
    private boolean divideExamples;
    private Verbs word;
    private WordColours wordPart;
    private TextToSpeech textToSpeech;


    public ExampleFiller(Activity context, Dialog dialogWord, RelativeLayout layout, String exampleText,
                         boolean divideExamples, Verbs word, WordColours wordPart,
                         TextToSpeech textToSpeech, boolean isBlurring, boolean showUnlockButton) {
        this.context = context;
        this.dialogWord = dialogWord;
        this.layout = layout;
        this.exampleText = exampleText;
        this.divideExamples = divideExamples;
        this.word = word;
        this.wordPart = wordPart;
        this.textToSpeech = textToSpeech;
        this.isBlurring = isBlurring;
        this.showUnlockButton = showUnlockButton;
        initViews();
        doAction();
    }

    private void initViews() {
        playSoundButton = layout.findViewById(R.id.play_sound_button);
        exampleTextView = layout.findViewById(R.id.example);
        checkPronunciationIcon = layout.findViewById(R.id.pronunciation_button);
        divider = layout.findViewById(R.id.devider);
        blurLayout = layout.findViewById(R.id.blur_layout);
        buttonUnlock = layout.findViewById(R.id.button_unlock);
    }

    /**
     * Picks the verb form that matches wordPart, highlights it inside exampleText, wires the speak
     * and pronunciation controls, then optionally schedules the blur.
     */
    public void doAction() {
        // Stays empty when wordPart is none of the three forms handled below, and that empty
        // string is still passed on to getSpannableWord.
        String forms="";
        if(wordPart==WordColours.BASE_FORM){
            forms=word.getWordBaseForm();
        }else if(wordPart==WordColours.PAST_SIMPLE){
            forms=word.getWordPastSimple();
        }else if(wordPart==WordColours.PAST_PARTICIPLE){
            forms=word.getWordPastParticiple();
        }
        // getWordColor supplies a colour resource id, which getSpannableWord resolves through the
        // activity's resources.
        exampleTextView.setText(getSpannableWord(exampleText, forms, wordPart.getWordColor()));

        // Only hides the divider; when divideExamples is false its visibility is left as the
        // layout defines it.
        if (divideExamples) {
            divider.setVisibility(View.GONE);
        }

        playSoundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Speaks the plain exampleText, not the styled text shown in the view.
                MyTextToSpeech.speech(context, textToSpeech, exampleText,null);
            }
        });

        new CheckPronunciation(context, textToSpeech, checkPronunciationIcon,
                word, wordPart,  exampleText).setActions();

        if (isBlurring) {
            // new Handler() binds to the looper of the calling thread, so doAction must run on a
            // thread that has one, such as the UI thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // If blurring throws IllegalArgumentException, the whole row is hidden
                        // rather than left showing unblurred content.
                        blurLayout.setBackground(new BitmapDrawable(context.getResources(), BlurBuilder.blur(blurLayout)));
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                        layout.setVisibility(View.GONE);
                    }
                    // The unlock button is made visible only here, after the blur, and is set
                    // INVISIBLE instead of GONE otherwise, so it keeps its space in the layout.
                    if (showUnlockButton) {
                        buttonUnlock.setVisibility(View.VISIBLE);
                        buttonUnlock.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showRewarded();
                            }
                        });
                    }else{
                        buttonUnlock.setVisibility(View.INVISIBLE);
                    }
                }
            }, 100);

            // Posted with a longer delay (200 ms against 100 ms) on the same looper, so it runs
            // after the blur task and hides the text and controls, leaving the blurred background
            // in view.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exampleTextView.setVisibility(View.INVISIBLE);
                    checkPronunciationIcon.setVisibility(View.INVISIBLE);
                    divider.setVisibility(View.INVISIBLE);
                    playSoundButton.setVisibility(View.INVISIBLE);
                }
            }, 200);
        }
    }


    private void showRewarded() {
        // Ads are offered only when the user has not got the no-ads option; connectivity, the
        // feature key "examples" and the parent dialog are also handed to the unlock dialog.
        DialogUnlockFeature dialogUnlockFeature = new DialogUnlockFeature(
                context, !UserData.userData.isNoAds(context), isOnline(),"examples", dialogWord);
        dialogUnlockFeature.show();
    }


    /**
     * Returns false when the connectivity service or the active network is missing, otherwise
     * whether that network is connected or connecting.
     */
    private boolean isOnline() {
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

    /**
     * Get spannable word - highlighted word, enlarged, bold and underlined
     */
    private Spannable getSpannableWord(String sentence, String word, int colour) {
        // The sentence and word are recorded as crash keys before matching, so a crash inside
        // WordFinder is reported together with the input that caused it.
        FirebaseCrashlytics.getInstance().setCustomKey("ExampleFiller.getSpannableWord_sentence", sentence);
        FirebaseCrashlytics.getInstance().setCustomKey("ExampleFiller.getSpannableWord_word", word);
        WordFinder wordFinder = new WordFinder(sentence, word);
        wordFinder.findTheWord();
        Spannable spannableWord = new SpannableString(sentence);
        // Without a match the sentence is returned with no styling at all.
        if (wordFinder.isMatch()) {
            // All four spans share the same start and finish offsets from WordFinder, so only the
            // matched word is enlarged by 5%, made bold, coloured and underlined.
            spannableWord.setSpan(new RelativeSizeSpan(1.05f), wordFinder.getStart(), wordFinder.getFinish(), 0);
            spannableWord.setSpan(new StyleSpan(Typeface.BOLD), wordFinder.getStart(), wordFinder.getFinish(), 0);
            spannableWord.setSpan(new ForegroundColorSpan(context.getResources().getColor(colour)), wordFinder.getStart(), wordFinder.getFinish(), 0);
            spannableWord.setSpan(new UnderlineSpan(), wordFinder.getStart(), wordFinder.getFinish(), 0);
        }
        return spannableWord;
    }

    /**
     * Exposes the bound example view so callers can restyle or measure it after construction.
     */
    public TextView getExampleTextView(){
        return exampleTextView;
    }

}
