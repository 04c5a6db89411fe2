package com.veltaren.TweetPatrol.page;

import android.os.AsyncTask;
import android.os.Build;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.j;

class PhotoRefreshListener implements j {
	final PhotoGalleryFragment fragment;

	PhotoRefreshListener(final PhotoGalleryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void a(final PullToRefreshBase refreshView) {
	}

	// Pulled from the end: loads the next page
	@Override
	public void b(final PullToRefreshBase refreshView) {
		if (Build.VERSION.SDK_INT >= 11)
			new PhotoLoadTask(this.fragment, this.fragment.getActivity())
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
							new Void[0]);
		else
			new PhotoLoadTask(this.fragment, this.fragment.getActivity())
					.execute(new Void[0]);
	}
}
