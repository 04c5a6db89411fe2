/*
 * Click handler that hides the retweet's open icon. Only when the RetweetLinear has an action
 * listener does it unmute the retweet, rebind it and then notify that listener.
 */
package com.veltaren.TweetPatrol.view;

import android.view.View;

class RetweetDismissListener  implements
View.OnClickListener {
	
	final RetweetLinear retweetLinear;
	
	RetweetDismissListener(RetweetLinear retweetLinear){
		this.retweetLinear = retweetLinear;
	}

	public void onClick(View v) {
		this.retweetLinear.openIcon.setVisibility(View.GONE);
		if (this.retweetLinear.listener != null) {
			this.retweetLinear.tweetRow.isMuteRetweet = false;
			retweetLinear.bindRetweet(this.retweetLinear.tweetRow, true);
			this.retweetLinear.listener.onAction();
		}
	}
	 

}
