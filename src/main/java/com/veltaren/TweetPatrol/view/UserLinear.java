/*
 * Provides a list-row view for one user. The constructors inflate user_linear, cache the child
 * views, and read the profile and last-tweet display preferences once. setUserRow binds a UserRow.
 * For the user's own account it hides the rating and switch line. For other users it shows a
 * rating bar that is enabled only when the user is patrolled, and a patrol switch when showGraph
 * is set. It then fills in the new-arrival mark, names, dates, counts, location, profile text,
 * last tweet and profile image. confirmExclude asks for confirmation through an AlertDialog whose
 * Yes button runs PatrolOffDialogListener with the row position.
 */
package com.veltaren.TweetPatrol.view;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.TweetDataStore;
import com.veltaren.TweetPatrol.Row.UserRow;
import com.veltaren.TweetPatrol.TweetPatrolApp;
import com.veltaren.TweetPatrol.util.AppPreferences;
import com.veltaren.TweetPatrol.util.DateFormats;
import com.loopj.android.image.SmartImageView;

public class UserLinear extends LinearLayout {

	final String tag = UserLinear.class.getSimpleName();
	
	private com.loopj.android.image.ImageSize profileImageOptions;
	
	private int actionButtonHeight;

	/**
	 * These are read once at construction, and a missing key counts as true.
	 */
	private boolean showProfile;
	private boolean showLastTweet;
	
	FragmentActivity activity;
	
	/**
	 * The application object supplies longDateFormat for the account creation date.
	 */
	TweetPatrolApp app;
	
	UserRow userRow;
	
	/**
	 * Both listeners stay null until their setters are called.
	 */
	OnRatingChangeListener ratingChangeListener = null;
	OnPatrolChangeListener patrolChangeListener = null;

	View switchLine;
	
	private View userLine;
	RatingBar ratingBar;
	PatrolSwitch patrolSwitch;
	private View profileImageArea;
	private SmartImageView profileImage;
	private View newArrival;
	private TextView profileName;
	private TextView screenName;
	private View protectedIcon;
	private TextView createDate;
	private TextView lastTweetDate;
	private TextView friendCount;
	private TextView location;
	private TextView profile;
	private TextView profileUrl;
	
	private View lastTweetArea;
	private TextView lastTweet;
	
	public UserLinear(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public UserLinear(Context context) {
		super(context);
		initViews(context);
	}
	
	private void initViews(Context context) {
		activity = (FragmentActivity)context;
		// The cast requires the activity's Application to be a TweetPatrolApp, or it throws
		// ClassCastException.
		app = (TweetPatrolApp)activity.getApplication();
		View inflate = LayoutInflater.from(context).inflate(R.layout.user_linear, this);
		
		switchLine = inflate.findViewById(R.id.switch_line);
		userLine = inflate.findViewById(R.id.user_line);
		ratingBar = (RatingBar)inflate.findViewById(R.id.ratingbar);
        patrolSwitch = (PatrolSwitch)inflate.findViewById(R.id.patrol);
		profileImageArea = inflate.findViewById(R.id.profile_image_area);
		profileImage = (SmartImageView)inflate.findViewById(R.id.profile_image);
		newArrival = inflate.findViewById(R.id.new_arrival);
		profileName = (TextView)inflate.findViewById(R.id.profile_name);
		screenName = (TextView)inflate.findViewById(R.id.screen_name);
		protectedIcon = inflate.findViewById(R.id.protect);
		createDate = (TextView)inflate.findViewById(R.id.create_date);
		lastTweetDate = (TextView)inflate.findViewById(R.id.last_tweet_date);
		friendCount = (TextView)inflate.findViewById(R.id.friend);
		location = (TextView)inflate.findViewById(R.id.location);
		profile = (TextView)inflate.findViewById(R.id.profile);
		profileUrl = (TextView)inflate.findViewById(R.id.profile_url);
		lastTweetArea = inflate.findViewById(R.id.last_tweet_area);
		lastTweet = (TextView)inflate.findViewById(R.id.last_tweet);
		
		profileImageOptions = TweetDataStore.buildProfileImageOptions(context, 1);
		
		actionButtonHeight = activity.getResources().getDimensionPixelSize(R.dimen.action_button_hight);
		
		showProfile = AppPreferences.loadBoolean(activity, "key_visible_user_profile", true);
		showLastTweet = AppPreferences.loadBoolean(activity, "key_visible_user_last_tweet", true);
	}
	
	/**
	 * Each call sets the padding, the switch line, the rating, the mark, the texts and the image
	 * again for the given row.
	 */
	public void setUserRow(UserRow userRow, int position, boolean showGraph, boolean showPadding) {
		this.userRow = userRow;
		
		if(showPadding) {
			setPadding(0, 0, 0, actionButtonHeight);
		} else {
			setPadding(0, 0, 0, 0);
		}
	    
		// ユーザー情報を直接開くリスナーを設定
		userLine.setVisibility(View.VISIBLE);

        // The user line is always visible and always gets a new listener for the current row.
        userLine.setOnClickListener(
        		new UserRowTimelineClickListener(this, userRow));
        
		// For the user's own account the switch line is hidden and its click listener removed, so
		// a recycled row cannot trigger a rating action.
		if(userRow.isMyAcount) {
			
			// 関連情報/スイッチ部分を非表示とする
			switchLine.setVisibility(View.GONE);
			switchLine.setOnClickListener(null);
		
		} else {
			
			// 関連情報/スイッチ部分を表示
			switchLine.setVisibility(View.VISIBLE);
			
            // レーティングバー
            ratingBar.setOnRatingBarChangeListener(null);
            
            // The rating bar listener was cleared just above, so setRating here fires no change
            // callback. A patrolled user gets the stored rating, an enabled bar and a
            // RatingClickListener with the position. Any other user gets 0, a disabled bar and no
            // click handling.
            if(userRow.isPatrol) {
	            ratingBar.setRating(userRow.rating);
	            ratingBar.setEnabled(true);
	            
				switchLine.setOnClickListener(
	           			new RatingClickListener(this, position));
        	} else {
        		ratingBar.setRating(0);
        		ratingBar.setEnabled(false);
        		
    			switchLine.setOnClickListener(null);
        	}
            
            if(showGraph) {
	            // 巡回スイッチ
	            patrolSwitch.setOnClickListener(null);
                // The click listener is detached while the patrol state is set, then attached
                // again with the current row and position.
                patrolSwitch.setPatroled(userRow.isPatrol);
                patrolSwitch.setOnClickListener(
                		new PatrolSwitchClickListener(this, userRow, position));
                
            } else {
            	// Without showGraph the switch is hidden and loses its click handling.
            	patrolSwitch.setVisibility(View.GONE);
            	patrolSwitch.setOnClickListener(null);
            }
        }
        
        // ツイートマーク表示
        boolean showNewArrival = false;
		// The mark preference differs by case: the timeline-mark setting for the user's own
		// account, and the user-mark setting otherwise.
		if(userRow.isMyAcount) {
			showNewArrival = AppPreferences.isTimeLineMarkEnabled(activity);
		} else {
			showNewArrival = AppPreferences.isUserMarkEnabled(activity);
		}

        // The mark needs both a new-arrival tweet and the matching preference.
        if(userRow.isNewArrivalTweet && showNewArrival) {
        	newArrival.setVisibility(View.VISIBLE);
        } else {
        	newArrival.setVisibility(View.GONE);
        }

        // 名前等の設定
        profileName.setText(userRow.profileName);
        screenName.setText("@" + userRow.screenName);
        
        // The icon is hidden first and shown only for protected users, so a recycled row does not
        // keep it.
        protectedIcon.setVisibility(View.GONE);
        if(userRow.isProtected) {
        	protectedIcon.setVisibility(View.VISIBLE);
        }
        
		// なりたて情報
		if (userRow.createDate != null) {
			// This branch runs only when createDate is non-null. The "since" string gets the date,
			// formatted with the app's long format, and the status count. lastTweetDate visibility
			// is decided only inside this branch.
			String dateStr = DateFormats.formatDate(app.longDateFormat,
					userRow.createDate.getTime());
			String fromStr = activity.getString(R.string.since, dateStr,
					userRow.statusCount);
			createDate.setText(fromStr);
			
			// 最終投稿
			if (userRow.lastTweetDate == null) {
				lastTweetDate.setVisibility(View.GONE);
			} else {
				lastTweetDate.setVisibility(View.VISIBLE);
				// The relative time is computed first and then placed into the last_tweet_date
				// string.
				String lastTweetStr = DateFormats.getRelativeTime(activity,
						userRow.lastTweetDate);
				lastTweetStr = activity.getString(R.string.last_tweet_date,
						lastTweetStr);
				lastTweetDate.setText(lastTweetStr);
			}
		}

		// フォロー/フォロワー数
		String friendStr = activity.getString(R.string.friend,
				userRow.friendsCount, userRow.followersCount);
		// The friends count and followers count fill the friend string, in that order.
		friendCount.setText(friendStr);

		// ロケーション
		if (!(userRow.location == null || userRow.location.equals(""))) {
			// The location is shown only for a non-null, non-empty value.
			location.setVisibility(View.VISIBLE);
			location.setText(userRow.location);
		} else {
			location.setVisibility(View.GONE);
		}
		
        // When the preference is off, both profile fields are hidden whatever the row contains.
        if(showProfile) {
        	
    		// 紹介文
    		if (!(userRow.profile == null || userRow.profile.equals(""))) {
    			profile.setVisibility(View.VISIBLE);
    			profile.setText(userRow.profile);
    		} else {
    			profile.setVisibility(View.GONE);
    		}

    		// personal url
    		if (!(userRow.profileUrl == null || userRow.profileUrl.equals(""))) {
    			profileUrl.setVisibility(View.VISIBLE);
    			profileUrl.setText(userRow.profileUrl);
    		} else {
    			profileUrl.setVisibility(View.GONE);
    		}
        	
        } else {
			profile.setVisibility(View.GONE);
			profileUrl.setVisibility(View.GONE);
        }

        
        // The last tweet area needs both the preference and a non-null lastTweet. An empty string
        // still shows the area.
        if(showLastTweet) {
			// 最終投稿
			if (userRow.lastTweet == null) {
				lastTweetArea.setVisibility(View.GONE);
			} else {
				lastTweetArea.setVisibility(View.VISIBLE);
				lastTweet.setText(userRow.lastTweet);
			}
        } else {
        	lastTweetArea.setVisibility(View.GONE);
        }

        // プロフィールイメージ
        profileImageArea.setOnClickListener(
        		new UserProfileClickListener(this, userRow));

        // This overload takes no Twitter client, unlike the image loads in the tweet row.
        profileImage.setImageUrl(userRow.biggerProfileImageURL, R.drawable.ic_dialog_alert_holo_light, R.drawable.loading, profileImageOptions);
        
	}
	
	/**
	 * userRow must have been set by setUserRow first, or reading profileName throws
	 * NullPointerException. The No button has no listener, so the AlertDialog just closes. Yes
	 * passes the position to PatrolOffDialogListener.
	 */
	void confirmExclude(final int position) {
		String confirm = getResources().getString(R.string.confirm);
		String message = getResources().getString(R.string.patrol_excluded_confirm, userRow.profileName);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle(confirm);
		builder.setMessage(message);
		builder.setNegativeButton(getResources().getString(R.string.no), null);
		builder.setPositiveButton(getResources().getString(R.string.yes),
				new PatrolOffDialogListener(this, position));
		builder.show();
	}
	
	/**
	 * The listener is stored without being called, and passing null clears it.
	 */
	public void setOnPatrolChangeListener(OnPatrolChangeListener patrolChangeListener) {
		this.patrolChangeListener = patrolChangeListener;
	}

	public void setOnRatingChangeListener(OnRatingChangeListener ratingChangeListener) {
		this.ratingChangeListener = ratingChangeListener;
	}
	
}
