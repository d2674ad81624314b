/*
 * Lists the bids of one product type in pages, using the title and productType passed in the
 * intent extras. Each request goes through requestAllBid, whose callbacks update datalist and post
 * a code to mHandler, and mHandler then sets the list's refresh and load-more state or shows the
 * empty view. Pull-to-refresh goes back to page 1 and replaces the list, and load-more moves to
 * the next page and appends to it. The footer tip opens the regular-investment record, or the
 * login screen when the login flag is not 0.
 */
package com.zaldenix.kkdapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.adapter.RegularAdapter;
import com.zaldenix.kkdapp.base.BaseActivity;
import com.zaldenix.kkdapp.http.entity.BabyData;
import com.zaldenix.kkdapp.http.entity.HomeTender;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpMagager;
import com.zaldenix.kkdapp.listener.OnSingleClickListener;
import com.zaldenix.kkdapp.utils.AppUtil;
import com.zaldenix.kkdapp.utils.PreferenceUtils;
import com.zaldenix.kkdapp.utils.Time_Date;
import com.zaldenix.kkdapp.view.KkdXlistView;

import java.util.ArrayList;

/**
 * 定期投资全部标的
 */
public class AllTheBidActivity extends BaseActivity implements View.OnClickListener, KkdXlistView.KKDScrollListener {
    private TextView title_tv,tv_null;
    private RelativeLayout title_img;
    private KkdXlistView xlistview;
    private ListView mListView;
    /**
     * Codes posted to mHandler: server reports no more pages, new data is ready, request failed.
     */
    private final int NOMORE = 1;
    private final int REFRESH = 2;
    private final int REQUEST_WAS_ABORTED = 3; //请求异常
    /**
     * 1-based page sent to the server; it is reset by onRefresh and increased by onLoadMore.
     */
    private int pageNO = 1;
    private int pageSize = 20;
    private String bidTitle;
    private RegularAdapter adapter;
    private BabyData mBabyData;
    private ArrayList<HomeTender> datalist = new ArrayList<>();
    /**
     * true after a refresh and false after a load-more; the NOMORE case reads it.
     */
    private boolean REFRESHFLAG = true;
    private ImageView img_null;
    private int productType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_the_bid);
        // getExtras() must not be null, so the caller has to pass "bidTitle". productType falls
        // back to 0 when it is missing.
        bidTitle = getIntent().getExtras().getString("bidTitle");
        productType = getIntent().getExtras().getInt("productType",0);
        initView();
        setListener();
        whetherNetWork();
    }

    public void initView() {
            title_tv = (TextView) findViewById(R.id.title_tv);
            title_img = (RelativeLayout) findViewById(R.id.title_img);
            img_null = (ImageView) findViewById(R.id.img_null);
            tv_null = (TextView) findViewById(R.id.tv_null);
            xlistview = (KkdXlistView) findViewById(R.id.xlistview);
            xlistview.setFooterTip("如需查看更早的标的,请前往我的定期投资查看>>");
            xlistview.getFooter().setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // The tip text is compared before acting, so a click on the footer has effect
                    // only while it shows this tip.
                    if (((TextView) v).getText().toString().equals("如需查看更早的标的,请前往我的定期投资查看" + ">>")) {
                        if (PreferenceUtils.getInstance().getLogin(AllTheBidActivity.this) == 0) {
                            Intent intent = new Intent(AllTheBidActivity.this, MyRegularDebtActivity.class);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(AllTheBidActivity.this, LoginActivity.class);
                            startActivity(intent);
                        }
                    }
                }
            });
            mListView = xlistview.mListView;
            mListView.setDividerHeight(0);
            title_tv.setText(bidTitle);
    }

    public void setListener() {
        title_img.setOnClickListener(this);
        xlistview.setKKDScrollListener(this);
    }

    public void whetherNetWork() {
        // The refresh indicator starts and the request is sent even offline. When there is no
        // connection, the indicator stops at once and the empty views appear.
        xlistview.startRefresh();
        setMyAdater();
        if (!AppUtil.isConnect(this)) {
            xlistview.stopRefresh();
            img_null.setVisibility(View.VISIBLE);
            tv_null.setVisibility(View.VISIBLE);
        }
    }


    public void setMyAdater() {
        // The adapter is bound to datalist itself, so the callbacks change that list in place and
        // then ask for a redraw.
        adapter = new RegularAdapter(AllTheBidActivity.this, datalist);
        mListView.setAdapter(adapter);
        requestAllBid();
    }

    public void requestAllBid() {
        KkdHttpMagager.getInstance().getAllBidList(this, pageNO, pageSize, productType, BabyData.class, new HttpCallBack() {
            @Override
            public void onSuccess(int statusCode, Object res) {
                // mHandler is null after onDestroy, so responses that arrive late are dropped.
                if (mHandler == null) {
                    return;
                }
                mBabyData = (BabyData) res;
                int pageCount = mBabyData.getPageCount();
                int nPageNo = mBabyData.getPageNO();
                // The end is reached only when the returned page number is above the page count
                // and also differs from the requested pageNO; otherwise the data is used.
                if (nPageNo > pageCount && nPageNo != pageNO) {
                    mHandler.sendEmptyMessage(NOMORE);
                } else {
                    xlistview.setNoMore(false);
                    // On page 1 the list is cleared first, so a refresh replaces the content while
                    // later pages append.
                    if (pageNO == 1) {
                        datalist.clear();
                    }
                    datalist.addAll(mBabyData.getData());
                    mHandler.sendEmptyMessage(REFRESH);
                }
            }

            @Override
            public void onFailure(int statusCode, String desc) {
                if (mHandler == null) {
                    return;
                }
                mHandler.sendEmptyMessage(REQUEST_WAS_ABORTED);
            }
        });
    }

    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case NOMORE:
                    // Always calls stopLoadMore(-1), and adds a second call with 1 when the last
                    // request came from a refresh.
                    xlistview.stopLoadMore(-1);
                    if (REFRESHFLAG) {
                        xlistview.stopLoadMore(1);
                    }
                    break;

                case REFRESH:
                    if (datalist.size() > 0) {
                        adapter.notifyKkdDataSetChanged();
                        // A page shorter than pageSize, for example 13 of 20, calls
                        // stopLoadMore(1), and a full page calls stopLoadMore(0).
                        if (mBabyData.getData().size() < pageSize) {
                            xlistview.stopLoadMore(1);
                        } else {
                            xlistview.stopLoadMore(0);
                        }
                        xlistview.stopRefresh();
                        xlistview.setRefreshTime(new Time_Date().get_Year_Day());
                        xlistview.setVisibility(View.VISIBLE);
                        tv_null.setVisibility(View.GONE);
                        img_null.setVisibility(View.GONE);
                    } else {
                        img_null.setImageResource(R.drawable.img_null);
                        img_null.setVisibility(View.VISIBLE);
 
                        tv_null.setText("新的" + bidTitle +"正在准备中，请稍后再来");
                        tv_null.setVisibility(View.VISIBLE);
                        xlistview.stopLoadMore(0);
                        xlistview.stopRefresh();
                        xlistview.setRefreshTime(new Time_Date().get_Year_Day());
                    }
                    break;

                case REQUEST_WAS_ABORTED: //请求异常的回调
                    xlistview.stopLoadMore(1);
                    xlistview.stopRefresh();
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_img:
                finish();
                break;

        }
    }

    @Override
    public void onRefresh() {
        pageNO = 1;
        // Turns the adapter's first-load animation back on before page 1 is loaded again.
        adapter.mIsFirstAnimation = true;
        requestAllBid();
        REFRESHFLAG = true;
    }

    @Override
    public void onLoadMore() {
        // The page number goes up before the request, and a failed load-more leaves it at the
        // higher page.
        pageNO++;
        requestAllBid();
        REFRESHFLAG = false;
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

    }
}
