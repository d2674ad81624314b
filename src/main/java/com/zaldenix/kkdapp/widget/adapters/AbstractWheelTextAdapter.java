package com.zaldenix.kkdapp.widget.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Base of the wheel adapters that show one line of text per item: subclasses give the number of
 * items and each item's text, and getItem makes (or reuses) a centred TextView showing it.
 */
public abstract class AbstractWheelTextAdapter {

	public static final int DEFAULT_TEXT_COLOR = 0xFF585858;
	public static final int DEFAULT_TEXT_SIZE = 18;

	protected Context context;

	protected AbstractWheelTextAdapter(Context context) {
		this.context = context;
	}

	/** Number of items. */
	public abstract int getItemsCount();

	/** Text of the item at index. */
	protected abstract CharSequence getItemText(int index);

	/** The view of the item at index, or null when index is out of range. */
	public View getItem(int index, View convertView, ViewGroup parent) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		textView.setText(getItemText(index));
		textView.setTextColor(DEFAULT_TEXT_COLOR);
		textView.setTextSize(DEFAULT_TEXT_SIZE);
		textView.setGravity(Gravity.CENTER);
		textView.setLines(1);
		textView.setBackgroundColor(Color.TRANSPARENT);
		return textView;
	}
}
