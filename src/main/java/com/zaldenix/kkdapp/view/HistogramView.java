/*
 * Draws a three-column bar chart. drawAL draws a Y axis and an X axis with arrow heads, and three
 * fixed labels sit under the columns. Each value in aniProgress becomes a column bitmap whose
 * height is that value's share of 10000, with the number written above it. setProgress copies
 * values into aniProgress, and HistogramAnimation can scale them from zero up to the targets,
 * redrawing on each frame. Positions combine dp offsets from dip2px with the view width split into
 * four equal slots.
 */
package com.zaldenix.kkdapp.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.zaldenix.kkdapp.R;

public class HistogramView extends View {
	
	/**
	 * Horizontal step in px, converted from 21 dp. onDraw adds mLen*(i-1) for column i, which
	 * spreads the columns and labels apart.
	 */
	private int mLen;
	/**
	 * Vertical offset in px, converted from 30 dp, added to both axes and the columns.
	 */
	private int mYlen;
	private Paint xLinePaint;// paint for the axes
	private Paint titlePaint;// paint for the axis labels
	private Paint hLinePaint;
	private Paint paint;// paint for the columns
	/**
	 * Stored by setText, which also triggers a redraw.
	 */
	private int[] text;
	/**
	 * Target values from setProgress; HistogramAnimation reads them, so setProgress must come
	 * first.
	 */
	private int[] progress;
	/**
	 * The values onDraw draws. It has three entries, which sets how many columns appear.
	 */
	private int[] aniProgress;
	private String[] ySteps;
	private String[] xLabels;
	private final int TRUE = 1;
	

	public HistogramView(Context context,
			AttributeSet attrs) {
		super(context, attrs);
		mLen = dip2px(getContext(), 21);
		mYlen = dip2px(getContext(), 30);
		init(context, attrs);
	}

	public HistogramView(Context context) {
		super(context);
		mLen = dip2px(getContext(), 21);
		mYlen = dip2px(getContext(), 30);
		init(context, null);
	}

	private void init(Context context, AttributeSet attrs) {
		ySteps = new String[] { "10k", "7.5k", "5k", "2.5k", "0" };
		// Three labels, drawn in order under the three columns.
		xLabels = new String[] { "\u94f6\u884c", "\u5b9d\u5b9d\u7c7b", "\u5feb\u5feb\u8d37\u6d3b\u671f\u7406\u8d22" };
		text = new int[] { 0,0, 0 };
		aniProgress = new int[]{0, 0, 0};
		xLinePaint = new Paint();
		hLinePaint = new Paint();
		titlePaint = new Paint();
		paint = new Paint();
		xLinePaint.setColor(Color.DKGRAY);
		hLinePaint.setColor(Color.LTGRAY);
		titlePaint.setColor(Color.BLACK);
	}

	public void setText(int[] text) {
		this.text = text;
		postInvalidate();
	}

	/**
	 * Keeps the array for the animation and copies its first three values into aniProgress.
	 * progress needs at least aniProgress.length entries or the loop throws. No invalidate is
	 * requested here.
	 */
	public void setProgress(int[] progress) {
		this.progress = progress;
		for (int i = 0; i < aniProgress.length;i++) {
			aniProgress[i] = progress[i];
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int w = this.getWidth();
		// Chart height is the view height minus 66 dp reserved below it; the X axis sits at h +
		// mYlen.
		int h = this.getHeight() - dip2px(getContext(), 66);
		final int left = dip2px(getContext(), 50);
		final int top = dip2px(getContext(), 10);
		final int right = dip2px(getContext(), 50);
		final int bottom = dip2px(getContext(), 320);

		// Y axis with arrow
		drawAL(dip2px(getContext(), 17), h + mYlen,
				dip2px(getContext(), 17), mYlen
						+ dip2px(getContext(), 3), canvas);

		// X axis with arrow
		drawAL(dip2px(getContext(), 17), h + mYlen, w
				- dip2px(getContext(), 6), h + mYlen, canvas);

		// Height available for the columns
		final int leftHeight = h - dip2px(getContext(), 6);
		final int heiHeight = leftHeight / 4;

		titlePaint.setTextAlign(Paint.Align.RIGHT);
		// This text size is in raw pixels and is not scaled by density.
		titlePaint.setTextSize(35);
		titlePaint.setAntiAlias(true);
		titlePaint.setStyle(Paint.Style.FILL);

		// X axis labels
		int xLen = w - dip2px(getContext(), 9);
		// The width is split into one more slot than there are labels. For example, 3 labels give
		// 4 slots, and with xLen = 900 px, perX = 225.
		int xSplit = xLabels.length + 1;
		int perX = xLen / xSplit;
		// Each label's x is dp offset + perX*(i+1) + mLen*(i-1), plus extra dp for the later
		// labels. With right alignment, the text ends at that x.
		canvas.drawText(xLabels[0], dip2px(getContext(), 22) + perX * 1 + mLen
				* (-1), dip2px(getContext(), 11) + h + mYlen, titlePaint);
		canvas.drawText(xLabels[1], dip2px(getContext(), 26) + perX * 2 + mLen
				* (0) + dip2px(getContext(), 3), 
				dip2px(getContext(), 11) + h + mYlen, titlePaint);
		canvas.drawText(xLabels[2], dip2px(getContext(), 36) + perX * 3 + mLen
				* (1) + dip2px(getContext(), 16), 
				dip2px(getContext(), 11) + h + mYlen, titlePaint);
		if (aniProgress != null && aniProgress.length > 0) {
			for (int i = 0; i < aniProgress.length; i++) {
				int progress = aniProgress[i];
				paint.setAntiAlias(true);
				paint.setStyle(Paint.Style.FILL);
				paint.setTextSize(20);
				paint.setColor(Color.parseColor("#6DCAEC"));
				Rect rect = new Rect();
				// Column i is 60 dp wide and centred at 10 dp + (i+1)*perX + mLen*(i-1). Column 0
				// shifts left by mLen and column 2 shifts right by mLen.
				rect.left = dip2px(getContext(), 10) + (i+1)
						* perX - dip2px(getContext(), 30) + mLen * (i - 1);
				rect.right = dip2px(getContext(), 10) + (i+1)
						* perX + dip2px(getContext(), 30) + mLen * (i - 1);
				// Column top, scaled against a maximum of 10000
				int rh = (int) (leftHeight - leftHeight * (progress / (double) 10000));
				// rh is the empty space above the column. A value of 2500 with leftHeight 400
				// gives rh = 400 - 100 = 300, so the column is 100 px tall from its top down to
				// the axis.
				rect.top = dip2px(getContext(), 6) + rh + mYlen;
				rect.bottom = h + mYlen;
				// The bitmap is decoded on every draw and stretched into rect; a null source rect
				// means the whole bitmap is used.
				Bitmap bitmap = BitmapFactory.decodeResource(getResources()
						, R.drawable.column);
				canvas.drawBitmap(bitmap, null, rect, paint);
				// The value is drawn with the 20 px column paint, its baseline 3 dp above the
				// column top.
				canvas.drawText("" + progress,
						dip2px(getContext(), 12) + (i+1) * perX
								- dip2px(getContext(), 9) + mLen * (i - 1),
						dip2px(getContext(), 3) + rh + mYlen, paint);
			}
		}
	}

	/**
	 * Converts a dp value to pixels using the screen density.
	 * 
	 * @param context
	 * @param dpValue
	 * @return
	 */
	public static int dip2px(Context context, float dpValue) {
		// Adding 0.5 before truncating rounds to the nearest pixel. For example, 21 dp at density
		// 2.75 gives 57.75 + 0.5 = 58.25, which becomes 58.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Draws a line from (sx, sy) to (ex, ey) with an arrow head at the end.
	 * 
	 * @param sx
	 * @param sy
	 * @param ex
	 * @param ey
	 * @param myCanvas
	 */
	public void drawAL(int sx, int sy, int ex, int ey, Canvas myCanvas) {
		double H = 12; // arrow height
		double L = 5; // half width of the arrow base
		int x3 = 0;
		int y3 = 0;
		int x4 = 0;
		int y4 = 0;
		// Each arrow side leans atan(5/12) off the line and is sqrt(25+144) = 13 px long.
		// Subtracting the line direction, rotated by plus or minus that angle and scaled to 13,
		// puts the two corners 12 px back along the line and 5 px to either side of it.
		double awrad = Math.atan(L / H); // arrow angle
		double arraow_len = Math.sqrt(L * L + H * H); // arrow side length
		double[] arrXY_1 = rotateVec(ex - sx, ey - sy, awrad, true, arraow_len);
		double[] arrXY_2 = rotateVec(ex - sx, ey - sy, -awrad, true, arraow_len);
		double x_3 = ex - arrXY_1[0]; // (x3,y3) first arrow corner
		double y_3 = ey - arrXY_1[1];

		double x_4 = ex - arrXY_2[0]; // (x4,y4) second arrow corner
		double y_4 = ey - arrXY_2[1];

		// The corner coordinates are truncated toward zero to ints before drawing.
		Double X3 = new Double(x_3);
		x3 = X3.intValue();
		Double Y3 = new Double(y_3);
		y3 = Y3.intValue();
		Double X4 = new Double(x_4);
		x4 = X4.intValue();
		Double Y4 = new Double(y_4);
		y4 = Y4.intValue();

		myCanvas.drawLine(sx, sy, ex, ey, xLinePaint);// line
		Path triangle = new Path();
		triangle.moveTo(ex, ey);
		triangle.lineTo(x3, y3);
		triangle.lineTo(x4, y4);
		triangle.close();
		// xLinePaint keeps the default FILL style, so the triangle is drawn filled.
		myCanvas.drawPath(triangle, xLinePaint);// arrow head

	}

	/**
	 * Rotates the vector (px, py) by ang; if isChLen, scales it to newLen,
	 * otherwise returns a zero vector.
	 * 
	 * @param px
	 * @param py
	 * @param ang
	 * @param isChLen
	 * @param newLen
	 * @return
	 */
	public double[] rotateVec(int px, int py, double ang, boolean isChLen,
			double newLen) {

		double[] mathstr = new double[2];
		// A standard 2D rotation by ang radians. Because screen y grows downward, a positive angle
		// turns the vector clockwise on screen.
		double vx = px * Math.cos(ang) - py * Math.sin(ang);
		double vy = px * Math.sin(ang) + py * Math.cos(ang);
		if (isChLen) {
			// Normalises the vector to length newLen; a zero input vector makes d = 0 and the
			// results NaN.
			double d = Math.sqrt(vx * vx + vy * vy);
			vx = vx / d * newLen;
			vy = vy / d * newLen;
			mathstr[0] = vx;
			mathstr[1] = vy;
		}
		return mathstr;
	}

	/**
	 * Each frame sets every value to progress[i] times interpolatedTime, so 8000 at 0.25 gives
	 * 2000. At 1 or more it snaps to the exact target, and postInvalidate schedules a redraw on
	 * every frame.
	 */
	private class HistogramAnimation extends Animation {

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			super.applyTransformation(interpolatedTime, t);
			if (interpolatedTime < 1.0f) {
				for (int i = 0; i < aniProgress.length; i++) {
					aniProgress[i] = (int) (progress[i] * interpolatedTime);
				}
			} else {
				for (int i = 0; i < aniProgress.length; i++) {
					aniProgress[i] = progress[i];
				}
			}
			postInvalidate();
		}
	}

}
