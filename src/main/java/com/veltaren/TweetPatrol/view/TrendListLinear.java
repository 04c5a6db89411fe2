/*
 * Provides a list-row view for one trend, built from the trend_list_linear layout inflated into
 * this LinearLayout. The child views and sizes are looked up once in the constructors. After that,
 * each setUserListInfo call binds a TrendData: it shows the trend word and sets up three
 * DetailLinear rows as search, stream and tweet actions, each with a click listener that receives
 * this view. The view must be created with a FragmentActivity as its Context, because construction
 * casts to that type.
 */
package com.veltaren.TweetPatrol.view;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.TweetDataStore;
import com.veltaren.TweetPatrol.Row.UserRow;
import com.veltaren.TweetPatrol.db.TrendData;
import com.veltaren.TweetPatrol.util.AppLog;

public class TrendListLinear extends LinearLayout {

	private final String tag = TrendListLinear.class.getSimpleName();
	
	FragmentActivity activity;
	
	private LinearLayout.LayoutParams layoutParams;
	private com.loopj.android.image.ImageSize imageSize;
	
	private int actionButtonHeight;
	
	private TextView nameText;
	private DetailLinear memberCount;
	private DetailLinear trendStream;
	private DetailLinear subscriberCount;
	
	TrendData trendData;

	public TrendListLinear(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public TrendListLinear(Context context) {
		super(context);
		initViews(context);
	}
	
	private void initViews(Context context) {
		// The cast throws ClassCastException if the Context passed in is not a FragmentActivity,
		// so this view cannot be built from a plain Context.
		activity = (FragmentActivity)context;
		// Inflating with this as the root attaches the layout's views as children and returns this
		// view, so the findViewById calls below search those children.
		View inflate = LayoutInflater.from(context).inflate(R.layout.trend_list_linear, this);
		
		nameText = (TextView)inflate.findViewById(R.id.name);
		
		memberCount = (DetailLinear)inflate.findViewById(R.id.member_count);
		trendStream = (DetailLinear)inflate.findViewById(R.id.trend_stream);
		subscriberCount = (DetailLinear)inflate.findViewById(R.id.subscriber_count);
		
		// This is read once here so that every later bind can set the bottom padding without
		// another resource lookup.
		actionButtonHeight = activity.getResources().getDimensionPixelSize(R.dimen.action_button_hight);
		
		// The profile image options are built with the argument 3, and the layout params take
		// their width and height from them.
		imageSize = TweetDataStore.buildProfileImageOptions(getContext(), 3);
		layoutParams = new LinearLayout.LayoutParams(imageSize.width, imageSize.height);
        int listItemPadding = getContext().getResources().getDimensionPixelSize(R.dimen.user_list_list_item_padding);
        // A right margin equal to the list item padding is the only margin set.
        layoutParams.setMargins(0, 0, listItemPadding, 0);
	}
	
	/**
	 * Every call sets the padding and all three action rows again, so a reused row keeps nothing
	 * from the trend it showed before.
	 */
	public void setUserListInfo(TrendData trendData, UserRow userRow, int position, boolean showActionButtons) {
		AppLog.debug(tag, "setUserListInfo start");
		
		// The trend is stored before the listeners, which receive this view, are attached below.
		this.trendData = trendData;
		
		// The bottom padding is actionButtonHeight pixels when buttons are shown, and it is reset
		// to zero otherwise so a recycled row loses the earlier gap.
		if(showActionButtons) {
			setPadding(0, 0, 0, actionButtonHeight);
		} else {
			setPadding(0, 0, 0, 0);
		}
		
		nameText.setText(trendData.trendWord);
		
		memberCount.applySectionLayout();
		memberCount.setTitle(R.string.do_trend_search);
		memberCount.setIcon(R.drawable.ic_menu_search);
		memberCount.setOnDetailClickListener(new SearchTrendListener(this));
		
		trendStream.applySectionLayout();
		trendStream.setTitle(R.string.do_trend_stream);
		trendStream.setIcon(R.drawable.ic_media_play);
		trendStream.setOnDetailClickListener(new StreamStartTrendListener(this));
		
		subscriberCount.applySectionLayout();
		subscriberCount.setTitle(R.string.do_trend_tweet);
		subscriberCount.setIcon(R.drawable.ic_tweet);
		subscriberCount.setOnDetailClickListener(new TweetTrendListener(this));
		// The divider is hidden only on this last of the three rows.
		subscriberCount.setBottomDividerVisible(false);
	}
	
}
