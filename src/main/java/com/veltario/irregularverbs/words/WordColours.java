/*
 * Bundles, for each word form and a neutral state, the Android resource ids used to style it:
 * three text colours, five background drawables, a button drawable, a tint colour and a background
 * colour. The values are R.color and R.drawable ids, not resolved colours, so callers must resolve
 * them through Android resources before use. Each getter returns one id unchanged, and the
 * constructor stores the ids in argument order.
 */
package com.veltario.irregularverbs.words;

import com.veltario.irregularverbs.R;

public enum WordColours {
    /**
     * NEUTRAL reuses the line drawable as its card-view background and uses one secondary colour
     * for meanings and examples.
     */
    NEUTRAL(R.color.colorPrimaryTextNeutral,
            R.color.colorSecondaryTextNeutral,
            R.color.colorSecondaryTextNeutral,
            R.drawable.background_neutral_line,
            R.drawable.background_neutral_line,
            R.drawable.background_neutral_corners,
            R.drawable.background_neutral_corners_top,
            R.drawable.background_neutral_corners_bottom,
            R.drawable.button_neutral,
            R.color.colorPrimaryTextNeutral,
            R.color.colorBackgroundNeutral),
    BASE_FORM(R.color.colorPrimaryTextBaseForm,
            R.color.colorSecondaryTextBaseForm,
            R.color.colorSecondaryTextBaseForm,
            R.drawable.background_base_form_line,
            R.drawable.background_base_form_card_view,
            R.drawable.background_base_form_corners,
            R.drawable.background_base_form_corners_top,
            R.drawable.background_base_form_corners_bottom,
            R.drawable.button_base_form,
            R.color.colorPrimaryTextBaseForm,
            R.color.colorBackgroundBaseForm),
    /**
     * Here the meaning colour is the primary past-simple text colour, while the other three
     * constants pass a secondary colour in this slot.
     */
    PAST_SIMPLE(R.color.colorPrimaryTextPastSimple,
            R.color.colorPrimaryTextPastSimple,
            R.color.colorSecondaryTextPastSimple,
            R.drawable.background_past_simple_line,
            R.drawable.background_past_simple_card_view,
            R.drawable.background_past_simple_corners,
            R.drawable.background_past_simple_corners_top,
            R.drawable.background_past_simple_corners_bottom,
            R.drawable.button_past_simple,
            R.color.colorPrimaryTextPastSimple,
            R.color.colorBackgroundPastSimple),
    PAST_PARTICIPLE(R.color.colorPrimaryTextPastParticiple,
            R.color.colorSecondaryTextPastParticiple,
            R.color.colorSecondaryTextPastParticiple,
            R.drawable.background_past_participle_line,
            R.drawable.background_past_participle_card_view,
            R.drawable.background_past_participle_corners,
            R.drawable.background_past_participle_corners_top,
            R.drawable.background_past_participle_corners_bottom,
            R.drawable.button_past_participle,
            R.color.colorPrimaryTextPastParticiple,
            R.color.colorBackgroundPastParticiple);

    /**
     * In every constant the word colour and the tint colour hold the same primary-text id.
     */
    private int wordColor;
    private int meaningColor;
    private int exampleColor;
    private int backgroundDrawableLine;
    private int backgroundDrawableCardView;
    private int backgroundDrawableCorners;
    private int backgroundDrawableCornersTop;
    /**
     * Filled from the corners_bottom drawable in each constant.
     */
    private int backgroundDrawableExample;
    private int backgroundButton;
    private int tintColor;
    private int backgroundColor;

    /**
     * Argument order must match the constant lists above, since every parameter is an int and a
     * swap would not be caught at compile time.
     */
    WordColours(int wordColor, int meaningColor, int exampleColor, int backgroundDrawableLine,
                int backgroundDrawableCardView,
                int backgroundDrawableCorners, int backgroundDrawableCornersTop,
                int backgroundDrawableExample, int backgroundButton,
                int tintColor,
                int backgroundColor) {
        this.wordColor = wordColor;
        this.meaningColor = meaningColor;
        this.exampleColor = exampleColor;
        this.backgroundDrawableLine = backgroundDrawableLine;
        this.backgroundDrawableCardView = backgroundDrawableCardView;
        this.backgroundDrawableCorners = backgroundDrawableCorners;
        this.backgroundDrawableCornersTop = backgroundDrawableCornersTop;
        this.backgroundDrawableExample = backgroundDrawableExample;
        this.backgroundButton = backgroundButton;
        this.tintColor = tintColor;
        this.backgroundColor = backgroundColor;
    }

    public int getWordColor() {
        return wordColor;
    }

    public int getMeaningColor() {
        return meaningColor;
    }

    public int getExampleColor() {
        return exampleColor;
    }

    public int getBackgroundDrawableLine() {
        return backgroundDrawableLine;
    }

    public int getBackgroundDrawableCardView() {
        return backgroundDrawableCardView;
    }

    public int getBackgroundDrawableCorners() {
        return backgroundDrawableCorners;
    }

    public int getBackgroundDrawableCornersTop() {
        return backgroundDrawableCornersTop;
    }

    public int getBackgroundDrawableExample() {
        return backgroundDrawableExample;
    }

    public int getBackgroundButton() {
        return backgroundButton;
    }

    public int getTintColor() {
        return tintColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }
}
