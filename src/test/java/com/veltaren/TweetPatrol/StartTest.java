/*
 * Checks the app's first run under Robolectric. The OAuth launcher must show its start button.
 * Signing in as bob_tp must open TweetPatrolActivity with a paged main screen. Signing in again
 * with the same account must be refused. Each test starts from AppHost.standIn() in setUp, and the
 * second test signs in within its own body instead of relying on the first test.
 */
package com.veltaren.TweetPatrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import com.veltaren.TweetPatrol.Activity.TweetPatrolActivity;
import com.veltaren.TweetPatrol.Activity.TwitterOAuthActivity;
import com.veltaren.TweetPatrol.util.TwitterClients;

import static org.robolectric.Shadows.shadowOf;

import com.veltaren.TweetPatrol.Fragment.ConfirmDialogFragment;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The start: the launcher, the sign-in through the stand-in, the main screen; screenshots go to target/. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
	@Before
	public void setUp() throws Exception {
		AppHost.standIn();
	}

	@Test
	public void newUserSignsInAndLandsOnThePages() throws Exception {
		TwitterOAuthActivity launcher = Robolectric.buildActivity(TwitterOAuthActivity.class).setup().get();
		AppHost.screenshot(launcher, "start-1-launcher");
		// A height above zero means the start button was laid out and shown, not merely inflated.
		assertTrue(launcher.findViewById(R.id.action_start_oauth).getHeight() > 0);
		// the window gets the focus as on a device: the page then puts up its action buttons
		TweetPatrolActivity main = AppHost.signIn("bob_tp").windowFocusChanged(true).get();
		AppHost.screenshot(main, "start-2-main");
		assertTrue(main.findViewById(R.id.option).getHeight() > 0);
		// After signing in as bob_tp the client's current user is id 102, the same id the account
		// list is checked against in the next test.
		assertEquals(102L, TwitterClients.getCurrentUserId());
		ViewPager pager = (ViewPager) main.findViewById(R.id.tab_pager);
		assertNotNull(pager.getAdapter());
		// More than one page in the pager's adapter means the main screen set up several columns.
		assertTrue(pager.getAdapter().getCount() > 1);
	}

	@Test
	public void signingInAgainWithTheSameAccountSaysItExists() throws Exception {
		TweetPatrolActivity main = AppHost.signIn("bob_tp").get();
		// Dismisses the confirm dialog the sign-in leaves on the main screen, so the account can
		// then be added from it.
		AppHost.clickPositive(main, ConfirmDialogFragment.TAG);
		TwitterOAuthActivity oauth = AppHost.addAccount(main, "bob_tp");
		// The OAuth activity starts its next activity before the toast and the finish are checked;
		// getNextStartedActivity also takes that intent off Robolectric's queue.
		AppHost.waitFor(() -> shadowOf(oauth).getNextStartedActivity() != null);
		assertEquals(oauth.getString(R.string.exists_authentication), ShadowToast.getTextOfLatestToast());
		assertTrue(oauth.isFinishing());
		// Still a single id: the repeated sign-in added no second entry for the same account.
		assertEquals(Arrays.asList(102L), TwitterClients.getAllUserIds());
	}
}
