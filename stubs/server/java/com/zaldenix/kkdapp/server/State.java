/*
 * Part of the stand-in for the platform's server (see StandInServer): the server's whole state,
 * in memory, seeded from stubs/server/seed.json. Tests read it directly (users, balances, issued
 * codes, bids, unknown paths).
 */
package com.zaldenix.kkdapp.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

public class State {

    public static final long DAY = 24L * 3600 * 1000;
    /** An image code is good for five minutes. */
    public static final long IMAGE_CODE_LIFE = 5 * 60 * 1000;
    /** bidStatus of a bid open for investment, and of a sold-out one. */
    public static final String BID_OPEN = "5002";
    public static final String BID_FULL = "5003";
    /** Principal of one part (份) of a holding, fen. */
    public static final long PART = 10000;

    public final String baseUrl;
    public final String shUrl;
    /** The seed with {base} and {sh} resolved; the static parts (config, banners, find…) are read from it. */
    public final JsonObject seed;

    /** Users by phone, in registration order. */
    public final Map<String, User> users = new LinkedHashMap<String, User>();
    /** Bids by id, in seed order. */
    public final Map<String, Bid> bids = new LinkedHashMap<String, Bid>();
    /** Experience bids (productType 501, bought with experience gold), by id; not in the bid list. */
    public final Map<String, Bid> experienceBids = new LinkedHashMap<String, Bid>();
    /** K-plans by financeId; an order of one is a Holding whose bidId is the financeId. */
    public final Map<String, Plan> plans = new LinkedHashMap<String, Plan>();
    /** Bid investments by poiId: made by bid/poi.do, settled once the bank has confirmed (queryPoiStatus). */
    public final Map<String, Poi> pois = new LinkedHashMap<String, Poi>();
    /** Last SMS or voice code issued per phone (register, reset password, withdraw). */
    public final Map<String, String> smsCodes = new HashMap<String, String>();
    /** Last image code issued per phone and purpose: key phone + "#" + type (1 register, 2 reset). */
    public final Map<String, String> imageCodes = new HashMap<String, String>();
    public final Map<String, Long> imageCodeTimes = new HashMap<String, Long>();
    /** Pictures users uploaded (head portraits), by the name served under img/. */
    public final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
    /** Crash reports the app uploaded. */
    public final List<String> crashReports = new ArrayList<String>();
    /** Debt transfers (债权转让) by transferId, in publication order. */
    public final Map<String, Transfer> transfers = new LinkedHashMap<String, Transfer>();
    /** Purchases of transfer parts waiting for the bank's password page, by the poiId they get. */
    public final Map<String, DebtOrder> debtOrders = new HashMap<String, DebtOrder>();
    /** Live broadcasts and replays by vid, in seed order. */
    public final Map<String, Video> videos = new LinkedHashMap<String, Video>();
    /** Borrowers' loans by bidId, newest first, with their repayment bills. */
    public final Map<String, Loan> loans = new LinkedHashMap<String, Loan>();
    /** Coupons users took for happy coins (coinChange.do), newest first. */
    public final List<CoinExchange> coinExchanges = new ArrayList<CoinExchange>();
    /** Paths asked for that the stand-in does not answer. */
    public final List<String> unknownPaths = Collections.synchronizedList(new ArrayList<String>());
    /** When set, every request answers code -100 (system maintenance) with this desc and img. */
    public String maintenanceDesc;
    public String maintenanceImg;

    /** When the stand-in started; seed times given as "daysAgo" count back from it. */
    public final long startTime = System.currentTimeMillis();
    final Random random = new Random();
    private long nextCustomerId = 100001;
    private long nextId = 1;

    State(JsonObject rawSeed, String baseUrl, String shUrl) {
        this.baseUrl = baseUrl;
        this.shUrl = shUrl;
        this.seed = resolve(rawSeed).getAsJsonObject();
        Gson gson = new Gson();
        long now = startTime;
        for (JsonElement e : seed.getAsJsonArray("bids")) {
            Bid b = gson.fromJson(e, Bid.class);
            int hours = e.getAsJsonObject().has("publishedHoursAgo")
                    ? e.getAsJsonObject().get("publishedHoursAgo").getAsInt() : 0;
            b.bidPublishStartTime = now - hours * 3600L * 1000;
            b.bidPublishEndTime = b.bidPublishStartTime + 30 * DAY;
            bids.put(b.bidId, b);
        }
        for (JsonElement e : seed.getAsJsonArray("experienceBids")) {
            Bid b = gson.fromJson(e, Bid.class);
            b.bidPublishStartTime = now - intOf(e.getAsJsonObject(), "publishedHoursAgo") * 3600L * 1000;
            b.bidPublishEndTime = b.bidPublishStartTime + 30 * DAY;
            experienceBids.put(b.bidId, b);
        }
        for (JsonElement e : seed.getAsJsonArray("plans")) {
            Plan p = gson.fromJson(e, Plan.class);
            p.onTime = now - p.daysAgo * DAY;
            plans.put(p.financeId, p);
        }
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = gson.fromJson(o, User.class);
            u.init();
            u.registerTime = now - intOf(o, "registeredDaysAgo") * DAY;
            for (Holding h : u.holdings) {
                h.time = now - h.daysAgo * DAY;
                Bid b = bids.get(h.bidId);
                if (b != null) {
                    h.rate = b.interest + b.extraInterest;
                }
            }
            for (Holding h : u.experienceHoldings) {
                h.time = now - h.daysAgo * DAY;
                h.rate = experienceBids.get(h.bidId).interest;
            }
            for (ExperTrade t : u.experienceTrades) {
                t.time = now - t.daysAgo * DAY;
            }
            for (Holding h : u.planOrders) {
                Plan p = plans.get(h.bidId);
                h.time = now - h.daysAgo * DAY;
                h.rate = p.preYearRate + p.activityRate;
            }
            for (Coupon c : u.coupons) {
                c.endTime = now + c.expireInDays * DAY;
                c.beginTime = now - c.receivedDaysAgo * DAY;
            }
            for (CoinTran t : u.coinTrans) {
                t.time = now - t.daysAgo * DAY;
            }
            for (PersonMsg m : u.personMessages) {
                m.createTime = now - m.daysAgo * DAY;
            }
            if (o.has("signInDaysAgo")) {
                for (JsonElement d : o.getAsJsonArray("signInDaysAgo")) {
                    u.signInDates.add(LocalDate.now().minusDays(d.getAsInt()).toString());
                }
            }
            users.put(u.phone, u);
            nextCustomerId = Math.max(nextCustomerId, Long.parseLong(u.customerId) + 1);
        }
        for (JsonElement e : seed.getAsJsonArray("videos")) {
            Video v = gson.fromJson(e, Video.class);
            v.beginTime = now + v.beginMinutes * 60000L;
            v.endTime = v.beginTime + v.minutes * 60000L;
            videos.put(v.vid, v);
        }
        seedAssets();
        if (seed.has("loans")) {
            for (JsonElement e : seed.getAsJsonArray("loans")) {
                Loan l = gson.fromJson(e, Loan.class);
                l.customerId = users.get(e.getAsJsonObject().get("phone").getAsString()).customerId;
                l.lendTime = now - intOf(e.getAsJsonObject(), "lentDaysAgo") * DAY;
                l.makeBills(intOf(e.getAsJsonObject(), "paidPeriods"));
                loans.put(l.bidId, l);
            }
        }
    }

    // ---- lookups -------------------------------------------------------------------------

    public User user(String phone) {
        return users.get(phone);
    }

    public User userByToken(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        for (User u : users.values()) {
            if (token.equals(u.token)) {
                return u;
            }
        }
        return null;
    }

    public User userById(String customerId) {
        for (User u : users.values()) {
            if (u.customerId.equals(customerId)) {
                return u;
            }
        }
        return null;
    }

    // ---- changes -------------------------------------------------------------------------

    /** Stores a new user with the seed's registration coupons; the caller logs it in. */
    public User register(String phone, String password, String inviterPhone) {
        User u = new User();
        u.customerId = String.valueOf(nextCustomerId++);
        u.phone = phone;
        u.password = password;
        u.nickname = phone.substring(0, 3) + "****" + phone.substring(7);
        u.registerTime = System.currentTimeMillis();
        u.init();
        User inviter = inviterPhone == null ? null : users.get(inviterPhone);
        if (inviter != null) {
            u.inviterId = inviter.customerId;
        }
        for (JsonElement e : seed.getAsJsonArray("registerCoupons")) {
            JsonObject t = e.getAsJsonObject();
            Coupon c = new Coupon();
            c.couponId = "CP" + u.customerId + (nextId++);
            c.title = t.get("title").getAsString();
            c.type = t.get("type").getAsInt();
            c.amount = t.get("amount").getAsLong();
            c.lowestAmount = t.get("lowestAmount").getAsLong();
            c.useProduct = t.get("useProduct").getAsString();
            c.endTime = u.registerTime + t.get("validDays").getAsInt() * DAY;
            c.beginTime = u.registerTime;
            c.source = "注册奖励";
            u.coupons.add(c);
        }
        users.put(phone, u);
        return u;
    }

    /** A new token for the user; the previous one stops working. */
    public String login(User u) {
        u.token = UUID.randomUUID().toString().replace("-", "");
        return u.token;
    }

    /** Adds (or, negative, takes) the user's happy coins and records why. */
    public void addCoins(User u, int count, String desc) {
        CoinTran t = new CoinTran();
        t.desc = desc;
        t.count = count;
        t.time = System.currentTimeMillis();
        u.coinTrans.add(0, t);
        u.coins += count;
    }

    public String issueSmsCode(String phone) {
        String code = digits(6);
        smsCodes.put(phone, code);
        return code;
    }

    public String issueImageCode(String phone, String type) {
        String code = digits(4);
        imageCodes.put(phone + "#" + type, code);
        imageCodeTimes.put(phone + "#" + type, System.currentTimeMillis());
        return code;
    }

    String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append((char) ('0' + random.nextInt(10)));
        }
        return sb.toString();
    }

    // ---- sums over the state ---------------------------------------------------------------

    /** Amount lent on the platform so far: the seed's base plus what the bids have raised. */
    public long totalTradeAmount() {
        long sum = seed.getAsJsonObject("platform").get("baseTradeAmount").getAsLong();
        for (Bid b : bids.values()) {
            sum += b.bidAmount - b.bidFreeAmount;
        }
        return sum;
    }

    public long totalIncome() {
        long sum = seed.getAsJsonObject("platform").get("baseIncome").getAsLong();
        for (User u : users.values()) {
            sum += u.income();
        }
        return sum;
    }

    /** System messages, newest first. */
    public List<JsonObject> messages() {
        List<JsonObject> all = new ArrayList<JsonObject>();
        for (JsonElement e : seed.getAsJsonArray("messages")) {
            all.add(e.getAsJsonObject());
        }
        all.sort(java.util.Comparator.comparingInt(m -> intOf(m, "daysAgo")));
        return all;
    }

    /** System messages and personal messages the user has not read. */
    public int unreadMessages(User u) {
        if (u == null) {
            return 0;
        }
        int n = 0;
        for (JsonObject m : messages()) {
            if (!u.readMessages.contains(m.get("id").getAsString())) {
                n++;
            }
        }
        for (PersonMsg m : u.personMessages) {
            if (!m.read) {
                n++;
            }
        }
        return n;
    }

    public int registerCount() {
        return seed.getAsJsonObject("platform").get("baseRegisterCount").getAsInt() + users.size();
    }

    // ---- holdings, repayments, transfers, trades ------------------------------------------------

    /** Transfer on sale, sold out, and withdrawn or expired (the codes the transfer screens read). */
    public static final int TRANSFER_ON = 10;
    public static final int TRANSFER_DONE = 20;
    public static final int TRANSFER_OFF = 30;

    /** Records a trade of the user, newest first: amount in fen, in 1 (credit) or 0 (debit). */
    public Trade addTrade(User u, String tradeType, String summary, long amount, int in) {
        Trade t = new Trade();
        t.tradeType = tradeType;
        t.summary = summary;
        t.amount = amount;
        t.type = in;
        t.status = 1;
        t.time = System.currentTimeMillis();
        u.trades.add(0, t);
        return t;
    }

    /** The holding with this poiId, of any user, or null. */
    public Holding holding(String poiId) {
        for (User u : users.values()) {
            for (Holding h : u.holdings) {
                if (h.poiId.equals(poiId)) {
                    return h;
                }
            }
        }
        return null;
    }

    public User ownerOf(Holding h) {
        for (User u : users.values()) {
            if (u.holdings.contains(h)) {
                return u;
            }
        }
        return null;
    }

    /**
     * The holding's repayment plan: none while its bid is still open for investment; monthly
     * interest (a month being 30 days) with the principal in the last bill for month terms, one
     * bill at the end for day terms. Bills due before the holding was bought belong to its
     * earlier holder and are left out.
     */
    public List<Bill> bills(Holding h) {
        List<Bill> list = new ArrayList<Bill>();
        Bid b = bids.get(h.bidId);
        if (b == null || b.open()) {
            return list;
        }
        boolean monthly = "月".equals(b.bidPeriodType);
        int count = monthly ? b.bidPeriod : 1;
        for (int k = 1; k <= count; k++) {
            Bill bill = new Bill();
            bill.num = k;
            bill.count = count;
            bill.date = h.anchor() + (monthly ? k * 30L : b.bidPeriod) * DAY;
            bill.interest = monthly ? h.amount * h.rate / (10000L * 12)
                    : h.amount * h.rate * b.bidPeriod / (10000L * 360);
            bill.principal = k == count ? h.amount : 0;
            bill.paid = k <= h.paidBills;
            if (bill.date > h.time) {
                list.add(bill);
            }
        }
        return list;
    }

    /**
     * Pays the user's bills that are due: interest (and at the end the principal) into the
     * balance, with their trade records. The seed's bills already due were paid before the
     * seed's balance, so they are only recorded.
     */
    public void settle(User u) {
        settle(u, true);
    }

    private void settle(User u, boolean credit) {
        long now = System.currentTimeMillis();
        for (Holding h : u.holdings) {
            if (h.ended) {
                continue;
            }
            String title = bids.get(h.bidId).bidTitle;
            for (Bill bill : bills(h)) {
                if (bill.paid || bill.date > now) {
                    continue;
                }
                if (credit) {
                    u.balance += bill.interest + bill.principal;
                }
                if (bill.interest > 0) {
                    addTrade(u, "3032", "利息还款-" + title, bill.interest, 1).time = bill.date;
                }
                if (bill.principal > 0) {
                    addTrade(u, "3036", "本金还款-" + title, bill.principal, 1).time = bill.date;
                }
                h.paidBills = bill.num;
                h.paidInterest += bill.interest;
                h.paidUntil = bill.date;
                if (bill.num == bill.count) {
                    h.ended = true;
                    h.endTime = bill.date;
                }
            }
        }
        u.trades.sort(java.util.Comparator.comparingLong((Trade t) -> t.time).reversed());
    }

    /** Days the holding has run in its current repayment period. */
    public long holdDays(Holding h) {
        long from = h.paidUntil > 0 ? h.paidUntil : h.anchor();
        return Math.max(0, (System.currentTimeMillis() - from) / DAY);
    }

    /** Parts of the holding on sale in open transfers. */
    public long offeredParts(Holding h) {
        long n = 0;
        for (Transfer t : transfers.values()) {
            if (t.poiId.equals(h.poiId)) {
                n += t.left();
            }
        }
        return n;
    }

    /**
     * Price of one part of the transfer now, fen: the part's principal plus its interest of the
     * current period so far (360-day year, rounded down), times the transfer's ratio.
     */
    public long partPrice(Transfer t) {
        Holding h = holding(t.poiId);
        Bid b = bids.get(h.bidId);
        long days = holdDays(h);
        long interest = PART * b.interest * days / 3600000 + PART * b.extraInterest * days / 3600000;
        return (long) Math.floor((PART + interest) * t.ratio / 10000.0);
    }

    /** Puts parts of the seller's holding on sale at the ratio (1/100 percent, 10000 = 100%). */
    public Transfer offer(User seller, Holding h, long parts, int ratio) {
        JsonObject conf = seed.getAsJsonObject("debtTransfer");
        Transfer t = new Transfer();
        t.transferId = "T" + (nextId++) + h.poiId;
        t.sellerId = seller.customerId;
        t.poiId = h.poiId;
        t.bidId = h.bidId;
        t.parts = parts;
        t.ratio = ratio;
        t.feeRatio = conf.get("feeRatio").getAsInt();
        t.status = TRANSFER_ON;
        t.time = System.currentTimeMillis();
        t.lastTime = t.time + conf.get("onSaleDays").getAsInt() * DAY;
        transfers.put(t.transferId, t);
        return t;
    }

    /** Ends the transfers whose time on sale is over. */
    public void expireTransfers() {
        long now = System.currentTimeMillis();
        for (Transfer t : transfers.values()) {
            if (t.status == TRANSFER_ON && t.lastTime < now) {
                t.status = TRANSFER_OFF;
            }
        }
    }

    /** Trade times, paid bills and open transfers of the seed. */
    private void seedAssets() {
        for (User u : users.values()) {
            for (Trade t : u.trades) {
                t.time = startTime - t.daysAgo * DAY;
                t.status = 1;
            }
            settle(u, false);
        }
        if (!seed.has("debtTransfer")) {
            return;
        }
        for (JsonElement e : seed.getAsJsonObject("debtTransfer").getAsJsonArray("onSale")) {
            JsonObject o = e.getAsJsonObject();
            User seller = users.get(o.get("phone").getAsString());
            for (Holding h : seller.holdings) {
                if (h.bidId.equals(o.get("bidId").getAsString()) && !h.ended) {
                    Transfer t = offer(seller, h, o.get("parts").getAsLong(), o.get("ratio").getAsInt());
                    t.time = startTime - intOf(o, "hoursAgo") * 3600L * 1000;
                    t.lastTime = t.time + seed.getAsJsonObject("debtTransfer").get("onSaleDays").getAsInt() * DAY;
                    break;
                }
            }
        }
    }

    // ---- model -------------------------------------------------------------------------------

    public static class User {
        public String customerId;
        public String phone;
        public String password;
        public String token;
        public String nickname;
        public String realName;
        public String idCard;
        public String headUrl;
        public String inviterId;
        public String deviceToken;
        /** Available balance, fen. */
        public long balance;
        /** Principal in the current (活期) product, fen. */
        public long currentPrincipal;
        /** Experience gold, fen. */
        public long experience;
        /** Invitation rewards earned, fen. */
        public long inviteIncome;
        public int coins;
        public int isOpenAccount;
        public int bankMode;
        public int isTradePwd;
        public int isPayPassword;
        public boolean assessed;
        public long registerTime;
        public List<Card> cards;
        public List<Holding> holdings;
        public List<Coupon> coupons;
        /** Days signed in, yyyy-MM-dd. */
        public Set<String> signInDates;
        /** System messages read. */
        public Set<String> readMessages;
        /** Daily tasks whose coins were taken: date + "#" + task_id. */
        public Set<String> claimedTasks;
        /** Transaction records (getTradeWaterList.do), newest first (see addTrade). */
        public List<Trade> trades;
        /** Click-over daily tasks done: date + "#" + kind. */
        public Set<String> clickedTasks;
        /** Personal messages, newest first. */
        public List<PersonMsg> personMessages;
        /** Sign-in reminder: 1 on, 0 off. */
        public int signRemind = 1;
        /** Happy coin records, newest first (see addCoins). */
        public List<CoinTran> coinTrans;
        /** Head portraits of the seed's "heads" bought with coins, and the one in use (or null). */
        public Set<String> ownedHeads;
        public String headCode;
        /** Answers of a risk assessment begun on the web page and not finished yet. */
        public List<String> riskAnswers;
        /** Authorisations signed with the bank for K-plans: automatic bidding, automatic credit investment. */
        public int autoBidAuth;
        public int autoCreditAuth;
        /** Experience gold lent to experience bids (not counted in the assets), and the experience gold records, newest first. */
        public List<Holding> experienceHoldings;
        /** K-plan orders: Holdings whose bidId is the plan's financeId and poiId the order id. */
        public List<Holding> planOrders;
        public List<ExperTrade> experienceTrades;
        /**
         * Depository (bank side): the trade password set on the bank's page, the investor
         * authorisation withdrawals need, and a new phone entered on the bank's page that
         * checkMobileModify makes the user's phone.
         */
        public String tradePassword;
        public boolean investorAuth;
        public String pendingPhone;
        /** Withdraw password of the older flow, and whether checkGetBackPayPassword allowed a new one. */
        public String payPassword;
        public boolean payPasswordReset;
        /**
         * Everyday product (天天赚, principal in currentPrincipal): its records, newest first (type 1
         * in, -1 out, 2 income), the income so far and of the last day settled, fen, and that day
         * (yyyy-MM-dd).
         */
        public List<Trade> everydayTrades;
        public long everydayIncome;
        public long everydayLastIncome;
        public String everydaySettled;

        void init() {
            if (cards == null) cards = new ArrayList<Card>();
            if (holdings == null) holdings = new ArrayList<Holding>();
            if (coupons == null) coupons = new ArrayList<Coupon>();
            if (signInDates == null) signInDates = new LinkedHashSet<String>();
            if (readMessages == null) readMessages = new LinkedHashSet<String>();
            if (claimedTasks == null) claimedTasks = new LinkedHashSet<String>();
            if (trades == null) trades = new ArrayList<Trade>();
            if (clickedTasks == null) clickedTasks = new LinkedHashSet<String>();
            if (personMessages == null) personMessages = new ArrayList<PersonMsg>();
            if (coinTrans == null) coinTrans = new ArrayList<CoinTran>();
            if (ownedHeads == null) ownedHeads = new LinkedHashSet<String>();
            if (riskAnswers == null) riskAnswers = new ArrayList<String>();
            if (experienceHoldings == null) experienceHoldings = new ArrayList<Holding>();
            if (planOrders == null) planOrders = new ArrayList<Holding>();
            if (experienceTrades == null) experienceTrades = new ArrayList<ExperTrade>();
            if (everydayTrades == null) everydayTrades = new ArrayList<Trade>();
            for (Trade t : everydayTrades) {
                if (t.time == 0) t.time = System.currentTimeMillis() - t.daysAgo * DAY;
            }
            if (everydaySettled == null) everydaySettled = LocalDate.now().toString();
            if (realName == null) realName = "";
            if (idCard == null) idCard = "";
            if (headUrl == null) headUrl = "";
            if (nickname == null) nickname = "";
        }

        public int isRealNameAuth() {
            return realName.isEmpty() ? 0 : 1;
        }

        public int isBoundBankCard() {
            return cards.isEmpty() ? 0 : 1;
        }

        public Card defaultCard() {
            return cards.isEmpty() ? null : cards.get(0);
        }

        /** Principal still held in fixed-term bids, fen. */
        public long fixedPrincipal() {
            long sum = 0;
            for (Holding h : holdings) {
                if (!h.ended) {
                    sum += h.amount;
                }
            }
            for (Holding h : planOrders) {
                if (!h.ended) {
                    sum += h.amount;
                }
            }
            return sum;
        }

        /** Interest the holdings paid out plus what they accrued since, fen. */
        public long earned() {
            long sum = 0;
            for (Holding h : holdings) {
                sum += h.paidInterest + h.accrued();
            }
            for (Holding h : planOrders) {
                sum += h.accrued();
            }
            return sum;
        }

        /** Interest accrued on the holdings up to today, fen. */
        public long income() {
            long sum = 0;
            for (Holding h : holdings) {
                sum += h.accrued();
            }
            for (Holding h : planOrders) {
                sum += h.accrued();
            }
            return sum;
        }

        public long totalAssets() {
            return balance + currentPrincipal + fixedPrincipal() + income();
        }

        public boolean signedToday() {
            return signInDates.contains(LocalDate.now().toString());
        }

        public boolean hasInvested() {
            return !holdings.isEmpty();
        }

        public List<Coupon> usableCoupons() {
            List<Coupon> list = new ArrayList<Coupon>();
            long now = System.currentTimeMillis();
            for (Coupon c : coupons) {
                if (!c.used && c.endTime > now) {
                    list.add(c);
                }
            }
            return list;
        }
    }

    public static class Card {
        public String cardId;
        public String bankCode;
        public String bankName;
        public String cardNo;
        public String phone;

        public String masked() {
            return cardNo.length() < 8 ? cardNo
                    : cardNo.substring(0, 4) + " **** **** " + cardNo.substring(cardNo.length() - 4);
        }
    }

    /** A live broadcast; once it has ended, its replay. */
    public static class Video {
        public String vid;
        public long programa;
        public String videoCode;
        public String videoName;
        public String programName;
        public String videoDesc;
        public String coverUrl;
        /** 10 when it may be shared. */
        public int shareAuth;
        public int playCount;
        public long shareCount;
        /** Likes it had before the seed; likers are the users' since. */
        public int baseLikes;
        /** customerIds of the users who liked it, newest first. */
        public List<String> likers = new ArrayList<String>();
        public long beginTime;
        public long endTime;
        int beginMinutes;
        int minutes;

        public boolean live(long now) {
            return beginTime <= now && now < endTime;
        }

        public int likeCount() {
            return baseLikes + likers.size();
        }
    }

    public static class Holding {
        public String bidId;
        /** Principal, fen. */
        public long amount;
        /** Rate incl. extra, 1/100 percent. */
        public int rate;
        public long time;
        int daysAgo;

        /** Id of the holding (poiId), set for every new one. */
        public String poiId = "P" + HOLDING_IDS.incrementAndGet();
        /** False when bought from a debt transfer; then partPrice is what one part cost, fen. */
        public boolean first = true;
        public long partPrice;
        /** Start of the repayment schedule (the first holder's investment time); 0: time. */
        public long start;
        /** Principal when bought, fen; 0: amount. */
        public long invested;
        /** Repayment bills already paid, the interest they paid, and the time of the last one. */
        public int paidBills;
        public long paidInterest;
        public long paidUntil;
        /** All repaid, or all parts transferred away. */
        public boolean ended;
        public long endTime;
        /** The transfer this holding was bought from, if any. */
        public String fromTransferId;

        /** Simple daily interest since the last repayment (or the investment): amount × rate × days / 365. */
        public long accrued() {
            if (ended) {
                return 0;
            }
            long days = (System.currentTimeMillis() - (paidUntil > 0 ? paidUntil : time)) / DAY;
            return amount * rate * days / (10000L * 365);
        }

        public long anchor() {
            return start > 0 ? start : time;
        }

        public long investedAmount() {
            return invested > 0 ? invested : amount;
        }

        public long parts() {
            return amount / PART;
        }
    }

    static final java.util.concurrent.atomic.AtomicLong HOLDING_IDS = new java.util.concurrent.atomic.AtomicLong(20000);

    public static class Coupon {
        public String couponId;
        public String title;
        /** 1 red packet (amount in fen), 2 rate coupon (amount in 1/100 percent). */
        public int type;
        public long amount;
        /** Least investment it applies to, fen. */
        public long lowestAmount;
        public String useProduct;
        public long endTime;
        public boolean used;
        /** Shown in the home pop-up already. */
        public boolean announced;
        int expireInDays;
        /** Where it came from, and when it was received. */
        public String source;
        public long beginTime;
        int receivedDaysAgo;
    }

    /** A message to one user. */
    public static class PersonMsg {
        public String id;
        public String title;
        public String description;
        public String url;
        public long createTime;
        public boolean read;
        int daysAgo;
    }

    public static class CoinTran {
        public String desc;
        /** Coins in (positive) or out (negative). */
        public int count;
        public long time;
        int daysAgo;
    }

    public static class Bid {
        public String bidId;
        public String bidTitle;
        public String bidNumber;
        public int isNewbie;
        public int productType;
        public int interest;
        public int extraInterest;
        public String financeActivityTag;
        public String bidDescription;
        public int bidPeriod;
        public String bidPeriodType;
        public int repayType;
        /** Amounts in fen; bidFreeAmount is what is still open. */
        public long bidAmount;
        public long bidFreeAmount;
        public long lowestAmount;
        public long amountMultiple;
        public long maxAmount;
        public String bidStatus;
        public long bidPublishStartTime;
        public long bidPublishEndTime;
        public String safetyDesc;
        public String safetyDeacUrl;
        public String poiDesc;

        public boolean open() {
            return BID_OPEN.equals(bidStatus) && bidFreeAmount > 0;
        }

        /** Raised share in percent, two decimals, as the list bean's bidProgress. */
        public String progress() {
            if (bidAmount <= 0) {
                return "0";
            }
            double p = (bidAmount - bidFreeAmount) * 100.0 / bidAmount;
            return String.format(java.util.Locale.US, "%.2f", p);
        }

        /** Term in days, for interest. */
        public int days() {
            return "月".equals(bidPeriodType) ? bidPeriod * 30 : bidPeriod;
        }
    }

    /** A transaction record: trade code (3004 recharge, 3001 investment, 3032 interest …). */
    public static class Trade {
        public String tradeType;
        public String summary;
        /** Fen. */
        public long amount;
        /** 1 in, 0 out. */
        public int type;
        /** 0 pending, 1 credited, 2 failed (recharge and withdraw). */
        public int status;
        public long time;
        /** Extra text shown instead of the summary (invitation rewards), and parts (债权). */
        public String ext;
        public String parts;
        int daysAgo;
    }

    /** One repayment of a holding. */
    public static class Bill {
        public int num;
        public int count;
        public long date;
        /** Fen. */
        public long principal;
        public long interest;
        public boolean paid;
    }

    /** Parts of a holding put on sale by its holder. */
    public static class Transfer {
        public String transferId;
        public String sellerId;
        public String poiId;
        public String bidId;
        public long parts;
        public long soldParts;
        /** Fen received from buyers before the fee, and the fee. */
        public long soldAmount;
        public long fee;
        /** 1/100 percent: 10000 sells at 100%. */
        public int ratio;
        public int feeRatio;
        public int status;
        public long time;
        public long lastTime;

        /** Parts still on sale. */
        public long left() {
            return status == TRANSFER_ON ? parts - soldParts : 0;
        }
    }

    /** A buyer's purchase of transfer parts, done once the bank's password page is confirmed. */
    public static class DebtOrder {
        /** The holding the buyer gets. */
        public String poiId;
        public String buyerId;
        public String transferId;
        public long parts;
        /** 0 waiting for the bank page, 1 done, 2 failed (desc says why). */
        public int status;
        public String desc;
    }

    /** A bid investment (or K-plan order) made through the stand-in. */
    public static class Poi {
        public String poiId;
        public String customerId;
        /** The bid's id, or the K-plan's financeId. */
        public String bidId;
        /** Principal, fen; packet is the red packet taken off what is paid, fen. */
        public long amount;
        public long packet;
        /** The coupon used, or null; couponRate is a rate coupon's 1/100 percent. */
        public String couponId;
        public int couponRate;
        /** Happy coins the investment earned (by the formula getByCategoryEquation serves). */
        public int coins;
        /** False until the bank confirmed it and the money moved. */
        public boolean settled;
        public long time;
    }

    /** A K-plan: money lent for closedTerm months, matched by the platform to the loans in creditors. */
    public static class Plan {
        public String financeId;
        public String title;
        /** Rates in 1/100 percent. */
        public int preYearRate;
        public int activityRate;
        public int closedTerm;
        /** Amounts in fen; leftAmount is what is still open. */
        public long financeAmount;
        public long leftAmount;
        public long minAmount;
        public long stepAmount;
        public long maxAmount;
        public String description;
        /** The loans behind the plan, in matching order. */
        public List<JsonObject> creditors;
        public long onTime;
        int daysAgo;

        public boolean open() {
            return leftAmount > 0;
        }

        /** The plan as a row of the bid lists (productType 401, the app's bidType of K-plans). */
        public Bid asBid() {
            Bid b = new Bid();
            b.bidId = financeId;
            b.bidTitle = title;
            b.productType = 401;
            b.interest = preYearRate;
            b.extraInterest = activityRate;
            b.financeActivityTag = "";
            b.bidDescription = description;
            b.bidPeriod = closedTerm;
            b.bidPeriodType = "月";
            b.repayType = 2;
            b.bidAmount = financeAmount;
            b.bidFreeAmount = leftAmount;
            b.lowestAmount = minAmount;
            b.amountMultiple = stepAmount;
            b.maxAmount = maxAmount;
            b.bidStatus = open() ? BID_OPEN : BID_FULL;
            b.bidPublishStartTime = onTime;
            return b;
        }
    }

    /** One experience gold record: amount in fen, positive in, negative out. */
    public static class ExperTrade {
        public String desc;
        public long amount;
        public long time;
        int daysAgo;
    }

    /**
     * A borrower's loan (借款): status 5002 on offer, 5003 lending, 5004 repaying, 5005 paid off,
     * 4011 cancelled. Monthly bills (a month being 30 days after the lending): equal principal,
     * interest on what is still owed, a service charge each.
     */
    public static class Loan {
        public String bidId;
        public String title;
        public String customerId;
        /** Fen; lilv is the yearly rate in 1/100 percent. */
        public long amount;
        public int lilv;
        public int periods;
        public long serviceCharge;
        public String status;
        public long lendTime;
        public List<LoanBill> bills = new ArrayList<LoanBill>();

        void makeBills(int paidPeriods) {
            if (!"5004".equals(status) && !"5005".equals(status)) {
                return;
            }
            long base = amount / periods;
            long owed = amount;
            for (int k = 1; k <= periods; k++) {
                LoanBill b = new LoanBill();
                b.billId = bidId + "-" + k;
                b.num = k;
                b.principal = k == periods ? owed : base;
                b.interest = owed * lilv / 120000;
                b.serviceCharge = serviceCharge;
                b.dueDate = lendTime + k * 30L * DAY;
                if (k <= paidPeriods || "5005".equals(status)) {
                    b.paidAmount = b.due(b.dueDate);
                    b.paidTime = b.dueDate;
                }
                owed -= b.principal;
                bills.add(b);
            }
        }

        /** The first bill not yet paid, or null when all are. */
        public LoanBill current() {
            for (LoanBill b : bills) {
                if (!b.paid()) {
                    return b;
                }
            }
            return null;
        }
    }

    /** One bill of a loan. Overdue days cost a penalty interest and a management fee on principal and interest. */
    public static class LoanBill {
        /** Per day overdue, 1/10000 of principal and interest. */
        public static final long PENALTY_PER_DAY = 5;
        public static final long OVERHEAD_PER_DAY = 3;

        public String billId;
        public int num;
        /** Fen. */
        public long principal;
        public long interest;
        public long serviceCharge;
        public long dueDate;
        public long paidAmount;
        public long paidTime;

        public boolean paid() {
            return paidTime > 0;
        }

        public int overDays(long now) {
            return paid() || now <= dueDate ? 0 : (int) ((now - dueDate) / DAY);
        }

        public long penalty(long now) {
            return (principal + interest) * overDays(now) * PENALTY_PER_DAY / 10000;
        }

        public long overhead(long now) {
            return (principal + interest) * overDays(now) * OVERHEAD_PER_DAY / 10000;
        }

        /** What paying it at this time costs, fen. */
        public long due(long now) {
            return principal + interest + serviceCharge + penalty(now) + overhead(now);
        }
    }

    /** Coupon taken for happy coins. */
    public static class CoinExchange {
        public String customerId;
        public String desc;
        public int coinCount;
        public long time;
    }

    // ---- seed helpers -------------------------------------------------------------------------

    private JsonElement resolve(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                o.add(en.getKey(), resolve(en.getValue()));
            }
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) {
                a.add(resolve(x));
            }
            return a;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            return new JsonPrimitive(e.getAsString().replace("{base}", baseUrl).replace("{sh}", shUrl));
        }
        return e;
    }

    /** Fen as yuan with separators and two decimals: 123456 → "1,234.56". */
    public static String yuan(long fen) {
        return String.format(java.util.Locale.US, "%,.2f", fen / 100.0);
    }

    /** Fen as yuan with two decimals, no separators: 123456 → "1234.56". */
    public static String plain(long fen) {
        return String.format(java.util.Locale.US, "%.2f", fen / 100.0);
    }

    /** Fen as yuan without trailing zeros: 1000 → "10", 150 → "1.5". */
    public static String shortYuan(long fen) {
        return java.math.BigDecimal.valueOf(fen, 2).stripTrailingZeros().toPlainString();
    }

    /** Seed time given as days before the start. */
    public long daysAgo(JsonObject o) {
        return startTime - intOf(o, "daysAgo") * DAY;
    }

    static int intOf(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsInt() : 0;
    }
}
