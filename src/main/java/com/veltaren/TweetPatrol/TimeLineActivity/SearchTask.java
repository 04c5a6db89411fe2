/*
 * After a keyword is saved, this task looks the keyword up by its query text. It copies the cached
 * tweets from the activity's current stream key to a key built from the keyword id, then switches
 * the activity to that key and keyword. When finished, it shows a confirmation dialog.
 */
package com.veltaren.TweetPatrol.TimeLineActivity;

import android.content.Context;
import android.os.Bundle;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.TweetDataStore;
import com.veltaren.TweetPatrol.Fragment.ConfirmDialogFragment;
import com.veltaren.TweetPatrol.db.KeyWordData;
import com.veltaren.TweetPatrol.task.ProgressTask;
import com.veltaren.TweetPatrol.util.AppLog;

/*
 * キーワード保存後、検索結果のキャッシュをキーワードのものに移す
 */
class SearchTask extends ProgressTask {
	private final String TAG = SearchTask.class.getSimpleName();
	final SearchTimeLineActivity activity;
	private Context callerContext;
	private String query;

	SearchTask(SearchTimeLineActivity activity, Context context, String query) {
		super(context);
		this.activity = activity;
		this.callerContext = context;
		this.query = query;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		AppLog.debug(TAG, "doInBackground start");
		// Precondition: the keyword for query must already be saved, because add.id is read
		// without a null check.
		KeyWordData add = TweetDataStore.selectKeyWord(activity, query);
		String newKey = "!QUERY:" + add.id;
		// The copy keeps the rows already shown under the saved keyword; for example, keyword id 7
		// gives key "!QUERY:7".
		TweetDataStore.copyTweetKindKey(activity, activity.streamKey, newKey);
		// The stream key switches only after the copy, so later loads read and write the keyword's
		// cache.
		activity.streamKey = newKey;
		activity.keyWordData = add;
		activity.hasKeyWord = true;
		return true;
	}

	@Override
	protected void finishTask(Boolean result) {
		AppLog.debug(TAG, "onPostExecute start");
		super.finishTask(result);
		// doInBackground only returns true, so the dialog shows whenever the task reaches this
		// point.
		if (result) {
			Bundle args = new Bundle();
			args.putString("title", callerContext.getString(R.string.confirm));
			args.putString("message", callerContext.getString(R.string.keyword_saved));
			args.putInt("positiveId", R.string.ok);
			ConfirmDialogFragment confirmDialog = new ConfirmDialogFragment();
			confirmDialog.setArguments(args);
			// The dialog gets a title, a message and only a positive button.
			confirmDialog.show(activity.getSupportFragmentManager(), ConfirmDialogFragment.TAG);
		}
	}
}
