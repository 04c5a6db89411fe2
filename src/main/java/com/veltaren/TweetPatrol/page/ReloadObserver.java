/*
 * Content observer that marks its page stale on any change. In mode 0 it also posts a refreshPage
 * to the page's main-thread handler while the page is resumed.
 */
package com.veltaren.TweetPatrol.page;

import android.database.ContentObserver;

import com.veltaren.TweetPatrol.util.AppLog;

public class ReloadObserver extends ContentObserver {

	final BasePageFragment owner;
	private int reloadMode;

	public ReloadObserver(BasePageFragment fragment, int mode) {
		// With no handler, onChange is not delivered on the main thread, which is why the refresh
		// is posted through owner.handler.
		super(null);
		owner = fragment;
		reloadMode = mode;
	}

	@Override
	public void onChange(boolean selfChange) {
		AppLog.debug(BasePageFragment.TAG,
				"ReloadObserver#onChange start selfChange=" + selfChange
						+ ", my class=" + owner.activity.getClass().getSimpleName());
		super.onChange(selfChange);
		owner.needsRefresh = true;
		// In mode 1, or when the page is not resumed, only the flag is set; the reload waits for
		// the next refreshPage, such as on resume.
		if (reloadMode == 0 && owner.isResumed())
			owner.handler.post(new ReloadRunnable(this));
	}
}
