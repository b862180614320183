/*
 * Eight intro and review screen setups, each a variant number plus layout, title, message, primary
 * and secondary resource ids.
 */
package app.practice;

public enum IntroScreen {
    INTRO_FULL(2, 2131165463, 2131035356, 2131035357, 2131820733, 2131820732),
    INTRO_PARTLY(1, 2131165472, 2131035315, 2131035316, 2131820735, 2131820734),
    INTRO_EMPTY(4, 2131165482, 2131035356, 2131035357, 2131820731, 2131820730),

    /**
     * INTRO_1 repeats INTRO_FULL's values except the layout. INTRO_2 and INTRO_3 repeat
     * INTRO_PARTLY's values except the layout, and INTRO_3 shares its layout with
     * REVIEWED_PROCEED.
     */
    INTRO_1(2, 2131165531, 2131035356, 2131035357, 2131820733, 2131820732),
    INTRO_2(1, 2131165465, 2131035315, 2131035316, 2131820735, 2131820734),
    INTRO_3(1, 2131165548, 2131035315, 2131035316, 2131820735, 2131820734),

    REVIEWED_SINGLE(1, 2131165454, 2131035315, 2131035316, 2131820748, 2131820747),
    REVIEWED_PROCEED(1, 2131165548, 2131035315, 2131035316, 2131820746, 2131820745);

    /**
     * The values used are 1, 2 and 4; only INTRO_EMPTY has 4.
     */
    public final int variant;
    public final int layoutRes;
    public final int titleRes;
    public final int messageRes;
    public final int primaryRes;
    public final int secondaryRes;

    IntroScreen(int variant, int layoutRes, int titleRes, int messageRes, int primaryRes, int secondaryRes) {
        this.variant = variant;
        this.layoutRes = layoutRes;
        this.titleRes = titleRes;
        this.messageRes = messageRes;
        this.primaryRes = primaryRes;
        this.secondaryRes = secondaryRes;
    }
}
