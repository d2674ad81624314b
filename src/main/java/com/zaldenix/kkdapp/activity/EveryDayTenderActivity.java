/*
 * Lets the user subscribe an amount into a product. The screen is filled from intent extras, and
 * the account balance is fetched each time the activity starts. A submit goes to the server only
 * after the amount is checked against that balance and a minimum. Network callbacks do not touch
 * views; they post messages to mHandler, which shows the success or failure dialog and re-enables
 * the button (what 1 or 2) or shows the fetched balance (what 4). FALG tracks whether a positive
 * amount is entered and is cleared while a request is pending, while SUBMITFLAG is a short latch
 * against repeated submits.
 */
package com.zaldenix.kkdapp.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.base.BaseActivity;
import com.zaldenix.kkdapp.http.entity.CurrentTenderSuccessEntity;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpMagager;
import com.zaldenix.kkdapp.utils.AppUtil;
import com.zaldenix.kkdapp.utils.DialogUtils;
import com.zaldenix.kkdapp.utils.PreferenceUtils;
import com.zaldenix.kkdapp.utils.SystemUtils;
import com.zaldenix.kkdapp.utils.Tools;
import com.zaldenix.kkdapp.view.EditText.FinanceEditText;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the state of one subscription screen. Views are bound once in initUI, and the fields are
 * filled from the intent, the account-info response and the edit listener.
 */
public class EveryDayTenderActivity extends BaseActivity implements OnClickListener {
    /**
     * 用于title
     */
    private String title;
    /**
     * 剩余金额
     */
    private String surplus;
    /**
     * 起投金额
     */
    private long lowestAmount;
    /**
     * 年化比率
     */
    private TextView procedure_tv1;
    /**
     * Annual rate text as passed in the intent, shown verbatim followed by "%".
     */
    private String interests;

    /**
     * Shows the remaining amount taken from the surplus extra.
     */
    private TextView allotted;
    private TextView balance_tv1;// 余额
    private TextView hint;// 余额提示语
    private String yuebaoDesc;// 余额提示语内容
    private TextView rise_tv,name_tv;// 提示
    private TextView recharge;// 充值
    private FinanceEditText invest_ed;// 用户输入的投资金额
    private TextView predictdayearnings_tv;// 日预计收益
    private Button next_bt;
    /**
     * Multiplied by the entered amount to give the expected earnings text; stays 0 if the intent
     * carries no rates extra, so the estimate then reads 0.00.
     */
    private double rates;// 利率
    /**
     * Filled by getAccountInfo; until that response arrives it is 0.0, so any positive amount
     * fails the balance check and opens the insufficient-funds dialog.
     */
    private double balance;// 余额
    /**
     * Balance formatted with two decimals, written into balance_tv1 by handler case 4.
     */
    private String bmouts;
    /**
     * Loading dialog of a pending subscription, kept here so the handler can dismiss it when the
     * result comes back.
     */
    private Dialog dialog;

    private RelativeLayout mReturn;
    private String yuebaoid;// 活期ID
    /**
     * 认购成功还是失败判断 true为认购成功
     */
    private boolean distinguish;
    /**
     * Message codes for the subscription result: 1 carries a CurrentTenderSuccessEntity, 2 carries
     * the server's error text.
     */
    private final int SUBSCRIPTIONCODE_ZERO = 1;
    private final int SUBSCRIPTIONCODE_ELSE = 2;
    /**
     * True only while a positive amount is entered and no subscription request is in flight; both
     * submit paths do nothing when it is false.
     */
    private boolean FALG = false; // 是否允许提交认购
    /**
     * Latch cleared on each submit attempt and set again by a posted Runnable, so attempts
     * arriving before the reset runs are dropped.
     */
    private boolean SUBMITFLAG = true;
    DecimalFormat df = new DecimalFormat("0.00");

    /**
     * Grouped two-decimal format, e.g. 12345.6 becomes "12,345.60"; used only for the amount in
     * the failure dialog.
     */
    DecimalFormat df1 = new DecimalFormat("###,##0.00");
    /**
     * Created during field initialization, so it posts to the thread that builds the activity;
     * every view update from a network callback goes through here.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUBSCRIPTIONCODE_ZERO:
                    // Both result cases undo what requestEveryDayTender did: they enable the
                    // button, set FALG and dismiss the loading dialog.
                    next_bt.setEnabled(true);
                    FALG = true;
                    dialog.dismiss();
                    CurrentTenderSuccessEntity dataCurrentTenderSuccessEntity = (CurrentTenderSuccessEntity) msg.obj;
                    String product = "天天赚";
                    if (!"".equals(title)) {
                        product = title;
                    }
                    distinguish = true;
                    // Passes the amount and the earnings estimate as they are currently shown,
                    // plus the start-interest and income times from the server entity.
                    showDialog(EveryDayTenderActivity.this, product, invest_ed.getText().toString(), predictdayearnings_tv.getText().toString(),
                            dataCurrentTenderSuccessEntity.getStartInterest(), dataCurrentTenderSuccessEntity.getIncomeTime());
                    break;
                case SUBSCRIPTIONCODE_ELSE:
                    next_bt.setEnabled(true);
                    FALG = true;
                    dialog.dismiss();
                    String desc = (String) msg.obj;
                    String prodect = "天天赚";
                    if (!"".equals(title)) {
                        prodect = title;
                    }
                    distinguish = false;
                    // Re-parses the typed amount for display, so "1000" is shown as "1,000.00".
                    showDialog(R.drawable.tenderresult_succeed_bedefeated, desc, prodect, df1.format(Double.parseDouble(invest_ed.getText().toString())), "重新认购",
                            true);
                    break;
                case 4:
                    // Case 4 follows a successful account-info response; case 5, sent on failure,
                    // changes nothing, so the previous balance text stays.
                    balance_tv1.setText(bmouts + "");
                    hint.setText(yuebaoDesc);
                    break;
                case 5:
                    break;
            }
        }
    };

    /**
     * Extras are read before initUI because initUI writes title, surplus, lowestAmount and
     * interests into the views; a missing long or double extra defaults to 0.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_every_day_tender);

        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        surplus = intent.getStringExtra("surplus");
        yuebaoid = intent.getStringExtra("yuebaoid");
        lowestAmount = intent.getLongExtra("lowestAmount", 0L);
        interests = intent.getStringExtra("interests");
        rates = intent.getDoubleExtra("rates", 0);
        initUI();
    }

    /** 认购成功结果对话框界面 显示申购结果数据 */
    protected void showDialog(Context context, String product, String amount, String rishouyi, String beginJiXi, String time2shouyi) {
        if (mDialog != null) {
            mDialog.cancel();
            mDialog = null;
        }
        mDialog = DialogUtils.subscriptionResultsDialog2(this, product, amount, rishouyi, beginJiXi, time2shouyi, new OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.finish_currenttender_result:
                        // 返回,关闭dialog
                        if (EveryDayTenderActivity.this.mDialog != null) {
                            mDialog.dismiss();
                        }
                        break;
                    // Opens the account screen for this product and then closes the dialog,
                    // leaving this activity on the back stack.
                    case R.id.textView_seeMyCurrent_currenttender_result:
                        Intent intent = new Intent(EveryDayTenderActivity.this, AccountEverydayActivity.class);
                        startActivity(intent);

                        if (EveryDayTenderActivity.this.mDialog != null) {
                            mDialog.dismiss();
                        }
                        break;

                    default:
                        break;
                }
            }
        });
        mDialog.show();
    }

    /** 认购结果对话框 */
    protected void showDialog(int imgID, String promp, String product, String amount, String bt_tv, boolean viewflag) {
        if (mDialog != null) {
            mDialog.cancel();
            mDialog = null;
        }
        mDialog = DialogUtils.subscriptionResultsDialog(this, imgID, promp, product, amount, bt_tv, viewflag, new OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.result_title_img:
                        mDialog.dismiss();
                        if (distinguish) {
                            finish();
                        }
                        break;
                    case R.id.return_bt:
                        mDialog.dismiss();
                        if (distinguish) {
                            finish();
                        }
                        break;
                }
            }
        });
        mDialog.show();
    }

    /**
     * Binds views, fills them from the intent fields and installs the amount listeners; it must
     * run after those fields are set.
     */
    public void initUI() {
        mReturn = (RelativeLayout) findViewById(R.id.everydaty_title_img);
        mReturn.setOnClickListener(this);
        next_bt = (Button) findViewById(R.id.next_bt);
        next_bt.setOnClickListener(this);
        recharge = (TextView) findViewById(R.id.recharge);
        recharge.setOnClickListener(this);
        balance_tv1 = (TextView) findViewById(R.id.balance_tv1);
        name_tv = (TextView) findViewById(R.id.name_tv);
        // Falls back to a fixed product label when the title extra is null or empty.
        if(!TextUtils.isEmpty(title)){
            name_tv.setText(title);
        }else{
            name_tv.setText("天天赚");
        }
       
        allotted = (TextView) findViewById(R.id.allotted);
        
        allotted.setText(surplus + "（元）");
        rise_tv = (TextView) findViewById(R.id.rise_tv);
        // lowestAmount is in hundredths and divided with integer division, so 5050 shows as 50 and
        // 99 shows as 0.
        rise_tv.setText("起投金额：" + lowestAmount / 100 + "元");
        hint = (TextView) findViewById(R.id.hint);
       
        procedure_tv1 = (TextView) findViewById(R.id.procedure_tv1);
        procedure_tv1.setText("年利率：" + interests + "%");
        predictdayearnings_tv = (TextView) findViewById(R.id.predictdayearnings_tv);
        invest_ed = (FinanceEditText) findViewById(R.id.evinvest_ed);
        invest_ed.setHint("不得低于" + (lowestAmount / 100) + "元");
        // The input ceiling is the surplus amount; when surplus is missing or not numeric, parsing
        // throws and the ceiling stays 10000.
        double limit = 10000;
        try {
            limit = (Double.parseDouble(surplus));
        } catch (Exception e) {
        }
        invest_ed.setLimitMax(limit);
        invest_ed.setDecimalDigits(DECIMAL_DIGITS);
        // The two callbacks split the work: onValueChanged gates submission, and afterValueChanged
        // refreshes the earnings estimate.
        invest_ed.setFinanceEditListener(new FinanceEditText.onFinanceEditListener() {

            @Override
            public void onValueChanged(double toValue, double fromValue) {
                // Zero or negative input disables the button and blocks both submit paths through
                // FALG.
                if (toValue > 0) {
                    next_bt.setEnabled(true);
                    FALG = true;
                } else {
                    next_bt.setEnabled(false);
                    FALG = false;
                }
            }

            @Override
            public void onOutLimit() {
            }

            @Override
            public void afterValueChanged(double toValue) {
                if (toValue > 0) {
                    // Truncates to whole hundredths rather than rounding, e.g. rates 0.0001 and
                    // amount 12345 give 1.2345, then 123.45, then 123, then "1.23".
                    String ratess = df.format((int) (rates * toValue * 100) * 0.01);
                    predictdayearnings_tv.setText(ratess);
                } else {
                    predictdayearnings_tv.setText("0.00");
                }
            }
        });
        invest_ed.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard Done action runs the same checks as the next button, but its latch
                // is released only after 2000 ms.
                if (actionId == EditorInfo.IME_ACTION_DONE)

                {
                    SystemUtils.hideKeyBoard(EveryDayTenderActivity.this);// 隐藏键盘
                    if (SUBMITFLAG) {
                        SUBMITFLAG = false;
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                SUBMITFLAG = true;
                            }
                        }, 2000);
                        if (FALG) {
                            // The amount must not exceed the fetched balance, and then must reach
                            // a fixed minimum of 50, separate from lowestAmount.
                            if (Double.parseDouble(invest_ed.getText().toString()) <= balance) {
                                if (Double.parseDouble(invest_ed.getText().toString()) < 50.00) {
                                    showToast(R.string.astrict);
                                } else {
                                    requestEveryDayTender();
                                }
                            } else {
                                // Any earlier insufficient-funds dialog is cancelled before a new
                                // one replaces it, so repeated attempts do not stack dialogs.
                                if (nsfDialog != null) {
                                    nsfDialog.cancel();
                                    nsfDialog = null;
                                }
                                nsfDialog = DialogUtils.notSufficientFundsDialog(EveryDayTenderActivity.this, new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        switch (v.getId()) {
                                            case R.id.recharge_tv:
                                                toRecharge();
                                                nsfDialog.dismiss();
                                                break;
                                            case R.id.cancel_tv:
                                                nsfDialog.dismiss();
                                                break;

                                            default:
                                                break;
                                        }
                                    }
                                }, false);
                                nsfDialog.show();
                            }
                        }
                    }
                    // Returning true consumes the Done action even when the checks reject the
                    // amount; other actions return false and keep their default handling.
                    return true;
                }
                return false;
            }
        });
    }

    private Dialog nsfDialog;
    private Dialog mDialog;
    private final static int DECIMAL_DIGITS = 2;

    /**
     * Handles the back area, the recharge link and the next button registered in initUI.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.everydaty_title_img:
                finish();
                break;
            case R.id.recharge:
                // Recharge needs a network connection, a getAutonym value of 1 and a
                // getBoundBankCard value of 1. Otherwise goOpenAccount is called with 4 when the
                // first check fails and with 0 when only the second fails.
                if(AppUtil.isConnect(EveryDayTenderActivity.this)){
                  if(PreferenceUtils.getInstance().getAutonym(EveryDayTenderActivity.this)==1){
                  if(PreferenceUtils.getInstance().getBoundBankCard(EveryDayTenderActivity.this)==1){
                  toRecharge();
                  }else{
                  Tools.goOpenAccount(EveryDayTenderActivity.this,false,0);
                  }
                  }else{
                    Tools.goOpenAccount(EveryDayTenderActivity.this,false,4);
                  }
                }else{
                  showToast(R.string.network_anomaly);
                }
                break;
            case R.id.next_bt:
                // Here the reset is posted with no delay, so the latch only blocks clicks
                // dispatched before the queue reaches the reset Runnable.
                if (SUBMITFLAG) {
                    SUBMITFLAG = false;
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            SUBMITFLAG = true;
                        }
                    }, 0);
                    if (FALG) {
                        if (Double.parseDouble(invest_ed.getText().toString()) <= balance) {
                            if (Double.parseDouble(invest_ed.getText().toString()) < 50.00) {
                                showToast(R.string.astrict);
                            } else {
                                requestEveryDayTender();
                            }
                        } else {
                            if (nsfDialog != null) {
                                nsfDialog.cancel();
                                nsfDialog = null;
                            }
                            nsfDialog = DialogUtils.notSufficientFundsDialog(EveryDayTenderActivity.this, new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    switch (v.getId()) {
                                        case R.id.recharge_tv:
                                            toRecharge();
                                            nsfDialog.dismiss();
                                            break;
                                        case R.id.cancel_tv:
                                            nsfDialog.dismiss();
                                            break;

                                        default:
                                            break;
                                    }
                                }
                            } , false);
                            nsfDialog.show();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Disables the button and clears FALG so no second request starts; only handler cases 1 and 2
     * restore them.
     */
    public void requestEveryDayTender() {
        next_bt.setEnabled(false);
        FALG = false;
        dialog = DialogUtils.tendertoLoadDialog(this, "认购金额 " + df.format(Double.parseDouble(invest_ed.getText().toString())) + "元", "正在认购,请稍候...");
        dialog.show();
        // The server takes the amount in cents, rounded to the nearest cent. For example, 100.5
        // becomes 10050 and 100.009 becomes 10001.
        KkdHttpMagager.getInstance().getEveryDayTenderManager(this, yuebaoid, Math.round(Double.parseDouble(invest_ed.getText().toString()) * 100),
                new HttpCallBack() {
                    @Override
                    public void onFailure(int statusCode, String desc) {
                        // Failure and success are both turned into messages instead of updating
                        // views inside the callback.
                        Message msg = new Message();
                        msg.obj = desc;
                        msg.what = SUBSCRIPTIONCODE_ELSE;
                        Handler handler = mHandler;
                        // The handler is read into a local and checked because onDestroy sets
                        // mHandler to null; a response arriving after that is dropped.
                        if (handler != null) handler.sendMessage(msg);
                    }

                    @Override
                    public void onSuccess(int statusCode, Object responseBody) {
                        CurrentTenderSuccessEntity currentTenderSuccessEntity = ((CurrentTenderSuccessEntity) responseBody);
                        Message msg = new Message();
                        msg.obj = currentTenderSuccessEntity;
                        msg.what = SUBSCRIPTIONCODE_ZERO;
                        Handler handler = mHandler;
                        if (handler != null) handler.sendMessage(msg);
                    }
                });
    }

    /**
     * Runs on every start, so the balance is fetched again when the user returns from a recharge
     * screen.
     */
    @Override
    protected void onStart() {
        super.onStart();
        getAccountInfo();
    }

    /** 获取账户信息 */
    public void getAccountInfo() {
        // The stored customer id is split on "&", and the request is sent only when it yields at
        // least two parts; otherwise balance keeps its previous value.
        String cat[] = PreferenceUtils.getInstance().getcustomerId(this).split("&");
        if (cat != null && cat.length >= 2) {
            KkdHttpMagager.getInstance().getAccountInfoManager(this, String.class, new HttpCallBack() {
                @Override
                public void onSuccess(int statusCode, Object responseBody) {
                    String responseString = responseBody.toString();
                    JSONObject data;
                    try {
                        data = new JSONObject(responseString);
                        DecimalFormat df = new DecimalFormat("0.00");
                        // Sets the balance field first so the formatted text comes from the new
                        // value, e.g. 1234.5 becomes "1234.50".
                        EveryDayTenderActivity.this.balance = data.getDouble("balance");
                        EveryDayTenderActivity.this.bmouts = df.format(balance);
                        yuebaoDesc = data.getString("yuebaoDesc");
                        Handler handler = mHandler;
                        if (handler != null) handler.sendEmptyMessage(4);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, String desc) {
                    Message msg = new Message();
                    msg.what = 5;
                    msg.obj = desc;
                    Handler handler = mHandler;
                    if (handler != null) handler.sendEmptyMessage(5);
                }
            });
        }
    }

    /**
     * Cancels the result, insufficient-funds and loading dialogs so none outlives the activity
     * window.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDialog != null) {
            mDialog.cancel();
            mDialog = null;
        }
        if (nsfDialog != null) {
            nsfDialog.cancel();
            nsfDialog = null;
        }
        if (dialog != null) {
            dialog.cancel();
            dialog = null;
        }
        // Removes pending messages and latch-reset Runnables, then nulls the handler so later
        // network callbacks skip posting.
        if(mHandler!=null){
            mHandler.removeCallbacksAndMessages(null);
            mHandler=null;
        }
        }

}
