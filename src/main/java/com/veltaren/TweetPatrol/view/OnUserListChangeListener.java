/*
 * Callback for a list subscription change, with subscriber count and account.
 */
package com.veltaren.TweetPatrol.view;

import java.util.EventListener;

public interface OnUserListChangeListener extends EventListener {
	public void onListSubscribed(int position, boolean subscribed, int subscriberCount, long accountUserId);
}
