package com.zaldenix.kkdapp.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over one list of T that pages append to. Subclasses build the rows in getMyView.
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {

	protected Context context;
	/** The rows; the same list object for the adapter's whole life. */
	protected final List<T> myList = new ArrayList<T>();

	public MyBaseAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Adds a page of rows; isFirstPage empties the list first. A null page changes nothing
	 * (beyond the emptying).
	 */
	public void appendData(List<T> data, boolean isFirstPage) {
		if (isFirstPage) {
			myList.clear();
		}
		if (data != null) {
			myList.addAll(data);
		}
	}

	/** Redraws the list. */
	public void update() {
		notifyDataSetChanged();
	}

	/** The live list of rows. */
	public List<T> getAdapterData() {
		return myList;
	}

	@Override
	public int getCount() {
		return myList.size();
	}

	@Override
	public T getItem(int position) {
		return myList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getMyView(position, convertView, parent);
	}

	public abstract View getMyView(int position, View convertView, ViewGroup parent);
}
