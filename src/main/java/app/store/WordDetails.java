package app.store;

import java.util.ArrayList;

/**
 * One row of table_words: level, the three forms, up to two meanings and up to five examples for
 * each form (empty cells left out).
 */
public final class WordDetails {
    public final String level;
    public final String baseForm;
    public final String pastSimple;
    public final String pastParticiple;
    public final ArrayList<String> meanings;
    public final ArrayList<String> baseFormExamples;
    public final ArrayList<String> pastSimpleExamples;
    public final ArrayList<String> pastParticipleExamples;

    public WordDetails(String level, String baseForm, String pastSimple, String pastParticiple,
                       ArrayList<String> meanings, ArrayList<String> baseFormExamples,
                       ArrayList<String> pastSimpleExamples, ArrayList<String> pastParticipleExamples) {
        this.level = level;
        this.baseForm = baseForm;
        this.pastSimple = pastSimple;
        this.pastParticiple = pastParticiple;
        this.meanings = meanings;
        this.baseFormExamples = baseFormExamples;
        this.pastSimpleExamples = pastSimpleExamples;
        this.pastParticipleExamples = pastParticipleExamples;
    }
}
