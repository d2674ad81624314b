/*
 * A TextView that counts an integer up, frame by frame, with an ease-in-out ObjectAnimator,
 * formatting each value with an optional DecimalFormat.
 */
package com.zaldenix.kkdapp.view;

import android.animation.ObjectAnimator;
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
public class CountView extends TextView
{
	public CountView(Context context)
	{
		super(context);
	}

	public CountView(Context context, AttributeSet attributeSet)
	{
		super(context, attributeSet);

	}

	private DecimalFormat mDf;

	/**
	 * 在 duration 毫秒内把数字从 from 增长到 from + add
	 */
	public void showNumberWithAnimation(int from, int add, int duration)
	{
		// The animator finds setNumber(int) through the "number" property name and calls it each
		// frame, so that setter must stay public.
		ObjectAnimator objectAnimator = ObjectAnimator.ofInt(this, "number", from, from + add);
		objectAnimator.setDuration(duration);
		objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
		objectAnimator.start();
	}

	int number;

	public int getNumber()
	{
		return number;
	}

	public void setNumber(int num)
	{
		number = num;
		// Without a format, the plain integer is shown, with no grouping.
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
		// Casting truncates toward zero, so "12.9" gives 12 and "-3.7" gives -3.
		number = (int)Double.parseDouble(num);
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
}
