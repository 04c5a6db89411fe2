/*
 * Scroll listener that tracks whether the photo grid is at its top or at its bottom. It shows the
 * guide view on reaching the bottom unless a refresh is running, and hides it on leaving the
 * bottom.
 */
package com.veltaren.TweetPatrol.page;

import android.view.View;
import android.widget.AbsListView;

class PhotoScrollListener implements AbsListView.OnScrollListener {
	final PhotoGalleryFragment fragment;

	PhotoScrollListener(final PhotoGalleryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
		// Item 0 or 1 first in view, or an empty grid, counts as top.
		boolean isAtTop = totalItemCount == 0 || firstVisibleItem <= 1;

		if (fragment.atTop != isAtTop) {
			fragment.atTop = isAtTop;
		}
		// There is one item of slack: with first 10, 12 visible and 23 in total, 22 >= 22 counts
		// as the bottom. An empty grid never does.
		boolean isAtBottom = totalItemCount > 0
				&& firstVisibleItem + visibleItemCount >= totalItemCount - 1;
		// The view is changed only when the bottom state changes, not on every scroll event.
		if (fragment.atBottom != isAtBottom) {
			fragment.atBottom = isAtBottom;
			if (fragment.atBottom) {
				if (!fragment.refreshView.isRefreshing()) {
					fragment.guideView.setVisibility(View.VISIBLE);
				}
			} else {
				fragment.guideView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onScrollStateChanged(final AbsListView view, final int scrollState) {
	}
}
