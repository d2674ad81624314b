package com.zaldenix.kkdapp.view.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;

/**
 * Load-more footer: a hint in the normal and ready states, a spinner while loading, and the
 * bottom tip once there is nothing more to load.
 */
public class XListViewFooter extends LinearLayout {

	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_LOADING = 2;
	public final static int STATE_NOMORE = 3;

	private View mContentView;
	private View mProgressBar;
	private TextView mHintView;
	private String mBottomTip = "没有更多内容了";
	private int mState = STATE_NORMAL;

	public XListViewFooter(Context context) {
		super(context);
		initView(context);
	}

	public XListViewFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.xlistview_footer, this, true);
		mContentView = findViewById(R.id.xlistview_footer_content);
		mProgressBar = findViewById(R.id.xlistview_footer_progressbar);
		mHintView = (TextView) findViewById(R.id.xlistview_footer_hint_textview);
		setState(STATE_NORMAL);
	}

	/**
	 * @param tip the text shown in STATE_NOMORE
	 */
	public void setBottomTip(String tip) {
		mBottomTip = tip;
		if (mState == STATE_NOMORE) {
			mHintView.setText(tip);
		}
	}

	/**
	 * @param state STATE_NORMAL, STATE_READY, STATE_LOADING or STATE_NOMORE
	 */
	public void setState(int state) {
		mContentView.setVisibility(View.VISIBLE);
		mState = state;
		if (state == STATE_LOADING) {
			mHintView.setVisibility(View.INVISIBLE);
			mProgressBar.setVisibility(View.VISIBLE);
			return;
		}
		mProgressBar.setVisibility(View.GONE);
		mHintView.setVisibility(View.VISIBLE);
		if (state == STATE_READY) {
			mHintView.setText(R.string.xlistview_footer_hint_ready);
		} else if (state == STATE_NOMORE) {
			mHintView.setText(mBottomTip);
		} else {
			mHintView.setText(R.string.xlistview_footer_hint_normal);
		}
	}

	/**
	 * Collapses the footer content to no height; the next setState shows it again.
	 */
	public void hide() {
		mContentView.setVisibility(View.GONE);
	}
}
