/*
 * Log wrappers that print only when BuildConfig.DEBUG is true. String.valueOf turns a null message
 * into the text "null".
 */
package com.zaldenix.kkdapp.utils;

import android.util.Log;

import com.zaldenix.kkdapp.BuildConfig;

/**
 * android.util.Log that stays quiet in release builds (BuildConfig.DEBUG false).
 */
public class LogUtil {

	/**
	 * Read once, when the class loads. In release builds every call returns without logging.
	 */
	private static final boolean LOG = BuildConfig.DEBUG;

	public static void d(String tag, String msg) {
		if (LOG) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void i(String tag, String msg) {
		if (LOG) {
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void e(String tag, String msg) {
		if (LOG) {
			Log.e(tag, String.valueOf(msg));
		}
	}
}
