package com.zaldenix.kkdapp.patternlock;

import android.content.Context;
import android.preference.PreferenceManager;

import com.zaldenix.kkdapp.utils.PreferenceUtils;

/**
 * The stored unlock pattern.
 */
public class PatternLockUtils {

	/**
	 * Forgets the unlock pattern: the app's gesture password and the pattern hash of the default
	 * preferences (PreferenceContract.KEY_PATTERN_SHA1).
	 */
	public static void clearPattern(Context context) {
		PreferenceUtils.getInstance().setGesturePW(context, "");
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.remove(PreferenceContract.KEY_PATTERN_SHA1).apply();
	}
}
