package com.veltaren.TweetPatrol.page;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltaren.TweetPatrol.view.DetailLinear;

/**
 * View holder for a group list row.
 */
 class GroupViewHolder {
	View containerView;

	View detailView;

	TextView groupName;

	LinearLayout imageGroup;

	DetailLinear tweetDetail;

	DetailLinear summaryDetail;

	DetailLinear deleteDetail;
}
