/*
 * Clips the ImageView's own drawing to a rounded rectangle the size of the view, rebuilding the
 * path on every draw from the current size and roundRadius.
 */
package com.zaldenix.kkdapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose picture is clipped to a rounded rectangle; setRoundRadius sets the corner radius
 * in pixels (0 gives square corners).
 */
public class XCRoundRectImageView extends ImageView {

	private int roundRadius = 0;
	private final Path clipPath = new Path();
	private final RectF rect = new RectF();

	public XCRoundRectImageView(Context context) {
		super(context);
	}

	public XCRoundRectImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public XCRoundRectImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setRoundRadius(int roundRadius) {
		this.roundRadius = roundRadius;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// A radius of zero or less skips clipping entirely.
		if (roundRadius > 0) {
			rect.set(0, 0, getWidth(), getHeight());
			clipPath.reset();
			clipPath.addRoundRect(rect, roundRadius, roundRadius, Path.Direction.CW);
			// save and restore bracket the clip, so it holds only while the picture is drawn and
			// not after this call.
			canvas.save();
			canvas.clipPath(clipPath);
			super.onDraw(canvas);
			canvas.restore();
		} else {
			super.onDraw(canvas);
		}
	}
}
