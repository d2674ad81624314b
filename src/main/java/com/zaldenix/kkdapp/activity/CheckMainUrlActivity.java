/*
 * Shows one image and closes with a zoom animation on a tap or the back key. When the "mode" extra
 * equals "1", the image URL comes from the "url" extra; otherwise it is the head URL stored
 * through PreferenceUtils.
 */
package com.zaldenix.kkdapp.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.base.BaseActivity;
import com.zaldenix.kkdapp.utils.PreferenceUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 查看图片
 * 
 */
public class CheckMainUrlActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView mainUrl;
	private RelativeLayout check_rl;
	private String url, mode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_main_url);
		// getExtras() returns null when the intent has no extras; the catch then leaves mode null,
		// which selects the stored URL.
		try {
			mode = getIntent().getExtras().getString("mode");
		} catch (Exception e) {

		}
		if (TextUtils.isEmpty(mode) || !mode.equals("1")) {
			url = PreferenceUtils.getInstance().getHeadUrl(this);
		} else {
			try {
				// Same guard as for mode: with no extras, url stays null.
				url = getIntent().getExtras().getString("url");
			} catch (Exception e) {

			}
		}
		initView();
		setListener();
	}

	public void initView() {
		mainUrl = (ImageView) findViewById(R.id.mainUrl);
		ImageLoader.getInstance().displayImage(url, mainUrl);
		check_rl = (RelativeLayout) findViewById(R.id.check_rl);
	}

	public void setListener() {
		check_rl.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.check_rl:
			finish();
			// overridePendingTransition must follow finish() directly to replace the default exit
			// animation.
			overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			// Returning true consumes the back key, so the default handling does not finish the
			// activity again without the zoom animation.
			flag = true;
			break;

		default:
			flag = super.onKeyDown(keyCode, event);
			break;
		}
		return flag;
	}
}
