package app.stats.model;

import java.util.List;

/**
 * One verb of a word list: its id in the verbs database, level, meanings, translations into the
 * chosen language (empty when none) and its three forms.
 */
public final class WordItem {
    public final int id;
    public final String level;
    public final List<String> meanings;
    public final List<String> translations;
    public final String baseForm;
    public final String pastSimple;
    public final String pastParticiple;

    public WordItem(int id, String level, List<String> meanings, List<String> translations,
                    String baseForm, String pastSimple, String pastParticiple) {
        this.id = id;
        this.level = level;
        this.meanings = meanings;
        this.translations = translations;
        this.baseForm = baseForm;
        this.pastSimple = pastSimple;
        this.pastParticiple = pastParticiple;
    }
}
