/*
 * A row of dot images marking pages. setPageCount rebuilds the dots with all of them off, and
 * setCurrentPage turns on the dot at the given index and turns the rest off. Call setPageCount
 * first: with no dots setCurrentPage does nothing, and an index outside 0 to count-1 leaves every
 * dot off.
 */
package com.veltaren.TweetPatrol.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.util.ThemeResources;

import java.util.ArrayList;

public class PagePosition extends LinearLayout {
	private static final String logTag = PagePosition.class.getSimpleName();
	
	/**
	 * Holds the dot ImageViews in the same order as the children of dotContainer, so list index
	 * equals page index.
	 */
	private ArrayList dotViews = new ArrayList();
	private LinearLayout dotContainer;
	private Context context;
	
	public PagePosition(Context context) {
		super(context);
		init(context);
	}
	
	public PagePosition(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	private void init(Context context) {
		this.context = context;
		 
		LayoutInflater.from(context).inflate(R.layout.page_position, this);
		
		dotContainer = (LinearLayout) findViewById(R.id.page_position);
	}
	

	public void setCurrentPage(int page){
		AppLog.debug(logTag, "setCurrentPage() start page=" + page + ", mMarkView.size()=" + dotViews.size());
		for(int i=0; i<dotViews.size(); i++){
			if(i == page){
				((ImageView) dotViews.get(i)).setImageResource(ThemeResources.getThemedDrawable(context, R.drawable.btn_radio_on_holo_dark));
			}else{
				((ImageView) dotViews.get(i)).setImageResource(ThemeResources.getThemedDrawable(context, R.drawable.btn_radio_on_disabled_holo_dark));
			}
		}
	}
	
	/**
	 * Removing the old views and clearing the list together keeps both in step; a count of 0 or
	 * less leaves the row empty, and count 3 makes dots for pages 0, 1 and 2.
	 */
	public void setPageCount(int count){
		AppLog.debug(logTag, "setPageCount() start count=" + count);
		dotContainer.removeAllViews();
		dotViews.clear();
		for(int i=0; i<count; i++){
			ImageView imageView = new ImageView(context);
			imageView.setImageResource(ThemeResources.getThemedDrawable(context, R.drawable.btn_radio_on_disabled_holo_dark));
			dotContainer.addView(imageView);
			dotViews.add(imageView);
		}
	}
}
