/*
 * Shows one bid's details, identified by the "bidId" intent extra. initView binds the views and
 * wires the pull-to-refresh and tab pager, then getMessage starts requestParticulars. Its HTTP
 * callback copies ParticularsData fields into this activity's fields and posts
 * DETAILS_REQUEST_SUCCESS or DETAILS_REQUEST_FAIL to mHandler, so updateUI and the empty-state
 * handling run on the main thread. updateUI formats rates, amounts, dates and the status button,
 * and starts a Timer whose ticks post to `handler` to animate the progress bar. A tab click or
 * swipe restyles the four tab labels and slides the indicator by quarters of the screen width;
 * pulling the ScrollerLayout down repeats the request.
 */
package com.zaldenix.kkdapp.activity;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zaldenix.kkdapp.BaseApplication;
import com.zaldenix.kkdapp.Environment;
import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.base.BaseActivity;
import com.zaldenix.kkdapp.db.CurUserModel;
import com.zaldenix.kkdapp.db.app.model.User;
import com.zaldenix.kkdapp.fragment.BillListFragment;
import com.zaldenix.kkdapp.fragment.ProblemFragment;
import com.zaldenix.kkdapp.fragment.ProjectDescFragment;
import com.zaldenix.kkdapp.fragment.ProjectdetailsFragment;
import com.zaldenix.kkdapp.http.entity.HomePageData;
import com.zaldenix.kkdapp.http.entity.HomePageDataList;
import com.zaldenix.kkdapp.http.entity.ParticularsData;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpMagager;
import com.zaldenix.kkdapp.utils.AppUtil;
import com.zaldenix.kkdapp.utils.DialogUtils;
import com.zaldenix.kkdapp.utils.LogUtil;
import com.zaldenix.kkdapp.utils.PreferenceUtils;
import com.zaldenix.kkdapp.utils.SystemUtils;
import com.zaldenix.kkdapp.utils.Tools;
import com.zaldenix.kkdapp.utils.UIEmptyHandleUtil;
import com.zaldenix.kkdapp.view.KKDHorizontalScrollView;
import com.zaldenix.kkdapp.view.KkdListHeaderNew;
import com.zaldenix.kkdapp.view.MyProgressbar;
import com.zaldenix.kkdapp.view.ScrollerLayout;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 标的详情页
 */
public class RegularParticularsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 进度条最大值
     */
    private int max = 100;
    /**
     * Bound by findViewById in initView. Most of them are filled by updateUI after each successful
     * load.
     */
    private TextView term_tv, number_tv, purchase_amount, amountMultiple_tv, term_company_tv, interest_tv, title_tv, title2_tv, rise_tv2,
            rise_tv3, bidPublishStartdate, releaseTime, bidPublishEnddate, number_tv2,
            bidDescription_tv, text_safe, progresstv, projectdetails, projectdesc, bill_list, problem, tv_identify, tv_recommend_profit,valueDateText,
            dueDateText,benXiDateText,lenderCondition,tv_collectTerm,bidPublishEndTime;

    private LinearLayout rel_content, biddata, interest_ll, bidDescription_ll, assetsdetail, tab_scroll_ll,bottom_fragment;
    private RelativeLayout title_img, bid_records, counter_rl, rel_no_content, par_ll,particulars_title, share;
    private ImageView img_null, tab_scroll_img,recommend_profit_im;
    private TextView tv_null;
    private Button tender_bt;
    private Dialog loadDialog;
    private ScrollerLayout find_sl;

    /**
     * Groups thousands with no decimals, e.g. 1234567 becomes "1,234,567". updateUI uses it for
     * bidFreeAmount / 100.
     */
    private DecimalFormat df = new DecimalFormat("###,###");
    /**
     * Always two decimals, e.g. 12.5 becomes "12.50". updateUI uses it for bidInterest and
     * extraInterest after dividing them by 100.
     */
    private static final DecimalFormat dFormat = new DecimalFormat("0.00");

    private ViewPager viewpager;
    private MyProgressbar progressbar;
    private android.view.View insurance;

    /**
     * The timer and task drive the progress animation. updateUI cancels and replaces them on every
     * load, and onDestroy cancels them for good.
     */
    private Timer timer = null;
    private TimerTask myTimerTask = null;

    /**
     * Passed into UIEmptyHandleUtil.uiNullDispose and overwritten with its return value. While it
     * is true, a failed request also hides par_ll.
     */
    private boolean firstEntryFlag = true;

    private int isNewbie;//是否新手标，1：新手标
    /**
     * tenderButton sends businessType "3" when this is 3, and "1" for any other value.
     */
    private int productType;//产品类别

    //获取固定数据
    public String bidId = "";
    /**
     * Filled in requestParticulars' onSuccess. bidInterest, extraInterest and bidType are
     * String.valueOf of numeric getters, and updateUI parses the first two back with
     * Double.parseDouble. bidPeriodWeb receives the same getter as bidPeriodType.
     */
    private String bidTitle, bidTitle2, bidProgress, bidInterest, bidStatus, bidType, safetyDesc, safetyDeacUrl, extraInterest,
            bidDescription, bidPeriodWeb, bidPeriodType, poiDesc;
    /**
     * Amounts from the response. updateUI divides lowestAmount and bidFreeAmount by 100 with
     * integer division before showing them, so 150099 shows as 1500.
     */
    private long bidAmount, totalLixi, maxAmount, bidFreeAmount, lowestAmount, amountMultiple;
    private int bidPeriod, bidPeriodAdd;
    /**
     * Copied from the response, but updateUI formats the three dates by reading mParticularsData
     * directly.
     */
    private long valueDate,dueDate,benXiDate;
    /**
     * Created in code rather than from the layout, and added as the ScrollerLayout's top view. The
     * pull callbacks in initView drive its visibility and state.
     */
    private KkdListHeaderNew mHeaderView;
    private ScrollView    mScrollView;
    private LinearLayout    central;
    /**
     * Reassigned by every new FragmentAdapter, so after each successful load it refers to that
     * adapter's bill list page.
     */
    private BillListFragment mBilllistFragment;

    /**
     * Assigned in initView and cleared in onDestroy, so it refers to the most recently created
     * instance while that instance is alive.
     */
    public static RegularParticularsActivity mActivity;

    /**
     * Codes for mHandler. 1 is also the animation code used by `handler`; the two handlers are
     * separate objects, so the codes do not collide.
     */
    private static final int DETAILS_REQUEST_SUCCESS = 1;
    private static final int DETAILS_REQUEST_FAIL = 2;
    private static final int TO_LOGIN = 1000;

    /**
     * setContentView must come before initView, which looks up every view by id and already starts
     * the first request.
     */
    @SuppressLint({"NewApi", "ResourceAsColor"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regular_particulars);
        // 初始化控件
        initView();
        // 设置监听器
        setListener();
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void initView() {
        mActivity = this;
        // Bindings must finish before getMessage at the end of this method, because the request's
        // result writes into these views.
        recommend_profit_im=(ImageView) findViewById(R.id.recommend_profit_im);
        tv_identify=(TextView) findViewById(R.id.tv_identify);
        tv_recommend_profit=(TextView) findViewById(R.id.tv_recommend_profit);
        valueDateText=(TextView) findViewById(R.id.tv_valueDateText);
        dueDateText=(TextView) findViewById(R.id.tv_dueDateText);
        benXiDateText=(TextView) findViewById(R.id.tv_benXiDateText);
        lenderCondition=(TextView) findViewById(R.id.lenderCondition);
        tv_collectTerm=(TextView) findViewById(R.id.tv_collectTerm);
        bidPublishEndTime=(TextView) findViewById(R.id.bidPublishEndTime);
        projectdetails=(TextView) findViewById(R.id.projectdetails);
        find_sl=(ScrollerLayout)findViewById(R.id.find_sl);
        // The header's background is set here rather than in a layout.
        mHeaderView=new KkdListHeaderNew(this);
        mHeaderView.setBackgroundResource(R.color.blue_4845a4);
        find_sl.addTopView(mHeaderView);
        mScrollView=(ScrollView)findViewById(R.id.scroll_vertical);
        title_tv = (TextView) findViewById(R.id.title_tv);
        title2_tv = (TextView) findViewById(R.id.title2_tv);

        interest_tv = (TextView) findViewById(R.id.interest_tv);
        interest_ll = (LinearLayout) findViewById(R.id.interest_ll);
        share=(RelativeLayout) findViewById(R.id.share);
        share.setVisibility(View.GONE);
        term_tv = (TextView)findViewById(R.id.term_tv);
        term_company_tv = (TextView) findViewById(R.id.term_company_tv);
        purchase_amount = (TextView) findViewById(R.id.purchase_amount);
        number_tv = (TextView) findViewById(R.id.number_tv);
        tender_bt=(Button) findViewById(R.id.tender_bt);
        bid_records=(RelativeLayout)findViewById(R.id.bid_records);
        bottom_fragment= (LinearLayout) findViewById(R.id.bottom_fragment);
        bidPublishStartdate = (TextView) findViewById(R.id.bidPublishStartdate);
        releaseTime = (TextView) findViewById(R.id.releaseTime);
        bidPublishEnddate = (TextView) findViewById(R.id.bidPublishEnddate);
        bidDescription_tv = (TextView) findViewById(R.id.bidDescription);
        bidDescription_ll = (LinearLayout) findViewById(R.id.bidDescription_ll);
        insurance = findViewById(R.id.insurance);
        assetsdetail = (LinearLayout) findViewById(R.id.assetsdetail);
        counter_rl = (RelativeLayout) findViewById(R.id.counter_rl);
        rise_tv2 = (TextView) findViewById(R.id.rise_tv2);
        rise_tv3 = (TextView) findViewById(R.id.rise_tv3);
        number_tv2 = (TextView) findViewById(R.id.number_tv2);
        text_safe = (TextView) findViewById(R.id.text_safe);
        progressbar = (MyProgressbar) findViewById(R.id.progressbar);
        progresstv = (TextView) findViewById(R.id.progresstv);
        title_img = (RelativeLayout) findViewById(R.id.title_img);
        // Max 100 matches the percentage scale that `handler` passes to setProgress.
        progressbar.setMax(max);
        amountMultiple_tv = (TextView) findViewById(R.id.amountMultiple_tv);
        central = (LinearLayout) findViewById(R.id.central);

        particulars_title = (RelativeLayout) findViewById(R.id.particulars_title);
        // Below API 19 the title bar height is forced to 50dp, overriding the layout value. On 19
        // and above the layout's own height stays.
        if (Build.VERSION.SDK_INT < 19) {
            ViewGroup.LayoutParams params = particulars_title.getLayoutParams();
            params.height = SystemUtils.dip2px(this, 50);
            particulars_title.setLayoutParams(params);
        }

        rel_content = (LinearLayout) findViewById(R.id.rel_content);
        rel_no_content = (RelativeLayout) findViewById(R.id.rel_no_content);
        img_null = (ImageView) findViewById(R.id.img_null);
        tv_null = (TextView) findViewById(R.id.tv_null);
        par_ll = (RelativeLayout) findViewById(R.id.par_ll);

        projectdesc=(TextView)findViewById(R.id.projectdesc);
        bill_list=(TextView)findViewById(R.id.bill_list);    //账单
        problem=(TextView)findViewById(R.id.problem);    //用户问题
        tab_scroll_img=(ImageView)findViewById(R.id.tab_scroll_img);                                                            //导航指示器
        viewpager=(ViewPager)findViewById(R.id.viewpager);
        // mCurrenIndex is still 0 here, so the first tab starts highlighted. screenW is read
        // before any page change can use it for indicator positions.
        setViewPageText(mCurrenIndex);
        screenW = SystemUtils.getScreenRealWidth(this);
        projectdesc.setOnClickListener(this);
        bill_list.setOnClickListener(this);
        problem.setOnClickListener(this);
        projectdetails.setOnClickListener(this);
        viewpager.setOnPageChangeListener(new MyOnPageChangeListener());
        viewpager.setCurrentItem(mCurrenIndex);
        tab_scroll_ll=(LinearLayout)findViewById(R.id.tab_scroll_ll);
        biddata = (LinearLayout) findViewById(R.id.biddata);
        // Reads the bid id and issues the first details request.
        getMessage();

        // Pull-up is never allowed. Pull-down is allowed only when the inner ScrollView is at its
        // top and the static KKDHorizontalScrollView.FLAG_CANPULLDOWN is true.
        find_sl.setScrollStateProvider(new ScrollerLayout.ScrollStateProvider() {

            @Override
            public boolean canPullUp() {
                return false;
            }
            @Override
            public boolean canPullDown() {
                if (mScrollView.getScrollY() == 0&&KKDHorizontalScrollView.FLAG_CANPULLDOWN) {
                    return true;
                }
                return false;
            }
        });
        find_sl.setOnPullListener(new ScrollerLayout.OnPullListener() {

            @Override
            public void onPullUp(float pullHeight) {
            }
            @Override
            public void onPullStateChange(byte state) {
                // Maps the ScrollerLayout's state bytes to header changes: 0 hides the header, 1
                // shows it at header state 0, 4 starts a refresh, 6 sets header state 1, and other
                // values do nothing.
                switch (state) {
                    case 0:
                        mHeaderView.setVisibility(View.GONE);
                        break;
                    case 1:
                        mHeaderView.setVisibility(View.VISIBLE);
                        mHeaderView.setState(0);
                        break;
                    case 4:
                        // 下拉刷新，无网络时复位头部
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // When offline, the header is reset and the pull state is cleared
                                // here. When online, the pull state is cleared by the
                                // DETAILS_REQUEST_SUCCESS and DETAILS_REQUEST_FAIL branches of mHandler.
                                if (AppUtil.isConnect(RegularParticularsActivity.this)) {
                                    requestParticulars();

                                } else {
                                    AppUtil.makeToastForCustomer(RegularParticularsActivity.this, "网络连接失败！");
                                    mHeaderView.setState(0);
                                    mHeaderView.setVisibility(View.GONE);
                                    find_sl.clearState();
                                }


                            }
                        });
                        mHeaderView.setState(2);
                        break;
                    case 6:
                        mHeaderView.setState(1);
                        break;
                    default:
                        break;
                }
            }
            @Override
            public void onPullDown(float pullHeight) {
                // Passes the pull distance on so the header can follow the finger.
                mHeaderView.setDownHeight(pullHeight);
            }

        });
    }

    /**
     * Tab order is 0 project description, 1 project details, 2 bill list, 3 problems, the same
     * order as FragmentAdapter's list. The selected tab gets black_333333 and fake bold; the other
     * three get gray_cccccc and normal weight. Any index outside 0 to 3 leaves all styles
     * unchanged.
     */
    private void setViewPageText(int  selectedIndex){
        TextPaint tp_projectdesc = projectdesc.getPaint();
        TextPaint tp_projectdetails = projectdetails.getPaint();
        TextPaint tp_bill_list = bill_list.getPaint();
        TextPaint tp_problem = problem.getPaint();
        switch (selectedIndex) {
            case 0:
                projectdesc.setTextColor(getResources().getColor(R.color.black_333333));
                bill_list.setTextColor(getResources().getColor(R.color.gray_cccccc));
                problem.setTextColor(getResources().getColor(R.color.gray_cccccc));
                projectdetails.setTextColor(getResources().getColor(R.color.gray_cccccc));
                tp_projectdesc.setFakeBoldText(true);
                tp_projectdetails.setFakeBoldText(false);
                tp_bill_list.setFakeBoldText(false);
                tp_problem.setFakeBoldText(false);
                break;
            case 1:
                projectdesc.setTextColor(getResources().getColor(R.color.gray_cccccc));
                projectdetails.setTextColor(getResources().getColor(R.color.black_333333));
                bill_list.setTextColor(getResources().getColor(R.color.gray_cccccc));
                problem.setTextColor(getResources().getColor(R.color.gray_cccccc));
                tp_projectdesc.setFakeBoldText(false);
                tp_projectdetails.setFakeBoldText(true);
                tp_bill_list.setFakeBoldText(false);
                tp_problem.setFakeBoldText(false);
                break;
            case 2:
                projectdesc.setTextColor(getResources().getColor(R.color.gray_cccccc));
                projectdetails.setTextColor(getResources().getColor(R.color.gray_cccccc));
                bill_list.setTextColor(getResources().getColor(R.color.black_333333));
                problem.setTextColor(getResources().getColor(R.color.gray_cccccc));
                tp_projectdesc.setFakeBoldText(false);
                tp_projectdetails.setFakeBoldText(false);
                tp_bill_list.setFakeBoldText(true);
                tp_problem.setFakeBoldText(false);
                break;
            case 3:
                projectdesc.setTextColor(getResources().getColor(R.color.gray_cccccc));
                projectdetails.setTextColor(getResources().getColor(R.color.gray_cccccc));
                bill_list.setTextColor(getResources().getColor(R.color.gray_cccccc));
                problem.setTextColor(getResources().getColor(R.color.black_333333));
                tp_projectdesc.setFakeBoldText(false);
                tp_projectdetails.setFakeBoldText(false);
                tp_bill_list.setFakeBoldText(false);
                tp_problem.setFakeBoldText(true);
                break;
        }
    }

    /**
     * Cancels any running slide and animates tab_scroll_img's translationX from translaA to
     * translaB over 200 ms. It then records index as mCurrenIndex. MyOnPageChangeListener reads
     * mCurrenIndex as the previous tab, so this update is what gives the next slide its correct
     * start point.
     */
    public void imgTranslation(int index, float translaA, float translaB) {
        if (translation != null) {
            translation.cancel();
            translation = null;
        }
        translation = ObjectAnimator.ofFloat(tab_scroll_img, "translationX", translaA, translaB);
        translation.setDuration(200);
        translation.setInterpolator(new AccelerateDecelerateInterpolator());
        translation.start();
        mCurrenIndex = index;
    }

    /**
     * Stops the indicator slide and drops the animator, leaving the image wherever the animation
     * had reached.
     */
    public void cancelTranslation() {
        if (translation != null) {
            translation.cancel();
            translation = null;
        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        central.getHeight();

    }


    /**
     * The id may be absent from the intent, in which case bidId is null when requestParticulars
     * sends it.
     */
    public void getMessage() {
        bidId = getIntent().getStringExtra("bidId");
        requestParticulars();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPageStart and onPageEnd carry the same page name string. Keep the two in step, or the
        // page's visits are not paired.
        MobclickAgent.onPageStart("RegularParticularsActivty");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("RegularParticularsActivty");
        MobclickAgent.onPause(this);
    }

    /**
     * 设置监听器
     */
    public void setListener() {
        // The four tab labels already got this listener in initView. share gets one here although
        // initView hid it.
        title_img.setOnClickListener(this);
        bid_records.setOnClickListener(this);
        tender_bt.setOnClickListener(this);
        share.setOnClickListener(this);
        counter_rl.setOnClickListener(this);
        insurance.setOnClickListener(this);
        assetsdetail.setOnClickListener(this);
    }

    /**
     * 设置监听事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        // Every click handled here goes through this switch on view id; an id with no case does
        // nothing.
        switch (v.getId()) {
            case R.id.title_img:
                finish();
                break;
            case R.id.tender_bt:
                SystemUtils.onEvent("Regular_Detail_Bid", 1);
                tenderButton();
                break;
            // Opens an H5 page with the bid id as the "bidid" query parameter, and only when bidId
            // is not null.
            case R.id.project_course:
                SystemUtils.onEvent("Regular_Detail_Process", 1);
                if (bidId!=null){
                    intent = new Intent(RegularParticularsActivity.this, KKDWebActivity.class);
                    intent.putExtra("url", Environment.getH5Url() + "itemPro.html?bidid=" + bidId);
                    intent.putExtra("titleName", "项目历程");
                    startActivity(intent);
                }
                break;
            case R.id.counter_rl:
                SystemUtils.onEvent("Regular_Detail_Calculator", 1);
                // Needs a connection and a non-null mParticularsData. mParticularsData starts as a
                // freshly constructed ParticularsData, so before the first response the calculator
                // gets that object's values.
                if (AppUtil.isConnect(RegularParticularsActivity.this)) {
                    if (mParticularsData!=null){
                        LogUtil.e("TAG",bidPeriodAdd+"");
                        // 点击计算器
                        DialogUtils.showCalculateWindowNew(RegularParticularsActivity.this, v, bidPeriodType,bidFreeAmount,bidAmount,totalLixi,bidPeriod,bidPeriodAdd,mParticularsData.getRepayType(),mParticularsData.getTermUnit(),mParticularsData.getRate(),mParticularsData.getExtraRate(),0L,mParticularsData.getTerm());
                        softKeyboard();
                    }
                }
                break;
            case R.id.bid_records:
                SystemUtils.onEvent("Regular_Detail_Record", 1);
                intent = new Intent(RegularParticularsActivity.this, ConditionActivity.class);
                intent.putExtra("bidId", bidId);
                startActivity(intent);
                break;
            case R.id.insurance:
                // 跳转安全保障详情
                intent = new Intent(RegularParticularsActivity.this, KKDWebActivity.class);
                // safetyDeacUrl stays null until the first successful response.
                intent.putExtra("url", safetyDeacUrl);
                intent.putExtra("titleName", "安全保障");
                startActivity(intent);
                break;
            case R.id.projectdesc:
                // Tab clicks only change the page when it is not already selected; onPageSelected
                // then restyles the labels and moves the indicator.
                if(mCurrenIndex!=0){
                    viewpager.setCurrentItem(0);
                }
                break;
            case R.id.projectdetails:
                LogUtil.e("pageinex","projectdetails");
                if(mCurrenIndex!=1){
                    viewpager.setCurrentItem(1);
                }
                break;
            case R.id.bill_list:
                LogUtil.e("pageinex","bill_list");
                if(mCurrenIndex!=2){
                    viewpager.setCurrentItem(2);
                }
                break;
            case R.id.problem:
                LogUtil.e("pageinex","problem");
                if(mCurrenIndex!=3){
                    viewpager.setCurrentItem(3);
                }
                break;
        }
    }
    /**
     * 获取首页未读消息总数数据
     */
    public void queryHomePage() {
        // Runs only when a current user exists with state 0. The response is written field by
        // field into PreferenceUtils. Any exception in the chain is caught and discarded, so
        // writes made before it are kept and the rest are skipped.
        User user = CurUserModel.getCurUser();
        if (user != null && user.state == 0) {
            KkdHttpMagager.getInstance().getQueryHomePageManager(RegularParticularsActivity.this, BaseApplication.getInstance().device_token, HomePageData.class, new HttpCallBack() {
                @Override
                public void onSuccess(int statusCode, Object responseBody) {

                    try {
                        HomePageData mHomePageData = (HomePageData) responseBody;
                        responseBody.toString();
                        int isRealNameAuth = mHomePageData.getIsRealNameAuth();
                        PreferenceUtils.getInstance().setAutonym(RegularParticularsActivity.this, isRealNameAuth);

                        int isBoundBankCard = mHomePageData.getIsBoundBankCard();
                        String userHeadUrl = mHomePageData.getUserHeadUrl();
                        PreferenceUtils.getInstance().setHeadUrl(RegularParticularsActivity.this, userHeadUrl);
                        PreferenceUtils.getInstance().setBoundBankCard(RegularParticularsActivity.this, isBoundBankCard);

                        // 是否开通第三方账户
                        int isOpenAccount = mHomePageData.getIsOpenAccount();
                        PreferenceUtils.getInstance().setOpenAccount(RegularParticularsActivity.this, isOpenAccount);
                        //是否存管开户模式
                        int goOpenAccount = mHomePageData.getBankMode();
                        PreferenceUtils.getInstance().setGoOpenAccount(BaseApplication.getInstance(), goOpenAccount);
                        int tradePwd = mHomePageData.getIsTradePwd();
                        PreferenceUtils.getInstance().setTradePwd(RegularParticularsActivity.this, tradePwd);

                        String idCard = mHomePageData.getIdCard();
                        String realName = mHomePageData.getRealName();
                        PreferenceUtils.getInstance().setIdCardAndRealName(RegularParticularsActivity.this, idCard, realName);
                        String phone = mHomePageData.getPhone();
                        String friendShareUrl = mHomePageData.getFriendShareUrl();
                        PreferenceUtils.getInstance().setTwoDimension(RegularParticularsActivity.this, friendShareUrl);
                        PreferenceUtils.getInstance().setInviteFriendUrl(RegularParticularsActivity.this, mHomePageData.getInviteFriendUrl());
                        PreferenceUtils.getInstance().setInviteFriend(RegularParticularsActivity.this, mHomePageData.getInviteFriendShare());
                        PreferenceUtils.getInstance().setH5Entrance(RegularParticularsActivity.this, "邀请好友攻略");
                        // Hands the invite-share URL, title, description and image to toShareURL,
                        // reading each through getInviteFriendShare.
                        toShareURL(RegularParticularsActivity.this, mHomePageData.getInviteFriendShare().getInviteFriendUrl(), mHomePageData.getInviteFriendShare().getTitle(),
                                mHomePageData.getInviteFriendShare().getDesc(), mHomePageData.getInviteFriendShare().getImageUrl());
                        PreferenceUtils.getInstance().setPhone(RegularParticularsActivity.this, phone);
                        // 是否设置提现密码
                        int isPayPassword = mHomePageData.getIsPayPassword();
                        PreferenceUtils.getInstance().setWithdrawPassWord(RegularParticularsActivity.this, isPayPassword);
                        PreferenceUtils.getInstance().setHomePageData(RegularParticularsActivity.this, mHomePageData);
                        List<HomePageDataList> cardList = mHomePageData.getCardList();
                        // newMsgCount is not declared in this class.
                        newMsgCount = mHomePageData.getNewMsgCount();
                        // Only the first card in the list is stored, as both the user's card id
                        // and the card number preference.
                        if (cardList.size() != 0) {
                            User.updateCardId(cardList.get(0).getCardId());
                            PreferenceUtils.getInstance().setCardNo(RegularParticularsActivity.this, cardList.get(0).getCardNo());
                        }
                        String sinaUid = mHomePageData.getSinaUid();
                        PreferenceUtils.getInstance().setSinaUid(RegularParticularsActivity.this, sinaUid);

                        String nickname = mHomePageData.getNickname();
                        PreferenceUtils.getInstance().setNickname(RegularParticularsActivity.this, nickname);

                    } catch (Exception e) {

                    }


                }

                @Override
                public void onFailure(int statusCode, String desc) {

                }


            });
        }
    }

    /**
     * Does nothing unless bidStatus is "5002", the only status for which updateUI enables the
     * button. When getLogin returns 0 the tender screen opens; any other value opens LoginActivity
     * instead.
     */
    public void tenderButton() {
        if ("5002".equals(bidStatus)) {
            if (PreferenceUtils.getInstance().getLogin(RegularParticularsActivity.this) == 0) {
                Intent intent = new Intent(RegularParticularsActivity.this, TenderAffirmActivity.class);
                // The extras carry everything the tender screen needs, taken from the last
                // successful load, plus repayment fields read from mParticularsData.
                intent.putExtra("bidId", bidId);// 将产品标id传过去
                intent.putExtra("toMidFlag", "1");
                intent.putExtra("bidTitle", bidTitle);
                intent.putExtra("bidPeriod", bidPeriod);
                intent.putExtra("amountMultiple", amountMultiple);
                intent.putExtra("lowestAmount", lowestAmount);
                intent.putExtra("bidPeriodType", bidPeriodType);
                intent.putExtra("bidInterest", bidInterest);
                intent.putExtra("extraInterest", extraInterest);
                intent.putExtra("bidFreeAmount", bidFreeAmount);
                intent.putExtra("maxAmount", maxAmount);
                intent.putExtra("bidAmount", bidAmount);
                intent.putExtra("totalLixi", totalLixi);
                intent.putExtra("bidType", bidType);
                intent.putExtra("productType", productType);
                intent.putExtra("bidPeriodWeb", bidPeriodWeb);
                intent.putExtra("bidPeriodAdd",bidPeriodAdd);
                intent.putExtra("repayType",mParticularsData.getRepayType());
                intent.putExtra("termUnit",mParticularsData.getTermUnit());
                intent.putExtra("rate",mParticularsData.getRate());
                intent.putExtra("extraRate",mParticularsData.getExtraRate());
                intent.putExtra("term",mParticularsData.getTerm());

                if (productType == 3) {

                    intent.putExtra("businessType", "3");
                } else {
                    intent.putExtra("businessType", "1");
                }
                intent.putExtra("isNewbie", isNewbie);
                LogUtil.e("PreferenceUtils", "" + PreferenceUtils.getInstance().getKkxfStatus(this));
                LogUtil.e("PreferenceUtils", "" + bidType);
                // For bid type "501" with getKkxfStatus equal to 0, a toast with getKkxfExt's text
                // is shown and the built intent is never started.
                if ("501".equals(bidType) && PreferenceUtils.getInstance().getKkxfStatus(this) == 0) {
                    AppUtil.makeToastForCustomer(this, PreferenceUtils.getInstance().getKkxfExt(this));
                } else {
                    startActivity(intent);
                }
            } else {
                startActivity(new Intent(RegularParticularsActivity.this, LoginActivity.class));

            }

        }
    }
    /**
     * Replaced by each successful response and exposed through getParticularsData.
     */
    private ParticularsData mParticularsData=new ParticularsData();
    /**
     * 请求详情数据
     */
    public void requestParticulars() {
        // Cancels the previous loading dialog first, so repeated pull refreshes leave one dialog
        // rather than a stack.
        if (loadDialog != null) {
            loadDialog.cancel();
            loadDialog = null;
        }
        loadDialog = DialogUtils.toLoadDialog(this, "加载中...");
        KkdHttpMagager.getInstance().getParticularsManager(RegularParticularsActivity.this, bidId, ParticularsData.class, new HttpCallBack() {

            @Override
            public void onSuccess(int statusCode, Object responseBody) {
                LogUtil.e("TAG", "responseBody+++++++" + responseBody);
                mParticularsData = (ParticularsData) responseBody;
                // A new adapter with four new fragments is created on every success. The
                // highlighted tab and current page are then restored from mCurrenIndex, so a
                // refresh keeps the user's tab.
                viewpager.setAdapter(new FragmentAdapter(getSupportFragmentManager()));
                setViewPageText(mCurrenIndex);
                viewpager.setCurrentItem(mCurrenIndex);
                // bidId is overwritten with the id the server returns, which is what getPid and
                // later requests use.
                bidId = mParticularsData.getBidId();
                bidTitle = mParticularsData.getBidTitle();
                bidTitle2 = mParticularsData.getBidNumber();
                bidAmount = mParticularsData.getBidAmount();
                totalLixi = mParticularsData.getTotalLixi();
                lowestAmount = mParticularsData.getLowestAmount();
                amountMultiple = mParticularsData.getAmountMultiple();
                bidPeriodType = mParticularsData.getBidPeriodType();
                bidProgress = mParticularsData.getBidProgress();
                LogUtil.e("bidProgress", bidProgress);
                bidFreeAmount = mParticularsData.getBidFreeAmount();
                // Stored as text so updateUI can parse and format it; extraInterest and bidType
                // follow the same pattern.
                bidInterest = String.valueOf(mParticularsData.getInterest());
                bidStatus = mParticularsData.getBidStatus();
                bidPeriod = mParticularsData.getBidPeriod();
                bidType = String.valueOf(mParticularsData.getProductType());
                maxAmount = mParticularsData.getMaxAmount();
                safetyDesc = mParticularsData.getSafetyDesc();
                safetyDeacUrl = mParticularsData.getSafetyDeacUrl();
                extraInterest = String.valueOf(mParticularsData.getExtraInterest());
                bidDescription = mParticularsData.getBidDescription();
                // productType keeps the numeric form of the same value that bidType holds as a
                // string.
                productType = mParticularsData.getProductType();
                bidPeriodWeb=mParticularsData.getBidPeriodType();
                bidPeriodAdd=mParticularsData.getBidPeriodAdd();
                isNewbie = mParticularsData.getIsNewbie();
                valueDate=mParticularsData.getValueDate();
                dueDate=mParticularsData.getDueDate();
                benXiDate=mParticularsData.getBenXiDate();
                poiDesc=mParticularsData.getPoiDesc();
                // mHandler is null after onDestroy, so a response that arrives late is dropped
                // instead of touching destroyed views.
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(DETAILS_REQUEST_SUCCESS);
                }
            }
            @Override
            public void onFailure(int statusCode, String desc) {
                LogUtil.e("TAG", "statusCode+++++++" + desc);
                // The status code is boxed into msg.obj and unboxed in mHandler's failure branch.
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
     * Created while the activity is constructed, so its messages are handled on the main thread.
     * On success it shows the content, binds the data, dismisses the dialog and ends the pull
     * state. On failure it dismisses the dialog, ends the pull and shows an error state.
     */
    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DETAILS_REQUEST_SUCCESS:
                    par_ll.setVisibility(View.VISIBLE);
                    // The return value is kept as the new firstEntryFlag.
                    firstEntryFlag = UIEmptyHandleUtil.uiNullDispose(RegularParticularsActivity.this, firstEntryFlag, false, rel_content, rel_no_content, img_null, tv_null, "", 0);

                    updateUI();
                    if (loadDialog != null) {
                        loadDialog.dismiss();
                    }
                    find_sl.clearState();
                    break;
                case DETAILS_REQUEST_FAIL:

                    if (loadDialog != null) {
                        loadDialog.dismiss();
                    }
                    find_sl.clearState();

                    // -1001 selects the network-error text; every other code gets the
                    // service-error text. Both use img_null_net.
                    int statusCode = (Integer) msg.obj;

                    if (firstEntryFlag){
                        par_ll.setVisibility(View.GONE);
                    }

                    if (statusCode==-1001){
                        firstEntryFlag = UIEmptyHandleUtil.uiNullDispose(RegularParticularsActivity.this, firstEntryFlag, true, rel_content, rel_no_content, img_null, tv_null, "网络错误，请稍后重试", R.drawable.img_null_net);
                    }else{
                        firstEntryFlag = UIEmptyHandleUtil.uiNullDispose(RegularParticularsActivity.this, firstEntryFlag, true, rel_content, rel_no_content, img_null, tv_null, "服务异常，请稍后重试", R.drawable.img_null_net);
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Real screen width in pixels, set in initView. Each tab's indicator position is a multiple of
     * screenW / 4.
     */
    private int screenW;

    /**
     * 绑定数据
     */
    public void updateUI() {
        interest_tv.setTypeface(AppUtil.getIndexTypePath());
        rise_tv3.setTypeface(AppUtil.getIndexTypePath());
        term_tv.setTypeface(AppUtil.getIndexTypePath());
        amountMultiple_tv.setTypeface(AppUtil.getIndexTypePath());
        purchase_amount.setTypeface(AppUtil.getIndexTypePath());
        bidPublishStartdate.setTypeface(AppUtil.getIndexTypePath());
        releaseTime.setTypeface(AppUtil.getIndexTypePath());
        bidPublishEnddate.setTypeface(AppUtil.getIndexTypePath());
        tv_collectTerm.setTypeface(AppUtil.getIndexTypePath());
        bidPublishEndTime.setTypeface(AppUtil.getIndexTypePath());

        number_tv.setTypeface(AppUtil.getIndexTypePath());
        valueDateText.setText(mParticularsData.getValueDateText());
        dueDateText.setText(mParticularsData.getDueDateText());
        benXiDateText.setText(mParticularsData.getBenXiDateText());
        lenderCondition.setText(mParticularsData.getLenderCondition());
        // Number and unit are joined with no separator.
        tv_collectTerm.setText(mParticularsData.getCollectTerm()+mParticularsData.getCollectTermUnit());
        SimpleDateFormat simpleDateFormat1=new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Long.valueOf yields a millisecond timestamp as a Long, which SimpleDateFormat.format
        // accepts as a Number. It is shown in the device's default time zone.
        bidPublishEndTime.setText(simpleDateFormat1.format(Long.valueOf(mParticularsData.getBidPublishEndTime())));

        // Integer division truncates, e.g. lowestAmount 10050 shows "100".
        amountMultiple_tv.setText(lowestAmount / 100+"");
        title_tv.setText(mParticularsData.getBidTitle());
        title2_tv.setText(bidTitle2);
        // The cast requires interest_ll's parent to be a RelativeLayout. The modified margin is
        // applied further down with setLayoutParams.
        android.widget.RelativeLayout.LayoutParams paramsll = (android.widget.RelativeLayout.LayoutParams)interest_ll.getLayoutParams();
        // An empty or "0" extra rate hides all bonus-rate views and removes the left margin.
        if (TextUtils.isEmpty(extraInterest) || extraInterest.equals("0")) {
            paramsll.leftMargin=0;
            rise_tv2.setVisibility(View.GONE);
            rise_tv3.setVisibility(View.GONE);
            tv_recommend_profit.setVisibility(View.GONE);
            recommend_profit_im.setVisibility(View.GONE);
            tv_identify.setVisibility(View.GONE);
        }else {
            // 50 is raw pixels, since leftMargin is in px. The extra rate is shown as value / 100,
            // e.g. "150" becomes "1.50%".
            paramsll.leftMargin=50;
            rise_tv2.setVisibility(View.VISIBLE);
            rise_tv3.setVisibility(View.VISIBLE);
            // The tag label and its image appear only when the finance activity tag is non-empty.
            tv_recommend_profit.setVisibility(TextUtils.isEmpty(mParticularsData.getFinanceActivityTag())?View.GONE:View.VISIBLE);
            recommend_profit_im.setVisibility(TextUtils.isEmpty(mParticularsData.getFinanceActivityTag())?View.GONE:View.VISIBLE);
            tv_identify.setVisibility(View.INVISIBLE);
            tv_recommend_profit.setText(mParticularsData.getFinanceActivityTag());
            rise_tv3.setText( dFormat.format(Double.parseDouble(extraInterest) / 100) +"%");
        }

        // e.g. bidInterest "1200" gives "12.00%". changeTextLast receives the index of the
        // trailing "%".
        String st_interst = dFormat.format(Double.parseDouble(bidInterest) / 100) + "%";
        if (st_interst.length() - 1 >= 0) {
            interest_tv.setText(Tools.changeTextLast(st_interst, 50, 28, st_interst.length() - 1));
        }
        interest_ll.setLayoutParams(paramsll);
        term_tv.setText(bidPeriod + "");
        term_company_tv.setText("(" + bidPeriodType + ")");
        // The view names do not match the data: bidPublishStartdate shows valueDate, releaseTime
        // shows dueDate, and bidPublishEnddate shows benXiDate.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd");
        bidPublishStartdate.setText(formatter.format(Long.valueOf(mParticularsData.getValueDate())));
        releaseTime.setText(formatter.format(Long.valueOf(mParticularsData.getDueDate())));
        bidPublishEnddate.setText(formatter.format(Long.valueOf(mParticularsData.getBenXiDate())));
        // Only null hides the description block; an empty string still shows it.
        if (bidDescription != null) {
            bidDescription_tv.setText(bidDescription);
            bidDescription_ll.setVisibility(View.VISIBLE);
        } else {
            bidDescription_ll.setVisibility(View.GONE);
        }
        text_safe.setText(safetyDesc);

        purchase_amount.setText(df.format(bidFreeAmount / 100));
        // Without poiDesc a placeholder is shown. number_tv2 is made invisible in both branches.
        if (TextUtils.isEmpty(poiDesc)){
            number_tv2.setVisibility(View.INVISIBLE);
            number_tv.setText("暂无投标");
        }else{
            number_tv.setText(poiDesc);
            number_tv2.setVisibility(View.INVISIBLE);
        }
        // Only "5002" enables the button. "5001" and "5002" use bg_round_biddetail; the other
        // listed codes use the white background. A status not listed here leaves the button's
        // previous enabled state and text unchanged.
        if ("5001".equals(bidStatus)) {
            tender_bt.setEnabled(false);
            tender_bt.setText("新建");
            par_ll.setBackgroundResource(R.drawable.bg_round_biddetail);
        } else if ("5002".equals(bidStatus)) {
            tender_bt.setEnabled(true);
            tender_bt.setText("立即投标");
            par_ll.setBackgroundResource(R.drawable.bg_round_biddetail);
        } else if ("5003".equals(bidStatus)) {
            tender_bt.setEnabled(false);
            tender_bt.setText("已满标");
            par_ll.setBackgroundResource(R.drawable.bg_round_index_bid_white);
        } else if ("5004".equals(bidStatus)) {
            tender_bt.setEnabled(false);
            tender_bt.setText("还款中");
            par_ll.setBackgroundResource(R.drawable.bg_round_index_bid_white);
        } else if ("5005".equals(bidStatus)) {
            tender_bt.setEnabled(false);
            tender_bt.setText("已还款");
            par_ll.setBackgroundResource(R.drawable.bg_round_index_bid_white);
        } else if ("5006".equals(bidStatus)) {
            tender_bt.setEnabled(false);
            tender_bt.setText("待发布");
            par_ll.setBackgroundResource(R.drawable.bg_round_index_bid_white);
        } else if ("5007".equals(bidStatus)) {
            tender_bt.setEnabled(false);
            tender_bt.setText("处理中");
            par_ll.setBackgroundResource(R.drawable.bg_round_index_bid_white);
        } else if ("40011".equals(bidStatus)) {
            tender_bt.setEnabled(false);
            tender_bt.setText("已流标");
            par_ll.setBackgroundResource(R.drawable.bg_round_index_bid_white);
        }
        //投标进度动画
        iinterest = Double.parseDouble(bidProgress);
        if (iinterest == 0 || (iinterest < 1 && iinterest > 0)) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            progresstv.setText((int) iinterest + "%");
            params.leftMargin = SystemUtils.dip2px(this, 30) - progresstv.getWidth() / 2;
            progresstv.setLayoutParams(params);
        } else {
            // Stops any animation from a previous load, so a refresh never runs two timers against
            // the same bar.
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
                // Captured so the task cancels the timer it was scheduled on, even if the field
                // has been replaced or cleared by then.
                final Timer curTimer = timer;
                myTimerTask = new TimerTask() {
                    @Override
                    public void run() {
                        // Runs on the timer thread and posts code 1 while progress is at most
                        // iinterest. For 45.5, ticks 1 to 45 post, and tick 46 resets progress to
                        // 0 and stops both timer and task. A message handled after that reset
                        // takes `handler`'s progress == 0 branch and draws the final value.
                        progress += 1;
                        // A local copy, so onDestroy clearing the field between the null check and
                        // the send cannot cause a null call.
                        Handler h = handler;
                        if (progress <= iinterest) {
                            if (h != null) {
                                h.sendEmptyMessage(1);
                            }
                        } else {
                            progress = 0;
                            cancel();
                            curTimer.cancel();
                        }
                    }
                };
            }
            // First tick immediately, then one every 10 ms, so 45% takes about 0.45 s.
            timer.schedule(myTimerTask, 0, 10);
        }
        // endsWith matches any type string ending in "501", not only "501" itself. Such bids hide
        // the asset details, the pager, its tabs and the bid data block.
        if (bidType.endsWith("501")) {
            assetsdetail.setVisibility(View.GONE);
            viewpager.setVisibility(View.GONE);
            bottom_fragment.setVisibility(View.GONE);
            tab_scroll_ll.setVisibility(View.GONE);
            biddata.setVisibility(View.GONE);
        }
        if(isNewbie== 1){
            biddata.setVisibility(View.GONE);
        }
        if (PreferenceUtils.getInstance().getBidDetailFlag(RegularParticularsActivity.this)) {
            if (!bidType.endsWith("501")&&isNewbie!= 1) {
            }
        }
        // Scrolls back to the top after binding, so a refresh starts at the header.
        mScrollView.smoothScrollTo(0, 0);
    }

    /**
     * Written by the timer thread and read by `handler` on the main thread. iinterest holds the
     * parsed progress percentage.
     */
    private int progress = 0;
    private double iinterest;

    /**
     * For code 1 the label's left margin is 30dp minus half its width, plus the bar width times
     * progress / 100. With a 600 px bar and progress 25 it moves 150 px. At 100 or more it clamps
     * to the full width and "100%".
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    if (progress != 0) {
                        if (progress >= 100) {
                            params.leftMargin = SystemUtils.dip2px(RegularParticularsActivity.this, 30) - progresstv.getWidth() / 2 + progressbar.getWidth();
                            progresstv.setText("100%");
                            progresstv.setLayoutParams(params);
                            progressbar.setProgress(100);
                        } else {
                            params.leftMargin = SystemUtils.dip2px(RegularParticularsActivity.this, 30) - progresstv.getWidth() / 2 + progressbar.getWidth() * progress / 100;
                            progresstv.setText(progress + "%");
                            progresstv.setLayoutParams(params);
                            progressbar.setProgress(progress);
                        }
                    } else {
                        // Integer arithmetic throughout, e.g. width 600 and iinterest 45.5 give
                        // 600 * 45 / 100 = 270 px.
                        params.leftMargin = SystemUtils.dip2px(RegularParticularsActivity.this, 30) - progresstv.getWidth() / 2 + progressbar.getWidth() * (int) iinterest / 100;
                        progresstv.setText((int) iinterest + "%");
                        progresstv.setLayoutParams(params);
                        progressbar.setProgress((int) iinterest);
                    }
                    break;
            }
        }

    };

    /**
     * Toggles the soft keyboard only when the input method manager reports it is active.
     */
    public void softKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void onDestroy() {
        // The static reference is cleared only if it still points at this instance, so a newer
        // instance keeps its own. The timer is cancelled and both handlers are cleared and nulled,
        // so late responses and animation ticks find null and skip the views.
        super.onDestroy();
        if (mActivity == this) {
            mActivity = null;
        }
        if (myTimerTask != null) {
            myTimerTask.cancel();
            myTimerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }


    /**
     * The one indicator animation in flight. imgTranslation cancels it before starting another.
     */
    private ObjectAnimator translation;

    /**
     * Selected tab index from 0 to 3. Only imgTranslation changes it; onPageSelected reads it as
     * the previous tab, and requestParticulars reads it to restore the tab after a reload.
     */
    private int mCurrenIndex=0;

    /**
     * Returns the server-confirmed id once a load has succeeded, otherwise the intent extra.
     */
    public  String getPid(){
        return bidId;
    }
    public ParticularsData getParticularsData(){
        return mParticularsData;
    }

    /**
     * Builds its four pages in the constructor and serves them by fixed position, in the same
     * order as setViewPageText's tab indexes. It also stores the bill list page in the activity's
     * mBilllistFragment.
     */
    private class FragmentAdapter extends FragmentPagerAdapter {
        private ProjectDescFragment mProjectdescFragment;
        private ProjectdetailsFragment mProjectdetailsFragment;
        private ProblemFragment mProblemFragment;
        List<Fragment> list;

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
            mProjectdescFragment=new ProjectDescFragment();
            mProjectdetailsFragment=new ProjectdetailsFragment();
            mBilllistFragment=new BillListFragment();
            mProblemFragment=new ProblemFragment();

            list = new ArrayList<>();
            list.add(0, mProjectdescFragment);
            list.add(1, mProjectdetailsFragment);
            list.add(2, mBilllistFragment);
            list.add(3, mProblemFragment);


        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }
    }

    /**
     * Restyles the labels and slides the indicator from the previous tab's quarter to the new one,
     * e.g. with screenW 1080, going from tab 1 to tab 3 moves it from 270 to 810. Case 0 always
     * starts from screenW * mCurrenIndex / 4. In cases 1 to 3 no branch matches when the previous
     * tab equals the new one, so the indicator stays put.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int index) {
            LogUtil.e("pageinex",""+index);
            switch (index){
                case 0:
                    setViewPageText(0);
                    imgTranslation(0, screenW * mCurrenIndex / 4, 0);
                    break;
                case 1:
                    setViewPageText(1);
                    if (mCurrenIndex == 0) {
                       imgTranslation(1, 0, screenW / 4);
                    } else if (mCurrenIndex == 2) {
                        // Multiplying before dividing keeps positions consistent across cases,
                        // e.g. screenW 1081 gives 1081 * 2 / 4 = 540.
                        imgTranslation(1, screenW * 2 / 4, screenW / 4);
                    }else if (mCurrenIndex == 3) {
                        imgTranslation(1, screenW * 3 / 4, screenW / 4);
                    }
                    break;
                case 2:
                    setViewPageText(2);
                    if (mCurrenIndex == 0) {
                        imgTranslation(2, 0, screenW * 2 / 4);
                    } else if (mCurrenIndex == 1) {
                        imgTranslation(2, screenW / 4, screenW * 2 / 4);
                    }else if (mCurrenIndex == 3) {
                        imgTranslation(2, screenW * 3 / 4, screenW * 2 / 4);
                    }
                    break;
                case 3:
                    setViewPageText(3);
                    if (mCurrenIndex == 0) {
                        imgTranslation(3, 0, screenW * 3 / 4);
                    } else if (mCurrenIndex == 1) {
                        imgTranslation(3, screenW / 4, screenW * 3 / 4);
                    }else if (mCurrenIndex == 2) {
                        imgTranslation(3, screenW * 2 / 4, screenW * 3 / 4);
                    }
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
