/*
 * Makes the user redraw their stored gesture pattern, either to unlock the app or, when started
 * with the "update" extra set, to confirm the old pattern before it is edited. onCreate reads that
 * flag, builds the views, registers with BaseApplication and then shows or hides controls to suit
 * the mode. A GestureContentView is given the stored pattern from PreferenceUtils, and this
 * activity reacts to its success and failure callbacks. Success records a timestamp and closes the
 * screen or opens GestureEditActivity, while repeated failures, the forgot button or the dialog's
 * login button log the user out and open LoginActivity.
 */
package com.zaldenix.kkdapp.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldenix.kkdapp.BaseApplication;
import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.base.BaseActivity;
import com.zaldenix.kkdapp.db.CurUserModel;
import com.zaldenix.kkdapp.db.app.model.KkdAppInfo;
import com.zaldenix.kkdapp.db.app.model.User;
import com.zaldenix.kkdapp.gesture.GestureContentView;
import com.zaldenix.kkdapp.gesture.GestureDrawline;
import com.zaldenix.kkdapp.utils.PreferenceUtils;
import com.zaldenix.kkdapp.view.KKdDialog;
import com.zaldenix.kkdapp.view.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.readystatesoftware.systembartint.SystemBarTintManager;

public class GestureVerifyActivity extends Activity implements
        View.OnClickListener {

    private FrameLayout gesture_container;
    private TextView pl_message_text;
    private Button leftButton, rightButton;
    protected SystemBarTintManager mTintManager;
    /**
     * Time of the last back press that showed the exit toast; it starts at zero, so the first
     * press always differs by more than 2000 ms and only shows the toast.
     */
    private long mExitTime;
    /**
     * Read once in onCreate; it picks the visible controls, the success path and how the back key
     * behaves.
     */
    private boolean update;
    private TextView textView;
    private TextView user_name;
    private RoundImageView pattern_head;
    private RelativeLayout top_layout;

    /**
     * Failures counted by this activity instance only; a new instance starts again from zero.
     */
    private int numFailedAttempts = 0;

    private GestureContentView mGestureContentView;
    private RelativeLayout text_title;
    private KKdDialog mPopupWindow;

    public static final String PARAM_PHONE_NUMBER = "PARAM_PHONE_NUMBER";
    public static final String PARAM_INTENT_CODE = "PARAM_INTENT_CODE";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        update = getIntent().getBooleanExtra("update", false);
        setContentView(R.layout.activity_gesture_verify);
        user_name = (TextView) findViewById(R.id.user_name);
        top_layout = (RelativeLayout) findViewById(R.id.top_layout);
        text_title = (RelativeLayout) findViewById(R.id.text_title);
        // Registers so BaseApplication can close gesture screens; the success paths and onDestroy
        // remove it again.
        BaseApplication.getInstance().addGestureActivity(this);

        initTintManager();

        setUpViews();
        setUpListeners();

        // Update mode hides the left and right buttons and the user name and shows top_layout,
        // whose message asks for the old pattern; unlock mode does the reverse.
        if(update){
            leftButton.setVisibility(View.GONE);
            rightButton.setVisibility(View.GONE);
            pl_message_text.setText("请输入原来的密码");

            user_name.setVisibility(View.GONE);
            top_layout.setVisibility(View.VISIBLE);
        }else{
            leftButton.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.VISIBLE);

            user_name.setVisibility(View.VISIBLE);
            top_layout.setVisibility(View.GONE);
        }
        initTextView();
    }

    private void initTintManager(){
        // FLAG_TRANSLUCENT_STATUS exists only from API 19, so older devices skip it and only get
        // the tint manager below.
        if (Build.VERSION.SDK_INT >= 19) {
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
        if (on) {
            // Sets or clears just this bit, leaving the window's other flags as they were.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    private void setUpViews() {
        gesture_container = (FrameLayout) findViewById(R.id.gesture_container);
        pl_message_text = (TextView) findViewById(R.id.pl_message_text);
        leftButton = (Button) findViewById(R.id.pl_left_button);
        rightButton = (Button) findViewById(R.id.pl_right_button);
        pattern_head = (RoundImageView) findViewById(R.id.pattern_head);
        pattern_head.setVisibility(View.VISIBLE);
        // Loads the avatar from the head URL saved in preferences.
        ImageLoader.getInstance().displayImage(PreferenceUtils.getInstance().getHeadUrl(this),pattern_head);
        // Greeting fallback: the nickname if it is non-empty and differs from the saved phone,
        // else realName, else mobile. For example, a nickname equal to the phone falls through to
        // realName. If all are empty, user_name keeps whatever visibility it already had.
        if (CurUserModel.getCurUser() != null){
            String phone = PreferenceUtils.getInstance().getPhone(this);
            String nickname = PreferenceUtils.getInstance().getNickname(this);
            if(!TextUtils.isEmpty(nickname) && !nickname.equals(phone)){
                user_name.setVisibility(View.VISIBLE);
                user_name.setText(nickname + " , 欢迎您 ");
            }else if (!TextUtils.isEmpty(CurUserModel.getCurUser().realName)){
                user_name.setVisibility(View.VISIBLE);
                user_name.setText(CurUserModel.getCurUser().realName + " , 欢迎您 ");
            }else if (!TextUtils.isEmpty(CurUserModel.getCurUser().mobile)) {
                user_name.setVisibility(View.VISIBLE);
                user_name.setText(CurUserModel.getCurUser().mobile + " , 欢迎您 ");
            }
        }else {
            user_name.setVisibility(View.GONE);
        }

        mGestureContentView = new GestureContentView(this, true,
                PreferenceUtils
                        .getInstance()
                        .getGesturePW(this),
                new GestureDrawline.GestureCallBack() {
                    @Override
                    public void onGestureCodeInput(String inputCode) {
                    }

                    @Override
                    public void checkedSuccess() {
                        // Clears the drawn line with no delay before leaving the screen.
                        mGestureContentView.clearDrawlineState(0L);
                        KkdAppInfo appinfo = new KkdAppInfo();
                        // Stores the current time in seconds, since currentTimeMillis is divided
                        // by 1000, as a new KkdAppInfo record.
                        appinfo.backgroundTime = System.currentTimeMillis() / 1000;
                        KkdAppInfo.insert(appinfo);
                        // In update mode the old pattern has now been confirmed, so the edit
                        // screen opens with update=true and this screen closes.
                        if (update) {
                            Intent intent = new Intent(GestureVerifyActivity.this, GestureEditActivity.class);
                            intent.putExtra("update", update);
                            startActivity(intent);
                            BaseApplication.getInstance().removeGestureActivity(GestureVerifyActivity.this);
                            finish();
                        } else {
                            BaseApplication.getInstance().removeGestureActivity(GestureVerifyActivity.this);
                            finish();
                        }

                    }

                    @Override
                    public void checkedFail() {
                        mGestureContentView.clearDrawlineState(0L);
                        // Worked example: the first failure leaves 5 - 1 = 4 tries in the message,
                        // and the fifth failure reaches 5 and logs the user out through
                        // onForgotPassword. The shake animation still runs in either case.
                        numFailedAttempts++;

                        // After five wrong attempts the user has to log in again
                        if (numFailedAttempts < 5) {
                            pl_message_text.setText("密码错误，还可以再输入" + (5 - numFailedAttempts) + "次");
                            pl_message_text.setTextColor(Color.RED);
                        } else {
                            onForgotPassword();
                        }
                        Animation shakeAnimation = AnimationUtils.loadAnimation(GestureVerifyActivity.this, R.anim.shake);
                        pl_message_text.startAnimation(shakeAnimation);
                    }

                    @Override
                    public void position(String position) {

                    }
                });

        mGestureContentView.setParentView(gesture_container);

    }

    private void setUpListeners() {
        // The left button opens the logout dialog, the right one logs out at once, and text_title
        // closes the screen.
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        text_title.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pl_left_button:
                showPupopWidow(leftButton);
                break;

            case R.id.pl_right_button:
                onForgotPassword();
                break;
            case R.id.text_title:
                // Closes this screen without any pattern check.
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Builds a new dialog on each call and keeps it in mPopupWindow, so the close and login
     * handlers below dismiss that same dialog.
     */
    public void showPupopWidow(View v) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.password_pupopwindow, null);
        mPopupWindow = new KKdDialog(this, R.style.TransparentDialog);
        mPopupWindow.setContentView(layout);
        mPopupWindow.setCanceledOnTouchOutside(true);
        mPopupWindow.show();
        LinearLayout popupwidow_ll = (LinearLayout) layout.findViewById(R.id.popupwidow_ll);

        // The slide-in animation is attached to the dialog's inner layout after show; both
        // branches attach the same animation.
        if (mPopupWindow.isShowing()) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.openparticulars_translate);
            popupwidow_ll.setAnimation(animation);
        } else {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.openparticulars_translate);
            popupwidow_ll.setAnimation(animation);
        }
        Button btn_close = (Button) layout.findViewById(R.id.close);
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();
            }
        });
        Button btn_login = (Button) layout.findViewById(R.id.login);
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same logout steps as onForgotPassword, but no result code is set before
                // finishing.
                User.delCurUser();
                PreferenceUtils.getInstance()
                        .clearSharedPreferences(GestureVerifyActivity.this);
                Intent intent = new Intent(GestureVerifyActivity.this, LoginActivity.class);
                intent.putExtra("gesture", true);
                startActivity(intent);
                finish();
                mPopupWindow.dismiss();
            }
        });
    }

    /**
     * Deletes the current user and clears the shared preferences, then opens LoginActivity with
     * gesture=true. Result code 400 lets a caller started for a result tell that this screen ended
     * in a logout.
     */
    protected void onForgotPassword() {

        // Drop the current user and go back to the login screen
        User.delCurUser();
        PreferenceUtils.getInstance()
                .clearSharedPreferences(GestureVerifyActivity.this);
        Intent intent = new Intent(GestureVerifyActivity.this, LoginActivity.class);
        intent.putExtra("gesture", true);
        startActivity(intent);
        setResult(400);
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from BaseApplication and lets the content view release its resources when
        // the activity goes away by any path.
        BaseApplication.getInstance().removeGestureActivity(this);
        mGestureContentView.reCycle();
    }

    private void initTextView() {
        // The toast's view is built once here and reused on every first back press.
        textView = new TextView(this);
        textView.setBackgroundResource(R.drawable.bg_back_toast);
        textView.setText(R.string.homeactivity_exit);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(16);
        textView.setTextColor(Color.parseColor("#333333"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here, so the default back behaviour never runs in either
        // mode.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!update) {
                // Pressing back twice within two seconds exits the app
                if ((System.currentTimeMillis() - mExitTime) > 2000) {
                    Toast toast = new Toast(this);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.BOTTOM, 0, 0);
                    toast.setView(textView);
                    toast.show();
                    mExitTime = System.currentTimeMillis();
                } else {
                    finish();
                    // Before asking BaseApplication to close the gesture screens and exit the app,
                    // the static isNeedUpdateTime flag is set to false.
                    BaseActivity.isNeedUpdateTime = false;
                    BaseApplication.getInstance().exitGestureActivity();
                    BaseApplication.getInstance().exitKkd();
                }
            } else {
                // In update mode, back just returns to the screen that started this one.
                finish();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
