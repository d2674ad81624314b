/*
 * Shows one overdue bill and lets the user repay it from the account balance. getMessage reads the
 * bid and bill ids from the launching Intent and requests the unpaid bill. Each network callback
 * only stores values in fields and posts a message, and mHandler applies them to the views. Once
 * the bill is shown, the balance is fetched and compared with the unpaid amount to set the
 * button's label and flags. A press then either goes to recharge or fetches the balance again with
 * repayflag set, so that enough funds trigger questRepayBill, whose success opens
 * RepaymentResultActivity and closes this screen.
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

/**
 * 还逾期账单的页面
 */
public class OverdueRepaymentActivity extends BaseActivity implements
        View.OnClickListener {
    private RelativeLayout add_title_img;
    private TextView periods_tv;
    private TextView date_tv;
    private TextView repayment_tv;
    private TextView payment_tv;
    private TextView deadline_tv;
    private TextView interest_tv;
    private Dialog toLoadDialog;
    /**
     * Message codes posted to mHandler, one success and one failure code for each of the three
     * requests: unpaid bill, account info and repayment.
     */
    private final int UNPAYBILL_CODE_ZERO = 1;
    private final int UNPAYBILL_CODE_ELSE = 2;
    private final int ACCOUNTINFO_CODE_ZERO = 3;
    private final int ACCOUNTINFO_CODE_ELSE = 4;
    private final int REPAYBILL_CODE_ZERO = 5;
    private final int REPAYBILL_CODE_ELSE = 6;
    private Button Immediaterepayment_button;
    private TextView administrativefee_tv;
    private String bid_id = "";
    private String bill_id = "";
    private Double balance;
    private TextView balance_tv;
    private String buill_id;
    /**
     * Stays false until the first balance check succeeds, so presses on the repay button are
     * ignored until then.
     */
    private boolean buttonflag = false;
    private int bill_num;
    private String unPayMoney = "";
    private String shouldPayDate;
    private String pcp;
    private String itt;
    private String sc;
    private TextView overddate;
    private long overDay;
    private TextView overdinterest;
    private TextView overdmanage;
    private long overheadCHarges;
    private long penaltyInteret;
    private long serviceCharge;
    private String mBalance;
    private int mCode;
    private String havePayMoney;
    /**
     * Set when a press asks for a fresh balance; the ACCOUNTINFO_CODE_ZERO case then sends the
     * repayment if funds suffice, and every balance outcome, success or failure, clears it again.
     */
    private boolean repayflag = false;
    /**
     * True when the last fetched balance was below the unpaid amount; the next press then goes to
     * recharge instead of repaying.
     */
    private boolean balanceflag = false;
    /**
     * df groups thousands, giving "1,234.56", while df1 does not and gives "1234.56" for the same
     * value.
     */
    private DecimalFormat df = new DecimalFormat("###,##0.00");
    private DecimalFormat df1 = new DecimalFormat("0.00");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_overdue_repayment);
        initView();
        setListener();
        getMessage();

    }

    public void initView() {
        add_title_img = (RelativeLayout) findViewById(R.id.add_title_img);
        periods_tv = (TextView) findViewById(R.id.periods_tv);
        date_tv = (TextView) findViewById(R.id.date_tv);
        repayment_tv = (TextView) findViewById(R.id.repayment_tv);
        payment_tv = (TextView) findViewById(R.id.payment_tv);
        deadline_tv = (TextView) findViewById(R.id.deadline_tv);
        interest_tv = (TextView) findViewById(R.id.interest_tv);
        administrativefee_tv = (TextView) findViewById(R.id.administrativefee_tv);
        Immediaterepayment_button = (Button) findViewById(R.id.Immediaterepayment_button);
        balance_tv = (TextView) findViewById(R.id.balance_tv);
        overddate = (TextView) findViewById(R.id.overddate);
        overdinterest = (TextView) findViewById(R.id.overdinterest);
        overdmanage = (TextView) findViewById(R.id.overdmanage);
    }

    public void setListener() {
        add_title_img.setOnClickListener(this);
        Immediaterepayment_button.setOnClickListener(this);
    }

    public void getMessage() {
        Intent intent = getIntent();
        String mbid_id = intent.getStringExtra("bidId");
        // A missing or empty extra becomes "", so the bill request always receives a non-null id.
        if (TextUtils.isEmpty(mbid_id)) {
            bid_id = "";
        } else {
            bid_id = mbid_id;
        }
        String mbill_id = intent.getStringExtra("bill_id");
        if (TextUtils.isEmpty(mbill_id)) {
            bill_id = "";
        } else {
            bill_id = mbill_id;
        }
        questUnpayBill();
    }




    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_title_img:
                finish();
                break;
            case R.id.Immediaterepayment_button:
                /**
                 * 还款
                 */
                if (buttonflag) {
                    // balanceflag reflects the last balance check; a press with enough funds
                    // fetches the balance again rather than relying on that older value.
                    if (balanceflag) {
                        toRecharge();
                    } else {
                        LogUtil.e("魔术", "好神奇啊");
                        showToLoadDialog("正在还款，请不要关闭页面");
                        getAccountInfo();
                        // Setting the flag after the call still works, because the account-info
                        // result reaches handleMessage only through the main-thread message queue,
                        // so it is handled after onClick returns and already sees the flag.
                        repayflag = true;
                    }

                }

                break;
            default:
                break;
        }
    }

    /**
     * 请求接口，获取未还账单
     */
    public void questUnpayBill() {
        KkdHttpMagager.getInstance().getUnpayBill(
                OverdueRepaymentActivity.this, bid_id, bill_id,
                PaymentData.class, new HttpCallBack() {
                    @Override
                    public void onSuccess(int statusCode, Object responseBody) {
                        // A null response posts nothing, so the views keep their layout text and
                        // the balance is never fetched.
                        PaymentData data = (PaymentData) responseBody;
                        if (data != null) {
                            PaymentBill bill = data.getBill();
                            bill_num = bill.getBill_num();
                            shouldPayDate = bill.getShouldPayDate();
                            unPayMoney = bill.getUnPayMoney();
                            havePayMoney = bill.getHavePayMoney();
                            long principal = bill.getPrincipal();
                            // Amounts arrive as long values in hundredths; a principal of 123456
                            // formats as "1,234.56", while interest goes through df1 and shows no
                            // grouping separator.
                            pcp = df.format(principal * 0.01);
                            itt = df1.format(bill.getInterest() * 0.01);
                            serviceCharge = bill.getServiceCharge();
                            sc = df.format(serviceCharge * 0.01);
                            buill_id = bill.getBill_id();
                            LogUtil.e("buill_id", buill_id);
                            overDay = bill.getOverDay();
                            overheadCHarges = bill.getOverheadCharges();
                            penaltyInteret = bill.getPenaltyInteret();
                            // mHandler is null after onDestroy, so a response arriving after the
                            // screen is gone is dropped.
                            if (mHandler != null) {
                                mHandler.sendEmptyMessage(UNPAYBILL_CODE_ZERO);
                            }

                        }


                    }

                    @Override
                    public void onFailure(int statusCode, String desc) {
                        // The server's description travels in msg.obj and is shown as a toast by
                        // the handler.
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
     * 获取账户信息的接口
     */
    public void getAccountInfo() {
        KkdHttpMagager.getInstance().getAccountInfoManager(
                OverdueRepaymentActivity.this, String.class, new HttpCallBack() {

                    @Override
                    public void onSuccess(int statusCode, Object responseBody) {
                        JSONObject data;
                        try {
                            // The response must be a JSON object with a numeric "balance". A
                            // parse error is reported as a failure, so buttonflag stays unchanged.
                            data = new JSONObject(responseBody.toString());
                            // Kept in a field so the ACCOUNTINFO_CODE_ZERO case can show it and
                            // compare it with unPayMoney.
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
     * 还款的接口
     */
    public void questRepayBill() {
        // Replaces the dialog that the button press opened, so only one loading dialog is on
        // screen.
        showToLoadDialog("正在还款，请不要关闭页面");
        // buill_id is the id returned with the unpaid bill, not the bill_id extra from the Intent.
        KkdHttpMagager.getInstance().getRepayBill(
                OverdueRepaymentActivity.this, buill_id, String.class,
                new HttpCallBack() {

                    @Override
                    public void onSuccess(int statusCode, Object responseBody) {
                        JSONObject data;
                        try {
                            data = new JSONObject(responseBody.toString());
                            mBalance = data.getString("balance");
                            // The response must hold "balance", "code" and "result", or it is
                            // reported as a failure.
                            mCode = data.getInt("code");
                            Message msg = new Message();
                            msg.what = REPAYBILL_CODE_ZERO;
                            // The server's "result" text is carried in msg.obj and passed on as
                            // "desc" to the result screen.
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
                        LogUtil.e("statusCode", "" + statusCode);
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
     * Created during field initialisation on the main thread, so every case of handleMessage runs
     * there and may touch views; the network callbacks only post to it.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case UNPAYBILL_CODE_ZERO:
                    periods_tv.setText("第" + bill_num + "期");
                    date_tv.setText("还款日：" + shouldPayDate);
                    repayment_tv.setText(unPayMoney);
                    payment_tv.setText("已还金额（元） " + havePayMoney);
                    deadline_tv.setText(pcp + "元");
                    interest_tv.setText(itt + "元");
                    overddate.setText(overDay + "天");
                    overdinterest.setText(df.format(penaltyInteret * 0.01) + "元");
                    overdmanage.setText(df.format(overheadCHarges * 0.01) + "元");
                    // A zero charge is written directly as "0.00元" instead of using the
                    // preformatted sc.
                    if (serviceCharge == 0) {
                        administrativefee_tv.setText("0.00元");
                    } else {
                        administrativefee_tv.setText(sc + "元");
                    }
                    // The balance is fetched only after the bill fields are set, because the
                    // balance case compares it with unPayMoney.
                    showToLoadDialog("正在获取账单信息，请稍等...");
                    getAccountInfo();
                    break;
                case UNPAYBILL_CODE_ELSE:
                    String desc1 = (String) msg.obj;
                    showToast(desc1);
                    break;
                case ACCOUNTINFO_CODE_ZERO:
                    // balance is unboxed here; it is assigned in the account-info success path,
                    // which is the only place that sends this message.
                    if(balance==0){
                        balance_tv.setText("0.00元");
                    }else {
                    balance_tv.setText(df.format(balance) + "元");
                    }
                    // unPayMoney may contain thousands separators, so commas are stripped before
                    // parsing: "1,234.56" becomes 1234.56, a balance of 1000.0 is then too low,
                    // and the button turns into the recharge prompt.
                    if (balance < Double.parseDouble(unPayMoney.replaceAll(",", ""))) {
                        Immediaterepayment_button.setText("余额不足，请先充值");
                        buttonflag = true;
                        closeToLoadDialog();
                        balanceflag = true;
                        repayflag = false;
                    } else {
                        Immediaterepayment_button.setText("还款");
                        buttonflag = true;

                        // repayflag is set only by a button press, so the balance check that
                        // follows loading the bill never starts a repayment on its own.
                        if (repayflag) {
                            if (buill_id != null) {
                                questRepayBill();
                            }
                            repayflag = false;
                        } else {
                            closeToLoadDialog();
                        }
                        balanceflag = false;

                    }
                    break;
                case ACCOUNTINFO_CODE_ELSE:
                    // Clearing repayflag means a later successful balance check will not repay
                    // without another press.
                    closeToLoadDialog();
                    repayflag = false;
                    String desc2 = (String) msg.obj;
                    showToast(desc2);
                    break;
                case REPAYBILL_CODE_ZERO:
                    /**
                     * 关闭加载对话框
                     */
                    closeToLoadDialog();
                    String desc3 = (String) msg.obj;
                    Intent intent = new Intent(OverdueRepaymentActivity.this,
                            RepaymentResultActivity.class);
                    intent.putExtra("desc", desc3);
                    // The result screen receives the bill number, the unpaid amount, and the
                    // balance and code from the repayment response; finish removes this screen
                    // from the back stack.
                    intent.putExtra("bill_num", bill_num);
                    intent.putExtra("unPayMoney", unPayMoney);
                    intent.putExtra("mBalance", mBalance);
                    intent.putExtra("mCode", mCode);
                    startActivity(intent);
                    finish();
                    break;
                case REPAYBILL_CODE_ELSE:

                    closeToLoadDialog();
                    String desc4 = (String) msg.obj;
                    showToast(desc4);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * 加载对话框
     */
    public void showToLoadDialog(String content) {
        // Any dialog already showing is cancelled first, so loading dialogs never stack.
        if (toLoadDialog != null) {
            toLoadDialog.cancel();
            toLoadDialog = null;
        }
        toLoadDialog = DialogUtils.toLoadDialog(this, content);
        toLoadDialog.show();
    }

    /**
     * Does nothing when no dialog is open, so each result case can call it unconditionally.
     */
    public void closeToLoadDialog() {
        if (toLoadDialog != null) {
            toLoadDialog.dismiss();
            toLoadDialog.cancel();
            toLoadDialog = null;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping queued messages and nulling mHandler makes late network callbacks skip their
        // post, since each one checks for null.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }
}
