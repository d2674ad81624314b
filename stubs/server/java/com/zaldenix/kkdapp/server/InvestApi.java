/*
 * Part of the stand-in for the platform's server (see StandInServer): browsing and investing —
 * bid details, FAQ and investor records; bids bought through the bank's password page (poi.do,
 * then queryPoiStatus.do once the bank has confirmed); K-plans (details, records, purchase, my
 * plans, their bills and matched loans); experience gold (my experience gold, its records,
 * experience bids); the K-plan authorisations; and the happy-coin formula, coins and banner of
 * the success screen.
 *
 * Money moves only here: a settled investment takes the amount (less a red packet) from the
 * balance, or experience gold from the experience, lowers what the bid or plan has open, uses up
 * the coupon and credits the coins the served formula gives.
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
import com.zaldenix.kkdapp.server.State.Bid;
import com.zaldenix.kkdapp.server.State.Coupon;
import com.zaldenix.kkdapp.server.State.ExperTrade;
import com.zaldenix.kkdapp.server.State.Holding;
import com.zaldenix.kkdapp.server.State.Plan;
import com.zaldenix.kkdapp.server.State.Poi;
import com.zaldenix.kkdapp.server.State.User;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

class InvestApi {

    /** Codes the purchase screen handles: 555 reloads the coupons when its failure dialog closes. */
    static final int INVALID = 1;
    static final int COUPON_INVALID = 555;

    /** productType of experience bids, and the K-plans' own (bidType "401"). */
    static final int EXPERIENCE = 501;
    static final int PLAN = 401;
    /** financeStatus of a K-plan: raising, full, repaying, repaid. */
    static final int PLAN_OPEN = 40;
    static final int PLAN_FULL = 50;
    static final int PLAN_REPAYING = 60;
    static final int PLAN_REPAID = 70;
    /** My plans: status 10 the running orders, 20 the ended ones. */
    static final String RUNNING = "10";

    private static final DateTimeFormatter MINUTES = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    private final StandInServer server;
    private final State state;
    private final JsonObject seed;
    private long nextPoi = 1;

    InvestApi(StandInServer server) {
        this.server = server;
        this.state = server.state;
        this.seed = state.seed.getAsJsonObject("invest");
    }

    void register() {
        server.app("bid/v72/bidDetail.do", Style.CORE, false, this::bidDetail);
        server.app("bid/v72/faq.do", Style.CORE, false, r -> obj("faq", seed.get("faq").getAsString()));
        server.app("bid/bidPoiList.do", Style.CORE, false, this::bidPoiList);
        server.app("bid/poi.do", Style.CORE, true, this::poi);
        server.app("bid/queryPoiStatus.do", Style.CORE, true, this::queryPoiStatus);
        server.app("bid/poiLucky.do", Style.CORE, true, this::poiLucky);
        server.app("bid/queryBidAuthStatus.do", Style.TOP, true, r -> obj("data",
                obj("autoBidAuth", r.user.autoBidAuth, "autoCreditAuth", r.user.autoCreditAuth)));
        server.app("bid/autoBidAuth.do", Style.CORE, true, this::autoBidAuth);
        server.app("bid/autoCreditInvestAuth.do", Style.CORE, true, this::autoCreditAuth);
        // where the bank's pages return to (the app closes its page as this one starts)
        server.app("bank/BidToKKDUppage.html", Style.IMAGE, false, r -> plainPage("出借已提交，请返回APP查看结果"));
        server.app("bank/authReturn.html", Style.IMAGE, false, r -> plainPage("授权已完成，请返回APP"));
        server.app("financing/financingDetail.do", Style.CORE, false, this::planDetail);
        server.app("financing/financingRecords.do", Style.CORE, false, this::planRecords);
        server.app("financing/poi.do", Style.CORE, true, this::planPoi);
        server.app("financing/myFinancingRecords.do", Style.CORE, true, this::myPlans);
        server.app("financing/finance_income_detail.do", Style.CORE, true, this::myPlanDetail);
        server.app("financing/financingCreditorsMatch.do", Style.CORE, true, this::creditorsMatch);
        server.app("myBbinInfo.do", Style.CORE, true, this::myExperience);
        server.app("queryBbinTradeList.do", Style.CORE, true, this::experienceTrades);
        server.sh("investcoin/investcoin/getByCategoryEquation", Style.SH, false, r -> obj("getByCategoryEquation",
                obj("category", seed.get("coinCategory").getAsString(),
                        "product_type", r.i("product_type", 0),
                        "equation", seed.get("coinEquation").getAsString())));
        server.sh("investcoin/investcoin/getCusInvest", Style.SH, true, this::cusInvest);
        server.sh("investcoin/investcoin/getBanner", Style.SH, false,
                r -> obj("getBanner", obj("bannerInfo", seed.getAsJsonObject("banner").deepCopy())));
    }

    // ---- browse ------------------------------------------------------------------------------

    private Bid bid(String bidId) {
        Bid b = state.bids.get(bidId);
        if (b == null) {
            b = state.experienceBids.get(bidId);
        }
        if (b == null) {
            throw new Fail(INVALID, "标的不存在");
        }
        return b;
    }

    /** ParticularsData: the bid with its dates, description, assets, repayment plan and contracts. */
    private JsonElement bidDetail(Req r) {
        Bid b = bid(r.p("bidid"));
        int termUnit = termUnit(b.bidPeriodType);
        LocalDate value = LocalDate.now().plusDays(1);
        LocalDate due = termUnit == 1 ? value.plusMonths(b.bidPeriod) : value.plusDays(b.bidPeriod);
        int rate = b.interest + b.extraInterest;
        long totalLixi = income(b.repayType, termUnit, b.bidAmount, b.interest, b.extraInterest, 0, b.bidPeriod);

        JsonArray descItems = new JsonArray();
        descItems.add(item("项目名称", b.bidTitle));
        descItems.add(item("项目编号", b.bidNumber));
        descItems.add(item("借款用途", b.bidDescription));
        descItems.add(item("还款方式", repayment(b.repayType)));
        descItems.add(item("保障方式", b.safetyDesc));
        JsonArray assetItems = new JsonArray();
        assetItems.add(obj("name", "借款金额", "value", State.yuan(b.bidAmount) + "元"));
        assetItems.add(obj("name", "借款期限", "value", b.bidPeriod + ("月".equals(b.bidPeriodType) ? "个月" : "天")));
        assetItems.add(obj("name", "年化利率", "value", State.shortYuan(rate) + "%"));
        assetItems.add(obj("name", "已出借", "value", State.yuan(b.bidAmount - b.bidFreeAmount) + "元"));

        JsonArray bills = new JsonArray();
        List<long[]> schedule = schedule(b.repayType, termUnit, b.bidAmount, b.interest, b.extraInterest, 0, b.bidPeriod);
        for (int i = 0; i < schedule.size(); i++) {
            long[] s = schedule.get(i);
            LocalDate day = termUnit == 1 ? value.plusMonths(i + 1) : due;
            bills.add(obj("billNum", i + 1, "interest", s[0], "principal", s[1], "total", s[0] + s[1],
                    "shouldpayDate", millis(day), "paymentStatus", 201, "desc", "", "type", 1,
                    "billType", "利息", "billDate", millis(day)));
        }
        JsonArray contracts = new JsonArray();
        contracts.add(obj("name", "借款合同", "value", seed.get("loanContract").getAsString() + "?bidId=" + b.bidId));

        return obj("bidId", b.bidId,
                "bidTitle", b.bidTitle,
                "bidNumber", b.bidNumber,
                "bidDescription", b.bidDescription,
                "bidStatus", b.bidStatus,
                "bidAmount", b.bidAmount,
                "bidFreeAmount", b.bidFreeAmount,
                "amountMultiple", b.amountMultiple,
                "bidPeriodType", b.bidPeriodType,
                "bidPeriod", b.bidPeriod,
                "bidPeriodAdd", 0,
                "lowestAmount", b.lowestAmount,
                "maxAmount", b.maxAmount,
                "maxAmountDisplay", b.maxAmount == 0 ? "无" : State.shortYuan(b.maxAmount) + "元",
                "productType", b.productType,
                "bidType", String.valueOf(b.productType),
                "isNewbie", b.isNewbie,
                "term", b.bidPeriod,
                "termUnit", termUnit,
                "repayType", b.repayType,
                "interest", b.interest,
                "extraInterest", b.extraInterest,
                "rate", b.interest,
                "extraRate", b.extraInterest,
                "isJiaXi", b.extraInterest > 0 ? 1 : 0,
                "interestDisplay", State.shortYuan(b.interest)
                        + (b.extraInterest > 0 ? "+" + State.shortYuan(b.extraInterest) : ""),
                "financeActivityTag", b.financeActivityTag,
                "safetyDesc", b.safetyDesc,
                "safetyDeacUrl", b.safetyDeacUrl,
                "poiDesc", b.poiDesc,
                "bidPublishStartTime", b.bidPublishStartTime,
                "bidPublishEndTime", b.bidPublishEndTime,
                "bidProgress", b.progress(),
                "valueDate", millis(value),
                "dueDate", millis(due),
                "benXiDate", millis(due.plusDays(1)),
                "valueDateText", "计息日",
                "dueDateText", "到期日",
                "benXiDateText", "本息到账日",
                "collectTerm", String.valueOf((b.bidPublishEndTime - b.bidPublishStartTime) / State.DAY),
                "collectTermUnit", "天",
                "lenderCondition", b.isNewbie == 1 ? "未出借过的新用户" : b.productType == EXPERIENCE ? "持有体验金的用户" : "所有出借人",
                "riskMeasure", b.safetyDeacUrl,
                "projectDesc", state.shUrl + "act/biddetail.html?bidId=" + b.bidId,
                "totalLixi", totalLixi,
                "labels", null,
                "tags", b.productType == EXPERIENCE ? seed.getAsJsonArray("experienceTags").deepCopy() : seed.getAsJsonArray("bidTags").deepCopy(),
                "poiCount", investors(b.bidId).size(),
                "bidDetailItemGroups", Arrays.asList(obj("itemList", descItems)),
                "assetDetailItemGroups", Arrays.asList(obj("groupName", "借款信息", "value", "", "itemList", assetItems)),
                "billList", bills,
                "contractList", contracts);
    }

    private static JsonObject item(String name, String value) {
        return obj("name", name, "value", value, "type", 1);
    }

    /** ConditionData: who lent to the bid, newest first. */
    private JsonElement bidPoiList(Req r) {
        Bid b = bid(r.p("bidId"));
        List<Object[]> all = investors(b.bidId);
        int pageNo = Math.max(1, r.i("pageNO", 1));
        int pageSize = Math.max(1, r.i("pageSize", 10));
        JsonArray list = new JsonArray();
        for (Object[] o : page(all, pageNo, pageSize)) {
            User u = (User) o[0];
            Holding h = (Holding) o[1];
            list.add(obj("customerName", maskPhone(u.phone),
                    "amount", h.investedAmount(),
                    "createTime", h.time,
                    "imageUrl", u.headUrl));
        }
        return obj("pageNo", pageNo, "pageCount", pageCount(all.size(), pageSize), "poiList", list);
    }

    /** Every holding in the bid (the user and the holding), newest first. */
    private List<Object[]> investors(String bidId) {
        List<Object[]> all = new ArrayList<Object[]>();
        for (User u : state.users.values()) {
            for (Holding h : u.holdings) {
                if (bidId.equals(h.bidId) && h.first) {
                    all.add(new Object[] {u, h});
                }
            }
            for (Holding h : u.experienceHoldings) {
                if (bidId.equals(h.bidId)) {
                    all.add(new Object[] {u, h});
                }
            }
        }
        all.sort(Comparator.comparingLong((Object[] o) -> ((Holding) o[1]).time).reversed());
        return all;
    }

    // ---- the purchase screen -------------------------------------------------------------------

    /**
     * Places a bid investment: checks it as the bank would take it and answers the bank's
     * password page ("data") whose return URL the app watches; nothing moves until
     * queryPoiStatus.do. Experience bids need no password page.
     */
    private JsonElement poi(Req r) {
        User u = r.user;
        Bid b = bid(r.p("bidId"));
        Poi p = new Poi();
        p.poiId = "BP" + u.customerId + (nextPoi++);
        p.customerId = u.customerId;
        p.bidId = b.bidId;
        p.amount = r.i("amount", 0);
        p.couponId = r.p("ccId").isEmpty() ? null : r.p("ccId");
        p.time = System.currentTimeMillis();
        check(u, b, p);
        state.pois.put(p.poiId, p);
        String page = "";
        if (b.productType != EXPERIENCE) {
            page = bankPage("出借确认", b.bidTitle + " 出借" + State.yuan(p.amount) + "元，实付"
                    + State.yuan(p.amount - p.packet) + "元",
                    seed.get("bankReturnUrl").getAsString(), p.poiId);
        }
        return obj("poiId", p.poiId,
                "repaymentType", repayment(b.repayType),
                "startInterest", LocalDate.now().plusDays(1).toString(),
                "data", page,
                "isAsses", u.assessed ? 1 : 0,
                "assesUrl", state.seed.getAsJsonObject("home").get("evaluateUrl").getAsString());
    }

    /** The checks of a bid investment, at placing and again at settling; sets p's packet and coupon rate. */
    private void check(User u, Bid b, Poi p) {
        if (!b.open()) {
            throw new Fail(INVALID, "该标的已满标");
        }
        if (b.isNewbie == 1 && u.hasInvested()) {
            throw new Fail(INVALID, "新手标仅限首次出借");
        }
        checkAmount(p.amount, b.lowestAmount, b.amountMultiple, b.bidFreeAmount);
        if (b.maxAmount > 0) {
            long held = 0;
            for (Holding h : u.holdings) {
                if (b.bidId.equals(h.bidId)) {
                    held += h.amount;
                }
            }
            if (held + p.amount > b.maxAmount) {
                throw new Fail(INVALID, "出借金额超过限购额度" + State.shortYuan(b.maxAmount) + "元");
            }
        }
        if (b.productType == EXPERIENCE) {
            if (p.couponId != null) {
                throw new Fail(COUPON_INVALID, "体验标不可使用优惠券");
            }
            if (p.amount > u.experience) {
                throw new Fail(INVALID, "您的特权本金不足!");
            }
            return;
        }
        checkCoupon(u, p);
        if (p.amount - p.packet > u.balance) {
            throw new Fail(INVALID, "余额不足");
        }
    }

    private static void checkAmount(long amount, long lowest, long multiple, long open) {
        if (amount < lowest) {
            throw new Fail(INVALID, "投资金额不得低于" + lowest / 100 + "元");
        }
        if (multiple > 0 && amount % multiple != 0) {
            throw new Fail(INVALID, "投资金额需要是" + multiple / 100 + "的整数倍");
        }
        if (amount > open) {
            throw new Fail(INVALID, "出借金额超过剩余额度" + State.yuan(open) + "元");
        }
    }

    private void checkCoupon(User u, Poi p) {
        p.packet = 0;
        p.couponRate = 0;
        if (p.couponId == null) {
            return;
        }
        Coupon c = null;
        for (Coupon x : u.usableCoupons()) {
            if (x.couponId.equals(p.couponId)) {
                c = x;
            }
        }
        if (c == null || c.type == 4) {
            throw new Fail(COUPON_INVALID, "该优惠券已使用或已过期");
        }
        if (p.amount < c.lowestAmount) {
            throw new Fail(COUPON_INVALID, "该优惠券最低" + c.lowestAmount / 100 + "元起投");
        }
        if (c.type == 1) {
            p.packet = c.amount;
        } else if (c.type == 2) {
            p.couponRate = (int) c.amount;
        }
    }

    /**
     * The bid investment's status, asked once the bank's page returned (or right away for an
     * experience bid): settles it the first time.
     */
    private JsonElement queryPoiStatus(Req r) {
        Poi p = state.pois.get(r.p("poiId"));
        if (p == null || !p.customerId.equals(r.user.customerId)) {
            throw new Fail(INVALID, "出借记录不存在");
        }
        if (!p.settled) {
            settle(r.user, bid(p.bidId), p);
        }
        return obj("poiId", p.poiId, "status", "SUCCESS", "amount", p.amount, "coins", p.coins);
    }

    private void settle(User u, Bid b, Poi p) {
        check(u, b, p);
        Holding h = new Holding();
        h.bidId = b.bidId;
        h.amount = p.amount;
        h.poiId = p.poiId;
        h.time = System.currentTimeMillis();
        b.bidFreeAmount -= p.amount;
        if (b.bidFreeAmount == 0) {
            b.bidStatus = State.BID_FULL;
        }
        if (b.productType == EXPERIENCE) {
            h.rate = b.interest + b.extraInterest;
            u.experience -= p.amount;
            u.experienceHoldings.add(0, h);
            trade(u, "出借" + b.bidTitle, -p.amount);
        } else {
            h.rate = b.interest + b.extraInterest + p.couponRate;
            u.balance -= p.amount - p.packet;
            u.holdings.add(h);
            useCoupon(u, p);
            p.coins = coins(p.amount, b.days());
        }
        p.settled = true;
        if (p.coins > 0) {
            state.addCoins(u, p.coins, "投资奖励");
        }
    }

    private static void useCoupon(User u, Poi p) {
        for (Coupon c : u.coupons) {
            if (c.couponId.equals(p.couponId)) {
                c.used = true;
            }
        }
    }

    /** The success screen's activity check: isLuckyFlag 1 for the user's first investment. */
    private JsonElement poiLucky(Req r) {
        Poi p = ownPoi(r, r.p("poiId"));
        boolean first = !state.experienceBids.containsKey(p.bidId)
                && r.user.holdings.size() + r.user.planOrders.size() == 1;
        return obj("poiId", p.poiId, "isLuckyFlag", first ? 1 : 0, "popUp", false, "mis_succ_image", "");
    }

    /** The coins the investment earned. */
    private JsonElement cusInvest(Req r) {
        Poi p = ownPoi(r, r.p("poi_id"));
        return obj("getCusInvest", obj("poi_id", p.poiId, "coin", p.coins));
    }

    private Poi ownPoi(Req r, String poiId) {
        Poi p = state.pois.get(poiId);
        if (p == null || !p.settled || !p.customerId.equals(r.user.customerId)) {
            throw new Fail(INVALID, "出借记录不存在");
        }
        return p;
    }

    /** The bank's page for signing automatic bidding; signing it (asking for it) authorises. */
    private JsonElement autoBidAuth(Req r) {
        r.user.autoBidAuth = 1;
        return new JsonPrimitive(bankPage("自动投标授权", "授权平台按您的K计划自动出借",
                seed.get("bankReturnUrl").getAsString().replace("BidToKKDUppage", "authReturn"), ""));
    }

    private JsonElement autoCreditAuth(Req r) {
        if (r.user.autoBidAuth != 1) {
            throw new Fail(INVALID, "请先开通自动投标授权");
        }
        r.user.autoCreditAuth = 1;
        return new JsonPrimitive(bankPage("自动债权转让授权", "授权平台在K计划到期时自动转让债权",
                seed.get("bankReturnUrl").getAsString().replace("BidToKKDUppage", "authReturn"), ""));
    }

    /** A plain page of the bank: a password form whose answer goes to returnUrl. */
    private static String bankPage(String title, String text, String returnUrl, String poiId) {
        return "<html><head><meta charset=\"utf-8\"><title>江西银行存管</title></head><body>"
                + "<h3>" + title + "</h3><p>" + text + "</p>"
                + "<form action=\"" + returnUrl + "\" method=\"get\">"
                + "<input type=\"hidden\" name=\"poiId\" value=\"" + poiId + "\"/>"
                + "<p>交易密码 <input type=\"password\" name=\"password\"/></p>"
                + "<input type=\"submit\" value=\"确认\"/></form></body></html>";
    }

    private static byte[] plainPage(String text) {
        return ("<html><head><meta charset=\"utf-8\"></head><body><p>" + text + "</p></body></html>")
                .getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    // ---- K-plans -------------------------------------------------------------------------------

    private Plan plan(String financeId) {
        Plan p = state.plans.get(financeId);
        if (p == null) {
            throw new Fail(INVALID, "计划不存在");
        }
        return p;
    }

    /** FinancialPlanningData: the plan (financeDto), its page and tags. */
    private JsonElement planDetail(Req r) {
        Plan p = plan(r.p("financeId"));
        return obj("appguide", seed.get("planAppguide").getAsString(),
                "financeDesc", seed.get("planDesc").getAsString() + p.financeId,
                "tags", seed.getAsJsonArray("planTags").deepCopy(),
                "financeDto", financeDto(p));
    }

    private JsonObject financeDto(Plan p) {
        LocalDate value = LocalDate.now().plusDays(1);
        return obj("id", p.financeId,
                "title", p.title,
                "description", p.description,
                "preYearRate", p.preYearRate,
                "activityRate", p.activityRate,
                "closedTerm", p.closedTerm,
                "term", (double) p.closedTerm,
                "termUnit", 1,
                "repayType", 2,
                "financePeriodType", "月",
                "financePeriodWeb", p.closedTerm + "个月",
                "financeAmount", p.financeAmount,
                "leftAmount", p.leftAmount,
                "financeProgress", progress(p),
                "financeStatus", p.open() ? PLAN_OPEN : PLAN_FULL,
                "minAmount", p.minAmount,
                "stepAmount", p.stepAmount,
                "maxAmount", p.maxAmount,
                "maxAmountDisplay", p.maxAmount == 0 ? "无" : State.shortYuan(p.maxAmount) + "元",
                "productType", PLAN,
                "applyCnt", orders(p.financeId).size(),
                "totalLixi", income(2, 1, p.financeAmount, p.preYearRate, p.activityRate, 0, p.closedTerm),
                "valueDate", value.toString(),
                "endDateString", value.plusMonths(p.closedTerm).toString(),
                "onTime", HomeApi.date(p.onTime));
    }

    private static String progress(Plan p) {
        return String.format(java.util.Locale.US, "%.2f", (p.financeAmount - p.leftAmount) * 100.0 / p.financeAmount);
    }

    /** FinancialPlanConditionConditionData: the plan's orders, newest first. */
    private JsonElement planRecords(Req r) {
        Plan p = plan(r.p("financeId"));
        List<Object[]> all = orders(p.financeId);
        all.sort(Comparator.comparingLong((Object[] o) -> ((Holding) o[1]).time).reversed());
        int pageNo = Math.max(1, r.i("pageNO", 1));
        int pageSize = Math.max(1, r.i("pageSize", 10));
        JsonArray list = new JsonArray();
        for (Object[] o : page(all, pageNo, pageSize)) {
            User u = (User) o[0];
            Holding h = (Holding) o[1];
            Poi poi = state.pois.get(h.poiId);
            long packet = poi == null ? 0 : poi.packet;
            list.add(obj("investorNick", maskPhone(u.phone),
                    "payAmount", h.amount - packet,
                    "couponsAmount", packet,
                    "financeDateString", MINUTES.format(time(h.time)),
                    "imageUrl", u.headUrl));
        }
        return obj("pageNo", pageNo, "totalPage", pageCount(all.size(), pageSize), "records", list);
    }

    /** The plan's orders of all users (user, holding), oldest first. */
    private List<Object[]> orders(String financeId) {
        List<Object[]> all = new ArrayList<Object[]>();
        for (User u : state.users.values()) {
            for (Holding h : u.planOrders) {
                if (financeId.equals(h.bidId)) {
                    all.add(new Object[] {u, h});
                }
            }
        }
        all.sort(Comparator.comparingLong((Object[] o) -> ((Holding) o[1]).time)
                .thenComparing(o -> ((Holding) o[1]).poiId));
        return all;
    }

    /** Buys into a K-plan at once (the bank holds the two authorisations); answers the order id as poiId. */
    private JsonElement planPoi(Req r) {
        User u = r.user;
        Plan plan = plan(r.p("financeId"));
        if (u.autoBidAuth != 1 || u.autoCreditAuth != 1) {
            throw new Fail(INVALID, "请先完成自动投标及自动债权转让授权");
        }
        if (!plan.open()) {
            throw new Fail(INVALID, "该计划已投满");
        }
        Poi p = new Poi();
        p.poiId = "KO" + u.customerId + (nextPoi++);
        p.customerId = u.customerId;
        p.bidId = plan.financeId;
        p.amount = r.i("amount", 0);
        p.couponId = r.p("ccId").isEmpty() ? null : r.p("ccId");
        p.time = System.currentTimeMillis();
        checkAmount(p.amount, plan.minAmount, plan.stepAmount, plan.leftAmount);
        if (plan.maxAmount > 0 && p.amount > plan.maxAmount) {
            throw new Fail(INVALID, "出借金额超过限购额度" + State.shortYuan(plan.maxAmount) + "元");
        }
        checkCoupon(u, p);
        if (p.amount - p.packet > u.balance) {
            throw new Fail(INVALID, "余额不足");
        }
        Holding h = new Holding();
        h.bidId = plan.financeId;
        h.amount = p.amount;
        h.poiId = p.poiId;
        h.time = p.time;
        h.rate = plan.preYearRate + plan.activityRate + p.couponRate;
        u.balance -= p.amount - p.packet;
        plan.leftAmount -= p.amount;
        u.planOrders.add(h);
        useCoupon(u, p);
        p.coins = coins(p.amount, plan.closedTerm * 30);
        p.settled = true;
        state.pois.put(p.poiId, p);
        if (p.coins > 0) {
            state.addCoins(u, p.coins, "投资奖励");
        }
        return obj("poiId", p.poiId,
                "repaymentType", repayment(2),
                "startInterest", LocalDate.now().plusDays(1).toString());
    }

    private static LocalDate end(Plan p, Holding h) {
        return time(h.time).toLocalDate().plusDays(1).plusMonths(p.closedTerm);
    }

    /** MyPlanData: the user's running (status 10) or ended (20) plan orders, newest first. */
    private JsonElement myPlans(Req r) {
        boolean running = RUNNING.equals(r.p("status"));
        LocalDate today = LocalDate.now();
        List<Holding> list = new ArrayList<Holding>();
        long amount = 0;
        long interest = 0;
        for (Holding h : r.user.planOrders) {
            Plan p = plan(h.bidId);
            if (end(p, h).isAfter(today) == running) {
                list.add(h);
                amount += h.amount;
                interest += income(2, 1, h.amount, p.preYearRate, p.activityRate,
                        h.rate - p.preYearRate - p.activityRate, p.closedTerm);
            }
        }
        list.sort(Comparator.comparingLong((Holding h) -> h.time).reversed());
        int pageNo = Math.max(1, r.i("pageNO", 1));
        int pageSize = Math.max(1, r.i("pageSize", 20));
        JsonArray records = new JsonArray();
        for (Holding h : page(list, pageNo, pageSize)) {
            records.add(order(plan(h.bidId), h));
        }
        return obj("financeAmount", amount, "interest", interest, "pageSize", pageSize,
                "totalCount", list.size(), "records", records);
    }

    /** One order as MyPlanDataItem (the fields MyPlanDetailData shares). */
    private JsonObject order(Plan p, Holding h) {
        boolean ended = !end(p, h).isAfter(LocalDate.now());
        int status = ended ? PLAN_REPAID : p.open() ? PLAN_OPEN : PLAN_REPAYING;
        return obj("orderId", h.poiId,
                "financeId", p.financeId,
                "title", p.title,
                "preYearRate", p.preYearRate,
                "activityRate", p.activityRate,
                "financeAmount", h.amount,
                "financeTime", h.time,
                "financeDateString", MINUTES.format(time(h.time)),
                "financeProgress", progress(p),
                "financePeriodType", "月",
                "financePeriodWeb", p.closedTerm + "个月",
                "financeStatus", status,
                "financeStatusExplain", ended ? "已到期退出" : "出借中，到期自动退出",
                "closedTerm", p.closedTerm);
    }

    private Holding ownOrder(Req r) {
        for (Holding h : r.user.planOrders) {
            if (h.poiId.equals(r.p("orderId"))) {
                return h;
            }
        }
        throw new Fail(INVALID, "订单不存在");
    }

    /** MyPlanDetailData: the order with its monthly bills (interest each month, principal at the end). */
    private JsonElement myPlanDetail(Req r) {
        Holding h = ownOrder(r);
        Plan p = plan(h.bidId);
        LocalDate value = time(h.time).toLocalDate().plusDays(1);
        LocalDate today = LocalDate.now();
        JsonArray bills = new JsonArray();
        List<long[]> schedule = schedule(2, 1, h.amount, p.preYearRate, p.activityRate,
                h.rate - p.preYearRate - p.activityRate, p.closedTerm);
        for (int i = 0; i < schedule.size(); i++) {
            LocalDate day = value.plusMonths(i + 1);
            long expect = schedule.get(i)[0] + schedule.get(i)[1];
            boolean paid = !day.isAfter(today);
            bills.add(obj("billNo", i + 1, "billDateStr", day.toString(), "expectRepay", expect,
                    "actualRepay", paid ? expect : 0, "status", paid ? 3 : 1));
        }
        JsonObject o = order(p, h);
        o.addProperty("xyDesc", "K计划服务协议");
        o.addProperty("contractsDetailUrl", seed.get("planContract").getAsString() + "?orderId=" + h.poiId);
        o.addProperty("contractUrl", seed.get("planContract").getAsString().replace(".html", ".pdf") + "?orderId=" + h.poiId);
        o.addProperty("agreeloanUrl", seed.get("loanContract").getAsString());
        o.addProperty("financeDesc", seed.get("planDesc").getAsString() + p.financeId);
        o.add("billList", bills);
        return o;
    }

    /**
     * MyMatchingRecordData: the loans the order lends to. The plan's money is matched to its
     * loans in order: first what was raised before the stand-in knew of it, then the orders
     * oldest first; the order's share is the loans its stretch of that line touches.
     */
    private JsonElement creditorsMatch(Req r) {
        Holding order = ownOrder(r);
        Plan p = plan(order.bidId);
        long known = 0;
        long before = 0;
        for (Object[] o : orders(p.financeId)) {
            Holding h = (Holding) o[1];
            if (h == order) {
                before = known;
            }
            known += h.amount;
        }
        long start = Math.max(0, p.financeAmount - p.leftAmount - known) + before;
        long stop = start + order.amount;
        List<JsonObject> matched = new ArrayList<JsonObject>();
        long from = 0;
        for (JsonObject c : p.creditors) {
            long to = from + c.get("loanMoney").getAsLong();
            if (from < stop && to > start) {
                String loan = c.get("loadId").getAsString();
                JsonObject m = c.deepCopy();
                m.addProperty("contractName", "借款合同");
                m.addProperty("contractsDetailUrl", seed.get("loanContract").getAsString() + "?loanId=" + loan);
                m.addProperty("contractUrl", seed.get("loanContract").getAsString().replace(".html", ".pdf") + "?loanId=" + loan);
                m.addProperty("creditorDetailUrl", state.shUrl + "act/creditor.html?loanId=" + loan);
                matched.add(m);
            }
            from = to;
        }
        int pageNo = Math.max(1, r.i("pageNO", 1));
        int pageSize = Math.max(1, r.i("pageSize", 20));
        JsonArray list = new JsonArray();
        for (JsonObject m : page(matched, pageNo, pageSize)) {
            list.add(m);
        }
        return obj("pageNO", pageNo, "pageCount", pageCount(matched.size(), pageSize), "creditors", list);
    }

    // ---- experience gold -----------------------------------------------------------------------

    /** Experience holdings whose term is over: the experience gold comes back, the interest goes to the balance. */
    private void matureExperience(User u) {
        long now = System.currentTimeMillis();
        for (Holding h : u.experienceHoldings) {
            Bid b = state.experienceBids.get(h.bidId);
            if (!h.ended && h.time + (b.days() + 1) * State.DAY <= now) {
                h.ended = true;
                h.endTime = now;
                u.experience += h.amount;
                u.balance += income(b.repayType, 2, h.amount, h.rate, 0, 0, b.days());
                trade(u, b.bidTitle + "到期收回", h.amount);
            }
        }
    }

    private static void trade(User u, String desc, long amount) {
        ExperTrade t = new ExperTrade();
        t.desc = desc;
        t.amount = amount;
        t.time = System.currentTimeMillis();
        u.experienceTrades.add(0, t);
    }

    /** MyExperienceColdData: experience gold, interest to come, the ways to get more, and the experience bids lent to. */
    private JsonElement myExperience(Req r) {
        User u = r.user;
        matureExperience(u);
        long income = 0;
        JsonArray list = new JsonArray();
        for (Holding h : u.experienceHoldings) {
            Bid b = state.experienceBids.get(h.bidId);
            long expect = income(b.repayType, 2, h.amount, h.rate, 0, 0, b.days());
            if (!h.ended) {
                income += expect;
            }
            list.add(obj("poiId", h.poiId,
                    "bidId", b.bidId,
                    "bidTitle", b.bidTitle,
                    "bidType", String.valueOf(b.productType),
                    "bidPeriod", b.bidPeriod,
                    "bidPeriodName2", b.bidPeriodType,
                    "poiAmount", State.yuan(h.amount),
                    "poiIncome", State.yuan(expect),
                    "poiDate", HomeApi.date(h.time),
                    "bidAmount", State.plain(b.bidAmount),
                    "bidFreeAmount", State.plain(b.bidFreeAmount),
                    "bidProgress", b.progress(),
                    "bidStatusCode", h.ended ? "5005" : b.bidStatus));
        }
        JsonObject exp = state.seed.getAsJsonObject("home").getAsJsonObject("experience");
        List<JsonObject> activity = Arrays.asList(
                obj("title", "实名认证", "desc", "领取" + exp.get("realnameAmount").getAsString() + "元体验金",
                        "status", u.isRealNameAuth()),
                obj("title", "绑定银行卡", "desc", "领取" + exp.get("bincardAmount").getAsString() + "元体验金",
                        "status", u.isBoundBankCard()));
        boolean more = u.isRealNameAuth() == 0 || u.isBoundBankCard() == 0;
        return obj("experAmount", u.experience,
                "experIncome", income,
                "isRealNameAuth", u.isRealNameAuth(),
                "isHaveBinCard", u.isBoundBankCard(),
                "jsImageUrl", more ? seed.get("experienceCard").getAsString() : "",
                "dataList", list,
                "experActivity", activity);
    }

    /** ExperienceGoldDeatilData: the experience gold records, newest first. */
    private JsonElement experienceTrades(Req r) {
        User u = r.user;
        matureExperience(u);
        int pageNo = Math.max(1, r.i("pageNO", 1));
        int pageSize = Math.max(1, r.i("pageSize", 10));
        JsonArray list = new JsonArray();
        for (ExperTrade t : page(u.experienceTrades, pageNo, pageSize)) {
            list.add(obj("tradeDesc", t.desc,
                    "createTime", MINUTES.format(time(t.time)),
                    "amount", (t.amount >= 0 ? "+" : "-") + State.plain(Math.abs(t.amount))));
        }
        return obj("experAmount", State.plain(u.experience), "pageSize", pageSize,
                "totalCount", u.experienceTrades.size(), "dataList", list);
    }

    // ---- rules ---------------------------------------------------------------------------------

    /** termUnit of a period type: 1 month, 2 day. */
    static int termUnit(String periodType) {
        return "月".equals(periodType) ? 1 : 2;
    }

    static String repayment(int repayType) {
        switch (repayType) {
            case 1:
                return "按月付息，到期还本";
            case 2:
                return "到期一次性还本付息";
            default:
                return "到期付息，体验金收回";
        }
    }

    /**
     * The platform's interest rule (rates in 1/100 percent, a 360-day year), each of rate, extra
     * and coupon rounded down on its own: by day p × r × d / 3600000; by month p × r × m / 120000,
     * but for one-time repayment (2) one month's interest times the months; experience bids (5) by
     * day only.
     */
    static long income(int repayType, int termUnit, long principal, long rate, long extra, long coupon, long term) {
        if (repayType == 5 && termUnit != 2) {
            return 0;
        }
        long sum = 0;
        for (long r : new long[] {rate, extra, coupon}) {
            if (termUnit == 2) {
                sum += principal * r * term / 3600000;
            } else if (repayType == 2) {
                sum += principal * r / 120000 * term;
            } else {
                sum += principal * r * term / 120000;
            }
        }
        return sum;
    }

    /** Bills as {interest, principal}: monthly interest with the principal in the last, or one bill for a day term. */
    static List<long[]> schedule(int repayType, int termUnit, long principal, long rate, long extra, long coupon, int term) {
        List<long[]> bills = new ArrayList<long[]>();
        if (termUnit == 2) {
            bills.add(new long[] {income(repayType, 2, principal, rate, extra, coupon, term), principal});
            return bills;
        }
        long total = income(repayType, 1, principal, rate, extra, coupon, term);
        long month = total / term;
        for (int i = 1; i <= term; i++) {
            long interest = i < term ? month : total - month * (term - 1);
            bills.add(new long[] {interest, i < term ? 0 : principal});
        }
        return bills;
    }

    /** Coins by the equation getByCategoryEquation serves, run as the app runs it (amount in fen, days). */
    private int coins(long amount, int days) {
        String js = seed.get("coinEquation").getAsString().trim();
        Context cx = Context.enter();
        cx.setOptimizationLevel(-1);
        try {
            Scriptable scope = cx.initStandardObjects();
            cx.evaluateString(scope, js, "coin", 1, null);
            Function f = (Function) scope.get(js.substring(8, js.indexOf('(')).trim(), scope);
            Object result = f.call(cx, scope, scope, new Object[] {(int) amount, days});
            return (int) Context.toNumber(result);
        } finally {
            Context.exit();
        }
    }

    // ---- helpers -------------------------------------------------------------------------------

    private static java.time.LocalDateTime time(long millis) {
        return Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDateTime();
    }

    private static long millis(LocalDate day) {
        return day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    static String maskPhone(String phone) {
        return phone.length() < 11 ? phone : phone.substring(0, 3) + "****" + phone.substring(7);
    }

    static <T> List<T> page(List<T> all, int pageNo, int pageSize) {
        int from = Math.min(all.size(), (pageNo - 1) * pageSize);
        return all.subList(from, Math.min(all.size(), from + pageSize));
    }

    static int pageCount(int n, int pageSize) {
        return Math.max(1, (n + pageSize - 1) / pageSize);
    }
}
