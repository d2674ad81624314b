/*
 * Shows a paged list of agreement contracts for the transfer id passed in the starting intent.
 * Each request goes through the HTTP manager, and its callbacks only package the result into a
 * message for mHandler, which updates the list, the list's paging state and the empty-state views.
 * onRefresh and onLoadMore set pageNO and REFRESHFLAG before each request, and the handler reads
 * both when the response arrives, so it treats every response as the answer to the latest request.
 * onDestroy empties and nulls the handler so responses that arrive late are dropped.
 */
package com.zaldenix.kkdapp.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.adapter.MyPlanAgreementAdapter;
import com.zaldenix.kkdapp.base.BaseActivity;
import com.zaldenix.kkdapp.http.entity.FinancingArgeementEntity;
import com.zaldenix.kkdapp.http.entity.FinancingArgeementEntityItem;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpMagager;
import com.zaldenix.kkdapp.utils.AppUtil;
import com.zaldenix.kkdapp.view.KkdXlistView;

import java.util.ArrayList;
import java.util.List;

public class MyPlanAgreementActivity extends BaseActivity implements View.OnClickListener, KkdXlistView.KKDScrollListener {

    private KkdXlistView mXListView;
    private TextView tv_null;
    private Context mContext = this;
    private ImageView iv_null;
    private ListView mListview;
    /**
     * One-based number of the page to request; onRefresh resets it to 1, onLoadMore increments it,
     * and a value of 1 makes the handler replace the list instead of appending.
     */
    private int pageNO = 1;
    private int pageSize = 20;
    /**
     * True for the first load and for pull-to-refresh, false for load-more; only when true does
     * the handler update the empty-state views or clear the list past the last page.
     */
    private boolean REFRESHFLAG = true;
    private List<FinancingArgeementEntityItem> dataList = new ArrayList<FinancingArgeementEntityItem>();
    private MyPlanAgreementAdapter mAdapter;
    /**
     * Starts false so the first failure shows no toast and only sets it true; any later failure
     * with a non-empty desc shows a toast. A success also sets it true.
     */
    private boolean isShowToastOnRefresh = false;

    private static final int CODE_ZERO = 1;
    private static final int CODE_ELSE = 2;
    private String transferId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_plan_agreement);
        // Sent unchanged with every page request, including refreshes and load-more.
        transferId = getIntent().getStringExtra("transferId");
        initView();
        initListener();
        requestFinancingArgeement();
    }

    private void initView() {
        mXListView = (KkdXlistView) findViewById(R.id.xlv);
        mXListView.setKKDScrollListener(this);
        mListview = mXListView.mListView;
        mListview.setDividerHeight(0);
        iv_null = (ImageView) findViewById(R.id.id_no_content);
        tv_null = (TextView) findViewById(R.id.id_no_content_text);
        // The adapter is given dataList itself, so the handler's changes to that list followed by
        // notifyDataSetChanged are what update the rows.
        mAdapter = new MyPlanAgreementAdapter(mContext, dataList);
        mListview.setAdapter(mAdapter);
        // Runs before the first request in onCreate; the handler's stopRefresh call is what ends
        // it.
        mXListView.startRefresh();
    }

    private void initListener() {
        findViewById(R.id.condition_img).setOnClickListener(this);
    }

    /**
     * Sends one page request using the current pageNO and the fixed pageSize of 20. Success posts
     * CODE_ZERO with the entity in obj; failure posts CODE_ELSE with desc in obj and the status
     * code in arg1.
     */
    private void requestFinancingArgeement() {
        KkdHttpMagager.getInstance().getDebtArgeementManager(MyPlanAgreementActivity.this, transferId, pageNO, pageSize, FinancingArgeementEntity.class, new HttpCallBack() {
            @Override
            public void onSuccess(int statusCode, Object responseBody) {
                FinancingArgeementEntity data = (FinancingArgeementEntity) responseBody;
                Message msg = Message.obtain();
                msg.what = CODE_ZERO;
                msg.obj = data;
                // mHandler becomes null in onDestroy, so a response arriving after that is dropped
                // instead of reaching views.
                Handler handler = mHandler;
                if (handler != null) {
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onFailure(int statusCode, String desc) {
                Message msg = Message.obtain();
                msg.what = CODE_ELSE;
                msg.obj = desc;
                msg.arg1 = statusCode;
                Handler handler = mHandler;
                if (handler != null) {
                    handler.sendMessage(msg);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.condition_img:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Restarting at page 1 makes the handler clear the list before adding the new page.
        pageNO = 1;
        REFRESHFLAG = true;
        requestFinancingArgeement();
    }

    @Override
    public void onLoadMore() {
        // For example, after pages 1 and 2 are shown, this asks for page 3 and the handler appends
        // its items.
        pageNO++;
        REFRESHFLAG = false;
        requestFinancingArgeement();
    }

    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CODE_ZERO:
                    FinancingArgeementEntity data = (FinancingArgeementEntity) msg.obj;
                    // The requested page is past the last page, so nothing is added and the list
                    // is ended; a refresh also clears the list and gets stopLoadMore(1).
                    if (data.getPageNO() > data.getPageCount()) {  //当前页码>总页码
                        mXListView.stopLoadMore(-1);
                        if (REFRESHFLAG) {
                            dataList.clear();
                            mAdapter.notifyDataSetChanged();
                            mXListView.stopLoadMore(1);
                        }
                    } else {
                        mXListView.setNoMore(false);
                        // On the first page the list is replaced: a refresh that returns 20 items
                        // shows only those 20, while page 2 adds its items after them.
                        if (pageNO == 1) {
                            dataList.clear();
                        }
                        // 本页无数据时直接结束处理
                        if (data.getContracts() == null || data.getContracts().size() <= 0) {
                            break;
                        }
                        dataList.addAll(data.getContracts());
                        mAdapter.notifyDataSetChanged();
                        // A short page counts as the last one: 12 items against a pageSize of 20
                        // gives stopLoadMore(1), while exactly 20 gives stopLoadMore(0).
                        if (data.getContracts().size() < pageSize) {
                            mXListView.stopLoadMore(1);    // 加载更多成功，加载全部
                        } else {
                            mXListView.stopLoadMore(0);
                        }
                    }
                    mXListView.stopRefresh(); //结束刷新
                    mXListView.initState();
                    // Only a refresh changes the empty-state views; a load-more response leaves
                    // them as they were.
                    if (REFRESHFLAG) {
                        if (dataList == null || dataList.size() == 0) { // dataList无数据显示无记录的提示文案
                            iv_null.setVisibility(View.VISIBLE);
                            tv_null.setVisibility(View.VISIBLE);
                            tv_null.setText("暂无~");
                            iv_null.setImageResource(R.drawable.img_null);
                        } else {
                            tv_null.setVisibility(View.GONE);
                            iv_null.setVisibility(View.GONE);
                        }
                    }
                    if (!isShowToastOnRefresh) {
                        isShowToastOnRefresh = true;
                    }
                    break;
                case CODE_ELSE:
                    // On failure the list content is left unchanged; the empty-state views are
                    // shown only when nothing is listed yet.
                    mXListView.stopLoadMore(1); //结束加载更多
                    mXListView.stopRefresh();
                    if (dataList == null || dataList.size() == 0) {
                        // Status code -1001 selects the network-error text, any other code the
                        // service-error text; both use the same image.
                        if (msg.arg1 == -1001) {
                            iv_null.setImageResource(R.drawable.img_null_net);
                            tv_null.setText("网络错误，请稍候下拉刷新重试");
                        } else {
                            iv_null.setImageResource(R.drawable.img_null_net);
                            tv_null.setText("服务异常，请稍候下拉刷新重试");
                        }
                        iv_null.setVisibility(View.VISIBLE);
                        tv_null.setVisibility(View.VISIBLE);
                    }
                    // The failure description is shown as a toast only when it is non-empty and an
                    // earlier response has already set isShowToastOnRefresh.
                    String desc = (String) msg.obj;
                    if (isShowToastOnRefresh) {
                        if (!TextUtils.isEmpty(desc)) {
                            AppUtil.makeToastForCustomer(mContext, desc);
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
        if (mHandler != null) {
            // Passing null removes every pending message and callback, so queued results are not
            // handled after the views are gone; nulling the field makes the request callbacks skip
            // sending.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }
}
