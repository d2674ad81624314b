/*
 * Shows bank-deposit account pages (trade password set or reset, withdraw, deposit, card bind,
 * account opening) in a WebView and closes with a result code once the page reaches one of the
 * fixed return addresses. onCreate reads either a url or raw HTML, plus extras, from the Intent
 * and binds the views. It then calls initClient to build both clients, initWeb to install them
 * with the settings, and loadweb to start loading; initWeb must come after initClient because it
 * passes the client fields that initClient fills. The caller receives the outcome through
 * setResult codes in its onActivityResult. The noError flag, shared by the error and page-finished
 * callbacks, decides whether the page or the error layout shows, while the chrome client and the
 * handler drive the top progress bar.
 */
package com.zaldenix.kkdapp.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldenix.kkdapp.BaseApplication;
import com.zaldenix.kkdapp.Environment;
import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.base.BaseActivity;
import com.zaldenix.kkdapp.db.app.model.User;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpMagager;
import com.zaldenix.kkdapp.listener.OnSingleClickListener;
import com.zaldenix.kkdapp.utils.AppUtil;
import com.zaldenix.kkdapp.utils.DialogUtils;
import com.zaldenix.kkdapp.utils.LogUtil;
import com.zaldenix.kkdapp.utils.PreferenceUtils;
import com.zaldenix.kkdapp.view.JRefreshLayout;

public class KKDJiangXiWebActivity extends BaseActivity implements View.OnClickListener, View.OnKeyListener {
    private String rootUrl;
    private LinearLayout error_layout;
    private TextView err_tv;
    private ImageView err_btn;
    private WebChromeClient webChromeClient;
    private WebView mWebView;
    private String data;
    private RelativeLayout treat_top_img;
    private RelativeLayout share;
    private RelativeLayout happy_currency_task;
    private String amount = "0";
    private WebViewClient wClient;
    private static final int TO_LOGIN = 1000;
    /**
     * The codes chain from TO_LOGIN, so SET_PWD is 1001, SET_PWD_SUCCESS 1002, and so on up to
     * SET_WITHDRAW_FAITURE at 1007, ending just below FINISH at 1008.
     */
    public static final int SET_PWD = TO_LOGIN + 1;//设置账户中心的交易密码
    public static final int SET_PWD_SUCCESS = SET_PWD + 1;
    public static final int SET_PWD_FAITURE = SET_PWD + 2;
    public static final int SET_RECHARGE_SUCCESS = SET_PWD + 3;
    public static final int SET_RECHARGE_FAITURE = SET_PWD + 4;
    public static final int SET_WITHDRAW_SUCCESS = SET_PWD + 5;
    public static final int SET_WITHDRAW_FAITURE = SET_PWD + 6;
    public static final int FINISH = 1008;//页面销毁
    public static final int JX_BANK_SET_PWD_SUCCESS = 30001;//设置江西账户交易密码成功的Result
    public static final int JX_BANK_SET_PWD_CANCLE = 30002;//设置江西账户交易密码失败的Result
    public static final int JZBANK_SET_PWD_SUCCESS_CREDITOR = 40001;//设置结招（债权人）密码成功的Result
    public static final int RESET_JXPWD_CANCLE = 4001;
    public static final int RESET_JXPWD_SUCCESS = 8001;
    public static final int JX_BANK_WITHDRAW = 6000;
    public static final int OPEN_ACCOUNT = 8000;
    public static final int BIND_SUCCESS = 9000;
    public static final int UNBIND_SUCCESS = 9001;
    public static final int AUTHOR_SUCCESS = 9002;
    public static final int UPDATE_PASSWORD_SUCCESS = 9003;
    public static final int KPLAN_TENDER_AGREEMENT_SUCCESS = 5001;
    public static final int KPLAN_CREDITOR_AGREEMENT = 5100;
    public static final int KPLAN_CREADITOR_AGREEMENT_SUCCESS = 5101;
    public static final int KPLAN_CREADITOR_AGREEMENT_CANCLE = 5111;
    public static final int KPLAN_ACTION_CANCLE = 5555;

    private static final int DOWNLOAD_START = 0;//下载开始
    private static final int DOWNLOAD_FINISH = 1;//下载结束
    private static final int DOWNLOAD_PROGRESS = 2;//下载进度
    public static final int COMPLETE_TOFINISH = 7000; //绑卡完成,返回出借列表
    private Dialog shareFailure;
    private Dialog dialog;
    private Dialog mDialog;
    private String desc = "[汇通财富]APP,汇通宝致力于打造中国最具专业性的创新型互联网金融综合借贷服务平台 ";
    private MediaPlayer mediaPlayer;
    private Dialog happyCoinCompleteProgressDialog;
    private ProgressBar web_increase;
    private JRefreshLayout refreshLayout;

    /**
     * Runs on the main thread, so it may touch web_increase and the dialogs directly; onDestroy
     * clears its queue and sets it to null.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // msg.obj must hold the downloaded file path, since toString() is called on it
                // without a null check.
                case DOWNLOAD_FINISH:
                    String path = msg.obj.toString();
                    // Cancels any earlier dialog first so that two download dialogs never stack.
                    if (mDialog != null) {
                        mDialog.cancel();
                        mDialog = null;
                    }
                    mDialog = DialogUtils.pdfDownLoadDialog(KKDJiangXiWebActivity.this, path);
                    mDialog.show();
                    PropertyValuesHolder alphaValues = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
                    final ObjectAnimator oa_alpha = ObjectAnimator.ofPropertyValuesHolder(web_increase, alphaValues);
                    // Fades the bar from opaque to transparent over 1000 ms, and the listener
                    // below removes it from layout once the fade ends.
                    oa_alpha.setDuration(1000).start();
                    oa_alpha.addListener(new Animator.AnimatorListener() {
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
                    break;
                case DOWNLOAD_PROGRESS:
                    // arg1 is taken as a 0–100 value; the bar is made visible again in case an
                    // earlier fade had set it to GONE.
                    int progress = msg.arg1;
                    web_increase.setVisibility(View.VISIBLE);
                    web_increase.setProgress(progress);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_treaty);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        Intent mIntent = this.getIntent();
        // The url extra wins: data is read only when url is empty, so an Intent with both loads
        // only the url.
        rootUrl = mIntent.getStringExtra("url");
        if (TextUtils.isEmpty(rootUrl))
            data = mIntent.getStringExtra("data");
        // finish() does not return from onCreate, so setup below still runs; loadweb then loads
        // nothing because both sources are empty.
        if (TextUtils.isEmpty(rootUrl) && TextUtils.isEmpty(data)) {
            finish();
        }
        error_layout = (LinearLayout) this.findViewById(R.id.error_layout);
        err_tv = (TextView) this.findViewById(R.id.err_tv);
        err_btn = (ImageView) this.findViewById(R.id.err_btn);

        // May be null when the extra is missing; loadweb treats null like an empty amount.
        amount = mIntent.getStringExtra("amount");
        titleName = mIntent.getStringExtra("titleName");
        shareUrl = mIntent.getStringExtra("shareUrl");
        desc = mIntent.getStringExtra("desc");
        boolean useTitleName = mIntent.getBooleanExtra("useTitleName", false);
        boolean isUsed = mIntent.getBooleanExtra("useActiveTitle", false);

        mWebView = (WebView) this.findViewById(R.id.treaty_web);
        treat_top_img = (RelativeLayout) this.findViewById(R.id.treat_top_img);
        web_increase = (ProgressBar) findViewById(R.id.web_increase);
        share = (RelativeLayout) this.findViewById(R.id.share);
        happy_currency_task = (RelativeLayout) this.findViewById(R.id.happy_currency_task);
        complete_rl = (RelativeLayout) findViewById(R.id.complete_rl);
        complete_rl.setOnClickListener(this);
        refreshLayout = (JRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshEnable(false);
        // The share button shows only for a non-empty shareUrl; a null or "" value hides it.
        if (!"".equals(shareUrl) && shareUrl != null) {
            share.setVisibility(View.VISIBLE);
        } else {
            share.setVisibility(View.GONE);
        }

        treat_top_img.setOnClickListener(this);
        share.setOnClickListener(this);
        happy_currency_task.setOnClickListener(this);
        mWebView.setOnKeyListener(this);
        // initClient must run before initWeb, which hands wClient and webChromeClient to the
        // WebView; in the other order both would still be null.
        initClient();
        initWeb();
        loadweb();


        coinMisUrl = mIntent.getStringExtra("coinMisUrl");
        LogUtil.e("TAG", "coinMisUrl--->" + coinMisUrl);
        kkdWeb_tv_howto = (RelativeLayout) findViewById(R.id.kkdWeb_tv_howto);
        kkdWeb_tv_howto.setOnClickListener(this);
        happy_task_bt = (RelativeLayout) findViewById(R.id.happy_task_bt);
        happy_task_bt.setOnClickListener(this);
    }

    private void initClient() {
        // Any http or https address is routed through the checks below, each on its own, so one
        // URL can trigger several of them. Some checks call setResult and finish to report an
        // outcome, and most other http(s) addresses are loaded in this same view.
        wClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.e("TAG", "shouldOverrideUrlLoading  dataurl--->" + url);
                // Hands phone links to the system dialer rather than trying to load them in the
                // page.
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                            .parse(url));
                    startActivity(intent);
                } else if (url.startsWith("http:") || url.startsWith("https:")) {
                    if ("http://www.lender.example/handle_withhold_authority/return_url/passwordSet".equals(url)) {
                        setResult(SET_PWD_SUCCESS);
                        finish();
                    } else
                        view.loadUrl(url);
                }


                // Besides reporting the withdraw result, switches the home screen to its wallet
                // tab through a static reference to HomeActivity before closing.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    if ("http://www.lender.example/handle_withhold_authority/return_url/withdraw".equals(url)) {
                        setResult(JX_BANK_WITHDRAW);
                        HomeActivity.mActivity.walletNavigation();
                        finish();
                    }
                }

                if (url.startsWith("http:") || url.startsWith("https:")) {
                    if ("http://www.lender.example/handle_withhold_authority/return_url/forgotPwdUrl".equals(url)) {
                        Intent intent = new Intent(KKDJiangXiWebActivity.this, MyAccountSecurityActivity.class);
                        startActivity(intent);
                        Toast.makeText(KKDJiangXiWebActivity.this, "请重新设置您的存管账户交易密码", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }

                // Every other http(s) address sets RESET_JXPWD_CANCLE, so leaving this page
                // without reaching the reset address reports a cancel by default.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    if ("http://www.lender.example/handle_withhold_authority/return_url/passwordReset".equals(url)) {
                        setResult(RESET_JXPWD_SUCCESS);
                        finish();
                    } else
                        setResult(RESET_JXPWD_CANCLE);
                }
                // 处理绑定成功后跳转
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    // Reaching this address only reveals the complete button; complete_rl's click
                    // then returns COMPLETE_TOFINISH.
                    if ("http://203.0.113.10/CPPayWeb/trans!authName.ac".equals(url)) {
                        complete_rl.setVisibility(View.VISIBLE);
                    }
                }

                //处理agent提供的跳转
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    if ("https://act.lender.example/bindSuccess.html".equals(url)) {
                        setResult(BIND_SUCCESS);
                        finish();
                    } else if (Environment.open_account_success.equals(url)) {
                        setResult(OPEN_ACCOUNT);
                        finish();
                    } else if ("https://act.lender.example/mobileModifySuccess.html".equals(url)) {
                        //手机号修改成功
                        showMobileModifySuccess();
                    }
                }
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    if ("https://act.lender.example/unbindSuccess.html".equals(url)) {
                        setResult(UNBIND_SUCCESS);
                        finish();
                    } else if (Environment.AUTHOR_URL.equals(url)) {
                        setResult(AUTHOR_SUCCESS);
                        finish();
                    } else if ("https://act.lender.example/passwordUpdate.html".equals(url)) {
                        setResult(UPDATE_PASSWORD_SUCCESS);
                        finish();
                    }
                }
                // Returning true tells the WebView not to load the URL itself, since each wanted
                // load is done above through view.loadUrl.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // True means no error so far. onReceivedError sets it
                // false, and onPageFinished shows the error layout only when it is false. It must
                // be reset at each page start, or one failure would keep every later page hidden.
                noError = true;
                super.onPageStarted(view, url, favicon);
                LogUtil.e("TAG", "onPageStarted url--->" + url);

                // indexOf(...) > 0 needs the marker after the first character, which always holds
                // for an http(s) URL because it begins with the scheme. Any other page sets the
                // cancel code, so the last setResult before finish is what the caller sees.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    if (url.indexOf("BidToKKDUppage.html") > 0) {
                        setResult(JX_BANK_SET_PWD_SUCCESS);
                        finish();
                    } else {
                        setResult(JX_BANK_SET_PWD_CANCLE);
                    }
                }

                if (url.startsWith("http:") || url.startsWith("https:")) {
                    if (url.indexOf("handle_withhold_authority/return_url/deposit") > 0) {
                        setResult(COMPLETE_TOFINISH);
                        finish();
                    }
                }
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    if (url.indexOf("DebtBidBackApp.html") > 0) {
                        setResult(JZBANK_SET_PWD_SUCCESS_CREDITOR);
                        finish();
                    } else {
                        setResult(JX_BANK_SET_PWD_CANCLE);
                    }
                }

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                noError = false;
                showError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops the load of any page whose certificate fails; onReceivedError
                // is not called here, so noError stays true.
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogUtil.e("TAG", "onPageFinished url--->" + url);
                // Closes the refresh dialog that the error layout's retry button opens before it
                // reloads.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (!noError) {
                    mWebView.setVisibility(View.GONE);
                    error_layout.setVisibility(View.VISIBLE);
                } else {
                    mWebView.setVisibility(View.VISIBLE);
                    error_layout.setVisibility(View.GONE);
                }
                // On this one page, a script runs through the KKD_Control bridge registered in
                // initWeb. The argument expression hides the second p element, and its value,
                // 'none', is passed to hideMessage, which only logs it.
                if (url.contains("https://onlineuat.cupdata.com:50005/dbesbsit/app/p2p_mobile/bidApplyJson.html")){
                    view.loadUrl("javascript:window.KKD_Control.hideMessage(document.getElementsByTagName('p')[1].style.display = 'none')");
                }
            }
        };
        webChromeClient = new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                LogUtil.e("TAG", "newProgress--->" + newProgress + "--view.getUrl()--" + view.getUrl());
                // Alpha is reset to 1 on each update because a finished fade leaves it at 0, and
                // later pages would otherwise draw an invisible bar.
                web_increase.setVisibility(View.VISIBLE);
                web_increase.setAlpha(1f);
                web_increase.setProgress(newProgress);
                // Fades out only at 100; for example 30, then 70, then 100 raises the bar and then
                // fades it over 1000 ms before setting it GONE.
                if (newProgress == 100) {
                    PropertyValuesHolder alphaValues = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
                    final ObjectAnimator oa_alpha = ObjectAnimator.ofPropertyValuesHolder(web_increase, alphaValues);
                    oa_alpha.setDuration(1000).start();
                    oa_alpha.addListener(new Animator.AnimatorListener() {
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
        };
    }

    private void showMobileModifySuccess() {
        // On success, clears stored preferences, deletes the current user, opens LoginActivity and
        // removes all tracked activities, so the user must sign in again with the new number. On
        // failure, this page only closes.
        KkdHttpMagager.getInstance().checkMobileModify(this, new HttpCallBack() {
            @Override
            public void onSuccess(int statusCode, Object responseBody) {

                PreferenceUtils.getInstance().clearSharedPreferences(KKDJiangXiWebActivity.this);
                User.delCurUser();
                Intent intent = new Intent(KKDJiangXiWebActivity.this, LoginActivity.class);
                startActivity(intent);
                BaseApplication.getInstance().removeAllActivity();
            }

            @Override
            public void onFailure(int statusCode, String desc) {
                finish();
            }
        });

    }

    @SuppressLint("Override")
    private void initWeb() {
        WebSettings webSettings = mWebView.getSettings();
        // JavaScript is required for the bank pages and for the KKD_Control bridge added below.
        webSettings.setJavaScriptEnabled(true);
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        // Together with LOAD_NO_CACHE, this makes each page come from the network, so return pages
        // are always fetched fresh.
        mWebView.clearCache(true);
        mWebView.clearHistory();
        webSettings.setAllowFileAccess(false);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        mWebView.setWebViewClient(wClient);
        mWebView.setWebChromeClient(webChromeClient);
        // The name "KKD_Control" must match the script injected in onPageFinished, or that call
        // fails in the page.
        mWebView.addJavascriptInterface(new JsInteration(), "KKD_Control");
    }

    public class JsInteration {

                @JavascriptInterface
               public void hideMessage(String dataMessage) {
                LogUtil.e("Html-----", dataMessage);
        }
    }
    

    protected void transCreditorInter() {
        // Expects the response body to be an HTML page. It is passed as the data extra with an
        // empty url, so the new instance takes the loadDataWithBaseURL branch of loadweb.
        KkdHttpMagager.getInstance().askAutoCreditInvestAuth(KKDJiangXiWebActivity.this, String.class, new HttpCallBack() {
            @Override
            public void onSuccess(int statusCode, Object responseBody) {

                String responseString = responseBody.toString();
                System.out.println(responseString + "22222222222");
                Intent intent = new Intent(KKDJiangXiWebActivity.this,
                        KKDJiangXiWebActivity.class);
                intent.putExtra("url", "");
                intent.putExtra("data", responseString);
                intent.putExtra("useTitleName", true);
                intent.putExtra("titleName", "自动债转签约");
                startActivityForResult(intent, KPLAN_CREDITOR_AGREEMENT);
                finish();
            }

            @Override
            public void onFailure(int statusCode, String desc) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWebView.onResume();
    }


    /**
     * Only one source loads. With a url, "&amount=" plus the amount is appended, which assumes the
     * url already has a query string: a url ending "?id=5" with amount "200" becomes
     * "?id=5&amount=200". With no url, the raw HTML in data is shown with no base URL.
     */
    public void loadweb() {
        mWebView.clearHistory();
        if (!TextUtils.isEmpty(rootUrl)) {
            if (!TextUtils.isEmpty(amount)) {
                String postdata =
                        "amount=" + amount;
                mWebView.loadUrl(rootUrl + "&" + postdata);
            } else
                mWebView.loadUrl(rootUrl);
        } else if (!TextUtils.isEmpty(data)) {
            mWebView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
        }
    }

    /**
     * These fields are filled in onCreate and read by onClick and the client callbacks.
     */
    private String titleName, shareUrl;
    private RelativeLayout complete_rl;
    private String coinMisUrl;
    private RelativeLayout kkdWeb_tv_howto;
    private RelativeLayout happy_task_bt;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share:
                String titleshare;
                String descshare;
                if (!TextUtils.isEmpty(titleName)) {
                    titleshare = titleName;
                }
                if (!TextUtils.isEmpty(desc)) {
                    descshare = desc;
                }
                break;
            // Opens a new instance of this activity on coinMisUrl and closes this one, so back
            // does not return here.
            case R.id.happy_currency_task:
                Intent intent = new Intent(this, KKDJiangXiWebActivity.class);
                intent.putExtra("url", coinMisUrl);
                startActivity(intent);
                finish();
                break;
            // The top back button reports FINISH so that the caller can tell a plain close from a
            // finished flow.
            case R.id.treat_top_img:
                setResult(FINISH);
                finish();
                break;
            case R.id.kkdWeb_tv_howto:
                Intent intent1 = new Intent(this, HowToHappyCoinActivity.class);
                startActivity(intent1);
                break;
            case R.id.happy_task_bt:
                // The channel query tells the H5 page that it is running on Android.
                Intent intent2 = new Intent(this, KKDJiangXiWebActivity.class);
                intent2.putExtra("url", Environment.getH5Url() + "/appIconques.html?channel=" + "Android");
                startActivity(intent2);
                break;
            case R.id.complete_rl:
                setResult(COMPLETE_TOFINISH);
                finish();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mWebView.onPause();
    }

    @Override
    protected void onDestroy() {
        // Stops the WebView, media player, dialogs and handler so nothing keeps a reference to
        // this activity after it is gone.
        super.onDestroy();
        web_increase.setProgress(0);
        if (mWebView != null) {
            mWebView.destroy();
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        if (shareFailure != null) {
            shareFailure.cancel();
            shareFailure = null;
        }
        shareResult = -1;
        // Clears stored preferences through PreferenceUtils when the page closes.
        PreferenceUtils.getInstance().clearSharePrefernces(this);
        if (happyCoinCompleteProgressDialog != null) {
            happyCoinCompleteProgressDialog.cancel();
            happyCoinCompleteProgressDialog = null;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Removes pending download messages, then drops the handler; handleMessage would otherwise
        // touch views of a destroyed activity.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Acts only on key down, so one press does not fire twice. The back key on the WebView
        // closes the page with FINISH rather than going back through web history.
        if (event.getAction() == KeyEvent.ACTION_DOWN)
            switch (v.getId()) {
                case R.id.treaty_web:
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        setResult(FINISH);
                        finish();
                        return true;
                    }

                    break;
                default:
                    break;
            }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a login request, reloads the page on success. Otherwise it closes only if nothing
        // has loaded yet, so a page already shown is kept.
        if (requestCode == TO_LOGIN) {
            if (resultCode == LoginActivity.LOGIN_SUCCESS) {
                loadweb();
            } else {
                if (TextUtils.isEmpty(mWebView.getUrl()))
                    finish();
            }
        }
        if (requestCode == KPLAN_CREDITOR_AGREEMENT) {
            if (resultCode == KPLAN_CREADITOR_AGREEMENT_SUCCESS) {
                //债转签约成功
            } else {
                if (resultCode == KPLAN_CREADITOR_AGREEMENT_CANCLE) {
                    //债转签约取消
                    System.out.println("签约动作取消");
                }
            }
        }
    }

    /**
     * Shared by onReceivedError, which sets it false, and onPageFinished, which reads it;
     * onPageStarted resets it to true for each new page.
     */
    private boolean noError = true;

    /**
     * Shows the error layout at once, without waiting for onPageFinished. The retry button reloads
     * only when AppUtil reports a connection; otherwise it shows a toast.
     */
    private void showError(WebView view, int errorCode, String description, String failingUrl) {
        mWebView.setVisibility(View.GONE);
        error_layout.setVisibility(View.VISIBLE);
        err_tv.setText("加载失败，点击刷新");
        err_btn.setOnClickListener(new OnSingleClickListener() {//刷新
            @Override
            public void onSingleClick(View v) {
                if (AppUtil.isConnect(KKDJiangXiWebActivity.this)) {
                    // Builds the loading dialog once and reuses it on later retries;
                    // onPageFinished dismisses it when the reload ends.
                    if (dialog == null) {
                        dialog = DialogUtils.toLoadDialog(KKDJiangXiWebActivity.this, "刷新中，请稍后...");
                    }
                    if (!dialog.isShowing()) {
                        dialog.show();
                    }
                    mWebView.reload();
                } else {
                    Toast.makeText(KKDJiangXiWebActivity.this, "请连接到有效的网络后重试，多谢！",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

}
