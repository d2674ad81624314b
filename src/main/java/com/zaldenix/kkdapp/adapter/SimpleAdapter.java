/*
 * Binds a list of DealDetailItem records to rows of the deal_detail_list_item layout for a
 * ListView. getView reuses a row's ItemViewHolder when the recycled view carries one, then fills
 * the icon, summary, date, signed amount, status text and an optional profit line from the item at
 * that position. The static tradeTypeMap turns the item's trade type string into an icon resource,
 * and numDf formats amounts to two decimals. The constructor keeps the caller's list as given, so
 * a caller that changes that list must call notifyDataSetChanged.
 */
package com.zaldenix.kkdapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.http.entity.DealDetailItem;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SimpleAdapter extends BaseAdapter {
	List<DealDetailItem> mList;
	LayoutInflater mInflater;


	/**
	 * Maps a trade type string to its icon drawable, filled once in the static block; several
	 * types share one icon.
	 */
	private static final Map<String, Integer> tradeTypeMap = new HashMap<String, Integer>();
	
	static {
		tradeTypeMap.put("3001", R.drawable.deal_type_icon_tou);
		tradeTypeMap.put("3002", R.drawable.deal_type_icon_fang);
		tradeTypeMap.put("3004", R.drawable.deal_type_icon_chong);
		tradeTypeMap.put("3005", R.drawable.deal_type_icon_qu);
		tradeTypeMap.put("3026", R.drawable.deal_type_icon_dong);
		tradeTypeMap.put("3011", R.drawable.deal_type_icon_dong);
		tradeTypeMap.put("3016", R.drawable.deal_type_icon_fan);
		tradeTypeMap.put("3018", R.drawable.deal_type_icon_yao);
		tradeTypeMap.put("3010", R.drawable.deal_type_icon_fei);
		tradeTypeMap.put("3012", R.drawable.deal_type_icon_fei);
		tradeTypeMap.put("3027", R.drawable.deal_type_icon_fei);
		tradeTypeMap.put("3031", R.drawable.deal_type_icon_huan);
		tradeTypeMap.put("3032", R.drawable.deal_type_icon_xi);
		tradeTypeMap.put("3033", R.drawable.deal_type_icon_xi);
		tradeTypeMap.put("3034", R.drawable.deal_type_icon_bao);
		tradeTypeMap.put("3036", R.drawable.deal_type_icon_huan);
		tradeTypeMap.put("3043", R.drawable.deal_type_icon_guan);
		tradeTypeMap.put("3039", R.drawable.deal_type_icon_bao);
		tradeTypeMap.put("3044", R.drawable.deal_type_icon_fei);
		tradeTypeMap.put("3045", R.drawable.deal_type_icon_ru);
		tradeTypeMap.put("3046", R.drawable.deal_type_icon_chu);
		tradeTypeMap.put("3049", R.drawable.deal_type_icon_cs);

		tradeTypeMap.put("3051", R.drawable.deal_type_icon_fx);

	}
	
	/**
	 * Always prints two decimals with at least one integer digit: 5 becomes 5.00, 0.5 becomes
	 * 0.50, and 1234.567 rounds to 1234.57.
	 */
	private static final DecimalFormat numDf = new DecimalFormat("#0.00"); 

	public SimpleAdapter(Context context, List<DealDetailItem> list) {
		mInflater = LayoutInflater.from(context);
		mList = list;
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
		// The row position doubles as its id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder holder;

		// A recycled view is reused only if its tag is an ItemViewHolder; any other view is
		// discarded and a fresh row is inflated.
		if (convertView != null && convertView.getTag() instanceof ItemViewHolder) {
			holder = (ItemViewHolder) convertView.getTag();

		} else {
			holder = new ItemViewHolder();
			
			convertView = mInflater.inflate(R.layout.deal_detail_list_item, null);
			
			holder.mIcon = (ImageView)convertView.findViewById(R.id.icon);
			holder.mText = (TextView)convertView.findViewById(R.id.text);
			holder.mDate = (TextView)convertView.findViewById(R.id.date);
			holder.mValue = (TextView)convertView.findViewById(R.id.value);
			holder.mStatus =(TextView) convertView.findViewById(R.id.status);
			holder.profit= (TextView) convertView.findViewById(R.id.profit);
		}
		
		// Reset first, because a recycled row may still show the profit line of an earlier item;
		// only trade type 3018 with a non-empty ext turns it back on.
		holder.profit.setVisibility(View.GONE);

		if("3018".equals(mList.get(position).getTradeType()) && !TextUtils.isEmpty(mList.get(position).getExt()) ){
			holder.profit.setVisibility(View.VISIBLE);
			holder.profit.setText(mList.get(position).getExt());
		}
		
		holder.mText.setText(mList.get(position).getSummary());

		Integer iconRes = tradeTypeMap.get(mList.get(position).getTradeType());
		// For a trade type missing from the map no image is set here.
		if (iconRes != null) {
			holder.mIcon.setImageResource(iconRes);
		}
		
		// Every dash in createTime is replaced by a slash, so a-b-c shows as a/b/c.
		holder.mDate.setText(
				mList.get(position).getCreateTime().replaceAll("-", "/"));
		

		// Type 0 gets a minus sign and type 1 a plus sign, e.g. amount 12.5 with type 0 reads
		// -12.50; any other type sets no text here.
		if(mList.get(position).getType() == 0){
			holder.mValue.setText("-" + numDf.format(mList.get(position).getAmount()));
		} else if(mList.get(position).getType() == 1) {
			holder.mValue.setText("+" + numDf.format(mList.get(position).getAmount()));
		}

		String status ;

		int st = mList.get(position).getStatus();

		// Only trade types 3004 and 3005 depend on the status field: status 1 gives the first
		// label and any other status gives the second; every other trade type always gets the
		// first label.
		if("3004".equals(mList.get(position).getTradeType()) || "3005".equals(mList.get(position).getTradeType())){
			if(st == 1){
				status = "已入账";
			}else {
				status = "未入账";
			}

		}else {
			status = "已入账";
		}

		holder.mStatus.setText(status);
		return convertView;
	}
	
	/**
	 * Caches the row's child views so findViewById runs only when a row is inflated.
	 */
	public class ItemViewHolder{
		public ImageView mIcon;
		public TextView mText;
		public TextView mDate;
		public TextView mValue;
		public TextView mStatus;
		public TextView profit;
	}

}
