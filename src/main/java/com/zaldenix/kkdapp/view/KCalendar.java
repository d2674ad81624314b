package com.zaldenix.kkdapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Month calendar: a row of weekday names (Sunday first) over the weeks of the month, the days of
 * the neighbouring months that share those weeks in grey. Dates are "yyyy-MM-dd" strings (see
 * format). Marked days get dots under the number (MARK_INTEREST red, MARK_PRINCIPAL blue,
 * MARK_BOTH both); a day may also get a background drawable. Tapping a day reports its row,
 * column and date; a sideways fling shows the next or previous month and reports the new month.
 * A week row is a seventh of the view's width high and the weekday row 0.7 of that, so 6 weeks
 * fill 6.7/7 of the width; updateCalendarHeight fits a parent view to the weeks of the month.
 */
public class KCalendar extends View {

	public static final int MARK_INTEREST = 10001;
	public static final int MARK_PRINCIPAL = 10002;
	public static final int MARK_BOTH = 10003;

	private static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };
	private static final float HEADER = 0.7f;
	private static final int COLOR_TEXT = Color.parseColor("#333333");
	private static final int COLOR_OTHER_MONTH = Color.parseColor("#cccccc");
	private static final int COLOR_WEEK = Color.parseColor("#999999");
	private static final int COLOR_TODAY = Color.parseColor("#ff5a00");
	private static final int COLOR_INTEREST = Color.parseColor("#ff5a00");
	private static final int COLOR_PRINCIPAL = Color.parseColor("#3d8ff7");

	private int calendarYear;
	/** 1 to 12. */
	private int calendarMonth;

	private final Map<String, Integer> marks = new HashMap<String, Integer>();
	private final Map<String, Integer> dayBgColors = new HashMap<String, Integer>();

	private OnCalendarClickListener onCalendarClickListener;
	private OnCalendarDateChangedListener onCalendarDateChangedListener;

	private View parent;
	private ViewGroup.LayoutParams parentParams;
	private Timer timer;
	private TimerTask timerTask;

	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final GestureDetector gestureDetector;

	public KCalendar(Context context) {
		this(context, null);
	}

	public KCalendar(Context context, AttributeSet attrs) {
		super(context, attrs);
		Calendar c = Calendar.getInstance();
		calendarYear = c.get(Calendar.YEAR);
		calendarMonth = c.get(Calendar.MONTH) + 1;
		textPaint.setTextAlign(Paint.Align.CENTER);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				onTap(e.getX(), e.getY());
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				if (e1 == null || Math.abs(velocityX) <= Math.abs(velocityY)) {
					return false;
				}
				float dx = e2.getX() - e1.getX();
				if (dx < -getWidth() / 10f) {
					nextMonth();
				} else if (dx > getWidth() / 10f) {
					lastMonth();
				}
				return true;
			}
		});
	}

	/** "yyyy-MM-dd". */
	public static String format(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
	}

	/** The month shown, 1 to 12. */
	public int getCalendarMonth() {
		return calendarMonth;
	}

	/** Shows the month (1 to 12) of the year and reports it, if it is not already shown. */
	public void showCalendar(int year, int month) {
		if (year == calendarYear && month == calendarMonth) {
			return;
		}
		calendarYear = year;
		calendarMonth = month;
		invalidate();
		if (parent != null) {
			updateCalendarHeight(parent, parentParams);
		}
		if (onCalendarDateChangedListener != null) {
			onCalendarDateChangedListener.onCalendarDateChanged(year, month);
		}
	}

	public void nextMonth() {
		showCalendar(calendarMonth == 12 ? calendarYear + 1 : calendarYear, calendarMonth % 12 + 1);
	}

	public void lastMonth() {
		showCalendar(calendarMonth == 1 ? calendarYear - 1 : calendarYear, calendarMonth == 1 ? 12 : calendarMonth - 1);
	}

	/** Marks the day (MARK_INTEREST, MARK_PRINCIPAL or MARK_BOTH) without redrawing. */
	public void addMarkOnly(String date, int id) {
		marks.put(date, id);
	}

	public boolean hasMarked(String date) {
		return marks.containsKey(date);
	}

	/** Redraws after marks were added. */
	public void notifyDataSetChanged() {
		invalidate();
	}

	/** Draws the drawable resource behind the day. */
	public void setCalendarDayBgColor(String date, int resId) {
		dayBgColors.put(date, resId);
		invalidate();
	}

	public void removeAllBgColor() {
		dayBgColors.clear();
		invalidate();
	}

	/** Clears the day backgrounds without redrawing. */
	public void removeAllBgColorOnly() {
		dayBgColors.clear();
	}

	public void setOnCalendarClickListener(OnCalendarClickListener listener) {
		onCalendarClickListener = listener;
	}

	public void setOnCalendarDateChangedListener(OnCalendarDateChangedListener listener) {
		onCalendarDateChangedListener = listener;
	}

	/** The view to fit to the month's weeks whenever the month changes. */
	public void setParentAndParams(View parent, ViewGroup.LayoutParams params) {
		this.parent = parent;
		this.parentParams = params;
	}

	/** Height of one week row: a seventh of the width, or before layout from the requested height (6.7 rows). */
	private float cellHeight() {
		if (getWidth() > 0) {
			return getWidth() / 7f;
		}
		int h = getHeight();
		if (h == 0 && getLayoutParams() != null) {
			h = getLayoutParams().height;
		}
		return h / (6 + HEADER);
	}

	/** Sunday-first offset of day 1 and number of days of the shown month. */
	private int[] monthShape() {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(calendarYear, calendarMonth - 1, 1);
		return new int[] { c.get(Calendar.DAY_OF_WEEK) - 1, c.getActualMaximum(Calendar.DAY_OF_MONTH) };
	}

	private int rows() {
		int[] shape = monthShape();
		return (shape[0] + shape[1] + 6) / 7;
	}

	/** Resizes the parent, in a short animation, to the weekday row plus the weeks of this month. */
	public void updateCalendarHeight(final View parent, final ViewGroup.LayoutParams params) {
		cancelTimerAndTask();
		final int target = (int) (cellHeight() * (rows() + HEADER));
		final int start = params.height;
		if (start <= 0 || start == target) {
			params.height = target;
			parent.setLayoutParams(params);
			return;
		}
		final int steps = 10;
		timer = new Timer();
		timerTask = new TimerTask() {
			int step = 0;

			@Override
			public void run() {
				step++;
				final int h = start + (target - start) * step / steps;
				if (step >= steps) {
					cancel();
				}
				parent.post(new Runnable() {
					@Override
					public void run() {
						params.height = h;
						parent.setLayoutParams(params);
					}
				});
			}
		};
		timer.schedule(timerTask, 0, 20);
	}

	/** Stops a height change in progress. */
	public void cancelTimerAndTask() {
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/** Date of the cell: day index 0 is the first cell of the grid. */
	private String dateOf(int cell) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(calendarYear, calendarMonth - 1, 1);
		c.add(Calendar.DAY_OF_MONTH, cell - monthShape()[0]);
		return format(c.getTime());
	}

	private void onTap(float x, float y) {
		float cell = cellHeight();
		float top = cell * HEADER;
		if (y < top || cell <= 0) {
			return;
		}
		int row = (int) ((y - top) / cell);
		int col = (int) (x / (getWidth() / 7f));
		if (row >= rows() || col > 6) {
			return;
		}
		if (onCalendarClickListener != null) {
			onCalendarClickListener.onCalendarClick(row, col, dateOf(row * 7 + col));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cell = cellHeight();
		float colW = getWidth() / 7f;
		if (cell <= 0) {
			return;
		}
		float header = cell * HEADER;
		textPaint.setTextSize(header * 0.45f);
		textPaint.setColor(COLOR_WEEK);
		for (int i = 0; i < 7; i++) {
			canvas.drawText(WEEK[i], colW * i + colW / 2, header / 2 - (textPaint.ascent() + textPaint.descent()) / 2,
					textPaint);
		}
		int[] shape = monthShape();
		int rows = rows();
		String today = format(new Date());
		float dotR = cell * 0.04f;
		textPaint.setTextSize(cell * 0.32f);
		for (int i = 0; i < rows * 7; i++) {
			float cx = colW * (i % 7) + colW / 2;
			float cy = header + cell * (i / 7) + cell / 2;
			String date = dateOf(i);
			boolean inMonth = i >= shape[0] && i < shape[0] + shape[1];

			Integer bg = dayBgColors.get(date);
			if (bg != null) {
				Drawable d = getResources().getDrawable(bg);
				float r = Math.min(colW, cell) * 0.4f;
				d.setBounds((int) (cx - r), (int) (cy - r), (int) (cx + r), (int) (cy + r));
				d.draw(canvas);
			}

			textPaint.setColor(!inMonth ? COLOR_OTHER_MONTH : date.equals(today) ? COLOR_TODAY : COLOR_TEXT);
			canvas.drawText(String.valueOf(Integer.parseInt(date.substring(8))), cx,
					cy - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);

			Integer mark = marks.get(date);
			if (mark != null) {
				float dotY = cy + cell * 0.28f;
				if (mark == MARK_BOTH) {
					dotPaint.setColor(COLOR_INTEREST);
					canvas.drawCircle(cx - dotR * 1.5f, dotY, dotR, dotPaint);
					dotPaint.setColor(COLOR_PRINCIPAL);
					canvas.drawCircle(cx + dotR * 1.5f, dotY, dotR, dotPaint);
				} else {
					dotPaint.setColor(mark == MARK_PRINCIPAL ? COLOR_PRINCIPAL : COLOR_INTEREST);
					canvas.drawCircle(cx, dotY, dotR, dotPaint);
				}
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		cancelTimerAndTask();
		super.onDetachedFromWindow();
	}

	public interface OnCalendarClickListener {
		void onCalendarClick(int row, int col, String dateFormat);
	}

	public interface OnCalendarDateChangedListener {
		void onCalendarDateChanged(int year, int month);
	}
}
