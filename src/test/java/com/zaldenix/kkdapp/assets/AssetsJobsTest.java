/*
 * Checks the demo user's money screens under Robolectric. The @Before method logs the seed's user
 * in through TestServer and keeps its State.User, whose balances, trades, holdings and bills give
 * each expected value. Tests either open HomeActivity's account tab or build a screen directly,
 * and poll with TestServer.waitFor until the server's data shows. Navigation is followed with
 * started, which pulls the next Intent of a given class from an activity's queue. Amounts in State
 * are integer cents, divided by 100 and formatted as each screen shows them.
 */
package com.zaldenix.kkdapp.assets;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.TestServer;
import com.zaldenix.kkdapp.activity.BidDetailsActivity;
import com.zaldenix.kkdapp.activity.CalendarActivity;
import com.zaldenix.kkdapp.activity.DealDetailsActivity;
import com.zaldenix.kkdapp.activity.FileManagerActivity;
import com.zaldenix.kkdapp.activity.HomeActivity;
import com.zaldenix.kkdapp.activity.KkdPdfWebActivity;
import com.zaldenix.kkdapp.activity.MyDebtDetailActivity;
import com.zaldenix.kkdapp.activity.MyIncomeActivity;
import com.zaldenix.kkdapp.activity.MyRegularDebtActivity;
import com.zaldenix.kkdapp.activity.MyTotalAssetsActivity;
import com.zaldenix.kkdapp.activity.WhatIsAPiggyBankActivity;
import com.zaldenix.kkdapp.fragment.MyFragment;
import com.zaldenix.kkdapp.fragment.MyRegularFragment;
import com.zaldenix.kkdapp.http.entity.CalendarListDataItem;
import com.zaldenix.kkdapp.http.entity.DealDetailItemBean;
import com.zaldenix.kkdapp.http.entity.RepaymentHistoryDataBean;
import com.zaldenix.kkdapp.server.State;
import com.zaldenix.kkdapp.utils.FileUtils;
import com.zaldenix.kkdapp.view.KkdXlistView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.zaldenix.kkdapp.TestServer.toast;

/**
 * The account tab and its overview screens, transactions, the repayment calendar, and
 * the holdings with their bills and contract PDFs, for the seed's demo user.
 */
@RunWith(RobolectricTestRunner.class)
public class AssetsJobsTest {

    /**
     * The seed's demo user, logged in with abc123456 before each test.
     */
    static final String PHONE = "13800000000";

    private State state;
    private State.User user;

    @Before
    public void logIn() {
        state = TestServer.state();
        user = state.user(PHONE);
        TestServer.login(PHONE, "abc123456");
    }

    @Test
    public void accountTabShowsTotalsThenAssetsAndIncomeScreens() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.walletNavigation();
        View tab = MyFragment.mWalletFragment.getContentView();
        // The expected total uses the format ###,##0.00, so 1234567 cents becomes 12,345.67.
        String total = money(totalAssets());
        // Waits up to 10 s until both the total and the assessment status have arrived.
        assertTrue(TestServer.waitFor(() -> total.equals(text(tab, R.id.property))
                && "已评估".equals(text(tab, R.id.assessment_status)), 10000));
        assertEquals(money(user.balance / 100.0), text(tab, R.id.balance_tv));

        tab.findViewById(R.id.sync_btn).performClick();
        assertTrue(TestServer.waitFor(() -> "余额同步成功".equals(toast()), 5000));

        tab.findViewById(R.id.property_rl).performClick();
        Intent assets = started(home, MyTotalAssetsActivity.class);
        Activity assetsScreen = Robolectric.buildActivity(MyTotalAssetsActivity.class, assets).setup().get();
        // The total-assets screen shows State.plain of the cent total, not the tab's format.
        assertEquals(State.plain(user.totalAssets()), text(assetsScreen, R.id.myAssets_tv));

        tab.findViewById(R.id.earnings_line).performClick();
        Intent income = started(home, MyIncomeActivity.class);
        Activity incomeScreen = Robolectric.buildActivity(MyIncomeActivity.class, income).setup().get();
        // The expected income is earned plus invite income in cents, divided as a float and
        // formatted as #,###.00.
        assertEquals(new DecimalFormat("#,###.00").format((user.earned() + user.inviteIncome) / 100f),
                text(incomeScreen, R.id.tv_totalIncome_myIncome));
    }

    @Test
    public void signingInOnTheAccountTabShowsItAtOnce() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.walletNavigation();
        View tab = MyFragment.mWalletFragment.getContentView();
        // The sign button reads 签到 once the tab has loaded its data.
        assertTrue(TestServer.waitFor(() -> "签到".equals(text(tab, R.id.sign)), 10000));
        tab.findViewById(R.id.linear_flag_sigining).performClick();
        // Waiting for the dialog's tv_iknow button also waits for the server's answer to the
        // sign-in.
        assertTrue(TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_iknow) != null, 5000));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_iknow).performClick();
        assertTrue(TestServer.waitFor(() -> "已签到".equals(text(tab, R.id.sign)), 5000));
        // State records the sign-in as done today.
        assertTrue(user.signedToday());
    }

    @Test
    public void incomeAboveAFloatsPrecisionKeepsItsCents() {
        synchronized (state) {
            // Sets invite income so that earned plus invite income is 20,000,001 cents. That
            // exceeds 2^24 = 16,777,216, above which a float cannot hold every integer, so a float
            // path would lose the cent. The screen must show 200,000.01.
            user.inviteIncome = 20_000_001L - user.earned();
        }
        Activity income = Robolectric.buildActivity(MyIncomeActivity.class).setup().get();
        assertTrue(TestServer.waitFor(() -> "200,000.01".equals(text(income, R.id.tv_totalIncome_myIncome)), 5000));
    }

    @Test
    public void aRepaymentWithoutAMonthStaysInTheRepaymentHistory() {
        // Builds three calendar items with the middle one missing its month. All three must come
        // out as ITEM rows, and any other row types getDataList adds are not counted.
        List<CalendarListDataItem> items = new ArrayList<>();
        for (String month : new String[] {"2026-11", null, "2026-12"}) {
            CalendarListDataItem item = new CalendarListDataItem();
            item.setMonthStat(month);
            items.add(item);
        }
        int shown = 0;
        for (RepaymentHistoryDataBean row : RepaymentHistoryDataBean.getDataList(items)) {
            shown += row.getType() == RepaymentHistoryDataBean.ITEM ? 1 : 0;
        }
        assertEquals(3, shown);
    }

    @Test
    public void transactionsListAllThenOneTradeTypeAndExplainThePiggyBank() {
        DealDetailsActivity deals = Robolectric.buildActivity(DealDetailsActivity.class).setup().get();
        // The all tab's KkdXlistView wraps the ListView that holds the rows.
        ListView all = ((KkdXlistView) deals.findViewById(R.id.frame_all)
                .findViewById(R.id.deal_detail_list)).mListView;
        assertTrue(TestServer.waitFor(() -> all.getAdapter() != null && all.getAdapter().getCount() > 1, 10000));
        State.Trade newest = user.trades.get(0);
        // Item 1 is read as the newest trade's row, so the adapter must hold more than one item.
        DealDetailItemBean firstRow = (DealDetailItemBean) all.getAdapter().getItem(1);
        assertEquals(newest.summary, firstRow.getDealDetailItem().getSummary());

        deals.findViewById(R.id.rel_toLixihuankuan_sort).performClick();
        assertEquals(View.VISIBLE, deals.findViewById(R.id.frame_lixihuankuan).getVisibility());
        ListView interest = ((KkdXlistView) deals.findViewById(R.id.frame_lixihuankuan)
                .findViewById(R.id.deal_detail_list)).mListView;
        // The interest tab must list exactly the user's trades of type 3032, counted without
        // headers and footers.
        long interestTrades = user.trades.stream().filter(t -> "3032".equals(t.tradeType)).count();
        assertTrue(TestServer.waitFor(() -> rows(interest) == interestTrades, 10000));
        assertEquals("利息还款明细", ((TextView) deals.findViewById(R.id.deal_top_tv)).getText().toString());

        deals.findViewById(R.id.rel_toAll_sort).performClick();
        // Back on the all tab, the tip opens WhatIsAPiggyBankActivity.
        deals.findViewById(R.id.rel_tip).performClick();
        started(deals, WhatIsAPiggyBankActivity.class);
    }

    @Test
    public void calendarShowsTodaysBillWhichOpensTheHoldingAndItsBills() {
        State.Holding h = heldRepaying();
        CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class).setup().get();
        ListView day = calendar.findViewById(R.id.mListView_curDay);
        // the seed's holding was bought 60 days ago: its second monthly interest is due today
        assertTrue(TestServer.waitFor(() -> rows(day) > 0, 10000));
        Intent detail = null;
        // Every row for today must carry the holding's bid title. Rows are tapped in turn until a
        // started MyDebtDetailActivity has the holding's poi_id.
        for (int i = 0; i < rows(day) && detail == null; i++) {
            View row = day.getAdapter().getView(day.getHeaderViewsCount() + i, null, day);
            assertEquals(state.bids.get(h.bidId).bidTitle, text(row, R.id.tv_title));
            row.findViewById(R.id.toDetail).performClick();
            Intent started = started(calendar, MyDebtDetailActivity.class);
            detail = h.poiId.equals(started.getStringExtra("poi_id")) ? started : null;
        }
        assertNotNull(detail);

        MyDebtDetailActivity debt = Robolectric.buildActivity(MyDebtDetailActivity.class, detail).setup().get();
        ListView bills = debt.findViewById(R.id.listview);
        // The bill count must equal the bills State has for the holding.
        assertTrue(TestServer.waitFor(() -> bills.getAdapter() != null
                && bills.getAdapter().getCount() == state.bills(h).size(), 10000));
        assertEquals("还款中", text(debt, R.id.bid_state));

        // a bill of an experience bid opens BidDetailsActivity on the same path
        Intent virtual = new Intent().putExtra("poiId", h.poiId).putExtra("isTiyan", true);
        BidDetailsActivity bid = Robolectric.buildActivity(BidDetailsActivity.class, virtual).setup().get();
        assertTrue(TestServer.waitFor(() -> state.bids.get(h.bidId).bidTitle.equals(text(bid, R.id.bid_name)), 10000));
    }

    @Test
    public void holdingsListsHeldAndEndedAndDownloadsTheContractPdf() throws Exception {
        MyRegularDebtActivity list = Robolectric.buildActivity(MyRegularDebtActivity.class).setup().get();
        long held = user.holdings.stream().filter(x -> !x.ended).count();
        long ended = user.holdings.stream().filter(x -> x.ended).count();
        // The two tab labels show the held and ended counts in brackets.
        assertTrue(TestServer.waitFor(() -> ("持有中(" + held + ")").equals(text(list, R.id.tv_select_chiyouzhong))
                && ("已结束(" + ended + ")").equals(text(list, R.id.tv_select_yizhuanrang)), 10000));

        State.Holding h = heldRepaying();
        MyRegularFragment heldTab = (MyRegularFragment) list.getListFragment().get(0);
        ListView rows = ((KkdXlistView) heldTab.getView().findViewById(R.id.mXListView)).mListView;
        assertTrue(TestServer.waitFor(() -> rows(rows) == held, 10000));
        Intent open = null;
        // Rows are tapped until the detail for the repaying holding opens, and its Intent must
        // carry type 1.
        for (int i = 0; i < held && open == null; i++) {
            TestServer.tap(TestServer.shownRow(rows, rows.getHeaderViewsCount() + i).findViewById(R.id.top));
            Intent started = started(list, MyDebtDetailActivity.class);
            if (h.poiId.equals(started.getStringExtra("poi_id"))) {
                open = started;
            }
        }
        assertNotNull(open);
        assertEquals(1, open.getIntExtra("type", 0));
        MyDebtDetailActivity debt = Robolectric.buildActivity(MyDebtDetailActivity.class, open).setup().get();
        TextView contract = debt.findViewById(R.id.contract_tv);
        assertTrue(TestServer.waitFor(() -> contract.getVisibility() == View.VISIBLE
                && "借款协议".equals(contract.getText().toString()), 10000));
        contract.performClick();
        Intent pdfIntent = started(debt, KkdPdfWebActivity.class);

        // The file is deleted first, so finding it afterwards proves this download wrote it.
        File pdf = new File(FileUtils.getKKDRootPath() + "pdf/" + pdfIntent.getStringExtra("fileName"));
        pdf.delete();
        KkdPdfWebActivity viewer = Robolectric.buildActivity(KkdPdfWebActivity.class, pdfIntent).setup().get();
        TextView download = viewer.findViewById(R.id.down_load_bt);
        // The button reads 下载( once the viewer is ready, and changes to the downloaded label after
        // the click.
        assertTrue(TestServer.waitFor(() -> download.getText().toString().startsWith("下载("), 10000));
        download.performClick();
        assertTrue(TestServer.waitFor(() -> "已下载，查看下载位置".equals(download.getText().toString()), 10000));
        byte[] bytes = Files.readAllBytes(pdf.toPath());
        // A PDF file begins with the bytes %PDF.
        assertEquals("%PDF", new String(bytes, 0, 4, "US-ASCII"));

        // With the file downloaded, a second click opens FileManagerActivity, whose grid must list
        // at least one entry.
        download.performClick();
        Intent files = started(viewer, FileManagerActivity.class);
        FileManagerActivity manager = Robolectric.buildActivity(FileManagerActivity.class, files).setup().get();
        android.widget.GridView grid = manager.findViewById(R.id.gridview);
        assertTrue(grid.getAdapter().getCount() >= 1);
    }

    // ---- helpers ---------------------------------------------------------------------------------

    /** The seed's repaying holding of the demo user (3-month bid bought 60 days ago). */
    private State.Holding heldRepaying() {
        // Takes the first holding of bid B2024DQ099 that has first set and is not ended. If there
        // is none, the test fails.
        for (State.Holding h : user.holdings) {
            if ("B2024DQ099".equals(h.bidId) && h.first && !h.ended) {
                return h;
            }
        }
        throw new AssertionError("no holding of B2024DQ099");
    }

    private double totalAssets() {
        return user.totalAssets() / 100.0;
    }

    private static String money(double v) {
        // The format ###,##0.00 keeps two decimals and a leading zero, so 0.5 becomes 0.50.
        return new DecimalFormat("###,##0.00").format(v);
    }

    /** The next screen of the class the activity started (screens others started are skipped). */
    static Intent started(Activity a, Class<?> cls) {
        // Intents of other classes are consumed along the way and lost to later calls. An empty
        // queue fails the test.
        Intent i;
        while ((i = shadowOf(a).getNextStartedActivity()) != null) {
            if (cls.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        throw new AssertionError("not started: " + cls.getSimpleName());
    }

    /** Rows of the list without its header and footer views. */
    static int rows(ListView lv) {
        // Returns -1 while no adapter is set, so a comparison with a real count stays false until
        // the list loads.
        return lv.getAdapter() == null ? -1
                : lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

}
