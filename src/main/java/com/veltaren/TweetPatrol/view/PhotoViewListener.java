/*
 * Callbacks from a photo page: tap, long press, and swipe permission.
 */
package com.veltaren.TweetPatrol.view;

import java.util.EventListener;

public interface PhotoViewListener extends EventListener {
	public void onTap();
	public void onLongPress();
	public void onZoomChanged(boolean swipeAllowed);
}
