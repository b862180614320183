package config;

import app.practice.ExerciseMode;
import app.practice.QuestionType;
import app.practice.SelectionMode;
import app.quiz.GameSession;
import app.quiz.SessionFactory;

/**
 * The word source of a practice run: every verb is asked the way the practice options dialog
 * chose (question type, answer mode, one form or all three), whatever its learning level.
 */
public final class PracticeModes implements SessionFactory {
    public final QuestionType questionType;
    public final ExerciseMode answerMode;
    public final SelectionMode formMode;
    public final int kind;

    public PracticeModes(QuestionType questionType, ExerciseMode answerMode, SelectionMode formMode, int kind) {
        this.questionType = questionType;
        this.answerMode = answerMode;
        this.formMode = formMode;
        this.kind = kind;
    }

    @Override
    public GameSession create(int quizId) {
        return new GameSession(questionType, answerMode, formMode);
    }
}
