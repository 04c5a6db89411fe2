/*
 * Callback told a user id and whether a favorite was added or removed.
 */
package com.veltaren.TweetPatrol.view;

import java.util.EventListener;

public interface OnFavoriteStatusChangeListener extends EventListener {
	public void onFavoriteStatusChanged(long userId, boolean added);
}
