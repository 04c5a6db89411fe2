/*
 * Polls Twitter in the background for new home tweets, tracked users' tweets, mentions, direct
 * messages and search hits, notifies through NotificationHelper, and refreshes follows, lists,
 * trends and a photo gallery. A repeating alarm delivers start kind 1, which reloads mUserDatas
 * and queues kinds 2 to 10; scheduleNextStart broadcasts one queued kind three seconds later, and
 * kinds 2 to 10 each start an IntervalTask built with this service. The methods taking that task
 * poll isCancelled so onDestroy can stop them between steps. Checks read mUserDatas and record
 * edits via cacheChangedUser for saveChangedUsers; the newest stored tweet under a kind string
 * such as "!HOME:" plus an id becomes the next sinceId.
 */
package com.veltaren.TweetPatrol.service;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.Row.AppendedImage;
import com.veltaren.TweetPatrol.Row.TweetRow;
import com.veltaren.TweetPatrol.TweetDataStore;
import com.veltaren.TweetPatrol.TweetPatrolApp;
import com.veltaren.TweetPatrol.db.KeyWordData;
import com.veltaren.TweetPatrol.db.PhotoData;
import com.veltaren.TweetPatrol.db.TrendData;
import com.veltaren.TweetPatrol.db.TweetData;
import com.veltaren.TweetPatrol.db.UserData;
import com.veltaren.TweetPatrol.task.SavePhotoTask;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.util.AppPreferences;
import com.veltaren.TweetPatrol.util.DateFormats;
import com.veltaren.TweetPatrol.util.TwitterClients;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import twitter4j.DirectMessage;
import twitter4j.Paging;
import twitter4j.Query;
import twitter4j.QueryResult;
import twitter4j.ResponseList;
import twitter4j.Status;
import twitter4j.Trend;
import twitter4j.Trends;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.User;

public class TweetPatrolService extends Service {
	static final String logTag = TweetPatrolService.class.getSimpleName();

	public TweetPatrolService() {
	}
	
	private TweetPatrolApp mApp;
	private IntervalTask mCheckTask;
	private AlarmManager mAlarmManager;
	private PendingIntent mAlarmIntent;
	/**
	 * In-memory list of stored users, reloaded from TweetDataStore on every kind 1 start; the
	 * checks read it and replaceUserData swaps entries in place. It stays null until the first
	 * kind 1 start that finds an account and a list.
	 */
	private ArrayList<UserData> mUserDatas;
	/**
	 * Queue of start kinds still to be sent; each scheduleNextStart call sends and removes only
	 * the head, so kinds go out in insertion order.
	 */
	private ArrayList<Integer> mStartKinds = new ArrayList<Integer>();
	
	
	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients can only start this service, not bind to it.
		return null;
	}

	@Override
	public void onCreate(){
		AppLog.debug(logTag, "TweetPatrolService#onCreate() start");
		super.onCreate();
		mApp = (TweetPatrolApp)getApplication();
		mAlarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
		// Setting the timer on creation keeps the repeating kind 1 alarm registered whenever the
		// service is alive, using the current interval preference.
		setStartServiceTimer();
	}
	
	@Override
	public void onDestroy() {
		AppLog.debug(logTag, "TweetPatrolService#onDestroy() start");
		super.onDestroy();
		if(mCheckTask != null){
			// cancel(false) does not interrupt the running thread; the check methods see
			// isCancelled and return at their next test. Only the task stored last is cancelled.
			mCheckTask.cancel(false);
		}
		if(mAlarmIntent != null){
			// This cancels the repeating kind 1 alarm; the one-shot alarm from scheduleNextStart
			// uses request code 1 and is a separate PendingIntent.
			mAlarmManager.cancel(mAlarmIntent);
		}		
	}
	
	@SuppressLint("InlinedApi")
	@Override
	public int onStartCommand(Intent intent, int flags, int startId){
		AppLog.debug(logTag, "TweetPatrolService#onStartCommand() start");
		
		int startKind = 0;
		
		if(intent != null){
			startKind = intent.getIntExtra("startKind", 0);
		}
		
		switch(startKind){
		case 0:
			AppLog.debug(logTag, "START_NO_KIND!!");
			break;
		case 11:
			AppLog.debug(logTag, "START_INTERVAL_CHANGE!!");
			setStartServiceTimer();
			break;
		case 1:
			AppLog.debug(logTag, "START_NEW_CHECK!!");
			// These early returns skip the disabled-preference test at the end and queue nothing
			// new for this cycle.
			if(!TwitterClients.hasAccount(this)){
				return START_STICKY;
			}
			mUserDatas = TweetDataStore.selectUserDataList(this);
			if (mUserDatas == null) {
				return START_STICKY;
			}
			// Clearing drops kinds still pending from an earlier cycle, so a new cycle starts
			// again from kind 2.
			mStartKinds.clear();
			// 次以降の起動種別の格納（新着チェックは毎回ユーザーデータリスト再取得）
			mStartKinds.add(2);
			mStartKinds.add(3);
			mStartKinds.add(4);
			mStartKinds.add(5);
			mStartKinds.add(6);
			mStartKinds.add(7);
			mStartKinds.add(8);
			mStartKinds.add(9);
			mStartKinds.add(10);
			// Only kind 2 is sent now, three seconds later; kinds 3 to 10 remain queued for later
			// scheduleNextStart calls.
			scheduleNextStart();
			break;
		// 起動種別2～10はIntervalTaskでそれぞれのチェックを実行
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
			AppLog.debug(logTag, "kind=" + startKind);
			mCheckTask = new IntervalTask(this, this, startKind);
			// From Honeycomb on, AsyncTask.execute runs tasks one at a time on a single background
			// thread; the thread pool lets this step run alongside other AsyncTasks such as
			// SavePhotoTask.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
				mCheckTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}else{
				mCheckTask.execute();
			}
			break;
		}
		
		// 新着チェックが無効なら停止する
		if(!AppPreferences.isNewArrivalEnabled(this)){
			// stopSelf(startId) stops the service only if no newer start request has arrived since
			// this one, and START_NOT_STICKY keeps Android from recreating it.
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		
		return START_STICKY;
	}
	
	/**
	 * 次の起動種別をスケジュール
	 */
	final void scheduleNextStart(){
		// Sends the head of mStartKinds to AlarmReceiver as the startKind extra three seconds from
		// now, then removes it; an empty queue does nothing. Example: after a kind 1 start the
		// queue is [2..10]; the first call sets an alarm carrying 2 and leaves [3..10].
		if(mStartKinds == null || mStartKinds.size() == 0){
			return;
		}
		
		Intent intent = new Intent(this, AlarmReceiver.class);
		intent.putExtra("startKind", mStartKinds.get(0));
		// Request code 1 keeps this one-shot alarm apart from the repeating alarm on code 0.
		// Intents that differ only in extras match, so FLAG_UPDATE_CURRENT rewrites the kind on
		// any unfired alarm and set replaces it, leaving at most one step pending.
		PendingIntent pi = PendingIntent.getBroadcast(this, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		Calendar calendar = Calendar.getInstance();
		long timeInMillis = System.currentTimeMillis();
		calendar.setTimeInMillis(timeInMillis);
		// 3秒後に登録
		calendar.add(Calendar.SECOND, 3);

		// RTC_WAKEUP fires on wall-clock time and wakes the device if it sleeps.
		mAlarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi);
		
		mStartKinds.remove(0);
	}
	
	/**
	 * Registers the repeating alarm that delivers kind 1, or cancels it when the interval is zero
	 * or negative. Example: an interval of 15 minutes sets the first trigger 900 seconds from now
	 * and repeats every 900000 ms. Because extras do not affect PendingIntent matching, reusing
	 * request code 0 makes each call replace the previous alarm rather than add another.
	 */
	private void setStartServiceTimer(){
		AppLog.debug(logTag, "setStartServiceTimer() start");
		
		int type = AlarmManager.RTC_WAKEUP;
		
		int interval = AppPreferences.getNewArrivalCheckInterval(this);
		AppLog.debug(logTag, "interval(min)=" + interval);
		
		Intent intent = new Intent(this, AlarmReceiver.class);
		intent.putExtra("startKind", 1);
		mAlarmIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		if(interval > 0){
			Calendar calendar = Calendar.getInstance();
			long timeInMillis = System.currentTimeMillis();
			calendar.setTimeInMillis(timeInMillis);
			// The first run comes one full interval after now, not immediately.
			calendar.add(Calendar.SECOND, 60 * interval);
			interval = 60 * 1000 * interval;
			
			AppLog.debug(logTag, "setRepeating!! interval(msec)=" + interval);
			AppLog.debug(logTag, "calendar=" + calendar.getTime().toLocaleString());

			mAlarmManager.setRepeating(type, calendar.getTimeInMillis(), interval, mAlarmIntent);
		}else{
			mAlarmManager.cancel(mAlarmIntent);
		}
	}
	
	final boolean checkNewArrivalsHome(IntervalTask task){
		AppLog.debug(logTag, "checkNewArrivalsHome() start");
		boolean found = false;
		UserData userData;
		String kind = "";
		String acount;
		String lastTweet;
		
		if(!AppPreferences.isTimeLineEnabled(this)){
			AppLog.debug(logTag, "checkNewArrivalsHome() No need!!");
			return found;
		}
		
		if(mUserDatas != null){
			// firstOver feeds NotificationHelper: each call receives the negation of the previous
			// call's result, and true before any call.
			boolean firstOver = false;
			for (int i = 0; i < mUserDatas.size(); i++){
				if(task.isCancelled()){
					AppLog.debug(logTag, "checkNewArrivalsHome() task is cancel!!");
					return found;
				}
				userData = mUserDatas.get(i);
				AppLog.debug(logTag, "mUserDatas loop screenName = @" + userData.screenName);
				
				// Tracked users who are not own accounts are handled by checkNewArrivalsTweets
				// instead.
				if(userData.isMyAcount()){
					kind = "!HOME:" + String.valueOf(userData.userId);
					TweetData tweetData = TweetDataStore.findLatestTweetByKind(this, kind);
					
					long sinceId = 1;
					if(tweetData != null){
						sinceId = tweetData.tweetId;
					}

					Twitter twitter = TwitterClients.getTwitterInstance(this, userData.userId);
					Paging paging = new Paging();
					// Count 1 is enough: the code only needs to know whether anything newer exists
					// and which status is newest.
					paging.setCount(1);
					paging.sinceId(sinceId);
					try {
						if(AppLog.isDebugEnabled()){
							acount = TwitterClients.getScreenName(userData.userId);
							AppLog.debug(logTag, "getHomeTimeline call acount = @" + acount);
						}
						List<Status> homeTimelines = twitter.getHomeTimeline(paging);
						AppLog.debug(logTag, "getHomeTimeline end");
						
						if (homeTimelines.size() > 0) {
							found = true;
							AppLog.debug(logTag, "NewArrivals!! -> @" + homeTimelines.get(0).getUser().getScreenName() + ", " + homeTimelines.get(0).getText()); 

							userData.setNewArrivalTweet(true);
							lastTweet = "@" + homeTimelines.get(0).getUser().getScreenName() + ": " + homeTimelines.get(0).getText();
							userData.lastTweet = lastTweet;
							cacheChangedUser(userData);
							
							if(AppPreferences.isTimeLineNotifyEnabled(this)){
								firstOver = NotificationHelper.notifyTweetArrival(this, userData, homeTimelines.get(0), kind, true, !firstOver);
							}
						}else{
							AppLog.debug(logTag, "None NewArrivals ...");
						}
					} catch (TwitterException e) {
						e.printStackTrace();
					}
				}
			}
			AppLog.debug(logTag, "checkNewArrivalsHome() end");
		}
		return found;
	}
	
	/**
	 * Users changed during checks, at most one entry per userId as kept by cacheChangedUser;
	 * saveChangedUsers writes them to storage.
	 */
	ArrayList<UserData> mChangedUsers = new ArrayList<UserData>(); 
	
	/**
	 * Linear search of mUserDatas by id, returning the first match or null; mUserDatas must
	 * already be loaded, as the for-each dereferences it.
	 */
	private UserData findUserData(long userId){
		for (UserData userData : mUserDatas) {
			if(userData.userId == userId){
				return userData; 
			}
		}
		return null;
	}
	
	/**
	 * 既存のユーザーデータリストを置換
	 */
	private void replaceUserData(UserData userData){
		// Overwrites the first entry with the same userId; if none matches the list is left
		// unchanged, so it never grows here.
		for (int i = 0; i < mUserDatas.size(); i++) {
			if(mUserDatas.get(i).userId == userData.userId){
				mUserDatas.set(i, userData);
				break;
			}
		}
	}
	
	/**
	 * Records userData in mChangedUsers, replacing the entry with the same id or appending, then
	 * mirrors it into mUserDatas. The mirror lets later checks in the same run see the new flags,
	 * for example when getUserNewArrival copies newArrival flags from findUserData.
	 */
	private void cacheChangedUser(UserData userData){
		boolean isnew = true;
		for(int i = 0; i < mChangedUsers.size(); i++){
			if(mChangedUsers.get(i).userId == userData.userId){
				mChangedUsers.set(i, userData);
				isnew = false;
			}
		}
		if(isnew){
			mChangedUsers.add(userData);
		}
		replaceUserData(userData);
	}
	
	
	
	
	/**
	 * 人ごとの新着チェック
	 */
	boolean checkNewArrivalsTweets(IntervalTask task){
		// Finds new tweets from tracked users, those in mUserDatas that are not own accounts. Each
		// tracked user is paired with an own account that follows it, so every own account makes
		// one lookupUsers call covering itself and its users; users no account follows go in a
		// last call with account id 0. Example: own accounts A and B, tracked X followed by A and
		// Y by nobody: lookups are [A, X] via A, [B] via B, then [Y] with 0.
		AppLog.debug(logTag, "checkNewArrivalsTweets() start");
		UserData userData;
		
		boolean found = false;
		
		ArrayList<TrackedAccount> tracked = new ArrayList<TrackedAccount>();
		
		if(!AppPreferences.isUserEnabled(this)){
			AppLog.debug(logTag, "checkNewArrivalsTweets() No need!!");
			return found;
		}
		
		if(mUserDatas != null){
			for (int i = 0; i < mUserDatas.size(); i++) {
				if(task.isCancelled()){
					AppLog.debug(logTag, "checkNewArrivalTweet() task is cancel!!");
					return found;
				}
				userData = mUserDatas.get(i);
				AppLog.debug(logTag, "Patrol user roop -> screenName = @" + userData.screenName);
				if (!userData.isMyAcount()) {
					tracked.add(new TrackedAccount(this, userData));
				}
			}
			for (int i = 0; i < tracked.size(); i++) {
				TrackedAccount track = tracked.get(i);
				// The id returned here is stored in lastCheckTime and compared with each own
				// account id below; a negative result is only logged as not followed.
				long theFollower = TweetDataStore.findFollowingUserId(this, track.userData.userId, -1L, track.userData.screenName);
				tracked.get(i).lastCheckTime = theFollower;
				if (AppLog.isDebugEnabled()) {
					if(theFollower < 0){
						AppLog.debug(logTag, "@" + track.userData.screenName + " is not following...");
					}else{
						String acount = TwitterClients.getScreenName(theFollower);
						AppLog.debug(logTag, "@" + track.userData.screenName + " is following by @" + acount + " !!");
					}
				}
			}
			ArrayList<Long> following = new ArrayList<Long>();
			for (Long allUserId: TwitterClients.getAllUserIds()){
				if(task.isCancelled()){
					AppLog.debug(logTag, "checkNewArrivalTweet() task is cancel!!");
					return found;
				}
				if (AppLog.isDebugEnabled()) {
					String myAcount;
					myAcount = TwitterClients.getScreenName(allUserId);
					AppLog.debug(logTag, "My acount loop! screenName = @" + myAcount + ", userId = " + allUserId);
				}
				following.clear();
				// The own account id goes first, so its own profile is refreshed by the same
				// lookup.
				following.add(allUserId);
				for (int i = 0; i < tracked.size(); i++) {
					if(task.isCancelled()){
						AppLog.debug(logTag, "checkNewArrivalTweet() task is cancel!!");
						return found;
					}
					TrackedAccount aTracked = tracked.get(i);
					if(aTracked.enabled){
						AppLog.debug(logTag, "Patrol user loop! screenName = @" + aTracked.userData.screenName + ", userId = " + aTracked.userData.userId);
						if (aTracked.lastCheckTime == allUserId) {
							if (AppLog.isDebugEnabled()) {
								String theFollower = TwitterClients.getScreenName(aTracked.lastCheckTime);
								AppLog.debug(logTag, "@" + aTracked.userData.screenName + " is following by @" + theFollower + " !!");
							}
							following.add(aTracked.userData.userId);
							// Disabling the entry makes each tracked user join only the first own
							// account that matches and keeps it out of the final unfollowed batch.
							tracked.get(i).enabled = false;
						} else {
							AppLog.debug(logTag, "@" + aTracked.userData.screenName + " is not following ...");
						}
					}
				}
				// The non-short-circuit | runs the lookup even when found is already true.
				found = getUserNewArrival(following, allUserId, task) | found;
			}
			following.clear();
			
			for(TrackedAccount aTracked: tracked){
				if(aTracked.enabled){
					AppLog.debug(logTag, "Not following patrol user loop! screenName = @" + aTracked.userData.screenName + ", userId = " + aTracked.userData.userId);
					following.add(aTracked.userData.userId);
				}
			}
			if(task.isCancelled()){
				AppLog.debug(logTag, "checkNewArrivalTweet() task is cancel!!");
				return found;
			}
			// Users left enabled matched no own account; they are looked up with 0 as the account
			// id.
			found = getUserNewArrival(following, 0, task) | found;
			AppLog.debug(logTag, "checkNewArrivalTweet() end");
		}

		return found;
	}
	
	/**
	 * ユーザーごとの新着チェック
	 */
	private boolean getUserNewArrival(ArrayList<Long> following, long accountId, IntervalTask task) {
		// Looks up all ids in following with one lookupUsers call as accountId and compares each
		// returned profile with local data. Profiles whose id is not in mUserDatas are skipped. An
		// own account keeps its stored lastTweet and is only cached, with no notification. An
		// empty list returns false without any request.
		if(AppLog.isDebugEnabled()){
			String followingName = TwitterClients.getScreenName(accountId);
			AppLog.debug(logTag, "getUserNewArrival() start following = @" + followingName + ", followingId = " + accountId);
		}
		
		if(following.size() > 0){
			long userIds[] = new long[following.size()];
			for (int i = 0; i < following.size(); i++) {
				AppLog.debug(logTag, "following userId = " + following.get(i));
				userIds[i] = following.get(i);
			}

			int tempRate;
			ResponseList<User> users;
			Twitter twitter = TwitterClients.getTwitterInstance(this, accountId);

			boolean found = false;
			boolean firstOver = false;
			
			try {
				AppLog.debug(logTag, "twitter.lookupUsers call");
				users = twitter.lookupUsers(userIds);
				AppLog.debug(logTag, "twitter.lookupUsers end users.size()=" + users.size());

				for (User user : users) {
					if (task.isCancelled()) {
						AppLog.debug(logTag, "getUserNewArrival() task is cancel!!");
						return found;
					}
					UserData userData = new UserData(user);
					
					AppLog.debug(logTag, "Geting user loop! screenName = @" + user.getScreenName() + ", userId = " + user.getId());

					// 既存のユーザーデータ取得
					UserData dbUserData = findUserData(userData.userId);
					if (dbUserData == null) {
						continue;
					}
					
					// The profile-built UserData replaces the stored entry through
					// cacheChangedUser, so the locally kept fields and flags are carried over
					// first to survive the swap.
					userData.rowId = dbUserData.rowId;
					userData.patrol = dbUserData.patrol;
					userData.rating = dbUserData.rating;
					userData.myAcount = dbUserData.myAcount;
					userData.newArrivalTweet = dbUserData.newArrivalTweet;
					userData.newArrivalMention = dbUserData.newArrivalMention;
					userData.newArrivalDm = dbUserData.newArrivalDm;
					if (dbUserData.isMyAcount()) {
						userData.lastTweet = dbUserData.lastTweet;
						cacheChangedUser(userData);
						continue;
					}
					
					String kind = "!USER:" + String.valueOf(userData.userId);
					TweetData findTweetData = TweetDataStore.findLatestTweetByKind(this, kind);

					// 前取得との比較
					AppLog.debug(logTag, "userData.lastTweetId=" + userData.lastTweetId);
					if (findTweetData == null) {
						AppLog.debug(logTag, "tweetData = null");
					} else {
						AppLog.debug(logTag, "tweetData.tweetId   =" + findTweetData.tweetId);
					}
					
					if (userData.lastTweetId > 0) {
						// A tracked user counts as new when its profile's lastTweetId is positive
						// and no tweet is stored under "!USER:" plus its id or the stored id
						// differs; any difference counts, not only a larger id.
						if (findTweetData == null || userData.lastTweetId != findTweetData.tweetId) {
							AppLog.debug(logTag, "NewArrivals!! -> @" + userData.screenName);

							found = true;
							userData.setNewArrivalTweet(true);
							
							cacheChangedUser(userData);
							
							if (AppPreferences.isUserNotifyEnabled(this)) {
								// The user is marked and cached either way, but notified only when
								// its rating reaches the preference count. Example: count 2 and
								// rating 3 notifies, rating 1 does not.
								tempRate = userData.rating;
								if(tempRate >= AppPreferences.getUserNotifyCount(this)){
									firstOver = NotificationHelper.notifyTweetArrival(this, userData, user.getStatus(), kind, false, !firstOver);
								}
							}
						}else{
							AppLog.debug(logTag, "None NewArrivals ...");
						}
					}
				}
			} catch (TwitterException e) {
				// A failed lookup ends the whole batch; found keeps any hits already seen.
				e.printStackTrace();
			}
			AppLog.debug(logTag, "getUserNewArrival() end");
			return found;
		}
		return false;
	}
	
	/**
	 * 新着メンションチェック
	 */
	final boolean checkNewArrivalsMentions(IntervalTask task) {
		// Asks each own account from TwitterClients.getAllUserIds for at most one mention newer
		// than the tweet stored under "!MENTIONS:" plus its id. A hit sets the mention flag,
		// caches the user and notifies, since the preference tested first is the only gate.
		// Returns true if any account had a mention; a TwitterException is printed and the next
		// account is tried.
		AppLog.debug(logTag, "checkNewArrivalsMentions() start");

		boolean notifyFirstOver = false;
		
		if(!AppPreferences.isInReplyNotifyEnabled(this)){
			return false;
		}
		
		boolean isNewArrivals = false;
		
		for (Long acountId: TwitterClients.getAllUserIds()) {
			if(task.isCancelled()){
				AppLog.debug(logTag, "checkNewArrivalsMentions() task is cancel!!");
				return isNewArrivals;
			}
			
			UserData userData = findUserData(acountId);
			// An own account missing from mUserDatas ends the loop here, leaving later accounts
			// unchecked in this run.
			if(userData == null) {
				return isNewArrivals;
			}
		
			AppLog.debug(logTag, "My acount loop! screenName = @" + userData.screenName + ", userId = " + acountId);

			String kind = "!MENTIONS:" + String.valueOf(acountId);
			TweetData tweetData = TweetDataStore.findLatestTweetByKind(this, kind);

			// With nothing stored, sinceId 1 lets any mention count as new.
			long sinceId = 1;
			if(tweetData != null){
				sinceId = tweetData.tweetId;
			}
			Twitter twitter = TwitterClients.getTwitterInstance(this, acountId);
			Paging paging = new Paging();
			paging.setCount(1);
			paging.sinceId(sinceId);
			try {
				AppLog.debug(logTag, "twitter.getMentionsTimeline call acount = @" + userData.screenName);
				List<Status> mentions = twitter.getMentionsTimeline(paging);
				AppLog.debug(logTag, "twitter.getMentionsTimeline end");
				
				if (mentions.size() > 0) {
					AppLog.debug(logTag, "NewArrivals!! ->" + mentions.get(0).getUser().getScreenName() + ", " + mentions.get(0).getText()); 
					
					isNewArrivals = true;
					userData.setNewArrivalMention(true);
					cacheChangedUser(userData);
					// Same flag chain as the home check: each call gets the negation of the
					// previous result.
					notifyFirstOver = NotificationHelper.notifyMentionArrival(this, userData, mentions.get(0), kind, !notifyFirstOver);
				}else{
					AppLog.debug(logTag, "None NewArrivals ...");
				}
			}catch (TwitterException e) {
				e.printStackTrace();
			}
		}
		
		AppLog.debug(logTag, "checkNewArrivalsMentions() end");
		return isNewArrivals;
	}

	/**
	 * Writes every cached user through the application object; the first exception stops the
	 * remaining writes and is only printed.
	 */
	final void saveChangedUsers() {
		try{
			for (UserData userData : mChangedUsers) {
				mApp.updateUserData(userData);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 新着DMチェック
	 */
	final boolean checkNewArrivalsDM(IntervalTask task) {
		// Mirrors checkNewArrivalsMentions for direct messages: sinceId comes from the tweet
		// stored under "!DM:" plus the account id, one message is requested per account, and a hit
		// sets the DM flag and calls notifyDirectMessageArrival.
		AppLog.debug(logTag, "checkNewArrivalsDM() start");

		boolean notifyFirstOver = false;
		
		if(!AppPreferences.isDmNotifyEnabled(this)){
			return false;
		}

		boolean isNewArrivals = false;

		for (Long acountId: TwitterClients.getAllUserIds()) {
			if (task.isCancelled()) {
				AppLog.debug(logTag, "checkNewArrivalsDM() task is cancel!!");
				return isNewArrivals;
			}
			
			UserData userData = findUserData(acountId);
			if(userData == null) {
				return isNewArrivals;
			}
			AppLog.debug(logTag, "My acount loop! screenName = @" + userData.screenName + ", userId = " + acountId);

			String kind = "!DM:" + String.valueOf(acountId);
			TweetData tweetData = TweetDataStore.findLatestTweetByKind(this, kind);

			long sinceId = 1;
			if(tweetData != null){
				sinceId = tweetData.tweetId;
			}
			Twitter twitter = TwitterClients.getTwitterInstance(this, acountId);
			Paging paging = new Paging();
			paging.setCount(1);
			paging.sinceId(sinceId);
			try {
				AppLog.debug(logTag, "twitter.getDirectMessages call acount = @" + userData.screenName);
				ResponseList<DirectMessage> mentions = twitter.getDirectMessages(paging);
				AppLog.debug(logTag, "twitter.getDirectMessages end");
				
				if (mentions.size() > 0) {
					AppLog.debug(logTag, "NewArrivals!! ->" + mentions.get(0).getSenderScreenName() + ", " + mentions.get(0).getText()); 
					
					isNewArrivals = true;
					userData.setNewArrivalDm(true);
					cacheChangedUser(userData);
					notifyFirstOver = NotificationHelper.notifyDirectMessageArrival(this, userData, mentions.get(0), kind, !notifyFirstOver);
				}else{
					AppLog.debug(logTag, "None NewArrivals ...");
				}
			}catch (TwitterException e) {
				e.printStackTrace();
			}
		}
		
		AppLog.debug(logTag, "checkNewArrivalsMentions() end");
		return isNewArrivals;
	}

	/**
	 * フォロー更新
	 */
	final void refreshFollowingUsers() {
		// Refreshes each own account's following users through TweetDataStore at most once per 30
		// minutes, using an ISO timestamp saved in preferences. Example: saved 10:00, now 10:29
		// gives 29 minutes and skips; 10:30 refreshes. A missing or unparsable timestamp
		// refreshes.
		AppLog.debug(logTag, "refreshFollowingUsers() start");

		boolean doRefresh = true;
		String latestRefreshTime = AppPreferences.loadString(this, "key_latest_following_refresh", null);
		if(latestRefreshTime == null){
			AppLog.debug(logTag, "latestRefreshTime = null");
		}else{
			AppLog.debug(logTag, "latestRefreshTime = " + latestRefreshTime);
			Calendar cal = Calendar.getInstance();
			Calendar savedCal = DateFormats.parseIso(latestRefreshTime);
			if(savedCal != null){
				// Integer division truncates, so 29 minutes 59 seconds counts as 29.
				long elapsedTime = cal.getTimeInMillis() - savedCal.getTimeInMillis();
				// millisから秒へ変換
				elapsedTime = elapsedTime / 1000;
				// 秒から分へ変換
				elapsedTime = elapsedTime / 60;
				AppLog.debug(logTag, "elapsedTime(min) = " + elapsedTime);
				// リフレッシュ基準時間は30分
				if(elapsedTime >= 30){
					AppLog.debug(logTag, "Passed more than 30min !!");
				}else{
					doRefresh = false;
				}
			}
		}
		if (doRefresh) {
			for (Long acountId : TwitterClients.getAllUserIds()) {
				AppLog.debug(logTag, "My Acount loop ->" + acountId);
				try {
					// A failure for one account is printed and the rest continue; the timestamp
					// below is saved either way.
					TweetDataStore.refreshFollowingUsers(this, acountId);
				} catch (TwitterException e) {
					e.printStackTrace();
				}
			}

			final Calendar calendar = Calendar.getInstance();
			String nowTimeStr = DateFormats.formatIso(calendar);

			AppLog.debug(logTag, "nowTimeStr = " + nowTimeStr);
			AppPreferences.saveString(this, "key_latest_following_refresh", nowTimeStr);
		}
		AppLog.debug(logTag, "refreshFollowingUsers() end");
	}

	/**
	 * 新着検索
	 */
	final boolean checkNewArrivalsSearch(IntervalTask task) {
		// Runs one search per keyword flagged for notification, looking for at most one tweet
		// newer than the one stored under "!QUERY:" plus the keyword id. Example: keyword
		// "android" with id 5 and retweets excluded searches "android -rt" after the tweet under
		// "!QUERY:5". Cancellation is tested only once, before the loop.
		AppLog.debug(logTag, "checkNewArrivalsSearch() start");
		if(task.isCancelled()){
			AppLog.debug(logTag, "checkNewArrivalsSearch() task is cancel!!");
			return false;
		}
		
		boolean isNewArrivals = false;
		boolean firstOver = false;
		
		ArrayList<KeyWordData> keywords = TweetDataStore.selectKeyWords(this);
		for (KeyWordData keyword: keywords) {
			if (!keyword.isNotify()) {
				continue;
			}
			String kind = "!QUERY:" + String.valueOf(keyword.id);
			TweetData tweetData = TweetDataStore.findLatestTweetByKind(this, kind);
			long sinceId = tweetData != null ? tweetData.tweetId : 1;
			long acountId = keyword.accountUserId;
			// Without an access token for the keyword's account, the search runs as the current
			// user.
			if(!TwitterClients.hasAccessToken(acountId)){
				acountId = TwitterClients.getCurrentUserId();
			}
			String query = keyword.keyWord;
			if (!keyword.isIncludeRetweet()) {
				query += " -rt";
			}

			Twitter twitter = TwitterClients.getTwitterInstance(this, acountId);
			
			Query searchQuery = new Query();
			searchQuery.setCount(1);
			searchQuery.sinceId(sinceId);
			
			// Language restriction, when selected, uses the device locale's language code.
			searchQuery.setQuery(query);				
			if (keyword.isSelectLang()) {
				searchQuery.setLang(getResources().getConfiguration().locale.getLanguage());
			}
			
			try {
				AppLog.debug(logTag, "twitter.search call KeyWord=" + keyword.keyWord);
				QueryResult searchResults = twitter.search(searchQuery);
				AppLog.debug(logTag, "twitter.search end");
				
				if(searchResults.getTweets().size() > 0){
					AppLog.debug(logTag, "NewArrivals!! ->" + searchResults.getTweets().get(0).getUser().getScreenName() + ", " + searchResults.getTweets().get(0).getText()); 

					isNewArrivals = true;
					
					// 最新ツイートデータ更新
					keyword.setNewArrivalTweet(true);
					TweetDataStore.updateKeyWord(this, keyword);
					
					String latestTweetKind = "!QUERY_LATEST:" + String.valueOf(keyword.id);
					Status status = searchResults.getTweets().get(0);
					TweetRow row = new TweetRow(status, latestTweetKind, acountId, mApp, true);
					// Deleting before inserting keeps a single latest row per keyword under the
					// "!QUERY_LATEST:" kind.
					TweetDataStore.deleteTweetDataByKind(this, latestTweetKind);
					TweetDataStore.insertTweetData(this, row.putTweetData());
					
					// The notification gets the latest-row kind, not the "!QUERY:" kind used for
					// sinceId.
					firstOver = NotificationHelper.notifySearchArrival(this, keyword, searchResults.getTweets().get(0), latestTweetKind, !firstOver); 
				}else{
					AppLog.debug(logTag, "None NewArrivals ...");
				}
			}catch (TwitterException e) {
				e.printStackTrace();
			}
		}
		
		AppLog.debug(logTag, "checkNewArrivalsSearch() end");
		return isNewArrivals;
	}

	/**
	 * リスト更新
	 */
	final void refreshList() {
		// 最終更新から40分以上経っていたら更新
		AppLog.debug(logTag, "refreshList() start");

		// Same elapsed-minute test as refreshFollowingUsers with a 40-minute threshold; a missing
		// or unparsable timestamp refreshes. Lists are refreshed once through a client from
		// createTwitterInstance rather than per account, and the time is saved afterwards.
		boolean doRefresh = true;
		String latestRefreshTime = AppPreferences.loadString(this, "key_latest_list_refresh", null);
		if(latestRefreshTime == null){
			AppLog.debug(logTag, "latestRefreshTime = null");
		}else{
			AppLog.debug(logTag, "latestRefreshTime = " + latestRefreshTime);
			Calendar cal = Calendar.getInstance();
			Calendar savedCal = DateFormats.parseIso(latestRefreshTime);
			if(savedCal != null){
				long elapsedTime = cal.getTimeInMillis() - savedCal.getTimeInMillis();
				// millisから秒へ変換
				elapsedTime = elapsedTime / 1000;
				// 秒から分へ変換
				elapsedTime = elapsedTime / 60;
				AppLog.debug(logTag, "elapsedTime(min) = " + elapsedTime);
				// リフレッシュ基準時間は40分
				if(elapsedTime >= 40){
					AppLog.debug(logTag, "Passed more than 40min !!");
				}else{
					doRefresh = false;
				}
			}
		}
		if(doRefresh){
			Twitter twitter = TwitterClients.createTwitterInstance(this);
			TweetDataStore.refreshOwnedUserLists(this, twitter, mApp);
			Calendar calendar = Calendar.getInstance();
			String nowTimeStr = DateFormats.formatIso(calendar);
			AppLog.debug(logTag, "nowTimeStr = " + nowTimeStr);
			AppPreferences.saveString(this, "key_latest_list_refresh", nowTimeStr);
		}
		AppLog.debug(logTag, "refreshList() end");
	}
	
	/**
	 * トレンドキーワード更新
	 */
	final void updateTrend(IntervalTask task){
		// Replaces the stored trends with those for the saved location when trend updates are
		// enabled; the defaults are code 1 with the world label.
		AppLog.debug(logTag, "updateTrend() start");
		if(AppPreferences.isTrendUpdateEnabled(this)){
			if(task.isCancelled()){
				AppLog.debug(logTag, "updateTrend() task is cancel!!");
				return;
			}
			
			// Trends are deleted before the request, so a TwitterException leaves the table empty;
			// the update time and the change notification below happen only on success.
			TweetDataStore.deleteAllTrends(this);
			
			int placeCode = AppPreferences.loadInt(this, "key_trend_location_code", 1);
			String placeName = AppPreferences.loadString(this, "key_trend_location_name", getString(R.string.world));

			AppLog.debug(logTag, "placeCode=" + placeCode + " / " + placeName);
			Twitter twitter = TwitterClients.createTwitterInstance(this);
			try {
				Trends trends = twitter.getPlaceTrends(placeCode);
				for (Trend trend: trends.getTrends()) {
					AppLog.debug(logTag, "trend.getName()=" + trend.getName());
					TweetDataStore.insertTrend(this, new TrendData(trend.getName(), placeCode));
				}
				// Observers of trendUpdateUri are told after the time is saved.
				AppPreferences.saveLong(this, "key_trend_update_time", Calendar.getInstance().getTimeInMillis());
				
				getContentResolver().notifyChange(TweetPatrolApp.trendUpdateUri, null);
			} catch (TwitterException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 写真収集
	 */
	@SuppressWarnings("unused")
	final void startPhotoCollection(IntervalTask task) {
		// Collects photos for a batch of users in turn, resuming after the user id saved under
		// "imageCollectionUser", which defaults to the first user. Users after the saved one fill
		// the batch, then the list is read again from its start. Example: users [A,B,C,D], saved
		// B, batch 3 gives [C,D,A]. If the saved id is not found the batch starts at A.
		AppLog.debug(logTag, "collectionPhotoGallery() start");
		if(AppPreferences.isImageCollectionEnabled(this)){
			if(task.isCancelled()){
				AppLog.debug(logTag, "updateTrend() task is cancel!!");
				return;
			}else if(mUserDatas == null){
				return;
			}else if(mUserDatas.size() == 0){
				AppLog.debug(logTag, "mUserDatas.size() == 0!!");
				return;
			}
			final long currentId = AppPreferences.loadLong(this, "imageCollectionUser", mUserDatas.get(0).userId);
			AppLog.debug(logTag, "latestUserId=" + currentId);
			
			// 新着チェック間隔に応じて1回に収集するユーザー数を決める
			final int interval = AppPreferences.getNewArrivalCheckInterval(this);
			// The interval is compared with entries 1 to 3 of the interval values array, giving
			// batches of 1, 3 and 5; any other value gives 10.
			final String[] values = getResources().getStringArray(R.array.new_arrival_check_interval_values);
			int allocated = 10;
                                         if(interval == Integer.parseInt(values[1])) allocated = 1;
                                    else if(interval == Integer.parseInt(values[2])) allocated = 3;
                                    else if(interval == Integer.parseInt(values[3])) allocated = 5;
			
			boolean next = false;
			ArrayList<UserData> list = new ArrayList<UserData>();
			for(UserData user: mUserDatas){
				AppLog.debug(logTag, "mUserDatas loop name: " + user.screenName + ", " + user.userId);
				if(next){
					list.add(user);
					if(list.size() == allocated) break;
				}
				if(user.userId == currentId){
					next = true;
				}
			}
			// The wrap-around loop does not skip users already taken, so with fewer users than the
			// batch some appear twice: four users, saved B, batch 10 gives [C,D,A,B,C,D].
			if(list.size() < allocated){
				for(UserData user: mUserDatas){
					AppLog.debug(logTag, "mUserDatas loop name: " + user.screenName + ", " + user.userId);
					list.add(user);
					if(list.size() == allocated) break;
				}
			}
			if(AppLog.isDebugEnabled()){
				for(UserData user: list){
					AppLog.debug(logTag, "-debug- userDatas loop name: " + user.screenName + ", " + user.userId);
				}
			}
			for(UserData user: list){
				if(task.isCancelled()){
					AppLog.debug(logTag, "updateTrend() task is cancel!!");
					return;
				}
				collectPhotoGallery(task, user);
				autoSaveGallery(task, user);
				// Saving the cursor after each user lets a cancelled run resume where it stopped.
				AppPreferences.saveLong(this, "imageCollectionUser", user.userId);
			}
			AppLog.debug(logTag, "collectionPhotoGallery() end");
		}
	}
	
	/**
	 * 収集してない写真の収集をユーザーごとにする
	 */
	private void collectPhotoGallery(IntervalTask task, UserData targetUserData) {
		// Fetches up to 100 tweets newer than the first stored photo's tweet and, if photos exist,
		// up to 100 more with ids up to the last stored one, then stores each image of every
		// non-retweet not already saved. With no stored photos only the first request runs, with
		// sinceId 1. Either request may fail and be printed; the other's results are still used.
		AppLog.debug(logTag, "doCollectionPhotoGallery() start screenName=" + targetUserData.screenName);
		
		final ArrayList<PhotoData> existPhotoDatas = TweetDataStore.selectPhotosByUser(this, targetUserData.userId);
		
		AppLog.debug(logTag, "PhotoData count: " + existPhotoDatas.size());
		
		// 無料版では既存写真が20枚を超えたら収集しない
		if (existPhotoDatas.size() > 20 && !TweetDataStore.isProVersion()) {
			return;
		}

		boolean sincemax = false; 
		
		long sinceId = 1;
		long maxId = Long.MAX_VALUE;
		if(existPhotoDatas.size() > 0){
			sincemax = true;
			sinceId = existPhotoDatas.get(0).tweetId;
			maxId = existPhotoDatas.get(existPhotoDatas.size() - 1).tweetId;
		}
		
		// Own accounts read their own timeline; other users are read through the account found by
		// findFollowingUserId, with this current user id passed as its third argument.
		final long followingId = TwitterClients.getCurrentUserId();
		// 自分のアカウントならそのまま、そうでなければフォローしているアカウントで取得
		final long accountId = TwitterClients.hasAccessToken(targetUserData.userId) ? targetUserData.userId : TweetDataStore.findFollowingUserId(this, targetUserData.userId, followingId, targetUserData.screenName);
		AppLog.debug(logTag, "acount : " + accountId);
		Twitter twitter = TwitterClients.getTwitterInstance(this, accountId);
		
		Paging paging = new Paging();
		paging.setCount(100);
		paging.sinceId(sinceId);
		
		List<Status> newStatusList = null;
		try {
			AppLog.debug(logTag, "getUserTimeline call userId=" + targetUserData.userId + ", paging=" + paging);
			newStatusList = twitter.getUserTimeline(targetUserData.userId, paging);
			AppLog.debug(logTag, "getUserTimeline end");
		} catch (TwitterException e) {
			e.printStackTrace();
		}
		
		if(newStatusList != null){
			AppLog.debug(logTag, "newStatusList count=" + newStatusList.size());
		}
		
		if(task.isCancelled()){
			AppLog.debug(logTag, "doCollectionPhotoGallery() task is cancel!!");
			return;
		}

		// 既存写真より古いツイートを取得
		List<Status> oldStatusList = null;
		// This second request runs only when photos exist, to reach tweets older than the stored
		// range.
		if(sincemax){
			paging = new Paging();
			paging.setCount(100);
			paging.setMaxId(maxId);
			
			try {
				AppLog.debug(logTag, "oldest getUserTimeline call userId=" + targetUserData.userId + ", paging=" + paging);
				oldStatusList = twitter.getUserTimeline(targetUserData.userId, paging);
				AppLog.debug(logTag, "oldest getUserTimeline end");
			} catch (TwitterException e) {
				e.printStackTrace();
			}
			if(oldStatusList != null){
				AppLog.debug(logTag, "oldStatusList count=" + oldStatusList.size());
				if(newStatusList != null){
					newStatusList.addAll(oldStatusList);
				}else{
					newStatusList = oldStatusList;
				}
			}
		}
		
		if(task.isCancelled()){
			AppLog.debug(logTag, "doCollectionPhotoGallery() task is cancel!!");
			return;
		}
		
		if(newStatusList != null){
			AppLog.debug(logTag, "newStatusList count=" + newStatusList.size());
			for (Status status : newStatusList) {
				// Retweets are skipped; only the user's own tweets supply photos.
				if(status.isRetweet()){
					continue;
				}

				final TweetRow row = new TweetRow(status, "", 0, mApp, true);
				row.setAppended(status, mApp, null);
				if (row.imageUrls.size() > 0) {
					int index = 0;
					for (AppendedImage item: row.imageUrls) {
						// index numbers the images within one tweet from 0, so several photos of a
						// tweet get separate records.
						final PhotoData photoData = new PhotoData(row, index, item);
						index++;
						TweetDataStore.insertPhotoIfAbsent(this, photoData);
						AppLog.debug(logTag, "get image!! url= " + item.largeImageUrl);
					}
				}
			}
		}else{
			AppLog.debug(logTag, "newStatusList is null");
		}
	}
	
	@SuppressLint("InlinedApi")
	private void autoSaveGallery(IntervalTask task, UserData target) {
		AppLog.debug(logTag, "autoSaveGallery() start");
		
		if(!AppPreferences.isImageAutoSaveEnabled(this)) {
			return;
		}
		if(task.isCancelled()){
			AppLog.debug(logTag, "updateTrend() task is cancel!!");
			return;
		}
		
		final int imageAutoSaveCount = AppPreferences.getImageAutoSaveCount(this);
		final boolean myAccountAutoSaveEnabled = AppPreferences.isMyAccountAutoSaveEnabled(this);
		ArrayList<PhotoData> list = new ArrayList<PhotoData>();
		boolean save = target.rating >= imageAutoSaveCount; 
		// 自分のアカウントは設定が有効な場合のみ自動保存する
		if (!myAccountAutoSaveEnabled && TwitterClients.hasAccessToken(target.userId)) {
			save = false;
		}
		if(save) {
			ArrayList<PhotoData> photos = TweetDataStore.selectPhotosByUser(this, target.userId);
			AppLog.debug(logTag, "PhotoData count: " + photos.size());
			try{
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
					// As in onStartCommand, the thread pool avoids the single serial executor that
					// execute uses from Honeycomb on.
					new SavePhotoTask(this, photos, false, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}else{
					new SavePhotoTask(this, photos, false, true).execute();
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
}
