/*
 * Shows a swipeable pager of photos, with a sliding tweet area for the photo on screen. onCreate
 * picks the photo list, fills PhotoPagerAdapter, and opens the pager at the current photo before
 * any page listener is attached. The list is one of: a single profile image, a direct message
 * photo, stored photos around the current one, the tweet's own images, or the app's shared list.
 * Page changes update photo and currentPosition and hide the tweet area. animateView slides that
 * area, and the animation callbacks swap in the maximize and save buttons. The shared photo list
 * and listener on app are cleared in onDestroy.
 */
package com.veltaren.TweetPatrol.Activity;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.veltaren.TweetPatrol.PhotoPagerAdapter;
import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.TweetDataStore;
import com.veltaren.TweetPatrol.Fragment.ConfirmCheckboxDialogFragment;
import com.veltaren.TweetPatrol.Fragment.ConfirmDialogFragment;
import com.veltaren.TweetPatrol.Row.AppendedImage;
import com.veltaren.TweetPatrol.Row.TweetRow;
import com.veltaren.TweetPatrol.db.PhotoData;
import com.veltaren.TweetPatrol.task.SavePhotoTask;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.util.AppPreferences;
import com.veltaren.TweetPatrol.view.HoldableViewPager;
import com.veltaren.TweetPatrol.view.TweetLinear;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@SuppressLint("InlinedApi")
public class PhotoActivity extends BaseTweetActivity implements ViewPager.OnPageChangeListener, Animation.AnimationListener {

	static final String TAG = PhotoActivity.class.getSimpleName();

	View tweetArea;

	TweetLinear tweetLinear;

	View loadProgress;

	ImageView minimizedButton;

	ImageView maximizedButton;

	ImageView imageSaveOpenButton;

	ImageView imageSaveCloseButton;

	HoldableViewPager pager;

	TweetRow photoTweet;

	PhotoPagerAdapter pagerAdapter;

	/**
	 * Pager index of the photo on screen. onCreate sets it to the index whose URL matches photo,
	 * and onPageSelected keeps it in step with the pager.
	 */
	private int currentPosition = 0;

	/**
	 * True once the free-version view count reaches 44. It is handed to PhotoPagerAdapter when the
	 * adapter is built, so it must be settled before then.
	 */
	boolean swipeHold = false;

	boolean pageChanged = true;

	/**
	 * True when no photo was passed in, meaning a profile image is shown; such a session gets no
	 * PhotoDataReceiver.
	 */
	boolean isNewPhoto = false;

	boolean isLoading = false;

	// Returns up to 100 entries on each side of the current photo.
	private List getPhotoDataRange(ArrayList input, String targetLargeImageUrl) {
		// Index of the entry whose largeImageUrl equals the current photo's. It stays 0 when none
		// matches, so the window then starts at the list head.
		int current = 0;
		for (int i = 0; i < input.size(); i++) {
			PhotoData pd = (PhotoData) input.get(i);
			if (pd.largeImageUrl.equals(photo.largeImageUrl)) {
				current = i;
				break;
			}
		}

		// subList's end is exclusive, so the window holds up to 100 entries before the match, the
		// match and 99 after. With current 150 and size 400 it gives indices 50 to 249. With 30
		// entries and current 5 it gives 0 to 29.
		int start = Math.max(current - 100, 0);
		int end = Math.min(current + 100, input.size());
		AppLog.debug(TAG, "getRangeOfPhotoDatas() current=" + current + " allDatas.size()=" + input.size() + " end=" + end);
		// The result is a view backed by input, not a copy; the caller copies it into its own list
		// with addAll.
		List list = input.subList(start, end);
		for (Iterator it = (list).iterator(); it.hasNext();) {
			PhotoData data = (PhotoData) it.next();
			AppLog.debug(TAG, "getRangeOfPhotoDatas() largeImageUrl=" + data.largeImageUrl);
		}
		return list;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		AppLog.debug(TAG, "onCreate start");
		super.onCreate(savedInstanceState);
		// The base class may already have finished the activity, in which case no layout is built.
		if (!isFinishing()) {

			setContentView(R.layout.photo);
			// At least one of photo, userRow or tweetRow is needed to have anything to show.
			if (photo == null && userRow == null && tweetRow == null) {
				finish();
				return;
			}

			tweetArea = findViewById(R.id.tweet_area);
			tweetArea.setVisibility(View.GONE);
			tweetLinear = (TweetLinear) findViewById(R.id.tweet_linear);
			loadProgress = findViewById(R.id.load_progress);
			loadProgress.setVisibility(View.GONE);

			minimizedButton = (ImageView) findViewById(R.id.minimized);
			imageSaveOpenButton = (ImageView) findViewById(R.id.image_save_open);
			maximizedButton = (ImageView) findViewById(R.id.maximized);
			maximizedButton.setVisibility(View.GONE);
			imageSaveCloseButton = (ImageView) findViewById(R.id.image_save_close);
			imageSaveCloseButton.setVisibility(View.GONE);


			View v = findViewById(R.id.linear);
			if (AppPreferences.getColorTheme(this) == AppPreferences.THEME_LIGHT) {
				v.setBackgroundColor(getResources().getColor(R.color.white));
				tweetArea.setBackgroundResource(R.drawable.photo_tweet_bk_light);
				minimizedButton.setImageResource(R.drawable.ic_minimized_light);
				imageSaveOpenButton.setImageResource(R.drawable.ic_download_light);
				maximizedButton.setImageResource(R.drawable.ic_maximized_light);
				imageSaveCloseButton.setImageResource(R.drawable.ic_download_light);
			}

			pager = (HoldableViewPager) findViewById(R.id.pager);
			pager.setSwipeHold(true);
			swipeHold = false;
			// Free version: count photo views, show the upgrade notice once and hold swiping from then on
			if (!TweetDataStore.isProVersion()) {
				// The counter is incremented and saved on every opening, so it grows by one per
				// photo screen. The notice appears only on the 44th opening, while the swipe hold
				// applies from the 44th on.
				int photoDisplayCounter = AppPreferences.loadInt(hostActivity, "key_photo_disp_count", 0) + 1;
				AppPreferences.saveInt(hostActivity, "key_photo_disp_count", photoDisplayCounter);
				if (photoDisplayCounter == 44) {
					String message = hostActivity.getString(R.string.pro_upgrade9);
					Bundle extras = new Bundle();
					extras.putString("title", hostActivity.getString(R.string.confirm));
					extras.putString("message", message);
					extras.putInt("positiveId", R.string.ok);
					ConfirmDialogFragment confira = new ConfirmDialogFragment();
					confira.setArguments(extras);
					confira.show(hostActivity.getSupportFragmentManager(), ConfirmDialogFragment.TAG);
				}
				if (photoDisplayCounter >= 44) {
					swipeHold = true;
					pager.setSwipeHold(true);
				}
			}

			// The adapter receives swipeHold here, so the free-version check above has to run
			// first.
			pagerAdapter = new PhotoPagerAdapter(this, swipeHold);
			if (photo == null) {
				isNewPhoto = true;
			}

			ArrayList datas = new ArrayList();
			if (isNewPhoto) {
				// Profile image case: a fresh PhotoData carries the user's, or else the tweet's,
				// original profile image URL and is the only page.
				photo = new PhotoData();
				if (userRow != null) {
					photo.largeImageUrl = userRow.originalProfileImageURL;
				} else if (tweetRow != null) {
					photo.largeImageUrl = tweetRow.originalProfileImageURL;
				}
				datas.add(photo);
			} else {
				// A direct message photo is shown alone rather than among stored photos.
				if (tweetRow != null && tweetRow.isDmLine) {
					datas.add(photo);
				} else {
					// userId 0 takes the window around the photo from all stored photos. Otherwise
					// the window comes from that user's photos, and if it is empty the tweet's
					// appended images become the pages, one PhotoData per image index.
					if (userId == 0) {
						ArrayList allDatas = TweetDataStore.selectPhotos(hostActivity);
						AppLog.debug(TAG, "PhotoData all count=" + allDatas.size());
						datas.addAll(getPhotoDataRange(allDatas, photo.largeImageUrl));
					} else {
						ArrayList allDatas = TweetDataStore.selectPhotosByUser(hostActivity, photo.userId);
						datas.addAll(getPhotoDataRange(allDatas, photo.largeImageUrl));
						if (datas.size() == 0 && tweetRow != null) {
							for (int i = 0; i < tweetRow.imageUrls.size(); i++) {
								AppendedImage img = (AppendedImage) tweetRow.imageUrls.get(i);
								datas.add(new PhotoData(tweetRow, i, img));
							}
						}
					}
				}
			}
			// Fallbacks are the app's shared photo list, then the single current photo, so the
			// adapter never receives an empty list.
			if (datas.size() == 0) {
				datas = app.getPhotos();
			}
			if (datas.size() == 0) {
				datas.add(photo);
			}
			for (int i = 0; i < datas.size(); i++) {
				pagerAdapter.addPhotoData((PhotoData) datas.get(i));
				// currentPosition is only set while it is still 0, so the first matching entry
				// past index 0 becomes the start page. With no match the pager opens at page 0.
				if (currentPosition == 0 && ((PhotoData) datas.get(i)).largeImageUrl.equals(photo.largeImageUrl)) {
					currentPosition = i;
				}
			}
			pagerAdapter.setListener(new PhotoSwipeHoldListener(this));
			if (!isNewPhoto) {
				app.setPhotoListener(new PhotoDataReceiver(this));
			}
			pager.setAdapter(pagerAdapter);
			// The listener is detached while jumping to the start page, so onPageSelected does not
			// fire, hide the tweet area and reread photo. It is attached again afterwards.
			pager.setOnPageChangeListener(null);
			pager.setCurrentItem(currentPosition, false);
			pager.setOnPageChangeListener(this);

			// Photos tied to a tweet load that tweet in the background; others get the save button
			// at once. On Honeycomb and later, plain execute runs tasks one at a time, so the
			// thread pool executor is named to run them in parallel.
			if (photo.tweetId > 0) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					new PhotoTweetLoader(this, hostActivity, photo).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} else {
					new PhotoTweetLoader(this, hostActivity, photo).execute();
				}
			} else {
				imageSaveCloseButton.setVisibility(View.VISIBLE);
				imageSaveCloseButton.setOnClickListener(new SavePhotoClickListener(this));
			}

			// The info dialog shows unless the key_photo_info preference, which defaults to true,
			// has been set false.
			if (AppPreferences.loadBoolean(hostActivity, "key_photo_info", true)) {
				showPhotoInfo();
			}
		}
	}

	/**
	 * Saves only the photo currently shown, wrapped in a one-item list for SavePhotoTask.
	 */
	final void savePhoto() {
		ArrayList items = new ArrayList();
		items.add(photo);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			new SavePhotoTask(hostActivity, items, true, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			new SavePhotoTask(hostActivity, items, true, false).execute();
		}
	}

	private void showPhotoInfo() {
		Bundle extras = new Bundle();
		extras.putString("title", getString(R.string.photo_info_title));
		// Free and pro users get different info text; in both dialogs the only button is OK,
		// passed as the negative button.
		if (TweetDataStore.isProVersion()) {
			extras.putString("message", getString(R.string.photo_info));
		} else {
			extras.putString("message", getString(R.string.photo_info_free));
		}
		extras.putInt("negativeId", R.string.ok);
		ConfirmCheckboxDialogFragment cc = new ConfirmCheckboxDialogFragment();
		cc.setArguments(extras);
		cc.setListener(new PhotoInfoListener(this));
		cc.show(getSupportFragmentManager(), ConfirmCheckboxDialogFragment.TAG);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	private boolean barsVisible = true;

	/**
	 * Acts only when the state changes and ani is true; with ani false nothing happens, not even
	 * the stored state. barsVisible is updated before the animation starts, so the animation
	 * callbacks read the new state.
	 */
	public void setBarsVisible(boolean visibility, boolean ani) {
		if (visibility != barsVisible) {
			if (ani) {
				barsVisible = visibility;
				animateView(tweetArea, visibility);
			}
		}
	}

	public boolean animateView(View view, boolean visibility) {
		boolean result = false;
		if (view != null) {
			// The slide distance is the closed-bar height plus the tweet list's current height, so
			// the area moves fully on or off screen. For example, 48 px plus 200 px slides 248 px.
			int dimen = getResources().getDimensionPixelSize(R.dimen.photo_tweet_close_hight);
			int pixels = dimen + tweetLinear.getHeight();
			TranslateAnimation anim;
			if (visibility) {
				view.setVisibility(View.VISIBLE);
				anim = new TranslateAnimation(
						0, 0, pixels, 0
				);
			} else {
				// On hide, the view becomes GONE at once and then slides down from 0 to pixels.
				// The method returns false only for a null view.
				view.setVisibility(View.GONE);
				anim = new TranslateAnimation(
						0, 0, 0, pixels
				);
			}
			anim.setDuration(300);
			anim.setAnimationListener(this);
			view.startAnimation(anim);
			result = true;
		}
		return result;
	}

	@Override
	public void onPageSelected(int position) {
		// Any swipe hides the tweet area. Then photo follows the pager, so later actions such as
		// savePhoto act on the visible page.
		setBarsVisible(false, true);
		currentPosition = pager.getCurrentItem();
		photo = pagerAdapter.getPhotoData(currentPosition);
		pageChanged = true;
	}

	@Override
	public void onActionSelected(int action) {
	}

	@Override
	public void onAnimationEnd(Animation slideAnimation) {
		// After a hide finishes, the maximize and save buttons appear so the area can be reopened;
		// onAnimationStart removes them when a show begins.
		if (!barsVisible) {
			maximizedButton.setVisibility(View.VISIBLE);
			imageSaveCloseButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onAnimationRepeat(Animation slideAnimation) {
	}

	@Override
	public void onAnimationStart(Animation slideAnimation) {
		if (barsVisible) {
			maximizedButton.setVisibility(View.GONE);
			imageSaveCloseButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The photo list held by app is emptied and its listener dropped, so the next opening's
		// fallback to app.getPhotos() does not find this session's photos.
		app.clearPhotoListener(); app.getPhotos().clear();
	}

}
