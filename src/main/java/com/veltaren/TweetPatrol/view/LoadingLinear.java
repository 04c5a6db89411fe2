/*
 * A loading indicator inflated from pull_to_refresh_header_vertical, with a title, progress bar,
 * optional sub text and an image. showRefreshing shows the image and animates it, showPulling
 * hides it and stops it. The image either plays its own frames when it is an AnimationDrawable or
 * is spun by a RotateAnimation, chosen once in setLoadingDrawable through the animated flag. After
 * construction the view is in the pulling state.
 */
package com.veltaren.TweetPatrol.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veltaren.TweetPatrol.R;

public class LoadingLinear extends LinearLayout{
    private CharSequence pullLabel;
    private CharSequence refreshingLabel;
    private boolean animated;
    private Matrix rotateMatrix;
    private Animation rotateAnimation;
    private FrameLayout innerLayout;
    /**
     * One linear interpolator is shared by all instances so the spin keeps a constant speed.
     */
    static final Interpolator linearInterpolator = new LinearInterpolator();
	private TextView titleText;
	protected ProgressBar progressBar;
	private TextView subText;
	protected ImageView loadingImage;

	public LoadingLinear(Context context, AttributeSet attrs){
		super(context, attrs);
		init(context);
	}
	
	public LoadingLinear(Context context) {
		super(context);
		init(context);
	}
	
	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header_vertical, this);
		
        innerLayout = (FrameLayout) findViewById(R.id.fl_inner);
		titleText = (TextView) innerLayout.findViewById(R.id.pull_to_refresh_text);
        progressBar = (ProgressBar) innerLayout.findViewById(R.id.pull_to_refresh_progress);
        subText = (TextView) innerLayout.findViewById(R.id.pull_to_refresh_sub_text);
        loadingImage = (ImageView)innerLayout.findViewById(R.id.pull_to_refresh_image);

        pullLabel = context.getString(R.string.read_during);
        refreshingLabel = context.getString(R.string.pull_to_refresh_refreshing_label);

        setLoadingDrawable(context.getResources().getDrawable(R.drawable.default_ptr_rotate));
	}
	/**
	 * Does nothing until startRotation has run, because rotateMatrix is null before then.
	 */
	private void resetMatrix() {
		if (null != rotateMatrix) {
			rotateMatrix.reset();
			loadingImage.setImageMatrix(rotateMatrix);
		}
	}
	/**
	 * animated must be set before the two show calls because both branch on it; running
	 * showRefreshing and then showPulling leaves the view in the pulling state with the image
	 * hidden and still.
	 */
	private void setLoadingDrawable(Drawable imageDrawable) {
		loadingImage.setImageDrawable(imageDrawable);
		animated = (imageDrawable instanceof AnimationDrawable);

		showRefreshing();
		showPulling();
	}
	public void showPulling() {
		// Now set the pull label
		if (titleText != null) {
			titleText.setText(pullLabel);
		}
		
		loadingImage.setVisibility(GONE);
		
		if (animated) {
			((AnimationDrawable) loadingImage.getDrawable()).stop();
		}else{
			clearRotation();
		}

        if (null != subText) {
			// The sub text appears only when it has text; no method here sets it, so its text
			// comes from the layout.
			if (TextUtils.isEmpty(subText.getText())) {
				subText.setVisibility(View.GONE);
			} else {
				subText.setVisibility(View.VISIBLE);
			}
		}
	}

	protected void clearRotation() {
        loadingImage.clearAnimation();
        resetMatrix();
    }
	/**
	 * Each call builds a fresh identity matrix and a rotation of 0 to 720 degrees about the image
	 * centre over 1200 ms, i.e. 600 degrees per second, restarting from 0 forever.
	 */
	protected void startRotation() {
        loadingImage.setScaleType(ImageView.ScaleType.MATRIX);
        rotateMatrix = new Matrix();
        loadingImage.setImageMatrix(rotateMatrix);
        rotateAnimation = new RotateAnimation(0,720,
        		RotateAnimation.RELATIVE_TO_SELF, 0.5F, RotateAnimation.RELATIVE_TO_SELF, 0.5F);
        rotateAnimation.setInterpolator(linearInterpolator);
        rotateAnimation.setDuration(1200);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        loadingImage.startAnimation(rotateAnimation);
    }


	public void showRefreshing() {
		// Now set the refreshing label
		if (titleText != null) {
			titleText.setText(refreshingLabel);
		}
		// The image is made visible before its animation starts.
		loadingImage.setVisibility(VISIBLE);
		
		if (animated) {
	           ((AnimationDrawable)loadingImage.getDrawable()).start();
		} else {
	           startRotation();
		}
		
		if (subText != null) {
			// The sub text is always hidden while refreshing, whatever its content.
			subText.setVisibility(View.GONE);
		}
	}

}
