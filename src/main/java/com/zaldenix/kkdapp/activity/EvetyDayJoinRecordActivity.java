/*
 * Shows a paged list of records for the id passed in the launching Intent under "yuebaoid".
 * onCreate binds the views, starts the refresh indicator, reads the id and sends the first
 * request. The HTTP callback stores the latest page in dataList and posts numbered messages to
 * handler, which updates the adapter, the list's refresh and load-more state and the empty-state
 * views. onRefresh resets pageNO to 1 and onLoadMore advances it, with REFRESHFLAG recording which
 * one started the request. onDestroy clears and nulls handler, so late callbacks return without
 * posting.
 */
package com.zaldenix.kkdapp.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.adapter.EvetyDayJoinRecordAdapter;
import com.zaldenix.kkdapp.base.BaseActivity;
import com.zaldenix.kkdapp.http.entity.EvetyDayJoinRecordData;
import com.zaldenix.kkdapp.http.entity.EvetyDayJoinRecordDatalist;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpMagager;
import com.zaldenix.kkdapp.utils.AppUtil;
import com.zaldenix.kkdapp.utils.LogUtil;
import com.zaldenix.kkdapp.utils.Time_Date;
import com.zaldenix.kkdapp.view.KkdXlistView;

import java.util.List;

public class EvetyDayJoinRecordActivity extends BaseActivity implements View.OnClickListener, KkdXlistView.KKDScrollListener {
	private RelativeLayout mReturn;
	private KkdXlistView mXListView;
	private ListView mListView;
	private EvetyDayJoinRecordAdapter mAdapter;
	private List<EvetyDayJoinRecordDatalist> dataList;
	private String yuebaoid,desc;
	private int pageNO = 1;
	private int pageSize = 10;
	/**
	 * True while the pending request came from a refresh (page 1) and false after a load-more;
	 * messages 1 and 5 act only when it is true.
	 */
	private boolean REFRESHFLAG = true;
	private Time_Date time_Date = new Time_Date();
	private ImageView null_img;
	private TextView null_tv;
	/**
	 * Message codes: 1 means the server page is past the last page, 2 means a new page arrived, 3
	 * ends the refresh, 4 shows the failure toast, 5 sets the empty state after a failure, and 6
	 * stops both indicators.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				mXListView.stopLoadMore(-1);
				if (REFRESHFLAG) {
					mXListView.stopLoadMore(1);
				}
				break;
			case 2:
				mAdapter.update();
				// The second argument is true only for page 1, which tells the adapter a first
				// page apart from a later one.
				mAdapter.appendData(dataList, pageNO == 1 ? true : false);
				mAdapter.notifyDataSetChanged();
				mXListView.setNoMore(false);
				// A page shorter than pageSize is taken as the last page: with pageSize 10, 7
				// items give stopLoadMore(1) and 10 items give stopLoadMore(0).
				if (dataList.size() < pageSize) {
					mXListView.stopLoadMore(1);
				} else {
					mXListView.stopLoadMore(0);
				}
				String time = time_Date.get_Year_Day();
				mXListView.setRefreshTime(time);

				// Visibility follows only the latest page received, not everything the adapter
				// holds.
				if (dataList != null && dataList.size() != 0) {
					null_img.setVisibility(View.GONE);
					null_tv.setVisibility(View.GONE);
				} else {
					null_img.setVisibility(View.VISIBLE);
					null_tv.setVisibility(View.VISIBLE);
				}
				break;
			case 3:
				mXListView.stopRefresh();
				time = time_Date.get_Year_Day();
				mXListView.setRefreshTime(time);
				break;
			case 4:
				showToast("加载失败");
				break;
			case 5:
				if (REFRESHFLAG) {
					// After a failed refresh the placeholder shows only if no page has ever been
					// stored.
					if (dataList == null) {
						null_img.setVisibility(View.VISIBLE);
						null_tv.setVisibility(View.VISIBLE);
					} else {
						null_img.setVisibility(View.GONE);
						null_tv.setVisibility(View.GONE);
					}
				}
				break;
			case 6:
				mXListView.stopRefresh();
				mXListView.stopLoadMore(1);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evety_day_join_record);
		initView();
		setListener();
	}

	public void initView() {
		mReturn = (RelativeLayout) findViewById(R.id.title_img);
		mXListView = (KkdXlistView) findViewById(R.id.condition_lv);
		mAdapter = new EvetyDayJoinRecordAdapter(this);
		null_img = (ImageView) findViewById(R.id.null_img);
		null_tv = (TextView) findViewById(R.id.null_tv);
		mXListView.setKKDScrollListener(this);
		mListView = mXListView.mListView;
		mListView.setDividerHeight(0);
		mListView.setAdapter(mAdapter);
		// getMessager must run before queryYuebaoZRTradeWater so that yuebaoid is set when the
		// request is built.
		mXListView.startRefresh();
		getMessager();
		queryYuebaoZRTradeWater();
	}

	public void setListener() {
		mReturn.setOnClickListener(this);
		// Initial empty state comes from connectivity alone, before any response arrives.
		if (AppUtil.isConnect(this)) {
			null_img.setVisibility(View.GONE);
			null_tv.setVisibility(View.GONE);
		} else {
			null_img.setVisibility(View.VISIBLE);
			null_tv.setVisibility(View.VISIBLE);
		}
	}

	public void getMessager() {
		yuebaoid = getIntent().getStringExtra("yuebaoid");
		LogUtil.e("YuebaoId", yuebaoid);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_img:
			finish();
			break;
		}
	}

	public void queryYuebaoZRTradeWater() {
		KkdHttpMagager.getInstance().getEvetyDayJoinRecordManager(this, yuebaoid, pageNO, pageSize, EvetyDayJoinRecordData.class,
				new HttpCallBack() {
					@Override
					public void onSuccess(int statusCode, Object responseBody) {
						// handler is null after onDestroy, so callbacks that arrive late are
						// dropped here.
						if (handler == null) {
							return;
						}
						EvetyDayJoinRecordData mEvetyDayJoinRecordData = (EvetyDayJoinRecordData) responseBody;
						// This local pageNO hides the field and is the page the server reports.
						// For example, page 3 against pageCount 2 sends message 1 and leaves
						// dataList unchanged.
						int pageNO = mEvetyDayJoinRecordData.getPageNO();
						int pageCount = mEvetyDayJoinRecordData.getPageCount();
						if (pageNO > pageCount) {
							handler.sendEmptyMessage(1);
						} else {
							dataList = mEvetyDayJoinRecordData.getDataList();
							handler.sendEmptyMessage(2);
						}
						// Sent in both branches, so the refresh indicator always stops after a
						// successful response.
						handler.sendEmptyMessage(3);
					}

					@Override
					public void onFailure(int statusCode, String desc) {
						if (handler == null) {
							return;
						}
						Message msg = new Message();
						msg.what = 4;
						msg.obj = desc;
						// Posted in order: toast, empty state, then both indicators stopped.
						handler.sendEmptyMessage(4);
						handler.sendEmptyMessage(5);
						handler.sendEmptyMessage(6);
					}
				});
	}

	public void onRefresh() {
		pageNO = 1;
		REFRESHFLAG = true;
		queryYuebaoZRTradeWater();
		// The request is asynchronous, so this check sees the dataList from the previous response.
		if (dataList != null && dataList.size() != 0) {
			null_img.setVisibility(View.GONE);
			null_tv.setVisibility(View.GONE);
		} else {
			null_img.setVisibility(View.VISIBLE);
			null_tv.setVisibility(View.VISIBLE);
		}
	}

	public void onLoadMore() {
		LogUtil.e("dsddasfasf", "dsddasfasf");
		// The page number advances before the request and is not rolled back if the request fails.
		pageNO++;
		REFRESHFLAG = false;
		queryYuebaoZRTradeWater();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
	}
}
