/*
 * A ViewPager whose paging can be frozen: while swipeHold is true, both touch interception and
 * touch handling return false, so the pager neither pages nor consumes touches, and child views
 * still receive them.
 */
package com.veltaren.TweetPatrol.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class HoldableViewPager extends ViewPager {
	boolean swipeHold = false;
	
	public HoldableViewPager(Context context) {
		super(context);
	}
	
	public HoldableViewPager(Context context, AttributeSet attrs){
		super(context, attrs);
	}
	
	public boolean getSwipeHold(){
		return swipeHold;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if(swipeHold){
			return false;
		}else{
			return super.onInterceptTouchEvent(ev);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if(swipeHold){
			return false;
		}else{
			return super.onTouchEvent(ev);
		}
	}
	
	public void setSwipeHold(boolean hold){
		swipeHold = hold;
	}
}
