/*
 * Shows a paged, pull-to-refresh list of award records for the customer id taken from the host
 * activity's intent, fetching from one of two endpoints chosen by the "type" argument. Network
 * callbacks touch no views: they store the page in dataList or the error text in awrd and post
 * numbered messages to handler. The handler then updates the adapter, the list's refresh and
 * load-more state, and the empty-content icon and text. pageNO and REFRESHFLAG are shared by the
 * scroll callbacks, the request and the handler, and message 5 clears REFRESHFLAG once a
 * first-page cycle has set its empty state.
 */
package com.zaldenix.kkdapp.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.adapter.ManageAwardAdapter;
import com.zaldenix.kkdapp.http.entity.ManageAwardData;
import com.zaldenix.kkdapp.http.entity.ManageAwardDataList;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpMagager;
import com.zaldenix.kkdapp.utils.AppUtil;
import com.zaldenix.kkdapp.utils.Time_Date;
import com.zaldenix.kkdapp.view.KkdXlistView;

import java.util.ArrayList;
import java.util.List;

/**
 * 奖励管理列表
 * 常规奖励
 */

public class ManageAwardRegularFragment extends Fragment implements KkdXlistView.KKDScrollListener {
	private View mContentView;
	private KkdXlistView mXListView;
	private ListView mListView;
	private ManageAwardAdapter mAdapter;
	/**
	 * Page to request next: onRefresh resets it to 1, onLoadMore increments it, and message 4
	 * steps it back when a load-more request fails.
	 */
	private int pageNO = 1;
	private int pageSize = 10;
	private Activity mCurActivity;
	private String friendCustomerId;
	/**
	 * Only 1 and 2 send a request in questManageAward; any other value leaves the list without
	 * data.
	 */
	private int type;//界面标识
	/**
	 * Error description from the last failed request, shown by message 4 as a toast.
	 */
	private String awrd;
	private List<ManageAwardDataList> dataList = null;
	/**
	 * True during a first-page cycle; onRefresh sends a new request only when it is false, so a
	 * second pull while the first page is still pending sends no duplicate request.
	 */
	private boolean REFRESHFLAG = true;
	private ImageView img_null;
	private TextView tv_null;
	private Time_Date time_Date = new Time_Date();
	
	
	/**
	 * 获取该界面实例
	 */
	public static ManageAwardRegularFragment getInstance(int type){
		ManageAwardRegularFragment manageAwardRegularFragment = new ManageAwardRegularFragment();
		Bundle bundle = new Bundle();
		// Storing type in the arguments lets onCreateView read it back, also when the system
		// recreates the fragment.
		bundle.putInt("type", type);
		manageAwardRegularFragment.setArguments(bundle);
		return manageAwardRegularFragment;
	}
	
	public ManageAwardRegularFragment(){
		
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mCurActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContentView = inflater.inflate(R.layout.fragment_manage_award, container, false);
		// Must be read before getIntentMessage, because questManageAward picks the endpoint from
		// type.
		type = getArguments().getInt("type");
		initView();
		getIntentMessage();
		return mContentView;
	}

	public void initView(){
		//listview控件
		mXListView = (KkdXlistView)mContentView.findViewById(R.id.manageaward_lv);
		img_null = (ImageView)mContentView.findViewById(R.id.img_null); // 无内容图标
		tv_null = (TextView)mContentView.findViewById(R.id.tv_null); // 无内容提示
		mXListView.setKKDScrollListener(this);
		mListView = mXListView.mListView;
		mListView.setDividerHeight(0);
		
		mAdapter = new ManageAwardAdapter(mCurActivity);
		mListView.setAdapter(mAdapter);
		// Shows the refresh indicator for the first load started by getIntentMessage; message 3 or
		// the delayed task from message 4 stops it.
		mXListView.startRefresh();
	}
	
	public void getIntentMessage(){
		// The customer id comes from the host activity's intent, not from the fragment arguments.
		friendCustomerId = mCurActivity.getIntent().getStringExtra("customerId");
		questManageAward();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * 拉取数据，接口
	 */
	public void questManageAward(){
		if(type == 1){
			KkdHttpMagager.getInstance().getManageAwardManager(getActivity(), pageNO, pageSize,friendCustomerId, 
					ManageAwardData.class, new HttpCallBack() {
				
				@Override
				public void onSuccess(int statusCode, Object responseBody) {
					ManageAwardData data = (ManageAwardData) responseBody;
					int pageCount = data.getPageCount();
					int pageNo = data.getPageNO();
					// A page number past the page count, e.g. pageNo 3 with pageCount 2, means
					// there are no rows to add, so message 1 ends loading instead of appending.
					if(pageNo>pageCount){
						handler.sendEmptyMessage(1);
					}else{
						dataList = data.getDataList();
						handler.sendEmptyMessage(2);
					}
					// Messages are handled in the order sent, so 1 or 2 update the list before 3
					// stops the refresh and 5 sets the empty-content views.
					handler.sendEmptyMessage(3);
					handler.sendEmptyMessage(5);
					
				}
				
				@Override
				public void onFailure(int statusCode, String desc) {
					awrd = desc;
					handler.sendEmptyMessage(4);
					handler.sendEmptyMessage(5);
				}
			});
		}else if (type == 2) {
			KkdHttpMagager.getInstance().friendForFinancingPlan(getActivity(), friendCustomerId, pageNO, 
					pageSize, ManageAwardData.class, new HttpCallBack() {
			
						@Override
						public void onSuccess(int statusCode, Object responseBody) {
							ManageAwardData data = (ManageAwardData) responseBody;
							int pageCount = data.getPageCount();
							int pageNo = data.getPageNO();
							if(pageNo>pageCount){
								handler.sendEmptyMessage(1);
							}else{
								dataList = data.getDataList();
								handler.sendEmptyMessage(2);
							}
							handler.sendEmptyMessage(3);
							handler.sendEmptyMessage(5);
						}
					
						@Override
						public void onFailure(int statusCode, String desc) {
							awrd = desc;
							handler.sendEmptyMessage(4);
							handler.sendEmptyMessage(5);
						}
					});
		}
	}
	
	@Override
	public void onRefresh() {
		if (AppUtil.isConnect(mCurActivity)) {
			// The reset happens even when no request is sent, so pageNO never keeps a load-more
			// value after a pull.
			pageNO = 1;
			if (!REFRESHFLAG) {
				REFRESHFLAG = true;
				questManageAward();
			}
		}else {
			mXListView.stopRefresh();
			AppUtil.makeToastForCustomer(mCurActivity, "网络连接失败！");
			// The network-error placeholder is shown only when nothing has loaded yet; rows
			// already shown stay visible.
			if (dataList == null) {
				img_null.setVisibility(View.VISIBLE);
				tv_null.setVisibility(View.VISIBLE);
				img_null.setImageResource(R.drawable.img_null);
				tv_null.setText(R.string.network_anomalys);
			}else {
				img_null.setVisibility(View.GONE);
				tv_null.setVisibility(View.GONE);
			}
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					AppUtil.makeToastForCustomer(mCurActivity, "加载失败");
					mXListView.stopLoadMore(0);
					mXListView.stopRefresh();
				}
			}, 1000);
		}
	}

	@Override
	public void onLoadMore() {
		if (AppUtil.isConnect(mCurActivity)) {
			pageNO++;
			questManageAward();
			// Marks this as a load-more cycle, so message 4 rolls pageNO back and message 5 leaves
			// the empty-content views alone.
			REFRESHFLAG = false;
		}else {
			AppUtil.makeToastForCustomer(mCurActivity, "网络连接失败！");
			mXListView.stopLoadMore(0);
		}
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				mXListView.stopLoadMore(-1);
				if (REFRESHFLAG) {
					// On a refresh, an empty list replaces the adapter contents so old rows
					// disappear, and message 5 then shows the empty-content views because the size
					// is 0.
					dataList = new ArrayList<ManageAwardDataList>();
					mAdapter.appendData(dataList, true);
					mAdapter.notifyDataSetChanged();
					mXListView.stopLoadMore(1);
				}
				break;
			case 2:
				// The second argument is true only for page 1, so a refresh replaces the rows and
				// later pages append to them.
				mAdapter.appendData(dataList,pageNO == 1);
				mAdapter.notifyDataSetChanged();					
				mXListView.stopLoadMore(0);
				// A short page, e.g. 7 rows with pageSize 10, ends with stopLoadMore(1); a full
				// page of 10 ends with stopLoadMore(0).
				if(dataList.size() < pageSize){
					mXListView.stopLoadMore(1);
				}else{
					mXListView.stopLoadMore(0);
				}
				mXListView.setRefreshTime(time_Date.get_Year_Day());
				break;
				
			case 3:
				mXListView.stopRefresh();
				mXListView.setRefreshTime(time_Date.get_Year_Day());
				break;
				
			case 4:
				AppUtil.makeToastForCustomer(mCurActivity, awrd);
				if (!REFRESHFLAG) {
					// Without this step a failed page would be skipped: if page 3 fails, pageNO
					// goes back to 2 and the next load-more asks for 3 again.
					pageNO--;
				}
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						mXListView.stopLoadMore(1);
						mXListView.stopRefresh();
					}
				}, 1000);
				break;
				
			case 5:
				// Only a refresh cycle changes the empty-content views. A null dataList (nothing
				// loaded yet) or an empty one shows them, and any rows hide them. Clearing the
				// flag here lets the next onRefresh send a request.
				if (REFRESHFLAG) {
					REFRESHFLAG = false;
					if (dataList == null) {
						img_null.setVisibility(View.VISIBLE);
						tv_null.setVisibility(View.VISIBLE);
					} else if (dataList.size() == 0) {
						img_null.setVisibility(View.VISIBLE);
						tv_null.setVisibility(View.VISIBLE);
					} else if (dataList.size() > 0) {
						img_null.setVisibility(View.GONE);
						tv_null.setVisibility(View.GONE);
					}
				}
				break;
			
				default:
				break;
			}
		};
	};
}
