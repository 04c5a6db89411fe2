package com.veltaren.TweetPatrol.view;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.veltaren.TweetPatrol.db.PhotoData;
import com.veltaren.TweetPatrol.util.AppLog;

import gesture.detect.PointerTracker;
import gesture.detect.ScaleDetector;
import gesture.widget.GestureImageView;
import gesture.widget.OnSingleTapListener;

/**
 * One page of the photo viewer: the picture, which can be pinched to zoom and dragged,
 * and a progress mark while it loads. Tells its listener about taps and whether the
 * pager may swipe (picture not zoomed in, or dragged to one of its edges).
 */
public class PhotoView extends FrameLayout implements OnSingleTapListener {

	static final String TAG = PhotoView.class.getSimpleName();

	/** free version's limit reached: the pager stays held, so zoom changes need not be reported */
	private boolean swipeHold;

	GestureImageView imageView;
	ProgressBar progress;
	private PhotoViewListener listener = null;
	private PhotoViewLoadTask loadTask = null;

	public PhotoView(Context context, boolean swipeHold) {
		super(context);
		this.swipeHold = swipeHold;

		imageView = new GestureImageView(context, 1 | 4);
		imageView.setOnSingleTapListener(this);
		addView(imageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		progress = new ProgressBar(context);
		addView(progress, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	public void setPhotoData(PhotoData photoData) {
		AppLog.debug(TAG, "setPhotoData largeImageUrl=" + photoData.largeImageUrl);
		if (loadTask != null) {
			// Cancels the earlier load so a slower, older picture cannot replace this one; a
			// cancelled task never reaches onPostExecute.
			loadTask.cancel(true);
		}
		loadTask = new PhotoViewLoadTask(this, photoData.largeImageUrl);
		// From Honeycomb on, execute() runs tasks one after another. The thread pool lets several
		// pages load at once.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
		} else {
			loadTask.execute(new Void[0]);
		}
	}

	public void setOnPhotoViewListener(PhotoViewListener listener) {
		this.listener = listener;
	}

	public void resetZoom() {
		imageView.reset();
	}

	/** the pager may swipe when the picture is not zoomed in or its left or right edge is in view */
	boolean isSwipeAllowed() {
		float scale = imageView.getScaleX();
		// Example: width 1000 at scale 2 gives a scaled width of 2000. With getX 0, left is (1000
		// - 2000) / 2 = -500 and the right edge is 1500, so no swipe inside a 1000-wide page. The
		// formula assumes scaling about the view's centre.
		if (scale <= 1.0f) {
			return true;
		}
		float width = imageView.getWidth() * scale;
		float left = imageView.getX() + (imageView.getWidth() - width) / 2;
		return left >= 0 || left + width <= getWidth();
	}

	private void notifyZoom() {
		// While swipeHold is set, zoom and drag changes are never reported.
		if (listener != null && !swipeHold) {
			listener.onZoomChanged(isSwipeAllowed());
		}
	}

	@Override
	public void onSingleTap() {
		if (listener != null) {
			listener.onTap();
		}
	}

	@Override
	public void onPointerMoved(PointerTracker tracker, Rect bounds, Point offset) {
		notifyZoom();
	}

	@Override
	public void onScaleChanged(ScaleDetector detector, Rect bounds, Point offset) {
		notifyZoom();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops a pending load from touching a view that has left the window.
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}
		super.onDetachedFromWindow();
	}
}
