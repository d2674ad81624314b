/*
 * Adapts a list of coin-record beans for a pinned-section list where entries of type 1 are month
 * headers and the other entries are transaction rows. getItemViewType returns the bean's type and
 * getViewTypeCount reports two types, so the list hands back a recycled view built for the same
 * kind of entry. That lets getView read the tag as the matching holder class. Headers render year
 * and month from the creation time, while rows show description, time, a coloured coin count and a
 * divider.
 */
package com.zaldenix.kkdapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.http.entity.MyHappyCoinDataItem;
import com.zaldenix.kkdapp.http.entity.MyHappyCoinItemBean;
import com.zaldenix.kkdapp.pinnedsection.PinnedSectionRefreshListView;

import java.util.ArrayList;

public class MyHappyCoinAdapter extends BaseAdapter implements PinnedSectionRefreshListView.PinnedSectionListAdapter {

	private ArrayList<MyHappyCoinItemBean> list;
	private LayoutInflater inflater;

	public ArrayList<MyHappyCoinItemBean> getList() {
		return list;
	}

	/**
	 * A null list is replaced by an empty one so getCount and getItem never dereference null.
	 */
	public void setList(ArrayList<MyHappyCoinItemBean> list) {
		if (list != null) {
			this.list = list;
		} else {
			this.list = new ArrayList<MyHappyCoinItemBean>();
		}
	}

	/**
	 * The inflater is created once here and reused for every row.
	 */
	public MyHappyCoinAdapter(ArrayList<MyHappyCoinItemBean> list, Context mContext) {
		setList(list);
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public MyHappyCoinItemBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final MyHappyCoinItemBean bean = getItem(position);
		ViewHolderPinner holderPinner = null;
		ViewHolderContent holderContent = null;
		if (convertView == null) {
			// The holder class is chosen by entry type; a view inflated for one type is only
			// reused for entries of that same type.
			if (bean.type == 1) {
				holderPinner = new ViewHolderPinner();
				convertView = inflater.inflate(R.layout.pinner_myhappycoin_listview, parent, false);
				holderPinner.tv_title_pinner = (TextView) convertView.findViewById(R.id.tv_title_pinner);
				convertView.setTag(holderPinner);
			} else {
				holderContent = new ViewHolderContent();
				convertView = inflater.inflate(R.layout.item_content_pinner_myhappycoin_listview, parent, false);
				holderContent.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				holderContent.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				holderContent.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
				holderContent.tv_flag = (TextView) convertView.findViewById(R.id.tv_flag);
				holderContent.line = convertView.findViewById(R.id.line);
				holderContent.bottom = convertView.findViewById(R.id.bottom);

				convertView.setTag(holderContent);
			}
		} else {
			if (bean.type == 1) {
				holderPinner = (ViewHolderPinner) convertView.getTag();
			} else {
				holderContent = (ViewHolderContent) convertView.getTag();
			}
		}
		final MyHappyCoinDataItem item = list.get(position).getDealDetailItem();
		String createTime = item.getCreateTime();
		if (bean.type == 1) {
			// Takes the first four characters as the year and everything from index 5 on as the
			// month, e.g. "YYYY-MM" becomes "YYYY年MM月"; createTime must be at least five
			// characters long.
			holderPinner.tv_title_pinner.setText(createTime.substring(0, 4) + "年" + createTime.substring(5) + "月");
		} else {
			holderContent.tv_title.setSelected(true);
			holderContent.tv_title.setText(item.getDesc());
			holderContent.tv_time.setText(item.getCreateTime());
			// A count containing "+" gets one colour, any other count the second colour.
			if (item.getCoinCount().contains("+")) {
				holderContent.tv_num.setTextColor(Color.parseColor("#FF7301"));
			} else {
				holderContent.tv_num.setTextColor(Color.parseColor("#38BCA4"));
			}
			holderContent.tv_num.setText(item.getCoinCount());
			// The divider shows only when another content row follows; it is hidden for the last
			// entry and for a row directly before a header.
			if(position != list.size()-1 && getItem(position + 1).type != 1){
				holderContent.line.setVisibility(View.VISIBLE);
			}else{
				holderContent.line.setVisibility(View.GONE);	
			}
		}
		return convertView;
	}

	/**
	 * Only header entries (type 1) stick to the top while scrolling.
	 */
	@Override
	public boolean isItemViewTypePinned(int viewType) {
		return viewType == 1;
	}

	/**
	 * ListView requires getItemViewType to lie in 0 to 1 here, so content entries must use type 0.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return getItem(position).type;
	}

	class ViewHolderContent {
		TextView tv_title, tv_time, tv_num, tv_flag;
		View line, bottom;
	}

	class ViewHolderPinner {
		TextView tv_title_pinner;
	}

}
