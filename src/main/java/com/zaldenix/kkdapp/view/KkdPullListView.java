/*
 * ListView with a pull-down refresh header and a pull-up bottom area opened by bottom padding. The
 * header is measured once and hidden by a negative top padding equal to its height. onTouchEvent
 * drives a small state machine (DONE, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING) from the
 * vertical drag distance, and changeHeaderViewByState redraws the header for each state. onScroll
 * and onScrollStateChanged decide whether the list sits at its first item (pull-down allowed) or
 * its last item (pull-up allowed), and forward events to a listener added with
 * addOnScrollListener. Refresh and panel changes go out through OnRefreshListener, and the owner
 * must call onRefreshComplete to leave REFRESHING.
 */
package com.zaldenix.kkdapp.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.utils.SystemUtils;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

/**
 * 自定义上拉下拉List
 *
 */
public class KkdPullListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * Damping factor: padding moves by one third of the finger travel.
	 */
	private static final int RATIO = 3; //比例 
	
	private ImageView mHeaderArrow; //上拉或下拉的小箭头
	private ImageView mHeaderProgressBar; //进度条
	private TextView mHeaderTipsTv;
	
	/** 滑动的距离 **/
	private int mDistance;
	/** 是否已显示安全条*/
	private boolean isSaftyShowd = false;
	/**
	 * Finger travel since DOWN during a pull-up move; negative when dragging upward.
	 */
	private int mOffset = 0;
	private ImageView mImageBottom;
	/** 是否可上拉*/
	private boolean isCanPullUp = false;

	/**
	 * Header states; touch handling ignores drags while the state is REFRESHING or LOADING.
	 */
	private static final int DONE = 3; //什么也不做
	private static final int LOADING = 4; //正在加载
	private static final int PULL_TO_REFRESH = 1; //下拉刷新
	private static final int RELEASE_TO_REFRESH = 0; //释放刷新
	private static final int REFRESHING = 2; //正在刷新
	
	
	
	private int state; //头部的状态

	private boolean isRefreshable; //是否可刷新
	private int headerHeight; //头部高度
	private int startY; //开始Y
	private LinearLayout headerView; //头部
	private LayoutInflater inflater; //布局加载器
	private OnRefreshListener refreshListener; //刷新监听器
	private Context mContext;
	private boolean isLoadMoreable; //是否可加载更多
	
	public KkdPullListView(Context context) {
		super(context);
		init(context);
	}

	public KkdPullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public KkdPullListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * 初始化
	 * @param context
	 */
	private void init(Context context) {
		mContext = context;
		// Full height of the bottom panel when opened, as bottom padding in pixels; a release
		// keeps the panel only past two thirds of it.
		mDistance = SystemUtils.dip2px(mContext, 150);
		//清除背景色
		setCacheColorHint(context.getResources().getColor(R.color.transparent));
		//布局加载器
		inflater = LayoutInflater.from(context);
		//设置上拉下拉布局
		headerView = (LinearLayout) inflater.inflate(R.layout.regular_refrash_header, null);
		//下拉刷新箭头
		 mHeaderArrow = (ImageView)headerView.findViewById(R.id.xlistview_header_arrow);
		 //提示文字
		 mHeaderTipsTv = (TextView)headerView.findViewById(R.id.xlistview_header_hint_textview);
		 //进度条
		 mHeaderProgressBar = (ImageView)headerView.findViewById(R.id.xlistview_header_progressbar);
		 
		// The spinner is a GIF; if loading fails, the error is printed and the ImageView keeps
		// whatever the layout gave it.
		try {
			GifDrawable gifFromResource = new GifDrawable( context.getResources(), R.drawable.four_dot);
			 mHeaderProgressBar.setImageDrawable(gifFromResource);
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		//测量
		measureView(headerView);
		headerHeight = headerView.getMeasuredHeight(); //头部高度
		headerView.setPadding(0, -1 * headerHeight, 0, 0);
		headerView.invalidate();
		addHeaderView(headerView, null, false); //添加
		setOnScrollListener(this); //设置滑动监听器
		// The list starts idle and refreshable; from then on onScroll updates isRefreshable.
		state = DONE;
		isRefreshable = true;
	}

	/**----------------------------------------public-------------------------------**/
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		
		// Every branch falls through to super.onTouchEvent, so normal ListView scrolling continues
		// alongside the pull handling.
		int tempY = (int) ev.getY();
		int derta, paddingBottm;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN: 
			startY = (int) ev.getY(); //开始滑动
			break;
		case MotionEvent.ACTION_UP: {
			if (mImageBottom != null) {
				mImageBottom.setScaleX(1.0f);  
				mImageBottom.setScaleY(1.0f); 
			}
			//刷新中的状态不处理下拉
			if (state != REFRESHING && state != LOADING) {
				//然后才是下拉
				if (state == PULL_TO_REFRESH) {
					// On release, a pull that stopped short of the header height collapses back to
					// DONE, while one past it becomes REFRESHING and fires onRefresh once; this is
					// skipped while already refreshing.
					state = DONE;
					changeHeaderViewByState();
				}
				//松开刷新
				if (state == RELEASE_TO_REFRESH) {
					state = REFRESHING;
					changeHeaderViewByState();
					if(null != refreshListener) {
						refreshListener.onRefresh(); //刷新监听器添加
					}
				}
			}
			
			///////////////////////////////////上拉//////////////////////////////////////////
			if ( isLoadMoreable && isCanPullUp) {
				// On release the pull is measured against whether the panel was open. E.g. with
				// mDistance=300 and the panel closed, dragging up 250 px gives derta=-250, and 250
				// > 200 opens it with padding 300; with the panel open, dragging down 150 px gives
				// 300-150=150 < 200, so it closes.
				derta = tempY - startY;
				if (isSaftyShowd) {
					paddingBottm = mDistance - derta;
				} else {
					paddingBottm = -derta;   
				}  
				
				if (paddingBottm > mDistance * 2 / 3) {
					isSaftyShowd = true;
					if(null != refreshListener) {
						refreshListener.onSaftyShow(isSaftyShowd);
						// The padding and the callback change together, and only when a listener
						// is registered.
						setPadding(0, 0, 0, mDistance);
					}
				} else {
					isSaftyShowd = false;
					if(null != refreshListener) {
						setPadding(0, 0, 0, 0);
						refreshListener.onSaftyShow(isSaftyShowd);
					}
				}
				
				// Scrolls to the end so the padded area is what shows.
				setSelection(getCount());
			}
			//////////////////////////////////////上拉/////////////////////////////////////////////////
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			//已经松开，或者正在刷新
			if (state == REFRESHING || state == LOADING) {}
			else if(isRefreshable){
				//如果已经刷新放开
				if (state == RELEASE_TO_REFRESH) {
					//设置选择为第一
					setSelection(0);
					//如果下拉的距离小于头部的高度，并且大于0，那么就变成拉式刷新
					if (((tempY - startY) < headerHeight) && ((tempY - startY) > 0)) {
						// In RELEASE_TO_REFRESH, dragging back below the header height returns to
						// PULL_TO_REFRESH, and dragging back to or above the start point returns
						// to DONE.
						state = PULL_TO_REFRESH;
						changeHeaderViewByState();
					}
					//如果小于0，那么就变成完成状态
					else if (tempY - startY <= 0) {
						state = DONE;
						changeHeaderViewByState();
					} 
				} 
				//下拉刷新
				if (state == PULL_TO_REFRESH) {
					setSelection(0);
					//如果下拉的距离大于或者等于头部高度，那么变成松开刷新
					if ((tempY - startY) >= headerHeight) {
						state = RELEASE_TO_REFRESH;
						changeHeaderViewByState();
					} else if (tempY - startY <= 0) {
						state = DONE;
						changeHeaderViewByState();
					}
				}
				
				// These checks run in sequence, so a single event can move DONE to PULL_TO_REFRESH
				// but never straight on to RELEASE_TO_REFRESH; that needs a further move event.
				if (state == DONE) {
					if (tempY - startY > 0) {
						state = PULL_TO_REFRESH;
						changeHeaderViewByState();
					}
				}
				
				// The header's top padding follows one third of the drag beyond its height: with
				// headerHeight=60, a 30 px drag gives -10 (partly hidden), 60 px gives 0 (fully
				// shown), and 150 px gives 30 (extra gap above).
				int paddingTop = (tempY - startY - headerHeight)/RATIO;
				//变成下拉刷新状态
				if (state == PULL_TO_REFRESH) {
					headerView.setPadding(0, paddingTop, 0, 0);
				}
				//松开刷新状态
				if (state == RELEASE_TO_REFRESH) {
					headerView.setPadding(0, paddingTop, 0, 0);
				}
			}
			///////////////////////////////////上拉//////////////////////////////////////////
			if ( isLoadMoreable && isCanPullUp) {
				// With the panel open, dragging down shrinks the padding from mDistance toward 0,
				// and dragging up stretches it by one third of the travel while scaling
				// mImageBottom; e.g. mDistance=300 and mOffset=-90 give padding 330 and scale 1.1.
				mOffset = tempY - startY;
				if (isSaftyShowd) {
					if (mOffset > 0) {
						if(mDistance - mOffset > 0) {
							paddingBottm = mDistance - mOffset;
						} else {
							paddingBottm = 0;
						}
						
						setPadding(0, 0, 0, paddingBottm);
						if(paddingBottm > 0) {
							setSelection(getCount());
						}
					} else { 
						paddingBottm = (-mOffset) / RATIO + mDistance;
						setPadding(0, 0, 0, paddingBottm);  
						 float scale = -mOffset/(RATIO*(float)mDistance) + 1;
						 mImageBottom.setScaleX(scale);  
						 mImageBottom.setScaleY(scale);
						setSelection(getCount());
					}
				} else {
					// With the panel closed, dragging up shows padding of one third of the travel,
					// and once the travel exceeds mDistance the image grows; e.g. mOffset=-450
					// with mDistance=300 gives padding 150 and scale about 1.17.
					if (!isSaftyShowd) {
						if (mOffset < 0) {
							setPadding(0, 0, 0, -mOffset/RATIO);
							setSelection(getCount());
							if (-mOffset > mDistance) {
							 float scale = (-mDistance-mOffset)/(RATIO*(float)mDistance) + 1;
							 mImageBottom.setScaleX(scale);  
							 mImageBottom.setScaleY(scale);
							}
						}
						
					}
				}
			}
			//////////////////////////////////////上拉/////////////////////////////////////////////////
			break;
		}
		}
		return super.onTouchEvent(ev);
	}

	/**----------------------------------------private-------------------------------**/

	/**
	 * 改变头部布局的状态
	 */
	private void changeHeaderViewByState() {
		// Each state sets all the header views: REFRESHING pins the header open with zero padding
		// and shows the spinner, while DONE hides it again with the negative padding.
		switch (state) {
		//松开刷新
		case RELEASE_TO_REFRESH:
			mHeaderArrow.setVisibility(View.VISIBLE);
			mHeaderProgressBar.setVisibility(View.GONE);
			mHeaderTipsTv.setVisibility(View.VISIBLE);
			mHeaderTipsTv.setText("松开刷新");
			break;	
		//下拉刷新
		case PULL_TO_REFRESH:
			mHeaderProgressBar.setVisibility(View.GONE);
			mHeaderTipsTv.setVisibility(View.VISIBLE);
			mHeaderArrow.setVisibility(View.VISIBLE);
			mHeaderTipsTv.setText("下拉刷新");
			break;	
		//正在刷
		case REFRESHING:
			headerView.setPadding(0, 0, 0, 0);
			mHeaderProgressBar.setVisibility(View.VISIBLE);
			mHeaderArrow.setVisibility(View.GONE);
			mHeaderTipsTv.setVisibility(View.VISIBLE);
			mHeaderTipsTv.setText("正在刷新");
			break;	
		//完成
		case DONE:
			headerView.setPadding(0, -1 * headerHeight, 0, 0);
			mHeaderProgressBar.setVisibility(View.GONE);
			mHeaderArrow.setVisibility(View.GONE);
			mHeaderTipsTv.setVisibility(View.GONE);
			break;	
		}
	}

	/**
	 * 测量View
	 * @param child
	 */
	private void measureView(View child) {
		// Without layout params the header is treated as full width and wrap-content height. The
		// width spec is derived with no parent size, and the height is exact only for a fixed
		// positive height, otherwise unspecified, so the result is the header's natural height.
		ViewGroup.LayoutParams p = child.getLayoutParams();   
		if (p == null) {   
			p = new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		}   
		int width = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int height;
		int tempHeight = p.height;
		if (tempHeight > 0) {   
			height = MeasureSpec.makeMeasureSpec(tempHeight, MeasureSpec.EXACTLY);   
		} else {   
			height = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);   
		}   
		child.measure(width, height);
	}

	/**
	 * 设置刷新监听器
	 * @param refreshListener
	 */
	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		// Single listener; a new call replaces the earlier one.
		this.refreshListener = refreshListener;
	}
	
	
	/**
	 * 刷新完成
	 */
	public void onRefreshComplete() {
		// The owner must call this after onRefresh finishes; until then the state stays REFRESHING
		// and pull-down gestures are ignored.
		state = DONE;
		changeHeaderViewByState();
	}
	
	
	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
	}

	
	/**
	 * 刷新监听器
	 *
	 */
	public interface OnRefreshListener {
		/**
		 * 刷新
		 */
		public void onRefresh();
		
		/**
		 * Called on every scroll event while the first item is visible.
		 */
		public void onResume();
		
		/**
		 * Reports whether the bottom panel is now open.
		 */
		public void onSaftyShow(boolean mIsShow);
	}

	private int mScrollState = 0;
	/**
	 * External scroll listener; this view registers itself through setOnScrollListener in init, so
	 * other listeners are chained through addOnScrollListener.
	 */
	private AbsListView.OnScrollListener mOnScrollListener;

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
		if (mOnScrollListener != null) {	
			mOnScrollListener.onScrollStateChanged(view, scrollState);
		}
		mScrollState = scrollState;
		
		// When scrolling stops, pull-up becomes possible only if the last item is visible.
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_IDLE: {
			//如果是当前最后当前可见的列表
			if (getLastVisiblePosition() == (getCount() - 1)) {
				isLoadMoreable = true;
			} else {
				isLoadMoreable = false;
			}
			break;
		}
		}
		
	}

	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mOnScrollListener != null) {	
			mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		
		// isRefreshable gates pull-down: it is true only while the first item, the header, is at
		// the top.
		if (getFirstVisiblePosition() == 0) {
			isRefreshable = true;
			if(null != refreshListener) {
				refreshListener.onResume();
			}
		} else {
			isRefreshable = false;
		}
		// Uses isLoadMoreable from the previous event before it is recomputed below, so the panel
		// closes on the first scroll that leaves the bottom.
		if (isLoadMoreable && (getLastVisiblePosition() != (getCount() - 1))){
			isSaftyShowd = false;
			if(null != refreshListener) {
				setPadding(0, 0, 0, 0);
				refreshListener.onSaftyShow(isSaftyShowd);
			}
		}
		
		// While the panel is open, the list is kept scrolled to its end.
		if (isSaftyShowd) {
			setSelection(getCount());
		}
		
		if (getLastVisiblePosition() == (getCount() - 1)) {
			isLoadMoreable = true;
			
		} else {
			isLoadMoreable = false;
		}
	}
	
	/**
	 * Replaces rather than adds: only one external listener is kept.
	 */
	public void addOnScrollListener(AbsListView.OnScrollListener onScrollListener) {
	    mOnScrollListener = onScrollListener;
	}

	/**
	 * Enables pull-up and supplies the image that scales during it; img must be non-null when b is
	 * true, because pull-up move handling scales it directly.
	 */
	public void setPullUp(boolean b, ImageView img) {
		this.isCanPullUp = b;
		this.mImageBottom = img;
	}
	
}
