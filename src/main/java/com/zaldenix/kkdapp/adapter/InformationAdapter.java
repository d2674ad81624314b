/*
 * Shows notice entries as list rows with title, publish date, description and a read-state image,
 * and opens NoticeDetailActivity for the tapped row. Each bind reuses the ViewHodler stored as the
 * row's tag and attaches a new InTenderClick that holds that row's id. Because of this, a reused
 * row always opens the entry it currently shows.
 */
package com.zaldenix.kkdapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.activity.NoticeDetailActivity;
import com.zaldenix.kkdapp.http.entity.InformationDataList;

import java.util.List;

public class InformationAdapter extends BaseAdapter{
	private Context mContext;
	private List<InformationDataList> mList;
	
	
	public InformationAdapter(Context context,List<InformationDataList> list){
		this.mList = list;
		this.mContext = context;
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
		ViewHodler viewhodler;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.information_listview_item, null);
			viewhodler = new ViewHodler();
			viewhodler.readstade = (ImageView) convertView.findViewById(R.id.readstade);
			viewhodler.title = (TextView) convertView.findViewById(R.id.title);
			viewhodler.time = (TextView) convertView.findViewById(R.id.time);
			viewhodler.content = (TextView) convertView.findViewById(R.id.content);
			viewhodler.item = (RelativeLayout) convertView.findViewById(R.id.item);
			convertView.setTag(viewhodler);
		} else {
			viewhodler = (ViewHodler) convertView.getTag();
		}
		viewhodler.title.setTag(position);
		// The selected state lets a TextView scroll its text as a marquee when its layout sets
		// ellipsize to marquee.
		viewhodler.title.setSelected(true);
		viewhodler.title.setText(mList.get(position).getTitle());
		viewhodler.time.setTag(position);
		viewhodler.time.setText(mList.get(position).getPublishDate());
		viewhodler.content.setTag(position);
		viewhodler.content.setText(mList.get(position).getDescription());
		// The status text "未读" (unread) or "已读" (read) picks which drawable the read-state image
		// shows.
		if ("未读".equals(mList.get(position).getStatus())) {
			viewhodler.readstade.setImageResource(R.drawable.readpoint);
		} else if ("已读".equals(mList.get(position).getStatus())) {
			viewhodler.readstade.setImageResource(R.drawable.unreadpoint);
		}
		// A new listener is created on every bind, so the captured id always belongs to the
		// current position.
		viewhodler.item.setOnClickListener(new InTenderClick(mList.get(position).getId()));//监听点击事件
		return convertView;
	}

	static class ViewHodler {
		TextView title;
		TextView time;
		TextView content;
		ImageView readstade;
		RelativeLayout item;
	}
	
	class InTenderClick implements View.OnClickListener {
		private String id;
		public InTenderClick(String ID) {
			id = ID;
		}

		@Override
		public void onClick(View v) {
			// This listener is set only on the R.id.item container, so the case matches that view;
			// the id reaches the detail screen as the "id" extra.
			switch (v.getId()) {
			case R.id.item:
					Intent intent = new Intent(mContext, NoticeDetailActivity.class);
					intent.putExtra("id", id);
					mContext.startActivity(intent);
				break;
			}
		}
	}

}
