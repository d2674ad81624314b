/*
 * Exercises browsing and investing flows screen by screen with Robolectric, while reading and
 * asserting the test server's State objects. Each screen is reached by clicking, taking the intent
 * the activity started with waitForStarted, and building it with start, which also checks the
 * target class. Money in State is held in fen and shown in yuan, so 10000 yuan appears as 1000000
 * in balances. Reads of State fields happen inside synchronized (state) blocks, so snapshots taken
 * before an action and checks made after it share one lock. List rows are found by binding adapter
 * views and matching their visible text.
 */
package com.zaldenix.kkdapp.invest;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.webkit.WebView;

import com.zaldenix.kkdapp.activity.ExperienceGoldDetailActivity;
import com.zaldenix.kkdapp.activity.ExperienceParticularsActivity;
import com.zaldenix.kkdapp.activity.FinancialPlanConditionActivity;
import com.zaldenix.kkdapp.activity.FinancialPlanParticularsActivity;
import com.zaldenix.kkdapp.activity.KKDJiangXiWebActivity;
import com.zaldenix.kkdapp.activity.MyExperienceGoldActivity;
import com.zaldenix.kkdapp.activity.MyMatchingRecordActivity;
import com.zaldenix.kkdapp.activity.MyPlanActivity;
import com.zaldenix.kkdapp.activity.MyPlanDetailsActivity;
import com.zaldenix.kkdapp.activity.MyPlanHistoryActivity;
import com.zaldenix.kkdapp.activity.MyRegularDebtActivity;
import com.zaldenix.kkdapp.activity.ParticularsActivity;
import com.zaldenix.kkdapp.activity.TenderAffirmActivity;
import com.zaldenix.kkdapp.activity.TenderAffirmDiscountCouponActivity;
import com.zaldenix.kkdapp.activity.ToEnjoyTenderSuccessActivity;
import com.zaldenix.kkdapp.activity.TreatySucceedActivity;
import com.zaldenix.kkdapp.bank.BankJobsTest;
import com.zaldenix.kkdapp.fragment.BillListFragment;
import com.zaldenix.kkdapp.fragment.ProblemFragment;
import com.zaldenix.kkdapp.fragment.ProjectDescFragment;
import com.zaldenix.kkdapp.http.entity.selectedGroup;
import com.zaldenix.kkdapp.utils.PreferenceUtils;
import com.zaldenix.kkdapp.view.KkdXlistView;
import com.zaldenix.kkdapp.view.iphoneTree.IphoneTreeView;
import com.zaldenix.kkdapp.view.iphoneTree.WelfareTreeViewAdapter;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.zaldenix.kkdapp.AppStart;
import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.TestServer;
import com.zaldenix.kkdapp.activity.ConditionActivity;
import com.zaldenix.kkdapp.activity.HomeActivity;
import com.zaldenix.kkdapp.activity.RegularParticularsActivity;
import com.zaldenix.kkdapp.server.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.zaldenix.kkdapp.TestServer.toast;

/**
 * Browse and invest — the bid list and a bid's details, investing in a regular bid,
 * buying a K-plan, lending experience gold; each through its screens against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class InvestJobsTest {

    @Test
    public void browseTheBidListADetailItsTabsInvestorsAndCalculator() {
        HomeActivity home = AppStart.startToHome(false);
        home.findViewById(R.id.invest_bt).performClick();
        ListView list = home.findViewById(R.id.product_list);
        // Polls up to 8 s for the bid list to load from the server.
        assertTrue(TestServer.waitFor(() -> rowOf(list, "稳盈宝6个月") != null, 8000));

        rowOf(list, "稳盈宝6个月").performClick();
        // The row click starts the detail screen; start checks the screen's class and builds it.
        RegularParticularsActivity detail = start(RegularParticularsActivity.class, waitForStarted(home));
        assertTrue(TestServer.waitFor(() -> "稳盈宝6个月".equals(text(detail, R.id.title_tv)), 8000));
        assertEquals("2,100,000", text(detail, R.id.purchase_amount));
        assertEquals("立即投标", text(detail, R.id.tender_bt));

        // the tabs: the description, the repayment plan of the whole bid (6 months), the FAQ page
        assertTrue(TestServer.waitFor(() -> fragment(detail, ProjectDescFragment.class) != null
                && fragment(detail, ProjectDescFragment.class).getView() != null, 5000));
        // The description tab is shown first, so it is checked without a click.
        ListView desc = fragment(detail, ProjectDescFragment.class).getView().findViewById(R.id.forscorlv_projiect);
        assertTrue(rowOf(desc, "WYB-0609") != null);
        detail.findViewById(R.id.bill_list).performClick();
        assertTrue(TestServer.waitFor(() -> fragment(detail, BillListFragment.class) != null
                && fragment(detail, BillListFragment.class).getView() != null, 5000));
        ListView bills = fragment(detail, BillListFragment.class).getView().findViewById(R.id.bidlist);
        // rows excludes headers and footers, so 6 means one row per monthly instalment.
        assertEquals(6, rows(bills));
        assertTrue(rowOf(bills, "第6期") != null);
        detail.findViewById(R.id.problem).performClick();
        assertTrue(TestServer.waitFor(() -> fragment(detail, ProblemFragment.class) != null
                && fragment(detail, ProblemFragment.class).getView() != null, 5000));
        WebView faq = fragment(detail, ProblemFragment.class).getView().findViewById(R.id.web);
        // The FAQ arrives as HTML data, so the test reads the last loadDataWithBaseURL call.
        assertTrue(TestServer.waitFor(() -> shadowOf(faq).getLastLoadDataWithBaseURL() != null
                && shadowOf(faq).getLastLoadDataWithBaseURL().data.contains("何时开始计息"), 5000));

        // the investors: user 13700000018 holds 2000 yuan of it
        detail.findViewById(R.id.bid_records).performClick();
        ConditionActivity records = start(ConditionActivity.class, waitForStarted(detail));
        // KkdXlistView wraps a ListView exposed as mListView, and the list helpers work on that.
        ListView poiList = ((KkdXlistView) records.findViewById(R.id.condition_lv)).mListView;
        assertTrue(TestServer.waitFor(() -> rowOf(poiList, "137****0018") != null, 8000));
        assertTrue(AppStart.visibleText(rowOf(poiList, "137****0018")).contains("2000元"));

        // the calculator: 10000 yuan for 6 months at 10.50% + 0.50%, interest monthly
        detail.findViewById(R.id.counter_rl).performClick();
        // The calculator is a PopupWindow, fetched as the latest one the application shadow
        // recorded.
        PopupWindow calculator = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) calculator.getContentView().findViewById(R.id.calculate_ed)).setText("10000");
        // 10000 × (10.50% + 0.50%) × 6 / 12 = 550.00; setText updates the result at once, so no
        // wait is needed.
        assertEquals("550.00", ((TextView) calculator.getContentView().findViewById(R.id.earning)).getText().toString());
    }

    @Test
    public void investInARegularBidWithARedPacketThroughTheBanksPasswordPage() {
        State state = TestServer.state();
        TestServer.login("13700000017", "abc123456");
        State.User u = state.user("13700000017");
        State.Bid bid = state.bids.get("B2024DQ003");
        long balance;
        long free;
        int coins;
        // Snapshots taken under the state's lock, to compare with the values after the purchase.
        synchronized (state) {
            balance = u.balance;
            free = bid.bidFreeAmount;
            coins = u.coins;
        }
        RegularParticularsActivity detail = Robolectric.buildActivity(RegularParticularsActivity.class,
                new Intent().putExtra("bidId", "B2024DQ003")).setup().get();
        assertTrue(TestServer.waitFor(() -> "稳盈宝3个月".equals(text(detail, R.id.title_tv)), 8000));
        detail.findViewById(R.id.tender_bt).performClick();
        TenderAffirmActivity tender = start(TenderAffirmActivity.class, waitForStarted(detail));
        // Waits for both the balance, formatted by State.plain, and the usable coupon count, so
        // the later clicks see loaded data.
        assertTrue(TestServer.waitFor(() -> text(tender, R.id.balance_tv1).equals(State.plain(balance))
                && text(tender, R.id.tv_tip).equals("2张可用"), 8000));

        // amount: the expected income and the coins by the stand-in's formula, run with Rhino
        // (the formula may come after the balance: the amount is typed again until it has)
        tender.findViewById(R.id.ck_agree).performClick();
        assertTrue(TestServer.waitFor(() -> {
            // Clearing the field first makes each pass change the text, so the amount is worked
            // out again once the formula has arrived.
            type(tender, R.id.invest_ed, "");
            type(tender, R.id.invest_ed, "10000");
            return "246".equals(text(tender, R.id.text_iconnumber));
        }, 8000));
        // The same value that expectedIncomeOfADayTermAndAMonthTermBid expects for 10000 yuan on
        // the 稳盈宝3个月 row.
        assertEquals("225.00", text(tender, R.id.predict_ed));

        // coupon: the 10 yuan red packet
        tender.findViewById(R.id.discount).performClick();
        // Kept so the picker's result can be delivered back to this request.
        Intent pick = waitForStarted(tender);
        TenderAffirmDiscountCouponActivity coupons = start(TenderAffirmDiscountCouponActivity.class, pick);
        ListView couponList = ((KkdXlistView) coupons.findViewById(R.id.deal_detail_list)).mListView;
        assertTrue(TestServer.waitFor(() -> rowOf(couponList, "单笔出借满1000元可用") != null, 8000));
        // The ¥10 row is the red packet; clicking it ends the picker with result code 700.
        rowOf(couponList, "¥10").performClick();
        assertEquals(700, shadowOf(coupons).getResultCode());
        // The picker's result is handed back to the tender screen explicitly with receiveResult.
        shadowOf(tender).receiveResult(pick, 700, shadowOf(coupons).getResultIntent());
        // 10000 less the 10 yuan packet leaves 9990.00.
        assertEquals("9990.00", text(tender, R.id.tv_can_tip_2));

        // bid: the bank's password page, then its return URL, then the status query
        later();
        tender.findViewById(R.id.next_bt).performClick();
        Intent bank = waitForStarted(tender);
        assertEquals(KKDJiangXiWebActivity.class.getName(), bank.getComponent().getClassName());
        // The bank screen's intent is retargeted to BankJobsTest.BankPage and keeps its extras.
        BankJobsTest.BankPage page = Robolectric.buildActivity(BankJobsTest.BankPage.class,
                new Intent(bank).setClass(tender, BankJobsTest.BankPage.class)).setup().get();
        WebView web = page.findViewById(R.id.treaty_web);
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("交易密码"));
        // By default .* does not cross line breaks, so action and poiId must sit on one line of
        // the page, with action first.
        java.util.regex.Matcher form = java.util.regex.Pattern
                .compile("action=\"([^\"]+)\".*name=\"poiId\" value=\"([^\"]+)\"").matcher(html);
        assertTrue(form.find());
        String poiId = form.group(2);
        // The balance is untouched until the bank's return URL is reached.
        synchronized (state) {
            assertEquals(balance, u.balance);
        }
        // Reporting the form's action URL, with poiId and an empty password, as a page start is
        // what ends the bank page here.
        shadowOf(web).getWebViewClient().onPageStarted(web, form.group(1) + "?poiId=" + poiId + "&password=", null);
        assertTrue(page.isFinishing());
        // page.delivered is the result code the page produced, passed to the tender screen as its
        // result.
        shadowOf(tender).receiveResult(bank, page.delivered, null);

        Intent succeeded = waitForStarted(tender);
        TreatySucceedActivity done = start(TreatySucceedActivity.class, succeeded);
        assertEquals("投标成功", text(done, R.id.title_tv));
        assertEquals("10,000.00", text(done, R.id.tenderamount));
        assertEquals("225.00", text(done, R.id.expected_return_tv));
        assertEquals("246个", text(done, R.id.iconnumber_text));
        synchronized (state) {
            // 10000 yuan is 1000000 fen; the user pays 1000000 − 1000 for the red packet = 999000,
            // while the bid's free amount falls by the full 1000000.
            assertEquals(balance - 999000, u.balance);
            assertEquals(free - 1000000, bid.bidFreeAmount);
            assertEquals(coins + 246, u.coins);
            assertTrue(coupon(u, "CP170001").used);
            // The new holding is the last one added, and it carries the poiId taken from the bank
            // form.
            assertEquals(poiId, u.holdings.get(u.holdings.size() - 1).poiId);
        }

        // my holdings
        done.findViewById(R.id.examine).performClick();
        // The success screen's result code makes the tender screen open the holdings list.
        shadowOf(tender).receiveResult(succeeded, shadowOf(done).getResultCode(), null);
        assertEquals(MyRegularDebtActivity.class.getName(), waitForStarted(tender).getComponent().getClassName());
    }

    @Test
    public void buyAKPlanAndFollowItToItsBillsAndMatchedLoans() {
        State state = TestServer.state();
        TestServer.login("13700000018", "abc123456");
        State.User u = state.user("13700000018");
        State.Plan plan = state.plans.get("K2024P06");
        long balance;
        long left;
        synchronized (state) {
            balance = u.balance;
            left = plan.leftAmount;
        }
        FinancialPlanParticularsActivity detail = Robolectric.buildActivity(FinancialPlanParticularsActivity.class,
                new Intent().putExtra("bidId", "K2024P06")).setup().get();
        assertTrue(TestServer.waitFor(() -> "K计划6个月".equals(text(detail, R.id.title_tv)), 8000));
        // Shows left / 100 with thousands grouping; the integer division drops any fen.
        assertEquals(new java.text.DecimalFormat("###,###").format(left / 100), text(detail, R.id.purchase_amount));

        detail.findViewById(R.id.bid_records).performClick();
        FinancialPlanConditionActivity records = start(FinancialPlanConditionActivity.class, waitForStarted(detail));
        ListView recordList = ((KkdXlistView) records.findViewById(R.id.condition_lv)).mListView;
        assertTrue(TestServer.waitFor(() -> rowOf(recordList, "137****0018") != null, 8000));

        detail.findViewById(R.id.tender_bt).performClick();
        TenderAffirmActivity tender = start(TenderAffirmActivity.class, waitForStarted(detail));
        assertEquals("10.00%", text(tender, R.id.rise_tv));
        assertEquals("+1.00%", text(tender, R.id.rise_tv1));
        // This user's credit-transfer authorisation is already 1, so the purchase goes straight
        // through without the bank dialog that
        // aKPlanPurchaseFirstHasTheUserSignBothAuthorisationsWithTheBank meets.
        assertTrue(TestServer.waitFor(() -> text(tender, R.id.balance_tv1).equals(State.plain(balance))
                && PreferenceUtils.getInstance().getAutoCreditAuth(tender) == 1, 8000));
        tender.findViewById(R.id.ck_agree).performClick();
        type(tender, R.id.invest_ed, "5000");
        // one month's interest rounded down, times 6: (4166 + 416) × 6
        assertEquals("274.92", text(tender, R.id.predict_ed));
        later();
        tender.findViewById(R.id.next_bt).performClick();

        // No bank page comes first here: the purchase starts the success screen directly.
        Intent succeeded = waitForStarted(tender);
        TreatySucceedActivity done = start(TreatySucceedActivity.class, succeeded);
        assertEquals("购买成功", text(done, R.id.title_tv));
        assertEquals("274.92", text(done, R.id.expected_return_tv));
        String orderId = done.getIntent().getStringExtra("poiId");
        synchronized (state) {
            // 5000 yuan is 500000 fen, taken from the balance and from the plan's remaining amount
            // alike.
            assertEquals(balance - 500000, u.balance);
            assertEquals(left - 500000, plan.leftAmount);
            assertEquals(orderId, u.planOrders.get(u.planOrders.size() - 1).poiId);
        }

        // my plans: the two running orders, then the new one's bills and matched loans
        done.findViewById(R.id.examine).performClick();
        shadowOf(tender).receiveResult(succeeded, shadowOf(done).getResultCode(), null);
        MyPlanActivity plans = start(MyPlanActivity.class, waitForStarted(tender));
        ListView planList = ((KkdXlistView) plans.findViewById(R.id.manage_lv)).mListView;
        assertTrue(TestServer.waitFor(() -> rowOf(planList, "5,000") != null, 8000));
        // The two running orders include the new one of 5,000.
        assertEquals(2, rows(planList));

        plans.findViewById(R.id.history_tv).performClick();
        MyPlanHistoryActivity history = start(MyPlanHistoryActivity.class, waitForStarted(plans));
        ListView historyList = ((KkdXlistView) history.findViewById(R.id.manage_lv)).mListView;
        assertTrue(TestServer.waitFor(() -> rowOf(historyList, "K计划3个月") != null, 8000));

        // The tap goes to R.id.top in the row TestServer.shownRow gives for the adapter position
        // from positionOf, instead of a newly bound view.
        TestServer.tap(TestServer.shownRow(planList, positionOf(planList, "5,000")).findViewById(R.id.top));
        MyPlanDetailsActivity bills = start(MyPlanDetailsActivity.class, waitForStarted(plans));
        ListView billList = ((KkdXlistView) bills.findViewById(R.id.manage_lv)).mListView;
        assertTrue(TestServer.waitFor(() -> rowOf(billList, "6期") != null, 8000));
        // The 6th period returns the principal plus a sixth of the interest: 5000 + 274.92 / 6 =
        // 5,045.82.
        assertTrue(AppStart.visibleText(rowOf(billList, "6期")).contains("5,045.82"));

        // The link to the matched loans is inside the row of this order.
        rowOf(billList, "K计划6个月").findViewById(R.id.linear_toZhaiquanpipei).performClick();
        MyMatchingRecordActivity loans = start(MyMatchingRecordActivity.class, waitForStarted(bills));
        // The order id passes from the success screen's intent into the loans screen.
        assertEquals(orderId, loans.getIntent().getStringExtra("orderId"));
        ListView loanList = ((KkdXlistView) loans.findViewById(R.id.xlv)).mListView;
        assertTrue(TestServer.waitFor(() -> rowOf(loanList, "李**") != null, 8000));
        assertEquals(1, rows(loanList));
    }

    @Test
    public void lendExperienceGoldToAnExperienceBid() {
        State state = TestServer.state();
        TestServer.login("13700000019", "abc123456");
        State.User u = state.user("13700000019");
        long experience;
        synchronized (state) {
            experience = u.experience;
        }
        MyExperienceGoldActivity mine = Robolectric.buildActivity(MyExperienceGoldActivity.class).setup().get();
        // The available experience gold, held in fen, is shown as whole yuan with grouping.
        assertTrue(TestServer.waitFor(() -> new java.text.DecimalFormat("#,###").format(experience / 100)
                .equals(text(mine, R.id.num_canUse_tv_head_myExperienceGold)), 8000));
        mine.findViewById(R.id.check_new).performClick();
        ExperienceGoldDetailActivity records = start(ExperienceGoldDetailActivity.class, waitForStarted(mine));
        ListView recordList = ((KkdXlistView) records.findViewById(R.id.kkdXlistView_detail_experienceGold)).mListView;
        assertTrue(TestServer.waitFor(() -> rowOf(recordList, "实名认证奖励体验金") != null, 8000));

        // Built directly with the bid's id, its type code 501 and the detail page URL under shUrl.
        ExperienceParticularsActivity detail = Robolectric.buildActivity(ExperienceParticularsActivity.class,
                new Intent().putExtra("bidId", "E2024TY03").putExtra("bidType", "501")
                        .putExtra("appbiddetail", state.shUrl + "act/experience.html")).setup().get();
        assertTrue(TestServer.waitFor(() -> "体验标3天".equals(text(detail, R.id.title_tv)), 8000));
        detail.findViewById(R.id.tender_bt).performClick();
        TenderAffirmActivity tender = start(TenderAffirmActivity.class, waitForStarted(detail));
        assertEquals("10.00%", text(tender, R.id.rise_tv));
        // For this bid, the balance shown is the user's experience gold, not cash.
        assertTrue(TestServer.waitFor(() -> text(tender, R.id.balance_tv1).equals(State.plain(experience)), 8000));
        tender.findViewById(R.id.ck_agree).performClick();
        type(tender, R.id.invest_ed, "900");
        // 90000 fen × 10% × 3 days / 360 = 75 fen
        assertEquals("0.75", text(tender, R.id.predict_ed));
        later();
        tender.findViewById(R.id.next_bt).performClick();

        Intent succeeded = waitForStarted(tender);
        ToEnjoyTenderSuccessActivity done = start(ToEnjoyTenderSuccessActivity.class, succeeded);
        assertEquals("900.00", text(done, R.id.tenderamount));
        assertEquals("0.75", text(done, R.id.expected_return_tv));
        // The success intent carries the amount as a double and the type code that was given to
        // the detail screen.
        assertEquals(900.0, succeeded.getDoubleExtra("tenderAmout", 0), 0);
        assertEquals(501, succeeded.getIntExtra("productType", 0));
        synchronized (state) {
            // 900 yuan is 90000 fen.
            assertEquals(experience - 90000, u.experience);
            assertEquals(succeeded.getStringExtra("poiId"), u.experienceHoldings.get(0).poiId);
            // The trade records the lending as a negative amount.
            assertEquals(-90000, u.experienceTrades.get(0).amount);
        }
        // A second detail screen, built without the page URL, shows the bid's record count after
        // the lending.
        ExperienceParticularsActivity withBids = Robolectric.buildActivity(ExperienceParticularsActivity.class,
                new Intent().putExtra("bidId", "E2024TY03").putExtra("bidType", "501")).setup().get();
        assertTrue(TestServer.waitFor(() -> "体验标3天".equals(text(withBids, R.id.title_tv)), 8000));
        assertNotEquals("暂无投标", text(withBids, R.id.number_tv));

        done.findViewById(R.id.examine).performClick();
        shadowOf(tender).receiveResult(succeeded, shadowOf(done).getResultCode(), null);
        MyExperienceGoldActivity after = start(MyExperienceGoldActivity.class, waitForStarted(tender));
        ListView lent = ((KkdXlistView) after.findViewById(R.id.kkdXlistView_myEeperienceGold)).mListView;
        assertTrue(TestServer.waitFor(() -> rowOf(lent, "体验标3天") != null, 8000));
        assertEquals("88", text(after, R.id.num_canUse_tv_head_myExperienceGold));
    }

    @Test
    public void anExperienceBidWithTwoTagsShowsItsDetail() {
        TestServer.state();
        ParticularsActivity detail = Robolectric.buildActivity(ParticularsActivity.class,
                new Intent().putExtra("bidId", "E2024TY03")).setup().get();
        // Waits until both the title and the number are filled, that is, until the detail has been
        // bound.
        assertTrue(TestServer.waitFor(() -> "体验标3天".equals(text(detail, R.id.title))
                && !text(detail, R.id.number).isEmpty(), 8000));
    }

    @Test
    public void aLastGroupWithoutBidsStillGetsItsFillerRow() {
        // A bare Activity only supplies a context for the adapter and the tree view.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<selectedGroup> groups = new ArrayList<selectedGroup>();
        // One group built with the default constructor, so it holds no bids.
        groups.add(new selectedGroup());
        WelfareTreeViewAdapter adapter = new WelfareTreeViewAdapter(screen, new IphoneTreeView(screen), groups, null);
        // Even an empty last group reports one child, the filler row.
        assertEquals(1, adapter.getChildrenCount(0));
        // With a null convertView and a null parent, the adapter builds the filler itself, and it
        // is a TextView.
        assertTrue(adapter.getChildView(0, 0, true, null, null) instanceof TextView);
    }

    @Test
    public void expectedIncomeOfADayTermAndAMonthTermBid() {
        TestServer.login("13700000020", "abc123456");
        HomeActivity home = AppStart.startToHome(false);
        home.findViewById(R.id.invest_bt).performClick();
        ListView list = home.findViewById(R.id.product_list);
        assertTrue(TestServer.waitFor(() -> rowOf(list, "短期宝30天") != null, 8000));
        // 10000 yuan: 30 days at 8% is 66.666… yuan, rounded down to the fen; 3 months at 9% is 225
        assertEquals("66.66", expectedIncome(home, rowOf(list, "短期宝30天"), "10000"));
        assertEquals("225.00", expectedIncome(home, rowOf(list, "稳盈宝3个月"), "10000"));
    }

    @Test
    public void aKPlanPurchaseFirstHasTheUserSignBothAuthorisationsWithTheBank() {
        State state = TestServer.state();
        TestServer.login("13700000017", "abc123456");
        State.User u = state.user("13700000017");
        FinancialPlanParticularsActivity detail = Robolectric.buildActivity(FinancialPlanParticularsActivity.class,
                new Intent().putExtra("bidId", "K2024P06")).setup().get();
        assertTrue(TestServer.waitFor(() -> "K计划6个月".equals(text(detail, R.id.title_tv)), 8000));
        detail.findViewById(R.id.tender_bt).performClick();
        ActivityController<TenderAffirmActivity> controller = Robolectric.buildActivity(
                TenderAffirmActivity.class, waitForStarted(detail)).setup();
        TenderAffirmActivity tender = controller.get();
        // Any balance text means the screen has loaded its data.
        assertTrue(TestServer.waitFor(() -> text(tender, R.id.balance_tv1).length() > 0, 8000));
        tender.findViewById(R.id.ck_agree).performClick();
        type(tender, R.id.invest_ed, "1000");

        // neither signed: the dialog leads to the automatic bidding page of the bank
        later();
        // This user has neither authorisation, so the purchase stops at a dialog instead of the
        // success screen.
        tender.findViewById(R.id.next_bt).performClick();
        assertTrue(TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure) != null, 8000));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        Intent bidAuth = waitForStarted(tender);
        assertEquals(KKDJiangXiWebActivity.class.getName(), bidAuth.getComponent().getClassName());
        // The bank page's content arrives in the data extra.
        assertTrue(bidAuth.getStringExtra("data").contains("自动投标授权"));
        synchronized (state) {
            // The state records the bidding authorisation once its page has been opened, while
            // credit transfer is still 0.
            assertEquals(1, u.autoBidAuth);
            assertEquals(0, u.autoCreditAuth);
        }

        // back on the screen: bidding signed, so the dialog leads to the credit transfer page
        controller.pause().resume();
        assertTrue(TestServer.waitFor(() -> PreferenceUtils.getInstance().getAutoBidAuth(tender) == 1, 8000));
        later();
        tender.findViewById(R.id.next_bt).performClick();
        assertTrue(TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure) != null, 8000));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        Intent creditAuth = waitForStarted(tender);
        assertTrue(creditAuth.getStringExtra("data").contains("自动债权转让授权"));
        synchronized (state) {
            assertEquals(1, u.autoCreditAuth);
        }
        // Having left for the second bank page, the tender screen is finishing.
        assertTrue(tender.isFinishing());
    }

    /**
     * Taps the row's 立即投标, opens the screen it starts, ticks the agreement, types the amount and
     * answers the expected income shown.
     */
    private static String expectedIncome(HomeActivity home, View row, String amount) {
        // Each call consumes the next intent that home started, so rows are handled one at a time.
        row.findViewById(R.id.buyBid_btn).performClick();
        TenderAffirmActivity tender = start(TenderAffirmActivity.class, waitForStarted(home));
        tender.findViewById(R.id.ck_agree).performClick();
        type(tender, R.id.invest_ed, amount);
        return text(tender, R.id.predict_ed);
    }

    // ---- helpers -------------------------------------------------------------------------------

    /** The list's row whose texts include text, bound by its adapter, or null. */
    private static View rowOf(ListView list, String text) {
        int i = positionOf(list, text);
        // getView with a null convertView binds a new row view, not the one shown in the list.
        return i < 0 ? null : list.getAdapter().getView(i, null, list);
    }

    /** Adapter position of the first row that shows text, or -1. */
    private static int positionOf(ListView list, String text) {
        ListAdapter adapter = list.getAdapter();
        // A null adapter means no rows yet, which gives -1.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Positions are those of list.getAdapter(), which also counts any header or footer
            // views.
            View row = adapter.getView(i, null, list);
            if (row != null && AppStart.visibleText(row).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    /** The list's rows, without its headers and footers. */
    private static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static <T extends android.support.v4.app.Fragment> T fragment(android.support.v4.app.FragmentActivity a, Class<T> cls) {
        // Returns the first fragment of that class that the support manager holds, or null.
        for (android.support.v4.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        return null;
    }

    private static State.Coupon coupon(State.User u, String couponId) {
        // Returns null when the user has no coupon with that id.
        for (State.Coupon c : u.coupons) {
            if (c.couponId.equals(couponId)) {
                return c;
            }
        }
        return null;
    }

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // Fails at once if the intent targets another screen.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static Intent waitForStarted(android.content.ContextWrapper a) {
        // A one-element array lets the lambda hand out the intent it consumed.
        final Intent[] started = new Intent[1];
        assertTrue("nothing started by " + a, TestServer.waitFor(
                () -> (started[0] = shadowOf(a).getNextStartedActivity()) != null, 8000));
        return started[0];
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The tests read dependent fields right after this call and rely on the field's listeners
     * reacting to setText.
     */
    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /** Lets the clock pass the 1 s that OnSingleClickListener drops a second click in. */
    private static void later() {
        // 2100 ms is more than twice the guard's 1 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
    }
}
