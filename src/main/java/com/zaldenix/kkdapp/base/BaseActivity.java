/*
 * Base activity for the app's screens. It bundles lifecycle hooks, a swipe-right-to-close gesture,
 * input validators, toasts and dialogs, and sharing to WeChat, QQ, QZone and Weibo. onCreate wires
 * up the Weibo API, status-bar tint, push-notification click routing and a home-key listener.
 * onPause stores when the app went to the background, and onResume compares that time to force the
 * gesture lock after 300 seconds. Sharing entry points store their arguments in fields and post to
 * mHandler, which builds the dialog; outcomes return through the QQ listeners or onResponse and
 * are forwarded to KKDWebActivity.sendShareNotify.
 */
package com.zaldenix.kkdapp.base;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zaldenix.kkdapp.BaseApplication;
import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.activity.AccountEverydayActivity;
import com.zaldenix.kkdapp.activity.CalendarActivity;
import com.zaldenix.kkdapp.activity.CreditorIsRightsParticularsActivity;
import com.zaldenix.kkdapp.activity.DebtExchangeActivity;
import com.zaldenix.kkdapp.activity.DebtSuccessActivity;
import com.zaldenix.kkdapp.activity.FinancialPlanParticularsActivity;
import com.zaldenix.kkdapp.activity.FinishBeforeTenderActivity;
import com.zaldenix.kkdapp.activity.GestureEditActivity;
import com.zaldenix.kkdapp.activity.GestureVerifyActivity;
import com.zaldenix.kkdapp.activity.HomeActivity;
import com.zaldenix.kkdapp.activity.ImageZoomActivity;
import com.zaldenix.kkdapp.activity.InformationActivity;
import com.zaldenix.kkdapp.activity.KKDJiangXiWebActivity;
import com.zaldenix.kkdapp.activity.KKDWebActivity;
import com.zaldenix.kkdapp.activity.LivePlayerActivity;
import com.zaldenix.kkdapp.activity.LoginActivity;
import com.zaldenix.kkdapp.activity.MyDebtDetailActivity;
import com.zaldenix.kkdapp.activity.MyHeadPortraitActivity;
import com.zaldenix.kkdapp.activity.MyRegularDebtActivity;
import com.zaldenix.kkdapp.activity.MySettingActivity;
import com.zaldenix.kkdapp.activity.NoticeDetailActivity;
import com.zaldenix.kkdapp.activity.PersonalInformationActivity;
import com.zaldenix.kkdapp.activity.RegisterSuccessActivity;
import com.zaldenix.kkdapp.activity.RegularParticularsActivity;
import com.zaldenix.kkdapp.activity.SplashScreenActivity;
import com.zaldenix.kkdapp.activity.SystemMaintenanceActivity;
import com.zaldenix.kkdapp.activity.TenderDetailActivity;
import com.zaldenix.kkdapp.activity.WeiboShareActivity;
import com.zaldenix.kkdapp.activity.WelcomeActivity;
import com.zaldenix.kkdapp.db.app.model.KkdAppInfo;
import com.zaldenix.kkdapp.http.entity.Share;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpClient;
import com.zaldenix.kkdapp.http.manager.KkdHttpMagager;
import com.zaldenix.kkdapp.listener.OnHomeListener;
import com.zaldenix.kkdapp.listener.OnSingleClickListener;
import com.zaldenix.kkdapp.utils.AppUtil;
import com.zaldenix.kkdapp.utils.DialogUtils;
import com.zaldenix.kkdapp.utils.FileUtils;
import com.zaldenix.kkdapp.utils.ImageUtils;
import com.zaldenix.kkdapp.utils.LogUtil;
import com.zaldenix.kkdapp.utils.PreferenceUtils;
import com.zaldenix.kkdapp.utils.SystemUtils;
import com.zaldenix.kkdapp.utils.Tools;
import com.zaldenix.kkdapp.utils.share.AccessTokenKeeper;
import com.zaldenix.kkdapp.utils.share.ThreadManager;
import com.zaldenix.kkdapp.view.ShareView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.platformtools.Util;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UHandler;
import com.umeng.message.entity.UMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class BaseActivity extends FragmentActivity implements IWeiboHandler.Response, SplashScreenActivity.OnReceiveJumpListener,
		OnHomeListener.KeyFun {
	/**
	 * Application context captured in onCreate. It is static, so it holds the context from the
	 * most recently created instance, and the QZone error callback reads it.
	 */
	private static Context context;
	protected static final int DISCOUNT_LOGIN_CODE = 1003;//请求登录码

	// 银行卡校验 begin
	private static final String BAD_LENGTH = "银行卡号长度必须在16到19之间";
	private static final String NOT_NUMBER = "银行卡必须全部为数字";
	/**
	 * luhmCheck returns this literal "true" on success and one of the message strings otherwise,
	 * so callers compare the returned text rather than a boolean.
	 */
	private static final String SUCCESS = "true";
	private static final String ILLEGAL_NUMBER = "您输入的银行卡号不合法";
	// 银行卡校验 end

	/**
	 * 分享
	 */
	public static final int SHARE_CLIENT = 1;
	public static final int SHARE_ALL_IN_ONE = 2;
	private static int shareType = SHARE_CLIENT;
	/**
	 * Static share outcome shared by every instance. -1 means nothing is pending, 0 means success
	 * and 1 means cancel or failure, as set by onResponse. onResume treats 0 or 2 as success and 1
	 * as failure, then resets it to -1; onDestroy resets it too.
	 */
	public static int shareResult = -1;

	/**
	 * Cleared when onResume opens the gesture-lock screen and in onActivityResult, so leaving for
	 * those screens does not overwrite the stored background time; onCreate sets it back to true.
	 */
	public static boolean isNeedUpdateTime = true;// 是否记录挂起时的时间点

	// 金币任务请求结果
	private static final int SHARE_CODE_ZERO = 1;
	/**
	 * SHARE_CODE_ZERO makes mHandler read shareData and maybe show the reward dialog;
	 * SHARE_CODE_ELSE, posted on request failure, has no case in mHandler.
	 */
	private static final int SHARE_CODE_ELSE = 2;

	// 左右滑动
	private static int XDISTANCE_MIN;
	/**
	 * Swipe-to-close thresholds. XDISTANCE_MIN is 90 dp converted to pixels in onCreate, the
	 * vertical drift must stay within ±100 px, and the vertical speed must stay under 1000 px per
	 * second.
	 */
	private static final int YDISTANCE_MIN = 100;
	private static final int YSPEED_MIN = 1000;
	/**
	 * Raw screen coordinates of the latest ACTION_DOWN and ACTION_MOVE, compared in
	 * dispatchTouchEvent to measure a drag.
	 */
	private float xDown;
	private float xMove;
	private float yDown;
	private float yMove;
	/**
	 * Obtained lazily on the first event of a gesture and recycled on ACTION_UP, so each gesture
	 * gets a fresh tracker.
	 */
	private VelocityTracker mVelocityTracker;

	public int newMsgCount;

	// 分享 begin
	/** 微博分享的接口实例 */
	public IWeiboShareAPI mWeiboShareAPI;
	/** 微博授权回调处理 */
	public SsoHandler mSsoHandler;
	/**
	 * Activity that started the current share; the result callbacks forward outcomes to
	 * sendShareNotify only when it is a KKDWebActivity.
	 */
	private Activity shareActivity;

	private static final int SHOW_SHARE_DIALOG = 3;// 分享
	private static final int SHOW_SHARE_DIALOG_PIC = 4;// 纯图片分享
	private static final int SHOW_SHARE_PLATFORM_DIALOG = 5;// 指定平台分享
	/**
	 * Arguments of the pending share, written by the toShareURL variants just before they post to
	 * mHandler and read back when the handler builds the dialog; a second call before that message
	 * runs overwrites them.
	 */
	private String shareInviteFriendUrl;
	private String shareTitle;
	private String shareContent;
	private String shareLogo;
	private String platform;
	/**
	 * Set to true by toShareURLPic2; while it is true, the result callbacks use the two-argument
	 * sendShareNotify codes for picture-only shares.
	 */
	private boolean isOnlyPic = false;
	private String picPathUrl;
	/**
	 * Records whether the last picture share went to a WeChat chat (true) or the timeline (false);
	 * onResume uses it to report notify code 1 or 2.
	 */
	private boolean isWeChat = true;
	/**
	 * Text shown by showJsonDialog after each "@@@@@" in the stored list has been turned into a
	 * newline.
	 */
	private String desc;
	/**
	 * Registers this activity with BaseApplication, sets up the Weibo API, tint and push handling,
	 * then starts the home-key listener. The Weibo response is handled here only when the activity
	 * is recreated from saved state; later deliveries arrive through onNewIntent.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseApplication.getInstance().addActivity(this);
		// Each newly created screen starts recording background time again, undoing a clear made
		// by the lock check or by onActivityResult.
		isNeedUpdateTime = true;
		// 创建微博 SDK 接口实例
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this,
				"YOUR_WEIBO_APP_KEY");
		// 注册第三方应用到新浪微博客户端中
		mWeiboShareAPI.registerApp();
		// Tint setup failures are swallowed, so the activity still opens on devices where the tint
		// calls throw.
		try {
			initTintManager();
		} catch (Exception e) {
		}
		// Static, so every instance overwrites it with the same value for the current display
		// density.
		XDISTANCE_MIN = SystemUtils.dip2px(this, 90);
		// 友盟推送
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.enable();
		PushAgent.getInstance(this).onAppStart();
		// Routes push-notification clicks by the message's after_open and activity fields. A
		// message that ends in neither go_activity nor go_url opens NoticeDetailActivity with the
		// whole message serialized as JSON.
		UHandler notificationClickHandler = new UHandler() {

			@Override
			public void handleMessage(Context context, UMessage msg) {
				if (msg.after_open.endsWith("go_activity")) {
					if ("account".equals(msg.activity)) {
						Intent intent = new Intent(BaseActivity.this,
								HomeActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						// Calls straight into the existing HomeActivity instance. startActivity is
						// asynchronous, so this relies on HomeActivity.mActivity already being set
						// when the notification is clicked.
						HomeActivity.mActivity.walletNavigation();
					} else if ("yuebaoSell".equals(msg.activity)) {// 点击月宝到期的推送
						Intent intent_toEveryday = new Intent(
								BaseActivity.this,
								AccountEverydayActivity.class);
						startActivity(intent_toEveryday);
					} else if ("homepage".equals(msg.activity)) {
						Intent intent = new Intent(BaseActivity.this,
								HomeActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						HomeActivity.mActivity.homeNavigation();
					}
				} else if (msg.after_open.endsWith("go_url")) {
					// A push with an empty URL is ignored and no screen opens.
					if (!TextUtils.isEmpty(msg.url)) {
						Intent intent2 = new Intent(BaseActivity.this,
								KKDWebActivity.class);
						intent2.putExtra("url", msg.url);
						intent2.putExtra("shareUrl", "");
						intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent2);
					}
				} else {
					Intent intent = new Intent(BaseActivity.this,
							NoticeDetailActivity.class);
					intent.putExtra("msg", new Gson().toJson(msg));
					startActivity(intent);
				}
			}
		};
		mPushAgent.setNotificationClickHandler(notificationClickHandler);

		if (savedInstanceState != null) {
			// 获取 Weibo 客户端返回的数据
			mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
		}
		context = getApplicationContext();
		// SplashScreenActivity reports a class name back through onReceive, which keeps it in
		// path.
		SplashScreenActivity.setOnReceiveJumpListener(this);
		// OnHomeListener reports key presses to home(), recent() and longHome(); onDestroy stops
		// it.
		mHomeListen = new OnHomeListener(this);
		mHomeListen.setInterface(this);
		mHomeListen.startListen();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Delivers the Weibo client's share result to onResponse when the client returns to this
		// already running activity.
		mWeiboShareAPI.handleWeiboResponse(intent, this);
	}

	/**
	 * Adds or removes FLAG_TRANSLUCENT_STATUS on the window attributes. The flag exists only from
	 * API 19, which is why initTintManager checks the SDK level before calling this.
	 */
	@TargetApi( Build.VERSION_CODES.KITKAT)
	public void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		android.view.WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	protected SystemBarTintManager mTintManager;

	/**
	 * Makes the status bar translucent on API 19 and later and paints gray_999999 behind it
	 * through SystemBarTintManager; on older versions only the tint manager is created.
	 */
	@SuppressLint("NewApi")
	private void initTintManager() {
		if (android.os.Build.VERSION.SDK_INT >= 19) {
			setTranslucentStatus(true);
		}
		mTintManager = new SystemBarTintManager(this);
		mTintManager.setStatusBarTintEnabled(true);
		mTintManager.setNavigationBarTintEnabled(true);
		mTintManager.setStatusBarTintResource(R.color.gray_999999);// 通知栏所需颜色
	}
	/**
	 * Paints both system bars black. From API 21 it clears the translucent flags, lays content out
	 * behind the bars and sets the bar colours directly; on API 19 and 20 it uses translucent
	 * flags plus a new SystemBarTintManager. Below 19 nothing changes.
	 */
	@SuppressLint("NewApi")
	private void initTintWhite(){
		if (android.os.Build.VERSION.SDK_INT >= 19) {
			if(android.os.Build.VERSION.SDK_INT >= 21){
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
						| WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
				getWindow().getDecorView().setSystemUiVisibility(
						View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
								| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
								| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

				getWindow().setStatusBarColor(getResources().getColor(R.color.black));
				getWindow().setNavigationBarColor(getResources().getColor(R.color.black));
			}else{
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
				mTintManager = new SystemBarTintManager(this);
				mTintManager.setStatusBarTintEnabled(true);
				mTintManager.setTintResource(R.color.black);
				mTintManager.setStatusBarTintResource(R.color.black);// 通知栏所需颜色
				mTintManager.setNavigationBarTintEnabled(true);
				mTintManager.setNavigationBarTintResource(R.color.black);
			}
		}
	}

	/** 禁止应用内字体改变 **/
	@Override
	public Resources getResources() {
		// setToDefaults puts fontScale back to 1, so text ignores the system font-size setting.
		// The update runs on every getResources call, including the colour lookups in this class.
		Resources res = super.getResources();
		Configuration config = new Configuration();
		config.setToDefaults();
		res.updateConfiguration(config, res.getDisplayMetrics());
		return res;
	}

	/**
	 * Logs the display's pixel resolution as width "X" height, e.g. 1080X1920, at error level.
	 */
	public void gain() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		String strOpt = "手机分辨率为:" + dm.widthPixels + "X" + dm.heightPixels;
		LogUtil.e("strOpt---->", strOpt);
	}

	/**
	 * Reads versionCode from the package manager; if the lookup fails, the exception goes to the
	 * caller, so the initial 1 is replaced whenever the method returns.
	 */
	public int getVersionCode() throws Exception {
		int versionCode = 1;
		PackageManager packageManager = getPackageManager();
		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),
				0);

		versionCode = packInfo.versionCode;

		return versionCode;
	}


	/**
	 * Resumes analytics, forces the gesture lock after a long absence, then consumes any pending
	 * shareResult and forwards it to a KKDWebActivity that started the share.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// KKDWebActivity is left out of session tracking here and in onPause, but page tracking
		// still runs for every screen.
		if(!(this instanceof KKDWebActivity)){
			MobclickAgent.onResume(this);
		}
		MobclickAgent.onPageStart(getClass().getName());
		// getLogin returning 0 is the logged-in state here. The listed welcome, login, profile,
		// registration and maintenance screens never trigger the lock.
		if (PreferenceUtils.getInstance().getLogin(this) == 0
				&& !(this instanceof WelcomeActivity)
				&& !(this instanceof LoginActivity)
				&& !(this instanceof MyHeadPortraitActivity)
				&& !(this instanceof PersonalInformationActivity)
				&& !(this instanceof RegisterSuccessActivity)
				&& !(this instanceof SystemMaintenanceActivity)) {
			KkdAppInfo appinfo = KkdAppInfo.getKkdAppInfo();
			// Seconds since the epoch, the same unit onPause stores. For example, a stored 1000
			// and a current 1301 give 301, which is over the 300-second limit, so the lock opens.
			// A missing record also opens it.
			long curtime = System.currentTimeMillis() / 1000;
			// 如果是登录状态 挂起超过5分钟则需要弹框 解锁
			if (appinfo == null || (curtime - appinfo.backgroundTime) > 300) {
				// 如果已经打开了手势解锁 则不记录时间
				isNeedUpdateTime = false;
				// With no saved gesture password the user is sent to create one; otherwise
				// GestureVerifyActivity is started for a result with request code 600.
				if (TextUtils.isEmpty((PreferenceUtils.getInstance().getGesturePW(this)))) {
					startActivity(new Intent(this, GestureEditActivity.class));
				} else {
					startActivityForResult(new Intent(this, GestureVerifyActivity.class), 600);
				}
			}
		}

		// 0 comes from onResponse on Weibo success, and 2 is also treated as success here. For
		// picture-only shares, 0 reports (1, 0), and 2 reports (1, 1) for a WeChat chat or (1, 2)
		// for the timeline.
		if (shareResult == 0 || shareResult == 2) {
			if (!PreferenceUtils.getInstance().getH5Entrance(this)
					.equals("邀请好友攻略")) {
				if (PreferenceUtils.getInstance().getH5Entrance(this)
						.equals("视频分享")) {
					videoShareSuccess();
				}

			}
			if (shareActivity instanceof KKDWebActivity) {
				if (isOnlyPic) {
					if (shareResult == 0) {
						KKDWebActivity.sendShareNotify(1, 0);
					} else if (shareResult == 2) {
						if (isWeChat) {
							KKDWebActivity.sendShareNotify(1, 1);
						} else {
							KKDWebActivity.sendShareNotify(1, 2);
						}
					}
				} else {
					KKDWebActivity.sendShareNotify(1);
				}
			}
			// Clearing the entrance marker and the result keeps the same outcome from being
			// handled again on the next resume.
			PreferenceUtils.getInstance().setH5Entrance(this, "");
			shareResult = -1;
		} else if (shareResult == 1) {
			if (PreferenceUtils.getInstance().getH5Entrance(this)
					.equals("邀请好友攻略")) {

			}
			if (shareActivity instanceof KKDWebActivity) {
				KKDWebActivity.sendShareNotify(0);
			}
			PreferenceUtils.getInstance().setH5Entrance(this, "");
			shareResult = -1;
		}
	}


	/**
	 * Stops pending image loads. Unless the lock flow cleared isNeedUpdateTime, it also stores the
	 * current time in seconds as the background time that onResume checks.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if(!(this instanceof KKDWebActivity)){
			MobclickAgent.onPause(this);
		}
		MobclickAgent.onPageEnd(getClass().getName());
		ImageLoader.getInstance().stop();
		if (isNeedUpdateTime) {
			// 记录程序挂起的时间点
			KkdAppInfo appinfo = new KkdAppInfo();
			appinfo.backgroundTime = System.currentTimeMillis() / 1000;
			KkdAppInfo.insert(appinfo);
		}
	}

	// 当homekey按下
	private String path;
	/**
	 * Home-key bookkeeping. background_time is when home was last counted, isBackground says
	 * whether that press is still pending, and current counts consecutive quick presses; onStart,
	 * showJsonDialog and onDestroy reset current.
	 */
	private long background_time;
	private Dialog mDialog;
	private boolean isBackground;
	private int current;
	private OnHomeListener mHomeListen = null;// 监听home键

	/**
	 * Compares this return with the last counted home press. Once current has reached 5 and the
	 * return comes within total_time of that press, the stored-text dialog opens.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		start_time = System.currentTimeMillis();
		// For example, home counted at 3000 ms and a restart at 7000 ms give 4000 ms, inside the
		// 10000 ms window. A gap longer than the window resets the count instead.
		between_time = start_time - background_time;
		// 如果当前这次还是按home键
		if (isBackground && current == 5 && between_time <= total_time) {

			// 统计是否触发全局弹框（友盟分析）
			SystemUtils.onEvent("comm_dialog_visible", 1);
			showJsonDialog();
		} else if (between_time > total_time) {
			// 回到当前应用，重新计数
			current = 0;
			isBackground = false;
		}
	}

	/**
	 * Ten-second window in milliseconds, used both by home() to count presses and by onStart to
	 * check the return.
	 */
	private long total_time = 1000 * 10;
	private long start_time;
	private long between_time;

	// 提示json弹框
	private void showJsonDialog() {
		// The counter is reset first, so the dialog needs another five quick presses to reopen.
		// The text comes from the stored test list.
		current = 0;
		isBackground = false;
		String title = "点击复制以下内容";
		desc = PreferenceUtils.getInstance().getTestList(this);
		desc = desc.replace("@@@@@", "\n");
		showDialog(title, desc);
	}

	/**
	 * Replaces any open dialog with a new one. Tapping the title copies desc to the clipboard with
	 * a toast, and the close button dismisses the dialog and drops the reference.
	 */
	public void showDialog(String title, final String desc) {
		if (mDialog != null) {
			mDialog.cancel();
			mDialog = null;
		}
		mDialog = DialogUtils.getHomeNoticeDialog(this, title, desc,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.title_tv:
							ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
							cmb.setText(desc);
							showToast("已复制到粘贴板");
							break;
						case R.id.close:
							mDialog.dismiss();
							mDialog = null;
							break;
						}
					}
				});
		mDialog.show();
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (isAppOnForeground()) {

		} else {
			// App 切入后台
		}
	}

	/**
	 * Routes result 10103 to qqShareListener and 10104 to qZoneShareListener through the Tencent
	 * SDK. Every result goes to the Weibo SSO handler when one exists, and the superclass sees
	 * every request code except 128.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// QQ分享回调
		if (requestCode == 10103) {
			Tencent.onActivityResultData(requestCode, resultCode, data,
					qqShareListener);
		} else if (requestCode == 10104) {
			Tencent.onActivityResultData(requestCode, resultCode, data,
					qZoneShareListener);
		}
		if (requestCode == 128) {
			// For request 128, a non-OK result stops background-time recording when the
			// preference's isMustRight flag is set.
			if (resultCode != RESULT_OK) {
				if(PreferenceUtils.getInstance().isMustRight){
					isNeedUpdateTime = false;
				}
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
		if (mSsoHandler != null) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);

		}
	}

	/** 判断应用是否在前台 */
	public boolean isAppOnForeground() {
		// Returns a list of application processes that are running on the
		// device
		ActivityManager activityManager = (ActivityManager) getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Returns true only when a running process whose name equals the package name reports
		// IMPORTANCE_FOREGROUND. A null process list gives false.
		String packageName = getApplicationContext().getPackageName();

		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		if (appProcesses == null)
			return false;

		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Needs 11 digits in total with a leading 1; for example, "13812345678" passes and "12345"
	 * fails. A null argument throws.
	 */
	public boolean isMobileNO(String mobiles) {
		Pattern p = Pattern
				.compile("^((1[1,2,3,4,5,6,7,8,9][0-9]))\\d{8}$");
		return p.matcher(mobiles).matches();
	}

	/**
	 * 校验是否为6到16位字母或数字
	 * 
	 * @param str
	 *            要判断的字符串
	 * @return 符合返回true，否则返回false
	 * @throws PatternSyntaxException
	 */
	public boolean userstringFilter(String str) throws PatternSyntaxException {
		// String.matches anchors the whole string, so "abc123" passes while "abc_123" or a
		// 17-character value fails.
		String regEx = "[0-9a-zA-Z]{6,16}";
		return str.matches(regEx);
	}

	// 身份证校验
	public boolean isIdentity(String str) throws PatternSyntaxException {
		// Accepts 17 digits followed by a digit or an upper-case X, or exactly 15 digits; a
		// lower-case x fails.
		String regex = "([0-9]{17}([0-9]|X))|([0-9]{15})";
		return str.matches(regex);
	}

	// 校验正整数
	public boolean positiveInteger(String str) throws PatternSyntaxException {
		// At least one non-zero digit is required, so "007" passes while "0" and the empty string
		// fail.
		String regex = "^[0-9]*[1-9][0-9]*$";
		return str.matches(regex);
	}
	
	// 数字
	public boolean figure(String str) throws PatternSyntaxException {
		// The star also matches the empty string, which returns true.
		String regex = "^[0-9]*$";
		return str.matches(regex);
	}

	// 两个小数
	public boolean decimals(String str) throws PatternSyntaxException {
		// Digits with an optional fraction of at most two places: "12.34" and "5." pass, "12.345"
		// fails, and the empty string passes.
		String regex = "^?\\d*([.]\\d{0,2})?$";
		return str.matches(regex);
	}

	// 只校验银行卡号的长度和是否全为数字
	public static String luhmCheck(String bankno) {
		// For example, 16 digits return "true", 15 digits return BAD_LENGTH, and 16 characters
		// with a letter return NOT_NUMBER. A null argument throws.
		String s = null;
		if (bankno.length() >= 16 && bankno.length() <= 19) {
			Pattern pattern = Pattern.compile("[0-9]*");
			Matcher match = pattern.matcher(bankno);
			if (match.matches() == false) {
				s = NOT_NUMBER;
			} else {
				s = SUCCESS;
			}
		} else {
			s = BAD_LENGTH;
		}
		return s;
	}

	@SuppressLint("ShowToast")
	@SuppressWarnings("deprecation")
	public void copy(String content, Context context) {
		// 得到剪贴板管理器
		ClipboardManager cmb = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		// The text is trimmed before it is copied; a null content throws.
		cmb.setText(content.trim());
		showToast("复制成功");
	}

	/**
	 * Sees every touch before the views do and finishes the activity on a mostly horizontal
	 * rightward drag. Any exception is swallowed and the event is then reported as unhandled.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		try {
			createVelocityTracker(event);
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				xDown = event.getRawX();
				yDown = event.getRawY();
				break;

			case MotionEvent.ACTION_MOVE:
				xMove = event.getRawX();
				yMove = event.getRawY();
				// Distances are measured from the down point. For example, a drag from x=100 to
				// x=350 with y drifting by 40 gives 250 and 40, which closes the screen when 250
				// exceeds XDISTANCE_MIN and the vertical speed is under 1000.
				int distanceX = (int) (xMove - xDown);
				int distanceY = (int) (yMove - yDown);

				int ySpeed = getScrollVelocity();
				// 右滑关闭页面
				if (distanceX > XDISTANCE_MIN && distanceY < YDISTANCE_MIN
						&& distanceY > -YDISTANCE_MIN && ySpeed < YSPEED_MIN) {
					// The listed screens, such as the home and web screens, never close by swipe.
					if (!((this instanceof HomeActivity)
							|| (this instanceof WelcomeActivity)
							|| (this instanceof MyRegularDebtActivity)
							|| (this instanceof DebtExchangeActivity)
							|| (this instanceof MyDebtDetailActivity)
							|| (this instanceof DebtSuccessActivity)
							|| (this instanceof KKDWebActivity)
							|| (this instanceof KKDJiangXiWebActivity)
							|| (this instanceof FinishBeforeTenderActivity)
							|| this instanceof CalendarActivity
							|| this instanceof TenderDetailActivity||
							this instanceof FinancialPlanParticularsActivity||
							this instanceof InformationActivity||
							this instanceof RegularParticularsActivity||
							this instanceof LivePlayerActivity||
							this instanceof ImageZoomActivity||
							this instanceof MySettingActivity||
							this instanceof CreditorIsRightsParticularsActivity
							)) {
						finish();
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				recycleVelocityTracker();
				break;
			}
			// The event is still passed on, so the views also receive the gesture that finished
			// the activity.
			return super.dispatchTouchEvent(event);
		} catch (Exception e) {

		}
		return false;
	}

	/**
	 * Feeds every event into one tracker per gesture, creating the tracker on demand.
	 */
	private void createVelocityTracker(MotionEvent event) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
	}

	private void recycleVelocityTracker() {
		// Assumes a tracker exists, which holds because dispatchTouchEvent creates one before it
		// handles ACTION_UP.
		mVelocityTracker.recycle();
		mVelocityTracker = null;
	}

	private int getScrollVelocity() {
		// A unit of 1000 gives pixels per second; only the vertical component is used, as an
		// absolute value.
		mVelocityTracker.computeCurrentVelocity(1000);
		int velocity = (int) mVelocityTracker.getYVelocity();
		return Math.abs(velocity);
	}

	/**
	 * Toast owned by showToast2 and cancelled in onDestroy; the showToast overloads delegate to
	 * AppUtil and do not use it.
	 */
	Toast mToast;

	/**
	 * 显示toast
	 *
	 * @param hintLanguage
	 *            所要显示的内容
	 */
	public void showToast(String hintLanguage) {
		AppUtil.makeToastForCustomer(this, hintLanguage);
	}

	/**
	 * 显示toast
	 *
	 * @param hintLanguage
	 *            所要显示的字符串的资源
	 */
	public void showToast(int hintLanguage) {
		AppUtil.makeToastForCustomer(this, hintLanguage);
	}

	/**
	 * 显示toast
	 *
	 * @param hintLanguage
	 *            所要显示的字符串的资源
	 * @param callback
	 *            toast取消了先回调函数
	 */
	public void showToast(int hintLanguage, AppUtil.onToastDismiss callback) {
		AppUtil.makeToastForCustomer(this, hintLanguage, callback);
	}

	/**
	 * 显示toast
	 *
	 * @param hintLanguage
	 *            所要显示的内容
	 * @param callback
	 *            toast取消了先回调函数
	 */
	public void showToast(String hintLanguage, AppUtil.onToastDismiss callback) {
		AppUtil.makeToastForCustomer(this, hintLanguage, callback);
	}

	/**
	 * Share-failure dialog, replaced on each call of shareFailureDialog and cancelled in
	 * onDestroy.
	 */
	private Dialog shareFailure;

	/**
	 * Created with the thread that builds the activity, so dialogs requested from share entry
	 * points and network callbacks are shown on that thread's looper.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHARE_CODE_ZERO:
				LogUtil.e("TAG", "结果：" + System.currentTimeMillis());
				int inviteCionSum = shareData.getInviteCionSum();
				int inviteStatus = shareData.getInviteStatus();
				int signInStatus = shareData.getSignInStatus();
				int signInCionSum = shareData.getSignInCionSum();
				long signIncouponAmount = shareData.getSignIncouponAmount();
				int signDays = shareData.getDays();
				int poiStatus = shareData.getPoiStatus();
				int poiCionSum = shareData.getPoiCionSum();
				int poiMoreCionSum = shareData.getPoiMoreCionSum();
				boolean popUp = shareData.getPopUp();
				String inviteStrategyUrl = shareData.getInviteStrategyUrl();
				int doubleAllSum = shareData.getDoubleAllSum();
				int customerSeat = shareData.getCustomerSeat();
				int doubleSum = shareData.getDoubleSum();
				String doubleRate = shareData.getDoubleRate();
				int doubleMisSum = shareData.getDoubleMisSum();
				String coinMisUrl = shareData.getCoinMisUrl();
				int isRepairSigninStatus= shareData.getIsRepairSigninStatus();
				// The reward dialog appears only when the response sets popUp; this call always
				// passes type 2.
				if(popUp){
					happyCoinCompleteProgressDialog(signInStatus,
							signInCionSum,signIncouponAmount,signDays,2,inviteCionSum,inviteStatus,poiStatus,poiCionSum,poiMoreCionSum,
							inviteStrategyUrl,doubleAllSum,customerSeat,doubleSum,doubleRate,doubleMisSum,coinMisUrl,isRepairSigninStatus);
				}
				break;
			// The share cases read the fields written by the toShareURL variants just before they
			// sent the message.
			case SHOW_SHARE_DIALOG:
				showDialog(shareActivity, shareInviteFriendUrl, shareTitle,
						shareContent, shareLogo);
				break;
			case SHOW_SHARE_DIALOG_PIC:
				toShareURLPic2(shareActivity, shareInviteFriendUrl, shareTitle,
						shareContent, picPathUrl);
				break;
			case SHOW_SHARE_PLATFORM_DIALOG:
				showDialogPlat(shareActivity, shareInviteFriendUrl, shareTitle,
						shareContent, shareLogo,platform);
				break;
			}
		}
	};
	/**
	 * Latest reward response from addCoinMis, written in the HTTP callback and read when
	 * SHARE_CODE_ZERO is handled.
	 */
	private Share shareData;

	/**
	 * Shares a web page to WeChat with a drawable resource as the thumbnail, zoomed to 200 by 200.
	 * isWx true targets a chat session and false targets the timeline.
	 */
	protected static void share2WX(Context ctx, String inviteFriendUrl,
			String title, String content, int logo, boolean isWx) {

		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = inviteFriendUrl;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = content;
		Bitmap thumb = BitmapFactory.decodeResource(ctx.getResources(), logo);
		msg.thumbData = Util.bmpToByteArray(
				FileUtils.zoomBitmap(thumb, 200, 200), true);// 缩放缩略图
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		req.scene = isWx ? SendMessageToWX.Req.WXSceneSession
				: SendMessageToWX.Req.WXSceneTimeline;
		BaseApplication.getInstance().api.sendReq(req);

	}

	/**
	 * The same share with a thumbnail fetched from a URL. The request is sent from the image
	 * loader's callbacks, with a 100 by 100 thumbnail on success and none on failure; a cancelled
	 * load sends nothing. An empty logo sends at once without a thumbnail.
	 */
	protected static void share2WX(Context ctx, String inviteFriendUrl,
			String title, String content, String logo, boolean isWx) {

		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = inviteFriendUrl;
		// Final so that the loader callbacks can fill in thumbData later.
		final WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = content;
		LogUtil.e("quickentry", logo);
		if (!TextUtils.isEmpty(logo)) {
			ImageLoader.getInstance().loadImage(logo, new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {

				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					LogUtil.e("quickentry", "false");
					SendMessageToWX.Req req = new SendMessageToWX.Req();
					req.transaction = buildTransaction("webpage");
					req.message = msg;
					req.scene = isWx ? SendMessageToWX.Req.WXSceneSession
							: SendMessageToWX.Req.WXSceneTimeline;
					BaseApplication.getInstance().api.sendReq(req);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap thumb) {
					msg.thumbData = Util.bmpToByteArray(
							FileUtils.zoomBitmap(thumb, 100, 100), true);// 缩放缩略图
					SendMessageToWX.Req req = new SendMessageToWX.Req();
					req.transaction = buildTransaction("webpage");
					req.message = msg;
					req.scene = isWx ? SendMessageToWX.Req.WXSceneSession
							: SendMessageToWX.Req.WXSceneTimeline;
					BaseApplication.getInstance().api.sendReq(req);
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {

				}
			});
		} else {
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("webpage");
			req.message = msg;
			req.scene = isWx ? SendMessageToWX.Req.WXSceneSession
					: SendMessageToWX.Req.WXSceneTimeline;
			BaseApplication.getInstance().api.sendReq(req);

		}


	}

	/**
	 * Sends a picture to WeChat, with inviteFriendUrl acting as a mode flag. "image64" decodes
	 * picPath as Base64 and sends the image itself with a 150 by 150 thumbnail. "image" loads
	 * picPath as a URL and sends only its thumbnail on an otherwise empty web page object. Any
	 * other mode, or an empty picPath, sends nothing.
	 */
	public void share2WXPic(String inviteFriendUrl,String picPath, boolean isWx) {

		int timelineScene = 1;
		if (!TextUtils.isEmpty(picPath)) {
			if ("image64".equals(inviteFriendUrl)) {
				Bitmap base64Bitmap = ImageUtils.stringtoBitmap(picPath);
				if (base64Bitmap != null) {
					WXImageObject imageObject = new WXImageObject(base64Bitmap);
					WXMediaMessage mediaMessage = new WXMediaMessage();
					mediaMessage.mediaObject = imageObject;

					Bitmap thumbBmp = Bitmap.createScaledBitmap(base64Bitmap,
							150, 150, true);

					base64Bitmap.recycle();
					mediaMessage.thumbData = Util.bmpToByteArray(thumbBmp, true);
					SendMessageToWX.Req req = new SendMessageToWX.Req();
					req.transaction = buildTransaction("img");
					req.message = mediaMessage;
					req.scene = isWx ? SendMessageToWX.Req.WXSceneSession
							: timelineScene;
					BaseApplication.getInstance().api.sendReq(req);
				}
			} else if ("image".equals(inviteFriendUrl)) {
				WXWebpageObject webpage = new WXWebpageObject();
				final WXMediaMessage msg = new WXMediaMessage(webpage);
				ImageLoader.getInstance().loadImage(picPath, new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						SendMessageToWX.Req req = new SendMessageToWX.Req();
						req.transaction = buildTransaction("webpage");
						req.message = msg;
						req.scene = isWx ? SendMessageToWX.Req.WXSceneSession
								: SendMessageToWX.Req.WXSceneTimeline;
						BaseApplication.getInstance().api.sendReq(req);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap thumb) {
						msg.thumbData = Util.bmpToByteArray(
								FileUtils.zoomBitmap(thumb, 100, 100), true);// 缩放缩略图
						SendMessageToWX.Req req = new SendMessageToWX.Req();
						req.transaction = buildTransaction("webpage");
						req.message = msg;
						req.scene = isWx ? SendMessageToWX.Req.WXSceneSession
								: SendMessageToWX.Req.WXSceneTimeline;
						BaseApplication.getInstance().api.sendReq(req);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}
				});
			}
		}
	}

	/**
	 * Builds a per-request id from the type plus the current milliseconds; for example, "webpage"
	 * at 123456 ms gives "webpage123456". A null type gives just the digits.
	 */
	private static String buildTransaction(final String type) {
		return type == null ? String.valueOf(System.currentTimeMillis()) : type
				+ System.currentTimeMillis();
	}

	/**
	 * Shares a link to QQ; ctx must be an Activity because it is cast before the SDK call. With a
	 * logo URL, the image is loaded first and its disk-cache file path is passed as imageLocalUrl.
	 * If the load fails the share goes out without an image, and a cancelled load sends nothing.
	 */
	public void share2QQ(final Context ctx, String inviteFriendUrl,
			String title, String content, String logo) {
		final Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", title);
		params.putString("summary", content);
		params.putString("targetUrl", inviteFriendUrl);
		params.putString("appName", "快快贷");
		int mExtarFlag = 0;
		params.putInt("cflag", mExtarFlag);
		if (!TextUtils.isEmpty(logo)) {
			ImageLoader.getInstance().loadImage(logo, new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {

				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					BaseApplication.getInstance().mTencent.shareToQQ((Activity) ctx,
							params, qqShareListener);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap thumb) {
					params.putString("imageLocalUrl",
							ImageLoader.getInstance().getDiskCache().get(logo).getAbsolutePath());
					// The SDK call is posted to the main handler and skipped if the Tencent
					// instance is null.
					ThreadManager.getMainHandler().post(new Runnable() {

						@Override
						public void run() {
							if (BaseApplication.getInstance().mTencent == null) {
								return;
							}
							BaseApplication.getInstance().mTencent.shareToQQ((Activity) ctx,
									params, qqShareListener);
						}
					});
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {

				}
			});
		} else {
			ThreadManager.getMainHandler().post(new Runnable() {

				@Override
				public void run() {
					if (BaseApplication.getInstance().mTencent == null) {
						return;
					}
					BaseApplication.getInstance().mTencent.shareToQQ((Activity) ctx,
							params, qqShareListener);

				}
			});
		}


	}



	/**
	 * Shares only a picture to QQ, using the same image64 and image modes as share2WXPic. Base64
	 * data is saved to a file first, and a URL is loaded into the disk cache; the share then
	 * carries that local path. An empty logo, another mode, undecodable data or a failed save
	 * sends nothing.
	 */
	public void share2QQPic(final Activity activity, String inviteFriendUrl,
							String title, String content, String logo) {
		if (!TextUtils.isEmpty(logo)) {
			if ("image64".equals(inviteFriendUrl)) {
				Bitmap base64Bitmap = ImageUtils.stringtoBitmap(logo);
				if (base64Bitmap != null) {
					String bitmapPath = ImageUtils.saveBitmap(activity,
							base64Bitmap);
					if (base64Bitmap != null && !TextUtils.isEmpty(bitmapPath)) {
						final Bundle params = new Bundle();
						params.putInt("req_type", 5);
						params.putString("imageLocalUrl", bitmapPath);
						ThreadManager.getMainHandler().post(new Runnable() {

							@Override
							public void run() {
								if (BaseApplication.getInstance().mTencent == null) {
									return;
								}
								BaseApplication.getInstance().mTencent.shareToQQ(
										activity, params, qqShareListener);

							}
						});
					}
				}
			} else if ("image".equals(inviteFriendUrl)) {
				final Bundle params = new Bundle();
				params.putInt("req_type", 5);
				ImageLoader.getInstance().loadImage(logo, new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						BaseApplication.getInstance().mTencent.shareToQQ(activity,
								params, qqShareListener);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap thumb) {
						params.putString("imageLocalUrl",
								ImageLoader.getInstance().getDiskCache().get(logo).getAbsolutePath());
						ThreadManager.getMainHandler().post(new Runnable() {

							@Override
							public void run() {
								if (BaseApplication.getInstance().mTencent == null) {
									return;
								}
								BaseApplication.getInstance().mTencent.shareToQQ(
										activity, params, qqShareListener);

							}
						});
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}
				});

			}
		}


	}

	/**
	 * Like share2QQ, except that logo is already a local file path and is passed straight through
	 * as imageLocalUrl; toShareURL with a resource id writes that file first.
	 */
	public void share2QQPath(final Context ctx, String inviteFriendUrl,
			String title, String content, String logo) {

		final Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", title);
		params.putString("summary", content);
		params.putString("targetUrl", inviteFriendUrl);
		params.putString("appName", "快快贷");
		int mExtarFlag = 0;
		params.putInt("cflag", mExtarFlag);

		params.putString("imageLocalUrl", logo);

		ThreadManager.getMainHandler().post(new Runnable() {

			@Override
			public void run() {
				if (BaseApplication.getInstance().mTencent == null) {
					return;
				}
				BaseApplication.getInstance().mTencent.shareToQQ((Activity) ctx,
						params, qqShareListener);
			}
		});
	}

	// 分享结果回调
	IUiListener qqShareListener = new IUiListener() {
		// A cancel clears the stored H5 entrance and tells a KKDWebActivity share source: code 0
		// for link shares, (0, 4) for picture-only shares.
		@Override
		public void onCancel() {
			if (shareType != 5) {
				String url = PreferenceUtils.getInstance().getH5Entrance(
					BaseActivity.this);
				if(url.equals("邀请好友攻略")){
					
				}
				PreferenceUtils.getInstance().setH5Entrance(BaseActivity.this,
						"");
			}
			if (shareActivity instanceof KKDWebActivity) {
				if (isOnlyPic) {
					KKDWebActivity.sendShareNotify(0, 4);
				} else {
					KKDWebActivity.sendShareNotify(0);
				}
			}
		}

		// On success, videoShareSuccess is called when the entrance marks a video share, 1 or (1,
		// 4) is reported to KKDWebActivity, and the entrance is then cleared.
		@Override
		public void onComplete(Object response) {
			if (PreferenceUtils.getInstance().getH5Entrance(BaseActivity.this)
					.equals("邀请好友攻略")) {

			} else if (PreferenceUtils.getInstance()
					.getH5Entrance(BaseActivity.this)
					.equals("视频分享")) {
				videoShareSuccess();
			}
			if (shareActivity instanceof KKDWebActivity) {
				if (isOnlyPic) {
					KKDWebActivity.sendShareNotify(1, 4);
				} else {
					KKDWebActivity.sendShareNotify(1);
				}
			}
			PreferenceUtils.getInstance().setH5Entrance(BaseActivity.this, "");
		}

		// An error is reported like a cancel, with 0 or (0, 4), and the entrance is cleared.
		@Override
		public void onError(UiError e) {
			if (PreferenceUtils.getInstance().getH5Entrance(BaseActivity.this)
					.equals("邀请好友攻略")) {

			}
			if (shareActivity instanceof KKDWebActivity) {
				if (isOnlyPic) {
					KKDWebActivity.sendShareNotify(0, 4);
				} else {
					KKDWebActivity.sendShareNotify(0);
				}
			}
			PreferenceUtils.getInstance().setH5Entrance(BaseActivity.this, "");
		}
	};

	// 分享结果回调
	IUiListener qZoneShareListener = new IUiListener() {
		// QZone results mirror qqShareListener: 0 or (0, 4) for cancel and error, 1 or (1, 4) plus
		// videoShareSuccess for completion, with the entrance cleared each time.
		@Override
		public void onCancel() {
			if (PreferenceUtils.getInstance()
					.getH5Entrance(BaseActivity.this)
					.equals("邀请好友攻略")) {

			}
			if (shareActivity instanceof KKDWebActivity) {
				if (isOnlyPic) {
					KKDWebActivity.sendShareNotify(0, 4);
				} else {
					KKDWebActivity.sendShareNotify(0);
				}
			}
			PreferenceUtils.getInstance().setH5Entrance(BaseActivity.this, "");
		}

		@Override
		public void onComplete(Object response) {
			if (PreferenceUtils
					.getInstance()
					.getH5Entrance(BaseActivity.this)
					.equals("邀请好友攻略")) {

			} else if (PreferenceUtils.getInstance()
					.getH5Entrance(BaseActivity.this)
					.equals("视频分享")) {
				videoShareSuccess();
			}
			if (shareActivity instanceof KKDWebActivity) {
				if (isOnlyPic) {
					KKDWebActivity.sendShareNotify(1, 4);
				} else {
					KKDWebActivity.sendShareNotify(1);
				}
			}
			PreferenceUtils.getInstance().setH5Entrance(BaseActivity.this, "");
		}

		@Override
		public void onError(UiError e) {
			// Reads the entrance through the static application context rather than this activity.
			if (PreferenceUtils
					.getInstance()
					.getH5Entrance(context.getApplicationContext())
					.equals("邀请好友攻略")) {

			}
			if (shareActivity instanceof KKDWebActivity) {
				if (isOnlyPic) {
					KKDWebActivity.sendShareNotify(0, 4);
				} else {
					KKDWebActivity.sendShareNotify(0);
				}
			}
			PreferenceUtils.getInstance().setH5Entrance(BaseActivity.this, "");
		}
	};

	/**
	 * Shares a link to QZone. logo goes into the imageUrl list as it is, so it may be a URL or a
	 * local path. ctx must be an Activity.
	 */
	public void share2QQZone(final Context ctx, String inviteFriendUrl,
			String title, String content, String logo) {
		final Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", title);
		params.putString("summary", content);
		params.putString("targetUrl", inviteFriendUrl);
		ArrayList<String> imageUrls = new ArrayList<String>();
		imageUrls.add(logo);
		params.putStringArrayList("imageUrl", imageUrls);
		ThreadManager.getMainHandler().post(new Runnable() {

			@Override
			public void run() {
				if (BaseApplication.getInstance().mTencent == null) {
					return;
				}
				BaseApplication.getInstance().mTencent.shareToQzone((Activity) ctx,
						params, qZoneShareListener);
			}
		});
	}

	/**
	 * Publishes a picture to QZone through publishToQzone with the same image64 and image modes
	 * and a fixed summary text. A failed URL load publishes without an image and reports through
	 * qqShareListener.
	 */
	public void share2QQZonePic(final Activity activity, String inviteFriendUrl,
								String title, String content, String logo) {
		if (!TextUtils.isEmpty(logo)) {
			if ("image64".equals(inviteFriendUrl)) {
				Bitmap base64Bitmap = ImageUtils.stringtoBitmap(logo);
				if (base64Bitmap != null) {
					String bitmapPath = ImageUtils.saveBitmap(activity,
							base64Bitmap);
					if (base64Bitmap != null && !TextUtils.isEmpty(bitmapPath)) {
						final ArrayList<String> imageList = new ArrayList<String>();
						imageList.add(bitmapPath);
						final Bundle params = new Bundle();
						params.putInt("req_type", 3);
						params.putString("summary", "快快贷");
						params.putStringArrayList("imageUrl", imageList);

						ThreadManager.getMainHandler().post(new Runnable() {

							@Override
							public void run() {
								if (BaseApplication.getInstance().mTencent == null) {
									return;
								}
								BaseApplication.getInstance().mTencent.publishToQzone(
										activity, params, qZoneShareListener);
							}
						});
					}
				}
			} else if ("image".equals(inviteFriendUrl)) {
				final Bundle params = new Bundle();
				params.putInt("req_type", 3);
				params.putString("summary", "快快贷");
				ImageLoader.getInstance().loadImage(logo, new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						BaseApplication.getInstance().mTencent.publishToQzone(
								activity, params, qqShareListener);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap thumb) {
						final ArrayList<String> imageList = new ArrayList<String>();
						imageList.add(ImageLoader.getInstance().getDiskCache().get(logo).getAbsolutePath());
						params.putStringArrayList("imageUrl", imageList);

						ThreadManager.getMainHandler().post(new Runnable() {

							@Override
							public void run() {
								if (BaseApplication.getInstance().mTencent == null) {
									return;
								}
								BaseApplication.getInstance().mTencent.publishToQzone(
										activity, params, qZoneShareListener);
							}
						});
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}
				});
			}
		}
	}

	// 判断是否含有新浪微博客户端
	public boolean IsHasSina(Context mContext) {
		// Answers from this activity's own Weibo API instance.
		return mWeiboShareAPI.isWeiboAppInstalled();
	}

	/**
	 * 单流程
	 * 
	 * @param ctx
	 * @param inviteFriendUrl
	 * @param title
	 * @param content
	 * @param logo
	 */
	public static void shareWeiBo(Context ctx, String inviteFriendUrl,
			String title, String content, Bitmap logo) {

		// Builds a text plus web page message and sends it with the stored OAuth token, or an
		// empty token when none is saved, so that the SDK can authorize first. ctx must be a
		// BaseActivity because its API instance is used. A token obtained by authorization is
		// saved for later shares.
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

		TextObject textObject = new TextObject();
		textObject.title = title;
		textObject.text = content;
		weiboMessage.textObject = textObject;

		WebpageObject mediaObject = new WebpageObject();
		mediaObject.identify = Utility.generateGUID();
		mediaObject.actionUrl = inviteFriendUrl;

		weiboMessage.mediaObject = mediaObject;

		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;

		// The auth info carries the app key, a redirect and a scope list, which the SDK uses when
		// it has to sign in before sending.
		AuthInfo authInfo = new AuthInfo(ctx,
				"YOUR_WEIBO_APP_KEY",
				"http://sns.whalecloud.com/sina2/callback",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		Oauth2AccessToken accessToken = AccessTokenKeeper
				.readAccessToken(BaseApplication.getInstance());
		String token = "";
		if (accessToken != null) {
			token = accessToken.getToken();
		}
		((BaseActivity) ctx).mWeiboShareAPI.sendRequest((BaseActivity) ctx,
				request, authInfo, token, new WeiboAuthListener() {

					@Override
					public void onWeiboException(WeiboException e) {
						e.printStackTrace();
					}

					@Override
					public void onComplete(Bundle bundle) {
						Oauth2AccessToken newToken = Oauth2AccessToken
								.parseAccessToken(bundle);
						AccessTokenKeeper.writeAccessToken(BaseApplication
								.getInstance(), newToken);
						Toast.makeText(
								BaseApplication.getInstance(),
								"onAuthorizeComplete", Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void onCancel() {

					}
				});
	}

	/**
	 * 第三方应用发送请求消息到微博，唤起微博分享界面。
	 * 
	 * @see {@link #sendMultiMessage} 或者 {@link #sendSingleMessage}
	 */
	public void sendMessage(Context mContext, String inviteFriendUrl,
			String title, String content, Bitmap logo) {
		// Client installed and new enough: multi-message. Installed but older: single web page
		// message. Installed without SDK support: a toast only. Not installed: multi-message
		// through the authorization path in sendMultiMessage.
		if (IsHasSina(mContext)) {// 判断是否含有新浪客户端
			if (mWeiboShareAPI.isWeiboAppSupportAPI()) {
				// 检查微博客户端环境是否正常，如果微博客户端的版本支持SDK分享微博到微博
				int supportApi = mWeiboShareAPI.getWeiboAppSupportAPI();
				if (supportApi >= 10351 /* ApiUtils.BUILD_INT_VER_2_2 */) {
					sendMultiMessage(mContext, inviteFriendUrl, title, content,
							logo);
				} else {
					sendSingleMessage(mContext, inviteFriendUrl, title,
							content, logo);
				}
			} else {
				Toast.makeText(mContext,
								"微博客户端不支持 SDK 分享或微博客户端未安装或微博客户端是非官方版本。", Toast.LENGTH_SHORT)
						.show();
			}
		} else {
			sendMultiMessage(mContext, inviteFriendUrl, title, content, logo);
		}
	}

	/**
	 * 第三方应用发送请求消息到微博，唤起微博分享界面。
	 * 
	 * @see {@link #sendMultiMessageOnlyPic} 或者 {@link #sendSingleMessage}
	 */
	public void sendMessageOnlyPic(Context mContext, String inviteFriendUrl,
			Bitmap logo, boolean isOnlyImage, String title) {

		// Makes the same decision as sendMessage; the older-client fallback sends a web page
		// message using title as both title and description.
		if (IsHasSina(mContext)) {// 判断是否含有新浪客户端
			if (mWeiboShareAPI.isWeiboAppSupportAPI()) {
				// 检查微博客户端环境是否正常，如果微博客户端的版本支持SDK分享微博到微博
				int supportApi = mWeiboShareAPI.getWeiboAppSupportAPI();
				if (supportApi >= 10351 /* ApiUtils.BUILD_INT_VER_2_2 */) {
					sendMultiMessageOnlyPic(mContext, inviteFriendUrl, logo,
							title);
				} else {
					sendSingleMessage(mContext, inviteFriendUrl, title, title,
							logo);
				}
			} else {
				Toast.makeText(mContext,
								"微博客户端不支持 SDK 分享或微博客户端未安装或微博客户端是非官方版本。", Toast.LENGTH_SHORT)
						.show();
			}
		} else {
			sendMultiMessageOnlyPic(mContext, inviteFriendUrl, logo, title);
		}
	}

	/**
	 * 分享图片到微博
	 * 
	 * @param mContext
	 * @param inviteFriendUrl
	 * @param logo
	 * @param title
	 */
	private void sendMultiMessageOnlyPic(Context mContext,
			String inviteFriendUrl, Bitmap logo, String title) {
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		// Without the client, a text part is attached alongside the image.
		if (!IsHasSina(mContext)) {// 如果没安装微博，需要附带一段文字
			TextObject textObject = new TextObject();
			textObject.text = title;
			weiboMessage.textObject = textObject;
		}

		ImageObject imageObject = new ImageObject();
		imageObject.setImageObject(FileUtils.zoomBitmap(logo, 100, 100));

		weiboMessage.imageObject = imageObject;

		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;
		// With the client, the request goes straight to it; otherwise the SDK gets the auth info
		// and the saved token, which is empty when none exists.
		if (IsHasSina(mContext)) {
			mWeiboShareAPI.sendRequest(((BaseActivity) mContext), request);
		} else {
			AuthInfo authInfo = new AuthInfo(mContext,
					"YOUR_WEIBO_APP_KEY",
					"http://sns.whalecloud.com/sina2/callback",
					"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
			Oauth2AccessToken accessToken = AccessTokenKeeper
					.readAccessToken(mContext.getApplicationContext());
			String token = "";
			if (accessToken != null) {
				token = accessToken.getToken();
			}
			mWeiboShareAPI.sendRequest(((BaseActivity) mContext), request,
					authInfo, token, new WeiboAuthListener() {

						@Override
						public void onWeiboException(WeiboException e) {
							e.printStackTrace();
						}

						@Override
						public void onComplete(Bundle bundle) {

						}

						@Override
						public void onCancel() {

						}
					});

		}

	}

	/**
	 * 使用微博的API接口分享文字到微博
	 */
	private void sendMultiMessage(Context mContext, String inviteFriendUrl,
			String title, String content, Bitmap logo) {

		// 1. 初始化微博的分享消息
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

		TextObject textObject = new TextObject();
		textObject.title = title;
		// For example, title "T", content "C " and link "L" give "[T]:C L"; the link is appended
		// directly after the content.
		textObject.text = "[" + title + "]:" + content + inviteFriendUrl;
		weiboMessage.textObject = textObject;

		// 2. 初始化从第三方到微博的消息请求
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;
		if (IsHasSina(mContext)) {
			mWeiboShareAPI.sendRequest(((BaseActivity) mContext), request);
		} else {
			AuthInfo authInfo = new AuthInfo(mContext,
					"YOUR_WEIBO_APP_KEY",
					"http://sns.whalecloud.com/sina2/callback",
					"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
			Oauth2AccessToken accessToken = AccessTokenKeeper
					.readAccessToken(mContext.getApplicationContext());
			String token = "";
			if (accessToken != null) {
				token = accessToken.getToken();
			}
			mWeiboShareAPI.sendRequest(((BaseActivity) mContext), request,
					authInfo, token, new WeiboAuthListener() {

						@Override
						public void onWeiboException(WeiboException e) {
							e.printStackTrace();
						}

						@Override
						public void onComplete(Bundle bundle) {

						}

						@Override
						public void onCancel() {

						}
					});

		}

	}

	/**
	 * 发送单条网页消息到微博
	 * 
	 * @see {@link #sendMultiMessage}
	 */
	private void sendSingleMessage(Context mContext, String inviteFriendUrl,
			String title, String content, Bitmap logo) {

		// 1、初始化微博的分享消息
		WeiboMessage weiboMessage = new WeiboMessage();
		WebpageObject mediaObject = new WebpageObject();
		mediaObject.identify = Utility.generateGUID();
		mediaObject.title = title;
		mediaObject.description = content;

		// The thumbnail is zoomed to 100 by 100 before it is attached.
		mediaObject.setThumbImage(FileUtils.zoomBitmap(logo, 100, 100));

		mediaObject.actionUrl = inviteFriendUrl;
		mediaObject.defaultText = content;
		weiboMessage.mediaObject = mediaObject;

		// 2、初始化从第三方到微博的消息请求
		SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
		// 用transaction唯一标识一个请求
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.message = weiboMessage;

		// 3、发送请求消息到微博，唤起微博分享界面
		mWeiboShareAPI.sendRequest(((BaseActivity) mContext), request);
	}

	/**
	 * Offers cancel, which clears the stored share preferences, or retry. Retry splits the stored
	 * H5 parameter on '&' and reopens the share dialog with its first four parts as link, title,
	 * content and logo, so it expects at least four parts.
	 */
	public void shareFailureDialog() {

		if (shareFailure != null) {
			shareFailure.cancel();
			shareFailure = null;
		}
		shareFailure = DialogUtils.communalDialog(BaseActivity.this,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.cancel_tv_bt:
							shareFailure.dismiss();
							PreferenceUtils.getInstance().clearSharePrefernces(
									BaseActivity.this);
							break;
						case R.id.re_share_bt:
							shareFailure.dismiss();
							String all = PreferenceUtils.getInstance().getH5Parameter(
									BaseActivity.this);
							if (!TextUtils.isEmpty(all)) {
								String[] stList = all.split("&");
								PreferenceUtils.getInstance().setH5Entrance(
										BaseActivity.this,
										"邀请好友攻略");
								toShareURL(BaseActivity.this, stList[0],
										stList[1], stList[2], stList[3]);
							}
							break;
						}
					}
				});
		shareFailure.show();

	}

	/**
	 * Like showDialog, but DialogUtils is given the platform to choose which targets appear. A
	 * Weibo pick goes through WeiboShareActivity with the logo as a string extra.
	 */
	private void showDialogPlat(final Activity activity,
			final String inviteFriendUrl, final String title,
			final String content, final String logo,final String platform) {

		// A local dialog, separate from the mDialog field used by the home-key dialog.
		Dialog mDialog = DialogUtils.shareDialogPlatform(platform,activity,
				new ShareView.ShareCallback() {

					@Override
					public void onShareToWxCycle() {
						share2WX(activity, inviteFriendUrl, title, content,
								logo, false);
					}

					@Override
					public void onShareToWx() {
						share2WX(activity, inviteFriendUrl, title, content,
								logo, true);
					}

					@Override
					public void onShareToSina() {
						Intent intent = new Intent(activity,
								WeiboShareActivity.class);
						intent.putExtra("inviteFriendUrl", inviteFriendUrl);
						intent.putExtra("title", title);
						intent.putExtra("content", content);
						intent.putExtra("logoStr", logo);
						startActivity(intent);
					}

					@Override
					public void onShareToQzone() {

						share2QQZone(activity, inviteFriendUrl, title, content,
								logo);

					}

					@Override
					public void onShareToQQ() {
						share2QQ(activity, inviteFriendUrl, title, content,
								logo);

					}
				});
		mDialog.show();

	}

	/**
	 * Offers all five targets for a link share with a logo URL; each callback delegates to the
	 * matching share2 helper.
	 */
	private void showDialog(final Activity activity,
			final String inviteFriendUrl, final String title,
			final String content, final String logo) {

		Dialog mDialog = DialogUtils.generateShareActDialog(activity,
				new ShareView.ShareCallback() {

					@Override
					public void onShareToWxCycle() {
						share2WX(activity, inviteFriendUrl, title, content,
								logo, false);
					}

					@Override
					public void onShareToWx() {
						share2WX(activity, inviteFriendUrl, title, content,
								logo, true);
					}

					@Override
					public void onShareToSina() {
						Intent intent = new Intent(activity,
								WeiboShareActivity.class);
						intent.putExtra("inviteFriendUrl", inviteFriendUrl);
						intent.putExtra("title", title);
						intent.putExtra("content", content);
						intent.putExtra("logoStr", logo);
						startActivity(intent);
					}

					@Override
					public void onShareToQzone() {

						share2QQZone(activity, inviteFriendUrl, title, content,
								logo);

					}

					@Override
					public void onShareToQQ() {
						share2QQ(activity, inviteFriendUrl, title, content,
								logo);

					}
				});
		mDialog.show();

	}

	/**
	 *  所有分享方式
	 * 
	 * @param activity
	 *            调用分享方法的Activity
	 * @param inviteFriendUrl
	 *            要分享的连接地址
	 * @param title
	 *            分享的标题
	 * @param content
	 *            分享的正文
	 * @param logo
	 *            分享图标
	 */
	public void toShareURL(final Activity activity,
			final String inviteFriendUrl, final String title,
			final String content, final int logo) {
		// Link share with a drawable logo. A link containing "isLogin" requires the logged-in
		// state (getLogin returns 0); otherwise LoginActivity opens instead of the dialog. Links
		// without it go straight to the dialog.
		boolean isLogin_share = false;
		// indexOf must be greater than 0, so a link that begins with "isLogin" does not count; for
		// example, "a?isLogin=1" gives index 2 and does.
		if (inviteFriendUrl.indexOf("isLogin") > 0) {
			isLogin_share = true;
		} else {
			isLogin_share = false;
		}

		if (isLogin_share) {
			if (PreferenceUtils.getInstance().getLogin(activity) == 0) {//判断是否登录
				Dialog mDialog = DialogUtils.generateShareActDialog(activity,
						new ShareView.ShareCallback() {
							@Override
							public void onShareToWxCycle() {
								share2WX(activity, inviteFriendUrl, title,
										content, logo, false);
							}
							@Override
							public void onShareToWx() {
								share2WX(activity, inviteFriendUrl, title,
										content, logo, true);
							}
							@Override
							public void onShareToSina() {
								Intent intent = new Intent(activity,
										WeiboShareActivity.class);
								intent.putExtra("inviteFriendUrl",
										inviteFriendUrl);
								intent.putExtra("title", title);
								intent.putExtra("content", content);
								intent.putExtra("logoInt", logo);
								startActivity(intent);
							}
							@Override
							public void onShareToQzone() {
								// QQ and QZone need a file, so the resource is written as a PNG
								// named by the current milliseconds under the app root path.
								String filePath = FileUtils.getKKDRootPath()
										+ System.currentTimeMillis() + ".png";
								FileUtils.bitmapToFile(BitmapFactory
										.decodeResource(
												activity.getResources(), logo),
										filePath);
								share2QQZone(activity, inviteFriendUrl, title,
										content, filePath);
							}
							@Override
							public void onShareToQQ() {
								String filePath = FileUtils.getKKDRootPath()
										+ System.currentTimeMillis() + ".png";
								FileUtils.bitmapToFile(BitmapFactory
										.decodeResource(
												activity.getResources(), logo),
										filePath);
								share2QQPath(activity, inviteFriendUrl, title,
										content, filePath);
							}
						});
				mDialog.show();
			} else {
				if (PreferenceUtils.getInstance().getLogin(activity) != 0) {
					Intent intent = new Intent(activity, LoginActivity.class);
					startActivity(intent);
				}
			}
		} else {
			Dialog mDialog = DialogUtils.generateShareActDialog(activity,
					new ShareView.ShareCallback() {

						@Override
						public void onShareToWxCycle() {
							share2WX(activity, inviteFriendUrl, title,
									content, logo, false);
						}

						@Override
						public void onShareToWx() {
							share2WX(activity, inviteFriendUrl, title, content,
									logo, true);
						}

						@Override
						public void onShareToSina() {

							Intent intent = new Intent(activity,
									WeiboShareActivity.class);
							intent.putExtra("inviteFriendUrl", inviteFriendUrl);
							intent.putExtra("title", title);
							intent.putExtra("content", content);
							intent.putExtra("logoInt", logo);
							startActivity(intent);

						}

						@Override
						public void onShareToQzone() {
							String filePath = FileUtils.getKKDRootPath()
									+ System.currentTimeMillis() + ".png";
							FileUtils.bitmapToFile(BitmapFactory
									.decodeResource(activity.getResources(),
											logo), filePath);
							share2QQZone(activity, inviteFriendUrl, title,
									content, filePath);

						}

						@Override
						public void onShareToQQ() {
							String filePath = FileUtils.getKKDRootPath()
									+ System.currentTimeMillis() + ".png";
							FileUtils.bitmapToFile(BitmapFactory
									.decodeResource(activity.getResources(),
											logo), filePath);
							share2QQPath(activity, inviteFriendUrl, title,
									content, filePath);

						}

					});
			mDialog.show();
		}
	}

	/**
	 * 指定平台分享
	 * 
	 * @param activity
	 *            调用分享方法的Activity
	 * @param inviteFriendUrl
	 *            要分享的连接地址
	 * @param title
	 *            分享的标题
	 * @param content
	 *            分享的正文
	 * @param logo
	 *            分享图标
	 * @param platform
	 *            要分享的平台
	 */
	public void toShareURLPlat(Activity activity, String inviteFriendUrl,
			String title, String content, String logo, String platform) {
		// Saves the share to preferences for a retry, stores the arguments in fields and posts
		// SHOW_SHARE_PLATFORM_DIALOG; mHandler builds the dialog itself.
		PreferenceUtils.getInstance().setH5Parameter(activity,
				inviteFriendUrl, title, content, logo);
		shareActivity = activity;
		shareInviteFriendUrl = inviteFriendUrl;
		shareTitle = title;
		shareContent = content;
		shareLogo = logo;
		this.platform = platform;
		mHandler.sendEmptyMessage(SHOW_SHARE_PLATFORM_DIALOG);
	}

	/**
	 * 分享接口
	 * 
	 * @param activity
	 *            调用分享方法的Activity
	 * @param inviteFriendUrl
	 *            要分享的连接地址
	 * @param title
	 *            分享的标题
	 * @param content
	 *            分享的正文
	 * @param logo
	 *            分享图标
	 */
	public void toShareURL(Activity activity, String inviteFriendUrl,
			String title, String content, String logo) {
		// The same as toShareURLPlat without a platform; the saved parameters are what
		// shareFailureDialog's retry reads back.
		PreferenceUtils.getInstance().setH5Parameter(activity,
				inviteFriendUrl, title, content, logo);
		shareActivity = activity;
		shareInviteFriendUrl = inviteFriendUrl;
		shareTitle = title;
		shareContent = content;
		shareLogo = logo;
		mHandler.sendEmptyMessage(SHOW_SHARE_DIALOG);
	}

	/**
	 * 纯图片分享
	 * 
	 * @param activity
	 *            调用分享方法的Activity
	 * @param inviteFriendUrl
	 *            图片类型（"image64"或"image"）
	 * @param title
	 *            分享的标题
	 * @param content
	 *            分享的正文
	 * @param logo
	 *            分享的图片
	 */
	public void toShareURLPic(Activity activity, String inviteFriendUrl,
			String title, String content, String logo) {
		// Picture shares are not saved for retry. logo goes into picPathUrl, and mHandler opens
		// toShareURLPic2.
		shareActivity = activity;
		shareInviteFriendUrl = inviteFriendUrl;
		shareTitle = title;
		shareContent = content;
		picPathUrl = logo;
		mHandler.sendEmptyMessage(SHOW_SHARE_DIALOG_PIC);
	}

	private void toShareURLPic2(final Activity activity, final String inviteFriendUrl,
								final String title, final String content, final String logo) {
		// Marks picture-only mode so the result callbacks send the two-argument notify codes.
		isOnlyPic = true;

		// Built on shareActivity, the same activity that was stored before the handler message was
		// posted.
		Dialog shareDialog = DialogUtils.generateShareActDialog(shareActivity,
				new ShareView.ShareCallback() {
					@Override
					public void onShareToWxCycle() {
						isWeChat = false;
						share2WXPic(inviteFriendUrl, logo, false);
					}

					@Override
					public void onShareToWx() {
						isWeChat = true;
						share2WXPic(inviteFriendUrl, logo, true);
					}

					@Override
					public void onShareToSina() {
						Intent intent = new Intent(activity,
								WeiboShareActivity.class);
						intent.putExtra("inviteFriendUrl", inviteFriendUrl);
						intent.putExtra("title", title);
						intent.putExtra("content", content);
						intent.putExtra("logoStr", logo);
						intent.putExtra("isOnlyImage", true);
						startActivity(intent);
					}

					@Override
					public void onShareToQzone() {
						share2QQZonePic(activity, inviteFriendUrl,
								title, content, logo);
					}

					@Override
					public void onShareToQQ() {
						share2QQPic(activity, inviteFriendUrl,
								title, content, logo);
					}
				});
		shareDialog.show();
	}

	@Override
	protected void onDestroy() {
		// Stops the home listener, unregisters from BaseApplication, and dismisses toasts and
		// dialogs that would otherwise outlive the window. The static shareResult is reset, and
		// HTTP requests tagged with this activity are cancelled.
		current = 0;
		if (mHomeListen != null) {
			mHomeListen.stopListen();
		}
		BaseApplication.getInstance().removeActivity(this);
		super.onDestroy();
		if (mToast != null) {
			mToast.cancel();
			mToast = null;
		}
		AppUtil.closeDialog();
		if (shareFailure != null) {
			shareFailure.cancel();
			shareFailure = null;
		}
		if (happyCoinCompleteProgressDialog != null) {
			happyCoinCompleteProgressDialog.cancel();
			happyCoinCompleteProgressDialog = null;
		}
		shareResult = -1;
		KkdHttpClient.getInstance().cancelRequestsByTAG(this);
	}

	/**
	 * Long toast with a custom layout, placed 50 dp above the bottom; an earlier toast from this
	 * method is cancelled first.
	 */
	public void showToast2(String desc) {
		if (mToast != null) {
			mToast.cancel();
			mToast = null;
		}
		LayoutInflater inflaterCustomer = LayoutInflater.from(this);
		View viewCustomer = inflaterCustomer.inflate(
				R.layout.toast_item_dialog2, null);
		TextView tv_content = (TextView) viewCustomer
				.findViewById(R.id.tv_content);
		tv_content.setText(desc);
		mToast = new Toast(this);
		mToast.setGravity(Gravity.BOTTOM, 0, SystemUtils.dip2px(this, 50));
		mToast.setDuration(Toast.LENGTH_LONG);
		mToast.setView(viewCustomer);
		mToast.show();
	}

	/**
	 * Maps the Weibo result to shareResult for onResume: 0 stays 0, 1 and 2 both become 1, and
	 * other codes leave it unchanged. A null response does nothing.
	 */
	@Override
	public void onResponse(BaseResponse baseResp) {
		if (baseResp != null) {
			switch (baseResp.errCode) {
			case 0:// 分享成功
				shareResult = 0;
				break;
			case 1:// 取消分享
				shareResult = 1;
				break;
			case 2:// 分享失败
				shareResult = 1;
				break;
			default:
				break;
			}
		}
	}

	public void addCoinMis() {
		LogUtil.e("TAG", "成功：" + System.currentTimeMillis());
		// Requests coin rewards only when the stored customer id splits on '&' into at least two
		// parts. Success stores the response and shows the reward dialog through mHandler; failure
		// posts SHARE_CODE_ELSE.
		String[] idParts = PreferenceUtils.getInstance().getcustomerId(BaseActivity.this).split("&");
		if (idParts != null && idParts.length >= 2) {
			KkdHttpMagager.getInstance().addCoinMis(this, Share.class, new HttpCallBack() {
				@Override
				public void onSuccess(int statusCode, Object responseBody) {
					shareData = (Share) responseBody;
					mHandler.sendEmptyMessage(SHARE_CODE_ZERO);
				}

				@Override
				public void onFailure(int statusCode, String desc) {
					mHandler.sendEmptyMessage(SHARE_CODE_ELSE);
				}
			});
		}
	}
	private Dialog happyCoinCompleteProgressDialog;
	/**
	 * Replaces any open reward dialog with a new one from DialogUtils, passing every reward field
	 * through unchanged. A failure to show, such as after the window is gone, is ignored.
	 */
	public void happyCoinCompleteProgressDialog(int signInStatus,
												int signInCionSum,long signIncouponAmount, int signDays,
												int type,int inviteCionSum,int inviteStatus,int poiStatus,int poiCionSum,int poiMoreCionSum,
												String inviteStrategyUrl,int doubleAllSum,int customerSeat,int doubleSum,String doubleRate,
												int doubleMisSum,String coinMisUrl,int isRepairSigninStatus){
		if (happyCoinCompleteProgressDialog != null) {
			happyCoinCompleteProgressDialog.cancel();
			happyCoinCompleteProgressDialog = null;
		}
		happyCoinCompleteProgressDialog = DialogUtils
				.happyCoinCompleteProgressDialog(this, false, signInStatus,
						signInCionSum, signIncouponAmount,signDays, type ,inviteCionSum,inviteStatus,poiStatus,poiCionSum,
						poiMoreCionSum,inviteStrategyUrl,doubleAllSum,customerSeat, doubleSum, doubleRate,doubleMisSum,coinMisUrl,isRepairSigninStatus);
		try {
			happyCoinCompleteProgressDialog.show();
		} catch (Exception e) {
		}

	}
	/**
	 * Empty hook called after a successful video share; subclasses can override it.
	 */
	public void videoShareSuccess(){

	}
	private Dialog dialog_toOpenAccount, TrandPwdDialog;
	/**
	 * Checks in order: network, opened account, trade password, bound card. The first missing step
	 * opens its dialog. Only when all pass does the stored recharge URL open in KKDWebActivity,
	 * and only if it matches Patterns.WEB_URL. With no network nothing happens.
	 */
	public void toRecharge() {
		if (AppUtil.isConnect(this)) {
			if (PreferenceUtils.getInstance().getOpenAccount(this)
					!= 1) {
				showOpenAccountDialog();
			} else if (PreferenceUtils.getInstance()
					.getTradePwd(this) != 1) {
				requestIsSetPayPassword("", 2);
			} else if (PreferenceUtils.getInstance()
					.getBoundBankCard(this) != 1) {
				requestIsSetPayPassword(getResources().getString(R.string.title_bind), 1);
			} else {
				String alipayTransferUrl = PreferenceUtils.getInstance().getRechargeUrl(this);
				if (!TextUtils.isEmpty(alipayTransferUrl)) {
					if (Patterns.WEB_URL.matcher(alipayTransferUrl).matches()) {
						Intent intent = new Intent(BaseActivity.this, KKDWebActivity.class);
						intent.putExtra("url", alipayTransferUrl);
						intent.putExtra("ISCHARGE", true);
						startActivity(intent);
					}
				}
			}
		}

	}

	/**
	 * Replaces any earlier dialog; its button starts account opening and closes the dialog. Errors
	 * while showing are ignored.
	 */
	public void showOpenAccountDialog() {
		if (dialog_toOpenAccount != null) {
			dialog_toOpenAccount.cancel();
			dialog_toOpenAccount = null;
		}
		dialog_toOpenAccount = DialogUtils.toOpenAccountDialog(this,
				new OnSingleClickListener() {
					@Override
					public void onSingleClick(View v) {
						Tools.goOpenAccount(BaseActivity.this,
								false, 2);
						if (dialog_toOpenAccount != null) {
							dialog_toOpenAccount.cancel();
							dialog_toOpenAccount = null;
						}
					}
				}, false);
		try {
			dialog_toOpenAccount.show();
		} catch (Exception e) {
			
		}
	}

	/**
	 * 请求用户是否设置支付密码
	 * 
	 * @param type 1绑卡 2开户
	 */
	public void requestIsSetPayPassword(String str, final int type) {
		// Type 2 shows no title and leads to account opening; type 1 shows str and leads to card
		// binding. Any other type only closes the dialog.
		if (TrandPwdDialog != null) {
			TrandPwdDialog.cancel();
			TrandPwdDialog = null;
		}
		TrandPwdDialog = DialogUtils.setTrandPwdDialog(this, type == 2 ? "" :
						str , new OnSingleClickListener() {

					@Override
					public void onSingleClick(View v) {
						if (type == 1) {
							Tools.goBindCard(BaseActivity.this,
									false, 1);
						} else if(type == 2){
							Tools.goOpenAccount(BaseActivity.this,
									false, 2);
						}
						if (TrandPwdDialog != null) {
							TrandPwdDialog.cancel();
							TrandPwdDialog = null;
						}
					}
				}, true);
		try {
			TrandPwdDialog.show();
		} catch (Exception e) {

		}

	}
	@Override
	public void onReceive(String clazz) {
		// Keeps the class name reported by SplashScreenActivity and prints it.
		path = clazz;
		System.out.println("claszz----" + clazz);
	}

	@Override
	public void home() {
		// A home press within total_time of the last onStart counts toward the five that onStart
		// needs and records when it happened; a later press resets the count. For example,
		// returning at 0 ms and pressing home at 4000 ms raises current by one.
		if (System.currentTimeMillis() - start_time <= total_time) {
			background_time = System.currentTimeMillis();
			isBackground = true;
			current++;
		} else {
			isBackground = false;
			current = 0;
		}
		System.out.println("--当前current是--" + current);
	}

	@Override
	public void recent() {

	}

	@Override
	public void longHome() {

	}

}
