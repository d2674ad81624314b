/*
 * Full-screen maintenance notice that shows a message and image passed in the intent and cannot be
 * left with Back. The close button, or coming back after the screen was stopped, refetches the
 * remote config behind a blocking loading dialog; on success the config is saved and the screen
 * either just finishes (when a gesture check is needed) or opens home over a cleared stack, and on
 * failure the notice is shown again so the user can retry.
 */
package com.zaldenix.kkdapp.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldenix.kkdapp.BaseApplication;
import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.base.BaseActivity;
import com.zaldenix.kkdapp.http.entity.AllConfig;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpMagager;
import com.zaldenix.kkdapp.listener.OnSingleClickListener;
import com.zaldenix.kkdapp.utils.PreferenceUtils;
import com.zaldenix.kkdapp.view.LoadingDailog;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SystemMaintenanceActivity extends BaseActivity {

	private TextView desc;
	private ImageView descIv;
	private ImageView close;
	private LinearLayout ll;
	private String descS;
	private String img;
	private Dialog waitDialog;
	private boolean isStop = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		descS = getIntent().getStringExtra("desc");
		img = getIntent().getStringExtra("img");
		setContentView(R.layout.activity_system_maintenance);
		desc = (TextView) findViewById(R.id.desc);
		descIv = (ImageView) findViewById(R.id.desc_iv);
		close = (ImageView) findViewById(R.id.close);
		ll = (LinearLayout) findViewById(R.id.ll);
		close.setOnClickListener(new OnSingleClickListener() {
			
			@Override
			public void onSingleClick(View v) {
				getAllConfig();
			}
		});
		
	}
	

	/**
	 * Back is consumed, so the only way out is a successful config fetch.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return (keyCode == KeyEvent.KEYCODE_BACK) ? true : super.onKeyDown(keyCode, event);
	}
	
	/**
	 * The notice and close button are hidden for the duration of the request, which also stops a
	 * second tap from starting another fetch until a callback shows them again.
	 */
	private void getAllConfig(){
		isStop = false;
		ll.setVisibility(View.INVISIBLE);
		close.setVisibility(View.INVISIBLE);
		if (waitDialog == null) {
			waitDialog = new LoadingDailog.Builder(this)
					.setMessage("加载中...")
					.setCancelable(false)
					.setCancelOutside(false).create();
		}
		waitDialog.show();
		KkdHttpMagager.getInstance().getAllConfig(this, AllConfig.class, new HttpCallBack() {

			@Override
			public void onSuccess(int statusCode, Object responseBody) {
				ll.setVisibility(View.VISIBLE);
				close.setVisibility(View.VISIBLE);
				if (waitDialog != null) {
					if (waitDialog.isShowing()) {
						waitDialog.dismiss();
					}
				}
				AllConfig config = (AllConfig) responseBody;
				PreferenceUtils.getInstance().setAllConfigData(SystemMaintenanceActivity.this, (AllConfig) responseBody);
				// When a gesture check is needed this screen only finishes, leaving navigation to
				// the screens below; otherwise home is started with NEW_TASK and CLEAR_TOP.
				if(BaseApplication.getInstance().isNeedGestureActivity(GestureVerifyActivity.class)){
					finish();
				}else {
					
					Intent intent = new Intent(SystemMaintenanceActivity.this,HomeActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				}
			}

			@Override
			public void onFailure(int statusCode, String desc) {
				ll.setVisibility(View.VISIBLE);
				close.setVisibility(View.VISIBLE);
				if (waitDialog != null) {
					if (waitDialog.isShowing()) {
						waitDialog.dismiss();
					}
				}
			}
		});
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (waitDialog != null) {
			if (waitDialog.isShowing()) {
				waitDialog.dismiss();
			}
		}
		descS = intent.getStringExtra("desc");
		img = intent.getStringExtra("img");
		ll.setVisibility(View.VISIBLE);
		close.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (waitDialog != null) {
			waitDialog.cancel();
			waitDialog = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(!TextUtils.isEmpty(descS)){
			
			desc.setText(descS);
		}
		if(!TextUtils.isEmpty(img)){
			
			ImageLoader.getInstance().displayImage(img, descIv);
		}
		if(isStop){
			
			getAllConfig();
		}
		isStop = false;
	}
	



	@Override
	protected void onStop() {
		super.onStop();
		isStop = true;
	}
	
	
}
