/*
 * Saves a user list's edited name, visibility and description through the Twitter API in the
 * background and mirrors the result locally. updateInBackground loads the owner's client, sends
 * the update and drops the list's cached tweets. It then builds new list data from the response
 * under owner.userListId and stores it. finishTask passes that data and the owner's position to
 * the update listener and shows a toast.
 */
package com.veltaren.TweetPatrol.view;

import android.content.Context;
import android.widget.Toast;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.TweetDataStore;
import com.veltaren.TweetPatrol.db.UserListData;
import com.veltaren.TweetPatrol.task.ProgressTask;
import com.veltaren.TweetPatrol.util.AppLog;

import twitter4j.TwitterException;
import twitter4j.UserList;

class UserListUpdateTask extends ProgressTask {
	final UserListLinear owner;
	private final String tag;

	private UserListData listData;
	/**
	 * Holds the saved list for finishTask and stays null on failure. finishTask's parameter
	 * shadows it, hence this.result there.
	 */
	private UserListData result;

	public UserListUpdateTask(UserListLinear owner, Context context, UserListData target) {
		super(context);
		this.owner = owner;
		this.tag = owner.TAG + "#" + UserListUpdateTask.class.getSimpleName();
		AppLog.debug(tag, "DestroyUserList start");
		listData = target;
	}

	protected Boolean updateInBackground(Void... arg) {
		AppLog.debug(tag, "doInBackground start");
		owner.loadTwitter();
		result = null;
		try {
			AppLog.debug(tag, "mTwitter.updateUserList start mListId=" + listData.listId);
			UserList resp = owner.twitter.updateUserList(listData.listId, listData.listName, listData.isPublic(),listData.listDescription);
			AppLog.debug(tag, "mTwitter.destroyUserList end");

			TweetDataStore.deleteTweetDataByKind(context, "!LIST:" + listData.listId);
			
			result = new UserListData(resp, owner.userListId);
			TweetDataStore.updateUserList(context, result);
		} catch (TwitterException e) {
			// Unlike the subscribe task, errors go to the app's general handler with no extra
			// status rules.
			owner.app.handleTwitterError(e);
			e.printStackTrace();
			result = null;
			return false;
		}
		return true;
	}

	@Override
	protected void finishTask(Boolean result) {
		AppLog.debug(tag, "onPostExecute start");

		super.finishTask(result);

		if (result) {
			if (owner.updatedListener != null) {
				owner.updatedListener.onUserListUpdated(owner.position, this.result);
			}
			Toast.makeText(context, R.string.list_updated, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return updateInBackground((Void[]) params);
	}
}
