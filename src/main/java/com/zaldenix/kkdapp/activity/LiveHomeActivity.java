/*
 * Shows the live home screen: up to two live entries (the current broadcast and the next preview)
 * in a list, with a paged grid of past videos below it, all inside a pull-to-refresh container.
 * Requests start in onResume, on a pull-down, or when the inner scroll view reaches its bottom.
 * Each request stamps its page number into a Message, and mHandler applies the result on the UI
 * thread, toggling between the content and empty views and updating the footer. Returning to the
 * screen later re-fetches page 1 through updateonResume, which patches the lists in place and
 * never shows the empty view.
 */
package com.zaldenix.kkdapp.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.adapter.LiveHomeGridAdapter;
import com.zaldenix.kkdapp.adapter.LiveHomeListAdapter;
import com.zaldenix.kkdapp.base.BaseActivity;
import com.zaldenix.kkdapp.http.entity.LiveHomeData;
import com.zaldenix.kkdapp.http.entity.LiveHomeDataLive;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpMagager;
import com.zaldenix.kkdapp.listener.OnSingleClickListener;
import com.zaldenix.kkdapp.utils.AppUtil;
import com.zaldenix.kkdapp.utils.LogUtil;
import com.zaldenix.kkdapp.view.ForScrollListView;
import com.zaldenix.kkdapp.view.KkdListHeaderNew;
import com.zaldenix.kkdapp.view.ListenBottomScrollView;
import com.zaldenix.kkdapp.view.ScrollerLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播首页Activity
 */
public class LiveHomeActivity extends BaseActivity {

    private Context mContext = this;

    private View top_back;
    private ScrollerLayout mScrollerLayout;
    private ListenBottomScrollView child_scroll;
    /**
     * 上拉加载更多
     */
    private View tip_more;
    private KkdListHeaderNew mHeaderView;
    private LinearLayout linear_noContent;
    private ImageView iv_null;
    private TextView tv_null;
    private LinearLayout linear_content;
    private View rel_notop2;
    private View title_history;
    private RelativeLayout rel_footer;
    private TextView tv_footer;
    private ForScrollListView mListView;
    private LiveHomeListAdapter mListAdapter;
    private GridView mGridView;
    private LiveHomeGridAdapter mGridAdapter;
    /**
     * Values of Message.what sent by both request callbacks and switched on in handleMessage; the
     * two must stay distinct.
     */
    private final int CODE_SUCCESS = 1;// 请求成功
    private final int CODE_FAIL = 2;// 请求失败
    /**
     * Page currently wanted, starting at 1. Load-more increments it and a pull refresh resets it
     * to 1. It is also the value handleMessage compares against each response's arg2.
     */
    private long pageNO = 1;
    private long pageSize = 10;
    /**
     * Number of history pages, rederived from the totals in every successful response.
     */
    private long pageCount;
    /**
     * Cleared while a load-more request is outstanding so further scroll-to-bottom events do
     * nothing, and set again once a response for the current page is handled.
     */
    private boolean canLoadMore = true;
    /**
     * These two lists are the exact instances handed to the adapters in initView, so they are
     * cleared and refilled in place, never reassigned.
     */
    private List<LiveHomeDataLive> list_live = new ArrayList<LiveHomeDataLive>();
    private List<LiveHomeDataLive> list_history = new ArrayList<LiveHomeDataLive>();
    // 区分下拉刷新与其他请求（首次请求、加载更多）
    private boolean REFRESHFLAG = false;
    //首次加载时不更新数据
    private boolean isFirst = true;
    /**
     * 是否显示Toast
     */
    private boolean isShowToastOnRefresh = false;

    /**
     * A no-argument Handler binds to the looper of the thread that creates it, here the main
     * thread during activity construction, so handleMessage may touch views.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // A response for a page other than the current one is no longer wanted.
            if (msg.arg2 != pageNO) {
                return;
            }
            // CODE_SUCCESS carries the parsed LiveHomeData in obj; CODE_FAIL carries the status
            // code in arg1 and a description in obj.
            switch (msg.what) {
                case CODE_SUCCESS:
                    LiveHomeData liveHomeData = (LiveHomeData) msg.obj;
                    // A response counts as empty when it is null or has no current video, no next
                    // video and no history.
                    if (liveHomeData == null
                            || ((liveHomeData.getCurrentVideo() == null)
                            && (liveHomeData.getNextVideo() == null)
                            && (liveHomeData.getHistoryVideos() == null || liveHomeData
                            .getHistoryVideos().size() == 0))) {
                        // Only the first request gets here with both flags in this state. A pull
                        // refresh sets REFRESHFLAG, and a load-more clears canLoadMore. Only
                        // then does the empty view replace the content; later requests just update
                        // an empty view that is already showing.
                        if (!REFRESHFLAG && canLoadMore) {
                            linear_content.setVisibility(View.GONE);
                            linear_noContent.setVisibility(View.VISIBLE);
                            iv_null.setImageResource(R.drawable.live_no_content);
                            tv_null.setText("暂无直播内容，请稍后再来");
                        } else {// 如果是下拉刷新或加载更多
                            // 判断nullview是否显示，若是显示，修改相关内容
                            if (linear_noContent.getVisibility() == View.VISIBLE) {
                                iv_null.setImageResource(R.drawable.live_no_content);
                                tv_null.setText("暂无直播内容，请稍后再来");
                            }
                        }
                        // Keeps the history title and footer only if earlier pages already filled
                        // the grid, then marks the end of the list.
                        isHaveGridData(list_history != null && list_history.size() > 0);
                        setNoMore(true);
                    } else {
                        // Any non-empty response brings the content back, including after an
                        // earlier empty or error view.
                        linear_content.setVisibility(View.VISIBLE);
                        linear_noContent.setVisibility(View.GONE);
                        // Only page 1 replaces the live list; load-more pages only append history.
                        if (pageNO == 1) {
                            LiveHomeDataLive currentVideo = liveHomeData.getCurrentVideo();// 现场直播视频
                            if (currentVideo != null) {// 当前视频实体类
                                currentVideo.setLiving(true);
                            }
                            LiveHomeDataLive nextVideo = liveHomeData.getNextVideo();// 预告直播视频
                            if (nextVideo != null) {// 预告视频实体类 true =正在直播 反之则显示预告时间
                                nextVideo.setLiving(false);
                            }

                            // 更新列表数据
                            list_live.clear();
                            // An entry with an empty vid is left out, so the list can hold zero,
                            // one or two items.
                            if (currentVideo != null && !TextUtils.isEmpty(currentVideo.getVid())) {
                                list_live.add(currentVideo);
                            }
                            if (nextVideo != null && !TextUtils.isEmpty(nextVideo.getVid())) {
                                list_live.add(nextVideo);
                            }
                            mListAdapter.notifyDataSetChanged();
                            // rel_notop2 is the placeholder shown instead of the live list when it
                            // has no items.
                            if (list_live != null && list_live.size() != 0) {
                                rel_notop2.setVisibility(View.GONE);
                            } else {
                                rel_notop2.setVisibility(View.VISIBLE);
                            }
                        }
                        // Pages are rounded up. For example, totalCount 25 with pagesize 10 gives
                        // 25 % 10 = 5, so pageCount = 2 + 1 = 3. totalCount 20 gives exactly 2.
                        long pagesize = liveHomeData.getPageSize();
                        long totalCount = liveHomeData.getTotalCount();
                        if ((totalCount % pagesize) != 0) {
                            if (totalCount == 0) {
                                pageCount = 0;
                            } else {
                                pageCount = (totalCount / pagesize) + 1;
                            }
                        } else {
                            pageCount = totalCount / pagesize;
                        }

                        // A page past the end appends nothing. For example, asking for page 4 of 3
                        // just sets the footer to the no-more text.
                        if (pageNO > pageCount) {
                            setNoMore(true);
                        } else {
                            // Page 1 replaces the history, and later pages append to it.
                            if (pageNO == 1) {
                                list_history.clear();
                            }
                            list_history.addAll(liveHomeData.getHistoryVideos());
                            mGridAdapter.notifyDataSetChanged();
                            // A short page is taken as the last one. For example, 7 items with
                            // pagesize 10 stops load-more even if pageCount is larger.
                            if (liveHomeData.getHistoryVideos().size() < pagesize) {
                                setNoMore(true);
                            } else {
                                setNoMore(false);
                            }
                        }
                        // 先判断是否有精彩回顾数据
                        isHaveGridData(list_history != null && list_history.size() > 0);
                    }
                    // A pull refresh ends here by resetting the pull container, on both success
                    // and failure.
                    if (REFRESHFLAG) {
                        mScrollerLayout.clearState();
                    }
                    // 上拉加载更多
                    if (!canLoadMore) {
                        canLoadMore = true;
                    }
                    // 更新上拉加载
                    if (pageNO == 1) {
                        // Only page-1 responses recheck the tip, after the grid has been updated,
                        // because it measures the laid-out content.
                        showOrHideTipMore();
                    }
                    // 是否显示Toast
                    if (!isShowToastOnRefresh) {
                        isShowToastOnRefresh = true;
                    }
                    break;
                case CODE_FAIL:
                    // Same choice as for empty data: only the first request swaps in the error
                    // view. Later failures only rewrite an error view that is already showing, so
                    // existing content stays visible. arg1 -1001 selects the network text; any
                    // other code selects the service text.
                    if (!REFRESHFLAG && canLoadMore) {
                        linear_content.setVisibility(View.GONE);
                        linear_noContent.setVisibility(View.VISIBLE);
                        if (msg.arg1 == -1001) {
                            iv_null.setImageResource(R.drawable.img_null_net);
                            tv_null.setText("网络错误，请稍候下拉刷新重试");
                        } else {
                            iv_null.setImageResource(R.drawable.img_null_net);
                            tv_null.setText("服务异常，请稍候下拉刷新重试");
                        }
                    } else {// 如果是下拉刷新或加载更多
                        if (linear_noContent.getVisibility() == View.VISIBLE) {
                            if (msg.arg1 == -1001) {
                                iv_null.setImageResource(R.drawable.img_null_net);
                                tv_null.setText("网络错误，请稍候下拉刷新重试");
                            } else {
                                iv_null.setImageResource(R.drawable.img_null_net);
                                tv_null.setText("服务异常，请稍候下拉刷新重试");
                            }
                        }
                    }
                    isHaveGridData(list_history != null && list_history.size() > 0);
                    setNoMore(true);
                    if (REFRESHFLAG) {
                        mScrollerLayout.clearState();
                    }
                    // 上拉加载更多
                    if (!canLoadMore) {
                        canLoadMore = true;
                    }
                    // 更新上拉加载
                    if (pageNO == 1) {
                        showOrHideTipMore();
                    }
                    // The first handled response only sets isShowToastOnRefresh, so a failure on
                    // first load shows just the error view. From then on, a failure with a
                    // non-empty description also shows a toast.
                    String desc = (String) msg.obj;
                    // 是否显示Toast
                    if (!isShowToastOnRefresh) {
                        isShowToastOnRefresh = true;
                    } else {
                        if (!TextUtils.isEmpty(desc)) {
                            AppUtil.makeToastForCustomer(mContext, desc);
                        }
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_home);
        initView();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在Resume的时候 如果是首次进入则不更新数据
        if (isFirst) {
            isFirst = false;
            // 网络请求。
            requestLiveHomeData();
        } else {
            // Later resumes re-fetch silently through updateonResume instead of resetting paging.
            updateonResume();
        }
    }

    private void initView() {
        top_back = findViewById(R.id.top_back);
        mScrollerLayout = (ScrollerLayout) findViewById(R.id.scroller_layout);
        child_scroll = (ListenBottomScrollView) findViewById(R.id.child_scroll);
        tip_more = findViewById(R.id.tip_more);
        // Must run after mScrollerLayout and child_scroll are found, because the pull providers it
        // installs read both.
        initRefresh();
        linear_noContent = (LinearLayout) findViewById(R.id.linear_noContent);
        iv_null = (ImageView) findViewById(R.id.iv_null);
        tv_null = (TextView) findViewById(R.id.tv_null);
        linear_content = (LinearLayout) findViewById(R.id.linear_content);
        rel_notop2 = findViewById(R.id.rel_notop2);
        // 精彩回顾
        title_history = findViewById(R.id.title_history);
        // 加载更多
        rel_footer = (RelativeLayout) findViewById(R.id.rel_footer);
        tv_footer = (TextView) findViewById(R.id.tv_footer);
        // 列表
        mListView = (ForScrollListView) findViewById(R.id.mListView);
        mListView.setFocusable(false);
        mListView.setDividerHeight(0);
        // The adapters read list_live and list_history directly, so notifyDataSetChanged after any
        // change to them is what redraws the screen.
        mListAdapter = new LiveHomeListAdapter(mContext, list_live);
        mListView.setAdapter(mListAdapter);
        // Grid列表
        mGridView = (GridView) findViewById(R.id.mGridView);
        mGridView.setFocusable(false);
        mGridAdapter = new LiveHomeGridAdapter(mContext, list_history);
        mGridView.setAdapter(mGridAdapter);
    }

    private void initListener() {
        // 返回点击事件
        top_back.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                finish();
            }
        });
        child_scroll.setOnScrollToBottomListener(new ListenBottomScrollView.OnScrollToBottomListener() {
            @Override
            public void onScrollToBottom() {
                // Load-more fires only while real content is shown and no other load-more is
                // pending. It leaves REFRESHFLAG false, so failures keep the current content.
                if (linear_content.getVisibility() == View.VISIBLE && canLoadMore) {
                    canLoadMore = false;
                    pageNO += 1;
                    REFRESHFLAG = false;
                    requestLiveHomeData();
                }
            }

            @Override
            public void onScroll(int scrollY) {
                // Any scroll hides the tip, which showOrHideTipMore may show again after the next
                // page-1 load.
                if (tip_more.getVisibility() != View.GONE) {
                    tip_more.setVisibility(View.GONE);
                }
            }
        });
    }

    private void initRefresh() {
        mHeaderView = new KkdListHeaderNew(mContext);
        mScrollerLayout.addTopView(mHeaderView);
        // Pull-up is disabled, and pull-down is allowed only while the inner scroll view is at
        // scroll position 0, so scrolling the content up is not taken as a refresh.
        mScrollerLayout.setScrollStateProvider(new ScrollerLayout.ScrollStateProvider() {

            @Override
            public boolean canPullUp() {
                return false;
            }

            @Override
            public boolean canPullDown() {
                return child_scroll.getScrollY() == 0 ? true : false;
            }
        });
        mScrollerLayout.setOnPullListener(new ScrollerLayout.OnPullListener() {

            @Override
            public void onPullUp(float pull) {
            }

            @Override
            public void onPullStateChange(byte state) {
                // Pull states from ScrollerLayout: 0 hides the header; 1 shows it in header state
                // 0; 6 switches it to header state 1; 4 puts it in header state 2 and starts the
                // refresh. Other values are ignored.
                switch (state) {
                    case 0:
                        mHeaderView.setVisibility(View.GONE);
                        break;
                    case 1:
                        mHeaderView.setVisibility(View.VISIBLE);
                        mHeaderView.setState(0);
                        break;
                    case 4: // 松开listview已经到顶了
                        mHeaderView.setState(2);
                        // Resetting to page 1 also makes any response still pending for a later
                        // page fail the arg2 check and be dropped.
                        pageNO = 1;
                        REFRESHFLAG = true;
                        requestLiveHomeData();
                        break;
                    case 6:
                        mHeaderView.setState(1);
                        break;
                }
            }

            @Override
            public void onPullDown(float pull) {
            }
        });
    }

    /**
     * Passes the flag on to the scroll view and sets the footer text to match. It does nothing if
     * child_scroll was never found.
     */
    private void setNoMore(boolean noMore) {
        if (child_scroll != null) {
            child_scroll.setNoMore(noMore);
            if (noMore) {
                tv_footer.setText("没有更多内容了");
            } else {
                tv_footer.setText("正在努力刷新中，请稍后...");
            }
        }
    }

    /**
     * 根据是否精彩回顾列表是否有数据显示 精彩回顾 和 没有更多内容了
     *
     * @param haveGridData
     */
    private void isHaveGridData(boolean haveGridData) {
        // An empty grid also hides the footer and forces the no-more state, so load-more cannot
        // start with nothing to extend.
        if (haveGridData) {
            title_history.setVisibility(View.VISIBLE);
            rel_footer.setVisibility(View.VISIBLE);
        } else {
            title_history.setVisibility(View.GONE);
            rel_footer.setVisibility(View.GONE);
            setNoMore(true);
        }
    }

    /**
     * 请求直播首页数据
     */
    private void requestLiveHomeData() {
        // Captured when the request is sent, so the response reports the page it was for even if
        // pageNO has moved on by then.
        final int requestPage = (int) pageNO;
        KkdHttpMagager.getInstance().liveHomeData(this, pageNO, pageSize, LiveHomeData.class, new HttpCallBack() {
            @Override
            public void onSuccess(int statusCode, Object responseBody) {
                Message msg = Message.obtain();
                msg.what = CODE_SUCCESS;
                msg.obj = responseBody;
                msg.arg2 = requestPage;
                // mHandler is null after onDestroy, so responses that arrive late are dropped.
                if (mHandler != null) {
                    mHandler.sendMessage(msg);
                }
            }

            @Override
            public void onFailure(int statusCode, String desc) {
                Message msg = Message.obtain();
                msg.what = CODE_FAIL;
                msg.obj = desc;
                msg.arg1 = statusCode;
                msg.arg2 = requestPage;
                if (mHandler != null) {
                    mHandler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * 记录前一次加载的数据
     */
    private long preLoadTotalCount = 0;

    /**
     * 从后台唤醒时的处理
     */
    private void updateonResume() {
        //获取上一次加载的历史数据个数
        preLoadTotalCount = list_history.size();
        //如果=0则每页加载1个
        long shouldLoadSize = 1;
        /**
         * 1.若上次的集合个数在1到10之间，加载第1页，每页10个
         * 2.若上次的集合的个数>10，则重新发送请求: 加载第1页，每页集合个数为上次历史集合个数
         */
        if (preLoadTotalCount <= 0) {
            // Picks a page size that refetches everything already shown in one request. For
            // example, 0 items gives 1, 7 items gives 10, and 23 items gives 23.
            shouldLoadSize = 1;
        } else if (preLoadTotalCount > 0 && preLoadTotalCount <= 10) {
            shouldLoadSize = 10;
        } else {
            shouldLoadSize = preLoadTotalCount;
        }
        //重新发送请求：
        KkdHttpMagager.getInstance().liveHomeData(this, 1, shouldLoadSize, LiveHomeData.class, new HttpCallBack() {
            @Override
            public void onSuccess(int statusCode, Object responseBody) {
                //返回成功，刷新数据
                LiveHomeData curData = (LiveHomeData) responseBody;
                // The same emptiness test as in handleMessage, but an empty or failed result
                // leaves the screen untouched instead of showing the empty view.
                boolean isNullData = (curData == null) ||
                        ((curData.getCurrentVideo() == null) &&
                                (curData.getNextVideo() == null) &&
                                (curData.getHistoryVideos() == null || curData.getHistoryVideos().size() == 0));
                //空数据，不做处理
                if (!isNullData) {
                    //刷新现存数据
                    LiveHomeDataLive currentVideo = curData.getCurrentVideo();// 现场直播视频
                    if (currentVideo != null) {// 当前视频实体类
                        currentVideo.setLiving(true);
                    }
                    LiveHomeDataLive nextVideo = curData.getNextVideo();// 预告直播视频
                    if (nextVideo != null) {// 预告视频实体类 true =正在直播 反之则显示预告时间
                        nextVideo.setLiving(false);
                    }

                    // 更新列表数据
                    list_live.clear();
                    if (currentVideo != null && !TextUtils.isEmpty(currentVideo.getVid())) {
                        list_live.add(currentVideo);
                    }
                    if (nextVideo != null && !TextUtils.isEmpty(nextVideo.getVid())) {
                        list_live.add(nextVideo);
                    }
                    mListAdapter.notifyDataSetChanged();
                    if (list_live != null && list_live.size() != 0) {
                        rel_notop2.setVisibility(View.GONE);
                    } else {
                        rel_notop2.setVisibility(View.VISIBLE);
                    }
                    // 更新状态提示是否有更多内容
                    if (tip_more.getVisibility() != View.GONE) {
                        showOrHideTipMore();
                    }

                    //处理历史数据
                    try {
                        //之前有数据
                        if (preLoadTotalCount > 0) {
                            //获取新的数据的个数
                            int curLoadTotalCount = curData.getHistoryVideos().size();
                            // With more than 10 items shown, the grid is replaced only if exactly
                            // the same count came back. For example, 23 requested and 23 returned
                            // replaces it, while 20 returned keeps the old list. With 1 to 10
                            // shown, any non-empty result replaces it. With 0 shown, the history
                            // is never touched here.
                            if (preLoadTotalCount > 10) {
                                //先前的个数大于10，当新的数据个数=之前的，刷新
                                if (curLoadTotalCount == preLoadTotalCount) {
                                    list_history.clear();
                                    list_history.addAll(curData.getHistoryVideos());
                                    mGridAdapter.notifyDataSetChanged();
                                }
                            } else {
                                //先前的个数小于=10，当新的数据不为空，刷新
                                if (curLoadTotalCount > 0) {
                                    list_history.clear();
                                    list_history.addAll(curData.getHistoryVideos());
                                    mGridAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any exception while replacing the history, such as a missing history
                        // list, is only printed, so the live list update above still stands.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String desc) {
                //失败，不做任何处理
            }
        });
    }

    /**
     * 显示或隐藏提示view,该方法必须在执行完列表刷新后执行，否则滚动不到最底部。
     */
    private void showOrHideTipMore() {
        // The tip is shown only when the content is taller than the scroll view, meaning there is
        // more below to scroll to.
        if (list_history == null || list_history.size() == 0) {
            tip_more.setVisibility(View.GONE);
        } else {
            // Runs after 100 ms so the grid has been laid out. It is posted through mHandler, so
            // onDestroy's removeCallbacksAndMessages also cancels it.
            int delayTime = 100;//需要等待手机渲染时间
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (list_history == null || list_history.size() == 0) {
                        tip_more.setVisibility(View.GONE);
                    } else {
                        // Compares the bottom of the scroll view's last child with the scroll
                        // view's height. If the content fits on screen, the tip stays hidden.
                        View lastItem = child_scroll.getChildAt(child_scroll.getChildCount() - 1);
                        if (lastItem.getBottom() <= child_scroll.getHeight()) {
                            tip_more.setVisibility(View.GONE);
                        } else {
                            tip_more.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }, delayTime);

        }
    }

    /**
     * 视频分享成功直播首页的监听接口
     */
    @Override
    public void videoShareSuccess() {
        // Reports the share for the first live entry: the current video when it has a vid,
        // otherwise the preview. The server result is only logged.
        String vid = list_live.get(0).getVid();
        LogUtil.e("TAG", "视频分享成功了vid------>" + vid);
        KkdHttpMagager.getInstance().getLiveShare(this, vid, String.class, new HttpCallBack() {
            @Override
            public void onSuccess(int statusCode, Object responseBody) {
                LogUtil.e("TAG", "视频分享上传成功了");
            }

            @Override
            public void onFailure(int statusCode, String desc) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the queue drops pending responses and the delayed tip check. Nulling the field
        // makes the callbacks' null checks skip any response that arrives later.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }
}
