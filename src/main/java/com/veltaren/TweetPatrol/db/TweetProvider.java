/*
 * Exposes the TweetData table through the ContentProvider interface, with each operation going
 * straight to that one table through the helper obtained in onCreate. The Uri does not pick a
 * table or row: delete, update and query apply only the caller's selection, and insert uses the
 * Uri merely as the base of the returned row Uri.
 */
package com.veltaren.TweetPatrol.db;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

public class TweetProvider extends ContentProvider {

	private SQLiteOpenHelper dbHelper;

	@Override
	public int delete(final Uri uri, final String selection, final String[] selectionArgs) {
		return this.dbHelper.getWritableDatabase().delete("TweetData", selection, selectionArgs);
	}

	@Override
	public String getType(final Uri uri) {
		return null;
	}

	@Override
	public Uri insert(final Uri uri, final ContentValues initialValues) {

		// SQLiteDatabase.insert returns -1 on failure, and that value is appended as it is, so
		// callers get a Uri ending in -1 rather than an exception.
		final long rowId = this.dbHelper.getWritableDatabase().insert("TweetData", null, initialValues);
		final Uri resultUri = ContentUris.withAppendedId(uri, rowId);

		return resultUri;
	}

	@Override
	public boolean onCreate() {
		final Context context = getContext();
		this.dbHelper = DatabaseHelper.getInstance(context);

		return true;
	}

	@Override
	public Cursor query(final Uri uri, final String[] projection, final String selection,
			final String[] selectionArgs, final String sortOrder) {

		final SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
		final SQLiteDatabase db = this.dbHelper.getReadableDatabase();

		builder.setTables("TweetData");

		final Cursor cursor = builder.query(db, projection, selection, selectionArgs, null, null, sortOrder);

		if (cursor != null) {
			final Context context = getContext();
			final ContentResolver resolver = context.getContentResolver();

			// Registers the cursor on the request Uri so its observers are told whenever
			// notifyChange is called for that Uri.
			cursor.setNotificationUri(resolver, uri);
		}

		return cursor;
	}

	@Override
	public int update(final Uri uri, final ContentValues values, final String selection,
			final String[] selectionArgs) {

		final SQLiteDatabase db = this.dbHelper.getWritableDatabase();

		return db.update("TweetData", values, selection, selectionArgs);
	}

}
