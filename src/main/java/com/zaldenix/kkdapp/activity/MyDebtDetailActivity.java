/*
 * Shows one fixed-term debt holding in the state passed in the launching Intent (held,
 * transferring, transferred or paid off), loads its details from the server and fills a header
 * summary, an info table and a repayment-schedule list. onCreate reads the extras into type and
 * curType, binds the views, picks the table layout from curType, wires the listeners and then
 * sends the first request. The HTTP callbacks post Messages to mHandler, which updates the UI on
 * the main thread. A successful response can move curType between the two held variants using
 * isFirst, and it stores ids that the detail navigation and contract links reuse later. Pulling
 * down on the ScrollerLayout repeats the request. A cancel-transfer flow chains a confirmation
 * dialog, a cancel request and a success dialog that returns to MyRegularDebtActivity.
 */
package com.zaldenix.kkdapp.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.adapter.DebtDetailViewPagerAdapter;
import com.zaldenix.kkdapp.adapter.DebtDetailsAdapter;
import com.zaldenix.kkdapp.base.BaseActivity;
import com.zaldenix.kkdapp.http.entity.BillListData;
import com.zaldenix.kkdapp.http.entity.CancelDebtData;
import com.zaldenix.kkdapp.http.entity.ContractListData;
import com.zaldenix.kkdapp.http.entity.PoiInfoData;
import com.zaldenix.kkdapp.http.entity.RegularDebtDetailsData;
import com.zaldenix.kkdapp.http.entity.TransInfoData;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpMagager;
import com.zaldenix.kkdapp.listener.OnSingleClickListener;
import com.zaldenix.kkdapp.utils.AppUtil;
import com.zaldenix.kkdapp.utils.DialogUtils;
import com.zaldenix.kkdapp.view.ForScrollListView;
import com.zaldenix.kkdapp.view.KKDHorizontalScrollView;
import com.zaldenix.kkdapp.view.KkdListHeaderNew;
import com.zaldenix.kkdapp.view.ObservableScrollView;
import com.zaldenix.kkdapp.view.ScrollerLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: MyDebtDetailActivity
 * @Description:我的债权_定期列表-债权转让详情-债权详情
 */
public class MyDebtDetailActivity extends BaseActivity {
    /**
     * Context alias for this activity. Adapters, dialogs, toasts and Intents use it, including
     * inside anonymous listeners, where "this" would mean the listener instead.
     */
    private Context mContext = MyDebtDetailActivity.this;

    /**
     * Static handle to the live instance. onCreate sets it, and onDestroy clears it only while it
     * still points at this instance, so destroying an older instance cannot wipe the reference
     * held by a newer one.
     */
    public static MyDebtDetailActivity mActivity;

    //我的债权_定期列表-债权转让详情-债权详情
    private TextView td_top_tv;//标题
    private View back;//返回
    /**
     * Name and state badge of the header overview; setHeadViewData rewrites the badge text and
     * background for each state.
     */
    private TextView bid_name_head,//概览
            bid_state_head;
    /**
     * Left header pair; setHeadViewData changes the label per state between bid amount, deal
     * amount and expected transfer amount, and fills the value from a cent amount.
     */
    private TextView title_left_head,//预期转让金额、成交金额、投标金额
            tv_left_head;
    /**
     * Info icon next to the left header value; it is made visible and clickable only in the
     * transferred state.
     */
    private View tip_left_head;
    /**
     * Middle header pair; its label depends on type and, for paid-off holdings, on the server's
     * invest text.
     */
    private TextView title_mid_head,//剩余期限、成交份数
            tv_mid_head;
    /**
     * Right header pair, showing parts held, the transfer factor or the remaining parts, depending
     * on the state.
     */
    private TextView title_right_head,//剩余份数、转让系数、持有份数
            tv_right_head;
    /**
     * Pull-to-refresh container. Both result branches of mHandler call clearState so that the pull
     * header is released after every response.
     */
    private ScrollerLayout find_sl;
    public ObservableScrollView mScrollView;
    /**
     * Repayment-schedule list, driven by DebtDetailsAdapter over billList.
     */
    private ForScrollListView listview;
    private KkdListHeaderNew mHeaderView;
    /**
     * Footer holding the two contract links; initPdfwebview hides it when the server sends no
     * contracts.
     */
    private LinearLayout footer_linear;
    private TextView contract_tv,
            entrust_tv;
    //持有中时显示
    private View linear_no_viewpager;//持有中时显示的内部布局
    private TextView tv_parts_no_viewpager,//份数 -- 种类
            tv_price_no_viewpager,//成交价格 -- 种类
            tv_jiazhi_no_viewpager,//份价值
            tv_yujizhuande_no_viewpager,//预计期内本息/预计期内转让返款
            tv_nianhuashouyi_no_viewpager,//年化收益
            tv_qixian_no_viewpager,//期限
            tv_touziriqi_no_viewpager;//购买日期
    /**
     * Purchase-price row. The SUC_REQUEST branch shows it only for the TYPE_CHIYOUZHONG2 held
     * variant.
     */
    private View goumaijiage_no_viewpager;//购买价格LinearLayout
    //转让中、已转让时显示
    private View linear_viewpager;//转让中、已转让时显示的内部布局
    private ViewPager viewpager;
    private ImageView point1,
            point2;
    /**
     * Table title. It also serves as the routing key: the toDetail click handler compares this
     * text to decide which detail screen to open.
     */
    private TextView title_viewpager_title;//转让信息 和 投标信息
    private View view_left;
    private View view_right;
    /**
     * Page views shared by reference with pagerAdapter; setHeadViewData clears and refills this
     * list, then notifies the adapter.
     */
    private List<View> list_views = new ArrayList<>();
    /**
     * Created only in initView when curType is not a held variant, so it stays null for held
     * holdings.
     */
    private DebtDetailViewPagerAdapter pagerAdapter;
    private TextView tv_invest;//头部投资文案


    /**
     * Single list instance handed to DebtDetailsAdapter. It is only cleared and refilled, never
     * reassigned, so notifyDataSetChanged is enough to refresh the list.
     */
    private List<BillListData> billList = new ArrayList<>();
    private DebtDetailsAdapter adapter;

    /**
     * Grouped two-decimal money format, for example 1234567.8 formats as "1,234,567.80".
     */
    private DecimalFormat df = new DecimalFormat("###,##0.00");
    /**
     * Two-decimal format without grouping, used for percentages, for example 0.5 formats as
     * "0.50".
     */
    private DecimalFormat df_point2 = new DecimalFormat("0.00");

    /**
     * The most recent tip popup, kept so that showTipPopupwindow can dismiss it before opening
     * another.
     */
    private PopupWindow tip_popupWindow;
    /**
     * Empty-state message under the list; its text depends on whether the holding was transferred.
     */
    private TextView id_no_content_text;

    //我的债权_定期列表-债权详情
    private View toDetail;

    /**
     * 跳转该页面传值说明
     */

    private String bidId;/*{bidId}*/
    /**
     * Ids from the Intent. A detail response overwrites them only with non-empty values.
     */
    private String transId; /*{transId}*/
    private String poiId;/*{poiId}*/
    /**
     * Defaults to 1 when the extra is absent.
     */
    private int type;/*{type} 1、持有中  2、转让中  3、已转让  4、已还清*/
    /**
     * Derived from type in getMessage; the first detail response may change it from
     * TYPE_CHIYOUZHONG1 to TYPE_CHIYOUZHONG2.
     */
    private int curType;/* 冗余字段 18881：持有中 头投 ; 18882：持有中 非头投; 18883：转让中 ; 18884：已转让 */

    /**
     * 服务端返回
     */

    private String bidTitle;  // 标的名称
    /**
     * Contract entries from the last response; initPdfwebview maps at most the first two onto the
     * footer links.
     */
    private List<ContractListData> contractList;  // 合同列表数据
    /**
     * Agreement name and number, joined into the PDF file name passed to KkdPdfWebActivity.
     */
    private String xyDesc;// 协议名称
    private String contractNo;  // 协议编号
    /**
     * Passed through to RegularParticularsActivity when a first investor opens the bid details.
     */
    private String appbiddetail;
    /**
     * Loading dialog shared by both cancel-related requests; each request closes and nulls any
     * previous one before creating its own.
     */
    private Dialog loadDialog;
    private Dialog dialog_cancelDebt;//申请取消本次债权转让
    private Dialog dialog_success_cancelDebt;// 取消本次债权转让成功
    /**
     * Remaining parts and the amount waiting to be collected, as returned by the cancel-data query
     * (the amount is in cents).
     */
    private int remainParts;
    private double waitCollectAmount;
    /**
     * Drives the page title, the held variant, whether the price row is shown and which detail
     * screen toDetail opens.
     */
    private int isFirst;//是否是头投【1表示是头投，0表示不是头投】
    /**
     * Transfer id of the holding, used for the bid-info details of a non-first investor.
     */
    private String poiTransId = "";//债权id
    /**
     * Recomputed in the transferring branch of setHeadViewData as "remaining parts greater than
     * zero".
     */
    private boolean isCanCancelDebt = true;

    /**
     * 持有中
     */
    //头投
    private static final int TYPE_CHIYOUZHONG1 = 18881;
    //非头投
    private static final int TYPE_CHIYOUZHONG2 = 18882;
    /**
     * 转让中
     */
    private static final int TYPE_ZHUANRANGZHONG = 18883;
    //已转让
    private static final int TYPE_YIZHUANRANG = 18884;

    /**
     * Message codes posted by the HTTP callbacks and handled in mHandler.
     */
    private static final int SUC_REQUEST = 1001;//拿到数据
    private static final int FAIL_REQUEST = 1002;//数据为空
    private static final int SUC_CANCEL = 2001;//取消成功
    private static final int FAIL_CANCEL = 2002;//取消失败

    /**
     * Created as a field while the activity is constructed on the main thread, so it runs on the
     * main looper. onDestroy nulls it, and every sender checks it for null first, so late
     * responses are dropped.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUC_REQUEST:
                    // Ends any pull-to-refresh in progress before the data is applied; a null
                    // response still ends the pull but updates nothing else.
                    find_sl.clearState();

                    RegularDebtDetailsData detailsData = (RegularDebtDetailsData) msg.obj;
                    if (detailsData != null) {
                        isFirst = detailsData.getIsFirst();
                        //先确定持有中的类型
                        if (curType == TYPE_CHIYOUZHONG1) {
                            if (isFirst == 1) {
                                curType = TYPE_CHIYOUZHONG1;
                            } else {
                                curType = TYPE_CHIYOUZHONG2;
                            }
                            if (curType == TYPE_CHIYOUZHONG1) {
                                goumaijiage_no_viewpager.setVisibility(View.GONE);
                            } else if (curType == TYPE_CHIYOUZHONG2) {
                                goumaijiage_no_viewpager.setVisibility(View.VISIBLE);
                            }
                        }
                        // Contracts and the title are set first; initTitle needs isFirst, which
                        // was assigned just above.
                        contractList = detailsData.getContractList();
                        initTitle();
                        initPdfwebview();
                        // Ids are kept from the Intent when the response field is blank, so a
                        // partial response does not erase them.
                        if (!TextUtils.isEmpty(detailsData.getPoiId())) {
                            poiId = detailsData.getPoiId();
                        }
                        if (!TextUtils.isEmpty(detailsData.getBidId())) {
                            bidId = detailsData.getBidId();
                        }
                        if (!TextUtils.isEmpty(detailsData.getTransId())) {
                            transId = detailsData.getTransId();
                        }
                        if (!TextUtils.isEmpty(detailsData.getPoiTransId())) {
                            poiTransId = detailsData.getPoiTransId();
                        }
                        // Kept for the success dialog shown after a cancellation.
                        bidTitle = detailsData.getBidTitle();
                        int isTrans = detailsData.getIsTrans();
                        String agreeloanUrl = detailsData.getAgreeloanUrl();
                        String docUrl = detailsData.getDocUrl();
                        xyDesc = detailsData.getXyDesc();
                        contractNo = detailsData.getContractNo();
                        appbiddetail = detailsData.getAppbiddetail();

                        String trustPactUrl = detailsData.getTrustPactUrl();
                        //给详细信息赋值
                        setHeadViewData(detailsData);

                        // For transferred holdings (type 3) the schedule stays empty and the
                        // transferred-state message is shown instead.
                        billList.clear();
                        if (type != 3) {
                            billList.addAll(detailsData.getBillList());
                        } else {
                            //已转让的时候，就不显示
                        }
                        // The adapter is built once with the type at that moment; later refreshes
                        // only notify it, because billList is the same instance.
                        if (adapter == null) {
                            adapter = new DebtDetailsAdapter(mContext, billList, type);
                            listview.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        // Chooses the empty text by type: transferred holdings point the user to
                        // the held list, and the others say that the plan appears after the loan
                        // is issued.
                        if (billList == null || billList.size() == 0) {
                            id_no_content_text.setVisibility(View.VISIBLE);
                            if (type == 3) {
                                id_no_content_text.setText("您的债权已转让成功，请在持有中查看回款明细");
                            } else {
                                id_no_content_text.setText("暂无回款计划，将在该标的放款后生成");
                            }
                        } else {
                            id_no_content_text.setVisibility(View.GONE);
                        }
                    }
                    break;
                // On failure the previously loaded schedule stays on screen; the empty message
                // appears only if nothing was loaded. The server description is toasted when
                // present.
                case FAIL_REQUEST:
                    find_sl.clearState();
                    if (billList == null || billList.size() == 0) {
                        id_no_content_text.setVisibility(View.VISIBLE);
                        if (type == 3) {
                            id_no_content_text.setText("您的债权已转让成功，请在持有中查看回款明细");
                        } else {
                            id_no_content_text.setText("暂无回款计划，将在该标的放款后生成");
                        }
                    } else {
                        id_no_content_text.setVisibility(View.GONE);
                    }
                    String desc = (String) msg.obj;
                    if (!TextUtils.isEmpty(desc)) {
                        AppUtil.makeToastForCustomer(mContext, desc);
                    }
                    break;
                // Closes the loading dialog opened by cancelDebtTrans before showing the success
                // dialog with the bid title.
                case SUC_CANCEL:
                    if (loadDialog != null) {
                        loadDialog.cancel();
                        loadDialog = null;
                    }
                    showSuccessForCancelDebaDailog(bidTitle);
                    break;
                // Closes the loading dialog and toasts the server's reason, if any.
                case FAIL_CANCEL:
                    if (loadDialog != null) {
                        loadDialog.cancel();
                        loadDialog = null;
                    }
                    String desc_canceldebt = (String) msg.obj;
                    if (!TextUtils.isEmpty(desc_canceldebt)) {
                        AppUtil.makeToastForCustomer(mContext, desc_canceldebt);
                    }
                    break;
            }
        }
    };

    /**
     * The order matters: getMessage must set curType before initView chooses the table layout, and
     * the views must be bound before requestDetailData can deliver into them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_debt_detail2);
        mActivity = this;
        getMessage();
        initView();
        initListener();
        requestDetailData();
    }

    /**
     * 跳转该页面传值说明
     * | "bidId"
     * | "poi_id"
     * | "transId"
     * | "type": 1、持有中  2、转让中  3、已转让  4、已还清
     */
    private void getMessage() {
        // Note that the incoming poi id key is "poi_id", while this screen sends "poiId" when it
        // launches other screens.
        Intent intent = getIntent();
        bidId = intent.getStringExtra("bidId");
        poiId = intent.getStringExtra("poi_id");
        transId = intent.getStringExtra("transId");

        type = intent.getIntExtra("type", 1);
        // Types 1 and 4 both start as the first-investor held variant. Any other value leaves
        // curType at 0, which initView treats like a transfer state.
        if (type == 1 || type == 4) {
            curType = TYPE_CHIYOUZHONG1;
        } else if (type == 2) {
            curType = TYPE_ZHUANRANGZHONG;
        } else if (type == 3) {
            curType = TYPE_YIZHUANRANG;
        }
    }

    //设置合同
    public void initPdfwebview() {
        // One contract shows the first link and hides the second. Two or more fill both links from
        // the first two entries and ignore the rest. A null or empty list hides the whole footer.
        if (contractList != null && contractList.size() > 0) {
            switch (contractList.size()) {
                case 1:
                    //合同1
                    funContract_tv(contractList.get(0), contract_tv);
                    //委托
                    funContract_tv(null, entrust_tv);
                    break;
                case 2:
                    //合同1
                    funContract_tv(contractList.get(0), contract_tv);
                    //委托
                    funContract_tv(contractList.get(1), entrust_tv);
                    break;
                default:
                    //合同1
                    funContract_tv(contractList.get(0), contract_tv);
                    //委托
                    funContract_tv(contractList.get(1), entrust_tv);
                    break;
            }
        } else {
            footer_linear.setVisibility(View.GONE);
        }

    }

    /**
     * Needs isFirst from the current response, so it is only called from the SUC_REQUEST branch.
     * Held and paid-off holdings are titled by isFirst, and both transfer states share one title.
     */
    private void initTitle() {
        if (type == 1 || type == 4) {
            if (isFirst == 1) {
                td_top_tv.setText("投标详情");
            } else {
                td_top_tv.setText("债权投资详情");
            }
        } else if (type == 2) {
            td_top_tv.setText("转让详情");
        } else if (type == 3) {
            td_top_tv.setText("转让详情");
        }
    }

    /**
     * Binds every view once and configures the layout from curType, so curType must already be
     * set.
     */
    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        tv_invest = (TextView) findViewById(R.id.tv_invest);
        back = findViewById(R.id.td_top_img);
        id_no_content_text = (TextView) findViewById(R.id.id_no_content_text);
        find_sl = (ScrollerLayout) findViewById(R.id.find_sl);
        mScrollView = (ObservableScrollView) findViewById(R.id.scroll_vertical);
        listview = (ForScrollListView) findViewById(R.id.listview);

        // Pull header added to the top of the ScrollerLayout; the pull listener below drives its
        // height and state.
        mHeaderView = new KkdListHeaderNew(mContext);
        find_sl.addTopView(mHeaderView);

        /**
         * 头部投资概览
         */
        td_top_tv = (TextView) findViewById(R.id.td_top_tv);
        //概览
        View heat_to = findViewById(R.id.heat_to);
        bid_name_head = (TextView) findViewById(R.id.bid_name);
        bid_state_head = (TextView) findViewById(R.id.bid_state);
        //title+tip+tv
        title_left_head = (TextView) findViewById(R.id.title_left_head);
        tip_left_head = findViewById(R.id.tip_left_head);
        tv_left_head = (TextView) findViewById(R.id.tv_left_head);
        title_mid_head = (TextView) findViewById(R.id.title_mid_head);
        tv_mid_head = (TextView) findViewById(R.id.tv_mid_head);
        title_right_head = (TextView) findViewById(R.id.title_right_head);
        tv_right_head = (TextView) findViewById(R.id.tv_right_head);
        //查看详情
        toDetail = findViewById(R.id.toDetail);
        /**
         * 表格的投资信息
         */
        title_viewpager_title = (TextView) findViewById(R.id.title_viewpager_title);
        linear_no_viewpager = findViewById(R.id.linear_no_viewpager);

        /**
         * 没有 viewpager
         */
        goumaijiage_no_viewpager = findViewById(R.id.goumaijiage_no_viewpager);
        tv_parts_no_viewpager = (TextView) findViewById(R.id.tv_parts_no_viewpager);
        tv_price_no_viewpager = (TextView) findViewById(R.id.tv_price_no_viewpager);
        tv_jiazhi_no_viewpager = (TextView) findViewById(R.id.tv_jiazhi_no_viewpager);
        tv_yujizhuande_no_viewpager = (TextView) findViewById(R.id.tv_yujizhuande_no_viewpager);
        tv_nianhuashouyi_no_viewpager = (TextView) findViewById(R.id.tv_nianhuashouyi_no_viewpager);
        tv_qixian_no_viewpager = (TextView) findViewById(R.id.tv_qixian_no_viewpager);
        tv_touziriqi_no_viewpager = (TextView) findViewById(R.id.tv_touziriqi_no_viewpager);
        //有 viewpager
        linear_viewpager = findViewById(R.id.linear_viewpager);
        //2个点颜色位置变化
        point1 = (ImageView) findViewById(R.id.point1);
        point2 = (ImageView) findViewById(R.id.point2);
        viewpager = (ViewPager) findViewById(R.id.viewpager);

        /**
         * 文件
         */
        contract_tv = (TextView) findViewById(R.id.contract_tv);
        entrust_tv = (TextView) findViewById(R.id.entrust_tv);
        footer_linear = (LinearLayout) findViewById(R.id.footer_linear);

        //设置显示：持有中不用viewpager，转让中和已转让用viewpager
        if (curType == TYPE_CHIYOUZHONG1 || curType == TYPE_CHIYOUZHONG2) {
            title_viewpager_title.setText("投标信息");
            linear_viewpager.setVisibility(View.GONE);
            linear_no_viewpager.setVisibility(View.VISIBLE);

        } else {
            title_viewpager_title.setText("转让信息");
            linear_viewpager.setVisibility(View.VISIBLE);
            linear_no_viewpager.setVisibility(View.GONE);
            // The adapter is bound to list_views while that list is still empty; setHeadViewData
            // fills it after the response arrives.
            pagerAdapter = new DebtDetailViewPagerAdapter(list_views);
            viewpager.setAdapter(pagerAdapter);
            // Keeps the dots and the title in step with the page. The title text set here is what
            // the toDetail click compares.
            viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    if (position == 0) {
                        point1.setImageResource(R.drawable.point_true);
                        point2.setImageResource(R.drawable.point_false);
                        //转让信息
                        title_viewpager_title.setText("转让信息");
                    } else {
                        point1.setImageResource(R.drawable.point_false);
                        point2.setImageResource(R.drawable.point_true);
                        //投标信息
                        title_viewpager_title.setText("投标信息");
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }

        //滑动监听中需要的参数初值
        find_sl.setScrollStateProvider(new ScrollerLayout.ScrollStateProvider() {
            @Override
            public boolean canPullUp() {
                return false;
            }

            @Override
            public boolean canPullDown() {
                return mScrollView.getScrollY() == 0 && KKDHorizontalScrollView.FLAG_CANPULLDOWN;
            }
        });
        find_sl.setOnPullListener(new ScrollerLayout.OnPullListener() {
            @Override
            public void onPullUp(float pull) {
            }

            @Override
            public void onPullDown(float pull) {
                mHeaderView.setDownHeight(pull);
            }

            @Override
            public void onPullStateChange(byte state) {
                // Maps the container's pull states onto the header. State 0 hides it, 1 shows it
                // in header state 0, 6 sets header state 1, and 4 sets header state 2 and triggers
                // a refresh.
                switch (state) {
                    case 0:
                        mHeaderView.setVisibility(View.GONE);
                        break;
                    case 6:
                        mHeaderView.setState(1);
                        break;
                    case 4:
                        mHeaderView.setState(2);
                        //松手后刷新数据
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (AppUtil.isConnect(mContext)) {
                                    requestDetailData();
                                } else {
                                    AppUtil.makeToastForCustomer(mContext, "网络连接失败！");
                                    mHeaderView.setState(0);
                                    mHeaderView.setVisibility(View.GONE);
                                    find_sl.clearState();
                                }
                            }
                        });
                        break;
                    case 1:
                        mHeaderView.setVisibility(View.VISIBLE);
                        mHeaderView.setState(0);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 赋值
     */
    private void setHeadViewData(RegularDebtDetailsData detailsData) {
        // Fills the header and the table. Held variants write into the static table; transfer
        // states rebuild the ViewPager pages from scratch on every call.
        if (curType == TYPE_CHIYOUZHONG1 || curType == TYPE_CHIYOUZHONG2) {
            String st_invest = detailsData.getInvestText();

            //title 和 content
            if (type == 1) {
                title_mid_head.setText("剩余期限");
            } else if (type == 4) {
                if (!TextUtils.isEmpty(st_invest)) {
                    title_mid_head.setText(st_invest);
                }
            }
            if (!TextUtils.isEmpty(st_invest)) {
                tv_invest.setText(st_invest);
            }
            title_left_head.setText("投标金额");
            tip_left_head.setVisibility(View.GONE);
            title_right_head.setText("持有份数");
            bid_name_head.setText(detailsData.getBidTitle());
            // Amounts arrive in cents and are scaled by 0.01 before formatting, for example
            // 1234500 displays as "12,345.00元".
            tv_left_head.setText(df.format(detailsData.getPoiAmountLong() * 0.01) + "元");
            if (type == 1) {
                tv_mid_head.setText(detailsData.getRemainTerm());
                // The first-investor held variant maps the four bid status codes to a badge; an
                // unmatched code leaves the badge as it was. The non-first variant always shows
                // the repaying badge.
                if (curType == TYPE_CHIYOUZHONG1) {
                    //标的状态 5002 5003 5004 5005
                    String bidStatusCode = detailsData.getBidStatusCode();
                    //设置颜色和文字
                    if ("5002".equals(bidStatusCode)) {
                        bid_state_head.setBackgroundResource(R.drawable.bidding_bgcheng);
                        bid_state_head.setText("招标中");
                    } else if ("5003".equals(bidStatusCode)) {
                        bid_state_head.setBackgroundResource(R.drawable.bidding_bgcheng);
                        bid_state_head.setText("已满标");
                    } else if ("5004".equals(bidStatusCode)) {
                        bid_state_head.setBackgroundResource(R.drawable.repaymentin_bglv);
                        bid_state_head.setText("还款中");
                    } else if ("5005".equals(bidStatusCode)) {
                        bid_state_head.setBackgroundResource(R.drawable.haspaidoff_bghui);
                        bid_state_head.setText("已还清");
                    }
                } else {
                    bid_state_head.setBackgroundResource(R.drawable.repaymentin_bglv);
                    bid_state_head.setText("还款中");
                }
            } else if (type == 4) {
                // Paid-off holdings show the holding term and a fixed paid-off badge.
                tv_mid_head.setText(detailsData.getPoiTerm());
                bid_state_head.setBackgroundResource(R.drawable.haspaidoff_bghui);
                bid_state_head.setText("已还清");
            }
            tv_right_head.setText(detailsData.getPoiParts() + "份");

            // If poiInfo is absent, the held table keeps whatever text it showed before.
            PoiInfoData poiInfo = detailsData.getPoiInfo();
            if (poiInfo != null) {
                //份数 -- 种类
                tv_parts_no_viewpager.setText(poiInfo.getPoiParts() + "份");
                //成交价格 -- 种类
                if (curType == TYPE_CHIYOUZHONG2) {
                    tv_price_no_viewpager.setText(df.format(poiInfo.getPartPrice() * 0.01) + "元/份");
                }
                //份价值
                tv_jiazhi_no_viewpager.setText(df.format(poiInfo.getPartValue() * 0.01) + "元/份");
                //预计期内本息/预计期内转让返款
                tv_yujizhuande_no_viewpager.setText(poiInfo.getPoiDesc());
                //年化收益
                tv_nianhuashouyi_no_viewpager.setText(poiInfo.getExpectInterest());
                //期限
                tv_qixian_no_viewpager.setText(poiInfo.getPoiTerm());
                //购买日期
                tv_touziriqi_no_viewpager.setText(poiInfo.getPoiTime());
            }
        } else {
            //转让中 和 已转让
            list_views.clear();
            if (curType == TYPE_YIZHUANRANG) {
                //已转让
                title_left_head.setText("成交金额");
                tip_left_head.setVisibility(View.VISIBLE);
                title_mid_head.setText("成交份数");
                title_right_head.setText("转让系数");
                bid_name_head.setText(detailsData.getBidTitle());
                tv_left_head.setText(df.format(detailsData.getFinishAmount() * 0.01) + "元");
                tv_mid_head.setText(detailsData.getFinishParts() + "份");
                // The transfer factor is shown as sent, followed by a percent sign; the
                // transferring branch instead scales the factor in its table by 0.01.
                tv_right_head.setText(detailsData.getTransFactor() + "%");
                bid_state_head.setBackgroundResource(R.drawable.bidding_bgcheng);
                bid_state_head.setText("已转完");
                //已转让 有 图标 提示信息
                tip_left_head.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        showTipPopupwindow(v, "已转让的债权总额，未扣除服务费");
                    }
                });

                //table 的 title
                view_left = LayoutInflater.from(mContext).inflate(R.layout.item_debtdetail_left, null);
                TextView tv_id = (TextView) view_left.findViewById(R.id.tv_id);
                TextView tv_fuwufei = (TextView) view_left.findViewById(R.id.tv_fuwufei);
                final View tip_left = view_left.findViewById(R.id.tip_left);
                TextView tv_fenshu = (TextView) view_left.findViewById(R.id.tv_fenshu);
                TextView tv_jine = (TextView) view_left.findViewById(R.id.tv_jine);
                TextView tv_date = (TextView) view_left.findViewById(R.id.tv_date);
                // Final so that the tip listener can capture it. It falls back to 100 when
                // transInfo is missing. The tip shows ratio / 100 to two decimals, so 50 shows
                // "0.50%" and the fallback shows "1.00%".
                final int serviceFeeRatio;
                TransInfoData transInfo = detailsData.getTransInfo();
                if (transInfo != null) {
                    tv_id.setText(transInfo.getDebtId());
                    tv_fuwufei.setText(df.format(transInfo.getServiceFee() * 0.01) + "元");
                    tv_fenshu.setText(transInfo.getExpectParts() + "份");
                    tv_jine.setText(df.format(transInfo.getExpectTransAmount() * 0.01) + "元");
                    tv_date.setText(transInfo.getLastTransTime());
                    serviceFeeRatio = transInfo.getServiceFeeRatio();
                } else {
                    serviceFeeRatio = 100;
                }
                //图标 提示信息
                tip_left.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        showTipPopupwindow(v, "根据成交金额的" + df_point2.format(1.0 * serviceFeeRatio / 100) + "%收取");
                    }
                });
                list_views.add(view_left);

            } else if (curType == TYPE_ZHUANRANGZHONG) {
                // Cancelling is allowed only while some parts remain unsold, for example 0
                // remaining parts gives false.
                isCanCancelDebt = detailsData.getRemainParts() > 0;
                //转让中
                title_left_head.setText("预期转让金额");
                tip_left_head.setVisibility(View.GONE);
                title_mid_head.setText("剩余期限");
                title_right_head.setText("剩余份数");
                bid_name_head.setText(detailsData.getBidTitle());
                tv_left_head.setText(df.format(detailsData.getExpectTransAmount() * 0.01) + "元");
                tv_mid_head.setText(detailsData.getRemainTerm());
                tv_right_head.setText(detailsData.getRemainParts() + "份");
                bid_state_head.setBackgroundResource(R.drawable.bid_finish_bg);
                bid_state_head.setText("转让中");

                //table的title
                view_left = LayoutInflater.from(mContext).inflate(R.layout.item_debtdetail_left_ing, null);
                TextView tv_id = (TextView) view_left.findViewById(R.id.tv_id_ing);
                TextView tv_fenshu_left = (TextView) view_left.findViewById(R.id.tv_fenshu_left_ing);
                //成交金额
                View tip_left_chengjiaojine = view_left.findViewById(R.id.tip_left_chengjiaojine_ing);
                TextView tv_chengjiaojie = (TextView) view_left.findViewById(R.id.tv_chengjiaojine_ing);
                //服务费
                View tip_left_fuwufei = view_left.findViewById(R.id.tip_left_fuwufei_ing);
                TextView tv_fuwufei = (TextView) view_left.findViewById(R.id.tv_fuwufei_ing);
                TextView tv_fenshu = (TextView) view_left.findViewById(R.id.tv_fenshu_ing);
                TextView tv_jine = (TextView) view_left.findViewById(R.id.tv_jine_ing);
                TextView tv_date = (TextView) view_left.findViewById(R.id.tv_date_ing);
                final int serviceFeeRatio;
                TransInfoData transInfo = detailsData.getTransInfo();
                if (transInfo != null) {
                    //编号+成交份数
                    tv_id.setText(transInfo.getDebtId());
                    tv_fenshu_left.setText(transInfo.getFinishParts() + "份");
                    //成交金额+服务费
                    tv_chengjiaojie.setText(df.format(transInfo.getFinishAmount() * 0.01) + "元");
                    tv_fuwufei.setText(df.format(transInfo.getServiceFee() * 0.01) + "元");
                    tv_fenshu.setText(transInfo.getExpectParts() + "份");
                    // The transfer factor is scaled by 0.01 here, for example 9850 displays as
                    // "98.50%".
                    tv_jine.setText(df_point2.format(transInfo.getTransFactor() * 0.01) + "%");
                    tv_date.setText(transInfo.getLastTransTime());
                    serviceFeeRatio = transInfo.getServiceFeeRatio();
                } else {
                    serviceFeeRatio = 100;
                }
                //成交金额  提示信息
                tip_left_chengjiaojine.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        showTipPopupwindow(v, "已转让的债权总额，未扣除服务费");
                    }
                });
                tip_left_fuwufei.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        showTipPopupwindow(v, "根据成交金额的" + df_point2.format(1.0 * serviceFeeRatio / 100) + "%收取");
                    }
                });
                list_views.add(view_left);
            }
            //投标信息页
            view_right = LayoutInflater.from(mContext).inflate(R.layout.item_debtdetail_right, null);
            TextView tv_fenshu = (TextView) view_right.findViewById(R.id.tv_fenshu_right);
            TextView tv_price = (TextView) view_right.findViewById(R.id.tv_price_right);
            View tv_price_parent = view_right.findViewById(R.id.tv_price_right_parent);
            TextView tv_jiazhi = (TextView) view_right.findViewById(R.id.tv_jiazhi_right);
            TextView tv_nianhua = (TextView) view_right.findViewById(R.id.tv_nianhuashouyi_right);
            TextView tv_qixian = (TextView) view_right.findViewById(R.id.tv_qixian_right);
            TextView tv_riqi = (TextView) view_right.findViewById(R.id.tv_touziriqi_right);
            // The price row exists only for holdings bought by transfer; first investors have no
            // per-part price.
            if (isFirst == 1) {
                tv_price_parent.setVisibility(View.GONE);
            } else {
                tv_price_parent.setVisibility(View.VISIBLE);
            }
            PoiInfoData poiInfo = detailsData.getPoiInfo();
            if (poiInfo != null) {
                //总共份数
                tv_fenshu.setText(poiInfo.getPoiParts() + "份");
                //转让价格
                if (isFirst != 1) {
                    tv_price.setText(df.format(poiInfo.getPartPrice() * 0.01) + "元/份");
                }
                //份价值
                tv_jiazhi.setText(df.format(poiInfo.getPartValue() * 0.01) + "元/份");
                //年化收益
                tv_nianhua.setText(poiInfo.getExpectInterest());
                //期限
                tv_qixian.setText(poiInfo.getPoiTerm());
                //投资日期
                tv_riqi.setText(poiInfo.getPoiTime());
                list_views.add(view_right);
            }
            //更新viewpager
            pagerAdapter.notifyDataSetChanged();
            // Returns to the transfer-info page when both pages exist.
            if (pagerAdapter.getCount() == 2) {
                viewpager.setCurrentItem(0);
            }
        }

    }

    /**
     * Back finishes the activity; the detail entry is routed by the visible table title.
     */
    private void initListener() {
        back.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                finish();
            }
        });

        //查看详情
        toDetail.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                //根据title来分页面的
                String curTitle = title_viewpager_title.getText().toString().trim();
                if ("转让信息".equals(curTitle)) {
                    Intent intent = new Intent(mContext, CreditorIsRightsParticularsActivity.class);
                    intent.putExtra("bidId", bidId);
                    intent.putExtra("poiId", poiId);
                    intent.putExtra("transferId", transId);
                    startActivity(intent);
                } else if ("投标信息".equals(curTitle)) {
                    if (isFirst == 1) {
                        Intent intent = new Intent(mContext, RegularParticularsActivity.class);
                        intent.putExtra("bidId", bidId);
                        intent.putExtra("poiId", poiId);
                        intent.putExtra("appbiddetail", appbiddetail);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, CreditorIsRightsParticularsActivity.class);
                        intent.putExtra("bidId", bidId);
                        intent.putExtra("poiId", poiId);
                        intent.putExtra("transferId", poiTransId);
                        startActivity(intent);
                    }

                }

            }
        });
    }

    /**
     * Cancels every dialog and clears mHandler, then nulls it, so queued messages are dropped and
     * later HTTP callbacks skip delivery through their null checks.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mActivity == this) {
            mActivity = null;
        }
        if (dialog_cancelDebt != null) {
            dialog_cancelDebt.cancel();
            dialog_cancelDebt = null;
        }
        if (dialog_success_cancelDebt != null) {
            dialog_success_cancelDebt.cancel();
            dialog_success_cancelDebt = null;
        }
        if (loadDialog != null) {
            loadDialog.cancel();
            loadDialog = null;
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    //确认取消定期债权的转让
    private void showCancelDebtDialog(String remainParts, String waitCollectAmount) {
        // Only one confirmation dialog exists at a time. Confirming closes it and then sends the
        // actual cancel request through cancelDebtTrans.
        if (dialog_cancelDebt != null) {
            dialog_cancelDebt.cancel();
            dialog_cancelDebt = null;
        }
        dialog_cancelDebt = DialogUtils.cancelDebt(mContext, remainParts + "份", waitCollectAmount + "元", new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (dialog_cancelDebt != null) {
                    dialog_cancelDebt.cancel();
                    dialog_cancelDebt = null;
                }
                cancelDebtTrans();
            }
        });
        dialog_cancelDebt.show();
    }

    //取消本次债权成功
    private void showSuccessForCancelDebaDailog(String title) {
        // Closing the success dialog, by its button or by any other cancel, triggers the cancel
        // listener. The listener reopens the debt list, finishes this screen and tries to finish
        // the earlier list instance through its static field; if that field is null, the exception
        // is swallowed.
        if (dialog_success_cancelDebt != null) {
            dialog_success_cancelDebt.cancel();
            dialog_success_cancelDebt = null;
        }
        dialog_success_cancelDebt = DialogUtils.cancelDebtSuccess(mContext, title, new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (dialog_success_cancelDebt != null) {
                    dialog_success_cancelDebt.cancel();
                    dialog_success_cancelDebt = null;
                }

            }
        });
        dialog_success_cancelDebt.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                startActivity(new Intent(mContext, MyRegularDebtActivity.class));
                finish();
                try {
                    MyRegularDebtActivity.mActivity.finish();
                } catch (Exception e) {
                }

            }
        });
        dialog_success_cancelDebt.show();
    }

    /**
     * Dismisses any open tip before opening the new one, so at most one tip is visible.
     */
    private void showTipPopupwindow(View tipView, String tip) {
        if (tip_popupWindow != null) {
            tip_popupWindow.dismiss();
            tip_popupWindow = null;
        }
        tip_popupWindow = DialogUtils.showTipPopupWindow(mContext, tipView, tip);
    }

    /**
     * 网络请求
     */
    /*我的债权_定期列表-债权转让详情-债权详情*/
    private void requestDetailData() {
        // Held and paid-off holdings are queried by poiId, and the transfer states by transId.
        // Both outcomes go through mHandler, so the UI work runs on the main thread.
        String id;
        if (type == 1 || type == 4) {
            id = poiId;
        } else {
            id = transId;
        }
        KkdHttpMagager.getInstance().getMyRegularDebtDetailManager(this, id, type, "0", RegularDebtDetailsData.class, new HttpCallBack() {
            @Override
            public void onSuccess(int statusCode, Object responseBody) {
                Message msg = Message.obtain();
                msg.what = SUC_REQUEST;
                msg.obj = responseBody;
                if (mHandler != null) mHandler.sendMessage(msg);
            }

            @Override
            public void onFailure(int statusCode, String desc) {
                Message msg = Message.obtain();
                msg.what = FAIL_REQUEST;
                msg.obj = desc;
                msg.arg1 = statusCode;
                if (mHandler != null) mHandler.sendMessage(msg);
            }
        });
    }

    /*我的债权_定期列表-取消定期债权转让-数据*/
    private void requestDataForcancelDebtTrans() {
        // Fetches the remaining parts and the pending amount, then opens the confirmation dialog.
        // Its callbacks work directly instead of through mHandler, and the amount is converted
        // from cents before it is shown.
        if (loadDialog != null) {
            loadDialog.cancel();
            loadDialog = null;
        }
        loadDialog = DialogUtils.toLoadDialog(mContext, "加载中...");
        KkdHttpMagager.getInstance().getCancelDebtTransData(this, transId, CancelDebtData.class, new HttpCallBack() {
            @Override
            public void onSuccess(int statusCode, Object responseBody) {
                if (loadDialog != null) {
                    loadDialog.cancel();
                    loadDialog = null;
                }
                CancelDebtData cancelDebtData = (CancelDebtData) responseBody;
                if (cancelDebtData != null) {
                    remainParts = cancelDebtData.getRemainParts();
                    waitCollectAmount = cancelDebtData.getWaitCollectAmount();
                    //取消定期债权的转让
                    showCancelDebtDialog(remainParts + "", df.format(waitCollectAmount * 0.01));
                }
            }

            @Override
            public void onFailure(int statusCode, String desc) {
                if (loadDialog != null) {
                    loadDialog.cancel();
                    loadDialog = null;
                }
                if (!TextUtils.isEmpty(desc)) {
                    AppUtil.makeToastForCustomer(mContext, desc);
                }
            }
        });
    }

    /*我的债权_定期列表-取消定期债权转让-确认*/
    private void cancelDebtTrans() {
        // Sends the cancellation for transId. The loading dialog stays open until mHandler's
        // SUC_CANCEL or FAIL_CANCEL branch closes it.
        if (loadDialog != null) {
            loadDialog.cancel();
            loadDialog = null;
        }
        loadDialog = DialogUtils.toLoadDialog(mContext, "加载中...");
        KkdHttpMagager.getInstance().getCancelDebtTrans(this, transId, String.class, new HttpCallBack() {
            @Override
            public void onSuccess(int statusCode, Object responseBody) {
                if (mHandler != null) mHandler.sendEmptyMessage(SUC_CANCEL);
            }

            @Override
            public void onFailure(int statusCode, String desc) {
                Message msg = Message.obtain();
                msg.what = FAIL_CANCEL;
                msg.obj = desc;
                if (mHandler != null) mHandler.sendMessage(msg);
            }
        });

    }

    /**
     * 业务相关 ：合同设置
     */
    private void funContract_tv(final ContractListData bean, TextView tv) {
        // A null contract hides its link; otherwise the link shows the contract name and gets a
        // click handler.
        if (bean == null) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
            tv.setText(bean.getName());
            tv.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // Held variants open the PDF viewer with the view and download URLs, but only
                    // when a view URL exists. The file name is built from the agreement name and
                    // the contract number.
                    if (curType == TYPE_CHIYOUZHONG1 || curType == TYPE_CHIYOUZHONG2) {
                        if (!TextUtils.isEmpty(bean.getViewUrl())) {
                            Intent contract = new Intent(mContext, KkdPdfWebActivity.class);
                            contract.putExtra("url", bean.getViewUrl());
                            contract.putExtra("pdfUrl", bean.getDownloadUrl());
                            contract.putExtra("fileName", "【ACME】" + xyDesc + "_" + contractNo + ".pdf");
                            startActivity(contract);
                        }

                    } else {
                        //转让中 已转让 的委托协议
                        Intent intent = new Intent(mContext, MyPlanAgreementActivity.class);
                        intent.putExtra("transferId", transId);
                        startActivity(intent);
                    }
                }
            });
        }
    }

}
