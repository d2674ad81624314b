/*
 * Shows the user's loan records as a paged list with pull-to-refresh and load-more. onRefresh and
 * onLoadMore set pageNO and call requestCreditDetails, whose callback adds the returned items to
 * datalist, the same list the CreditAdapter reads. It then posts a code to mHandler, which tells
 * the list to stop its refresh or load-more spinner and whether more pages exist. The static
 * flag_bidId_changeToPayOff lets other code mark one loan, and onResume rewrites that item's
 * status when it finds it.
 */
package com.zaldenix.kkdapp.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.adapter.CreditAdapter;
import com.zaldenix.kkdapp.base.BaseActivity;
import com.zaldenix.kkdapp.http.entity.CrediItem;
import com.zaldenix.kkdapp.http.entity.CreditData;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpMagager;
import com.zaldenix.kkdapp.utils.AppUtil;
import com.zaldenix.kkdapp.utils.DialogUtils;
import com.zaldenix.kkdapp.utils.Time_Date;
import com.zaldenix.kkdapp.view.KkdXlistView;

import java.util.ArrayList;

public class MyCreditActivity extends BaseActivity implements View.OnClickListener, KkdXlistView.KKDScrollListener {

	/**
	 * The activity itself, used as the Context for connectivity checks and intents.
	 */
	private Context mContext = this;
	private RelativeLayout credit_top_img;
	private TextView credit_tv_null;
	private ImageView credit_img_null;
	private KkdXlistView credit_lv;
	private ListView mListView;
	private CreditAdapter adapter;
	/**
	 * Public and static, so any code can set it without a reference to this activity. onResume
	 * clears it only once a matching bidId is found in the loaded list, otherwise it stays set.
	 */
	public static String flag_bidId_changeToPayOff = "";// 需标记为已还清的借款bidId

	/**
	 * True after a pull-down refresh and false after a load-more. onSuccess toggles the
	 * empty-state views only while it is true.
	 */
	private boolean REFRESHFLAG = true;// 下拉刷新
	private TextView howto;
	private Dialog mDialog;

	/**
	 * 1-based number of the page to request next. onRefresh resets it to 1 and onLoadMore adds 1
	 * before each request.
	 */
	private long pageNO = 1;
	private long pageSize = 10;
	private ArrayList<CrediItem> datalist = new ArrayList<CrediItem>();
	private final static int NOMORE = 0;
	private final static int REFRESH = 1;
	private final static int REFRESH_ONEPAGE = 2;

	// stopLoadMore: -1 没有更多, 0 刷新, 1 只有一页
	private Handler mHandler = new Handler() {

		@SuppressWarnings("deprecation")
		public void handleMessage(Message msg) {
			// All four codes stop the refresh header. They differ in the stopLoadMore argument
			// they pass and in whether they redraw the adapter or show the empty-state image and
			// text.
			switch (msg.what) {
			case NOMORE:
				credit_lv.stopLoadMore(-1);
				credit_lv.stopRefresh();
				break;
			case REFRESH:
				if (datalist.size() > 0) {
					adapter.notifyDataSetChanged();
					credit_lv.stopLoadMore(0);
					credit_lv.stopRefresh();
					Time_Date time_Date = new Time_Date();
					credit_lv.setRefreshTime(time_Date.get_Year_Day());
				} else {
					credit_img_null.setVisibility(View.VISIBLE);
					credit_tv_null.setVisibility(View.VISIBLE);

					credit_lv.stopLoadMore(0);
					credit_lv.stopRefresh();
					Time_Date time_Date = new Time_Date();
					credit_lv.setRefreshTime(time_Date.get_Year_Day());
				}
				break;
			case REFRESH_ONEPAGE:
				if (datalist.size() > 0) {
					adapter.notifyDataSetChanged();
					credit_lv.stopLoadMore(1);
					credit_lv.stopRefresh();
					Time_Date time_Date = new Time_Date();
					credit_lv.setRefreshTime(time_Date.get_Year_Day());
				} else {
					credit_img_null.setVisibility(View.VISIBLE);
					credit_tv_null.setVisibility(View.VISIBLE);

					credit_lv.stopLoadMore(0);
					credit_lv.stopRefresh();
					Time_Date time_Date = new Time_Date();
					credit_lv.setRefreshTime(time_Date.get_Year_Day());
				}
				break;

			// Code 3 is posted by onFailure. The empty views appear only when nothing has been
			// loaded yet, so an earlier page stays visible after a failed load-more.
			case 3:
				mHandler.postDelayed(new Runnable() {
					public void run() {
						showToast("加载失败");
						credit_lv.stopLoadMore(1);
						credit_lv.stopRefresh();
						if (datalist.size() == 0) {
							credit_img_null.setVisibility(View.VISIBLE);
							credit_tv_null.setVisibility(View.VISIBLE);
						}
					}
				}, 0);
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_credit_activity);
		initView();
		setListener();
		loadData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		//判断是否还款订单
		if (!TextUtils.isEmpty(MyCreditActivity.flag_bidId_changeToPayOff)) {
			for (int i = 0; i < datalist.size(); i++) {
				if (datalist.get(i).getBidId().equals(flag_bidId_changeToPayOff)) {
					datalist.get(i).setStatus("5005");
					adapter.notifyDataSetChanged();
					MyCreditActivity.flag_bidId_changeToPayOff = "";
					return;
				}
			}
		}
	}

	private void loadData() {
		// The empty-state views were hidden in initView. When connected, this step only sets their
		// image and text, and onSuccess or the handler decides whether to show them.
		credit_lv.startRefresh();
		if (AppUtil.isConnect(mContext)) {
			if (datalist == null || datalist.size() == 0) {
				credit_img_null.setImageResource(R.drawable.img_null);
				credit_tv_null.setText("暂无借款记录");
			} else {
				credit_img_null.setVisibility(View.GONE);
				credit_tv_null.setVisibility(View.GONE);
			}
			requestCreditDetails();
		} else {
			if (datalist == null || datalist.size() == 0) {
				credit_img_null.setVisibility(View.VISIBLE);
				credit_img_null.setImageResource(R.drawable.img_null);
				credit_tv_null.setVisibility(View.VISIBLE);
				credit_tv_null.setText("网络连接失败！");
			} else {
				credit_img_null.setVisibility(View.GONE);
				credit_tv_null.setVisibility(View.GONE);
			}
			credit_lv.stopRefresh();
		}
	}

	private void setListener() {
		credit_top_img.setOnClickListener(this);
		howto.setOnClickListener(this);

	}

	private void initView() {
		credit_top_img = (RelativeLayout) findViewById(R.id.credit_top_img);
		credit_tv_null = (TextView) findViewById(R.id.credit_tv_null);
		credit_img_null = (ImageView) findViewById(R.id.credit_img_null);
		credit_lv = (KkdXlistView) findViewById(R.id.credit_lv);
		credit_lv.setBottomTip("借款记录已经全部展示");
		howto = (TextView) findViewById(R.id.tv_howto);
		credit_lv.setKKDScrollListener(this);
		mListView = credit_lv.mListView;
		mListView.setDividerHeight(0);

		adapter = new CreditAdapter(this, datalist);
		mListView.setAdapter(adapter);

		credit_tv_null.setVisibility(View.GONE);
		credit_img_null.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.credit_top_img:
			finish();
			break;

		case R.id.tv_howto:
			startActivity(new Intent(mContext, HowToRepaymentActivity.class));
			break;

		default:
			break;
		}
	}

	public void onRefresh() {
		// Page 1 makes onSuccess clear datalist before adding, so a refresh replaces the list
		// instead of appending to it.
		pageNO = 1;
		requestCreditDetails();
		if (AppUtil.isConnect(mContext)) {
			if (datalist == null) {
				credit_img_null.setVisibility(View.VISIBLE);
				credit_img_null.setImageResource(R.drawable.img_null);
				credit_tv_null.setVisibility(View.VISIBLE);
				credit_tv_null.setText("暂无借款记录");
			} else {
				REFRESHFLAG = true;
			}
		} else {
			if (datalist == null || datalist.size() == 0) {
				credit_img_null.setVisibility(View.VISIBLE);
				credit_img_null.setImageResource(R.drawable.img_null);
				credit_tv_null.setVisibility(View.VISIBLE);
				credit_tv_null.setText("网络连接失败！");
			} else {
				credit_img_null.setVisibility(View.GONE);
				credit_tv_null.setVisibility(View.GONE);
			}
		}
	}

	public void onLoadMore() {
		if (AppUtil.isConnect(mContext)) {
			// Incremented only when online, so an offline attempt retries the same page next time.
			pageNO = pageNO + 1;
			requestCreditDetails();
			REFRESHFLAG=false;
		} else {
			showToast("网络连接失败！");
			credit_lv.stopLoadMore(0);//是刷新状态
		}
	}

	public void requestCreditDetails() {
		KkdHttpMagager
				.getInstance()
				.getCreditManager(
						this,
						pageNO,
						pageSize,
						CreditData.class,
						new HttpCallBack() {
							public void onSuccess(int statusCode,
									Object responseBody) {
								CreditData data = (CreditData) responseBody;
								long pageCount = data.getPageCount();
								long pageNO = data.getPageNO();
								// Example: pageCount 2, and a load-more requests page 3, so the
								// server's pageNO 3 is greater than 2. NOMORE is sent and datalist
								// is left unchanged.
								if (pageNO > pageCount) {
									mHandler.sendEmptyMessage(NOMORE);
								} else {
									if (MyCreditActivity.this.pageNO == 1) {
										datalist.clear();
										credit_lv.setNoMore(false);
									}
									datalist.addAll(data.getData());
									// With pageSize 10, a page of 7 items is short, so
									// REFRESH_ONEPAGE tells the list there is nothing further. A
									// full page of 10 sends REFRESH and keeps load-more enabled.
									if (data.getData().size() < pageSize) {
										mHandler.sendEmptyMessage(REFRESH_ONEPAGE);
									} else {
										mHandler.sendEmptyMessage(REFRESH);
									}
								}
								if (REFRESHFLAG) {
									if (datalist == null || datalist.size() == 0) {
										credit_img_null
												.setVisibility(View.VISIBLE);
										credit_tv_null
												.setVisibility(View.VISIBLE);
									} else {
										credit_img_null.setVisibility(View.GONE);
										credit_tv_null.setVisibility(View.GONE);
									}
								}
							}

							public void onFailure(int statusCode, String desc) {
								mHandler.sendEmptyMessage(3);
							}
						});
	}

	public void getHowRepayment() {
		// Cancels and drops any dialog already held before building a new one, so at most one is
		// referenced at a time.
		if (mDialog != null) {
			mDialog.cancel();
			mDialog = null;
		}
		mDialog = DialogUtils.howRepayment(this, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes pending messages and posted runnables, then nulls the handler, so queued updates
		// do not touch views after destruction.
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
	}
}
