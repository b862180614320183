package app.model;

import app.practice.VerbTense;

/**
 * One row of a verb's three-form table: the form's name and text, the visibility of its marker,
 * the text colour and the row's background with its tint.
 */
public final class ExampleLine {
    public final String label;
    public final String text;
    public final VerbTense tense;
    public final int markerVisibility;
    public final int textColorRes;
    public final int backgroundRes;
    public final int backgroundColorRes;

    public ExampleLine(String label, String text, VerbTense tense, int markerVisibility, int textColorRes,
                       int backgroundRes, int backgroundColorRes) {
        this.label = label;
        this.text = text;
        this.tense = tense;
        this.markerVisibility = markerVisibility;
        this.textColorRes = textColorRes;
        this.backgroundRes = backgroundRes;
        this.backgroundColorRes = backgroundColorRes;
    }
}
