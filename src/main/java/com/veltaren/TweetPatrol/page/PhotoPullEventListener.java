/*
 * Pull-state listener that logs each pull state of the photo grid. In three states it hides the
 * guide view that PhotoScrollListener shows at the bottom: PULL_TO_REFRESH, REFRESHING and
 * MANUAL_REFRESHING. This keeps the guide out of sight once the user starts a pull and while a
 * load runs.
 */
package com.veltaren.TweetPatrol.page;

import android.view.View;

import com.veltaren.TweetPatrol.util.AppLog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;

class PhotoPullEventListener implements PullToRefreshBase.OnPullEventListener {
	final PhotoGalleryFragment fragment;

	PhotoPullEventListener(final PhotoGalleryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPullEvent(final PullToRefreshBase refreshView, final PullToRefreshBase.State state, final PullToRefreshBase.Mode mode) {
		switch (state) {
		case RESET:
			AppLog.debug(PhotoGalleryFragment.TAG10, "onPullEvent RESET");
			break;
		case PULL_TO_REFRESH:
			AppLog.debug(PhotoGalleryFragment.TAG10, "onPullEvent PULL_TO_REFRESH");
			// The guide is hidden as soon as a pull begins, before any load has started.
			fragment.guideView.setVisibility(View.GONE);
			break;
		case RELEASE_TO_REFRESH:
			AppLog.debug(PhotoGalleryFragment.TAG10, "onPullEvent RELEASE_TO_REFRESH");
			break;
		case REFRESHING:
			AppLog.debug(PhotoGalleryFragment.TAG10, "onPullEvent REFRESHING");
			// It stays hidden during a refresh; the scroll listener also skips showing it while
			// isRefreshing is true.
			fragment.guideView.setVisibility(View.GONE);
			break;
		case MANUAL_REFRESHING:
			AppLog.debug(PhotoGalleryFragment.TAG10, "onPullEvent MANUAL_REFRESHING");
			fragment.guideView.setVisibility(View.GONE);
			break;
		// OVERSCROLLING and RELEASE_TO_REFRESH are only logged and leave the guide as it is.
		case OVERSCROLLING:
			AppLog.debug(PhotoGalleryFragment.TAG10, "onPullEvent OVERSCROLLING");
			break;
		default:
			break;
		}
	}
}
