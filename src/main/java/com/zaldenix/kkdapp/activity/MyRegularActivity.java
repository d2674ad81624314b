/*
 * Shows the signed-in user's fixed-term investments. A header shows the total invested and the
 * expected interest, above a paged list of tenders in a pull-to-refresh list view. onCreate builds
 * the views and then either requests data at once or opens login and requests after it returns.
 * Each request callback only stores response fields and posts a message. The Handler then fills
 * the header, computes the page count, replaces or appends rows and toggles the empty or error
 * placeholder. pageNO and REFRESHFLAG are shared between the scroll callbacks and the handler,
 * which reads them when the message is delivered.
 */
package com.zaldenix.kkdapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.adapter.MyRegularAdapter;
import com.zaldenix.kkdapp.base.BaseActivity;
import com.zaldenix.kkdapp.http.entity.TenderDetailData;
import com.zaldenix.kkdapp.http.entity.TenderDetailMapList;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpMagager;
import com.zaldenix.kkdapp.utils.DialogUtils;
import com.zaldenix.kkdapp.utils.LogUtil;
import com.zaldenix.kkdapp.utils.PreferenceUtils;
import com.zaldenix.kkdapp.utils.SystemUtils;
import com.zaldenix.kkdapp.utils.Time_Date;
import com.zaldenix.kkdapp.utils.UIEmptyHandleUtil;
import com.zaldenix.kkdapp.view.KkdXlistView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

//我的定期标

public class MyRegularActivity extends BaseActivity implements View.OnClickListener,KkdXlistView.KKDScrollListener{
	/**
	 * CODE_ZERO and CODE_ELSE are the Handler message codes for a successful and a failed request.
	 */
	private final int CODE_ZERO =1;
	private final int CODE_ELSE = 2;
	/**
	 * Amounts arrive as longs in hundredths; the handler multiplies by 0.01 and formats with
	 * grouping and two decimals, so 123456 becomes 1,234.56.
	 */
	private DecimalFormat df = new DecimalFormat("###,##0.00");
	private TextView total_tv,frozen_tv;
	private RelativeLayout condition_title,history_tv,total_popup,frozen_popup;
	private TenderDetailData data;
	private KkdXlistView manage_lv;
	/**
	 * pageNO is the 1-based page being requested; pageCount is recomputed from each successful
	 * response.
	 */
	private long pageNO = 1,pageCount;
	private long pageSize = 10;
	private LinearLayout investment_ll;
	private RelativeLayout rl_null;
	private TextView investment_bt;
	private List<TenderDetailMapList> mapList = new ArrayList<>();
	private MyRegularAdapter adapter;
	/**
	 * True when the latest request came from a refresh, false for load more; the handler uses it
	 * to decide whether to clear rows and update the empty state.
	 */
	private boolean REFRESHFLAG = true;
	private long dpAmuout,interest;
	/**
	 * Passed into and returned from UIEmptyHandleUtil.uiNullDispose, and reset to true on each
	 * successful response.
	 */
	private boolean firstEntryFlag = true;
	private ImageView icon1,icon2;
	private PopupWindow mDialog,estimateDialog;
	private ImageView mNullImg;
	private TextView mNullTv;
	private ListView mListView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_regular);
		initView();
		// A login value of 0 goes straight to the request; any other value opens LoginActivity
		// with request code 10085, which onActivityResult handles.
		if(PreferenceUtils.getLogin(this)==0){
			requestTenderDetail();
		}else{
			startActivityForResult(new Intent(this, LoginActivity.class),10085);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void initView() {
		condition_title = (RelativeLayout) findViewById(R.id.condition_title);
		history_tv = (RelativeLayout) findViewById(R.id.history_tv);
		mNullImg = (ImageView) findViewById(R.id.id_no_content);
		mNullTv = (TextView) findViewById(R.id.id_no_content_text);
		manage_lv = (KkdXlistView) findViewById(R.id.manage_lv);
		manage_lv.setKKDScrollListener(this);
		condition_title.setOnClickListener(this);
		history_tv.setOnClickListener(this);
		mListView = manage_lv.mListView;
		mListView.setDividerHeight(0);
		manage_lv.startRefresh();
		// The summary header is inflated without a parent and added with addHeaderView so it
		// scrolls with the rows; its total and interest TextViews are filled by the handler.
		View view = LayoutInflater.from(this).inflate(R.layout.myregular_one_item, null);
		total_tv = (TextView)view.findViewById(R.id.total_tv);
		frozen_tv = (TextView)view.findViewById(R.id.frozen_tv);
		total_popup = (RelativeLayout)view.findViewById(R.id.total_popup);
		frozen_popup = (RelativeLayout)view.findViewById(R.id.frozen_popup);
		icon1 = (ImageView)view.findViewById(R.id.icon1);
		icon2 = (ImageView)view.findViewById(R.id.icon2);
		mListView.addHeaderView(view);
		total_popup.setOnClickListener(this);
		frozen_popup.setOnClickListener(this);
		//查看投资
		investment_bt = (TextView) findViewById(R.id.investment_bt);
		investment_bt.setOnClickListener(this);
		investment_ll = (LinearLayout) findViewById(R.id.investment_ll);

		rl_null = (RelativeLayout) findViewById(R.id.rl_null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// 返回
			case R.id.condition_title:
				finish();
				break;
			// 历史
			case R.id.history_tv:
				SystemUtils.onEvent("Account_Regular_History", 1);
				startActivity(new Intent(this, HistoryActivity.class));
				break;
			case R.id.frozen_popup:
				LogUtil.e("TAG","=============");
				LogUtil.e("icon2X",icon2.getX()+"");
				LogUtil.e("icon2Y",icon2.getY()+"");
				// The bubble is shown below the icon, and the icon's x position is passed as the
				// point the bubble indicates.
				showmDialog1(icon2,"您定期投标未到账的预期收益(不包含快快享福预期收益)",icon2.getX());
				break;
			case R.id.investment_bt:
				startActivity(new Intent(this,HomeActivity.class));
				// Uses the static HomeActivity.mActivity reference to switch the home screen's
				// navigation before closing this page.
				HomeActivity.mActivity.homeNavigation();
				finish();
				break;
			case R.id.total_popup:
				LogUtil.e("TAG","-------------");
				LogUtil.e("icon1X",icon1.getX()+"");
				LogUtil.e("icon1Y",icon1.getY()+"");
				showmDialog(icon1,"您定期投标成功的金额(不含快快享福),包括冻结资产",icon1.getX());
				break;
		}
	}

	public void requestTenderDetail() {
		// Captures the page at send time so onSuccess can drop a stale response, for example page
		// 3 arriving after a refresh has reset pageNO to 1.
		final long requestPage = pageNO;
		KkdHttpMagager.getInstance().getTenderDetailManager(this, "5002,5003,5004",
				pageNO, pageSize, TenderDetailData.class,
				new HttpCallBack() {
					@Override
					public void onSuccess(int statusCode,
										  Object responseBody) {
						if (requestPage != pageNO) {
							return;
						}
						data = (TenderDetailData) responseBody;
						dpAmuout = data.getDqAmount();
						long frozenAssets = data.getFrozenAssets();
						interest = data.getInterest();
						// 页面已销毁时不再投递消息
						if (mHandler != null) {
							mHandler.sendEmptyMessage(CODE_ZERO);
						}
					}

					@Override
					public void onFailure(int statusCode,
										  String desc) {
						// The status code travels in msg.obj as a boxed Integer and is unboxed in
						// the handler.
						Message msg = new Message();
						msg.obj = statusCode;
						msg.what = CODE_ELSE;
						if (mHandler != null) {
							mHandler.sendMessage(msg);
						}
					}
				});
	}

	// 刷新
	@Override
	public void onRefresh() {
		pageNO =1;
		requestTenderDetail();
		// Set after the request is issued; the handler reads it only when the response message
		// arrives.
		REFRESHFLAG = true;
	}

	// 加载
	@Override
	public void onLoadMore() {
		// The page is advanced before the request; if it passes pageCount, the handler reports
		// that there is no more data.
		++pageNO;
		requestTenderDetail();
		REFRESHFLAG= false;
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case CODE_ZERO:
					total_tv.setText(df.format(dpAmuout*0.01));
					frozen_tv.setText(df.format(interest*0.01));
					if (adapter == null) {

						adapter = new MyRegularAdapter(MyRegularActivity.this,mapList);
						mListView.setAdapter(adapter);
					}

					//1、设置总页数和总条数
					long PageSize = data.getPageSize();
					long totalCount = data.getTotalCount();
					//判断余数是否为0，不为0则为pageCount+1
					if(totalCount%PageSize!=0){
						pageCount = totalCount/PageSize+1;
					}else{
						pageCount = totalCount/PageSize;
					}

					//pageNO>pageCount,显示没有更多数据
					if(pageNO>pageCount){
						manage_lv.stopLoadMore(-1);
						if(REFRESHFLAG){
							mapList.clear();
							adapter.notifyDataSetChanged();
							manage_lv.stopLoadMore(1);
						}
					}else{
						manage_lv.setNoMore(false);
						// Page 1 replaces the rows; later pages append to them.
						if(pageNO==1){
							mapList.clear();
						}
						mapList.addAll(data.getMapList());
						adapter.notifyDataSetChanged();
						// A page shorter than pageSize is treated as the last one
						// (stopLoadMore(1)); a full page leaves loading enabled (stopLoadMore(0)).
						if(data.getMapList().size() < pageSize){
							manage_lv.stopLoadMore(1);
						}else{
							manage_lv.stopLoadMore(0);
						}
					}

					manage_lv.stopRefresh();
					manage_lv.initState();
					Time_Date time_Date = new Time_Date();
					manage_lv.setRefreshTime(time_Date.get_Year_Day());
					firstEntryFlag = true;
					// The empty placeholder and the invest button are only updated after a
					// refresh, not after load more.
					if(REFRESHFLAG){
						if (mapList.size() == 0) {
							//空状态显示
							firstEntryFlag = UIEmptyHandleUtil.uiNullDispose(MyRegularActivity.this,firstEntryFlag, true,
									rl_null, mNullImg,mNullTv, "您尚未投资任何定期标", R.drawable.img_null);
							investment_ll.setVisibility(View.VISIBLE);

						}else{
							firstEntryFlag = UIEmptyHandleUtil.uiNullDispose(MyRegularActivity.this,firstEntryFlag, false,
									rl_null, mNullImg,mNullTv, "", 0);
							investment_ll.setVisibility(View.GONE);
						}
					}
					break;
				case CODE_ELSE:
					manage_lv.stopRefresh();
					manage_lv.initState();
					manage_lv.stopLoadMore(1);
					// Only -1001 and -1000 show a placeholder; other failure codes just stop the
					// loading indicators.
					int statusCode = (int) msg.obj;
					if(statusCode == -1001){
						//无网络状态显示
						firstEntryFlag = UIEmptyHandleUtil.uiNullDispose(MyRegularActivity.this,
								firstEntryFlag, true,
								rl_null, mNullImg, mNullTv,
								"网络错误，请稍后重试", R.drawable.img_null_net);
					}else if(statusCode == -1000){
						firstEntryFlag = UIEmptyHandleUtil.uiNullDispose(MyRegularActivity.this,
								firstEntryFlag, true,
								rl_null, mNullImg, mNullTv,
								"服务异常，请稍后重试", R.drawable.img_null_net);
					}
					break;
			}

		}
	};

	/*
	 * @param img  将以此控件的位置做该对话框的指向
	 * @describe   对话框内容
	 * @coordinate 指向点(指向哪个点)
	 */
	public void showmDialog(ImageView img,String describe,float coordinate){
		// Dismisses any earlier bubble so that at most one is held in each dialog field.
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
		mDialog = DialogUtils.bubblePupopwindow2(this, describe,coordinate);
		mDialog.showAsDropDown(img);
	}

	public void showmDialog1(ImageView img,String describe,float coordinate){
		if (estimateDialog != null) {
			estimateDialog.dismiss();
			estimateDialog = null;
		}
		estimateDialog = DialogUtils.bubblePupopwindow3(this, describe,coordinate);
		estimateDialog.showAsDropDown(img);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//登录页以10087返回时退出本页
		if(requestCode==10085&&resultCode==10087){
			finish();
		}else if(requestCode==10085&&PreferenceUtils.getLogin(this)==0){
			requestTenderDetail();
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mHandler!=null){
			// Pending messages are dropped and the field is nulled, so callbacks that arrive later
			// fail their null check and post nothing.
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
	}
}
