package com.zaldenix.kkdapp.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldenix.kkdapp.BaseApplication;
import com.zaldenix.kkdapp.view.CustomProgressDialog;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * App-wide helpers: network state, the app's own toast, fonts from assets, string resources.
 */
public class AppUtil {

	/** Called when a toast shown by makeToastForCustomer has gone. */
	public interface onToastDismiss {
		void onToastDismiss();
	}

	/** Font used for the figures of the index and bid screens. */
	private static final String INDEX_TYPEFACE = "SF-UI-Display-Semibold.otf";

	private static final int SHORT_MS = 2000;
	private static final int LONG_MS = 3500;

	private static final Handler handler = new Handler(Looper.getMainLooper());
	private static final Map<String, Typeface> typefaces = new HashMap<String, Typeface>();

	private static Toast toast;
	private static Runnable dismissCallback;
	/** Screen that asked for the pending dismiss callback. */
	private static WeakReference<Context> callbackOwner;

	/** True when a network connection is up. */
	public static boolean isConnect(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static void makeToastForCustomer(Context context, String msg) {
		show(context, msg, true, null);
	}

	public static void makeToastForCustomer(Context context, int resId) {
		show(context, context.getString(resId), true, null);
	}

	/** isShort false keeps a long message up longer. */
	public static void makeToastForCustomer(Context context, String msg, boolean isShort) {
		show(context, msg, isShort, null);
	}

	/** The callback runs once the toast has gone. */
	public static void makeToastForCustomer(Context context, String msg, onToastDismiss callback) {
		show(context, msg, true, callback);
	}

	public static void makeToastForCustomer(Context context, int resId, onToastDismiss callback) {
		show(context, context.getString(resId), true, callback);
	}

	/** A dark rounded toast in the lower part of the screen; a new one replaces the old. */
	private static void show(Context context, String msg, boolean isShort,
			final onToastDismiss callback) {
		if (TextUtils.isEmpty(msg)) {
			msg = "";
		}
		if (toast != null) {
			toast.cancel();
		}
		Context app = context.getApplicationContext();
		float density = app.getResources().getDisplayMetrics().density;
		TextView tv = new TextView(app);
		tv.setText(msg);
		tv.setTextColor(Color.WHITE);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		tv.setGravity(Gravity.CENTER);
		int padH = (int) (16 * density);
		int padV = (int) (10 * density);
		tv.setPadding(padH, padV, padH, padV);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(0xCC000000);
		bg.setCornerRadius(6 * density);
		tv.setBackground(bg);

		toast = new Toast(app);
		toast.setView(tv);
		toast.setDuration(isShort ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
		toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, (int) (80 * density));
		toast.show();

		if (callback != null) {
			if (dismissCallback != null) {
				handler.removeCallbacks(dismissCallback);
			}
			callbackOwner = new WeakReference<Context>(context);
			dismissCallback = new Runnable() {
				@Override
				public void run() {
					dismissCallback = null;
					callback.onToastDismiss();
				}
			};
			handler.postDelayed(dismissCallback, isShort ? SHORT_MS : LONG_MS);
		}
	}

	/**
	 * Called when a screen closes: drops a pending dismiss callback whose screen is gone. The
	 * toast itself stays up, so a message shown just before finish() is still read.
	 */
	public static void closeDialog() {
		if (dismissCallback == null) {
			return;
		}
		Context owner = callbackOwner == null ? null : callbackOwner.get();
		if (owner == null || (owner instanceof Activity
				&& (((Activity) owner).isFinishing() || ((Activity) owner).isDestroyed()))) {
			handler.removeCallbacks(dismissCallback);
			dismissCallback = null;
			callbackOwner = null;
		}
	}

	/** Closes the progress dialog that CustomProgressDialog.show put up, if one is open. */
	public static void stopProgressDialog() {
		if (CustomProgressDialog.dialog != null) {
			CustomProgressDialog.dialog.closeDialog();
		}
	}

	public static String getResString(int resId) {
		return BaseApplication.getInstance().getString(resId);
	}

	/** A font from the assets folder, loaded once; the default font when it is missing. */
	public static Typeface getTypeface(String assetPath) {
		Typeface tf = typefaces.get(assetPath);
		if (tf == null) {
			try {
				tf = Typeface.createFromAsset(BaseApplication.getInstance().getAssets(), assetPath);
			} catch (RuntimeException e) {
				tf = Typeface.DEFAULT;
			}
			typefaces.put(assetPath, tf);
		}
		return tf;
	}

	public static Typeface getIndexTypePath() {
		return getTypeface(INDEX_TYPEFACE);
	}
}
