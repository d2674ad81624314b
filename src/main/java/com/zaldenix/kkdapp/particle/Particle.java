/*
 * Base for one drawable particle with a colour and centre; advance first updates state for the
 * animation ratio through caculate, then draws, so drawing uses the updated values.
 */
package com.zaldenix.kkdapp.particle;

import android.graphics.Canvas;
import android.graphics.Paint;

public abstract class Particle {

    int color;
	float cx, cy;

	public Particle(int color, float cx, float cy) {
		this.color = color;
		this.cx = cx;
		this.cy = cy;
	}

	public void advance(Canvas canvas, Paint paint, float ratio) {
		caculate(ratio);
		draw(canvas, paint);
	}

	protected abstract void caculate(float ratio);

	protected abstract void draw(Canvas canvas, Paint paint);
}
