/*
 * Grid adapter over strings that tracks one selected cell in mPosition, painting it violet and all
 * others white. Each bind attaches a GridViewOnClickListener that holds the cell's position and
 * background view. A click reports the position through the registered OnGridViewItemCliclistener
 * and then marks that cell as selected.
 */
package com.zaldenix.kkdapp.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.activity.DealDetailsActivity;
import com.zaldenix.kkdapp.base.MyBaseAdapter;

public class GridViewAdapater extends MyBaseAdapter<String> {
	private DealDetailsActivity dealDetailsActivity;
	private TextView classify_tv;
	/**
	 * Starts at 0, so the first cell is shown as selected before any click.
	 */
	private int mPosition = 0;
	public GridViewAdapater(DealDetailsActivity dealDetailsActivity, TextView classify_tv) {
		super(dealDetailsActivity);
		this.dealDetailsActivity = dealDetailsActivity;
		this.classify_tv = classify_tv;
	}

	@Override
	public View getMyView(int position, View v, ViewGroup parent) {
		ViewHodler viewhodler;
		if (v == null) {
			v = View.inflate(context, R.layout.gridview_item, null);
			viewhodler = new ViewHodler();
			viewhodler.bg_tv = (TextView) v.findViewById(R.id.bg_tv);
			viewhodler.item_tv = (TextView) v.findViewById(R.id.item_tv);
			v.setTag(viewhodler);

		} else {
			viewhodler = (ViewHodler) v.getTag();
		}
		// Violet is set first and replaced with white for non-selected cells, so recycled views
		// never keep a stale highlight.
		viewhodler.bg_tv.setBackgroundResource(R.color.violet_ddd8ec);
		if (mPosition != position) {
			viewhodler.bg_tv.setBackgroundResource(R.color.white);
		}
		viewhodler.item_tv.setText(getAdapterData().get(position));
		v.setOnClickListener(new GridViewOnClickListener(position, viewhodler.bg_tv));
		return v;
	}

	static class ViewHodler {
		TextView item_tv;
		TextView bg_tv;
	}

	class GridViewOnClickListener implements View.OnClickListener {
		int position;
		TextView tv;

		public GridViewOnClickListener(int position, TextView tv) {
			this.position = position;
			this.tv = tv;
		}

		@Override
		public void onClick(View v) {
			// With no callback registered, clicks neither report nor change the selection. Only
			// the clicked cell is repainted here; other cells follow the new mPosition when they
			// are next bound.
			if (mOnGridViewItemCliclistener != null) {
				mOnGridViewItemCliclistener.onPosition(position);
				tv.setBackgroundResource(R.color.violet_ddd8ec);
				mPosition = position;
			}

		}

	}

	OnGridViewItemCliclistener mOnGridViewItemCliclistener;

	public void setonGridViewItemCliclistener(OnGridViewItemCliclistener callback) {
		mOnGridViewItemCliclistener = callback;
	}

	/**
	 * 回调函数
	 */
	public interface OnGridViewItemCliclistener {
		public void onPosition(int position);
	}

}
