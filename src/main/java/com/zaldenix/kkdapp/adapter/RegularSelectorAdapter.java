/*
 * Lists type names with exactly the row at curPosition highlighted: orange text and a visible
 * check mark. Every other row gets dark text with the check hidden. setCurPosition only stores the
 * new index and does not refresh, so the caller has to call notifyDataSetChanged afterwards for
 * the highlight to move.
 */
package com.zaldenix.kkdapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;

import java.util.List;

/**
 * 抢标类型选择框的列表适配器，当前选中项高亮并显示勾选
 */
public class RegularSelectorAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> nameList;
	/**
	 * The first type is selected until setCurPosition is called.
	 */
	private int curPosition = 0;

	public RegularSelectorAdapter(Context context, List<String> nameList) {
		this.mContext = context;
		this.nameList = nameList;
	}

	/**
	 * There is no bounds check; a value outside the list, such as -1, leaves no row highlighted.
	 */
	public void setCurPosition(int curPosition) {
		this.curPosition = curPosition;
	}

	@Override
	public int getCount() {
		return nameList == null ? 0 : nameList.size();
	}

	@Override
	public Object getItem(int position) {
		return nameList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.regular_selector_item, parent, false);
			holder = new ViewHolder();
			holder.selector_name = (TextView) convertView.findViewById(R.id.selector_name);
			holder.selector_check = (ImageView) convertView.findViewById(R.id.selector_check);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.selector_name.setText(nameList.get(position));
		// Both states are set on every bind because rows are recycled.
		if (position == curPosition) {
			holder.selector_name.setTextColor(Color.parseColor("#ff7301"));
			holder.selector_check.setVisibility(View.VISIBLE);
		} else {
			holder.selector_name.setTextColor(Color.parseColor("#333333"));
			// INVISIBLE rather than GONE keeps the check's space in the layout, so the row does
			// not reflow when the selection moves.
			holder.selector_check.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	static class ViewHolder {
		TextView selector_name;
		ImageView selector_check;
	}
}
