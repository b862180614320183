package practice;

import app.session.Session;

import java.util.Calendar;
import java.util.HashSet;
import java.util.LinkedHashSet;

/**
 * The answers of one practice run (QuizViewModel2.statsRecorder of PracticeActivity). A verb
 * counts once, however many of its forms were asked: right while every answer to it was right,
 * wrong from its first wrong answer on, so items and wrong never share an id.
 */
public final class PracticeSummary implements PracticeData {
    // Ids of the verbs answered right every time, in the order they were first answered.
    public final LinkedHashSet<Integer> items = new LinkedHashSet<>();
    // Ids of the verbs answered wrong at least once.
    public final HashSet<Integer> wrong = new HashSet<>();
    // When the completed dialog offers to remind the user to practise again (PracticeActivity
    // sets it).
    public Calendar calendar;

    @Override
    public void record(Session session, boolean correct, long timeMs) {
        if (session == null) return;
        if (!correct) {
            wrong.add(session.id);
            items.remove(session.id);
        } else if (!wrong.contains(session.id)) {
            items.add(session.id);
        }
    }

    // Nothing is kept beyond the run: the completed dialog reads the summary as it stands.
    @Override
    public void finish() {
    }
}
