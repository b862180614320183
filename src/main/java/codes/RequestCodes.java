package codes;

/**
 * One request code per reminder type, shared by its alarm and its notification, so a new alarm
 * of a type replaces the old one and a new notification replaces the one still shown.
 */
public final class RequestCodes {
    private RequestCodes() {
    }

    public static int requestCodeFor(int type) {
        return 7000 + type;
    }
}
