package com.zaldenix.kkdapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView with rounded corners: setCircleRadiu sets the corner radius in pixels. Until it is set
 * the picture is clipped to a circle.
 */
public class CircleImageView extends ImageView {

	/** Corner radius in pixels; below 0 means a full circle. */
	private int circleRadiu = -1;
	private final Path clipPath = new Path();
	private final RectF rect = new RectF();

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setCircleRadiu(int circleRadiu) {
		this.circleRadiu = circleRadiu;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		rect.set(0, 0, getWidth(), getHeight());
		clipPath.reset();
		if (circleRadiu < 0) {
			clipPath.addCircle(rect.centerX(), rect.centerY(), Math.min(rect.width(), rect.height()) / 2,
					Path.Direction.CW);
		} else {
			clipPath.addRoundRect(rect, circleRadiu, circleRadiu, Path.Direction.CW);
		}
		canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
