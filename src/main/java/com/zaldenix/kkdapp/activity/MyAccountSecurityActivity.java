/*
 * Shows the account security screen: onCreate binds the views and sends every row click to
 * onClick, and onResume refreshes the account section, the masked card number and the masked phone
 * from PreferenceUtils flags each time the screen returns to the front. Bank actions check their
 * conditions in a fixed order (account opened, then trade password set, then card bound, each flag
 * compared with 1) and stop at the first unmet step with a dialog or a redirect. Once the checks
 * pass, a KkdHttpMagager request returns HTML that is shown in KKDJiangXiWebActivity, started for
 * a result. The space-grouped account id built in onResume is shared with the trade-password
 * dialogs.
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

import com.zaldenix.kkdapp.Environment;
import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.base.BaseActivity;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpMagager;
import com.zaldenix.kkdapp.listener.OnSingleClickListener;
import com.zaldenix.kkdapp.utils.DialogUtils;
import com.zaldenix.kkdapp.utils.LogUtil;
import com.zaldenix.kkdapp.utils.PreferenceUtils;
import com.zaldenix.kkdapp.utils.SystemUtils;
import com.zaldenix.kkdapp.utils.Tools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号安全界面
 */
public class MyAccountSecurityActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Row containers: each clickable row is registered in setListener and dispatched by its view
     * id in onClick, so a new row needs both a listener line and a case.
     */
    private RelativeLayout top_img, modify_login_password, modify_jxwithdraw_password, understand_jx, my_bind_bankcard_rl, modify_gesture_password, rl_update,rl_phone_update;
    private RelativeLayout no_openaccout_rl, ok_openaccout_rl;
    private TextView ap_tv, jxbank_account_tv, my_bind_bankcardinfo_tv, openaccount_cousterid_tv;
    private Dialog loadDialog;
    private Dialog dialog_toOpenAccount;
    /**
     * Request code passed to startActivityForResult by both trade-password web pages; its cases in
     * mHandler and onActivityResult do nothing.
     */
    private static final int RESET_PWD_SUCCESS = 8000; //重置交易密码
    /**
     * Message code whose obj must carry an Integer status code, read by mHandler below.
     */
    private static final int ACCOUNTINFO_CODE_ELSE = 2;
    /**
     * Request code for the phone-change web page; onActivityResult handles it in its default
     * branch.
     */
    private static final int UPDATE_PHONE=9000;//修改电话
    /**
     * Created in a field initializer while the activity is constructed on the main thread, so the
     * Handler is bound to the main Looper and may touch views and dialogs.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ACCOUNTINFO_CODE_ELSE:
                    // Unboxing cast: a message with a null or non-Integer obj would throw here.
                    int statusCode = (int) msg.obj;
                    // Only -1001 and -1000 show a toast; any other code just closes the loading
                    // dialog.
                    if (statusCode == -1001) {
                        showToast("网络错误，请稍后重试");
                    } else if (statusCode == -1000) {
                        showToast("服务异常，请稍后重试");
                    }
                    if (loadDialog != null) {
                        loadDialog.dismiss();
                    }

                    break;
                case RESET_PWD_SUCCESS:
                    break;
            }
        }
    };
    /**
     * Held so an older trade-password dialog can be cancelled before a new one is created, keeping
     * at most one on screen.
     */
    private Dialog setTrandPwdDialogModi;
    /**
     * Assigned only in onResume's opened-account branch; read by the trade-password dialogs, which
     * are only built after the same opened-account flag is checked.
     */
    private StringBuilder formattedAccountId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_account_security_my);
        // initView must run before setListener, because setListener dereferences the view fields
        // that initView assigns.
        initView();
        setListener();
    }


    public void initView() {
        rl_phone_update = (RelativeLayout) findViewById(R.id.rl_phone_update);

        top_img = (RelativeLayout) findViewById(R.id.top_img);
        ap_tv = (TextView) findViewById(R.id.ap_tv);
        jxbank_account_tv = (TextView) findViewById(R.id.jxbank_account_tv);//开户账号
        openaccount_cousterid_tv = (TextView) findViewById(R.id.openaccount_cousterid_tv);
        modify_jxwithdraw_password = (RelativeLayout) findViewById(R.id.modify_jxwithdraw_password);
        my_bind_bankcardinfo_tv = (TextView) findViewById(R.id.my_bind_bankcardinfo_tv);//绑定银行卡信息
        ok_openaccout_rl = (RelativeLayout) findViewById(R.id.ok_openaccout_rl);
        no_openaccout_rl = (RelativeLayout) findViewById(R.id.no_openaccout_rl);
        my_bind_bankcard_rl = (RelativeLayout) findViewById(R.id.my_bind_bankcard_rl);
        modify_login_password = (RelativeLayout) findViewById(R.id.modify_login_password);

        modify_gesture_password = (RelativeLayout) findViewById(R.id.modify_gesture_password);
        understand_jx = (RelativeLayout) findViewById(R.id.understand_jx);
        rl_update = (RelativeLayout) findViewById(R.id.rl_update);

    }


    public void setListener() {
        top_img.setOnClickListener(this);
        no_openaccout_rl.setOnClickListener(this);
        modify_login_password.setOnClickListener(this);
        modify_gesture_password.setOnClickListener(this);
        understand_jx.setOnClickListener(this);
        modify_jxwithdraw_password.setOnClickListener(this);
        my_bind_bankcard_rl.setOnClickListener(this);
        rl_update.setOnClickListener(this);
        rl_phone_update.setOnClickListener(this);
    }

    /**
     * 修改手机
     */
    private void updatePhone(){
        // Same order as the bank-card row: not opened shows the open-account dialog, no trade
        // password asks about the pay password, no bound card asks with the bind title, and only
        // then is the phone-change page requested.
        if (PreferenceUtils.getInstance().getOpenAccount(this) != 1) {//是否开通了江西银行
            showOpenAccountDialog();
        } else {
            if (PreferenceUtils.getInstance().getTradePwd(this) != 1) {//是否设置了密码，发送接口
                // Empty title with mode 2 for the missing-trade-password case; the bound-card case
                // below passes the bind title and mode 1.
                requestIsSetPayPassword("", 2);
            } else {//绑卡
                if (PreferenceUtils.getInstance().getBoundBankCard(this) != 1) {
                    String bindTitle = getResources().getString(R.string.title_bind);
                    requestIsSetPayPassword(bindTitle, 1);
                } else {

                    // The response is expected to be a JSON object whose "html" field holds the
                    // page to render.
                    KkdHttpMagager.getInstance().updateJiangXiPhone(MyAccountSecurityActivity.this, String.class, new HttpCallBack<String>() {
                        @Override
                        public void onSuccess(int statusCode, String responseBody) {
                            String responseString = responseBody.toString();
                            try {
                                JSONObject res = new JSONObject(responseString);
                                Intent intent = new Intent(MyAccountSecurityActivity.this, KKDJiangXiWebActivity.class);
                                // Empty url with the HTML in "data", so the web activity renders
                                // the returned markup and the fixed title rather than loading an
                                // address.
                                intent.putExtra("url", "");
                                // getString throws JSONException when "html" is absent; it is
                                // caught below, and no page opens.
                                intent.putExtra("data", res.getString("html"));
                                intent.putExtra("useTitleName", true);
                                intent.putExtra("titleName", "修改银行卡绑定手机号");
                                startActivityForResult(intent, UPDATE_PHONE);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onFailure(int statusCode, String desc) {
                            // Every failure status gets the same generic toast.
                            Toast.makeText(MyAccountSecurityActivity.this,"网络异常，请稍候再试",Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //退出
            case R.id.top_img:
                finish();
                break;
            //了解江西银行
            case R.id.understand_jx: {
                Intent intent = new Intent(this, KKDWebActivity.class);
                // Address built from the Environment.getMyUrl() base plus a fixed path and query
                // selecting the bank tab.
                intent.putExtra("url", Environment.getMyUrl() + "spread/0/sh_infomation/info/index.html?kkdsh_type=2&tab=bank");
                startActivity(intent);

                break;
            }
            //开通江西银行以及绑卡
            case R.id.no_openaccout_rl:
                // Row shown by onResume only while the account is not opened.
                Tools.goOpenAccount(this, false, 2);
                break;
            //修改交易密码
            case R.id.modify_jxwithdraw_password:
                resetJXWithdrawPwd(1);
                break;
            case R.id.my_bind_bankcard_rl:
                /**
                 * 我的-》账户管理-》我的银行卡
                 */
                SystemUtils.onEvent("Account_BankCard",1);
                if (PreferenceUtils.getInstance().getOpenAccount(this) !=1){//是否开通了江西银行
                    dialog_toOpenAccount = DialogUtils.toOpenAccountDialogModi(MyAccountSecurityActivity.this, "www.baidu.com", new OnSingleClickListener() {
                        @Override
                        public void onSingleClick(View v) {
                            // The dialog is cancelled and the field cleared after navigation, so a
                            // later tap builds a fresh dialog.
                            Tools.goOpenAccount(MyAccountSecurityActivity.this,false,2);
                            if (null != dialog_toOpenAccount) {
                                dialog_toOpenAccount.cancel();
                                dialog_toOpenAccount = null;
                            }
                        }
                    });
                    dialog_toOpenAccount.show();
                    // Returning skips the trailing break; the effect is the same, because nothing
                    // follows the switch.
                    return;
                }else {
                    if (PreferenceUtils.getInstance().getTradePwd(this) != 1) {//是否设置了密码，发送接口
                        if (setTrandPwdDialogModi != null) {
                            setTrandPwdDialogModi.cancel();
                            setTrandPwdDialogModi = null;
                        }
                        // formattedAccountId is non-null here only because onResume's
                        // opened-account branch assigned it, and the same flag was just checked as
                        // 1.
                        setTrandPwdDialogModi = DialogUtils.setTrandPwdDialogModi(this, formattedAccountId.toString(), new OnSingleClickListener() {
                            @Override
                            public void onSingleClick(View v) {
                                // This dialog's button passes 1 to goOpenAccount, while the same
                                // dialog in resetJXWithdrawPwd passes 2.
                                Tools.goOpenAccount(MyAccountSecurityActivity.this,false,1);
                                if (null != setTrandPwdDialogModi) {
                                    setTrandPwdDialogModi.cancel();
                                    setTrandPwdDialogModi = null;
                                }
                            }
                        });
                        setTrandPwdDialogModi.show();

                        return;
                    }else {
                        if (PreferenceUtils.getInstance().getBoundBankCard(this) != 1) {//是否绑卡，跳转到绑卡页面
                            Tools.goBindCard(MyAccountSecurityActivity.this, false, 1);
                            return;
                        }
                        // Reached only when the account is opened, a trade password is set and a
                        // card is bound.
                        startActivity(new Intent(this, MyBlockActivity.class));
                    }
                }
                break;
            case R.id.rl_phone_update:
                updatePhone();
                break;
            case R.id.rl_update:
                resetJXWithdrawPwd(2);
                break;
            //修改登录密码
            case R.id.modify_login_password:
                startActivity(new Intent(this, UpdateLoginActivity.class));
                break;//修改手势密码
            case R.id.modify_gesture_password:
                // No stored gesture goes straight to the editor; a stored one is verified first.
                // Both get update=true.
                if (TextUtils.isEmpty(PreferenceUtils.getInstance().getGesturePW(this))) {
                    Intent intente = new Intent(this, GestureEditActivity.class);
                    intente.putExtra("update", true);
                    startActivity(intente);
                } else {
                    Intent intentv = new Intent(this, GestureVerifyActivity.class);
                    intentv.putExtra("update", true);
                    startActivity(intentv);
                }

                break;
            default:
                break;
        }
    }


    /**
     * 修改江西交易密码
     */
    private void resetJXWithdrawPwd(final int mode) {
        // Every mode first needs an opened account; otherwise the open-account dialog is shown and
        // nothing is requested.
        if (PreferenceUtils.getInstance().getOpenAccount(this) !=1){//是否开通了江西银行
            dialog_toOpenAccount = DialogUtils.toOpenAccountDialogModi(MyAccountSecurityActivity.this, "www.baidu.com", new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    Tools.goOpenAccount(MyAccountSecurityActivity.this,false,2);
                    if (null != dialog_toOpenAccount) {
                        dialog_toOpenAccount.cancel();
                        dialog_toOpenAccount = null;
                    }
                }
            });
            dialog_toOpenAccount.show();
        }
        else {
            // Mode 1 (modify_jxwithdraw_password row) skips the trade-password check and passes
            // the whole response body as "data" without parsing it; mode 2 (rl_update row) checks
            // the flag and then takes only the "html" field.
            if (mode == 1){
                KkdHttpMagager.getInstance().setJiangXiWithdrawPwd(MyAccountSecurityActivity.this, String.class, new HttpCallBack<String>(){
                    @Override
                    public void onSuccess(int statusCode, String responseBody) {
                        String responseString = responseBody.toString();
                        LogUtil.e("responseStringdata",responseString);

                        Intent intent = new Intent(MyAccountSecurityActivity.this, KKDJiangXiWebActivity.class);
                        intent.putExtra("url","");
                        intent.putExtra("data", responseString);
                        intent.putExtra("useTitleName", true);
                        intent.putExtra("titleName", "修改账户交易密码");
                        startActivityForResult(intent, RESET_PWD_SUCCESS);
                    }

                    @Override
                    public void onFailure(int statusCode, String desc) {
                        Toast.makeText(MyAccountSecurityActivity.this,"网络异常，请稍候再试",Toast.LENGTH_SHORT).show();
                    }
                });
                // Keeps mode 1 from falling into the mode 2 checks below.
                return;
            }
            // Mode 2 with no trade password offers the set-password dialog instead of sending a
            // request.
            if (PreferenceUtils.getInstance().getTradePwd(this) != 1) {//是否设置了密码，发送接口
                if (setTrandPwdDialogModi != null) {
                    setTrandPwdDialogModi.cancel();
                    setTrandPwdDialogModi = null;
                }
                // Same precondition as the bank-card row: formattedAccountId was built because the
                // opened flag is 1.
                setTrandPwdDialogModi = DialogUtils.setTrandPwdDialogModi(this, formattedAccountId.toString(), new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        Tools.goOpenAccount(MyAccountSecurityActivity.this,false,2);
                        if (null != setTrandPwdDialogModi) {
                            setTrandPwdDialogModi.cancel();
                            setTrandPwdDialogModi = null;
                        }
                    }
                });
                setTrandPwdDialogModi.show();
            }else {
                // Mode 2 with a trade password set requests the change page, then shows its "html"
                // field the same way updatePhone does.
                KkdHttpMagager.getInstance().updateJiangXiWithdrawPwd(MyAccountSecurityActivity.this, String.class, new HttpCallBack<String>() {
                    @Override
                    public void onSuccess(int statusCode, String responseBody) {
                        String responseString = responseBody.toString();
                        try {
                            JSONObject res = new JSONObject(responseString);
                            Intent intent = new Intent(MyAccountSecurityActivity.this, KKDJiangXiWebActivity.class);
                            intent.putExtra("url","");
                            intent.putExtra("data", res.getString("html"));
                            intent.putExtra("useTitleName", true);
                            intent.putExtra("titleName", "修改账户交易密码");
                            startActivityForResult(intent, RESET_PWD_SUCCESS);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, String desc) {

                        // Unlike the other failure handlers, this toast shows the raw status code
                        // and description.
                        showToast("code---"+statusCode+"----desc"+desc);

                    }
                });
            }
        }
    }

    /*************************************************江西银行集成**********************************************************************/

    @Override
    protected void onResume() {
        super.onResume();
        // Re-evaluated on every resume, so returning from the open-account, bind-card or web pages
        // shows the current flags.
        if (PreferenceUtils.getInstance().getOpenAccount(this) != 1) {
            no_openaccout_rl.setVisibility(View.VISIBLE);
            ok_openaccout_rl.setVisibility(View.GONE);
            my_bind_bankcardinfo_tv.setText("未绑卡");//绑定银行卡信息
        } else {
            no_openaccout_rl.setVisibility(View.GONE);
            ok_openaccout_rl.setVisibility(View.VISIBLE);
            String str_accountid = PreferenceUtils.getInstance().getAccountId(this);
            // Groups the account id into blocks of four by first removing spaces, then inserting a
            // space every four characters.
            formattedAccountId = new StringBuilder(str_accountid.replace(" ", ""));
            // number is the count of spaces to insert; when the length is a multiple of four, one
            // fewer is needed so no trailing space appears. Example: 19 characters gives number 4
            // and reminder 3, so spaces go at 16, 12, 8 and 4; 16 characters gives 4 and 0, so
            // number drops to 3.
            int number = formattedAccountId.length() / 4;
            int reminder = formattedAccountId.length() % 4;
            if (reminder == 0) {
                number = number - 1;
            }
            // Inserting from the highest index down keeps the lower insertion points unshifted by
            // the spaces already added.
            for (int i = number; i > 0; i--) {
                formattedAccountId = formattedAccountId.insert(i * 4, " ");
            }
            jxbank_account_tv.setText(formattedAccountId);
            String idcardAndUsername = PreferenceUtils.getInstance().getIdCardAndRealName(this);
            if (!TextUtils.isEmpty(idcardAndUsername) && idcardAndUsername.contains("&")) {
                // Shows only the text after the first "&"; for "A&B" the name shown is "B".
                // Without an "&" the field keeps its previous text.
                String userName = idcardAndUsername.substring(idcardAndUsername.indexOf("&") + 1, idcardAndUsername.length());
                openaccount_cousterid_tv.setText(userName);
            }
            if (PreferenceUtils.getInstance().getBoundBankCard(this) != 1) {
                my_bind_bankcardinfo_tv.setText("未绑卡");//绑定银行卡信息
            } else {
                // The stored number already masks its middle with four asterisks; this widens the
                // mask to eight.
                String bankCardAlter = PreferenceUtils.getInstance().getCardNo(this).replace("****", "********");
                my_bind_bankcardinfo_tv.setText(bankCardAlter);//绑定银行卡信息
            }
        }

        String phone = PreferenceUtils.getInstance().getPhone(this);
        if (!TextUtils.isEmpty(phone)) {
            // substring(7, 11) needs at least 11 characters; an 11-character number keeps
            // characters 0 to 2 and 7 to 10 around four asterisks, and a longer one drops
            // everything after index 10.
            if (phone.length() > 10) {
                String firstThreePhone = phone.substring(0, 3);
                String afterFourPhone = phone.substring(7, 11);
                ap_tv.setText(firstThreePhone + "****" + afterFourPhone);
            } else {
                // A non-empty phone of 10 or fewer characters cannot be masked, so only a toast is
                // shown and ap_tv keeps its layout text.
                Toast.makeText(this, "服务器返回数据异常", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // No result changes anything here; onResume runs when the web page closes and redraws from
        // the stored flags.
        switch (requestCode) {
            case RESET_PWD_SUCCESS:

                break;
            default:
                break;
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Drops pending messages so handleMessage cannot run against dialogs of a destroyed
            // activity; the later null check keeps a repeated call harmless.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }
}
