/*
 * Removes a user on a background task, with the action chosen by activity.mode. Mode 3 removes the
 * user from the shown list, mode 6 destroys a block, and other modes make no server call.
 * doInBackground rebuilds the Twitter client for the activity's accountId and calls the server.
 * finishTask then drops the row at the given position and shows a mode-specific toast.
 */
package com.veltaren.TweetPatrol.Activity;

import android.content.Context;
import android.widget.Toast;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.db.UserListData;
import com.veltaren.TweetPatrol.task.ProgressTask;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.util.TwitterClients;
import com.veltaren.TweetPatrol.TweetDataStore;

import twitter4j.TwitterException;

class RemoveUserTask extends ProgressTask {
	final UserListActivity activity;
    private final String tag = (UserListActivity.USER_LIST_TAG + "#" + RemoveUserTask.class.getSimpleName());
    private int position;
    private long userId;

    public RemoveUserTask(UserListActivity activity, Context context, int position, long userId) {
    	super(context);
    	this.activity = activity;
        AppLog.debug(this.tag, "RemoveFromList start");
        this.context = context;
        this.position = position;
        this.userId = userId;
    }

    @Override
	protected Boolean doInBackground(Void... params) {
    	return removeFromServer((Void[]) params);
    }
    
    protected Boolean removeFromServer(Void... params) {
        AppLog.debug(this.tag, "doInBackground start");
        // The client is recreated from accountId here, so the call uses the account currently
        // selected on the activity.
        activity.twitter = TwitterClients.getTwitterInstance(this.context, activity.accountId);
        try {
            switch (activity.mode) {
                default:
                    break;
                case 3:
                    AppLog.debug(this.tag, "mTwitter.deleteUserListMember start mListId=" + activity.userList.listId);
                    activity.twitter.destroyUserListMember(activity.userList.listId, this.userId);
                    AppLog.debug(this.tag, "mTwitter.deleteUserListMember end");
                    // Local bookkeeping runs only after destroyUserListMember returns; a
                    // TwitterException skips it and returns false.
                    UserListData dbList = TweetDataStore.selectUserList(activity.hostActivity, activity.userList.listId);
                    // The member count drops by one to match the removed member, e.g. 12 becomes
                    // 11.
                    dbList.listMemberCount = (dbList.listMemberCount - 1);
                    TweetDataStore.updateUserList(activity.hostActivity, dbList);
                    TweetDataStore.deleteUserListMember(this.context, activity.userList.listId, this.userId);
                    break;
                case 6:
                    activity.twitter.destroyBlock(this.userId);
            }
        } catch (TwitterException e) {
            activity.app.handleTwitterError(e);
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
	protected void finishTask(Boolean success) {
        super.finishTask(success);
        AppLog.debug(this.tag, "onPostExecute start");
        // On false, the items and adapter are left unchanged.
        if (success) {
            // Removes the row by the index given at construction, then redraws the list.
            activity.items.remove(this.position);
            activity.adapter.notifyDataSetChanged();
            switch (activity.mode) {
                default:
                    break;
                case 3:
                    Toast.makeText(this.context, R.string.remove_from_list, Toast.LENGTH_SHORT).show();
                    break;
                case 6:
                    Toast.makeText(this.context, R.string.block_destroyed, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
