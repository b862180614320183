/*
 * Names the eight quiz events; the enum holds no behaviour of its own.
 */
package app.quiz;

public enum QuizEvent {
    NEW_WORD,
    CHECK,
    NEXT,
    HINT,
    NO_MORE_HINTS,
    UNDO,
    FINISH,
    TIME_UP
}
