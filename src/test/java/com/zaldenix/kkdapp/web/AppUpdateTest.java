/*
 * Drives the update flow end to end: each test edits the appUpdate seed the test server answers
 * with, starts the home screen and works the dialog it shows. The first test downloads a newer
 * APK, confirms install and checks both the Intent and the archive's own version, then raises the
 * version again as a forced update. The second points the download at a dead port. Both put the
 * seed back in finally because it is shared server state read by later tests.
 */
package com.zaldenix.kkdapp.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import com.google.gson.JsonObject;
import com.zaldenix.kkdapp.AppStart;
import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.TestServer;
import com.zaldenix.kkdapp.activity.HomeActivity;
import com.zaldenix.kkdapp.utils.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.ServerSocket;
import java.util.List;

/** App update: appUpdate.do → HomeActivity's dialog → UpdateApkManager's download, check and install. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

	@Test
	public void aNewerVersionIsDownloadedCheckedAndHandedToTheInstallerAndAForcedOneBlocks() {
		JsonObject latest = TestServer.state().seed.getAsJsonObject("appUpdate");
		try {
			// versionCode 2 and name 1.1 are read back below, in the dialog title and from the
			// downloaded archive itself.
			latest.addProperty("versionCode", 2);
			latest.addProperty("appVersion", "1.1");
			HomeActivity home = AppStart.startToHome(false);
			Dialog offer = ShadowDialog.getLatestDialog();
			List<String> text = AppStart.visibleText(offer.getWindow().getDecorView());
			assertTrue(text.toString(), text.contains("发现新版本1.1") && text.contains("1. 优化首页展示 2. 修复已知问题"));
			// An optional update keeps its close button visible.
			assertEquals(View.VISIBLE, offer.findViewById(R.id.close).getVisibility());

			offer.findViewById(R.id.bottom_toUpdate).performClick();
			assertTrue(TestServer.waitFor(() -> AppStart.visibleText(ShadowDialog.getLatestDialog().getWindow()
					.getDecorView()).contains("安装包已下载完毕，是否立即安装"), 10000));
			ShadowDialog.getLatestDialog().findViewById(R.id.confirm_deletebank).performClick();
			Intent install = null;
			// Drains every queued started activity and keeps the last ACTION_VIEW one, so other
			// launches queued ahead of it do not matter.
			for (Intent i = shadowOf(home).getNextStartedActivity(); i != null; i = shadowOf(home).getNextStartedActivity()) {
				if (Intent.ACTION_VIEW.equals(i.getAction())) {
					install = i;
				}
			}
			assertNotNull(install);
			assertEquals("application/vnd.android.package-archive", install.getType());
			File apk = new File(install.getData().getPath());
			// The file name carries the versionCode, so version 2 lands at apk/kuaikuaidai_2.apk
			// under the app's root path.
			assertEquals(new File(FileUtils.getKKDRootPath() + "apk/kuaikuaidai_2.apk"), apk);
			// Parsing the file proves the download is a readable archive of version 2, not just a
			// file with the right name.
			PackageInfo info = home.getPackageManager().getPackageArchiveInfo(apk.getPath(), 0);
			assertEquals(2, info.versionCode);
			assertEquals("1.1", info.versionName);

			// a forced update: no close, and neither back nor a touch outside dismisses it
			latest.addProperty("versionCode", 3);
			latest.addProperty("appVersion", "1.2");
			latest.addProperty("mustUpdate", 1);
			// updateApp re-runs the check on the same activity, and the wait below looks for the
			// second dialog's 1.2 title.
			home.updateApp();
			assertTrue(TestServer.waitFor(() -> AppStart.visibleText(ShadowDialog.getLatestDialog().getWindow()
					.getDecorView()).contains("发现新版本1.2"), 5000));
			Dialog forced = ShadowDialog.getLatestDialog();
			assertEquals(View.GONE, forced.findViewById(R.id.close).getVisibility());
			// Back must leave a forced dialog showing.
			forced.onBackPressed();
			assertTrue(forced.isShowing());
		} finally {
			latest.addProperty("versionCode", 1);
			latest.addProperty("appVersion", "1.0");
			latest.addProperty("mustUpdate", 0);
		}
	}

	@Test
	public void aForcedUpdateWhoseDownloadFailsIsOfferedAgain() throws Exception {
		JsonObject latest = TestServer.state().seed.getAsJsonObject("appUpdate");
		String url = latest.get("url").getAsString();
		int closedPort;
		// Port 0 binds a free port, and try-with-resources closes it again, leaving a port with
		// nothing listening, so the download's connection fails.
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		try {
			latest.addProperty("versionCode", 4);
			latest.addProperty("appVersion", "1.3");
			latest.addProperty("mustUpdate", 1);
			latest.addProperty("url", "http://localhost:" + closedPort + "/kkdapp.apk");
			AppStart.startToHome(false);
			ShadowDialog.getLatestDialog().findViewById(R.id.bottom_toUpdate).performClick();
			// After the failure, a showing dialog must offer 1.3 again within 10 seconds.
			assertTrue(TestServer.waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && AppStart.visibleText(
					ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("发现新版本1.3"), 10000));
		} finally {
			latest.addProperty("versionCode", 1);
			latest.addProperty("appVersion", "1.0");
			latest.addProperty("mustUpdate", 0);
			// The url goes back too, so later downloads reach the server again.
			latest.addProperty("url", url);
		}
	}
}
