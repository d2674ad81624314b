/*
 * Shows the user's loan-investment summary. Two requests through KkdHttpMagager fill dpAmuout,
 * interest, holdCount and finishCount. Each successful response posts CODE_ZERO to mHandler, which
 * redraws all four values on the main thread from whatever the fields hold at that moment. A
 * ViewPager holds two MyRegularFragment pages, built with 1 and 4, and changeColorState recolours
 * the two tab headers to match the selected page. onDestroy removes pending messages and nulls
 * mHandler, so callbacks that arrive afterwards post nothing.
 */
package com.zaldenix.kkdapp.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.adapter.MyRegularDebtViewPagerAdapter;
import com.zaldenix.kkdapp.base.BaseActivity;
import com.zaldenix.kkdapp.fragment.MyRegularFragment;
import com.zaldenix.kkdapp.http.entity.RegularDebtDetailData;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpMagager;
import com.zaldenix.kkdapp.listener.OnSingleClickListener;
import com.zaldenix.kkdapp.utils.DialogUtils;
import com.zaldenix.kkdapp.utils.LogUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 散标投资中个人信息页面
 */
public class MyRegularDebtActivity extends BaseActivity {
	private Context mContext = this;
	private View back,select_chiyouzhong,select_yizhuanrang,line_select_yizhuanrang,line_select_chiyouzhong;
	private View total_popup,frozen_popup;
	private PopupWindow tip_popupWindow;
	public TextView total_tv,frozen_tv,tv_select_chiyouzhong,tv_select_yizhuanrang,tv_select_zhuanrangzhong;
	private ViewPager viewpager;
	private DecimalFormat df = new DecimalFormat("###,##0.00");
	private List<Fragment> list_fragment = new ArrayList<Fragment>();
	private MyRegularDebtViewPagerAdapter pagerAdapter;
	/**
	 * Amounts are kept in hundredths and divided by 100 only when displayed. Each value stays 0
	 * until the request that supplies it succeeds.
	 */
	private long dpAmuout,interest,holdCount,finishCount;
	/**
	 * Set to the latest instance in onCreate; cleared in onDestroy if it still holds that instance.
	 */
	public static MyRegularDebtActivity mActivity;
	private RegularDebtDetailData data;
	/**
	 * Passed to each request as its query type. requestData reads it while it is still 1, and
	 * requestTypeData then sets it to 4.
	 */
	private int type=1;
	/**
	 * Message codes for mHandler: CODE_ZERO redraws the summary and CODE_ELSE shows the failure
	 * toast.
	 */
	private final int CODE_ZERO = 1;
	private final int CODE_ELSE = 2;
	/**
	 * Views and listeners are set up before the requests start, because a fast response reaches
	 * mHandler, which writes straight into total_tv and the tab labels. requestData must run
	 * before requestTypeData, which changes type from 1 to 4.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_regular_debt);
		mActivity = this;
		initView();
		initListener();
		requestData();
		requestTypeData();
		
		if(getIntent().getBooleanExtra("setItem", false)){
			int curItem = getIntent().getIntExtra("curItem", 0);
			// Any curItem above 2 falls back to the first page. For example, curItem 5 opens page
			// 0 and curItem 1 opens the finished tab.
			viewpager.setCurrentItem(curItem>2?0:curItem);
		}
	}
	
	/**
	 * 请求类型各自的条数
	 */
	private void requestTypeData() {
		// Fetches with type 4 only to read the total count, which becomes the finished-tab number.
		// The amount, interest and holding count are left as requestData set them.
		type = 4;
		KkdHttpMagager.getInstance().getMyRegularDebtManager(this, type, "5002,5003,5004", 1, 10, RegularDebtDetailData.class, new HttpCallBack() {
			@Override
			public void onSuccess(int statusCode, Object responseBody) {
				data = (RegularDebtDetailData) responseBody;
				if(data != null){
					finishCount = data.getTotalCount();
				}
				LogUtil.e("Tag", MyRegularDebtActivity.this.type+"AA"+finishCount);
				if(mHandler != null){
					mHandler.sendEmptyMessage(CODE_ZERO);
				}
			}

			@Override
			public void onFailure(int statusCode, String desc) {
				
			}
		});
	}
	
	/**
	 * 请求本金 收益 持有中某种类型条数
	 */
	private void requestData() {
		// Uses type as it is at call time, which is 1 when called from onCreate. The response
		// supplies the principal, the expected interest and the holding-tab count.
		KkdHttpMagager.getInstance().getMyRegularDebtManager(this, type, "5002,5003,5004", 1, 10, RegularDebtDetailData.class, new HttpCallBack() {
			@Override
			public void onSuccess(int statusCode, Object responseBody) {
				data = (RegularDebtDetailData) responseBody;
				if(data != null){
					dpAmuout = data.getDqAmount();
					data.getFrozenAssets();
					interest = data.getInterest();
					holdCount = data.getHoldCount();
				}
				LogUtil.e("Tag", type+"AA"+holdCount);
				if(mHandler != null){
					mHandler.sendEmptyMessage(CODE_ZERO);
				}
			}

			@Override
			public void onFailure(int statusCode, String desc) {
				// The description and status code travel with the message, but the handler reads
				// only msg.what and shows a fixed toast.
				Message msg = Message.obtain();
				msg.what=CODE_ELSE;
				msg.obj=desc;
				msg.arg1=statusCode;
				if(mHandler != null){
					mHandler.sendMessage(msg);
				}
			}
			
		});
	}
	
	private void initView() {
		back = findViewById(R.id.condition_img);
		findViewById(R.id.history_tv);
		
		total_tv = (TextView) findViewById(R.id.my_total_tv);
		frozen_tv = (TextView) findViewById(R.id.my_frozen_tv);
		total_popup = findViewById(R.id.total_popup);
		frozen_popup = findViewById(R.id.frozen_popup);
		
		select_chiyouzhong = findViewById(R.id.select_chiyouzhong);
		tv_select_chiyouzhong = (TextView) findViewById(R.id.tv_select_chiyouzhong);
		line_select_chiyouzhong = findViewById(R.id.line_select_chiyouzhong);

		select_yizhuanrang = findViewById(R.id.select_yizhuanrang);
		tv_select_yizhuanrang = (TextView) findViewById(R.id.tv_select_yizhuanrang);
		line_select_yizhuanrang = findViewById(R.id.line_select_yizhuanrang);
		
		viewpager = (ViewPager) findViewById(R.id.viewpager);

		// With only two pages, a limit of 2 keeps both fragments alive while the user switches
		// tabs.
		viewpager.setOffscreenPageLimit(2);
		
		// Page order matters. Index 0 is the holding tab (type 1) and index 1 is the finished tab
		// (type 4), matching changeColorState and the tab click handlers.
		list_fragment.add(MyRegularFragment.getInstance(1));
		list_fragment.add(MyRegularFragment.getInstance(4));
		
		pagerAdapter = new MyRegularDebtViewPagerAdapter(getSupportFragmentManager(), list_fragment);
		
		viewpager.setAdapter(pagerAdapter);
		
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				changeColorState(position);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
	}
	
	private void initListener() {
		back.setOnClickListener(new OnSingleClickListener() {
			
			@Override
			public void onSingleClick(View v) {
				finish();
			}
		});
		
		total_popup.setOnClickListener(new OnSingleClickListener() {
			
			@Override
			public void onSingleClick(View v) {
				showTipPopupwindow(v, "您散标投资成功的金额(不含快快享福),包括冻结资产");
			}
		});
		
		frozen_popup.setOnClickListener(new OnSingleClickListener() {
			
			@Override
			public void onSingleClick(View v) {
				showTipPopupwindow(v, "您散标投资未到账的预期收益(不包含快快享福预期收益)");
			}
		});
		
		select_chiyouzhong.setOnClickListener(new OnSingleClickListener() {
			
			@Override
			public void onSingleClick(View v) {
				viewpager.setCurrentItem(0);
			}
		});
		
		select_yizhuanrang.setOnClickListener(new OnSingleClickListener() {
			
			@Override
			public void onSingleClick(View v) {
				viewpager.setCurrentItem(1);
			}
		});
	}
	
	/**
	 * 更新ui
	 * @param dpAmuout
	 * @param interest
	 * @param holdCount
	 * @param finishCount
	 */
	public void updateUi(long dpAmuout,long interest,long holdCount,long finishCount) {
		// Uses the same formatting as the CODE_ZERO branch, but with caller-supplied values. The
		// pattern ###,##0.00 turns 123456 hundredths into 1,234.56 and 5 into 0.05.
		total_tv.setText(df.format(dpAmuout *0.01));
		frozen_tv.setText(df.format(interest *0.01));
		tv_select_chiyouzhong.setText("持有中("+holdCount+")");
		tv_select_yizhuanrang.setText("已结束("+finishCount+")");
	}
	/**
	 * The selected tab gets dark text and a coloured underline, while the other tab turns grey
	 * with a transparent line. Positions other than 0 and 1 change nothing.
	 */
	private void changeColorState(int position) {
		switch (position) {
		case 0://持有中
			tv_select_chiyouzhong.setTextColor(Color.parseColor("#333333"));
			line_select_chiyouzhong.setBackgroundColor(Color.parseColor("#1e1e73"));
			tv_select_yizhuanrang.setTextColor(Color.parseColor("#B2B2B2"));
			line_select_yizhuanrang.setBackgroundColor(Color.parseColor("#00000000"));
			break;
		case 1://已结束
			tv_select_chiyouzhong.setTextColor(Color.parseColor("#B2B2B2"));
			line_select_chiyouzhong.setBackgroundColor(Color.parseColor("#00000000"));
			tv_select_yizhuanrang.setTextColor(Color.parseColor("#333333"));
			line_select_yizhuanrang.setBackgroundColor(Color.parseColor("#1e1e73"));
			break;
			
		}
	}

	/**
	 * Returns the list field itself rather than a copy.
	 */
	public List<Fragment> getListFragment() {
		return list_fragment;
	}
	
	/**
	 * 显示冻结资产 持有资产 已结束 等说明的popupwindow
	 * @param targetView
	 * @param desc 说明文字
	 */
	private void showTipPopupwindow(View targetView,String desc) {
		// Dismissing the previous popup first means at most one tip is on screen when the two help
		// icons are tapped in turn.
		if (tip_popupWindow != null) {
			tip_popupWindow.dismiss();
			tip_popupWindow = null;
		}
		tip_popupWindow = DialogUtils.showTipPopupWindow(mContext, targetView, desc);
	}
	/**
	 * The static mActivity is cleared only when it still points at this instance, so destroying an
	 * older activity does not wipe a newer one's reference. Nulling mHandler makes the null checks
	 * in late HTTP callbacks skip posting.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (tip_popupWindow != null) {
			tip_popupWindow.dismiss();
			tip_popupWindow = null;
		}
		if (mActivity == this) {
			mActivity = null;
		}
		if(mHandler != null){
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
	}
	
	/**
	 * Created while the activity is constructed, so it runs on that thread's looper. The network
	 * callbacks therefore hand results over here instead of touching views themselves.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case CODE_ZERO:
				total_tv.setText(df.format(dpAmuout *0.01));
				frozen_tv.setText(df.format(interest *0.01));
				tv_select_chiyouzhong.setText("持有中("+holdCount +")");
				tv_select_yizhuanrang.setText("已结束("+finishCount +")");
				break;
				
			case CODE_ELSE:
				showToast("服务器打了个盹");
				break;
			}
		};
	};
}
