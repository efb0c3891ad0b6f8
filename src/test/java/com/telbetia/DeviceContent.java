/*
 * A content provider that Robolectric registers under a chosen authority and that answers every
 * query with one fixed table, ignoring the uri, projection, selection and sort order. serve fills
 * it once, and setRows swaps the rows so that later queries see new data; its writes change
 * nothing and report null or zero.
 */
package com.telbetia;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.robolectric.Robolectric;

/** A system content provider of the simulated device (calendar, contacts, media) holding given rows. */
public class DeviceContent extends ContentProvider {
    /**
     * Empty defaults make a query before serve return a cursor with no columns and no rows.
     */
    private String[] columns = new String[0];
    private Object[][] rows = new Object[0][];

    /** Serves the rows under the authority, whatever the query asks. */
    public static DeviceContent serve(String authority, String[] columns, Object[]... rows) {
        DeviceContent provider = Robolectric.setupContentProvider(DeviceContent.class, authority);
        provider.columns = columns;
        provider.rows = rows;
        return provider;
    }

    public void setRows(Object[]... rows) {
        this.rows = rows;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // A new cursor is built on every query from the current rows; each row needs exactly as
        // many values as there are columns, or addRow throws IllegalArgumentException.
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Object[] row : rows) {
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
