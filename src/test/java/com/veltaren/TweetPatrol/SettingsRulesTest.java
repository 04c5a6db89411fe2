/*
 * Checks the rules that the settings, export/import and pro-only flows rest on. It reuses
 * SettingsJobsTest's helpers and adds tap for preference rows, and row and rows for comparing
 * tables as text. One test drives the importexport library's export and import tasks directly and
 * compares every table row as sorted text. The other tests drive the screens and check
 * preferences, toasts, started activities and services, and the database. setUp clears the
 * database before each test, and tearDown puts the static proVersion flag back to false;
 * theProVersionChoosesTheImageFolderInChoiceDirectory switches that flag on.
 */
package com.veltaren.TweetPatrol;

import static com.veltaren.TweetPatrol.SettingsJobsTest.choose;
import static com.veltaren.TweetPatrol.SettingsJobsTest.latestAlert;
import static com.veltaren.TweetPatrol.SettingsJobsTest.menu;
import static com.veltaren.TweetPatrol.SettingsJobsTest.ok;
import static com.veltaren.TweetPatrol.SettingsJobsTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import ch.almana.android.db.importexport.ExportListener;
import ch.almana.android.db.importexport.ImportListener;
import ch.almana.android.db.importexport.exporter.ExportConfig;
import ch.almana.android.db.importexport.exporter.ExportDataTask;
import ch.almana.android.db.importexport.importer.ImportConfig;
import ch.almana.android.db.importexport.importer.ImportDataTask;
import ch.almana.android.db.importexport.importer.TableContent;

import com.veltaren.TweetPatrol.Activity.ChoiceDirectory;
import com.veltaren.TweetPatrol.Activity.ImportActivity;
import com.veltaren.TweetPatrol.Activity.TweetPatrolActivity;
import com.veltaren.TweetPatrol.SettingActivity.CollectionSettingActivity;
import com.veltaren.TweetPatrol.SettingActivity.FilterStreamSettingActivity;
import com.veltaren.TweetPatrol.SettingActivity.HomeStreamSettingActivity;
import com.veltaren.TweetPatrol.SettingActivity.NotifySettingActivity;
import com.veltaren.TweetPatrol.SettingActivity.SearchSettingActivity;
import com.veltaren.TweetPatrol.SettingActivity.SettingActivity;
import com.veltaren.TweetPatrol.SettingActivity.UserStreamSettingActivity;
import com.veltaren.TweetPatrol.db.DatabaseHelper;
import com.veltaren.TweetPatrol.db.GroupData;
import com.veltaren.TweetPatrol.db.GroupDataColumns;
import com.veltaren.TweetPatrol.db.UserDataColumns;
import com.veltaren.TweetPatrol.service.TweetPatrolService;
import com.veltaren.TweetPatrol.util.AppPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The rules the settings, export/import and pro-only jobs rest on. */
@RunWith(RobolectricTestRunner.class)
// the same sandbox as StartTest's: AppHost's stand-in is started once per sandbox on one port
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class SettingsRulesTest {
	@Before
	public void setUp() throws Exception {
		AppHost.standIn();
		// An emptied database keeps counts exact, such as the two exported tables and the single
		// group member.
		AppHost.clearDatabase();
	}

	@After
	public void tearDown() {
		// Only one test sets proVersion, and resetting it after every test keeps it out of later
		// free-version checks.
		TweetDataStore.proVersion = false;
	}

	static void idle() {
		// Runs everything posted to the main looper, so a dialog click and its follow-up work are
		// done before the next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static <T extends PreferenceActivity> T screen(Class<T> type) {
		// Builds the screen with no intent and takes it through setup, so the screen reads only
		// the stored preferences.
		return Robolectric.buildActivity(type).setup().get();
	}

	/** Taps the preference as its list row would. */
	static void tap(PreferenceActivity screen, String key) {
		// Looks for the preference among the screen's top-level entries by identity and clicks
		// that row. A preference inside a category is not a top-level entry, so it gets no click.
		// The idle then lets any dialog the click opened appear.
		Preference p = screen.findPreference(key);
		for (int i = 0; i < screen.getPreferenceScreen().getPreferenceCount(); i++) {
			if (screen.getPreferenceScreen().getPreference(i) == p) {
				screen.getPreferenceScreen().onItemClick(null, null, i, 0);
			}
		}
		idle();
	}

	/** A row as the export writes it: every non-null value as text, in column order. */
	static String row(ContentValues cv) {
		// The TreeMap sorts entries by column name, so two rows with the same values give the same
		// string whatever order their keys came in. Values are compared as text, so an integer 3
		// and the string "3" match.
		java.util.TreeMap<String, String> m = new java.util.TreeMap<String, String>();
		for (String key : cv.keySet()) {
			m.put(key, cv.getAsString(key));
		}
		return m.toString();
	}

	/**
	 * Reads every row of the table as a sorted text string. Because a Set holds the rows,
	 * duplicate rows count once, the same as on the import side.
	 */
	static Set<String> rows(SQLiteDatabase db, String table) {
		Set<String> rows = new HashSet<String>();
		Cursor c = db.rawQuery("select * from " + table, null);
		while (c.moveToNext()) {
			ContentValues cv = new ContentValues();
			for (int i = 0; i < c.getColumnCount(); i++) {
				// Null columns are left out, so a row read here matches the same row rebuilt from
				// the import's ContentValues.
				if (!c.isNull(i)) {
					cv.put(c.getColumnName(i), c.getString(i));
				}
			}
			rows.add(row(cv));
		}
		c.close();
		return rows;
	}

	@Test
	public void theExportFileReadBackByTheImportGivesTheSameTables() throws Exception {
		final Context context = RuntimeEnvironment.getApplication();
		TweetPatrolApp app = (TweetPatrolApp) context;
		app.addUserData(user(103, "carol_tp", 3));
		app.addUserData(user(104, "dave_tp", 5));
		// A group header row with an empty screenName gives GroupData at least one row for the
		// non-empty check below.
		GroupData group = new GroupData();
		group.groupId = 1;
		group.groupName = "friends";
		group.screenName = "";
		TweetDataStore.insertGroup(context, group);
		SQLiteDatabase db = DatabaseHelper.getInstance(context).getReadableDatabase();
		// The export folder rule.exp sits under the app's card path. The same folder is handed to
		// the import below.
		File dir = new File(TweetDataStore.getSdCardPath(context) + "rule.exp");

		// A one-element array lets the listener set a flag that the waiting lambda can read. A
		// failed export leaves it false, so the wait never sees success.
		final boolean[] exported = new boolean[1];
		new ExportDataTask(new ExportListener() {
			public Context getContext() {
				return context;
			}

			public void onExportFinished(boolean success) {
				exported[0] = success;
			}
		}).execute(new ExportConfig(db, "TweetPatrol.db", dir, ExportConfig.ExportType.JSON));
		AppHost.waitFor(() -> exported[0]);

		final ArrayList<TableContent> read = new ArrayList<TableContent>();
		// Only UserData and GroupData are read back, each mapped to its content URI. The wait for
		// two tables expects onImportFinished to deliver both at once.
		ImportConfig config = new ImportConfig("TweetPatrol.db", dir);
		config.addTable("UserData", UserDataColumns.CONTENT_URI);
		config.addTable("GroupData", GroupDataColumns.contentUri);
		new ImportDataTask(new ImportListener() {
			public Context getContext() {
				return context;
			}

			public void onImportFinished(boolean success, ArrayList<TableContent> tables) {
				read.addAll(tables);
			}

			public void onImportStatus(boolean inProgress) {
			}
		}).execute(config);
		AppHost.waitFor(() -> read.size() == 2);

		// Each table read back must equal what the database holds now, compared as a set of row
		// strings, and must not be empty, so an export that wrote nothing cannot pass.
		for (TableContent table : read) {
			Set<String> back = new HashSet<String>();
			for (ContentValues cv : table.rows) {
				back.add(row(cv));
			}
			assertEquals(table.tableName, rows(db, table.tableName), back);
			assertFalse(back.isEmpty());
		}
		// Checks that neither task closed the helper's shared database.
		assertTrue(db.isOpen());
	}

	@Test
	public void importRebuildsGroupsAndTheirMembers() throws Exception {
		TweetPatrolActivity main = AppHost.signIn("bob_tp").get();
		((TweetPatrolApp) main.getApplication()).addUserData(user(103, "carol_tp", 3));
		// A group is stored as one header row, with groupName set and screenName empty, plus one
		// row per member, with groupName empty and userId set, all under groupId 1.
		GroupData header = new GroupData();
		header.groupId = 1;
		header.groupName = "friends";
		header.screenName = "";
		TweetDataStore.insertGroup(main, header);
		GroupData member = new GroupData();
		member.groupId = 1;
		member.groupName = "";
		member.userId = 103;
		member.screenName = "carol_tp";
		TweetDataStore.insertGroup(main, member);
		// Exports through the menu, then deletes every group, so anything found afterwards can
		// only have come back through the import.
		SettingsJobsTest.export(main);
		TweetDataStore.deleteAllGroups(main);
		assertEquals(0, TweetDataStore.selectGroups(main).size());

		SettingsJobsTest.importLatest(main);
		ArrayList<GroupData> groups = TweetDataStore.selectGroups(main);
		// Both rows come back with the header first, and selectGroupsById returns only the member
		// row, with userId 103.
		assertEquals(2, groups.size());
		assertEquals("friends", groups.get(0).groupName);
		ArrayList<GroupData> members = TweetDataStore.selectGroupsById(main, 1);
		assertEquals(1, members.size());
		assertEquals(103L, members.get(0).userId);
	}

	@Test
	public void importWithoutAnExportFileSaysSo() throws Exception {
		TweetPatrolActivity main = AppHost.signIn("bob_tp").get();
		// no export folder at all: the import dialog's own message
		menu(main, 3);
		shadowOf(latestAlert()).clickOnItem(0);
		idle();
		ok();
		// With no export folder, the import dialog shows export_file_not_found, and accepting it
		// starts no activity.
		assertEquals(main.getString(R.string.export_file_not_found),
				((TextView) latestAlert().findViewById(android.R.id.message)).getText().toString());
		ok();
		assertEquals(null, shadowOf(main).getNextStartedActivity());

		// an export folder without its file: the import fails with the code's message
		int users = TweetDataStore.selectUserDataList(main).size();
		// An empty folder is passed by name as the fileName extra. It holds no
		// TweetPatrol.db.json, so the import has nothing to read.
		new File(TweetDataStore.getSdCardPath(main) + "tweetpatrol_20240101000000.exp").mkdirs();
		Intent intent = new Intent(main, ImportActivity.class).putExtra("fileName", "tweetpatrol_20240101000000.exp");
		ImportActivity importer = Robolectric.buildActivity(ImportActivity.class, intent).setup().get();
		// The failure shows the failed toast. The user count is unchanged, and unlike after a
		// successful import the screen does not finish.
		AppHost.waitFor(() -> main.getString(R.string.failed).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(users, TweetDataStore.selectUserDataList(main).size());
		assertFalse(importer.isFinishing());

		// no file named at all: the import screen closes at once
		assertTrue(Robolectric.buildActivity(ImportActivity.class).setup().get().isFinishing());
	}

	/**
	 * Counts the suggestion provider's rows by querying its suggestions URI with no selection, and
	 * closes the cursor after reading the count.
	 */
	static int historyCount(Context context) {
		Cursor c = context.getContentResolver().query(Uri.parse("content://com.veltaren.TweetPatrol.search/suggestions"),
				null, null, null, null);
		int n = c.getCount();
		c.close();
		return n;
	}

	@Test
	public void searchHistoryIsDeletedOnlyAfterConfirmingAndImportedFromSavedSearches() throws Exception {
		AppHost.signIn("alice_tp");
		SearchSettingActivity search = screen(SearchSettingActivity.class);
		AppHost.waitFor(() -> historyCount(search) == 2); // the sign-in took alice's saved searches in
		// Cancelling the delete confirmation with the negative button keeps both history rows.
		// Only the second tap, accepted with ok(), deletes them.
		tap(search, "key_delete_history");
		latestAlert().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(2, historyCount(search));
		tap(search, "key_delete_history");
		assertEquals(search.getString(R.string.delete_history_summary),
				((TextView) latestAlert().findViewById(android.R.id.message)).getText().toString());
		ok();
		assertEquals(0, historyCount(search));
		assertEquals(search.getString(R.string.history_deleted), ShadowToast.getTextOfLatestToast());

		// importing the saved searches back from the stand-in
		assertEquals(2, standInSavedSearches());
		// Accepting the import confirmation starts an import that finishes later, so the toast and
		// the row count are polled until both saved searches are back.
		tap(search, "key_import_history");
		ok();
		AppHost.waitFor(() -> search.getString(R.string.import_complete).equals(ShadowToast.getTextOfLatestToast()));
		AppHost.waitFor(() -> historyCount(search) == 2);
	}

	static int standInSavedSearches() throws Exception {
		// Counts alice's saved searches by splitting the raw JSON reply at each quoted query key.
		// n keys give n+1 pieces, so two queries split into three pieces and the method returns 2.
		return AppHost.standIn.call("GET", "saved_searches/list.json", "alice_tp").split("\"query\"").length - 1;
	}

	@Test
	public void notifySettingsShowTheirValuesAndSwitchNotificationsOff() throws Exception {
		// A fresh screen shows interval_1 in the interval title and has DM notifications on.
		NotifySettingActivity notify = screen(NotifySettingActivity.class);
		Preference interval = notify.findPreference("key_new_arrival_check_interval");
		assertEquals(notify.getString(R.string.key_new_arrival_check_interval_title, notify.getString(R.string.interval_1)),
				interval.getTitle());
		assertTrue(AppPreferences.isDmNotifyEnabled(notify));

		choose(notify, "key_new_arrival_led", "3");
		choose(notify, "key_new_arrival_user_notify", "3");
		assertEquals(notify.getString(R.string.new_arrival_led_title, notify.getString(R.string.led_color_3)),
				notify.findPreference("key_new_arrival_led").getTitle());
		assertEquals(notify.getString(R.string.new_arrival_user_notify_title, notify.getString(R.string.user_notify_rating_3)),
				notify.findPreference("key_new_arrival_user_notify").getTitle());
		// The user-notify choice "3" is read back as the count 3.
		assertEquals(3, AppPreferences.getUserNotifyCount(notify));

		// Interval "0" turns the new-arrival check off. The DM-notify and trend-update rows are
		// disabled, and both the new-arrival and DM checks report off.
		choose(notify, "key_new_arrival_check_interval", "0");
		assertEquals(notify.getString(R.string.key_new_arrival_check_interval_title, notify.getString(R.string.interval_0)),
				interval.getTitle());
		assertFalse(notify.findPreference("key_new_arrival_dm_notify").isEnabled());
		assertFalse(notify.findPreference("key_trend_update").isEnabled());
		assertFalse(AppPreferences.isNewArrivalEnabled(notify));
		assertFalse(AppPreferences.isDmNotifyEnabled(notify));
		// Drains every started service and keeps the last one, which must target
		// TweetPatrolService with startKind 11. getIntExtra's default of 0 would show that the
		// extra is missing, and a null service means none was started.
		Intent service = null;
		for (Intent next; (next = shadowOf(notify).getNextStartedService()) != null;) {
			service = next;
		}
		assertEquals(TweetPatrolService.class.getName(), service.getComponent().getClassName());
		assertEquals(11, service.getIntExtra("startKind", 0));

		// the screen opened again starts with the notifications off
		NotifySettingActivity again = screen(NotifySettingActivity.class);
		// The stored interval is still "0", so a newly built screen starts with the vibration row
		// disabled.
		assertFalse(again.findPreference("key_new_arrival_vibration").isEnabled());
	}

	@Test
	public void collectionSettingsFollowTheCollectionSwitchAndTheNewArrivalCheck() throws Exception {
		CollectionSettingActivity collection = screen(CollectionSettingActivity.class);
		// The collection summary ends with image_collection_summary_free when the free version is
		// running.
		assertTrue(collection.findPreference("key_image_collection").getSummary().toString()
				.endsWith(collection.getString(R.string.image_collection_summary_free)));
		// Auto-save value "6" disables own-account auto-save and makes isImageAutoSaveEnabled
		// report false.
		choose(collection, "key_image_auto_save", "6");
		assertFalse(collection.findPreference("key_my_acount_auto_save").isEnabled());
		assertFalse(AppPreferences.isImageAutoSaveEnabled(collection));

		CheckBoxPreference collect = (CheckBoxPreference) collection.findPreference("key_image_collection");
		// Collection starts checked, so one click unchecks it, and turning it off also disables
		// the auto-save list.
		collect.performClick(collection.getPreferenceScreen());
		assertFalse(collect.isChecked());
		assertFalse(collection.findPreference("key_image_auto_save").isEnabled());
		assertFalse(AppPreferences.isImageCollectionEnabled(collection));

		// with the new-arrival check off, the screen says what to turn on and offers nothing
		AppPreferences.saveString(collection, "key_new_arrival_check_interval", "0");
		CollectionSettingActivity off = screen(CollectionSettingActivity.class);
		assertEquals(off.getString(R.string.image_auto_save_comfirm, off.getString(R.string.menu_new_arrival),
				off.getString(R.string.key_new_arrival_check_interval_dialog_title)),
				((TextView) latestAlert().findViewById(android.R.id.message)).getText().toString());
		assertFalse(off.findPreference("key_image_collection").isEnabled());
		assertFalse(off.findPreference("key_my_acount_auto_save").isEnabled());
	}

	@Test
	public void theProVersionChoosesTheImageFolderInChoiceDirectory() throws Exception {
		AppHost.signIn("bob_tp");
		TweetDataStore.proVersion = true;
		CollectionSettingActivity collection = screen(CollectionSettingActivity.class);
		tap(collection, "key_image_save_path");
		// With proVersion on, the save-path row starts ChoiceDirectory for a result, passing the
		// app's card path as fileName to start from.
		Intent intent = shadowOf(collection).getNextStartedActivityForResult().intent;
		assertEquals(ChoiceDirectory.class.getName(), intent.getComponent().getClassName());
		String start = TweetDataStore.getSdCardPath(collection);
		assertEquals(start, intent.getStringExtra("fileName"));

		ChoiceDirectory choice = Robolectric.buildActivity(ChoiceDirectory.class, intent).setup().get();
		ViewGroup buttons = (ViewGroup) choice.findViewById(R.id.action_button_line);
		buttons.getChildAt(1).performClick(); // new folder
		// The new-folder dialog's text field takes the name, and ok() accepts it, which puts
		// photos under the start folder.
		EditText name = (EditText) latestAlert().findViewById(R.id.new_dir);
		name.setText("photos");
		ok();
		ListView list = (ListView) choice.findViewById(R.id.listView);
		int at = -1;
		// Folders are listed as "/name", and the loop keeps the index of the last matching entry.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if ("/photos".equals(list.getAdapter().getItem(i))) {
				at = i;
			}
		}
		list.performItemClick(null, at, 0);
		buttons.getChildAt(3).performClick(); // ok
		assertTrue(choice.isFinishing());
		String saved = AppPreferences.loadString(choice, "key_image_save_path", null);
		// Comparing canonical paths makes the check ignore a trailing slash or other differences
		// in how the two paths are written.
		assertEquals(new File(start, "photos").getCanonicalPath(), new File(saved).getCanonicalPath());

		// receiveResult hands RESULT_OK to the settings screen as the finished ChoiceDirectory
		// would, and the summary then shows the saved path.
		shadowOf(collection).receiveResult(intent, android.app.Activity.RESULT_OK, null);
		assertEquals(collection.getString(R.string.image_file_save_path_summary, saved),
				collection.findPreference("key_image_save_path").getSummary());
		assertTrue(new File(saved).isDirectory());
	}

	@Test
	public void otherSettingsShowTheirValuesAndStreamScreensApplyAtTheNextStart() throws Exception {
		// Saving key_color_theme_now as light before the screen is built makes it take
		// Theme_Light_app.
		AppPreferences.saveString(RuntimeEnvironment.getApplication(), "key_color_theme_now", "light");
		SettingActivity settings = screen(SettingActivity.class);
		assertEquals(R.style.Theme_Light_app, settings.getThemeResId());
		assertEquals(settings.getString(R.string.media_provider_title, settings.getString(R.string.media_provider_1)),
				settings.findPreference("key_media_provider").getTitle());
		// TWITPIC and 1024 retitle their rows with media_provider_7 and image_size_4, and the size
		// is stored as the string "1024".
		choose(settings, "key_media_provider", "TWITPIC");
		choose(settings, "key_post_image_size", "1024");
		assertEquals(settings.getString(R.string.media_provider_title, settings.getString(R.string.media_provider_7)),
				settings.findPreference("key_media_provider").getTitle());
		assertEquals(settings.getString(R.string.post_image_size_title, settings.getString(R.string.image_size_4)),
				settings.findPreference("key_post_image_size").getTitle());
		assertEquals("1024", AppPreferences.loadString(settings, "key_post_image_size", null));

		UserStreamSettingActivity user = screen(UserStreamSettingActivity.class);
		choose(user, "key_user_stream_range", "all");
		assertEquals(user.getString(R.string.user_stream_range_title, user.getString(R.string.user_stream_range_3)),
				user.findPreference("key_user_stream_range").getTitle());
		for (PreferenceActivity stream : new PreferenceActivity[] { user, screen(HomeStreamSettingActivity.class),
				screen(FilterStreamSettingActivity.class) }) {
			// Resetting the toasts keeps one screen's next_start toast from passing another
			// screen's check. The first preference of each stream screen is a checkbox, and
			// clicking it flips its state at once while the toast says the change applies at the
			// next start.
			ShadowToast.reset();
			CheckBoxPreference icon = (CheckBoxPreference) stream.getPreferenceScreen().getPreference(0);
			boolean was = icon.isChecked();
			icon.performClick(stream.getPreferenceScreen());
			assertEquals(!was, icon.isChecked());
			assertEquals(stream.getString(R.string.next_start), ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void aRatingChosenInTheRatingDialogIsStoredAndCancelKeepsIt() throws Exception {
		TweetPatrolActivity main = AppHost.signIn("bob_tp").get();
		((TweetPatrolApp) main.getApplication()).addUserData(user(103, "carol_tp", 3));
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) main.findViewById(R.id.tab_pager);
		com.veltaren.TweetPatrol.Activity.TweetPagerAdapter pages =
				(com.veltaren.TweetPatrol.Activity.TweetPagerAdapter) pager.getAdapter();
		int at = 0;
		// Walks the pager's fragments to the first UserListPage and shows it, so its list gets
		// laid out.
		while (!(pages.getFragment(at) instanceof com.veltaren.TweetPatrol.page.UserListPage)) {
			at++;
		}
		pager.setCurrentItem(at);
		idle();
		final ListView list = (ListView) pages.getFragment(at).getView().findViewById(R.id.listView);
		// Waits until the list holds two rows and both are laid out, so child i matches adapter
		// item i in the loop below.
		AppHost.waitFor(() -> list.getChildCount() == list.getAdapter().getCount() && list.getAdapter().getCount() == 2);
		android.view.View carol = null;
		for (int i = 0; i < list.getChildCount(); i++) {
			if (((com.veltaren.TweetPatrol.Row.UserRow) list.getAdapter().getItem(i)).userId == 103) {
				carol = list.getChildAt(i);
			}
		}
		android.widget.RatingBar stars = (android.widget.RatingBar) carol.findViewById(R.id.ratingbar);
		assertEquals(3f, stars.getRating(), 0f);

		// Tapping the row's switch_line opens the rating dialog. Setting 2 and accepting stores
		// rating 2 and updates the row's stars.
		carol.findViewById(R.id.switch_line).performClick();
		idle();
		((android.widget.RatingBar) latestAlert().findViewById(R.id.ratingbar)).setRating(2);
		ok();
		assertEquals(2, TweetDataStore.selectUserData(main, 103).rating);
		assertEquals(2f, stars.getRating(), 0f);

		carol.findViewById(R.id.switch_line).performClick();
		idle();
		((android.widget.RatingBar) latestAlert().findViewById(R.id.ratingbar)).setRating(5);
		// The negative button discards the dialog's 5, so the stored and shown ratings both stay
		// 2.
		latestAlert().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(2, TweetDataStore.selectUserData(main, 103).rating);
		assertEquals(2f, stars.getRating(), 0f);
	}
}
