package app.sqlite;

/**
 * Creates the database helper from a single configuration object.
 */
public interface SupportOpenHelperFactory {
    SupportSQLiteDatabaseHelper create(SupportConfiguration supportConfiguration);
}
