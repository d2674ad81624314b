/*
 * Feeds a pinned-section list with deal detail rows. Items of type 1 are drawn as sticky month
 * headers, and every other item is drawn as a transaction row. getItemViewType passes the item
 * type straight to the list, which recycles views by type, so getView can cast a reused view's tag
 * to that type's holder. Header rows show the year and month of the creation time. Transaction
 * rows show a title, a time, a signed coloured amount, a crediting status flag and an optional
 * parts label.
 */
package com.zaldenix.kkdapp.pinnedsection;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.http.entity.DealDetailItemBean;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class WarnDetailAdapter extends BaseAdapter implements PinnedSectionRefreshListView.PinnedSectionListAdapter{
	 static final class ViewHolder
	    {
	        TextView item_date;
	        TextView item_content;
	       
	    }
	private ArrayList<DealDetailItemBean> list;
	private LayoutInflater inflater;
	private Context mContext;
	/**
	 * The pattern groups thousands and always prints two decimals, but it prints no integer digit
	 * below 1, so 0.5 formats as ".50", which getView patches.
	 */
	private DecimalFormat df=new DecimalFormat("#,###.00");
	
	
	public WarnDetailAdapter(ArrayList<DealDetailItemBean> list,Context context){
		setList(list);
		mContext = context;
		this.inflater = LayoutInflater.from(context);
	}
	
	public ArrayList<DealDetailItemBean> getList() {
		return list;
	}

	/**
	 * A null list becomes an empty one, so getCount returns 0 instead of throwing.
	 */
	public void setList(ArrayList<DealDetailItemBean> list) {
		if(list!=null){
			this.list = list;
		}else{
			this.list = new ArrayList<DealDetailItemBean>() ;
		}
	}
	@Override
	public int getCount() {
		return list.size();
	}
	@Override
	public DealDetailItemBean getItem(int position) {
		return list.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 有两个ListView Item,date和content
	 */
	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The reused convertView only matches the holder cast below because the list hands back
		// views of the same view type as this position.
		DealDetailItemBean mData = getItem(position);
		ViewHolderPinner holderPinner=null;
		ViewHolderContent holderContent=null;
		
		if (convertView == null) {
			if(mData.type == 1){
				holderPinner = new ViewHolderPinner();
				convertView = inflater.inflate(R.layout.item_pinner_listview, parent,
						false);
				holderPinner.tv_title_pinner = (TextView) convertView.findViewById(R.id.tv_title_pinner);
				convertView.setTag(holderPinner);
			}else {
				holderContent = new ViewHolderContent();
				convertView = inflater.inflate(R.layout.item_content_pinner_listview, parent,
						false);
				holderContent.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				holderContent.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				holderContent.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
				holderContent.tv_flag = (TextView) convertView.findViewById(R.id.tv_flag);
				holderContent.line = convertView.findViewById(R.id.line);
				holderContent.bottom = convertView.findViewById(R.id.bottom);
				holderContent.creditor_number_tv = (TextView) convertView.findViewById(R.id.creditor_number_tv);
				convertView.setTag(holderContent);
			}
			
		} else {
			if(mData.type == 1){
				holderPinner = (ViewHolderPinner) convertView.getTag();
			}else{
				holderContent = (ViewHolderContent) convertView.getTag();
			}
		}
		// Both row kinds read the creation time. The header branch expects at least five
		// characters, and the substrings throw on anything shorter.
		String date = list.get(position).getDealDetailItem().getCreateTime();
		if(mData.type == 1){
			// For a "yyyy-MM" value this prints the year, then 年, then the two month digits, then
			// 月, because substring(5) takes everything after the separator.
			holderPinner.tv_title_pinner.setText(date.substring(0, 4)+"年"+date.substring(5)+"月");
		}else{
			holderContent.tv_title.setSelected(true);
			// For trade type 3018, a non-empty ext replaces the summary as the title.
			if("3018".equals(list.get(position).getDealDetailItem().getTradeType()) && !TextUtils.isEmpty(list.get(position).getDealDetailItem().getExt()))
			{
				holderContent.tv_title.setText(list.get(position).getDealDetailItem().getExt());
			}
			else {
				holderContent.tv_title.setText(list.get(position).getDealDetailItem().getSummary());
			}
			// Dashes in the creation time are shown as slashes.
			String time = list.get(position).getDealDetailItem().getCreateTime().replaceAll("-", "/");
			holderContent.tv_time.setText(time);
			String tvnum = df.format(list.get(position).getDealDetailItem().getAmount());
			// This restores the missing leading zero, so ".50" becomes "0.50".
			if(tvnum.startsWith(".")){
				tvnum = "0"+tvnum;
			}
			// Type 0 is shown as an outgoing amount in green with a minus sign, and any other type
			// as an incoming amount in orange with a plus sign.
			if(list.get(position).getDealDetailItem().getType()==0){
				holderContent.tv_num.setText("-" + tvnum);
				holderContent.tv_num.setTextColor(Color.parseColor("#75d441"));
			}else{
				holderContent.tv_num.setText("+" + tvnum);
				holderContent.tv_num.setTextColor(Color.parseColor("#ff7301"));
			}
			int status = list.get(position).getDealDetailItem().getStatus();
			String statusString = "";
			// Only trade types 3004 and 3005 read the status: 0 is not yet credited, 1 is credited
			// and 2 is credit failed. Any other status leaves the string empty, so the flag is
			// hidden.
			if("3004".equals(list.get(position).getDealDetailItem().getTradeType()) ||
					"3005".equals(list.get(position).getDealDetailItem().getTradeType())){
				if(status == 0){
					statusString = "未入账";	
				}else if(status == 1){
					statusString = "已入账";	
				}else if(status == 2){
					statusString = "入账失败";	
				}
			}else{
				statusString = "已入账";
			}
			// The flag is shown only for the not-yet-credited and failed states.
			if("未入账".equals(statusString)){
				holderContent.tv_flag.setText("未入账");
				holderContent.tv_flag.setVisibility(View.VISIBLE);
			}else if("入账失败".equals(statusString)){
				holderContent.tv_flag.setText("入账失败");
				holderContent.tv_flag.setVisibility(View.VISIBLE);
			}else{
				holderContent.tv_flag.setVisibility(View.GONE);
			}
			String parts = list.get(position).getDealDetailItem().getParts();
			if(TextUtils.isEmpty(parts))
			{
				holderContent.creditor_number_tv.setVisibility(View.GONE);
			}
			else {
				// A non-empty parts value hides the status flag even when a status was set, and
				// shows the parts text in its place.
				holderContent.tv_flag.setVisibility(View.GONE);
				holderContent.creditor_number_tv.setVisibility(View.VISIBLE);
				holderContent.creditor_number_tv.setText(parts);
			}
			// The divider is hidden on the last row and above a header. The size check comes
			// first, so getItem(position+1) is never asked for a position past the end.
			if(position == (list.size()-1) || getItem(position+1).type == 1){
				holderContent.line.setVisibility(View.GONE);
			}else{
				holderContent.line.setVisibility(View.VISIBLE);
			}

		}
		return convertView;
	}

	@Override
	public boolean isItemViewTypePinned(int viewType) {
		// Only headers (type 1) stick to the top while scrolling.
		return viewType == 1;
	}
	@Override
	public int getViewTypeCount() {
		// Because getItemViewType returns the raw item type, item types must be 0 or 1 to stay
		// inside this count.
		return 2;
	}
	@Override
	public int getItemViewType(int position) {
		return getItem(position).type;
	}
	
	class ViewHolderContent{
		TextView tv_title;
		TextView tv_time;
		TextView tv_num;
		TextView tv_flag;
		View line;
		View bottom;
		TextView creditor_number_tv;
	}
	class ViewHolderPinner{
		TextView tv_title_pinner;
	}

}
