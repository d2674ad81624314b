/*
 * Draws nine circles in a 3×3 grid spread over the whole view. A cell is filled in the selected
 * colour when its digit occurs anywhere in path, and outlined in grey otherwise. The order and any
 * repeats in path make no difference to the picture.
 */
package com.zaldenix.kkdapp.gesture;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Small 3×3 preview of a pattern: the cells whose number (1-9) occurs in the path are filled.
 */
public class LockIndicator extends View {

	private static final int COLOR_NORMAL = Color.parseColor("#cccccc");
	private static final int COLOR_SELECTED = Color.parseColor("#ff5a00");

	private String path = "";
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LockIndicator(Context context) {
		this(context, null);
	}

	public LockIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
	}

	/** Shows the given code, e.g. "1235"; an empty code clears the preview. */
	public void setPath(String path) {
		this.path = path == null ? "" : path;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The default is 30dp square. resolveSize lets an EXACTLY spec, or an AT_MOST spec smaller
		// than the default, win.
		int def = (int) (30 * getResources().getDisplayMetrics().density);
		setMeasuredDimension(resolveSize(def, widthMeasureSpec), resolveSize(def, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cellW = getWidth() / 3f;
		float cellH = getHeight() / 3f;
		// The stroke width is taken off so the outline stays inside its cell. For example, a 90×90
		// view at density 1 has 30px cells, so r = 15 − 1 = 14.
		float r = Math.min(cellW, cellH) / 2 - paint.getStrokeWidth();
		for (int i = 0; i < 9; i++) {
			float cx = cellW * (i % 3) + cellW / 2;
			float cy = cellH * (i / 3) + cellH / 2;
			// Cell index i stands for digit i+1, so "1235" fills indexes 0, 1, 2 and 4.
			if (path.indexOf(String.valueOf(i + 1)) >= 0) {
				paint.setColor(COLOR_SELECTED);
				paint.setStyle(Paint.Style.FILL);
			} else {
				paint.setColor(COLOR_NORMAL);
				paint.setStyle(Paint.Style.STROKE);
			}
			canvas.drawCircle(cx, cy, r, paint);
		}
	}
}
