package com.zaldenix.kkdapp.gesture;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The 3×3 pattern pad. Cells are numbered 1 to 9 row by row, and the drawn code is the string of
 * the touched cell numbers in order, e.g. top row then centre gives "1235". In verify mode the
 * code is compared with passWord when the finger lifts; otherwise it is handed to
 * onGestureCodeInput. The drawn state stays until clearDrawlineState is called.
 */
public class GestureDrawline extends View {

	private static final int STATE_NORMAL = 0;
	private static final int STATE_SELECTED = 1;
	private static final int STATE_WRONG = 2;

	private static final int COLOR_NORMAL = Color.parseColor("#cccccc");
	private static final int COLOR_SELECTED = Color.parseColor("#ff5a00");
	private static final int COLOR_WRONG = Color.parseColor("#c70c1e");

	private final boolean isVerify;
	private final String passWord;
	private final GestureCallBack callBack;

	/** The nine cells: centre x, centre y and state of cell i+1. */
	private final float[] centerX = new float[9];
	private final float[] centerY = new float[9];
	private final int[] state = new int[9];
	private float radius;

	/** Indexes (0-8) of the selected cells, in drawing order. */
	private final List<Integer> selected = new ArrayList<Integer>();
	private final StringBuilder passWordSb = new StringBuilder();
	/** Last finger position while drawing, or -1 when no finger line is shown. */
	private float fingerX = -1, fingerY = -1;
	/** False after the finger lifted, until the state is cleared. */
	private boolean isDrawEnable = true;

	private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private final Runnable clearTask = new Runnable() {
		@Override
		public void run() {
			clearState();
		}
	};

	public GestureDrawline(Context context, boolean isVerify, String passWord, GestureCallBack callBack) {
		super(context);
		this.isVerify = isVerify;
		this.passWord = passWord;
		this.callBack = callBack;
		float density = context.getResources().getDisplayMetrics().density;
		circlePaint.setStrokeWidth(2 * density);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(4 * density);
		linePaint.setStrokeCap(Paint.Cap.ROUND);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		float cellW = w / 3f;
		float cellH = h / 3f;
		for (int i = 0; i < 9; i++) {
			centerX[i] = cellW * (i % 3) + cellW / 2;
			centerY[i] = cellH * (i / 3) + cellH / 2;
		}
		// The touch area of a cell is its circle, a third of the cell size.
		radius = Math.min(cellW, cellH) / 3;
	}

	/** Returns the index of the cell whose circle contains (x, y), or -1. */
	private int cellAt(float x, float y) {
		for (int i = 0; i < 9; i++) {
			float dx = x - centerX[i];
			float dy = y - centerY[i];
			if (dx * dx + dy * dy <= radius * radius) {
				return i;
			}
		}
		return -1;
	}

	private void select(int index) {
		state[index] = STATE_SELECTED;
		selected.add(index);
		passWordSb.append(index + 1);
		if (callBack != null) {
			callBack.position(passWordSb.toString());
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				if (!isDrawEnable) {
					return true;
				}
				// A new drawing starts over, whatever was left from the last one.
				removeCallbacks(clearTask);
				clearState();
				int first = cellAt(x, y);
				if (first >= 0) {
					select(first);
				}
				fingerX = x;
				fingerY = y;
				break;
			case MotionEvent.ACTION_MOVE:
				if (!isDrawEnable) {
					return true;
				}
				int index = cellAt(x, y);
				if (index >= 0 && !selected.contains(index)) {
					select(index);
				}
				fingerX = x;
				fingerY = y;
				break;
			case MotionEvent.ACTION_UP:
				if (!isDrawEnable) {
					return true;
				}
				fingerX = -1;
				fingerY = -1;
				if (selected.isEmpty()) {
					break;
				}
				isDrawEnable = false;
				String code = passWordSb.toString();
				if (isVerify) {
					if (code.equals(passWord)) {
						if (callBack != null) {
							callBack.checkedSuccess();
						}
					} else {
						for (int i : selected) {
							state[i] = STATE_WRONG;
						}
						if (callBack != null) {
							callBack.checkedFail();
						}
					}
				} else if (callBack != null) {
					callBack.onGestureCodeInput(code);
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				clearState();
				break;
			default:
				return true;
		}
		invalidate();
		return true;
	}

	/**
	 * Clears the drawn pattern after delayTime milliseconds (at once for 0). Until then the pattern,
	 * red when the code was wrong, stays on screen and new touches are ignored.
	 */
	public void clearDrawlineState(long delayTime) {
		removeCallbacks(clearTask);
		if (delayTime > 0) {
			isDrawEnable = false;
			postDelayed(clearTask, delayTime);
		} else {
			clearState();
		}
	}

	private void clearState() {
		selected.clear();
		passWordSb.setLength(0);
		for (int i = 0; i < 9; i++) {
			state[i] = STATE_NORMAL;
		}
		fingerX = -1;
		fingerY = -1;
		isDrawEnable = true;
		invalidate();
	}

	/** Stops a pending clear; called when the screen goes away. */
	public void reCycle() {
		removeCallbacks(clearTask);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		boolean wrong = !selected.isEmpty() && state[selected.get(0)] == STATE_WRONG;
		// Lines between the selected cells, then to the finger.
		linePaint.setColor(wrong ? COLOR_WRONG : COLOR_SELECTED);
		for (int i = 1; i < selected.size(); i++) {
			int a = selected.get(i - 1);
			int b = selected.get(i);
			canvas.drawLine(centerX[a], centerY[a], centerX[b], centerY[b], linePaint);
		}
		if (!selected.isEmpty() && fingerX >= 0) {
			int last = selected.get(selected.size() - 1);
			canvas.drawLine(centerX[last], centerY[last], fingerX, fingerY, linePaint);
		}
		for (int i = 0; i < 9; i++) {
			int color = state[i] == STATE_WRONG ? COLOR_WRONG
					: state[i] == STATE_SELECTED ? COLOR_SELECTED : COLOR_NORMAL;
			circlePaint.setColor(color);
			circlePaint.setStyle(Paint.Style.STROKE);
			canvas.drawCircle(centerX[i], centerY[i], radius, circlePaint);
			if (state[i] != STATE_NORMAL) {
				circlePaint.setStyle(Paint.Style.FILL);
				canvas.drawCircle(centerX[i], centerY[i], radius / 3, circlePaint);
			}
		}
	}

	/**
	 * Results of a drawing. position gets the code after each new cell; onGestureCodeInput gets the
	 * whole code when setting a pattern; checkedSuccess/checkedFail report the comparison when
	 * verifying.
	 */
	public interface GestureCallBack {

		void onGestureCodeInput(String inputCode);

		void checkedSuccess();

		void checkedFail();

		void position(String position);
	}
}
