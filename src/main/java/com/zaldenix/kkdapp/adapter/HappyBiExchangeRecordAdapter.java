/*
 * Binds exchange-record items to rows inflated from item_exchangerecord, reusing recycled rows
 * through a ViewHolder kept in each row's tag. The list is held by reference, so changes the
 * caller makes to it appear after notifyDataSetChanged.
 */
package com.zaldenix.kkdapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.http.entity.ExchangeRecordItem;

import java.util.List;

/**
 * 快乐币兑换记录列表：兑换内容、兑换时间、消耗的快乐币
 */
public class HappyBiExchangeRecordAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * Held by reference and read directly by getCount, so it must not be null.
	 */
	private List<ExchangeRecordItem> list;

	public HappyBiExchangeRecordAdapter(Context context, List<ExchangeRecordItem> list) {
		this.mContext = context;
		this.inflater = LayoutInflater.from(mContext);
		this.list = list;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a new row is inflated and its three views looked up; a recycled row gets them back
		// from its tag. All three texts are overwritten on every bind, so no content from the
		// row's previous position remains.
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_exchangerecord, parent, false);
			holder = new ViewHolder();
			holder.tv_desc_item = (TextView) convertView.findViewById(R.id.tv_desc_item);
			holder.tv_time_item = (TextView) convertView.findViewById(R.id.tv_time_item);
			holder.tv_coin_item = (TextView) convertView.findViewById(R.id.tv_coin_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ExchangeRecordItem item = list.get(position);
		holder.tv_desc_item.setText(item.getDesc());
		holder.tv_time_item.setText(item.getCreateTime());
		// e.g. 500 coins spent shows "消耗500快乐币"
		holder.tv_coin_item.setText("消耗" + item.getCoinCount() + "快乐币");
		return convertView;
	}

	/**
	 * Caches the row's text views so findViewById runs once per inflated row, not once per bind.
	 */
	class ViewHolder {
		TextView tv_desc_item;
		TextView tv_time_item;
		TextView tv_coin_item;
	}
}
