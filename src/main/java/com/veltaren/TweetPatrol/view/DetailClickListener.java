/*
 * Passes a view click on to the DetailLinear's detail click listener; clicks are dropped while
 * that listener is null.
 */
package com.veltaren.TweetPatrol.view;

import android.view.View;

class DetailClickListener implements View.OnClickListener {
	final DetailLinear listener;
	DetailClickListener(DetailLinear linear) {
		listener = linear;
	}
	@Override
	public void onClick(View v) {
		if (listener.detailClickListener != null) {
			listener.detailClickListener.onDetailClick();
		}
	}
}
