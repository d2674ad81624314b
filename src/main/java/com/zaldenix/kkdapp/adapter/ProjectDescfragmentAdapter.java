/*
 * Lists project detail items as name-and-value rows, showing either the value as text or a star
 * rating depending on the item's type. getView reuses rows through a ViewHolder tag. For each item
 * it switches which of the two value views is visible, then fills the visible one. Last, it picks
 * the value text's typeface by whether Tools.HasDigit accepts the value.
 */
package com.zaldenix.kkdapp.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.http.entity.ItemListBean;
import com.zaldenix.kkdapp.utils.AppUtil;
import com.zaldenix.kkdapp.utils.Tools;
import com.zaldenix.kkdapp.view.SimpleRatingBar;

import java.util.List;

public class ProjectDescfragmentAdapter extends BaseAdapter {
	private Context mcontext;
	private List<ItemListBean> mList;

	public ProjectDescfragmentAdapter(Context mContext,
			List<ItemListBean> list) {
		this.mcontext = mContext;
		this.mList = list;

	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	static class ViewHodler {

		TextView project_title;
		TextView project_name;
		SimpleRatingBar rb;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler hodler=null;

		if (convertView == null) {
			hodler = new ViewHodler();
			convertView = View.inflate(mcontext, R.layout.projectdesc_item, null);
			hodler.project_title = (TextView) convertView.findViewById(R.id.project_title);
			hodler.project_name = (TextView) convertView.findViewById(R.id.project_name);
			hodler.rb = (SimpleRatingBar)convertView.findViewById(R.id.rati);
			convertView.setTag(hodler);
		} else {
			hodler = (ViewHodler) convertView.getTag();
		}
		
		String value = mList.get(position).getValue();
		// Type 3 is the rating case, and its value must parse as a float or Float.valueOf throws;
		// for example "4.5" sets a rating of 4.5. Every other type shows the value as plain text.
		if(mList.get(position).getType()==3){
			// Visibility is set in both branches, so a recycled row switches cleanly between
			// rating and text.
			hodler.rb.setVisibility(View.VISIBLE);
			hodler.project_name.setVisibility(View.GONE);
			hodler.project_title.setText(mList.get(position).getName());
			hodler.rb.setRating(Float.valueOf(value));
		}else{
			hodler.rb.setVisibility(View.GONE);
			hodler.project_name.setVisibility(View.VISIBLE);
			hodler.project_title.setText(mList.get(position).getName());
			hodler.project_name.setText(value);
		}
		// The typeface is set even when project_name is hidden, so it is already right if the row
		// is later reused for a text item.
		if (Tools.HasDigit(value)) {
			hodler.project_name.setTypeface(AppUtil.getIndexTypePath());
		} else {
			hodler.project_name.setTypeface(Typeface.DEFAULT);
		}
		return convertView;
	}
}
