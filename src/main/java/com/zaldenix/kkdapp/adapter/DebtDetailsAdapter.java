/*
 * Shows repayment-schedule rows from BillListData: period number, date, expected and actual
 * amounts, status icons, and optional transfer, compensation and interest-day fields. getView
 * reuses rows through a ViewHodler and first resets every colour to its default. It then asks
 * findAdvancePosition, which scans from the top of the list, for the last payment_status 2 row at
 * or before the current one, and greys the row when that row lies strictly above it. When type is
 * 1 or 2, rows whose total is zero show the debted icon and are left out of that scan.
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
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.http.entity.BillListData;
import com.zaldenix.kkdapp.listener.OnSingleClickListener;
import com.zaldenix.kkdapp.utils.DialogUtils;

import java.text.DecimalFormat;
import java.util.List;

/*****************************************************************
 * * 还款信息适配器显示数据
 ******************************************************************/

public class DebtDetailsAdapter extends BaseAdapter {

	private Context context;
	private List<BillListData> billList;
	/**
	 * Position of the last row with payment_status 2 at or before the row being drawn, or -1 if none.
	 * It is worked out from the data for each row, so it does not depend on drawing order.
	 */
	private int mPosition = -1;
	/**
	 * Only the values 1 and 2 change behaviour: zero-total rows get the debted icon and are
	 * skipped in findAdvancePosition.
	 */
	private int type;
	/**
	 * Shared by all rows, so at most one tip popup is open; a tap on any row's tip closes the
	 * previous popup before showing a new one.
	 */
	private PopupWindow tip_popupWindow;
	private DecimalFormat df;

	/**
	 * 构造方法
	 * 
	 * @param context
	 *            上下文
	 * 
	 * @param billList
	 *            还款的总数据
	 * @param type
	 *            为1或2时显示债权转让图标
	 * */
	public DebtDetailsAdapter(Context context, List<BillListData> billList, int type) {

		this.context = context;
		this.billList = billList;
		this.type = type;
		// Groups thousands and always gives two decimals, so 1234.5 shows as "1,234.50" and zero
		// as "0.00".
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
		ViewHodler mViewHodler = null;
		// Inflation and view lookup happen only for new rows; recycled rows take the holder back
		// from the tag.
		if (convertView == null) {

			convertView = View.inflate(context, R.layout.biddetailsitem, null);
			mViewHodler = new ViewHodler();
			mViewHodler.term = (TextView) convertView.findViewById(R.id.term);
			mViewHodler.date_tv = (TextView) convertView.findViewById(R.id.date_tv);
			mViewHodler.expected_return = (TextView) convertView.findViewById(R.id.expected_return);
			mViewHodler.actual_recovery = (TextView) convertView.findViewById(R.id.actual_recovery);
			mViewHodler.repayment_img = (ImageView) convertView.findViewById(R.id.repayment_img);
			mViewHodler.advance_img = (ImageView) convertView.findViewById(R.id.advance_img);
			mViewHodler.debted_img = (ImageView) convertView.findViewById(R.id.debted_img);
			mViewHodler.makeup = (TextView) convertView.findViewById(R.id.makeup);
			mViewHodler.interest_tv=(TextView) convertView.findViewById(R.id.interest_tv);
			mViewHodler.interest_rl=(RelativeLayout) convertView.findViewById(R.id.interest_rl);
			mViewHodler.interest=(TextView) convertView.findViewById(R.id.interest);
			
			mViewHodler.top_ll = (LinearLayout) convertView.findViewById(R.id.top_ll);
			mViewHodler.bottom_rl = (RelativeLayout) convertView.findViewById(R.id.bottom_rl);

			mViewHodler.Payment_tv = (TextView) convertView.findViewById(R.id.Payment_tv);
			mViewHodler.actual_recovery_tv = (TextView) convertView.findViewById(R.id.actual_recovery_tv);
			mViewHodler.expected_return_tv = (TextView) convertView.findViewById(R.id.expected_return_tv);

			mViewHodler.statetip_ll = (LinearLayout) convertView.findViewById(R.id.statetip_ll);
			mViewHodler.tv_fenshu_statetip = (TextView) convertView.findViewById(R.id.tv_fenshu_statetip);

			mViewHodler.tv_jine_statetip = (TextView) convertView.findViewById(R.id.tv_jine_statetip);

			mViewHodler.tip_statetip = convertView.findViewById(R.id.tip_statetip);

			mViewHodler.viewline2 = convertView.findViewById(R.id.viewline2);
			
			convertView.setTag(mViewHodler);
		} else {
			mViewHodler = (ViewHodler) convertView.getTag();
		}
		final BillListData mItem = billList.get(position);

		mViewHodler.term.setText(mItem.getBill_num() + "期");
		mViewHodler.term.setBackgroundResource(R.drawable.term_bg);
		mViewHodler.date_tv.setText(mItem.getDate());
		mViewHodler.expected_return.setText(df.format(mItem.getTotal()));
		mViewHodler.actual_recovery.setText(df.format(mItem.getIncome()));
		// The text is cleared when the description is empty, so a recycled row does not keep the
		// previous row's text.
		if (!TextUtils.isEmpty(mItem.getDesc())) {
			mViewHodler.Payment_tv.setText(mItem.getDesc());
		} else {
			mViewHodler.Payment_tv.setText("");
		}

		// INVISIBLE keeps the icons' space in the layout, so the row's alignment stays fixed. A
		// payment_status other than 0, 1 or 2 leaves the icons as the recycled view last had them.
		if (type == 1 || type == 2) {
			if (mItem.getTotal() == 0) {
				 mViewHodler.repayment_img.setVisibility(View.INVISIBLE);
				 mViewHodler.advance_img.setVisibility(View.INVISIBLE);
				 mViewHodler.debted_img.setVisibility(View.VISIBLE); //显示债权转让图标
			}else{
				mViewHodler.debted_img.setVisibility(View.INVISIBLE);
				
				if (mItem.getPayment_status() == 0) {
					mViewHodler.repayment_img.setVisibility(View.INVISIBLE);
					mViewHodler.advance_img.setVisibility(View.INVISIBLE);
				} else if (mItem.getPayment_status() == 1) {
					mViewHodler.repayment_img.setVisibility(View.VISIBLE);
					mViewHodler.advance_img.setVisibility(View.INVISIBLE);
				} else if (mItem.getPayment_status() == 2) {
					mPosition = position;
					mViewHodler.repayment_img.setVisibility(View.INVISIBLE);
					mViewHodler.advance_img.setVisibility(View.VISIBLE);
				}
			}
		} else {
			mViewHodler.debted_img.setVisibility(View.INVISIBLE);
			if (mItem.getPayment_status() == 0) {
				mViewHodler.repayment_img.setVisibility(View.INVISIBLE);
				mViewHodler.advance_img.setVisibility(View.INVISIBLE);
			} else if (mItem.getPayment_status() == 1) {
				mViewHodler.repayment_img.setVisibility(View.VISIBLE);
				mViewHodler.advance_img.setVisibility(View.INVISIBLE);
			} else if (mItem.getPayment_status() == 2) {
				mPosition = position;
				mViewHodler.repayment_img.setVisibility(View.INVISIBLE);
				mViewHodler.advance_img.setVisibility(View.VISIBLE);
			}
		}

		// Defaults are restored on every bind, because a recycled view may still carry the greyed
		// style from a row shown earlier.
		mViewHodler.top_ll.setBackgroundColor(Color.parseColor("#FFFFFF"));
		mViewHodler.bottom_rl.setBackgroundColor(Color.parseColor("#FFFFFF"));

		mViewHodler.Payment_tv.setTextColor(Color.parseColor("#505050"));
		mViewHodler.date_tv.setTextColor(Color.parseColor("#505050"));
		mViewHodler.term.setBackgroundResource(R.drawable.term_bg);

		mViewHodler.expected_return.setTextColor(Color.parseColor("#666666"));
		mViewHodler.actual_recovery.setTextColor(Color.parseColor("#666666"));

		/* 为实际回款初始值 **/
		mViewHodler.actual_recovery_tv.setText("实际回款(元)");
		mViewHodler.actual_recovery_tv.setTextColor(Color.parseColor("#979797"));
		mViewHodler.expected_return_tv.setTextColor(Color.parseColor("#979797"));
		mViewHodler.viewline2.setBackgroundColor(Color.parseColor("#FFFFFF"));

		// Example: with statuses [1, 2, 0, 2, 0], rows 2 and 4 are greyed, while rows 1 and 3 are
		// not, since each of them finds itself.
		mPosition = findAdvancePosition(position);
		if (mPosition != -1 && position > mPosition) {

			mViewHodler.bottom_rl.setBackgroundColor(Color.parseColor("#88EEEEEE"));
			mViewHodler.top_ll.setBackgroundColor(Color.parseColor("#88EEEEEE"));

			mViewHodler.Payment_tv.setTextColor(Color.parseColor("#C0C0C0"));
			mViewHodler.date_tv.setTextColor(Color.parseColor("#C0C0C0"));
			mViewHodler.term.setBackgroundResource(R.drawable.term_bg_up);
			mViewHodler.expected_return.setTextColor(Color.parseColor("#C0C0C0"));
			mViewHodler.actual_recovery.setTextColor(Color.parseColor("#C0C0C0"));

			mViewHodler.actual_recovery_tv.setTextColor(Color.parseColor("#C0C0C0"));
			mViewHodler.expected_return_tv.setTextColor(Color.parseColor("#C0C0C0"));
			mViewHodler.viewline2.setBackgroundColor(Color.parseColor("#88EEEEEE"));
		}

		// Only type 1 shows the transfer tip. A type other than 0 or 1 leaves the tip area as the
		// recycled view had it.
		if (mItem.getType() == 0) {
			mViewHodler.statetip_ll.setVisibility(View.GONE);
		} else if (mItem.getType() == 1) {
			mViewHodler.statetip_ll.setVisibility(View.VISIBLE);
			mViewHodler.tv_fenshu_statetip.setText(mItem.getTransParts() + "份");
			// The transfer amount is scaled by 0.01 before formatting, so 25050 shows as
			// "250.50元".
			mViewHodler.tv_jine_statetip.setText(df.format(mItem.getTransAmount() * 0.01) + "元");
			// The listener is replaced on every bind, and the popup is anchored to the tapped
			// view. The result is stored so the next tap can close it.
			mViewHodler.tip_statetip.setOnClickListener(new OnSingleClickListener() {

				@Override
				public void onSingleClick(View v) {
					if (tip_popupWindow != null) {
						tip_popupWindow.dismiss();
						tip_popupWindow = null;
					}
					tip_popupWindow = DialogUtils.showTipPopupWindow(context, v, "实收金额已扣除服务费");
				}

			});
		}
		// Compensation and interest-day rows are shown only when their text is non-empty, and
		// hidden otherwise so that recycled rows do not keep stale values.
		if(TextUtils.isEmpty(mItem.getIncome_compensate())){
			mViewHodler.makeup.setVisibility(View.GONE);
		}else{
			mViewHodler.makeup.setVisibility(View.VISIBLE);
			mViewHodler.makeup.setText(mItem.getIncome_compensate());
		}
		if(TextUtils.isEmpty(mItem.getInterest_days())){
			mViewHodler.interest_rl.setVisibility(View.GONE);  // 计息
		}else{
			mViewHodler.interest_rl.setVisibility(View.VISIBLE);  // 计息
			mViewHodler.interest.setText(mItem.getInterest_days());
		}
		return convertView;
	}

	/**
	 * Walks from row 0 up to the given position on every call, so drawing n rows costs on the
	 * order of n² item checks. It returns -1 when no eligible row is found.
	 */
	private int findAdvancePosition(int position) {
		int found = -1;
		for (int i = 0; i <= position; i++) {
			BillListData item = billList.get(i);
			// A row counts only with payment_status 2, and when type is 1 or 2 it must also have a
			// non-zero total. This matches the rows whose advance icon getView can show.
			if (item.getPayment_status() == 2 && !((type == 1 || type == 2) && item.getTotal() == 0)) {
				found = i;
			}
		}
		return found;
	}

	/**
	 * Caches the row's child views so that findViewById runs once per inflated row.
	 */
	class ViewHodler {
		TextView term, date_tv, expected_return, actual_recovery;
		ImageView repayment_img, advance_img,debted_img;
		TextView makeup;
		TextView interest_tv;
		RelativeLayout  interest_rl;
		TextView interest;
		LinearLayout top_ll, statetip_ll;
		RelativeLayout bottom_rl;

		TextView Payment_tv;
		TextView actual_recovery_tv;
		TextView expected_return_tv;

		TextView tv_fenshu_statetip;
		TextView tv_jine_statetip;

		View tip_statetip;

		View viewline2;
	}
}
