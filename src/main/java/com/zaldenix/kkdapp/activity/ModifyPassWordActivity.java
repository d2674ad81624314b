/*
 * Account-security screen that sends the user to the login, gesture, withdrawal and payment
 * password pages. Each resume of a logged-in user fetches account info; the HTTP callbacks post
 * messages to mHandler, which updates the views on the main thread. A withdrawStatus of 1 shows
 * the payment-password row and may prefetch an update URL; any other value shows the
 * withdrawal-password row and asks the server whether that password is set. FLAG_CANREQUSET stops
 * update-URL requests from overlapping, and url_updateSinaPay caches a prefetched URL so a click
 * can open it at once.
 */
package com.zaldenix.kkdapp.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.base.BaseActivity;
import com.zaldenix.kkdapp.db.CurUserModel;
import com.zaldenix.kkdapp.db.app.model.User;
import com.zaldenix.kkdapp.http.entity.AccountInfoRes;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpMagager;
import com.zaldenix.kkdapp.listener.OnSingleClickListener;
import com.zaldenix.kkdapp.utils.AppUtil;
import com.zaldenix.kkdapp.utils.DialogUtils;
import com.zaldenix.kkdapp.utils.PreferenceUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plain rows are handled by onClick through this interface; the withdrawal and payment rows use
 * OnSingleClickListener instead.
 */
public class ModifyPassWordActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout top_img;
    /**  更改登录密码 */
    private RelativeLayout modify_login_password;
    /**  更改手势密码 */
    private RelativeLayout modify_gesture_password;
    /** 新浪密码*/
    private View password_sinapay;
    /** 新浪密码详情*/
    private View detail_password_sinapay;
    /**
     * Latest account info from a SUCCESS_REQUEST message; it stays null until the first response,
     * and until then the payment row ignores clicks.
     */
    private AccountInfoRes data;
    /**  提现密码 ，0 未设置提现密码，1 已设置*/
    private int isPayPassword;
    /**
     * SET_TRADINGPSWORD_OK and SET_TRADINGPSWORD_NO share mHandler with SUCCESS_REQUEST and
     * FAIL_REQUEST, so all four what codes must stay distinct.
     */
    private static final int SET_TRADINGPSWORD_OK = 1;
    private static final int SET_TRADINGPSWORD_NO = 2;
    /**
     * Loading dialog shown only while account info is requested; it is cancelled on either
     * response and in onDestroy.
     */
    private Dialog loadDialog;
    private static final int SUCCESS_REQUEST = 1001;
    private static final int FAIL_REQUEST = 1002;
    /**  提现，更新*/
    private View enchashment_ll ;
    private TextView embody_password;
    /**
     * Shared by every navigation path and overwritten on each click or callback.
     */
    Intent intent ;
    private TextView update_password_sinapay;
    /**
     * False while an updateSinaPayPassword call is in flight; both callbacks reset it, so a failed
     * request allows a retry.
     */
    private boolean FLAG_CANREQUSET = true;
    /**
     * Empty until a prefetch succeeds; while empty, a click on the payment row requests the URL
     * itself.
     */
    private String url_updateSinaPay = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_pass_word);
        // initView must run before setListener, because the listeners are attached to the views it
        // looks up.
        initView();
        setListener();

    }

    public void initView() {
        top_img = (RelativeLayout) findViewById(R.id.top_img);
        modify_login_password = (RelativeLayout) findViewById(R.id.modify_login_password);
        modify_gesture_password = (RelativeLayout) findViewById(R.id.modify_gesture_password);
        password_sinapay = findViewById(R.id.password_sinapay);
        detail_password_sinapay = findViewById(R.id.detail_password_sinapay);
        enchashment_ll = findViewById(R.id.enchashment_ll);
        embody_password = (TextView) findViewById(R.id.embody_password);
        update_password_sinapay = (TextView) findViewById(R.id.update_password_sinapay);
    }

    public void setListener() {
        top_img.setOnClickListener(this);
        modify_login_password.setOnClickListener(this);
        modify_gesture_password.setOnClickListener(this);
        detail_password_sinapay.setOnClickListener(this);
        //密码
        enchashment_ll.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The target is chosen by the label's current text, so these literals must match
                // the text the handler sets from string resources; an empty or unmatched label
                // opens nothing.
                if(!"".equals(embody_password.getText().toString())) {
                    if ("修改".equals(embody_password.getText().toString())) {
                        intent = new Intent(ModifyPassWordActivity.this, WithdrawUpdateActivity.class);
                        startActivity(intent);
                    } else if ("设置".equals(embody_password.getText().toString())) {
                        intent = new Intent(ModifyPassWordActivity.this, SetDealActivity.class);
                        startActivity(intent);
                    }
                }
            }
        });
        //新浪
        password_sinapay.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Clicks before account info has arrived do nothing.
                if( data != null){
                    // An isWithholdAuth of 0 opens the signing URL from the account info instead
                    // of an update page.
                    if (data.getWithholdAuth().getIsWithholdAuth() == 0) {
                        //未签约
                        intent = new Intent(ModifyPassWordActivity.this, KKDSinaWebActivity.class);
                        intent.putExtra("url",data.getWithholdAuth().getSinaWithholdAuthUrl());
                        startActivity(intent);
                    }
                    else{
                        // With no cached URL, one is requested and opened on success; a click
                        // while a request is in flight is ignored.
                        if(TextUtils.isEmpty(url_updateSinaPay)) {
                            if (FLAG_CANREQUSET) {
                                User user = CurUserModel.getCurUser();
                                if (user != null) {
                                    FLAG_CANREQUSET = false;
                                    KkdHttpMagager.getInstance().updateSinaPayPassword(ModifyPassWordActivity.this, new HttpCallBack() {
                                        @Override
                                        public void onSuccess(int statusCode, Object responseBody) {
                                            intent = new Intent(ModifyPassWordActivity.this, KKDSinaWebActivity.class);
                                            intent.putExtra("url", (String) responseBody);
                                            // These extras give the web page a fixed title; the
                                            // cached-URL path below passes only the url.
                                            intent.putExtra("useTitleName", true);
                                            intent.putExtra("titleName", "江西银行");
                                            startActivity(intent);

                                            FLAG_CANREQUSET = true;
                                        }

                                        @Override
                                        public void onFailure(int statusCode, String desc) {

                                            // Failure shows nothing to the user; it only clears
                                            // the guard so the next click can request again.
                                            FLAG_CANREQUSET = true;
                                        }
                                    });
                                }
                            }
                        }
                        else{
                            //已签约
                            intent = new Intent(ModifyPassWordActivity.this, KKDSinaWebActivity.class);
                            intent.putExtra("url",url_updateSinaPay);
                            startActivity(intent);
                        }

                    }

                }

            }
        });

    }
    /**
     * Called on every resume, so any dialog still showing is cancelled first to keep only one on
     * screen.
     */
    private void requestGetaccountInfo() {

        User user = CurUserModel.getCurUser();
        if (user != null) {

            if (loadDialog != null) {
                loadDialog.cancel();
                loadDialog = null;
            }
            loadDialog = DialogUtils.toLoadDialog(this, "加载中...");
            KkdHttpMagager.getInstance().getAccountInfoManager(this, AccountInfoRes.class, new HttpCallBack() {
                @Override
                public void onSuccess(int statusCode, Object responseBody) {
                    // The callbacks do not touch views; they post to mHandler, and the null check
                    // drops responses that arrive after onDestroy.
                    Message msg = Message.obtain();
                    msg.what = SUCCESS_REQUEST;
                    msg.obj = responseBody;
                    if (mHandler != null) mHandler.sendMessage(msg);
                }

                @Override
                public void onFailure(int statusCode, String desc) {
                    Message msg = Message.obtain();
                    msg.what = FAIL_REQUEST;
                    msg.obj = desc;
                    if (mHandler != null) mHandler.sendMessage(msg);

                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_img:
                finish();
                break;
            case R.id.modify_login_password:
                intent = new Intent(this, UpdateLoginActivity.class);
                startActivity(intent);
                break;
            // Both paths pass update=true.
            case R.id.modify_gesture_password:
                //设置手势密码
                // No stored gesture means there is nothing to verify, so editing starts directly.
                // Otherwise the old gesture is verified first. Both paths pass update=true.
                if (TextUtils.isEmpty(PreferenceUtils.getInstance().getGesturePW(this))) {
                    Intent intent = new Intent(this, GestureEditActivity.class);
                    intent.putExtra("update",true);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, GestureVerifyActivity.class);
                    intent.putExtra("update",true);
                    startActivity(intent);
                }
                break;
            case R.id.detail_password_sinapay:
                Toast.makeText(ModifyPassWordActivity.this, "提示", Toast.LENGTH_SHORT).show();
                break;
        }
    }


    /**
     * Created during construction of the activity, so it handles messages on the main thread where
     * view updates are allowed.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case SUCCESS_REQUEST:
                    if (loadDialog != null) {
                        loadDialog.cancel();
                        loadDialog = null;
                    }

                    // Replaces the cached info that the payment-row click reads.
                    data = (AccountInfoRes) msg.obj;
                    //新浪绑定
                    if (data.getWithholdAuth().getWithdrawStatus() == 1) {
                        password_sinapay.setVisibility(View.VISIBLE);
                        enchashment_ll.setVisibility(View.GONE);
                        if (data.getWithholdAuth().getIsWithholdAuth() == 0) {
                            //未开通
                            update_password_sinapay.setText("设置");
                        } else {
                            update_password_sinapay.setText("修改");
                            // Prefetches the update URL into url_updateSinaPay so a later click
                            // can open it without waiting; this is skipped if a request is already
                            // in flight.
                            if(FLAG_CANREQUSET){
                                User user = CurUserModel.getCurUser();
                                if (user != null) {
                                    FLAG_CANREQUSET = false;
                                    KkdHttpMagager.getInstance().updateSinaPayPassword(ModifyPassWordActivity.this, new HttpCallBack() {
                                        @Override
                                        public void onSuccess(int statusCode, Object responseBody) {
                                            url_updateSinaPay = (String) responseBody;
                                            FLAG_CANREQUSET = true;
                                        }

                                        @Override
                                        public void onFailure(int statusCode, String desc) {
                                            FLAG_CANREQUSET = true;
                                        }
                                    });
                                }
                            }
                        }
                    } else {
                        // The server check runs in the background while the label is set at once
                        // from the stored preference; SET_TRADINGPSWORD_OK corrects it if the
                        // server disagrees.
                        requestIsSetPayPassword();
                        //提现
                        if(PreferenceUtils.getInstance().getWithdrawPassWord(ModifyPassWordActivity.this)==1){
                            embody_password.setText(R.string.accountSettingActivity_updatepssword);
                        }else {
                            embody_password.setText(R.string.accountSettingActivity_setpssword);
                        }
                    }

                    break;
                case FAIL_REQUEST:
                    if (loadDialog != null) {
                        loadDialog.cancel();
                        loadDialog = null;
                    }
                    String desc = (String) msg.obj;
                    AppUtil.makeToastForCustomer(ModifyPassWordActivity.this, desc);
                    AppUtil.stopProgressDialog();
                    break;
                case SET_TRADINGPSWORD_OK:
                    // The label and preference change only when the server value differs from the
                    // stored one; for example, stored 0 and server 1 gives the update label and
                    // stores 1, and a server value other than 0 or 1 changes nothing.
                    if(isPayPassword!=PreferenceUtils.getInstance().getWithdrawPassWord(ModifyPassWordActivity.this)){
                        if (1 == isPayPassword) {
                            embody_password.setText(R.string.accountSettingActivity_updatepssword);
                            PreferenceUtils.getInstance().setWithdrawPassWord(ModifyPassWordActivity.this,1);
                        } else if (isPayPassword == 0) {
                            //设置交易密码
                            PreferenceUtils.getInstance().setWithdrawPassWord(ModifyPassWordActivity.this,0);
                            embody_password.setText(R.string.accountSettingActivity_setpssword);
                        }
                    }
                    break;
                case SET_TRADINGPSWORD_NO:
                    AppUtil.stopProgressDialog();
                    break;

            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancelling here keeps the dialog from outliving the activity window.
        if (loadDialog != null) {
            loadDialog.cancel();
            loadDialog = null;
        }
        if (mHandler != null) {
            // Pending messages are cleared and the field is nulled so that late HTTP callbacks,
            // which all check for null, post nothing to a destroyed screen.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }


    /**
     * 是否已设置
     */
    public void requestIsSetPayPassword(){
        // The response is requested as a String and parsed here as JSON carrying an integer
        // isPayPassword.
        KkdHttpMagager.getInstance().getWithdrawUpdateManager(ModifyPassWordActivity.this, String.class, new HttpCallBack() {
            @Override
            public void onSuccess(int statusCode, Object responseBody) {
                String responseString;
                try {
                    responseString = responseBody.toString();
                    JSONObject data = new JSONObject(responseString);
                    // isPayPassword is written on the callback's thread before the message is
                    // posted; the handler reads it when SET_TRADINGPSWORD_OK is processed.
                    isPayPassword = data.getInt("isPayPassword");
                    if (mHandler != null) mHandler.sendEmptyMessage(SET_TRADINGPSWORD_OK);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // After a successful parse both OK and NO are sent; a JSON error skips OK and
                // sends only NO, so NO is always sent.
                if (mHandler != null) mHandler.sendEmptyMessage(SET_TRADINGPSWORD_NO);
            }

            @Override
            public void onFailure(int statusCode, String desc) {

                // Failure shows the server's description and then takes the same NO path as a
                // parse error.
                showToast(desc);
                if (mHandler != null) mHandler.sendEmptyMessage(SET_TRADINGPSWORD_NO);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A value of 0 counts as logged in; any other value closes the screen, so returning from a
        // sub-screen re-checks login and reloads account info.
        int isLogin=PreferenceUtils.getLogin(ModifyPassWordActivity.this);
        if (isLogin == 0) {
            requestGetaccountInfo();
        } else {
            //未登录
            finish();
        }

        // Refreshed on every resume, so the gesture row shows the right action after returning
        // from the gesture edit or verify screens.
        TextView patternlock= (TextView) findViewById(R.id.patternlock);
        if (TextUtils.isEmpty(PreferenceUtils.getInstance().getGesturePW(this))) {
            patternlock.setText("设置");

        }else {
            patternlock.setText("修改");
        }

    }
}
