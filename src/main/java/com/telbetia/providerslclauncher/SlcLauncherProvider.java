/*
 * Exposes one SQLite table of KEY, VALUE and MODULE text rows through a content provider. onCreate
 * opens the database through the nested helper, which creates the table on first use and recreates
 * it on a version change, and keeps it in a static field that every operation reads. Queries,
 * updates and deletes run the caller's selection against the whole table, while inserts go through
 * an upsert keyed on MODULE and KEY. Each successful change notifies observers of the given uri,
 * so cursors returned by query can refresh.
 */
package com.telbetia.providerslclauncher;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.util.Log;

import java.util.HashMap;

import x7.DbUpsertHelper;

public class SlcLauncherProvider extends ContentProvider {


    /**
     * Derived from the fully qualified class name rather than a literal, so moving or renaming the
     * class changes CONTENT_URI.
     */
    static final String authority = SlcLauncherProvider.class.getName();
    static final String   contentUriString = "content://" + authority + "/cte";
    public static final Uri CONTENT_URI = Uri.parse(contentUriString);

    static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        // Both the bare path and any single extra segment map to code 1; the segment is never
        // read, so "cte/5" still acts on the whole table through the caller's selection.
        uriMatcher.addURI(authority, "cte", 1);
        uriMatcher.addURI(authority, "cte/*", 1);
    }
    /**
     * Static and assigned only in onCreate; every operation assumes onCreate has run.
     */
    public static SQLiteDatabase database;
    private static HashMap<String, String> projectionMap;

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        int count = 0;

        switch(uriMatcher.match(uri)){
            case 1:
                count = database.delete("slclauncher", selection,selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Observers are notified even when no row was deleted.
        getContext().getContentResolver().notifyChange(uri, null);

        return count;
    }

    @Override
    public String getType(Uri uri) {
        switch(uriMatcher.match(uri)){
            case 1:
                return "vnd.android.cursor.dir/cte";
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        // Rows are matched on the MODULE and KEY taken from the values. The uri isn't checked
        // against uriMatcher here; it is only used for the notification and the return value.
        int result = DbUpsertHelper.upsert(
                database,
                "slclauncher",
                "MODULE = ? AND KEY = ?",
        new String[]{contentValues.getAsString("MODULE"), contentValues.getAsString("KEY")},
        contentValues,
                null);
        // A non-negative result counts as success, and the same uri is returned rather than one
        // naming the new row.
        if (result >= 0) {
            getContext().getContentResolver().notifyChange(uri, null);
            return uri;
        }
        switch (result) {
            case DbUpsertHelper.ALREADY_INSERTED:
                Log.d("Uri insert ",
                        "Data is already inserted, no need to insert here");
                break;
            case DbUpsertHelper.FAILED:
                Log.d("Uri insert ",
                        "Couldn't update or insert data. Uri: " + uri);
                break;
            default:
                Log.d("Uri insert ", "unknown SQLite error");
                break;
        }
        // Every result that isn't a success ends here, so callers get null.
        return null;
    }


    @Override
    public boolean onCreate() {
        DatabaseHelper dbHelper = new DatabaseHelper(getContext());
        database = dbHelper.getWritableDatabase();
        return database != null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder)
    {
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();

        queryBuilder.setTables("slclauncher");

        switch (uriMatcher.match(uri)) {
            case 1:
                queryBuilder.setProjectionMap(projectionMap);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // A missing or empty order falls back to sorting by KEY.
        if (sortOrder == null || sortOrder.isEmpty()){

            sortOrder = "KEY";
        }
        Cursor cursor = queryBuilder.query(database, projection, selection,
                selectionArgs, null, null, sortOrder);

        // Ties the cursor to the uri that delete, update and insert notify, so its observers learn
        // of those changes.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        int count = 0;

        switch (uriMatcher.match(uri)){
            case 1:
                // count is the number of rows the caller's selection changed; a null selection
                // changes every row.
                count = database.update("slclauncher", contentValues, selection, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri );
        }

        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }



    private static class DatabaseHelper extends SQLiteOpenHelper{
        DatabaseHelper(Context context){
            // Version 1; raising it makes onUpgrade run on the next open.
            super(context, "slclauncherdb", null, 1);
        }
        @Override
        public void onCreate(SQLiteDatabase db) {
            // ID is the only unique column, so the schema itself doesn't keep MODULE and KEY pairs
            // unique.
            db.execSQL(" CREATE TABLE slclauncher (" +
                    "ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "KEY TEXT NOT NULL, " +
                    "VALUE TEXT," +
                    "MODULE TEXT);");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Both the old "shortcut" table and "slclauncher" are dropped, so the table can be
            // created again.
            db.execSQL("DROP TABLE IF EXISTS shortcut");
            // Every stored row is lost on upgrade.
            db.execSQL("DROP TABLE IF EXISTS slclauncher");
            onCreate(db);
        }
    }
}
