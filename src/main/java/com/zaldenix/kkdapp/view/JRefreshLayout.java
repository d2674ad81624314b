/*
 * Lays out one content child with a header resting above its top edge, and moves both by
 * translationY equal to mOffset. Both touch methods call startDrag, which claims a downward
 * vertical move once the content cannot scroll further up. While dragging, mOffset follows half
 * the finger travel, clamped to 0..mMaxOffset. On release, reaching mRefreshHeight sets
 * isRefreshing and calls the listener; otherwise the header animates back. isRefreshing blocks new
 * drags until refreshComplete slides the header away, so every refresh must end with that call.
 */
package com.zaldenix.kkdapp.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;

/**
 * Pull-to-refresh around one content view (a web page). Pulling down while the content is at its
 * top shows a header; releasing after j_def_refresh_height calls the JRefreshListener, and
 * refreshComplete ends the refresh.
 * Attributes: j_pin_content (the content stays and the header slides over it), j_keep_header
 * (the header stays shown while refreshing), j_duration_offset (slide time in ms),
 * j_refresh_enable, j_def_refresh_height (pull needed to refresh), j_def_max_offset (farthest
 * pull).
 */
public class JRefreshLayout extends ViewGroup {

	/** Finger travel is divided by this. */
	private static final float RATIO = 2f;
	/** How long the result text stays before the header slides away. */
	private static final int COMPLETE_DELAY = 500;

	private View mContentView;
	private LinearLayout mHeaderView;
	private ProgressBar mHeaderProgress;
	private TextView mHeaderText;

	private boolean mPinContent;
	private boolean mKeepHeader;
	private int mDuration;
	private boolean mRefreshEnable;
	private int mRefreshHeight;
	private int mMaxOffset;

	private JRefreshListener mListener;
	/**
	 * True from a release past mRefreshHeight until refreshComplete; while set, startDrag refuses
	 * new pulls.
	 */
	private boolean isRefreshing;
	private boolean isDragging;
	/**
	 * Current header shift in pixels, 0 when hidden; it is only changed through setOffset so that
	 * both views follow it.
	 */
	private float mOffset;
	private float mDownX, mDownY;
	private int mTouchSlop;
	private ValueAnimator mAnimator;

	public JRefreshLayout(Context context) {
		this(context, null);
	}

	public JRefreshLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public JRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Defaults: slide 300 ms, refresh at 60dp, pull limited to 150dp, header kept while
		// refreshing, content moving with the header.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.JRefreshLayout, defStyle, 0);
		mPinContent = a.getBoolean(R.styleable.JRefreshLayout_j_pin_content, false);
		mKeepHeader = a.getBoolean(R.styleable.JRefreshLayout_j_keep_header, true);
		mDuration = a.getInt(R.styleable.JRefreshLayout_j_duration_offset, 300);
		mRefreshEnable = a.getBoolean(R.styleable.JRefreshLayout_j_refresh_enable, true);
		mRefreshHeight = a.getDimensionPixelSize(R.styleable.JRefreshLayout_j_def_refresh_height, dp(60));
		mMaxOffset = a.getDimensionPixelSize(R.styleable.JRefreshLayout_j_def_max_offset, dp(150));
		a.recycle();
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		initHeader(context);
	}

	/** The default header: a spinner and a hint, as tall as the refresh height. */
	private void initHeader(Context context) {
		mHeaderView = new LinearLayout(context);
		mHeaderView.setOrientation(LinearLayout.HORIZONTAL);
		mHeaderView.setGravity(Gravity.CENTER);
		mHeaderProgress = new ProgressBar(context);
		mHeaderView.addView(mHeaderProgress, new LinearLayout.LayoutParams(dp(20), dp(20)));
		mHeaderText = new TextView(context);
		mHeaderText.setTextColor(Color.parseColor("#666666"));
		mHeaderText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		LinearLayout.LayoutParams tlp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		tlp.leftMargin = dp(8);
		mHeaderView.addView(mHeaderText, tlp);
		addView(mHeaderView, new LayoutParams(LayoutParams.MATCH_PARENT, mRefreshHeight));
		updateHeader();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The header is added in the constructor, so the content from xml is the other child;
		// it goes first so the header draws over it.
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) != mHeaderView) {
				mContentView = getChildAt(i);
				break;
			}
		}
		removeView(mHeaderView);
		addView(mHeaderView);
	}

	public void setJRefreshListener(JRefreshListener listener) {
		mListener = listener;
	}

	/** While disabled no new pull starts; a running refresh goes on. */
	public void setRefreshEnable(boolean enable) {
		mRefreshEnable = enable;
	}

	/**
	 * Ends the refresh: the header shows whether it succeeded, then slides away. Does nothing
	 * when no refresh is running.
	 */
	public void refreshComplete(boolean success) {
		if (!isRefreshing) {
			return;
		}
		isRefreshing = false;
		mHeaderProgress.setVisibility(View.GONE);
		mHeaderText.setText(success ? "刷新成功" : "刷新失败");
		// The runnable re-checks both flags because a new pull or refresh may start during the 500
		// ms delay. There is no delay when the header is already hidden.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!isRefreshing && !isDragging) {
					animateTo(0);
				}
			}
		}, mOffset > 0 ? COMPLETE_DELAY : 0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		if (mContentView != null) {
			measureChild(mContentView, widthMeasureSpec, heightMeasureSpec);
			// Under EXACTLY the given height is kept; otherwise the layout is as tall as its
			// content, and the header never adds height.
			if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
				height = mContentView.getMeasuredHeight();
			}
		}
		mHeaderView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(mRefreshHeight, MeasureSpec.EXACTLY));
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		if (mContentView != null) {
			mContentView.layout(0, 0, width, mContentView.getMeasuredHeight());
		}
		// The header rests just above the top edge and comes in with the pull.
		mHeaderView.layout(0, -mRefreshHeight, width, 0);
		// Re-applies mOffset so both views match the current pull after each layout pass.
		applyOffset();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			isDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!isDragging) {
				startDrag(ev);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			isDragging = false;
			break;
		}
		// Once true, the child receives a cancel and the remaining moves go to onTouchEvent.
		return isDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			// Claiming DOWN keeps the gesture coming here when no child took it.
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!isDragging) {
				startDrag(ev);
			}
			if (isDragging) {
				// Example: at density 2, mRefreshHeight is 120px; a 260px drag gives offset 130,
				// so the hint switches to "release to refresh".
				float offset = (ev.getY() - mDownY) / RATIO;
				setOffset(Math.max(0, Math.min(offset, mMaxOffset)));
				updateHeader();
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (isDragging) {
				isDragging = false;
				release();
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	private void startDrag(MotionEvent ev) {
		if (!mRefreshEnable || isRefreshing || mContentView == null) {
			return;
		}
		float dx = ev.getX() - mDownX;
		float dy = ev.getY() - mDownY;
		// The move must exceed the touch slop, be more vertical than horizontal, and start while
		// the content cannot scroll up.
		if (dy > mTouchSlop && dy > Math.abs(dx) && !mContentView.canScrollVertically(-1)) {
			isDragging = true;
			// Rebasing mDownY continues from the current offset. For example, with the header at
			// 40 and the finger at 500, mDownY becomes 420, so an interrupted slide-back does not
			// jump.
			mDownY = ev.getY() - mOffset * RATIO;
			cancelAnimation();
			// Stops parents such as pagers from intercepting the rest of this pull.
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
		}
	}

	private void release() {
		if (mOffset >= mRefreshHeight) {
			// isRefreshing is set before updateHeader so the spinner shows. With mKeepHeader
			// false, the header slides away while the refresh still runs.
			isRefreshing = true;
			updateHeader();
			animateTo(mKeepHeader ? mRefreshHeight : 0);
			if (mListener != null) {
				// Called after the flag is set, so a refreshComplete made from inside onRefresh
				// takes effect.
				mListener.onRefresh(this);
			}
		} else {
			animateTo(0);
		}
	}

	private void updateHeader() {
		if (isRefreshing) {
			mHeaderProgress.setVisibility(View.VISIBLE);
			mHeaderText.setText("正在刷新...");
		} else {
			mHeaderProgress.setVisibility(View.GONE);
			// Below the threshold the hint reads "pull to refresh"; at or above it, "release to
			// refresh".
			mHeaderText.setText(mOffset >= mRefreshHeight ? "松开刷新" : "下拉刷新");
		}
	}

	private void animateTo(float target) {
		cancelAnimation();
		// Any running slide was already cancelled, so an equal target leaves nothing to animate.
		if (mOffset == target) {
			return;
		}
		// Starting from the current offset lets a new slide take over smoothly from an interrupted
		// one.
		mAnimator = ValueAnimator.ofFloat(mOffset, target);
		mAnimator.setDuration(mDuration);
		mAnimator.setInterpolator(new DecelerateInterpolator());
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setOffset((Float) animation.getAnimatedValue());
			}
		});
		mAnimator.start();
	}

	private void cancelAnimation() {
		if (mAnimator != null) {
			mAnimator.cancel();
			mAnimator = null;
		}
	}

	private void setOffset(float offset) {
		mOffset = offset;
		applyOffset();
	}

	private void applyOffset() {
		mHeaderView.setTranslationY(mOffset);
		if (mContentView != null) {
			// With j_pin_content the content stays put and the header slides over it.
			mContentView.setTranslationY(mPinContent ? 0 : mOffset);
		}
	}

	private int dp(float value) {
		// Adding 0.5 rounds to the nearest pixel: 20dp at density 1.33 gives 26.6, which becomes
		// 27.
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops a running slide so it does not keep updating views after detaching.
		cancelAnimation();
		super.onDetachedFromWindow();
	}

	public interface JRefreshListener {
		/**
		 * The layout is passed in so the listener can call refreshComplete on it.
		 */
		void onRefresh(JRefreshLayout refreshLayout);
	}
}
