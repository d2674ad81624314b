package com.zaldenix.kkdapp.view;

import android.app.Dialog;
import android.content.Context;

/**
 * The app's dialog: a plain Dialog built with one of the app's dialog themes (usually
 * R.style.TransparentDialog), whose content view the caller sets.
 */
public class KKdDialog extends Dialog {

	public KKdDialog(Context context, int theme) {
		super(context, theme);
	}
}
