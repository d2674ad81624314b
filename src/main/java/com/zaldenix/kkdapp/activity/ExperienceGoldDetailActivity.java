/*
 * Shows a paged detail list for the stored customer, with a header row that displays the
 * whole-number part of the amount. requsetDetail sends a request only when the stored customer id
 * splits on "&" into at least two parts, and the callback forwards the data or the failure to
 * mHandler. On success the handler creates the adapter over totalList on first use, works out
 * pageCount, replaces or appends rows, and updates the indicators and the empty state. A refresh
 * resets to page 1, and load-more advances the page only when the device is connected.
 * isShowToastOnRefresh suppresses the failure toast until the first response has been handled.
 */
package com.zaldenix.kkdapp.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.adapter.ExperienceGoldDetailAdapter2;
import com.zaldenix.kkdapp.base.BaseActivity;
import com.zaldenix.kkdapp.http.entity.ExperienceGoldDeatilData;
import com.zaldenix.kkdapp.http.entity.ExperienceGoldDetailDataItem;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpMagager;
import com.zaldenix.kkdapp.utils.AppUtil;
import com.zaldenix.kkdapp.utils.PreferenceUtils;
import com.zaldenix.kkdapp.utils.SystemUtils;
import com.zaldenix.kkdapp.utils.Time_Date;
import com.zaldenix.kkdapp.view.KkdXlistView;

import java.util.ArrayList;
import java.util.List;

public class ExperienceGoldDetailActivity extends BaseActivity implements View.OnClickListener, KkdXlistView.KKDScrollListener {
	private static final int SUCCESS_DETAIL_REQUESTEXPERIENCEGOLD = 0;// 体验金明细获取成功
	private static final int FAIL_DETAIL_REQUESTEXPERIENCEGOLD = 1;// 体验金明细获取失败
	private Context mContext = this;
	private RelativeLayout rel_top_back_detail_experienceGold;// 返回按钮和标题
	private ImageView image_null; // 当体验金明细为空时显示提示
	private TextView tv_null;
	private KkdXlistView mXlistView;
	private int pageNO = 1;
	private int pageSize = 10;
	/**
	 * Holds every page loaded so far; it is cleared when page 1 arrives or when a refresh finds no
	 * pages.
	 */
	private List<ExperienceGoldDetailDataItem> totalList = new ArrayList<ExperienceGoldDetailDataItem>();
	private boolean REFRESHFLAG = true;
	private ListView mListView;
	private ExperienceGoldDetailAdapter2 adapter;
	/**
	 * Stays false until the first response of either kind is handled; while it is false, failure
	 * toasts are suppressed.
	 */
	private boolean isShowToastOnRefresh = false;
	private int pageCount;
	private TextView textView_num;// 用来显示体验金额
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_experience_gold_detail);
		initView();
		initListener();
		initData();
	}

	private void initView() {
		rel_top_back_detail_experienceGold = (RelativeLayout) findViewById(R.id.rel_top_back_detail_experienceGold);
		image_null = (ImageView) findViewById(R.id.id_no_content);
		tv_null = (TextView) findViewById(R.id.id_no_content_text);
		mXlistView = (KkdXlistView) findViewById(R.id.kkdXlistView_detail_experienceGold);
		mListView = mXlistView.mListView;

		mXlistView.setKKDScrollListener(this);
		mListView.setPadding(0, 0, 0, 0);
		mListView.setDividerHeight(0);

		// The header is a grey container with 15dp bottom padding, wrapping a white row with the
		// label vertically centred on the left and the amount aligned right.
		RelativeLayout headViewContainer = new RelativeLayout(mContext);
		headViewContainer.setGravity(Gravity.CENTER_VERTICAL);
		headViewContainer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		headViewContainer.setPadding(0, 0, 0, SystemUtils.dip2px(mContext, 15));
		headViewContainer.setBackgroundColor(Color.parseColor("#F0EEF3"));

		RelativeLayout headView = new RelativeLayout(mContext);
		headView.setGravity(Gravity.CENTER_VERTICAL);
		headView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		headView.setPadding(SystemUtils.dip2px(mContext, 15), SystemUtils.dip2px(mContext, 10), SystemUtils.dip2px(mContext, 15),
				SystemUtils.dip2px(mContext, 10));
		headView.setBackgroundColor(Color.WHITE);

		TextView textView_title = new TextView(mContext);
		RelativeLayout.LayoutParams param0 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		param0.addRule(RelativeLayout.CENTER_VERTICAL);
		textView_title.setLayoutParams(param0);
		textView_title.setText("可用特权本金(元)");
		textView_title.setTextColor(Color.parseColor("#A9A9A9"));
		headView.addView(textView_title);

		textView_num = new TextView(mContext);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		textView_num.setLayoutParams(params);
		// The size is given in pixels from sp(8), so the scaled density is applied exactly once.
		textView_num.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp(8));
		textView_num.setTextColor(Color.parseColor("#FF7301"));
		headView.addView(textView_num);

		headViewContainer.addView(headView);

		// The header is attached before any adapter exists; the adapter is set only when the first
		// success message is handled.
		mListView.addHeaderView(headViewContainer);

		mXlistView.startRefresh();
	}

	private void initListener() {
		rel_top_back_detail_experienceGold.setOnClickListener(this);
	}

	/** 体验金明细获取 */
	private void requsetDetail() {
		// If the stored id has fewer than two "&"-separated parts, no request is sent and the
		// indicators keep their current state.
		String[] cat = PreferenceUtils.getInstance().getcustomerId(mContext).split("&");
		if (cat != null && cat.length >= 2) {
			KkdHttpMagager.getInstance().ExperienceColdDetail(this, pageNO, pageSize, ExperienceGoldDeatilData.class, new HttpCallBack() {

				@Override
				public void onSuccess(int statusCode, Object responseBody) {
					ExperienceGoldDeatilData data = (ExperienceGoldDeatilData) responseBody;

					Message msg = Message.obtain();
					msg.what = SUCCESS_DETAIL_REQUESTEXPERIENCEGOLD;
					msg.obj = data;
					if (mHandler != null) {
						mHandler.sendMessage(msg);
					}

				}

				@Override
				public void onFailure(int statusCode, String desc) {

					Message msg = Message.obtain();
					msg.what = FAIL_DETAIL_REQUESTEXPERIENCEGOLD;
					msg.obj = desc;
					// arg1 carries the status code so that the handler can choose the text: -1001
					// picks the network-error text and any other code picks the service-error
					// text.
					msg.arg1 = statusCode;
					if (mHandler != null) {
						mHandler.sendMessage(msg);
					}
				}
			});
		}
	}

	
	@SuppressWarnings("deprecation")
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case SUCCESS_DETAIL_REQUESTEXPERIENCEGOLD:
				if (adapter == null) {
					adapter = new ExperienceGoldDetailAdapter2(mContext, totalList);
					mListView.setAdapter(adapter);
				}
				ExperienceGoldDeatilData data = (ExperienceGoldDeatilData) msg.obj;
				String experAmount = "";
				// Keeps only the digits before the first ".", with no rounding: "1234.56" becomes
				// "1234".
				if(data.getExperAmount().contains(".")){
					experAmount = data.getExperAmount().substring(0,data.getExperAmount().indexOf(".") );
				}else{
					experAmount = data.getExperAmount();
				}
				textView_num.setText(experAmount);
				int PageSize = data.getPageSize();
				int totalCount = data.getTotalCount();
				// Rounds up using the server's page size. With PageSize 10, totalCount 25 gives 3,
				// totalCount 20 gives 2, and totalCount 0 gives 0.
				if (totalCount % PageSize != 0) {
					if(totalCount == 0){
						pageCount = 0;
					}else{
						pageCount = totalCount / PageSize + 1;
					}
				} else {
					pageCount = totalCount / PageSize;
				}
				// A page past the last one adds nothing to totalList; on a refresh it clears it.
				if (pageNO > pageCount) {
					// An empty result gives pageCount 0, so page 1 is greater than 0 and comes
					// here; on a refresh the list is then emptied.
					mXlistView.stopLoadMore(-1);
					if (REFRESHFLAG) {
						totalList.clear();
						adapter.notifyDataSetChanged();
						mXlistView.stopLoadMore(0);
					}
				} else {
					mXlistView.setNoMore(false);
					// Page 1 replaces the rows and later pages append to them.
					if (pageNO == 1) {
						totalList.clear();
					}
					totalList.addAll(data.getDataList());
					adapter.notifyDataSetChanged();
					// Compares against the local pageSize of 10; a shorter page marks the end of
					// the data.
					if (data.getDataList().size() < pageSize) {
						mXlistView.stopLoadMore(1);
					} else {
						mXlistView.stopLoadMore(0);
					}

				}
				mXlistView.stopRefresh();

				mXlistView.setRefreshTime(new Time_Date().get_Year_Day());

				// The empty state is re-evaluated only on a refresh, so a load-more never toggles
				// it.
				if (REFRESHFLAG) {
					if (totalList == null || totalList.size() == 0) {
						image_null.setImageResource(R.drawable.img_null);
						tv_null.setText("暂无交易记录");
						image_null.setVisibility(View.VISIBLE);
						tv_null.setVisibility(View.VISIBLE);
					} else {
						image_null.setVisibility(View.GONE);
						tv_null.setVisibility(View.GONE);
					}
				}
				if (!isShowToastOnRefresh) {
					// The first success also enables toasts for later failures.
					isShowToastOnRefresh = true;
				}

				break;
			case FAIL_DETAIL_REQUESTEXPERIENCEGOLD:
				mXlistView.stopLoadMore(1);
				mXlistView.stopRefresh();
				// The network placeholder appears only when no rows are listed; rows already shown
				// stay visible after a failure.
				if (totalList == null || totalList.size() == 0) {
					image_null.setImageResource(R.drawable.img_null_net);
					if (msg.arg1 == -1001) {
						tv_null.setText("网络错误，请稍候下拉刷新重试");
					} else {
						tv_null.setText("服务异常，请稍候下拉刷新重试");
					}
					image_null.setVisibility(View.VISIBLE);
					tv_null.setVisibility(View.VISIBLE);
				}
				if (isShowToastOnRefresh) {// 避免加载第一页的时候弹出网络错误
					String desc = (String) msg.obj;
					if (!TextUtils.isEmpty(desc)) {
						AppUtil.makeToastForCustomer(mContext, desc);
					}
				} else {
					// The first failure only sets the flag, so later failures show desc as a toast
					// when it is non-empty.
					isShowToastOnRefresh = true;
				}
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.rel_top_back_detail_experienceGold:
			finish();
			break;

		default:
			break;
		}

	}

	private void initData() {
		requsetDetail();
	}

	@Override
	public void onRefresh() {
		// A refresh always restarts from the first page and marks the request as a refresh.
		pageNO = 1;
		REFRESHFLAG = true;
		initData();
	}

	@Override
	public void onLoadMore() {
		if (AppUtil.isConnect(mContext)) { // 网络不可用时不增加页码
			pageNO++;
			REFRESHFLAG = false;
		}
		// When offline, the same page is requested again and the failure handler stops load-more.
		initData();
	}

	/** Converts sp to pixels */
	private float sp(int sp) {
		// Multiplies by the display's scaled density: with a scaledDensity of 3.0, sp(8) returns
		// 24 pixels.
		return sp * getResources().getDisplayMetrics().scaledDensity;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mHandler != null){
		// Pending messages are removed, and the null checks in the callbacks then skip any later
		// responses.
		mHandler.removeCallbacksAndMessages(null);
		mHandler = null;
		}
	}

}
