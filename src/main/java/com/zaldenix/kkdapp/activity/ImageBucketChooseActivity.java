/*
 * Lists the image folders found in the media store, each with its newest image as cover and its
 * image count, and opens ImageChooseActivity for a tapped folder. onCreate starts loadBuckets,
 * which runs queryBuckets on a worker thread and swaps the result into mBucketList on the main
 * thread. BucketAdapter draws its rows from that list. When the chooser returns result code 100
 * with data, that Intent becomes this screen's own result and the screen closes; any other return
 * leaves the folder list open.
 */
package com.zaldenix.kkdapp.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.base.BaseActivity;
import com.zaldenix.kkdapp.model.ImageBucket;
import com.zaldenix.kkdapp.model.ImageItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择相册：列出手机里的图片文件夹，点击后进入 ImageChooseActivity 选图，
 * 选好的图片(结果码 100, "image_list")原样交回启动本页的界面。
 * Extra "can_add_image_size": how many more images the caller accepts.
 */
public class ImageBucketChooseActivity extends BaseActivity {

	/**
	 * Result code of ImageChooseActivity when it hands back picked images.
	 */
	private static final int RESULT_IMAGES_PICKED = 100;
	/**
	 * Any other request code reaching onActivityResult is ignored here.
	 */
	private static final int REQUEST_CHOOSE_IMAGE = 51;

	private RelativeLayout top_img;
	private TextView tv_null;
	private ListView mListView;
	private BucketAdapter mAdapter;
	/**
	 * Only changed on the main thread: the worker builds a separate list, and the swap happens
	 * inside runOnUiThread.
	 */
	private List<ImageBucket> mBucketList = new ArrayList<ImageBucket>();
	private int availableSize;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_bucket_choose);
		// Defaults to 6 when the starter sends no limit, and is passed on unchanged to the
		// chooser.
		availableSize = getIntent().getIntExtra("can_add_image_size", 6);
		initView();
		loadBuckets();
	}

	private void initView() {
		top_img = (RelativeLayout) findViewById(R.id.top_img);
		tv_null = (TextView) findViewById(R.id.tv_null);
		mListView = (ListView) findViewById(R.id.bucket_list);
		mAdapter = new BucketAdapter(this);
		mListView.setAdapter(mAdapter);

		top_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ImageBucket bucket = mBucketList.get(position);
				// Picks from an earlier visit are cleared so the grid starts unselected.
				for (ImageItem item : bucket.imageList) {
					item.isSelected = false;
				}
				Intent intent = new Intent(ImageBucketChooseActivity.this, ImageChooseActivity.class);
				// queryBuckets fills imageList with an ArrayList, so the cast to Serializable
				// holds for lists built here.
				intent.putExtra("image_list", (Serializable) bucket.imageList);
				intent.putExtra("buck_name", bucket.bucketName);
				intent.putExtra("can_add_image_size", availableSize);
				startActivityForResult(intent, REQUEST_CHOOSE_IMAGE);
			}
		});
	}

	/**
	 * Reads the image folders from the media store off the main thread, then shows them.
	 */
	private void loadBuckets() {
		// Taken before the thread starts, so the worker needs only the resolver and touches no
		// views.
		final ContentResolver resolver = getContentResolver();
		new Thread(new Runnable() {
			@Override
			public void run() {
				final List<ImageBucket> buckets = queryBuckets(resolver);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// A result that arrives after the screen began finishing is dropped
						// instead of refreshing a closing list.
						if (isFinishing()) {
							return;
						}
						mBucketList.clear();
						mBucketList.addAll(buckets);
						mAdapter.notifyDataSetChanged();
						tv_null.setVisibility(mBucketList.isEmpty() ? View.VISIBLE : View.GONE);
					}
				});
			}
		}).start();
	}

	/**
	 * Groups every image by its folder, newest first, and fills each image's thumbnail path when
	 * the media store has one.
	 */
	private static List<ImageBucket> queryBuckets(ContentResolver resolver) {
		// Maps an image id to its thumbnail file path. When an image has several thumbnail rows,
		// the last one read wins.
		Map<String, String> thumbnails = new HashMap<String, String>();
		Cursor thumbCursor = null;
		try {
			thumbCursor = resolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
					new String[]{MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA},
					null, null, null);
			if (thumbCursor != null) {
				while (thumbCursor.moveToNext()) {
					thumbnails.put(thumbCursor.getString(0), thumbCursor.getString(1));
				}
			}
		} catch (Exception e) {
			// No thumbnails: the grid decodes the source files instead.
		} finally {
			if (thumbCursor != null) {
				thumbCursor.close();
			}
		}

		// LinkedHashMap keeps folders in the order their first image appears in the newest-first
		// query. The folder holding the most recently modified image therefore comes first, and
		// each folder's list starts with its newest image.
		Map<String, ImageBucket> buckets = new LinkedHashMap<String, ImageBucket>();
		Cursor cursor = null;
		try {
			cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
							MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
					null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
			if (cursor != null) {
				while (cursor.moveToNext()) {
					String id = cursor.getString(0);
					String path = cursor.getString(1);
					String bucketId = cursor.getString(2);
					String bucketName = cursor.getString(3);
					// Rows without a file path are skipped and counted in no folder.
					if (TextUtils.isEmpty(path)) {
						continue;
					}
					// Keyed by BUCKET_ID rather than by name, so two folders with the same display
					// name stay separate. A null id is a valid HashMap key and gathers all such
					// images into one folder.
					ImageBucket bucket = buckets.get(bucketId);
					if (bucket == null) {
						bucket = new ImageBucket();
						// A missing folder name is shown as 其他.
						bucket.bucketName = TextUtils.isEmpty(bucketName) ? "其他" : bucketName;
						bucket.imageList = new ArrayList<ImageItem>();
						buckets.put(bucketId, bucket);
					}
					ImageItem item = new ImageItem();
					item.imageId = id;
					item.sourcePath = path;
					// Null when the thumbnail query had no entry for this id; the cover and the
					// grid then use the source file.
					item.thumbnailPath = thumbnails.get(id);
					bucket.imageList.add(item);
					// count rises with every item added, so it always equals imageList.size() for
					// buckets built here.
					bucket.count++;
				}
			}
		} catch (Exception e) {
			// Media store not readable (e.g. permission missing): show no folders.
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// A fresh list, so the caller can use it without touching the map.
		return new ArrayList<ImageBucket>(buckets.values());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Hands the picked images straight back to our caller, which reads code 100 and
		// "image_list".
		if (requestCode == REQUEST_CHOOSE_IMAGE && resultCode == RESULT_IMAGES_PICKED && data != null) {
			// The chooser's Intent is passed on as it is, so "image_list" and any other extras
			// reach the caller unchanged.
			setResult(RESULT_IMAGES_PICKED, data);
			finish();
		}
	}

	private class BucketAdapter extends BaseAdapter {
		private Context mContext;
		private DisplayImageOptions options;

		BucketAdapter(Context context) {
			mContext = context;
			// Covers are cached in memory and rotated according to their EXIF data.
			options = new DisplayImageOptions.Builder()
					.cacheInMemory(true)
					.considerExifParams(true)
					.build();
		}

		@Override
		public int getCount() {
			return mBucketList.size();
		}

		@Override
		public Object getItem(int position) {
			return mBucketList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_bucket_list, parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.image);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.count = (TextView) convertView.findViewById(R.id.count);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ImageBucket bucket = mBucketList.get(position);
			holder.name.setText(bucket.bucketName);
			// For example, 12 images read "12张".
			holder.count.setText(bucket.count + "张");
			// The folder's newest image is its cover.
			String cover = null;
			if (bucket.imageList != null && !bucket.imageList.isEmpty()) {
				ImageItem first = bucket.imageList.get(0);
				cover = TextUtils.isEmpty(first.thumbnailPath) ? first.sourcePath : first.thumbnailPath;
			}
			// Without a cover the loader gets a null uri and shows no picture, because these
			// options set no empty-uri image.
			ImageLoader.getInstance().displayImage(TextUtils.isEmpty(cover) ? null : "file://" + cover, holder.image, options);
			return convertView;
		}
	}

	static class ViewHolder {
		ImageView image;
		TextView name;
		TextView count;
	}
}
