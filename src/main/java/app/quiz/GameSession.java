/*
 * Bundles one question type, one exercise mode and one selection mode into a single value that
 * callers pass around as a quiz session.
 */
package app.quiz;

import app.practice.ExerciseMode;
import app.practice.QuestionType;
import app.practice.SelectionMode;

// IMMUTABLE after creation (all three fields are final).
public final class GameSession {

    public final QuestionType     engine;

    public final ExerciseMode settings;

    public final SelectionMode levelFactory;

    /**
     * Stores each argument as given, with no null checks.
     */
    public GameSession(
            QuestionType     engine,
            ExerciseMode settings,
            SelectionMode    levelFactory) {

        this.engine       = engine;
        this.settings     = settings;
        this.levelFactory = levelFactory;
    }
}
