/*
 * Lets the user buy happy coins with their account balance. onResume and the pull-down gesture
 * fetch account info through KkdHttpMagager. The callback posts a message to mHandler, which fills
 * in the balance, owned coins, exchange rate and the agreement and shop URLs on the main thread.
 * As the user types an amount, InputWatcher shows amount times rate as the coin count and enables
 * the buy button only when that count is non-zero. Buying checks the balance first, then sends the
 * coin count and the amount in fen; success shows a dialog that can open the shop page. Every
 * dialog and pending handler message is released in onDestroy.
 */
package com.zaldenix.kkdapp.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.base.BaseActivity;
import com.zaldenix.kkdapp.http.entity.AccountInfoRes;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpMagager;
import com.zaldenix.kkdapp.utils.DialogUtils;
import com.zaldenix.kkdapp.utils.SystemUtils;
import com.zaldenix.kkdapp.view.EditText.FinanceEditText;
import com.zaldenix.kkdapp.view.KkdListHeaderNew;
import com.zaldenix.kkdapp.view.ScrollerLayout;

import java.text.DecimalFormat;

/**
 * 描述：快乐币购买页面
 */
public class HappyMoneyBuyActivity extends BaseActivity implements View.OnClickListener{
    private Button buy_button;//立即支付
    private RelativeLayout buy_title_img;//返回按钮
    private TextView happyCoinNumber_tv;//可兑快乐币个数
    private TextView balance_tv;//余额
    private TextView happycoin_tv;//拥有快乐币个数
    private TextView proportion_tv;//比例
    private TextView clause_bt;//购买协议条款
    /**
     * Amount typed in yuan. InputWatcher parses it as a double to show the coin count, while a
     * purchase parses it with Long.parseLong and multiplies by 100 to send fen.
     */
    private FinanceEditText centre_ed;

    /**
     * Message codes that route the results of the two network calls to mHandler.
     */
    private static final int ACCOUNTINFO_CODE_ZERO = 1;//账户信息获取成功
    private static final int ACCOUNTINFO_CODE_ELSE = 2;//账户信息获取失败
    private static final int BUY_SUCCESS = 3;//购买成功
    private static final int BUY_FAIL = 4;//购买失败

    //dialog
    private Dialog loadDialog;//加载对话框
    private Dialog bsDialog;//购买成功对话框
    /**
     * Pattern "0" formats the coin count as a whole number, which InputWatcher parses back with
     * Long.parseLong; for example 0.004 × 100 = 0.4 formats to "0".
     */
    private DecimalFormat df = new DecimalFormat("0");//快乐币个数格式
    private DecimalFormat dfTwo = new DecimalFormat("0.00");//余额格式

    /**
     * Starts at 0, so until account info arrives any input gives 0 coins and InputWatcher keeps
     * the buy button disabled.
     */
    private int coinExchange = 0;//快乐币兑换比例
    private String buyCoinLawUrl = "";//购买快乐币的协议地址
    /**
     * Compared directly with the typed yuan amount in yourCreditIsRunningLow.
     */
    private double balance = 0;//用户的可用余额以元为单位
    private String coinShopUrl;//快乐商城地址

    private ScrollView nScrollView;//scrollview实现下拉加载

    private KkdListHeaderNew mHeaderView;//headerView
    private ScrollerLayout mScrollView;//scrollerLayout

    /**
     * Set by pull state 4 just before getAccountInfo, which reads it and resets it to false, so
     * only that one request skips the loading dialog.
     */
    private boolean dropDownFlag = false;//判断是否是下拉刷新，控制dialog的显示与否,初始默认为false,非下拉动作
    /**
     * Assigned by mHandler after a successful account fetch; showSinaDialog reads the withholding
     * settings from it.
     */
    private AccountInfoRes mAccountInfo;//账户信息
    private Dialog nsfDialog;//余额不足
    private Dialog mSinaDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_happy_money_buy);
        initView();
        setListener();
    }



    public void initView(){
        buy_title_img = (RelativeLayout)findViewById(R.id.buy_title_img);
        //输入框
        centre_ed = (FinanceEditText)findViewById(R.id.centre_ed);
        happyCoinNumber_tv = (TextView)findViewById(R.id.happyCoinNumber_tv);
        balance_tv = (TextView) findViewById(R.id.balance_tv);//余额
        happycoin_tv = (TextView) findViewById(R.id.happycoin_tv);
        proportion_tv = (TextView) findViewById(R.id.proportion_tv);

        clause_bt = (TextView) findViewById(R.id.clause_bt);
        buy_button = (Button) findViewById(R.id.buy_button);

        nScrollView = (ScrollView) findViewById(R.id.childScroll);


        //以下是关于下拉刷新的设计
         mScrollView = (ScrollerLayout) findViewById(R.id.mScrollView);

        mScrollView = (ScrollerLayout)this.findViewById(R.id.mScrollView);
        // Header shown above the content and driven by the pull states handled below.
        mHeaderView = new KkdListHeaderNew(this);
        mScrollView.addTopView(mHeaderView);

        //获取滑动的状态
        mScrollView.setScrollStateProvider(new ScrollerLayout.ScrollStateProvider() {
            @Override
            public boolean canPullUp() {
                return false;
            }

            @Override
            public boolean canPullDown() {
                // A pull-down is only allowed while the inner ScrollView is at its top, so
                // ordinary scrolling of the content is not taken over by the refresh gesture.
                return nScrollView.getScrollY() == 0;
            }
        });
        //下拉刷新的监听
        mScrollView.setOnPullListener(new ScrollerLayout.OnPullListener() {
            @Override
            public void onPullUp(float scrollY) {
            }

            @Override
            public void onPullStateChange(byte state) {
                // Only states 0, 1, 4 and 6 have an effect; any other state leaves the header
                // untouched.
                switch (state) {
                    case 0:
                        mHeaderView.setVisibility(View.GONE);
                        break;
                    case 1:
                        mHeaderView.setVisibility(View.VISIBLE);
                        mHeaderView.setState(0);
                        break;
                    // On state 4 the flag is set before the request so no loading dialog appears;
                    // mHandler calls clearState on success or failure to end the pull.
                    case 4:
                        //刷新账户信息
                        mHeaderView.setState(2);
                        dropDownFlag = true;
                        getAccountInfo();
                        break;
                    case 6:
                        mHeaderView.setState(1);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPullDown(float scrollY) {
            }
        });

    }


    public void setListener() {
        buy_title_img.setOnClickListener(this);//返回按钮

        //注册EditText的监听器
        centre_ed.addTextChangedListener(new InputWatcher());

        //设置条款协议
        clause_bt.setOnClickListener(this);
        buy_button.setOnClickListener(this);
        // The keyboard Go action follows the same path as the buy button, but only while the
        // button is enabled, so a zero coin count cannot be submitted from the keyboard. It
        // returns true to consume Go and false for other actions.
        centre_ed.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId==EditorInfo.IME_ACTION_GO){
                    if(buy_button.isEnabled()){
                        if (yourCreditIsRunningLow()) {
                            showNotSufficientFundsDialog();
                        }else {
                            //金额以分为单位提交
                            buyHappyCoin(Long.parseLong(happyCoinNumber_tv.getText().toString()),
                                    Long.parseLong(centre_ed.getText().toString())*100L);
                        }
                    }
                    return true;
                }
                return false;
            }
        });
    }


    //点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buy_title_img://返回
                finish();
                break;
            case R.id.buy_button://立即支付
                // A balance smaller than the typed amount shows the recharge prompt instead of
                // sending the order.
                if (yourCreditIsRunningLow()) {
                    showNotSufficientFundsDialog();
                } else {
                    buyHappyCoin(Long.parseLong(happyCoinNumber_tv.getText().toString()),
                            Long.parseLong(centre_ed.getText().toString())*100L);
                }
                break;
            case R.id.clause_bt://购买协议条款
                // A null or empty agreement URL makes the click do nothing.
                if (!"".equals(buyCoinLawUrl) && buyCoinLawUrl != null) {
                    Intent intent1 = new Intent(HappyMoneyBuyActivity.this, KKDWebActivity.class);
                    intent1.putExtra("url", buyCoinLawUrl);
                    startActivity(intent1);
                }
                break;
        }
    }

    //监听器
    public class InputWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Clearing the field resets the count to "0" and disables the button.
            if("".equals(s.toString())){
                happyCoinNumber_tv.setText("0");
                buy_button.setEnabled(false);
                buy_button.setClickable(false);//设置不可点击
            }else {
                // With a rate of 100, input "5" gives 500.0, shown as "500".
                double inputAmount = Double.parseDouble(s.toString());
                happyCoinNumber_tv.setText("" + df.format(coinExchange * inputAmount));

                // Parses the text just written back into a number. A zero count, which a rate of 0
                // before account info arrives also gives, disables buying.
                if(Long.parseLong(happyCoinNumber_tv.getText().toString())==0){
                    buy_button.setEnabled(false);
                    buy_button.setClickable(false);
                }else {
                    buy_button.setEnabled(true);
                    buy_button.setClickable(true);
                }
            }

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Returns true when the balance is below the typed amount; for example, a balance of 49.99
     * with 50 typed returns true.
     */
    public boolean yourCreditIsRunningLow() {
        return !(balance >= Double.parseDouble(centre_ed.getText().toString()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches again on every return to the foreground, so the balance and rate are fresh, for
        // example after a recharge page.
        getAccountInfo();
    }

    /**
     * 账户余额接口
     */
    public void getAccountInfo(){
        // Cancels any earlier loading dialog so at most one exists. It is replaced only when this
        // is not a pull-down refresh.
        if (loadDialog != null) {
            loadDialog.cancel();
            loadDialog = null;
        }

        //如果是下拉刷新，不显示"加载中"动画
        if (dropDownFlag) {
            dropDownFlag = false;
        } else {
            loadDialog = DialogUtils.toLoadDialog(this, "加载中...");
        }

        // Both callbacks only forward a message to mHandler, which does all view work. The handler
        // is copied to a local and null-checked because onDestroy nulls it, so responses that
        // arrive late are dropped.
        KkdHttpMagager.getInstance().getAccountInfoManager(this, AccountInfoRes.class, new HttpCallBack() {
            @Override
            public void onSuccess(int statusCode, Object responseBody) {
                AccountInfoRes mAccountInfo = (AccountInfoRes) responseBody;
                Message msg = new Message();
                msg.obj = mAccountInfo;
                msg.what = ACCOUNTINFO_CODE_ZERO;
                Handler handler = mHandler;
                if (handler != null) {
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onFailure(int statusCode, String desc) {
                Message msg = new Message();
                msg.what = ACCOUNTINFO_CODE_ELSE;
                msg.obj = desc;
                Handler handler = mHandler;
                if (handler != null) {
                    handler.sendMessage(msg);
                }
            }
        });
    }


    /**
     * 获取可用余额、快乐币、购买协议
     * @param accountInfoRes
     */
    public void lodingData(AccountInfoRes accountInfoRes){
        //获取可用余额
        balance = accountInfoRes.getBalance();
        // Shows the balance with two decimals, for example 12.5 as "12.50".
        balance_tv.setText(dfTwo.format(balance));
        centre_ed.setDecimalDigits(0);


        //获取拥有快乐币个数
        int coinCount = accountInfoRes.getCoinCount();
        // Shows the number of coins the user already owns, with a unit suffix.
        happycoin_tv.setText(coinCount+"个");

        //获取快乐币汇率
        coinExchange = accountInfoRes.getCoinExchange();//快乐币汇率
        // With a rate of 100 the label reads "1元=100快乐币"; the new rate applies from the next edit
        // of the amount.
        proportion_tv.setText("1元="+coinExchange+"快乐币");

        buyCoinLawUrl = accountInfoRes.getBuyCoinLawUrl();//获取购买协议条款地址
        // Kept for the purchase success dialog, which opens this page only when it is non-empty.
        coinShopUrl = accountInfoRes.getCoinShopUrl();
    }

    /**
     * 用户申购快乐币接口请求
     */
    public void buyHappyCoin(long coinCount,long amount) {
        // Replaces any open loading dialog; mHandler dismisses the new one when the purchase
        // result arrives.
        if (loadDialog != null) {
            loadDialog.cancel();
            loadDialog = null;
        }
        loadDialog = DialogUtils.toLoadDialog(this, "购买中，请等待...");
        // The amount is already in fen here; the success body is requested as a String and not
        // read by mHandler.
        KkdHttpMagager.getInstance().buyHappyCoin(this, coinCount, amount, String.class, new HttpCallBack() {
            @Override
            public void onSuccess(int statusCode, Object responseBody) {
                Message msg = new Message();
                msg.what = BUY_SUCCESS;
                msg.obj = responseBody;
                Handler handler = mHandler;
                if (handler != null) {
                    handler.sendMessage(msg);
                }
            }
            @Override
            public void onFailure(int statusCode, String desc) {
                Message msg = new Message();
                msg.what = BUY_FAIL;
                msg.obj = desc;
                Handler handler = mHandler;
                if (handler != null) {
                    handler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * 接口请求成功，跳转到购买成功的Dialog
     */
    public void buySuccessDialog() {
        // Only one success dialog is kept; any earlier one is cancelled first.
        if (bsDialog != null) {
            bsDialog.cancel();
            bsDialog = null;
        }
        bsDialog = DialogUtils.buySuccessDialog(this, R.drawable.tender_succeed, "购买成功", "我知道了", "去快乐商城", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                case R.id.cancel_bt:
                    if (bsDialog != null) {
                        bsDialog.dismiss();
                    }
                    // Both buttons close this page; the shop button also opens the shop URL when
                    // one was received.
                    finish();
                    break;
                case R.id.confirm_bt:
                    if (bsDialog != null) {
                        bsDialog.dismiss();
                    }
                    finish();
                    if (!TextUtils.isEmpty(coinShopUrl)) {
                        Intent intent = new Intent(HappyMoneyBuyActivity.this, KKDWebActivity.class);
                        intent.putExtra("url", coinShopUrl);
                        startActivity(intent);
                    }
                    break;
                }
            }
        });
        bsDialog.show();
    }


    public void showNotSufficientFundsDialog() {
        // Cancels any earlier insufficient-funds dialog before building a new one.
        if (nsfDialog != null) {
            nsfDialog.cancel();
            nsfDialog = null;
        }
        nsfDialog = DialogUtils.notSufficientFundsDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch(v.getId()){
                    case R.id.recharge_tv:
                        // Records an analytics event, goes to the inherited recharge flow, then
                        // closes the dialog.
                        SystemUtils.onEvent("HappyMoneyBuy_Windows_Recharge", 1);
                        toRecharge();
                        nsfDialog.dismiss();
                        break;
                    case R.id.cancel_tv:
                        if(null != nsfDialog){
                            nsfDialog.dismiss();
                        }
                        break;
                }
            }
        },true);
        nsfDialog.show();
    }


    /**
     * 支付密码/代扣授权设置提示弹框
     */
    protected void showSinaDialog() {
        if (mSinaDialog != null) {
            mSinaDialog.cancel();
            mSinaDialog = null;
        }
        try {
            String text = "";
            if (mAccountInfo.getWithholdAuth().getIsSinaPayPassword() == 0) {
                text = mAccountInfo.getWithholdAuth().getPayPasswordTips();
            } else if (mAccountInfo.getWithholdAuth().getIsWithholdAuth() == 0) {
                text = mAccountInfo.getWithholdAuth().getWithholdAuthTips();
            }
            if (!TextUtils.isEmpty(text)) {
                mSinaDialog = DialogUtils.generate2BDialog(this, text, "去设置", "再看看", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mSinaDialog.dismiss();
                        Intent intent = new Intent(HappyMoneyBuyActivity.this, KKDSinaWebActivity.class);
                        // Opens the authorization page in the web screen with a fixed title and
                        // request code 1001.
                        intent.putExtra("url", mAccountInfo.getWithholdAuth().getSinaWithholdAuthUrl());
                        intent.putExtra("useTitleName", true);
                        intent.putExtra("titleName", "江西银行");
                        HappyMoneyBuyActivity.this.startActivityForResult(intent, 1001);
                    }
                }, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Declining closes both the dialog and this page.
                        mSinaDialog.dismiss();
                        finish();
                    }
                });
                mSinaDialog.show();
            }
        } catch (Exception e) {
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadDialog != null) {
            loadDialog.cancel();
            loadDialog = null;
        }
        if (bsDialog != null) {
            bsDialog.cancel();
            bsDialog = null;
        }

        if (nsfDialog != null) {
            nsfDialog.cancel();
            nsfDialog = null;
        }

        if (mSinaDialog != null) {
            mSinaDialog.cancel();
            mSinaDialog = null;
        }

        // Clearing queued messages and nulling the handler lets the network callbacks above drop
        // their results after the page is gone.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    /**
     * Runs every network result on the main thread. Each case first dismisses the loading dialog;
     * both account cases also call clearState so a pull-down refresh ends whether it succeeds or
     * fails.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ACCOUNTINFO_CODE_ZERO:
                    if (loadDialog != null) {
                        loadDialog.dismiss();
                    }
                    mScrollView.clearState();
                    // Keeps the fetched account info for showSinaDialog before filling in the
                    // views.
                    mAccountInfo = (AccountInfoRes) msg.obj;
                    lodingData(mAccountInfo);
                    break;
                case ACCOUNTINFO_CODE_ELSE:
                    if (loadDialog != null) {
                        loadDialog.dismiss();
                    }
                    mScrollView.clearState();
                    // The failure description from the callback is shown as a toast.
                    showToast(msg.obj.toString());
                    break;
                case BUY_SUCCESS:
                    if (loadDialog != null) {
                        loadDialog.dismiss();
                    }
                    // The success dialog replaces the loading dialog; the view counts are not
                    // refreshed until the next account fetch.
                    buySuccessDialog();
                    break;
                case BUY_FAIL:
                    if (loadDialog != null) {
                        loadDialog.dismiss();
                    }
                    Toast.makeText(HappyMoneyBuyActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
            }

        }
    };
}
