/*
 * Starts a search timeline for the current trend: the trend word goes in as the query extra and
 * externalCall is set to true, started for a result with request code 0.
 */
package com.veltaren.TweetPatrol.view;

import android.content.Intent;

import com.veltaren.TweetPatrol.TimeLineActivity.SearchTimeLineActivity;

class SearchTrendListener implements OnDetailClickListener {
	
	final TrendListLinear trendList;
	
	SearchTrendListener(TrendListLinear trendList){
		this.trendList = trendList;
	}

	public void onDetailClick() {
		Intent intent = new Intent(this.trendList.activity, SearchTimeLineActivity.class);
		intent.putExtra("query", this.trendList.trendData.trendWord);
		intent.putExtra("externalCall", true);
		this.trendList.activity.startActivityForResult(intent, 0);
	}
}
