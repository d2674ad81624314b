/*
 * Shows local images in a grid. Each cell loads its picture from a file path through ImageLoader,
 * caching it in memory and applying EXIF orientation, and shows a selected tag when the item's
 * isSelected is true. Cells are recycled through a ViewHolder in the tag. The item list is read by
 * reference, so selection changes made on the items appear once the adapter is refreshed.
 */
package com.zaldenix.kkdapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.model.ImageItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 相册图片选择网格：显示一个相册里的图片，已选中(isSelected)的图片显示选中标记
 */
public class ImageGridAdapter extends BaseAdapter {

	private Context mContext;
	private List<ImageItem> mDataList;
	private DisplayImageOptions options;

	public ImageGridAdapter(Context context, List<ImageItem> dataList) {
		this.mContext = context;
		this.mDataList = dataList;
		// One options object is shared by every cell: bitmaps are kept in the memory cache and
		// rotated according to their EXIF data.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.considerExifParams(true)
				.build();
	}

	@Override
	public int getCount() {
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_image_list, parent, false);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.selected = (ImageView) convertView.findViewById(R.id.selected_tag);
			// The tag drawable is the same for every cell, so it is set once when the cell is
			// inflated; only its visibility changes per bind.
			holder.selected.setImageResource(R.drawable.image_selected);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ImageItem item = mDataList.get(position);
		// The thumbnail is smaller to decode; images without one use the source file.
		String path = TextUtils.isEmpty(item.thumbnailPath) ? item.sourcePath : item.thumbnailPath;
		ImageLoader.getInstance().displayImage(TextUtils.isEmpty(path) ? null : "file://" + path, holder.image, options);

		// Set both ways because cells are recycled.
		holder.selected.setVisibility(item.isSelected ? View.VISIBLE : View.GONE);
		return convertView;
	}

	static class ViewHolder {
		ImageView image;
		ImageView selected;
	}
}
