/*
 * Builds and runs the account page shown inside HomeActivity: balances, income, coins, coupons,
 * bank card, sign-in state and shortcuts to related screens. Account data is read as JSON from
 * PreferenceUtils and parsed into myProperty and mAhData; updateUI then paints the views from
 * those fields. Network callbacks never touch views directly but post codes to mHandler, which is
 * also registered with NotifyDispatcher so that account-refresh notices redraw the page. onAttach
 * must run before onCreateView, because initUI inflates through mHomeActivity, and most later
 * methods assume initUI has already bound every view field.
 */
package com.zaldenix.kkdapp.fragment;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zaldenix.kkdapp.Environment;
import com.zaldenix.kkdapp.Notify.Const;
import com.zaldenix.kkdapp.Notify.NotifyDispatcher;
import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.activity.CalendarActivity;
import com.zaldenix.kkdapp.activity.DealDetailsActivity;
import com.zaldenix.kkdapp.activity.FeedbackActivity;
import com.zaldenix.kkdapp.activity.HomeActivity;
import com.zaldenix.kkdapp.activity.HowToHappyCoinActivity;
import com.zaldenix.kkdapp.activity.InformationActivity;
import com.zaldenix.kkdapp.activity.KKDWebActivity;
import com.zaldenix.kkdapp.activity.MyCouponNewActivity;
import com.zaldenix.kkdapp.activity.MyExperienceGoldActivity;
import com.zaldenix.kkdapp.activity.MyHappyCoinActivity;
import com.zaldenix.kkdapp.activity.MyIncomeActivity;
import com.zaldenix.kkdapp.activity.MyPlanActivity;
import com.zaldenix.kkdapp.activity.MyRecommendFriendActivity;
import com.zaldenix.kkdapp.activity.MyRegularDebtActivity;
import com.zaldenix.kkdapp.activity.MySettingActivity;
import com.zaldenix.kkdapp.activity.MyTotalAssetsActivity;
import com.zaldenix.kkdapp.activity.SignActivity;
import com.zaldenix.kkdapp.activity.WithdrawActivity;
import com.zaldenix.kkdapp.http.entity.AhData;
import com.zaldenix.kkdapp.http.entity.AllAccountInfo;
import com.zaldenix.kkdapp.http.entity.MyProperty;
import com.zaldenix.kkdapp.http.entity.PrivilegeData;
import com.zaldenix.kkdapp.http.entity.RiskAssessment;
import com.zaldenix.kkdapp.http.entity.SingInData;
import com.zaldenix.kkdapp.http.entity.TyjConfigEntity;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpClient;
import com.zaldenix.kkdapp.http.manager.KkdHttpMagager;
import com.zaldenix.kkdapp.listener.OnSingleClickListener;
import com.zaldenix.kkdapp.utils.AppUtil;
import com.zaldenix.kkdapp.utils.CalendarUtil;
import com.zaldenix.kkdapp.utils.DialogUtils;
import com.zaldenix.kkdapp.utils.ImageUtils;
import com.zaldenix.kkdapp.utils.PreferenceUtils;
import com.zaldenix.kkdapp.utils.SystemUtils;
import com.zaldenix.kkdapp.utils.Tools;
import com.zaldenix.kkdapp.view.CountView;
import com.zaldenix.kkdapp.view.CountViewFloat;
import com.zaldenix.kkdapp.view.KKDHorizontalScrollView;
import com.zaldenix.kkdapp.view.KkdListHeaderNew;
import com.zaldenix.kkdapp.view.ObservableScrollView;
import com.zaldenix.kkdapp.view.RoundImageView;
import com.zaldenix.kkdapp.view.ScrollerLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.platformtools.Log;

import java.text.DecimalFormat;

/**
 * 我的钱包页面
 */
public class MyFragment extends Fragment implements View.OnClickListener {

	public static final int ON_GOT_PRIVILEGE = 1;
	/**
	 * Codes posted to mHandler: NO_NETWORK carries the failure text from the account fetch in
	 * displayCacheData, and PRIVILEGE_CODE_ZERO carries the PrivilegeData returned by
	 * queryPrivilege.
	 */
	public static final int NO_NETWORK = 2;
	public static final int PRIVILEGE_CODE_ZERO = 3;
	private View mContentView;
	private Button withdraw_bt, recharge_bt;
	private ScrollerLayout find_sl;
	/**
	 * Only one trade-password or bind-card dialog is kept; requestIsSetPayPassword cancels the old
	 * one before it builds a new one.
	 */
	private Dialog TrandPwdDialog;
	public ObservableScrollView mScrollView;
	public static boolean flag_isExchangeHappBi = false;
	public CountView experience_count;
	private TextView everydaty_count;
	private TextView record_count;
	private TextView tv_num_day_singed;
	private TextView mAddition; // 添加的喜币
	private RelativeLayout rl_setting;
	private TextView discount_count;
	private TextView bankid_tv;
	private CountViewFloat earnings_tv;
	private TextView balance_tv;
	private CountView mCurrency;
	private CountViewFloat property;
	private ImageView myproperty_icon;
	private RoundImageView myproperty_header;
	private RoundImageView myproperty_header2;
	private RelativeLayout myproperty_top_img, record, bank_card_rl, discount, symbol, mEverydaty;
	private TextView tv_name;
	private TextView tv_photo;
	private TextView information_dot;
	private TextView assessment_status;

	private ImageView toolbar_image;
	private TextView toolbar_text;
	private RelativeLayout calendar_bt;
	private RelativeLayout sync_layout;
	private Button sync_btn;
	/**
	 * Private codes that the balance-sync callbacks in updateBalance post to mHandler; both
	 * handler cases put the sync button back to its normal look.
	 */
	private final int CODE_SUC_UPDATEBALANCE = 10001;
	private final int CODE_FAIL_UPDATEBALANCE = 10002;
	/**
	 * Static reference to the most recently created instance, assigned in onCreateView.
	 */
	public static MyFragment mWalletFragment;

	private String currentName;
	private String currentPhone;
	/**
	 * Failure text from queryPrivilege, shown as a toast when the risk-assessment row is tapped
	 * and no assesUrl is known.
	 */
	private String st_desc;
	/**
	 * Filled from PrivilegeData in the PRIVILEGE_CODE_ZERO handler case; an empty value makes the
	 * risk-assessment click show st_desc instead.
	 */
	private String assesUrl;
	private RelativeLayout risk_assessment;
	private LinearLayout safety_line;
	private TextView mSign;
	/**
	 * Static, so it is shared across instances: signIn's success callback writes the awarded coins
	 * here and onSignClick reads them for the "+N" label and the count animation.
	 */
	private static int SIGN_ADDTION; // 获得的喜币
	private HomeActivity mHomeActivity;

	private AhData mAhData;
	private TextView mInviteCountTv;
	/**
	 * True while a sign-in request may be sent; the sign row's click listener checks it together
	 * with mSign's enabled state.
	 */
	private boolean SIGNINFLAG = true;
	private RelativeLayout rel_sign;
	private Dialog dialog_service;
	private View linear_flag_sigining;
	private RelativeLayout invite_friends;
	private TextView invite_friends_tv;
	/**
	 * Taken from the cached account JSON; recharge opens it only when it is non-empty and matches
	 * Patterns.WEB_URL.
	 */
	private String alipayTransferUrl;
	private ImageView tequan_tip;
	private TextView safety_tips;
	/**
	 * Starts as an empty MyProperty so updateUI can read it before any cached JSON has been
	 * parsed.
	 */
	private MyProperty myProperty = new MyProperty();
	private String appsignRuleUrl;
	private Dialog dialog_toOpenAccount;
	/**
	 * Used both to format mCurrency and to parse its text back in onSignClick, so "1,234"
	 * round-trips to 1234.
	 */
	DecimalFormat df_count = new DecimalFormat("#,###");
	/**
	 * True until the first updateUI with visible amounts; that first pass always plays the income
	 * count-up from 0.
	 */
	private boolean isPropertyAnimator = true;
	private Dialog mDialog_signin;
	private RelativeLayout myDiscount;
	private RelativeLayout myfragment_re;
	private ImageView icon_happy_sign;
	private ImageView icon_happy_sign_positive;
	private TextView show_toolbar_text;
	private ImageView showtoolbar_setting;
	private ImageView showtoolbar_information_img;
	private TextView showtoolbar_infarmation_text;
	private RelativeLayout relativeLayout_titlebar;
	private ImageView showtoolbar_header;
	private RelativeLayout show_toolbar;
	private ImageView img_null;
	private TextView tv_null;
	/**
	 * True once today's sign-in is known to be done; the sign row then opens SignActivity instead
	 * of sending a new request.
	 */
	private boolean showHaveSignin = false;
	private View view_image;
	/**
	 * Endless rotation of the sign icon started in iconFilp; cancelled in onDestroyView so it
	 * stops when the view goes away.
	 */
	private ObjectAnimator flip;

	/**
	 * Stores the host as HomeActivity, so any other host activity fails the cast here. Registers
	 * mHandler for dispatcher notices and loads the saved show/hide choice for amounts before any
	 * view is built.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mHomeActivity = (HomeActivity) activity;
		NotifyDispatcher.getInstance().registerNotifyHandler(mHandler);
		isShowItem = PreferenceUtils.getInstance().getIsShowMyproperty(mHomeActivity);
		CalendarUtil calendar = new CalendarUtil();
	}

	/**
	 * Unregisters from NotifyDispatcher, cancels the service dialog, drops pending handler work,
	 * and cancels HTTP requests tagged with the host activity. mHandler is set to null here, so it
	 * is not usable after this point.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		NotifyDispatcher.getInstance().unRegisterNotifyHandler(mHandler);
		if (null != dialog_service) {
			dialog_service.cancel();
			dialog_service = null;
		}
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
		KkdHttpClient.getInstance().cancelRequestsByTAG(getActivity());
	}

	/**
	 * Stops the endless icon flip started by iconFilp when the view hierarchy is torn down.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (flip != null) {
			flip.cancel();
		}
	}

	/**
	 * The inflater and container passed in are not used: initUI inflates through mHomeActivity. It
	 * must run before showtoolbartext, which reads views bound by initUI.
	 */
	@SuppressLint("ResourceAsColor")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		initUI();
		showtoolbartext();
		mWalletFragment = this;
		return mContentView;
	}

	public View getContentView() {
		return mContentView;
	}

	/**
	 * 页面初始化
	 */
	private void initUI() {
		// Inflated with a null parent, so root layout params from the XML are not applied against
		// a container.
		mContentView = LayoutInflater.from(mHomeActivity).inflate(R.layout.myproperty_fragment3, null);
		invite_friends_tv= (TextView) mContentView.findViewById(R.id.invite_friends_tv);
		view_image = mContentView.findViewById(R.id.view_image);
		find_sl = (ScrollerLayout) mContentView.findViewById(R.id.find_sl);
		// The refresh header is created in code and attached to the top of the ScrollerLayout;
		// onPullStateChange and onPullDown drive it.
		mHeaderView = new KkdListHeaderNew(mHomeActivity);
		find_sl.addTopView(mHeaderView);
		mScrollView = (ObservableScrollView) mContentView.findViewById(R.id.scroll_vertical);
		img_null = (ImageView) mContentView.findViewById(R.id.img_null);
		tv_null = (TextView) mContentView.findViewById(R.id.tv_null);
		show_toolbar = (RelativeLayout) mContentView.findViewById(R.id.show_toolbar);
		showtoolbar_header = (ImageView) mContentView.findViewById(R.id.show_toolbar_header);
		show_toolbar_text = (TextView) mContentView.findViewById(R.id.show_toolbar_text);
		showtoolbar_setting = (ImageView) mContentView.findViewById(R.id.show_toolbar_setting);
		showtoolbar_infarmation_text = (TextView) mContentView.findViewById(R.id.showtoolbat_information_dot);
		showtoolbar_information_img = (ImageView) mContentView.findViewById(R.id.showtoolbar_information_img);
		relativeLayout_titlebar = (RelativeLayout) mContentView.findViewById(R.id.title_bar);
		myfragment_re = (RelativeLayout) mContentView.findViewById(R.id.myfragment_Relat);
		toolbar_text = (TextView) mContentView.findViewById(R.id.toolbar_text);
		toolbar_image = (ImageView) mContentView.findViewById(R.id.toolbar_image);
		calendar_bt = (RelativeLayout) mContentView.findViewById(R.id.calendar_bt);
		sync_btn = (Button) mContentView.findViewById(R.id.sync_btn);
		sync_layout = (RelativeLayout) mContentView.findViewById(R.id.sync_layout);
		sync_btn.setOnClickListener(this);
		calendar_bt.setOnClickListener(this);
		View pull_bg = mContentView.findViewById(R.id.wallet_pull_bg);

		rel_sign = (RelativeLayout) mContentView.findViewById(R.id.rel_sign);
		tequan_tip = (ImageView) mContentView.findViewById(R.id.tequan_tip);
		tequan_tip.setOnClickListener(this);
		tv_num_day_singed = (TextView) mContentView.findViewById(R.id.tv_num_day_singed);
		linear_flag_sigining = mContentView.findViewById(R.id.linear_flag_sigining);

		record = (RelativeLayout) mContentView.findViewById(R.id.record);
		bank_card_rl = (RelativeLayout) mContentView.findViewById(R.id.bank_card_rl);
		icon_happy_sign = (ImageView) mContentView.findViewById(R.id.icon_happy_sign);
		// Must follow the lookup of icon_happy_sign, because the animator targets that view.
		iconFilp();

		icon_happy_sign_positive = (ImageView) mContentView.findViewById(R.id.icon_happy_sign_positive);
		withdraw_bt = (Button) mContentView.findViewById(R.id.withdraw_bt);
		recharge_bt = (Button) mContentView.findViewById(R.id.recharge_bt);
		symbol = (RelativeLayout) mContentView.findViewById(R.id.symbol);
		mSign = (TextView) mContentView.findViewById(R.id.sign);
		mInviteCountTv = (TextView) mContentView.findViewById(R.id.invite_friends_count);
		mCurrency = (CountView) mContentView.findViewById(R.id.happy_tv);
		// Coin count shown with grouping and no decimals, e.g. 12345 becomes "12,345".
		mCurrency.setDecimalFormat(df_count);
		mAddition = (TextView) mContentView.findViewById(R.id.addition);
		property = (CountViewFloat) mContentView.findViewById(R.id.property);
		// Two decimals with grouping, e.g. 1234.5 becomes "1,234.50" and 0 becomes "0.00".
		property.setDecimalFormat(new DecimalFormat("###,##0.00"));
		balance_tv = (TextView) mContentView.findViewById(R.id.balance_tv);
		earnings_tv = (CountViewFloat) mContentView.findViewById(R.id.earnings_tv);
		earnings_tv.setDecimalFormat(new DecimalFormat("###,##0.00"));

		myproperty_top_img = (RelativeLayout) mContentView.findViewById(R.id.myproperty_top_img);
		myproperty_header = (RoundImageView) mContentView.findViewById(R.id.myproperty_header);
		myproperty_header2 = (RoundImageView) mContentView.findViewById(R.id.myproperty_header2);

		mEverydaty = (RelativeLayout) mContentView.findViewById(R.id.everydaty_rl);
		// 隐藏日日盈布局
		mEverydaty.setVisibility(View.GONE);

		discount = (RelativeLayout) mContentView.findViewById(R.id.discount);
		information_dot = (TextView) mContentView.findViewById(R.id.information_dot);

		record_count = (TextView) mContentView.findViewById(R.id.record_count);
		everydaty_count = (TextView) mContentView.findViewById(R.id.everydaty_count);

		experience_count = (CountView) mContentView.findViewById(R.id.experience_count);
		experience_count.setDecimalFormat(new DecimalFormat("#,###"));
		discount_count = (TextView) mContentView.findViewById(R.id.discount_count);
		bankid_tv = (TextView) mContentView.findViewById(R.id.bankid_tv);
		safety_tips = (TextView) mContentView.findViewById(R.id.safety_tips);
		safety_line = (LinearLayout) mContentView.findViewById(R.id.safety_line);
		invite_friends = (RelativeLayout) mContentView.findViewById(R.id.invite_friends);
		myDiscount = (RelativeLayout) mContentView.findViewById(R.id.discount2);
		risk_assessment = (RelativeLayout) mContentView.findViewById(R.id.risk_assessment);
		assessment_status = (TextView) mContentView.findViewById(R.id.assessment_status);

		risk_assessment.setOnClickListener(this);
		showtoolbar_header.setOnClickListener(this);
		show_toolbar.setOnClickListener(this);
		showtoolbar_setting.setOnClickListener(this);
		showtoolbar_information_img.setOnClickListener(this);

		rl_setting = (RelativeLayout) mContentView.findViewById(R.id.rl_setting);
		rl_setting.setOnClickListener(this);
		myproperty_header2.setOnClickListener(this);

		discount.setOnClickListener(this);
		record.setOnClickListener(this);
		bank_card_rl.setOnClickListener(this);

		// 盈收模块
		mContentView.findViewById(R.id.earnings_line).setOnClickListener(this);

		// 体验金
		mContentView.findViewById(R.id.experience_rl).setOnClickListener(this);

		// 喜币
		mContentView.findViewById(R.id.happyBi_rl).setOnClickListener(this);

		// 余额
		mContentView.findViewById(R.id.balance_line).setOnClickListener(this);

		// 总资产
		mContentView.findViewById(R.id.property_eye).setOnClickListener(this);
		mContentView.findViewById(R.id.property_rl).setOnClickListener(this);

		// 帮助
		mContentView.findViewById(R.id.my_fragment_help).setOnClickListener(this);

		invite_friends.setOnClickListener(this);
		myDiscount.setOnClickListener(this);
		myproperty_icon = (ImageView) mContentView.findViewById(R.id.myproperty_icon);
		// If today is already signed, opens SignActivity. Otherwise it signs in only when
		// SIGNINFLAG holds and mSign is enabled; mSign is disabled first so a second tap cannot
		// start another request, and both signIn callbacks enable it again.
		linear_flag_sigining.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View v) {
				if (showHaveSignin) {
					SystemUtils.onEvent("Account_UnCheckIN", 1);
					Intent intent = new Intent(getActivity(), SignActivity.class);
					startActivity(intent);
				} else {
					if (SIGNINFLAG && mSign.isEnabled()) {
						mSign.setEnabled(false);
						signIn();
					}
				}
			}
		});
		withdraw_bt.setOnClickListener(this);
		recharge_bt.setOnClickListener(this);
		myproperty_top_img.setOnClickListener(this);
		symbol.setOnClickListener(this);
		mEverydaty.setOnClickListener(this);
		safety_line.setOnClickListener(this);
		// 先获取缓存数据，无缓存时请求网络
		displayCacheData();
		// tv_name and tv_photo are looked up only after displayCacheData; initPhoneName writes to
		// them, so it has to come after these lookups.
		tv_name = (TextView) mContentView.findViewById(R.id.tv_name);
		tv_photo = (TextView) mContentView.findViewById(R.id.tv_photo);
		initPhoneName();
		// Pull-up is always refused; pull-down is allowed only while the inner scroll view sits at
		// its top and the horizontal scroller's static FLAG_CANPULLDOWN is true.
		find_sl.setScrollStateProvider(new ScrollerLayout.ScrollStateProvider() {
			@Override
			public boolean canPullUp() {
				return false;
			}

			@Override
			public boolean canPullDown() {
				return (mScrollView.getScrollY() == 0) && KKDHorizontalScrollView.FLAG_CANPULLDOWN;

			}
		});
		// Maps the ScrollerLayout pull states onto the refresh header, the background image and
		// the status-bar flags; states not listed are ignored.
		find_sl.setOnPullListener(new ScrollerLayout.OnPullListener() {

			@Override
			public void onPullUp(float pull) {
			}

			@Override
			public void onPullStateChange(byte state) {
				switch (state) {
				// State 0 hides the header, puts back the blue background and shows the status bar
				// again.
				case 0:
					mHeaderView.setVisibility(View.GONE);
					view_image.setBackgroundResource(R.drawable.backgoundblue);
					myfragment_re.setSystemUiVisibility(View.STATUS_BAR_VISIBLE);
					break;
				// State 1 shows the header in its state 0, switches to full screen and makes the
				// background image transparent.
				case 1:
					mHeaderView.setVisibility(View.VISIBLE);
					mHeaderView.setState(0);
					myfragment_re.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
					view_image.setBackgroundColor(Color.parseColor("#00000000"));
					break;
				case 4:
					// 当state向下的时候请求网络数据
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							// With a connection it asks HomeActivity to reload and repaints from
							// the cache. Without one it toasts and resets the header, background,
							// status bar and pull state, so the page does not stay stuck in
							// refresh.
							if (AppUtil.isConnect(mHomeActivity)) {
								mHomeActivity.mymanage();
								displayCacheData();
							} else {
								AppUtil.makeToastForCustomer(mHomeActivity, "网络连接失败！");
								mHeaderView.setState(0);
								mHeaderView.setVisibility(View.GONE);
								view_image.setBackgroundResource(R.drawable.backgoundblue);
								myfragment_re.setSystemUiVisibility(View.STATUS_BAR_VISIBLE);
								find_sl.clearState();
							}
						}
					});
					// Runs at once, before the posted runnable, so the header enters state 2 while
					// the connection check waits in the queue.
					mHeaderView.setState(2);
					break;
				// State 6 only switches the header to its state 1.
				case 6:
					mHeaderView.setState(1);
					break;
				default:
					break;
				}
			}

			@Override
			public void onPullDown(float pull) {
				// Passes the pull distance to the header so its height follows the finger.
				mHeaderView.setDownHeight(pull);
			}
		});
		// Tracks the large avatar's position on screen: while it is still below the status bar the
		// compact toolbar stays hidden and the avatar shrinks with scroll; once it reaches the
		// status bar the compact toolbar appears.
		mScrollView.setOnScollChangedListener(new ObservableScrollView.OnScollChangedListener() {
			public void onScrollChanged(ObservableScrollView who, int l, int t, int oldl, int oldt) {
				locations = new int[2];
				myproperty_header2.getLocationOnScreen(locations);
				scrollY = mScrollView.getScrollY();
				// The avatar's screen Y minus the status-bar height; a positive value means the
				// avatar is still fully below the status bar.
				if (locations[1] - SystemUtils.getStatusBarHeight(mHomeActivity) > 0) {
					show_toolbar.setVisibility(View.GONE);
					view_image.setBackgroundResource(R.drawable.backgoundblue);
					// Scale is 1 - |scrollY| * 0.6 / 400; scrollY 200 gives 0.7 and scrollY 400
					// gives 0.4.
					myproperty_header2.setScaleY((float) (1 - Math.abs(scrollY) * (0.60) / 400));
					myproperty_header2.setScaleX((float) (1 - Math.abs(scrollY) * (0.60) / 400));
				} else {
					// The background turns grey while the compact toolbar is shown, and goes back
					// to blue when the avatar is below the status bar again.
					show_toolbar.setVisibility(View.VISIBLE);
					view_image.setBackgroundColor(Color.parseColor("#999999"));
				}
			};
		});
	}

	/**
	 * Repaints from the cache, the toolbar, the name and the sign state each time the page
	 * returns. showText zeroes the amounts when the login value is not 0, and the risk-assessment
	 * data is requested only when it is 0.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// 获取缓存数据
		displayCacheData();
		// 加载头像，昵称
		showtoolbartext();
		updateUI();
		initPhoneName();
		if (0 != PreferenceUtils.getInstance().getLogin(mHomeActivity)) {
			showText();
		}
		getOther();
		// Re-applies the saved sign flag: 1 shows the signed look and blocks new requests, 0 shows
		// the sign button; any other value leaves the views as updateUI set them.
		if (PreferenceUtils.getInstance().getSignInFlag(getActivity()) == 1) {
			mAddition.setVisibility(View.GONE);
			mSign.setText(R.string.signed);
			rel_sign.setVisibility(View.INVISIBLE);
			tv_num_day_singed.setVisibility(View.VISIBLE);
			SIGNINFLAG = false;
			showHaveSignin = true;
		} else if (PreferenceUtils.getInstance().getSignInFlag(mHomeActivity) == 0) {
			mAddition.setVisibility(View.GONE);
			mSign.setText(R.string.sign);
			rel_sign.setVisibility(View.VISIBLE);
			tv_num_day_singed.setVisibility(View.GONE);
			showHaveSignin = false;
			SIGNINFLAG = true;
		}
		if (0 == PreferenceUtils.getInstance().getLogin(mHomeActivity)) {
			queryPrivilege();
		}
	}

	/**
	 * Fetches privilege data; on success the data is posted to mHandler so the assessment label is
	 * updated on the handler's thread. Failure only keeps the text for later.
	 */
	public void queryPrivilege() {
		KkdHttpMagager.getInstance().queryPrivilege(mHomeActivity, new HttpCallBack() {
			@Override
			public void onSuccess(int statusCode, Object responseBody) {
				PrivilegeData data = (PrivilegeData) responseBody;
				Message msg = new Message();
				msg.what = PRIVILEGE_CODE_ZERO;
				msg.obj = data;
				mHandler.sendMessage(msg);
			}

			@Override
			public void onFailure(int statusCode, String desc) {
				// Kept for the risk-assessment click, which toasts this text when assesUrl is
				// still empty.
				st_desc = desc;
			}
		});
	}

	/**
	 * 通过加载缓存获取数据
	 */
	public void displayCacheData() {
		String json = PreferenceUtils.getInstance().getMyproperty(mHomeActivity);
		if (!TextUtils.isEmpty(json)) {
			// 根据String字符传转为java对象
			AllAccountInfo mAllAccountInfo = new Gson().fromJson(json, AllAccountInfo.class);
			// Other data feeds myProperty, and the nested account-home data feeds mAhData; both
			// are read by updateUI and the click handlers.
			myProperty = mAllAccountInfo.getOtherData();
			mAhData = mAllAccountInfo.getAccHomeData().getAhData();
			alipayTransferUrl = mAllAccountInfo.getAlipayTransferUrl();
			// 刷新数据
			updateUI();
		} else if (0 == PreferenceUtils.getInstance().getLogin(mHomeActivity)) {
			KkdHttpMagager.getInstance().getManageManager(getActivity(), new HttpCallBack() {

				@Override
				public void onSuccess(int statusCode, Object responseBody) {
					displayCacheData();
				}

				@Override
				public void onFailure(int statusCode, String responseBody) {
					// 显示提示
					Message msg = new Message();
					msg.what = NO_NETWORK;
					msg.obj = responseBody;
					mHandler.sendMessage(msg);
				}
			});
		}

	}

	/**
	 * Sends the sign-in request. On success it stores the coin award, marks the saved sign flag as
	 * 1 and shows the result dialog with this fragment as its click listener. Both outcomes stop
	 * the progress dialog and enable mSign again.
	 */
	public void signIn() {
		KkdHttpMagager.getInstance().getSignManager(getActivity(), SingInData.class, new HttpCallBack() {
			@Override
			public void onSuccess(int statusCode, Object responseBody) {
				// 停止对话框
				AppUtil.stopProgressDialog();
				SingInData singInData = (SingInData) responseBody;
				int addHappyCurrency = singInData.getAddHappyCurrency();
				SIGN_ADDTION = addHappyCurrency;
				PreferenceUtils.getInstance().setSignInFlag(mHomeActivity, 1);
				// The dialog is kept in mDialog_signin so the tv_iknow and tv_rule cases in
				// onClick can dismiss it.
				mDialog_signin = DialogUtils.signInSuccessDialog(mHomeActivity, singInData.getCouponflag(),
						singInData.getSummaryTop(), singInData.getSummaryFooter(), addHappyCurrency,
						singInData.getCouponDesc(), singInData.getCouponAmount(), MyFragment.this);
				// Cancelling the dialog runs the same steps as tv_iknow: play the coin animation
				// and ask HomeActivity to reload.
				mDialog_signin.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						onSignClick();
						mHomeActivity.mymanage();
					}
				});
				// 设置按钮可用
				mSign.setEnabled(true);
			}

			@Override
			public void onFailure(int statusCode, String desc) {
				// 显示提示
				showToast(mHomeActivity, desc);
				// A failure with status 226 is still treated as signed: the view switches to the
				// signed state and the host reloads, after the toast.
				if (statusCode == 226) {
					mSign.setText(R.string.signed);
					rel_sign.setVisibility(View.INVISIBLE);
					tv_num_day_singed.setVisibility(View.VISIBLE);
					showHaveSignin = true;
					mHomeActivity.mymanage();
				}
				AppUtil.stopProgressDialog();
				// 设置按钮可用
				mSign.setEnabled(true);
			}
		});

	}

	/**
	 * 增加喜币动画
	 */
	private void onSignClick() {
		if (!mAddition.isShown()) {
			mAddition.setVisibility(View.VISIBLE);
			mAddition.setText("+" + SIGN_ADDTION);
			SystemUtils.onEvent("Account_CheckIN", 1);
			mSign.setText(R.string.signed);
			rel_sign.setVisibility(View.INVISIBLE);
			tv_num_day_singed.setVisibility(View.VISIBLE);
			showHaveSignin = true;
			// 在这用喜币数字滚动动画
			int current = 0;
			try {
				// Text that cannot be parsed with df_count leaves current at 0.
				current = df_count.parse(mCurrency.getText().toString()).intValue();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Passes the parsed current count and the award to the CountView together with the
			// shared DURATION.
			mCurrency.showNumberWithAnimation(current, SIGN_ADDTION, DURATION);

			// Moves the label up by its own height over 500; fill-after keeps it at the raised
			// spot until the fade hides it.
			TranslateAnimation translateAnimation = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, -1.0f);
			translateAnimation.setDuration(500);
			translateAnimation.setFillEnabled(true);
			translateAnimation.setFillAfter(true);

			// The fade starts when the rise ends, at 500, and lasts 500; its end listener sets the
			// label to GONE.
			AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
			alphaAnimation.setDuration(500);
			alphaAnimation.setStartOffset(500);
			// 动画监听，动画完毕后隐藏“+喜币”
			alphaAnimation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					mAddition.setVisibility(View.GONE);
				}
			});
			// The set shares one AccelerateInterpolator between the rise and the fade.
			final AnimationSet animationSet = new AnimationSet(true);
			animationSet.addAnimation(translateAnimation);
			animationSet.addAnimation(alphaAnimation);
			animationSet.setInterpolator(new AccelerateInterpolator());
			mAddition.startAnimation(animationSet);
		}
	}

	/**
	 * Requests the activity config only when the saved customer id splits on "&" into at least two
	 * parts, e.g. "a&b"; the returned tyjConfig is saved through PreferenceUtils.
	 */
	private void getOther() {
		String cusomid = PreferenceUtils.getInstance().getcustomerId(mHomeActivity);
		String[] split = cusomid.split("&");
		if (null != split && split.length >= 2) {
			KkdHttpMagager.getInstance().activityConfig(getActivity(), TyjConfigEntity.class, new HttpCallBack() {

				@Override
				public void onSuccess(int statusCode, Object responseBody) {
					try {
						TyjConfigEntity m = (TyjConfigEntity) responseBody;
						// A response of another type throws on the cast; it is caught and printed,
						// and nothing is saved.
						PreferenceUtils.getInstance().updateHomeOtherData(mHomeActivity, m.getTyjConfig());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(int statusCode, String desc) {
				}
			});
		}

	}

	/**
	 * 刷新界面
	 */
	public void updateUI() {

		int newMsgCount = myProperty.getNewMsgCount();
		if (newMsgCount > 0) {
			information_dot.setVisibility(View.VISIBLE);
			showtoolbar_infarmation_text.setVisibility(View.VISIBLE);
			if (newMsgCount > 0) {
				ViewGroup.LayoutParams lp = information_dot.getLayoutParams();
				// Up to 9 uses an 18dp dot; 10 and above use a 24dp badge, e.g. 12 unread shows
				// "12" on the wider background. Both badges share one LayoutParams object.
				if (newMsgCount <= 9) {
					lp.width = SystemUtils.dip2px(mHomeActivity, 18);
					information_dot.setLayoutParams(lp);
					information_dot.setBackgroundResource(R.drawable.myproperty_dot);
					showtoolbar_infarmation_text.setLayoutParams(lp);
					showtoolbar_infarmation_text.setBackgroundResource(R.drawable.myproperty_dot);
				} else if (newMsgCount > 9) {
					lp.width = SystemUtils.dip2px(mHomeActivity, 24);
					information_dot.setLayoutParams(lp);
					information_dot.setBackgroundResource(R.drawable.index_right_dot);
					showtoolbar_infarmation_text.setLayoutParams(lp);
					showtoolbar_infarmation_text.setBackgroundResource(R.drawable.index_right_dot);
				}
			}
			information_dot.setText("" + newMsgCount);
			showtoolbar_infarmation_text.setText("" + newMsgCount);
		} else {
			information_dot.setVisibility(View.GONE);
			showtoolbar_infarmation_text.setVisibility(View.GONE);
		}
		appsignRuleUrl = myProperty.getAppsignRuleUrl();
		// The same saved head URL is loaded into all three avatar views, with a default drawable
		// when loading fails.
		String url = PreferenceUtils.getInstance().getHeadUrl(mHomeActivity);

		ImageLoader.getInstance().displayImage(url, myproperty_header, ImageUtils.defaultImage(R.drawable.my_fragment_d));
		ImageLoader.getInstance().displayImage(url, myproperty_header2, ImageUtils.defaultImage(R.drawable.my_fragment_d));
		ImageLoader.getInstance().displayImage(url, showtoolbar_header, ImageUtils.defaultImage(R.drawable.my_fragment_d));
		int sumday = myProperty.getSumday();
		tv_num_day_singed.setText("已签");

		// Only 1 and 0 are handled; 1 shows the static sign icon, 0 shows the flipping one and the
		// sign button.
		int signInFlag = myProperty.getSignInFlag();
		PreferenceUtils.getInstance().setSignInFlag(mHomeActivity, signInFlag);
		if (PreferenceUtils.getInstance().getSignInFlag(mHomeActivity) == 1) {
			mAddition.setVisibility(View.GONE);
			mSign.setText(R.string.signed);
			rel_sign.setVisibility(View.INVISIBLE);
			tv_num_day_singed.setVisibility(View.VISIBLE);
			showHaveSignin = true;
			SIGNINFLAG = false;
			closeAnimation();
			icon_happy_sign.setVisibility(View.GONE);
			icon_happy_sign_positive.setVisibility(View.VISIBLE);
		} else if (PreferenceUtils.getInstance().getSignInFlag(mHomeActivity) == 0) {
			mAddition.setVisibility(View.GONE);
			mSign.setText(R.string.sign);
			rel_sign.setVisibility(View.VISIBLE);
			tv_num_day_singed.setVisibility(View.GONE);
			showHaveSignin = false;
			SIGNINFLAG = true;
			setSignInAnimation();
			icon_happy_sign.setVisibility(View.VISIBLE);
			icon_happy_sign_positive.setVisibility(View.GONE);
		}
		// 银行卡
		if (null != mAhData) {
			String nCardid;
			String cardid;
			// Keeps the first and last four characters with eight stars between, e.g.
			// "1111222233334444" becomes "1111********4444". The card number must have at least
			// four characters for the substrings.
			if (!TextUtils.isEmpty(mAhData.getCardInfo().getCardNo())) {
				cardid = mAhData.getCardInfo().getCardNo();
				nCardid = cardid.substring(0, 4) + "********" + cardid.substring(cardid.length() - 4, cardid.length());
			} else {
				nCardid = "未绑卡";
			}
			bankid_tv.setText(nCardid);
			// 优惠券
			discount_count.setText(mAhData.getCouponCount());
			// 喜币
			mCurrency.setText(mAhData.getCoinCount());
			// 邀请收益
			mInviteCountTv.setText(mAhData.getInviteIncome());

			// 体验金
			if (mAhData.getExperAmount() != null) {
				if (mAhData.getExperAmount().contains(",")) {
					// Grouping commas are removed before setNumber, e.g. "1,000" becomes "1000".
					experience_count.setNumber(mAhData.getExperAmount().replaceAll(",", ""));
				} else {
					experience_count.setNumber(mAhData.getExperAmount());
				}

			}
			// With amounts hidden, the regular and plan totals show "****" instead of the cached
			// values.
			if (isShowItem) {
				record_count.setText(mAhData.getDqAmount());
				everydaty_count.setText(mAhData.getPlanPrincipal());
			} else {
				record_count.setText("****");
				everydaty_count.setText("****");
			}

			if (mAhData.getIsPlanShow() == 1) {
				mEverydaty.setVisibility(View.GONE);
			} else {
				mEverydaty.setVisibility(View.GONE);
			}
			
			if(!TextUtils.isEmpty(mAhData.getJptitle())){
				invite_friends_tv.setText(mAhData.getJptitle());
			}

		}

		// Amounts use the same two-decimal grouped format as in initUI, e.g. 1234.5 becomes
		// "1,234.50".
		DecimalFormat df = new DecimalFormat("###,##0.00");
		if (isShowItem) {
			myproperty_icon.setBackgroundResource(R.drawable.my_fragment_zhengyan);
			String totalAssets = df.format(myProperty.getTotalAssets());
			balance_tv.setText(df.format(myProperty.getBalance()));
			String totalIncome = df.format(myProperty.getTotalIncome());
			earnings_tv.setText(totalIncome);
			// 进入页面需要跑动画

			if (isPropertyAnimator) {
				property.setText(totalAssets);
				earnings_tv.showNumberWithAnimation(0, (float) myProperty.getTotalIncome(), DURATION);
				isPropertyAnimator = false;
			} else {
				if (!property.getText().toString().equals(totalAssets) && !property.getText().toString().equals("****")) {
					property.setText(totalAssets);
				} else {
					property.setText(totalAssets);
				}
				if (!earnings_tv.getText().toString().equals(totalIncome) && !earnings_tv.getText().toString().equals("****")) {
					earnings_tv.setText(totalIncome);
					earnings_tv.showNumberWithAnimation(0, (float) myProperty.getTotalIncome(), DURATION);
				} else {
					earnings_tv.setText(totalIncome);
				}
			}

		} else {
			// 眼睛闭上，字段用星号
			myproperty_icon.setBackgroundResource(R.drawable.my_fragment_biyan);

			// Stops any running count-up before the masked text is set, so the animation cannot
			// write numbers over the stars.
			property.stopAnimatio();
			property.setText("****");
			balance_tv.setText("****");
			earnings_tv.setText("****");
		}
		// 有安全提示
		if (!TextUtils.isEmpty(myProperty.getSafetyTips())) {
			safety_tips.setText(myProperty.getSafetyTips());
			safety_line.setVisibility(View.VISIBLE);
		} else {
			safety_line.setVisibility(View.GONE);
		}

	}

	/**
	 * Builds a repeating 1500 set that moves a view from one width left to five widths right of
	 * its place while fading from opaque to clear, both under one AccelerateInterpolator.
	 */
	public void setSignInAnimation() {
		TranslateAnimation translateAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, -1,
				Animation.RELATIVE_TO_SELF, 5,
				Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0);
		translateAnimation.setDuration(1500);
		translateAnimation.setRepeatCount(-1);
		translateAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
		AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
		alphaAnimation.setDuration(1500);
		alphaAnimation.setRepeatCount(-1);

		final AnimationSet mAnimationSet = new AnimationSet(true);
		mAnimationSet.addAnimation(translateAnimation);
		mAnimationSet.addAnimation(alphaAnimation);
		mAnimationSet.setInterpolator(new AccelerateInterpolator());
	}

	public void closeAnimation() {
	}

	/**
	 * Handles taps from every view wired in initUI and from the sign-in result dialog. Each case
	 * records an event through SystemUtils where shown, then opens the matching screen or runs an
	 * in-page action.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.earnings_line:
			// 跳转到收益明细
			SystemUtils.onEvent("Account_ToastProfit", 1);
			intent = new Intent(getActivity(), MyIncomeActivity.class);
			startActivity(intent);
			break;

		case R.id.experience_rl:
			// 跳转到体验金
			SystemUtils.onEvent("Account_ExperienceMoney", 1);
			intent = new Intent(getActivity(), MyExperienceGoldActivity.class);
			startActivity(intent);
			break;

		case R.id.happyBi_rl:
			// 喜币
			SystemUtils.onEvent("Account_HappyCoin", 1);
			intent = new Intent(getActivity(), MyHappyCoinActivity.class);
			// The current coin text is passed along as shown, grouping commas included.
			intent.putExtra("mCurrency", mCurrency.getText().toString());
			startActivity(intent);
			// 点击过就置为false
			if (PreferenceUtils.getInstance().getNewCoin(getActivity())) {
				PreferenceUtils.getInstance().setNewCoin(getActivity(), false);
			}
			break;

		case R.id.balance_line:
			// 余额
			SystemUtils.onEvent("Account_TradeDetails", 1);
			intent = new Intent(getActivity(), DealDetailsActivity.class);
			startActivity(intent);
			break;

		case R.id.property_eye:
			// 显示/隐藏属性
			showOrDismissItem();
			break;
		case R.id.property_rl:
			// 总资产
			intent = new Intent(getActivity(), MyTotalAssetsActivity.class);
			SystemUtils.onEvent("Account_ToastAssets", 1);
			startActivity(intent);
			break;
		case R.id.my_fragment_help:
			// 跳转到反馈
			SystemUtils.onEvent("Account_Sett_FeedBack", 1);
			intent = new Intent(this.mHomeActivity, FeedbackActivity.class);
			startActivity(intent);
			break;

		case R.id.recharge_bt:
			// 进入时先判断是否开户，未开户弹出开户对话框；已开户，判断交易密码是否设置，再判断是否绑卡
			SystemUtils.onEvent("Account_TradeDetails_Recharge", 1);
			// Needs a connection, then checks three saved flags in order: account opened, trade
			// password set, card bound. The first one that is not 1 decides the dialog shown; only
			// when all are 1 does it try the transfer page.
			if (AppUtil.isConnect(getActivity())) {
				if (1 != PreferenceUtils.getInstance().getOpenAccount(getActivity())) {
					// 未开户
					showOpenAccountDialog();
				} else if (1 != PreferenceUtils.getInstance().getTradePwd(getActivity())) {
					// 判断交易密码是否设置
					requestIsSetPayPassword("", 2);
				} else if (1 != PreferenceUtils.getInstance().getBoundBankCard(getActivity())) {
					// 判断银行卡是否有绑定
					requestIsSetPayPassword(getActivity().getResources().getString(R.string.title_bind), 1);
					// 绑过卡，判断有无支付宝地址
				} else {
					// A missing or malformed transfer URL makes the tap do nothing.
					if (!TextUtils.isEmpty(alipayTransferUrl) && Patterns.WEB_URL.matcher(alipayTransferUrl).matches()) {
						intent = new Intent(getActivity(), KKDWebActivity.class);
						intent.putExtra("url", alipayTransferUrl);
						intent.putExtra("ISCHARGE", true);
						startActivity(intent);
					}
				}
			} else {
				showToast(R.string.network_anomaly);
			}
			break;
		case R.id.withdraw_bt:
			SystemUtils.onEvent("Account_TradeDetails_WithDraw", 1);
			// Same flag chain as recharge, but the final step opens WithdrawActivity with no URL
			// check.
			if (AppUtil.isConnect(getActivity())) {
				// 首先判断有没有开户，如果没有开户弹出开户对话框；已开户，判断交易密码是否设置，未设置，弹出是否设置交易密码
				if (1 != PreferenceUtils.getInstance().getOpenAccount(getActivity())) {
					// 未开户
					showOpenAccountDialog();
				} else if (1 != PreferenceUtils.getInstance().getTradePwd(getActivity())) {
					// 判断交易密码是否设置
					requestIsSetPayPassword("", 2);
				} else if (1 != PreferenceUtils.getInstance().getBoundBankCard(getActivity())) {
					// 判断银行卡是否有绑定
					requestIsSetPayPassword(getActivity().getResources().getString(R.string.title_bind), 1);
				} else {// 正常流程
					intent = new Intent(getActivity(), WithdrawActivity.class);
					startActivity(intent);
				}
			} else {
				showToast(R.string.network_anomaly);
			}

			break;
		case R.id.record:
			// 跳转到定期记录
			SystemUtils.onEvent("Account_Regular", 1);
			intent = new Intent(getActivity(), MyRegularDebtActivity.class);
			// Started through the host activity with request code 200, so the result goes to
			// HomeActivity, not to this fragment.
			getActivity().startActivityForResult(intent, 200);
			break;
		case R.id.everydaty_rl:
			// 跳转到日日盈
			SystemUtils.onEvent("Account_Current", 1);
			intent = new Intent(getActivity(), MyPlanActivity.class);
			startActivity(intent);
			break;
		case R.id.discount:
			// 跳转到优惠券
			SystemUtils.onEvent("Account_Coupon", 1);
			intent = new Intent(getActivity(), MyCouponNewActivity.class);
			startActivity(intent);
			break;
		case R.id.symbol:
			// 消息界面
			SystemUtils.onEvent("Account_Message", 1);
			intent = new Intent(getActivity(), InformationActivity.class);
			startActivity(intent);
			break;
		// Opens the sign rule page only when updateUI has stored a non-empty appsignRuleUrl.
		case R.id.tv_num_day_singed:
			if (!TextUtils.isEmpty(appsignRuleUrl)) {
				SystemUtils.onEvent("Account_UnCheckIN", 1);
				intent = new Intent(getActivity(), KKDWebActivity.class);
				intent.putExtra("titleName", "签到");
				intent.putExtra("url", appsignRuleUrl);
				startActivity(intent);
			}
			break;
		case R.id.tequan_tip:
			SystemUtils.onEvent("Account_Set", 1);
			// Opening settings also clears the saved tip flag and hides the tip icon.
			PreferenceUtils.getInstance().setShowAnquanTipFlag(mHomeActivity, false);
			tequan_tip.setVisibility(View.GONE);
			// 跳转设置界面
			intent = new Intent(getActivity(), MySettingActivity.class);
			getActivity().startActivityForResult(intent, 400);
			break;
		case R.id.safety_line:
			// 跳转到绑卡或者开户页
			SystemUtils.onEvent("Account_TiShi", 1);
			// Sends the user to the first unmet step: open account, then trade password, then bind
			// card. When all three flags are 1 the tap does nothing.
			if (1 != PreferenceUtils.getInstance().getOpenAccount(getActivity())) {
				Tools.goOpenAccount(getActivity(), false, 2);
			} else if (1 != PreferenceUtils.getInstance().getTradePwd(getActivity())) {
				Tools.goOpenAccount(getActivity(), false, 1);
			} else if (1 != PreferenceUtils.getInstance().getBoundBankCard(getActivity())) {
				Tools.goBindCard(getActivity(), false, 1);
			}
			break;
		case R.id.rl_setting:
			// 跳转到设置页
			PreferenceUtils.getInstance().setShowAnquanTipFlag(mHomeActivity, false);
			tequan_tip.setVisibility(View.GONE);
			intent = new Intent(getActivity(), MySettingActivity.class);
			getActivity().startActivityForResult(intent, 400);
			break;
		case R.id.myproperty_header2:
			intent = new Intent(getActivity(), MySettingActivity.class);
			getActivity().startActivityForResult(intent, 400);
			break;
		// The sync runs only with a connection; its result comes back through mHandler.
		case R.id.sync_btn: {
			if (AppUtil.isConnect(mHomeActivity)) {
				updateBalance();
			} else {
				showToast("请连接到有效网络");
			}
			break;
		}
		case R.id.calendar_bt: {
			Intent intent2 = new Intent(getActivity(), CalendarActivity.class);
			startActivity(intent2);
			break;
		}
		case R.id.risk_assessment: {
			// 风险测评
			if (!TextUtils.isEmpty(assesUrl)) {
				intent = new Intent(getActivity(), KKDWebActivity.class);
				intent.putExtra("url", assesUrl);
				startActivity(intent);
			} else {
				showToast(st_desc);
			}
			break;
		}
		case R.id.invite_friends: {
			SystemUtils.onEvent("Discovery_InviteFrinds", 1);
			// mAhData is set only once cached data has been parsed. Before that, the invite screen
			// opens.
			if (mAhData != null && !TextUtils.isEmpty(mAhData.getJpUrl())) {
				intent = new Intent(getActivity(), KKDWebActivity.class);
				intent.putExtra("url", mAhData.getJpUrl());
				startActivity(intent);
			} else {
				intent = new Intent(getActivity(), MyRecommendFriendActivity.class);
				// Started from the fragment with request code 106, unlike the settings screens,
				// which start from the host activity.
				startActivityForResult(intent, 106);
			}
			break;
		}
		case R.id.discount2: {
			intent = new Intent(getActivity(), KKDWebActivity.class);
			// The page URL is built from the H5 base in Environment plus a fixed path and query.
			intent.putExtra("url", Environment.getH5UrlSH() + "spread/2/index.php?isPost=1&isLogin=1&color=3c64a0");
			startActivity(intent);
			break;
		}
		case R.id.show_toolbar_header: {
			intent = new Intent(getActivity(), MySettingActivity.class);
			getActivity().startActivityForResult(intent, 400);
			break;
		}
		case R.id.show_toolbar_setting: {
			PreferenceUtils.getInstance().setShowAnquanTipFlag(mHomeActivity, false);
			tequan_tip.setVisibility(View.GONE);
			intent = new Intent(getActivity(), MySettingActivity.class);
			getActivity().startActivityForResult(intent, 400);
			break;
		}
		case R.id.showtoolbar_information_img: {
			SystemUtils.onEvent("Account_Message", 1);
			intent = new Intent(getActivity(), InformationActivity.class);
			startActivity(intent);
			break;
		}
		// The result dialog's acknowledge button: dismisses it, plays the coin animation and asks
		// the host to reload.
		case R.id.tv_iknow: {
			if (mDialog_signin != null) {
				mDialog_signin.dismiss();
			}
			onSignClick();
			mHomeActivity.mymanage();
			break;
		}
		// The rule button switches the view to signed without the coin animation, asks the host to
		// reload and opens the happy-coin help screen.
		case R.id.tv_rule: {
			if (mDialog_signin != null) {
				mDialog_signin.dismiss();
			}
			mSign.setText(R.string.signed);
			rel_sign.setVisibility(View.INVISIBLE);
			tv_num_day_singed.setVisibility(View.VISIBLE);
			showHaveSignin = true;
			mHomeActivity.mymanage();
			intent = new Intent(getActivity(), HowToHappyCoinActivity.class);
			startActivity(intent);
			break;
		}
		}

	}

	/**
	 * 弹出设置交易密码或绑卡的对话框
	 */
	public void requestIsSetPayPassword(String title, final int type) {
		if (null != TrandPwdDialog) {
			TrandPwdDialog.cancel();
			TrandPwdDialog = null;
		}
		if (type == 2) {
			title = "";
		}
		TrandPwdDialog = DialogUtils.setTrandPwdDialog(getActivity(), title, new OnSingleClickListener() {
			@Override
			public void onSingleClick(View v) {
				if (type == 1) {
					Tools.goBindCard(getActivity(), false, 1);
				} else if (type == 2) {// 开户时设置交易密码
					Tools.goOpenAccount(getActivity(), false, 2);
				}		
				if (null != TrandPwdDialog) {
					TrandPwdDialog.cancel();
					TrandPwdDialog = null;
				}
			}
		}, true);
		TrandPwdDialog.show();
	}

	/**
	 * Flips the amount mask, saves the choice, and repaints at once through updateUI.
	 */
	public void showOrDismissItem() {
		isShowItem = !isShowItem;
		PreferenceUtils.getInstance().setIsShowMyproperty(mHomeActivity, isShowItem);
		updateUI();
	}

	/** Animatin. */
	private static final int DURATION = 300;

	/**
	 * Latest vertical scroll offset, written by the scroll listener and used for the avatar scale.
	 */
	private float scrollY;
	/**
	 * Runs on the thread that created the fragment, so HTTP callbacks and dispatcher notices reach
	 * the views only through here. Message codes not listed are ignored.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Resets the amounts to zero before the optional failure toast.
			case NO_NETWORK: {
				showText();
				String desc = (String) msg.obj;
				if (!TextUtils.isEmpty(desc)) {
					showToast(desc);
				}
				break;
			}
			// Only a non-null RiskAssessment updates assesUrl; an empty assessment type leaves the
			// label text as it was.
			case PRIVILEGE_CODE_ZERO: {
				PrivilegeData data = (PrivilegeData) msg.obj;
				RiskAssessment asses = data.getAsses();
				if (asses != null) {
					assesUrl = asses.getAssesUrl();
					if (!TextUtils.isEmpty(asses.getAssesType())) {
						assessment_status.setText(asses.getAssesType());
					}
				}
				break;
			}
			// A successful account refresh ends the pull state, hides the empty-state views and
			// repaints from the fresh cache.
			case Const.NOTIFY_GOT_MYPROPERTY_SUCCESS_FLAG: {
				find_sl.clearState();
				img_null.setVisibility(View.GONE);
				tv_null.setVisibility(View.GONE);
				mScrollView.setVisibility(View.VISIBLE);
				displayCacheData();
				break;
			}
			// Restores the sync button look, toasts success, reloads through the host and repaints
			// from the cache.
			case CODE_SUC_UPDATEBALANCE: {
				sync_btn.setText("余额同步");
				sync_btn.setTextColor(getResources().getColor(R.color.sync_color_normal_text));
				sync_btn.setBackgroundResource(R.drawable.sync_normal);
				sync_layout.setBackgroundColor(getResources().getColor(R.color.sync_color_normal_bg));
				showToast("余额同步成功");
				mHomeActivity.mymanage();
				displayCacheData();
				break;
			}
			case CODE_FAIL_UPDATEBALANCE: {
				sync_btn.setText("余额同步");
				sync_btn.setTextColor(getResources().getColor(R.color.sync_color_normal_text));
				sync_btn.setBackgroundResource(R.drawable.sync_normal);
				sync_layout.setBackgroundColor(getResources().getColor(R.color.sync_color_normal_bg));
				String desc_updateBalance = (String) msg.obj;
				if (!TextUtils.isEmpty(desc_updateBalance)) {
					showToast(desc_updateBalance);
				}
				break;
			}
			}
		}
	};
	/**
	 * Rotates the sign icon about Y from 0 to 180 over 2000, repeating without end until
	 * onDestroyView cancels it.
	 */
	private void iconFilp() {
		flip = ObjectAnimator.ofFloat(icon_happy_sign, "rotationY", 0, 180);
		flip.setDuration(2000);
		flip.setRepeatCount(-1);
		flip.start();
	}

	/**
	 * Default only; onAttach overwrites it with the saved choice before any view is built.
	 */
	private boolean isShowItem = true;
	/**
	 * Created in initUI and added to the ScrollerLayout as its top view.
	 */
	private KkdListHeaderNew mHeaderView;

	/**
	 * Shows the text through the app's customer toast helper on the given activity.
	 */
	public void showToast(Activity acitivity, String hintLanguage) {
		AppUtil.makeToastForCustomer(acitivity, hintLanguage);

	}

	public void showToast(int hintLanguage) {
		AppUtil.makeToastForCustomer(getActivity(), hintLanguage);

	}

	// 体验金数字动画
	public void showExperienceCountAnimation() {
		experience_count.showNumberWithAnimation(0, (int) Double.parseDouble(mAhData.getExperAmount().replaceAll(",", "")), DURATION);
	}

	// 收益动画
	public void requestAnimation() {
		if (myProperty == null)
			return;
		if (earnings_tv == null)
			return;
		earnings_tv.showNumberWithAnimation(0, (float) myProperty.getTotalIncome(), DURATION);
	}

	// 返回到顶部
	public void ScrollToTop() {
		mScrollView.fullScroll(View.FOCUS_UP);
	}

	// 滚动到指定位置
	public void ScrollTo(int position) {
		mScrollView.smoothScrollTo(0, position);
	}

	private int[] locations;

	// 读取标题栏与滚动区域的尺寸位置
	public void onWindowFocusChanged(boolean hasFocus) {
		int height5 = relativeLayout_titlebar.getHeight();
		int top = relativeLayout_titlebar.getTop();
		int top1 = mScrollView.getTop();
	}

	@SuppressWarnings("deprecation")
	public void showtoolbartext() {

		if (0 != PreferenceUtils.getInstance().getLogin(mHomeActivity)) {
			toolbar_text.setVisibility(View.VISIBLE);
			toolbar_image.setVisibility(View.VISIBLE);
			tv_name.setVisibility(View.GONE);
			tv_photo.setVisibility(View.GONE);
			myproperty_header2.setVisibility(View.GONE);
		} else {
			toolbar_text.setVisibility(View.GONE);
			toolbar_image.setVisibility(View.GONE);
			tv_name.setVisibility(View.VISIBLE);
			tv_photo.setVisibility(View.VISIBLE);
			myproperty_header2.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 更新昵称栏
	 */
	public void initPhoneName() {
		currentName = PreferenceUtils.getInstance().getNickname(mHomeActivity);
		currentPhone = PreferenceUtils.getInstance().getPhone(mHomeActivity);
		if (TextUtils.isEmpty(currentName)) {
			tv_name.setText("未设置昵称");
			show_toolbar_text.setText("未设置昵称");
		} else if (currentName.equals(currentPhone)) {
			tv_name.setText("未设置昵称");
			show_toolbar_text.setText("未设置昵称");
		} else {
			tv_name.setText(currentName);
			show_toolbar_text.setText(currentName);
		}
		// Shows the first three and characters 8–11 with four stars between, e.g. "ABCDEFGHIJK"
		// becomes "ABC****HIJK"; characters after the eleventh are dropped, and numbers of ten
		// characters or fewer leave the text unchanged.
		if (currentPhone.length() > 10) {
			// 中间四位用星号隐藏
			String front = currentPhone.substring(0, 3);
			String back = currentPhone.substring(7, 11);
			tv_photo.setText(front + "****" + back);
		}
	}

	private void showToast(String hintLanguage) {
		AppUtil.makeToastForCustomer(getActivity(), hintLanguage);

	}

	/**
	 * Puts the zero placeholders in every amount field, hides the badges and the safety line, and
	 * shows the open-eye icon.
	 */
	public void showText() {
		Log.e("SHOETEXT", "0000000");
		safety_line.setVisibility(View.GONE);
		myproperty_icon.setBackgroundResource(R.drawable.my_fragment_zhengyan);
		property.setText("0.00");
		earnings_tv.setText("0.00");
		balance_tv.setText("0.00");
		record_count.setText("0.00");
		mCurrency.setText("0");
		discount_count.setText("0");
		information_dot.setVisibility(View.GONE);
		showtoolbar_infarmation_text.setVisibility(View.GONE);
		experience_count.setText("0.00");
	}

	/**
	 * 弹出开户对话框
	 */
	public void showOpenAccountDialog() {
		if (null != dialog_toOpenAccount) {
			dialog_toOpenAccount.cancel();
			dialog_toOpenAccount = null;
		}
		dialog_toOpenAccount = DialogUtils.toOpenAccountDialog(getContext(), new OnSingleClickListener() {
			@Override
			public void onSingleClick(View v) {
				Tools.goOpenAccount(getActivity(), false, 2);
				if (null != dialog_toOpenAccount) {
					dialog_toOpenAccount.cancel();
					dialog_toOpenAccount = null;
				}
			}
		}, false);
		dialog_toOpenAccount.show();
	}

	/**
	 * Switches the sync button to its pressed look before the request. Either callback dismisses a
	 * showing account dialog and posts a result code, and the handler restores the button.
	 */
	private void updateBalance() {
		sync_btn.setText("同步中...");
		sync_btn.setTextColor(getResources().getColor(R.color.sync_color_press_text));
		sync_btn.setBackgroundResource(R.drawable.sync_press);
		sync_layout.setBackgroundColor(getResources().getColor(R.color.sync_color_press_bg));
		KkdHttpMagager.getInstance().getBalanceSyncManager(getActivity(), String.class, new HttpCallBack() {
			@Override
			public void onSuccess(int statusCode, Object responseBody) {
				if (null != dialog_toOpenAccount && dialog_toOpenAccount.isShowing()) {
					dialog_toOpenAccount.dismiss();
				}
				mHandler.sendEmptyMessage(CODE_SUC_UPDATEBALANCE);
			}

			@Override
			public void onFailure(int statusCode, String desc) {
				if (null != dialog_toOpenAccount && dialog_toOpenAccount.isShowing()) {
					dialog_toOpenAccount.dismiss();
				}

				Message msg = Message.obtain();
				msg.what = CODE_FAIL_UPDATEBALANCE;
				msg.obj = desc;
				mHandler.sendMessage(msg);
			}
		});
	}
}
