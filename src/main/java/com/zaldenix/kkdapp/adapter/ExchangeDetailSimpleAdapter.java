/*
 * Shows account transaction items in item_content_pinner_listview rows: a title chosen from ext or
 * summary, a time with slashes, a signed and colored amount, a credit-status flag and an optional
 * parts label. The list is held by reference and read directly by getCount, getItem and getView,
 * and item ids are the positions. The last row hides its divider line.
 */
package com.zaldenix.kkdapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.http.entity.DealDetailItem;

import java.text.DecimalFormat;
import java.util.List;

public class ExchangeDetailSimpleAdapter extends BaseAdapter {
	private List<DealDetailItem> list;
	private LayoutInflater inflater;
	/**
	 * Groups thousands and always prints two decimals, but prints no integer digit for values
	 * below one. So 1234.5 gives 1,234.50, and 0.5 gives .50, which getView then prefixes with 0.
	 */
	private DecimalFormat df = new DecimalFormat("#,###.00");

	public ExchangeDetailSimpleAdapter(final Context mContext,
			List<DealDetailItem> list) {
		this.list = list;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolderContent {
		View line;
		TextView tv_time;
		TextView tv_num;
		TextView tv_title;
		TextView tv_flag;
		TextView creditor_number_tv;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolderContent viewHolderContent = null;
		if (convertView == null) {
			viewHolderContent = new ViewHolderContent();
			inflater.inflate(R.layout.item_content_pinner_listview, parent,
					false);
			convertView = inflater.inflate(
					R.layout.item_content_pinner_listview, parent, false);
			viewHolderContent.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			viewHolderContent.tv_time = (TextView) convertView
					.findViewById(R.id.tv_time);
			viewHolderContent.tv_num = (TextView) convertView
					.findViewById(R.id.tv_num);
			viewHolderContent.tv_flag = (TextView) convertView
					.findViewById(R.id.tv_flag);
			viewHolderContent.line = convertView.findViewById(R.id.line);
			viewHolderContent.creditor_number_tv = (TextView) convertView
					.findViewById(R.id.creditor_number_tv);

			convertView.setTag(viewHolderContent);
		} else {
			viewHolderContent = (ViewHolderContent) convertView.getTag();
		}

		viewHolderContent.tv_title.setSelected(true);
		// Trade type 3018 shows its ext text when ext is non-empty; every other item, and a 3018
		// item with empty ext, shows the summary.
		if ("3018".equals(list.get(position).getTradeType())
				&& !TextUtils.isEmpty(list.get(position).getExt())) {
			viewHolderContent.tv_title.setText(list.get(position).getExt());
		} else {
			viewHolderContent.tv_title.setText(list.get(position).getSummary());
		}
		String date = list.get(position).getCreateTime().replaceAll("-", "/");
		viewHolderContent.tv_time.setText(date);
		String amount = df.format(list.get(position).getAmount());
		if (amount.startsWith(".")) {
			amount = "0" + amount;
		}
		if (list.get(position).getType() == 0) {// 0为负，1为正
			viewHolderContent.tv_num.setText("-" + amount);
			viewHolderContent.tv_num.setTextColor(Color.parseColor("#75d441"));
		} else {
			viewHolderContent.tv_num.setText("+" + amount);
			viewHolderContent.tv_num.setTextColor(Color.parseColor("#ff7301"));
		}
		// Status text is built only for trade types 3004 and 3005: 0 means not credited, 1
		// credited and 2 credit failed, and any other value leaves the buffer empty. All other
		// trade types count as credited.
		int capitalStatus = list.get(position).getStatus();
		StringBuffer sb = new StringBuffer();
		if ("3004".equals(list.get(position).getTradeType())
				|| "3005".equals(list.get(position).getTradeType())) {
			if (capitalStatus == 0) {
				sb.append("未入账");
			} else if (capitalStatus == 1) {
				sb.append("已入账");
			} else if (capitalStatus == 2) {
				sb.append("入账失败");
			}
		} else {
			sb.append("已入账");
		}
		// Only the not-credited and failed states show the flag; credited or empty status hides
		// it.
		if ("未入账".equals(sb.toString())) {
			viewHolderContent.tv_flag.setText("未入账");
			viewHolderContent.tv_flag.setVisibility(View.VISIBLE);
		} else if ("入账失败".equals(sb.toString())) {
			viewHolderContent.tv_flag.setText("入账失败");
			viewHolderContent.tv_flag.setVisibility(View.VISIBLE);
		} else {
			viewHolderContent.tv_flag.setVisibility(View.GONE);
		}
		// A non-empty parts value replaces the status flag: the flag is hidden even if the status
		// step just showed it.
		String creditorNumber = list.get(position).getParts();
		if (TextUtils.isEmpty(creditorNumber)) {
			viewHolderContent.creditor_number_tv.setVisibility(View.GONE);
		} else {
			viewHolderContent.tv_flag.setVisibility(View.GONE);
			viewHolderContent.creditor_number_tv.setVisibility(View.VISIBLE);
			viewHolderContent.creditor_number_tv.setText(creditorNumber);
		}
		// INVISIBLE rather than GONE hides the last row's divider while keeping its space in the
		// layout.
		if (position == list.size() - 1) {
			viewHolderContent.line.setVisibility(View.INVISIBLE);
		} else {
			viewHolderContent.line.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

}
