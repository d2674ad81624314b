/*
 * Part of the stand-in for the platform's server (see StandInServer): accounts — image and SMS
 * codes, register, login, reset and change of the login password — and the signed-in user's home
 * data and account overview. Codes it issues are kept in State (smsCodes, imageCodes).
 */
package com.zaldenix.kkdapp.server;

import static com.zaldenix.kkdapp.server.StandInServer.obj;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zaldenix.kkdapp.server.StandInServer.Fail;
import com.zaldenix.kkdapp.server.StandInServer.Req;
import com.zaldenix.kkdapp.server.StandInServer.Style;
import com.zaldenix.kkdapp.server.State.Card;
import com.zaldenix.kkdapp.server.State.Coupon;
import com.zaldenix.kkdapp.server.State.User;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.regex.Pattern;

class AccountApi {

    /** Codes the app's screens handle. */
    static final int PHONE_REGISTERED = 209;
    static final int PHONE_UNKNOWN = 231;
    static final int IMAGE_CODE_EXPIRED = 269;
    static final int IMAGE_CODE_WRONG = 270;
    static final int SMS_CODE_WRONG = 208;
    static final int PASSWORD_WRONG = 201;
    static final int INVALID = 1;

    private static final Pattern PHONE = Pattern.compile("1\\d{10}");

    private final StandInServer server;
    private final State state;

    AccountApi(StandInServer server) {
        this.server = server;
        this.state = server.state;
    }

    void register() {
        server.app("getImageVCode.do", Style.IMAGE, false, this::imageCode);
        server.app("validateImageVCode.do", Style.CORE, false, this::validateImageCode);
        server.app("sendMobileVerificationCode.do", Style.CORE, false, r -> sendCode(r, true, false));
        server.app("sendYuYinCode.do", Style.CORE, false, r -> sendCode(r, true, true));
        server.app("sendMobileCode.do", Style.CORE, false, r -> sendCode(r, false, false));
        server.app("sendYuYinCode2.do", Style.CORE, false, r -> sendCode(r, false, true));
        server.app("registerMember2.do", Style.TOP, false, this::registerMember);
        server.app("login.do", Style.TOP, false, this::login);
        server.app("resetLoginPwd2.do", Style.CORE, false, this::resetPassword);
        server.app("modifyLoginPassword.do", Style.TOP, true, this::modifyPassword);
        server.app("queryHomePage.do", Style.CORE, true, this::queryHomePage);
        server.app("getAllAccountInfo.do", Style.TOP, true, this::allAccountInfo);
    }

    // ---- codes ---------------------------------------------------------------------------------

    /** An image code for phone and type (1 register, 2 reset password), drawn as a PNG. */
    private Object imageCode(Req r) {
        String phone = phone(r.p("phone"));
        return Images.code(state.issueImageCode(phone, r.p("type")));
    }

    /**
     * Checks the image code; when right, sends the SMS code and answers Verification
     * (phone, summary). Type 1 wants a new phone, type 2 a registered one.
     */
    private JsonElement validateImageCode(Req r) {
        String phone = phone(r.p("phone"));
        String key = phone + "#" + r.p("type");
        String code = state.imageCodes.get(key);
        Long issued = state.imageCodeTimes.get(key);
        if (code == null || issued == null || System.currentTimeMillis() - issued > State.IMAGE_CODE_LIFE) {
            throw new Fail(IMAGE_CODE_EXPIRED, "验证码已失效");
        }
        if (!code.equalsIgnoreCase(r.p("vcode"))) {
            throw new Fail(IMAGE_CODE_WRONG, "验证码输入错误");
        }
        state.imageCodes.remove(key);
        state.imageCodeTimes.remove(key);
        checkRegistered(phone, "1".equals(r.p("type")));
        state.issueSmsCode(phone);
        return verification(phone, false);
    }

    /** (Re)sends an SMS or voice code: for a new phone (register) or a registered one (reset, withdraw). */
    private JsonElement sendCode(Req r, boolean forRegister, boolean voice) {
        String phone = phone(r.p("phone"));
        checkRegistered(phone, forRegister);
        state.issueSmsCode(phone);
        return verification(phone, voice);
    }

    private void checkRegistered(String phone, boolean mustBeNew) {
        boolean known = state.user(phone) != null;
        if (mustBeNew && known) {
            throw new Fail(PHONE_REGISTERED, "该手机号已被注册，请返回登录页登录");
        }
        if (!mustBeNew && !known) {
            throw new Fail(PHONE_UNKNOWN, "该手机号尚未注册");
        }
    }

    private static JsonObject verification(String phone, boolean voice) {
        String summary = voice ? "语音验证码已发出，请注意接听来电"
                : "验证码已发送至" + phone.substring(0, 3) + "****" + phone.substring(7);
        return obj("phone", phone, "summary", summary);
    }

    /** Takes the SMS code issued for the phone, if it is the one given. */
    private void useSmsCode(String phone, String given) {
        String code = state.smsCodes.get(phone);
        if (code == null) {
            throw new Fail(SMS_CODE_WRONG, "请先获取短信验证码");
        }
        if (!code.equals(given)) {
            throw new Fail(SMS_CODE_WRONG, "短信验证码错误");
        }
        state.smsCodes.remove(phone);
    }

    // ---- register, login, passwords ----------------------------------------------------------

    /** Register: stores the user, logs it in, answers Register (token, customerId, data). */
    private JsonElement registerMember(Req r) {
        String phone = phone(r.p("phone"));
        checkRegistered(phone, true);
        String password = r.params.containsKey("password") ? r.params.get("password") : "";
        checkNewPassword(password, r.params.get("confirmPassword"));
        useSmsCode(phone, r.p("verificationCode"));
        String invite = r.p("invite");
        if (!invite.isEmpty() && state.user(invite) == null) {
            throw new Fail(INVALID, "邀请人不存在");
        }
        User u = state.register(phone, password, invite.isEmpty() ? null : invite);
        String token = state.login(u);
        long packets = 0;
        for (Coupon c : u.coupons) {
            if (c.type == 1) {
                packets += c.amount;
            }
        }
        JsonObject regtips = state.seed.getAsJsonObject("config").getAsJsonObject("regtips");
        return obj("desc", "注册成功",
                "token", token,
                "customerId", u.customerId,
                "data", obj("summary", "注册成功",
                        "couponAmount", State.shortYuan(packets),
                        "couponflag", u.coupons.isEmpty() ? "0" : "1",
                        "asses", asses(u),
                        "isRealNameAuth", u.isRealNameAuth(),
                        "isBoundBankCard", u.isBoundBankCard(),
                        "isBoundPhone", 1,
                        "phone", u.phone,
                        "regSuccessImage", regtips.get("regSuccessImage").getAsString(),
                        "bankMode", u.bankMode,
                        "nickname", u.nickname,
                        "sinaUid", ""));
    }

    /** Login: checks the password, issues a new token, answers Login (token, customerId, data). */
    private JsonElement login(Req r) {
        String phone = r.p("userName");
        User u = state.user(phone);
        if (u == null) {
            throw new Fail(PHONE_UNKNOWN, "该手机号尚未注册");
        }
        if (!u.password.equals(r.params.get("password"))) {
            throw new Fail(PASSWORD_WRONG, "登录密码错误");
        }
        String token = state.login(u);
        Card card = u.defaultCard();
        return obj("desc", "登录成功",
                "token", token,
                "customerId", u.customerId,
                "data", obj("bankMode", u.bankMode,
                        "isTradePwd", u.isTradePwd,
                        "isOpenAccount", u.isOpenAccount,
                        "sinaUid", "",
                        "nickname", u.nickname,
                        "defaultCard", obj("cardId", card == null ? "" : card.cardId,
                                "cardNo", card == null ? "" : card.masked()),
                        "isRealNameAuth", u.isRealNameAuth(),
                        "isBoundBankCard", u.isBoundBankCard(),
                        "isBoundPhone", 1,
                        "signInFlag", u.signedToday() ? 1 : 0,
                        "idCard", maskId(u.idCard),
                        "realName", u.realName,
                        "phone", u.phone,
                        "imageUrl", u.headUrl,
                        "asses", asses(u)));
    }

    /** Reset with the SMS code; the old session ends. */
    private JsonElement resetPassword(Req r) {
        String phone = phone(r.p("phone"));
        checkRegistered(phone, false);
        String password = r.params.containsKey("newPassword") ? r.params.get("newPassword") : "";
        checkNewPassword(password, r.params.get("confirmPassword"));
        useSmsCode(phone, r.p("verificationCode"));
        User u = state.user(phone);
        u.password = password;
        u.token = null;
        return obj("phone", phone, "summary", "登录密码已重置，请重新登录");
    }

    private JsonElement modifyPassword(Req r) {
        User u = r.user;
        if (!u.password.equals(r.params.get("oldPassword"))) {
            throw new Fail(PASSWORD_WRONG, "原登录密码错误");
        }
        String password = r.params.containsKey("newPassword") ? r.params.get("newPassword") : "";
        checkNewPassword(password, r.params.get("confirmPassword"));
        if (password.equals(u.password)) {
            throw new Fail(INVALID, "新密码不能与原密码相同");
        }
        u.password = password;
        return obj("desc", "登录密码修改成功");
    }

    private static void checkNewPassword(String password, String confirm) {
        if (password.length() < 6 || password.length() > 20) {
            throw new Fail(INVALID, "密码长度为6-20位");
        }
        if (confirm != null && !confirm.equals(password)) {
            throw new Fail(INVALID, "两次输入的密码不一致");
        }
    }

    // ---- signed-in user's data ---------------------------------------------------------------

    /** HomePageData: the user's flags, cards, invite links and unread count. */
    private JsonElement queryHomePage(Req r) {
        User u = r.user;
        if (!r.p("deviceTokens").isEmpty()) {
            u.deviceToken = r.p("deviceTokens");
        }
        JsonObject home = state.seed.getAsJsonObject("home");
        JsonObject exp = home.getAsJsonObject("experience");
        JsonObject share = state.seed.getAsJsonObject("config").getAsJsonObject("inviteFriendShare");
        // the share (poster QR, share button) carries the user's own invite link
        JsonObject myShare = share.deepCopy();
        myShare.addProperty("inviteFriendUrl", share.get("inviteFriendUrl").getAsString() + "?inviter=" + u.phone);
        JsonArray cards = new JsonArray();
        for (Card c : u.cards) {
            cards.add(obj("cardId", c.cardId, "cardNo", c.masked()));
        }
        JsonArray notices = new JsonArray();
        for (JsonElement e : state.seed.getAsJsonArray("notices")) {
            JsonObject n = e.getAsJsonObject();
            if (n.get("important").getAsBoolean()) {
                long time = state.daysAgo(n);
                notices.add(obj("id", n.get("id").getAsString(), "title", n.get("title").getAsString(),
                        "description", n.get("description").getAsString(), "publishDate", HomeApi.date(time),
                        "status", "未读", "createTime", time, "url", n.get("url").getAsString()));
            }
        }
        return obj("isTradePwd", u.isTradePwd,
                "bankMode", u.bankMode,
                "sinaUid", "",
                "isOpenAccount", u.isOpenAccount,
                "nickname", u.nickname,
                "rgBeforePrompt", exp.get("rgBeforePrompt").getAsString(),
                "rgAfterPrompt", exp.get("rgAfterPrompt").getAsString(),
                "realnameAmount", exp.get("realnameAmount").getAsString(),
                "bincardAmount", exp.get("bincardAmount").getAsString(),
                "isHaveBinCard", u.isBoundBankCard(),
                "notice", obj("dataList", notices),
                "evaluateUrl", home.get("evaluateUrl").getAsString(),
                "isRealNameAuth", u.isRealNameAuth(),
                "isBoundBankCard", u.isBoundBankCard(),
                "isBoundPhone", 1,
                "idCard", maskId(u.idCard),
                "realName", u.realName,
                "phone", u.phone,
                "customerId", u.customerId,
                "cardList", cards,
                "inviteFriendUrl", share.get("inviteFriendUrl").getAsString() + "?inviter=" + u.phone,
                "inviteFriendShare", myShare,
                "userHeadUrl", u.headUrl,
                "friendShareUrl", home.get("friendShareUrl").getAsString() + "?inviter=" + u.phone,
                "newMsgCount", state.unreadMessages(u),
                "isPayPassword", u.isPayPassword);
    }

    /** AllAccountInfo: balances and holdings of the user, computed from the state. */
    private JsonElement allAccountInfo(Req r) {
        User u = r.user;
        state.settle(u);
        long fixed = u.fixedPrincipal();
        long income = u.income();
        long packets = 0;
        int couponCount = 0;
        for (Coupon c : u.usableCoupons()) {
            couponCount++;
            if (c.type == 1) {
                packets += c.amount;
            }
        }
        Card card = u.defaultCard();
        JsonObject share = state.seed.getAsJsonObject("config").getAsJsonObject("inviteFriendShare");

        JsonObject ahData = obj("isPlanShow", u.currentPrincipal > 0 ? 1 : 0,
                "planPrincipal", State.yuan(u.currentPrincipal),
                "hqAmount", State.yuan(u.currentPrincipal),
                "dqAmount", State.yuan(fixed),
                "experAmount", State.yuan(u.experience),
                "couponCount", String.valueOf(couponCount),
                "coinCount", String.valueOf(u.coins),
                "cardInfo", obj("cardNo", card == null ? "" : card.masked()),
                "myLoan", "0.00",
                "inviteIncome", State.yuan(u.inviteIncome),
                "repayCal", "",
                "jptitle", share.get("title").getAsString(),
                "jpUrl", share.get("inviteFriendUrl").getAsString() + "?inviter=" + u.phone);

        int below = 0;
        for (User o : state.users.values()) {
            if (o != u && o.earned() + o.inviteIncome < u.earned() + u.inviteIncome) {
                below++;
            }
        }
        int others = state.users.size() - 1;
        int rank = others == 0 ? 100 : below * 100 / others;
        JsonObject incomeDetail = obj("totalIncome", u.earned() + u.inviteIncome,
                "myRank", "收益超过全国" + rank + "%的用户",
                "iOSTotalIncome", obj("nameArr", Arrays.asList("定期收益", "邀请奖励"),
                        "valueArr", Arrays.asList(State.plain(u.earned()), State.plain(u.inviteIncome)),
                        "colorArr", Arrays.asList("#7b8bed", "#f5a623")));

        JsonObject accountData1 = obj(
                "nameArr", Arrays.asList("总资产", "可用余额", "定期资产", "活期资产", "待收收益"),
                "valueStrArr", Arrays.asList(State.plain(u.totalAssets()), State.plain(u.balance),
                        State.plain(fixed), State.plain(u.currentPrincipal), State.plain(income)),
                "colorArr", Arrays.asList("#7b8bed", "#f5a623", "#4cd964", "#ff6b6b"));

        JsonObject otherData = obj("totalAssets", u.totalAssets() / 100.0,
                "signInFlag", u.signedToday() ? 1 : 0,
                "totalHappyCurrency", u.coins,
                "totalIncome", (u.earned() + u.inviteIncome) / 100.0,
                "balance", u.balance / 100.0,
                "packet", packets / 100.0,
                "isRealNameAuth", u.isRealNameAuth(),
                "isBoundBankCard", u.isBoundBankCard(),
                "isBoundPhone", 1,
                "idCard", maskId(u.idCard),
                "realName", u.realName,
                "phone", u.phone,
                "safetyTips", u.isOpenAccount == 1 ? "" : "开通银行存管，资金更安全",
                "formulary", "总资产=可用余额+定期资产+活期资产+待收收益",
                "ttzPrincipal", u.currentPrincipal / 100.0,
                "userHeadUrl", u.headUrl,
                "isOpenAccount", u.isOpenAccount,
                "newMsgCount", state.unreadMessages(u),
                "isTradePwd", u.isTradePwd,
                "appsignRuleUrl", state.shUrl + "act/signrule.html",
                "sumday", signStreak(u),
                "accountId", u.isOpenAccount == 1 ? "6212" + u.customerId : "");

        return obj("alipayTransferUrl", BankApi.rechargeUrl(state, u),
                "accHomeData", obj("ahData", ahData, "incomeDetail", incomeDetail),
                "appData", obj("accountData1", accountData1, "accountData2", obj()),
                "otherData", otherData);
    }

    /** Days signed in a row, up to today (or yesterday when not yet signed today). */
    static int signStreak(User u) {
        LocalDate d = LocalDate.now();
        if (!u.signInDates.contains(d.toString())) {
            d = d.minusDays(1);
        }
        int n = 0;
        while (u.signInDates.contains(d.toString())) {
            n++;
            d = d.minusDays(1);
        }
        return n;
    }

    private JsonObject asses(User u) {
        return obj("assesStatus", u.assessed,
                "assesUrl", state.seed.getAsJsonObject("home").get("evaluateUrl").getAsString());
    }

    static String maskId(String id) {
        return id.length() < 8 ? id : id.substring(0, 4) + "**********" + id.substring(id.length() - 4);
    }

    private static String phone(String phone) {
        if (!PHONE.matcher(phone).matches()) {
            throw new Fail(INVALID, "请输入正确的手机号码");
        }
        return phone;
    }
}
