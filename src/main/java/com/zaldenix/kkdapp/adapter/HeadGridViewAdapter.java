/*
 * Binds MyHead entries into grid cells, each with an avatar image, a coin count and one action
 * button. Each bind starts the button in its orange redeem style, then restyles it by the entry's
 * status: 2 gives a violet set-as-avatar button, and 1 gives a gray one that cannot be clicked. A
 * click sends the position and the button's current label to the listener set through
 * setGridViewItemListenerr, so the receiver can tell the two actions apart by label.
 */
package com.zaldenix.kkdapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.http.entity.MyHead;
import com.zaldenix.kkdapp.utils.ImageUtils;
import com.zaldenix.kkdapp.view.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HeadGridViewAdapter extends BaseAdapter {
	private Context context;
	private List<MyHead> arr;
	/**
	 * Null until a listener is set, and clicks are dropped while it is null.
	 */
	public GridViewItemListener callback;


	public HeadGridViewAdapter(Context contex, List<MyHead> events) {
		this.context = contex;
		this.arr = events;

	}

	@Override
	public int getCount() {
		return arr.size();
	}

	@Override
	public Object getItem(int position) {
		return arr.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.headgridview_item,
					null);
			mViewHolder = new ViewHolder();
			mViewHolder.line_view = convertView.findViewById(R.id.line_view);
			mViewHolder.happy_ll = (LinearLayout) convertView
					.findViewById(R.id.happy_ll);
			mViewHolder.mButton = (Button) convertView
					.findViewById(R.id.button);
			mViewHolder.head = (RoundImageView) convertView
					.findViewById(R.id.head);
			mViewHolder.happy_tv = (TextView) convertView
					.findViewById(R.id.happy_tv);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		//只有右侧列显示分割线
		mViewHolder.line_view.setVisibility(View.GONE);
		// For example, position 3 gives (3 + 1) % 2 == 0, so its divider shows, while position 2
		// gives 3 % 2 == 1, so its divider stays hidden; the divider is hidden first because a
		// reused cell may still show an earlier state.
		if ((position + 1) % 2 == 0) {
			mViewHolder.line_view.setVisibility(View.VISIBLE);
		}
		// Coin row, label, background and clickability are reset on every bind because a reused
		// cell may still carry the status 1 or 2 styling of another entry.
		mViewHolder.happy_ll.setVisibility(View.VISIBLE);
		mViewHolder.mButton.setText("兑换");
		mViewHolder.mButton.setBackgroundResource(R.drawable.button_orange);
		ImageLoader.getInstance().displayImage(arr.get(position).getImageUrl(), mViewHolder.head,
				ImageUtils.defaultImage(R.drawable.head_portrait));
		final ViewHolder holder = mViewHolder;
		//监听点击按钮，回调选中的位置
		mViewHolder.mButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (HeadGridViewAdapter.this.callback != null) {
					// The label is read at click time, so it matches the entry last bound to this
					// reused cell.
					HeadGridViewAdapter.this.callback.posion(position,
							holder.mButton.getText().toString());
				}
			}
		});
		int status = arr.get(position).getStatus();
		// setOnClickListener above makes the button clickable again, so the setClickable(false)
		// for status 1 must stay after it.
		mViewHolder.mButton.setClickable(true);
		//根据状态，修改样式
		if (status == 2) {//显示设为头像
			mViewHolder.happy_ll.setVisibility(View.GONE);
			mViewHolder.mButton.setText("设为头像");
			mViewHolder.mButton.setBackgroundResource(R.drawable.button_violet);
		} else if (status == 1) {//按钮置灰且不可点击
			mViewHolder.happy_ll.setVisibility(View.GONE);
			mViewHolder.mButton.setText("设为头像");
			mViewHolder.mButton.setBackgroundResource(R.drawable.button_gray);
			mViewHolder.mButton.setClickable(false);
		}

		// Padding is applied after the background because assigning a background drawable can
		// replace the view's padding.
		mViewHolder.mButton.setPadding(1, 1, 1, 1);

		mViewHolder.happy_tv.setText(arr.get(position).getCoinCount() + "个");

		return convertView;
	}

	private class ViewHolder {
		private LinearLayout happy_ll;
		private RoundImageView head;
		private View line_view;
		private Button mButton;
		private TextView happy_tv;

	}

	//设置监听接口
	public interface GridViewItemListener {
		public void posion(int position, String buttonText);
	}

	public void setGridViewItemListenerr(GridViewItemListener callback) {
		this.callback = callback;
	}



}
