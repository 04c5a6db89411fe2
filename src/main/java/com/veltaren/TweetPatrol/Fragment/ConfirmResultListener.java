/*
 * Receives a confirm dialog's outcome: true for the positive button, false for the negative.
 */
package com.veltaren.TweetPatrol.Fragment;

import java.util.EventListener;

public interface ConfirmResultListener extends EventListener {
	public void onConfirmed(boolean isOk);
}
