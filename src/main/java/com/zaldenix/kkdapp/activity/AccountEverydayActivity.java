/*
 * Shows the holdings of a savings product called 天天赚, loads its web page and routes the user to
 * the transfer-in and transfer-out screens. Each onResume fires two HTTP requests: one reads the
 * cash balance into balance, the other fills the product fields from JSON. On success, the product
 * request posts CODE_ZERO and CLOSE_PULLDOWN to handler and TIMER_UPDATE_CNT to mTimerHandler. The
 * handler fills the text views and posts the web page once; updateUI either enables the
 * transfer-in button or starts a one-second countdown. When the countdown ends it triggers a fresh
 * query. onDestroy nulls both handlers, which late HTTP callbacks check before doing anything.
 */
package com.zaldenix.kkdapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.base.BaseActivity;
import com.zaldenix.kkdapp.db.CurUserModel;
import com.zaldenix.kkdapp.db.app.model.User;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpMagager;
import com.zaldenix.kkdapp.utils.AppUtil;
import com.zaldenix.kkdapp.utils.DialogUtils;
import com.zaldenix.kkdapp.utils.LogUtil;
import com.zaldenix.kkdapp.utils.PreferenceUtils;
import com.zaldenix.kkdapp.utils.SystemUtils;
import com.zaldenix.kkdapp.view.CustomScrollView;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountEverydayActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Message codes for mTimerHandler. They sit apart from TIMER_UPDATE_CNT and from the small
     * codes used by handler.
     */
    public static final int RECORD_TIMER = 8112;
    public static final int RECORD_DONE = 8113;
    public static final int RECORD_ERROR = 8114;
    /**
     * Tick interval of the countdown timer in milliseconds, so yuEBaoSendTime and maxTime count
     * seconds.
     */
    public final static int PERIOD = 1000;
    /**
     * Assigned the current instance in onCreate and never cleared in this class.
     */
    public static Activity mActivity;
    // 返回键
    private RelativeLayout mReturn;
    // 我的天天赚
    private RelativeLayout mCheck;
    private RelativeLayout mCheck_new;
    // 转入天天赚
    private TextView subscription;
    // 转出天天赚
    private TextView mRollout;
    // 内容控件，动态显示成网页或者我的金额
    private CustomScrollView mScrollView;
    private WebView mWebView;
    private TextView check_tv;
    private ImageView rel_tip_img;
    private View rel_tip;
    private TextView yesterday;
    private TextView buy_amount;
    private TextView accumulative;
    /**
     * Message codes for handler.
     */
    private final int CODE_ZERO = 1;
    private final int CODE_ELSE = 2;
    private final int CLOSE_PULLDOWN = 4;
    /**
     * fa holds the transfer-in quota as a "0.00" string. Until the first successful query it keeps
     * this default, which the transfer-in click formats as "1,000,000.00".
     */
    private String myb, fa = "1000000", ti, url;
    private String yti;
    private double balance;
    private int interest;
    private double rates;
    private PopupWindow mDialog;
    private TextView hint_tv;
    private boolean subscriptionflag;
    /**
     * Read from the query response as raw longs and handed unchanged to the transfer-out screen.
     */
    private long lowestAmount,sellLimitAmount,sellFreeAmout,sellFreeAmoutLine;
    private String yuebaoid , title , url_xieYi , title_xieYi,timeLimitDesc;
    private double  sellRates;
    /**
     * Seconds left before transfer-in opens; any value above zero makes updateUI start the
     * countdown.
     */
    private int yuEBaoSendTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before setLitener and logic, because both use the views it looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accoun_everyday);
        mActivity = this;
        initView();
        setLitener();
        logic();
    }

    /**
     * Uses US symbols so the decimal separator is always '.', since myb and fa are later read back
     * with Double.parseDouble. For example, 12345 cents becomes "123.45".
     */
    private DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
    /**
     * Display format with thousands grouping; it uses the default locale symbols, e.g. 1000000
     * becomes "1,000,000.00".
     */
    private DecimalFormat df1 = new DecimalFormat("###,##0.00");

    public void initView() {
        rel_tip = findViewById(R.id.rel_tip);
        mReturn = (RelativeLayout) findViewById(R.id.add_title_img);
        mWebView = (WebView) findViewById(R.id.everyday_webview);
        mCheck = (RelativeLayout) findViewById(R.id.check);
        mCheck_new = (RelativeLayout) findViewById(R.id.check_new);
        mScrollView = (CustomScrollView) findViewById(R.id.scrollview);
        yesterday = (TextView) findViewById(R.id.yesterday);
        buy_amount = (TextView) findViewById(R.id.buy_amount);
        accumulative = (TextView) findViewById(R.id.accumulative);
        subscription = (TextView) findViewById(R.id.subscription);
        mRollout = (TextView) findViewById(R.id.rollout);
        check_tv = (TextView) findViewById(R.id.check_tv);
        rel_tip_img = (ImageView) findViewById(R.id.rel_tip_img);
        // 加粗显示
        check_tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        hint_tv = (TextView) findViewById(R.id.hint_tv);
    }

    public void setLitener() {
        rel_tip.setOnClickListener(this);
        mReturn.setOnClickListener(this);
        mCheck.setOnClickListener(this);
        mCheck_new.setOnClickListener(this);
        subscription.setOnClickListener(this);
        mRollout.setOnClickListener(this);
        // Pulling the scroll view down re-runs the product query, and CLOSE_PULLDOWN from the
        // callback ends the refresh animation.
        mScrollView.setOnRefreshListener(new CustomScrollView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                requestQueryYuebaoInfo();
            }
        });
    }

    public void logic() {
        // 设置是否支持js交互
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // 设置是否允许使用本地文件
        webSettings.setAllowFileAccess(true);
        // 设置是否要支持缩放
        webSettings.setBuiltInZoomControls(true);
        // On a load error the view falls back to a page bundled in the app's assets. On a
        // certificate error loading is cancelled rather than continued.
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                mWebView.loadUrl("file:///android_asset/rate.html");
            }


            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书校验失败时中止加载
                handler.cancel();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_title_img:// 返回
                this.finish();
                break;
            case R.id.rel_tip:
                // 设置气泡
                showmDialog(rel_tip_img, "您的天天赚持有总额，可以随时转出", rel_tip_img.getX());
                break;
            case R.id.check_new:// 成交明细
                Intent intent = new Intent(this, EverydayDealDetailsActivity.class);
                startActivity(intent);
                break;
            case R.id.check:// 成交明细
                Intent intent2 = new Intent(this, EverydayDealDetailsActivity.class);
                startActivity(intent2);
                break;
            case R.id.rollout:// 转出
                // The analytics event is logged before the network check, so it is recorded even
                // when the transfer is refused for lack of connection.
                SystemUtils.onEvent("Account_Current_TransferOut", 1);
                if (!AppUtil.isConnect(this)) {
                    showToast(R.string.network_anomaly);
                    return;
                }
                Intent withdraw = new Intent(AccountEverydayActivity.this, Everyday_WithdrawActivity.class);
                // myb is the formatted balance string from the last successful query; the sell
                // limits and rates are passed as read from JSON.
                withdraw.putExtra("myYuebaoBalance", myb);
                withdraw.putExtra("sellFreeAmoutLine", sellFreeAmoutLine);
                withdraw.putExtra("sellFreeAmout", sellFreeAmout);
                withdraw.putExtra("sellRates", sellRates);
                withdraw.putExtra("timeLimitDesc", timeLimitDesc);
                withdraw.putExtra("sellLimitAmount", sellLimitAmount);
                startActivity(withdraw);
                break;
            case R.id.subscription:// 转入天天赚
                // Formatted before any check so every branch below passes the same grouped quota
                // string.
                String fa1 = df1.format(Double.parseDouble(fa));
                SystemUtils.onEvent("Account_Current_TransferIN", 1);
                if (!AppUtil.isConnect(this)) {
                    showToast(R.string.network_anomaly);
                    return;
                }
                Intent showMyDialog = null;
                // Only acts when updateUI found a nonzero quota. When subscriptionflag is false
                // the click does nothing.
                if (subscriptionflag == true) {
                    // Routing: a verified user with a bound card goes straight to
                    // CurrentTenderActivity. A verified user without a card also goes there if
                    // balance is nonzero, otherwise to an account-opening screen. An unverified
                    // user always goes to the account-opening screen.
                    if (PreferenceUtils.getInstance().getAutonym(AccountEverydayActivity.this) == 1) {
                        // 判断是否绑卡
                        if (PreferenceUtils.getInstance().getBoundBankCard(AccountEverydayActivity.this) == 1) {
                            showMyDialog = new Intent(AccountEverydayActivity.this, CurrentTenderActivity.class);
                            showMyDialog.putExtra("surplus", fa1);
                            showMyDialog.putExtra("yuebaoid", yuebaoid);
                            showMyDialog.putExtra("title", title);
                            showMyDialog.putExtra("lowestAmount", lowestAmount);
                            // interest arrives in hundredths, so 350 becomes "3.50".
                            String interests = df.format(interest * 0.01);
                            showMyDialog.putExtra("interests", interests);
                            showMyDialog.putExtra("rates", rates);
                            showMyDialog.putExtra("url_xieYi", url_xieYi);
                            showMyDialog.putExtra("title_xieYi", title_xieYi);
                            startActivity(showMyDialog);
                        } else {
                            // balance comes from getAccountInfo; if that request has not returned
                            // yet it is still 0 and this branch is taken.
                            if (balance == 0.00) {//未绑卡
                                // getGoOpenAccount picks between the two account-opening screens;
                                // enterTypeFlag 4 tells the target it was opened from here.
                                if (PreferenceUtils.getInstance().getGoOpenAccount(AccountEverydayActivity.this) == 1) {
                                    showMyDialog = new Intent(this, ForTenderNewActivity.class); //新存管流程
                                } else {
                                    showMyDialog = new Intent(this, ForTenderActivity.class);
                                }
                                showMyDialog.putExtra("enterTypeFlag", 4); //是天天赚转入过来
                                showMyDialog.putExtra("surplus", fa1);
                                showMyDialog.putExtra("yuebaoid", yuebaoid);
                                showMyDialog.putExtra("title", title);
                                showMyDialog.putExtra("lowestAmount", lowestAmount);
                                String interests = df.format(interest * 0.01);
                                showMyDialog.putExtra("interests", interests);
                                showMyDialog.putExtra("rates", rates);
                                showMyDialog.putExtra("url_xieYi", url_xieYi);
                                showMyDialog.putExtra("title_xieYi", title_xieYi);
                                startActivity(showMyDialog);
                            } else {
                                //余额不为零
                                showMyDialog = new Intent(AccountEverydayActivity.this, CurrentTenderActivity.class);
                                showMyDialog.putExtra("surplus", fa1);
                                showMyDialog.putExtra("title", title);
                                showMyDialog.putExtra("yuebaoid", yuebaoid);
                                showMyDialog.putExtra("lowestAmount", lowestAmount);
                                String interests = df.format(interest * 0.01);
                                showMyDialog.putExtra("interests", interests);
                                showMyDialog.putExtra("rates", rates);
                                showMyDialog.putExtra("url_xieYi", url_xieYi);
                                showMyDialog.putExtra("title_xieYi", title_xieYi);
                                startActivity(showMyDialog);
                            }
                        }
                    } else {
                        if (PreferenceUtils.getInstance().getGoOpenAccount(AccountEverydayActivity.this) == 1) {
                            showMyDialog = new Intent(this, ForTenderNewActivity.class); //新存管流程
                        } else {
                            showMyDialog = new Intent(this, ForTenderActivity.class);
                        }
                        showMyDialog.putExtra("enterTypeFlag", 4); //是天天赚转入过来
                        showMyDialog.putExtra("surplus", fa1);
                        showMyDialog.putExtra("yuebaoid", yuebaoid);
                        showMyDialog.putExtra("title", title);
                        showMyDialog.putExtra("lowestAmount", lowestAmount);
                        String interests = df.format(interest * 0.01);
                        showMyDialog.putExtra("interests", interests);
                        showMyDialog.putExtra("rates", rates);
                        showMyDialog.putExtra("url_xieYi", url_xieYi);
                        showMyDialog.putExtra("title_xieYi", title_xieYi);
                        startActivity(showMyDialog);
                    }
                }
                break;
            default:
                break;
        }
    }



    /**
     * Set from stopInfo.status on each successful query.
     */
    private int status_canTender;//0，禁止转入；其他，开放转入
    private String desc_canTender;//提示

    /**
     * 查询天天赚数据
     */
    public void requestQueryYuebaoInfo() {
        // The same customerId split guards both requests; this one stops only on a null or empty
        // array.
        String[] cat = PreferenceUtils.getInstance().getcustomerId(this).split("&");
        if (cat == null || cat.length == 0) {
            return;
        }
        KkdHttpMagager.getInstance().getAccounEverydayManager(this, String.class, new HttpCallBack() {

            @Override
            public void onSuccess(int statusCode, Object responseBody) {
                // Both handlers are nulled in onDestroy, so a response that arrives after the
                // screen closes is dropped here.
                if (handler == null || mTimerHandler == null) {
                    return;
                }
                try {
                    String responseString = "";
                    responseString = responseBody.toString();
                    LogUtil.e("responseString" , responseString);
                    // Every key below is required: a missing key throws JSONException and skips
                    // all three messages, so a pull-to-refresh started by the user is not closed.
                    JSONObject data = new JSONObject(responseString);
                    lowestAmount = data.getLong("lowestAmount");
                    int yesterdayIncome = data.getInt("yesterdayIncome");
                    // All money values arrive as integer cents and are stored as two-decimal
                    // strings, e.g. 5 becomes "0.05".
                    yti = df.format(yesterdayIncome * 0.01);
                    int myYuebaoBalance = data.getInt("myYuebaoBalance");
                    myb = df.format(myYuebaoBalance * 0.01);
                    int totalIncome = data.getInt("totalIncome");
                    ti = df.format(totalIncome * 0.01);
                    int freeAmount = data.getInt("freeAmount");
                    fa = df.format(freeAmount * 0.01);
                    yuebaoid = data.getString("yuebaoId");
                    title = data.getString("title");
                    url = data.getString("url");
                    interest = data.getInt("interest");
                    rates = data.getDouble("rates");
                    yuEBaoSendTime = data.getInt("yuEBaoSendTime");
                    sellLimitAmount = data.getLong("sellLimitAmount");
                    sellFreeAmoutLine = data.getLong("sellFreeAmoutLine");
                    sellFreeAmout = data.getLong("sellFreeAmout");
                    sellRates = data.getDouble("sellRates");
                    timeLimitDesc = data.getString("timeLimitDesc");
                    //协议
                    JSONObject jsonObject_yuebaoXy = data.getJSONObject("yuebaoXy");
                    title_xieYi = jsonObject_yuebaoXy.getString("title");
                    url_xieYi = jsonObject_yuebaoXy.getString("url");
                    //天天赚能够禁止购买
                    JSONObject jsonObject_canTender = data.getJSONObject("stopInfo");
                    status_canTender = jsonObject_canTender.getInt("status");
                    desc_canTender = jsonObject_canTender.getString("desc");
                    // An empty desc hides the hint line, and a nonempty one shows it as text.
                    if (TextUtils.isEmpty(desc_canTender)) {
                        hint_tv.setVisibility(View.GONE);
                    } else {
                        hint_tv.setText(desc_canTender);
                        hint_tv.setVisibility(View.VISIBLE);
                    }
                    //禁止购买
                    if (status_canTender == 0) {
                        isCanTender = false;
                        subscription.setBackgroundResource(R.drawable.recharge_bt_bg_hui);
                        subscription.setEnabled(false);
                    } else {
                        isCanTender = true;
                        subscription.setBackgroundResource(R.drawable.recharge_bt_bg);
                    }

                    // Order matters: CODE_ZERO fills the views and loads the page,
                    // TIMER_UPDATE_CNT rebuilds the button from the fresh fa and yuEBaoSendTime,
                    // and CLOSE_PULLDOWN ends the refresh.
                    handler.sendEmptyMessage(CODE_ZERO);
                    mTimerHandler.sendEmptyMessage(TIMER_UPDATE_CNT);
                    handler.sendEmptyMessage(CLOSE_PULLDOWN);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, String desc) {
                if (handler == null) {
                    return;
                }
                // The server's description is shown as a toast by handler, and the refresh
                // indicator is closed as well.
                Message msg = new Message();
                msg.what = CODE_ELSE;
                msg.obj = desc;
                handler.sendMessage(msg);
                handler.sendEmptyMessage(CLOSE_PULLDOWN);
            }
        });
    }


    /**
     * True until the first CODE_ZERO, so the web page is posted only once per activity instance,
     * while refreshes still update the text views.
     */
    private boolean REFRESHFLAG = true;
    /**
     * Mirrors status_canTender; updateUI stops early when false so a countdown cannot re-enable a
     * stopped product.
     */
    private boolean isCanTender = true;

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so values refresh after coming back from the
        // transfer screens.
        getAccountInfo();
        requestQueryYuebaoInfo();
    }

    /**
     * 获取账户余额信息
     */
    public void getAccountInfo() {
        String[] cat = PreferenceUtils.getInstance().getcustomerId(this).split("&");
        // The balance request is made only when the stored customerId has at least two
        // '&'-separated parts.
        if (cat.length >= 2) {
            KkdHttpMagager.getInstance().getAccountInfoManager(this, String.class, new HttpCallBack() {

                @Override
                public void onSuccess(int statusCode, Object responseBody) {
                    try {
                        String responseString = "";
                        responseString = responseBody.toString();
                        JSONObject data = new JSONObject(responseString);
                        // balance is read only by the transfer-in routing; a parse failure leaves
                        // its previous value.
                        balance = data.getDouble("balance");
                        LogUtil.e("" , balance+"");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, String desc) {
                    if (handler == null) {
                        return;
                    }
                    Message msg = new Message();
                    msg.what = CODE_ELSE;
                    msg.obj = desc;
                    handler.sendMessage(msg);
                }
            });
        }
    }

    /**
     * Shares the activity monitor with RecordTimeTask.run, so resetting the count and setting the
     * flag cannot interleave with a tick. The task is scheduled only once; later calls reuse it
     * and simply restart counting from zero.
     */
    public synchronized void startTime() {
        mRecordTime = 0;
        if (mTimerTask == null) {
            mTimerTask = new RecordTimeTask();
            // A delay of 0 makes the first tick immediate, then one tick per PERIOD.
            mTimer.schedule(mTimerTask, 0, PERIOD);
        }
        isRecoding = true;
    }



    private TimerTask mTimerTask;
    private Timer mTimer = new Timer();
    public int maxTime = 0;
    private volatile int mRecordTime = 0;
    /**
     * Runs on the Timer's own thread and only posts messages; all view work happens in
     * mTimerHandler. For example, with maxTime 3, ticks one to three post RECORD_TIMER and the
     * fourth posts RECORD_DONE and clears isRecoding. After that the task keeps firing but does
     * nothing until startTime sets the flag again.
     */
    private class RecordTimeTask extends TimerTask {
        @Override
        public void run() {
            synchronized (AccountEverydayActivity.this) {
                if (isRecoding) {
                    mRecordTime++;
                    if ( mRecordTime <= maxTime) {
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
    }

    /**
     * Static and holding only a weak reference, so queued messages do not keep a finished activity
     * alive. Each case checks that the activity still exists before calling it.
     */
    public static class TimerHandler extends Handler {
        WeakReference<AccountEverydayActivity> reference;

        public TimerHandler(AccountEverydayActivity view) {
            reference = new WeakReference<AccountEverydayActivity>(view);
        }

        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case TIMER_UPDATE_CNT:
                    if (null != reference && reference.get() != null) {
                        reference.get().updateUI();
                    }
                    break;
                case RECORD_TIMER:
                    if (null != reference && reference.get() != null) {
                        reference.get().updatePurchaseBtn();
                    }
                    break;
                case RECORD_DONE:
                    if (null != reference && reference.get() != null) {
                        reference.get().onTimerFinish();
                    }
                    break;
            }
        }
    }

    private boolean isRecoding = false;
    final static int TIMER_UPDATE_CNT = 1003;
    /**
     * Created during field initialisation, so it is bound to the looper of the thread constructing
     * the activity.
     */
    public TimerHandler mTimerHandler = new TimerHandler(this);
    protected boolean onStarting = false;

    //根据可转入额度和转入倒计时更新转入按钮
    public void updateUI() {
        if (Double.parseDouble(fa) == 0) {
            subscriptionflag = false;
            subscription.setText("转入结束");
        } else {
            subscriptionflag = true;
            subscription.setText("转入");
        }
        if (!isCanTender) {
            return;
        }
        if (yuEBaoSendTime > 0) {
            subscription.setAlpha(0.5f);
            maxTime = yuEBaoSendTime;
            subscription.setEnabled(false);
            updatePurchaseBtn();
            startTime();
        } else {
            subscription.setText(subscriptionflag ? "转入" : "转入结束");
            subscription.setAlpha(1);
            subscription.setEnabled(true);
        }
    }


    public void onTimerFinish() {
        // A fresh query brings a new yuEBaoSendTime, and updateUI then decides again whether the
        // button opens or another countdown starts.
        requestQueryYuebaoInfo();
    }

    public void updatePurchaseBtn() {
        // Remaining seconds split into hours, minutes and seconds; hours are not wrapped. For
        // example, 3725 shows as "01 时 02 分 05 秒".
        int dtime = maxTime - mRecordTime;
        int ss = dtime % 60;
        int mm = (dtime / 60) % 60;
        int hh = (dtime / 60) / 60;
        subscription.setText(String.format("%02d 时 %02d 分 %02d 秒", hh, mm, ss));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The Timer and task are cancelled and the handlers nulled, so no more ticks or posts
        // arrive and late HTTP callbacks return early.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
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

    /**
     * UI handler for query results. CODE_ZERO fills the three amount views: the view named
     * yesterday gets the balance with grouping, buy_amount gets yti and accumulative gets ti.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CODE_ZERO: // 请求成功
                    yesterday.setText(df1.format(Double.parseDouble(myb)));
                    buy_amount.setText(yti);
                    accumulative.setText(ti);
                    LogUtil.e("url" , url);
                    if (REFRESHFLAG == true) {
                        User user = CurUserModel.getCurUser();
                        if (user != null) {
                            // The page is requested by POST with a form body carrying the
                            // signed-in user's customerId and token. With no user, both values are
                            // sent empty.
                            String postdata = "customerId=" + user.customerId + "&token=" + user.token + "&channel=Android";
                            mWebView.postUrl(url, postdata.getBytes());
                        } else {
                            String postdata = "customerId=&token=&channel=Android";
                            mWebView.postUrl(url, postdata.getBytes());
                        }
                        REFRESHFLAG = false;
                    }
                    break;
                case CODE_ELSE: // 请求失败
                    String desc = (String) msg.obj;
                    showToast(desc);
                    break;
                case CLOSE_PULLDOWN:
                    // Ends the pull-to-refresh state started by the scroll view.
                    mScrollView.onRefreshComplete();
                    break;
            }

        }

        ;
    };

    public void showmDialog(ImageView img, String describe, float coordinate) {
        // Dismisses any bubble still shown, so at most one is open at a time.
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        mDialog = DialogUtils.bubblePupopwindow4(AccountEverydayActivity.this, describe, coordinate);
        mDialog.showAsDropDown(img);
    }


}
