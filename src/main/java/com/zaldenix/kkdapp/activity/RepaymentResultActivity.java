/*
 * Shows the outcome of a repayment from values passed in the launching Intent. onCreate binds the
 * views, attaches the click listener, then fills them in getMessage, which must run after initView
 * because it writes into the fields initView sets. The "mCode" extra selects success or failure
 * styling.
 */
package com.zaldenix.kkdapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.base.BaseActivity;

/**
 * 还款结果页面
 */
public class RepaymentResultActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView icon_img;//图标
	private TextView hint_tv;//提示信息
	private TextView periods_tv;//期数
	private TextView amount_tv;//实际还款金额
	private TextView balance_tv;//剩余可用资金
	private Button return_bt;//返回按钮
	private RelativeLayout title_img;//标题按钮
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_repayment_result);
		initView();
		setListener();
        getMessage();
	}

	/**
	 * 初始化
	 */
	public void initView(){
		icon_img = (ImageView)findViewById(R.id.icon_img);
		hint_tv = (TextView)findViewById(R.id.hint_tv);
		periods_tv = (TextView)findViewById(R.id.periods_tv);
		amount_tv = (TextView)findViewById(R.id.amount_tv);
		balance_tv = (TextView)findViewById(R.id.balance_tv);
		return_bt = (Button)findViewById(R.id.return_bt);
		title_img = (RelativeLayout)findViewById(R.id.title_img);
	}
	
	/**
	 * 设置监听事件
	 */
	public void setListener(){
		return_bt.setOnClickListener(this);
		title_img.setOnClickListener(this);
	}
	
	/**
	 * 获取还款结果信息
	 */
	public void getMessage(){
		Intent intent = getIntent();
		//获取提示信息
        String desc = intent.getStringExtra("desc");
        hint_tv.setText(desc);
        
        //获取期数
        int bill_num = intent.getIntExtra("bill_num", -1);
        // If "bill_num" is absent the default -1 is shown, giving "第-1期".
        periods_tv.setText("第"+bill_num+"期");
        
        //获取实际还款金额与状态码
        String unPayMoney = intent.getStringExtra("unPayMoney");
        int mCode = intent.getIntExtra("mCode", -1);
        // Code 0 shows the amount and the success icon; any other value, including the -1 default
        // for a missing extra, takes the failure branch.
        if(mCode == 0){
        	if(!TextUtils.isEmpty(unPayMoney)){
        		amount_tv.setText(unPayMoney);
        	}
        	icon_img.setImageResource(R.drawable.repaymentresult_succeed_img);
        }else{
        	// The amount is masked with "--" only when one was passed; an empty or missing amount
        	// leaves the layout's own text.
        	if(!TextUtils.isEmpty(unPayMoney)){
        		amount_tv.setText("--");
        	}
        	icon_img.setImageResource(R.drawable.repaymentresult_bedefeated_img);
        }
        
        //获取剩余可用金额
        String mBalance = intent.getStringExtra("mBalance");
        balance_tv.setText(mBalance);
	}

	@Override
	public void onClick(View v) {
		// Both clickable views just finish the activity.
		switch (v.getId()) {
		case R.id.title_img:
			finish();
			break;
		case R.id.return_bt:
			finish();
			break;
		default:
			break;
		}
	}
	
}
