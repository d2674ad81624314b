package com.zaldenix.kkdapp.utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmaps to and from base64 text, and bitmaps saved for sharing.
 */
public class ImageUtils {

	/** The bitmap as JPEG in base64 (what the head-picture upload sends). */
	public static String bitmaptoString(Bitmap bitmap) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
		return Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
	}

	/**
	 * Decodes base64 image text (a "data:image/...;base64," prefix is allowed); null when it is
	 * not an image.
	 */
	public static Bitmap stringtoBitmap(String string) {
		if (TextUtils.isEmpty(string)) {
			return null;
		}
		int start = string.indexOf("base64,");
		if (start >= 0) {
			string = string.substring(start + "base64,".length());
		}
		try {
			byte[] bytes = Base64.decode(string, Base64.DEFAULT);
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	/** Saves the bitmap as PNG under the app's "share" folder; its path, or null on failure. */
	public static String saveBitmap(Context context, Bitmap bitmap) {
		File dir = new File(FileUtils.getKKDRootPath() + "share");
		dir.mkdirs();
		File file = new File(dir, System.currentTimeMillis() + ".png");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
				return null;
			}
			return file.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					// nothing left to do
				}
			}
		}
	}

	/**
	 * Options that show resId while loading, for an empty address and on failure: the
	 * displayImage(uri, view, resId) form that the screens call.
	 */
	public static DisplayImageOptions defaultImage(int resId) {
		return new DisplayImageOptions.Builder().showImageOnLoading(resId)
				.showImageForEmptyUri(resId).showImageOnFail(resId)
				.cacheInMemory(true).cacheOnDisk(true).build();
	}
}
