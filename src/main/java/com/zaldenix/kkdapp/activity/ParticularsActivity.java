/*
 * Shows the details of one bid: the bid identified by the "bidId" launch extra is fetched on every
 * onStart and on every pull-to-refresh. The network callback copies the response into fields and
 * posts messages to mHandler, which renders them on the thread that created it through setState
 * and updateUI. updateUI also starts a Timer that animates the progress bar from 0 up to the sold
 * percentage. The timer and task fields are cancelled before each new request and in onDestroy.
 * The invest button opens TenderAffirmActivity with the bid's limits, or LoginActivity when the
 * login flag is not 0.
 */
package com.zaldenix.kkdapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spanned;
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

import java.text.DecimalFormat;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description:项目详情页：理财总金额、限额等等
 *
 */
public class ParticularsActivity extends BaseActivity implements View.OnClickListener {
    private Button counter_bt, tender_bt;//投标、立即投资
    private RelativeLayout condition, project, measure,title_img,share,plan,course;
    private ProgressBar increase;//加载圈
    /**
     * Read from the launch intent in getMessage and forwarded unchanged to TenderAffirmActivity.
     */
    private String toMidFlag = "";

    private TextView title, money_tv, residue, earnings, percentage, allotted, pledge, deficit,
            interests, number, describe_tv, min_amount,planvice_tv,coursevice_tv;//详情

    private CustomScrollView mScrollView;//下拉刷新

    /**
     * Latest response, null until the first successful request; the invest branch of onClick reads
     * it only after bidStatus equals "5002", and bidStatus is set in the same callback, so it is
     * non-null there.
     */
    ParticularsData data;
    private long totalLixi;
    private int poicount;//投资人数
    /**
     * Money values are in hundredths; updateUI multiplies them by 0.01 for display.
     */
    private long bidFreeAmount;//剩余金额
    private long bidAmount;//理财总金额
    private long lowestAmount;
    private long amountMultiple;

    private String bidId;
    private String bidTitle;
    private String bidType;
    private String bidDescription;
    private String bidInterest;
    private String bidProgress;
    private String bidPeriodType;
    private String bidStatus;
    private int bidPeriod;
    /**
     * Fraction of the bid already sold, 1 - free/total, normally between 0 and 1.
     */
    private double interest;//应该使用double类型，不然直接下脚标达不到想要的结果
    /**
     * The same fraction as a percentage (0 to 100), compared against the timer's progress counter.
     */
    private double iinterest;//应该使用double类型，不然直接下脚标达不到想要的结果
    private String ProjectDesc;
    private String riskMeasure;
    private String maxAmount;
    private List<Tags> tags;
    private String particularsDesc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView also reads the intent extras, so bidId is set before onStart issues the first
        // request.
        setContentView(R.layout.activity_particulars);
        initView();
        setListener();
    }

    public void initView() {
        tender_bt = (Button) findViewById(R.id.tender_bt);//立即投资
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
        pledge = (TextView) findViewById(R.id.pledg_tv);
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
        // Stops any running bar animation before a new request, so two timers never drive the bar
        // at once.
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        requestParticulars();
        mScrollView.onRefreshComplete();
        // A login flag of 0 is the same value that lets the invest button open the confirmation
        // screen; only then is account info requested.
        if (PreferenceUtils.getInstance().getLogin(this) == 0) {
            getAccountInfo();
        }
    }

    //从启动的Intent获得数据
    public void getMessage(){
        final Intent intent = getIntent();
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
        // Pull-to-refresh repeats the onStart reset and request but skips the account request;
        // message 4 from the callback ends the refresh state.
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_img://返回键
                finish();
                break;
            case R.id.share://分享
                // The share link is built from Environment.SHARE_ULR plus the bid id as a query
                // parameter.
                String shareUrl = Environment.SHARE_ULR + "details.html?bidid=" + bidId;
                toShareURL(this, shareUrl, "快快贷理财", "我正在使用快快贷进行理财,推将给你一个不错的标吧!拿好不用谢~", R.drawable.share_kkdai_logo);
                break;
            case R.id.project://项目描述
                // Without a description URL from the server the click does nothing; return here
                // has the same effect as break.
                if("".equals(ProjectDesc) || null == ProjectDesc){
                    return;
                }
                final Intent projightent = new Intent(this , KKDWebActivity.class);
                projightent.putExtra("url",ProjectDesc);
                projightent.putExtra("shareUrl", "");
                projightent.putExtra("titleName", "项目描述");
                startActivity(projightent);
                break;
            case R.id.measure://风险措施
                if(riskMeasure != null && !"".equals(riskMeasure)){
                    final Intent measureintent = new Intent(this , KKDWebActivity.class);
                    measureintent.putExtra("shareUrl", "");
                    measureintent.putExtra("url",riskMeasure);
                    measureintent.putExtra("titleName", "风险措施");
                    startActivity(measureintent);
                }
                break;
            case R.id.course://项目历程
                if (bidId != null) {
                    final Intent courseintent = new Intent(this, KKDWebActivity.class);
                    courseintent.putExtra("url", Environment.getH5Url() + "itemPro.html?bidid=" + bidId);
                    courseintent.putExtra("titleName", "项目历程");
                    startActivity(courseintent);
                }
                break;
            case R.id.condition://投资条件
                final Intent condition_intent = new Intent(this, ConditionActivity.class);
                condition_intent.putExtra("bidId", bidId);
                startActivity(condition_intent);
                break;
            case R.id.plan://还款计划
                if (bidId != null) {
                    Intent repayment_intent = new Intent(this, RepaymentScheduleActivity.class);
                    repayment_intent.putExtra("bidId", bidId);
                    startActivity(repayment_intent);
                }
                break;
            case R.id.tender_bt://立即投资
                // Only status "5002" acts on the button, matching setState, which enables it only
                // for that status.
                if("5002".equals(bidStatus)){
                    if (PreferenceUtils.getInstance().getLogin(this) == 0) {
                        final Intent intent = new Intent(this, TenderAffirmActivity.class);
                        // 传递投资金额限制
                        intent.putExtra("bidId", bidId);
                        // This value is replaced by the launch toMidFlag put further down, because
                        // a later putExtra with the same key overwrites the earlier one.
                        intent.putExtra("toMidFlag", "1");
                        intent.putExtra("bidTitle", bidTitle);
                        intent.putExtra("bidPeriod", bidPeriod);
                        intent.putExtra("amountMultiple", amountMultiple);
                        intent.putExtra("lowestAmount", lowestAmount);
                        intent.putExtra("bidPeriodType", bidPeriodType);
                        // Rates are passed as strings built from the raw response values rather
                        // than from the display text in bidInterest.
                        intent.putExtra("bidInterest", String.valueOf(data.getInterest()));
                        intent.putExtra("extraInterest", String.valueOf(data.getExtraInterest()));
                        intent.putExtra("bidFreeAmount", bidFreeAmount);
                        intent.putExtra("maxAmount", maxAmount);
                        intent.putExtra("bidAmount", bidAmount);
                        intent.putExtra("totalLixi", totalLixi);
                        intent.putExtra("bidType", bidType);
                        intent.putExtra("toMidFlag", toMidFlag);
                        intent.putExtra("businessType", "1");
                        intent.putExtra("repayType", data.getRepayType());
                        intent.putExtra("termUnit", data.getTermUnit());
                        intent.putExtra("rate", data.getRate());
                        intent.putExtra("extraRate", data.getExtraRate());
                        intent.putExtra("term", data.getTerm());
                        // For bid type "501" with a status flag of 0, a server-provided message is
                        // shown and the confirmation screen is not opened.
                        if ("501".equals(bidType) && PreferenceUtils.getInstance().getKkxfStatus(this) == 0) {
                            AppUtil.makeToastForCustomer(this, PreferenceUtils.getInstance().getKkxfExt(this));
                            return;
                        }
                        startActivity(intent);
                    } else {

                        startActivity(new Intent(this, LoginActivity.class));

                    }
                }
                break;
            default:
                break;
        }
    }

    private Toast mToast;

    protected void showToast() {
        // One Toast is built lazily and reused, so repeated taps reshow it instead of stacking new
        // toasts.
        if (mToast == null) {
            mToast = Toast.makeText(this, R.string.investment_no, Toast.LENGTH_SHORT);
            mToast.setGravity(Gravity.CENTER, 0, 0);
        }
        mToast.show();
    }

    /**
     * get bid details
     */
    public void requestParticulars() {
        LogUtil.e("statusCode",bidId);
        // The callback only fills fields and posts messages; all view work happens in mHandler,
        // and the null checks stop posts after onDestroy clears it.
        KkdHttpMagager.getInstance().getParticularsManager(this,bidId,ParticularsData.class,new HttpCallBack(){
            @Override
            public void onSuccess(int statusCode, Object responseBody) {
                data = (ParticularsData) responseBody;
                bidId = data.getBidId();
                bidTitle = data.getBidTitle();
                bidAmount = data.getBidAmount();//理财总金额
                totalLixi = data.getTotalLixi();
                lowestAmount = data.getLowestAmount();
                amountMultiple = data.getAmountMultiple();
                bidPeriodType = data.getBidPeriodType();
                bidProgress = data.getBidProgress();
                bidFreeAmount = data.getBidFreeAmount();//剩余金额

                // Example: total 100000 and free 25000 give 1 - 0.25 = 0.75. A total of zero gives
                // NaN or negative infinity rather than an exception, because the division is on
                // doubles.
                interest = 1.0 - ((double) bidFreeAmount / (double) bidAmount);
                bidStatus = data.getBidStatus();
                bidPeriod = data.getBidPeriod();
                bidType = data.getProductType() + "";
                bidDescription = data.getBidDescription();
                bidInterest = data.getInterestDisplay();
                riskMeasure = data.getRiskMeasure();
                ProjectDesc = data.getProjectDesc();
                tags = data.getTags();
                poicount = data.getPoiCount();

                if (mHandler != null) {
                    // Message 1 renders the data and message 4 ends the pull-to-refresh; both are
                    // queued in this order on the same handler.
                    mHandler.sendEmptyMessage(1);
                    mHandler.sendEmptyMessage(4);
                }
            }

            @Override
            public void onFailure(int statusCode, String desc) {
                // Kept in a field because message 2 carries no payload; the handler reads it when
                // showing the toast.
                particularsDesc = desc;
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(2);
                    mHandler.sendEmptyMessage(4);
                }
            }
        });
    }

    /**
     * 根据网络返回的值设置相应的信息标识以及相应的东西的追加还是不能追加
     */
    public void setState(String statuscode) {
        // Status 5002 and 5003 turn off clicks on the repayment-plan row. Any other status turns
        // them back on.
        plan.setClickable(true);
        // The plan row is first made clickable, then disabled for 5002 and 5003, so a status
        // change after refresh re-enables it.
        if ("5002".equals(statuscode) || "5003".equals(statuscode)) {
            plan.setClickable(false);//点击事件设置不可用
        }
        if ("5002".equals(statuscode) || "5003".equals(statuscode)) {
            planvice_tv.setText("暂无还款计划");
        }else if("5005".equals(statuscode)){
            planvice_tv.setText("已还清");
        }else {
            planvice_tv.setText("还款中");
        }

        // A status outside this chain leaves the button and the progress text as the previous call
        // set them.
        if ("5001".equals(statuscode)) {//新建
            tender_bt.setEnabled(false);//设置按钮不可用
            coursevice_tv.setText("新建");
        } else if ("5002".equals(statuscode)) {//投标(立即投资)
            tender_bt.setEnabled(true);
            coursevice_tv.setText("投标");
        } else if ("5003".equals(statuscode)) {//满标
            tender_bt.setEnabled(false);
            coursevice_tv.setText("满标");
        } else if ("5004".equals(statuscode)) {//还款中
            tender_bt.setEnabled(false);
            coursevice_tv.setText("还款中");
        } else if ("5005".equals(statuscode)) {//已还清
            tender_bt.setEnabled(false);
            coursevice_tv.setText("已还清");
        } else if ("5006".equals(statuscode)) {//待发布
            tender_bt.setEnabled(false);
            coursevice_tv.setText("待发布");
        } else if ("5007".equals(statuscode)) {//处理中
            tender_bt.setEnabled(false);
            coursevice_tv.setText("处理中");
        }else if("40011".equals(statuscode)){//流标
            tender_bt.setEnabled(false);
            coursevice_tv.setText("已流标");
        }
    }

    /**
     * update bid details UI
     */
    public void updateUI(String bidTitle, long bidAmount, long bidFreeAmount,
                         String bidInterest, double interest, List<Tags> tags, int poicount) {
        /**理财标题*/
        title.setText(bidTitle);
        /**理财总金额*/
        DecimalFormat df = new DecimalFormat("0.00");
        // DecimalFormat "0.00" gives two decimals: 1234567 hundredths is shown as 12345.67.
        money_tv.setText(df.format(bidAmount * 0.01));
        /**剩余金额*/
        String freeAmount = df.format(bidFreeAmount * 0.01);
        // Over ten characters means at least eight integer digits, e.g. 12345678.90; all three
        // amount labels then shrink together so they stay the same size.
        if(freeAmount.length() > 10){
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
        /**最低投资金额*/
        String lowestAmount1 = df.format(lowestAmount * 0.01);

        /**预期收益*/
        earnings.setText(bidInterest);
        // Uses the lowestAmount field, not a parameter, so it shows the value stored by the latest
        // successful response.
        min_amount.setText("" + lowestAmount1);

        // Example: interest 0.75 gives 75.0, so the animation runs until progress passes 75.
        iinterest = interest * 100;//立即投资下的小圆饼应该盛放的东西
        // Any earlier animation is cancelled and a fresh Timer is created, because a cancelled
        // Timer cannot accept new tasks.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        if (timer == null) {
            timer = new Timer();
        }
        // The task captures the timer it runs on, so stopping itself cannot cancel a newer timer
        // that a later updateUI call stored in the field.
        final Timer ownTimer = timer;
        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    /**
                     * 向Handler发送一个空的消息的原因是，在小圆饼上填充 东西的时候显示动画
                     * */
                    progress = progress + 1;//加载圈加载
                    // Example: with iinterest 75, ticks 1 to 75 post an update and tick 76 resets
                    // and stops, about 0.75 s at 10 ms per tick.
                    if (progress <= iinterest) {
                        handler.sendEmptyMessage(1);
                    } else {
                        // For a sold share under 1 %, even the first tick exceeds iinterest, so
                        // the bar is set straight to 1 to show some progress.
                        if (iinterest < 1 && iinterest > 0) {
                            increase.setProgress(1);
                        }
                        progress = 0;
                        cancel();
                        ownTimer.cancel();
                    }
                }
            };
        }

        // Starts immediately and repeats every 10 ms until the task cancels itself.
        timer.schedule(mTimerTask, 0, 10);

        /**填充状态标识*/
        if (tags != null && tags.size() > 0) {
            // The first four tags fill four labels in order; with fewer tags the remaining labels
            // keep their previous text.
            allotted.setText(tags.get(0).getName());
        }
        if (tags != null && tags.size() > 1) {
            pledge.setText(tags.get(1).getName());
        }
        if (tags != null && tags.size() > 2) {
            deficit.setText(tags.get(2).getName());
        }
        if (tags != null && tags.size() > 3) {
            interests.setText(tags.get(3).getName());
        }

        /**投资人数*/
        number.setText("" + poicount);
    }

    /**
     * 获取账户信息请求
     */
    public void getAccountInfo() {
        KkdHttpMagager.getInstance().getAccountInfoManager(this,String.class,new HttpCallBack(){
            @Override
            public void onSuccess(int statusCode, Object responseBody) {
                try {

                    final JSONObject jo = new JSONObject(responseBody.toString());
                    jo.getDouble("balance");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, String desc) {
                // Message 3 carries the error text in obj, unlike message 2, which reads
                // particularsDesc.
                final Message message = new Message();
                message.what = 3;
                message.obj = desc;
                if (mHandler != null) {
                    mHandler.sendMessage(message);
                }
            }
        });
    }

    private static final int DECIMAL_DIGITS = 2;

    //控制输入框输入小数位数，不能输入多余2位小数点
    InputFilter lengthfilter = new InputFilter() {

        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {

            CharSequence _source = null;
            // 删除等特殊字符，直接返回
            if ("".equals(source.toString())) {
                return null;
            }

            // Only the text already in the field is inspected: "12." splits into just ["12"], so
            // input is accepted until a decimal digit exists.
            String dText = dest.toString();
            String[] splitArray = dText.split("\\.");
            if (splitArray.length > 1) {

                String dotValue = splitArray[1];
                // Example: dest "12.34" gives diff 3 - 2 = 1, so one typed character is cut to an
                // empty sequence and rejected; dest "12.3" gives diff 0 and null accepts the
                // input.
                int diff = (dotValue.length() + 1) - DECIMAL_DIGITS;
                if (diff > 0) {
                    _source = source.subSequence(start, end - diff);
                }
            }
            return _source;
        }
    };

    private int progress = 0;

    private Timer timer = null;
    private TimerTask mTimerTask = null;

    /**
     * Receives the timer ticks and moves the bar on the thread that created this handler.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // A value of 99 is shown as 100 so a nearly full bid displays full. If the task has
            // already reset progress to 0 before a queued tick is handled, the bar is set to the
            // final percentage instead.
            if (progress != 0) {
                if (progress == 99) {
                    increase.setProgress(100);
                } else {
                    increase.setProgress(progress);
                }
            } else {
                increase.setProgress((int) iinterest);
            }
        }
    };

    /**
     * what codes: 1 renders the fetched bid, 2 shows the bid request error, 3 shows the account
     * request error, 4 ends pull-to-refresh.
     */
    private Handler mHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    // bidProgress is shown as the server sent it, separate from the bar, which is
                    // computed from the amounts.
                    percentage.setText(bidProgress + "%");

                    // An empty description falls back to a fixed placeholder; a null one is passed
                    // to setText as is.
                    if ("".equals(bidDescription)) {
                        describe_tv.setText("借款方信息、借款方地址、借款描述");
                    } else {
                        describe_tv.setText(bidDescription);
                    }

                    //设置出标后，立即投资的是否可点击
                    setState(bidStatus);

                    //更新别的UI数据
                    updateUI(bidTitle, bidAmount, bidFreeAmount, bidInterest, interest, tags, poicount);
                    break;
                case 2:
                    // The server's failure text is shown through the inherited toast helper, not
                    // the cached investment toast.
                    showToast(particularsDesc);
                    break;
                case 3:
                    final String desc = (String) msg.obj;
                    showToast(desc);
                    break;
                case 4:
                    // Runs after both success and failure, so the refresh indicator always stops.
                    mScrollView.onRefreshComplete();
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the animation first so no further ticks are posted to the handler cleared below.
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if(handler != null){
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        // Clearing mHandler makes the network callbacks' null checks skip posting once the
        // activity is destroyed.
        if(mHandler != null){
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

    }
}
