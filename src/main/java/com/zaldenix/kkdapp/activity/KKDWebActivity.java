/*
 * Hosts a pull-to-refresh WebView that loads the page URL passed in the launching Intent, adding
 * the current user's id and token as query parameters only when the page's host is one of the
 * app's own. A WebViewClient watches each navigation: it finishes the activity with set result
 * codes on certain return pages, colors and titles the top bar from each page, and swaps in an
 * error layout when a load fails. A WebChromeClient drives the progress bar, file choosing and
 * fullscreen video. Page scripts reach native features through the JsInteration bridge, registered
 * as KKD_Control; because bridge methods run on a WebView thread rather than the UI thread,
 * several of them post their work to mHandler or to the WebView. Script callbacks registered
 * through the bridge wait in a static queue and are replayed on resume or when a share result
 * arrives.
 */
package com.zaldenix.kkdapp.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.zaldenix.kkdapp.db.user.model.UserInfo;
import com.zaldenix.kkdapp.http.manager.DownFileManager;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpMagager;
import com.zaldenix.kkdapp.listener.OnSingleClickListener;
import com.zaldenix.kkdapp.utils.AppUtil;
import com.zaldenix.kkdapp.utils.DialogUtils;
import com.zaldenix.kkdapp.utils.FileUtils;
import com.zaldenix.kkdapp.utils.GetPathFromUri4kitkat;
import com.zaldenix.kkdapp.utils.ImageUtils;
import com.zaldenix.kkdapp.utils.LogUtil;
import com.zaldenix.kkdapp.utils.MD5;
import com.zaldenix.kkdapp.utils.PickPhotoUtil;
import com.zaldenix.kkdapp.utils.PreferenceUtils;
import com.zaldenix.kkdapp.utils.SystemUtils;
import com.zaldenix.kkdapp.utils.Tools;
import com.zaldenix.kkdapp.view.JRefreshLayout;
import com.zaldenix.kkdapp.view.PullToRefreshWebView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * Listens for its own button clicks and for key presses on the WebView, so the hardware back key
 * and the top-left image both end in onBackClick.
 */
public class KKDWebActivity extends BaseActivity implements View.OnClickListener, View.OnKeyListener {

    /**
     * Chosen in onCreate and read by loadweb. When true, credentials are appended to rootUrl,
     * which follows every page start; when false, they are appended to curUrl, which follows every
     * page finish.
     */
    private boolean isPost = false;

    /**
     * Static so that the static sendShareNotify methods can reach a WebView. onCreate, onRestart
     * and onResume each reassign it, so it refers to the view of the instance that last ran one of
     * them.
     */
    protected static PullToRefreshWebView mWebView;
    /**
     * Shared MATCH_PARENT layout used both to put the fullscreen video view into its holder and to
     * put the holder into the window's decor view.
     */
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    /**
     * True when the start URL contains the forum host fragment. Back then closes the activity
     * instead of walking the history, and a script button is shown or hidden per page.
     */
    protected boolean isBBS = false;

    private JRefreshLayout refreshLayout;
    private LinearLayout error_layout;
    private View customView;
    private RelativeLayout treat_top_img, share, happy_currency_task, html_top, bbs_button,
            kkdWeb_tv_howto, happy_task_bt, complete_rl;
    private TextView title_tv, title_tv_2, tv_right;
    private ImageView back_img;
    private ProgressBar web_increase;
    private String title;
    private String rootUrl;
    private String shareUrl;
    private String chargeUrl;
    private String titleName;
    private String coinMisUrl;
    /**
     * Default share text; onCreate overwrites it with the "desc" extra, which may be null, in
     * which case the share button falls back to a single space.
     */
    private String desc = "[示例科技]APP,示例平台致力于打造中国最具专业性的创新型互联网金融综合借贷服务平台 ";
    private ImageView icon_img;
    private ImageView err_btn;
    private TextView err_tv;

    /**
     * Set when "isLogin" appears after the first character of the start URL; the share button then
     * demands a login before sharing.
     */
    private boolean isLogin = false;
    /**
     * Set by onPageFinished and never cleared, so pull-to-refresh reloads only after at least one
     * page has finished and the current progress is 100.
     */
    private boolean isPageFinshed;
    /**
     * Raised when a login or picker result comes back. The next onPageFinished clears it and wipes
     * the history, so back cannot return to pages loaded before the result.
     */
    private boolean flag_onActivityResult = false;
    private boolean useTitleName;
    private boolean useActiveTitle;
    /**
     * Both flags are written by the isAssessment bridge call. onBackClick asks for confirmation
     * only when isAssessmentView is true and isAssessment is false, meaning the risk assessment
     * page reported that it is still in progress.
     */
    private boolean isAssessment = true;
    private boolean isAssessmentView = false;
    private PickPhotoUtil pickPhotoUtil;
    private String curUrl;

    private Dialog pDialog;
    /**
     * Intent extra key. When it is true, the start URL is kept in chargeUrl so that back can
     * reload it from the recharge result page.
     */
    public static final String ISCHARGE = "ISCHARGE";

    /**
     * Request code for LoginActivity, handled in onActivityResult; any other code is treated as a
     * file or photo picker result.
     */
    private static final int TO_LOGIN = 1000;
    private Dialog dialog;
    private Dialog unfinishedDialog;
    private Dialog conpleteDialog;
    private Dialog shareFailure;
    private boolean isRecharge = false;
    /**
     * Message codes for mHandler. DOWNLOAD_START is sent nowhere in this class and its case does
     * nothing.
     */
    private static final int DOWNLOAD_START = 0;
    private static final int DOWNLOAD_FINISH = 1;
    private static final int DOWNLOAD_PROGRESS = 2;
    private static final int SHOW_BUTTON = 3;
    private static final int HIDE_BUTTON = 4;

    /**
     * Runs on the main thread, which lets the sensor listener, the download callbacks and the
     * onPageFinished script toggles change views safely. onDestroy removes pending messages and
     * nulls this field, and the download callbacks check it for null before sending.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SHOW_BUTTON:
                    bbs_button.setVisibility(View.VISIBLE);
                    break;
                case HIDE_BUTTON:
                    bbs_button.setVisibility(View.GONE);
                    break;
                case DOWNLOAD_START:
                    break;
                case DOWNLOAD_FINISH:
                    // obj holds the full local path built in downLoadFile's onFinish; its MD5 and
                    // the current rootUrl are stored as a PdfUrlModel record.
                    String path = msg.obj.toString();
                    Toast.makeText(KKDWebActivity.this, "已下载到：" + path, Toast.LENGTH_LONG).show();
                    PdfUrlModel.insert(MD5.Md5File(path), rootUrl);
                    // Fades the progress bar from fully opaque to transparent over one second,
                    // then hides it when the animation ends.
                    PropertyValuesHolder p2 = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f);
                    ObjectAnimator obj = ObjectAnimator.ofPropertyValuesHolder(web_increase, p2);
                    obj.setDuration(1000).start();
                    obj.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            web_increase.setVisibility(View.GONE);
                        }
                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }
                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                    break;
                case DOWNLOAD_PROGRESS:
                    int progress = msg.arg1;
                    web_increase.setVisibility(View.VISIBLE);
                    web_increase.setProgress(progress);
                    break;
                // SENSOR_SHAKE is a compile-time constant declared further down, so it can be used
                // as a case label here. A shake calls the page's doResult() function.
                case SENSOR_SHAKE:
                    mWebView.loadUrl("javascript:doResult()");
                    break;
            }
        }

        ;
    };
    private MediaPlayer mediaPlayer;
    private SensorManager sensorManager;
    private Vibrator vibrator;
    private long lastShakeTime = 0;
    /**
     * Scripts switch this through the isOpenShakeListener bridge call to pause or resume shake
     * detection without unregistering the sensor.
     */
    private boolean isOpenShakeListener = true;
    private static final int SENSOR_SHAKE = 10;
    /**
     * Registered by reSetSensorManager only while curUrl contains "moneytree", and removed in
     * onPause.
     */
    private SensorEventListener sensorEventListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            // A shake is counted when the sum of the absolute axis readings exceeds 37 and more
            // than 1000 ms have passed since the last one. For example, readings of 20, 15 and 5
            // sum to 40 and fire once; a second burst 500 ms later is ignored.
            if (isOpenShakeListener && Math.abs(x) + Math.abs(y) + Math.abs(z) > 37 && System.currentTimeMillis() - lastShakeTime > 1000) {
                lastShakeTime = System.currentTimeMillis();
                vibrator.vibrate(200);
                Message msg = new Message();
                msg.what = SENSOR_SHAKE;
                mHandler.sendMessage(msg);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };
    /**
     * Static so that registrations survive across instances. The first of onResume or
     * sendShareNotify to run with it set consumes and clears the whole refreshD queue.
     */
    private static boolean isRefresh = false;

    /**
     * One script callback queued by registerListener: the page function name, plus an optional
     * string argument that is passed quoted when the callback is replayed.
     */
    class RefreshData {

        public String getRefreshName() {
            return refreshName;
        }

        public void setRefreshName(String refreshName) {
            this.refreshName = refreshName;
        }

        public String getRefreshArg() {
            return refreshArg;
        }

        public void setRefreshArg(String refreshArg) {
            this.refreshArg = refreshArg;
        }

        String refreshName;
        String refreshArg;
    }

    /**
     * Static queue of pending script callbacks, appended to by registerListener and emptied after
     * replay in onResume or sendShareNotify.
     */
    private static List<RefreshData> refreshD = new ArrayList<RefreshData>();

    /**
     * Reset to true at each page start and set false by onReceivedError; onPageFinished reads it
     * to choose between the WebView and the error layout.
     */
    private boolean noError = true;

    /**
     * Saves the WebView's back/forward state into the bundle so that onCreate can restore it
     * through restoreState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        ((PullToRefreshWebView) findViewById(R.id.treaty_web)).saveState(outState);
    }

    /**
     * Reads the start URL and its options from the Intent, wires the views and web clients, loads
     * the first page, and links pull-to-refresh to the scroll position.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_treaty);
        // Automatic activity duration tracking is turned off so the analytics calls in the web
        // clients can track each page by its title; onDestroy turns it back on.
        MobclickAgent.openActivityDurationTrack(false);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        Intent intent = getIntent();
        rootUrl = intent.getStringExtra("url");
        isRecharge = intent.getBooleanExtra(ISCHARGE, false);
        if (isRecharge) {
            chargeUrl = rootUrl;
        }
        // TextUtils.isEmpty is also true for null, so a missing "url" extra closes the activity
        // before any view is touched.
        if (TextUtils.isEmpty(rootUrl) || rootUrl == null) {
            finish();
            return;
        }
        // indexOf(...) > 0 ignores a match at position 0. A start URL is treated as POST-style
        // when it carries "isPost" or contains the lender host fragment.
        isPost = rootUrl.indexOf("isPost") > 0 || rootUrl.contains("p2p-lender");

        isBBS = rootUrl.contains("bbs.p2p-lender");
        back_img = (ImageView) findViewById(R.id.back_img);
        if (isBBS) {
            back_img.setImageResource(R.drawable.close);
        }

        // Must be read before curUrl and rootUrl begin to change, because later navigations
        // overwrite both.
        isLogin = rootUrl.indexOf("isLogin") > 0;
        curUrl = rootUrl;
        titleName = intent.getStringExtra("titleName");
        LogUtil.e("TAG", "titleName+++++++" + titleName);
        shareUrl = intent.getStringExtra("shareUrl");
        desc = intent.getStringExtra("desc");
        useTitleName = intent.getBooleanExtra("useTitleName", false);
        useActiveTitle = intent.getBooleanExtra("useActiveTitle", false);
        mWebView = (PullToRefreshWebView) findViewById(R.id.treaty_web);
        refreshLayout = (JRefreshLayout) findViewById(R.id.refreshLayout);
        // Restores the back/forward history saved by onSaveInstanceState; loadweb below still
        // clears the history and loads the start page again.
        if (savedInstanceState != null) {
            mWebView.restoreState(savedInstanceState);
        }

        error_layout = (LinearLayout) findViewById(R.id.error_layout);
        err_tv = (TextView) findViewById(R.id.err_tv);
        err_btn = (ImageView) findViewById(R.id.err_btn);
        treat_top_img = (RelativeLayout) findViewById(R.id.treat_top_img);
        title_tv = (TextView) findViewById(R.id.treat_top_tv);
        title_tv_2 = (TextView) findViewById(R.id.treat_top_tv_2);
        web_increase = (ProgressBar) findViewById(R.id.web_increase);
        share = (RelativeLayout) findViewById(R.id.share);
        happy_currency_task = (RelativeLayout) findViewById(R.id.happy_currency_task);
        html_top = (RelativeLayout) findViewById(R.id.html_top);
        bbs_button = (RelativeLayout) findViewById(R.id.bbs_button);
        complete_rl = (RelativeLayout) findViewById(R.id.complete_rl);

        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setOnClickListener(this);

        bbs_button.setOnClickListener(this);
        // The share button appears only when the Intent supplied a non-empty shareUrl;
        // onPageFinished can later show or hide it for the news pages.
        if (!"".equals(shareUrl) && shareUrl != null) {
            share.setVisibility(View.VISIBLE);
        } else {
            share.setVisibility(View.GONE);
        }

        treat_top_img.setOnClickListener(this);

        share.setOnClickListener(this);
        happy_currency_task.setOnClickListener(this);
        mWebView.setOnKeyListener(this);
        initClient();
        initWeb();
        coinMisUrl = intent.getStringExtra("coinMisUrl");
        LogUtil.e("TAG", "coinMisUrl--->" + coinMisUrl);

        kkdWeb_tv_howto = (RelativeLayout) findViewById(R.id.kkdWeb_tv_howto);
        happy_task_bt = (RelativeLayout) findViewById(R.id.happy_task_bt);
        happy_task_bt.setOnClickListener(this);
        icon_img = (ImageView) findViewById(R.id.icon_img);
        icon_img.setVisibility(View.GONE);

        // curUrl was set to rootUrl above and flag_onActivityResult starts false, so both branches
        // reach loadweb on a normal start. The first branch compares the part before
        // "&customerId=" with rootUrl.
        if (!rootUrl.contains("&customerId=")) {
            String curUrl_begin = curUrl;
            if (curUrl.contains("&customerId=") && curUrl.indexOf("&customerId=") > 0) {
                curUrl_begin = curUrl.substring(0, curUrl.indexOf("&customerId="));
            }
            if (curUrl_begin.equals(rootUrl) && !flag_onActivityResult) {
                loadweb();
            }
        } else {
            if (curUrl.equals(rootUrl) && !flag_onActivityResult) {
                loadweb();
            }
        }
        setTitleBg(rootUrl);
        // Pull-to-refresh is allowed only while the page is scrolled to the very top (t == 0), so
        // a downward drag in the middle of a page scrolls it instead of refreshing.
        mWebView.setOnScrollChangedListener(new PullToRefreshWebView.onScrollChangedListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                if (t == 0) {
                    refreshLayout.setRefreshEnable(true);
                } else {
                    refreshLayout.setRefreshEnable(false);
                }
            }
        });
        // A pull made while a page is still loading does nothing; the spinner is stopped by
        // refreshComplete in onPageFinished or at 100% progress.
        refreshLayout.setJRefreshListener(new JRefreshLayout.JRefreshListener() {
            @Override
            public void onRefresh(JRefreshLayout refreshLayout) {
                if (mWebView.getProgress() == 100 && isPageFinshed) {
                    mWebView.reload();
                }
            }
        });
    }

    /**
     * Builds both web clients and the photo picker helper. It must run before initWeb, which
     * installs the clients that this method assigns.
     */
    private void initClient() {
        pickPhotoUtil = new PickPhotoUtil(KKDWebActivity.this);
        mWebViewClient = new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                LogUtil.e("TAG", "KKDWebActivity_onPageStarted_URL--->" + url);
                // Leaving for the deposit return page on either scheme closes this screen. The
                // later indexOf check sets result 7000 for the same page.
                if (url.contains("http://www.p2p-lender.example/handle_withhold_authority/return_url/deposit")
                        || url.contains("https://www.p2p-lender.example/handle_withhold_authority/return_url/deposit")) {
                    finish();
                }
                // The blocks below each set a result code on every http(s) page start. A later
                // block's else branch can overwrite the code an earlier block set, so an ordinary
                // page ends with 30002.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    if (url.indexOf("BidToKKDUppage.html") > 0) {// 跳转到标的投标详情页
                        setResult(30001);
                        finish();
                    } else {// 停留在标的投标详情页
                        setResult(30002);
                    }
                }

                if (url.startsWith("http:") || url.startsWith("https:")) {
                    if (url.indexOf("handle_withhold_authority/return_url/deposit") > 0) {// 跳转到标的充值返回至投资详情页
                        setResult(7000);
                        finish();
                    }
                }

                // The debt-transfer return page finishes with 40001; any other http(s) page resets
                // the code to 30002 here.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    if (url.indexOf("DebtBidBackApp.html") > 0) {// 跳转到债权转让投标详情页
                        setResult(40001);
                        finish();
                    } else {// 停留在债权转让投投标详情页
                        setResult(30002);
                    }
                }
                // rootUrl follows each page start, so a later loadweb with isPost, or a share
                // without a share URL, uses the latest page rather than the Intent's URL.
                rootUrl = url;
                // Closes the analytics page record opened in the previous onPageFinished under its
                // title before a new page begins.
                if (!TextUtils.isEmpty(title)) {
                    MobclickAgent.onPageEnd(title);
                    MobclickAgent.onPause(KKDWebActivity.this);
                }
                setTitleBg(url);
                // Cleared at the start so that only an error during this load can make
                // onPageFinished show the error layout.
                noError = true;
                super.onPageStarted(view, url, favicon);
            }

            // Returns true for every URL, so the WebView never navigates by itself. tel: links
            // open the dialer, http(s) links are loaded again explicitly below, and any other
            // scheme is dropped.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.e("TAG", "shouldOverrideUrlLoading--->" + url);
                // Every followed link becomes the share target, so the share button shares the
                // page the user navigated to.
                shareUrl = url;
                setTitleBg(url);
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } else if (url.startsWith("http:") || url.startsWith("https:")) {

                    if ("http://www.p2p-lender.example/handle_withhold_authority/return_url/passwordSet".equals(url)) {
                        setResult(1002);
                        finish();
                    } else if ("http://www.p2p-lender.example/handle_withhold_authority/return_url/withdraw".equals(url)) {
                        setResult(6000);
                        // Calls the home activity through its static instance field to switch it
                        // to the wallet before this screen closes.
                        HomeActivity.mActivity.walletNavigation();
                        finish();
                    } else if ("http://www.p2p-lender.example/handle_withhold_authority/return_url/forgotPwdUrl".equals(url)) {
                        Intent intent = new Intent(KKDWebActivity.this, MyAccountSecurityActivity.class);
                        startActivity(intent);
                        Toast.makeText(KKDWebActivity.this, "请重新设置您的存管账户交易密码", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }


                // Every http(s) navigation other than the password reset return page sets result
                // 4001, so this runs after and can replace the codes set in the block above.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    if ("http://www.p2p-lender.example/handle_withhold_authority/return_url/passwordReset".equals(url)) {
                        setResult(8001);
                        finish();
                    } else {
                        setResult(4001);
                    }
                }


                // Shows the completion bar when the payment authentication page is reached;
                // tapping it returns result 7000.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    if ("http://203.0.113.10/CPPayWeb/trans!authName.ac".equals(url)) {
                        complete_rl.setVisibility(View.VISIBLE);
                    }
                }
                // Loading the URL by hand is needed because this method returns true, which
                // cancels the WebView's own navigation.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                noError = false;
                showError(view, errorCode, description, failingUrl);
            }

            // Cancelling aborts the load on any certificate error, so such pages end in the error
            // path instead of loading.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }

            // Finishes the page lifecycle: stops the refresh spinner, updates curUrl, the title,
            // the analytics page record, the shake sensor and the visibility of the buttons tied
            // to page content.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                isPageFinshed = true;
                refreshLayout.refreshComplete(true);
                LogUtil.e("TAG", "newProgress--->onPageFinished");
                // Runs once after a login or picker result, so back cannot reach pages loaded
                // before it.
                if (flag_onActivityResult) {
                    flag_onActivityResult = false;
                    mWebView.clearHistory();
                }

                if (url.contains("spread/0/sh_infomation/detail/index.html")) {
                    share.setVisibility(View.VISIBLE);
                    shareUrl = url;
                }

                if (url.contains("spread/0/sh_infomation/news")) {
                    share.setVisibility(View.GONE);
                }

                // On forum pages the script button is shown unless the URL contains "mod"; the
                // change goes through mHandler so it is applied in message order with other button
                // changes.
                if (isBBS) {
                    if (!url.contains("mod")) {
                        mHandler.sendEmptyMessage(SHOW_BUTTON);
                    } else {
                        mHandler.sendEmptyMessage(HIDE_BUTTON);
                    }
                }

                curUrl = url;

                // Registers the shake sensor on "moneytree" pages and unregisters it elsewhere,
                // using the curUrl just updated.
                reSetSensorManager();

                title = view.getTitle();

                // A title that is really a URL (the WebView reports the URL when a page has no
                // title) is blanked so it is neither shown nor sent to analytics.
                if (!TextUtils.isEmpty(title) && (title.contains("http:") || title.contains("https:"))) {
                    title = "";
                }

                LogUtil.e("TAG", "title--->" + title);
                MobclickAgent.onPageStart(title);
                MobclickAgent.onResume(KKDWebActivity.this);
                // 标题中的 "/n" 用于分成两行显示
                title_tv_2.setVisibility(View.GONE);
                // With useTitleName, the Intent's titleName is kept for every page; otherwise the
                // page title is shown, split in two lines at a literal "/n". For example
                // "Account/nDetails" shows "Account" above and "Details" below.
                if (useTitleName) {
                    if (titleName != null) {
                        title_tv.setText(titleName);
                    }
                } else {
                    LogUtil.e("TAG", "title5--->" + titleName);
                    if (title != null) {
                        if (title.contains("/n")) {
                            LogUtil.e("TAG", "title2--->" + title);
                            title_tv_2.setVisibility(View.VISIBLE);
                            title_tv.setText(title.substring(0, title.indexOf("/n")));
                            title_tv_2.setText(title.substring(title.indexOf("/n") + 2, title.length()));
                        } else {
                            LogUtil.e("TAG", "title4--->" + title);
                            title_tv_2.setVisibility(View.GONE);
                            title_tv.setText(title);
                        }
                    } else {
                        LogUtil.e("TAG", "title3--->" + title);
                        title_tv_2.setVisibility(View.GONE);
                        title_tv.setText(title);
                    }
                }

                // The top-right text, which closes the activity when tapped, appears only on
                // assessment result pages that have a title.
                if (url.contains("assessResult") && title != null) {
                    tv_right.setVisibility(View.VISIBLE);
                } else {
                    tv_right.setVisibility(View.GONE);
                }
                if (useActiveTitle) {
                    title_tv.setText("活动公告");
                }

                // Button visibility follows the page title: the how-to entry on the mall page, the
                // forum button on forum pages, and the task button on the task page. Each other
                // case hides them.
                if ("快乐商城".equals(title)) {
                    kkdWeb_tv_howto.setVisibility(View.VISIBLE);
                    bbs_button.setVisibility(View.GONE);
                } else if (isBBS) {
                    bbs_button.setVisibility(View.VISIBLE);
                    happy_currency_task.setVisibility(View.GONE);
                    kkdWeb_tv_howto.setVisibility(View.GONE);
                    title_tv.setText(title);
                } else {
                    bbs_button.setVisibility(View.GONE);
                    happy_currency_task.setVisibility(View.GONE);
                    kkdWeb_tv_howto.setVisibility(View.GONE);
                }
                if ("快乐币任务".equals(title)) {
                    happy_task_bt.setVisibility(View.VISIBLE);
                } else {
                    happy_task_bt.setVisibility(View.GONE);
                }
                // Dismisses the loading dialog that the error layout's retry button opened.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Chooses between WebView and error layout from noError; without this the error
                // layout from showError would stay visible after a successful reload.
                if (!noError) {
                    mWebView.setVisibility(View.GONE);
                    error_layout.setVisibility(View.VISIBLE);
                } else {
                    mWebView.setVisibility(View.VISIBLE);
                    error_layout.setVisibility(View.GONE);
                }
            }
        };

        // Handles geolocation prompts, the load progress bar, file chooser requests from every
        // WebView generation, and entering or leaving fullscreen video.
        mWebChromeClient = new WebChromeClient() {

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Grants geolocation to every origin without asking the user, and does not
                // remember the grant (the last argument is false).
                callback.invoke(origin, true, false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                LogUtil.e("TAG", "newProgress--->" + newProgress);
                web_increase.setVisibility(View.VISIBLE);
                // Alpha is reset to 1 on every update because the fade that runs at 100% leaves
                // the bar transparent and hidden for the next load.
                web_increase.setAlpha(1.0f);
                web_increase.setProgress(newProgress);
                // At 100% the refresh spinner stops and the bar fades out over one second, the
                // same animation the download finish uses.
                if (newProgress == 100) {
                    refreshLayout.refreshComplete(true);
                    PropertyValuesHolder p2 = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f);
                    ObjectAnimator obj = ObjectAnimator.ofPropertyValuesHolder(web_increase, p2);
                    obj.setDuration(1000).start();
                    obj.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            web_increase.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                }
            }

            @SuppressLint("NewApi")
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                pickPhotoUtil.promptDialog();
                // The callback is kept on the picker helper and answered later from
                // onActivityResult through pickPhotoResult, takePhotoResult or
                // cancelFilePathCallback.
                pickPhotoUtil.mFilePathCallback = filePathCallback;
                Log.d("onShowFileChooser", "onShowFileChooser: 被调用几次？");
                return true;
            }

            // 旧版 WebView 的文件选择回调，直接打开文件管理器
            public void openFileChooser(ValueCallback<Uri> uploadFile) {
                // Single-argument form: goes straight to the file manager and stores the Uri
                // callback in mFilePathCallback4, which the result handlers check after
                // mFilePathCallback.
                pickPhotoUtil.openFileManager();
                pickPhotoUtil.mFilePathCallback4 = uploadFile;
                Log.d("openFileChooser", "openFileChooser: 被调用几次？");
            }

            // 旧版 WebView 的文件选择回调，弹出拍照/相册选择
            public void openFileChooser(ValueCallback filePathCallback, String acceptType) {
                pickPhotoUtil.promptDialog();
                pickPhotoUtil.mFilePathCallback4 = filePathCallback;
            }

            // Three-argument form: like the two-argument one, it shows the photo/album prompt and
            // keeps the single-Uri callback.
            public void openFileChooser(ValueCallback<Uri> filePathCallback, String acceptType, String capture) {
                pickPhotoUtil.promptDialog();
                pickPhotoUtil.mFilePathCallback4 = filePathCallback;
            }

            @Override
            public void onReceivedTitle(WebView view, String mtitle) {
                super.onReceivedTitle(view, mtitle);
            }

            @Override
            //指定video播放时虚拟的加载视频的View,在播放前显示
            public View getVideoLoadingProgressView() {
                // An empty full-size frame, so nothing but a blank area shows while a video loads.
                FrameLayout frameLayout = new FrameLayout(KKDWebActivity.this);
                frameLayout.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return frameLayout;
            }

            //全屏
            @Override
            public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
                showCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                hideCustomView();
            }
        };

    }

    private WebChromeClient mWebChromeClient;
    private WebViewClient mWebViewClient;

    /**
     * Colors the top bar from a "color=" parameter in the URL: the six characters after it are
     * parsed as a hex color, and the title turns white with the light back icon. For example
     * "...?color=ff6600&x=1" gives a #ff6600 bar. Without the parameter, or when parsing fails,
     * the bar is white with black text. An empty URL leaves the bar as it is.
     */
    private void setTitleBg(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (url.indexOf("color=") >= 0 || (url.contains("color"))) {
                try {
                    // Takes exactly six characters; fewer left in the URL throws from substring
                    // and a non-hex value throws from parseColor, and both fall into the white
                    // default below.
                    String col = url.substring(url.indexOf("color=") + "color=".length(), url.indexOf("color=") + "color=".length() + 6);
                    title_tv.setTextColor(getResources().getColor(R.color.white));
                    back_img.setImageResource(R.drawable.detail_button_back_selecotr);
                    html_top.setBackgroundColor(Color.parseColor("#" + col));
                } catch (Exception e) {
                    title_tv.setTextColor(getResources().getColor(R.color.black));
                    back_img.setImageResource(R.drawable.close_back);
                    html_top.setBackgroundResource(R.color.white);
                }
            } else {
                title_tv.setTextColor(getResources().getColor(R.color.black));
                back_img.setImageResource(R.drawable.close_back);
                html_top.setBackgroundResource(R.color.white);
            }
        }
    }

    /**
     * Puts the video's fullscreen view into a black holder on top of the window's decor view and
     * hides the status bar. If a custom view is already showing, the new one is refused by telling
     * its callback it was hidden at once.
     */
    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        getWindow().getDecorView();
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        // A new holder is created for each fullscreen session and dropped in hideCustomView, so no
        // holder outlives its video.
        fullscreenContainer = new FullscreenHolder(this);
        fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
        decor.addView(fullscreenContainer, COVER_SCREEN_PARAMS);
        customView = view;
        setStatusBarVisibility(false);
        customViewCallback = callback;
    }

    /**
     * Both fields are set only while a fullscreen video is showing and cleared, or answered, when
     * it ends.
     */
    private FrameLayout fullscreenContainer;
    private WebChromeClient.CustomViewCallback customViewCallback;

    //隐藏视频全屏,也就是切换回webview
    private void hideCustomView() {
        // Nothing to undo when no fullscreen view is showing, which also keeps customViewCallback
        // from being used while null.
        if (customView == null) {
            return;
        }
        setStatusBarVisibility(true);
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        decor.removeView(fullscreenContainer);
        fullscreenContainer = null;
        customView = null;
        // Tells the WebView that fullscreen has ended, so it returns the video to the page.
        customViewCallback.onCustomViewHidden();
        mWebView.setVisibility(View.VISIBLE);
    }

    /**
     * Black container for fullscreen video. It consumes every touch so that taps never reach the
     * WebView beneath it.
     */
    static class FullscreenHolder extends FrameLayout {

        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }
    }

    ;

    /**
     * Adds or removes the fullscreen window flag. The mask is always FLAG_FULLSCREEN, so only that
     * flag is changed.
     */
    private void setStatusBarVisibility(boolean visible) {
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Configures the WebView and installs the clients built in initClient, so it must run after
     * initClient.
     */
    @SuppressLint("NewApi")
    private void initWeb() {

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        webSettings.setAllowFileAccess(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDomStorageEnabled(true);
        // Pages are always fetched from the network, which keeps credential-bearing URLs and
        // account pages fresh on each load.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setDisplayZoomControls(false);
        mWebView.setWebViewClient(mWebViewClient);
        mWebView.setWebChromeClient(mWebChromeClient);
        // Exposes every @JavascriptInterface method of JsInteration to page scripts as the global
        // object KKD_Control.
        mWebView.addJavascriptInterface(new JsInteration(), "KKD_Control");
    }

    /**
     * On return to this screen, a logged-in user (getLogin returns 0) gets a fresh loadweb with
     * credentials, and isRestart set so the key stripping is skipped; otherwise the page just
     * reloads.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        mWebView = (PullToRefreshWebView) findViewById(R.id.treaty_web);

        if (mWebView != null) {
            if (PreferenceUtils.getInstance().getLogin(this) == 0) {
                isRestart = true;
                loadweb();
            } else {
                mWebView.reload();
            }
            LogUtil.e("onRestart", mWebView.getUrl());
        }
    }

    /**
     * Resumes the WebView, rechecks the shake sensor for the current page, then replays any script
     * callbacks queued by registerListener.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mWebView = (PullToRefreshWebView) findViewById(R.id.treaty_web);
        mWebView.onResume();
        reSetSensorManager();
        // 回调页面注册过的 JS 函数
        if (isRefresh) {
            // The flag is cleared before the replay so a second resume does not run the queue
            // again.
            isRefresh = false;
            LogUtil.e("TTTTTT", "" + refreshD.size());
            for (int i = 0; i < refreshD.size(); i++) {
                final RefreshData d = refreshD.get(i);
                LogUtil.e("TTTTTT", d.getRefreshName() + "/" + d.getRefreshArg());
                mWebView.post(new Runnable() {

                    @Override
                    public void run() {
                        // Builds the call from the stored name and argument. For example name
                        // "refresh" with argument "1" gives javascript:refresh('1'), and with no
                        // argument javascript:refresh().
                        String s;
                        if (d.getRefreshArg() == null) {
                            s = "javascript:" + d.getRefreshName() + "()";
                        } else {
                            s = "javascript:" + d.getRefreshName() + "('" + d.getRefreshArg() + "')";
                        }
                        LogUtil.e("TTTTTT", s);
                        mWebView.loadUrl(s);
                    }
                });
            }
            // The queue is cleared right after posting; the posted runnables keep their own
            // RefreshData references, so clearing does not affect them.
            refreshD.clear();
        }
    }

    /**
     * Set only in onRestart when logged in, and never reset, so for the rest of this instance
     * loadweb no longer strips credential keys from the URL.
     */
    private boolean isRestart;

    /** True for a page of the app's own servers, the only ones sent the user's id and token. */
    private static boolean isOwnHost(String url) {
        String host = Uri.parse(url).getHost();
        return host != null && (host.equals(Uri.parse(Environment.getServerUrl()).getHost())
                || host.equals(Uri.parse(Environment.getH5UrlSH()).getHost())
                || host.equals(Uri.parse(Environment.getH5Url()).getHost()));
    }

    /**
     * Loads the current target with login data. A URL marked "isLogin" opens the login screen when
     * the user is not logged in. Otherwise it appends customerId, token, channel and version, with
     * the real id and token only for the app's own hosts. The base is rootUrl when isPost is set
     * and curUrl otherwise.
     */
    public void loadweb() {
        // History is cleared first so that back does not return to the page shown before this
        // fresh load.
        mWebView.clearHistory();
        // getLogin returning 0 means logged in, as the isLogin bridge method shows; any other
        // value sends the user to LoginActivity, and the page loads after LOGIN_SUCCESS.
        if (curUrl.indexOf("isLogin") >= 0 && PreferenceUtils.getInstance().getLogin(this) != 0) {
            LogUtil.e("TAG10", "登录状态--->" + curUrl + "&" + PreferenceUtils.getInstance().getLogin(this));
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, TO_LOGIN);
        } else {
            // Both branches build the same query string. For example user 5 with token t on
            // version 1.0 gives customerId=5&token=t&channel=Android&version=1.0, and another host
            // gets customerId=&token=&channel=Android&version=1.0.
            if (isPost) {
                User user = CurUserModel.getCurUser();
                String postdata;
                if (user != null && isOwnHost(rootUrl)) {
                    postdata = "customerId=" + user.customerId + "&token=" + user.token + "&channel=Android&version=" + SystemUtils.getVersionName(this);
                } else {
                    postdata = "customerId=" + "&token=" + "&channel=Android&version=" + SystemUtils.getVersionName(this);
                }
                // The task reminder page also gets name=task, selected by the titleName extra.
                if ("快乐币任务提醒".equals(titleName)) {
                    postdata += "&name=task";
                }
                // Each removal needs a match after index 0 and is skipped once isRestart is set,
                // so a restarted instance reloads its URL as it stands.
                if (rootUrl.contains("&customerId=") && rootUrl.indexOf("&customerId=") > 0) {
                    if (!isRestart) {
                        rootUrl = rootUrl.replace("&customerId=", "");
                    }
                }
                if (rootUrl.contains("customerId=") && rootUrl.indexOf("customerId=") > 0) {
                    if (!isRestart) {
                        rootUrl = rootUrl.replace("customerId=", "");
                    }
                }

                if (rootUrl.contains("&token=") && rootUrl.indexOf("&token=") > 0) {
                    if (!isRestart) {
                        rootUrl = rootUrl.replace("&token=", "");
                    }
                }
                if (rootUrl.contains("token=") && rootUrl.indexOf("token=") > 0) {
                    if (!isRestart) {
                        rootUrl = rootUrl.replace("token=", "");
                    }
                }

                if (!rootUrl.contains("?")) {
                    rootUrl = rootUrl + "?";
                }
                LogUtil.e("TAG0", "rootUrl--->" + rootUrl);
                LogUtil.e("web", "titleName:" + titleName);
                mWebView.loadUrl(rootUrl + "&" + postdata);
            } else {
                // Same as the branch above, but the host check and the edits apply to curUrl, the
                // last finished page, and the task reminder parameter is not added.
                User user = CurUserModel.getCurUser();
                String postdata;
                if (user != null && isOwnHost(curUrl)) {
                    postdata = "customerId=" + user.customerId + "&token=" + user.token + "&channel=Android&version=" + SystemUtils.getVersionName(this);
                } else {
                    postdata = "customerId=" + "&token=" + "&channel=Android&version=" + SystemUtils.getVersionName(this);
                }
                if (curUrl.contains("&customerId=") && curUrl.indexOf("&customerId=") > 0) {
                    if (!isRestart) {
                        curUrl = curUrl.replace("&customerId=", "");
                    }
                }
                if (curUrl.contains("&token=") && curUrl.indexOf("&token=") > 0) {
                    if (!isRestart) {
                        curUrl = curUrl.replace("&token=", "");
                    }
                }
                if (curUrl.contains("customerId=") && curUrl.indexOf("customerId=") > 0) {
                    if (!isRestart) {
                        curUrl = curUrl.replace("customerId=", "");
                    }
                }
                if (curUrl.contains("token=") && curUrl.indexOf("token=") > 0) {
                    if (!isRestart) {
                        curUrl = curUrl.replace("token=", "");
                    }
                }
                if (!curUrl.contains("?")) {
                    curUrl = curUrl + "?";
                }
                LogUtil.e("TAG1", "curUrl--->" + curUrl);
                // curUrl keeps the added "?" for later loads, while the appended credentials are
                // not stored back into it.
                mWebView.loadUrl(curUrl + "&" + postdata);
            }
        }
    }

    /**
     * Handles every button in the top bar and the page overlays. The how-to case is reached only
     * through toJumpPage's listener or one set elsewhere, because onCreate does not register this
     * activity on that view.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.treat_top_img:
                onBackClick();
                break;
            case R.id.share:
                String tile = "示例平台理财";
                String tip = " ";
                if (!TextUtils.isEmpty(titleName)) {
                    tile = titleName;
                }
                if (!TextUtils.isEmpty(desc)) {
                    tip = desc;
                }
                // Pages opened with "isLogin" share only for a logged-in user; other users are
                // sent to login first, and tapping share again afterwards performs the share.
                if (isLogin) {
                    if (PreferenceUtils.getInstance().getLogin(this) == 0) {
                        toShareURL(this, shareUrl, tile, tip, R.drawable.share_kkdai_logo);
                    } else if (PreferenceUtils.getInstance().getLogin(this) != 0) {
                        Intent mIntent = new Intent(this, LoginActivity.class);
                        startActivityForResult(mIntent, TO_LOGIN);
                    }
                } else {
                    toShareURL(this, shareUrl, tile, tip, R.drawable.share_kkdai_logo);
                }
                break;
            // Opens the coin task page in a new instance of this activity and closes this one, so
            // back does not return here.
            case R.id.happy_currency_task:
                if (!TextUtils.isEmpty(coinMisUrl)) {
                    Intent intent = new Intent(this, KKDWebActivity.class);
                    intent.putExtra("url", coinMisUrl);
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.kkdWeb_tv_howto:
                Intent intent2 = new Intent(this, HowToHappyCoinActivity.class);
                startActivity(intent2);
                break;
            case R.id.happy_task_bt:
                Intent intent3 = new Intent(this, KKDWebActivity.class);
                intent3.putExtra("url", Environment.getH5Url() + "appIconques.html?channel=Android");
                startActivity(intent3);
                break;
            case R.id.tv_right:
                finish();
                break;
            case R.id.bbs_button:
                mWebView.loadUrl("javascript:KKDbutton()");
                break;
            case R.id.complete_rl:
                setResult(7000);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Ends the analytics page record, pauses the WebView and stops shake detection whenever the
     * screen leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(title);
        MobclickAgent.onPause(this);
        mWebView.onPause();
        if (sensorManager != null) {
            sensorManager.unregisterListener(sensorEventListener);
        }
    }

    /**
     * Re-enables automatic duration tracking, stops and releases the music player, and cancels and
     * drops all dialogs, so none stays attached to a destroyed window.
     */
    @Override
    protected void onDestroy() {
        MobclickAgent.openActivityDurationTrack(true);
        super.onDestroy();
        if (web_increase != null) web_increase.setProgress(0);
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        if (shareFailure != null) {
            shareFailure.cancel();
            shareFailure = null;
        }
        shareResult = -1;
        // Clears the shared preferences through clearSharePrefernces, which include the share
        // parameters saved by the five-argument toShare.
        PreferenceUtils.getInstance().clearSharePrefernces(this);
        if (unfinishedDialog != null) {
            unfinishedDialog.cancel();
            unfinishedDialog = null;
        }

        if (conpleteDialog != null) {
            conpleteDialog.cancel();
            conpleteDialog = null;
        }
        if (dialog != null) {
            dialog.cancel();
            dialog = null;
        }
        // Pending handler messages are dropped and the handler nulled, so a late download callback
        // finds no handler and posts nothing.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    /**
     * Only the back key's ACTION_DOWN on the WebView is consumed; the matching ACTION_UP and all
     * other keys fall through to the default handling.
     */
    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (view.getId()) {
                case R.id.treaty_web:
                    if ((keyCode == KeyEvent.KEYCODE_BACK)) {// 返回
                        onBackClick();
                        return true;
                    }
            }
        }
        return false;
    }

    /**
     * Methods called by page scripts through KKD_Control. They run on a WebView thread, so view
     * changes are posted to mHandler or the WebView, while Intents and Toasts are issued directly.
     */
    public class JsInteration {

        /**
         * A user whose open-account value is not 1 gets the real-name prompt instead of the invite
         * poster screen.
         */
        @JavascriptInterface
        public void gotoInVite() {
            if (PreferenceUtils.getInstance().getOpenAccount(KKDWebActivity.this) != 1) {
                showPromptDialog();
            } else {
                Intent intent = new Intent(KKDWebActivity.this, MyInvitePosterActivity.class);
                startActivity(intent);
            }

        }

        /**
         * 显示Toast消息
         */
        @JavascriptInterface
        public void toastMessage(String message) {
            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
        }

        /**
         * 设置右上角按钮（暂未实现）
         *
         * @param iconUrl 图标地址
         * @param js      js 函数
         * @param isShown 是否显示
         */
        @JavascriptInterface
        public void setRightButton(String iconUrl, String js, boolean isShown) {
        }


        /**
         * Opens login for a result, so a successful login reloads the page with credentials
         * through onActivityResult.
         */
        @JavascriptInterface
        public void gotoLogin() {
            LogUtil.e("tologin", "tologin");
            Intent intent = new Intent(KKDWebActivity.this, LoginActivity.class);
            startActivityForResult(intent, TO_LOGIN);
        }

        /**
         * Only changes the flag checked in onSensorChanged; registration still follows the
         * "moneytree" URL check.
         */
        @JavascriptInterface
        public void isOpenShakeListener(boolean is) {
            isOpenShakeListener = is;
        }

        @JavascriptInterface
        public void gotoHomePage() {
            Intent intent = new Intent(KKDWebActivity.this, HomeActivity.class);
            intent.putExtra("toActivity", 1);
            startActivity(intent);
            finish();
        }

        @JavascriptInterface
        public void gotoMyDiscountCoupon() {
            Intent intent = new Intent(KKDWebActivity.this, MyDiscountCouponActivity.class);
            startActivity(intent);
        }


        /**
         * Saves a picture sent as base64 into the gallery and asks the media store to index it; an
         * empty string does nothing, and an empty saved path shows a failure toast.
         */
        @JavascriptInterface
        public void toDown(String base64) {
            LogUtil.e("downMethod", base64);
            if (!TextUtils.isEmpty(base64)) {
                String path = FileUtils.saveInvitePictureToSystem(base64);
                if (!TextUtils.isEmpty(path)) {
                    FileUtils.tellMedia2Update(KKDWebActivity.this, path);
                    showToast2("下载成功，可去手机相册查看");
                } else {
                    showToast2("操作失败，请重新尝试");
                }
            }
        }

        /**
         * Copies the trimmed text to the clipboard; a null argument throws from trim.
         */
        @JavascriptInterface
        public void jsCopy(String content) {
            ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            cmb.setText(content.trim());
        }

        /**
         * Any class name containing "LoginActivity" after the first character goes through
         * gotoLogin. Other classes start only when pkg is this app's package: a home screen is
         * brought forward with CLEAR_TOP, and anything else opens with NEW_TASK.
         */
        @JavascriptInterface
        public void jumpto(String pkg, String cls) {
            LogUtil.d("TAG", "jumpto");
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
         * Brings the home screen to the front with CLEAR_TOP and passes toActivity, which selects
         * what the home screen shows.
         */
        @JavascriptInterface
        public void jumptoHome(int toActivity) {
            Intent intent = new Intent(KKDWebActivity.this, HomeActivity.class);
            intent.putExtra("toActivity", toActivity);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }

        /**
         * Starts a component only from this app's package; any other package returns without doing
         * anything.
         */
        @JavascriptInterface
        public void jumptoWithIntent(String pkg, String cls) {
            if (!getPackageName().equals(pkg)) {
                return;
            }
            LogUtil.d("TAG", "jumptoWithIntent");
            ComponentName componet = new ComponentName(pkg, cls);
            Intent intent = new Intent();
            intent.setComponent(componet);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }

        /**
         * Same package check, then opens the target with the optional "url" extra and closes this
         * screen.
         */
        @JavascriptInterface
        public void jumptoWithIntentFinish(String pkg, String cls, String url) {
            if (!getPackageName().equals(pkg)) {
                return;
            }
            ComponentName componet = new ComponentName(pkg, cls);
            Intent intent = new Intent();
            intent.setComponent(componet);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            LogUtil.e("TAG", "jumptoWithIntentFinish-url----->" + url);
            if (!TextUtils.isEmpty(url)) {
                intent.putExtra("url", url);
            }
            startActivity(intent);
            finish();
        }


        /**
         * Opens a component of this app with CLEAR_TOP and copies a flat JSON object into extras
         * by value type. For example {"id":5,"name":"a"} adds an int extra "id" and a String extra
         * "name". Values of other types are skipped, and any failure, such as malformed JSON, is
         * swallowed so nothing starts and this screen stays.
         */
        @JavascriptInterface
        public void jumptoWithIntentFinishParms(String pkg, String cls, String url, String json) {
            if (!getPackageName().equals(pkg)) {
                return;
            }
            ComponentName componet = new ComponentName(pkg, cls);
            try {
                Intent intent = new Intent();
                intent.setComponent(componet);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                LogUtil.e("TAG", "jumptoWithIntentFinish-url----->" + url);
                if (!TextUtils.isEmpty(url)) {
                    intent.putExtra("url", url);
                }
                if (!TextUtils.isEmpty(json)) {
                    // Keys are trimmed before use, so " id" and "id" become the same extra, and
                    // the later one wins.
                    JSONObject jss = new JSONObject(json);
                    Iterator<String> it = jss.keys();
                    while (it.hasNext()) {
                        String key = String.valueOf(it.next());
                        Object value = jss.get(key);
                        if (value instanceof String) {
                            intent.putExtra(key.trim(), jss.optString(key));
                        } else if (value instanceof Integer) {
                            intent.putExtra(key.trim(), jss.optInt(key));
                        } else if (value instanceof Boolean) {
                            intent.putExtra(key.trim(), jss.optBoolean(key));
                        } else if (value instanceof Long) {
                            intent.putExtra(key.trim(), jss.optLong(key));
                        } else if (value instanceof Double) {
                            intent.putExtra(key.trim(), jss.optDouble(key));
                        } else if (value instanceof Float) {
                            intent.putExtra(key.trim(), (float) jss.optDouble(key));
                        }
                    }
                }
                startActivity(intent);
                finish();
            } catch (Exception e) {
            }
        }

        /**
         * Returns true to the page when the stored login value is 0, the same test used by loadweb
         * and onRestart.
         */
        @JavascriptInterface
        public boolean isLogin() {

            return PreferenceUtils.getInstance().getLogin(KKDWebActivity.this) == 0;
        }

        @JavascriptInterface
        public void toSharePlatform(final String inviteFriendUrl, final String title, final String content, final String logo, final String platform) {
            LogUtil.e("sharePlatform", platform);
            toShareURLPlat(KKDWebActivity.this, inviteFriendUrl, title, content, logo, platform);
        }


        /**
         * Stores the share parameters and entrance in preferences before sharing, so they are
         * available when the share result comes back; onDestroy clears them.
         */
        @JavascriptInterface
        public void toShare(final String inviteFriendUrl, final String title, final String content, final String logo, String entrance) {
            LogUtil.e("sharetoshare", "sharetoshare1");
            PreferenceUtils.getInstance().setH5Parameter(KKDWebActivity.this, inviteFriendUrl, title, content, logo);
            PreferenceUtils.getInstance().setH5Entrance(KKDWebActivity.this, entrance);
            toShareURL(KKDWebActivity.this, inviteFriendUrl, title, content, logo);
        }


        @JavascriptInterface
        public void toShare(final String inviteFriendUrl, final String title, final String content, final String logo) {
            LogUtil.e("sharetoshare", "sharetoshare2");
            toShareURL(KKDWebActivity.this, inviteFriendUrl, title, content, logo);
        }

        /**
         * Shares with an image address taken from icon rather than a drawable resource.
         */
        @JavascriptInterface
        public void toSharePic(final String inviteFriendUrl, final String title, final String content, final String icon) {
            LogUtil.e("分享的图片地址", icon);
            toShareURLPic(KKDWebActivity.this, inviteFriendUrl, title, content, icon);
        }

        /**
         * 播放摇钱树音乐
         */
        @JavascriptInterface
        public void playMoneytree() {
            // The previous player is released before a new one is created, so repeated calls do
            // not stack players; onDestroy releases the last one.
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = MediaPlayer.create(KKDWebActivity.this, R.raw.moneytree);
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
         * Brings the home screen forward, sends the home sign notification through
         * NotifyDispatcher, then closes this screen.
         */
        @JavascriptInterface
        public void toSign() {
            Intent intent = new Intent(KKDWebActivity.this, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            NotifyDispatcher.getInstance().sendNotify("", Const.NOTIFY_HOME_SIGN);
            finish();
        }

        @JavascriptInterface
        public void toTender(String group_name) {
            Intent intent = new Intent(KKDWebActivity.this, SelectedBidActivity.class);
            intent.putExtra("group_name", group_name);
            startActivity(intent);
        }

        @JavascriptInterface
        public String getNetTypeName() {
            return SystemUtils.getNetTypeName();
        }

        /**
         * Downloads into a folder named after fileType under the app's root path. Progress and
         * completion reach mHandler, which shows the progress bar and records the finished file.
         */
        @JavascriptInterface
        public void downLoadFile(final String fileUrl, final String fileType) {
            DownFileManager.getInstance().downloadFile(FileUtils.getKKDRootPath() + fileType + "/", fileUrl, "", fileType, new DownFileManager.DownLoadCallback() {
                @Override
                public void onDownLoading() {
                }

                @Override
                public void onProgress(int progress) {
                    Message msg = new Message();
                    msg.what = DOWNLOAD_PROGRESS;
                    msg.arg1 = progress;
                    if (mHandler != null) {
                        mHandler.sendMessage(msg);
                    }
                }

                @Override
                public void onFinish() {
                    Message msg = new Message();
                    msg.what = DOWNLOAD_FINISH;
                    // The local name is the MD5 of the file URL plus the type as an extension. For
                    // example type "pdf" gives <root>/pdf/<md5 of url>.pdf, the same path the
                    // handler hashes and stores.
                    msg.obj = FileUtils.getKKDRootPath() + fileType + "/" + MD5.Md5(fileUrl) + "." + fileType;
                    if (mHandler != null) {
                        mHandler.sendMessage(msg);
                    }
                }

                @Override
                public void onCancle() {

                }
            });
        }

        //        type :
//        0: 以下载图标的形式来显示，加载图片,需要图片地址url,和h5地址url
//        1: 打开app页面，需要包名，类名
//        2: 执行分享，需要四个参数，参数都是str类型
        @JavascriptInterface
        public void toJumpPage(final int jumpType, final String[] parameter) {
            LogUtil.d("TAG", "toJumpPage");
            // Whatever the type, parameter[0] is shown as the how-to icon and the entry made
            // visible; the switch below uses parameter[1] onwards, so every type needs at least
            // two elements.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    kkdWeb_tv_howto.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(parameter[0], icon_img, ImageUtils.defaultImage(R.drawable.userule_icon));
                }
            });
            // Type 0 makes the icon open parameter[1] in a new web screen; type 1 starts component
            // parameter[1]/parameter[2]; type 2 shares parameters 1 to 4. Any other type only
            // shows the icon.
            switch (jumpType) {
                case 0:
                    kkdWeb_tv_howto.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (!TextUtils.isEmpty(parameter[1])) {
                                Intent intent = new Intent(KKDWebActivity.this, KKDWebActivity.class);
                                intent.putExtra("url", parameter[1]);
                                startActivity(intent);
                            }

                        }
                    });
                    break;
                case 1:
                    Intent intent = new Intent();
                    ComponentName componet = new ComponentName(parameter[1], parameter[2]);
                    intent.setComponent(componet);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    break;
                case 2:
                    toShareURL(KKDWebActivity.this, parameter[1], parameter[2], parameter[3], parameter[4]);
            }
        }

        /**
         * 判断是否在做风险测评
         *
         * @param isAssessment
         * @param url
         */
        @JavascriptInterface
        public void isAssessment(final boolean isAssessment, final String url) {
            // Called by the assessment page to report its state; onBackClick reads these flags to
            // decide whether leaving needs confirmation.
            KKDWebActivity.this.isAssessment = isAssessment;
            KKDWebActivity.this.isAssessmentView = true;
            if (isAssessment) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        UserInfo.updateAsses(0, url);
                    }
                });

            }


        }

        /**
         * Replaces any earlier result dialog with a new one showing number; its button only
         * dismisses it.
         */
        @JavascriptInterface
        public void assessmentCompletedDialog(String number) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (KKDWebActivity.this.conpleteDialog != null) {
                        KKDWebActivity.this.conpleteDialog.cancel();
                        KKDWebActivity.this.conpleteDialog = null;
                    }
                    KKDWebActivity.this.conpleteDialog = DialogUtils.evaluationOnDialog(KKDWebActivity.this,
                            number, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    conpleteDialog.dismiss();
                                }
                            });
                    conpleteDialog.show();

                }
            });
        }

        /**
         * Finishes on the main thread through mHandler rather than from the bridge thread.
         */
        @JavascriptInterface
        public void thisFinish() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });

        }

        /**
         * Copies the card number, then tries to open the payment app by package; when it is
         * missing, the launch intent is null, startActivity throws, and a toast says the app is
         * not installed.
         */
        @JavascriptInterface
        public void toZfb(final String cardNo) {
            ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            cm.setText(cardNo);
            try {
                Intent intent = getPackageManager().getLaunchIntentForPackage("com.eg.android.AlipayGphone");
                startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(KKDWebActivity.this, "没有安装支付宝App", Toast.LENGTH_LONG).show();
            }

        }

        @JavascriptInterface
        public void toPhoneBank(String cardNo) {
            ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            cm.setText(cardNo);

        }

        /**
         * After copying, the page's andriod_WXback function is called with a fixed success JSON.
         */
        @JavascriptInterface
        public void copyToWX(String st) {
            ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            cmb.setText(st.trim());
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    mWebView.loadUrl("javascript:andriod_WXback('{\"result\" : { \"code\":200, \"msg\": \"success\" }}')");
                }
            });

        }

        /**
         * Queues a page function to be called later, with arg1 as its quoted argument when
         * non-null. The queue is replayed by onResume or answered by sendShareNotify, whichever
         * runs first.
         */
        @JavascriptInterface
        public void registerListener(String arg1, String fundName) {
            LogUtil.e("TTTTTT", fundName + "/" + arg1);

            RefreshData data = new RefreshData();
            if (arg1 != null) {
                data.setRefreshArg(arg1);
            }
            data.setRefreshName(fundName);
            isRefresh = true;
            refreshD.add(data);
        }
    }

    /**
     * The dialog is built once and reused; both of its buttons dismiss it and null the field, so
     * the next call builds a fresh one.
     */
    private void showPromptDialog() {
        if (pDialog == null) {
            pDialog = DialogUtils.normalDialog(KKDWebActivity.this, "还未实名，无法生成个人邀请海报", "去实名", new OnSingleClickListener() {


                @Override
                public void onSingleClick(View v) {
                    switch (v.getId()) {
                        case R.id.rl_normal:
                            pDialog.dismiss();
                            pDialog = null;
                            break;
                        case R.id.click_tv://马上实名认证
                            pDialog.dismiss();
                            pDialog = null;
                            Tools.goOpenAccount(KKDWebActivity.this, false, 2);
                            break;
                    }
                }
            });
        }
        pDialog.show();

    }

    /**
     * Answers every queued script callback with a share result and clears the queue; nothing
     * happens unless registerListener has set isRefresh.
     */
    public static void sendShareNotify(int code) {
        LogUtil.e("test", "" + code);
        LogUtil.e("test", "" + isRefresh);

        if (isRefresh) {
            isRefresh = false;
            for (int i = 0; i < refreshD.size(); i++) {
                final RefreshData d = refreshD.get(i);
                int resultCode;
                // Code 1 is reported to the page as 200 and any other code as 0. For example code
                // 1 gives {"result" : { "code":200, "msg": "success" }}; the msg text is "success"
                // either way.
                if (code == 1) {
                    resultCode = 200;
                } else {
                    resultCode = 0;
                }
                final String result = "{\"result\" : { \"code\":" + resultCode + ", \"msg\": \"success\" }}";
                LogUtil.e("test", "" + result);
                mWebView.post(new Runnable() {

                    @Override
                    public void run() {
                        mWebView.loadUrl("javascript:" + d.getRefreshName() + "('" + result + "')");
                    }
                });
            }
            refreshD.clear();
        }

    }

    /**
     * Same as the one-argument form, with the platform number added to the JSON. For example code
     * 1 and platform 2 give "code":200, "platform":2.
     */
    public static void sendShareNotify(int code, int platform) {
        LogUtil.e("test", "" + code);
        LogUtil.e("test", "" + isRefresh);

        if (isRefresh) {
            isRefresh = false;
            for (int i = 0; i < refreshD.size(); i++) {
                final RefreshData d = refreshD.get(i);
                int resultCode;
                if (code == 1) {
                    resultCode = 200;
                } else {
                    resultCode = 0;
                }
                final String result = "{\"result\" : { \"code\":" + resultCode + ", \"platform\":" + platform + ", \"msg\": \"success\" }}";
                LogUtil.e("test", "" + result);
                mWebView.post(new Runnable() {

                    @Override
                    public void run() {
                        mWebView.loadUrl("javascript:" + d.getRefreshName() + "('" + result + "')");
                    }
                });
            }
            refreshD.clear();
        }

    }

    /**
     * Hides the WebView and shows the failure text. The retry button reloads only when a network
     * is connected, showing a reused loading dialog that onPageFinished dismisses.
     */
    private void showError(WebView view, int errorCode, String description, String failingUrl) {
        mWebView.setVisibility(View.GONE);
        error_layout.setVisibility(View.VISIBLE);
        err_tv.setText("加载失败，点击刷新");
        err_btn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (AppUtil.isConnect(KKDWebActivity.this)) {
                    if (dialog == null) {
                        dialog = DialogUtils.toLoadDialog(KKDWebActivity.this, "刷新中，请稍后...");
                    }
                    if (!dialog.isShowing()) {
                        dialog.show();
                    }
                    mWebView.reload();
                } else {
                    Toast.makeText(KKDWebActivity.this, "请连接到有效的网络后重试，多谢！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * A successful login reloads the page with credentials; a cancelled login closes the screen
     * only if no page was ever loaded. All other request codes are picker results.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case TO_LOGIN:
                if (resultCode == LoginActivity.LOGIN_SUCCESS) {
                    flag_onActivityResult = true;
                    loadweb();
                } else {
                    if (TextUtils.isEmpty(mWebView.getUrl())) {
                        finish();
                    }
                }
                break;
            default:
                flag_onActivityResult = true;
                onMyActivityResult(requestCode, resultCode, data);
                break;

        }
    }

    /**
     * Called from onPageFinished and onResume. Only pages whose URL contains "moneytree" listen to
     * the accelerometer.
     */
    private void reSetSensorManager() {
        if (curUrl.contains("moneytree")) {
            if (sensorManager != null) {
                sensorManager.registerListener(sensorEventListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
            }
        } else {
            if (sensorManager != null) {
                sensorManager.unregisterListener(sensorEventListener);
            }
        }
    }

    /**
     * Replaces any earlier confirmation dialog. The cancel-id button clears the unfinished answers
     * on the server, then goes back in the history, or finishes when on assessment.html or when
     * nothing is left to go back to. The confirm-id button only dismisses, leaving the user on the
     * page.
     */
    public void unfinishedAssessment() {
        if (unfinishedDialog != null) {
            unfinishedDialog.cancel();
            unfinishedDialog = null;
        }
        unfinishedDialog = DialogUtils.generalHintDialog(this,
                "本次风险能力评估还未完成，退出后将不保存当前进度，确认退出？", "#505050",
                "退出", "#999999", "继续评估",
                "#6360bd", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.cancle:
                                emptyRiskData();//清空未出测评结果的个人信息
                                unfinishedDialog.dismiss();
                                // Going back from inside assessment.html would stay in the
                                // assessment, so that page closes the activity instead.
                                if (!mWebView.getUrl().contains("assessment.html") && mWebView.canGoBack()) {
                                    isAssessmentView = false;
                                    mWebView.goBack();
                                } else {
                                    finish();
                                }
                                break;
                            case R.id.confirm:
                                unfinishedDialog.dismiss();
                        }
                    }
                });
        unfinishedDialog.show();
    }

    /**
     * Asks the server to clear unsaved assessment data only for a user with both token and
     * customerId; the outcome is only logged.
     */
    public void emptyRiskData() {
        User mUser = CurUserModel.getCurUser();
        if (mUser != null && !TextUtils.isEmpty(mUser.token) && !TextUtils.isEmpty(mUser.customerId)) {
            KkdHttpMagager.getInstance().emptyRiskData(this, String.class, new HttpCallBack() {
                @Override
                public void onSuccess(int statusCode, Object responseBody) {
                    LogUtil.e("TAG", "未完成风险评估清空数据成功");
                }

                @Override
                public void onFailure(int statusCode, String desc) {
                    LogUtil.e("TAG", "未完成风险评估清空数据失败");
                }
            });
        }

    }

    /**
     * Back behavior by mode: a forum page closes the screen; recharge reloads the charge URL from
     * the recharge result page and closes otherwise; any other page goes back in history unless
     * the assessment reports it is in progress, which asks for confirmation first.
     */
    private void onBackClick() {
        if (isBBS) {
            finish();
        } else if (isRecharge) {// 充值页面特殊处理
            // From the recharge result page, back reloads chargeUrl with fresh credentials, using
            // the same query building as loadweb but always stripping keys.
            if (!TextUtils.isEmpty(curUrl) && curUrl.contains("app/p2p_mobile/rechargeJson")) {
                if (dialog == null) {
                    dialog = DialogUtils.toLoadDialog(this, "请稍后...");
                }
                if (!dialog.isShowing()) {
                    dialog.show();
                }
                mWebView.clearHistory();
                rootUrl = chargeUrl;
                User user = CurUserModel.getCurUser();
                String postdata;
                if (user != null && isOwnHost(rootUrl)) {
                    postdata = "customerId=" + user.customerId + "&token=" + user.token + "&channel=Android&version=" + SystemUtils.getVersionName(this);
                } else {
                    postdata = "customerId=" + "&token=" + "&channel=Android&version=" + SystemUtils.getVersionName(this);
                }
                if ("快乐币任务提醒".equals(titleName)) {
                    postdata += "&name=task";
                }
                if (rootUrl.contains("&customerId=") && rootUrl.indexOf("&customerId=") > 0) {
                    rootUrl = rootUrl.replace("&customerId=", "");
                }
                if (rootUrl.contains("customerId=") && rootUrl.indexOf("customerId=") > 0) {
                    rootUrl = rootUrl.replace("customerId=", "");
                }

                if (rootUrl.contains("&token=") && rootUrl.indexOf("&token=") > 0) {
                    rootUrl = rootUrl.replace("&token=", "");
                }
                if (rootUrl.contains("token=") && rootUrl.indexOf("token=") > 0) {
                    rootUrl = rootUrl.replace("token=", "");
                }

                if (!rootUrl.contains("?")) {
                    rootUrl = rootUrl + "?";
                }
                mWebView.loadUrl(rootUrl + "&" + postdata);
            } else {
                finish();
            }
        } else {
            // With history, back normally goes back one page and leaves assessment mode; without
            // history, it finishes, again unless an assessment is in progress.
            if (mWebView.canGoBack()) {
                boolean needBack = true;
                if (isAssessmentView) {
                    if (!isAssessment) {
                        needBack = false;
                        unfinishedAssessment();
                    }
                }

                if (needBack) {
                    isAssessmentView = false;
                    mWebView.goBack();
                }
            } else {
                if (isAssessmentView) {
                    if (isAssessment) {
                        finish();
                    } else {
                        unfinishedAssessment();
                    }
                } else {
                    finish();
                }
            }
        }
    }

    /**
     * Routes picker results by request code to the helpers that answer the stored WebView
     * callbacks; request code 275 only cancels a pending callback.
     */
    @SuppressLint("NewApi")
    private void onMyActivityResult(int requestCode, int resultCode, Intent data) {

        // 拍照、相册选择、文件选择及取消的请求码
        switch (requestCode) {
            case PickPhotoUtil.REQUEST_CODE_TAKE_PHOTO:
                takePhotoResult(resultCode, data);
                break;
            case PickPhotoUtil.REQUEST_FILE_PICKER:
                pickPhotoResult(resultCode, data);
                break;
            case PickPhotoUtil.REQUEST_CODE_PICK_PHOTO:
                pickPhotoResult(resultCode, data);
                break;
            case 275:
                cancelFilePathCallback();
                break;
        }
    }

    /**
     * Answers the new-style multi-Uri callback first when one is pending, otherwise the single-Uri
     * callback. A cancelled or empty result sends null and drops the callback so a later chooser
     * can start.
     */
    @SuppressLint("NewApi")
    private void pickPhotoResult(int resultCode, Intent data) {
        if (pickPhotoUtil.mFilePathCallback != null) {
            // A result counts only with RESULT_OK, non-null data and a data Uri.
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
            if (result != null) {
                Uri[] results = null;
                String dataString = data.getDataString();
                // Multi-selection arrives in ClipData, one Uri per item. For example two picked
                // images with no data string give an array of two Uris.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    ClipData clipData = data.getClipData();
                    if (clipData != null) {
                        results = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            results[i] = item.getUri();
                        }
                    }
                }
                // A non-null data string replaces any ClipData list with a single Uri, so a single
                // pick always sends one element.
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
                pickPhotoUtil.mFilePathCallback.onReceiveValue(results);
            } else {
                pickPhotoUtil.mFilePathCallback.onReceiveValue(null);
                pickPhotoUtil.mFilePathCallback = null;
            }
        }
        else if (pickPhotoUtil.mFilePathCallback4 != null) {
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
            if (result != null) {
                // The single-Uri callback gets a file Uri built from the real path resolved from
                // the content Uri.
                String imagePath = GetPathFromUri4kitkat.getPath(KKDWebActivity.this, result); // 是获取的真实路径，而不是相对路径
                // uri
                Uri uri = Uri.fromFile(new File(imagePath));
                // 回调
                pickPhotoUtil.mFilePathCallback4.onReceiveValue(uri);
                Log.d("将路径赋值给常量photoFile", "onActivityResult: " + imagePath);
            } else {
                pickPhotoUtil.mFilePathCallback4.onReceiveValue(null);
                pickPhotoUtil.mFilePathCallback4 = null;
            }
        }
    }

    /**
     * A photo taken by the camera is read from the path stored on the picker helper. The new-style
     * callback gets a saved copy, while the single-Uri callback gets the original file.
     */
    private void takePhotoResult(int resultCode, Intent data) {

        if (pickPhotoUtil.mFilePathCallback != null) {
            if (resultCode == RESULT_OK) {
                String imagePath = PickPhotoUtil.photoPath;
                File file = new File(imagePath);
                // The copy is written next to the photo with "img0" appended to its path, and the
                // Uri of the path returned by saveBitmapToFile is sent.
                String savePathStr = imagePath + "img0";
                String savePath = FileUtils.saveBitmapToFile(file, savePathStr);
                File pageFile = new File(savePath);
                // uri
                Uri uri = Uri.fromFile(pageFile);
                // 回调
                pickPhotoUtil.mFilePathCallback.onReceiveValue(new Uri[]{uri});
                Log.d("非针对API 19之前的版本", "onActivityResult: " + imagePath);
            } else {
                pickPhotoUtil.mFilePathCallback.onReceiveValue(null);
                pickPhotoUtil.mFilePathCallback = null;
            }
        }
        else if (pickPhotoUtil.mFilePathCallback4 != null) {
            // 取消时需回调 onReceiveValue(null)
            if (resultCode == RESULT_OK) {
                String imagePath = PickPhotoUtil.photoPath;
                // uri
                Uri uri = Uri.fromFile(new File(imagePath));
                // 回调
                pickPhotoUtil.mFilePathCallback4.onReceiveValue(uri);
                Log.d("针对API 19之前的版本", "onActivityResult: " + imagePath);
            } else {
                pickPhotoUtil.mFilePathCallback4.onReceiveValue(null);
                pickPhotoUtil.mFilePathCallback4 = null;
            }
        }

    }

    /**
     * Answers whichever callback is pending with null, checking the single-Uri one first, and
     * drops it, so the page's file input can open a chooser again.
     */
    private void cancelFilePathCallback() {
        if (pickPhotoUtil.mFilePathCallback4 != null) {
            pickPhotoUtil.mFilePathCallback4.onReceiveValue(null);
            pickPhotoUtil.mFilePathCallback4 = null;
        } else if (pickPhotoUtil.mFilePathCallback != null) {
            pickPhotoUtil.mFilePathCallback.onReceiveValue(null);
            pickPhotoUtil.mFilePathCallback = null;
        }
    }
}
