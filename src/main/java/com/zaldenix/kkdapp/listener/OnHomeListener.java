/*
 * Listens for the system close-dialogs broadcast and maps its reason extra to calls on a KeyFun
 * screen: homekey to home, recentapps to recent, assist to longHome. startListen registers the
 * receiver on the given context and stopListen unregisters it. The listening flag makes a repeated
 * call of either do nothing, so the pair can follow a screen's lifecycle.
 */
package com.zaldenix.kkdapp.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * Reports presses of the Home and Recent-apps keys (seen as the system closing its dialogs).
 */
public class OnHomeListener {

	/** What a screen does on the system keys. */
	public interface KeyFun {
		void home();

		void recent();

		void longHome();
	}

	private static final String SYSTEM_REASON = "reason";
	private static final String REASON_HOME_KEY = "homekey";
	private static final String REASON_RECENT_APPS = "recentapps";
	private static final String REASON_LONG_HOME = "assist";

	private final Context context;
	private final IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
	private KeyFun keyFun;
	private boolean listening;

	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context ctx, Intent intent) {
			// Broadcasts that come before setInterface or carry another action are ignored; a
			// reason other than the three above matches no branch.
			if (keyFun == null
					|| !Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
				return;
			}
			String reason = intent.getStringExtra(SYSTEM_REASON);
			if (REASON_HOME_KEY.equals(reason)) {
				keyFun.home();
			} else if (REASON_RECENT_APPS.equals(reason)) {
				keyFun.recent();
			} else if (REASON_LONG_HOME.equals(reason)) {
				keyFun.longHome();
			}
		}
	};

	public OnHomeListener(Context context) {
		this.context = context;
	}

	/** The screen to tell; it must implement KeyFun. */
	public void setInterface(Context keyFun) {
		// The cast throws ClassCastException when the context does not implement KeyFun.
		this.keyFun = (KeyFun) keyFun;
	}

	public void startListen() {
		if (!listening) {
			// From API 33 registration must state an exported flag; this receiver is registered as
			// exported.
			if (Build.VERSION.SDK_INT >= 33) {
				context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
			} else {
				context.registerReceiver(receiver, filter);
			}
			listening = true;
		}
	}

	public void stopListen() {
		if (listening) {
			context.unregisterReceiver(receiver);
			listening = false;
		}
	}
}
