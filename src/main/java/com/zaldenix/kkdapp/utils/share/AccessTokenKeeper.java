/*
 * Persists three fields of a Weibo Oauth2AccessToken (uid, token text, expiry time) in one private
 * preferences file, and rebuilds a new token object from those same three entries on read. Writes
 * and reads must use the same keys and file name for a token to come back.
 */
package com.zaldenix.kkdapp.utils.share;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Keeps the Weibo access token in SharedPreferences between runs.
 */
public class AccessTokenKeeper {

	/**
	 * Changing the file name or any key below makes tokens written before the change unreadable,
	 * since readAccessToken then falls back to its defaults.
	 */
	private static final String PREFERENCES_NAME = "com_weibo_sdk_android";
	private static final String KEY_UID = "uid";
	private static final String KEY_ACCESS_TOKEN = "access_token";
	private static final String KEY_EXPIRES_TIME = "expires_time";

	/** Stores the token; a null token is ignored. */
	public static void writeAccessToken(Context context, Oauth2AccessToken token) {
		if (context == null || token == null) {
			return;
		}
		SharedPreferences.Editor editor = prefs(context).edit();
		editor.putString(KEY_UID, token.getUid());
		editor.putString(KEY_ACCESS_TOKEN, token.getToken());
		editor.putLong(KEY_EXPIRES_TIME, token.getExpiresTime());
		// apply commits to the in-memory copy at once and writes to disk in the background, so a
		// read in this process right after sees the new values.
		editor.apply();
	}

	/** The stored token; one without token text when none was stored. */
	public static Oauth2AccessToken readAccessToken(Context context) {
		// Callers get null here only for a null context; otherwise they always get a token object,
		// even when nothing was stored.
		if (context == null) {
			return null;
		}
		SharedPreferences pref = prefs(context);
		Oauth2AccessToken token = new Oauth2AccessToken();
		token.setUid(pref.getString(KEY_UID, ""));
		token.setToken(pref.getString(KEY_ACCESS_TOKEN, ""));
		token.setExpiresTime(pref.getLong(KEY_EXPIRES_TIME, 0));
		return token;
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}
}
