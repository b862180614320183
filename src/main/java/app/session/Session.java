package app.session;

import java.util.List;

/**
 * One verb as the lessons, practice runs, tests and word cards show it: its id in the verbs
 * database, level, three forms with their example sentences, meanings and the translations into
 * the chosen language (empty when none is chosen).
 */
public final class Session {
    public final int id;
    public final String level;
    public final String baseForm;
    public final String pastSimple;
    public final String pastParticiple;
    public final List<String> baseSentences;
    public final List<String> pastSimpleSentences;
    public final List<String> pastParticipleSentences;
    public final List<String> definitions;
    public final List<String> translations;

    public Session(int id, String level, String baseForm, String pastSimple, String pastParticiple,
                   List<String> baseSentences, List<String> pastSimpleSentences,
                   List<String> pastParticipleSentences, List<String> definitions, List<String> translations) {
        this.id = id;
        this.level = level;
        this.baseForm = baseForm;
        this.pastSimple = pastSimple;
        this.pastParticiple = pastParticiple;
        this.baseSentences = baseSentences;
        this.pastSimpleSentences = pastSimpleSentences;
        this.pastParticipleSentences = pastParticipleSentences;
        this.definitions = definitions;
        this.translations = translations;
    }
}
