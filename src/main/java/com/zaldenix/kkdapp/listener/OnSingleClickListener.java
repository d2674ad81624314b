package com.zaldenix.kkdapp.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that lets one click through and drops the clicks that follow within the
 * interval (1000 ms unless given), so a double tap does not open a screen twice.
 */
public abstract class OnSingleClickListener implements View.OnClickListener {

	private static final int DEFAULT_INTERVAL = 1000;

	private final int interval;
	/** Time of the last click let through; -1 before the first. */
	private long lastClickTime = -1;

	public OnSingleClickListener() {
		this(DEFAULT_INTERVAL);
	}

	/** @param interval ms during which further clicks are dropped */
	public OnSingleClickListener(int interval) {
		this.interval = interval;
	}

	@Override
	public final void onClick(View v) {
		long now = SystemClock.elapsedRealtime();
		if (lastClickTime >= 0 && now - lastClickTime < interval) {
			return;
		}
		lastClickTime = now;
		onSingleClick(v);
	}

	public abstract void onSingleClick(View v);
}
