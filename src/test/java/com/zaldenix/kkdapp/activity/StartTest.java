/*
 * Walks the app's start-up under Robolectric. AppStart.startToHome runs from launcher through
 * splash and welcome to HomeActivity, and its result is checked against the bids in TestServer's
 * State. The other two tests build SplashScreenActivity directly, once with the welcome flag
 * already set and once with a maintenance description placed in State.
 */
package com.zaldenix.kkdapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.zaldenix.kkdapp.AppStart;
import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.TestServer;
import com.zaldenix.kkdapp.server.State;
import com.zaldenix.kkdapp.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

/** The start: launcher → splash → welcome (first run) → home, with the stand-in's data. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void firstRunGoesThroughWelcomeToHomeWithTheServersData() {
		HomeActivity home = AppStart.startToHome(false);
		State state = TestServer.state();
		List<String> text = AppStart.visibleText(home.getWindow().getDecorView());
		String firstBid = null;
		// The expected title is the first non-newbie bid in the iteration order of state.bids.
		for (State.Bid bid : state.bids.values()) {
			if (firstBid == null && bid.isNewbie == 0) {
				firstBid = bid.bidTitle;
			}
		}
		assertTrue(text + " lacks " + firstBid, text.contains(firstBid));
		home.findViewById(R.id.wallet_bt).performClick();
		// A condition that is never true makes waitFor simply wait 500 ms for the account tab.
		TestServer.waitFor(() -> false, 500);
		// logged out: the account tab offers log-in and register
		text = AppStart.visibleText(home.getWindow().getDecorView());
		assertTrue(text.toString(), text.contains("登录") && text.contains("注册"));
		assertTrue(PreferenceUtils.getInstance().getwelcomeBoolean(home));
	}

	@Test
	public void withTheWelcomeFlagSetTheSplashGoesStraightHome() {
		TestServer.get();
		PreferenceUtils.getInstance().welcomeBoolean(RuntimeEnvironment.getApplication(), true);
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		Intent next = null;
		// Takes up to 50 steps of 200 ms of looper time, 10 s in all, until the splash starts a
		// screen.
		for (int i = 0; i < 50 && next == null; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			next = shadowOf(splash).getNextStartedActivity();
		}
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void maintenanceReportedDuringTheSplashOpensTheMaintenanceScreen() {
		State state = TestServer.state();
		state.maintenanceDesc = "系统升级中";
		// The finally block clears maintenanceDesc, so later uses of this State are not in
		// maintenance.
		try {
			SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
			Intent[] next = new Intent[1];
			assertTrue(TestServer.waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null, 5000));
			assertEquals(SystemMaintenanceActivity.class.getName(), next[0].getComponent().getClassName());
			assertEquals("系统升级中", next[0].getStringExtra("desc"));
		} finally {
			state.maintenanceDesc = null;
		}
	}
}
