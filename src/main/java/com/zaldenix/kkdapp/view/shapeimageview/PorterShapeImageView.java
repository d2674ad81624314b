package com.zaldenix.kkdapp.view.shapeimageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zaldenix.kkdapp.R;

/**
 * ImageView cut to the shape of a mask drawable (siShape): only where the mask is opaque is the
 * content shown. The content is the image, or a plain colour once setImageColor is called, which
 * makes a coloured badge of the mask's outline. siSquare makes the view as high as it is wide.
 */
public class PorterShapeImageView extends ImageView {

	private Drawable shape;
	private boolean square;
	private boolean hasImageColor;
	private int imageColor;

	private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PorterShapeImageView(Context context) {
		this(context, null);
	}

	public PorterShapeImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PorterShapeImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ShaderImageView, defStyle, 0);
		shape = a.getDrawable(R.styleable.ShaderImageView_siShape);
		square = a.getBoolean(R.styleable.ShaderImageView_siSquare, false);
		a.recycle();
		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
	}

	/** Fills the shape with this colour instead of the image. */
	public void setImageColor(int color) {
		hasImageColor = true;
		imageColor = color;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (square) {
			int side = getMeasuredWidth();
			setMeasuredDimension(side, side);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		if (w == 0 || h == 0) {
			return;
		}
		int layer = canvas.saveLayer(0, 0, w, h, null);
		if (hasImageColor) {
			canvas.drawColor(imageColor);
		} else {
			super.onDraw(canvas);
		}
		if (shape != null) {
			// The mask is drawn in its own layer, then combined with DST_IN: content stays
			// where the mask is opaque.
			canvas.saveLayer(0, 0, w, h, maskPaint);
			shape.setBounds(0, 0, w, h);
			shape.draw(canvas);
			canvas.restore();
		}
		canvas.restoreToCount(layer);
	}
}
