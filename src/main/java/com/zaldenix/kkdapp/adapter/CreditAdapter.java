/*
 * Shows a list of CrediItem records as rows, turning cent amounts into grouped two-decimal text,
 * the pay date into year/month/day text, and the status string into colours, labels and a flag
 * icon. getView reuses rows through a ViewHolder kept in the view's tag. It hands each row's raw
 * values to two new MyOnclick listeners, which call createIntentAndStart to pack them as extras
 * and open PaingCreditDetailActivity. Only the statuses "5004" and "5005" lead anywhere; clicks on
 * rows with any other status do nothing.
 */
package com.zaldenix.kkdapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.activity.PaingCreditDetailActivity;
import com.zaldenix.kkdapp.http.entity.CrediItem;

import java.sql.Date;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.List;

public class CreditAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Kept as the caller passed it, so getCount, getItem and getView all read the caller's list
	 * directly and see its later changes on the next redraw.
	 */
	private List<CrediItem> datalist;
	/**
	 * Replaced on every createIntentAndStart call; it only ever holds the most recently launched
	 * intent.
	 */
	private Intent intent;
	private SimpleDateFormat df1;
	private DecimalFormat df2;

	public CreditAdapter(Context context, List<CrediItem> datalist) {
		this.context = context;
		this.datalist = datalist;
		// Created once, so getView does not look up an inflater for every row.
		inflater = LayoutInflater.from(context);
		df1 = new SimpleDateFormat("yyyy/MM/dd");
		// Amounts arrive in cents, so 123456 / 100.0 formats as "1,234.56". The pattern has one
		// required integer digit, so zero formats as "0.00".
		df2 = new DecimalFormat("#,##0.00");
		new DecimalFormat("0.00");
	}

	@Override
	public int getCount() {
		return datalist.size();
	}

	@Override
	public Object getItem(int position) {
		return datalist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids are not stable when the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated, and its views looked up, only when the list has no recycled view
		// to offer. Otherwise the cached holder is reused.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.credit_listview_item, null);

			holder.credit_detail = (RelativeLayout) convertView.findViewById(R.id.credit_detail);
			holder.credit_date = (TextView) convertView.findViewById(R.id.credit_date);
			holder.credit_title = (TextView) convertView.findViewById(R.id.credit_title);
			holder.credit_amount = (TextView) convertView.findViewById(R.id.credit_amount);
			holder.credit_title_left = (TextView) convertView.findViewById(R.id.credit_title_left);
			holder.credit_title_middle = (TextView) convertView.findViewById(R.id.credit_title_middle);
			holder.credit_title_right = (TextView) convertView.findViewById(R.id.credit_title_right);

			holder.credit_tv_rate = (TextView) convertView.findViewById(R.id.credit_tv_rate);
			holder.credit_tv_should = (TextView) convertView.findViewById(R.id.credit_tv_should);
			holder.credit_tv_number = (TextView) convertView.findViewById(R.id.credit_tv_number);

			holder.credit_next = (TextView) convertView.findViewById(R.id.credit_next);
			holder.credit_iv_flag = (ImageView) convertView.findViewById(R.id.credit_iv_flag);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The position must lie within datalist; getCount is what keeps the list view within that
		// range.
		CrediItem data = datalist.get(position);

		String bidId = data.getBidId();// 上线标的id
		long payDate = data.getPayDate();// 放款日期
		long amount = data.getAmount();// 借款金额
		int lilv = data.getLilv();// 借款利率
		long currentPeriodAmount = data.getCurrentPeriodAmount();// 本期应还
		long totalPayAmount = data.getTotalPayAmount();// 总剩余应还
		int periods = data.getPeriods();// 剩余期数
		String status = data.getStatus();

		// payDate is read as milliseconds since the epoch and is formatted in the device's default
		// time zone.
		String date = df1.format(new Date(payDate));
		// Dividing by 100.0 keeps the division in floating point, so 5 cents becomes 0.05 and
		// shows as "0.05". With integer division it would shrink to 0.
		String amountString = df2.format(amount / 100.0);
		String totalPayAmountString = df2.format(totalPayAmount / 100.0);
		String currentPeriodAmountString = df2.format(currentPeriodAmount / 100.0);

		// A bare ".00" for zero is replaced. The "#,##0.00" pattern no longer gives it, so these
		// checks do not match.
		if(".00".equals(currentPeriodAmountString)){
			currentPeriodAmountString = "0.00";
		}

		if(".00".equals(totalPayAmountString)){
			totalPayAmountString = "0.00";
		}

		// Both branches set every text colour. This matters because a recycled row may still carry
		// the grey of an earlier "4011" row, or the normal colours of a row that is now "4011".
		if ("4011".equals(status)) {
			holder.credit_date.setTextColor(Color.parseColor("#c2c2c2"));
			holder.credit_title.setTextColor(Color.parseColor("#c2c2c2"));
			holder.credit_amount.setTextColor(Color.parseColor("#c2c2c2"));
			holder.credit_title_left.setTextColor(Color.parseColor("#c2c2c2"));
			holder.credit_title_middle.setTextColor(Color.parseColor("#c2c2c2"));
			holder.credit_title_right.setTextColor(Color.parseColor("#c2c2c2"));

			holder.credit_tv_rate.setTextColor(Color.parseColor("#c2c2c2"));
			holder.credit_tv_should.setTextColor(Color.parseColor("#c2c2c2"));
			holder.credit_tv_number.setTextColor(Color.parseColor("#c2c2c2"));
		} else {
			holder.credit_date.setTextColor(Color.parseColor("#666666"));
			holder.credit_title.setTextColor(Color.parseColor("#1a1a1a"));
			holder.credit_amount.setTextColor(Color.parseColor("#ff4e00"));
			holder.credit_title_left.setTextColor(Color.parseColor("#666666"));
			holder.credit_title_middle.setTextColor(Color.parseColor("#666666"));
			holder.credit_title_right.setTextColor(Color.parseColor("#666666"));

			holder.credit_tv_rate.setTextColor(Color.parseColor("#666666"));
			holder.credit_tv_should.setTextColor(Color.parseColor("#666666"));
			holder.credit_tv_number.setTextColor(Color.parseColor("#666666"));
		}
		holder.credit_amount.setText(amountString);
		holder.credit_tv_rate.setText(totalPayAmountString);
		holder.credit_tv_should.setText(currentPeriodAmountString);
		// The int is turned into a String first, because TextView.setText(int) would treat the
		// number as a string resource id.
		holder.credit_tv_number.setText(periods+"");

		// Each branch sets the flag visibility, the date text, the button background and the
		// button label. A status outside these five leaves all four as the recycled view last
		// showed them. Only "5004" and "5005" show the pay date; the other branches put a status
		// label in the date field.
		if ("5004".equals(status)) {
			holder.credit_iv_flag.setVisibility(View.GONE);
			holder.credit_date.setText("放款日期 " + date);
			holder.credit_next.setBackgroundResource(R.drawable.orange_selector);
			holder.credit_next.setText("还款");
		} else if ("5005".equals(status)) {
			holder.credit_iv_flag.setVisibility(View.VISIBLE);
			holder.credit_date.setText("放款日期 " + date);
			holder.credit_next.setBackgroundResource(R.drawable.green_selector);
			holder.credit_next.setText("已还清");
		} else if ("5002".equals(status)) {
			holder.credit_iv_flag.setVisibility(View.GONE);
			holder.credit_date.setText("招标中");
			holder.credit_next.setBackgroundResource(R.drawable.gray);
			holder.credit_next.setText("招标中");
		} else if ("4011".equals(status)) {
			holder.credit_iv_flag.setVisibility(View.GONE);
			holder.credit_date.setText("已取消 ");
			holder.credit_next.setBackgroundResource(R.drawable.gray);
			holder.credit_next.setText("已取消 ");
		} else if("5003".equals(status)){
			holder.credit_iv_flag.setVisibility(View.GONE);
			holder.credit_date.setText("放款中");
			holder.credit_next.setBackgroundResource(R.drawable.gray);
			holder.credit_next.setText("放款中");
		}

		// Setting a background drawable can bring in that drawable's padding, so the padding is
		// cleared after the background is chosen.
		holder.credit_next.setPadding(0, 0, 0, 0);
		// Fresh listeners are attached on every bind, so a recycled view never keeps the values of
		// the row it showed before. The detail area and the button each get their own instance
		// holding the same values.
		holder.credit_detail.setOnClickListener(new MyOnclick(status, payDate, amount, lilv, currentPeriodAmount, periods, bidId, totalPayAmount));
		holder.credit_next.setOnClickListener(new MyOnclick(status, payDate, amount, lilv, currentPeriodAmount, periods, bidId, totalPayAmount));
		return convertView;
	}

	/**
	 * Holds a copy of one row's values, taken when the row is bound, so a click uses that row's
	 * data even if the view is later reused.
	 */
	class MyOnclick implements View.OnClickListener {

		private String status;
		private long payDate;
		private long amount;
		private int lilv;
		private long currentPeriodAmount;
		private int periods;
		private String bidId;
		private long totalPayAmount;

		public MyOnclick(String status, long payDate, long amount, int lilv, long currentPeriodAmount, int periods, String bidId, long totalPayAmount) {

			this.status = status;
			this.payDate = payDate;
			this.amount = amount;
			this.lilv = lilv;
			this.currentPeriodAmount = currentPeriodAmount;
			this.periods = periods;
			this.bidId = bidId;
			this.totalPayAmount = totalPayAmount;

		}

		@Override
		public void onClick(View v) {
			// The view id tells the row area apart from the button, but both cases start the same
			// activity, and only for "5004" or "5005".
			switch (v.getId()) {
			case R.id.credit_detail:
				if ("5004".equals(status)) {
					createIntentAndStart(PaingCreditDetailActivity.class, payDate, amount, lilv, currentPeriodAmount, periods, status, bidId, totalPayAmount);
				} else if ("5005".equals(status)) {
					createIntentAndStart(PaingCreditDetailActivity.class, payDate, amount, lilv, currentPeriodAmount,  periods, status, bidId, totalPayAmount);
				}

				break;
			case R.id.credit_next:
				if ("5004".equals(status)) {
					createIntentAndStart(PaingCreditDetailActivity.class, payDate, amount, lilv, currentPeriodAmount,  periods, status, bidId, totalPayAmount);
				} else if ("5005".equals(status)) {
					createIntentAndStart(PaingCreditDetailActivity.class, payDate, amount, lilv, currentPeriodAmount,  periods, status, bidId, totalPayAmount);
				}
				break;
			}
		}

	}

	/**
	 * Amounts go out as raw cents, not as the formatted strings. The extra keys are the contract
	 * with the activity that is started, so renaming one here breaks that activity's lookup.
	 */
	private void createIntentAndStart(Class<?> cls, long payDate, long amount, int lilv, long currentPeriodAmount, int periods, String status, String bidId, long totalPayAmount) {
		intent = new Intent(context, cls);
		intent.putExtra("payDate", payDate);// 放款日期
		intent.putExtra("amount", amount);// 借款金额
		intent.putExtra("lilv", lilv);// 借款利率
		intent.putExtra("currentPeriodAmount", currentPeriodAmount);// 本期应还
		intent.putExtra("periods", periods);// 剩余期数
		intent.putExtra("status", status);
		intent.putExtra("bidId", bidId);
		intent.putExtra("totalPayAmount", totalPayAmount);
		context.startActivity(intent);
	}

	/**
	 * Caches the row's child views so that findViewById runs once per inflated row instead of on
	 * every bind.
	 */
	class ViewHolder {
		RelativeLayout credit_detail;
		TextView credit_date;
		TextView credit_title;
		TextView credit_amount;
		TextView credit_title_left;
		TextView credit_title_middle;
		TextView credit_title_right;

		TextView credit_tv_rate;
		TextView credit_tv_should;
		TextView credit_tv_number;

		TextView credit_next;
		ImageView credit_iv_flag;
	}

}
