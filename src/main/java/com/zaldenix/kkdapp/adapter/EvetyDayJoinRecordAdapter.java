/*
 * Fills condition_listview_item2 rows with a join record: customer name, creation time, amount in
 * yuan, and a head image loaded by ImageLoader with a default head drawable.
 */
package com.zaldenix.kkdapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.base.MyBaseAdapter;
import com.zaldenix.kkdapp.http.entity.EvetyDayJoinRecordDatalist;
import com.zaldenix.kkdapp.utils.ImageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.List;

public class EvetyDayJoinRecordAdapter extends
		MyBaseAdapter<EvetyDayJoinRecordDatalist> {
	/**
	 * Two-decimal formatter shared by all rows, assigned only when a new row view is inflated.
	 */
	private DecimalFormat df;

	public EvetyDayJoinRecordAdapter(Context context) {
		super(context);
	}

	@Override
	public View getMyView(int position, View convertView, ViewGroup parent) {
		ViewHodler viewhodler = null;
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.condition_listview_item2, null);
			viewhodler = new ViewHodler();
			viewhodler.phone = (TextView) convertView.findViewById(R.id.phone);
			viewhodler.date = (TextView) convertView.findViewById(R.id.date);
			viewhodler.count = (TextView) convertView.findViewById(R.id.count);
			viewhodler.iv_head = (ImageView) convertView
					.findViewById(R.id.iv_head);
			// The format call below depends on this assignment having run at least once for this
			// adapter.
			df = new DecimalFormat("0.00");
			convertView.setTag(viewhodler);
		} else {
			viewhodler = (ViewHodler) convertView.getTag();
		}
		List<EvetyDayJoinRecordDatalist> poilist = getAdapterData();
		viewhodler.phone.setText(poilist.get(position).getCustomerName());

		// Amount is taken as hundredths and divided as a double, so 12345 formats as 123.45 and 5
		// as 0.05.
		String count = df.format(poilist.get(position).getAmount() / 100.0);
		viewhodler.count.setText(count + "元");
		viewhodler.date.setText(poilist.get(position).getCreateTime());
		ImageLoader.getInstance().displayImage(
				poilist.get(position).getImageUrl(), viewhodler.iv_head,
				ImageUtils.defaultImage(R.drawable.myrecommendfriend_head));


		return convertView;
	}

	/**
	 * Static holder that caches the row's three text views and head image, so getMyView skips
	 * findViewById on reused views.
	 */
	static class ViewHodler {
		TextView phone;
		TextView date;
		TextView count;
		ImageView iv_head;
	}
}
