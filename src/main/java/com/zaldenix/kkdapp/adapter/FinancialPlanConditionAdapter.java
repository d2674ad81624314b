/*
 * Shows financial plan entries in condition_listview_item rows: investor nick, combined amount in
 * whole yuan, finance date, and a head image loaded by ImageLoader. The image URL is logged on
 * every bind.
 */
package com.zaldenix.kkdapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.http.entity.FinancialPlan;
import com.zaldenix.kkdapp.utils.ImageUtils;
import com.zaldenix.kkdapp.utils.LogUtil;
import com.zaldenix.kkdapp.view.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FinancialPlanConditionAdapter extends BaseAdapter {
	private List<FinancialPlan> poilist;
	private Context context;

	public FinancialPlanConditionAdapter(Context context,
			List<FinancialPlan> poilist) {
		this.context = context;
		this.poilist = poilist;
	}

	@Override
	public int getCount() {
		return poilist.size();
	}

	@Override
	public Object getItem(int position) {
		return poilist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHodler viewhodler = null;
		// Only the holder is created on inflation; the four child lookups below run on every call,
		// so the tag holder is refilled each time.
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.condition_listview_item, null);
			viewhodler = new ViewHodler();
			convertView.setTag(viewhodler);
		} else {
			viewhodler = (ViewHodler) convertView.getTag();
		}
		viewhodler.phone = (TextView) convertView.findViewById(R.id.phone);
		viewhodler.date = (TextView) convertView.findViewById(R.id.date);
		viewhodler.count = (TextView) convertView.findViewById(R.id.count);
		viewhodler.iv_head = (RoundImageView) convertView
				.findViewById(R.id.iv_head);
		viewhodler.phone.setText(poilist.get(position)
				.getInvestorNick());
		// The amounts are added in cents before one integer division by 100, so the
		// fractions combine: 150 and 250 give 4.
		long monry = (poilist.get(position).getPayAmount() + poilist.get(position).getCouponsAmount()) / 100L;
		viewhodler.count.setText(monry+"元");
		viewhodler.date.setText(poilist.get(position).getFinanceDateString());
		// Logged at error level through LogUtil for every row shown.
		LogUtil.e("imgurl",poilist.get(position).getImageUrl());
		// ImageLoader displays the URL into the round head view, with the head drawable passed to
		// ImageUtils.defaultImage for the display options.
		ImageLoader.getInstance().displayImage(
				poilist.get(position).getImageUrl(), viewhodler.iv_head,
				ImageUtils.defaultImage(R.drawable.myrecommendfriend_head));
		return convertView;
	}

	/**
	 * Static holder kept as the row tag; its fields are reassigned on each getView call.
	 */
	static class ViewHodler {
		TextView phone;
		TextView date;
		TextView count;
		RoundImageView iv_head;
	}
}
