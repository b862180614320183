/*
 * Inflates a meaning-and-translation panel into a parent layout and fills it from a verb: meaning
 * text, an optional translation, edit buttons that open an edit dialog, and a show-more toggle for
 * long text. The constructor only inflates and attaches the panel; showMeaning and showTranslate
 * must then be called to fill each half. The getters expose the inner views so callers can restyle
 * or hide parts of the panel.
 */
package com.veltario.irregularverbs.utilites;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltario.irregularverbs.R;
import com.veltario.irregularverbs.dialogs.DialogEdit;
import com.veltario.irregularverbs.words.Verbs;

public class MeaningFiller {

    protected Activity context;

    private LinearLayout parentLayout;

    private Verbs word;
    /**
     * Passed unchanged to every DialogEdit opened from this panel.
     */
    private TextView extraTextView;

    private TextView meaningMeaning;
    private LinearLayout meaningLayout;
    private LinearLayout showMoreLayoutMeaning;
    private TextView showMoreTextViewMeaning;
    private ImageView showMoreButtonMeaning;
    private TextView meaningTextView;
    private ImageView editMeaning;
    private ImageView divider;

    private TextView translateTranslate;
    private LinearLayout translationLayout;
    private LinearLayout showMoreLayoutTranslation;
    private TextView showMoreTextViewTranslation;
    private ImageView showMoreButtonTranslation;
    private TextView translationTextView;
    private ImageView editTranslation;


    public MeaningFiller(Activity context, LinearLayout parentLayout, Verbs word, TextView extraTextView) {
        this.context = context;
        this.parentLayout = parentLayout;
        this.word = word;
        this.extraTextView = extraTextView;
        initViews();
    }

    public ImageView getDivider() {
        return divider;
    }

    public TextView getMeaningMeaning() {
        return meaningMeaning;
    }

    public LinearLayout getMeaningLayout() {
        return meaningLayout;
    }

    public LinearLayout getTranslationLayout() {
        return translationLayout;
    }

    public TextView getMeaningTextView() {
        return meaningTextView;
    }

    public TextView getTranslateTranslate() {
        return translateTranslate;
    }

    public TextView getTranslationTextView() {
        return translationTextView;
    }

    public ImageView getEditMeaning() {
        return editMeaning;
    }

    public ImageView getEditTranslation() {
        return editTranslation;
    }


    private void initViews() {
        // Inflated with no root, so the panel takes its layout parameters only when it is added to
        // parentLayout below.
        @SuppressLint({"InflateParams", "SetTextI18n"}) LinearLayout customLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_meaning, null, false);

        meaningMeaning = customLayout.findViewById(R.id.meaning);
        meaningLayout = customLayout.findViewById(R.id.meaning_layout);
        showMoreLayoutMeaning = customLayout.findViewById(R.id.show_more_layout_meaning);
        showMoreTextViewMeaning = customLayout.findViewById(R.id.show_more_meaning);
        showMoreButtonMeaning = customLayout.findViewById(R.id.show_more_button_meaning);
        meaningTextView = customLayout.findViewById(R.id.text_view_meaning);
        editMeaning = customLayout.findViewById(R.id.edit_meaning_button);
        divider = customLayout.findViewById(R.id.divider);

        translateTranslate = customLayout.findViewById(R.id.translation);
        translationLayout = customLayout.findViewById(R.id.translation_layout);
        showMoreLayoutTranslation = customLayout.findViewById(R.id.show_more_layout_translation);
        showMoreTextViewTranslation = customLayout.findViewById(R.id.show_more_translation);
        showMoreButtonTranslation = customLayout.findViewById(R.id.show_more_button_translation);
        translationTextView = customLayout.findViewById(R.id.text_view_translation);
        editTranslation = customLayout.findViewById(R.id.edit_translation_button);

        // Attaching the panel here is what makes it visible in the parent; each call to the
        // constructor adds another panel.
        parentLayout.addView(customLayout);
    }


    /**
     * Always shows the meaning section, even when the verb's meaning is empty.
     */
    public void showMeaning() {
        meaningLayout.setVisibility(View.VISIBLE);

        meaningTextView.setText(word.getMeaning());

        editMeaning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The meaning editor is given 0 and the view to refresh, while the translation
                // editor is given 1.
                new DialogEdit(context, word, 0, meaningTextView, extraTextView);
            }
        });

        // Posted so the count is read after layout; before the view is laid out getLineCount
        // reports 0.
        meaningTextView.post(new Runnable() {
            @Override
            public void run() {
                int lineCount = meaningTextView.getLineCount();
                // Example: a meaning that wraps to 5 lines gets a toggle that switches between 2
                // ellipsized lines and all 5 lines.
                if (lineCount > 2) {
                    setShowMore(showMoreLayoutMeaning, showMoreTextViewMeaning, showMoreButtonMeaning,
                            meaningTextView, word.getMeaning(), lineCount, 2);
                } else {
                    showMoreLayoutMeaning.setVisibility(View.GONE);
                }
            }
        });
    }

    public void showTranslate() {
        // A null or empty translation hides the whole translation section, and no listener or
        // toggle is set up.
        if (word.getTranslation() == null || word.getTranslation().equals("")) {
            translationLayout.setVisibility(View.GONE);
        } else {
            translationLayout.setVisibility(View.VISIBLE);
            translationTextView.setText(word.getTranslation());

            editTranslation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new DialogEdit(context, word, 1, translationTextView, extraTextView);
                }
            });

            translationTextView.post(new Runnable() {
                @Override
                public void run() {
                    // The translation is allowed 2 lines before folding when its edit button is
                    // visible, and 1 line otherwise.
                    int lineMax = 1;
                    if (editTranslation.getVisibility() == View.VISIBLE) {
                        lineMax = 2;
                    }
                    int lineCount = translationTextView.getLineCount();
                    if (lineCount > lineMax) {
                        setShowMore(showMoreLayoutTranslation, showMoreTextViewTranslation, showMoreButtonTranslation,
                                translationTextView, word.getTranslation(), lineCount, lineMax);
                    } else {
                        showMoreLayoutTranslation.setVisibility(View.GONE);
                    }
                }
            });
        }
    }


    // Toggles the text view between its short (ellipsized) and full form
    private void setShowMore(LinearLayout showMoreLayout, TextView showMoreTextView, final ImageView showMoreImageView, final TextView wordTextView,
                             final String fullText, final int maxLinesNumberForFull, final int minLinesNumberForShort) {
        // The toggle's state is read from the label text itself, so the label's first value, set
        // by the layout, decides what the first click does.
        showMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is cleared before the line and ellipsize changes and set again
                // afterwards, in both branches.
                wordTextView.setText("");
                // When the label equals reserve_02, the view collapses to the short,
                // end-ellipsized form and the label and arrow switch to their other state.
                if (context.getResources().getString(R.string.reserve_02).equals(showMoreTextView.getText().toString())) { //short
                    wordTextView.setEllipsize(TextUtils.TruncateAt.END);
                    wordTextView.setLines(minLinesNumberForShort);

                    showMoreTextView.setText(context.getResources().getString(R.string.reserve_01));
                    showMoreImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_dropdown_right));
                } else { //full
                    wordTextView.setEllipsize(null);
                    // Uses the line count measured when the toggle was set up; text edited later
                    // keeps that count.
                    wordTextView.setLines(maxLinesNumberForFull);

                    showMoreTextView.setText(context.getResources().getString(R.string.reserve_02));
                    showMoreImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_dropdown_down));
                }
                wordTextView.setText(fullText);
            }
        });
    }

    /**
     * Returns the same view as getMeaningTextView.
     */
    public TextView getMeaning() {
        return meaningTextView;
    }

    /**
     * Returns the same view as getTranslationTextView.
     */
    public TextView getTranslation() {
        return translationTextView;
    }
}
