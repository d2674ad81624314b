/*
 * Draws the view's drawable cropped to a circle, with up to two coloured rings around it. onDraw
 * turns the drawable into a bitmap through toBitmap and maps it with shaderMatrix so it covers the
 * circle. It then strokes the rings with borderPaint. A ring is drawn only for a colour that is
 * not fully transparent, and only those rings take space from the circle's radius.
 */
package com.zaldenix.kkdapp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zaldenix.kkdapp.R;

/**
 * ImageView that shows its picture cropped to a circle (centre crop), with an optional inner and
 * outer ring of border_thickness each (roundedimageview attrs). Used for head portraits.
 */
public class RoundImageView extends ImageView {

	private int borderThickness = 0;
	private int insideColor = Color.TRANSPARENT;
	private int outsideColor = Color.TRANSPARENT;

	private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix shaderMatrix = new Matrix();

	/**
	 * Reads no attributes, so borderThickness stays 0 and onDraw draws no ring.
	 */
	public RoundImageView(Context context) {
		super(context);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.roundedimageview);
		borderThickness = a.getDimensionPixelSize(R.styleable.roundedimageview_border_thickness, 0);
		insideColor = a.getColor(R.styleable.roundedimageview_border_inside_color, Color.TRANSPARENT);
		outsideColor = a.getColor(R.styleable.roundedimageview_border_outside_color, Color.TRANSPARENT);
		a.recycle();
		borderPaint.setStyle(Paint.Style.STROKE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		int width = getWidth();
		int height = getHeight();
		// super.onDraw is never called, so the drawable shows only through the circle drawn below;
		// with no drawable or no size, nothing is drawn.
		if (drawable == null || width == 0 || height == 0) {
			return;
		}
		Bitmap bitmap = toBitmap(drawable);
		if (bitmap == null) {
			return;
		}
		boolean inside = insideColor != Color.TRANSPARENT;
		boolean outside = outsideColor != Color.TRANSPARENT;
		int rings = (inside ? 1 : 0) + (outside ? 1 : 0);
		float cx = width / 2f;
		float cy = height / 2f;
		// Each present ring takes one borderThickness off the radius: a 100x80 view with thickness
		// 5 and both colours gives 40 - 10 = 30.
		float radius = Math.min(width, height) / 2f - rings * borderThickness;

		// Centre crop of the bitmap into the circle.
		float diameter = radius * 2;
		// The larger scale makes the bitmap cover the circle: for a 120x60 bitmap and a 60 px
		// diameter, max(0.5, 1.0) = 1.0.
		float scale = Math.max(diameter / bitmap.getWidth(), diameter / bitmap.getHeight());
		shaderMatrix.reset();
		shaderMatrix.setScale(scale, scale);
		shaderMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2, cy - bitmap.getHeight() * scale / 2);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(shaderMatrix);
		bitmapPaint.setShader(shader);
		canvas.drawCircle(cx, cy, radius, bitmapPaint);

		if (borderThickness > 0) {
			borderPaint.setStrokeWidth(borderThickness);
			// A stroke is centred on its path, so going half a thickness out puts the inner ring
			// just outside the picture: with radius 30 and thickness 5 it spans 30 to 35, and the
			// outer ring 35 to 40.
			float r = radius + borderThickness / 2f;
			if (inside) {
				borderPaint.setColor(insideColor);
				canvas.drawCircle(cx, cy, r, borderPaint);
				r += borderThickness;
			}
			if (outside) {
				borderPaint.setColor(outsideColor);
				canvas.drawCircle(cx, cy, r, borderPaint);
			}
		}
	}

	/** The drawable as a bitmap: the bitmap itself for a BitmapDrawable, else drawn into one. */
	static Bitmap toBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		int w = drawable.getIntrinsicWidth();
		int h = drawable.getIntrinsicHeight();
		// A drawable with no intrinsic size, such as a colour, is drawn into a 1x1 bitmap.
		if (w <= 0 || h <= 0) {
			w = h = 1;
		}
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bitmap);
		// This changes the drawable's own bounds to the bitmap's size.
		drawable.setBounds(0, 0, w, h);
		drawable.draw(c);
		return bitmap;
	}
}
