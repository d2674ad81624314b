/*
 * Lists public notices and information items with a read marker and opens each item on tap.
 * getView reuses rows through a ViewHolder tag and fills in the title, publish date and
 * description. It picks the marker image from a stored all-read time and the item's local message
 * record, and gives the row a new InTenderClick holding that item's id and url. On tap, items with
 * a url open in KKDWebActivity; the rest are marked 已读 in the local message store and open in
 * NoticeDetailActivity by id.
 */
package com.zaldenix.kkdapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.activity.KKDWebActivity;
import com.zaldenix.kkdapp.activity.NoticeDetailActivity;
import com.zaldenix.kkdapp.db.user.model.KkdMessageModel;
import com.zaldenix.kkdapp.http.entity.InformationDataList;
import com.zaldenix.kkdapp.utils.PreferenceUtils;

import java.util.List;

public class PublicInfoAdapter extends BaseAdapter {

	private Context context;
	private List<InformationDataList> mList;

	public PublicInfoAdapter(Context context,
			List<InformationDataList> mList) {
		this.context = context;
		this.mList = mList;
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

	static class ViewHodler {
		ImageView readstade;
		TextView title;
		TextView time;
		TextView content;
		ImageView img;
		RelativeLayout item;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler viewhodler = null;
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.information_listview_item, null);
			viewhodler = new ViewHodler();
			viewhodler.readstade = (ImageView) convertView
					.findViewById(R.id.readstade);
			viewhodler.title = (TextView) convertView.findViewById(R.id.title);
			viewhodler.time = (TextView) convertView.findViewById(R.id.time);
			viewhodler.content = (TextView) convertView
					.findViewById(R.id.content);
			viewhodler.item = (RelativeLayout) convertView
					.findViewById(R.id.item);
			viewhodler.img = (ImageView) convertView.findViewById(R.id.img);
			convertView.setTag(viewhodler);

		} else {
			viewhodler = (ViewHodler) convertView.getTag();

		}

		viewhodler.title.setTag(position);
		viewhodler.title.setSelected(true);
		viewhodler.title.setText(mList.get(position).getTitle());
		viewhodler.time.setTag(position);
		viewhodler.time.setText(mList.get(position).getPublishDate());
		viewhodler.content.setTag(position);
		viewhodler.content.setText(mList.get(position).getDescription());
		// The marker is chosen in order. An item whose createTime is not after the stored all-read
		// time gets unreadpoint; for example, with an all-read time of 1000, an item created at
		// 900 stops here. Otherwise, an item whose local record exists and whose status does not
		// end with 未读 also gets unreadpoint. Anything else, including an item with no local
		// record, gets readpoint.
		if (PreferenceUtils.getInstance().getAllreaded(context) >= mList.get(position).getCreateTime()) {
			viewhodler.readstade.setImageResource(R.drawable.unreadpoint);
		} else if (KkdMessageModel.findOneOrderInfo(mList.get(position).getId()) != null && !KkdMessageModel.findOneOrderInfo(mList.get(position).getId()).getStatus().endsWith("未读")) {
			viewhodler.readstade.setImageResource(R.drawable.unreadpoint);
		} else {
			viewhodler.readstade.setImageResource(R.drawable.readpoint);
		}
		viewhodler.item.setTag(position);
		// Each bind creates a fresh listener carrying this row's id and url, so a recycled row
		// never opens the item it showed before.
		viewhodler.item.setOnClickListener(new InTenderClick(mList
				.get(position).getId(), mList.get(position).getUrl()));
		return convertView;
	}

	/**
	 * Holds one item's id and url, so the tap handler works without indexing the list.
	 */
	class InTenderClick implements View.OnClickListener {
		private String id; 
		private String url;

		public InTenderClick(String id, String url) {
			this.id = id;
			this.url = url;
		}
		@Override
		public void onClick(View v) {
			// Only a view with id item is handled, and this listener is attached only to that row
			// view.
			switch (v.getId()) {
			case R.id.item:
				// An empty or null url sends the item to the notice screen instead. Its stored
				// status is set to 已读 before that screen opens, so on a later bind the second
				// marker check can match it.
				if (!TextUtils.isEmpty(url)) {
					Intent intent = new Intent(context, KKDWebActivity.class);
					intent.putExtra("url", url);
					context.startActivity(intent);
				} else {
					KkdMessageModel.updateStatusById("已读", id);
					Intent intentToInform = new Intent(context, NoticeDetailActivity.class);
					intentToInform.putExtra("id", id);
					context.startActivity(intentToInform);
				}
				break;

			default:
				break;
			}
		}
	}

}
