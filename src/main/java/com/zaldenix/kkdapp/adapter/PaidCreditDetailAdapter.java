/*
 * Lists the installments of a loan that is already paid off, one row per PaingCreditDetailList
 * entry. getView inflates paidcreditcetail_item only when no row is offered for reuse, caches its
 * seven TextViews in a ViewHolder kept as the row's tag, then fills them from the entry at that
 * position. No click handlers are attached, so rows are display only. The list is held by
 * reference, so changes to it show up after notifyDataSetChanged.
 */
package com.zaldenix.kkdapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.http.entity.PaingCreditDetailList;

import java.util.List;

public class PaidCreditDetailAdapter extends BaseAdapter {
	private Context context;
	private List<PaingCreditDetailList> mList;

	public PaidCreditDetailAdapter(Context context,
			List<PaingCreditDetailList> mList) {
		this.context = context;
		this.mList = mList;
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
		// Row ids are just positions, so they do not follow an entry if the list is reordered.
		return position;
	}
	
	class ViewHolder {
		TextView repayment,expect, shouldpaymoney,amortizedloans;
		TextView bill_tv;
		TextView date_tv;
		TextView desc_tv;
	}

	@Override
	public View getView(final int position, View convertView,
			ViewGroup parent) {
		ViewHolder mViewHolder;
		// A null convertView means no old row can be reused; only then is the layout inflated and
		// the views looked up, and later binds read the holder back from the tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.paidcreditcetail_item,
					null);
			mViewHolder = new ViewHolder();
			convertView.setTag(mViewHolder);

			mViewHolder.repayment = (TextView) convertView
					.findViewById(R.id.repayment);
			mViewHolder.expect = (TextView) convertView
					.findViewById(R.id.expect_tv);
			mViewHolder.shouldpaymoney = (TextView) convertView
					.findViewById(R.id.shouldpaymoney);

			mViewHolder.bill_tv = (TextView) convertView.findViewById(R.id.bill);

			mViewHolder.date_tv = (TextView) convertView
					.findViewById(R.id.date_tv);
			mViewHolder.desc_tv = (TextView) convertView
					.findViewById(R.id.desc_tv);
			mViewHolder.amortizedloans = (TextView) convertView
					.findViewById(R.id.amortizedloans);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
//期数信息
		mViewHolder.expect.setTag(position);
		// For a bill_num of 3 this reads 第3期.
		mViewHolder.expect.setText("第" + mList.get(position).getBill_num() + "期");
//按钮文字
		mViewHolder.repayment.setTag(position);
		mViewHolder.repayment.setText(mList.get(position).getButton_text()); 
//应还总额
		mViewHolder.shouldpaymoney.setTag(position);
		mViewHolder.shouldpaymoney.setText("应还金额："
				+ mList.get(position).getShouldPayMoney() + "元");
		
		

//标的名称
		mViewHolder.bill_tv.setTag(position);
		mViewHolder.bill_tv.setText(mList.get(position).getBill_text());

//还款日期
		mViewHolder.date_tv.setTag(position);
		mViewHolder.date_tv.setText("还款日期："+mList.get(position).getShouldPayDate());
		
		
//描述及已还金额
		mViewHolder.desc_tv.setTag(position);
		mViewHolder.desc_tv.setText(mList.get(position).getDesc());
		// The paid amount is written on every row, and its visibility is never changed here.
		mViewHolder.amortizedloans.setText("已还：" + mList.get(position).getHavePayMoney() + "元");
		return convertView;
	}

}
