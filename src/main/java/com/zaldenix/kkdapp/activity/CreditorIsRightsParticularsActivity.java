/*
 * Shows the detail screen of one transferred debt item and lets the user buy shares of it or, if
 * the user owns it, withdraw the remaining shares. onResume reads transferId and poiId from the
 * launching Intent and requests the details. Each HTTP callback posts a message to mHandler, which
 * stores the response in fields and then fills the views through imgIconHandle and dataLoading.
 * dataLoading also starts a Timer that counts a progress value up every 10 ms and posts to a
 * second handler that animates the progress bar. Withdrawal runs in order: preWithdrawalUpdate
 * fetches the remaining parts, a confirm dialog calls requsetCancelDebtTrans, and a success dialog
 * finishes the activity.
 */
package com.zaldenix.kkdapp.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zaldenix.kkdapp.Environment;
import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.base.BaseActivity;
import com.zaldenix.kkdapp.http.entity.BondTransferParData;
import com.zaldenix.kkdapp.http.entity.CancelDebtData;
import com.zaldenix.kkdapp.http.entity.Tags;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpMagager;
import com.zaldenix.kkdapp.utils.AppUtil;
import com.zaldenix.kkdapp.utils.DialogUtils;
import com.zaldenix.kkdapp.utils.ImageUtils;
import com.zaldenix.kkdapp.utils.LogUtil;
import com.zaldenix.kkdapp.utils.PreferenceUtils;
import com.zaldenix.kkdapp.utils.SystemUtils;
import com.zaldenix.kkdapp.utils.UIEmptyHandleUtil;
import com.zaldenix.kkdapp.view.CustomScrollView;
import com.zaldenix.kkdapp.view.KKdWebview;
import com.zaldenix.kkdapp.view.MyProgressbar;
import com.zaldenix.kkdapp.view.MyRelativeLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 债权转让详情页
 */
public class CreditorIsRightsParticularsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Message codes for mHandler: each HTTP callback in this class posts one of these and
     * handleMessage switches on it.
     */
    private static final int DETAILS_REQUEST_SUCCESS = 1;//详情页请求成功
    private static final int DETAILS_REQUEST_FAIL = 2;//详情页请求失败
    private static final int WITHDRAW_CODE_ZERO = 3;//撤销成功
    private static final int WITHDRAW_CODE_ELSE = 4;//撤销失败
    private static final int PWU_CODE_ZERO = 5;//撤销预更新成功
    private static final int PWU_CODE_ELSE = 6;//撤销预更新失败

    private RelativeLayout title_img;
    private RelativeLayout particulars_title;
    private TextView eachPrice_tv;
    private TextView term_tv1, term_tv2, term_tv3, term_tv4;
    private TextView expected_tv1, expected_tv2, expected_tv3, expected_tv4;
    private TextView transfer_tv;
    private TextView collect_tv;


    private String transferId;
    private TextView title_tv;
    private MyProgressbar progressbar;
    private TextView purchase_schedule_tv;
    private RelativeLayout par_ll;
    private RelativeLayout rel_no_content;
    private LinearLayout rel_content;
    private ImageView img_null;
    private TextView tv_null;
    /**
     * Per-share values copied from the latest details response in mHandler; the calculator window
     * in onClick reads them from here rather than from data.
     */
    private long perAmount;
    /**
     * Latest details response, set only by mHandler on success; it stays null until the first
     * success, which is why the buy button checks it before use.
     */
    private BondTransferParData data;
    private List<Tags> tags;
    private ImageView icon_img1, icon_img2, icon_img3, icon_img4;
    private TextView icon_tv1, icon_tv2, icon_tv3, icon_tv4;
    private RelativeLayout icon_rl1, icon_rl2, icon_rl3, icon_rl4;
    private RelativeLayout project_course;
    private TextView purchase_amount;
    private KKdWebview webview;
    /**
     * Big image URLs and big names of the tags, built by imgIconHandle and handed to the tag
     * dialog; index i matches tags.get(i).
     */
    private String[] imaIdArray;
    private int leftCount;
    private long perPrincipal;
    private long leftTerm;
    private long preYearRate;
    private long activityRate;
    private RelativeLayout counter_rl;
    private Button tender_bt;
    private long perPrice;
    private TextView eachPrice_company;
    private LinearLayout central;
    private CustomScrollView mScrollView;
    /**
     * Height of the central block, read in onWindowFocusChanged; the scroll listener switches the
     * title bar to a solid colour once scrolled at least this far.
     */
    private int centralHeight;
    private Dialog oneDialog;
    private Dialog viewPagerDialog;
    private String[] textArray;
    private String projectHistory;
    private Dialog videoDialog;
    /**
     * Assigned straight in the request callback, before mHandler copies the same object into data;
     * the calculator reads repay type and term unit from it.
     */
    BondTransferParData mBondTransferParData;
    /**
     * Two fixed decimals for amounts scaled by 0.01, e.g. 12345 * 0.01 formats as "123.45".
     */
    private DecimalFormat df = new DecimalFormat("0.00");
    private DecimalFormat df1 = new DecimalFormat("0.1");
    /**
     * Progress animation state: progress counts up from 0 on each tick while it does not exceed
     * iinterest, then is reset to 0 when the task ends.
     */
    private Timer timer = null;
    private TimerTask myTimerTask = null;
    private int progress = 0;
    /**
     * Transfer progress parsed from the response string; the animation's end point.
     */
    private double iinterest = 0.0;
    private Dialog withdrawDialog, withdrawSuccessDialog;
    /**
     * True means the next details response loads the H5 page into webview; dataLoading clears it
     * after one load and only pull-to-refresh sets it again, so returning to the screen through
     * onResume does not reload the page.
     */
    private boolean webFlag = true;
    /**
     * Read from the Intent in getMessage and appended to the H5 URL as poiId.
     */
    private String poiId = "";
    /**
     * Passed to UIEmptyHandleUtil.uiNullDispose and replaced by its return value; while true, a
     * failed details request also hides par_ll.
     */
    private boolean firstEntryFlag = true;
    private Gson gson = new Gson();
    private Dialog loadDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creditor_is_rights_particulars);
        // initView must run before setListener, because setListener attaches listeners to the
        // views that initView looks up; reversed, those fields would still be null.
        initView();
        setListener();
    }

    public void initView() {
        title_img = (RelativeLayout) findViewById(R.id.title_img);
        particulars_title = (RelativeLayout) findViewById(R.id.particulars_title);

        // On SDK versions below 19 the title bar height is set to 50 dp, converted to pixels;
        // newer versions keep the layout's height.
        if (Build.VERSION.SDK_INT < 19) {
            ViewGroup.LayoutParams params = particulars_title.getLayoutParams();
            params.height = SystemUtils.dip2px(this, 50.0F);
            particulars_title.setLayoutParams(params);
        }
        title_tv = (TextView) findViewById(R.id.title_tv);
        eachPrice_tv = (TextView) findViewById(R.id.eachPrice_tv);
        expected_tv1 = (TextView) findViewById(R.id.expected_tv1);
        expected_tv2 = (TextView) findViewById(R.id.expected_tv2);
        expected_tv3 = (TextView) findViewById(R.id.expected_tv3);
        expected_tv4 = (TextView) findViewById(R.id.expected_tv4);
        term_tv1 = (TextView) findViewById(R.id.term_tv1);
        term_tv2 = (TextView) findViewById(R.id.term_tv2);
        term_tv3 = (TextView) findViewById(R.id.term_tv3);
        term_tv4 = (TextView) findViewById(R.id.term_tv4);
        transfer_tv = (TextView) findViewById(R.id.transfer_tv);
        progressbar = (MyProgressbar) findViewById(R.id.progressbar);
        purchase_schedule_tv = (TextView) findViewById(R.id.purchase_schedule_tv);
        collect_tv = (TextView) findViewById(R.id.collect_tv);
        par_ll = (RelativeLayout) findViewById(R.id.par_ll);
        rel_no_content = (RelativeLayout) findViewById(R.id.rel_no_content);
        rel_content = (LinearLayout) findViewById(R.id.rel_content);
        img_null = (ImageView) findViewById(R.id.img_null);
        tv_null = (TextView) findViewById(R.id.tv_null);
        eachPrice_company = (TextView) findViewById(R.id.eachPrice_company);
        purchase_amount = (TextView) findViewById(R.id.purchase_amount);

        central = (LinearLayout) findViewById(R.id.central);
        mScrollView = (CustomScrollView) findViewById(R.id.pt_sv);
        mScrollView.setHeaderBackgroundResource(R.color.blue_4845a4);


        icon_img1 = (ImageView) findViewById(R.id.icon_img1);
        icon_img2 = (ImageView) findViewById(R.id.icon_img2);
        icon_img3 = (ImageView) findViewById(R.id.icon_img3);
        icon_img4 = (ImageView) findViewById(R.id.icon_img4);
        icon_tv1 = (TextView) findViewById(R.id.icon_tv1);
        icon_tv2 = (TextView) findViewById(R.id.icon_tv2);
        icon_tv3 = (TextView) findViewById(R.id.icon_tv3);
        icon_tv4 = (TextView) findViewById(R.id.icon_tv4);
        icon_rl1 = (RelativeLayout) findViewById(R.id.icon_rl1);
        icon_rl2 = (RelativeLayout) findViewById(R.id.icon_rl2);
        icon_rl3 = (RelativeLayout) findViewById(R.id.icon_rl3);
        icon_rl4 = (RelativeLayout) findViewById(R.id.icon_rl4);
        project_course = (RelativeLayout) findViewById(R.id.project_course);

        webview = (KKdWebview) findViewById(R.id.webview);
        webview.setFocusable(true);
        WebSettings webSettings = webview.getSettings();

        // JavaScript and file access are on for the H5 page; LOAD_CACHE_ELSE_NETWORK serves a
        // cached copy even when stale and uses the network only when nothing is cached.
        webSettings.setJavaScriptEnabled(true);
        webview.getSettings().setDefaultTextEncodingName("utf-8");
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // Links tapped in the page never load in this WebView: shouldOverrideUrlLoading returns
        // true for every URL. tel: links open through ACTION_VIEW, http and https links open
        // KKDWebActivity, and any other scheme is dropped.
        webview.setWebViewClient(new WebViewClient() {
                                     //服务器中的页面里面的有些链接是自定义协议（scheme）的url,需要特殊处理。添加如下
                                     @Override
                                     public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                                         if (url.startsWith("tel:")) {
                                             Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                             startActivity(intent);
                                         } else if (url.startsWith("http:") || url.startsWith("https:")) {
                                             if (url.indexOf("video") > 0) {
                                                 if (!SystemUtils.getNetTypeName().equals("WIFI")) {
                                                     // Any earlier video prompt is cancelled first so
                                                     // only one is tracked in videoDialog.
                                                     if (videoDialog != null) {
                                                         videoDialog.cancel();
                                                         videoDialog = null;
                                                     }
                                                     videoDialog = DialogUtils.generate2BDialog(CreditorIsRightsParticularsActivity.this, "您处于非WIFI环境,即将使用流量查看视频,是否继续?", "确定", "取消", new View.OnClickListener() {
                                                         @Override
                                                         public void onClick(View v) {
                                                             videoDialog.dismiss();
                                                             if (!TextUtils.isEmpty(url)) {
                                                                 Intent intent = new Intent(CreditorIsRightsParticularsActivity.this, KKDWebActivity.class);
                                                                 intent.putExtra("url", url);
                                                                 startActivity(intent);
                                                             }
                                                         }
                                                     }, new View.OnClickListener() {
                                                         @Override
                                                         public void onClick(View v) {
                                                             videoDialog.dismiss();
                                                         }
                                                     });
                                                     videoDialog.show();
                                                 } else if (!TextUtils.isEmpty(url)) {
                                                     Intent intent = new Intent(CreditorIsRightsParticularsActivity.this, KKDWebActivity.class);
                                                     intent.putExtra("url", url);
                                                     startActivity(intent);
                                                 }
                                             } else if (!TextUtils.isEmpty(url)) {
                                                 Intent intent = new Intent(CreditorIsRightsParticularsActivity.this, KKDWebActivity.class);
                                                 intent.putExtra("url", url);
                                                 startActivity(intent);
                                             }
                                         }
                                         return true;
                                     }

                                     @Override
                                     public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                                         super.onReceivedError(view, errorCode, description, failingUrl);
                                     }

                                     @Override
                                     public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                                         // On any SSL error the load is cancelled, so such a page
                                         // is not shown.
                                         handler.cancel();
                                     }
                                 }

        );


        counter_rl = (RelativeLayout) findViewById(R.id.counter_rl);
        tender_bt = (Button) findViewById(R.id.tender_bt);


    }

    public void setListener() {
        title_img.setOnClickListener(this);
        icon_rl1.setOnClickListener(this);
        icon_rl2.setOnClickListener(this);
        icon_rl3.setOnClickListener(this);
        icon_rl4.setOnClickListener(this);
        project_course.setOnClickListener(this);
        counter_rl.setOnClickListener(this);
        tender_bt.setOnClickListener(this);
        // Pull-to-refresh sets webFlag so the H5 page reloads with the new response, requests
        // details again and refreshes account info when logged in; getLogin returning 0 is treated
        // as logged in throughout this class.
        mScrollView.setOnRefreshListener(

                new CustomScrollView.OnRefreshListener() {

                    @Override
                    public void onRefresh() {
                        webFlag = true;
                        requestParticulars();
                        if (PreferenceUtils.getInstance().getLogin(CreditorIsRightsParticularsActivity.this) == 0) {
                            getAccountInfo();
                        }
                    }
                }

        );
        mScrollView.setOnScrollListener(

                new CustomScrollView.OnScrollListener() {

                    @Override
                    public void onScroll(int scrollY) {
                        // Once scrolled past the central block the title bar gets a solid colour;
                        // above it the top_bg drawable is shown again.
                        if (scrollY >= centralHeight) {
                            particulars_title.setBackgroundColor(Color.parseColor("#4845a4"));
                        } else {
                            particulars_title.setBackgroundResource(R.drawable.top_bg);
                        }

                    }
                }

        );
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The height is read here because getHeight returns 0 until layout has run; the window
        // gains focus after the first layout.
        centralHeight = central.getHeight();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_img:
                finish();

                break;
            case R.id.tender_bt://购买
                // Before the first successful response data is null and the tap does nothing;
                // isOwner 0 buys, 1 starts the withdrawal, and any other value is ignored.
                if (data != null) {

                    int isOwner = data.getIsOwner();//0. 否 1.是

                    if (isOwner == 0) {
                        tenderButton();
                    } else if (isOwner == 1) {
                        preWithdrawalUpdate();
                    }
                }

                break;
            case R.id.icon_rl1:
                // Each tag tile opens the tag dialog at its 1-based position, only when
                // imgIconHandle built a non-empty image array.
                if (imaIdArray != null && imaIdArray.length > 0) {
                    showViewPagerDialog(1, imaIdArray, textArray);
                }
                break;
            case R.id.icon_rl2:
                if (imaIdArray != null && imaIdArray.length > 0) {
                    showViewPagerDialog(2, imaIdArray, textArray);
                }
                break;
            case R.id.icon_rl3:
                if (imaIdArray != null && imaIdArray.length > 0) {
                    showViewPagerDialog(3, imaIdArray, textArray);
                }
                break;
            case R.id.icon_rl4:
                if (imaIdArray != null && imaIdArray.length > 0) {
                    showViewPagerDialog(4, imaIdArray, textArray);
                }
                break;
            case R.id.project_course: //"项目历程"
                SystemUtils.onEvent("Regular_Detail_Process", 1);
                // projectHistory comes from the latest response; if it is empty or null the tap
                // only records the event.
                if (!TextUtils.isEmpty(projectHistory)) {
                    Intent intent = new Intent(this, KKDWebActivity.class);
                    intent.putExtra("url", projectHistory);
                    intent.putExtra("titleName", "项目历程");
                    startActivity(intent);
                }
                break;
            case R.id.counter_rl://计算器

                SystemUtils.onEvent("Regular_Detail_Calculator", 1);
                // The calculator needs a connection and a loaded response; it gets the per-share
                // fields copied in mHandler plus repay type and term unit, and the soft keyboard
                // is toggled afterwards.
                if (AppUtil.isConnect(this) && mBondTransferParData != null) {
                    DialogUtils.showCalculateWindow(perPrincipal, leftTerm, preYearRate, activityRate, perPrice, perAmount, leftCount, this, v,mBondTransferParData.getRepayType(),mBondTransferParData.getTermUnit());
                    softKeyboard();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Serialises the current response with Gson and passes it as the "json" extra to the confirm
     * screen; a user who is not logged in is sent to LoginActivity instead.
     */
    public void tenderButton() {
        String json = gson.toJson(data);
        if ((PreferenceUtils.getInstance().getLogin(this)) == 0) {
            Intent creditorIsrightsIntent = new Intent(this, CreditorIsRightsTenderAffirmActivity.class);
            creditorIsrightsIntent.putExtra("json", json);
            startActivity(creditorIsrightsIntent);
        } else {
            Intent loginIntent = new Intent(this, LoginActivity.class);
            startActivity(loginIntent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the details are requested again after coming
        // back, e.g. from a purchase.
        getMessage();
    }


    /**
     * 详情接取参数
     */
    public void getMessage() {
        // The extras are read again on each resume; transferId selects the item to request.
        Intent intent = getIntent();
        transferId = intent.getStringExtra("transferId");
        poiId = intent.getStringExtra("poiId");
        requestParticulars();
        if (PreferenceUtils.getInstance().getLogin(this) == 0) {
            getAccountInfo();
        }

    }

    public void requestParticulars() {
        // On success the response is kept in mBondTransferParData at once and posted as
        // DETAILS_REQUEST_SUCCESS; on failure the status code is posted boxed as an Integer. The
        // null checks drop results that arrive after onDestroy has cleared mHandler.
        KkdHttpMagager.getInstance().BondTransferParticulars(this, transferId, BondTransferParData.class, new HttpCallBack() {

            @Override
            public void onSuccess(int statusCode, Object responseBody) {

                mBondTransferParData = (BondTransferParData) responseBody;
                Message msg = new Message();
                msg.what = DETAILS_REQUEST_SUCCESS;
                msg.obj = mBondTransferParData;
                if (mHandler != null) mHandler.sendMessage(msg);
            }

            @Override
            public void onFailure(int statusCode, String desc) {
                Message msg = new Message();
                msg.what = DETAILS_REQUEST_FAIL;
                msg.obj = statusCode;
                if (mHandler != null) mHandler.sendMessage(msg);
            }
        });

    }


    /**
     * The parameter shadows the field data, and the local perAmount shadows the field of that
     * name; only the response passed in is read here.
     */
    public void dataLoading(BondTransferParData data) {

        title_tv.setText(data.getTitle());
        long perAmount = data.getPerAmount();
        // The price is scaled by 0.01 with two decimals, e.g. 150000 shows "1500.00".
        eachPrice_tv.setText(df.format(perAmount * 0.01));

        String perYearRateDisplay = data.getPerYearRateDisplay();
        String activityRateDisplay = data.getActivityRateDisplay();

        // With an activity rate other than null or "0" the rate reads as base plus extra, e.g.
        // "8.5" and "1" show "8.5%+1%"; otherwise only "8.5%" is shown and the extra views are
        // blanked.
        if (activityRateDisplay == null || "0".equals(activityRateDisplay)) {
            expected_tv1.setText(perYearRateDisplay);
            expected_tv2.setText("%");
            expected_tv3.setText("");
            expected_tv4.setText("");
        } else {
            expected_tv1.setText(perYearRateDisplay);
            expected_tv2.setText("%+");
            expected_tv3.setText(activityRateDisplay);
            expected_tv4.setText("%");
        }

        // Months and days both nonzero show e.g. "3个月15天"; zero months show only days, zero days
        // only months. Both zero take the zero-month branch and show "0天".
        int leftTermMont = data.getLeftTermMonthDesc();
        int leftTermDayDesc = data.getLeftTermDayDesc();
        if (leftTermMont != 0 && leftTermDayDesc != 0) {
            term_tv1.setText("" + leftTermMont);
            term_tv2.setText("个月");
            term_tv3.setText("" + leftTermDayDesc);
            term_tv4.setText("天");
        } else if (leftTermMont == 0) {
            term_tv1.setText("" + leftTermDayDesc);
            term_tv2.setText("天");
            term_tv3.setText("");
            term_tv4.setText("");
        } else if (leftTermDayDesc == 0) {
            term_tv1.setText("" + leftTermMont);
            term_tv2.setText("个月");
            term_tv3.setText("");
            term_tv4.setText("");
        } else if (leftTermMont == 0 && leftTermDayDesc == 0) {
            term_tv1.setText("" + leftTermDayDesc);
            term_tv2.setText("天");
            term_tv3.setText("");
            term_tv4.setText("");
        }

        // The transfer ratio is scaled by 0.01, formatted with df1 and given a percent sign.
        long transferRatio = data.getTransferRatio();
        transfer_tv.setText(df1.format(transferRatio * 0.01) + "%");

        // Remaining income scaled by 0.01 to two decimals, e.g. 8800 shows "88.00元".
        collect_tv.setText(df.format(data.getLeftIncome() * 0.01) + "元");

        // An empty progress string keeps the previous iinterest, so the animation then runs to the
        // old value.
        String transferProgress = data.getTransferProgress();
        if (!"".equals(transferProgress)) {
            iinterest = Double.parseDouble(transferProgress);
        }


        // Any running timer and task are cancelled first, so a refresh restarts the animation
        // instead of running two timers at once.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (myTimerTask != null) {
            myTimerTask.cancel();
            myTimerTask = null;
        }


        // timer is always null here after the block above; a cancelled Timer cannot schedule
        // again, so each load needs a new one.
        if (timer == null) {
            timer = new Timer();
        }
        // The task cancels the timer it was scheduled on, captured here, not whatever timer the
        // field holds after a later refresh.
        final Timer currentTimer = timer;
        if (myTimerTask == null) {

            // 进度条动画：每10ms前进一格，直到达到转让进度
            myTimerTask = new TimerTask() {

                @Override
                public void run() {
                    // Worked example with iinterest 45.5: ticks 1 to 45 each post a message, tick
                    // 46 exceeds 45.5 and stops the task, about 460 ms in all.
                    progress++;
                    if (progress <= iinterest) {
                        Handler h = handler;
                        if (h != null) {
                            h.sendEmptyMessage(1);
                        }
                    } else {
                        // For a progress between 0 and 1, e.g. 0.3, the first tick already exceeds
                        // it and posts nothing, so the bar is set to 1 directly to show a sliver.
                        if (iinterest < 1 && iinterest > 0) {
                            progressbar.setProgress(1);
                        }
                        // Resetting to 0 lets the next animation start from zero; the progress
                        // handler treats 0 as finished and shows the final value.
                        progress = 0;
                        cancel();
                        currentTimer.cancel();
                    }
                }
            };
        }
        // First tick at once, then one every 10 ms.
        timer.schedule(myTimerTask, 0, 10);


        // The progress label shows the raw string from the response, not the animated value.
        purchase_amount.setText("" + data.getLeftCount());
        purchase_schedule_tv.setText(transferProgress + "%");

        projectHistory = data.getProjectHistory();


        /** 获取h5配置数据相关 */
        String appdebtsdetail = data.getAppdebtsdetail();
        // Built only once per webFlag; query parameters are appended with "&". For a logged-in
        // user the stored customer string is split on "&", index 0 goes in as token and index 1 as
        // customerId; logged-out users get both empty.
        if (webFlag) {
            webFlag = false;
            LogUtil.e("appdebtsdetail", appdebtsdetail);
            if ((PreferenceUtils.getInstance().getLogin(this)) == 0) {
                String[] cat = PreferenceUtils.getInstance().getcustomerId(this).split("&");
                webview.loadUrl(appdebtsdetail + "&poiId=" + poiId + "&customerId=" + cat[1] + "&token=" + cat[0]);
            } else {
                webview.loadUrl(appdebtsdetail + "&poiId=" + poiId + "&customerId=" + "" + "&token=" + "");
            }
        }


        // Status 10 enables the button, labelled by ownership; 20 and 30 disable it and replace
        // the price and term set above with a dash and "0天". Any other status leaves the button as
        // a previous response left it.
        int transferStatus = data.getTransferStatus();
        if (transferStatus == 10) {//10项目转让中
            int isOwner = data.getIsOwner();//0. 否 1.是
            // Enabled again here because an earlier response with status 20 or 30 may have
            // disabled it.
            tender_bt.setEnabled(true);
            tender_bt.setClickable(true);

            if (isOwner == 0) {
                tender_bt.setText("立即购买");
                tender_bt.setBackgroundResource(R.drawable.particulars_tender_selector);
            } else if (isOwner == 1) {
                tender_bt.setBackgroundResource(R.drawable.withdraw_selector);
                tender_bt.setText("撤回剩余债权");
            }
            eachPrice_company.setVisibility(View.VISIBLE);
        } else if (transferStatus == 20) {//20转让完成
            eachPrice_tv.setText("— —");
            tender_bt.setEnabled(false);
            tender_bt.setClickable(false);
            tender_bt.setText("已转让");
            term_tv1.setText("0");
            term_tv2.setText("天");
            term_tv3.setText("");
            term_tv4.setText("");
            eachPrice_company.setVisibility(View.GONE);

        } else if (transferStatus == 30) {
            eachPrice_tv.setText("— —");
            tender_bt.setEnabled(false);
            tender_bt.setClickable(false);
            tender_bt.setText("已结束");
            term_tv1.setText("0");
            term_tv2.setText("天");
            term_tv3.setText("");
            term_tv4.setText("");
            eachPrice_company.setVisibility(View.GONE);
        }


    }


    /**
     * Shows one tile per tag, at most four; more tags still show four tiles but all of them go
     * into the dialog arrays. An empty list makes no tile visible and leaves the arrays empty, so
     * the tile clicks are ignored. Tiles are only switched to VISIBLE here, none is hidden.
     */
    public void imgIconHandle(List<Tags> tags) {
        if (tags.size() == 1) {
            icon_rl1.setVisibility(View.VISIBLE);
        } else if (tags.size() == 2) {
            icon_rl1.setVisibility(View.VISIBLE);
            icon_rl2.setVisibility(View.VISIBLE);
        } else if (tags.size() == 3) {
            icon_rl1.setVisibility(View.VISIBLE);
            icon_rl2.setVisibility(View.VISIBLE);
            icon_rl3.setVisibility(View.VISIBLE);
        } else if (tags.size() >= 4) {
            icon_rl1.setVisibility(View.VISIBLE);
            icon_rl2.setVisibility(View.VISIBLE);
            icon_rl3.setVisibility(View.VISIBLE);
            icon_rl4.setVisibility(View.VISIBLE);
        }

        imaIdArray = new String[tags.size()];
        textArray = new String[tags.size()];
        // Small image and name fill each of the first four tiles; the big image and big name go
        // into the arrays for the dialog.
        for (int i = 0; i < tags.size(); i++) {
            imaIdArray[i] = tags.get(i).getImageBig();
            textArray[i] = tags.get(i).getNameBig();
            if (i == 0) {
                ImageLoader.getInstance().displayImage(tags.get(i).getImage(), icon_img1, ImageUtils.defaultImage(R.drawable.mybank_default));
                icon_tv1.setText(tags.get(i).getName());
            } else if (i == 1) {
                ImageLoader.getInstance().displayImage(tags.get(i).getImage(), icon_img2, ImageUtils.defaultImage(R.drawable.mybank_default));
                icon_tv2.setText(tags.get(i).getName());
            } else if (i == 2) {
                ImageLoader.getInstance().displayImage(tags.get(i).getImage(), icon_img3, ImageUtils.defaultImage(R.drawable.mybank_default));
                icon_tv3.setText(tags.get(i).getName());
            } else if (i == 3) {
                ImageLoader.getInstance().displayImage(tags.get(i).getImage(), icon_img4, ImageUtils.defaultImage(R.drawable.mybank_default));
                icon_tv4.setText(tags.get(i).getName());
            }
        }

    }


    /**
     * Reads "balance" from the JSON text of the response; a body that does not parse is printed
     * and ignored, and a failed request does nothing.
     */
    public void getAccountInfo() {
        KkdHttpMagager.getInstance().getAccountInfoManager(this, String.class, new HttpCallBack() {
            @Override
            public void onSuccess(int statusCode, Object responseBody) {
                double balance;
                try {
                    String responseString = responseBody.toString();

                    JSONObject obj = new JSONObject(responseString);
                    balance = obj.getDouble("balance");//可用现金余额

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(int statusCode, String desc) {

            }
        });
    }


    /**
     * Shows a loading dialog and requests the cancellation for the current transferId; mHandler
     * dismisses the dialog on either result. data must already be loaded, which the button check
     * in onClick ensures.
     */
    public void requsetCancelDebtTrans() {
        loadDialog = DialogUtils.toLoadDialog(this, "债权撤回中，请耐心等待...");
        KkdHttpMagager.getInstance().getCancelDebtTrans(this, data.getTransferId(), String.class, new HttpCallBack() {

            @Override
            public void onSuccess(int statusCode, Object responseBody) {
                if (mHandler != null) mHandler.sendEmptyMessage(WITHDRAW_CODE_ZERO);//撤销成功
            }

            @Override
            public void onFailure(int statusCode, String desc) {
                Message msg = new Message();
                msg.obj = desc;
                msg.what = WITHDRAW_CODE_ELSE;//撤销失败
                if (mHandler != null) mHandler.sendMessage(msg);
            }
        });

    }

    /**
     * 查看更多label标签
     *
     * @param currentItem
     * @param imaIdArray
     * @param textArray
     */
    private void showViewPagerDialog(int currentItem, String[] imaIdArray, String[] textArray) {
        // Any open tag dialog is cancelled first. A tap on an item whose tag name is "安全保障" opens
        // the insurance H5 page and closes the dialog; taps on other items do nothing, and
        // position indexes tags in the same order as the arrays.
        if (viewPagerDialog != null) {
            viewPagerDialog.cancel();
            viewPagerDialog = null;
        }
        viewPagerDialog = DialogUtils.showCharacteristicDialog(this, currentItem, imaIdArray, textArray, new MyRelativeLayout.OnItemClick() {

            @Override
            public void getPosition(int position) {
                if (tags != null && tags.size() != 0) {

                    if ("安全保障".equals(tags.get(position).getName())) {
                        Intent intent = new Intent(CreditorIsRightsParticularsActivity.this, KKDWebActivity.class);
                        intent.putExtra("url", Environment.getH5Url() + "appinsurance.html");
                        intent.putExtra("titleName", "安全保障");
                        startActivity(intent);
                        if (viewPagerDialog != null) {
                            viewPagerDialog.cancel();
                            viewPagerDialog = null;
                        }
                    }

                }


            }
        });
        viewPagerDialog.show();

    }

    /**
     * 开启软件盘
     */
    public void softKeyboard() {
        // toggleSoftInput flips the keyboard state, so when the keyboard is already shown this
        // hides it instead.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 条带第一次进入页面时弹出
     */
    public void oneFinancialParticularsDialog() {
        // mHandler shows this only while the preference flag is true and clears the flag right
        // after, so later responses skip it.
        if (oneDialog != null) {
            oneDialog.cancel();
            oneDialog = null;
        }
        oneDialog = DialogUtils.oneFinancialParticularsDialog(this, R.drawable.cr_onedialog1, R.drawable.cr_onedialog2);
        oneDialog.show();
    }


    /**
     * Cancels any earlier loading dialog, then fetches the remaining parts and amount for the
     * current transferId; mHandler closes the dialog and, on success, opens the withdrawal confirm
     * dialog.
     */
    public void preWithdrawalUpdate() {
        if (loadDialog != null) {
            loadDialog.cancel();
            loadDialog = null;
        }
        loadDialog = DialogUtils.toLoadDialog(this, "加载中...");
        KkdHttpMagager.getInstance().getCancelDebtTransData(this, data.getTransferId(), CancelDebtData.class, new HttpCallBack() {

            @Override
            public void onSuccess(int statusCode, Object responseBody) {

                CancelDebtData cancelDebtData = (CancelDebtData) responseBody;
                Message msg = new Message();
                msg.obj = cancelDebtData;
                msg.what = PWU_CODE_ZERO;//撤销预更显示
                if (mHandler != null) mHandler.sendMessage(msg);
            }

            @Override
            public void onFailure(int statusCode, String desc) {
                Message msg = new Message();
                msg.obj = desc;
                msg.what = PWU_CODE_ELSE;
                if (mHandler != null) mHandler.sendMessage(msg);
            }
        });
    }


    /**
     * Only a click on tv_sure closes the dialog and starts the withdrawal request; other views
     * routed to this listener do nothing.
     */
    public void withdrawTransferDialog(String leftCount, String perIncome) {
        if (withdrawDialog != null) {
            withdrawDialog.cancel();
            withdrawDialog = null;
        }
        withdrawDialog = DialogUtils.cancelDebt(this, leftCount, perIncome, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_sure://确定
                        if (withdrawDialog != null) {
                            withdrawDialog.dismiss();
                        }
                        requsetCancelDebtTrans();
                        break;
                    default:
                        break;
                }

            }
        });
        withdrawDialog.show();
    }

    /**
     * The confirm button dismisses the dialog and finishes the activity, ending the withdrawal
     * flow.
     */
    public void withdrawTransferSuccessDialog() {
        if (withdrawSuccessDialog != null) {
            withdrawSuccessDialog.cancel();
            withdrawSuccessDialog = null;
        }
        withdrawSuccessDialog = DialogUtils.cancelDebtSuccess(this, data.getTitle(), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (withdrawSuccessDialog != null) {
                    withdrawSuccessDialog.dismiss();
                }
                finish();
            }
        });
        withdrawSuccessDialog.show();
    }

    /**
     * Created with the no-argument Handler while the activity is constructed, so it runs on the
     * main thread and may touch views.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case DETAILS_REQUEST_SUCCESS://详情页请求成功

                    mScrollView.onRefreshComplete();
                    data = (BondTransferParData) msg.obj;
                    // The per-share values are copied before the views are filled; the tag tiles
                    // come first, then the first-entry dialog, then dataLoading.
                    perAmount = data.getPerAmount();
                    leftCount = data.getLeftCount();
                    data.getPerInterest();
                    perPrincipal = data.getPerPrincipal();
                    leftTerm = data.getLeftTerm();
                    preYearRate = data.getPreYearRate();
                    activityRate = data.getActivityRate();
                    perPrice = data.getPerPrice();
                    tags = data.getTags();

                    imgIconHandle(tags);
                    if (PreferenceUtils.getInstance().getOneCreditorIsRightsParticularsDialog(CreditorIsRightsParticularsActivity.this)) {
                        oneFinancialParticularsDialog();
                        PreferenceUtils.getInstance().setOneCreditorIsRightsParticularsDialog(CreditorIsRightsParticularsActivity.this, false);
                    }
                    dataLoading(data);

                    break;
                case DETAILS_REQUEST_FAIL://详情页请求失败
                    // Unboxes the Integer status code posted by the failure callback.
                    int statusCode = (Integer) msg.obj;//请求失败码
                    if (firstEntryFlag) {
                        par_ll.setVisibility(View.GONE);
                    }
                    LogUtil.e("statusCode---->", statusCode + "");
                    // Status -1001 shows the network message, any other code the service message,
                    // both with the same image.
                    if (statusCode == -1001) {
                        firstEntryFlag = UIEmptyHandleUtil.uiNullDispose(CreditorIsRightsParticularsActivity.this, firstEntryFlag, true, rel_content, rel_no_content, img_null, tv_null, "网络错误，请稍后重试", R.drawable.img_null_net);
                    } else {
                        firstEntryFlag = UIEmptyHandleUtil.uiNullDispose(CreditorIsRightsParticularsActivity.this, firstEntryFlag, true, rel_content, rel_no_content, img_null, tv_null, "服务异常，请稍后重试", R.drawable.img_null_net);
                    }
                    mScrollView.onRefreshComplete();

                    break;
                case WITHDRAW_CODE_ZERO://撤销成功
                    withdrawTransferSuccessDialog();
                    if (loadDialog != null) {
                        loadDialog.dismiss();
                    }
                    break;
                case WITHDRAW_CODE_ELSE://撤销失败
                    String descStr = (String) msg.obj;
                    showToast(descStr);
                    if (loadDialog != null) {
                        loadDialog.dismiss();
                    }

                    break;
                case PWU_CODE_ZERO://撤销预更新成功
                    if (loadDialog != null) {
                        // The loading dialog is closed before the confirm dialog opens.
                        loadDialog.cancel();
                        loadDialog = null;
                    }

                    CancelDebtData cancelDebtData = (CancelDebtData) msg.obj;
                    if (cancelDebtData != null) {
                        // Worked example: 3 parts and 250000 show "3份" and "2500.00元".
                        int remainParts = cancelDebtData.getRemainParts();
                        double remainPrincipalAmount = cancelDebtData.getWaitCollectAmount();
                        withdrawTransferDialog(remainParts + "份", df.format(remainPrincipalAmount * 0.01) + "元");
                    }

                    break;
                case PWU_CODE_ELSE://撤销预更新失败
                    if (loadDialog != null) {
                        loadDialog.cancel();
                        loadDialog = null;
                    }
                    String desc = (String) msg.obj;
                    // An empty or null description shows no toast.
                    if (!TextUtils.isEmpty(desc)) {
                        AppUtil.makeToastForCustomer(CreditorIsRightsParticularsActivity.this, desc);
                    }
                    break;

                default:
                    break;
            }
        }

        ;
    };
    /**
     * Draws each animation step; progress 99 is drawn as 100. Once the task has reset progress to
     * 0, queued messages draw the integer part of iinterest, e.g. 45 for 45.5.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (progress != 0) {
                if (progress == 99) {
                    progressbar.setProgress(100);
                } else {
                    progressbar.setProgress(progress);
                }

            } else {
                progressbar.setProgress((int) iinterest);
            }
        }

        ;
    };

    @Override
    protected void onDestroy() {
        // The task and timer are cancelled so no more ticks fire, and the loading, tag,
        // first-entry and withdrawal dialogs are closed. Both handlers are emptied and nulled; the
        // timer task and HTTP callbacks check for null before posting, so late events are dropped.
        super.onDestroy();
        if (myTimerTask != null) {
            myTimerTask.cancel();
            myTimerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (oneDialog != null) {
            oneDialog.cancel();
            oneDialog = null;
        }

        if (viewPagerDialog != null) {
            viewPagerDialog.cancel();
            viewPagerDialog = null;
        }
        if (withdrawDialog != null) {
            withdrawDialog.cancel();
            withdrawDialog = null;
        }
        if (withdrawSuccessDialog != null) {
            withdrawSuccessDialog.cancel();
            withdrawSuccessDialog = null;
        }
        if (loadDialog != null) {
            loadDialog.cancel();
            loadDialog = null;
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }
}
