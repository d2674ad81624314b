/*
 * Lets the user draw a gesture password twice, saving it only when both drawings match.
 * GestureContentView reports touched points through position and each finished drawing through
 * onGestureCodeInput. Those callbacks move a two-stage state kept in mIsFirstInput, mFirstPassword
 * and isUpdateCodeList, and mirror the pattern in LockIndicator. A confirmed match stores the code
 * in PreferenceUtils, records a timestamp row in KkdAppInfo, and may start the activity named by
 * the "path" extra. The back key closes the screen in update mode; otherwise it takes two presses
 * within two seconds and exits the app.
 */
package com.zaldenix.kkdapp.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldenix.kkdapp.BaseApplication;
import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.base.BaseActivity;
import com.zaldenix.kkdapp.db.app.model.KkdAppInfo;
import com.zaldenix.kkdapp.gesture.GestureContentView;
import com.zaldenix.kkdapp.gesture.GestureDrawline;
import com.zaldenix.kkdapp.gesture.LockIndicator;
import com.zaldenix.kkdapp.utils.AppUtil;
import com.zaldenix.kkdapp.utils.PreferenceUtils;
import com.readystatesoftware.systembartint.SystemBarTintManager;

/**
 * 手势编辑界面
 *
 */
public class GestureEditActivity extends Activity implements View.OnClickListener {

    /** 参数-意图 */
    public static final String PARAM_INTENT_CODE = "PARAM_INTENT_CODE";
    /** 参数-第一次登陆成功后是否弹出密码建议对话框 */
    public static final String PARAM_IS_FIRST_ADVICE = "PARAM_IS_FIRST_ADVICE";
    /** 参数-手机号码 */
    public static final String PARAM_PHONE_NUMBER = "PARAM_PHONE_NUMBER";

    /**
     * True when the "update" extra is set. This shows the title bar, whose click closes the
     * screen, and makes the back key close the screen with no exit prompt.
     */
    private boolean update;// 判断是否从设置页面进来的

    /** 是否第一次输入 */
    private boolean mIsFirstInput = true;
    /** 第一次输入的密码 */
    private String mFirstPassword = null;

    private TextView mTextTip;
    /** 手势密码输入容器 */
    private FrameLayout mGestureContainer;
    /** 手势密码内容显示 */
    private GestureContentView mGestureContentView;

    private LockIndicator mLockIndicator;
    /**
     * While true, every point reported during a drawing is shown live in the indicator. It is
     * false during the confirm stage, so the indicator keeps showing the first pattern.
     */
    private boolean isUpdateCodeList = true;
    private String path;
    private TextView textView;
    private TextView myblock_top_tv;
    private RelativeLayout mTextTitle;// 重置手势密码
    protected SystemBarTintManager mTintManager;


	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        update = getIntent().getBooleanExtra("update",false);
        setContentView(R.layout.activity_gesture_edit);
        // Paired with removeGestureActivity in onDestroy.
        BaseApplication.getInstance().addGestureActivity(this);
        
        initTintManager();//沉浸式管理类
        setUpViews();
        setUpListeners();

        // Both branches set the same texts. Only the title bar visibility differs.
        if (update) {
            mTextTip.setText("为了您的账户安全，请设置手势密码");
            myblock_top_tv.setText("绘制手势密码");
            mTextTip.setTextColor(Color.parseColor("#333333"));
            mTextTitle.setVisibility(View.VISIBLE);
        } else {
            mTextTip.setText("为了您的账户安全，请设置手势密码");
            myblock_top_tv.setText("绘制手势密码");
            mTextTip.setTextColor(Color.parseColor("#333333"));
            mTextTitle.setVisibility(View.GONE);
        }
        initTextView();

    }

	/**
	 * 沉浸式管理类
	 */
	private void initTintManager() {
		// FLAG_TRANSLUCENT_STATUS exists only from API 19, so it is applied only there. The tint
		// manager is still set up on every version, with a transparent tint.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
		}

		mTintManager = new SystemBarTintManager(this);
		mTintManager.setStatusBarTintEnabled(true);
		mTintManager.setNavigationBarTintEnabled(true);
		mTintManager.setStatusBarTintResource(R.color.transparent);
	}
	@TargetApi(19)
	public void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		// The status bit is set or cleared in the window's attribute object, and it takes effect
		// only once setAttributes writes the object back.
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}
    private void setUpViews() {

        path = getIntent().getStringExtra("path");

        mTextTitle = (RelativeLayout)findViewById(R.id.text_title);

        mLockIndicator = (LockIndicator) findViewById(R.id.lock_indicator);
        mTextTip = (TextView) findViewById(R.id.text_tip);
        mGestureContainer = (FrameLayout) findViewById(R.id.gesture_container);
        myblock_top_tv = (TextView) findViewById(R.id.myblock_top_tv);

        // 初始化一个显示各个点的viewGroup
        mGestureContentView = new GestureContentView(this, false,
        		"", new GestureDrawline.GestureCallBack() {

        			// checkedSuccess and checkedFail do nothing here. The whole set-and-confirm
        			// flow runs through position and onGestureCodeInput.
        			@Override
        			public void checkedSuccess() {

        			}


        			@Override
        			public void checkedFail() {

        			}

        			@Override
        			public void position(String position) {
        				if (isUpdateCodeList) {
        					updateCodeList(position);
        				}
        			}

        			// 密码滑动
        			@Override
        			public void onGestureCodeInput(String inputCode) {
        				// A drawing that is too short is rejected at either stage. The indicator
        				// falls back to empty on the first stage, or to the saved first pattern on
        				// the confirm stage. Live tracking resumes only on the first stage.
        				if (!isInputPassValidate(inputCode)) {

        					mTextTip.setText(Html
        							.fromHtml("<font color='#c70c1e'>最少链接4个点, 请重新绘制"
        									+ "</font>"));
        					mGestureContentView.clearDrawlineState(0L);

        					updateCodeList(mIsFirstInput ? "" : mFirstPassword);
        					isUpdateCodeList = mIsFirstInput ;

        				}else {
        					// The first valid drawing is remembered and left in the indicator. The
        					// screen then switches to the confirm stage and stops live tracking.
        					if (mIsFirstInput) {
        						mFirstPassword = inputCode;
        						updateCodeList(inputCode);
        						mGestureContentView.clearDrawlineState(0L);

        						mIsFirstInput = false;
        						mTextTip.setText("再次绘制手势密码");
        						myblock_top_tv.setText("确认手势密码");
        						isUpdateCodeList = false ;

        					} else {
        						// 判断两次输入是否一致
        						if (inputCode.equals(mFirstPassword)) {

        							GestureEditActivity.this.finish();
        							mIsFirstInput = false;
        							PreferenceUtils.getInstance().setGesturePW(GestureEditActivity.this, inputCode);
        							//插入手势修改时间到数据库
        									KkdAppInfo appinfo = new KkdAppInfo();
    										appinfo.backgroundTime = System.currentTimeMillis() / 1000;
    										KkdAppInfo.insert(appinfo);
        							// path is a class name in the com.zaldenix.kkdapp package.
        							// CLEAR_TOP with NEW_TASK starts it even though this activity
        							// has already called finish.
        							if (!TextUtils.isEmpty(path)) {
        								ComponentName componet = new ComponentName(
        										"com.zaldenix.kkdapp", path);
        								Intent intent = new Intent();
        								intent.setComponent(componet);
        								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
        										| Intent.FLAG_ACTIVITY_NEW_TASK);
        								startActivity(intent);

        							}
        						} else {
        							mTextTip.setText(Html
        									.fromHtml("<font color='#c70c1e'>两次密码绘制不一致，请重新设置手势密码"
        											+ "</font>"));
        							// A mismatch drops back to the first stage with an empty
        							// indicator, re-enables live tracking and shakes the tip text.
        							// mFirstPassword is simply replaced on the next valid drawing.
        							mIsFirstInput = true;
        							isUpdateCodeList = true ;
        							updateCodeList("");
        							Animation shakeAnimation = AnimationUtils
        									.loadAnimation(GestureEditActivity.this,   R.anim.shake);
        							mTextTip.startAnimation(shakeAnimation);
        							mGestureContentView.clearDrawlineState(0L);
        						}
        					}
        				}
        			}
        		});
        mGestureContentView.setParentView(mGestureContainer);
        // The indicator starts with no points shown.
        updateCodeList("");
    }

    private void setUpListeners() {

        mTextTitle.setOnClickListener(this);
    }

    /**
     * 更新状态-更新手势密码
     *
     * @param inputCode 输入的手势密码
     */
    private void updateCodeList(String inputCode) {
        // 更新选择的图案
        mLockIndicator.setPath(inputCode);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_title:// 返回
                this.finish();
                break;

            default:
                break;
        }
    }

    /**
     * 检查输入的密码是否符合要求
     *
     * @param inputPassword 输入的密码
     * @return true - 符合要求, false - 不符合要求
     */
    private boolean isInputPassValidate(String inputPassword) {
        // A null or empty code is rejected, as is any code shorter than four characters. For
        // example "123" fails and "1234" passes.
        if (TextUtils.isEmpty(inputPassword)
                || inputPassword.length() < 4) {
            return false;
        }

        return true;
    }

    public void showToast(String hintLanguage) {
		AppUtil.makeToastForCustomer(this, hintLanguage, new AppUtil.onToastDismiss() {

			@Override
			public void onToastDismiss() {
				GestureEditActivity.this.finish();
			}
		});
	}

	@Override
    protected void onDestroy() {
        super.onDestroy();
        BaseApplication.getInstance().removeGestureActivity(this);
		AppUtil.closeDialog();
        // reCycle is called last, after the gesture activity is unregistered and any AppUtil
        // dialog is closed.
        mGestureContentView.reCycle();
    }
	private void initTextView(){
		// Built once and reused as the view of the exit toast on every back press.
		textView =new TextView(this);
		textView.setBackgroundResource(R.drawable.bg_back_toast);
		textView.setText(R.string.homeactivity_exit);
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(16);
		textView.setTextColor(Color.parseColor("#333333"));
	}
	/**
	 * Time of the last back press that showed the exit toast. Its starting value of 0 makes the
	 * first press always show the toast.
	 */
	private long mExitTime;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!update) {
				// For example, a press at t=10000 shows the toast and records 10000. A press at
				// 11500 is 1500 ms later and exits. A press at 12500 is 2500 ms later, so it shows
				// the toast again and records 12500.
				if(System.currentTimeMillis() - mExitTime>2000){
					Toast toast = new Toast(this);
					toast.setDuration(Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.setView(textView);
					toast.show();
					mExitTime=System.currentTimeMillis();
				}else{

					finish();
					//进入手势界面资金不更新
					BaseActivity.isNeedUpdateTime = false;
					BaseApplication.getInstance().exitGestureActivity();
					BaseApplication.getInstance().exitKkd();

				}
			}else {

				// In update mode, back only closes this screen.
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
