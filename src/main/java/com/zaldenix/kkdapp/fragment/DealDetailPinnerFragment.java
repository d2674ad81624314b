/*
 * Shows a paged, pull-to-refresh list of deal-detail records under an animated balance header,
 * filtered by a trade type and status passed in as arguments. Network callbacks never touch views;
 * they post messages to the handler, which merges pages into datalist, rebuilds the adapter's bean
 * list and toggles the empty-state views. onRefresh resets to page 1 and onLoadMore advances
 * pageNO, while REFRESHFLAG tells the handler which of the two produced the response it is
 * handling. The balance-sync button runs a separate request, and its success starts a page-1
 * reload that ends with a confirmation toast.
 */
package com.zaldenix.kkdapp.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.activity.DealDetailsActivity;
import com.zaldenix.kkdapp.activity.WhatIsAPiggyBankActivity;
import com.zaldenix.kkdapp.http.entity.DealDetailData;
import com.zaldenix.kkdapp.http.entity.DealDetailItem;
import com.zaldenix.kkdapp.http.entity.DealDetailItemBean;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpClient;
import com.zaldenix.kkdapp.http.manager.KkdHttpMagager;
import com.zaldenix.kkdapp.listener.OnSingleClickListener;
import com.zaldenix.kkdapp.pinnedsection.WarnDetailAdapter;
import com.zaldenix.kkdapp.utils.AppUtil;
import com.zaldenix.kkdapp.utils.DialogUtils;
import com.zaldenix.kkdapp.utils.LogUtil;
import com.zaldenix.kkdapp.utils.Time_Date;
import com.zaldenix.kkdapp.view.CountViewFloat;
import com.zaldenix.kkdapp.view.KkdXlistView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class DealDetailPinnerFragment extends Fragment implements KkdXlistView.KKDScrollListener {
	private DealDetailsActivity mDealDetailsActivity;
	private View mContentView;
	private KkdXlistView mXListView;
	private TextView mNullTv;
	private ImageView mNullImg;
	private RelativeLayout rel_tip;
	private CountViewFloat tv_num_yue;
	private View tv_update;
	private ListView mListView;
	View noContent;
	int pageCount;
	/**
	 * Latest list response, written by the success callback and read by the handler for CODE_ZREO;
	 * only the most recent reply is kept.
	 */
	private DealDetailData data;
	private String tradeType;
	private int status;
	/**
	 * Message codes the handler switches on: 1 and 3 for list success and failure, 10001 and 10002
	 * for balance-sync success and failure.
	 */
	private final int CODE_ZREO = 1;
	private final int CODE_ELSE = 3;
	private final int CODE_SUC_UPDATEBALANCE = 10001;
	private final int CODE_FAIL_UPDATEBALANCE = 10002;
	private Dialog loadDialog;
	/**
	 * Page to request next; 1 means a fresh load that replaces datalist, higher values append to
	 * it.
	 */
	private int pageNO = 1;
	private int pageSize = 20;
	/**
	 * True when the pending response comes from a first load or refresh, so the handler may reset
	 * the list, the empty state and the balance animation; onLoadMore sets it false.
	 */
	private boolean REFRESHFLAG = true;
	/**
	 * Stays false until the first response is handled, so a failure on the very first load shows
	 * the empty-state text without toasting the server's description.
	 */
	private boolean isShowToastOnRefresh = false;
	/**
	 * Raw rows gathered across all loaded pages; list_bean is rebuilt from it in full after each
	 * page.
	 */
	private List<DealDetailItem> datalist = new ArrayList<DealDetailItem>();
	String time = "";

	private ArrayList<DealDetailItemBean> list_bean = new ArrayList<>();
	WarnDetailAdapter mAdapter;
	
	/**
	 * Set when a balance sync succeeds so the reload it starts ends with a confirmation toast;
	 * either outcome of that reload clears it.
	 */
	private boolean isUpdateBalance=false;

	/**
	 * 创建碎片对象的方法
	 * 
	 * @param tradeType
	 *            碎片需要的参数1
	 * @param status
	 *            碎片需要的参数2
	 * @return 创建好的碎片
	 */
	public static DealDetailPinnerFragment newInstance(String tradeType, int status) {
		// Arguments go in a Bundle so they survive the framework recreating the fragment;
		// onCreateView reads them back under the same keys.
		DealDetailPinnerFragment fragment = new DealDetailPinnerFragment();
		Bundle mBundle = new Bundle();
		mBundle.putString("tradeType", tradeType);
		mBundle.putInt("status", status);
		fragment.setArguments(mBundle);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast requires the host to be a DealDetailsActivity; any other host throws
		// ClassCastException here.
		mDealDetailsActivity = (DealDetailsActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContentView = inflater.inflate(R.layout.fragment_pinner_classic_header_with_list_view, null);
		tradeType = getArguments().getString("tradeType");
		status = getArguments().getInt("status");
		mNullImg = (ImageView) mContentView.findViewById(R.id.id_no_content);
		mNullTv = (TextView) mContentView.findViewById(R.id.id_no_content_text);
		tv_num_yue = (CountViewFloat) mContentView.findViewById(R.id.tv_num_yue);
		tv_num_yue.setDecimalFormat(new DecimalFormat("###,##0.00"));
		rel_tip=(RelativeLayout) mContentView.findViewById(R.id.rel_tip);
		rel_tip.setOnClickListener(new OnSingleClickListener() {
			
			@Override
			public void onSingleClick(View v) {
				startActivity(new Intent(mDealDetailsActivity, WhatIsAPiggyBankActivity.class));
			}
		});
		tv_update = mContentView.findViewById(R.id.tv_update);
		mXListView = (KkdXlistView) mContentView.findViewById(R.id.deal_detail_list);
		// Registers this fragment for refresh and load-more callbacks; the lines below show the
		// refresh indicator and request page one, so every view creation starts a network call.
		mXListView.setKKDScrollListener(this);
		mListView = mXListView.mListView;
		mListView.setDividerHeight(0);
		mXListView.startRefresh();
		// The adapter holds list_bean itself, which is why the handler clears and refills that
		// list in place instead of replacing it.
		mAdapter = new WarnDetailAdapter(list_bean, getActivity());
		mXListView.setAdapter(mAdapter);
		requestDealDetails(tradeType, status);
		
		tv_update.setOnClickListener(new OnSingleClickListener() {
			
			@Override
			public void onSingleClick(View v) {
				updateBalance();
			}
		});
		return mContentView;
	}

	/* 请求网络 */
	public void requestDealDetails(String tradeType,int status) {
		// Both callback branches only hand results to the handler, which does all view work on its
		// own thread.
		KkdHttpMagager.getInstance().getDealDetailsManager(getActivity(), pageNO, pageSize, tradeType,status,
				DealDetailData.class, new HttpCallBack() {

					@Override
					public void onSuccess(int statusCode, Object responseBody) {
						data = (DealDetailData) responseBody;
						handler.sendEmptyMessage(CODE_ZREO);
					}

					@Override
					public void onFailure(int statusCode, String desc) {
						// Status code goes in arg1 and description in obj; the handler shows one
						// message for -1001 and another for any other code.
						Message msg = Message.obtain();
						msg.what = CODE_ELSE;
						msg.obj = desc;
						msg.arg1 = statusCode;
						handler.sendMessage(msg);
					}
				});
	}

	Toast mToast;

	public void showToast(String hintLanguage) {
		AppUtil.makeToastForCustomer(mDealDetailsActivity, hintLanguage);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mToast != null) {
			mToast.cancel();
			mToast = null;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mToast != null) {
			mToast.cancel();
			mToast = null;
		}
		if(loadDialog!=null){
			loadDialog.cancel();
			loadDialog = null;
		}
		// Pending messages are dropped and the handler released so no queued result reaches views
		// after the fragment is destroyed.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		KkdHttpClient.getInstance().cancelRequestsByTAG(getActivity());
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case CODE_ZREO:
				if (REFRESHFLAG) {
					// Counts up from 0 to the reported balance over 1000 ms, only on refresh so
					// paging does not replay it.
					tv_num_yue.showNumberWithAnimation(0F, data.getBalance(),1000);
				}
				int pageNo = data.getPageNO();
				int pageCount = data.getPageCount();
				// A page number past the page count adds no rows; on a refresh it empties the list.
				if (pageNo > pageCount) {
					mXListView.stopLoadMore(-1);
					if (REFRESHFLAG) {
						datalist.clear();
						list_bean.clear();
						mAdapter.notifyDataSetChanged();
						mXListView.stopLoadMore(1);
					}
				} else {
					mXListView.setNoMore(false);
					// Example: after pages 1 and 2 give 40 rows, a refresh sets pageNO to 1, so
					// the 40 rows are cleared and replaced by the new 20; fetching page 3 instead
					// appends to make 60.
					if (pageNO == 1 && datalist != null) {
						datalist.clear();
					}
					LogUtil.e("data1", "" + data.getData1().size());
					datalist.addAll(data.getData1());
					list_bean.clear();
					list_bean.addAll(DealDetailItemBean.getData(datalist));
					mAdapter.notifyDataSetChanged();
					// A page shorter than pageSize is treated as the last: with pageSize 20, 13
					// rows pass 1 to stopLoadMore, a full 20 pass 0.
					if (data.getData1().size() < pageSize) {
						mXListView.stopLoadMore(1);
					} else {
						mXListView.stopLoadMore(0);
					}
				}

				mXListView.setRefreshTime(new Time_Date().get_Year_Day());
				mXListView.stopRefresh();
				// Empty-state views change only on a refresh; a load-more response leaves them as
				// they were.
				if (REFRESHFLAG && datalist != null) {
					if (datalist.size() == 0) {
						mNullImg.setImageResource(R.drawable.img_null);
						mNullTv.setText("您暂无任何交易记录");
						mNullImg.setVisibility(View.VISIBLE);
						mNullTv.setVisibility(View.VISIBLE);
					} else {
						mNullImg.setVisibility(View.GONE);
						mNullTv.setVisibility(View.GONE);
					}
				}
				if (!isShowToastOnRefresh) {
					isShowToastOnRefresh = true;
				} 
				if(loadDialog!=null){
					loadDialog.cancel();
					loadDialog =null;
				}
				
				// When this reload came from a successful balance sync, the toast confirms the new
				// balance now shown.
				if(isUpdateBalance){
					isUpdateBalance=false;
					showToast("余额已同步");
				}
				break;
			case CODE_ELSE:

				mXListView.setRefreshTime(new Time_Date().get_Year_Day());
				if (REFRESHFLAG && datalist != null) {
					if (datalist.size() == 0) {
						if (msg.arg1 == -1001) {
							mNullImg.setImageResource(R.drawable.img_null_net);
							mNullTv.setText("网络错误，请稍候下拉刷新重试");
						} else {
							mNullImg.setImageResource(R.drawable.img_null_net);
							mNullTv.setText("服务异常，请稍候下拉刷新重试");
						}
						mNullImg.setVisibility(View.VISIBLE);
						mNullTv.setVisibility(View.VISIBLE);
					} else {
						mNullImg.setVisibility(View.GONE);
						mNullTv.setVisibility(View.GONE);
					}
				}
				// Both loading indicators stop on any failure, whether it came from a refresh or a
				// load-more.
				mXListView.stopLoadMore(1);
				mXListView.stopRefresh();
				if (datalist.size() == 0) {
					if (msg.arg1 == -1001) {
						mNullImg.setImageResource(R.drawable.img_null_net);
						mNullTv.setText("网络错误，请稍候下拉刷新重试");
					} else {
						mNullImg.setImageResource(R.drawable.img_null_net);
						mNullTv.setText("服务异常，请稍候下拉刷新重试");
					}
					mNullImg.setVisibility(View.VISIBLE);
					mNullTv.setVisibility(View.VISIBLE);
				}

				String desc = (String) msg.obj;
				// On the first failure handled the flag is only set; the server description is
				// toasted from later failures on.
				if (isShowToastOnRefresh) {
					if (!TextUtils.isEmpty(desc)) {
						AppUtil.makeToastForCustomer(mDealDetailsActivity, desc);
					}
				} else {
					isShowToastOnRefresh = true;
				}
				if(loadDialog!=null){
					loadDialog.cancel();
					loadDialog =null;
				}
				
				if(isUpdateBalance){
					isUpdateBalance=false;
				}
				break;
				
				
			// Sync succeeded: reload page one as a refresh. Setting REFRESHFLAG after the call
			// still works because the response arrives later as a queued message.
			case CODE_SUC_UPDATEBALANCE:
				isUpdateBalance=true;
				pageNO = 1;
				requestDealDetails(tradeType, status);
				REFRESHFLAG = true;
				break;
			// Sync failed: no reload happens, so the loading dialog is closed here and the server
			// text, if any, is toasted.
			case CODE_FAIL_UPDATEBALANCE:
				isUpdateBalance=false;
				if(loadDialog!=null){
					loadDialog.cancel();
					loadDialog =null;
				}
				
				String desc_updateBalance = (String) msg.obj;
				if (!TextUtils.isEmpty(desc_updateBalance)) {
					showToast(desc_updateBalance);
				}
				break;
			}
		}
	};

	@Override
	public void onRefresh() {
		pageNO = 1;
		requestDealDetails(tradeType, status);
		REFRESHFLAG = true;
	}

	@Override
	public void onLoadMore() {
		// pageNO advances before the request and REFRESHFLAG is cleared, so the handler appends
		// rows and leaves the balance and empty state alone.
		pageNO++;
		REFRESHFLAG = false;
		requestDealDetails(tradeType, status);
	}
	
	/**
	 * Cancels any dialog still open so loadDialog holds at most one; the handler cancels it when
	 * the request finishes.
	 */
	private void showLoadingDailog() {
		if (loadDialog != null) {
			loadDialog.cancel();
			loadDialog = null;
		}
		loadDialog = DialogUtils.toLoadDialog(mDealDetailsActivity, "加载中...");
	}
	
	private void updateBalance(){
		showLoadingDailog();
		// The body is requested as a String but never read; success only posts the message that
		// triggers the reload.
		KkdHttpMagager.getInstance().getBalanceSyncManager(getActivity(), String.class, new HttpCallBack() {
			
			@Override
			public void onSuccess(int statusCode, Object responseBody) {
				handler.sendEmptyMessage(CODE_SUC_UPDATEBALANCE);
			}
			
			@Override
			public void onFailure(int statusCode, String desc) {
				Message msg = Message.obtain();
				msg.what = CODE_FAIL_UPDATEBALANCE;
				msg.obj = desc;
				handler.sendMessage(msg);
				
			}
		});
	}
}
