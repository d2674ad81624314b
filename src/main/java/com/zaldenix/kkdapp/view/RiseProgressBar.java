/*
 * Extends RoundCornerProgressBar with an animation that moves the progress from the last reached
 * value to a target over a set duration. Callers set the target with withNumber, and optionally
 * the duration and an end listener, then call start, which runs a ValueAnimator only if none is
 * running. Each frame sets the progress, and at full fraction the bar returns to STOPPED and
 * notifies the listener. When the animation ends, fromProgress takes the target, so the next start
 * animates from there.
 */
package com.zaldenix.kkdapp.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

public class RiseProgressBar extends RoundCornerProgressBar {

	/**
	 * Guards start so that two animations never overlap, and is reset to STOPPED at full fraction
	 * or by init.
	 */
	private int mPlayingState = STOPPED;

	private long duration = 1500;

	private static final int RUNNING = 1;
	private static final int STOPPED = 0;

	private float progress ;
	private float fromProgress ;

	private EndListener mEndListener = null;
	private ValueAnimator valueAnimator;


	public RiseProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RiseProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	public boolean isRunning() {
		return mPlayingState == RUNNING;
	}


	private void runInt() {
		// The target is captured as final so onAnimationEnd records the value this run aimed at,
		// even if withNumber changes progress during the run.
		final float target = progress;
		// Both values are cut to int, so a target of 37.9 animates to 37.
		valueAnimator = ValueAnimator.ofInt((int)fromProgress,(int)progress);
		valueAnimator.setDuration(duration);
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				setProgress((int)valueAnimator.getAnimatedValue());
				// Completion is detected here at full fraction rather than in onAnimationEnd.
				if(valueAnimator.getAnimatedFraction()>=1){
					mPlayingState = STOPPED;
					if (mEndListener != null) {
						mEndListener.onEndFinish();
					}

				}

			}
		});
		valueAnimator.start();

		valueAnimator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animator) {

			}

			@Override
			public void onAnimationRepeat(Animator animator) {

			}

			@Override
			public void onAnimationEnd(Animator animator) {
				fromProgress = target;
			}

			@Override
			public void onAnimationCancel(Animator animator) {

			}
		});
	}


	/**
	 * sizeOfInt counts decimal digits by finding the first bound that is not smaller than x; for
	 * example, 250 first fits at 999 (i=2), which gives 3, and 0 or any negative value gives 1.
	 */
	static final int[] sizeTable = { 9, 99, 999, 9999, 99999, 999999, 9999999,
			99999999, 999999999, Integer.MAX_VALUE };

	// Requires positive x
	static int sizeOfInt(int x) {
		for (int i = 0;; i++)
			if (x <= sizeTable[i])
				return i + 1;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

	}

	/**
	 * A call made while an animation is running is ignored, so a new target takes effect only on
	 * the next start.
	 */
	public void start() {
		if (!isRunning()) {
			mPlayingState = RUNNING;
			runInt();
		}
	}

	public RiseProgressBar withNumber(int number) {
		this.progress = number;
		return this;
	}

	public RiseProgressBar setDuration(long duration) {
		this.duration = duration;
		return this;
	}

	public void setOnEnd(EndListener callback) {
		this.mEndListener = callback;
	}

	public interface EndListener {
		/**
		 * Notifies the end of the rising animation
		 */
		public void onEndFinish();
	}

	/**
	 * Zeroes both values and cancels, resetting fromProgress to 0 after the onAnimationEnd fired by
	 * cancel. Cancel does not reach the final value, so the end listener is not notified.
	 */
	public void init(){
		fromProgress =0.0f;
		progress=0.0f;
		mPlayingState=STOPPED;

		if(valueAnimator!=null){
			valueAnimator.cancel();
			fromProgress =0.0f;
			valueAnimator=null;

		}

	}



}
