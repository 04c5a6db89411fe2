package com.veltaren.TweetPatrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.veltaren.TweetPatrol.Activity.MapActivity;
import com.veltaren.TweetPatrol.Activity.TweetActivity;
import com.veltaren.TweetPatrol.Fragment.ConfirmCheckboxDialogFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.TwitterStandIn;

/**
 * The map job, from compose's geo-tag button to the posted tweet. Its Geocoder shadow gives this class a sandbox of
 * its own, so it stays apart from the other photo tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MapJobTest.Places.class)
public class MapJobTest {
	TwitterStandIn standIn;

	@Before
	public void setUp() throws Exception {
		standIn = AppHost.standIn();
	}

	/**
	 * Robolectric's Geocoder keeps its addresses per instance, and MapActivity's task makes its own; this shadow answers
	 * every Geocoder with the addresses the test gives.
	 */
	@Implements(Geocoder.class)
	public static class Places {
		/**
		 * The list is static so every Geocoder instance sees the same answers. It outlives a test,
		 * so callers clear or replace it first.
		 */
		static final ArrayList<Address> addresses = new ArrayList<Address>();

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			// Copies at most maxResults addresses, so a caller cannot change the shared list. A
			// maxResults of 0 gives an empty list.
			return new ArrayList<Address>(addresses.subList(0, Math.min(maxResults, addresses.size())));
		}

		/** One address; line 1 is what the map shows. */
		static void answer(String adminArea, String line1) {
			Address address = new Address(Locale.JAPAN);
			address.setAdminArea(adminArea);
			address.setAddressLine(0, "Japan");
			address.setAddressLine(1, line1);
			// Replaces any earlier answer, so exactly one address comes back.
			addresses.clear();
			addresses.add(address);
		}
	}

	@Test
	public void mapPicksAPlaceShowsItsAddressAndReturnsItToCompose() throws Exception {
		AppHost.signIn("bob_tp");
		TweetActivity compose = Robolectric.buildActivity(TweetActivity.class).setup().get();
		// the compose screen's geo-tag button (third action button) opens the map
		((ViewGroup) compose.findViewById(R.id.action_button_line)).getChildAt(2).performClick();
		Intent toMap = shadowOf(compose).getNextStartedActivityForResult().intent;
		assertEquals(MapActivity.class.getName(), toMap.getComponent().getClassName());
		// Set before the map is built so the first lookup already gets this address.
		Places.answer("Tokyo", "Marunouchi, Chiyoda, Tokyo");
		MapActivity mapScreen = Robolectric.buildActivity(MapActivity.class, toMap).setup().get();

		// a tap on the map puts the marker there and shows the place's address in its info window
		GoogleMap map = ((SupportMapFragment) mapScreen.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
		// The coordinates carry seven decimals so the rounding to six in the result can be seen.
		map.performMapClick(new LatLng(35.6812361, 139.7671254));
		Marker marker = map.getMarkers().get(0);
		// The address arrives after the tap, and the snippet stays null until then.
		AppHost.waitFor(() -> marker.getSnippet() != null);
		assertEquals("Marunouchi, Chiyoda, Tokyo", marker.getSnippet());
		assertEquals(mapScreen.getString(R.string.tweet_place), marker.getTitle());
		assertEquals(35.6812361, map.getCameraPosition().target.latitude, 1e-9);

		// the info window offers what to quote; with the map link added, OK returns it with the geotag
		assertTrue(map.performInfoWindowClick());
		android.app.AlertDialog choices = ShadowAlertDialog.getLatestAlertDialog();
		// Item 1 is the map link option, and ticking it adds the link to the quote.
		shadowOf(choices).clickOnItem(1);
		choices.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
		AppHost.waitFor(() -> mapScreen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(mapScreen).getResultCode());
		Intent result = shadowOf(mapScreen).getResultIntent();
		// The returned geotag is rounded to six decimals: 35.6812361 becomes 35.681236 and
		// 139.7671254 becomes 139.767125. The 1e-9 delta would fail on the unrounded values.
		assertEquals(35.681236, result.getDoubleExtra("geo_latitude", 0), 1e-9);
		assertEquals(139.767125, result.getDoubleExtra("geo_longitude", 0), 1e-9);

		// compose shows the quote and the geotag, and posts the tweet with its place to the stand-in
		shadowOf(compose).receiveResult(toMap, Activity.RESULT_OK, result);
		// The address line, a space, then the map link with the rounded coordinates.
		String text = "Marunouchi, Chiyoda, Tokyo http://maps.google.com/maps?q=35.681236,139.767125";
		assertEquals(text, ((EditText) compose.findViewById(R.id.input_text)).getText().toString());
		CheckBox geotag = (CheckBox) compose.findViewById(R.id.geotag);
		assertTrue(geotag.isChecked());
		assertEquals(View.VISIBLE, geotag.getVisibility());
		compose.findViewById(R.id.send).performClick();
		// Send asks for confirmation through this dialog before posting.
		AppHost.waitFor(() -> compose.getSupportFragmentManager().findFragmentByTag(ConfirmCheckboxDialogFragment.TAG) != null);
		((android.app.AlertDialog) ((ConfirmCheckboxDialogFragment) compose.getSupportFragmentManager()
				.findFragmentByTag(ConfirmCheckboxDialogFragment.TAG)).getDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
		AppHost.waitFor(() -> standIn.statusTexts("bob_tp").contains(text));
		String posted = standIn.call("GET", "statuses/user_timeline.json?count=1", "bob_tp");
		// The posted status carries the latitude, which shows the geotag went out with the text.
		assertTrue(posted, posted.contains("35.681236"));
	}
}
