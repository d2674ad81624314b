/*
 * Shows the user's wallet balance, earnings and description, and gates the recharge and withdraw
 * buttons on account flags stored in preferences. onResume fetches the account figures over the
 * network. The callback stores them in fields and posts REQUEST_SUCCESS to mHandler, which calls
 * updateUI on the main thread. A withdraw tap without a cached password flag of 1 asks the server,
 * caches the answer and, when no password exists, shows a non-cancelable prompt leading to
 * SetDealActivity. onDestroy clears and nulls mHandler, so network callbacks that arrive later no
 * longer post updates.
 */
package com.zaldenix.kkdapp.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.base.BaseActivity;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpMagager;
import com.zaldenix.kkdapp.utils.AppUtil;
import com.zaldenix.kkdapp.utils.DialogUtils;
import com.zaldenix.kkdapp.utils.LogUtil;
import com.zaldenix.kkdapp.utils.PreferenceUtils;
import com.zaldenix.kkdapp.utils.SystemUtils;
import com.zaldenix.kkdapp.utils.Tools;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ClassName : BalanceActivity <br>
 * Description :我的余额  <br>
 */
public class BalanceActivity extends BaseActivity implements View.OnClickListener {
    /** 顶部返回按钮＊ */
    private RelativeLayout top_img;
    /** 钱袋子余额＊ */
    private TextView balance_tv;
    /** 钱袋子收益＊ */
    private TextView profit_tv;
    /** 充值* */
    private Button recharge_bt;
    /**
     * Shared by the click cases that open another screen; each case builds a fresh Intent before
     * using it.
     */
    Intent intent;
    /** 提现按钮* */
    private Button withdrawals_bt;
    /** 服务器请求成功* */
    private final int REQUEST_SUCCESS = 0;
    /** double 余额* */
    private double balance = 0.00;
    /** 余额收益* */
    private String balanceIncome;
    /** 钱袋子详细介绍* */
    private TextView describe_tv;
    /** 钱袋子描述* */
    private String savingPotDesc;
    /** 什么是钱袋子* */
    private TextView what_tv;
    /** 默认两位小数* */
    private DecimalFormat df = new DecimalFormat("0.00");
    /**
     * Groups thousands for the balance, so 12345.6 formats as "12,345.60", while df gives plain
     * two decimals with no grouping.
     */
    private DecimalFormat df1 = new DecimalFormat("###,##0.00");
    /** 提现密码设置dialog* */
    private Dialog mDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up its views, and listeners are attached
        // only after the views exist.
        setContentView(R.layout.activity_balance);

        // 初始化控件
        initView();
        // 设置点击监听
        setListener();
    }

    /**
     * 初始化控件
     */
    public void initView() {
        top_img = (RelativeLayout) findViewById(R.id.top_img);
        /** 钱袋子余额 */
        balance_tv = (TextView) findViewById(R.id.balance_tv);
        /** 钱袋子收益 */
        profit_tv = (TextView) findViewById(R.id.profit_tv);
        /** 充值按钮 */
        recharge_bt = (Button) findViewById(R.id.recharge_bt);
        /** 提现按钮 */
        withdrawals_bt = (Button) findViewById(R.id.withdrawals_bt);
        /** 详细描述 */
        describe_tv = (TextView) findViewById(R.id.describe_tv);
        /** 什么是钱袋子 */
        what_tv = (TextView) findViewById(R.id.what_tv);


    }

    /**
     * 设置点击监听
     */
    public void setListener() {
        top_img.setOnClickListener(this);
        recharge_bt.setOnClickListener(this);
        withdrawals_bt.setOnClickListener(this);
        what_tv.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_img:
                finish();
                break;
            case R.id.what_tv:
                intent = new Intent(BalanceActivity.this, WhatIsAPiggyBankActivity.class);
                startActivity(intent);
                break;
            case R.id.recharge_bt:
                SystemUtils.onEvent("Account_Blance_Recharge", 1);

                // Recharge needs a connection and both the stored real-name and bound-card flags
                // equal to 1; any other flag value calls goOpenAccount with false and 3.
                if (AppUtil.isConnect(BalanceActivity.this)) {
                    if (PreferenceUtils.getInstance().getAutonym(BalanceActivity.this) == 1 && PreferenceUtils.getInstance().getBoundBankCard(BalanceActivity.this) == 1) {//去充值
                        toRecharge();
                    } else { //实名认证
                        Tools.goOpenAccount(BalanceActivity.this, false, 3);
                    }
                } else {
                    showToast(R.string.network_anomaly);
                }
                break;
            case R.id.withdrawals_bt:
                SystemUtils.onEvent("Account_Blance_WithDraw", 1);
                // Withdraw does no connectivity check here; a missing real-name or bound-card flag
                // calls goOpenAccount with false and 2.
                if (PreferenceUtils.getInstance().getAutonym(BalanceActivity.this) == 1) {
                    //判断是否已经绑定了银行卡了
                    if (PreferenceUtils.getInstance().getBoundBankCard(BalanceActivity.this) == 1) {
                        //判断提现密码是否设置
                        if (PreferenceUtils.getInstance().getWithdrawPassWord(this) == 1) {
                            // Only a cached password flag of 1 opens WithdrawActivity directly; -1
                            // and every other value go to the server check, whose answer is cached
                            // for the next tap.
                            intent = new Intent(BalanceActivity.this, WithdrawActivity.class);
                            startActivity(intent);
                        } else if (PreferenceUtils.getInstance().getWithdrawPassWord(this) == -1) {
                            //请求接口 查询是否设置了提现密码 false 弹出对话框 true去提现
                            requestIsSetPayPassword();
                        } else {
                            requestIsSetPayPassword();
                        }
                    } else {
                        Tools.goOpenAccount(BalanceActivity.this, false, 2);   //绑卡
                    }
                } else {
                    Tools.goOpenAccount(BalanceActivity.this, false, 2);
                }

                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The figures are refetched on every resume, but only while the stored login value is 0;
        // otherwise the fields keep their earlier values.
        if (PreferenceUtils.getInstance().getLogin(BalanceActivity.this) == 0) {
            requestBalanceInterface();
        }
    }

    /**
     * 查询用户钱袋子余额及收益
     */
    public void requestBalanceInterface() {
        // The body is requested as a String and parsed as JSON here rather than mapped to an
        // entity.
        KkdHttpMagager.getInstance().getAccountInfoManager(BalanceActivity.this, String.class, new HttpCallBack() {
            @Override
            public void onSuccess(int statusCode, Object responseBody) {
                try {
                    String responseString = responseBody.toString();
                    JSONObject data = new JSONObject(responseString);
                    // All three fields are written before the message is posted, so updateUI reads
                    // the new values. A missing key throws JSONException, which is only printed,
                    // and the screen stays unchanged.
                    balance = data.getDouble("balance");
                    balanceIncome = data.getString("balanceIncome");
                    savingPotDesc = data.getString("savingPotDesc");
                    // mHandler is null after onDestroy, so a response that arrives later is
                    // dropped instead of touching views.
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(REQUEST_SUCCESS);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, String desc) {
                // On failure the server's description is shown as a toast, and the earlier figures
                // stay on screen.
                showToast(desc);
            }
        });
    }

    /**
     * 更新余额收益界面
     */
    public void updateUI() {
        balance_tv.setText(df1.format(balance));
        // balanceIncome arrives as a string and is parsed back to a double so df can round it; for
        // example, "3.456" shows as "3.46".
        profit_tv.setText(df.format(Double.valueOf(balanceIncome)));

        describe_tv.setText(savingPotDesc);
    }

    /**
     * Created in a field initializer on the main thread, so handleMessage runs there and may
     * update views; unknown codes are ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REQUEST_SUCCESS:
                    updateUI();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 判断是否设置了提现密码
     */
    public void requestIsSetPayPassword() {
        KkdHttpMagager.getInstance().getWithdrawUpdateManager(BalanceActivity.this, String.class, new HttpCallBack() {
            @Override
            public void onSuccess(int statusCode, Object responseBody) {
                try {
                    String responseString = responseBody.toString();
                    JSONObject data = new JSONObject(responseString);
                    LogUtil.i("测试", "1");
                    // Any value other than 1 counts as not set: 0 is cached and the prompt is
                    // shown. A 1 is only cached, so the user taps withdraw again to reach
                    // WithdrawActivity.
                    int isPayPassword = data.getInt("isPayPassword");
                    if (isPayPassword == 1) {  //1：已设置
                        PreferenceUtils.getInstance().setWithdrawPassWord(BalanceActivity.this, 1);
                    } else {
                        PreferenceUtils.getInstance().setWithdrawPassWord(BalanceActivity.this, 0);
                        showDialog();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The progress dialog is stopped after parsing, whether parsing succeeded or
                // threw, and it is also stopped on failure.
                AppUtil.stopProgressDialog();
            }

            @Override
            public void onFailure(int statusCode, String desc) {
                AppUtil.stopProgressDialog();
                showToast(BalanceActivity.this, desc);
            }
        });
    }

    /**
     * Overload that takes an explicit activity; the password-check failure path uses it to show
     * the server's message.
     */
    public void showToast(Activity acitivity, String hintLanguage) {
        AppUtil.makeToastForCustomer(acitivity, hintLanguage);
    }

    /**
     * 没有设置提现密码的弹窗
     */
    public void showDialog() {
        // Any earlier prompt is cancelled first, so repeated checks never stack dialogs.
        if (mDialog != null) {
            mDialog.cancel();
            mDialog = null;
        }
        mDialog = DialogUtils.deleteBankDialog(BalanceActivity.this, "您尚未设置提现密码，请先去设置提现密码", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.cancel_deletebank:
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        break;
                    case R.id.confirm_deletebank:
                        Intent intent = new Intent(BalanceActivity.this, SetDealActivity.class);
                        // Confirm opens SetDealActivity with setFlag 0 and then closes the prompt;
                        // cancel only closes it.
                        intent.putExtra("setFlag", 0);
                        startActivity(intent);

                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        break;
                }

            }
        });
        // Back-key dismissal is disabled, so only the two dialog buttons close the prompt.
        mDialog.setCancelable(false);
        mDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Dropping pending messages and nulling the handler stops updateUI from running on a
            // destroyed activity.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }
}
