/*
 * Shows one bid's details, loaded by the bidId from the launching intent, and routes the user
 * toward investing in it. onResume and pull-to-refresh both cancel any running progress animation
 * and call requestParticulars. Its callback copies the response into fields, then posts message 1
 * (setState, then updateUI) and message 4 (end the refresh) to mHandler. updateUI scales amounts
 * by 0.01 for display and starts a Timer that steps the progress bar up to the funded percentage
 * every 10 ms. The tender button combines PreferenceUtils flags with the balance fetched by
 * getAccountInfo to pick the next screen.
 */
package com.zaldenix.kkdapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldenix.kkdapp.Environment;
import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.base.BaseActivity;
import com.zaldenix.kkdapp.http.entity.ParticularsData;
import com.zaldenix.kkdapp.http.entity.Tags;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpMagager;
import com.zaldenix.kkdapp.utils.AppUtil;
import com.zaldenix.kkdapp.utils.LogUtil;
import com.zaldenix.kkdapp.utils.PreferenceUtils;
import com.zaldenix.kkdapp.view.CustomScrollView;
import com.zaldenix.kkdapp.view.EditText.FinanceEditText;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信贷详情
 */
public class CreditParticularsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Bid limits and totals copied from the last successful response; they keep their defaults
     * until requestParticulars succeeds and are forwarded as-is to the tender screens.
     */
    private long lowestAmount;
    private long amountMultiple;
    private long totalLixi;
    private TextView earning, number, describe_tv;
    private String bidId;
    /**
     * Read from the launching intent, but the tender intents don't forward it and send the fixed
     * value "3" instead.
     */
    private String toMidFlag = "";
    private RelativeLayout condition, project, measure;
    private RelativeLayout share, plan;
    private String riskMeasure,bidProgress;
    private Button tender_bt;
    private String particularsDesc;
    private String maxAmount;
    private String bidStatus;
    private String bidType;
    private String bidTitle;
    private int bidPeriod;
    private String bidPeriodType;
    /**
     * Unsold amount of the bid; together with bidAmount it gives the funded fraction, and both are
     * displayed after scaling by 0.01.
     */
    private long bidFreeAmount;
    private String bidInterest;
    private long bidAmount;
    /**
     * Funded fraction, 1 - bidFreeAmount / bidAmount, normally between 0 and 1; iinterest holds
     * the same value times 100.
     */
    private double interest;
    private RelativeLayout course;
    private String ProjectDesc;
    private List<Tags> tags;
    private TextView allotted, deficit, interests; //标签
    private TextView title, money_tv, min_amount;
    private TextView planvice_tv, coursevice_tv;
    private TextView percentage;
    private int poicount;
    private RelativeLayout title_img;
    private static final int DECIMAL_DIGITS = 2;
    private Button counter_bt;
    private String bidDescription;
    private CustomScrollView mScrollView;
    private ProgressBar increase;
    private TextView residue;
    private TextView earnings;
    private FinanceEditText calculate_ed;
    /**
     * Current animation step, touched by both the timer thread and the UI thread; the timer task
     * and updateUI change it only while holding the activity's lock.
     */
    private int progress = 0;
    private double iinterest;

    /**
     * Bound to the thread that built the activity, so the network callbacks post here instead of
     * touching views: 1 renders the stored bid, 2 toasts the stored failure text, 3 toasts the
     * text carried in msg.obj, and 4 ends the pull-to-refresh.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    setState(bidStatus);
                    updateUI(bidTitle, bidAmount, bidFreeAmount, bidInterest, interest, tags, poicount);
                    break;
                case 2:
                    showToast(particularsDesc);
                    break;
                case 3:
                    String desc = (String) msg.obj;
                    showToast(desc);
                    break;
                case 4:
                    mScrollView.onRefreshComplete();
                    break;
            }
        }
    };

    private Timer timer = null;//定时器
    private TimerTask mTimerTask = null;
    /**
     * Receives one message per timer tick and draws the current step; when progress reads 0, as
     * after the task has finished and reset it, a late message draws the truncated target instead,
     * e.g. iinterest 75.6 draws 75.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 刷新进度条
            if (progress != 0) {
                // A step of 99 is drawn as a full bar.
                if (progress==99){
                    increase.setProgress(100);
                }else {
                    increase.setProgress(progress);
                }
            } else {
                increase.setProgress((int) iinterest);
            }
        }
    };

    /**
     * initView also reads the intent through getMessage, so bidId is set before onResume issues
     * the first request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_particulars);
        initView();
        setListener();
    }

    public void initView() {
        tender_bt = (Button) findViewById(R.id.tender_bt);
        condition = (RelativeLayout) findViewById(R.id.condition);
        project = (RelativeLayout) findViewById(R.id.project);
        measure = (RelativeLayout) findViewById(R.id.measure);
        title_img = (RelativeLayout) findViewById(R.id.title_img);
        mScrollView = (CustomScrollView) findViewById(R.id.pt_sv);
        title = (TextView) findViewById(R.id.title);
        money_tv = (TextView) findViewById(R.id.money_tv2);
        residue = (TextView) findViewById(R.id.residue);
        earnings = (TextView) findViewById(R.id.earnings);
        increase = (ProgressBar) findViewById(R.id.increase);
        percentage = (TextView) findViewById(R.id.percentage);
        counter_bt = (Button) findViewById(R.id.counter_bt);
        allotted = (TextView) findViewById(R.id.allotted);
        deficit = (TextView) findViewById(R.id.deficit);
        interests = (TextView) findViewById(R.id.interests);
        number = (TextView) findViewById(R.id.number);
        describe_tv = (TextView) findViewById(R.id.describe_tv);
        share = (RelativeLayout) findViewById(R.id.share);
        min_amount = (TextView) findViewById(R.id.min_amount);
        plan = (RelativeLayout) findViewById(R.id.plan);
        planvice_tv = (TextView) findViewById(R.id.planvice_tv);
        course = (RelativeLayout) findViewById(R.id.course);
        coursevice_tv = (TextView) findViewById(R.id.coursevice_tv);
        getMessage();
    }
    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Each return to the screen stops the previous animation and reloads the bid. The balance is
     * reloaded only when the login flag is 0, the same value the tender button treats as logged
     * in.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        requestParticulars();
        // Ends the refresh indicator right away; the request's own message 4 ends it again when
        // the response arrives.
        mScrollView.onRefreshComplete();
        if (PreferenceUtils.getInstance().getLogin(CreditParticularsActivity.this)==0){
            getAccountInfo();
        }
    }

    //接收传过来的参数
    public void getMessage() {
        // Must run before requestParticulars; a missing extra leaves bidId null, which the course
        // and plan rows check before opening anything.
        Intent intent = getIntent();
        bidId = intent.getStringExtra("bidId");
        toMidFlag = intent.getStringExtra("toMidFlag");
    }

    public void setListener() {
        counter_bt.setOnClickListener(this);
        tender_bt.setOnClickListener(this);
        condition.setOnClickListener(this);
        project.setOnClickListener(this);
        measure.setOnClickListener(this);
        title_img.setOnClickListener(this);
        share.setOnClickListener(this);
        plan.setOnClickListener(this);
        course.setOnClickListener(this);
        // Pull-to-refresh repeats the cancel-then-request steps of onResume; message 4 from either
        // callback branch dismisses the refresh.
        mScrollView.setOnRefreshListener(new CustomScrollView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mTimerTask != null) {
                    mTimerTask.cancel();
                    mTimerTask = null;
                }
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                requestParticulars();
            }
        });
    }

    /**
     * Dispatches by view id; rows whose data the server hasn't supplied (empty URL, null bidId) do
     * nothing when tapped.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_img:
                finish();
                break;
            case R.id.share:
                String url = Environment.SHARE_ULR+"details.html?bidid="+bidId;
                toShareURL(CreditParticularsActivity.this,url,"快快贷理财","我正在使用快快贷进行理财,推将给你一个不错的标吧!拿好不用谢~",R.drawable.share_kkdai_logo);
                break;
            case R.id.project:
                // Both null and "" count as no description; calling equals on the literal first
                // means a null value can't throw here.
                if ("".equals(ProjectDesc) || ProjectDesc==null) {
                    return;
                } else {
                    Intent intent1 = new Intent(CreditParticularsActivity.this, KKDWebActivity.class);
                    intent1.putExtra("url", ProjectDesc);
                    intent1.putExtra("shareUrl","");
                    intent1.putExtra("titleName", "项目描述");
                    startActivity(intent1);
                    break;
                }
            case R.id.measure:
                if (TextUtils.isEmpty(riskMeasure)) {
                    return;
                } else {
                    Intent intent2 = new Intent(CreditParticularsActivity.this, KKDWebActivity.class);
                    intent2.putExtra("shareUrl","");
                    intent2.putExtra("url", riskMeasure);
                    intent2.putExtra("titleName", "风险措施");
                    startActivity(intent2);
                }
                break;
            case R.id.course:
                if (bidId != null) {
                    Intent intent3 = new Intent(CreditParticularsActivity.this, KKDWebActivity.class);
                    intent3.putExtra("url", Environment.getH5Url() + "itemPro.html?bidid=" + bidId);
                    intent3.putExtra("titleName", "项目历程");
                    startActivity(intent3);
                }
                break;
            case R.id.condition:
                Intent intent = new Intent(CreditParticularsActivity.this, ConditionActivity.class);
                intent.putExtra("bidId", bidId);
                startActivity(intent);
                break;

            case R.id.plan:
                if (bidId != null) {
                    Intent intent1 = new Intent(CreditParticularsActivity.this, RepaymentScheduleActivity.class);
                    intent1.putExtra("bidId", bidId);
                    startActivity(intent1);
                }
                break;
            case R.id.tender_bt:
                // 判断投标状态
                if ("5002".equals(bidStatus)){
                   if(PreferenceUtils.getInstance().getLogin(CreditParticularsActivity.this) == 0){
                    // 判断实名认证
                    if (PreferenceUtils.getInstance().getAutonym(CreditParticularsActivity.this) == 1) {
                        if (PreferenceUtils.getInstance().getBoundBankCard(CreditParticularsActivity.this) == 1) {
                            Intent intent6 = null;
                            intent6 = new Intent(CreditParticularsActivity.this, TenderAffirmActivity.class);
                            intent6.putExtra("bidId", bidId);
                            intent6.putExtra("bidTitle", bidTitle);
                            intent6.putExtra("bidPeriod", bidPeriod);
                            intent6.putExtra("amountMultiple", amountMultiple);
                            intent6.putExtra("lowestAmount", lowestAmount);
                            intent6.putExtra("bidPeriodType", bidPeriodType);
                            intent6.putExtra("bidInterest", bidInterest);
                            intent6.putExtra("bidFreeAmount", bidFreeAmount);
                            intent6.putExtra("maxAmount", maxAmount);
                            intent6.putExtra("bidAmount", bidAmount);
                            intent6.putExtra("totalLixi", totalLixi);
                            intent6.putExtra("bidType", bidType);
                            intent6.putExtra("toMidFlag", "3");
                            intent6.putExtra("businessType","3");
                            // A "501" bid with kkxf status 0 is refused with the text from
                            // getKkxfExt instead of opening the confirmation screen.
                            if ("501".equals(bidType) && PreferenceUtils.getInstance().getKkxfStatus(CreditParticularsActivity.this) == 0) {
                                AppUtil.makeToastForCustomer(CreditParticularsActivity.this, PreferenceUtils.getInstance().getKkxfExt(CreditParticularsActivity.this));
                            } else {
                                startActivity(intent6);
                            }
                        } else {
                            // 判断余额是否为0
                            Intent intent6 = null;
                            // balance is 0.0 until getAccountInfo succeeds, so a slow or failed
                            // account request sends the user down the ForTenderActivity path.
                            if (balance == 0) {
                                intent6 = new Intent(CreditParticularsActivity.this, ForTenderActivity.class);
                                LogUtil.e("bidPeriod", bidPeriod + "");

                                LogUtil.e("bidType", bidType);
                                // Unlike the confirmation intents, this one carries enterTypeFlag
                                // 5 and omits amountMultiple and lowestAmount.
                                intent6.putExtra("enterTypeFlag", 5);
                                intent6.putExtra("bidId", bidId);
                                intent6.putExtra("bidTitle", bidTitle);
                                intent6.putExtra("bidPeriod", bidPeriod);
                                intent6.putExtra("bidInterest", bidInterest);
                                intent6.putExtra("bidFreeAmount", bidFreeAmount);
                                intent6.putExtra("maxAmount", maxAmount);
                                intent6.putExtra("bidAmount", bidAmount);
                                intent6.putExtra("totalLixi", totalLixi);
                                intent6.putExtra("bidType", bidType);
                                intent6.putExtra("bidPeriodType", bidPeriodType);
                                intent6.putExtra("businessType", "3");
                                intent6.putExtra("toMidFlag", "3");
                                startActivity(intent6);
                            } else {
                                intent6 = new Intent(CreditParticularsActivity.this, TenderAffirmActivity.class);
                                intent6.putExtra("bidType", bidType);
                                intent6.putExtra("bidId", bidId);
                                intent6.putExtra("bidTitle", bidTitle);
                                intent6.putExtra("bidPeriod", bidPeriod);
                                intent6.putExtra("amountMultiple", amountMultiple);
                                intent6.putExtra("lowestAmount", lowestAmount);
                                intent6.putExtra("bidPeriodType", bidPeriodType);
                                intent6.putExtra("bidInterest", bidInterest);
                                intent6.putExtra("bidFreeAmount", bidFreeAmount);
                                intent6.putExtra("maxAmount", maxAmount);
                                intent6.putExtra("bidAmount", bidAmount);
                                intent6.putExtra("totalLixi", totalLixi);
                                intent6.putExtra("toMidFlag", "3");
                                intent6.putExtra("businessType", "3");
                                if ("501".equals(bidType) && PreferenceUtils.getInstance().getKkxfStatus(CreditParticularsActivity.this) == 0) {
                                    AppUtil.makeToastForCustomer(CreditParticularsActivity.this, PreferenceUtils.getInstance().getKkxfExt(CreditParticularsActivity.this));
                                } else {
                                    startActivity(intent6);
                                }
                            }
                        }

                    } else {
                        // Unverified users take the same ForTenderActivity route as the
                        // zero-balance case, with the same extras.
                        Intent intent6 = null;
                            intent6 = new Intent(CreditParticularsActivity.this, ForTenderActivity.class);
                            intent6.putExtra("enterTypeFlag", 5);
                            intent6.putExtra("bidId", bidId);
                            intent6.putExtra("bidTitle", bidTitle);
                            intent6.putExtra("bidPeriod", bidPeriod);
                            intent6.putExtra("bidInterest", bidInterest);
                            intent6.putExtra("bidPeriodType", bidPeriodType);
                            intent6.putExtra("bidFreeAmount", bidFreeAmount);
                            intent6.putExtra("maxAmount", maxAmount);
                            intent6.putExtra("bidAmount", bidAmount);
                            intent6.putExtra("totalLixi", totalLixi);
                            intent6.putExtra("bidType", bidType);
                            intent6.putExtra("toMidFlag", "3");
                            intent6.putExtra("businessType", "3");
                            LogUtil.e("bidPeriod", bidPeriod + "");
                            LogUtil.e("bidPeriodType", bidPeriodType + "");
                            startActivity(intent6);
                    }
               }else{
                       Intent intent6 = new Intent(CreditParticularsActivity.this,LoginActivity.class);
                       startActivity(intent6);
                       return;
                   }
                }
                break;
        }
    }
    /**
     * Builds one centered Toast with the investment_no text on first use and reshows that same
     * instance on later calls.
     */
    protected void showToast() {
        if (mToast == null) {
            mToast = Toast.makeText(this, R.string.investment_no, Toast.LENGTH_SHORT);
            mToast.setGravity(Gravity.CENTER, 0, 0);
        }
        mToast.show();
    }

    private Toast mToast;

    /**
     * Fetches the bid for the current bidId; the callback only stores fields and posts to
     * mHandler, leaving every view change to the handler.
     */
    public void requestParticulars() {
        LogUtil.e("statusCode", bidId);
        KkdHttpMagager.getInstance().getParticularsManager(CreditParticularsActivity.this, bidId,ParticularsData.class,new HttpCallBack(){
            @Override
            public void onSuccess(int statusCode, Object responseBody) {
                ParticularsData data = (ParticularsData) responseBody;
                // bidId is replaced by the server's value, so later refreshes, links and tender
                // intents use the id the response returned.
                bidId = data.getBidId();
                bidTitle = data.getBidTitle();
                bidAmount = data.getBidAmount();
                totalLixi = data.getTotalLixi();
                lowestAmount = data.getLowestAmount();
                amountMultiple = data.getAmountMultiple();
                bidPeriodType = data.getBidPeriodType();
                bidProgress =data.getBidProgress();
                bidFreeAmount = data.getBidFreeAmount();
                bidInterest = data.getInterestDisplay();
                // Example: bidAmount 100000 and bidFreeAmount 25000 give 1 - 0.25 = 0.75, a 75%
                // bar. Because this is double division, a bidAmount of 0 yields a non-finite value
                // rather than an exception.
                interest = 1 - ((double) bidFreeAmount / (double) bidAmount);
                bidStatus = data.getBidStatus();
                bidPeriod = data.getBidPeriod();
                riskMeasure = data.getRiskMeasure();
                bidType = data.getBidType();
                ProjectDesc = data.getProjectDesc();
                maxAmount = data.getMaxAmountDisplay();
                tags = data.getTags();
                poicount = data.getPoiCount();
                bidDescription = data.getBidDescription();
                // Message 1 is queued before 4, so the page is filled in before the refresh
                // indicator is dismissed.
                mHandler.sendEmptyMessage(1);
                mHandler.sendEmptyMessage(4);
            }

            @Override
            public void onFailure(int statusCode, String desc) {
                // The text is kept in a field and read when message 2 is handled, since
                // sendEmptyMessage carries no payload.
                particularsDesc = desc;
                mHandler.sendEmptyMessage(2);
                mHandler.sendEmptyMessage(4);
            }
        });
    }

    // 判断投标的各种状态
    public void setState(String bidStatus) {
        // The plan row is made clickable first, so a bid that was 5002 or 5003 on an earlier load
        // becomes tappable again. Every status except 5002, 5003 and 5005, including 5001, shows
        // "还款中" in the plan row. Codes outside the list below leave tender_bt's enabled state and
        // the course text as they were.
        plan.setClickable(true);
        if ("5002".equals(bidStatus) || "5003".equals(bidStatus)) {
            plan.setClickable(false);
            planvice_tv.setText("暂无还款计划");
        } else if ("5005".equals(bidStatus)) {
            planvice_tv.setText("已还清");
        } else {
            planvice_tv.setText("还款中");
        }
        if ("5001".equals(bidStatus)) {
            tender_bt.setEnabled(false);
            coursevice_tv.setText("新建");
        } else if ("5002".equals(bidStatus)) {
            tender_bt.setEnabled(true);
            coursevice_tv.setText("投标");
        } else if ("5003".equals(bidStatus)) {
            tender_bt.setEnabled(false);
            coursevice_tv.setText("满标");
        } else if ("5004".equals(bidStatus)) {
            tender_bt.setEnabled(false);
            coursevice_tv.setText("还款中");
        } else if ("5005".equals(bidStatus)) {
            tender_bt.setEnabled(false);
            coursevice_tv.setText("已还清");
        } else if ("5006".equals(bidStatus)) {
            tender_bt.setEnabled(false);
            coursevice_tv.setText("待发布");
        } else if ("5007".equals(bidStatus)) {
            tender_bt.setEnabled(false);
            coursevice_tv.setText("处理中");
        } else if("40011".equals(bidStatus)){
            tender_bt.setEnabled(false);
            coursevice_tv.setText("已流标");
        }
    }

    // 更新UI
    public void updateUI(String bidTitle, long bidAmount, long bidFreeAmount, String bidInterest, double interest, List<Tags> tags, int poicount) {
        // The parameters shadow the fields of the same names, while lowestAmount, bidProgress and
        // bidDescription are read from fields; all come from the same response.
        title.setText(bidTitle);
        DecimalFormat df = new DecimalFormat("0.00");
        // Amounts are scaled by 0.01 and printed with two decimals, e.g. 123456 becomes "1234.56".
        String bmout = df.format((double) bidAmount * 0.01);
        money_tv.setText(bmout);
        String freeAmount = df.format((double) bidFreeAmount * 0.01);
        // A long free amount shrinks three values to size 16: "9999999.00" has 10 characters and
        // stays at 18, while "10000000.00" has 11 and drops to 16.
        if (freeAmount.length()>10){
            residue.setTextSize(16);
            min_amount.setTextSize(16);
            earnings.setTextSize(16);
        }else{
            residue.setTextSize(18);
            min_amount.setTextSize(18);
            earnings.setTextSize(18);
        }
        residue.setText(freeAmount);
        LogUtil.e("freeAmount", "" + "9999999.00".length());
        String lowestAmount1 = df.format((double) lowestAmount * 0.01);
        earnings.setText(bidInterest);
        min_amount.setText("" + lowestAmount1);
        // Target percentage for the animation; 0.75 becomes 75.
        iinterest = 100 * interest;
        // The earlier timer and task are cancelled before new ones start, so two animations never
        // step the same counter.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        synchronized (this) {
            progress = 0;
        }
        if (timer == null) {
            timer = new Timer();
        }
        // Lets the task cancel the Timer it was scheduled on, even after the timer field has been
        // replaced by a later load.
        final Timer ownTimer = timer;
        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                  synchronized (CreditParticularsActivity.this) {
                    // A task that has been replaced or cleared stops here. Cancelling a TimerTask
                    // doesn't interrupt a run already under way, and this check keeps such a run
                    // from changing progress.
                    if (mTimerTask != this) {
                        return;
                    }
                    // Each 10 ms tick raises progress by 1, so a 75% target posts 75 redraws over
                    // about 0.75 s. The tick that passes the target resets progress to 0 and stops
                    // both the task and the timer.
                    progress+=1;
                    if (progress <= iinterest) {
                        handler.sendEmptyMessage(1);
                    } else {
                        // A target between 0 and 1, e.g. 0.5, never gets a redraw because the
                        // first step, 1, already exceeds it, so the bar is set to 1 directly.
                        if (iinterest < 1 && iinterest > 0) {
                            increase.setProgress(1);
                        }
                        progress = 0;
                        cancel();
                        ownTimer.cancel();
                    }
                  }
                }
            };
        }
        // Starts at once and repeats every 10 ms until the task ends itself or is cancelled.
        timer.schedule(mTimerTask, 0, 10);

        // Up to three tags fill the three labels in order; with fewer tags, the remaining labels
        // keep their previous text.
        if (tags != null && tags.size() > 0) {
            allotted.setText(tags.get(0).getName());
        }
        if (tags != null && tags.size() > 1) {
            deficit.setText(tags.get(1).getName());
        }
        if (tags != null && tags.size() > 2) {
            interests.setText(tags.get(2).getName());
        }

        number.setText(poicount + "");
        percentage.setText(bidProgress + "%");
        // An empty or null description falls back to a placeholder heading.
        if (TextUtils.isEmpty(bidDescription)){
            describe_tv.setText("借款方信息、借款方地址、借款描述");
        }else {
            describe_tv.setText(bidDescription);
        }

    }

    /**
     * Stays 0.0 until a response parses; a failed request or a missing key leaves the previous
     * value.
     */
    private double balance;
    /**
     * Parses the raw response with JSONObject and stores "balance", and a parse error is only
     * printed. A failed request is shown as a toast through message 3, with the text in msg.obj.
     */
    public void getAccountInfo() {
        KkdHttpMagager.getInstance().getAccountInfoManager(CreditParticularsActivity.this, String.class,new HttpCallBack() {
            @Override
            public void onSuccess(int statusCode, Object responseBody) {
                try {
                    String responseString = responseBody.toString();
                    JSONObject data = new JSONObject(responseString);
                    balance = data.getDouble("balance");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(int statusCode, String desc) {
                Message msg = new Message();
                msg.what = 3;
                msg.obj = desc;
                mHandler.sendMessage(msg);
            }
        });
    }
    /**
     * Stops the animation so no ticks keep running after the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }


}
