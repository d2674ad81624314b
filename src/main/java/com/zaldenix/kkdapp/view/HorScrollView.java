package com.zaldenix.kkdapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * HorizontalScrollView over a XianduanView ruler. Each scroll reports the ruler value at the
 * centre of the screen (90 to 100 percent).
 */
public class HorScrollView extends HorizontalScrollView {

	private OnScrollListener mOnScrollListener;
	private XianduanView mXianduanView;

	public HorScrollView(Context context) {
		super(context);
	}

	public HorScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HorScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * @param xianduanView the ruler that converts the scroll offset into a percent
	 */
	public void setOnScrollListener(OnScrollListener listener, XianduanView xianduanView) {
		mOnScrollListener = listener;
		mXianduanView = xianduanView;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mOnScrollListener != null && mXianduanView != null) {
			// The ruler starts at half a screen, so scroll offset l puts the value at l on screen centre.
			float percent = mXianduanView.getMid(l);
			if (percent > 100) {
				percent = 100;
			} else if (percent < 90) {
				percent = 90;
			}
			mOnScrollListener.onScroll(percent);
		}
	}

	public interface OnScrollListener {
		void onScroll(float percent);
	}
}
