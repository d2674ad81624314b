/*
 * Shows a web page in a WebView, loaded either from a "url" extra (with an "amount" query
 * parameter appended) or from raw HTML in a "data" extra, and sets the title bar and header
 * buttons from the page title once each page finishes. Link clicks are intercepted: tel: links go
 * to the dialer, three fixed return URLs end the flow, and any other http(s) link stays in this
 * WebView. The deposit return URL triggers a server request whose reply decides between a reward
 * dialog, a toast or a plain close, and every one of those paths finishes with SET_PWD_SUCCESS. A
 * Handler on the main thread drives the progress bar and a PDF dialog from DOWNLOAD_* messages,
 * and onDestroy tears down the WebView, the dialogs and any pending messages.
 */
package com.zaldenix.kkdapp.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldenix.kkdapp.Environment;
import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.base.BaseActivity;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpMagager;
import com.zaldenix.kkdapp.listener.OnSingleClickListener;
import com.zaldenix.kkdapp.utils.AppUtil;
import com.zaldenix.kkdapp.utils.DialogUtils;
import com.zaldenix.kkdapp.utils.LogUtil;
import com.zaldenix.kkdapp.utils.PreferenceUtils;
import com.zaldenix.kkdapp.view.JRefreshLayout;

import org.json.JSONException;
import org.json.JSONObject;

public class KKDSinaWebActivity extends BaseActivity implements View.OnClickListener,
        View.OnKeyListener {
    /**
     * Message codes read by mHandler; DOWNLOAD_START has no case there, so it would fall through
     * to default and do nothing.
     */
    private static final int DOWNLOAD_FINISH = 1;
    private static final int DOWNLOAD_PROGRESS = 2;
    private static final int DOWNLOAD_START = 0;
    /**
     * Result codes for the calling activity. Of these, the code here only ever sets
     * SET_PWD_SUCCESS, including on failure and on a cancelled dialog.
     */
    public static final int SET_PWD = 1001;
    public static final int SET_PWD_FAITURE = 1003;
    public static final int SET_PWD_SUCCESS = 1002;
    public static final int SET_RECHARGE_FAITURE = 1005;
    public static final int SET_RECHARGE_SUCCESS = 1004;
    public static final int SET_WITHDRAW_FAITURE = 1007;
    public static final int SET_WITHDRAW_SUCCESS = 1006;
    /**
     * Request code checked in onActivityResult; a LOGIN_SUCCESS result for it reloads the page.
     */
    private static final int TO_LOGIN = 1000;

    private RelativeLayout treat_top_img;
    private TextView title_tv;
    private RelativeLayout share;
    private WebView mWebView;
    private String rootUrl;
    private String data;
    private ProgressBar web_increase;
    private String shareUrl;
    /**
     * The default "0" is overwritten in onCreate by the "amount" extra, which can be null; in that
     * case loadweb loads rootUrl without the parameter.
     */
    private String amount = "0";
    /**
     * Replaced by the "desc" extra in onCreate, so this default is only seen before onCreate runs.
     */
    private String desc = "[示例理财]APP,示例借致力于打造中国最具专业性的创新型互联网金融综合借贷服务平台 ";
    private boolean useTitleName;
    private boolean useActiveTitle;
    private String titleName;
    private Dialog dialog_newtask;
    private Dialog dialog_fail;
    private Dialog shareFailure;
    private Dialog happyCoinCompleteProgressDialog;

    private JRefreshLayout refreshLayout;
    private MediaPlayer mediaPlayer;
    private Dialog mDialog;
    private String coinMisUrl;
    private RelativeLayout happy_currency_task;
    private RelativeLayout kkdWeb_tv_howto;
    private RelativeLayout happy_task_bt;

    /**
     * Built with the no-argument constructor, so it is bound to the thread that creates the
     * activity (the main thread) and may touch views directly.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // msg.obj must be non-null, because toString() is called on it. Any previous
                // dialog is cancelled first, so only one PDF dialog is shown at a time.
                case DOWNLOAD_FINISH: {
                    String path = msg.obj.toString();
                    if (mDialog != null) {
                        mDialog.cancel();
                        mDialog = null;
                    }
                    mDialog = DialogUtils.pdfDownLoadDialog(KKDSinaWebActivity.this, path);
                    mDialog.show();
                    // Fades the progress bar from fully opaque to invisible over 1000 ms, and the
                    // end listener then sets it to GONE so it no longer takes up layout space.
                    PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0f);  //淡出
                    ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(web_increase, alpha);
                    animator.setDuration(1000).start();
                    animator.addListener(new Animator.AnimatorListener() {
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
                }
                case DOWNLOAD_PROGRESS: {
                    // arg1 is taken as the progress value and passed to the bar unchanged.
                    int progress = msg.arg1;
                    web_increase.setVisibility(View.VISIBLE);
                    web_increase.setProgress(progress);
                    break;
                }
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
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        Intent intent = getIntent();
        rootUrl = intent.getStringExtra("url");
        // data is read only when url is missing, so a url extra always takes precedence over
        // inline HTML.
        if (TextUtils.isEmpty(rootUrl)) data = intent.getStringExtra("data");
        // finish() only asks for the activity to close and does not return, so the rest of
        // onCreate still runs and binds every view; this keeps later callbacks such as onDestroy
        // from meeting null fields.
        if (TextUtils.isEmpty(rootUrl) && TextUtils.isEmpty(data)) finish();
        amount = intent.getStringExtra("amount");
        titleName = intent.getStringExtra("titleName");
        shareUrl = intent.getStringExtra("shareUrl");
        desc = intent.getStringExtra("desc");
        useTitleName = intent.getBooleanExtra("useTitleName", false);
        useActiveTitle = intent.getBooleanExtra("useActiveTitle", false);
        mWebView = (WebView) findViewById(R.id.treaty_web);
        treat_top_img = (RelativeLayout) findViewById(R.id.treat_top_img);
        title_tv = (TextView) findViewById(R.id.treat_top_tv);
        web_increase = (ProgressBar) findViewById(R.id.web_increase);
        share = (RelativeLayout) findViewById(R.id.share);
        happy_currency_task = (RelativeLayout) findViewById(R.id.happy_currency_task);
        refreshLayout = (JRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshEnable(false);
        // The share button is visible only for a non-null, non-empty shareUrl.
        if (!"".equals(shareUrl) && shareUrl != null) {
            share.setVisibility(View.VISIBLE);
        } else {
            share.setVisibility(View.GONE);
        }
        treat_top_img.setOnClickListener(this);
        share.setOnClickListener(this);
        happy_currency_task.setOnClickListener(this);
        mWebView.setOnKeyListener(this);
        // The WebView must be configured before loadweb, so the clients and JavaScript setting
        // already apply to the first page.
        initWeb();
        loadweb();

        // coinMisUrl is read after loadweb, but it is only used in onPageFinished and onClick, and
        // those run after onCreate returns.
        coinMisUrl = intent.getStringExtra("coinMisUrl");
        LogUtil.e("TAG", "coinMisUrl--->" + coinMisUrl);
        kkdWeb_tv_howto = (RelativeLayout) findViewById(R.id.kkdWeb_tv_howto);
        kkdWeb_tv_howto.setOnClickListener(this);
        happy_task_bt = (RelativeLayout) findViewById(R.id.happy_task_bt);
        happy_task_bt.setOnClickListener(this);
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void initWeb() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        // File access plus JavaScript and DOM storage give loaded pages local storage and file
        // URLs; LOAD_NO_CACHE makes every load fetch from the network.
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } else if (url.startsWith("http:") || url.startsWith("https:")) {
                    // Exact string matches: a trailing slash or an added query string would not
                    // match, and the URL would then be loaded in the WebView like any other link.
                    if (url.equals("http://www.lender.example/handle_withhold_authority/return_url/deposit")) {
                        requestRechargeSuccessActive();
                    } else if (url.equals("http://www.lender.example/handle_withhold_authority/return_url/withdraw")) {
                        setResult(SET_PWD_SUCCESS);
                        finish();
                    } else if (url.equals("http://www.lender.example/handle_withhold_authority/return_url")) {
                        setResult(SET_PWD_SUCCESS);
                        finish();
                    } else {
                        // Ordinary http(s) links are loaded here by hand, because returning true
                        // above cancels the WebView's own navigation.
                        view.loadUrl(url);
                    }
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                // On any certificate error the load is cancelled, and no message is shown to the
                // user.
                handler.cancel(); // 证书校验失败时停止加载
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The flag is set only by a successful login. Clearing history here, after the
                // reloaded page has finished, ties the clear to the first page that loads after
                // login; the flag is then reset so later pages keep their history.
                if (flag_onActivityResult){
                    flag_onActivityResult = false;
                    mWebView.clearHistory();
                }
                //自动播放页面中的所有 video 元素
                mWebView.loadUrl("javascript:(function() { var videos = document.getElementsByTagName('video'); for(var i=0;i<videos.length;i++){videos[i].play();}})()");
                String title = view.getTitle();
                // Precedence, worked through: with useActiveTitle true the fixed announcement text
                // always wins. Otherwise, with useTitleName true the extra is shown, or the
                // current text stays if the extra is null; with useTitleName false the page's own
                // title is shown.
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
                // The header buttons depend on the page title. On the mall page, the task button
                // appears only when coinMisUrl is set, and otherwise the "how to" button appears
                // instead; on any other page both are hidden.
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
            public boolean onJsAlert(WebView view, String url, String message,
                                     JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Each progress update makes the bar visible and fully opaque again, so a new load
                // that starts during an earlier fade shows the bar at once.
                web_increase.setVisibility(View.VISIBLE);
                web_increase.setAlpha(1.0f);
                web_increase.setProgress(newProgress);
                // The fade starts only on exactly 100; if a load stops before reaching it, the bar
                // stays visible at its last value.
                if (newProgress == 100) {
                    PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0f);  //淡出
                    ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(web_increase, alpha);
                    animator.setDuration(1000).start();
                    animator.addListener(new Animator.AnimatorListener() {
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


            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

            }

        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the lifecycle so the WebView resumes timers and media that onPause suspended.
        mWebView.onResume();
    }

    @SuppressLint("NewApi")
    public void loadweb() {
        // History is cleared before the load, so the back/forward list does not carry entries from
        // before this reload.
        mWebView.clearHistory();
        if (!TextUtils.isEmpty(rootUrl)) {
            if (!TextUtils.isEmpty(amount)) {
                String postdata = "amount=" + amount;
                mWebView.loadUrl(rootUrl + "&" + postdata);
            } else {
                mWebView.loadUrl(rootUrl);
            }

        } else if (!TextUtils.isEmpty(data)) {
            // Raw HTML is rendered as UTF-8 text/html. This branch runs only when rootUrl is
            // empty.
            mWebView.loadData(data, "text/html", "utf-8");
        }
    }

    /**
     * Set by onActivityResult and consumed by the next onPageFinished.
     */
    private boolean flag_onActivityResult = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TO_LOGIN) {
            if (resultCode == LoginActivity.LOGIN_SUCCESS) {
                flag_onActivityResult = true;
                loadweb();
            } else if (TextUtils.isEmpty(mWebView.getUrl())) {
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.treat_top_img:
                finish();
                break;
            case R.id.share:
                if (!TextUtils.isEmpty(titleName)) {
                    String shareTitle = titleName;
                }
                if (!TextUtils.isEmpty(desc)) {
                    String shareContent = desc;
                }
                break;
            case R.id.happy_currency_task:
                // Opens the task page in a new instance of this activity and closes the current
                // one, so Back does not come back to the mall page.
                Intent intent = new Intent(this, KKDSinaWebActivity.class);
                intent.putExtra("url", coinMisUrl);
                startActivity(intent);
                finish();
                break;
            case R.id.kkdWeb_tv_howto:
                Intent intent1 = new Intent(this, HowToHappyCoinActivity.class);
                startActivity(intent1);
                break;
            case R.id.happy_task_bt:
                // Unlike the task button above, this one leaves the current instance open, so Back
                // returns to it.
                Intent intent2 = new Intent(this, KKDSinaWebActivity.class);
                intent2.putExtra("url", Environment.getH5Url() + "/appIconques.html?channel=Android");
                startActivity(intent2);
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
        super.onDestroy();
        // super.onDestroy runs first, so the views are still bound and only the bar's progress is
        // reset here.
        web_increase.setProgress(0);
        if (mWebView != null) {
            // The WebView's resources are released here, so nothing may call it after onDestroy.
            mWebView.destroy();
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }

        // Each dialog is cancelled and set to null, so no dialog window outlives the activity.
        if (shareFailure != null) {
            shareFailure.cancel();
            shareFailure = null;
        }
        shareResult = -1;
        PreferenceUtils.getInstance().clearSharePrefernces(this);
        if (happyCoinCompleteProgressDialog != null) {
            happyCoinCompleteProgressDialog.cancel();
            happyCoinCompleteProgressDialog = null;
        }
        if (dialog_newtask != null) {
            dialog_newtask.cancel();
            dialog_newtask = null;
        }
        if (dialog_fail != null) {
            dialog_fail.cancel();
            dialog_fail = null;
        }
        if (mHandler != null) {
            // A null token removes every pending message and callback, so DOWNLOAD_* messages
            // queued earlier never reach the views of a destroyed activity. The field is then set
            // to null, and any later use of it must check for null.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the key-down event acts. Back on the WebView closes the activity at once rather
        // than going back in the page history, and every other key is passed on by returning
        // false.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (v.getId()) {
                case R.id.treaty_web:
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        finish();
                        return true;
                    }
                    break;
                default:
                    break;
            }
        }
        return false;
    }
    /**
     * 请求充值成功礼物
     **/
    private void requestRechargeSuccessActive() {
        // The stored customer id must split on "&" into at least two parts. Otherwise, for example
        // an id with no "&", no request is made and the activity closes with SET_PWD_SUCCESS
        // straight away.
        String[] cat = PreferenceUtils.getInstance().getcustomerId(this).split("&");
        if (cat != null && cat.length >= 2) {
            KkdHttpMagager.getInstance().rechargeSinaPayActive(KKDSinaWebActivity.this, String.class, new HttpCallBack() {
                @Override
                public void onSuccess(int statusCode, Object responseBody) {
                    String result = responseBody.toString();
                    try {
                        // An empty body or the literal text "null" counts as a plain success: a
                        // toast is shown, and the activity closes only after the toast is
                        // dismissed.
                        if (!TextUtils.isEmpty(result) && !"null".equals(result)) {
                            JSONObject jsonObj = new JSONObject(result);
                            // optJSONObject returns null when "depositTips" is missing, and the
                            // optString calls below then run on that null.
                            JSONObject jsonObject_depositTips = jsonObj.optJSONObject("depositTips");
                            String couTopDesc = jsonObject_depositTips.optString("couTopDesc");
                            String couAmount = jsonObject_depositTips.optString("couAmount");
                            String couponCount = jsonObject_depositTips.optString("couponCount");
                            // The reward dialog is shown only when both the amount and the top
                            // description are non-empty. Otherwise nothing is shown and the
                            // activity stays open on the current page.
                            if (!TextUtils.isEmpty(couAmount) && !TextUtils.isEmpty(couTopDesc)) {
                                if (dialog_newtask != null) {
                                    dialog_newtask.cancel();
                                    dialog_newtask = null;
                                }
                                dialog_newtask = DialogUtils.finishFirstRechargeDialog(KKDSinaWebActivity.this, couTopDesc, couAmount,
                                        couponCount,
                                        new OnSingleClickListener() {
                                            @Override
                                            public void onSingleClick(View v) {
                                                if (dialog_newtask != null) {
                                                    dialog_newtask.cancel();
                                                    dialog_newtask = null;
                                                }
                                                Intent intent = new Intent(KKDSinaWebActivity.this, HomeActivity.class);
                                                startActivity(intent);
                                                // Goes through HomeActivity's static mActivity, so a
                                                // HomeActivity instance must already exist when the
                                                // button is clicked.
                                                HomeActivity.mActivity.homeNavigation();
                                                setResult(SET_PWD_SUCCESS);
                                                finish();
                                                // The stored property is cleared only after finish()
                                                // is called; finish() does not stop the rest of this
                                                // method from running.
                                                PreferenceUtils.getInstance().setMyproperty(KKDSinaWebActivity.this,"");
                                            }
                                        });
                                dialog_newtask.show();
                            }
                        } else {
                            AppUtil.makeToastForCustomer(KKDSinaWebActivity.this, "充值成功", new AppUtil.onToastDismiss() {
                                @Override
                                public void onToastDismiss() {
                                    setResult(SET_PWD_SUCCESS);
                                    finish();
                                }
                            });
                        }
                    } catch (JSONException e) {
                        // A parse error is only printed, so the activity stays open with no dialog
                        // and no result set.
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(int statusCode, String desc) {
                    // Only status 265 shows the server's message in a dialog; any other failure
                    // closes the activity at once with the success code.
                    if (statusCode == 265) {
                        if (dialog_fail != null) {
                            dialog_fail.cancel();
                            dialog_fail = null;
                        }
                        dialog_fail = DialogUtils.communalDialog1(KKDSinaWebActivity.this, desc, "我知道了", new OnSingleClickListener() {
                            @Override
                            public void onSingleClick(View v) {
                                if (dialog_fail != null) {
                                    dialog_fail.cancel();
                                    dialog_fail = null;
                                }
                            }
                        });
                        dialog_fail.show();
                        // The button calls cancel(), and cancel() fires this listener, so both the
                        // button and a back press or outside tap end with finish(). Registering
                        // the listener after show() still covers all of these, because cancelling
                        // can only happen later.
                        dialog_fail.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                setResult(SET_PWD_SUCCESS);
                                finish();
                            }
                        });
                    } else {
                        setResult(SET_PWD_SUCCESS);
                        finish();
                    }
                }
            });
        } else {
            // This path is reached only when the customer id has fewer than two "&" parts.
            setResult(SET_PWD_SUCCESS);
            finish();
        }
    }
}
