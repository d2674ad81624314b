/*
 * Runs the purchase-confirmation screen for one transferred creditor's-rights item. The item
 * arrives as JSON in the launching intent, is parsed into BondTransferParData and shown, and the
 * share count the user enters drives the purchase amount, the expected income and whether the next
 * button is enabled. Account info and item details are fetched over HTTP, and every callback posts
 * a Message to mHandler, so the views are updated inside handleMessage. A purchase runs the tender
 * checks, sends the purchase request, opens a web page for the trade password, then polls the item
 * status once a second until it succeeds, fails or times out. Fields such as poiId, repaymentType
 * and balance are written by earlier callbacks and read by the polling and success steps, so those
 * steps depend on the earlier ones having run.
 */
package com.zaldenix.kkdapp.activity;

import android.app.Dialog;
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
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.seldelin.rhino.util.Lixi;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaldenix.kkdapp.Environment;
import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.base.BaseActivity;
import com.zaldenix.kkdapp.http.entity.AccountInfoRes;
import com.zaldenix.kkdapp.http.entity.BondTransferParData;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpMagager;
import com.zaldenix.kkdapp.listener.OnSingleClickListener;
import com.zaldenix.kkdapp.utils.DialogUtils;
import com.zaldenix.kkdapp.utils.LogUtil;
import com.zaldenix.kkdapp.utils.PreferenceUtils;
import com.zaldenix.kkdapp.utils.SystemUtils;
import com.zaldenix.kkdapp.utils.Tools;
import com.zaldenix.kkdapp.view.EditText.FinanceEditText;
import com.zaldenix.kkdapp.view.KkdListHeaderNew;
import com.zaldenix.kkdapp.view.ScrollerLayout;

import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class CreditorIsRightsTenderAffirmActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the success screen; the result code it returns decides whether this screen
     * closes, refreshes for another purchase, or stays as it is.
     */
    private final static int TENDER_REQUESTCODE = 100;
    private RelativeLayout affirm_title_img;
    private Dialog tenderDialog;
    /**
     * Formats every money and rate figure with exactly two decimals, e.g. 12.5 becomes "12.50".
     */
    private DecimalFormat df = new DecimalFormat("0.00");
    /**
     * Set from the launch intent in getMessge and replaced by each successful details refresh;
     * dataLoading, requestParticulars and the input listener all read it, so it must be set before
     * any of them runs.
     */
    private BondTransferParData data;
    private TextView  eachPrice_tv,buyamount_tv,estimate_tv;
    private TextView term_tv1,term_tv2;//持有期限相差1个月时来表示"个月",剩剩余期数为0,剩余天数不为0表示"天"

    private TextView purchase_amount ,expected_tv;//标的可购份数,预计年化率
    private FinanceEditText invest_ed;
    private TextView   balance_tv,title_tv;
    private String nextCollectDate,startInterest;
    private String repaymentType,poiId;
    /**
     * Available balance from the last account-info response; it is compared with the displayed
     * purchase amount before a purchase is sent.
     */
    private double  balance ;
    private int productType;
    private TextView buyAll_bt;
    private Button next_bt;
    private ScrollView  nScrollView;
    private ScrollerLayout mScrollView;
    private KkdListHeaderNew mHeaderView;
    private TextView financial_agreement_tv2,recharge;
    private RelativeLayout frozen_popup;
    private ImageView frozen_img;
    private Dialog dialog_toOpenAccount,TrandPwdDialog;
    /**
     * json is the raw launch payload, which is passed unchanged to the success screen; loading is
     * the default progress text for the purchase dialog.
     */
    private  String json,loading="正在购买,请稍候......";
    private RelativeLayout null_ll;

    /**
     * Stays null until the first account-info request succeeds; tender does nothing while it is
     * null.
     */
    private AccountInfoRes mAccountInfo ;
    /**
     * Account id with spaces removed and regrouped into blocks of four by getAccountInfo.
     */
    private StringBuilder mAccountInfostr;
    private Dialog loadDialog,mSinaDialog;
    private Dialog   returnInvestResultDialog,beDefeatedDialog,nsfDialog;
    private PopupWindow     tip_popupWindow;


    /**
     * Message codes for mHandler: each request posts its ZERO code on success and its ELSE code on
     * failure, while the codes from 30 up drive status polling.
     */
    private static final int ACCOUNTINFO_CODE_ZERO = 1;//帐户信息获取成功
    private static final int ACCOUNTINFO_CODE_ELSE = 2;
    private static final int PARTICULARS_CODE_ZERO = 5;
    private static final int PARTICULARS_CODE_ELSE = 6;
    private static final int TENDER_CODE_ZERO =  3;
    private static final int TENDER_CODE_ELSE = 4;
    private static final int QUERY_POISTATUS = 30;
    private static final int QUERY_POISTATUS_OVERTIME = 31;
    private static final int QUERY_STATUS_FAIL = 41;
    private Timer timer;
    /**
     * Request code for the trade-password web page; a matching success result starts status
     * polling in onActivityResult.
     */
    public static final int JZBANK_PWD_SUCCESS_CREDITOR = 700 ;//江西银行密码设置返回码

    /**
     * Opens the success screen for a result, passing the raw JSON, the amount, share count and
     * expected income currently on screen, and the values parsed from the purchase response; it is
     * called once polling confirms the purchase.
     */
    public void jumpCreditorSuccess(String repaymentType,String nextCollectDate,String startInterest,String poiId,
                                Integer productType){
        Intent intent = new Intent(this,CreditorIsRightsTenderAffirmSuccessActivity.class);
        intent.putExtra("json",json);
        intent.putExtra("repaymentType",repaymentType);
        intent.putExtra("nextCollectDate",nextCollectDate);
        intent.putExtra("buyAmount",buyamount_tv.getText().toString());
        intent.putExtra("buynumber", invest_ed.getText().toString());
        intent.putExtra("estimate", estimate_tv.getText().toString());
        intent.putExtra("startInterest", startInterest);
        intent.putExtra("poiId",poiId);
        intent.putExtra("productType",productType);
        startActivityForResult(intent, TENDER_REQUESTCODE);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creditor_is_rights_tender_affirm);
        // Views must be bound before listeners attach and before getMessge fills them;
        // inputProcessing runs last because its listener reads data.
        initView();
        setListener();
        getMessge();
        inputProcessing();
    }

    /**
     * Binds the views, limits the share input to whole numbers, and sets up the pull-to-refresh
     * container, whose refresh reloads both the account info and the item details.
     */
    public void initView(){
        affirm_title_img = (RelativeLayout) findViewById(R.id.affirm_title_img);
        next_bt = (Button) findViewById(R.id.next_bt);
        eachPrice_tv = (TextView) findViewById(R.id.eachPrice_tv);
        term_tv1 = (TextView) findViewById(R.id.term_tv1);
        term_tv2 = (TextView) findViewById(R.id.term_tv2);
        purchase_amount = (TextView) findViewById(R.id.purchase_amount);
        expected_tv = (TextView) findViewById(R.id.expected_tv);
        invest_ed = (FinanceEditText) findViewById(R.id.invest_ed);
        // Zero decimal digits allow only whole shares, which transferTenderAffirm relies on when
        // it parses the text with Integer.parseInt.
        invest_ed.setDecimalDigits(0);
        buyAll_bt = (TextView) findViewById(R.id.buyAll_bt);
        balance_tv = (TextView) findViewById(R.id.balance_tv);
        buyamount_tv = (TextView) findViewById(R.id.buyamount_tv);
        estimate_tv = (TextView) findViewById(R.id.estimate_tv);
        title_tv = (TextView) findViewById(R.id.title_tv);
        financial_agreement_tv2 = (TextView) findViewById(R.id.financial_agreement_tv2);
        recharge= (TextView) findViewById(R.id.recharge);
        frozen_popup = (RelativeLayout) findViewById(R.id.frozen_popup);
        frozen_img = (ImageView) findViewById(R.id.frozen_img);
        null_ll = (RelativeLayout) findViewById(R.id.null_ll);
        nScrollView = (ScrollView) findViewById(R.id.childScroll);
        mScrollView = (ScrollerLayout) findViewById(R.id.mScrollView);
        // 使用默认的Header View
        mHeaderView = new KkdListHeaderNew(this);
        mScrollView.addTopView(mHeaderView);

        // Pull-up never starts, and pull-down starts only while the inner ScrollView is scrolled
        // to its top, so ordinary scrolling is not taken as a refresh.
        mScrollView.setScrollStateProvider(new ScrollerLayout.ScrollStateProvider() {
            @Override
            public boolean canPullUp() {
                return false;
            }
            @Override
            public boolean canPullDown() {
                return nScrollView.getScrollY() == 0;
            }
        });
        mScrollView.setOnPullListener(new ScrollerLayout.OnPullListener() {
            @Override
            public void onPullUp(float pull) {

            }

            @Override
            public void onPullStateChange(byte state) {
                // State 0 hides the header, 1 shows it in header state 0, 6 moves it to header
                // state 1, and 4 moves it to header state 2 and starts the reload; the PARTICULARS
                // cases in mHandler later call clearState to end the refresh.
                switch (state) {
                    case 0:
                        // CLOSE
                        mHeaderView.setVisibility(View.GONE);
                        break;
                    case 1:
                        // OPEN
                        mHeaderView.setVisibility(View.VISIBLE);
                        mHeaderView.setState(0);
                        break;
                    case 6:
                        // RELEASE
                        mHeaderView.setState(1);
                        break;
                    case 4:
                        // EXECUTE;
                        mHeaderView.setState(2);
                        // Both requests run at the same time, and their results arrive separately
                        // through mHandler.
                        getAccountInfo();
                        requestParticulars();
                        break;
                }
            }

            @Override
            public void onPullDown(float pull) {

            }
        });
    }

    public void getMessge(){
        // The extra set by the launching screen; it is kept as-is so it can be forwarded to the
        // success screen.
        json = getIntent().getStringExtra("json");
        LogUtil.e("TAg", "购买json--->" + json);
        Gson gson = new Gson();
        // Must complete before dataLoading and requestParticulars, since both read the parsed
        // data.
        data= gson.fromJson(json, new TypeToken<BondTransferParData>() {
        }.getType());
        dataLoading();
    }

    /**
     * Shows either the empty layout when no shares are left or the scrolling content, then fills
     * in the title, unit price, remaining term, shares left and annual rate, and caps the input at
     * the shares left.
     */
    public void dataLoading(){
        if(data.getLeftCount() ==  0){
            null_ll.setVisibility(View.VISIBLE);
            mScrollView.setVisibility(View.GONE);
        }else {
            null_ll.setVisibility(View.GONE);
            mScrollView.setVisibility(View.VISIBLE);
        }

        title_tv.setText(data.getTitle());
        // The per-share amount is scaled down by 100 for display, e.g. 10000 is shown as "100.00".
        eachPrice_tv.setText(df.format(data.getPerAmount()*0.01));
        int leftTermMont = data.getLeftTermMonthDesc() ;//剩余期数
        int leftTermDayDesc = data.getLeftTermDayDesc() ;//剩余天数
        //根据leftTerm剩余期数显示名称
        if(leftTermMont != 0 && leftTermDayDesc != 0 ){
            term_tv1.setText(""+leftTermMont);
            term_tv2.setText("个月"+leftTermDayDesc+"天");
        }else if (leftTermMont == 0){
            term_tv1.setText(""+leftTermDayDesc);
            term_tv2.setText("天");
        }else if(leftTermDayDesc == 0){
            term_tv1.setText(""+leftTermMont);
            term_tv2.setText("个月");
        }else if(leftTermMont ==  0 && leftTermDayDesc == 0){
            term_tv1.setText(""+leftTermMont);
            term_tv2.setText("个月"+leftTermDayDesc+"天");
        }
         int leftCount = data.getLeftCount();
        purchase_amount.setText(""+leftCount);
        String perYearRateDisplay =  data.getPerYearRateDisplay();//标的年化收益率
        String activityRateDisplay =  data.getActivityRateDisplay();//标的活动收益率
        // With no activity rate, only the annual rate is shown; otherwise the two are added, e.g.
        // "8.5" plus "1.0" shows "9.50%". Both strings must parse as doubles.
        if((activityRateDisplay == null) || "".equals(activityRateDisplay)){
            expected_tv.setText(df.format(Double.parseDouble(perYearRateDisplay))+"%");
        }else{
            expected_tv.setText(df.format(Double.parseDouble(perYearRateDisplay) + Double.parseDouble(activityRateDisplay))+"%");
        }
        // The same leftCount is used both as the hint and as the input's upper limit, e.g. 20
        // gives a hint of at most 20 shares.
        invest_ed.setHint("最多可购买" + leftCount + "份");
        invest_ed.setLimitMax(leftCount);
    }

    public void setListener(){
        affirm_title_img.setOnClickListener(this);
        next_bt.setOnClickListener(this);
        buyAll_bt.setOnClickListener(this);
        financial_agreement_tv2.setOnClickListener(this);
        recharge.setOnClickListener(this);
        frozen_popup.setOnClickListener(this);
        invest_ed.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's done action submits only when next is enabled, which the value
                // listener allows only for a value above zero; returning false also lets the
                // default handling run.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if(next_bt.isEnabled()){
                        tender();
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.affirm_title_img:
                finish();
                break;
            case R.id.buyAll_bt:
                // Fills in the remaining share count and moves the cursor after it, so the user
                // can still edit it.
                if (data != null) {
                    Toast.makeText(this, "已自动填入可购最大份数", Toast.LENGTH_SHORT).show();
                    invest_ed.setText("" + data.getLeftCount());
                    invest_ed.setSelection(invest_ed.getText().toString().length());
                }
                break;
            case R.id.frozen_popup:
                showTipPopupwindow(frozen_img,"为购买时您实际赚得的收益+折让总价，不含购买债权时您垫付转让人的利息");
                break;
            case R.id.recharge:
                SystemUtils.onEvent("Regular_BidPage_Recharge", 1);
                // Uses the stored preference flags: autonym other than 1 opens the account flow
                // with argument 4, autonym 1 without a bound card opens it with argument 0, and
                // only autonym 1 with a bound card goes to recharge.
                if(PreferenceUtils.getInstance().getAutonym(this) ==1){
                    //如果已绑卡，则去充值，否则去绑卡
                    if(PreferenceUtils.getInstance().getBoundBankCard(this) ==1){
                        toRecharge();
                    }else{
                        Tools.goOpenAccount(this, false, 0);
                    }
                }else{
                    Tools.goOpenAccount(this, false, 4);
                }
                break;
            case R.id.next_bt:
                tender();
                break;
            case R.id.financial_agreement_tv2:
                Intent intent = new Intent(this,KKDWebActivity.class);
                // Loads the agreement page from the environment's H5 base URL.
                intent.putExtra("url", Environment.getH5Url() + "kplandebt.html");
                startActivity(intent);
                break;
        }
    }

    //输入框数值监听
    public void inputProcessing() {
        // Each value change recomputes the amount as perAmount times shares divided by 100 and the
        // expected income from Lixi.calcIncome, also divided by 100, and enables next only when
        // the value is above zero. For example, perAmount 10000 with 3 shares shows "300.00".
        invest_ed.setFinanceEditListener(new FinanceEditText.onFinanceEditListener() {
            @Override
            public void onValueChanged(double toValue, double fromValue) {
                //购买金额(元)
                buyamount_tv.setText(df.format(data.getPerAmount() * 0.01 * toValue));
                //预计收益(元)
                double lixi = Lixi.calcIncome(data.getRepayType(), data.getTermUnit(),
                        (long) toValue * data.getPerPrice(), data.getPreYearRate(),
                        data.getActivityRate(), 0,
                        data.getLeftTerm());
                estimate_tv.setText(df.format(lixi * 0.01));
                //下一步按钮
                if (toValue > 0) {
                    next_bt.setEnabled(true);
                    next_bt.setClickable(true);
                }else {
                    next_bt.setEnabled(false);
                    next_bt.setClickable(false);
                }
            }

            @Override
            public void onOutLimit() {

            }

            @Override
            public void afterValueChanged(double toValue) {

            }
        });
    }

    /**
     * 轮询标的接口
     */
    public void queryPoiStatusMethod() {
        // Sends one status request for poiId. On success it stops the timer, closes the progress
        // dialog and opens the success screen. A failure with any status other than 1 stops
        // polling and posts the description for a toast; status 1 leaves the timer running, so the
        // next tick asks again.
        KkdHttpMagager.getInstance().queryPoiStatusDebt(CreditorIsRightsTenderAffirmActivity.this, poiId, String.class,
                new HttpCallBack() {
                    @Override
                    public void onSuccess(int statusCode, Object responseBody) {
                        closeTenderToLoadDialog();
                        timer.cancel();
                        jumpCreditorSuccess(repaymentType, nextCollectDate, startInterest, poiId, productType);
                    }

                    @Override
                    public void onFailure(int statusCode, String desc) {
                        if (statusCode != 1) {
                            closeTenderToLoadDialog();
                            timer.cancel();
                            Message msg = new Message();
                            msg.what = QUERY_STATUS_FAIL;
                            msg.obj = desc;
                            mHandler.sendMessage(msg);
                        }
                    }
                });
    }

    /**
     * 债权投标校验
     */
    public void tender() {
        // Nothing happens until account info has loaded. Then: if the account is not opened, an
        // open-account dialog is shown; if it is opened but has no trade password, a
        // trade-password dialog is shown; if both are set, the balance is checked and then the
        // purchase is sent.
        if (mAccountInfo != null) {
            if (PreferenceUtils.getInstance().getOpenAccount(CreditorIsRightsTenderAffirmActivity.this) != 1) {
                dialog_toOpenAccount = DialogUtils.toOpenAccountDialog(
                        CreditorIsRightsTenderAffirmActivity.this, new OnSingleClickListener() {
                            @Override
                            public void onSingleClick(View v) {
                                // Both dialogs lead to the same open-account flow with argument 2,
                                // then drop their own reference so the next tender builds a new
                                // dialog.
                                Tools.goOpenAccount(CreditorIsRightsTenderAffirmActivity.this, false, 2);
                                if (dialog_toOpenAccount != null) {
                                    dialog_toOpenAccount.cancel();
                                    dialog_toOpenAccount = null;
                                }
                            }
                        }, false);
                dialog_toOpenAccount.show();
            } else if (PreferenceUtils.getInstance().getOpenAccount(CreditorIsRightsTenderAffirmActivity.this) == 1 &&
                    PreferenceUtils.getInstance().getTradePwd(CreditorIsRightsTenderAffirmActivity.this) != 1) {
                TrandPwdDialog = DialogUtils.setTrandPwdDialog(
                        CreditorIsRightsTenderAffirmActivity.this, "", new OnSingleClickListener() {
                            @Override
                            public void onSingleClick(View v) {
                                Tools.goOpenAccount(CreditorIsRightsTenderAffirmActivity.this, false, 2);
                                if (TrandPwdDialog != null) {
                                    TrandPwdDialog.cancel();
                                    TrandPwdDialog = null;
                                }
                            }
                        }, false);
                TrandPwdDialog.show();
            } else if (PreferenceUtils.getInstance().getOpenAccount(CreditorIsRightsTenderAffirmActivity.this) == 1 &&
                    PreferenceUtils.getInstance().getTradePwd(CreditorIsRightsTenderAffirmActivity.this) == 1) {
                if (yourCreditIsRunningLow()) {
                    showNotSufficientFundsDialog();
                } else {
                    transferTenderAffirm();
                }
            }
        }
    }

    //余额不足判断
    public boolean yourCreditIsRunningLow() {
        boolean flag ;
        if (balance >= Double.parseDouble(buyamount_tv.getText().toString())) {
            flag = false;
        } else {
            flag = true;
        }
        return flag;
    }

    //债权购买请求
    public void transferTenderAffirm() {
        // Shows progress, then posts the whole share count and the transfer id; the raw response
        // string on success, or the description on failure, is passed to mHandler.
        showTenderToLoadDialog("购买 " + invest_ed.getText().toString() + "份", loading);
        KkdHttpMagager.getInstance().transferTenderAffirm(CreditorIsRightsTenderAffirmActivity.this,
                Integer.parseInt(invest_ed.getText().toString()), data.getTransferId(), String.class,
                new HttpCallBack() {
                    @Override
                    public void onSuccess(int statusCode, Object responseBody) {
                        String str = responseBody.toString();
                        Message msg = new Message();
                        msg.what = TENDER_CODE_ZERO;
                        msg.obj = str;
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onFailure(int statusCode, String desc) {
                        Message msg = new Message();
                        msg.what = TENDER_CODE_ELSE;
                        msg.obj = desc;
                        mHandler.sendMessage(msg);
                    }
                });
    }


    /**
     * Incremented on each polling tick that sends a query, and set back to 0 when the timeout
     * fires.
     */
    private int count = 0;//计数器,计算轮询查询投标结果的次数
    /**
     * A Handler built without a looper argument binds to the thread that creates the activity, so
     * results from the HTTP callbacks and the timer thread reach the views through it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ACCOUNTINFO_CODE_ZERO:
                    if (loadDialog != null) {
                        loadDialog.dismiss();
                    }
                    balance_tv.setText(df.format(balance));
                    // After account info loads, a withdraw status of 1 triggers the setup dialog.
                    if(mAccountInfo.getWithholdAuth().getWithdrawStatus() == 1){
                                showSinaDialog();
                    }
                    break;
                case ACCOUNTINFO_CODE_ELSE:
                    if(loadDialog != null) {
                        loadDialog.dismiss();
                    }
                    String desc =(String) msg.obj;
                    showToast(desc);
                    break;
                case PARTICULARS_CODE_ZERO:
                    // Replaces data with the fresh details and clears the input, so any entered
                    // shares are reset after every refresh; the title, rate and term views keep
                    // the values set by dataLoading.
                    data =(BondTransferParData) msg.obj;
                    if(data.getLeftCount() ==  0){
                        null_ll.setVisibility(View.VISIBLE);
                        mScrollView.setVisibility(View.GONE);
                    }else {
                        null_ll.setVisibility(View.GONE);
                        mScrollView.setVisibility(View.VISIBLE);
                    }
                    purchase_amount.setText(""+ data.getLeftCount());
                    invest_ed.setText("");
                    invest_ed.setHint("最多可购买" + data.getLeftCount() + "份");
                    // Ends the pull-to-refresh state started by case 4 of the pull listener; the
                    // failure case below does the same.
                    mScrollView.clearState();
                    break;
                case PARTICULARS_CODE_ELSE:
                    String descStr =(String) msg.obj;
                    showToast(descStr);
                    mScrollView.clearState();
                    break;
                case TENDER_CODE_ZERO:
                    //投标成功后,关闭对话框
                    closeTenderToLoadDialog();
                    String str = msg.obj.toString();
                    try {
                        // The parsed values are kept in fields for queryPoiStatusMethod and
                        // jumpCreditorSuccess, and the "data" string is passed to the
                        // trade-password web page. A missing key throws JSONException, which is
                        // printed and leaves the page unopened.
                        JSONObject jsonStr = new JSONObject(str);
                        repaymentType =  jsonStr.getString("repaymentType");
                        nextCollectDate = jsonStr.getString("nextCollectDate");
                        startInterest = jsonStr.getString("startInterest");
                        poiId =  jsonStr.getString("poiId");
                        productType =jsonStr.getInt("productType");
                        String jXihtmlPwd =  jsonStr.getString("data");
                        Intent intent = new Intent(CreditorIsRightsTenderAffirmActivity.this,KKDJiangXiWebActivity.class);
                        intent.putExtra("url", "");
                        intent.putExtra("data", jXihtmlPwd);
                        intent.putExtra("useTitleName", true);
                        intent.putExtra("titleName", "输入交易密码");
                        startActivityForResult(intent,JZBANK_PWD_SUCCESS_CREDITOR);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case TENDER_CODE_ELSE:
                    closeTenderToLoadDialog();
                    showTenderBeDefeatedResult(msg.obj.toString());
                    // Re-enables next after a failed purchase so the user can try again.
                    next_bt.setEnabled(true);
                    next_bt.setClickable(true);
                    break;
                case QUERY_POISTATUS:
                    // Each timer tick arrives here and sends one status request.
                    queryPoiStatusMethod();
                    break;
                case QUERY_POISTATUS_OVERTIME:
                    // Timeout path after the final polling tick: stops the timer, closes progress
                    // and shows the dialog that leads to the wallet page.
                    timer.cancel();
                    closeTenderToLoadDialog();
                    showreturnInvestDialog();
                    break;
                case QUERY_STATUS_FAIL:
                    if(loadDialog != null){
                        loadDialog.dismiss();
                    }
                    String descS = (String)msg.obj;
                    showToast(descS);
                    break;
            }
        }

    };


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads account info and details whenever the login flag reads 0, including the first
        // resume after onCreate, by which time getMessge has already set the data that
        // requestParticulars needs.
        if(PreferenceUtils.getInstance().getLogin(this) ==  0){
            getAccountInfo();
            requestParticulars();
        }
    }

    //查询返回超时弹窗
    public void showreturnInvestDialog(){
        returnInvestResultDialog = DialogUtils.returnInvestResult(this, new OnSingleClickListener(){

            @Override
            public void onSingleClick(View view) {
                // Starts HomeActivity, finishes this screen, then calls walletNavigation on
                // HomeActivity.mActivity, which must already be non-null at that point.
                Intent show = new Intent(CreditorIsRightsTenderAffirmActivity.this, HomeActivity.class);//跳HomeActivity
                startActivity(show);
                CreditorIsRightsTenderAffirmActivity.this.finish();
                HomeActivity.mActivity.walletNavigation();//跳我的钱包页
            }
        });
        returnInvestResultDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 is the request code used by showSinaDialog; any result other than SET_PWD_SUCCESS
        // shows the setup dialog again.
        if (requestCode == 1001) {
            if(resultCode != KKDSinaWebActivity.SET_PWD_SUCCESS){
                showSinaDialog();
            }
        }else if(requestCode ==  TENDER_REQUESTCODE){
            if (resultCode == CreditorIsRightsTenderAffirmSuccessActivity.CLOSE_CODE){
                finish();
            }else if(resultCode == CreditorIsRightsTenderAffirmSuccessActivity.CONTINUE_TO_BUY){
                requestParticulars();
            }else if(resultCode == CreditorIsRightsTenderAffirmSuccessActivity.TOENJOY_CLOSE_RESULT_CODE){
                finish();
            }
        } else if (requestCode == JZBANK_PWD_SUCCESS_CREDITOR) {
            if (resultCode == KKDJiangXiWebActivity.JZBANK_SET_PWD_SUCCESS_CREDITOR) {
                showTenderToLoadDialog("", "正在查询结果...");
                // The first tick runs at once, then one every 1000 ms. Ticks with count 0 to 4
                // send QUERY_POISTATUS, and the tick that sees 5 cancels the timer and sends
                // QUERY_POISTATUS_OVERTIME, so at most five status requests go out over about five
                // seconds before the timeout.
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (count == 5) {
                            timer.cancel();
                            count = 0;
                            mHandler.sendEmptyMessage(QUERY_POISTATUS_OVERTIME);
                        } else {
                            mHandler.sendEmptyMessage(QUERY_POISTATUS);
                            count++;
                        }
                    }
                }, 0, 1000);
            }

        }
    }

    //获取账户信息
    public void getAccountInfo() {
        // Replaces any earlier loading dialog so only one is tracked; both ACCOUNTINFO cases in
        // mHandler dismiss it.
        if(loadDialog != null) {
            loadDialog.cancel();
            loadDialog = null;
        }
        loadDialog = DialogUtils.toLoadDialog(this, "加载中...");
        KkdHttpMagager.getInstance().getAccountInfoManager(CreditorIsRightsTenderAffirmActivity.this, AccountInfoRes.class, new HttpCallBack() {
            @Override
            public void onSuccess(int statusCode, Object responseBody) {
                mAccountInfo = (AccountInfoRes) responseBody;
                // Worked grouping: a 16-character id gives i 4 and j 0, so x starts at 3 and
                // spaces go in at 12, 8 and 4, with no trailing space; a 10-character id gives x
                // 2, so spaces go in at 8 and then 4, giving blocks of 4, 4 and 2.
                mAccountInfostr = new StringBuilder(mAccountInfo.getAccountId().replace(" ",""));
                int i = mAccountInfostr.length()/4;
                int j =  mAccountInfostr.length()%4;
                int x;
                if(j == 0){
                    x = i-1;
                }else {
                    x=i;
                }
                // Inserting from the highest position downward keeps the lower insert positions
                // valid, because each space only shifts the text after it.
                for (; x > 0; x--)
                    mAccountInfostr = mAccountInfostr.insert(x*4, " ");
                balance = mAccountInfo.getBalance();
                mHandler.sendEmptyMessage(ACCOUNTINFO_CODE_ZERO);
            }

            @Override
            public void onFailure(int statusCode, String desc) {
                Message msg = new Message();
                msg.what = ACCOUNTINFO_CODE_ELSE;
                msg.obj = desc;
                mHandler.sendMessage(msg);
            }
        });
    }

    //查询债权详情
    public void requestParticulars() {
        // Fetches fresh details for the same transfer id. The local data variable shadows the
        // field, so the field is replaced only later, in the PARTICULARS_CODE_ZERO case of
        // mHandler.
        KkdHttpMagager.getInstance().BondTransferParticulars(CreditorIsRightsTenderAffirmActivity.this,
                data.getTransferId(), BondTransferParData.class, new HttpCallBack() {
                    @Override
                    public void onSuccess(int statusCode, Object responseBody) {
                        BondTransferParData data = (BondTransferParData) responseBody;
                        Message msg = new Message();
                        msg.what = PARTICULARS_CODE_ZERO;
                        msg.obj = data;
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onFailure(int statusCode, String desc) {
                        Message msg = new Message();
                        msg.what = PARTICULARS_CODE_ELSE;
                        msg.obj = desc;
                        mHandler.sendMessage(msg);
                    }
                });
    }

    //显示余额不足提示框
    public void showNotSufficientFundsDialog() {
        // Replaces any earlier insufficient-funds dialog. The recharge button logs an event and
        // opens recharge, and cancel only closes the dialog.
        if(nsfDialog != null) {
            nsfDialog.cancel();
            nsfDialog = null;
        }
        nsfDialog = DialogUtils.notSufficientFundsDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.recharge_tv:
                        SystemUtils.onEvent("Regular_BidPage_Windows_Recharge", 1);
                        nsfDialog.dismiss();
                        //去充值
                        toRecharge();
                        break;
                    case R.id.cancel_tv:
                        nsfDialog.dismiss();
                        break;
                }
            }
        }, true);
        nsfDialog.show();
    }

    //显示新浪支付对话框
    protected void showSinaDialog() {
        // Chooses the prompt text: a payment-password flag of 0 takes precedence over a
        // withhold-auth flag of 0, and if neither produces text, no dialog is shown. Any exception
        // raised in this block is caught and ends the method without a dialog.
        String text = "";
        if(mSinaDialog != null) {
            mSinaDialog.cancel();
            mSinaDialog = null;
        }
        try {
            if (mAccountInfo.getWithholdAuth().getIsSinaPayPassword() == 0) {
                text = mAccountInfo.getWithholdAuth().getPayPasswordTips();
            } else if (mAccountInfo.getWithholdAuth().getIsWithholdAuth() == 0) {
                text = mAccountInfo.getWithholdAuth().getWithholdAuthTips();
            }

            if (TextUtils.isEmpty(text)) {
                return;
            }

            // The positive button opens the setup page from the account's URL with request code
            // 1001; the negative button closes the dialog and this screen.
            mSinaDialog = DialogUtils.generate2BDialog(
                    CreditorIsRightsTenderAffirmActivity.this, text,
                    "去设置", "再看看", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mSinaDialog.dismiss();
                            Intent intent = new Intent(CreditorIsRightsTenderAffirmActivity.this, KKDSinaWebActivity.class);
                            intent.putExtra("url", mAccountInfo.getWithholdAuth().getSinaWithholdAuthUrl());
                            intent.putExtra("useTitleName", true);
                            intent.putExtra("titleName", "江西银行");
                            CreditorIsRightsTenderAffirmActivity.this.startActivityForResult(intent, 1001);
                        }
                    }, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            mSinaDialog.dismiss();
                            CreditorIsRightsTenderAffirmActivity.this.finish();
                        }
                    });

            mSinaDialog.show();
        } catch (Exception e) {

        }
    }

    private void showTipPopupwindow(View targetView, String desc) {
        // Keeps only one tip popup; any earlier one is dismissed before the new one is anchored to
        // the target view.
        if(tip_popupWindow != null){
            tip_popupWindow.dismiss();
            tip_popupWindow = null;
        }
        tip_popupWindow = DialogUtils.showTipPopupWindow(this,targetView, desc);
    }

    //投标时显示Progress
    public void showTenderToLoadDialog(String content, String loading){
        // Keeps only one progress dialog: the previous one is cancelled before a new one is shown
        // with the given content and loading text.
        if(tenderDialog != null) {
            tenderDialog.cancel();
            tenderDialog = null;
        }
        tenderDialog = DialogUtils.tendertoLoadDialog(CreditorIsRightsTenderAffirmActivity.this,content,loading);
        tenderDialog.show();
    }

    //关闭加载中对话框
    public void closeTenderToLoadDialog(){
        // Dismisses only while showing, then cancels and drops the reference, so repeated calls
        // from several handler cases are harmless.
        if(tenderDialog != null) {
            if (tenderDialog.isShowing())
                tenderDialog.dismiss();
            tenderDialog.cancel();
            tenderDialog = null;
        }
    }

    public void showTenderBeDefeatedResult(String desc){
        // Builds the failure dialog with the description; its button only dismisses it.
        beDefeatedDialog = DialogUtils.tenderBeDefeatedResult(this, desc, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                beDefeatedDialog.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Releases the dialogs and popup, then removes every pending message and callback, so no
        // queued result reaches the destroyed views.
        super.onDestroy();
        if(loadDialog != null) {
            loadDialog.cancel();
            loadDialog = null;
        }
        if(mSinaDialog != null) {
            mSinaDialog.cancel();
            mSinaDialog = null;
        }
        if(tenderDialog !=  null){
            tenderDialog.cancel();
            tenderDialog = null;
        }
        if(beDefeatedDialog != null) {
            beDefeatedDialog.cancel();
            beDefeatedDialog = null;
        }
        if(tip_popupWindow != null) {
            tip_popupWindow.dismiss();
            tip_popupWindow = null;
        }
        if(mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }
}
