/*
 * Runnable that sets the tweet scroll view's layout height to the sum of its children's heights
 * and then requests a new layout. It has to run after the children have been laid out, because
 * getHeight returns zero before layout.
 */
package com.veltaren.TweetPatrol.Activity;

import com.veltaren.TweetPatrol.util.AppLog;

//子ViewのHeightが確定した後にView自体のheightを再設定

class HeightAdjuster implements Runnable {
	
    HeightAdjuster(TweetDetailActivity activity) {
		this.activity = activity;
	}

	@Override
    public void run() {
		
		AppLog.debug(TweetDetailActivity.DETAIL_TAG, "mRequestHeitAjust start");

        // Does nothing when the scroll view is absent.
        if (activity.tweetScroll != null) {
            int h = 0;
            // Children of 100, 40 and 60 pixels give a height of 200.
            for (int i = 0; i < activity.tweetScroll.getChildCount(); i++) {
                h = h + activity.tweetScroll.getChildAt(i).getHeight();
				AppLog.debug(TweetDetailActivity.DETAIL_TAG, "mTweetScroll.getChildAt(i).getHeight()=" + activity.tweetScroll.getChildAt(i).getHeight());
            }
            AppLog.debug(TweetDetailActivity.DETAIL_TAG, "height=" + h);
            activity.tweetScroll.getLayoutParams().height = h;
            activity.tweetScroll.requestLayout();
        }
    }
    
    final TweetDetailActivity activity;
}
