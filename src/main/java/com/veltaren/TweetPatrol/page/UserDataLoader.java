/*
 * Refreshes the stored data of every user in page.rows in the background, sending ids to
 * lookupUsers on the page's shared client in batches of up to 30. Each returned user becomes a new
 * UserData that keeps the rating, my-account and new-arrival flags of the app's current row for
 * that id. It is then marked as patrolled and written back through the app. A spinner that cannot
 * be cancelled covers the work from onPreExecute to onPostExecute, which then reloads the page
 * rows.
 */
package com.veltaren.TweetPatrol.page;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.Row.UserRow;
import com.veltaren.TweetPatrol.db.UserData;
import com.veltaren.TweetPatrol.util.AppLog;

import java.util.ArrayList;

import twitter4j.ResponseList;
import twitter4j.TwitterException;
import twitter4j.User;

class UserDataLoader extends AsyncTask<Void, Integer, Void> {

    @Override
    protected Void doInBackground(Void... params)
    {
        AppLog.debug(logTag, "doInBackground start");

        ArrayList<Long> userIds = new ArrayList<Long>();
        //30ユーザずつループする
        int start = 0;
        boolean finished = false;
        while (!isCancelled())
        {
            // Example with 65 rows: batches cover 0-30, 30-60 and 60-65, and the last one sets
            // finished.
            int end = start + 30;
            //現在位置からすでに残りのユーザが30以下の場合
            if (end > page.rows.size()) {
                end = page.rows.size();
                finished = true;//終了フラグを立てる
            }
            
            //ユーザIDを取得する
            userIds.clear();
            for (int n = start; n < end; n ++) {
                UserRow row = page.rows.get(n);
                userIds.add(row.userId);
            }
            // With 0, 30 or 60 rows the final pass finds no ids, and the loop ends here instead.
            if (userIds.size() == 0) break;
            
            //リストをlong[]に転換する
            long[] ids = new long[userIds.size()];
            for (int n = 0; n < userIds.size(); n ++) {
            	ids[n] = userIds.get(n);
            }            

            //ユーザ情報を取得する
            ResponseList<User> users = null;
            // A failed batch is reported and skipped; the loop still moves on to the next one.
            try {
                users = page.twitter.lookupUsers(ids);
            } catch (TwitterException e) {
            	page.app.handleTwitterError(e);
                e.printStackTrace();
            }
            
            // Checked after the network call so a cancel during it writes nothing more.
            if (isCancelled()) return null;
            if (users != null) {
                AppLog.debug(logTag, "users count=" + users.size());
                //ユーザリストを順次追加する
                for (User user : users) {
                	UserData updateData = new UserData(user);
                	
                    //現在のユーザーデータをコピー
                	UserRow row = page.app.findUserRowById(updateData.userId);
                    updateData.rating = row.rating;
                	updateData.setPatrol(true);
                	updateData.setMyAcount(row.isMyAcount);
                	updateData.setNewArrivalTweet(row.isNewArrivalTweet);
                	updateData.setNewArrivalMention(row.isNewArrivalMention);
                	updateData.setNewArrivalDm(row.isNeArrivalDM);
                    // Only own accounts keep the stored lastTweet; other users keep what UserData
                    // built from the lookup.
                    if (row.isMyAcount) {
                        updateData.lastTweet = row.lastTweet;
                    }
                	//ユーザ情報を更新する
                	page.app.updateUserData(updateData);
                }
            }
            
            start=end;//次のユーザ
            if (finished) break;//最後のユーザ
        }    
        return null;
    }

    @Override
    protected void onPostExecute(Void result)
    {
        AppLog.debug(logTag, "onPostExecute start");

        endTime = System.currentTimeMillis();
        AppLog.debug(logTag, "onPostExecute() Count=" + resultCount
        		+ ", Time=" + (endTime - startTime) + "msec");

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Runs after the writes so the reloaded rows show the updated data.
        page.reloadRows();
    }

    UserDataLoader(UserListPage page, Context context) {
        this.page = page;
        AppLog.debug(logTag, "DataLoader start");

        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        startTime = System.currentTimeMillis();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getString(R.string.getting));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Not cancelable, so the back key cannot close it while batches run.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    private long startTime;
    private long endTime;
    private int resultCount;
    private Context context;

    private final String logTag = UserListPage.TAG + "#" + this.getClass().getSimpleName();
    ProgressDialog progressDialog;

    final UserListPage page;
}
