/*
 * Shows the user's income breakdown: a formatted total, a ranking line, a ring chart and a list
 * whose rows pair names, colours and values. onCreate binds the views and then calls
 * displayCacheData, which parses the account JSON cached in preferences with Gson; only when that
 * cache is empty does it fall back to requestMyIncome. The HTTP callbacks never touch views
 * themselves but post UPDATE_UI or CODE_ELSE to mhandle, which either re-runs displayCacheData or
 * shows an error page. onDestroy clears and nulls mhandle so results that arrive later are
 * dropped.
 */
package com.zaldenix.kkdapp.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.adapter.MyTotalAssetsAdapter;
import com.zaldenix.kkdapp.base.BaseActivity;
import com.zaldenix.kkdapp.http.entity.AllAccountInfo;
import com.zaldenix.kkdapp.http.entity.IncomeDetail;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpMagager;
import com.zaldenix.kkdapp.utils.LogUtil;
import com.zaldenix.kkdapp.utils.PreferenceUtils;
import com.zaldenix.kkdapp.utils.SystemUtils;
import com.zaldenix.kkdapp.utils.UIEmptyHandleUtil;
import com.zaldenix.kkdapp.view.KkdaiRoundProgressBar;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的收益
 */
public class MyIncomeActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Used by requestMyIncome to read the stored customer id.
	 */
	private Context mContext = this;
	
	private RelativeLayout rel_top_back_myIncome;	//后退键
	private TextView tv_totalIncome_myIncome;		//总收益
	private TextView tv_tip_myIncome;				//所处排名
	private KkdaiRoundProgressBar round_myIncome;	//我的收益圆形图
	private ListView listview;						//listView
	private List<String> list_nameArr ;				//名称数组
	private List<String> list_colors = new ArrayList<String>();		//颜色数组
	/**
	 * The pattern keeps two decimals and groups thousands but puts no digit before the point, so
	 * values under 1 come out as ".50"; displayCacheData adds the leading 0.
	 */
	private DecimalFormat df = new DecimalFormat( "#,###.00");				//数值转换成千分图
	/**
	 * Held in hundredths; displayCacheData divides by 100 before formatting.
	 */
	private long totalIncome;						//总收益
	private String myRank;							//当前排名
	/**
	 * tvArr, colorArr and valueArr are copies of the parsed lists that are handed to
	 * MyTotalAssetsAdapter.
	 */
	private List<String> tvArr = new ArrayList<String>();	//数据适配器文字数组
	private List<String> colorArr = new ArrayList<String>(); //数据适配器颜色数组
	private List<String> valueArr = new ArrayList<String>(); //数据适配器数值数组
	
	private IncomeDetail mIncomeDetail;
	
	/**
	 * Message codes for mhandle: UPDATE_UI after a successful request, CODE_ELSE after a failure,
	 * with the status code carried in obj.
	 */
	private static final int UPDATE_UI = 1;
	private static final int CODE_ELSE = 2;
	private List<String> list_valueArr;
	
	/**
	 * Passed with the icon and title below to UIEmptyHandleUtil.uiNullDispose to show or hide the
	 * error state.
	 */
	private RelativeLayout emptyView;
	private ScrollView nonUullView;
	private ImageView id_no_content; // 图标
	private TextView id_no_content_text; // 标题
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_income);
		// Views must be bound before displayCacheData, which writes into them straight away.
		initView();
		initListener();
		displayCacheData();
	}
	
	private void initView() {
		rel_top_back_myIncome = (RelativeLayout) findViewById(R.id.rel_top_back_myIncome);
		tv_totalIncome_myIncome = (TextView) findViewById(R.id.tv_totalIncome_myIncome);
		tv_tip_myIncome = (TextView) findViewById(R.id.tv_tip_myIncome);
		listview = (ListView) findViewById(R.id.listview);
		listview.setDividerHeight(0);
		round_myIncome = (KkdaiRoundProgressBar) findViewById(R.id.round_myIncome);
		round_myIncome.setRoundWidth(SystemUtils.dip2px(this, 25));//设置粗细
		
		emptyView = (RelativeLayout) findViewById(R.id.emptyView);
		nonUullView = (ScrollView) findViewById(R.id.nonUullView);
		id_no_content =(ImageView) findViewById(R.id.id_no_content);
		id_no_content_text = (TextView) findViewById(R.id.id_no_content_text);
	}
	
	private void displayCacheData() {
		
		String responseString = PreferenceUtils.getInstance().getMyproperty(this);
		
		LogUtil.e("responseString", responseString);
		
		// With a missing or empty cache nothing is drawn; the request is made instead, and mhandle
		// runs this method again on success.
		if (responseString != null && !"".equals(responseString)) {
			// The chained getters below expect the cached JSON to hold accHomeData, then
			// incomeDetail, then iOSTotalIncome.
			AllAccountInfo mAllAccountInfo = new Gson().fromJson(responseString, AllAccountInfo.class);
			mIncomeDetail = mAllAccountInfo.getAccHomeData().getIncomeDetail();
			
			round_myIncome.setPropressArray(mIncomeDetail.getiOSTotalIncome().getValueArr());
			
			totalIncome = mIncomeDetail.getTotalIncome();
			myRank = mIncomeDetail.getMyRank();
			list_nameArr =mIncomeDetail.getiOSTotalIncome().getNameArr();
			list_valueArr = mIncomeDetail.getiOSTotalIncome().getValueArr();
			list_colors = mIncomeDetail.getiOSTotalIncome().getColorArr();
			
			// Traces: totalIncome 50 gives 0.5, formatted ".50", shown as "0.50"; 123456789 gives
			// "1,234,567.89".
			tv_totalIncome_myIncome.setText(df.format(totalIncome / 100d).startsWith(".")?"0"+df.format(totalIncome / 100d):df.format(totalIncome / 100d));
			// A 12-character total such as "1,234,567.89" gets 13sp; anything of 9 characters or
			// fewer gets 16sp.
			if (tv_totalIncome_myIncome.getText().toString().length() > 9) {
				tv_totalIncome_myIncome.setTextSize(13);
			}else{
				tv_totalIncome_myIncome.setTextSize(16);
			}
			
			String rankText = myRank ;
			// Text containing 全国 is cut to the part between the first 国 and the first 的, so
			// "全国X的Y" becomes "X"; such text needs a 的 after the 国 for substring to succeed.
			if (rankText.contains("全国")) {
				rankText = rankText.substring(rankText.indexOf("国")+1,rankText.indexOf("的"));
			}
			tv_tip_myIncome.setText(rankText);
			
			// Bounded by the colour count, so the name list must be at least as long as the colour
			// list.
			for (int i = 0; i < list_colors.size(); i++) {
				tvArr.add(list_nameArr.get(i));
			}
			for (int i = 0; i < list_valueArr.size(); i++) {
				valueArr.add(list_valueArr.get(i));
			}
			for (int i = 0; i < list_colors.size(); i++) {
				colorArr.add(list_colors.get(i));
			}
			//圆环上面的颜色
			round_myIncome.setcolorArray(list_colors);
			//适配listView的数据
			listview.setAdapter(new MyTotalAssetsAdapter(this , tvArr ,colorArr, valueArr));
		}else {
			requestMyIncome();
		}
	}
	private void initListener() {
		rel_top_back_myIncome.setOnClickListener(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// 正常默认的环的进度
		round_myIncome.initView(0);
		// Requests a redraw so the reset from initView(0) is shown on every resume.
		round_myIncome.invalidate();
	}
	
	/**
	 * 我的收益
	 */
	private void requestMyIncome() {
		// A request is made only when the stored customer id splits on & into at least two parts;
		// otherwise nothing happens.
		String[] cat = PreferenceUtils.getInstance().getcustomerId(mContext).split("&");
		if (cat!=null
				&&cat.length>=2) {
			KkdHttpMagager.getInstance().getManageManager(this, new HttpCallBack() {

				@Override
				public void onSuccess(int statusCode, Object responseBody) {
					// mhandle is null after onDestroy, so a late response is dropped. responseBody
					// is not used; UPDATE_UI reads the preference cache again.
					if (mhandle != null) {
						mhandle.sendEmptyMessage(UPDATE_UI);
					}
				}

				@Override
				public void onFailure(int statusCode, String desc) {
					Message msg =new Message();
					// The int is boxed to Integer here and unboxed in handleMessage.
					msg.obj = statusCode;
					msg.what = CODE_ELSE;
					if (mhandle != null) {
						mhandle.sendMessage(msg);
					}
				}
			});
		}
	}
	private Handler mhandle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_UI:
				// Hides the error state before the data is drawn.
				UIEmptyHandleUtil.uiNullDispose(false, nonUullView, emptyView, id_no_content, id_no_content_text,"",0);
				displayCacheData();
				break;
			case CODE_ELSE:
				int statusCode = (Integer)msg.obj;
				// Only -1001 and -1000 show an error page with a message and icon; any other
				// failure code leaves the screen as it was.
				if (statusCode==-1001) {//网络错误
					UIEmptyHandleUtil.uiNullDispose(true, nonUullView, emptyView, id_no_content, id_no_content_text,"网络错误，请稍后重试",R.drawable.img_null_net);
				}else if (statusCode == -1000) {//服务异常
					UIEmptyHandleUtil.uiNullDispose(true, nonUullView, emptyView, id_no_content, id_no_content_text,"服务异常，请稍后重试",R.drawable.img_null_net);
				}
				break;
			}
		};
	};
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rel_top_back_myIncome://点击后退
			finish();
			break;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mhandle!=null) {
			// Drops queued messages and nulls the handler, so the callbacks' null checks skip any
			// result that arrives after destruction.
			mhandle.removeCallbacksAndMessages(null);
			mhandle = null;
		}
	}
}
