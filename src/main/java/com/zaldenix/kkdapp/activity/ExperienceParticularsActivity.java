/*
 * Shows the details of one bid product: a native summary filled from a details request, a WebView
 * description page, a countdown purchase button and an animated progress bar. Each onResume
 * reloads the page named by the launching intent and requests the details again; pull-to-refresh
 * does the same. The network callback copies the response into fields and posts to mHandler, which
 * calls updateUI. updateUI sets the texts and the button state, starts the progress animation on
 * one Timer and, when countDown is positive, the per-second countdown on another. Several Timers
 * and three Handlers share these fields, and onStop and onDestroy cancel them.
 */
package com.zaldenix.kkdapp.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zaldenix.kkdapp.Environment;
import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.base.BaseActivity;
import com.zaldenix.kkdapp.http.entity.Home;
import com.zaldenix.kkdapp.http.entity.ParticularsData;
import com.zaldenix.kkdapp.http.entity.Tags;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpMagager;
import com.zaldenix.kkdapp.utils.AppUtil;
import com.zaldenix.kkdapp.utils.DialogUtils;
import com.zaldenix.kkdapp.utils.ImageUtils;
import com.zaldenix.kkdapp.utils.LogUtil;
import com.zaldenix.kkdapp.utils.PreferenceUtils;
import com.zaldenix.kkdapp.utils.SystemUtils;
import com.zaldenix.kkdapp.utils.Tools;
import com.zaldenix.kkdapp.utils.UIEmptyHandleUtil;
import com.zaldenix.kkdapp.view.CustomScrollView;
import com.zaldenix.kkdapp.view.KKdWebview;
import com.zaldenix.kkdapp.view.MyProgressbar;
import com.zaldenix.kkdapp.view.MyRelativeLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the click listener itself, so every clickable view registered in setListener is
 * dispatched by id in onClick.
 */
public class ExperienceParticularsActivity extends BaseActivity implements View.OnClickListener {
    private TextView title_tv;
    private RelativeLayout title_img;
    private TextView interest_tv;
    private TextView term_tv;
    private TextView term_company_tv;
    private TextView purchase_amount;
    private TextView total_target_tv;
    private RelativeLayout counter_rl;
    private Button tender_bt;
    private TextView number_tv;
    private TextView number_tv1;
    private TextView number_tv2;
    private RelativeLayout bid_records;
    private RelativeLayout project_course;
    private KKdWebview webview;
    private RelativeLayout icon_rl1;
    private RelativeLayout icon_rl2;
    private ImageView icon_img1;
    private ImageView icon_img2;
    private TextView icon_tv1;
    private TextView icon_tv2;
    private TextView icon_tv3;
    private MyProgressbar progressbar;
    private TextView rise_tv1;
    private TextView amountMultiple_tv;//起投金额
    private TextView purchase_schedule_tv;//进度
    private CustomScrollView mScrollView;
    private LinearLayout central;
    private RelativeLayout particulars_title,rel_no_content,par_ll;
    private LinearLayout rel_content;
    private ImageView img_null;
    private TextView tv_null;
    private int centralHeight;
    private Dialog loadDialog;
    private Dialog videoDialog;

    /**
     * Groups whole numbers by thousands, so 1234567 is shown as "1,234,567".
     */
    private DecimalFormat df = new DecimalFormat("###,###");//千分符分割数据
    private String bidId="";
    private String bidTitle;
    private String appbiddetail;
    private String appbiddetail_fromIntent;
    private double interest;
    private double iinterest;
    private String bidStatus;
    private int bidPeriod;
    private String bidType;
    private int productType;
    private String bidInterest;
    private String bidPeriodType;
    /**
     * countDown becomes maxTime in updateUI and is counted down once per PERIOD (1000 ms), so its
     * unit is seconds.
     */
    private long bidAmount,lowestAmount,amountMultiple,bidFreeAmount,totalLixi,maxAmount,countDown;
    private String bidProgress;
    private int poicount;
    /**
     * maxTime is the countdown length in seconds, and mRecordTime is the number of seconds counted
     * so far; updatePurchaseBtn shows the difference between them.
     */
    private long maxTime = 0;
    private int mRecordTime = 0;
    /**
     * While isRecoding is true, startTime does not create a second countdown Timer, and
     * RecordTimeTask keeps counting. It becomes false when the count passes maxTime and when the
     * page is refreshed.
     */
    private boolean isRecoding = false;
    private Timer mTimer = new Timer();
    private TimerTask mTimerTask = null;
    /**
     * The two message codes are read by TimerHandler, and PERIOD is the countdown tick in
     * milliseconds.
     */
    public final static int RECORD_DONE = 8113, RECORD_TIMER = 8112, PERIOD = 1000;
    private static final int TO_LOGIN = 1000;
    /**
     * progress is the current step of the progress-bar animation. The Timer thread writes it and
     * the UI handler reads it, and it is reset to 0 when the animation ends.
     */
    private int progress=0;
    private Timer timer = null;
    private TimerTask myTimerTask = null;
    private int bidPeriodAdd;
    private static final int DETAILS_REQUEST_SUCCESS = 0x001;
    private static final int DETAILS_REQUEST_FAIL = 0x002;
    /**
     * Passed to UIEmptyHandleUtil.uiNullDispose and replaced by its return value after each
     * request, so the empty-state handling can tell the first load from later ones.
     */
    private boolean firstEntryFlag = true;
    private List<Tags> tags;
    /**
     * Set only by a successful details request. tenderButton and the calculator read from it, and
     * bidStatus is assigned at the same moment, so a bidding status implies data is non-null.
     */
    private ParticularsData data;
    /**
     * Parallel arrays built from tags in the same order (big name, big image), handed to the tag
     * gallery dialog.
     */
    private String[] textArray;
    private String[] imaIdArray;
    private Dialog viewPagerDialog;


    /**
     * Views are bound and listeners set here; loading the data is left to onResume, so it also
     * runs again when the user returns to the page.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_experience_particulars);
        initView();
        setListener();
    }

    public void initView() {
        title_tv = (TextView) findViewById(R.id.title_tv);
        title_img = (RelativeLayout) findViewById(R.id.title_img);
        interest_tv = (TextView) findViewById(R.id.interest_tv);
        term_tv = (TextView) findViewById(R.id.term_tv);
        term_company_tv = (TextView) findViewById(R.id.term_company_tv);
        purchase_amount = (TextView) findViewById(R.id.purchase_amount);
        total_target_tv = (TextView) findViewById(R.id.total_target_tv);
        mScrollView = (CustomScrollView) findViewById(R.id.pt_sv);
        mScrollView.setHeaderBackgroundResource(R.color.blue_4845a4);
        counter_rl = (RelativeLayout) findViewById(R.id.counter_rl);
        tender_bt = (Button) findViewById(R.id.tender_bt);
        number_tv = (TextView) findViewById(R.id.number_tv);
        bid_records = (RelativeLayout) findViewById(R.id.bid_records);
        webview = (KKdWebview) findViewById(R.id.webview);
        number_tv1 = (TextView) findViewById(R.id.number_tv1);
        number_tv2 = (TextView) findViewById(R.id.number_tv2);
        webview.setFocusable(true);
        WebSettings webSettings = webview.getSettings();
        // JavaScript, file access and zoom are enabled for the description page. Cached content is
        // preferred over the network whenever a copy exists.
        webSettings.setJavaScriptEnabled(true);
        webview.getSettings().setDefaultTextEncodingName("utf-8");
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // Takes over every navigation so the embedded page itself never leaves its first URL.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                // Phone links are handed to the system with ACTION_VIEW, so the device picks a
                // dialer.
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } else if (url.startsWith("http:") || url.startsWith("https:")) {
                    // A URL containing "video" (after its first character) opens only after a
                    // confirmation dialog when the network type name is not "WIFI"; other web
                    // links open directly in KKDWebActivity.
                    if ((url.indexOf("video") > 0) && !SystemUtils.getNetTypeName().equals("WIFI")) {
                        // Any earlier confirmation dialog is cancelled first, so only one is ever
                        // shown and the listeners close the one in the field.
                        if (videoDialog != null) {
                            videoDialog.cancel();
                            videoDialog = null;
                        }
                        videoDialog = DialogUtils.generate2BDialog(ExperienceParticularsActivity.this,
                                "您处于非WIFI环境,即将使用流量查看视频,是否继续?", "确定", "取消",
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        videoDialog.dismiss();
                                        if (!TextUtils.isEmpty(url)) {
                                            Intent intent = new Intent(ExperienceParticularsActivity.this, KKDWebActivity.class);
                                            intent.putExtra("url", url);
                                            startActivity(intent);
                                        }
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        videoDialog.dismiss();
                                    }
                                });
                        videoDialog.show();
                    } else {
                        Intent intent = new Intent(ExperienceParticularsActivity.this, KKDWebActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    }
                }
                // Returning true for every URL means schemes other than tel, http and https are
                // simply dropped.
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书错误时取消加载
                handler.cancel();
            }
        });
        project_course = (RelativeLayout) findViewById(R.id.project_course);
        rise_tv1 = (TextView) findViewById(R.id.rise_tv1);
        progressbar = (MyProgressbar) findViewById(R.id.progressbar);
        icon_img1 = (ImageView) findViewById(R.id.icon_img1);
        icon_img2 = (ImageView) findViewById(R.id.icon_img2);
        icon_tv1 = (TextView) findViewById(R.id.icon_tv1);
        icon_tv2 = (TextView) findViewById(R.id.icon_tv2);
        icon_tv3 = (TextView) findViewById(R.id.icon_tv3);

        icon_rl1 = (RelativeLayout) findViewById(R.id.icon_rl1);
        icon_rl2 = (RelativeLayout) findViewById(R.id.icon_rl2);
        amountMultiple_tv = (TextView) findViewById(R.id.amountMultiple_tv);
        purchase_schedule_tv = (TextView)findViewById(R.id.purchase_schedule_tv);
        central = (LinearLayout) findViewById(R.id.central);
        particulars_title = (RelativeLayout) findViewById(R.id.particulars_title);
        // Below API 19 the title bar is forced to a fixed 50 dp height.
        if (Build.VERSION.SDK_INT < 19) {
            ViewGroup.LayoutParams params = particulars_title.getLayoutParams();
            params.height = SystemUtils.dip2px(this,50);
            particulars_title.setLayoutParams(params);
        }
        rel_content=(LinearLayout)findViewById(R.id.rel_content);
        rel_no_content=(RelativeLayout)findViewById(R.id.rel_no_content);
        img_null=(ImageView)findViewById(R.id.img_null);
        tv_null=(TextView)findViewById(R.id.tv_null);
        par_ll=(RelativeLayout)findViewById(R.id.par_ll);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The height of the central block is known only after layout, so it is cached here and
        // used as the scroll threshold in onScroll. Until the first focus change it stays 0, so
        // any scroll gives the solid title colour.
        centralHeight = central.getHeight();
    }

    /**
     * Runs on every onResume. It reads bidId and the H5 URL from the launching intent and reloads
     * that URL. It also cancels the countdown task and the progress Timer before requesting the
     * details again.
     */
    public void getMessage() {
        Intent intent = getIntent();
        bidId = intent.getStringExtra("bidId");
        appbiddetail_fromIntent = intent.getStringExtra("appbiddetail");
        LogUtil.e("appbiddetail_fromIntent", appbiddetail_fromIntent);
        webview.loadUrl(appbiddetail_fromIntent);//H5专享详情
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // The request is asynchronous: onRefreshComplete below runs at once, and mHandler calls it
        // again when the response arrives.
        requestParticulars();
        mScrollView.onRefreshComplete();
    }

    public void setListener() {
        title_img.setOnClickListener(this);
        counter_rl.setOnClickListener(this);
        tender_bt.setOnClickListener(this);
        bid_records.setOnClickListener(this);
        project_course.setOnClickListener(this);
        icon_rl1.setOnClickListener(this);
        icon_rl2.setOnClickListener(this);

        // A pull-to-refresh stops the countdown and the progress Timer and clears isRecoding, so
        // the next updateUI can start a fresh countdown. It then re-requests the details and
        // reloads the intent URL.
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
                isRecoding = false;
                requestParticulars();
                webview.loadUrl(appbiddetail_fromIntent);//H5专享详情
            }
        });
        mScrollView.setOnScrollListener(new CustomScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                // At or past the central block the title bar turns solid, and above it the title
                // bar uses the top_bg drawable.
                if (scrollY >= centralHeight) {
                    particulars_title.setBackgroundColor(Color.parseColor("#4845a4"));
                } else {
                    particulars_title.setBackgroundResource(R.drawable.top_bg);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        getMessage();
        // getLogin returning 0 is treated as logged in here and in tenderButton; only then is the
        // account request made.
        PreferenceUtils.getInstance();
        //请求已登录的个人用户账户信息
        if (PreferenceUtils.getLogin(this) == 0) {
            getAccountInfo();
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.title_img:  //左上角关闭
                finish();
                break;
            case R.id.tender_bt://投资
                SystemUtils.onEvent("Expericence_Detail_Bid", 1);
                tenderButton();
                break;
            case R.id.icon_rl1://左侧标签
                // The tag arrays exist only after a successful details request. The dialog opens
                // at item 1 for the left tag and item 2 for the right tag.
                if(imaIdArray!=null&&imaIdArray.length>0) {
                    showViewPagerDialog(1, imaIdArray, textArray);
                }
                break;
            case R.id.icon_rl2://右侧标签
                if(imaIdArray!=null&&imaIdArray.length>0){
                    showViewPagerDialog(2,imaIdArray,textArray);
                }
                break;
            case R.id.project_course://项目历程
                // bidId starts as an empty string but is overwritten from the intent, which may
                // give null; the history page is opened only when it is non-null.
                if(bidId!=null){
                    intent=new Intent(ExperienceParticularsActivity.this,KKDWebActivity.class);
                    intent.putExtra("url",Environment.getH5Url() + "itemPro.html?bidid=" + bidId);
                    intent.putExtra("titleName", "项目历程");
                    startActivity(intent);
                }
                SystemUtils.onEvent("Regular_Detail_Process", 1);
                break;
            case R.id.counter_rl:
                SystemUtils.onEvent("Regular_Detail_Calculator", 1);
                if (AppUtil.isConnect(this)) {
                    LogUtil.e("TAG",""+bidPeriodAdd);
                    // The calculator needs a network connection and loaded details. It gets the
                    // cached amounts and period fields plus the repay type, term unit, rates and
                    // term from data, with 0L for the eighth data argument.
                    if(data!=null) {
                        DialogUtils.showCalculateWindow(this, v, bidPeriodType, bidFreeAmount, bidAmount, totalLixi, bidPeriod,bidPeriodAdd,data.getRepayType(),data.getTermUnit(),data.getRate(),data.getExtraRate(),0L,data.getTerm());
                        softKeyboard();
                    }
                }
                break;
            case R.id.bid_records:  //投资记录
                intent = new Intent(this, ConditionActivity.class);
                intent.putExtra("bidId", bidId);
                startActivity(intent);
                SystemUtils.onEvent("Regular_Detail_Record", 1);
                break;
            default:
                break;
        }
    }

    /**
     * Acts only for status "5002"; in every other state the button does nothing. A logged-in user
     * goes to TenderAffirmActivity with all amount, period, rate and type extras taken from the
     * last details response.
     */
    public void tenderButton() {
        if ("5002".equals(bidStatus)) {// 竞投中
            PreferenceUtils.getInstance();
            if (PreferenceUtils.getLogin(this) == 0) {   //判断是否登录
                Intent intent = new Intent(this, TenderAffirmActivity.class);
                intent.putExtra("bidId", bidId);
                intent.putExtra("toMidFlag", "1");
                intent.putExtra("bidTitle", bidTitle);
                intent.putExtra("bidPeriod", bidPeriod);
                intent.putExtra("amountMultiple", amountMultiple);
                intent.putExtra("lowestAmount", lowestAmount);
                intent.putExtra("bidPeriodType", bidPeriodType);
                intent.putExtra("bidInterest", String.valueOf(data.getInterest()));
                intent.putExtra("extraInterest", String.valueOf(data.getExtraInterest()));
                intent.putExtra("bidFreeAmount", bidFreeAmount);
                intent.putExtra("maxAmount", maxAmount);
                intent.putExtra("bidAmount",bidAmount);
                intent.putExtra("totalLixi",totalLixi);
                intent.putExtra("bidType", bidType);
                intent.putExtra("businessType", "1");
                intent.putExtra("productType",productType);
                intent.putExtra("bidPeriodAdd",bidPeriodAdd);
                intent.putExtra("repayType",data.getRepayType());
                intent.putExtra("termUnit",data.getTermUnit());
                intent.putExtra("rate",data.getRate());
                intent.putExtra("extraRate",data.getExtraRate());
                intent.putExtra("term",data.getTerm());
                // For bid type "501" with getKkxfStatus equal to 0, a toast with the stored text
                // is shown instead of opening the purchase screen.
                if("501".equals(bidType)&& PreferenceUtils.getInstance().getKkxfStatus(this)==0){
                    AppUtil.makeToastForCustomer(this,PreferenceUtils.getInstance().getKkxfExt(this));
                }else{
                    startActivity(intent);
                }
            } else {// 未登录
                // The login result comes back to onActivityResult with request code TO_LOGIN;
                // onResume then reloads this page.
                Intent intent = new Intent(this, LoginActivity.class);
                startActivityForResult(intent, TO_LOGIN);
            }
        }
    }

    /**
     * 标的详情
     */
    public void requestParticulars() {
        // The response is parsed into ParticularsData. Both callbacks only set fields and post to
        // mHandler, so every view change happens on the handler's thread.
        KkdHttpMagager.getInstance().getParticularsManager(this, bidId, ParticularsData.class, new HttpCallBack() {
            @Override
            public void onSuccess(int statusCode, Object responseBody) {
                data = (ParticularsData) responseBody;
                // bidId is replaced by the id the server returns, and later requests and clicks
                // use that value.
                bidId = data.getBidId();
                bidTitle = data.getBidTitle();
                bidAmount = data.getBidAmount();
                totalLixi = data.getTotalLixi();
                lowestAmount = data.getLowestAmount();
                amountMultiple = data.getAmountMultiple();
                bidPeriodType = data.getBidPeriodType();
                bidInterest = data.getInterestDisplay();
                tags = data.getTags();
                bidProgress = data.getBidProgress();
                LogUtil.e("bidProgress",bidProgress);
                Double.parseDouble(bidProgress);
                bidFreeAmount = data.getBidFreeAmount();
                // interest is the fraction already sold. For example, bidAmount 10000 and
                // bidFreeAmount 2500 give 1 - 0.25 = 0.75. A zero bidAmount makes this NaN or
                // negative infinity, and the progress task then stops on its first tick without
                // moving the bar.
                interest = 1 - (double) bidFreeAmount/(double)bidAmount;
                bidStatus = data.getBidStatus();
                bidPeriod = data.getBidPeriod();
                // bidType is the product type as a string, compared with "501" in tenderButton.
                bidType = String.valueOf(data.getProductType());
                maxAmount = data.getMaxAmount();
                appbiddetail = data.getBidDescription();
                productType=data.getProductType();
                LogUtil.e("appbiddetail",appbiddetail);
                bidPeriodAdd=data.getBidPeriodAdd();
                poicount = data.getPoiCount();
                // mHandler is set to null in onDestroy, so a response arriving after the page is
                // closed is dropped here.
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(DETAILS_REQUEST_SUCCESS);
                }
            }

            @Override
            public void onFailure(int statusCode, String desc) {
                // The HTTP status code travels boxed in msg.obj and is unboxed as an Integer in
                // the handler.
                Message msg = new Message();
                msg.obj = statusCode;
                msg.what = DETAILS_REQUEST_FAIL;
                if (mHandler != null) {
                    mHandler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Created as a field of the activity, so it delivers on the main looper that constructs the
     * activity.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DETAILS_REQUEST_SUCCESS:
                    par_ll.setVisibility(View.VISIBLE);
                    // On success the content area is made visible, and uiNullDispose is told there
                    // is no empty state (false) with no message or image.
                    firstEntryFlag = UIEmptyHandleUtil.uiNullDispose(ExperienceParticularsActivity.this,firstEntryFlag,false,rel_content,rel_no_content,img_null,tv_null,
                            "", 0);
                    updateUI();
                    //刷新完成
                    mScrollView.onRefreshComplete();
                    break;
                case DETAILS_REQUEST_FAIL://请求详情失败
                    int statusCode = (Integer) msg.obj;
                    // A failed request hides the details block only while firstEntryFlag is still
                    // set; after that, the flag returned by uiNullDispose decides.
                    if(firstEntryFlag){
                        par_ll.setVisibility(View.GONE);
                    }
                    // Status -1001 shows the network-error text, and any other failure shows the
                    // service-error text; both use the same image.
                    if(statusCode==-1001){
                        firstEntryFlag = UIEmptyHandleUtil.uiNullDispose(ExperienceParticularsActivity.this,firstEntryFlag,true,rel_content,rel_no_content,img_null,tv_null,
                                "网络错误，请稍后重试", R.drawable.img_null_net);
                    }else{
                        firstEntryFlag = UIEmptyHandleUtil.uiNullDispose(ExperienceParticularsActivity.this,firstEntryFlag,true,rel_content,rel_no_content,img_null,tv_null,
                                "服务异常，请稍后重试", R.drawable.img_null_net);
                    }
                    mScrollView.onRefreshComplete();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Copies the cached response fields into the views, sets the purchase button from countDown or
     * bidStatus, fills the tag arrays and icons, and restarts the progress animation. It assumes
     * bidInterest and tags are non-null.
     */
    public void updateUI() {
        purchase_schedule_tv.setText(bidProgress+"%");
        // Integer division by 100, so lowestAmount 12345 is shown as "123元".
        amountMultiple_tv.setText((lowestAmount/100) + "元");
        title_tv.setText(bidTitle);
        // A rate with a "+" is split into base and extra; for example, "8+2" puts the formatted 8
        // in interest_tv and "%+" plus the formatted 2 plus "%" in rise_tv1.
        if (bidInterest.indexOf("+") == -1) {
            interest_tv.setText("" + Tools.intOrDouble(Double.parseDouble(bidInterest)));
            rise_tv1.setText("%");
            rise_tv1.setBackgroundResource(0);
        } else {
            String[] bit = bidInterest.split("\\+");
            interest_tv.setText(""+ Tools.intOrDouble(Double.parseDouble(bit[0])));
            rise_tv1.setText("%+"+Tools.intOrDouble(Double.parseDouble(bit[1]))+"%");
            rise_tv1.setBackgroundResource(0);
        }
        term_tv.setText(bidPeriod + "");
        // "月" gets the prefix "个" and "天" is shown as it is; any other unit leaves the label
        // unchanged.
        if ("月".equals(bidPeriodType)) {
            term_company_tv.setText("个" + bidPeriodType);
        } else if ("天".equals(bidPeriodType)) {
            term_company_tv.setText(bidPeriodType);
        }
        // Both amounts are divided by 100 with long division before grouping, so 123456789 is
        // shown as "1,234,567".
        purchase_amount.setText(df.format(bidFreeAmount/100));
        total_target_tv.setText(df.format(bidAmount/100));
        // With no investments, the count shows the placeholder text and its two side labels are
        // hidden rather than removed, so the layout keeps its space.
        if (poicount == 0) {
            number_tv1.setVisibility(View.INVISIBLE);
            number_tv2.setVisibility(View.INVISIBLE);
            number_tv.setText("暂无投标");
        } else {
            number_tv.setText("" + poicount);
            number_tv1.setVisibility(View.VISIBLE);
            number_tv2.setVisibility(View.VISIBLE);
        }

        // A positive countDown takes priority over every status and starts the per-second
        // countdown; otherwise the button text and enabled state follow bidStatus, and unknown
        // statuses leave the button as it was.
        if (countDown > 0) {
            maxTime = countDown;
            tender_bt.setAlpha(0.8f);
            tender_bt.setEnabled(true);
            tender_bt.setEnabled(false);
            updatePurchaseBtn();
            startTime();
        } else if ("5001".equals(bidStatus)) {// 未开始
            tender_bt.setEnabled(false);
            tender_bt.setText("新建");
        } else if ("5002".equals(bidStatus)) {// 正在竞标
            tender_bt.setEnabled(true);
            tender_bt.setText("投标");
        } else if ("5003".equals(bidStatus)) {// 已满标
            tender_bt.setEnabled(false);
            tender_bt.setText("已满标");
        } else if ("5004".equals(bidStatus)) {// 还款中
            tender_bt.setEnabled(false);
            tender_bt.setText("还款中");
        } else if ("5005".equals(bidStatus)) {// 已还款
            tender_bt.setEnabled(false);
            tender_bt.setText("已还款");
        } else if ("5006".equals(bidStatus)) {// 待发布
            tender_bt.setEnabled(false);
            tender_bt.setText("待发布");
        } else if ("5007".equals(bidStatus)) {// 处理中
            tender_bt.setEnabled(false);
            tender_bt.setText("处理中");
        } else if("40011".equals(bidStatus)){
            tender_bt.setEnabled(false);
            tender_bt.setText("已流标");
        }
        // The description from the response is loaded only when the intent gave no H5 URL.
        if(TextUtils.isEmpty(appbiddetail_fromIntent)){
            webview.loadUrl(appbiddetail);
        }

        // Index i of both arrays matches tags.get(i), which the gallery click handler relies on
        // when it looks up tags by position.
        imaIdArray =new String[tags.size()];
        textArray=new String[tags.size()];
        for (int i=0;i<tags.size();i++) {
            imaIdArray[i]=tags.get(i).getImageBig();
            textArray[i]=tags.get(i).getNameBig();
        }

        // The two icon slots are filled only when there are at least two tags, and only the first
        // tag's description is shown.
        if (tags.size() > 1) {
            ImageLoader.getInstance().displayImage(tags.get(0).getImage(), icon_img1, ImageUtils.defaultImage(R.drawable.icon_img5));
            ImageLoader.getInstance().displayImage(tags.get(1).getImage(), icon_img2, ImageUtils.defaultImage(R.drawable.icon_img6));
            String name1 = tags.get(0).getName();
            String name2 = tags.get(1).getName();
            LogUtil.e("name1", name1);
            LogUtil.e("name2",name2);
            icon_tv1.setText(name1);
            icon_tv2.setText(tags.get(0).getDesc());
            icon_tv3.setText(name2);
        }
        // Scales the sold fraction to a percentage; for example, 0.75 becomes 75.0.
        iinterest=interest * 100;
        // Any earlier animation is stopped first, so a refresh does not leave two Timers advancing
        // progress.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (myTimerTask != null) {
            myTimerTask.cancel();
            myTimerTask = null;
        }

        if (timer == null) {
            timer = new Timer();
        }
        if (myTimerTask == null) {
            myTimerTask = new TimerTask() {
                public void run() {
                    progress = progress + 1;
                    // Each tick advances the bar by one point until it reaches the percentage.
                    // After that the task cancels itself; the next update cancels the old Timer
                    // and starts a fresh one.
                    if (progress <= iinterest) {
                        //progress为当前的进度   发送消息处理
                        handler.sendEmptyMessage(1);
                    } else {
                        // A share between 0 and 1 percent would never send a tick message, because
                        // progress already exceeds it on the first tick, so the bar is set to 1
                        // directly.
                        if ((iinterest < 1) && (iinterest > 0)) {
                            progressbar.setProgress(1);
                        }
                        // Resetting progress to 0 lets the next animation start from the
                        // beginning, and the handler treats 0 as showing the final value.
                        progress = 0;
                        cancel();
                    }
                }
            };
        }
        // Ticks every 10 ms, so 75 percent takes about 75 ticks (roughly 0.75 s) to reach.
        timer.schedule(myTimerTask, 0, 10);
    }

    //处理进度条信息
    Handler handler = new Handler() {
        // Runs on the main thread for each tick. While animating it shows progress, mapping step
        // 99 to 100. A message handled after the task reset progress to 0 shows the truncated
        // percentage instead.
        public void handleMessage(Message msg) {
            if (progress != 0) {
                if (progress == 99) {
                    progressbar.setProgress(100);
                } else {
                    progressbar.setProgress(progress);
                }
            }else{
                progressbar.setProgress((int) iinterest);
            }
        };
    };
    /**
     * Remaining seconds split into minutes and seconds; for example, maxTime 300 minus mRecordTime
     * 175 leaves 125, shown as "02 分 05 秒后抢购".
     */
    public void updatePurchaseBtn() {
        long dtime = maxTime - mRecordTime;
        long ss = dtime % 60;
        long mm = dtime / 60;
        tender_bt.setText(String.format("%02d" + " 分" + " %02d 秒", mm, ss) + "后抢购");

    }

    //启动倒计时定时器，每秒更新抢购按钮
    public void startTime() {
        // The count always restarts from 0. When a countdown is already running, only the count is
        // reset and the existing Timer keeps ticking.
        mRecordTime = 0;
        if (!isRecoding) {
            if (mTimerTask != null) {
                mTimerTask.cancel();
                mTimerTask = null;
            }

            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }

            mTimerTask = new RecordTimeTask();
            mTimer = new Timer();
            mTimer.schedule(mTimerTask, 0, PERIOD);
        }
        isRecoding = true;
    }

    /**
     * Runs on the Timer thread and increments mRecordTime once per second, handing display work to
     * mTimerHandler.
     */
    private class RecordTimeTask extends TimerTask {
        @Override
        public void run() {
            if (isRecoding) {
                mRecordTime++;
                // Up to and including maxTime each tick updates the button text; the first tick
                // past it sends RECORD_DONE once and clears isRecoding, so later ticks do nothing.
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
     * Each Activity instance creates its own handler, and onDestroy sets this field to null after
     * clearing its queued messages.
     */
    public TimerHandler mTimerHandler = new TimerHandler(this);

    public static class TimerHandler extends Handler {
        // 内部类的静态属性可以规避内存泄漏
        WeakReference<ExperienceParticularsActivity> reference;

        public TimerHandler(ExperienceParticularsActivity Activity) {
            reference = new WeakReference<ExperienceParticularsActivity>(Activity);
        }

        /**
         * dispatchMessage itself is overridden, so only these two message codes are handled and
         * posted Runnables would not be run.
         */
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case RECORD_TIMER:// 定时器
                    if ((reference != null) && (reference.get() != null)) {
                        reference.get().updatePurchaseBtn();
                    }
                    break;

                case RECORD_DONE:// 时间到
                    if ((reference != null) && (reference.get() != null)) {
                        reference.get().onTimerFinish();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 倒计时结束的处理
     */
    public void onTimerFinish() {
        // When the countdown ends, the details are requested again, so the button then reflects
        // the server's current status.
        requestParticulars();
    }

    /**
     * 请求已登录的个人用户账户信息
     */
    public void getAccountInfo() {
        // The response is parsed as JSON and the balance is read. A parse failure is only printed,
        // and a failed request does nothing.
        KkdHttpMagager.getInstance().getAccountInfoManager(this, String.class, new HttpCallBack() {
            @Override
            public void onSuccess(int statusCode, Object responseBody) {
                try {
                    String responseString = responseBody.toString();
                    final JSONObject obj = new JSONObject(responseString);
                    obj.getDouble("balance");//可用余额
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
     * 启动软键盘
     */
    public void softKeyboard() {
        // Called after the calculator window opens; the soft input is toggled only when the input
        // method manager reports it is active.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive())
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
    }




    /**
     * 大图显示轮播图详情
     *
     * @param currentItem 点击轮播图的偏移量
     */
    private void showViewPagerDialog(int currentItem, String[] imaIdArray, String[] textArray) {
        // Any open gallery dialog is cancelled first, so only one gallery dialog exists at a time.
        if (viewPagerDialog != null) {
            viewPagerDialog.cancel();
            viewPagerDialog = null;
        }
        viewPagerDialog = DialogUtils.showCharacteristicDialog(this, currentItem, imaIdArray, textArray, new MyRelativeLayout.OnItemClick() {
            @Override
            public void getPosition(int position) {
                // The clicked position indexes tags directly. Only a tag named "安全保障" reacts: it
                // opens the insurance H5 page and closes the gallery.
                if(tags!=null&&tags.size()!=0){
                    if ("安全保障".equals(tags.get(position).getName())) {
                        Intent intent = new Intent(ExperienceParticularsActivity.this, KKDWebActivity.class);
                        intent.putExtra("url", Environment.getH5Url() + "appinsurance.html");
                        intent.putExtra("titleName", "安全保障");
                        startActivity(intent);
                        if (viewPagerDialog != null) {
                            viewPagerDialog.cancel();
                            viewPagerDialog = null;
                        }
                    }
                }
            }
        });
        viewPagerDialog.show();
    }

    /**
     * Only the progress animation is stopped here; the countdown Timer keeps running while the
     * page is not visible.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (myTimerTask != null) {
            myTimerTask.cancel();
            myTimerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Tasks and Timers are cancelled before the handlers are set to null. Pending messages are
     * removed, and setting the handlers to null makes late network callbacks skip their posts.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (myTimerTask != null) {
            myTimerTask.cancel();
            myTimerTask = null;
        }

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (loadDialog != null) {
            loadDialog.cancel();
            loadDialog = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler=null;
        }
        if (mTimerHandler != null) {
            mTimerHandler.removeCallbacksAndMessages(null);
            mTimerHandler=null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler=null;
        }
    }

    /**
     * Replaces any existing loading dialog with a new one; the home-data callbacks below cancel
     * it.
     */
    private void showLoadDialog() {
        if (loadDialog != null) {
            loadDialog.cancel();
            loadDialog = null;
        }
        loadDialog = DialogUtils.toLoadDialog(this, "加载中...");
    }

    /**
     * 获取首页数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs only when the login screen returns LOGIN_SUCCESS. It fetches the home data and
        // stores it in preferences as Gson JSON, and the details themselves are refreshed by the
        // onResume that follows.
        if (requestCode == TO_LOGIN && resultCode == LoginActivity.LOGIN_SUCCESS){//登录成成功
            showLoadDialog();
            KkdHttpMagager.getInstance().getHomeManager(this, "", Home.class, new HttpCallBack() {
                @Override
                public void onSuccess(int statusCode, Object responseBody) {
                    if (loadDialog != null) {
                        loadDialog.cancel();
                        loadDialog = null;
                    }
                    try {
                        Home home = (Home) responseBody;
                        if (home != null) {
                            Gson gson = new Gson();
                            // Any exception while storing is swallowed, so a bad home response
                            // leaves the saved data as it was.
                            PreferenceUtils.getInstance().setHomeData(ExperienceParticularsActivity.this, gson.toJson(home));
                        }
                    } catch (Exception e) {
                    }
                }
                @Override
                public void onFailure(int statusCode, String desc) {
                    if (loadDialog != null) {
                        loadDialog.cancel();
                        loadDialog = null;
                    }
                }
            });
        }
    }
}
