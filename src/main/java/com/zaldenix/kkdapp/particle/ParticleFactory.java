/*
 * Contract for turning a bitmap within given bounds into a row-by-column particle grid.
 */
package com.zaldenix.kkdapp.particle;

import android.graphics.Bitmap;
import android.graphics.Rect;

public abstract class ParticleFactory {

	public abstract Particle[][] generateParticles(Bitmap bitmap, Rect bound);

}
