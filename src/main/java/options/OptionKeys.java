package options;

import java.util.Iterator;

/**
 * Small helpers shared by the option and list code.
 */
public final class OptionKeys {

    // The error for a list that was expected to be empty; it names the first element found.
    public static IllegalArgumentException unexpectedElement(Iterator iterator) {
        return new IllegalArgumentException("Expected no elements, found " + iterator.next());
    }

    // The reminder type named by an alarm's "notif_type" extra; an unknown name throws.
    public static int parseType(String value) {
        return kinds.Reminders.parseType(value);
    }
}
