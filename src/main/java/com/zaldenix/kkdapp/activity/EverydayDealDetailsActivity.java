/*
 * Shows the paged transaction history for 天天赚 under a header that holds the total balance.
 * onCreate builds the list header, shows or hides the empty-state views by network state, and
 * requests page 1. The HTTP callback stores the balance text and the current page rows in fields,
 * then posts numbered messages to the handler, which updates the adapter, the header and the
 * list's refresh state. Pull-to-refresh resets pageNow to 1 and load-more increments it before the
 * same request runs again. onDestroy clears and nulls the handler, so callbacks that arrive later
 * return early.
 */
package com.zaldenix.kkdapp.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.adapter.EverydayDealDetailsAdapter;
import com.zaldenix.kkdapp.base.BaseActivity;
import com.zaldenix.kkdapp.http.entity.EverydayDealData;
import com.zaldenix.kkdapp.http.entity.EverydayDealData1;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpMagager;
import com.zaldenix.kkdapp.utils.AppUtil;
import com.zaldenix.kkdapp.utils.SystemUtils;
import com.zaldenix.kkdapp.utils.Time_Date;
import com.zaldenix.kkdapp.view.KkdXlistView;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 天天赚 交易流水
 */
public class EverydayDealDetailsActivity extends BaseActivity implements View.OnClickListener, KkdXlistView.KKDScrollListener {
    private RelativeLayout mReturn;
    private EverydayDealDetailsAdapter mEverydayDealDetailsAdapter;
    private Context mContext = this;
    private KkdXlistView mXListView;
    private TextView textView_num;//头部的钱
    private ListView mListView;
    /**
     * One-based page index sent with each request; when it equals 1, appendData is told to start
     * the list afresh rather than append.
     */
    private int pageNow = 1;
    private int pageSize = 10;
    private String yuebaoBalance;
    /**
     * Only while this is true does message 3 show or hide the empty-state views, so load-more
     * responses leave them unchanged.
     */
    private boolean REFRESHFLAG = true;//是否是从头部刷新的
    private Time_Date time_Date = new Time_Date();
    /**
     * The pattern has no mandatory integer digit: 123456.78 formats as "123,456.78", but 0.5
     * formats as ".50", which is why the callback prepends "0".
     */
    private DecimalFormat df = new DecimalFormat("#,###.00");
    private ImageView id_no_content;
    private TextView id_no_content_text;
    /**
     * Latest page of rows, written by the HTTP callback and read by the handler; it keeps its old
     * value when a response reports a page past the last one.
     */
    private List<EverydayDealData1> data1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_everyday_deal_details);
        initView();
        setListener();
        getYuebaoTradeWaterList();
    }


    public void initView() {
        mReturn = (RelativeLayout) findViewById(R.id.everydaty_img);//返回
        mXListView = (KkdXlistView) findViewById(R.id.everyday_lv);
        id_no_content = (ImageView) findViewById(R.id.id_no_content);
        id_no_content_text = (TextView) findViewById(R.id.id_no_content_text);
        mXListView.setKKDScrollListener(this);
        // The inner ListView of KkdXlistView gets the header here and the adapter later in message
        // 2.
        mListView = mXListView.mListView;
        mListView.setPadding(0, 0, 0, 0);
        mListView.setDividerHeight(0);

        //表头  头部
        RelativeLayout headViewContainer = new RelativeLayout(mContext);
        headViewContainer.setGravity(Gravity.CENTER_VERTICAL);
        // AbsListView.LayoutParams is used because this container is added to the ListView as a
        // header view.
        headViewContainer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        // The 15dp bottom padding shows the grey container background as a gap between the white
        // header and the rows.
        headViewContainer.setPadding(0, 0, 0, SystemUtils.dip2px(mContext, 15.0F));
        headViewContainer.setBackgroundColor(Color.parseColor("#F0EEF3"));

        RelativeLayout headView = new RelativeLayout(mContext);
        headView.setGravity(Gravity.CENTER_VERTICAL);
        headView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        headView.setPadding(SystemUtils.dip2px(mContext, 15.0F), SystemUtils.dip2px(mContext, 10.0F), SystemUtils.dip2px(mContext, 15.0F), SystemUtils.dip2px(mContext, 10.0F));
        headView.setBackgroundColor(Color.WHITE);
        //左侧
        TextView textView_title = new TextView(mContext);
        RelativeLayout.LayoutParams param0 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        param0.addRule(RelativeLayout.CENTER_VERTICAL);
        textView_title.setLayoutParams(param0);
        textView_title.setText("天天赚总额(元)");
        textView_title.setTextColor(Color.parseColor("#A9A9A9"));
        headView.addView(textView_title);

        //右侧钱数
        textView_num = new TextView(mContext);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        textView_num.setLayoutParams(params);
        // Placeholder text until message 3 writes the formatted balance.
        textView_num.setText("2222");
        // sp() already returns pixels, so the size unit is PX; at scaledDensity 2.0 this is 16 px.
        textView_num.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp(8));
        textView_num.setTextColor(Color.parseColor("#FF7301"));
        headView.addView(textView_num);
        headViewContainer.addView(headView);
        // The header is added here, before message 2 first sets the adapter.
        mListView.addHeaderView(headViewContainer);

        mXListView.startRefresh();
    }


    public void setListener() {
        mReturn.setOnClickListener(this);
        // Connectivity is checked only once, at startup; afterwards only message 3 changes these
        // views.
        if (AppUtil.isConnect(this)) {//有网络
            id_no_content.setVisibility(View.GONE);
            id_no_content_text.setVisibility(View.GONE);
        } else {
            id_no_content.setVisibility(View.VISIBLE);
            id_no_content_text.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.everydaty_img:
                this.finish();
                break;
        }

    }

    /**
     * Message codes: 1 means the server page is past the last page, 2 means a new page of rows, 3
     * means the balance is ready and the refresh finishes, 4 means the request failed with its
     * text in obj.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            String time = time_Date.get_Year_Day();
            switch (msg.what) {
                case 1:
                    mXListView.stopLoadMore(-1);
                    break;
                case 2:
                    mXListView.setNoMore(false);
                    if (mEverydayDealDetailsAdapter == null) {
                        mEverydayDealDetailsAdapter = new EverydayDealDetailsAdapter(mContext);
                        // The adapter is created lazily on the first page of rows and attached
                        // only then.
                        mEverydayDealDetailsAdapter.appendData(data1, pageNow == 1);
                        mListView.setAdapter(mEverydayDealDetailsAdapter);
                    } else {
                        mEverydayDealDetailsAdapter.appendData(data1, pageNow == 1);
                        mEverydayDealDetailsAdapter.notifyDataSetChanged();
                    }
                    // A short page ends paging: with pageSize 10, a page of 7 rows passes 1 to
                    // stopLoadMore, and a full page of 10 passes 0.
                    if (data1.size() < pageSize) {
                        mXListView.stopLoadMore(1);
                    } else {
                        mXListView.stopLoadMore(0);
                    }
                    mXListView.setRefreshTime(time);
                    break;
                case 3:
                    textView_num.setText(yuebaoBalance);
                    mXListView.stopRefresh();
                    mXListView.setRefreshTime(time);
                    if (REFRESHFLAG) {
                        // data1 is null here only when no page has been stored yet or the
                        // response's getData1 returned null.
                        if (data1 == null) {
                            id_no_content.setVisibility(View.VISIBLE);
                            id_no_content_text.setVisibility(View.VISIBLE);
                        } else {
                            id_no_content.setVisibility(View.GONE);
                            id_no_content_text.setVisibility(View.GONE);
                        }
                    }
                    break;

                case 4:
                    mXListView.stopLoadMore(1);
                    mXListView.stopRefresh();
                    String desc = (String) msg.obj;
                    showToast(desc);
                    break;
            }
        }
    };


    public void getYuebaoTradeWaterList() {
        KkdHttpMagager.getInstance().getEverydayDetailsManager(this, pageNow, pageSize, EverydayDealData.class, new HttpCallBack() {
            @Override
            public void onSuccess(int statusCode, Object responseBody) {
                // handler is null after onDestroy, so a response that arrives after the activity
                // is gone is dropped.
                if (handler == null) {
                    return;
                }
                EverydayDealData mEverydayDealData = (EverydayDealData) responseBody;
                // The raw balance is divided by 100 before formatting, e.g. 5 gives 0.05,
                // formatted ".05", then fixed to "0.05" below.
                yuebaoBalance = df.format((double) mEverydayDealData.getYuebaoBalance() / 100);
                if (yuebaoBalance.contains(".") && yuebaoBalance.startsWith(".")) {
                    yuebaoBalance = "0" + yuebaoBalance;
                }
                int pagerNO = mEverydayDealData.getPageNO();
                int pageCount = mEverydayDealData.getPageCount();
                // When the server's page number exceeds its page count, data1 is left unchanged
                // and message 1 ends the load-more instead.
                if (pagerNO > pageCount) {
                    handler.sendEmptyMessage(1);
                } else {
                    data1 = mEverydayDealData.getData1();
                    handler.sendEmptyMessage(2);
                }
                // Sent after message 1 or 2 on the same handler, so the list update is handled
                // before the header and refresh state are updated.
                handler.sendEmptyMessage(3);
            }

            @Override
            public void onFailure(int statusCode, String desc) {
                if (handler == null) {
                    return;
                }
                // The failure text travels in obj so message 4 can show it as a toast.
                android.os.Message msg = new android.os.Message();
                msg.what = 4;
                msg.obj = desc;
                handler.sendMessage(msg);
            }
        });
    }


    @Override
    public void onRefresh() {//下拉刷新
        // The page is reset before the request because getYuebaoTradeWaterList reads pageNow when
        // it builds the call.
        pageNow = 1;
        getYuebaoTradeWaterList();
        // The flag is set only after the request has been issued; it is read when message 3 is
        // handled.
        REFRESHFLAG = true;
    }

    @Override
    public void onLoadMore() {//上拉加载
        // Incremented before the request and never decremented, even if the request fails or the
        // page is past the end.
        pageNow++;
        getYuebaoTradeWaterList();
        REFRESHFLAG = false;
    }

    private float sp(int sp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Converts sp to pixels using the font-scaled density, so the header amount follows the
        // user's font size setting.
        return sp * displayMetrics.scaledDensity;
    }


    @Override
    protected void onDestroy() {
        // 销毁掉所有的消息和任务
        super.onDestroy();
        if (handler != null) {
            // Drops any pending messages so none reach views of a destroyed activity; nulling the
            // handler makes later callbacks return early.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }
}
