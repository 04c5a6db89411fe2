/*
 * Receives a confirm result plus the chosen account row, null when declined.
 */
package com.veltaren.TweetPatrol.Fragment;

import com.veltaren.TweetPatrol.Row.UserRow;

import java.util.EventListener;

public interface AccountConfirmListener extends EventListener {
	public void onConfirmed(boolean isOk, UserRow userRow);
}
