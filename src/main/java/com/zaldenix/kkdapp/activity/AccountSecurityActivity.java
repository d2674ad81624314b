/*
 * Shows the user's account-security page. Every onResume reads the depository-account flag,
 * account ID, real name, bound card and phone from PreferenceUtils, fills the views, picks which
 * panel is visible and picks the click handler for the bank-card row. Clicks go back, open an info
 * web page, start account opening or card binding, or start the trade-password flow. That flow
 * either asks the user to open an account, asks them to set a trade password, or fetches form data
 * from the server and opens a web page for a result that onActivityResult reports by toast.
 * accountIdText is built in onResume and read later by resetJXWithdrawPwd.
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

public class AccountSecurityActivity extends BaseActivity implements View.OnClickListener{
    /**
     * mHandler reacts only to this code, and msg.obj must then hold a boxed int error code.
     */
    private static final int  ACCOUNTINFO_CODE_ELSE = 2; // 其他状态码
    /**
     * Request code for the password web page, matched again in onActivityResult.
     */
    private static final int RESET_PWD_SUCCESS = 8000;
    private RelativeLayout top_img;
    private TextView ap_tv,jxbank_account_tv,openaccount_cousterid_tv,my_bind_bankcardinfo_tv;
    private RelativeLayout ok_openaccout_rl,no_openaccout_rl,my_bind_bankcard_rl,understand_jx,modify_jxwithdraw_password;
    private Dialog loadDialog;
    /**
     * Account ID regrouped in blocks of four. It is set only in onResume when the account is
     * opened, and it is shown in the set-trade-password dialog.
     */
    private StringBuilder accountIdText;
    /**
     * Kept in a field so the dialog's own click handler can cancel it and drop the reference.
     */
    private Dialog dialog_toOpenAccount;
    private Dialog setTrandPwdDialogModi;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_security);
        initView();
        // setListener uses the views that initView looks up, so initView must run first.
        setListener();
    }

    public void initView(){
        top_img = (RelativeLayout) findViewById(R.id.top_img);
        ap_tv = (TextView) findViewById(R.id.ap_tv);
        jxbank_account_tv = (TextView) findViewById(R.id.jxbank_account_tv);
        openaccount_cousterid_tv = (TextView) findViewById(R.id.openaccount_cousterid_tv);
        modify_jxwithdraw_password = (RelativeLayout) findViewById(R.id.modify_jxwithdraw_password);
        my_bind_bankcardinfo_tv = (TextView) findViewById(R.id.my_bind_bankcardinfo_tv);
        ok_openaccout_rl = (RelativeLayout) findViewById(R.id.ok_openaccout_rl);
        no_openaccout_rl = (RelativeLayout) findViewById(R.id.no_openaccout_rl);
        my_bind_bankcard_rl = (RelativeLayout) findViewById(R.id.my_bind_bankcard_rl);

        understand_jx = (RelativeLayout) findViewById(R.id.understand_jx);
    }
    
    /**
     * The bank-card row is not registered here, because onResume gives it a handler that matches
     * the current account and card state.
     */
    public void setListener(){
        top_img.setOnClickListener(this);
        no_openaccout_rl.setOnClickListener(this);
        understand_jx.setOnClickListener(this); // 了解江西银行 appBankDepos.html
        modify_jxwithdraw_password.setOnClickListener(this); // 修改存管密码

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.top_img://返回
                finish();
                break;
            case R.id.understand_jx://了解江西银行 appBankDepos.html
                Intent intent = new Intent(this,KKDWebActivity.class);
                intent.putExtra("url",Environment.getH5Url() + "appBankDepos.html");
                startActivity(intent);
                break;
            case R.id.no_openaccout_rl://跳转开通存管
                Tools.goOpenAccount(this,false,2);
                break;
            case R.id.modify_jxwithdraw_password:
                resetJXWithdrawPwd();
                break;
            // The activity becomes this row's listener only when the account is opened and a card
            // is bound, so the first and last fallbacks to goBindCard (flag 1) cover state that
            // changed since the last onResume.
            case R.id.my_bind_bankcard_rl:
                //存管绑卡，查询我的银行卡
                SystemUtils.onEvent("Account_BankCard", 1);
                if (PreferenceUtils.getInstance().getOpenAccount(this) != 1){
                    Tools.goBindCard(this, false, 1);
                }else {
                    if (PreferenceUtils.getInstance().getBoundBankCard(this) == 1 ){//银行卡已绑定
                        Intent intent_bankcard = new Intent(this,MyBlockActivity.class);
                        startActivity(intent_bankcard);
                    }else {
                        Tools.goBindCard(this, false, 1);
                    }
                }
                break;
            case R.id.modify_login_password://修改登录密码
                Intent intent_modifyPwd = new Intent(this,UpdateLoginActivity.class);
                startActivity(intent_modifyPwd);

            default:
                break;
        }
    }

    /**
     * Chooses one of three branches from stored flags: no opened account, opened account with a
     * trade-password flag other than 1, or opened account with the password set, which needs a
     * server call.
     */
    private void resetJXWithdrawPwd() {

        if (PreferenceUtils.getInstance().getOpenAccount(this)!=1){  //没有开通存管
            dialog_toOpenAccount = DialogUtils.toOpenAccountDialogModi(this, "www.baidu.com", new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    Tools.goOpenAccount(AccountSecurityActivity.this,false,2);
                    if (dialog_toOpenAccount != null) {
                        dialog_toOpenAccount.cancel();
                        dialog_toOpenAccount = null;
                    }
                }
            });
            dialog_toOpenAccount.show();
        }else if (PreferenceUtils.getInstance().getOpenAccount(this)==1 && (PreferenceUtils.getInstance().getTradePwd(this) != 1)){ //开通存管  没有交易密码
            // accountIdText is not null here, because onResume built it under the same
            // getOpenAccount()==1 condition that this branch requires.
            setTrandPwdDialogModi = DialogUtils.setTrandPwdDialogModi(this, accountIdText.toString(), new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    setTrandPwdDialogModi.cancel();
                    Tools.goOpenAccount(AccountSecurityActivity.this,false,2);
                    if (setTrandPwdDialogModi != null){
                        setTrandPwdDialogModi.cancel();
                        setTrandPwdDialogModi = null;
                    }
                }
            });
            setTrandPwdDialogModi.show();
        }else {//设置交易密码
            // The server response string goes to KKDJiangXiWebActivity as the "data" extra with an
            // empty "url", and the outcome comes back through onActivityResult under
            // RESET_PWD_SUCCESS.
            KkdHttpMagager.getInstance().setJiangXiWithdrawPwd(AccountSecurityActivity.this, String.class, new HttpCallBack() {
                @Override
                public void onSuccess(int statusCode, Object res) {

                    String responseString = res.toString();
                    LogUtil.e("responseString", responseString);
                    Intent intent = new Intent(AccountSecurityActivity.this,KKDJiangXiWebActivity.class);
                    intent.putExtra("url", "");
                    intent.putExtra("data", responseString);
                    intent.putExtra("useTitleName",true);
                    intent.putExtra("titleName","修改账户交易密码");
                    startActivityForResult(intent, RESET_PWD_SUCCESS);

                }

                @Override
                public void onFailure(int statusCode, String desc) {
                    // A failure only shows a toast, and the page state stays as it was.
                    Toast.makeText(AccountSecurityActivity.this, "网络异常，请稍候再试", Toast.LENGTH_SHORT).show();
                }
            });
        }

    }

    /**
     * Maps error code -1001 to a network toast and -1000 to a service toast, shows nothing for
     * other codes, and dismisses loadDialog whenever one exists.
     */
    private Handler mHandler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ACCOUNTINFO_CODE_ELSE:
                    int resCode = (int) msg.obj;
                    if (resCode == -1001) { //若错误码是-1001,
                        AccountSecurityActivity.this.showToast("网络错误，请稍后重试");
                    } else if (resCode == -1000) { 	// 若错误码是-1000
                        AccountSecurityActivity.this.showToast("服务异常，请稍后重试");
                    }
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
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the open-account or bind-card screens
        // refreshes the panels and the row handler.
        if (PreferenceUtils.getInstance().getOpenAccount(this) != 1){
            no_openaccout_rl.setVisibility(View.VISIBLE);
            ok_openaccout_rl.setVisibility(View.GONE);
            my_bind_bankcardinfo_tv.setText("未绑卡");
            my_bind_bankcard_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tools.goBindCard(AccountSecurityActivity.this, false, 2);
                    Toast.makeText(AccountSecurityActivity.this,"您尚未绑定银行卡，请先绑卡",Toast.LENGTH_SHORT).show();
                }
            });
        }else {
            no_openaccout_rl.setVisibility(View.GONE);
            ok_openaccout_rl.setVisibility(View.VISIBLE);
            String str_accountid = PreferenceUtils.getInstance().getAccountId(this);
            // Spaces are removed before regrouping, so an ID that is already grouped does not get
            // doubled spaces.
            accountIdText = new StringBuilder(str_accountid.replace(" ", ""));
            // Example: 16 characters give quotient 4 and remainder 0, so there are 3 spaces, and
            // 18 characters give 4 and 2, so there are 4 spaces, which leaves a final group of 2.
            int quotient = accountIdText.length() / 4; //商
            int remainder = accountIdText.length() % 4;//余数
            int spaceCount;
            if (remainder == 0) {
                spaceCount = quotient - 1;
            } else {
                spaceCount = quotient;
            }
            // Inserting from the highest position down keeps the lower offsets valid. For 16
            // characters the inserts go at 12, 8 and 4, giving "1234 5678 9012 3456".
            for (int i = spaceCount; i > 0; i--) {
                accountIdText = accountIdText.insert(i * 4, " ");
            }
            jxbank_account_tv.setText(accountIdText);
            String idcardAndUsername = PreferenceUtils.getInstance().getIdCardAndRealName(this);
            if (idcardAndUsername != null) {
                // Keeps the text after the first '&'. If there is no '&', indexOf returns -1, the
                // start becomes 0 and the whole string is shown.
                String userName = idcardAndUsername.substring(idcardAndUsername.indexOf("&") + 1, idcardAndUsername.length());
                openaccount_cousterid_tv.setText(userName);
            }

            if (PreferenceUtils.getInstance().getBoundBankCard(this)!=1){  //未绑卡
                my_bind_bankcardinfo_tv.setText("未绑卡");
                my_bind_bankcard_rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Tools.goBindCard(AccountSecurityActivity.this, false, 2);
                        Toast.makeText(AccountSecurityActivity.this,"您尚未绑定银行卡，请先绑卡",Toast.LENGTH_SHORT).show();
                    }
                });
            }else {
                // Every "****" in the stored card number becomes eight asterisks.
                String bankCardAlter = PreferenceUtils.getInstance().getCardNo(this).replace("****", "********");
                my_bind_bankcardinfo_tv.setText(bankCardAlter);
                // Clicks then reach the my_bind_bankcard_rl case in onClick, which opens
                // MyBlockActivity.
                my_bind_bankcard_rl.setOnClickListener(this);
            }
        }

        String phone = PreferenceUtils.getInstance().getPhone(this);
        if (!TextUtils.isEmpty(phone)){
            // Needs at least 11 characters and shows characters 0–2 and 7–10, so "13812345678"
            // becomes "138****5678". Characters after the eleventh are dropped.
            if (phone.length() > 10){
               //防止数组越界
                String firstThreePhone = phone.substring(0, 3);
                String afterFourPhone = phone.substring(7,11);
                ap_tv.setText(firstThreePhone + "****" +afterFourPhone);
            }else{
                // A non-empty phone of 10 characters or fewer only gives a toast, and ap_tv keeps
                // its text.
                Toast.makeText(AccountSecurityActivity.this,"服务器返回数据异常",Toast.LENGTH_SHORT).show();
            }
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RESET_PWD_SUCCESS) {
            // Any other result code for this request shows no message.
            if (resultCode == KKDJiangXiWebActivity.RESET_JXPWD_SUCCESS) {
                Toast.makeText(AccountSecurityActivity.this, "存管交易密码修改成功", Toast.LENGTH_SHORT).show();
            } else if (resultCode == KKDJiangXiWebActivity.RESET_JXPWD_CANCLE) {
                Toast.makeText(AccountSecurityActivity.this, "存管交易密码修改动作取消", Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Removes pending messages. Nulling the field means any later use must check for null.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

    }
}
