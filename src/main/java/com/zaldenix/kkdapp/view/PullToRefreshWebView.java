package com.zaldenix.kkdapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView for a page inside a JRefreshLayout: it reports its scroll changes, so the page can
 * allow the pull-to-refresh only while the web content is at its top.
 */
public class PullToRefreshWebView extends WebView {

	private onScrollChangedListener mOnScrollChangedListener;

	public PullToRefreshWebView(Context context) {
		super(context);
	}

	public PullToRefreshWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnScrollChangedListener(onScrollChangedListener listener) {
		mOnScrollChangedListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mOnScrollChangedListener != null) {
			mOnScrollChangedListener.onScrollChanged(l, t, oldl, oldt);
		}
	}

	public interface onScrollChangedListener {
		void onScrollChanged(int l, int t, int oldl, int oldt);
	}
}
