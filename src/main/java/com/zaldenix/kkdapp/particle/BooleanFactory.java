/*
 * Cuts a bounding rectangle into PART_WH-pixel cells and makes one BooleanParticle per cell,
 * coloured from the bitmap pixel at the matching scaled position.
 */
package com.zaldenix.kkdapp.particle;

import android.graphics.Bitmap;
import android.graphics.Rect;

public class BooleanFactory extends ParticleFactory {

	public static final int PART_WH = 8;

	@Override
	public Particle[][] generateParticles(Bitmap bitmap, Rect bound) {

		int partW_Count, partH_Count;
        int w = bound.width();
        int h = bound.height();
		partW_Count = w / PART_WH;
		partH_Count = h / PART_WH;

		// A 200-wide bound gives 25 columns, so a 400-wide bitmap is sampled every 16 pixels; a
		// bound under PART_WH gives a zero count, and this division throws.
		int bitmap_part_w = bitmap.getWidth() / partW_Count;
		int bitmap_part_h = bitmap.getHeight() / partH_Count;

		Particle[][] particles = new Particle[partH_Count][partW_Count];

		for (int row = 0; row < partH_Count; row++) {
			for (int column = 0; column < partW_Count; column++) {
				int color = bitmap.getPixel(column * bitmap_part_w, row * bitmap_part_h);
				float x = bound.left + column * PART_WH;
				float y = bound.top + row * PART_WH;
				particles[row][column] = new BooleanParticle(color, x, y, bound);
			}
		}
		return particles;
	}

}
