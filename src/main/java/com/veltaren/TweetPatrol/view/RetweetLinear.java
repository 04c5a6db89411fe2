/*
 * The retweet line shown with a tweet: bindRetweet hides it for plain tweets, and for retweets
 * fills in the retweeter's colour label, name and a count text. Muted retweets get no mark or icon
 * but show openIcon, whose clicks go to RetweetDismissListener; other retweets show the mark and,
 * when the key_tl_mini_profile_image preference (default true) allows, the retweeter's icon.
 * setOnRetweetLinearListener keeps an ActionListener in a package-visible field.
 */
package com.veltaren.TweetPatrol.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.Row.TweetRow;
import com.veltaren.TweetPatrol.TweetDataStore;
import com.veltaren.TweetPatrol.util.AppPreferences;
import com.loopj.android.image.SmartImageView;

public class RetweetLinear extends LinearLayout {
	private Context context;
	private SmartImageView retweetIcon;
	private TextView retweetInfo;
	private View colorLabel;
	private View retweetLine;
	private View retweetMark;
	View openIcon; 
	TweetRow tweetRow;
	ActionListener listener = null;

	public RetweetLinear(Context context, AttributeSet attrs){
		super(context, attrs);
		init(context);
	}
	
	public RetweetLinear(Context context) {
		super(context);
		init(context);
	}
	
	private void init(Context context) {
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.retweet_linear, this);

		retweetLine = findViewById(R.id.retweet_line);
		retweetMark = findViewById(R.id.retweet_mark);
		retweetIcon = (SmartImageView) findViewById(R.id.retweet_icon);
		retweetInfo = (TextView) findViewById(R.id.retweet_info);
		colorLabel = findViewById(R.id.color_label_rt);
		openIcon = findViewById(R.id.open_icon);
		openIcon.setVisibility(GONE);
		openIcon.setOnClickListener(new RetweetDismissListener(this));
	}
	
	public void bindRetweet(TweetRow tweetRow, boolean useRTCount){
		// The row is stored even for plain tweets, before any branching.
		this.tweetRow = tweetRow;
		
		if(tweetRow.isRetweet){
			retweetLine.setVisibility(VISIBLE);
			colorLabel.setBackgroundColor(tweetRow.colorLabelRT);
			
			String rtInfoText = tweetRow.retweetProfileName;
			if(!tweetRow.isMuteRetweet){
				retweetMark.setVisibility(VISIBLE);
				
		        com.loopj.android.image.ImageSize imageConfig =
		        		TweetDataStore.buildProfileImageOptions(context, 3);

		        boolean isShow = AppPreferences.loadBoolean(context, "key_tl_mini_profile_image", true);
		        if(isShow){
					retweetIcon.setImageUrl(tweetRow.retweetProfileImageURL,
							Integer.valueOf(R.drawable.ic_dialog_alert_holo_light),
							Integer.valueOf(R.drawable.loading), imageConfig);
					retweetIcon.setVisibility(VISIBLE);
		        }else{
		        	retweetIcon.setVisibility(GONE);
		        }
	
		        openIcon.setVisibility(GONE);
				// The text is built as name, space, @ and screen name, space, then the count
				// string.
				rtInfoText += " @" + tweetRow.retweetScreenName + " ";
				// One is subtracted for the retweeter already named: retweetCount 1 gives 0 and
				// the one-count string, 5 gives 4 formatted into the other-count string, and 0
				// gives -1, which also falls to the one-count string.
				long otherCount = tweetRow.retweetCount - 1;
				if(otherCount < 1){
					rtInfoText +=
							context.getString(R.string.retweet_one_count);
				}else{
					rtInfoText +=
							context.getString(R.string.retweet_other_count, otherCount);
							
				}
			}else{
				retweetMark.setVisibility(GONE);
				retweetIcon.setVisibility(GONE);
				openIcon.setVisibility(VISIBLE);
				// Muted retweets always use the one-count string, whatever retweetCount is.
				rtInfoText +=
						context.getString(R.string.retweet_one_count);
			}
			retweetInfo.setText(rtInfoText);
		}else{
			// Only the line is hidden; the other child views keep what the previous bind put in
			// them.
			retweetLine.setVisibility(GONE);
		}
	}
	
	public void setOnRetweetLinearListener(ActionListener listener){
		this.listener = listener;
	}
}
