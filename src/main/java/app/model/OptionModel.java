package app.model;

/**
 * What the answer slot of a sentence shows: the answer and the input, whether it is right, and the
 * resources it is drawn with.
 */
public final class OptionModel {
    public final String answer;
    public final String input;
    public final boolean correct;
    public final String suffix;
    public final int iconVisibility;
    public final int iconRes;
    public final int colorRes;
    public final int backgroundRes;
    public final int backgroundColorRes;
    public final int layoutRes;
    public final boolean revealed;

    public OptionModel(String answer, String input, boolean correct, String suffix, int iconVisibility, int iconRes,
                       int colorRes, int backgroundRes, int backgroundColorRes, int layoutRes, boolean revealed) {
        this.answer = answer;
        this.input = input;
        this.correct = correct;
        this.suffix = suffix;
        this.iconVisibility = iconVisibility;
        this.iconRes = iconRes;
        this.colorRes = colorRes;
        this.backgroundRes = backgroundRes;
        this.backgroundColorRes = backgroundColorRes;
        this.layoutRes = layoutRes;
        this.revealed = revealed;
    }
}
