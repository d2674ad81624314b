package com.zaldenix.kkdapp.view;

import android.support.v7.widget.GridLayoutManager;

/**
 * GridLayoutManager whose scrolling can be switched off, so a RecyclerView inside a ScrollView
 * shows all its cells and the outer view scrolls.
 */
public class NoScGridLayoutManager extends GridLayoutManager {

	private boolean isScrollEnabled = true;

	/**
	 * @param orientation GridLayoutManager.HORIZONTAL (0) or VERTICAL (1)
	 */
	public NoScGridLayoutManager(int spanCount, int orientation) {
		// GridLayoutManager does not use its Context argument.
		super(null, spanCount, orientation, false);
	}

	public void setScrollEnabled(boolean flag) {
		this.isScrollEnabled = flag;
	}

	@Override
	public boolean canScrollVertically() {
		return isScrollEnabled && super.canScrollVertically();
	}

	@Override
	public boolean canScrollHorizontally() {
		return isScrollEnabled && super.canScrollHorizontally();
	}
}
