/*
 * Part of the stand-in for the platform's server (see StandInServer): the signed-in user's assets —
 * transaction records, balance sync, privileges, the repayment calendar, holdings with their
 * bills and contracts (PDFs made here), and debt transfers: selling parts of a holding, buying
 * another user's parts through the bank's password page, withdrawing what is still on sale.
 * Money and parts move between the users' balances and holdings in State.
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
import com.zaldenix.kkdapp.server.State.Bill;
import com.zaldenix.kkdapp.server.State.DebtOrder;
import com.zaldenix.kkdapp.server.State.Holding;
import com.zaldenix.kkdapp.server.State.Trade;
import com.zaldenix.kkdapp.server.State.Transfer;
import com.zaldenix.kkdapp.server.State.User;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

class AssetsApi {

    static final int INVALID = 1;
    /** queryPoiStatus: still waiting for the bank page; the app keeps asking. */
    static final int PROCESSING = 1;
    static final int ORDER_FAILED = 2;

    private final StandInServer server;
    private final State state;

    AssetsApi(StandInServer server) {
        this.server = server;
        this.state = server.state;
    }

    void register() {
        server.app("getTradeWaterList.do", Style.CORE, true, this::tradeWaterList);
        server.app("balanceSync.do", Style.TOP, true, this::balanceSync);
        server.app("queryPrivilege.do", Style.CORE, true, this::privilege);
        server.app("activityConfig.do", Style.CORE, true, this::activityConfig);
        server.app("bill/incomeByMonthAndDay.do", Style.CORE, true, this::incomeByMonthAndDay);
        server.app("bill/billsByDay.do", Style.CORE, true, this::billsByDay);
        server.app("bill/bills.do", Style.CORE, true, this::pendingBills);
        server.app("bill/poi_income_detail.do", Style.CORE, true, this::holdingDetail);
        server.app("bid/poiList.do", Style.CORE, true, this::holdingList);
        server.app("contract/view.do", Style.IMAGE, false, this::contractPage);
        server.app("contract/download.do", Style.IMAGE, false, this::contractPdf);
        server.app("transfer/agreementContracts", Style.CORE, true, this::transferContracts);
        server.app("transfer/transDetail", Style.CORE, false, this::transferDetail);
        server.app("debt/transInfo.do", Style.CORE, true, this::sellInfo);
        server.app("debt/trans.do", Style.CORE, true, this::sell);
        server.app("debt/backoutConfirm.do", Style.CORE, true, this::withdrawInfo);
        server.app("debt/backout.do", Style.CORE, true, this::withdraw);
        server.app("debt/poi.do", Style.CORE, true, this::buy);
        server.app("bank/DebtBidBackApp.html", Style.IMAGE, false, this::bankConfirm);
        server.app("debt/queryPoiStatus.do", Style.CORE, true, this::buyStatus);
    }

    // ---- transactions, balance, privileges ---------------------------------------------------

    /** DealDetailData: the user's trades, filtered by trade code and status, a page of them. */
    private JsonElement tradeWaterList(Req r) {
        User u = r.user;
        state.settle(u);
        String tradeType = r.p("tradeType");
        String status = r.p("status");
        List<Trade> list = new ArrayList<Trade>();
        for (Trade t : u.trades) {
            if ((tradeType.isEmpty() || tradeType.equals(t.tradeType))
                    && (status.isEmpty() || status.equals(String.valueOf(t.status)))) {
                list.add(t);
            }
        }
        int pageNO = Math.max(1, r.i("pageNow", 1));
        int pageSize = Math.max(1, r.i("pageSize", 20));
        JsonArray page = new JsonArray();
        for (int i = (pageNO - 1) * pageSize; i < list.size() && i < pageNO * pageSize; i++) {
            Trade t = list.get(i);
            page.add(obj("summary", t.summary,
                    "createTime", dateTime(t.time),
                    "amount", t.amount / 100.0,
                    "type", t.type,
                    "status", t.status,
                    "tradeType", t.tradeType,
                    "ext", t.ext == null ? "" : t.ext,
                    "parts", t.parts == null ? "" : t.parts));
        }
        return obj("balance", u.balance / 100.0,
                "pageNO", pageNO,
                "pageCount", (list.size() + pageSize - 1) / pageSize,
                "data1", page);
    }

    /** Brings the balance up to date with the deposit account (repayments due are paid in). */
    private JsonElement balanceSync(Req r) {
        User u = r.user;
        if (u.isOpenAccount != 1) {
            throw new Fail(INVALID, "请先开通银行存管账户");
        }
        state.settle(u);
        return obj("balance", u.balance / 100.0);
    }

    /** PrivilegeData: the seed's privileges, each held from its least total assets on. */
    private JsonElement privilege(Req r) {
        User u = r.user;
        JsonObject conf = state.seed.getAsJsonObject("privileges");
        JsonArray list = new JsonArray();
        int held = 0;
        for (JsonElement e : conf.getAsJsonArray("list")) {
            JsonObject p = e.getAsJsonObject();
            boolean has = u.totalAssets() >= p.get("minAssets").getAsLong();
            held += has ? 1 : 0;
            list.add(obj("title", p.get("title").getAsString(),
                    "image_small", p.get("image_small").getAsString(),
                    "image_big", p.get("image_big").getAsString(),
                    "status", has ? 1 : 0));
        }
        return obj("status", held > 0 ? 1 : 0,
                "privilegesTips", conf.get("tips").getAsString(),
                "priSubpageStatus", 1,
                "dataList", list,
                "privilegesQp", "已享" + held + "项特权",
                "asses", obj("assesStatus", u.assessed,
                        "assesUrl", state.seed.getAsJsonObject("home").get("evaluateUrl").getAsString(),
                        "assesType", u.assessed ? "已评估" : "去评估"));
    }

    /** TyjConfigEntity: the experience-gold offer for the user. */
    private JsonElement activityConfig(Req r) {
        User u = r.user;
        JsonObject exp = state.seed.getAsJsonObject("home").getAsJsonObject("experience");
        return obj("poiPreMisPacketTips", "",
                "tyjConfig", obj("isBinCardTyj", u.isBoundBankCard(),
                        "isRealnameExper", String.valueOf(u.isRealNameAuth()),
                        "bincardUrl", exp.get("bincardUrl").getAsString(),
                        "realnameUrl", exp.get("realnameUrl").getAsString(),
                        "isRealNameAuth", u.isRealNameAuth(),
                        "isHaveBinCard", u.isBoundBankCard(),
                        "lastDate", date(u.registerTime + 30 * State.DAY),
                        "realnameAmount", exp.get("realnameAmount").getAsString(),
                        "bincardAmount", exp.get("bincardAmount").getAsString(),
                        "rgBeforePrompt", exp.get("rgBeforePrompt").getAsString(),
                        "rgAfterPrompt", exp.get("rgAfterPrompt").getAsString(),
                        "zhunbeiTyjUrl", exp.get("zhunbeiTyjUrl").getAsString()));
    }

    // ---- repayment calendar ------------------------------------------------------------------

    /** CalendarData: per month with bills, what was paid and what is due, and each day's amounts. */
    private JsonElement incomeByMonthAndDay(Req r) {
        User u = r.user;
        state.settle(u);
        Map<String, long[]> months = new LinkedHashMap<String, long[]>();
        Map<String, Map<Integer, long[]>> days = new LinkedHashMap<String, Map<Integer, long[]>>();
        for (Entry e : calendarBills(u)) {
            Bill b = e.bill;
            Calendar c = calendar(b.date);
            String key = c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1);
            long[] m = months.computeIfAbsent(key, k -> new long[2]);
            long[] d = days.computeIfAbsent(key, k -> new LinkedHashMap<Integer, long[]>())
                    .computeIfAbsent(c.get(Calendar.DAY_OF_MONTH), k -> new long[4]);
            d[0] += b.principal;
            d[1] += b.interest;
            if (b.paid) {
                m[0] += b.principal + b.interest;
                d[2] += b.principal;
                d[3] += b.interest;
            } else {
                m[1] += b.principal + b.interest;
            }
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, long[]> e : months.entrySet()) {
            String[] ym = e.getKey().split("-");
            JsonArray byDay = new JsonArray();
            for (Map.Entry<Integer, long[]> d : days.get(e.getKey()).entrySet()) {
                long[] v = d.getValue();
                byDay.add(obj("dayOfMonth", d.getKey(),
                        "expectedPrincipal", v[0], "expectedInterest", v[1],
                        "expectedExtraInterest", 0, "expectedCouponInterest", 0,
                        "paidPrincipal", v[2], "paidInterest", v[3],
                        "paidExtraInterest", 0, "paidCouponInterest", 0));
            }
            list.add(obj("year", Integer.parseInt(ym[0]), "monthOfYear", Integer.parseInt(ym[1]),
                    "paidMoney", e.getValue()[0], "unpaidMoney", e.getValue()[1],
                    "incomeByDays", byDay));
        }
        return obj("dataList", list);
    }

    /** CalendarListData: the bills of one day (currDate yyyy-MM-dd). */
    private JsonElement billsByDay(Req r) {
        User u = r.user;
        state.settle(u);
        String day = r.p("currDate");
        JsonArray list = new JsonArray();
        for (Entry e : calendarBills(u)) {
            if (date(e.bill.date).equals(day)) {
                list.add(billItem(e));
            }
        }
        return obj("pageCount", 1, "data", list);
    }

    /** CalendarListData: all bills still to be paid, by date, a page of them. */
    private JsonElement pendingBills(Req r) {
        User u = r.user;
        state.settle(u);
        List<Entry> all = new ArrayList<Entry>();
        for (Entry e : calendarBills(u)) {
            if (!e.bill.paid) {
                all.add(e);
            }
        }
        all.sort(Comparator.comparingLong(e -> e.bill.date));
        int pageNO = Math.max(1, r.i("pageNO", 1));
        int pageSize = Math.max(1, r.i("pageSize", 20));
        JsonArray page = new JsonArray();
        for (int i = (pageNO - 1) * pageSize; i < all.size() && i < pageNO * pageSize; i++) {
            page.add(billItem(all.get(i)));
        }
        return obj("pageCount", (all.size() + pageSize - 1) / pageSize, "data", page);
    }

    /** A bill of one of the user's holdings: a bid's, a K-plan order's or an experience bid's. */
    private static final class Entry {
        static final int BID = 0;
        static final int PLAN = 1;
        static final int EXPERIENCE = 2;
        final Holding h;
        final Bill bill;
        final int kind;
        final String title;
        final String term;

        Entry(Holding h, Bill bill, int kind, String title, String term) {
            this.h = h;
            this.bill = bill;
            this.kind = kind;
            this.title = title;
            this.term = term;
        }
    }

    /**
     * The bills of all the user's holdings, newest holding first. K-plan orders pay interest
     * monthly from the day after the order and the principal at the end; an experience bid pays
     * its interest once at the end; both count as paid from their day on.
     */
    private List<Entry> calendarBills(User u) {
        List<Entry> list = new ArrayList<Entry>();
        long now = System.currentTimeMillis();
        for (Holding h : sortedHoldings(u)) {
            Bid b = state.bids.get(h.bidId);
            for (Bill bill : state.bills(h)) {
                list.add(new Entry(h, bill, Entry.BID, b.bidTitle, periodText(b)));
            }
        }
        for (Holding h : u.planOrders) {
            State.Plan p = state.plans.get(h.bidId);
            java.time.LocalDate value = java.time.Instant.ofEpochMilli(h.time)
                    .atZone(java.time.ZoneId.systemDefault()).toLocalDate().plusDays(1);
            for (int k = 1; k <= p.closedTerm; k++) {
                Bill bill = new Bill();
                bill.num = k;
                bill.count = p.closedTerm;
                bill.date = value.plusMonths(k).atStartOfDay(java.time.ZoneId.systemDefault())
                        .toInstant().toEpochMilli();
                bill.interest = h.amount * h.rate / (10000L * 12);
                bill.principal = k == p.closedTerm ? h.amount : 0;
                bill.paid = bill.date <= now;
                list.add(new Entry(h, bill, Entry.PLAN, p.title, p.closedTerm + "个月"));
            }
        }
        for (Holding h : u.experienceHoldings) {
            Bid b = state.experienceBids.get(h.bidId);
            Bill bill = new Bill();
            bill.num = 1;
            bill.count = 1;
            bill.date = h.time + b.days() * State.DAY;
            bill.interest = h.amount * h.rate * b.days() / (10000L * 360);
            bill.paid = bill.date <= now;
            list.add(new Entry(h, bill, Entry.EXPERIENCE, b.bidTitle, periodText(b)));
        }
        return list;
    }

    /** One bill as CalendarListDataItem. */
    private JsonObject billItem(Entry e) {
        Holding h = e.h;
        Bill b = e.bill;
        String status = e.kind == Entry.BID ? statusText(statusCode(h))
                : b.paid && b.num == b.count ? "已还清" : "还款中";
        return obj("investText", h.first ? "投资日期" : "购买日期",
                "isVirtualBid", e.kind == Entry.EXPERIENCE ? 1 : 0,
                "orderId", h.poiId,
                "isFirst", h.first ? 1 : 0,
                "isFinance", e.kind == Entry.PLAN ? 1 : 0,
                "billId", h.poiId + "-" + b.num,
                "financeTitle", e.title,
                "billStatus", b.paid ? 1 : 0,
                "expectedPrincipal", b.principal,
                "expectedInterest", b.interest,
                "expectedExtraInterest", 0,
                "expectedCouponInterest", 0,
                "paidPrincipal", b.paid ? b.principal : 0,
                "paidInterest", b.paid ? b.interest : 0,
                "paidExtraInterest", 0,
                "paidCouponInterest", 0,
                "applyTime", h.time,
                "billDate", b.date,
                "term", b.count,
                "termUnit", e.term.endsWith("天") ? 2 : 1,
                "monthStat", new SimpleDateFormat("yyyy年MM月", Locale.US).format(new Date(b.date)),
                "termDesc", e.term,
                "applyTimeDesc", date(h.time),
                "billDateDesc", date(b.date),
                "billStatusDesc", status,
                "billStatusColor", b.paid ? "#999999" : "#ff7301");
    }

    // ---- holdings ----------------------------------------------------------------------------

    /**
     * RegularDebtDetailData: the holdings still held (type 1) or ended (type 4), with the totals
     * the list's head shows. Without a type (the older records screens) it answers mapList.
     */
    private JsonElement holdingList(Req r) {
        User u = r.user;
        state.settle(u);
        state.expireTransfers();
        Set<String> statuses = new HashSet<String>(Arrays.asList(r.p("bidStatus").split(",")));
        List<Holding> held = new ArrayList<Holding>();
        List<Holding> ended = new ArrayList<Holding>();
        long dqAmount = 0;
        long interest = 0;
        long frozen = 0;
        for (Holding h : sortedHoldings(u)) {
            if (h.ended && !statuses.contains("5005")) {
                ended.add(h);
            } else if (r.p("bidStatus").isEmpty() || statuses.contains(statusCode(h))) {
                held.add(h);
                dqAmount += h.amount;
                interest += unpaidInterest(h);
                if (state.bids.get(h.bidId).open()) {
                    frozen += h.amount;
                }
            }
        }
        int type = r.i("type", 0);
        List<Holding> shown = type == 4 ? ended : held;
        int pageNO = Math.max(1, r.i("pageNO", 1));
        int pageSize = Math.max(1, r.i("pageSize", 10));
        JsonArray page = new JsonArray();
        JsonArray mapList = new JsonArray();
        for (int i = (pageNO - 1) * pageSize; i < shown.size() && i < pageNO * pageSize; i++) {
            page.add(listItem(shown.get(i)));
            mapList.add(mapItem(shown.get(i)));
        }
        JsonArray none = new JsonArray();
        return obj("pageNO", pageNO, "pageSize", pageSize, "totalCount", shown.size(),
                "holdCount", held.size(), "transCount", 0, "outCount", 0,
                "holdList", type == 4 ? none : page,
                "finishList", type == 4 ? page : none,
                "transList", none, "outList", none,
                "mapList", type == 0 ? mapList : none,
                "incomeSum", State.yuan(u.earned()),
                "dqAmount", dqAmount, "interest", interest, "frozenAssets", frozen);
    }

    /** One holding as RegularDebtDetailDataItem. */
    private JsonObject listItem(Holding h) {
        Bid b = state.bids.get(h.bidId);
        long left = unpaidInterest(h);
        return obj("transId", "",
                "poiId", h.poiId,
                "amount", State.plain(h.amount),
                "appbiddetail", state.shUrl + "act/biddetail.html?bidId=" + b.bidId,
                "isTrans", transferable(h) ? 1 : 0,
                "isFirst", h.first ? 1 : 0,
                "status", statusCode(h),
                "bidId", b.bidId,
                "bidTitle", b.bidTitle,
                "bidTypeColor", "#ff7301",
                "bidAmountLong", b.bidAmount,
                "bidAmount", State.plain(b.bidAmount),
                "poiAmountLong", h.investedAmount(),
                "poiAmount", State.yuan(h.investedAmount()),
                "expectAmountLong", h.amount + left,
                "expectAmount", State.yuan(h.amount + left),
                "bidFreeAmount", State.plain(b.bidFreeAmount),
                "percent", b.progress(),
                "remainTerm", remainTerm(h),
                "parts", h.ended ? h.investedAmount() / State.PART : h.parts(),
                "poiTerm", periodText(b),
                "expectParts", state.offeredParts(h),
                "finishParts", 0,
                "transFactor", 0,
                "finishTime", h.ended ? date(h.endTime) : "",
                "investText", "投资期限");
    }

    /** One holding as TenderDetailMapList (older records screens). */
    private JsonObject mapItem(Holding h) {
        Bid b = state.bids.get(h.bidId);
        List<Bill> bills = state.bills(h);
        String next = "";
        for (Bill bill : bills) {
            if (!bill.paid) {
                next = date(bill.date);
                break;
            }
        }
        return obj("poiId", h.poiId, "bidId", b.bidId, "bidTitle", b.bidTitle,
                "bidPeriod", b.bidPeriod, "bidPeriodName", periodText(b), "bidPeriodName2", "",
                "bidAmount", State.plain(b.bidAmount), "bidFreeAmount", State.plain(b.bidFreeAmount),
                "bidStatus", statusText(statusCode(h)), "bidStatusCode", statusCode(h),
                "bidProgress", b.progress(), "bidlilv", rateText(h.rate), "bidType", "散标",
                "bidProductType", 1, "poiAmount", State.yuan(h.investedAmount()),
                "realAmount", State.yuan(h.amount), "poiDate", date(h.time),
                "expectAmount", State.yuan(h.amount + unpaidInterest(h)),
                "poiIncome", State.yuan(h.paidInterest), "infactAmount", State.yuan(h.paidInterest),
                "noRecAmount", State.yuan(h.ended ? 0 : h.amount + unpaidInterest(h)),
                "nextRepayDate", next, "aheadPay", "", "lendingId", "", "appbiddetail",
                state.shUrl + "act/biddetail.html?bidId=" + b.bidId);
    }

    /**
     * RegularDebtDetailsData (and BidDetailsData, same path): a holding (poi_id, types 1 and 4)
     * or one of the user's transfers (types 2 and 3, poi_id then being the transferId) with its
     * bills and contracts.
     */
    private JsonElement holdingDetail(Req r) {
        User u = r.user;
        state.settle(u);
        state.expireTransfers();
        String id = r.p("poi_id");
        int type = r.i("type", 1);
        Transfer t = null;
        Holding h;
        if (type == 2 || type == 3) {
            t = state.transfers.get(id);
            if (t == null || !t.sellerId.equals(u.customerId)) {
                throw new Fail(INVALID, "该转让不存在");
            }
            h = state.holding(t.poiId);
        } else {
            for (Holding x : u.experienceHoldings) {
                if (x.poiId.equals(id)) {
                    return experienceDetail(u, x);
                }
            }
            h = ownHolding(u, id);
        }
        Bid b = state.bids.get(h.bidId);
        boolean first = h.first;
        String xyDesc = first ? "借款协议" : "债权转让协议";
        JsonArray bills = new JsonArray();
        for (Bill bill : state.bills(h)) {
            bills.add(obj("bill_num", bill.num,
                    "date", date(bill.date),
                    "total", (bill.principal + bill.interest) / 100.0,
                    "income", bill.paid ? (bill.principal + bill.interest) / 100.0 : 0,
                    "desc", bill.principal > 0 ? "本息" : "利息",
                    "payment_status", bill.paid ? 1 : 0,
                    "type", 0, "transParts", 0, "transAmount", 0,
                    "income_compensate", "",
                    "interest_days", (bill.num == 1 ? (bill.date - h.anchor()) / State.DAY : 30) + "天"));
        }
        JsonArray contracts = new JsonArray();
        contracts.add(contract(h, "loan"));
        if (!first) {
            contracts.add(contract(h, "transfer"));
        }
        long partValue = State.PART + State.PART * h.rate * state.holdDays(h) / 3600000;
        JsonObject poiInfo = obj("poiTerm", periodText(b),
                "expectInterest", rateText(h.rate),
                "poiDesc", State.yuan(h.amount + unpaidInterest(h)) + "元",
                "poiParts", h.parts(),
                "partValue", partValue,
                "partPrice", first ? State.PART : h.partPrice,
                "poiTime", date(h.time));
        String status = statusCode(h);
        JsonObject o = obj("bidId", b.bidId,
                "bidTitle", b.bidTitle,
                "bidlilv", rateText(h.rate),
                "bidPeriodName", periodText(b),
                "bidPeriodName2", "",
                "bidType", "散标",
                "bidProductType", b.productType,
                "bidProgress", b.progress(),
                "bidStatus", statusText(status),
                "bidStatusCode", status,
                "poiDate", date(h.time),
                "bidRepayType", "按月付息，到期还本",
                "realAmount", State.yuan(h.amount),
                "noRecAmount", State.yuan(h.ended ? 0 : h.amount + unpaidInterest(h)),
                "qxDate", date(first ? h.anchor() : h.time),
                "xyDesc", xyDesc,
                "xyDescYw", first ? "LOAN" : "TRANSFER",
                "contractNo", contractNo(h),
                "poiId", h.poiId,
                "agreeloanUrl", contracts.get(0).getAsJsonObject().get("viewUrl").getAsString(),
                "docUrl", contracts.get(0).getAsJsonObject().get("downloadUrl").getAsString(),
                "appbiddetail", state.shUrl + "act/biddetail.html?bidId=" + b.bidId,
                "transId", t == null ? "" : t.transferId,
                "poiAmount", State.yuan(h.investedAmount()),
                "poiAmountLong", h.investedAmount(),
                "poiTransId", h.fromTransferId == null ? "" : h.fromTransferId,
                "poiTerm", periodText(b),
                "poiInfo", poiInfo,
                "billList", bills,
                "isFirst", first ? 1 : 0,
                "trustPactUrl", "",
                "remainTerm", remainTerm(h),
                "poiParts", h.parts(),
                "isTrans", transferable(h) ? 1 : 0,
                "investText", "投资期限",
                "contractList", contracts);
        if (t != null) {
            long price = state.partPrice(t);
            o.add("finishAmount", new JsonPrimitive((double) t.soldAmount));
            o.addProperty("finishParts", t.soldParts);
            o.addProperty("transFactor", State.plain(t.ratio));
            o.addProperty("expectTransAmount", t.left() * price);
            o.addProperty("remainParts", t.left());
            o.add("transInfo", obj("expectTransAmount", t.left() * price,
                    "lastTransTime", dateTime(t.lastTime),
                    "transFactor", t.ratio,
                    "debtId", t.transferId,
                    "expectParts", t.parts,
                    "finishParts", t.soldParts,
                    "finishAmount", t.soldAmount,
                    "serviceFee", t.fee,
                    "serviceFeeRatio", t.feeRatio));
        }
        return o;
    }

    /** BidDetailsData of an experience bid's holding: its one bill pays the interest at the end. */
    private JsonElement experienceDetail(User u, Holding h) {
        Bid b = state.experienceBids.get(h.bidId);
        JsonArray bills = new JsonArray();
        String status = "5004";
        for (Entry e : calendarBills(u)) {
            if (e.h == h) {
                Bill bill = e.bill;
                status = bill.paid ? "5005" : "5004";
                bills.add(obj("bill_num", bill.num, "date", date(bill.date),
                        "total", bill.interest / 100.0, "income", bill.paid ? bill.interest / 100.0 : 0,
                        "desc", "利息", "payment_status", bill.paid ? 1 : 0,
                        "income_compensate", "", "interest_days", b.days() + "天"));
            }
        }
        return obj("bidId", b.bidId, "bidTitle", b.bidTitle, "bidStatus", statusText(status),
                "bidStatusCode", status, "poiAmount", State.yuan(h.amount), "bidlilv", rateText(h.rate),
                "bidPeriodName", periodText(b), "poiDate", date(h.time), "poiId", h.poiId,
                "bidProductType", b.productType, "billList", bills, "docUrl", "", "agreeloanUrl", "",
                "xyDesc", "", "xyDescYw", "", "contractNo", "", "appbiddetail", "");
    }

    // ---- contracts ---------------------------------------------------------------------------

    private JsonObject contract(Holding h, String kind) {
        String q = "?poiId=" + h.poiId + "&kind=" + kind;
        return obj("name", "loan".equals(kind) ? "借款协议" : "债权转让协议",
                "viewUrl", state.baseUrl + "contract/view.do" + q,
                "downloadUrl", state.baseUrl + "contract/download.do" + q);
    }

    private static String contractNo(Holding h) {
        return "HT" + h.poiId;
    }

    /** The contract of a holding as a page, for the web view. */
    private Object contractPage(Req r) {
        Holding h = contractHolding(r);
        return Documents.html(contractTitle(r.p("kind")), String.join(" ", contractLines(h, r.p("kind"))), "", "");
    }

    /** The contract of a holding as a one-page PDF. */
    private Object contractPdf(Req r) {
        Holding h = contractHolding(r);
        return Documents.pdf(contractTitle(r.p("kind")), contractLines(h, r.p("kind")));
    }

    private Holding contractHolding(Req r) {
        Holding h = state.holding(r.p("poiId"));
        if (h == null || !("loan".equals(r.p("kind")) || "transfer".equals(r.p("kind")))) {
            throw new Fail(INVALID, "合同不存在");
        }
        return h;
    }

    private static String contractTitle(String kind) {
        return "loan".equals(kind) ? "借款协议" : "债权转让协议";
    }

    /** The contract's terms, from the holding (and the transfer it was bought from). */
    private List<String> contractLines(Holding h, String kind) {
        Bid b = state.bids.get(h.bidId);
        User owner = state.ownerOf(h);
        List<String> lines = new ArrayList<String>();
        lines.add("合同编号：" + contractNo(h));
        lines.add("出借人：" + (owner == null ? "" : owner.realName + "（用户" + owner.customerId + "）"));
        lines.add("项目：" + b.bidTitle + "（" + b.bidNumber + "）");
        lines.add("出借本金：" + State.yuan(h.amount) + "元（" + h.parts() + "份）");
        lines.add("年化利率：" + rateText(h.rate) + "，期限" + periodText(b) + "，按月付息，到期还本");
        if ("transfer".equals(kind) && h.fromTransferId != null) {
            Transfer t = state.transfers.get(h.fromTransferId);
            User seller = state.userById(t.sellerId);
            lines.add("转让人：用户" + seller.customerId + "，转让编号" + t.transferId);
            lines.add("受让价格：" + State.plain(h.partPrice) + "元/份");
        }
        lines.add("签订日期：" + date(h.time));
        return lines;
    }

    /** FinancingArgeementEntity: the agreements of a transfer, one per buyer, for its seller or buyers. */
    private JsonElement transferContracts(Req r) {
        User u = r.user;
        Transfer t = state.transfers.get(r.p("transferId"));
        if (t == null) {
            throw new Fail(INVALID, "该转让不存在");
        }
        boolean seller = t.sellerId.equals(u.customerId);
        List<Holding> sold = new ArrayList<Holding>();
        for (User buyer : state.users.values()) {
            for (Holding h : buyer.holdings) {
                if (t.transferId.equals(h.fromTransferId) && (seller || buyer == u)) {
                    sold.add(h);
                }
            }
        }
        if (!seller && sold.isEmpty()) {
            throw new Fail(INVALID, "您无权查看该协议");
        }
        int pageNO = Math.max(1, r.i("pageNO", 1));
        int pageSize = Math.max(1, r.i("pageSize", 10));
        JsonArray page = new JsonArray();
        for (int i = (pageNO - 1) * pageSize; i < sold.size() && i < pageNO * pageSize; i++) {
            Holding h = sold.get(i);
            JsonObject c = contract(h, "transfer");
            c.addProperty("name", "债权转让协议(" + h.parts() + "份 " + date(h.time) + ")");
            page.add(c);
        }
        return obj("pageNO", pageNO, "pageCount", (sold.size() + pageSize - 1) / pageSize, "contracts", page);
    }

    // ---- debt transfer -----------------------------------------------------------------------

    /** BondTransferParData: a transfer on sale, as buyers (and its seller, isOwner 1) see it. */
    private JsonElement transferDetail(Req r) {
        state.expireTransfers();
        Transfer t = state.transfers.get(r.p("transferId"));
        if (t == null) {
            throw new Fail(INVALID, "该转让不存在");
        }
        Holding h = state.holding(t.poiId);
        Bid b = state.bids.get(h.bidId);
        long days = remainDays(h);
        long perIncome = 0;
        for (Bill bill : state.bills(h)) {
            if (!bill.paid) {
                perIncome += bill.interest * State.PART / Math.max(1, h.amount);
            }
        }
        JsonArray tags = new JsonArray();
        tags.add(obj("name", "银行存管", "desc", "资金由银行存管", "image", state.baseUrl + "img/tag_bank.png",
                "nameBig", "银行存管", "imageBig", state.baseUrl + "img/tag_bank_big.png"));
        tags.add(obj("name", "安全保障", "desc", "风险准备金保障", "image", state.baseUrl + "img/tag_safe.png",
                "nameBig", "安全保障", "imageBig", state.baseUrl + "img/tag_safe_big.png"));
        return obj("transferId", t.transferId,
                "title", b.bidTitle,
                "transferStatus", t.status,
                "isOwner", r.user != null && t.sellerId.equals(r.user.customerId) ? 1 : 0,
                "leftCount", t.left(),
                "transferCount", t.soldParts,
                "transferProgress", String.format(Locale.US, "%.2f", t.soldParts * 100.0 / t.parts),
                "transferRatio", t.ratio,
                "perAmount", state.partPrice(t),
                "perPrincipal", State.PART,
                "perPrice", State.PART,
                "perIncome", State.PART + perIncome,
                "perInterest", perIncome,
                "leftIncome", t.left() * (State.PART + perIncome),
                "preYearRate", b.interest,
                "activityRate", b.extraInterest,
                "perYearRateDisplay", State.plain(b.interest),
                "activityRateDisplay", b.extraInterest == 0 ? "0" : State.plain(b.extraInterest),
                "interestDisplay", State.plain(perIncome) + "元/份",
                "repayType", b.repayType,
                "termUnit", 2,
                "leftTerm", days,
                "leftTermMonthDesc", days / 30,
                "leftTermDayDesc", days % 30,
                "leftTermDesc", termText(days),
                "appdebtsdetail", state.shUrl + "act/debtsdetail.html?bidId=" + b.bidId,
                "projectHistory", state.shUrl + "act/projecthistory.html?bidId=" + b.bidId,
                "tags", tags);
    }

    /** DebtExchangeData: what the user may put on sale of a holding, and at what value. */
    private JsonElement sellInfo(Req r) {
        User u = r.user;
        state.settle(u);
        state.expireTransfers();
        Holding h = ownHolding(u, r.p("id"));
        checkTransferable(h);
        Bid b = state.bids.get(h.bidId);
        JsonObject conf = state.seed.getAsJsonObject("debtTransfer");
        long holdDays = state.holdDays(h);
        return obj("perPrincipal", State.PART,
                "preYearRate", b.interest,
                "activityRate", b.extraInterest,
                "curBillDate", holdDays,
                "bidTitle", b.bidTitle,
                "allowParts", h.parts() - state.offeredParts(h),
                "currentValue", (double) (State.PART + State.PART * h.rate * holdDays / 3600000),
                "remainTerm", remainTerm(h),
                "waitCollect", (double) (h.amount + unpaidInterest(h)),
                "serviceFeeRatio", conf.get("feeRatio").getAsInt(),
                "docUrl", conf.get("docUrl").getAsString(),
                "factorStep", conf.get("factorStep").getAsInt());
    }

    /** Puts parts of a holding on sale (id = poiId, ratio in 1/100 percent); DebtTransSuccessData. */
    private JsonElement sell(Req r) {
        User u = r.user;
        state.settle(u);
        state.expireTransfers();
        Holding h = ownHolding(u, r.p("id"));
        checkTransferable(h);
        long parts = r.i("parts", 0);
        int ratio = r.i("ratio", 0);
        if (parts <= 0 || parts > h.parts() - state.offeredParts(h)) {
            throw new Fail(INVALID, "转让份数超出可转让份数");
        }
        if (ratio < 9000 || ratio > 10000) {
            throw new Fail(INVALID, "转让系数须在90%-100%之间");
        }
        Transfer t = state.offer(u, h, parts, ratio);
        long price = state.partPrice(t);
        long fee = fee(price * parts, t.feeRatio);
        return obj("expectPart", parts,
                "expectAmount", (double) (price * parts - fee),
                "transPrice", (double) price,
                "ratio", ratio,
                "serviceFee", (double) fee,
                "lastDate", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(t.lastTime)));
    }

    /** CancelDebtData: what withdrawing the user's transfer (id = transferId) takes back. */
    private JsonElement withdrawInfo(Req r) {
        Transfer t = ownOpenTransfer(r);
        return obj("remainParts", t.left(), "waitCollectAmount", (double) (t.left() * State.PART));
    }

    /** Withdraws the parts still on sale; the sold ones stay sold. */
    private JsonElement withdraw(Req r) {
        Transfer t = ownOpenTransfer(r);
        t.status = State.TRANSFER_OFF;
        return new JsonPrimitive("");
    }

    private Transfer ownOpenTransfer(Req r) {
        state.expireTransfers();
        Transfer t = state.transfers.get(r.p("id"));
        if (t == null || !t.sellerId.equals(r.user.customerId)) {
            throw new Fail(INVALID, "该转让不存在");
        }
        if (t.status != State.TRANSFER_ON) {
            throw new Fail(INVALID, "该债权已结束转让，无法撤回");
        }
        return t;
    }

    /**
     * Starts buying parts of a transfer (id = transferId): checks them and the balance, and
     * answers the bank's password page (data) whose form confirms the purchase.
     */
    private JsonElement buy(Req r) {
        User u = r.user;
        state.expireTransfers();
        Transfer t = state.transfers.get(r.p("id"));
        if (t == null || t.status != State.TRANSFER_ON) {
            throw new Fail(INVALID, "该债权已结束转让");
        }
        if (t.sellerId.equals(u.customerId)) {
            throw new Fail(INVALID, "不能购买自己转让的债权");
        }
        long parts = r.i("parts", 0);
        checkPurchase(u, t, parts);
        DebtOrder o = new DebtOrder();
        o.poiId = "P" + State.HOLDING_IDS.incrementAndGet();
        o.buyerId = u.customerId;
        o.transferId = t.transferId;
        o.parts = parts;
        state.debtOrders.put(o.poiId, o);
        Holding h = state.holding(t.poiId);
        Bid b = state.bids.get(h.bidId);
        String next = "";
        for (Bill bill : state.bills(h)) {
            if (!bill.paid) {
                next = date(bill.date);
                break;
            }
        }
        String page = "<html><head><meta charset=\"utf-8\"><title>江西银行存管</title></head><body>"
                + "<p>购买债权：" + b.bidTitle + " " + parts + "份，金额 "
                + State.plain(state.partPrice(t) * parts) + " 元</p>"
                + "<form method=\"post\" action=\"" + state.baseUrl + "bank/DebtBidBackApp.html\">"
                + "<input type=\"hidden\" name=\"orderId\" value=\"" + o.poiId + "\"/>"
                + "<p>交易密码 <input type=\"password\" name=\"password\"/></p>"
                + "<input type=\"submit\" value=\"确认\"/></form></body></html>";
        return obj("repaymentType", "按月付息，到期还本",
                "nextCollectDate", next,
                "startInterest", "购买当日起息",
                "poiId", o.poiId,
                "productType", b.productType,
                "data", page);
    }

    private void checkPurchase(User u, Transfer t, long parts) {
        if (parts <= 0 || parts > t.left()) {
            throw new Fail(INVALID, "可购份数不足，最多可购买" + t.left() + "份");
        }
        if (u.balance < state.partPrice(t) * parts) {
            throw new Fail(INVALID, "账户余额不足，请充值");
        }
    }

    /**
     * The bank's password page posts here (orderId, password): the purchase is done — the
     * buyer's money goes to the seller less the fee, the parts from the seller's holding to a new
     * holding of the buyer. The app watches for this page's name and closes the bank page.
     */
    private Object bankConfirm(Req r) {
        DebtOrder o = state.debtOrders.get(r.p("orderId"));
        String msg;
        if (o == null || o.status != 0) {
            msg = "订单不存在或已处理";
        } else if (r.p("password").isEmpty()) {
            msg = "请输入交易密码";
        } else {
            try {
                complete(o);
                o.status = 1;
                msg = "购买成功";
            } catch (Fail f) {
                o.status = 2;
                o.desc = f.getMessage();
                msg = f.getMessage();
            }
        }
        return ("<html><head><meta charset=\"utf-8\"><title>江西银行存管</title></head><body><p>"
                + msg + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
    }

    private void complete(DebtOrder o) {
        Transfer t = state.transfers.get(o.transferId);
        User buyer = state.userById(o.buyerId);
        User seller = state.userById(t.sellerId);
        state.expireTransfers();
        if (t.status != State.TRANSFER_ON) {
            throw new Fail(INVALID, "该债权已结束转让");
        }
        checkPurchase(buyer, t, o.parts);
        Holding from = state.holding(t.poiId);
        Bid b = state.bids.get(from.bidId);
        long price = state.partPrice(t);
        long cost = price * o.parts;
        long fee = fee(cost, t.feeRatio);
        buyer.balance -= cost;
        seller.balance += cost - fee;
        t.soldParts += o.parts;
        t.soldAmount += cost;
        t.fee += fee;
        if (t.soldParts == t.parts) {
            t.status = State.TRANSFER_DONE;
        }
        if (from.invested == 0) {
            from.invested = from.amount;
        }
        from.amount -= o.parts * State.PART;
        if (from.amount == 0) {
            from.ended = true;
            from.endTime = System.currentTimeMillis();
        }
        Holding h = new Holding();
        h.poiId = o.poiId;
        h.bidId = from.bidId;
        h.amount = o.parts * State.PART;
        h.rate = from.rate;
        h.time = System.currentTimeMillis();
        h.start = from.anchor();
        h.first = false;
        h.partPrice = price;
        h.paidBills = from.paidBills;
        h.paidUntil = from.paidUntil > 0 ? from.paidUntil : from.anchor();
        h.fromTransferId = t.transferId;
        buyer.holdings.add(h);
        state.addTrade(buyer, "3060", "购买债权-" + b.bidTitle, cost, 0).parts = o.parts + "份";
        state.addTrade(seller, "3059", "债权转让-" + b.bidTitle, cost, 1).parts = o.parts + "份";
        if (fee > 0) {
            state.addTrade(seller, "4008", "债权转让服务费-" + b.bidTitle, fee, 0);
        }
    }

    /** Whether the purchase the bank page confirmed is done (poiId of the order). */
    private JsonElement buyStatus(Req r) {
        DebtOrder o = state.debtOrders.get(r.p("poiId"));
        if (o == null || !o.buyerId.equals(r.user.customerId)) {
            throw new Fail(ORDER_FAILED, "订单不存在");
        }
        if (o.status == 0) {
            throw new Fail(PROCESSING, "银行处理中");
        }
        if (o.status == 2) {
            throw new Fail(ORDER_FAILED, o.desc);
        }
        return new JsonPrimitive("");
    }

    private static long fee(long amount, int ratio) {
        return Math.round(amount * ratio / 10000.0);
    }

    // ---- helpers -----------------------------------------------------------------------------

    private Holding ownHolding(User u, String poiId) {
        for (Holding h : u.holdings) {
            if (h.poiId.equals(poiId)) {
                return h;
            }
        }
        throw new Fail(INVALID, "该债权不存在");
    }

    /** Held, repaying, with parts not yet on sale. */
    private boolean transferable(Holding h) {
        return !h.ended && "5004".equals(statusCode(h)) && h.parts() > state.offeredParts(h);
    }

    private void checkTransferable(Holding h) {
        if (h.ended || !"5004".equals(statusCode(h))) {
            throw new Fail(INVALID, "该债权暂不可转让");
        }
    }

    private List<Holding> sortedHoldings(User u) {
        List<Holding> list = new ArrayList<Holding>(u.holdings);
        list.sort(Comparator.comparingLong((Holding h) -> h.time).reversed());
        return list;
    }

    /** Bid status of a holding: open 5002, full but not yet lent 5003, repaying 5004, repaid 5005. */
    private String statusCode(Holding h) {
        Bid b = state.bids.get(h.bidId);
        if (b.open()) {
            return "5002";
        }
        if (h.ended) {
            return "5005";
        }
        return state.bills(h).isEmpty() ? "5003" : "5004";
    }

    private static String statusText(String code) {
        switch (code) {
            case "5002":
                return "招标中";
            case "5003":
                return "已满标";
            case "5005":
                return "已还清";
            default:
                return "还款中";
        }
    }

    /** Interest of the holding still to come, fen (the whole term while the bid is open). */
    private long unpaidInterest(Holding h) {
        Bid b = state.bids.get(h.bidId);
        if (b.open()) {
            return "月".equals(b.bidPeriodType) ? h.amount * h.rate / (10000L * 12) * b.bidPeriod
                    : h.amount * h.rate * b.bidPeriod / (10000L * 360);
        }
        long sum = 0;
        for (Bill bill : state.bills(h)) {
            if (!bill.paid) {
                sum += bill.interest;
            }
        }
        return sum;
    }

    /** Days to the last bill. */
    private long remainDays(Holding h) {
        List<Bill> bills = state.bills(h);
        if (bills.isEmpty() || h.ended) {
            return h.ended ? 0 : state.bids.get(h.bidId).days();
        }
        long ms = bills.get(bills.size() - 1).date - System.currentTimeMillis();
        return Math.max(0, (ms + State.DAY - 1) / State.DAY);
    }

    private String remainTerm(Holding h) {
        return termText(remainDays(h));
    }

    private static String termText(long days) {
        if (days >= 30 && days % 30 != 0) {
            return days / 30 + "个月" + days % 30 + "天";
        }
        return days >= 30 ? days / 30 + "个月" : days + "天";
    }

    private static String periodText(Bid b) {
        return b.bidPeriod + ("月".equals(b.bidPeriodType) ? "个月" : "天");
    }

    private static String rateText(int rate) {
        return State.plain(rate) + "%";
    }

    private static Calendar calendar(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        return c;
    }

    static String date(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(time));
    }

    static String dateTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time));
    }
}
