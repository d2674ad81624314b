/*
 * Binds deal records to rows of the everyday_listview_item layout through MyBaseAdapter's
 * getMyView hook, reading the records from getAdapterData. Each row shows a summary with a yuan
 * suffix, a creation time, and an amount whose text color depends on the record type.
 */
package com.zaldenix.kkdapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.base.MyBaseAdapter;
import com.zaldenix.kkdapp.http.entity.EverydayDealData1;

import java.util.List;

public class EverydayDealDetailsAdapter extends MyBaseAdapter<EverydayDealData1> {

	public EverydayDealDetailsAdapter(Context context) {
		super(context);
	}

	@Override
	public View getMyView(int position, View convertView, ViewGroup parent) {
		ViewHodler mViewHodler = null;
		// Row views are recycled: a fresh inflation caches its four child views in a ViewHodler
		// tag, and later calls read the holder back instead of searching again.
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.everyday_listview_item, null);
			mViewHodler = new ViewHodler();
			convertView.setTag(mViewHodler);
			mViewHodler.deal_title = (TextView) convertView
					.findViewById(R.id.deal_title);
			mViewHodler.deal_timer = (TextView) convertView
					.findViewById(R.id.deal_timer);
			mViewHodler.deal_money = (TextView) convertView
					.findViewById(R.id.deal_money);
			mViewHodler.line = convertView.findViewById(R.id.line);
		} else {
			mViewHodler = (ViewHodler) convertView.getTag();
		}
		// Both branches set visibility because a recycled view keeps the state of its previous
		// row; only the first row hides its divider.
		if (position == 0) {
			mViewHodler.line.setVisibility(View.GONE);
		} else {
			mViewHodler.line.setVisibility(View.VISIBLE);
		}
		List<EverydayDealData1> mList = getAdapterData();

		// Type -1 gets one color and types 1 and 2 share another; any other type sets no color, so
		// the text keeps whatever color the recycled view last had.
		if (mList.get(position).getType() == -1)// 金额颜色
		{
			mViewHodler.deal_money.setTextColor(Color.parseColor("#38BCA4"));
		} else if (mList.get(position).getType() == 1) {
			mViewHodler.deal_money.setTextColor(Color.parseColor("#FF7301"));
		} else if (mList.get(position).getType() == 2) {
			mViewHodler.deal_money.setTextColor(Color.parseColor("#FF7301"));
		}
		mViewHodler.deal_title.setText(mList.get(position).getSummary() + "(元)");
		mViewHodler.deal_timer.setText(mList.get(position).getCreateTime());
		mViewHodler.deal_money.setText(mList.get(position).getAmount());
		return convertView;
	}

	class ViewHodler {
		TextView deal_title, deal_timer, deal_money;
		View line;
	}
}
