/*
 * Subscribes or unsubscribes the account given by senderId to a user list, in the background, and
 * keeps local list data in step. subscribeInBackground creates a Twitter client for that account,
 * stores it on the owning UserListLinear and calls the subscription API. On subscribe it refreshes
 * the stored list; on unsubscribe it deletes the list's cached tweets and its stored entry.
 * finishTask then reports the new subscriber count to the owner's subscription listener and shows
 * a toast.
 */
package com.veltaren.TweetPatrol.view;

import android.content.Context;
import android.widget.Toast;

import com.veltaren.TweetPatrol.ErrorRule;
import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.TweetDataStore;
import com.veltaren.TweetPatrol.task.ProgressTask;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.util.TwitterClients;

import java.util.ArrayList;

import twitter4j.TwitterException;
import twitter4j.UserList;

class UserListSubscribeTask extends ProgressTask {
	final UserListLinear owner;
	private final String tag;
	private long listId;
	private long userId;
	private boolean subscribe;

	public UserListSubscribeTask(UserListLinear owner, Context context, long targetId, long senderId, boolean bSubscribe) {
		super(context);
		this.owner = owner;
		this.tag = owner.TAG + "#" + UserListSubscribeTask.class.getSimpleName();
		AppLog.debug(tag, "FriendshipChange start");
		listId= targetId;
		userId = senderId;
		subscribe = bSubscribe;
	}

	protected Boolean subscribeInBackground(Void... arg) {
		AppLog.debug(tag, "doInBackground start");
		// The new client is written to owner.twitter, so it stays set on the owner after this task
		// ends.
		owner.twitter = TwitterClients.getTwitterInstance(context, userId);
		try {
			if (subscribe) {
				AppLog.debug(tag, "mTwitter.createUserListSubscription start target=" + listId);
				UserList result = owner.twitter.createUserListSubscription(listId);
				AppLog.debug(tag, "mTwitter.createUserListSubscription end getSubscriberCount=" + result.getSubscriberCount());
				
				TweetDataStore.refreshUserList(context, owner.twitter, owner.app, listId, userId);
			} else {
				AppLog.debug(tag, "mTwitter.destroyUserListSubscription start target=" + listId);
				UserList result = owner.twitter.destroyUserListSubscription(listId);
				AppLog.debug(tag, "mTwitter.destroyUserListSubscription end getSubscriberCount=" + result.getSubscriberCount());
				
				// Cached tweets for a list are stored under a kind made of "!LIST:" and the list
				// id, for example "!LIST:42" for list 42.
				TweetDataStore.deleteTweetDataByKind(context, "!LIST:" + listId);
				TweetDataStore.deleteUserListByOwnerAndId(context, listId, userId);
			}							
		} catch (TwitterException e) {
			ArrayList<ErrorRule> rules = new ArrayList<ErrorRule>();
			ErrorRule aReply = new ErrorRule();
			aReply.statusCode = 403;
			// A 403 is reported with the already-subscribed message whichever direction was
			// requested. Any failure returns false, so finishTask changes nothing.
			aReply.statusMessage = context.getString(R.string.already_subscribed);
			rules.add(aReply);
			owner.app.handleTwitterErrorWithRules(e, rules);
			e.printStackTrace();
			return false;
		}
		return true;
	}

	@Override
	protected void finishTask(Boolean result) {
		AppLog.debug(tag, "onPostExecute start");
		
		super.finishTask(result);
		if (result) {
			int countDelta;
			int msgId;
			if (subscribe) {
				countDelta = +1;
				msgId = R.string.subscribed;
			} else {
				countDelta = -1;
				msgId = R.string.unsubscribe;
			}
			
			// The count comes from the owner's cached subscriber count, not from the API response.
			// With 10 subscribers, subscribing reports 11 and unsubscribing reports 9.
			int count = owner.userListInfo.userList.listSubscriberCount + countDelta;
			if (owner.subscriptionListener != null) {
				owner.subscriptionListener.onListSubscribed(owner.position, subscribe, count, userId);
			}
			Toast.makeText(context, msgId, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return subscribeInBackground((Void[]) params);
	}
}
