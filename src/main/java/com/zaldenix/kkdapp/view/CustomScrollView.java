package com.zaldenix.kkdapp.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

/**
 * ScrollView with a pull-to-refresh header above its content. Pulling down at the top shows the
 * header (arrow and hint); releasing after the whole header is shown calls onRefresh and keeps a
 * loading gif turning until onRefreshComplete.
 */
public class CustomScrollView extends ScrollView {

	/** Pull distances are damped by this factor. */
	private static final int RATIO = 2;

	private static final int RELEASE_TO_REFRESH = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int REFRESHING = 2;
	private static final int DONE = 3;

	private LinearLayout mHeaderView;
	private ImageView mArrowImageView;
	private ImageView mProgressImageView;
	private TextView mHintTextView;
	private int mHeaderHeight;

	private int mState = DONE;
	/** true while a pull that started at the top is followed */
	private boolean isRecording;
	private float mStartY;
	private int mTouchSlop;

	private OnRefreshListener mOnRefreshListener;
	private OnScrollListener mOnScrollListener;
	private OnScrollListener mOnPullScrollListener;

	public CustomScrollView(Context context) {
		super(context);
		init(context);
	}

	public CustomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CustomScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeaderView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.refresh_header, null);
		mArrowImageView = (ImageView) mHeaderView.findViewById(R.id.refresh_header_arrow);
		mProgressImageView = (ImageView) mHeaderView.findViewById(R.id.refresh_header_progressbar);
		mHintTextView = (TextView) mHeaderView.findViewById(R.id.refresh_header_hint_textview);
		mArrowImageView.setImageResource(android.R.drawable.arrow_down_float);
		setGifDrawable(R.drawable.four_dot);

		measureHeader();
		mHeaderView.setPadding(0, -mHeaderHeight, 0, 0);
		changeHeaderViewByState();
		setOverScrollMode(OVER_SCROLL_NEVER);
	}

	/**
	 * The content from xml is wrapped in a vertical LinearLayout, under the header.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		LinearLayout wrapper = new LinearLayout(getContext());
		wrapper.setOrientation(LinearLayout.VERTICAL);
		wrapper.addView(mHeaderView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		if (getChildCount() > 0) {
			View content = getChildAt(0);
			removeView(content);
			ViewGroup.LayoutParams lp = content.getLayoutParams();
			LinearLayout.LayoutParams clp = lp instanceof MarginLayoutParams
					? new LinearLayout.LayoutParams((MarginLayoutParams) lp)
					: new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
			clp.width = LinearLayout.LayoutParams.MATCH_PARENT;
			wrapper.addView(content, clp);
		}
		addView(wrapper, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/** Measures the header before it is attached, to know how far to pull. */
	private void measureHeader() {
		int width = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int height = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		mHeaderView.measure(width, height);
		mHeaderHeight = mHeaderView.getMeasuredHeight();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mStartY = ev.getY();
			isRecording = getScrollY() == 0;
			break;
		case MotionEvent.ACTION_MOVE:
			// A downward drag at the top belongs to the header, even when the content is short.
			if (mState != REFRESHING && getScrollY() == 0 && ev.getY() - mStartY > mTouchSlop) {
				isRecording = true;
				return true;
			}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mStartY = ev.getY();
			isRecording = getScrollY() == 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!isRecording && getScrollY() == 0) {
				// Reached the top while scrolling: the pull is counted from here.
				isRecording = true;
				mStartY = ev.getY();
			}
			if (isRecording && mState != REFRESHING) {
				int pull = (int) (ev.getY() - mStartY) / RATIO;
				if (mState == DONE && pull > 0) {
					mState = PULL_TO_REFRESH;
					changeHeaderViewByState();
				}
				if (mState == PULL_TO_REFRESH || mState == RELEASE_TO_REFRESH) {
					int newState;
					if (pull <= 0) {
						newState = DONE;
					} else if (pull >= mHeaderHeight) {
						newState = RELEASE_TO_REFRESH;
					} else {
						newState = PULL_TO_REFRESH;
					}
					if (newState != mState) {
						mState = newState;
						changeHeaderViewByState();
					}
					if (mState != DONE) {
						setHeaderPull(pull);
						// The header takes the move; the content must not scroll with it.
						return true;
					}
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			isRecording = false;
			if (mState == PULL_TO_REFRESH) {
				mState = DONE;
				changeHeaderViewByState();
			} else if (mState == RELEASE_TO_REFRESH) {
				mState = REFRESHING;
				changeHeaderViewByState();
				if (mOnRefreshListener != null) {
					mOnRefreshListener.onRefresh();
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	/** Shows pull pixels of the header and reports them to the pull listener. */
	private void setHeaderPull(int pull) {
		mHeaderView.setPadding(0, pull - mHeaderHeight, 0, 0);
		if (mOnPullScrollListener != null) {
			mOnPullScrollListener.onScroll(pull);
		}
	}

	private void changeHeaderViewByState() {
		switch (mState) {
		case RELEASE_TO_REFRESH:
			mArrowImageView.setVisibility(View.VISIBLE);
			mArrowImageView.setRotation(180);
			mProgressImageView.setVisibility(View.GONE);
			mHintTextView.setText(R.string.xlistview_header_hint_ready);
			break;
		case PULL_TO_REFRESH:
			mArrowImageView.setVisibility(View.VISIBLE);
			mArrowImageView.setRotation(0);
			mProgressImageView.setVisibility(View.GONE);
			mHintTextView.setText(R.string.xlistview_header_hint_normal);
			break;
		case REFRESHING:
			setHeaderPull(mHeaderHeight);
			mArrowImageView.setVisibility(View.GONE);
			mProgressImageView.setVisibility(View.VISIBLE);
			mHintTextView.setText(R.string.xlistview_header_hint_loading);
			break;
		case DONE:
			setHeaderPull(0);
			mArrowImageView.setVisibility(View.VISIBLE);
			mArrowImageView.setRotation(0);
			mProgressImageView.setVisibility(View.GONE);
			mHintTextView.setText(R.string.xlistview_header_hint_normal);
			break;
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mOnScrollListener != null) {
			mOnScrollListener.onScroll(t);
		}
	}

	/** Hides the header again after a refresh. */
	public void onRefreshComplete() {
		mState = DONE;
		changeHeaderViewByState();
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mOnRefreshListener = listener;
	}

	/** Gets the vertical scroll offset of the content. */
	public void setOnScrollListener(OnScrollListener listener) {
		mOnScrollListener = listener;
	}

	/** Gets how many pixels of the header are pulled into view (0 when hidden). */
	public void setOnPullScrollListener(OnScrollListener listener) {
		mOnPullScrollListener = listener;
	}

	public void setHeaderBackgroundResource(int resid) {
		mHeaderView.setBackgroundResource(resid);
	}

	public void setArrowImageView(int resid) {
		mArrowImageView.setImageResource(resid);
	}

	/** Sets the gif shown while refreshing. */
	public void setGifDrawable(int resid) {
		try {
			mProgressImageView.setImageDrawable(new GifDrawable(getResources(), resid));
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnScrollListener {
		void onScroll(int scrollY);
	}
}
