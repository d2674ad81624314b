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
 * Ring that grows clockwise from the top to progress / max of the circle. The drawn angle (sw)
 * advances a few degrees per frame, so setSw(0) followed by a redraw replays the growth.
 * Colours and width come from the RoundProgressBar attrs.
 */
public class MyRoundProgressBar extends View {

	/** Degrees added per frame while growing. */
	private static final int STEP = 4;

	private int roundColor;
	private int roundProgressColor;
	private float roundWidth;
	private int max;

	private int progress;
	/** Sweep angle drawn so far, in degrees. */
	private int sw;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	public MyRoundProgressBar(Context context) {
		this(context, null);
	}

	public MyRoundProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MyRoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
		roundColor = a.getColor(R.styleable.RoundProgressBar_roundColor, Color.parseColor("#eeeeee"));
		roundProgressColor = a.getColor(R.styleable.RoundProgressBar_roundProgressColor,
				Color.parseColor("#ff5a00"));
		roundWidth = a.getDimension(R.styleable.RoundProgressBar_roundWidth,
				6 * context.getResources().getDisplayMetrics().density);
		max = a.getInteger(R.styleable.RoundProgressBar_max1, 100);
		a.recycle();
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
	}

	/** Sets the target progress (0 to max) and grows the ring towards it. */
	public void setProgress(int progress) {
		this.progress = Math.max(0, Math.min(progress, max));
		invalidate();
	}

	/** Sets the angle already drawn; 0 starts the growth from the top again. */
	public void setSw(int sw) {
		this.sw = sw;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float centre = Math.min(getWidth(), getHeight()) / 2f;
		float radius = centre - roundWidth / 2;
		paint.setStrokeWidth(roundWidth);
		paint.setColor(roundColor);
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);

		int target = 360 * progress / max;
		if (sw > target) {
			sw = target;
		}
		if (sw > 0) {
			oval.set(getWidth() / 2f - radius, getHeight() / 2f - radius,
					getWidth() / 2f + radius, getHeight() / 2f + radius);
			paint.setColor(roundProgressColor);
			canvas.drawArc(oval, -90, sw, false, paint);
		}
		if (sw < target) {
			sw = Math.min(sw + STEP, target);
			postInvalidateOnAnimation();
		}
	}
}
