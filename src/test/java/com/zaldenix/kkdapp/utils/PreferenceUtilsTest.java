/*
 * Uses Robolectric's application context with the PreferenceUtils singleton to show which stored
 * values each of two clear methods removes.
 */
package com.zaldenix.kkdapp.utils;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/**
 * Clearing the shared preferences: the share data alone, or everything on log-out.
 */
@RunWith(RobolectricTestRunner.class)
public class PreferenceUtilsTest {

	private final Context ctx = RuntimeEnvironment.getApplication();
	private final PreferenceUtils pu = PreferenceUtils.getInstance();

	@Test
	public void shareClearKeepsLoginAndLogoutClearsIt() {
		pu.setLogin(ctx, 0);
		pu.setH5Parameter(ctx, "url", "title", "content", "logo");
		// The four share fields are stored joined with &.
		assertEquals("url&title&content&logo", pu.getH5Parameter(ctx));

		// clearSharePrefernces empties the share string but leaves the login flag at 0.
		pu.clearSharePrefernces(ctx);
		assertEquals("", pu.getH5Parameter(ctx));
		assertEquals(0, PreferenceUtils.getLogin(ctx));

		// clearSharedPreferences also resets the login flag, which then reads back as -1.
		pu.clearSharedPreferences(ctx);
		assertEquals(-1, PreferenceUtils.getLogin(ctx));
	}
}
