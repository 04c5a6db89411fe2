/*
 * Callback fired when the tweet detail row is clicked; it carries no arguments.
 */
package com.veltaren.TweetPatrol.view;

import java.util.EventListener;

public interface OnDetailClickListener extends EventListener {
	public void onDetailClick();
}
