package com.zaldenix.kkdapp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;

/**
 * TextView on a rounded, filled background: round_tv_color is the fill, round_tv_corner_size the
 * corner radius. setRoundBackground changes the fill colour.
 */
public class RoundTextView extends TextView {

	private final GradientDrawable background = new GradientDrawable();

	public RoundTextView(Context context) {
		this(context, null);
	}

	public RoundTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.round_textview);
		int color = a.getColor(R.styleable.round_textview_round_tv_color, Color.TRANSPARENT);
		float corner = a.getDimension(R.styleable.round_textview_round_tv_corner_size,
				3 * context.getResources().getDisplayMetrics().density);
		a.recycle();
		background.setColor(color);
		background.setCornerRadius(corner);
		setBackgroundDrawable(background);
	}

	/** Sets the fill colour of the rounded background. */
	public void setRoundBackground(int color) {
		background.setColor(color);
		invalidate();
	}
}
