/*
 * Stand-in for the system-upgrade app's content provider (authority
 * com.cvt.systemupgradecontentprovider), another app on the TV that is not in this project. It
 * keeps one row in memory: the columns the settings app reads (OLDVERSION, NEWVERSION,
 * NEWVERSIONDESC, STATUS) and whatever an update() sends. Until a first update the row is absent.
 */
package com.cvt.systemupgradecontentprovider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

public class SystemUpgradeContentProvider extends ContentProvider {
    public static final String AUTHORITY = "com.cvt.systemupgradecontentprovider";

    private final ContentValues mRow = new ContentValues();

    @Override
    public boolean onCreate() {
        return true;
    }

    /** One row with the projected columns, or no row before the first update. */
    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                                     String sortOrder) {
        String[] columns = projection != null ? projection : mRow.keySet().toArray(new String[0]);
        MatrixCursor cursor = new MatrixCursor(columns);
        if (mRow.size() > 0) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                values[i] = mRow.get(columns[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    /** Stores every value given into the row. */
    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        mRow.putAll(values);
        return 1;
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
}
