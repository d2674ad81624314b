/*
 * Draws a row of stars, each filled from the left by its share of the rating. onMeasure asks for
 * room for the stars at starSize, or 24 dp when it is unset. onSizeChanged then fixes
 * currentStarSize from the space actually given. onDraw builds each star's outline with buildStar
 * into the one reused Path and paints background, clipped fill and border on it in that order.
 */
package com.zaldenix.kkdapp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.zaldenix.kkdapp.R;

/**
 * A row of drawn stars showing a rating, filled to fractions of a star (3.5 fills three and a
 * half).
 */
public class SimpleRatingBar extends View {

	/**
	 * Any gravity value other than GRAVITY_RIGHT lays the row out from the left padding.
	 */
	private static final int GRAVITY_LEFT = 0;
	private static final int GRAVITY_RIGHT = 1;

	private int borderColor;
	private int fillColor;
	private int backgroundColor;
	private int starBackgroundColor;
	private int numberOfStars;
	private float starSize;
	/**
	 * Caps the star size only when starSize is unset; its default Float.MAX_VALUE sets no cap.
	 */
	private float maxStarSize;
	private float starsSeparation;
	private float starBorderWidth;
	private float starCornerRadius;
	private float rating;
	private boolean drawBorderEnabled;
	private int gravity;

	/** Size of a star as laid out. */
	private float currentStarSize;

	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path starPath = new Path();

	public SimpleRatingBar(Context context) {
		this(context, null);
	}

	public SimpleRatingBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SimpleRatingBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		float density = context.getResources().getDisplayMetrics().density;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SimpleRatingBar);
		borderColor = a.getColor(R.styleable.SimpleRatingBar_srb_borderColor, Color.parseColor("#ff9800"));
		// The fill colour defaults to the border colour read just above.
		fillColor = a.getColor(R.styleable.SimpleRatingBar_srb_fillColor, borderColor);
		backgroundColor = a.getColor(R.styleable.SimpleRatingBar_srb_backgroundColor, Color.TRANSPARENT);
		starBackgroundColor = a.getColor(R.styleable.SimpleRatingBar_srb_starBackgroundColor, Color.TRANSPARENT);
		numberOfStars = a.getInteger(R.styleable.SimpleRatingBar_srb_numberOfStars, 5);
		starSize = a.getDimension(R.styleable.SimpleRatingBar_srb_starSize, 0);
		maxStarSize = a.getDimension(R.styleable.SimpleRatingBar_srb_maxStarSize, Float.MAX_VALUE);
		starsSeparation = a.getDimension(R.styleable.SimpleRatingBar_srb_starsSeparation, 4 * density);
		starBorderWidth = a.getDimension(R.styleable.SimpleRatingBar_srb_starBorderWidth, density);
		starCornerRadius = a.getDimension(R.styleable.SimpleRatingBar_srb_starCornerRadius, 2 * density);
		rating = a.getFloat(R.styleable.SimpleRatingBar_srb_rating, 0);
		drawBorderEnabled = a.getBoolean(R.styleable.SimpleRatingBar_srb_drawBorderEnabled, true);
		gravity = a.getInt(R.styleable.SimpleRatingBar_srb_gravity, GRAVITY_LEFT);
		a.recycle();
		// At least one star, which also keeps onSizeChanged from dividing by zero.
		if (numberOfStars < 1) {
			numberOfStars = 1;
		}
		// Clamped only after the star count is fixed, since numberOfStars is the upper bound.
		rating = clampRating(rating);
		fillPaint.setStyle(Paint.Style.FILL);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeJoin(Paint.Join.ROUND);
		// Fill and border share one CornerPathEffect so their rounded corners match.
		if (starCornerRadius > 0) {
			CornerPathEffect corners = new CornerPathEffect(starCornerRadius);
			fillPaint.setPathEffect(corners);
			borderPaint.setPathEffect(corners);
		}
	}

	/** Shows the rating, kept within 0 to the number of stars. */
	public void setRating(float rating) {
		this.rating = clampRating(rating);
		invalidate();
	}

	private float clampRating(float value) {
		return Math.max(0, Math.min(value, numberOfStars));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float size = starSize > 0 ? starSize : 24 * getResources().getDisplayMetrics().density;
		// At density 2 with 5 stars, 48 px each and 8 px gaps: 5 * 48 + 4 * 8 = 272 px plus
		// padding; resolveSize then honours the parent's limits.
		int wantW = (int) (numberOfStars * size + (numberOfStars - 1) * starsSeparation)
				+ getPaddingLeft() + getPaddingRight();
		int wantH = (int) size + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(wantW, widthMeasureSpec), resolveSize(wantH, heightMeasureSpec));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		float availW = w - getPaddingLeft() - getPaddingRight() - (numberOfStars - 1) * starsSeparation;
		float availH = h - getPaddingTop() - getPaddingBottom();
		// A 200x48 view without padding, 5 stars and 8 px gaps gives min(168 / 5, 48) = 33.6.
		float fit = Math.min(availW / numberOfStars, availH);
		// A set starSize is never exceeded but may shrink to fit; maxStarSize applies only when
		// starSize is unset.
		currentStarSize = starSize > 0 ? Math.min(starSize, fit) : Math.min(fit, maxStarSize);
	}

	/** Left edge of the first star. */
	private float startX() {
		float rowWidth = numberOfStars * currentStarSize + (numberOfStars - 1) * starsSeparation;
		if (gravity == GRAVITY_RIGHT) {
			return getWidth() - getPaddingRight() - rowWidth;
		}
		return getPaddingLeft();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Nothing is drawn before the first size change or when padding leaves no room.
		if (currentStarSize <= 0) {
			return;
		}
		if (backgroundColor != Color.TRANSPARENT) {
			canvas.drawColor(backgroundColor);
		}
		float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - currentStarSize) / 2;
		float x = startX();
		for (int i = 0; i < numberOfStars; i++) {
			buildStar(x, top, currentStarSize);
			// Rating 3.5 gives 1 for stars 0 to 2, 0.5 for star 3 and 0 for star 4.
			float fraction = Math.max(0, Math.min(1, rating - i));
			if (starBackgroundColor != Color.TRANSPARENT) {
				fillPaint.setColor(starBackgroundColor);
				canvas.drawPath(starPath, fillPaint);
			}
			if (fraction > 0) {
				// The clip limits the fill to the left fraction of the star; restore removes it
				// before the border and the next star are drawn.
				canvas.save();
				canvas.clipRect(x, top, x + currentStarSize * fraction, top + currentStarSize);
				fillPaint.setColor(fillColor);
				canvas.drawPath(starPath, fillPaint);
				canvas.restore();
			}
			if (drawBorderEnabled && starBorderWidth > 0) {
				borderPaint.setColor(borderColor);
				borderPaint.setStrokeWidth(starBorderWidth);
				canvas.drawPath(starPath, borderPaint);
			}
			x += currentStarSize + starsSeparation;
		}
	}

	/** A five-pointed star in the square (x, y, size), inset by half the border width. */
	private void buildStar(float x, float y, float size) {
		starPath.reset();
		// The outline is inset by half the border width so the centred stroke stays inside the
		// square.
		float inset = starBorderWidth / 2;
		float cx = x + size / 2;
		// The star is lowered by 5% of its size to centre it: the top point lies outer above cy
		// but the lowest points only about 0.81 * outer below, so the shape's middle sits near
		// 0.05 * size above cy.
		float cy = y + size / 2 + size * 0.05f;
		float outer = size / 2 - inset;
		float inner = outer * 0.4f;
		for (int k = 0; k < 10; k++) {
			// Ten points 36 degrees apart start straight up and alternate between outer tips and
			// inner corners; y is subtracted because canvas y grows downward.
			double angle = Math.PI / 2 + k * Math.PI / 5;
			float r = k % 2 == 0 ? outer : inner;
			float px = cx + (float) (r * Math.cos(angle));
			float py = cy - (float) (r * Math.sin(angle));
			if (k == 0) {
				starPath.moveTo(px, py);
			} else {
				starPath.lineTo(px, py);
			}
		}
		starPath.close();
	}
}
