/*
 * Checks the app's photo rules under Robolectric against the TwitterStandIn that AppHost provides.
 * TweetRow.setAppended must turn link entities and photo media into thumbnail and large image
 * URLs. The gallery grids page a hundred items at a time and reload. PhotoActivity limits the free
 * viewer and can open without a tweet, and SavePhotoTask and SaveImageTask name and keep files.
 * Statuses are built from JSON through linksJson and TwitterObjectFactory, and pictures go into
 * the store through storePhoto, so each test writes the data it reads.
 */
package com.veltaren.TweetPatrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.veltaren.TweetPatrol.Activity.PhotoActivity;
import com.veltaren.TweetPatrol.Activity.TweetPatrolActivity;
import com.veltaren.TweetPatrol.Activity.UserPhotoGalleryActivity;
import com.veltaren.TweetPatrol.Fragment.ConfirmDialogFragment;
import com.veltaren.TweetPatrol.Row.AppendedImage;
import com.veltaren.TweetPatrol.Row.TweetRow;
import com.veltaren.TweetPatrol.Row.UserRow;
import com.veltaren.TweetPatrol.db.PhotoData;
import com.veltaren.TweetPatrol.task.SaveImageTask;
import com.veltaren.TweetPatrol.task.SavePhotoTask;
import com.veltaren.TweetPatrol.util.AppPreferences;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.TwitterStandIn;
import twitter4j.Status;
import twitter4j.TwitterObjectFactory;

/** The rules the photo jobs rest on: picture links per host, the gallery's pages, the viewer's free limit, saving. */
@RunWith(RobolectricTestRunner.class)
public class PhotoRulesTest {
	/**
	 * Kept from setUp so tests can read its baseUrl or post through its call method.
	 */
	TwitterStandIn standIn;

	@Before
	public void setUp() throws Exception {
		// setUp runs before each test, so every test gets the TwitterStandIn that AppHost returns
		// and the outside host routing before any activity is built.
		standIn = AppHost.standIn();
		AppHost.routeOutsideHosts();
	}

	/** A status of erin's, as twitter4j reads it, whose text is the links with their URL entities. */
	static Status statusWithLinks(String... links) throws Exception {
		return TwitterObjectFactory.createStatus(linksJson(links));
	}

	/**
	 * Builds the JSON twitter4j reads: the links, each followed by one space, form the text, and
	 * each link gets a URL entity whose indices mark its place in that text. For the links "ab"
	 * and "c" the text is "ab c " and the indices are [0,2] and [3,4].
	 */
	static String linksJson(String... links) {
		StringBuilder text = new StringBuilder();
		StringBuilder urls = new StringBuilder();
		for (String link : links) {
			// The start is read before appending, so it is this link's own offset; the trailing
			// space keeps the next link apart.
			int start = text.length();
			text.append(link).append(' ');
			// A comma goes before every entity but the first, which keeps the array valid JSON.
			urls.append(urls.length() == 0 ? "" : ",").append("{\"url\":\"").append(link).append("\",\"expanded_url\":\"")
					.append(link).append("\",\"display_url\":\"x\",\"indices\":[").append(start).append(',')
					.append(start + link.length()).append("]}");
		}
		// The id and author (user 105) are fixed for every status built here; the text is put in
		// unescaped, so links must hold no quotes or backslashes.
		return "{\"id\":1,\"text\":\"" + text + "\",\"created_at\":\"Wed Dec 10 10:00:00 +0000 2025\","
				+ "\"user\":{\"id\":105,\"screen_name\":\"erin_tp\",\"name\":\"Erin\"},"
				+ "\"entities\":{\"urls\":[" + urls + "],\"hashtags\":[],\"user_mentions\":[]}}";
	}

	@Test
	public void pictureLinksTurnIntoEachHostsImageUrls() throws Exception {
		// Each row is a link, then the thumbnail URL and the large image URL TweetRow must derive
		// from it. Some hosts give the same URL for both, the YouTube rows show that a query
		// string or the #! form still yields the video id, and the imgur rows show that a fragment
		// is dropped.
		String[][] rules = {
				{ "http://twitpic.com/abc", "http://twitpic.com/show/thumb/abc", "http://twitpic.com/show/full/abc" },
				{ "http://movapic.com/pic/xyz", "http://image.movapic.com/pic/s_xyz.jpeg", "http://image.movapic.com/pic/m_xyz.jpeg" },
				{ "http://moby.to/abc", "http://moby.to/abc:small", "http://moby.to/abc:medium" },
				{ "http://yfrog.com/abc", "http://yfrog.us/abc:small", "http://yfrog.us/abc:medium" },
				{ "http://www.bcphotoshare.com/photos/12/345", "http://images.bcphotoshare.com/storages/345/thumbnail.jpg",
						"http://images.bcphotoshare.com/storages/345/large.jpg" },
				{ "http://img.ly/abc", "http://img.ly/show/thumb/abc", "http://img.ly/show/large/abc" },
				{ "http://twitgoo.com/abc", "http://twitgoo.com/show/img/abc", "http://twitgoo.com/show/img/abc" },
				{ "http://pic.im/abc", "http://pic.im/website/thumbnail/abc", "http://pic.im/website/thumbnail/abc" },
				{ "http://youtu.be/vid?t=1", "http://i.ytimg.com/vi/vid/default.jpg", "http://i.ytimg.com/vi/vid/hqdefault.jpg" },
				{ "http://www.youtube.com/watch?v=vid&feature=share", "http://i.ytimg.com/vi/vid/default.jpg",
						"http://i.ytimg.com/vi/vid/hqdefault.jpg" },
				{ "http://www.youtube.com/watch#!v=vid", "http://i.ytimg.com/vi/vid/default.jpg", "http://i.ytimg.com/vi/vid/hqdefault.jpg" },
				{ "http://imgur.com/gallery/abc", "http://i.imgur.com/abcs.jpg", "http://i.imgur.com/abcl.jpg" },
				{ "http://imgur.com/abc#1", "http://i.imgur.com/abcs.jpg", "http://i.imgur.com/abcl.jpg" },
				{ "http://lockerz.com/s/123", "http://api.plixi.com/api/TPAPI.svc/imagefromurl?size=mobile&url=http://lockerz.com/s/123",
						"http://api.plixi.com/api/TPAPI.svc/imagefromurl?size=big&url=http://lockerz.com/s/123" },
				{ "http://ow.ly/i/abc", "http://static.ow.ly/photos/thumb/abc.jpg", "http://static.ow.ly/photos/normal/abc.jpg" },
				{ "http://instagram.com/p/abc/", "http://instagram.com/p/abc/media/?size=t", "http://instagram.com/p/abc/media/?size=l" },
				{ "http://instagr.am/p/abc/", "http://instagr.am/p/abc/media/?size=t", "http://instagr.am/p/abc/media/?size=l" },
				{ "http://photozou.jp/photo/show/0000/123", "http://photozou.jp/p/thumb/123", "http://photozou.jp/p/img/123" },
				{ "http://photozou.jp/photo/show/111/222", "http://photozou.jp/p/thumb/222", "http://photozou.jp/p/img/222" },
				{ "http://p.twipple.jp/abc", "http://p.twipple.jp/show/thumb/abc", "http://p.twipple.jp/show/large/abc" },
				{ "http://miil.me/p/abc", "http://miil.me/p/abc.jpeg", "http://miil.me/p/abc.jpeg" },
				{ "http://fxc.am/abc", "http://fxc.am/abc/src/keep240", "http://fxc.am/abc/src/keep240" } };
		// One slot more than the rules for a link to an ordinary page: 22 picture links plus the
		// plain one make 23 URL entities but only 22 images.
		String[] links = new String[rules.length + 1];
		for (int i = 0; i < rules.length; i++) {
			links[i] = rules[i][0];
		}
		links[rules.length] = "http://example.com/page"; // not a picture: a link, no image
		TweetRow row = new TweetRow();
		row.setAppended(statusWithLinks(links), null, null);

		assertEquals(links.length, row.urlEntities.size());
		// Images keep the order of their links, so imageUrls index i matches rule i; the link is
		// the assertion message, so a failure names the host.
		assertEquals(rules.length, row.imageUrls.size());
		for (int i = 0; i < rules.length; i++) {
			AppendedImage image = row.imageUrls.get(i);
			assertEquals(rules[i][0], rules[i][1], image.thumbnailUrl);
			assertEquals(rules[i][0], rules[i][2], image.largeImageUrl);
		}
	}

	/**
	 * Stores a picture for user 105 whose thumbnail and large URL are the same and end in the
	 * tweet id, so each id gives a distinct row and a repeated id tests insertPhotoIfAbsent.
	 */
	static void storePhoto(TweetPatrolActivity main, long tweetId) {
		PhotoData photo = new PhotoData();
		photo.tweetId = tweetId;
		photo.userId = 105;
		photo.screenName = "erin_tp";
		photo.thumbnailUrl = photo.largeImageUrl = "http://img.ly/show/thumb/p" + tweetId;
		TweetDataStore.insertPhotoIfAbsent(main, photo);
	}

	@Test
	public void galleryPageShowsAHundredLoadsMoreFromTheEndAndReloadsOnANewPicture() throws Exception {
		TweetPatrolActivity main = AppHost.signIn("bob_tp").get();
		// 101 pictures, one more than a page, so the first page fills and exactly one is left for
		// the next.
		for (long id = 1; id <= 101; id++) {
			storePhoto(main, id);
		}
		storePhoto(main, 101); // the same picture again stays once
		View page = PhotoJobsTest.galleryPage(main);
		PullToRefreshGridView refresh = (PullToRefreshGridView) page.findViewById(R.id.gridView);
		GridView grid = refresh.getRefreshableView();
		// The first page holds 100 items, newest tweet id first, so 101 is on top and 1 is the one
		// left out.
		AppHost.waitFor(() -> grid.getAdapter().getCount() == 100);
		assertEquals(101L, ((PhotoData) grid.getAdapter().getItem(0)).tweetId);

		// scrolled to the end (thumbnails arriving meanwhile change the rows' heights), a pull from the end loads the next page
		AppHost.waitFor(() -> {
			// setSelection is called again on each check, and the wait ends only when row 99 is
			// last visible and its bottom fits inside the grid, so the pull happens with the end
			// really shown.
			grid.setSelection(99);
			return grid.getLastVisiblePosition() == 99
					&& grid.getChildAt(grid.getChildCount() - 1).getBottom() <= grid.getBottom();
		});
		AppHost.pullFromEnd(refresh);
		AppHost.waitFor(() -> grid.getAdapter().getCount() == 101);
		// The second page adds the one remaining, oldest picture, id 1, at index 100.
		assertEquals(1L, ((PhotoData) grid.getAdapter().getItem(100)).tweetId);

		// a new picture stored while the page is shown reloads it from the top
		storePhoto(main, 500);
		AppHost.waitFor(() -> grid.getAdapter().getCount() > 0 && ((PhotoData) grid.getAdapter().getItem(0)).tweetId == 500L);
		// After the reload the grid is back to one page of 100 even though 102 pictures are
		// stored, so the second page loaded earlier is dropped.
		assertEquals(100, grid.getAdapter().getCount());
	}

	@Test
	public void freeVersionsFortyFourthPictureShowsTheUpgradeNoticeAndHoldsTheViewer() throws Exception {
		TweetPatrolActivity main = AppHost.signIn("bob_tp").get();
		storePhoto(main, 1);
		storePhoto(main, 2);
		// The display counter starts at 43, so opening the viewer makes this the 44th picture
		// shown, the one the test name ties to the upgrade notice.
		AppPreferences.saveInt(main, "key_photo_disp_count", 43);
		// The viewer gets one of the two stored pictures as the photoData extra yet pages over
		// both, as the pager count of 2 shows.
		Intent open = new Intent(main, PhotoActivity.class).putExtra("photoData", TweetDataStore.selectPhotos(main).get(0));
		PhotoActivity viewer = Robolectric.buildActivity(PhotoActivity.class, open).setup().get();

		ConfirmDialogFragment notice = (ConfirmDialogFragment) viewer.getSupportFragmentManager()
				.findFragmentByTag(ConfirmDialogFragment.TAG);
		assertNotNull(notice);
		assertEquals(viewer.getString(R.string.pro_upgrade9), notice.getArguments().getString("message"));
		HoldableViewPager pager = (HoldableViewPager) viewer.findViewById(R.id.pager);
		assertEquals(2, pager.getAdapter().getCount());
		assertTrue(pager.getSwipeHold());
		// held, a tap on the picture closes the viewer
		View image = ((android.view.ViewGroup) pager.getChildAt(0)).getChildAt(0);
		PhotoJobsTest.tap(image);
		assertTrue(viewer.isFinishing());
		// Opening raised the counter from 43 to 44; the tap that closes the viewer leaves it
		// there.
		assertEquals(44, AppPreferences.loadInt(main, "key_photo_disp_count", 0));
	}

	@Test
	public void savedPicturesAreNamedByTweetAndKeptAndAFailedDownloadSavesTheAlertPicture() throws Exception {
		// Runs on the application context with no activity; the three PhotoData differ in what
		// names their file: tweet id with sequence, the URL, or a download that fails.
		android.content.Context context = RuntimeEnvironment.getApplication();
		PhotoData byTweet = new PhotoData();
		byTweet.tweetId = 77;
		byTweet.sequence = 1;
		byTweet.largeImageUrl = "http://twitpic.com/show/full/abc";
		PhotoData byUrl = new PhotoData();
		byUrl.tweetId = 78;
		byUrl.largeImageUrl = "http://img.ly/show/large/pic.png?size=l";
		PhotoData missing = new PhotoData();
		// Sequence is left at its default 0, so this picture's file is "790.jpg".
		missing.tweetId = 79;
		// baseUrl points the large image at the TwitterStandIn itself, on a path that gives no
		// picture.
		missing.largeImageUrl = standIn.baseUrl() + "/sitestream/none";
		File dir = new File(BitmapUtils.getImageDirectory(context));
		// Tweet 77 with sequence 1 is named "771.jpg" (id, then sequence); a one-byte file written
		// there first shows whether it gets overwritten.
		File kept = new File(dir, "771.jpg");
		kept.getParentFile().mkdirs();
		java.nio.file.Files.write(kept.toPath(), new byte[] { 1 });

		ArrayList<PhotoData> photos = new ArrayList<PhotoData>();
		photos.add(byTweet);
		photos.add(missing);
		new SavePhotoTask(context, photos, true, false).execute();
		// The saved toast is the signal that the task has finished, so the files are checked only
		// after it.
		AppHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(context.getString(R.string.saved), ShadowToast.getTextOfLatestToast());
		assertEquals(1, kept.length()); // an existing file is not fetched again
		assertTrue(new File(dir, "790.jpg").length() > 0); // the error answer: the alert picture in its place

		// with the tweet-id names turned off, the file keeps the name in the picture's URL
		AppPreferences.saveBoolean(context, "key_image_file_name", false);
		// Resetting the toasts makes the next wait see the second save's toast rather than the
		// first one's.
		ShadowToast.reset();
		photos.clear();
		photos.add(byUrl);
		new SavePhotoTask(context, photos, true, false).execute();
		AppHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		// The name is the URL's last path segment with the query "?size=l" left off.
		assertTrue(new File(dir, "pic.png").length() > 0);
	}

	@Test
	public void viewerWithoutATweetOffersSavingAtOnce() throws Exception {
		TweetPatrolActivity main = AppHost.signIn("bob_tp").get();
		// a picture whose tweet is gone from the stand-in: no tweet is shown, the save button is
		storePhoto(main, 999999);
		Intent open = new Intent(main, PhotoActivity.class).putExtra("photoData", TweetDataStore.selectPhotos(main).get(0));
		PhotoActivity viewer = Robolectric.buildActivity(PhotoActivity.class, open).setup().get();
		// The wait lets the viewer finish looking for tweet 999999 before the tweet area and the
		// button are checked.
		AppHost.waitFor(() -> viewer.findViewById(R.id.image_save_close).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, viewer.findViewById(R.id.tweet_area).getVisibility());
		viewer.findViewById(R.id.image_save_close).performClick();
		AppHost.waitFor(() -> viewer.getString(R.string.saved).equals(ShadowToast.getTextOfLatestToast()));
		// Tweet 999999 with sequence 0 gives "9999990.jpg" in the image directory.
		assertTrue(new File(BitmapUtils.getImageDirectory(viewer), "9999990.jpg").length() > 0);

		// the author's profile picture from a tweet's detail (PhotoOpenListener): one page that never swipes
		Status status = TwitterClients.getTwitterInstance(main, 102L).getUserTimeline("erin_tp").get(0);
		TweetRow tweet = new TweetRow(status, "", 102L, (TweetPatrolApp) main.getApplication(), false);
		PhotoActivity profile = Robolectric.buildActivity(PhotoActivity.class,
				new Intent(main, PhotoActivity.class).putExtra("tweetRow", tweet)).setup().get();
		HoldableViewPager pager = (HoldableViewPager) profile.findViewById(R.id.pager);
		assertEquals(1, pager.getAdapter().getCount());
		// The single page's large URL is the row's originalProfileImageURL, and the save button is
		// visible at once without any wait.
		assertEquals(tweet.originalProfileImageURL,
				((com.veltaren.TweetPatrol.PhotoPagerAdapter) pager.getAdapter()).getPhotoData(0).largeImageUrl);
		assertEquals(View.VISIBLE, profile.findViewById(R.id.image_save_close).getVisibility());
		assertTrue(pager.getSwipeHold());
	}

	@Test
	public void attachedPicturesComeFromPhotoMediaOnceAndARetweetsLinksFromItsOriginal() throws Exception {
		// One media entity of type photo; the video made from it differs only in its type and file
		// name.
		String media = "{\"id\":9,\"media_url\":\"http://pbs.example/a.png\",\"media_url_https\":\"https://pbs.example/a.png\","
				+ "\"url\":\"http://t.co/a\",\"display_url\":\"pic\",\"expanded_url\":\"http://t.co/a\",\"type\":\"photo\",\"indices\":[0,1],"
				+ "\"sizes\":{}}";
		String video = media.replace("\"photo\"", "\"video\"").replace("a.png", "v.png");
		String user = "\"user\":{\"id\":105,\"screen_name\":\"erin_tp\",\"name\":\"Erin\"}";
		// the same photo in entities and extended_entities counts once; a video is no picture
		Status withMedia = TwitterObjectFactory.createStatus("{\"id\":2,\"text\":\"x y\",\"created_at\":\"Wed Dec 10 10:00:00 +0000 2025\","
				+ user + ",\"entities\":{\"media\":[" + media + "]},\"extended_entities\":{\"media\":[" + media + "," + video + "]}}");
		TweetRow row = new TweetRow();
		row.setAppended(withMedia, null, null);
		// The photo listed in both entities and extended_entities yields one image and the video
		// none; both URLs are the plain media_url, not the https one.
		assertEquals(1, row.imageUrls.size());
		assertEquals("http://pbs.example/a.png", row.imageUrls.get(0).thumbnailUrl);
		assertEquals("http://pbs.example/a.png", row.imageUrls.get(0).largeImageUrl);

		// a retweet without links of its own shows the original's picture links
		String original = linksJson("http://twitpic.com/rt1");
		Status retweet = TwitterObjectFactory.createStatus("{\"id\":3,\"text\":\"RT\",\"created_at\":\"Wed Dec 10 10:00:00 +0000 2025\","
				+ user.replace("105", "102") + ",\"entities\":{\"urls\":[]},\"retweeted_status\":" + original + "}");
		TweetRow rt = new TweetRow();
		rt.setAppended(retweet, null, null);
		// The single image comes from the original's twitpic link, by the same host rule as in the
		// first test.
		assertEquals(1, rt.imageUrls.size());
		assertEquals("http://twitpic.com/show/thumb/rt1", rt.imageUrls.get(0).thumbnailUrl);
	}

	@Test
	public void userGalleryLoadsAHundredTweetsAtATimeAndAReopenedOneGoesOnFromItsStoredPictures() throws Exception {
		TweetPatrolActivity main = AppHost.signIn("bob_tp").get();
		// 120 posts with img.ly links are added for this account through statuses/update; with the
		// account's two older tweets, 122 pictures exist in all.
		for (int i = 1; i <= 120; i++) {
			standIn.call("POST", "statuses/update.json?status=" + java.net.URLEncoder.encode("view " + i + " http://img.ly/p" + i, "UTF-8"),
					"erin_tp");
		}
		UserPhotoGalleryActivity gallery = PhotoJobsTest.openUserGallery(main, "erin_tp");
		PullToRefreshGridView refresh = (PullToRefreshGridView) gallery.findViewById(R.id.gridView);
		GridView grid = refresh.getRefreshableView();
		// The first load is 100 tweets, newest first, so post 120's picture is on top; waiting for
		// the refresh to end too makes sure that load is complete.
		AppHost.waitFor(() -> grid.getAdapter().getCount() == 100 && !refresh.isRefreshing());
		assertEquals("http://img.ly/show/thumb/p120", ((PhotoData) grid.getAdapter().getItem(0)).thumbnailUrl);

		// at the end, a pull loads the older tweets' pictures, down to erin's first two
		AppHost.waitFor(() -> {
			grid.setSelection(99);
			return grid.getLastVisiblePosition() == 99
					&& grid.getChildAt(grid.getChildCount() - 1).getBottom() <= grid.getBottom();
		});
		AppHost.pullFromEnd(refresh);
		// The pull loads the other 20 posts and the two older tweets, 100 + 22 = 122, the last one
		// being the twitpic link.
		AppHost.waitFor(() -> grid.getAdapter().getCount() == 122);
		assertEquals("http://twitpic.com/show/thumb/abc123", ((PhotoData) grid.getAdapter().getItem(121)).thumbnailUrl);
		// All 122 are also stored for user 105, the stored pictures a reopened gallery starts
		// from.
		assertEquals(122, TweetDataStore.selectPhotosByUser(main, 105L).size());

		// reopened, it shows the stored pictures and asks the stand-in only for older ones: nothing is doubled
		UserPhotoGalleryActivity again = PhotoJobsTest.openUserGallery(main, "erin_tp");
		PullToRefreshGridView refreshAgain = (PullToRefreshGridView) again.findViewById(R.id.gridView);
		GridView gridAgain = refreshAgain.getRefreshableView();
		AppHost.waitFor(() -> gridAgain.getAdapter().getCount() == 122);
		long settled = System.currentTimeMillis() + 2000; // its load from the stand-in starts 200 ms after the stored ones show
		// Two seconds plus the end of refreshing give the reopened gallery's own load time to add
		// anything; still 122 afterwards shows it added nothing.
		AppHost.waitFor(() -> System.currentTimeMillis() > settled && !refreshAgain.isRefreshing());
		assertEquals(122, gridAgain.getAdapter().getCount());
	}

	@Test
	public void savedTweetKeepsItsPicturesUnderTheNamesTheImageCacheReadsFirst() throws Exception {
		TweetPatrolActivity main = AppHost.signIn("bob_tp").get();
		Status status = TwitterClients.getTwitterInstance(main, 102L).getUserTimeline("erin_tp").get(1); // the twitpic link
		TweetRow row = new TweetRow(status, "", 102L, (TweetPatrolApp) main.getApplication(), false);
		row.setAppended(status, (TweetPatrolApp) main.getApplication(), null);
		// A one-element array lets the listener lambda record the result, since a local boolean
		// captured by a lambda cannot be assigned.
		boolean[] done = new boolean[1];
		SaveImageTask task = new SaveImageTask(main, row, false);
		task.setListener(finished -> done[0] = finished);
		task.execute();
		AppHost.waitFor(() -> done[0]);

		// The profile image, the twitpic thumbnail and the full image must each be a non-empty
		// file in getFilesDir under the name WebImageCache.getCacheKey gives its URL.
		for (String url : new String[] { row.profileImageURL, "http://twitpic.com/show/thumb/abc123", "http://twitpic.com/show/full/abc123" }) {
			assertTrue(url, new File(main.getFilesDir(), com.loopj.android.image.WebImageCache.getCacheKey(url)).length() > 0);
		}
		// The saved tweet is stored under the kind "!SAVED:", and a TweetRow rebuilt from that
		// record still has its one picture.
		com.veltaren.TweetPatrol.db.TweetData saved = TweetDataStore.selectTweetDatasByKind(main, "!SAVED:").get(0);
		assertEquals(status.getId(), saved.tweetId);
		assertEquals(1, new TweetRow(saved, (TweetPatrolApp) main.getApplication()).imageUrls.size());
	}

	@Test
	public void galleryPageShowsTheChosenPatrolledUsersPicturesAndRemembersTheChoice() throws Exception {
		TweetPatrolActivity main = AppHost.signIn("bob_tp").get();
		TweetPatrolApp app = (TweetPatrolApp) main.getApplication();
		// User 105 is added to the app's user data so the selector can list them.
		app.addUserData(new UserRow(TwitterClients.getTwitterInstance(main, 102L).showUser("erin_tp")).putUserData());
		storePhoto(main, 1);
		// A second picture belongs to user 103, so the grid shows 2 for all users and 1 once
		// filtered.
		PhotoData carols = new PhotoData();
		carols.tweetId = 2;
		carols.userId = 103;
		carols.thumbnailUrl = carols.largeImageUrl = "http://img.ly/show/thumb/c2";
		TweetDataStore.insertPhotoIfAbsent(main, carols);
		View page = PhotoJobsTest.galleryPage(main);
		GridView grid = PhotoJobsTest.grid(page);
		AppHost.waitFor(() -> grid.getAdapter().getCount() == 2); // all users

		// the user selector lists "all users" and the patrolled users; choosing erin shows only her pictures
		page.findViewById(R.id.current_acount).performClick();
		AppHost.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("SelectAcountDialog") != null);
		android.support.v4.app.DialogFragment chooser = (android.support.v4.app.DialogFragment) main.getSupportFragmentManager()
				.findFragmentByTag("SelectAcountDialog");
		android.widget.ListView users = (android.widget.ListView) chooser.getDialog().findViewById(R.id.acount_list);
		// The selector lists an all-users entry besides the users, so user 105's position is found
		// by scanning the adapter, not assumed.
		int erin = 0;
		while (((UserRow) users.getAdapter().getItem(erin)).userId != 105L) {
			erin++;
		}
		// Clicking that position filters the grid and stores 105 under lastGalleryUser.
		users.performItemClick(null, erin, erin);
		AppHost.waitFor(() -> grid.getAdapter().getCount() == 1);
		assertEquals(105L, ((PhotoData) grid.getAdapter().getItem(0)).userId);
		assertEquals(105L, AppPreferences.loadLong(main, "lastGalleryUser", 0L));
	}
}
