/*
 * Shows a paged list of reward records for the customer id passed in the "customerId" extra, with
 * KkdXlistView pull-to-refresh and load-more. questManageAward requests page pageNO, and its
 * callback only posts numbered messages to the handler. The handler then updates the adapter, the
 * list's footer and refresh state, and the empty or error placeholder. REFRESHFLAG marks that the
 * current request is a first load or a refresh; while it is set, an empty result clears the
 * adapter and the placeholder is updated once. onDestroy sets the handler to null, and the
 * callbacks return early when it is null.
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
import com.zaldenix.kkdapp.adapter.ManageAwardAdapter;
import com.zaldenix.kkdapp.base.BaseActivity;
import com.zaldenix.kkdapp.http.entity.ManageAwardData;
import com.zaldenix.kkdapp.http.entity.ManageAwardDataList;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpMagager;
import com.zaldenix.kkdapp.utils.AppUtil;
import com.zaldenix.kkdapp.utils.Time_Date;
import com.zaldenix.kkdapp.view.KkdXlistView;

import java.util.List;

/**
 * 管理奖励
 */

public class ManageAwardActivity extends BaseActivity implements KkdXlistView.KKDScrollListener {

    /**
     * Page numbers start at 1; a refresh resets to 1 and load-more increments before requesting.
     */
    private int pageNO = 1;

    /**
     * A page with fewer rows than this is treated as the last one: 7 rows leads to
     * stopLoadMore(1).
     */
    private int pageSize = 10;

    private String friendCustomerId;

    /**
     * Holds the rows of the most recent page. It is null before any page arrives, and is set back
     * to null when a refresh gets an out-of-range page; the placeholder logic reads it.
     */
    private List<ManageAwardDataList> dataList = null;

    private RelativeLayout find_img;

    private KkdXlistView mXListView;

    private ListView mListView;

    private ManageAwardAdapter mAdapter;

    /**
     * Starts true, so the request made from onCreate counts as the initial refresh.
     */
    private boolean REFRESHFLAG = true;

    private Time_Date time_Date = new Time_Date();

    private ImageView img_null;

    private TextView tv_null;

    /**
     * Set by the failure callback before message 4, whose toast reads it.
     */
    private String failDesc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_award);
        initView();
        getIntentMessage();
        setListener();
    }

    public void initView() {
        find_img = (RelativeLayout) findViewById(R.id.find_img);
        mXListView = (KkdXlistView) findViewById(R.id.manageaward_lv);
        img_null = (ImageView) findViewById(R.id.img_null);
        tv_null = (TextView) findViewById(R.id.tv_null);
        mXListView.setKKDScrollListener(this);
        mListView = mXListView.mListView;
        mListView.setDividerHeight(0);
        mAdapter = new ManageAwardAdapter(this);
        mListView.setAdapter(mAdapter);
        mXListView.startRefresh();
    }

    public void setListener() {
        find_img.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }
        );
    }

    public void getIntentMessage() {
        friendCustomerId = getIntent().getStringExtra("customerId");
        // The first request goes out right after friendCustomerId is read, with pageNO 1 and
        // REFRESHFLAG still true.
        questManageAward();
    }

    public void questManageAward() {
        // Captures the page this request was sent for. If pageNO has changed by the time a success
        // arrives (for example, a refresh reset it to 1 while page 3 was loading), the response is
        // dropped; onFailure has no such check.
        final int requestPage = pageNO;
        KkdHttpMagager.getInstance().getManageAwardManager(ManageAwardActivity.this, pageNO, pageSize, friendCustomerId,
                ManageAwardData.class, new HttpCallBack() {
                    @Override
                    public void onSuccess(int statusCode, Object res) {
                        if (handler == null || requestPage != pageNO) {
                            return;
                        }
                        ManageAwardData manageAwardData = (ManageAwardData) res;
                        int totalPage = manageAwardData.getPageCount();
                        int pageNo = manageAwardData.getPageNO();

                        // A page past the end, such as pageCount 2 with pageNO 3, sends message 1;
                        // otherwise the rows are stored and message 2 is sent. Messages 3 and 5
                        // follow in send order to stop the refresh and update the placeholder.
                        if (pageNo > totalPage) {
                            handler.sendEmptyMessage(1);
                        } else {
                            dataList = manageAwardData.getDataList();
                            handler.sendEmptyMessage(2);
                        }
                        handler.sendEmptyMessage(3);
                        handler.sendEmptyMessage(5);
                    }

                    @Override
                    public void onFailure(int statusCode, String desc) {
                        if (handler == null) {
                            return;
                        }
                        failDesc = desc;
                        // Message 4 clears REFRESHFLAG when it is set, so the following message 5
                        // does not replace the network-error placeholder with the empty-state
                        // text.
                        handler.sendEmptyMessage(4);
                        handler.sendEmptyMessage(5);
                    }
                });
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    mXListView.stopLoadMore(-1);
                    // On a refresh, an out-of-range page empties the adapter and sets dataList to
                    // null, so message 5 then shows the empty-state placeholder.
                    if (REFRESHFLAG) {
                        dataList = null;
                        mAdapter.appendData(null, true);
                        mAdapter.notifyDataSetChanged();
                        mXListView.stopLoadMore(1);
                    }
                    break;

                case 2:
                    mXListView.setNoMore(false);
                    // pageNO == 1 is passed as the flag, so it is true for the first page and
                    // false for later pages.
                    mAdapter.appendData(dataList, pageNO == 1);
                    mAdapter.notifyDataSetChanged();
                    mXListView.stopLoadMore(0);
                    // 10 rows leaves load-more open, while 4 rows marks the end.
                    if (dataList.size() < pageSize) {
                        mXListView.stopLoadMore(1);
                    } else {
                        mXListView.stopLoadMore(0);
                    }
                    mXListView.setRefreshTime(time_Date.get_Year_Day());
                    break;

                case 3:
                    mXListView.stopRefresh();
                    mXListView.setRefreshTime(time_Date.get_Year_Day());
                    break;

                case 4:
                    AppUtil.makeToastForCustomer(ManageAwardActivity.this, failDesc);
                    // Stopping load-more and the refresh is delayed by 1000 ms after the toast.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mXListView.stopLoadMore(1);
                            mXListView.stopRefresh();
                        }
                    }, 1000);
                    // The placeholder is changed only when the failed request was a refresh. A
                    // failed load-more leaves it as it was, and does not roll back pageNO, so the
                    // next load-more asks for the page after.
                    if (REFRESHFLAG) {
                        REFRESHFLAG = false;
                        if (dataList == null) {
                            img_null.setImageResource(R.drawable.img_null_net);
                            tv_null.setText("网络错误，请稍候下拉刷新重试");
                            img_null.setVisibility(View.VISIBLE);
                            tv_null.setVisibility(View.VISIBLE);
                        } else {
                            if (dataList.size() != 0) {
                                img_null.setVisibility(View.GONE);
                                tv_null.setVisibility(View.GONE);
                            } else {
                                img_null.setImageResource(R.drawable.img_null_net);
                                tv_null.setText("网络错误，请稍候下拉刷新重试");
                                img_null.setVisibility(View.VISIBLE);
                                tv_null.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    break;

                case 5:
                    // A null or empty dataList shows the empty-state placeholder, and a non-empty
                    // one hides it; the block runs once per refresh because REFRESHFLAG is cleared
                    // first.
                    if (REFRESHFLAG) {
                        REFRESHFLAG = false;
                        if (dataList == null) {
                            img_null.setImageResource(R.drawable.img_null);
                            tv_null.setText("推荐好友理财，一起赚取奖励~");
                            img_null.setVisibility(View.VISIBLE);
                            tv_null.setVisibility(View.VISIBLE);
                        } else {
                            if (dataList.size() != 0) {
                                img_null.setVisibility(View.GONE);
                                tv_null.setVisibility(View.GONE);
                            } else {
                                img_null.setImageResource(R.drawable.img_null);
                                tv_null.setText("推荐好友理财，一起赚取奖励~");
                                img_null.setVisibility(View.VISIBLE);
                                tv_null.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public void onRefresh() {
        if (AppUtil.isConnect(this)) {
            // A refresh already pending is not sent again, and pageNO is reset only when one is sent.
            if (!REFRESHFLAG) {
                REFRESHFLAG = true;
                pageNO = 1;
                questManageAward();
            }
        } else {
            // When offline, the placeholder is shown only while dataList is null; an empty list
            // hides it here, unlike in messages 4 and 5.
            mXListView.stopRefresh();
            AppUtil.makeToastForCustomer(ManageAwardActivity.this, "似乎没有网络");
            if (dataList == null) {
                img_null.setImageResource(R.drawable.img_null_net);
                tv_null.setText("网络错误，请稍候下拉刷新重试");
                img_null.setVisibility(View.VISIBLE);
                tv_null.setVisibility(View.VISIBLE);
            } else {
                img_null.setVisibility(View.GONE);
                tv_null.setVisibility(View.GONE);
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mXListView.stopLoadMore(0);
                    mXListView.stopRefresh();
                }
            }, 1000);
        }
    }

    @Override
    public void onLoadMore() {
        if (AppUtil.isConnect(this)) {
            // pageNO is incremented before the request reads it, and REFRESHFLAG is cleared so the
            // response appends rather than resetting the placeholder.
            pageNO++;
            questManageAward();
            REFRESHFLAG = false;
        } else {
            AppUtil.makeToastForCustomer(ManageAwardActivity.this, "似乎没有网络");
            mXListView.stopLoadMore(0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes pending messages and the delayed stop runnables, then sets the handler to null
        // so late callbacks return without sending.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

}
