package app.quiz;

// Small interface so callers don’t care “how” a session is made.
public interface SessionFactory {
    /**
     * The contract sets no range for quizId and no rule about returning null.
     */
    GameSession create(int quizId);
}
