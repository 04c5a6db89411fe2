/*
 * Holds the child views of one user row so UserRowAdapter can bind data without looking them up
 * again; it is stored in the row view's tag.
 */
package com.veltaren.TweetPatrol.Activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;

class UserRowViewHolder {
	View userLine;
	CheckBox checkBox;
	SmartImageView profileImage;
	TextView profileName;
	TextView screenNameView;
	View protectBadge;
}
