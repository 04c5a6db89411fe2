/*
 * Loads one page of users for the list screen, chosen by listType. Type 0 gives a user's friends
 * and type 1 their followers. Types 2 and 3 give a list's members, type 4 its subscribers, and
 * type 6 the account's blocks. Paging goes through activity.cursor: each request uses the cursor
 * and stores the next one, so repeated runs append consecutive pages to activity.items. A user the
 * app already tracks becomes a UserRow marked as patrolled, with its rating. onPostExecute appends
 * the page, ends the pull-to-refresh and shows the action buttons again.
 */
package com.veltaren.TweetPatrol.Activity;

import android.content.Context;
import android.os.AsyncTask;

import com.veltaren.TweetPatrol.ErrorRule;
import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.Row.UserRow;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.util.TwitterClients;

import java.util.ArrayList;
import java.util.Iterator;

import twitter4j.PagableResponseList;
import twitter4j.TwitterException;
import twitter4j.User;

class UserListLoader extends AsyncTask<Void, Void, ArrayList> {
    private final String logTag = (new StringBuilder(String.valueOf(UserListActivity.USER_LIST_TAG)))
            .append("#").append(com.veltaren.TweetPatrol.Activity.UserListLoader.class.getSimpleName()).toString();
    final UserListActivity activity;
    private Context context;
    private int count;
    private long listId;
    private int listType;
    private long startTime;
    private long endTime;
    private UserRow user;

    /**
     * This constructor is for the list-based types 2, 3 and 4, and for 6. user stays null, so
     * types 0 and 1, which read user.userId, need the other constructor.
     */
    public UserListLoader(UserListActivity act, Context context, long listId, int listType) {
        super();
        activity = act;
        AppLog.debug(logTag, "DataLoader start");
        this.listId = listId;
        this.listType = listType;
        this.context = context;
    }

    /**
     * This constructor is for types 0 and 1, which read user.userId; listId stays 0.
     */
    public UserListLoader(UserListActivity act, Context context, UserRow row, int listType) {
        super();
        activity = act;
        AppLog.debug(logTag, "DataLoader start");
        user = row;
        this.listType = listType;
        this.context = context;
    }

    protected ArrayList loadMembers(Void as[]) {
        AppLog.debug(logTag, "doInBackground start");
        // screenName is used only in the 401 message. With the list constructor it is empty, so
        // the message names just "@".
        String screenName = (user != null) ? user.screenName : "";
        ArrayList userList = new ArrayList();
        // The client is rebuilt from activity.accountId on each run and stored on the activity.
        activity.twitter = TwitterClients.getTwitterInstance(context, activity.accountId);

        try {
            PagableResponseList resultUserList = null;
            switch(listType) {
            case 0: // following
                AppLog.debug(logTag, "getFriendsList start");
                resultUserList = activity.twitter.getFriendsList(user.userId, activity.cursor);
                AppLog.debug(logTag, (new StringBuilder("getFriendsList size=")).append(resultUserList.size()).toString());
                break;
            case 1: // followers
                AppLog.debug(logTag, "getFollowersList start");
                resultUserList = activity.twitter.getFollowersList(user.userId, activity.cursor);
                AppLog.debug(logTag, (new StringBuilder("getFollowersList size=")).append(resultUserList.size()).toString());
                break;
            case 2: // list members
            case 3:
                AppLog.debug(logTag, "getUserListMembers start");
                resultUserList = activity.twitter.getUserListMembers(listId, activity.cursor);
                AppLog.debug(logTag, (new StringBuilder("getUserListMembers size=")).append(resultUserList.size()).toString());
                break;
            case 4: // list subscribers
                AppLog.debug(logTag, "getUserListMembers start");
                resultUserList = activity.twitter.getUserListSubscribers(listId, activity.cursor);
                AppLog.debug(logTag, (new StringBuilder("getUserListMembers size=")).append(resultUserList.size()).toString());
                break;
            case 6: // blocks
                AppLog.debug(logTag, "getBlocksList start");
                resultUserList = activity.twitter.getBlocksList(activity.cursor);
                AppLog.debug(logTag, (new StringBuilder("getBlocksList size=")).append(resultUserList.size()).toString());
                break;
            }

            for(Iterator iterator = resultUserList.iterator(); iterator.hasNext();) {
                User resultUser = (User)iterator.next();
                UserRow userRow = new UserRow(resultUser);
                userRow.isPatrol = false;
                userRow.rating = 0;

                UserRow patrolRow = activity.app.findUserRowById(userRow.userId);
                if(patrolRow != null) {
                    userRow.isPatrol = true;
                    userRow.rating = patrolRow.rating;
                }
                userList.add(userRow);
                count++;
            }
            // The next cursor from the response is stored so the following load continues after
            // this page. On an error the cursor is left as it was, so the next load asks for the
            // same page again.
            activity.cursor = resultUserList.getNextCursor();
            AppLog.debug(logTag, (new StringBuilder("mCursor=")).append(activity.cursor).toString());
        } catch (TwitterException twitterexception) {
            // Only a 401 gets its own message here. The exception can only come from the fetch,
            // before the loop, so an empty list is returned.
            ArrayList errorRules = new ArrayList();
            ErrorRule erroruserRow = new ErrorRule();
            erroruserRow.statusCode = 401;
            erroruserRow.statusMessage = activity.getString(R.string.is_protected, (new StringBuilder("@")).append(screenName).toString());
            errorRules.add(erroruserRow);
            activity.app.handleTwitterErrorWithRules(twitterexception, errorRules);
            twitterexception.printStackTrace();
        }
        return userList;
    }

    protected void showMembers(ArrayList userList) {
        AppLog.debug(logTag, "onPostExecute start");
        // An empty page leaves items unchanged, but the refresh still ends and the buttons come
        // back.
        if(userList != null && userList.size() > 0) {
            activity.items.addAll(userList);
            activity.adapter.notifyDataSetChanged();
        }
        activity.pullToRefreshList.onRefreshComplete();
        // This reverses UserListRefreshListener, which hid the buttons when the load began.
        activity.actionButtonFragment.setButtonVisible(true, true);
        endTime = System.currentTimeMillis();
        AppLog.debug(logTag, (new StringBuilder("onPostExecute() Count=")).append(count).append(", Time=").append(endTime - startTime).append("msec").toString());
    }

    @Override
    protected ArrayList doInBackground(Void... params) {
        return loadMembers(params);
    }

    @Override
    protected void onPostExecute(ArrayList result) {
        showMembers(result);
    }

    @Override
    protected void onPreExecute() {
        startTime = System.currentTimeMillis();
        count = 0;
        // drop the placeholder row before appending loaded users
        if(activity.items.size() == 1 && ((UserRow)activity.items.get(0)).userId == 0L)
            activity.items.remove(0);
    }
}
