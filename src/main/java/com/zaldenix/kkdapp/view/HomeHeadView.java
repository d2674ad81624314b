/*
 * Inflates home_head_layout once and adds it as a single full-size child. All three constructors
 * run the same init, so the view works when built from code or XML. It keeps the context but adds
 * no behaviour of its own.
 */
package com.zaldenix.kkdapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.zaldenix.kkdapp.R;

public class HomeHeadView extends RelativeLayout {
	
	private Context mContext;

	public HomeHeadView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	public HomeHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public HomeHeadView(Context context) {
		super(context);
		init(context);
	}
	
	private void init(Context context) {
		mContext = context;
		View mContentView = inflate(mContext, R.layout.home_head_layout, null);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		this.addView(mContentView, params);
		
	}

}
