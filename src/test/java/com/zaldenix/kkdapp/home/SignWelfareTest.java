/*
 * Drives the daily sign-in screens and the welfare tab through Robolectric, while the test server
 * keeps the account in a State.User that the tests read and write directly. Setup resets that
 * user's sign-in dates, coins, reminder flag and claimed tasks, then logs in, so every test starts
 * from the same two-day streak. Each test clicks views found by their text and polls with
 * TestServer.waitFor until the server's reply has reached the screen. It then asserts both the
 * widgets and the user's fields. Clicks on one screen are spaced with later() so that none of them
 * is dropped.
 */
package com.zaldenix.kkdapp.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldenix.kkdapp.Environment;
import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.TestServer;
import com.zaldenix.kkdapp.activity.HomeActivity;
import com.zaldenix.kkdapp.activity.KKDWebActivity;
import com.zaldenix.kkdapp.activity.QuickInAllActivity;
import com.zaldenix.kkdapp.activity.SelectedBidActivity;
import com.zaldenix.kkdapp.activity.SignActivity;
import com.zaldenix.kkdapp.activity.SignRuleActivity;
import com.zaldenix.kkdapp.server.State;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowViewRootImpl;
import org.robolectric.shadow.api.Shadow;

import java.time.Duration;
import java.time.LocalDate;

import static com.zaldenix.kkdapp.home.HomeMessagesPushTest.find;
import static com.zaldenix.kkdapp.home.HomeMessagesPushTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.zaldenix.kkdapp.TestServer.toast;

/**
 * The daily sign-in (from the quick entries, its page, the reminder switch,
 * repairing a missed day) and the welfare tab, against the server stand-in. Each test starts from
 * the seed user having signed in yesterday and the day before, with 120 coins.
 */
@RunWith(RobolectricTestRunner.class)
public class SignWelfareTest {

    /**
     * The seed user whose record setup resets; the same number logs in with the password in setup.
     */
    private static final String PHONE = "13800000000";

    /**
     * The live server-side record of that user: assertions read its fields right after each
     * action, and changes made here are seen by the server.
     */
    private State.User user;

    @Before
    public void signedInTheLastTwoDaysThenLogIn() {
        // The state is shared by all tests, so every field a test can change is reset here before
        // logging in.
        user = TestServer.state().user(PHONE);
        user.signInDates.clear();
        // Dates are kept as LocalDate.toString strings, the same form the tests later add and look
        // up with contains.
        user.signInDates.add(LocalDate.now().minusDays(1).toString());
        user.signInDates.add(LocalDate.now().minusDays(2).toString());
        user.coins = 120;
        // 1 means the reminder is on; the sign page test expects it to read 0 after switching it
        // off.
        user.signRemind = 1;
        user.claimedTasks.clear();
        // Logs in only after the reset, so the session starts on these values.
        TestServer.login(PHONE, "abc123456");
    }

    @Test
    public void signingFromTheQuickEntriesAddsADayAndCoinsOnceADay() {
        QuickInAllActivity quick = Robolectric.buildActivity(QuickInAllActivity.class).setup().get();
        View root = quick.getWindow().getDecorView();
        // Polls up to 5 s for the 签到 entry to appear before clicking it.
        assertTrue(TestServer.waitFor(() -> find(root, "签到") != null, 5000));

        // click climbs to the ancestor that carries the listener, because the found text view
        // itself may have none.
        click(find(root, "签到"));
        // the third day in a row: 5 coins and the 3-day box's 10
        assertTrue(TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.num_day_signed) != null, 5000));
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("3", dtext(done, R.id.num_day_signed));
        // Today joins yesterday and the day before for a streak of 3: 5 coins for the day plus 10
        // for the 3-day box make 15, so 120 becomes the 135 checked below.
        assertEquals("15", dtext(done, R.id.num_happybi_signed));
        assertTrue(user.signedToday());
        assertEquals(135, user.coins);
        // Advances the main looper 2.1 s so that delayed work has run before the toast is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals("签到成功", toast());
        // Once the user has signed, the entry's label changes to 已签到.
        assertTrue(TestServer.waitFor(() -> find(root, "已签到") != null, 5000));

        // signed: the entry opens the sign-in page
        later();
        click(find(root, "已签到"));
        assertEquals(SignActivity.class.getName(),
                shadowOf(quick).getNextStartedActivity().getComponent().getClassName());

        // a second sign-in the same day (the app's flag lost) is refused: nothing more is added
        com.zaldenix.kkdapp.utils.PreferenceUtils.getInstance().setSignInFlag(quick, 0);
        later();
        click(find(root, "已签到"));
        // The condition is never true, so waitFor simply runs the full second, which gives a late
        // reply time to land before the counts are checked.
        TestServer.waitFor(() -> false, 1000);
        assertEquals(135, user.coins);
        // Still only three dates: yesterday, the day before and today.
        assertEquals(3, user.signInDates.size());
        // The earlier getNextStartedActivity already consumed the SignActivity intent, so null
        // here means this click started nothing.
        assertNull(shadowOf(quick).getNextStartedActivity());
    }

    @Test
    public void signPageShowsTheStreakAndBoxesOpensTheRulesAndSwitchesTheReminderOff() {
        SignActivity sign = Robolectric.buildActivity(SignActivity.class,
                new Intent().putExtra("isRepairSign", false)).setup().get();
        // The total text shows that the server's reply has been bound; the visibility checks below
        // depend on it.
        assertTrue(TestServer.waitFor(() -> text(sign, R.id.total_tv).equals("120个快乐币"), 5000));
        // Two signed days: the marker for the second position is visible and the one for the third
        // is not.
        assertEquals(View.VISIBLE, sign.findViewById(R.id.signed_positon_img2).getVisibility());
        assertEquals(View.INVISIBLE, sign.findViewById(R.id.signed_positon_img3).getVisibility());
        assertEquals("3天", text(sign, R.id.giftday_tv1));
        // The 3-day box is still closed, because the streak is only 2.
        assertEquals(View.VISIBLE, sign.findViewById(R.id.noopen_gift_img1).getVisibility());
        assertEquals(View.VISIBLE, sign.findViewById(R.id.tv_repair_sign).getVisibility());
        assertEquals("已开启提醒", text(sign, R.id.sign_switch));

        // The switch is driven by a touch down and up through dispatchTouchEvent, not by
        // performClick.
        tap(sign.findViewById(R.id.switchbutton));
        assertTrue(TestServer.waitFor(() -> text(sign, R.id.sign_switch).equals("已关闭提醒"), 5000));
        // The server record changes too, not only the label.
        assertEquals(0, user.signRemind);

        sign.findViewById(R.id.regulations).performClick();
        Intent rules = shadowOf(sign).getNextStartedActivity();
        assertEquals(SignRuleActivity.class.getName(), rules.getComponent().getClassName());
        // The started intent is built into a real activity so the rules page itself can be
        // checked.
        SignRuleActivity rule = Robolectric.buildActivity(SignRuleActivity.class, rules).setup().get();
        assertTrue(find(rule.getWindow().getDecorView(), "签到规则").isShown());
        rule.findViewById(R.id.title_img).performClick();
        // The title image acts as back: clicking it finishes the rules screen.
        assertTrue(rule.isFinishing());
    }

    @Test
    public void anOpenedBoxShowsItsGiftOnTheOpenedPictureAndAClosedBoxOnlyItsOwn() {
        // A third earlier day makes the streak yesterday, the day before and three days back,
        // which reaches the 3-day box without signing today.
        user.signInDates.add(LocalDate.now().minusDays(3).toString());
        SignActivity sign = Robolectric.buildActivity(SignActivity.class,
                new Intent().putExtra("isRepairSign", false)).setup().get();
        View opened = sign.findViewById(R.id.open_gift_img1);
        ImageView closed = sign.findViewById(R.id.noopen_gift_img2);
        // Polls until layout has given both images a height, which isShown alone would not prove.
        assertTrue(TestServer.waitForFrames(() -> opened.isShown() && opened.getHeight() > 0
                && closed.getHeight() > 0, 5000));
        assertTrue(opened.getBackground() != null && sign.findViewById(R.id.open_gift_name1).isShown());
        assertEquals("3天礼盒", text(sign, R.id.open_gift_name1));
        assertEquals("10快乐币", text(sign, R.id.open_gift_value1));
        // For box 1, the opened picture replaces the closed one.
        assertFalse(sign.findViewById(R.id.noopen_gift_img1).isShown());

        // Box 2 is not reached: its closed image has a drawable and its name stays hidden.
        assertTrue(closed.isShown() && closed.getDrawable() != null);
        assertFalse(sign.findViewById(R.id.open_gift_name2).isShown());
    }

    @Test
    public void repairingFillsTheLatestMissedDayForCoinsAndNeedsEnoughCoins() {
        // The latest missed day, since yesterday and the day before are signed.
        String missed = LocalDate.now().minusDays(3).toString();
        SignActivity sign = Robolectric.buildActivity(SignActivity.class,
                new Intent().putExtra("isRepairSign", false)).setup().get();
        // the repair offer shows only while the page's window has the focus, as on a device
        ((ShadowViewRootImpl) Shadow.extract(sign.getWindow().getDecorView().getViewRootImpl()))
                .callWindowFocusChanged(true);
        assertTrue(TestServer.waitFor(() -> text(sign, R.id.total_tv).equals("120个快乐币"), 5000));

        // the five missed days of the last seven can be repaired, the latest first
        sign.findViewById(R.id.tv_repair_sign).performClick();
        assertTrue(TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null, 5000));
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("5", dtext(offer, R.id.retroactive_coin));
        LocalDate d = LocalDate.now().minusDays(3);
        // The hint builds the month and day from plain ints without zero padding, for the day
        // three days back.
        assertEquals(d.getMonthValue() + "月" + d.getDayOfMonth() + "日未签到", dtext(offer, R.id.hint_tv1));
        offer.findViewById(R.id.retroactive_bt).performClick();
        // Repairing the day three days back joins it to the two signed days, so the streak is 3.
        assertTrue(TestServer.waitFor(() -> "补签成功\n已连续签到3天".equals(toast()), 5000));
        assertTrue(user.signInDates.contains(missed));
        // This repair cost 10 coins: 120 becomes 110.
        assertEquals(110, user.coins);

        // with fewer coins than a repair costs, it is refused with the stand-in's reason
        user.coins = 5;
        // The repair link was clicked just before, so the clock is moved past the click guard.
        later();
        sign.findViewById(R.id.tv_repair_sign).performClick();
        // A new dialog object, not the earlier offer, shows that the second click was handled.
        assertTrue(TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != offer, 5000));
        ShadowDialog.getLatestDialog().findViewById(R.id.retroactive_bt).performClick();
        assertTrue(TestServer.waitFor(() -> "快乐币不足，补签需要10快乐币".equals(toast()), 5000));
        assertEquals(5, user.coins);
        // After the first repair the latest missed day is four days back, and it stays missing.
        assertFalse(user.signInDates.contains(LocalDate.now().minusDays(4).toString()));
    }

    @Test
    public void welfareTabListsTasksActivitiesAndGoodsOpensThemAndPaysAFinishedTask() {
        // Signing today makes the sign-in task claimable on the welfare tab.
        user.signInDates.add(LocalDate.now().toString());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.find_bt).performClick();
        View tab = home.findViewById(R.id.find_frame);
        // Waits up to 8 s for rows of each kind: the sign-in and invite tasks and two goods.
        assertTrue(TestServer.waitFor(() -> find(tab, "每日签到") != null && find(tab, "邀请有礼") != null
                && find(tab, "10元话费") != null && find(tab, "蓝牙耳机") != null, 8000));

        // a task not yet done opens its screen
        click(find(tab, "去投资"));
        assertEquals(SelectedBidActivity.class.getName(), started(home).getComponent().getClassName());

        // signed in today: the sign-in task's coins can be taken, once
        View signTask = row(find(tab, "每日签到"));
        // task_staus is the row's action label; its text tells whether the task's reward can be
        // taken.
        TextView take = signTask.findViewById(R.id.task_staus);
        assertEquals("领取奖励", take.getText().toString());
        take.performClick();
        assertTrue(TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "您已成功领取5快乐币") != null, 5000));
        // 120 + 5 = 125.
        assertEquals(125, user.coins);
        // Claims are keyed as today's date, then #, then the task id, so the sign-in task has id
        // 1.
        assertTrue(user.claimedTasks.contains(LocalDate.now() + "#1"));

        // every task taken: the reward dialog's button reloads the list, and the tab says so
        for (com.google.gson.JsonElement t : TestServer.state().seed.getAsJsonArray("welfareTasks")) {
            // Marks every seeded task as claimed today with the same key form, directly in the
            // state, so the reload finds nothing left to do.
            user.claimedTasks.add(LocalDate.now() + "#" + t.getAsJsonObject().get("task_id").getAsInt());
        }
        // The reward dialog is still the latest one here, and its button triggers the reload.
        ShadowDialog.getLatestDialog().findViewById(R.id.text_know).performClick();
        assertTrue(TestServer.waitFor(() -> find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                "当前任务已全部完成，更多任务可在“我的任务”更换任务单查看") != null, 5000));
        ShadowDialog.getLatestDialog().dismiss();

        // Each click on the tab is preceded by later() so the single-click guard does not drop it.
        later();
        click(find(tab, "邀请有礼"));
        // The invite entry opens a web page under the server's shUrl.
        assertEquals(TestServer.state().shUrl + "act/invite.html", started(home).getStringExtra("url"));
        later();
        click(find(tab, "10元话费"));
        // Goods rows carry their id in the URL's query.
        assertTrue(started(home).getStringExtra("url").contains("goods_id=G2001"));
        later();
        click(find(tab, "蓝牙耳机"));
        assertTrue(started(home).getStringExtra("url").endsWith("&id=S3001"));
        later();
        home.findViewById(R.id.toshopview).performClick();
        Intent shop = started(home);
        assertEquals(KKDWebActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals(Environment.SHOPURL, shop.getStringExtra("url"));
    }

    // ---- helpers -------------------------------------------------------------------------------

    private static Intent started(Activity a) {
        // Consumes the next started intent and fails if there is none.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertTrue("nothing started", i != null);
        return i;
    }

    /** The list row holding v. */
    private static View row(View v) {
        // v must lie inside a ListView; the loop stops at the view the ListView holds directly,
        // which is the row.
        while (!(v.getParent() instanceof android.widget.ListView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static String dtext(Dialog d, int id) {
        // Assumes the id names a TextView in the dialog's content.
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** Clicks the nearest view at or above v that has a click listener. */
    private static void click(View v) {
        // v must have such an ancestor; otherwise the climb runs out of View parents.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** A finger down and up on the view. */
    private static void tap(View v) {
        // Both events use x = 5 and y = 5 in the view's coordinates and meta state 0; the up event
        // is stamped 50 ms after the down.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    /** Lets the clock pass the 1 s in which OnSingleClickListener drops a second click. */
    private static void later() {
        // 1100 ms leaves a 100 ms margin over the guard's 1 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }
}
