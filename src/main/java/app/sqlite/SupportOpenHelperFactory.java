/*
 * Makes a database helper from an androidx SQLite open-helper configuration.
 */
package app.sqlite;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

public interface SupportOpenHelperFactory {
    SupportSQLiteDatabaseHelper create(SupportSQLiteOpenHelper.Configuration supportConfiguration);
}
