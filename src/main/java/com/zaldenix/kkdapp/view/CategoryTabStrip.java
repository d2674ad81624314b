package com.zaldenix.kkdapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.http.entity.MonthTabsItem;

import java.util.List;

/**
 * Scrolling row of month tabs ("3月") over the calendar, one per MonthTabsItem ("yyyy-MM"). The
 * current tab is highlighted with a line under it and scrolled into the middle; months with
 * repayments (haveTip) get a dot. Tapping a tab shows that month in the calendar, which reports
 * the change; the screen then calls setCurTabs.
 */
public class CategoryTabStrip extends HorizontalScrollView {

	private static final int COLOR_NORMAL = Color.parseColor("#666666");
	private static final int COLOR_SELECTED = Color.parseColor("#ff5a00");

	private final LinearLayout tabsContainer;
	private KCalendar kCalendar;
	private List<MonthTabsItem> tabs;
	private int currentPosition = 0;

	private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint tipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float density;

	public CategoryTabStrip(Context context) {
		this(context, null);
	}

	public CategoryTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = context.getResources().getDisplayMetrics().density;
		setHorizontalScrollBarEnabled(false);
		setFillViewport(true);
		setWillNotDraw(false);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		indicatorPaint.setColor(COLOR_SELECTED);
		tipPaint.setColor(Color.RED);
	}

	/** Binds the calendar the tabs drive and the months to show. */
	public void setKcalendarAndDate(KCalendar kCalendar, List<MonthTabsItem> tabs) {
		this.kCalendar = kCalendar;
		this.tabs = tabs;
		notifyDataSetChanged();
	}

	/** Rebuilds the tabs from the month list. */
	public void notifyDataSetChanged() {
		tabsContainer.removeAllViews();
		if (tabs == null) {
			return;
		}
		LayoutInflater inflater = LayoutInflater.from(getContext());
		for (int i = 0; i < tabs.size(); i++) {
			final String month = tabs.get(i).getMonthString();
			TextView tab = (TextView) inflater.inflate(R.layout.category_tab, tabsContainer, false);
			tab.setText(Integer.parseInt(month.substring(month.indexOf('-') + 1)) + "月");
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (kCalendar != null) {
						int dash = month.indexOf('-');
						kCalendar.showCalendar(Integer.parseInt(month.substring(0, dash)),
								Integer.parseInt(month.substring(dash + 1)));
					}
				}
			});
			tabsContainer.addView(tab);
		}
		updateTabStyles();
	}

	/** Highlights the tab at position and scrolls it into the middle. */
	public void setCurTabs(int position) {
		currentPosition = position;
		updateTabStyles();
		final View tab = tabsContainer.getChildAt(position);
		if (tab != null) {
			post(new Runnable() {
				@Override
				public void run() {
					smoothScrollTo(tab.getLeft() + tab.getWidth() / 2 - getWidth() / 2, 0);
				}
			});
		}
	}

	private void updateTabStyles() {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			TextView tab = (TextView) tabsContainer.getChildAt(i);
			boolean selected = i == currentPosition;
			tab.setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
			tab.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		View current = tabsContainer.getChildAt(currentPosition);
		if (current != null) {
			float inset = current.getWidth() / 4f;
			canvas.drawRect(current.getLeft() + inset, height - 2 * density, current.getRight() - inset, height,
					indicatorPaint);
		}
		if (tabs == null) {
			return;
		}
		for (int i = 0; i < tabsContainer.getChildCount() && i < tabs.size(); i++) {
			if (tabs.get(i).isHaveTip()) {
				View tab = tabsContainer.getChildAt(i);
				canvas.drawCircle(tab.getRight() - tab.getWidth() / 5f, height / 4f, 3 * density, tipPaint);
			}
		}
	}
}
