/*
 * Shows one savings product: each refresh requests its data, and the reply is passed to a
 * main-thread handler that fills the labels, progress ring, four ad tiles and purchase button
 * through renewalUI. When the reply has a positive send time, a Timer ticks once per second and
 * posts to TimerHandler. TimerHandler redraws the countdown on the button and, once the count
 * passes maxTime, requests the data again. The button's enabled state depends on three shared
 * flags: isCanTender, the agreement checkbox isHaveXieyi, and whether the countdown is running.
 * btflag decides whether a tap does anything. Links tapped in the embedded WebView open a separate
 * web screen, and flag2WebActivity makes the next onResume skip one refresh.
 */
package com.zaldenix.kkdapp.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldenix.kkdapp.Environment;
import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.activity.CurrentTenderActivity;
import com.zaldenix.kkdapp.activity.EvetyDayJoinRecordActivity;
import com.zaldenix.kkdapp.activity.KKDWebActivity;
import com.zaldenix.kkdapp.activity.LoginActivity;
import com.zaldenix.kkdapp.base.BaseActivity;
import com.zaldenix.kkdapp.db.CurUserModel;
import com.zaldenix.kkdapp.db.app.model.User;
import com.zaldenix.kkdapp.http.entity.EveryDayData;
import com.zaldenix.kkdapp.http.entity.EveryDayData1;
import com.zaldenix.kkdapp.http.entity.EveryDayYuebao;
import com.zaldenix.kkdapp.http.entity.YueBaoAdEntity;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpClient;
import com.zaldenix.kkdapp.http.manager.KkdHttpMagager;
import com.zaldenix.kkdapp.utils.AppUtil;
import com.zaldenix.kkdapp.utils.DialogUtils;
import com.zaldenix.kkdapp.utils.ImageUtils;
import com.zaldenix.kkdapp.utils.LogUtil;
import com.zaldenix.kkdapp.utils.PreferenceUtils;
import com.zaldenix.kkdapp.utils.SystemUtils;
import com.zaldenix.kkdapp.utils.Time_Date;
import com.zaldenix.kkdapp.view.KkdListHeaderNew;
import com.zaldenix.kkdapp.view.MyRelativeLayout;
import com.zaldenix.kkdapp.view.MyRoundProgressBar;
import com.zaldenix.kkdapp.view.RiseNumberTextView;
import com.zaldenix.kkdapp.view.ScrollViewContainer;
import com.zaldenix.kkdapp.view.ScrollerLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活期
 */
public class CurrentFragment extends Fragment implements View.OnClickListener {
	private View mContentView;
	BaseActivity mCurActivity;
	private KkdListHeaderNew mHeaderView;

	/**
	 * Same unit as amount (renewalUI multiplies their difference by 0.01 to get yuan); it drives
	 * both the remaining amount and the progress ring.
	 */
	private long buyFreeAmountSum;// 抢购的免息金额总数
	private String bidProgress;// 抢购进度
	private int buyNumSum;// 参与人气
	private double rates;// 年利率
	private long amount;// 投标总金额
	private String title;// 投标标题
	private String yuebaoid;// 天天赚id
	private String surplus;// 剩余可投金额以元为单位
	private long lowestAmount;// 以分为单位:起投金额
	private int interest;// 收益(显示时*0.01)

	private String url;
	private WebView mWebView;
	/**
	 * loadWeb sends a POST with user credentials only when this is exactly "yes"; any other value,
	 * including this default, loads the url with a plain GET.
	 */
	private String isPost = "no";
	private ScrollerLayout mScrollView;
	private RelativeLayout share_current_fragment;
	private ScrollViewContainer scrollViewContainer_currentFragment;
	private MyRoundProgressBar progressbar_current_fragment;
	private TextView title_tv_current_fragment;
	private TextView num_top_tv_current_fragment;
	private RiseNumberTextView interest_current_fragment;
	private TextView totalMoney_tv_current_fragment;
	private TextView canBuy_tv_current_fragment;
	private TextView buyProgress_tv_current_fragment;
	private Button purchase_bt_current_fragment;
	private TextView tv_xieyi_everyday;
	private TextView hint_tv;
	private View rel_selectXieyi;
	private ImageView iv_selectXieyi;
	/**
	 * renewalUI sets this to false when nothing is left to buy and to true otherwise; while it is
	 * false, a tap on the purchase button only logs the event.
	 */
	private boolean btflag; // 判断是否转入
	private RelativeLayout joinRecord_rel;
	private TextView join_tv2_current;
	private Intent intent;
	private LinearLayout linear1_current;
	private LinearLayout linear2_current;
	private LinearLayout linear3_current;
	private LinearLayout linear4_current;
	private ImageView iv1_current;
	private ImageView iv2_current;
	private ImageView iv3_current;
	private ImageView iv4_current;
	private TextView tv1_current;
	private TextView tv2_current;
	private TextView tv3_current;
	private TextView tv4_current;
	private ImageView img_null_currentFragment;// 网络加载异常
	private TextView tv_null_currentFragment;

	private EveryDayData data;// 天天赚的主要接口数据
	/**
	 * Message codes for handler: this one means the product data arrived, the next means the
	 * request failed; account-info failures use the literal code 3.
	 */
	private final int YUEBAO_CODE_ZERO = 1;
	private final int YUEBAO_CODE_ELSE = 2;

	public static final int RECORD_TIMER = 8112; // 记录计时
	public static final int RECORD_DONE = 8113; // 记录结束
	public static final int RECORD_ERROR = 8114; // 记录出错
	/**
	 * Delay in milliseconds between timer ticks; each tick counts as one second of the countdown.
	 */
	public static final int PERIOD = 1000; // 计时间隔

	private Dialog viewPagerDialog;

	private List<YueBaoAdEntity> list_ad;// 广告集合
	private String[] imaIdArray;// 大图广告
	private String[] textArray;// 大图广告对应文字

	/**
	 * Countdown length in seconds, taken from the reply's send time; RecordTimeTask compares
	 * mRecordTime against it.
	 */
	public int maxTime = 0;
	/**
	 * Written on the Timer thread and read on the main thread by updatePurchaseBtn, hence
	 * volatile.
	 */
	private volatile int mRecordTime = 0;
	/**
	 * Set by startTime and cleared by RecordTimeTask after the count passes maxTime; while it is
	 * true, ticking the agreement box leaves the purchase button disabled.
	 */
	private volatile boolean isRecoding = false;
	private TimerTask mTimerTask = null;
	/**
	 * Created eagerly; startTime cancels and replaces it when a countdown begins.
	 */
	private Timer mTimer = new Timer();
	
	/**
	 * Set when a WebView link opens another screen, so that returning from it does not trigger a
	 * refresh; onResume clears it.
	 */
	private boolean flag2WebActivity = false;
	/**
	 * Receives timer ticks; it holds the fragment only weakly.
	 */
	public TimerHandler mTimerHandler = new TimerHandler(this);
	/**
	 * Used for the runnable posted when a pull-to-refresh is released.
	 */
	private Handler mHandler = new Handler();

	/**
	 * The ad image views, the ad text views and the default images below are parallel lists with
	 * four entries each. Ad i from the reply uses index i in all three, so the ad list must hold
	 * at most four entries.
	 */
	private List<ImageView> list_ad_imageView = new ArrayList<>();
	private List<TextView> list_ad_textView = new ArrayList<>();
	private List<Integer> list_defaultImages = new ArrayList<>();

	/**
	 * Two decimals with US symbols, so the separator is always a point; for example, interest 435
	 * × 0.01 = 4.35 gives "4.35".
	 */
	private DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
	/**
	 * Whole-number grouping in the default locale, for example 1234567 gives "1,234,567". df2
	 * prints nothing before the point for values below one (0.5 gives ".50"), which is why
	 * renewalUI adds a leading zero.
	 */
	private DecimalFormat df1 = new DecimalFormat("#,###");
	private DecimalFormat df2 = new DecimalFormat("#,###.00");

	/**
	 * Filled from the reply's agreement object when one is present; they stay empty otherwise, and
	 * an empty url makes the agreement link do nothing.
	 */
	private String title_xieYi = "";
	private String url_xieYi = "";
	private boolean isHaveXieyi = true; // 是否勾选协议
	private boolean isCanTender = true; // 是否可以转入

	/**
	 * The host must be a BaseActivity, or this cast throws ClassCastException; sharing goes
	 * through it.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mCurActivity = (BaseActivity) activity;
	}

	/**
	 * initView must run before initListener, because the listeners are attached to the views it
	 * looks up.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContentView = inflater.inflate(R.layout.fragment_current, container,
				false);
		initView();
		initListener();
		return mContentView;
	}

	/**
	 * Refreshes on every resume unless returning from a WebView link. A getLogin value of 0 is
	 * treated as logged in, the same test the purchase button uses to choose between the tender
	 * and login screens.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if(!flag2WebActivity) {
			requestYuebao();
			// 是否登录
			if (0==PreferenceUtils.getInstance().getLogin(getActivity())) {
				//请求账户余额
				getAccountInfo();
			}
		}else {
			flag2WebActivity = false;
		}
	}

	/**
	 * Looks up every view and registers ad slots 1–4 in order in the parallel lists. Below API
	 * level 19 it fixes the title bar height to 50dp and clears the title padding, then configures
	 * the WebView.
	 */
	private void initView() {
		title_tv_current_fragment = (TextView) mContentView
				.findViewById(R.id.title_tv_current_fragment);
		mContentView.findViewById(R.id.title_img_current_fragment)
				.setOnClickListener(this);
		hint_tv = (TextView) mContentView.findViewById(R.id.hint_tv);
		mScrollView = (ScrollerLayout) mContentView
				.findViewById(R.id.scrollerLayout_current_fragment);
		mHeaderView = new KkdListHeaderNew(getActivity());
		mScrollView.addTopView(mHeaderView);
		share_current_fragment = (RelativeLayout) mContentView
				.findViewById(R.id.share_current_fragment);
		scrollViewContainer_currentFragment = (ScrollViewContainer) mContentView
				.findViewById(R.id.scrollViewContainer_currentFragment);
		progressbar_current_fragment = (MyRoundProgressBar) mContentView
				.findViewById(R.id.progressbar_current_fragment);
		num_top_tv_current_fragment = (TextView) mContentView
				.findViewById(R.id.num_top_tv_current_fragment);
		interest_current_fragment = (RiseNumberTextView) mContentView
				.findViewById(R.id.interest_current_fragment);
		totalMoney_tv_current_fragment = (TextView) mContentView
				.findViewById(R.id.totalMoney_tv_current_fragment);
		canBuy_tv_current_fragment = (TextView) mContentView
				.findViewById(R.id.canBuy_tv_current_fragment);
		buyProgress_tv_current_fragment = (TextView) mContentView
				.findViewById(R.id.buyProgress_tv_current_fragment);
		purchase_bt_current_fragment = (Button) mContentView
				.findViewById(R.id.purchase_bt_current_fragment);
		tv_xieyi_everyday = (TextView) mContentView
				.findViewById(R.id.tv_xieyi_everyday);
		rel_selectXieyi = mContentView.findViewById(R.id.rel_selectXieyi);
		iv_selectXieyi = (ImageView) mContentView
				.findViewById(R.id.iv_selectXieyi);
		joinRecord_rel = (RelativeLayout) mContentView
				.findViewById(R.id.joinRecord_rel);
		join_tv2_current = (TextView) mContentView
				.findViewById(R.id.join_tv2_current);
		img_null_currentFragment = (ImageView) mContentView
				.findViewById(R.id.img_null_currentFragment);
		tv_null_currentFragment = (TextView) mContentView
				.findViewById(R.id.tv_null_currentFragment);
		linear1_current = (LinearLayout) mContentView
				.findViewById(R.id.linear1_current);
		linear2_current = (LinearLayout) mContentView
				.findViewById(R.id.linear2_current);
		linear3_current = (LinearLayout) mContentView
				.findViewById(R.id.linear3_current);
		linear4_current = (LinearLayout) mContentView
				.findViewById(R.id.linear4_current);
		iv1_current = (ImageView) mContentView.findViewById(R.id.iv1_current);
		iv2_current = (ImageView) mContentView.findViewById(R.id.iv2_current);
		iv3_current = (ImageView) mContentView.findViewById(R.id.iv3_current);
		iv4_current = (ImageView) mContentView.findViewById(R.id.iv4_current);
		list_ad_imageView.add(iv1_current);
		list_ad_imageView.add(iv2_current);
		list_ad_imageView.add(iv3_current);
		list_ad_imageView.add(iv4_current);
		tv1_current = (TextView) mContentView.findViewById(R.id.tv1_current);
		tv2_current = (TextView) mContentView.findViewById(R.id.tv2_current);
		tv3_current = (TextView) mContentView.findViewById(R.id.tv3_current);
		tv4_current = (TextView) mContentView.findViewById(R.id.tv4_current);
		list_ad_textView.add(tv1_current);
		list_ad_textView.add(tv2_current);
		list_ad_textView.add(tv3_current);
		list_ad_textView.add(tv4_current);

		list_defaultImages.add(R.drawable.shouyi_current);
		list_defaultImages.add(R.drawable.shuishichunqu_current);
		list_defaultImages.add(R.drawable.shouyifutou_current);
		list_defaultImages.add(R.drawable.zijinbaozhang_current);

		mWebView = (WebView) mContentView
				.findViewById(R.id.webView_currentFragment);
		RelativeLayout title_current_fragment = (RelativeLayout) mContentView
				.findViewById(R.id.title_current_fragment);
		// Looks up the same view id as the field of the same name; only its padding changes here.
		TextView title_tv_current_fragment = (TextView) mContentView
				.findViewById(R.id.title_tv_current_fragment);
		if (Build.VERSION.SDK_INT < 19) {
			RelativeLayout.LayoutParams ly = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					SystemUtils.dip2px(getActivity(), 50));
			title_current_fragment.setLayoutParams(ly);

			title_tv_current_fragment.setPadding(0, 0, 0, 0);
		}
		initWeb();
	}

	private void initListener() {
		share_current_fragment.setOnClickListener(this);
		purchase_bt_current_fragment.setOnClickListener(this);
		tv_xieyi_everyday.setOnClickListener(this);
		rel_selectXieyi.setOnClickListener(this);
		joinRecord_rel.setOnClickListener(this);

		linear1_current.setOnClickListener(this);
		linear2_current.setOnClickListener(this);
		linear3_current.setOnClickListener(this);
		linear4_current.setOnClickListener(this);
		// Pulling up is never allowed; pulling down is allowed only while
		// ScrollViewContainer.flag_canDown is 0.
		mScrollView.setScrollStateProvider(new ScrollerLayout.ScrollStateProvider() {

			@Override
			public boolean canPullUp() {
				return false;
			}

			@Override
			public boolean canPullDown() {
				return (ScrollViewContainer.flag_canDown == 0);
			}
		});

		mScrollView.setOnPullListener(new ScrollerLayout.OnPullListener() {
			@Override
			public void onPullUp(float pull) {
			}

			// Maps scroll states to the header: 0 hides it, 1 shows it in header state 0, 6 sets
			// header state 1, and 4 sets header state 2 and starts a refresh.
			@Override
			public void onPullStateChange(byte state) {
				switch (state) {
				case 0:
					mHeaderView.setVisibility(View.GONE);
					break;

				case 1:
					mHeaderView.setVisibility(View.VISIBLE);
					mHeaderView.setState(0);
					break;

				case 4:
					mHeaderView.setState(2);
					// Issues the refresh requests only when connected, then resets the header and
					// scroll state in the same runnable, whether or not the network was available.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							if (AppUtil.isConnect(getActivity())) {
								requestYuebao();
								if (0==PreferenceUtils.getInstance().getLogin(getActivity())) {
									getAccountInfo();
								}
							} else {
								showToast("网络连接失败！");
							}

							new Time_Date().get_Year_Day();
							mHeaderView.setState(0);
							mHeaderView.setVisibility(View.GONE);
							mScrollView.clearState();
						}
					});
					break;

				case 6:
					mHeaderView.setState(1);
					break;

				default:
					break;
				}
			}

			@Override
			public void onPullDown(float pull) {
			}
		});
	}

	/**
	 * Steps the embedded page back one entry and asks for the product's data, which handler
	 * message 1 renders (message 2 shows the error view).
	 */
	private void requestYuebao() {
		if (mWebView.canGoBack()) {
			mWebView.goBack();
		}
		// The callback only stores the reply and its ad list, then signals handler, so all view
		// updates happen in handler's handleMessage.
		KkdHttpMagager.getInstance().getEveryDayManager(getActivity(), EveryDayData.class, new HttpCallBack() {
			@Override
			public void onSuccess(int statusCode, Object responseBody) {
				data = (EveryDayData) responseBody;
				list_ad = data.getYuebaoProperty();
				handler.sendEmptyMessage(YUEBAO_CODE_ZERO);
			}

			@Override
			public void onFailure(int statusCode, String desc) {
				// The failure description travels as the message object and is shown as a toast
				// along with the error view.
				handler.sendMessage(handler.obtainMessage(YUEBAO_CODE_ELSE, desc));
			}
		});
	}

	/**
	 * Resets the ring with setSw(0) and replays the number animation, using the values renewalUI
	 * last stored.
	 */
	public void requestLayout() {
		progressbar_current_fragment.setSw(0);
		progressbar_current_fragment.requestLayout();

		interest_current_fragment.withNumber(interest / 100.0f);
		interest_current_fragment.setDuration(500);
		interest_current_fragment.start();
		interest_current_fragment.setText(buyNumSum + "");
	}

	/**
	 * 渲染ui
	 */
	public void renewalUI() {
		// Requires data to be non-null, which means a successful requestYuebao reply must come
		// first.
		EveryDayData1 data1 = data.getData();
		buyFreeAmountSum = data1.getBuyFreeAmountSum();
		bidProgress = data1.getBidProgress();
		buyNumSum = data1.getBuyNumSum();
		rates = data1.getRates();

		EveryDayYuebao yuebao = data.getYuebao();
		interest = yuebao.getInterest();
		amount = yuebao.getAmount();
		title = yuebao.getTitle();
		yuebaoid = yuebao.getYuebaoId();
		lowestAmount = yuebao.getLowestAmount();
		if (data.getYuebaoXy() != null) {
			url_xieYi = data.getYuebaoXy().getUrl();
			title_xieYi = data.getYuebaoXy().getTitle();
		}
		// Remaining amount in yuan. For example, amount 100000 with 99950 sold leaves 50 cents, so
		// 0.5 formats as ".50" and the "0" prefix turns it into "0.50". Zero gives ".00", which
		// becomes "0.00".
		surplus = (df2.format((amount - buyFreeAmountSum) * 0.01))
				.startsWith(".") ? "0" + df2.format((amount - buyFreeAmountSum) * 0.01)
				: df2.format((amount - buyFreeAmountSum) * 0.01);

		canBuy_tv_current_fragment.setText(surplus);
		title_tv_current_fragment.setText(title);
		num_top_tv_current_fragment.setText(title);
		// Integer division drops the cents before formatting: 123456 becomes 1234, which shows as
		// "1,234元".
		totalMoney_tv_current_fragment.setText((df1.format((amount / 100)))
				+ "元");
		buyProgress_tv_current_fragment.setText(bidProgress + "%");
		join_tv2_current.setText(buyNumSum + "");
		// Sold percentage for the ring. A nonzero share below 1% is raised to 1 so that it stays
		// visible (50 of 10000 is 0.5%, shown as 1); otherwise it is truncated (2999 of 10000 is
		// 29.99, shown as 29). When amount is 0 and nothing is sold, 0/0 is NaN, and the int cast
		// turns it into 0.
		if (((buyFreeAmountSum / ((double) amount)) * 100) < 1
				&& ((buyFreeAmountSum / ((double) amount)) * 100) > 0) {
			progressbar_current_fragment.setProgress(1);
		} else {
			progressbar_current_fragment
					.setProgress((int) ((buyFreeAmountSum / ((double) amount)) * 100));
		}
		interest_current_fragment.withNumber(interest / 100.0f);
		interest_current_fragment.setDuration(500);
		interest_current_fragment.start();
		interest_current_fragment.setText(buyNumSum + "");
		purchase_bt_current_fragment.setAlpha(1.0f);
		purchase_bt_current_fragment.setTextSize(
				TypedValue.COMPLEX_UNIT_SP, 18);
		// In both branches the button is enabled only when the agreement is ticked; they differ
		// only in btflag. The difference is a long, so the product is exactly 0 only when nothing
		// remains.
		if (isCanTender) {
			if ((amount - buyFreeAmountSum) * 0.01 == 0) {
				if (isHaveXieyi) {
					purchase_bt_current_fragment.setEnabled(true);
				} else {
					purchase_bt_current_fragment.setEnabled(false);
				}
				btflag = false;
			} else {
				if (isHaveXieyi) {
					purchase_bt_current_fragment.setEnabled(true);
				} else {
					purchase_bt_current_fragment.setEnabled(false);
				}
				btflag = true;
			}
			// A positive send time starts a countdown: the button is dimmed, shows smaller text,
			// is disabled and shows the remaining time until the next refresh.
			if (data.getYuEBaoSendTime() > 0) {
				purchase_bt_current_fragment.setAlpha(0.5f);
				purchase_bt_current_fragment.setTextSize(
						TypedValue.COMPLEX_UNIT_SP, 16);
				maxTime = data.getYuEBaoSendTime();
				purchase_bt_current_fragment.setEnabled(false);
				updatePurchaseBtn();
				startTime();
			} else {
				purchase_bt_current_fragment.setAlpha(1.0f);
				purchase_bt_current_fragment.setTextSize(
						TypedValue.COMPLEX_UNIT_SP, 18);
				purchase_bt_current_fragment.setText("转入");
				if (isHaveXieyi) {
					purchase_bt_current_fragment.setEnabled(true);
				} else {
					purchase_bt_current_fragment.setEnabled(false);
				}
			}
		} else {
			purchase_bt_current_fragment.setEnabled(false);
		}
	}

	/**
	 * Locks the same monitor as RecordTimeTask. Each call restarts the count from 0. A new Timer
	 * is created only when no countdown is running, so a refresh during a countdown keeps the
	 * existing timer.
	 */
	public synchronized void startTime() {
		mRecordTime = 0;
		if (!isRecoding) {
			if (mTimerTask != null) {
				mTimerTask.cancel();
				mTimerTask = null;
			}
			if (mTimer != null) {
				mTimer.cancel();
				mTimer = null;
			}
			mTimerTask = new RecordTimeTask();
			mTimer = new Timer();
			// The first tick runs immediately, then one tick every PERIOD milliseconds.
			mTimer.schedule(mTimerTask, 0, PERIOD);
		}
		isRecoding = true;
	}

	/**
	 * Fetches the product again; the new reply decides whether another countdown starts.
	 */
	public void onTimerFinish() {
		requestYuebao();
	}

	/**
	 * Splits the remaining seconds into hours, minutes and seconds; for example, maxTime 3725 with
	 * 0 elapsed gives 1 h 2 min 5 s, shown as "01 时 02 分 05 秒". Hours are not limited to 24.
	 */
	public void updatePurchaseBtn() {
		int dtime = maxTime - mRecordTime;
		int ss = dtime % 60;// 计算秒
		int mm = (dtime / 60) % 60; // 分钟
		int hh = ((dtime / 60) / 60); // 小时
		String strTime = String.format("%02d 时 %02d 分 %02d 秒", hh, mm, ss);
		purchase_bt_current_fragment.setText("距下期更新: " + strTime);
	}

	/**
	 * Enables JavaScript and file access, hides zoom controls and disables the cache. It consumes
	 * long presses by returning true, so the page shows no default long-press behavior.
	 */
	private void initWeb() {
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		mWebView.getSettings().setDefaultTextEncodingName("utf-8");
		webSettings.setAllowFileAccess(true);

		webSettings.setBuiltInZoomControls(false);

		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		mWebView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});

		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// tel: links open through ACTION_VIEW. http and https links open KKDWebActivity,
				// with a title chosen by whether the url contains "apphistory". Returning true for
				// every URL keeps the embedded page where it is, and links with other schemes do
				// nothing.
				if (url.startsWith("tel:")) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri
							.parse(url));
					startActivity(intent);
				} else if (url.startsWith("http:") || url.startsWith("https:")) {
					if (!TextUtils.isEmpty(url)) {
						Intent intent = new Intent(getActivity(),
								KKDWebActivity.class);
						intent.putExtra("url", url);
						if (url.contains("apphistory")) {
							intent.putExtra("titleName",
									"往期天天赚");
						} else {
							intent.putExtra("titleName",
									"产品协议");
						}
						startActivity(intent);
					}
					// Set so that the onResume after returning from the web screen skips the
					// refresh, which would otherwise step the page back.
					flag2WebActivity = true;
				}
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// 证书无效时不继续加载
				handler.cancel();
			}
		});

		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					final JsResult result) {
				return super.onJsAlert(view, url, message, result);
			}

			// Logs each loading progress value from 0 to 100.
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				LogUtil.e("newProgress", "" + newProgress);
			}
		});
	}

	/**
	 * Clears history before loading. In POST mode it sends a form body with customerId, token and
	 * channel=Android, with empty id and token when no user is stored; getBytes uses the platform
	 * default charset.
	 */
	private void loadWeb() {
		mWebView.clearHistory();
		if (!TextUtils.isEmpty(isPost) && isPost.equals("yes")) {
			User user = CurUserModel.getCurUser();
			if (user != null) {
				String postdata = "customerId=" + user.customerId + "&token="
						+ user.token + "&channel=Android";
				mWebView.postUrl(url, postdata.getBytes());
			} else {
				String postdata = "customerId=" + "&token=" + "&channel="
						+ "Android";
				mWebView.postUrl(url, postdata.getBytes());
			}
		} else {
			mWebView.loadUrl(url);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rel_selectXieyi:// 选择是否勾选协议
			// Toggles the agreement. Ticking it re-enables the button only when tendering is
			// allowed and no countdown is running; unticking it always disables the button.
			isHaveXieyi = !isHaveXieyi;
			
			if (isHaveXieyi) {
				iv_selectXieyi.setImageResource(R.drawable.icon_havexieyi);
				if (isCanTender) {
					if (isRecoding) {
						purchase_bt_current_fragment.setEnabled(false);
					} else {
						purchase_bt_current_fragment.setEnabled(true);
					}
				} else {
					purchase_bt_current_fragment.setEnabled(false);
				}
			} else {
				iv_selectXieyi.setImageResource(R.drawable.icon_noxieyi);
				purchase_bt_current_fragment.setEnabled(false);
			}
			break;
		case R.id.tv_xieyi_everyday:// 产品协议书
			if (!TextUtils.isEmpty(url_xieYi)) {
				intent = new Intent(mCurActivity, KKDWebActivity.class);
				intent.putExtra("url", url_xieYi);
				getActivity().startActivity(intent);
			}
			break;

		// Closes the host activity.
		case R.id.title_img_current_fragment:
			getActivity().finish();
			break;
		case R.id.share_current_fragment:
			mCurActivity
					.toShareURL(
							getActivity(),
							Environment.SHARE_ULR + "appDownload.html",
							"示例理财",
							"[示例]APP,示例平台致力于打造中国最具专业性的创新型互联网金融综合借贷服务平台 ",
							R.drawable.share_kkdai_logo);

			break;
		case R.id.purchase_bt_current_fragment:
			SystemUtils.onEvent("Current_TransferIN", 1);
			// Opens the tender screen only when connected and logged in; otherwise it opens login
			// or shows a toast. The interest extra is formatted by df (435 becomes "4.35"), while
			// lowestAmount stays in cents.
			if (btflag) {
				if (AppUtil.isConnect(getActivity())) {
					if (0 == PreferenceUtils.getInstance().getLogin(getActivity())) {
						intent = new Intent(getActivity(),CurrentTenderActivity.class);
						intent.putExtra("title", title);
						intent.putExtra("surplus", surplus);
						intent.putExtra("yuebaoid", yuebaoid);
						intent.putExtra("lowestAmount", lowestAmount);
						String interests = df.format(interest * 0.01);
						intent.putExtra("interests", interests);
						intent.putExtra("rates", rates);
						intent.putExtra("url_xieYi", url_xieYi);
						intent.putExtra("title_xieYi", title_xieYi);
						getActivity().startActivity(intent);
					} else {
						intent = new Intent(getActivity(),LoginActivity.class);
						getActivity().startActivity(intent);
					}
				} else {
					showToast("网络异常，请您检查网络状态！");
				}
			}
			break;
		// Opens the large-image pager at the tile's 1-based position. The array is non-empty only
		// after a successful reply that contains ads.
		case R.id.linear1_current:
			if (imaIdArray != null && imaIdArray.length > 0) {
				showViewPagerDialog(1, imaIdArray, textArray);
			}
			break;
		case R.id.linear2_current:
			if (imaIdArray != null && imaIdArray.length > 0) {
				showViewPagerDialog(2, imaIdArray, textArray);
			}
			break;
		case R.id.linear3_current:
			if (imaIdArray != null && imaIdArray.length > 0) {
				showViewPagerDialog(3, imaIdArray, textArray);
			}
			break;
		case R.id.linear4_current:
			if (imaIdArray != null && imaIdArray.length > 0) {
				showViewPagerDialog(4, imaIdArray, textArray);
			}
			break;
		case R.id.joinRecord_rel:// 参与记录
			SystemUtils.onEvent("Current_Record", 1);
			intent = new Intent(getActivity(),EvetyDayJoinRecordActivity.class);
			intent.putExtra("yuebaoid", yuebaoid);
			getActivity().startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Cancels any open pager dialog before showing a new one. Tapping the last page opens the
	 * security page and closes the dialog; the parameters shadow the fields of the same names.
	 */
	private void showViewPagerDialog(int currentItem, final String[] imaIdArray,
			String[] textArray) {
		if (viewPagerDialog != null) {
			viewPagerDialog.cancel();
			viewPagerDialog = null;
		}
		viewPagerDialog = DialogUtils.showCharacteristicDialog(getActivity(),
				currentItem, imaIdArray, textArray,
				new MyRelativeLayout.OnItemClick() {
					@Override
					public void getPosition(int position) {
						if (position == imaIdArray.length - 1) {
							Intent intent = new Intent(getActivity(),KKDWebActivity.class);
							intent.putExtra("url",Environment.getH5Url() + "appinsurance.html");
							intent.putExtra("titleName", "安全保障");
							startActivity(intent);
							if (viewPagerDialog != null) {
								viewPagerDialog.cancel();
								viewPagerDialog = null;
							}
						}
					}
				});
		viewPagerDialog.show();
	}

	private void showToast(String hintLanguage) {
		AppUtil.makeToastForCustomer(getActivity(), hintLanguage);
	}

	/**
	 * A failure is posted with code 3 and ends as a toast. A successful reply without a numeric
	 * balance only prints the JSONException.
	 */
	public void getAccountInfo() {
		KkdHttpMagager.getInstance().getAccountInfoManager(getActivity(), String.class, new HttpCallBack() {
			@Override
			public void onSuccess(int statusCode, Object responseBody) {
				try {
					JSONObject obj = new JSONObject(responseBody.toString());
					obj.getDouble("balance");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, String desc) {
				Message msg = new Message();
				msg.what = 3;
				msg.obj = desc;
				handler.sendMessage(msg);
			}
		});
	}

	/**
	 * Runs on the Timer thread under the fragment's lock. With maxTime 3, ticks 1 to 3 send
	 * RECORD_TIMER and tick 4 sends RECORD_DONE and clears isRecoding. Later ticks do nothing
	 * until the timer is replaced or cancelled.
	 */
	private class RecordTimeTask extends TimerTask {
		@Override
		public void run() {
			synchronized (CurrentFragment.this) {
			if (isRecoding) {
				mRecordTime += 1;
				if (mRecordTime <= maxTime) {
					Message message = new Message();
					message.what = RECORD_TIMER;
					message.obj = mRecordTime;
					mTimerHandler.sendMessage(message);
					
				} else {
					Message message = new Message();
					message.what = RECORD_DONE;
					message.arg1 = mRecordTime;
					message.obj = "";
					mTimerHandler.sendMessage(message);
					isRecoding = false;
				}
			}
			}
		}
	}

	/**
	 * Static, and holds the fragment through a WeakReference, so queued ticks do not keep it
	 * alive. Overriding dispatchMessage means handleMessage and posted Runnables are bypassed. The
	 * default constructor binds it to the looper of the thread that constructs the fragment.
	 */
	public static class TimerHandler extends Handler {
		WeakReference<CurrentFragment> reference;

		public TimerHandler(CurrentFragment fragment) {
			reference = new WeakReference<CurrentFragment>(fragment);
		}

		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case RECORD_TIMER:
				if (null != reference && null != reference.get()) {
					reference.get().updatePurchaseBtn();
				}
				break;
			case RECORD_DONE:
				if (null != reference && null != reference.get()) {
					reference.get().onTimerFinish();
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Bound to the looper of the thread that constructs the fragment, which is where renewalUI and
	 * the view changes run.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case YUEBAO_CODE_ZERO:
				// renewalUI runs first. The arrays are then sized to the ad count (0 when the list
				// is null), so the tile clicks see an empty array and skip the pager.
				renewalUI();
				imaIdArray = new String[list_ad == null ? 0 : list_ad.size()];
				textArray = new String[list_ad == null ? 0 : list_ad.size()];
				// 广告图
				if (list_ad != null && list_ad.size() > 0) {
					for (int i = 0; i < list_ad.size(); i++) {
						list_ad_textView.get(i).setText(
								list_ad.get(i).getTitle());
						ImageLoader.getInstance().displayImage(
								list_ad.get(i).getImageUrl(),
								list_ad_imageView.get(i),
								ImageUtils.defaultImage(list_defaultImages.get(i)));
						imaIdArray[i] = list_ad.get(i).getImageBigUrl();
						textArray[i] = list_ad.get(i).getTitleBig();
					}
				}
				// A successful load shows the content and hides the error image and text.
				scrollViewContainer_currentFragment.setVisibility(View.VISIBLE);
				img_null_currentFragment.setVisibility(View.GONE);
				tv_null_currentFragment.setVisibility(View.GONE);
				break;
			case YUEBAO_CODE_ELSE:
				String desc1 = (String) msg.obj;
				scrollViewContainer_currentFragment.setVisibility(View.GONE);
				img_null_currentFragment.setVisibility(View.VISIBLE);
				tv_null_currentFragment.setVisibility(View.VISIBLE);
				showToast(desc1);
				break;
			// Account-info failures from getAccountInfo arrive here.
			case 3:
				String desc2 = (String) msg.obj;
				showToast(desc2);
				break;
			}
		}
	};

	/**
	 * Named differently from Fragment.onDestroy, so the framework does not call it and the owner
	 * must. It cancels the countdown, drops queued messages, sets both handlers to null, then
	 * cancels the HTTP requests tagged with the host activity.
	 */
	public void ondestroy() {
		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;

		}

		if (null != handler) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}

		if (null != mTimerHandler) {
			mTimerHandler.removeCallbacksAndMessages(null);
			mTimerHandler = null;
		}

		KkdHttpClient.getInstance().cancelRequestsByTAG(getActivity());
	}
}
