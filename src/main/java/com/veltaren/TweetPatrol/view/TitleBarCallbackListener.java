/*
 * Forwards a title bar click to the page close listener's onDismiss, doing nothing when no
 * listener is set.
 */
package com.veltaren.TweetPatrol.view;

import android.view.View;

class TitleBarCallbackListener  implements View.OnClickListener {
	final TitleBarLinear titleBar;

	TitleBarCallbackListener(TitleBarLinear titleBar) {
		this.titleBar = titleBar;
	}

	public void onClick(View view) {
		if (this.titleBar.pageCloseListener != null) {
			this.titleBar.pageCloseListener.onDismiss();
		}
	}
}
