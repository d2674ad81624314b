package com.zaldenix.kkdapp.pinnedsection;

import android.widget.ListAdapter;

/**
 * Holds the adapter type of a list whose section rows stay pinned at the top; the list itself is
 * not part of this app, its adapters are (MyHappyCoinAdapter, WarnDetailAdapter).
 */
public class PinnedSectionRefreshListView {

	/**
	 * Adapter of a PinnedSectionRefreshListView: tells which view types are section rows.
	 */
	public interface PinnedSectionListAdapter extends ListAdapter {
		boolean isItemViewTypePinned(int viewType);
	}
}
