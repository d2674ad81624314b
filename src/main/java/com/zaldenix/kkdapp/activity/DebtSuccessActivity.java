/*
 * Shows a confirmation of a debt-transfer request using values passed as intent string extras.
 * Both the continue button and the back key return to MyRegularDebtActivity with its item
 * selection set. onCreate reads the extras, looks up the views, attaches the listener and then
 * fills the views, so getMessage and initView must both run before setData.
 */
package com.zaldenix.kkdapp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.base.BaseActivity;
import com.zaldenix.kkdapp.listener.OnSingleClickListener;

public class DebtSuccessActivity extends BaseActivity{
     
	private Context mContext = this;
	private View  continue_bt;
	private String bidTitle;//标的名称
	private String expectAmount;//出让金额
	private String expectPart;//转让份数（分）
	private String transPrice;//每份价格
	private String ratio;//系数
	private String serviceFee;//手续费
	private String lastDate;//最后转让的时间
	private TextView  bidname,tenderamount,num_fenshu,price,xishu_debt,yujifuwufei,lasttime;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_debt_success);
		getMessage();
		initView();
		initListener();
		setData();
	}

	private void initView() {
		bidname=(TextView) findViewById(R.id.bidname);
		tenderamount=(TextView) findViewById(R.id.tenderamount);
		num_fenshu=(TextView) findViewById(R.id.num_fenshu);
		price=(TextView) findViewById(R.id.price);
		xishu_debt=(TextView) findViewById(R.id.xishu_debt);
		yujifuwufei=(TextView) findViewById(R.id.yujifuwufei);
		lasttime=(TextView) findViewById(R.id.lasttime);
		continue_bt= findViewById(R.id.continue_bt);
	}

	private void initListener() {
		continue_bt.setOnClickListener(new OnSingleClickListener() {
			
			@Override
			public void onSingleClick(View view) {
				// Opens MyRegularDebtActivity with setItem true and curItem 1 and finishes this
				// screen. It then finishes the static instances of the debt list and detail
				// screens. Any exception there is swallowed, and if the first finish throws, the
				// second is skipped.
				Intent intent=new Intent(mContext,MyRegularDebtActivity.class);
				intent.putExtra("setItem", true);
				intent.putExtra("curItem",1);
				startActivity(intent);
				finish();
				try {
					MyRegularDebtActivity.mActivity.finish();
	                MyDebtDetailActivity.mActivity.finish(); 
				} catch (Exception e) {
				}
			}
		});
		
	}

	/**
	 * Each field stays null when its extra was not sent with the intent.
	 */
	private void getMessage() {
		Intent intent=getIntent();
		bidTitle=intent.getStringExtra("bidTitle");
		expectAmount=intent.getStringExtra("expectAmount");
		expectPart=intent.getStringExtra("expectPart");
		transPrice=intent.getStringExtra("transPrice");
		ratio=intent.getStringExtra("ratio");
		serviceFee=intent.getStringExtra("serviceFee");
		lastDate=intent.getStringExtra("lastDate");
	}

	private void setData() {
		bidname.setText(bidTitle);
		tenderamount.setText(expectAmount);
		num_fenshu.setText(expectPart);
		price.setText(transPrice);
		// ratio gets a percent sign and serviceFee gets a yuan suffix marked as an upper limit;
		// the other values are shown exactly as sent.
		xishu_debt.setText(ratio+"%");
		yujifuwufei.setText(serviceFee+"元(最多)");
		lasttime.setText(lastDate);
	}
	
	/**
	 * The back key repeats the continue button's navigation and is consumed by returning true; any
	 * other key goes to the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag=true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent=new Intent(mContext,MyRegularDebtActivity.class);
			intent.putExtra("setItem", true);
			intent.putExtra("curItem",1);
			startActivity(intent);
			finish();
			try {
				MyRegularDebtActivity.mActivity.finish();
                MyDebtDetailActivity.mActivity.finish(); 
			} catch (Exception e) {
			}
		} else {
			flag=super.onKeyDown(keyCode, event);
		}
		return flag;
	}

}
