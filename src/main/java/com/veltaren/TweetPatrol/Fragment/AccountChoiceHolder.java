/*
 * Caches a row's image and name views so a recycled row view skips repeated lookups.
 */
package com.veltaren.TweetPatrol.Fragment;

import android.widget.TextView;

import com.loopj.android.image.SmartImageView;

class AccountChoiceHolder {
	SmartImageView profileImage;
	TextView nameView;
}
