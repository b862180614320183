package app.style;

/**
 * The two colours (colour resources) a themed dialog is drawn in: text and icons, and the
 * background behind them.
 */
public final class ColorTheme {
    public final int foregroundColor;
    public final int backgroundColor;

    public ColorTheme(int foregroundColor, int backgroundColor) {
        this.foregroundColor = foregroundColor;
        this.backgroundColor = backgroundColor;
    }
}
