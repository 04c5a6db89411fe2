/*
 * Relays a rating change from one list row to the rating listener set on the adapter's page, and
 * does nothing when none is set.
 */
package com.veltaren.TweetPatrol.page;

import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.view.OnRatingChangeListener;

class RatingChangeForwarder implements OnRatingChangeListener {

    @Override
    public void onRatingChanged(int position, int rating) {
        AppLog.debug(adapter.logTag, "onPatrolChanged start");
        //リスナが設定されている場合、転送
        if (adapter.page.ratingListener != null)
        {
        	// Sends the position fixed at construction instead of the argument, so the page gets
        	// the adapter row index.
        	adapter.page.ratingListener.onRatingChanged(this.position, rating);
        }
    }

    private final int position;

    final UserRowAdapter adapter;

    RatingChangeForwarder(UserRowAdapter adapter, int position) {
    	this.adapter = adapter;
    	this.position = position;
    }

}
