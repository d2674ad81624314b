package com.zaldenix.kkdapp.view.rainView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zaldenix.kkdapp.R;

import java.util.Random;

/**
 * A shower of falling drops that plays once when the view is first drawn: rainNum drops of
 * rainColor (or each of a random colour with randColor), about size px long, start above the view
 * at random times and fall through it. When the last drop has left, the view hides itself, shows
 * the view given with setView and tells the StopAnimation listener.
 */
public class RainView extends View {

	/** Time over which the drops set off, in ms. */
	private static final long SPREAD = 1200;

	private int rainNum;
	private boolean randColor;
	private float size;
	private int rainColor;

	private Drop[] drops;
	private long startTime = -1;
	private boolean stopped;
	private View nextView;
	private StopAnimation stopAnimation;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Random random = new Random();

	private static class Drop {
		float x;
		float length;
		/** Speed in px per ms. */
		float speed;
		long delay;
		int color;
	}

	public RainView(Context context) {
		this(context, null);
	}

	public RainView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RainView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		float density = context.getResources().getDisplayMetrics().density;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RainView);
		rainNum = a.getInteger(R.styleable.RainView_rainNum, 60);
		randColor = a.getBoolean(R.styleable.RainView_randColor, false);
		size = a.getDimension(R.styleable.RainView_size, 20 * density);
		rainColor = a.getColor(R.styleable.RainView_rainColor, Color.parseColor("#ffd700"));
		a.recycle();
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(Math.max(1f, size / 8));
	}

	/** The view to show once the rain is over. */
	public void setView(View view) {
		nextView = view;
	}

	public void setStopAnimation(StopAnimation stopAnimation) {
		this.stopAnimation = stopAnimation;
	}

	private void createDrops(int width, int height) {
		drops = new Drop[rainNum];
		for (int i = 0; i < rainNum; i++) {
			Drop d = new Drop();
			d.x = random.nextFloat() * width;
			d.length = size * (0.5f + random.nextFloat());
			// Crosses the view in 0.6 to 1.2 s.
			d.speed = (height + d.length) / (600 + random.nextInt(600));
			d.delay = (long) (random.nextFloat() * SPREAD);
			d.color = randColor ? Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256)) : rainColor;
			drops[i] = d;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (stopped || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		if (drops == null) {
			createDrops(getWidth(), getHeight());
			startTime = System.currentTimeMillis();
		}
		long elapsed = System.currentTimeMillis() - startTime;
		boolean falling = false;
		for (Drop d : drops) {
			long t = elapsed - d.delay;
			float bottom = t * d.speed;
			if (t < 0 || bottom - d.length < getHeight()) {
				falling = true;
			}
			if (t < 0 || bottom - d.length >= getHeight()) {
				continue;
			}
			paint.setColor(d.color);
			canvas.drawLine(d.x, bottom - d.length, d.x, bottom, paint);
		}
		if (falling) {
			postInvalidateOnAnimation();
		} else {
			// Finished after this frame, not while drawing it.
			stopped = true;
			post(new Runnable() {
				@Override
				public void run() {
					finish();
				}
			});
		}
	}

	private void finish() {
		setVisibility(View.GONE);
		if (nextView != null) {
			nextView.setVisibility(View.VISIBLE);
		}
		if (stopAnimation != null) {
			stopAnimation.stop(true);
		}
	}

	/** Told when the rain is over (stopFlg true). */
	public interface StopAnimation {
		void stop(boolean stopFlg);
	}
}
