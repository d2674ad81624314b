/*
 * Robolectric tests that drive the coupon, happy-coin, invited-friend, QR-code and invite-poster
 * screens and check what they show against TestServer.state(). Each test logs in with
 * TestServer.login, builds a screen with Robolectric, and polls with TestServer.waitFor until the
 * screen's asynchronous data has arrived. To follow navigation, a test pops the next started
 * Intent from the shadow and builds the target activity from it. The helpers read rows from the
 * list adapters, not from laid-out children. later() advances the main looper between taps,
 * because a click listener drops a second click that comes too soon.
 */
package com.zaldenix.kkdapp.perks;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.TestServer;
import com.zaldenix.kkdapp.activity.CheckMainUrlActivity;
import com.zaldenix.kkdapp.activity.HappyMoneyBuyActivity;
import com.zaldenix.kkdapp.activity.HomeActivity;
import com.zaldenix.kkdapp.activity.HowToHappyCoinActivity;
import com.zaldenix.kkdapp.activity.MyCouponNewActivity;
import com.zaldenix.kkdapp.activity.MyHappyCoinActivity;
import com.zaldenix.kkdapp.activity.MyInvitePosterActivity;
import com.zaldenix.kkdapp.activity.MyQrcodeActivity;
import com.zaldenix.kkdapp.activity.MyRecommendFriendActivity;
import com.zaldenix.kkdapp.activity.TwoFriendsActivity;
import com.zaldenix.kkdapp.activity.MyDiscountCouponActivity;
import com.zaldenix.kkdapp.server.State;
import com.zaldenix.kkdapp.utils.FileUtils;
import com.zaldenix.kkdapp.utils.PreferenceUtils;
import com.zaldenix.kkdapp.view.KkdXlistView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.qrcode.QRCodeMultiReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.zaldenix.kkdapp.TestServer.toast;

/**
 * Coupons, happy coins and invited friends, each from its screen against the server
 * stand-in. The demo user 13800000000 has coupons and friends in the seed; 13800000001 is one of
 * its friends.
 */
@RunWith(RobolectricTestRunner.class)
public class PerksJobsTest {

    private static final String DEMO = "13800000000";
    private static final String FRIEND = "13800000001";
    /**
     * The one password the seed users share; every login in these tests uses it.
     */
    private static final String PASSWORD = "abc123456";

    @Test
    public void couponsFilterByTypeAndSortThenUsedAndExpiredTabs() {
        TestServer.login(DEMO, PASSWORD);
        State.User u = TestServer.state().user(DEMO);
        MyCouponNewActivity coupons = Robolectric.buildActivity(MyCouponNewActivity.class).setup().get();
        ListView list = ((KkdXlistView) coupons.findViewById(R.id.coupon_list)).mListView;
        // The list fills asynchronously, so the test waits up to 5000 ms until the row count
        // matches the usable coupons in the state.
        assertTrue(TestServer.waitFor(() -> rows(list).size() == u.usableCoupons().size(), 5000));

        // type filter: the popup's fourth entry is 加息券 (type 2)
        coupons.findViewById(R.id.ll_coupon_type).performClick();
        // pickType needs the popup opened by the click just before it, because it reads the latest
        // PopupWindow.
        pickType(3);
        // names(u, 2, 0) keeps the type-2 coupons in their usableCoupons order: order 0 makes the
        // comparator return 0, and List.sort is stable.
        assertTrue(TestServer.waitFor(() -> names(list).equals(names(u, 2, 0)), 5000));
        assertEquals("加息券", text(coupons, R.id.coupon_type));

        // all types again, sorted by face value: the first tap up, the second down
        later();
        coupons.findViewById(R.id.ll_coupon_type).performClick();
        pickType(0);
        later();
        coupons.findViewById(R.id.ll_coupon_face).performClick();
        // With order 1, the coupons sort by amount ascending and ties keep state order, so the app
        // must break ties the same way.
        assertTrue(TestServer.waitFor(() -> names(list).equals(names(u, 0, 1)), 5000));
        later();
        coupons.findViewById(R.id.ll_coupon_face).performClick();
        assertTrue(TestServer.waitFor(() -> names(list).equals(names(u, 0, -1)), 5000));

        // used and expired tabs
        later();
        coupons.findViewById(R.id.rl_already).performClick();
        // getNextStartedActivity removes the intent from the queue, and building the next screen
        // from it carries over any extras.
        Intent next = shadowOf(coupons).getNextStartedActivity();
        assertEquals(MyDiscountCouponActivity.class.getName(), next.getComponent().getClassName());
        MyDiscountCouponActivity tabs = Robolectric.buildActivity(MyDiscountCouponActivity.class, next).setup().get();
        // Both tab fragments are in the layout at once and each has a deal_detail_list, so the
        // search starts from the fragment's root.
        ListView used = ((KkdXlistView) tabs.findViewById(R.id.hasbeenused_fragment)
                .findViewById(R.id.deal_detail_list)).mListView;
        ListView expired = ((KkdXlistView) tabs.findViewById(R.id.haveexpired_fragment)
                .findViewById(R.id.deal_detail_list)).mListView;
        // The test waits for both tabs to load before checking either one.
        assertTrue(TestServer.waitFor(() -> rows(used).size() > 0 && rows(expired).size() > 0, 5000));
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.hasbeenused_fragment).getVisibility());
        for (View row : rows(used)) {
            // Every row in the used tab must show its state icon.
            assertEquals(View.VISIBLE, row.findViewById(R.id.state_icon).getVisibility());
        }
        tabs.findViewById(R.id.expired_button).performClick();
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.haveexpired_fragment).getVisibility());
        assertEquals(View.GONE, tabs.findViewById(R.id.hasbeenused_fragment).getVisibility());
        // The first expired row's validity text must contain 至, which joins the two ends of the
        // date range.
        assertTrue(text(rows(expired).get(0), R.id.tv_vaild).contains("至"));
    }

    @Test
    public void happyCoinsListThenBuyWithTheBalance() {
        TestServer.login(FRIEND, PASSWORD);
        State.User u = TestServer.state().user(FRIEND);
        MyHappyCoinActivity coins = Robolectric.buildActivity(MyHappyCoinActivity.class).setup().get();
        ListView list = ((KkdXlistView) coins.findViewById(R.id.mListView)).mListView;
        // a header per month and a row per record
        java.util.Set<String> months = new java.util.HashSet<String>();
        // Each transaction's month is formatted as yyyy-MM in the default time zone and collected
        // into a set. For example, records in Jan, Jan and Feb give 2 headers + 3 rows = 5
        // expected rows.
        for (State.CoinTran t : u.coinTrans) {
            months.add(new java.text.SimpleDateFormat("yyyy-MM").format(new java.util.Date(t.time)));
        }
        assertTrue(TestServer.waitFor(() -> rows(list).size() == months.size() + u.coinTrans.size(), 5000));
        later();
        // The header shows the coin count as a plain integer.
        assertEquals(String.valueOf(u.coins), text(coins, R.id.tv_num_happyBi_head));
        // The balance and coin count are captured before buying, so the deltas can be checked
        // afterwards.
        long balance = u.balance;
        int before = u.coins;

        coins.findViewById(R.id.toBuyHappyCoin).performClick();
        Intent next = shadowOf(coins).getNextStartedActivity();
        assertEquals(HappyMoneyBuyActivity.class.getName(), next.getComponent().getClassName());
        HappyMoneyBuyActivity buy = Robolectric.buildActivity(HappyMoneyBuyActivity.class, next).setup().get();
        // The ratio text comes from the server, so its arrival shows the screen has loaded.
        assertTrue(TestServer.waitFor(() -> text(buy, R.id.proportion_tv).equals("1元=10快乐币"), 5000));
        assertEquals(before + "个", text(buy, R.id.happycoin_tv));
        type(buy, R.id.centre_ed, "20");
        // At 1元=10快乐币, typing 20 yuan gives 200 coins, and the field updates from setText alone.
        assertEquals("200", text(buy, R.id.happyCoinNumber_tv));
        buy.findViewById(R.id.buy_button).performClick();

        // The result dialog is polled until it has a result_tv, so an earlier or different dialog
        // doesn't count.
        assertTrue(TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.result_tv) != null, 5000));
        assertEquals("购买成功", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.result_tv)).getText().toString());
        // Balances are held in hundredths of a yuan, so 20 yuan takes 2000 off.
        assertEquals(balance - 2000, u.balance);
        assertEquals(before + 200, u.coins);
        // The newest coin transaction is at index 0.
        assertEquals("购买快乐币", u.coinTrans.get(0).desc);
    }

    @Test
    public void buyingMoreCoinsThanTheBalanceOffersRecharge() {
        TestServer.login(FRIEND, PASSWORD);
        State.User u = TestServer.state().user(FRIEND);
        HappyMoneyBuyActivity buy = Robolectric.buildActivity(HappyMoneyBuyActivity.class).setup().get();
        assertTrue(TestServer.waitFor(() -> text(buy, R.id.proportion_tv).startsWith("1元="), 5000));
        long balance = u.balance;
        // The amount is one whole yuan over the balance. For example, a balance of 150000 gives
        // 1501.
        type(buy, R.id.centre_ed, String.valueOf(balance / 100 + 1));
        buy.findViewById(R.id.buy_button).performClick();

        // The dialog is read with no wait, so it must be showing as soon as the click returns.
        android.app.Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("余额不足，需充值", ((TextView) offer.findViewById(R.id.tv_content)).getText().toString());
        assertNotNull(offer.findViewById(R.id.recharge_tv));
        // This condition is never true; the call just lets 300 ms pass, so any purchase request
        // sent in error would reach the state before the balance check.
        TestServer.waitFor(() -> false, 300);
        assertEquals(balance, u.balance);
    }

    @Test
    public void howToGetHappyCoinsExplainsAndGoesBack() {
        // No login here: the screen shows fixed text.
        HowToHappyCoinActivity how = Robolectric.buildActivity(HowToHappyCoinActivity.class).setup().get();
        assertTrue(text(how, R.id.how_to_happy_coin_text).contains("每日签到"));
        how.findViewById(R.id.rel_top_back_howToHappyCoin).performClick();
        assertTrue(how.isFinishing());
    }

    @Test
    public void invitedFriendsListAndSearch() {
        // Logging in and opening home first puts the invite data in preferences before the friends
        // screen loads.
        loginAndOpenHome(DEMO);
        MyRecommendFriendActivity friends = Robolectric.buildActivity(MyRecommendFriendActivity.class).setup().get();
        ListView list = ((KkdXlistView) friends.findViewById(R.id.myrecommendfriend_lv)).mListView;
        // newest first, e.g. 139****0003 (not invested yet), then 138****0001 (lent 1,200 yuan: 1% reward)
        List<String> expected = new ArrayList<String>();
        List<State.User> invited = new ArrayList<State.User>();
        // The expected list holds every user whose inviterId is "100001", in any iteration order;
        // the sort below fixes the order.
        for (State.User f : TestServer.state().users.values()) {
            if ("100001".equals(f.inviterId)) {
                invited.add(f);
            }
        }
        // The comparator puts b before a, which sorts by registerTime newest first.
        invited.sort((a, b) -> Long.compare(b.registerTime, a.registerTime));
        for (State.User f : invited) {
            // The mask keeps digits 0–2, writes four stars and keeps digits from index 7, so
            // 13800000001 becomes 138****0001.
            expected.add(f.phone.substring(0, 3) + "****" + f.phone.substring(7));
        }
        assertTrue(TestServer.waitFor(() -> phones(list).equals(expected), 5000));
        // The wait above made the list's phones equal expected, so an index into expected is also
        // the row index.
        View friend = rows(list).get(expected.indexOf("138****0001"));
        // fixedPrincipal()/100 does integer division from hundredths to whole yuan before
        // State.plain formats the number. For example, 120000 becomes 1200.
        assertEquals(State.plain(TestServer.state().user(FRIEND).fixedPrincipal() / 100) + "元", text(friend, R.id.friend));
        // The name must show masked after its first character.
        assertEquals("李**", text(friend, R.id.username));

        ((EditText) header(list, R.id.seek_friend)).setText("0001");
        // For header positions, HeaderViewListAdapter returns the header view itself, so the text
        // set above is what the search reads.
        header(list, R.id.seek).performClick();
        // The search "0001" narrows the list to exactly one row.
        assertTrue(TestServer.waitFor(() -> phones(list).equals(java.util.Arrays.asList("138****0001")), 5000));
    }

    @Test
    public void secondLevelFriendsOfAFriendAndAHeadPicture() {
        loginAndOpenHome(DEMO);
        MyRecommendFriendActivity friends = Robolectric.buildActivity(MyRecommendFriendActivity.class).setup().get();
        ListView list = ((KkdXlistView) friends.findViewById(R.id.myrecommendfriend_lv)).mListView;
        assertTrue(TestServer.waitFor(() -> phones(list).contains("138****0001"), 5000));
        // The row is a fresh view from the adapter, but its listeners still start activities from
        // the friends screen.
        View row = rows(list).get(phones(list).indexOf("138****0001"));
        // the row asks for the friend's own friends and shows how many
        assertTrue(TestServer.waitFor(() -> "1人".equals(text(row, R.id.headcount)), 5000));
        // Tapping the count area opens the friend's own invitees.
        row.findViewById(R.id.bis_rl).performClick();
        Intent next = shadowOf(friends).getNextStartedActivity();
        assertEquals(TwoFriendsActivity.class.getName(), next.getComponent().getClassName());
        TwoFriendsActivity two = Robolectric.buildActivity(TwoFriendsActivity.class, next).setup().get();
        ListView twoList = ((KkdXlistView) two.findViewById(R.id.manageaward_lv)).mListView;
        // The friend has exactly one invitee of their own.
        assertTrue(TestServer.waitFor(() -> rows(twoList).size() == 1, 5000));
        assertEquals("138****0002", text(rows(twoList).get(0), R.id.userphone));

        // a friend's head opens the picture
        row.findViewById(R.id.head).performClick();
        // The head-click intent is read from the friends screen, because that screen started it.
        Intent picture = shadowOf(friends).getNextStartedActivity();
        assertEquals(CheckMainUrlActivity.class.getName(), picture.getComponent().getClassName());
        // The "url" extra carries the friend's head URL from the state.
        assertEquals(TestServer.state().user(FRIEND).headUrl, picture.getStringExtra("url"));
        CheckMainUrlActivity check = Robolectric.buildActivity(CheckMainUrlActivity.class, picture).setup().get();
        // Tapping the picture area closes the viewer.
        check.findViewById(R.id.check_rl).performClick();
        assertTrue(check.isFinishing());
    }

    /**
     * NATIVE graphics gives bitmaps real pixels, so the saved PNG holds a QR code that can be
     * decoded.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void myQrCodeOfTheInviteLinkIsSavedOnce() throws Exception {
        loginAndOpenHome(DEMO);
        // External storage is marked as mounted before the screen is built, since the file goes
        // under FileUtils.getKKDRootPath().
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        File saved = new File(FileUtils.getKKDRootPath() + "qrcode/100001_qrcode.png");
        // Deleting any earlier file makes this the first save; otherwise the screen would report
        // that the file is already saved.
        saved.delete();
        MyQrcodeActivity qr = Robolectric.buildActivity(MyQrcodeActivity.class).setup().get();
        ImageView code = qr.findViewById(R.id.qrcode_img);
        // Building the QR image can be slow, so the wait allows 10000 ms.
        assertTrue(TestServer.waitFor(() -> code.getDrawable() != null, 10000));
        qr.findViewById(R.id.save_btn).performClick();
        assertEquals("二维码图片已经成功保存到:" + saved.getAbsolutePath() + "目录下", toast());
        // The decoded file must match the invite URL that home stored in preferences.
        assertEquals(PreferenceUtils.getInstance().getInviteFriendUrl(qr), decodeQr(saved));

        // This idle keeps the second save click from being dropped, so the screen can answer with
        // the "already saved" toast.
        later();
        qr.findViewById(R.id.save_btn).performClick();
        assertEquals("二维码图片已经保存过,无需多次保存", toast());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void invitePosterWithTheInviteQrIsSaved() throws Exception {
        loginAndOpenHome(DEMO);
        MyRecommendFriendActivity friends = Robolectric.buildActivity(MyRecommendFriendActivity.class).setup().get();
        friends.findViewById(R.id.ll_invite).performClick();
        Intent next = shadowOf(friends).getNextStartedActivity();
        assertEquals(MyInvitePosterActivity.class.getName(), next.getComponent().getClassName());
        MyInvitePosterActivity poster = Robolectric.buildActivity(MyInvitePosterActivity.class, next).setup().get();
        // The inviter's name arrives asynchronously; the phone is checked masked the same way as
        // in the friend list.
        assertTrue(TestServer.waitFor(() -> "王小明".equals(text(poster, R.id.invite_name)), 5000));
        assertEquals("138****0000", text(poster, R.id.invite_phone));
        ImageView code = poster.findViewById(R.id.qr_code);
        assertTrue(TestServer.waitFor(() -> code.getDrawable() != null, 5000));

        File pictures = new File(FileUtils.getKKDRootPath() + "pictures");
        // listFiles returns null when the folder doesn't exist yet; the count below treats that as
        // zero.
        File[] before = pictures.listFiles();
        poster.findViewById(R.id.tv_down_code).performClick();
        assertEquals("下载成功，可去手机相册查看", toast());
        File[] after = pictures.listFiles();
        assertEquals((before == null ? 0 : before.length) + 1, after.length);
        // The loop keeps whichever file has the latest lastModified; on a tie, the earlier file in
        // the array stays.
        File newest = after[0];
        for (File f : after) {
            newest = f.lastModified() > newest.lastModified() ? f : newest;
        }
        // The expected QR text is the seed config's inviteFriendUrl followed by ?inviter= and the
        // demo phone.
        assertEquals(TestServer.state().seed.getAsJsonObject("config").getAsJsonObject("inviteFriendShare")
                .get("inviteFriendUrl").getAsString() + "?inviter=" + DEMO, decodeQr(newest));
    }

    // ---- helpers -------------------------------------------------------------------------------

    /** Logs in and lets HomeActivity fetch the home data, which stores the invite links. */
    private static void loginAndOpenHome(String phone) {
        TestServer.login(phone, PASSWORD);
        // The controller is discarded; only the home screen's data fetch matters here.
        Robolectric.buildActivity(HomeActivity.class).setup();
        // The wait ends once getInviteFriend returns non-null, which means the home data has been
        // stored.
        assertTrue(TestServer.waitFor(() -> PreferenceUtils.getInstance()
                .getInviteFriend(RuntimeEnvironment.getApplication()) != null, 10000));
    }

    /** The friends' masked phones the list shows, top down. */
    private static List<String> phones(ListView list) {
        List<String> out = new ArrayList<String>();
        for (View row : rows(list)) {
            // Rows come from rows(), so headers are left out and indexes match data positions.
            out.add(text(row, R.id.userphone));
        }
        return out;
    }

    /** A view in one of the list's header views. */
    private static View header(ListView list, int id) {
        // The cast needs the adapter that ListView wraps around its own once a header view is
        // added.
        HeaderViewListAdapter a = (HeaderViewListAdapter) list.getAdapter();
        for (int i = 0; i < a.getHeadersCount(); i++) {
            // findViewById searches each header's subtree; the first header holding the id wins.
            View v = a.getView(i, null, list).findViewById(id);
            if (v != null) {
                return v;
            }
        }
        // Throwing AssertionError fails the test and names the missing id.
        throw new AssertionError("no header view " + id);
    }

    /** The text of the QR code in a picture file. */
    private static String decodeQr(File png) throws Exception {
        // ImageIO.read returns null for a file it can't decode, and the next line then fails.
        BufferedImage bm = ImageIO.read(png);
        // The pixels are read as ARGB ints in row-major order, with a scan width equal to the
        // image width, as RGBLuminanceSource expects.
        int[] pixels = bm.getRGB(0, 0, bm.getWidth(), bm.getHeight(), null, 0, bm.getWidth());
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bm.getWidth(), bm.getHeight(), pixels)));
        // decodeMultiple throws if it finds no code; otherwise the text of the first code found is
        // returned.
        return new QRCodeMultiReader().decodeMultiple(image)[0].getText();
    }

    private static void pickType(int position) {
        // The latest popup is taken from the application shadow, so a coupon-type popup must be
        // showing.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GridView types = popup.getContentView().findViewById(R.id.gridview);
        // The click passes a null view and uses the position as the id too; the listener gets only
        // the position.
        types.performItemClick(null, position, position);
    }

    /** The coupon type names the list shows, top down. */
    private static List<String> names(ListView list) {
        List<String> out = new ArrayList<String>();
        for (View row : rows(list)) {
            out.add(text(row, R.id.coupon_name_new));
        }
        return out;
    }

    /** The names of the user's usable coupons of a type (0 all), by face value (1 up, -1 down, 0 any). */
    private static List<String> names(State.User u, int type, int order) {
        List<State.Coupon> cs = new ArrayList<State.Coupon>();
        for (State.Coupon c : u.usableCoupons()) {
            // Type 0 keeps every coupon; any other value keeps only that type.
            if (type == 0 || c.type == type) {
                cs.add(c);
            }
        }
        // Multiplying by order makes 1 ascending and -1 descending; 0 makes every pair equal, so
        // the stable sort keeps usableCoupons order.
        cs.sort((a, b) -> order * Long.compare(a.amount, b.amount));
        List<String> out = new ArrayList<String>();
        for (State.Coupon c : cs) {
            // Types 1, 2 and 3 get their own names; any other type is shown as 提现券.
            out.add(c.type == 1 ? "抵现券" : c.type == 2 ? "加息券" : c.type == 3 ? "返现券" : "提现券");
        }
        return out;
    }

    /** The rows a list shows, built by its adapter (headers and footers left out). */
    static List<View> rows(ListView list) {
        List<View> out = new ArrayList<View>();
        ListAdapter a = list.getAdapter();
        // Unwrapping the header adapter leaves header and footer views out of the count.
        if (a instanceof HeaderViewListAdapter) {
            a = ((HeaderViewListAdapter) a).getWrappedAdapter();
        }
        // Before the screen has set an adapter, the result is an empty list.
        if (a == null) {
            return out;
        }
        for (int i = 0; i < a.getCount(); i++) {
            // With a null convertView, each call builds a new row view from the adapter's current
            // data.
            out.add(a.getView(i, null, list));
        }
        return out;
    }

    static String text(Activity a, int id) {
        // The id must name a TextView in the activity, or the cast fails.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View v, int id) {
        // The id must name a TextView within v's subtree.
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * setText runs the field's text watchers just as typing would, so derived fields update.
     */
    static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /** Waits until the activity starts another. */
    static Intent waitForStarted(Activity a) {
        // The one-element array lets the lambda store the intent it pops, since lambdas can only
        // capture effectively final locals.
        final Intent[] started = new Intent[1];
        assertTrue("nothing started by " + a, TestServer.waitFor(
                () -> (started[0] = shadowOf(a).getNextStartedActivity()) != null, 5000));
        // The intent is already removed from the shadow's queue, so a later getNextStartedActivity
        // won't see it.
        return started[0];
    }

    /** Lets the clock pass the interval in which OnSingleClickListener drops a second click. */
    static void later() {
        // idleFor runs the main looper's due tasks while moving the clock 2100 ms forward, past
        // the drop interval.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
    }
}
