/*
 * Builds a rewards screen inside HomeActivity that loads four sets of server data (page content
 * with activity banners and extra entries, daily tasks, shop goods and raid goods) and shows each
 * in its own horizontal or scroll-bound list. Each network callback only stores its result in a
 * field and posts a message to mHandler. handleMessage then updates the views, saves successful
 * payloads through PreferenceUtils, and falls back to cached or placeholder data on failure.
 * initView and setTaskDat rely on onAttach having already set mCurActivity. A pull-down on the
 * ScrollerLayout repeats all four requests, and onDestroy clears and nulls mHandler so late
 * callbacks send nothing.
 */
package com.zaldenix.kkdapp.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zaldenix.kkdapp.Environment;
import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.activity.HomeActivity;
import com.zaldenix.kkdapp.activity.KKDWebActivity;
import com.zaldenix.kkdapp.activity.LoginActivity;
import com.zaldenix.kkdapp.adapter.WelafeTaskAdapter;
import com.zaldenix.kkdapp.adapter.WelfareActivitsAdapter;
import com.zaldenix.kkdapp.adapter.WelfareDuobaoAdapter;
import com.zaldenix.kkdapp.adapter.WelfareHappyCoinAdapter;
import com.zaldenix.kkdapp.adapter.WelfareMoreAdapater;
import com.zaldenix.kkdapp.http.entity.FindData;
import com.zaldenix.kkdapp.http.entity.HomeRecommend;
import com.zaldenix.kkdapp.http.entity.ShopList;
import com.zaldenix.kkdapp.http.entity.TaskListInfo;
import com.zaldenix.kkdapp.http.entity.WelafareTaskData;
import com.zaldenix.kkdapp.http.entity.WelfareShop;
import com.zaldenix.kkdapp.http.entity.WelfareSnatch;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpMagager;
import com.zaldenix.kkdapp.utils.AppUtil;
import com.zaldenix.kkdapp.utils.DialogUtils;
import com.zaldenix.kkdapp.utils.LogUtil;
import com.zaldenix.kkdapp.utils.PreferenceUtils;
import com.zaldenix.kkdapp.utils.SystemUtils;
import com.zaldenix.kkdapp.utils.Time_Date;
import com.zaldenix.kkdapp.view.ForScrollListView;
import com.zaldenix.kkdapp.view.KKDHorizontalScrollView;
import com.zaldenix.kkdapp.view.KkdListHeaderNew;
import com.zaldenix.kkdapp.view.ScrollerLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WelfareFragment extends Fragment implements OnClickListener{



	/**
	 * Message codes come in success and failure pairs, one pair per request; mHandler switches on
	 * them to decide which views to update.
	 */
	private static final int SUCCESS_REQUEST = 0; // 网络请求成功
	private static final int FAIL_REQUEST = 1; // 网络请求失败
	private static final int SUCCESS_TASKDATA = 2; // 任务数据请求成功
	private static final int FAIL_TASKDATA = 3; // 任务数据请求失败
	private static final int SUCCESS_SHOPLIST =4;// 商城列表网络请求
	private static final int FAIL_SHOPLIST =5;// 商城列表网络请求
	private static final  int SUCCESS_SNATCHDATA = 6;
	private static final  int FAIL_SNATCHDATA = 7;
	/**
	 * Header shown above the content during pull-to-refresh; the pull listener sets its
	 * visibility, its height and its state.
	 */
	private KkdListHeaderNew mHeaderView;
	private Dialog mDialog;                        //删除对话框事件
	/**
	 * Set in onAttach by casting the host, so the fragment only works inside a HomeActivity;
	 * adapters, dialogs and intents all use it as their context.
	 */
	private HomeActivity mCurActivity;
	private View mContentView;
	private ScrollerLayout find_sl;
	private ForScrollListView task_listview;

	private ImageView getmore;

	private RecyclerView activty_grid;
	/**
	 * Banner items for activty_grid; they are cleared and refilled in place, never reassigned, and
	 * activits_adapter is told through notifyDataSetChanged.
	 */
	private ArrayList<HomeRecommend> list_active = new ArrayList<HomeRecommend>();

	private WelfareActivitsAdapter activits_adapter;

	private RecyclerView duobao_grid;
	private RecyclerView happycoin_grid;
	private WelfareDuobaoAdapter duobao_adapter;
	private WelfareHappyCoinAdapter happycoin_adapter;
	private LinearLayout totaskview;
	private LinearLayout toshopview;
	private LinearLayout tosnatch;

	private FindData data;
	private ForScrollListView more_list;
	private  ScrollView mScrollView;
	private TextView task_text;
	private TextView kefu;
	private Dialog dialog_service;



	/**
	 * Shown when every daily task is finished; its two buttons are handled by this fragment's
	 * onClick.
	 */
	private Dialog dialog_refeashtask;
	private WelfareMoreAdapater moreAdapter;
	/**
	 * Set by the task callback before it posts SUCCESS_TASKDATA, or replaced by a local
	 * placeholder in setTaskDat when the user is logged out or offline.
	 */
	private WelafareTaskData taskData;
	private WelafeTaskAdapter taskAdapter;
	private List<TaskListInfo> tasklist = new ArrayList<TaskListInfo>() ;
	/**
	 * Written by the snatch callback, then read by the handler when SUCCESS_SNATCHDATA arrives.
	 */
	private WelfareSnatch snatchData;
	/**
	 * Holds either the latest parsed shop response or the cached copy loaded by loadShopCache;
	 * SUCCESS_SHOPLIST saves it back to preferences.
	 */
	private WelfareShop shopdata;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// initView runs before any request starts, so every view the handler touches already
		// exists when a response message arrives.
		mContentView = inflater.inflate(R.layout.fragment_welfare, container, false);
		initView();
		requestFindData();
		requestShopList();
		requestSnatchList();
		return mContentView;
	}
	/**
	 * 初始化View视图
	 */

	@SuppressLint("InflateParams") 
	private void initView(){



		find_sl = (ScrollerLayout)mContentView.findViewById(R.id.find_sl);		
		mHeaderView = new KkdListHeaderNew(mCurActivity);
		// The header is added as the layout's top view, so pulling down reveals it above the
		// scroll content.
		find_sl.addTopView(mHeaderView);	

		mScrollView = (ScrollView)mContentView.findViewById(R.id.scroll_vertical);
		activty_grid = (RecyclerView)mContentView.findViewById(R.id.activty_grid);
		// All three grids use horizontal LinearLayoutManagers, so their items scroll sideways
		// inside the vertical ScrollView.
		activty_grid.setLayoutManager(new LinearLayoutManager(mCurActivity,OrientationHelper.HORIZONTAL,false));
		activits_adapter = new WelfareActivitsAdapter(mCurActivity,list_active);
		activty_grid.setAdapter(activits_adapter);


		// duobao_grid gets no adapter here; the handler installs one only after a raid list with
		// entries arrives.
		duobao_grid = (RecyclerView)mContentView.findViewById(R.id.duobao_grid);	
		duobao_grid.setLayoutManager(new LinearLayoutManager(mCurActivity,OrientationHelper.HORIZONTAL,false));



		// happycoin_grid gets its adapter either from a shop response or from loadShopCache after
		// a failure.
		happycoin_grid = (RecyclerView)mContentView.findViewById(R.id.happycoin_grid);	
		happycoin_grid.setLayoutManager(new LinearLayoutManager(mCurActivity,OrientationHelper.HORIZONTAL,false));


		// totaskview is hidden only when the task request fails; nothing in this class shows it
		// again.
		totaskview = (LinearLayout)mContentView.findViewById(R.id.totaskview);
		toshopview = (LinearLayout)mContentView.findViewById(R.id.toshopview);
		toshopview.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SystemUtils.onEvent("Welfare_More_Shop", 1);
				Intent intent = new Intent(mCurActivity,KKDWebActivity.class);
				intent.putExtra("url", Environment.SHOPURL);
				mCurActivity.startActivity(intent);
			}
		});

		tosnatch = (LinearLayout)mContentView.findViewById(R.id.tosnatch);
		tosnatch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SystemUtils.onEvent("Welfare_More_Snatch", 1);
				Intent intent = new Intent(mCurActivity,KKDWebActivity.class);
				intent.putExtra("url", Environment.SNATCHURL);
				mCurActivity.startActivity(intent);

			}
		});
		//下拉、上拉范围判断代理LISTENER
		find_sl.setScrollStateProvider(new ScrollerLayout.ScrollStateProvider() {

			@Override
			public boolean canPullUp() {
				// Pull-up is never allowed, so only the pull-down refresh path is active.
				return false;
			}

			@Override
			public boolean canPullDown() {

				// Pull-down starts only when the vertical ScrollView is at its top and the static
				// flag on KKDHorizontalScrollView allows it. The flag keeps sideways swipes from
				// being taken as a refresh.
				return (mScrollView.getScrollY() == 0)&&( KKDHorizontalScrollView.FLAG_CANPULLDOWN);
			}			
		});



		//下拉、上拉时执行的 listener
		find_sl.setOnPullListener(new ScrollerLayout.OnPullListener() {

			@Override
			public void onPullUp(float pull) {

			}

			@Override
			public void onPullStateChange(byte state) {
				switch (state) {
				case 0:
					// State 0 hides the header, and state 1 shows it with header state 0. State 4
					// starts a refresh, and state 6 switches the header to its release prompt.
					mHeaderView.setVisibility(View.GONE);
					break;
				case 1:
					mHeaderView.setVisibility(View.VISIBLE);
					mHeaderView.setState(0);
					break;
				case 4:
					//开始下拉刷新事件	

					mHandler.post(new Runnable() {
						public void run() {				 				
							if (AppUtil.isConnect(mCurActivity)) {
								requestFindData();
								setTaskDat();
								requestShopList();
								requestSnatchList();
							}else{
								AppUtil.makeToastForCustomer(mCurActivity, "网络连接失败！");
								new Time_Date().get_Year_Day();
								mHeaderView.setState(0);
								mHeaderView.setVisibility(View.GONE);
								find_sl.clearState();
							}
						}
					});
					//设置正在刷新中
					mHeaderView.setState(2);
					break;
				case 6:
					//释放刷新
					mHeaderView.setState(1);
					break;
				}
			}



			@Override
			public void onPullDown(float pull) {
				// The header height follows the pull distance reported by the layout.
				mHeaderView.setDownHeight(pull);						
			}
		});


		task_text = (TextView)mContentView.findViewById(R.id.task_text);
		task_text.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A getLogin value of 0 opens the task web page; any other value sends the user to
				// LoginActivity instead.
				if(PreferenceUtils.getInstance().getLogin(mCurActivity)==0){
					SystemUtils.onEvent("Welfare_More_Task", 1);
					Intent intent = new Intent(mCurActivity,KKDWebActivity.class);
					intent.putExtra("url", Environment.TASKURL);
					mCurActivity.startActivity(intent);

				}else {
					Intent intent = new  Intent(mCurActivity,LoginActivity.class);
					mCurActivity.startActivity(intent);

				}
			}
		});
		task_listview = (ForScrollListView)mContentView.findViewById(R.id.task_list);
		getmore = (ImageView)mContentView.findViewById(R.id.getmore);
		more_list = (ForScrollListView)mContentView.findViewById(R.id.more_list);
		kefu = (TextView)mContentView.findViewById(R.id.kefu);
		// Html.fromHtml turns the two font tags into differently coloured spans in one TextView.
		String str = "<font color='#666666'>客服电话:</font><font color='#ff6600'>4000-123-456</font>";
		kefu.setText(Html.fromHtml(str));
		kefu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showcallDialog("客服电话：4000-123-456");

			}
		});
		// Called last because setTaskDat writes to task_text, getmore and task_listview, which are
		// only looked up just above.
		setTaskDat();



	}    

	/**
	 * 客服电话弹框
	 */
	@SuppressLint("ShowToast") 
	private void showcallDialog(String message) {  	        
		//避免重复弹出
		if(dialog_service != null){
			dialog_service.cancel();
			dialog_service = null;
		}
		// DialogUtils.callService builds the dialog; the message argument is not passed to it.
		dialog_service = DialogUtils.callService(mCurActivity);
		dialog_service.show();

	}  


	/**
	 * 拨打客服电话弹出框
	 */
	public void showDialog(String message) {                      		        
		//避免重复弹出
		if(mDialog != null){
			mDialog.cancel();
			mDialog = null;
		}

		// The cancel button only dismisses the dialog, while the confirm button starts an
		// ACTION_CALL intent for the tel: URI.
		mDialog = DialogUtils.deleteBankDialog(mCurActivity,message,new OnClickListener() {
			@Override
			public void onClick(View v) {           	
				switch (v.getId()) {                 //派发事件
				case R.id.cancel_deletebank:
					mDialog.dismiss();
					break;
				case R.id.confirm_deletebank:
					Intent intent = new Intent(Intent.ACTION_CALL, Uri
							.parse("tel:4000123456"));
					startActivity(intent);
					break;
				}
			}
		});

		mDialog.show();

	} 
	/**
	 * Reads the dailyForApp string from the JSON response and parses it with Gson. On a
	 * JSONException no message is posted, so the task views keep their previous state.
	 */
	private void requestTaskData() {

		KkdHttpMagager.getInstance().requestTaskData(getActivity(),WelafareTaskData.class, new HttpCallBack() {

			@Override
			public void onSuccess(int statusCode, Object responseBody) {
				JSONObject object = (JSONObject)responseBody;

				String data1 = null;

				try{
					data1 = object.getString("dailyForApp");
					taskData = new Gson().fromJson(data1, WelafareTaskData.class);
					if (mHandler != null) mHandler.sendEmptyMessage(SUCCESS_TASKDATA);
				}catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(int statusCode, String desc) {
				Message msg = Message.obtain();
				msg.what = FAIL_TASKDATA;
				msg.obj = desc;
				if (mHandler != null) mHandler.sendMessage(msg);
			}

		});

	}
	/**
	 * When logged in and connected, this only starts requestTaskData. Otherwise it builds three
	 * fixed sample tasks worth 10, 20 and 30 coins, each with status 0. It installs them directly
	 * in task_listview and calls refreshTask on the activity, without going through mHandler.
	 */
	public void setTaskDat(){
		if (PreferenceUtils.getInstance().getLogin(mCurActivity)==0 && AppUtil.isConnect(mCurActivity)) {

			requestTaskData();

		}else {
			task_text.setText("更多任务");
			getmore.setVisibility(View.GONE);
			taskData = new WelafareTaskData();
			// exists=false matches the "更多任务" label and the hidden getmore icon set just above.
			taskData.setExists(false);
			tasklist = new ArrayList<TaskListInfo>();
			TaskListInfo data1  = new TaskListInfo();
			data1.setName("拼手气");
			data1.setDesc("分享拼手气红包给好友，并且好友成功领取红包");
			data1.setCoin_amount(10);
			data1.setStatus(0);
			data1.setRedirect_title("去分享");

			TaskListInfo data2  = new TaskListInfo();
			data2.setName("邀请好友");
			data2.setDesc("成功邀请1个好友注册示例应用");
			data2.setCoin_amount(20);
			data2.setStatus(0);
			data2.setRedirect_title("去邀请");

			TaskListInfo data3  = new TaskListInfo();
			data3.setName("投资");
			data3.setDesc("投资一笔金额≥2000元");
			data3.setCoin_amount(30);
			data3.setStatus(0);
			data3.setRedirect_title("去投资");

			tasklist.add(data1);
			tasklist.add(data2);
			tasklist.add(data3);

			taskData.setDailyList(tasklist);
			// The adapter gets the fragment itself rather than the activity.
			taskAdapter = new WelafeTaskAdapter(this,tasklist);
			task_listview.setAdapter(taskAdapter);
			mCurActivity.refreshTask();
		}
	}



	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mCurActivity = (HomeActivity) activity;
	}

	/**
	 * Jumps mScrollView to its top; this needs onCreateView to have run, since mScrollView is
	 * first set in initView.
	 */
	public void ScrollToTop(){

		mScrollView.fullScroll(ScrollView.FOCUS_UP);

	}


	/**
	 * 网络请求发现接口数据
	 */
	private void requestFindData() {

		// The manager returns an already parsed FindData, which is kept in the data field and also
		// sent as the message object.
		KkdHttpMagager.getInstance().requestFind(getActivity(),FindData.class, new HttpCallBack() {

			@Override
			public void onSuccess(int statusCode, Object responseBody) {

				data = (FindData)responseBody;
				Message msg = Message.obtain();
				msg.what = SUCCESS_REQUEST;
				msg.obj = data;
				if (mHandler != null) mHandler.sendMessage(msg);

			}

			@Override
			public void onFailure(int statusCode, String desc) {

				Message msg = Message.obtain();
				msg.what = FAIL_REQUEST;
				msg.obj = desc;
				if (mHandler != null) mHandler.sendMessage(msg);
			}

		});

	}
	/**
	 * 网络请求商城接口数据
	 */
	private void requestShopList() {

		// Parses the getBlockGoods string into WelfareShop and logs each entry. Any exception,
		// including a null data list hit by the loop, posts FAIL_SHOPLIST with "解析失败", so
		// loadShopCache runs instead.
		KkdHttpMagager.getInstance().requestSnatchList(getActivity(),WelfareShop.class, new HttpCallBack() {

			@Override
			public void onSuccess(int statusCode, Object responseBody) {

				JSONObject object = (JSONObject)responseBody;
				try{
					String data = object.getString("getBlockGoods");

					shopdata = new Gson().fromJson(data, WelfareShop.class);

					// The loop variable shadows the shopdata field only inside the loop body; the
					// field is what the message carries.
					for(ShopList shopdata:shopdata.getDataList()){

						LogUtil.e("SHOPLOG", shopdata.toString());
					}

					Message msg = Message.obtain();
					msg.what = SUCCESS_SHOPLIST;
					msg.obj = shopdata;
					if (mHandler != null) mHandler.sendMessage(msg);
				}catch (Exception e) {
					e.printStackTrace();
					Message msg = Message.obtain();
					msg.what = FAIL_SHOPLIST;
					msg.obj = "解析失败";
					if (mHandler != null) mHandler.sendMessage(msg);
				}
			}

			@Override
			public void onFailure(int statusCode, String desc) {

				Message msg = Message.obtain();
				msg.what =  FAIL_SHOPLIST;
				msg.obj = desc;
				if (mHandler != null) mHandler.sendMessage(msg);
			}

		});

	}

	/**
	 * 网络请求夺宝接口数据
	 */
	private void requestSnatchList() {

		// Only a JSONException is caught here, and it posts nothing, so the raid grid keeps
		// whatever it last showed.
		KkdHttpMagager.getInstance().requestSnatchList(getActivity(),WelfareSnatch.class, new HttpCallBack() {

			@Override
			public void onSuccess(int statusCode, Object responseBody) {

				JSONObject object = (JSONObject)responseBody;

				String data = null;

				try{
					data = object.getString("getBlockGoods");
					snatchData = new Gson().fromJson(data, WelfareSnatch.class);
					if (mHandler != null) mHandler.sendEmptyMessage(SUCCESS_SNATCHDATA);
				}catch (JSONException e) {
					e.printStackTrace();

				}

			}

			@Override
			public void onFailure(int statusCode, String desc) {

				Message msg = Message.obtain();
				msg.what =  FAIL_SNATCHDATA;
				msg.obj = desc;
				if (mHandler != null) mHandler.sendMessage(msg);
			}

		});

	}



	/**
	 * 加载缓存banner
	 */
	private void loadBannerCache(){
		try{
			FindData findData = PreferenceUtils.getInstance().getFindData(mCurActivity);
			if(findData != null&&findData.getActivities()!=null &&findData.getActivities().size()>0){
				list_active.clear();
				list_active.addAll(findData.getActivities());
			}else {
				list_active.clear();
				for(int i = 0 ; i < 6 ;i++){
					list_active.add(new HomeRecommend());
				}

			}
		}catch(Exception e){
			e.printStackTrace();
			list_active.clear();
			for(int i = 0 ; i < 6 ;i++){
				list_active.add(new HomeRecommend());
			}
		}
		activits_adapter.notifyDataSetChanged();
	}



	/**
	 * With a null cache, six blank ShopList items are shown. With a cached object whose list is
	 * empty or null, the grid is left untouched. Exceptions are only printed.
	 */
	private void loadShopCache(){
		try{
			shopdata = PreferenceUtils.getInstance().getShopData(mCurActivity);
			if(shopdata != null){
				if (shopdata.getDataList()!=null&&shopdata.getDataList().size()>0) {

					happycoin_adapter = new WelfareHappyCoinAdapter(mCurActivity,shopdata.getDataList());
					happycoin_grid.setAdapter(happycoin_adapter);
				}
			}else{
				List<ShopList> list = new ArrayList<ShopList>();
				for(int i = 0 ; i < 6 ;i++){
					list.add(new ShopList());
				}
				happycoin_adapter = new WelfareHappyCoinAdapter(mCurActivity,list);
				happycoin_grid.setAdapter(happycoin_adapter);

			}

		}catch(Exception e){
			e.printStackTrace();

		}

	}

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the fragment, and
	 * every view update from the callbacks runs there.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case SUCCESS_REQUEST:
				FindData data = (FindData) msg.obj;
				// The response is cached before checking it. If its activities are empty,
				// loadBannerCache then reads this same data back and falls through to the six
				// placeholders.
				PreferenceUtils.getInstance().setFindData(mCurActivity,data);
				if(data.getActivities()!=null &&data.getActivities().size()>0){

					list_active.clear();
					list_active.addAll(data.getActivities());
					activits_adapter.notifyDataSetChanged();
				}else {					
					loadBannerCache();
				}

				if(data.getOtherList() !=null && data.getOtherList().size()>0){
					more_list.setVisibility(View.VISIBLE);
					// A fresh adapter is built on every response instead of reusing the old one.
					if(moreAdapter !=null){
						moreAdapter = null;
					}
					moreAdapter = new WelfareMoreAdapater(mCurActivity, data.getOtherList());
					more_list.setAdapter(moreAdapter);
				}else {
					more_list.setVisibility(View.GONE);
				}

				// Ends the pull-down refresh.
				find_sl.clearState();
				break;
			case FAIL_REQUEST:
				// A failed page request still ends the pull state and shows cached or placeholder
				// banners, then toasts the error text from the callback.
				loadBannerCache();
				find_sl.clearState();
				String desc = (String) msg.obj;
				AppUtil.makeToastForCustomer(mCurActivity, desc);
				break;
			case SUCCESS_TASKDATA://刷新任务
				if(taskAdapter != null){
					taskAdapter = null;
				}
				// The adapter is rebuilt from the new daily list every time, replacing the
				// placeholder or earlier adapter.
				taskAdapter = new WelafeTaskAdapter(WelfareFragment.this,taskData.getDailyList());
				task_listview.setAdapter(taskAdapter);
				if(taskData.isExists()){
					task_text.setText("您有奖励可领取");
					getmore.setVisibility(View.VISIBLE);

				}else {
					task_text.setText("更多任务");
					getmore.setVisibility(View.GONE);
				}
				// The exists flag is saved so other screens can read it through PreferenceUtils.
				PreferenceUtils.getInstance().setExists(mCurActivity,taskData.isExists());
				// isFinish stays true only if every task has status 2, so an empty list also
				// counts as finished. For example, statuses [2,2,1] give false, and [2,2] give
				// true.
				boolean isFinish = true;
				for(int i=0;i<taskData.getDailyList().size();i++){
					if(taskData.getDailyList().get(i).getStatus()!=2){
						isFinish = false;
						break;
					}
				}
				if(isFinish){
					if(mCurActivity.curFragment==2){//居然在福利页
						// The getIsRefresh preference gates the dialog; choosing "不，谢谢" in onClick
						// sets it to false, so the dialog stops appearing.
						if(PreferenceUtils.getInstance().getIsRefresh(mCurActivity)){
							dialog_refeashtask = DialogUtils.getRegisterPhoneDialog(mCurActivity, 
									"", 
									"当前任务已全部完成，更多任务可在“我的任务”更换任务单查看", 
									"不，谢谢", 
									"前往任务中心",
									WelfareFragment.this);
							dialog_refeashtask.show();
						}
					}
				}
				mCurActivity.refreshTask();
				break;
			case FAIL_TASKDATA:
				totaskview.setVisibility(View.GONE);
				task_listview.setVisibility(View.GONE);
				break;
			case SUCCESS_SHOPLIST:
				// An existing adapter is given the new list and refreshed; otherwise a new one is
				// attached.
				PreferenceUtils.getInstance().setShopData(mCurActivity, shopdata);
				if(happycoin_adapter!=null){

					happycoin_adapter.setShowdata(shopdata.getDataList());
					happycoin_adapter.notifyDataSetChanged();
				}else {
					happycoin_adapter = new WelfareHappyCoinAdapter(mCurActivity,shopdata.getDataList());
					happycoin_grid.setAdapter(happycoin_adapter);
				}
				break;
			case FAIL_SHOPLIST:
				// Falls back to cached shop data, then toasts either the failure text or "解析失败"
				// from the parse path.
				loadShopCache();
				String desc1 = (String) msg.obj;
				AppUtil.makeToastForCustomer(mCurActivity, desc1);
				break;
			case SUCCESS_SNATCHDATA:
				// The snatch row is shown only when the raid list has at least one entry; the
				// adapter is rebuilt around each new snatchData.
				if (snatchData != null&&snatchData.getRaidList().size()!=0) {
					tosnatch.setVisibility(View.VISIBLE);
					duobao_grid.setVisibility(View.VISIBLE);
					if(duobao_adapter !=null){
						duobao_adapter = new WelfareDuobaoAdapter(mCurActivity,snatchData);
						duobao_grid.setAdapter(duobao_adapter);
					}else {
						duobao_adapter = new WelfareDuobaoAdapter(mCurActivity,snatchData);
						duobao_grid.setAdapter(duobao_adapter);
					}

				}else {
					// On an empty raid list only the grid is hidden; tosnatch keeps its current
					// visibility.
					duobao_grid.setVisibility(View.GONE);

				}
				break;
			case FAIL_SNATCHDATA:
				duobao_grid.setVisibility(View.GONE);

				break;
			}
		}
	};


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_canle:
			dialog_refeashtask.dismiss();
			PreferenceUtils.getInstance().setIsRefresh(mCurActivity,false);
			break;
		case R.id.text_config:
			dialog_refeashtask.dismiss();
			// Confirming keeps the "all tasks done" prompt enabled and opens the task web page.
			PreferenceUtils.getInstance().setIsRefresh(mCurActivity,true);
			Intent intent = new Intent(mCurActivity,KKDWebActivity.class);
			intent.putExtra("url", Environment.TASKURL);
			mCurActivity.startActivity(intent);
			break;
		}



	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(mHandler != null){
			// Passing null removes all pending messages and posted runnables. Setting the field to
			// null makes every callback's null check skip sending.
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
	}


}
