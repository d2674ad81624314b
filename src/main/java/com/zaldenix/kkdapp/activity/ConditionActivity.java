/*
 * Pages a list of records for the bid id passed as the "bidId" extra into a pull-to-refresh list.
 * A refresh resets pageNO to 1, and each load-more call increments it before requesting. The
 * callback stores the response in data, mPageNo and mPageCount, then posts CODE_ZERO. The handler
 * merges the page, sets the footer's load-more state and, on refresh, shows or hides the empty
 * placeholder. If there is no network at start, only an error placeholder is shown.
 */
package com.zaldenix.kkdapp.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.adapter.ConditionAdapter;
import com.zaldenix.kkdapp.base.BaseActivity;
import com.zaldenix.kkdapp.http.entity.ConditionData;
import com.zaldenix.kkdapp.http.entity.PoiList;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpMagager;
import com.zaldenix.kkdapp.utils.AppUtil;
import com.zaldenix.kkdapp.utils.LogUtil;
import com.zaldenix.kkdapp.utils.SystemUtils;
import com.zaldenix.kkdapp.utils.Time_Date;
import com.zaldenix.kkdapp.view.KkdXlistView;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前状况
 * 
 */
public class ConditionActivity extends BaseActivity implements
		View.OnClickListener, KkdXlistView.KKDScrollListener {
	private RelativeLayout condition_img;
	private KkdXlistView condition_lv;
	private ConditionAdapter adapter;
	private ConditionData data;
	private ImageView img_null;
	private TextView tv_null;
	/**
	 * Message codes for mHandler: request succeeded or failed.
	 */
	private final int CODE_ZERO = 1;
	private final int CODE_ELSE = 2;

	private ListView mListView;
	private List<PoiList> poilist = new ArrayList<PoiList>();
	/**
	 * Page number sent to the server; mPageNo and mPageCount hold the values the server sent back.
	 */
	private int pageNO = 1;
	private int pageSize = 10;
	/**
	 * True for a refresh and false for load-more; it decides whether the list and the placeholder
	 * are reset.
	 */
	private boolean REFRESHFLAG = true;

	private String bidId;
	private int mPageCount;
	private int mPageNo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_condition);
		initView();
		setListener();
	}

	public void initView() {
		condition_lv = (KkdXlistView) findViewById(R.id.condition_lv);
		condition_img = (RelativeLayout) findViewById(R.id.condition_img);
		img_null = (ImageView) findViewById(R.id.img_null);
		tv_null = (TextView) findViewById(R.id.tv_null);

		mListView = condition_lv.mListView;
		mListView.setDividerHeight(0);

		getMessage();
		// The refresh indicator is shown before the connectivity check and stopped on both paths.
		condition_lv.startRefresh();
		if (AppUtil.isConnect(this)) {
			// The footer is added here, before the handler sets the adapter, which older Android
			// versions require for ListView footers.
			addFoot();
			requestCondition();
		} else {
			img_null.setVisibility(View.VISIBLE);
			tv_null.setVisibility(View.VISIBLE);
			tv_null.setText("网络连接失败，请检查网络！");
			img_null.setImageResource(R.drawable.img_null);
			condition_lv.stopRefresh();
		}
	}

	private void addFoot() {
		LinearLayout linearLayout = new LinearLayout(ConditionActivity.this);
		TextView child = new TextView(ConditionActivity.this);
		String content = this.getResources().getString(
				R.string.bottom_instruction);
		// 只显示第一行
		content = content.substring(0, content.indexOf("\n"));
		child.setText(content);
		child.setTextColor(ConditionActivity.this.getResources().getColor(
				R.color.gray_c2c2c2));
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout.setGravity(Gravity.CENTER);
		child.setGravity(Gravity.CENTER);
		child.setPadding(0, 0, 0, SystemUtils.dip2px(ConditionActivity.this,
				10));
		linearLayout.addView(child);
		mListView.addFooterView(linearLayout);
	}

	public void getMessage() {
		bidId = getIntent().getStringExtra("bidId");
	}

	public void setListener() {
		condition_img.setOnClickListener(this);
		condition_lv.setKKDScrollListener(this);
	}
	
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CODE_ZERO:
				// The adapter is created on the first success only, so a run that only fails never
				// sets one.
				if (adapter == null) {
					adapter = new ConditionAdapter(ConditionActivity.this, poilist);
					mListView.setAdapter(adapter);
				}
				// A server page number above the page count, for example pageNo 3 with pageCount
				// 2, means there is no data; on a refresh the list is also emptied.
				if (mPageNo > mPageCount) {
					condition_lv.stopLoadMore(-1);
					if (REFRESHFLAG) {
						condition_lv.stopLoadMore(1);
						poilist.clear();
						adapter.notifyDataSetChanged();
					}
				} else {
					condition_lv.setNoMore(false);
					// Page 1 replaces the list contents; later pages append to them.
					if (pageNO == 1) {
						poilist.clear();
					}
					// A null list adds nothing and is treated as the last page.
					if (data.getPoiList() != null)
						poilist.addAll(data.getPoiList());
					adapter.notifyDataSetChanged();
					// With pageSize 10, a page of 7 items takes the stopLoadMore(1) branch, while
					// a full page of 10 takes stopLoadMore(0).
					if (data.getPoiList() == null || data.getPoiList().size() < pageSize) {
						// 不足一页数据
						condition_lv.stopLoadMore(1);
					} else {
						condition_lv.stopLoadMore(0);
					}
				}
				condition_lv.stopRefresh();
				condition_lv.initState();
				condition_lv.setRefreshTime(new Time_Date().get_Year_Day());
				LogUtil.e("poilist.size()", poilist.size() + "");
				// Placeholder state changes only on refresh, so an empty load-more page never
				// hides existing rows.
				if (REFRESHFLAG) {
					if (poilist.size() == 0) {
						img_null.setVisibility(View.VISIBLE);
						tv_null.setVisibility(View.VISIBLE);
						tv_null.setText("暂无记录");
						img_null.setImageResource(R.drawable.img_null);
					} else {
						tv_null.setVisibility(View.GONE);
						img_null.setVisibility(View.GONE);
					}
				}
				break;
			case CODE_ELSE:
				condition_lv.stopLoadMore(1);
				condition_lv.stopRefresh();
				break;
			default:
				break;
			}
		};
	};

	public void requestCondition() {
		LogUtil.e("bidId", bidId);
		KkdHttpMagager.getInstance().getConditionManager(this, pageNO,
				pageSize, bidId, ConditionData.class, new HttpCallBack() {

					@Override
					public void onSuccess(int statusCode, Object responseBody) {
						data = (ConditionData) responseBody;
						// Page numbers are read on the callback thread before posting; the handler
						// compares them on the UI thread.
						mPageNo = data.getPageNo();
						mPageCount = data.getPageCount();
						if (mHandler != null)
							mHandler.sendEmptyMessage(CODE_ZERO);
					}

					@Override
					public void onFailure(int statusCode, String desc) {
						Message message = new Message();
						message.what = CODE_ELSE;
						message.obj = desc;
						if (mHandler != null)
							mHandler.sendMessage(message);
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.condition_img:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		// Restarts from the first page; the handler clears the old rows once the response arrives.
		pageNO = 1;
		REFRESHFLAG = true;
		requestCondition();
	}

	@Override
	public void onLoadMore() {

		// Advances to the next page before requesting; REFRESHFLAG false keeps the existing rows.
		pageNO++;
		REFRESHFLAG = false;
		requestCondition();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mHandler != null) {
			// Drops pending messages, and nulling the field makes the callbacks' null checks skip
			// posting after destruction.
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
	}
}
