/*
 * Part of the stand-in for the platform's server (see StandInServer): the bank depository
 * (江西银行存管) — opening the account, the trade password, bank cards, recharge, withdraw,
 * the withdraw password of the older flow — and the everyday product (天天赚).
 *
 * The bank's own pages are a host the app only shows in a WebView: here each is a plain page with
 * a form that posts to jxbank/<op> with a one-off ticket. The post does the bank's work on the
 * state and answers a page whose link (and refresh) goes to the return URL the app watches for:
 * the retUrl the app sent, or the bank's fixed return URL where the app sends none.
 */
package com.zaldenix.kkdapp.server;

import static com.zaldenix.kkdapp.server.StandInServer.obj;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.zaldenix.kkdapp.server.StandInServer.Fail;
import com.zaldenix.kkdapp.server.StandInServer.Req;
import com.zaldenix.kkdapp.server.StandInServer.Style;
import com.zaldenix.kkdapp.server.State.Card;
import com.zaldenix.kkdapp.server.State.Coupon;
import com.zaldenix.kkdapp.server.State.Trade;
import com.zaldenix.kkdapp.server.State.User;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

class BankApi {

    /** Codes the app's screens handle. */
    static final int INVALID = 1;
    static final int SMS_CODE_WRONG = 208;
    static final int NO_CARD = 216;
    static final int REDEEM_OVER = 219;
    static final int RECHARGES_PER_DAY = 282;
    static final int WITHDRAWS_PER_DAY = 283;
    static final int NO_INVESTOR_AUTH = 320;

    /** The bank's return URLs for the pages the app sends no retUrl for (KKDJiangXiWebActivity, KKDWebActivity). */
    static final String RET_PASSWORD_SET = "http://www.lender.example/handle_withhold_authority/return_url/passwordSet";
    static final String RET_PASSWORD_RESET = "http://www.lender.example/handle_withhold_authority/return_url/passwordReset";
    static final String RET_WITHDRAW = "http://www.lender.example/handle_withhold_authority/return_url/withdraw";
    static final String RET_DEPOSIT = "http://www.p2p-lender.example/handle_withhold_authority/return_url/deposit";

    /** Trade codes of the account's records (getTradeWaterList.do). */
    static final String TRADE_RECHARGE = "3004";
    static final String TRADE_WITHDRAW = "3005";
    static final String TRADE_EVERYDAY_IN = "3065";
    static final String TRADE_EVERYDAY_OUT = "3066";

    private static final Pattern PHONE = Pattern.compile("1\\d{10}");
    private static final Pattern ID_NO = Pattern.compile("\\d{17}[\\dXx]");
    private static final Pattern CARD_NO = Pattern.compile("\\d{16,19}");
    private static final Pattern TRADE_PASSWORD = Pattern.compile("\\d{6}");
    private static final Pattern PAY_PASSWORD = Pattern.compile("[0-9a-zA-Z]{6,16}");

    /** A bank page handed out: who it is for, what it does, and where it returns. */
    private static final class Ticket {
        String id;
        User user;
        String op;
        String retUrl;
        String title;
        String text;
        /** Field name and label pairs; a name ending in "password" (any case) is a password input. */
        String[] fields;
        String name;
        String idNo;
        String mobile;
        /** Fen: gross amount of a withdrawal (what leaves the balance) or of a recharge (0: typed on the page). */
        long amount;
        long fee;
        String couponId;
    }

    private final StandInServer server;
    private final State state;
    private final JsonObject conf;
    private final Map<String, Ticket> tickets = new HashMap<String, Ticket>();
    /** srvAuthCode of smsCodeApply.do → mobile + "#" + cardNo it was issued for. */
    private final Map<String, String> srvAuthCodes = new HashMap<String, String>();
    /** smsSeq of smsCodeApply2.do per customerId. */
    private final Map<String, String> smsSeqs = new HashMap<String, String>();

    BankApi(StandInServer server) {
        this.server = server;
        this.state = server.state;
        this.conf = state.seed.getAsJsonObject("depository");
    }

    void register() {
        // banks, SMS for the bank
        server.app("getAllBankList.do", Style.TOP, false, this::bankList);
        server.app("getJxBank.do", Style.CORE, false, this::jxBank);
        server.app("smsCodeApply.do", Style.CORE, true, this::smsCodeApply);
        // depository account and trade password
        server.app("accountOpenPlus.do", Style.TOP, true, this::accountOpenPlus);
        server.app("accountOpenEncryptPage.do", Style.TOP, true, this::accountOpenPage);
        server.app("checkAccountOpen.do", Style.TOP, true, this::checkAccountOpen);
        server.app("passwordSet.do", Style.CORE, true, this::passwordSetPage);
        server.app("checkpwdset", Style.CORE, true, this::checkPasswordSet);
        server.app("passwordReset.do", Style.CORE, true, this::passwordResetPage);
        server.app("passwordUpdate", Style.CORE, true, this::passwordUpdatePage);
        server.app("mobileModifyPage", Style.CORE, true, this::mobileModifyPage);
        server.app("checkMobileModify", Style.CORE, true, this::checkMobileModify);
        server.app("getAccountInfo.do", Style.CORE, true, this::accountInfo);
        // bank card
        server.app("cardBindPlus.do", Style.TOP, true, this::cardBindPlus);
        server.app("bindCardPage.do", Style.TOP, true, this::bindCardPage);
        server.app("checkAccountBindCard.do", Style.TOP, true, this::checkBindCard);
        server.app("queryCardBindingList.do", Style.CORE, true, this::cardList);
        server.app("unbindCardPage.do", Style.TOP, true, this::unbindCardPage);
        server.app("chkUnbindCardPage.do", Style.TOP, true, this::checkUnbind);
        // recharge
        server.app("smsCodeApply2.do", Style.CORE, true, this::smsCodeApply2);
        server.app("directRechargeOnline.do", Style.TOP, true, this::rechargeOnline);
        server.app("directRecharge.do", Style.CORE, true, this::rechargePage);
        server.app("jxbank/recharge.html", Style.IMAGE, false, this::rechargeWebPage);
        // withdraw
        server.app("withdraw.do", Style.CORE, true, this::withdrawPage);
        server.app("investorAuth", Style.TOP, true, this::investorAuthPage);
        server.app("isSetPayPassword.do", Style.CORE, true, this::isSetPayPassword);
        server.app("setPayPassword.do", Style.CORE, true, this::setPayPassword);
        server.app("checkGetBackPayPassword.do", Style.CORE, true, this::checkGetBackPayPassword);
        server.app("getBackPayPassword.do", Style.CORE, true, this::getBackPayPassword);
        // everyday product
        server.app("queryYuebaoInfo.do", Style.CORE, true, this::everydayInfo);
        server.app("yuebao/poi.do", Style.TOP, true, this::everydayIn);
        server.app("yuebao/redeem.do", Style.CORE, true, this::everydayOut);
        server.app("getYuebaoTradeWaterList.do", Style.CORE, true, this::everydayRecords);
        server.app("everyday/intro.html", Style.IMAGE, false, r -> everydayIntro());
        // the bank's pages post here
        for (String op : new String[] {"accountOpen", "passwordSet", "passwordReset", "passwordUpdate",
                "mobileModify", "bindCard", "unbindCard", "recharge", "withdraw", "investorAuth"}) {
            server.app("jxbank/" + op, Style.IMAGE, false, r -> bankPost(r, op));
        }
    }

    // ---- banks and cards -------------------------------------------------------------------------

    /** Supported banks (CardItem): name, logo, limits; all can be bound and take payments. */
    private JsonElement bankList(Req r) {
        JsonArray list = new JsonArray();
        for (JsonElement e : state.seed.getAsJsonArray("banks")) {
            JsonObject b = e.getAsJsonObject();
            list.add(obj("bankName", b.get("bankName").getAsString(),
                    "imageUrl", b.get("logo").getAsString(),
                    "limitEach", "单笔限额" + wan(b.get("singleLimit").getAsLong()),
                    "limitDay", "单日限额" + wan(b.get("dayLimit").getAsLong()),
                    "bindCardStatus", "1",
                    "dStatus", "1"));
        }
        return obj("data", list);
    }

    /** JxBankData: the first six digits of debit and of credit cards → bank name. */
    private JsonElement jxBank(Req r) {
        JsonObject debit = new JsonObject();
        JsonObject credit = new JsonObject();
        for (JsonElement e : state.seed.getAsJsonArray("banks")) {
            JsonObject b = e.getAsJsonObject();
            JsonObject bins = conf.getAsJsonObject("bins").getAsJsonObject(b.get("bankCode").getAsString());
            for (JsonElement bin : bins.getAsJsonArray("debit")) {
                debit.addProperty(bin.getAsString(), b.get("bankName").getAsString());
            }
            for (JsonElement bin : bins.getAsJsonArray("credit")) {
                credit.addProperty(bin.getAsString(), b.get("bankName").getAsString());
            }
        }
        return obj("bankMap", debit, "creditBankMap", credit);
    }

    /** The seed bank a debit card number belongs to; refuses credit cards and unknown banks. */
    private JsonObject bankOf(String cardNo) {
        if (!CARD_NO.matcher(cardNo).matches()) {
            throw new Fail(INVALID, "请输入正确的银行卡号");
        }
        String bin = cardNo.substring(0, 6);
        for (JsonElement e : state.seed.getAsJsonArray("banks")) {
            JsonObject b = e.getAsJsonObject();
            JsonObject bins = conf.getAsJsonObject("bins").getAsJsonObject(b.get("bankCode").getAsString());
            if (bins.getAsJsonArray("credit").contains(new JsonPrimitive(bin))) {
                throw new Fail(INVALID, "不支持绑定信用卡");
            }
            if (bins.getAsJsonArray("debit").contains(new JsonPrimitive(bin))) {
                return b;
            }
        }
        throw new Fail(INVALID, "暂不支持该银行的银行卡");
    }

    private JsonObject bank(String bankCode) {
        for (JsonElement e : state.seed.getAsJsonArray("banks")) {
            if (e.getAsJsonObject().get("bankCode").getAsString().equals(bankCode)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Binds the card: one card per depository account. */
    private Card addCard(User u, String cardNo, String bankCode, String phone) {
        if (u.isOpenAccount != 1) {
            throw new Fail(INVALID, "请先开通存管账户");
        }
        if (!u.cards.isEmpty()) {
            throw new Fail(INVALID, "您已绑定银行卡，请先解绑");
        }
        JsonObject b = bankOf(cardNo);
        if (bankCode != null && !bankCode.equals(b.get("bankCode").getAsString())) {
            throw new Fail(INVALID, "银行卡号与所选银行不符");
        }
        Card c = new Card();
        c.cardId = "C" + u.customerId + state.digits(4);
        c.bankCode = b.get("bankCode").getAsString();
        c.bankName = b.get("bankName").getAsString();
        c.cardNo = cardNo;
        c.phone = phone;
        u.cards.add(c);
        return c;
    }

    /** Limits of the card's bank, yuan: "recharge single/day@withdraw single/day". */
    private String limits(Card c) {
        JsonObject b = bank(c.bankCode);
        String pair = b.get("singleLimit").getAsLong() / 100 + "/" + b.get("dayLimit").getAsLong() / 100;
        return pair + "@" + pair;
    }

    private long singleLimit(Card c) {
        return bank(c.bankCode).get("singleLimit").getAsLong();
    }

    /** BankMessage list: the user's bound cards, full numbers. */
    private JsonElement cardList(Req r) {
        JsonArray list = new JsonArray();
        for (Card c : r.user.cards) {
            String logo = bank(c.bankCode).get("logo").getAsString();
            list.add(obj("cardId", c.cardId, "bankName", c.bankName, "cardNo", c.cardNo,
                    "imageUrl", logo, "appImageUrl", logo, "limit", limits(c), "limit2", limits(c)));
        }
        return list;
    }

    /** Sends an SMS code to the mobile for a bank operation; answers the srvAuthCode that goes with it. */
    private JsonElement smsCodeApply(Req r) {
        String mobile = r.p("mobile");
        if (!PHONE.matcher(mobile).matches()) {
            throw new Fail(INVALID, "请输入正确的手机号码");
        }
        String cardNo = r.p("cardNo");
        bankOf(cardNo);
        state.issueSmsCode(mobile);
        String auth = "AUTH" + state.digits(10);
        srvAuthCodes.put(auth, mobile + "#" + cardNo);
        return obj("srvAuthCode", auth, "srvTxCode", r.p("srvTxCode"));
    }

    /** Checks the SMS code sent with srvAuthCode for that card; answers the mobile it went to. */
    private String useBankSms(String srvAuthCode, String cardNo, String smsCode) {
        String issued = srvAuthCodes.get(srvAuthCode);
        if (issued == null || !issued.endsWith("#" + cardNo)) {
            throw new Fail(SMS_CODE_WRONG, "请重新获取短信验证码");
        }
        String mobile = issued.substring(0, issued.indexOf('#'));
        if (!smsCode.equals(state.smsCodes.get(mobile))) {
            throw new Fail(SMS_CODE_WRONG, "短信验证码错误");
        }
        state.smsCodes.remove(mobile);
        srvAuthCodes.remove(srvAuthCode);
        return mobile;
    }

    /** Binds a card with the bank's SMS code (BindBankCardActivity). */
    private JsonElement cardBindPlus(Req r) {
        User u = r.user;
        if (u.isOpenAccount != 1) {
            throw new Fail(INVALID, "请先开通存管账户");
        }
        String cardNo = r.p("cardNo");
        String mobile = useBankSms(r.p("lastSrvAuthCode"), cardNo, r.p("smsCode"));
        Card c = addCard(u, cardNo, r.p("bankCode"), mobile);
        return obj("desc", "绑卡成功", "data", obj("cardNo", masked(c.cardNo),
                "poi_pre_reward_image", regtip("poi_pre_reward_image"),
                "poi_pre_reward_image2", regtip("poi_pre_reward_image2")));
    }

    /** The bank's bind card page; it returns to retUrl. */
    private JsonElement bindCardPage(Req r) {
        User u = r.user;
        if (u.isOpenAccount != 1) {
            throw new Fail(INVALID, "请先开通存管账户");
        }
        if (!u.cards.isEmpty()) {
            throw new Fail(INVALID, "您已绑定银行卡，请先解绑");
        }
        Ticket t = ticket(u, "bindCard", r.p("retUrl"), "绑定银行卡", "请输入本人名下的借记卡卡号",
                "cardNo", "银行卡号", "password", "交易密码");
        return pageAnswer(t, u);
    }

    private JsonElement checkBindCard(Req r) {
        if (r.user.cards.isEmpty()) {
            throw new Fail(INVALID, "银行卡未绑定");
        }
        return obj("desc", "绑卡成功", "cardNo", masked(r.user.cards.get(0).cardNo));
    }

    /** The bank's unbind page; it returns to retUrl whether or not the bank could unbind. */
    private JsonElement unbindCardPage(Req r) {
        User u = r.user;
        if (u.cards.isEmpty()) {
            throw new Fail(INVALID, "您尚未绑定银行卡");
        }
        Ticket t = ticket(u, "unbindCard", r.p("retUrl"), "解绑银行卡",
                "解绑" + u.cards.get(0).bankName + "(" + last4(u.cards.get(0).cardNo) + ")", "password", "交易密码");
        return pageAnswer(t, u);
    }

    /** Whether the card is still bound after the unbind page, and why. */
    private JsonElement checkUnbind(Req r) {
        User u = r.user;
        String why = u.cards.isEmpty() ? "解绑成功" : unbindRefusal(u);
        return obj("desc", why == null ? "银行卡未解绑" : why,
                "data", obj("html", "", "isBoundBankCard", u.isBoundBankCard()));
    }

    /** Why the bank keeps the card: money still in the account; null when it may go. */
    private static String unbindRefusal(User u) {
        if (u.balance > 0 || u.currentPrincipal > 0 || u.fixedPrincipal() > 0) {
            return "您的账户尚有余额或在投资产，暂不能解绑银行卡";
        }
        return null;
    }

    // ---- depository account and passwords ------------------------------------------------------

    private String accountId(User u) {
        return u.isOpenAccount == 1 ? conf.get("accountPrefix").getAsString() + u.customerId : "";
    }

    private void checkOpening(User u, String idNo, String name) {
        if (u.isOpenAccount == 1) {
            throw new Fail(INVALID, "您已开通存管账户");
        }
        if (name.isEmpty()) {
            throw new Fail(INVALID, "请输入您的姓名");
        }
        if (!ID_NO.matcher(idNo).matches()) {
            throw new Fail(INVALID, "请输入正确的身份证号");
        }
        for (User o : state.users.values()) {
            if (o != u && o.idCard.equalsIgnoreCase(idNo)) {
                throw new Fail(INVALID, "该身份证号已开通存管账户");
            }
        }
    }

    private void open(User u, String name, String idNo) {
        u.realName = name;
        u.idCard = idNo.toUpperCase(Locale.US);
        u.isOpenAccount = 1;
    }

    /** Opens the account and binds the card in one step with the bank's SMS code (ForTenderActivity). */
    private JsonElement accountOpenPlus(Req r) {
        User u = r.user;
        String idNo = r.p("idNo");
        String name = r.p("name");
        checkOpening(u, idNo, name);
        String cardNo = r.p("cardNo");
        bankOf(cardNo);
        String mobile = useBankSms(r.p("lastSrvAuthCode"), cardNo, r.p("smsCode"));
        open(u, name, idNo);
        addCard(u, cardNo, r.p("bankCode"), mobile);
        return obj("desc", "开户成功", "data", obj("accountId", accountId(u)));
    }

    /** The bank's page that opens the account, binds a card and sets the trade password; returns to retUrl. */
    private JsonElement accountOpenPage(Req r) {
        User u = r.user;
        String idNo = r.p("idNo");
        String name = r.p("name");
        checkOpening(u, idNo, name);
        if (!PHONE.matcher(r.p("mobile")).matches()) {
            throw new Fail(INVALID, "请输入您的银行预留手机号");
        }
        Ticket t = ticket(u, "accountOpen", r.p("retUrl"), "开通存管账户",
                name + "，" + AccountApi.maskId(idNo.toUpperCase(Locale.US)) + "，预留手机 " + maskPhone(r.p("mobile")),
                "cardNo", "银行卡号", "password", "交易密码(6位数字)", "confirmPassword", "确认交易密码");
        t.name = name;
        t.idNo = idNo;
        t.mobile = r.p("mobile");
        return pageAnswer(t, u);
    }

    private JsonElement checkAccountOpen(Req r) {
        if (r.user.isOpenAccount != 1) {
            throw new Fail(INVALID, "存管账户尚未开通");
        }
        return obj("desc", "存管账户已开通", "accountId", accountId(r.user));
    }

    /** JiangXiSetPasswordData: the bank's page that sets the trade password. */
    private JsonElement passwordSetPage(Req r) {
        User u = r.user;
        if (u.isOpenAccount != 1) {
            throw new Fail(INVALID, "请先开通存管账户");
        }
        if (u.isTradePwd == 1) {
            throw new Fail(INVALID, "您已设置交易密码");
        }
        Ticket t = ticket(u, "passwordSet", RET_PASSWORD_SET, "设置交易密码", "存管账户 " + accountId(u),
                "password", "交易密码(6位数字)", "confirmPassword", "确认交易密码");
        return obj("html", page(t, null),
                "poi_pre_reward_image", regtip("poi_pre_reward_image"),
                "poi_pre_reward_image2", regtip("poi_pre_reward_image2"));
    }

    /** Whether the trade password is set and a card bound, and where to recharge. */
    private JsonElement checkPasswordSet(Req r) {
        User u = r.user;
        return obj("alipayTransferUrl", rechargeUrl(state, u),
                "isTradePwd", u.isTradePwd,
                "isBoundBankCard", u.isBoundBankCard());
    }

    /** The bank's page for a forgotten trade password (the ID number proves the owner); the data is the page itself. */
    private JsonElement passwordResetPage(Req r) {
        User u = r.user;
        if (u.isOpenAccount != 1) {
            throw new Fail(INVALID, "请先开通存管账户");
        }
        Ticket t = ticket(u, "passwordReset", RET_PASSWORD_RESET, "重置交易密码", "存管账户 " + accountId(u),
                "idCard", "身份证号", "password", "新交易密码(6位数字)", "confirmPassword", "确认交易密码");
        return new JsonPrimitive(page(t, null));
    }

    private JsonElement passwordUpdatePage(Req r) {
        User u = r.user;
        if (u.isOpenAccount != 1 || u.isTradePwd != 1) {
            throw new Fail(INVALID, "请先设置交易密码");
        }
        Ticket t = ticket(u, "passwordUpdate", r.p("retUrl"), "修改交易密码", "存管账户 " + accountId(u),
                "oldPassword", "原交易密码", "password", "新交易密码(6位数字)", "confirmPassword", "确认交易密码");
        return obj("html", page(t, null));
    }

    /** The bank's page that changes the phone the account and card are registered with. */
    private JsonElement mobileModifyPage(Req r) {
        User u = r.user;
        if (u.isOpenAccount != 1) {
            throw new Fail(INVALID, "请先开通存管账户");
        }
        Ticket t = ticket(u, "mobileModify", r.p("retUrl"), "修改银行预留手机号", "当前手机号 " + maskPhone(u.phone),
                "mobile", "新手机号", "password", "交易密码");
        return obj("html", page(t, null));
    }

    /** After the bank's page: the new phone becomes the login phone and the session ends. */
    private JsonElement checkMobileModify(Req r) {
        User u = r.user;
        if (u.pendingPhone == null) {
            throw new Fail(INVALID, "手机号未修改");
        }
        state.users.remove(u.phone);
        for (Card c : u.cards) {
            if (u.phone.equals(c.phone)) {
                c.phone = u.pendingPhone;
            }
        }
        u.phone = u.pendingPhone;
        u.pendingPhone = null;
        state.users.put(u.phone, u);
        u.token = null;
        return new JsonPrimitive("手机号修改成功，请重新登录");
    }

    // ---- the bank's pages ------------------------------------------------------------------------

    private Ticket ticket(User u, String op, String retUrl, String title, String text, String... fields) {
        if (retUrl == null || retUrl.isEmpty()) {
            throw new Fail(INVALID, "缺少返回地址");
        }
        Ticket t = new Ticket();
        t.id = "T" + state.digits(12);
        t.user = u;
        t.op = op;
        t.retUrl = retUrl;
        t.title = title;
        t.text = text;
        t.fields = fields;
        tickets.put(t.id, t);
        return t;
    }

    /** NewOpenAccountData: the page in data.html. */
    private JsonElement pageAnswer(Ticket t, User u) {
        return obj("desc", "成功", "data", obj("html", page(t, null), "isBoundBankCard", u.isBoundBankCard()));
    }

    /** The bank's form for the ticket, with an error line when a post failed. */
    private String page(Ticket t, String error) {
        StringBuilder sb = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">")
                .append("<meta name=\"viewport\" content=\"width=device-width\"><title>江西银行存管</title></head>\n<body><h3>")
                .append(esc(t.title)).append("</h3>\n<p>").append(esc(t.text)).append("</p>\n");
        if (error != null) {
            sb.append("<p style=\"color:#ff0000\">").append(esc(error)).append("</p>\n");
        }
        sb.append("<form method=\"post\" action=\"").append(state.baseUrl).append("jxbank/").append(t.op).append("\">\n")
                .append("<input type=\"hidden\" name=\"ticket\" value=\"").append(t.id).append("\"/>\n");
        for (int i = 0; i + 1 < t.fields.length; i += 2) {
            String type = t.fields[i].toLowerCase(Locale.US).endsWith("password") ? "password" : "text";
            sb.append("<p>").append(esc(t.fields[i + 1])).append(" <input type=\"").append(type)
                    .append("\" name=\"").append(t.fields[i]).append("\"/></p>\n");
        }
        return sb.append("<input type=\"submit\" value=\"确认\"/></form></body></html>\n").toString();
    }

    /** A post from a bank page: does the work, then leads back to the ticket's return URL. */
    private Object bankPost(Req r, String op) {
        Ticket t = tickets.get(r.p("ticket"));
        if (t == null || !t.op.equals(op)) {
            return html("<p>页面已失效，请返回重新操作</p>");
        }
        String msg;
        try {
            msg = doBankWork(t, r);
        } catch (Fail f) {
            return page(t, f.getMessage()).getBytes(StandardCharsets.UTF_8);
        }
        tickets.remove(t.id);
        return html("<meta http-equiv=\"refresh\" content=\"1;url=" + t.retUrl + "\">\n<p>" + esc(msg)
                + "</p>\n<p><a href=\"" + t.retUrl + "\">返回</a></p>");
    }

    private String doBankWork(Ticket t, Req r) {
        User u = t.user;
        switch (t.op) {
            case "accountOpen": {
                checkOpening(u, t.idNo, t.name);
                String password = newTradePassword(r);
                bankOf(r.p("cardNo"));
                open(u, t.name, t.idNo);
                addCard(u, r.p("cardNo"), null, t.mobile);
                u.tradePassword = password;
                u.isTradePwd = 1;
                return "存管账户开通成功";
            }
            case "passwordSet":
                u.tradePassword = newTradePassword(r);
                u.isTradePwd = 1;
                return "交易密码设置成功";
            case "passwordReset":
                if (!r.p("idCard").equalsIgnoreCase(u.idCard)) {
                    throw new Fail(INVALID, "身份证号与开户信息不符");
                }
                u.tradePassword = newTradePassword(r);
                u.isTradePwd = 1;
                return "交易密码重置成功";
            case "passwordUpdate":
                checkTradePassword(u, r.p("oldPassword"));
                u.tradePassword = newTradePassword(r);
                return "交易密码修改成功";
            case "mobileModify": {
                checkTradePassword(u, r.p("password"));
                String mobile = r.p("mobile");
                if (!PHONE.matcher(mobile).matches()) {
                    throw new Fail(INVALID, "请输入正确的手机号码");
                }
                if (state.user(mobile) != null) {
                    throw new Fail(INVALID, "该手机号已被注册");
                }
                u.pendingPhone = mobile;
                return "手机号修改成功";
            }
            case "bindCard":
                checkTradePassword(u, r.p("password"));
                addCard(u, r.p("cardNo"), null, u.phone);
                return "银行卡绑定成功";
            case "unbindCard": {
                checkTradePassword(u, r.p("password"));
                String refusal = unbindRefusal(u);
                if (refusal != null) {
                    return refusal;
                }
                u.cards.clear();
                return "银行卡解绑成功";
            }
            case "investorAuth":
                checkTradePassword(u, r.p("password"));
                u.investorAuth = true;
                return "授权成功";
            case "recharge": {
                checkTradePassword(u, r.p("password"));
                long amount = t.amount > 0 ? t.amount : fen(r.p("amount"));
                recharge(u, amount);
                return "充值成功，充值金额" + State.plain(amount) + "元";
            }
            case "withdraw": {
                checkTradePassword(u, r.p("password"));
                if (t.amount > u.balance) {
                    throw new Fail(INVALID, "余额不足，提现失败");
                }
                u.balance -= t.amount;
                Coupon c = withdrawCoupon(u, t.couponId);
                if (c != null) {
                    c.used = true;
                }
                state.addTrade(u, TRADE_WITHDRAW, "提现", t.amount, 0);
                return "提现申请成功，到账金额" + State.plain(t.amount - t.fee + credit(c, t.fee)) + "元";
            }
            default:
                throw new Fail(INVALID, "未知操作");
        }
    }

    private String newTradePassword(Req r) {
        String password = r.p("password");
        if (!TRADE_PASSWORD.matcher(password).matches()) {
            throw new Fail(INVALID, "交易密码为6位数字");
        }
        if (!password.equals(r.p("confirmPassword"))) {
            throw new Fail(INVALID, "两次输入的交易密码不一致");
        }
        return password;
    }

    /** The bank's trade password: the one set on its page, else the seed's for users that had one. */
    private void checkTradePassword(User u, String given) {
        String expected = u.tradePassword != null ? u.tradePassword
                : u.isTradePwd == 1 ? conf.get("tradePassword").getAsString() : null;
        if (expected == null) {
            throw new Fail(INVALID, "请先设置交易密码");
        }
        if (!expected.equals(given)) {
            throw new Fail(INVALID, "交易密码错误");
        }
    }

    private static byte[] html(String body) {
        return ("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>江西银行存管</title></head>\n<body>"
                + body + "</body></html>\n").getBytes(StandardCharsets.UTF_8);
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---- account info, recharge ------------------------------------------------------------------

    /** The bank's recharge page of the account tab (KKDWebActivity); "" until the account is open. */
    static String rechargeUrl(State state, User u) {
        return u.isOpenAccount == 1 ? state.baseUrl + "jxbank/recharge.html" : "";
    }

    /**
     * AccountInfoRes (and the fields the screens read from its text): balance, card, fee, tips,
     * and the coin fields of the coin purchase. Registered after PerksApi, whose getAccountInfo.do
     * answers the coin fields only, so this one answers.
     */
    private JsonElement accountInfo(Req r) {
        User u = r.user;
        Card c = u.defaultCard();
        JsonObject card = c == null
                ? obj("bankName", "", "cardNo", "", "imageUrl", "", "bankStatus", "", "czExt", "", "limit", "", "limit2", "")
                : obj("bankName", c.bankName, "cardNo", c.cardNo, "imageUrl", bank(c.bankCode).get("logo").getAsString(),
                        "bankStatus", "1,正常", "czExt", "该银行暂停快捷充值", "limit", limits(c), "limit2", limits(c));
        JsonObject everyday = conf.getAsJsonObject("everyday");
        String userFee = state.seed.getAsJsonObject("config").getAsJsonObject("homeData").get("userFee").getAsString();
        String recharge = rechargeUrl(state, u);
        return obj("accountId", accountId(u),
                "isOpenAccount", u.isOpenAccount,
                "isTradePwd", u.isTradePwd,
                "isPayPassword", String.valueOf(u.isPayPassword),
                "alipayTransferUrl", recharge,
                "mobileTransferUrl", recharge,
                "otherTransferUrl", recharge,
                "wapDepositUrl", recharge,
                "balance", u.balance / 100.0,
                "experiencePrincipal", u.experience / 100.0,
                "balanceIncome", u.income() / 100.0,
                "savingPotDesc", "可用余额存放于银行存管账户，可随时出借或提现",
                "coinCount", u.coins,
                "coinExchange", state.seed.getAsJsonObject("coinShop").get("coinExchange").getAsInt(),
                "buyCoinLawUrl", state.seed.getAsJsonObject("coinShop").get("buyCoinLawUrl").getAsString(),
                "coinShopUrl", state.seed.getAsJsonObject("find").getAsJsonObject("happyShop").get("happyShopUrl").getAsString(),
                "customerName", u.realName,
                "card", card,
                "withdrawFee", State.plain(withdrawFee(u)),
                "withdrawTips", obj("tips1", userFee),
                "depositTips", obj("depositTips1", "充值资金存入江西银行存管账户",
                        "depositTips2", "单笔最低充值" + State.shortYuan(conf.get("minRecharge").getAsLong()) + "元",
                        "depositTips3", "每日最多充值" + conf.get("rechargesPerDay").getAsInt() + "次"),
                "newMisTips", obj("newMisTips", "", "timeSpace", 0),
                "firstPoiTips", obj("firstPoiTips1", "", "firstPoiTips2", ""),
                "imageTips", obj("imageTips1", "", "imageTips2", ""),
                "withholdAuth", obj("sinaDepositUrl", "", "isSinaPayPassword", u.isTradePwd,
                        "isWithholdAuth", u.investorAuth ? 1 : 0, "sinaWithholdAuthUrl", "",
                        "payPasswordTips", "请先设置交易密码", "withholdAuthTips", "请先完成投资人授权",
                        "withdrawStatus", 1),
                "yuebaoDesc", everyday.get("desc").getAsString(),
                "yuebaoLimit", everyday.get("limit").getAsString());
    }

    private void checkCard(User u) {
        if (u.isOpenAccount != 1) {
            throw new Fail(INVALID, "请先开通存管账户");
        }
        if (u.cards.isEmpty()) {
            throw new Fail(NO_CARD, "请先绑定银行卡");
        }
    }

    /** An SMS code for a quick recharge; answers smsSeq. */
    private JsonElement smsCodeApply2(Req r) {
        User u = r.user;
        checkCard(u);
        if (!r.p("mobile").equals(u.phone)) {
            throw new Fail(INVALID, "手机号与账户不符");
        }
        state.issueSmsCode(u.phone);
        String seq = "SEQ" + state.digits(8);
        smsSeqs.put(u.customerId, seq);
        return obj("smsSeq", seq);
    }

    /** Quick recharge from the bound card with the SMS code. */
    private JsonElement rechargeOnline(Req r) {
        User u = r.user;
        checkCard(u);
        String seq = smsSeqs.get(u.customerId);
        if (seq == null || !seq.equals(r.p("smsSeq"))) {
            throw new Fail(INVALID, "请先获取验证码");
        }
        if (!r.p("smsCode").equals(state.smsCodes.get(u.phone))) {
            throw new Fail(INVALID, "验证码错误");
        }
        long amount = fen(r.p("amount"));
        recharge(u, amount);
        state.smsCodes.remove(u.phone);
        smsSeqs.remove(u.customerId);
        return obj("desc", "充值成功", "data", obj("amount", State.plain(amount), "balance", State.plain(u.balance)));
    }

    /** The bank's recharge page for an amount; it returns to the deposit return URL. */
    private JsonElement rechargePage(Req r) {
        User u = r.user;
        checkCard(u);
        long amount = fen(r.p("amount"));
        checkRecharge(u, amount);
        Ticket t = ticket(u, "recharge", RET_DEPOSIT, "账户充值", "充值金额 " + State.plain(amount) + " 元",
                "password", "交易密码");
        t.amount = amount;
        return new JsonPrimitive(page(t, null));
    }

    /** The recharge page the account tab opens (token and customerId in the query). */
    private Object rechargeWebPage(Req r) {
        User u = r.user;
        if (u == null) {
            return html("<p>请先登录</p>");
        }
        try {
            checkCard(u);
        } catch (Fail f) {
            return html("<p>" + esc(f.getMessage()) + "</p>");
        }
        Card c = u.defaultCard();
        Ticket t = ticket(u, "recharge", RET_DEPOSIT, "账户充值", c.bankName + "(" + last4(c.cardNo) + ")，余额 "
                + State.plain(u.balance) + " 元", "amount", "充值金额(元)", "password", "交易密码");
        return page(t, null).getBytes(StandardCharsets.UTF_8);
    }

    private void checkRecharge(User u, long amount) {
        if (amount < conf.get("minRecharge").getAsLong()) {
            throw new Fail(INVALID, "充值金额不能小于" + State.shortYuan(conf.get("minRecharge").getAsLong()) + "元");
        }
        long single = singleLimit(u.defaultCard());
        if (amount > single) {
            throw new Fail(INVALID, "该银行卡快捷支付单笔交易限额" + State.shortYuan(single) + "元");
        }
        if (countToday(u, TRADE_RECHARGE) >= conf.get("rechargesPerDay").getAsInt()) {
            throw new Fail(RECHARGES_PER_DAY, "您的电子账户每天最多充值" + conf.get("rechargesPerDay").getAsInt() + "次");
        }
    }

    private void recharge(User u, long amount) {
        checkCard(u);
        checkRecharge(u, amount);
        u.balance += amount;
        state.addTrade(u, TRADE_RECHARGE, "充值", amount, 1);
    }

    // ---- withdraw ----------------------------------------------------------------------------------

    /** 0 for the month's first free withdrawals, then the seed's fee, fen. */
    private long withdrawFee(User u) {
        String month = LocalDate.now().toString().substring(0, 7);
        int done = 0;
        for (Trade t : u.trades) {
            if (TRADE_WITHDRAW.equals(t.tradeType) && day(t.time).startsWith(month)) {
                done++;
            }
        }
        return done < conf.get("freeWithdrawsPerMonth").getAsInt() ? 0 : conf.get("withdrawFee").getAsLong();
    }

    /** The user's unused withdraw fee coupon (type 4) of that id, or null. */
    private static Coupon withdrawCoupon(User u, String couponId) {
        if (couponId == null || couponId.isEmpty()) {
            return null;
        }
        for (Coupon c : u.usableCoupons()) {
            if (c.couponId.equals(couponId) && c.type == 4) {
                return c;
            }
        }
        throw new Fail(INVALID, "优惠券不可用");
    }

    /** What a fee coupon gives back: its amount, at most the fee. */
    private static long credit(Coupon c, long fee) {
        return c == null ? 0 : Math.min(c.amount, fee);
    }

    /**
     * The bank's withdraw page. The app sends what reaches the card (typed amount less the fee,
     * plus the coupon's credit); the balance gives the typed amount.
     */
    private JsonElement withdrawPage(Req r) {
        User u = r.user;
        checkCard(u);
        if (!u.investorAuth) {
            throw new Fail(NO_INVESTOR_AUTH, "应江西银行存管要求，提现前请先完成投资人授权");
        }
        if (countToday(u, TRADE_WITHDRAW) >= conf.get("withdrawsPerDay").getAsInt()) {
            throw new Fail(WITHDRAWS_PER_DAY, "您的电子账户每天最多提现" + conf.get("withdrawsPerDay").getAsInt() + "次");
        }
        long net = fen(r.p("amount"));
        if (net <= 0) {
            throw new Fail(INVALID, "提现金额须大于手续费");
        }
        long fee = withdrawFee(u);
        Coupon c = withdrawCoupon(u, r.p("ccId"));
        long gross = net + fee - credit(c, fee);
        if (gross > u.balance) {
            throw new Fail(INVALID, "余额不足，提现失败");
        }
        if (gross > singleLimit(u.defaultCard())) {
            throw new Fail(INVALID, "提现金额超出限额，大额提现请至网页端操作");
        }
        Card card = u.defaultCard();
        Ticket t = ticket(u, "withdraw", RET_WITHDRAW, "电子账户提现", "提现 " + State.plain(gross) + " 元至"
                + card.bankName + "(" + last4(card.cardNo) + ")，手续费 " + State.plain(fee) + " 元", "password", "交易密码");
        t.amount = gross;
        t.fee = fee;
        t.couponId = c == null ? null : c.couponId;
        return new JsonPrimitive(page(t, null));
    }

    /** The bank's page where the lender authorises it (needed before withdrawing); returns to retUrl. */
    private JsonElement investorAuthPage(Req r) {
        User u = r.user;
        if (u.isOpenAccount != 1) {
            throw new Fail(INVALID, "请先开通存管账户");
        }
        Ticket t = ticket(u, "investorAuth", r.p("retUrl"), "投资人授权", "授权江西银行按出借协议办理资金划转",
                "password", "交易密码");
        return pageAnswer(t, u);
    }

    private JsonElement isSetPayPassword(Req r) {
        return obj("isPayPassword", r.user.isPayPassword);
    }

    private JsonElement setPayPassword(Req r) {
        User u = r.user;
        if (u.isPayPassword == 1) {
            throw new Fail(INVALID, "提现密码已设置");
        }
        u.payPassword = newPayPassword(r.p("password"), r.p("confirmPassword"));
        u.isPayPassword = 1;
        return new JsonPrimitive("提现密码设置成功");
    }

    /** Forgotten withdraw password: the real name, ID number and SMS code prove the owner. */
    private JsonElement checkGetBackPayPassword(Req r) {
        User u = r.user;
        if (u.realName.isEmpty() || !u.realName.equals(r.p("realName")) || !u.idCard.equalsIgnoreCase(r.p("idCard"))) {
            throw new Fail(INVALID, "姓名或身份证号与实名信息不符");
        }
        if (!r.p("valiCode").equals(state.smsCodes.get(u.phone))) {
            throw new Fail(SMS_CODE_WRONG, "短信验证码错误");
        }
        state.smsCodes.remove(u.phone);
        u.payPasswordReset = true;
        return new JsonPrimitive("");
    }

    private JsonElement getBackPayPassword(Req r) {
        User u = r.user;
        if (!u.payPasswordReset) {
            throw new Fail(INVALID, "请先验证身份信息");
        }
        u.payPassword = newPayPassword(r.p("newPayPassword"), r.p("confirmPayPassword"));
        u.isPayPassword = 1;
        u.payPasswordReset = false;
        return new JsonPrimitive("提现密码设置成功");
    }

    private static String newPayPassword(String password, String confirm) {
        if (!PAY_PASSWORD.matcher(password).matches()) {
            throw new Fail(INVALID, "提现密码为6-16位字母或数字");
        }
        if (!password.equals(confirm)) {
            throw new Fail(INVALID, "两次输入的密码不一致");
        }
        return password;
    }

    // ---- everyday product ------------------------------------------------------------------------

    /** Credits each whole day since the last settled one: principal × rate / 365, added to the principal. */
    private void settle(User u) {
        int interest = conf.getAsJsonObject("everyday").get("interest").getAsInt();
        LocalDate day = LocalDate.parse(u.everydaySettled);
        LocalDate today = LocalDate.now();
        while (day.isBefore(today)) {
            long income = u.currentPrincipal * interest / (10000L * 365);
            day = day.plusDays(1);
            if (income > 0) {
                u.currentPrincipal += income;
                u.everydayIncome += income;
                everydayRecord(u, "收益", income, 2);
            }
            u.everydayLastIncome = income;
        }
        u.everydaySettled = today.toString();
    }

    private void everydayRecord(User u, String summary, long amount, int type) {
        Trade t = new Trade();
        t.summary = summary;
        t.amount = amount;
        t.type = type;
        t.status = 1;
        t.time = System.currentTimeMillis();
        u.everydayTrades.add(0, t);
    }

    /** Still open of the product's total: the total less what all users hold. */
    private long everydayFree() {
        long held = 0;
        for (User o : state.users.values()) {
            held += o.currentPrincipal;
        }
        return Math.max(0, conf.getAsJsonObject("everyday").get("totalAmount").getAsLong() - held);
    }

    private long everydayOutToday(User u) {
        String today = LocalDate.now().toString();
        long sum = 0;
        for (Trade t : u.everydayTrades) {
            if (t.type == -1 && day(t.time).equals(today)) {
                sum += t.amount;
            }
        }
        return sum;
    }

    private long everydayOutThisMonth(User u) {
        String month = LocalDate.now().toString().substring(0, 7);
        long sum = 0;
        for (Trade t : u.everydayTrades) {
            if (t.type == -1 && day(t.time).startsWith(month)) {
                sum += t.amount;
            }
        }
        return sum;
    }

    /** The product and the user's part of it; amounts in fen. */
    private JsonElement everydayInfo(Req r) {
        User u = r.user;
        settle(u);
        JsonObject e = conf.getAsJsonObject("everyday");
        int interest = e.get("interest").getAsInt();
        long line = e.get("sellFreeAmoutLine").getAsLong();
        long free = Math.max(0, line - everydayOutThisMonth(u));
        String stop = e.get("stopDesc").getAsString();
        return obj("yuebaoId", e.get("yuebaoId").getAsString(),
                "title", e.get("title").getAsString(),
                "url", e.get("url").getAsString(),
                "interest", interest,
                "rates", interest / 10000.0 / 365,
                "lowestAmount", e.get("lowestAmount").getAsLong(),
                "myYuebaoBalance", u.currentPrincipal,
                "yesterdayIncome", u.everydayLastIncome,
                "totalIncome", u.everydayIncome,
                "freeAmount", everydayFree(),
                "yuEBaoSendTime", 0,
                "sellLimitAmount", Math.max(0, e.get("sellLimitAmount").getAsLong() - everydayOutToday(u)),
                "sellFreeAmoutLine", line,
                "sellFreeAmout", free,
                "sellRates", line == 0 ? 0 : (double) free / line,
                "timeLimitDesc", e.get("timeLimitDesc").getAsString(),
                "yuebaoXy", e.getAsJsonObject("agreement").deepCopy(),
                "stopInfo", obj("status", stop.isEmpty() ? 1 : 0, "desc", stop));
    }

    /** Transfer in from the balance; interest from the next day. */
    private JsonElement everydayIn(Req r) {
        User u = r.user;
        settle(u);
        JsonObject e = conf.getAsJsonObject("everyday");
        if (!e.get("yuebaoId").getAsString().equals(r.p("bidId"))) {
            throw new Fail(INVALID, "产品不存在");
        }
        if (!e.get("stopDesc").getAsString().isEmpty()) {
            throw new Fail(INVALID, e.get("stopDesc").getAsString());
        }
        long amount = r.i("amount", 0);
        if (amount < e.get("lowestAmount").getAsLong()) {
            throw new Fail(INVALID, "转入金额不能低于" + State.shortYuan(e.get("lowestAmount").getAsLong()) + "元");
        }
        if (amount > u.balance) {
            throw new Fail(INVALID, "账户余额不足，请先充值");
        }
        if (amount > everydayFree()) {
            throw new Fail(INVALID, "转入金额超过剩余可投额度");
        }
        u.balance -= amount;
        u.currentPrincipal += amount;
        everydayRecord(u, "转入", amount, 1);
        state.addTrade(u, TRADE_EVERYDAY_IN, e.get("title").getAsString() + "转入", amount, 0);
        LocalDate today = LocalDate.now();
        return obj("desc", "转入成功", "data", obj("startInterest", today.plusDays(1).toString(),
                "incomeTime", today.plusDays(2).toString()));
    }

    /** Transfer out to the balance, within the principal and the day's limit. */
    private JsonElement everydayOut(Req r) {
        User u = r.user;
        settle(u);
        JsonObject e = conf.getAsJsonObject("everyday");
        long amount = r.i("amount", 0);
        if (amount <= 0) {
            throw new Fail(INVALID, "请输入转出金额");
        }
        if (amount > u.currentPrincipal) {
            throw new Fail(REDEEM_OVER, "转出金额超过可转出金额");
        }
        if (everydayOutToday(u) + amount > e.get("sellLimitAmount").getAsLong()) {
            throw new Fail(INVALID, "超出今日转出限额");
        }
        u.currentPrincipal -= amount;
        u.balance += amount;
        everydayRecord(u, "转出", amount, -1);
        state.addTrade(u, TRADE_EVERYDAY_OUT, e.get("title").getAsString() + "转出", amount, 1);
        return obj("amount", amount, "myYuebaoBalance", u.currentPrincipal);
    }

    /** EverydayDealData: a page of the product's records. */
    private JsonElement everydayRecords(Req r) {
        User u = r.user;
        settle(u);
        int size = Math.max(1, r.i("pageSize", 10));
        int pageNO = Math.max(1, r.i("pageNow", 1));
        List<Trade> all = u.everydayTrades;
        JsonArray items = new JsonArray();
        for (int i = (pageNO - 1) * size; i < all.size() && i < pageNO * size; i++) {
            Trade t = all.get(i);
            items.add(obj("summary", t.summary,
                    "createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(t.time)),
                    "amount", (t.type == -1 ? "-" : "+") + State.yuan(t.amount),
                    "type", t.type));
        }
        return obj("yuebaoBalance", u.currentPrincipal,
                "pageNO", pageNO,
                "pageCount", (all.size() + size - 1) / size,
                "data1", items);
    }

    /** The product page AccountEverydayActivity shows. */
    private byte[] everydayIntro() {
        JsonObject e = conf.getAsJsonObject("everyday");
        return html("<h3>" + esc(e.get("title").getAsString()) + "</h3>\n<p>年化收益率 "
                + BigDecimal.valueOf(e.get("interest").getAsInt(), 2).toPlainString() + "%，"
                + esc(e.get("desc").getAsString()) + "。</p>\n<p>" + esc(e.get("timeLimitDesc").getAsString()) + "。</p>\n");
    }

    // ---- helpers ----------------------------------------------------------------------------------

    private int countToday(User u, String tradeType) {
        String today = LocalDate.now().toString();
        int n = 0;
        for (Trade t : u.trades) {
            if (tradeType.equals(t.tradeType) && day(t.time).equals(today)) {
                n++;
            }
        }
        return n;
    }

    private static String day(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(time));
    }

    /** Yuan text as the app sends it ("100", "48.00") → fen; 0 when not a number. */
    private static long fen(String yuan) {
        try {
            return new BigDecimal(yuan.trim()).movePointRight(2).longValue();
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Fen as 万 where whole: 5000000 → "5万元", else yuan: 120000 → "1200元". */
    private static String wan(long fen) {
        long yuan = fen / 100;
        return yuan % 10000 == 0 ? yuan / 10000 + "万元" : yuan + "元";
    }

    private static String last4(String cardNo) {
        return cardNo.substring(cardNo.length() - 4);
    }

    private static String maskPhone(String phone) {
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    private static String masked(String cardNo) {
        return cardNo.substring(0, 4) + "********" + last4(cardNo);
    }

    private String regtip(String key) {
        return state.seed.getAsJsonObject("config").getAsJsonObject("regtips").get(key).getAsString();
    }
}
