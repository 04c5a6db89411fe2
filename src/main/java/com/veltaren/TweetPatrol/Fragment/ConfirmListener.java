/*
 * Callback for a confirmation result. ConfirmClickListener passes true when the positive button is
 * pressed.
 */
package com.veltaren.TweetPatrol.Fragment;

import java.util.EventListener;

public interface ConfirmListener extends EventListener {
	public void onConfirm(boolean done);
}
