/*
 * Shows each BillListBean as a billlist_item row with its instalment number, due date, total and
 * payment status, and reuses rows through a ViewHolder kept as the view tag.
 */
package com.zaldenix.kkdapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.fragment.BillListFragment;
import com.zaldenix.kkdapp.http.entity.BillListBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class BillListAdapter extends BaseAdapter {
	private Context mContext;
	private List<BillListBean> data;

	public BillListAdapter(Context mContext, List<BillListBean> itemlist) {
		this.mContext = mContext;
		this.data = itemlist;
	}

	@Override
	public int getCount() {
		// The list is used without a null check, so a null list throws here.
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.billlist_item, null);
			holder = new ViewHolder();
			holder.billnum = (TextView) convertView.findViewById(R.id.billnum);
			holder.billdata = (TextView) convertView
					.findViewById(R.id.billdata);
			holder.billtotal = (TextView) convertView
					.findViewById(R.id.billtotal);
			holder.billstatus = (TextView) convertView
					.findViewById(R.id.billstatus);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		BillListBean bill = data.get(position);
		// An instalment number of 3 is shown as "第3期".
		holder.billnum.setText("第" + bill.getBillNum() + "期");
		// A new formatter is built on every bind. The due date is taken as epoch milliseconds and
		// formatted in the device's default time zone.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
		holder.billdata.setText(formatter.format(new Date(bill.getShouldpayDate())));
		// The total is scaled by 0.01 before BillListFragment.df1 formats it, e.g. 12345 becomes
		// 123.45.
		holder.billtotal.setText(""
				+ BillListFragment.df1.format(bill.getTotal() * 0.01));
		// Only codes 201 and 202 set text. Any other code clears billstatus.
		if (bill.getPaymentStatus() == 201) {
			holder.billstatus.setText("未还款");
		} else if (bill.getPaymentStatus() == 202) {
			holder.billstatus.setText("已还款");
		} else {
			holder.billstatus.setText("");
		}

		return convertView;
	}

	class ViewHolder {

		TextView billnum;
		TextView billdata;
		TextView billtotal;
		TextView billstatus;

	}
}
