/*
 * Completes a password reset for the phone number passed as the "phone" extra: the user enters an
 * SMS code and a new password, and the screen sends them to the server. A 60-second countdown
 * starts as soon as the views are built and is re-armed when another code is requested. Its ticks
 * come from a java.util.Timer thread and become ON_TIMER_STEP messages, so the handler updates the
 * views on the main thread. Network callbacks post to the same handler, which resets the countdown
 * on failure, shows a dialog after a successful reset, or toasts the error. onDestroy cancels the
 * timer and nulls the handler, and every sender checks the handler for null first.
 */
package com.zaldenix.kkdapp.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.base.BaseActivity;
import com.zaldenix.kkdapp.http.entity.Register;
import com.zaldenix.kkdapp.http.entity.Verification;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpMagager;
import com.zaldenix.kkdapp.listener.OnSingleClickListener;
import com.zaldenix.kkdapp.utils.DialogUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 重置密码
 * 
 */
public class ResetPswNextActivity extends BaseActivity {

    private RelativeLayout back;//标题栏返回按钮
    private TextView registerPhone;//注册手机号码
    private EditText editCode;//验证码
    private EditText editPwd;//登入密码
    private TextView countdown;//倒计时验证码
    private Button btnRegister;//重置密码按钮
    private LinearLayout ll_getYuyinCode;//语音验证部分
    private CheckBox is_show;//显示密码控件
    private TextView getYuyinCode;//语音验证
	/**
	 * Read in onCreate before initView, which formats it and needs at least 11 characters.
	 */
	private String phone;//用户手机号码
    /**
     * Written by the reset failure callback and read by the ON_REGISTER_FAILURE case, so the error
     * text travels through this field, not the message.
     */
    private String registerDesc;//注册的错误信息
    //网络请求的相关字段
    private Dialog loadDialog;
    
	private Dialog dialog;

	private final static int ON_TIMER_STEP = 0x00000001;
	private final static int ON_GET_VERIFICATION_FAILURE = 0x00000002;
	private final static int ON_GET_YUYINCODE_FAILURE = 0x00000003;
	private final static int ON_REGISTER_SUCCESS = 0x0000000a;
	private final static int ON_REGISTER_FAILURE = 0x0000000c;
	//计数器schedule
    private Timer timer;
    private TimerTask mTimerTask;
    /**
     * Seconds left in the countdown; countDown sets it to 60 and each tick lowers it by one.
     */
    private int count;
    
    //网络请求handler
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ON_TIMER_STEP: {
                    // Each tick shows the value, then decrements it. Starting from 60, the label
                    // reads 60s, 59s ... 1s over the first 60 ticks, and the 61st tick, at 0,
                    // restores the clickable "重新发送" label.
                    if (count != 0) {
                        countdown.setClickable(false);
                        countdown.setTextColor(getResources().getColor(R.color.gray_999999));
                        countdown.setText(count + "s重新发送");
                        count--;
                    } else if (count == 0) {
                    	countdown.setClickable(true);
                        countdown.setTextColor(getResources().getColor(R.color.blue_6c54b6));
                        countdown.setText("重新发送");
                        // The voice-code option appears only after a countdown has run out.
                        ll_getYuyinCode.setVisibility(View.VISIBLE);
                        // Only the task is cancelled; the Timer stays alive, so the next countDown
                        // schedules a fresh task on it.
                        if (mTimerTask != null) {
                            mTimerTask.cancel();
                            mTimerTask = null;
                        }
                    }
                    break;
                }
                case ON_GET_YUYINCODE_FAILURE:
                case ON_GET_VERIFICATION_FAILURE: {
                    // A failed code request stops the countdown at once. Both Timer and task are
                    // cancelled and nulled, so countDown builds new ones, and the resend label
                    // becomes clickable again.
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    if (mTimerTask != null) {
                        mTimerTask.cancel();
                        mTimerTask = null;
                    }
                    countdown.setClickable(true);
                    countdown.setTextColor(getResources().getColor(R.color.blue_6c54b6));
                    countdown.setText("重新发送");
                    showToast( (String)msg.obj);
                    // For status code 231 the message is still toasted, and the screen then closes
                    // itself 2000 ms later.
                    if (msg.arg1 == 231) {
                        handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								finish();
							}
						}, 2000);
                    }
                    break;
                }
                //重置成功，弹出dialog
                case ON_REGISTER_SUCCESS:{
                    if(loadDialog != null){
                        loadDialog.dismiss();
                    }
                	showDialogDesc();
                	break;
                }
                case ON_REGISTER_FAILURE:{
                	showToast(registerDesc);
                    if(loadDialog != null){
                        loadDialog.dismiss();
                    }
                    break;
                }
            }
        }

    };

    /**
     * 防重复点击的点击事件
     */
    OnSingleClickListener mOnSingleClickListener = new OnSingleClickListener() {
    	//重复点击事件调用
		@Override
		public void onSingleClick(View v) {
			switch (v.getId()) {
			case R.id.back://返回
				// Result code 100 is handed back to the activity that started this one.
				setResult(100);
				finish();
					break;
			case R.id.getYuyinCode://语音验证
    			// Asking for a voice code stops any running SMS countdown and unlocks the resend
    			// label before the request goes out.
    			if(timer!=null){
		            timer.cancel();
		            timer = null;
		        }
		        if(mTimerTask!=null){
		            mTimerTask.cancel();
		            mTimerTask = null;
		        }
		        countdown.setClickable(true);
		        countdown.setTextColor(getResources().getColor(R.color.blue_6c54b6));
		        countdown.setText("重新发送");
		        sendYuyinRequest();
		        break;
			case R.id.countdown://发送验证码
				// The countdown starts before the request so the label locks immediately; a failed
				// request resets it through ON_GET_VERIFICATION_FAILURE.
				countDown();
				sendVerification();
				break;
			case R.id.btnRegister://重置密码
				register();
				break;

			default:
				break;
			}
		}
	};
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the launching Intent to carry extras with a "phone" string.
        phone = getIntent().getExtras().getString("phone");
        setContentView(R.layout.activity_resetpwdnext);
        initView();
    }

    /**
     * 初始化
     */
    private void initView() {
    	//标题栏返回按钮
    	back = (RelativeLayout)findViewById(R.id.back);
    	back.setOnClickListener(mOnSingleClickListener);
		//注册手机号码
		registerPhone = (TextView) findViewById(R.id.registerPhone);
		String getphone = phone;
		// Splits the number into 3-4-4 groups, e.g. "12345678901" becomes "123 4567 8901"; a
		// string shorter than 11 characters makes substring throw.
		registerPhone.setText(getphone.substring(0, 3) + " " + getphone.substring(3, 7) + " " + getphone.substring(7, 11));
		//语音验证部分
		ll_getYuyinCode = (LinearLayout) findViewById(R.id.ll_getYuyinCode);
		getYuyinCode = (TextView) findViewById(R.id.getYuyinCode);
		getYuyinCode.setOnClickListener(mOnSingleClickListener);
		//验证码
		editCode = (EditText) findViewById(R.id.editCode);
		//点击获取验证码
		countdown = (TextView) findViewById(R.id.countdown);
		countdown.setOnClickListener(mOnSingleClickListener);
		// The countdown starts as soon as the screen opens, without any click on the label.
		countDown();
		editPwd = (EditText) findViewById(R.id.editPwd);
		//显示密码控件
		is_show = (CheckBox) findViewById(R.id.is_show);
		is_show.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked) {
					//选择状态 显示明文--设置为可见的密码
					editPwd.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					Editable etable = editPwd.getText();
					Selection.setSelection(etable, etable.length());
				} else {
					//未选择状态 显示密码
					editPwd.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
					Editable etable = editPwd.getText();
					Selection.setSelection(etable, etable.length());
				}
			}
		});
		//重置密码按钮
		btnRegister = (Button)findViewById(R.id.btnRegister);
		btnRegister.setOnClickListener(mOnSingleClickListener);
		// setOnClickListener makes a view clickable, so this call must come after it for the
		// button to start disabled.
		btnRegister.setClickable(false);

		editCode.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The button is enabled only when a code is entered and the password has at least
				// 6 characters. For example, code "1234" with a 5-character password stays gray,
				// and a sixth character enables it. The same check runs in both watchers, so
				// editing either field re-evaluates it.
				if(!TextUtils.isEmpty(editCode.getText().toString()) && editPwd.getText().toString().length()>=6){
					btnRegister.setBackgroundResource(R.drawable.round_click_bg);
					btnRegister.setClickable(true);
					btnRegister.setOnClickListener(mOnSingleClickListener);
				}else{
					btnRegister.setBackgroundResource(R.drawable.round_gray_bg);
					btnRegister.setClickable(false);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		editPwd.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(!TextUtils.isEmpty(editCode.getText().toString()) && editPwd.getText().toString().length()>=6){
					btnRegister.setBackgroundResource(R.drawable.round_click_bg);
					btnRegister.setClickable(true);
					btnRegister.setOnClickListener(mOnSingleClickListener);
				}else{
					btnRegister.setBackgroundResource(R.drawable.round_gray_bg);
					btnRegister.setClickable(false);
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
    
    /**
     * 显示密码重置成功的提示框
     */
    private void showDialogDesc(){
		dialog = DialogUtils.getNetworkanomalyDialog(this, "密码重置成功，请使用新密码重新登录",
				new OnSingleClickListener() {

					@Override
					public void onSingleClick(View v) {
						switch (v.getId()) {
						//确定
						case R.id.text_know:
							if (dialog != null) {
								dialog.cancel();
							}
							// Confirming closes both this screen and the activity held in
							// ResetPswStepActivity.mActivity.
							ResetPswStepActivity.mActivity.finish();
							finish();
							break;

						default:
							break;
						}
					}
				});
		dialog.show();
    }

    /**
     * [countDown 倒计时]
     */
    public void countDown() {
        // Each call restarts from 60. The Timer and task are created only when null, so after a
        // failure or a finished countdown fresh ones are built.
        count = 60;
        if (timer == null) {
            timer = new Timer();
        }
        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    if (handler != null) {
                        handler.sendEmptyMessage(ON_TIMER_STEP);
                    }
                }
            };
        }
        // No initial delay, then one tick every 1000 ms; the task runs on the Timer's own thread,
        // so it only posts a message and leaves the views to the handler.
        timer.schedule(mTimerTask, 0, 1000);
    }

    /**
     * [sendVerification 发送验证码]
     */
    public void sendVerification() {
		// Success only toasts the server's summary; failure hands the body and status code to the
		// handler, which resets the countdown.
		KkdHttpMagager.getInstance().getWithdrawSendMobileCodeManager(this, phone, new TypeToken<Verification>() {
                }.getType(), new HttpCallBack() {
					@Override
					public void onSuccess(int statusCode, Object responseBody) {
						Verification verification = (Verification) responseBody;
						showToast(verification.getSummary());
					}

					@Override
					public void onFailure(int statusCode, String responseBody) {
						Message msg = new Message();
						msg.obj = responseBody;
						msg.arg1 = statusCode;
						msg.what = ON_GET_VERIFICATION_FAILURE;
						if (handler != null) {
							handler.sendMessage(msg);
						}
					}
				});
    }
    
    /**
     * 发送语音验证请求
     */
    public void sendYuyinRequest(){
    	// Its failure shares the SMS-code failure case, so it also clears the countdown and may
    	// close the screen for status 231.
    	KkdHttpMagager.getInstance().getYuyinRequest2(this,"",phone,Verification.class,new HttpCallBack() {
			
			@Override
			public void onSuccess(int statusCode, Object responseBody) {
				Verification verification = (Verification)responseBody;
        		showToast(verification.getSummary());
			}
			
			@Override
			public void onFailure(int statusCode, String responseBody) {
				Message msg = new Message();
				msg.obj = responseBody;
				msg.arg1 = statusCode;
				msg.what = ON_GET_YUYINCODE_FAILURE;
				if (handler != null) {
					handler.sendMessage(msg);
				}
			}
		});
    }

    /**
     * [register 重置密码2 请求重置密码]
     */
    public void register() {
        // Any earlier loading dialog is cancelled so only one exists; the new one stays up until
        // the handler dismisses it after either outcome.
        if(loadDialog!=null){
            loadDialog.cancel();
            loadDialog = null;
        }
        //请求网络弹出一个dialog,阻止用户再次点击注册按钮
        loadDialog = DialogUtils.toLoadDialog(this,"努力加载中....");
        // The new password text is passed twice, followed by the entered code.
        KkdHttpMagager.getInstance().getResetPswStep3Manager(this, phone,editPwd.getText().toString() , editPwd.getText().toString(), editCode.getText().toString(), Register.class,
        		new HttpCallBack() {
					@Override
					public void onSuccess(int statusCode, Object res) {
						if (handler != null) {
							handler.sendEmptyMessage(ON_REGISTER_SUCCESS);
						}
					}

					@Override
					public void onFailure(int statusCode, String responseBody) {
						// The body is stored before the message is sent, so the handler's toast
						// reads this request's error text.
						registerDesc = responseBody;
						if (handler != null) {
							handler.sendEmptyMessage(ON_REGISTER_FAILURE);
						}
					}
				});
    }

    /**
     * Handler置空(防止内存泄漏)
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the Timer also discards its scheduled task; nulling the handler makes any
        // late tick or network callback skip its send.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (handler != null) {
        	handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

}
