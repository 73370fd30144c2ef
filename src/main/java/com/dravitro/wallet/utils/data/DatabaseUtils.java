/*
 * Static SQLite helpers in a class that cannot be instantiated.
 */
package com.dravitro.wallet.utils.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class DatabaseUtils {

    private DatabaseUtils() {
    }

    /**
     * Whether an upgrade already added the column.
     */
    public static boolean columnExistsInTable(SQLiteDatabase db, String table, String column) {
        // LIMIT 0 returns no rows but still exposes the column names; try-with-resources closes
        // the cursor.
        try (Cursor cursor = db.rawQuery("SELECT * FROM " + table + " LIMIT 0", null)) {
            return cursor.getColumnIndex(column) != -1;
        }
    }
}
