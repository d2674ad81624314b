package com.zaldenix.kkdapp.utils.share;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs share callbacks on the main thread.
 */
public class ThreadManager {

	private static Handler mainHandler;

	/** A Handler of the main looper. */
	public static synchronized Handler getMainHandler() {
		if (mainHandler == null) {
			mainHandler = new Handler(Looper.getMainLooper());
		}
		return mainHandler;
	}
}
