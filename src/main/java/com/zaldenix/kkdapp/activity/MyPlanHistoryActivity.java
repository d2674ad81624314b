/*
 * Shows the user's K-plan purchase history as a paged list that supports pull-to-refresh and
 * load-more. initView starts the refresh state and requests page 1 if a network is available;
 * otherwise it shows a network-error placeholder. requestTenderDetail sends the result or the
 * error message to mHandler, whose handleMessage works out the page count, replaces or extends
 * mapList and tells the list whether more pages exist. onRefresh and onLoadMore set pageNO and
 * REFRESHFLAG before each new request. The handler decides the placeholder's text and visibility
 * only when REFRESHFLAG is set. onDestroy nulls mHandler so that both callbacks drop any response
 * that arrives later.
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
import com.zaldenix.kkdapp.adapter.MyPlanHistoryAdapter;
import com.zaldenix.kkdapp.base.BaseActivity;
import com.zaldenix.kkdapp.http.entity.MyPlanData;
import com.zaldenix.kkdapp.http.entity.MyPlanDataItem;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpMagager;
import com.zaldenix.kkdapp.utils.AppUtil;
import com.zaldenix.kkdapp.utils.Time_Date;
import com.zaldenix.kkdapp.view.KkdXlistView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的K计划历史
 */
public class MyPlanHistoryActivity extends BaseActivity implements View.OnClickListener, KkdXlistView.KKDScrollListener {

    private RelativeLayout condition_img;
    private ImageView mNullImg;
    private TextView mNullTv;
    private KkdXlistView manage_lv;//列表
    private ListView mListView;

    /**
     * Message codes shared by the HTTP callbacks and mHandler: CODE_ZERO carries a MyPlanData in
     * msg.obj, while CODE_OTHER carries nothing and relies on the desc field.
     */
    private final int CODE_ZERO = 1;//成功
    private final int CODE_OTHER = 2;//查询失败
    /**
     * Recomputed from each successful response by rounding totalCount/pageSize up, and compared
     * with pageNO to detect a request past the last page.
     */
    private long pageCount;//总页数
    private long pageNO = 1;//当前页码
    private long pageSize = 10;//每页记录数

    private MyPlanHistoryAdapter adapter;
    /**
     * The adapter holds this same list, so clear and addAll followed by notifyDataSetChanged
     * change what is shown; page 1 replaces its contents and later pages append.
     */
    private List<MyPlanDataItem> mapList = new ArrayList<MyPlanDataItem>();
    private String desc;//失败信息
    /**
     * True after the first load or a pull refresh and false after a load-more; it decides whether
     * the "no more" state and the empty placeholder are updated.
     */
    private boolean REFRESHFLAG = true;//列表刷新标志

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_plan_history);
        initView();
        setListener();
    }

    public void initView() {
        condition_img = (RelativeLayout) findViewById(R.id.condition_img);
        mNullImg = (ImageView) findViewById(R.id.id_no_content);
        mNullTv = (TextView) findViewById(R.id.id_no_content_text);
        manage_lv = (KkdXlistView) findViewById(R.id.manage_lv);
        manage_lv.setKKDScrollListener(this);
        mListView = manage_lv.mListView;
        mListView.setDividerHeight(0);
        // Shows the refresh indicator before the first request, and the offline branch below ends
        // it with stopRefresh.
        manage_lv.startRefresh();
        if (AppUtil.isConnect(MyPlanHistoryActivity.this)) {
            requestTenderDetail();//请求
        } else {
            mNullImg.setImageResource(R.drawable.img_null_net);
            mNullTv.setText("网络错误，请稍候下拉刷新重试");
            mNullImg.setVisibility(View.VISIBLE);
            mNullTv.setVisibility(View.VISIBLE);
            manage_lv.stopRefresh();
        }
    }

    /**
     * 加监听
     */
    public void setListener() {
        condition_img.setOnClickListener(this);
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

    /**
     * 请求数据
     */
    public void requestTenderDetail() {
        // Captures the page this request is for, so a response is dropped if pageNO has moved
        // since, e.g. a refresh back to page 1 while page 3 was still loading.
        final long requestPage = pageNO;
        KkdHttpMagager.getInstance().getMyPlanManager(this, "20", pageNO, pageSize, MyPlanData.class, new HttpCallBack() {
            @Override
            public void onSuccess(int statusCode, Object responseBody) {
                // mHandler is null after onDestroy, so late responses do nothing.
                if (mHandler == null || requestPage != pageNO) {
                    return;
                }
                MyPlanData data = (MyPlanData) responseBody;
                Message mag = new Message();
                mag.obj = data;
                mag.what = CODE_ZERO;
                mHandler.sendMessage(mag);
            }

            @Override
            public void onFailure(int statusCode, String desc) {
                if (mHandler == null) {
                    return;
                }
                // Stored in a field because the CODE_OTHER message carries no payload and
                // handleMessage reads desc for the toast.
                MyPlanHistoryActivity.this.desc = desc;
                mHandler.sendEmptyMessage(CODE_OTHER);
                // The error placeholder appears only when no rows are shown, so a failed load-more
                // leaves the existing list visible.
                if (mapList == null || mapList.size() == 0) {
                    mNullImg.setImageResource(R.drawable.img_null_net);
                    // -1001: 请求超时
                    if (statusCode == -1001) {
                        mNullTv.setText("网络错误，请稍候下拉刷新重试");
                    } else {
                        mNullTv.setText("服务异常，请稍候下拉刷新重试");
                    }
                    mNullImg.setVisibility(View.VISIBLE);
                    mNullTv.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 处理回调
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CODE_ZERO://查询成功
                    MyPlanData data = (MyPlanData) msg.obj;
                    // Created on the first successful response and bound to mapList, so later
                    // responses only change the list and notify.
                    if (adapter == null) {
                        adapter = new MyPlanHistoryAdapter(MyPlanHistoryActivity.this, mapList);
                        mListView.setAdapter(adapter);
                    }
                    long PageSize = data.getPageSize();
                    long totalCount = data.getTotalCount();
                    // Rounds up: totalCount 25 with page size 10 gives 25 % 10 = 5, so 2 + 1 = 3
                    // pages; a totalCount of 20 gives exactly 2.
                    if (totalCount % PageSize != 0) {
                        pageCount = totalCount / PageSize + 1;
                    } else {
                        pageCount = totalCount / PageSize;
                    }
                    // This branch covers a load-more past the last page. Page 1 with a total of 0
                    // also lands here, and in that case mapList is cleared.
                    if (pageNO > pageCount) {
                        if (pageNO == 1) {
                            mapList.clear();
                            adapter.notifyDataSetChanged();
                        }
                        // stopLoadMore(-1) ends the load-more state, and after a refresh
                        // stopLoadMore(1) follows to mark the end of the list.
                        manage_lv.stopLoadMore(-1);
                        if (REFRESHFLAG) {
                            manage_lv.stopLoadMore(1);//没有更多了
                        }
                    } else {
                        // A page within range: clear the no-more state, then replace the list on
                        // page 1 or append on later pages.
                        manage_lv.setNoMore(false);
                        if (pageNO == 1) {
                            mapList.clear();
                        }
                        mapList.addAll(data.getRecords());
                        adapter.notifyDataSetChanged();
                        // A short page is taken as the last one: with pageSize 10, a page of 7
                        // records sets the no-more state, and a full page of 10 allows another
                        // load-more.
                        if (data.getRecords().size() < pageSize) {
                            manage_lv.stopLoadMore(1);//没有更多了
                        } else {
                            manage_lv.stopLoadMore(0);
                        }
                    }
                    manage_lv.stopRefresh();
                    Time_Date time_Date = new Time_Date();
                    String time = time_Date.get_Year_Day();//获取时间
                    manage_lv.setRefreshTime(time);//设置更新时间
                    // Only a refresh updates the placeholder, so a load-more that adds nothing
                    // leaves the current view unchanged.
                    if (REFRESHFLAG) {
                        if (mapList.size() == 0) {
                            mNullImg.setImageResource(R.drawable.img_null);
                            mNullTv.setText("暂无K计划购买历史");
                            mNullImg.setVisibility(View.VISIBLE);
                            mNullTv.setVisibility(View.VISIBLE);
                        } else {
                            mNullImg.setVisibility(View.GONE);
                            mNullTv.setVisibility(View.GONE);
                        }
                    }
                    break;
                case CODE_OTHER:
                    // On failure, show the server's message, set the no-more state and close the
                    // refresh header.
                    showToast(desc);
                    manage_lv.stopLoadMore(1);//没有更多了
                    manage_lv.stopRefresh();
                    break;
            }
        }
    };


    @Override
    public void onRefresh() {
        // Page 1 makes the success handler clear mapList before adding, so the refresh replaces
        // the list.
        pageNO = 1;
        requestTenderDetail();
        REFRESHFLAG = true;
    }

    @Override
    public void onLoadMore() {
        // Advanced before the request, so requestTenderDetail asks for the next page and its
        // callback checks against this new value.
        pageNO++;
        requestTenderDetail();
        REFRESHFLAG = false;
    }

    /**
     * 释放资源
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Drops queued messages and nulls the handler, which both HTTP callbacks check before
            // posting.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }
}
