/*
 * Shows the user's plan holdings: a list header with two formatted amounts, followed by a paged
 * list of records. requestTenderDetail fetches page pageNO and stores the amounts and the response
 * in fields. It then posts a message to mHandler, which on the main thread formats the amounts,
 * derives the page count and merges records into mapList. The handler also updates the list
 * indicators, the refresh time and the empty state through UIEmptyHandleUtil. Failures show a
 * network or service empty state chosen by status code. Taps on the header icons open bubble
 * popups, and each kind of popup is kept in its own field and replaced on the next tap.
 */
package com.zaldenix.kkdapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.adapter.MyPlanAdapter;
import com.zaldenix.kkdapp.base.BaseActivity;
import com.zaldenix.kkdapp.http.entity.MyPlanData;
import com.zaldenix.kkdapp.http.entity.MyPlanDataItem;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpMagager;
import com.zaldenix.kkdapp.utils.DialogUtils;
import com.zaldenix.kkdapp.utils.LogUtil;
import com.zaldenix.kkdapp.utils.PreferenceUtils;
import com.zaldenix.kkdapp.utils.SystemUtils;
import com.zaldenix.kkdapp.utils.Time_Date;
import com.zaldenix.kkdapp.utils.UIEmptyHandleUtil;
import com.zaldenix.kkdapp.view.KkdXlistView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MyPlanActivity extends BaseActivity implements View.OnClickListener, KkdXlistView.KKDScrollListener {

	/**
	 * Header text views filled with the formatted amounts from each successful response.
	 */
	private TextView total_tv, frozen_tv;

	/**
	 * Popup for the total icon; any previous one is dismissed before a new one is shown.
	 */
	private PopupWindow mDialog;

	/**
	 * Popup for the frozen icon, handled the same way as mDialog.
	 */
	private PopupWindow estimateDialog;

	private RelativeLayout total_popup, frozen_popup, rl_null, history_tv;

	private ImageView icon1, icon2;

	private RelativeLayout condition_title;

	private final int CODE_ZERO = 1;

	private final int CODE_ELSE = 2;

	private ListView mListView;

	private MyPlanData data;

	private KkdXlistView manage_lv;

	private LinearLayout investment_ll;

	/**
	 * Two decimals with thousands grouping. For example, 123456 * 0.01 formats as "1,234.56" and 5
	 * * 0.01 as "0.05".
	 */
	private DecimalFormat df = new DecimalFormat("###,##0.00");

	/**
	 * Stored in hundredths; the handler multiplies it by 0.01 for display.
	 */
	private long dpAmuout;

	/**
	 * 1-based page to request; reset by onRefresh and incremented by onLoadMore.
	 */
	private long pageNO = 1;

	private long pageSize = 20;

	private List<MyPlanDataItem> mapList = new ArrayList<>();

	private MyPlanAdapter adapter;

	/**
	 * Derived in the handler from the response's total count and page size.
	 */
	private long pageCount;

	/**
	 * Read by the handler when a response arrives; true makes an out-of-range page clear the list
	 * and lets the empty state update.
	 */
	private boolean REFRESHFLAG = true;

	private long interest;

	/**
	 * Reset to true on each success and replaced by whatever UIEmptyHandleUtil.uiNullDispose
	 * returns.
	 */
	private boolean firstEntryFlag = true;

	/**
	 * 空界面
	 */
	private ImageView mNullImg;

	private TextView mNullTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_plan);
		initView();
	}

	public void initView() {
		condition_title = (RelativeLayout) findViewById(R.id.condition_title);
		history_tv = (RelativeLayout) findViewById(R.id.history_tv);
		mNullImg = (ImageView) findViewById(R.id.id_no_content);
		mNullTv = (TextView) findViewById(R.id.id_no_content_text);
		manage_lv = (KkdXlistView) findViewById(R.id.manage_lv);
		manage_lv.setKKDScrollListener(this);
		condition_title.setOnClickListener(this);
		history_tv.setOnClickListener(this);
		mListView = manage_lv.mListView;
		mListView.setDividerHeight(0);
		manage_lv.startRefresh();
		// Inflated without a parent and added as a list header while no adapter is set yet; the
		// adapter is attached on the first successful response.
		View view = LayoutInflater.from(this).inflate(R.layout.myregular_one_item, null);
		total_tv = (TextView) view.findViewById(R.id.total_tv);
		frozen_tv = (TextView) view.findViewById(R.id.frozen_tv);
		total_popup = (RelativeLayout) view.findViewById(R.id.total_popup);
		frozen_popup = (RelativeLayout) view.findViewById(R.id.frozen_popup);
		icon1 = (ImageView) view.findViewById(R.id.icon1);
		icon2 = (ImageView) view.findViewById(R.id.icon2);
		mListView.addHeaderView(view);
		total_popup.setOnClickListener(this);
		frozen_popup.setOnClickListener(this);
		investment_ll = (LinearLayout) findViewById(R.id.investment_ll);
		investment_ll.setOnClickListener(this);
		rl_null = (RelativeLayout) findViewById(R.id.rl_null);
		// Starts the first page load as soon as the views exist.
		requestTenderDetail();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.condition_title:
				finish();
				break;
			case R.id.history_tv :
				SystemUtils.onEvent("Account_Plan_History", 1);
				startActivity(new Intent(this, MyPlanHistoryActivity.class));
				break;
			case R.id.frozen_popup :

				LogUtil.e("TAG", "=============");

				LogUtil.e("icon2X", icon2.getX() + "");
				LogUtil.e("icon2Y", icon2.getY() + "");

				// The popup is anchored below the icon, and the icon's x position is passed so the
				// bubble lines up with it.
				showmDialog1(icon2, "您K计划未到账的预期收益", icon2.getX());

				break;
			case R.id.investment_ll :
				// Opens the home screen, then calls homeNavigation on HomeActivity's static
				// mActivity instance and closes this screen.
				startActivity(new Intent(this, HomeActivity.class));
				// 回到首页
				HomeActivity.mActivity.homeNavigation();
				finish();
				break;
			case R.id.total_popup :

				LogUtil.e("TAG", "-------------");
				LogUtil.e("icon1X", icon1.getX() + "");
				LogUtil.e("icon1Y", icon1.getY() + "");

				showmDialog(icon1, "您K计划在投金额，包括冻结资产", icon1.getX());
				break;
			default :
				break;
		}
	}

	public void requestTenderDetail() {
		// The stored customer id is split on "&"; with fewer than two parts the method returns
		// before any request is sent.
		String cat[] = PreferenceUtils.getInstance().getcustomerId(this).split("&");
		if (cat == null || cat.length < 2) {
			return;
		}
		KkdHttpMagager.getInstance().getMyPlanManager(MyPlanActivity.this, "10", pageNO, pageSize, MyPlanData.class,
				new HttpCallBack() {

					@Override
					public void onSuccess(int statusCode, Object responseBody) {
						// Fields are written before the message is posted, so the handler formats
						// values from this response.
						data = (MyPlanData) responseBody;
						dpAmuout = data.getFinanceAmount();
						data.getInterest();
						interest = data.getInterest();
						if (mHandler != null) {
							mHandler.sendEmptyMessage(CODE_ZERO);
						}
					}

					@Override
					public void onFailure(int statusCode, String desc) {
						Message msg = new Message();
						// The status code is boxed into obj; the handler unboxes it to choose the
						// empty-state message.
						msg.obj = statusCode;
						msg.what = CODE_ELSE;
						if (mHandler != null) {
							mHandler.sendMessage(msg);
						}
					}
				});
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case CODE_ZERO :
					// Example: an amount of 150000 displays as "1,500.00".
					total_tv.setText(df.format(dpAmuout * 0.01));
					frozen_tv.setText(df.format(interest * 0.01));
					// Created lazily on the first success and reused afterwards, always over the
					// same mapList.
					if (adapter == null) {
						adapter = new MyPlanAdapter(MyPlanActivity.this, mapList);
						mListView.setAdapter(adapter);
					}
					long PageSize = data.getPageSize();
					long totalCount = data.getTotalCount();

					// Ceiling division. A total of 45 with page size 20 gives 45 % 20 = 5, so 2 +
					// 1 = 3 pages; a total of 40 gives exactly 2.
					if (totalCount % PageSize != 0) {
						pageCount = ((totalCount / PageSize) + 1);
					} else {
						pageCount = (totalCount / PageSize);
					}

					// A page past pageCount appends nothing. With 0 records even page 1 takes this
					// branch, and a refresh then clears the list.
					if (pageNO > pageCount) {
						manage_lv.stopLoadMore(-1);
						if (REFRESHFLAG) {
							mapList.clear();
							adapter.notifyDataSetChanged();
							manage_lv.stopLoadMore(1);
						}
					} else {
						manage_lv.setNoMore(false);
						// Page 1 replaces the list instead of appending to it.
						if (pageNO == 1) {
							mapList.clear();
						}
						mapList.addAll(data.getRecords());
						adapter.notifyDataSetChanged();

						// A page shorter than pageSize is treated as the last one: 7 of 20 passes
						// 1, and a full page passes 0.
						if (data.getRecords().size() < pageSize) {
							manage_lv.stopLoadMore(1);
						} else {
							manage_lv.stopLoadMore(0);

						}
					}
					manage_lv.stopRefresh();
					manage_lv.initState();
					// 获取当前系统时间
					Time_Date time_Date = new Time_Date();
					// Stamps the refresh time with the current date from Time_Date.
					manage_lv.setRefreshTime(time_Date.get_Year_Day());
					firstEntryFlag = true;
					// Only a refresh changes the empty state; investment_ll is shown only while
					// the list is empty.
					if (REFRESHFLAG) {
						if (mapList.size() == 0) {
							firstEntryFlag = UIEmptyHandleUtil.uiNullDispose(MyPlanActivity.this, firstEntryFlag, true,
									rl_null, mNullImg, mNullTv, "您尚未购买任何K计划", R.drawable.img_null);
							investment_ll.setVisibility(View.VISIBLE);
						} else {
							firstEntryFlag = UIEmptyHandleUtil.uiNullDispose(MyPlanActivity.this, firstEntryFlag, false,
									rl_null, mNullImg, mNullTv, "", 0);
							investment_ll.setVisibility(View.GONE);
						}
					}
					break;
				case CODE_ELSE :
					manage_lv.stopRefresh();
					manage_lv.initState();
					manage_lv.stopLoadMore(1);
					// Codes other than the two below stop the indicators but leave the empty state
					// unchanged.
					int statusCode = (Integer) msg.obj;
					if (statusCode == -1001) {// 网络异常
						firstEntryFlag = UIEmptyHandleUtil.uiNullDispose(MyPlanActivity.this, firstEntryFlag, true,
								rl_null, mNullImg, mNullTv, "网络错误，请稍后重试", R.drawable.img_null_net);
					} else if (statusCode == -1000) {// 服务异常
						firstEntryFlag = UIEmptyHandleUtil.uiNullDispose(MyPlanActivity.this, firstEntryFlag, true,
								rl_null, mNullImg, mNullTv, "服务异常，请稍后重试", R.drawable.img_null_net);
					}
					break;
			}
		}
	};

	@Override
	public void onRefresh() {
		// Restarts from the first page.
		pageNO = 1;
		requestTenderDetail();
		REFRESHFLAG = true;
	}

	@Override
	public void onLoadMore() {
		// Asks for the following page; the response is appended unless the page is past the page
		// count.
		pageNO = pageNO + 1;
		requestTenderDetail();
		REFRESHFLAG = false;
	}

	/**
	 * Dismisses any shown popup of this kind before building and showing a new one.
	 */
	public void showmDialog(ImageView img, String describe, float coordinate) {
		if (null != mDialog) {
			mDialog.dismiss();
			mDialog = null;
		}
		mDialog = DialogUtils.bubblePupopwindow2(this, describe, coordinate);
		mDialog.showAsDropDown(img);
	}

	public void showmDialog1(ImageView img, String describe, float coordinate) {
		if (null != estimateDialog) {
			estimateDialog.dismiss();
			estimateDialog = null;
		}
		estimateDialog = DialogUtils.bubblePupopwindow3(this, describe, coordinate);
		estimateDialog.showAsDropDown(img);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops queued messages; nulling the field makes the callbacks' null checks skip posting
		// after destruction.
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
	}

}
