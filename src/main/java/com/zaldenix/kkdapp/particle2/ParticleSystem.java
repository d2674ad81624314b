package com.zaldenix.kkdapp.particle2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * A burst of image particles drawn over the screen: oneShot throws them out from the middle of a
 * view, each living timeToLive ms, then the drawing layer goes away.
 */
public class ParticleSystem {

	private Context mContext;
	private final long mTimeToLive;
	private final List<Particle> mParticles = new ArrayList<Particle>();
	private final List<Particle> mActive = new ArrayList<Particle>();
	private final List<ParticleInitializer> mInitializers = new ArrayList<ParticleInitializer>();
	private final Random mRandom = new Random();

	/**
	 * @param maxParticles   most particles one shot can use
	 * @param drawableRedId  image of each particle
	 * @param timeToLive     life of a particle in ms
	 */
	public ParticleSystem(Context context, int maxParticles, int drawableRedId, long timeToLive) {
		mContext = context;
		mTimeToLive = timeToLive;
		Bitmap image = toBitmap(context.getResources().getDrawable(drawableRedId));
		for (int i = 0; i < maxParticles; i++) {
			mParticles.add(new Particle(image));
		}
	}

	/** The screen the particles are drawn over. */
	public void setContext(Context context) {
		mContext = context;
	}

	/**
	 * Particles leave in any direction at a speed between speedMin and speedMax, in dp per ms.
	 */
	public ParticleSystem setSpeedRange(float speedMin, float speedMax) {
		float density = mContext.getResources().getDisplayMetrics().density;
		final float min = speedMin * density;
		final float max = speedMax * density;
		mInitializers.add(new ParticleInitializer() {
			@Override
			public void initParticle(Particle p, Random r) {
				float speed = min + r.nextFloat() * (max - min);
				double angle = Math.toRadians(r.nextFloat() * 360);
				p.mSpeedX = (float) (speed * Math.cos(angle));
				p.mSpeedY = (float) (speed * Math.sin(angle));
			}
		});
		return this;
	}

	/** Throws numParticles particles (at most maxParticles) out from the emitter's middle. */
	public void oneShot(View emitter, int numParticles) {
		final ViewGroup parent = parentView(emitter);
		if (parent == null || !mActive.isEmpty()) {
			return;
		}
		int[] emitterLoc = new int[2];
		int[] parentLoc = new int[2];
		emitter.getLocationInWindow(emitterLoc);
		parent.getLocationInWindow(parentLoc);
		float x = emitterLoc[0] - parentLoc[0] + emitter.getWidth() / 2f;
		float y = emitterLoc[1] - parentLoc[1] + emitter.getHeight() / 2f;

		int count = Math.min(numParticles, mParticles.size());
		for (int i = 0; i < count; i++) {
			Particle p = mParticles.get(i);
			p.configure(mTimeToLive, x, y);
			for (ParticleInitializer initializer : mInitializers) {
				initializer.initParticle(p, mRandom);
			}
			mActive.add(p);
		}

		final ParticleField field = new ParticleField(mContext);
		parent.addView(field, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		ValueAnimator animator = ValueAnimator.ofInt(0, (int) mTimeToLive);
		animator.setDuration(mTimeToLive);
		animator.setInterpolator(new LinearInterpolator());
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				long age = (Integer) animation.getAnimatedValue();
				for (int i = mActive.size() - 1; i >= 0; i--) {
					if (!mActive.get(i).update(age)) {
						mActive.remove(i);
					}
				}
				field.invalidate();
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				mActive.clear();
				parent.removeView(field);
			}
		});
		animator.start();
	}

	/** The content view of the screen, else the emitter's root. */
	private ViewGroup parentView(View emitter) {
		if (mContext instanceof Activity) {
			View content = ((Activity) mContext).findViewById(android.R.id.content);
			if (content instanceof ViewGroup) {
				return (ViewGroup) content;
			}
		}
		View root = emitter.getRootView();
		return root instanceof ViewGroup ? (ViewGroup) root : null;
	}

	private static Bitmap toBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		int w = Math.max(1, drawable.getIntrinsicWidth());
		int h = Math.max(1, drawable.getIntrinsicHeight());
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}

	/** The layer the living particles are drawn on. */
	private class ParticleField extends View {

		ParticleField(Context context) {
			super(context);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			for (int i = 0; i < mActive.size(); i++) {
				mActive.get(i).draw(canvas);
			}
		}
	}
}
