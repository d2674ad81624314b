/*
 * Robolectric tests that drive the older screens through whole user journeys against TestServer.
 * Before each test, a seed user logs in and the live State.User is kept in a field, so the asserts
 * read server-side changes to balance, coins, coupons and principal directly. Each journey builds
 * an activity, clicks a view, takes the Intent that the activity started and hands it to the next
 * activity. The checks cover both the shown text and the server's State objects. Answers arrive
 * asynchronously, so the helpers poll with TestServer.waitForFrames for up to 10000 ms before they
 * look at views or lists.
 */
package com.zaldenix.kkdapp.older;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldenix.kkdapp.Environment;
import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.TestServer;
import com.zaldenix.kkdapp.activity.EveryDayDetailActivity;
import com.zaldenix.kkdapp.activity.EveryDayTenderActivity;
import com.zaldenix.kkdapp.activity.EvetyDayJoinRecordActivity;
import com.zaldenix.kkdapp.activity.HappyBiRecordActivity;
import com.zaldenix.kkdapp.activity.KKDWebActivity;
import com.zaldenix.kkdapp.activity.MyCreditActivity;
import com.zaldenix.kkdapp.activity.MyHappyBiNewActivity;
import com.zaldenix.kkdapp.activity.PaingCreditDetailActivity;
import com.zaldenix.kkdapp.activity.PaymentActivity;
import com.zaldenix.kkdapp.activity.RepaymentDetailActivity;
import com.zaldenix.kkdapp.activity.RepaymentResultActivity;
import com.zaldenix.kkdapp.activity.TenderDetailActivity;
import com.zaldenix.kkdapp.fragment.TenderDetailFragment;
import com.zaldenix.kkdapp.server.State;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The screens the app opens only by class name, one job per group, started as the
 * class-name routing starts them, with the extras their code reads.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {

    /**
     * Phone number of the seed account used by logIn. Every test acts as this one user.
     */
    private static final String PHONE = "13800000000";

    /**
     * The same State.User object that the server updates, not a copy read once, so asserts on
     * balance or coins see the server's changes.
     */
    private State.User user;

    /**
     * Runs before each test, so every journey starts logged in and user refers to the current
     * server state.
     */
    @Before
    public void logIn() {
        TestServer.login(PHONE, "abc123456");
        user = TestServer.state().user(PHONE);
    }

    /** Borrower: loans → the loan's bills → pay the current bill from the balance → result. */
    @Test
    public void borrowerRepaysTheCurrentBill() {
        Activity credit = Robolectric.buildActivity(MyCreditActivity.class).setup().get();
        // The first loan row's next button starts the bills screen. getNextStartedActivity
        // consumes that Intent, and the Intent's bidId extra is checked next.
        row(credit, 0).findViewById(R.id.credit_next).performClick();
        Intent detail = shadowOf(credit).getNextStartedActivity();
        assertEquals(PaingCreditDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("L2024JK018", detail.getStringExtra("bidId"));

        // Passing the captured Intent gives the bills screen the bidId it reads.
        Activity bills = Robolectric.buildActivity(PaingCreditDetailActivity.class, detail).setup().get();
        // Polls because the bill rows and their repay button appear only after the server answers.
        waitForView(bills, R.id.repayment, "还款").performClick();
        Intent pay = shadowOf(bills).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("L2024JK018-1", pay.getStringExtra("bill_id"));

        // The bill is read from server state so that its due amount can be computed at the current
        // time and compared with what the payment screen shows.
        State.LoanBill bill = TestServer.state().loans.get("L2024JK018").bills.get(0);
        long due = bill.due(System.currentTimeMillis());
        // Topped up before the balance is recorded, so that balance - due on the later line is the
        // expected balance after repaying.
        ensureBalance(due);
        long balance = user.balance;
        Activity payment = Robolectric.buildActivity(PaymentActivity.class, pay).setup().get();
        TextView button = (TextView) waitForView(payment, R.id.Immediaterepayment_button, "还款");
        // The payment screen must show the same amount, formatted by State.yuan, before the tap.
        assertEquals(State.yuan(due), ((TextView) payment.findViewById(R.id.repayment_tv)).getText().toString());
        button.performClick();
        // peek does not consume the Intent, so the getNextStartedActivity call below still gets
        // it.
        assertTrue(TestServer.waitForFrames(() -> shadowOf(payment).peekNextStartedActivity() != null, 10000));

        Intent result = shadowOf(payment).getNextStartedActivity();
        assertEquals(RepaymentResultActivity.class.getName(), result.getComponent().getClassName());
        // -1 is the default only when the mCode extra is missing, so 0 must come from the payment
        // screen.
        assertEquals(0, result.getIntExtra("mCode", -1));
        assertTrue(bill.paid());
        assertEquals(balance - due, user.balance);
        Activity done = Robolectric.buildActivity(RepaymentResultActivity.class, result).setup().get();
        // The result screen shows the balance after repayment, formatted the same way as the
        // payment screen.
        assertEquals(State.yuan(user.balance), ((TextView) done.findViewById(R.id.balance_tv)).getText().toString());
    }

    /**
     * Borrower: a screen left before its answers, a failed balance check after the repay tap, or
     * too little balance at the tap close the wait and repay nothing when the balance comes back.
     */
    @Test
    public void billIsRepaidOnlyByATapThatFindsTheBalance() throws Exception {
        State.LoanBill bill = TestServer.state().loans.get("L2024JK018").current();
        ensureBalance(bill.due(System.currentTimeMillis()));
        long balance = user.balance;
        Intent pay = new Intent(RuntimeEnvironment.getApplication(), PaymentActivity.class)
                .putExtra("bidId", "L2024JK018").putExtra("bill_id", bill.billId);
        // The screen is run through to destroy before the server answers. Waiting for quiet then
        // lets the late answers arrive and be ignored.
        TestServer.answerAfter(() -> Robolectric.buildActivity(PaymentActivity.class, pay).setup().pause().stop().destroy());
        assertTrue(TestServer.waitFor(TestServer::quiet, 10000));

        ActivityController<PaymentActivity> c = Robolectric.buildActivity(PaymentActivity.class, pay).setup();
        TextView button = (TextView) waitForView(c.get(), R.id.Immediaterepayment_button, "还款");
        // SERVERPATH is static and shared by every screen, so it is saved here for the finally
        // block to restore.
        String server = Environment.SERVERPATH;
        // Appending gone/ sends the balance check that follows the tap to a wrong path, so that
        // check fails.
        Environment.SERVERPATH = server + "gone/";
        try {
            button.performClick();
            assertTrue(TestServer.waitForFrames(TestServer::quiet, 10000));
        } finally {
            // The restore runs even if the assert throws, so later steps and later tests use the
            // real path.
            Environment.SERVERPATH = server;
        }
        // The failed check must not leave the latest dialog showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Pausing and resuming re-enters the screen, which fetches the balance again. The bill
        // staying unpaid shows that neither the destroyed screen nor the failed tap repays on that
        // fetch.
        c.pause().resume();
        assertTrue(TestServer.waitForFrames(TestServer::quiet, 10000));
        assertFalse(bill.paid());

        // With a zero balance the tap must end with the button showing the top-up prompt instead
        // of paying.
        user.balance = 0;
        button.performClick();
        assertTrue(TestServer.waitForFrames(() -> "余额不足，请先充值".equals(button.getText().toString()), 10000));
        // Restoring the balance and resuming brings the repay text back. The bill must still be
        // unpaid, because the low-balance tap is not replayed.
        user.balance = balance;
        c.pause().resume();
        waitForView(c.get(), R.id.Immediaterepayment_button, "还款");
        assertTrue(TestServer.waitForFrames(TestServer::quiet, 10000));
        assertFalse(bill.paid());
    }

    /** Older account tab: the happy-coin shop swaps coins for a coupon, and the record shows it. */
    @Test
    public void happyCoinsBuyACoupon() {
        // Counts are taken first, because other tests change the same user.
        int coins = user.coins;
        int coupons = user.coupons.size();
        Activity shop = Robolectric.buildActivity(MyHappyBiNewActivity.class).setup().get();
        row(shop, 0).findViewById(R.id.tv_toexchange_item).performClick();
        // Polls on the coupon list growing by one, which the server does when the exchange
        // succeeds.
        assertTrue(TestServer.waitForFrames(() -> user.coupons.size() == coupons + 1, 10000));
        // The result of this wait is not asserted; the toast text is checked further down.
        TestServer.waitForFrames(() -> TestServer.toast() != null, 2000);

        // The first shop item costs 50 coins. The new coupon is appended at index coupons, the old
        // size.
        assertEquals(coins - 50, user.coins);
        assertEquals("投资红包", user.coupons.get(coupons).title);
        assertEquals("兑换成功,稍后将优惠券\n放入您的账户中。", TestServer.toast());
        Activity records = Robolectric.buildActivity(HappyBiRecordActivity.class).setup().get();
        // Row 0 is expected to hold the newest record, the exchange just made.
        View newest = row(records, 0);
        assertNotNull(find(newest, 0, "投资红包"));
        assertNotNull(find(newest, 0, "消耗50快乐币"));
    }

    /** Older records: a holding being repaid → its repayments, from the stand-in's bills. */
    @Test
    public void tenderRecordsOpenTheRepayments() {
        TenderDetailActivity tenders = Robolectric.buildActivity(TenderDetailActivity.class).setup().get();
        Fragment repaying = null;
        // No break, so if several TenderDetailFragments have status 5004, the last one in the
        // manager's list is used.
        for (Fragment f : tenders.getSupportFragmentManager().getFragments()) {
            if (f instanceof TenderDetailFragment && "5004".equals(f.getArguments().getString("status"))) {
                repaying = f;
            }
        }
        final View page = repaying.getView();
        // Polls on the fragment's own view rather than the activity's, because the holding list
        // loads asynchronously.
        assertTrue(TestServer.waitForFrames(() -> find(page, R.id.return_detail, null) != null, 10000));
        find(page, R.id.return_detail, null).performClick();
        Intent intent = shadowOf(tenders).getNextStartedActivity();
        assertEquals(RepaymentDetailActivity.class.getName(), intent.getComponent().getClassName());

        // poiId names the holding, and the owner check ties it to the logged-in user.
        State.Holding h = TestServer.state().holding(intent.getStringExtra("poiId"));
        assertEquals(user, TestServer.state().ownerOf(h));
        State.Bill first = TestServer.state().bills(h).get(0);
        Activity detail = Robolectric.buildActivity(RepaymentDetailActivity.class, intent).setup().get();
        View firstRow = row(detail, 0);
        // The first repayment row must show principal plus interest formatted by State.plain, and
        // its number as num/count, for example 1/12.
        assertNotNull(find(firstRow, 0, State.plain(first.principal + first.interest)));
        assertNotNull(find(firstRow, 0, first.num + "/" + first.count));
    }

    /** Everyday product: its page shows the stand-in's product, a transfer in shows in the join records. */
    @Test
    public void everydayPageAndTransferIn() {
        Activity page = Robolectric.buildActivity(EveryDayDetailActivity.class).setup().get();
        // Polls for the product amount and asserts on it, because waitForText returns null instead
        // of failing.
        assertNotNull(waitForText(page, "1,000,000元"));
        page.findViewById(R.id.tv_xieyi_everyday).performClick();
        Intent agreement = shadowOf(page).getNextStartedActivity();
        assertEquals(KKDWebActivity.class.getName(), agreement.getComponent().getClassName());
        // The agreement URL must be built from TestServer's base URL.
        assertEquals(TestServer.get().baseUrl() + "everyday/intro.html", agreement.getStringExtra("url"));
        page.findViewById(R.id.joinRecord_rel).performClick();
        Intent records = shadowOf(page).getNextStartedActivity();
        assertEquals(EvetyDayJoinRecordActivity.class.getName(), records.getComponent().getClassName());
        assertEquals("TTZ001", records.getStringExtra("yuebaoid"));

        // 12300 matches the 123 typed below. Amounts here are in hundredths, so 123 in the field
        // moves principal by 12300 and shows as 123.00 in the join records.
        ensureBalance(12300);
        long principal = user.currentPrincipal;
        Intent tender = new Intent(RuntimeEnvironment.getApplication(), EveryDayTenderActivity.class)
                .putExtra("title", "天天赚").putExtra("surplus", "5000.00").putExtra("yuebaoid", "TTZ001")
                .putExtra("lowestAmount", 5000L).putExtra("interests", "4.50").putExtra("rates", 0.000123);
        Activity in = Robolectric.buildActivity(EveryDayTenderActivity.class, tender).setup().get();
        TextView balance = in.findViewById(R.id.balance_tv1);
        // Waits until the balance is shown, so the tap below finds a loaded balance.
        assertTrue(TestServer.waitForFrames(() -> balance.getText().length() > 0, 10000));
        ((TextView) in.findViewById(R.id.evinvest_ed)).setText("123");
        in.findViewById(R.id.next_bt).performClick();
        assertTrue(TestServer.waitForFrames(() -> user.currentPrincipal == principal + 12300, 10000));

        // Reuses the records Intent captured earlier, which carries yuebaoid TTZ001.
        Activity joins = Robolectric.buildActivity(EvetyDayJoinRecordActivity.class, records).setup().get();
        assertNotNull(find(row(joins, 0), 0, "123.00元"));
    }

    // ---- helpers ------------------------------------------------------------------------------

    /** Other jobs' tests spend the seed user's balance too; tops it up when less than needed here. */
    private void ensureBalance(long fen) {
        // Adds fen instead of setting it, so the balance ends at least fen and never drops. A
        // balance of 3000 with fen 12300 becomes 15300, while 20000 stays unchanged.
        if (user.balance < fen) {
            user.balance += fen;
        }
    }

    /** Row i of the screen's list, bound by its adapter (rows scrolled away have no view). */
    private static View row(Activity a, int i) {
        // Searches the decor view so that a list inside a fragment is found too.
        View root = a.getWindow().getDecorView();
        // The adapter count includes header and footer rows. With 1 header, 0 footers and i 0, the
        // wait needs a count above 1.
        assertTrue(TestServer.waitForFrames(() -> list(root) != null && list(root).getAdapter().getCount()
                > list(root).getHeaderViewsCount() + list(root).getFooterViewsCount() + i, 10000));
        ListView lv = list(root);
        // Skips the headers to reach data row i. Passing null binds a fresh view, so rows that are
        // not on screen still get one.
        return lv.getAdapter().getView(lv.getHeaderViewsCount() + i, null, lv);
    }

    /**
     * Depth-first search in child order, returning the first ListView, or null if the tree has
     * none.
     */
    private static ListView list(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = list(((ViewGroup) v).getChildAt(i));
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }

    private static View waitForView(Activity a, int id, String text) {
        View root = a.getWindow().getDecorView();
        // On timeout the message names the resource entry and the expected text.
        assertTrue("no view " + a.getResources().getResourceEntryName(id) + " " + text,
                TestServer.waitForFrames(() -> find(root, id, text) != null, 10000));
        // Searches again, because the lambda above keeps only a true or false result.
        return find(root, id, text);
    }

    private static TextView waitForText(Activity a, String text) {
        View root = a.getWindow().getDecorView();
        // Does not assert, so it returns null when the text never appears, and callers check that.
        TestServer.waitForFrames(() -> find(root, 0, text) != null, 10000);
        return (TextView) find(root, 0, text);
    }

    /** The first shown view with the id (0: any TextView) whose text is the given one (null: any). */
    private static View find(View v, int id, String text) {
        // A view that is not VISIBLE is skipped together with all its children, so hidden copies
        // of a text never match.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        // With id 0 any TextView qualifies. With an id and a null text, any view type with that id
        // matches.
        if ((id == 0 ? v instanceof TextView : v.getId() == id)
                && (text == null || (v instanceof TextView && text.equals(((TextView) v).getText().toString())))) {
            return v;
        }
        // Pre-order search, so a matching parent wins over its children, and earlier children win
        // over later ones.
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), id, text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }
}
