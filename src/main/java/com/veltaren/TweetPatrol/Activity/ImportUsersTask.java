/*
 * Imports users and groups in the background, behind a spinner dialog that Back cannot dismiss.
 * For each signed-in account it first stores that account's own profile with rating 5 and
 * refreshes its following list. Screen names not yet stored are then looked up in batches: names
 * whose following lookup returns an account's id go through that account's client, and the rest go
 * through account id 0, each user taking any rating found in the passed-in rows. After that, user
 * lists and groups are stored, and onPostExecute cancels notifications, reports success, starts
 * the service and closes the host activity.
 */
package com.veltaren.TweetPatrol.Activity;

import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.Row.UserRow;
import com.veltaren.TweetPatrol.TweetDataStore;
import com.veltaren.TweetPatrol.db.GroupData;
import com.veltaren.TweetPatrol.db.UserData;
import com.veltaren.TweetPatrol.service.TweetPatrolService;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.util.TwitterClients;

import java.util.ArrayList;

import twitter4j.ResponseList;
import twitter4j.TwitterException;
import twitter4j.User;

class ImportUsersTask extends AsyncTask<Void, String, Boolean> {

    final ImportActivity activity;
    private final String logTag = ImportActivity.TAG + "#" + ImportUsersTask.class.getSimpleName();
    private String[] screenNames = null;
    /**
     * Rows whose ratings are copied onto looked-up users; in onPostExecute a null value selects
     * the initial-setup message instead of the import one.
     */
    private ArrayList userRows = null;
    /**
     * Groups to recreate: entries with an empty screen name are inserted as they are, and the
     * others are resolved against the stored users first.
     */
    private ArrayList groups = null;
    private Context context;
    private ProgressDialog progressDialog;
    private long startTime;
    private long endTime;
    private int userCount;
    /**
     * Set when a lookupUsers call throws; the import goes on, but doInBackground then returns
     * false.
     */
    private boolean lookupFailed = false;

    public ImportUsersTask(ImportActivity activity, Context context, String[] screenNames,
                           ArrayList userRows, ArrayList groups) {
        super();
        this.activity = activity;
        AppLog.debug(logTag, "SetInitData start");
        this.context = context;
        this.screenNames = screenNames;
        this.userRows = userRows;
        this.groups = groups;
    }

    /**
     * Looks up all given names in one lookupUsers call through the client for acountId, and stores
     * each returned user. It also replaces activity.twitter with that client, so later calls in
     * doInBackground use whichever client was set last. An empty list does nothing and leaves the
     * client unchanged. A TwitterException is passed to the app's handler and sets lookupFailed
     * instead of stopping the import.
     */
    private void importNewUsers(ArrayList<String> importList, long acountId) {
        if (AppLog.isDebugEnabled()) {
            String acountScreenName = TwitterClients.getScreenName(acountId);
            AppLog.debug(ImportActivity.TAG, "getUserNewArrival start acountScreenName=" + acountScreenName);
        }

        if (importList.size() > 0) {
            activity.twitter = TwitterClients.getTwitterInstance(activity.hostActivity, acountId);

            String[] names = importList.toArray(new String[importList.size()]);
            if (AppLog.isDebugEnabled()) {
                for (String name : names) {
                    AppLog.debug(ImportActivity.TAG, "name=" + name);
                }
            }

            try {
                AppLog.debug(ImportActivity.TAG, "lookupUsers call");
                ResponseList<User> users = activity.twitter.lookupUsers(names);
                AppLog.debug(ImportActivity.TAG, "lookupUsers end users.size()=" + users.size());
                for (User user : users) {
                    UserData userData = new UserData(user);
                    // Rows are checked in order: at each row an id match, or failing that a
                    // screen-name match, copies the rating and stops the search. A user that
                    // matches no row keeps the rating UserData gave it.
                    for (UserRow userRow : (ArrayList<UserRow>)this.userRows) {
                        if (userData.userId == userRow.userId) {
                            userData.rating = userRow.rating;
                            break;
                        } else {
                            if (userData.screenName.equals(userRow.screenName)) {
                                userData.rating = userRow.rating;
                                break;
                            }
                        }
                    }

                    AppLog.debug(ImportActivity.TAG, "userData ->" + userData.toLogString());
                    activity.app.putUser(userData);
                }
            } catch (TwitterException e) {
                activity.app.handleTwitterError(e);
                e.printStackTrace();
                lookupFailed = true;
            }
        }
    }

    /**
     * Opens the app store at the start and closes it at the end. A TwitterException while storing
     * an account's own profile returns false at once. Otherwise the result is true only if no
     * lookup failed.
     */
    @Override
    protected Boolean doInBackground(Void... unused) {
        AppLog.debug(logTag, "doInBackground start");

        activity.app.open();

        // Each account is stored as its own user, with rating 5 and myAcount set, and its
        // following list is refreshed so the per-account pass below can match names. An
        // IllegalStateException for one account is only printed, and the loop moves on to the next
        // account.
        for (Long acountId : (ArrayList<Long>) TwitterClients.getAllUserIds()) {
            try {
                User user = activity.twitter.showUser(acountId);
                UserData userData = new UserData(user);
                userData.rating = 5;
                userData.myAcount = "true";
                activity.app.putUser(userData);

                TweetDataStore.refreshFollowingUsers(context, acountId);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (TwitterException e) {
                activity.app.handleTwitterError(e);
                e.printStackTrace();
                return false;
            }
        }

        // Keeps only names that are not already stored, compared with case-sensitive equals. For
        // example, if "abc" is stored, then "abc" is skipped but "ABC" is queued.
        ArrayList<UserRow> userRows = activity.app.copyUserRows();
        ArrayList<ImportTarget> targetList = new ArrayList<ImportTarget>();
        for (String screenName : screenNames) {
            boolean screenNew = true;
            for (UserRow userRow : userRows) {
                if (userRow.screenName.equals(screenName)) {
                    screenNew = false;
                    break;
                }
            }
            if (screenNew) {
                ImportTarget importTarget = new ImportTarget(activity, screenName);
                targetList.add(importTarget);
            }
        }

        ArrayList<String> importList = new ArrayList<String>();
        for (Long acountId : (ArrayList<Long>) TwitterClients.getAllUserIds()) {
            AppLog.debug(ImportActivity.TAG, "acountId=" + acountId);
            // The same list is reused for each account, so it must be emptied first.
            importList.clear();

            for (int i=0; i<targetList.size(); i++) {
                ImportTarget importTarget = targetList.get(i);
                if (importTarget.selected) {
                    AppLog.debug(ImportActivity.TAG, "target.screenName=" + importTarget.screenName);
                    // A name with no following entry yields -1, so it fails the comparison and
                    // stays selected for the final pass.
                    long userId = TweetDataStore.getFollowingUserIdByScreenName(activity.hostActivity, importTarget.screenName, -1L);
                    if (userId == acountId) {
                        AppLog.debug(ImportActivity.TAG, "@" + importTarget.screenName + " is following!!");
                        importList.add(importTarget.screenName);

                        // 既にフォローされているので、自分のアカウントから取り込み済。
                        // 自分以外のアカウントからは取り込みしないように。
                        targetList.get(i).selected = false;
                    }
                }
            }

            importNewUsers(importList, acountId);
        }

        // Whatever is still selected matched no account and is looked up with account id 0.
        importList.clear();
        for (ImportTarget target : targetList) {
            AppLog.debug(ImportActivity.TAG, "target.screenName=" + target.screenName);
            if (target.selected) {
                importList.add(target.screenName);
            }
        }

        importNewUsers(importList, 0);

        // Uses activity.twitter as left by the last importNewUsers call that had names, or the
        // original client if none did.
        TweetDataStore.refreshUserLists(activity.hostActivity, activity.twitter, activity.app);

        // Members whose screen name is not among the stored users are skipped without notice.
        // Found members are inserted under the same group id, using the stored profile name, id,
        // screen name and image URL.
        for (GroupData groupData : (ArrayList<GroupData>)this.groups) {
            if (groupData.screenName.equals("")) {
                AppLog.debug(logTag, "groupData.groupName = " + groupData.groupName);
                TweetDataStore.insertGroup(activity.hostActivity, groupData);
            }

            if (!groupData.screenName.equals("")) {
                AppLog.debug(logTag, "groupData.screenName = " + groupData.screenName);
                UserRow userRow = activity.app.findUserRowByScreenName(groupData.screenName);
                if (userRow != null) {
                    GroupData appendGroup = new GroupData();
                    appendGroup.groupId = groupData.groupId;
                    appendGroup.profileName = userRow.profileName;
                    appendGroup.userId = userRow.userId;
                    appendGroup.screenName = userRow.screenName;
                    appendGroup.profileImageUrl = userRow.profileImageUrl;

                    TweetDataStore.insertGroup(activity.hostActivity, appendGroup);
                }
            }
        }

        activity.app.close();

        return !lookupFailed;
    }

    /**
     * Runs on the UI thread. It cancels every notification this app has shown and dismisses the
     * spinner. It shows a message only on success, but always starts TweetPatrolService and
     * finishes the host activity, even after a failure.
     */
    @Override
    protected void onPostExecute(Boolean result) {
        NotificationManager notificationManager = (NotificationManager) activity.getSystemService(activity.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        if (result) {
            int messageId;
            if (userRows == null) {
                messageId = R.string.initial_data_set_complete;
            } else {
                messageId = R.string.import_complete;
            }
            activity.hostActivity.showMessageRes(messageId);
        }

        Intent intent = new Intent(context, TweetPatrolService.class);
        context.startService(intent);

        activity.hostActivity.finish();

        endTime = System.currentTimeMillis();
        // The elapsed time is measured from the start time recorded in onPreExecute.
        AppLog.debug(logTag, "onPostExecute() Count=" + userCount + ", Time=" + (endTime - startTime) + "msec");
    }

    /**
     * Records the start time and shows a spinner that cannot be cancelled, before doInBackground
     * starts.
     */
    @Override
    protected void onPreExecute() {
        startTime = System.currentTimeMillis();

        progressDialog = new ProgressDialog(context);

        progressDialog.setMessage(context.getText(R.string.initial_data_set));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
}
