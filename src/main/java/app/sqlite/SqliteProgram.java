/*
 * Binds values to positional SQL parameters by index, with one method per SQLite value type; it is
 * closed when done.
 */
package app.sqlite;

import java.io.Closeable;

public interface SqliteProgram extends Closeable {
    void bindBlob(int index, byte[] bArr);

    void bindDouble(int index, double d);

    void bindLong(int index, long value);

    void bindNull(int index);

    void bindString(int index, String str);
}
