package app.migration;

import java.util.ArrayList;

/**
 * A simple list of strings.
 */
public final class StringList extends ArrayList {
}
