package app.style;

/**
 * Size of one key or tile of the answer board, in pixels (layout.ButtonStyle names it too).
 */
public final class ButtonStyle {
    public int width;
    public int height;
    public int margin;

    public ButtonStyle(int size) {
        this.width = size;
        this.height = size;
        this.margin = size;
    }
}
