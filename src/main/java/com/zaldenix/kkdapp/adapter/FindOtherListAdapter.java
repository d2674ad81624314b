/*
 * Binds LendData entries to rows of item_otherlist_find, showing an image, title, summary and a
 * dot marker for each. getView reuses rows through a ViewHolder kept in the view tag. For each
 * position it decides whether the row gets a thin top line or a top spacer area. A tap on a row
 * opens KKDWebActivity with the entry's URL and title, but only when that URL is non-empty.
 */
package com.zaldenix.kkdapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.activity.KKDWebActivity;
import com.zaldenix.kkdapp.http.entity.LendData;
import com.zaldenix.kkdapp.listener.OnSingleClickListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FindOtherListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<LendData> mList;
	private Context mContext;

	public FindOtherListAdapter(Context context, List<LendData> list) {
		this.mContext = context;
		this.mList = list;
		inflater = LayoutInflater.from(mContext);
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
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_otherlist_find, parent,false);
			holder.iv_other = (ImageView) convertView.findViewById(R.id.iv_other);
			holder.tv_title_other = (TextView) convertView.findViewById(R.id.tv_title_other);
			holder.tv_summary_other = (TextView) convertView.findViewById(R.id.tv_summary_other);
			holder.rel_other = convertView.findViewById(R.id.rel_other);
			holder.line_top = convertView.findViewById(R.id.line_top);
			holder.area_top = convertView.findViewById(R.id.area_top);
			holder.point = convertView.findViewById(R.id.point);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A single-item list always gets the line. Otherwise positions 1, 4, 7 and so on get the
		// line and the rest get the spacer. For position 0, (0-1)%3 is -1 in Java, so the first
		// row gets the spacer.
		if (mList.size() == 1) {
			holder.line_top.setVisibility(View.VISIBLE);
			holder.area_top.setVisibility(View.GONE);
		}else{
			if ((position-1)%3 == 0) {
				holder.line_top.setVisibility(View.VISIBLE);
				holder.area_top.setVisibility(View.GONE);
			}else{
				holder.line_top.setVisibility(View.GONE);
				holder.area_top.setVisibility(View.VISIBLE);
			}
		}
		
		// The dot shows when getNumber is above zero; zero or a negative value hides it.
		if (mList.get(position).getNumber() > 0) {
			holder.point.setVisibility(View.VISIBLE);
		}else{
			holder.point.setVisibility(View.GONE);
		}
		
		ImageLoader.getInstance().displayImage(mList.get(position).getLendImageUrl(), holder.iv_other);
		holder.tv_title_other.setText(mList.get(position).getLendTitle());
		holder.tv_summary_other.setText(mList.get(position).getLendDesc());
		// The listener captures the bound position and reads mList at click time. Each bind
		// replaces the previous listener, so a recycled row points at its current position.
		holder.rel_other.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View v) {
				String url = mList.get(position).getLendUrl();
				// An empty or null URL makes the tap do nothing.
				if (!TextUtils.isEmpty(url)) {
					Intent it = new Intent(mContext,KKDWebActivity.class);
					it.putExtra("url", url);
					it.putExtra("noStartActivity", true);
					it.putExtra("titleName", mList.get(position).getLendTitle());
					mContext.startActivity(it);
				}
			}
		});
		return convertView;
	}
	class ViewHolder{
		ImageView iv_other;
		TextView tv_title_other;
		TextView tv_summary_other;
		View rel_other;
		View line_top;
		View area_top;
		View point;
	}
}
