package com.zaldenix.kkdapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.HorizontalScrollView;

/**
 * HorizontalScrollView inside a pull-to-refresh page. While it is being dragged sideways,
 * FLAG_CANPULLDOWN is false, so the page's ScrollStateProvider does not start a pull-down.
 */
public class KKDHorizontalScrollView extends HorizontalScrollView {

	/** false while a horizontal drag is in progress in any KKDHorizontalScrollView */
	public static boolean FLAG_CANPULLDOWN = true;

	private float mDownX, mDownY;
	private int mTouchSlop;

	public KKDHorizontalScrollView(Context context) {
		super(context);
		init(context);
	}

	public KKDHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public KKDHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			FLAG_CANPULLDOWN = true;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(ev.getX() - mDownX);
			float dy = Math.abs(ev.getY() - mDownY);
			if (FLAG_CANPULLDOWN && dx > mTouchSlop && dx > dy) {
				// A sideways drag: keep the gesture here and block the pull-down.
				FLAG_CANPULLDOWN = false;
				if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			FLAG_CANPULLDOWN = true;
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
