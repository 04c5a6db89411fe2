/*
 * Loads one page of direct messages in the background. Received and sent messages are fetched with
 * the same paging, merged, sorted newest first by id, and at most pageSize become TweetRows. The
 * rows then pass through finishRows, are stored under params.key, and handleResult updates the
 * list.
 */
package com.veltaren.TweetPatrol.TimeLineActivity;

import com.veltaren.TweetPatrol.TweetDataStore;
import com.veltaren.TweetPatrol.Row.TweetRow;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.util.TwitterClients;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import twitter4j.DirectMessage;
import twitter4j.Paging;
import twitter4j.Twitter;
import twitter4j.TwitterException;

/*
 * 受信と送信のDMを新しい順に読む
 */
class DmLoadTask extends TimeLineLoadTask {
	private final String TAG = DmLoadTask.class.getSimpleName();
	final DmActivity activity;

	DmLoadTask(DmActivity activity, TimeLineParams params) {
		super(params);
		this.activity = activity;
	}

	@Override
	protected ArrayList doInBackground(Void... p) {
		AppLog.debug(TAG, "doInBackground start");
		ArrayList<DirectMessage> messages = new ArrayList<DirectMessage>();
		Paging paging = buildPaging();
		Twitter twitter = TwitterClients.getTwitterInstance(activity, params.userId);
		try {
			// If the sent call fails, the received messages already added are kept. The error goes
			// to app.handleTwitterError.
			messages.addAll(twitter.getDirectMessages(paging));
			messages.addAll(twitter.getSentDirectMessages(paging));
		} catch (TwitterException e) {
			app.handleTwitterError(e);
			e.printStackTrace();
		}
		// Nothing fetched, including when both calls failed, gives null and stores nothing.
		if (messages.size() < 1) {
			return null;
		}
		Collections.sort(messages, new Comparator<DirectMessage>() {
			@Override
			public int compare(DirectMessage lhs, DirectMessage rhs) {
				// Compares rhs to lhs, so higher ids, meaning newer messages, come first.
				return Long.valueOf(rhs.getId()).compareTo(lhs.getId());
			}
		});
		// The page is the smaller of pageSize and the merged count. For example, pageSize 20 with
		// 12 received and 15 sent gives 27 messages, and only 20 are used.
		int count = pageSize;
		if (count > messages.size()) {
			count = messages.size();
		}
		HashMap map = new HashMap();
		ArrayList rows = new ArrayList();
		TweetRow row = null;
		for (int i = 0; i < count; i++) {
			DirectMessage message = messages.get(i);
			row = new TweetRow(message, activity.partnerRow, app.shortDateFormat);
			// The loop stops at the row whose id equals duringSinceId and does not add it. row
			// still refers to that row when passed to finishRows.
			if (duringSinceId == row.tweetId) {
				break;
			}
			row.setAppended(message, app, map);
			rows.add(row);
			loadedCount++;
		}
		rows = finishRows(rows, row, map, twitter);
		TweetDataStore.storeTweetRows(activity, rows, params.key);
		return rows;
	}

	@Override
	protected void handleResult(ArrayList rows) {
		super.handleResult(rows);
		updateList();
	}
}
