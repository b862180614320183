/*
 * Prepares a dialog describing one verb as soon as it is constructed. The constructor stores the
 * verb and options, then construct() gets analytics, builds a sound pool only when sound effects
 * are on, replaces the passed TextToSpeech with the one from MyTextToSpeech, and calls
 * showDialog(). showDialog() fills the meaning section at once, then builds the word section about
 * 100 ms later on a Handler while a progress bar spins. Every text view it registers for the
 * context menu copies its text through MyDialog.onCreateContextMenu. The sound pool is released
 * when the dialog is dismissed.
 */
package com.veltario.irregularverbs.dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veltario.irregularverbs.R;
import com.veltario.irregularverbs.userData.UserData;
import com.veltario.irregularverbs.utilites.MeaningFiller;
import com.veltario.irregularverbs.utilites.MyTextToSpeech;
import com.veltario.irregularverbs.utilites.WordFiller;
import com.veltario.irregularverbs.words.Verbs;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

public class DialogWord extends MyDialog {

    private FirebaseAnalytics mFirebaseAnalytics;

    private Button closeButton;

    private SoundPool soundPool;
    /**
     * Hold the ids returned by SoundPool.load; they keep their starting value of 1 when sound
     * effects are off or loading throws.
     */
    private int typingSoundId = 1;
    private int smsSoundId = 1;

    /**
     * Null until the delayed runnable in showDialog() runs, since only WordFiller knows which
     * views can be copied.
     */
    private ArrayList<TextView> textViewsForClipboard;

    private Verbs word;

    // 1 - the translation is shown as well
    private int definitionCase;

    /**
     * The constructor argument is overwritten in construct() by MyTextToSpeech.getTextToSpeech, so
     * WordFiller receives that instance, not the one the caller passed.
     */
    private TextToSpeech textToSpeech;

    /**
     * Passed straight through to MeaningFiller.
     */
    private TextView extraTextView;

    public DialogWord(Activity context, Verbs word, int definitionCase, TextToSpeech textToSpeech,
                      TextView extraTextView) {
        super(context);

        this.word = word;
        this.definitionCase = definitionCase;
        this.textToSpeech = textToSpeech;
        this.extraTextView = extraTextView;

        // Called last so word, definitionCase and the other fields are set before showDialog()
        // reads them; the dialog is laid out here but still needs show() to appear.
        construct(context);
    }

    private void construct(Activity context) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);

        // When sound effects are off, soundPool stays null, which the dismiss listener checks
        // before releasing.
        if (UserData.userData.isSoundEffects(context)) {
            setSoundPool();
            setSystemSound();
        }

        textToSpeech = MyTextToSpeech.getTextToSpeech(context);

        showDialog();
    }

    private void setSoundPool() {
        // SoundPool.Builder exists from API 21; older devices use the older constructor with the
        // same limit of 6 streams on the music stream.
        if (Build.VERSION.SDK_INT >= 21) {
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();
            soundPool = new SoundPool.Builder()
                    .setMaxStreams(6)
                    .setAudioAttributes(audioAttributes)
                    .build();
        } else { // before LOLLIPOP
            soundPool = new SoundPool(6, AudioManager.STREAM_MUSIC, 0);
        }
    }

    private void setSystemSound() {
        // A failed load is only logged, so the dialog still opens and the ids keep their defaults.
        try {
            typingSoundId = soundPool.load(context, R.raw.app_tone_facebook_typing_text, 1);
            smsSoundId = soundPool.load(context, R.raw.app_tone_facebook_chat_01, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void setContentView() {
        dialog.setContentView(R.layout.dialog_word);
    }

    @Override
    protected void showDialog() {
        // The base call requests no title and sets the layout; the findViewById lookups below
        // depend on that layout being in place.
        super.showDialog();

        final LinearLayout meaningLayout = dialog.findViewById(R.id.meaning_layout);
        MeaningFiller meaningFiller = new MeaningFiller(context, meaningLayout, word, extraTextView);
        meaningFiller.showMeaning();
        registerForContextMenu(meaningFiller.getMeaning());
        // definitionCase 1 adds the translation and registers it for copying; any other value
        // hides both the divider and the translation layout.
        if (definitionCase == 1) {
            meaningFiller.showTranslate();
            registerForContextMenu(meaningFiller.getTranslation());
        } else {
            meaningFiller.getDivider().setVisibility(View.GONE);
            meaningFiller.getTranslationLayout().setVisibility(View.GONE);
        }

        final ProgressBar progressBar = dialog.findViewById(R.id.waiting_progress);
        progressBar.setVisibility(View.VISIBLE);

        // Handler() binds to the calling thread's Looper, so the runnable runs on this same thread
        // after about 100 ms, letting the progress bar appear before the word layout is built.
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            public void run() {
                LinearLayout wordLayout = dialog.findViewById(R.id.word_layout);
                WordFiller wordFiller = new WordFiller(context, dialog,
                        wordLayout, word, textToSpeech);
                wordFiller.setShowWordForm(true);
                wordFiller.setShowExamples(true);
                wordFiller.setBackgroundCase(1);
                wordFiller.addLayout();

                // Registration for copying has to wait until here, because the copyable views only
                // exist after addLayout().
                textViewsForClipboard = wordFiller.getTextViewsForClipboard();
                for (TextView textView : textViewsForClipboard) {
                    registerForContextMenu(textView);
                }

                progressBar.setVisibility(View.GONE);
            }
        };
        handler.postDelayed(runnable, 100);

        closeButton = dialog.findViewById(R.id.close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        // cancel() also leads to dismiss, so the close button, back press and outside touch all
        // free the pool; setting it to null stops a second dismiss from releasing it again.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (soundPool != null) {
                    soundPool.release();
                    soundPool = null;
                }
            }
        });
    }
}
