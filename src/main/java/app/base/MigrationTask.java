package app.base;

import java.util.Collections;
import java.util.Map;

/**
 * Base of the restore steps of a downloaded backup section: data is the section as read from the
 * cloud document (maps, lists, Long and Boolean values), context the app's context. The helpers
 * read such loosely typed values with a fallback.
 */
public abstract class MigrationTask {
    public final Object data;
    public final Object context;

    public MigrationTask(Object data, Object context) {
        this.data = data;
        this.context = context;
    }

    public abstract void migrate();

    // Anything that is not a map reads as an empty map.
    public final Map toMap(Object value) {
        return value instanceof Map ? (Map) value : Collections.emptyMap();
    }

    // Numbers and numeric strings give their int value; anything else gives the default.
    public final int toInt(int defaultValue, Object value) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return Integer.parseInt((String) value);
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    // Only true (or the string "true") counts as true.
    public final boolean toBoolean(Object value) {
        return value instanceof Boolean ? (Boolean) value : "true".equals(value);
    }
}
