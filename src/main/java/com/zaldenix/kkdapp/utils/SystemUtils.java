package com.zaldenix.kkdapp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.zaldenix.kkdapp.BaseApplication;
import com.zaldenix.kkdapp.http.entity.HomeData;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Device, app and screen helpers, and a few number formats the screens share.
 */
public class SystemUtils {

	/** Manifest meta-data that names the distribution channel. */
	private static final String CHANNEL_KEY = "UMENG_CHANNEL";

	public static String getVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null || info.versionName == null ? "" : info.versionName;
	}

	public static int getVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/** Channel from the manifest meta-data UMENG_CHANNEL; "" when there is none. */
	public static String getChannel(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			if (info.metaData != null && info.metaData.get(CHANNEL_KEY) != null) {
				return String.valueOf(info.metaData.get(CHANNEL_KEY));
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}

	/** The device's ANDROID_ID. */
	public static String getDeviceId() {
		String id = Settings.Secure.getString(BaseApplication.getInstance().getContentResolver(),
				Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	/** "WIFI", "2G", "3G", "4G", "5G", "MOBILE", or "无网络" when not connected. */
	public static String getNetTypeName() {
		ConnectivityManager cm = (ConnectivityManager) BaseApplication.getInstance()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return "无网络";
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "WIFI";
		}
		if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
			switch (info.getSubtype()) {
			case TelephonyManager.NETWORK_TYPE_GPRS:
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_CDMA:
			case TelephonyManager.NETWORK_TYPE_1xRTT:
			case TelephonyManager.NETWORK_TYPE_IDEN:
				return "2G";
			case TelephonyManager.NETWORK_TYPE_UMTS:
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
			case TelephonyManager.NETWORK_TYPE_EVDO_B:
			case TelephonyManager.NETWORK_TYPE_HSDPA:
			case TelephonyManager.NETWORK_TYPE_HSUPA:
			case TelephonyManager.NETWORK_TYPE_HSPA:
			case TelephonyManager.NETWORK_TYPE_EHRPD:
			case TelephonyManager.NETWORK_TYPE_HSPAP:
				return "3G";
			case TelephonyManager.NETWORK_TYPE_LTE:
				return "4G";
			case TelephonyManager.NETWORK_TYPE_NR:
				return "5G";
			default:
				return "MOBILE";
			}
		}
		return "MOBILE";
	}

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	public static int px2dip(Context context, float pxValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	/** Width of the app's display area in px. */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/** Height of the app's display area in px (without system bars). */
	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/** Full physical width of the display in px, system bars included. */
	public static int getScreenRealWidth(Context context) {
		return getRealMetrics(context).widthPixels;
	}

	/** Full physical height of the display in px, system bars included. */
	public static int getScreenRealHeight(Context context) {
		return getRealMetrics(context).heightPixels;
	}

	private static DisplayMetrics getRealMetrics(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getRealMetrics(dm);
		return dm;
	}

	public static int getStatusBarHeight(Context context) {
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}

	/** Hides the soft keyboard of the activity's focused view. */
	public static void hideKeyBoard(Context context) {
		if (!(context instanceof Activity)) {
			return;
		}
		View focus = ((Activity) context).getCurrentFocus();
		if (focus == null) {
			focus = ((Activity) context).getWindow().getDecorView();
		}
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
	}

	/** A user who has invested already: the cached home data says newHandStatus 1. */
	public static boolean isOldUser(Context context) {
		HomeData data = PreferenceUtils.getInstance().getHomeData2(context);
		return data != null && data.getNewHandStatus() == 1;
	}

	/**
	 * Display width of a text in full-width characters: a CJK character counts one, any other
	 * character a half (its byte length in GBK, halved and rounded up).
	 */
	public static int byteLenght(String text) {
		if (text == null) {
			return 0;
		}
		int bytes = 0;
		for (int i = 0; i < text.length(); i++) {
			bytes += text.charAt(i) > 0xff ? 2 : 1;
		}
		return (bytes + 1) / 2;
	}

	/** 1234567 → "1,234,567". */
	public static String numberWithDelimiter(long number) {
		return new DecimalFormat("#,##0").format(number);
	}

	/**
	 * The sign-in day count as its hundreds, tens and units digits joined by "&" (25 → "0&2&5"),
	 * one per rolling counter. Counts above 999 show 999.
	 */
	public static String continuousAttendanceDays(int days) {
		if (days < 0) {
			days = 0;
		}
		if (days > 999) {
			days = 999;
		}
		return (days / 100) + "&" + (days / 10 % 10) + "&" + (days % 10);
	}

	/**
	 * Labels of the seven slots of the sign-in week holding the given day count: 9 days gives
	 * 8..14, 14 days gives 8..14, 0 days gives 1..7.
	 */
	public static List<Integer> signDay(int signDays) {
		int first = signDays <= 0 ? 1 : (signDays - 1) / 7 * 7 + 1;
		List<Integer> days = new ArrayList<Integer>();
		for (int i = 0; i < 7; i++) {
			days.add(first + i);
		}
		return days;
	}

	/**
	 * Counts an analytics event. The Umeng stand-in has no event call, so the event is logged.
	 */
	public static void onEvent(String eventId, int count) {
		LogUtil.d("onEvent", eventId + " x" + count);
	}
}
