/*
 * Sixteen word-group categories, each carrying only a label resource id.
 */
package app.practice;

public enum WordGroup {
    /**
     * NEW_LESSON and TODAY_NEW_WORDS share one label resource, so the label alone cannot tell them
     * apart.
     */
    NEW_LESSON( 2131820790),
    TODAY_NEW_WORDS( 2131820790),
    REPEAT_LESSON( 2131820791),
    SKIPPED_WORDS( 2131820792),

    LEARNED_WORDS( 2131820788),
    MASTERED_WORDS(2131820789),

    TODAY_WORDS( 2131820793),
    YESTERDAY_WORDS( 2131820794),
    LAST_7_DAYS(2131820787),

    SHOW_ALL(2131820782),

    A1(2131820780),
    A2(2131820781),
    B1(2131820783),
    B2( 2131820784),
    C1(2131820785),
    C2(2131820786);

    public final int labelRes;

    WordGroup(int labelRes) {
        this.labelRes = labelRes;
    }
}
