package com.zaldenix.kkdapp.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

/**
 * Pull container. Its content (the children from xml) moves down when pulled at the top, showing
 * the view given to addTopView behind it, and moves up when pulled at the bottom, showing the view
 * given to addBottomView. Whether a pull may start is asked from the ScrollStateProvider; every
 * state change and pull distance goes to the OnPullListener.
 */
public class ScrollerLayout extends RelativeLayout {

    /** 空闲 */
    public static final byte STATUS_IDLE = 0;
    /** 开始下拉头部 */
    public static final byte STATUS_PULL_DOWN = 1;
    /** 开始上拉底部 */
    public static final byte STATUS_PULL_UP = 2;
    /** 松开上拉，停在底部（加载更多） */
    public static final byte STATUS_UP_HOLD = 3;
    /** 松开下拉，停在头部（刷新） */
    public static final byte STATUS_DOWN_HOLD = 4;
    /** 回弹中 */
    public static final byte STATUS_ANIMATING = 5;
    /** 头部拉到位，松开可刷新 */
    public static final byte STATUS_PULL_DOWN_ENABLE = 6;
    /** 底部拉到位，松开可加载 */
    public static final byte STATUS_PULL_UP_ENABLE = 7;

    /** Finger travel is divided by this, so 200 px of travel moves the content 100 px. */
    private static final float RATIO = 2f;
    private static final int DURATION = 250;
    /** Used as the pull-up threshold when no bottom view was added. */
    private static final int DEFAULT_BOTTOM_DP = 60;

    private static final int DRAG_NONE = 0;
    private static final int DRAG_DOWN = 1;
    private static final int DRAG_UP = 2;

    private View mTopView;
    private View mBottomView;
    private OnPullListener mOnPullListener;
    private ScrollStateProvider mScrollStateProvider;

    private byte mState = STATUS_IDLE;
    private float mOffset = 0;
    private int mDrag = DRAG_NONE;
    private float mDownX, mDownY;
    private int mTouchSlop;
    private ValueAnimator mAnimator;

    public ScrollerLayout(Context context) {
        super(context);
        init(context);
    }

    public ScrollerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ScrollerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * The header sits at the top, behind the content, and is uncovered as the content moves down.
     * Its height is the distance that has to be pulled before a release refreshes.
     */
    public void addTopView(View view) {
        if (mTopView != null) {
            removeView(mTopView);
        }
        mTopView = view;
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_TOP);
        addView(view, 0, lp);
    }

    /**
     * The footer sits at the bottom, behind the content, and is uncovered as the content moves up.
     */
    public void addBottomView(View view) {
        if (mBottomView != null) {
            removeView(mBottomView);
        }
        mBottomView = view;
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        addView(view, 0, lp);
    }

    public void setOnPullListener(OnPullListener listener) {
        mOnPullListener = listener;
    }

    public void setScrollStateProvider(ScrollStateProvider provider) {
        mScrollStateProvider = provider;
    }

    /**
     * Ends a refresh or a load: the content slides back and the state returns to STATUS_IDLE.
     */
    public void clearState() {
        mDrag = DRAG_NONE;
        if (mOffset == 0) {
            cancelAnimation();
            setState(STATUS_IDLE);
        } else {
            animateTo(0, true);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The header and footer are measured even while GONE, so their height (the pull
        // threshold) is known before they are first shown.
        if (mTopView != null && mTopView.getVisibility() == GONE) {
            measureChild(mTopView, widthMeasureSpec, heightMeasureSpec);
        }
        if (mBottomView != null && mBottomView.getVisibility() == GONE) {
            measureChild(mBottomView, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int width = r - l;
        int height = b - t;
        if (mTopView != null && mTopView.getVisibility() == GONE) {
            mTopView.layout(0, 0, width, mTopView.getMeasuredHeight());
        }
        if (mBottomView != null && mBottomView.getVisibility() == GONE) {
            mBottomView.layout(0, height - mBottomView.getMeasuredHeight(), width, height);
        }
        applyOffset();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDrag = DRAG_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDrag == DRAG_NONE) {
                    startDrag(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDrag == DRAG_NONE) {
                    break;
                }
                release();
                break;
        }
        return mDrag != DRAG_NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // No child took the touch, so this view follows the whole gesture.
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDrag = DRAG_NONE;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDrag == DRAG_NONE) {
                    startDrag(ev);
                }
                if (mDrag != DRAG_NONE) {
                    onDrag(ev.getY() - mDownY);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDrag != DRAG_NONE) {
                    release();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * A pull starts only from rest, on a mostly vertical move past the touch slop, in a direction
     * the provider allows. The start point is reset so the content does not jump by the slop.
     */
    private void startDrag(MotionEvent ev) {
        if (mState != STATUS_IDLE || mScrollStateProvider == null) {
            return;
        }
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        if (Math.abs(dy) <= mTouchSlop || Math.abs(dy) <= Math.abs(dx)) {
            return;
        }
        if (dy > 0 && mTopView != null && mScrollStateProvider.canPullDown()) {
            mDrag = DRAG_DOWN;
            mDownY = ev.getY();
            cancelAnimation();
            setState(STATUS_PULL_DOWN);
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        } else if (dy < 0 && mScrollStateProvider.canPullUp()) {
            mDrag = DRAG_UP;
            mDownY = ev.getY();
            cancelAnimation();
            setState(STATUS_PULL_UP);
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
    }

    private void onDrag(float dy) {
        float offset = dy / RATIO;
        if (mDrag == DRAG_DOWN) {
            offset = Math.max(0, Math.min(offset, getHeight()));
            setOffset(offset);
            setState(offset >= getTopHeight() ? STATUS_PULL_DOWN_ENABLE : STATUS_PULL_DOWN);
        } else {
            offset = Math.min(0, Math.max(offset, -getHeight()));
            setOffset(offset);
            setState(-offset >= getBottomHeight() ? STATUS_PULL_UP_ENABLE : STATUS_PULL_UP);
        }
    }

    /**
     * Released past the threshold: hold at the header (refresh) or footer (load) height until
     * clearState. Otherwise slide back to rest.
     */
    private void release() {
        mDrag = DRAG_NONE;
        if (mState == STATUS_PULL_DOWN_ENABLE) {
            setState(STATUS_DOWN_HOLD);
            animateTo(getTopHeight(), false);
        } else if (mState == STATUS_PULL_UP_ENABLE) {
            setState(STATUS_UP_HOLD);
            animateTo(-getBottomHeight(), false);
        } else {
            animateTo(0, true);
        }
    }

    private void animateTo(float target, final boolean toIdle) {
        cancelAnimation();
        if (toIdle) {
            setState(STATUS_ANIMATING);
        }
        if (mOffset == target) {
            if (toIdle) {
                setState(STATUS_IDLE);
            }
            return;
        }
        mAnimator = ValueAnimator.ofFloat(mOffset, target);
        mAnimator.setDuration(DURATION);
        mAnimator.setInterpolator(new DecelerateInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimator = null;
                if (toIdle && !canceled) {
                    setState(STATUS_IDLE);
                }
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
        if (mOnPullListener != null) {
            if (offset > 0) {
                mOnPullListener.onPullDown(offset);
            } else if (offset < 0) {
                mOnPullListener.onPullUp(-offset);
            }
        }
    }

    /** Moves every child except the header and footer. */
    private void applyOffset() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mTopView && child != mBottomView) {
                child.setTranslationY(mOffset);
            }
        }
    }

    private void setState(byte state) {
        if (mState == state) {
            return;
        }
        mState = state;
        if (mOnPullListener != null) {
            mOnPullListener.onPullStateChange(state);
        }
    }

    private int getTopHeight() {
        return mTopView == null ? 0 : mTopView.getMeasuredHeight();
    }

    private int getBottomHeight() {
        if (mBottomView != null && mBottomView.getMeasuredHeight() > 0) {
            return mBottomView.getMeasuredHeight();
        }
        return (int) (DEFAULT_BOTTOM_DP * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelAnimation();
        if (mState == STATUS_ANIMATING) {
            setOffset(0);
            setState(STATUS_IDLE);
        }
        super.onDetachedFromWindow();
    }

    /**
     * Pull callbacks: the state (one of the STATUS_* values) and the pull distance in pixels.
     */
    public interface OnPullListener {
        void onPullStateChange(byte state);

        void onPullDown(float distance);

        void onPullUp(float distance);
    }

    /**
     * Asked when a vertical drag starts: may the content be pulled down / up now?
     */
    public interface ScrollStateProvider {
        boolean canPullDown();

        boolean canPullUp();
    }
}
