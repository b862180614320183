package app.queue;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;

import app.main.AppRepository2;
import app.session.Session;
import app.store.LessonDatabase;
import practice.PracticeData;

/**
 * The verbs one lesson step got through, kept as the lesson's stats recorder. save() moves each of
 * them one step on the repetition schedule in the lesson store.
 */
public final class SessionQueue implements PracticeData {
    public final Context context;
    // Ids in the order the lesson passed them; the progress bar counts them.
    public final ArrayList<Integer> ids = new ArrayList<>();
    // Ids answered wrong at least once in this lesson.
    public final HashSet<Integer> missed = new HashSet<>();

    public SessionQueue(Activity activity) {
        this.context = activity.getApplicationContext();
    }

    public ArrayList<Integer> getIds() {
        return ids;
    }

    @Override
    public void record(Session session, boolean correct, long timeMs) {
        if (session != null && !correct) missed.add(session.id);
    }

    @Override
    public void finish() {
    }

    /**
     * Each verb goes one step on the lesson store's repetition schedule: up a level when it was
     * answered right throughout, held and due again at once when it was missed. The ids stay:
     * the next lesson step may still be handed them.
     */
    public void save() {
        LessonDatabase database = (LessonDatabase) AppRepository2.getInstance(context).database;
        for (int id : new LinkedHashSet<>(ids)) {
            database.markLessonCompleted(id, !missed.contains(id));
        }
    }
}
