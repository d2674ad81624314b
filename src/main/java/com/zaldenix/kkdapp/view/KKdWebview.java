package com.zaldenix.kkdapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * WebView inside the scrolling detail pages. The zoom buttons are hidden, and while two fingers
 * are down the parents may not take the gesture, so pinch zoom works inside a ScrollView.
 */
public class KKdWebview extends WebView {

	public KKdWebview(Context context) {
		super(context);
		init();
	}

	public KKdWebview(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public KKdWebview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		getSettings().setDisplayZoomControls(false);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_POINTER_DOWN:
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(false);
			}
			break;
		}
		return super.onTouchEvent(event);
	}
}
