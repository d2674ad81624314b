/*
 * Shows one page type of the user's investments, holdings (type 1) or finished ones (type 4), as a
 * paged pull-to-refresh list. getInstance stores the type in the arguments, onAttach reads it and
 * picks the empty-page text, and onCreateView builds the list and sends the first request. The
 * callback in requestData stores the response in the shared field data and signals mHandler. The
 * handler derives the page count, adds the list for this type to mList, and updates the footer,
 * refresh state and empty page. A pull-down on any instance refreshes every fragment the activity
 * lists.
 */
package com.zaldenix.kkdapp.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.activity.MyRegularDebtActivity;
import com.zaldenix.kkdapp.adapter.MyRegularDebtAdapter;
import com.zaldenix.kkdapp.http.entity.RegularDebtDetailData;
import com.zaldenix.kkdapp.http.entity.RegularDebtDetailDataItem;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpClient;
import com.zaldenix.kkdapp.http.manager.KkdHttpMagager;
import com.zaldenix.kkdapp.utils.AppUtil;
import com.zaldenix.kkdapp.utils.LogUtil;
import com.zaldenix.kkdapp.view.KkdXlistView;

import java.util.ArrayList;
import java.util.List;

public class MyRegularFragment extends Fragment implements KkdXlistView.KKDScrollListener{
	
	/**
	 * CODE_ZERO signals that data holds a new response; CODE_ELSE carries the failure status in
	 * arg1 and its description in obj.
	 */
	private final int CODE_ZERO = 1;
	private final int CODE_ELSE = 2;
	private Activity mCurActivity;// 主Activity
	private View mContentView;// 主view
	private ImageView mNullImg; 
	private TextView mNullTv; 
	private KkdXlistView mXListView;
	private ListView mListView;
	private MyRegularDebtAdapter adapter; // 数据适配器
	private RegularDebtDetailData data;
	
	private long pageNO = 1;
	private long pageSize = 10;
	private long pageCount;
	private List<RegularDebtDetailDataItem> mList = new ArrayList<RegularDebtDetailDataItem>();
	private int type; // 不同页面类型： 持有中／已结束
	private boolean REFRESHFLAG = true;// 手动撒拉刷新时去除Nomore变量，再次加载更多时做nomore操作
	/**
	 * Set from the total count of each successful response; the shown code only logs it.
	 */
	private long finishCount;
	/**
	 * Stays false until the first response is handled, so a failure of the very first load shows
	 * no toast.
	 */
	private boolean isShowToastOnRefresh = false;
	private String text_data_null = "";
	/**
	 * 创建该Fragment实例
	 */
	public static MyRegularFragment getInstance(int type) {
		MyRegularFragment myRegularFragment = new MyRegularFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		myRegularFragment.setArguments(bundle);
		return myRegularFragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mCurActivity = activity;
		// Requires the arguments that getInstance sets; a type other than 1 or 4 leaves the
		// empty-page text empty.
		type = getArguments().getInt("type"); // 获取页面类型
		if (1 == type) {
			text_data_null = "暂无持有中的散标投资";
		} else if (4 == type) {
			text_data_null = "暂无已结束的散标投资";
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContentView = inflater.inflate(R.layout.fragment_myregular, container, false);
		initView();
		requestData();
		return mContentView;
	}

	private void initView() {
		// 无数据页面初始化
		mNullImg = (ImageView) mContentView.findViewById(R.id.id_no_content);
		mNullTv = (TextView) mContentView.findViewById(R.id.id_no_content_text);
		// 下拉刷新控件初始化
		mXListView = (KkdXlistView) mContentView.findViewById(R.id.mXListView);
		// 开启下拉刷新,上拉加载更多
		mXListView.setKKDScrollListener(this);
		mListView = mXListView.mListView;
		mListView.setDividerHeight(0);
		// listview初始化
		adapter = new MyRegularDebtAdapter(mCurActivity, mList, type);
		mListView.setAdapter(adapter);
		// 初始化刷新状态
		mXListView.startRefresh();
	}

	/**
	 * Requests page pageNO of size pageSize for this type. The response is stored in data, which
	 * handleMessage reads later.
	 */
	private void requestData() {
		//持有中,已结束
		KkdHttpMagager.getInstance().getMyRegularDebtManager(getActivity(), type,
				"5002,5003,5004",
				pageNO, pageSize, RegularDebtDetailData.class,
				new HttpCallBack() {
					@Override
					public void onSuccess(int statusCode, Object responseBody) {
						data = (RegularDebtDetailData) responseBody;
						data.getDqAmount();
						data.getFrozenAssets();
						data.getInterest();
						data.getHoldCount();
						finishCount = data.getTotalCount();
						LogUtil.e("Tag", type + "BB" + finishCount);
						mHandler.sendEmptyMessage(CODE_ZERO);
					}

					@Override
					public void onFailure(int statusCode, String desc) {
						Message msg = Message.obtain();
						msg.what = CODE_ELSE;
						msg.obj = desc;
						msg.arg1 = statusCode;
						mHandler.sendMessage(msg);
					}
				});
	}

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CODE_ZERO:
				long PageSize = data.getPageSize();
				// 根据总条数和每页条数计算总页数
				long totalCount = data.getTotalCount();
				// Page count is totalCount divided by PageSize, rounded up. For example, 23 items
				// at 10 per page give 23/10+1 = 3, 20 items give 2, and 0 items give 0 through the
				// else branch. A PageSize of 0 would throw ArithmeticException.
				if(totalCount%PageSize!=0){
					if(totalCount==0){
						pageCount=0;
					}else{
						pageCount=totalCount/PageSize+1;
					}
				}else{
					pageCount = totalCount/PageSize;
				}
				// Beyond the last page, the list is emptied only on a page-1 refresh, so a
				// load-more past the end keeps the rows shown. The footer is stopped with -1, then
				// set with 1 on a refresh.
				if (pageNO > pageCount) {
					if (pageNO == 1&&REFRESHFLAG) {
						mList.clear();
						adapter.notifyDataSetChanged();
					}
					mXListView.stopLoadMore(-1);
					if (REFRESHFLAG) {
						// 没有数据的话显示nomore
						mXListView.stopLoadMore(1);
					}
				} else {
						// Within range, page 1 replaces the items and later pages append; a null
						// list, or a type other than 1 or 4, adds nothing.
						mXListView.setNoMore(false);
					if (pageNO == 1) {
						mList.clear();
					}
					if(type==1){//如果是持有中
						if(data.getHoldList()!=null){
							mList.addAll(data.getHoldList());
						}
					}else if(type==4){//如果是已结束
						if(data.getFinishList()!=null){
							mList.addAll(data.getFinishList());
						}
					}
					adapter.notifyDataSetChanged();
					// With pageCount 3, page 3 sets the footer with 1, while pages 1 and 2 set it
					// with 0 so load-more stays available.
					if (pageNO >= pageCount) {
						mXListView.stopLoadMore(1);
					} else {
						mXListView.stopLoadMore(0);
					}
				}
				mXListView.stopRefresh();
				mXListView.initState();
				// The empty page changes only on refreshes; a load-more response leaves it as it
				// is.
				if (REFRESHFLAG) {
					//没有数据的话显示空页面
					if(mList==null||mList.size()==0){
						mNullImg.setVisibility(View.VISIBLE);
						mNullTv.setVisibility(View.VISIBLE);
						mNullTv.setText(text_data_null);
						mNullImg.setImageResource(R.drawable.img_null);
					}else{
						mNullImg.setVisibility(View.GONE);
						mNullTv.setVisibility(View.GONE);
					}
				}
				if (!isShowToastOnRefresh) {
					isShowToastOnRefresh = true;
				} 
				break;

			case CODE_ELSE:
				mXListView.stopLoadMore(1);
				mXListView.stopRefresh();
				// Error text appears only when no rows are shown, so a failed load-more keeps the
				// existing items visible.
				if ( mList == null || mList.size() == 0 ) {
					mNullImg.setImageResource(R.drawable.img_null_net);
					if ( msg.arg1 == -1001) {
						mNullTv.setText("网络错误，请稍候下拉刷新重试");
					} else {
						mNullTv.setText("服务异常，请稍候下拉刷新重试");
					}
					mNullImg.setVisibility(View.VISIBLE);
					mNullTv.setVisibility(View.VISIBLE);
				}
				// The description is shown as a toast only after an earlier response has been
				// handled; the first failure only sets the flag.
				if (isShowToastOnRefresh) {
					String desc = (String) msg.obj;
					if (!TextUtils.isEmpty(desc)) {
						AppUtil.makeToastForCustomer(mCurActivity, desc);
					}
				} else {
					isShowToastOnRefresh = true;
				}
				break;
			}
		}
	};

	@Override
	public void onRefresh() {
		// 下拉刷新主页面，同时刷新所有fragment
		List<Fragment> listFragment = ((MyRegularDebtActivity) mCurActivity).getListFragment();
		for (int i = 0; i < listFragment.size(); i++) {
			((MyRegularFragment) listFragment.get(i)).onSingleRefresh();
		}
	}
	
	public void onSingleRefresh(){
		if( mListView != null ){
			// Scrolls back to the top, because the page-1 response replaces the list contents.
			mListView.setSelection(0);
		}
		REFRESHFLAG = true;
		pageNO = 1; // 此时执行的刷新需要重置后请求数据
		requestData();// 刷新数据
	}

	@Override
	public void onLoadMore() {
		// 加载更多
		REFRESHFLAG = false;
		// With REFRESHFLAG cleared, the response appends rows and leaves the empty page alone.
		pageNO++;
		requestData();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops pending messages, releases the handler and cancels requests tagged with the
		// activity.
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
		KkdHttpClient.getInstance().cancelRequestsByTAG(getActivity());
	}
}
