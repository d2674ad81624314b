/*
 * Second step of phone registration: it takes a Verification carrying the phone number, runs a
 * 60-second resend countdown for the SMS code, and submits the phone, code, password and optional
 * referrer phone through KkdHttpMagager. The Timer thread and the network callbacks never touch
 * views directly. They store results in fields or pack them into a Message posted to handler,
 * whose switch updates the UI on the main thread. On success the handler saves login state, opens
 * RegisterSuccessActivity and closes both registration screens. onDestroy stops the timer and
 * nulls handler so late callbacks are dropped.
 */
package com.zaldenix.kkdapp.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zaldenix.kkdapp.Notify.NotifyDispatcher;
import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.base.BaseActivity;
import com.zaldenix.kkdapp.http.entity.Register;
import com.zaldenix.kkdapp.http.entity.Verification;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpMagager;
import com.zaldenix.kkdapp.listener.OnSingleClickListener;
import com.zaldenix.kkdapp.utils.DialogUtils;
import com.zaldenix.kkdapp.utils.PreferenceUtils;

import java.util.Timer;
import java.util.TimerTask;

public class RegisterNextActivity extends BaseActivity
{
    private RelativeLayout back;

    /**
     * Arrow icon and row that expand or collapse the optional referrer phone input; the row's view
     * tag holds the current state.
     */
    private ImageView registerRecommed;
    private LinearLayout ll_registerRecommed, ll_editRecommedPhone,
            ll_getYuyinCode;

    /**
     * Set by register()'s success callback just before ON_REGISTER_SUCCESS is posted, because the
     * empty message carries no payload; the handler reads the sina uid from it.
     */
    private Register mRegisterRes;

    private TextView registerPhone;
    private EditText editPwd;
    private CheckBox is_show;
    private TextView countdown;
    private TextView getYuyinCode;
    private Button btnRegister;
    private EditText editCode, editRecommedPhone;
    /**
     * Intent extra from the previous screen; its phone is displayed and is sent with every code
     * request and with the registration.
     */
    private Verification verification;

    /**
     * Timer and mTimerTask drive the countdown; each is set to null whenever it is cancelled so
     * countDown() builds a fresh one, since a TimerTask cannot be scheduled twice.
     */
    private Timer timer;
    /**
     * Seconds left before the SMS code can be requested again; decremented on each ON_TIMER_STEP.
     */
    private int count;
    /**
     * Message codes for handler; both code-request failures share one branch.
     */
    private static final int ON_GET_VERIFICATION_FAILURE = 2;
    private static final int ON_GET_YUYINCODE_FAILURE = 3;

    private static final int ON_TIMER_STEP = 1;
    private static final int ON_REGISTER_SUCCESS = 10;
    private static final int ON_REGISTER_FAILURE = 12;
    private TimerTask mTimerTask;
    private String channel_on;
    /**
     * Error text from the last failed registration, written in the callback and shown by
     * ON_REGISTER_FAILURE.
     */
    private String registerDesc;

    /**
     * Loading dialog shown while registration is in flight; dismissed on success, on failure or in
     * onDestroy.
     */
    private Dialog loadDialog;
    /**
     * Built during construction on the main thread, so handleMessage runs there and can update
     * views for messages posted from the Timer thread and HTTP callbacks.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
            case ON_TIMER_STEP:
                // Each tick shows the remaining seconds and then decrements. With count starting
                // at 60, the ticks at 0 s to 59 s show 60s down to 1s, and the tick at 60 s finds
                // 0 and re-enables resend.
                if (count != 0)
                {
                    countdown.setClickable(false);
                    countdown.setTextColor(getResources().getColor(
                            R.color.gray_999999));
                    countdown.setText(count + "s重新发送");
                    count--;
                }
                else if (count == 0)
                {
                    countdown.setClickable(true);
                    countdown.setTextColor(getResources().getColor(
                            R.color.blue_6c54b6));
                    countdown.setText("重新发送");
                    // The voice-code option becomes visible only after the SMS countdown has run
                    // out.
                    ll_getYuyinCode.setVisibility(View.VISIBLE);
                    // Only the task is cancelled here; timer stays alive, and countDown()
                    // schedules a new task on it.
                    if (mTimerTask != null)
                    {
                        mTimerTask.cancel();
                        mTimerTask = null;
                    }
                }
                break;
            case ON_REGISTER_SUCCESS:
                if (loadDialog != null)
                {
                    loadDialog.dismiss();
                }
                // Persists the new account's uid and marks the user as logged in before leaving
                // the registration flow.
                PreferenceUtils.getInstance().setSinaUid(
                        RegisterNextActivity.this, mRegisterRes.getData().getSinaUid());
                PreferenceUtils.getInstance().setLoginSuccess(
                        RegisterNextActivity.this, true);
                PreferenceUtils.getInstance().setLogin(
                        RegisterNextActivity.this, 0);
                NotifyDispatcher.getInstance().sendNotify(
                        "", 32773);
                startActivity(new Intent(RegisterNextActivity.this,RegisterSuccessActivity.class));
                // Closes the first registration screen as well, so going back from the success
                // screen does not land in the registration flow. RegisterActivity.mActivity is null
                // once that screen is destroyed.
                if (RegisterActivity.mActivity != null) {
                    RegisterActivity.mActivity.finish();
                }
                finish();
                break;
            // Either code request failed: stop the countdown entirely, make the resend link
            // clickable at once, then show the server's description carried in msg.obj.
            case ON_GET_VERIFICATION_FAILURE:
            case ON_GET_YUYINCODE_FAILURE:
                if (timer != null)
                {
                    timer.cancel();
                    timer = null;
                }
                if (mTimerTask != null)
                {
                    mTimerTask.cancel();
                    mTimerTask = null;
                }
                countdown.setClickable(true);
                countdown.setTextColor(getResources().getColor(
                        R.color.blue_6c54b6));
                countdown.setText("重新发送");
                
                showToast((String) msg.obj);
                break;
            // Only dismisses the dialog and shows registerDesc; the countdown keeps running.
            case ON_REGISTER_FAILURE:
                showToast(registerDesc);
                if(loadDialog != null)
                {
                    loadDialog.dismiss();
                }
                break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The starting intent must carry a Serializable Verification under "verification";
        // initView() dereferences it immediately.
        verification = (Verification) getIntent().getExtras().getSerializable(
                "verification");
        setContentView(R.layout.activity_registernext);
        initView();
    }

    private void initView()
    {
        back = (RelativeLayout) findViewById(R.id.back);
        back.setOnClickListener(mOnSingleClickListener);
        registerPhone = (TextView) findViewById(R.id.registerPhone);
        String getphone = verification.getPhone();
        // Groups the phone as 3-4-4, e.g. 12345678901 becomes "123 4567 8901"; the number needs at
        // least 11 characters or substring throws.
        registerPhone.setText(getphone.substring(0, 3) + " "
                + getphone.substring(3, 7) + " " + getphone.substring(7, 11));
        ll_getYuyinCode = (LinearLayout) findViewById(R.id.ll_getYuyinCode);
        getYuyinCode = (TextView) findViewById(R.id.getYuyinCode);
        getYuyinCode.setOnClickListener(mOnSingleClickListener);
        editCode = (EditText) findViewById(R.id.editCode);
        countdown = (TextView) findViewById(R.id.countdown);
        countdown.setOnClickListener(mOnSingleClickListener);
        // The countdown starts as soon as the screen opens, since the previous step has just sent
        // a code.
        countDown();
        editPwd = (EditText) findViewById(R.id.editPwd);
        is_show = (CheckBox) findViewById(R.id.is_show);
        // Switches the password field between plain and masked text; after each switch the caret
        // is put back at the end of the text.
        is_show.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked)
            {
                if (isChecked)
                {
                    editPwd.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    Editable etable = editPwd.getText();
                    Selection.setSelection(etable, etable.length());
                }
                else
                {
                    editPwd.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    Editable etable = editPwd.getText();
                    Selection.setSelection(etable, etable.length());
                }
            }
        });
        btnRegister = (Button) findViewById(R.id.btnRegister);
        // Register starts unclickable; the two text watchers below make it clickable only while
        // both the code and the password are non-empty, and swap its background to match.
        btnRegister.setClickable(false);
        btnRegister.setOnClickListener(mOnSingleClickListener);
        editCode.addTextChangedListener(new TextWatcher()
        {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count)
            {
                // Both fields are read, not just this one, so the button state is right whichever
                // field changed last; e.g. clearing the code disables it even with a password
                // typed.
                if (!TextUtils.isEmpty(editCode.getText().toString())
                        && !TextUtils.isEmpty(editPwd.getText().toString()))
                {
                    btnRegister.setBackgroundResource(R.drawable.round_click_bg);
                    btnRegister.setClickable(true);
                    btnRegister.setOnClickListener(mOnSingleClickListener);
                }
                else
                {
                    btnRegister
                            .setBackgroundResource(R.drawable.round_gray_bg);
                    btnRegister.setClickable(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
            }
        });
        editPwd.addTextChangedListener(new TextWatcher()
        {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count)
            {
                // Same check as the code field's watcher, so typing in either field re-evaluates
                // the button.
                if (!TextUtils.isEmpty(editCode.getText().toString())
                        && !TextUtils.isEmpty(editPwd.getText().toString()))
                {
                    btnRegister.setBackgroundResource(R.drawable.round_click_bg);
                    btnRegister.setClickable(true);
                    btnRegister.setOnClickListener(mOnSingleClickListener);
                }
                else
                {
                    btnRegister
                            .setBackgroundResource(R.drawable.round_gray_bg);
                    btnRegister.setClickable(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
            }
        });
        // Referrer section: tapping the row toggles the referrer phone input.
        ll_registerRecommed = (LinearLayout) findViewById(R.id.ll_registerRecommed);
        registerRecommed = (ImageView) findViewById(R.id.registerRecommed);
        ll_registerRecommed.setOnClickListener(mOnSingleClickListener);
        ll_editRecommedPhone = (LinearLayout) findViewById(R.id.ll_editRecommedPhone);
        editRecommedPhone = (EditText) findViewById(R.id.editRecommedPhone);
    }

    /**
     * 发送短信倒计时
     */
    private void countDown()
    {

        // Each call restarts from 60 seconds and schedules the first tick immediately, then one
        // every 1000 ms.
        count = 60;

        // Reuses a timer left running after a natural finish, since ON_TIMER_STEP cancels only the
        // task.
        if (timer == null)
        {
            timer = new Timer();
        }

        if (mTimerTask == null)
        {
            mTimerTask = new TimerTask()
            {
                @Override
                public void run()
                {
                    // Runs on the Timer thread, so it only posts ON_TIMER_STEP; the null check
                    // drops ticks after onDestroy has cleared handler.
                    if (handler != null)
                    {
                        handler.sendEmptyMessage(ON_TIMER_STEP);
                    }
                }
            };
        }
        timer.schedule(mTimerTask, 0, 1000);
    }

    /**
     * 页面点击事件
     */
    OnSingleClickListener mOnSingleClickListener = new OnSingleClickListener()
    {

        // Dispatches clicks by view id for every view this screen registers with this listener.
        @Override
        public void onSingleClick(View v)
        {
            switch (v.getId())
            {
            case R.id.back:
                // Result code 100 tells the caller that the user backed out of this step.
                RegisterNextActivity.this.setResult(100);
                finish();
                break;
            case R.id.getYuyinCode:
                // The voice code replaces the SMS countdown: the timer is stopped and resend is
                // re-enabled right away, before the voice request goes out.
                if (timer != null)
                {
                    timer.cancel();
                    timer = null;
                }
                if (mTimerTask != null)
                {
                    mTimerTask.cancel();
                    mTimerTask = null;
                }
                countdown.setClickable(true);
                countdown.setTextColor(getResources().getColor(
                        R.color.blue_6c54b6));
                countdown.setText("重新发送");
                sendYuyinRequest();
                break;
            case R.id.countdown:
                // Restarts the 60-second countdown and requests a new SMS code. The link is
                // reachable only after the countdown has finished or a request failed, because
                // every tick makes it unclickable.
                countDown();
                sendVerification();
                break;
            case R.id.ll_registerRecommed:
                // The row's tag must start as "hide" or "show" in the layout, since a null
                // getTag() would throw here; the tag flips between the two and drives the icon and
                // the input's visibility.
                if (ll_registerRecommed.getTag().equals("hide"))
                {
                    ll_registerRecommed.setTag("show");
                    registerRecommed.setImageResource(R.drawable.register_show);
                    ll_editRecommedPhone.setVisibility(View.VISIBLE);
                }
                else if (ll_registerRecommed.getTag().equals("show"))
                {
                    ll_registerRecommed.setTag("hide");
                    registerRecommed.setImageResource(R.drawable.register_hide);
                    ll_editRecommedPhone.setVisibility(View.GONE);
                }
                break;
            case R.id.btnRegister:
                // The referrer phone is optional: when empty, registration goes ahead at once;
                // otherwise the number must pass isMobileNO, or a toast is shown and nothing is
                // sent.
                if (TextUtils.isEmpty(editRecommedPhone.getText().toString()))
                {
                    register();
                }
                else
                {
                    if (isMobileNO(editRecommedPhone.getText().toString()))
                    {
                        register();
                    }
                    else
                    {
                        showToast("该邀请人手机号码无效");
                    }
                }
                break;
            default:
                break;
            }
        }
    };

    /**
     * 获取验证码
     */
    public void sendVerification()
    {
        // Asks the server to send a new SMS code to the phone. On success the server's summary is
        // toasted; on failure the description and status code go to handler as
        // ON_GET_VERIFICATION_FAILURE.
        KkdHttpMagager.getInstance().getPhoneRegisterManager(
                this,
                "",
                verification.getPhone(),
                new TypeToken<Verification>()
                {
                }.getType(), new HttpCallBack()
                {

                    @Override
                    public void onSuccess(int statusCode, Object responseBody)
                    {
                        Verification verification = (Verification) responseBody;
                        showToast(verification.getSummary());
                    }

                    @Override
                    public void onFailure(int statusCode, String desc)
                    {
                        Message msg = new Message();
                        msg.obj = desc;
                        msg.arg1 = statusCode;
                        msg.what = ON_GET_VERIFICATION_FAILURE;
                        if (handler != null)
                        {
                            handler.sendMessage(msg);
                        }
                    }
                });
    }

    /**
     * 获取语音验证码
     */
    public void sendYuyinRequest()
    {
        // Same flow as sendVerification() for the voice code; failures arrive as
        // ON_GET_YUYINCODE_FAILURE and take the same handler branch.
        KkdHttpMagager.getInstance().getYuyinRequest(this, "", verification.getPhone(),
                Verification.class, new HttpCallBack()
                {
                    @Override
                    public void onSuccess(int statusCode, Object responseBody)
                    {
                        Verification verification = (Verification) responseBody;
                        showToast(verification.getSummary());
                    }

                    @Override
                    public void onFailure(int statusCode, String desc)
                    {
                        Message msg = new Message();
                        msg.obj = desc;
                        msg.arg1 = statusCode;
                        msg.what = ON_GET_YUYINCODE_FAILURE;
                        if (handler != null)
                        {
                            handler.sendMessage(msg);
                        }
                    }
                });
    }

    /**
     * 注册
     */
    public void register()
    {
        // Drops any dialog left from an earlier attempt so that only one is ever shown.
        if (loadDialog != null)
        {
            loadDialog.cancel();
            loadDialog = null;
        }
        // Password length must be 6 to 20 characters inclusive; 5 or 21 characters shows a toast
        // and sends nothing.
        if (!(editPwd.getText().toString().length() < 6 || editPwd.getText()
                .toString().length() > 20))
        {
            loadDialog = DialogUtils.toLoadDialog(this, "努力加载中....");
            // The password text fills two consecutive arguments, followed by the referrer phone,
            // channel_on and the entered code.
            KkdHttpMagager.getInstance().getRegisterManager(this,
                    verification.getPhone(), editPwd.getText().toString(),
                    editPwd.getText().toString(),
                    editRecommedPhone.getText().toString(), channel_on,
                    editCode.getText().toString(), Register.class,
                    new HttpCallBack()
                    {

                        @Override
                        public void onSuccess(int statusCode, Object res)
                        {
                            mRegisterRes = (Register) res;
                            if (handler != null)
                            {
                                handler.sendEmptyMessage(ON_REGISTER_SUCCESS);
                            }
                        }

                        @Override
                        public void onFailure(int statusCode,
                                String responseBody)
                        {
                            // The failure text is kept in a field for the same reason as
                            // mRegisterRes: the posted message is empty.
                            registerDesc = responseBody;
                            if (handler != null)
                            {
                                handler.sendEmptyMessage(ON_REGISTER_FAILURE);
                            }
                        }
                    });
        }
        else
        {
            showToast2("密码长度不正确");
        }
    }

    /**
     * 获取友盟注册的meta_data中的数据，注册渠道
     */
    public void getMetaData()
    {
        // Reads the UMENG_CHANNEL value from the application's manifest meta-data into channel_on,
        // which register() sends.
        try
        {
            ApplicationInfo appInfo = this.getPackageManager()
                    .getApplicationInfo(getPackageName(),
                            PackageManager.GET_META_DATA);
            channel_on = appInfo.metaData.getString("UMENG_CHANNEL");
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Stops the countdown so that no more ticks are posted.
        if (timer != null)
        {
            timer.cancel();
            timer = null;
        }
        if (mTimerTask != null)
        {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        if (loadDialog != null)
        {
            loadDialog.dismiss();
            loadDialog = null;
        }
        // Clearing pending messages and nulling handler means callbacks that arrive later fail
        // their handler != null checks and never touch this finished activity's views.
        if (handler != null)
        {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }
}
