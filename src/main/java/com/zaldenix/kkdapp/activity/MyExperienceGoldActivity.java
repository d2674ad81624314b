/*
 * Shows the user's experience-money screen: a pull-to-refresh list whose header holds the balance,
 * the pending income, an optional promotion image and an activation sub-list, while the main list
 * holds project rows. onResume and pull-to-refresh both call requestDataFromWeb, and its HTTP
 * callbacks turn the result into a success or failure Message for mHandler. handleMessage fills
 * the header, refills the lists shared with the two adapters and ends the refresh animation.
 * Load-more has no data behind it and only resets the list footer. onDestroy clears queued
 * messages and nulls the handler, so later callbacks are dropped.
 */
package com.zaldenix.kkdapp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.adapter.MyExperienceActiviteAdapter;
import com.zaldenix.kkdapp.adapter.MyTiyanAdapter;
import com.zaldenix.kkdapp.base.BaseActivity;
import com.zaldenix.kkdapp.http.entity.MyExperienceColdData;
import com.zaldenix.kkdapp.http.entity.MyExperienceGoldActiveItem;
import com.zaldenix.kkdapp.http.entity.TenderDetailMapList;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpMagager;
import com.zaldenix.kkdapp.listener.OnSingleClickListener;
import com.zaldenix.kkdapp.utils.AppUtil;
import com.zaldenix.kkdapp.utils.DialogUtils;
import com.zaldenix.kkdapp.utils.ImageUtils;
import com.zaldenix.kkdapp.utils.PreferenceUtils;
import com.zaldenix.kkdapp.utils.SystemUtils;
import com.zaldenix.kkdapp.utils.Time_Date;
import com.zaldenix.kkdapp.utils.Tools;
import com.zaldenix.kkdapp.view.KkdXlistView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 *@描述 我的体验金首页
 */
public class MyExperienceGoldActivity extends BaseActivity implements View.OnClickListener,KkdXlistView.KKDScrollListener {
    /**
     * Message.what codes that let handleMessage tell a parsed response from a failure.
     */
    private static final int SUCCESS_REQUESTEXPERIENCEGOLD=0;
    private static final int FAIL_REQUESTEXPERIENCEGOLD =1;
    private Context mContext = MyExperienceGoldActivity.this;
    private RelativeLayout rel_top_back_myEeperienceGold;
    private KkdXlistView mXlistView;
    private ListView mListView;
    private MyTiyanAdapter mAdapter;
    private MyExperienceActiviteAdapter mAdapter_active;
    /**
     * Backing list shared with MyTiyanAdapter; it is cleared and refilled in place so the adapter
     * keeps seeing the same instance.
     */
    private List<TenderDetailMapList> list_myExperienceGoldItem=new ArrayList<>();
    /**
     * Backing list shared with MyExperienceActiviteAdapter, refilled in place on each success in
     * the same way.
     */
    private List<MyExperienceGoldActiveItem> list_myExperienceGoldActiveItem=new ArrayList<MyExperienceGoldActiveItem>();
    private View rel_tip_null;
    private TextView num_canUse_tv_head_myExperienceGold;
    private RelativeLayout toDetail_linear_head_myExperienceGold;
    private TextView num_shouyi_tv_head_myExperienceGold;
    private ImageView iv_rel_head_myExperienceGold;
    private ListView lv_head_myExperienceGold;
    /**
     * Two decimals with grouping but no forced leading zero, so 0.5 formats as ".50";
     * handleMessage adds the missing "0".
     */
    private DecimalFormat df = new DecimalFormat("#,###.00");
    /**
     * Whole numbers with grouping, e.g. 1234567 becomes "1,234,567".
     */
    private DecimalFormat df2 = new DecimalFormat("#,###");
    private ImageView image_null;
    private TextView tv_null;
    /**
     * Set from each successful response (1 yes, 0 no) and read when the promotion image is
     * clicked, so a click always uses the latest values.
     */
    private int isRealNameAuth;
    private int isHaveBinCard;
    /**
     * 首次加载后置为 true，之后请求失败时提示
     */
    private boolean isShowToastOnRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_experience_gold);

        // initView must run first because initListener attaches listeners to views it looks up.
        initView();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requests on every resume, so coming back from the detail or account-opening screens
        // shows fresh figures.
        requestDataFromWeb();
    }

    private void initView() {
        rel_top_back_myEeperienceGold = (RelativeLayout)findViewById(R.id.rel_top_back_myEeperienceGold);
        mXlistView = (KkdXlistView) findViewById(R.id.kkdXlistView_myEeperienceGold);
        //空图片
        image_null = (ImageView) findViewById(R.id.id_no_content);
        tv_null = ((TextView) findViewById(R.id.id_no_content_text));

        // The header is inflated without a parent and attached to the inner ListView below, so its
        // views scroll with the project rows.
        View headView= LayoutInflater.from(mContext).inflate(R.layout.head_my_experience_gold, null);
        num_canUse_tv_head_myExperienceGold = (TextView) headView.findViewById(R.id.num_canUse_tv_head_myExperienceGold);
        toDetail_linear_head_myExperienceGold = (RelativeLayout) headView.findViewById(R.id.check_new);//前往体验金明细
        num_shouyi_tv_head_myExperienceGold= (TextView) headView.findViewById(R.id.num_shouyi_tv_head_myExperienceGold);//待收收益
        iv_rel_head_myExperienceGold = (ImageView)headView. findViewById(R.id.iv_rel_head_myExperienceGold);//激活按钮图片
        lv_head_myExperienceGold=(ListView)headView.findViewById(R.id.lv_head_myExperienceGold);
        rel_tip_null=headView.findViewById(R.id.rel_tip_null);//体验金项目列表为空时显示的视图

        mXlistView.setKKDScrollListener(this);
        mListView=mXlistView.mListView;
        mListView.setDividerHeight(0);
        // The header is added here, before the adapter is set on the first success; older Android
        // versions require that order for header views.
        mListView.addHeaderView(headView);

        mXlistView.startRefresh();
    }

    private void initListener() {
        rel_top_back_myEeperienceGold.setOnClickListener(this);
        toDetail_linear_head_myExperienceGold.setOnClickListener(this);
        findViewById(R.id.what).setOnClickListener(this);
    }

    /**
     * 请求我的体验金数据，未登录时不请求
     */
    private void requestDataFromWeb() {

        // A stored customer id with fewer than two "&"-separated parts is treated as not logged
        // in, and no request is sent.
        String[] split = PreferenceUtils.getInstance().getcustomerId(mContext).split("&");
        if(split==null || split.length<2)return;

        // Neither callback touches views; both hand their result to mHandler, whose handleMessage
        // does all UI updates.
        KkdHttpMagager.getInstance().myExperienceCold(this, MyExperienceColdData.class, new HttpCallBack() {
            @Override
            public void onSuccess(int statusCode, Object responseBody) {
                MyExperienceColdData data= (MyExperienceColdData) responseBody;
                Message msg = Message.obtain();
                msg.what=SUCCESS_REQUESTEXPERIENCEGOLD;
                msg.obj=data;
                // mHandler is null after onDestroy, so a response arriving after the screen closes
                // is dropped here.
                if (mHandler != null) mHandler.sendMessage(msg);
            }

            @Override
            public void onFailure(int statusCode, String desc) {
                Message msg = Message.obtain();
                msg.what=FAIL_REQUESTEXPERIENCEGOLD;
                msg.obj=desc;
                // The status code travels in arg1 so the failure branch can pick the network-error
                // text for -1001.
                msg.arg1=statusCode;
                if (mHandler != null) mHandler.sendMessage(msg);

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rel_top_back_myEeperienceGold:
                finish();
                break;
            case R.id.what://点这里了解体验金
                SystemUtils.onEvent("Account_ExperienceMoney_what",1);//体验金-了解体验金
                DialogUtils.tequanbenjinDialog(mContext).show();
                break;

            case R.id.check_new://查看体验金明细
                SystemUtils.onEvent("Account_ExperienceMoney_Detail",1);//体验金-明细
                startActivity(new Intent(mContext, ExperienceGoldDetailActivity.class));
                break;
        }
    }

    @Override
    public void onRefresh() {
        requestDataFromWeb();
    }

    @Override
    public void onLoadMore() {
        // The list has no paging: load-more only posts a reset of the footer and refresh states,
        // without any request.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mXlistView.stopLoadMore(-1);
                mXlistView.stopRefresh();
                mXlistView.setNoMore(false);
            }
        });
    }

    /**
     * Created during field initialisation on the main thread, so handleMessage runs on the main
     * looper where views may be changed.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case SUCCESS_REQUESTEXPERIENCEGOLD://请求成功
                    //需要填充listview或者显示暂无数据
                    if(mAdapter==null){
                        mAdapter =new MyTiyanAdapter(mContext,list_myExperienceGoldItem);
                        mListView.setAdapter(mAdapter);
                    }

                    MyExperienceColdData data= (MyExperienceColdData) msg.obj;
                    //体验金现有余额
                    long experAmount = data.getExperAmount();
                    // The amount is divided by 100 with long division, which drops the remainder:
                    // 123456 becomes 1234 and shows "1,234".
                    num_canUse_tv_head_myExperienceGold.setText(df2.format(experAmount/100L));

                    //总待收利息
                    double experIncome = data.getExperIncome()/100.0;
                    String format = df.format(experIncome);
                    //判断该字符串，是否以“.”作为开头
                    if(format.startsWith(".")){
                        num_shouyi_tv_head_myExperienceGold.setText("0"+df.format(experIncome));
                    }else {
                        num_shouyi_tv_head_myExperienceGold.setText(df.format(experIncome));
                    }

                    //存款账户是否实名认证
                    isRealNameAuth = data.getIsRealNameAuth();//1有0没有
                    //存款账户是否绑卡
                    isHaveBinCard = data.getIsHaveBinCard();//1有0没有

                    String jsImageUrl = data.getJsImageUrl();
                    // With no image URL the promotion image is hidden, so it cannot be clicked.
                    if(TextUtils.isEmpty(jsImageUrl)){
                        //图片链接为空
                        iv_rel_head_myExperienceGold.setVisibility(View.GONE);
                    }else{
                        iv_rel_head_myExperienceGold.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(jsImageUrl,iv_rel_head_myExperienceGold, ImageUtils.defaultImage(R.drawable.home_ad));
                        // The listener is replaced on every success. A click opens account setup
                        // only when real-name auth or the bound card is missing; when both are 1
                        // it does nothing.
                        iv_rel_head_myExperienceGold.setOnClickListener(new OnSingleClickListener() {
                            @Override
                            public void onSingleClick(View v2) {
                                if(isRealNameAuth==0||isHaveBinCard==0){
                                    //没有实名认证或者未绑卡
                                    Tools.goOpenAccount(MyExperienceGoldActivity.this,false,0);
                                }
                            }
                        });

                    }

                    // Cleared before refilling so rows from the previous response do not pile up;
                    // a null activity list leaves it empty.
                    list_myExperienceGoldActiveItem.clear();
                    if(data.getExperActivity()!=null) list_myExperienceGoldActiveItem.addAll(data.getExperActivity());
                    if(mAdapter_active==null){//激活列表
                        mAdapter_active =new MyExperienceActiviteAdapter(mContext,list_myExperienceGoldActiveItem);
                        lv_head_myExperienceGold.setAdapter(mAdapter_active);
                    }else{
                        mAdapter_active.notifyDataSetChanged();
                    }

                    list_myExperienceGoldItem.clear();
                    //项目列表
                    if(data.getDataList()!=null && data.getDataList().size()>0){
                        list_myExperienceGoldItem.addAll(data.getDataList());
                        rel_tip_null.setVisibility(View.GONE);
                    }else{
                        //确保listview的headerview为空的时候显示的是空视图
                        rel_tip_null.setVisibility(View.VISIBLE);
                    }
                    // mAdapter cannot be null here because it is created at the top of this
                    // branch.
                    mAdapter.notifyDataSetChanged();

                    //暂显示正常上拉下拉加载的图标
                    mXlistView.stopLoadMore(1);
                    mXlistView.stopRefresh();
                    /**
                     * 设置刷新时间
                     */
                    Time_Date time_Date = new Time_Date();
                    mXlistView.setRefreshTime(time_Date.get_Year_Day());
                    // Hides the full-page error views that an earlier failure may have shown.
                    image_null.setVisibility(View.GONE);
                    tv_null.setVisibility(View.GONE);
                    // The first completed request, success or failure, sets this flag, so only
                    // failures after that show a toast.
                    if (!isShowToastOnRefresh) {
                        isShowToastOnRefresh = true;
                    }

                    break;

                case FAIL_REQUESTEXPERIENCEGOLD://请求失败
                    //暂显示正常上拉下拉加载的图标
                    mXlistView.stopLoadMore(1);
                    mXlistView.stopRefresh();
                    // A full-page error is shown only while nothing has loaded yet; after a
                    // success, a failure keeps the old data on screen.
                    if (mAdapter == null) {
                        image_null.setImageResource(R.drawable.notequanbenjin);
                        // -1001 selects the network-error text; every other code gets the
                        // service-error text.
                        if(msg.arg1 == -1001){
                            tv_null.setText("网络错误，请稍候下拉刷新重试");
                        }else {
                            tv_null.setText("服务异常，请稍候下拉刷新重试");
                        }
                        image_null.setVisibility(View.VISIBLE);
                        tv_null.setVisibility(View.VISIBLE);
                    }
                    // The first request's failure is silent and only sets the flag; later failures
                    // toast the server's description when it is not empty.
                    if (isShowToastOnRefresh) {
                        String reason = (String) msg.obj;
                        if (!TextUtils.isEmpty(reason)){
                            AppUtil.makeToastForCustomer(mContext, reason);
                        }
                    } else {
                        isShowToastOnRefresh = true;
                    }
                    break;
            }

        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any queued result messages and nulls the handler so that the HTTP callbacks,
        // which check for null, stop posting.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

    }
    }
