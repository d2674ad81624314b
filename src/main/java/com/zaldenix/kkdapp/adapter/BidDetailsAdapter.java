/*
 * Backs a list of repayment instalments for one bid, one row per BidDetailsItem. getView inflates
 * biddetailsitem only for fresh rows and caches their views in a ViewHodler tag. It then fills in
 * term, date and formatted amounts, and shows the repaid or advanced badge according to
 * payment_status. The adapter remembers in mPosition a row whose status is 2 (advanced), and rows
 * at greater positions bound after it are drawn greyed out. The optional makeup and interest-day
 * texts are hidden when empty.
 */
package com.zaldenix.kkdapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.http.entity.BidDetailsItem;

import java.text.DecimalFormat;
import java.util.List;

public class BidDetailsAdapter extends BaseAdapter {

	private Context context;
	// 垫付项的位置
	private int mPosition = -1;
	private List<BidDetailsItem> billList;
	//定义decimalFormat 方法  将传过来的数字格式化
	private DecimalFormat df;

	public BidDetailsAdapter(Context context, List<BidDetailsItem> billList) {
		super();
		this.context = context;
		this.billList = billList;
		// Groups thousands and always shows two decimals: 1234.5 formats as 1,234.50 and 0 as
		// 0.00.
		df = new DecimalFormat("###,##0.00");
	}

	@Override
	public int getCount() {
		return billList.size();
	}

	@Override
	public Object getItem(int position) {
		return billList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHodler mViewHodler;

		// Views are inflated and looked up only for a fresh row; recycled rows reuse the holder
		// stored in their tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.biddetailsitem, null);
			mViewHodler = new ViewHodler();
			// 期次
			mViewHodler.term = (TextView) convertView.findViewById(R.id.term);
			// 预还日期
			mViewHodler.date_tv = (TextView) convertView.findViewById(R.id.date_tv);
			// 预期回报
			mViewHodler.expected_return = (TextView) convertView.findViewById(R.id.expected_return);
			// 实际回款
			mViewHodler.actual_recovery = (TextView) convertView.findViewById(R.id.actual_recovery);
			// 已还款
			mViewHodler.repayment_img = (ImageView) convertView.findViewById(R.id.repayment_img);
			// 已垫付
			mViewHodler.advance_img = (ImageView) convertView.findViewById(R.id.advance_img);
			// 实得收益
			mViewHodler.makeup = (TextView) convertView.findViewById(R.id.makeup);
			// 计息时间
			mViewHodler.interest_tv = (TextView) convertView.findViewById(R.id.interest_tv);
			mViewHodler.interest_rl = (RelativeLayout) convertView.findViewById(R.id.interest_rl);
			// 计息时间 : 具体的时间
			mViewHodler.interest = (TextView) convertView.findViewById(R.id.interest);
			
			mViewHodler.top_ll = (LinearLayout) convertView.findViewById(R.id.top_ll);
			mViewHodler.bottom_rl = (RelativeLayout) convertView.findViewById(R.id.bottom_rl);

			mViewHodler.Payment_tv = (TextView) convertView.findViewById(R.id.Payment_tv);
			mViewHodler.actual_recovery_tv = (TextView) convertView.findViewById(R.id.actual_recovery_tv);
			mViewHodler.expected_return_tv = (TextView) convertView.findViewById(R.id.expected_return_tv);
			convertView.setTag(mViewHodler);
		} else {
			mViewHodler = (ViewHodler) convertView.getTag();
		}

		BidDetailsItem mItem = billList.get(position);
		mViewHodler.term.setText(mItem.getBill_num() + "期");
		mViewHodler.term.setBackgroundResource(R.drawable.term_bg);
		mViewHodler.date_tv.setText(mItem.getDate());
		mViewHodler.expected_return.setText(df.format(mItem.getTotal()));
		mViewHodler.actual_recovery.setText(df.format(mItem.getIncome()));

		// Status 0 hides both badges, 1 shows repaid, and 2 shows advanced and records the
		// position. Any other value leaves the badges as the recycled view had them.
		if (mItem.getPayment_status() == 0) {// 未还款 未垫付
			mViewHodler.repayment_img.setVisibility(View.INVISIBLE);
			mViewHodler.advance_img.setVisibility(View.INVISIBLE);
		} else if (mItem.getPayment_status() == 1) {// 已还款
			mViewHodler.repayment_img.setVisibility(View.VISIBLE);
			mViewHodler.advance_img.setVisibility(View.INVISIBLE);
		} else if (mItem.getPayment_status() == 2) {// 垫付
			mPosition = position;
			mViewHodler.repayment_img.setVisibility(View.INVISIBLE);
			mViewHodler.advance_img.setVisibility(View.VISIBLE);
		}

		// Every colour is reset to the normal style before the greying check, because a recycled
		// view may still carry the grey style from a later row.
		mViewHodler.top_ll.setBackgroundColor(Color.parseColor("#FFFFFF"));
		mViewHodler.bottom_rl.setBackgroundColor(Color.parseColor("#FFFFFF"));
		mViewHodler.Payment_tv.setTextColor(Color.parseColor("#505050"));
		mViewHodler.date_tv.setTextColor(Color.parseColor("#505050"));
		mViewHodler.term.setBackgroundResource(R.drawable.term_bg);
		mViewHodler.expected_return.setTextColor(Color.parseColor("#666666"));
		mViewHodler.actual_recovery.setTextColor(Color.parseColor("#666666"));
		mViewHodler.actual_recovery_tv.setTextColor(Color.parseColor("#979797"));
		mViewHodler.expected_return_tv.setTextColor(Color.parseColor("#979797"));

		// Example: if row 2 is advanced, rows 3 onward are greyed once row 2 has been bound; rows
		// bound before that keep normal colours until they are rebound.
		if (mPosition != -1 && position > mPosition) {// 垫付期数之后的项
			// #88EEEEEE is ARGB: light grey with partial alpha.
			mViewHodler.bottom_rl.setBackgroundColor(Color.parseColor("#88EEEEEE"));
			mViewHodler.top_ll.setBackgroundColor(Color.parseColor("#88EEEEEE"));
			mViewHodler.Payment_tv.setTextColor(Color.parseColor("#C0C0C0"));
			mViewHodler.date_tv.setTextColor(Color.parseColor("#C0C0C0"));
			mViewHodler.term.setBackgroundResource(R.drawable.term_bg_up);
			mViewHodler.expected_return.setTextColor(Color.parseColor("#C0C0C0"));
			mViewHodler.actual_recovery.setTextColor(Color.parseColor("#C0C0C0"));
			mViewHodler.actual_recovery_tv.setTextColor(Color.parseColor("#C0C0C0"));
			mViewHodler.expected_return_tv.setTextColor(Color.parseColor("#C0C0C0"));
		}

		// Empty or null text hides the makeup field entirely.
		if (TextUtils.isEmpty(mItem.getIncome_compensate())) { //实得收益
			mViewHodler.makeup.setVisibility(View.GONE);
		} else {
			mViewHodler.makeup.setVisibility(View.VISIBLE);
			mViewHodler.makeup.setText(mItem.getIncome_compensate());
		}
		// With no interest days, the whole interest container is hidden, label included.
		if (TextUtils.isEmpty(mItem.getInterest_days())) { //计息时间
			mViewHodler.interest_rl.setVisibility(View.GONE);
		} else {
			mViewHodler.interest_rl.setVisibility(View.VISIBLE);
			mViewHodler.interest.setText(mItem.getInterest_days());
		}

		return convertView;
	}

	/**
	 * Holder kept as the row's tag so findViewById runs only once per inflated view.
	 */
	class ViewHodler {
		TextView Payment_tv;
		/** 期次  */
		TextView term;
		/** 预还日期  */
		TextView date_tv;
		/** 预期回报  */
		TextView expected_return;
		/** 实际回款 */
		TextView actual_recovery;
		/** 已还款的图片 */
		ImageView repayment_img;
		/** 垫付的图片 */
		ImageView advance_img;
		/*补回的 金额*/  
		TextView makeup;
		/** 计息时间  */
		TextView interest_tv;
		RelativeLayout interest_rl;
		/** 计息时间 : 具体的时间  */
		TextView interest;
		LinearLayout top_ll;
		RelativeLayout bottom_rl;
		TextView actual_recovery_tv;
		TextView expected_return_tv;

	}

}
