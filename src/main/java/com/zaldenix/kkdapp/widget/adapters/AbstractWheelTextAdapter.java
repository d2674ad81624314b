package com.zaldenix.kkdapp.widget.adapters;

import android.content.Context;

/**
 * Base of the wheel adapters that show one line of text per item: subclasses give the number of
 * items and each item's text.
 */
public abstract class AbstractWheelTextAdapter {

	protected Context context;

	protected AbstractWheelTextAdapter(Context context) {
		this.context = context;
	}

	/** Number of items. */
	public abstract int getItemsCount();

	/** Text of the item at index. */
	protected abstract CharSequence getItemText(int index);
}
