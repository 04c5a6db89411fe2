/*
 * Looks up one user by screen name off the main thread and, on success, opens the user screen with
 * a UserRow built from the result. The client is chosen first: the client for the id that
 * TweetDataStore holds for the name when it has one, otherwise a newly created client. Either way
 * it is stored in page.twitter, where other page code reads it. A failed lookup goes to the app's
 * rule-based error handling, where status 401 gets a protected-user message. finishTask then
 * starts UserActivity only when doInBackground returned true.
 */
package com.veltaren.TweetPatrol.page;

import android.content.Context;
import android.content.Intent;

import com.veltaren.TweetPatrol.Activity.UserActivity;
import com.veltaren.TweetPatrol.ErrorRule;
import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.Row.UserRow;
import com.veltaren.TweetPatrol.TweetDataStore;
import com.veltaren.TweetPatrol.task.ProgressTask;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.util.TwitterClients;

import java.util.ArrayList;

import twitter4j.TwitterException;
import twitter4j.User;

class ScreenNameLookupTask extends ProgressTask {
    @Override
    protected Boolean doInBackground(Void... params)
    {
        AppLog.debug(logTag, "doInBackground start");
        //フォロー中ユーザのIDを取得する
        long oAuthUserId = TweetDataStore.getFollowingUserIdByScreenName(page.activity, screenName, -1);
        
        //フォロー中かどうかで処理を変える
        if (oAuthUserId == -1) {
        	AppLog.debug(UserListPage.TAG, "@" + screenName + " is not following!!");
            // This replaces the page's shared client, so later page requests use whichever client
            // the latest lookup chose.
            page.twitter = TwitterClients.createTwitterInstance(context);
        } else {
        	AppLog.debug(UserListPage.TAG, "@" + screenName + " is following!!");
            page.twitter = TwitterClients.getTwitterInstance(context, oAuthUserId);
        }
        
        //ユーザ情報を取得してみる
        User mUser = null;
        try {
            AppLog.debug(logTag, "mTwitter.showUser start mScreenName=" + screenName);
            mUser = page.twitter.showUser(screenName);
        } catch (TwitterException e) {
            ArrayList<ErrorRule> rules = new ArrayList<ErrorRule>();
            ErrorRule rule;
            //ステータスが401の場合エラー補足ルールを追加する
            rule = new ErrorRule();
            // Only 401 gets a custom message, naming the screen name; other statuses carry no rule
            // here.
            rule.statusCode = 401;
            rule.statusMessage = page.getString(R.string.is_protected, "@" + screenName);
            rules.add(rule);
            page.app.handleTwitterErrorWithRules(e, rules);
            e.printStackTrace();
            // Returning false makes finishTask stop before opening the user screen.
            return false;
        }
        //UserRowを作成する
        if (mUser == null) return false;
        result = new UserRow(mUser);
        
        //ログ取得
        if (AppLog.isDebugEnabled()) {
            //ユーザ情報の詳細を表示
            String string = "  "
                    + "userNames=" + result.screenName
                    + ", profile=" + result.profile
                    + ", isProtected=" + mUser.isProtected()
                    + ", isContributorsEnabled=" + mUser.isContributorsEnabled()
                    + ", isFollowRequestSent=" + mUser.isFollowRequestSent()
                    + ", isGeoEnabled=" + mUser.isGeoEnabled()
                    + ", isShowAllInlineMedia=" + mUser.isShowAllInlineMedia()
                    + ", isTranslator=" + mUser.isTranslator()
                    + ", isVerified=" + mUser.isVerified()
                    + ", getExpandedURL=" + mUser.getURLEntity().getExpandedURL();
            AppLog.debug(logTag, string);
        }
        return true;
    }

    @Override
    protected void finishTask(Boolean result) {
    	AppLog.debug(logTag, "onPostExecute start");
        // The base class handling runs before the result check, so it also happens on failure.
        super.finishTask(result);
        if (!result) return;
        //ユーザ画面へ遷移する
        Intent i = new Intent(page.activity, UserActivity.class);
        // this.result is the UserRow field; the Boolean parameter of the same name hides it.
        i.putExtra("userRow", this.result);
        page.startActivity(i);
    }

    public ScreenNameLookupTask(UserListPage page, Context context, String screenName) {
    	super(context);
    	this.page = page;
        AppLog.debug(logTag, "DataLoader start");
        this.context = context;
        this.screenName = screenName;
    }

    private Context context;
	private String screenName;
    private UserRow result;
    private final String logTag = UserListPage.TAG + "#" + this.getClass().getSimpleName();

    final UserListPage page;
}
