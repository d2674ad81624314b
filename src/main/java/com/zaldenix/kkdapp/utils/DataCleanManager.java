package com.zaldenix.kkdapp.utils;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

/**
 * Size and clearing of the app's caches.
 */
public class DataCleanManager {

	/** Size of the internal and external cache folders, e.g. "0.0B", "12.34KB", "1.50MB". */
	public static String getTotalCacheSize(Context context) {
		long size = getFolderSize(context.getCacheDir());
		size += getFolderSize(context.getExternalCacheDir());
		return getFormatSize(size);
	}

	/** Empties the internal and external cache folders. */
	public static void clearAllCache(Context context) {
		deleteContent(context.getCacheDir());
		deleteContent(context.getExternalCacheDir());
	}

	public static void cleanExternalCache(Context context) {
		deleteContent(context.getExternalCacheDir());
	}

	/** Empties the folder at path (the folder itself stays). */
	public static void cleanCustomCache(String path) {
		if (path != null) {
			deleteContent(new File(path));
		}
	}

	private static long getFolderSize(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += getFolderSize(child);
			}
		}
		return size;
	}

	private static void deleteContent(File dir) {
		if (dir == null || !dir.isDirectory()) {
			return;
		}
		File[] children = dir.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			if (child.isDirectory()) {
				deleteContent(child);
			}
			child.delete();
		}
	}

	private static String getFormatSize(double size) {
		double kb = size / 1024;
		if (kb < 1) {
			return size + "B";
		}
		double mb = kb / 1024;
		if (mb < 1) {
			return scale(kb) + "KB";
		}
		double gb = mb / 1024;
		if (gb < 1) {
			return scale(mb) + "MB";
		}
		return scale(gb) + "GB";
	}

	private static String scale(double value) {
		return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
	}
}
