/*
 * Caches a row's image and name views so recycled rows skip repeated lookups.
 */
package com.veltaren.TweetPatrol.Fragment;

import android.widget.TextView;

import com.loopj.android.image.SmartImageView;

class UserListHolder {
	SmartImageView profileImage;
	TextView nameView;
}
