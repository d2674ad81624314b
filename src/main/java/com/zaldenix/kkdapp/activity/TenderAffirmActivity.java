/*
 * Drives the confirm-and-submit screen for investing in one bid. onCreate reads the bid's terms
 * from the launching Intent, initUI wires the views, and onResume reloads the account balance, the
 * bid's remaining amount, the signing status and the coupon list from the server. While the user
 * types an amount, the FinanceEditText listener recomputes the estimated income, the coin reward
 * (from a server-supplied JavaScript formula run through Rhino) and the effect of the chosen
 * coupon. Submitting goes through tenderLogic, which gates on account opening, trade password and
 * bank card, validates the amount, then picks one of three submit requests by bidType. Results
 * come back through HTTP callbacks, onActivityResult and mHandler, which also receives the ticks
 * of a one-second Timer that polls the order status.
 */
package com.zaldenix.kkdapp.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zaldenix.kkdapp.BaseApplication;
import com.zaldenix.kkdapp.Environment;
import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.base.BaseActivity;
import com.zaldenix.kkdapp.http.entity.AccountInfoRes;
import com.zaldenix.kkdapp.http.entity.ContractListBean;
import com.zaldenix.kkdapp.http.entity.FinanceDto;
import com.zaldenix.kkdapp.http.entity.FinancialPlanningData;
import com.zaldenix.kkdapp.http.entity.Home;
import com.zaldenix.kkdapp.http.entity.HomeData;
import com.zaldenix.kkdapp.http.entity.IconNumberFormula;
import com.zaldenix.kkdapp.http.entity.MyDiscountCouponData;
import com.zaldenix.kkdapp.http.entity.MyDiscountCouponDataList;
import com.zaldenix.kkdapp.http.entity.ParticularsData;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpMagager;
import com.zaldenix.kkdapp.listener.OnSingleClickListener;
import com.zaldenix.kkdapp.utils.AppUtil;
import com.zaldenix.kkdapp.utils.DialogUtils;
import com.zaldenix.kkdapp.utils.FileUtils;
import com.zaldenix.kkdapp.utils.LogUtil;
import com.zaldenix.kkdapp.utils.PreferenceUtils;
import com.zaldenix.kkdapp.utils.SystemUtils;
import com.zaldenix.kkdapp.utils.Tools;
import com.zaldenix.kkdapp.view.EditText.FinanceEditText;
import com.zaldenix.kkdapp.view.KkdListHeaderNew;
import com.zaldenix.kkdapp.view.ScrollerLayout;
import com.zaldenix.kkdapp.widget.adapters.AbstractWheelTextAdapter;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.mozilla.javascript.ClassShutter;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.NativeJavaObject;
import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 * Money figures from the Intent and server (lowestAmount, amountMultiple, maxAmount,
 * bidFreeAmount, coupon amounts) are kept in hundredths of the whole units the user types. That is
 * why the code divides by 100 for display and comparison, and multiplies by 100 when building
 * requests.
 */
public class TenderAffirmActivity extends BaseActivity {
	private TextView name_tv;
	private TextView rise_tv;
	private TextView rise_tv1;
	private TextView allotted;
	TextView allotte_company;
	private TextView hint;
	private TextView predict_ed;
	private Dialog nsfDialog;
	private Dialog tenderDialog;
	/**
	 * Uses the default locale and only formats the rate labels. df below forces US symbols so its
	 * output always has a dot decimal separator and can be fed back into Double.parseDouble, as
	 * the predict-plus-earnings sums do.
	 */
	private static final DecimalFormat dFormat = new DecimalFormat("0.00");
	/**
	 * Only logged and forwarded to the success screen.
	 */
	private int bidPeriodAdd;
	/**
	 * Funds usable for "501" bids, refreshed from account info. tenderExperience caps the amount
	 * with it, and the fill-all button rounds it down to the multiple.
	 */
	private double experiencePrincipal;
	/**
	 * Last coin figure returned by the formula script. It is truncated to int for both the label
	 * and the success screen.
	 */
	private double inconumber;
	/**
	 * Set true only after the coin formula and its function name have been parsed. Until then,
	 * typing skips the coin computation and the label keeps its last text.
	 */
	private boolean iconboolean;
	private FinanceEditText invest_ed;
	private Button next_bt;
	private TextView discount_tv;
	private TextView discount_unused;
	private TextView display;
	private TextView display1;
	private TextView display2;
	private String assesUrl;
	private TextView tv_assses_prompt;

	/**
	 * Value of the selected coupon, 0 when none. For mType 2 it is a rate in hundredths of a
	 * percent; otherwise it is money in hundredths, either deducted or returned.
	 */
	private long mAmount = 0;
	/**
	 * Sent with every submit request. The empty string stands for no coupon and is restored by
	 * notUseCoupon and continuedBid.
	 */
	private String mCouponId = "";

	/**
	 * Minimum investment in hundredths. Checks compare the typed whole amount with lowestAmount /
	 * 100 using integer division, so 10050 becomes 100.
	 */
	private long lowestAmount;
	private TextView recharge;
	private ScrollView nScrollView;
	private ScrollerLayout mScrollView;
	private KkdListHeaderNew mHeaderView;
	private RelativeLayout rel_cancelCoupon;
	private RelativeLayout show_dis;
	private RelativeLayout affirm_title_img;
	private RelativeLayout discount;
	/**
	 * Cleared for "501" bids so that useCoupons keeps the coupon tip row hidden.
	 */
	private boolean isRegular = true;

	/**
	 * Account balance in whole units as the server returns it. It is compared directly with the
	 * typed amount, or times 100 when a coupon amount in hundredths is subtracted.
	 */
	private double balance;
	private TextView procedure_tv1;
	private String bidId;
	private int repayType;
	private long rate;
	private String businessType;
	private long extraRate;
	private String bidTitle;
	private int bidPeriod;
	private int productType;

	/**
	 * Step the amount must follow, in hundredths. 0 means any whole amount is accepted; otherwise
	 * the typed value must be divisible by amountMultiple / 100.
	 */
	private long amountMultiple;
	/**
	 * Per-user cap in hundredths. 0 means no cap: the hint shows "无" and the fill-all button
	 * treats the cap as Long.MAX_VALUE.
	 */
	private long maxAmount;
	private int termUnit;
	private String bidPeriodType;
	private long term;
	/**
	 * Remaining amount of the bid in hundredths. It starts from the Intent and is replaced by
	 * requestParticulars or requestInterface. initUI also uses it as the input limit.
	 */
	private long bidFreeAmount;
	/**
	 * "501" and "401" switch labels, requests and result screens throughout. Any other value takes
	 * the default tender flow.
	 */
	private String bidType;
	/**
	 * JavaScript source of the coin formula as received from the server. runScript evaluates it on
	 * every amount change.
	 */
	private String coindata;
	private Dialog kplanbuy_dialog;
	/**
	 * Either the sentinel "不使用优惠券" (no coupon) or the picked coupon's title. selectDiscount and
	 * the amount listener branch on this string.
	 */
	private String discountName = "不使用优惠券";
	private AccountInfoRes mAccountInfo;
	private Dialog mDialog;
	private StringBuilder mAccountInfostr;
	private Dialog dialog_toOpenAccount;
	private Dialog dialog_pass;
	private Dialog TrandPwdDialog;
	private LinearLayout linear_can_tip;
	private TextView tv_can_tip_1;
	private TextView tv_can_tip_2;
	private TextView tv_can_tip_3;
	/**
	 * what-codes handled by mHandler. They are posted from HTTP callbacks and from the polling
	 * Timer's background thread.
	 */
	private static final int QUERY_POISTATUS = 3;
	private static final int QUERY_STATUS_FAIL = 4;
	private static final int SIGN_AGREEMENT_FAILD = 5;
	private static final int FAILURE = 6;
	public static final int NO_NETWORK = 7;
	private static final int ACCOUNTINFO_CODE_ZERO = 1;
	private static final int ACCOUNTINFO_CODE_ELSE = 2;
	private static final int QUERY_POISTATUS_OVERTIME = 31;
	/**
	 * Request codes for startActivityForResult. The first three are matched in onActivityResult
	 * against their own result-code families (30001, 1000x, 2000x).
	 */
	private static final int JZBANK_PWD_SUCCESS = 30000;
	private static final int JUMP_REGULAR_SUCCESS = 10000;
	private static final int KKXF_REGULAR_SUCCESS = 20000;
	private static final int KPLAN_TENDER_AGREEMENT = 5000;
	private TextView tv_tip;
	/**
	 * Title of the picked coupon, shown in discount_tv whenever a coupon is active.
	 */
	private String Title;
	private View rel_tip;
	/**
	 * Coupons for this bid, cleared and refilled by each couponList success. The coupon row opens
	 * the picker only when this list is non-empty.
	 */
	private List<MyDiscountCouponDataList> mDataList = new ArrayList<MyDiscountCouponDataList>();
	/**
	 * Replaced by the server list in couponList. Indexes 0, 1 and 2 feed the three agreement
	 * labels and links, and each link checks the size before opening.
	 */
	private List<ContractListBean> mContractList = new ArrayList<ContractListBean>();
	private TextView financial_agreement_tv2;
	private TextView financial_agreement_tv3;
	private TextView financial_agreement_tv4;
	private TextView investText;
	/**
	 * Usable coupon count from the server, shown as "N张可用".
	 */
	private int totalCount;
	/**
	 * False until selectDiscount first runs. It stops the amount listener from rewriting the
	 * coupon views before the coupon list has loaded.
	 */
	private boolean updateFlag = false;
	/**
	 * Coupon kind from the picker: -1 none, 2 rate increase, 3 cash return, any other value a
	 * deduction. The submit checks subtract mAmount from the needed funds only when it is 1.
	 */
	private int mType = -1;
	/**
	 * Defaults to -1. When it is 1, the success screen's continue button reads as "view records",
	 * and continuedBid opens the record list instead of resetting the form.
	 */
	private int isNewbie;
	private Dialog succeedDialog;
	private Dialog beDefeatedDialog;
	private CheckBox ck_agree;
	/**
	 * True while a pull-to-refresh is running. The coupon callbacks clear it and reset the scroll
	 * layout, so the header stays until the coupon request finishes.
	 */
	private boolean REFRESHFLAG = false;
	/**
	 * Text from the coupon response, shown on screen and forwarded to both success screens.
	 */
	private String st_invest;
	private String url;
	private Dialog queryDialog;
	private Dialog dialog_finishShoutou;
	/**
	 * "data" field of the submit response, handed to the trade-password web page.
	 */
	private String jXihtmlPwd;
	private Dialog happyCoinCompleteProgressDialog;
	private int autoBidAuth;
	private int autoCreditAuth;
	private String alipayTransferUrl;
	private Dialog dialogutis;
	private TextView balance_tv1;
	private Dialog loadDialog;
	private TextView text_iconnumber;
	/**
	 * Order id from the submit response. The status poll queries it and the success screens
	 * receive it.
	 */
	private String poiId;
	private String repayment;
	private String startInterest;
	private Dialog returnInvestResultDialog;
	/**
	 * Function name cut out of coindata. It keeps a leading space from the substring, which is why
	 * every call site trims it.
	 */
	private String rep;
	private LinearLayout text_layout;
	private TextView whole_bt;
	/**
	 * Balance formatted to two decimals, reapplied by the delayed ACCOUNTINFO_CODE_ZERO message.
	 */
	private String bmouts;
	/**
	 * Base rate as a string in hundredths of a percent. interestRate parses it, so a null or
	 * non-numeric value throws.
	 */
	private String bidInterest = "";
	private String extraInterest;
	DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
	/**
	 * df1 groups thousands with two decimals (12345 gives "12,345.00"). df2 groups without
	 * decimals, so a remaining amount of 500000 hundredths shows as "5,000".
	 */
	DecimalFormat df1 = new DecimalFormat("###,###.00");
	DecimalFormat df2 = new DecimalFormat("###,##0");
	DecimalFormat df3 = new DecimalFormat("0.00");
	/**
	 * Estimated income without coupon, in hundredths, for the current amount. It is reset to 0
	 * when the amount is cleared or the agreement is unchecked.
	 */
	private double predict = 0;
	/**
	 * Extra income from a rate coupon, already formatted by df. The empty string means none, and
	 * predict_ed then shows predict alone.
	 */
	private String earnings = "";
	/**
	 * -3 means no coupon. It is passed to the picker so it can mark the current choice, and read
	 * back from the picker's result with -2 as the default.
	 */
	private int mId = -3;
	/**
	 * One Timer is shared by both polling starters, and count holds their tick number. A new
	 * schedule replaces the reference, so only the latest Timer can be cancelled through it.
	 */
	private Timer timer;
	private int count = 0;
	/**
	 * Created on the main thread, so Timer ticks and callbacks reach the views through it.
	 * onDestroy clears it and sets it to null, which is why most senders check for null first.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case ACCOUNTINFO_CODE_ZERO:
				// Arrives one second after a successful account load. It dismisses the loader and
				// rewrites the balance text, with the experience principal shown instead for "501"
				// bids.
				if (loadDialog != null) {
					loadDialog.dismiss();
				}
				balance_tv1.setText("" + bmouts);

				if ("501".equals(bidType)) {
					experiencePrincipal = mAccountInfo.getExperiencePrincipal();
					balance_tv1.setText("" + df.format(experiencePrincipal));
				}

				break;
			case ACCOUNTINFO_CODE_ELSE:
				if (loadDialog != null) {
					loadDialog.dismiss();
				}
				String desc = (String) msg.obj;
				showToast(desc);
				break;
			case QUERY_POISTATUS:
				queryPoiStatusMethod();
				break;
			// A failed status query ends the screen after the toast.
			case QUERY_STATUS_FAIL:
				if (loadDialog != null) {
					loadDialog.dismiss();
				}
				String descS = (String) msg.obj;
				showToast(descS);
				finish();

				break;
			case SIGN_AGREEMENT_FAILD:
				String descStr = (String) msg.obj;
				showToast(descStr);

				break;
			case QUERY_POISTATUS_OVERTIME:
				// Sixth tick without a result: the poll stops and the user is offered the return
				// dialog.
				timer.cancel();
				if (queryDialog != null) {
					queryDialog.dismiss();
				}
				showreturnInvestDialog();
				break;

			case FAILURE:
				// The coin formula could not be loaded, so the coin row is hidden.
				text_layout.setVisibility(View.GONE);
				break;
			case NO_NETWORK:
				String desc_error = (String) msg.obj;
				// Empty descriptions are skipped so that no blank toast appears.
				if (!TextUtils.isEmpty(desc_error)) {
					showToast(desc_error);
				}
				break;

			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tender_affirm);
		Intent intent = getIntent();
		bidId = intent.getStringExtra("bidId");
		bidTitle = intent.getStringExtra("bidTitle");
		bidPeriod = intent.getIntExtra("bidPeriod", 0);
		repayType = intent.getIntExtra("repayType", 0);
		termUnit = intent.getIntExtra("termUnit", 0);
		rate = intent.getLongExtra("rate", 0);
		extraRate = intent.getLongExtra("extraRate", 0);
		intent.getLongExtra("couponRate", 0);
		term = intent.getLongExtra("term", 0);
		intent.getStringExtra("bidPeriodWeb");
		amountMultiple = intent.getLongExtra("amountMultiple", 0);
		lowestAmount = intent.getLongExtra("lowestAmount", 0);
		bidPeriodType = intent.getStringExtra("bidPeriodType");
		bidType = intent.getStringExtra("bidType");
		bidInterest = intent.getStringExtra("bidInterest");
		extraInterest = intent.getStringExtra("extraInterest");
		bidFreeAmount = intent.getLongExtra("bidFreeAmount", 0);
		maxAmount = intent.getLongExtra("maxAmount", 0);
		intent.getLongExtra("bidAmount", 0);
		intent.getLongExtra("totalLixi", 0);
		businessType = intent.getStringExtra("businessType");
		productType = intent.getIntExtra("productType", 0);
		bidPeriodAdd = intent.getIntExtra("bidPeriodAdd", 0);
		// -1 when the caller did not pass the flag, which is treated like any value other than 1.
		isNewbie = intent.getIntExtra("isNewbie", -1);
		LogUtil.e("TAG", "" + bidPeriodAdd);
		// initUI reads the fields set above (bidType, bidTitle, amountMultiple, bidFreeAmount,
		// maxAmount), so it must run after they are read.
		initUI();
	}

	// 自定义内部类
	class CountryAdapter extends AbstractWheelTextAdapter {
		/**
		 * Wheel adapter backed by a list of strings. The item count and item text come straight
		 * from the list, so the list must not be null.
		 */
		List<String> mList;

		protected CountryAdapter(android.content.Context context, List<String> list) {
			super(context);
			mList = list;
		}

		@Override
		public int getItemsCount() {
			return mList.size();
		}

		@Override
		protected CharSequence getItemText(int index) {
			return mList.get(index);
		}
	}

	/**
	 * Binds the views, hides or shows parts by bidType, and installs the pull-to-refresh,
	 * agreement-checkbox and amount listeners. "501" bids skip the coin formula request, so
	 * iconboolean stays false for them.
	 */
	public void initUI() {
		ck_agree = (CheckBox) findViewById(R.id.ck_agree);
		tv_assses_prompt = (TextView) findViewById(R.id.tv_assses_prompt);
		investText = (TextView) findViewById(R.id.investText);
		nScrollView = (ScrollView) findViewById(R.id.childScroll);
		mScrollView = (ScrollerLayout) findViewById(R.id.mScrollView);
		mHeaderView = new KkdListHeaderNew(this);
		mScrollView.addTopView(mHeaderView);
		// Pull-up is never allowed. Pull-down is allowed only for non-"501" bids and only when the
		// inner ScrollView is at its top, so a normal scroll is not taken over by the refresh
		// gesture.
		mScrollView.setScrollStateProvider(new ScrollerLayout.ScrollStateProvider() {
			@Override
			public boolean canPullUp() {

				return false;
			}

			@Override
			public boolean canPullDown() {
				boolean bl = false;
				if (!"501".equals(bidType)) {
					if (nScrollView.getScrollY() == 0) {
						bl = true;
					}
				}

				return bl;
			}
		});
		mScrollView.setOnPullListener(new ScrollerLayout.OnPullListener() {
			@Override
			public void onPullUp(float pull) {
			}

			@Override
			public void onPullStateChange(byte state) {
				// The layout's state bytes map to header visibility and header states: 0 hides the
				// header, 1 shows it in state 0, 4 starts a refresh, and 6 sets state 1.
				switch (state) {
				case 0:
					mHeaderView.setVisibility(View.GONE);
					break;
				case 1:
					mHeaderView.setVisibility(View.VISIBLE);
					mHeaderView.setState(0);
					break;
				case 4:
					// 下拉刷新
					mHeaderView.setState(2);
					// A refresh reloads the remaining amount (through the planning details for
					// "401", otherwise the bid particulars), the account and the coupons. Without
					// a network the layout state is cleared at once, so the header does not hang.
					if (AppUtil.isConnect(TenderAffirmActivity.this)) {
						REFRESHFLAG = true;// 网络请求刷新，清除上拉/下拉状态
						if ("401".equals(bidType)) {
							requestInterface();
						} else {
							requestParticulars();
						}
						getAccountInfo();
						couponList();
					} else {
						AppUtil.makeToastForCustomer(TenderAffirmActivity.this,
								"网络异常");
						mScrollView.clearState();
					}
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
				mHeaderView.setDownHeight(pull);
			}
		});

		text_iconnumber = (TextView) findViewById(R.id.text_iconnumber);
		text_layout = (LinearLayout) findViewById(R.id.text_layout);
		next_bt = (Button) findViewById(R.id.next_bt);
		next_bt.setOnClickListener(mOnSingleClickListener);
		affirm_title_img = (RelativeLayout) findViewById(R.id.affirm_title_img);
		affirm_title_img.setOnClickListener(mOnSingleClickListener);
		recharge = (TextView) findViewById(R.id.recharge);
		recharge.setOnClickListener(mOnSingleClickListener);
		discount = (RelativeLayout) findViewById(R.id.discount);
		discount.setOnClickListener(mOnSingleClickListener);
		linear_can_tip = (LinearLayout) findViewById(R.id.linear_can_tip);
		tv_can_tip_1 = (TextView) findViewById(R.id.tv_can_tip_1);
		tv_can_tip_2 = (TextView) findViewById(R.id.tv_can_tip_2);
		tv_can_tip_3 = (TextView) findViewById(R.id.tv_can_tip_3);
		rel_tip = findViewById(R.id.rel_tip);
		tv_tip = (TextView) findViewById(R.id.tv_tip);
		whole_bt = (TextView) findViewById(R.id.whole_bt);
		whole_bt.setOnClickListener(mOnSingleClickListener);
		// Stays unclickable until getAccountInfo finds enough funds to reach the minimum.
		whole_bt.setClickable(false);

		// "501" bids hide the balance-related rows, recharge, coupons and the divider, and relabel
		// the balance as principal.
		if ("501".equals(bidType)) {
			isRegular = false;
			text_layout.setVisibility(View.GONE);
			((TextView) findViewById(R.id.lable_balance)).setText("特权本金(元)：");
			recharge.setVisibility(View.GONE);
			discount.setVisibility(View.GONE);
			rel_tip.setVisibility(View.GONE);
			findViewById(R.id.line).setVisibility(View.GONE);
		} else {
			getCoinformula();
			text_layout.setVisibility(View.VISIBLE);
		}
		name_tv = (TextView) findViewById(R.id.name_tv);
		name_tv.setText(bidTitle);
		allotted = (TextView) findViewById(R.id.allotted);
		allotte_company = (TextView) findViewById(R.id.allotte_company);

		allotted.setText(bidPeriod + "");
		allotte_company.setText(bidPeriodType + "");

		rise_tv = (TextView) findViewById(R.id.rise_tv);
		rise_tv1 = (TextView) findViewById(R.id.rise_tv1);
		interestRate();

		procedure_tv1 = (TextView) findViewById(R.id.procedure_tv1);
		// Long division truncates here, so 123456 shows as 1234. After a server refresh, df2
		// rounds the same value instead.
		procedure_tv1.setText("" + SystemUtils.numberWithDelimiter(bidFreeAmount / 100));
		hint = (TextView) findViewById(R.id.hint);
		// maxAmount 200000 shows "2,000元". 0 shows "无".
		if (maxAmount != 0) {
			hint.setText(df2.format(maxAmount / 100) + "元");
		} else {
			hint.setText("无");
		}
		show_dis = (RelativeLayout) findViewById(R.id.show_dis);
		discount_tv = (TextView) findViewById(R.id.discount_tv);
		rel_cancelCoupon = (RelativeLayout) findViewById(R.id.rel_cancelCoupon);
		rel_cancelCoupon.setOnClickListener(mOnSingleClickListener);
		discount_unused = (TextView) findViewById(R.id.discount_unused);

		display = (TextView) findViewById(R.id.display);
		display1 = (TextView) findViewById(R.id.display1);
		display2 = (TextView) findViewById(R.id.display2);

		predict_ed = (TextView) findViewById(R.id.predict_ed);
		TextView taffirm_title_tv = (TextView) findViewById(R.id.taffirm_title_tv);

		financial_agreement_tv2 = (TextView) findViewById(R.id.financial_agreement_tv2);
		financial_agreement_tv3 = (TextView) findViewById(R.id.financial_agreement_tv3);
		financial_agreement_tv4 = (TextView) findViewById(R.id.financial_agreement_tv4);
		ImageView imageview_dialog = (ImageView) findViewById(R.id.imageview_dialog);
		financial_agreement_tv2.setOnClickListener(mOnSingleClickListener);
		financial_agreement_tv3.setOnClickListener(mOnSingleClickListener);
		financial_agreement_tv4.setOnClickListener(mOnSingleClickListener);
		imageview_dialog.setOnClickListener(mOnSingleClickListener);

		if ("401".equals(bidType)) {
			taffirm_title_tv.setText("购买");
			next_bt.setText("购买");
		} else {
			taffirm_title_tv.setText("投标");
			next_bt.setText("投标");
		}
		balance_tv1 = (TextView) findViewById(R.id.balance_tv1);
		invest_ed = (FinanceEditText) findViewById(R.id.invest_ed);
		// amountMultiple 10000 gives the hint "需100的整数倍".
		invest_ed.setHint("需" + (amountMultiple / 100) + "的整数倍");
		// Zero decimals keeps the text a whole number, which the Integer.parseInt calls in the
		// checks and submit requests rely on.
		invest_ed.setDecimalDigits(0);
		// Caps the input at the remaining amount in whole units, e.g. 500000 gives 5000.0.
		invest_ed.setLimitMax(bidFreeAmount * 0.01);

		ck_agree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// The submit button is enabled only when the agreement is checked and an amount is
				// present. The amount listener applies the same rule from its side.
				if (isChecked
						&& !TextUtils.isEmpty(invest_ed.getText().toString())) {
					next_bt.setEnabled(true);
				} else {
					next_bt.setEnabled(false);
				}
			}
		});

		invest_ed.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// The keyboard's done action submits only if the button is enabled. Unlike a tap,
				// it does not go through the network check in onTenderClick.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					if (next_bt.isEnabled()) {
						tenderLogic();
					}
				}
				return false;
			}
		});
		invest_ed
				.setFinanceEditListener(new FinanceEditText.onFinanceEditListener() {
					@Override
					public void onValueChanged(double toValue, double fromValue) {

						// Runs on each amount change. A positive amount with the agreement checked
						// recomputes the income and coins; otherwise every estimate is zeroed and
						// submit is disabled.
						if (toValue > 0 && ck_agree.isChecked()) {
							benjin = (long) (toValue);
							// calcIncome gets the principal in hundredths, and the principal is
							// subtracted back out. With 1000 typed, a result of "101500" gives
							// predict 1500, shown as "15.00".
							String st = FileUtils.calcIncome(
									TenderAffirmActivity.this, repayType,
									termUnit, (long) (toValue * 100), rate,
									extraRate, 0, term);
							predict = Double.parseDouble(st) - toValue * 100;
							predict_ed.setText(df.format(predict * 0.01));
							next_bt.setEnabled(true);
							LogUtil.e("TAGgg", "" + toValue);
							LogUtil.e("TAGgg", "===" + bidPeriodType);
							LogUtil.e("TAGgg", "++++" + bidPeriod);
							// Month periods are converted to days at 30 per month. 3 months with
							// 1000 typed calls the script with (100000, 90); day periods pass
							// bidPeriod unchanged.
							if (iconboolean) {
								if ("月".equals(bidPeriodType)) {
									int intValue = (int) toValue;
									int menoy = intValue * 100;
									int day = bidPeriod * 30;
									// The script result must parse as a number. A fractional
									// result is truncated when shown.
									inconumber = Double.parseDouble(runScript(coindata, rep.trim(),
											new Integer[] { menoy, day })
											.toString());
									text_iconnumber.setText((int) inconumber
											+ "");
								} else if ("天".equals(bidPeriodType)) {
									int intValue = (int) toValue;
									int menoy = intValue * 100;

									inconumber = Double.parseDouble(runScript(coindata, rep.trim(),
											new Integer[] { menoy, bidPeriod })
											.toString());
									text_iconnumber.setText((int) inconumber
											+ "");
								}
							}

						} else {
							benjin = 0;
							predict = 0;
							predict_ed.setText("0.00");
							next_bt.setEnabled(false);
							text_iconnumber.setText("0");
						}
						// Once coupons are loaded, this block repeats selectDiscount's display
						// rules against the new amount, so the coupon texts follow the typing.
						if (updateFlag) {
							if ("不使用优惠券".equals(discountName)) {
								show_dis.setVisibility(View.GONE);
								display1.setText("");
								display2.setText("");
								interestRate();
								discount_tv.setText(totalCount + "张可用");
								discount_unused.setText("未使用");
								discount_unused.setVisibility(View.VISIBLE);
								linear_can_tip.setVisibility(View.GONE);
								discount_tv
										.setBackgroundResource(R.drawable.bg_tender_sdiscont);
								interestRate();
							} else {

								// Text cleared while a coupon is chosen: only the coupon's
								// minimum-amount notice is shown.
								if (TextUtils.isEmpty(invest_ed.getText()
										.toString())) {

									discount_tv.setText(Title);

									show_dis.setVisibility(View.GONE);
									interestRate();
									discount_unused.setText("该优惠券最低"
											+ mLowestAmount / 100 + "元起投");
									discount_unused.setVisibility(View.VISIBLE);
									linear_can_tip.setVisibility(View.GONE);
									discount_tv
											.setBackgroundResource(R.drawable.bg_tender_sdiscont);

									display.setText("该优惠券最低起投金额为"
											+ mLowestAmount / 100 + "元");
									display.setTextColor(getResources()
											.getColor(R.color.orange_ff6009));
								} else {
									// Rate coupon: below the coupon minimum the notice is shown;
									// otherwise the extra income is shown and added to the
									// estimate.
									if (mType == 2) {

										// Typed whole units are compared with mLowestAmount / 100
										// using integer division, so a minimum of 9999 hundredths
										// accepts 99.
										if (Integer.parseInt(invest_ed
												.getText().toString()) >= mLowestAmount / 100) {
											show_dis.setVisibility(View.GONE);
											discount_tv.setText(Title);

											// For rate coupons mAmount is in hundredths of a
											// percent, e.g. 50 shows "+0.50%".
											discount_unused.setText("+"
													+ df.format(mAmount * 0.01) + "%");

											discount_unused
													.setVisibility(View.GONE);
											linear_can_tip
													.setVisibility(View.VISIBLE);

											discount_tv
													.setBackgroundResource(R.drawable.bg_tender_sdiscont);

											// Income is computed twice, with the coupon rate and
											// with 0. The difference of the two interest parts is
											// the coupon's gain: 101800 and 101500 on 1000 typed
											// give 300, shown as "3.00".
											String st = FileUtils.calcIncome(
													TenderAffirmActivity.this,
													repayType,
													termUnit,
													(long) (toValue * 100),
													rate,
													extraRate,
													mAmount,
													term);

											// 不使用加息券时的收益
											String with = FileUtils.calcIncome(
													TenderAffirmActivity.this,
													repayType,
													termUnit,
													(long) (toValue * 100),
													rate,
													extraRate,
													0,
													term);

											long st_long = (long) (Double
													.parseDouble(st) - toValue * 100);

											long with_long = (long) (Double
													.parseDouble(with) - toValue * 100);

											long cha = st_long - with_long;
											tv_can_tip_1.setText("预计收益增加");
											tv_can_tip_2.setText(df
													.format(cha * 0.01));
											tv_can_tip_3.setText("元");
											display.setText("已加息+"
													+ df.format(mAmount * 0.01)
													+ "%，预计收益增加");
											display.setTextColor(getResources()
													.getColor(
															R.color.green_a5a5a5));
											earnings = df.format(cha * 0.01);
											display1.setText(earnings + "");
											display2.setText("元");
											interestRate();
											// earnings was just set from df, so predict_ed shows
											// the rounded base estimate plus the coupon gain.
											if ("".equals(earnings)) {
												predict_ed.setText(df.format(predict * 0.01));
											} else {
												predict_ed.setText(
														df.format(Double.parseDouble(df.format(predict * 0.01))
																+ Double.parseDouble(earnings)));
											}
										} else {
											show_dis.setVisibility(View.GONE);
											display1.setText("");
											display2.setText("");
											discount_unused.setText("该优惠券最低"
													+ mLowestAmount / 100
													+ "元起投");
											discount_unused
													.setVisibility(View.VISIBLE);
											linear_can_tip
													.setVisibility(View.GONE);
											discount_tv
													.setBackgroundResource(R.drawable.bg_tender_sdiscont);
											display.setText("该优惠券最低起投金额为"
													+ mLowestAmount / 100
													+ "元");
											display.setTextColor(getResources()
													.getColor(
															R.color.orange_ff6009));
											interestRate();
										}

									} else if (mType == 3) {

										// Cash-return coupon: the return is mAmount hundredths
										// shown with two decimals (500 gives "5.00"). It is not
										// added to predict_ed.
										if (Integer.parseInt(invest_ed
												.getText().toString()) >= mLowestAmount / 100) {
											show_dis.setVisibility(View.GONE);
											discount_tv.setText(Title);

											discount_unused.setText("¥"
													+ df3.format(mAmount * 0.01));

											discount_unused
													.setVisibility(View.GONE);
											linear_can_tip
													.setVisibility(View.VISIBLE);

											discount_tv
													.setBackgroundResource(R.drawable.bg_tender_sdiscont);
											tv_can_tip_1.setText("投标成功，返现");
											tv_can_tip_2
													.setText(df3
															.format(mAmount * 0.01));
											tv_can_tip_3.setText("元");
											display.setText("投标成功，返现");
											display.setTextColor(getResources()
													.getColor(
															R.color.green_a5a5a5));
											display1.setText(""
													+ df3.format(mAmount * 0.01));
											display2.setText("元");
											interestRate();
										} else {
											interestRate();
											show_dis.setVisibility(View.GONE);
											display1.setText("");
											display2.setText("");

											discount_unused.setText("该优惠券最低"
													+ mLowestAmount / 100
													+ "元起投");
											discount_unused
													.setVisibility(View.VISIBLE);
											linear_can_tip
													.setVisibility(View.GONE);
											discount_tv
													.setBackgroundResource(R.drawable.bg_tender_sdiscont);
											display.setText("该优惠券最低起投金额为"
													+ mLowestAmount / 100
													+ "元");
											display.setTextColor(getResources()
													.getColor(
															R.color.orange_ff6009));
										}
									} else {
										// Deduction coupon: the amount paid is the typed value
										// minus mAmount / 100. 1000 typed with mAmount 2000 shows
										// "980.00".
										if (Integer.parseInt(invest_ed
												.getText().toString()) >= mLowestAmount / 100) {
											show_dis.setVisibility(View.GONE);
											discount_tv.setText(Title);

											discount_unused.setText("-¥"
													+ df3.format(mAmount * 0.01));

											discount_unused
													.setVisibility(View.GONE);
											linear_can_tip
													.setVisibility(View.VISIBLE);

											discount_tv
													.setBackgroundResource(R.drawable.bg_tender_sdiscont);
											tv_can_tip_1.setText("实际支付");
											tv_can_tip_2
													.setText(df3
															.format(Integer
																	.parseInt(invest_ed
																			.getText()
																			.toString())
																	- mAmount
																	* 0.01));
											tv_can_tip_3.setText("元");
											display.setText("已优惠"
													+ df3.format(mAmount * 0.01)
													+ "元，实际支付");
											display.setTextColor(getResources()
													.getColor(
															R.color.green_a5a5a5));
											display1.setText(""
													+ df3.format(Integer
															.parseInt(invest_ed
																	.getText()
																	.toString())
															- mAmount * 0.01));
											display2.setText("元");
											interestRate();
										} else {
											show_dis.setVisibility(View.GONE);
											display1.setText("");
											display2.setText("");
											discount_unused.setText("该优惠券最低"
													+ mLowestAmount / 100
													+ "元起投");
											discount_unused
													.setVisibility(View.VISIBLE);
											linear_can_tip
													.setVisibility(View.GONE);
											discount_tv
													.setBackgroundResource(R.drawable.bg_tender_sdiscont);
											display.setText("该优惠券最低起投金额为"
													+ mLowestAmount / 100
													+ "元");
											display.setTextColor(getResources()
													.getColor(
															R.color.orange_ff6009));
											interestRate();
										}
									}

								}

							}
						}
					}

					@Override
					public void onOutLimit() {
					}

					@Override
					public void afterValueChanged(double toValue) {
					}
				});

		// All numeric labels and the input share the typeface from AppUtil.
		name_tv.setTypeface(AppUtil.getIndexTypePath());
		procedure_tv1.setTypeface(AppUtil.getIndexTypePath());
		rise_tv.setTypeface(AppUtil.getIndexTypePath());
		rise_tv1.setTypeface(AppUtil.getIndexTypePath());
		allotted.setTypeface(AppUtil.getIndexTypePath());
		allotte_company.setTypeface(AppUtil.getIndexTypePath());
		hint.setTypeface(AppUtil.getIndexTypePath());

		invest_ed.setTypeface(AppUtil.getIndexTypePath());
		predict_ed.setTypeface(AppUtil.getIndexTypePath());
		balance_tv1.setTypeface(AppUtil.getIndexTypePath());
		text_iconnumber.setTypeface(AppUtil.getIndexTypePath());
	}

	/**
	 * Writes the base rate and, when extraInterest is present and not "0", the extra rate.
	 * bidInterest "1250" with extraInterest "50" shows "12.50%" and "+0.50%". Coupon branches call
	 * it to restore these labels.
	 */
	public void interestRate() {
		if (TextUtils.isEmpty(extraInterest)
				|| extraInterest.equals("0")) {
			rise_tv.setText(dFormat
					.format(Double.parseDouble(bidInterest) / 100)
					+ "%");
			rise_tv1.setText("");
		} else {
			rise_tv.setText(dFormat
					.format(Double.parseDouble(bidInterest) / 100)
					+ "%");
			rise_tv1.setText("+"
					+ dFormat.format(Double.parseDouble(extraInterest) / 100)
					+ "%");
		}
	}

	/**
	 * 提示风险测评
	 */
	private Dialog asses_dialog;

	/**
	 * Replaces any earlier assessment dialog. Its confirm view, id tv_sure, comes back through
	 * mOnSingleClickListener to onTenderClick, which opens assesUrl.
	 */
	private void showAssesPrompt() {
		if (asses_dialog != null) {
			asses_dialog.cancel();
			asses_dialog = null;
		}
		asses_dialog = DialogUtils.assesPrompt(TenderAffirmActivity.this, "",
				"", mOnSingleClickListener);
		asses_dialog.show();
	}

	/**
	 * Every clickable view here, plus the assessment dialog, is dispatched by view id in
	 * onTenderClick through this single-click wrapper.
	 */
	OnSingleClickListener mOnSingleClickListener = new OnSingleClickListener() {

		@Override
		public void onSingleClick(View v) {
			onTenderClick(v);
		}
	};

	/**
	 * Last positive amount typed, in whole units, kept by the amount listener. interestRateCoupon
	 * computes with it instead of reparsing the text.
	 */
	private long benjin = 0;

	/**
	 * Routes clicks by view id. The submit button checks the network before tenderLogic, recharge
	 * repeats the account gates, and the fill-all button computes the largest amount allowed.
	 */
	public void onTenderClick(View v) {
		switch (v.getId()) {
		case R.id.discount:
			SystemUtils.onEvent("Regular_BidPage_Coupon", 1);
			// The picker opens only when coupons exist. It returns with request code 50 and result
			// 600 (no coupon) or 700 (coupon chosen).
			if (mDataList != null && mDataList.size() > 0) {
				Intent intent = new Intent(TenderAffirmActivity.this,
						TenderAffirmDiscountCouponActivity.class);
				intent.putExtra("mId", mId);
				intent.putExtra("mCouponId", mCouponId);
				intent.putExtra("businessType", businessType);
				intent.putExtra("bidId", bidId);
				startActivityForResult(intent, 50);
			}
			break;
		case R.id.affirm_title_img:
			SystemUtils.onEvent("Regular_BidPage_Back", 1);
			finish();
			break;
		case R.id.recharge:
			SystemUtils.onEvent("Regular_BidPage_Recharge", 1);
			// Recharge requires an opened account, then a trade password, then a bound card, in
			// that order, as tenderLogic does. It opens the transfer URL only when that URL
			// matches Patterns.WEB_URL.
			if (PreferenceUtils.getInstance().getOpenAccount(this) != 1) {
				dialog_toOpenAccount = DialogUtils
						.toOpenAccountDialogModi(TenderAffirmActivity.this,
								"www.baidu.com", new OnSingleClickListener() {
									@Override
									public void onSingleClick(View v) {
										Intent intent;
										// A preference flag chooses which open-account screen to
										// start. Either way the screen is told not to show its tip
										// dialog and is given entry type 2.
										if (PreferenceUtils.getInstance()
												.getGoOpenAccount(
														TenderAffirmActivity.this) == 1) {
											intent = new Intent(
													TenderAffirmActivity.this,
													ForTenderNewActivity.class);
										} else {
											intent = new Intent(
													TenderAffirmActivity.this,
													ForTenderActivity.class);
										}
										intent.putExtra("isShowDialogTip",
												false);
										intent.putExtra("enterTypeFlag", 2);
										startActivity(intent);
										if (dialog_toOpenAccount != null) {
											dialog_toOpenAccount.cancel();
											dialog_toOpenAccount = null;
										}
									}
								});

				dialog_toOpenAccount.show();
				return;
			} else {
				if (PreferenceUtils.getInstance().getTradePwd(this) != 1) {
					// 展示交易密码弹框
					requestIsSetPayPassword("", 2);
					return;
				}
				if (PreferenceUtils.getInstance().getBoundBankCard(this) != 1) {
					// 展示绑卡界面
					String bindTitle = getResources().getString(R.string.title_bind);
					requestIsSetPayPassword(bindTitle, 1);
					return;
				}
				if (AppUtil.isConnect(this)) {
					if (mAccountInfo != null
							&& !TextUtils.isEmpty(mAccountInfo
							.getAlipayTransferUrl())
							&& Patterns.WEB_URL
									.matcher(
											mAccountInfo
													.getAlipayTransferUrl())
									.matches()) {
						Intent intent = new Intent(TenderAffirmActivity.this,
								KKDWebActivity.class);
						intent.putExtra("url",
								mAccountInfo.getAlipayTransferUrl());
						intent.putExtra("ISCHARGE", true);
						startActivity(intent);
					}
				} else {
					showToast(R.string.network_anomaly);
				}

			}

			break;
		case R.id.next_bt:

			if (AppUtil.isConnect(this)) {
				tenderLogic();
			} else {
				showDialog1("网络异常，请稍后重试");
			}
			break;
		case R.id.financial_agreement_tv2:
			LogUtil.e("TAG", "K计划服务协议");
			Intent intent = new Intent(TenderAffirmActivity.this,
					KKDWebActivity.class);

			// Each agreement label opens the contract URL at its own index, and only if the list
			// is long enough for that index.
			if (null != mContractList && mContractList.size() >= 1) {
				intent.putExtra("url", mContractList.get(0).getValue());
				startActivity(intent);
			}
			break;
		case R.id.whole_bt:

			// Balance rounded down to the multiple. With balance 1234.56 and amountMultiple 10000,
			// the step is 100 and (int)(1234.56 / 100) * 100 gives 1200; a zero step keeps the
			// truncated balance.
			long long_yue = (amountMultiple / 100 == 0) ? (long) balance
					: (int) (balance / (amountMultiple / 100)) * (amountMultiple / 100);
			long long_shengyuedu = bidFreeAmount / 100;
			long long_xiangou;
			if (maxAmount == 0) {

				// With no cap, the limit can never be the smallest of the three values.
				long_xiangou = Long.MAX_VALUE;
			} else {

				long_xiangou = maxAmount / 100;
			}
			long long_tiyanjin = 0;
			long[] minAmount;
			if ("501".equals(bidType)) {
				// "501" bids use the experience principal, rounded down the same way, in place of
				// the balance.
				long_tiyanjin = (amountMultiple / 100 == 0) ? (long) mAccountInfo.getExperiencePrincipal()
						: (int) (mAccountInfo.getExperiencePrincipal() / (amountMultiple / 100)) * (amountMultiple / 100);
				minAmount = new long[] { long_tiyanjin, long_shengyuedu,
						long_xiangou };
			} else {

				minAmount = new long[] { long_yue, long_shengyuedu,
						long_xiangou };
			}
			// After the ascending sort, index 0 is the smallest of funds, remaining amount and
			// cap. That value is filled in, e.g. 1200 against 5000 remaining and no cap.
			Arrays.sort(minAmount);
			invest_ed.setText("" + minAmount[0]);
			invest_ed.setSelection(invest_ed.getText().toString().length());

			if ("501".equals(bidType)) {

				// The toast names the first source equal to the filled value, checked in the order
				// funds, cap, remaining amount, so a tie reports the earlier one.
				if (minAmount[0] == long_tiyanjin) {
					AppUtil.makeToastForCustomer(TenderAffirmActivity.this,
							"已自动填入可投的账户余额");

				} else if (minAmount[0] == long_xiangou) {
					AppUtil.makeToastForCustomer(TenderAffirmActivity.this,
							"已自动填入可投的限购额度");
				} else if (minAmount[0] == long_shengyuedu) {
					AppUtil.makeToastForCustomer(TenderAffirmActivity.this,
							"已自动填入可投的标的剩余额度");
				}
				return;
			}
			if (minAmount[0] == long_yue) {
				AppUtil.makeToastForCustomer(TenderAffirmActivity.this,
						"已自动填入可投的账户余额");

			} else if (minAmount[0] == long_xiangou) {
				AppUtil.makeToastForCustomer(TenderAffirmActivity.this,
						"已自动填入可投的限购额度");
			} else if (minAmount[0] == long_shengyuedu) {
				AppUtil.makeToastForCustomer(TenderAffirmActivity.this,
						"已自动填入可投的标的剩余额度");
			}
			break;
		// Clearing the coupon reuses the picker's "no coupon" path.
		case R.id.rel_cancelCoupon:
			discountName = "不使用优惠券";
			selectDiscount();
			break;
		case R.id.financial_agreement_tv3:
			LogUtil.e("TAG", "借款合同");
			Intent intent2 = new Intent(TenderAffirmActivity.this,
					KKDWebActivity.class);
			if (null != mContractList && mContractList.size() >= 2) {
				intent2.putExtra("url", mContractList.get(1).getValue());
				startActivity(intent2);
			}
			break;
		case R.id.financial_agreement_tv4:
			LogUtil.e("TAG", "债权转让协议");
			Intent intent3 = new Intent(TenderAffirmActivity.this,
					KKDWebActivity.class);
			if (null != mContractList && mContractList.size() >= 3) {
				intent3.putExtra("url", mContractList.get(2).getValue());
				startActivity(intent3);
			}
			break;
		case R.id.imageview_dialog:
			DialogUtils.LegalDialog(TenderAffirmActivity.this).show();

			break;
		// tv_sure belongs to the assessment dialog, which shares this listener. It closes the
		// dialog and opens the assessment page.
		case R.id.tv_sure:
			if (asses_dialog != null) {
				asses_dialog.cancel();
				asses_dialog = null;
			}
			Intent intent4 = new Intent(TenderAffirmActivity.this,
					KKDWebActivity.class);

			intent4.putExtra("url", assesUrl);
			startActivity(intent4);
			break;
		default:
			break;
		}
	}

	/**
	 * type 1 sends the user to bind a card under the given title. type 2 shows an untitled dialog
	 * leading to account opening.
	 */
	@Override
	public void requestIsSetPayPassword(final String title, final int type) {
		if (dialog_pass != null) {
			dialog_pass.cancel();
			dialog_pass = null;
		}
		dialog_pass = DialogUtils.setTrandPwdDialog(
				TenderAffirmActivity.this, (type == 2) ? "" : title,
				new OnSingleClickListener() {

					@Override
					public void onSingleClick(View v) {
						if (type == 1) {
							Tools.goBindCard(TenderAffirmActivity.this, false,
									1);
						} else if (type == 2) {
							Tools.goOpenAccount(TenderAffirmActivity.this,
									false, 2);
						}
						if (dialog_pass != null) {
							dialog_pass.cancel();
							dialog_pass = null;
						}
					}
				}, true);
		dialog_pass.show();
	}

	/**
	 * 体验金投标
	 */
	private void tenderExperience() {
		// Checks for "501" bids: the amount must not exceed the experience principal, must reach
		// lowestAmount / 100, and must be a multiple of amountMultiple / 100. Only then does it
		// submit, as a planning purchase for "401" or through the polling request.
		String str = invest_ed.getText().toString();
		if (!TextUtils.isEmpty(str)) {
			double invest_d = Double.parseDouble(str);
			// parseInt on the same text works only because the input allows no decimals.
			double invest_i = Integer.parseInt(str);
			if (invest_d <= experiencePrincipal) {
				if (invest_i < lowestAmount / 100) {
					showToast("投资金额不得低于" + lowestAmount / 100 + "元");
					return;
				}
				if (amountMultiple == 0) {// 标的投资整数倍为0 可随意投
					showTenderToLoadDialog("处理中....");
					if ("401".equals(bidType)) {
						financialPlanningPurchase();
					} else {
						requesetPoiKK();
					}
				} else if (amountMultiple > 0) {// 投资时整数倍判断情况
					// With amountMultiple 10000, 250 leaves 50, so it is rejected; 300 passes.
					if (invest_i % (amountMultiple / 100) == 0) {
						showTenderToLoadDialog("处理中....");
						if ("401".equals(bidType)) {
							financialPlanningPurchase();
						} else {
							requesetPoiKK();
						}
					} else {
						showToast("投资金额需要是" + amountMultiple / 100 + "的整数倍");
					}
				}
			} else {
				showToast("您的特权本金不足!");
			}

		} else {
			Toast.makeText(TenderAffirmActivity.this, "输入金额不能为空",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Validates and submits for every bid type except "501". "401" first needs both auto-bid and
	 * auto-credit authorisations stored as 1, otherwise the signing flow starts. Every path then
	 * applies the same order of checks: funds, minimum, multiple, coupon minimum.
	 */
	private void tenderNonExperience() {
		String invest_str = invest_ed.getText().toString();

		if (!TextUtils.isEmpty(invest_str)) {

			if ("401".equals(bidType)) {
				showTenderToLoadDialog("处理中....");

				if (PreferenceUtils.getInstance().getAutoBidAuth(this) == 1
						&& PreferenceUtils.getInstance().getAutoCreditAuth(this) == 1) {
					double invest_d = Double.parseDouble(invest_str);
					double invest_i = Integer.parseInt(invest_str);
					// The loader is closed again before validation. Each path that submits reopens
					// it, and rejections end in a toast or dialog instead.
					closeTenderToLoadDialog();

					if (mType == 1) {
						// With a deduction coupon, the funds needed shrink by the coupon. 1000
						// typed, mAmount 2000 and balance 990 gives 98000 <= 99000, so the check
						// passes.
						if (invest_d * 100 - mAmount <= balance * 100) {
							if (invest_i < lowestAmount / 100) {
								showToast("投资金额不得低于" + lowestAmount / 100 + "元");
								return;
							}
							if (amountMultiple == 0) {// 标的投资整数倍为0 可随意投

								// The coupon minimum is read back from the notice text the display
								// code writes. Changing that wording changes this check.
								if (discount_unused.getText().toString().startsWith("该优惠券最低")
										&& discount_unused.getText().toString().endsWith("元起投")) {
									showToast("该优惠券最低"
											+ mLowestAmount / 100 + "元起投");
								} else {
									showTenderToLoadDialog("处理中....");
									financialPlanningPurchase();
								}
							} else if (amountMultiple > 0) {// 投资时整数倍判断情况
								if (invest_i % (amountMultiple / 100) == 0) {
									if (invest_d * 100 - mAmount <= balance
											* 100) {
										if (discount_unused.getText().toString().startsWith("该优惠券最低")
												&& discount_unused.getText().toString().endsWith("元起投")) {
											showToast("该优惠券最低"
													+ mLowestAmount / 100
													+ "元起投");
										} else {
											showTenderToLoadDialog("处理中....");
											if ("401".equals(bidType)) {
												financialPlanningPurchase();
											} else {
												requesetPoi();
											}

										}
									} else {
										showToast(R.string.not_sufficient_funds);
									}
								} else {
									showToast("投资金额需要是" + amountMultiple
											/ 100 + "的整数倍");
								}
							}
						} else {
							showNotSufficientFundsDialog();
						}
					} else {
						// Other coupon kinds do not reduce the funds needed, so the typed amount
						// is compared directly with the balance.
						if (invest_d <= balance) {
							if (invest_i < lowestAmount / 100) {
								showToast("投资金额不得低于" + lowestAmount / 100
										+ "元");
								return;
							}
							if (amountMultiple == 0) {// 标的投资整数倍为0 可随意投
								// With no coupon, the coupon-minimum check is skipped.
								if (mType == -1) {
									showTenderToLoadDialog("处理中....");
									if ("401".equals(bidType)) {
										financialPlanningPurchase();
									} else {
										requesetPoi();
									}

								} else {
									if (discount_unused.getText().toString()
											.startsWith("该优惠券最低")
											&& discount_unused.getText()
													.toString()
													.endsWith("元起投")) {
										showToast("该优惠券最低"
												+ mLowestAmount / 100 + "元起投");
									} else {
										showTenderToLoadDialog("处理中....");
										if ("401".equals(bidType)) {
											financialPlanningPurchase();
										} else {
											requesetPoi();
										}
									}
								}
							} else if (amountMultiple > 0) {// 投资时整数倍判断情况
								if (invest_i % (amountMultiple / 100) == 0) {

									if (mType == -1) {
										showTenderToLoadDialog("处理中....");
										if ("401".equals(bidType)) {
											financialPlanningPurchase();
										} else {
											requesetPoi();
										}
									} else {
										if (discount_unused.getText()
												.toString()
												.startsWith("该优惠券最低")
												&& discount_unused.getText()
														.toString()
														.endsWith("元起投")) {
											showToast("该优惠券最低"
													+ mLowestAmount / 100
													+ "元起投");
										} else {
											showTenderToLoadDialog("处理中....");
											if ("401".equals(bidType)) {
												financialPlanningPurchase();
											} else {
												requesetPoi();
											}
										}
									}
								} else {
									showToast("投资金额需要是" + amountMultiple / 100
											+ "的整数倍");
								}
							}
						} else {
							showNotSufficientFundsDialog();
						}
					}
				} else {
					AskSignAgreementMethod();
				}
			} else {

				// Non-"401" bids skip the authorisation check and go straight to the same
				// validation.
				double invest_d = Double.parseDouble(invest_str);
				double invest_i = Integer.parseInt(invest_str);

				if (mType == 1) {
					if (invest_d * 100 - mAmount <= balance * 100) {
						if (invest_i < lowestAmount / 100) {
							showToast("投资金额不得低于" + lowestAmount / 100 + "元");
							return;
						}
						if (amountMultiple == 0) {// 标的投资整数倍为0 可随意投

							if (discount_unused.getText().toString()
									.startsWith("该优惠券最低")
									&& discount_unused.getText().toString()
											.endsWith("元起投")) {
								showToast("该优惠券最低" + mLowestAmount / 100
										+ "元起投");
							} else {
								showTenderToLoadDialog("处理中....");
								if ("401".equals(bidType)) {
									financialPlanningPurchase();
								} else {
									requesetPoi();
								}

							}
						} else if (amountMultiple > 0) {// 投资时整数倍判断情况
							if (invest_i % (amountMultiple / 100) == 0) {
								if (invest_d * 100 - mAmount <= balance * 100) {
									if (discount_unused.getText().toString()
											.startsWith("该优惠券最低")
											&& discount_unused.getText()
													.toString()
													.endsWith("元起投")) {
										showToast("该优惠券最低"
												+ mLowestAmount / 100 + "元起投");
									} else {
										showTenderToLoadDialog("处理中....");
										if ("401".equals(bidType)) {
											financialPlanningPurchase();
										} else {
											requesetPoi();
										}
									}
								} else {
									showToast(R.string.not_sufficient_funds);
								}
							} else {
								showToast("投资金额需要是" + amountMultiple / 100
										+ "的整数倍");
							}
						}
					} else {
						showNotSufficientFundsDialog();
					}
				} else {
					if (invest_d <= balance) {
						if (invest_i < lowestAmount / 100) {
							showToast("投资金额不得低于" + lowestAmount / 100 + "元");
							return;
						}
						if (amountMultiple == 0) {// 标的投资整数倍为0 可随意投

							if (mType == -1) {
								showTenderToLoadDialog("处理中....");
								if ("401".equals(bidType)) {
									financialPlanningPurchase();
								} else {
									requesetPoi();
								}
							} else {
								if (discount_unused.getText().toString()
										.startsWith("该优惠券最低")
										&& discount_unused.getText()
												.toString().endsWith("元起投")) {
									showToast("该优惠券最低" + mLowestAmount / 100
											+ "元起投");
								} else {
									showTenderToLoadDialog("处理中....");
									if ("401".equals(bidType)) {
										financialPlanningPurchase();
									} else {
										requesetPoi();
									}
								}
							}

						} else if (amountMultiple > 0) {// 投资时整数倍判断情况

							if (invest_i % (amountMultiple / 100) == 0) {

								if (mType == -1) {
									showTenderToLoadDialog("处理中....");
									if ("401".equals(bidType)) {
										financialPlanningPurchase();
									} else {
										requesetPoi();
									}
								} else {
									if (discount_unused.getText().toString()
											.startsWith("该优惠券最低")
											&& discount_unused.getText()
													.toString()
													.endsWith("元起投")) {
										showToast("该优惠券最低"
												+ mLowestAmount / 100 + "元起投");
									} else {
										showTenderToLoadDialog("处理中....");
										if ("401".equals(bidType)) {
											financialPlanningPurchase();
										} else {
											requesetPoi();
										}
									}
								}
							} else {
								showToast("投资金额需要是" + amountMultiple / 100
										+ "的整数倍");
							}
						}
					} else {
						showNotSufficientFundsDialog();
					}
				}
			}

		} else {
			Toast.makeText(TenderAffirmActivity.this, "输入金额不能为空",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Does nothing until account info has loaded. It then stops at the first missing step (account
	 * opening, trade password, bank card) with the matching dialog, and otherwise picks the
	 * experience or regular tender path by bidType.
	 */
	public void tenderLogic() {
		if (mAccountInfo != null) {
			if (PreferenceUtils.getInstance().getOpenAccount(this) != 1) {// 判断开户
				// 去开户
				dialog_toOpenAccount = DialogUtils.toOpenAccountDialog(
						TenderAffirmActivity.this, new OnSingleClickListener() {

							@Override
							public void onSingleClick(View v) {
								Tools.goOpenAccount(TenderAffirmActivity.this,
										false, 2);
								if (dialog_toOpenAccount != null) {
									dialog_toOpenAccount.cancel();
									dialog_toOpenAccount = null;
								}
							}
						}, false);
				dialog_toOpenAccount.show();
				return;
			}

			if (PreferenceUtils.getInstance().getTradePwd(this) != 1) {
				// 展示交易密码弹框
				requestIsSetPayPassword("", 2);
				return;
			}

			if (PreferenceUtils.getInstance().getBoundBankCard(this) != 1) {
				// 展示绑卡界面
				String bindTitle = getResources().getString(R.string.title_bind);
				requestIsSetPayPassword(bindTitle, 1);
				return;
			}
			if (PreferenceUtils.getInstance().getOpenAccount(this) == 1
					&& PreferenceUtils.getInstance().getTradePwd(this) == 1) {
				SystemUtils.onEvent("Regular_BidPage_Bid", 1);
				if ("501".equals(bidType)) {
					// 体验金投标
					tenderExperience();
				} else {
					tenderNonExperience();
				}
			}
		}

	}

	/**
	 * Marks coupons as loaded, then shows either the no-coupon state or the chosen coupon against
	 * the current amount.
	 */
	public void selectDiscount() {

		updateFlag = true;
		if ("不使用优惠券".equals(discountName)) {
			notUseCoupon();
		} else {
			useCoupons();
		}
	}

	/**
	 * Resets the coupon state (mCouponId, mAmount, earnings, mId) so that the next submit sends no
	 * coupon and predict_ed shows the plain estimate.
	 */
	public void notUseCoupon() {
		show_dis.setVisibility(View.GONE);
		display1.setText("");
		display2.setText("");
		interestRate();
		discount_tv.setText(totalCount + "张可用");
		discount_tv.setVisibility(View.GONE);
		rel_cancelCoupon.setVisibility(View.GONE);
		tv_tip.setText(totalCount + "张可用");
		tv_tip.setVisibility(View.VISIBLE);
		Drawable drawable = getResources().getDrawable(
				R.drawable.icon_tender_coupon);
		drawable.setBounds(0, 0, 36, 42);
		tv_tip.setCompoundDrawablePadding(8);
		tv_tip.setCompoundDrawables(drawable, null, null, null);
		discount_unused.setText("未使用");
		rel_tip.setVisibility(View.GONE);
		discount_unused.setVisibility(View.VISIBLE);
		linear_can_tip.setVisibility(View.GONE);
		discount_tv.setBackgroundResource(R.drawable.bg_tender_sdiscont);


		mCouponId = "";
		mAmount = 0;
		earnings = "";
		// earnings was just emptied, so only the first branch can run here.
		if ("".equals(earnings)) {
			predict_ed.setText(df.format(predict * 0.01));
		} else {
			predict_ed.setText(df.format(Double.parseDouble(df.format(predict * 0.01))
					+ Double.parseDouble(earnings)));
		}
		mId = -3;
	}

	/**
	 * Shows the coupon row and tip, then picks the empty-amount or amount-present display.
	 */
	public void useCoupons() {
		show_dis.setVisibility(View.GONE);
		if (isRegular) {
			rel_tip.setVisibility(View.VISIBLE);
		}
		discount_tv.setVisibility(View.VISIBLE);
		rel_cancelCoupon.setVisibility(View.VISIBLE);
		tv_tip.setText(totalCount + "张可用");
		Drawable drawable = getResources().getDrawable(
				R.drawable.icon_tender_coupon);
		drawable.setBounds(0, 0, 36, 42);
		tv_tip.setCompoundDrawablePadding(8);
		tv_tip.setCompoundDrawables(drawable, null, null, null);
		tv_tip.setVisibility(View.VISIBLE);
		if (TextUtils.isEmpty(invest_ed.getText().toString())) {
			inputAmountIsEmpty();
		} else {
			inputAmountNotEmpty();
		}
	}

	/** 投资金额为空时的优惠券显示 **/
	public void inputAmountIsEmpty() {

		// With no amount typed, every coupon kind shows the same minimum-amount notice. Only the
		// comments tell the kinds apart.
		discount_tv.setText(Title);
		// 判断是加息券
		if (mType == 2) {
			interestRate();
			discount_unused.setText("该优惠券最低" + mLowestAmount / 100 + "元起投");
			discount_unused.setVisibility(View.VISIBLE);
			linear_can_tip.setVisibility(View.GONE);
			discount_tv.setBackgroundResource(R.drawable.bg_tender_sdiscont);

			// 判断是现券
		} else if (mType == 3) {
			interestRate();
			discount_unused.setText("该优惠券最低" + mLowestAmount / 100 + "元起投");
			discount_unused.setVisibility(View.VISIBLE);
			linear_can_tip.setVisibility(View.GONE);
			discount_tv.setBackgroundResource(R.drawable.bg_tender_sdiscont);

			// 判断是现金券
		} else {
			interestRate();
			discount_unused.setText("该优惠券最低" + mLowestAmount / 100 + "元起投");
			discount_unused.setVisibility(View.VISIBLE);
			linear_can_tip.setVisibility(View.GONE);
			discount_tv.setBackgroundResource(R.drawable.bg_tender_sdiscont);
		}
		display.setText("该优惠券最低起投金额为" + mLowestAmount / 100 + "元");
		display.setTextColor(getResources().getColor(R.color.orange_ff6009));
	}

	/** 投资金额不为空时的优惠券显示 **/
	public void inputAmountNotEmpty() {// 判断是加息券
		// Dispatches by mType to the rate, cash-return or deduction display.
		if (mType == 2) {
			interestRateCoupon();
		} else if (mType == 3) {

			returnXianquan();
		} else {
			toSpot();
		}
	}

	/** 加息券 **/
	public void interestRateCoupon() {// 加息券计算增加的收益
		// Uses benjin, so it depends on the amount listener having run for the current text. The
		// coupon gain is the difference between two calcIncome interest parts, as in the listener.
		if (Integer.parseInt(invest_ed.getText().toString()) >= mLowestAmount / 100) {
			String st = FileUtils.calcIncome(TenderAffirmActivity.this, repayType,
					termUnit, benjin * 100, rate, extraRate, mAmount, term);

			// 不使用加息券时的收益
			String with = FileUtils.calcIncome(TenderAffirmActivity.this,
					repayType, termUnit, benjin * 100, rate, extraRate, 0,
					term);

			long st_long = (long) (Double.parseDouble(st) - benjin * 100);

			long with_long = (long) (Double.parseDouble(with) - benjin * 100);

			long cha = st_long - with_long;

			earnings = df.format(cha * 0.01);

			discount_tv.setText(Title);
			discount_unused.setText("+" + df.format(mAmount * 0.01) + "%");

			discount_unused.setVisibility(View.GONE);
			linear_can_tip.setVisibility(View.VISIBLE);

			discount_tv.setBackgroundResource(R.drawable.bg_tender_sdiscont);
			tv_can_tip_1.setText("预计收益增加");
			tv_can_tip_2.setText(earnings);
			tv_can_tip_3.setText("元");
			display.setText("已加息+" + df.format(mAmount * 0.01) + "%，预计收益增加");
			display.setTextColor(getResources().getColor(R.color.green_a5a5a5));
			display1.setText(earnings + "");
			display2.setText("元");

			// Sets the same rate labels as interestRate.
			if (TextUtils.isEmpty(extraInterest)
					|| extraInterest.equals("0")) {
				rise_tv.setText(dFormat.format(Double.parseDouble(bidInterest) / 100)
						+ "%");
				rise_tv1.setText("");
			} else {
				rise_tv.setText(dFormat.format(Double.parseDouble(bidInterest) / 100)
						+ "%");
				rise_tv1.setText("+"
						+ dFormat.format(Double.parseDouble(extraInterest) / 100) + "%");
			}
			if ("".equals(earnings)) {
				predict_ed.setText(df.format(predict * 0.01));
			} else {
				predict_ed.setText(df.format(Double.parseDouble(df.format(predict * 0.01))
						+ Double.parseDouble(earnings)));
			}

		} else {
			if ("".equals(earnings)) {
				predict_ed.setText(df.format(predict * 0.01));
			} else {
				predict_ed.setText(df.format(Double.parseDouble(df.format(predict * 0.01))
						+ Double.parseDouble(earnings)));
			}
			discount_tv.setText(Title);
			interestRate();
			display1.setText("");
			display2.setText("");
			discount_unused.setText("该优惠券最低" + mLowestAmount / 100 + "元起投");
			discount_unused.setVisibility(View.VISIBLE);
			linear_can_tip.setVisibility(View.GONE);
			discount_tv.setBackgroundResource(R.drawable.bg_tender_sdiscont);

			display.setText("该优惠券最低起投金额为" + mLowestAmount / 100 + "元");
			display.setTextColor(getResources().getColor(R.color.orange_ff6009));
		}
	}

	/**
	 * Chosen coupon's minimum amount in hundredths, compared against typed whole units after
	 * dividing by 100.
	 */
	private int mLowestAmount;

	/** 返现券 **/
	public void returnXianquan() {
		// Cash-return display. earnings is cleared because the return is shown separately and is
		// not added to the income estimate.
		if (Integer.parseInt(invest_ed.getText().toString()) >= mLowestAmount / 100) {
			discount_tv.setText(Title);
			discount_unused.setText("¥" + df3.format(mAmount * 0.01));

			discount_unused.setVisibility(View.GONE);
			linear_can_tip.setVisibility(View.VISIBLE);

			discount_tv.setBackgroundResource(R.drawable.bg_tender_sdiscont);
			tv_can_tip_1.setText("投标成功，返现");
			tv_can_tip_2.setText(df3.format(mAmount * 0.01));
			tv_can_tip_3.setText("元");
			earnings = "";
			if ("".equals(earnings)) {
				predict_ed.setText(df.format(predict * 0.01));
			} else {
				predict_ed.setText(df.format(Double.parseDouble(df.format(predict * 0.01))
						+ Double.parseDouble(earnings)));
			}
			display.setText("投标成功，返现");
			display.setTextColor(getResources().getColor(R.color.green_a5a5a5));
			display1.setText("" + df.format(mAmount * 0.01));
			display2.setText("元");
			interestRate();

		} else {
			earnings = "";
			if ("".equals(earnings)) {
				predict_ed.setText(df.format(predict * 0.01));
			} else {
				predict_ed.setText(df.format(Double.parseDouble(df.format(predict * 0.01))
						+ Double.parseDouble(earnings)));
			}
			discount_tv.setText(Title);
			interestRate();
			display1.setText("");
			display2.setText("");
			discount_unused.setText("该优惠券最低" + mLowestAmount / 100 + "元起投");
			discount_unused.setVisibility(View.VISIBLE);
			linear_can_tip.setVisibility(View.GONE);
			discount_tv.setBackgroundResource(R.drawable.bg_tender_sdiscont);
			display.setText("该优惠券最低起投金额为" + mLowestAmount / 100 + "元");
			display.setTextColor(getResources().getColor(R.color.orange_ff6009));
		}

	}

	/** 抵用券 **/
	public void toSpot() {
		// Deduction display. The payable figure is the typed amount minus mAmount / 100, e.g. 500
		// with 1000 shows "490.00".
		if (Integer.parseInt(invest_ed.getText().toString()) >= mLowestAmount / 100) {
			earnings = "";
			if ("".equals(earnings)) {
				predict_ed.setText(df.format(predict * 0.01));
			} else {
				predict_ed.setText(df.format(Double.parseDouble(df.format(predict * 0.01))
						+ Double.parseDouble(earnings)));
			}
			discount_tv.setText(Title);
			discount_unused.setText("-¥"
					+ df3.format(mAmount * 0.01));

			discount_unused.setVisibility(View.GONE);
			linear_can_tip.setVisibility(View.VISIBLE);

			discount_tv.setBackgroundResource(R.drawable.bg_tender_sdiscont);
			tv_can_tip_1.setText("实际支付");
			tv_can_tip_2
					.setText(df3.format(Integer.parseInt(invest_ed.getText()
							.toString()) - mAmount
							* 0.01));
			tv_can_tip_3.setText("元");
			display.setText("已优惠" + df3.format(mAmount * 0.01) + "元，实际支付");
			display.setTextColor(getResources().getColor(R.color.green_a5a5a5));
			display1.setText(""
					+ df3.format(Integer.parseInt(invest_ed.getText()
							.toString()) - mAmount * 0.01));
			display2.setText("元");
			interestRate();
		} else {
			earnings = "";
			if ("".equals(earnings)) {
				predict_ed.setText(df.format(predict * 0.01));
			} else {
				predict_ed.setText(df.format(Double.parseDouble(df.format(predict * 0.01))
						+ Double.parseDouble(earnings)));
			}
			discount_tv.setText(Title);
			interestRate();
			display1.setText("");
			display2.setText("");
			discount_unused.setText("该优惠券最低" + mLowestAmount / 100 + "元起投");
			discount_unused.setVisibility(View.VISIBLE);
			linear_can_tip.setVisibility(View.GONE);
			discount_tv.setBackgroundResource(R.drawable.bg_tender_sdiscont);
			display.setText("该优惠券最低起投金额为" + mLowestAmount / 100 + "元");
			display.setTextColor(getResources().getColor(R.color.orange_ff6009));
		}

	}

	/**
	 * Requests the first page of up to 10 coupons for this bid and business type. The same
	 * response carries the agreement list, the invest text and the risk warning.
	 */
	public void couponList() {
		if ("501".equals(bidType)) { // 体验金标不请求优惠券
			return;
		}
		KkdHttpMagager
				.getInstance()
				.getMyDiscountManager(
						TenderAffirmActivity.this,
						bidId,
						"", "" + businessType, "", 1, 10, 0, 0,
						MyDiscountCouponData.class, new HttpCallBack() {
							@Override
							public void onSuccess(int statusCode,
									Object responseBody) {
								MyDiscountCouponData mMyDiscountCouponData = (MyDiscountCouponData) responseBody;
								totalCount = mMyDiscountCouponData.getTotalCount();
								mDataList.clear();
								mDataList.addAll(mMyDiscountCouponData
										.getDataList());


								mContractList = mMyDiscountCouponData.getContractList();
								// Assumes the server returns at least three contracts.
								financial_agreement_tv2.setText(mContractList.get(0).getName());
								financial_agreement_tv3.setText(mContractList.get(1).getName());
								financial_agreement_tv4.setText(mContractList.get(2).getName());
								st_invest = mMyDiscountCouponData.getInvestText();
								if (!TextUtils.isEmpty(st_invest))
									investText.setText(st_invest);
								String text = mMyDiscountCouponData
										.getWarnText();
								if (!TextUtils.isEmpty(text)) {
									tv_assses_prompt.setVisibility(View.VISIBLE);
									tv_assses_prompt.setText(text);
								} else {
									tv_assses_prompt.setVisibility(View.GONE);
								}
								// With coupons available, selectDiscount applies the current
								// discountName, which stays the no-coupon sentinel until the user
								// picks one. With none, the row is hidden and the no-coupon state
								// is forced.
								if (mDataList.size() > 0) {
									selectDiscount();
								} else {
									discount_tv.setText(R.string.coupon_null);
									discount_tv
											.setBackgroundResource(R.drawable.bg_tender_sdiscont);
									discount_unused.setVisibility(View.INVISIBLE);

									tv_tip.setText(totalCount + "张可用");
									Drawable drawable = getResources()
											.getDrawable(
													R.drawable.icon_tender_coupon);
									drawable.setBounds(0, 0, 36, 42);
									tv_tip.setCompoundDrawablePadding(8);
									tv_tip.setCompoundDrawables(drawable, null,
											null, null);
									tv_tip.setVisibility(View.VISIBLE);

									discount_tv
											.setVisibility(View.GONE);
									rel_cancelCoupon
											.setVisibility(View.GONE);
									rel_tip.setVisibility(View.GONE);

									discountName = "不使用优惠券";
									selectDiscount();
								}

								if (REFRESHFLAG) {
									REFRESHFLAG = false;
									mScrollView.clearState();// 网络刷新后，停止滑动
								}
							}

							@Override
							public void onFailure(int statusCode, String desc) {
								showToast(desc);
								if (REFRESHFLAG) {
									REFRESHFLAG = false;
									mScrollView.clearState();// 网络刷新后，停止滑动
								}
							}
						});
	}

	// 投标接口，成功后进入交易密码页面
	public void requesetPoi() {
		// 解决重复点击
		next_bt.setEnabled(false);
		// The amount in hundredths goes out as an int, e.g. 1000 typed sends 100000.
		int amount = Integer.valueOf(invest_ed.getText().toString()) * 100;
		KkdHttpMagager.getInstance().getTenderAffirmManager(
				TenderAffirmActivity.this,
				mCouponId, bidId, amount, String.class, new HttpCallBack() {
					@Override
					public void onSuccess(final int statusCode,
							Object responseBody) {
						next_bt.setEnabled(true);
						try {
							closeTenderToLoadDialog();
							// A missing key throws JSONException, which is caught and logged. The
							// button has already been re-enabled.
							JSONObject data = new JSONObject(responseBody.toString());
							repayment = data.getString("repaymentType");
							startInterest = data.getString("startInterest");
							poiId = data.getString("poiId");
							jXihtmlPwd = data.getString("data");
							int isAsses  = data.getInt("isAsses");
							assesUrl = data.getString("assesUrl");
							// isAsses 0 shows the risk assessment prompt instead of continuing.
							// Otherwise the trade-password page opens, and its result 30001 starts
							// the status poll.
							if (isAsses == 0) {//没有风险评测
								showAssesPrompt();
							} else {
								Intent intent = new Intent(
										TenderAffirmActivity.this,
										KKDJiangXiWebActivity.class);
								intent.putExtra("url", "");
								intent.putExtra("data", jXihtmlPwd);
								intent.putExtra("useTitleName", true);
								intent.putExtra("titleName", "输入交易密码");
								startActivityForResult(intent,
										JZBANK_PWD_SUCCESS);
								// Clears two cached preference values after a successful submit.
								PreferenceUtils.getInstance().setMyproperty(
										TenderAffirmActivity.this, "");
								PreferenceUtils.getInstance().setEveryDay(
										TenderAffirmActivity.this, "");

								// For users not marked as old, the cached home data gets
								// newHandStatus 1 and is written back, if the cache exists and
								// parses.
								if (!SystemUtils
										.isOldUser(TenderAffirmActivity.this)) {
									String cache = PreferenceUtils
											.getInstance().getHomeData(
													TenderAffirmActivity.this);
									if (!TextUtils.isEmpty(cache)) {
										Gson gson = new Gson();
										Home home = gson.fromJson(cache,
												Home.class);
										if (home != null
												&& home.getData() != null) {
											HomeData homeData = home.getData();
											homeData.setNewHandStatus(1);
											home.setData(homeData);
											PreferenceUtils
													.getInstance()
													.setHomeData(
															TenderAffirmActivity.this,
															gson.toJson(home));
										}
									}
								}
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, String desc) {
						// The button comes back so the user can retry. A failure dialog is
						// prepared with the description.
						next_bt.setEnabled(true);
						showTenderBeDefeatedResult(statusCode, desc);
						closeTenderToLoadDialog();
						showToast(desc);
					}

				});

	}

	// 投标接口，成功后轮询投标结果
	public void requesetPoiKK() {
		// 解决重复点击
		next_bt.setEnabled(false);
		// Same submit and response handling as requesetPoi. On success it polls the order status
		// directly instead of opening the password page.
		int amount = Integer.valueOf(invest_ed.getText().toString()) * 100;
		KkdHttpMagager.getInstance().getTenderAffirmManager(
				TenderAffirmActivity.this,
				mCouponId, bidId, amount, String.class, new HttpCallBack() {
					@Override
					public void onSuccess(final int statusCode,
							Object responseBody) {
						next_bt.setEnabled(true);
						try {
							closeTenderToLoadDialog();
							String responseString = responseBody.toString();
							LogUtil.e("responseBody", responseString);
							JSONObject data = new JSONObject(responseString);
							repayment = data.getString("repaymentType");
							startInterest = data.getString("startInterest");
							poiId = data.getString("poiId");
							jXihtmlPwd = data.getString("data");
							LogUtil.e("has", data.has("url")+"");
							int isAsses  = data.getInt("isAsses");
							assesUrl = data.getString("assesUrl");
							if (isAsses == 0) {//没有风险评测
								showAssesPrompt();
							} else {
								queryPoiInterTimer();
								PreferenceUtils.getInstance().setMyproperty(
										TenderAffirmActivity.this, "");
								PreferenceUtils.getInstance().setEveryDay(
										TenderAffirmActivity.this, "");
								if (!SystemUtils
										.isOldUser(TenderAffirmActivity.this)) {
									String cache = PreferenceUtils
											.getInstance().getHomeData(
													TenderAffirmActivity.this);
									if (!TextUtils.isEmpty(cache)) {
										Gson gson = new Gson();
										Home home = gson.fromJson(cache,
												Home.class);
										if (home != null
												&& home.getData() != null) {
											HomeData homeData = home.getData();
											homeData.setNewHandStatus(1);
											home.setData(homeData);
											PreferenceUtils
													.getInstance()
													.setHomeData(
															TenderAffirmActivity.this,
															gson.toJson(home));
										}
									}
								}
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, String desc) {
						next_bt.setEnabled(true);
						showTenderBeDefeatedResult(statusCode, desc);
						closeTenderToLoadDialog();
						showToast(desc);
					}

				});

	}

	/**
	 * Unlike the two-argument version, this always leads to account opening, and it does not close
	 * an earlier dialog first.
	 */
	public void requestIsSetPayPassword(String title) {
		TrandPwdDialog = DialogUtils.setTrandPwdDialog(
				TenderAffirmActivity.this, "", new OnSingleClickListener() {

					@Override
					public void onSingleClick(View v) {
						Tools.goOpenAccount(TenderAffirmActivity.this, false,
								2);
						if (TrandPwdDialog != null) {
							TrandPwdDialog.cancel();
							TrandPwdDialog = null;
						}
					}
				}, false);
		TrandPwdDialog.show();
	}

	// K计划购买接口
	public void financialPlanningPurchase() {
		// 解决重复点击
		next_bt.setEnabled(false);

		// earn is read before the request so that the success screen shows the estimate as it was
		// when submitted.
		long amount = Integer.valueOf(invest_ed.getText().toString()) * 100;
		final String earn = predict_ed.getText().toString();
		KkdHttpMagager.getInstance().getFinancialPlanningTenderAffirm(
				this,
				mCouponId, bidId, amount, String.class, new HttpCallBack() {
					@Override
					public void onSuccess(int statusCode, Object responseBody) {
						next_bt.setEnabled(true);
						try {
							closeTenderToLoadDialog();
							String responseString = responseBody.toString();
							LogUtil.e("responseBody", responseString);
							JSONObject data = new JSONObject(responseString);
							repayment = data.getString("repaymentType");
							startInterest = data.getString("startInterest");
							poiId = data.getString("poiId");
							LogUtil.e("has", data.has("url") + "");
							// The planning purchase needs no password page or polling. Success
							// goes straight to the result screen matching bidType.
							if ("501".equals(bidType)) {
								showTiYanTenderSucceedResult();
								// 体验金投标成功
							} else {
								showTenderSucceedResult(earn);
								// 定期投标成功
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, String desc) {
						next_bt.setEnabled(true);
						showTenderBeDefeatedResult(statusCode, desc);
						closeTenderToLoadDialog();
						showToast(desc);
					}
				});
	}

	/**
	 * Same one-second poll as queryPoiInterTimer, but it shows the tender loader instead of
	 * queryDialog.
	 */
	public void AskFiveResultMethod() {
		showTenderToLoadDialog("处理中....");
		timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				// Ticks at 0, 1, 2, 3 and 4 seconds each post a status query. The tick at 5
				// seconds stops the Timer and reports a timeout, unless a success has already
				// cancelled it and reset count.
				if (count == 5) {
					timer.cancel();
					count = 0;
					mHandler.sendEmptyMessage(QUERY_POISTATUS_OVERTIME);
				} else {
					mHandler.sendEmptyMessage(QUERY_POISTATUS);
					count++;
				}

			}
		}, 0, 1000);
	}

	/**
	 * The response's "data" is itself a JSON string, so it is parsed twice. When both
	 * authorisations are 1, no dialog is shown.
	 */
	public void AskSignAgreementMethod() {
		KkdHttpMagager.getInstance().askAutoSign(TenderAffirmActivity.this,
				new HttpCallBack() {
					@Override
					public void onSuccess(int statusCode, Object responseBody) {
						closeTenderToLoadDialog();
						String resString = responseBody.toString();
						String dataString;
						try {
							dataString = new JSONObject(resString).getString("data");
							JSONObject data = new JSONObject(dataString);
							autoBidAuth = data.getInt("autoBidAuth");
							autoCreditAuth = data.getInt("autoCreditAuth");
							// Without bid authorization the dialog leads to the automatic-bid
							// signing page. Bid authorization alone, handled next, leads to the
							// creditor transfer signing.
							if (autoBidAuth != 1) {
								kplanbuy_dialog = DialogUtils
										.KPlanBuyDialog(
												TenderAffirmActivity.this,
												Environment.getH5Url()
														+ "jxyhbidservice.html",
												Environment.getH5Url()
														+ "jxyhzqservice.html",
												new OnSingleClickListener() {
													@Override
													public void onSingleClick(
															View v) {
														// Confirming fetches the auto-tender signing form
														// and opens it in the web page with
														// KPLAN_TENDER_AGREEMENT.
														KkdHttpMagager
																.getInstance()
																.askAutoTenderSign(
																		TenderAffirmActivity.this,
																		String.class,
																		new HttpCallBack() {
																			@Override
																			public void onSuccess(
																					int statusCode,
																					Object responseBody) {
																				String responseString = responseBody
																						.toString();
																				Intent intent = new Intent(
																						TenderAffirmActivity.this,
																						KKDJiangXiWebActivity.class);
																				intent.putExtra(
																						"url",
																						"");
																				intent.putExtra(
																						"data",
																						responseString);
																				intent.putExtra(
																						"useTitleName",
																						true);
																				intent.putExtra(
																						"titleName",
																						"自动复投签约");
																				startActivityForResult(
																						intent,
																						KPLAN_TENDER_AGREEMENT);
																			}

																			@Override
																			public void onFailure(
																					int statusCode,
																					String desc) {
																				showToast(desc);
																			}
																		});

														// The dialog closes as soon as the request is sent,
														// without waiting for its reply.
														if (kplanbuy_dialog != null) {
															kplanbuy_dialog
																	.cancel();
														}
													}
												});

								kplanbuy_dialog.show();
							} else if (autoBidAuth == 1
									&& autoCreditAuth != 1) {
								kplanbuy_dialog = DialogUtils
										.KPlanBuyDialog(
												TenderAffirmActivity.this, "",
												"",
												new OnSingleClickListener() {

													@Override
													public void onSingleClick(
															View v) {
														// Bid authorisation is already present, so only the
														// creditor-transfer signing is started before this
														// screen closes.
														transCreditorInter();
														finish();
													}
												});
								kplanbuy_dialog.show();
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(int statusCode, String desc) {
						closeTenderToLoadDialog();
						Message msg = new Message();
						msg.what = SIGN_AGREEMENT_FAILD;
						msg.obj = desc;
						if (mHandler != null) {
							mHandler.sendMessage(msg);
						}
					}

				});

	}

	/**
	 * Sent on every resume. The success body is not read; only failures surface, as a toast.
	 */
	protected void refreshAskSignAgreement() {
		KkdHttpMagager.getInstance().askAutoSign(TenderAffirmActivity.this,
				new HttpCallBack() {
					@Override
					public void onSuccess(int statusCode, Object responseBody) {

					}

					@Override
					public void onFailure(int statusCode, String desc) {
						showToast(desc);
					}

				});
	}

	/**
	 * Opens the signing form from the response with request code 5100, then finishes this screen
	 * right away.
	 */
	protected void transCreditorInter() {

		KkdHttpMagager.getInstance().askAutoCreditInvestAuth(
				TenderAffirmActivity.this, String.class, new HttpCallBack() {
					@Override
					public void onSuccess(int statusCode, Object responseBody) {
						String responseString = responseBody.toString();
						System.out.println(responseString + "22222222222");
						Intent intent = new Intent(TenderAffirmActivity.this,
								KKDJiangXiWebActivity.class);
						intent.putExtra("url", "");
						intent.putExtra("data", responseString);
						intent.putExtra("useTitleName", true);
						intent.putExtra("titleName", "协议签约");
						startActivityForResult(intent, 5100);
						finish();
					}

					@Override
					public void onFailure(int statusCode, String desc) {
						showToast(desc);
					}

				});
	}

	/**
	 * Reloads everything that can change while the screen is hidden: account, signing state,
	 * remaining amount (by bidType) and coupons. It also drops a leftover success dialog.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		getAccountInfo();
		refreshAskSignAgreement();
		if (succeedDialog != null) {
			succeedDialog.cancel();
			succeedDialog = null;
		}
		if ("401".equals(bidType)) {
			requestInterface();
		} else {
			requestParticulars();
		}
		couponList();

		// getLogin is called statically; a login state of 0 triggers a second account request.
		PreferenceUtils.getInstance();
		if (PreferenceUtils.getLogin(TenderAffirmActivity.this) == 0) {
			getAccountInfo();
		}
	}


	// 获取账户信息接口
	public void getAccountInfo() {
		// Replaces any previous loader. Success stores the account, the recharge URL and the
		// balance; failure posts the description to mHandler one second later.
		if (loadDialog != null) {
			loadDialog.cancel();
			loadDialog = null;
		}
		loadDialog = DialogUtils.toLoadDialog(TenderAffirmActivity.this, "加载中...");
		KkdHttpMagager.getInstance().getAccountInfoManager(
				TenderAffirmActivity.this, AccountInfoRes.class,
				new HttpCallBack() {
					@Override
					public void onSuccess(int statusCode, Object responseBody) {

						mAccountInfo = (AccountInfoRes) responseBody;
						String str_accountid = mAccountInfo.getAccountId();
						alipayTransferUrl = mAccountInfo
								.getAlipayTransferUrl();
						if (!TextUtils.isEmpty(alipayTransferUrl)) {
							PreferenceUtils
									.getInstance()
									.setRechargeUrl(
											BaseApplication.getInstance(),
											alipayTransferUrl);
						}
						if (!TextUtils.isEmpty(str_accountid)) {
							// 账号每4位插入一个空格
							mAccountInfostr = new StringBuilder(str_accountid
									.replace(" ", ""));
							// Spaces the account id every four characters from the back. Length 10
							// gives i=2, inserting at 8 then 4 ("1234 5678 90"); length 8 gives
							// j=0, so i drops to 1 and there is no trailing space.
							int i = mAccountInfostr.length() / 4;
							int j = mAccountInfostr.length() % 4;
							if (j == 0) {// 判断如果余数为零的话插空减1
								i = i - 1;
							}
							for (; i > 0; i--) {
								mAccountInfostr = mAccountInfostr.insert(i * 4,
										" ");
							}
						}
						DecimalFormat df = new DecimalFormat("0.00");
						balance = mAccountInfo.getBalance();

						if ("501".equals(bidType)) {
							experiencePrincipal = mAccountInfo.getExperiencePrincipal();
							// Fill-all is enabled only when the usable funds reach the bid minimum
							// in whole units. With lowestAmount 10000, 99.99 disables it and 100
							// enables it.
							if(experiencePrincipal >=(lowestAmount/100)){
								whole_bt.setTextColor(Color.parseColor("#6c54b6"));
								whole_bt.setClickable(true);
								LogUtil.e("TAG","大于");
							}else{
								whole_bt.setTextColor(Color.parseColor("#c2c2c2"));
								whole_bt.setClickable(false);
								LogUtil.e("TAG","小于");
							}
						} else {
							if (balance >= (lowestAmount/100)) {
								whole_bt.setTextColor(Color.parseColor("#6c54b6"));
								whole_bt.setClickable(true);
								LogUtil.e("TAG","大于");
							} else {
								whole_bt.setTextColor(Color.parseColor("#c2c2c2"));
								whole_bt.setClickable(false);
								LogUtil.e("TAG","小于");
							}
						}

						bmouts = df.format(balance);
						if (mHandler != null) {
							// The delayed message redoes the balance text and dismisses the loader
							// one second after success.
							mHandler.sendEmptyMessageDelayed(ACCOUNTINFO_CODE_ZERO, 1000);
						}
						balance_tv1.setText("" + bmouts);

						if ("501".equals(bidType)) {
							experiencePrincipal = mAccountInfo
									.getExperiencePrincipal();
							balance_tv1.setText("" + df.format(experiencePrincipal));

						}

					}

					@Override
					public void onFailure(int statusCode, String desc) {
						Message msg = new Message();
						msg.what = ACCOUNTINFO_CODE_ELSE;
						msg.obj = desc;
						if (mHandler != null) {
							mHandler.sendMessageDelayed(msg, 1000);
						}
					}
				});
	}

	public void showTokeOutDialog() {
		if (mDialog != null) {
			mDialog.cancel();
			mDialog = null;
		}
		mDialog = DialogUtils.getTenderAffirmDialog(TenderAffirmActivity.this,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.close_rl:
							SystemUtils.onEvent("Regular_Result_CloseLotteryn",
									1);
							mDialog.dismiss();
							mDialog = null; // 释放资源
							break;
						case R.id.luck_draw:
							if (!TextUtils.isEmpty(url)) {
								SystemUtils.onEvent(
										"Regular_Result_GotoLotteryn", 1);
								Intent intent = new Intent(
										TenderAffirmActivity.this,
										KKDWebActivity.class);
								intent.putExtra("url", url);
								TenderAffirmActivity.this.startActivity(intent);
							}

							finish();
							mDialog.dismiss();
							mDialog = null;
							break;
						default:
							break;
						}
					}
				});

		mDialog.show();
	}

	/**
	 * Refreshes the remaining amount for non-"401" bids. It updates only bidFreeAmount and its
	 * label; the input limit set in initUI stays as it was.
	 */
	public void requestParticulars() {
		KkdHttpMagager.getInstance().getParticularsManager(
				TenderAffirmActivity.this, bidId, ParticularsData.class,
				new HttpCallBack() {
					@Override
					public void onSuccess(int statusCode, Object responseBody) {
						ParticularsData data = (ParticularsData) responseBody;
						bidFreeAmount = data.getBidFreeAmount();
						String sbidFreeAmount = df2.format(bidFreeAmount * 0.01);// 标的剩余可投
						procedure_tv1.setText("" + sbidFreeAmount);
					}

					@Override
					public void onFailure(int statusCode, String desc) {
						showToast(desc);
					}
				});
	}

	/**
	 * "401" counterpart of requestParticulars: the remaining amount comes from the finance DTO's
	 * left amount.
	 */
	public void requestInterface() {
		KkdHttpMagager.getInstance().financialPlanningDetails(
				this, bidId, FinancialPlanningData.class,
				new HttpCallBack() {
					@Override
					public void onSuccess(int statusCode,
							Object responseBody) {
						FinancialPlanningData data = (FinancialPlanningData) responseBody;
						FinanceDto financeDto = data.getFinanceDto();
						bidFreeAmount = financeDto.getLeftAmount();

						String sbidFreeAmount = df2.format(bidFreeAmount * 0.01);// 标的剩余可投
						procedure_tv1.setText("" + sbidFreeAmount);

					}

					@Override
					public void onFailure(int statusCode, String desc) {
						showToast(desc);
					}
				});
	}

	/**
	 * Recharge opens the transfer URL only when it passes the URL pattern. Cancel just closes the
	 * dialog.
	 */
	public void showNotSufficientFundsDialog() {
		if (nsfDialog != null) {
			nsfDialog.cancel();
			nsfDialog = null;
		}
		nsfDialog = DialogUtils.notSufficientFundsDialog(
				TenderAffirmActivity.this, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.recharge_tv:
							SystemUtils.onEvent(
									"Regular_BidPage_Windows_Recharge", 1);
							nsfDialog.dismiss();
							if (!TextUtils.isEmpty(alipayTransferUrl)
									&& Patterns.WEB_URL.matcher(
											alipayTransferUrl).matches()) {
								Intent intent = new Intent(
										TenderAffirmActivity.this,
										KKDWebActivity.class);
								intent.putExtra("url", alipayTransferUrl);
								intent.putExtra("ISCHARGE", true);
								startActivity(intent);
							}
							break;
						case R.id.cancel_tv:
							nsfDialog.dismiss();
							break;
						default:
							break;
						}
					}
				}, true);
		nsfDialog.show();
	}

	/**
	 * Keeps a single tender loader by cancelling any previous one before showing the new one.
	 */
	public void showTenderToLoadDialog(String loading) {
		if (tenderDialog != null) {
			tenderDialog.cancel();
			tenderDialog = null;
		}
		tenderDialog = DialogUtils.toLoadDialog(TenderAffirmActivity.this,
				loading);
		tenderDialog.show();
	}

	/**
	 * Safe to call when no loader exists. The reference is cleared so the next show builds a new
	 * one.
	 */
	public void closeTenderToLoadDialog() {
		if (tenderDialog != null) {
			if (tenderDialog.isShowing()) {
				tenderDialog.dismiss();
			}
			tenderDialog.cancel();
			tenderDialog = null;
		}
	}

	// 投资成功提示
	public void showTenderSucceedResult(String earn) {
		// Builds the result screen's texts from bidType and isNewbie and starts it for
		// JUMP_REGULAR_SUCCESS. Its result codes 10001 to 10005 are handled in onActivityResult.
		String bidDeadline = "";

		if (succeedDialog != null) {
			succeedDialog.cancel();
			succeedDialog = null;
		}

		double tenderAmout = Double.parseDouble(invest_ed.getText().toString());

		// The unit text reads "天" for day periods and "个月" for month periods; any other type
		// leaves it empty.
		if ("天".equals(bidPeriodType)) {
			bidDeadline = bidPeriodType;
		} else if ("月".equals(bidPeriodType)) {
			bidDeadline = "个" + bidPeriodType;
		}

		String continue_bt_tx, button_tv, expectedInterest = "开始计息";
		boolean examineFlag;

		if ("501".equals(bidType)) {
			button_tv = "查看我的快快享福投资";
		} else if ("401".equals(bidType)) {
			expectedInterest = "预计计息";
			button_tv = "查看我的K计划";
		} else {
			button_tv = "查看我的定期投资";
		}

		if ("401".equals(bidType)) {
			continue_bt_tx = "继续投资";
			examineFlag = true;
		} else {

			// Newbies get a records button instead of "continue". examineFlag is passed along with
			// the button text.
			if (isNewbie == 1) {
				continue_bt_tx = "查看我的定期投资";
				examineFlag = false;
			} else {
				continue_bt_tx = "继续投标";
				examineFlag = true;
			}
		}

		String title;

		if ("401".equals(bidType)) {
			title = "购买成功";
		} else {
			title = "投标成功";
		}
		Intent intent = new Intent(TenderAffirmActivity.this,
				TreatySucceedActivity.class);
		intent.putExtra("iconboolean", iconboolean);
		intent.putExtra("inconumber", (int) inconumber);
		intent.putExtra("poiId", poiId);
		intent.putExtra("productType", productType);
		intent.putExtra("tenderAmout", tenderAmout);
		intent.putExtra("title", title);
		intent.putExtra("continue_bt_tx", continue_bt_tx);
		intent.putExtra("examineFlag", examineFlag);
		intent.putExtra("button_tv", button_tv);

		intent.putExtra("bidName", bidTitle);
		intent.putExtra("tenderAmoutStr", df1.format(tenderAmout));
		intent.putExtra("bidPeriodAdd", bidPeriodAdd);
		intent.putExtra("bidDeadline", bidPeriod);
		intent.putExtra("bidDeadline_company", bidDeadline);
		intent.putExtra("repayment", repayment);
		intent.putExtra("expected_return", earn);
		intent.putExtra("startInterest", startInterest);
		intent.putExtra("expectedInterest", expectedInterest);
		intent.putExtra("investText", st_invest);
		startActivityForResult(intent, JUMP_REGULAR_SUCCESS);
	}

	// 快快享福投资成功提示
	public void showTiYanTenderSucceedResult() {
		// Result screen for "501" bids, started for KKXF_REGULAR_SUCCESS. The expected return is
		// read from predict_ed at this moment.
		String bidDeadline = "";

		if (succeedDialog != null) {
			succeedDialog.cancel();
			succeedDialog = null;
		}

		double tenderAmout = Double.parseDouble(invest_ed.getText().toString());

		if ("天".equals(bidPeriodType)) {
			bidDeadline = bidPeriodType;
		} else if ("月".equals(bidPeriodType)) {
			bidDeadline = "个" + bidPeriodType;
		}

		String expected_return = predict_ed.getText().toString();

		Intent intent = new Intent(TenderAffirmActivity.this,
				ToEnjoyTenderSuccessActivity.class);
		intent.putExtra("poiId", poiId);
		intent.putExtra("productType", productType);
		intent.putExtra("tenderAmout", tenderAmout);
		intent.putExtra("bidName", bidTitle);
		intent.putExtra("tenderAmoutStr", df1.format(tenderAmout));
		intent.putExtra("bidDeadline", bidPeriod);
		intent.putExtra("bidDeadline_company", bidDeadline);
		intent.putExtra("expected_return", expected_return);
		intent.putExtra("repayment", repayment);
		intent.putExtra("startInterest", startInterest);
		intent.putExtra("investText", st_invest);

		startActivityForResult(intent, KKXF_REGULAR_SUCCESS);
	}

	/**
	 * Builds the failure dialog only while the screen has window focus. Status 555 reloads the
	 * coupon list when it is closed.
	 */
	public void showTenderBeDefeatedResult(final int statusCode, String desc) {
		if (hasWindowFocus()) {
			beDefeatedDialog = DialogUtils.tenderBeDefeatedResult(
					TenderAffirmActivity.this, desc, new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							beDefeatedDialog.dismiss();
							if (statusCode == 555) {
								couponList();
							}
						}
					});
		}
	}

	/**
	 * Reloads the account and the remaining amount by bidType, without touching the coupons.
	 */
	public void updateData() {
		getAccountInfo();
		if ("401".equals(bidType)) {
			requestInterface();
		} else {
			requestParticulars();
		}
	}

	/**
	 * Replaces any earlier progress dialog and passes every argument through, adding a fixed false
	 * and 3 in the utility's parameter order.
	 */
	public void happyCoinCompleteProgressDialog(int signInStatus,
			int signInCionSum, long signIncouponAmount, int signDays,
			int inviteCionSum, int inviteStatus, int poiStatus,
			int poiCionSum, int poiMoreCionSum, String inviteStrategyUrl,
			int doubleAllSum, int customerSeat, int doubleSum,
			String doubleRate, int doubleMisSum, String coinMisUrl,
			int isRepairSigninStatus) {
		if (happyCoinCompleteProgressDialog != null) {
			happyCoinCompleteProgressDialog.cancel();
			happyCoinCompleteProgressDialog = null;
		}

		happyCoinCompleteProgressDialog = DialogUtils
				.happyCoinCompleteProgressDialog(TenderAffirmActivity.this,
						false, signInStatus, signInCionSum, signIncouponAmount,
						signDays, 3, inviteCionSum, inviteStatus, poiStatus,
						poiCionSum, poiMoreCionSum, inviteStrategyUrl,
						doubleAllSum, customerSeat, doubleSum, doubleRate,
						doubleMisSum, coinMisUrl, isRepairSigninStatus);
		happyCoinCompleteProgressDialog.show();

	}

	/**
	 * Cancels every dialog still held, stops the Timer and empties mHandler's queue. A delayed
	 * account message or a poll tick therefore cannot reach views after destruction.
	 */
	@Override
	protected void onDestroy() {

		super.onDestroy();

		if (nsfDialog != null) {
			nsfDialog.cancel();
			nsfDialog = null;
		}

		if (tenderDialog != null) {
			tenderDialog.cancel();
			tenderDialog = null;
		}

		if (succeedDialog != null) {
			succeedDialog.cancel();
			succeedDialog = null;
		}

		if (beDefeatedDialog != null) {
			beDefeatedDialog.cancel();
			beDefeatedDialog = null;
		}

		if (dialog_finishShoutou != null) {
			dialog_finishShoutou.cancel();
			dialog_finishShoutou = null;
		}

		if (happyCoinCompleteProgressDialog != null) {
			happyCoinCompleteProgressDialog.cancel();
			happyCoinCompleteProgressDialog = null;
		}
		if (loadDialog != null) {
			loadDialog.cancel();
			loadDialog = null;
		}
		if (asses_dialog != null) {
			asses_dialog.cancel();
			asses_dialog = null;
		}
		if (timer != null) {
			timer.cancel();
		}
		if (mHandler != null) {
			// removeCallbacksAndMessages(null) drops every pending message, including the delayed
			// ACCOUNTINFO_CODE_ZERO.
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
	}

	/**
	 * Runs on each poll tick. Any success body counts as a finished order: it is only logged, and
	 * the poll stops before the result screen opens. A failure stops the poll and closes the
	 * screen through QUERY_STATUS_FAIL.
	 */
	public void queryPoiStatusMethod() {
		System.out.println("改变的url:3");
		final String earn = predict_ed.getText().toString();
		KkdHttpMagager.getInstance().queryPoiStatus(
				TenderAffirmActivity.this, poiId,
				String.class, new HttpCallBack() {

					@Override
					public void onSuccess(int statusCode, Object responseBody) {
						System.out.println("改变的url:4");
						String obj = responseBody.toString();
						if (queryDialog != null) {
							queryDialog.cancel();
							queryDialog = null;
						}
						timer.cancel();
						count = 0;
						LogUtil.e("queryPoiStatus", obj);
						if ("501".equals(bidType)) {
							showTiYanTenderSucceedResult();
							// 体验金投标成功
						} else {
							showTenderSucceedResult(earn);
							// 定期投标成功
						}

					}

					@Override
					public void onFailure(int statusCode, String desc) {
						System.out.println("改变的url:5");
						if (queryDialog != null) {
							queryDialog.cancel();
							queryDialog = null;
						}
						timer.cancel();
						Message msg = new Message();
						msg.what = QUERY_STATUS_FAIL;
						msg.obj = desc;
						if (mHandler != null) {
							mHandler.sendMessage(msg);
						}
					}
				});
	}

	/**
	 * Offers a way back: it opens the home screen, finishes this one and calls walletNavigation on
	 * the static HomeActivity instance.
	 */
	public void showreturnInvestDialog() {
		if (queryDialog != null) {
			queryDialog.cancel();
			queryDialog = null;
		}
		returnInvestResultDialog = DialogUtils.returnInvestResult(
				TenderAffirmActivity.this, new OnSingleClickListener() {

					@Override
					public void onSingleClick(View v) {
						TenderAffirmActivity.this.startActivity(new Intent(TenderAffirmActivity.this,
								HomeActivity.class));
						finish();
						HomeActivity.mActivity.walletNavigation();
					}
				});
		returnInvestResultDialog.show();
	}

	/**
	 * Creates queryDialog, then starts a one-second Timer from tick 0. The Timer's thread only
	 * posts messages; queries and UI work run through mHandler.
	 */
	public void queryPoiInterTimer() {
		System.out.println("改变的url:2");
		if (queryDialog != null) {
			queryDialog.cancel();
			queryDialog = null;
		}
		queryDialog = DialogUtils.toLoadDialog(TenderAffirmActivity.this,
				"加载中...");
		timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				if (count == 5) {
					timer.cancel();
					count = 0;
					mHandler.sendEmptyMessage(QUERY_POISTATUS_OVERTIME);
				} else {
					mHandler.sendEmptyMessage(QUERY_POISTATUS);
					count++;
				}

			}
		}, 0, 1000);
	}

	/**
	 * Handles the coupon picker (50), the trade-password page, and the two result screens. Each
	 * block checks its own request code, so only one can act for a given result.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 50 && resultCode == 600) {
			discountName = "不使用优惠券";
			selectDiscount();
		} else if (requestCode == 50
				&& resultCode == 700) {
			// A chosen coupon copies its title, amount, minimum, id and kind into the fields the
			// display and submit code read, then redraws.
			mId = data.getIntExtra("mId", -2);
			MyDiscountCouponDataList mMyDiscountCouponDataList = (MyDiscountCouponDataList) data
					.getSerializableExtra("seri");

			Title = mMyDiscountCouponDataList.getTitle();
			mAmount = mMyDiscountCouponDataList.getAmount();
			mLowestAmount = mMyDiscountCouponDataList.getLowestAmount();
			mCouponId = mMyDiscountCouponDataList.getCouponId();
			mType = mMyDiscountCouponDataList.getType();
			discountName = Title;
			selectDiscount();
		}
		// In effect this requires resultCode 30001, the password-accepted case, and it starts the
		// status poll.
		if (requestCode == JZBANK_PWD_SUCCESS
				&& resultCode != 30002
				&& resultCode == 30001) {// 交易密码输入成功
			System.out.println("改变的url:1");
			queryPoiInterTimer();
		}

		// 10002 clears the amount and continues bidding, 10003 shows records, 10004 also closes
		// the bid details screen if open, and 10001 and 10005 just close this screen.
		if (requestCode == JUMP_REGULAR_SUCCESS) {
			if (resultCode == 10001) {
				finish();
			} else if (resultCode == 10002) {
				// 继续投标
				invest_ed.setText("");
				continuedBid();
			} else if (resultCode == 10003) {
				// 查看记录
				viewRecord();
			} else if (resultCode == 10004) {
				SystemUtils.onEvent("Regular_Result_Back", 1);
				if (RegularParticularsActivity.mActivity != null) {
					RegularParticularsActivity.mActivity.finish();
				}
				finish();
			} else if (resultCode == 10005) {
				finish();
			}
		}

		if (requestCode == KKXF_REGULAR_SUCCESS) {
			if (resultCode == 20001) {
				finish();
			} else if (resultCode == 20002) {
				// 查看记录
				toEnjoyviewRecord();
			} else if (resultCode == 20003) {
				finish();
			} else if (resultCode == 20004) {
				finish();
			}
		}

	}

	/**
	 * 继续投标，再次输入金额
	 */
	public void continuedBid() {
		// Newbies are sent to the records list. Others get a refreshed bid, coupons and account,
		// and the form reset to no coupon with an empty amount.
		if (isNewbie == 1) {
			SystemUtils.onEvent("Regular_Result_CheckRecord", 1);
			startActivity(new Intent(this, MyRegularDebtActivity.class));
			finish();
		} else {
			if ("401".equals(bidType)) {
				requestInterface();
			} else {

				requestParticulars();
			}
			couponList();
			getAccountInfo();
			invest_ed.setText("");
			show_dis.setVisibility(View.GONE);
			display1.setText("");
			display2.setText("");
			interestRate();
			discount_tv.setText(totalCount + "张可用");
			discount_unused.setText("未使用");
			discount_unused.setVisibility(View.VISIBLE);
			linear_can_tip.setVisibility(View.GONE);
			discount_tv.setBackgroundResource(R.drawable.bg_tender_sdiscont);
			interestRate();
			discountName = "不使用优惠券";
			mCouponId = "";
			mType = -1;
		}

	}

	/**
	 * Opens the record list matching bidType and closes this screen.
	 */
	public void viewRecord() {
		if ("501".equals(bidType)) {
			SystemUtils.onEvent("Expericence_Result_CheckRecord", 1);
			startActivity(new Intent(this, MyExperienceGoldActivity.class));
		} else if ("401".equals(bidType)) {
			SystemUtils.onEvent("Regular_Result_CheckRecord", 1);
			startActivity(new Intent(this, MyPlanActivity.class));
		} else {
			SystemUtils.onEvent("Regular_Result_CheckRecord", 1);
			startActivity(new Intent(this, MyRegularDebtActivity.class));
		}

		finish();

	}

	/**
	 * Like viewRecord, but "401" bids fall into the default record list.
	 */
	public void toEnjoyviewRecord() {
		if ("501".equals(bidType)) {
			SystemUtils.onEvent("Expericence_Result_CheckRecord", 1);
			startActivity(new Intent(this, MyExperienceGoldActivity.class));
		} else {
			SystemUtils.onEvent("Regular_Result_CheckRecord", 1);
			startActivity(new Intent(this, MyRegularDebtActivity.class));
		}

		finish();
	}

	/**
	 * Replaces any earlier message dialog with one showing desc.
	 */
	public void showDialog1(String desc) {
		if (dialogutis != null) {
			dialogutis.cancel();
			dialogutis = null;
		}
		dialogutis = DialogUtils.getkaihuDialog(TenderAffirmActivity.this, desc);
		dialogutis.show();
	}

	// 获取金币计算公式
	private void getCoinformula() {
		// Fetches the coin formula for productType. The response is read as a JSONObject whose
		// "getByCategoryEquation" string is parsed again by Gson.
		LogUtil.e("IconNumberFormula", "+++++++++aaaaaa");
		KkdHttpMagager.getInstance().getCoinnumberformula(
				TenderAffirmActivity.this, productType, "快快贷",
				IconNumberFormula.class, new HttpCallBack() {

					@Override
					public void onSuccess(int statusCode, Object responseBody) {
						LogUtil.e("IconNumberFormula", "+++++++++++++++");
						LogUtil.e("IconNumberFormula", "+++++++快快贷++++++++"+productType);
						JSONObject object = (JSONObject) responseBody;
						try {
							String stByCategoryEquation = object
									.getString("getByCategoryEquation");
							IconNumberFormula Coinformuladate = new Gson().fromJson(
									stByCategoryEquation,
									IconNumberFormula.class);
							// The function name starts after the eighth character. For "function
							// coin(m,d)", substring(8, 13) gives " coin", which the call sites
							// trim to "coin".
							coindata = Coinformuladate.getEquation();
							// 取公式中 "function " 之后、"(" 之前的函数名
							rep = coindata.trim().substring(8,
									coindata.trim().indexOf("("));
							iconboolean = true;
							LogUtil.e("IconNumberFormula", "+++++++++"+rep.trim());
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(int statusCode, String desc) {
						LogUtil.e("IconNumberFormula", "+++++++++++++++NO");
						// Without a formula, coin figures stay off and the coin row is hidden
						// through FAILURE.
						iconboolean = false;
						String descc = desc;
						Message msg = new Message();
						msg.what = FAILURE;
						msg.obj = descc;
						if (mHandler != null) {
							mHandler.sendMessage(msg);
						}
					}
				});

	}

	// 使用javascript的脚本方法
	public String runScript(String js, String functionName,
			Object[] functionParams) {
		// Evaluates js in a fresh Rhino scope, looks up functionName, calls it with functionParams
		// and returns the result as a string. Every call pays for a full evaluation of the
		// formula.
		Context rhino = Context.enter();
		// turn off optimization to make Rhino Android compatible
		rhino.setOptimizationLevel(-1);
		try {
			// Rejecting every class name keeps the script from reaching Java classes.
			rhino.setClassShutter(new ClassShutter() {
				@Override
				public boolean visibleToScripts(String fullClassName) {
					return false;
				}
			});
			Scriptable scope = rhino.initStandardObjects();
			rhino.evaluateString(scope, js, "TenderAffirmActivity", 1, null);
			// A name missing from the script gives a non-Function value, and the cast then throws.
			Function function = (Function) scope.get(functionName, scope);
			Object result = function.call(rhino, scope, scope, functionParams);
			// Strings and wrapped objects are converted explicitly. Numbers fall through to
			// toString, so a result of 1.5 becomes "1.5" for the caller to parse.
			if (result instanceof String) {
				return (String) result;
			}
			if (result instanceof NativeJavaObject) {
				NativeJavaObject obj = (NativeJavaObject) result;
				return (String) obj.getDefaultValue(String.class);
			}
			if (result instanceof NativeObject) {
				NativeObject obj = (NativeObject) result;
				return (String) obj.getDefaultValue(String.class);
			}
			return result.toString();
		} finally {

			// exit pairs with the enter above and runs even when the script throws.
			Context.exit();

		}
	}
}
