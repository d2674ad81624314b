/*
 * Shows a paged list of second-level friends for the customer whose id arrives in the launching
 * intent. onCreate builds the handler and views, then reads the id and requests the first page.
 * The HTTP callback stores each response in the shared field data and posts CODE_ZREO, and the
 * handler fills the adapter and settles the list's refresh and load-more state. onRefresh resets
 * pageNO to 1 and onLoadMore advances it, while REFRESHFLAG records which of the two sent the
 * latest request. onDestroy nulls the handler so that callbacks arriving later are dropped.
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
import com.zaldenix.kkdapp.adapter.TwoFriendsAdapter;
import com.zaldenix.kkdapp.base.BaseActivity;
import com.zaldenix.kkdapp.http.entity.TwoFriendsData;
import com.zaldenix.kkdapp.http.entity.TwoFriendsDataList;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpMagager;
import com.zaldenix.kkdapp.utils.AppUtil;
import com.zaldenix.kkdapp.utils.Time_Date;
import com.zaldenix.kkdapp.view.KkdXlistView;

import java.util.List;

/**
 * 查看二级好友
 */
public class TwoFriendsActivity extends BaseActivity implements
		View.OnClickListener, KkdXlistView.KKDScrollListener {
	private KkdXlistView mXListView;
	private TwoFriendsAdapter mAdapter;
	private ListView mListView;
	/**
	 * Created in initHandler before any request is sent and nulled in onDestroy; both HTTP
	 * callbacks check it for null before posting.
	 */
	private Handler handler;

	private RelativeLayout twofriends_img;
	/**
	 * The only message code the handler acts on, posted by onSuccess after the response has been
	 * stored in data.
	 */
	private final int CODE_ZREO = 0x01;
	private List<TwoFriendsDataList> dataList;
	/**
	 * Written by the HTTP callback and read by the handler when CODE_ZREO is handled, so it always
	 * holds the latest response.
	 */
	private TwoFriendsData data;
	private ImageView img_null;
	private TextView tv_null;
	private String friendCustomerId;
	/**
	 * pageNO is the page to request next; pageSize is both the page size sent to the server and
	 * the threshold that ends load-more.
	 */
	private int pageNO = 1, pageSize = 10;
	/**
	 * True after a refresh and false after a load-more; the handler only clears rows or toggles
	 * the empty-state view when it is true.
	 */
	private boolean REFRESHFLAG = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_two_friends);
		// The handler must exist before getIntentMessager sends the first request, or onSuccess
		// would find it null and drop the response.
		initHandler();
		initView();
		getIntentMessager();
		setListener();
	}

	private void initHandler() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case CODE_ZREO:
					// Both values come from the server's response, not from the local pageNO
					// counter.
					int pageCount = data.getPageCount();
					int pageNo = data.getPageNO();
					// The server reports a page past its last one, so nothing is appended; on a
					// refresh dataList and the rows are cleared.
					if (pageNo > pageCount) {
						mXListView.stopLoadMore(-1);
						if (REFRESHFLAG) {
							mXListView.stopLoadMore(1);
							dataList = null;
							mAdapter.appendData(null, true);
							mAdapter.notifyDataSetChanged();
						}
					} else {
						dataList = data.getDataList();
						mAdapter.update();
						// The second argument is true only for page 1, so a refresh replaces the
						// rows while page 2 and later append to them.
						mAdapter.appendData(dataList, pageNO == 1);
						mAdapter.notifyDataSetChanged();
						// With pageSize 10, a page of 7 rows calls stopLoadMore(1) and a full page
						// of 10 calls stopLoadMore(0).
						if (dataList.size() < pageSize) {
							mXListView.stopLoadMore(1);
						} else {
							mXListView.stopLoadMore(0);
						}
						mXListView.stopRefresh();
						Time_Date time_Date = new Time_Date();
						mXListView.setRefreshTime(time_Date.get_Year_Day());
					}

					// Runs for both branches, so the refresh indicator stops and the time updates
					// even when the page was out of range.
					mXListView.stopRefresh();
					Time_Date time_Date = new Time_Date();
					mXListView.setRefreshTime(time_Date.get_Year_Day());
					if (REFRESHFLAG) {
						// dataList is null until an in-range page has arrived or after a refresh
						// that found none, so an empty first page shows the empty-state view.
						if (dataList == null) {
							img_null.setVisibility(View.VISIBLE);
							tv_null.setVisibility(View.VISIBLE);
						} else {
							img_null.setVisibility(View.GONE);
							tv_null.setVisibility(View.GONE);
						}
					}
					break;

				}

			}
		};
	}

	public void initView() {
		twofriends_img = (RelativeLayout) findViewById(R.id.twofriends_img);
		mXListView = (KkdXlistView) findViewById(R.id.manageaward_lv);
		img_null = (ImageView) findViewById(R.id.img_null);
		tv_null = (TextView) findViewById(R.id.tv_null);
		mXListView.setKKDScrollListener(this);
		// The adapter and divider are set on the ListView inside the custom list view, not on the
		// wrapper itself.
		mListView = mXListView.mListView;
		mListView.setDividerHeight(0);
		mAdapter = new TwoFriendsAdapter(this);
		mListView.setAdapter(mAdapter);
		mXListView.startRefresh();
	}

	public void setListener() {
		twofriends_img.setOnClickListener(this);
		// The first request has already been sent by then; when offline, this only replaces the
		// empty-state view with the network-error image and text.
		if (!AppUtil.isConnect(this)) {
			img_null.setVisibility(View.VISIBLE);
			tv_null.setVisibility(View.VISIBLE);
			img_null.setImageResource(R.drawable.img_null);
			tv_null.setText(R.string.network_anomalys);
		}
	}

	public void getIntentMessager() {
		// The id is passed unchanged to every page request.
		friendCustomerId = getIntent().getStringExtra("customerId");
		quesetTwoFriends();
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.twofriends_img:
			finish();
			break;

		default:
			break;
		}

	}

	/**
	 * 查看二级好友
	 */
	public void quesetTwoFriends() {
		KkdHttpMagager.getInstance().getTwoFriendsManager(TwoFriendsActivity.this, pageNO, pageSize, 
				friendCustomerId, TwoFriendsData.class, new HttpCallBack() {
			
			@Override
			public void onSuccess(int statusCode, Object responseBody) {
				data = (TwoFriendsData) responseBody;
				if (handler != null) {
					handler.sendEmptyMessage(CODE_ZREO);
				}
			}
			
			@Override
			public void onFailure(int statusCode, String desc) {
				showToast(desc);
				if (handler == null) {
					return;
				}
				// Runs on the handler's thread with no delay, stopping both the load-more footer
				// and the refresh indicator.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						showToast("加载失败");
						mXListView.stopLoadMore(1);
						mXListView.stopRefresh();
					}
				}, 0);
			}
		});
	}

	@Override
	public void onRefresh() {
		if (AppUtil.isConnect(this)) {
			// Reset only when the refresh is sent.
			pageNO = 1;
			REFRESHFLAG = true;
			quesetTwoFriends();
		} else {
			// Offline refresh: the request is not sent and pageNO and REFRESHFLAG keep their old
			// values.
			mXListView.stopRefresh();
			showToast("网络连接失败！");
			if (dataList == null) {
				img_null.setVisibility(View.VISIBLE);
				tv_null.setVisibility(View.VISIBLE);
				tv_null.setVisibility(View.VISIBLE);
				img_null.setImageResource(R.drawable.img_null);
				tv_null.setText(R.string.network_anomalys);
			} else {
				img_null.setVisibility(View.GONE);
				tv_null.setVisibility(View.GONE);

			}

			// After one second, a toast is shown and both list indicators are stopped.
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					showToast("加载失败");
					mXListView.stopLoadMore(0);
					mXListView.stopRefresh();
				}
			}, 1000);
		}

	}

	@Override
	public void onLoadMore() {
		if (AppUtil.isConnect(this)) {
			pageNO++;
			quesetTwoFriends();
			// Marks this as a load-more, so an out-of-range page leaves the existing rows and the
			// empty-state view untouched.
			REFRESHFLAG = false;
		} else {
			showToast("网络连接失败！");
			mXListView.stopLoadMore(0);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			// Drops pending CODE_ZREO messages and posted runnables so that none of them touches
			// views after destruction.
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
	}
}
