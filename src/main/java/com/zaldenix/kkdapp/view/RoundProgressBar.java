/*
 * Draws a progress ring: a full circle in roundColor, an arc in roundProgressColor covering
 * progress/max of it, and an optional label centred inside. setProgress and setPropress store
 * their value and redraw. The colour, size and width setters only store theirs, which show at the
 * next draw.
 */
package com.zaldenix.kkdapp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zaldenix.kkdapp.R;

/**
 * Ring of roundColor with a roundProgressColor arc, clockwise from the top, for progress / max;
 * the text set by setPropress is drawn in the middle. Reads the RoundProgressBar attrs.
 */
public class RoundProgressBar extends View {

	private int roundColor;
	private int roundProgressColor;
	private int textColor;
	private float textSize;
	private float roundWidth;
	private int max;
	private int progress;
	private String text;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	public RoundProgressBar(Context context) {
		this(context, null);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
		roundColor = a.getColor(R.styleable.RoundProgressBar_roundColor, Color.parseColor("#eeeeee"));
		roundProgressColor = a.getColor(R.styleable.RoundProgressBar_roundProgressColor,
				Color.parseColor("#ff5a00"));
		textColor = a.getColor(R.styleable.RoundProgressBar_textColor, Color.parseColor("#ff841f"));
		// The defaults 20 and 6 are used as pixels, not scaled by density.
		textSize = a.getDimension(R.styleable.RoundProgressBar_textSize, 20);
		roundWidth = a.getDimension(R.styleable.RoundProgressBar_roundWidth, 6);
		max = a.getInteger(R.styleable.RoundProgressBar_max1, 100);
		a.recycle();
	}

	/** Progress from 0 to max; larger values fill the ring. */
	public void setProgress(int progress) {
		// Clamps to 0..max: with max 100, 150 becomes 100 and -5 becomes 0.
		this.progress = Math.max(0, Math.min(progress, max));
		invalidate();
	}

	/** Text shown in the middle of the ring, e.g. "35%". */
	public void setPropress(String text) {
		this.text = text;
		invalidate();
	}

	public void setCricleColor(int cricleColor) {
		this.roundColor = cricleColor;
	}

	public void setCricleProgressColor(int cricleProgressColor) {
		this.roundProgressColor = cricleProgressColor;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}

	public void setRoundWidth(float roundWidth) {
		this.roundWidth = roundWidth;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		// Pulls the radius in by half the stroke so the ring stays inside the view: in a 100x80
		// view with width 6, the radius is 37 and the stroke spans 34 to 40.
		float radius = Math.min(cx, cy) - roundWidth / 2;
		// The one Paint is switched to FILL for the text, so the stroke style is set again on each
		// draw.
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(roundWidth);
		paint.setColor(roundColor);
		canvas.drawCircle(cx, cy, radius, paint);
		oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
		paint.setColor(roundProgressColor);
		// -90 degrees is the top and the sweep runs clockwise; progress 35 of 100 sweeps 126
		// degrees.
		canvas.drawArc(oval, -90, 360f * progress / max, false, paint);
		if (text != null) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(textColor);
			paint.setTextSize(textSize);
			paint.setTextAlign(Paint.Align.CENTER);
			// ascent is negative, so this baseline puts the middle of the text at cy: ascent -15
			// and descent 5 give a baseline of cy + 5.
			canvas.drawText(text, cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
		}
	}
}
