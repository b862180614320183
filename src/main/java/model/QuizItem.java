package model;

import app.practice.SelectionMode;
import app.practice.VerbTense;
import app.session.Session;

import java.util.EnumMap;
import java.util.Map;

/**
 * The word being asked: which of its forms are answered (TRUE) and which one is asked now.
 */
public final class QuizItem {
    public final Session session;
    public final SelectionMode mode;
    public final EnumMap<VerbTense, Boolean> answers;
    public VerbTense currentForm;
    // The text to build for each form: the first of "a/b" alternatives, trimmed.
    public final Map<VerbTense, String> formTexts = new EnumMap<>(VerbTense.class);

    public QuizItem(Session session, SelectionMode mode, EnumMap<VerbTense, Boolean> answers, VerbTense currentForm) {
        this.session = session;
        this.mode = mode;
        this.answers = answers;
        this.currentForm = currentForm;
        if (session != null) {
            for (VerbTense tense : VerbTense.values()) {
                String form = tense.getForm(session);
                if (form != null) formTexts.put(tense, form.split("/")[0].trim());
            }
        }
    }

    // Every form is answered.
    public boolean isDone() {
        return !answers.containsValue(Boolean.FALSE);
    }

    // The whole word is through, so it may be counted as learned.
    public boolean isValid() {
        return isDone();
    }

    // The form asked now has been answered.
    public boolean isReady() {
        return Boolean.TRUE.equals(answers.get(currentForm));
    }
}
