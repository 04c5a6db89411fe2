/*
 * Callback carrying the position of a removed list item.
 */
package com.veltaren.TweetPatrol.view;

import java.util.EventListener;

public interface OnItemRemovedListener extends EventListener {
	public void onItemRemoved(int position);
}
