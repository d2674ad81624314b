/*
 * Shows the user's coupons in two tabs, used and expired, each backed by its own fragment in its
 * own FrameLayout. initFragmentView places both fragments once, and switching tabs only changes
 * which frame is visible and which tab label and underline are highlighted. initView also stores
 * the current time in seconds as a new KkdAppInfo record. The rules entry logs an event and opens
 * a dialog, and showPopup offers a full-screen rules popup that restores the window flags when
 * closed.
 */
package com.zaldenix.kkdapp.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.base.BaseActivity;
import com.zaldenix.kkdapp.db.app.model.KkdAppInfo;
import com.zaldenix.kkdapp.fragment.MyDiscountCouponHasBeenUsedFragment;
import com.zaldenix.kkdapp.fragment.MyDiscountCouponHaveExpiredFragment;
import com.zaldenix.kkdapp.utils.DialogUtils;
import com.zaldenix.kkdapp.utils.SystemUtils;

public class MyDiscountCouponActivity extends BaseActivity implements
		View.OnClickListener {
	private RelativeLayout deal_top_img, regulations, already_used_button,
			expired_button, not_used_button;
	private TextView not_used_tv, already_used_tv, expired_tv;
	private View not_used_view, already_used_view, expired_view;

	/**
	 * Created along with the activity and attached once in initFragmentView. They are never
	 * replaced, only shown or hidden through their frames.
	 */
	private MyDiscountCouponHasBeenUsedFragment hasBeenUsedFragment = new MyDiscountCouponHasBeenUsedFragment();
	private MyDiscountCouponHaveExpiredFragment haveExpiredFragment = new MyDiscountCouponHaveExpiredFragment();
	private FrameLayout hasbeenused_fragment;

	FrameLayout haveexpired_fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_discount_coupon);

		initView();
		setListener();
	}

	public void initView() {
		KkdAppInfo appinfo = new KkdAppInfo();
		// Dividing milliseconds by 1000 keeps whole seconds, for example 12,345 ms becomes 12.
		appinfo.backgroundTime = System.currentTimeMillis()/1000;
		KkdAppInfo.insert(appinfo);
		
		deal_top_img = (RelativeLayout) findViewById(R.id.deal_top_img);
		regulations = (RelativeLayout) findViewById(R.id.regulations);

		hasbeenused_fragment = (FrameLayout) findViewById(R.id.hasbeenused_fragment);
		haveexpired_fragment = (FrameLayout) findViewById(R.id.haveexpired_fragment);

		not_used_button = (RelativeLayout) findViewById(R.id.not_used_button);
		not_used_tv = (TextView) findViewById(R.id.not_used_tv);
		not_used_view = findViewById(R.id.not_used_view);

		already_used_button = (RelativeLayout) findViewById(R.id.already_used_button);
		already_used_tv = (TextView) findViewById(R.id.already_used_tv);
		already_used_view = findViewById(R.id.already_used_view);

		expired_button = (RelativeLayout) findViewById(R.id.expired_button);
		expired_tv = (TextView) findViewById(R.id.expired_tv);
		expired_view = findViewById(R.id.expired_view);
		
    	// The not-used tab is hidden and gets no click listener in setListener, so only the two
    	// remaining tabs respond.
    	not_used_button.setVisibility(View.GONE);
		initFragmentView();
	}

	public void setListener() {
		deal_top_img.setOnClickListener(this);
		regulations.setOnClickListener(this);
		already_used_button.setOnClickListener(this);
		expired_button.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.deal_top_img:
			finish();
			break;
		case R.id.regulations:
			SystemUtils.onEvent("Account_Coupon_Rules", 1);
			DialogUtils.youhuiquanDialog(this).show();
			break;
		case R.id.already_used_button:
			settingunderway();
			break;
		case R.id.expired_button:
			settingclassify();
			break;
		default:
			break;
		}

	}

	public void settingUnused() {
		// Status 0 matches neither frame check in setDefaultFragment, so both fragment frames are
		// hidden while this tab is highlighted.
		setDefaultFragment(0, "1");
		not_used_tv.setTextColor(Color.parseColor("#543c9f"));
		not_used_view.setVisibility(View.VISIBLE);

		already_used_tv.setTextColor(Color.parseColor("#333333"));
		already_used_view.setVisibility(View.GONE);

		expired_tv.setTextColor(Color.parseColor("#333333"));
		expired_view.setVisibility(View.GONE);
	}

	public void settingunderway() {
		setDefaultFragment(1, "4");
		not_used_tv.setTextColor(Color.parseColor("#333333"));
		not_used_view.setVisibility(View.GONE);

		already_used_tv.setTextColor(Color.parseColor("#543c9f"));
		already_used_view.setVisibility(View.VISIBLE);

		expired_tv.setTextColor(Color.parseColor("#333333"));
		expired_view.setVisibility(View.GONE);
	}

	public void settingclassify() {
		setDefaultFragment(2, "2");
		not_used_tv.setTextColor(Color.parseColor("#333333"));
		not_used_view.setVisibility(View.GONE);

		already_used_tv.setTextColor(Color.parseColor("#333333"));
		already_used_view.setVisibility(View.GONE);

		expired_tv.setTextColor(Color.parseColor("#543c9f"));
		expired_view.setVisibility(View.VISIBLE);
	}

	public void initFragmentView() {
		FragmentTransaction tran = getSupportFragmentManager()
				.beginTransaction();
		// Both replaces run in one transaction, so the two fragments are attached together on
		// commit.
		tran.replace(R.id.hasbeenused_fragment, hasBeenUsedFragment);
		tran.replace(R.id.haveexpired_fragment, haveExpiredFragment);

		tran.commit();
		// Selects the used tab as the starting view.
		settingunderway();
	}

	public void setDefaultFragment(int status, String couponType) {
		// Only status picks the visible frame: 1 shows the used frame and 2 shows the expired
		// frame, and any other value hides both.
		hasbeenused_fragment.setVisibility((status == 1) ? View.VISIBLE
				: View.GONE);
		haveexpired_fragment.setVisibility((status == 2) ? View.VISIBLE
				: View.GONE);
	}

	private PopupWindow pop;

	public void showPopup(View v) {
		View view = LayoutInflater.from(this).inflate(
				R.layout.regulations_popupwindow, null);
		// The popup fills the window and is not focusable. Touches outside it are allowed to
		// dismiss it.
		pop = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT, false);
		pop.setOutsideTouchable(true);
		RelativeLayout close_tv = (RelativeLayout) view
				.findViewById(R.id.close_tv);

		pop.showAtLocation(v, Gravity.NO_GRAVITY, 0, 0);
		// 点击关闭按钮让popupwindow消失
		close_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.dismiss();
				WindowManager.LayoutParams attrs = getWindow().getAttributes();
				// Clears the fullscreen and no-limits layout flags on close, so the window returns
				// to its normal layout.
				attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);// 取消全屏
				MyDiscountCouponActivity.this.getWindow().setAttributes(attrs);
				getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

			}
		});
	}

}
