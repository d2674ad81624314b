/*
 * Draws a ring chart: a full background circle and, over it, one coloured arc per value in
 * propressArray, each sized by its share of max. Each onDraw advances a sweep angle by
 * painting_angle degrees and invalidates itself until the sweep reaches 360, so the segments are
 * revealed clockwise starting from the left of the ring. setPropressArray sets both the values and
 * max, and setcolorArray sets per-segment colours. initView sets the sweep angle, so a caller can
 * replay the animation.
 */
package com.zaldenix.kkdapp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.zaldenix.kkdapp.R;

import java.util.ArrayList;
import java.util.List;

public class KkdaiRoundProgressBar extends View {

    private int progress;
    private String mprogress;
    /**
     * Fallback palette: a segment i with no colorArray entry takes colorStack[i % 6].
     */
    private int[] colorStack = { 0xFFFF0000, 0xFF00FF00, 0xFF0000FF,
	    0xFF00FFFF, 0xFFFF00FF, 0xFFFFFF00 };
    /* value of progress */
    private float progress1 = 0;

    /**
     * Sweep angle reached so far, in degrees; painting_angle is added to it on each frame.
     */
    private int current_step = 0;
    private int painting_angle = 5;

    /* circle color */
    private int roundColor;

    /* circle progress color */
    private int roundProgressColor;

    /* text color */
    private int textColor;

    /* text size */
    private float textSize;

    /* barWidth */
    private float roundWidth;

    /* max value */
    private float max;

    /* text visible */
    private boolean textIsDisplayable;

    /* 样式 */
    private int style;

    public static final int STROKE = 0;
    public static final int FILL = 1;

    private ArrayList<Double> propressArray = new ArrayList<Double>();
    private ArrayList<Integer> colorArray = new ArrayList<Integer>();


    public KkdaiRoundProgressBar(Context context) {
	this(context, null);
    }


    public KkdaiRoundProgressBar(Context context, AttributeSet attrs) {
	this(context, attrs, 0);
    }

    private Paint paint = new Paint();

    
    /**
     * Reads the custom attributes, falling back to the defaults given, then recycles the pooled
     * TypedArray.
     */
    public KkdaiRoundProgressBar(Context context, AttributeSet attrs,
	    int defStyle) {
	super(context, attrs, defStyle);

	// 读取自定义属性
	TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
	    R.styleable.RoundProgressBar);

	this.roundColor = mTypedArray.getColor(
	    R.styleable.RoundProgressBar_roundColor,
	    Color.parseColor("#cccccc"));
	this.roundProgressColor = mTypedArray.getColor(
	    R.styleable.RoundProgressBar_roundProgressColor,
	    Color.parseColor("#904ecb"));
	this.textColor = mTypedArray.getColor(
	    R.styleable.RoundProgressBar_textColor, Color.BLACK);
	this.textSize = mTypedArray.getDimension(
	    R.styleable.RoundProgressBar_textSize, 20);
	this.roundWidth = mTypedArray.getDimension(
	    R.styleable.RoundProgressBar_roundWidth, 2);
	// Default of 100; setPropressArray replaces it with the sum of the values.
	this.max = mTypedArray.getInteger(R.styleable.RoundProgressBar_max1,
	    100);
	this.textIsDisplayable = mTypedArray.getBoolean(
	    R.styleable.RoundProgressBar_textIsDisplayable, true);
	this.style = mTypedArray.getInt(R.styleable.RoundProgressBar_style, 0);

	mTypedArray.recycle();
    }

    /* draw */
    @Override
    protected void onDraw(Canvas canvas) {
	/* draw circle progress and round */

	if (current_step <= 360) {
	    // The step is added before drawing, so the first frame already shows 5 degrees.
	    current_step += this.painting_angle;
	    // progress1 is rebuilt on every frame as the running sum of the segments already drawn.
	    this.progress1 = 0;

	    int centre = getWidth() / 2; // centre
	    // The radius is inset by half the stroke so the ring fits the width. The same centre is
	    // used for y, so the ring fits only if the height is at least the width.
	    int radius = (int) (centre - roundWidth / 2); // radius
	    paint.setColor(roundColor);
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setStrokeWidth(roundWidth);
	    paint.setAntiAlias(true);
	    canvas.drawCircle(centre, centre, radius, paint);

	    Log.e("log", centre + "");
	    paint.setStrokeWidth(roundWidth);
	    paint.setColor(roundProgressColor); // 设置进度颜色

	    RectF oval = new RectF(centre - radius, centre - radius, centre
		    + radius, centre + radius);
	    paint.setStyle(Paint.Style.STROKE);

	    for (int i = 0; i < this.propressArray.size(); i++) {
		if (this.colorArray.size() > i) {
		    paint.setColor(this.colorArray.get(i));
		} else {
		    paint.setColor(this.colorStack[i % this.colorStack.length]);
		}

		float count = (float) Math.abs(this.propressArray.get(i));
		float sw = 360 * count / max;
		if (current_step < (progress1 + count) * 360 / max) {
		    // Trims a segment that is only partly revealed. Example: values 30 and 70 with max 100
		    // at step 50: the first segment ends at 108 degrees, so sw = 108 - 108 + 50 = 50. At
		    // step 200 the second segment ends at 360, so its sweep is 252 - 360 + 200 = 92.
		    sw = sw - (progress1 + count) * 360 / max + current_step;
		}

		if (count != 0) {
		    // The 180 offset starts the first segment at the left of the ring. The extra half
		    // degree overlaps neighbouring arcs so no seam shows.
		    canvas.drawArc(oval, progress1 * 360 / max + 180, sw + .5f,
			    false, paint);

		}
		progress1 += count;
		// Stops at the first segment that is not yet fully revealed; later segments wait for later
		// frames.
		if (current_step < progress1 * 360 / max) {
		    break;
		}
	    }

	    if (current_step < 360) {
		// Schedules the next frame only while the sweep is below 360.
		this.invalidate();

	    }
	}

    }

    /* return the max value */
    public synchronized float getMax() {
	return max;
    }

    /* set the max value */
    public synchronized void setMax(float max) {
	// Zero is accepted; only negative values throw.
	if (max < 0)
	    throw new IllegalArgumentException("max not less than 0");
	this.max = max;
    }

    /* 获取进度.需要同步 */
    public synchronized int getProgress() {
	return progress;
    }

    /* 设置进度，此为线程安全控件，由于考虑多线的问题，需要同步 刷新界面调用postInvalidate()能在非UI线程刷新 */
    public synchronized void setProgress(int progress) {
	if (progress < 0) {
	    throw new IllegalArgumentException("progress not less than 0");
	}
	// Values above max are clamped to max, while negative values throw above.
	if (progress > max) {
	    progress = (int) max;
	}
	if (progress <= max) {
	    this.progress = progress;
	    postInvalidate();
	}
    }

    public void setPropress(String progress) {
	this.mprogress = progress;
    }

    public int getCricleColor() {
	return roundColor;
    }

    public void setCricleColor(int cricleColor) {
	this.roundColor = cricleColor;
    }

    public int getCricleProgressColor() {
	return roundProgressColor;
    }

    public void setCricleProgressColor(int cricleProgressColor) {
	this.roundProgressColor = cricleProgressColor;
    }

    public int getTextColor() {
	return textColor;
    }

    public void setTextColor(int textColor) {
	this.textColor = textColor;
    }

    public float getTextSize() {
	return textSize;
    }

    public void setTextSize(float textSize) {
	this.textSize = textSize;
    }

    public float getRoundWidth() {
	return roundWidth;
    }

    public void setRoundWidth(float roundWidth) {
	this.roundWidth = roundWidth;
    }

    public void setPropressArray(List<String> valueArr) {
	this.propressArray.clear();

	for (String value : valueArr) {
	    // A value may carry extra text after "&"; only the part before it is parsed.
	    // Double.parseDouble throws NumberFormatException on anything else.
	    if (value.indexOf("&") == -1) {
		this.propressArray.add(Double.parseDouble(value));
	    } else {
		this.propressArray
			.add(Double.parseDouble(value.split("&")[0]));
	    }

	}

	float max = 0;
	for (int i = 0; i < this.propressArray.size(); i++) {
	    // max becomes the sum of absolute values, so the segments together fill the ring. For
	    // example, "30&x" and "70" give max 100, and an empty list gives max 0.
	    max += Math.abs(this.propressArray.get(i));
	}

	this.setMax(max);
    }

    public void setcolorArray(List<String> colorArr) {
	this.colorArray.clear();
	for (String color : colorArr) {
	    // Color.parseColor throws IllegalArgumentException on a string it cannot parse.
	    this.colorArray.add(Color.parseColor(color));

	}

    }

    public void initView(int current_step) {
	// Setting 0 makes the next draw replay the sweep from the start; a value above 360 makes
	// onDraw draw nothing.
	this.current_step = current_step;
    }

}
