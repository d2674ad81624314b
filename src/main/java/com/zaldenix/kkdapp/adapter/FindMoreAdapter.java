/*
 * Binds a list of FindDataActiveItem entries to rows of item_active_list. getView reuses a row
 * through a ViewHolder kept in its tag, then sets the image, top spacer and expired flag for the
 * current position. The row's content area carries the position in its own tag, so the click
 * listener can look up the entry when tapped. It then opens KKDWebActivity with that entry's
 * title, description and URLs.
 */
package com.zaldenix.kkdapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.activity.KKDWebActivity;
import com.zaldenix.kkdapp.http.entity.FindDataActiveItem;
import com.zaldenix.kkdapp.listener.OnSingleClickListener;
import com.zaldenix.kkdapp.utils.ImageUtils;
import com.zaldenix.kkdapp.utils.SystemUtils;
import com.zaldenix.kkdapp.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FindMoreAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<FindDataActiveItem> list;
	private Context mContext;
	public FindMoreAdapter(Context mContext,List<FindDataActiveItem> list){
		this.mContext = mContext;
		inflater = LayoutInflater.from(mContext);
		this.list = list;
	}
	@Override
	public int getCount() {
		return list.size();
	}
	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}
	@Override
	public long getItemId(int arg0) {
		// The id is simply the position, so ids change if the list order changes.
		return arg0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_active_list, parent,false);
			holder.view_top = convertView.findViewById(R.id.view_top);
			holder.linear_content = (LinearLayout) convertView.findViewById(R.id.linear_content);
			holder.iv_content = (CircleImageView) convertView.findViewById(R.id.iv_content);
			holder.linear_flag_outTime = (LinearLayout) convertView.findViewById(R.id.linear_flag_outTime);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// The corner radius is 6 dp converted to pixels for the screen density.
		holder.iv_content.setCircleRadiu(SystemUtils.dip2px(mContext, 6));
		// Only the first row shows the top spacer; the else branch resets recycled rows that had
		// it visible.
		if(position==0){
			holder.view_top.setVisibility(View.VISIBLE);
		}else{
			holder.view_top.setVisibility(View.GONE);
		}
		ImageLoader.getInstance().displayImage(list.get(position).getImage(), holder.iv_content,ImageUtils.defaultImage(R.drawable.home_ad));
		// Status 2 shows the expired flag and every other status hides it, which also clears the
		// flag on recycled rows.
		if (list.get(position).getStatus() == 2) {
			holder.linear_flag_outTime.setVisibility(View.VISIBLE);
		}else{
			holder.linear_flag_outTime.setVisibility(View.GONE);
		}
		
		// The tag is rewritten on each bind because a recycled row keeps its old tag; the listener
		// reads the position back from it at click time.
		holder.linear_content.setTag(position);
		holder.linear_content.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View v) {
				Intent it = new Intent(mContext,KKDWebActivity.class);
				it.putExtra("titleName", list.get((Integer) v.getTag()).getTitle());
				it.putExtra("desc", list.get((Integer)v.getTag()).getDesc());
				it.putExtra("useActiveTitle", true);
				it.putExtra("shareUrl", list.get((Integer)v.getTag()).getShareUrl());
				it.putExtra("url", list.get((Integer)v.getTag()).getUrl());
				mContext.startActivity(it);
			}
		});
		return convertView;
	}
	class ViewHolder{
		LinearLayout linear_content;
		LinearLayout linear_flag_outTime;
		CircleImageView iv_content;
		View view_top;
	}
}
