/*
 * Fills coupon rows from HomeCouponDetail entries, showing amount, type, financing type and lowest
 * amount in a reused ViewHolder. The amount goes through Tools.changeTextLast with arguments
 * chosen by the coupon's type text.
 */
package com.zaldenix.kkdapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.http.entity.HomeCouponData;
import com.zaldenix.kkdapp.utils.Tools;

import java.util.List;

public class HomeCouponAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<HomeCouponData.HomeCouponDetail> mList;
	
	public HomeCouponAdapter(Context context,List<HomeCouponData.HomeCouponDetail> list) {
		mList = list;
        if (context != null) {
            mContext = context;
            mInflater = LayoutInflater.from(context);
        }
	}
	
	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list shows nothing instead of failing.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holdeView = null;
		
		if(convertView == null){
			holdeView = new ViewHolder();
			convertView = mInflater.inflate(R.layout.dialog_home_coupon_item, null);
			holdeView.coupon_money = (TextView) convertView.findViewById(R.id.coupon_money);
			holdeView.coupon_type = (TextView) convertView.findViewById(R.id.coupon_type);
			holdeView.coupon_desc = (TextView) convertView.findViewById(R.id.coupon_desc);
			holdeView.coupon_tip = (TextView) convertView.findViewById(R.id.coupon_tip);
			convertView.setTag(holdeView);
		}else{
			holdeView = (ViewHolder) convertView.getTag();
		}
		
		HomeCouponData.HomeCouponDetail detail = mList.get(position);
		String typeText = detail.getType();
		
		// For the "加息券" type the numbers go as 24 then 14, and the index is the amount's last
		// character, so an amount of "5%" gives index 1. Every other type passes 14 then 24 with a
		// fixed index of 1, so "100元" also gives index 1 but with the two numbers swapped.
		if("加息券".equals(typeText)){
			holdeView.coupon_money.setText(Tools.changeTextLast(detail.getAmount(), 24, 14 ,detail.getAmount().length() - 1));
		}else{
			holdeView.coupon_money.setText(Tools.changeTextLast(detail.getAmount(), 14, 24 ,1));
		}
		
		holdeView.coupon_type.setText(typeText);
		holdeView.coupon_desc.setText(detail.getFinType());
		holdeView.coupon_tip.setText(detail.getLowestAmount());
		
		return convertView;
	}

	class ViewHolder {
		TextView  coupon_money;
		TextView  coupon_type;
		TextView  coupon_desc;
		TextView  coupon_tip;
	}
}
