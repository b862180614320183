package app.model;

import java.util.List;

/**
 * An example sentence cut into words and marks, and the index of the word to fill in (-1 when the
 * slot is found by its text).
 */
public final class SentenceData {
    public final List words;
    public final int targetIndex;

    public SentenceData(List words, int targetIndex) {
        this.words = words;
        this.targetIndex = targetIndex;
    }
}
