/*
 * Refreshes stored profile data for every signed-in account, and imports saved searches when no
 * keywords are stored yet. The constructor checks the keyword table on the calling thread.
 * doInBackground then handles each account row in turn: it fetches the user, copies the language
 * into the row and writes it back. On the first import it also inserts each saved search as a
 * keyword owned by that account. Twitter errors go to the app's handler, and the loop continues
 * with the next account.
 */
package com.veltaren.TweetPatrol.task;

import android.content.Context;

import com.veltaren.TweetPatrol.Row.UserRow;
import com.veltaren.TweetPatrol.TweetDataStore;
import com.veltaren.TweetPatrol.TweetPatrolApp;
import com.veltaren.TweetPatrol.db.KeyWordData;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.util.TwitterClients;

import java.util.ArrayList;

import twitter4j.ResponseList;
import twitter4j.SavedSearch;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.User;

public class UpdateUsersTask extends ProgressTask {
	private static final String TAG = UpdateUsersTask.class.getSimpleName();
	private boolean needsSavedSearches = false;
	private Context callerContext = null;
	private TweetPatrolApp app = null;

	public UpdateUsersTask(Context context, TweetPatrolApp app) {
		super(context);
		this.callerContext = context;
		this.app = app;
        // Read once here, so the choice to import saved searches is fixed before the task runs.
        ArrayList<KeyWordData> keyWords = TweetDataStore.selectKeyWords(context);
        if (keyWords.size() == 0) {
        	needsSavedSearches = true;
        }
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		AppLog.debug(TAG, "doInBackground start");
		boolean result = true;

        ArrayList<UserRow> accountRowList = app.getMyAccountRows();
		// Each account uses its own Twitter client, keyed by userId.
		for (int i = 0; i < accountRowList.size(); i++) {
			UserRow userRow = accountRowList.get(i);
			Twitter twitter = TwitterClients.getTwitterInstance(callerContext, userRow.userId);
			try {
				AppLog.debug(TAG, "showUser call userId="+userRow.userId +", "+ userRow.screenName);
		        User user = twitter.showUser(userRow.userId);
		        AppLog.debug(TAG, "showUser call end");
		        userRow.lang = user.getLang();
		        AppLog.debug(TAG, "row.lang="+userRow.lang);
		        // The row is updated in memory first, then persisted through putUserData.
		        TweetDataStore.updateUserData(callerContext, userRow.putUserData());

		        if (needsSavedSearches) {
		            // With several accounts, saved searches from every account are inserted, each
		            // tagged with its own userId.
		            ResponseList<SavedSearch> searchWord = twitter.getSavedSearches();
		            AppLog.debug(TAG, "searchWord.size() = " + searchWord.size());
		            for (SavedSearch entry : searchWord) {
		            	KeyWordData keyword = new KeyWordData(entry.getQuery(), userRow.userId);
		            	TweetDataStore.insertKeyWord(callerContext, keyword);
		            }
		        }
		        result = true;
			} catch (TwitterException e) {
				// The error goes to the application handler, and the loop moves on to the
				// remaining accounts.
				app.handleTwitterError(e);
				e.printStackTrace();
				result = false;
			}
		}

		return result;
	}

	@Override
    protected void onPostExecute(Boolean result) {
        AppLog.debug(TAG, "onPostExecute start");
        // Only dismisses the dialog and logs timing; there is no other completion handling.
        super.onPostExecute(result);
    }

}
