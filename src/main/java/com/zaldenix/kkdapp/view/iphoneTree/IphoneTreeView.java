package com.zaldenix.kkdapp.view.iphoneTree;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * ExpandableListView whose adapter implements IphoneTreeHeaderAdapter: tapping a group collapses
 * or expands it and tells the adapter the group's new state.
 */
public class IphoneTreeView extends ExpandableListView implements ExpandableListView.OnGroupClickListener {

	private IphoneTreeHeaderAdapter mAdapter;

	public IphoneTreeView(Context context) {
		super(context);
		init();
	}

	public IphoneTreeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public IphoneTreeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setOnGroupClickListener(this);
	}

	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		super.setAdapter(adapter);
		mAdapter = adapter instanceof IphoneTreeHeaderAdapter ? (IphoneTreeHeaderAdapter) adapter : null;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		if (mAdapter == null) {
			return false;
		}
		toggleGroup(groupPosition);
		return true;
	}

	/** Collapses an open group or opens a closed one, and tells the adapter (1 open, 0 closed). */
	private void toggleGroup(int groupPosition) {
		if (isGroupExpanded(groupPosition)) {
			collapseGroup(groupPosition);
			mAdapter.onHeadViewClick(groupPosition, 0);
		} else {
			expandGroup(groupPosition);
			mAdapter.onHeadViewClick(groupPosition, 1);
		}
	}

	/**
	 * Adapter side of the pinned header.
	 */
	public interface IphoneTreeHeaderAdapter {
		int PINNED_HEADER_GONE = 0;
		int PINNED_HEADER_VISIBLE = 1;
		int PINNED_HEADER_PUSHED_UP = 2;

		/**
		 * @param childPosition -1 for the group row itself
		 * @return PINNED_HEADER_GONE, PINNED_HEADER_VISIBLE or PINNED_HEADER_PUSHED_UP
		 */
		int getTreeHeaderState(int groupPosition, int childPosition);

		/** Fills the pinned header for the group; alpha is 0..255 while it is pushed up. */
		void configureTreeHeader(View header, int groupPosition, int childPosition, int alpha);

		/** Records the group's state after a header click: 1 expanded, 0 collapsed. */
		void onHeadViewClick(int groupPosition, int status);

		int getHeadViewClickStatus(int groupPosition);
	}
}
