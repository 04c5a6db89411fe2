/*
 * Callback carrying a row position and its new patrol state.
 */
package com.veltaren.TweetPatrol.view;

import java.util.EventListener;

public interface OnPatrolChangeListener extends EventListener {
	public void onPatrolChanged(int position, boolean isPatrol);
}
