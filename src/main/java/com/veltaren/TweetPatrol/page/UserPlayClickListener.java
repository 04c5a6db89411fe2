/*
 * Play-area click handler that forwards to the user stream page's play action, the same path as
 * its play action button.
 */
package com.veltaren.TweetPatrol.page;

import android.view.View;

import com.veltaren.TweetPatrol.R;

class UserPlayClickListener
		implements View.OnClickListener
{
	final UserStreamPage page;

	UserPlayClickListener(UserStreamPage page)
	{
		this.page = page;
	}

	@Override
	public void onClick(View v)
	{
		page.onSelectionChanged(R.drawable.ic_media_play);
	}

}
