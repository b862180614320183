package app.tiles;

/**
 * One letter (or whole option) of the answer board; selected while it can still be pressed.
 */
public final class LetterTile {
    public final String letter;
    public boolean selected = true;

    public LetterTile(String letter) {
        this.letter = letter;
    }
}
