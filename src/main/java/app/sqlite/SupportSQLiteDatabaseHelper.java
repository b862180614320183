package app.sqlite;

import java.io.Closeable;

import database.SqliteDatabase;

/**
 * Closeable helper that exposes its database and the write-ahead logging switch.
 */
public interface SupportSQLiteDatabaseHelper extends Closeable {
    SqliteDatabase getDatabase();

    void setWriteAheadLoggingEnabled(boolean z);
}
