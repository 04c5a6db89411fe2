/*
 * Serves the PhotoData SQLite table through a ContentProvider, with every call passing selection,
 * values and sort order straight to SQLiteDatabase. Because the table is fixed, the uri argument
 * only names what observers are told about. Writes send notifyChange, and query ties its cursor to
 * the request uri so that those notifications reach it.
 */
package com.veltaren.TweetPatrol.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

/**
 * A content provider for accessing photo data.
 */
public class PhotoProvider extends ContentProvider {

    private SQLiteOpenHelper dbHelper;

    @Override
    public boolean onCreate() {
        this.dbHelper = DatabaseHelper.getInstance(this.getContext());
        return true;
    }

    @Override
    public String getType(final Uri uri) {
        return null;
    }

    /**
     * Returns how many rows were removed; a null selection clears the table. The uri is notified
     * even if no row matched.
     */
    @Override
    public int delete(final Uri uri, final String selection,
                      final String[] selectionArgs) {

        final SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        final int c = db.delete("PhotoData", selection,
                selectionArgs);
        this.getContext().getContentResolver().notifyChange(uri, null);
        return c;
    }

    /**
     * The returned and notified uri is the request uri with the new row id appended; when
     * db.insert fails it returns -1, and that value is appended as well.
     */
    @Override
    public Uri insert(final Uri uri, final ContentValues values) {

        final SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        final long id = db.insert("PhotoData", null, values);
        final Uri insertedUri = ContentUris.withAppendedId(uri, id);
        this.getContext().getContentResolver().notifyChange(insertedUri, null);
        return insertedUri;
    }

    @Override
    public Cursor query(final Uri uri, final String[] projection,
                        final String selection, final String[] selectionArgs,
                        final String sortOrder) {

        final SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();

        final SQLiteDatabase intDb = this.dbHelper.getReadableDatabase();

        queryBuilder.setTables("PhotoData");
        final Cursor cursor = queryBuilder.query(intDb, projection, selection,
                selectionArgs, null, null, sortOrder);
        if (null != cursor) {
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return cursor;
    }

    /**
     * Returns the count of updated rows; the notification for uri is sent even when that count is
     * 0.
     */
    @Override
    public int update(final Uri uri, final ContentValues values,
                      final String selection, final String[] selectionArgs) {

        final SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        final int c = db.update("PhotoData", values,
                selection, selectionArgs);
        this.getContext().getContentResolver().notifyChange(uri, null);
        return c;
    }

}
