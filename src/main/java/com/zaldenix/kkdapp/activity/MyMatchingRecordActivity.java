/*
 * Shows a paged list of records for the order id passed in the launching intent. requestData
 * fetches page pageNO through KkdHttpMagager. Its callback stores the response and posts a message
 * to mHandler, which runs on the main thread. There the page is merged into mDataList, which the
 * adapter shares, and the KkdXlistView indicators and the empty view are updated. onRefresh
 * restarts from page 1 and onLoadMore requests the next page, and a response for a page that is no
 * longer current is dropped. onDestroy empties and nulls the handler, so callbacks that arrive
 * later post nothing.
 */
package com.zaldenix.kkdapp.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.adapter.MyMatchingRecordAdapter;
import com.zaldenix.kkdapp.base.BaseActivity;
import com.zaldenix.kkdapp.http.entity.MyMatchingRecordData;
import com.zaldenix.kkdapp.http.entity.MyMatchingRecordDataItem;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpMagager;
import com.zaldenix.kkdapp.utils.AppUtil;
import com.zaldenix.kkdapp.view.KkdXlistView;

import java.util.ArrayList;
import java.util.List;

/**
 * kk债权详情
 */
public class MyMatchingRecordActivity extends BaseActivity implements View.OnClickListener,
        KkdXlistView.KKDScrollListener {

    /**
     * The activity itself, passed to the adapter and used for toasts.
     */
    private Context mContext = this;

    private KkdXlistView mXListView;

    private ListView mListView;

    private MyMatchingRecordAdapter mAdapter;

    /**
     * The same list instance is held by the adapter, so the handler changes it in place and then
     * calls notifyDataSetChanged.
     */
    private List<MyMatchingRecordDataItem> mDataList = new ArrayList<>();

    private TextView tv_null;

    private ImageView image_null;

    /**
     * Page count from the last accepted response, compared with mPageNo in the handler.
     */
    private long mPageCount;

    private long mPageNo;

    /**
     * Last accepted response, written in onSuccess before the message is posted, so the handler
     * reads the matching page.
     */
    private MyMatchingRecordData data;

    private final int CODE_ZERO = 1;

    private final int CODE_ELSE = 2;

    /**
     * 1-based page to request; onRefresh resets it to 1 and onLoadMore increments it.
     */
    private long pageNO = 1;

    /**
     * A page with fewer items than this is treated as the last one.
     */
    private long pageSize = 20;

    /**
     * True when the pending request came from a refresh; only then is the list cleared on an
     * out-of-range page and the empty view updated.
     */
    private boolean REFRESHFLAG = true;

    /**
     * 债权编号
     */
    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_matching_record);
        // Must run before requestData, because orderId is read from the intent here and sent with
        // the request.
        getMessage();
        initView();
        initListener();
        requestData();
    }

    private void getMessage() {
        getIntent().getStringExtra("financeId");
        orderId = getIntent().getStringExtra("orderId");
    }

    private void initView() {
        image_null = (ImageView) findViewById(R.id.image_null);
        tv_null = (TextView) findViewById(R.id.tv_null);
        mXListView = (KkdXlistView) findViewById(R.id.xlv);
        mXListView.setKKDScrollListener(this);
        mListView = mXListView.mListView;
        mListView.setDividerHeight(0);
        mAdapter = new MyMatchingRecordAdapter(mContext, mDataList);
        mListView.setAdapter(mAdapter);
        mXListView.startRefresh();
    }

    private void initListener() {
        this.findViewById(R.id.td_top_img).setOnClickListener(this);
        this.findViewById(R.id.agreement_bt).setOnClickListener(this);
    }

    private void requestData() {
        // Re-enables loading more before every request, so a list that reached its end can page
        // again after a refresh.
        mXListView.setNoMore(false);
        // Captures the page at send time. For example, load more sets pageNO to 3, then a refresh
        // sets it back to 1. When the page-3 response arrives, 3 != 1, so it is ignored.
        final long requestPage = pageNO;
        KkdHttpMagager.getInstance().getMyMatchingRecordManager(this, orderId, pageNO, pageSize,
                MyMatchingRecordData.class, new HttpCallBack() {
                    @Override
                    public void onSuccess(int statusCode, Object responseBody) {
                        if (requestPage != pageNO) {
                            return;
                        }
                        data = (MyMatchingRecordData) responseBody;
                        mPageNo = data.getPageNO();
                        mPageCount = data.getPageCount();
                        // mHandler is null after onDestroy, so a late response posts nothing.
                        if (mHandler != null) {
                            mHandler.sendEmptyMessage(CODE_ZERO);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String desc) {
                        // The server's description travels in obj and is shown as a toast by the
                        // handler.
                        Message msg = Message.obtain();
                        msg.obj = desc;
                        msg.what = CODE_ELSE;
                        if (mHandler != null) {
                            mHandler.sendMessage(msg);
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.td_top_img:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Created during construction on the main thread, so handleMessage runs where the views and
     * mDataList may be touched.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case CODE_ZERO:
                    // A page number past the page count means the response holds no new page.
                    if (mPageNo > mPageCount) {
                        mXListView.stopLoadMore(-1);
                        if (REFRESHFLAG) {
                            mXListView.stopLoadMore(1);
                            mDataList.clear();
                            mAdapter.notifyDataSetChanged();
                        }

                    } else {
                        mXListView.setNoMore(false);
                        // Page 1 replaces the list instead of appending to it.
                        if (pageNO == 1) {
                            mDataList.clear();
                        }
                        // A null list stops the indicators and returns here, before initState and
                        // the empty-view update below.
                        if (data.getCreditors() == null) {
                            mAdapter.notifyDataSetChanged();
                            mXListView.stopLoadMore(1);
                            mXListView.stopRefresh();
                            return;
                        }
                        mDataList.addAll(data.getCreditors());
                        mAdapter.notifyDataSetChanged();

                        // Example: with pageSize 20, a page of 7 passes 1 and a full page of 20
                        // passes 0.
                        if (data.getCreditors().size() < pageSize) {
                            mXListView.stopLoadMore(1);
                        } else {
                            mXListView.stopLoadMore(0);
                        }
                    }
                    mXListView.stopRefresh();
                    mXListView.initState();

                    // A load-more leaves the empty view as it was; only a refresh shows or hides
                    // it.
                    if (REFRESHFLAG) {
                        if (mDataList.size() == 0) {
                            image_null.setVisibility(View.VISIBLE);
                            tv_null.setVisibility(View.VISIBLE);
                            tv_null.setText("暂无记录");
                            image_null.setImageResource(R.drawable.img_null);

                        } else {
                            tv_null.setVisibility(View.GONE);
                            image_null.setVisibility(View.GONE);
                        }
                    }
                    break;
                case CODE_ELSE:
                    // Failure only shows the description and stops both indicators; the list is
                    // kept.
                    String desc = (String) msg.obj;
                    AppUtil.makeToastForCustomer(mContext, desc);
                    mXListView.stopLoadMore(1);
                    mXListView.stopRefresh();
                    break;
            }
        }
    };

    @Override
    public void onRefresh() {
        pageNO = 1;
        // Page and flag are set before the request so the handler sees refresh mode.
        REFRESHFLAG = true;
        requestData();
    }

    @Override
    public void onLoadMore() {
        pageNO = pageNO + 1;
        // False makes the next response append and leaves the empty view untouched.
        REFRESHFLAG = false;
        requestData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Drops queued messages; nulling the field makes the callbacks' null checks skip
            // posting.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }
}
