/*
 * A list row made of an optional icon or colour swatch, an optional profile image, a title, a
 * count, a trailing detail image and a bottom divider, inflated from detail_linear. Taps on the
 * inner detail layout go to a DetailClickListener built with this view, and callers register an
 * OnDetailClickListener in the protected detailClickListener field. Each setter changes one part
 * only, so a row keeps whatever earlier calls left in the other parts.
 */
package com.veltaren.TweetPatrol.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.TweetDataStore;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.util.ThemeResources;
import com.loopj.android.image.SmartImageView;

public class DetailLinear extends LinearLayout{
	private static final String logTag = DetailLinear.class.getSimpleName();

	private SmartImageView profileImage;
	private ImageView iconImage;
	private TextView titleText;
	private TextView countText;
	private ImageView detailImage;
	private View dividerView;
	private View detailLayout;
	
	public DetailLinear(Context context) {
		super(context);
		AppLog.debug(logTag, "DetailLinear start");
		init(context);
	}
	
	public DetailLinear(Context context, AttributeSet attrs){
		super(context, attrs);
		AppLog.debug(logTag, "DetailLinear start");
		init(context);
	}
	
	/**
	 * The detail image starts as the themed variant of ic_find_previous_holo_dark, so it is
	 * visible before setImage is ever called.
	 */
	private void init(Context context) {
		View layout = LayoutInflater.from(context).inflate(R.layout.detail_linear, this);
		
		detailLayout = layout.findViewById(R.id.detail_linear);
		// The click listener sits on the inner layout rather than on this view, which is why
		// setClickable below acts on detailLayout.
		detailLayout.setOnClickListener(new DetailClickListener(this));
		
		iconImage = (ImageView) layout.findViewById(R.id.icon_image);
		
		profileImage = (SmartImageView) layout.findViewById(R.id.profile_image);
		
		titleText = (TextView) layout.findViewById(R.id.detail_title);
		countText = (TextView) layout.findViewById(R.id.detail_count);
		
		detailImage = (ImageView) layout.findViewById(R.id.detail_image);
		detailImage.setImageResource(ThemeResources.getThemedDrawable(getContext(), R.drawable.ic_find_previous_holo_dark));
		
		dividerView = layout.findViewById(R.id.divider_h);
	}
	
	/**
	 * Switches the row to a compact section style: row height from one dimension, both texts at 12
	 * sp, and the detail image height from another dimension with width left to its content.
	 */
	public void applySectionLayout(){
		Resources res = getContext().getResources();
		int height = res.getDimensionPixelSize(R.dimen.tweet_detail_list_section_mini_hight);
		// New LayoutParams carry zero margins, so any margins the layout gave detailLayout are
		// dropped here; FILL_PARENT has the same value as MATCH_PARENT.
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, height);
		params.gravity = Gravity.CENTER_VERTICAL;
		detailLayout.setLayoutParams(params);
		titleText.setTextSize(12F);
		countText.setTextSize(12F);
		
		height = res.getDimensionPixelSize(R.dimen.tweet_detail_list_section_icon_mini_hight);
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, height);
		detailImage.setLayoutParams(p);
	}
	
	public void setBottomDividerVisible(boolean visible){
		if(visible){
			dividerView.setVisibility(VISIBLE);
		}else{
			dividerView.setVisibility(GONE);
		}
	}
	
	/**
	 * Both true and false make the inner background transparent and hide the detail image;
	 * setImage can show the image again, but nothing here brings back the background.
	 */
	@Override
	public void setClickable(boolean clickable) {
		super.setClickable(clickable);

		detailLayout.setBackgroundResource(R.drawable.transparent);
		detailLayout.setClickable(clickable);
		
		detailImage.setVisibility(GONE);
	}

	/**
	 * The colour fills the icon's background and resource 0 clears its image, leaving a plain
	 * swatch.
	 */
	public void setColorPallet(int color){
		iconImage.setBackgroundColor(color);
		iconImage.setImageResource(0);
		iconImage.setVisibility(VISIBLE);
	}
	
	/**
	 * Written as plain decimal digits with no grouping or abbreviation.
	 */
	public void setCount(long count){
		countText.setText(String.valueOf(count));
	}
	
	/**
	 * Reverse of setColorPallet: a themed image over a transparent background, so switching
	 * between the two fully replaces the other look.
	 */
	public void setIcon(int iconId){
		iconImage.setImageResource(ThemeResources.getThemedDrawable(getContext(), iconId));
		iconImage.setVisibility(VISIBLE);
		iconImage.setBackgroundColor(getResources().getColor(R.color.transparent));
	}
	
	/**
	 * Unlike the initial image set in init, this drawable is not passed through ThemeResources.
	 */
	public void setImage(int drawableId){
		detailImage.setImageResource(drawableId);
		detailImage.setVisibility(VISIBLE);
	}
	
	protected OnDetailClickListener detailClickListener = null;
	public void setOnDetailClickListener(OnDetailClickListener listener){
		detailClickListener = listener;
	}
	
	/**
	 * null hides the profile image; any other URL loads with option code 3 and shows it.
	 */
	public void setProfileImage(String profileImageURL){
		if(profileImageURL == null){
			profileImage.setVisibility(GONE);
		}else{
			com.loopj.android.image.ImageSize imageConfig =
					TweetDataStore.buildProfileImageOptions(getContext(), 3);
			profileImage.setImageUrl(profileImageURL,
					Integer.valueOf(R.drawable.ic_dialog_alert_holo_light),
					Integer.valueOf(R.drawable.loading), imageConfig);
			profileImage.setVisibility(VISIBLE);
		}
	}
	
	public void setTitle(int resId){
		titleText.setText(resId);
	}
	
	public void setTitle(String title){
		titleText.setText(title);
	}
}
