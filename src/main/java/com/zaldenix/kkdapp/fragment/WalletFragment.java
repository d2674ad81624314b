/*
 * Drives the wallet tab of the home activity: account totals, balance, income, coin, coupon and
 * experience counts, the daily sign-in state, and shortcuts to detail screens. Values come from a
 * JSON snapshot cached in preferences, which displayCacheData parses with Gson into myProperty and
 * mAhData before updateUI draws them. A NOTIFY_GOT_MYPROPERTY_SUCCESS_FLAG message on mHandler,
 * which is registered with NotifyDispatcher in onAttach, triggers that redraw again. Sign-in runs
 * through signIn, whose success dialog leads to onSignClick and mHomeActivity.mymanage(). onResume
 * restores the sign-in views from preferences and fires the privilege and activity-config
 * requests.
 */
package com.zaldenix.kkdapp.fragment;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zaldenix.kkdapp.Notify.Const;
import com.zaldenix.kkdapp.Notify.NotifyDispatcher;
import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.activity.DealDetailsActivity;
import com.zaldenix.kkdapp.activity.ForTenderActivity;
import com.zaldenix.kkdapp.activity.HomeActivity;
import com.zaldenix.kkdapp.activity.HowToHappyCoinActivity;
import com.zaldenix.kkdapp.activity.InformationActivity;
import com.zaldenix.kkdapp.activity.KKDWebActivity;
import com.zaldenix.kkdapp.activity.MyActivity;
import com.zaldenix.kkdapp.activity.MyBlockActivity;
import com.zaldenix.kkdapp.activity.MyDiscountCouponActivity;
import com.zaldenix.kkdapp.activity.MyExperienceGoldActivity;
import com.zaldenix.kkdapp.activity.MyHappyBiNewActivity;
import com.zaldenix.kkdapp.activity.MyIncomeActivity;
import com.zaldenix.kkdapp.activity.MyPlanActivity;
import com.zaldenix.kkdapp.activity.MyRecommendFriendActivity;
import com.zaldenix.kkdapp.activity.MyRegularActivity;
import com.zaldenix.kkdapp.activity.MyTotalAssetsActivity;
import com.zaldenix.kkdapp.activity.RechargeActivity;
import com.zaldenix.kkdapp.activity.SignActivity;
import com.zaldenix.kkdapp.activity.WithdrawActivity;
import com.zaldenix.kkdapp.db.user.model.PrivilegeModel;
import com.zaldenix.kkdapp.http.entity.AhData;
import com.zaldenix.kkdapp.http.entity.AllAccountInfo;
import com.zaldenix.kkdapp.http.entity.MyProperty;
import com.zaldenix.kkdapp.http.entity.SingInData;
import com.zaldenix.kkdapp.http.entity.TyjConfigEntity;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpMagager;
import com.zaldenix.kkdapp.listener.OnSingleClickListener;
import com.zaldenix.kkdapp.utils.AppUtil;
import com.zaldenix.kkdapp.utils.CalendarUtil;
import com.zaldenix.kkdapp.utils.DialogUtils;
import com.zaldenix.kkdapp.utils.ImageUtils;
import com.zaldenix.kkdapp.utils.PreferenceUtils;
import com.zaldenix.kkdapp.utils.SystemUtils;
import com.zaldenix.kkdapp.view.CountView;
import com.zaldenix.kkdapp.view.CountViewFloat;
import com.zaldenix.kkdapp.view.CustomScrollView;
import com.zaldenix.kkdapp.view.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;

/**
 * Fragment that must be attached to a HomeActivity; it handles all its plain button clicks in
 * onClick by view id.
 */
public class WalletFragment extends Fragment implements View.OnClickListener {

	/**
	 * Set in onCreateView and cleared in onDestroy only while it still points at that instance, so
	 * other code can reach the live fragment.
	 */
	public static WalletFragment mWalletFragment;

	public static boolean flag_isExchangeHappBi = false;

	/**
	 * Length in milliseconds of the number count-up animations on the coin, income and experience
	 * views.
	 */
	private static final int DURATION = 300;

	/**
	 * Set to true once a cached snapshot has been parsed and drawn.
	 */
	private boolean ISOPENPUPOPWINDOW;

	private Toast mToast;
	/**
	 * True when a tap on the sign row should call signIn; false once today's sign-in is known to
	 * be done.
	 */
	private boolean SIGNINFLAG = true;
	/**
	 * Coin bonus from the last successful sign-in, shown as "+N" by onSignClick; static, so it is
	 * shared by every instance.
	 */
	private static int SIGN_ADDTION;

	/**
	 * Message code handled by mHandler; queryPrivilege sends it after a successful privilege
	 * request.
	 */
	public static final int ON_GOT_PRIVILEGE = 1;

	private RoundImageView myproperty_header;
	private TextView dot;
	private TextView information_dot;

	private RelativeLayout myproperty_top_img;

	private TextView general;
	private TextView tv_num_day_singed;
	private TextView deal_detail_tv;
	private View linear_flag_sigining;

	private RelativeLayout discount;
	private RelativeLayout record;

	private RelativeLayout mEverydaty;

	private TextView mInviteCountTv;

	private Dialog mDialog;
	private Dialog mDialog_signin;

	private ImageView tequan_tip;
	private ImageView icon_happy_sign_positive;
	private RelativeLayout rel_sign;
	private TextView everydaty_count;
	private TextView record_count;
	private TextView discount_count;
	public CountView experience_count;
	private CalendarUtil calendarUtil;

	private Button withdraw_bt;
	private Button recharge_bt;

	private RelativeLayout symbol;
	private RelativeLayout invite_friends;

	private TextView mSign, mAddition;
	private CountView mCurrency;
	private TextView balance_tv;
	private CountViewFloat earnings_tv;
	private CountViewFloat property;

	/**
	 * True once the user has signed today; the sign row then opens SignActivity instead of calling
	 * signIn.
	 */
	private boolean showHaveSignin = false;

	private int flag = 0;

	/**
	 * Stays null until displayCacheData finds a cached snapshot, which is why updateUI guards
	 * every use of it.
	 */
	private AhData mAhData;

	private ImageView myproperty_icon;

	private int sumday;

	private View mContentView;

	private CustomScrollView mScrollView;

	private String appsignRuleUrl; // 签到跳转问题H5地址

	private View wallet_pull_bg;

	private View call_toService;
	private Dialog dialog_service;

	private View.OnClickListener mOnClickListener;
	private ObjectAnimator flip;
	private LinearLayout safety_line;
	private TextView safety_tips;
	private ImageView icon_happy_sign;

	private HomeActivity mHomeActivity;

	/**
	 * Time of the last onResume in milliseconds; static, so it carries across fragment instances.
	 */
	private static long nLastTime = 0;

	/**
	 * Main-thread handler used to delay the end of a pull-to-refresh.
	 */
	Handler handler = new Handler();

	/**
	 * Shared by the coin view's display and the parse in onSignClick, so the parse reads back the
	 * same grouped text that is shown, e.g. "1,234" becomes 1234.
	 */
	DecimalFormat df_count = new DecimalFormat("#,###");

	/**
	 * Starts as an empty object so that updateUI can run before any cached snapshot exists.
	 */
	private MyProperty myProperty = new MyProperty();;

	/**
	 * True on the first draw and after each pull-to-refresh; the next updateUI then plays the
	 * income count-up once and sets it back to false.
	 */
	private boolean isPropertyAnimator = true;

	/**
	 * Casts the host to HomeActivity, so any other host throws ClassCastException. It also loads
	 * the hide/show preference before onCreateView builds the views that read it.
	 */
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mHomeActivity = (HomeActivity) activity;
		NotifyDispatcher.getInstance().registerNotifyHandler(mHandler);
		isShowItem = PreferenceUtils.getInstance().getIsShowMyproperty(mHomeActivity);

		calendarUtil = new CalendarUtil();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the dispatcher from delivering messages to this fragment's handler after it is
		// gone.
		NotifyDispatcher.getInstance().unRegisterNotifyHandler(mHandler);
		// The flip started in iconFilp repeats forever, so it has to be cancelled here.
		if (flip != null) {
			flip.cancel();
		}
		// Leaves the static reference alone if a newer instance has already replaced it.
		if (mWalletFragment == this) {
			mWalletFragment = null;
		}

		if (dialog_service != null) {
			dialog_service.cancel();
			dialog_service = null;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view tree is built by initUI from the host activity; the container and the saved
		// state are not used.
		initUI();
		mWalletFragment = this;

		return mContentView;
	}

	public View getContentView() {
		return mContentView;
	}

	/**
	 * Finds and wires every view, installs the refresh and pull listeners, and then shows cached
	 * data at once, so the tab is filled before any network reply arrives.
	 */
	private void initUI() {
		mContentView = LayoutInflater.from(mHomeActivity).inflate(R.layout.myproperty_fragment, null);
		wallet_pull_bg = mContentView.findViewById(R.id.wallet_pull_bg);
		rel_sign = (RelativeLayout) mContentView.findViewById(R.id.rel_sign);
		tequan_tip = (ImageView) mContentView.findViewById(R.id.tequan_tip);
		tequan_tip.setOnClickListener(this);
		tv_num_day_singed = (TextView) mContentView.findViewById(R.id.tv_num_day_singed);
		deal_detail_tv = (TextView) mContentView.findViewById(R.id.deal_detail_tv);
		linear_flag_sigining = mContentView.findViewById(R.id.linear_flag_sigining);

		record = (RelativeLayout) mContentView.findViewById(R.id.record);
		icon_happy_sign = (ImageView) mContentView.findViewById(R.id.icon_happy_sign);
		// Starts the endless flip on icon_happy_sign as soon as that view is found.
		iconFilp();
		icon_happy_sign_positive = (ImageView) mContentView.findViewById(R.id.icon_happy_sign_positive);
		withdraw_bt = (Button) mContentView.findViewById(R.id.withdraw_bt);
		recharge_bt = (Button) mContentView.findViewById(R.id.recharge_bt);
		symbol = (RelativeLayout) mContentView.findViewById(R.id.symbol);
		mSign = (TextView) mContentView.findViewById(R.id.sign);
		mInviteCountTv = (TextView) mContentView.findViewById(R.id.invite_friends_count);
		mCurrency = (CountView) mContentView.findViewById(R.id.happy_tv);
		mCurrency.setDecimalFormat(df_count);
		mAddition = (TextView) mContentView.findViewById(R.id.addition);

		mScrollView = (CustomScrollView) mContentView.findViewById(R.id.scrollview);
		// 自定义下拉刷新箭头和gif
		mScrollView.setArrowImageView(R.drawable.xlistview_arrow_white);
		mScrollView.setGifDrawable(R.drawable.four_white_dot);

		property = (CountViewFloat) mContentView.findViewById(R.id.property);
		property.setDecimalFormat(new DecimalFormat("###,##0.00"));
		balance_tv = (TextView) mContentView.findViewById(R.id.balance_tv);
		earnings_tv = (CountViewFloat) mContentView.findViewById(R.id.earnings_tv);
		earnings_tv.setDecimalFormat(new DecimalFormat("###,##0.00"));

		myproperty_top_img = (RelativeLayout) mContentView.findViewById(R.id.myproperty_top_img);
		myproperty_header = (RoundImageView) mContentView.findViewById(R.id.myproperty_header);

		mEverydaty = (RelativeLayout) mContentView.findViewById(R.id.everydaty_rl);

		dot = (TextView) mContentView.findViewById(R.id.dot);

		discount = (RelativeLayout) mContentView.findViewById(R.id.discount);
		information_dot = (TextView) mContentView.findViewById(R.id.information_dot);
		record_count = (TextView) mContentView.findViewById(R.id.record_count);
		everydaty_count = (TextView) mContentView.findViewById(R.id.everydaty_count);
		experience_count = (CountView) mContentView.findViewById(R.id.experience_count);
		experience_count.setDecimalFormat(new DecimalFormat("#,###"));
		discount_count = (TextView) mContentView.findViewById(R.id.discount_count);
		safety_tips = (TextView) mContentView.findViewById(R.id.safety_tips);
		safety_line = (LinearLayout) mContentView.findViewById(R.id.safety_line);
		invite_friends = (RelativeLayout) mContentView.findViewById(R.id.invite_friends);

		discount.setOnClickListener(this);
		record.setOnClickListener(this);
		mContentView.findViewById(R.id.earnings_line).setOnClickListener(this);
		mContentView.findViewById(R.id.experience_rl).setOnClickListener(this);
		mContentView.findViewById(R.id.happyBi_rl).setOnClickListener(this);
		mContentView.findViewById(R.id.balance_line).setOnClickListener(this);
		mContentView.findViewById(R.id.property_eye).setOnClickListener(this);
		mContentView.findViewById(R.id.property_rl).setOnClickListener(this);
		invite_friends.setOnClickListener(this);

		myproperty_icon = (ImageView) mContentView.findViewById(R.id.myproperty_icon);

		// A single-click listener stops rapid double taps from sending two sign-in requests.
		linear_flag_sigining.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void onSingleClick(View v) {
				if (showHaveSignin) {
					SystemUtils.onEvent("Account_UnCheckIN", 1);
					Intent intent = new Intent(getActivity(), SignActivity.class);
					startActivity(intent);
				} else {
					if (SIGNINFLAG) {
						// Disables the sign label while the request runs; both callbacks of signIn
						// enable it again.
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
		mScrollView.setOnRefreshListener(new CustomScrollView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Waits one second, then re-arms the income animation, calls
				// mHomeActivity.mymanage() and closes the refresh header.
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						isPropertyAnimator = true;
						mHomeActivity.mymanage();
						mScrollView.onRefreshComplete();
					}
				}, 1000);
			}
		});
		mScrollView.setOnPullScrollListener(new CustomScrollView.OnScrollListener() {

			@Override
			public void onScroll(int scrollY) {
				// Slides the background down with the pull: topMargin = -220dp + scrollY. At
				// scrollY 0 it sits 220dp above, and it reaches 0 when the pull equals 220dp in
				// pixels.
				final RelativeLayout.LayoutParams parms = (RelativeLayout.LayoutParams) wallet_pull_bg.getLayoutParams();
				parms.topMargin = -SystemUtils.dip2px(mHomeActivity, 220f) + scrollY;
				wallet_pull_bg.setLayoutParams(parms);
			}
		});
		displayCacheData();

		// Below API 19 the status bar spacer view is removed.
		if (Build.VERSION.SDK_INT < 19) {
			mContentView.findViewById(R.id.statebar).setVisibility(View.GONE);
		}

		call_toService = mContentView.findViewById(R.id.call_toService);
		// Opens the customer service dialog through showDialog.
		call_toService.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void onSingleClick(View v) {

				showDialog("客服电话：400-000-0000");

			}
		});
	}

	/**
	 * Fires the activity-config and privilege requests, then restores the sign views from the
	 * stored flag (1 means signed, 0 means not signed; any other value leaves the views as they
	 * are).
	 */
	public void onResume() {
		super.onResume();
		getOther();
		queryPrivilege();
		// Records the time of this resume in the static nLastTime.
		long nNow = System.currentTimeMillis();
		long l = nNow - nLastTime;
		nLastTime = nNow;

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
		// The deal-detail hint is shown and animated only while the stored count is 0, 1 or 2, and
		// each showing adds one, so it appears on the first three resumes.
		int show = PreferenceUtils.getInstance().getJiaoyiShowTime(mHomeActivity);
		if (show < 3) {
			deal_detail_tv.setVisibility(View.VISIBLE);
			PreferenceUtils.getInstance().setJiaoyiShowTime(mHomeActivity, show + 1);
			Animation anim = AnimationUtils.loadAnimation(mHomeActivity, R.anim.deal_detail_tv_animation);
			deal_detail_tv.startAnimation(anim);
		}
		updatePrivilegeTip();
	}

	/**
	 * Shows the animated privilege bubble only when the stored isHadPrivilege value exceeds
	 * isShown; onClick lowers that gap again through PrivilegeModel.updateShownById().
	 */
	private void updatePrivilegeTip() {
		PrivilegeModel nPrivilege = PrivilegeModel.getPrivilegeModel();
		if (nPrivilege != null && nPrivilege.isHadPrivilege > nPrivilege.isShown) {
			tequan_tip.setVisibility(View.VISIBLE);
			// The bubble image is loaded from the URL held in the current privilege data.
			ImageLoader.getInstance().displayImage(PrivilegeModel.findMyPrivilegeData().getPrivilegesQp(), tequan_tip);
			Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(mHomeActivity, R.anim.tequan_tip_animation);
			tequan_tip.startAnimation(hyperspaceJumpAnimation);
		} else {
			tequan_tip.setVisibility(View.GONE);
		}
	}

	/**
	 * Does nothing when no snapshot is cached (null or empty). Otherwise it replaces myProperty
	 * and mAhData from the JSON and redraws everything.
	 */
	private void displayCacheData() {
		String json = PreferenceUtils.getInstance().getMyproperty(mHomeActivity);
		if (!TextUtils.isEmpty(json)) {
			AllAccountInfo mAllAccountInfo = new Gson().fromJson(json, AllAccountInfo.class);
			myProperty = mAllAccountInfo.getOtherData();
			mAhData = mAllAccountInfo.getAccHomeData().getAhData();
			updateUI();

			ISOPENPUPOPWINDOW = true;
		}
	}

	/**
	 * Sends the sign-in request. On success it stores flag 1 and shows a result dialog that is
	 * given this fragment, whose tv_iknow and tv_rule clicks are handled in onClick.
	 */
	public void signIn() {

		KkdHttpMagager.getInstance().getSignManager(getActivity(), SingInData.class, new HttpCallBack() {

			@Override
			public void onSuccess(int statusCode, Object jsonData) {
				AppUtil.stopProgressDialog();
				SingInData mSingInData = (SingInData) jsonData;
				// Kept in a field so that onSignClick can show and add the bonus after the dialog
				// closes.
				SIGN_ADDTION = mSingInData.getAddHappyCurrency();
				PreferenceUtils.getInstance().setSignInFlag(mHomeActivity, 1);
				mDialog_signin = DialogUtils.signInSuccessDialog(mHomeActivity, mSingInData.getCouponflag(),
						mSingInData.getSummaryTop(), mSingInData.getSummaryFooter(), SIGN_ADDTION,
						mSingInData.getCouponDesc(), mSingInData.getCouponAmount(), WalletFragment.this);
				// Cancelling the dialog takes the same path as its tv_iknow button: play the bonus
				// animation, then call mymanage().
				mDialog_signin.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						onSignClick();
						mHomeActivity.mymanage();
					}
				});
				mSign.setEnabled(true);
			}

			@Override
			public void onFailure(int statusCode, String desc) {
				WalletFragment.this.showToast(mHomeActivity, desc);
				// Status 226 is treated as already signed: the views switch to the signed state
				// and mymanage() is called, but no bonus animation is played.
				if (statusCode == 226) {// 已经签过到了
					mSign.setText(R.string.signed);
					rel_sign.setVisibility(View.INVISIBLE);
					tv_num_day_singed.setVisibility(View.VISIBLE);
					showHaveSignin = true;
					mHomeActivity.mymanage();
				}
				AppUtil.stopProgressDialog();
				mSign.setEnabled(true);
			}
		});
	}

	/**
	 * Runs only while the +N label is hidden, so a second call during the animation does nothing.
	 * It marks the view as signed and animates the coin count. The label rises by one own height
	 * over 500 ms and stays there, fades out from 500 ms to 1000 ms, and is hidden when the fade
	 * ends.
	 */
	private void onSignClick() {

		if (!mAddition.isShown()) {
			mAddition.setVisibility(View.VISIBLE);
			mAddition.setText("+" + SIGN_ADDTION + "");
			SystemUtils.onEvent("Account_CheckIN", 1);
			mSign.setText(R.string.signed);
			rel_sign.setVisibility(View.INVISIBLE);
			tv_num_day_singed.setVisibility(View.VISIBLE);
			showHaveSignin = true;
			int currentValue = 0;
			// Text the parse rejects leaves currentValue at 0.
			try {
				currentValue = df_count.parse(mCurrency.getText().toString()).intValue();
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Animates the coin view from the value it shows now, using the bonus, over DURATION
			// milliseconds.
			mCurrency.showNumberWithAnimation(currentValue, SIGN_ADDTION, DURATION);

			TranslateAnimation translateAnimation = new TranslateAnimation(
					TranslateAnimation.RELATIVE_TO_SELF, 0,
					TranslateAnimation.RELATIVE_TO_SELF, 0,
					TranslateAnimation.RELATIVE_TO_SELF, 0,
					TranslateAnimation.RELATIVE_TO_SELF, -1);

			translateAnimation.setDuration(500);
			translateAnimation.setFillEnabled(true);
			translateAnimation.setFillAfter(true);

			AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
			alphaAnimation.setDuration(500);
			alphaAnimation.setStartOffset(500);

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
			AnimationSet animationSet = new AnimationSet(true);
			animationSet.addAnimation(translateAnimation);
			animationSet.addAnimation(alphaAnimation);
			animationSet.setInterpolator(new AccelerateInterpolator());

			mAddition.startAnimation(animationSet);
		}
	}

	/**
	 * Sends the activity-config request only when the stored customer id splits on '&' into at
	 * least two parts, e.g. "a&b" gives two parts and sends it, while "ab" gives one and skips it.
	 */
	private void getOther() {
		String customId = PreferenceUtils.getInstance().getcustomerId(mHomeActivity);
		String[] cat = customId.split("&");
		if (cat != null && cat.length >= 2) {
			KkdHttpMagager.getInstance().activityConfig(getActivity(), TyjConfigEntity.class, new HttpCallBack() {
				@Override
				public void onSuccess(int statusCode, Object jsonData) {
					// A bad reply is caught and logged, and failures are ignored, so the config
					// kept in preferences stays as it was.
					try {
						TyjConfigEntity mTyjConfigEntity = (TyjConfigEntity) jsonData;
						PreferenceUtils.getInstance().updateHomeOtherData(mHomeActivity, mTyjConfigEntity.getTyjConfig());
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
	 * Redraws the whole tab from myProperty and mAhData. When isShowItem is false, amounts are
	 * replaced by "****". The sign flag from the snapshot is written to preferences first, so
	 * onResume later sees the same state.
	 */
	public void updateUI() {
		// 有新消息
		if (myProperty.getNewMsgCount() > 0) {
			information_dot.setVisibility(View.VISIBLE);
			information_dot.setText("" + myProperty.getNewMsgCount());
		} else {
			information_dot.setVisibility(View.GONE);
		}

		// 底部新消息气泡
		if (myProperty.getNewMsgCount() > 0 || !PreferenceUtils.getInstance().getSystemInformation(mHomeActivity)) {
			mHomeActivity.dot.setVisibility(View.VISIBLE);
		} else {
			mHomeActivity.dot.setVisibility(View.GONE);
		}

		// 跳转签到问题H5地址
		appsignRuleUrl = myProperty.getAppsignRuleUrl();
		// 更新头像
		String url = PreferenceUtils.getInstance().getHeadUrl(mHomeActivity);
		ImageLoader.getInstance().displayImage(url, myproperty_header, ImageUtils.defaultImage(R.drawable.myproperty_header));

		sumday = myProperty.getSumday();

		tv_num_day_singed.setText("已签");

		// The flag is saved and then read back, so the branch below follows the snapshot; a value
		// other than 0 or 1 leaves the sign views unchanged.
		PreferenceUtils.getInstance().setSignInFlag(mHomeActivity, myProperty.getSignInFlag());
		if (PreferenceUtils.getInstance().getSignInFlag(mHomeActivity) == 1) {
			mAddition.setVisibility(View.GONE);
			mSign.setText(R.string.signed);
			rel_sign.setVisibility(View.INVISIBLE);
			tv_num_day_singed.setVisibility(View.VISIBLE);
			showHaveSignin = true;
			SIGNINFLAG = false;

			closeAnimation(); // 关闭动画
			icon_happy_sign.setVisibility(View.GONE);
			icon_happy_sign_positive.setVisibility(View.VISIBLE);

		} else if (PreferenceUtils.getInstance().getSignInFlag(mHomeActivity) == 0) {
			mAddition.setVisibility(View.GONE);
			mSign.setText(R.string.sign);
			rel_sign.setVisibility(View.VISIBLE);
			tv_num_day_singed.setVisibility(View.GONE);
			showHaveSignin = false;
			SIGNINFLAG = true;
			setSignInAnimation(); // 打开动画
			icon_happy_sign.setVisibility(View.VISIBLE);
			icon_happy_sign_positive.setVisibility(View.GONE);
		}

		if (mAhData != null) {
			if (!TextUtils.isEmpty(mAhData.getCardInfo().getCardNo())) {
				String cardid = mAhData.getCardInfo().getCardNo();
				cardid = cardid.substring(0, 4) + " **** " + cardid.substring(cardid.length() - 4, cardid.length());
			}

			discount_count.setText(mAhData.getCouponCount());
			mCurrency.setText(mAhData.getCoinCount());
			mInviteCountTv.setText(mAhData.getInviteIncome());
			// Commas are removed before setNumber, e.g. "1,000" becomes "1000".
			if(mAhData.getExperAmount() != null){
				if(mAhData.getExperAmount().contains(",")){
					experience_count.setNumber(mAhData.getExperAmount().replaceAll(",",""));
				}else{
					experience_count.setNumber(mAhData.getExperAmount());
				}
			}
			
			// The regular and current balances follow the same hide/show setting as the totals.
			if (isShowItem) {
				record_count.setText(mAhData.getDqAmount()); // 设置定期余额
				everydaty_count.setText(mAhData.getPlanPrincipal()); // 设置活期余额
			} else {
				record_count.setText("****");
				everydaty_count.setText("****");
			}

		}
		// Two decimals with grouping, e.g. 12345.6 becomes "12,345.60".
		DecimalFormat df = new DecimalFormat("###,##0.00");
		if (isShowItem) {
			myproperty_icon.setImageResource(R.drawable.myproperty_eye);
			String totalAssets = df.format(myProperty.getTotalAssets()); // 总资产
			String balance = df.format(myProperty.getBalance()); // 余额;
			balance_tv.setText(balance);
			String totalIncome = df.format(myProperty.getTotalIncome()); // 累计收益
			earnings_tv.setText(totalIncome);
			// First draw after creation or a refresh: the total is set directly and the income
			// counts up from 0.
			if (isPropertyAnimator) {
				property.setText(totalAssets);
				earnings_tv.showNumberWithAnimation(0f, (float) myProperty.getTotalIncome(), DURATION);
				isPropertyAnimator = false;
			} else {
				// 总资产显示
				if (property.getText().toString().equals(totalAssets) || property.getText().toString().equals("****")) {
					property.setText(totalAssets);
				} else {
					property.setText(totalAssets);
				}

				// 累计收益显示
				if (!earnings_tv.getText().toString().equals(totalIncome)
						&& !earnings_tv.getText().toString().equals("****")) {
					earnings_tv.setText(totalIncome);
					earnings_tv.showNumberWithAnimation(0f, (float) myProperty.getTotalIncome(), DURATION);
				} else {
					earnings_tv.setText(totalIncome);
				}
			}
		} else {
			// Hidden mode also stops any running count on the total so that the mask is not
			// overwritten.
			myproperty_icon.setImageResource(R.drawable.myproperty_closeyoureyes);
			property.stopAnimatio();
			property.setText("****");
			balance_tv.setText("****");
			earnings_tv.setText("****");
			mInviteCountTv.setText("****");
		}

		// The safety line shows only when tips are present; an open pop dialog is laid out again
		// with whether that line is visible.
		if (!TextUtils.isEmpty(myProperty.getSafetyTips())) {
			safety_tips.setText(myProperty.getSafetyTips());
			safety_line.setVisibility(View.VISIBLE);
			// 弹窗重新布局
			if (DialogUtils.mPopDialog != null) {
				DialogUtils.reLayoutPopDialog(mHomeActivity, true);
			}
		} else {
			safety_line.setVisibility(View.GONE);
			if (DialogUtils.mPopDialog != null) {
				DialogUtils.reLayoutPopDialog(mHomeActivity, false);
			}
		}

	}

	public void setSignInAnimation() {
		// 初始化动画
		TranslateAnimation mTransDown = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 5.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f);

		// 动画执行的时间
		mTransDown.setDuration(1500);
		// 设置动画重复次数infinite为无数次重复
		mTransDown.setRepeatCount(TranslateAnimation.INFINITE);
		mTransDown.setAnimationListener(new Animation.AnimationListener() {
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
		AlphaAnimation alpha = new AlphaAnimation(1, 0);
		alpha.setDuration(1500);
		alpha.setRepeatCount(AlphaAnimation.INFINITE);
		AnimationSet mAnimationSet = new AnimationSet(true);
		mAnimationSet.addAnimation(mTransDown);
		mAnimationSet.addAnimation(alpha);
		mAnimationSet.setInterpolator(new AccelerateInterpolator());

	}

	public void closeAnimation() {

	}

	/**
	 * Sends an analytics event for most targets, then opens the matching screen; the sign-in
	 * dialog buttons are handled here as well.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// Recharge needs a network connection. Only a real-name user (autonym 1) with a bound card
		// (1) reaches RechargeActivity; anyone else goes to ForTenderActivity with enterTypeFlag
		// 3.
		case R.id.recharge_bt:
			SystemUtils.onEvent("Account_Recharge", 1);
			if (AppUtil.isConnect(getActivity())) {
				if (PreferenceUtils.getInstance().getAutonym(getActivity()) == 1) {
					if (PreferenceUtils.getInstance().getBoundBankCard(getActivity()) == 1) {
						Intent intent = new Intent(getActivity(), RechargeActivity.class);
						startActivity(intent);
					} else {
						Intent intent = new Intent(getActivity(), ForTenderActivity.class);
						intent.putExtra("enterTypeFlag", 3);
						startActivity(intent);
					}

				} else {
					Intent intent = new Intent(getActivity(), ForTenderActivity.class);
					intent.putExtra("enterTypeFlag", 3);
					startActivity(intent);
				}

			} else {
				showToast(R.string.network_anomaly);
			}

			break;
		// Withdraw follows the same checks with no network test, and falls back with enterTypeFlag
		// 2.
		case R.id.withdraw_bt:
			SystemUtils.onEvent("Account_WithDraw", 1);
			if (PreferenceUtils.getInstance().getAutonym(getActivity()) == 1) {
				if (PreferenceUtils.getInstance().getBoundBankCard(getActivity()) == 1) {
					Intent intent = new Intent(getActivity(), WithdrawActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(getActivity(), ForTenderActivity.class);
					intent.putExtra("enterTypeFlag", 2);
					startActivity(intent);
				}

			} else {
				Intent intent = new Intent(getActivity(), ForTenderActivity.class);
				intent.putExtra("enterTypeFlag", 2);
				startActivity(intent);
			}

			break;
		case R.id.discount: // 优惠券
			SystemUtils.onEvent("Account_Coupon", 1);
			Intent discount = new Intent(getActivity(), MyDiscountCouponActivity.class);
			startActivity(discount);
			break;
		case R.id.earnings_line: // 累计收益
			SystemUtils.onEvent("Account_ToastProfit", 1);
			Intent mymoney = new Intent(getActivity(), MyIncomeActivity.class);
			startActivity(mymoney);
			break;
		case R.id.myproperty_top_img: // 我的界面
		// The header and the privilege bubble both mark the privilege as seen and hide the bubble;
		// MyActivity is started through the host activity with request code 400, so its result
		// goes to the host.
		case R.id.tequan_tip:
			SystemUtils.onEvent("Account_Set", 1);
			PrivilegeModel.updateShownById();
			tequan_tip.setVisibility(View.GONE);
			Intent myset = new Intent(getActivity(), MyActivity.class);
			getActivity().startActivityForResult(myset, 400);
			break;
		case R.id.symbol: // 消息
			SystemUtils.onEvent("Account_Message", 1);
			Intent information = new Intent(getActivity(), InformationActivity.class);
			startActivity(information);
			break;
		// Opens the sign rule page using the URL taken from the last snapshot; it is null until
		// updateUI has run.
		case R.id.tv_num_day_singed:
			SystemUtils.onEvent("Account_UnCheckIN", 1);
			Intent signrule = new Intent(getActivity(), KKDWebActivity.class);
			signrule.putExtra("titleName", "签到");
			signrule.putExtra("url", appsignRuleUrl);

			startActivity(signrule);
			break;

		case R.id.property_eye: // 设置属性隐藏或者显示
			showOrDismissItem();
			break;

		case R.id.property_rl: // 我的资产
			SystemUtils.onEvent("Account_ToastAssets", 1);
			Intent mytotalassets = new Intent(getActivity(), MyTotalAssetsActivity.class);

			startActivity(mytotalassets);
			break;
		case R.id.balance_line: // 交易明细
			SystemUtils.onEvent("Account_TradeDetails", 1);
			Intent dealdetailsintent = new Intent(getActivity(), DealDetailsActivity.class);
			startActivity(dealdetailsintent);
			break;

		// A bound card opens the card screen; otherwise ForTenderActivity opens with enterTypeFlag
		// 1 and no tip dialog.
		case R.id.safety_line:
			SystemUtils.onEvent("Account_BankCard", 1);
			if (PreferenceUtils.getInstance().getBoundBankCard(getActivity()) == 1) {
				Intent intent = new Intent(getActivity(), MyBlockActivity.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent(getActivity(), ForTenderActivity.class);
				intent.putExtra("isShowDialogTip", false);
				intent.putExtra("enterTypeFlag", 1);
				startActivity(intent);
			}

			break;

		case R.id.record: // 定期
			SystemUtils.onEvent("Account_Regular", 1);
			Intent request = new Intent(getActivity(), MyRegularActivity.class);
			// Started through the host activity, so request code 200 is handled there, not in this
			// fragment.
			getActivity().startActivityForResult(request, 200);
			break;
		case R.id.everydaty_rl: // 活期
			SystemUtils.onEvent("Account_Current", 1);
			Intent planIntent = new Intent(getActivity(), MyPlanActivity.class);
			startActivity(planIntent);
			break;

		case R.id.invite_friends:
			SystemUtils.onEvent("Discovery_InviteFrinds", 1);
			Intent intent = new Intent(getActivity(), MyRecommendFriendActivity.class);
			// Started through the fragment, so request code 106 comes back to this fragment.
			startActivityForResult(intent, 106);
			break;

		case R.id.happyBi_rl: // 幸福币
			SystemUtils.onEvent("Account_HappyCoin", 1);
			Intent cur = new Intent(getActivity(), MyHappyBiNewActivity.class);
			// Passes the coin text as it is displayed, grouping commas included, and clears the
			// new-coin flag.
			cur.putExtra("mCurrency", mCurrency.getText().toString());
			startActivity(cur);
			if (PreferenceUtils.getInstance().getNewCoin(getActivity())) {
				PreferenceUtils.getInstance().setNewCoin(getActivity(), false);
			}
			break;
		case R.id.experience_rl:
			SystemUtils.onEvent("Account_ExperienceMoney", 1);
			Intent experienceGold = new Intent(getActivity(), MyExperienceGoldActivity.class);
			startActivity(experienceGold);
			break;
		case R.id.tv_iknow:
			if (mDialog_signin != null) {
				mDialog_signin.dismiss();
			}
			onSignClick();
			mHomeActivity.mymanage();
			break;
		// Dialog rule button: marks the view as signed without the bonus animation, calls
		// mymanage() and opens the coin guide.
		case R.id.tv_rule:
			if (mDialog_signin != null) {
				mDialog_signin.dismiss();
			}
			mSign.setText(R.string.signed);
			rel_sign.setVisibility(View.INVISIBLE);
			tv_num_day_singed.setVisibility(View.VISIBLE);
			showHaveSignin = true;
			mHomeActivity.mymanage();

			Intent doubleHBIBi = new Intent(getActivity(), HowToHappyCoinActivity.class);
			startActivity(doubleHBIBi);
			break;
		default:
			break;
		}
	}

	/**
	 * Defaults to true but is replaced in onAttach by the stored preference.
	 */
	private boolean isShowItem = true;

	/**
	 * Flips the mask, saves it so it survives restarts, and redraws.
	 */
	public void showOrDismissItem() {
		isShowItem = !isShowItem;
		PreferenceUtils.getInstance().setIsShowMyproperty(mHomeActivity, isShowItem);
		updateUI();
	}

	private boolean PUPOPWINDOW;
	/**
	 * Created on the main thread, so dispatcher messages update views on the UI thread.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case ON_GOT_PRIVILEGE: {
				updatePrivilegeTip();
			}
				break;

			// 缓存数据就绪后刷新界面
			case Const.NOTIFY_GOT_MYPROPERTY_SUCCESS_FLAG: {
				displayCacheData();
			}
				break;

			default:
				break;
			}
		}
	};

	public void showToast(Activity acitivity, String hintLanguage) {
		AppUtil.makeToastForCustomer(acitivity, hintLanguage);
	}

	/**
	 * Rotates the sign icon around its Y axis from 0 to 180 degrees every two seconds, repeating
	 * until onDestroy cancels it.
	 */
	private void iconFilp() {
		flip = ObjectAnimator.ofFloat(icon_happy_sign, "rotationY", 0f, 180f);
		flip.setDuration(2000);
		flip.setRepeatCount(ObjectAnimator.INFINITE);
		flip.start();
		PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 1, 0);
		// Start scales are capped at 1, e.g. 1.5 becomes 1, and doubled for the end value.
		float scx = icon_happy_sign.getScaleX() >= 1 ? 1 : icon_happy_sign.getScaleX();
		float scy = icon_happy_sign.getScaleY() >= 1 ? 1 : icon_happy_sign.getScaleY();
		PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", scx, scx * 2);
		PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", scy, scy * 2);
	}

	public void showToast(int hintLanguage) {
		AppUtil.makeToastForCustomer(getActivity(), hintLanguage);
	}

	/**
	 * Needs mAhData and its experience amount to be non-null. Commas are removed and the amount is
	 * parsed as a double and cut to an int, e.g. "1,234.56" gives 1234.
	 */
	public void showExperienceCountAnimation() {
		experience_count.showNumberWithAnimation(
				0,
				(int) Double.parseDouble(mAhData.getExperAmount().replaceAll(",", "")),
				DURATION);
	}

	/**
	 * Replays the income count-up from 0 to the current total income.
	 */
	public void requestAnimation() {
		if (myProperty != null) {
			earnings_tv.showNumberWithAnimation(0f, (float) myProperty.getTotalIncome(), DURATION);
		}
	}

	public void ScrollToTop() {
		mScrollView.fullScroll(View.FOCUS_UP);
	}

	/**
	 * Queries only when the stored login mode is 0; success goes through mHandler, so the bubble
	 * updates on the UI thread.
	 */
	public void queryPrivilege() {
		int loginMode = PreferenceUtils.getLogin(mHomeActivity);
		if (loginMode == 0) {
			KkdHttpMagager.getInstance().queryPrivilege(getActivity(), new HttpCallBack() {
				@Override
				public void onSuccess(int statusCode, Object jsonData) {
					mHandler.sendEmptyMessage(ON_GOT_PRIVILEGE);
				}

				@Override
				public void onFailure(int statusCode, String desc) {
				}
			});
		}
	}

	/**
	 * Cancels any open service dialog before building a new one, so at most one is held at a time.
	 */
	private void showDialog(String message) {

		if (dialog_service != null) {
			dialog_service.cancel();
			dialog_service = null;
		}
		dialog_service = DialogUtils.callService(mHomeActivity);
		dialog_service.show();
	}
}
