/*
 * Robolectric tests that sign bob_tp in through AppHost and drive TweetActivity and SendDmActivity
 * through their views. They then read back what standIn recorded to check which sends are refused
 * and what a post carries: a camera picture, a picture sent through IMG_LY, a map place with its
 * coordinates, past mentions and hashtags, and shared text. setUp resets standIn and the app's
 * accounts and tables before each test, so no test sees another's posts. Sends go through the send
 * helper: the send button, the confirmation's positive button, then waiting for the screen to
 * finish.
 */
package com.veltaren.TweetPatrol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.veltaren.TweetPatrol.Activity.MapActivity;
import com.veltaren.TweetPatrol.Activity.SendDmActivity;
import com.veltaren.TweetPatrol.Activity.TweetActivity;
import com.veltaren.TweetPatrol.Activity.TweetPatrolActivity;
import com.veltaren.TweetPatrol.Fragment.ConfirmCheckboxDialogFragment;
import com.veltaren.TweetPatrol.Row.UserRow;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The rules of compose (TweetActivity) and of sending a DM: what is refused, what goes along with the text. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ComposeRulesTest {
	/**
	 * Replaced in setUp before each test; tests read posts back from it by screen name.
	 */
	private standin.TwitterStandIn standIn;

	@Before
	public void setUp() throws Exception {
		// Has to run before signIn, because it clears TwitterClients' accounts and every app
		// table. When it starts a new server, it also points twitter4j at standIn's base URL.
		standIn = AppHost.standIn();
	}

	/**
	 * setup() takes the activity through create, start and resume with the given intent, so its
	 * views are ready to click.
	 */
	private TweetActivity compose(Intent intent) {
		return Robolectric.buildActivity(TweetActivity.class, intent).setup().get();
	}

	private void send(final TweetActivity compose) throws Exception {
		compose.findViewById(R.id.send).performClick();
		// answer idles the main looper first so that the dialog fragment is attached, and it
		// throws AssertionError if no dialog has that tag.
		AppHost.answer(compose, ConfirmCheckboxDialogFragment.TAG, true);
		// waitFor gives up after 15 seconds of real time, so a send that never finishes fails the
		// test instead of hanging.
		AppHost.waitFor(() -> compose.isFinishing());
	}

	@Test
	public void emptyTweetAndEmptyDmAreNotSent() throws Exception {
		TweetPatrolActivity main = AppHost.signIn("bob_tp").get();
		TweetActivity compose = compose(new Intent(main, TweetActivity.class));
		compose.findViewById(R.id.send).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// The looper was idled first, so a dialog posted by the click would already be attached;
		// its absence is what shows the empty tweet was refused.
		assertNull(compose.getSupportFragmentManager().findFragmentByTag(ConfirmCheckboxDialogFragment.TAG));

		Intent intent = new Intent(main, SendDmActivity.class);
		intent.putExtra("userRow", main.app.findUserRowById(102L));
		intent.putExtra("acounts", new long[] { 102L });
		SendDmActivity dm = Robolectric.buildActivity(SendDmActivity.class, intent).setup().get();
		dm.findViewById(R.id.send).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertNull(dm.getSupportFragmentManager().findFragmentByTag(ConfirmCheckboxDialogFragment.TAG));
		// No toast either: the empty DM is dropped without a message.
		assertNull(ShadowToast.getLatestToast());
		// bob_tp's newest status is still the one from the seed, so neither refused send reached
		// standIn.
		assertEquals("Train delays again #nyc #coffee", standIn.statusTexts("bob_tp").get(0));
	}

	/**
	 * Plays the camera app. It writes a 64x48 JPEG to the file URI compose passed as EXTRA_OUTPUT,
	 * then returns RESULT_OK with an empty intent, because the picture is found at that path and
	 * not in the result.
	 */
	private void takePicture(TweetActivity compose) throws Exception {
		AppHost.clickAction(compose, R.drawable.ic_menu_camera);
		Intent camera = shadowOf(compose).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		File picture = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(compose).receiveResult(camera, Activity.RESULT_OK, new Intent());
		assertEquals(View.VISIBLE, compose.findViewById(R.id.post_image_area).getVisibility());
	}

	@Test
	public void cameraPictureIsPostedWithUpdateWithMedia() throws Exception {
		TweetPatrolActivity main = AppHost.signIn("bob_tp").get();
		TweetActivity compose = compose(new Intent(main, TweetActivity.class));
		takePicture(compose);
		// The test relies on this first provider value, TWITTER, being in effect when no provider
		// was set, so the picture goes with the status itself.
		assertEquals("TWITTER", compose.getResources().getStringArray(R.array.media_provider_values)[0]);
		((EditText) compose.findViewById(R.id.input_text)).setText("Snow in the park");
		// 140 minus 16 for "Snow in the park" minus 23 held back for the attached picture leaves
		// 101.
		assertEquals(compose.getString(R.string.remaining, 140 - 16 - 23), ((TextView) compose.findViewById(R.id.remaining)).getText().toString());
		send(compose);
		String posted = standIn.call("GET", "statuses/user_timeline.json?count=1", "bob_tp");
		assertTrue(posted.contains("Snow in the park"));
		// A "media" entity in the newest status shows the picture was uploaded together with the
		// text.
		assertTrue(posted.contains("\"media\""));
	}

	@Test
	public void galleryPictureWithoutAFilePathIsLeftOut() throws Exception {
		TweetPatrolActivity main = AppHost.signIn("bob_tp").get();
		TweetActivity compose = compose(new Intent(main, TweetActivity.class));
		AppHost.clickAction(compose, R.drawable.ic_menu_archive);
		Intent gallery = shadowOf(compose).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		// A picker content URI has no file path behind it, so the picture is left out and the
		// image area stays GONE.
		shadowOf(compose).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/picker/0/1")));
		assertEquals(View.GONE, compose.findViewById(R.id.post_image_area).getVisibility());
	}

	@Test
	public void pictureThroughImgLyIsPostedWithItsUrl() throws Exception {
		// Sends the picture host's requests to standIn, so the upload is answered locally and the
		// posted link starts with standIn's base URL.
		AppHost.routeOutsideHosts();
		TweetPatrolActivity main = AppHost.signIn("bob_tp").get();
		// commit writes the setting synchronously, so it is in place before compose reads it.
		PreferenceManager.getDefaultSharedPreferences(main).edit().putString("key_media_provider", "IMG_LY").commit();
		TweetActivity compose = compose(new Intent(main, TweetActivity.class));
		takePicture(compose);
		((EditText) compose.findViewById(R.id.input_text)).setText("Harbour at dusk");
		send(compose);
		// Through IMG_LY the picture is not attached: its link is appended to the text after a
		// single space.
		assertTrue(standIn.statusTexts("bob_tp").get(0).startsWith("Harbour at dusk " + standIn.baseUrl() + "/img/media/"));
	}

	@Test
	public void mapPlaceIsAppendedAndPostedAsTheLocation() throws Exception {
		TweetPatrolActivity main = AppHost.signIn("bob_tp").get();
		TweetActivity compose = compose(new Intent(main, TweetActivity.class));
		((EditText) compose.findViewById(R.id.input_text)).setText("Here now");
		AppHost.clickAction(compose, R.drawable.ic_menu_location);
		Intent map = shadowOf(compose).getNextStartedActivity();
		assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
		Intent place = new Intent();
		place.putExtra("quote_string", "(Ueno Park)");
		place.putExtra("geo_latitude", 35.7148);
		place.putExtra("geo_longitude", 139.7734);
		// Plays MapActivity's result: the place text to append, plus latitude and longitude.
		shadowOf(compose).receiveResult(map, Activity.RESULT_OK, place);
		CheckBox geotag = (CheckBox) compose.findViewById(R.id.geotag);
		// Receiving a place turns the geotag box on, and the coordinates are sent with the post
		// only through that box.
		assertTrue(geotag.isChecked());
		assertEquals("Here now (Ueno Park)", ((EditText) compose.findViewById(R.id.input_text)).getText().toString());

		send(compose);
		String posted = standIn.call("GET", "statuses/user_timeline.json?count=1", "bob_tp");
		assertTrue(posted.contains("Here now (Ueno Park)"));
		// The stored status holds the coordinates in latitude, longitude order.
		assertTrue(posted.contains("[35.7148,139.7734]"));
	}

	@Test
	public void appendOptionsOfferPastMentionsAndHashtags() throws Exception {
		TweetPatrolActivity main = AppHost.signIn("bob_tp").get();
		TweetActivity first = compose(new Intent(main, TweetActivity.class));
		AppHost.clickAction(first, R.drawable.ic_menu_paste_holo_dark);
		// bob_tp has no past posts with mentions yet, so a toast appears instead of a list.
		assertEquals(first.getString(R.string.non_suggestion), ShadowToast.getTextOfLatestToast());
		((EditText) first.findViewById(R.id.input_text)).setText("Dinner with @dave_tp #ramen");
		// This first status gives the next compose screen one mention and one hashtag to offer.
		send(first);

		TweetActivity compose = compose(new Intent(main, TweetActivity.class));
		AppHost.clickAction(compose, R.drawable.ic_menu_paste_holo_dark);
		ShadowAlertDialog mentions = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertArrayEquals(new CharSequence[] { "@dave_tp" }, mentions.getItems());
		mentions.clickOnItem(0);
		AppHost.clickAction(compose, R.drawable.ic_menu_hasutag);
		ShadowAlertDialog tags = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertArrayEquals(new CharSequence[] { "#ramen" }, tags.getItems());
		tags.clickOnItem(0);
		// The two picks end up with three spaces between them; any change to how inserts are
		// joined breaks this equality.
		assertEquals("@dave_tp " + " " + " #ramen", ((EditText) compose.findViewById(R.id.input_text)).getText().toString());
	}

	@Test
	public void sharedTextOpensCompose() throws Exception {
		AppHost.signIn("bob_tp");
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		share.putExtra(Intent.EXTRA_TEXT, "Worth reading http://example.com/news");
		// Checks that the manifest sends a plain-text ACTION_SEND to TweetActivity. The class is
		// then set on the intent so buildActivity gets that same share intent.
		assertEquals(TweetActivity.class.getName(),
				RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(share, 0).activityInfo.name);
		share.setClass(RuntimeEnvironment.getApplication(), TweetActivity.class);
		TweetActivity compose = compose(share);
		// The shared EXTRA_TEXT becomes the draft unchanged, link included.
		assertEquals("Worth reading http://example.com/news", ((EditText) compose.findViewById(R.id.input_text)).getText().toString());
	}
}
