package app.dialog;

/**
 * Holds the object a callback acts on; kind says which role it plays. Kind 0 is the voice picker's
 * link back to its VoiceDialog and kind 27 the speaker that plays now (AppSession.helper); both
 * only hold their target.
 */
public final class ContentCommitCallback {
    public final int kind;
    public final Object target;

    public ContentCommitCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
