/*
 * Pages a growing list of PhotoData, building a fresh PhotoView for each page the pager
 * instantiates and removing it when the page is destroyed. Every view reports events through a
 * PhotoViewListenerAdapter that reads this adapter's listener at event time, so setListener works
 * before or after pages exist.
 */
package com.veltaren.TweetPatrol;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.veltaren.TweetPatrol.db.PhotoData;
import com.veltaren.TweetPatrol.view.PhotoView;
import com.veltaren.TweetPatrol.view.PhotoViewListener;

import java.util.ArrayList;

public class PhotoPagerAdapter extends PagerAdapter
{

	private Activity activity;
	private ArrayList<PhotoData> photos;
	private boolean zoomEnabled = false;
	PhotoViewListener listener = null;

	public PhotoPagerAdapter(Context context, boolean zoomEnabled)
	{
		// The context must be an Activity, or this cast throws.
		activity = (Activity) context;
		photos = new ArrayList<PhotoData>();
		this.zoomEnabled = zoomEnabled;
	}

	public PhotoData getPhotoData(int position)
	{
		return photos.get(position);
	}

	@Override
	public int getCount()
	{
		return photos.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		PhotoData data = photos.get(position);
		PhotoView pv = new PhotoView(activity, zoomEnabled);
		pv.setPhotoData(data);
		pv.setOnPhotoViewListener(new PhotoViewListenerAdapter(this));
		container.addView(pv);
		return pv;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		container.removeView((View) object);
	}

	public void addPhotoData(PhotoData photoData)
	{
		// After adding, callers must call notifyDataSetChanged once a ViewPager uses this adapter.
		photos.add(photoData);
	}

	public void setListener(PhotoViewListener listener)
	{
		this.listener = listener;
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		// ViewPager calls this whenever it matches views to pages, so each match resets that
		// view's zoom.
		if (view.equals(object))
		{
			((PhotoView) object).resetZoom();
		}

		return view.equals(object);
	}

}
