/*
 * Holds one page row's container, icon and label views for reuse.
 */
package com.veltaren.TweetPatrol;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class RowViewHolder {
	View row;

	ImageView icon;

	TextView label;
}
