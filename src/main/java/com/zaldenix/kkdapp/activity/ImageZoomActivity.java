/*
 * Shows the passed images as full-screen pages the user swipes between, with a position counter,
 * and lets the user delete the current image. onCreate copies the passed list into mDataList and
 * clamps the start position. initView binds ZoomPagerAdapter to that list. deleteCurrent removes
 * the shown item from mDataList and from the static FeedbackActivity.mDataList, then rebuilds the
 * pages. The result code is set once at the start, so the caller learns of deletions only by
 * re-reading its own list.
 */
package com.zaldenix.kkdapp.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.base.BaseActivity;
import com.zaldenix.kkdapp.model.ImageItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 反馈图片大图查看：全屏显示选中的图片，左右滑动切换，可删除当前图片。
 * Extras: "image_list" (List of ImageItem), "current_img_position" (int).
 * Always finishes with result code 200, on which FeedbackActivity rebinds its grid.
 */
public class ImageZoomActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Result code FeedbackActivity checks to rebind its image grid.
	 */
	public static final int RESULT_ZOOM_BACK = 200;

	private ViewPager mViewPager;
	private TextView position_tv;
	private RelativeLayout back_rl;
	private ImageView delete_img;
	/**
	 * This screen's copy of the passed list; deletions reach the feedback screen only through the
	 * separate edit of its static list.
	 */
	private List<ImageItem> mDataList = new ArrayList<ImageItem>();
	private int currentPosition;
	private ZoomPagerAdapter mAdapter;
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_zoom);
		// Set up front so every way out (back key, swipe, delete of the last image) returns 200.
		setResult(RESULT_ZOOM_BACK);

		// Unchecked cast of the extra. A missing extra leaves the list empty and the counter
		// blank.
		List<ImageItem> list = (List<ImageItem>) getIntent().getSerializableExtra("image_list");
		if (list != null) {
			mDataList.addAll(list);
		}
		currentPosition = getIntent().getIntExtra("current_img_position", 0);
		// An out-of-range start, such as 5 for a list of 3 or any value for an empty list, falls
		// back to the first page.
		if (currentPosition < 0 || currentPosition >= mDataList.size()) {
			currentPosition = 0;
		}
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.considerExifParams(true)
				.build();
		initView();
	}

	private void initView() {
		back_rl = (RelativeLayout) findViewById(R.id.back_rl);
		position_tv = (TextView) findViewById(R.id.position_tv);
		delete_img = (ImageView) findViewById(R.id.delete_img);
		delete_img.setImageResource(R.drawable.icon_del_unfocused);
		mViewPager = (ViewPager) findViewById(R.id.viewpager);

		mAdapter = new ZoomPagerAdapter();
		mViewPager.setAdapter(mAdapter);
		// Keeps currentPosition equal to the page on screen, because deleteCurrent removes the
		// item at that index.
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				currentPosition = position;
				updatePositionText();
			}
		});
		// Set before the first counter update, so the counter shows the start page rather than
		// page one.
		mViewPager.setCurrentItem(currentPosition);
		updatePositionText();

		back_rl.setOnClickListener(this);
		delete_img.setOnClickListener(this);
	}

	private void updatePositionText() {
		// e.g. "2/5"
		position_tv.setText(mDataList.isEmpty() ? "" : (currentPosition + 1) + "/" + mDataList.size());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_rl:
				finish();
				break;
			case R.id.delete_img:
				deleteCurrent();
				break;
		}
	}

	/**
	 * Removes the shown image here and from the feedback screen's list, which that screen rebinds
	 * on result 200.
	 */
	private void deleteCurrent() {
		if (mDataList.isEmpty()) {
			finish();
			return;
		}
		// Removes the item at the shown page's index; the guard above keeps this from running on
		// an empty list.
		ImageItem removed = mDataList.remove(currentPosition);
		// Both sourcePath and imageId must match, and only the first such item in the feedback
		// list is removed.
		for (int i = 0; i < FeedbackActivity.mDataList.size(); i++) {
			ImageItem item = FeedbackActivity.mDataList.get(i);
			if (TextUtils.equals(item.sourcePath, removed.sourcePath)
					&& TextUtils.equals(item.imageId, removed.imageId)) {
				FeedbackActivity.mDataList.remove(i);
				break;
			}
		}
		if (mDataList.isEmpty()) {
			finish();
			return;
		}
		// Deleting the last of 3 pages at position 2 leaves 2 items, so the position moves back to
		// 1. A deletion in the middle keeps the index, which now shows the next image.
		if (currentPosition >= mDataList.size()) {
			currentPosition = mDataList.size() - 1;
		}
		// Because getItemPosition answers POSITION_NONE, this rebuilds every page from the
		// shortened list.
		mAdapter.notifyDataSetChanged();
		mViewPager.setCurrentItem(currentPosition);
		updatePositionText();
	}

	private class ZoomPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mDataList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			// Pages are rebuilt after a delete so positions and images line up again.
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = new ImageView(ImageZoomActivity.this);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// Full screen shows the source file; the thumbnail is only a fallback.
			ImageItem item = mDataList.get(position);
			String path = TextUtils.isEmpty(item.sourcePath) ? item.thumbnailPath : item.sourcePath;
			// When both paths are empty the loader gets a null uri and the page stays blank.
			ImageLoader.getInstance().displayImage(TextUtils.isEmpty(path) ? null : "file://" + path, imageView, options);
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the page view that instantiateItem added and returned for this position.
			container.removeView((View) object);
		}
	}
}
