/*
 * A TextView that animates a float through the "number" property, which calls setNumber(float)
 * each frame, and then replaces the text with a final value when the animation ends. Only one
 * animator runs at a time, because each new animation first cancels the one held in
 * objectAnimator.
 */
package com.zaldenix.kkdapp.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import java.text.DecimalFormat;

/**
 * 
 * 数字以动画方式逐渐增长的文本
 * 
 */
public class CountViewFloat extends TextView
{
	public CountViewFloat(Context context)
	{
		super(context);
	}

	public CountViewFloat(Context context, AttributeSet attributeSet)
	{
		super(context, attributeSet);

	}

	private DecimalFormat mDf;

	ObjectAnimator objectAnimator;

	/**
	 * 在 duration 毫秒内把数字从 from 增长到 from + add，结束时显示 add
	 */
	public void showNumberWithAnimation(final float from, final float add, int duration)
	{
		// Any exception here is dropped, so a failed animation leaves the current text as it is.
		try
		{
			// Cancelling a started animator also runs its end listener, so the old final text is
			// set briefly before the new animation begins.
			if (objectAnimator != null)
			{
				objectAnimator.cancel();
				objectAnimator = null;
			}
			objectAnimator = ObjectAnimator.ofFloat(this, "number", from, from + add);
			objectAnimator.setDuration(duration);
			objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
			objectAnimator.start();
			// At the end, the text is set to add alone, not from + add; the two agree only when
			// from is 0.
			objectAnimator.addListener(new Animator.AnimatorListener()
			{
				@Override
				public void onAnimationStart(Animator animation)
				{
				}

				@Override
				public void onAnimationRepeat(Animator animation)
				{
				}

				@Override
				public void onAnimationEnd(Animator animation)
				{
					if (mDf != null)
					{
						setText(mDf.format(add));
					}
					else
					{
						setText(String.valueOf(add));
					}
				}

				@Override
				public void onAnimationCancel(Animator animation)
				{
				}
			});
		}
		catch (Exception e)
		{
		}
	}

	public void showNumberWithAnimation(float from, final String add, int duration)
	{
		// Commas are removed before parsing, so "1,234.50" becomes 1234.5.
		final float to = (float)Double.parseDouble(add.replaceAll(",", ""));
		if (objectAnimator != null)
		{
			objectAnimator.cancel();
			objectAnimator = null;
		}
		objectAnimator = ObjectAnimator.ofFloat(this, "number", from, from + to);
		objectAnimator.setDuration(duration);
		TimeInterpolator interpolator = new TimeInterpolator()
		{
			@Override
			public float getInterpolation(float input)
			{
				// Eases in and out: an input of 0 gives cos(π)/2+0.5 = 0, 0.5 gives 0.5, and 1
				// gives cos(2π)/2+0.5 = 1.
				return (float)(Math.cos((input + 1) * Math.PI) / 2.0f) + 0.5f;
			}
		};
		objectAnimator.setInterpolator(interpolator);
		objectAnimator.addListener(new Animator.AnimatorListener()
		{
			@Override
			public void onAnimationStart(Animator animation)
			{
			}

			@Override
			public void onAnimationRepeat(Animator animation)
			{
			}

			@Override
			public void onAnimationEnd(Animator animation)
			{
				// Shows the caller's string as given, commas included, in place of the last
				// animated float.
				setText(add);
			}

			@Override
			public void onAnimationCancel(Animator animation)
			{
			}
		});
		objectAnimator.start();
	}

	float number;

	public float getNumber()
	{
		return number;
	}

	public void setNumber(float num)
	{
		number = num;
		if (mDf != null)
		{
			setText(mDf.format(number));
		}
		else
		{
			setText(String.valueOf(number));
		}
	}

	public void setNumber(String num)
	{
		// Unlike the int version, the fraction is kept, so "12.9" shows as 12.9 when no format is
		// set.
		number = (float)Double.parseDouble(num);
		if (mDf != null)
		{
			setText(mDf.format(number));
		}
		else
		{
			setText(String.valueOf(number));
		}
	}

	public void setDecimalFormat(DecimalFormat df)
	{
		this.mDf = df;
	}

	/**
	 * Cancelling also runs the end listener, so the text jumps to the final value.
	 */
	public void stopAnimatio()
	{
		if (objectAnimator != null)
		{
			objectAnimator.cancel();
			objectAnimator = null;
		}
	}
}
