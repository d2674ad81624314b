/*
 * Robolectric tests that drive the debt-transfer screens for two fixed users and then read the
 * shared TestServer.state() to check what the screens' requests changed. Each test logs in, uses
 * the helpers to find or create an open transfer or a sellable holding of bid B2024DQ099, and
 * builds each screen from the intent the previous one started. TestServer.waitFor is used wherever
 * a screen waits on a server answer. The purchase test also posts the bank's password form over
 * HTTP itself, then feeds the web screen's result code back to the confirm screen. Money is
 * checked against balances recorded before the first screen opens.
 */
package com.zaldenix.kkdapp.assets;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.TestServer;
import com.zaldenix.kkdapp.activity.CreditorIsRightsParticularsActivity;
import com.zaldenix.kkdapp.activity.CreditorIsRightsTenderAffirmActivity;
import com.zaldenix.kkdapp.activity.CreditorIsRightsTenderAffirmSuccessActivity;
import com.zaldenix.kkdapp.activity.DebtExchangeActivity;
import com.zaldenix.kkdapp.activity.DebtSuccessActivity;
import com.zaldenix.kkdapp.activity.KKDJiangXiWebActivity;
import com.zaldenix.kkdapp.activity.MyPlanAgreementActivity;
import com.zaldenix.kkdapp.server.State;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.time.Duration;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.zaldenix.kkdapp.assets.AssetsJobsTest.rows;
import static com.zaldenix.kkdapp.assets.AssetsJobsTest.started;
import static com.zaldenix.kkdapp.assets.AssetsJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Debt transfers — buying parts another user sells (through the bank's password page),
 * selling parts of a holding, withdrawing what is still on sale; money and parts move between
 * the two users in the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DebtTransferJobsTest {

    /**
     * Phone numbers of the two users: state.user looks them up by this number, and every test logs
     * in with one of them using the same password.
     */
    static final String BUYER = "13800000000";
    static final String SELLER = "13900000010";

    /**
     * Fetched again before each test in setUp, so each test reads the object TestServer currently
     * serves.
     */
    private State state;

    @Before
    public void setUp() {
        state = TestServer.state();
    }

    @Test
    public void buyPartsThroughTheBankPageMovesMoneyAndPartsAndMakesAnAgreement() throws Exception {
        TestServer.login(BUYER, "abc123456");
        State.User buyer = state.user(BUYER);
        State.User seller = state.user(SELLER);
        // Balances and sold parts are recorded before any screen opens, so the final assertions
        // can compare exact differences.
        State.Transfer t = openTransferOf(seller);
        long price = state.partPrice(t);
        long buyerBalance = buyer.balance;
        long sellerBalance = seller.balance;
        long sold = t.soldParts;

        Intent open = new Intent().putExtra("transferId", t.transferId).putExtra("poiId", t.poiId);
        CreditorIsRightsParticularsActivity particulars =
                Robolectric.buildActivity(CreditorIsRightsParticularsActivity.class, open).setup().get();
        // The button text also tells whose transfer this is: the seller sees "撤回剩余债权" on the same
        // button, as sellerWithdrawsWhatIsStillOnSale shows.
        assertTrue(TestServer.waitFor(() -> "立即购买".equals(text(particulars, R.id.tender_bt)), 10000));
        assertEquals(String.valueOf(t.left()), text(particulars, R.id.purchase_amount));
        particulars.findViewById(R.id.tender_bt).performClick();
        Intent affirmIntent = started(particulars, CreditorIsRightsTenderAffirmActivity.class);

        CreditorIsRightsTenderAffirmActivity affirm =
                Robolectric.buildActivity(CreditorIsRightsTenderAffirmActivity.class, affirmIntent).setup().get();
        TextView balance = affirm.findViewById(R.id.balance_tv);
        // the screen also reloads the transfer when it shows, which empties the input: type after that
        assertTrue(TestServer.waitFor(() -> balance.getText().toString().equals(State.plain(buyer.balance))
                && TestServer.quiet(), 10000));
        ((EditText) affirm.findViewById(R.id.invest_ed)).setText("3");
        // The total follows the typed count straight away: 3 parts at the part price, formatted by
        // State.plain.
        assertEquals(State.plain(price * 3), text(affirm, R.id.buyamount_tv));
        affirm.findViewById(R.id.next_bt).performClick();

        ShadowActivity shadow = shadowOf(affirm);
        ShadowActivity.IntentForResult bank = startedForResult(shadow, KKDJiangXiWebActivity.class);
        // Nothing is charged when the bank page starts; money moves only after the form below is
        // posted.
        assertEquals(buyerBalance, buyer.balance);
        // the bank's page: the user types the trade password and confirms; the page that
        // follows is the one KKDJiangXiWebActivity watches for, and it answers 40001
        submitBankForm(bank.intent.getStringExtra("data"), "123456");
        // Stands in for the bank web screen closing with the creditor success code, which makes
        // the confirm screen start the success screen.
        shadow.receiveResult(bank.intent, KKDJiangXiWebActivity.JZBANK_SET_PWD_SUCCESS_CREDITOR, null);

        Intent success = startedForResult(shadow, CreditorIsRightsTenderAffirmSuccessActivity.class).intent;
        CreditorIsRightsTenderAffirmSuccessActivity done =
                Robolectric.buildActivity(CreditorIsRightsTenderAffirmSuccessActivity.class, success).setup().get();
        assertEquals("3", text(done, R.id.buynumber_tv));

        long cost = price * 3;
        // feeRatio is divided by 10000: with cost 30000 and feeRatio 50, fee = round(30000 × 50 /
        // 10000.0) = 150, and the seller receives 29850.
        long fee = Math.round(cost * t.feeRatio / 10000.0);
        assertEquals(buyerBalance - cost, buyer.balance);
        assertEquals(sellerBalance + cost - fee, seller.balance);
        assertEquals(sold + 3, t.soldParts);
        State.Holding bought = state.holding(success.getStringExtra("poiId"));
        // The new holding is found by the poiId the success screen was given, and it holds exactly
        // the 3 parts bought.
        assertEquals(3 * State.PART, bought.amount);
        assertEquals(t.transferId, bought.fromTransferId);

        // the agreement of the purchase, as the transfer's agreements list shows it
        MyPlanAgreementActivity agreements = Robolectric.buildActivity(MyPlanAgreementActivity.class,
                new Intent().putExtra("transferId", t.transferId)).setup().get();
        // KkdXlistView wraps an inner ListView in mListView, and that inner list holds the rows.
        ListView list = ((com.zaldenix.kkdapp.view.KkdXlistView) agreements.findViewById(R.id.xlv)).mListView;
        // At least one row rather than exactly one, because the transfer may already have
        // agreements from earlier purchases.
        assertTrue(TestServer.waitFor(() -> rows(list) >= 1, 10000));
    }

    @Test
    public void sellPartsOfAHoldingPutsThemOnSale() {
        TestServer.login(BUYER, "abc123456");
        State.User user = state.user(BUYER);
        State.Holding h = repayingHolding(user);
        // Parts of this holding already on sale; the screen may only offer the remainder.
        long onSale = state.offeredParts(h);

        DebtExchangeActivity exchange = Robolectric.buildActivity(DebtExchangeActivity.class,
                new Intent().putExtra("bidId", h.bidId).putExtra("poiId", h.poiId)).setup().get();
        // With 40 parts held and 15 on sale, the screen must show "25份".
        long allowed = h.parts() - onSale;
        assertTrue(TestServer.waitFor(() -> (allowed + "份").equals(text(exchange, R.id.investment_amount)), 10000));
        // the ratio ruler is moved to 100% 60 ms after the answer
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("100%", text(exchange, R.id.tv_xishu));
        ((EditText) exchange.findViewById(R.id.input_fenshu)).setText("10");
        exchange.findViewById(R.id.next_bt).performClick();

        // The sale request answers asynchronously, so the test waits until some screen has been
        // started before looking for the success screen.
        assertTrue(TestServer.waitFor(() -> shadowOf(exchange).peekNextStartedActivity() != null, 10000));
        Intent success = started(exchange, DebtSuccessActivity.class);
        DebtSuccessActivity done = Robolectric.buildActivity(DebtSuccessActivity.class, success).setup().get();
        assertEquals("10", text(done, R.id.num_fenshu));
        assertEquals("100.00%", text(done, R.id.xishu_debt));
        // Exactly the 10 typed parts were added to what was already on sale.
        assertEquals(onSale + 10, state.offeredParts(h));
    }

    @Test
    public void sellerWithdrawsWhatIsStillOnSale() {
        TestServer.login(SELLER, "abc123456");
        State.User seller = state.user(SELLER);
        State.Transfer t = openTransferOf(seller);
        long left = t.left();

        CreditorIsRightsParticularsActivity own = Robolectric.buildActivity(CreditorIsRightsParticularsActivity.class,
                new Intent().putExtra("transferId", t.transferId).putExtra("poiId", t.poiId)).setup().get();
        // For the seller's own transfer the button offers to withdraw the rest instead of buying.
        assertTrue(TestServer.waitFor(() -> "撤回剩余债权".equals(text(own, R.id.tender_bt)), 10000));
        own.findViewById(R.id.tender_bt).performClick();
        // Waits for the confirmation dialog, told apart from other dialogs by its tv_shengyu view;
        // it shows the parts still unsold.
        assertTrue(TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_shengyu) != null, 10000));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(left + "份", ((TextView) confirm.findViewById(R.id.tv_shengyu)).getText().toString());
        confirm.findViewById(R.id.tv_sure).performClick();

        // After confirming, a different dialog with a title view appears once the withdrawal has
        // been answered; only then is the state checked.
        assertTrue(TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != confirm
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_titlename) != null, 10000));
        assertEquals(State.TRANSFER_OFF, t.status);
        // Withdrawing leaves no parts of the seller's holding on sale.
        assertEquals(0, state.offeredParts(state.holding(t.poiId)));
    }

    // ---- helpers ---------------------------------------------------------------------------------

    /** The seller's transfer on sale (the seed's, or one put on sale here when it is gone). */
    private State.Transfer openTransferOf(State.User seller) {
        // Returns the first of the seller's transfers with more than 5 parts left, so a test can
        // buy 3 and still have parts over.
        for (State.Transfer t : state.transfers.values()) {
            if (t.sellerId.equals(seller.customerId) && t.left() > 5) {
                return t;
            }
        }
        // Picking the holding and offering it happen under the state's lock, so other code that
        // locks state sees either both steps or neither.
        synchronized (state) {
            State.Holding h = repayingHolding(seller);
            // Puts 20 parts of the holding on sale with 9950 as state.offer's last argument;
            // repayingHolding guarantees at least 20 parts are free.
            return state.offer(seller, h, 20, 9950);
        }
    }

    private State.Holding repayingHolding(State.User u) {
        for (State.Holding h : u.holdings) {
            // A holding qualifies only if it belongs to bid B2024DQ099, has not ended and has at
            // least 20 parts not already on sale.
            if ("B2024DQ099".equals(h.bidId) && !h.ended && h.parts() - state.offeredParts(h) >= 20) {
                return h;
            }
        }
        // Thrown as an AssertionError so the test fails with this message instead of a null
        // pointer later.
        throw new AssertionError("no holding of B2024DQ099 to sell");
    }

    /** Waits for the activity to start a screen of the class for a result (others started are skipped). */
    private static ShadowActivity.IntentForResult startedForResult(ShadowActivity shadow, Class<?> cls) {
        // A one-element array lets the lambda store its match, since lambdas can only capture
        // effectively final locals.
        ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
        TestServer.waitFor(() -> {
            ShadowActivity.IntentForResult next;
            // Drains the queue of activities started for a result, dropping non-matching ones; the
            // null check stops draining once found, so later starts stay in the queue.
            while (found[0] == null && (next = shadow.getNextStartedActivityForResult()) != null) {
                if (cls.getName().equals(next.intent.getComponent().getClassName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        }, 15000);
        // If nothing matched within 15 s, the failure names the missing screen class.
        assertNotNull("not started: " + cls.getSimpleName(), found[0]);
        return found[0];
    }

    /** Posts the bank page's form as a browser would: its hidden fields and the password. */
    private static void submitBankForm(String page, String password) throws Exception {
        assertNotNull(page);
        // The form target is the first action attribute in the page.
        Matcher action = Pattern.compile("action=\"([^\"]+)\"").matcher(page);
        assertTrue(action.find());
        // The body starts with the password, then every hidden field follows as name=value joined
        // by '&', with the values URL-encoded.
        StringBuilder body = new StringBuilder("password=" + password);
        Matcher hidden = Pattern.compile("type=\"hidden\" name=\"([^\"]+)\" value=\"([^\"]*)\"").matcher(page);
        while (hidden.find()) {
            body.append('&').append(hidden.group(1)).append('=')
                    .append(URLEncoder.encode(hidden.group(2), "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(action.group(1)).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        c.getInputStream().close();
    }
}
