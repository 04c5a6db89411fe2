/*
 * Destroys a list on Twitter in the background and then removes its local traces. A successful run
 * ends by notifying the owner's removal listener with the row position and showing a short toast.
 * A TwitterException is handed to the app's error handler, and the run then reports failure, with
 * no local data touched.
 */
package com.veltaren.TweetPatrol.view;

import android.content.Context;
import android.widget.Toast;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.TweetDataStore;
import com.veltaren.TweetPatrol.task.ProgressTask;
import com.veltaren.TweetPatrol.util.AppLog;

import twitter4j.TwitterException;

class UserListDestroyTask extends ProgressTask {
	final UserListLinear owner;
	private final String tag;

	private long listId;

	public UserListDestroyTask(UserListLinear owner, Context context, long listId) {
		super(context);
		this.owner = owner;
		// Log tag built from the owner's TAG and this class name.
		this.tag = owner.TAG + "#" + UserListDestroyTask.class.getSimpleName();
		AppLog.debug(tag, "DestroyUserList start");
		this.listId = listId;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		AppLog.debug(tag, "doInBackground start");
		// Must run before owner.twitter is used, as the call below relies on it.
		owner.loadTwitter();
		try {
			AppLog.debug(tag, "mTwitter.destroyUserList start mListId=" + listId);
			owner.twitter.destroyUserList(listId);
			AppLog.debug(tag, "mTwitter.destroyUserList end");

			// Local cleanup runs only after the remote delete succeeded; list id 42 removes the
			// stored tweets of kind "!LIST:42".
			TweetDataStore.deleteTweetDataByKind(context, "!LIST:" + listId);
			TweetDataStore.deleteUserListByOwnerAndId(context, listId, owner.userListId);
		} catch (TwitterException e) {
			// On error, neither local deletion runs and the task reports false.
			owner.app.handleTwitterError(e);
			e.printStackTrace();
			return false;
		}
		return true;
	}

	@Override
	protected void finishTask(Boolean result) {
		AppLog.debug(tag, "onPostExecute start");

		// The base class runs its own finishing step before the result is acted on.
		super.finishTask(result);

		if (result) {
			if (owner.deletedListener != null) {
				// Reports the owner's row position so the list can drop that row.
				owner.deletedListener.onItemRemoved(owner.position);
			}
			Toast.makeText(context, R.string.list_deleted, Toast.LENGTH_SHORT).show();
		}
	}
}
