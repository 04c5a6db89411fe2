/*
 * Groups references to the views of one tweet row: its container, content, text, tweet, icon,
 * detail and summary views. It has no behavior of its own.
 */
package com.veltaren.TweetPatrol.page;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltaren.TweetPatrol.view.DetailLinear;
import com.veltaren.TweetPatrol.view.TweetLinear;

class TweetViewHolder {
	View containerView;
	View contentView;
	TextView textView;
	TweetLinear tweetView;
	ImageView iconView;
	DetailLinear detailView;
	DetailLinear summaryView;
}
