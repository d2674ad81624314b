/*
 * Starts an activity of the given class from the supplied context, with no extras or flags.
 */
package com.zaldenix.kkdapp.utils;

import android.content.Context;
import android.content.Intent;

public class AuthenticationUtils {
	public static void getAuthenticationResult(Context context, int index,
			Class<?> clazz) {
		Intent intent = new Intent(context, clazz);
		context.startActivity(intent);
	}

}
