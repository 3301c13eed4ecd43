// Stand-in for net.sqlcipher.Cursor of SQLCipher for Android (its native library does not load
// on the JVM): the cursor type SQLiteDatabase.rawQuery returns.
package net.sqlcipher;

/**
 * A plain Android cursor under SQLCipher's type.
 */
public interface Cursor extends android.database.Cursor {
}
