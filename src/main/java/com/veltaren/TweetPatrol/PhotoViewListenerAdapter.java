/*
 * Forwards tap, zoom-change and long-press events from one PhotoView to the pager adapter's
 * current listener, reading it on each event and dropping the event while none is set.
 */
package com.veltaren.TweetPatrol;

import com.veltaren.TweetPatrol.view.PhotoViewListener;

class PhotoViewListenerAdapter implements PhotoViewListener
{
	final PhotoPagerAdapter adapter;

	PhotoViewListenerAdapter(PhotoPagerAdapter adapter)
	{
		this.adapter = adapter;
	}

	public void onTap()
	{
		if (adapter.listener != null)
		{
			adapter.listener.onTap();
		}
	}

	public void onZoomChanged(boolean canZoom)
	{
		if (adapter.listener != null)
		{
			adapter.listener.onZoomChanged(canZoom);
		}
	}

	public void onLongPress()
	{
		if (adapter.listener != null)
		{
			adapter.listener.onLongPress();
		}
	}
}
