/*
 * Shows the user's coupons for one status and coupon type as a paged, pull-to-refresh list, with
 * an empty message worded by coupon type. onCreateView reads both values from the fragment
 * arguments and loads page 1 at once. Pull-to-refresh and load-more wait one second through
 * handler before calling couponList. Its callbacks fill mList in place, which the adapter shares,
 * and set the list's loading state directly. pageNO and REFRESHFLAG carry the paging state between
 * these calls, and onDestroy drops pending delayed requests and any visible toast.
 */
package com.zaldenix.kkdapp.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.activity.MyDiscountCouponActivity;
import com.zaldenix.kkdapp.adapter.MyDiscountCouponAdapter;
import com.zaldenix.kkdapp.http.entity.MyDiscountCouponData;
import com.zaldenix.kkdapp.http.entity.MyDiscountCouponDataList;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpMagager;
import com.zaldenix.kkdapp.utils.AppUtil;
import com.zaldenix.kkdapp.utils.Time_Date;
import com.zaldenix.kkdapp.view.KkdXlistView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的优惠券fragment
 */
public class MyDiscountCouponFragment extends Fragment implements KkdXlistView.KKDScrollListener {

	private ListView mListView;
	private MyDiscountCouponAdapter adapter;
	/**
	 * Page to request next: onRefresh resets it to 1 and onLoadMore increments it before calling
	 * couponList.
	 */
	private int pageNO = 1;
	private int pageSize = 10;
	private MyDiscountCouponActivity mMyDiscountCouponActivity;
	/**
	 * Created once and kept across view recreation. The adapter holds this same list, so clear and
	 * addAll followed by notifyDataSetChanged update what is shown.
	 */
	private List<MyDiscountCouponDataList> mList;
	private ImageView mNullImg;
	private TextView mNullTv;
	private KkdXlistView manage_lv;
	/**
	 * True for a page-1 cycle; only then do the response callbacks clear the list on an
	 * out-of-range page and update the empty-content views.
	 */
	private boolean REFRESHFLAG = true;
	/**
	 * Chooses the empty-state wording: "" and "1" to "4" each have a text, and any other value
	 * leaves the text from the layout.
	 */
	private String couponType = "";
	private int status;

	public static MyDiscountCouponFragment newInstance(int status,String couponType) {
		MyDiscountCouponFragment fragment = new MyDiscountCouponFragment();
		Bundle mBundle = new Bundle();
		// Arguments let onCreateView read status and couponType again when the system recreates
		// the fragment.
		mBundle.putInt("status", status);
		mBundle.putString("couponType", couponType);
		fragment.setArguments(mBundle);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Because of this cast the fragment can only be attached to MyDiscountCouponActivity; any
		// other host throws ClassCastException.
		mMyDiscountCouponActivity = (MyDiscountCouponActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.mydiscountcoupon_fragment, null);
		couponType = getArguments().getString("couponType");
		status = getArguments().getInt("status");
		manage_lv = (KkdXlistView) contentView.findViewById(R.id.deal_detail_list);
		
		// An existing list is kept so that rows survive a rebuilt view for as long as the fragment
		// instance lives.
		if (mList == null) {
			mList = new ArrayList<MyDiscountCouponDataList>();
		}
		manage_lv.setKKDScrollListener(this);
		mListView = manage_lv.mListView;
		mListView.setDividerHeight(0);
		adapter = new MyDiscountCouponAdapter(getActivity(),false, mList, -3,"");
		mListView.setAdapter(adapter);
		manage_lv.startRefresh();
		mNullImg = (ImageView) contentView.findViewById(R.id.id_no_content);
		mNullTv = (TextView) contentView.findViewById(R.id.id_no_content_text);
		// When offline no request is made; if no rows are held, the empty text is chosen from
		// couponType, and the refresh indicator started above is stopped.
		if (AppUtil.isConnect(getActivity())) {
			couponList(status);
			REFRESHFLAG = true;
		}else {
			if (mList.size() == 0) {
				mNullImg.setVisibility(View.VISIBLE);
				mNullTv.setVisibility(View.VISIBLE);
				if("".equals(couponType)){
					mNullTv.setText("没有相对应的优惠券 ");
				}else if("1".equals(couponType)){
					mNullTv.setText("暂无抵现券");
				}else if("2".equals(couponType)){
					mNullTv.setText("暂无加息券");
				}else if("3".equals(couponType)){
					mNullTv.setText("暂无返现券");
				}else if("4".equals(couponType)){
					mNullTv.setText("暂无提现券");
				}			
			} else{
				mNullImg.setVisibility(View.GONE);
				mNullTv.setVisibility(View.GONE);
			}
			manage_lv.stopRefresh();
		}
		return contentView;
	}

	/** 优惠券列表
	 * @param status 优惠券状态
	 */
	public void couponList(int status) {
		// Keyword, disCount and partyNmae are always sent empty, so only couponType, the paging
		// values and status vary between requests.
		String keyword = "";
		String disCount = "";
		String partyNmae = "";
		KkdHttpMagager.getInstance().getMyDiscountManager(getActivity(), keyword,
				couponType,disCount,partyNmae, 
				pageNO, pageSize,status, 0,
				MyDiscountCouponData.class, new HttpCallBack() {
					
					@Override
					public void onSuccess(int statusCode, Object responseBody) {
						MyDiscountCouponData mMyDiscountCouponData = (MyDiscountCouponData) responseBody;
						// This local pageNO hides the field and holds the page number the server
						// reports.
						int pageNO =  mMyDiscountCouponData.getPageNO();
						int pageCount =  mMyDiscountCouponData.getPageCount();
						// 若请求的数字大于页数。返回
						if (pageNO > pageCount) {
							// For a page past the page count loading ends, and on a refresh the
							// held rows are cleared too, e.g. when the user has no coupons of this
							// kind.
							manage_lv.stopLoadMore(-1);
							if (REFRESHFLAG) {
								manage_lv.stopLoadMore(1);
								mList.clear();
								adapter.notifyDataSetChanged();
							}
							manage_lv.stopRefresh();
						} else {
							// 有内容
							manage_lv.setNoMore(false);
							// 如果是刷新，清空原来的list
							if (pageNO == 1) {
								// Page 1 means a refresh, so old rows are dropped before the new
								// ones are added; later pages append.
								if (mList != null) {
									mList.clear();
								}
							}
							mList.addAll(mMyDiscountCouponData.getDataList());
							adapter.notifyDataSetChanged();
							// A page shorter than pageSize, e.g. 4 of 10, ends with
							// stopLoadMore(1); a full page ends with stopLoadMore(0).
							if (mMyDiscountCouponData.getDataList().size() < pageSize) {
								manage_lv.stopLoadMore(1);
							} else {
								manage_lv.stopLoadMore(0);
							}
							manage_lv.stopRefresh();
							manage_lv.setRefreshTime(new Time_Date().get_Year_Day());
						}
						// On a load-more cycle the empty-content views keep their state even if
						// nothing was added.
						if (REFRESHFLAG) {
							if (mList == null) {
								if (mList.size() == 0) {
									mNullImg.setVisibility(View.VISIBLE);
									mNullTv.setVisibility(View.VISIBLE);
									if("".equals(couponType)){
										mNullTv.setText("没有相对应的优惠券");;
									}else if("1".equals(couponType)){
										mNullTv.setText("暂无抵现券");
									}else if("2".equals(couponType)){
										mNullTv.setText("暂无加息券");
									}else if("3".equals(couponType)){
										mNullTv.setText("暂无返现券");
									}else if("4".equals(couponType)){
										mNullTv.setText("暂无提现券");
									}
								}
							} else if (mList.size() == 0) {
								mNullImg.setVisibility(View.VISIBLE);
								mNullTv.setVisibility(View.VISIBLE);
								if("".equals(couponType)){
									mNullTv.setText("没有相对应的优惠券");;
								}else if("1".equals(couponType)){
									mNullTv.setText("暂无抵现券");
								}else if("2".equals(couponType)){
									mNullTv.setText("暂无加息券");
								}else if("3".equals(couponType)){
									mNullTv.setText("暂无返现券");
								}else if("4".equals(couponType)){
									mNullTv.setText("暂无提现券");
								}
							} else if (mList.size() > 0) {
								mNullImg.setVisibility(View.GONE);
								mNullTv.setVisibility(View.GONE);
							}
						}
					}
					
					@Override
					public void onFailure(int statusCode, String desc) {
						// Shows the server's failure text, replacing any toast that is still
						// visible.
						showToast(desc);
						if (REFRESHFLAG) {
							if (mList == null){
								if (mList.size() == 0) {
									mNullImg.setVisibility(View.VISIBLE);
									mNullTv.setVisibility(View.VISIBLE);
									if("".equals(couponType)){
										mNullTv.setText("没有相对应的优惠券");;
									}else if("1".equals(couponType)){
										mNullTv.setText("暂无抵现券");
									}else if("2".equals(couponType)){
										mNullTv.setText("暂无加息券");
									}else if("3".equals(couponType)){
										mNullTv.setText("暂无返现券");
									}else if("4".equals(couponType)){
										mNullTv.setText("暂无提现券");
									}
								}
							}else if (mList.size() == 0) {
								mNullImg.setVisibility(View.VISIBLE);
								mNullTv.setVisibility(View.VISIBLE);
								if("".equals(couponType)){
									mNullTv.setText("没有相对应的优惠券");;
								}else if("1".equals(couponType)){
									mNullTv.setText("暂无抵现券");
								}else if("2".equals(couponType)){
									mNullTv.setText("暂无加息券");
								}else if("3".equals(couponType)){
									mNullTv.setText("暂无返现券");
								}else if("4".equals(couponType)){
									mNullTv.setText("暂无提现券");
								}
							}else if (mList.size() > 0) {
								mNullImg.setVisibility(View.GONE);
								mNullTv.setVisibility(View.GONE);
							}
						}
					}
				});
	}

	/**
	 * Used only to delay refresh and load-more by one second; onDestroy removes anything still
	 * pending.
	 */
	Handler handler = new Handler();

	/**
	 * 刷新
	 */
	@Override
	public void onRefresh() {
		// The refresh indicator is stopped right after couponList is called, without waiting for
		// the response. REFRESHFLAG is set after couponList returns, and the callbacks read it
		// when they run.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				pageNO = 1;
				couponList(status);
				manage_lv.stopRefresh();
				REFRESHFLAG = true;
			}
		}, 1000);
	}

	/**
	 * 加载更多
	 */
	@Override
	public void onLoadMore() {
		 handler.postDelayed(new Runnable() {
             @Override
             public void run() {
                 pageNO++;
                 // Cleared before the request so the callbacks treat this response as an append
                 // and leave the empty-content views as they are.
                 REFRESHFLAG = false;
                 couponList(status);
             }
         }, 1000);
	}
	
	//优化吐丝
	Toast mToast;

	public void showToast(String hintLanguage){
		// Cancelling the previous toast lets a new message replace it at once instead of waiting
		// in the queue behind it.
		if(mToast != null){
			mToast.cancel();
			mToast = null;
		}
		mToast = Toast.makeText(mMyDiscountCouponActivity, hintLanguage, Toast.LENGTH_SHORT);
		mToast.show();
	}

	
	@Override
	public void onResume() {
		super.onResume();
		// A toast left from before the fragment was paused is dismissed when it resumes.
		if(mToast != null){
			mToast.cancel();
			mToast = null;
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pending delayed refresh and load-more runnables are removed, so they cannot send
		// requests or touch views after the fragment is destroyed.
		handler.removeCallbacksAndMessages(null);
		if(mToast != null){
			mToast.cancel();
			mToast = null;
		}
	}
}
