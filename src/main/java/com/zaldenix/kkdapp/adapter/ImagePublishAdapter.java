/*
 * Feeds a grid of picked images followed by one add cell. getCount, getItem and getView all
 * measure against getDataSize, so the add cell always sits at the position equal to the image
 * count, and getItem returns null for it. Images are loaded from local files through ImageLoader,
 * and each cell caches its one ImageView in the tag.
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
 * 意见反馈里已选图片的网格。图片之后多一格“添加图片”，最多 MAX_IMAGE_SIZE 张，满了就不再显示添加格。
 * 添加格的位置等于图片数，调用方据此区分点击的是图片还是添加格。
 */
public class ImagePublishAdapter extends BaseAdapter {

	/**
	 * Once the list holds this many images the add cell is dropped, so with 6 images getCount
	 * stays 6.
	 */
	public static final int MAX_IMAGE_SIZE = 6;

	private Context mContext;
	private List<ImageItem> mDataList;
	private DisplayImageOptions options;

	public ImagePublishAdapter(Context context, List<ImageItem> dataList) {
		this.mContext = context;
		this.mDataList = dataList;
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.considerExifParams(true)
				.build();
	}

	private int getDataSize() {
		return mDataList == null ? 0 : mDataList.size();
	}

	/**
	 * For example, 3 images give 4 cells with the add cell at position 3, and 6 images give 6
	 * cells.
	 */
	@Override
	public int getCount() {
		// One extra cell for "add" while there is room for more images.
		return getDataSize() < MAX_IMAGE_SIZE ? getDataSize() + 1 : getDataSize();
	}

	@Override
	public Object getItem(int position) {
		// null marks the add cell, which has no data item.
		return position < getDataSize() ? mDataList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_publish, parent, false);
			imageView = (ImageView) convertView.findViewById(R.id.item_grid_image);
			// The tag holds the ImageView itself rather than a holder object.
			convertView.setTag(imageView);
		} else {
			imageView = (ImageView) convertView.getTag();
		}

		if (position == getDataSize()) {
			// The add cell: drop any pending load so it does not overwrite the icon.
			ImageLoader.getInstance().cancelDisplayTask(imageView);
			imageView.setImageResource(R.drawable.icon_addpic_unfocused);
		} else {
			ImageItem item = mDataList.get(position);
			// The thumbnail is preferred, and the source path is used when it is empty; a null URI
			// is passed if both are empty.
			String path = TextUtils.isEmpty(item.thumbnailPath) ? item.sourcePath : item.thumbnailPath;
			ImageLoader.getInstance().displayImage(TextUtils.isEmpty(path) ? null : "file://" + path, imageView, options);
		}
		return convertView;
	}
}
