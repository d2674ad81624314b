/*
 * Lets the user change the login password by entering the old password, the new one and a
 * confirmation. Three text watchers enable the save button and set flag only while all three
 * fields are non-empty. A tap on save is ignored for two seconds after the previous tap. The new
 * password must match the confirmation, have at least six characters and pass userstringFilter
 * before updatePassWord sends all three values under a loading dialog. A response code of 0 shows
 * a custom toast and finishes the activity when it is dismissed; tip_top and the forgot-password
 * row both open ResetPswStepActivity.
 */
package com.zaldenix.kkdapp.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.base.BaseActivity;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpMagager;
import com.zaldenix.kkdapp.utils.AppUtil;
import com.zaldenix.kkdapp.utils.DialogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更新登陆密码
 */
public class UpdateLoginActivity extends BaseActivity implements
		View.OnClickListener {
	private RelativeLayout updatelogin_img; // 返回
	private EditText former_loginpw; // 原登陆密码
	private EditText new_loginpw; // 新登陆密码
	private EditText affirm_loginpw; // 确认登陆密码
	private Button uplogin_bt; // 保存登陆密码按钮
	/**
	 * Mirrors the save button's enabled state; a tap while it is false does nothing and shows no
	 * toast.
	 */
	private boolean flag; // 获取提交按钮的状态
	private RelativeLayout forgot_password; // 忘记密码
	private Dialog loadDialog; //进度框
	private RelativeLayout tip_top;

	/**
	 * Cleared on each accepted tap and set back by a runnable on mHandler 2000 ms later.
	 */
	private boolean SUBMITFLAG = true;
	private Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_login);
		initView();
		setListener();
	}

	public void initView() {
		updatelogin_img = (RelativeLayout) findViewById(R.id.updatelogin_img);
		former_loginpw = (EditText) findViewById(R.id.former_loginpw);
		new_loginpw = (EditText) findViewById(R.id.new_loginpw);
		affirm_loginpw = (EditText) findViewById(R.id.affirm_loginpw);
		uplogin_bt = (Button) findViewById(R.id.uplogin_bt);
		forgot_password = (RelativeLayout) findViewById(R.id.forgot_password);
		tip_top = (RelativeLayout) findViewById(R.id.tip_top);
	};

	public void setListener() {
		updatelogin_img.setOnClickListener(this);
		uplogin_bt.setOnClickListener(this);
		forgot_password.setOnClickListener(this);
		tip_top.setOnClickListener(this);
		former_loginpw.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Each watcher fires only for its own field, so all three repeat the full check;
				// for example, old and new filled with confirm empty keeps the button disabled.
				if (!"".equals(former_loginpw.getText().toString())
						&& !"".equals(new_loginpw.getText().toString())
						&& !"".equals(affirm_loginpw.getText().toString())) {

					uplogin_bt.setEnabled(true);

					flag = true;
				} else {
					uplogin_bt.setEnabled(false);

					flag = false;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		new_loginpw.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (!"".equals(former_loginpw.getText().toString())
						&& !"".equals(new_loginpw.getText().toString())
						&& !"".equals(affirm_loginpw.getText().toString())) {
					uplogin_bt.setEnabled(true);

					flag = true;
				} else {
					uplogin_bt.setEnabled(false);
					flag = false;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		affirm_loginpw.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (!"".equals(former_loginpw.getText().toString())
						&& !"".equals(new_loginpw.getText().toString())
						&& !"".equals(affirm_loginpw.getText().toString())) {

					uplogin_bt.setEnabled(true);

					flag = true;
				} else {
					uplogin_bt.setEnabled(false);

					flag = false;
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.updatelogin_img: // 返回
			finish();
			break;
		case R.id.tip_top:
		case R.id.forgot_password: //忘记密码   
			Intent intent = new Intent(this, ResetPswStepActivity.class);
			// Both entries open the reset screen with the boolean extra fixed set to true.
			intent.putExtra("fixed", true);
			startActivity(intent);
			
			break;
		case R.id.uplogin_bt: //保存修改密码
			// The throttle starts before validation, so even a tap that fails the checks blocks a
			// second tap for two seconds.
			if (SUBMITFLAG) {
				SUBMITFLAG = false;
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						SUBMITFLAG = true;
					}
				}, 2000);

				if (flag) {
					// Checks run in this order: confirmation mismatch, then length under 6, then
					// the filter; only the first failure is shown.
					if (new_loginpw.getText().toString()
							.equals(affirm_loginpw.getText().toString())) {
						// A five-character new password stops here; break leaves the switch
						// without sending.
						if (new_loginpw.getText().length() < 6) {
							showToast(R.string.password_lenght);
							break;
						}
						if (userstringFilter(new_loginpw.getText().toString())) { //密码格式处理
							updatePassWord();
						} else {
							showToast(R.string.new_password);
						}
					} else {
						showToast(R.string.registerActivity_button);
					}
				}
			}

			break;
		}

	}

	/**
	 * 更新登陆密码
	 */
	public void updatePassWord() {
		// Cancels any dialog left from an earlier submit so that only one is showing at a time.
		if (loadDialog != null) {
			loadDialog.cancel();
			loadDialog = null;
		}
		loadDialog = DialogUtils.toLoadDialog(this, "努力加载中...");


		// The response is requested as a String and parsed as JSON in onSuccess.
		KkdHttpMagager.getInstance().getUpdateLoginActivity(UpdateLoginActivity.this,
				former_loginpw.getText().toString(), new_loginpw.getText().toString(),
				affirm_loginpw.getText().toString(), String.class, new HttpCallBack() {
					
					@Override
					public void onSuccess(int statusCode, Object res) {
						try {
							JSONObject response = new JSONObject(res.toString());
							// Only code 0 counts as success; any other code shows the server's
							// desc text.
							if (response.getInt("code") == 0) {
								// finish is deferred to the toast's dismiss callback, so the
								// confirmation stays visible until then.
								AppUtil.makeToastForCustomer(UpdateLoginActivity.this,
										R.string.update_ok, new AppUtil.onToastDismiss() {
											@Override
											public void onToastDismiss() {
												finish();
											}
										});
							} else {
								showToast(response.getString("desc"));
							}
						} catch (JSONException e) {
							// A body that is not valid JSON is only logged; no toast is shown, but
							// the dialog is still dismissed below.
							e.printStackTrace();
						}
						// Runs after success, after an error code and after a parse failure alike.
						if (loadDialog != null) {
							loadDialog.dismiss();
						}
					}
					
					@Override
					public void onFailure(int statusCode, String responseBody) {
						showToast(responseBody);
						if (loadDialog != null) {
							loadDialog.dismiss();
						}
					}
				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (loadDialog != null) {
			loadDialog.cancel();
			loadDialog = null;
		}
		if (mHandler != null) {
			// Removes the pending SUBMITFLAG reset so that it cannot run after destruction.
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
	}
}
