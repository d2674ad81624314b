/*
 * Lists the plain files of a download folder given by the starter, newest first, and opens a
 * tapped file in another app. onCreate reads the folder and file-name extras and wires the grid.
 * Each onResume refills mFiles through loadFiles. FileAdapter draws straight from mFiles, so the
 * list has to be refilled before notifyDataSetChanged. A tap passes the file at that grid position
 * to openFile, which builds a content or file uri and a MIME type guessed from the name.
 */
package com.zaldenix.kkdapp.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.base.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 查看下载位置：显示下载目录(rootPath)的路径和其中的文件，刚下载的文件(fileName)高亮，
 * 点击文件用系统里能打开它的应用打开(经 FileProvider 授权读取)。
 * Extras: "rootPath" (folder, ends with "/"), "fileName" (the downloaded file in it).
 */
public class FileManagerActivity extends BaseActivity {

	private RelativeLayout top_img;
	private TextView path_tv;
	private TextView tv_null;
	private GridView mGridView;
	private FileAdapter mAdapter;
	/**
	 * Shared by loadFiles, the adapter and the click handler; a grid position is an index into
	 * this list.
	 */
	private List<File> mFiles = new ArrayList<File>();
	private String rootPath;
	private String fileName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.filechooser_show);
		// May be null. loadFiles then lists nothing, and the path line shows only its label.
		rootPath = getIntent().getStringExtra("rootPath");
		fileName = getIntent().getStringExtra("fileName");
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-read on every return, in case a file was removed by another app meanwhile.
		loadFiles();
	}

	private void initView() {
		top_img = (RelativeLayout) findViewById(R.id.top_img);
		path_tv = (TextView) findViewById(R.id.path_tv);
		tv_null = (TextView) findViewById(R.id.tv_null);
		mGridView = (GridView) findViewById(R.id.gridview);
		path_tv.setText("下载位置：" + (rootPath == null ? "" : rootPath));

		mAdapter = new FileAdapter(this);
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The grid position indexes mFiles because the adapter draws from the same list in
				// the same order.
				openFile(mFiles.get(position));
			}
		});
		top_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Lists the files of rootPath, newest first.
	 */
	private void loadFiles() {
		mFiles.clear();
		// A missing or empty path, or a folder listFiles cannot read (null), ends with an empty
		// list and the empty hint shown.
		if (!TextUtils.isEmpty(rootPath)) {
			File[] files = new File(rootPath).listFiles();
			if (files != null) {
				for (File f : files) {
					// Subfolders are left out; only regular files are listed.
					if (f.isFile()) {
						mFiles.add(f);
					}
				}
			}
		}
		// Larger lastModified sorts first: files stamped 1000 and 2000 ms come out as 2000, then
		// 1000. Equal times keep their listing order because Collections.sort is stable.
		Collections.sort(mFiles, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				return a.lastModified() == b.lastModified() ? 0 : (a.lastModified() > b.lastModified() ? -1 : 1);
			}
		});
		mAdapter.notifyDataSetChanged();
		tv_null.setVisibility(mFiles.isEmpty() ? View.VISIBLE : View.GONE);
	}

	/**
	 * Hands the file to an app that can view it. From Android 7 a file:// uri may not leave the
	 * app, so the FileProvider uri with a read grant is used there.
	 */
	private void openFile(File file) {
		Uri uri;
		// SDK_INT > 23 means API 24 and up. getUriForFile throws IllegalArgumentException if no
		// provider with this authority covers the file's folder.
		if (Build.VERSION.SDK_INT > 23) {
			uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
		} else {
			uri = Uri.fromFile(file);
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, getMimeType(file.getName()));
		// Lets the receiving app read the content uri handed to it.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			showToast("没有可以打开该文件的应用");
		}
	}

	private static String getMimeType(String name) {
		// "合同_01.pdf" → "pdf" → "application/pdf"; unknown extensions open as any type.
		int dot = name.lastIndexOf('.');
		String type = null;
		// No dot, or a dot as the last character ("a."), gives no extension. A leading dot
		// (".pdf") still yields "pdf".
		if (dot >= 0 && dot < name.length() - 1) {
			// Lower-cased so that "PDF" looks up the same type as "pdf".
			type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase());
		}
		return TextUtils.isEmpty(type) ? "*/*" : type;
	}

	private class FileAdapter extends BaseAdapter {
		private Context mContext;

		FileAdapter(Context context) {
			mContext = context;
		}

		@Override
		public int getCount() {
			return mFiles.size();
		}

		@Override
		public Object getItem(int position) {
			return mFiles.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.filechooser_gridview_item, parent, false);
				holder = new ViewHolder();
				holder.file_icon = (ImageView) convertView.findViewById(R.id.file_icon);
				holder.file_name = (TextView) convertView.findViewById(R.id.file_name);
				// Every row gets the same generic icon, set once when the row is inflated and kept
				// when it is recycled.
				holder.file_icon.setImageResource(R.drawable.ic_file_unknown);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			File file = mFiles.get(position);
			// The highlight needs an exact name match, and a null fileName highlights nothing.
			// Both branches set text colour and background, so a recycled row never keeps another
			// file's highlight.
			holder.file_name.setText(file.getName());
			// The file just downloaded stands out.
			if (file.getName().equals(fileName)) {
				holder.file_name.setTextColor(Color.parseColor("#ff7301"));
				convertView.setBackgroundColor(Color.parseColor("#fff3e8"));
			} else {
				holder.file_name.setTextColor(Color.parseColor("#333333"));
				convertView.setBackgroundColor(Color.TRANSPARENT);
			}
			return convertView;
		}
	}

	static class ViewHolder {
		ImageView file_icon;
		TextView file_name;
	}
}
