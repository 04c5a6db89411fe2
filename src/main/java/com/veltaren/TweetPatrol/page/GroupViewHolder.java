/*
 * Caches the views of one group list row so they can be reused: its name, notify mark, new-arrival
 * layout and three detail actions.
 */
package com.veltaren.TweetPatrol.page;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltaren.TweetPatrol.view.DetailLinear;

/**
 * View holder for a group list row.
 */
 class GroupViewHolder {
	View lineView;

	View notifyMark;

	TextView nameText;

	LinearLayout newArrivalLayout;

	DetailLinear tweetDetail;

	DetailLinear editDetail;

	DetailLinear deleteDetail;
}
