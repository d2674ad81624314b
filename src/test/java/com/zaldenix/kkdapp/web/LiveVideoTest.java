/*
 * Plays a replay and a live video through LiveHomeActivity and LivePlayerActivity against the test
 * server's video state, with Robolectric's main looper advanced by idle so playback time moves by
 * known amounts. The replay test registers the stream's length with ShadowMediaPlayer, reports
 * Wi-Fi and raises the surface by hand, then follows the progress bar through play, seek, pause
 * and resume. The like test checks the login gate and the server's list of likers; the share test
 * carries the Weibo page's answer back into the player. child and contains find a cell by its
 * exact text.
 */
package com.zaldenix.kkdapp.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.TestServer;
import com.zaldenix.kkdapp.activity.LiveHomeActivity;
import com.zaldenix.kkdapp.activity.LivePlayerActivity;
import com.zaldenix.kkdapp.activity.LoginActivity;
import com.zaldenix.kkdapp.activity.WeiboShareActivity;
import com.zaldenix.kkdapp.db.app.model.User;
import com.zaldenix.kkdapp.server.State;
import com.zaldenix.kkdapp.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/** Live room: the live home (video/getLiveInfo) and the player (video/getLiveDetail, doLike, doShare). */
@RunWith(RobolectricTestRunner.class)
public class LiveVideoTest {

	@Test
	public void replayFromTheLiveHomePlaysPausesSeeksAndShowsItsProgress() {
		State.Video replay = TestServer.state().videos.get("L1011");
		// The bar's max and the 45:00 total asserted below both come from this, so the replay
		// spans 2,700,000 ms; MediaInfo takes it as the duration, with 300 ms to prepare.
		int length = (int) (replay.endTime - replay.beginTime);
		// the player (Robolectric's) knows the stand-in's stream of that replay
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(TestServer.get().baseUrl() + "media/L1011.m3u8"),
				new ShadowMediaPlayer.MediaInfo(length, 300));
		// The player sees a connected Wi-Fi network as the active one.
		onWifi();
		// the first-view tip was seen before
		PreferenceUtils.getInstance().setLiveEnterTime(RuntimeEnvironment.getApplication(), 2);
		// playCount is read before opening the player so the wait below can see the server count
		// exactly one view.
		int views = replay.playCount;

		LiveHomeActivity home = Robolectric.buildActivity(LiveHomeActivity.class).setup().get();
		// Cells appear only once the server's answer is bound, so the test polls for any child
		// before searching by name.
		TestServer.waitFor(() -> ((ViewGroup) home.findViewById(R.id.mGridView)).getChildCount() > 0, 5000);
		View cell = child((ViewGroup) home.findViewById(R.id.mGridView), replay.videoName);
		cell.findViewById(R.id.toDetail).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		// The click only queues an Intent; building the player from it gives the player the same
		// extras.
		LivePlayerActivity player = Robolectric.buildActivity(LivePlayerActivity.class, next).setup().get();
		TestServer.waitFor(() -> replay.playCount == views + 1, 5000);
		// Moves the clock 1.6 s, well past the 300 ms preparation.
		idle(1600);
		// the surface the player was given comes up
		SurfaceView surface = player.findViewById(R.id.surfaceView1);
		// Robolectric's fake surface holder does not call back by itself, so each registered
		// callback gets surfaceCreated here.
		for (SurfaceHolder.Callback cb : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
			cb.surfaceCreated(surface.getHolder());
		}
		// After 2.4 s more, progress must be at least 1000 ms and the label must read 00:01 or
		// 00:02 of 45:00.
		idle(2400);
		SeekBar bar = player.findViewById(R.id.progress);
		TextView time = player.findViewById(R.id.total_duration);
		assertEquals(length, bar.getMax());
		assertTrue(bar.isEnabled());
		assertTrue("progress " + bar.getProgress(), bar.getProgress() >= 1000);
		assertTrue(time.getText().toString(), time.getText().toString().matches("00:0[12]/45:00"));

		// seek to 10:00 as a drag of the bar does
		SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
		// Start and stop touch calls bracket setProgress as a real drag does, so the listener can
		// seek on release; 600000 ms is 10:00.
		drag.onStartTrackingTouch(bar);
		bar.setProgress(600000);
		drag.onStopTrackingTouch(bar);
		idle(2000);
		// Two more seconds from 10:00 give at least 601000 ms, shown as 10:0x.
		assertTrue("progress " + bar.getProgress(), bar.getProgress() >= 601000);
		assertTrue(time.getText().toString(), time.getText().toString().startsWith("10:0"));

		player.findViewById(R.id.pause_button).performClick();
		int paused = bar.getProgress();
		idle(2000);
		// While paused the bar must not move for two seconds and the play button shows; pressing
		// it hides the button and the bar advances again.
		assertEquals(paused, bar.getProgress());
		assertEquals(View.VISIBLE, player.findViewById(R.id.play_button).getVisibility());
		player.findViewById(R.id.play_button).performClick();
		idle(2000);
		assertTrue(bar.getProgress() > paused);
		assertEquals(View.GONE, player.findViewById(R.id.play_button).getVisibility());
	}

	@Test
	public void likingNeedsALoginAndCountsOnTheServer() {
		// logged out, as the settings' exit leaves the app
		PreferenceUtils.getInstance().clearSharedPreferences(RuntimeEnvironment.getApplication());
		// With the login flag reset and the stored user deleted, the player sees no one logged in.
		User.delCurUser();
		State.Video live = TestServer.state().videos.get("L1012");
		int likes = live.likeCount();
		LiveHomeActivity home = Robolectric.buildActivity(LiveHomeActivity.class).setup().get();
		TestServer.waitFor(() -> ((ViewGroup) home.findViewById(R.id.mListView)).getChildCount() > 0, 5000);
		child((ViewGroup) home.findViewById(R.id.mListView), live.videoName).findViewById(R.id.toDetail).performClick();
		Intent toPlayer = shadowOf(home).getNextStartedActivity();

		LivePlayerActivity player = Robolectric.buildActivity(LivePlayerActivity.class, toPlayer).setup().get();
		// A condition that is never true turns waitFor into a 500 ms pause for the detail request.
		TestServer.waitFor(() -> false, 500);
		player.findViewById(R.id.like_line).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
		// The logged-out click opens LoginActivity and leaves the server's like count unchanged.
		assertEquals(likes, live.likeCount());

		TestServer.login("13800000000", "abc123456");
		// A new player from the same Intent picks up the fresh login.
		player = Robolectric.buildActivity(LivePlayerActivity.class, toPlayer).setup().get();
		TestServer.waitFor(() -> false, 500);
		TextView like = player.findViewById(R.id.like_tv);
		assertEquals("点赞", like.getText().toString());
		player.findViewById(R.id.like_line).performClick();
		// The server's list of likers is checked first, then the label and the count, which must
		// read likes + 1.
		assertTrue(TestServer.waitFor(() -> live.likers.contains("100001"), 5000));
		assertEquals("已赞", like.getText().toString());
		assertEquals((likes + 1) + "人赞过", ((TextView) player.findViewById(R.id.like_count_tv)).getText().toString());
		// seen again, the detail says it is liked
		LivePlayerActivity again = Robolectric.buildActivity(LivePlayerActivity.class, toPlayer).setup().get();
		TextView likeAgain = again.findViewById(R.id.like_tv);
		assertTrue(TestServer.waitFor(() -> "已赞".equals(likeAgain.getText().toString()), 5000));
		assertFalse(again.findViewById(R.id.like_finger2).isEnabled());
	}

	@Test
	public void aVideoSharedToWeiboIsCountedOnTheServer() {
		State.Video live = TestServer.state().videos.get("L1012");
		// shareCount is taken before sharing so the server's increment of one can be checked.
		long shares = live.shareCount;
		LiveHomeActivity home = Robolectric.buildActivity(LiveHomeActivity.class).setup().get();
		TestServer.waitFor(() -> ((ViewGroup) home.findViewById(R.id.mListView)).getChildCount() > 0, 5000);
		child((ViewGroup) home.findViewById(R.id.mListView), live.videoName).findViewById(R.id.toDetail).performClick();
		ActivityController<LivePlayerActivity> player =
				Robolectric.buildActivity(LivePlayerActivity.class, shadowOf(home).getNextStartedActivity()).setup();
		TestServer.waitFor(() -> false, 500);

		player.get().findViewById(R.id.share_bt).performClick();
		idle(100);
		ShareTest.offered(ShadowDialog.getLatestDialog(), "微博").performClick();
		Intent toWeibo = shadowOf(player.get()).getNextStartedActivity();
		assertEquals(WeiboShareActivity.class.getName(), toWeibo.getComponent().getClassName());
		// The player is paused before the Weibo page is built, as Android pauses one activity when
		// another starts over it.
		player.pause();
		ActivityController<WeiboShareActivity> weibo = Robolectric.buildActivity(WeiboShareActivity.class, toWeibo).setup();
		// Weibo answers that the message was posted; the player comes back before the Weibo page goes
		BaseResponse posted = new BaseResponse();
		posted.errCode = 0;
		weibo.get().onResponse(posted);
		weibo.pause();
		player.resume();
		weibo.stop().destroy();
		assertTrue(TestServer.waitFor(() -> live.shareCount == shares + 1, 5000));
	}

	/** The grid or list cell that shows the text. */
	static View child(ViewGroup list, String text) {
		// Searches only the direct children, each in depth, and returns the first match; the
		// AssertionError fails the test naming the missing text.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (contains(list.getChildAt(i), text)) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError(text + " not shown");
	}

	private static boolean contains(View v, String text) {
		// Matches the whole text, not a substring, then descends into every child of a group.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return true;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (contains(((ViewGroup) v).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Replaces the active network with a connected Wi-Fi NetworkInfo for the rest of the test.
	 */
	private static void onWifi() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	private static void idle(long ms) {
		// idleFor moves the looper clock by exactly ms and runs every task due in that span, which
		// is what makes the playback times above predictable.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}
}
