/*
 * Lets the user resubmit withdrawal identity details: real name, ID card number and an SMS code
 * sent to the stored phone. onCreate binds the views and attaches the listeners. Three text
 * watchers keep the submit button enabled only while all three fields hold text, and mirror that
 * state in flag. Tapping send checks name and ID, requests a code and starts a 60-second
 * countdown: a Timer posts ticks to handler, which updates the views on the main thread.
 * Submitting sends the update request behind a loading dialog, and on success opens the success
 * screen and closes this one.
 */
package com.zaldenix.kkdapp.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.base.BaseActivity;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpMagager;
import com.zaldenix.kkdapp.utils.DialogUtils;
import com.zaldenix.kkdapp.utils.PreferenceUtils;

import java.util.Timer;
import java.util.TimerTask;

public class WithdrawUpdateActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout update_img;
	
	private TextView self_phone;
	private String phone;
	
	private EditText true_name;
	private EditText true_cardid;
	
	private Button update_next;
	
	private EditText verification_ed;
	private RelativeLayout send_verify;
	private TextView verfition_visibility,count_down,count_tv;
	/**
	 * Mirrors update_next's enabled state; only the text watchers set it, and onClick checks it
	 * again before submitting.
	 */
	private boolean flag = false;
	/**
	 * True while no countdown is running. It is cleared when a code is sent and set back when the
	 * countdown reaches zero or the send request fails, so no second code can be requested
	 * mid-countdown.
	 */
	private boolean verfitionFlag = true;
	/**
	 * Guards submit against repeated taps: cleared on submit and restored by handler 2000 ms
	 * later.
	 */
	private boolean LOGOINFLAG = true;
	
	private Dialog loadDialog; 
	private String patternCoder = "(?<!\\d)\\d{4,6}(?!\\d)";  // 短信验证码匹配模式
	/**
	 * Same 2000 ms tap guard, here for the send-code button.
	 */
	private boolean patternflag = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdraw_update);
		initView();
		setListener();
	}
	
	public void initView(){
		update_img          = (RelativeLayout) findViewById(R.id.update_img);
		self_phone          = (TextView)       findViewById(R.id.self_phone);
		phone               = PreferenceUtils.getInstance().getPhone(this);
		// Masks the middle of the stored phone number, e.g. 12345678901 becomes 123****8901; the
		// substring bounds need at least 11 characters.
		self_phone.setText(phone.substring(0, 3)+"****"+phone.substring(7, 11));
		true_name           = (EditText)       findViewById(R.id.true_name);
		true_cardid         = (EditText)       findViewById(R.id.true_cardid);
		update_next         = (Button)         findViewById(R.id.update_next);
		verification_ed     = (EditText)       findViewById(R.id.verification_ed);
		send_verify         = (RelativeLayout) findViewById(R.id.send_verify);
		verfition_visibility= (TextView)       findViewById(R.id.verfition_visibility);
		count_down          = (TextView)       findViewById(R.id.count_down);
		count_tv            = (TextView)       findViewById(R.id.count_tv);
	}
	
	public void setListener(){
		update_img.setOnClickListener(this);
		update_next.setOnClickListener(this);
		send_verify.setOnClickListener(this);
		
		true_name.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Submit is enabled only when name, ID and code are all non-empty; because every
				// field is read here, the same check is repeated in each watcher.
				if("".equals(true_name.getText().toString()) || "".equals(true_cardid.getText().toString()) || "".equals(verification_ed.getText().toString())){
					update_next.setEnabled(false);
					flag = false;
				}else{
					update_next.setEnabled(true);
					flag = true;
				}
				// The send-code label takes the active colour once name and ID are filled,
				// whatever the code field holds.
				if("".equals(true_name.getText().toString()) || "".equals(true_cardid.getText().toString()) ){
					verfition_visibility.setTextColor(0xffb5b5b5);
				}else{
					verfition_visibility.setTextColor(0xff6c54b6);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		true_cardid.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if("".equals(true_name.getText().toString()) || "".equals(true_cardid.getText().toString()) || "".equals(verification_ed.getText().toString())){
					update_next.setEnabled(false);
					flag = false;
				}else{
					update_next.setEnabled(true);
					flag = true;
				}
				if("".equals(true_name.getText().toString()) || "".equals(true_cardid.getText().toString()) ){
					verfition_visibility.setTextColor(0xffb5b5b5);
				}else{
					verfition_visibility.setTextColor(0xff6c54b6);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		verification_ed.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// No colour update here, since the label's colour depends only on name and ID.
				if("".equals(true_name.getText().toString()) || "".equals(true_cardid.getText().toString()) || "".equals(verification_ed.getText().toString())){
					update_next.setEnabled(false);
					flag = false;
				}else{
					update_next.setEnabled(true);
					flag = true;
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.update_img:
			finish();
			break;
		case R.id.send_verify:
			
			// The 2000 ms guard is armed even when validation fails, so a rejected tap also blocks
			// the button briefly.
			if(patternflag){
				patternflag = false;
				if(!"".equals(true_name.getText().toString()) && true_name.getText().toString() != null && !"".equals(true_cardid.getText().toString()) && true_cardid.getText().toString() != null){
					if(isIdentity(true_cardid.getText().toString())){
						// A tap during a running countdown passes validation but sends nothing.
						if(verfitionFlag){
							disposeSendVerify();
						}
					}else{
						showToast("请输入正确的身份证号");
					}
					
				}else{
					showToast("请把姓名、身份证号填写完整");
				}
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						patternflag = true;
					}
				}, 2000);
			}
			
			break;
		case R.id.update_next:
			if(flag && LOGOINFLAG){
				LOGOINFLAG = false;
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						LOGOINFLAG = true;
					}
				}, 2000);
				updateWithdraw();
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * Fires the code request and switches the label to the countdown at once, without waiting for
	 * the reply; only onFailure tears the countdown down again.
	 */
	public void disposeSendVerify(){
		sendMobileCode();
		verfitionFlag = false;
		verfition_visibility.setVisibility(View.GONE);
		count_down.setVisibility(View.VISIBLE);
		count_tv.setVisibility(View.VISIBLE);
		
		// Ticks start at once and repeat every 1000 ms: handler shows 60, 59 … 1, then restores
		// the label on the 61st tick. The Timer is reused across sends, but the task is recreated
		// each time because a cancelled TimerTask cannot be scheduled again.
		time = 60;
		if(timer == null){
			timer = new Timer();
		}
		if(mTimerTask == null){
			mTimerTask = new TimerTask() {
				@Override
				public void run() {
					handler.sendEmptyMessage(1);
				}
			};
		}
		timer.schedule(mTimerTask, 0, 1000);
	}
	private Timer timer;
	private int time;
	
	private TimerTask mTimerTask;
	
	/**
	 * Runs on the main thread, so ticks posted from the Timer thread can touch views; the message
	 * content is ignored and each message counts as one tick.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(time != 0){
				count_down.setText(""+time);
				time--;
			}else if(time == 0){
				verfition_visibility.setVisibility(View.VISIBLE);
				count_down.setVisibility(View.GONE);
				count_tv.setVisibility(View.GONE);
				verfitionFlag = true;
				// Cancelling the task stops further ticks, while the Timer itself is kept for the
				// next send.
				if(mTimerTask != null){
					mTimerTask.cancel();
					mTimerTask = null;
				}
			}
		}
	};
	
	//提现发送验证码
	public void sendMobileCode(){
		// Only the stored phone number is sent with this request.
		KkdHttpMagager.getInstance().getWithdrawSendMobileCodeManager(this, phone, String.class, new HttpCallBack() {

			@Override
			public void onSuccess(int statusCode, Object responseBody) {
				try {
					responseBody.toString();
					showToast(R.string.note_message);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, String desc) {
				// Failure undoes disposeSendVerify's countdown immediately and also drops the
				// Timer, so the next send creates a fresh one.
				verfition_visibility.setVisibility(View.VISIBLE);
				count_down.setVisibility(View.GONE);
				count_tv.setVisibility(View.GONE);
				verfitionFlag = true;
				if(mTimerTask != null){
					mTimerTask.cancel();
					mTimerTask = null;
				}
				if(timer != null){
					timer.cancel();
					timer = null;
				}
				showToast(desc);
			}
		});
	}
	
	//提现修改信息
	public void updateWithdraw(){
		// Any earlier loading dialog is cancelled first, so at most one is shown.
		if(loadDialog != null){
			loadDialog.cancel();
			loadDialog = null;
		}
		loadDialog = DialogUtils.toLoadDialog(this, "努力加载中....");
		// Sends the three field values exactly as typed, without trimming.
		KkdHttpMagager.getInstance().getReviseWithdreawUpdate(this, true_name.getText().toString(), true_cardid.getText().toString(),verification_ed.getText().toString(), String.class, new HttpCallBack() {

			@Override
			public void onSuccess(int statusCode, Object responseBody) {
				try {
					startActivity(new Intent(WithdrawUpdateActivity.this,UpdateWithdrawSucceedActivity.class));
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The dialog is dismissed after finish() has been called, still inside this
				// callback.
				if(loadDialog != null){
					loadDialog.dismiss();
				}
			}

			@Override
			public void onFailure(int statusCode, String desc) {
				showToast(desc);
				if(loadDialog != null){
					loadDialog.dismiss();
				}
				
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(loadDialog != null){
			loadDialog.cancel();
			loadDialog = null;
		}
		// 停止倒计时,避免在 handler 置空后仍发送消息
		if(timer != null){
			timer.cancel();
			timer = null;
		}
		if(mHandler != null){
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
		if(handler != null){
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
	}

	private String strContent;
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			verification_ed.setText(strContent);
		};
	};

}
