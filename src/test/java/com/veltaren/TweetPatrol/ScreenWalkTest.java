/*
 * Walks the app the way a new user would, by taps and swipes only, and records each screen it
 * reaches. aNewUserReachesEachScreenByTouch signs in through TwitterOAuthActivity and steps the
 * pager one page at a time. Every control it finds goes to visit, which taps it through
 * ScreenCheck.tap and looks at the activity or dialog it opened. look writes the image and the
 * view dump and adds ScreenCheck's faults to the shared list; visit adds the taps that could not
 * be made. The final assertion compares that list with an empty one, so one failure message lists
 * every fault of the whole walk.
 */
package com.veltaren.TweetPatrol;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.veltaren.TweetPatrol.Activity.TweetPagerAdapter;
import com.veltaren.TweetPatrol.Activity.TweetPatrolActivity;
import com.veltaren.TweetPatrol.Activity.TwitterOAuthActivity;
import com.veltaren.TweetPatrol.page.BasePageFragment;
import com.veltaren.TweetPatrol.page.HomeTimelineFragment;
import com.veltaren.TweetPatrol.page.TrendFragment;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * A new user on a 360 x 740 dp phone follows each way in by touch from the start: the sign-in, every page, each page's
 * action buttons and the controls of its first row, the menu and each of its items, the page settings, and the screen
 * or dialog that each opens. Each screen is written to target/walk-*.png, with each shown view's place and size in
 * walk-*.txt; a control there that is 0 px, off the screen or covered fails the walk.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest {
	/**
	 * Filled by look and visit during the whole walk and checked once at the end. Each entry is
	 * prefixed with the screen's name, as in "page2-0: ...".
	 */
	private final List<String> faults = new ArrayList<String>();

	@Test
	public void aNewUserReachesEachScreenByTouch() throws Exception {
		AppHost.standIn();
		ActivityController<TwitterOAuthActivity> oauth = Robolectric.buildActivity(TwitterOAuthActivity.class).setup();
		TwitterOAuthActivity launcher = oauth.get();
		// TwitterOAuthActivity opens with a dialog that must be confirmed before its own screen
		// can be reached.
		look(shownDialog().getWindow().getDecorView(), "note");
		ScreenCheck.tap(shownDialog().getButton(DialogInterface.BUTTON_POSITIVE));
		look(launcher.getWindow().getDecorView(), "launcher");
		ScreenCheck.tap(launcher.findViewById(R.id.action_start_oauth));
		// The first intent the launcher started is the authorization request. AppHost.authorize
		// turns it into the callback URI for bob_tp, which is delivered to the same activity as a
		// VIEW intent.
		oauth.newIntent(new Intent(Intent.ACTION_VIEW, AppHost.authorize(started(launcher), "bob_tp")));
		// started is called again here and returns the next intent, the one the launcher started
		// after the callback, because each getNextStartedActivity takes its intent off the queue.
		TweetPatrolActivity main = Robolectric.buildActivity(TweetPatrolActivity.class, started(launcher)).setup()
				.windowFocusChanged(true).get();
		ScreenCheck.tap(shownDialog().getButton(DialogInterface.BUTTON_POSITIVE));

		ViewPager pager = (ViewPager) main.findViewById(R.id.tab_pager);
		// Swiping back to page 0 lets the loop below reach each page with exactly one forward
		// swipe.
		while (pager.getCurrentItem() > 0) {
			StartJobsTest.swipe(pager, false);
		}
		for (int page = 0; page < pager.getAdapter().getCount(); page++) {
			if (page > 0) {
				StartJobsTest.swipe(pager, true);
			}
			// Fails the walk if a swipe moved by anything other than one page.
			assertEquals(page, pager.getCurrentItem());
			String name = "page" + page;
			BasePageFragment shown = ((TweetPagerAdapter) pager.getAdapter()).getFragment(page);
			if (shown instanceof HomeTimelineFragment || shown instanceof TrendFragment) { // the user pulls them to load them
				final PullToRefreshListView list = (PullToRefreshListView) shown.getView().findViewById(R.id.listView);
				AppHost.pull(list, true);
				// Waits, drawing frames, until the list has more than two children and its refresh
				// has ended, so that firstRow has a row to find.
				AppHost.waitWithFrames(() -> list.getRefreshableView().getChildCount() > 2 && !list.isRefreshing());
			}
			look(main.getWindow().getDecorView(), name);
			List<View> controls = new ArrayList<View>();
			controls(main.findViewById(R.id.action_button_line), controls);
			controls.addAll(firstRow(shown.getView()));
			for (int i = 0; i < controls.size(); i++) {
				// Controls are named by page and index, so "page3-2" is the third control on the
				// fourth page. The same name is used for the files of the screen it opens.
				visit(main, controls.get(i), name + "-" + i);
			}
		}
		visit(main, main.findViewById(R.id.option), "menu");
		// items starts at 1 so that the first pass runs. That pass reads the menu's real item
		// count, so the loop then covers every item. The menu is reopened on each pass because
		// visit and dismiss close it.
		for (int item = 0, items = 1; item < items; item++) { // each of the menu's items
			ScreenCheck.tap(main.findViewById(R.id.option));
			AlertDialog menu = shownDialog();
			items = menu.getListView().getCount();
			visit(main, menu.getListView().getChildAt(item), "menu" + item);
			menu.dismiss();
		}
		visit(main, main.findViewById(R.id.page_area), "pages");
		assertEquals(new ArrayList<String>(), faults);
	}

	/** Taps the control and looks at the screen or dialog it opens, then goes back. */
	private void visit(Activity from, View control, String name) throws Exception {
		// The latest dialog from before the tap, so that a dialog the tap did not open is not
		// taken for a new one.
		Dialog before = ShadowDialog.getLatestDialog();
		try {
			ScreenCheck.tap(control);
		} catch (AssertionError notReached) {
			faults.add(name + ": " + notReached.getMessage());
			return;
		}
		Intent next = shadowOf(from).getNextStartedActivity();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Only an explicit intent is built and looked at. An intent without a component leaves
		// nothing here to look at.
		if (next != null && next.getComponent() != null) {
			Activity opened = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
					.setup().get();
			// Real sleeps give about one second of wall time, in ten steps, each followed by
			// AppHost.settle.
			for (int i = 0; i < 10; i++) { // what it loads from the stand-in arrives
				Thread.sleep(100);
				AppHost.settle();
			}
			look(opened.getWindow().getDecorView(), name);
			opened.finish();
		} else if (dialog != null && dialog != before && dialog.isShowing()) {
			look(dialog.getWindow().getDecorView(), name);
			dialog.dismiss();
		}
		// Runs on every path except the unreachable-control return, before the next control is
		// tapped.
		AppHost.idle();
	}

	private static AlertDialog shownDialog() throws Exception {
		// Polls until the most recent dialog exists and is showing. The cast assumes it is an
		// AlertDialog.
		AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private static Intent started(Activity from) throws Exception {
		final Intent[] next = new Intent[1];
		// The lambda keeps each intent it takes, because getNextStartedActivity removes the intent
		// from the queue and it could not be read a second time.
		AppHost.waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		return next[0];
	}

	private static void controls(View v, List<View> found) {
		// isShown also requires every ancestor to be visible, which is a stricter test than
		// ScreenCheck's own visibility checks.
		if (v.isShown() && v.hasOnClickListeners() && v.isClickable()) {
			found.add(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				controls(((ViewGroup) v).getChildAt(i), found);
			}
		}
	}

	/** The controls of the first row of a list on the page that has any: the row itself, its picture, its links. */
	private static List<View> firstRow(View page) {
		List<View> found = new ArrayList<View>();
		controls(page, found);
		for (View v : found) {
			// Climbs from each control to the view whose parent is an AbsListView, which is a row.
			// The first control found inside any list decides the row, and that row's controls
			// replace the whole list. A page with no control in a list gives none.
			for (View row = v; row.getParent() instanceof View; row = (View) row.getParent()) {
				if (row.getParent() instanceof android.widget.AbsListView) {
					found.clear();
					controls(row, found);
					return found;
				}
			}
		}
		return new ArrayList<View>();
	}

	/** Writes the screen to target/walk-NAME.png and notes its faults. */
	private void look(View root, String name) throws Exception {
		AppHost.idle();
		// The bitmap takes the root's laid-out size. createBitmap throws on a width or height of
		// 0, so the root must have been laid out.
		Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b)); // two frames, as on a device: a pager ends its scroll on the frame after its last step
		root.draw(new Canvas(b));
		// The path is relative to the working directory of the test run, and a file with the same
		// name is overwritten.
		try (FileOutputStream o = new FileOutputStream("target/walk-" + name + ".png")) {
			b.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
		StringBuilder views = new StringBuilder();
		ScreenCheck.describe(root, "", views);
		try (FileOutputStream o = new FileOutputStream("target/walk-" + name + ".txt")) {
			// UTF-8, so view texts keep characters outside ASCII.
			o.write(views.toString().getBytes("UTF-8"));
		}
		for (String fault : ScreenCheck.faults(root)) {
			faults.add(name + ": " + fault);
		}
	}
}
