/*
 * Stand-in for SQLCipher's net.sqlcipher.Cursor: SQLCipher is served only with Android-only
 * native libraries that can't load on the JVM, so this wraps a cursor of Android's own SQLite.
 */
package net.sqlcipher;

import android.database.CursorWrapper;

public class Cursor extends CursorWrapper {
    public Cursor(android.database.Cursor cursor) {
        super(cursor);
    }
}
