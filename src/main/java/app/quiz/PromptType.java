/*
 * Names the two prompt kinds, word and form, with no behaviour attached.
 */
package app.quiz;

public enum PromptType {
    WORD,
    FORM
}
