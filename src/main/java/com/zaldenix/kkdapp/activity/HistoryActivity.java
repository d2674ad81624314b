/*
 * Shows a paged list of regular-investment records requested with type 4 and a fixed status list;
 * the empty-state text calls them finished investments. initView asks for page 1 when a network
 * connection exists. The KkdXlistView pull and load gestures call onRefresh, which resets to page
 * 1, or onLoadMore, which asks for the next page. Each response reaches mHandler, which computes
 * the page count, replaces or appends rows in mList (the list the adapter shows), ends the list's
 * refresh and load-more animations and, after a refresh, updates the empty-state view.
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
import com.zaldenix.kkdapp.adapter.MyRegularDebtAdapter;
import com.zaldenix.kkdapp.base.BaseActivity;
import com.zaldenix.kkdapp.http.entity.RegularDebtDetailData;
import com.zaldenix.kkdapp.http.entity.RegularDebtDetailDataItem;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpMagager;
import com.zaldenix.kkdapp.utils.AppUtil;
import com.zaldenix.kkdapp.view.KkdXlistView;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：定期投资的历史信息
 */
public class HistoryActivity extends BaseActivity implements View.OnClickListener, KkdXlistView.KKDScrollListener {
    //定期投资列表
    private ListView mListView;
    private KkdXlistView manage_lv;
    private List<RegularDebtDetailDataItem> mList;

    /**
     * Message codes for a successful or failed list request.
     */
    private final int CODE_ZERO = 1;
    private final int CODE_OTHER = 2;
    private ImageView mNullImg;
    private TextView mNullTv;
    /**
     * Failure description written by the request callback and read by mHandler, because only an
     * empty message is sent for failures.
     */
    private String desc;

    private RelativeLayout condition_img;


    /**
     * Reset to 1 by onRefresh and incremented by onLoadMore before each request.
     */
    private long pageNO = 1;//当前页码,默认从1页开始 请求数据
    private long pageSize = 10;//当前页码大小，默认每页显示10记录
    /**
     * Lets mHandler tell a page-1 refresh from a load-more when it decides footer and empty-view
     * handling.
     */
    private boolean REFRESHFLAG = true;//正在刷新的标志，默认为true,如果是加载更多为false
    /**
     * Recomputed from each response's total count and page size.
     */
    private long pageCount;//总页数
    private int type = 4;//查询状态类型
    private MyRegularDebtAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);

        initView();
        setListener();
    }

    public void initView() {
        condition_img = (RelativeLayout) findViewById(R.id.condition_img);
        mNullImg = (ImageView) findViewById(R.id.id_no_content);
        mNullTv = (TextView) findViewById(R.id.id_no_content_text);
        mList = new ArrayList<>();

        //下拉刷新，上拉加载更多
        manage_lv = (KkdXlistView) findViewById(R.id.manage_lv);
        manage_lv.setKKDScrollListener(this);
        mListView = manage_lv.mListView;
        mListView.setDividerHeight(0);//去掉list分割线
        // Shows the refresh header at once; the request below loads page 1, or the offline branch
        // stops the refresh.
        manage_lv.startRefresh();//自动做一个下拉更新

        //联网请求数据并且刷新页面
        if (AppUtil.isConnect(this)) {
            requestData();
        } else {
            mNullImg.setVisibility(View.VISIBLE);
            mNullTv.setVisibility(View.VISIBLE);
            mNullTv.setText("网络连接失败，请检查网络！");
            mNullImg.setImageResource(R.drawable.img_null);
            manage_lv.stopRefresh();
        }
    }

    public void setListener(){
        condition_img.setOnClickListener(this);//返回
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.condition_img://返回
                finish();
                break;
        }
    }

    /**
     * 发起申请定期投资数据的请求
     */
    private void requestData() {
        // Sends the type, the status list and paging values; results go to mHandler as a CODE_ZERO
        // message or an empty CODE_OTHER.
        KkdHttpMagager.getInstance().getMyRegularDebtManager(this, type, "5002,5003,5004", pageNO, pageSize, RegularDebtDetailData.class, new HttpCallBack() {
            @Override
            public void onSuccess(int statusCode, Object responseBody) {
                Message msg = Message.obtain();
                msg.obj = responseBody;
                msg.what = CODE_ZERO;
                // mHandler is null after onDestroy, so late responses are dropped.
                if (mHandler == null) return;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onFailure(int statusCode, String desc) {
                HistoryActivity.this.desc = desc;
                if (mHandler == null) return;
                mHandler.sendEmptyMessage(CODE_OTHER);
            }
        });
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CODE_ZERO:
                    RegularDebtDetailData mRegularDebtDetailData = (RegularDebtDetailData) msg.obj;

                    // The adapter is created on the first successful response and is bound to
                    // mList, so later changes only need notifyDataSetChanged.
                    if (adapter == null) {
                        adapter = new MyRegularDebtAdapter(HistoryActivity.this, mList, type);
                        mListView.setAdapter(adapter);
                    }
                    List<RegularDebtDetailDataItem> finishList;
                    long PageSize = mRegularDebtDetailData.getPageSize();
                    long totalCount = mRegularDebtDetailData.getTotalCount();
                    // Rounds up using the page size from the server: 23 records at 10 per page
                    // gives 3 pages, 20 records gives 2, 0 records gives 0.
                    if (totalCount % PageSize != 0) {
                        if(totalCount==0)
                            pageCount=0;
                        else
                            pageCount = totalCount / PageSize + 1;
                    } else {
                        pageCount = totalCount / PageSize;
                    }

                    // A page number past the last page means no new rows; on page 1 (no records at
                    // all) the old rows are cleared so the empty view can show.
                    if (pageNO > pageCount) {//已经加载到最后一页
                        if (pageNO == 1) {
                            mList.clear();
                            adapter.notifyDataSetChanged();
                        }
                        manage_lv.stopLoadMore(-1);
                        if (REFRESHFLAG) manage_lv.stopLoadMore(1);//如果是下拉刷新，则将footer从新隐藏
                    } else {//没有加载到最后一页
                        manage_lv.setNoMore(false);//用来判断是否还有更多信息
                        //若是刷新则将原来的数据清除
                        if (pageNO == 1) {
                            mList.clear();
                        }

                        if (mRegularDebtDetailData.getFinishList() != null) {
                            finishList = mRegularDebtDetailData.getFinishList();
                        } else {
                            finishList = new ArrayList<>();
                        }
                        mList.addAll(finishList);


                        adapter.notifyDataSetChanged();
                        // Fewer rows than the local page size means this is the last page; for
                        // example, 7 rows with a size of 10 hides the footer.
                        if (finishList.size() < pageSize) {//当前返回的数据量少于每页最大量说明是最后一页了
                            manage_lv.stopLoadMore(1);//最后一页了，footer隐藏
                        } else {
                            manage_lv.stopLoadMore(0);
                        }
                    }
                    manage_lv.stopRefresh();

                    // The empty view changes only after a refresh, so a load-more never shows or
                    // hides it.
                    if (REFRESHFLAG) {//如果是刷新则更新空布局
                        if (mList.size() == 0) {
                            mNullImg.setVisibility(View.VISIBLE);
                            mNullTv.setVisibility(View.VISIBLE);
                            mNullTv.setText("暂无已还清的定期投资");
                            mNullImg.setImageResource(R.drawable.img_null);
                        } else {
                            mNullImg.setVisibility(View.GONE);
                            mNullTv.setVisibility(View.GONE);
                        }
                    }
                    break;
                case CODE_OTHER:
                    // A failure leaves the rows as they are and only stops both animations.
                    showToast(desc);
                    manage_lv.stopLoadMore(1);
                    manage_lv.stopRefresh();
                    break;
            }
        }
    };


@Override
public void onRefresh() {
    // Resets paging before the request. sendMessage always queues the response, so REFRESHFLAG is
    // already set when mHandler handles it.
    pageNO = 1;
    requestData();
    REFRESHFLAG = true;
}

//监听接口
@Override
public void onLoadMore() {
    // Moves to the next page before requesting it; REFRESHFLAG is set to false before mHandler
    // sees the queued response.
    pageNO++;
    requestData();
    REFRESHFLAG = false;
}

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clears queued messages and nulls the handler so callbacks that arrive after destruction
        // return early.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }
}
