/*
 * Shows a paged list of happy-coin detail entries below a header row that holds the available coin
 * count. onCreate builds the header and starts the pull list's refresh, then requests page pageNO.
 * The HTTP callback posts the result to mHandler, which merges rows into totalList, derives
 * pageCount and switches the list between load-more, no-more and empty states. pageNO and
 * REFRESHFLAG are shared state: onRefresh and onLoadMore set them, and the callback and the
 * handler read them. onDestroy clears pending messages and nulls mHandler, so callbacks that
 * arrive later send nothing.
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
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.adapter.HappyBiDetailAdapter;
import com.zaldenix.kkdapp.base.BaseActivity;
import com.zaldenix.kkdapp.http.entity.HappyBiDetailData;
import com.zaldenix.kkdapp.http.entity.HappyBiDetailDataItem;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpMagager;
import com.zaldenix.kkdapp.utils.AppUtil;
import com.zaldenix.kkdapp.utils.PreferenceUtils;
import com.zaldenix.kkdapp.utils.SystemUtils;
import com.zaldenix.kkdapp.utils.Time_Date;
import com.zaldenix.kkdapp.view.KkdXlistView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的快乐币明细
 */
public class MyHappyBiDetailActivity extends BaseActivity implements View.OnClickListener, KkdXlistView.KKDScrollListener {
	private Context mContext = this;
	private RelativeLayout top_img_back_detail_happyBi;
	private KkdXlistView mXlistView;
	private ImageView image_null;
	private TextView tv_null;
	private TextView textView_num;//可用快乐币
	private ListView mListView;

	/**
	 * 1-based page being requested; onRefresh resets it to 1 and onLoadMore advances it.
	 */
	private int pageNO = 1;
	/**
	 * Number of pages the server reports, recomputed from totalCount and page size on each
	 * success.
	 */
	private int pageCount;
	private int pageSize = 10;

	/**
	 * True while the current request reloads page 1; it decides whether the empty-state views are
	 * updated and whether going past the last page clears the list.
	 */
	private boolean REFRESHFLAG = true; // 是否下拉刷新

	private static final int SUCCESS_DETAIL_HAPPYGOLD = 0x00;
	private static final int FAIL_DETAIL_HAPPYGOLD = 0x01;
	private HappyBiDetailAdapter adapter;
	/**
	 * Backing list shared with the adapter; only the handler mutates it, then notifies the
	 * adapter.
	 */
	private List<HappyBiDetailDataItem> totalList = new ArrayList<HappyBiDetailDataItem>();
	
	/**
	 * Groups thousands, e.g. 12345 becomes "12,345".
	 */
	private DecimalFormat  df  =  new  DecimalFormat("#,###");
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_happy_bi_detail);
		initView();
		initListener();
		initData();
	}

	private void initView() {
		top_img_back_detail_happyBi = (RelativeLayout) findViewById(R.id.top_img_back_detail_happyBi);
		mXlistView = (KkdXlistView) findViewById(R.id.happybiDetail_lv);
		image_null = (ImageView) findViewById(R.id.id_no_content);
		tv_null = (TextView) findViewById(R.id.id_no_content_text);
		
		mXlistView.setKKDScrollListener(this);
		mListView = mXlistView.mListView;
		mListView.setPadding(0, 0, 0, 0);
		mListView.setDividerHeight(0);
		
		//添加头部view
		RelativeLayout headViewContainer = new RelativeLayout(mContext);
		headViewContainer.setGravity(Gravity.CENTER_VERTICAL);
		AbsListView.LayoutParams headViewContainerParams = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT);
		headViewContainer.setLayoutParams(headViewContainerParams);
		headViewContainer.setPadding(0, 0, 0, SystemUtils.dip2px(mContext, 15));
		headViewContainer.setBackgroundColor(Color.parseColor("#F0EEF3"));
		
		RelativeLayout headView = new RelativeLayout(mContext);
		headView.setGravity(Gravity.CENTER_VERTICAL);
		AbsListView.LayoutParams headViewParams = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT);
		headView.setLayoutParams(headViewParams);
		headView.setPadding(SystemUtils.dip2px(mContext, 15), SystemUtils.dip2px(mContext, 10), SystemUtils.dip2px(mContext, 15), 					SystemUtils.dip2px(mContext, 10));
		headView.setBackgroundColor(Color.WHITE);
		
		TextView textView_title=new TextView(mContext);
		RelativeLayout.LayoutParams textParams=new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		textParams.addRule(RelativeLayout.CENTER_VERTICAL);
		textView_title.setLayoutParams(textParams);
		textView_title.setText("可用快乐币(个)");
		textView_title.setTextColor(Color.parseColor("#A9A9A9"));
		headView.addView(textView_title);
		
		textView_num=new TextView(mContext);
		RelativeLayout.LayoutParams textNumParams=new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		textNumParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		textView_num.setLayoutParams(textNumParams);
		// Overwritten with the formatted coin count once a page loads successfully.
		textView_num.setText("2222");
		// sp(8) already converts to pixels, so the unit must be PX rather than SP.
		textView_num.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp(8));
		textView_num.setTextColor(Color.parseColor("#FF7301"));
		headView.addView(textView_num);
		
		headViewContainer.addView(headView);
		// The header is added here, while the adapter is only set later in the handler, so
		// addHeaderView runs before setAdapter.
		mListView.addHeaderView(headViewContainer);
		mXlistView.startRefresh();
	}

	private void initListener() {
		top_img_back_detail_happyBi.setOnClickListener(this);
	}

	private void initData() {
		requestHappyBiDetail();
	}

	private void requestHappyBiDetail() {
		// The stored customer id must split on "&" into at least two parts; otherwise no request
		// is sent.
		String[] cat = PreferenceUtils.getInstance().getcustomerId(this).split("&");
		if (cat == null || cat.length < 2) {
			return;
		}
		
		// Captures the page at request time; a success for a page that is no longer current (e.g.
		// page 2 arriving after a refresh reset pageNO to 1) is dropped.
		final int requestPage = pageNO;
		KkdHttpMagager.getInstance().HappyColdDetail(this, pageNO, pageSize, HappyBiDetailData.class, new HttpCallBack() {
			@Override
			public void onSuccess(int statusCode, Object responseBody) {
				if (requestPage != pageNO) {
					return;
				}
				HappyBiDetailData data = (HappyBiDetailData) responseBody;
				// Results go through mHandler so list and view updates run on the thread that
				// created the handler.
				Message msg = Message.obtain();
				msg.what = SUCCESS_DETAIL_HAPPYGOLD;
				msg.obj = data;
				// 页面已销毁时不再投递
				if (mHandler != null) {
					mHandler.sendMessage(msg);
				}
			}
			@Override
			public void onFailure(int statusCode, String desc) {
				Message msg = Message.obtain();
				msg.what = FAIL_DETAIL_HAPPYGOLD;
				msg.obj = desc;
				msg.arg1 = statusCode;
				if (mHandler != null) {
					mHandler.sendMessage(msg);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_img_back_detail_happyBi:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		pageNO = 1;
		REFRESHFLAG = true;
		initData();
	}

	@Override
	public void onLoadMore() {
		if (AppUtil.isConnect(mContext)) {
			// Without a connection the page is not advanced, so the same page is requested again
			// and its failure stops the load-more state.
			pageNO += 1;
			REFRESHFLAG = false;
		}
		initData();
	}

	/**
	 * Set by the first response of either kind; the failure toast is shown only after that, so the
	 * first failure shows just the empty-state view.
	 */
	private boolean isShowToastOnRefresh = false;
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SUCCESS_DETAIL_HAPPYGOLD:// 加载数据成功
				// Created lazily on the first success and bound to totalList, so later updates
				// only need notifyDataSetChanged.
				if (adapter == null) {
					adapter = new HappyBiDetailAdapter(mContext, totalList);
					mListView.setAdapter(adapter);
				}
				
				HappyBiDetailData finalData = (HappyBiDetailData) msg.obj;
				
				textView_num.setText(df.format(finalData.getCoinCount()));

				int PageSize = finalData.getPageSize();
				int totalCount = finalData.getTotalCount();
				// Ceiling division: totalCount 25 with page size 10 gives 3 pages, 20 gives 2, 0
				// gives 0.
				if (totalCount % PageSize != 0) {
					if (totalCount == 0) {
						pageCount = 0;
					} else {
						pageCount = (totalCount / PageSize) + 1;
					}
				} else {
					pageCount = totalCount / PageSize;
				}
				// A page past the last one marks the list as having no more data, and on a
				// refresh also clears totalList.
				if (pageNO > pageCount) {
					mXlistView.stopLoadMore(-1); //没有更多数据了
					if (REFRESHFLAG) {
						mXlistView.stopLoadMore(1);
						totalList.clear();
						adapter.notifyDataSetChanged();
					}
				} else {
					mXlistView.setNoMore(false);
					// Page 1 replaces the list, later pages append to it.
					if (pageNO == 1) {
						totalList.clear();
					}
					totalList.addAll(finalData.getDataList());
					adapter.notifyDataSetChanged();
					// Compares with the local pageSize of 10: a page of 7 rows is treated as the
					// last one even if pageCount is larger.
					if(finalData.getDataList().size() < pageSize) {//当返回的数据小于规定的条数时则按照无更多数据处理
						mXlistView.stopLoadMore(1);
					} else {
						mXlistView.stopLoadMore(0);
					}
				}
				mXlistView.stopRefresh();
				Time_Date time_Date = new Time_Date();
				mXlistView.setRefreshTime(time_Date.get_Year_Day());
				
				// The empty state is only re-evaluated on a refresh, so a load-more never shows or
				// hides it.
				if(REFRESHFLAG){
					if(totalList == null || totalList.size() == 0){
						image_null.setImageResource(R.drawable.img_null);
						tv_null.setText("暂无明细");
						image_null.setVisibility(View.VISIBLE);
						tv_null.setVisibility(View.VISIBLE);
					} else {
						image_null.setVisibility(View.GONE);
						tv_null.setVisibility(View.GONE);
					}
				}
				
				if (!isShowToastOnRefresh) {
					isShowToastOnRefresh = true;
				}
				break;
			case FAIL_DETAIL_HAPPYGOLD:// 加载数据失败

				// Both indicators are stopped on failure; rows already loaded stay, and the
				// empty-state view appears only when nothing is loaded.
				mXlistView.stopLoadMore(1);
				mXlistView.stopRefresh();
				
				if(totalList == null || totalList.size() == 0){
					image_null.setImageResource(R.drawable.img_null_net);
					// Status -1001 selects the network-error text, any other code the
					// service-error text.
					if (msg.arg1 == -1001) {
						tv_null.setText("网络错误，请稍候下拉刷新重试");
					} else{
						tv_null.setText("服务异常，请稍候下拉刷新重试");
					}
					image_null.setVisibility(View.VISIBLE);
					tv_null.setVisibility(View.VISIBLE);
				}
				
				if (!isShowToastOnRefresh) {
					isShowToastOnRefresh = true;
				} else {
					String desc = (String) msg.obj;
					if (!TextUtils.isEmpty(desc)) {
						AppUtil.makeToastForCustomer(mContext, desc);
					}
				}
				break;
			default:
				break;
			}
		}
	};
	// 设置字体大小
	private float sp(int sp) {
		// Scales sp by the user font scale: 8 sp at scaledDensity 3.0 gives 24 px.
		float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
		return sp * scaledDensity;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mHandler!=null){
		    // Drops queued messages so the handler does not touch views after destruction; nulling
		    // it makes both callbacks skip sending.
		    mHandler.removeCallbacksAndMessages(null);  
		    mHandler = null;
		}
	}
	
}
