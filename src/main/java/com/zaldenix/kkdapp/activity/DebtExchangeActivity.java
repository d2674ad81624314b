/*
 * Shows a screen where a holder splits off a number of parts of a debt to transfer at a chosen
 * discount coefficient, previews the resulting prices and fee, and submits the transfer. On
 * creation it reads poiId from the intent, builds the number formats, binds views and listeners,
 * and requests the debt details. The HTTP callbacks only post messages to mHandler, which fills
 * the shared pricing fields and views on the main thread. Two inputs drive the preview, the scroll
 * view setting xishu and the part field's watcher setting curParts, and each recomputes the same
 * five figures from those shared fields. Confirming sends poiId, curParts and xishu; on success it
 * opens DebtSuccessActivity and closes this screen.
 */
package com.zaldenix.kkdapp.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.seldelin.rhino.util.Lixi;
import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.base.BaseActivity;
import com.zaldenix.kkdapp.http.entity.DebtExchangeData;
import com.zaldenix.kkdapp.http.entity.DebtTransSuccessData;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpMagager;
import com.zaldenix.kkdapp.listener.OnSingleClickListener;
import com.zaldenix.kkdapp.utils.AppUtil;
import com.zaldenix.kkdapp.utils.DialogUtils;
import com.zaldenix.kkdapp.view.HorScrollView;
import com.zaldenix.kkdapp.view.XianduanView;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/*债权转让页*/
public class DebtExchangeActivity extends BaseActivity {
    private Context mContext = this;
    private String poiId;
    private String bidTitle;
    private String docUrl;
    /**
     * Set from the server details; it picks how many decimals of the scroll percent become xishu
     * and sets the scale of xianduanView.
     */
    private int factorStep;
    /**
     * Upper bound for the part count; it stays 0 until the details arrive, so anything typed
     * before then is cut down to 0.
     */
    private long allowParts;

    /**
     * These four come straight from the server details and feed both currentValue_accurate and the
     * per-part price from Lixi.calcPerTransferPrice; they are 0 before the details arrive.
     */
    private long curBillDate;
    private long preYearRate;
    private long activityRate;
    private long perPrincipal;

    private View back;
    private TextView tv_xishu;//折让系数
    private View tip_zhuanrangxishu;//点击弹出告知框
    private HorScrollView horScroll;
    private XianduanView xianduanView;
    private TextView bid_name;//债权
    private TextView investment_amount;//可转让份数
    private TextView interest_rate;//参考价
    private View tip_dangqianjiazhi;//点击弹出告知框
    private TextView term;//剩余期限
    private TextView tv_daishoubenxi;//待收本息
    private View tip_daishoubenxi;//待收本息点击弹出告知框
    private EditText input_fenshu;
    private TextView toAll;//将份数改再最大份数
    private TextView yv_zongjia;//期望总价值
    private TextView num_jiage;//期望价格
    private TextView num_yuqizonge;//期望总额
    private View tip_yuqizhuanrangzonge; // 点击弹出告知框
    private TextView num_yuqifuwufei;//预期服务费
    private View tip_yuqifuwufei;//点击弹出告知框
    private TextView num_yuqishouru;//预期收入
    private View next_bt;
    private View financial_agreement_ll;

    /**
     * Chosen coefficient as a fraction, e.g. 0.97 for 97%; it is 0.0 until the first scroll
     * callback.
     */
    private double xishu;
    /**
     * Part count last parsed by the watcher, 0 when the field is empty; this, not the field text,
     * is what gets submitted.
     */
    private long curParts = 0;
    private double currentValue;
    /**
     * Truncated whole number derived from the four server fields; only the total-value figure uses
     * it.
     */
    private long currentValue_accurate;
    /**
     * Fraction of the transfer amount charged as fee: the server's integer divided by 10000, so 50
     * gives 0.005.
     */
    private double serviceFeeRatio;

    private DecimalFormat df;
    private DecimalFormat df2;
    private DecimalFormat df3;
    private DecimalFormat df_price;
    private DecimalFormat df_price_half_up; // 只用于手续费
    private PopupWindow tip_popupWindow;
    private Dialog loadDialog;

    /**
     * Message codes that tell mHandler which of the four request outcomes a posted message
     * carries.
     */
    private final int SUC_REQUEST = 1001;
    private final int FAIL_REQUEST = 1002;
    private final int SUC_COMMIT = 2001;
    private final int FAIL_COMMIT = 2002;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debt_exchange);
        // The order matters: poiId must be read before requestData, and the views must be bound
        // before the listeners and the scroll callback use them.
        getMessage();
        initDF();
        initView();
        initListener();
        initXianduan();
        requestData();
    }

    private void getMessage() {
        Intent intent = getIntent();
        intent.getStringExtra("bidId");
        // poiId identifies the debt in both the detail request and the transfer request.
        poiId = intent.getStringExtra("poiId");
    }

    private void initDF() {
        // US symbols keep a dot as the decimal separator, which the Double.parseDouble round trips
        // below need. df_price truncates and df_price_half_up rounds half up, so 1.239 gives 1.23
        // and 1.24 respectively.
        DecimalFormatSymbols us = new DecimalFormatSymbols(Locale.US);
        df = new DecimalFormat("0.00", us);
        df2 = new DecimalFormat("0.0", us);
        df3 = new DecimalFormat("0", us);
        df_price = new DecimalFormat("0.00", us);
        df_price.setRoundingMode(RoundingMode.DOWN);
        df_price_half_up = new DecimalFormat("0.00", us);
        df_price_half_up.setRoundingMode(RoundingMode.HALF_UP);
    }

    private void initView() {
        back = findViewById(R.id.condition_img);
        tv_xishu = (TextView) findViewById(R.id.tv_xishu);
        tip_zhuanrangxishu = findViewById(R.id.tip_zhuanrangxishu);
        horScroll = (HorScrollView) findViewById(R.id.horScroll);
        xianduanView = (XianduanView) findViewById(R.id.xianduanView);
        bid_name = (TextView) findViewById(R.id.bid_name);
        investment_amount = (TextView) findViewById(R.id.investment_amount);
        interest_rate = (TextView) findViewById(R.id.interest_rate);
        tip_dangqianjiazhi = findViewById(R.id.tip_dangqianjiazhi);
        term = (TextView) findViewById(R.id.term);
        tv_daishoubenxi = (TextView) findViewById(R.id.tv_daishoubenxi);
        tip_daishoubenxi = findViewById(R.id.tip_daishoubenxi);
        input_fenshu = (EditText) findViewById(R.id.input_fenshu);
        toAll = (TextView) findViewById(R.id.toAll);
        yv_zongjia = (TextView) findViewById(R.id.yv_zongjia);
        num_jiage = (TextView) findViewById(R.id.num_jiage);
        num_yuqizonge = (TextView) findViewById(R.id.num_yuqizonge);
        tip_yuqizhuanrangzonge = findViewById(R.id.tip_yuqizhuanrangzonge);
        num_yuqifuwufei = (TextView) findViewById(R.id.num_yuqifuwufei);
        tip_yuqifuwufei = findViewById(R.id.tip_yuqifuwufei);
        num_yuqishouru = (TextView) findViewById(R.id.num_yuqishouru);

        next_bt = findViewById(R.id.next_bt);
        financial_agreement_ll = findViewById(R.id.financial_agreement_ll);
    }

    private void initXianduan() {
        // Each scroll of horScroll recomputes the coefficient and all five preview figures from
        // the current curParts.
        horScroll.setOnScrollListener(new HorScrollView.OnScrollListener() {
            @Override
            public void onScroll(float percent) {
                // The decimals kept follow factorStep: for a percent of 97.46, a step above 50
                // gives "97" and xishu 0.97, a step of exactly 50 gives "97.5" and 0.975, and a
                // step below 50 gives "97.46" and 0.9746. The label and xishu always come from the
                // same formatted string.
                if (factorStep > 50) {
                    tv_xishu.setText(df3.format(percent) + "%");
                    xishu = Double.parseDouble(df3.format(percent)) / 100;
                } else if (factorStep == 50) {
                    tv_xishu.setText(df2.format(percent) + "%");
                    xishu = Double.parseDouble(df2.format(percent)) / 100;
                } else if (factorStep < 50) {
                    tv_xishu.setText(df.format(percent) + "%");
                    xishu = Double.parseDouble(df.format(percent)) / 100;
                }
                // 计算总价值
                double allPrice = currentValue_accurate * curParts * ((1000 - xishu * 1000) / 1000);
                yv_zongjia.setText(df_price.format(allPrice)+"元"); // 向下截取小数点后两位

                // 转让单价
                double transPrice = 0.01 * Lixi.calcPerTransferPrice(perPrincipal, preYearRate, activityRate, curBillDate, Math.round(xishu * 10000));
                num_jiage.setText(df_price.format(transPrice)+"元/份"); // 向下截取小数点后两位

                // Later steps use the shown, truncated price, so the total is the displayed unit
                // price times the parts: a price of 101.239 is shown and multiplied as 101.23.
                double transPrice_last = Double.parseDouble(df_price.format(transPrice));
                // 计算预期转让金额
                double maybeAllPrice = transPrice_last * curParts;
                num_yuqizonge.setText(df_price.format(maybeAllPrice)+"元"); // 向下截取小数点后两位

                double maybeAllPrice_last = Double.parseDouble(df_price.format(maybeAllPrice));
                // 计算预期服务费
                double maybeExtra = maybeAllPrice * serviceFeeRatio;
                num_yuqifuwufei.setText(df_price_half_up.format(maybeExtra)+"元"); // 多次运算,将金额四舍五入为两位小数

                double maybeExtra_last = Double.parseDouble(df_price_half_up.format(maybeExtra));
                // 计算预期收入
                double maybeIncome = maybeAllPrice_last - maybeExtra_last;
                num_yuqishouru.setText(df_price.format(maybeIncome)+"元"); // 向下截取小数点后两位
            }
        }, xianduanView);
    }

    private void initListener() {
        //返回
        back.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                finish();
            }
        });
        //最大份数
        toAll.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Writing the text runs the watcher, which takes allowParts as curParts and
                // recomputes the preview; the selection then puts the cursor after the digits.
                // Nothing happens while allowParts is 0.
                if (allowParts > 0) {
                    input_fenshu.setText(allowParts + "");
                    String tem = input_fenshu.getText().toString().trim();
                    if (!TextUtils.isEmpty(tem)) {
                        input_fenshu.setSelection(tem.length());
                    }
                }
            }
        });

        //金融协议
        financial_agreement_ll.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // docUrl is null until the details arrive, so taps before then open nothing.
                if (!TextUtils.isEmpty(docUrl)) {
                    Intent intent = new Intent(mContext, KKDWebActivity.class);
                    intent.putExtra("url", docUrl);
                    startActivity(intent);
                }
            }
        });
        next_bt.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                String tem = input_fenshu.getText().toString().trim();
                // Only emptiness is checked here, because the watcher has already capped curParts
                // at allowParts and cleared a lone "0".
                if (!TextUtils.isEmpty(tem)) {
                    commitDebtExchange(poiId, curParts, xishu);
                } else {
                    AppUtil.makeToastForCustomer(mContext, "请输入转让份数");
                }
            }
        });

        //说明告知框点击事件
        tip_dangqianjiazhi.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                showTipPopupwindow(v, "您本期实际持有天数预期享有的本息，不足月部分利息将由受让人承担，每笔成交后返还给您");
            }
        });
        tip_daishoubenxi.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                showTipPopupwindow(v, "为未还款的总待收本息");
            }
        });
        tip_zhuanrangxishu.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                showTipPopupwindow(v, "转让系数指转出债权本金的折扣率，范围90%-100%，作用于本金、利息部分");
            }
        });
        tip_yuqizhuanrangzonge.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The percent shown is the fee fraction times 100 with two decimals, so a ratio of
                // 0.005 reads "0.50%"; before the details arrive it reads "0.00%".
                showTipPopupwindow(v, "实际成交金额的" + df.format(serviceFeeRatio * 100) + "%，未交易部分不收取");
            }
        });
        tip_yuqifuwufei.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                showTipPopupwindow(v, "实际成交金额的" + df.format(serviceFeeRatio * 100) + "%，未交易部分不收取");
            }
        });

        //转让份数输入
        input_fenshu.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Editing the text inside this watcher re-enters it. "0" is cleared, and the
                // nested call then sets curParts to 0 and recomputes. Too many parts rewrite the
                // text to allowParts, and the nested call recomputes with it; the outer call then
                // returns. When allowParts is 0, "5" becomes "0" and then "", with no toast. A
                // number too long for a long throws, is caught, and the field is cleared, which
                // sets curParts to 0 and recomputes.
                try {
                    String curString = s.toString().trim();
                    if (!TextUtils.isEmpty(curString)) {
                        if ("0".equals(curString)) {
                            input_fenshu.setText("");
                            return;
                        }
                        try {
                            curParts = Long.parseLong(curString);
                        } catch (NumberFormatException e) {
                            input_fenshu.setText("");
                            return;
                        }
                        // E.g. with allowParts 20, typing 25 rewrites the field to "20", the
                        // nested watcher call recomputes with 20, and the toast appears.
                        if (curParts > allowParts) {
                            curParts = allowParts;
                            input_fenshu.setText(allowParts + "");
                            String tem = input_fenshu.getText().toString().trim();
                            if (!TextUtils.isEmpty(tem)) {
                                input_fenshu.setSelection(tem.length());
                            }
                            if (allowParts > 0) {
                                AppUtil.makeToastForCustomer(mContext, "已自动为您填入最大转让份数");
                            }
                            return;
                        }
                    } else {
                        curParts = 0;
                    }

                    // 计算总价值
                    double allPrice = currentValue_accurate * curParts * ((1000 - xishu * 1000) / 1000);
                    yv_zongjia.setText(df_price.format(allPrice)+"元"); // 向下截取小数点后两位

                    // 转让单价
                    double transPrice = 0.01 * Lixi.calcPerTransferPrice(perPrincipal, preYearRate, activityRate, curBillDate, Math.round(xishu * 10000));
                    num_jiage.setText(df_price.format(transPrice)+"元/份"); // 向下截取小数点后两位

                    double transPrice_last = Double.parseDouble(df_price.format(transPrice));
                    // 计算预期转让金额
                    double maybeAllPrice = transPrice_last * curParts;
                    num_yuqizonge.setText(df_price.format(maybeAllPrice)+"元"); // 向下截取小数点后两位

                    double maybeAllPrice_last = Double.parseDouble(df_price.format(maybeAllPrice));
                    // 计算预期服务费
                    double maybeExtra = maybeAllPrice * serviceFeeRatio;
                    num_yuqifuwufei.setText(df_price_half_up.format(maybeExtra)+"元"); // 多次运算,将金额四舍五入为两位小数

                    double maybeExtra_last = Double.parseDouble(df_price_half_up.format(maybeExtra));
                    // 计算预期收入
                    double maybeIncome = maybeAllPrice_last - maybeExtra_last;
                    num_yuqishouru.setText(df_price.format(maybeIncome)+"元"); // 向下截取小数点后两位

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void showTipPopupwindow(View targetView, String desc) {
        // The previous tip is dismissed first, so at most one tip popup from this method is
        // showing at a time.
        if (tip_popupWindow != null) {
            tip_popupWindow.dismiss();
            tip_popupWindow = null;
        }
        tip_popupWindow = DialogUtils.showTipPopupWindow(mContext, targetView, desc);
    }

    private void requestData() {
        // A dialog left from an earlier request is cancelled, so loading dialogs never stack.
        if (loadDialog != null) {
            loadDialog.cancel();
            loadDialog = null;
        }
        loadDialog = DialogUtils.toLoadDialog(mContext, "加载中...");
        // Both callbacks only post a message and do no view work; the null check drops results
        // that arrive after onDestroy has cleared mHandler.
        KkdHttpMagager.getInstance().getDebtExchange(this, poiId, DebtExchangeData.class, new HttpCallBack() {
            @Override
            public void onSuccess(int statusCode, Object responseBody) {
                Message msg = Message.obtain();
                msg.what = SUC_REQUEST;
                msg.obj = responseBody;
                if (mHandler != null) mHandler.sendMessage(msg);
            }

            @Override
            public void onFailure(int statusCode, String desc) {
                Message msg = Message.obtain();
                msg.what = FAIL_REQUEST;
                msg.obj = desc;
                msg.arg1 = statusCode;
                if (mHandler != null) mHandler.sendMessage(msg);
            }
        });
    }

    private void commitDebtExchange(String id, long parts, double ratio) {
        if (loadDialog != null) {
            loadDialog.cancel();
            loadDialog = null;
        }
        loadDialog = DialogUtils.toLoadDialog(mContext, "加载中...");
        // The ratio is sent as ten-thousandths, rounded to the nearest whole. The part count is
        // curParts as last parsed by the text watcher, not the field text.
        KkdHttpMagager.getInstance().getCommitDebtExchange(this, id, "" + parts, "" + Math.round(ratio * 10000), DebtTransSuccessData.class, new HttpCallBack() {
            @Override
            public void onSuccess(int statusCode, Object responseBody) {
                Message msg = Message.obtain();
                msg.what = SUC_COMMIT;
                msg.obj = responseBody;
                if (mHandler != null) mHandler.sendMessage(msg);
            }

            @Override
            public void onFailure(int statusCode, String desc) {
                Message msg = Message.obtain();
                msg.what = FAIL_COMMIT;
                msg.obj = desc;
                msg.arg1 = statusCode;
                if (mHandler != null) mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Unlike the other formats, this one uses the default locale's symbols and adds grouping, so
     * 1234567 × 0.01 shows as "12,345.67" in a US locale.
     */
    private DecimalFormat df_money = new DecimalFormat("###,##0.00");

    /**
     * The handler is created without a looper while the activity is being constructed, so it
     * handles messages on the main thread, where touching views is allowed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUC_REQUEST://获取债权详情
                    if (loadDialog != null) {
                        loadDialog.cancel();
                        loadDialog = null;
                    }
                    DebtExchangeData data = (DebtExchangeData) msg.obj;
                    // A null body still closes the dialog, but the fields stay at their defaults.
                    if (data != null) {
                        curBillDate = data.getCurBillDate();
                        preYearRate = data.getPreYearRate();
                        activityRate = data.getActivityRate();
                        perPrincipal = data.getPerPrincipal();
                        // Algebraically this is perPrincipal / 100 × (1 + curBillDate ×
                        // (preYearRate + activityRate) / 3,600,000); the cast to long drops the
                        // fraction, so a quotient of 361.7 becomes 361.
                        currentValue_accurate = (long)((10000.0 * perPrincipal * 360 + 10000.0 * perPrincipal * curBillDate * preYearRate * 0.0001 + 10000.0 * perPrincipal * curBillDate * activityRate * 0.0001) / (double)360 * 0.000001);

                        bidTitle = data.getBidTitle();
                        bid_name.setText(bidTitle);
                        allowParts = data.getAllowParts();//份
                        investment_amount.setText(allowParts + "份");
                        input_fenshu.setHint("至多可转让" + allowParts + "份");

                        // The server amounts are scaled by 0.01 before display, so 10123 shows as
                        // "101.23元/份".
                        currentValue = data.getCurrentValue() * 0.01;
                        interest_rate.setText(df.format(currentValue) + "元/份");
                        term.setText(data.getRemainTerm());
                        tv_daishoubenxi.setText(df.format(data.getWaitCollect() * 0.01) + "元");//待收本息
                        serviceFeeRatio = (1D * data.getServiceFeeRatio()) / 10000;
                        docUrl = data.getDocUrl();
                        factorStep = data.getFactorStep();
                        // factorStep is taken as a percent of full scale, so 50 gives 0.5F.
                        xianduanView.setPercent(1F * factorStep / 100);
                        // After 60 ms horScroll scrolls by the amount xianduanView.get100 returns;
                        // this runnable is also removed if the screen is destroyed first.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                horScroll.scrollBy(xianduanView.get100(), 0);
                            }
                        }, 60);
                    }
                    break;
                case FAIL_REQUEST://获取债权详情
                    if (loadDialog != null) {
                        loadDialog.cancel();
                        loadDialog = null;
                    }
                    String desc = (String) msg.obj;
                    AppUtil.makeToastForCustomer(mContext, desc);
                    //需要刷新
                    xianduanView.setPercent(1F);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            horScroll.scrollBy(xianduanView.get100(), 0);
                        }
                    }, 60);
                    break;
                case SUC_COMMIT://确认转让
                    if (loadDialog != null) {
                        loadDialog.cancel();
                        loadDialog = null;
                    }
                    DebtTransSuccessData data_suc = (DebtTransSuccessData) msg.obj;
                    // A null body only closes the dialog, and the screen stays open.
                    if (data_suc != null) {
                        Intent intent = new Intent(mContext, DebtSuccessActivity.class);
                        intent.putExtra("bidTitle", bidTitle);
                        intent.putExtra("expectAmount", df_money.format(data_suc.getExpectAmount() * 0.01));
                        intent.putExtra("expectPart", data_suc.getExpectPart() + "");
                        intent.putExtra("transPrice", df_money.format(data_suc.getTransPrice()  * 0.01));
                        // The ratio uses the US two-decimal format, so 9746 × 0.01 gives "97.46".
                        intent.putExtra("ratio", df.format(data_suc.getRatio()  * 0.01));
                        intent.putExtra("serviceFee", df_money.format(data_suc.getServiceFee()  * 0.01));
                        intent.putExtra("lastDate", data_suc.getLastDate());
                        startActivity(intent);
                        // Finishing here means that backing out of the success screen does not
                        // return to this form.
                        finish();
                    }
                    break;
                case FAIL_COMMIT://确认转让
                    if (loadDialog != null) {
                        loadDialog.cancel();
                        loadDialog = null;
                    }
                    String desc_commit = (String) msg.obj;
                    AppUtil.makeToastForCustomer(mContext, desc_commit);
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadDialog != null) {
            loadDialog.cancel();
            loadDialog = null;
        }
        if (mHandler != null) {
            // Clearing the queue drops any pending result messages and delayed scroll runnables,
            // and the null makes later HTTP callbacks skip posting.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }
}
