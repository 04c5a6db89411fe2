/*
 * Saves the search box text as a keyword when the save button is clicked. If the save succeeds, it
 * starts a SearchTask that moves the current search cache onto the saved keyword.
 */
package com.veltaren.TweetPatrol.TimeLineActivity;

import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.TweetDataStore;
import com.veltaren.TweetPatrol.db.KeyWordData;

class SaveClickListener implements View.OnClickListener {
	final SearchTimeLineActivity activity;

	SaveClickListener(SearchTimeLineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		String keyword = activity.searchText.getText().toString();
		// Empty text shows a toast, and nothing is saved or started.
		if (keyword.isEmpty()) {
			Toast.makeText(activity, R.string.empty_keyword, Toast.LENGTH_SHORT).show();
		} else {
			KeyWordData keywordData = new KeyWordData(keyword, activity);
			if (TweetDataStore.saveKeyWord(activity, keywordData, true, true, false)) {
				activity.searchTask = new SearchTask(activity, activity, keyword);
				// On Honeycomb and later, the task goes to the thread pool executor so that it
				// does not queue behind other AsyncTasks on the default serial executor.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					activity.searchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
				} else {
					activity.searchTask.execute(new Void[0]);
				}
			}
		}
	}
}
