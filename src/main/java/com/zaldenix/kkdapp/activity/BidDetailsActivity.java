/*
 * Shows one investment's details: a header with title, status, amount, rate, term and date above a
 * list of repayment items, plus a contract link. getMessage reads poiId and isTiyan from the
 * intent and calls requestData. The callback copies the response fields into the activity and
 * posts CODE_ZERO or CODE_ELSE to mHandler, which fills the views and resets the pull-to-refresh
 * state on the main thread. Pull-to-refresh repeats the same request, and the header tap and
 * contract button use fields that only a successful response fills.
 */
package com.zaldenix.kkdapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.adapter.BidDetailsAdapter;
import com.zaldenix.kkdapp.base.BaseActivity;
import com.zaldenix.kkdapp.http.entity.BidDetailsData;
import com.zaldenix.kkdapp.http.entity.BidDetailsItem;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpMagager;
import com.zaldenix.kkdapp.utils.LogUtil;
import com.zaldenix.kkdapp.view.KkdXlistView;

import java.text.DecimalFormat;
import java.util.List;

/**
 * ClassName : BidDetailsActivity <br>
 * Description :标的详情  <br>
 */
public class BidDetailsActivity extends BaseActivity implements View.OnClickListener, KkdXlistView.KKDScrollListener {
    /**
     * 标ID(唯一标识)
     */
    private String poiId;

    /**
     * 标题
     */
    private TextView bid_name;

    /**
     * 标的状态
     */
    private TextView bid_state;

    /**
     * 投资金额
     */
    private TextView investment_amount;

    /**
     * 预期年化收益
     */
    private TextView interest_rate;

    /**
     * 期限
     */
    private TextView term;

    /**
     * 日期
     */
    private TextView date;

    /**
     * 到期回款列表
     */
    private KkdXlistView mListview;

    /**
     * Replaced by a new adapter on each successful response rather than refilled.
     */
    private BidDetailsAdapter adapter;

    /**
     * Read from the intent; when true, the contract button is hidden.
     */
    private boolean isTiyan;
    /**
     * Message codes posted by the request callback: CODE_ZERO after a successful response,
     * CODE_ELSE after a failure.
     */
    private static final int CODE_ZERO = 1;

    private static final int CODE_ELSE = 2;
    /**
     * 顶部View
     */
    private LinearLayout top;

    /**
     * 返回按钮
     */
    private RelativeLayout td_top_img;

    /**
     * Repayment items from the last successful response. It stays null until one arrives, and its
     * state decides which empty-state text is shown.
     */
    private List<BidDetailsItem> billList;

    /**
     * 协议PDF
     */
    private TextView agreement_bt;

    /**
     * 无内容时显示的imageview
     */
    private ImageView id_no_content;

    /**
     * 无内容时显示的文字
     */
    private TextView id_no_content_text;

    private DecimalFormat df = new DecimalFormat("0.00");


    private String bidTitle;
    private String bidStatusCode;
    private String poiAmount;
    private String bidlilv;
    private String bidPeriodName;
    private String poiDate;
    private String agreeloanUrl;
    private String appbiddetail;
    private String docUrl;
    /**
     * Default prefix for the contract PDF file name; each successful response overwrites it with
     * the server's value.
     */
    private String xyDescYw = "CRTA";
    private String contractNo;
    private String bidId;
    /**
     * Id returned in the response, kept apart from poiId, which came from the intent and is reused
     * for refresh.
     */
    private String mPoiId;
    /**
     * Inner ListView of the KkdXlistView; the divider and header view are set on it directly.
     */
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before getMessage, because the request that getMessage starts ends in
        // callbacks that write to the views. setListener runs after getMessage because it reads
        // isTiyan.
        setContentView(R.layout.activity_bid_details);

        // 初始化控件
        initView();
        // 获取传值
        getMessage();
        // 设置点击监听
        setListener();
    }

    /**
     * 初始化控件
     */
    public void initView() {

        td_top_img = (RelativeLayout) findViewById(R.id.td_top_img);
        mListview = (KkdXlistView) findViewById(R.id.manage_lv);
        // Header and divider settings go on the inner ListView, not on the KkdXlistView wrapper.
        listView = mListview.mListView;
        listView.setDividerHeight(0);
        // The refresh indicator starts here and is stopped when a response or failure is
        // handled.
        mListview.startRefresh();
        /**合同*/
        agreement_bt = (TextView) findViewById(R.id.agreement_bt);
        /**没有内容的imagview*/
        id_no_content = (ImageView) findViewById(R.id.id_no_content);
        /**没有内容的提示文字*/
        id_no_content_text = (TextView) findViewById(R.id.id_no_content_text);

        // The header is inflated without a parent, so its fields are looked up in this view rather
        // than in the activity layout.
        View view = LayoutInflater.from(BidDetailsActivity.this).inflate(R.layout.biddetails_listview_head, null);
        /**标题*/
        bid_name = (TextView) view.findViewById(R.id.bid_name);
        /**状态*/
        bid_state = (TextView) view.findViewById(R.id.bid_state);
        /**投资金额*/
        investment_amount = (TextView) view.findViewById(R.id.investment_amount);
        /**利率*/
        interest_rate = (TextView) view.findViewById(R.id.interest_rate);
        /**期限*/
        term = (TextView) view.findViewById(R.id.term);
        /**日期*/
        date = (TextView) view.findViewById(R.id.date);
        /**顶部区域*/
        top = (LinearLayout) view.findViewById(R.id.top);

        // The header is added here, before any adapter exists; setAdapter happens only in the
        // handler once a response arrives.
        listView.addHeaderView(view);
    }

    /**
     * 设置点击监听
     */
    public void setListener() {
        td_top_img.setOnClickListener(this);
        agreement_bt.setOnClickListener(this);
        mListview.setKKDScrollListener(this);
        top.setOnClickListener(this);

        // Depends on getMessage having run; otherwise isTiyan still holds its default of false.
        if(isTiyan){
            agreement_bt.setVisibility(View.GONE);
        }else{
            agreement_bt.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取传值
     */
    public void getMessage() {
        Intent intent = getIntent();
        poiId = intent.getStringExtra("poiId");
        isTiyan = intent.getBooleanExtra("isTiyan", false);
        // Starts the first load right after the extras are read; initView has already started the
        // refresh indicator.
        requestData(poiId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top:
                LogUtil.e("TAG", "-----------------");
                // All three values come only from a successful response, so the header tap does
                // nothing before one arrives or while any of them is empty.
                if (!TextUtils.isEmpty(bidId) && !TextUtils.isEmpty(mPoiId) && !TextUtils.isEmpty(appbiddetail)) {
                    Intent intent = new Intent(BidDetailsActivity.this, RegularParticularsActivity.class);
                    intent.putExtra("bidId", bidId);
                    intent.putExtra("poiId", mPoiId);
                    intent.putExtra("appbiddetail", appbiddetail);
                    startActivity(intent);
                }
                break;
            case R.id.td_top_img:
                finish();
                break;
            case R.id.agreement_bt:
                // The contract screen opens only once a response has supplied a non-empty
                // agreeloanUrl.
                if (!TextUtils.isEmpty(agreeloanUrl)) {
                    Intent intent = new Intent(BidDetailsActivity.this, KkdPdfWebActivity.class);
                    intent.putExtra("url", agreeloanUrl);
                    // The file name joins the prefix and the contract number; for example,
                    // xyDescYw "CRTA" and contractNo "C001" give "【KKD】CRTA_C001.pdf".
                    intent.putExtra("pdfUrl", docUrl);
                    // 放款PDF文件名
                    intent.putExtra("fileName", "【KKD】" + xyDescYw + "_" + contractNo + ".pdf");
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * 标的详情
     */
    public void requestData(String poiId) {
        LogUtil.e("poiId",poiId);
        KkdHttpMagager.getInstance().getBidDetailManager(BidDetailsActivity.this, poiId, BidDetailsData.class, new HttpCallBack() {
            @Override
            public void onSuccess(int statusCode, Object responseBody) {

                // The manager is given BidDetailsData.class, so the body arrives as that type and
                // is cast directly.
                BidDetailsData data = (BidDetailsData) responseBody;
                /**标题*/
                bidTitle = data.getBidTitle();
                data.getBidStatus();
                bidStatusCode = data.getBidStatusCode();

                poiAmount = data.getPoiAmount();
                bidlilv = data.getBidlilv();
                bidPeriodName = data.getBidPeriodName();
                poiDate = data.getPoiDate();
                billList = data.getBillList();
                agreeloanUrl = data.getAgreeloanUrl();
                appbiddetail = data.getAppbiddetail();
                docUrl = data.getDocUrl();
                xyDescYw = data.getXyDescYw();
                contractNo = data.getContractNo();
                bidId = data.getBidId();
                mPoiId = data.getPoiId();
                // Fields are written before the message is posted, so the handler reads a full
                // set. After onDestroy mHandler is null, and the response is dropped.
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(CODE_ZERO);
                }
            }

            @Override
            public void onFailure(int statusCode, String desc) {
                if (mHandler != null) {
                    // A failure keeps the fields from any earlier success, so the handler can
                    // leave a previously loaded list visible.
                    mHandler.sendEmptyMessage(CODE_ELSE);
                }
            }

        });
    }

    /**
     * Created as a field on the main thread, so handleMessage runs there and may touch views.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CODE_ZERO:
                    bid_name.setText(bidTitle);
                    // Four status codes map to a label and a background; any other code leaves
                    // bid_state showing whatever it showed before.
                    if ("5002".equals(bidStatusCode)) {
                        bid_state.setBackgroundResource(R.drawable.bidding_bgcheng);
                        bid_state.setText("招标中");
                    } else if("5003".equals(bidStatusCode)){
                        bid_state.setBackgroundResource(R.drawable.bidding_bgcheng);
                        bid_state.setText("已满标");
                    }else  if ("5004".equals(bidStatusCode)) {
                        bid_state.setBackgroundResource(R.drawable.repaymentin_bglv);
                        bid_state.setText("还款中");
                    } else if ("5005".equals(bidStatusCode)) {
                        bid_state.setBackgroundResource(R.drawable.haspaidoff_bghui);
                        bid_state.setText("已还清");
                    }



                    investment_amount.setText(poiAmount);
                    interest_rate.setText(bidlilv);
                    term.setText(bidPeriodName);
                    date.setText(poiDate);


                    // A null list leaves the previous adapter and the empty-state views as they
                    // were.
                    if (billList != null) {
                        adapter = new BidDetailsAdapter(BidDetailsActivity.this, billList);
                        mListview.setAdapter(adapter);
                    }

                    // An empty list shows the note that repayments are generated after the loan is
                    // released; a non-empty list hides both placeholders.
                    if (billList != null && billList.size() == 0) {
                        id_no_content.setVisibility(View.VISIBLE);
                        id_no_content_text.setVisibility(View.VISIBLE);
                        id_no_content_text.setText("回款计划将在该标的放款后生成");
                    } else if (billList != null && billList.size() > 0) {
                        id_no_content.setVisibility(View.GONE);
                        id_no_content_text.setVisibility(View.GONE);
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    // The pull-to-refresh state is reset on this success path and on failure.
                    mListview.stopRefresh();
                    mListview.initState();
                    break;
                case CODE_ELSE:
                    // The placeholder is shown only when no list was loaded or the last one was
                    // empty; a list from an earlier success stays on screen.
                    if (billList == null) {
                        id_no_content.setVisibility(View.VISIBLE);
                        id_no_content_text.setVisibility(View.VISIBLE);
                        id_no_content_text.setText("暂无回款计划，将在该标的放款后生成");
                    } else if (billList.size() == 0) {
                        id_no_content.setVisibility(View.VISIBLE);
                        id_no_content_text.setVisibility(View.VISIBLE);
                        id_no_content_text.setText("暂无回款计划，将在该标的放款后生成");
                    }
                    mListview.stopRefresh();
                    mListview.initState();

                default:
                    break;

            }
        }
    };

    @Override
    public void onRefresh() {
        // Refresh repeats the request with the intent's poiId, not the id returned in the
        // response.
        requestData(poiId);
    }

    @Override
    public void onLoadMore() {
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null){
            // Clearing pending messages and nulling the handler keeps a late response from
            // updating views after destruction.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }
}
