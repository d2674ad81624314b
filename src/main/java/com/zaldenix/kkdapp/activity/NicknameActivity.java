/*
 * Lets a logged-in user edit and save a nickname. initView fills the field from PreferenceUtils
 * and attaches a TextWatcher that checks each edit and turns the save button's enabled state on or
 * off. The save button and the keyboard Go action both call updateNickNameInterface, which shows a
 * loading dialog and sends the request. Its HttpCallBack only posts a message to mHandler, which
 * on success stores the nickname, returns PRESERVATION_OK and finishes, and on failure toasts
 * updateDesc. onResume closes the screen unless a current user with state 0 exists, and it relies
 * on mHandler already being created in onCreate.
 */
package com.zaldenix.kkdapp.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.base.BaseActivity;
import com.zaldenix.kkdapp.db.CurUserModel;
import com.zaldenix.kkdapp.db.app.model.User;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpMagager;
import com.zaldenix.kkdapp.utils.DialogUtils;
import com.zaldenix.kkdapp.utils.PreferenceUtils;
import com.zaldenix.kkdapp.utils.Tools;

/**
 * 昵称
 * 
 */
public class NicknameActivity extends BaseActivity implements View.OnClickListener {

	/******************声明---------start*********************/
	private RelativeLayout top_img;//关闭
	
	/**
	 * Holds the text that is saved: the success branch reads it again here rather than keeping the
	 * string that was sent.
	 */
	private EditText nickname_ed;//昵称名称
	private RelativeLayout empty_bt;//清空昵称
	
	private TextView error_tv;//错误提示语
	private Button preservation_button;//保存按钮
	/******************声明---------end*********************/
	
	public static final int PRESERVATION_OK = 107;//保存成功
	
	/**
	 * 修改昵称成功
	 */
	private final int UPDATANICKNAME_CODE_ZERO = 1;
	
	/**
	 * 修改昵称失败
	 */
	private final int UPDATANICKNAME_CODE_ELSE = 2;
	
	/*****************声明 网络请求信息*************start***************/
	private Dialog toLoadDialog;//加载对话框
	/**
	 * Carries request results to the UI; onDestroy sets it to null so callbacks that arrive later
	 * are dropped.
	 */
	private Handler mHandler;//返回结果
	/**
	 * Written by onFailure before the failure message is sent, then read when that message is
	 * handled.
	 */
	private String updateDesc;//昵称修改失败提示语
	/*****************声明 网络请求信息*************end***************/
	
	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nickname);
		
		/***************初始化界面***************************/
		initView();
		
		/**************初始化监听***************************/
		setListener();
		
		// Created without a Looper inside onCreate, so it is bound to the main thread's looper and
		// handleMessage can touch views.
		mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case UPDATANICKNAME_CODE_ZERO:
					/*********修改昵称成功*************************/
					new Handler().postDelayed(new Runnable() {
						 
						@Override
						public void run() {
							/********关闭加载对话框********************/
							closeToLoadDialog();
							
						}
					}, 6 * 1000);
					//获取昵称
					String nickNameString = nickname_ed.getText().toString();
					//存储本地
					PreferenceUtils.getInstance().setNickname(NicknameActivity.this, nickNameString);
					// The caller receives PRESERVATION_OK only on this path, after the new
					// nickname is already in PreferenceUtils.
					setResult(PRESERVATION_OK);
					finish();
					break;
				// On failure the screen stays open with the typed text, so the user can edit it
				// and save again.
				case UPDATANICKNAME_CODE_ELSE:
					/*********修改昵称失败*************************/
					/********关闭加载对话框********************/
					closeToLoadDialog();
					showToast(updateDesc);
					break;
				default:
					break;
				}
			}
		};
	}

	public void initView() {
		//关闭
		top_img = (RelativeLayout) findViewById(R.id.top_img);
		//昵称名称
		nickname_ed = (EditText) findViewById(R.id.nickname_ed);
		//昵称清空
		empty_bt = (RelativeLayout) findViewById(R.id.empty_bt);
		//错误提示
		error_tv = (TextView) findViewById(R.id.error_tv);
		//保存按钮
		preservation_button = (Button) findViewById(R.id.preservation_button);
		
		//输入限制
		nickname_ed.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				//计算输入的字符串长度
				int stLength = Tools.calculationStringLenght(s.toString());
				
				//清空
				error_tv.setText("");
				// Validation below changes only the enabled state; clickable stays true, and
				// enabled is what the keyboard Go action checks.
				preservation_button.setClickable(true);
				// An empty field hides the clear button and disables saving; a non-empty field
				// starts enabled, and the checks below can disable it again.
				if (!TextUtils.isEmpty(s.toString())) {
					//显示
					empty_bt.setVisibility(View.VISIBLE);
					
					//保存按钮可点击
					preservation_button.setEnabled(true);
				
					// Length comes from Tools.calculationStringLenght, not String.length; a value
					// of 17 shows the limit message and disables saving.
					if(stLength > 16){
						//超出最多输入限制
						error_tv.setText("超出最多输入限制");
						//保存按钮不可点击
						preservation_button.setEnabled(false);
						
					}else if (stLength > 0 && stLength <= 16) {
						// The character check runs only for lengths 1 to 16, so an over-long name
						// shows just the length message.
						if(!Tools.judgeStringQualified(s.toString())){
							//提示错误信息，并且点击所有按钮不可用
							error_tv.setText("昵称只能由数字、英文、中文、下划线组成");
							//保存按钮不可点击
							preservation_button.setEnabled(false);
						}
					}
				}else{
					//隐藏
					empty_bt.setVisibility(View.INVISIBLE);
					
					//保存按钮不可点击
					preservation_button.setEnabled(false);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		//昵称与手机号相同时不回显
		String tel = PreferenceUtils.getInstance().getPhone(this);
		// This runs after the watcher is attached, so setText triggers the same checks and
		// clear-button logic for the prefilled name; when the stored nickname equals the stored
		// phone, the field stays empty.
		if(!PreferenceUtils.getInstance().getNickname(this).equals(tel)){
			//用户昵称
			nickname_ed.setText(PreferenceUtils.getInstance().getNickname(this));
			//设置编辑区域光标的位置
			nickname_ed.setSelection(nickname_ed.getText().toString().length());
		}
		
	}

	public void setListener() {
		//关闭
		top_img.setOnClickListener(this);
		//清空
		empty_bt.setOnClickListener(this);
		//保存
		preservation_button.setOnClickListener(this);
		
		//软键盘执行键设置监听
		nickname_ed.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Go is always consumed by returning true, even when the save button is disabled
				// and no request is sent.
				if(actionId==EditorInfo.IME_ACTION_GO){
					//修改昵称按钮能点击的情况下去请求
					if(preservation_button.isEnabled()){
						//保存接口
						updateNickNameInterface(nickname_ed.getText().toString());
						
					}
					return true;
				}
				return false;
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_img:
			//关闭
			finish();
			break;
		// Setting empty text fires the watcher, which hides this button and disables saving.
		case R.id.empty_bt:
			//清空
			nickname_ed.setText("");
			break;
		case R.id.preservation_button:
			//保存
			updateNickNameInterface(nickname_ed.getText().toString());
			break;
		default:
			break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		
		/****************判断是否登录***********************/
		User curUser = CurUserModel.getCurUser();
		// Only a current user whose state is 0 counts as logged in; the keyboard is shown after a
		// 101 ms delay through mHandler, so onDestroy can cancel that delay.
		if (curUser != null && curUser.state == 0) {
			//显示键盘
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					softKeyboard();
				}
			}, 101);
		}else{
			//不为登录
			finish();
		}
	}
	@Override
	protected void onPause() {
		// Hides the keyboard explicitly instead of toggling, whatever state onResume left.
		super.onPause();
		//隐藏键盘
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the nickname field's window token to close the keyboard that was opened for this
		// screen.
		imm.hideSoftInputFromWindow(nickname_ed.getWindowToken(), 0);
	}

	/**
	 * 修改昵称接口
	 * @param nickName
	 */
	public void updateNickNameInterface(String nickName) {
		/********打开加载对话框********************/
		showToLoadDialog("正在为您上传...");
		// The callbacks do no UI work themselves; they only post UPDATANICKNAME_CODE_ZERO or
		// UPDATANICKNAME_CODE_ELSE to mHandler.
		KkdHttpMagager.getInstance().updateNickName(this, nickName,String.class, new HttpCallBack() {
			
			@Override
			public void onSuccess(int statusCode, Object responseBody) {
				 // Reads the field once, so the null check and the send use the same reference
				 // even if onDestroy clears mHandler in between.
				 Handler handler = mHandler;
				 if (handler != null) {
					 handler.sendEmptyMessage(UPDATANICKNAME_CODE_ZERO);
				 }
				
			}
			@Override
			public void onFailure(int statusCode, String desc) {
				//记录提示语
				updateDesc = desc;
				Handler handler = mHandler;
				if (handler != null) {
					handler.sendEmptyMessage(UPDATANICKNAME_CODE_ELSE);
				}
			}
		});
		
	}

	/**
	 * 软键盘显示隐藏.
	 */
	public void softKeyboard() {
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);    
		if(imm.isActive()){
			// toggleSoftInput flips the keyboard's current state, so it shows the keyboard only
			// when the keyboard is hidden at that moment.
			imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);  
		}
	}

	/**
	 * 显示加载对话框
	 * @param msg 需要加载的提示语
	 */
	public void showToLoadDialog(String msg) {
		 // Any earlier dialog is cancelled first, so repeated saves leave only one dialog
		 // referenced and showing.
		 if (toLoadDialog != null) {
			 toLoadDialog.cancel();
			 toLoadDialog = null;
		 }
		 //创建对话框
		 toLoadDialog = DialogUtils.toLoadDialog(this,msg);
		 toLoadDialog.show();
	}
	
	/**
	 * 关闭加载对话框
	 */
	public void closeToLoadDialog(){
		// Safe to call more than once; after the first call the field is null and nothing happens.
		if (toLoadDialog != null) {
			toLoadDialog.dismiss();
			toLoadDialog.cancel();
			toLoadDialog = null;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (toLoadDialog != null) {
			toLoadDialog.cancel();
			toLoadDialog = null;
		}
		
		if (mHandler != null) {
			// Passing null removes every pending runnable and message, including the delayed
			// keyboard call and any queued result.
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
	}

	
}
