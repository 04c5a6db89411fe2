/*
 * Removes one member from a user list as the list's owner account, then mirrors the change in the
 * local store. The stored list's member count drops by one, and the member row is deleted. If the
 * removal worked, finishTask hides the row's DetailLinear view and shows a toast. On a
 * TwitterException the app's error handler is called and false is returned, leaving the view and
 * the store unchanged.
 */
package com.veltaren.TweetPatrol.Activity;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.TweetDataStore;
import com.veltaren.TweetPatrol.db.UserListData;
import com.veltaren.TweetPatrol.task.ProgressTask;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.util.TwitterClients;
import com.veltaren.TweetPatrol.view.DetailLinear;

import twitter4j.TwitterException;

class RemoveFromListTask extends ProgressTask {
    private final String logTag = (new StringBuilder(String.valueOf(UserActivity.TAG))).append("#").append(com.veltaren.TweetPatrol.Activity.RemoveFromListTask.class.getSimpleName()).toString();
    final UserActivity activity;
    private UserListData listData;
    private long memberUserId;
    private DetailLinear itemView;

    public RemoveFromListTask(UserActivity act, Context context, long memberUserId, UserListData listData, DetailLinear itemView) {
        super(context);
        activity = act;
        AppLog.debug(logTag, "RemoveFromList start");
        this.context = context;
        this.memberUserId = memberUserId;
        this.listData = listData;
        this.itemView = itemView;
    }

    protected Boolean removeFromList(Void as[]) {
        AppLog.debug(logTag, "doInBackground start");

        // The client is built for listOwnerAcountUserId, the account that owns the list, and
        // replaces the activity's shared client.
        activity.twitter = TwitterClients.getTwitterInstance(context, listData.listOwnerAcountUserId);

        try {
            AppLog.debug(logTag, (new StringBuilder("mTwitter.deleteUserListMember start mListId=")).append(listData.listId).toString());
            activity.twitter.destroyUserListMember(listData.listId, memberUserId);
            AppLog.debug(logTag, "mTwitter.deleteUserListMember end");

            // These local updates run only after destroyUserListMember returns without a
            // TwitterException. For example, a stored member count of 12 becomes 11.
            UserListData mUserList = TweetDataStore.selectUserList(activity.hostActivity, listData.listId);
            mUserList.listMemberCount--;
            TweetDataStore.updateUserList(activity.hostActivity, mUserList);

            // This deletes the cached pair of list id and member id, using the task's context,
            // while the list read and update above use hostActivity.
            TweetDataStore.deleteUserListMember(context, listData.listId, memberUserId);

        } catch (TwitterException twitterexception) {
            activity.app.handleTwitterError(twitterexception);
            twitterexception.printStackTrace();
            return Boolean.valueOf(false);
        }
        return Boolean.valueOf(true);
    }

    @Override
    protected void finishTask(Boolean result) {
        super.finishTask(result);
        AppLog.debug(logTag, "onPostExecute start");
        if(result.booleanValue()) {
            // GONE takes the row out of the layout rather than leaving an empty gap.
            itemView.setVisibility(View.GONE);
            Toast.makeText(context, R.string.remove_from_list, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return removeFromList(params);
    }
}
