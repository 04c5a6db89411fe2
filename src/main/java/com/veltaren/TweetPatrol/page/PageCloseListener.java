/*
 * Dismiss handler for a page: it starts PageCloseComfirmActivity and passes the page's getPageKind
 * value as the "pageKind" extra. The confirm screen can then tell which page is being closed.
 */
package com.veltaren.TweetPatrol.page;

import android.content.Intent;

import com.veltaren.TweetPatrol.Activity.PageCloseComfirmActivity;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.view.DismissListener;

class PageCloseListener implements DismissListener {
	final BasePageFragment fragment;

	PageCloseListener(final BasePageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDismiss() {
		AppLog.debug(BasePageFragment.TAG, "onPageClosed() start");
		final Intent intent = new Intent(this.fragment.activity,
				PageCloseComfirmActivity.class);
		// The value is 6 for FavoriteFragment and 7 for PhotoGalleryFragment.
		intent.putExtra("pageKind", this.fragment.getPageKind());
		this.fragment.activity.startActivity(intent);
	}
}
