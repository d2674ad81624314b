/*
 * Runs the purchase screen for an interest-bearing product. It reads the product terms from the
 * launching Intent and fetches the account balance from the server, then lets the user enter an
 * amount that is checked, previewed as daily earnings and submitted as a transfer-in. onResume
 * starts the async balance request, copies the Intent extras into fields and configures the amount
 * field, so the views found in initView must already exist. The balance response reaches the views
 * through mHandler, which also lowers the amount ceiling to the balance. Both submit paths, the
 * button and keyboard Done, pass the FALG and SUBMITFLAG gates before requestEveryDayTender shows
 * a loading dialog and then a result dialog; onDestroy tears down every dialog and the handler.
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
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldenix.kkdapp.Environment;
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
 *  天天赚购买页面
 */

public class CurrentTenderActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Passed to the amount field so input keeps at most two decimal places, which survive the
     * multiply-by-100 conversion to fen without loss.
     */
    private static final int DECIMAL_DIGITS = 2;

    private RelativeLayout affirm_title_img;
    private TextView title_currentTender, canBuy_currentTender;
    private TextView rate_currentTender, predictdayearnings_tv_currentTender, balance_currentTender;
    private FinanceEditText evinvest_ed_currentTender;

    private TextView rechargeofcurrent, tv_xiantou, tv_hint;//充值

    private Button next_bt_currentTender, whole_cast_bt;//下一步，全部投入

    /**
     * Message code that mHandler dispatches to refresh the balance views once getAccountInfo has
     * parsed a response.
     */
    private final int BALANCE_CODE_ZREO = 1;
    private String title, surplus, interests, title_xieYi;
    /**
     * Minimum purchase in fen from the Intent; it is divided by 100 with long division for the
     * hint and the comparisons, so 5050 becomes 50.
     */
    private long lowestAmount;
    private Dialog dialog;
    /**
     * True when the entered amount is at least 50, set by the edit listener and restored by the
     * request callbacks; both submit paths require it, and the Next button also needs isHaveXieyi.
     */
    private boolean FALG = false;
    private Handler mHandler;
    private String yuebaoid;
    private Context mContext = this;
    private Dialog mDialog;
    private boolean distinguish; // 转入成功（true）时关闭结果弹窗后结束页面，失败（false）时不结束
    /**
     * Daily earning per yuan, derived in getMessage from the annual percentage.
     */
    private double rates;
    /**
     * Submit gate: each submit attempt clears it, and a Runnable posted to mHandler sets it back,
     * so an attempt made while it is false does nothing.
     */
    private boolean SUBMITFLAG = true;
    private String yuebaoDesc;
    private String yuebaoLimit;
    private String bmouts;
    /**
     * Account balance in yuan from getAccountInfo. It stays 0 until the response arrives, so in
     * the meantime any valid amount counts as above the balance.
     */
    private double balance;
    /**
     * Two decimals with no grouping; used for the field text, the loading message and the success
     * dialog amount.
     */
    DecimalFormat df = new DecimalFormat("0.00");
    DecimalFormat df1 = new DecimalFormat("###,##0.00");
    DecimalFormat df2 = new DecimalFormat("0.00");

    /**
     * Upper bound for the amount field. It starts at 1,000,000, is replaced by the parsed surplus
     * in initData, and is lowered to the balance once account info arrives.
     */
    private double limit = 1000000;

    //复选框
    private View rel_selectXieyi;
    private ImageView iv_selectXieyi;
    private TextView tv_xieyi_everyday;

    /**
     * Agreement checkbox state, starting checked and toggled by rel_selectXieyi.
     */
    private boolean isHaveXieyi = true;//是否勾选了协议

    private Dialog nsfDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_current_tender1);
        // initView must run before onResume, because getMessage writes tv_xieyi_everyday and
        // initData uses the field views.
        initView();
        setListener();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The balance result comes back as a message queued on mHandler's looper, so its clamp of
        // limit runs after this method and initData have finished, not in the middle of them.
        getAccountInfo();
        // Must precede initData, which reads title, surplus, interests and lowestAmount.
        getMessage();
        initData();

    }

    private void initData() {


        if (!TextUtils.isEmpty(title)) {
            title_currentTender.setText(title);
        } else {
            title_currentTender.setText("天天赚");
        }
        canBuy_currentTender.setText(surplus);
        rate_currentTender.setText(interests + "%");
        // The minimum is shown in whole yuan, e.g. a lowestAmount of 5000 gives a hint of 50.
        evinvest_ed_currentTender.setHint("最少" + lowestAmount / 100 + "元");

        // Turns surplus into the ceiling after dropping grouping commas, so "12,345.67" becomes
        // 12345.67; a null or unparseable surplus throws, is caught, and leaves limit as it was.
        try {
            if (surplus.contains(",")) {
                limit = Double.parseDouble(surplus.replaceAll(",", ""));
            } else {
                limit = Double.parseDouble(surplus);
            }
        } catch (Exception e) {
        }
        evinvest_ed_currentTender.setLimitMax(limit);
        evinvest_ed_currentTender.setDecimalDigits(DECIMAL_DIGITS);
        evinvest_ed_currentTender.setFinanceEditListener(new FinanceEditText.onFinanceEditListener() {
            @Override
            public void onValueChanged(double toValue, double fromValue) {


                // 50 yuan is a fixed minimum here, separate from lowestAmount; Next is enabled
                // only when the amount passes it and the agreement is checked.
                if (toValue >= 50) {
                    if (isHaveXieyi) {
                        next_bt_currentTender.setEnabled(true);
                    } else {
                        next_bt_currentTender.setEnabled(false);
                    }

                    FALG = true;
                } else {
                    next_bt_currentTender.setEnabled(false);
                    FALG = false;
                }

            }

            @Override
            public void onOutLimit() {

            }

            @Override
            public void afterValueChanged(double toValue) {
                if (toValue > 0) {
                    // The preview is truncated to cents: with interests "3.65", rates is 0.0001,
                    // and 10000 yuan gives 0.0001*10000*100 = 100, cast to int and times 0.01,
                    // shown as "1.00".
                    String ratess = df.format(((int) (rates * toValue * 100)) * 0.01);
                    predictdayearnings_tv_currentTender.setText(ratess);
                } else {
                    predictdayearnings_tv_currentTender.setText("0.00");
                }
            }
        });

        // Keyboard Done follows the same checks as the Next button, but it reopens the submit gate
        // after 2 seconds and uses showNotSufficientFundsDialog for the over-balance case.
        evinvest_ed_currentTender.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    SystemUtils.hideKeyBoard(CurrentTenderActivity.this);
                    if (SUBMITFLAG) {
                        SUBMITFLAG = false;
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                SUBMITFLAG = true;
                            }
                        }, 2000);
                        if (FALG) {
                            // The balance comparison comes first, so an amount above the balance
                            // shows the insufficient-funds dialog before the minimum is checked.
                            if (Double.parseDouble(evinvest_ed_currentTender.getText().toString()) <= balance) {
                                if (Double.parseDouble(evinvest_ed_currentTender.getText().toString()) >= 50) {
                                    requestEveryDayTender();
                                } else {
                                    showToast(R.string.astrict);
                                }
                            } else {
                                showNotSufficientFundsDialog();
                            }
                        }
                    }
                    return true;
                }
                return false;
            }
        });

        // Puts the cursor after any text already in the field.
        evinvest_ed_currentTender.setSelection(evinvest_ed_currentTender.getText().toString().length());

    }

    /**
     * 获取初省界面信息
     */
    private void getMessage() {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        surplus = intent.getStringExtra("surplus");
        yuebaoid = intent.getStringExtra("yuebaoid");
        lowestAmount = intent.getLongExtra("lowestAmount", 0);
        interests = intent.getStringExtra("interests");


        // Converts the annual percentage to a daily rate per yuan (percent / 100 / 365), so "3.65"
        // gives 0.0001; interests must be a numeric string or parsing throws.
        rates = Double.parseDouble(interests) * 100 / 365 * 0.0001;


        url_xieYi = intent.getStringExtra("url_xieYi");
        title_xieYi = intent.getStringExtra("title_xieYi");
        if (!TextUtils.isEmpty(title_xieYi)) {
            tv_xieyi_everyday.setText(title_xieYi);
        }
    }

    /**
     * 实例化界面组件
     */
    private void initView() {
        affirm_title_img = (RelativeLayout) findViewById(R.id.affirm_title_img_currentTender);
        title_currentTender = (TextView) findViewById(R.id.title_currentTender);
        canBuy_currentTender = (TextView) findViewById(R.id.canBuy_currentTender);
        rate_currentTender = (TextView) findViewById(R.id.rate_currentTender);
        evinvest_ed_currentTender = (FinanceEditText) findViewById(R.id.evinvest_ed_currentTender);
        predictdayearnings_tv_currentTender = (TextView) findViewById(R.id.predictdayearnings_tv_currentTender);
        balance_currentTender = (TextView) findViewById(R.id.balance_currentTender);
        next_bt_currentTender = (Button) findViewById(R.id.next_bt_currentTender);
        rechargeofcurrent = (TextView) findViewById(R.id.rechargeofcurrent);
        tv_xiantou = (TextView) findViewById(R.id.tv_xiantou);
        tv_hint = (TextView) findViewById(R.id.tv_hint);
        whole_cast_bt = (Button) findViewById(R.id.whole_cast_bt);

        rel_selectXieyi = findViewById(R.id.rel_selectXieyi);
        iv_selectXieyi = (ImageView) findViewById(R.id.iv_selectXieyi);
        tv_xieyi_everyday = (TextView) findViewById(R.id.tv_xieyi_everyday);


        // Created on the main thread, so balance updates from the network callback always reach
        // the views on the UI thread.
        mHandler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                switch (msg.what) {

                    case BALANCE_CODE_ZREO:
                        tv_hint.setText(yuebaoDesc);
                        balance_currentTender.setText("" + bmouts);
                        tv_xiantou.setText(yuebaoLimit + "元");
                        // The ceiling becomes the smaller of limit and balance: with limit 5000
                        // and balance 1200, the field caps at 1200.
                        if (limit >= balance) {
                            limit = balance;
                        }

                        evinvest_ed_currentTender.setLimitMax(limit);

                        break;
                }
            }

            ;
        };
    }


    /**
     * 设置监听
     */
    private void setListener() {
        affirm_title_img.setOnClickListener(this);
        next_bt_currentTender.setOnClickListener(this);
        rechargeofcurrent.setOnClickListener(this);
        whole_cast_bt.setOnClickListener(this);

        rel_selectXieyi.setOnClickListener(this);
        tv_xieyi_everyday.setOnClickListener(this);

    }
    private String url_xieYi = "";

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.affirm_title_img_currentTender:
                SystemUtils.onEvent("Current_BuyPage_Back", 1);
                finish();
                break;
            case R.id.whole_cast_bt://全部投入
                // Fills the field with the smaller of balance and limit when that exceeds the
                // minimum in whole yuan, otherwise offers recharge; a zero balance does nothing.
                // For example, balance 800, limit 5000 and lowestAmount 5000 give "800.00".
                if (balance != 0) {
                    if (limit >= balance) {
                        if (balance > lowestAmount / 100) {
                            evinvest_ed_currentTender.setText(df.format(balance));
                            evinvest_ed_currentTender.setSelection(evinvest_ed_currentTender.getText().toString().length());
                        } else {
                            showNotSufficientFundsDialog();
                        }
                    } else {
                        if (limit > lowestAmount / 100) {
                            evinvest_ed_currentTender.setText(df.format(limit));
                            evinvest_ed_currentTender.setSelection(evinvest_ed_currentTender.getText().toString().length());
                        } else {

                            showNotSufficientFundsDialog();
                        }
                    }
                }
                break;
            case R.id.rechargeofcurrent://充值
                SystemUtils.onEvent("Current_BuyPage_Recharge", 1);
                if (AppUtil.isConnect(this)) {
                    // Recharge needs a network connection and both account flags equal to 1.
                    // Otherwise Tools.goOpenAccount is called with 4 when the first flag fails and
                    // with 0 when only the second fails.
                    if (PreferenceUtils.getInstance().getAutonym(this) == 1) {
                        if (PreferenceUtils.getInstance().getBoundBankCard(this) == 1) {
                            toRecharge();
                        } else {
                            Tools.goOpenAccount(this, false, 0);
                        }
                    } else {
                        Tools.goOpenAccount(this, false, 4);
                    }
                } else {
                    showToast(R.string.network_anomaly);
                }
                break;
            case R.id.next_bt_currentTender: // 下一步

                SystemUtils.onEvent("Current_BuyPage_TransferIN", 1);
                // The re-arming Runnable here has zero delay, so the gate reopens when mHandler
                // processes its next message rather than after two seconds.
                if (SUBMITFLAG) {
                    SUBMITFLAG = false;
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            SUBMITFLAG = true;
                        }
                    }, 0);
                    if (FALG) {
                        if (Double.parseDouble(evinvest_ed_currentTender.getText().toString()) <= balance) {
                            if (Double.parseDouble(evinvest_ed_currentTender.getText().toString()) >= 50) {
                                requestEveryDayTender();
                            } else {
                                showToast(R.string.astrict);
                            }
                        } else {
                            // Builds the same dialog as showNotSufficientFundsDialog inline,
                            // cancelling any earlier instance first so nsfDialog holds only one.
                            if (nsfDialog != null) {
                                nsfDialog.cancel();
                                nsfDialog = null;
                            }
                            nsfDialog = DialogUtils.notSufficientFundsDialog(CurrentTenderActivity.this, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    switch (v.getId()) {
                                        case R.id.recharge_tv:
                                            SystemUtils.onEvent("Current_BuyPage_Windows_Recharge", 1);
                                            nsfDialog.dismiss();
                                            toRecharge();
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
                break;

            case R.id.rel_selectXieyi:
                // After the toggle, Next is enabled only when the box is checked and FALG is true;
                // unchecking always disables it.
                isHaveXieyi = !isHaveXieyi;

                if (isHaveXieyi) {
                    iv_selectXieyi.setImageResource(R.drawable.icon_havexieyi);
                    if (FALG) {
                        next_bt_currentTender.setEnabled(true);
                    } else {
                        next_bt_currentTender.setEnabled(false);
                    }

                } else {
                    iv_selectXieyi.setImageResource(R.drawable.icon_noxieyi);
                    next_bt_currentTender.setEnabled(false);
                }
                break;

            case R.id.tv_xieyi_everyday:
                Intent intent_xieyi = new Intent(mContext, KKDWebActivity.class);
                // Opens the agreement page at a fixed path under Environment.getH5Url() in the
                // in-app web screen.
                intent_xieyi.putExtra("url", Environment.getH5Url() + "daysProtocol.html?isPost=true");
                startActivity(intent_xieyi);

                break;
            default:
                break;
        }
    }


    /**
     * 实现转入
     */
    public void requestEveryDayTender() {
        // Disabling Next and clearing FALG blocks both submit paths while the request is in
        // flight; both callbacks restore them.
        next_bt_currentTender.setEnabled(false);
        FALG = false;
        dialog = DialogUtils.tendertoLoadDialog(this, "转入金额 " + df.format(Double.parseDouble(evinvest_ed_currentTender.getText().toString())) + "元",
                "正在转入,请稍候...");
        dialog.show();
        // The yuan amount goes to the server in fen, multiplied by 100 and rounded to a long. For
        // example, 100.5 becomes 10050.
        KkdHttpMagager.getInstance().getEveryDayTenderManager(this, yuebaoid, Math.round(Double.parseDouble(evinvest_ed_currentTender.getText().toString()) * 100), new HttpCallBack() {
            @Override
            public void onSuccess(int statusCode, Object responseBody) {
                next_bt_currentTender.setEnabled(true);
                FALG = true;
                dialog.dismiss();
                String product;
                CurrentTenderSuccessEntity dataCurrentTenderSuccessEntity = (CurrentTenderSuccessEntity) responseBody;
                // Falls back to a default product name when the title extra was null or empty.
                if (TextUtils.isEmpty(title)) {
                    product = "天天赚";
                } else {
                    product = title;
                }
                // Marks success so that closing the result dialog ends the activity.
                distinguish = true;
                // The amount and earnings shown are read back from the field and the preview at
                // the time of the callback.
                showDialog(CurrentTenderActivity.this, product, df.format(Double.parseDouble(evinvest_ed_currentTender.getText().toString())), predictdayearnings_tv_currentTender.getText().toString(), dataCurrentTenderSuccessEntity.getStartInterest(), dataCurrentTenderSuccessEntity.getIncomeTime());

            }

            @Override
            public void onFailure(int statusCode, String desc) {
                next_bt_currentTender.setEnabled(true);
                FALG = true;
                dialog.dismiss();
                String product;
                if ("".equals(title)) {
                    product = "天天赚";
                } else {
                    product = title;
                }
                distinguish = false;
                // Failure leaves distinguish false and shows the server's message in a separate
                // dialog.
                showTenderBeDefeatedResult(desc);
            }
        });
    }

    /**
     * 获取账户信息
     */
    public void getAccountInfo() {
        // The response is parsed as a JSON string. A missing key throws JSONException, which skips
        // the handler message, while fields already assigned before that key keep their new
        // values.
        KkdHttpMagager.getInstance().getAccountInfoManager(this, String.class, new HttpCallBack() {
            @Override
            public void onSuccess(int statusCode, Object responseBody) {
                String responseString = responseBody.toString();
                JSONObject data;
                try {
                    data = new JSONObject(responseString);
                    DecimalFormat df = new DecimalFormat("0.00");
                    balance = data.getDouble("balance");
                    bmouts = df.format(balance);
                    yuebaoDesc = data.getString("yuebaoDesc");
                    yuebaoLimit = data.getString("yuebaoLimit");


                    // mHandler is null after onDestroy, so a response that arrives later never
                    // touches the views.
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(BALANCE_CODE_ZREO);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, String desc) {

            }
        });
    }

    /**
     * 认购成功的弹窗
     */
    protected void showDialog(Context context, String product, String amount, String
            rishouyi, String beginJiXi, String time2shouyi) {
        // Cancels any previous result dialog so mDialog refers only to the one shown.
        if (mDialog != null) {
            mDialog.cancel();
            mDialog = null;
        }

        mDialog = DialogUtils.subscriptionResultsDialog2(this, product, amount, rishouyi, beginJiXi, time2shouyi, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Viewing the record opens AccountEverydayActivity and the back button just closes
                // the dialog; both end this screen when distinguish is true.
                switch (view.getId()) {
                    case R.id.textView_seeMyCurrent_currenttender_result:
                        SystemUtils.onEvent("Current_Result_CheckRecord", 1);
                        Intent intent = new Intent(CurrentTenderActivity.this, AccountEverydayActivity.class);
                        startActivity(intent);

                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        if (distinguish)
                            finish();
                        break;
                    case R.id.finish_currenttender_result:
                        SystemUtils.onEvent("Current_Result_Back", 1);
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        if (distinguish)
                            finish();
                        break;
                    // Stays on the page instead: it reloads the balance, clears the amount and
                    // closes the dialog.
                    case R.id.examine:
                        getAccountInfo();
                        evinvest_ed_currentTender.setText("");
                        mDialog.dismiss();
                        break;

                }
            }
        });
        mDialog.show();
    }

    /**
     * 认购结果弹窗
     *
     * @param imgID
     * @param product 产品标题
     * @param viewflag 当前所在界面(true)还是失败界面(false)
     */
    protected void showDialog(int imgID, String promp, String product, String amount, String bt_tv, boolean viewflag) {
        // Result dialog variant that closes itself from either of its buttons and finishes the
        // activity only after a successful transfer.
        if (mDialog != null) {
            mDialog.cancel();
            mDialog = null;
        }
        mDialog = DialogUtils.subscriptionResultsDialog(this, imgID, promp, product, amount, bt_tv, viewflag, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.return_bt:
                        mDialog.dismiss();
                        if (distinguish)
                            finish();
                        break;
                    case R.id.result_title_img:
                        mDialog.dismiss();
                        if (distinguish)
                            finish();
                        break;

                    default:
                        break;
                }

            }
        });
        mDialog.show();
    }

    // 关闭dialog防止泄漏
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
        if (mHandler != null) {
            // Drops pending submit-gate resets and queued balance messages so none of them runs
            // against the destroyed activity.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

    }

    /**
     * 认购失败的弹窗
     */
    public void showTenderBeDefeatedResult(String desc) {
        // desc is passed straight through from the request's onFailure.
        DialogUtils.tenderBeDefeatedResult(this, desc);
    }

    /**
     * 余额不足弹窗
     */
    public void showNotSufficientFundsDialog() {
        // Replaces any open instance; its recharge button goes straight to toRecharge without the
        // network and account checks made by the page's own recharge link.
        if (nsfDialog != null) {
            nsfDialog.cancel();
            nsfDialog = null;
        }
        nsfDialog = DialogUtils.notSufficientFundsDialog(CurrentTenderActivity.this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.recharge_tv:
                        SystemUtils.onEvent("Current_BuyPage_Windows_Recharge", 1);
                        nsfDialog.dismiss();
                        toRecharge();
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
