/*
 * Play-area click handler that sends the tap through the page's play action, the same path as the
 * play action button.
 */
package com.veltaren.TweetPatrol.page;

import android.view.View;

import com.veltaren.TweetPatrol.R;

class FilterPlayClickListener
		implements View.OnClickListener
{
	final FilterStreamPage page;

	FilterPlayClickListener(FilterStreamPage page)
	{
		this.page = page;
	}

	@Override
	public void onClick(View v)
	{
		page.onSelectionChanged(R.drawable.ic_media_play);
	}
}
