/*
 * Static helpers for formatting amounts and text as SpannableStringBuilders with mixed font sizes,
 * for counting and checking characters in strings, for opening the tender, login, open-account and
 * bind-card screens, and for checking or opening the app's notification settings. The money and
 * text formatters share four static AbsoluteSizeSpan objects that are built when the class is
 * first loaded. Which screen opens depends on values read from PreferenceUtils: the login value
 * for tendering and the open-account value for the two account screens.
 */
package com.zaldenix.kkdapp.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;

import com.zaldenix.kkdapp.BaseApplication;
import com.zaldenix.kkdapp.activity.BindBankCardActivity;
import com.zaldenix.kkdapp.activity.BindBankCardNewActivity;
import com.zaldenix.kkdapp.activity.ForTenderActivity;
import com.zaldenix.kkdapp.activity.ForTenderNewActivity;
import com.zaldenix.kkdapp.activity.LoginActivity;
import com.zaldenix.kkdapp.activity.TenderAffirmActivity;
import com.zaldenix.kkdapp.http.entity.BidForListDetailBean;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Tools {

	/**
	 * double(int)型转化为字符串类型，并保留两位小数 例如：9.500转换后为9.5,3.00转换后为3,8.66转换后为8.66
	 */
	public static String intOrDouble(double doublenumber){
		// The pattern has no grouping separator, keeps at most two fraction digits and drops
		// trailing zeros, so 8.666 gives "8.67" and 3.00 gives "3".
		DecimalFormat fnum = new DecimalFormat("###.##");
		String result=fnum.format(doublenumber);
		LogUtil.e("result",result);
		return result;
	}



	/**
	 * 计算字符窜长度(中英混合长度，一个汉字两个字符)
	 */
	public static int calculationStringLenght(String st){
		int lenght = 0;
		Pattern p = Pattern.compile("[\u4e00-\u9fa5]");//是否包含汉字
		for (int i=0 ; i<st.length() ; i++)
		{
			// Each UTF-16 unit is tested on its own, so a surrogate pair never matches and adds 1
			// for each half.
			Matcher m = p.matcher(st.substring(i,i+1));
			if (m.matches()){ //是汉字，字符串lenght+2;
				lenght += 2;
			}else{
				lenght += 1;
			}
		}
		return lenght;
	}
	/**
	 * 判断字符串是否符合规定
	 * 
	 *  * 正则：汉字，数字，字母，下划线
	 */
	public static boolean judgeStringQualified(String st)
	{
		boolean stAccord = true;
		// The class is negated, so a match marks one character that is not allowed. An empty
		// string returns true.
		String regex = "[^a-zA-Z0-9\u4e00-\u9fa5_]"; //正则，汉字，数字，字母，下划线
		Pattern p = Pattern.compile(regex);
		for (int i=0 ; i<st.length() ; i++)
		{
			Matcher m = p.matcher(st.substring(i,i+1));
			if (m.matches()){ //存在不符合规则的，布标志置false
				stAccord = false;
			}
		}
		return stAccord;
	}

	/**
	 * These spans are sized through SystemUtils.dip2px with BaseApplication.getInstance() during
	 * class initialisation, so the application instance must exist before Tools is first used.
	 */
	public static AbsoluteSizeSpan absoluteSizeSpan20 = new AbsoluteSizeSpan(SystemUtils.dip2px(BaseApplication.getInstance(),20));
	public static AbsoluteSizeSpan absoluteSizeSpan12 = new AbsoluteSizeSpan(SystemUtils.dip2px(BaseApplication.getInstance(),12));
	public static AbsoluteSizeSpan absoluteSizeSpan112 = new AbsoluteSizeSpan(SystemUtils.dip2px(BaseApplication.getInstance(),112));
	public static AbsoluteSizeSpan absoluteSizeSpan56 = new AbsoluteSizeSpan(SystemUtils.dip2px(BaseApplication.getInstance(),56));

	/**
	 * 运营平台数据展示（去除空格、逗号和小数点后）
	 */
	public static SpannableStringBuilder getYunYingMoney(String money){
		SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
		if (TextUtils.isEmpty(money)){
			stringBuilder.append("0");
			stringBuilder.setSpan(absoluteSizeSpan20, 0, stringBuilder.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		}else{
			// Spaces, both kinds of comma and the dot are removed, so the last two digits are read
			// as the fraction and dropped below. For example "1,234,567.89" becomes "123456789".
			String s = money.replace(" ","").replace(",","").replace("，","").replace(".","");
			// Fewer than three digits means the integer part is empty, so "0" is shown.
			if (TextUtils.isEmpty(s)||s.length()<3){
				stringBuilder.append("0");
				stringBuilder.setSpan(absoluteSizeSpan20, 0, stringBuilder.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			}else if (s.length()<7){
				// For example "1234.56" gives "123456", which shows as "1234".
				stringBuilder.append(s.substring(0,s.length()-2));
				stringBuilder.setSpan(absoluteSizeSpan20, 0, stringBuilder.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			}else if (s.length()<11){
				// Six digits are cut: four for units below 万 and two for the fraction. For example
				// "123456789" shows as "123万", with "万" drawn at 12 and the digits at 20.
				stringBuilder.append(s.substring(0,s.length()-6)+"万");
				stringBuilder.setSpan(absoluteSizeSpan20, 0, stringBuilder.length()-1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				stringBuilder.setSpan(absoluteSizeSpan12, stringBuilder.length()-1, stringBuilder.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			}else{
				// The four digits just below 亿 give the 万 count. Integer.valueOf drops leading
				// zeros, so "0500" shows as 500. Example: "1234567890123" gives "123" and 4567,
				// which shows as "123亿4567万".
				int wanPart = Integer.valueOf(s.substring(s.length()-10,s.length()-6));
				if (wanPart>0){
					// Only the final "万" gets the 12 span; "亿" stays at the 20 size.
					stringBuilder.append(s.substring(0,s.length()-10)+"亿"+wanPart+"万");
					stringBuilder.setSpan(absoluteSizeSpan20, 0, stringBuilder.length()-1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					stringBuilder.setSpan(absoluteSizeSpan12, stringBuilder.length()-1, stringBuilder.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				}else{
					stringBuilder.append(s.substring(0,s.length()-10)+"亿");
					stringBuilder.setSpan(absoluteSizeSpan20, 0, stringBuilder.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				}
			}
		}
		return stringBuilder;
	}

	public static SpannableStringBuilder getUpdataMoney(String money){
		// The builder starts with the text itself, so the spans below style the original
		// characters.
		SpannableStringBuilder stringBuilder = new SpannableStringBuilder(money == null ? "" : money);
		if (TextUtils.isEmpty(money)){
			stringBuilder.append("0");
			stringBuilder.setSpan(absoluteSizeSpan112, 0, stringBuilder.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		}else {
			// A non-empty input is expected to contain a dot, because dotIndex becomes a span end.
			// For example "1234.56" shows "1234" at the 112 size and ".56" at the 56 size.
			int dotIndex = money.indexOf(".");
			stringBuilder.setSpan(absoluteSizeSpan112, 0, dotIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			stringBuilder.setSpan(absoluteSizeSpan56, dotIndex, money.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		}
		return stringBuilder;
	}

	/**
	 * The last character is drawn at 12 and the rest at 20. For example "5.6%" styles "5.6" at 20
	 * and "%" at 12. Empty or null input returns an empty builder.
	 */
	public static SpannableStringBuilder changeTextLast(String string){
		SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
		if (TextUtils.isEmpty(string)){
			stringBuilder= stringBuilder.append("");
		}else {
			stringBuilder.append(string);
			stringBuilder.setSpan(absoluteSizeSpan20, 0, stringBuilder.length()-1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			stringBuilder.setSpan(absoluteSizeSpan12, stringBuilder.length()-1, stringBuilder.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		}
		return stringBuilder;
	}
	/**
	 * Characters before point use firstTextSize and the rest use lastTextSize, both passed through
	 * SystemUtils.dip2px. Point must lie between 0 and the string's length.
	 */
	public static SpannableStringBuilder changeTextLast(String string,int firstTextSize,int lastTextSize,int point){
		SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
		if (TextUtils.isEmpty(string)){
			stringBuilder= stringBuilder.append("");
		}else {
			stringBuilder.append(string);
			AbsoluteSizeSpan absoluteSizeSpanFirst = new AbsoluteSizeSpan(SystemUtils.dip2px(BaseApplication.getInstance(),firstTextSize));
			AbsoluteSizeSpan absoluteSizeSpanLast = new AbsoluteSizeSpan(SystemUtils.dip2px(BaseApplication.getInstance(),lastTextSize));
			stringBuilder.setSpan(absoluteSizeSpanFirst, 0, point, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			stringBuilder.setSpan(absoluteSizeSpanLast, point, string.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		}
		return stringBuilder;
	}




	public static void gotoTenderActivity(Context mContext,BidForListDetailBean bidForListDetailBean){
		// The detail screen opens only when getLogin returns 0; any other value sends the user to
		// LoginActivity with no extras.
		if(PreferenceUtils.getInstance().getLogin(mContext) == 0){
			Intent intent = new Intent(mContext, TenderAffirmActivity.class);
			intent.putExtra("bidId",bidForListDetailBean.getBidId());
			intent.putExtra("bidTitle",bidForListDetailBean.getBidTitle());
			intent.putExtra("bidPeriod",bidForListDetailBean.getBidPeriod());
			intent.putExtra("amountMultiple",bidForListDetailBean.getAmountMultiple());
			intent.putExtra("lowestAmount",bidForListDetailBean.getLowestAmount());// 最低起投金额
			intent.putExtra("bidPeriodType",bidForListDetailBean.getBidPeriodType());
			intent.putExtra("bidInterest",bidForListDetailBean.getInterest() + "");  //利息
			intent.putExtra("extraInterest",bidForListDetailBean.getExtraInterest() + "");
			intent.putExtra("bidFreeAmount",bidForListDetailBean.getBidFreeAmount());  //剩余可用额度

			intent.putExtra("maxAmount",bidForListDetailBean.getMaxAmount());
			intent.putExtra("bidAmount",bidForListDetailBean.getBidAmount());  //募集总额
			intent.putExtra("totalLixi",bidForListDetailBean.getTotalLixi());
			intent.putExtra("productType",bidForListDetailBean.getProductType());
			// bidType carries the same productType value as a String, next to the raw productType
			// extra.
			intent.putExtra("bidType",String.valueOf(bidForListDetailBean.getProductType()));
			intent.putExtra("isNewbie",bidForListDetailBean.getIsNewbie());
			intent.putExtra("repayType",bidForListDetailBean.getRepayType());
			intent.putExtra("rate",bidForListDetailBean.getRate());  //利率
			intent.putExtra("extraRate",bidForListDetailBean.getExtraRate());  //加息利率
			intent.putExtra("termUnit",bidForListDetailBean.getTermUnit());
			intent.putExtra("term",bidForListDetailBean.getTerm());  //期限
			// Product type 3 maps to businessType "3" and every other type maps to "1".
			if(bidForListDetailBean.getProductType() == 3){
				intent.putExtra("businessType","3");
			}else{
				intent.putExtra("businessType","1");
			}
			intent.putExtra("isNewbie",bidForListDetailBean.getIsNewbie());
			mContext.startActivity(intent);
		}else{
			Intent intent = new Intent(mContext, LoginActivity.class);
			mContext.startActivity(intent);
		}

	}




	/**
	 * 去开户
	 */
	public static void goOpenAccount(Activity activity,boolean isShowDialogTip,int enterTypeFlag) {
		Intent intent;
		// A value of 1 chooses ForTenderNewActivity; any other value chooses ForTenderActivity.
		// Both flags are passed on as given.
		if (PreferenceUtils.getInstance().getGoOpenAccount(activity)==1) {
		    intent = new Intent(activity, ForTenderNewActivity.class);
		} else {
			intent = new Intent(activity, ForTenderActivity.class);
		}
		intent.putExtra("isShowDialogTip", isShowDialogTip);
		intent.putExtra("enterTypeFlag", enterTypeFlag);
		activity.startActivity(intent);
	}


	/**
	 * 去绑卡
	 */
	public static void goBindCard(Activity activity,boolean isShowDialogTip,int enterTypeFlag) {
		Intent intent;
		if (PreferenceUtils.getInstance().getGoOpenAccount(activity)==1) {
			intent = new Intent(activity, BindBankCardNewActivity.class);
		} else {
			intent = new Intent(activity, BindBankCardActivity.class);
		}
		// Whatever arguments are given, these extras are always false and 1. The same preference
		// as goOpenAccount chooses between the two bind-card screens.
		intent.putExtra("isShowDialogTip", false);
		intent.putExtra("enterTypeFlag", 1);
		activity.startActivity(intent);
	}





	/**
	 * 判断是否开启推送
	 * */
	@SuppressLint("NewApi")
	public static boolean isNotificationEnabled(Context context) {

		// Below KitKat the method returns true without checking.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			String CHECK_OP_NO_THROW = "checkOpNoThrow";
			String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";

			AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
			ApplicationInfo appInfo = context.getApplicationInfo();
			String pkg = context.getApplicationContext().getPackageName();
			int uid = appInfo.uid;

			try {
				Class<?> appOpsClass = Class.forName(AppOpsManager.class.getName());
				// checkOpNoThrow(op, uid, packageName) and the OP_POST_NOTIFICATION constant are
				// looked up by reflection on AppOpsManager.
				Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE,String.class);
				Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);

				// The field is static, so the argument to get is ignored and the op code is read
				// from the class.
				int value = (Integer) opPostNotificationValue.get(Integer.class);
				// Notifications count as enabled only when the mode equals MODE_ALLOWED.
				return ((Integer) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);

			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		} else {
			return true ;
		}

		// Reached only when one of the caught reflection exceptions was thrown, so any of those
		// failures reports notifications as disabled.
		return false;
	}

	/**
	 * 跳转到通知设置界面
	 * */
	public static void goToNotificationSetting(Context context) {
		Intent intent = new Intent();
		// From Oreo the package goes in the platform extra android.provider.extra.APP_PACKAGE.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
			intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// Lollipop to Nougat use the app_package and app_uid extras on the same action.
			intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
			intent.putExtra("app_package", context.getPackageName());
			intent.putExtra("app_uid", context.getApplicationInfo().uid);
		} else {
			// Older versions fall back to the app details screen, addressed by a package: URI.
			intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
			intent.setData(Uri.fromParts("package", context.getPackageName(), null));
		}
		// NEW_TASK lets a Context that is not an Activity start the settings screen.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}






	/**
	 * 是否含有数字
	 */
	public static boolean HasDigit(String content) {
		boolean flag = false;
		if(!TextUtils.isEmpty(content)){
			// matches() must cover the whole input and "." does not match line terminators, so
			// text that contains a line break returns false even when it has a digit. Null or
			// empty input returns false.
			Pattern p = Pattern.compile(".*\\d+.*");
			Matcher m = p.matcher(content);
			if (m.matches())
				flag = true;
		}
		return flag;
	}


}
