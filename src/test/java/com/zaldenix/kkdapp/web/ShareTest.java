/*
 * Shares one page to each platform by calling the page's JavaScript bridge and picking entries
 * from the share dialog. The SDK classes keep their last request in static fields, which are reset
 * first and then polled. Which entries appear depends on whether the WeChat and QQ packages answer
 * a launcher query, so the test adds them midway. names and offered read the dialog's grid, and
 * other tests reuse offered.
 */
package com.zaldenix.kkdapp.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.tauth.Tencent;
import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.TestServer;
import com.zaldenix.kkdapp.activity.KKDWebActivity;
import com.zaldenix.kkdapp.activity.WeiboShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Share from a page: BaseActivity's dialog, ShareView, WeiboShareActivity, and the SDK stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	@Test
	public void aPagesShareReachesWeiboWeChatAndQQWithWhatTheAppBuilds() {
		// Static fields outlive a test, so they are cleared to make each wait below see only this
		// test's request.
		WeiboShareSDK.lastRequest = null;
		WXAPIFactory.lastReq = null;
		Tencent.lastParams = null;
		String link = TestServer.get().shUrl() + "act/invite.html";
		String logo = TestServer.get().baseUrl() + "img/invite_share.png";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), KKDWebActivity.class);
		intent.putExtra("url", link);
		KKDWebActivity page = Robolectric.buildActivity(KKDWebActivity.class, intent).setup().get();
		WebView web = page.findViewById(R.id.treaty_web);
		// The bridge is the object the activity registered under KKD_Control, called here directly
		// instead of from page script.
		KKDWebActivity.JsInteration bridge = (KKDWebActivity.JsInteration) shadowOf(web).getJavascriptInterface("KKD_Control");
		// the page's share button, with its callback for the result
		bridge.registerListener(null, "shareBack");
		bridge.toShare(link, "邀请好友一起理财", "好友注册即得988元礼包", logo);
		// Runs the posted work so the share dialog is up before it is read.
		shadowOf(Looper.getMainLooper()).idle();

		// no WeChat or QQ on the phone: only Weibo is offered
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("[微博]", names(dialog).toString());
		offered(dialog, "微博").performClick();
		Intent toWeibo = shadowOf(page).getNextStartedActivity();
		assertEquals(WeiboShareActivity.class.getName(), toWeibo.getComponent().getClassName());
		ActivityController<WeiboShareActivity> weibo = Robolectric.buildActivity(WeiboShareActivity.class, toWeibo).setup();
		assertTrue(TestServer.waitFor(() -> WeiboShareSDK.lastRequest != null, 5000));
		String text = ((SendMultiMessageToWeiboRequest) WeiboShareSDK.lastRequest).multiMessage.textObject.text;
		// The Weibo text is built as [title]:summary——…——link.
		assertTrue(text, text.startsWith("[邀请好友一起理财]:好友注册即得988元礼包——") && text.endsWith("——" + link));
		// the stand-in's web authorisation was cancelled: back from it, the share page closes
		weibo.pause().resume();
		assertTrue(weibo.get().isFinishing());

		// with both apps installed, all five are offered
		for (String app : new String[] { "com.tencent.mm", "com.tencent.mobileqq" }) {
			ComponentName launcher = new ComponentName(app, app + ".Launcher");
			IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
			filter.addCategory(Intent.CATEGORY_LAUNCHER);
			shadowOf(page.getPackageManager()).addActivityIfNotPresent(launcher);
			shadowOf(page.getPackageManager()).addIntentFilterForActivity(launcher, filter);
		}
		bridge.toShare(link, "邀请好友一起理财", "好友注册即得988元礼包", logo);
		shadowOf(Looper.getMainLooper()).idle();
		dialog = ShadowDialog.getLatestDialog();
		assertEquals("[微信, 微信朋友圈, 微博, QQ, QQ空间]", names(dialog).toString());
		offered(dialog, "QQ").performClick();
		assertTrue(TestServer.waitFor(() -> Tencent.lastParams != null, 5000));
		Bundle qq = Tencent.lastParams;
		assertEquals("邀请好友一起理财", qq.getString("title"));
		assertEquals("好友注册即得988元礼包", qq.getString("summary"));
		assertEquals(link, qq.getString("targetUrl"));
		// the logo as the loader keeps it on disk
		File image = new File(qq.getString("imageLocalUrl"));
		// imageLocalUrl must be the very file the image loader's disk cache holds for the logo
		// URL, and it must not be empty.
		assertEquals(ImageLoader.getInstance().getDiskCache().get(logo), image);
		assertTrue(image.getPath(), image.length() > 0);
		// QQ's answer (cancelled) goes back to the page
		TestServer.waitFor(() -> false, 200);
		assertEquals("javascript:shareBack('{\"result\" : { \"code\":0, \"msg\": \"success\" }}')",
				shadowOf(web).getLastLoadedUrl());

		bridge.toShare(link, "邀请好友一起理财", "好友注册即得988元礼包", logo);
		shadowOf(Looper.getMainLooper()).idle();
		offered(ShadowDialog.getLatestDialog(), "微信").performClick();
		assertTrue(TestServer.waitFor(() -> WXAPIFactory.lastReq != null, 5000));
		SendMessageToWX.Req wx = (SendMessageToWX.Req) WXAPIFactory.lastReq;
		assertEquals("邀请好友一起理财", wx.message.title);
		assertEquals("好友注册即得988元礼包", wx.message.description);
		assertEquals(link, ((WXWebpageObject) wx.message.mediaObject).webpageUrl);
		assertTrue(wx.message.thumbData.length > 0);
		// Choosing 微信 rather than 微信朋友圈 must send with the session scene.
		assertEquals(SendMessageToWX.Req.WXSceneSession, wx.scene);
	}

	/** The share platforms the dialog offers, in order. */
	static List<String> names(Dialog dialog) {
		// Idles first so the grid adapter has created its child views; names come back in grid
		// order.
		shadowOf(Looper.getMainLooper()).idle();
		GridView grid = dialog.findViewById(R.id.first_line_view);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < grid.getChildCount(); i++) {
			names.add(((TextView) grid.getChildAt(i).findViewById(R.id.share_name)).getText().toString());
		}
		return names;
	}

	/** The dialog's cell for the platform. */
	static View offered(Dialog dialog, String name) {
		GridView grid = dialog.findViewById(R.id.first_line_view);
		// The index in names is the grid child index, because both walk the same children in
		// order.
		int i = names(dialog).indexOf(name);
		if (i < 0) {
			throw new AssertionError(name + " not offered: " + names(dialog));
		}
		return grid.getChildAt(i);
	}
}
