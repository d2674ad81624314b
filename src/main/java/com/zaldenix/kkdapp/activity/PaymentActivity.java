/*
 * Shows one unpaid bill with the user's account balance and lets the user repay that bill. Every
 * time the screen resumes, it fetches the bill using the ids read from the launching intent.
 * Network callbacks only store results in fields and post a message code to mHandler, which
 * updates the views and chains the next request. A bill success triggers a balance fetch. A
 * balance success compares the balance with the unpaid amount and either flags that a recharge is
 * needed or, when a repay click is pending, sends the repay request. A repay success opens
 * RepaymentResultActivity and finishes this screen.
 */
package com.zaldenix.kkdapp.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.base.BaseActivity;
import com.zaldenix.kkdapp.http.entity.PaymentBill;
import com.zaldenix.kkdapp.http.entity.PaymentData;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpMagager;
import com.zaldenix.kkdapp.utils.DialogUtils;
import com.zaldenix.kkdapp.utils.LogUtil;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentActivity extends BaseActivity implements View.OnClickListener{

    private RelativeLayout add_title_img;
    private TextView periods_tv;
    private TextView date_tv;
    private TextView repayment_tv;
    private TextView payment_tv;
    private TextView deadline_tv;
    private TextView interest_tv;
    private TextView administrativefee_tv;
    private Button Immediaterepayment_button;
    private TextView balance_tv;
    private LinearLayout mYqLine;
    private TextView mYqDayCountTv;
    private TextView mYqFxTv;
    private TextView mYqGlfTv;

    /**
     * Message codes for mHandler: each request has a success code (ZERO) and a failure code
     * (ELSE), and the handler switches on them, so all six values must stay distinct.
     */
    private final int UNPAYBILL_CODE_ZERO = 1;
    private final int UNPAYBILL_CODE_ELSE = 2;
    private final int ACCOUNTINFO_CODE_ZERO = 3;
    private final int ACCOUNTINFO_CODE_ELSE = 4;
    private final int REPAYBILL_CODE_ZERO = 5;
    private final int REPAYBILL_CODE_ELSE = 6;

    /**
     * Bill fields are filled by the questUnpayBill callback and read later by the handler. They
     * hold whatever the last bill response contained.
     */
    private int bill_num;
    private String shouldPayDate;
    /**
     * Starts empty and is later parsed as a number after commas are stripped, so a value such as
     * "1,234.50" is compared as 1234.5.
     */
    private String unPayMoney = "";
    private String havePayMoney;
    private String pcp;
    private String itt;
    private String sc;

    /**
     * bid_id and bill_id come from the intent and are normalized to "" by getMessage, so the bill
     * request never receives null ids.
     */
    private String bid_id = "";
    private String bill_id = "";
    private Double balance;
    /**
     * Kept in the bill's raw units and multiplied by 0.01 for display, so 12345 becomes "123.45".
     */
    private long serviceCharge;
    /**
     * Id taken from the bill response and used for the repay request, separate from bill_id passed
     * in by the intent.
     */
    private String buill_id;
    private int mCode;
    private PaymentBill bill;
    private String mBalance;

    private Dialog toLoadDialog;

    /**
     * df groups thousands and keeps two decimals (1234567 * 0.01 gives "12,345.67"); df1 keeps two
     * decimals without grouping ("12345.67").
     */
    private DecimalFormat df = new DecimalFormat("###,##0.00");
    private DecimalFormat df1 = new DecimalFormat("0.00");

    private boolean buttonflag = false;//当余额获取成功后buttonflag=true
    private boolean repayflag = false;//点击还款时repayflag=true
    /**
     * True when the last balance was below the unpaid amount; a button click then calls toRecharge
     * instead of repaying.
     */
    private boolean balanceflag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_activity);
        // Views must be looked up before listeners are attached to them, and the ids must be read
        // before onResume issues the first bill request.
        initView();
        setListener();
        getMessage();
    }

    @Override
    protected void onResume() {// 在onResume方法里请求接口获取数据，每次回到页面都会重新获取数据
        super.onResume();
        questUnpayBill();
    }

    /**
     * 初始化
     */
    public void initView(){
        add_title_img = (RelativeLayout)findViewById(R.id.add_title_img);
        periods_tv = (TextView)findViewById(R.id.periods_tv);
        date_tv = (TextView)findViewById(R.id.date_tv);
        repayment_tv = (TextView)findViewById(R.id.repayment_tv);
        payment_tv = (TextView)findViewById(R.id.payment_tv);
        deadline_tv = (TextView)findViewById(R.id.deadline_tv);
        interest_tv = (TextView)findViewById(R.id.interest_tv);
        administrativefee_tv = (TextView)findViewById(R.id.administrativefee_tv);
        Immediaterepayment_button = (Button)findViewById(R.id.Immediaterepayment_button);
        balance_tv = (TextView)findViewById(R.id.balance_tv);
        mYqLine = (LinearLayout) findViewById(R.id.yq_line);
        mYqDayCountTv = (TextView) findViewById(R.id.yq_ts);
        mYqFxTv = (TextView) findViewById(R.id.yq_fx);
        mYqGlfTv = (TextView) findViewById(R.id.yq_glf);
    }
    /**
     * 设置监听
     */
    public void setListener(){
        add_title_img.setOnClickListener(this);


        Immediaterepayment_button.setOnClickListener(this);
    }
    /**
     * 获取上一个界面传过来的数据
     */
    public void getMessage(){
        Intent intent = getIntent();
        String mbid_id = intent.getStringExtra("bidId");
        // A missing or empty extra becomes "".
        if(TextUtils.isEmpty(mbid_id)){
            bid_id = "";
        }else{
            bid_id = mbid_id;
        }
        String mbill_id = intent.getStringExtra("bill_id");
        if(TextUtils.isEmpty(mbill_id)){
            bill_id = "";
        }else{
            bill_id = mbill_id;
        }
    }
    /**
     * 点击监听
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.add_title_img:
                finish();
                break;
            case R.id.Immediaterepayment_button:
                // Clicks are ignored until a balance has arrived at least once, because that is
                // the first point where buttonflag becomes true.
                if(buttonflag){
                    if (balanceflag) {
                        toRecharge();
                    }else {
                        LogUtil.e("魔术","好神奇啊");
                        // A repay click re-fetches the balance instead of repaying directly.
                        // repayflag is set after the request starts, which still works because the
                        // handler only reads it while processing the posted message on the UI
                        // thread, after onClick has returned.
                        showToLoadDialog("正在还款，请不要关闭页面");
                        getAccountInfo();
                        repayflag = true;
                    }
                }
                break;
        }
    }

    /**
     * 账单详情（未还账单）
     */
    public void questUnpayBill(){
        KkdHttpMagager.getInstance().getUnpayBill(this,bid_id,bill_id,PaymentData.class,new HttpCallBack() {
            @Override
            public void onSuccess(int statusCode, Object responseBody) {
                PaymentData data =(PaymentData)responseBody;
                // When the body is null, nothing is posted, so the views keep their old values and
                // no balance fetch follows.
                if(data!=null){
                    bill = data.getBill();
                    bill_num = bill.getBill_num();
                    shouldPayDate = bill.getShouldPayDate();
                    unPayMoney = bill.getUnPayMoney();
                    havePayMoney = bill.getHavePayMoney();
                    long principal = bill.getPrincipal();
                    // Example: principal 150000 gives "1,500.00".
                    pcp = df.format(principal*0.01);
                    itt = df1.format(bill.getInterest()*0.01);
                    serviceCharge = bill.getServiceCharge();
                    sc = df.format(serviceCharge*0.01);
                    buill_id = bill.getBill_id();
                    LogUtil.e("buill_id",buill_id);
                    // The handler is nulled in onDestroy, so results that arrive after the screen
                    // is destroyed are dropped here.
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(UNPAYBILL_CODE_ZERO);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String desc) {
                Message msg = new Message();
                msg.what = UNPAYBILL_CODE_ELSE;
                msg.obj = desc;
                if (mHandler != null) {
                    mHandler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * 帐户信息
     */
    public void getAccountInfo(){
        KkdHttpMagager.getInstance().getAccountInfoManager(this, String.class,new HttpCallBack() {
            @Override
            public void onSuccess(int statusCode, Object responseBody) {
                try {
                    // The response is parsed as raw JSON. A missing or non-numeric "balance"
                    // throws, and the catch block routes it to onFailure with code -1000 so the
                    // handler treats it like any other failure.
                    JSONObject data = new JSONObject(responseBody.toString());
                    balance = data.getDouble("balance");

                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(ACCOUNTINFO_CODE_ZERO);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure(-1000, getString(R.string.service_data_waring));
                }
            }

            @Override
            public void onFailure(int statusCode, String desc) {
                Message msg = new Message();
                msg.obj = desc;
                msg.what = ACCOUNTINFO_CODE_ELSE;
                if (mHandler != null) {
                    mHandler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * 还款结果通知（还款）
     */
    public void questRepayBill(){
        KkdHttpMagager.getInstance().getRepayBill(this,buill_id,String.class,new HttpCallBack() {
            @Override
            public void onSuccess(int statusCode, Object responseBody) {
                try {
                    JSONObject data = new JSONObject(responseBody.toString());
                    // The repay response must contain balance, code and result; if any is missing,
                    // the JSONException takes the failure path. All three values are passed on to
                    // the result screen.
                    mBalance = data.getString("balance");
                    mCode = data.getInt("code");
                    Message msg = new Message();
                    msg.what = REPAYBILL_CODE_ZERO;
                    msg.obj = data.getString("result");
                    if (mHandler != null) {
                        mHandler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure(-1000, getString(R.string.service_data_waring));
                }
            }

            @Override
            public void onFailure(int statusCode, String desc) {
                LogUtil.e("statusCode",statusCode+"");
                Message msg = new Message();
                msg.what = REPAYBILL_CODE_ELSE;
                msg.obj = desc;
                if (mHandler != null) {
                    mHandler.sendMessage(msg);
                }
            }
        });
    }


    /**
     * 异步显示数据
     */
    private Handler mHandler = new Handler(){
        private String desc;
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UNPAYBILL_CODE_ZERO:
                    // On a bill success the views are filled and then a balance fetch starts, so
                    // every bill refresh on resume also refreshes the balance and the button
                    // state.
                    periods_tv.setText("第"+bill_num+"期");
                    date_tv.setText("还款日："+shouldPayDate);
                    repayment_tv.setText(unPayMoney);
                    payment_tv.setText("已还金额（元） "+havePayMoney);
                    deadline_tv.setText(pcp+"元");
                    interest_tv.setText(itt+"元");
                    if(serviceCharge == 0){
                        administrativefee_tv.setText("0.00元");
                    }else{
                        administrativefee_tv.setText(sc+"元");
                    }
                    // 罚息、管理费单位是分，需除100;  overDay逾期天数;
                    if (bill.getYuqi_status() == 1 ) {
                        mYqLine.setVisibility(View.VISIBLE);
                        mYqDayCountTv.setText(bill.getOverDay() + "天");
                        mYqFxTv.setText((df.format(bill.getPenaltyInteret()/100)) + "元");
                        mYqGlfTv.setText((df.format(bill.getOverheadCharges()/100)) + "元");
                    } else {
                        mYqLine.setVisibility(View.GONE);
                    }

                    showToLoadDialog("正在获取账单信息，请稍等...");
                    getAccountInfo();
                    break;
                case UNPAYBILL_CODE_ELSE:
                    desc = (String) msg.obj;
                    showToast(desc);
                    break;
                case ACCOUNTINFO_CODE_ZERO:
                    // A zero balance is shown as a fixed string.
                    if(balance == 0){
                        balance_tv.setText("0.00元");
                    }else{
                        balance_tv.setText(df.format(balance)+"元");
                    }
                    // Example: balance 80.0 and unPayMoney "1,200.00" give 80 < 1200. The button
                    // then asks for a recharge, the dialog closes, and any pending repay is
                    // cancelled.
                    if(balance < Double.parseDouble(unPayMoney.replaceAll(",", ""))){
                        Immediaterepayment_button.setText("余额不足，请先充值");
                        buttonflag = true;
                        closeToLoadDialog();
                        balanceflag = true;
                        repayflag = false;
                    }else{
                        Immediaterepayment_button.setText("还款");
                        buttonflag = true;
                        // A pending repay click sends the repay request only when the bill
                        // response supplied an id. The flag is cleared either way, so one click
                        // leads to at most one repay request.
                        if(repayflag){
                            if(buill_id != null){
                                questRepayBill();
                            }
                            repayflag = false;
                        }else{
                            closeToLoadDialog();
                        }
                        balanceflag = false;
                    }
                    break;
                case ACCOUNTINFO_CODE_ELSE:
                    closeToLoadDialog();
                    // Clearing the pending click here stops a later successful balance refresh
                    // from repaying without a new click.
                    repayflag = false;
                    desc = (String) msg.obj;
                    showToast(desc);
                    break;
                case REPAYBILL_CODE_ZERO:
                    closeToLoadDialog();
                    String desc1 = (String) msg.obj;
                    // The result screen receives the server's result text plus the bill number,
                    // amount, new balance and code. This screen then finishes, so going back does
                    // not show a stale bill.
                    Intent intent = new Intent(PaymentActivity.this,RepaymentResultActivity.class);
                    intent.putExtra("desc",desc1);
                    intent.putExtra("bill_num",bill_num);
                    intent.putExtra("unPayMoney",unPayMoney);
                    intent.putExtra("mBalance",mBalance);
                    intent.putExtra("mCode",mCode);
                    startActivity(intent);
                    finish();
                    break;
                case REPAYBILL_CODE_ELSE:
                    closeToLoadDialog();
                    String desc2 = (String) msg.obj;
                    showToast(desc2);
                    break;
            }
        }
    };

    /**
     * 显示加载进度
     */
    public void showToLoadDialog(String content){
        // Any dialog already showing is cancelled first, so toLoadDialog refers to at most one
        // visible dialog.
        if(toLoadDialog != null) {
            toLoadDialog.cancel();
            toLoadDialog = null;
        }
        toLoadDialog = DialogUtils.toLoadDialog(this,content);
        toLoadDialog.show();
    }
    /**
     * 取消加载进度
     */
    public void closeToLoadDialog(){
        // Does nothing when no dialog is held, so it can be called from every handler branch
        // without checks.
        if (toLoadDialog!=null) {
            toLoadDialog.dismiss();
            toLoadDialog.cancel();
            toLoadDialog = null;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing pending messages stops queued handler work from touching a destroyed screen,
        // and nulling the handler makes the callbacks' null checks discard any later results.
        if (mHandler != null) {
             // 清除所有msg
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }
}
