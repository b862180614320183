/*
 * Closeable owner of a SupportSQLiteDatabase that can switch write-ahead logging on or off.
 */
package app.sqlite;

import java.io.Closeable;

import androidx.sqlite.db.SupportSQLiteDatabase;

public interface SupportSQLiteDatabaseHelper extends Closeable {
    SupportSQLiteDatabase getDatabase();

    void setWriteAheadLoggingEnabled(boolean z);
}
