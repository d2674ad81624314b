/*
 * Part of the stand-in for the platform's server (see StandInServer): the signed-in user's perks
 * and profile — coupons, happy coins (records, buying with the balance), invited friends (two
 * levels), the invite poster and the QR code of the invite link, nickname and head portrait
 * (coin-bought portraits and uploaded pictures). Each answer is built from the state.
 */
package com.zaldenix.kkdapp.server;

import static com.zaldenix.kkdapp.server.StandInServer.obj;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.zaldenix.kkdapp.server.StandInServer.Fail;
import com.zaldenix.kkdapp.server.StandInServer.Req;
import com.zaldenix.kkdapp.server.StandInServer.Style;
import com.zaldenix.kkdapp.server.State.CoinTran;
import com.zaldenix.kkdapp.server.State.Coupon;
import com.zaldenix.kkdapp.server.State.Holding;
import com.zaldenix.kkdapp.server.State.User;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

class PerksApi {

    static final int INVALID = 1;

    /** Coupon statuses as the list's "status" parameter names them, and their texts. */
    static final int UNUSED = 0;
    static final int USED = 1;
    static final int EXPIRED = 2;
    private static final String[] STATUS_TEXT = {"未使用", "已使用", "已过期"};
    /** Coupon types 1 cash, 2 rate, 3 cashback, 4 withdraw fee. */
    private static final String[] TYPE_TEXT = {"", "抵现券", "加息券", "返现券", "提现券"};

    /** Nickname rules of the nickname screen: letters, digits, Chinese and "_", 16 units at most. */
    private static final Pattern NICKNAME = Pattern.compile("[a-zA-Z0-9\u4e00-\u9fa5_]+");
    private static final Pattern CHINESE = Pattern.compile("[\u4e00-\u9fa5]");

    private final StandInServer server;
    private final State state;
    private int uploads;

    PerksApi(StandInServer server) {
        this.server = server;
        this.state = server.state;
    }

    void register() {
        server.app("couponList.do", Style.CORE, true, this::couponList);
        server.app("coinTranList.do", Style.CORE, true, this::coinTranList);
        server.app("buyCoins.do", Style.CORE, true, this::buyCoins);
        server.app("invitefriends.do", Style.CORE, true, this::inviteFriends);
        server.app("inviteTwofriends.do", Style.CORE, true, this::inviteTwoFriends);
        server.app("getAccountInviteInfo", Style.CORE, true, this::accountInviteInfo);
        server.app("qrcode.png", Style.IMAGE, false, this::inviteQrCode);
        server.app("modifyNickname.do", Style.CORE, true, this::modifyNickname);
        server.app("queryMyImage.do", Style.CORE, true, this::queryMyImage);
        server.app("changeImage.do", Style.CORE, true, this::changeImage);
        server.app("setImage.do", Style.CORE, true, this::setImage);
        server.app("uploadUserHead.do", Style.CORE, true, this::uploadUserHead);
    }

    // ---- coupons -----------------------------------------------------------------------------

    /**
     * MyDiscountCouponData: one page of the user's coupons of a status (0 unused, 1 used,
     * 2 expired), a type ("" all) and a business ("2" withdraw: fee coupons only; "3": no rate
     * coupons; other: no fee coupons), sorted by sortType (1/2 face value up/down, 3/4 end date
     * up/down, else newest first); nopage "true" gives all on one page.
     */
    private JsonElement couponList(Req r) {
        User u = r.user;
        int status = r.i("status", UNUSED);
        String type = r.p("couponType");
        String business = r.p("businessType");
        long now = System.currentTimeMillis();
        List<Coupon> list = new ArrayList<Coupon>();
        for (Coupon c : u.coupons) {
            if (status(c, now) != status) continue;
            if (!type.isEmpty() && !type.equals(String.valueOf(c.type))) continue;
            if (!business.isEmpty() && !forBusiness(c, business)) continue;
            list.add(c);
        }
        Comparator<Coupon> order;
        switch (r.i("sortType", 0)) {
            case 1: order = Comparator.comparingLong(c -> c.amount); break;
            case 2: order = Comparator.comparingLong((Coupon c) -> c.amount).reversed(); break;
            case 3: order = Comparator.comparingLong(c -> c.endTime); break;
            case 4: order = Comparator.comparingLong((Coupon c) -> c.endTime).reversed(); break;
            default: order = Comparator.comparingLong((Coupon c) -> c.beginTime).reversed(); break;
        }
        list.sort(order);
        int size = "true".equals(r.p("nopage")) ? Math.max(list.size(), 1) : r.i("pageSize", 10);
        int pageNO = "true".equals(r.p("nopage")) ? 1 : r.i("pageNO", 1);
        JsonArray items = new JsonArray();
        for (Coupon c : page(list, pageNO, size)) {
            items.add(couponJson(c, now));
        }
        JsonObject texts = state.seed.getAsJsonObject("couponPage");
        return obj("pageNO", pageNO,
                "pageCount", pageCount(list.size(), size),
                "totalCount", list.size(),
                "dataList", items,
                "goHappyTree", texts.get("goHappyTree").getAsString(),
                "investText", texts.get("investText").getAsString(),
                "warnText", texts.get("warnText").getAsString(),
                "contractList", texts.get("contractList").deepCopy());
    }

    static int status(Coupon c, long now) {
        if (c.used) {
            return USED;
        }
        return c.endTime <= now ? EXPIRED : UNUSED;
    }

    private static boolean forBusiness(Coupon c, String business) {
        if ("2".equals(business)) {
            return c.type == 4;
        }
        if ("3".equals(business)) {
            return c.type == 1 || c.type == 3;
        }
        return c.type != 4;
    }

    /** One MyDiscountCouponDataList. */
    private JsonObject couponJson(Coupon c, long now) {
        int s = status(c, now);
        String amountDesc = c.type == 2 ? "+" + State.shortYuan(c.amount) + "%" : "¥" + State.shortYuan(c.amount);
        String lowest = c.lowestAmount > 0 ? "单笔出借满" + State.shortYuan(c.lowestAmount) + "元可用" : "无门槛";
        long daysLeft = (c.endTime - now + State.DAY - 1) / State.DAY;
        String product = c.useProduct == null ? "" : c.useProduct;
        return obj("couponId", c.couponId,
                "title", c.title,
                "type", c.type,
                "typeDesc", c.type > 0 && c.type < TYPE_TEXT.length ? TYPE_TEXT[c.type] : c.title,
                "amount", c.amount,
                "amountDesc", amountDesc,
                "lowestAmount", c.lowestAmount,
                "lowestAmountDesc", lowest,
                "status", STATUS_TEXT[s],
                "isUse", s == UNUSED && c.type != 4 ? 1 : 0,
                "isGeneral", product.isEmpty() || product.contains("全部") ? 1 : 0,
                "useProduct", product,
                "source", c.source == null ? "" : c.source,
                "beginDate", HomeApi.date(c.beginTime),
                "endDate", HomeApi.date(c.endTime),
                "daysPeriodDesc", s == UNUSED ? daysLeft + "天后过期" : "");
    }

    // ---- happy coins ---------------------------------------------------------------------------

    /** MyHappyCoinData: the coin count, the shop links and one page of the coin records. */
    private JsonElement coinTranList(Req r) {
        User u = r.user;
        int size = r.i("pageSize", 20);
        int pageNO = r.i("pageNO", 1);
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        JsonArray items = new JsonArray();
        for (CoinTran t : page(u.coinTrans, pageNO, size)) {
            items.add(obj("desc", t.desc,
                    "createTime", f.format(new Date(t.time)),
                    "coinCount", (t.count >= 0 ? "+" : "") + t.count));
        }
        JsonObject shop = state.seed.getAsJsonObject("find").getAsJsonObject("happyShop");
        return obj("coinCount", u.coins,
                "buyCoinFlag", state.seed.getAsJsonObject("coinShop").get("buyCoinFlag").getAsInt(),
                "coinShopUrl", shop.get("happyShopUrl").getAsString(),
                "coinMisUrl", shop.get("coinMisUrl").getAsString(),
                "pageNO", pageNO,
                "pageCount", pageCount(u.coinTrans.size(), size),
                "pageSize", size,
                "totalCount", u.coinTrans.size(),
                "dataList", items);
    }

    /** Buys coins with the balance: amount in fen, whole yuan, coinCount at the exchange rate. */
    private JsonElement buyCoins(Req r) {
        User u = r.user;
        long amount;
        long coins;
        try {
            amount = Long.parseLong(r.p("amount"));
            coins = Long.parseLong(r.p("coinCount"));
        } catch (NumberFormatException e) {
            throw new Fail(INVALID, "请输入购买金额");
        }
        if (amount <= 0 || amount % 100 != 0) {
            throw new Fail(INVALID, "购买金额须为整数元");
        }
        int rate = state.seed.getAsJsonObject("coinShop").get("coinExchange").getAsInt();
        if (coins != amount / 100 * rate) {
            throw new Fail(INVALID, "快乐币数量与金额不符");
        }
        if (amount > u.balance) {
            throw new Fail(INVALID, "可用余额不足，请先充值");
        }
        u.balance -= amount;
        state.addCoins(u, (int) coins, "购买快乐币");
        return obj("coinCount", u.coins, "balance", State.plain(u.balance));
    }

    // ---- invited friends ---------------------------------------------------------------------

    /** The users u invited, newest first. */
    private List<User> invitees(User u) {
        List<User> list = new ArrayList<User>();
        for (User o : state.users.values()) {
            if (u.customerId.equals(o.inviterId)) {
                list.add(o);
            }
        }
        list.sort(Comparator.comparingLong((User o) -> o.registerTime).reversed());
        return list;
    }

    /** Reward from a friend's investments at a rate in 1/100 percent, fen. */
    private static long award(User friend, int rate) {
        return friend.fixedPrincipal() * rate / 10000;
    }

    /**
     * MyRecommendFriendData: one page of the friends the user invited; search matches the phone,
     * real name or nickname.
     */
    private JsonElement inviteFriends(Req r) {
        JsonObject invite = state.seed.getAsJsonObject("invite");
        String search = r.p("search");
        List<User> list = new ArrayList<User>();
        for (User f : invitees(r.user)) {
            if (search.isEmpty() || f.phone.contains(search) || f.realName.contains(search)
                    || f.nickname.contains(search)) {
                list.add(f);
            }
        }
        int size = r.i("pageSize", 10);
        int pageNO = r.i("pageNO", 1);
        int rate = invite.get("awardRate").getAsInt();
        String exper = State.shortYuan(invite.get("experAmount").getAsLong());
        JsonArray items = new JsonArray();
        for (User f : page(list, pageNO, size)) {
            items.add(obj("customerId", f.customerId,
                    "customerName", maskPhone(f.phone),
                    "customerRealname", maskName(f),
                    "userHeadUrl", f.headUrl,
                    "addDate", HomeApi.date(f.registerTime),
                    "amount", State.plain(award(f, rate)),
                    "inviteExperAmount", exper,
                    "inviteExperStatus", f.hasInvested() ? 1 : 0));
        }
        return obj("pageNO", pageNO,
                "pageCount", pageCount(list.size(), size),
                "inviteFriendImageUrl", invite.get("imageUrl").getAsString(),
                "inviteStrategyUrl", invite.get("strategyUrl").getAsString(),
                "dataList", items);
    }

    /** TwoFriendsData: one page of the friends invited by one of the user's friends. */
    private JsonElement inviteTwoFriends(Req r) {
        User friend = state.userById(r.p("friendCustomerId"));
        if (friend == null || !r.user.customerId.equals(friend.inviterId)) {
            throw new Fail(INVALID, "该用户不是您邀请的好友");
        }
        List<User> list = invitees(friend);
        int size = r.i("pageSize", 10);
        int pageNO = r.i("pageNO", 1);
        int rate = state.seed.getAsJsonObject("invite").get("twoLevelAwardRate").getAsInt();
        JsonArray items = new JsonArray();
        for (User f : page(list, pageNO, size)) {
            items.add(obj("customerName", maskPhone(f.phone),
                    "customerRealname", maskName(f),
                    "userHeadUrl", f.headUrl,
                    "addDate", HomeApi.date(f.registerTime),
                    "amount", State.plain(award(f, rate))));
        }
        return obj("pageNO", pageNO,
                "pageCount", pageCount(list.size(), size),
                "totalCount", list.size(),
                "dataList", items);
    }

    /** InviteFriendsData for the poster: head, name, phone, days earning and friends invited. */
    private JsonElement accountInviteInfo(Req r) {
        User u = r.user;
        long first = 0;
        for (Holding h : u.holdings) {
            if (first == 0 || h.time < first) {
                first = h.time;
            }
        }
        long days = first == 0 ? 0 : (System.currentTimeMillis() - first) / State.DAY;
        return obj("userHeadUrl", u.headUrl,
                "realName", u.realName,
                "phone", maskPhone(u.phone),
                "earnDays", days,
                "inviteCount", invitees(u).size());
    }

    /** The invite link of the user whose phone "inviter" names, as a QR code PNG. */
    private Object inviteQrCode(Req r) {
        User u = state.user(r.p("inviter"));
        if (u == null) {
            throw new Fail(INVALID, "邀请人不存在");
        }
        String link = state.seed.getAsJsonObject("config").getAsJsonObject("inviteFriendShare")
                .get("inviteFriendUrl").getAsString() + "?inviter=" + u.phone;
        Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 2);
        // high correction: the screen lays the user's head over the middle
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        try {
            BitMatrix m = new QRCodeWriter().encode(link, BarcodeFormat.QR_CODE, 240, 240, hints);
            BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < m.getHeight(); y++) {
                for (int x = 0; x < m.getWidth(); x++) {
                    img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xffffff);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (WriterException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- nickname and head portrait ----------------------------------------------------------

    private JsonElement modifyNickname(Req r) {
        String nickname = r.p("nickname");
        if (nickname.isEmpty()) {
            throw new Fail(INVALID, "昵称不能为空");
        }
        int units = 0;
        for (int i = 0; i < nickname.length(); i++) {
            units += CHINESE.matcher(nickname.substring(i, i + 1)).matches() ? 2 : 1;
        }
        if (units > 16) {
            throw new Fail(INVALID, "超出最多输入限制");
        }
        if (!NICKNAME.matcher(nickname).matches()) {
            throw new Fail(INVALID, "昵称只能由数字、英文、中文、下划线组成");
        }
        r.user.nickname = nickname;
        return new JsonPrimitive("");
    }

    private JsonObject head(String code) {
        for (JsonElement e : state.seed.getAsJsonArray("heads")) {
            if (code.equals(e.getAsJsonObject().get("imageCode").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new Fail(INVALID, "头像不存在");
    }

    /** HeadListData: the seed's portraits with status 1 in use, 2 owned, 0 to buy. */
    private JsonElement queryMyImage(Req r) {
        User u = r.user;
        JsonArray list = new JsonArray();
        for (JsonElement e : state.seed.getAsJsonArray("heads")) {
            JsonObject h = e.getAsJsonObject().deepCopy();
            String code = h.get("imageCode").getAsString();
            h.addProperty("status", code.equals(u.headCode) ? 1 : u.ownedHeads.contains(code) ? 2 : 0);
            list.add(h);
        }
        return obj("dataList", list,
                "newMisTips", obj("newMisTips", "", "timeSpace", 0),
                "imageTips", state.seed.getAsJsonObject("headTips").deepCopy());
    }

    /** Buys a portrait with coins at its catalogue price. */
    private JsonElement changeImage(Req r) {
        User u = r.user;
        String code = r.p("imageCode");
        JsonObject h = head(code);
        if (u.ownedHeads.contains(code)) {
            throw new Fail(INVALID, "您已拥有该头像");
        }
        int price = h.get("coinCount").getAsInt();
        if (u.coins < price) {
            throw new Fail(INVALID, "快乐币不足");
        }
        state.addCoins(u, -price, "兑换头像");
        u.ownedHeads.add(code);
        return new JsonPrimitive("");
    }

    /** Puts an owned portrait in use; answers its URL. */
    private JsonElement setImage(Req r) {
        User u = r.user;
        String code = r.p("imageCode");
        JsonObject h = head(code);
        if (!u.ownedHeads.contains(code)) {
            throw new Fail(INVALID, "请先兑换该头像");
        }
        u.headCode = code;
        u.headUrl = h.get("imageUrl").getAsString();
        return new JsonPrimitive(u.headUrl);
    }

    /** Stores the picture (base64 JPEG/PNG in userHeadUrl) and makes it the head; answers its URL. */
    private JsonElement uploadUserHead(Req r) {
        User u = r.user;
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(r.p("userHeadUrl"));
        } catch (IllegalArgumentException e) {
            bytes = new byte[0];
        }
        BufferedImage img = null;
        try {
            img = ImageIO.read(new ByteArrayInputStream(bytes));
        } catch (IOException e) {
            // not an image
        }
        if (img == null) {
            throw new Fail(INVALID, "图片格式不正确");
        }
        String name = "upload_" + u.customerId + "_" + (++uploads);
        state.uploads.put(name, bytes);
        u.headCode = null;
        u.headUrl = state.baseUrl + "img/" + name + ".png";
        return obj("userHeadUrl", u.headUrl);
    }

    // ---- helpers -------------------------------------------------------------------------------

    static <T> List<T> page(List<T> all, int pageNO, int size) {
        if (size <= 0 || pageNO < 1) {
            return Collections.emptyList();
        }
        int from = (pageNO - 1) * size;
        if (from >= all.size()) {
            return Collections.emptyList();
        }
        return all.subList(from, Math.min(all.size(), from + size));
    }

    static int pageCount(int total, int size) {
        return size <= 0 ? 0 : (total + size - 1) / size;
    }

    static String maskPhone(String phone) {
        return phone.length() < 11 ? phone : phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /** The real name with all but the surname hidden, else the nickname. */
    private static String maskName(User u) {
        if (!u.realName.isEmpty()) {
            StringBuilder sb = new StringBuilder(u.realName.substring(0, 1));
            for (int i = 1; i < u.realName.length(); i++) {
                sb.append('*');
            }
            return sb.toString();
        }
        return u.nickname;
    }
}
