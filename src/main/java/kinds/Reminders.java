package kinds;

/**
 * The reminder types and the names they travel under in an alarm's "notif_type" extra (and in the
 * analytics of a tapped notification).
 */
public final class Reminders {
    public static final int DAILY = 1;
    // The second reminder of a day, at least four hours after the last lesson.
    public static final int HOURLY = 2;
    // Three days without a lesson.
    public static final int THREE_DAYS = 3;

    private Reminders() {
    }

    public static String alarmValue(int type) {
        switch (type) {
            case DAILY:
                return "daily";
            case HOURLY:
                return "hourly";
            case THREE_DAYS:
                return "three_days";
            default:
                throw new IllegalArgumentException("Unknown reminder type " + type);
        }
    }

    // The inverse of alarmValue; an unknown name throws.
    public static int parseType(String value) {
        switch (value) {
            case "daily":
                return DAILY;
            case "hourly":
                return HOURLY;
            case "three_days":
                return THREE_DAYS;
            default:
                throw new IllegalArgumentException("Unknown reminder type " + value);
        }
    }
}
