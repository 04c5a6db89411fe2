package com.veltaren.TweetPatrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.veltaren.TweetPatrol.Activity.MapActivity;
import com.veltaren.TweetPatrol.Activity.SendDmActivity;
import com.veltaren.TweetPatrol.Activity.TweetPatrolActivity;
import com.veltaren.TweetPatrol.Row.UserRow;
import com.veltaren.TweetPatrol.util.TwitterClients;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The map's rules: the DM's quote without a geotag, coordinates when no address is known, the last place kept. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MapJobTest.Places.class)
public class MapRulesTest {
	@Before
	public void setUp() throws Exception {
		AppHost.standIn();
		// This static list is shared with MapJobTest's shadow and may still hold its address.
		// Clearing it forces the coordinates fallback.
		MapJobTest.Places.addresses.clear(); // the geocoder knows no address
	}

	static GoogleMap map(MapActivity activity) {
		return ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
	}

	@Test
	public void dmMapQuotesCoordinatesWithoutGeotagAndTheNextMapOpensThere() throws Exception {
		TweetPatrolActivity main = AppHost.signIn("bob_tp").get();
		// The DM screen takes the recipient from "userRow" and the sending accounts from
		// "acounts".
		UserRow alice = new UserRow(TwitterClients.getTwitterInstance(main, 102L).showUser("alice_tp"));
		Intent toDm = new Intent(main, SendDmActivity.class).putExtra("userRow", alice).putExtra("acounts", new long[] { 102L });
		SendDmActivity dm = Robolectric.buildActivity(SendDmActivity.class, toDm).setup().get();
		// the DM screen's location button (first action button) opens the map for a DM
		((ViewGroup) dm.findViewById(R.id.action_button_line)).getChildAt(0).performClick();
		Intent toMap = shadowOf(dm).getNextStartedActivityForResult().intent;
		MapActivity mapScreen = Robolectric.buildActivity(MapActivity.class, toMap).setup().get();
		// the location service is off here: the map says so and waits for a tap
		assertEquals(mapScreen.getString(R.string.area_service_off), ShadowToast.getTextOfLatestToast());

		map(mapScreen).performMapClick(new LatLng(34.702485123, 135.495951987));
		Marker marker = map(mapScreen).getMarkers().get(0);
		AppHost.waitFor(() -> marker.getSnippet() != null);
		assertEquals("34.702485123,135.495951987", marker.getSnippet()); // no address: the coordinates
		assertEquals(mapScreen.getString(R.string.dm_place), marker.getTitle());

		// a DM offers no geotag; with the address unticked and the coordinates ticked, they are the quote
		map(mapScreen).performInfoWindowClick();
		AlertDialog choices = ShadowAlertDialog.getLatestAlertDialog();
		// A DM gets three options, and a geotag is not among them.
		assertEquals(3, choices.getListView().getCount());
		AppHost.waitFor(() -> choices.getListView().getChildCount() == 3); // the list is shown with its ticks
		shadowOf(choices).clickOnItem(0);
		shadowOf(choices).clickOnItem(2);
		choices.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppHost.waitFor(() -> mapScreen.isFinishing());
		Intent result = shadowOf(mapScreen).getResultIntent();
		// The quote is rounded to six decimals: 34.702485123 becomes 34.702485, and 135.495951987
		// rounds up to 135.495952.
		assertEquals("34.702485,135.495952", result.getStringExtra("quote_string"));
		// For a DM the geotag extra is absent altogether, not merely zero.
		assertFalse(result.hasExtra("geo_latitude"));
		shadowOf(dm).receiveResult(toMap, Activity.RESULT_OK, result);
		assertEquals("34.702485,135.495952", ((EditText) dm.findViewById(R.id.input_text)).getText().toString());

		// the next map opens at the place picked last
		MapActivity next = Robolectric.buildActivity(MapActivity.class, toMap).setup().get();
		// The kept place keeps full precision, not the rounded quote.
		assertEquals(34.702485123, map(next).getCameraPosition().target.latitude, 1e-9);
		assertEquals(135.495951987, map(next).getCameraPosition().target.longitude, 1e-9);
		// Opening at the last place puts no marker there; a marker appears only after a tap.
		assertTrue(map(next).getMarkers().isEmpty());
	}
}
