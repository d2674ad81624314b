/*
 * Fills a grid of share options, with each cell showing a drawable resource and a name from its
 * Share entry. A tap anywhere on a cell passes that cell's position to the callback registered
 * with setonItemClickListener, so the callback has to be set before any cell is tapped.
 */
package com.zaldenix.kkdapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.http.entity.Share;

import java.util.List;

public class ShareGridViewAdapter extends BaseAdapter{
	
	private Context context;
	private List<Share> mList;
	public ShareGridViewAdapter(Context context,List<Share> mList){
		this.context=context;
		this.mList=mList;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.share_gridview_item, null);
			mViewHolder = new ViewHolder();
			mViewHolder.share_img = (ImageView) convertView.findViewById(R.id.share_img);
			mViewHolder.share_name = (TextView) convertView.findViewById(R.id.share_name);
			convertView.setTag(mViewHolder);
		}else{
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		// The image is set from a resource id rather than loaded from a URL.
		mViewHolder.share_img.setImageResource(mList.get(position).getShareImg());
		mViewHolder.share_name.setText(mList.get(position).getShareName());
		// A new listener is set on every bind so a recycled cell reports the position it now
		// shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mOnItemCliclistener.onPosition(position);
			}
		});
		return convertView;
	}
	
	class ViewHolder{
		ImageView share_img;
		TextView share_name;
	}
	
	public interface OnItemCliclistener {  
        void onPosition(int position);  
    }
	public OnItemCliclistener mOnItemCliclistener;
	public void setonItemClickListener(OnItemCliclistener callback){
		mOnItemCliclistener =callback;
	}

}
