package com.zaldenix.kkdapp.utils;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Opens a lid: over 500 ms the view turns 180 degrees in 3D about its top edge, flipping up and
 * over (the red envelope's flap).
 */
public class MyAnimation extends Animation {

	private final Camera camera = new Camera();
	private float centerX;

	public MyAnimation() {
		setDuration(500);
		setInterpolator(new AccelerateInterpolator());
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		centerX = width / 2f;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		Matrix matrix = t.getMatrix();
		camera.save();
		camera.rotateX(-180 * interpolatedTime);
		camera.getMatrix(matrix);
		camera.restore();
		// Pivot on the middle of the top edge.
		matrix.preTranslate(-centerX, 0);
		matrix.postTranslate(centerX, 0);
	}
}
