/*
 * Robolectric test that a view given an OnSingleClickListener of 500 ms counts only the first of
 * two back-to-back clicks, then counts a click again once the interval has passed.
 */
package com.zaldenix.kkdapp.listener;

import android.os.SystemClock;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class OnSingleClickListenerTest {

	private int clicks;

	@Test
	public void secondClickWithinIntervalIsDropped() {
		View view = new View(RuntimeEnvironment.getApplication());
		view.setOnClickListener(new OnSingleClickListener(500) {
			@Override
			public void onSingleClick(View v) {
				clicks++;
			}
		});
		view.performClick();
		view.performClick();
		assertEquals(1, clicks);

		// 501 ms is one past the listener's 500 ms interval, so the third click falls outside it
		// and must be counted.
		SystemClock.sleep(501);
		view.performClick();
		assertEquals(2, clicks);
	}
}
