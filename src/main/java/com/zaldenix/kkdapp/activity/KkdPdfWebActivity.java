/*
 * Shows a web page in a WebView, optionally with a PDF download bar, and exposes a JavaScript
 * bridge for login, sharing, navigation, clipboard, sound and downloads. onCreate reads the intent
 * extras and wires the views. When a pdfUrl is given and the file is not on disk yet, a background
 * thread probes its size and reports to mHandler. onResume decides whether to load the root URL
 * through loadweb, which may detour through LoginActivity; a successful login sets
 * flag_onActivityResult so the next finished page clears history. Download callbacks and the
 * accelerometer listener, which is active only on pages whose URL contains "moneytree", both post
 * messages to mHandler. onDestroy nulls mHandler, and background senders check it before posting
 * so that late messages are dropped.
 */
package com.zaldenix.kkdapp.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldenix.kkdapp.Environment;
import com.zaldenix.kkdapp.Notify.Const;
import com.zaldenix.kkdapp.Notify.NotifyDispatcher;
import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.base.BaseActivity;
import com.zaldenix.kkdapp.db.CurUserModel;
import com.zaldenix.kkdapp.db.app.model.PdfUrlModel;
import com.zaldenix.kkdapp.db.app.model.User;
import com.zaldenix.kkdapp.http.manager.DownFileManager;
import com.zaldenix.kkdapp.utils.FileUtils;
import com.zaldenix.kkdapp.utils.LogUtil;
import com.zaldenix.kkdapp.utils.MD5;
import com.zaldenix.kkdapp.utils.PreferenceUtils;
import com.zaldenix.kkdapp.utils.SystemUtils;
import com.zaldenix.kkdapp.view.RiseProgressBar;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Implements both listeners itself: onClick dispatches on view id, and onKey is attached only to
 * the WebView to turn the back key into history navigation.
 */
public class KkdPdfWebActivity extends BaseActivity implements View.OnClickListener, View.OnKeyListener {

	private WebView mWebView;
	private TextView title_tv;
	private RelativeLayout treat_top_img;
	private ProgressBar web_increase;
	private RiseProgressBar down_load_progress;
	private TextView progress_tv;
	/**
	 * True when rootUrl contains "isPost" at an index above 0; loadweb then appends customer and
	 * version query parameters to the URL.
	 */
	private boolean isPost = false;

	private RelativeLayout share;
	private String rootUrl;
	private String pdfUrl;
	private String titleName;
	private String shareUrl;
	/**
	 * Overwritten in onCreate by the "desc" extra, which may be null; the share handler falls back
	 * to its own default text in that case.
	 */
	private String desc = "[示范财富]APP,示范易借致力于打造中国最具专业性的创新型互联网金融综合借贷服务平台 ";
	private Dialog shareFailure;
	/**
	 * Set like isPost from an "isLogin" marker in rootUrl; when true, the share button requires a
	 * logged-in user.
	 */
	private boolean isLogin = false;

	private MediaPlayer mediaPlayer;

	/**
	 * useTitleName prefers the titleName extra over the page title; useActiveTitle overrides both
	 * in onPageFinished.
	 */
	private boolean useTitleName;
	private boolean useActiveTitle;

	private boolean flag_onActivityResult = false;// 登录成功返回后的标识

	private RelativeLayout happy_currency_task;
	private String coinMisUrl;
	private RelativeLayout happy_task_bt;
	private Button down_load_bt; // 下载按钮
	/**
	 * URL of the last finished page, starting as rootUrl; onResume compares it with rootUrl and
	 * reSetSensorManager checks it for "moneytree".
	 */
	private String curUrl;
	private SensorManager sensorManager;
	private Vibrator vibrator;

	private RelativeLayout down_load_rl;

	/**
	 * Both the existence check and every download build the target as the KKD root path plus the
	 * type folder plus this name.
	 */
	private String fileName;// 文件名

	/**
	 * Values of Message.what handled by mHandler.
	 */
	private static final int DOWNLOAD_START = 0;
	private static final int DOWNLOAD_FINISH = 1;
	private static final int DOWNLOAD_PROGRESS = 2;
	private static final int DOWNLOAD_SIZE = 3;
	private static final int SENSOR_SHAKE = 10;// 摇一摇信息

	/**
	 * Request code shared by every LoginActivity launch; onActivityResult handles only this code.
	 */
	private static final int TO_LOGIN = 1000;
	private RelativeLayout kkdWeb_tv_howto;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pdf_web);
		getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_ADJUST_RESIZE | LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		Intent intent = getIntent();
		rootUrl = intent.getStringExtra("url");
		pdfUrl = intent.getStringExtra("pdfUrl");
		fileName = intent.getStringExtra("fileName");
		// Normalised to an empty string so that the later indexOf and contains calls on rootUrl
		// cannot hit null.
		if (TextUtils.isEmpty(rootUrl)) {
			rootUrl = "";
		}
		// indexOf > 0 means a URL that starts with the marker itself yields 0 and counts as
		// absent.
		isPost = rootUrl.indexOf("isPost") > 0;
		isLogin = rootUrl.indexOf("isLogin") > 0;
		curUrl = rootUrl;
		titleName = intent.getStringExtra("titleName");
		shareUrl = intent.getStringExtra("shareUrl");
		desc = intent.getStringExtra("desc");
		useTitleName = intent.getBooleanExtra("useTitleName", false);// 是否用传过来的标题,默认使用网页抬头
		useActiveTitle = intent.getBooleanExtra("useActiveTitle", false); // 是否使用活动公告标题

		mWebView = (WebView) findViewById(R.id.treaty_web);
		treat_top_img = (RelativeLayout) findViewById(R.id.treat_top_img);
		title_tv = (TextView) findViewById(R.id.treat_top_tv);
		web_increase = (ProgressBar) findViewById(R.id.web_increase);
		down_load_progress = (RiseProgressBar) findViewById(R.id.down_load_progress);
		progress_tv = (TextView) findViewById(R.id.progress_tv);
		share = (RelativeLayout) findViewById(R.id.share);

		happy_currency_task = (RelativeLayout) findViewById(R.id.happy_currency_task);
		// The share button shows only when shareUrl is neither null nor empty.
		if (!"".equals(shareUrl) && shareUrl != null) {
			share.setVisibility(View.VISIBLE);
		} else {
			share.setVisibility(View.GONE);
		}

		// 设置监听
		treat_top_img.setOnClickListener(this);
		share.setOnClickListener(this);
		happy_currency_task.setOnClickListener(this);
		mWebView.setOnKeyListener(this);

		// Only configures the WebView; the first load happens in onResume.
		initWeb();

		coinMisUrl = intent.getStringExtra("coinMisUrl");
		LogUtil.e("TAG", "coinMisUrl--->" + coinMisUrl);

		kkdWeb_tv_howto = (RelativeLayout) findViewById(R.id.kkdWeb_tv_howto);
		kkdWeb_tv_howto.setOnClickListener(this);

		happy_task_bt = (RelativeLayout) findViewById(R.id.happy_task_bt);
		happy_task_bt.setOnClickListener(this);

		down_load_rl = (RelativeLayout) findViewById(R.id.down_load_rl);
		down_load_bt = (Button) findViewById(R.id.down_load_bt);
		down_load_bt.setOnClickListener(this);

		if (TextUtils.isEmpty(pdfUrl)) {
			down_load_rl.setVisibility(View.GONE);
		} else {
			down_load_rl.setVisibility(View.VISIBLE);
			File file = new File(FileUtils.getKKDRootPath() + "pdf" + "/" + fileName);
			// An existing file switches the button to its "view location" label, which onClick
			// later tests to open the file manager instead of downloading.
			if (file.exists()) {
				down_load_bt.setText("已下载，查看下载位置");
			} else {
				// Network access must stay off the main thread, so the size probe runs here. If it
				// fails, fileLength stays 0, and an unknown length of -1 also prints as 0K after
				// integer division. For example, 2,560,000 bytes is shown as 2500K.
				Thread pdfThread = new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							URL downPdfUrl = new URL(pdfUrl);
							HttpURLConnection urlcon = (HttpURLConnection) downPdfUrl.openConnection();
							fileLength = urlcon.getContentLength();
							urlcon.disconnect();
						} catch (IOException e1) {
							e1.printStackTrace();
						}
						// The field is copied to a local first so that onDestroy setting it to
						// null between the check and the send cannot cause a NullPointerException.
						Handler handler = mHandler;
						if (handler != null) {
							handler.sendEmptyMessage(DOWNLOAD_SIZE);
						}
					}
				});
				pdfThread.start();
			}
		}
	}

	/**
	 * Enables JavaScript, file access, DOM storage and zoom, disables the cache, and attaches the
	 * page client, the chrome client and the bridge under the JS name "KKD_Control".
	 */
	private void initWeb() {
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		mWebView.getSettings().setDefaultTextEncodingName("utf-8");
		webSettings.setAllowFileAccess(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDomStorageEnabled(true);// 开启DOM存储功能
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true in every branch means tel: links go to the dialer, http and https
				// links load in this same WebView, and any other scheme is ignored.
				if (url.startsWith("tel:")) { // 拨号
					Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
					startActivity(intent);
				} else if (url.startsWith("http:") || url.startsWith("https:")) {
					view.loadUrl(url);
				}
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Any certificate error cancels the load, so such a page never displays.
				handler.cancel();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);

				// Set only after a successful login; clearing history here stops back navigation
				// from returning to the pages shown before login.
				if (flag_onActivityResult) {
					flag_onActivityResult = false;
					mWebView.clearHistory();
				}
				// Injected script that starts every video element on the finished page.
				mWebView.loadUrl("javascript:(function() { var videos = document.getElementsByTagName('video'); for(var i=0;i<videos.length;i++){videos[i].play();}})()");
				curUrl = url;
				// Re-evaluated on every page, because shake detection depends on the URL just set.
				reSetSensorManager();
				String title = view.getTitle();
				// With useTitleName set but titleName null, the previous title text stays.
				if (useTitleName) {
					if (titleName != null) {
						title_tv.setText(titleName);
					}
				} else {
					title_tv.setText(title);
				}

				if (useActiveTitle) {
					title_tv.setText("活动公告");
				}

				// On this titled page, a non-empty coinMisUrl shows the task entry and hides the
				// how-to entry; otherwise the reverse. On every other page both are hidden.
				if ("快乐商城".equals(title)) {
					if (TextUtils.isEmpty(coinMisUrl)) {
						happy_currency_task.setVisibility(View.GONE);
						kkdWeb_tv_howto.setVisibility(View.VISIBLE);
					} else {
						happy_currency_task.setVisibility(View.VISIBLE);
						kkdWeb_tv_howto.setVisibility(View.GONE);
					}
				} else {
					happy_currency_task.setVisibility(View.GONE);
					kkdWeb_tv_howto.setVisibility(View.GONE);
				}

				if ("快乐币任务".equals(title)) {
					happy_task_bt.setVisibility(View.VISIBLE);
				} else {
					happy_task_bt.setVisibility(View.GONE);
				}

			}
		});
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
				return super.onJsAlert(view, url, message, result);
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// Each update restores full opacity and visibility, so a new load shows the bar
				// again after an earlier fade-out.
				web_increase.setVisibility(View.VISIBLE);
				web_increase.setAlpha(1f);
				web_increase.setProgress(newProgress);
				// At 100 the bar fades to alpha 0 over 1000 ms and is set to GONE when the
				// animation ends.
				if (newProgress == 100) {
					PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
					ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(web_increase, alpha);
					animator.setDuration(1000).start();
					animator.addListener(new Animator.AnimatorListener() {
						@Override
						public void onAnimationStart(Animator animation) {
						}

						@Override
						public void onAnimationRepeat(Animator animation) {
						}

						@Override
						public void onAnimationEnd(Animator animation) {
							web_increase.setVisibility(View.GONE);
						}

						@Override
						public void onAnimationCancel(Animator animation) {
						}
					});
				}
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
			}
		});
		mWebView.addJavascriptInterface(new JsInteration(), "KKD_Control");
	}

	@Override
	protected void onResume() {
		super.onResume();
		reSetSensorManager();
		// isPost loads append "&customerId=..." to rootUrl, so that suffix is stripped from curUrl
		// before comparing. For example, rootUrl "a?isPost=1" and curUrl
		// "a?isPost=1&customerId=5&..." match and the page reloads, while any other page is kept
		// as it was. The flag check skips the reload after a login, because onActivityResult runs
		// before onResume and has already called loadweb.
		if (!rootUrl.contains("&customerId=")) {
			String curUrl_begin;
			if (this.curUrl.contains("&customerId=") && this.curUrl.indexOf("&customerId=") > 0) {
				curUrl_begin = this.curUrl.substring(0, this.curUrl.indexOf("&customerId="));
			} else {
				curUrl_begin = this.curUrl;
			}
			if (curUrl_begin.equals(rootUrl) && !flag_onActivityResult) {
				loadweb();
			}
		} else if (curUrl.equals(rootUrl) && !flag_onActivityResult) {
			loadweb();
		}

		mWebView.onResume();
	}

	public void loadweb() {
		mWebView.clearHistory(); // 清除历史记录
		// A stored login value of 0 means logged in throughout this class, so any other value
		// sends the user to LoginActivity first. This check uses indexOf >= 0, unlike the isLogin
		// field.
		if (rootUrl.indexOf("isLogin") >= 0 && PreferenceUtils.getLogin(KkdPdfWebActivity.this) != 0) {
			Intent intent = new Intent(KkdPdfWebActivity.this, LoginActivity.class);
			startActivityForResult(intent, TO_LOGIN);
		} else {
			if (isPost) {
				User user = CurUserModel.getCurUser();
				String postdata = "";
				if (user != null) {
					// Joined to rootUrl with "&", so rootUrl is expected to already contain a
					// query. The result looks like
					// "...&customerId=ID&token=T&channel=Android&version=V"; without a user, the
					// id and token are left empty.
					postdata = "customerId=" + user.customerId + "&token=" + user.token + "&channel=Android&version=" + SystemUtils.getVersionName(this);
				} else {
					postdata = "customerId=" + "&token=" + "&channel=Android&version=" + SystemUtils.getVersionName(this);
				}
				// A page opened with this exact title also gets "&name=task".
				if ("快乐币任务提醒".equals(titleName)) {
					postdata = postdata + "&name=task";
				}
				mWebView.loadUrl(rootUrl + "&" + postdata);
			} else {
				mWebView.loadUrl(rootUrl);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share: // 分享
			String tile = "示范易借理财";
			String tip = "[示范财富]APP,示范易借致力于打造中国最具专业性的创新型互联网金融综合借贷服务平台 ";
			if (!TextUtils.isEmpty(titleName)) {
				tile = titleName;
			}
			if (!TextUtils.isEmpty(desc)) {
				tip = desc;
			}
			// Pages marked isLogin share only for a logged-in user; otherwise login opens for
			// result, and the share itself is not retried afterwards.
			if (isLogin) {
				PreferenceUtils.getInstance();
				if (PreferenceUtils.getLogin(KkdPdfWebActivity.this) == 0) {
					toShareURL(this, shareUrl, tile, tip, R.drawable.share_kkdai_logo);
				} else {
					Intent mIntent = new Intent(this, LoginActivity.class);
					startActivityForResult(mIntent, TO_LOGIN);
				}
			} else {
				toShareURL(this, shareUrl, tile, tip, R.drawable.share_kkdai_logo);
			}
			break;
		case R.id.happy_currency_task: // 跳转到快乐商城
			// Replaces this screen with a new instance of the same activity on coinMisUrl, then
			// finishes this one.
			Intent intent = new Intent(this, KkdPdfWebActivity.class);
			intent.putExtra("url", coinMisUrl);
			startActivity(intent);
			finish();
			break;
		case R.id.treat_top_img:
			// The toolbar back area behaves the same as the back key in onKey.
			if (mWebView.canGoBack()) {
				mWebView.goBack();
			} else {
				finish();
			}
			break;
		case R.id.kkdWeb_tv_howto: // 币点介绍
			Intent i = new Intent(this, HowToHappyCoinActivity.class);
			startActivity(i);
			break;
		case R.id.happy_task_bt: // 跳转至快乐币任务
			// Opens the task page as a new instance stacked above this one, without finishing.
			Intent intent0 = new Intent(this, KkdPdfWebActivity.class);
			intent0.putExtra("url", Environment.getH5Url() + "/appIconques.html?channel=Android");
			startActivity(intent0);
			break;
		case R.id.down_load_bt: // 下载按钮
			// The button label itself records whether the file is already on disk; onCreate and
			// DOWNLOAD_FINISH set it.
			if (down_load_bt.getText().toString().equals("已下载，查看下载位置")) {
				Intent intent2 = new Intent(this, FileManagerActivity.class);
				intent2.putExtra("rootPath", FileUtils.getKKDRootPath() + "pdf/");
				intent2.putExtra("fileName", fileName);
				startActivity(intent2);
			} else {
				downLoadFile(pdfUrl, "pdf");
			}
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		mWebView.onPause();
		// Stops shake detection while paused; onResume registers it again through
		// reSetSensorManager.
		if (sensorManager != null) {
			sensorManager.unregisterListener(sensorEventListener);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		web_increase.setProgress(0);
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
		}
		if (shareFailure != null) {
			shareFailure.cancel();
			shareFailure = null;
		}
		// Tears down the player and the dialog and resets shared share state before the handler is
		// cleared.
		shareResult = -1;
		PreferenceUtils.getInstance().clearSharePrefernces(this);
		// Drops pending messages and nulls the handler; the probe thread and the download
		// callbacks check for null before posting.
		if (mHandler!=null) {
			mHandler.removeCallbacksAndMessages(null);
			mHandler=null;
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only the down event of the back key on the WebView is consumed; every other key returns
		// false and reaches the WebView normally.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (v.getId()) {
			case R.id.treaty_web:
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (mWebView.canGoBack()) {
						mWebView.goBack();
					} else {
						finish();
					}
					return true;
				}
				break;
			}
		}
		return false;
	}

	/**
	 * Size in bytes, written by the probe thread and read by mHandler when building labels.
	 */
	int fileLength = 0;
	/**
	 * Created as a field during activity construction on the main thread, so every message is
	 * handled on the UI thread and may touch views.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case DOWNLOAD_FINISH:
				down_load_bt.setVisibility(View.VISIBLE);
				progress_tv.setVisibility(View.GONE);
				down_load_bt.setText("已下载，查看下载位置");
				down_load_progress.setProgress(100);
				String path = msg.obj.toString();
				Toast.makeText(KkdPdfWebActivity.this, "已下载到：" + path, Toast.LENGTH_LONG).show();
				// Stores the MD5 of the downloaded file together with rootUrl.
				PdfUrlModel.insert(MD5.Md5File(path), rootUrl);

				// Same fade-then-GONE sequence as the page progress bar.
				PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
				ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(down_load_progress, alpha);
				animator.setDuration(1000).start();
				animator.addListener(new Animator.AnimatorListener() {
					@Override
					public void onAnimationStart(Animator animation) {
					}

					@Override
					public void onAnimationRepeat(Animator animation) {
					}

					@Override
					public void onAnimationEnd(Animator animation) {
						down_load_progress.setVisibility(View.GONE);
					}

					@Override
					public void onAnimationCancel(Animator animation) {
					}
				});

				break;
			case DOWNLOAD_PROGRESS:
				int progress = msg.arg1;
				down_load_progress.setVisibility(View.VISIBLE);
				progress_tv.setVisibility(View.VISIBLE);
				down_load_progress.setProgress(progress);
				down_load_bt.setVisibility(View.GONE);
				// The long cast keeps fileLength * progress from overflowing int on large files.
				// For example, 204800 bytes at 50 gives 204800*50/1024/100 = 100, so the label
				// reads "100K/200K".
				progress_tv.setText("下载中(" + (long) fileLength * progress / 1024 / 100 + "K/" + fileLength / 1024 + "K)");
				break;
			case DOWNLOAD_SIZE:
				down_load_bt.setText("下载(" + fileLength / 1024 + "K)");
				break;
			case SENSOR_SHAKE:
				// A shake calls the page's own doResult function.
				mWebView.loadUrl("javascript:doResult()");
				break;
			}
		}
	};

	/**
	 * Canonical paths resolve ".." and symbolic links before comparing. The target must equal the
	 * base or start with base plus a separator, so "/a/bc" does not count as inside "/a/b". Any
	 * IOException returns false.
	 */
	private static boolean isInsideFolder(String base, String path) {
		try {
			String basePath = new File(base).getCanonicalPath();
			String targetPath = new File(path).getCanonicalPath();
			return targetPath.equals(basePath) || targetPath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	public void downLoadFile(final String fileUrl, final String fileType) {
		// fileType can come from page JavaScript through the bridge. A type or fileName such as
		// "../x" resolves outside the root, and the method then returns without downloading or
		// giving feedback.
		if (!isInsideFolder(FileUtils.getKKDRootPath(), FileUtils.getKKDRootPath() + fileType + "/" + fileName)) {
			return;
		}
		// The target directory is root plus type plus "/"; the callbacks only post to mHandler and
		// touch no views directly.
		DownFileManager.getInstance().downloadFile(FileUtils.getKKDRootPath() + fileType + "/", fileUrl, fileName, fileType, new DownFileManager.DownLoadCallback() {
			@Override
			public void onProgress(int progress) {
				Message msg = new Message();
				msg.what = DOWNLOAD_PROGRESS;
				msg.arg1 = progress;
				Handler handler = mHandler;
				if (handler != null) {
					handler.sendMessage(msg);
				}
			}

			@Override
			public void onFinish() {
				Message msg = new Message();
				msg.what = DOWNLOAD_FINISH;
				// Rebuilds the same path passed as directory plus fileName, so the finish handler
				// can hash and report it.
				msg.obj = FileUtils.getKKDRootPath() + fileType + "/" + fileName;
				Handler handler = mHandler;
				if (handler != null) {
					handler.sendMessage(msg);
				}
			}

			@Override
			public void onDownLoading() {
			}

			@Override
			public void onCancle() {
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case TO_LOGIN:
			if (resultCode == LoginActivity.LOGIN_SUCCESS) {
				// 登录成功，记录标识并重新加载
				flag_onActivityResult = true;
				loadweb();
			} else {
				// A failed or cancelled login finishes the screen only if nothing has loaded yet,
				// since there would be no page to show.
				if (TextUtils.isEmpty(mWebView.getUrl()))
					finish();
			}
			break;
		}
	}

	private void reSetSensorManager() {
		// Registers the listener only while the current URL contains "moneytree" and removes it on
		// every other page.
		if (curUrl.contains("moneytree")) {
			if (null != sensorManager) {
				sensorManager.registerListener(sensorEventListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
			}
		} else {
			if (null != sensorManager) {
				sensorManager.unregisterListener(sensorEventListener);
			}
		}
	}

	/**
	 * Time of the last accepted shake; together with the 1000 ms check it allows at most one shake
	 * event per second.
	 */
	private long lastShakeTime = 0;
	private boolean isOpenShakeListener = true;
	private SensorEventListener sensorEventListener = new SensorEventListener() {
		@Override
		public void onSensorChanged(SensorEvent event) {
			float[] values = event.values;
			float x = values[0]; // x轴方向的重力加速度，向右为正
			float y = values[1]; // y轴方向的重力加速度，向前为正
			float z = values[2]; // z轴方向的重力加速度，向上为正

			// 摇晃判定阈值
			int medumValue = 37;
			if (isOpenShakeListener) {
				// The sum of the absolute axes is about 9.8 at rest, so only a strong shake
				// passes. For example, x=20, y=12, z=9 gives 41, which is above 37 and triggers.
				if ((Math.abs(x) + Math.abs(y) + Math.abs(z)) > medumValue) {
					if (System.currentTimeMillis() - lastShakeTime > 1000) {
						lastShakeTime = System.currentTimeMillis();
						vibrator.vibrate(200);
						Message msg = new Message();
						msg.what = SENSOR_SHAKE;
						// The listener is unregistered in onPause, before onDestroy nulls
						// mHandler.
						mHandler.sendMessage(msg);
					}
				}
			}
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	};

	/**
	 * Methods annotated with JavascriptInterface are called from page script as
	 * KKD_Control.name(...), on a WebView thread rather than the main thread.
	 */
	public class JsInteration {

		/**
		 * Toast显示message
		 * 
		 * @param message
		 *            文本信息
		 */
		@JavascriptInterface
		public void toastMessage(String message) {
			Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
		}

		/**
		 * 跳转到登录页面
		 */
		@JavascriptInterface
		public void gotoLogin() {
			Intent intent = new Intent(KkdPdfWebActivity.this, LoginActivity.class);
			startActivityForResult(intent, TO_LOGIN);
		}

		@JavascriptInterface
		public void isOpenShakeListener(boolean is) {
			// Lets the page mute shake handling without unregistering the sensor.
			isOpenShakeListener = is;
		}

		/**
		 * 跳转到我的优惠券界面
		 */
		@JavascriptInterface
		public void gotoMyDiscountCoupon() {
			Intent intent = new Intent(KkdPdfWebActivity.this, MyDiscountCouponActivity.class);
			startActivity(intent);
		}

		/**
		 * JS 直接复制content到剪切板
		 * 
		 * @param content
		 *            文本内容
		 */
		@JavascriptInterface
		public void jsCopy(String content) {
			ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			cmb.setText(content.trim());
		}

		/**
		 * 根据Clsss字符串跳转
		 * 
		 * @param pkg
		 *            包名
		 * @param cls
		 *            类名
		 */
		@JavascriptInterface
		public void jumpto(String pkg, String cls) {
			// Any class name containing "LoginActivity" past index 0 goes to gotoLogin for a
			// result. Otherwise only classes in this app's own package start, with HomeActivity
			// clearing the top of the stack and others getting a new task.
			if (cls.indexOf("LoginActivity") > 0) {
				gotoLogin();
			} else if (getPackageName().equals(pkg)) {
				ComponentName componet = new ComponentName(pkg, cls);
				Intent intent = new Intent();
				intent.setComponent(componet);
				if (cls.indexOf("HomeActivity") > 0) {
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				} else {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				startActivity(intent);
			}
		}

		/**
		 * 跳转首页
		 * 
		 * @param toActivity
		 *            首页跳转后展现页面
		 */
		@JavascriptInterface
		public void jumptoHome(int toActivity) {
			Intent intent = new Intent(KkdPdfWebActivity.this, HomeActivity.class);
			intent.putExtra("toActivity", toActivity);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}

		/**
		 * 根据Clsss字符串跳转带Intent
		 * 
		 * @param pkg
		 *            包名
		 * @param cls
		 *            类名
		 */
		@JavascriptInterface
		public void jumptoWithIntent(String pkg, String cls) {
			// Ignores any package other than this app's own.
			if (!getPackageName().equals(pkg)) {
				return;
			}
			ComponentName componet = new ComponentName(pkg, cls);
			Intent intent = new Intent();
			intent.setComponent(componet);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}

		/**
		 * 判断是否已经登录
		 * 
		 * @return 返回登录状态
		 */
		@JavascriptInterface
		public boolean isLogin() {
			PreferenceUtils.getInstance();
			// 0 from the stored login value means logged in, matching loadweb and the share
			// handler.
			return PreferenceUtils.getLogin(KkdPdfWebActivity.this) == 0;
		}

		/**
		 * 保存分享参数并打开分享界面
		 * 
		 * @param inviteFriendUrl
		 *            分享连接
		 * @param title
		 *            分享显示标题
		 * @param content
		 *            分享显示内容
		 * @param logo
		 *            分享显示图标
		 * @param entrance
		 *            界面入口
		 */
		@JavascriptInterface
		public void toShare(String inviteFriendUrl, String title, String content, String logo, String entrance) {
			// Stores the share parameters and entrance before opening the share screen.
			PreferenceUtils.getInstance().setH5Parameter(KkdPdfWebActivity.this, inviteFriendUrl, title, content, logo);
			PreferenceUtils.getInstance().setH5Entrance(KkdPdfWebActivity.this, entrance);
			toShareURL(KkdPdfWebActivity.this, inviteFriendUrl, title, content, logo);
		}

		/**
		 * 摇钱树音
		 */
		@JavascriptInterface
		public void playMoneytree() {
			// Releases any earlier player so that repeated calls do not hold more than one
			// instance.
			if (mediaPlayer != null) {
				mediaPlayer.release();
			}
			mediaPlayer = MediaPlayer.create(KkdPdfWebActivity.this, R.raw.moneytree);
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.reset();
			}
			mediaPlayer.setLooping(false);
			try {
				mediaPlayer.prepare();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			mediaPlayer.start();
		}

		/**
		 * 签到界面结束，并去到首页
		 */
		@JavascriptInterface
		public void toSign() {
			Intent intent = new Intent(KkdPdfWebActivity.this, HomeActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			// Starts the home screen, notifies it with NOTIFY_HOME_SIGN, then finishes this
			// screen.
			NotifyDispatcher.getInstance().sendNotify("", Const.NOTIFY_HOME_SIGN);
			finish();
		}

		/**
		 * 跳转投资页
		 */
		@JavascriptInterface
		public void toTender(String group_name) {
			Intent intent = new Intent(KkdPdfWebActivity.this, SelectedBidActivity.class);
			intent.putExtra("group_name", group_name);
			startActivity(intent);
			KkdPdfWebActivity.this.finish();
		}

		/**
		 * 返回当前网络状态
		 */
		@JavascriptInterface
		public String getNetTypeName() {
			return SystemUtils.getNetTypeName();
		}

		/**
		 * 文件下载
		 * 
		 * @param fileUrl
		 *            文件url
		 * @param fileType
		 *            文件类型
		 */
		@JavascriptInterface
		public void downLoadFile(String fileUrl, String fileType) {
			// Routes through the outer method, so the same root-folder check applies to page
			// requests.
			KkdPdfWebActivity.this.downLoadFile(fileUrl, fileType);
		}
	}
}
