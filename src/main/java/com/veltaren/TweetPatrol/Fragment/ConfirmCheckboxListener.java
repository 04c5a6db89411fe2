/*
 * Receives a confirm dialog's button result and, separately, each checkbox toggle.
 */
package com.veltaren.TweetPatrol.Fragment;

import java.util.EventListener;

public interface ConfirmCheckboxListener extends EventListener {
	public void onConfirmed(boolean isOk);
	public void onCheckChanged(boolean isChecked);
}
