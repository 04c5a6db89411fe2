package com.veltaren.TweetPatrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.veltaren.TweetPatrol.Activity.PhotoActivity;
import com.veltaren.TweetPatrol.Activity.TweetPatrolActivity;
import com.veltaren.TweetPatrol.Activity.UserPhotoGalleryActivity;
import com.veltaren.TweetPatrol.Row.UserRow;
import com.veltaren.TweetPatrol.db.ColumnPageData;
import com.veltaren.TweetPatrol.db.PhotoData;
import com.veltaren.TweetPatrol.util.BitmapUtils;
import com.veltaren.TweetPatrol.util.TwitterClients;
import com.veltaren.TweetPatrol.view.HoldableViewPager;

import java.io.File;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.TwitterStandIn;


/** The photo jobs: the galleries and the photo viewer, each from its start in the app (the map: MapJobTest). */
@RunWith(RobolectricTestRunner.class)
public class PhotoJobsTest {
	TwitterStandIn standIn;

	@Before
	public void setUp() throws Exception {
		standIn = AppHost.standIn();
		// Done before any screen loads pictures from outside hosts.
		AppHost.routeOutsideHosts();
	}

	/** The intent PhotoScroll's gallery link sends (view/PhotoGalleryClickListener): the user's gallery, as bob. */
	static UserPhotoGalleryActivity openUserGallery(TweetPatrolActivity main, String screenName) throws Exception {
		// Looked up through account 102, the same id that is passed as userId below.
		UserRow user = new UserRow(TwitterClients.getTwitterInstance(main, 102L).showUser(screenName));
		Intent intent = new Intent(main, UserPhotoGalleryActivity.class).putExtra("userId", 102L).putExtra("userRow", user);
		return Robolectric.buildActivity(UserPhotoGalleryActivity.class, intent).setup().get();
	}

	/** Swipes the main screen to its photo gallery page (page kind 7) and returns the page's view. */
	static View galleryPage(TweetPatrolActivity main) {
		// Finds the index of the first column page of kind 7; if there is none, get() throws and
		// the test fails here.
		int page = 0;
		ArrayList<ColumnPageData> pages = TweetDataStore.selectColumnPages(main, 1);
		while (pages.get(page).pageKind != 7) {
			page++;
		}
		ViewPager pager = (ViewPager) main.findViewById(R.id.tab_pager);
		pager.setCurrentItem(page);
		// instantiateItem returns the page's fragment and finishUpdate commits the pending
		// transaction, so getView() is set on return.
		Object fragment = pager.getAdapter().instantiateItem(pager, page);
		pager.getAdapter().finishUpdate(pager);
		return ((android.support.v4.app.Fragment) fragment).getView();
	}

	static GridView grid(View root) {
		// The pull-to-refresh wrapper holds the actual GridView.
		return ((PullToRefreshGridView) root.findViewById(R.id.gridView)).getRefreshableView();
	}

	@Test
	public void galleriesShowThePicturesOfTweetsAndOpenOne() throws Exception {
		TweetPatrolActivity main = AppHost.signIn("bob_tp").get();
		// erin's gallery loads her timeline from the stand-in: her attached picture and her twitpic link
		UserPhotoGalleryActivity gallery = openUserGallery(main, "erin_tp");
		GridView userGrid = grid(gallery.getWindow().getDecorView());
		// Loading is asynchronous; the two items arrive newest first.
		AppHost.waitFor(() -> userGrid.getAdapter().getCount() == 2);
		PhotoData newest = (PhotoData) userGrid.getAdapter().getItem(0);
		PhotoData older = (PhotoData) userGrid.getAdapter().getItem(1);
		assertTrue(newest.thumbnailUrl, newest.thumbnailUrl.startsWith(standIn.baseUrl() + "/img/media/"));
		assertEquals("http://twitpic.com/show/thumb/abc123", older.thumbnailUrl);
		assertEquals("http://twitpic.com/show/full/abc123", older.largeImageUrl);
		// Both pictures are stored for user 105, and that store is what the main screen's page
		// reads.
		assertEquals(2, TweetDataStore.selectPhotosByUser(main, 105L).size());

		// the gallery page of the main screen shows the stored pictures, newest first
		GridView pageGrid = grid(galleryPage(main));
		AppHost.waitFor(() -> pageGrid.getAdapter().getCount() == 2);
		assertEquals(newest.largeImageUrl, ((PhotoData) pageGrid.getAdapter().getItem(0)).largeImageUrl);
		assertEquals(older.largeImageUrl, ((PhotoData) pageGrid.getAdapter().getItem(1)).largeImageUrl);

		// a tap on a thumbnail opens the viewer on that picture
		View item = pageGrid.getAdapter().getView(1, null, pageGrid);
		// The row view for position 1 is built directly, and its click listener is bound to that
		// picture.
		item.findViewById(R.id.image_thumbnail).performClick();
		// The viewer is recorded, not started; the intent carries the picture.
		Intent opened = shadowOf(main).getNextStartedActivity();
		assertEquals(PhotoActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(older.largeImageUrl, ((PhotoData) opened.getParcelableExtra("photoData")).largeImageUrl);
	}

	/**
	 * A two-finger stretch: pointers at x 100 and 100 + fromSpan, then the second moves to 100 +
	 * toSpan, so 100 to 150 scales by 1.5.
	 */
	static void pinch(View image, float fromSpan, float toSpan) {
		long t = android.os.SystemClock.uptimeMillis();
		image.dispatchTouchEvent(touch(t, MotionEvent.ACTION_DOWN, 100));
		// The second pointer's index, 1, is packed into the action through
		// ACTION_POINTER_INDEX_SHIFT.
		image.dispatchTouchEvent(touch(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100 + fromSpan));
		image.dispatchTouchEvent(touch(t, MotionEvent.ACTION_MOVE, 100, 100 + toSpan));
	}

	/**
	 * Down and up at the same point and time with no move, so it reads as a tap.
	 */
	static void tap(View image) {
		long t = android.os.SystemClock.uptimeMillis();
		image.dispatchTouchEvent(touch(t, MotionEvent.ACTION_DOWN, 100));
		image.dispatchTouchEvent(touch(t, MotionEvent.ACTION_UP, 100));
	}

	/**
	 * One pointer per x value, with ids from 0 and all at y 100, so only the x distances count.
	 * The remaining obtain arguments are meta and button state 0, precision 1, and zero device,
	 * edge flags, source and flags.
	 */
	static MotionEvent touch(long t, int action, float... xs) {
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[xs.length];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
		for (int i = 0; i < xs.length; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xs[i];
			coords[i].y = 100;
		}
		return MotionEvent.obtain(t, t, action, xs.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void viewerPagesZoomsShowsTheTweetSavesAndHides() throws Exception {
		TweetPatrolActivity main = AppHost.signIn("bob_tp").get();
		UserPhotoGalleryActivity gallery = openUserGallery(main, "erin_tp");
		GridView grid = grid(gallery.getWindow().getDecorView());
		AppHost.waitFor(() -> grid.getAdapter().getCount() == 2);
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.image_thumbnail).performClick();
		Intent open = shadowOf(gallery).getNextStartedActivity();
		PhotoActivity viewer = Robolectric.buildActivity(PhotoActivity.class, open).setup().get();

		// the viewer holds erin's two pictures, opened on the tapped one, and shows its tweet
		HoldableViewPager pager = (HoldableViewPager) viewer.findViewById(R.id.pager);
		assertEquals(2, pager.getAdapter().getCount());
		// Opened on item 0, the newest picture, which was the one tapped.
		assertEquals(0, pager.getCurrentItem());
		TextView tweet = (TextView) viewer.findViewById(R.id.tweet);
		AppHost.waitFor(() -> tweet.getText().toString().startsWith("Kyoto at dawn"));
		assertEquals(View.VISIBLE, viewer.findViewById(R.id.tweet_area).getVisibility());
		assertTrue(tweet.isShown());

		// pinching the picture zooms it, and the pager holds still while it is zoomed in
		ViewGroup photoView = (ViewGroup) pager.getChildAt(0);
		View image = photoView.getChildAt(0);
		assertFalse(pager.getSwipeHold());
		pinch(image, 100, 150);
		// 150 / 100 = 1.5, within 0.01.
		assertEquals(1.5f, image.getScaleX(), 0.01f);
		// While the picture is zoomed in, the pager's swipe hold is on.
		assertTrue(pager.getSwipeHold());

		// paging on hides the tweet; the maximize button shows the next picture's tweet
		pager.setCurrentItem(1);
		assertEquals(View.GONE, viewer.findViewById(R.id.tweet_area).getVisibility());
		assertFalse(tweet.isShown());
		viewer.findViewById(R.id.maximized).performClick();
		AppHost.waitFor(() -> tweet.getText().toString().startsWith("Look at this view"));
		assertEquals(View.VISIBLE, viewer.findViewById(R.id.tweet_area).getVisibility());

		// save: the picture goes to the image folder under its tweet id and sequence, and the code says so
		PhotoData shown = ((com.veltaren.TweetPatrol.PhotoPagerAdapter) pager.getAdapter()).getPhotoData(1);
		// The tweet id and sequence are joined as text, so tweet 12 with sequence 0 gives 120.jpg.
		File saved = new File(BitmapUtils.getImageDirectory(viewer), shown.tweetId + "" + shown.sequence + ".jpg");
		viewer.findViewById(R.id.image_save_open).performClick();
		AppHost.waitFor(() -> viewer.getString(R.string.saved).equals(ShadowToast.getTextOfLatestToast()));
		// length() is 0 for a missing file, so this checks that the file was written.
		assertTrue(saved.length() > 0);

		// hide: the minimize button takes the tweet away
		viewer.findViewById(R.id.minimized).performClick();
		assertEquals(View.GONE, viewer.findViewById(R.id.tweet_area).getVisibility());
		assertFalse(tweet.isShown());
	}
}
