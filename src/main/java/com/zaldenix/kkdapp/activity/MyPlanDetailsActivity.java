/*
 * Shows one plan, chosen by the poiId in the starting intent, as a summary header above a list of
 * bill items. requestData runs only when the stored customer id splits into at least two parts;
 * its success callback turns the response into display strings and ids held in fields and then
 * signals mHandler. handleMessage writes those fields into the header views, rebuilds the adapter
 * and sets the empty-state hint. onRefresh repeats the same single request, since no paging is
 * used. Taps on the header open the plan particulars, the agreement document or the matching
 * record, using ids from the latest successful response.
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
import com.zaldenix.kkdapp.adapter.MyPlanDetailsAdapter;
import com.zaldenix.kkdapp.base.BaseActivity;
import com.zaldenix.kkdapp.http.entity.MyPlanDetailData;
import com.zaldenix.kkdapp.http.entity.MyPlanDetailDataItem;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpMagager;
import com.zaldenix.kkdapp.utils.LogUtil;
import com.zaldenix.kkdapp.utils.PreferenceUtils;
import com.zaldenix.kkdapp.view.KkdXlistView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MyPlanDetailsActivity extends BaseActivity implements View.OnClickListener, KkdXlistView.KKDScrollListener {

    private TextView bid_name, agreement_bt, bid_state, investment_amount, interest_rate;
    private TextView term, date;
    private ListView listView;
    private MyPlanDetailsAdapter adapter;
    private List<MyPlanDetailDataItem> billList = new ArrayList<MyPlanDetailDataItem>();
    /**
     * Display strings built in the success callback and read by handleMessage, which writes them
     * to the header views.
     */
    private String poiAmount, bidlilv, bidPeriodName, xyDesc, bidTitle;
    private String contractUrl, contractsDetailUrl;
    private int status;
    private LinearLayout top;
    private LinearLayout linear_toZhaiquanpipei;
    private RelativeLayout td_top_img;
    private KkdXlistView mListview;
    /**
     * Groups thousands with commas and shows no decimal places.
     */
    private DecimalFormat df2 = new DecimalFormat("#,###");
    private String poiDate;
    private String appbiddetail;
    private String orderId;
    private String financeId;
    private String poiId;
    private ImageView id_no_content;
    private TextView id_no_content_text;

    private static final int CODE_ZERO = 1;
    private static final int CODE_ELSE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bid_details);
        initView();
        getMessage();
        setListener();
    }

    public void initView() {
        td_top_img = (RelativeLayout) findViewById(R.id.td_top_img);
        mListview = (KkdXlistView) findViewById(R.id.manage_lv);
        listView = mListview.mListView;
        listView.setDividerHeight(0);
        // Called before getMessage sends the first request; handleMessage's stopRefresh ends it.
        mListview.startRefresh();
        agreement_bt = (TextView) findViewById(R.id.agreement_bt);
        id_no_content = (ImageView) findViewById(R.id.id_no_content);
        id_no_content_text = (TextView) findViewById(R.id.id_no_content_text);
        // The header is inflated with no parent and holds the plan summary views; added as a list
        // header, it scrolls together with the bill rows.
        View view = LayoutInflater.from(this).inflate(R.layout.biddetails_listview_head, null);
        bid_name = (TextView) view.findViewById(R.id.bid_name);
        bid_name.setSelected(true);
        bid_state = (TextView) view.findViewById(R.id.bid_state);
        investment_amount = (TextView) view.findViewById(R.id.investment_amount);
        interest_rate = (TextView) view.findViewById(R.id.interest_rate);
        term = (TextView) view.findViewById(R.id.term);
        date = (TextView) view.findViewById(R.id.date);
        top = (LinearLayout) view.findViewById(R.id.top);
        linear_toZhaiquanpipei = (LinearLayout) view.findViewById(R.id.linear_toZhaiquanpipei);
        linear_toZhaiquanpipei.setVisibility(View.VISIBLE);
        listView.addHeaderView(view);
    }

    public void setListener() {
        td_top_img.setOnClickListener(this);
        agreement_bt.setOnClickListener(this);
        mListview.setKKDScrollListener(this);
        top.setOnClickListener(this);
        linear_toZhaiquanpipei.setOnClickListener(this);
    }

    public void getMessage() {
        // Stored in a field so onRefresh can send the same request again.
        poiId = getIntent().getStringExtra("poiId");
        requestData(poiId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top:
                LogUtil.e("TAG", "-----------------");
                // orderId and financeId are set only by a successful response, so before one
                // arrives this tap does nothing.
                if (!TextUtils.isEmpty(orderId) && !TextUtils.isEmpty(financeId)) {
                    Intent intent = new Intent(this, FinancialPlanParticularsActivity.class);
                    intent.putExtra("poiId", orderId);
                    intent.putExtra("bidId", financeId);
                    intent.putExtra("appbiddetail", appbiddetail);
                    startActivity(intent);
                }
                break;
            case R.id.td_top_img:
                finish();
                break;
            case R.id.agreement_bt:
                // Needs contractsDetailUrl from a successful response; the saved file name joins
                // xyDesc and orderId with an underscore and ends in .pdf.
                if (!TextUtils.isEmpty(contractsDetailUrl)) {
                    Intent intent = new Intent(this, KkdPdfWebActivity.class);
                    intent.putExtra("url", contractsDetailUrl);
                    intent.putExtra("pdfUrl", contractUrl);
                    intent.putExtra("fileName", "【Lendapp】" + xyDesc + "_" + orderId + ".pdf");
                    startActivity(intent);
                }
                break;
            case R.id.linear_toZhaiquanpipei:
                // Passes the ids from the latest successful response as they are; both are null if
                // none has arrived.
                Intent intent = new Intent(this, MyMatchingRecordActivity.class);
                intent.putExtra("financeId", financeId);
                intent.putExtra("orderId", orderId);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    public void requestData(String poiId) {
        // The stored customer id is split on "&", and the request is sent only when that yields at
        // least two parts; the parts themselves are not used.
        String[] cat = PreferenceUtils.getInstance().getcustomerId(this).split("&");
        if (cat != null && cat.length >= 2) {
            KkdHttpMagager.getInstance().getMyPlanDetailManager(MyPlanDetailsActivity.this, poiId, MyPlanDetailData.class, new HttpCallBack() {
                @Override
                public void onSuccess(int statusCode, Object responseBody) {
                    MyPlanDetailData data = (MyPlanDetailData) responseBody;
                    bidTitle = data.getTitle();
                    status = data.getFinanceStatus();
                    // Amount is divided by 100 and then grouped: 1234500 shows as "12,345".
                    poiAmount = df2.format((data.getFinanceAmount() / 100L));
                    String preYearRate;
                    // Rates come in hundredths of a percent: 800 shows as "8%" through integer
                    // division, 850 as "8.5%" through dividing by 100.0.
                    if (data.getPreYearRate() % 100 == 0) {
                        preYearRate = (data.getPreYearRate() / 100) + "%";
                    } else {
                        preYearRate = (data.getPreYearRate() / 100.0) + "%";
                    }
                    // A zero activity rate shows only the base rate; otherwise both are joined
                    // with "+", so 800 and 150 give "8%+1.5%".
                    if (data.getActivityRate() == 0) {
                        bidlilv = preYearRate;
                    } else {
                        String activityRate;
                        if (data.getActivityRate() % 100 == 0) {
                            activityRate = (data.getActivityRate() / 100) + "%";
                        } else {
                            activityRate = (data.getActivityRate() / 100.0) + "%";
                        }
                        bidlilv = preYearRate + "+" + activityRate;
                    }

                    bidPeriodName = data.getFinancePeriodWeb();
                    poiDate = data.getFinanceDateString();
                    // Replaces billList with the response's list, which may be null; handleMessage
                    // handles both the null and the empty case.
                    billList = data.getBillList();
                    data.getAgreeloanUrl();
                    appbiddetail = data.getFinanceDesc();
                    orderId = data.getOrderId();
                    financeId = data.getFinanceId();
                    xyDesc = data.getXyDesc();
                    contractsDetailUrl = data.getContractsDetailUrl();
                    contractUrl = data.getContractUrl();
                    // mHandler is null after onDestroy, so a response arriving after that is
                    // dropped.
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(CODE_ZERO);
                    }
                }

                @Override
                public void onFailure(int statusCode, String desc) {
                    if (mHandler != null) {
                        // Only the message code is sent; the failure status and description are
                        // not passed to the handler.
                        mHandler.sendEmptyMessage(CODE_ELSE);
                    }
                }
            });
        }
    }

    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case CODE_ZERO:
                    agreement_bt.setText(xyDesc);
                    bid_name.setText(bidTitle);
                    // Status values 40, 50, 60 and 70 each set a label and background; any other
                    // value leaves bid_state as it was.
                    if (status == 40) {
                        bid_state.setBackgroundResource(R.drawable.bidding_bg);
                        bid_state.setText("募集中");
                    } else if (status == 50) {
                        bid_state.setBackgroundResource(R.drawable.bidding_bg);
                        bid_state.setText("已投满");
                    } else if (status == 60) {
                        bid_state.setBackgroundResource(R.drawable.repaymentin_bg);
                        bid_state.setText("还款中");
                    } else if (status == 70) {
                        bid_state.setBackgroundResource(R.drawable.haspaidoff_bg);
                        bid_state.setText("已还清");
                    }
                    investment_amount.setText(poiAmount);
                    interest_rate.setText(bidlilv);
                    term.setText(bidPeriodName);
                    date.setText(poiDate);

                    // Every success builds a new adapter over the list from that response, so a
                    // refresh replaces the rows instead of adding to them.
                    if (billList != null) {
                        adapter = new MyPlanDetailsAdapter(MyPlanDetailsActivity.this, billList);
                        mListview.setAdapter(adapter);
                    }
                    // Shows the empty hint when the response had no bill list or an empty one, and
                    // hides it otherwise.
                    if (billList == null || billList.size() == 0) { // billList无数据时显示无回款计划的提示文案
                        id_no_content.setVisibility(View.VISIBLE);
                        id_no_content_text.setVisibility(View.VISIBLE);
                        id_no_content_text.setText("暂无回款计划，将在该计划放款后生成");
                    } else if (billList.size() > 0) {
                        id_no_content.setVisibility(View.GONE);
                        id_no_content_text.setVisibility(View.GONE);
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    mListview.stopRefresh();
                    mListview.initState();
                    break;
                case CODE_ELSE:
                    mListview.stopRefresh();
                    // On failure, rows from an earlier success stay on screen; the hint is shown
                    // only when no bill items exist.
                    if (billList == null) {
                        id_no_content.setVisibility(View.VISIBLE);
                        id_no_content_text.setVisibility(View.VISIBLE);
                        id_no_content_text.setText("暂无回款计划，将在该计划放款后生成");
                    } else if (billList.size() == 0) {
                        id_no_content.setVisibility(View.VISIBLE);
                        id_no_content_text.setVisibility(View.VISIBLE);
                        id_no_content_text.setText("暂无回款计划，将在该计划放款后生成");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onRefresh() {
        // Repeats the full request for the same poiId; the success path rebuilds the header text
        // and the list.
        requestData(poiId);
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Drops every queued message so handleMessage cannot touch views after destroy, then
            // nulls the handler so the request callbacks skip sending.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }
}
