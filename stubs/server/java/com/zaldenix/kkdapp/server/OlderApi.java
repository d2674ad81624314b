/*
 * Part of the stand-in for the platform's server (see StandInServer): the paths of the screens the
 * app opens only by class name — the borrower's loans, their bills and repayment, a bid's
 * repayment plan and a holding's repayments, the happy-coin coupon shop and its records, the
 * bids of a product type and the welfare bids, a friend's investments, the everyday product and
 * its transfer-in records, and the deposit bank's pay-password page. Each answer is built from
 * the state and the request.
 */
package com.zaldenix.kkdapp.server;

import static com.zaldenix.kkdapp.server.StandInServer.obj;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zaldenix.kkdapp.server.StandInServer.Fail;
import com.zaldenix.kkdapp.server.StandInServer.Req;
import com.zaldenix.kkdapp.server.StandInServer.Style;
import com.zaldenix.kkdapp.server.State.Bid;
import com.zaldenix.kkdapp.server.State.Bill;
import com.zaldenix.kkdapp.server.State.CoinExchange;
import com.zaldenix.kkdapp.server.State.Coupon;
import com.zaldenix.kkdapp.server.State.Holding;
import com.zaldenix.kkdapp.server.State.Loan;
import com.zaldenix.kkdapp.server.State.LoanBill;
import com.zaldenix.kkdapp.server.State.Plan;
import com.zaldenix.kkdapp.server.State.User;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class OlderApi {

    static final int INVALID = 1;
    /** Trade code of a borrower's repayment. */
    static final String REPAY_TRADE = "3013";
    /** Return URL the deposit bank's pages go to when done (KKDSinaWebActivity watches it). */
    static final String BANK_RETURN = "http://www.lender.example/handle_withhold_authority/return_url";

    private final StandInServer server;
    private final State state;

    OlderApi(StandInServer server) {
        this.server = server;
        this.state = server.state;
    }

    void register() {
        server.app("lend/list.do", Style.CORE, true, this::loans);
        server.app("bill/bill_list.do", Style.CORE, false, this::billList);
        server.app("bill/stat/get_unpay_bill.do", Style.CORE, true, this::unpaidBill);
        server.app("bill/repay_bill2.do", Style.CORE, true, this::repay);
        server.app("bill/poi_income.do", Style.CORE, true, this::holdingRepayments);
        server.app("coinShopList.do", Style.CORE, true, this::coinShop);
        server.app("coinChange.do", Style.TOP, true, this::coinChange);
        server.app("coinChangeList.do", Style.CORE, true, this::coinChangeList);
        server.app("bid/bidList.do", Style.CORE, false, this::bidsOfType);
        server.app("bid/fuli.do", Style.CORE, false, this::welfareBids);
        server.app("getInviteFinance.do", Style.CORE, true, r -> friendInvestments(r, false));
        server.app("getPlanInviteFinance.do", Style.CORE, true, r -> friendInvestments(r, true));
        server.app("yuebao.do", Style.CORE, false, this::everyday);
        server.app("queryYuebaoZRTradeWater.do", Style.CORE, false, this::everydayJoins);
        server.app("modifySinaPayPassword.do", Style.CORE, true, this::payPasswordPage);
        server.app("bank/payPassword.html", Style.IMAGE, false, r -> Documents.html("存管账户密码",
                "请在银行页面修改存管账户交易密码。", "完成", "location.href='" + BANK_RETURN + "'"));
    }

    // ---- the borrower's loans ------------------------------------------------------------------

    /** CreditData: one page of the user's loans, newest first, with what is still owed. */
    private JsonElement loans(Req r) {
        long now = System.currentTimeMillis();
        List<Loan> mine = new ArrayList<Loan>();
        for (Loan l : state.loans.values()) {
            if (l.customerId.equals(r.user.customerId)) {
                mine.add(l);
            }
        }
        int size = Math.max(1, r.i("pageSize", 10));
        int pageNO = Math.max(1, r.i("pageNO", 1));
        JsonArray data = new JsonArray();
        for (Loan l : PerksApi.page(mine, pageNO, size)) {
            long total = 0;
            int left = 0;
            for (LoanBill b : l.bills) {
                if (!b.paid()) {
                    total += b.due(now);
                    left++;
                }
            }
            LoanBill cur = l.current();
            data.add(obj("bidId", l.bidId,
                    "payDate", l.bills.isEmpty() ? 0 : l.lendTime,
                    "amount", l.amount,
                    "lilv", l.lilv,
                    "currentPeriodAmount", cur == null ? 0 : cur.due(now),
                    "totalPayAmount", total,
                    "periods", left,
                    "status", l.status));
        }
        return obj("pageNO", pageNO, "pageCount", Math.max(1, PerksApi.pageCount(mine.size(), size)), "data", data);
    }

    /**
     * The bills of a bid: to its borrower, PaingCreditDetailData (the loan's bills, what was
     * repaid, how many are left); to anyone else the bid's repayment plan as RepaymentScheduleData
     * — the loan's bills, or for a platform bid the repayments of the user's own holdings in it
     * (each holding's schedule starts at its own investment).
     */
    private JsonElement billList(Req r) {
        String bidId = r.p("bid_id");
        Loan loan = state.loans.get(bidId);
        if (loan != null && r.user != null && loan.customerId.equals(r.user.customerId)) {
            return borrowerBills(loan);
        }
        JsonArray plan = new JsonArray();
        if (loan != null) {
            for (LoanBill b : loan.bills) {
                plan.add(scheduleRow(b.billId, loan.customerId, bidId, b.num, b.principal + b.interest,
                        b.paid(), b.paid() ? b.principal + b.interest : 0, b.dueDate));
            }
            return plan;
        }
        if (state.bids.get(bidId) == null) {
            throw new Fail(INVALID, "标的不存在");
        }
        if (r.user != null) {
            state.settle(r.user);
            for (Holding h : r.user.holdings) {
                if (h.bidId.equals(bidId)) {
                    for (Bill b : state.bills(h)) {
                        plan.add(scheduleRow(h.poiId + "-" + b.num, r.user.customerId, bidId, b.num,
                                b.principal + b.interest, b.paid, b.paid ? b.principal + b.interest : 0, b.date));
                    }
                }
            }
        }
        return plan;
    }

    private static JsonObject scheduleRow(String billId, String customerId, String bidId, int num,
                                          long total, boolean paid, long paidMoney, long date) {
        return obj("billId", billId, "customerId", customerId, "lendingId", bidId, "bidId", bidId,
                "billType", "1", "total", total, "paymentStatus", paid ? 1 : 201,
                "shouldpayDate", date, "paymentMoney", paidMoney, "billNum", num);
    }

    private JsonElement borrowerBills(Loan loan) {
        long now = System.currentTimeMillis();
        LoanBill cur = loan.current();
        long repaid = 0;
        int left = 0;
        JsonArray bills = new JsonArray();
        for (LoanBill b : loan.bills) {
            repaid += b.paidAmount;
            if (!b.paid()) {
                left++;
            }
            boolean payable = b == cur;
            int over = b.overDays(now);
            String button = b.paid() ? "已还款" : payable ? "还款" : "未到期";
            String desc = b.paid() ? "已于" + HomeApi.date(b.paidTime) + "还清"
                    : over > 0 ? "已逾期" + over + "天" : payable ? "待还" : "未到期";
            bills.add(obj("bill_id", b.billId,
                    "bill_num", b.num,
                    "bill_text", billText(b, now),
                    "desc", desc,
                    "text_status", payable ? 1 : 0,
                    "shouldPayMoney", State.yuan(b.paid() ? b.paidAmount : b.due(now)),
                    "shouldPayDate", HomeApi.date(b.dueDate),
                    "havePayMoney", State.yuan(b.paidAmount),
                    "unPayMoney", State.yuan(b.paid() ? 0 : b.due(now)),
                    "button_text", button,
                    "status", payable ? 1 : 0,
                    "yuqi_status", over > 0 ? 1 : 0));
        }
        return obj("totalPayMoney", repaid, "unpay_number", left, "bills", bills);
    }

    private static String billText(LoanBill b, long now) {
        String s = "本金" + State.yuan(b.principal) + "元+利息" + State.yuan(b.interest) + "元+服务费"
                + State.yuan(b.serviceCharge) + "元";
        if (b.overDays(now) > 0) {
            s += "+罚息" + State.yuan(b.penalty(now)) + "元+管理费" + State.yuan(b.overhead(now)) + "元";
        }
        return s;
    }

    /** The user's bill by bill_id (and bid_id when given). */
    private LoanBill ownBill(Req r, Loan[] loanOut) {
        for (Loan l : state.loans.values()) {
            if (!l.customerId.equals(r.user.customerId)
                    || (!r.p("bid_id").isEmpty() && !r.p("bid_id").equals(l.bidId))) {
                continue;
            }
            for (LoanBill b : l.bills) {
                if (b.billId.equals(r.p("bill_id"))) {
                    loanOut[0] = l;
                    return b;
                }
            }
        }
        throw new Fail(INVALID, "账单不存在");
    }

    /** PaymentData: the bill with what paying it now costs, overdue charges included. */
    private JsonElement unpaidBill(Req r) {
        Loan[] loan = new Loan[1];
        LoanBill b = ownBill(r, loan);
        if (b.paid()) {
            throw new Fail(INVALID, "该期账单已还清");
        }
        long now = System.currentTimeMillis();
        int over = b.overDays(now);
        return obj("bill", obj("bill_id", b.billId,
                "bill_num", b.num,
                "bill_text", billText(b, now),
                "desc", over > 0 ? "已逾期" + over + "天" : "待还",
                "status", b == loan[0].current() ? 1 : 0,
                "text_status", 1,
                "button_text", "还款",
                "shouldPayMoney", State.yuan(b.due(now)),
                "unPayMoney", State.yuan(b.due(now)),
                "havePayMoney", State.yuan(b.paidAmount),
                "shouldPayDate", HomeApi.date(b.dueDate),
                "principal", b.principal,
                "interest", b.interest,
                "serviceCharge", b.serviceCharge,
                "yuqi_status", over > 0 ? 1 : 0,
                "overDay", over,
                "penaltyInteret", b.penalty(now),
                "overheadCharges", b.overhead(now)));
    }

    /**
     * Repays the bill from the balance. Bills are repaid in order; the last one pays the loan
     * off. Answers the result (code 0) and the balance left.
     */
    private JsonElement repay(Req r) {
        Loan[] loanOut = new Loan[1];
        LoanBill b = ownBill(r, loanOut);
        Loan loan = loanOut[0];
        User u = r.user;
        if (b.paid()) {
            throw new Fail(INVALID, "该期账单已还清");
        }
        if (b != loan.current()) {
            throw new Fail(INVALID, "请先还第" + loan.current().num + "期账单");
        }
        long now = System.currentTimeMillis();
        long due = b.due(now);
        if (u.balance < due) {
            throw new Fail(INVALID, "账户余额不足，请先充值");
        }
        u.balance -= due;
        b.paidAmount = due;
        b.paidTime = now;
        state.addTrade(u, REPAY_TRADE, "借款还款-" + loan.title + "第" + b.num + "期", due, 0);
        if (loan.current() == null) {
            loan.status = "5005";
        }
        return obj("code", 0,
                "result", loan.current() == null ? "还款成功，借款已全部还清" : "还款成功",
                "balance", State.yuan(u.balance));
    }

    /** A holding's repayments as the JSON array RepaymentDetailActivity reads. */
    private JsonElement holdingRepayments(Req r) {
        Holding h = state.holding(r.p("poi_id"));
        if (h == null || state.ownerOf(h) != r.user) {
            throw new Fail(INVALID, "投资记录不存在");
        }
        state.settle(r.user);
        JsonArray list = new JsonArray();
        for (Bill b : state.bills(h)) {
            list.add(obj("payment_status", b.paid ? 1 : 0,
                    "date", HomeApi.date(b.date),
                    "bill_num", b.num + "/" + b.count,
                    "total", State.plain(b.principal + b.interest),
                    "income", State.plain(b.interest)));
        }
        return list;
    }

    // ---- happy-coin coupons --------------------------------------------------------------------

    /** CoinShopData: the user's coins, the happy shop's links and the coupons coins buy. */
    private JsonElement coinShop(Req r) {
        return obj("coinCount", r.user.coins,
                "happyShop", state.seed.getAsJsonObject("find").getAsJsonObject("happyShop").deepCopy(),
                "dataList", state.seed.getAsJsonArray("coinExchangeItems").deepCopy());
    }

    /**
     * Takes the coins for the coupon of that type, amount (yuan, or percent for a rate coupon)
     * and price, and gives the coupon. Answers the coins left under "data".
     */
    private JsonElement coinChange(Req r) {
        User u = r.user;
        JsonObject item = null;
        for (JsonElement e : state.seed.getAsJsonArray("coinExchangeItems")) {
            JsonObject o = e.getAsJsonObject();
            if (String.valueOf(o.get("type").getAsInt()).equals(r.p("type"))
                    && String.valueOf(o.get("coinCount").getAsInt()).equals(r.p("coinCount"))
                    && hundredths(r.p("amount")) == o.get("amount").getAsLong()) {
                item = o;
            }
        }
        if (item == null) {
            throw new Fail(INVALID, "兑换的优惠券不存在");
        }
        int price = item.get("coinCount").getAsInt();
        if (u.coins < price) {
            throw new Fail(INVALID, "快乐币不足");
        }
        String desc = item.get("desc").getAsString();
        state.addCoins(u, -price, "兑换" + desc);
        long now = System.currentTimeMillis();
        Coupon c = new Coupon();
        c.couponId = "CX" + u.customerId + "-" + (state.coinExchanges.size() + 1);
        c.title = desc;
        c.type = item.get("type").getAsInt();
        c.amount = item.get("amount").getAsLong();
        c.lowestAmount = item.get("lowestAmount").getAsLong();
        c.useProduct = c.type == 4 ? "提现可用" : "定期理财可用";
        c.beginTime = now;
        c.endTime = now + item.get("dayOver").getAsInt() * State.DAY;
        c.source = "快乐币兑换";
        u.coupons.add(c);
        CoinExchange x = new CoinExchange();
        x.customerId = u.customerId;
        x.desc = desc;
        x.coinCount = price;
        x.time = now;
        state.coinExchanges.add(0, x);
        return obj("data", obj("coinCount", String.valueOf(u.coins)));
    }

    private static long hundredths(String amount) {
        try {
            return new BigDecimal(amount).movePointRight(2).longValueExact();
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /** ExchangeRecordData: one page of the user's exchanges, newest first. */
    private JsonElement coinChangeList(Req r) {
        List<CoinExchange> mine = new ArrayList<CoinExchange>();
        for (CoinExchange x : state.coinExchanges) {
            if (x.customerId.equals(r.user.customerId)) {
                mine.add(x);
            }
        }
        int size = Math.max(1, r.i("pageSize", 10));
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        JsonArray list = new JsonArray();
        for (CoinExchange x : PerksApi.page(mine, Math.max(1, r.i("pageNO", 1)), size)) {
            list.add(obj("desc", x.desc, "coinCount", String.valueOf(x.coinCount),
                    "createTime", f.format(new Date(x.time))));
        }
        return obj("pageSize", size, "totalCount", mine.size(), "dataList", list);
    }

    // ---- bid lists -----------------------------------------------------------------------------

    /** BabyData: one page of the bids of a product type (0 all, 401 the K-plans), open ones first. */
    private JsonElement bidsOfType(Req r) {
        int type = r.i("productType", 0);
        boolean fresh = r.user == null || !r.user.hasInvested();
        List<Bid> list = new ArrayList<Bid>();
        List<Bid> all = new ArrayList<Bid>(state.bids.values());
        all.addAll(state.experienceBids.values());
        state.plans.values().forEach(p -> all.add(p.asBid()));
        for (Bid b : all) {
            if ((type == 0 || b.productType == type) && (b.isNewbie == 0 || fresh)) {
                list.add(b);
            }
        }
        list.sort(java.util.Comparator.comparing((Bid b) -> b.open() ? 0 : 1));
        int size = Math.max(1, r.i("pageSize", 20));
        int pageNO = Math.max(1, r.i("pageNO", 1));
        JsonArray data = new JsonArray();
        for (Bid b : PerksApi.page(list, pageNO, size)) {
            data.add(homeTender(b));
        }
        return obj("pageNO", pageNO, "pageCount", PerksApi.pageCount(list.size(), size), "data", data);
    }

    /** A bid as HomeTender reads it (RegularAdapter): the list bean plus its badge, rate text and type. */
    private JsonObject homeTender(Bid b) {
        JsonObject o = HomeApi.bidJson(b);
        String rate = State.shortYuan(b.interest);
        o.addProperty("interestDisplay", b.extraInterest > 0 ? rate + "+" + State.shortYuan(b.extraInterest) : rate);
        o.addProperty("bidInterest", b.interest + b.extraInterest);
        o.addProperty("isRecommend", 0);
        o.addProperty("bidTypeColor", "#ff7301");
        o.addProperty("bidTypeName", b.isNewbie == 1 ? "新手" : "散标");
        o.addProperty("bidTypeColor3", "#ff7301");
        o.addProperty("dealDesc", b.financeActivityTag == null ? "" : b.financeActivityTag);
        o.addProperty("bidPeriodWeb", String.valueOf(b.bidPeriod));
        o.addProperty("bidType", String.valueOf(b.productType == 501 || b.productType == 401 ? b.productType : 1));
        o.addProperty("countDown", 0);
        o.addProperty("appbiddetail", state.shUrl + "act/biddetail.html?bidId=" + b.bidId);
        return o;
    }

    /** A list of one selectedGroup: the open bids with extra interest, and the newbie bid for a new user. */
    private JsonElement welfareBids(Req r) {
        boolean fresh = r.user == null || !r.user.hasInvested();
        JsonArray bids = new JsonArray();
        for (Bid b : state.bids.values()) {
            if (b.open() && (b.extraInterest > 0 || (b.isNewbie == 1 && fresh)) && (b.isNewbie == 0 || fresh)) {
                bids.add(homeTender(b));
            }
        }
        JsonObject group = state.seed.getAsJsonObject("welfare").deepCopy();
        group.addProperty("productType", 1);
        group.add("bidGrounp", bids);
        JsonArray groups = new JsonArray();
        groups.add(group);
        return groups;
    }

    // ---- a friend's investments ----------------------------------------------------------------

    /**
     * ManageAwardData: one page of an invited friend's bid holdings (or K-plan orders) with the
     * reward they bring the user (the invite award rate of the amount).
     */
    private JsonElement friendInvestments(Req r, boolean plans) {
        User friend = state.userById(r.p("friendCustomerId"));
        if (friend == null || !r.user.customerId.equals(friend.inviterId)) {
            throw new Fail(INVALID, "该用户不是您邀请的好友");
        }
        state.settle(friend);
        int rate = state.seed.getAsJsonObject("invite").get("awardRate").getAsInt();
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (Holding h : friend.holdings) {
            Plan p = state.plans.get(h.bidId);
            Bid b = state.bids.get(h.bidId);
            if (plans && p != null) {
                rows.add(obj("bidTitle", p.title, "bidPeriod", p.closedTerm + "个月",
                        "bidPeriodDesc", h.ended ? "已结束" : "持有中",
                        "loansTime", HomeApi.date(h.time),
                        "bidAmount", State.plain(h.investedAmount()),
                        "amount", State.plain(h.investedAmount() * rate / 10000)));
            } else if (!plans && b != null) {
                List<Bill> bills = state.bills(h);
                rows.add(obj("bidTitle", b.bidTitle, "bidPeriod", b.bidPeriod + ("月".equals(b.bidPeriodType) ? "个月" : "天"),
                        "bidPeriodDesc", h.paidBills + "/" + (bills.isEmpty() ? "-" : String.valueOf(bills.get(0).count)),
                        "loansTime", HomeApi.date(h.anchor()),
                        "bidAmount", State.plain(h.investedAmount()),
                        "amount", State.plain(h.investedAmount() * rate / 10000)));
            }
        }
        return rowsPage(r, rows);
    }

    // ---- everyday product ----------------------------------------------------------------------

    /**
     * EveryDayData: the everyday product (the depository's "everyday"), how much of it all users
     * hold, how many hold some, and the four feature tiles.
     */
    private JsonElement everyday(Req r) {
        JsonObject e = state.seed.getAsJsonObject("depository").getAsJsonObject("everyday");
        long total = e.get("totalAmount").getAsLong();
        long held = 0;
        int holders = 0;
        for (User u : state.users.values()) {
            held += u.currentPrincipal;
            holders += u.currentPrincipal > 0 ? 1 : 0;
        }
        int interest = e.get("interest").getAsInt();
        return obj("yuebao", obj("yuebaoId", e.get("yuebaoId").getAsString(),
                        "title", e.get("title").getAsString(),
                        "lowestAmount", e.get("lowestAmount").getAsLong(),
                        "interest", interest,
                        "amount", total),
                "data", obj("rates", interest / 10000.0 / 365,
                        "bidProgress", String.format(java.util.Locale.US, "%.2f", held * 100.0 / total),
                        "buyNumSum", holders,
                        "buyFreeAmountSum", held),
                "stopInfo", obj(),
                "yuebaoXy", e.getAsJsonObject("agreement").deepCopy(),
                "yuebaoDetailUrl", e.get("url").getAsString(),
                "yuebaoProperty", state.seed.getAsJsonArray("everydayTiles").deepCopy(),
                "yuEBaoSendTime", 0);
    }

    /** EvetyDayJoinRecordData: one page of all users' transfers into the everyday product, newest first. */
    private JsonElement everydayJoins(Req r) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        List<Object[]> all = new ArrayList<Object[]>();
        for (User u : state.users.values()) {
            for (State.Trade t : u.everydayTrades) {
                if (t.type == 1) {
                    all.add(new Object[] {u, t});
                }
            }
        }
        all.sort((a, b) -> Long.compare(((State.Trade) b[1]).time, ((State.Trade) a[1]).time));
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        for (Object[] o : all) {
            User u = (User) o[0];
            State.Trade t = (State.Trade) o[1];
            rows.add(obj("customerName", PerksApi.maskPhone(u.phone), "amount", t.amount,
                    "createTime", f.format(new Date(t.time)), "imageUrl", u.headUrl));
        }
        return rowsPage(r, rows);
    }

    /** The asked page of rows, with its number and the page count, as dataList. */
    private JsonElement rowsPage(Req r, List<JsonObject> rows) {
        int size = Math.max(1, r.i("pageSize", 10));
        int pageNO = Math.max(1, r.i("pageNO", 1));
        JsonArray list = new JsonArray();
        for (JsonObject o : PerksApi.page(rows, pageNO, size)) {
            list.add(o);
        }
        return obj("pageNO", pageNO, "pageCount", PerksApi.pageCount(rows.size(), size), "dataList", list);
    }

    // ---- deposit bank --------------------------------------------------------------------------

    /** The bank's page for changing the deposit account's pay password. */
    private JsonElement payPasswordPage(Req r) {
        if (r.user.isOpenAccount != 1) {
            throw new Fail(INVALID, "请先开通存管账户");
        }
        return obj("redirectUrl", state.baseUrl + "bank/payPassword.html?customerId=" + r.user.customerId);
    }
}
