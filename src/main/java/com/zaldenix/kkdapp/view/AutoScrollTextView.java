package com.zaldenix.kkdapp.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Number display whose digits roll like a counter: setNumber shows a number at once, and
 * setTargetNumber rolls each digit from the shown number to the target. The mode sets which way
 * the digits move: all up, all down, or alternating from the last digit (down, up, down, ...).
 */
public class AutoScrollTextView extends View {

	public enum Mode {
		UP, DOWN, DOWN_AND_UP
	}

	private static final long DURATION = 1000;

	private Mode mode = Mode.UP;
	private int number;
	private int targetNumber;
	/** Animation progress, 0 to 1; 1 when nothing rolls. */
	private float fraction = 1f;
	private ValueAnimator animator;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public AutoScrollTextView(Context context) {
		this(context, null);
	}

	public AutoScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.BLACK);
		paint.setTextAlign(Paint.Align.CENTER);
		setTextSize(16);
	}

	/** Text size in sp. */
	public void setTextSize(int size) {
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
				getResources().getDisplayMetrics()));
		requestLayout();
		invalidate();
	}

	public void setTextColor(int color) {
		paint.setColor(color);
		invalidate();
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	/** Shows the number at once, stopping any roll. */
	public void setNumber(int number) {
		if (animator != null) {
			animator.cancel();
		}
		this.number = number;
		this.targetNumber = number;
		fraction = 1f;
		requestLayout();
		invalidate();
	}

	/** Rolls the digits from the shown number to the target. */
	public void setTargetNumber(int target) {
		if (animator != null) {
			animator.cancel();
		}
		targetNumber = target;
		fraction = 0f;
		requestLayout();
		animator = ValueAnimator.ofFloat(0f, 1f);
		animator.setDuration(DURATION);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				fraction = (Float) animation.getAnimatedValue();
				if (fraction >= 1f) {
					number = targetNumber;
				}
				invalidate();
			}
		});
		animator.start();
	}

	private int digitCount() {
		return Math.max(String.valueOf(Math.abs(number)).length(),
				String.valueOf(Math.abs(targetNumber)).length());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Paint.FontMetrics fm = paint.getFontMetrics();
		int w = (int) Math.ceil(paint.measureText("0") * digitCount()) + getPaddingLeft() + getPaddingRight();
		int h = (int) Math.ceil(fm.descent - fm.ascent) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint.FontMetrics fm = paint.getFontMetrics();
		float lineHeight = fm.descent - fm.ascent;
		float baseline = getPaddingTop() - fm.ascent
				+ (getHeight() - getPaddingTop() - getPaddingBottom() - lineHeight) / 2;
		float digitW = paint.measureText("0");
		if (fraction >= 1f) {
			String text = String.valueOf(number);
			float x = (getWidth() - digitW * text.length()) / 2 + digitW / 2;
			for (int i = 0; i < text.length(); i++) {
				canvas.drawText(text.substring(i, i + 1), x + i * digitW, baseline, paint);
			}
			return;
		}
		int count = digitCount();
		String from = pad(number, count);
		String to = pad(targetNumber, count);
		boolean rising = targetNumber >= number;
		float x = (getWidth() - digitW * count) / 2 + digitW / 2;
		canvas.save();
		canvas.clipRect(0, getPaddingTop(), getWidth(), getHeight() - getPaddingBottom());
		for (int i = 0; i < count; i++) {
			int d0 = from.charAt(i) - '0';
			int d1 = to.charAt(i) - '0';
			// Steps through the digits, counting up when the number rises, down when it falls.
			int steps = rising ? (d1 - d0 + 10) % 10 : (d0 - d1 + 10) % 10;
			float offset = fraction * steps;
			int passed = (int) offset;
			float part = offset - passed;
			int current = rising ? (d0 + passed) % 10 : (d0 - passed + 10) % 10;
			int next = rising ? (current + 1) % 10 : (current + 9) % 10;
			// +1 moves the digits up (the next one comes from below), -1 down.
			int dir = directionOf(count - 1 - i);
			float shift = part * lineHeight * dir;
			float cx = x + i * digitW;
			canvas.drawText(String.valueOf(current), cx, baseline - shift, paint);
			if (part > 0) {
				canvas.drawText(String.valueOf(next), cx, baseline - shift + dir * lineHeight, paint);
			}
		}
		canvas.restore();
	}

	/** Direction for the digit at position p counted from the last digit (0 = units). */
	private int directionOf(int p) {
		switch (mode) {
			case DOWN:
				return -1;
			case DOWN_AND_UP:
				return p % 2 == 0 ? -1 : 1;
			default:
				return 1;
		}
	}

	private static String pad(int value, int count) {
		StringBuilder sb = new StringBuilder(String.valueOf(Math.abs(value)));
		while (sb.length() < count) {
			sb.insert(0, '0');
		}
		return sb.toString();
	}
}
