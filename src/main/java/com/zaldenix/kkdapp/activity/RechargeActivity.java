/*
 * Runs the recharge screen for the current user. On each resume it checks connectivity and the
 * stored open-account and bound-card flags, then fetches account info and the bound card list. It
 * parses the card's limit strings into a single-payment maximum (rechargeMax) and a limit text.
 * The user enters an amount and requests an SMS code, which starts a 60-second countdown: a Timer
 * posts ticks to handler. The user then submits; the submit button is wired only while a limit is
 * known and both fields are filled. HTTP callbacks either update views directly or post to
 * mHandler, which dismisses the loading dialog and fills the balance and card views; onDestroy
 * cancels timers, dialogs and queued handler messages.
 */
package com.zaldenix.kkdapp.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.base.BaseActivity;
import com.zaldenix.kkdapp.http.entity.AccountInfoRes;
import com.zaldenix.kkdapp.http.entity.BankCard;
import com.zaldenix.kkdapp.http.entity.BankMessage;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpMagager;
import com.zaldenix.kkdapp.listener.OnSingleClickListener;
import com.zaldenix.kkdapp.utils.AppUtil;
import com.zaldenix.kkdapp.utils.DialogUtils;
import com.zaldenix.kkdapp.utils.PreferenceUtils;
import com.zaldenix.kkdapp.utils.SystemUtils;
import com.zaldenix.kkdapp.utils.Tools;
import com.zaldenix.kkdapp.view.EditText.FinanceEditText;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值
 */
public class RechargeActivity extends BaseActivity {
    /**
     * Message codes for mHandler. The values 1 and 2 (ACCOUNTINFO_CODE_ZERO and
     * ACCOUNTINFO_CODE_ELSE) are cases in its switch, and 8 is the code the
     * countdown handler switches on.
     */
    private static final int RECHARGE_SUCCESS = 3;
    private static final int RECHARGE_FAIL = 4;
    private static final int RED_NOTE = 0;
    private static final int CREAT_RECHARGE_SUCCESS = 5;
    private static final int CREAT_RECHARGE_FAIL = 6;
    private static final int COMPLETE_TO_FINISH_SUCESS = 7;
    private static final int ON_TIMER_STEP = 8;
    private static final int ACCOUNTINFO_CODE_ZERO = 1;
    private static final int ACCOUNTINFO_CODE_ELSE = 2;
    //新手任务定时器
    public static final int PERIOD = 1000; // 单位ms
    public static final int RECORD_TIMER = 8112;// 新手任务定时器计时
    public static final int RECORD_DONE = 8113;// 新手任务定时器完成
    public static final int RECORD_ERROR = 8114;// 新手任务定时器异常
    private EditText centre_code;//验证码输入框
    private FinanceEditText centre_ed;//充值金额input
    private RelativeLayout zfb_rechange, other_recharge, recharge_title_img, phone_bank_recharge;//支付宝充值按钮,其那他充值按钮,关闭,或者手机支付
    private Button present_button;//充值按钮
    private TextView phone, balance_tv, cardname_tv, cardno_tv, getcode, mastrict, tobandbank, cardno_tvend;//手机号,余额,银行卡名称,卡号,获取验证码,
    private ScrollView scrollview;
    private TimerTask mTimerTask;
    private Timer timer;
    /**
     * Status code from the last nextRechrge failure, stored before RECHARGE_FAIL is posted so that
     * mHandler can compare it with 258 and show the insufficient-balance dialog.
     */
    private int code;
    /**
     * Sent to getRechargeManager by nextRechrge; errorTimerCancel resets it and orderId to empty
     * strings when a limit is known.
     */
    private String ticket = "";
    private String orderId = "";

    /**
     * Card list from requestBankList; only element 0 is shown, as bank name plus the first and
     * last four digits.
     */
    private List<BankMessage> mList;
    private ImageView bank_logo, image1, image2;
    /**
     * Set by getAccountInfo only while the bound-card flag is 1; the ACCOUNTINFO_CODE_ZERO case
     * reads its image URL, status and limit text under the same flag.
     */
    private BankCard card;
    /**
     * Single-payment maximum, taken from the text before the first "/" of the part before "@" in
     * card.getLimit(). An empty value means no limit is known: the code watcher then keeps the
     * submit button disabled, and the amount listener leaves the button as it is.
     */
    private String rechargeMax;
    /**
     * Limit text built from card.getLimit2(); it is shown in mastrict when the bank status starts
     * with "1".
     */
    private String limitinfo;
    /**
     * Balance formatted with two decimals, written to balance_tv by the ACCOUNTINFO_CODE_ZERO
     * case.
     */
    private String balances;
    private double balance;

    private LinearLayout havebank, nobank;
    /**
     * Target URLs for the three alternative recharge options, copied from the account info on each
     * successful fetch.
     */
    private String mobileTransferUrl, alipayTransferUrl, otherTransferUrl;
    /**
     * Null until the first successful getAccountInfo; rechargeNext refuses to send a request while
     * it is null.
     */
    private AccountInfoRes mAccountInfo;
    private String str;
    /**
     * Sequence value returned by the SMS code request; nextRechrgeNew sends it with the amount and
     * the entered code.
     */
    private String smsSeq = "";
    /**
     * Gate for the get-code button. countDown sets it to false, and it becomes true again when the
     * countdown reaches zero or errorTimerCancel runs, so repeat taps during a countdown do
     * nothing.
     */
    private boolean SENDVERIFYFLAG = true;

    Dialog onlineBankingDialog;
    private Dialog judgeBindBankNo;
    private Dialog dialog_newtask;
    private Dialog loadDialog;
    private Dialog mDialog;
    private Dialog mSinaDialog;

    /**
     * Result of splitting card.getBankStatus() on commas; the first element "1" shows the submit
     * button and "0" hides it.
     */
    private String[] bankStatusas;
    /**
     * 充值次数超限提示框
     */
    private Dialog tenWithdrawlsDialog;
    /**
     * 新手提示信息
     */
    private String newMisTips;
    /**
     * Cancelled in onStop; onResume shows it again if the account is still not opened.
     */
    private Dialog dialog_toOpenAccount;
    /**
     * 处理异步消息
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        // Runs on the main thread and receives results that the HTTP callbacks post as messages.
        // onDestroy nulls this field, which is why the senders check it for null first.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                // Opens the web page with the message body as page data, using request code 1001;
                // onActivityResult then either finishes or shows the withhold dialog.
                case CREAT_RECHARGE_SUCCESS:

                    if (loadDialog != null)
                        loadDialog.dismiss();
                    Intent intent = new Intent(RechargeActivity.this, KKDSinaWebActivity.class);
                    intent.putExtra("url", "");
                    System.out.println("页面内容" + msg.obj.toString());
                    intent.putExtra("data", msg.obj.toString());
                    intent.putExtra("useTitleName", true);
                    intent.putExtra("titleName", "江西银行");
                    startActivityForResult(intent, 1001);
                    break;
                // Only the exact failure text for a wrong code resets the countdown and shows a
                // toast; separately, status code 258 from nextRechrge shows a modal dialog
                // instead.
                case RECHARGE_FAIL:
                    String fail_reason = (String) msg.obj;
                    if (fail_reason.equals("验证码错误")) {
                        errorTimerCancel();
                        showToast(fail_reason);
                    }

                    if (code == 258) {
                        showDialog("抱歉,无法完成充值,此银行卡余额不足");
                    }
                    break;

                // The message object is a boxed status code. -1001 and -1000 get their own toasts,
                // other codes show nothing, and the loading dialog is dismissed in every case.
                case CREAT_RECHARGE_FAIL:
                    int creat_error_code = (int) msg.obj;
                    if (creat_error_code == -1001) {
                        showToast("网络错误，请稍后重试");
                    } else if (creat_error_code == -1000) {
                        showToast("服务异常，请稍后重试");
                    }
                    if (loadDialog != null)
                        loadDialog.dismiss();
                    break;

                case ACCOUNTINFO_CODE_ZERO:
                    if (loadDialog != null) {
                        loadDialog.cancel();
                    }
                    balance_tv.setText(balances);
                    // Card details are shown only when the bound-card flag is 1, matching the
                    // condition under which getAccountInfo filled card.
                    if (PreferenceUtils.getInstance().getBoundBankCard(RechargeActivity.this) == 1) {
                        ImageLoader.getInstance().displayImage(card.getImageUrl(), bank_logo);
                        String bankStatus = card.getBankStatus();//银行维护信息
                        String czExt = card.getCzExt();//本银行限额信息
                        // A status ending in "null" skips the button logic entirely. For example,
                        // "1,abc" splits to ["1","abc"], which shows limitinfo and the submit
                        // button; a first element other than "1" or "0" leaves both views
                        // unchanged.
                        if (!bankStatus.endsWith("null")) {
                            bankStatusas = bankStatus.split(",");
                            if (bankStatusas[0].equals("1")) {
                                mastrict.setText(limitinfo);
                                present_button.setVisibility(View.VISIBLE);
                            } else if (bankStatusas[0].equals("0")) {
                                mastrict.setText(czExt);
                                present_button.setVisibility(View.GONE);
                            }
                        }
                    }
                    break;
                // Only -1001 and -1000 reset the card area to the unbound appearance; any other
                // failure code just dismisses the loading dialog.
                case ACCOUNTINFO_CODE_ELSE:
                    int errorCode = (int) msg.obj;
                    if (errorCode == -1001) {
                        showToast("网络错误，请稍后重试");
                        cardname_tv.setText("绑定的银行卡");
                        cardno_tv.setText("快捷充值");
                        cardno_tv.setTextColor(Color.parseColor("#ffffff"));
                        cardno_tvend.setVisibility(View.GONE);
                        image1.setVisibility(View.GONE);
                        image2.setVisibility(View.GONE);
                        bank_logo.setBackgroundResource(R.drawable.no_bind_bankcard);
                    } else if (errorCode == -1000) {
                        showToast("服务异常，请稍后重试");
                        cardname_tv.setText("绑定的银行卡");
                        cardno_tv.setText("快捷充值");
                        cardno_tv.setTextColor(Color.parseColor("#ffffff"));
                        cardno_tvend.setVisibility(View.GONE);
                        image1.setVisibility(View.GONE);
                        image2.setVisibility(View.GONE);
                        bank_logo.setBackgroundResource(R.drawable.no_bind_bankcard);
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


    /**
     * Single listener shared by all clickable views, dispatched by view id; the helper methods
     * below open the web page for each transfer option.
     */
    OnSingleClickListener mOnClick = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            switch (v.getId()) {
                case R.id.recharge_title_img://返回
                    finish();
                    break;
                case R.id.tobandbank:
                    Tools.goBindCard(RechargeActivity.this, false, 1);
                    break;
                case R.id.getcode://获取验证码
                    // The SMS request is allowed only when no countdown is running and a card is
                    // bound. It also needs a non-empty amount of at least 2, and no more than
                    // rechargeMax when that is known: with rechargeMax "5000", an amount of 6000
                    // gives the limit toast, while 100 starts countDown.
                    if (SENDVERIFYFLAG) {
                        if (PreferenceUtils.getInstance().getBoundBankCard(RechargeActivity.this) != 1) {
                            showBnadBankDialog();
                        } else {
                            if (TextUtils.isEmpty(centre_ed.getText().toString())) {
                                showToast("请输入充值金额");
                            } else if (Double.parseDouble(centre_ed.getText().toString()) < 2) {
                                showToast("充值金额不能小于2元");
                            } else if (!TextUtils.isEmpty(rechargeMax) && Double.parseDouble(centre_ed.getText().toString()) > Double.parseDouble(rechargeMax)) {
                                showToast("该银行卡快捷支付单笔交易限额" + rechargeMax + "，大额交易请使用网银");
                            } else {

                                countDown();

                            }
                        }
                    }
                    break;
                // present_button gets this listener only from the field watchers, so this case is
                // reached only when rechargeMax and both inputs are non-empty.
                case R.id.present_button:
                    if (AppUtil.isConnect(RechargeActivity.this)) {
                        rechargeAction(); //点击充值
                    } else {
                        Toast.makeText(RechargeActivity.this, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Each alternative option first checks connectivity, then opens the web page with
                // the URL last copied from account info.
                case R.id.zfb_rechange:
                    if (AppUtil.isConnect(RechargeActivity.this)) {
                        toZfbActivity();
                    } else {
                        Toast.makeText(RechargeActivity.this, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.phone_bank_recharge://手机充值
                    if (AppUtil.isConnect(RechargeActivity.this)) {
                        toPBank();
                    } else {
                        Toast.makeText(RechargeActivity.this, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.other_recharge://其他充值
                    if (AppUtil.isConnect(RechargeActivity.this)) {
                        toOtherRecharge();
                    } else {
                        Toast.makeText(RechargeActivity.this, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }

        private void toOtherRecharge() {
            Intent intent = new Intent(RechargeActivity.this, KKDWebActivity.class);
            intent.putExtra("url", otherTransferUrl);
            startActivity(intent);
        }

        private void toPBank() {
            Intent intent = new Intent(RechargeActivity.this, KKDWebActivity.class);
            intent.putExtra("url", mobileTransferUrl);
            startActivity(intent);
        }

        private void toZfbActivity() {
            Intent intent = new Intent(RechargeActivity.this, KKDWebActivity.class);
            intent.putExtra("url", alipayTransferUrl);
            startActivity(intent);

        }
    };

    /**
     * Static pointer to the most recently created instance; onDestroy clears it only if it still
     * points to this activity.
     */
    public static RechargeActivity instanst;
    /**
     * Seconds left in the SMS countdown; countDown sets it to 60 and each tick decrements it.
     */
    private int count = 0;

    //定义Handler
    Handler handler = new Handler() {
        // Handles countdown ticks posted from the Timer thread, so view changes happen on the main
        // thread.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ON_TIMER_STEP:
                    // With count at 60 the first tick shows 60 and leaves 59. The tick that shows
                    // 1 leaves 0, and the next tick re-enables the button and cancels the task, so
                    // there are 61 ticks about one second apart. The Timer itself is kept for
                    // reuse.
                    if (count != 0) {
                        getcode.setClickable(false);
                        getcode.setTextColor(getResources().getColor(R.color.gray_999999));
                        getcode.setText(count + "s重新发送");
                        count--;
                    } else if (count == 0) {
                        getcode.setClickable(true);
                        SENDVERIFYFLAG = true;
                        getcode.setTextColor(getResources().getColor(R.color.blue_6c54b6));
                        getcode.setText("重新发送");
                        // Nulling the task lets countDown build a fresh TimerTask, because a
                        // cancelled TimerTask cannot be scheduled again.
                        if (mTimerTask != null) {
                            mTimerTask.cancel();
                            mTimerTask = null;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound before listeners are set, since setListener dereferences the fields that
        // initView assigns.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        instanst = this;
        initView();
        setListener();

    }

    private Intent intent;

    protected void showSinaDialog() {
        // Cancelling and nulling the previous dialog keeps at most one withhold dialog on screen.
        if (mSinaDialog != null) {
            mSinaDialog.cancel();
            mSinaDialog = null;
        }
        try {
            String text = "";
            // A missing payment password takes priority over a missing withhold authorization. If
            // neither applies, text stays empty and no dialog appears; any exception, including
            // one from a null mAccountInfo, is caught and the dialog is skipped.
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
                        Intent intent = new Intent(RechargeActivity.this, KKDSinaWebActivity.class);
                        intent.putExtra("url", mAccountInfo.getWithholdAuth().getSinaWithholdAuthUrl());
                        intent.putExtra("useTitleName", true);
                        intent.putExtra("titleName", "江西银行");
                        // Returning with result 1002 finishes this screen; any other result shows
                        // this dialog again, so it recurs until the setup is done or the user
                        // declines.
                        startActivityForResult(intent, 1001);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mSinaDialog.dismiss();
                        finish();
                    }
                });
                mSinaDialog.show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * 返回以后的页面
     */
    @Override
    protected void onResume() {
        // Runs on first start and on every return from another screen, so the card, balance and
        // limit views are refreshed each time.
        super.onResume();
        if (AppUtil.isConnect(RechargeActivity.this)) {
            zfb_rechange.setClickable(true);
            phone_bank_recharge.setClickable(true);
            other_recharge.setClickable(true);

            // The card list is requested only for a bound card, because its success path reads
            // element 0 of the returned list.
            if (PreferenceUtils.getInstance().getBoundBankCard(RechargeActivity.this) == 1) {

                requestBankList();
            }

            // Clears the amount on each resume, so a code requested before leaving has to be
            // paired with a newly entered amount.
            centre_ed.setText("");
            // Three states: not opened shows the open-account dialog without fetching; opened but
            // unbound fetches account info for the balance; bound fetches account info and shows
            // the card layout.
            if (PreferenceUtils.getInstance().getOpenAccount(RechargeActivity.this) != 1) {
                //没有开户
                havebank.setVisibility(View.GONE);
                nobank.setVisibility(View.VISIBLE);
                cardname_tv.setText("绑定的银行卡");
                cardno_tv.setText("快捷充值");
                cardno_tv.setTextColor(Color.parseColor("#ffffff"));
                cardno_tvend.setVisibility(View.GONE);
                bank_logo.setBackgroundResource(R.drawable.no_bind_bankcard);
                showOpenAccountDialog();
            } else if (PreferenceUtils.getInstance().getBoundBankCard(RechargeActivity.this) != 1) {
                havebank.setVisibility(View.GONE);
                nobank.setVisibility(View.VISIBLE);
                cardname_tv.setText("绑定的银行卡");
                cardno_tv.setText("快捷充值");
                cardno_tv.setTextColor(Color.parseColor("#ffffff"));
                cardno_tvend.setVisibility(View.GONE);
                bank_logo.setBackgroundResource(R.drawable.no_bind_bankcard);
                // Account info is also fetched without a card, for the balance and transfer URLs;
                // no loading dialog is shown in this case because getAccountInfo creates one only
                // for a bound card.
                getAccountInfo();

            } else {
                havebank.setVisibility(View.VISIBLE);
                nobank.setVisibility(View.GONE);
                cardno_tvend.setVisibility(View.VISIBLE);
                cardno_tv.setTextColor(Color.parseColor("#ffffff"));
                bank_logo.setBackgroundResource(R.drawable.bank_logo_bg);
                getAccountInfo();
            }
        } else {
            Toast.makeText(RechargeActivity.this, "网络连接异常，请稍后重试", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onStop() {
        // The open-account dialog is dropped when the screen stops; onResume creates it again if
        // the flag is still not 1.
        super.onStop();
        if (dialog_toOpenAccount != null) {
            dialog_toOpenAccount.cancel();
        }
    }

    public void initView() {

        zfb_rechange = (RelativeLayout) findViewById(R.id.zfb_rechange);
        phone_bank_recharge = (RelativeLayout) findViewById(R.id.phone_bank_recharge);
        other_recharge = (RelativeLayout) findViewById(R.id.other_recharge);
        scrollview = (ScrollView) findViewById(R.id.scrollview_view);
        recharge_title_img = (RelativeLayout) findViewById(R.id.recharge_title_img);
        present_button = (Button) findViewById(R.id.present_button);
        // Starts non-clickable; only the field watchers make it clickable and attach mOnClick.
        present_button.setClickable(false);
        centre_ed = (FinanceEditText) findViewById(R.id.centre_ed);
        centre_code = (EditText) findViewById(R.id.centre_code);
        phone = (TextView) findViewById(R.id.phone);
        phone.setText(PreferenceUtils.getInstance().getPhone(this));
        balance_tv = (TextView) findViewById(R.id.balance_tv);

        cardname_tv = (TextView) findViewById(R.id.cardname_tv);
        bank_logo = (ImageView) findViewById(R.id.bank_logo);
        cardno_tv = (TextView) findViewById(R.id.cardno_tv);
        cardno_tvend = (TextView) findViewById(R.id.cardno_tv_end);
        image1 = (ImageView) findViewById(R.id.image1);
        image2 = (ImageView) findViewById(R.id.image2);
        getcode = (TextView) findViewById(R.id.getcode);

        mastrict = (TextView) findViewById(R.id.astrict_tv);

        havebank = (LinearLayout) findViewById(R.id.havebank);
        nobank = (LinearLayout) findViewById(R.id.nobank);
        tobandbank = (TextView) findViewById(R.id.tobandbank);
        // When the account is not opened the whole form is hidden. onResume also calls
        // showOpenAccountDialog, which cancels this first dialog, so only one stays on screen.
        if (PreferenceUtils.getInstance().getOpenAccount(this) != 1) {
            scrollview.setVisibility(View.GONE);
            showOpenAccountDialog();
        } else {
            scrollview.setVisibility(View.VISIBLE);

        }
    }


    public void setListener() {
        // present_button is not registered here; the watchers below attach and detach its listener
        // as the inputs change.
        zfb_rechange.setOnClickListener(mOnClick);
        phone_bank_recharge.setOnClickListener(mOnClick);
        other_recharge.setOnClickListener(mOnClick);
        recharge_title_img.setOnClickListener(mOnClick);
        tobandbank.setOnClickListener(mOnClick);
        getcode.setOnClickListener(mOnClick);

        // The amount listener acts only when rechargeMax is known; otherwise the button keeps
        // whatever state the code watcher last set.
        centre_ed.setFinanceEditListener(new FinanceEditText.onFinanceEditListener() {
            @Override
            public void onValueChanged(double toValue, double fromValue) {
                if (!TextUtils.isEmpty(rechargeMax)) {
                    if (TextUtils.isEmpty(centre_code.getText().toString()) || TextUtils.isEmpty(centre_ed.getText().toString())) {
                        present_button.setClickable(false);
                        present_button.setBackgroundResource(R.drawable.round_gray_bg);
                        present_button.setOnClickListener(null);
                    } else {
                        present_button.setClickable(true);
                        present_button.setBackgroundResource(R.drawable.round_click_bg);
                        present_button.setOnClickListener(mOnClick);
                    }
                }
            }

            @Override
            public void onOutLimit() {

            }

            @Override
            public void afterValueChanged(double toValue) {

            }
        });

        centre_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same rule as the amount listener, except that an unknown limit also disables the
                // button here. Either way the button is usable only with a known limit, a code and
                // an amount.
                if (!TextUtils.isEmpty(rechargeMax)) {
                    if (TextUtils.isEmpty(centre_code.getText().toString()) || TextUtils.isEmpty(centre_ed.getText().toString())) {
                        present_button.setClickable(false);
                        present_button.setBackgroundResource(R.drawable.round_gray_bg);
                        present_button.setOnClickListener(null);
                    } else {
                        present_button.setClickable(true);
                        present_button.setBackgroundResource(R.drawable.round_click_bg);
                        present_button.setOnClickListener(mOnClick);
                    }
                } else {
                    present_button.setClickable(false);
                    present_button.setBackgroundResource(R.drawable.round_gray_bg);
                    present_button.setOnClickListener(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


    }

    /**
     * 充值
     */
    protected void rechargeNext() {
        // Without a bound card this path goes to the bind-card dialog; otherwise it requires
        // loaded account info before sending the amount.
        if (PreferenceUtils.getInstance().getBoundBankCard(this) != 1) {
            showBnadBankDialog();
        } else {
            if (mAccountInfo != null) {

                String amount = centre_ed.getText().toString();
                // Drops one trailing decimal point, so "100." is sent as "100".
                if (amount.endsWith(".")) {
                    amount = amount.substring(0, amount.length() - 1);
                }
                String jxrecharge = "";
                KkdHttpMagager.getInstance().getJiangXiRecharge(RechargeActivity.this, amount, jxrecharge, new HttpCallBack() {
                    @Override
                    public void onSuccess(int statusCode, Object responseBody) {
                        String data = (String) responseBody;
                        // Keeps the body from the character after the start of the first "data"
                        // occurrence. If "data" is absent, indexOf returns -1 and the whole body
                        // is kept.
                        String jxhtmldata = data.substring(data.indexOf("data") + 1, data.length());
                        Intent intent = new Intent(RechargeActivity.this, KKDJiangXiWebActivity.class);
                        intent.putExtra("url", "");
                        intent.putExtra("data", jxhtmldata);
                        intent.putExtra("useTitleName", true);
                        intent.putExtra("titleName", "江西银行账户充值");
                        // Request code 7 pairs with onActivityResult, where result 7000 finishes
                        // this screen.
                        startActivityForResult(intent, 7);
                    }

                    @Override
                    public void onFailure(int statusCode, String desc) {
                        // Code 282 disables the submit button and shows the daily-limit dialog,
                        // whose click listener does nothing; other failures show the server text
                        // as a toast.
                        if (statusCode == 282) {
                            present_button.setEnabled(false);
                            tenWithdrawlsDialog = DialogUtils.withdrawalsDialog(RechargeActivity.this, "应江西银行存管要求", "您的电子账户每天最多充值10次", new OnSingleClickListener() {
                                @Override
                                public void onSingleClick(View v) {

                                }

                            });
                            tenWithdrawlsDialog.show();
                            return;
                        }
                        showToast(desc);
                    }
                });
            } else {
                Toast.makeText(this, "余额信息获取失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Replaces judgeBindBankNo each time; its click starts the bind-card flow with 2 and then
     * cancels and nulls the dialog.
     */
    private void showBnadBankDialog() {
        judgeBindBankNo = DialogUtils.judgeBindBankNo(RechargeActivity.this, new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Tools.goBindCard(RechargeActivity.this, false, 2);
                if (judgeBindBankNo != null) {
                    judgeBindBankNo.cancel();
                    judgeBindBankNo = null;
                }
            }
        });
        judgeBindBankNo.show();
    }


    /**
     * 充值
     */
    public void rechargeAction() {
        // Repeats the range checks from the get-code path. Emptiness is not checked here because
        // the watchers attach the click listener only when both fields are filled.
        if (Double.parseDouble(centre_ed.getText().toString()) < 2) {
            showToast("充值金额不能小于2元");
        } else if (Double.parseDouble(centre_ed.getText().toString()) > Double.parseDouble(rechargeMax)) {
            showToast("该银行卡快捷支付单笔交易限额" + rechargeMax + "，大额交易请使用网银");
        } else {
            SystemUtils.onEvent("Account_RechargePage_Submit", 1);
            SystemUtils.hideKeyBoard(this);//隐藏提起的键盘
            nextRechrgeNew();
        }
    }

    /**
     * 倒计时
     */
    public void countDown() {

        // The flag is cleared before scheduling, so a second tap during the same click handling
        // cannot start another countdown.
        SENDVERIFYFLAG = false;
        count = 60;
        // One Timer is reused across countdowns; only the task is replaced after each one finishes
        // or is cancelled.
        if (timer == null) {
            timer = new Timer();
        }
        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(ON_TIMER_STEP);
                }
            };
        }
        // A zero delay makes the first tick show 60 immediately; later ticks follow every 1000 ms.
        timer.schedule(mTimerTask, 0, 1000);
        // The SMS request is sent after the countdown starts; a failure calls errorTimerCancel to
        // stop it.
        sendVerifition();
    }

    /**
     * 获取银行卡名字
     */
    public void requestBankList() {
        // The stored customer id must split on "&" into at least two parts before the card list is
        // requested.
        String[] ct = PreferenceUtils.getInstance().getcustomerId(this).split("&");
        if (ct != null && ct.length >= 2) {
            /**
             * 获取我的银行卡
             */
            KkdHttpMagager.getInstance().getMyBankManager(RechargeActivity.this, new TypeToken<List<BankMessage>>() {
            }.getType(), new HttpCallBack() {

                @Override
                public void onSuccess(int statusCode, Object responseBody) {
                    mList = (List<BankMessage>) responseBody;
                    // Shows only the first card. For a number such as "6222123412341234",
                    // cardno_tv gets "6222" and cardno_tvend gets "1234".
                    cardname_tv.setText(mList.get(0).getBankName());
                    cardno_tv.setText(mList.get(0).getCardNo().substring(0, 4));
                    cardno_tvend.setText(mList.get(0).getCardNo().substring(mList.get(0).getCardNo().length() - 4, mList.get(0).getCardNo().length()));
                    if (bankStatusas != null) {
                    }
                }

                @Override
                public void onFailure(int statusCode, String desc) {
                    showToast(desc);
                }
            });
        }

    }

    /**
     * 点击完成充值
     */
    public void nextRechrge() {
        // Sends ticket, orderId and the entered code. The success body is parsed as JSON, and a
        // depositTips object decides between the coupon dialog and a plain success toast.
        KkdHttpMagager.getInstance().getRechargeManager(this, ticket, orderId, centre_code.getText().toString(), String.class, new HttpCallBack() {

            @Override
            public void onSuccess(int statusCode, Object responseBody) {

                try {
                    JSONObject jsonObject = new JSONObject(responseBody.toString());
                    JSONObject jsonObject_depositTips = jsonObject.optJSONObject("depositTips");
                    String couTopDesc = jsonObject_depositTips.optString("couTopDesc");
                    String couAmount = jsonObject_depositTips.optString("couAmount");
                    String couponCount = jsonObject_depositTips.optString("couponCount");
                    // The coupon dialog appears only when both the amount and the description are
                    // non-empty; otherwise the toast is shown and the screen closes one second
                    // later.
                    if (!TextUtils.isEmpty(couAmount) && !TextUtils.isEmpty(couTopDesc)) {
                        if (dialog_newtask != null) {
                            dialog_newtask.cancel();
                            dialog_newtask = null;
                        }
                        dialog_newtask = DialogUtils.finishFirstRechargeDialog(RechargeActivity.this, couTopDesc, couAmount, couponCount, new OnSingleClickListener() {
                            @Override
                            public void onSingleClick(View v) {
                                if (dialog_newtask != null) {
                                    dialog_newtask.cancel();
                                }
                                // Goes to the home screen through the static
                                // HomeActivity.mActivity and clears the stored property string
                                // before this screen ends.
                                startActivity(new Intent(RechargeActivity.this, HomeActivity.class));
                                HomeActivity.mActivity.homeNavigation();
                                finish();
                                PreferenceUtils.getInstance().setMyproperty(RechargeActivity.this, "");
                            }
                        });
                        dialog_newtask.show();
                    } else {
                        showToast(R.string.recharge_ok);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                                PreferenceUtils.getInstance().setMyproperty(RechargeActivity.this, "");
                            }
                        }, 1000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, String desc) {
                // The code is stored before the message is posted, so the RECHARGE_FAIL case reads
                // the status of this failure.
                code = statusCode;
                Message msg = new Message();
                msg.what = RECHARGE_FAIL;
                msg.obj = desc;
                if (mHandler != null) {
                    mHandler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * 点击完成充值
     */
    public void nextRechrgeNew() {
        // Any earlier loading dialog is cancelled first, so only one spinner is tied to this
        // request.
        if (loadDialog != null) {
            loadDialog.cancel();
            loadDialog = null;
        }

        loadDialog = DialogUtils.toLoadDialog(RechargeActivity.this, "加载中...");
        // Sends the amount as typed, together with the code and smsSeq from the last successful
        // SMS request. Unlike rechargeNext and sendVerifition, this call does not strip a trailing
        // decimal point.
        KkdHttpMagager.getInstance().getRechargeManagerNew(this, centre_ed.getText().toString(), centre_code.getText().toString(), smsSeq, String.class, new HttpCallBack() {

            // Held in a field so that the dialog's own click listener can cancel it.
            private Dialog dialog;

            @Override
            public void onSuccess(int statusCode, Object responseBody) {
                if (loadDialog != null)
                    loadDialog.cancel();
                startActivity(new Intent(RechargeActivity.this, RechargeSuccessActivity.class));
                finish();
            }

            @Override
            public void onFailure(int statusCode, String desc) {
                if (loadDialog != null)
                    loadDialog.cancel();
                // Status 282 is shown in a modal dialog carrying the server text; other failures
                // show the text as a toast.
                if (statusCode == 282) {
                    dialog = DialogUtils.getNetworkanomalyDialog(RechargeActivity.this, desc, new OnSingleClickListener() {
                        @Override
                        public void onSingleClick(View v) {
                            if (dialog != null) {
                                dialog.cancel();
                            }
                        }
                    });
                    dialog.show();
                    return;
                }
                showToast(desc);
            }
        });
    }

    /**
     * 错误重新获取验证码
     */
    public void errorTimerCancel() {
        if (!TextUtils.isEmpty(rechargeMax)) {
            // Runs only when a limit is known. It cancels the countdown task but leaves the Timer
            // and count alone, and the next countDown resets count to 60.
            ticket = "";
            orderId = "";
            getcode.setText("重新获取");
            if (mTimerTask != null) {
                mTimerTask.cancel();
                mTimerTask = null;
            }
            getcode.setClickable(true);
            SENDVERIFYFLAG = true;
            getcode.setTextColor(getResources().getColor(R.color.blue_6c54b6));


        }


    }

    /**
     * A loading dialog is shown only for a bound card. The request always goes out, and both
     * callbacks post to mHandler so the dialog is closed on the main thread.
     */
    public void getAccountInfo() {
        if (PreferenceUtils.getInstance().getBoundBankCard(RechargeActivity.this) == 1) {
            if (loadDialog != null) {
                loadDialog.cancel();
                loadDialog = null;
            }
            loadDialog = DialogUtils.toLoadDialog(RechargeActivity.this, "加载中...");

        }
        KkdHttpMagager.getInstance().getAccountInfoManager(RechargeActivity.this, AccountInfoRes.class, new HttpCallBack() {

            @Override
            public void onSuccess(int statusCode, Object responseBody) {
                mAccountInfo = (AccountInfoRes) responseBody;
                String wapDepositUrl = mAccountInfo.getWapDepositUrl();
                // Formats the balance with exactly two decimals, so 1234.5 becomes "1234.50".
                DecimalFormat df = new DecimalFormat("0.00");
                mobileTransferUrl = mAccountInfo.getMobileTransferUrl();
                alipayTransferUrl = mAccountInfo.getAlipayTransferUrl();
                otherTransferUrl = mAccountInfo.getOtherTransferUrl();
                balance = mAccountInfo.getBalance();
                balances = df.format(balance);
                if (PreferenceUtils.getInstance().getBoundBankCard(RechargeActivity.this) == 1) {
                    card = mAccountInfo.getCard();
                    String limit = card.getLimit();//相关限额提示
                    String limit2 = card.getLimit2();
                    // A limit ending in "null" clears rechargeMax. An empty limit leaves the
                    // previous value unchanged. A limit such as "5000/20000@x" yields the part
                    // before "@", "5000/20000", and rechargeMax becomes "5000".
                    if (!limit.endsWith("null")) {
                        if (!limit.equals("")) {
                            String[] rechargeAndwithdarw = limit.split("@");
                            if (rechargeAndwithdarw.length >= 1) {
                                String[] everymax = rechargeAndwithdarw[0].split("/");
                                rechargeMax = everymax[0];
                            } else {
                                rechargeMax = "";
                            }
                        }
                        // limit2 must contain "@" and its first part must contain "/". For
                        // example, "5000/20000@x" yields single "5000" and daily "20000";
                        // otherwise limitinfo keeps its earlier value.
                        if (!TextUtils.isEmpty(limit2) && limit2.contains("@")) {
                            String[] split1 = limit2.split("@");
                            if (split1.length > 0 && split1[0].contains("/")) {
                                String[] split2 = split1[0].split("/");
                                if (split2.length > 1) {
                                    limitinfo = "单笔限额" + split2[0] + "，每日限额" + split2[1];
                                }

                            }
                        }
                    } else {
                        rechargeMax = "";
                    }

                } else {
                    rechargeMax = "";
                }

                //新手标记
                newMisTips = mAccountInfo.getNewMisTips().getNewMisTips();
                // The time span arrives in milliseconds and is truncated to whole seconds, so
                // 90500 becomes 90; the new-task countdown compares against this.
                maxTime = (int) (mAccountInfo.getNewMisTips().getTimeSpace() / 1000);
                if (mHandler != null) {
                    // The views are updated through the handler, after all the fields above are
                    // set, so that the ACCOUNTINFO_CODE_ZERO case reads consistent values.
                    mHandler.sendEmptyMessage(ACCOUNTINFO_CODE_ZERO);
                }
            }

            @Override
            public void onFailure(int statusCode, String desc) {
                // The status code travels as the message object; the ACCOUNTINFO_CODE_ELSE case
                // unboxes it and handles only -1001 and -1000.
                Message msg = new Message();
                msg.what = ACCOUNTINFO_CODE_ELSE;
                msg.obj = statusCode;
                if (mHandler != null) {
                    mHandler.sendMessage(msg);
                }

            }
        });

    }

    public void showDialog(String message) {
        // Replaces any open notice dialog, so repeated failures do not stack dialogs.
        if (mDialog != null) {
            mDialog.cancel();
            mDialog = null;
        }
        mDialog = DialogUtils.subscribeDialog(RechargeActivity.this, message, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

    /**
     * 发送验证码
     */
    public void sendVerifition() {

        str = centre_ed.getText().toString();
        // Strips one trailing decimal point from the amount text, so "50." becomes "50"; the
        // request itself carries only the phone number.
        if (!TextUtils.isEmpty(str) && str.substring(str.length() - 1).equals(".")) {
            str = str.substring(0, str.length() - 1);
        }
        KkdHttpMagager.getInstance().getsmsCodeApply(this, phone.getText().toString(), String.class, new HttpCallBack() {

            @Override
            public void onSuccess(int statusCode, Object responseBody) {

                try {

                    JSONObject data = new JSONObject(responseBody.toString());
                    // A body without smsSeq throws JSONException, which is caught, and the
                    // previous smsSeq is kept.
                    smsSeq = data.getString("smsSeq");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, String desc) {
                showToast(desc);
                // Shows the server text and stops the countdown; the reset happens only when
                // rechargeMax is known.
                errorTimerCancel();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only clears the static pointer if no newer instance has replaced it.
        if (instanst == this) {
            instanst = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        if (onlineBankingDialog != null) {
            onlineBankingDialog.cancel();
            onlineBankingDialog = null;
        }
        if (dialog_newtask != null) {
            dialog_newtask.cancel();
            dialog_newtask = null;
        }

        if (mTimerTask_newTask != null) {
            mTimerTask_newTask.cancel();
            mTimerTask_newTask = null;
        }

        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (loadDialog != null) {
            loadDialog.cancel();
            loadDialog = null;
        }
        if (mDialog != null) {
            mDialog.cancel();
            mDialog = null;
        }
        if (mSinaDialog != null) {
            mSinaDialog.cancel();
            mSinaDialog = null;
        }
        // The handlers are emptied and nulled so that queued ticks and results no longer touch
        // views, and callbacks that check mHandler for null skip posting.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (mTimerHandler != null) {
            mTimerHandler.removeCallbacksAndMessages(null);
            mTimerHandler = null;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void onlineBankingDialog(String string, String url) {
        if (onlineBankingDialog != null) {
            onlineBankingDialog.cancel();
            onlineBankingDialog = null;
        }
        onlineBankingDialog = DialogUtils.onlineBankingDialog(RechargeActivity.this, url, string, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onlineBankingDialog.dismiss();
                finish();
            }
        });
        onlineBankingDialog.show();
    }

    public void hideKeyBoard(Activity aty) {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // The aty parameter is not read; the keyboard is hidden through the code field's
            // window token, and any exception is ignored.
            imm.hideSoftInputFromWindow(centre_code.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
        }
    }


    /**
     * [新手标记信息, 充值红包新手任务计时器]
     */
    private TimerTask mTimerTask_newTask = null;
    /**
     * Created when the activity is built; startTime and onTimerFinish cancel it and replace or
     * null it.
     */
    private Timer mTimer = new Timer();
    public int maxTime = 0;
    /**
     * Receives ticks from RecordTimeTask, which runs on the Timer thread, and forwards them to the
     * activity.
     */
    public TimerHandler mTimerHandler = new TimerHandler(this);
    /**
     * A static nested class holding only a weak reference, so queued messages do not keep a
     * destroyed activity reachable; both cases skip work once the reference is cleared.
     */
    public static class TimerHandler extends Handler {
        WeakReference<RechargeActivity> reference;
        public TimerHandler(RechargeActivity activity) {
            reference = new WeakReference(activity);
        }

        @Override
        public void dispatchMessage(Message msg) {
            // Overrides dispatchMessage, so messages are handled here directly. RECORD_ERROR and
            // other codes fall to the default case and do nothing.
            switch (msg.what) {
                case RECORD_TIMER:
                    if (reference != null && reference.get() != null) {
                        reference.get().updateNewTaskSpaceTime();
                    }
                    break;
                case RECORD_DONE:
                    if (reference != null && reference.get() != null) {
                        reference.get().onTimerFinish();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 计时器更新状态
     */
    private int mRecordTime = 0;
    private boolean isRecoding = false; // 计时状态
    /**
     * Runs on the Timer thread every PERIOD ms while isRecoding is true. With maxTime 3, ticks 1
     * to 3 post RECORD_TIMER and tick 4 posts RECORD_DONE and stops recording; later runs do
     * nothing until the timer is cancelled.
     */
    private class RecordTimeTask extends TimerTask {
        @Override
        public void run() {
            if (isRecoding) {
                mRecordTime++;
                if (mRecordTime <= maxTime) {
                    Message message = new Message();
                    message.what = RECORD_TIMER;
                    message.obj = mRecordTime;
                    mTimerHandler.sendMessage(message);
                } else {
                    Message message = new Message();
                    message.what = RECORD_DONE;
                    message.arg1 = mRecordTime;
                    message.obj = "";
                    mTimerHandler.sendMessage(message);
                    isRecoding = false;
                }
            }
        }
    }

    /**
     * 计时器更新
     */
    public void updateNewTaskSpaceTime() {
        // Splits the remaining seconds into hours, minutes and seconds. 125 gives 0 h 2 m 5 s and
        // the minute-second text; 3725 gives 1 h and the end-of-day text; 90000 gives 25 h, and
        // 25/24 gives 1 day.
        int dtime = maxTime - mRecordTime;
        int ss = dtime%60;
        int mm = dtime/60%60;
        int hh = dtime/60/60;
        String tip_time_newtask="";
        if(hh < 1){
            tip_time_newtask = "新手任务将在" + mm + "分" + ss + "秒后结束";
        }else if(hh >= 1 && hh < 24){
            tip_time_newtask = "新手任务将在今天24时结束";
        }else if(hh >= 24){
            tip_time_newtask = "新手任务将在"+hh/24+"天后结束";
        }
        SpannableString spannableString = new SpannableString(tip_time_newtask);
        // Colours the text from character index 6 up to two characters before the end, the part
        // after the fixed prefix and before the closing suffix.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff8111")),6,spannableString.length()-2,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * 定时器结束
     */
    public void onTimerFinish() {
        // Stops the new-task timer before refreshing, then fetches account info again, which also
        // reloads maxTime.
        if (mTimerTask_newTask != null) {
            mTimerTask_newTask.cancel();
            mTimerTask_newTask = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        getAccountInfo();
    }

    public void startTime() {
        // The elapsed count is always reset. A new task and Timer are built only when not already
        // recording, so calling this during a run restarts the count on the existing timer.
        mRecordTime = 0;
        if (!isRecoding) {
            if (mTimerTask_newTask != null) {
                mTimerTask_newTask.cancel();
                mTimerTask_newTask = null;
            }
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
            mTimerTask_newTask = new RecordTimeTask();
            mTimer = new Timer();
            mTimer.schedule(mTimerTask_newTask, 0, PERIOD);
        }
        isRecoding = true;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1001 comes from the withhold-setup pages: result 1002 closes this screen, and
        // any other result shows the withhold dialog again.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001) {
            if (resultCode == 1002) {
                finish();
            } else {
                showSinaDialog();
            }
        }
        // Request 7 comes from the bank recharge page; result 7000 means recharge success and
        // closes this screen.
        if (requestCode == 7 && resultCode == 7000) {
            //充值成功页面
            finish();
        }
    }
    /**
     * 展示新版开户模态框
     */
    @Override
    public void showOpenAccountDialog() {
            // Replaces any existing dialog. Its click starts the open-account flow with 2,
            // finishes this screen, then cancels and nulls the dialog.
            if (dialog_toOpenAccount != null) {
                dialog_toOpenAccount.cancel();
                dialog_toOpenAccount = null;
            }
            dialog_toOpenAccount = DialogUtils.toOpenAccountDialog(RechargeActivity.this, new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    Tools.goOpenAccount(RechargeActivity.this, false, 2);
                    finish();
                    if (dialog_toOpenAccount != null) {
                        dialog_toOpenAccount.cancel();
                        dialog_toOpenAccount = null;
                    }
                }
            }, false);
            dialog_toOpenAccount.show();
    }
}
