/*
 * Extends ScrollView so that each scroll offset change is passed on, after the framework handles
 * it, to at most one listener together with the view itself.
 */
package com.zaldenix.kkdapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports every scroll change to its listener.
 */
public class ObservableScrollView extends ScrollView {

	private OnScollChangedListener mOnScollChangedListener;

	public ObservableScrollView(Context context) {
		super(context);
	}

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnScollChangedListener(OnScollChangedListener listener) {
		mOnScollChangedListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// The super call runs first, so the view's own scroll handling is done before the listener
		// hears of it; with no listener set the change is not reported.
		super.onScrollChanged(l, t, oldl, oldt);
		if (mOnScollChangedListener != null) {
			mOnScollChangedListener.onScrollChanged(this, l, t, oldl, oldt);
		}
	}

	/**
	 * l and t are the new horizontal and vertical scroll offsets in pixels, oldl and oldt the
	 * previous ones.
	 */
	public interface OnScollChangedListener {
		void onScrollChanged(ObservableScrollView scrollView, int l, int t, int oldl, int oldt);
	}
}
