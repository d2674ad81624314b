/*
 * Shows the user's total assets as a ring chart and a list, built from a JSON snapshot cached in
 * preferences. displayCacheData draws from that cache when it is present and otherwise calls
 * requestMyAssets. On success, mhandle hides the empty state and runs displayCacheData again. On
 * failure, it shows a network or service empty state chosen by status code. onDestroy clears
 * mhandle so late callbacks post nothing.
 */
package com.zaldenix.kkdapp.activity;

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
import com.zaldenix.kkdapp.http.entity.AccountData1;
import com.zaldenix.kkdapp.http.entity.AllAccountInfo;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpMagager;
import com.zaldenix.kkdapp.utils.PreferenceUtils;
import com.zaldenix.kkdapp.utils.SystemUtils;
import com.zaldenix.kkdapp.utils.UIEmptyHandleUtil;
import com.zaldenix.kkdapp.view.KkdaiRoundProgressBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的总资产页面
 */
public class MyTotalAssetsActivity extends BaseActivity implements View.OnClickListener{
	private TextView toal_tv,myAssets_tv;
	private ListView listview;
	private KkdaiRoundProgressBar progressbar;
	private RelativeLayout return_img;
	/**
	 * Parallel lists feed both the chart and the adapter. Names and values skip index 0, which
	 * holds the total, while colours are taken whole.
	 */
	private List<String> tvArr=new ArrayList<String>();
	private List<String> colorArr=new ArrayList<String>();
	private List<String> valueArr=new ArrayList<String>();
	private static final int UPDATE_UI=0x0001;
	private static final int CODE_ELSE = 0x0002;//失败
	private RelativeLayout emptyView;// 空态隐藏和显示和数据处理的总布局
	private ScrollView nonUullView;
	private ImageView id_no_content;
	private TextView id_no_content_text;
	private AccountData1 mAccountData1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_total_assets);
		initView();
		displayCacheData();
		
	}
	private void displayCacheData(){
		//缓存资产数据
		String property = PreferenceUtils.getInstance().getMyproperty(this);
		if(property != null&&!"".equals(property)){
			AllAccountInfo mAllAccountInfo = new Gson().fromJson(property, AllAccountInfo.class);
			mAccountData1 = mAllAccountInfo.getAppData().getAccountData1();
			// Starting at 1 drops the overall total. For example, names [Total, A, B] give list
			// rows A and B, and Total goes to the header instead.
			for(int i=1;i<mAccountData1.getValueStrArr().size();i++){//过滤掉第一项总资产
				valueArr.add(mAccountData1.getValueStrArr().get(i));
			}
			for(int i=1;i<mAccountData1.getNameArr().size();i++){
				tvArr.add(mAccountData1.getNameArr().get(i));
			}
			colorArr.addAll(mAccountData1.getColorArr());
			progressbar.setPropressArray(valueArr);
			progressbar.setcolorArray (mAccountData1.getColorArr());
			// Element 0 of the name and value arrays fills the header, with (元) appended to the
			// name.
			toal_tv.setText(mAccountData1.getNameArr().get(0)+"(元)");
			myAssets_tv.setText(mAccountData1.getValueStrArr().get(0));
			listview.setAdapter(new MyTotalAssetsAdapter(this, tvArr,colorArr, valueArr));
		}else{
			// With no cache, the screen stays blank until the request returns.
			requestMyAssets();
		}
	}

	@SuppressWarnings("deprecation")
	public void initView(){
		return_img=(RelativeLayout)findViewById(R.id.return_img);
		progressbar=(KkdaiRoundProgressBar)findViewById(R.id.progressbar);
		// The ring thickness is 25dp, converted to pixels for the current screen density.
		progressbar.setRoundWidth(SystemUtils.dip2px(this, 25));
		toal_tv=(TextView)findViewById(R.id.toal_tv);
		myAssets_tv=(TextView)findViewById(R.id.myAssets_tv);
		emptyView = (RelativeLayout)findViewById(R.id.emptyView);
		nonUullView = (ScrollView)findViewById(R.id.nonUullView);
		id_no_content = (ImageView)findViewById(R.id.id_no_content);// 空态图片
		id_no_content_text = (TextView)findViewById(R.id.id_no_content_text);// 内容提示
		listview=(ListView)findViewById(R.id.listview);
		listview.setDividerHeight(0);//隐藏线
		// Keeps the list from taking focus.
		listview.setFocusable(false);
		setListener();
	}
	public void setListener(){
		return_img.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_img:
			finish();
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Resets the ring with initView(0) and forces a redraw on each resume.
		progressbar.initView(0);
		progressbar.invalidate();
	}
	
	/**
	 * 加载我的资产接口
	 */
	private void requestMyAssets() {
		// The stored customer id must contain at least two parts separated by &. Otherwise no
		// request is made and nothing on screen changes.
		String[] cat = PreferenceUtils.getInstance().getcustomerId(this).split("&");
		if (cat == null||cat.length < 2) {
			return;
		}
		KkdHttpMagager.getInstance().getManageManager(this, new HttpCallBack() {
			@Override
			public void onSuccess(int statusCode, Object res) {
				// Reading the field once into a local keeps the null check and the send on the
				// same reference, because onDestroy may null mhandle while the callback runs.
				Handler handler = mhandle;
				if (handler != null) {
					handler.sendEmptyMessage(UPDATE_UI);
				}
			}

			@Override
			public void onFailure(int statusCode, String responseBody) {
				Message msg = new Message();
				// The status code is boxed into obj as an Integer, and the CODE_ELSE branch
				// unboxes it.
				msg.obj = statusCode;
				msg.what = CODE_ELSE;
				Handler handler = mhandle;
				if (handler != null) {
					handler.sendMessage(msg);
				}
			}
		});
	}
	
	private Handler mhandle=	new Handler(){
		
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_UI:
				// Hides the empty-state layout, then re-reads the preference cache rather than
				// using the response body.
				UIEmptyHandleUtil.uiNullDispose(false, nonUullView, emptyView, id_no_content, id_no_content_text, "",0);// 去掉空态页面
				displayCacheData();
				break;

				//请求失败
			case CODE_ELSE:
				int code = (Integer) msg.obj;
				// Only -1001 and -1000 change the screen, selecting the network or the service
				// message. Any other code leaves the screen as it is.
				if (code == -1001) {
					UIEmptyHandleUtil.uiNullDispose(true, nonUullView, emptyView, id_no_content, id_no_content_text, "网络错误，请稍后重试",R.drawable.img_null_net);
				} else if (code == -1000) {
					UIEmptyHandleUtil.uiNullDispose(true, nonUullView, emptyView, id_no_content, id_no_content_text, "服务异常，请稍后重试",R.drawable.img_null_net);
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
		// Removing queued messages and nulling the field stops a response that arrives after
		// destruction from touching released views.
		if(mhandle!=null){
			mhandle.removeCallbacksAndMessages(null);
			mhandle = null;
		}
	}
}
