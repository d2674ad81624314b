package com.zaldenix.kkdapp.particle2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * One image particle of a ParticleSystem. Initializers set its starting state through the public
 * fields; it then moves at its speed (px/ms) under its acceleration (px/ms²) until its time to
 * live is over.
 */
public class Particle {

	public float mCurrentX;
	public float mCurrentY;
	public float mScale = 1f;
	public int mAlpha = 255;
	public float mInitialRotation;
	public float mRotationSpeed;
	public float mSpeedX;
	public float mSpeedY;
	public float mAccelerationX;
	public float mAccelerationY;

	private final Bitmap mImage;
	private final Matrix mMatrix = new Matrix();
	private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final int mHalfWidth;
	private final int mHalfHeight;
	private float mInitialX;
	private float mInitialY;
	private float mRotation;
	private long mTimeToLive;

	public Particle(Bitmap image) {
		mImage = image;
		mHalfWidth = image.getWidth() / 2;
		mHalfHeight = image.getHeight() / 2;
	}

	/** Puts the particle back at the emitter with a fresh state. */
	public void configure(long timeToLive, float emitterX, float emitterY) {
		mTimeToLive = timeToLive;
		mInitialX = emitterX - mHalfWidth;
		mInitialY = emitterY - mHalfHeight;
		mCurrentX = mInitialX;
		mCurrentY = mInitialY;
		mScale = 1f;
		mAlpha = 255;
		mInitialRotation = 0;
		mRotationSpeed = 0;
		mSpeedX = 0;
		mSpeedY = 0;
		mAccelerationX = 0;
		mAccelerationY = 0;
		mRotation = 0;
	}

	/** Moves the particle to its state at the given age; false once it has lived its time. */
	public boolean update(long miliseconds) {
		if (miliseconds >= mTimeToLive) {
			return false;
		}
		mCurrentX = mInitialX + mSpeedX * miliseconds
				+ mAccelerationX * miliseconds * miliseconds / 2;
		mCurrentY = mInitialY + mSpeedY * miliseconds
				+ mAccelerationY * miliseconds * miliseconds / 2;
		mRotation = mInitialRotation + mRotationSpeed * miliseconds / 1000;
		return true;
	}

	public void draw(Canvas canvas) {
		mMatrix.reset();
		mMatrix.postRotate(mRotation, mHalfWidth, mHalfHeight);
		mMatrix.postScale(mScale, mScale, mHalfWidth, mHalfHeight);
		mMatrix.postTranslate(mCurrentX, mCurrentY);
		mPaint.setAlpha(mAlpha);
		canvas.drawBitmap(mImage, mMatrix, mPaint);
	}
}
