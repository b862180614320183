package app.model;

import java.util.List;

/**
 * The example sentences of one form of a verb: the form, the sentences, whether they all show
 * (fullWidth; else all but the first are locked), whether their pronunciation check is open, and
 * the tense's strong and light colours.
 */
public final class ExampleSet {
    public final String form;
    public final List<String> examples;
    public final boolean fullWidth;
    public final boolean pronunciation;
    public final int colorRes;
    public final int lightColorRes;

    public ExampleSet(String form, List<String> examples, boolean fullWidth, boolean pronunciation,
                      int colorRes, int lightColorRes) {
        this.form = form;
        this.examples = examples;
        this.fullWidth = fullWidth;
        this.pronunciation = pronunciation;
        this.colorRes = colorRes;
        this.lightColorRes = lightColorRes;
    }
}
