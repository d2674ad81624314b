/*
 * Part of the stand-in for the platform's server (see StandInServer): the user's messages (list,
 * mark all read, one message), the daily sign-in (page, sign, reminder switch, repair of a missed
 * day), the welfare tab's task actions (click-over tasks, claiming a task's coins) and the selected
 * bids its invest task opens. Each answer is built from the state and the request.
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
import com.zaldenix.kkdapp.server.State.PersonMsg;
import com.zaldenix.kkdapp.server.State.User;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

class MessageSignApi {

    private final StandInServer server;
    private final State state;

    MessageSignApi(StandInServer server) {
        this.server = server;
        this.state = server.state;
    }

    void register() {
        server.app("queryPersonMsgList.do", Style.CORE, true, this::personMessages);
        server.app("allReadPersonMsg.do", Style.CORE, true, this::allRead);
        server.app("queryOnePersonMsg.do", Style.CORE, true, this::oneMessage);
        server.app("haveSignIn.do", Style.CORE, true, this::signPage);
        server.app("signIn.do", Style.CORE, true, this::signIn);
        server.app("updateRemindSatus.do", Style.CORE, true, this::remind);
        server.app("beforeRepairSignIn.do", Style.CORE, true, this::beforeRepair);
        server.app("repairSignIn.do", Style.CORE, true, this::repair);
        server.sh("task/taskpoll/clickTask", Style.SH, true, this::clickTask);
        server.sh("task/mytask/receiveReward", Style.SH, true, this::receiveReward);
        server.app("bid/jingxuan.do", Style.CORE, false, this::selectedBids);
    }

    // ---- messages ----------------------------------------------------------------------------

    /** InformationData of the user's own messages, newest first, with the unread count. */
    private JsonElement personMessages(Req r) {
        int pageNo = Math.max(1, r.i("pageNO", 1));
        int pageSize = Math.max(1, r.i("pageSize", 10));
        List<PersonMsg> all = new ArrayList<PersonMsg>(r.user.personMessages);
        all.sort(Comparator.comparingLong((PersonMsg m) -> m.createTime).reversed());
        int unread = 0;
        for (PersonMsg m : all) {
            if (!m.read) {
                unread++;
            }
        }
        int pageCount = Math.max(1, (all.size() + pageSize - 1) / pageSize);
        JsonArray list = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(all.size(), pageNo * pageSize); i++) {
            list.add(message(all.get(i)));
        }
        return obj("pageNO", pageNo, "pageCount", pageCount, "newMsgCount", unread, "dataList", list);
    }

    private JsonElement allRead(Req r) {
        for (PersonMsg m : r.user.personMessages) {
            m.read = true;
        }
        return obj();
    }

    /** One message by id: the user's own, a system message or a notice; reading it marks it read. */
    private JsonElement oneMessage(Req r) {
        String id = r.p("id");
        for (PersonMsg m : r.user.personMessages) {
            if (m.id.equals(id)) {
                m.read = true;
                return message(m);
            }
        }
        List<JsonObject> system = state.messages();
        for (JsonElement e : state.seed.getAsJsonArray("notices")) {
            system.add(e.getAsJsonObject());
        }
        for (JsonObject n : system) {
            if (n.get("id").getAsString().equals(id)) {
                r.user.readMessages.add(id);
                long time = state.daysAgo(n);
                return obj("id", id, "title", n.get("title").getAsString(),
                        "description", n.get("description").getAsString(),
                        "publishDate", HomeApi.date(time), "status", "已读", "createTime", time,
                        "url", n.get("url").getAsString());
            }
        }
        throw new Fail(1, "消息不存在");
    }

    private static JsonObject message(PersonMsg m) {
        return obj("id", m.id, "title", m.title, "description", m.description,
                "publishDate", HomeApi.date(m.createTime), "status", m.read ? "已读" : "未读",
                "createTime", m.createTime, "url", m.url == null ? "" : m.url);
    }

    // ---- sign-in -----------------------------------------------------------------------------

    private JsonObject cfg() {
        return state.seed.getAsJsonObject("signIn");
    }

    /** SingInData of the sign-in page: streak, reminder, coins, gift boxes, repair offer. */
    private JsonElement signPage(Req r) {
        User u = r.user;
        JsonObject c = cfg();
        int streak = AccountApi.signStreak(u);
        JsonArray gifts = new JsonArray();
        for (JsonElement e : c.getAsJsonArray("gifts")) {
            JsonObject g = e.getAsJsonObject();
            int days = g.get("days").getAsInt();
            gifts.add(obj("name", g.get("name").getAsString(),
                    "value", g.get("coins").getAsInt() + "快乐币",
                    "days", days + "天",
                    "status", streak >= days ? 1 : 0));
        }
        return obj("signDays", streak,
                "signInStatus", u.signedToday() ? 1 : 0,
                "noticeStatus", u.signRemind,
                "allCoinCount", u.coins,
                "getHappyCoin", c.get("happyTreeCoins").getAsInt(),
                "signInDesc", c.get("desc").getAsString(),
                "signInImage", c.get("image").getAsString(),
                "coinTaskUrl", c.get("coinTaskUrl").getAsString(),
                "convertUrl", c.get("convertUrl").getAsString(),
                "goHappyTree", c.get("goHappyTree").getAsString(),
                "giftArray", gifts,
                "reSignStatus", missedDays(u).isEmpty() ? 0 : 1);
    }

    /** Signs today in: the base coins, plus a gift box's coins on the day the streak reaches it. */
    private JsonElement signIn(Req r) {
        User u = r.user;
        if (u.signedToday()) {
            throw new Fail(1, "今日已签到，明天再来吧");
        }
        JsonObject c = cfg();
        u.signInDates.add(LocalDate.now().toString());
        int streak = AccountApi.signStreak(u);
        int coins = c.get("baseCoins").getAsInt();
        state.addCoins(u, coins, "每日签到");
        String giftName = "";
        String giftCoins = "";
        for (JsonElement e : c.getAsJsonArray("gifts")) {
            JsonObject g = e.getAsJsonObject();
            if (g.get("days").getAsInt() == streak) {
                giftName = g.get("name").getAsString();
                giftCoins = "+" + g.get("coins").getAsInt() + "快乐币";
                state.addCoins(u, g.get("coins").getAsInt(), giftName);
                coins += g.get("coins").getAsInt();
            }
        }
        List<LocalDate> missed = missedDays(u);
        return obj("signInDays", streak,
                "signDays", streak,
                "sumnum", coins,
                "addHappyCurrency", coins,
                "totalHappyCurrency", u.coins,
                "signInStatus", 1,
                "summaryTop", "",
                "summaryFooter", c.get("summaryFooter").getAsString(),
                "couponDesc", giftName,
                "couponAmount", giftCoins,
                "reSign", obj("reSignStatus", missed.isEmpty() ? 0 : 1, "dataList", hints(missed)));
    }

    private JsonElement remind(Req r) {
        String status = r.p("status");
        if (!"0".equals(status) && !"1".equals(status)) {
            throw new Fail(1, "参数错误");
        }
        r.user.signRemind = Integer.parseInt(status);
        return obj();
    }

    /** What a repair offers: how many days can be repaired, which, and what it costs. */
    private JsonElement beforeRepair(Req r) {
        List<LocalDate> missed = missedDays(r.user);
        if (missed.isEmpty()) {
            throw new Fail(1, "近" + cfg().get("repairDays").getAsInt() + "天没有漏签，无需补签");
        }
        int cost = cfg().get("repairCost").getAsInt();
        return obj("coinCount", missed.size(),
                "dataList", hints(missed),
                "reSignExt", cfg().get("repairText").getAsString().replace("{cost}", String.valueOf(cost))
                        + "，您有" + r.user.coins + "快乐币");
    }

    /** Repairs the latest missed day for repairCost coins. */
    private JsonElement repair(Req r) {
        User u = r.user;
        List<LocalDate> missed = missedDays(u);
        if (missed.isEmpty()) {
            throw new Fail(1, "近" + cfg().get("repairDays").getAsInt() + "天没有漏签，无需补签");
        }
        int cost = cfg().get("repairCost").getAsInt();
        if (u.coins < cost) {
            throw new Fail(1, "快乐币不足，补签需要" + cost + "快乐币");
        }
        u.signInDates.add(missed.get(0).toString());
        state.addCoins(u, -cost, "补签" + label(missed.get(0)));
        return obj("signDays", "已连续签到" + AccountApi.signStreak(u) + "天", "signCoupon", "");
    }

    /** Days before today within repairDays, since registration, not signed in; latest first. */
    private List<LocalDate> missedDays(User u) {
        LocalDate today = LocalDate.now();
        LocalDate registered = Instant.ofEpochMilli(u.registerTime).atZone(ZoneId.systemDefault()).toLocalDate();
        List<LocalDate> missed = new ArrayList<LocalDate>();
        for (int i = 1; i <= cfg().get("repairDays").getAsInt(); i++) {
            LocalDate d = today.minusDays(i);
            if (!d.isBefore(registered) && !u.signInDates.contains(d.toString())) {
                missed.add(d);
            }
        }
        return missed;
    }

    private static JsonArray hints(List<LocalDate> missed) {
        JsonArray list = new JsonArray();
        for (int i = 0; i < Math.min(3, missed.size()); i++) {
            list.add(label(missed.get(i)) + "未签到");
        }
        return list;
    }

    private static String label(LocalDate d) {
        return d.getMonthValue() + "月" + d.getDayOfMonth() + "日";
    }

    // ---- welfare tasks -----------------------------------------------------------------------

    /** A click-over task (is_click_over 1) is done once its item was clicked today. */
    private JsonElement clickTask(Req r) {
        JsonObject t = task(r.i("task_id", -1));
        if (t == null || t.get("is_click_over").getAsInt() != 1) {
            throw new Fail(1, "任务不存在");
        }
        r.user.clickedTasks.add(LocalDate.now() + "#" + t.get("kind").getAsString());
        return obj();
    }

    /** Takes a finished task's coins once a day; tid is the "id" of dailyforapp's task item. */
    private JsonElement receiveReward(Req r) {
        User u = r.user;
        long tid = r.i("tid", -1);
        JsonObject t = task((int) (tid - Long.parseLong(u.customerId) * 100));
        if (t == null) {
            throw new Fail(1, "任务不存在");
        }
        JsonObject item = null;
        JsonObject daily = ((JsonObject) dailyTasks(u)).getAsJsonObject("dailyForApp");
        for (JsonElement e : daily.getAsJsonArray("dailyList")) {
            if (e.getAsJsonObject().get("id").getAsLong() == tid) {
                item = e.getAsJsonObject();
            }
        }
        if (item == null || item.get("status").getAsInt() != 1) {
            throw new Fail(1, item != null && item.get("status").getAsInt() == 2 ? "奖励已领取" : "任务尚未完成");
        }
        int coins = t.get("coin_amount").getAsInt();
        u.claimedTasks.add(LocalDate.now() + "#" + t.get("task_id").getAsInt());
        state.addCoins(u, coins, t.get("name").getAsString());
        return obj("receiveRewardSingle", obj("coinAmount", coins));
    }

    private JsonObject task(int taskId) {
        for (JsonElement e : state.seed.getAsJsonArray("welfareTasks")) {
            if (e.getAsJsonObject().get("task_id").getAsInt() == taskId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The day's tasks with their status, as task/mytask/dailyforapp answers them. */
    private JsonElement dailyTasks(User u) {
        return new HomeApi(server).dailyTasks(new Req("task/mytask/dailyforapp",
                new HashMap<String, String>(), u));
    }

    // ---- selected bids -----------------------------------------------------------------------

    /**
     * The selected bids (selectedGroup list): the newbie bid while the user has not invested, then
     * the regular bids still open or about to open, soonest first, then the open K-plans and, for
     * a signed-in user, the open experience bids; countDown is the time in ms until a bid opens.
     */
    private JsonElement selectedBids(Req r) {
        boolean fresh = r.user == null || !r.user.hasInvested();
        long now = System.currentTimeMillis();
        List<Bid> newbie = new ArrayList<Bid>();
        List<Bid> regular = new ArrayList<Bid>();
        for (Bid b : state.bids.values()) {
            if (!State.BID_OPEN.equals(b.bidStatus) || b.bidFreeAmount <= 0) {
                continue;
            }
            if (b.isNewbie == 1) {
                if (fresh) {
                    newbie.add(b);
                }
            } else {
                regular.add(b);
            }
        }
        regular.sort(Comparator.comparingLong((Bid b) -> Math.max(0, b.bidPublishStartTime - now))
                .thenComparingInt(Bid::days));
        List<Bid> plans = new ArrayList<Bid>();
        for (State.Plan p : state.plans.values()) {
            if (p.open()) {
                plans.add(p.asBid());
            }
        }
        List<Bid> experience = new ArrayList<Bid>();
        for (Bid b : state.experienceBids.values()) {
            if (b.open() && r.user != null) {
                experience.add(b);
            }
        }
        JsonArray groups = new JsonArray();
        if (!newbie.isEmpty()) {
            groups.add(group("新手专享", "新用户首投专享高收益", 1, newbie, now));
        }
        groups.add(group("定期理财", "银行存管 稳健收益", 1, regular, now));
        if (!plans.isEmpty()) {
            groups.add(group("K计划", "自动投标 到期退出", InvestApi.PLAN, plans, now));
        }
        if (!experience.isEmpty()) {
            groups.add(group("体验专区", "体验金出借 收益归您", InvestApi.EXPERIENCE, experience, now));
        }
        return groups;
    }

    /** One selectedGroup; its productType is the bidType of its rows (101 for regular bids). */
    private static JsonObject group(String title, String desc, int productType, List<Bid> bids, long now) {
        JsonArray list = new JsonArray();
        for (Bid b : bids) {
            String rate = pct(b.interest) + (b.extraInterest > 0 ? "+" + pct(b.extraInterest) : "");
            list.add(obj("bidId", b.bidId, "bidTitle", b.bidTitle, "bidType", String.valueOf(productType == 1 ? 101 : productType),
                    "isNewbie", b.isNewbie, "productType", b.productType, "isRecommend", 0,
                    "bidTypeColor", "#ff7301", "bidTypeColor3", "#ff7301",
                    "dealDesc", b.financeActivityTag, "interestDisplay", rate,
                    "bidInterest", b.interest + b.extraInterest, "totalLixi", b.interest + b.extraInterest,
                    "rate", b.interest, "extraRate", b.extraInterest,
                    "bidPeriod", b.bidPeriod, "term", b.bidPeriod, "bidPeriodType", b.bidPeriodType,
                    "bidPeriodWeb", String.valueOf(b.bidPeriod), "bidPeriodAdd", "月".equals(b.bidPeriodType) ? 1 : 0,
                    "termUnit", "月".equals(b.bidPeriodType) ? 0 : 2, "repayType", b.repayType,
                    "bidAmount", b.bidAmount, "bidFreeAmount", b.bidFreeAmount, "lowestAmount", b.lowestAmount,
                    "amountMultiple", b.amountMultiple, "maxAmount", b.maxAmount,
                    "bidStatus", b.bidStatus, "countDown", Math.max(0, b.bidPublishStartTime - now)));
        }
        return obj("bidTitle", title, "bidDesc", desc, "groupColor", "#ff7301", "productType", productType,
                "bidGrounp", list);
    }

    /** 1/100 percent as percent without trailing zeros: 1050 → "10.5". */
    private static String pct(int v) {
        return java.math.BigDecimal.valueOf(v, 2).stripTrailingZeros().toPlainString();
    }
}
