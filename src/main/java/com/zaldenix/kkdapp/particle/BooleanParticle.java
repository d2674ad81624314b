package com.zaldenix.kkdapp.particle;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.Random;

/**
 * One cell of an exploding picture (see BooleanFactory). Each particle goes either left or right
 * (a random boolean), is thrown up at a random speed, falls back, shrinks and fades out.
 */
public class BooleanParticle extends Particle {

	private static final Random random = new Random();

	/** Radius at the start: half a cell. */
	private static final float START_RADIUS = BooleanFactory.PART_WH / 2f;

	private final float startX;
	private final float startY;
	/** Horizontal travel over the whole animation, negative to the left. */
	private final float travelX;
	/** Upward throw; the particle falls back by twice this at the end. */
	private final float throwY;
	private float radius = START_RADIUS;
	private int alpha = 255;

	public BooleanParticle(int color, float x, float y, Rect bound) {
		super(color, x, y);
		startX = x;
		startY = y;
		boolean toRight = random.nextBoolean();
		float reach = bound.width() / 2f * (0.3f + 0.7f * random.nextFloat());
		travelX = toRight ? reach : -reach;
		throwY = bound.height() / 2f * (0.2f + 0.8f * random.nextFloat());
	}

	@Override
	protected void caculate(float ratio) {
		cx = startX + travelX * ratio;
		// a parabola: up by throwY at ratio 0.5, and throwY below the start at ratio 1
		cy = startY - throwY * 4 * ratio * (1 - ratio) + throwY * ratio * ratio;
		radius = START_RADIUS * (1 - ratio);
		alpha = (int) (255 * (1 - ratio));
	}

	@Override
	protected void draw(Canvas canvas, Paint paint) {
		if (radius <= 0 || alpha <= 0) {
			return;
		}
		paint.setColor(color);
		paint.setAlpha(Color.alpha(color) * alpha / 255);
		canvas.drawCircle(cx, cy, radius, paint);
	}
}
