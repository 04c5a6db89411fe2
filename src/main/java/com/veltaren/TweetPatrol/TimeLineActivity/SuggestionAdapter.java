/*
 * Supplies autocomplete rows for the search box. It queries the searchable's suggestion content
 * provider on a background thread and shows each row's first text column in a one-line dropdown
 * item.
 */
package com.veltaren.TweetPatrol.TimeLineActivity;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

/*
 * 検索窓の自動補完。searchableの候補プロバイダ(最近の検索)を引く
 */
public class SuggestionAdapter extends CursorAdapter {
	private final SearchableInfo searchable;

	public SuggestionAdapter(Context context, SearchableInfo searchable) {
		super(context, null, 0);
		this.searchable = searchable;
	}

	@Override
	public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
		Uri.Builder builder = new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT)
				.authority(searchable.getSuggestAuthority());
		if (searchable.getSuggestPath() != null) {
			builder.appendEncodedPath(searchable.getSuggestPath());
		}
		builder.appendPath(SearchManager.SUGGEST_URI_PATH_QUERY);
		// A null constraint becomes an empty string, so the single selection argument is never
		// null.
		String query = constraint == null ? "" : constraint.toString();
		// The typed text is the only argument for the searchable's suggest selection, and
		// projection and sort order are left to the provider.
		return mContext.getContentResolver().query(builder.build(), null, searchable.getSuggestSelection(),
				new String[] { query }, null);
	}

	@Override
	public CharSequence convertToString(Cursor cursor) {
		if (cursor == null) {
			return "";
		}
		// Prefers the query column for the text placed in the box, and falls back to text 1 when
		// the provider has no query column.
		int column = cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_QUERY);
		if (column < 0) {
			column = cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1);
		}
		return cursor.getString(column);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return LayoutInflater.from(context).inflate(android.R.layout.simple_dropdown_item_1line, parent, false);
	}

	/**
	 * Recycled dropdown views are relabelled with the row's text 1.
	 */
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		((TextView) view).setText(cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1)));
	}
}
