/*
 * Lists the repayment schedule of one bid whose ID arrives as the "bidId" Intent extra. onCreate
 * binds the views and attaches an empty adapter, then getMessage starts the network request. The
 * HTTP callback stores the list in dataList and posts a message to mHandler, which feeds the
 * adapter and toggles the empty-state hint inside handleMessage. onDestroy clears and nulls the
 * handler, so responses arriving later are dropped by the callbacks' null checks.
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

import com.google.gson.reflect.TypeToken;
import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.adapter.RepaymentScheduleAdapter;
import com.zaldenix.kkdapp.base.BaseActivity;
import com.zaldenix.kkdapp.http.entity.RepaymentScheduleData;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpMagager;

import java.util.List;

/**
 * 还款进度页面
 */
public class RepaymentScheduleActivity extends BaseActivity implements View.OnClickListener{

	private RelativeLayout schedule_top_img;
	private ListView mListView;
	private List<RepaymentScheduleData> dataList;
    private RepaymentScheduleAdapter mAdapter;
    private ImageView img_null;//提示图标
	private TextView tv_null;//空数据提示语
	//Handler的相关字段
	private final int CODE_ZERO = 1;//获取数据成功
	private final int CODE_ELSE = 2;//获取数据失败
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_repayment_schedule);
		initView();
		setListener();
		getMessage();
	}

	public void initView(){
		schedule_top_img = (RelativeLayout)findViewById(R.id.schedule_top_img);
		mListView = (ListView)findViewById(R.id.mylistview);
		img_null = (ImageView) findViewById(R.id.img_null);
		tv_null = (TextView) findViewById(R.id.tv_null);
        // The adapter is attached before any data exists, so the list stays empty until the
        // request answers.
        mAdapter = new RepaymentScheduleAdapter(this);
        mListView.setAdapter(mAdapter);
	}
	
	public void setListener(){
		schedule_top_img.setOnClickListener(this);
	}
	
	public void getMessage(){
		Intent intent = getIntent();
		//接收标的ID
		String bidId = intent.getStringExtra("bidId");
		//请求网络
		requestRepayment(bidId);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.schedule_top_img:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 请求还款进度信息
	 */
	public void requestRepayment(String bid_id){

		KkdHttpMagager.getInstance().getRepaymentScheduleManager(this, bid_id, new TypeToken<List<RepaymentScheduleData>>() {}.getType(),
				new HttpCallBack() {

		            @Override
		            public void onSuccess(int statusCode, Object responseBody) {
		                //请求成功
		            	dataList = (List<RepaymentScheduleData>)responseBody;
		                if (mHandler != null) {
		                	mHandler.sendEmptyMessage(CODE_ZERO);
		                }
		                
		            }

		            @Override
		            public void onFailure(int statusCode, String responseBody) {
		            	Message msg = new Message();
		            	msg.what = CODE_ELSE;
		            	msg.obj = responseBody;
		            	if (mHandler != null) {
		            		mHandler.sendMessage(msg);
		            	}
		            }
		        });
	}
	
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and may touch the views.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CODE_ZERO:
				mAdapter.appendData(dataList, false);
				mAdapter.update();	
				// A null list leaves the hint views as they were; a non-null list of size 0 shows
				// both, and a size of 3 hides both.
				if (dataList != null) {
					if (dataList.size() > 0) {
						img_null.setVisibility(View.GONE);
						tv_null.setVisibility(View.GONE);
					}else {
						img_null.setVisibility(View.VISIBLE);
						tv_null.setVisibility(View.VISIBLE);	
					}
				}
				break;
			case CODE_ELSE:
				String desc = (String)msg.obj;
				showToast(desc);
			default:
				break;
			}
		};
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
	}
}
