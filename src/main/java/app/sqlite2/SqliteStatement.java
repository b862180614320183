/*
 * Wraps a framework SQLiteStatement; inherited methods bind arguments, and executeUpdateDelete
 * runs it and returns the number of affected rows.
 */
package app.sqlite2;

import android.database.sqlite.SQLiteStatement;

import androidx.sqlite.db.framework.FrameworkSQLiteProgram;

public final class SqliteStatement extends FrameworkSQLiteProgram implements Q0.e_2 {
    public final SQLiteStatement statement;

    public SqliteStatement(SQLiteStatement delegate) {
        super(delegate);
        this.statement = delegate;
    }

    public final int executeUpdateDelete() {
        return this.statement.executeUpdateDelete();
    }
}
