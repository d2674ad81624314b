/*
 * Sets a new withdrawal password from a new-password field and a confirmation field. Two text
 * watchers enable the save button and set BTFLAG only while both fields are non-empty. A tap on
 * save is ignored for two seconds after the previous tap, then the two values must match and pass
 * userstringFilter before findPassword sends both under a loading dialog. Any success callback
 * stores -1 through PreferenceUtils and closes the screen; a failure shows the server's text.
 */
package com.zaldenix.kkdapp.activity;

import android.app.Dialog;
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
import com.zaldenix.kkdapp.utils.DialogUtils;
import com.zaldenix.kkdapp.utils.PreferenceUtils;

/**
 * 修改或找回提现密码
 */
public class UpdateWithdrawSucceedActivity extends BaseActivity implements
		View.OnClickListener {
	private Button update_bt; // 保存找回支付密码按钮
	private EditText updatewithdraw_ps; // 新提现密码
	private EditText updatesetdeal_ed; // 确认提现密码
	private RelativeLayout find_img; // 返回
	private Dialog loadDialog; // 提示框
	/**
	 * Mirrors the save button's enabled state; when it is false a tap does nothing.
	 */
	private boolean BTFLAG; // 获取按钮状态信息
	private boolean SUBMITFLAG = true;
	private Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_withdraw_succeed);
		initView();
		setListener();
	}

	@Override
	protected void onDestroy() {
		// Both the dialog and the handler are released before super.onDestroy runs.
		if (loadDialog != null) {
			loadDialog.cancel();
			loadDialog = null;
		}
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
		super.onDestroy();
	}

	public void initView() {
		updatewithdraw_ps = (EditText) findViewById(R.id.updatewithdraw_ps);
		updatesetdeal_ed = (EditText) findViewById(R.id.updatesetdeal_ed);
		update_bt = (Button) findViewById(R.id.update_bt);
		find_img = (RelativeLayout) findViewById(R.id.find_img);
	}

	public void setListener() {
		update_bt.setOnClickListener(this);
		find_img.setOnClickListener(this);
		updatewithdraw_ps.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Both watchers repeat the same check because each fires only for its own field.
				if (!"".equals(updatewithdraw_ps.getText().toString())
						&& !"".equals(updatesetdeal_ed.getText().toString())) {
					update_bt.setEnabled(true);
					BTFLAG = true;
				} else {

					update_bt.setEnabled(false);
					BTFLAG = false;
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
		updatesetdeal_ed.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (!"".equals(updatewithdraw_ps.getText().toString())
						&& !"".equals(updatesetdeal_ed.getText().toString())) {
					update_bt.setEnabled(true);
					BTFLAG = true;
				} else {

					update_bt.setEnabled(false);
					BTFLAG = false;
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
		case R.id.find_img: // 返回设置页面
			finish();
			break;
		case R.id.update_bt: // 保存提现密码
			// The throttle is taken before validation, so a rejected tap still blocks the next one
			// for 2000 ms.
			if (SUBMITFLAG) {
				SUBMITFLAG = false;
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						SUBMITFLAG = true;
					}
				}, 2000);
				if (BTFLAG) {
					// Unlike the login-password screen, there is no minimum length check; only
					// equality and the filter are checked.
					if (updatewithdraw_ps.getText().toString()
							.equals(updatesetdeal_ed.getText().toString())) {
						if (userstringFilter(updatewithdraw_ps.getText().toString())) {
							findPassword();
							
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
	 * 找回支付密码
	 */
	public void findPassword() {
		// Cancels any dialog from an earlier submit before opening a new one.
		if (loadDialog != null) {
			loadDialog.cancel();
			loadDialog = null;
		}
		loadDialog = DialogUtils.toLoadDialog(this, "努力加载中....");

		KkdHttpMagager.getInstance().getFindPasswordManager(UpdateWithdrawSucceedActivity.this, 
				updatewithdraw_ps.getText().toString(), updatesetdeal_ed.getText().toString(), String.class, new HttpCallBack() {
					
					@Override
					public void onSuccess(int statusCode, Object responseBody) {
						// The response body is not inspected; every onSuccess stores -1 as the
						// withdrawal-password value.
						PreferenceUtils.getInstance().setWithdrawPassWord(
								UpdateWithdrawSucceedActivity.this, -1);
						// finish runs before the dismiss, and the dismiss still runs because the
						// method keeps executing after finish.
						finish();
						if (loadDialog != null) {
							loadDialog.dismiss();
						}
					}
					
					@Override
					public void onFailure(int statusCode, String desc) {
						showToast(desc);
						if (loadDialog != null) {
							loadDialog.dismiss();
						}
					}
				});
		
	}
}
