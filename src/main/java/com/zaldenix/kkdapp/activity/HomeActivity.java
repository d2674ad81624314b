/*
 * Hosts the app's four-tab home screen: four fragments sit in stacked frame layouts, and
 * setFragmentView shows one of them while restyling the bottom tab icons and text colours from a
 * server config. Lifecycle hooks start network calls for config, home-page user data, notices, the
 * update check and the asset query. Their callbacks either write preferences or post codes to
 * mHandler, which does UI work such as the update prompt and the redraw after new config arrives.
 * mHandler is also registered with NotifyDispatcher, so other screens can switch tabs or raise
 * dialogs here. The navigation methods share curFragment, navigationFlag and the single mDialog
 * slot, and initHome must run before initialize because the first tab render reads its colours.
 */
package com.zaldenix.kkdapp.activity;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldenix.kkdapp.BaseApplication;
import com.zaldenix.kkdapp.Notify.Const;
import com.zaldenix.kkdapp.Notify.NotifyDispatcher;
import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.base.BaseActivity;
import com.zaldenix.kkdapp.db.CurUserModel;
import com.zaldenix.kkdapp.db.app.model.KkdAppInfo;
import com.zaldenix.kkdapp.db.app.model.Notice;
import com.zaldenix.kkdapp.db.app.model.User;
import com.zaldenix.kkdapp.fragment.IndexFragment;
import com.zaldenix.kkdapp.fragment.InvestFragment;
import com.zaldenix.kkdapp.fragment.MyFragment;
import com.zaldenix.kkdapp.fragment.WelfareFragment;
import com.zaldenix.kkdapp.http.entity.AllConfig;
import com.zaldenix.kkdapp.http.entity.HomeIcon;
import com.zaldenix.kkdapp.http.entity.HomePageData;
import com.zaldenix.kkdapp.http.entity.HomePageDataList;
import com.zaldenix.kkdapp.http.entity.HomePageNotice;
import com.zaldenix.kkdapp.http.entity.Regtips;
import com.zaldenix.kkdapp.http.entity.UpdateData;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpMagager;
import com.zaldenix.kkdapp.utils.DialogUtils;
import com.zaldenix.kkdapp.utils.ImageUtils;
import com.zaldenix.kkdapp.utils.PreferenceUtils;
import com.zaldenix.kkdapp.utils.SystemUtils;
import com.zaldenix.kkdapp.utils.UpdateApkManager;
import com.zaldenix.kkdapp.view.hight.HighLight;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * Acts as the click listener for the four bottom tabs and the login overlay, all routed through
 * onClick by view id.
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener {
	private static final int CLICK_DELAY = 5;
	private Button confirmBtn;
	/**
	 * Static so other classes can reach the bottom tab bar; it holds the view of whichever
	 * instance last ran initialize.
	 */
	public static View buttomview;
	private Button cancleBtn;
	private int versionId;
	public TextView find_dot;
	private int color;
	private int upColor;
	public TextView dot;
	/**
	 * Request code used to launch LoginActivity from the wallet overlay; onActivityResult compares
	 * against it to tell a login return from other results.
	 */
	private final int ACCOUT_LOGIN_CODE = 101;
	private RelativeLayout activityhome_gone;
	public Dialog popDialog;
	/**
	 * True until the invest-tab highlight guide has been shown; onCreate derives it from the
	 * stored INVEST_HIGHT_FLAG, which the guide sets to 10 when tapped.
	 */
	private boolean guideInvest;
	/**
	 * Limits the wallet fragment's entry animation to the first visit per activity instance;
	 * walletNavigation and the surprise dialog's cancel callback both consume it.
	 */
	private boolean isFirstToWallet = true;

	/**
	 * Handler message codes; they share one switch with Const notification flags used as case
	 * labels, so a value clash would not compile.
	 */
	private static final int HAVE_NEW_APP = 1001;
	/**
	 * Each tab fragment is created once with the activity and attached by initFragmentView; index
	 * 0 is regular, 1 invest, 2 welfare and 3 wallet, matching curFragment.
	 */
	IndexFragment mRegularFragment = new IndexFragment();
	InvestFragment mInvestFragment = new InvestFragment();
	WelfareFragment mWelfareFragment = new WelfareFragment();
	MyFragment mWalletFragment = new MyFragment();
	private HighLight mHightLight;
	private static final int HAVE_NOTICE = 2;
	private static final int GET_HOMEPAGE_FAILURE = 3;
	private static final int GET_ALLCONFIG_SUCCESS = 4;
	private String path;
	private String pageDesc;
	/**
	 * Single slot for the activity's general dialogs; every method that fills it cancels the
	 * previous one first, so at most one such dialog is held at a time.
	 */
	private Dialog mDialog;
	/**
	 * Set in onCreate so static callers and inner callbacks can reach the live activity.
	 */
	public static HomeActivity mActivity;
	UpdateApkManager mUpdateManager;
	/**
	 * Index 0–3 of the visible tab; setFragmentView updates it last, so it still names the
	 * previous tab while that tab's icon is being reset.
	 */
	public int curFragment = 0;
	/**
	 * Off-screen image views, kept only so ImageLoader downloads and caches the config's reward
	 * images; see cacheImage.
	 */
	private ImageView iv_reg_reaward_image_forCache;
	private ImageView iv_poi_pre_reward_image_forCache;
	private ImageView iv_poi_pre_reward_image2_forCache;
	private ImageView iv_regSuccessImage_forCache;
	private ImageView iv_mis_succ_image_forCache;
	/**
	 * Cleared while the surprise dialog is pending and set again when it is cancelled; after a
	 * login, onActivityResult moves to the wallet tab only while this is true.
	 */
	private boolean isShowGuide = true;

	private TextView textView;
	FrameLayout mRegularFrameLayout;
	FrameLayout mInvestFrameLayout;
	FrameLayout mFindFrameLayout;
	FrameLayout mWalletFrameLayout;

	public AllConfig mAllConfig;// 数据配置
	private HomeIcon home;
	private TextView tv1;
	private TextView tv2;
	private LinearLayout invest_bt;
	private LinearLayout regular_bt;
	private ImageView regular_img;
	private TextView regular_tv;

	private RelativeLayout find_bt;
	private ImageView find_img;
	private TextView find_tv;

	private RelativeLayout wallet_bt;
	private ImageView wallet_img;
	private TextView wallet_tv;

	private ImageView invest_img;
	private TextView invest_tv;
	private ImageView home_bg_img;

	/**
	 * True while the home tab is current, because homeNavigation sets it and the other navigations
	 * clear it; onCreate and onResume re-request notices only in that case.
	 */
	private boolean navigationFlag = true;

	/**
	 * intent 参数： gotoWhere : fragment的名字或者是url
	 **/
	private void splashGotoAnyWhere() {
		// A value without "http" is a tab name or a class name inside the app package; any other
		// value opens in KKDWebActivity. For example, a class name such as
		// com.zaldenix.kkdapp.activity.LoginActivity contains no "http" and matches neither tab,
		// so it is started as a component.
		String value = getIntent().getStringExtra("gotoWhere");
		path = getIntent().getStringExtra("path");
		if (!TextUtils.isEmpty(value)) {
			// indexOf("http") < 0 means the substring appears nowhere in the value, not merely
			// that it is missing as a prefix.
			if (value.indexOf("http") < 0) {
				// fragment
				if (value.indexOf("WelfareFragment") >= 0) {
					propertyNavigation();
				} else if (value.indexOf("WalletFragment") >= 0) {
					walletNavigation();
				} else {
					try {
						// A class that can't be resolved or started ends in the catch, so a bad
						// value only prints a stack trace.
						ComponentName comp = new ComponentName("com.zaldenix.kkdapp", value);
						Intent intent = new Intent();
						intent.setComponent(comp);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			} else {// url kkdwebactivity
				// The raw value is passed unchanged as the url extra.
				Intent intent = new Intent(this, KKDWebActivity.class);
				intent.putExtra("url", value);
				startActivity(intent);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		mActivity = this;
		// Any stored value other than 10, including the default 0, leaves the invest guide
		// enabled.
		guideInvest = PreferenceUtils.getInt("INVEST_HIGHT_FLAG", 0, mActivity) == 10 ? false : true;
		// The cached config is loaded before initHome, so the first tab render uses the last known
		// icons and colours even before getAllConfig returns.
		mAllConfig = PreferenceUtils.getInstance().getAllConfigData(this);
		initHome();
		MobclickAgent.updateOnlineConfig(this);
		AnalyticsConfig.enableEncrypt(true);// 友盟统计加密
		// Must follow setContentView and initHome: it looks up the views and ends in
		// homeNavigation, which reads home, upColor and color.
		initialize();
		// Registered only after the views exist, since dispatched flags such as NOTIFY_HOME_SIGN
		// act on them.
		NotifyDispatcher.getInstance().registerNotifyHandler(mHandler);
		String accout = getIntent().getStringExtra("account");
		// An account extra of "yes" opens the wallet tab instead of the home tab chosen by
		// initialize.
		if (!TextUtils.isEmpty(accout) && ("yes").equals(accout)) {
			walletNavigation();
		}
		// 进入homeactivity 也需要弹窗公告
		if (navigationFlag) {
			requestImpNotice();
		}

		KkdAppInfo appinfo = KkdAppInfo.getKkdAppInfo();
		// Seconds, to match backgroundTime. The check runs here when the app came back within 60
		// s, and onResume uses the opposite test, so together they give one update check per
		// creation. Example: backgroundTime 1000 and now 1030 gives 30 ≤ 60, so it runs here and
		// onResume skips it; with no app info, onResume runs it instead.
		final long curtime = System.currentTimeMillis() / 1000;
		if (appinfo != null && curtime - appinfo.backgroundTime <= 60) {
			// 检查是否需要更新App
			updateApp();
		}
		// 解析 intent 传递过来的参数判断其指向何地
		splashGotoAnyWhere();
	}

	/**
	 * Super is not called, so nothing is written to outState.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// toActivity values 1–4 select tabs 0–3; the -1 default and any other number leave the tab
		// unchanged.
		int flag = intent.getIntExtra("toActivity", -1);
		String value = intent.getStringExtra("toActivity");
		if (flag == 1) {
			homeNavigation();
		} else if (flag == 2) {
			InvestNavigation();
		} else if (flag == 3) {
			propertyNavigation();
		} else if (flag == 4) {
			walletNavigation();
		}
	}

	private void getAllConfig() {
		// On success the new config replaces mAllConfig, initHome recomputes the tab styling, the
		// config is cached for the next launch, and GET_ALLCONFIG_SUCCESS redraws the UI on the
		// handler. A failure is ignored, and the cached config stays in use.
		KkdHttpMagager.getInstance().getAllConfig(this, AllConfig.class, new HttpCallBack() {

			@Override
			public void onSuccess(int statusCode, Object responseBody) {
				mAllConfig = (AllConfig) responseBody;

				initHome();
				PreferenceUtils.getInstance().setAllConfigData(HomeActivity.this, (AllConfig) responseBody);

				// mHandler is null after onDestroy, so a late response posts nothing.
				if (mHandler != null) {
					mHandler.sendEmptyMessage(GET_ALLCONFIG_SUCCESS);
				}
			}

			@Override
			public void onFailure(int statusCode, String responseBody) {

			}
		});
	}

	public void mymanage() {
		// The stored customer id must split on '&' into at least two parts; otherwise no request
		// is made.
		String[] cat = PreferenceUtils.getInstance().getcustomerId(this).split("&");
		if (cat == null || cat.length < 2) {
			return;
		}
		KkdHttpMagager.getInstance().getManageManager(this, new HttpCallBack() {

			@Override
			public void onSuccess(int statusCode, Object res) {
				res.toString();
				// Success only broadcasts a flag for listeners registered with NotifyDispatcher.
				NotifyDispatcher.getInstance().sendNotify("", Const.NOTIFY_GOT_MYPROPERTY_SUCCESS_FLAG);
			}

			@Override
			public void onFailure(int statusCode, String responseBody) {

			}
		});

	}

	public void setBarColor(int color) {
		mTintManager.setStatusBarTintResource(color);
	}

	/** 处理更新、配置及通知分发过来的消息 **/
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HAVE_NEW_APP:
				// These fields were packed into the Bundle by the success callback in updateApp.
				String versionUrl = msg.getData().getString("url");
				String updateVersionId = msg.getData().getString("versionId");
				int mustUpdateStatus = msg.getData().getInt("mustUpdateStatus");// 更新状态
				String imageUrl = msg.getData().getString("imageUrl");// 图片路径
				String versionDesc = msg.getData().getString("versionDesc");// 版本描述
				String appVersion = msg.getData().getString("appVersion");// 版本名称
				String MD5Str = msg.getData().getString("checkMd5");// md5
				// No update prompt appears while a DialogUtils pop dialog is showing or when the
				// response has no download URL.
				if ((DialogUtils.mPopDialog != null && DialogUtils.mPopDialog.isShowing())
						|| TextUtils.isEmpty(versionUrl)) {
					return;
				}
				BaseApplication.checkPermission(mActivity);

				// Status 1 always prompts, replacing any open mDialog, and resets the stored
				// counter to 0.
				if (mustUpdateStatus == 1) {
					if (mDialog != null) {
						mDialog.cancel();
						mDialog = null;
					}
					// The manager is created lazily and reused; onDestroy cancels it.
					if (mUpdateManager == null) {
						mUpdateManager = new UpdateApkManager(HomeActivity.this);
					}
					mUpdateManager.checkUpdateInfo(appVersion, imageUrl, versionDesc, versionUrl, updateVersionId,
							mustUpdateStatus, MD5Str);
					PreferenceUtils.getInstance().setNumForUpdateFalse(HomeActivity.this, 0L);
				} else if (mustUpdateStatus == 0) {
					// For status 0 the stored counter decides: exactly 1 shows the prompt and sets
					// the counter to -2, a value above 1 resets it to 0, and 0 or a negative value
					// does nothing. Example: counter 1 → the dialog is shown and the counter
					// becomes -2.
					if (PreferenceUtils.getInstance().getNumForUpdateFalse(HomeActivity.this) == 1L) {
						PreferenceUtils.getInstance().setNumForUpdateFalse(HomeActivity.this, -2L);
						if (mDialog != null) {
							mDialog.cancel();
							mDialog = null;
						}
						if (mUpdateManager == null) {
							mUpdateManager = new UpdateApkManager(HomeActivity.this);
						}
						mUpdateManager.checkUpdateInfo(appVersion, imageUrl, versionDesc, versionUrl, updateVersionId,
								mustUpdateStatus, MD5Str);
					} else if (PreferenceUtils.getInstance().getNumForUpdateFalse(HomeActivity.this) > 1L) {
						PreferenceUtils.getInstance().setNumForUpdateFalse(HomeActivity.this, 0L);
					}
				}
				break;
			case GET_HOMEPAGE_FAILURE:
				// pageDesc holds the failure body, written by queryHomePage just before it posts
				// this code.
				showToast(pageDesc);
				break;
			case GET_ALLCONFIG_SUCCESS:
				// Redraws the current tab so the icons and colours from the new config take
				// effect.
				setFragmentView(curFragment);
				Regtips data = mAllConfig.getRegtips();
				if (null != tv1 && null != tv2 && data != null) {
					tv1.setText(data.getExtgx());
					tv2.setText(data.getExtcoupon());
				}
				// The start-up image URL is prefetched into the disc cache only when it is not
				// already there; load errors are swallowed.
				if (mAllConfig.getHomeIcon() != null && mAllConfig.getHomeIcon().getStart_up_limit() != null
						&& !TextUtils.isEmpty(mAllConfig.getHomeIcon().getStart_up_limit().getStartUpLimit())) {
					if (ImageLoader.getInstance().getDiscCache()
							.get(mAllConfig.getHomeIcon().getStart_up_limit().getStartUpLimit()) == null) {
						try {
							ImageLoader.getInstance().loadImage(
									mAllConfig.getHomeIcon().getStart_up_limit().getStartUpLimit(), null);
						} catch (Exception e) {

						}
					}
				}
				if (mAllConfig.getHomeIcon() != null && !TextUtils.isEmpty(mAllConfig.getHomeIcon().getHomebgUrl())) {
					ImageLoader.getInstance().displayImage(mAllConfig.getHomeIcon().getHomebgUrl(), home_bg_img);
				}
				if (data != null) {
					cacheImage(data);// 存储
				}
				break;
			// Switches to tab 2, shows the surprise dialog with msg.obj as its URL, and holds off
			// post-login wallet navigation until that dialog is cancelled; msg.obj must not be
			// null.
			case Const.NOTIFY_GOT_TIYANJIN_FLAG:
				setFragmentView(2);
				mTintManager.setStatusBarTintResource(0);
				showSupriseDialog(msg.obj.toString());
				isShowGuide = false;
				break;
			// Lets other screens send the user back to the home tab through NotifyDispatcher.
			case Const.NOTIFY_HOME_SIGN:
				homeNavigation();
				break;

			default:
				break;
			}
		}
	};

	public void initialize() {
		invest_bt = (LinearLayout) findViewById(R.id.invest_bt);
		invest_img = (ImageView) findViewById(R.id.invest_img);
		invest_tv = (TextView) findViewById(R.id.invest_tv);
		regular_bt = (LinearLayout) findViewById(R.id.regular_bt);
		regular_img = (ImageView) findViewById(R.id.regular_img);
		regular_tv = (TextView) findViewById(R.id.regular_tv);
		find_bt = (RelativeLayout) findViewById(R.id.find_bt);
		find_img = (ImageView) findViewById(R.id.find_img);
		find_tv = (TextView) findViewById(R.id.find_tv);
		wallet_bt = (RelativeLayout) findViewById(R.id.wallet_bt);
		wallet_img = (ImageView) findViewById(R.id.wallet_img);
		wallet_tv = (TextView) findViewById(R.id.wallet_tv);
		home_bg_img = (ImageView) findViewById(R.id.home_bg_img);
		buttomview = findViewById(R.id.home_bottom);
		activityhome_gone = (RelativeLayout) findViewById(R.id.activityhome_gone);
		confirmBtn = (Button) findViewById(R.id.confirm);
		cancleBtn = (Button) findViewById(R.id.cancle);
		// onClick has no case for this overlay, but setting a listener makes it clickable, so taps
		// on it are consumed instead of reaching the fragment below.
		activityhome_gone.setOnClickListener(this);
		regular_bt.setOnClickListener(this);
		invest_bt.setOnClickListener(this);
		find_bt.setOnClickListener(this);
		wallet_bt.setOnClickListener(this);
		find_dot = (TextView) findViewById(R.id.find_dot);
		dot = (TextView) findViewById(R.id.dot);

		mRegularFrameLayout = (FrameLayout) findViewById(R.id.regular_frame);
		mInvestFrameLayout = (FrameLayout) findViewById(R.id.invest_frame);
		mFindFrameLayout = (FrameLayout) findViewById(R.id.find_frame);
		mWalletFrameLayout = (FrameLayout) findViewById(R.id.wallet_frame);

		// initFragmentView must come after all tab views and frames are found, because it renders
		// tab 0 at once.
		initTextView();
		initFragmentView();// 初始化Fragment显示界面
	}

	public void setHightInvestFragment() {

		// The overlay is anchored on the home root layout and highlights the invest tab with the
		// layout index_new_4.
		mHightLight = new HighLight(mActivity);
		mHightLight.anchor(findViewById(R.id.homeacticity_re));// 设置HightLight（遮罩层）载体。
		// The highlight radius is half the button's shorter side plus 20; for example, a 180×120
		// button gives 120 / 2 + 20 = 80.
		mHightLight.addHighLight(R.id.invest_bt, R.layout.index_new_4, new HighLight.OnPosCallback() {
					@Override
					public void getPos(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {
						// Places the tip so its right margin is the button's width minus half the
						// highlight's width, with a bottom margin of 60 dp.
						marginInfo.rightMargin = invest_bt.getWidth() - rectF.width() / 2;
						marginInfo.bottomMargin = SystemUtils.dip2px(mActivity, 60);
					}
				}, ((Math.min(invest_bt.getWidth(), invest_bt.getHeight())) / 2 + 20), true);

		mHightLight.setClickCallback(new HighLight.OnClickCallback() {// 点击高亮区域后的回调

							@Override
							public void onClick() {
								// Tapping the highlight removes it and stores 10, which onCreate
								// reads to keep the guide off on later launches.
								mHightLight.remove();
								PreferenceUtils.putInt("INVEST_HIGHT_FLAG", 10, mActivity);
							}
						});
		mHightLight.show();

		// Cleared at once, so the guide shows at most once per activity instance even if it is
		// never tapped.
		guideInvest = false;
	}

	private void initTextView() {
		// Custom toast body, reused by onKeyDown for the press-again-to-exit hint.
		textView = new TextView(this);
		textView.setBackgroundResource(R.drawable.bg_back_toast);
		textView.setText(R.string.homeactivity_exit);
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(16);
		textView.setTextColor(Color.parseColor("#333333"));
	}

	/** 获取设备信息 */
	public static String getDeviceInfo(Context context) {
		try {
			// Returns JSON with mac and device_id; device_id falls back from the telephony id to
			// the MAC, then to ANDROID_ID when both are empty. Any exception, such as a
			// SecurityException from getDeviceId without the phone-state permission, yields null.
			org.json.JSONObject json = new org.json.JSONObject();
			android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String device_id = tm.getDeviceId();
			WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			String mac = wifi.getConnectionInfo().getMacAddress();
			json.put("mac", mac);

			if (TextUtils.isEmpty(device_id)) {
				device_id = mac;
			}

			if (TextUtils.isEmpty(device_id)) {
				device_id = android.provider.Settings.Secure.getString(context.getContentResolver(),
						android.provider.Settings.Secure.ANDROID_ID);
			}

			json.put("device_id", device_id);
			return json.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public void homeNavigation() {
		// 友盟统计
		SystemUtils.onEvent("TabBar_v50_Regular", 1);
		// Home tab: gray status bar, login overlay hidden, notices refreshed and any pop dialog
		// closed.
		setFragmentView(0);
		mTintManager.setStatusBarTintResource(R.color.gray_999999);
		activityhome_gone.setVisibility(View.GONE);
		this.requestImpNotice();
		if (popDialog != null) {
			popDialog.cancel();
			popDialog = null;
		}
		// Marks the home tab as current so onResume refreshes notices.
		navigationFlag = true;
	}

	public void showDialog() {
		if (mDialog != null) {
			mDialog.cancel();
			mDialog = null;
		}
		AllConfig allConfigData = PreferenceUtils.getInstance().getAllConfigData(this);
		// Falls back to an empty image URL when no config or regtips data is cached.
		mDialog = DialogUtils.redPackage2Dialog(mActivity, allConfigData == null || allConfigData.getRegtips() == null ? "" : allConfigData.getRegtips()
				.getReg_reaward_image());
		mDialog.show();
	}

	public void showAssessmentDialog() {

		if (mDialog != null) {
			mDialog.cancel();
			mDialog = null;
		}
		// Shows a fixed risk label; the button opens the survey URL from CurUserModel's user info
		// and closes the dialog.
		mDialog = DialogUtils.assessmentDialog(mActivity, "保守型", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, KKDWebActivity.class);
				intent.putExtra("url", CurUserModel.getMyInfo().survedUrl);
				startActivity(intent);
				mDialog.dismiss();
			}
		});
		mDialog.show();
	}

	public void InvestNavigation() {
		// Same steps as homeNavigation, but for tab 1, with no analytics event or notice request,
		// and it clears navigationFlag.
		setFragmentView(1);
		mTintManager.setStatusBarTintResource(R.color.gray_999999);
		activityhome_gone.setVisibility(View.GONE);
		if (popDialog != null) {
			popDialog.cancel();
			popDialog = null;
		}
		navigationFlag = false;

	}

	public void propertyNavigation() {
		// 友盟统计
		SystemUtils.onEvent("TabBar_v50_Discovery", 1);
		// Tab 2, with the same overlay and pop-dialog cleanup as the other tabs.
		setFragmentView(2);
		mTintManager.setStatusBarTintResource(R.color.gray_999999);
		activityhome_gone.setVisibility(View.GONE);
		if (popDialog != null) {
			popDialog.cancel();
			popDialog = null;
		}
		navigationFlag = false;
	}

	public void walletNavigation() {
		// 友盟统计
		SystemUtils.onEvent("TabBar_v50_Account", 1);
		setFragmentView(3);
		// Tint 0 for the wallet tab, unlike the gray used by the other tabs.
		mTintManager.setStatusBarTintResource(0);

		// A nonzero login value means not logged in. The overlay then offers login, whose result
		// onActivityResult checks through ACCOUT_LOGIN_CODE, and registration; both listeners are
		// replaced on each call.
		if (PreferenceUtils.getInstance().getLogin(this) != 0) {
			// 未登录时显示登录/注册入口
			activityhome_gone.setVisibility(View.VISIBLE);
			confirmBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mActivity, LoginActivity.class);
					startActivityForResult(intent, ACCOUT_LOGIN_CODE);
				}
			});
			cancleBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent2 = new Intent(mActivity, RegisterActivity.class);
					startActivity(intent2);
				}
			});
			activityhome_gone.setVisibility(View.VISIBLE);
		} else {
			activityhome_gone.setVisibility(View.GONE);
			// Tips and the first-visit animation are skipped while an mDialog is showing.
			if (mDialog == null || !mDialog.isShowing()) {
				// The first logged-in wallet visit only records the guide flag. A later visit
				// shows the open-account tip once, when the tip flag is still set, the real-name
				// status is 1 and the account is not open.
				if (PreferenceUtils.getInstance().getGuide(this) == false) {
					PreferenceUtils.getInstance().setGuide(this, true);
				} else {
					if (PreferenceUtils.getInstance().getJiangXiTip(this)) {
						if (PreferenceUtils.getInstance().getAutonym(this) == 1
								&& PreferenceUtils.getInstance().getOpenAccount(this) != 1) {
							// Cleared before the dialog is shown, so the tip does not appear
							// again.
							PreferenceUtils.getInstance().setJiangXiTip(this, false);
							showTipOpenAccountDialog();
						}
					}
				}
				// 个人中心fragment页面动画库
				// 首次跳转到我的页面时,判断哪个框框隐藏，打开那个框框
				if (isFirstToWallet) {
					isFirstToWallet = false;
					mWalletFragment.requestAnimation();
				}
			}
		}
		// The wallet is not the home tab, so onResume stops refreshing notices.
		navigationFlag = false;
	};

	public void showPopupWindow() {
		if (popDialog != null) {
			popDialog.cancel();
			popDialog = null;
		}
		// Replaces any previous pop dialog; each tab navigation cancels it.
		popDialog = DialogUtils.generatePopDialog(this);
		popDialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.regular_bt:
			// Tapping the current tab scrolls its fragment to the top, and tapping another tab
			// navigates to it. On the home tab a login value of 0 means logged in, which refreshes
			// the notification messages; otherwise the information area is hidden.
			if (curFragment != 0) {
				homeNavigation();
				if (PreferenceUtils.getInstance().getLogin(this) == 0) {
					// 已经登录的情况下
					mRegularFragment.queryNotificationMsgList();
				} else {
					mRegularFragment.setInformationHide();
				}

			} else {
				mRegularFragment.ScrollToTop();
			}
			break;
		case R.id.invest_bt:
			// The invest guide runs before navigation, on the first invest tap while guideInvest
			// is true.
			if (guideInvest) {
				setHightInvestFragment();
			}
			if (curFragment != 1) {
				InvestNavigation();
			} else {
				mInvestFragment.ScrollToTop();
			}

			break;
		case R.id.find_bt:
			if (curFragment != 2) {
				propertyNavigation();
			} else {
				mWelfareFragment.ScrollToTop();
			}

			break;
		case R.id.wallet_bt:
			if (curFragment != 3) {
				walletNavigation();
			} else {
				mWalletFragment.ScrollToTop();
			}

			break;

		}
	}

	@Override
	protected void onDestroy() {
		// Dialogs and the update manager are released before super. Then the handler is
		// unregistered, emptied and nulled, and callbacks test mHandler for null, so late
		// responses post nothing.
		if (mDialog != null) {
			mDialog.cancel();
			mDialog = null;
		}
		if (mUpdateManager != null) {
			mUpdateManager.cancle();
		}
		if (dialog_tip_openaccount != null) {
			dialog_tip_openaccount.cancel();
			dialog_tip_openaccount = null;
		}
		super.onDestroy();
		NotifyDispatcher.getInstance().unRegisterNotifyHandler(mHandler);
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Returning while logged out from anything but login goes to the home tab. After a
		// successful login with no surprise dialog pending, the wallet opens only when
		// FinishFortender is already true; the first time, it is just set.
		if (PreferenceUtils.getInstance().getLogin(this) != 0 && requestCode != ACCOUT_LOGIN_CODE) {
			homeNavigation();
		} else if (PreferenceUtils.getInstance().getLogin(this) == 0 && requestCode == ACCOUT_LOGIN_CODE
				&& isShowGuide) {
			if (PreferenceUtils.getInstance().getFinishFortender(this)) {
				walletNavigation();
			} else {
				PreferenceUtils.getInstance().setFinishFortender(this, true);
			}
		}
		// The result pairs 400/100, 400/101 and 200/300 are checked after the login branch and
		// independently of it.
		if (requestCode == 400 && resultCode == 100) {
			showToast2("您已安全退出登录");
		} else if (requestCode == 400 && resultCode == 101) {
			homeNavigation();
		}
		if (requestCode == 200 && resultCode == 300) {
			homeNavigation();
		}
	}

	/** 初始化Fragment **/
	public void initFragmentView() {
		// replace attaches each fragment to its own frame in one commit; switching tabs afterwards
		// changes only the visibility of the frames, not the fragment transactions.
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction tran = fm.beginTransaction();
		tran.replace(R.id.regular_frame, mRegularFragment);
		tran.replace(R.id.invest_frame, mInvestFragment);
		tran.replace(R.id.find_frame, mWelfareFragment);
		tran.replace(R.id.wallet_frame, mWalletFragment);
		tran.commit();
		// Renders tab 0 and sets navigationFlag on first setup.
		homeNavigation();// 只要是第一次进入的默认全部进入理财fragment
	}

	private void initHome() {

		// Takes home from the config's HomeIcon, or builds an all-empty one when there is none, so
		// setFragmentView never sees a null home.
		home = new HomeIcon();
		if (mAllConfig != null) {
			home = mAllConfig.getHomeIcon();
		}

		if (home == null) {// 重新赋值，防止NPE
			home = new HomeIcon();
			home.setUpColor("");
			home.setDownColor("");
			home.setDqIcon_0("");
			home.setDqIcon_1("");
			home.setZhIcon_0("");
			home.setZhIcon_1("");
			home.setHqIcon_0("");
			home.setHqIcon_1("");
			home.setFxIcon_0("");
			home.setFxIcon_1("");
		}
		if (TextUtils.isEmpty(home.getUpColor())) {// 默认颜色取灰色
			home.setUpColor("0xff999999");
		}
		if (TextUtils.isEmpty(home.getDownColor())) {// 默认颜色取蓝色
			home.setDownColor("0xff7b8bed");
		}

		// Empty colours get default strings first. If parseColor rejects a value, the catch
		// assigns the matching int constant, so upColor and color are always set.
		if (!TextUtils.isEmpty(home.getUpColor())) {
			try {
				upColor = Color.parseColor(home.getUpColor());
			} catch (Exception e) {
				upColor = 0xff999999;// 灰色
			}
		} else {
			upColor = 0xff999999;// 灰色
		}
		if (!TextUtils.isEmpty(home.getDownColor())) {
			try {
				color = Color.parseColor(home.getDownColor());
			} catch (Exception e) {
				color = 0xff7b8bed;// 蓝色
			}
		} else {
			color = 0xff7b8bed;// 蓝色
		}
	}

	/**
	 * 设置Fragment显示
	 */
	public void setFragmentView(int index) {

		// All frames are hidden first; only the selected one is shown again below.
		mRegularFrameLayout.setVisibility(View.GONE);
		mInvestFrameLayout.setVisibility(View.GONE);
		mFindFrameLayout.setVisibility(View.GONE);
		mWalletFrameLayout.setVisibility(View.GONE);
		// Pending icon loads are cancelled so that a late download can't overwrite the icon about
		// to be set.
		ImageLoader.getInstance().cancelDisplayTask(wallet_img);
		ImageLoader.getInstance().cancelDisplayTask(invest_img);
		ImageLoader.getInstance().cancelDisplayTask(regular_img);
		ImageLoader.getInstance().cancelDisplayTask(find_img);

		// The previous tab, curFragment, gets its unselected "_0" icon and upColor; the built-in
		// drawable is used when the URL is empty and serves as the loading placeholder otherwise.
		switch (curFragment) {

		case 0:
			if (home != null && !TextUtils.isEmpty(home.getDqIcon_0()))
				ImageLoader.getInstance().displayImage(home.getDqIcon_0(), regular_img,
						ImageUtils.defaultImage(R.drawable.home_tab_icon_regular_nomal));
			else {
				regular_img.setImageResource(R.drawable.home_tab_icon_regular_nomal);
			}
			regular_tv.setTextColor(upColor);
			break;
		case 1:
			if (home != null && !TextUtils.isEmpty(home.getHqIcon_0()))
				ImageLoader.getInstance().displayImage(home.getHqIcon_0(), invest_img,
						ImageUtils.defaultImage(R.drawable.home_tab_icon_invest_nomal));
			else {
				invest_img.setImageResource(R.drawable.home_tab_icon_invest_nomal);
			}
			invest_tv.setTextColor(upColor);
			break;
		case 2:
			if (home != null && !TextUtils.isEmpty(home.getFxIcon_0()))
				ImageLoader.getInstance().displayImage(home.getFxIcon_0(), find_img,
						ImageUtils.defaultImage(R.drawable.home_tab_icon_find_nomal));
			else {
				find_img.setImageResource(R.drawable.home_tab_icon_find_nomal);
			}
			find_tv.setTextColor(upColor);
			break;
		case 3:
			if (home != null && !TextUtils.isEmpty(home.getZhIcon_0()))
				ImageLoader.getInstance().displayImage(home.getZhIcon_0(), wallet_img,
						ImageUtils.defaultImage(R.drawable.home_tab_icon_wallet_nomal));
			else {
				wallet_img.setImageResource(R.drawable.home_tab_icon_wallet_nomal);
			}
			wallet_tv.setTextColor(upColor);
			break;
		default:
			break;
		}
		// The new tab gets its selected "_1" icon and the colour in color, and its frame becomes
		// visible. Example: going from tab 0 to tab 2 resets regular_img to DqIcon_0 with upColor
		// and gives find_img FxIcon_1 with color. An index outside 0–3 shows no frame but is still
		// stored.
		switch (index) {
		case 0:
			// home is not null-checked here; initHome guarantees that it is set.
			if (!TextUtils.isEmpty(home.getDqIcon_1()))
				ImageLoader.getInstance().displayImage(home.getDqIcon_1(), regular_img,
						ImageUtils.defaultImage(R.drawable.home_tab_icon_regular_selected));
			else {
				regular_img.setImageResource(R.drawable.home_tab_icon_regular_selected);
			}
			regular_tv.setTextColor(color);

			mRegularFrameLayout.setVisibility(View.VISIBLE);
			break;
		case 1:
			if (!TextUtils.isEmpty(home.getHqIcon_1()))
				ImageLoader.getInstance().displayImage(home.getHqIcon_1(), invest_img,
						ImageUtils.defaultImage(R.drawable.home_tab_icon_invest_selected));
			else {
				invest_img.setImageResource(R.drawable.home_tab_icon_invest_selected);
			}
			invest_tv.setTextColor(color);

			mInvestFrameLayout.setVisibility(View.VISIBLE);
			break;
		case 2:
			if (!TextUtils.isEmpty(home.getFxIcon_1()))
				ImageLoader.getInstance().displayImage(home.getFxIcon_1(), find_img,
						ImageUtils.defaultImage(R.drawable.home_tab_icon_find_select));
			else {
				find_img.setImageResource(R.drawable.home_tab_icon_find_select);
			}
			find_tv.setTextColor(color);

			mFindFrameLayout.setVisibility(View.VISIBLE);
			break;
		case 3:
			if (!TextUtils.isEmpty(home.getZhIcon_1()))
				ImageLoader.getInstance().displayImage(home.getZhIcon_1(), wallet_img,
						ImageUtils.defaultImage(R.drawable.home_tab_icon_wallet_select));
			else {
				wallet_img.setImageResource(R.drawable.home_tab_icon_wallet_select);
			}

			wallet_tv.setTextColor(color);

			mWalletFrameLayout.setVisibility(View.VISIBLE);
			break;
		}
		// Stored last because the first switch needs the previous index.
		curFragment = index;
	}

	/**
	 * 单击物理返回键
	 */
	private long mExitTime;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// A back press more than 2000 ms after the last hint shows the hint again, and one
			// within 2000 ms exits. Example: hint at 10 000 ms, next press at 11 500 ms → 1 500 ≤
			// 2 000 → exit.
			if (System.currentTimeMillis() - mExitTime > 2000) {
				Toast toast = new Toast(this);
				// 设置Toast显示时长
				toast.setDuration(Toast.LENGTH_SHORT);
				// 设置Toast显示位置
				toast.setGravity(Gravity.BOTTOM, 0, 0);
				toast.setView(textView);
				toast.show();
				mExitTime = System.currentTimeMillis();
			} else {
				// Clears one update record and the everyday preference, then ends the activity and
				// the process.
				PreferenceUtils.getInstance().eliminateOneUpdate(HomeActivity.this);
				PreferenceUtils.getInstance().setEveryDay(HomeActivity.this, "");
				this.finish();
				System.exit(0);
			}
			// Back is always consumed here, so super never handles it.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A static flag set elsewhere forces one switch to the home tab and is then cleared.
		if (Const.MYPRIVLEGE_FLAG) {
			Log.e("MYPRIVLEGE_FLAG", "000000");
			setFragmentView(0);
			activityhome_gone.setVisibility(View.GONE);
			mTintManager.setStatusBarTintResource(R.color.gray_999999);
			Const.MYPRIVLEGE_FLAG = false;
		}

		// The config is fetched again on every resume.
		getAllConfig();
		KkdAppInfo appinfo = KkdAppInfo.getKkdAppInfo();
		// curtime is in seconds; the update check below runs when there is no app info or the app
		// spent more than 60 s in the background, the opposite of onCreate's test.
		final long curtime = System.currentTimeMillis() / 1000;
		/*
		 * 登录操作，则请求首页所需数据
		 */
		if (PreferenceUtils.getInstance().getLogin(this) == 0) {
			// Home-page user data is fetched only when logged in, that is, when the login value is
			// 0.
			this.queryHomePage();
		}

		if (navigationFlag) {
			this.requestImpNotice();
		}

		/*
		 * 后台时间小于一分钟 取消检测更新
		 * */
		if (appinfo == null || curtime - appinfo.backgroundTime > 60) {
			// 检查是否需要更新App
			updateApp();
		}

		// The asset query runs on every resume; it returns early when no complete customer id is
		// stored.
		this.mymanage();

		// 根据登陆状态 改变主页状态
		if (PreferenceUtils.getInstance().getLogin(this) == 0) {

			// When logged in, the home tab refreshes its notification messages and the wallet tab
			// re-runs walletNavigation to refresh the overlay and tips. When logged out, the
			// information area is hidden and the wallet shows its cached data.
			if (curFragment == 0) {
				mRegularFragment.queryNotificationMsgList();
			}
			if (curFragment == 3) {
				this.walletNavigation();
			}
		} else {
			mRegularFragment.setInformationHide();
			mWalletFragment.ScrollToTop();
			mWalletFragment.displayCacheData();

		}

		// All three fragments refresh their data on every resume, whichever tab is visible.
		mRegularFragment.homeQueset();
		mWelfareFragment.setTaskDat();
		mInvestFragment.getBidList();

	}

	/* 检查是否需要更新App */
	public void updateApp() {
		try {
			// If getVersionCode fails, versionId keeps its previous value, 0 at first.
			versionId = getVersionCode();
		} catch (Exception e) {
			e.printStackTrace();
		}
		KkdHttpMagager.getInstance().getUpdateManager(this, versionId, UpdateData.class, new HttpCallBack() {

			@Override
			public void onSuccess(int statusCode, Object responseBody) {
				UpdateData data = (UpdateData) responseBody;
				// Only updateStatus 1 posts HAVE_NEW_APP with the fields in a Bundle, so the
				// prompt runs on the handler; any other status resets the stored counter to 0.
				if (data.getUpdateStatus() == 1) {
					Message msg = new Message();
					msg.what = HAVE_NEW_APP;
					Bundle b = new Bundle();
					b.putString("url", data.getUrl());
					b.putString("versionId", data.getVersionId());
					b.putInt("mustUpdateStatus", data.getMustUpdateStatus());
					b.putString("imageUrl", data.getImageUrl());
					b.putString("versionDesc", data.getVersionDesc());
					b.putString("appVersion", data.getAppVersion());
					b.putString("checkMd5", data.getCheckMD5());
					msg.setData(b);
					if (mHandler != null) {
						mHandler.sendMessage(msg);
					}
				} else {
					PreferenceUtils.getInstance().setNumForUpdateFalse(HomeActivity.this, 0L);
				}
			}

			@Override
			public void onFailure(int statusCode, String responseBody) {

			}
		});
	}

	public void queryHomePage() {
		User curUser = CurUserModel.getCurUser();
		// Requires a current user with state 0; otherwise no request is made.
		if (curUser == null || curUser.state != 0) {
			return;
		}
		// The device token is sent as the id.
		String id = BaseApplication.getInstance().device_token;
		KkdHttpMagager.getInstance().getQueryHomePageManager(this, id, HomePageData.class, new HttpCallBack() {

			@Override
			public void onSuccess(int statusCode, Object responseBody) {
				// Copies the response into preferences one field at a time; an exception stops at
				// the failing line, so earlier fields stay saved and later ones keep their old
				// values.
				try {
					HomePageData signData = (HomePageData) responseBody;
					String res = responseBody.toString();
					// 是否实名认证
					int isRealNameAuth = signData.getIsRealNameAuth();
					PreferenceUtils.getInstance().setAutonym(HomeActivity.this, isRealNameAuth);
					// 是否绑定银行卡
					int isBoundBankCard = signData.getIsBoundBankCard();
					PreferenceUtils.getInstance().setHeadUrl(HomeActivity.this, signData.getUserHeadUrl());
					PreferenceUtils.getInstance().setBoundBankCard(HomeActivity.this, isBoundBankCard);

					// 是否开通银行存管
					int isOpenAccount = signData.getIsOpenAccount();
					// 开通存管模式
					String bankMode = signData.getBankMode() + "";
					PreferenceUtils.getInstance().setOpenAccount(HomeActivity.this, isOpenAccount);
					PreferenceUtils.getInstance().setGoOpenAccount(BaseApplication.getInstance(), bankMode);
					// 交易密码
					PreferenceUtils.getInstance().setTradePwd(HomeActivity.this, signData.getIsTradePwd());
					// 身份证号
					String idCard = signData.getIdCard();
					// 真实姓名
					String realName = signData.getRealName();
					PreferenceUtils.getInstance().setIdCardAndRealName(HomeActivity.this, idCard, realName);
					// 手机号码
					String phone = signData.getPhone();
					// 二维码分享
					String twoDimension = signData.getFriendShareUrl();

					PreferenceUtils.getInstance().setTwoDimension(HomeActivity.this, twoDimension);
					// 邀请好友分享
					String inviteFriend = signData.getInviteFriendUrl();
					PreferenceUtils.getInstance().setInviteFriendUrl(HomeActivity.this, inviteFriend);
					// 海报信息分享
					PreferenceUtils.getInstance().setInviteFriend(HomeActivity.this, signData.getInviteFriendShare());

					PreferenceUtils.getInstance().setPhone(HomeActivity.this, phone);

					// 是否设置提现密码
					int tixianChanege = signData.getIsPayPassword();
					PreferenceUtils.getInstance().setWithdrawPassWord(HomeActivity.this, tixianChanege);
					PreferenceUtils.getInstance().setHomePageData(HomeActivity.this, signData);
					List<HomePageDataList> cardList = signData.getCardList();
					newMsgCount = signData.getNewMsgCount();

					// Only the first card's id and number are stored, and only when the list is
					// not empty.
					if (cardList != null && cardList.size() != 0) {
						// 存入cardid
						String cardId = cardList.get(0).getCardId();
						User.updateCardId(cardId);
						String bankNumber = cardList.get(0).getCardNo();
						PreferenceUtils.getInstance().setCardNo(HomeActivity.this, bankNumber);
					}
					// sinauid
					String sinaUid = signData.getSinaUid();
					PreferenceUtils.getInstance().setSinaUid(HomeActivity.this, sinaUid);

					String nickname = signData.getNickname();
					PreferenceUtils.getInstance().setNickname(HomeActivity.this, nickname);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(int statusCode, String responseBody) {
				// Stored before posting so that the handler toasts this body.
				pageDesc = responseBody;
				if (mHandler != null) {
					mHandler.sendEmptyMessage(GET_HOMEPAGE_FAILURE);
				}
			}
		});
	}

	public void showmDialog(String id, String contents) {
		if (mDialog != null) {
			mDialog.cancel();
			mDialog = null;
		}
		// Close dismisses the notice and then starts an update check, so any update prompt follows
		// the notice.
		mDialog = DialogUtils.getHomeNoticeDialog(HomeActivity.this, id, contents, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.close:
					mDialog.dismiss();
					mDialog = null;
					updateApp();
					break;

				default:
					break;
				}
			}
		});
		mDialog.show();
	}

	public void requestImpNotice() {
		// Success stores the notice list and broadcasts NOTIFY_HAVE_NOTICE; a failure is ignored.
		KkdHttpMagager.getInstance().getImpNotice(this,HomePageNotice.class, new HttpCallBack() {
			@Override
			public void onSuccess(int statusCode, Object responseBody) {
				HomePageNotice mHomePageNotice = (HomePageNotice) responseBody;
				Notice.insertNotices(mHomePageNotice.getDataList());
				NotifyDispatcher.getInstance().sendNotify("",
						Const.NOTIFY_HAVE_NOTICE);
			}

			@Override
			public void onFailure(int statusCode, String responseBody) {
				
			}
		});
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);

	}

	/*
	 * 根据传递过来的 信息 弹出dialog
	 */
	public void showSupriseDialog(String url) {
		if (mDialog != null) {
			mDialog.cancel();
			mDialog = null;
		}

		// Cancelling plays the experience-count animation, records the guide flag, runs the
		// first-visit wallet animation if it is still pending, and sets isShowGuide to true again.
		mDialog = DialogUtils.forTenderSupriseDialog(this, url, new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface arg0) {

				mWalletFragment.showExperienceCountAnimation();

				/* 进入 我的 页面 */
				if (PreferenceUtils.getInstance().getGuide(HomeActivity.this) == false) {
					PreferenceUtils.getInstance().setGuide(HomeActivity.this, true);
				}
				// 首次跳转到我的页面时,判断哪个框框隐藏，打开那个框框
				if (isFirstToWallet) {
					isFirstToWallet = false;
					mWalletFragment.requestAnimation();
				}
				isShowGuide = true;

			}
		});
	}

	// 预先缓存配置中的图片
	private void cacheImage(Regtips data) {

		// Each 10×10 view is created once and reused. Loading into it makes ImageLoader download
		// and cache the image for later dialogs, and reusing a view replaces its previous load
		// task.
		if (iv_reg_reaward_image_forCache == null) {
			iv_reg_reaward_image_forCache = new ImageView(mActivity);
			iv_reg_reaward_image_forCache.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
		}
		if (iv_poi_pre_reward_image_forCache == null) {
			iv_poi_pre_reward_image_forCache = new ImageView(mActivity);
			iv_poi_pre_reward_image_forCache.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
		}
		if (iv_poi_pre_reward_image2_forCache == null) {
			iv_poi_pre_reward_image2_forCache = new ImageView(mActivity);
			iv_poi_pre_reward_image2_forCache.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
		}
		if (iv_regSuccessImage_forCache == null) {
			iv_regSuccessImage_forCache = new ImageView(mActivity);
			iv_regSuccessImage_forCache.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
		}
		if (iv_mis_succ_image_forCache == null) {
			iv_mis_succ_image_forCache = new ImageView(mActivity);
			iv_mis_succ_image_forCache.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
		}

		ImageLoader.getInstance().displayImage(data.getReg_reaward_image(), iv_reg_reaward_image_forCache);
		ImageLoader.getInstance().displayImage(data.getPoi_pre_reward_image(), iv_poi_pre_reward_image_forCache);
		ImageLoader.getInstance().displayImage(data.getPoi_pre_reward_image2(), iv_poi_pre_reward_image2_forCache);
		ImageLoader.getInstance().displayImage(data.getRegSuccessImage(), iv_regSuccessImage_forCache);
		ImageLoader.getInstance().displayImage(data.getMis_succ_image(), iv_mis_succ_image_forCache);

	}

	private Dialog dialog_tip_openaccount;

	private void showTipOpenAccountDialog() {
		// Replaces any existing tip dialog; onDestroy also cancels it.
		if (dialog_tip_openaccount != null) {
			dialog_tip_openaccount.cancel();
			dialog_tip_openaccount = null;
		}
		dialog_tip_openaccount = DialogUtils.toOpenAccountTipDialog(this, new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
				// On cancel, a nonzero isShowedAsses on the user info is reset to 0; nothing
				// happens when there is no user info.
				if (CurUserModel.getMyInfo() != null && CurUserModel.getMyInfo().isShowedAsses != 0) {
					CurUserModel.getMyInfo().updateIsShowedAsses(0);
				}
			}
		});
		dialog_tip_openaccount.show();
	}

	public boolean isMovingSpecialActivityImg = false;

	public void refreshTask() {
		mRegularFragment.refreshTask();
		// find_dot is shown only when the login value is 0 and getExists is true; otherwise it is
		// hidden.
		if (PreferenceUtils.getInstance().getLogin(mActivity) == 0) {
			if (PreferenceUtils.getInstance().getExists(mActivity)) {
				find_dot.setVisibility(View.VISIBLE);
			} else {
				find_dot.setVisibility(View.GONE);
			}
		} else {
			find_dot.setVisibility(View.GONE);
		}
	}

}
