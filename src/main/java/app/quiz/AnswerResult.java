package app.quiz;

// possible results of answering a question
public enum AnswerResult {
    /**
     * Only two outcomes exist; there is no partial or skipped result.
     */
    ANSWER_CORRECT, 
    ANSWER_WRONG
}
