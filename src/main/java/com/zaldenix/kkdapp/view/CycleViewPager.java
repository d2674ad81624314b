package com.zaldenix.kkdapp.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zaldenix.kkdapp.R;

import java.util.List;

/**
 * ViewPager of the dialogs' picture pages. With setDots, the dot of the shown page gets
 * page_focused and the others page_unfocused.
 */
public class CycleViewPager extends ViewPager {

	private List<ImageView> dots;

	public CycleViewPager(Context context) {
		this(context, null);
	}

	public CycleViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		addOnPageChangeListener(new SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				updateDots(position);
			}
		});
	}

	/** One dot per page, in page order. */
	public void setDots(List<ImageView> dots) {
		this.dots = dots;
		updateDots(getCurrentItem());
	}

	private void updateDots(int position) {
		if (dots == null) {
			return;
		}
		for (int i = 0; i < dots.size(); i++) {
			dots.get(i).setBackgroundResource(i == position ? R.drawable.page_focused : R.drawable.page_unfocused);
		}
	}
}
