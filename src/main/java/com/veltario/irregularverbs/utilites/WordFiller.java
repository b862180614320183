/*
 * Builds the three-column card for one irregular verb (base form, past simple, past participle)
 * inside a caller-supplied container. Each column is coloured, and its speaker button is wired to
 * text-to-speech. Example sentences can be added under each column. The caller creates the filler,
 * sets the flags with the setters, and then calls addLayout. addLayout inflates layout_word,
 * caches its child views in fields, fills them, and, when examples are on, fixes the example
 * area's height after a short delay. Afterwards, tapping a word block shows only that form's
 * examples.
 */
package com.veltario.irregularverbs.utilites;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltario.irregularverbs.R;
import com.veltario.irregularverbs.userData.RewardedData;
import com.veltario.irregularverbs.userData.UserData;
import com.veltario.irregularverbs.words.Verbs;
import com.veltario.irregularverbs.words.WordColours;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * One instance keeps references only to the views it inflated most recently. Calling addLayout
 * again inflates a new copy and repoints every view field at it, while the older copy stays in
 * wordLayout until clearViews is called.
 */
public class WordFiller {

    /**
     * Used to inflate layouts and resolve colours, drawables and strings. It is also handed to
     * MyTextToSpeech and ExampleFiller.
     */
    private Activity context;
    /**
     * Container owned by the caller: addLayout appends to it, and clearViews empties it, including
     * any children this class did not add.
     */
    private LinearLayout wordLayout;

    private LinearLayout mainWordsLayout;

    /**
     * Tappable word blocks. setExamples gives each one a click listener that switches which
     * examples are visible.
     */
    private LinearLayout layoutWordBaseForm;
    private LinearLayout layoutWordPastSimple;
    private LinearLayout layoutWordPastParticiple;

    private ImageView playBaseForm;
    private ImageView playPastSimple;
    private ImageView playPastParticiple;

    private TextView textViewBaseForm;
    private TextView textViewPastSimple;
    private TextView textViewPastParticiple;

    /**
     * Form titles. They take the form's colour and are shown only when showWordForm is true.
     */
    private TextView textViewPartBaseForm;
    private TextView textViewPartPastSimple;
    private TextView textViewPartPastParticiple;

    /**
     * Holder for the three example layouts. setMaxHeight pins its height to the tallest of them so
     * that switching forms does not resize it.
     */
    private RelativeLayout examplesHolderLayout;
    private LinearLayout examplesBaseForm;
    private LinearLayout examplesPastSimple;
    private LinearLayout examplesPastParticiple;

    /**
     * Drawable resource ids, chosen in makeLayout from backgroundCase and then passed to setData.
     */
    int backgroundBaseForm;
    int backgroundPastSimple;
    int backgroundPastParticiple;

    /**
     * These flags are read only while makeLayout runs. Changing them after addLayout does not
     * affect views already built.
     */
    private boolean showWordForm = false;
    private boolean showExamples = false;

    private TextToSpeech textToSpeech;

    // style of the background drawable
    public static final int DRAWABLE_LINE = 0;
    /**
     * Any backgroundCase other than DRAWABLE_CORNER or DRAWABLE_CARD keeps the line drawables
     * chosen first in makeLayout.
     */
    public static final int DRAWABLE_CORNER = 1;
    public static final int DRAWABLE_CARD = 2;

    // the background drawable style by default is set to DRAWABLE_LINE(0)
    private int backgroundCase = DRAWABLE_LINE;

    // for the Dialog
    private Dialog dialogWord;
    /**
     * Verb whose three forms and example lists fill the card. dialogWord above stays null when the
     * four-argument constructor is used, and it is passed to ExampleFiller as-is.
     */
    private Verbs word;

    public WordFiller(Activity context, Dialog dialogWord,
                      LinearLayout wordLayout, Verbs word,
                      TextToSpeech textToSpeech) {
        this.context = context;
        this.wordLayout = wordLayout;
        this.word = word;
        this.textToSpeech = textToSpeech;
        this.dialogWord = dialogWord;
    }

    /**
     * Same as the constructor above, but without a dialog, so dialogWord remains null.
     */
    public WordFiller(Activity context,
                      LinearLayout wordLayout, Verbs word,
                      TextToSpeech textToSpeech) {
        this.context = context;
        this.wordLayout = wordLayout;
        this.word = word;
        this.textToSpeech = textToSpeech;
    }

    /**
     * Inflated with a null root and no attaching. The view is added to wordLayout later, in
     * makeLayout, so every field here must be assigned before setData reads it.
     */
    private LinearLayout initLayouts() {
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_word, null, false);

        // main Layout
        mainWordsLayout = linearLayout.findViewById(R.id.main_words);

        textViewPartBaseForm = linearLayout.findViewById(R.id.part_base_form);
        textViewPartPastSimple = linearLayout.findViewById(R.id.part_past_simple);
        textViewPartPastParticiple = linearLayout.findViewById(R.id.part_past_participle);

        // Layouts for words
        layoutWordBaseForm = linearLayout.findViewById(R.id.ba_base_form);
        layoutWordPastSimple = linearLayout.findViewById(R.id.ba_past_simple);
        layoutWordPastParticiple = linearLayout.findViewById(R.id.ba_past_participle);

        // main TextViews with words
        textViewBaseForm = linearLayout.findViewById(R.id.word_base_form);
        textViewPastSimple = linearLayout.findViewById(R.id.word_past_simple);
        textViewPastParticiple = linearLayout.findViewById(R.id.word_past_participle);

        // play sounds
        playBaseForm = linearLayout.findViewById(R.id.play_sound_button_base_form);
        playPastSimple = linearLayout.findViewById(R.id.play_sound_button_past_simple);
        playPastParticiple = linearLayout.findViewById(R.id.play_sound_button_past_participle);

        // examples
        examplesHolderLayout = linearLayout.findViewById(R.id.examples_holder_layout);

        examplesBaseForm = linearLayout.findViewById(R.id.example_base_form_layout);
        examplesPastSimple = linearLayout.findViewById(R.id.example_past_simple_layout);
        examplesPastParticiple = linearLayout.findViewById(R.id.example_past_participle_layout);

        return linearLayout;
    }

    /**
     * These getters return null until addLayout has run initLayouts.
     */
    public LinearLayout getMainWordsLayout() {
        return mainWordsLayout;
    }

    public LinearLayout getLayoutWordBaseForm() {
        return layoutWordBaseForm;
    }

    public LinearLayout getLayoutWordPastSimple() {
        return layoutWordPastSimple;
    }

    public LinearLayout getLayoutWordPastParticiple() {
        return layoutWordPastParticiple;
    }

    public ImageView getPlayBaseForm() {
        return playBaseForm;
    }

    public ImageView getPlayPastSimple() {
        return playPastSimple;
    }

    public ImageView getPlayPastParticiple() {
        return playPastParticiple;
    }

    public TextView getTextViewBaseForm() {
        return textViewBaseForm;
    }

    public TextView getTextViewPastSimple() {
        return textViewPastSimple;
    }

    public TextView getTextViewPastParticiple() {
        return textViewPastParticiple;
    }


    public LinearLayout getExamplesBaseForm() {
        return examplesBaseForm;
    }

    public LinearLayout getExamplesPastSimple() {
        return examplesPastSimple;
    }

    public LinearLayout getExamplesPastParticiple() {
        return examplesPastParticiple;
    }

    /**
     * Must be called before addLayout to take effect.
     */
    public void setShowWordForm(boolean showWordForm) {
        this.showWordForm = showWordForm;
    }

    public void setShowExamples(boolean showExamples) {
        this.showExamples = showExamples;
    }

    /**
     * Expects DRAWABLE_LINE, DRAWABLE_CORNER or DRAWABLE_CARD. Other values behave like
     * DRAWABLE_LINE.
     */
    public void setBackgroundCase(int backgroundCase) {
        this.backgroundCase = backgroundCase;
    }

    /**
     * add layout and fill the data
     */
    public void addLayout() {
        // Each call appends one more card to wordLayout. Call clearViews first to replace the card
        // rather than add to it.
        makeLayout();
    }

    public void clearViews() {
        wordLayout.removeAllViews();
    }

    private void makeLayout() {
        // Inflation and attachment come first because every later step writes into the fields that
        // initLayouts assigns.
        wordLayout.addView(initLayouts());

        backgroundBaseForm = WordColours.BASE_FORM.getBackgroundDrawableLine();
        backgroundPastSimple = WordColours.PAST_SIMPLE.getBackgroundDrawableLine();
        backgroundPastParticiple = WordColours.PAST_PARTICIPLE.getBackgroundDrawableLine();

        // Overrides the default line backgrounds. For example, DRAWABLE_CARD (2) skips the first
        // branch and takes the card-view drawables of all three forms.
        if (backgroundCase == DRAWABLE_CORNER) {
            backgroundBaseForm = WordColours.BASE_FORM.getBackgroundDrawableCornersTop();
            backgroundPastSimple = WordColours.PAST_SIMPLE.getBackgroundDrawableCornersTop();
            backgroundPastParticiple = WordColours.PAST_PARTICIPLE.getBackgroundDrawableCornersTop();
        } else if (backgroundCase == DRAWABLE_CARD) {
            backgroundBaseForm = WordColours.BASE_FORM.getBackgroundDrawableCardView();
            backgroundPastSimple = WordColours.PAST_SIMPLE.getBackgroundDrawableCardView();
            backgroundPastParticiple = WordColours.PAST_PARTICIPLE.getBackgroundDrawableCardView();
        }

        setData(textViewPartBaseForm, context.getResources().getString(R.string.base_form),
                textViewBaseForm, word.getWordBaseForm(),
                WordColours.BASE_FORM.getWordColor(),
                layoutWordBaseForm, backgroundBaseForm,
                playBaseForm, WordColours.BASE_FORM.getTintColor());

        setData(textViewPartPastSimple, context.getResources().getString(R.string.past_simple),
                textViewPastSimple, word.getWordPastSimple(),
                WordColours.PAST_SIMPLE.getWordColor(),
                layoutWordPastSimple, backgroundPastSimple,
                playPastSimple, WordColours.PAST_SIMPLE.getTintColor());

        setData(textViewPartPastParticiple, context.getResources().getString(R.string.past_participle),
                textViewPastParticiple, word.getWordPastParticiple(),
                WordColours.PAST_PARTICIPLE.getWordColor(),
                layoutWordPastParticiple, backgroundPastParticiple,
                playPastParticiple, WordColours.PAST_PARTICIPLE.getTintColor());

        // Deferred until after layout, because the title texts set just above have not been
        // measured yet.
        checkPartLines();

        // EXAMPLES
        if (showExamples) {
            // A fresh list is made for each card built with examples, so the getter sees only the
            // latest card's example text views. Without examples the list is never created and
            // stays null.
            textViewsForClipboard = new ArrayList<>();

            // Only base form examples start VISIBLE. The other two are INVISIBLE rather than GONE,
            // so they still take part in layout and get a real height for setMaxHeight to read.
            setExamples(layoutWordBaseForm, examplesBaseForm,
                    R.drawable.background_base_form_corners_bottom,
                    word.getExamplesBaseForm(),
                    WordColours.BASE_FORM, View.VISIBLE);

            setExamples(layoutWordPastSimple, examplesPastSimple,
                    R.drawable.background_past_simple_corners_bottom,
                    word.getExamplesPastSimple(),
                    WordColours.PAST_SIMPLE, View.INVISIBLE);

            setExamples(layoutWordPastParticiple, examplesPastParticiple,
                    R.drawable.background_past_participle_corners_bottom,
                    word.getExamplesPastParticiple(),
                    WordColours.PAST_PARTICIPLE, View.INVISIBLE);

            // The delay gives the layout pass time to measure the example layouts. If getHeight is
            // read before a layout has happened, it returns 0 and the holder would be sized too
            // small. The Handler posts to the looper of the thread that calls addLayout.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Actions to do after 200 milliseconds
                    setMaxHeight();
                }
            }, 200);
        }
    }

    /**
     * fills the form title, the word, its colours, background and the play button
     */
    private void setData(TextView partTextView, final String textViewPart,
                         final TextView mainTextView, final String text, final int color,
                         final LinearLayout linearLayout, int backgroundDrawableCornersTop,
                         final ImageView imageView, int tintColor) {
        // TextViews with word forms
        partTextView.setText(textViewPart);
        // color is a colour resource id resolved here. The same id colours both the title and the
        // word.
        partTextView.setTextColor(context.getResources().getColor(color));
        // GONE rather than INVISIBLE, so a hidden title takes no space in the column.
        if (showWordForm) {
            partTextView.setVisibility(View.VISIBLE);
        } else {
            partTextView.setVisibility(View.GONE);
        }

        // word forms
        mainTextView.setText(text);
        mainTextView.setTextColor(context.getResources().getColor((color)));

        // layouts for words
        linearLayout.setBackground(context.getResources().getDrawable(backgroundDrawableCornersTop));

        // set TV2Speech
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener captures this column's text, so each button speaks its own form.
                MyTextToSpeech.speech(context, textToSpeech, text, null);
            }
        });
    }

    /**
     * Inflates one example row per non-empty entry, picking the row layout by colour and falling
     * back to the base form layout. It then styles the example container and wires the word
     * block's tap handling.
     */
    private void setExamples(LinearLayout mainLayout, final LinearLayout examplesLayout,
                             int backgroundDrawableCornersBottom,
                             ArrayList<String> examples, WordColours colour,
                             final int condition) {
        // SETTING EXAMPLES
        boolean isBlur = false;
        // Marks which blurred row is passed isNull = true: position 3 when there are exactly 5
        // examples, otherwise position 2. With 5 examples and blur needed, rows 2, 3 and 4 are
        // blurred and row 3 is flagged.
        int nullIndex;
        boolean isNull = false;

        if (examples.size() == 5) {
            nullIndex = 3;
        } else {
            nullIndex = 2;
        }

        // Null or empty entries are skipped, but i still counts them. Blur (i > 1), nullIndex and
        // the last-row flag therefore follow list positions, not the number of rows shown. If the
        // final entry is empty, no row is marked last.
        for (int i = 0; i < examples.size(); i++) {
            if (examples.get(i) != null && !examples.get(i).equals("")) {
                RelativeLayout relativeLayout;

                LayoutInflater inflater = LayoutInflater.from(context);
                if (colour == WordColours.BASE_FORM) {
                    relativeLayout = (RelativeLayout)
                            inflater.inflate(R.layout.layout_example_base_form, null, false);
                } else if (colour == WordColours.PAST_SIMPLE) {
                    relativeLayout = (RelativeLayout)
                            inflater.inflate(R.layout.layout_example_past_simple, null, false);
                } else if (colour == WordColours.PAST_PARTICIPLE) {
                    relativeLayout = (RelativeLayout)
                            inflater.inflate(R.layout.layout_example_past_participle, null, false);
                } else {
                    relativeLayout = (RelativeLayout)
                            inflater.inflate(R.layout.layout_example_base_form, null, false);
                }

                // Positions 0 and 1 are never blurred. Once a row is blurred, isBlur is never
                // reset, so later rows in the same list are blurred too.
                if (i > 1 && isBlurNeeded()) {
                    // the first and the second - no blur
                    if (i == nullIndex) {
                        isNull = true;
                    } else {
                        isNull = false;
                    }
                    isBlur = true;
                }

                ExampleFiller exampleFiller;

                exampleFiller = new ExampleFiller(
                        context, dialogWord, relativeLayout,
                        examples.get(i), i == examples.size() - 1,
                        word, colour, textToSpeech, isBlur, isNull
                );

                // Depends on the list created in makeLayout, which is the only place setExamples
                // is called from.
                textViewsForClipboard.add(exampleFiller.getExampleTextView());

                examplesLayout.addView(relativeLayout);
            }
        }

        // Bottom-corner background so the example block joins the top-corner word block above it.
        examplesLayout.setBackground(context.getResources().getDrawable(backgroundDrawableCornersBottom));
        examplesLayout.setVisibility(condition);

        // on click show only the examples of the clicked word form
        final LinearLayout wordLayout = mainLayout;
        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (wordLayout == layoutWordBaseForm) {
                    examplesBaseForm.setVisibility(View.VISIBLE);
                    examplesPastSimple.setVisibility(View.GONE);
                    examplesPastParticiple.setVisibility(View.GONE);
                } else if (wordLayout == layoutWordPastSimple) {
                    examplesBaseForm.setVisibility(View.GONE);
                    examplesPastSimple.setVisibility(View.VISIBLE);
                    examplesPastParticiple.setVisibility(View.GONE);
                } else if (wordLayout == layoutWordPastParticiple) {
                    examplesBaseForm.setVisibility(View.GONE);
                    examplesPastSimple.setVisibility(View.GONE);
                    examplesPastParticiple.setVisibility(View.VISIBLE);
                }
            }
        });

    }


    /**
     * check the condition for the word's examples to be blurred
     */
    private boolean isBlurNeeded() {
        // Blur applies only when all three checks fail: the examples purchase, premium, and the
        // rewarded unlock. Any one of them being true removes the blur.
        return !UserData.userData.isExamples(context)
                && !UserData.userData.isPremium(context)
                && !RewardedData.isExamplesUnlocked(context);
    }

    /**
     * check if the part texts make more than 1 line
     */
    private void checkPartLines() {
        // post runs after the view has been laid out, so getLineCount reflects real wrapping. Only
        // the past participle title is measured. If it wraps, the other two titles are split onto
        // two lines as well.
        textViewPartPastParticiple.post(new Runnable() {
            @Override
            public void run() {
                if (textViewPartPastParticiple.getLineCount() > 1) {
                    textViewPartBaseForm.setText(divideLines(context.getResources().getString(R.string.base_form)));
                    textViewPartPastSimple.setText(divideLines(context.getResources().getString(R.string.past_simple)));
                }
            }
        });
    }

    /**
     * moves everything after the first word of a part title to the second line
     */
    private String divideLines(String partTitle) {
        // Splits on single spaces and puts a newline after the first word. For example, "Past
        // Simple" becomes "Past\nSimple", "A B C" becomes "A\nB C", and a one-word title is
        // returned unchanged.
        ArrayList<String> stringArrayList = new ArrayList<>(Arrays.asList(partTitle.split(" ")));

        if (stringArrayList.size() <= 1) {
            return partTitle;
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(stringArrayList.get(0)).append("\n");

            // For two words this appends the second one. For three or more, the loop rejoins the
            // remaining words with single spaces. Both branches give the same result shape.
            if (stringArrayList.size() <= 2) {
                stringBuilder.append(stringArrayList.get(stringArrayList.size() - 1));
            } else {
                for (int i = 1; i < stringArrayList.size(); i++) {
                    stringBuilder.append(stringArrayList.get(i));
                    if (i < stringArrayList.size() - 1) {
                        stringBuilder.append(" ");
                    }
                }
            }

            return stringBuilder.toString();
        }
    }


    /**
     * Passing true colours the base form block and greys the other two with NEUTRAL. Passing false
     * inverts that. setPastSimple and setPastParticiple below follow the same pattern for their
     * own form.
     */
    private void setBaseForm(boolean bool) {
        setColors(WordColours.BASE_FORM, layoutWordBaseForm, textViewBaseForm, textViewPartBaseForm,
                bool);
        setColors(WordColours.PAST_SIMPLE, layoutWordPastSimple, textViewPastSimple, textViewPartPastSimple,
                !bool);
        setColors(WordColours.PAST_PARTICIPLE, layoutWordPastParticiple, textViewPastParticiple, textViewPartPastParticiple,
                !bool);
    }

    private void setPastSimple(boolean bool) {
        setColors(WordColours.BASE_FORM, layoutWordBaseForm, textViewBaseForm, textViewPartBaseForm,
                !bool);
        setColors(WordColours.PAST_SIMPLE, layoutWordPastSimple, textViewPastSimple, textViewPartPastSimple,
                bool);
        setColors(WordColours.PAST_PARTICIPLE, layoutWordPastParticiple, textViewPastParticiple, textViewPartPastParticiple,
                !bool);
    }

    private void setPastParticiple(boolean bool) {
        setColors(WordColours.BASE_FORM, layoutWordBaseForm, textViewBaseForm, textViewPartBaseForm,
                !bool);
        setColors(WordColours.PAST_SIMPLE, layoutWordPastSimple, textViewPastSimple, textViewPartPastSimple,
                !bool);
        setColors(WordColours.PAST_PARTICIPLE, layoutWordPastParticiple, textViewPastParticiple, textViewPartPastParticiple,
                bool);
    }

    /**
     * setColor true applies the form's own top-corner background and word colour to the block,
     * word and title. false applies the NEUTRAL ones.
     */
    private void setColors(WordColours colour, LinearLayout layout,
                           TextView wordTextView, TextView partTextView,
                           boolean setColor) {
        if (setColor) {
            layout.
                    setBackground(context.getResources().getDrawable(colour.getBackgroundDrawableCornersTop()));
            wordTextView.setTextColor(context.getResources().getColor(colour.getWordColor()));
            partTextView.setTextColor(context.getResources().getColor(colour.getWordColor()));
        } else {
            layout.setBackground(context.getResources().getDrawable(WordColours.NEUTRAL.getBackgroundDrawableCornersTop()));
            wordTextView.setTextColor(context.getResources().getColor(WordColours.NEUTRAL.getWordColor()));
            partTextView.setTextColor(context.getResources().getColor(WordColours.NEUTRAL.getWordColor()));
        }
    }

    /**
     * Makes a relative layout (which contains all 3 layouts with examples) fit the longest one among them
     */
    private void setMaxHeight() {
        // Takes the largest of the three measured heights. For example, heights of 120, 300 and
        // 180 pixels give a holder height of 300. The holder then keeps that fixed height while
        // forms are switched.
        ViewGroup.LayoutParams layoutParams = examplesHolderLayout.getLayoutParams();
        ArrayList<Integer> arrayList = new ArrayList<>
                (Arrays.asList(
                        examplesBaseForm.getHeight(),
                        examplesPastSimple.getHeight(),
                        examplesPastParticiple.getHeight()
                ));
        layoutParams.height = Collections.max(arrayList);
        examplesHolderLayout.setLayoutParams(layoutParams);

        // show only the base form examples
        examplesBaseForm.setVisibility(View.VISIBLE);
        examplesPastSimple.setVisibility(View.GONE);
        examplesPastParticiple.setVisibility(View.GONE);
    }

    // for holding the text views for the clipboard
    private ArrayList<TextView> textViewsForClipboard;

    /**
     * Returns null when the card was built without examples, or before addLayout has run.
     */
    public ArrayList<TextView> getTextViewsForClipboard() {
        return textViewsForClipboard;
    }
}
