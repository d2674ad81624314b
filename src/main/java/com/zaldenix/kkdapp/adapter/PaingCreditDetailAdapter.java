/*
 * Lists the installments of a loan still being repaid and lets the user start a repayment from
 * each row. getView reuses rows through a ViewHolder tag and fills in the period, amounts, date
 * and description. It then sets per-row behavior from three integer flags on the entry:
 * yuqi_status chooses which repayment screen the button opens, status enables or disables the
 * button, and text_status chooses dark or gray text. The screen opened on click gets the entry's
 * bill_id as the "bill_id" extra, and ToDBC rewrites the bill text before it is shown.
 */
package com.zaldenix.kkdapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.activity.OverdueRepaymentActivity;
import com.zaldenix.kkdapp.activity.PaymentActivity;
import com.zaldenix.kkdapp.http.entity.PaingCreditDetailList;

import java.util.List;

public class PaingCreditDetailAdapter extends BaseAdapter {
	private Context context;
	private List<PaingCreditDetailList> mList;

	public PaingCreditDetailAdapter(Context context,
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
		return position;
	}

	class ViewHolder {
		TextView repayment, expect, shouldpaymoney, amortizedloans;
		TextView bill_tv;
		TextView date_tv;
		TextView desc_tv;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.paingcreditdetail_item, null);
			mViewHolder = new ViewHolder();
			convertView.setTag(mViewHolder);

			mViewHolder.repayment = (TextView) convertView.findViewById(R.id.repayment);
			mViewHolder.expect = (TextView) convertView.findViewById(R.id.expect_tv);
			mViewHolder.shouldpaymoney = (TextView) convertView.findViewById(R.id.shouldpaymoney);

			mViewHolder.bill_tv = (TextView) convertView.findViewById(R.id.bill);

			mViewHolder.date_tv = (TextView) convertView.findViewById(R.id.date_tv);
			mViewHolder.desc_tv = (TextView) convertView.findViewById(R.id.desc_tv);
			mViewHolder.amortizedloans = (TextView) convertView.findViewById(R.id.amortizedloans);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		mViewHolder.expect.setTag(position);
		mViewHolder.expect.setText("第" + mList.get(position).getBill_num() + "期");

		mViewHolder.repayment.setTag(position);
		mViewHolder.repayment.setText(mList.get(position).getButton_text());

		// The paid line is hidden first so a recycled row does not keep it. It is shown again for
		// every button text other than 未到期, and that includes a null button text.
		mViewHolder.amortizedloans.setVisibility(View.GONE);
		if (!"未到期".equals(mList.get(position).getButton_text())) {
			mViewHolder.amortizedloans.setVisibility(View.VISIBLE);
			mViewHolder.amortizedloans.setText("已还：" + mList.get(position).getHavePayMoney() + "元");

		}
		// These two flags are read at bind time and captured by the listener below, while the bill
		// id is read from the list only when the click happens.
		final int status = mList.get(position).getStatus();
		final int yuqi_status = mList.get(position).getYuqi_status();
		// Each bind sets a new listener, which replaces the one left from the row's previous use.
		mViewHolder.repayment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final String bill_id = (mList.get(position)).getBill_id();
				// A yuqi_status of 1 opens OverdueRepaymentActivity and 0 opens PaymentActivity;
				// any other value makes the click do nothing.
				if (yuqi_status == 1) {
					Intent myintent = new Intent(context, OverdueRepaymentActivity.class);
					myintent.putExtra("bill_id", bill_id);
					context.startActivity(myintent);
				}else if(yuqi_status == 0){
					Intent myintent = new Intent(context, PaymentActivity.class);
					myintent.putExtra("bill_id", bill_id);
					context.startActivity(myintent);
				}
				
			}
		});
		// A status of 1 enables the button. A status of 0 disables it, so its click listener is
		// not called.
		if (status == 1) {
			mViewHolder.repayment.setEnabled(true);
			mViewHolder.repayment.setClickable(true);
		} else if (status == 0) {
			mViewHolder.repayment.setClickable(false);
			mViewHolder.repayment.setEnabled(false);
		}

		mViewHolder.shouldpaymoney.setTag(position);
		mViewHolder.shouldpaymoney.setText("应还金额：" + mList.get(position).getShouldPayMoney() + "元");

		mViewHolder.bill_tv.setTag(position);
		mViewHolder.bill_tv.setText(ToDBC(mList.get(position).getBill_text()));// 全角转半角

		mViewHolder.date_tv.setTag(position);
		mViewHolder.date_tv.setText("还款日期：" + mList.get(position).getShouldPayDate());
		mViewHolder.desc_tv.setTag(position);
		mViewHolder.desc_tv.setText(mList.get(position).getDesc());
		// With text_status 1, the period, amount, date and description are dark 333333 and the
		// paid line is gray 999999; with 0, all five are gray a8a8a8. bill_tv and repayment are
		// never recolored.
		int text_status = mList.get(position).getText_status();
		if (text_status == 1) {
			mViewHolder.amortizedloans.setTextColor(context.getResources().getColor(R.color.gray_999999));
			mViewHolder.expect.setTextColor(context.getResources().getColor(R.color.black_333333));
			mViewHolder.shouldpaymoney.setTextColor(context.getResources().getColor(R.color.black_333333));
			mViewHolder.date_tv.setTextColor(context.getResources().getColor(R.color.black_333333));
			mViewHolder.desc_tv.setTextColor(context.getResources().getColor(R.color.black_333333));
		} else if (text_status == 0) {
			mViewHolder.amortizedloans.setTextColor(context.getResources().getColor(R.color.gray_a8a8a8));
			mViewHolder.expect.setTextColor(context.getResources().getColor(R.color.gray_a8a8a8));
			mViewHolder.shouldpaymoney.setTextColor(context.getResources().getColor(R.color.gray_a8a8a8));
			mViewHolder.date_tv.setTextColor(context.getResources().getColor(R.color.gray_a8a8a8));
			mViewHolder.desc_tv.setTextColor(context.getResources().getColor(R.color.gray_a8a8a8));
		}
		return convertView;
	}

	/**
	 * Returns a new string with full-width characters replaced. input must not be null, because
	 * toCharArray is called on it directly.
	 */
	public static String ToDBC(String input) {
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			// Char 12288 becomes an ordinary space (32), and continue skips the range test for it.
			if (c[i] == 12288) {
				c[i] = (char) 32;
				continue;
			}
			// Chars 65281 to 65374 move down by 65248 into 33 to 126, so 65281 becomes 33 ('!')
			// and 65374 becomes 126 ('~'). Every other char is left as it is.
			if (c[i] > 65280 && c[i] < 65375)
				c[i] = (char) (c[i] - 65248);
		}
		return new String(c);
	}
}
