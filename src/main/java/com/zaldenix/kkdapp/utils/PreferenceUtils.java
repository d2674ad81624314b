/*
 * Persists per-user session values and app-wide cached data in two private SharedPreferences
 * files. Instance getters and setters, reached through the getInstance singleton, keep per-user
 * state in the user file through small typed helpers. Objects such as the cached home, config and
 * shop replies are stored there as Gson JSON. Static key/value helpers write arbitrary keys,
 * objects and lists to the common file. Every write uses apply, and each of the two clear methods
 * empties only its own file.
 */
package com.zaldenix.kkdapp.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.zaldenix.kkdapp.http.entity.AllConfig;
import com.zaldenix.kkdapp.http.entity.FindData;
import com.zaldenix.kkdapp.http.entity.Home;
import com.zaldenix.kkdapp.http.entity.HomeData;
import com.zaldenix.kkdapp.http.entity.HomePageData;
import com.zaldenix.kkdapp.http.entity.InviteFriendShare;
import com.zaldenix.kkdapp.http.entity.TiYanActivity;
import com.zaldenix.kkdapp.http.entity.WelfareShop;

import java.util.ArrayList;
import java.util.List;

/**
 * Values the app keeps between runs.
 *
 * The named getters/setters keep the user's session values in one file ("kkd_user"), which
 * clearSharedPreferences empties on logout. The static key/value helpers (putString, getInt,
 * setDataObject, setDataList ...) use a second file ("kkd_common"), emptied by clear.
 */
public class PreferenceUtils {

	/**
	 * These are the file names on disk. Renaming either one leaves the values saved under the old
	 * name unread.
	 */
	private static final String USER_FILE = "kkd_user";
	private static final String COMMON_FILE = "kkd_common";

	/** Key of the request log that FileUtils.setJsontest appends to (common file). */
	static final String KEY_TEST_LIST = "testList";

	/**
	 * The string values are the keys inside the user file. Changing one loses whatever is stored
	 * under the old key; the constant's Java name can change freely.
	 */
	private static final String KEY_ACCOUNT_ID = "accountId";
	private static final String KEY_AGAIN_LOGIN_SUCCESS = "againLoginSuccess";
	private static final String KEY_ALL_CONFIG = "allConfigData";
	private static final String KEY_ALL_READED = "allreaded";
	private static final String KEY_AUTO_BID_AUTH = "autoBidAuth";
	private static final String KEY_AUTO_CREDIT_AUTH = "autoCreditAuth";
	private static final String KEY_AUTONYM = "autonym";
	private static final String KEY_BID_DETAIL_FLAG = "bidDetailFlag";
	private static final String KEY_BOUND_BANK_CARD = "boundBankCard";
	private static final String KEY_CARD_NO = "cardNo";
	private static final String KEY_CUSTOMER_ID = "customerId";
	private static final String KEY_EARNINGS = "earnings";
	private static final String KEY_EVERY_DAY = "everyDay";
	private static final String KEY_EXISTS = "exists";
	private static final String KEY_FIND_DATA = "findData";
	private static final String KEY_FINISH_FORTENDER = "finishFortender";
	private static final String KEY_GESTURE_PW = "gesturePW";
	private static final String KEY_GO_OPEN_ACCOUNT = "goOpenAccount";
	private static final String KEY_GUIDE = "guide";
	private static final String KEY_H5_ENTRANCE = "h5Entrance";
	private static final String KEY_H5_PARAMETER = "h5Parameter";
	private static final String KEY_HEAD_URL = "headUrl";
	private static final String KEY_HOME_DATA = "homeData";
	private static final String KEY_HOME_PAGE_DATA = "homePageData";
	private static final String KEY_ID_CARD_REAL_NAME = "idCardAndRealName";
	private static final String KEY_INVITE_FRIEND = "inviteFriend";
	private static final String KEY_INVITE_FRIEND_URL = "inviteFriendUrl";
	private static final String KEY_IS_FROM_SPLASH = "isFromSplash";
	private static final String KEY_IS_REFRESH = "isRefresh";
	private static final String KEY_IS_SHOW_ACTIVITY_DIALOG = "isShowActivityDialog";
	private static final String KEY_IS_SHOW_MYPROPERTY = "isShowMyproperty";
	private static final String KEY_JIANGXI_TIP = "jiangXiTip";
	private static final String KEY_JIAOYI_SHOW_TIME = "jiaoyiShowTime";
	private static final String KEY_KKXF_EXT = "kkxfExt";
	private static final String KEY_KKXF_STATUS = "kkxfStatus";
	private static final String KEY_LIVE_ENTER_TIME = "liveEnterTime";
	private static final String KEY_LOGIN = "login";
	private static final String KEY_LOGIN_SUCCESS = "loginSuccess";
	private static final String KEY_MYPROPERTY = "myproperty";
	private static final String KEY_NEW_COIN = "newCoin";
	private static final String KEY_NICKNAME = "nickname";
	private static final String KEY_NUM_FOR_UPDATE_FALSE = "numForUpdateFalse";
	private static final String KEY_ONE_CREDITOR_DIALOG = "oneCreditorIsRightsParticularsDialog";
	private static final String KEY_ONE_FINANCIAL_DIALOG = "oneFinancialParticularsDialog";
	private static final String KEY_OPEN_ACCOUNT = "openAccount";
	private static final String KEY_PHONE = "phone";
	private static final String KEY_REAL_NAME = "realName";
	private static final String KEY_RECHARGE_URL = "rechargeUrl";
	private static final String KEY_REGULAR_JS_PATH = "regularJsPath";
	private static final String KEY_REGULAR_JS_URL = "regularJsUrl";
	private static final String KEY_REGULAR_JS_VERSION = "regularJsVersion";
	private static final String KEY_SHOP_DATA = "shopData";
	private static final String KEY_SHOW_ANQUAN_TIP = "showAnquanTipFlag";
	private static final String KEY_SIGN_IN_FLAG = "signInFlag";
	private static final String KEY_SINA_UID = "sinaUid";
	private static final String KEY_SYSTEM_INFORMATION = "systemInformation";
	private static final String KEY_TIME_STAMP = "timeStamp";
	private static final String KEY_TRADE_PWD = "tradePwd";
	private static final String KEY_TWO_DIMENSION = "twoDimension";
	private static final String KEY_WELCOME = "welcomeBoolean";
	private static final String KEY_WITHDRAW_PASSWORD = "withdrawPassWord";

	/**
	 * Created lazily by getInstance. It holds no preference data itself, because every value is
	 * read from its file on each call.
	 */
	private static PreferenceUtils instance;
	/**
	 * One Gson for all JSON conversion. Gson instances can be shared across threads.
	 */
	private static final Gson gson = new Gson();

	/** Read by BaseActivity for request code 128; nothing in the app sets it. */
	public boolean isMustRight;

	/**
	 * Private, so instance methods are reached only through getInstance.
	 */
	private PreferenceUtils() {
	}

	/**
	 * synchronized so that two threads calling at the same moment still end up with one instance.
	 */
	public static synchronized PreferenceUtils getInstance() {
		if (instance == null) {
			instance = new PreferenceUtils();
		}
		return instance;
	}

	/**
	 * The platform caches each preferences file by name within the process, so looking it up on
	 * every call returns the same object.
	 */
	private static SharedPreferences user(Context context) {
		return context.getSharedPreferences(USER_FILE, Context.MODE_PRIVATE);
	}

	private static SharedPreferences common(Context context) {
		return context.getSharedPreferences(COMMON_FILE, Context.MODE_PRIVATE);
	}

	/**
	 * apply updates the in-memory copy at once and writes to disk in the background. A read right
	 * after sees the new value, but a failed disk write is not reported.
	 */
	private static void putUserString(Context context, String key, String value) {
		user(context).edit().putString(key, value).apply();
	}

	/**
	 * A missing key reads as the empty string, never null, so callers should test with
	 * TextUtils.isEmpty.
	 */
	private static String getUserString(Context context, String key) {
		return user(context).getString(key, "");
	}

	private static void putUserInt(Context context, String key, int value) {
		user(context).edit().putInt(key, value).apply();
	}

	private static void putUserLong(Context context, String key, long value) {
		user(context).edit().putLong(key, value).apply();
	}

	private static void putUserBoolean(Context context, String key, boolean value) {
		user(context).edit().putBoolean(key, value).apply();
	}

	/** Stores obj as JSON; null removes the value. */
	private static void putUserObject(Context context, String key, Object obj) {
		// Removing the key, rather than storing JSON "null", makes a later getUserObject return
		// null through its empty check.
		if (obj == null) {
			user(context).edit().remove(key).apply();
		} else {
			putUserString(context, key, gson.toJson(obj));
		}
	}

	private static <T> T getUserObject(Context context, String key, Class<T> cls) {
		String json = getUserString(context, key);
		// An absent key gives "" and therefore null. Text that is not valid JSON for cls makes
		// Gson throw, and getIndexFlag relies on that.
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		return gson.fromJson(json, cls);
	}

	// ---------------------------------------------------------------- common key/value file

	public static void putString(String key, String value, Context context) {
		// The public common-file helpers take the key first and the context last, the reverse of
		// the private user-file helpers.
		common(context).edit().putString(key, value).apply();
	}

	public static String getString(String key, String defValue, Context context) {
		// defValue comes back when the key is absent. A key that holds a value of another type
		// makes SharedPreferences throw ClassCastException.
		return common(context).getString(key, defValue);
	}

	public static void putInt(String key, int value, Context context) {
		common(context).edit().putInt(key, value).apply();
	}

	public static int getInt(String key, int defValue, Context context) {
		return common(context).getInt(key, defValue);
	}

	/** Stores any value as JSON under key; read it back with getDataObejcet. */
	public static <T> void setDataObject(Context context, String key, T value) {
		// Any value, including a String, is serialized through Gson. A null value is stored as the
		// JSON text "null".
		common(context).edit().putString(key, gson.toJson(value)).apply();
	}

	/** Value stored by setDataObject, or null when nothing is stored. */
	public static <T> T getDataObejcet(Context context, String key, Class<T> cls) {
		// Only absence is tested here. Stored text goes straight to Gson, which throws if it does
		// not fit cls.
		String json = common(context).getString(key, null);
		if (json == null) {
			return null;
		}
		return gson.fromJson(json, cls);
	}

	public static <T> void setDataList(Context context, String key, List<T> list) {
		common(context).edit().putString(key, gson.toJson(list)).apply();
	}

	/** List stored by setDataList; an empty list when nothing is stored. */
	public static <T> List<T> getDataList(Context context, String key, Class<T> cls) {
		// Created before any read, so every path, including an absent key, returns a list the
		// caller can use.
		List<T> list = new ArrayList<T>();
		String json = common(context).getString(key, null);
		if (TextUtils.isEmpty(json)) {
			return list;
		}
		// Elements are converted one at a time with cls because List<T> is erased at runtime. A
		// whole-list fromJson would give Gson's generic maps instead of T.
		JsonElement root = JsonParser.parseString(json);
		// Stored JSON that is not an array, such as an object written by setDataObject under the
		// same key, leaves the list empty.
		if (root.isJsonArray()) {
			JsonArray array = root.getAsJsonArray();
			for (JsonElement e : array) {
				list.add(gson.fromJson(e, cls));
			}
		}
		return list;
	}

	/** Empties the common file. */
	public static void clear(Context context) {
		// Also wipes the request log under KEY_TEST_LIST, because that log lives in this file.
		common(context).edit().clear().apply();
	}

	// ---------------------------------------------------------------- user file

	/** Logout: empties every value of the user file. */
	public void clearSharedPreferences(Context context) {
		// Takes every user-file key, including the welcome, guide and dialog flags, so they all
		// read their defaults again. The common file is untouched.
		user(context).edit().clear().apply();
	}

	/** Forgets the pending share (its parameters and entrance) once a share is over. */
	public void clearSharePrefernces(Context context) {
		// Only the two share keys are removed; every other session value stays.
		user(context).edit().remove(KEY_H5_PARAMETER).remove(KEY_H5_ENTRANCE).apply();
	}

	/** Drops the cached account figures so the next run asks the server again. */
	public void eliminateOneUpdate(Context context) {
		// Removes the cached property JSON and earnings but leaves everyDay in place.
		user(context).edit().remove(KEY_MYPROPERTY).remove(KEY_EARNINGS).apply();
	}

	/** Login state: 0 when signed in, -1 when no login was stored. */
	public static int getLogin(Context context) {
		// Static, unlike the other user getters, so it can be called without getInstance. The -1
		// default also comes back after clearSharedPreferences.
		return user(context).getInt(KEY_LOGIN, -1);
	}

	public void setLogin(Context context, int login) {
		putUserInt(context, KEY_LOGIN, login);
	}

	public void setLoginSuccess(Context context, boolean success) {
		putUserBoolean(context, KEY_LOGIN_SUCCESS, success);
	}

	public boolean getAgainLoginSuccess(Context context) {
		return user(context).getBoolean(KEY_AGAIN_LOGIN_SUCCESS, false);
	}

	public void setAgainLoginSuccess(Context context, boolean success) {
		putUserBoolean(context, KEY_AGAIN_LOGIN_SUCCESS, success);
	}

	/** Stored as "token&customerId". */
	public void setcustomerId(Context context, String token, String customerId) {
		// Two values packed in one string: token "t1" and id "42" give "t1&42". A null part is
		// written as the text "null" by string concatenation.
		putUserString(context, KEY_CUSTOMER_ID, token + "&" + customerId);
	}

	public String getcustomerId(Context context) {
		return getUserString(context, KEY_CUSTOMER_ID);
	}

	public String getAccountId(Context context) {
		return getUserString(context, KEY_ACCOUNT_ID);
	}

	public void setAccountId(Context context, String accountId) {
		putUserString(context, KEY_ACCOUNT_ID, accountId);
	}

	public String getPhone(Context context) {
		return getUserString(context, KEY_PHONE);
	}

	public void setPhone(Context context, String phone) {
		putUserString(context, KEY_PHONE, phone);
	}

	public String getNickname(Context context) {
		return getUserString(context, KEY_NICKNAME);
	}

	public void setNickname(Context context, String nickname) {
		putUserString(context, KEY_NICKNAME, nickname);
	}

	public void setRealName(Context context, String realName) {
		putUserString(context, KEY_REAL_NAME, realName);
	}

	/** Stored as "idCard&realName". */
	public void setIdCardAndRealName(Context context, String idCard, String realName) {
		// Packed with '&' like the customer id: id "A" and name "B" are stored as "A&B".
		putUserString(context, KEY_ID_CARD_REAL_NAME, idCard + "&" + realName);
	}

	public String getIdCardAndRealName(Context context) {
		return getUserString(context, KEY_ID_CARD_REAL_NAME);
	}

	public String getHeadUrl(Context context) {
		return getUserString(context, KEY_HEAD_URL);
	}

	public void setHeadUrl(Context context, String url) {
		putUserString(context, KEY_HEAD_URL, url);
	}

	public String getSinaUid(Context context) {
		return getUserString(context, KEY_SINA_UID);
	}

	public void setSinaUid(Context context, String uid) {
		putUserString(context, KEY_SINA_UID, uid);
	}

	public String getCardNo(Context context) {
		return getUserString(context, KEY_CARD_NO);
	}

	public void setCardNo(Context context, String cardNo) {
		putUserString(context, KEY_CARD_NO, cardNo);
	}

	public String getGesturePW(Context context) {
		return getUserString(context, KEY_GESTURE_PW);
	}

	public void setGesturePW(Context context, String pw) {
		putUserString(context, KEY_GESTURE_PW, pw);
	}

	public int getAutonym(Context context) {
		// The int flags here read 0 when nothing is stored, including after logout clears the user
		// file.
		return user(context).getInt(KEY_AUTONYM, 0);
	}

	public void setAutonym(Context context, int autonym) {
		putUserInt(context, KEY_AUTONYM, autonym);
	}

	public int getBoundBankCard(Context context) {
		return user(context).getInt(KEY_BOUND_BANK_CARD, 0);
	}

	public void setBoundBankCard(Context context, int bound) {
		putUserInt(context, KEY_BOUND_BANK_CARD, bound);
	}

	public int getOpenAccount(Context context) {
		return user(context).getInt(KEY_OPEN_ACCOUNT, 0);
	}

	public void setOpenAccount(Context context, int open) {
		putUserInt(context, KEY_OPEN_ACCOUNT, open);
	}

	/** Bank mode of the deposit account: 1 for the new flow. */
	public int getGoOpenAccount(Context context) {
		return user(context).getInt(KEY_GO_OPEN_ACCOUNT, 0);
	}

	public void setGoOpenAccount(Context context, int bankMode) {
		putUserInt(context, KEY_GO_OPEN_ACCOUNT, bankMode);
	}

	/** The bank mode as text ("1"); stored as its number, 0 when empty. */
	public void setGoOpenAccount(Context context, String bankMode) {
		// Blank text stores 0. Any other text must be a decimal number after trimming: " 1 "
		// stores 1, while "a" throws NumberFormatException and stores nothing.
		setGoOpenAccount(context, TextUtils.isEmpty(bankMode) ? 0 : Integer.parseInt(bankMode.trim()));
	}

	public int getTradePwd(Context context) {
		return user(context).getInt(KEY_TRADE_PWD, 0);
	}

	public void setTradePwd(Context context, int tradePwd) {
		putUserInt(context, KEY_TRADE_PWD, tradePwd);
	}

	/** 1 set, 0 not set, -1 not known yet (ask the server). */
	public int getWithdrawPassWord(Context context) {
		// The default is -1 rather than 0, so a wiped user file reads as "not known" and not as
		// "not set".
		return user(context).getInt(KEY_WITHDRAW_PASSWORD, -1);
	}

	public void setWithdrawPassWord(Context context, int state) {
		putUserInt(context, KEY_WITHDRAW_PASSWORD, state);
	}

	public int getAutoBidAuth(Context context) {
		return user(context).getInt(KEY_AUTO_BID_AUTH, 0);
	}

	public void setAutoBidAuth(Context context, int auth) {
		putUserInt(context, KEY_AUTO_BID_AUTH, auth);
	}

	public int getAutoCreditAuth(Context context) {
		return user(context).getInt(KEY_AUTO_CREDIT_AUTH, 0);
	}

	public void setAutoCreditAuth(Context context, int auth) {
		putUserInt(context, KEY_AUTO_CREDIT_AUTH, auth);
	}

	public int getSignInFlag(Context context) {
		return user(context).getInt(KEY_SIGN_IN_FLAG, 0);
	}

	public void setSignInFlag(Context context, int flag) {
		putUserInt(context, KEY_SIGN_IN_FLAG, flag);
	}

	/** Card-opening state for product type 501; -1 while none was stored. */
	public int getKkxfStatus(Context context) {
		// The -1 default keeps "never stored" apart from the stored 0 state.
		return user(context).getInt(KEY_KKXF_STATUS, -1);
	}

	/** Message shown while the card-opening state is 0. */
	public String getKkxfExt(Context context) {
		return getUserString(context, KEY_KKXF_EXT);
	}

	public String getRechargeUrl(Context context) {
		return getUserString(context, KEY_RECHARGE_URL);
	}

	public void setRechargeUrl(Context context, String url) {
		putUserString(context, KEY_RECHARGE_URL, url);
	}

	public String getMyproperty(Context context) {
		return getUserString(context, KEY_MYPROPERTY);
	}

	public void setMyproperty(Context context, String json) {
		// Raw JSON text, stored as given. eliminateOneUpdate removes it.
		putUserString(context, KEY_MYPROPERTY, json);
	}

	public void setEarnings(Context context, String earnings) {
		putUserString(context, KEY_EARNINGS, earnings);
	}

	public void setEveryDay(Context context, String everyDay) {
		putUserString(context, KEY_EVERY_DAY, everyDay);
	}

	/** The cached home reply (a Home as JSON). */
	public String getHomeData(Context context) {
		return getUserString(context, KEY_HOME_DATA);
	}

	public void setHomeData(Context context, String json) {
		// Stored as raw text, but getHomeData2, getIndexFlag and updateHomeOtherData parse this
		// key as Home, so it must be Home JSON.
		putUserString(context, KEY_HOME_DATA, json);
	}

	/** The data of the cached home reply, or null. */
	public HomeData getHomeData2(Context context) {
		// Returns null both when nothing is cached and when the cached reply has no data.
		Home home = getUserObject(context, KEY_HOME_DATA, Home.class);
		return home == null ? null : home.getData();
	}

	/**
	 * Reads the cached home reply. A cache that does not parse throws, and the caller then asks
	 * the server again.
	 */
	public void getIndexFlag(Context context) {
		// The parsed value is discarded; only the exception Gson throws on unreadable text
		// matters.
		getUserObject(context, KEY_HOME_DATA, Home.class);
	}

	/** Puts the experience-gold config into the cached home reply. */
	public void updateHomeOtherData(Context context, TiYanActivity other) {
		// Read-modify-write of the whole reply. The rewrite re-serializes Home, so any JSON field
		// Home does not map is dropped. With no cache or no data, nothing is written.
		Home home = getUserObject(context, KEY_HOME_DATA, Home.class);
		if (home != null && home.getData() != null) {
			home.getData().setOther(other);
			putUserObject(context, KEY_HOME_DATA, home);
		}
	}

	public void setHomePageData(Context context, HomePageData data) {
		// A null argument removes the cached page data (see putUserObject).
		putUserObject(context, KEY_HOME_PAGE_DATA, data);
	}

	public AllConfig getAllConfigData(Context context) {
		// These object getters return null when the key is absent and throw when the stored text
		// does not fit the class.
		return getUserObject(context, KEY_ALL_CONFIG, AllConfig.class);
	}

	public void setAllConfigData(Context context, AllConfig config) {
		putUserObject(context, KEY_ALL_CONFIG, config);
	}

	public FindData getFindData(Context context) {
		return getUserObject(context, KEY_FIND_DATA, FindData.class);
	}

	public void setFindData(Context context, FindData data) {
		putUserObject(context, KEY_FIND_DATA, data);
	}

	public WelfareShop getShopData(Context context) {
		return getUserObject(context, KEY_SHOP_DATA, WelfareShop.class);
	}

	public void setShopData(Context context, WelfareShop shop) {
		putUserObject(context, KEY_SHOP_DATA, shop);
	}

	public InviteFriendShare getInviteFriend(Context context) {
		return getUserObject(context, KEY_INVITE_FRIEND, InviteFriendShare.class);
	}

	public void setInviteFriend(Context context, InviteFriendShare share) {
		putUserObject(context, KEY_INVITE_FRIEND, share);
	}

	public String getInviteFriendUrl(Context context) {
		return getUserString(context, KEY_INVITE_FRIEND_URL);
	}

	public void setInviteFriendUrl(Context context, String url) {
		putUserString(context, KEY_INVITE_FRIEND_URL, url);
	}

	public String getTwoDimension(Context context) {
		return getUserString(context, KEY_TWO_DIMENSION);
	}

	public void setTwoDimension(Context context, String url) {
		putUserString(context, KEY_TWO_DIMENSION, url);
	}

	public String getH5Entrance(Context context) {
		return getUserString(context, KEY_H5_ENTRANCE);
	}

	public void setH5Entrance(Context context, String entrance) {
		putUserString(context, KEY_H5_ENTRANCE, entrance);
	}

	/** Stored as "url&title&content&logo". */
	public void setH5Parameter(Context context, String url, String title, String content,
			String logo) {
		// Four values joined with '&': url "u", title "t", content "c" and logo "l" give
		// "u&t&c&l". clearSharePrefernces removes it together with the entrance.
		putUserString(context, KEY_H5_PARAMETER, url + "&" + title + "&" + content + "&" + logo);
	}

	public String getH5Parameter(Context context) {
		return getUserString(context, KEY_H5_PARAMETER);
	}

	public String getRegularJsUrl(Context context) {
		return getUserString(context, KEY_REGULAR_JS_URL);
	}

	public void setRegularJsUrl(Context context, String url) {
		putUserString(context, KEY_REGULAR_JS_URL, url);
	}

	public String getRegularJsPath(Context context) {
		return getUserString(context, KEY_REGULAR_JS_PATH);
	}

	public void setRegularJsPath(Context context, String path) {
		putUserString(context, KEY_REGULAR_JS_PATH, path);
	}

	public int getRegularJsVersion(Context context) {
		// Reads 0 until a version is stored, and again after logout.
		return user(context).getInt(KEY_REGULAR_JS_VERSION, 0);
	}

	public void setRegularJsVersion(Context context, int version) {
		putUserInt(context, KEY_REGULAR_JS_VERSION, version);
	}

	/** Request log written by FileUtils.setJsontest, entries separated by "@@@@@". */
	public String getTestList(Context context) {
		// Reads the common file, not the user file, so logout keeps this log and clear removes it.
		return getString(KEY_TEST_LIST, "", context);
	}

	/** Set by the "bid list" side, read by the bid detail screen. */
	public void setBidListFlag(Context context, boolean flag) {
		// Writes the same key that getBidDetailFlag reads, even though the method names differ.
		putUserBoolean(context, KEY_BID_DETAIL_FLAG, flag);
	}

	public boolean getBidDetailFlag(Context context) {
		return user(context).getBoolean(KEY_BID_DETAIL_FLAG, false);
	}

	/** Set once the welcome pages have been seen. */
	public void welcomeBoolean(Context context, boolean seen) {
		// Kept in the user file, so after clearSharedPreferences getwelcomeBoolean reads false
		// again.
		putUserBoolean(context, KEY_WELCOME, seen);
	}

	public boolean getwelcomeBoolean(Context context) {
		return user(context).getBoolean(KEY_WELCOME, false);
	}

	public boolean getGuide(Context context) {
		return user(context).getBoolean(KEY_GUIDE, false);
	}

	public void setGuide(Context context, boolean shown) {
		putUserBoolean(context, KEY_GUIDE, shown);
	}

	public boolean getJiangXiTip(Context context) {
		// Defaults to true: it reads true until false is stored, and logout brings true back. The
		// other getters with a true default below behave the same way.
		return user(context).getBoolean(KEY_JIANGXI_TIP, true);
	}

	public void setJiangXiTip(Context context, boolean show) {
		putUserBoolean(context, KEY_JIANGXI_TIP, show);
	}

	public boolean getFinishFortender(Context context) {
		return user(context).getBoolean(KEY_FINISH_FORTENDER, false);
	}

	public void setFinishFortender(Context context, boolean finish) {
		putUserBoolean(context, KEY_FINISH_FORTENDER, finish);
	}

	public boolean getIsFromSplash(Context context) {
		return user(context).getBoolean(KEY_IS_FROM_SPLASH, false);
	}

	public void setIsFromSplash(Context context, boolean fromSplash) {
		putUserBoolean(context, KEY_IS_FROM_SPLASH, fromSplash);
	}

	public boolean getIsShowActivityDialog(Context context) {
		return user(context).getBoolean(KEY_IS_SHOW_ACTIVITY_DIALOG, false);
	}

	public void setIsShowActivityDialog(Context context, boolean shown) {
		putUserBoolean(context, KEY_IS_SHOW_ACTIVITY_DIALOG, shown);
	}

	public boolean getIsShowMyproperty(Context context) {
		return user(context).getBoolean(KEY_IS_SHOW_MYPROPERTY, true);
	}

	public void setIsShowMyproperty(Context context, boolean show) {
		putUserBoolean(context, KEY_IS_SHOW_MYPROPERTY, show);
	}

	public boolean getIsRefresh(Context context) {
		return user(context).getBoolean(KEY_IS_REFRESH, true);
	}

	public void setIsRefresh(Context context, boolean refresh) {
		putUserBoolean(context, KEY_IS_REFRESH, refresh);
	}

	public boolean getExists(Context context) {
		return user(context).getBoolean(KEY_EXISTS, false);
	}

	public void setExists(Context context, boolean exists) {
		putUserBoolean(context, KEY_EXISTS, exists);
	}

	public boolean getNewCoin(Context context) {
		return user(context).getBoolean(KEY_NEW_COIN, true);
	}

	public void setNewCoin(Context context, boolean isNew) {
		putUserBoolean(context, KEY_NEW_COIN, isNew);
	}

	public boolean getSystemInformation(Context context) {
		return user(context).getBoolean(KEY_SYSTEM_INFORMATION, false);
	}

	public void setSystemInformation(Context context, boolean read) {
		putUserBoolean(context, KEY_SYSTEM_INFORMATION, read);
	}

	public void setShowAnquanTipFlag(Context context, boolean show) {
		putUserBoolean(context, KEY_SHOW_ANQUAN_TIP, show);
	}

	public boolean getOneFinancialParticularsDialog(Context context) {
		return user(context).getBoolean(KEY_ONE_FINANCIAL_DIALOG, true);
	}

	public void setOneFinancialParticularsDialog(Context context, boolean show) {
		putUserBoolean(context, KEY_ONE_FINANCIAL_DIALOG, show);
	}

	public boolean getOneCreditorIsRightsParticularsDialog(Context context) {
		return user(context).getBoolean(KEY_ONE_CREDITOR_DIALOG, true);
	}

	public void setOneCreditorIsRightsParticularsDialog(Context context, boolean show) {
		putUserBoolean(context, KEY_ONE_CREDITOR_DIALOG, show);
	}

	public int getJiaoyiShowTime(Context context) {
		// Counters read 0 until first stored and reset to 0 on logout.
		return user(context).getInt(KEY_JIAOYI_SHOW_TIME, 0);
	}

	public void setJiaoyiShowTime(Context context, int times) {
		putUserInt(context, KEY_JIAOYI_SHOW_TIME, times);
	}

	public int getLiveEnterTime(Context context) {
		return user(context).getInt(KEY_LIVE_ENTER_TIME, 0);
	}

	public void setLiveEnterTime(Context context, int times) {
		putUserInt(context, KEY_LIVE_ENTER_TIME, times);
	}

	/** Launch counter for the optional-update prompt. */
	public long getNumForUpdateFalse(Context context) {
		// Stored as a long, so reading this key with getInt would throw ClassCastException.
		return user(context).getLong(KEY_NUM_FOR_UPDATE_FALSE, 0L);
	}

	public void setNumForUpdateFalse(Context context, long num) {
		putUserLong(context, KEY_NUM_FOR_UPDATE_FALSE, num);
	}

	/** Creation time of the newest notice marked read. */
	public long getAllreaded(Context context) {
		// A long, so a millisecond time fits without truncation. Reads 0 when no notice has been
		// marked read.
		return user(context).getLong(KEY_ALL_READED, 0L);
	}

	public void setAllreaded(Context context, long time) {
		putUserLong(context, KEY_ALL_READED, time);
	}

	public long getTimeStamp(Context context) {
		// Reads 0 until set, and again after logout clears the user file.
		return user(context).getLong(KEY_TIME_STAMP, 0L);
	}

	public void setTimeStamp(Context context, long time) {
		putUserLong(context, KEY_TIME_STAMP, time);
	}
}
