/*
 * Sets up process-wide services once at startup (database helper, image loader, WeChat and QQ
 * share handles, push registration) and tracks open screens so that any code can reach them
 * through getInstance(). Screens join one of two lists with addActivity or addGestureActivity and
 * leave it with the matching remove call. removeAllActivity and exitGestureActivity finish every
 * screen in their list, and exitKkd does both, gesture screens first. frontActivity is kept by
 * lifecycle callbacks rather than by those lists, so it follows every activity in the process.
 */
package com.zaldenix.kkdapp;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.umeng.message.PushAgent;
import com.zaldenix.kkdapp.db.app.EADBHelper;

import java.util.LinkedList;
import java.util.List;

/**
 * 应用入口：保存打开的界面（普通栈与手势密码栈）、分享接口和推送设备号，启动时配置图片加载。
 */
public class BaseApplication extends Application {

	public static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
	public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";

	/**
	 * getInstance() returns null until onCreate has run.
	 */
	private static BaseApplication instance;

	/** 微信分享接口 */
	public IWXAPI api;
	/** QQ 分享接口 */
	public Tencent mTencent;
	/** 友盟推送的设备号 */
	public String device_token;

	/**
	 * Kept in registration order. The same activity can be added twice, and remove takes out only
	 * its first occurrence.
	 */
	private final List<Activity> activityList = new LinkedList<Activity>();
	private final List<Activity> gestureActivityList = new LinkedList<Activity>();
	/** 在最前面的界面，不论继承自哪个基类 */
	private Activity frontActivity;

	public static BaseApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned before the rest of setup, so getInstance() already returns this object while
		// the helpers below start.
		instance = this;
		EADBHelper.init(this);
		// A lower thread priority keeps decoding behind UI work. LIFO loads the most recently
		// requested image first. Disk cache files are named by an MD5 hash of the URL, and memory
		// keeps one decoded size per image.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				// the shares hand QQ a loaded image's file from the disk cache
				.defaultDisplayImageOptions(new DisplayImageOptions.Builder().cacheOnDisk(true).build())
				.build();
		ImageLoader.getInstance().init(config);
		// The WeChat handle has to be registered with the same app id before it can share.
		api = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
		api.registerApp(WX_APP_ID);
		mTencent = Tencent.createInstance(QQ_APP_ID, this);
		PushAgent pushAgent = PushAgent.getInstance(this);
		pushAgent.enable();
		// Read once here; nothing in this class updates device_token later.
		device_token = pushAgent.getRegistrationId();
		// Only resume and destroy do work. Resume marks the front screen, and destroy clears it
		// only if that screen is still the front one. So if A resumes, then B, and then A is
		// destroyed, the front screen stays B.
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			public void onActivityResumed(Activity activity) {
				frontActivity = activity;
			}

			public void onActivityDestroyed(Activity activity) {
				if (frontActivity == activity) {
					frontActivity = null;
				}
			}

			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			}

			public void onActivityStarted(Activity activity) {
			}

			public void onActivityPaused(Activity activity) {
			}

			public void onActivityStopped(Activity activity) {
			}

			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}
		});
	}

	/** 更新下载需要写存储，没有权限时向用户申请 */
	public static void checkPermission(Context context) {
		// Only an Activity can show the permission dialog, so other contexts are skipped without a
		// request. 1 is the request code the answer comes back with.
		if (context instanceof Activity
				&& ContextCompat.checkSelfPermission(context,
						Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions((Activity) context,
					new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 1);
		}
	}

	/**
	 * Casts to Activity, so a non-Activity context throws ClassCastException.
	 */
	public void addActivity(Context activity) {
		activityList.add((Activity) activity);
	}

	public void removeActivity(Context activity) {
		activityList.remove(activity);
	}

	/** 关闭所有打开的界面 */
	public void removeAllActivity() {
		// Loops over a copy, so a removeActivity call made while a screen finishes cannot change
		// the list being iterated.
		for (Activity activity : new LinkedList<Activity>(activityList)) {
			activity.finish();
		}
		// Cleared at once, so the list is empty even before the finished screens are destroyed.
		activityList.clear();
	}

	/** 在最前面的界面 */
	public Activity getCurrentActivity() {
		return frontActivity;
	}

	public void addGestureActivity(Context activity) {
		gestureActivityList.add((Activity) activity);
	}

	public void removeGestureActivity(Context activity) {
		gestureActivityList.remove(activity);
	}

	/** 关闭所有手势密码界面 */
	public void exitGestureActivity() {
		for (Activity activity : new LinkedList<Activity>(gestureActivityList)) {
			activity.finish();
		}
		gestureActivityList.clear();
	}

	/** 是否已有这个手势密码界面打开着 */
	public boolean isNeedGestureActivity(Class<?> cls) {
		// Compares exact classes, so an open subclass of cls does not count.
		for (Activity activity : gestureActivityList) {
			if (activity.getClass() == cls) {
				return true;
			}
		}
		return false;
	}

	/** 退出应用：关闭所有界面 */
	public void exitKkd() {
		// Gesture screens are closed first, then the ordinary stack.
		exitGestureActivity();
		removeAllActivity();
	}
}
