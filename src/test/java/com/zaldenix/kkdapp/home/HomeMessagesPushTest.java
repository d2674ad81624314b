/*
 * Runs the home tab, the message screens, push handling, bid reminders, the notice ticker and
 * CallMeReceiver through Robolectric activities. Before each test the seed user logs in, and the
 * test keeps the server State and that user's record, resetting flags on it beforehand and reading
 * it afterwards to see what the screens reported back. Loads finish asynchronously, so checks go
 * through TestServer.waitFor with a time limit, while timed UI steps are driven by advancing the
 * main looper. Views are located by their shown text with find, text and listRow.
 */
package com.zaldenix.kkdapp.home;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;
import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.TestServer;
import com.zaldenix.kkdapp.activity.AccountEverydayActivity;
import com.zaldenix.kkdapp.activity.HomeActivity;
import com.zaldenix.kkdapp.activity.InformationActivity;
import com.zaldenix.kkdapp.activity.KKDWebActivity;
import com.zaldenix.kkdapp.activity.NoticeDetailActivity;
import com.zaldenix.kkdapp.activity.QuickInAllActivity;
import com.zaldenix.kkdapp.activity.RegularParticularsActivity;
import com.zaldenix.kkdapp.activity.SelectedBidActivity;
import com.zaldenix.kkdapp.db.app.model.Notice;
import com.zaldenix.kkdapp.receiver.CallMeReceiver;
import com.zaldenix.kkdapp.server.State;
import com.zaldenix.kkdapp.utils.PreferenceUtils;
import com.zaldenix.kkdapp.view.UpDownTextView;
import com.zaldenix.kkdapp.view.VerticalFlipTextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home tab, the messages screens and push messages, each through the
 * app's own screens against the server stand-in (seed user 13800000000).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeMessagesPushTest {

    private static final String PHONE = "13800000000";

    private State state;
    private State.User user;

    @Before
    public void logIn() {
        state = TestServer.state();
        TestServer.login(PHONE, "abc123456");
        // user is the server-side record for PHONE; tests change its flags directly and assert on
        // them after the screens have acted.
        user = state.user(PHONE);
    }

    @Test
    public void homeTabShowsTheStandInsDataOpensABidAndAnnouncesNewCoupons() {
        // Every coupon is marked unannounced so that all usable ones must be announced again;
        // usable, taken before the screen starts, is the count the pop-up must name.
        for (State.Coupon c : user.coupons) {
            c.announced = false;
        }
        int usable = user.usableCoupons().size();
        // as SplashScreenActivity leaves it for the home screen
        PreferenceUtils.getInstance().setIsFromSplash(RuntimeEnvironment.getApplication(), true);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View root = home.getWindow().getDecorView();
        // the notice ticker runs through the system messages
        List<String> titles = new ArrayList<String>();
        state.messages().forEach(m -> titles.add(m.get("title").getAsString()));
        // The assertion fails unless the bid title, the newest news title and a ticker title from
        // the system messages are all present within 8000 ms.
        assertTrue(TestServer.waitFor(() -> find(root, "短期宝30天") != null
                && find(root, newestNews()) != null
                && text(home.findViewById(R.id.information_title)).stream().anyMatch(titles::contains), 8000));

        List<String> shown = text(root);
        assertEquals(String.valueOf(state.unreadMessages(user)), text(home, R.id.information_dot));
        // The sign-in label depends on whether the user has signed today; the collected texts
        // serve as the failure message.
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList(
                user.signedToday() ? "已签到" : "签到", "任务中心", "更多")));

        // the coupons not yet announced pop up, 2 s after the screen resumed, and are announced
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertTrue(TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                        "您有" + usable + "张优惠券已到账") != null, 5000));
        // Announcing is checked on the server side: every unused coupon whose end time is still
        // ahead must end up flagged announced.
        assertTrue(TestServer.waitFor(() -> user.coupons.stream()
                .filter(c -> !c.used && c.endTime > System.currentTimeMillis()).allMatch(c -> c.announced), 5000));
        ShadowDialog.getLatestDialog().dismiss();

        // each tap on the ticker opens the notice it shows (the one before currentIndex), which
        // then leaves the ticker; the ticker starts again from its first notice
        UpDownTextView ticker = home.findViewById(R.id.information_title);
        // inTicker mirrors the ticker's notices; each pass removes the one at currentIndex - 1, so
        // with currentIndex 2 the notice at index 1 is expected to open and drop out of both.
        List<JsonObject> inTicker = state.messages();
        for (int tap = 0; tap < 3; tap++) {
            // later runs before each tap, because a click within 1 s of the previous one is
            // dropped.
            later();
            JsonObject notice = inTicker.remove(ticker.currentIndex - 1);
            ticker.performClick();
            assertEquals(notice.get("id").getAsString(), started(home).getStringExtra("id"));
        }

        later();
        // click climbs from the title text to the view holding the listener; the bid screen
        // receives the bid's id as the bidId extra.
        click(find(root, "短期宝30天"));
        Intent bid = shadowOf(home).getNextStartedActivity();
        assertEquals(RegularParticularsActivity.class.getName(), bid.getComponent().getClassName());
        assertEquals("B2024DT030", bid.getStringExtra("bidId"));
        later();
        click(find(root, "更多"));
        assertEquals(QuickInAllActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void messagesAreListedOpenedAndStayRead() {
        // Read flags are cleared on the server so the screen has to mark the messages read itself.
        for (State.PersonMsg m : user.personMessages) {
            m.read = false;
        }
        user.readMessages.clear();
        // mCurrIndex is static and keeps whatever tab an earlier screen left; 0 opens the first
        // tab, which here lists the personal messages.
        InformationActivity.mCurrIndex = 0;
        // opened as a user does, by the home tab's message icon
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestServer.tap(home.findViewById(R.id.symbol));
        Intent messages = started(home);
        assertEquals(InformationActivity.class.getName(), messages.getComponent().getClassName());
        InformationActivity info = Robolectric.buildActivity(InformationActivity.class, messages).setup().get();
        View root = info.getWindow().getDecorView();
        // the personal tab lists the user's messages; having them shown marks them all read
        assertTrue(TestServer.waitFor(() -> listRow(root, "优惠券到账") != null, 5000));
        // Merely listing the personal tab must flip every personal message to read on the server.
        assertTrue(TestServer.waitFor(() -> user.personMessages.stream().allMatch(m -> m.read), 5000));

        listRow(root, "优惠券到账").findViewById(R.id.item).performClick();
        Intent open = shadowOf(info).getNextStartedActivity();
        assertEquals(NoticeDetailActivity.class.getName(), open.getComponent().getClassName());
        NoticeDetailActivity detail = Robolectric.buildActivity(NoticeDetailActivity.class, open).setup().get();
        assertTrue(TestServer.waitFor(() -> text(detail, R.id.content).equals(
                "您获得投资红包10元、加息券1.5%，请在有效期内使用。"), 5000));

        // the system tab, one message opened
        info.findViewById(R.id.system_rl).performClick();
        assertTrue(TestServer.waitFor(() -> listRow(root, "新标上线") != null, 5000));
        listRow(root, "新标上线").findViewById(R.id.item).performClick();
        Intent notice = shadowOf(info).getNextStartedActivity();
        assertEquals("M3003", notice.getStringExtra("id"));
        NoticeDetailActivity noticeDetail = Robolectric.buildActivity(NoticeDetailActivity.class, notice).setup().get();
        assertTrue(TestServer.waitFor(() -> text(noticeDetail, R.id.title).equals("新标上线"), 5000));
        // Opening a system notice records its id in readMessages on the server, whereas personal
        // messages carry their own read flag.
        assertTrue(user.readMessages.contains("M3003"));

        // reloaded, the personal messages and the opened notice show as read, the others not
        InformationActivity.mCurrIndex = 0;
        InformationActivity again = Robolectric.buildActivity(InformationActivity.class).setup().get();
        View root2 = again.getWindow().getDecorView();
        assertTrue(TestServer.waitFor(() -> listRow(root2, "优惠券到账") != null
                && listRow(root2, "新标上线") != null, 5000));
        // Personal messages count as read because listing them marked them; among system notices
        // only the opened one, M3003, is read, so "平台运营报告" stays unread.
        assertEquals("已读", readState(listRow(root2, "优惠券到账")));
        assertEquals("已读", readState(listRow(root2, "提现成功")));
        assertEquals("已读", readState(listRow(root2, "新标上线")));
        assertEquals("未读", readState(listRow(root2, "平台运营报告")));
    }

    @Test
    public void pushMessagesOpenWhatTheirFieldsSay() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The condition never holds, so this call only lets 300 ms pass before the first push.
        TestServer.waitFor(() -> false, 300);
        PushAgent agent = PushAgent.getInstance(home);

        // deliver must return true here; "account" restarts the home screen with its fragment
        // index set to 3.
        assertTrue(agent.deliver(home, push("go_activity", "account", null, null)));
        assertEquals(HomeActivity.class.getName(), started(home).getComponent().getClassName());
        assertEquals(3, home.curFragment);

        agent.deliver(home, push("go_activity", "yuebaoSell", null, null));
        assertEquals(AccountEverydayActivity.class.getName(), started(home).getComponent().getClassName());

        agent.deliver(home, push("go_activity", "homepage", null, null));
        // started consumes this intent, so each later call sees only the screen of the next push.
        started(home);
        assertEquals(0, home.curFragment);

        agent.deliver(home, push("go_url", null, "http://127.0.0.1/act/summer.html", null));
        Intent web = started(home);
        assertEquals(KKDWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1/act/summer.html", web.getStringExtra("url"));

        // anything else shows the message; one naming a message_id shows the server's message
        agent.deliver(home, push("go_app", null, null, "P5002"));
        Intent notice = started(home);
        assertEquals(NoticeDetailActivity.class.getName(), notice.getComponent().getClassName());
        // Flags are reset after delivery and before the detail screen opens, so the read flag
        // checked below is set by that screen loading P5002.
        user.personMessages.forEach(m -> m.read = false);
        NoticeDetailActivity detail = Robolectric.buildActivity(NoticeDetailActivity.class, notice).setup().get();
        assertTrue(TestServer.waitFor(() -> text(detail, R.id.title).equals("提现成功"), 5000));
        assertTrue(user.personMessages.stream().filter(m -> m.id.equals("P5002")).allMatch(m -> m.read));
    }

    @Test
    public void aBidOpeningInAMonthCountsDownAndATapBooksALocalReminder() {
        // a bid opening in 30 days and 9.5 s: the row shows the minutes left, not a wrapped int
        State.Bid soon = new com.google.gson.Gson().fromJson(new com.google.gson.Gson().toJson(
                state.bids.get("B2024DQ006")), State.Bid.class);
        // The Gson round trip copies an existing bid into a new object, so changing the copy
        // leaves the seed bid untouched.
        soon.bidId = "B2024YY001";
        soon.bidTitle = "稳盈宝预约标";
        // 30 days in ms is 2,592,000,000, above Integer.MAX_VALUE (2,147,483,647); the row must
        // still read 43200 minutes (30 × 24 × 60) and a seconds part of 05 to 09, depending on how
        // much of the 9.5 s has passed before it binds.
        soon.bidPublishStartTime = System.currentTimeMillis() + 30 * State.DAY + 9500;
        state.bids.put(soon.bidId, soon);
        org.robolectric.android.controller.ActivityController<SelectedBidActivity> controller =
                Robolectric.buildActivity(SelectedBidActivity.class).setup();
        // The added bid is removed and the activity torn down even if an assertion fails, so later
        // tests do not see the extra bid.
        try {
            SelectedBidActivity list = controller.get();
            View root = list.getWindow().getDecorView();
            assertTrue(TestServer.waitFor(() -> listRow(root, "稳盈宝预约标") != null, 5000));
            assertTrue(((TextView) listRow(root, "稳盈宝预约标").findViewById(R.id.bid_tv1)).getText()
                    .toString().matches("43200:0[5-9]"));
            // A tap on the bid button must add one local notification and show a toast instead of
            // opening a screen.
            int before = PushAgent.getInstance(list).getLocalNotifications().size();
            listRow(root, "稳盈宝预约标").findViewById(R.id.bid).performClick();
            assertEquals(before + 1, PushAgent.getInstance(list).getLocalNotifications().size());
            assertEquals("将在开标前3分钟通过推送消息通知您", ShadowToast.getTextOfLatestToast());
            assertEquals(null, shadowOf(list).getNextStartedActivity());
        } finally {
            state.bids.remove(soon.bidId);
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void theNoticeTickerOpensTheNoticeItShows() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        VerticalFlipTextView ticker = new VerticalFlipTextView(screen);
        ArrayList<Notice> notices = new ArrayList<Notice>();
        for (String id : new String[] {"N1", "N2", "N3"}) {
            Notice n = new Notice();
            n.id = id;
            n.title = "公告" + id;
            notices.add(n);
        }
        ticker.setNotices(notices);
        // toRight advances from N1 to N2, the notice the tap must then open.
        ticker.toRight();
        ViewFlipper flipper = ticker.findViewById(R.id.index_notice_flipper);
        assertEquals("公告N2", ((TextView) flipper.getCurrentView()).getText().toString());
        ticker.onSingleTapUp(null);
        assertEquals("N2", shadowOf(screen).getNextStartedActivity().getStringExtra("id"));
        ticker.recycle();
    }

    @Test
    public void callMeReceiverPostsItsNotification() {
        Context app = RuntimeEnvironment.getApplication();
        // The explicit intent names CallMeReceiver, and idling the main looper runs it before the
        // notification manager is read.
        app.sendBroadcast(new Intent(app, CallMeReceiver.class)
                .putExtra("title", "稳盈宝3个月马上开标啦").putExtra("text", "赶紧登录来抢吧"));
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> all = shadowOf(nm).getAllNotifications();
        // Exactly one notification is posted, with the title and text taken from the broadcast's
        // extras.
        assertEquals(1, all.size());
        assertEquals("稳盈宝3个月马上开标啦", shadowOf(all.get(0)).getContentTitle().toString());
        assertEquals("赶紧登录来抢吧", shadowOf(all.get(0)).getContentText().toString());
    }

    // ---- helpers -------------------------------------------------------------------------------

    private UMessage push(String afterOpen, String activity, String url, String messageId) {
        // Title and text are fixed; extra is set only when a message id is given, as a one-entry
        // immutable map under "message_id".
        UMessage m = new UMessage();
        m.after_open = afterOpen;
        m.activity = activity;
        m.url = url;
        m.title = "提醒";
        m.text = "您有一条新消息";
        if (messageId != null) {
            m.extra = Collections.singletonMap("message_id", messageId);
        }
        return m;
    }

    private String newestNews() {
        JsonObject best = null;
        for (JsonElement e : state.seed.getAsJsonArray("financeNews")) {
            JsonObject n = e.getAsJsonObject();
            // The groups array is matched on its JSON text, so a string element "6" counts while a
            // number 6 or a string "16" does not; among matches the smallest daysAgo wins and ties
            // keep the first seen.
            if (n.getAsJsonArray("groups").toString().contains("\"6\"")
                    && (best == null || n.get("daysAgo").getAsInt() < best.get("daysAgo").getAsInt())) {
                best = n;
            }
        }
        return best.get("title").getAsString();
    }

    /** "已读" or "未读" as the row's read marker shows it (the adapters show readpoint for unread). */
    private static String readState(View row) {
        // The drawable's source resource id decides the answer; any drawable other than the two
        // read markers gives "?".
        int res = shadowOf(((ImageView) row.findViewById(R.id.readstade)).getDrawable()).getCreatedFromResId();
        return res == R.drawable.readpoint ? "未读" : res == R.drawable.unreadpoint ? "已读" : "?";
    }

    /** The row a list under root makes for the item with this title, freshly bound, or null. */
    static View listRow(View root, String title) {
        // Each adapter position is bound anew with a null convertView, so rows outside the visible
        // area are searched too; a ListView's own child views are not walked.
        if (root instanceof ListView) {
            ListView list = (ListView) root;
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                View row = list.getAdapter().getView(i, null, list);
                if (row != null && find(row, title) != null) {
                    return row;
                }
            }
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View row = listRow(((ViewGroup) root).getChildAt(i), title);
                if (row != null) {
                    return row;
                }
            }
        }
        return null;
    }

    private static Intent started(Activity a) {
        // getNextStartedActivity removes the intent from the queue, so each started intent can be
        // read only once.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertTrue("nothing started", i != null);
        return i;
    }

    /** Clicks the nearest view at or above v that has a click listener. */
    private static void click(View v) {
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** Lets the clock pass the 1 s in which OnSingleClickListener drops a second click. */
    private static void later() {
        // 1100 ms clears the 1 s window with 100 ms to spare.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    /** The shown TextView with exactly this text, or null. */
    static TextView find(View view, String s) {
        // A view that is not VISIBLE hides its whole subtree; the search is depth-first and
        // returns the first match.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && s.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView t = find(((ViewGroup) view).getChildAt(i), s);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** The text of every TextView at or under view, shown or not. */
    static List<String> text(View view) {
        // Unlike find, hidden views are included; texts are collected in depth-first order.
        List<String> out = new ArrayList<String>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
