/*
 * Provides a list-row view for a single tweet. The constructors inflate tweet_linear, cache every
 * child view, and read the read and unread colours, the image sizes and two display preferences
 * once. setTweetRow then binds a TweetRow through a chain with early returns. A muted retweet
 * collapses to the retweet strip only, and a muted tweet shows a closed area with an open icon.
 * Any other tweet gets the full layout: profile, name, place, date, text, source, retweet count,
 * up to three mention icons and up to four inline images. The click listeners receive this view,
 * and openPhoto and openUser start PhotoActivity and UserActivity for a result.
 */
package com.veltaren.TweetPatrol.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltaren.TweetPatrol.Activity.PhotoActivity;
import com.veltaren.TweetPatrol.Activity.UserActivity;
import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.TweetDataStore;
import com.veltaren.TweetPatrol.Row.AppendedImage;
import com.veltaren.TweetPatrol.Row.TweetRow;
import com.veltaren.TweetPatrol.Row.UserMention;
import com.veltaren.TweetPatrol.Row.UserRow;
import com.veltaren.TweetPatrol.db.PhotoData;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.util.AppPreferences;
import com.veltaren.TweetPatrol.util.TwitterClients;
import com.loopj.android.image.SmartImageView;

import twitter4j.Twitter;

public class TweetLinear extends LinearLayout {

	final String tag = TweetLinear.class.getSimpleName();
	
	/**
	 * Both image size options are built once in initViews, with the arguments 1 and 3.
	 */
	private com.loopj.android.image.ImageSize miniProfileImageOptions;
	private com.loopj.android.image.ImageSize replyImageOptions;
	
	private int actionButtonHeight;

	/**
	 * setTweetRow picks one of these two colours on every bind, according to tweetRow.isUnread.
	 */
	private int alreadyReadTextColor;
	private int unreadTextColor;
	
	/**
	 * These flags are read once at construction, so a preference changed later only affects views
	 * built after the change.
	 */
	private boolean showMiniProfileImage;
	private boolean showInlineImage;
	
	/**
	 * This holds the row from the latest setTweetRow call, and openPhoto sends it as the
	 * "tweetRow" extra.
	 */
	TweetRow tweetRow;
	
	FragmentActivity activity;
	
	private View closeArea;
	View baseTweetLayout;
	private View profileImageArea;
	private View colorLabel;
	private SmartImageView fromIcon;
	private View patrolIcon;
	private TextView nameText;
	private View protectedIcon;
	private TextView createDate;
	private TextView tweetText;
	private TextView sourceText;
	private TextView retweetCount;
	private RetweetLinear retweetLinear;
	
	private View replyLine;
	private SmartImageView toIcon1;
	private SmartImageView toIcon2;
	private SmartImageView toIcon3;
	private TextView reply1Text;
	private TextView reply2Text;

	private SmartImageView media1;
	private SmartImageView media2;
	private SmartImageView media3;
	private SmartImageView media4;

	private TextView placeText;
	private View placeIcon;
	
	private TextView closeTweetInfo;
	private View tweetOpenIcon;
	
	public TweetLinear(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public TweetLinear(Context context) {
		super(context);
		initViews(context);
	}
	
	private void initViews(Context context) {
		// The cast fails with ClassCastException unless the Context is a FragmentActivity.
		activity = (FragmentActivity)context;
		View inflate = LayoutInflater.from(context).inflate(R.layout.tweet_linear, this);
		
		closeArea = inflate.findViewById(R.id.close_area);
		baseTweetLayout = inflate.findViewById(R.id.base_tweet_linear);
		patrolIcon = inflate.findViewById(R.id.patrol_icon);
		nameText = (TextView)inflate.findViewById(R.id.name);
		protectedIcon = inflate.findViewById(R.id.protect);
		createDate = (TextView)inflate.findViewById(R.id.create_date);
		tweetText = (TextView)inflate.findViewById(R.id.tweet);
		sourceText = (TextView)inflate.findViewById(R.id.source);
		retweetCount = (TextView)inflate.findViewById(R.id.retweet_count);
		retweetLinear = (RetweetLinear)inflate.findViewById(R.id.retweet_linear);
		
		profileImageArea = inflate.findViewById(R.id.profile_image_area);
        colorLabel = inflate.findViewById(R.id.color_label);
		fromIcon = (SmartImageView)inflate.findViewById(R.id.from_icon);
		
		replyLine = inflate.findViewById(R.id.reply_line);
		toIcon1 = (SmartImageView)inflate.findViewById(R.id.to_icon1);
		toIcon2 = (SmartImageView)inflate.findViewById(R.id.to_icon2);
		toIcon3 = (SmartImageView)inflate.findViewById(R.id.to_icon3);
		reply1Text = (TextView)inflate.findViewById(R.id.reply1);		
		reply2Text = (TextView)inflate.findViewById(R.id.reply2);

		media1 = (SmartImageView)inflate.findViewById(R.id.media1);
		media2 = (SmartImageView)inflate.findViewById(R.id.media2);
		media3 = (SmartImageView)inflate.findViewById(R.id.media3);
		media4 = (SmartImageView)inflate.findViewById(R.id.media4);
		
		placeText = (TextView)inflate.findViewById(R.id.place_text);
		placeIcon = inflate.findViewById(R.id.place_icon);
		
		closeTweetInfo = (TextView)inflate.findViewById(R.id.close_tweet_info);
		tweetOpenIcon = inflate.findViewById(R.id.tweet_open_icon);

        alreadyReadTextColor = context.getResources().getColor(R.color.already_read_text_color);
        unreadTextColor = context.getResources().getColor(R.color.unread_text_color);		
		
		actionButtonHeight = activity.getResources().getDimensionPixelSize(R.dimen.action_button_hight);
		
		miniProfileImageOptions = TweetDataStore.buildProfileImageOptions(activity, 1);
		replyImageOptions = TweetDataStore.buildProfileImageOptions(activity, 3);
		
		// Both preferences default to true when the key has never been saved.
		showMiniProfileImage = AppPreferences.loadBoolean(activity, "key_tl_mini_profile_image", true);
		showInlineImage = AppPreferences.loadBoolean(activity, "key_tl_inline_image", true);
	}
	
	/**
	 * The PhotoData takes its tweet id, user id and screen name from the tweetRow parameter and
	 * its image URL from largeUrl. The "tweetRow" extra, however, is this.tweetRow, the row from
	 * the latest bind. The result comes back to the activity with request code 0.
	 */
	final void openPhoto(TweetRow tweetRow, String largeUrl) {
		final PhotoData photoData = new PhotoData();
		photoData.tweetId = tweetRow.tweetId;
		photoData.userId = tweetRow.userId;
		photoData.screenName = tweetRow.screenName;
		photoData.largeImageUrl = largeUrl;
		
		Intent intent = new Intent(activity, PhotoActivity.class);
		intent.putExtra("photoData", photoData);
		intent.putExtra("tweetRow", this.tweetRow);
		activity.startActivityForResult(intent, 0);
	}

	/**
	 * The mention is wrapped in a UserRow and passed to UserActivity under the "userRow" key, also
	 * with request code 0.
	 */
	void openUser(UserMention reply) {
		UserRow userRow = new UserRow(reply);
		Intent intent = new Intent(activity, UserActivity.class);
		intent.putExtra("userRow", userRow);
		activity.startActivityForResult(intent, 0);
	}
	
	/**
	 * All image loads go through this one call. Profile and mention icons pass twitter as null,
	 * while the inline media pass the account's Twitter client.
	 */
	private void loadImage(SmartImageView img, String url, int defText, int defImg, com.loopj.android.image.ImageSize imageOption, Twitter twitter) {

		img.setImageUrl(url, defText, defImg, imageOption, twitter);
	}
	
	/**
	 * The view must be bound again on each reuse. Every branch sets the visibility of closeArea,
	 * retweetLinear and baseTweetLayout, so no mode from an earlier bind carries over. The
	 * muted-retweet test runs first, so a row that is a muted retweet and also a muted tweet takes
	 * the retweet-strip path.
	 */
	public void setTweetRow(TweetRow tweetRow, UserRow userRow, boolean defaultPatrol, boolean showImage, boolean enabledActionButton) {
		AppLog.debug(tag, "setTweetRow() start");
		
		this.tweetRow = tweetRow;

		// The bottom padding reserves actionButtonHeight pixels only when the action button is
		// enabled.
		if(enabledActionButton) {
			setPadding(0, 0, 0, actionButtonHeight);
		} else {
			setPadding(0, 0, 0, 0);
		}
		
		// ミュートリツイートの場合は、レイアウトを折りたたんでしまう
		if(tweetRow.isRetweet && tweetRow.isMuteRetweet) {
			// This branch returns before any other binding happens. FadeInReloadListener receives
			// this view and the same row, user and flags that this call got, except defaultPatrol.
			closeArea.setVisibility(View.GONE);
			retweetLinear.bindRetweet(tweetRow, false);
			retweetLinear.setOnRetweetLinearListener(
					new FadeInReloadListener(this, tweetRow, userRow, showImage, enabledActionButton));
			retweetLinear.setVisibility(View.VISIBLE);
			baseTweetLayout.setVisibility(View.GONE);
			return;
		}
		
        // ツイートをミュートする
        if(tweetRow.isMuteTweet) {
			// A muted tweet hides both the strip and the body, showing only the profile name in
			// closeTweetInfo. OpenIconClickListener receives the same arguments as the listener
			// above.
			retweetLinear.setVisibility(View.GONE);
			closeArea.setVisibility(View.VISIBLE);
			closeTweetInfo.setText(tweetRow.profileName + "のツイート");
			baseTweetLayout.setVisibility(View.GONE);
			
			tweetOpenIcon.setOnClickListener(
					new OpenIconClickListener(this, tweetRow, userRow, showImage, enabledActionButton));
			
			return;
        }

		// From here on the full tweet is shown. closeArea is hidden explicitly because a recycled
		// view may have been in the muted mode.
		closeArea.setVisibility(View.GONE);
		baseTweetLayout.setVisibility(View.VISIBLE);
		
		profileImageArea.setOnClickListener(
				new ProfileClickListener(this, userRow));

		colorLabel.setBackgroundColor(tweetRow.colorLabel);
		
		loadImage(fromIcon, tweetRow.biggerProfileImageURL, R.drawable.ic_dialog_alert_holo_light, R.drawable.loading, miniProfileImageOptions, null);
		
		// The patrol icon appears only for a patrolled user who is not the user's own account.
		if(userRow.isPatrol && !userRow.isMyAcount) {
			patrolIcon.setVisibility(View.VISIBLE);
		} else {
			patrolIcon.setVisibility(View.GONE);
		}
		
		nameText.setText(tweetRow.profileName + "  @" + tweetRow.screenName);
		if (tweetRow.isProtected) {
			protectedIcon.setVisibility(View.VISIBLE);
		} else {
			protectedIcon.setVisibility(View.GONE);
		}

		// The place text is shown only for a non-null, non-empty name. Its icon visibility set
		// here is overwritten by the coordinate check below.
		if(!(tweetRow.placeFullName == null || tweetRow.placeFullName.equals(""))) { 
			placeText.setText(tweetRow.placeFullName);
			placeText.setVisibility(View.VISIBLE);
			placeIcon.setVisibility(View.VISIBLE);
		} else {
			placeText.setVisibility(View.GONE);
			placeIcon.setVisibility(View.GONE);
		}
		// The icon depends only on the coordinates. For example, a place name "Tokyo" with a null
		// latitude shows the text without the icon, and coordinates with no name show the icon
		// alone.
		if(!(tweetRow.latitude == null || tweetRow.longitude == null)) {
			placeIcon.setVisibility(View.VISIBLE);
		} else {
			placeIcon.setVisibility(View.GONE);
		}
		
		createDate.setText(tweetRow.tweetDateFormat);
		tweetText.setText(tweetRow.tweet);
		
		// ツイートソース
		if (tweetRow.source == null) {
			// The text is cleared, not hidden, so a recycled view does not keep the previous
			// tweet's source.
			sourceText.setText("");
		} else {
			sourceText.setText(activity.getString(R.string.from, tweetRow.source));
		}

		// リツイート数
		if (tweetRow.retweetCount > 0) {
			// The count is formatted into the retweet_count string and shown only when it is above
			// zero, so both zero and negative values hide it.
			String retweetCountStr = activity.getString(R.string.retweet_count, tweetRow.retweetCount);
			retweetCount.setVisibility(View.VISIBLE);
			retweetCount.setText(retweetCountStr);
		} else {
			retweetCount.setVisibility(View.GONE);
		}
		
		// リツイート部分を表示するかどうか
		if (tweetRow.isRetweet) {
			// For a retweet the strip is bound with false, and the body stays visible below it.
			retweetLinear.bindRetweet(tweetRow, false);
			retweetLinear.setVisibility(View.VISIBLE);
			baseTweetLayout.setVisibility(View.VISIBLE);
		} else {
			retweetLinear.setVisibility(View.GONE);
			baseTweetLayout.setVisibility(View.VISIBLE);
		}
		
		// リプライ
		replyLine.setVisibility(View.GONE);
		// All reply views start hidden, so only the mentions that pass below are shown on this
		// bind.
		toIcon1.setVisibility(View.GONE);		
		toIcon2.setVisibility(View.GONE);	
		toIcon3.setVisibility(View.GONE);
        reply1Text.setVisibility(View.GONE);
        reply2Text.setVisibility(View.GONE);
		// This counts the icons placed so far and chooses which slot the next mention fills.
		int mentionIconCount = 0;
		// リツイートの場合は、先頭のメンションを読み飛ばす
		for(int run = tweetRow.isRetweet ? 1 : 0; run < tweetRow.userMentions.size(); run++) {
			
			// For a retweet the loop starts at index 1, so the first mention is skipped.
			final UserMention mention = tweetRow.userMentions.get(run);
			String mentionImageUrl = mention.userMiniProfileImageUrl;
			
			// This is a break, not a continue. The first mention without an image URL, or the
			// preference being off, ends the loop. For example, mentions A (with a URL), B (null)
			// and C (with a URL) show only A.
			if(!(showMiniProfileImage && mentionImageUrl != null)) break;
			
			// Slot 0 shows the reply line, the labels and icon 1, and slots 1 and 2 fill icons 2
			// and 3. Slot 3 only changes reply2Text to the "other" string, and from slot 4 on no
			// case matches. For example, a non-retweet with five mentions that all have images
			// shows three icons and the "other" label.
			switch(mentionIconCount) {
			case 0:
				replyLine.setVisibility(View.VISIBLE);

				// reply1Text stays hidden when the reply_eng resource is empty.
				if(!activity.getString(R.string.reply_eng).equals("")) {
					reply1Text.setVisibility(View.VISIBLE);
					reply1Text.setText(R.string.reply_eng);
				}
				reply2Text.setVisibility(View.VISIBLE);
				reply2Text.setText(R.string.reply_jpn);
				
				loadImage(toIcon1, mentionImageUrl, R.drawable.ic_dialog_alert_holo_light, R.drawable.loading, replyImageOptions, null);
				toIcon1.setVisibility(View.VISIBLE);
				// Each of the three icons gets a different listener class, built from this view
				// and its mention.
				toIcon1.setOnClickListener(new MentionProfileClickListener(this, mention));
				break;
			case 1:
				loadImage(toIcon2, mentionImageUrl, R.drawable.ic_dialog_alert_holo_light, R.drawable.loading, replyImageOptions, null);
				toIcon2.setOnClickListener(new MentionProfileTapListener(this, mention));
				toIcon2.setVisibility(View.VISIBLE);
				break;
			case 2:
				loadImage(toIcon3, mentionImageUrl, R.drawable.ic_dialog_alert_holo_light, R.drawable.loading, replyImageOptions, null);
				toIcon3.setOnClickListener(new MentionProfileOpenListener(this, mention));
				toIcon3.setVisibility(View.VISIBLE);
				break;
			case 3:
				reply2Text.setText(R.string.other);

				break;
			}
			
			mentionIconCount++;
		}
		
        // 画像部分、画像があるツイートかどうかを判断して、レイアウトする
        media1.setVisibility(View.GONE);
        // Inline images need both the preference and the caller's showImage flag. The ternary is
        // the same as showInlineImage && showImage.
        media2.setVisibility(View.GONE);
        media3.setVisibility(View.GONE);
        media4.setVisibility(View.GONE);
        if(showInlineImage ? showImage : false) {
    		// The client is fetched for the tweet's account and shared by all image loads below,
    		// and the media tiles use size options built with the argument 4.
    		Twitter twitter = TwitterClients.getTwitterInstance(getContext(), tweetRow.acountUserId);
            com.loopj.android.image.ImageSize imageOptions = TweetDataStore.buildProfileImageOptions(activity, 4);
            
            // Only the first four image entries have a matching case, so any further URLs are left
            // undisplayed.
            for(int i = 0; i < tweetRow.imageUrls.size(); i++) {
            	String thumbnailUrl = tweetRow.imageUrls.get(i).thumbnailUrl;
            	String largeUrl = tweetRow.imageUrls.get(i).largeImageUrl; 
            	String originalUrl = tweetRow.imageUrls.get(i).directUrl; 
            	switch(i) {
            	case 0:
					loadImage(
							media1,
							thumbnailUrl,
							R.drawable.ic_dialog_alert_holo_light_middle,
							R.drawable.loading,
							imageOptions, twitter);
            		media1.setVisibility(View.VISIBLE);
            		media1.setOnClickListener(
            				new LinkClickListener(this, originalUrl, tweetRow, largeUrl));
            		break;
            	case 1:
					loadImage(
							media2,
							thumbnailUrl,
							R.drawable.ic_dialog_alert_holo_light_middle,
							R.drawable.loading,
							imageOptions, twitter);
            		media2.setVisibility(View.VISIBLE);
            		media2.setOnClickListener(
            				new LinkClickListener(this, originalUrl, tweetRow, largeUrl));
            		break;
            	case 2:
					loadImage(
							media3,
							thumbnailUrl,
							R.drawable.ic_dialog_alert_holo_light_middle,
							R.drawable.loading, 
							imageOptions, twitter);
            		media3.setVisibility(View.VISIBLE);
            		media3.setOnClickListener(
            				new LinkClickListener(this, originalUrl, tweetRow, largeUrl));
            		break;
            	case 3:
					loadImage(
							media4,
							thumbnailUrl,
							R.drawable.ic_dialog_alert_holo_light_middle,
							R.drawable.loading, 
							imageOptions, twitter);
            		media4.setVisibility(View.VISIBLE);
            		media4.setOnClickListener(
            				new LinkClickListener(this, originalUrl, tweetRow, largeUrl));
            		break;
            	}
            }
        }
		
		// Unread tweets use unreadTextColor and all others use alreadyReadTextColor, applied to
		// the six text views below.
		int textColor = alreadyReadTextColor;
		if(tweetRow.isUnread) {
			textColor = unreadTextColor;
		}
		
		nameText.setTextColor(textColor);
		createDate.setTextColor(textColor);
		tweetText.setTextColor(textColor);
		placeText.setTextColor(textColor);
        reply1Text.setTextColor(textColor);
        reply2Text.setTextColor(textColor);
	}
	
}
