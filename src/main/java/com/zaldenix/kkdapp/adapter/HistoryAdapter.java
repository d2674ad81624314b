/*
 * Shows TenderDetailMapList entries as rows of myregular_other_item, one past tender per row.
 * getView reuses a row only when its tag already holds an OtherViewHolder, and looks up every
 * child view again on each bind. It then fills in the title, amount, period, unit, any extra
 * period and the bid date, hides the progress ring and shows the returned badge. Tapping the row's
 * top area opens BidDetailsActivity with the entry's poiId.
 */
package com.zaldenix.kkdapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.activity.BidDetailsActivity;
import com.zaldenix.kkdapp.http.entity.TenderDetailMapList;
import com.zaldenix.kkdapp.view.RoundProgressBar;

import java.util.List;

public class HistoryAdapter extends BaseAdapter {
	private List<TenderDetailMapList> mList;
	private Context context;

	public HistoryAdapter(Context context, List<TenderDetailMapList> mList) {

		this.mList = mList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		OtherViewHolder mOtherViewHolder;
		// A recycled view whose tag is missing or of another type is discarded and a new row is
		// inflated, so the cast below cannot fail.
		if ((convertView == null) || !(convertView.getTag() instanceof OtherViewHolder)) {
			mOtherViewHolder = new OtherViewHolder();
			convertView = View.inflate(context, R.layout.myregular_other_item, null);
			convertView.setTag(mOtherViewHolder);
		} else {
			mOtherViewHolder = (OtherViewHolder) convertView.getTag();
		}
		// Views are looked up on every bind rather than once at inflation, so the holder always
		// points at this row's children.
		mOtherViewHolder.refund_name = (TextView) convertView.findViewById(R.id.refund_name);
		mOtherViewHolder.interest_tv = (TextView) convertView.findViewById(R.id.interest_tv);
		mOtherViewHolder.deadline_company_tv = (TextView) convertView.findViewById(R.id.deadline_company_tv);
		mOtherViewHolder.title = (RelativeLayout) convertView.findViewById(R.id.title);
		mOtherViewHolder.centre = (LinearLayout) convertView.findViewById(R.id.centre);
		mOtherViewHolder.bid = (TextView) convertView.findViewById(R.id.bid);
		mOtherViewHolder.term = (TextView) convertView.findViewById(R.id.term);
		mOtherViewHolder.company_tv = (TextView) convertView.findViewById(R.id.company_tv);
		mOtherViewHolder.top = (RelativeLayout) convertView.findViewById(R.id.top);
		mOtherViewHolder.company_tv1 = (TextView) convertView.findViewById(R.id.company_tv1);
		mOtherViewHolder.progressBar1 = (RoundProgressBar) convertView.findViewById(R.id.progressBar1);
		mOtherViewHolder.progressBar1.setVisibility(View.GONE);
		mOtherViewHolder.refund_name.setText(mList.get(position).getBidTitle());
		mOtherViewHolder.interest_tv.setText(mList.get(position).getPoiAmount());
		// Concatenating with an empty string turns the period into a String for setText.
		mOtherViewHolder.term.setText(mList.get(position).getBidPeriod() + "");
		
		// "天" is shown as it is and "月" gets "个" put before it; for any other value the unit text
		// is left unchanged.
		if ("天".equals(mList.get(position).getBidPeriodName2())) {
			mOtherViewHolder.company_tv.setText(mList.get(position).getBidPeriodName2());
		} else if ("月".equals(mList.get(position).getBidPeriodName2())) {
			mOtherViewHolder.company_tv.setText("个" + mList.get(position).getBidPeriodName2());
		}
		
		// Only the segment after the first "+" is shown, with the "+" put back: a period name
		// "30+5" shows "+5". Names without "+" clear the field, so recycled rows drop their old
		// text.
		if (mList.get(position).getBidPeriodName().indexOf("+") == -1) {
			mOtherViewHolder.company_tv1.setText("");
		} else {
			String[] bidperiodName = mList.get(position).getBidPeriodName().split("\\+");
			mOtherViewHolder.company_tv1.setText("+" + bidperiodName[1]);
		}
		
		mOtherViewHolder.deadline_company_tv.setText("投标时间 " + mList.get(position).getPoiDate());
		mOtherViewHolder.bid.setVisibility(View.VISIBLE);
		mOtherViewHolder.bid.setBackgroundResource(R.drawable.tender_img_returnd);
		
		mOtherViewHolder.top.setOnClickListener(new View.OnClickListener() {
			// poiId is read once when the listener is created, so the click uses the entry bound
			// at that time.
			String poiId = mList.get(position).getPoiId();
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, BidDetailsActivity.class);
				intent.putExtra("poiId", poiId);
				context.startActivity(intent);
			}
		});
		
		return convertView;
	}

	class OtherViewHolder {
		TextView refund_name;
		TextView interest_tv;
		TextView deadline_company_tv;
		RelativeLayout title;
		LinearLayout centre;
		ImageView full_logo;
		TextView bid;
		TextView term;
		TextView company_tv;
		RelativeLayout top;
		TextView company_tv1;
		RoundProgressBar progressBar1;
	}
}
