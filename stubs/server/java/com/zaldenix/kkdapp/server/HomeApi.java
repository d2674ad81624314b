/*
 * Part of the stand-in for the platform's server (see StandInServer): the paths the start and the
 * four home tabs call — config, crash upload, notices, update check, home page, bid list,
 * operation data, system messages, find page, daily tasks, shop/snatch goods, finance news and the
 * home coupon pop-up. Each answer is built from the state and the request.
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
import com.zaldenix.kkdapp.server.State.Holding;
import com.zaldenix.kkdapp.server.State.User;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

class HomeApi {

    private final StandInServer server;
    private final State state;

    HomeApi(StandInServer server) {
        this.server = server;
        this.state = server.state;
    }

    void register() {
        server.app("allConfig.do", Style.CORE, false, r -> state.seed.getAsJsonObject("config").deepCopy());
        server.app("crashInfo.do", Style.CORE, false, this::crashInfo);
        server.app("impNotice.do", Style.CORE, false, this::impNotice);
        server.app("appUpdate.do", Style.CORE, false, this::appUpdate);
        server.app("index.do", Style.TOP, false, this::index);
        server.app("bid/v72/bidList.do", Style.CORE, false, this::bidList);
        server.app("bid/v72/operationData.do", Style.CORE, false, this::operationData);
        server.app("queryNotificationMsgList.do", Style.CORE, false, this::notificationList);
        server.app("findAct.do", Style.CORE, false, r -> state.seed.getAsJsonObject("find").deepCopy());
        server.sh("task/mytask/dailyforapp", Style.SH, false, this::dailyTasks);
        server.sh("raid/goods/block", Style.SH, false, this::blockGoods);
        server.sh("kkdcms/getHomeFinanceNewsForApp", Style.SHWX, false, this::financeNews);
        server.sh("kkd/app/homePop", Style.SH, true, this::homePop);
        server.sh("kkd/app/homePopShown", Style.SH, true, this::homePopShown);
    }

    private JsonElement crashInfo(Req r) {
        if (r.p("crashText").isEmpty()) {
            throw new Fail(1, "崩溃信息为空");
        }
        state.crashReports.add(r.p("crashText"));
        return new JsonPrimitive("");
    }

    /** Important notices, as the home dialog shows them (HomePageNotice). */
    private JsonElement impNotice(Req r) {
        JsonArray list = new JsonArray();
        for (JsonElement e : state.seed.getAsJsonArray("notices")) {
            JsonObject n = e.getAsJsonObject();
            if (n.get("important").getAsBoolean()) {
                list.add(notice(n, "未读"));
            }
        }
        return obj("dataList", list);
    }

    /** One notice or message as InformationDataList. */
    private JsonObject notice(JsonObject n, String status) {
        long time = state.daysAgo(n);
        return obj("id", n.get("id").getAsString(),
                "title", n.get("title").getAsString(),
                "description", n.get("description").getAsString(),
                "publishDate", date(time),
                "status", status,
                "createTime", time,
                "url", n.get("url").getAsString());
    }

    /** UpdateData: updateStatus 1 when the app's versionId is below the seed's latest version. */
    private JsonElement appUpdate(Req r) {
        JsonObject latest = state.seed.getAsJsonObject("appUpdate");
        int versionCode = latest.get("versionCode").getAsInt();
        int asked = r.i("versionId", 0);
        int newer = asked < versionCode ? 1 : 0;
        return obj("updateStatus", newer,
                "mustUpdateStatus", newer == 1 ? latest.get("mustUpdate").getAsInt() : 0,
                "url", newer == 1 ? latest.get("url").getAsString() : "",
                "versionId", String.valueOf(versionCode),
                "appVersion", latest.get("appVersion").getAsString(),
                "versionDesc", newer == 1 ? latest.get("versionDesc").getAsString() : "",
                "imageUrl", newer == 1 ? latest.get("imageUrl").getAsString() : "",
                "checkMD5", latest.get("checkMD5").getAsString());
    }

    /** The home page (Home → HomeData), for the signed-in user or a visitor. */
    private JsonElement index(Req r) {
        JsonObject home = state.seed.getAsJsonObject("home");
        User u = r.user;
        boolean fresh = u == null || !u.hasInvested();
        JsonObject exp = home.getAsJsonObject("experience");

        JsonArray quickIn = new JsonArray();
        for (JsonElement e : home.getAsJsonArray("quickIn")) {
            JsonObject q = e.getAsJsonObject().deepCopy();
            if ("签到".equals(q.get("title").getAsString()) && u != null && u.signedToday()) {
                q.addProperty("title", "已签到");
            }
            quickIn.add(q);
        }

        JsonArray recommend = new JsonArray();
        for (Bid b : listedBids(fresh, r.p("productType"))) {
            if (b.open() && recommend.size() < 4) {
                recommend.add(bidJson(b));
            }
        }

        JsonObject data = obj(
                "isFindNew", 0,
                "indexBackgroundUrl", home.get("indexBackgroundUrl").getAsString(),
                "newHandStatus", fresh ? 0 : 1,
                "toolUrl", home.get("toolUrl").getAsString(),
                "securityUrl", home.get("securityUrl").getAsString(),
                "activities", home.getAsJsonArray("banners").deepCopy(),
                "homeData", obj("totalVolume", State.yuan(state.totalTradeAmount()),
                        "totalIncome", State.yuan(state.totalIncome())),
                "other", obj("isBinCardTyj", u != null && u.isBoundBankCard() == 1 ? 1 : 0,
                        "isRealnameExper", u != null && u.isRealNameAuth() == 1 ? "1" : "0",
                        "bincardUrl", exp.get("bincardUrl").getAsString(),
                        "realnameUrl", exp.get("realnameUrl").getAsString(),
                        "isRealNameAuth", u == null ? 0 : u.isRealNameAuth(),
                        "isHaveBinCard", u == null ? 0 : u.isBoundBankCard(),
                        "lastDate", u == null ? "" : date(u.registerTime + 30 * State.DAY),
                        "realnameAmount", exp.get("realnameAmount").getAsString(),
                        "bincardAmount", exp.get("bincardAmount").getAsString(),
                        "rgBeforePrompt", exp.get("rgBeforePrompt").getAsString(),
                        "rgAfterPrompt", exp.get("rgAfterPrompt").getAsString(),
                        "zhunbeiTyjUrl", exp.get("zhunbeiTyjUrl").getAsString()),
                "quickIn", quickIn,
                "activityPopList", home.getAsJsonArray("activityPopList").deepCopy(),
                "jsVersion", home.get("jsVersion").getAsInt(),
                "newMsgCount", state.unreadMessages(u),
                "frequencySms", home.get("frequencySms").getAsLong(),
                "newbie", obj("newbieSwitch", home.get("newbieSwitch").getAsInt(),
                        "isPoi", fresh ? 1 : 0,
                        "newbieGuideUrl", home.get("newbieGuideUrl").getAsString()),
                "recommendList", recommend);
        return obj("data", data);
    }

    /** BidList: the newbie bid first while the user has not invested, then open bids, then sold-out ones. */
    private JsonElement bidList(Req r) {
        boolean fresh = r.user == null || !r.user.hasInvested();
        JsonArray list = new JsonArray();
        for (Bid b : listedBids(fresh, "")) {
            list.add(bidJson(b));
        }
        return obj("bottomDesc", state.seed.getAsJsonObject("platform").get("bidListBottomDesc").getAsString(),
                "list", list);
    }

    private List<Bid> listedBids(boolean fresh, String productType) {
        List<Bid> list = new ArrayList<Bid>();
        for (Bid b : state.bids.values()) {
            if (b.isNewbie == 1 && !fresh) {
                continue;
            }
            if (!productType.isEmpty() && !productType.equals(String.valueOf(b.productType))) {
                continue;
            }
            list.add(b);
        }
        list.sort(Comparator.comparing((Bid b) -> b.open() ? 0 : 1)
                .thenComparing(b -> b.isNewbie == 1 ? 0 : 1)
                .thenComparing(Bid::days));
        return list;
    }

    /** A bid as BidForListDetailBean reads it: amounts in fen, rates in 1/100 percent. */
    static JsonObject bidJson(Bid b) {
        return obj("bidId", b.bidId,
                "bidTitle", b.bidTitle,
                "bidNumber", b.bidNumber,
                "totalLixi", b.interest + b.extraInterest,
                "isJiaXi", b.extraInterest > 0 ? 1 : 0,
                "isNewbie", b.isNewbie,
                "productType", b.productType,
                "interest", b.interest,
                "extraInterest", b.extraInterest,
                "bidDescription", b.bidDescription,
                "bidPeriodType", b.bidPeriodType,
                "bidAmount", b.bidAmount,
                "lowestAmount", b.lowestAmount,
                "amountMultiple", b.amountMultiple,
                "maxAmount", b.maxAmount,
                "bidFreeAmount", b.bidFreeAmount,
                "bidStatus", b.bidStatus,
                "labels", null,
                "repayType", b.repayType,
                "bidPublishStartTime", b.bidPublishStartTime,
                "bidPublishEndTime", b.bidPublishEndTime,
                "safetyDesc", b.safetyDesc,
                "safetyDeacUrl", b.safetyDeacUrl,
                "poiDesc", b.poiDesc,
                "bidPeriod", b.bidPeriod,
                "bidProgress", b.progress(),
                "extraRate", b.extraInterest,
                "rate", b.interest,
                "financeActivityTag", b.financeActivityTag,
                "term", b.bidPeriod,
                "termUnit", "月".equals(b.bidPeriodType) ? 1 : 2);
    }

    /** OperationDataBean: members, amount lent so far ("1,234.56" yuan) and days running. */
    private JsonElement operationData(Req r) {
        JsonObject p = state.seed.getAsJsonObject("platform");
        long days = ChronoUnit.DAYS.between(LocalDate.parse(p.get("launchDate").getAsString()), LocalDate.now());
        return obj("bannerLinkUrl", p.get("operationBannerLinkUrl").getAsString(),
                "bannerPath", p.get("operationBannerPath").getAsString(),
                "isNew", p.get("operationIsNew").getAsString(),
                "registerCount", String.valueOf(state.registerCount()),
                "totalTradeAmount", State.yuan(state.totalTradeAmount()),
                "runDays", String.valueOf(days));
    }

    /** InformationData: system messages, newest first, read state per user. */
    private JsonElement notificationList(Req r) {
        int pageNo = Math.max(1, r.i("pageNO", 1));
        int pageSize = Math.max(1, r.i("pageSize", 10));
        List<JsonObject> all = state.messages();
        int pageCount = Math.max(1, (all.size() + pageSize - 1) / pageSize);
        JsonArray list = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(all.size(), pageNo * pageSize); i++) {
            JsonObject m = all.get(i);
            boolean read = r.user != null && r.user.readMessages.contains(m.get("id").getAsString());
            list.add(notice(m, read ? "已读" : "未读"));
        }
        return obj("pageNO", pageNo, "pageCount", pageCount, "dataList", list);
    }

    /** WelafareTaskData under "dailyForApp": today's tasks with the user's progress. */
    JsonElement dailyTasks(Req r) {
        User u = r.user != null ? r.user : state.userById(r.p("cusId"));
        String today = LocalDate.now().toString();
        JsonArray list = new JsonArray();
        for (JsonElement e : state.seed.getAsJsonArray("welfareTasks")) {
            JsonObject t = e.getAsJsonObject();
            int taskId = t.get("task_id").getAsInt();
            int target = t.get("target").getAsInt();
            int progress = u == null ? 0 : progress(u, t.get("kind").getAsString(), today);
            int status;
            if (u != null && u.claimedTasks.contains(today + "#" + taskId)) {
                status = 2;
            } else if (u != null && target > 0 && progress >= target) {
                status = 1;
            } else {
                status = 0;
            }
            list.add(obj("id", u == null ? taskId : Long.parseLong(u.customerId) * 100 + taskId,
                    "task_id", taskId,
                    "name", t.get("name").getAsString(),
                    "desc", t.get("desc").getAsString(),
                    "coin_amount", t.get("coin_amount").getAsInt(),
                    "status", status,
                    "progress", progress,
                    "progress_amount", target,
                    "redirect_title", t.get("redirect_title").getAsString(),
                    "redirect_way", t.get("redirect_way").getAsInt(),
                    "redirect_url", t.get("redirect_url").getAsString(),
                    "is_click_over", t.get("is_click_over").getAsInt()));
        }
        return obj("dailyForApp", obj("exists", u != null, "dailyList", list));
    }

    private int progress(User u, String kind, String today) {
        switch (kind) {
            case "signIn":
                return u.signedToday() ? 1 : 0;
            case "invest": {
                // largest single investment today, in yuan
                long max = 0;
                for (Holding h : u.holdings) {
                    if (date(h.time).equals(today)) {
                        max = Math.max(max, h.amount);
                    }
                }
                return (int) (max / 100);
            }
            case "invite": {
                int n = 0;
                for (User o : state.users.values()) {
                    if (u.customerId.equals(o.inviterId) && date(o.registerTime).equals(today)) {
                        n++;
                    }
                }
                return n;
            }
            default:
                // click-over tasks (reading): done once clicked today (task/taskpoll/clickTask)
                return u.clickedTasks.contains(today + "#" + kind) ? 1 : 0;
        }
    }

    /** Shop and snatch goods under "getBlockGoods" (WelfareShop.mallList, WelfareSnatch.raidList). */
    private JsonElement blockGoods(Req r) {
        JsonArray mall = new JsonArray();
        for (JsonElement e : state.seed.getAsJsonArray("shopGoods")) {
            JsonObject g = e.getAsJsonObject();
            int left = g.get("stock").getAsInt() - g.get("exchanged").getAsInt();
            mall.add(obj("goods_id", g.get("goods_id").getAsString(),
                    "goods_title", g.get("goods_title").getAsString(),
                    "type", g.get("type").getAsInt(),
                    "desc", g.get("desc").getAsString(),
                    "amount", g.get("amount").getAsDouble(),
                    "coinCount", g.get("coinCount").getAsDouble(),
                    "coin_use", g.get("coin_use").getAsDouble(),
                    "avaCount", Math.max(0, left),
                    "image_url", g.get("image_url").getAsString(),
                    "dayOver", g.get("dayOver").getAsInt(),
                    "discountInfo", g.get("discountInfo").getAsString(),
                    "market_amount", g.get("market_amount").getAsString(),
                    "lowest_amount", g.get("lowest_amount").getAsDouble(),
                    "show_amount", g.get("show_amount").getAsDouble()));
        }
        return obj("getBlockGoods", obj("mallList", mall,
                "raidList", state.seed.getAsJsonArray("snatchGoods").deepCopy()));
    }

    /** HomeFinanceNewsInfo: the newest article of the asked group (6 signed in, 0 visitor). */
    private JsonElement financeNews(Req r) {
        String group = r.p("groupid").isEmpty() ? "0" : r.p("groupid");
        JsonObject best = null;
        for (JsonElement e : state.seed.getAsJsonArray("financeNews")) {
            JsonObject n = e.getAsJsonObject();
            if (n.getAsJsonArray("groups").contains(new JsonPrimitive(group))
                    && (best == null || State.intOf(n, "daysAgo") < State.intOf(best, "daysAgo"))) {
                best = n;
            }
        }
        if (best == null) {
            throw new Fail(1, "暂无资讯");
        }
        return obj("catid", best.get("catid").getAsString(),
                "id", best.get("id").getAsInt(),
                "title", best.get("title").getAsString(),
                "thumb", best.get("thumb").getAsString());
    }

    /**
     * HomeCouponData: the user's usable coupons not yet announced. Its id names them
     * (customerId:couponId,couponId…) so homePopShown can mark them.
     */
    private JsonElement homePop(Req r) {
        List<Coupon> fresh = new ArrayList<Coupon>();
        for (Coupon c : r.user.usableCoupons()) {
            if (!c.announced) {
                fresh.add(c);
            }
        }
        if (fresh.isEmpty()) {
            return obj();
        }
        StringBuilder id = new StringBuilder(r.user.customerId).append(':');
        JsonArray list = new JsonArray();
        for (Coupon c : fresh) {
            if (id.charAt(id.length() - 1) != ':') {
                id.append(',');
            }
            id.append(c.couponId);
            list.add(obj("type", c.type == 2 ? "加息券" : "红包",
                    "amount", c.type == 2 ? State.shortYuan(c.amount) + "%" : "¥" + State.shortYuan(c.amount),
                    "finType", c.useProduct,
                    "lowestAmount", "满" + State.shortYuan(c.lowestAmount) + "元可用"));
        }
        return obj("kkdHomePop", obj("id", id.toString(),
                "couponTitle", "您有" + fresh.size() + "张优惠券已到账",
                "couponList", list));
    }

    private JsonElement homePopShown(Req r) {
        String id = r.p("id");
        int colon = id.indexOf(':');
        if (colon < 0 || !id.substring(0, colon).equals(r.user.customerId)) {
            throw new Fail(1, "弹窗不存在");
        }
        List<String> ids = Arrays.asList(id.substring(colon + 1).split(","));
        for (Coupon c : r.user.coupons) {
            if (ids.contains(c.couponId)) {
                c.announced = true;
            }
        }
        return obj();
    }

    static String date(long millis) {
        return Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDate().toString();
    }
}
