/*
 * Receives the answer to MenuDialog's cache-clear confirmation. Only when the answer is true does
 * it clear the app's whole image cache.
 */
package com.veltaren.TweetPatrol.Fragment;

class LogoutConfirmListener implements ConfirmResultListener {
	final MenuDialog owner;

	LogoutConfirmListener(MenuDialog menuDialog) {
		owner = menuDialog;
	}

	@Override
	public void onConfirmed(boolean done) {
		if (done) {
			// cache clear
			owner.app.clearImageCacheAll();
		}
	}

}
