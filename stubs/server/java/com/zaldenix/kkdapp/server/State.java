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

    public final String baseUrl;
    public final String shUrl;
    /** The seed with {base} and {sh} resolved; the static parts (config, banners, find…) are read from it. */
    public final JsonObject seed;

    /** Users by phone, in registration order. */
    public final Map<String, User> users = new LinkedHashMap<String, User>();
    /** Bids by id, in seed order. */
    public final Map<String, Bid> bids = new LinkedHashMap<String, Bid>();
    /** Last SMS or voice code issued per phone (register, reset password, withdraw). */
    public final Map<String, String> smsCodes = new HashMap<String, String>();
    /** Last image code issued per phone and purpose: key phone + "#" + type (1 register, 2 reset). */
    public final Map<String, String> imageCodes = new HashMap<String, String>();
    public final Map<String, Long> imageCodeTimes = new HashMap<String, Long>();
    /** Crash reports the app uploaded. */
    public final List<String> crashReports = new ArrayList<String>();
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
            for (Coupon c : u.coupons) {
                c.endTime = now + c.expireInDays * DAY;
            }
            if (o.has("signInDaysAgo")) {
                for (JsonElement d : o.getAsJsonArray("signInDaysAgo")) {
                    u.signInDates.add(LocalDate.now().minusDays(d.getAsInt()).toString());
                }
            }
            users.put(u.phone, u);
            nextCustomerId = Math.max(nextCustomerId, Long.parseLong(u.customerId) + 1);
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
        return n;
    }

    public int registerCount() {
        return seed.getAsJsonObject("platform").get("baseRegisterCount").getAsInt() + users.size();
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

        void init() {
            if (cards == null) cards = new ArrayList<Card>();
            if (holdings == null) holdings = new ArrayList<Holding>();
            if (coupons == null) coupons = new ArrayList<Coupon>();
            if (signInDates == null) signInDates = new LinkedHashSet<String>();
            if (readMessages == null) readMessages = new LinkedHashSet<String>();
            if (claimedTasks == null) claimedTasks = new LinkedHashSet<String>();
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
                sum += h.amount;
            }
            return sum;
        }

        /** Interest accrued on the holdings up to today, fen. */
        public long income() {
            long sum = 0;
            for (Holding h : holdings) {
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

    public static class Holding {
        public String bidId;
        /** Principal, fen. */
        public long amount;
        /** Rate incl. extra, 1/100 percent. */
        public int rate;
        public long time;
        int daysAgo;

        /** Simple daily interest since the investment: amount × rate × days / 365. */
        public long accrued() {
            long days = (System.currentTimeMillis() - time) / DAY;
            return amount * rate * days / (10000L * 365);
        }
    }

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
