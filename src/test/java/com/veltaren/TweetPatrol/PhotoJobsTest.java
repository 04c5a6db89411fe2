package com.veltaren.TweetPatrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.veltaren.TweetPatrol.Activity.MapActivity;
import com.veltaren.TweetPatrol.Activity.PhotoActivity;
import com.veltaren.TweetPatrol.Activity.TweetActivity;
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
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The photo jobs: the galleries, the photo viewer and the map, each from its start in the app. */
@RunWith(RobolectricTestRunner.class)
public class PhotoJobsTest {

	@Before
	public void setUp() throws Exception {
		AppHost.standIn();
		AppHost.routeOutsideHosts();
	}

	/** The intent PhotoScroll's gallery link sends (view/PhotoGalleryClickListener): the user's gallery, as bob. */
	static UserPhotoGalleryActivity openUserGallery(TweetPatrolActivity main, String screenName) throws Exception {
		UserRow user = new UserRow(TwitterClients.getTwitterInstance(main, 102L).showUser(screenName));
		Intent intent = new Intent(main, UserPhotoGalleryActivity.class).putExtra("userId", 102L).putExtra("userRow", user);
		return Robolectric.buildActivity(UserPhotoGalleryActivity.class, intent).setup().get();
	}

	static GridView grid(View root) {
		return ((PullToRefreshGridView) root.findViewById(R.id.gridView)).getRefreshableView();
	}

	@Test
	public void galleriesShowThePicturesOfTweetsAndOpenOne() throws Exception {
		TweetPatrolActivity main = AppHost.signIn("bob_tp").get();
		// erin's gallery loads her timeline from the stand-in: her attached picture and her twitpic link
		UserPhotoGalleryActivity gallery = openUserGallery(main, "erin_tp");
		GridView userGrid = grid(gallery.getWindow().getDecorView());
		AppHost.waitFor(() -> userGrid.getAdapter().getCount() == 2);
		PhotoData newest = (PhotoData) userGrid.getAdapter().getItem(0);
		PhotoData older = (PhotoData) userGrid.getAdapter().getItem(1);
		assertTrue(newest.thumbnailUrl, newest.thumbnailUrl.startsWith(AppHost.standIn().baseUrl() + "/img/media/"));
		assertEquals("http://twitpic.com/show/thumb/abc123", older.thumbnailUrl);
		assertEquals("http://twitpic.com/show/full/abc123", older.largeImageUrl);
		assertEquals(2, TweetDataStore.selectPhotosByUser(main, 105L).size());

		// the gallery page of the main screen shows the stored pictures, newest first
		int page = 0;
		ArrayList<ColumnPageData> pages = TweetDataStore.selectColumnPages(main, 1);
		while (pages.get(page).pageKind != 7) {
			page++;
		}
		ViewPager pager = (ViewPager) main.findViewById(R.id.tab_pager);
		pager.setCurrentItem(page);
		Object fragment = pager.getAdapter().instantiateItem(pager, page);
		pager.getAdapter().finishUpdate(pager);
		View pageView = ((android.support.v4.app.Fragment) fragment).getView();
		GridView pageGrid = grid(pageView);
		AppHost.waitFor(() -> pageGrid.getAdapter().getCount() == 2);
		assertEquals(newest.largeImageUrl, ((PhotoData) pageGrid.getAdapter().getItem(0)).largeImageUrl);
		assertEquals(older.largeImageUrl, ((PhotoData) pageGrid.getAdapter().getItem(1)).largeImageUrl);

		// a tap on a thumbnail opens the viewer on that picture
		View item = pageGrid.getAdapter().getView(1, null, pageGrid);
		item.findViewById(R.id.image_thumbnail).performClick();
		Intent opened = shadowOf(main).getNextStartedActivity();
		assertEquals(PhotoActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(older.largeImageUrl, ((PhotoData) opened.getParcelableExtra("photoData")).largeImageUrl);
	}
}
