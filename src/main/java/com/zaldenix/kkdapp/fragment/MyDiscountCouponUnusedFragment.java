/*
 * Shows the user's coupons of the chosen couponType as a paged pull-to-refresh list. Every load
 * goes through couponList, whether it comes from view creation, updateMyDCUnsed, a pull-down or a
 * load-more. The HTTP callback wraps the response, or the failure status, in a Message for
 * mHandler. handleMessage then updates mList, the adapter, the list footer, the refresh state and
 * the empty page. The request side sets pageNO and REFRESHFLAG, and the handler reads REFRESHFLAG
 * to decide whether the footer and empty-page changes apply.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.activity.MyDiscountCouponActivity;
import com.zaldenix.kkdapp.adapter.MyDiscountCouponAdapter;
import com.zaldenix.kkdapp.http.entity.MyDiscountCouponData;
import com.zaldenix.kkdapp.http.entity.MyDiscountCouponDataList;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpClient;
import com.zaldenix.kkdapp.http.manager.KkdHttpMagager;
import com.zaldenix.kkdapp.utils.Time_Date;
import com.zaldenix.kkdapp.utils.UIEmptyHandleUtil;
import com.zaldenix.kkdapp.view.KkdXlistView;

import java.util.ArrayList;
import java.util.List;

public class MyDiscountCouponUnusedFragment extends Fragment implements KkdXlistView.KKDScrollListener{
	private MyDiscountCouponActivity mMyDiscountCouponActivity = null;
	/**
	 * Message codes: CODLE_ZERO carries a successful response in obj, and CODLE_ELSE carries the
	 * failure status in arg1.
	 */
	private static final int CODLE_ZERO=1;
	private static final int CODLE_ELSE=2;
	private ListView mListView;
	private int pageNO=1;
	private int pageSize=10;
	private String couponType;
	private KkdXlistView manage_lv;
	private MyDiscountCouponAdapter adapter;
	/**
	 * Backing list shared with the adapter; it is changed in place, so notifyDataSetChanged is
	 * enough to redraw.
	 */
	private List<MyDiscountCouponDataList> mList;
	private boolean REFRESHFLAG = true;//手动撒拉刷新时去除Nomore变量，再次加载更多时做nomore操作
	private boolean firstEntryFlag=true;
	private ImageView mNullImg; 
	private TextView mNullTv; 
	private LinearLayout ll_null;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mMyDiscountCouponActivity=(MyDiscountCouponActivity) activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView=inflater.inflate(R.layout.mydiscountcoupon_fragment, null);
		manage_lv=(KkdXlistView) contentView.findViewById(R.id.deal_detail_list);
		// The list is created only when null, so items from an earlier view stay until the next
		// page-1 response clears them.
		if (mList==null) {
			mList=new ArrayList<MyDiscountCouponDataList>();
		}
		// A new view always starts from page 1 as a refresh.
		pageNO=1;
		REFRESHFLAG=true;
		//开启下拉刷新,上拉加载更多
		manage_lv.setKKDScrollListener(this);
		mListView=manage_lv.mListView;
		mListView.setDividerHeight(0);
		adapter=new MyDiscountCouponAdapter(getActivity(), false, mList, -3,"");
		mListView.setAdapter(adapter);
		//初始化刷新状态
		manage_lv.startRefresh();
		mNullImg=(ImageView)contentView.findViewById(R.id.id_no_content);
		mNullTv=(TextView)contentView.findViewById(R.id.id_no_content_text);
		ll_null=(LinearLayout)contentView.findViewById(R.id.ll_null);
		
		
		// 获取各个状态数据
		couponList();
		
		return contentView;
	}
	/*****************根据已使用，已过期，未使用更新页面************************/
	public void updateMyDCUnsed(String couponType){
		this.couponType=couponType;
		couponList();
	}
	
	/**我的优惠券*/
	public void couponList() {
		// The results are not handled here; they are posted to mHandler, so all list and view
		// updates happen in handleMessage.
		KkdHttpMagager.getInstance().getMyDiscountManager(getActivity(),"", couponType,"", "", pageNO, pageSize, 0, 0, MyDiscountCouponData.class, new HttpCallBack() {
			@Override
			public void onSuccess(int statusCode, Object responseBody) {
				MyDiscountCouponData mMyDiscountCouponData=(MyDiscountCouponData)responseBody;
				Message msg=new Message();
				msg.obj=mMyDiscountCouponData;
				msg.what=CODLE_ZERO;
				mHandler.sendMessage(msg);
				
			}

			@Override
			public void onFailure(int statusCode, String desc) {
				Message msg=new Message();
				msg.arg1=statusCode;
				msg.what=CODLE_ELSE;
				mHandler.sendMessage(msg);
			}
		});
	}
	
	@Override
	public void onRefresh() {
		// The page is reset before the request, while REFRESHFLAG is set afterwards; handleMessage
		// reads the flag only when the posted response is processed.
		pageNO = 1;
		couponList();
		REFRESHFLAG = true;
		
	}
	@Override
	public void onLoadMore() {
		pageNO++;
		REFRESHFLAG = false;
		couponList();
	}
	
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CODLE_ZERO:
				MyDiscountCouponData mMyDiscountCouponData=(MyDiscountCouponData)msg.obj;
				// This local pageNO is the page number returned by the server, and it shadows the
				// field.
				int pageNO = mMyDiscountCouponData.getPageNO();
				int pageCount =mMyDiscountCouponData.getPageCount();
				// Past the last page, a pageCount of 0 means there are no coupons, so the list is
				// emptied; otherwise the footer is stopped with -1. On a refresh, the footer is
				// then also set with 1.
				if (pageNO > pageCount) {
					if(0==pageCount){
						mList.clear();
						adapter.notifyDataSetChanged();
					}else{
						manage_lv.stopLoadMore(-1);
					}
					if(REFRESHFLAG){
						//没有数据的话显示nomore
						manage_lv.stopLoadMore(1);
					}
				} else {
					// A first page replaces the existing items and clears the no-more state.
					if (pageNO == 1 && mList != null) {
						mList.clear();
						manage_lv.setNoMore(false);
					}
					mList.addAll(mMyDiscountCouponData.getDataList());
					adapter.notifyDataSetChanged();
					// A short page ends paging: with pageSize 10, a page of 7 items sets the
					// footer with 1, while a full page of 10 sets it with 0 so load-more stays
					// available.
					if(mMyDiscountCouponData.getDataList().size() < pageSize){
						manage_lv.stopLoadMore(1);
					} else{
						manage_lv.stopLoadMore(0);
					}
					manage_lv.setRefreshTime(new Time_Date().get_Year_Day());
				}
				manage_lv.stopRefresh();
				
				firstEntryFlag=true;
				// Only refreshes update the empty page, so a load-more response never shows or
				// hides it.
				if(REFRESHFLAG){
					//没有数据的话显示空页面
					if(mList!=null&&mList.size()>0){
						firstEntryFlag=UIEmptyHandleUtil.uiNullDispose(mMyDiscountCouponActivity,firstEntryFlag ,false, ll_null, mNullImg, mNullTv, "0",0);
					}else{
						firstEntryFlag=UIEmptyHandleUtil.uiNullDispose(mMyDiscountCouponActivity,firstEntryFlag ,true, ll_null, mNullImg, mNullTv, "没有未使用的优惠券",R.drawable.img_null);
					}
				
				}
				
				
				break;
			case CODLE_ELSE:
				// Status -1001 gets the network-error text and any other status gets the
				// service-error text; both use the network image, then loading and refreshing are
				// stopped.
				if(msg.arg1==-1001){
					firstEntryFlag=UIEmptyHandleUtil.uiNullDispose(mMyDiscountCouponActivity,firstEntryFlag ,true, ll_null, mNullImg, mNullTv, "网络错误，请稍后重试",R.drawable.img_null_net);
				}else{
					firstEntryFlag=UIEmptyHandleUtil.uiNullDispose(mMyDiscountCouponActivity,firstEntryFlag ,true, ll_null, mNullImg, mNullTv, "服务异常，请稍后重试",R.drawable.img_null_net);
				}
				manage_lv.stopLoadMore(1);
				manage_lv.stopRefresh();
				break;
			}
		}
	};
	/**
	 * showToast cancels the previous toast before showing a new one, so only one toast shows at a
	 * time; onResume and onDestroy cancel any toast still showing.
	 */
	Toast  mToast;
	public void showToast(String hintLanguage){
		if( null!=mToast){
			mToast.cancel();
			mToast=null;
		}
		mToast=Toast.makeText(mMyDiscountCouponActivity, hintLanguage, Toast.LENGTH_SHORT);
		mToast.show();
	}

	@Override
	public void onResume() {
		super.onResume();
		if( null!=mToast){
			mToast.cancel();
			mToast=null;
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if( null!=mToast){
			mToast.cancel();
			mToast=null;
		}
		// Pending messages are dropped, the handler is released, and requests tagged with the
		// activity are cancelled.
		if ( mHandler!= null){
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
		KkdHttpClient.getInstance().cancelRequestsByTAG(getActivity());
	}
}
