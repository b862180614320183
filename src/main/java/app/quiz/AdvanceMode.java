package app.quiz;

public enum AdvanceMode {

	/**
	 * Counterpart to ONLY_IF_CORRECT: advance whether the answer is right or wrong.
	 */
	ALWAYS_NEXT,

	// Advance only when the answer is correct.
	ONLY_IF_CORRECT


}
