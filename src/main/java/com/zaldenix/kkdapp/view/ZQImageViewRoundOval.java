package com.zaldenix.kkdapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView clipped to a circle (TYPE_CIRCLE) or to a rounded rectangle (TYPE_ROUND, the default)
 * whose corner radius is set with setRoundRadius. The banner pages use it.
 */
public class ZQImageViewRoundOval extends ImageView {

	public static final int TYPE_CIRCLE = 0;
	public static final int TYPE_ROUND = 1;

	private int type = TYPE_ROUND;
	/** Corner radius in pixels for TYPE_ROUND. */
	private int roundRadius = 0;
	private final Path clipPath = new Path();
	private final RectF rect = new RectF();

	public ZQImageViewRoundOval(Context context) {
		super(context);
	}

	public ZQImageViewRoundOval(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ZQImageViewRoundOval(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** TYPE_CIRCLE (0) or TYPE_ROUND (1); other values count as TYPE_ROUND. */
	public void setType(int type) {
		this.type = type;
		invalidate();
	}

	public void setRoundRadius(int roundRadius) {
		this.roundRadius = roundRadius;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		rect.set(0, 0, getWidth(), getHeight());
		clipPath.reset();
		if (type == TYPE_CIRCLE) {
			clipPath.addCircle(rect.centerX(), rect.centerY(), Math.min(rect.width(), rect.height()) / 2,
					Path.Direction.CW);
		} else if (roundRadius > 0) {
			clipPath.addRoundRect(rect, roundRadius, roundRadius, Path.Direction.CW);
		} else {
			super.onDraw(canvas);
			return;
		}
		canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
