/*
 * Draws the switch and turns touches into state changes. onTouchEvent tracks the gesture in downX,
 * moved and dragX and decides the new state on release. onDraw reads nowChoose, or dragX during a
 * drag, to place the knob and pick the track colour.
 */
package com.zaldenix.kkdapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * On/off switch: a rounded track with a round knob, on at the right. A tap toggles it, a drag
 * moves the knob and the side it is released on wins. The listener hears changes made by the user;
 * setCheck changes the state silently.
 */
public class SlipButton extends View {

	/**
	 * The track is drawn in this colour when on, or while a dragged knob is past the midpoint;
	 * otherwise in COLOR_OFF.
	 */
	private static final int COLOR_ON = Color.parseColor("#ff5a00");
	private static final int COLOR_OFF = Color.parseColor("#dddddd");

	private boolean nowChoose = false;
	/** Knob centre x while dragging, or -1. */
	private float dragX = -1;
	/**
	 * Press x; moved becomes true once the finger travels more than a quarter of the height from
	 * here, and from then on the gesture is a drag rather than a tap.
	 */
	private float downX;
	private boolean moved;
	private OnChangedListener listener;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();

	public SlipButton(Context context) {
		this(context, null);
	}

	public SlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Sets the state without telling the listener. */
	public void setCheck(boolean isChecked) {
		nowChoose = isChecked;
		invalidate();
	}

	public void SetOnChangedListener(OnChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Default size is 50 x 30 dp, and resolveSize lets the parent's spec limit or replace it;
		// at density 2 this asks for 100 x 60 px.
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
				resolveSize((int) (30 * density), heightMeasureSpec));
	}

	/**
	 * The knob is 2 dp inside the track: at height 60 px and density 2 its radius is 30 - 4 = 26.
	 */
	private float knobRadius() {
		return getHeight() / 2f - 2 * getResources().getDisplayMetrics().density;
	}

	/**
	 * The knob centre runs from half the height in from one end to half the height in from the
	 * other, so it fits the rounded ends; at 100 x 60 that is 30 to 70.
	 */
	private float minX() {
		return getHeight() / 2f;
	}

	private float maxX() {
		return getWidth() - getHeight() / 2f;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float h = getHeight();
		float knobX = dragX >= 0 ? dragX : (nowChoose ? maxX() : minX());
		// During a drag the colour follows the knob's side: with the range 30 to 70, a knob at 51
		// is past the midpoint 50 and draws on.
		boolean onColor = dragX >= 0 ? knobX > (minX() + maxX()) / 2 : nowChoose;
		paint.setColor(onColor ? COLOR_ON : COLOR_OFF);
		rect.set(0, 0, getWidth(), h);
		canvas.drawRoundRect(rect, h / 2, h / 2, paint);
		paint.setColor(Color.WHITE);
		canvas.drawCircle(knobX, h / 2, knobRadius(), paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getX();
				moved = false;
				// Keeps the parent from taking over the gesture, so a horizontal drag still ends
				// here with ACTION_UP.
				getParent().requestDisallowInterceptTouchEvent(true);
				break;
			case MotionEvent.ACTION_MOVE:
				if (Math.abs(event.getX() - downX) > getHeight() / 4f) {
					moved = true;
				}
				if (moved) {
					dragX = Math.max(minX(), Math.min(event.getX(), maxX()));
				}
				break;
			case MotionEvent.ACTION_UP:
				// A drag keeps the side the knob was let go on; a tap flips the state. The
				// listener is only called when the state really changes.
				boolean newState = moved ? dragX > (minX() + maxX()) / 2 : !nowChoose;
				dragX = -1;
				if (newState != nowChoose) {
					nowChoose = newState;
					if (listener != null) {
						listener.OnChanged(nowChoose);
					}
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				// A cancelled gesture drops the drag and keeps the old state.
				dragX = -1;
				break;
			default:
				break;
		}
		invalidate();
		// Returning true, including for ACTION_DOWN, is what makes the view receive the MOVE and
		// UP events of the gesture.
		return true;
	}

	public interface OnChangedListener {
		void OnChanged(boolean CheckState);
	}
}
