/*
 * Creates a user list on Twitter for one account in the background, then stores and shows it.
 * doInBackground delegates to createList, which builds a client for the account, calls
 * createUserList, clears cached tweets under a "!LIST:" key and inserts the new list into the
 * local store. finishTask runs afterward and, only on success, appends a UserListHolder to the
 * fragment's items and shows a toast.
 */
package com.veltaren.TweetPatrol.page;

import android.content.Context;
import android.widget.Toast;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.TweetDataStore;
import com.veltaren.TweetPatrol.UserListHolder;
import com.veltaren.TweetPatrol.db.UserListData;
import com.veltaren.TweetPatrol.task.ProgressTask;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.util.TwitterClients;

import twitter4j.TwitterException;
import twitter4j.UserList;

/**
 * リストを作成するAsyncTask
 */
class CreateUserListTask extends ProgressTask {
    private final String logTag = ListPatrolFragment.TAG + "#" + CreateUserListTask.class.getSimpleName();
    final ListPatrolFragment parent;
    private UserListData listData;
    private long accountId;
    /**
     * Set by createList and read by finishTask; stays null when the call fails.
     */
    private UserListData result;

    public CreateUserListTask(ListPatrolFragment parent, Context context, UserListData item, long selectedAccountId) {
        super(context);
        this.parent = parent;

        AppLog.debug(logTag, "DestroyUserList start");
        listData = item;
        accountId = selectedAccountId;

    }

    protected Boolean createList(Void... params) {
        AppLog.debug(logTag, "doInBackground start");
        result = null;

        try {
            // Also replaces the fragment's shared twitter client with one for this account.
            parent.twitter = TwitterClients.getTwitterInstance(context, accountId);
            AppLog.debug(logTag, "mTwitter.createUserList start mListId=" + listData.listId);
            UserList userList = parent.twitter.createUserList(listData.listName, listData.isPublic(), listData.listDescription);
            AppLog.debug(logTag, "mTwitter.createUserList end");
            TweetDataStore.deleteTweetDataByKind(context, "!LIST:" + listData.listId);

            result = new UserListData(userList, accountId);
            TweetDataStore.insertUserList(context, result);

        } catch (TwitterException e) {
            parent.app.handleTwitterError(e);
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    protected void finishTask(Boolean result) {
        AppLog.debug(logTag, "onPostExecute start");
        super.finishTask(result);

        // result here is the parameter; this.result holds the created list.
        if (result) {
            UserListHolder holder = new UserListHolder(this.result);
            parent.items.add(holder);
            parent.adapter.notifyDataSetChanged();
            Toast.makeText(context, R.string.list_added, Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return createList((Void[]) params);
    }

}
