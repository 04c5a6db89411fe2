/*
 * Opens the tweet composer prefilled with the current trend word, passed as the initialText extra,
 * started for a result with request code 0.
 */
package com.veltaren.TweetPatrol.view;

import android.content.Intent;

import com.veltaren.TweetPatrol.Activity.TweetActivity;

class TweetTrendListener implements OnDetailClickListener {
	
	final TrendListLinear trendList;
	
	TweetTrendListener(TrendListLinear trendList){
		this.trendList = trendList;
	}

	public void onDetailClick() {
		Intent intent = new Intent(this.trendList.activity,
				TweetActivity.class);
		intent.putExtra("initialText", this.trendList.trendData.trendWord);
		this.trendList.activity.startActivityForResult(intent, 0);
	}
}
