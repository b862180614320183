/*
 * Three verb forms, each with label and colour resource ids. getForm reads the matching word form
 * from a Session.
 */
package app.practice;

import app.session.Session;

public enum VerbTense {

    BASE(2131820595, 2131034154, 2131165328, 2131034157, 2131034155, 2131034156),
    PAST_SIMPLE(2131821284, 2131035309, 2131165330, 2131035312, 2131035310, 2131035311),
    PAST_PARTICIPLE(2131821283,2131035305, 2131165329, 2131035308, 2131035306, 2131035307);

    public final int labelRes;
    public final int lightColorRes;
    public final int colorRes;
    public final int buttonColorRes;
    public final int buttonTextColorRes;

    // the third argument is accepted but not stored
    VerbTense(int labelRes, int lightColorRes, int imageRes, int colorRes, int buttonColorRes,  int buttonTextColorRes) {
        this.labelRes = labelRes;
        this.lightColorRes = lightColorRes;
        this.colorRes = colorRes;
        this.buttonColorRes = buttonColorRes;
        this.buttonTextColorRes = buttonTextColorRes;
    }

    /**
     * Switches on ordinal(), so reordering the constants changes which Session field each one
     * returns: PAST_SIMPLE (1) gives pastSimple, PAST_PARTICIPLE (2) gives pastParticiple, and
     * BASE (0) falls to the default, baseForm. A null session throws NullPointerException.
     */
    public final String getForm(Session session) {
        switch (ordinal()) {
            case 1: return session.pastSimple;
            case 2: return session.pastParticiple;
            default: return session.baseForm;
        }
    }
}
