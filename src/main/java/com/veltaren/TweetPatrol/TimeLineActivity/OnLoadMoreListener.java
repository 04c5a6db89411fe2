/*
 * Callback for a tapped load-more row, given that row's list position.
 */
package com.veltaren.TweetPatrol.TimeLineActivity;

import java.util.EventListener;

/*
 * 「続きを読む」行がタップされたときの通知先
 */
public interface OnLoadMoreListener extends EventListener {
	void onLoadMore(int position);
}
