/*
 * Robolectric tests of the bank depository jobs: opening an account and setting the trade
 * password, binding and unbinding a card, recharge, withdraw with its checks and coupons, the
 * withdraw password, and the everyday product. The user helper registers or reuses a user in
 * TestServer's State, sets its bank mode, balance and optionally an open account with a card, and
 * logs in; assertions then read that user's fields. Screens are built from intents earlier screens
 * started, found through started/next for plain starts and bankStarted/nextForResult for starts
 * for a result; forgetEarlierStarts empties both queues before each test. Bank pages run as
 * BankPage, their forms are posted by submit over HTTP, and returnFrom hands the return link to
 * the WebViewClient and passes the recorded result to the caller.
 */
package com.zaldenix.kkdapp.bank;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldenix.kkdapp.Environment;
import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.TestServer;
import com.zaldenix.kkdapp.activity.BindBankCardNewActivity;
import com.zaldenix.kkdapp.activity.CurrentTenderActivity;
import com.zaldenix.kkdapp.activity.EverydayDealDetailsActivity;
import com.zaldenix.kkdapp.activity.Everyday_WithdrawActivity;
import com.zaldenix.kkdapp.activity.ForTenderActivity;
import com.zaldenix.kkdapp.activity.ForTenderNewActivity;
import com.zaldenix.kkdapp.activity.HomeActivity;
import com.zaldenix.kkdapp.activity.KKDJiangXiWebActivity;
import com.zaldenix.kkdapp.activity.KKDWebActivity;
import com.zaldenix.kkdapp.activity.AccountEverydayActivity;
import com.zaldenix.kkdapp.activity.MyAccountSecurityActivity;
import com.zaldenix.kkdapp.activity.MyBlockActivity;
import com.zaldenix.kkdapp.activity.MyPrivilegeActivity;
import com.zaldenix.kkdapp.activity.RechargeActivity;
import com.zaldenix.kkdapp.activity.RechargeSuccessActivity;
import com.zaldenix.kkdapp.activity.SetDealActivity;
import com.zaldenix.kkdapp.activity.UpdateWithdrawSucceedActivity;
import com.zaldenix.kkdapp.activity.WithdrawActivity;
import com.zaldenix.kkdapp.activity.WithdrawSuccessTipActivity;
import com.zaldenix.kkdapp.activity.WithdrawUpdateActivity;
import com.zaldenix.kkdapp.fragment.MyFragment;
import com.zaldenix.kkdapp.server.State;
import com.zaldenix.kkdapp.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.zaldenix.kkdapp.TestServer.toast;

/**
 * The bank depository account and trade password, bank card, recharge, withdraw and
 * the everyday product, each through its screens against the server stand-in. The bank's own
 * pages show in a WebView; the tests fill and post their forms as a browser would and hand the
 * return URL to the screen's WebViewClient.
 */
@RunWith(RobolectricTestRunner.class)
public class BankJobsTest {

    /**
     * PW is the login password of every user made by user(); TRADE_PW is the trade password of
     * open users and is typed into the bank forms.
     */
    private static final String PW = "pass1234";
    private static final String TRADE_PW = "135790";

    @Test
    public void openAccountWithSmsCodeThenSetTradePasswordAtTheBank() {
        // bankMode 0 and no open account, so the security screen leads to the older
        // ForTenderActivity.
        State.User u = user("13601900001", 0, false, 0);
        MyAccountSecurityActivity security = Robolectric.buildActivity(MyAccountSecurityActivity.class).setup().get();
        security.findViewById(R.id.no_openaccout_rl).performClick();
        Intent open = started(ForTenderActivity.class);

        ActivityController<ForTenderActivity> c = Robolectric.buildActivity(ForTenderActivity.class, open).setup();
        ForTenderActivity a = c.get();
        type(a, R.id.truth_ed, "张三");
        type(a, R.id.card_ed, "440304199003076313");
        EditText card = a.findViewById(R.id.card_numbered);
        // the bank is told from the first six digits as they are typed, once the bank data came;
        // its limits show once the card list came too (sending the code reads that list)
        assertTrue(TestServer.waitFor(() -> {
            // Each poll clears the field and types the card number one digit at a time; the bank
            // is looked up as digits arrive, so typing must be repeated until the bank data has
            // loaded.
            card.setText("");
            for (char d : "6225880000000001".toCharArray()) {
                card.append(String.valueOf(d));
            }
            return "招商银行".equals(text(a, R.id.cardname_tv)) && !text(a, R.id.cardnum_tv).isEmpty();
        }, 5000));
        a.findViewById(R.id.send_verify).performClick();
        // The note_message toast shows the code was sent; the code itself is then read from the
        // state's smsCodes for this phone.
        assertTrue(TestServer.waitFor(() -> a.getString(R.string.note_message).equals(toast()), 5000));
        type(a, R.id.card_verify_ed, state().smsCodes.get(u.phone));
        // Moves the clock past the single-click window before the next click.
        later();
        a.findViewById(R.id.add_bankCard_bt).performClick();

        // opened: the screen goes on to the bank's page for the trade password
        IntentForResult pwd = bankStarted();
        // The account is open before the trade password exists: isTradePwd is still 0 at this
        // point.
        assertEquals(1, u.isOpenAccount);
        assertEquals("440304199003076313", u.idCard);
        assertEquals("招商银行", u.cards.get(0).bankName);
        assertEquals(0, u.isTradePwd);
        BankPage bank = openBankPage(pwd);
        String answer = submit(bankPage(bank), "password", TRADE_PW, "confirmPassword", TRADE_PW);
        returnFrom(bank, a, pwd, answer);
        assertEquals(View.VISIBLE, a.findViewById(R.id.kaihu_succ_linear).getVisibility());
        // The preference is written asynchronously, so the test waits for it rather than reading
        // it at once.
        assertTrue(TestServer.waitFor(() -> PreferenceUtils.getInstance().getTradePwd(a) == 1, 5000));
        assertEquals(TRADE_PW, u.tradePassword);
        assertEquals(1, u.isTradePwd);
        c.destroy();
    }

    @Test
    public void newOpeningChecksTheIdNumberAndComesBackFromTheBankToTheUrlItSent() {
        // bankMode 1 sends the security screen to the newer ForTenderNewActivity.
        State.User u = user("13601900002", 1, false, 0);
        MyAccountSecurityActivity security = Robolectric.buildActivity(MyAccountSecurityActivity.class).setup().get();
        security.findViewById(R.id.no_openaccout_rl).performClick();
        Intent open = started(ForTenderNewActivity.class);
        ForTenderNewActivity a = Robolectric.buildActivity(ForTenderNewActivity.class, open).setup().get();
        assertEquals(u.phone, text(a, R.id.phone_tv));

        type(a, R.id.truth_ed, "李四");
        type(a, R.id.card_ed, "440304199003076314"); // wrong check digit
        a.findViewById(R.id.add_bankCard_bt).performClick();
        later();
        // The click_tv view of the dialog shown after pressing the button confirms it, and only
        // then is the ID number checked.
        ShadowDialog.getLatestDialog().findViewById(R.id.click_tv).performClick();
        assertEquals("请输入正确的身份证号", toast());

        // A valid number whose check digit is X, which stands for the value 10 in the ID-number
        // check.
        type(a, R.id.card_ed, "11010519491231002X");
        later();
        a.findViewById(R.id.add_bankCard_bt).performClick();
        later();
        ShadowDialog.getLatestDialog().findViewById(R.id.click_tv).performClick();
        IntentForResult page = bankStarted();
        BankPage bank = openBankPage(page);
        // the bank page shows none of the rows that only the other web screens reveal
        for (int id : new int[] {R.id.happy_currency_task, R.id.complete_rl, R.id.kkdWeb_tv_howto,
                R.id.happy_task_bt, R.id.bbs_button, R.id.tv_right, R.id.error_layout}) {
            // Each of these views must be hidden on the bank page.
            assertEquals(View.GONE, bank.findViewById(id).getVisibility());
        }
        // This bank page asks for a card number as well as the trade password and its
        // confirmation.
        String answer = submit(bankPage(bank), "cardNo", "6217000000000002", "password", "246810",
                "confirmPassword", "246810");
        returnFrom(bank, a, page, answer);
        // The code recorded at finish() is what the opening screen receives.
        assertEquals(KKDJiangXiWebActivity.OPEN_ACCOUNT, (int) bank.delivered);
        assertTrue(TestServer.waitFor(() -> "存管账户生成成功".equals(text(a, R.id.result_tv)), 5000));
        assertEquals(1, PreferenceUtils.getInstance().getOpenAccount(a));
        assertEquals(1, u.isOpenAccount);
        assertEquals("11010519491231002X", u.idCard);
        assertEquals("建设银行", u.cards.get(0).bankName);
        assertEquals("246810", u.tradePassword);
    }

    @Test
    public void bindACardAtTheBankListItAndUnbindIt() {
        State.User u = user("13601900003", 1, true, 0);
        // The user starts open but with no card, so the bind screen has something to bind.
        synchronized (state()) {
            u.cards.clear();
        }
        TestServer.login(u.phone, PW);
        MyAccountSecurityActivity security = Robolectric.buildActivity(MyAccountSecurityActivity.class).setup().get();
        security.findViewById(R.id.my_bind_bankcard_rl).performClick();
        Intent bind = started(BindBankCardNewActivity.class);
        BindBankCardNewActivity b = Robolectric.buildActivity(BindBankCardNewActivity.class, bind).setup().get();
        // The bind screen starts the bank page as soon as it opens, without a further click.
        IntentForResult page = bankStarted();
        BankPage bank = openBankPage(page);
        returnFrom(bank, b, page, submit(bankPage(bank), "cardNo", "6228480000000003", "password", TRADE_PW));
        // After a successful bind the screen moves on to the card list.
        Intent list = started(MyBlockActivity.class);
        assertEquals("农业银行", u.cards.get(0).bankName);

        MyBlockActivity cards = Robolectric.buildActivity(MyBlockActivity.class, list).setup().get();
        // The list shows only the last four digits of the bound card, here the "0003" of
        // 6228480000000003.
        assertTrue(TestServer.waitFor(() -> "0003".equals(text(cards, R.id.card_number)), 5000));
        assertEquals("农业银行", text(cards, R.id.block_name));
        cards.findViewById(R.id.support).performClick();
        MyPrivilegeActivity banks = Robolectric.buildActivity(MyPrivilegeActivity.class, started(MyPrivilegeActivity.class)).setup().get();
        ListView bankList = banks.findViewById(R.id.myprivilege_list);
        // The supported-banks list is complete when its adapter holds 5 entries.
        assertTrue(TestServer.waitFor(() -> bankList.getAdapter().getCount() == 5, 5000));

        cards.findViewById(R.id.unwrap_bt).performClick();
        // Confirming the delete dialog starts another bank page, which asks only for the trade
        // password.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_deletebank).performClick();
        IntentForResult unbind = bankStarted();
        BankPage bank2 = openBankPage(unbind);
        returnFrom(bank2, cards, unbind, submit(bankPage(bank2), "password", TRADE_PW));
        assertTrue(TestServer.waitFor(() -> cards.findViewById(R.id.kaihu_succ_linear).getVisibility() == View.VISIBLE, 5000));
        // The card is removed from the user and the stored flag goes back to 0.
        assertTrue(u.cards.isEmpty());
        assertEquals(0, PreferenceUtils.getInstance().getBoundBankCard(cards));
    }

    @Test
    public void rechargeFromTheAccountTabAndWithTheSmsCodeRaisesTheBalance() {
        // Balances are in fen: 10000 is 100.00 yuan, so recharging 300 yuan at the bank brings it
        // to 40000.
        State.User u = user("13601900004", 1, true, 10000);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.walletNavigation();
        View tab = MyFragment.mWalletFragment.getContentView();
        // the button opens the bank's page once the account tab has its data
        Intent[] web = new Intent[1];
        assertTrue(TestServer.waitFor(() -> {
            // The button is clicked again on each poll, since it only opens the bank page once the
            // tab has its data.
            tab.findViewById(R.id.recharge_bt).performClick();
            return (web[0] = next(KKDWebActivity.class)) != null;
        }, 10000));
        assertTrue(web[0].getBooleanExtra("ISCHARGE", false));
        KKDWebActivity page = Robolectric.buildActivity(KKDWebActivity.class, web[0]).setup().get();
        WebView view = page.findViewById(R.id.treaty_web);
        // The recharge page is fetched from the URL the WebView loaded, then its form is posted
        // with amount and password.
        String answer = submit(get(shadowOf(view).getLastLoadedUrl()), "amount", "300", "password", TRADE_PW);
        // Reaching the return URL in onPageStarted makes the web screen finish.
        shadowOf(view).getWebViewClient().onPageStarted(view, returnUrl(answer), null);
        assertTrue(page.isFinishing());
        assertEquals(40000, u.balance);

        ActivityController<RechargeActivity> c = Robolectric.buildActivity(RechargeActivity.class).setup();
        RechargeActivity r = c.get();
        assertTrue(TestServer.waitFor(() -> "400.00".equals(text(r, R.id.balance_tv)), 5000));
        // with a bound card the card shows and the way to bind one does not
        assertTrue(r.findViewById(R.id.cardno_tv).isShown());
        assertFalse(r.findViewById(R.id.tobandbank).isShown());
        type(r, R.id.centre_ed, "500");
        r.findViewById(R.id.getcode).performClick();
        // the recharge sends the smsSeq of the code's answer: wait until the screen has it
        assertTrue(TestServer.waitFor(() -> !"".equals(ReflectionHelpers.getField(r, "smsSeq")), 5000));
        type(r, R.id.centre_code, state().smsCodes.get(u.phone));
        later();
        r.findViewById(R.id.present_button).performClick();
        started(RechargeSuccessActivity.class);
        // 40000 plus 500 yuan (50000 fen) gives 90000, and the newest trade comes first in the
        // list.
        assertEquals(90000, u.balance);
        assertEquals("充值", u.trades.get(0).summary);
        c.destroy();
    }

    @Test
    public void withdrawAfterTheInvestorAuthorisationLowersTheBalance() {
        // 100000 fen shows as "1000.00"; withdrawing 300 yuan leaves 70000.
        State.User u = user("13601900005", 1, true, 100000);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.walletNavigation();
        View tab = MyFragment.mWalletFragment.getContentView();
        tab.findViewById(R.id.withdraw_bt).performClick();
        Intent start = started(WithdrawActivity.class);
        WithdrawActivity w = Robolectric.buildActivity(WithdrawActivity.class, start).setup().get();
        assertTrue(TestServer.waitFor(() -> "1000.00".equals(text(w, R.id.withdraw_balance)), 5000));
        type(w, R.id.withdraw_money, "300");
        assertTrue(w.findViewById(R.id.next_bt).isEnabled());
        w.findViewById(R.id.next_bt).performClick();

        // the bank wants the investor authorisation first
        assertTrue(TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure) != null, 5000));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(text(ask, R.id.bind_title).contains("投资人授权"));
        // the prompt's page comes from its own request
        assertTrue(TestServer.waitFor(() -> ReflectionHelpers.getField(w, "author_url") != null, 5000));
        ask.findViewById(R.id.tv_sure).performClick();
        IntentForResult auth = bankStarted();
        BankPage bank = openBankPage(auth);
        returnFrom(bank, w, auth, submit(bankPage(bank), "password", TRADE_PW));
        assertEquals(KKDJiangXiWebActivity.AUTHOR_SUCCESS, (int) bank.delivered);
        assertTrue(u.investorAuth);

        // The single-click guard would drop the second click on next_bt without this pause.
        later();
        w.findViewById(R.id.next_bt).performClick();
        IntentForResult page = bankStarted();
        BankPage bank2 = openBankPage(page);
        // Switching home to another tab first makes the final check meaningful: the finished
        // withdrawal must bring it back to the account tab.
        home.homeNavigation();
        returnFrom(bank2, w, page, submit(bankPage(bank2), "password", TRADE_PW));
        assertTrue(w.isFinishing());
        assertEquals(3, home.curFragment); // back on the account tab
        assertEquals(70000, u.balance);
        assertEquals("提现", u.trades.get(0).summary);
    }

    @Test
    public void moreThanTheBalanceIsRefusedOnTheScreenAndByTheServer() {
        State.User u = user("13601900006", 1, true, 50000);
        synchronized (state()) {
            u.investorAuth = true;
        }
        WithdrawActivity w = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
        // 50000 fen shows as "500.00"; 600 yuan is above it, so the screen refuses on its own and
        // disables the button.
        assertTrue(TestServer.waitFor(() -> "500.00".equals(text(w, R.id.withdraw_balance)), 5000));
        type(w, R.id.withdraw_money, "600");
        assertEquals("输入金额不得大于账户余额", text(w, R.id.will_get_tv));
        assertFalse(w.findViewById(R.id.next_bt).isEnabled());

        // the balance went down since the screen loaded: the server refuses
        type(w, R.id.withdraw_money, "400");
        synchronized (state()) {
            // Lowered to 300.00 yuan after the screen loaded, so the 400 typed passes the screen's
            // check but not the server's.
            u.balance = 30000;
        }
        w.findViewById(R.id.next_bt).performClick();
        assertTrue(TestServer.waitFor(() -> "余额不足，提现失败".equals(toast()), 5000));
        assertEquals(30000, u.balance);
        // A refused withdrawal starts no bank page.
        assertNull(nextForResult());
    }

    @Test
    public void aWithdrawScreenLeftEarlyOrWithoutItsCouponsStaysWhole() throws Exception {
        user("13601900007", 1, true, 50000);
        // The screen is created and torn down at once inside TestServer.answerAfter; the test
        // passes if no exception is thrown and the server goes quiet.
        TestServer.answerAfter(() -> Robolectric.buildActivity(WithdrawActivity.class).setup().pause().stop().destroy());
        assertTrue(TestServer.waitFor(TestServer::quiet, 10000));

        // the coupon list failed, then no coupon is chosen in the picker
        String server = Environment.SERVERPATH;
        // Pointing the server path at a "gone/" subpath makes the requests the screen sends while
        // starting fail; the finally puts the path back for the rest of the test and later ones.
        Environment.SERVERPATH = server + "gone/";
        WithdrawActivity w;
        try {
            w = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
            assertTrue(TestServer.waitFor(TestServer::quiet, 10000));
        } finally {
            Environment.SERVERPATH = server;
        }
        w.findViewById(R.id.discount).performClick();
        // Returns from the coupon picker with code 0x320 and no data intent.
        shadowOf(w).receiveResult(nextForResult().intent, 0x320, null);
        assertEquals("0张优惠券可用", text(w, R.id.discount_tv));
    }

    @Test
    public void aClosedWithdrawLeavesNoCouponCreditBehind() {
        State.User u = user("13601900008", 1, true, 50000);
        synchronized (state()) {
            u.investorAuth = true;
            for (int i = 0; i < 3; i++) { // the month's free withdrawals are used: the fee is 2 yuan
                State.Trade t = new State.Trade();
                t.tradeType = "3005";
                t.summary = "提现";
                t.time = System.currentTimeMillis();
                u.trades.add(t);
            }
            // A withdraw coupon worth 100 fen, valid for one more day.
            State.Coupon c = new State.Coupon();
            c.couponId = "W" + u.customerId;
            c.title = "提现券";
            c.type = 4;
            c.amount = 100;
            c.endTime = System.currentTimeMillis() + State.DAY;
            u.coupons.add(c);
        }
        WithdrawActivity w = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
        assertTrue(TestServer.waitFor(() -> "提现券".equals(text(w, R.id.discount_tv)) && TestServer.quiet(), 5000));
        type(w, R.id.withdraw_money, "100");
        // The fee is 2 yuan, reduced by the 1-yuan coupon: 100 − (2 − 1) = 99.00 received.
        assertEquals("实际到账:99.00元", text(w, R.id.will_get_tv));
        w.findViewById(R.id.close).performClick();
        assertTrue(TestServer.waitFor(TestServer::quiet, 5000));
        // After closing the withdraw, the coupon counts as available again, and a new amount pays
        // the full 2-yuan fee: 100 − 2 = 98.00.
        assertEquals("1张优惠券可用", text(w, R.id.discount_tv));
        type(w, R.id.withdraw_money, "100");
        assertEquals("实际到账:98.00元", text(w, R.id.will_get_tv));
    }

    @Test
    public void withdrawPasswordIsSetThenFoundAgainWithIdAndSmsCode() {
        // user() reuses an existing record for this phone and only resets mode, balance and the
        // open-account fields.
        State.User u = user("13601900007", 1, true, 0);
        // setFlag 1 makes the screen move on to the withdraw screen after setting the password.
        SetDealActivity set = Robolectric.buildActivity(SetDealActivity.class,
                new Intent().putExtra("setFlag", 1)).setup().get();
        type(set, R.id.withdraw_ps, "abc123");
        type(set, R.id.setdeal_ed, "abc123");
        set.findViewById(R.id.set_deal_bt).performClick();
        started(WithdrawActivity.class);
        assertEquals("abc123", u.payPassword);

        ActivityController<WithdrawUpdateActivity> c = Robolectric.buildActivity(WithdrawUpdateActivity.class).setup();
        WithdrawUpdateActivity find = c.get();
        // Finding the password again needs the real name and ID number that user() stored for this
        // user, plus the SMS code.
        type(find, R.id.true_name, u.realName);
        type(find, R.id.true_cardid, u.idCard);
        find.findViewById(R.id.send_verify).performClick();
        assertTrue(TestServer.waitFor(() -> state().smsCodes.containsKey(u.phone), 5000));
        type(find, R.id.verification_ed, state().smsCodes.get(u.phone));
        find.findViewById(R.id.update_next).performClick();
        Intent again = started(UpdateWithdrawSucceedActivity.class);
        UpdateWithdrawSucceedActivity update = Robolectric.buildActivity(UpdateWithdrawSucceedActivity.class, again).setup().get();
        type(update, R.id.updatewithdraw_ps, "xyz789");
        type(update, R.id.updatesetdeal_ed, "xyz789");
        update.findViewById(R.id.update_bt).performClick();
        // The latest toast is the failure message, so a refusal shows why.
        assertTrue(toast(), TestServer.waitFor(update::isFinishing, 5000));
        assertEquals("xyz789", u.payPassword);
        c.destroy();
    }

    @Test
    public void everydayProductTransferInAndOutAndItsRecords() {
        State.User u = user("13601900008", 1, true, 100000);
        AccountEverydayActivity everyday = Robolectric.buildActivity(AccountEverydayActivity.class).setup().get();
        assertTrue(TestServer.waitFor(() -> "转入".equals(text(everyday, R.id.subscription))
                && "0.00".equals(text(everyday, R.id.yesterday)), 5000));
        everyday.findViewById(R.id.subscription).performClick();
        Intent in = started(CurrentTenderActivity.class);
        CurrentTenderActivity tender = Robolectric.buildActivity(CurrentTenderActivity.class, in).setup().get();
        assertTrue(TestServer.waitFor(() -> "1000.00".equals(text(tender, R.id.balance_currentTender)), 5000));
        type(tender, R.id.evinvest_ed_currentTender, "600");
        tender.findViewById(R.id.next_bt_currentTender).performClick();
        assertTrue(TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog()
                .findViewById(R.id.textView_seeMyCurrent_currenttender_result) != null, 5000));
        // 600 yuan in: principal 60000 fen and balance 100000 − 60000 = 40000.
        assertEquals(60000, u.currentPrincipal);
        assertEquals(40000, u.balance);

        // "my everyday product" on the result, then transfer out
        ShadowDialog.getLatestDialog().findViewById(R.id.textView_seeMyCurrent_currenttender_result).performClick();
        AccountEverydayActivity mine = Robolectric.buildActivity(AccountEverydayActivity.class, started(AccountEverydayActivity.class)).setup().get();
        assertTrue(TestServer.waitFor(() -> "600.00".equals(text(mine, R.id.yesterday)), 5000));
        mine.findViewById(R.id.rollout).performClick();
        Intent outIntent = started(Everyday_WithdrawActivity.class);
        Everyday_WithdrawActivity out = Robolectric.buildActivity(Everyday_WithdrawActivity.class, outIntent).setup().get();
        type(out, R.id.withdraw_money, "250");
        out.findViewById(R.id.withdraw_bt).performClick();
        started(WithdrawSuccessTipActivity.class);
        // 250 yuan out: principal 60000 − 25000 = 35000, balance 40000 + 25000 = 65000.
        assertEquals(35000, u.currentPrincipal);
        assertEquals(65000, u.balance);

        EverydayDealDetailsActivity records = Robolectric.buildActivity(EverydayDealDetailsActivity.class).setup().get();
        ListView rows = ((com.zaldenix.kkdapp.view.KkdXlistView) records.findViewById(R.id.everyday_lv)).mListView;
        // newest first, under the list's header
        assertTrue(TestServer.waitFor(() -> rows.getAdapter() instanceof HeaderViewListAdapter
                && ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getCount() == 2, 5000));
        // Position 0 is the header, so position 1 is the newest record: the transfer out.
        assertEquals("转出(元)", ((TextView) rows.getAdapter().getView(1, null, rows).findViewById(R.id.deal_title)).getText().toString());
        assertEquals("-250.00", ((TextView) rows.getAdapter().getView(1, null, rows).findViewById(R.id.deal_money)).getText().toString());
    }

    @Test
    public void everydayAmountsWithCentsMoveEveryCent() {
        // 64.10 × 100 and 64.07 × 100 fall just below the whole fen as doubles
        State.User u = user("13601900009", 1, true, 100000);
        AccountEverydayActivity everyday = Robolectric.buildActivity(AccountEverydayActivity.class).setup().get();
        assertTrue(TestServer.waitFor(() -> "转入".equals(text(everyday, R.id.subscription))
                && "0.00".equals(text(everyday, R.id.yesterday)), 5000));
        later();
        everyday.findViewById(R.id.subscription).performClick();
        CurrentTenderActivity tender = Robolectric.buildActivity(CurrentTenderActivity.class,
                started(CurrentTenderActivity.class)).setup().get();
        assertTrue(TestServer.waitFor(() -> "1000.00".equals(text(tender, R.id.balance_currentTender)), 5000));
        // above the limit on a decimal-comma device, the amount is cut to the limit, with a dot
        Locale locale = Locale.getDefault();
        // Germany uses a decimal comma; the finally restores the default so later code formats as
        // before.
        Locale.setDefault(Locale.GERMANY);
        try {
            type(tender, R.id.evinvest_ed_currentTender, "99999999");
        } finally {
            Locale.setDefault(locale);
        }
        // The cut amount must use a dot and two decimals whatever the locale.
        assertTrue(text(tender, R.id.evinvest_ed_currentTender).matches("[0-9]+\\.[0-9]{2}"));
        type(tender, R.id.evinvest_ed_currentTender, "64.10");
        tender.findViewById(R.id.next_bt_currentTender).performClick();
        assertTrue(TestServer.waitFor(() -> u.currentPrincipal > 0, 5000));
        // Exactly 6410 fen, not one fen fewer.
        assertEquals(6410, u.currentPrincipal);

        AccountEverydayActivity mine = Robolectric.buildActivity(AccountEverydayActivity.class).setup().get();
        assertTrue(TestServer.waitFor(() -> "64.10".equals(text(mine, R.id.yesterday)), 5000));
        later();
        mine.findViewById(R.id.rollout).performClick();
        Everyday_WithdrawActivity out = Robolectric.buildActivity(Everyday_WithdrawActivity.class,
                started(Everyday_WithdrawActivity.class)).setup().get();
        type(out, R.id.withdraw_money, "64.07");
        out.findViewById(R.id.withdraw_bt).performClick();
        started(WithdrawSuccessTipActivity.class);
        // 6410 − 6407 = 3 fen stay in the product, and the balance is 100000 − 6410 + 6407.
        assertEquals(3, u.currentPrincipal);
        assertEquals(100000 - 3, u.balance);
    }

    // ---- helpers ---------------------------------------------------------------------------------

    private static State state() {
        return TestServer.state();
    }

    /**
     * A new user of the stand-in, logged in. bankMode 1 takes the app's newer depository screens.
     * open: the depository account is open with a CMB card and the trade password TRADE_PW set.
     */
    private static State.User user(String phone, int bankMode, boolean open, long balance) {
        State s = state();
        State.User u;
        synchronized (s) {
            // Reuses a user already registered with this phone, otherwise registers one with PW;
            // all changes are made under the state's lock.
            u = s.user(phone) != null ? s.user(phone) : s.register(phone, PW, null);
            u.bankMode = bankMode;
            u.balance = balance;
            if (open) {
                u.realName = "王五";
                // The ID number and card number end with the phone's last two and last five
                // digits: phone 13601900003 gives 110101199003070003 and card 6225880000000003.
                u.idCard = "1101011990030700" + phone.substring(9);
                u.isOpenAccount = 1;
                u.isTradePwd = 1;
                u.tradePassword = TRADE_PW;
                State.Card c = new State.Card();
                c.cardId = "C" + u.customerId;
                c.bankCode = "CMB";
                c.bankName = "招商银行";
                c.cardNo = "62258800000" + phone.substring(6);
                c.phone = phone;
                u.cards.add(c);
            }
        }
        // Logging in after the state changes lets the screens built next act for this user.
        TestServer.login(phone, PW);
        return u;
    }

    /** The page the bank screen shows (the html it was handed). */
    private static String bankPage(BankPage bank) {
        WebView view = bank.findViewById(R.id.treaty_web);
        // The bank screen hands its html to loadDataWithBaseURL, so the page is read from that
        // call's data.
        return shadowOf(view).getLastLoadDataWithBaseURL().data;
    }

    /**
     * Fills the page's form as the user would and posts it as the WebView would: the hidden
     * fields and the given name/value pairs. Answers the bank's answer page.
     */
    private static String submit(String page, String... fields) {
        // Only a form written exactly as <form method="post" action="..."> is found, and hidden
        // inputs must have type, name and value in that order.
        Matcher action = Pattern.compile("<form method=\"post\" action=\"([^\"]+)\"").matcher(page);
        assertTrue("no form in " + page, action.find());
        StringBuilder body = new StringBuilder();
        Matcher hidden = Pattern.compile("<input type=\"hidden\" name=\"([^\"]+)\" value=\"([^\"]*)\"").matcher(page);
        while (hidden.find()) {
            body.append(hidden.group(1)).append('=').append(enc(hidden.group(2))).append('&');
        }
        // Fields are read in name/value pairs; an odd last name without a value is ignored, and
        // each name must appear in the page.
        for (int i = 0; i + 1 < fields.length; i += 2) {
            assertTrue("no field " + fields[i], page.contains("name=\"" + fields[i] + "\""));
            body.append(fields[i]).append('=').append(enc(fields[i + 1])).append('&');
        }
        return http(action.group(1), body.toString());
    }

    private static String get(String url) {
        return http(url, null);
    }

    /**
     * Posts the form url-encoded when one is given, otherwise sends a plain GET; the whole answer
     * is read as UTF-8.
     */
    private static String http(String url, String form) {
        try {
            HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
            if (form != null) {
                con.setDoOutput(true);
                con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream os = con.getOutputStream()) {
                    os.write(form.getBytes(StandardCharsets.UTF_8));
                }
            }
            try (InputStream in = con.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                in.transferTo(out);
                return out.toString(StandardCharsets.UTF_8);
            }
        } catch (java.io.IOException e) {
            // An IOException, which includes an error status from getInputStream, fails the test
            // rather than being declared.
            throw new AssertionError(e);
        }
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    /** Where the bank's answer page leads: the return URL. */
    private static String returnUrl(String answer) {
        // The answer page's first link is taken as the return URL.
        Matcher m = Pattern.compile("<a href=\"([^\"]+)\"").matcher(answer);
        assertTrue("the bank did not return: " + answer, m.find());
        return m.group(1);
    }

    /**
     * The bank page screen as started. Android hands the caller the result in force when finish()
     * is called (a later setResult changes nothing); Robolectric keeps the last one, so this notes
     * it at finish().
     */
    public static class BankPage extends KKDJiangXiWebActivity {
        /**
         * Result code recorded at the first finish(); null until then.
         */
        public Integer delivered;
        /**
         * Result intent recorded alongside delivered.
         */
        Intent deliveredData;

        @Override
        public void finish() {
            if (delivered == null) {
                delivered = shadowOf(this).getResultCode();
                deliveredData = shadowOf(this).getResultIntent();
            }
            super.finish();
        }
    }

    private static BankPage openBankPage(IntentForResult started) {
        // The started intent is copied with all its extras and only its class changed, so BankPage
        // runs as the real screen would.
        Intent intent = new Intent(started.intent).setClass(RuntimeEnvironment.getApplication(), BankPage.class);
        return Robolectric.buildActivity(BankPage.class, intent).setup().get();
    }

    /**
     * The WebView goes to the return URL of the bank's answer; the screen closes with its result,
     * which goes back to the caller.
     */
    private static void returnFrom(BankPage bank, Activity caller, IntentForResult started, String answer) {
        WebView view = bank.findViewById(R.id.treaty_web);
        // Handing the return URL to shouldOverrideUrlLoading is what makes the screen finish with
        // its result.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, returnUrl(answer));
        assertTrue(bank.isFinishing());
        // The recorded code and data go to the caller as if Android had delivered them; the
        // finishing check above ensures delivered is set.
        shadowOf(caller).receiveResult(started.intent, bank.delivered, bank.deliveredData);
    }

    private static ShadowInstrumentation instrumentation() {
        // The shadow of the instrumentation that Robolectric routes activity starts through.
        return Shadow.extract(((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation());
    }

    /** Screens started before the test (the list of started screens is the app's, not a screen's). */
    @Before
    public void forgetEarlierStarts() {
        // Both queues are app-wide, so starts left by earlier tests or setup would otherwise be
        // matched by this test's lookups.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drop
        }
        while (nextForResult() != null) {
            // drop
        }
    }

    private static IntentForResult nextForResult() {
        // The instrumentation shadow's getNextStartedActivityForResult is called by reflection; it
        // returns null once the queue is empty.
        return ReflectionHelpers.callInstanceMethod(instrumentation(), "getNextStartedActivityForResult");
    }

    /** The next started screen of that class, passing over others started meanwhile; or null. */
    private static Intent next(Class<?> screen) {
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            // Starts with no component, or of another class, are consumed and dropped.
            if (i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        return null;
    }

    private static Intent started(Class<?> screen) {
        // Polls next for up to 5 s; the assertion message names the missing screen.
        Intent[] found = new Intent[1];
        assertTrue(screen.getSimpleName() + " not started",
                TestServer.waitFor(() -> (found[0] = next(screen)) != null, 5000));
        return found[0];
    }

    /** The bank page a screen started for its result. */
    private static IntentForResult bankStarted() {
        IntentForResult[] found = new IntentForResult[1];
        assertTrue("no bank page started", TestServer.waitFor(() -> {
            // Drains screens started for a result until a KKDJiangXiWebActivity appears; others
            // taken meanwhile are dropped.
            for (IntentForResult i; (i = nextForResult()) != null; ) {
                if (KKDJiangXiWebActivity.class.getName().equals(i.intent.getComponent().getClassName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        }, 5000));
        return found[0];
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** Lets the clock pass the 1 s that OnSingleClickListener drops a second click in. */
    private static void later() {
        // Runs every main-looper task due in the next 2.1 s, moving the clock past the window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
    }
}
