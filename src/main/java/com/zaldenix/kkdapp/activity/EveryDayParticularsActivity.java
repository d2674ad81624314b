/*
 * Shows the 天天赚 product detail screen from values passed in the launching intent. It animates a
 * progress bar, can run a countdown on the buy button, and routes a buy tap by network, login,
 * real-name and bank-card state. onCreate binds the views and listeners before getMessage, which
 * reads the extras, fills the views and starts both timers. The 10 ms task posts to handler under
 * the activity's monitor, and the one-second RecordTimeTask posts to the static TimerHandler,
 * which calls updatePurchaseBtn and onTimerFinish. onStart fetches the balance that onClick reads,
 * and onDestroy cancels both timers and clears both plain handlers.
 */
package com.zaldenix.kkdapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldenix.kkdapp.Environment;
import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.base.BaseActivity;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpMagager;
import com.zaldenix.kkdapp.utils.AppUtil;
import com.zaldenix.kkdapp.utils.LogUtil;
import com.zaldenix.kkdapp.utils.PreferenceUtils;
import com.zaldenix.kkdapp.view.MyProgressbar;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:天天赚详情
 */

public class EveryDayParticularsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Drives the progress-bar task. The finished task or onDestroy cancels it and sets it to null,
     * which is why getMessage creates it again when it is null.
     */
    private Timer timer;
    private String surplus;
    private String yuebaoid;
    private String title;
    private String url = Environment.getH5Url() + "day.html";
    private String titleName = "天天赚";
    /**
     * Account balance from getAccountInfo. It stays 0 until a successful response arrives, and
     * onClick treats 0 as an account that has not been opened.
     */
    private double balance;
    /**
     * Minimum investment in hundredths, so an extra of 10000 is shown as 100.00.
     */
    private long lowestAmount;
    /**
     * Countdown length in seconds from the RecordTime extra; 0 or less means no countdown and an
     * enabled button.
     */
    private int maxTime;
    /**
     * Progress percentage from the intent; the animation task counts progress up to one past this
     * value before stopping.
     */
    private int Progressbmout;
    /**
     * Percentage text; when it parses to a value strictly between 0 and 1, the bar is drawn at 1
     * instead of Progressbmout.
     */
    private String bmout;
    private double rates;
    private RelativeLayout title_img;
    private  TextView mTitle;
    private  TextView mDispark;
    private  TextView residue;
    private  TextView earnings;
    private  TextView percentage;
    private  MyProgressbar mProgressBar;
    private  TextView mBuyNumber;
    private  TextView subscription;
    private  RelativeLayout mJoin;
    private  RelativeLayout mIntroduce;
    private  RelativeLayout mShare;
    private  TextView min_amount;
    private String interests;
    /**
     * Set true only when surplus is non-empty and non-zero; while it is false, a tap on
     * subscription does nothing at all.
     */
    private boolean subscriptionflag;//控制按钮是否可点击

    /*******************************handler 请求消息类型*********************************/
    private final int ACCOUNTINFO_CODE_ELSE = 1;

    /**
     * Step counter of the animation task, reset to 0 when that task finishes.
     */
    private int progress = 0;
    public static final int PERIOD = 1000;// 定时器间隔
    /**
     * Runs only the countdown task and is separate from timer, which runs the bar animation.
     */
    private Timer mTimer = new Timer();
    private TimerTask mTimerTask;
    private TimerTask mTimerTask2;
    private int mRecordTime; // 已计时秒数
    private boolean isRecoding;// 是否记录时间
    public static final int RECORD_TIMER = 8112;
    public static final int RECORD_DONE = 8113;
    public static final int RECORD_ERROR = 8114;
    /**
     * Created with the activity on the main thread. It receives RECORD_TIMER and RECORD_DONE from
     * RecordTimeTask on the timer thread and handles them on the main thread.
     */
    public TimerHandler mTimerHandler = new TimerHandler(this);
    protected boolean onStarting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_every_day_particulars);
        // getMessage runs last because it writes into the views that initView looks up.
        initView();
        setListner();
        getMessage();
    }

    public void initView() {
        title_img = (RelativeLayout) findViewById(R.id.title_img);
        mTitle=(TextView)findViewById(R.id.title);
        mDispark = (TextView) findViewById(R.id.money_tv2);// 转入金额
        residue = (TextView) findViewById(R.id.residue);//可投金额
        earnings = (TextView) findViewById(R.id.earnings);//预期收益
        percentage=(TextView)findViewById(R.id.percentage);//协议年化利率
        mProgressBar = (MyProgressbar) findViewById(R.id.increase);// 进度条
        mBuyNumber = (TextView) findViewById(R.id.join_tv2);// 购买人次
        subscription = (TextView) findViewById(R.id.subscription);//立即认购
        mJoin = (RelativeLayout) findViewById(R.id.join_record);//存量记录
        mIntroduce = (RelativeLayout) findViewById(R.id.introduce);//产品介绍
        mShare = (RelativeLayout) findViewById(R.id.share);//分享
        min_amount = (TextView) findViewById(R.id.min_amount);//起投金额
    }

    public void setListner() {
        title_img.setOnClickListener(this);
        subscription.setOnClickListener(this);
        mJoin.setOnClickListener(this);
        mIntroduce.setOnClickListener(this);
        mShare.setOnClickListener(this);
    }

    public void getMessage() {
        Intent intent = getIntent();
        lowestAmount = intent.getLongExtra("lowestAmount", 0);
        // The extra defaults to 0 when missing, which shows 0.00.
        min_amount.setText(String.format("%.2f", lowestAmount * 0.01));
        //标题
        title = intent.getStringExtra("title");
        // Only an empty string skips the update; a missing extra is null and still reaches
        // setText. The same holds for amount, interests and bmout below.
        if(!"".equals(title)){
            mTitle.setText(title);
        }
        //可投金额
        surplus = intent.getStringExtra("surplus");
        if (!TextUtils.isEmpty(surplus)) {
            residue.setText(surplus);
            // A surplus of 0 greys the button and blocks buying. When surplus is empty or missing,
            // neither branch runs, so subscriptionflag keeps its default of false.
            if (Double.parseDouble(surplus) == 0) {
                subscriptionflag = false;
                subscription.setBackgroundResource(R.drawable.account_subscription_no);
            } else {
                subscription.setBackgroundResource(R.drawable.account_subscription_selector);
                subscriptionflag = true;
            }
        }
        //转入金额
        String amount = intent.getStringExtra("amount");
        if(!"".equals(amount)){
            mDispark.setText(""+amount);
        }
        //预期收益
        interests  = intent.getStringExtra("interests");
        if(!"".equals(interests)){
            earnings.setText(interests);
        }
        //预期年化业绩年化利率百分比
        bmout = intent.getStringExtra("bmout");
        if(!"".equals(bmout)){
            percentage.setText(bmout+"%");
        }
        //进度条百分比
         Progressbmout = intent.getIntExtra("Progressbmout",0);
        //购买人次
        int buyNumSum = intent.getIntExtra("buyNumSum",0);
        mBuyNumber.setText(""+buyNumSum);
        yuebaoid = intent.getStringExtra("yuebaoid");
        LogUtil.e("YuebaoId",yuebaoid);

        // A finished earlier run may have set timer to null, so it is created again here.
        if(timer == null){
            timer = new Timer();
        }

        if(mTimerTask == null){
            // Each tick raises progress by one and posts message 1 until progress passes
            // Progressbmout. For example, with 40 it posts 41 times, then on the next tick resets
            // progress and cancels itself and the timer. The lock is the same monitor onDestroy
            // holds while clearing handler and timer, so these null checks do not interleave with
            // that cleanup.
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    synchronized (EveryDayParticularsActivity.this) {
                        if(progress <= Progressbmout){
                            progress++;
                            if (handler != null) {
                                handler.sendEmptyMessage(1);
                            }
                        }else{
                            progress=0;
                            cancel();
                            mTimerTask = null;
                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                            }
                        }
                    }
                }
            };
        }
        // 1000/100 gives a 10 ms period, with no initial delay.
        timer.schedule(mTimerTask,0,1000/100);//计时器

        maxTime = intent.getIntExtra("RecordTime", 0);
        // A positive RecordTime disables the button at half opacity and shows the remaining time
        // until RecordTimeTask reports completion.
        if (maxTime > 0) {
            subscription.setAlpha(0.5f);
            subscription.setEnabled(false);
            updatePurchaseBtn();
            startTime();
        } else {
            subscription.setAlpha(1.0f);
            subscription.setText("立即认购");
            subscription.setEnabled(true);
        }
        rates = intent.getDoubleExtra("rates",0);
    }

    /**
     * Handles the animation ticks on the main thread and parses bmout again for each message,
     * counting an empty value as 0. The branches reduce to three results: 100 when progress is 99,
     * otherwise 1 when bmout is strictly between 0 and 1, otherwise Progressbmout. For example,
     * bmout "0.5" draws the bar at 1.
     */
    Handler handler  = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            double bm = TextUtils.isEmpty(bmout) ? 0 : Double.parseDouble(bmout);
            if(progress != 0){
                LogUtil.e("progress",""+progress);
                if(progress == 99){
                    mProgressBar.setProgress(100);
                }else if(bm>0&&bm< 1){
                    mProgressBar.setProgress(1);
                }else{
                    mProgressBar.setProgress(Progressbmout);
                }
            }else{
                if(bm > 0 && bm< 1){
                    mProgressBar.setProgress(1);
                }else{
                    mProgressBar.setProgress(Progressbmout);
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_img:
                finish();
                break;
            case R.id.subscription:
                // The checks run in order: network, then subscriptionflag, then login, the
                // real-name step and the bank card. A false subscriptionflag ends the tap without
                // any message.
                if (AppUtil.isConnect(this)) {
                    // 网络没问题
                    if (subscriptionflag) {
                        // A login value of 0 is the same condition onStart uses before fetching
                        // the balance, so balance can only be non-zero on this branch.
                        if (PreferenceUtils.getInstance().getLogin(this) == 0) {
                            //已登录
                            if (PreferenceUtils.getInstance().getAutonym(this) == 1) {
                                //已实名认证第一步
                                if (PreferenceUtils.getInstance().getBoundBankCard(this) == 1) {
                                    //已实名认证第二步
                                    Intent intent = new Intent(this, EveryDayTenderActivity.class);
                                    intent.putExtra("title",title);
                                    intent.putExtra("surplus",surplus);
                                    intent.putExtra("yuebaoid",yuebaoid);
                                    intent.putExtra("lowestAmount",lowestAmount);
                                    intent.putExtra("interests",interests);
                                    intent.putExtra("rates",rates);

                                    startActivity(intent);
                                    // Only this fully verified path finishes the detail screen;
                                    // the other paths leave it on the back stack.
                                    finish();
                                } else if (balance == 0) {
                                    //未开户
                                    Intent intent;
                                    // Without a bound card, a zero balance, including one not yet
                                    // fetched, sends the user to the account-opening flow. A
                                    // getGoOpenAccount value of 1 picks ForTenderNewActivity.
                                    if (1 == PreferenceUtils.getInstance().getGoOpenAccount(this)) {
                                        intent = new Intent(this, ForTenderNewActivity.class);
                                    } else {
                                        intent = new Intent(this, ForTenderActivity.class);
                                    }
                                    intent.putExtra("enterTypeFlag", 4);//标记投标界面
                                    intent.putExtra("title",title);
                                    intent.putExtra("surplus",surplus);
                                    intent.putExtra("yuebaoid",yuebaoid);
                                    intent.putExtra("lowestAmount",lowestAmount);
                                    intent.putExtra("interests",interests);
                                    intent.putExtra("rates",rates);
                                    startActivity(intent);
                                } else {
                                    //已开户
                                    Intent intent = new Intent(this, EveryDayTenderActivity.class);
                                    // A non-zero balance without a bound card still goes straight
                                    // to the tender screen, but this screen stays open.
                                    intent.putExtra("title",title);
                                    intent.putExtra("surplus",surplus);
                                    intent.putExtra("yuebaoid",yuebaoid);
                                    intent.putExtra("lowestAmount",lowestAmount);
                                    intent.putExtra("interests",interests);
                                    intent.putExtra("rates",rates);
                                    startActivity(intent);
                                }
                            } else {
                                //未实名认证第一步
                                Intent intent;
                                // Makes the same account-opening screen choice and passes the same
                                // extras as the zero-balance branch.
                                if (1 == PreferenceUtils.getInstance().getGoOpenAccount(this)) {
                                    intent = new Intent(this, ForTenderNewActivity.class);
                                } else {
                                    intent = new Intent(this, ForTenderActivity.class);
                                }
                                intent.putExtra("enterTypeFlag", 4);//标记投标界面
                                intent.putExtra("title",title);
                                intent.putExtra("surplus",surplus);
                                intent.putExtra("yuebaoid",yuebaoid);
                                intent.putExtra("lowestAmount",lowestAmount);
                                intent.putExtra("interests",interests);
                                intent.putExtra("rates",rates);
                                startActivity(intent);
                            }
                        } else {
                            //未登录
                            Intent intent = new Intent(this, LoginActivity.class);
                            startActivity(intent);
                        }
                    }
                } else {
                    // 网络不通
                    showToast(R.string.network_anomaly);
                }
                break;
            case R.id.share:
                // Shares a fixed page under Environment.SHARE_ULR rather than the intro page held
                // in url.
                String dayUrl = Environment.SHARE_ULR + "cpdetail.html" ;
                toShareURL(this, dayUrl, "快快贷理财", "天天赚协议年利率8%!每天都有收益进账~推荐给你吧~", R.drawable.share_kkdai_logo);
                break;
            case R.id.join_record:
                Intent i=new Intent(this,EvetyDayJoinRecordActivity.class);
                i.putExtra("yuebaoid",yuebaoid);
                startActivity(i);
                break;
            case R.id.introduce:

                if (!TextUtils.isEmpty(url)) {
                    Intent intent = new Intent(this, KKDWebActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("titleName", titleName);
                    intent.putExtra("shareUrl", "");
                    startActivity(intent);
                }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels under the same monitor the animation task locks. A tick already running finishes
        // first, and a tick waiting on the lock then finds handler null and posts nothing.
        super.onDestroy();
        //释放定时器
        synchronized (this) {
            if(mTimerTask != null){
                mTimerTask.cancel();
                mTimerTask =null;
            }

            if(timer != null){
                timer.cancel();
                timer =null;
            }

            if(handler != null){
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }
        }

        // RecordTimeTask takes no lock, so the countdown timer and mHandler are released outside
        // the synchronized block.
        if (mTimerTask2 != null) {
            mTimerTask2.cancel();
            mTimerTask2 = null;
        }

        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the screen becomes visible again, so balance is fetched again after the
        // user returns from login or account opening.
        if (PreferenceUtils.getInstance().getLogin(this) == 0) {
            // 联网获取余额信息
            getAccountInfo();
        }
    }
    //查询账户信息
    public void getAccountInfo() {
        // Only balance is read from the response, and a JSON error leaves the previous balance in
        // place. A failure is forwarded to mHandler as ACCOUNTINFO_CODE_ELSE with the description.
        KkdHttpMagager.getInstance().getAccountInfoManager(this, String.class, new HttpCallBack() {
            @Override
            public void onSuccess(int statusCode, Object responseBody) {
                String result = null;
                try {
                    result = responseBody.toString();
                    JSONObject dataObject = new JSONObject(result);
                    balance = dataObject.getDouble("balance");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, String desc) {
                Message msg = new Message();
                msg.what = ACCOUNTINFO_CODE_ELSE;
                msg.obj = desc;
                if (mHandler != null) {
                    mHandler.sendMessage(msg);
                }
            }
        });
    }

    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {

                case ACCOUNTINFO_CODE_ELSE:
                    break;
            }
        }
    };

    /**
     * Resets the elapsed count and schedules RecordTimeTask at a one-second period with no delay.
     * A second call restarts the count but keeps the task already scheduled.
     */
    public void startTime() {
        mRecordTime = 0;
        if (mTimerTask2 == null) {
            mTimerTask2 = new RecordTimeTask();
            mTimer.schedule(mTimerTask2, 0, PERIOD);
        }
        isRecoding = true;
    }

    /**
     * Restores the button to the state used when no countdown is given; subscriptionflag is not
     * changed here.
     */
    public void onTimerFinish() {
        subscription.setAlpha(1.0f);
        subscription.setText("立即认购");
        subscription.setEnabled(true);
    }

    /**
     * Shows maxTime minus the elapsed seconds as hours, minutes and seconds. For example, 3725
     * seconds left gives 01 时 02 分 05 秒. Hours are not wrapped, so 90000 seconds gives 25 hours.
     */
    public void updatePurchaseBtn() {
        int dtime = maxTime - mRecordTime;
        int ss = dtime % 60;
        int mm = (dtime / 60) % 60;
        int hh = (dtime / 60) / 60;

        subscription.setText("距下期更新: " + String.format("%02d 时 %02d 分 %02d 秒", hh, mm, ss));
    }

    /**
     * Runs on the timer thread, and the first tick comes at once, so mRecordTime is already 1 when
     * it is first shown. With maxTime 3, ticks 1 to 3 post RECORD_TIMER and tick 4 posts
     * RECORD_DONE. After that, isRecoding is false and later ticks do nothing while the timer
     * keeps running.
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
     * Holds the activity through a weak reference, so queued messages do not keep it reachable;
     * once the activity is collected, messages are dropped. It overrides dispatchMessage, so
     * handleMessage and any posted Runnable are bypassed.
     */
    public static class TimerHandler extends Handler {
        WeakReference<EveryDayParticularsActivity> reference;

        public TimerHandler(EveryDayParticularsActivity view) {
            reference = new WeakReference<>(view);
        }

        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case RECORD_TIMER:
                    if (reference != null && reference.get() != null) {
                        reference.get().updatePurchaseBtn();
                    }
                    break;
                case RECORD_DONE:
                    if (reference != null && reference.get() != null) {
                        reference.get().onTimerFinish();
                    }
                    break;
                case RECORD_ERROR:
                    break;
                default:
                    break;
            }
        }
    }
}
