/*
 * Draws a rounded horizontal bar in three layers: the full-size track, then the secondary
 * progress, then the progress, the last two inset by padding and scaled to max. Every value comes
 * from XML attributes at construction; only progress can change later, through setProgress, which
 * clamps and redraws. One Paint and one RectF are shared by all layers, so each drawBar call
 * overwrites the rect the track used.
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
 * Horizontal progress bar with rounded ends: a background track (rcBackgroundColor), inset by
 * rcBackgroundPadding, holding the secondary progress and the progress, each drawn as a rounded
 * bar of rcRadius from the left (or from the right with rcReverse). Progress runs from 0 to rcMax.
 */
public class RoundCornerProgressBar extends View {

	private boolean reverse;
	private float max;
	private float progress;
	private float secondaryProgress;
	private float padding;
	private float radius;
	private int progressColor;
	private int secondaryProgressColor;
	private int backgroundColor;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();

	public RoundCornerProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundCornerProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		float density = context.getResources().getDisplayMetrics().density;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundCornerProgress);
		reverse = a.getBoolean(R.styleable.RoundCornerProgress_rcReverse, false);
		max = a.getFloat(R.styleable.RoundCornerProgress_rcMax, 100);
		progress = a.getFloat(R.styleable.RoundCornerProgress_rcProgress, 0);
		secondaryProgress = a.getFloat(R.styleable.RoundCornerProgress_rcSecondaryProgress, 0);
		padding = a.getDimension(R.styleable.RoundCornerProgress_rcBackgroundPadding, 0);
		radius = a.getDimension(R.styleable.RoundCornerProgress_rcRadius, 30 * density);
		progressColor = a.getColor(R.styleable.RoundCornerProgress_rcProgressColor, Color.parseColor("#ff5a00"));
		secondaryProgressColor = a.getColor(R.styleable.RoundCornerProgress_rcSecondaryProgressColor,
				Color.parseColor("#ffc39e"));
		backgroundColor = a.getColor(R.styleable.RoundCornerProgress_rcBackgroundColor, Color.parseColor("#eeeeee"));
		a.recycle();
	}

	/** Sets the progress, kept within 0 to max. */
	public void setProgress(float progress) {
		this.progress = Math.max(0, Math.min(progress, max));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float w = getWidth();
		float h = getHeight();
		paint.setColor(backgroundColor);
		rect.set(0, 0, w, h);
		canvas.drawRoundRect(rect, radius, radius, paint);

		// inner is the width left after padding on both sides, and the inner radius shrinks by the
		// padding so the bars' corners follow the track's curve; for example radius 30 and padding
		// 4 give 26.
		float inner = w - 2 * padding;
		float innerRadius = Math.max(0, radius - padding);
		// The secondary progress is drawn first, so the main progress covers it where the two
		// overlap.
		drawBar(canvas, secondaryProgress, secondaryProgressColor, inner, h, innerRadius);
		drawBar(canvas, progress, progressColor, inner, h, innerRadius);
	}

	private void drawBar(Canvas canvas, float value, int color, float inner, float h, float r) {
		// Nothing is drawn for a zero or negative value, and a max of zero or below returns here
		// before the division further down.
		if (value <= 0 || max <= 0) {
			return;
		}
		// The value is capped at max and scaled into inner: with inner 200, max 100 and value 40
		// the bar is 80 px long, starting at the left padding or, with reverse, ending at the
		// right padding.
		float length = inner * Math.min(value, max) / max;
		if (reverse) {
			rect.set(padding + inner - length, padding, padding + inner, h - padding);
		} else {
			rect.set(padding, padding, padding + length, h - padding);
		}
		paint.setColor(color);
		canvas.drawRoundRect(rect, r, r, paint);
	}
}
