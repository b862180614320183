package app.model;

import java.util.List;

/**
 * A titled list of a verb's meanings or of its translations: the language's name (empty for the
 * English meanings), the title's string and the lines.
 */
public final class WordSection {
    public final String language;
    public final int titleRes;
    public final List<String> items;

    public WordSection(String language, int titleRes, List<String> items) {
        this.language = language;
        this.titleRes = titleRes;
        this.items = items;
    }
}
