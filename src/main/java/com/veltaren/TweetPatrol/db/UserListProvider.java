/*
 * Content provider for the UserListData table, opened through the shared DatabaseHelper instance.
 * Every operation uses that one table regardless of URI path. query registers its cursor on the
 * caller's URI, and inserts, deletes and updates notify observers so registered cursors refresh.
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

public class UserListProvider extends ContentProvider {
	private SQLiteOpenHelper dbHelper;

	@Override
	public boolean onCreate() {
		dbHelper = DatabaseHelper.getInstance(getContext());
		return true;
	}

	/**
	 * Hands selection, arguments, projection and sort order to SQLite unchanged; the cursor is
	 * notified for the given URI and any URI beneath it.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		qb.setTables("UserListData");
		Cursor c = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
		if (c != null) {
			c.setNotificationUri(getContext().getContentResolver(), uri);
		}
		return c;
	}

	/**
	 * No MIME type is reported for any URI.
	 */
	@Override
	public String getType(Uri uri) {
		return null;
	}

	/**
	 * The notified URI is the given URI plus the new row id, a child of the table URI, so cursors
	 * on CONTENT_URI still hear of it. SQLite reports a failed insert as id -1, and that id is
	 * appended the same way.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues initialValues) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		long rowId = db.insert("UserListData", null, initialValues);
		Uri insertUri = ContentUris.withAppendedId(uri, rowId);
		getContext().getContentResolver().notifyChange(insertUri, null);
		return insertUri;
	}

	/**
	 * A null selection removes all rows; the count is returned and the URI notified even if
	 * nothing was deleted.
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count = db.delete("UserListData", selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	/**
	 * Returns how many rows changed and notifies the given URI even when none matched.
	 */
	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count = db.update("UserListData", values, selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

}
