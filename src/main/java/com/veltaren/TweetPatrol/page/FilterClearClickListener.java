/*
 * Clear-button handler for the filter stream page: it empties the shown list and deletes stored
 * rows of the "!STREAM_FILTER:" kind. It also resets the query, but only when the filter stream
 * service is not running.
 */
package com.veltaren.TweetPatrol.page;

import android.view.View;

import com.veltaren.TweetPatrol.TweetDataStore;
import com.veltaren.TweetPatrol.db.SuggestData;
import com.veltaren.TweetPatrol.service.FilterStreamService;

class FilterClearClickListener
		implements View.OnClickListener
{
	final FilterStreamPage page;

	FilterClearClickListener(FilterStreamPage page)
	{
		this.page = page;
	}

	@Override
	public void onClick(View v)
	{
		boolean running =
			TweetDataStore.isServiceRunning(
				page.activity, FilterStreamService.class);
		// The search box and its saved suggestion are reset only while the service is stopped, so
		// a running stream keeps its query text.
		if (running == false)
		{
			page.searchBox.setText("");
			SuggestData suggest = new SuggestData(page.pageId, "");
			TweetDataStore.touchSuggest(page.activity, suggest);
		}

		page.items.clear();
		page.adapter.notifyDataSetChanged();

		TweetDataStore.deleteTweetDataByKind(
			page.activity, "!STREAM_FILTER:");
	}

}
