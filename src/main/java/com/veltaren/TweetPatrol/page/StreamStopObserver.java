/*
 * Watches the stream stop URI, which is baseUri with id 2. On each change it posts a
 * StreamStopRunnable to the owning fragment's handler, so the page work runs on that handler's
 * thread.
 */
package com.veltaren.TweetPatrol.page;

import android.database.ContentObserver;

import com.veltaren.TweetPatrol.util.AppLog;

public class StreamStopObserver extends ContentObserver {

	final StreamFragment owner;

	public StreamStopObserver(StreamFragment o) {
		super(null);
		owner = o;
	}

	@Override
	public void onChange(boolean flag) {
		AppLog.debug(
				StreamFragment.TAG,
				(new StringBuilder(
						"StreamServiceStopObserver#onChange start selfChange="))
						.append(flag).append(", my class=")
						.append(owner.activity.getClass().getSimpleName())
						.toString());
		super.onChange(flag);
		owner.handler.post(new StreamStopRunnable(this));
	}
}
