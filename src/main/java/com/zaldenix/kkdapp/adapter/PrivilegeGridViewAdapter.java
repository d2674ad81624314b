/*
 * Shows privilege entries as a RecyclerView grid of icon-and-title cells and reports taps through
 * the OnItemclick callback. onCreateViewHolder inflates a cell, and MyViewHolder looks up its
 * three views once. onBindViewHolder loads the small image through the shared ImageLoader, sets
 * the title and its color, and attaches a click listener. The callback is optional and can be set
 * at any time, because the listener reads it only when a tap happens.
 */
package com.zaldenix.kkdapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.http.entity.Privilege;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PrivilegeGridViewAdapter extends RecyclerView.Adapter<PrivilegeGridViewAdapter.MyViewHolder> {

	private LayoutInflater mInflater;
	private List<Privilege> arr;

	public PrivilegeGridViewAdapter(Context context, List<Privilege> arr) {
		this.arr = arr;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getItemCount() {
		return arr.size();
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new MyViewHolder(mInflater.inflate(R.layout.privilegegridview_item, parent, false));
	}

	@Override
	public void onBindViewHolder(MyViewHolder nViewHolder, final int position) {
		// The image view's tag holds the URL it last loaded, so a rebound cell with the same URL
		// skips the reload. A null tag means the cell has not loaded an image yet.
		if (nViewHolder.privilege_img.getTag() == null || !nViewHolder.privilege_img.getTag().toString().equals(arr.get(position).getImage_small())) {
			ImageLoader.getInstance().displayImage(arr.get(position).getImage_small(), nViewHolder.privilege_img);
			nViewHolder.privilege_img.setTag(arr.get(position).getImage_small());
		}
		// Only the last cell, at position size minus 1, gets the lighter b8b8b8 text. Every other
		// cell is reset to 333333 on each bind, because cells are reused.
		if (arr.size() - 1 == position) {
			nViewHolder.privilege_tv.setTextColor(Color.parseColor("#b8b8b8"));
		} else {
			nViewHolder.privilege_tv.setTextColor(Color.parseColor("#333333"));
		}
		nViewHolder.privilege_tv.setText(arr.get(position).getTitle());
		// position is captured at bind time and passed to callBack on tap; while no callback is
		// set, a tap does nothing.
		nViewHolder.item_view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (callBack != null) {
					callBack.getPosition(position);
				}
			}
		});

	}

	public class MyViewHolder extends RecyclerView.ViewHolder {

		ImageView privilege_img;
		TextView privilege_tv;
		RelativeLayout item_view;

		public MyViewHolder(View view) {
			super(view);
			privilege_img = (ImageView) view.findViewById(R.id.privilege_img);
			privilege_tv = (TextView) view.findViewById(R.id.privilege_tv);
			item_view = (RelativeLayout) view.findViewById(R.id.item_view);
		}
	}

	private OnItemclick callBack;

	public interface OnItemclick {
		public void getPosition(int position);
	}

	public void setOnItemclick(OnItemclick callBack) {
		this.callBack = callBack;
	}
}
