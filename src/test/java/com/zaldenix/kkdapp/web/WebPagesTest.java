/*
 * Robolectric tests that drive the app's web screens the way a loaded page would, without any real
 * page script running. A test opens a KKDWebActivity through open(), takes its WebView through
 * web(), and takes the Java object registered under "KKD_Control" through bridge(). It then calls
 * that object's methods directly and checks the intents started, the clipboard, toasts, media
 * players and activity results. TestServer supplies logins, user state and files, and its waitFor
 * polls for work that finishes off the main thread; idle() moves the main looper's clock forward
 * for delayed tasks.
 */
package com.zaldenix.kkdapp.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.zaldenix.kkdapp.AppStart;
import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.TestServer;
import com.zaldenix.kkdapp.activity.FileManagerActivity;
import com.zaldenix.kkdapp.activity.KKDSinaWebActivity;
import com.zaldenix.kkdapp.activity.KKDWebActivity;
import com.zaldenix.kkdapp.activity.KkdPdfWebActivity;
import com.zaldenix.kkdapp.activity.LoginActivity;
import com.zaldenix.kkdapp.activity.MyRecommendFriendActivity;
import com.zaldenix.kkdapp.activity.SelectedBidActivity;
import com.zaldenix.kkdapp.server.State;
import com.zaldenix.kkdapp.utils.FileUtils;
import com.zaldenix.kkdapp.utils.MD5;
import com.zaldenix.kkdapp.utils.SystemUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The web pages: KKDWebActivity with its KKD_Control bridge (called as a page would call it),
 * KKDSinaWebActivity's return addresses, KkdPdfWebActivity's contract download.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

	/**
	 * Login has to happen before open(), because the page URL picks up the user's customerId and
	 * token when the activity starts.
	 */
	@Test
	public void aPageGetsTheUsersParametersAndItsBridgeOpensScreensCopiesAndAsksForLogin() {
		TestServer.login("13800000000", "abc123456");
		State.User user = TestServer.state().user("13800000000");
		String url = TestServer.get().shUrl() + "act/newbie.html?isPost=1";
		KKDWebActivity page = open(url);
		// The URL already holds "?isPost=1", so the added parameters are joined with "&" and not
		// "?".
		assertEquals(url + "&customerId=" + user.customerId + "&token=" + user.token + "&channel=Android&version="
				+ SystemUtils.getVersionName(page), shadowOf(web(page)).getLastLoadedUrl());

		// The bridge object is fetched by the name the page's script uses, so each call below
		// stands for a call from the page.
		KKDWebActivity.JsInteration bridge = bridge(page);
		assertTrue(bridge.isLogin());
		bridge.toTender("新手专享");
		Intent toBids = shadowOf(page).getNextStartedActivity();
		assertEquals(SelectedBidActivity.class.getName(), toBids.getComponent().getClassName());
		assertEquals("新手专享", toBids.getStringExtra("group_name"));
		// A class in this app's own package is started directly.
		bridge.jumpto("com.zaldenix.kkdapp", MyRecommendFriendActivity.class.getName());
		assertEquals(MyRecommendFriendActivity.class.getName(),
				shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		// another app's screen is not opened
		bridge.jumpto("com.other.app", "com.other.app.MainActivity");
		assertNull(shadowOf(page).getNextStartedActivity());
		// The copied text loses its surrounding spaces: "  KKD100001 " becomes "KKD100001" on the
		// clipboard.
		bridge.jsCopy("  KKD100001 ");
		ClipboardManager clip = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("KKD100001", clip.getText().toString());
		// a class name of the login screen asks for a login whose result comes back to the page
		bridge.jumpto("com.zaldenix.kkdapp", LoginActivity.class.getName());
		// The login screen is started for a result, so the page learns when the login ends; the
		// request code the code uses is 1000.
		ShadowActivity.IntentForResult login = shadowOf(page).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		assertEquals(1000, login.requestCode);

		// a page of another host gets no id or token
		String elsewhere = "http://pages.example.net/act/newbie.html?isPost=1";
		// For a host other than the test server, customerId and token are empty, while channel and
		// version are still added.
		assertEquals(elsewhere + "&customerId=&token=&channel=Android&version=" + SystemUtils.getVersionName(page),
				shadowOf(web(open(elsewhere))).getLastLoadedUrl());
	}

	@Test
	public void aFileThePageDownloadsIsSavedInTheAppsFolder() throws Exception {
		String fileUrl = TestServer.get().baseUrl() + "contract/B2024DQ003.pdf";
		KKDWebActivity page = open(TestServer.get().shUrl() + "act/report.html");
		// The second argument names both the folder under the app's root path and the file
		// extension, so "pdf" gives pdf/<MD5 of the URL>.pdf.
		bridge(page).downLoadFile(fileUrl, "pdf");
		String path = FileUtils.getKKDRootPath() + "pdf/" + MD5.Md5(fileUrl) + ".pdf";
		// The download runs off the main thread; the test polls for up to 5000 ms for the toast
		// that names the saved path.
		assertTrue(TestServer.waitFor(() -> ("已下载到：" + path).equals(ShadowToast.getTextOfLatestToast()), 5000));
		byte[] pdf = Files.readAllBytes(new File(path).toPath());
		// The file's first bytes are checked to confirm it holds the served PDF and not an error
		// page.
		assertTrue(new String(pdf, StandardCharsets.US_ASCII).startsWith("%PDF-1.4"));
	}

	@Test
	public void theMoneyTreePagePlaysItsSoundAndHearsTheShake() {
		String sound = "android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.moneytree;
		// The shadow player needs media info registered for the resource URI before it can
		// prepare; here the clip lasts 1500 ms with no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sound), new ShadowMediaPlayer.MediaInfo(1500, 0));
		List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		// Each MediaPlayer the activity creates is recorded, so the count and source of players
		// can be checked.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		// The accelerometer has to exist before the page opens, so the activity can register its
		// listener while it starts.
		shadowOf(sensors).addSensor(accelerometer);
		KKDWebActivity page = open(TestServer.get().shUrl() + "act/moneytree.html");

		bridge(page).playMoneytree();
		assertEquals(1, players.size());
		assertEquals(R.raw.moneytree, shadowOf(players.get(0)).getSourceResId());
		assertTrue(players.get(0).isPlaying());
		// Moving the clock 2000 ms, past the 1500 ms clip, lets playback complete, so the player
		// stops.
		idle(2000);
		assertFalse(players.get(0).isPlaying());

		// a shake tells the page
		SensorEvent shake = SensorEventBuilder.newBuilder(accelerometer, new float[] { 25, 15, 9 }).build();
		shadowOf(sensors).sendSensorEventToListeners(shake);
		idle(100);
		// The page learns of the shake when the activity loads a javascript: URL into the WebView.
		assertEquals("javascript:doResult()", shadowOf(web(page)).getLastLoadedUrl());
	}

	@Test
	public void leavingAnUnfinishedRiskAssessmentResetsItOnTheServer() {
		TestServer.login("13800000000", "abc123456");
		State.User user = TestServer.state().user("13800000000");
		// answers the assessment page has saved so far
		user.riskAnswers.add("1:B");
		user.riskAnswers.add("2:A");
		String url = TestServer.get().shUrl() + "act/evaluate.html";
		KKDWebActivity page = open(url);
		// false marks the assessment as unfinished, which makes the back button ask before
		// leaving.
		bridge(page).isAssessment(false, url);

		page.findViewById(R.id.treat_top_img).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("本次风险能力评估还未完成，退出后将不保存当前进度，确认退出？",
				((TextView) ask.findViewById(R.id.dialog_message)).getText().toString());
		// The dialog alone does not close the page; the page finishes only after a dialog button
		// is pressed.
		assertFalse(page.isFinishing());
		ask.findViewById(R.id.cancle).performClick();
		// Pressing the button with id cancle sends the reset to the server; the test waits until
		// the stored answers are cleared.
		assertTrue(TestServer.waitFor(() -> user.riskAnswers.isEmpty(), 5000));
		assertTrue(page.isFinishing());
	}

	@Test
	public void theBanksPageTurnsItsReturnAddressesIntoResults() {
		String url = TestServer.get().shUrl() + "act/withhold_auth.html";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), KKDSinaWebActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("useTitleName", true);
		intent.putExtra("titleName", "江西银行");
		// setup() takes the activity through create, start and resume, so the WebView has loaded
		// its URL by the time it is read.
		KKDSinaWebActivity page = Robolectric.buildActivity(KKDSinaWebActivity.class, intent).setup().get();
		WebView web = web(page);
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		WebViewClient client = shadowOf(web).getWebViewClient();
		// Robolectric loads no real page, so the finished-page callback is called by hand; with
		// useTitleName set, the title bar shows the titleName extra.
		client.onPageFinished(web, url);
		assertEquals("江西银行", ((TextView) page.findViewById(R.id.treat_top_tv)).getText().toString());

		// a link inside the bank's pages stays in the page
		String next = TestServer.get().shUrl() + "act/security.html";
		// A link on the test server's host is reported as handled and is loaded into the same
		// WebView.
		assertTrue(client.shouldOverrideUrlLoading(web, next));
		assertEquals(next, shadowOf(web).getLastLoadedUrl());
		assertFalse(page.isFinishing());
		// the signing's return address closes it with the result its starter waits for
		client.shouldOverrideUrlLoading(web, "http://www.lender.example/handle_withhold_authority/return_url");
		assertTrue(page.isFinishing());
		assertEquals(KKDSinaWebActivity.SET_PWD_SUCCESS, shadowOf(page).getResultCode());
	}

	@Test
	public void aContractIsDownloadedAndOpened() {
		String base = TestServer.get().baseUrl();
		String fileName = "【KKD】借款协议_WYB-0299.pdf";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), KkdPdfWebActivity.class);
		intent.putExtra("url", base + "contract/B2024DQ099.html");
		intent.putExtra("pdfUrl", base + "contract/B2024DQ099.pdf");
		intent.putExtra("fileName", fileName);
		KkdPdfWebActivity page = Robolectric.buildActivity(KkdPdfWebActivity.class, intent).setup().get();
		assertEquals(base + "contract/B2024DQ099.html", shadowOf(web(page)).getLastLoadedUrl());
		((KkdPdfWebActivity.JsInteration) shadowOf(web(page)).getJavascriptInterface("KKD_Control"))
				.jumpto("com.other.app", "com.other.app.MainActivity");
		assertNull(shadowOf(page).getNextStartedActivity());
		Button download = page.findViewById(R.id.down_load_bt);
		// the button tells the file's size, asked of the server
		assertTrue(TestServer.waitFor(() -> download.getText().toString().equals("下载(1K)"), 5000));

		download.performClick();
		assertTrue(TestServer.waitFor(() -> download.getText().toString().equals("已下载，查看下载位置"), 5000));
		String folder = FileUtils.getKKDRootPath() + "pdf/";
		assertEquals("已下载到：" + folder + fileName, ShadowToast.getTextOfLatestToast());
		// The saved file keeps the name from the fileName extra, not the MD5 name the bridge
		// download uses.
		assertTrue(new File(folder + fileName).length() > 1024);

		// Once the file is downloaded, a second press opens the file manager instead of
		// downloading again.
		download.performClick();
		Intent toFiles = shadowOf(page).getNextStartedActivity();
		FileManagerActivity files = Robolectric.buildActivity(FileManagerActivity.class, toFiles).setup().get();
		assertTrue(AppStart.visibleText(files.getWindow().getDecorView()).contains(fileName));
		// Tapping the first grid item opens the file with an ACTION_VIEW intent typed as a PDF.
		shadowOf((GridView) files.findViewById(R.id.gridview)).performItemClick(0);
		Intent view = shadowOf(files).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("application/pdf", view.getType());
		assertEquals(fileName, view.getData().getLastPathSegment());
	}

	/**
	 * Each KKDWebActivity in these tests is started this way, with the page address in the "url"
	 * extra.
	 */
	private static KKDWebActivity open(String url) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), KKDWebActivity.class);
		intent.putExtra("url", url);
		return Robolectric.buildActivity(KKDWebActivity.class, intent).setup().get();
	}

	/**
	 * All three web activities use R.id.treaty_web for their WebView, so this one lookup serves
	 * each of them.
	 */
	private static WebView web(android.app.Activity page) {
		return page.findViewById(R.id.treaty_web);
	}

	private static KKDWebActivity.JsInteration bridge(KKDWebActivity page) {
		return (KKDWebActivity.JsInteration) shadowOf(web(page)).getJavascriptInterface("KKD_Control");
	}

	/**
	 * Moves the main looper's clock forward by ms and runs every task that falls due, such as the
	 * end of playback or a posted sensor callback.
	 */
	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}
}
