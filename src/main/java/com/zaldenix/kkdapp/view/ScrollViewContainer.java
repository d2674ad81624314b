package com.zaldenix.kkdapp.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * Two pages, one above the other, each the size of this view (the first two children, usually
 * ScrollViews). Pulling up at the end of the top page brings in the bottom page; pulling down at
 * the start of the bottom page goes back.
 * flag_canDown is 0 while the top page is shown and scrolled to its start, so an outer
 * pull-to-refresh may start; it is 1 otherwise.
 */
public class ScrollViewContainer extends RelativeLayout {

	public static int flag_canDown = 0;

	private static final int DURATION = 300;

	private View mTopView;
	private View mBottomView;
	/** 0: the top page is shown, 1: the bottom page */
	private int mCurrentViewIndex = 0;
	/** How far the pages are moved up, from 0 to -getHeight(). */
	private float mMoveLen = 0;
	private float mLastY;
	private float mDownY;
	private boolean canPullUp;
	private boolean canPullDown;
	private boolean isMoving;
	private int mTouchSlop;
	private ValueAnimator mAnimator;

	public ScrollViewContainer(Context context) {
		super(context);
		init(context);
	}

	public ScrollViewContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ScrollViewContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		flag_canDown = 0;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Each page is exactly as large as this view.
		int w = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int h = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount() && i < 2; i++) {
			getChildAt(i).measure(w, h);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		mTopView = getChildCount() > 0 ? getChildAt(0) : null;
		mBottomView = getChildCount() > 1 ? getChildAt(1) : null;
		int width = r - l;
		int height = b - t;
		if (!isMoving && mAnimator == null) {
			// At rest the shown page fills the view, also after a size change.
			mMoveLen = mCurrentViewIndex == 0 ? 0 : -height;
		}
		if (mTopView != null) {
			mTopView.layout(0, (int) mMoveLen, width, (int) mMoveLen + height);
		}
		if (mBottomView != null) {
			mBottomView.layout(0, (int) mMoveLen + height, width, (int) mMoveLen + 2 * height);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (mTopView == null || mBottomView == null) {
			return super.dispatchTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getY();
			mDownY = mLastY;
			isMoving = false;
			if (mAnimator != null) {
				// A touch during the switch ends it at once on the chosen page.
				cancelAnimation();
				mMoveLen = mCurrentViewIndex == 0 ? 0 : -getHeight();
				requestLayout();
			}
			canPullUp = mCurrentViewIndex == 0 && !mTopView.canScrollVertically(1);
			canPullDown = mCurrentViewIndex == 1 && !mBottomView.canScrollVertically(-1);
			updateFlag();
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - mLastY;
			if (!isMoving && Math.abs(ev.getY() - mDownY) > mTouchSlop) {
				// Only a pull past the end of a page moves the pages; otherwise the page scrolls.
				if ((canPullUp && ev.getY() < mDownY) || (canPullDown && ev.getY() > mDownY)) {
					isMoving = true;
					// The page being dragged must stop handling this gesture.
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.dispatchTouchEvent(cancel);
					cancel.recycle();
					if (getParent() != null) {
						getParent().requestDisallowInterceptTouchEvent(true);
					}
				}
			}
			mLastY = ev.getY();
			if (isMoving) {
				mMoveLen = Math.max(-getHeight(), Math.min(0, mMoveLen + dy));
				requestLayout();
				return true;
			}
			updateFlag();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (isMoving) {
				isMoving = false;
				// A third of a page is enough to switch.
				if (mCurrentViewIndex == 0) {
					mCurrentViewIndex = mMoveLen < -getHeight() / 3f ? 1 : 0;
				} else {
					mCurrentViewIndex = mMoveLen > -getHeight() * 2 / 3f ? 0 : 1;
				}
				animateTo(mCurrentViewIndex == 0 ? 0 : -getHeight());
				return true;
			}
			updateFlag();
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	private void updateFlag() {
		boolean atTop = mCurrentViewIndex == 0 && mMoveLen == 0
				&& (mTopView == null || !mTopView.canScrollVertically(-1));
		flag_canDown = atTop ? 0 : 1;
	}

	private void animateTo(float target) {
		cancelAnimation();
		mAnimator = ValueAnimator.ofFloat(mMoveLen, target);
		mAnimator.setDuration(DURATION);
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				mMoveLen = (Float) animation.getAnimatedValue();
				requestLayout();
			}
		});
		mAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				mAnimator = null;
				updateFlag();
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

	@Override
	protected void onDetachedFromWindow() {
		cancelAnimation();
		super.onDetachedFromWindow();
	}
}
