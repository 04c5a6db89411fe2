/*
 * Adds one user to a Twitter list on a background task and mirrors the change in the local store.
 * doInBackground delegates to addMemberToList, which calls the server first and only then touches
 * the database, so a TwitterException leaves local data unchanged and yields false. finishTask
 * then runs with that result and, on success, shows a toast and closes the host activity with
 * result code 12.
 */
package com.veltaren.TweetPatrol.Activity;

import android.content.Context;
import android.widget.Toast;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.Row.UserRow;
import com.veltaren.TweetPatrol.db.UserListData;
import com.veltaren.TweetPatrol.db.UserListMemberData;
import com.veltaren.TweetPatrol.task.ProgressTask;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.TweetDataStore;

import twitter4j.TwitterException;

class AddToListTask extends ProgressTask {
	final UserListListActivity activity;
    /**
     * Log tag made of the lists tag plus this class's simple name, so entries read as
     * LISTS_TAG#AddToListTask.
     */
    private final String tag = (UserListListActivity.LISTS_TAG + "#"+AddToListTask.class.getSimpleName() );
    private long listId;
    private UserRow user;

    public AddToListTask(UserListListActivity activity, Context context, UserRow user, long listId) {
    	super(context);
    	this.activity = activity;
    	AppLog.debug(this.tag, "DestroyUserList start");
        this.user = user;
        this.listId = listId;
    }
    
    @Override
	protected Boolean doInBackground(Void... params) {    	
    	return addMemberToList((Void[]) params);
    }
    
    protected Boolean addMemberToList(Void... params) {
        AppLog.debug(this.tag, "doInBackground start");
        try {
            // createUserListMembers takes an array, so the single user id is wrapped in a
            // one-element array.
            long[] userIds = { this.user.userId };
            AppLog.debug(this.tag, "mTwitter.addUserListMembers start mListId=" + this.listId);
            activity.twitter.createUserListMembers(this.listId, userIds);
            AppLog.debug(this.tag, "mTwitter.addUserListMembers end");
            UserListData listData = TweetDataStore.selectUserList(activity.hostActivity, this.listId);
            // The cached list row may be absent. The server change then stands, but no local
            // member count or member row is written.
            if (listData != null) {
                listData.listMemberCount += 1;
                TweetDataStore.updateUserList(activity.hostActivity, listData);
                UserListMemberData memberData = this.user.putUserListMemberData(this.listId);
                TweetDataStore.insertUserListMember(this.context, memberData);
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
        AppLog.debug(this.tag, "onPostExecute start");
        super.finishTask(success);
        if (success.booleanValue()) {
            Toast toast = Toast.makeText(this.context, R.string.add_to_list, Toast.LENGTH_SHORT);
            toast.show();
            activity.hostActivity.setResult(12);
            activity.hostActivity.finish();
        }
    }
}
