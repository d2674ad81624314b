/*
 * Fills rows of a bank list with the bank icon, the bank name, the per-transaction and daily
 * limits, and a check mark on entries whose isClick flag is set. The adapter reads the caller's
 * list directly, so changes to that list show after notifyDataSetChanged.
 */
package com.zaldenix.kkdapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.http.entity.CardItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 银行卡类型/支持银行列表：银行图标、银行名、单笔和单日限额，选中的银行(isClick)在右侧打勾
 */
public class CardTypeAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The caller's list itself, indexed by row position in getItem and getView.
	 */
	private ArrayList<CardItem> mList;
	/**
	 * The default bank icon shows while loading and when the URL is empty or fails.
	 */
	private DisplayImageOptions options;

	public CardTypeAdapter(Context context, ArrayList<CardItem> mList) {
		super();
		this.context = context;
		this.mList = mList;
		// Icons are cached in memory and on disk, so a bank's icon reloads from cache when its row
		// scrolls back.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.mybank_default)
				.showImageForEmptyUri(R.drawable.mybank_default)
				.showImageOnFail(R.drawable.mybank_default)
				.cacheInMemory(true).cacheOnDisk(true).build();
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.cardtype_item, parent, false);
			// The holder looks up the four views once per inflated row; recycled rows reuse it
			// through the tag.
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CardItem item = mList.get(position);
		// Called for every bind, so a recycled row's image view is assigned this row's URL and a
		// late load for the previous bank does not stay there.
		ImageLoader.getInstance().displayImage(item.getImageUrl(), holder.bank_img, options);
		holder.bank_tv.setText(item.getBankName());
		// Single and daily limits on one line, separated by two spaces.
		holder.tv_desc.setText(item.getLimitEach() + "  " + item.getLimitDay());
		// Set both ways so a recycled row never keeps another row's mark.
		holder.iv_right.setVisibility(item.isClick() ? View.VISIBLE : View.GONE);
		return convertView;
	}

	private static class ViewHolder {
		ImageView bank_img, iv_right;
		TextView bank_tv, tv_desc;

		ViewHolder(View view) {
			bank_img = (ImageView) view.findViewById(R.id.bank_img);
			iv_right = (ImageView) view.findViewById(R.id.iv_right);
			bank_tv = (TextView) view.findViewById(R.id.bank_tv);
			tv_desc = (TextView) view.findViewById(R.id.tv_desc);
		}
	}
}
