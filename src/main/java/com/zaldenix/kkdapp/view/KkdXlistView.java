/*
 * Wraps a ListView inside an inflated ScrollerLayout and adds pull-to-refresh and load-more to it.
 * The ScrollerLayout reports pull status changes to mScrollListener, which shows or hides the
 * KkdListHeaderNew header and the XListViewFooter, sets their states and calls the
 * KKDScrollListener callbacks. A separate ListView scroll listener also calls onLoadMore when the
 * list comes to rest at its last row. The flags noMore, canLoad and isBottom are shared by both
 * paths. Callers end each request with stopRefresh or stopLoadMore, which re-arm canLoad or reset
 * the ScrollerLayout state.
 */
package com.zaldenix.kkdapp.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.utils.SystemUtils;
import com.zaldenix.kkdapp.utils.Time_Date;
import com.zaldenix.kkdapp.view.xlistview.XListViewFooter;

public class KkdXlistView extends RelativeLayout {

    /** 上下文 */
    private Context mContext;
    /** 外层容器 */
    public ScrollerLayout mContentView;

    public KkdListHeaderNew mHeaderView;
    private RelativeLayout mHeaderViewContent;
    private XListViewFooter mFooterView;


    public ListView mListView;


    /**
     * Maps ScrollerLayout pull statuses onto header and footer states and the KKDScrollListener
     * callbacks.
     */
    private ScrollerLayout.OnPullListener mScrollListener = new ScrollerLayout.OnPullListener() {

	@Override
	public void onPullUp(float f) {
	}

	@Override
	public void onPullStateChange(byte state) {

	    // Undoes the 60 dp Y offset given to the header in initUI before any status is shown.
	    mHeaderView.setY(0);

	    switch (state) {
	    case ScrollerLayout.STATUS_IDLE: // 空闲
		mHeaderView.setVisibility(View.GONE);
		mFooterView.setVisibility(View.GONE);
		break;
	    case ScrollerLayout.STATUS_PULL_DOWN: // 开始下拉头部
		mHeaderView.setVisibility(View.VISIBLE);
		mHeaderView.setState(mHeaderView.STATE_NORMAL);

		break;
	    case ScrollerLayout.STATUS_PULL_UP: // 开始上拉底部
		mFooterView.setVisibility(View.VISIBLE);

		// With noMore set, the footer shows its no-more state, and the hold case below does not
		// call onLoadMore.
		if (noMore) {
		    mFooterView.setState(XListViewFooter.STATE_NOMORE);
		} else {
		    mFooterView.setState(XListViewFooter.STATE_NORMAL);

		}

		break;
	    case ScrollerLayout.STATUS_UP_HOLD: // 结束上拉底部
		if (!noMore) {
		    if (mKKDScrollListener != null) {
			mKKDScrollListener.onLoadMore();
		    }
		    mFooterView.setState(XListViewFooter.STATE_LOADING);

		}

		break;
	    case ScrollerLayout.STATUS_DOWN_HOLD: // 刷新

		// onRefresh is called before the header switches to its refreshing state.
		if (mKKDScrollListener != null) {
		    mKKDScrollListener.onRefresh();
		}

		mHeaderView.setState(mHeaderView.STATE_REFRESHING);

		break;
	    case ScrollerLayout.STATUS_PULL_DOWN_ENABLE: // 头部拉到位
		mHeaderView.setState(mHeaderView.STATE_READY);
		break;

	    case ScrollerLayout.STATUS_PULL_UP_ENABLE: // 底部拉到位

		if (!noMore) {
		    mFooterView.setState(XListViewFooter.STATE_READY);
		}
		break;
	    }

	}

	@Override
	public void onPullDown(float f) {
	    // Forwards the pull distance so the header can pick an animation frame from it.
	    mHeaderView.setDownHeight(f);
	}
    };
    /**
     * Bound to the thread that builds the view; used to post the load-more callback.
     */
    private Handler mHandler = new Handler();

    public KkdXlistView(Context context) {
	super(context);
	this.mContext = context;
	initUI();
    }

    public KkdXlistView(Context context, AttributeSet attrs) {
	super(context, attrs);
	this.mContext = context;
	initUI();
    }

    public KkdXlistView(Context context, AttributeSet attrs, int defStyle) {
	super(context, attrs, defStyle);
	this.mContext = context;
	initUI();
    }

    /**@param tip 显示有更多内容的时候的文字
     */
    public void setBottomTip(String tip){
    	mFooterView.setBottomTip(tip);
    }
    
    /**@function 隐藏FooterView
     */
    public void hideFooterView(){
    	mFooterView.hide();
    }

    private TextView tv_footer;
    private boolean canLoad = true;

    private String footerTip = "没有更多内容了";

    public void setFooterTextState(int flag) {
	// -1 没有更多
	// 0 正在刷新

	if (mListView.getCount() > mListView.getHeaderViewsCount()
		+ mListView.getFooterViewsCount()) {
	    tv_footer.setVisibility(View.VISIBLE);
	} else {
	    tv_footer.setVisibility(View.GONE);
	}

	// Flag 0 shows the loading text and -1 shows footerTip; any other value keeps the current
	// text.
	if (flag == 0) {
	    tv_footer.setText("正在努力刷新中，请稍候...");
	} else if (flag == -1)

	    tv_footer.setText(footerTip);

    }

    public void setFooterTip(String tip) {
	footerTip = tip;
    }

    public void setFooterVisibile(int visi) {
	tv_footer.setVisibility(visi);
    }

    private void initUI() {
	// Inflated with a null root and then added with MATCH_PARENT params, so it fills this layout.
	mContentView = (ScrollerLayout) RelativeLayout.inflate(mContext,
		R.layout.kkd_xlist_layout, null);

	ViewGroup.LayoutParams params = new LayoutParams(
		LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

	addView(mContentView, params);

	// 顶部
	mHeaderView = new KkdListHeaderNew(mContext);

	mHeaderView.setVisibility(View.GONE);
	// The header starts hidden and shifted down 60 dp; onPullStateChange moves it back to Y 0.
	mHeaderView.setY(SystemUtils.dip2px(mContext, 60));

	mHeaderViewContent = (RelativeLayout) mHeaderView
		.findViewById(R.id.xlistview_header_content);

	mContentView.addTopView(mHeaderView);
	mContentView.setOnPullListener(mScrollListener);

	// 底部
	mFooterView = new XListViewFooter(mContext);

	// The lookup runs inside the inflated layout, so kkd_xlist_layout must contain a ListView with
	// this id.
	mListView = (ListView) mContentView.findViewById(R.id.list_view);

	mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
	    @Override
	    public void onScrollStateChanged(AbsListView absListView,
		    int scrollState) {
		// canLoad allows only one onLoadMore until stopRefresh or stopLoadMore(0) sets it
		// again.
		if (isBottom && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
			&& canLoad && !noMore) {
		    // canLoad is cleared before posting, so later idle events at the bottom cannot queue a
		    // second onLoadMore.
		    canLoad = false;
		    // Posting runs the callback on a later pass of the message loop, not inside the
		    // scroll-state callback.
		    mHandler.post(new Runnable() {
			@Override
			public void run() {
			    if (mKKDScrollListener != null) {
				mKKDScrollListener.onLoadMore();
			    }
			}
		    });
		}
	    }

	    @Override
	    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// True when the last adapter row, footer view included, is on screen. Example: first
		// visible 5 plus 7 visible rows equals a total of 12.
		isBottom = firstVisibleItem + visibleItemCount == totalItemCount;
	    }
	});

	mFooterView.setBackgroundColor(Color.GREEN);

	tv_footer = new TextView(mContext);
	tv_footer.setText("正在努力刷新中,请稍候...");
	tv_footer.setTextColor(Color.parseColor("#c2c2c2"));
	tv_footer.setGravity(Gravity.CENTER);
	tv_footer.setPadding(0, SystemUtils.dip2px(mContext, 10), 0,
		SystemUtils.dip2px(mContext, 10));
	// Added as a list footer and kept hidden until setFooterTextState decides its visibility.
	mListView.addFooterView(tv_footer);
	tv_footer.setVisibility(View.GONE);

	mScrollStateProvider = new ScrollerLayout.ScrollStateProvider() {
	    @Override
	    public boolean canPullUp() {
		// This default provider never allows pulling up.
		return false;
	    }

	    /*
	     * ListView is At the top of the list
	     */
	    @Override
	    public boolean canPullDown() {
		boolean b = false;
		// Pull-down is allowed only at position 0 with the first row's top not above the list's
		// top. An empty list, which has no child, also counts as being at the top.
		if (mListView.getFirstVisiblePosition() == 0) {
		    View topChildView = mListView.getChildAt(0);
		    if (topChildView != null) {
			b = topChildView.getTop() >= 0;
		    } else {
			b = true;
		    }
		} else {
		    b = false;
		}
		return b;
	    }
	};

	mContentView.setScrollStateProvider(mScrollStateProvider);
    }

    private boolean isBottom = false;// 是否到最底部状态
    ScrollerLayout.ScrollStateProvider mScrollStateProvider;

    private boolean noMore = false;
    KKDScrollListener mKKDScrollListener;

    public void setKKDScrollListener(KKDScrollListener callback) {
	mKKDScrollListener = callback;
    }

    public interface KKDScrollListener {
	public void onRefresh();

	public void onLoadMore();
    }

    public void initState() {
	mContentView.clearState();
    }

    public void stopRefresh() {
	// Re-arms canLoad after a load-more.
	canLoad = true;
	// The header goes back to normal before it is hidden, so the next pull starts with the normal
	// text and no animation.
	mHeaderView.setState(mHeaderView.STATE_NORMAL);
	mHeaderView.setVisibility(View.GONE);
    }

    /** @param flag
     * 
     *            -1 代表没有更多
     * 
     *            0 代表什么都不用传
     * 
     *            1 清除状态并标记没有更多
     */
    public void stopLoadMore(int flag) {
	// Flag 0 re-arms canLoad and resets the pull state for another page. Flag -1 marks noMore
	// without resetting the pull state, and flag 1 does both. Flags -1 and 1 leave canLoad
	// unchanged; noMore then blocks both load-more paths until setNoMore(false).
	if (flag == 0) {
	    canLoad = true;
	    mContentView.clearState();
	    setFooterTextState(0);
	} else if (flag == -1) {
	    setNoMore(true);
	    setFooterTextState(-1);
	} else if (flag == 1) {
	    mContentView.clearState();
	    setNoMore(true);
	    setFooterTextState(-1);
	}
    }

    public void setNoMore(boolean more) {
	// Clearing noMore does not re-arm canLoad; that still needs stopRefresh or stopLoadMore(0).
	noMore = more;
    }

    public void setRefreshTime(String time) {
    }

    /**
     * Shows the refreshing header without any pull; onRefresh is not called from here.
     */
    public void startRefresh() {
	mHeaderView.setVisibility(View.VISIBLE);
	mHeaderView.setState(mHeaderView.STATE_REFRESHING);
	setRefreshTime(new Time_Date().get_Year_Day());

    }

    public void setScrollStateProvider(
	    ScrollerLayout.ScrollStateProvider mScrollStateProvider) {
	// The new provider replaces the default one on the ScrollerLayout as well as in the field.
	this.mScrollStateProvider = mScrollStateProvider;
	mContentView.setScrollStateProvider(mScrollStateProvider);
    }

    public void setAdapter(BaseAdapter mAdapter) {
	mListView.setAdapter(mAdapter);
    }

    private float sp(int sp) {
	// Converts sp to pixels with the font scale; 14 sp at a scaledDensity of 2.0 gives 28.
	float scale = getResources().getDisplayMetrics().scaledDensity;
	return (sp * scale);
    }

    public View getFooter() {
	// Returns the list's tv_footer, not mFooterView.
	return this.tv_footer;
    }
}
