/*
 * Extends WebView so that each of its three constructors, whether used from code or from a layout,
 * runs init.
 */
package com.zaldenix.kkdapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView inside the scrolling detail pages, with the zoom buttons hidden.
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
		// Only the on-screen zoom buttons are switched off; whether zooming is allowed at all is
		// left to the other settings.
		getSettings().setDisplayZoomControls(false);
	}
}
