/*
 * Shows the user's exchange records as a paged list. Pages are requested through KkdHttpMagager
 * using pageNO and pageSize. The HTTP callback stores the response in data and posts CODE_ZERO or
 * CODE_ELSE to handler, whose handleMessage updates totalList, the adapter and the list view's
 * refresh and load-more state. onRefresh goes back to page 1 and sets REFRESHFLAG, while
 * onLoadMore moves to the next page and clears it. The flag decides whether a page past the end
 * empties the list and whether the empty-state views are toggled.
 */
package com.zaldenix.kkdapp.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.adapter.HappyBiExchangeRecordAdapter;
import com.zaldenix.kkdapp.base.BaseActivity;
import com.zaldenix.kkdapp.http.entity.ExchangeRecordData;
import com.zaldenix.kkdapp.http.entity.ExchangeRecordItem;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpMagager;
import com.zaldenix.kkdapp.utils.AppUtil;
import com.zaldenix.kkdapp.utils.Time_Date;
import com.zaldenix.kkdapp.view.KkdXlistView;

import java.util.ArrayList;
import java.util.List;

public class HappyBiRecordActivity extends BaseActivity implements
		View.OnClickListener, KkdXlistView.KKDScrollListener {
	private RelativeLayout happyBiRecord_top_img_back;

	private KkdXlistView happyBiRecord_lv;
	private HappyBiExchangeRecordAdapter adapter;

	private ListView mListView;

	private final int CODE_ZERO = 1;
	private final int CODE_ELSE = 2;
	private Context mContext = this;
	/**
	 * 1-based page to request next; onLoadMore increments it before requesting, and onRefresh
	 * resets it to 1 only when connected.
	 */
	private int pageNO = 1;
	private int pageCount;
	private int pageSize = 10;
	private TextView tv_null;
	private ImageView image_null;
	/**
	 * Backing list shared with the adapter and changed in place, so the adapter shows changes
	 * after notifyDataSetChanged.
	 */
	private List<ExchangeRecordItem> totalList = new ArrayList<ExchangeRecordItem>();
	/**
	 * Last response, written in onSuccess and read by handleMessage for CODE_ZERO, so it must be
	 * set before that message is sent.
	 */
	private ExchangeRecordData data;
	/**
	 * True for the first load and pull-to-refresh, false for load-more.
	 */
	private boolean REFRESHFLAG = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_happy_bi_record);
		// initView must run first, because setListener and initData use the views it looks up.
		initView();
		setListener();
		initData();
	}

	private void initData() {
		if (AppUtil.isConnect(mContext)) {
			requestExchangeRecord();
		} else {
			// When offline with records already shown, they are kept and only the loading states
			// end; with none, the empty view shows the failure text instead.
			if (totalList != null && totalList.size() != 0) {
				showToast("网络连接失败");
				happyBiRecord_lv.stopLoadMore(0);
				happyBiRecord_lv.stopRefresh();
			} else {
				image_null.setVisibility(View.VISIBLE);
				tv_null.setVisibility(View.VISIBLE);
				tv_null.setText("网络连接失败，请检查网络！");
				image_null.setImageResource(R.drawable.img_null);
				happyBiRecord_lv.stopRefresh();
			}
		}
	}

	private void initView() {
		happyBiRecord_top_img_back = (RelativeLayout) findViewById(R.id.happyBiRecord_top_img_back);

		happyBiRecord_lv = (KkdXlistView) findViewById(R.id.happyBiRecord_lv);
		image_null = (ImageView) findViewById(R.id.id_no_content);
		tv_null = (TextView) findViewById(R.id.id_no_content_text);
		happyBiRecord_lv.setKKDScrollListener(this);

		mListView = happyBiRecord_lv.mListView;
		mListView.setDividerHeight(0);

		adapter = new HappyBiExchangeRecordAdapter(mContext, totalList);
		mListView.setAdapter(adapter);

		// 加载数据
		happyBiRecord_lv.startRefresh();

	}

	private void setListener() {
		happyBiRecord_top_img_back.setOnClickListener(this);
	}

	/**
	 * Callbacks only post messages, so the list and views are changed here, on the thread that
	 * created the handler.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CODE_ZERO:
				int PageSize = data.getPageSize();
				int totalCount = data.getTotalCount();
				// Ceiling division: a totalCount of 25 with page size 10 gives 3 pages, and 20
				// gives 2.
				if (totalCount % PageSize != 0) {
					if (totalCount == 0) {
						pageCount = 0;
					} else {
						pageCount = (totalCount / PageSize) + 1;
					}
				} else {
					pageCount = totalCount / PageSize;
				}

				// The requested page is past the last one; on a refresh the list is also cleared.
				if (pageNO > pageCount) {
					happyBiRecord_lv.stopLoadMore(-1);
					if (REFRESHFLAG) {
						totalList.clear();
						adapter.notifyDataSetChanged();
						happyBiRecord_lv.stopLoadMore(1);
					}

				} else {
					happyBiRecord_lv.setNoMore(false);
					// Page 1 replaces the list instead of appending to it.
					if (pageNO == 1) {
						totalList.clear();
					}
					totalList.addAll(data.getDataList());
					adapter.notifyDataSetChanged();

					// A page shorter than pageSize is treated as the last one, so load-more is
					// stopped with 1 instead of 0.
					if (data.getDataList().size() < pageSize) {
						happyBiRecord_lv.stopLoadMore(1);
					} else {
						happyBiRecord_lv.stopLoadMore(0);
					}
					happyBiRecord_lv.stopRefresh();

					happyBiRecord_lv.setRefreshTime(new Time_Date().get_Year_Day());
				}

				happyBiRecord_lv.stopRefresh();

				happyBiRecord_lv.setRefreshTime(new Time_Date().get_Year_Day());
				// Empty-state views are only updated on refresh, so a load-more never shows or
				// hides them.
				if (REFRESHFLAG) {
					if (totalList == null || totalList.size() == 0) {
						image_null.setVisibility(View.VISIBLE);
						tv_null.setVisibility(View.VISIBLE);
						tv_null.setText("暂无兑换记录，赶快去兑换吧~");
						image_null.setImageResource(R.drawable.img_null);
					} else {
						image_null.setVisibility(View.GONE);
						tv_null.setVisibility(View.GONE);
					}
				}
				break;
			case CODE_ELSE:
				// A failure leaves totalList unchanged and only ends the loading indicators.
				happyBiRecord_lv.stopLoadMore(1);
				happyBiRecord_lv.stopRefresh();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.happyBiRecord_top_img_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		if (AppUtil.isConnect(mContext)) {
			// When offline, pageNO keeps its value and initData only shows the failure state.
			pageNO = 1;
		}
		REFRESHFLAG = true;
		initData();
	}

	@Override
	public void onLoadMore() {
		pageNO++;
		REFRESHFLAG = false;
		requestExchangeRecord();
	}

	private void requestExchangeRecord() {
		KkdHttpMagager.getInstance().coinExchangeRecord(HappyBiRecordActivity.this, pageNO, pageSize,
				ExchangeRecordData.class, new HttpCallBack() {
					@Override
					public void onSuccess(int statusCode, Object responseBody) {
						data = (ExchangeRecordData) responseBody;

						handler.sendEmptyMessage(CODE_ZERO);

					}

					@Override
					public void onFailure(int statusCode, String desc) {
						handler.sendEmptyMessage(CODE_ELSE);
					}
				});
	}
}
