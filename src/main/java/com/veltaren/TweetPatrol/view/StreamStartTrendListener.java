/*
 * Starts StreamStartRequestActivity for the current trend word, passing it as the query extra
 * together with a service value of 2, for a result with request code 0.
 */
package com.veltaren.TweetPatrol.view;

import android.content.Intent;

import com.veltaren.TweetPatrol.Activity.StreamStartRequestActivity;

class StreamStartTrendListener	implements OnDetailClickListener {
	
	final TrendListLinear trendList;

	StreamStartTrendListener(TrendListLinear trendList) {
		this.trendList = trendList;
	}

	public void onDetailClick() {
		Intent intent = new Intent(this.trendList.activity,
				StreamStartRequestActivity.class);
		intent.putExtra("service", 2);
		intent.putExtra("query", this.trendList.trendData.trendWord);
		this.trendList.activity.startActivityForResult(intent, 0);
	}
}
