/*
 * Takes statuses from a twitter4j stream and stores them through TweetStreams.storeTweetData under
 * the given user, keyword and status URI, dropping statuses that arrive too fast. Stream
 * exceptions are turned into the service's exception notification, which replaces the streaming
 * notification. Deletion, geo-scrub, track-limit and stall events are only logged or ignored.
 */
package com.veltaren.TweetPatrol.service;

import android.content.Context;
import android.net.Uri;

import com.veltaren.TweetPatrol.TweetPatrolApp;
import com.veltaren.TweetPatrol.db.UserData;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.util.TweetStreams;

import java.util.ArrayList;

import twitter4j.StallWarning;
import twitter4j.Status;
import twitter4j.StatusDeletionNotice;
import twitter4j.StatusListener;

public class TweetStatusListener implements StatusListener {

	final BaseStreamService service;

	private Context context;
	private TweetPatrolApp app;
	private UserData user;
	private String keyword;
	private Uri statusUri;

	/**
	 * Holds, as Long values, the arrival times of at most the last three stored statuses; times of
	 * dropped statuses are removed again.
	 */
	private ArrayList recentTimes;
	private final String tag;

	public TweetStatusListener(BaseStreamService service, Context context, TweetPatrolApp app, UserData user, String keyword, Uri statusUri) {
		super();

		this.service = service;
		tag = TweetStatusListener.class.getSimpleName();

		recentTimes = new ArrayList();

		this.context = context;
		this.app = app;
		this.user = user;
		this.keyword = keyword;
		this.statusUri = statusUri;
	}

	@Override
	public void onDeletionNotice(StatusDeletionNotice arrStatusDeletionNotice) {
		AppLog.debug(tag, "onDeletionNotice.");
		// not implemented.
	}

	@Override
	public void onException(Exception arEx) {
		AppLog.debug(tag, "onException. message=" + arEx.getMessage());
		// Uses the same notification id as the streaming notification, so it replaces that one.
		service.showExceptionNotification(arEx, user);
	}

	@Override
	public void onScrubGeo(long arLonUserId, long arLonUpToStatusId) {
		AppLog.debug(tag, "onScrubGeo.(" + arLonUserId + ", "
			+ arLonUpToStatusId + ")");
		// not implemented.
	}

	/**
	 * Streaming APIからStauts情報が送られてくる度に起動  
	 */
	@Override
	public void onStatus(Status arStatus) {
		AppLog.debug(tag, "onStatus start status: "
			+ arStatus.getText());

		// 1秒間に3回のみ取得できる
		boolean overFlg = false;

		// The first three statuses are always stored. After that a new status is kept only if it
		// arrives at least 1000 ms after the middle one of the last three stored. Example: stored
		// at 0, 300, 600 ms; a status at 900 gives [300,600,900], and 900-300=600, so it is
		// dropped and the list goes back to [0,300,600]. A status at 1400 gives [300,600,1400];
		// 1100 ms is over the limit, so it is stored and kept.
		recentTimes.add(System.currentTimeMillis());
		if (recentTimes.size() > 3) {
			Object removed = recentTimes.remove(0);
			long latest = (Long) recentTimes.get(recentTimes.size() - 1);
			long old = (Long) recentTimes.get(0);
			long diff = latest - old;
			AppLog.debug(tag, "date latest: "
				+ latest
				+ " - old: " + old + " = " + diff);

			if (diff < 1000) {
				AppLog.debug(tag, "Limmit orver!!");
				overFlg = true;
				// The new time is removed and the evicted oldest time is put back, so the list
				// again holds only stored statuses.
				recentTimes.remove(recentTimes.size() - 1);
				recentTimes.add(0, removed);
			}
		}

		if (!overFlg) {
			TweetStreams.storeTweetData(context, app, arStatus,
					user.userId, null, keyword, statusUri,
					service.streamSession);
		}
	}

	@Override
	public void onTrackLimitationNotice(int arInNumberOfLimitedStatuses) {
		AppLog.debug(tag, "onTrackLimitationNotice.("
			+ arInNumberOfLimitedStatuses + ")");
		// not implemented.
	}

	@Override
	public void onStallWarning(StallWarning warning) {
	}

}
