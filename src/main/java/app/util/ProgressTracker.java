package app.util;

import androidx.lifecycle.LiveData;

import app.model.Item;
import app.session.Session;

/**
 * Progress of the verbs as the lesson store keeps it. QuizViewModel2 and LessonViewModel implement
 * it; the progress rows and the meaning view reach their owner through it.
 */
public interface ProgressTracker {

    // Marks the verb as known (left out of the lessons: is_learning 0) or not, as a word card's box does.
    void setStatus(int id, boolean known);

    // The verb on screen now.
    Session getSession();

    // What the owner publishes when the shown data changes; may be null.
    LiveData<?> getFilter();

    Item getItem(int id);

    // Writes level, first, next and mastered times of one verb.
    void recordProgress(int id, int level, long firstTime, long nextTime, long masteredTime);
}
