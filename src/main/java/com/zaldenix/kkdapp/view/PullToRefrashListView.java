/*
 * A list with pull-down refresh and pull-up load-more, built by inflating a ScrollerLayout that
 * holds the ListView and attaching a header view on top and a footer view at the bottom. Two
 * anonymous objects connect the pieces. The scroll-state provider reports whether the list is at
 * its top or bottom, so a pull may start. The pull listener turns each ScrollerLayout state byte
 * into header and footer states and calls the client's KKDScrollListener. Callers finish a cycle
 * with stopRefresh or stopLoadMore.
 */
package com.zaldenix.kkdapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.utils.SystemUtils;
import com.zaldenix.kkdapp.utils.Time_Date;
import com.zaldenix.kkdapp.view.xlistview.XListViewFooter;

public class PullToRefrashListView extends RelativeLayout {

    private Context mContext;
    public ScrollerLayout mContentView;
    public ListView mListView;
    private XListViewFooter mFooterView;
    private RelativeLayout mHeaderViewContent;
    private KkdListHeaderNew mHeaderView;
    private boolean isCanRefresh = true;//是否可以下拉刷新
    private boolean isCanLoadMore = true;//是否可以上拉加载
    /**
     * Set by stopLoadMore(-1) and cleared by stopLoadMore(0); it makes the next pull-up show the
     * no-more footer instead of the normal one.
     */
    private boolean noMore = false;

    public PullToRefrashListView(Context context) {
        super(context);
        mContext = context;
        initUI();
    }

    public PullToRefrashListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initUI();
    }

    public PullToRefrashListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initUI();
    }

    public void setBottomTip(String s) {
        mFooterView.setBottomTip(s);
    }

    /**
     * Every constructor calls this. The two anonymous field initializers run before any
     * constructor body, so the provider and pull listener passed here are already non-null.
     */
    private void initUI() {
        mContentView = (ScrollerLayout) RelativeLayout.inflate(mContext, R.layout.kkd_xlist_layout, null);
        ViewGroup.LayoutParams remenLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mContentView, remenLayoutParams);

        mHeaderView = new KkdListHeaderNew(mContext);
        // The header starts 60 dp lower, converted to pixels; the first pull-state callback moves
        // it back to 0.
        mHeaderView.setY(SystemUtils.dip2px(mContext, 60.0F));
        mHeaderViewContent = (RelativeLayout) mHeaderView.findViewById(R.id.xlistview_header_content);
        mContentView.addTopView(mHeaderView);
        mContentView.setOnPullListener(mScrollListener);

        mFooterView = new XListViewFooter(mContext);
        mContentView.addBottomView(mFooterView);

        mListView = (ListView) mContentView.findViewById(R.id.list_view);
        mContentView.setScrollStateProvider(mScrollStateProvider);
    }

    public void setKKDScrollListener(KKDScrollListener mKKDLoadListener) {
        this.mKKDScrollListener = mKKDLoadListener;
    }

    KKDScrollListener mKKDScrollListener;

    /**
     * 重置上拉/下拉状态
     */
    public void initState() {
        mContentView.clearState();
    }

    /**
     * 下拉刷新完毕以后 将刷新View 隐藏
     */
    public void stopRefresh() {
        mHeaderView.setState(KkdListHeaderNew.STATE_NORMAL);
        mHeaderView.setVisibility(View.GONE);
    }

    /**
     * State 0 clears the layout's pull state and allows loading again. State -1 leaves the footer
     * on its no-more state. Any other value changes nothing.
     */
    public void stopLoadMore(int state) {

        if (state == 0) {
            mContentView.clearState();
            noMore = false;
        } else if (state == -1) {
            mFooterView.setState(XListViewFooter.STATE_NOMORE);
            noMore = true;
        }
    }

    public void setRefreshTime(String time) {
    }

    /**
     * 开始刷新数据
     */
    public void startRefresh() {
        mHeaderView.setVisibility(View.VISIBLE);
        mHeaderView.setState(KkdListHeaderNew.STATE_REFRESHING);
        setRefreshTime(new Time_Date().get_Year_Day());

    }

    /*******************发起的上拉加载和下拉刷新事件***********************/
    ScrollerLayout.ScrollStateProvider mScrollStateProvider = new ScrollerLayout.ScrollStateProvider() {
        @Override
        public boolean canPullUp() {
            // For example, with 20 rows, first visible 12 and last visible 19, child index 7 is
            // checked. Its bottom must lie inside the list's height, so a partly shown last row
            // does not count as the bottom.
            boolean isBottom = false;
            if (!isCanLoadMore) {
                return isCanLoadMore;
            }
            if (mListView.getLastVisiblePosition() == mListView.getCount() - 1) {
                View lastItemView = mListView.getChildAt(mListView.getLastVisiblePosition() - mListView.getFirstVisiblePosition());
                // If no child view exists at the computed index, the result stays false and
                // pull-up is refused.
                if (lastItemView != null) {
                    if (mListView.getHeight() >= lastItemView.getBottom()) { //防止Listview没铺满的情况
                        isBottom = true;
                    }
                }
            }
            return isBottom;
        }

        @Override
        public boolean canPullDown() {
            if (!isCanRefresh) {
                return isCanRefresh;
            }
            boolean isTop = false;
            // If no child exists at index 0, as with an empty adapter, the list counts as at the
            // top and refresh is allowed.
            if (mListView.getFirstVisiblePosition() == 0) {
                View firstItemView = mListView.getChildAt(0);
                if (firstItemView != null) {
                    isTop = (firstItemView.getTop() >= 0);  //  也可能小于0
                } else {
                    isTop = true;
                }
            } else {
                isTop = false;
            }
            return isTop;
        }
    };

    /**
     * Replaces the built-in top and bottom checks, including their isCanRefresh and isCanLoadMore
     * tests, so those setters no longer have any effect.
     */
    public void setScrollStateProvider(ScrollerLayout.ScrollStateProvider iProvider) {
        mScrollStateProvider = iProvider;
        mContentView.setScrollStateProvider(mScrollStateProvider);
    }

    private ScrollerLayout.OnPullListener mScrollListener = new ScrollerLayout.OnPullListener() {
        @Override
        public void onPullStateChange(byte state) {
            // Runs on every state change and undoes the initial 60 dp offset.
            mHeaderView.setY(0);
            switch (state) {
                case ScrollerLayout.STATUS_IDLE:  // 初始化状态
                    mHeaderView.setVisibility(View.GONE);
                    mFooterView.setVisibility(View.GONE);
                    break;
                case ScrollerLayout.STATUS_PULL_DOWN: // 下拉状态
                    mHeaderView.setVisibility(View.VISIBLE);
                    mHeaderView.setState(KkdListHeaderNew.STATE_NORMAL);
                    break;
                case ScrollerLayout.STATUS_PULL_UP:  // 上拉状态
                    mFooterView.setVisibility(View.VISIBLE);
                    if (noMore) {
                        mFooterView.setState(XListViewFooter.STATE_NOMORE);
                    } else {
                        mFooterView.setState(XListViewFooter.STATE_NORMAL);
                    }
                    break;
                // The client callback fires before the footer shows its loading state. The client
                // must later call stopLoadMore to leave this state.
                case ScrollerLayout.STATUS_UP_HOLD:  // 加载更多中
                    if (mKKDScrollListener != null) {
                        mKKDScrollListener.onLoadMore();
                    }
                    mFooterView.setState(XListViewFooter.STATE_LOADING);
                    break;
                // The header stays on refreshing until the client calls stopRefresh, which hides
                // it.
                case ScrollerLayout.STATUS_DOWN_HOLD:  // 刷新中
                    if (mKKDScrollListener != null) {
                        mKKDScrollListener.onRefresh();
                    }
                    mHeaderView.setState(KkdListHeaderNew.STATE_REFRESHING);
                    break;
                case ScrollerLayout.STATUS_PULL_DOWN_ENABLE:  // 松开刷新
                    mHeaderView.setState(KkdListHeaderNew.STATE_READY);
                    break;
                case ScrollerLayout.STATUS_PULL_UP_ENABLE:  // 松开加载更多
                    mFooterView.setState(XListViewFooter.STATE_READY);
                    break;
            }
        }

        @Override
        public void onPullDown(float dist) {

        }

        @Override
        public void onPullUp(float dist) {
        }
    };

    public interface KKDScrollListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Read only by the built-in provider's canPullDown, so it applies to the next pull gesture.
     */
    public void setPullRefreshEnable(boolean isCanRefresh) {
        this.isCanRefresh = isCanRefresh;
    }

    public void setPullLoadEnable(boolean isCanLoadMore) {
        this.isCanLoadMore = isCanLoadMore;
    }

    public void setAdapter(BaseAdapter mAdapter) {
        mListView.setAdapter(mAdapter);
    }
}
