package x7;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.util.Objects;

/**
 * Updates the row that matches a selection, or inserts one when none matches.
 */
public final class DbUpsertHelper {
    public static final int ALREADY_INSERTED = -2;
    public static final int FAILED = -1;

    /**
     * @return the number of rows updated or the new row id (>= 0), ALREADY_INSERTED when the
     * matching row already holds these values, FAILED when it could neither update nor insert,
     * or when a selection argument is null.
     */
    public static int upsert(SQLiteDatabase db, String table, String where, String[] args,
                             ContentValues values, String nullColumnHack) {
        try {
            try (Cursor cursor = db.query(table, null, where, args, null, null, null, "1")) {
                if (cursor.moveToFirst()) {
                    if (holds(cursor, values)) {
                        return ALREADY_INSERTED;
                    }
                    return db.update(table, values, where, args);
                }
            }
            long id = db.insert(table, nullColumnHack, values);
            return id < 0 ? FAILED : (int) id;
        } catch (SQLiteException | IllegalArgumentException e) {
            return FAILED;
        }
    }

    private static boolean holds(Cursor cursor, ContentValues values) {
        for (String key : values.keySet()) {
            int column = cursor.getColumnIndex(key);
            if (column < 0 || !Objects.equals(cursor.getString(column), values.getAsString(key))) {
                return false;
            }
        }
        return true;
    }
}
