/*
 * Merges newly stored tweets for the owning stream page into its list. It queries the rows for the
 * page's kindName newest first and puts those newer than the current top row at the head. It caps
 * the list at 100 rows, then refreshes the adapter.
 */
package com.veltaren.TweetPatrol.page;

import android.database.Cursor;

import com.veltaren.TweetPatrol.Row.TweetRow;
import com.veltaren.TweetPatrol.db.TweetData;
import com.veltaren.TweetPatrol.db.TweetDataColumns;

class StreamReloadRunnable implements Runnable {

	final StreamObserver owner;

	StreamReloadRunnable(StreamObserver o) {
		owner = o;
	}

	public void run() {
		Cursor cursor = owner.owner.activity.getContentResolver().query(
				TweetDataColumns.TWEET_CONTENT_URI,
				TweetDataColumns.TWEET_COLUMNS,
				(new StringBuilder("kindKey = '")).append(owner.owner.kindName)
						.append("'").toString(), null, "tweetId desc");
		try {
			if (cursor.moveToFirst()) {
				long l;
				TweetData tweetdata;
				TweetRow tweetrow;
				// With an empty list the bound is 0, so every stored row counts as new.
				if (owner.owner.items.size() > 0)
					l = ((TweetRow) owner.owner.items.get(0)).tweetId;
				else
					l = 0L;
				int n = 0;
				// prepend tweets newer than the current top row, keeping at most 100
				do {
					tweetdata = new TweetData(cursor);
					// Rows come newest first, so the first id at or below the top row ends the
					// scan. For example, with top 900, rows 905 and 902 are added and 900 stops
					// it.
					if (tweetdata.tweetId <= l)
						break;
					tweetrow = new TweetRow(tweetdata, owner.owner.app);
					// n keeps the new rows in query order at the head of the list.
					owner.owner.items.add(n++, tweetrow);
					// Each insert beyond 100 rows drops the last row in the list.
					if (owner.owner.items.size() > 100)
						owner.owner.items.remove(-1 + owner.owner.items.size());
				} while (cursor.moveToNext());
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}

		// Runs after a read error too, so rows added before the error are still shown.
		owner.owner.adapter.notifyDataSetChanged();
	}
}
