/*
 * Lets the user pick a discount coupon for a withdrawal. Pages of coupons are fetched through
 * KkdHttpMagager into mDataList, which MyDiscountCouponAdapter shares. The HTTP callbacks post
 * codes to mHandler, which stops the list's loading states and toggles the empty view. Picking a
 * coupon returns result 900 with the coupon under SER_KEY and its index under "mId", and "don't
 * use" returns 800. initView must run before getMessage, which builds the adapter that setListener
 * uses.
 */
package com.zaldenix.kkdapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.adapter.MyDiscountCouponAdapter;
import com.zaldenix.kkdapp.base.BaseActivity;
import com.zaldenix.kkdapp.http.entity.MyDiscountCouponData;
import com.zaldenix.kkdapp.http.entity.MyDiscountCouponDataList;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpMagager;
import com.zaldenix.kkdapp.utils.DialogUtils;
import com.zaldenix.kkdapp.utils.PreferenceUtils;
import com.zaldenix.kkdapp.utils.Time_Date;
import com.zaldenix.kkdapp.view.KkdXlistView;

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明：提现使用优惠券子页
 */
public class WithdrawDiscountCounponActivity extends BaseActivity implements View.OnClickListener,KkdXlistView.KKDScrollListener{
	private RelativeLayout regulations;
	private Time_Date time_Date = new Time_Date();
	private String time;
	private RelativeLayout deal_top_img;
	private KkdXlistView mListView;
	private MyDiscountCouponAdapter adapter;
	private ListView listView;
	private RelativeLayout nonuse;
	/**
	 * 1-based page. Refresh resets it to 1, load-more increments it, and a failed request rolls it
	 * back.
	 */
	private int pageNO = 1;
	private int pageSize = 10;
	private List<MyDiscountCouponDataList> mDataList;
	private List<MyDiscountCouponDataList> reDataList;
	/**
	 * True for a refresh and false for load-more. The handler uses it to decide whether to update
	 * the empty state.
	 */
	private boolean REFRESHFLAG = true;
	protected static final int STOP_LIST_VIEW = 1;
	protected static final int STOP_XList_View = 2;
	protected static final int NO_DATA_MSG = 3;
	private TextView mNullTv;
	private ImageView mNullImg;
	private int mPosition;
	private String mCouponId;

	/**
	 * Bundle key under which the chosen coupon is put in the result extras.
	 */
	public static final String SER_KEY = "com.tutor.objecttran.ser";
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdraw_discount_counpon);
		initView();
		getMessage();
		setListener();
	}
	
	/**
	 *  获取各项组建
	 */
	public void initView(){
		regulations = (RelativeLayout) findViewById(R.id.regulations);
		deal_top_img = (RelativeLayout) findViewById(R.id.deal_top_img);
		
		nonuse = (RelativeLayout) findViewById(R.id.nonuse);
		mListView =  (KkdXlistView) findViewById(R.id.deal_detail_list);
		mNullImg = (ImageView) findViewById(R.id.id_no_content);
		mNullTv = (TextView) findViewById(R.id.id_no_content_text);
		// The same list instance is given to the adapter, so the later clear and addAll calls
		// change what it shows after notifyDataSetChanged.
		if(mDataList == null){
			mDataList = new ArrayList<MyDiscountCouponDataList>();
		}
		mListView.setKKDScrollListener(this);
		listView = mListView.mListView;
	}

	/**
	 * 获取上一页传来的数据
	 */
	public void getMessage(){
		Intent intent = getIntent();
		// -3 is the default when no "mId" is passed. The value becomes the adapter's mPosition,
		// which the "don't use" button sets to -1.
		mPosition = intent.getIntExtra("mId",-3);
		mCouponId = intent.getStringExtra("mCouponId");
		adapter = new MyDiscountCouponAdapter(this, true, mDataList,mPosition,mCouponId);
		listView.setAdapter(adapter);
		mListView.startRefresh();
	}
	
	/**
	 * 设置监听
	 */
	public void setListener() {
		nonuse.setOnClickListener(this);
		regulations.setOnClickListener(this);
		deal_top_img.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		adapter.setOnTenderItemtListener(new MyDiscountCouponAdapter.OnTenderItemtListener() {
			@Override
			public void onPosition(int id) {

				//返回选中的优惠券
				Intent intent = new Intent();
				Bundle extras = new Bundle();
				// The id is used as an index into mDataList, so it must be a position in the
				// currently loaded list.
				extras.putSerializable(SER_KEY, mDataList.get(id));
				intent.putExtra("mId",  id);
				intent.putExtras(extras);

				// 900 marks a chosen coupon, and 800 (below) marks that none is used. Callers tell
				// the two apart by result code.
				setResult(900, intent);
				finish();



			}
		});
	}

	@Override
	public void onClick(View v) {
		 switch (v.getId()) {	 
		 	case R.id.deal_top_img:
				finish();
				break;
			case R.id.regulations:
				//使用规则
				DialogUtils.youhuiquanDialog(this).show();
				break;


			 //不使用优惠券
			 case R.id.nonuse:

				// Clears the adapter's selection before returning.
				adapter.mPosition = -1;
				adapter.notifyDataSetChanged();
				setResult(800);
				finish();

				break;
			 
		 
		 }
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Every return to the screen reloads from page 1, replacing whatever pages were loaded.
		onRefresh();
	}
		
	public void couponList()
	    {
		// The split parts are not sent. String.split yields at least one element, so the request
		// goes out whenever a non-null id string is returned.
		String[] cat = PreferenceUtils.getInstance().getcustomerId(this).split("&");
		if (cat != null && cat.length != 0) 
		{
			KkdHttpMagager.getInstance().getMyDiscountManager(this,"","","2","",pageNO,pageSize,0,0,
					MyDiscountCouponData.class, new HttpCallBack() {
						@Override
						public void onSuccess(int statusCode, Object responseBody) {
							// mHandler is nulled in onDestroy, so responses arriving after the
							// screen is gone are dropped.
							if (mHandler == null)
								return;
							MyDiscountCouponData mMyDiscountCouponData = (MyDiscountCouponData) responseBody;
							// This local shadows the field, so the server's page numbers, not the
							// requested one, drive the branch below.
							int pageNO = mMyDiscountCouponData.getPageNO();
							int pageCount = mMyDiscountCouponData.getPageCount();
							
							reDataList = mMyDiscountCouponData.getDataList();
							// A page past pageCount means there is no data for it. For example,
							// pageNO 1 with pageCount 0 clears the list so the empty state can
							// show.
							if (pageNO > pageCount)
							{
								if (pageNO == 1)
								{
									mDataList.clear();
								}
								mHandler.sendEmptyMessage(STOP_LIST_VIEW);
							}
							else 
							{
								// A first page replaces the list, and later pages are appended to
								// it.
								if (pageNO == 1) 
								{
									mDataList.clear();
								}
								mDataList.addAll(reDataList);
								mHandler.sendEmptyMessage(STOP_XList_View);
							}
							// Sent after either branch so the empty view and the "don't use"
							// button follow the new list size.
							mHandler.sendEmptyMessage(NO_DATA_MSG);
						}

						@Override
						public void onFailure(int statusCode, String desc) {
							// This reads the field, not the response. A failed load-more of page 3
							// sets it back to 2, so the next load-more retries page 3.
							if (pageNO > 1)
								pageNO--;
							if (mHandler == null)
								return;
							showToast(desc);
							mHandler.sendEmptyMessage(NO_DATA_MSG);
							// After one second the loading indicators stop, and "暂无内容" shows if
							// nothing is loaded. onDestroy removes this runnable if the screen
							// closes first.
							mHandler.postDelayed(new Runnable() {

								@Override
								public void run() {
									showToast("加载失败");
									mListView.stopLoadMore(0);
									mListView.stopRefresh();
									if (mDataList.size()==0) 
									{
										mNullImg.setVisibility(View.VISIBLE);
										mNullTv.setVisibility(View.VISIBLE);
										mNullTv.setText("暂无内容");
									}
								}
							}, 1000L);
						}
					});
		}
	}
	@Override
	public void onRefresh() {
		pageNO = 1;
		REFRESHFLAG = true;
		couponList();
	}

	@Override
	public void onLoadMore() {
		pageNO++;
		REFRESHFLAG = false;
		couponList();
	}
	
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case STOP_LIST_VIEW:
				// Reached when the server page is past pageCount. A refresh also calls
				// stopLoadMore(1).
				mListView.stopLoadMore(-1);
				if (REFRESHFLAG) 
					mListView.stopLoadMore(1);
				mListView.stopRefresh();
				break;
			case STOP_XList_View:
				// reDataList is only the last response's page, so an empty page hides the whole
				// list view even during load-more.
				if (reDataList.size() > 0) 
				{
					mListView.setVisibility(View.VISIBLE);
					adapter.notifyDataSetChanged();
				} else
					mListView.setVisibility(View.GONE);
				
				// A short page ends paging. For example, 7 items with pageSize 10 calls
				// stopLoadMore(1), and a full page of 10 calls stopLoadMore(0).
				if (reDataList.size() < pageSize)
					mListView.stopLoadMore(1);
				else
					mListView.stopLoadMore(0);

				mListView.stopRefresh();
				time = time_Date.get_Year_Day();
				mListView.setRefreshTime(time);
				
				break;
			case NO_DATA_MSG:
				// Only a refresh updates the empty state. When there are no coupons, the "don't
				// use" button is hidden along with the list content.
				if (REFRESHFLAG) 
				{
					if (mDataList == null)
					{
						if (mDataList.size() == 0) 
						{
							nonuse.setVisibility(View.GONE);
							adapter.notifyDataSetChanged();
							mNullImg.setVisibility(View.VISIBLE);
							mNullTv.setVisibility(View.VISIBLE);
							mNullTv.setText("暂无优惠券");
						}
					}
					else
						if (mDataList.size() == 0) 
						{
							nonuse.setVisibility(View.GONE);
							adapter.notifyDataSetChanged();
							mNullImg.setVisibility(View.VISIBLE);
							mNullTv.setVisibility(View.VISIBLE);
							mNullTv.setText("暂无优惠券");
						}
						else
							if(mDataList.size() > 0)
							{
								nonuse.setVisibility(View.VISIBLE);
								adapter.notifyDataSetChanged();
								mNullImg.setVisibility(View.GONE);
								mNullTv.setVisibility(View.GONE);
							}
				}
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mHandler!=null){
			// Clearing pending messages and delayed runnables, then nulling the handler, makes
			// late HTTP callbacks return early.
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
	}
}
