/*
 * Animates a TextView's text up from 0 to a target. withNumber stores the target and whether it is
 * whole, setDuration sets the length (1000 ms unless changed), and start builds a ValueAnimator
 * whose updates rewrite the text on every frame. mPlayingState is RUNNING from start until the
 * animator ends, which keeps runs from overlapping; at the end the optional EndListener is told.
 */
package com.zaldenix.kkdapp.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.DecimalFormat;

/**
 * TextView that counts up from 0 to the number given with withNumber when start() is called. A
 * float target is shown with two decimals ("12.34"), an int target as an integer.
 */
public class RiseNumberTextView extends TextView implements RiseNumberBase {

	private static final int STOPPED = 0;
	private static final int RUNNING = 1;

	private int mPlayingState = STOPPED;
	private float number;
	private boolean isInt;
	private long duration = 1000;
	private EndListener mEndListener;
	private final DecimalFormat fnum = new DecimalFormat("##0.00");

	public RiseNumberTextView(Context context) {
		super(context);
	}

	public RiseNumberTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RiseNumberTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public boolean isRunning() {
		return mPlayingState == RUNNING;
	}

	@Override
	public RiseNumberTextView withNumber(float number) {
		this.number = number;
		isInt = false;
		return this;
	}

	@Override
	public RiseNumberTextView withNumber(int number) {
		// The target is kept as a float either way; only isInt records the int form, and the last
		// withNumber call decides which kind of animator start builds.
		this.number = number;
		isInt = true;
		return this;
	}

	@Override
	public RiseNumberTextView setDuration(long duration) {
		this.duration = duration;
		return this;
	}

	@Override
	public void setOnEnd(EndListener callback) {
		mEndListener = callback;
	}

	@Override
	public void start() {
		// A start while running is ignored.
		if (isRunning()) {
			return;
		}
		mPlayingState = RUNNING;
		// An int target animates ints, shown with String.valueOf; a float target animates floats,
		// shown with two decimals, so 3.5 ends as "3.50" and 0.5 as "0.50".
		ValueAnimator animator = isInt ? ValueAnimator.ofInt(0, (int) number)
				: ValueAnimator.ofFloat(0f, number);
		animator.setDuration(duration);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				Object value = animation.getAnimatedValue();
				if (isInt) {
					setText(String.valueOf(value));
				} else {
					setText(fnum.format(((Float) value).floatValue()));
				}
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// The state is reset before the listener runs, so the listener can call start
				// again and begin a new run.
				mPlayingState = STOPPED;
				if (mEndListener != null) {
					mEndListener.onEndFinish();
				}
			}
		});
		animator.start();
	}

	/** Told when a rise has ended. */
	public interface EndListener {
		void onEndFinish();
	}
}
