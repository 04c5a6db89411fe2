/*
 * Shows one Twitter user's profile and builds a list of actions for that user. onCreate sets the
 * title, picks which account to act as, sets the action buttons and hides the pull-to-refresh
 * content. onResume gets a Twitter client for that account and, while firstResume is set, starts
 * RefreshDelayTask. bindUserRow later fills the header views and rebuilds detailArea with rows
 * whose click handlers are separate classes that take this activity back. The bound row is kept in
 * shownUser, which the dialogs, DM launch, color row and onDestroy read, and dmAreaIndex records
 * where the optional send-DM row sits.
 */
package com.veltaren.TweetPatrol.Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.TweetDataStore;
import com.veltaren.TweetPatrol.Fragment.ActionClickListener;
import com.veltaren.TweetPatrol.Fragment.ConfirmDialogFragment;
import com.veltaren.TweetPatrol.Row.UserRow;
import com.veltaren.TweetPatrol.TimeLineActivity.SearchTimeLineActivity;
import com.veltaren.TweetPatrol.db.UserData;
import com.veltaren.TweetPatrol.db.UserListData;
import com.veltaren.TweetPatrol.db.UserListMemberData;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.util.DateFormats;
import com.veltaren.TweetPatrol.util.ThemeResources;
import com.veltaren.TweetPatrol.util.TwitterClients;
import com.veltaren.TweetPatrol.view.DetailLinear;
import com.veltaren.TweetPatrol.view.FollowStatusView;
import com.veltaren.TweetPatrol.view.PatrolSwitch;
import com.veltaren.TweetPatrol.view.PhotoScroll;
import com.veltaren.TweetPatrol.view.TextViewAutoFontSize;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.image.SmartImageView;
import com.loopj.android.image.ImageSize;

import java.util.ArrayList;

/**
 * The lint suppression covers newer API constants used in this class; the executor ones are
 * reached only behind the Build.VERSION.SDK_INT checks.
 */
@SuppressLint("InlinedApi")
public class UserActivity extends BaseTweetActivity implements ActionClickListener{

	final static String TAG = UserActivity.class.getSimpleName();
	
	/**
	 * The account the Twitter client in onResume acts as. onCreate sets it to the shown user's own
	 * id or to the id found by findFollowingUserId, and bindUserRow resets it to the current user
	 * id.
	 */
	long selectedAccountId;	

	/**
	 * Count of signed-in accounts other than the shown user, recounted by each bindUserRow. Zero
	 * starts the PhotoLoader; above zero adds the block row.
	 */
	int otherAccountCount;
	
	PullToRefreshScrollView scrollView;
	
	private LinearLayout detailArea;


	RatingBar ratingBar;
	
	/**
	 * Starts true and is set true again by onConfigurationChanged.
	 */
	boolean needsRefresh = true;

	/**
	 * Zero means no send-DM row is present; otherwise it is detailArea's child count just after
	 * that row was appended, so the row sits at dmAreaIndex - 1.
	 */
	private int dmAreaIndex = 0;

	PhotoScroll photoScroll;

	/**
	 * Null until bindUserRow first runs; onDestroy checks for that before using it.
	 */
	UserRow shownUser ;
	
	/**
	 * Account ids handed to SendDmActivity; cleared at the start of each bind.
	 */
	ArrayList<Long> dmAccountIds = new ArrayList<Long>(); 


	/**
	 * Set only when bindUserRow finds no other account; onPause cancels it.
	 */
	PhotoLoader photoLoader = null;
	
	PatrolSwitch patrolSwitch;


	/**
	 * Refills every profile view from userToShow and rebuilds detailArea from scratch, so it can
	 * be called again with fresh data. Rows are appended in a fixed order, and own-account rows
	 * are added only when the activity's userRow is the signed-in user's. It does nothing once the
	 * activity is finishing, so late callbacks do not touch views being torn down.
	 */
	void bindUserRow(UserRow userToShow) {
		
		
		if(isFinishing()){
			return;
		}

		// Stored first because the account loop below and later dialogs and actions read shownUser
		// rather than the parameter.
		this.shownUser = userToShow;
		
		photoScroll.setUserRow(userToShow);
		
		TextViewAutoFontSize profileName = (TextViewAutoFontSize)findViewById(R.id.profile_name);
		TextViewAutoFontSize screenName= (TextViewAutoFontSize)findViewById(R.id.screen_name);
		View protect = findViewById(R.id.protect);
		TextViewAutoFontSize createDate= (TextViewAutoFontSize)findViewById(R.id.create_date);
		TextViewAutoFontSize lastTweetDate= (TextViewAutoFontSize)findViewById(R.id.last_tweet_date);
		TextViewAutoFontSize location= (TextViewAutoFontSize)findViewById(R.id.location);
		TextViewAutoFontSize profile= (TextViewAutoFontSize)findViewById(R.id.profile);
		TextViewAutoFontSize profileUrl= (TextViewAutoFontSize)findViewById(R.id.profile_url);

		profileName.setAdaptiveShadow(1.5f,1.5f,1.5f);
		screenName.setAdaptiveShadow(1.5f,1.5f,1.5f);
		createDate.setAdaptiveShadow(1.5f,1.5f,1.5f);
		lastTweetDate.setAdaptiveShadow(1.5f,1.5f,1.5f);
		location.setAdaptiveShadow(1.5f,1.5f,1.5f);
		profile.setAdaptiveShadow(1.5f,1.5f,1.5f);
		profileUrl.setAdaptiveShadow(1.5f,1.5f,1.5f);

		// Patrol state drives both controls: the rating bar can be changed only for a patrolled
		// user.
		if(userToShow.isPatrol){
			patrolSwitch.setPatroled(true);
			ratingBar.setEnabled(true);
		}else{
			patrolSwitch.setPatroled(false);
			ratingBar.setEnabled(false);
		}
		
		View ratingLine = findViewById(R.id.rating_line);

	
		// This check reads the activity's userRow, not userToShow, so the rating line is hidden
		// for the signed-in user's own profile.
		if(userRow.isMyAcount){
			ratingLine.setVisibility(View.GONE);
			ratingLine.setOnClickListener(null);
			
			
		}else{
			ratingLine.setVisibility(View.VISIBLE);
			ratingLine.setOnClickListener(new RatingClickListener(UserActivity.this));
			// Clearing the listener first means setting the stored rating does not go to a
			// rating-change handler as if the user had changed it.
			ratingBar.setOnRatingBarChangeListener(null);
			ratingBar.setRating(userToShow.rating);

		}

		View toneDown = findViewById(R.id.tone_down);
	
		toneDown.setBackgroundResource(
				ThemeResources.getThemedDrawable(
						UserActivity.this,
						R.drawable.bannar_bk
						)
				);
		View bannerArea = findViewById(R.id.profile_baner_area);
		SmartImageView profileBanner = (SmartImageView)findViewById(R.id.profile_baner_image);

		View divider = findViewById(R.id.divider_h);
		// The banner is shown only for a non-null, non-empty URL; otherwise the plain divider
		// takes its place.
		if(userToShow.profileBannerURL != null && !userToShow.profileBannerURL.equals("")){
			AppLog.debug(TAG,"row.profileBannerURL= " + userToShow.profileBannerURL);
			bannerArea.setVisibility(View.VISIBLE);
			profileBanner.setVisibility(View.VISIBLE);
			divider.setVisibility(View.GONE);
			
			// The listener is attached to bannerArea's view tree, so it runs on layout passes once
			// the area is visible.
			bannerArea.getViewTreeObserver().addOnGlobalLayoutListener(new BannerLayoutListener(this, bannerArea));
			
			// A fixed 520 by 260 request size, a 2:1 shape, is passed to the banner image load.
			ImageSize loader = new ImageSize();
			
			loader.width = 520;
			loader.height = 260;
			profileBanner.setImageUrl(userToShow.profileBannerURL, loader);

		}else{
			bannerArea.setVisibility(View.GONE);
			profileBanner.setVisibility(View.GONE);
			divider.setVisibility(View.VISIBLE);
		}
		
		/*
		 * bind profile image 
		 */
		
		ImageSize imageLoder = TweetDataStore.buildProfileImageOptions(this, 2);
		
		SmartImageView profileImage = (SmartImageView)findViewById(R.id.profile_image);
		
		// Shows the loading drawable while fetching and the alert drawable if the load fails.
		profileImage.setImageUrl(
				userToShow.biggerProfileImageURL,
				R.drawable.ic_dialog_alert_holo_light,
				R.drawable.loading,
				imageLoder);

		profileImage.setOnClickListener(new OpenPhotosAction(UserActivity.this));

		profileName.setText(userToShow.profileName);		
		screenName.setText("@" + userToShow.screenName);
		
		
		if(userToShow.isProtected){
			protect.setVisibility(View.VISIBLE);
		}else{
			protect.setVisibility(View.GONE);
		}
		
		// The creation date uses the long date format and goes into R.string.since together with
		// the status count.
		String date = DateFormats.formatDate(app.longDateFormat, userToShow.createDate.getTime());
		
		createDate.setText(hostActivity.getString(R.string.since, date, userToShow.statusCount));

		// A user with no known last tweet gets no last-tweet line at all instead of an empty one.
		if(userToShow.lastTweetDate == null){
			lastTweetDate.setVisibility(View.GONE);
		}else{
			lastTweetDate.setVisibility(View.VISIBLE);
			lastTweetDate.setText(
					getString(R.string.last_tweet_date,
							DateFormats.getRelativeTime(this, userToShow.lastTweetDate)));
		}
		
		// Location, profile text and profile URL each disappear when null or empty, so no blank
		// lines remain.
		if(userToShow.location == null || userToShow.location.equals("")){
			location.setVisibility(View.GONE);
		}else{
			location.setVisibility(View.VISIBLE);
			location.setText(userToShow.location);

		}
		if(userToShow.profile == null || userToShow.profile.equals("")){
			profile.setVisibility(View.GONE);
		}else{
			profile.setVisibility(View.VISIBLE);
			profile.setText(userToShow.profile);
		}
		if(userToShow.profileUrl == null || userToShow.profileUrl.equals("")){
			profileUrl.setVisibility(View.GONE);
		}else{
			profileUrl.setVisibility(View.VISIBLE);
			profileUrl.setText(userToShow.profileUrl);

		}

		// removeAllViews also drops any send-DM row, so dmAreaIndex must go back to 0 with it; the
		// count and DM id list are reset so a second bind does not add to the first one's totals.
		detailArea.removeAllViews();
		dmAreaIndex = 0;
		otherAccountCount = 0;
		selectedAccountId = TwitterClients.getCurrentUserId();
		dmAccountIds.clear();
		
		// Adds one follow-status view per signed-in account other than the shown user. With
		// accounts A, B and C while showing B, two views are added, for A and C, and
		// otherAccountCount ends at 2.
		for(Long userId : TwitterClients.getAllUserIds()){
			
			if(userId != shownUser.userId){
				otherAccountCount ++;
				
				FollowStatusView followStatusView = new FollowStatusView(UserActivity.this);
				
				UserRow me = app.findUserRowById(userId);
				
				followStatusView.bindUsers(shownUser, me);
				followStatusView.setOnFollowStatusChangeListener(new FollowStatusListener(UserActivity.this, userToShow));
				
				detailArea.addView(followStatusView);
				
			}
		}
		
		// Runs only when there is no other account. On Honeycomb and later, plain execute() runs
		// AsyncTasks one at a time, so the thread pool executor is used to let this task run
		// alongside others.
		if(otherAccountCount == 0){
			
			photoLoader = new PhotoLoader(UserActivity.this, userToShow.userId);
			
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				photoLoader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);	
			}else{
				photoLoader.execute();	
			}						
			
		}

		// Rows for tweets, friends and followers carry the counts taken from userToShow.
		DetailLinear topicsLinear = new DetailLinear(UserActivity.this);
		topicsLinear.setIcon(R.drawable.ic_menu_start_conversation);
		topicsLinear.setTitle(R.string.tweets);
		topicsLinear.setCount(userToShow.statusCount);
		topicsLinear.setOnDetailClickListener(new DetailClickListener(UserActivity.this,userToShow));
		detailArea.addView(topicsLinear);

		DetailLinear friendsLinear = new DetailLinear(UserActivity.this);
		friendsLinear.setIcon(R.drawable.ic_menu_allfriends);
		friendsLinear.setTitle(R.string.friends);
		friendsLinear.setCount(userToShow.friendsCount);
		friendsLinear.setOnDetailClickListener(new UserListClickListener(this, userToShow));
		detailArea.addView(friendsLinear);
		
		DetailLinear followersLinear = new DetailLinear(UserActivity.this);
		followersLinear.setIcon(R.drawable.ic_menu_allfriends);
		followersLinear.setTitle(R.string.followers);
		followersLinear.setCount(userToShow.followersCount);
		followersLinear.setOnDetailClickListener(new UserListSecondaryClickListener(this, userToShow));
		detailArea.addView(followersLinear);

		// Mentions, DM history and retweets rows are added only for the signed-in user's own
		// profile.
		if(userRow.isMyAcount){
			
			DetailLinear mentionLinear = new DetailLinear(this);
			mentionLinear.setIcon(R.drawable.ic_menu_at);
			mentionLinear.setTitle(getString(R.string.mention_me, userRow.profileName));
			mentionLinear.setOnDetailClickListener(new MentionsClickListener(this));
			detailArea.addView(mentionLinear);
	
			DetailLinear dm = new DetailLinear(UserActivity.this);
			dm.setIcon(R.drawable.ic_menu_mail);
			dm.setTitle(R.string.dm_history);
			dm.setOnDetailClickListener(new DirectMessageClickListener(this));
			detailArea.addView(dm);
		

			DetailLinear retweetsLinear = new DetailLinear(this);
			retweetsLinear.setIcon(R.drawable.ic_retweet);
			retweetsLinear.setTitle(R.string.retweets_me);
			retweetsLinear.setOnDetailClickListener(new OpenRetweetsAction(this,userToShow));
			detailArea.addView(retweetsLinear);
		
		}
		
			
		// Favorites and the list rows after it are added for every user.
		DetailLinear favoritesLinear = new DetailLinear(this);
		favoritesLinear.setIcon(R.drawable.ic_menu_star);
		favoritesLinear.setTitle(R.string.favorites);
		favoritesLinear.setOnDetailClickListener(new OpenFavoritesAction(this,userToShow));
		detailArea.addView(favoritesLinear);
		

		DetailLinear listMembership = new DetailLinear(this);
		listMembership.setIcon(R.drawable.ic_menu_find_holo_dark);
		listMembership.setTitle(R.string.list_memberships);
		listMembership.setCount(userToShow.listedCount);
		listMembership.setOnDetailClickListener(new OpenFollowersAction(this,userToShow));
		detailArea.addView(listMembership);

		DetailLinear listSubscriptions = new DetailLinear(this);
		listSubscriptions.setIcon(R.drawable.ic_menu_view);
		listSubscriptions.setTitle(R.string.list_subscriptions);
		listSubscriptions.setOnDetailClickListener(new OpenFollowingAction(this,userToShow));
		detailArea.addView(listSubscriptions);

		
		// The owned-lists row is added only for the signed-in user's own profile.
		if(userRow.isMyAcount){
			DetailLinear ownerLists = new DetailLinear(this);
			ownerLists.setIcon(R.drawable.ic_menu_allfriends);
			ownerLists.setTitle(R.string.owner_lists);
			ownerLists.setOnDetailClickListener(new OpenListsAction(this,userToShow));
			detailArea.addView(ownerLists);
		}
		
		
		// Rows to tweet to the user and to add them to a list follow, both titled with the profile
		// name.
		DetailLinear mentionToLinear = new DetailLinear(this);
		mentionToLinear.setIcon(R.drawable.ic_reply_holo_dark);
		mentionToLinear.setTitle(this.getString(R.string.tweet_to, userToShow.profileName));
		mentionToLinear.setOnDetailClickListener(new MentionUserAction(this, userToShow));
		detailArea.addView(mentionToLinear);

		DetailLinear userListLinear = new DetailLinear(this);
		userListLinear.setIcon(R.drawable.ic_menu_add_list);
		userListLinear.setTitle(getString(R.string.add_list, userToShow.profileName));
		userListLinear.setOnDetailClickListener(new OpenUserListAction(this, userToShow));
		detailArea.addView(userListLinear);

		/*
		 * add list membership 
		 */
		
		for(UserListData listData : TweetDataStore.selectUserLists(this)){

			// Only lists whose owner has an access token here are checked. Each such list's stored
			// members are scanned, and every match adds a row offering removal from that list; a
			// user in two such lists gets two rows.
			if(TwitterClients.hasAccessToken(listData.listOwnerUserId)){
				for(UserListMemberData memberData : TweetDataStore.selectUserListMembers(this, listData.listId)){

					if(memberData.userId == userToShow.userId){
						
						DetailLinear listMembershipLinier = new DetailLinear(this);
						listMembershipLinier.setProfileImage(listData.listOwnerProfileImage);
						
						listMembershipLinier.setTitle(getString(R.string.delete_from_list,listData.listName));
						// The action gets the row itself so that it can refer back to this list
						// entry later.
						listMembershipLinier.setOnDetailClickListener(
								new UpdateListMembershipAction(
										this, userToShow, listData, listMembershipLinier));
						detailArea.addView(listMembershipLinier);
						
						
					}
				}
			}
			
		}
		// The search and stream rows put "@" before the screen name in their titles.
		DetailLinear searchLinear = new DetailLinear(this);
		searchLinear.setIcon(R.drawable.ic_menu_search);
		searchLinear.setTitle(
				getString(
						R.string.do_hash_search, 
						"@" + userToShow.screenName));
		
		searchLinear.setOnDetailClickListener(
				new SearchMentionsAction(
						this,
						userToShow));
		
		detailArea.addView(searchLinear);
		
		
		DetailLinear streamLinear = new DetailLinear(this);
		streamLinear.setIcon(R.drawable.ic_media_play);
		streamLinear.setTitle(getString(R.string.do_user_stream, "@" + userToShow.screenName));
		streamLinear.setOnDetailClickListener(new StartStreamAction(this, userToShow));
		detailArea.addView(streamLinear);

		
		// The block row needs at least one other account. Its id array is built with the same
		// filter used for otherAccountCount, so it lists the accounts other than the shown user;
		// for accounts A, B and C while showing B, it is [A, C].
		if(otherAccountCount > 0){
			
			ArrayList<Long> accountIds = new ArrayList<Long>(); 

			for(Long userId : TwitterClients.getAllUserIds()){
				
				if(userId != userToShow.userId){
					accountIds.add(userId);
				}
			}
			
			if(accountIds.size() > 0 )
			{
				long[] userIds = new long[accountIds.size()];
				for( int i = 0 ; i < accountIds.size() ; i++){

					userIds[i] = accountIds.get(i);
				}
				
				DetailLinear blockLinear = new DetailLinear(UserActivity.this);
				blockLinear.setIcon(R.drawable.ic_menu_blocked_user);
				blockLinear.setTitle(getString(R.string.block));
				blockLinear.setOnDetailClickListener(new BlockUserAction(this, userToShow, userIds));
				detailArea.addView(blockLinear);
				
			}
			
		}
		
	
		// The signed-in user's own profile gets a row that opens the user list instead of a direct
		// block action, then a profile-edit row.
		if(userRow.isMyAcount){
			DetailLinear blockLinear = new DetailLinear(this);
			blockLinear.setIcon(R.drawable.ic_menu_blocked_user);
			blockLinear.setTitle(getString(R.string.block_user));
			blockLinear.setOnDetailClickListener(new OpenUserListModeAction(this, userToShow));
			detailArea.addView(blockLinear);
		}
		
		if(userRow.isMyAcount){
			
			DetailLinear profileLinear = new DetailLinear(this);
			profileLinear.setIcon(R.drawable.ic_menu_edit);
			profileLinear.setTitle(R.string.update_profile);
			profileLinear.setOnDetailClickListener(new OpenProfileAction(this, userToShow));
			detailArea.addView(profileLinear);
		}
		
		// Reveals the content that onCreate hid, so the screen stays empty until the first bind
		// completes.
		scrollView.getRefreshableView().setVisibility(View.VISIBLE);
		
		
	
	}

	/**
	 * Builds a yes/no dialog through the Bundle keys title, message, negativeId and positiveId.
	 * The removal itself is left to RemoveFromListConfirm, which gets the member, the list and the
	 * row mDiestaratar.
	 */
	void showRemoveFromListConfirm(UserRow member, UserListData userListData, DetailLinear mDiestaratar ) {
		

		Bundle args = new Bundle();
		args.putString("title", getString(R.string.confirm));
		args.putString("message",
				getString(R.string.confirm_remove_from_list, member.profileName));
		args.putInt("negativeId",R.string.no);
		args.putInt("positiveId", R.string.yes);

		ConfirmDialogFragment fragment = new ConfirmDialogFragment();
		fragment.setArguments(args);
		fragment.setListener(new RemoveFromListConfirm(this, member, userListData, mDiestaratar));
		fragment.show(getSupportFragmentManager(), ConfirmDialogFragment.TAG);
	
		
		
		
	}

	/**
	 * Same dialog pattern for turning patrol off. The message names shownUser, so this needs a
	 * completed bind; PatrolOffConfirm does the work on confirm.
	 */
	void showExcludeConfirm(UserData userData) {

		Bundle args = new Bundle();
		args.putString("title", getString(R.string.confirm));
		args.putString("message",
				getResources().getString(R.string.patrol_excluded_confirm, shownUser.profileName));
		args.putInt("negativeId",R.string.no);
		args.putInt("positiveId", R.string.yes);

		ConfirmDialogFragment fragment = new ConfirmDialogFragment();
		fragment.setArguments(args);
		fragment.setListener(new PatrolOffConfirm(this, userData));
		fragment.show(getSupportFragmentManager(), ConfirmDialogFragment.TAG);

		
	}

	/**
	 * The base class handles the action first. Every launch here uses request code 0, so
	 * onActivityResult's case 0 sees the results.
	 */
	@Override
	public void onActionSelected(int actionId){
		super.onActionSelected(actionId);
		switch(actionId){
		
		case R.drawable.ic_reply_holo_dark:
			Intent intent = new Intent(hostActivity, TweetActivity.class);
			// The trailing space after the mention lets the user keep typing straight after it.
			intent.putExtra("initialText","@" +  shownUser.screenName + " ");
			intent.putExtra("informalRetweet",true);
			startActivityForResult(intent, 0);
			
			break;
		case R.drawable.ic_menu_mail:
			
			startSendDm();
			
			break;
		case R.drawable.ic_menu_search:
			Intent startSearch = new Intent(hostActivity, SearchTimeLineActivity.class);
			startSearch.putExtra("query", "@" + shownUser.screenName);
			startActivityForResult(startSearch, 0);
			
			break;
		case R.drawable.ic_media_play:
			
			Intent startStream = new Intent(hostActivity, StreamStartRequestActivity.class);
			// The stream request passes a service value of 1 and the bare screen name, without
			// "@".
			startStream.putExtra("service", 1);
			startStream.putExtra("query", shownUser.screenName);
			startActivityForResult(startStream, 0);
			
			
			
			break;
		case R.drawable.ic_menu_refresh:

			// Refresh only sets the scroll view into its refreshing state; nothing is loaded
			// directly here.
			scrollView.setRefreshing(true);
			break;
			
		}
	}
	/**
	 * Result codes 12 and 13 from any child started with request code 0 set firstResume.
	 * onActivityResult runs before onResume, so the next resume starts RefreshDelayTask again;
	 * other result codes change nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	
		AppLog.debug(TAG,"onActivityResult start " + this + ", requestCode=" + requestCode +", resultCode=" + resultCode);
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode)
		{
		case  0:
				
				AppLog.debug(TAG,"requestCode = TWEET_PATROL_ACTIVITY");
				
				
				switch(resultCode){
				case 12:
					
					AppLog.debug(TAG,"resultCode = RESULT_ADD_LIST_MEMBER");
					firstResume = true;
					break;
					
				case 13:
					AppLog.debug(TAG,"resultCode = RESULT_UPDATE_PROFILE");
					firstResume = true;
					break;
				}
				
				break;
				
		}
	}
	
	
	/**
	 * Only marks needsRefresh; the activity is not rebuilt here.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		AppLog.debug(TAG,"onConfigurationChanged() start");
		
		super.onConfigurationChanged(newConfig);
		needsRefresh = true;
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		AppLog.debug(TAG,"onCreate start");
		
		super.onCreate(savedInstanceState);
		if(isFinishing()){
			return;
		}
		
		setContentView(R.layout.user);
		bindTitleBar(this);
		
		if(userRow == null){
			finish();
			return;
		}
		
		AppLog.debug(TAG,"userRow.userId=" + userRow.userId);
		AppLog.debug(TAG,"userRow.screenName=" + userRow.screenName);

		String userLabel;
		
		if(userRow.profileName != null && !userRow.profileName.equals("")){
			userLabel = userRow.profileName;
		}else{
			userLabel = "@" + userRow.screenName;
		}
		titleBar.setTitleText(getString(R.string.user_detail_of, userLabel));

		// For the signed-in user's own profile, that account acts for itself; for others,
		// findFollowingUserId is asked for an account id using the user's id, the current user id
		// and the screen name.
		if(userRow.isMyAcount){
			selectedAccountId = userRow.userId;
		}else{
			selectedAccountId = TweetDataStore.findFollowingUserId(
					UserActivity.this,
					userRow.userId,
					TwitterClients.getCurrentUserId(),
					userRow.screenName);
		}



		// The own-profile button set has no mail button; the other set has six buttons including
		// mail.
		if(userRow.isMyAcount){
			actionButtonFragment.setButtons(new int[]{
					R.drawable.ic_reply_holo_dark,
					R.drawable.ic_menu_search,
					R.drawable.ic_media_play,
					R.drawable.ic_menu_refresh,
					R.drawable.ic_menu_home});

		}else{
			actionButtonFragment.setButtons(new int[]{
					R.drawable.ic_reply_holo_dark,
					R.drawable.ic_menu_mail,
					R.drawable.ic_menu_search,
					R.drawable.ic_media_play,
					R.drawable.ic_menu_refresh,
					R.drawable.ic_menu_home});
		}
		

		actionButtonFragment.setActionListener(this);
		/*
		 * bind scrollView
		 */
		scrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
		// Hidden until bindUserRow reveals it, so half-filled views are never shown.
		scrollView.getRefreshableView().setVisibility(View.GONE);
			
		// Pull only from the top, without over-scroll triggering a refresh.
		scrollView.setMode(Mode.PULL_FROM_START);
		scrollView.setPullToRefreshOverScrollEnabled(false);
			
		scrollView.setOnRefreshListener(new UserRefreshListener(this));
		scrollView.setOnPullEventListener(new PullRefreshListener(this));
	
		ratingBar = (RatingBar) findViewById(R.id.ratingbar);
	
		patrolSwitch = (PatrolSwitch)findViewById(R.id.patrol);
	
			
		patrolSwitch.setOnClickListener(new PatrolToggleListener(UserActivity.this));		
	
		/*
		 * Photo Area
		 */
		photoScroll = (PhotoScroll)hostActivity.findViewById(R.id.photo_horizonal_scroll);
	
			
		detailArea = (LinearLayout)findViewById(R.id.detail_area);
		
		
	    
	}


	

	
	/**
	 * When a user was bound and the patrol switch is off at teardown, that user's stored photos
	 * are deleted; the null checks cover destruction before setup or binding finished.
	 */
	@Override
	public void onDestroy() {
		AppLog.debug(TAG,"onDestroy() start");
		super.onDestroy();
		if(patrolSwitch != null && !patrolSwitch.isPatroled() && shownUser != null){
			TweetDataStore.deletePhotosByUser(hostActivity, shownUser.userId);
		}

	}

	/**
	 * Cancels the photo task with interruption when leaving the screen, after telling photoScroll
	 * to showMore.
	 */
	@Override
	public void onPause() {
		AppLog.debug(TAG,"onPause() start");
		super.onPause();
		if(photoLoader != null){
			photoScroll.showMore();
			photoLoader.cancel(true);
		}
		
	}

	/**
	 * A Twitter client is fetched on every resume for selectedAccountId. firstResume is a one-shot
	 * flag cleared here before the delayed refresh starts, and onActivityResult can set it again.
	 */
	@Override
	public void onResume() {
		AppLog.debug(TAG,"onResume() start");

		super.onResume();
		
		twitter = TwitterClients.getTwitterInstance(this, selectedAccountId);
	
		if(firstResume){
			/*
			 * setting first load when resuming  
			 */
			firstResume = false;

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				new RefreshDelayTask(UserActivity.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);	
			}else{
				new RefreshDelayTask(UserActivity.this).execute();	
			}				
			
		
		}
		
		
	}

	

	/**
	 * Adds the send-DM row once; a non-zero dmAreaIndex makes repeat calls do nothing. It also
	 * switches to the button set that includes mail.
	 */
	final void showSendDmArea() {
	
		if(isFinishing()){
			return;
		}
		
		if(dmAreaIndex > 0){
			return;
		}

		actionButtonFragment.setButtons(new int[]{
				R.drawable.ic_reply_holo_dark,
				R.drawable.ic_menu_mail,
				R.drawable.ic_menu_search,
				R.drawable.ic_media_play,
				R.drawable.ic_menu_refresh,
				R.drawable.ic_menu_home});
		
		DetailLinear linear = new DetailLinear(UserActivity.this);
		linear.setIcon(R.drawable.ic_menu_mail);
		linear.setTitle(getString(R.string.send_dm));
		linear.setOnDetailClickListener(new ReloadAction(this));
		detailArea.addView(linear);
		// Appended rows never come before it, so this child count minus one stays the row's index
		// while only appends follow.
		dmAreaIndex = detailArea.getChildCount();
		
		
		
	}

	/**
	 * Removes the send-DM row by its recorded index and returns to the button set without mail.
	 * With no row present, only the buttons change.
	 */
	final void hideSendDmArea() {
	
		AppLog.debug(TAG,"hideSendDmArea start");
		
		if(isFinishing()){
			return;
		}
		
		actionButtonFragment.setButtons(new int[]{
				R.drawable.ic_reply_holo_dark,
				R.drawable.ic_menu_search,
				R.drawable.ic_media_play,
				R.drawable.ic_menu_refresh,
				R.drawable.ic_menu_home});
				
		if(dmAreaIndex != 0){
			detailArea.removeViewAt(dmAreaIndex - 1);
			dmAreaIndex = 0;
		}
				
	}
	/**
	 * Picks the title from two flags, mutes[0] and mutes[1], so the array must hold at least two
	 * entries. Both true gives setting_mute_all, only the second gives setting_mute_retweet, only
	 * the first gives setting_mute_tweet, and neither gives setting_mute_non.
	 */
	final void setMuteTitle(boolean[] mutes, DetailLinear item){
		
		int resId;

		if(mutes[0] && mutes[1]){
			resId = R.string.setting_mute_all;
		}else if(!mutes[0] && mutes[1]){
			resId = R.string.setting_mute_retweet;
		}else if(mutes[0] && !mutes[1]){
			resId = R.string.setting_mute_tweet;
		}else{
			resId = R.string.setting_mute_non;
		}

		String title = getString(resId, userRow.profileName);
		item.setTitle(title);

	}

	/**
	 * Reads the flags for userRow's id, titles a new row from them and appends it; the filter
	 * action gets the row itself.
	 */
	final void addMuteSettingItem() {
		boolean[] mutes = app.getMuteFlags(userRow.userId);	
		DetailLinear item = new DetailLinear(UserActivity.this);
		setMuteTitle(mutes, item);
		item.setIcon(R.drawable.ic_mute);
		item.setOnDetailClickListener(new AccountFilterAction(this, item));
		detailArea.addView(item);
	}

	/**
	 * A color equal to the transparent resource means no label is set, so the generic color icon
	 * is shown instead of a swatch. This reads shownUser, so a bind must have run first.
	 */
	final void addColorItem() {
		DetailLinear colorLabel = new DetailLinear(UserActivity.this);
		int color = app.getColorLabel(shownUser.userId);
		if(color == getResources().getColor(R.color.transparent)){
			colorLabel.setIcon(R.drawable.ic_color);
		}else{
			colorLabel.setColorPallet(color);
		}
		String label = getString(R.string.color_label, shownUser.profileName);
		colorLabel.setTitle(label);
		colorLabel.setOnDetailClickListener(new ColorPickerAction(this, colorLabel));
		detailArea.addView(colorLabel);
	}

	/**
	 * Passes shownUser and the DM account ids to SendDmActivity. The ArrayList of Long is unboxed
	 * into a long[] for the extra, and an empty list gives an empty array.
	 */
	final void startSendDm() {

		Intent intent = new Intent(hostActivity, SendDmActivity.class);
		intent.putExtra("userRow", shownUser);

		Long[] acounts = dmAccountIds.toArray(new Long[0]);

		long[] payAccountIds = new long[acounts.length];
		for (int i = 0; i < acounts.length; i++) {
			payAccountIds[i] = acounts[i];
		}
		intent.putExtra("acounts", payAccountIds);

		startActivityForResult(intent, 0);	
	}
	
}
