/*
 * Shows a phrase for the user to say, with a button that speaks it aloud and a press-and-hold
 * microphone button that feeds a SpeechRecognizer. buildLayout inflates the views, stores the ones
 * applyState needs and styles them from the ColorTheme. It also wires the recognizer, its intent
 * and a ProgressSync into one TestRepositoryImpl, which SpeechRecognitionListener and
 * SpeechTouchListener share. applyState later recolors the same views for three outcomes, so it
 * must only be called after buildLayout has run. The dialog cannot be cancelled with back.
 */
package app.dialog;

import app.speech.TtsSpeaker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.speech.SpeechRecognizer;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.core.graphics.drawable.DrawableCompat;

import com.veltario.irregularverbs.R;
import com.google.android.material.button.MaterialButton;

import app.migration.ProgressSync;
import app.speech.SpeechRecognitionListener;
import app.speech.ViewAnimations;
import app.main.SoundManager;
import app.store.TestRepositoryImpl;
import app.style.ColorTheme;

/**
 * A BaseDialog implementation that lets the user answer by speaking
 * into the microphone and can play the expected phrase aloud.
 */
public final class SpeechInputDialog extends BaseDialog {

    /**
     * backgroundColor and foregroundColor are color resource ids, used for the buttons and icons
     * and for state 1.
     */
    public final ColorTheme config;
    public final String title;
   /**
    * Set in buildLayout and null before it; applyState dereferences inputField and container
    * without checking.
    */
   public EditText inputField;
   public ImageView iconView2;
    public MaterialButton micButton;
    public LinearLayout container;

    /**
     * Constructs a SpeechInputDialog.
     *
     * @param context The owner activity.
     * @param config  Configuration object containing dialog colors.
     * @param title   The phrase shown in the dialog.
     */
    public SpeechInputDialog(Activity context, ColorTheme config, String title) {
        super(context);
        // The speaker button's TtsSpeaker takes the owner activity, which a Dialog does not set
        // by itself.
        setOwnerActivity(context);
        this.config = config;
        this.title = title;
        setCancelable(false);
    }

    /**
     * State 0 and state 2 use fixed color resources and hide the icon. State 1 uses the theme
     * colors, shows and pulses the icon, plays the lose sound and hides the mic button. Any other
     * value changes nothing.
     */
    public static void applyState(
            SpeechInputDialog dialog,
            int state
    ) {
        switch (state) {
            case 0:
                dialog.inputField.setTextColor(
                        ContextCompat.getColor(dialog.getContext(), 2131034334)
                );
                dialog.inputField.setHintTextColor(
                        ContextCompat.getColor(dialog.getContext(), 2131034336)
                );
                View rootContainer = dialog.container;

                Drawable rootBg = rootContainer.getBackground();
                if (rootBg != null) {
                    // mutate() gives this view its own drawable state, so the tint does not
                    // recolor other views that share the same background resource.
                    rootBg = rootBg.mutate();
                    DrawableCompat.setTint(
                            rootBg,
                                    ContextCompat.getColor(dialog.getContext(), 2131035394)
                    );
                }
                    // Set back without a check; with a null background this leaves the background
                    // empty.
                    rootContainer.setBackground(rootBg);
                ImageView brandIcon = dialog.iconView2;
                    if (brandIcon != null) {
                    brandIcon.setVisibility(View.GONE);
                }
                break;

            case 1:
                dialog.inputField.setTextColor(
                        ContextCompat.getColor(dialog.getContext(), dialog.config.foregroundColor)
                );
                // An alpha of 96 out of 255, about 38 percent opacity, dims the hint relative to
                // the text.
                dialog.inputField.setHintTextColor(
                        ColorUtils.setAlphaComponent(
                                ContextCompat.getColor(dialog.getContext(), dialog.config.foregroundColor),
                                96
                        )
                );

                View containerRoot = dialog.container;
                int newBgColor = ContextCompat.getColor(dialog.getContext(), dialog.config.backgroundColor);
                Drawable rootBackground = containerRoot.getBackground();

                if (rootBackground != null) {
                    rootBackground = rootBackground.mutate();
                    DrawableCompat.setTint(rootBackground, newBgColor);
                }

                containerRoot.setBackground(rootBackground);
                ImageView iconTarget = dialog.iconView2;

                // The icon is animated and the sound played only when the icon view exists.
                if (iconTarget != null) {
                    iconTarget.setVisibility(View.VISIBLE);
                    ViewAnimations.pulse(iconTarget);
                    SoundManager soundManager = SoundManager.getInstance(iconTarget.getContext());
                    soundManager.playSound(soundManager.loseSoundId);
                }

                // Once GONE, the mic button receives no more touches, so no further recognition
                // can start from it.
                View hideMicView = dialog.micButton;
                    if (hideMicView != null) {
                    hideMicView.setVisibility(View.GONE);
                }
                break;

            case 2:
                // Follows the state 0 pattern, but with different fixed colors and a hint dimmed
                // to the same alpha of 96.
                dialog.inputField.setTextColor(
                        ContextCompat.getColor(dialog.getContext(), 2131035285)
                );
                dialog.inputField.setHintTextColor(
                        ColorUtils.setAlphaComponent(
                                ContextCompat.getColor(dialog.getContext(), 2131034322),
                                96
                        )
                );
                View winContainerRoot = dialog.container;
                Drawable winContainerBg = winContainerRoot.getBackground();

                if (winContainerBg != null) {
                    winContainerBg = winContainerBg.mutate();
                    DrawableCompat.setTint(
                            winContainerBg,
                                    ContextCompat.getColor(dialog.getContext(), 2131034325)
                    );
                }
                    winContainerRoot.setBackground(winContainerBg);
                ImageView winIcon = dialog.iconView2;
                    if (winIcon != null) {
                    winIcon.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Builds the layout of the dialog, binding the UI elements from the inflated view
     * and attaching listeners.
     */
    @Override
    public final void buildLayout() {
        // Inflated with a null parent; setContent at the end attaches it to the dialog.
        View rootView = getLayoutInflater().inflate(
                R.layout.dialog_speech_input_style,
                null
        );

        TextView whatToSayTextView = rootView.findViewById(R.id.what_to_say_text_view);
        MaterialButton audioButton = rootView.findViewById(R.id.audio_button);
        ImageView speakerIcon = rootView.findViewById(R.id.speaker);
        this.micButton = rootView.findViewById(R.id.mic_button);
        this.iconView2 = rootView.findViewById(R.id.icon_view2);
        this.container = rootView.findViewById(R.id.container);
        // These four fields must be set before setHintText and applyState use them.
        this.inputField = rootView.findViewById(R.id.input_field);

        // Styling based on config
        audioButton.setBackgroundTintList(
            ContextCompat.getColorStateList(getContext(), config.backgroundColor)
        );
        speakerIcon.setColorFilter(
                ContextCompat.getColor(getContext(), config.foregroundColor)
        );
        // TtsSpeaker gets the owner activity, the speaker icon and the title. ButtonClickListener
        // calls speak() whatever its mode.
        TtsSpeaker tts = new TtsSpeaker(
                getOwnerActivity(),
                speakerIcon,
                title
        );
        audioButton.setOnClickListener(
            new ButtonClickListener(tts, 0)
        );

        micButton.setIconTint(
            ContextCompat.getColorStateList(getContext(), 2131034137)
        );
        whatToSayTextView.setText(title);
        // Called only after inputField is bound, because setHintText writes the hint into it.
        setHintText(R.string.to_answer_on_dialog_box);
        iconView2.setColorFilter(
                ContextCompat.getColor(getContext(), config.foregroundColor)
        );

        Context recognizerContext = getContext();
        // One TestRepositoryImpl carries the phrase, the ProgressSync tied to this dialog, the
        // recognizer and its intent. SpeechTouchListener reads the recognizer and intent back from
        // executor and appContext.
        ProgressSync progressSync = new ProgressSync(this);
        TestRepositoryImpl recognizer = new TestRepositoryImpl();
        recognizer.cache = title;
        recognizer.lock = progressSync;
        SpeechRecognizer speechRecognizer = SpeechRecognizer.createSpeechRecognizer(recognizerContext);
        recognizer.executor = speechRecognizer;
        Intent recognizeIntent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
        recognizer.appContext = recognizeIntent;
        // Free-form recognition restricted to US English, returning at most one result and tagged
        // with this package as the caller.
        recognizeIntent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
        recognizeIntent.putExtra("android.speech.extra.LANGUAGE", "en-US");
        recognizeIntent.putExtra("android.speech.extra.LANGUAGE_PREFERENCE", "en-US");
        recognizeIntent.putExtra("android.speech.extra.ONLY_RETURN_LANGUAGE_PREFERENCE", true);
        recognizeIntent.putExtra("calling_package", recognizerContext.getPackageName());
        recognizeIntent.putExtra("android.speech.extra.MAX_RESULTS", 1);
        // Results go to a SpeechRecognitionListener that receives the same holder.
        speechRecognizer.setRecognitionListener(new SpeechRecognitionListener(recognizer));
        // Recognition is started on press and handled on release by SpeechTouchListener, not by a
        // click listener.
        micButton.setOnTouchListener(
                new SpeechTouchListener(this, recognizer));


        // The header is hidden, so the inflated layout is the only content shown.
        hideHeader();

        setContent(rootView);
    }

    /**
     * Sets the hint for the EditText, shown at a reduced relative size.
     * @param gearRes String resource ID for the hint.
     */
    public final void setHintText(int gearRes) {
        SpannableString spannable = new SpannableString(
                getContext()
                        .getString(gearRes)
        );
        // The span covers the whole string, from 0 to its length, and scales the hint to 75
        // percent of the field's text size.
        spannable.setSpan(
                new RelativeSizeSpan(0.75f),
                0,
                spannable.length(),
                0
        );
        inputField.setHint(spannable);
    }
}
