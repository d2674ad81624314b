/*
 * Shows a phone-and-password login screen, enables the login button only while both fields hold
 * text, and sends the credentials through KkdHttpMagager. The HTTP callback never touches views;
 * it posts ON_SUCCESS or ON_FAILURE to the handler. The same handler also receives
 * Const.NOTIFY_REGISTER_SUCCESS, because onCreate registers it with NotifyDispatcher. On success
 * the screen returns LOGIN_SUCCESS, opens GestureEditActivity with the incoming path extra, stores
 * login flags in PreferenceUtils and finishes. onDestroy unregisters the handler and sets it to
 * null, and both callbacks check for null first, so a response that arrives after the screen is
 * gone is dropped.
 */
package com.zaldenix.kkdapp.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldenix.kkdapp.Notify.Const;
import com.zaldenix.kkdapp.Notify.NotifyDispatcher;
import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.base.BaseActivity;
import com.zaldenix.kkdapp.http.entity.Login;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpMagager;
import com.zaldenix.kkdapp.utils.DialogUtils;
import com.zaldenix.kkdapp.utils.PreferenceUtils;
import com.zaldenix.kkdapp.utils.SystemUtils;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * 登录
 */

public class LoginActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * These are the what codes the login callback posts to the handler. They share one switch with
     * Const.NOTIFY_REGISTER_SUCCESS, so their values have to differ from it.
     */
    private static final int ON_SUCCESS = 1;
    private static final int ON_FAILURE = 2;

    /**
     * TO_LOGIN is not read in this class. LOGIN_SUCCESS is passed to setResult after a successful
     * login, and LOGIN_CANCLE when the screen is closed while gesture is false.
     */
    public static final int TO_LOGIN = 10085;

    public static final int LOGIN_SUCCESS = 10086;
    public static final int LOGIN_CANCLE = 10087;


    /**
     * Tapping this layout opens RegisterActivity.
     */
    private LinearLayout login_tv;

    private Button login_button;

    private Dialog loadDialog;

    private RelativeLayout login_title_img;

    /**
     * Clear button for the phone field. It is shown only while the field has text, and hidden when
     * the field loses focus.
     */
    private RelativeLayout phonenumber_img;

    private EditText phonenumber_ed;

    private EditText login_pd_ed;

    //是否可以进行登录
    private boolean LOGOINFLAG = true;

    private TextView mResetPsw;

    private CheckBox is_show;

    /**
     * Last text read from the phone field, refreshed on every text change and when the field gains
     * focus. It stays null until one of those happens, and "".equals(null) is false, so the clear
     * button still clears the field in that state.
     */
    private String phone;

    /**
     * Comes from the "gesture" extra, default false. It decides whether the close button returns
     * LOGIN_CANCLE or goes to HomeActivity.
     */
    private boolean gesture;

    /**
     * Taken from the "path" extra and forwarded unchanged to GestureEditActivity after login.
     */
    private String path;

    /**
     * Written by the failure callback before it sends ON_FAILURE, so the handler's toast always
     * reads the body that went with that message.
     */
    private String desc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
        setListener();
        // Registering here lets a registration success reported through NotifyDispatcher close
        // this screen by the same path as a login success. It must be paired with the unregister
        // in onDestroy.
        NotifyDispatcher.getInstance().registerNotifyHandler(handler);
    }

    public void initView() {
        login_tv = (LinearLayout) findViewById(R.id.login_tv);
        login_button = (Button) findViewById(R.id.login_button);
        login_title_img = (RelativeLayout) findViewById(R.id.login_title_img);
        phonenumber_ed = (EditText) findViewById(R.id.phonenumber_ed);
        login_pd_ed = (EditText) findViewById(R.id.login_pd_ed);
        mResetPsw = (TextView) findViewById(R.id.reset_psw);
        phonenumber_img = (RelativeLayout) findViewById(R.id.phonenumber_img);
        gesture = getIntent().getBooleanExtra("gesture", false);
        path = getIntent().getStringExtra("path");
        is_show = (CheckBox) findViewById(R.id.is_show);
        is_show.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Both branches move the cursor to the end of the text after changing the input
                // type, so showing or hiding the password leaves the caret after the last
                // character.
                if (isChecked) {
                    login_pd_ed.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    Editable etable = login_pd_ed.getText();
                    Selection.setSelection(etable, etable.length());
                } else {
                    login_pd_ed.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    Editable etable = login_pd_ed.getText();
                    Selection.setSelection(etable, etable.length());
                }
            }
        });
    }

    public void setListener() {
        login_tv.setOnClickListener(this);
        login_button.setOnClickListener(this);
        login_title_img.setOnClickListener(this);
        mResetPsw.setOnClickListener(this);
        phonenumber_ed.setOnFocusChangeListener(this);
        phonenumber_img.setOnClickListener(this);
        login_pd_ed.setOnFocusChangeListener(this);

        phonenumber_ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps phone in step with the field so the clear-button click and the visibility
                // here agree.
                phone = phonenumber_ed.getText().toString();
                if (!"".equals(phone)) {
                    phonenumber_img.setVisibility(View.VISIBLE);
                } else {
                    phonenumber_img.setVisibility(View.INVISIBLE);
                }
                // The same rule is repeated in the password watcher. The button is enabled only
                // when both fields are non-empty; until the first text change, the
                // setOnClickListener call in setListener leaves it clickable.
                if (!TextUtils.isEmpty(phonenumber_ed.getText().toString())
                        && !TextUtils.isEmpty(login_pd_ed.getText().toString())) {
                    login_button.setBackgroundResource(R.drawable.round_click_bg);
                    login_button.setClickable(true);
                    login_button.setOnClickListener(LoginActivity.this);
                } else {
                    login_button.setBackgroundResource(R.drawable.round_gray_bg);
                    login_button.setClickable(false);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        login_pd_ed.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(phonenumber_ed.getText().toString())
                        && !TextUtils.isEmpty(login_pd_ed.getText().toString())) {
                    login_button.setBackgroundResource(R.drawable.round_click_bg);
                    login_button.setClickable(true);
                    login_button.setOnClickListener(LoginActivity.this);
                } else {
                    login_button.setBackgroundResource(R.drawable.round_gray_bg);
                    login_button.setClickable(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //软键盘监听
        login_pd_ed.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The Done key checks that both fields are non-empty and that the password is long
                // enough, but it skips the isMobileNO check and the two-second LOGOINFLAG throttle
                // that the button applies. Returning false lets the keyboard's default Done
                // handling still run.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String str = stringFilter(phonenumber_ed.getText().toString());
                    if (TextUtils.isEmpty(str)) {
                        showToast(R.string.loginactivity_userName);
                    } else if ("".equals(login_pd_ed.getText().toString())) {
                        showToast(R.string.loginactivity_password);
                    } else {
                        // The password needs at least six characters: "abc12" (5) shows
                        // password_lenght, while "abc123" calls login().
                        if (login_pd_ed.length() >= 6) {
                            login();
                        } else {
                            showToast(R.string.password_lenght);
                        }
                    }

                }
                return false;
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so a saved phone number replaces whatever is in the field.
        // The cursor is then moved to the end.
        String phone = PreferenceUtils.getInstance().getPhone(this);
        if (!"".equals(phone)) {
            phonenumber_ed.setText(phone);
            phonenumber_ed.setSelection(phonenumber_ed.getText().toString().length());
        }
    }

    @Override
    protected void onDestroy() {
        // The handler is unregistered first so no more notifications arrive.
        // removeCallbacksAndMessages also drops the pending two-second LOGOINFLAG reset, and
        // setting the field to null makes the login callbacks skip sending.
        NotifyDispatcher.getInstance().unRegisterNotifyHandler(handler);
        if (loadDialog != null) {
            loadDialog.cancel();
            loadDialog = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }

    /**
     * Created with no Looper argument, so it handles messages on the thread that builds the
     * activity. That keeps all view updates on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ON_SUCCESS:
                // A registration success falls through into the login-success branch and gets the
                // same result, navigation and stored flags.
                case Const.NOTIFY_REGISTER_SUCCESS:
                    SystemUtils.onEvent("EveryDay_Click_Login_Success", 1);
                    // setResult comes before finish so the caller receives LOGIN_SUCCESS.
                    setResult(LOGIN_SUCCESS);
                    Intent intent = new Intent(LoginActivity.this, GestureEditActivity.class);
                    intent.putExtra("path", path);
                    startActivity(intent);
                    PreferenceUtils.getInstance().setLoginSuccess(LoginActivity.this, true);
                    PreferenceUtils.getInstance().setAgainLoginSuccess(LoginActivity.this, true);
                    if (loadDialog != null) {
                        loadDialog.dismiss();
                    }
                    finish();
                    break;
                case ON_FAILURE:
                    showToast(desc);
                    if (loadDialog != null) {
                        loadDialog.dismiss();
                    }
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //退出登陆界面
            case R.id.login_title_img:
                // When gesture is false, the screen closes with LOGIN_CANCLE. Otherwise
                // HomeActivity is started with FLAG_ACTIVITY_CLEAR_TOP, and this activity is not
                // finished here.
                if(!gesture){
                    setResult(LOGIN_CANCLE);
                    finish();
                }else{
                    Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }



                break;
            //跳转到注册
            case R.id.login_tv:
                Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                startActivity(intent);
                break;
            case R.id.phonenumber_img:
                if (!"".equals(phone)) {
                    phonenumber_ed.setText("");
                    phonenumber_img.setVisibility(View.INVISIBLE);
                }
                break;

            //点击登录
            case R.id.login_button:
                SystemUtils.onEvent("EveryDay_Click_Login_Button", 1);
                // The phone must pass isMobileNO before anything else; if it fails, only phone_on
                // is shown and the throttle is not armed.
                if (isMobileNO(phonenumber_ed.getText().toString())) {
                    // Only the emptiness of the filtered text is checked; login() sends the
                    // unfiltered field text.
                    String str = stringFilter(phonenumber_ed.getText().toString());
                    // The first tap clears LOGOINFLAG and posts a runnable that sets it back after
                    // 2000 ms, and later taps in that window do nothing at all. For example, taps
                    // at 0 ms and 1500 ms give one attempt, and a tap at 2100 ms is handled.
                    if (LOGOINFLAG) {
                        LOGOINFLAG = false;
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                LOGOINFLAG = true;
                            }
                        }, 2000);
                        if (!"".equals(str)) {
                            if (!"".equals(login_pd_ed.getText().toString())) {
                                if (login_pd_ed.length() >= 6) {
                                    login();
                                } else {
                                    showToast(R.string.password_lenght);
                                }
                            } else {
                                showToast(R.string.loginactivity_password);
                            }
                        } else {
                            showToast(R.string.loginactivity_userName);
                        }

                    }
                } else {
                    showToast(R.string.phone_on);
                }


                break;
            case R.id.reset_psw:
                SystemUtils.onEvent("EveryDay_Click_Forget_Password_button", 1);
                Intent intent1 = new Intent(LoginActivity.this, ResetPswStepActivity.class);
                intent1.putExtra("fixed", false);
                startActivity(intent1);
                break;
            default:
                break;
        }
    }

    /**
     * Removes every character in the set / - ; : * ? # < > + , | " newline and tab, so
     * "138-0013;8000" becomes "13800138000". The pattern is compiled on each call, and a null
     * argument fails in matcher.
     */
    public static String stringFilter(String str) throws PatternSyntaxException {
        // 清除掉特殊字符
        String regEx = "[/\\-;:*?#<>+,|\"\n\t]";
        Pattern p = Pattern.compile(regEx);
        return p.matcher(str).replaceAll("");


    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only the phone field is handled, so focus changes on the password field reach the
        // default branch and change nothing.
        switch (v.getId()) {
            case R.id.phonenumber_ed:
                if (hasFocus) {
                    phone = phonenumber_ed.getText().toString();
                    if (!"".equals(phone)) {
                        phonenumber_img.setVisibility(View.VISIBLE);
                    }
                } else {
                    phonenumber_img.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                break;
        }
    }




    /*登录接口*/
    public void login() {
        // Any earlier dialog is cancelled before a new one is created, so repeated attempts do not
        // stack loading dialogs.
        if (loadDialog != null) {
            loadDialog.cancel();
            loadDialog = null;
        }
        loadDialog = DialogUtils.toLoadDialog(LoginActivity.this, "登录中...");
        KkdHttpMagager.getInstance().getLoginManager(this,
                phonenumber_ed.getText().toString(),
                login_pd_ed.getText().toString(), Login.class, new HttpCallBack() {
                    @Override
                    public void onSuccess(int statusCode, Object res) {
                        // The handler field is read once, so the null check and the send use the
                        // same reference even if onDestroy sets the field to null.
                        Handler h = handler;
                        if (h != null) h.sendEmptyMessage(ON_SUCCESS);
                    }

                    @Override
                    public void onFailure(int statusCode, String responseBody) {
                        // desc is assigned before the message is sent, so the handler reads this
                        // body.
                        desc = responseBody;
                        Handler h = handler;
                        if (h != null) h.sendEmptyMessage(ON_FAILURE);
                    }
                });

    }
}
