/*
 * A horizontal strip of photo thumbnails with a loading indicator, an empty-state message and a
 * more button wired to PhotoGalleryClickListener. addPhoto adds PhotoData items and
 * addAppendedImage adds images attached to tweets; each thumbnail gets its own click listener and
 * is also registered with the application through app.addPhoto. photoDataList, appendedImageList
 * and imageViews grow with each added thumbnail, and recycleImages empties all three. The show
 * methods switch which of the progress, message and more views is visible.
 */
package com.veltaren.TweetPatrol.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.Row.AppendedImage;
import com.veltaren.TweetPatrol.Row.TweetRow;
import com.veltaren.TweetPatrol.Row.UserRow;
import com.veltaren.TweetPatrol.TweetDataStore;
import com.veltaren.TweetPatrol.TweetPatrolApp;
import com.veltaren.TweetPatrol.db.PhotoData;
import com.veltaren.TweetPatrol.util.AppPreferences;
import com.loopj.android.image.SmartImageView;

import java.util.ArrayList;
import java.util.Iterator;

public class PhotoScroll extends HorizontalScrollView {
	private TweetPatrolApp app;
	private Activity activity;
	private LinearLayout addLinear;
	private View loadProgress;
	private TextView noPostText;
	private com.loopj.android.image.ImageSize imageConfig;
	private LinearLayout.LayoutParams photoLayoutParams;
	public ArrayList photoDataList;
	public ArrayList appendedImageList;
	private ArrayList imageViews;
    UserRow userRow;
    private View moreLinear;
    long acountUserId;
	
    public PhotoScroll(Context context) {
		super(context);
		init(context);
	}
	
	public PhotoScroll(Context context, AttributeSet attrs){
		super(context, attrs);
		init(context);
	}
	
	public PhotoScroll(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		init(context);
	}

    /**
     * The context must be an Activity, or the cast throws while the view is being built.
     */
    private void init(Context context){
		activity = (Activity)context;
		app = (TweetPatrolApp)activity.getApplication();
		
		// それまでの写真を破棄する
		app.clearPhotos();
		
		setFadingEdgeLength(0);
				
		// inflate attaches the layout to this view and returns it, so v is this view and the
		// lookups through v or this find the same children.
		View v = LayoutInflater.from(getContext()).inflate(R.layout.photo_scroll, this);

		addLinear = (LinearLayout) v.findViewById(R.id.photo_add_linear);
		loadProgress = v.findViewById(R.id.photo_load_progress);
		moreLinear = v.findViewById(R.id.more_linear);
		moreLinear.setOnClickListener(new PhotoGalleryClickListener(this));
		ImageView moreIcon = (ImageView) findViewById(R.id.more_icon);
		if(AppPreferences.getColorTheme(getContext()) == AppPreferences.THEME_LIGHT){
			moreLinear.setBackgroundResource(R.drawable.actionbar_icon_tap_background_light);
			
			moreIcon.setImageResource(R.drawable.ic_find_previous_holo_light);
		}
		noPostText = (TextView) v.findViewById(R.id.no_post_photo);
		
		// Progress, more button and empty message all start hidden until a show method picks one.
		loadProgress.setVisibility(View.GONE);
		moreLinear.setVisibility(View.GONE);
		noPostText.setVisibility(View.GONE);
		photoDataList = new ArrayList();
		appendedImageList = new ArrayList();
		imageViews = new ArrayList();
		// Option code 4 sets the size of every thumbnail, and one shared LayoutParams object with
		// equal side margins is reused for all of them.
		imageConfig =
				TweetDataStore.buildProfileImageOptions(getContext(), 4);
		photoLayoutParams = new LinearLayout.LayoutParams(imageConfig.width, imageConfig.height);
		int margin = getContext().getResources().getDimensionPixelSize(R.dimen.photo_scroll_margin_side);
		photoLayoutParams.setMargins(margin, 0, margin, 0);
	}
    
    public void showLoading(){
    	loadProgress.setVisibility(View.VISIBLE);
    	moreLinear.setVisibility(View.GONE);
    	noPostText.setVisibility(View.GONE);
    }
    
    /**
     * resId is used only when both lists are empty; e.g. with two photos already added the more
     * button is shown instead of the message.
     */
    public void showEmptyMessage(int resId){
    	loadProgress.setVisibility(View.GONE);
    	moreLinear.setVisibility(View.GONE);
    	noPostText.setVisibility(View.GONE);
    	if(photoDataList.size() == 0 && appendedImageList.size() == 0){
    		noPostText.setVisibility(View.VISIBLE);
    		noPostText.setText(resId);
    	}else{
    		moreLinear.setVisibility(View.VISIBLE);
    	}
    }
    

    /**
     * Inserting at photoDataList.size() puts each new thumbnail after the earlier ones from this
     * method; acountUserId is overwritten on every call, so the last call wins.
     */
    public void addPhoto(long acountUserId, PhotoData photoData){
		this.acountUserId = acountUserId;
    	SmartImageView imageView = new SmartImageView(getContext());
		imageView.setImageUrl(photoData.thumbnailUrl,
				Integer.valueOf(R.drawable.ic_dialog_alert_holo_light_middle),
				Integer.valueOf(R.drawable.loading), imageConfig);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setOnClickListener(new PhotoClickListener(this, photoData));
		addLinear.addView(imageView, photoDataList.size(), photoLayoutParams);
    	photoDataList.add(photoData);
    	imageViews.add(imageView);
    	
    	app.addPhoto(photoData);
    }
    
    public void addAppendedImage(TweetRow tweetRow, AppendedImage appendedImage){
		acountUserId = tweetRow.acountUserId;
    	SmartImageView imageView = new SmartImageView(getContext());
		imageView.setImageUrl(appendedImage.thumbnailUrl,
				Integer.valueOf(R.drawable.ic_dialog_alert_holo_light_middle),
				Integer.valueOf(R.drawable.loading), imageConfig);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setOnClickListener(new AppendedImageClickListener(this, appendedImage, tweetRow));
		// Inserted at the count of earlier appended images, the same way addPhoto uses its own
		// count.
		addLinear.addView(imageView, appendedImageList.size(), photoLayoutParams);
    	appendedImageList.add(appendedImage);
    	imageViews.add(imageView);
    	
    	// The index given to PhotoData is this image's position in appendedImageList, so the first
    	// appended image gets 0.
    	PhotoData photoData = new PhotoData(tweetRow, appendedImageList.size() - 1, appendedImage);
    	app.addPhoto(photoData);
    }
    
    public void showMore(){
    	loadProgress.setVisibility(View.GONE);
    	noPostText.setVisibility(View.GONE);
    	moreLinear.setVisibility(View.VISIBLE);
    }
    /**
     * Removes every child of addLinear and then cancels loads and empties the lists.
     */
    public void clearPhotos(){
    	addLinear.removeAllViews();
    	recycleImages();
    }
    
    /**
     * Cancels pending image loads for every thumbnail and empties all three lists, but leaves the
     * views in addLinear and does not call app.clearPhotos.
     */
    public void recycleImages(){
		Iterator it = imageViews.iterator();
		while (it.hasNext()) {
			SmartImageView imageView = (SmartImageView) it.next();
			imageView.cancelImage();
		}
		photoDataList.clear();
		appendedImageList.clear();
		imageViews.clear();
    }

	public void setUserRow(UserRow userRow) {
		this.userRow = userRow;
	}
}
