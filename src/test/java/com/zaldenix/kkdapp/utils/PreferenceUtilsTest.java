package com.zaldenix.kkdapp.utils;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Values written under one name and read under a near-identical one meet.
 */
@RunWith(RobolectricTestRunner.class)
public class PreferenceUtilsTest {

	private final Context ctx = RuntimeEnvironment.getApplication();
	private final PreferenceUtils pu = PreferenceUtils.getInstance();

	@Test
	public void pairedNamesShareOneValue() {
		assertFalse(pu.getBidDetailFlag(ctx));
		pu.setBidListFlag(ctx, true);
		assertTrue(pu.getBidDetailFlag(ctx));

		PreferenceUtils.setDataObject(ctx, "frequencySms", 1234567L);
		long time = PreferenceUtils.getDataObejcet(ctx, "frequencySms", long.class);
		assertEquals(1234567L, time);

		assertFalse(pu.getwelcomeBoolean(ctx));
		pu.welcomeBoolean(ctx, true);
		assertTrue(pu.getwelcomeBoolean(ctx));

		FileUtils.setJsontest(ctx, "first");
		FileUtils.setJsontest(ctx, "second");
		assertEquals("second@@@@@first", pu.getTestList(ctx));
	}

	@Test
	public void shareClearKeepsLoginAndLogoutClearsIt() {
		pu.setLogin(ctx, 0);
		pu.setH5Parameter(ctx, "url", "title", "content", "logo");
		assertEquals("url&title&content&logo", pu.getH5Parameter(ctx));

		pu.clearSharePrefernces(ctx);
		assertEquals("", pu.getH5Parameter(ctx));
		assertEquals(0, PreferenceUtils.getLogin(ctx));

		pu.clearSharedPreferences(ctx);
		assertEquals(-1, PreferenceUtils.getLogin(ctx));
	}
}
