/*
 * Paged list of investment records for the bid whose id arrives as the bidId extra.
 * requestCondition fetches page pageNO of pageSize rows; the callback only stores the response and
 * posts CODE_ZERO or CODE_ELSE to mHandler. On the main thread, mHandler then updates poilist, the
 * adapter, the list footer and the empty-state views. Pull-to-refresh resets to page 1 so the list
 * is replaced, load-more advances the page and appends, and REFRESHFLAG records which of the two
 * the pending response belongs to.
 */
package com.zaldenix.kkdapp.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.adapter.FinancialPlanConditionAdapter;
import com.zaldenix.kkdapp.base.BaseActivity;
import com.zaldenix.kkdapp.http.entity.FinancialPlan;
import com.zaldenix.kkdapp.http.entity.FinancialPlanConditionConditionData;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpMagager;
import com.zaldenix.kkdapp.utils.AppUtil;
import com.zaldenix.kkdapp.utils.LogUtil;
import com.zaldenix.kkdapp.utils.Time_Date;
import com.zaldenix.kkdapp.view.KkdXlistView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：投资记录
 */
public class FinancialPlanConditionActivity extends BaseActivity implements View.OnClickListener, KkdXlistView.KKDScrollListener {
    private KkdXlistView condition_lv;
    private RelativeLayout condition_img;
    private ListView mListView;
    private ImageView img_null;
    private TextView tv_null;


    /**
     * Handler message codes: CODE_ZERO for a received page, CODE_ELSE for a failed request.
     */
    private final int CODE_ZERO = 1;
    private final int CODE_ELSE = 2;
    private FinancialPlanConditionConditionData data;
    private FinancialPlanConditionAdapter adapter;
    private List<FinancialPlan> poilist = new ArrayList<>();
    private int pageNO = 1, pageSize = 10;
    /**
     * Page number and total page count as reported by the server for the last response, compared
     * to decide whether that page exists.
     */
    private int mPageNo;
    private int mPageCount;
    /**
     * True while the current request came from a refresh; only then may the list be cleared past
     * the last page and the empty-state views change.
     */
    private boolean REFRESHFLAG = true;
    private String bidId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_financial_plan_condition);
        this.initView();
        this.setListener();
    }

    public void initView() {
        condition_lv = (KkdXlistView) findViewById(R.id.condition_lv);
        condition_img = (RelativeLayout) findViewById(R.id.condition_img);
        img_null = (ImageView) findViewById(R.id.img_null);
        tv_null = (TextView) findViewById(R.id.tv_null);
        mListView = condition_lv.mListView;
        mListView.setDividerHeight(0);
        // bidId must be read before the first request, which sends it.
        getMessage();
        condition_lv.startRefresh();

        // Without a network no request is made; the empty-state views show the error, and the
        // refresh animation started just above is stopped.
        if (AppUtil.isConnect(this)) {
            requestCondition();
        } else {
            img_null.setVisibility(View.VISIBLE);
            tv_null.setVisibility(View.VISIBLE);
            tv_null.setText("网络连接失败，请检查网络！");
            img_null.setImageResource(R.drawable.img_null);
            condition_lv.stopRefresh();
        }

    }

    public void getMessage() {
        bidId = getIntent().getStringExtra("bidId");
    }

    public void setListener() {
        condition_img.setOnClickListener(this);
        condition_lv.setKKDScrollListener(this);
    }

    public void requestCondition() {
        KkdHttpMagager.getInstance().financingRecords(this, pageNO, pageSize, bidId, FinancialPlanConditionConditionData.class, new HttpCallBack() {
            @Override
            public void onSuccess(int statusCode, Object responseBody) {
                data = (FinancialPlanConditionConditionData) responseBody;
                mPageNo = data.getPageNo();
                mPageCount = data.getTotalPage();
                // mHandler is nulled in onDestroy, so a response arriving after the screen closes
                // is dropped.
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(CODE_ZERO);
                }
            }

            @Override
            public void onFailure(int statusCode, String desc) {
                Message msg = new Message();
                msg.what = CODE_ELSE;
                msg.obj = desc;
                if (mHandler != null) {
                    mHandler.sendMessage(msg);
                }
            }
        });
    }

    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CODE_ZERO:
                    //适配器
                    if (adapter == null) {
                        // Built once on the first response and bound to poilist, so later pages
                        // only need notifyDataSetChanged.
                        adapter = new FinancialPlanConditionAdapter(FinancialPlanConditionActivity.this, poilist);
                        mListView.setAdapter(adapter);
                    }
                    //停止上拉
                    if (mPageNo > mPageCount) {
                        // The server reports a page number beyond the total, so there is nothing
                        // to add, and on a refresh the list is emptied. For example, pageNo 1 with
                        // totalPage 0 takes this branch.
                        condition_lv.stopLoadMore(-1);
                        if (REFRESHFLAG) {
                            poilist.clear();
                            adapter.notifyDataSetChanged();
                            condition_lv.stopLoadMore(1);
                        }
                    } else {
                        condition_lv.setNoMore(false);
                        // Page 1 replaces the list; later pages append.
                        if (pageNO == 1) {
                            poilist.clear();
                        }
                        if (data.getRecords() != null) {
                            poilist.addAll(data.getRecords());
                        }
                        adapter.notifyDataSetChanged();
                        // A page shorter than pageSize ends paging: with pageSize 10, 7 records
                        // pass 1 to stopLoadMore, while exactly 10 pass 0 and leave load-more
                        // open.
                        if (data.getRecords() == null || data.getRecords().size() < pageSize) {
                            condition_lv.stopLoadMore(1);
                        } else {
                            condition_lv.stopLoadMore(0);
                        }
                    }

                    //布局
                    condition_lv.stopRefresh();
                    condition_lv.initState();
                    condition_lv.setRefreshTime(new Time_Date().get_Year_Day());

                    LogUtil.e("poilist.size()", "" + poilist.size());
                    // Empty-state views change only after a refresh; a load-more never hides or
                    // shows them.
                    if (REFRESHFLAG) {
                        if (poilist.size() == 0) {
                            img_null.setVisibility(View.VISIBLE);
                            tv_null.setVisibility(View.VISIBLE);
                            tv_null.setText("暂无记录");
                            img_null.setImageResource(R.drawable.img_null);
                        } else {
                            tv_null.setVisibility(View.GONE);
                            img_null.setVisibility(View.GONE);
                        }
                    }
                    break;
                case CODE_ELSE:
                    // On failure both the footer and the header spinner are stopped, and the list
                    // keeps its contents.
                    condition_lv.stopLoadMore(1);
                    condition_lv.stopRefresh();
                    break;
            }
        }
    };

    @Override
    public void onRefresh() {
        pageNO = 1;
        REFRESHFLAG = true;
        requestCondition();
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request, and CODE_ZERO treats any page other than 1 as
        // an append.
        pageNO++;
        REFRESHFLAG = false;
        requestCondition();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.condition_img:
                this.finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Removing pending messages and nulling the handler stop callbacks from touching views
            // after destruction.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

}
