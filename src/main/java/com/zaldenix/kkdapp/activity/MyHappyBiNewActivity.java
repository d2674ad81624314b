/*
 * Shows the user's coin balance in a list header, plus a list of items, both from one coinShopList
 * request. The request runs on every onResume and on each pull-to-refresh. requestCoin's callbacks
 * pass results to mHandler as messages. The handler creates the adapter on first success, animates
 * the balance, and switches the shop and task entries from the response. It then refills the
 * shared list in place. Load-more never fetches anything; it only ends the footer state.
 * REFRESHFLAG, set by the scroll callbacks, decides how initData reports being offline.
 */
package com.zaldenix.kkdapp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.adapter.ExchangeListNewAdapter;
import com.zaldenix.kkdapp.base.BaseActivity;
import com.zaldenix.kkdapp.http.entity.CoinShopData;
import com.zaldenix.kkdapp.http.entity.CoinShopDataItem;
import com.zaldenix.kkdapp.http.entity.ExchangeRecordItem;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpMagager;
import com.zaldenix.kkdapp.utils.AppUtil;
import com.zaldenix.kkdapp.utils.PreferenceUtils;
import com.zaldenix.kkdapp.utils.SystemUtils;
import com.zaldenix.kkdapp.utils.Time_Date;
import com.zaldenix.kkdapp.view.CountView;
import com.zaldenix.kkdapp.view.KkdXlistView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 新版快乐币
 * 
 */
public class MyHappyBiNewActivity extends BaseActivity implements View.OnClickListener,KkdXlistView.KKDScrollListener {
	/**
	 * Activity used as the context for the adapter, toasts, intents and connectivity checks.
	 */
	private Context mContext = this;
	private ListView mListView;
	private TextView tv_null, tv_tip_null;
	private ImageView image_null;
	private KkdXlistView happyBiRecord_lv;
	private RelativeLayout happyBiRecord_top_img_back, happy_currency_task;
	// "兑换记录列表"
	private List<ExchangeRecordItem> totalList = new ArrayList<ExchangeRecordItem>();

	private Intent intent;
	private CountView tv_num_happyBi_head;

	private RelativeLayout rel_toHappiShop_head;

	/**
	 * Set only when the response's shop flag is 1, and passed as the url extra when the shop entry
	 * is tapped.
	 */
	private String happyShopUrl;

	private ExchangeListNewAdapter adapter;

	/**
	 * True after a pull-to-refresh and false after load-more. It starts false, so an offline first
	 * onResume with no data shows the full-screen placeholder.
	 */
	private boolean REFRESHFLAG = false;

	private final static int SUCCESS_REQUEST = 0;
	private final static int FAIL_REQUEST = 1;
	private DecimalFormat df = new DecimalFormat("#,###");
	/**
	 * Same list object handed to the adapter, so the handler clears and refills it rather than
	 * replacing it, keeping the adapter's reference valid.
	 */
	private List<CoinShopDataItem> list = new ArrayList<CoinShopDataItem>();//"交易记录"
	private RelativeLayout myHappyBiNew_tv_howto;
	/**
	 * Empty or null shows the how-to entry; any other value shows the task entry, which opens this
	 * url.
	 */
	private String coinMisUrl;
	
	/**
	 * Runs on the main thread, so network callbacks send messages here instead of touching views
	 * themselves.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SUCCESS_REQUEST:
				// The adapter is built once, on the first successful response; later responses
				// reuse it and only notify it.
				if(adapter == null){
					adapter = new ExchangeListNewAdapter(mContext, list,tv_num_happyBi_head);
					mListView.setAdapter(adapter);
				}
				
				CoinShopData data = (CoinShopData) msg.obj;
				// 刷新数字动画
				tv_num_happyBi_head.showNumberWithAnimation(0, data.getCoinCount(), 1000);
				
				// Any flag other than 1 hides the shop entry; happyShopUrl then keeps whatever an
				// earlier response set.
				if(data.getHappyShop().getHappyShopFlag() == 1){
					happyShopUrl = data.getHappyShop().getHappyShopUrl();
					rel_toHappiShop_head.setVisibility(View.VISIBLE);
				}else{
					rel_toHappiShop_head.setVisibility(View.GONE);
				}
				coinMisUrl = data.getHappyShop().getCoinMisUrl();
				if(TextUtils.isEmpty(coinMisUrl)){
					myHappyBiNew_tv_howto.setVisibility(View.VISIBLE);
					happy_currency_task.setVisibility(View.GONE);
				}else{
					happy_currency_task.setVisibility(View.VISIBLE);
					myHappyBiNew_tv_howto.setVisibility(View.GONE);
				}
				
				// Clear-then-add replaces the contents entirely, e.g. 5 old rows and 3 new ones
				// leave exactly 3.
				list.clear();
				list.addAll(data.getDataList());
				adapter.notifyDataSetChanged();

				// The tip sits in the header, so the header stays visible above an empty list.
				if (list == null || list.size() == 0) {
					tv_tip_null.setVisibility(View.VISIBLE);
				} else {
					tv_tip_null.setVisibility(View.GONE);
				}

				// Ends both the load-more and refresh states and stamps the refresh time.
				happyBiRecord_lv.stopLoadMore(1);
				happyBiRecord_lv.stopRefresh();
				Time_Date time_Date = new Time_Date();
				happyBiRecord_lv.setRefreshTime(time_Date.get_Year_Day());
				
				// Hides the offline placeholder that initData may have shown on an earlier failed
				// attempt.
				image_null.setVisibility(View.GONE);
				tv_null.setVisibility(View.GONE);
				break;
			case FAIL_REQUEST:
				// The server's description is shown as a toast; the list keeps its previous
				// contents.
				String desc = (String) msg.obj;
				AppUtil.makeToastForCustomer(mContext, desc);
				happyBiRecord_lv.stopLoadMore(1);
				happyBiRecord_lv.stopRefresh();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_happy_bi_new);
		// initView must run first because setListener attaches to views it looks up.
		initView();
		setListener();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here refreshes the balance each time the user returns from the detail, shop or
		// web pages.
		initData();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The adapter is null if no request ever succeeded.
		if(adapter!=null){
			adapter.destroyDialog();
		}
	}

	/**
	 * 请求数据,初始化
	 */
	private void initData() {
		// Offline handling depends on REFRESHFLAG. During a pull-to-refresh only the toast
		// appears; otherwise the placeholder image and text are shown when list is empty.
		if (AppUtil.isConnect(mContext)) {
			requestCoin();
		} else {
			// 此时有可能已加载好了
			AppUtil.makeToastForCustomer(mContext, "网络异常");
			// Both indicators are stopped before branching, so either offline branch leaves the
			// list idle.
			happyBiRecord_lv.stopLoadMore(1);
			happyBiRecord_lv.stopRefresh();
			if(REFRESHFLAG == false){
				if(list != null && list.size() != 0){
					showToast("网络连接失败");
					happyBiRecord_lv.stopLoadMore(1);
					happyBiRecord_lv.stopRefresh();
				}else{
					image_null.setVisibility(View.VISIBLE);
					tv_null.setVisibility(View.VISIBLE);
					tv_null.setText("网络连接失败，请检查网络！");
					image_null.setImageResource(R.drawable.img_null);
					happyBiRecord_lv.stopRefresh();
				}
			}
		}
	}

	private void initView() {
		// 快乐币头部
		View headView = LayoutInflater.from(mContext).inflate(R.layout.head_myhappybi, null);
		tv_num_happyBi_head = (CountView) headView.findViewById(R.id.tv_num_happyBi_head);
		tv_num_happyBi_head.setDecimalFormat(new DecimalFormat("#,###"));
		
		
		//快乐币详情
		RelativeLayout linear_toDetail = (RelativeLayout) headView.findViewById(R.id.rel_toDetail);
		linear_toDetail.setOnClickListener(this);
		
		rel_toHappiShop_head = (RelativeLayout) headView.findViewById(R.id.rel_toHappiShop_head);
		rel_toHappiShop_head.setOnClickListener(this);
		tv_tip_null = (TextView) headView.findViewById(R.id.tv_tip_null);
		
		happyBiRecord_top_img_back = (RelativeLayout) findViewById(R.id.happyBiRecord_top_img_back);
		happyBiRecord_lv = (KkdXlistView) findViewById(R.id.happyBiRecord_lv);
		image_null = (ImageView) findViewById(R.id.id_no_content);
		tv_null = (TextView) findViewById(R.id.id_no_content_text);
		happy_currency_task = (RelativeLayout) findViewById(R.id.happy_currency_task);
		
		
		happyBiRecord_lv.setKKDScrollListener(this);
		// Header setup goes through the inner ListView that KkdXlistView exposes as a field.
		mListView = happyBiRecord_lv.mListView;
		mListView.setDividerHeight(0);
		// Added before any adapter is set (the handler sets it later), which ListView requires on
		// older platform versions.
		mListView.addHeaderView(headView);
		// Shows the refreshing state at once; it is ended by the handler, by requestCoin's early
		// return or by initData's offline path.
		happyBiRecord_lv.startRefresh();
		myHappyBiNew_tv_howto = (RelativeLayout) findViewById(R.id.myHappyBiNew_tv_howto);
	}

	private void setListener() {
		happyBiRecord_top_img_back.setOnClickListener(this);
		happy_currency_task.setOnClickListener(this);
		myHappyBiNew_tv_howto.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.happyBiRecord_top_img_back:
			finish();
			break;
		case R.id.myHappyBiNew_tv_howto:
			//"我的快乐币-如何赚得快乐币"
			SystemUtils.onEvent("Account_HappyCoin_HowToEarn",1);
			intent = new Intent(mContext,HowToHappyCoinActivity.class);
			startActivity(intent);
			break;
		case R.id.happy_currency_task:
			//"我的快乐币-如何赚得快乐币"
			SystemUtils.onEvent("Account_HappyCoin_HowToEarn",1);
			intent = new Intent(this, KKDWebActivity.class);
			intent.putExtra("url", coinMisUrl);
			startActivity(intent);
			break;
		case R.id.rel_toDetail:
			// "我的快乐币-快乐币详情"
			SystemUtils.onEvent("Account_HappyCoin_Detail", 1);
			
			intent = new Intent(mContext, MyHappyBiDetailActivity.class);
			startActivity(intent);
			
			break;
		case R.id.rel_toHappiShop_head:
			//"我的快乐币-快乐商城"
			SystemUtils.onEvent("Account_HappyCoin_GoToHappyMarket", 1);
			
			// The shop page receives its own url and the task url as well.
			intent = new Intent(mContext, KKDWebActivity.class);
			intent.putExtra("titleName", "快乐商城");
			intent.putExtra("url", happyShopUrl);
			intent.putExtra("coinMisUrl", coinMisUrl);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onRefresh() {
		// A pull-to-refresh while offline only shows toasts and never shows the full placeholder.
		REFRESHFLAG = true;
		initData();
	}

	@Override
	public void onLoadMore() {
		REFRESHFLAG = false;
		// No paging exists; posting defers stopping the footer to a later main-loop pass instead
		// of doing it inside the scroll callback.
		mHandler.post(new Runnable() {
			public void run() {
				happyBiRecord_lv.stopLoadMore(-1);
				happyBiRecord_lv.stopRefresh();
			}
		});
	}
	
	private void requestCoin() {
		// Resets the no-more state before each request.
		happyBiRecord_lv.setNoMore(false);
		// The stored customer id must contain "&"; e.g. "abc" splits to one part, so no request is
		// sent and only the indicators are stopped.
		String[] cat = PreferenceUtils.getInstance().getcustomerId(mContext).split("&");
		if (cat == null || cat.length < 2) {
			happyBiRecord_lv.stopLoadMore(1);
			happyBiRecord_lv.stopRefresh();
			return;
		}
		KkdHttpMagager.getInstance().coinShopList(MyHappyBiNewActivity.this, CoinShopData.class,
				new HttpCallBack() {
			// Both callbacks only wrap their result in a Message; all view work happens in
			// mHandler.
			public void onSuccess(int statusCode, Object responseBody) {
				CoinShopData data = (CoinShopData) responseBody;
				Message msg = Message.obtain();
				msg.what = SUCCESS_REQUEST;
				msg.obj = data;
				mHandler.sendMessage(msg);
			}

			public void onFailure(int statusCode, String desc) {
				Message msg = Message.obtain();
				msg.what = FAIL_REQUEST;
				msg.obj = desc;
				mHandler.sendMessage(msg);
			}
		});
	}

}
