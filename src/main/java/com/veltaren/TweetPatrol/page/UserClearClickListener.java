/*
 * Clear-button handler for the user stream page: it empties the list and deletes stored rows of
 * the "!STREAM_USER:" kind. The search box and its saved suggestion are reset only while the user
 * stream service is not running.
 */
package com.veltaren.TweetPatrol.page;

import android.view.View;

import com.veltaren.TweetPatrol.TweetDataStore;
import com.veltaren.TweetPatrol.db.SuggestData;
import com.veltaren.TweetPatrol.service.UserStreamService;

class UserClearClickListener
		implements View.OnClickListener
{
	final UserStreamPage page;

	UserClearClickListener(UserStreamPage page)
	{
		this.page = page;
	}

	@Override
	public void onClick(View v)
	{
		boolean runnig = TweetDataStore
			.isServiceRunning(page.activity, UserStreamService.class);
		if (runnig == false)
		{
			page.searchBox.setText("");
			SuggestData suggest = new SuggestData(page.pageId, "");
			TweetDataStore.touchSuggest(page.activity, suggest);
		}

		page.items.clear();
		page.adapter.notifyDataSetChanged();

		TweetDataStore
			.deleteTweetDataByKind(page.activity, "!STREAM_USER:");
	}
}
