/*
 * Refresh listener for the photo grid. Pulling down does nothing, and pulling up from the end
 * starts a PhotoLoadTask for the next page.
 */
package com.veltaren.TweetPatrol.page;

import android.os.AsyncTask;
import android.os.Build;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PhotoRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
	final PhotoGalleryFragment fragment;

	PhotoRefreshListener(final PhotoGalleryFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Pulling down has no effect; a full reload comes only through refreshPage.
	 */
	@Override
	public void onPullDownToRefresh(final PullToRefreshBase refreshView) {
	}

	// Pulled from the end: loads the next page
	@Override
	public void onPullUpToRefresh(final PullToRefreshBase refreshView) {
		// Unlike refreshPage, this resets neither mPage nor photoList, so the new results are
		// appended after the photos already shown. Honeycomb and later use the thread pool
		// executor.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			new PhotoLoadTask(this.fragment, this.fragment.getActivity())
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
							new Void[0]);
		else
			new PhotoLoadTask(this.fragment, this.fragment.getActivity())
					.execute(new Void[0]);
	}
}
