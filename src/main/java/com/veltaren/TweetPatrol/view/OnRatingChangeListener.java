/*
 * Callback carrying a row position and its new rating.
 */
package com.veltaren.TweetPatrol.view;

import java.util.EventListener;

public interface OnRatingChangeListener extends EventListener {
	public void onRatingChanged(int position, int rating);
}
