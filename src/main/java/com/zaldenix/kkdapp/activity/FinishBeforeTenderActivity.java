/*
 * A screen shown before a tender that shows one of two reward panels, offers recharge or a return
 * to HomeActivity, and can send the user on to a tender page. getMessage copies the intent extras
 * into fields. enterTypeFlag picks which group of extras is read, and toPre later writes the same
 * group back out to CurrentTenderActivity, TenderAffirmActivity or
 * CreditorIsRightsTenderAffirmActivity. onCreate must call initView before getMessage, because the
 * panel setup at the end of getMessage uses views that initView looks up.
 */
package com.zaldenix.kkdapp.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.base.BaseActivity;
import com.zaldenix.kkdapp.listener.OnSingleClickListener;
import com.zaldenix.kkdapp.utils.AppUtil;
import com.zaldenix.kkdapp.utils.ImageUtils;
import com.zaldenix.kkdapp.utils.PreferenceUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class FinishBeforeTenderActivity extends BaseActivity {
	//标记是否有新手专享的奖励发放
	private boolean isHaveNewTask;
	//标记是否弹出成功的对话框
	private boolean isShowDialogTip;
	//标记是否从注册页面过来
	private boolean isFromRegister;
	//奖励图片的url
	private String poi_pre_reward_image,poi_pre_reward_image2;
	//传过来用来区分投标页面的字段
	private int enterTypeFlag;
	private Context mContext = this;
	private ImageView iv_reward_1,iv_reward_2;
	private TextView tv_toSuibian_content_1;
	private View rel_content_1,rel_content_2,close;
	/**
	 * Starts true and is cleared on the first toPre call, so each instance starts at most one
	 * tender page, however many times toPre is triggered.
	 */
	private boolean FLAG_FINISH = true;
	/**
	 * 月宝标投标页面需要传过来的参数
	 */
	private String title;
    /**
     * title together with surplus through title_xieYi is filled only when enterTypeFlag is 4.
     * Otherwise these fields stay null or zero, and they are sent on to CurrentTenderActivity.
     */
    private String surplus;
    private String yuebaoid;
    private long lowestAmount;
    private double rates;
    private String interests;
    private String url_xieYi;
    private String title_xieYi;
    /**
     * 散标投标页面需要传过来的参数
     */
    private String  bidId;    //散标投资标id
    /**
     * bidId through businessType are read only in the enterTypeFlag 5 branch. lowestAmount is
     * shared with the flag 4 group.
     */
    private String  bidTitle;    //散标投资标名称
    private int     bidPeriod;    //散标投资标期限
    private long    amountMultiple;    //散标投资标
    private String  bidPeriodType;    //散标投资标期限单位
    private String  bidInterest;    //散标投资标年化利率
    private long    bidFreeAmount;    //散标剩余可投金额
    private long    maxAmount;    //散标最高投资金额
    private long    bidAmount;    //散标总投资额
    private long  totalLixi; //散标的总利息
    private String bidType;    // 散标类型
    private String businessType;  //业务类型
    /**
     * 债权次债权标投标页面需要传过来的参数
     */
    //json数据
    private String json;
    /**
     * Although listed under the flag 6 heading, productType through term are read in the
     * enterTypeFlag 5 branch of getMessage. Most of them are forwarded to TenderAffirmActivity.
     * Flag 6 carries only json.
     */
    private int productType;//标的类型
    private String bidPeriodWeb;//标期期限显示
    private int bidPeriodAdd;//标期期限
    private int repayType;//还款方式
    private int termUnit;//标期期限单位
    private double rate;//基础收益利率
    private double extraRate;//最大加息利率
    private double couponRate;//最大能用的券加息券收益
    private double term;//期限（以年为单位）
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_finish_before_tender);

		// Must follow initView. getMessage ends in initHaveNewTask or initNoNewTask, which set
		// visibility on rel_content_1 and rel_content_2, and those views are null until initView
		// looks them up.
		initView();
		getMessage();
	}

	private void initView() {
		close = findViewById(R.id.result_title_img);
		close.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View v) {
				// When arriving from registration, closing clears the finish-for-tender
				// preference, starts HomeActivity and calls homeNavigation on its static instance.
				// In every case this screen then finishes.
				if (isFromRegister) {
					PreferenceUtils.getInstance().setFinishFortender(FinishBeforeTenderActivity.this, false);
					Intent intent = new Intent(mContext, HomeActivity.class);
					startActivity(intent);
					HomeActivity.mActivity.homeNavigation();
				}
				finish();
			}
		});

		rel_content_1 = findViewById(R.id.rel_content_1);
		rel_content_2 = findViewById(R.id.rel_content_2);
	}
	private void getMessage() {
		Intent intent = getIntent();
		isHaveNewTask = intent.getBooleanExtra("isHaveNewTask", false);
		isShowDialogTip = intent.getBooleanExtra("isShowDialogTip", false);
		isFromRegister = intent.getBooleanExtra("isFromRegister", false);
		// The default of -1 matches none of the branches below, so no tender fields are read. A
		// later toPre would then start nothing and only finish.
		enterTypeFlag = intent.getIntExtra("enterTypeFlag", -1);
		poi_pre_reward_image = getIntent().getStringExtra("poi_pre_reward_image");
		poi_pre_reward_image2 = getIntent().getStringExtra("poi_pre_reward_image2");
		// Every key read here has to match the key toPre puts for the same flag, because the
		// fields are passed through unchanged.
		if(enterTypeFlag==4){
			title = intent.getStringExtra("title");
			surplus = intent.getStringExtra("surplus");
			yuebaoid = intent.getStringExtra("yuebaoid");
			lowestAmount = intent.getLongExtra("lowestAmount", 0);
			rates = intent.getDoubleExtra("rates", 0);
			interests = intent.getStringExtra("interests");
			url_xieYi = intent.getStringExtra("url_xieYi");
			title_xieYi = intent.getStringExtra("title_xieYi");
		}else if(enterTypeFlag==5){
			bidId = intent.getStringExtra("bidId");
			bidTitle = intent.getStringExtra("bidTitle");
			bidPeriod = intent.getIntExtra("bidPeriod", 0);
			amountMultiple = intent.getLongExtra("amountMultiple", 0);
			lowestAmount = intent.getLongExtra("lowestAmount", 0);
			bidPeriodType = intent.getStringExtra("bidPeriodType");
			bidInterest = intent.getStringExtra("bidInterest");
			bidFreeAmount = intent.getLongExtra("bidFreeAmount", 0);
			maxAmount = intent.getLongExtra("maxAmount", 0);
			bidAmount = intent.getLongExtra("bidAmount", 0);
			totalLixi = intent.getLongExtra("totalLixi", 0);
			bidType = intent.getStringExtra("bidType");
			businessType = intent.getStringExtra("businessType");
			productType = intent.getIntExtra("productType", -1);
			bidPeriodWeb = intent.getStringExtra("bidPeriodWeb");
			bidPeriodAdd = intent.getIntExtra("bidPeriodAdd", 0);
			repayType = intent.getIntExtra("repayType", 0);
			termUnit = intent.getIntExtra("termUnit", 0);
			rate = intent.getDoubleExtra("rate", 0);
			extraRate = intent.getDoubleExtra("extraRate", 0);
			couponRate = intent.getDoubleExtra("couponRate", 0);
			term = intent.getDoubleExtra("term", 0);
		}else if(enterTypeFlag==6){
			json = intent.getStringExtra("json");
		}


		// The reward panel needs both the flag and a non-empty second image URL. For example,
		// isHaveNewTask true with poi_pre_reward_image2 null falls through to the plain panel, the
		// same as isHaveNewTask false.
		if (isHaveNewTask) {
			if (!TextUtils.isEmpty(poi_pre_reward_image2)) {
				initHaveNewTask();
			}else {
				initNoNewTask();
			}
		}else {
			initNoNewTask();
		}
	}

	private void initHaveNewTask() {
		rel_content_1.setVisibility(View.GONE);
		rel_content_2.setVisibility(View.VISIBLE);

		iv_reward_1 = (ImageView) findViewById(R.id.iv_reward_1);
		iv_reward_2 = (ImageView) findViewById(R.id.iv_reward_2);
		// Each image is loaded only when its URL is non-empty, with a placeholder drawable passed
		// through ImageUtils.defaultImage. An empty first URL leaves iv_reward_1 as the layout
		// defines it.
		if (!TextUtils.isEmpty(poi_pre_reward_image)) {
			ImageLoader.getInstance().displayImage(poi_pre_reward_image, iv_reward_1, ImageUtils.defaultImage(R.drawable.icon_beforetender_top));
		}
		if (!TextUtils.isEmpty(poi_pre_reward_image2)) {
			ImageLoader.getInstance().displayImage(poi_pre_reward_image2, iv_reward_2, ImageUtils.defaultImage(R.drawable.icon_beforetender_bottom));
		}

		findViewById(R.id.tv_toRecharge_content_2).setOnClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View v) {
				// finish follows toRecharge, so this screen does not stay under whatever
				// toRecharge opens.
				toRecharge();
				finish();
			}
		});
	}

	private void initNoNewTask() {
		rel_content_1.setVisibility(View.VISIBLE);
		rel_content_2.setVisibility(View.GONE);

		findViewById(R.id.tv_toRecharge_content_1).setOnClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View v) {
				toRecharge();
				finish();
			}
		});

		tv_toSuibian_content_1 = (TextView) findViewById(R.id.tv_toSuibian_content_1);
		// Paint.setFlags replaces the whole flag set with underline only, which also drops
		// anti-aliasing. That is why setAntiAlias(true) is reapplied on the next line.
		tv_toSuibian_content_1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tv_toSuibian_content_1.getPaint().setAntiAlias(true);
		tv_toSuibian_content_1.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View v) {
				Intent intent = new Intent(mContext, HomeActivity.class);
				startActivity(intent);
				// HomeActivity is started, then homeNavigation is called on its static mActivity
				// reference, then this screen closes.
				HomeActivity.mActivity.homeNavigation();
				finish();
			}
		});
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back does exactly what the close button does. Returning true stops the default back
		// handling from running as well.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isFromRegister) {
				PreferenceUtils.getInstance().setFinishFortender(FinishBeforeTenderActivity.this, false);
				Intent intent = new Intent(mContext, HomeActivity.class);
				startActivity(intent);
				HomeActivity.mActivity.homeNavigation();
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 返回对应的投资页面
	 */
	public void toPre() {
		// The check and the clear happen before any branch, so a second call returns at once, even
		// when the first call matched no flag.
		if(FLAG_FINISH){
		FLAG_FINISH = false;
			// Flag 4 reopens CurrentTenderActivity with isShowDialogTip, the flag itself and the
			// group read for flag 4.
			if(enterTypeFlag==4) { 
			//月宝投资
			Intent intent_toPre = new Intent(mContext, CurrentTenderActivity.class);
			intent_toPre.putExtra("isShowDialogTip",isShowDialogTip);   
	        intent_toPre.putExtra("enterTypeFlag", enterTypeFlag);
			intent_toPre.putExtra("title", title);
	        intent_toPre.putExtra("surplus", surplus);
	        intent_toPre.putExtra("yuebaoid", yuebaoid);
	        intent_toPre.putExtra("lowestAmount",lowestAmount);
	        intent_toPre.putExtra("rates",rates);
	        intent_toPre.putExtra("interests",interests);
	        intent_toPre.putExtra("url_xieYi", url_xieYi);
	        intent_toPre.putExtra("title_xieYi",title_xieYi);
	        startActivity(intent_toPre);
			}else if(enterTypeFlag==5) {
			//散标投资
			Intent intent_toPre = new Intent(mContext, TenderAffirmActivity.class);
	        // Flag 5 reopens TenderAffirmActivity with the bid fields plus productType through
	        // term, in the same keys getMessage read them from.
	        intent_toPre.putExtra("isShowDialogTip",isShowDialogTip);  
	        intent_toPre.putExtra("enterTypeFlag",enterTypeFlag);
			 intent_toPre.putExtra("bidId",bidId);
	        intent_toPre.putExtra("bidTitle",bidTitle);
	        intent_toPre.putExtra("bidPeriod",bidPeriod);
	        intent_toPre.putExtra("amountMultiple",amountMultiple);
	        intent_toPre.putExtra("lowestAmount",lowestAmount);
	        intent_toPre.putExtra("bidPeriodType",bidPeriodType);
	        intent_toPre.putExtra("bidInterest",bidInterest);
	        intent_toPre.putExtra("bidFreeAmount",bidFreeAmount);
	        intent_toPre.putExtra("maxAmount",maxAmount);
	        intent_toPre.putExtra("bidAmount",bidAmount);
	        intent_toPre.putExtra("totalLixi",totalLixi);
	        intent_toPre.putExtra("bidType",bidType);
	        intent_toPre.putExtra("businessType",businessType);

	        intent_toPre.putExtra("productType",productType);
	        intent_toPre.putExtra("bidPeriodWeb",bidPeriodWeb);
	        intent_toPre.putExtra("bidPeriodAdd",bidPeriodAdd);
	        intent_toPre.putExtra("repayType",repayType);
	        intent_toPre.putExtra("termUnit",termUnit);
	        intent_toPre.putExtra("rate",rate);
	        intent_toPre.putExtra("extraRate",extraRate);
	        intent_toPre.putExtra("term",term);
			// 跳转购买界面
			if ("501".equals(bidType) && PreferenceUtils.getInstance().getKkxfStatus(mContext) == 0) {// 快快兑
				AppUtil.makeToastForCustomer(mContext, PreferenceUtils.getInstance().getKkxfExt(mContext));
			} else {
				mContext.startActivity(intent_toPre);// 购买
			}
			}else if(enterTypeFlag==6) {
			//债权次债权标 投资
				Intent intent_toPre = new Intent(mContext, CreditorIsRightsTenderAffirmActivity.class);
		        intent_toPre.putExtra("json",json);
				startActivity(intent_toPre);
			}
			// Runs whatever enterTypeFlag is, including -1 or an unmatched value where nothing was
			// started.
			finish();
		}
	}
}
