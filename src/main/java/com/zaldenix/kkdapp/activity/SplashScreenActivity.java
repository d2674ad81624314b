/*
 * Shows a launch splash image picked by screen shape from the cached remote configuration, then
 * moves on to the home screen (or the welcome screen) once the image is shown, fails or is
 * skipped. onCreate reads the cached config, picks an image URL and loads it; a still image
 * schedules message 2 on mHandler after 4 s, while a GIF starts a one-second Timer whose
 * RecordTimeTask posts ticks to TimerHandler, which counts down the skip label and finally posts
 * message 2 itself. mHandler's message 2 does the single navigation, guarded by isToUrl so a skip
 * or image tap wins over a later queued message. On the way, onCreate also uploads stored
 * exception files and refreshes the config for the next launch.
 */
package com.zaldenix.kkdapp.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.zaldenix.kkdapp.Notify.NotifyDispatcher;
import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.db.app.model.KkdAppInfo;
import com.zaldenix.kkdapp.db.app.model.KkdExceptionDb;
import com.zaldenix.kkdapp.http.entity.AllConfig;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpClient;
import com.zaldenix.kkdapp.http.manager.KkdHttpMagager;
import com.zaldenix.kkdapp.listener.OnSingleClickListener;
import com.zaldenix.kkdapp.utils.FileUtils;
import com.zaldenix.kkdapp.utils.LogUtil;
import com.zaldenix.kkdapp.utils.PreferenceUtils;
import com.zaldenix.kkdapp.utils.SystemUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SplashScreenActivity extends Activity{
	
	private static final String TAG = SplashScreenActivity.class.getName();
	private boolean isToUrl = false;
	private Intent intent;
	private ImageView splash_img;
	private Button ignore_bt;
	protected SystemBarTintManager mTintManager;
	String imgUrl = null;
	private AllConfig mAllConfig;
	
	/**
	 * Message 2 is the only case handled; it may arrive several times (delay, countdown end, load
	 * failure, skip), so isToUrl makes sure only the first one that gets through navigates.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				if (!isToUrl) {
					splash_img.clearAnimation();
					// When the welcome flag is set the user goes home, carrying any deep-link path
					// found by goWhere; otherwise the welcome screen is shown instead and the path
					// is not passed on.
					if (PreferenceUtils.getInstance().getwelcomeBoolean(
							SplashScreenActivity.this)) {
						intent = new Intent(SplashScreenActivity.this,
								HomeActivity.class);
						if (!TextUtils.isEmpty(path)) {
							intent.putExtra("path", path);
						}

						startActivity(intent);
						finish();
						overridePendingTransition(R.anim.home_in,
								R.anim.splash_out);
					} else {
						intent = new Intent(SplashScreenActivity.this,
								WelcomeActivity.class);
						startActivity(intent);
						finish();
					}
				}
				break;
			}
		};
	};

	/**
	 * Translucent status is only turned on from API 19, where the flag exists; the tint manager is
	 * set up on every version.
	 */
	private void initTintManager() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
		}
		mTintManager = new SystemBarTintManager(this);
		mTintManager.setStatusBarTintEnabled(true);
		mTintManager.setNavigationBarTintEnabled(true);
		mTintManager.setStatusBarTintResource(R.color.violet_543c9f);
	}

	@TargetApi(19)
	public void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		// Sets or clears just the translucent-status bit and leaves the window's other flags as
		// they were.
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTintManager();

		
		// Records a fresh app-info row with background time 0 on each launch of this screen.
		KkdAppInfo appinfo = new KkdAppInfo();
		appinfo.backgroundTime = 0;
		KkdAppInfo.insert(appinfo);
	       
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// The cached config from the last successful fetch drives both the image choice and the
		// image tap below; getAllConfig at the end only refreshes it later.
		mAllConfig = PreferenceUtils.getInstance().getAllConfigData(this);
		
		// For any stored count of zero or more this stores 1: 0 becomes 0+1 = 1, and 1 or more
		// takes the other branch, which also writes 1.
		long num = PreferenceUtils.getInstance().getNumForUpdateFalse(this);
		long all = num + 1;
		if(all > 1){
			
			PreferenceUtils.getInstance().setNumForUpdateFalse(this, 1);
		}else {
			
			PreferenceUtils.getInstance().setNumForUpdateFalse(this, all);
		}
		
		
		setContentView(R.layout.activity_splash_screen);
		
		PreferenceUtils.getInstance().setIsFromSplash(this, true);
		PreferenceUtils.getInstance().setIsShowActivityDialog(this, false);
		PreferenceUtils.getInstance().setAgainLoginSuccess(this, false );
		// goWhere must run before any message 2 can be handled, because the handler reads the path
		// it fills in.
		goWhere();
		NotifyDispatcher.getInstance().registerNotifyHandler(mHandler);
		
		ignore_bt = (Button) findViewById(R.id.ignore_button);
		ignore_bt.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void onSingleClick(View v) {
					shutCountdown();
					// Navigates at once by calling handleMessage directly; isToUrl is set only
					// afterwards so this call passes its check, and any message 2 queued later is
					// ignored.
					mHandler.handleMessage(Message.obtain(mHandler, 2));
					isToUrl = true;
			}
		});
		
		splash_img = (ImageView) findViewById(R.id.splash_img);
		splash_img.setOnClickListener(new OnSingleClickListener() {
			
			@Override
			public void onSingleClick(View v) {
				
				// A tap only does something when the config has a start-up link with a non-empty
				// URL and status 1; it then opens home with that URL as "gotoWhere" and stops the
				// countdown first.
				if (mAllConfig != null && mAllConfig.getHomeIcon() != null && mAllConfig.getHomeIcon().getStart_up_limit() != null
						&& !TextUtils.isEmpty(mAllConfig.getHomeIcon().getStart_up_limit().getToUrl())&& mAllConfig.getHomeIcon().getStart_up_limit().getStatus() == 1) {
					
					shutCountdown();
					isToUrl = true;
					intent = new Intent(SplashScreenActivity.this,
							HomeActivity.class);
					intent.putExtra("gotoWhere", mAllConfig.getHomeIcon().getStart_up_limit().getToUrl());
					startActivity(intent);
					finish();
				}
			}
		});
		int screenWidth = SystemUtils.getScreenRealWidth(this);
		int screenHeight = SystemUtils.getScreenRealHeight(this);
		LogUtil.e("screenWidth--", screenWidth + "---screenHeight----"
				+ screenHeight);
		// The ratio uses integer division, so the comparison with 1 sorts screens into three
		// groups: 1920/1080 = 1 gives 0 (start_up_m), 2400/1080 = 2 gives 1 (start_up), and any
		// width larger than the height gives 0, which compares as -1 (start_up, or start_up_s when
		// narrower than 1080).
		if(screenHeight != 0 && screenWidth != 0){
		BigDecimal bigDecimal = new BigDecimal(screenHeight / screenWidth);
		BigDecimal b = new BigDecimal(1);
		LogUtil.e("bigDecimal---", "" + bigDecimal.compareTo(b));
		int x = bigDecimal.compareTo(b);
		if (mAllConfig != null && mAllConfig.getHomeIcon() != null) {
			if (x == 1) {
				imgUrl = mAllConfig.getHomeIcon().getStart_up();
			} else if (x == -1) {
				if (screenWidth >= 1080) {
					imgUrl = mAllConfig.getHomeIcon().getStart_up();
				} else {
					imgUrl = mAllConfig.getHomeIcon().getStart_up_s();
				}
			} else if (x == 0) {
				imgUrl = mAllConfig.getHomeIcon().getStart_up_m();
			}
		}

		}
		
		LogUtil.e("welcome", imgUrl);
		// Without an image URL there is nothing to wait for, so navigation is just delayed by 2 s.
		if(!TextUtils.isEmpty(imgUrl)){
			
		ImageLoader.getInstance().displayImage(imgUrl, splash_img, new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				
				
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				
				// A failed or cancelled load still moves on at once, so the user is never left on
				// a blank splash.
				if (mHandler != null) mHandler.sendEmptyMessage(2);
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				if (mHandler == null) {
					return;
				}
				// A URL containing ".gif" gets the ticking countdown, and the skip button is shown
				// only when the start-up link's isPass is 1; any other image hides the button and
				// waits a fixed 4 s.
				if(imageUri.indexOf(".gif") >=0 ){
					
					if(mAllConfig.getHomeIcon().getStart_up_limit() != null
							&& mAllConfig.getHomeIcon().getStart_up_limit().getIsPass() == 1){
						ignore_bt.setVisibility(View.VISIBLE);
					}
					
					startCountdown();
				}else{
					ignore_bt.setVisibility(View.GONE);
					mHandler.sendEmptyMessageDelayed(2, 4000);
				}
				
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				
				if (mHandler != null) mHandler.sendEmptyMessage(2);
			}
		});
		}else {
			
			mHandler.sendEmptyMessageDelayed(2, 2000);
			
		}
		
		
		mTintManager.setTintColor(Color.TRANSPARENT);
		
		// Each stored exception file is read and uploaded with no-op callbacks; an exception on
		// one file is caught so the loop goes on with the rest.
		List<KkdExceptionDb> list = KkdExceptionDb.getAllPathAndDel();
		if (list != null && list.size() > 0) {
			for (KkdExceptionDb kkdExceptionDb : list) {
				try {
					String str = FileUtils.readFile(kkdExceptionDb.path);
					LogUtil.d("upload exception file path = ",kkdExceptionDb.path);
					KkdHttpMagager.getInstance().uploadException(this, str, String.class, new HttpCallBack() {
						
						@Override
						public void onSuccess(int statusCode, Object responseBody) {
							
						}
						
						@Override
						public void onFailure(int statusCode, String desc) {
							
						}
					});
				} catch (Exception e) {
				}
			}
		}
		
		getAllConfig();
	}
	
	
	/**
	 * On success the in-memory config is replaced and saved to preferences, which the next launch
	 * reads; a failure leaves the cached copy as it is.
	 */
	private void getAllConfig(){
		KkdHttpMagager.getInstance().getAllConfig(this, AllConfig.class, new HttpCallBack() {
			
			@Override
			public void onSuccess(int statusCode, Object responseBody) {
				mAllConfig = (AllConfig) responseBody;
				
				PreferenceUtils.getInstance().setAllConfigData(SplashScreenActivity.this, (AllConfig) responseBody);
			}
			
			@Override
			public void onFailure(int statusCode, String desc) {
				
			}
		});
	}
	
	/** 启动定时器 */
	private void startCountdown() {
		// Reuses any existing timer and task; because shutCountdown nulls both, a countdown
		// started again after a stop gets new ones.
		if (mTimerTask == null) {
			mTimerTask = new RecordTimeTask();
		}
		if (mTimer == null) {
			mTimer = new Timer();
		}
		// The first tick fires with no delay, then one every PERIOD (1 s).
		mTimer.schedule(mTimerTask, 0, PERIOD);
		isRecoding = true;
	}
	
	/** 停止定时器 */
	private void shutCountdown() {
		// Both the Timer and its task are cancelled and dropped, and isRecoding is cleared so a
		// tick already running posts nothing.
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
		isRecoding = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The handler is unregistered and emptied before being nulled, so no pending message 2 can
		// navigate after the screen is gone.
		NotifyDispatcher.getInstance().unRegisterNotifyHandler(mHandler);
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
		// The skip button finishes the screen with the countdown still running: stop its ticks
		// before the handler they post to is cleared.
		shutCountdown();
		if (mTimerHandler != null) {
			mTimerHandler.removeCallbacksAndMessages(null);
			mTimerHandler = null;
		}
		KkdHttpClient.getInstance().cancelRequestsByTAG(this);
	}

	private String path;

	/**
	 * Only the deep-link path is kept, with every "/" removed, e.g. "/detail/" becomes "detail";
	 * host, scheme and id are just logged.
	 */
	private void goWhere() {
		Uri uri = getIntent().getData();
		if (uri != null) {
			String host = uri.getHost();

			path = uri.getPath().replace("/", "");

			String ids = uri.getQueryParameter("id");
			String sFirst = uri.getScheme();
			Log.i(TAG, "host: " + host);
			Log.i(TAG, "path: " + path);
			Log.i(TAG, "scheme: " + sFirst);
			Log.i(TAG, "id: " + ids);

		}
	}

	/**
	 * The listener is held in a static field, so it is shared by all instances and outlives any
	 * single splash screen.
	 */
	public static void setOnReceiveJumpListener(OnReceiveJumpListener list) {
		SplashScreenActivity.listener = list;
	}

	private static OnReceiveJumpListener listener;
	public interface OnReceiveJumpListener {
		
		public void onReceive(String targetURL);
	}

	public static final int RECORD_TIMER = 8112;

	private boolean isRecoding = false;
	
	private Timer mTimer = null;

	private TimerTask mTimerTask = null;

	public static final int PERIOD = 1 * 1000;

	public TimerHandler mTimerHandler = new TimerHandler(this);

	public static final int RECORD_DONE = 8113;
	public static final int RECORD_ERROR = 8114;

	/** 任务时间记录类 */
	private class RecordTimeTask extends TimerTask {
		@Override
		public void run() {
			if (isRecoding) {
				Message message = new Message();
				message.what = RECORD_TIMER;
				TimerHandler handler = mTimerHandler;
				if (handler != null) {
					handler.sendMessage(message);
				}
			}
		}
	}

	/**
	 * Holds the activity weakly, so pending ticks do not keep a finished screen alive.
	 */
	public static class TimerHandler extends Handler {
		WeakReference<SplashScreenActivity> reference;

		private int time = 4;
		
		public TimerHandler(SplashScreenActivity activity) {
			reference = new WeakReference<SplashScreenActivity>(activity);
		}

		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case RECORD_TIMER:
				// time starts at 4 and the first tick comes at once, so the label reads 3, 2, 1, 0
				// over about three seconds and the fifth tick (time -1) stops the timer and posts
				// message 2.
				time--;
				if(reference == null || reference.get() == null){
					return;
				}
				if(time < 0){
					reference.get().shutCountdown();
					reference.get().mHandler.sendEmptyMessage(2);
					return;
				}
				reference.get().ignore_bt.setText("跳过 "+time);
				break;
			// RECORD_DONE only stops the countdown; it does not navigate.
			case RECORD_DONE:
				if(reference == null || reference.get() == null){
					return;
				}
				reference.get().shutCountdown();
			    break;
			}
		}
	}
}
