/*
 * Drives the settings, export/import, rating-link and upgrade flows through the app's own screens
 * under Robolectric. It taps menus, dialogs and preferences as a user would, then checks stored
 * preferences, database rows, started intents and toasts. Each test starts from AppHost.standIn()
 * and an emptied database, and signs a user in when it needs the main screen. tearDown puts the
 * static TweetDataStore.proVersion flag back to false. SettingsRulesTest reuses the static helpers
 * menu, choose, ok, latestAlert, export, importLatest and user, so their tap order serves both
 * classes.
 */
package com.veltaren.TweetPatrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.widget.TextView;

import com.veltaren.TweetPatrol.Activity.ImportActivity;
import com.veltaren.TweetPatrol.Activity.TweetPatrolActivity;
import com.veltaren.TweetPatrol.SettingActivity.CollectionSettingActivity;
import com.veltaren.TweetPatrol.SettingActivity.SettingActivity;
import com.veltaren.TweetPatrol.db.PhotoData;
import com.veltaren.TweetPatrol.db.UserData;
import com.veltaren.TweetPatrol.util.AppPreferences;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings jobs: the settings screens, export and import, the rating and upgrade prompts. */
@RunWith(RobolectricTestRunner.class)
// the same sandbox as StartTest's: AppHost's stand-in is started once per sandbox on one port
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class SettingsJobsTest {
	@Before
	public void setUp() throws Exception {
		AppHost.standIn();
		// Clearing before each test makes counts exact, such as the two photos deleted below and
		// the two users exported.
		AppHost.clearDatabase();
	}

	@After
	public void tearDown() {
		// proVersion is a static flag, so it outlives a test; resetting it keeps one test's value
		// out of the next test's free-version checks.
		TweetDataStore.proVersion = false;
	}

	/** Opens the main screen's menu and taps its item; returns the screen the app starts, if any. */
	static Intent menu(TweetPatrolActivity main, int item) throws Exception {
		// The option view opens the menu as a dialog. The wait keeps clickOnItem from reading a
		// null dialog. Idling the main looper runs the item's posted work before
		// getNextStartedActivity is read. getNextStartedActivity returns null when the item starts
		// nothing.
		main.findViewById(R.id.option).performClick();
		AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null);
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return shadowOf(main).getNextStartedActivity();
	}

	/** Chooses a value in a list preference as its dialog does. */
	static void choose(PreferenceActivity screen, String key, String value) {
		// The change listener runs first, and the value is stored only when it returns true, as
		// the platform's list dialog does. Calling setValue alone would skip the listener, which
		// sets the titles and toasts checked by the tests.
		ListPreference p = (ListPreference) screen.findPreference(key);
		if (p.getOnPreferenceChangeListener().onPreferenceChange(p, value)) {
			p.setValue(value);
		}
	}

	/** Taps the latest dialog's positive button. */
	static void ok() {
		// Clicks the positive button of whichever dialog is latest. The idle lets the click's
		// posted work, such as saving, toasts or the next dialog, finish before the caller
		// asserts.
		latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	static AlertDialog latestAlert() {
		// Returns null when no dialog has been shown, and the cast throws when the latest dialog
		// is not an AlertDialog.
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void settingsShowAndChangeWhatTheAppReads() throws Exception {
		TweetPatrolActivity main = AppHost.signIn("bob_tp").get();
		// Item 0 of the main menu starts the settings screen. Building the screen from the
		// returned intent gives it the same extras.
		Intent open = menu(main, 0);
		assertEquals(SettingActivity.class.getName(), open.getComponent().getClassName());
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, open).setup().get();
		ListPreference font = (ListPreference) settings.findPreference("key_font_size");
		assertEquals(settings.getString(R.string.font_size_title, settings.getString(R.string.font_size_small)),
				font.getTitle());
		// The tweet text size of a freshly inflated row, taken before the font change, is the
		// baseline for the larger-size check below.
		float smallText = ((TextView) main.getLayoutInflater().inflate(R.layout.time_line_item, null).findViewById(R.id.tweet)).getTextSize();

		// Each choice goes through its change listener. The font choice retitles its preference
		// with font_size_large and leaves the app_restart toast checked below.
		choose(settings, "key_font_size", "l");
		choose(settings, "key_tl_refresh_position", "top");
		choose(settings, "key_color_theme", "light");
		assertEquals(settings.getString(R.string.font_size_title, settings.getString(R.string.font_size_large)),
				font.getTitle());
		assertEquals(settings.getString(R.string.app_restart), ShadowToast.getTextOfLatestToast());
		assertEquals("l", AppPreferences.loadString(settings, "key_font_size", null));
		// a timeline's tweet row made from now on shows its text larger
		assertTrue(((TextView) main.getLayoutInflater().inflate(R.layout.time_line_item, null).findViewById(R.id.tweet)).getTextSize() > smallText);
		assertTrue(((TweetPatrolApp) settings.getApplication()).isTlRefreshAtTop());
		AppPreferences.syncColorTheme(settings); // what the main screen does at its next start
		assertEquals(AppPreferences.THEME_LIGHT, AppPreferences.getColorTheme(settings));

		// the collection sub-screen: deleting the image data asks first, then removes every photo
		for (int i = 1; i <= 2; i++) {
			// Two photos with tweet ids 501 and 502 and user 103, for the delete below to remove.
			PhotoData photo = new PhotoData();
			photo.tweetId = 500 + i;
			photo.userId = 103;
			photo.screenName = "carol_tp";
			photo.thumbnailUrl = "http://pic.example/" + i;
			TweetDataStore.insertPhotoIfAbsent(settings, photo);
		}
		CollectionSettingActivity collection = Robolectric.buildActivity(CollectionSettingActivity.class).setup().get();
		ListPreference autoSave = (ListPreference) collection.findPreference("key_image_auto_save");
		choose(collection, "key_image_auto_save", "3");
		assertEquals(collection.getString(R.string.image_auto_save_title,
				collection.getString(R.string.image_auto_save_rating_3)), autoSave.getTitle());
		assertEquals(3, AppPreferences.getImageAutoSaveCount(collection));
		// Row 3 of the collection list only opens a confirmation, so both photos are still there
		// until ok() accepts it.
		collection.getPreferenceScreen().onItemClick(null, null, 3, 0);
		assertEquals(2, TweetDataStore.selectPhotos(collection).size());
		ok();
		assertEquals(0, TweetDataStore.selectPhotos(collection).size());
		assertEquals(collection.getString(R.string.image_data_deleted), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void exportedPatrolUsersAreImportedBackAndExistingOnesSkipped() throws Exception {
		TweetPatrolActivity main = AppHost.signIn("bob_tp").get();
		TweetPatrolApp app = (TweetPatrolApp) main.getApplication();
		// Two patrol users with ratings 3 and 4, for the export to carry.
		app.addUserData(user(103, "carol_tp", 3));
		app.addUserData(user(104, "dave_tp", 4));

		File[] exports = export(main);
		assertEquals(1, exports.length);
		// The export writes the database as TweetPatrol.db.json inside its .exp folder, so both
		// screen names must appear in that text.
		String json = new String(Files.readAllBytes(new File(exports[0], "TweetPatrol.db.json").toPath()), "UTF-8");
		assertTrue(json.contains("carol_tp") && json.contains("dave_tp"));

		// carol stays with a new rating, dave is removed
		UserData carol = TweetDataStore.selectUserData(main, 103);
		// Carol's rating changes to 1 after the export. Her rating is still 1 after the import,
		// which shows the import skips a user that already exists, while removed dave comes back
		// with rating 4.
		carol.rating = 1;
		app.updateUserData(carol);
		app.removeUserById(104);

		ImportActivity importer = importLatest(main);
		assertEquals(exports[0].getName(), importer.fileName);

		UserData dave = TweetDataStore.selectUserData(main, 104);
		assertEquals("dave_tp", dave.screenName);
		assertEquals(4, dave.rating);
		assertEquals("Dave Sato", dave.profileName);
		assertEquals(1, TweetDataStore.selectUserData(main, 103).rating);
		assertEquals(main.getString(R.string.import_complete), ShadowToast.getTextOfLatestToast());
	}

	/** Exports as the user does (menu, import/export, export, yes); returns the export folders then present. */
	static File[] export(TweetPatrolActivity main) throws Exception {
		// Menu item 3 opens the import/export chooser, whose item 1 exports, and ok() confirms it.
		// The export finishes later, so the wait polls the latest dialog's message until it starts
		// with export_successful formatted with an empty argument.
		menu(main, 3);
		shadowOf(latestAlert()).clickOnItem(1);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		ok();
		AppHost.waitFor(() -> ((TextView) latestAlert().findViewById(android.R.id.message)) != null
				&& ((TextView) latestAlert().findViewById(android.R.id.message)).getText().toString()
						.startsWith(main.getString(R.string.export_successful, "")));
		// Keeps only names ending in .exp under the app's card path. listFiles returns null when
		// that path is missing.
		return new File(TweetDataStore.getSdCardPath(main)).listFiles((d, n) -> n.endsWith(".exp"));
	}

	/** Imports as the user does (menu, import/export, import, yes, the newest file, ok) and waits for the end. */
	static ImportActivity importLatest(TweetPatrolActivity main) throws Exception {
		menu(main, 3);
		// Chooser item 0 is import. The first ok() confirms it and the second accepts the file
		// dialog, after which the main screen has started ImportActivity.
		shadowOf(latestAlert()).clickOnItem(0);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		ok();
		ok();
		Intent importIntent = shadowOf(main).getNextStartedActivity();
		assertEquals(ImportActivity.class.getName(), importIntent.getComponent().getClassName());
		// ImportActivity is built from the started intent so it gets the file name. The wait ends
		// when the activity finishes itself after importing.
		ImportActivity importer = Robolectric.buildActivity(ImportActivity.class, importIntent).setup().get();
		AppHost.waitFor(importer::isFinishing);
		return importer;
	}

	static UserData user(long id, String screenName, int rating) {
		// The profile name is set equal to the screen name, and every other field keeps its
		// default.
		UserData u = new UserData();
		u.userId = id;
		u.screenName = screenName;
		u.profileName = screenName;
		u.rating = rating;
		return u;
	}

	@Test
	public void storeLinksOpenAsIntentsAndProOnlyOptionsSaySo() throws Exception {
		TweetPatrolActivity main = AppHost.signIn("bob_tp").get();
		// Item 5 starts a VIEW intent on the store's details page for the app's package.
		Intent review = menu(main, 5);
		assertEquals(Intent.ACTION_VIEW, review.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.veltaren.TweetPatrol",
				review.getDataString());

		// the free version's add-account prompt once the second account was used: the upgrade notice, nothing started
		AppPreferences.saveString(main, "multiAcountUsed", "limmit");
		// With multiAcountUsed saved as limmit, item 1 shows pro_upgrade2 in the confirm dialog,
		// and the assertNull below proves that accepting it starts nothing.
		menu(main, 1);
		assertEquals(main.getString(R.string.pro_upgrade2),
				((TextView) latestAlert().findViewById(R.id.comfirm_message)).getText().toString());
		ok();
		assertNull(shadowOf(main).getNextStartedActivity());
		// Item 8 shows pro_version_info formatted with pro_version_url.
		menu(main, 8);
		assertEquals(main.getString(R.string.pro_version_info, main.getString(R.string.pro_version_url)),
				((TextView) latestAlert().findViewById(R.id.comfirm_message)).getText().toString());

		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		android.preference.CheckBoxPreference translator =
				(android.preference.CheckBoxPreference) settings.findPreference("key_auto_translator");
		// In the free version a click on the auto-translator checkbox toasts pro_upgrade6, leaves
		// it unchecked and does not turn proVersion on.
		translator.performClick(settings.getPreferenceScreen());
		assertEquals(settings.getString(R.string.pro_upgrade6), ShadowToast.getTextOfLatestToast());
		assertTrue(!translator.isChecked());
		assertTrue(!TweetDataStore.isProVersion());

		CollectionSettingActivity collection = Robolectric.buildActivity(CollectionSettingActivity.class).setup().get();
		// Row 4 of the collection screen is pro-only: it toasts pro_upgrade7 and starts no
		// activity.
		collection.getPreferenceScreen().onItemClick(null, null, 4, 0);
		assertEquals(collection.getString(R.string.pro_upgrade7), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(collection).getNextStartedActivity());
	}
}
