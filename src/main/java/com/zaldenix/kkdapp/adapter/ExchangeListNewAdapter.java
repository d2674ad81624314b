/*
 * Lists coin shop offers in item_list_myhappycoinnew rows and lets the user exchange coins for
 * one. Tapping a row's exchange text sends a coinChange request through KkdHttpMagager with the
 * item's coin count, amount string and type, then shows a loading dialog held in mDialog. The
 * request callbacks dismiss that dialog and toast the result. On success they also animate the
 * passed CountView toward the coin total in the response. destroyDialog cancels and clears any
 * dialog still held.
 */
package com.zaldenix.kkdapp.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.fragment.MyFragment;
import com.zaldenix.kkdapp.http.entity.CoinShopDataItem;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpMagager;
import com.zaldenix.kkdapp.listener.OnSingleClickListener;
import com.zaldenix.kkdapp.utils.AppUtil;
import com.zaldenix.kkdapp.utils.DialogUtils;
import com.zaldenix.kkdapp.view.CountView;

import java.math.BigDecimal;
import java.util.List;

public class ExchangeListNewAdapter extends BaseAdapter {
	private Context mContext;
	private List<CoinShopDataItem> list;
	private LayoutInflater inflater;
	/**
	 * Text of the last success response, which the success callback parses as the new coin total.
	 */
	private String mCurrency = "";
	/**
	 * Counter that the success callback animates; it is supplied through the constructor.
	 */
	private CountView myHappyBi_num_happyBi;
	/**
	 * Loading dialog shared by showDialog, destroyDialog and the request callbacks; it is null
	 * when none is held or when creation failed.
	 */
	private Dialog mDialog;

	public ExchangeListNewAdapter(final Context mContext,
			List<CoinShopDataItem> list, CountView myHappyBi_num_happyBi) {
		this.mContext = mContext;
		this.inflater = LayoutInflater.from(mContext);
		this.list = list;
		this.myHappyBi_num_happyBi = myHappyBi_num_happyBi;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		TextView tv_toexchange_item;
		TextView tv_num_item;
		TextView tv_need_happybi_num_item;
		TextView tv_type_item;
		TextView tv_limit_item;
		TextView tv_time_item;
		LinearLayout linear_top;

		ImageView unit_img;
		TextView unit;

		View footerView;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_list_myhappycoinnew,
					parent, false);
			holder.tv_num_item = (TextView) convertView
					.findViewById(R.id.tv_num_item);
			holder.tv_type_item = (TextView) convertView
					.findViewById(R.id.tv_type_item);
			holder.tv_need_happybi_num_item = (TextView) convertView
					.findViewById(R.id.tv_need_happybi_num_item);
			holder.tv_toexchange_item = (TextView) convertView
					.findViewById(R.id.tv_toexchange_item);
			holder.tv_limit_item = (TextView) convertView
					.findViewById(R.id.tv_limit_item);
			holder.tv_time_item = (TextView) convertView
					.findViewById(R.id.tv_time_item);
			holder.linear_top = (LinearLayout) convertView
					.findViewById(R.id.linear_top);
			holder.footerView = convertView.findViewById(R.id.footerView);
			holder.unit_img = (ImageView) convertView
					.findViewById(R.id.unit_img);
			holder.unit = (TextView) convertView.findViewById(R.id.unit);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The header shows only on the first row and the footer only on the last; both are reset
		// on every call because views are recycled.
		if (position == 0) {
			holder.linear_top.setVisibility(View.VISIBLE);
		} else {
			holder.linear_top.setVisibility(View.GONE);
		}

		if (position == list.size() - 1) {
			holder.footerView.setVisibility(View.VISIBLE);
		} else {
			holder.footerView.setVisibility(View.GONE);
		}

		// A new listener is attached on every bind, so the captured position matches the row
		// currently shown.
		holder.tv_toexchange_item.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void onSingleClick(View v) {
				// The request is issued before the dialog is created, and the callbacks dismiss
				// whatever mDialog holds when they run.
				requestNetData(list.get(position));
				showDialog();
			}
		});

		// Amount is in hundredths. Exact multiples of 100 use integer division, so 500 shows as 5.
		// Others are shifted two decimal places, so 250 shows as 2.5.
		if (list.get(position).getAmount() % 100 == 0) {
			holder.tv_num_item.setText(""
					+ list.get(position).getAmount() / 100);
		} else {
			holder.tv_num_item.setText(new BigDecimal(list.get(position)
					.getAmount()).movePointLeft(2).stripTrailingZeros()
					.toPlainString());
		}
		holder.tv_need_happybi_num_item.setText(""
				+ list.get(position).getCoinCount());
		holder.tv_type_item.setText(list.get(position).getDesc());

		// Validity text: valid for dayOver days after the exchange.
		holder.tv_time_item.setText("兑换后" + list.get(position).getDayOver()
				+ "天内有效");
		// Only types 1 and 4 set tv_limit_item. Other types clear it. Type 1 prints lowestAmount
		// divided by 100 with integer division.
		if (list.get(position).getType() == 1) {
			holder.tv_limit_item.setText("起投金额"
					+ list.get(position).getLowestAmount() / 100 + "元");
		} else if (list.get(position).getType() == 4) {
			holder.tv_limit_item.setText("冲抵提现手续费");
		} else {
			holder.tv_limit_item.setText("");
		}
		// Both unit views are reset first so that a recycled type 2 row does not keep the plus
		// sign; type 2 then swaps the image for a plus text.
		holder.unit_img.setVisibility(View.VISIBLE);
		holder.unit.setVisibility(View.GONE);
		if (list.get(position).getType() == 2) {
			holder.unit_img.setVisibility(View.GONE);//添加加号
			holder.unit.setVisibility(View.VISIBLE);
			holder.unit.setText("+");
		}
		return convertView;
	}

	/**
	 * Converts the amount in hundredths to the unit string the request sends.
	 */
	private void requestNetData(CoinShopDataItem coinShopDataItem) {
		// Multiples of 100 send the integer quotient, so 500 gives 5; other amounts are multiplied
		// by 0.01 as a double and sent as its string, so 250 gives 2.5.
		String amount = "";
		if (coinShopDataItem.getAmount() % 100 == 0) {
			amount = coinShopDataItem.getAmount() / 100 + "";
		} else {
			amount = coinShopDataItem.getAmount() * 0.01 + "";
		}
		KkdHttpMagager.getInstance().coinChange(mContext,
				coinShopDataItem.getCoinCount(), amount,
				coinShopDataItem.getType(), new HttpCallBack() {
					@Override
					public void onSuccess(int statusCode, Object responseBody) {
						// The body's text must parse as an int, because it feeds Integer.parseInt
						// below.
						mCurrency = responseBody.toString();
						if (mDialog != null) {
							mDialog.dismiss();
						}
						MyFragment.flag_isExchangeHappBi = true;
						AppUtil.makeToastForCustomer(mContext,
								"兑换成功,稍后将优惠券\n放入您的账户中。");
						// Passes the current number, the difference to the returned total and
						// 1000; for example, a current value of 300 and a total of 200 pass a
						// difference of -100.
						myHappyBi_num_happyBi.showNumberWithAnimation(
								myHappyBi_num_happyBi.getNumber(),
								Integer.parseInt(mCurrency)
										- myHappyBi_num_happyBi.getNumber(),
								1000);
					}

					@Override
					public void onFailure(int statusCode, String desc) {
						// Failure dismisses the dialog and shows the server's desc text; the
						// counter and MyFragment's static flag are left untouched.
						if (mDialog != null) {
							mDialog.dismiss();
						}
						AppUtil.makeToastForCustomer(mContext, desc);
					}
				});
	}

	private void showDialog() {
		// Any earlier dialog is cancelled first, so at most one is held.
		if (mDialog != null) {
			mDialog.cancel();
			mDialog = null;
		}
		// If creation throws, the trace is printed and mDialog stays null, so the callbacks' null
		// checks skip dismissal.
		try {
			mDialog = DialogUtils.toLoadDialog(mContext, "兑换中,请稍候...");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Cancels and clears any dialog still held, and does nothing when none is held.
	 */
	public void destroyDialog() {
		if (mDialog != null) {
			mDialog.cancel();
			mDialog = null;
		}
	}
}
