package com.zaldenix.kkdapp.pinnedsection;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;

/**
 * ListView whose section rows (the view types the adapter reports as pinned) stay pinned at the
 * top while their section scrolls, pushed up by the next section; with a pull-to-refresh header
 * above the first row.
 */
public class PinnedSectionRefreshListView extends ListView implements AbsListView.OnScrollListener {

	/** Pull distances are damped by this factor. */
	private static final int RATIO = 2;

	private static final int RELEASE_TO_REFRESH = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int REFRESHING = 2;
	private static final int DONE = 3;

	// ---- pinned section ----
	private PinnedSectionListAdapter mPinnedAdapter;
	/** The section row drawn over the list, or null */
	private View mPinnedView;
	private int mPinnedPosition = -1;
	/** How far the pinned row is pushed up by the next section (0 or negative) */
	private int mPinnedOffset;
	private OnScrollListener mOnScrollListener;
	private boolean isPinnedTouched;
	private float mTouchDownY;
	private int mTouchSlop;

	// ---- refresh header ----
	private LinearLayout mHeaderView;
	private ImageView mArrowImageView;
	private ImageView mProgressImageView;
	private TextView mHintTextView;
	private int mHeaderHeight;
	private int mState = DONE;
	private boolean isRecording;
	private float mStartY;
	private OnRefreshListener mOnRefreshListener;

	public PinnedSectionRefreshListView(Context context) {
		super(context);
		init(context);
	}

	public PinnedSectionRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PinnedSectionRefreshListView(Context context, AttributeSet attrs, int defStyle) {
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
		mProgressImageView.setImageResource(android.R.drawable.ic_popup_sync);
		mHeaderView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		mHeaderHeight = mHeaderView.getMeasuredHeight();
		mHeaderView.setPadding(0, -mHeaderHeight, 0, 0);
		addHeaderView(mHeaderView, null, false);
		changeHeaderViewByState();
		super.setOnScrollListener(this);
	}

	@Override
	public void setOnScrollListener(OnScrollListener listener) {
		// This view listens to its own scroll; an outside listener is called from there.
		mOnScrollListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		mPinnedAdapter = adapter instanceof PinnedSectionListAdapter ? (PinnedSectionListAdapter) adapter : null;
		destroyPinnedView();
		super.setAdapter(adapter);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mOnRefreshListener = listener;
	}

	/** Hides the header again after a refresh. */
	public void onRefreshComplete() {
		mState = DONE;
		changeHeaderViewByState();
	}

	// ------------------------------------------------------------------ pinned section

	/** True when the row at list position pos (header rows counted) is a pinned section row. */
	private boolean isPinned(ListAdapter adapter, int pos) {
		if (mPinnedAdapter == null || pos < 0 || pos >= adapter.getCount()) {
			return false;
		}
		int type = adapter.getItemViewType(pos);
		// List header and footer rows have a negative type.
		return type >= 0 && mPinnedAdapter.isItemViewTypePinned(type);
	}

	/** Finds the section at or above the first visible row and pins it; unpins otherwise. */
	private void updatePinnedView(int firstVisibleItem, int visibleItemCount) {
		ListAdapter adapter = getAdapter();
		if (adapter == null || mPinnedAdapter == null || visibleItemCount == 0) {
			destroyPinnedView();
			return;
		}
		int sectionPos = -1;
		for (int i = firstVisibleItem; i >= 0; i--) {
			if (isPinned(adapter, i)) {
				sectionPos = i;
				break;
			}
		}
		View first = getChildAt(0);
		// A section row that is itself at the top and fully shown needs no copy.
		if (sectionPos < 0 || (sectionPos == firstVisibleItem && first != null
				&& first.getTop() >= getPaddingTop())) {
			destroyPinnedView();
			return;
		}
		if (sectionPos != mPinnedPosition || mPinnedView == null) {
			createPinnedView(adapter, sectionPos);
		}
		// The next section row pushes the pinned one up.
		mPinnedOffset = 0;
		for (int i = 1; i < visibleItemCount; i++) {
			int pos = firstVisibleItem + i;
			if (isPinned(adapter, pos)) {
				View next = getChildAt(i);
				if (next != null) {
					int bottom = getPaddingTop() + mPinnedView.getHeight();
					if (next.getTop() < bottom) {
						mPinnedOffset = next.getTop() - bottom;
					}
				}
				break;
			}
		}
		invalidate();
	}

	private void createPinnedView(ListAdapter adapter, int position) {
		View recycle = mPinnedView;
		View view = adapter.getView(position, recycle, this);
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		if (lp == null) {
			lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			view.setLayoutParams(lp);
		}
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int heightSpec = lp.height > 0
				? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		mPinnedView = view;
		mPinnedPosition = position;
	}

	private void destroyPinnedView() {
		if (mPinnedView != null) {
			mPinnedView = null;
			mPinnedPosition = -1;
			invalidate();
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mPinnedView != null) {
			canvas.save();
			canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
					getPaddingTop() + mPinnedView.getHeight());
			canvas.translate(getPaddingLeft(), getPaddingTop() + mPinnedOffset);
			drawChild(canvas, mPinnedView, getDrawingTime());
			canvas.restore();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// A tap on the pinned row clicks its section row; the rows under it do not get the tap.
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mTouchDownY = ev.getY();
			isPinnedTouched = isInPinnedView(ev.getY());
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getY() - mTouchDownY) > mTouchSlop) {
				isPinnedTouched = false;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (isPinnedTouched && isInPinnedView(ev.getY())) {
				isPinnedTouched = false;
				View pinned = mPinnedView;
				int position = mPinnedPosition;
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.dispatchTouchEvent(cancel);
				cancel.recycle();
				performItemClick(pinned, position, getAdapter().getItemId(position));
				return true;
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	private boolean isInPinnedView(float y) {
		return mPinnedView != null && y >= getPaddingTop()
				&& y < getPaddingTop() + mPinnedOffset + mPinnedView.getHeight();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mOnScrollListener != null) {
			mOnScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mOnScrollListener != null) {
			mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		updatePinnedView(firstVisibleItem, visibleItemCount);
	}

	// ------------------------------------------------------------------ refresh header

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mStartY = ev.getY();
			isRecording = isAtTop();
			break;
		case MotionEvent.ACTION_MOVE:
			if (!isRecording && isAtTop()) {
				isRecording = true;
				mStartY = ev.getY();
			}
			if (isRecording && mState != REFRESHING) {
				int pull = (int) (ev.getY() - mStartY) / RATIO;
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
					mHeaderView.setPadding(0, pull - mHeaderHeight, 0, 0);
					setSelection(0);
					return true;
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

	/** The header row is the first visible row and fully at the top. */
	private boolean isAtTop() {
		View first = getChildAt(0);
		return getFirstVisiblePosition() == 0 && (first == null || first.getTop() >= getPaddingTop());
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
			mHeaderView.setPadding(0, 0, 0, 0);
			mArrowImageView.setVisibility(View.GONE);
			mProgressImageView.setVisibility(View.VISIBLE);
			mHintTextView.setText(R.string.xlistview_header_hint_loading);
			break;
		case DONE:
			mHeaderView.setPadding(0, -mHeaderHeight, 0, 0);
			mArrowImageView.setVisibility(View.VISIBLE);
			mArrowImageView.setRotation(0);
			mProgressImageView.setVisibility(View.GONE);
			mHintTextView.setText(R.string.xlistview_header_hint_normal);
			break;
		}
	}

	public interface OnRefreshListener {
		void onRefresh();
	}

	/**
	 * Adapter of a PinnedSectionRefreshListView: tells which view types are section rows.
	 */
	public interface PinnedSectionListAdapter extends ListAdapter {
		boolean isItemViewTypePinned(int viewType);
	}
}
