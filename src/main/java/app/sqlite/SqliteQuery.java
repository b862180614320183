/*
 * A SQL string plus the step that binds its arguments to a program.
 */
package app.sqlite;

public interface SqliteQuery {
    void bind(SqliteProgram sqliteProgram);

    String getSql();
}
