/*
 * Shows the detail page for one financing plan: it reads the plan id from the launching Intent,
 * fetches the plan from the server on every resume and on pull-to-refresh, and fills the headline
 * figures, up to four tag icons, the buy button, an embedded description page and an animated
 * progress bar. Network callbacks copy the response into fields and post to mHandler, which calls
 * updateUI on the handler's thread. updateUI starts a Timer that posts to a second handler to
 * animate the bar. Button clicks read the same fields to open the purchase, records, process,
 * calculator and image-viewer screens. Timers are cancelled in onStop and onDestroy, and the
 * handlers are cleared there too.
 */
package com.zaldenix.kkdapp.activity;

import android.app.Dialog;
import android.content.Context;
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

import com.zaldenix.kkdapp.Environment;
import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.base.BaseActivity;
import com.zaldenix.kkdapp.http.entity.FinanceDto;
import com.zaldenix.kkdapp.http.entity.FinancialPlanningData;
import com.zaldenix.kkdapp.http.entity.Tags;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpMagager;
import com.zaldenix.kkdapp.utils.AppUtil;
import com.zaldenix.kkdapp.utils.DialogUtils;
import com.zaldenix.kkdapp.utils.ImageUtils;
import com.zaldenix.kkdapp.utils.PreferenceUtils;
import com.zaldenix.kkdapp.utils.SystemUtils;
import com.zaldenix.kkdapp.utils.Tools;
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

public class FinancialPlanParticularsActivity extends BaseActivity implements View.OnClickListener{

	private TextView purchase_schedule_tv,amountMultiple_tv,interest_tv,rise_tv1,purchase_amount;
	private TextView term_tv,title_tv,icon_tv1,icon_tv2,icon_tv3,icon_tv4,total_target_tv,number_tv,number_tv1,number_tv2,tv_null;
	private RelativeLayout icon_rl1,icon_rl2,icon_rl3,icon_rl4,return_img,bid_records,project_course,counter_rl,particulars_title,par_ll;
	private RelativeLayout rel_no_content;
	private LinearLayout rel_content;
	private ImageView icon_img1,icon_img2,icon_img3,icon_img4,img_null;
	/**
	 * Plan text fields copied from the last successful response; appbiddetail is the base URL of
	 * the embedded description page, and FinanceId is the id passed on to the later screens.
	 */
	private String bidPeriodWeb,bidTitle,bidProgress,appbiddetail,bidPeriodType,bidId,FinanceId;
	private Button tender_bt;
	/**
	 * Money amounts from the response; they are divided by 100 before being shown with a 元 suffix.
	 */
	private long lowestAmount,amountMultiple,bidAmount,bidFreeAmount,totalLixi,maxAmount;
	private double interest,iinterest;
	private Dialog viewPagerDialog,videoDialog,oneDialog;
	/**
	 * bidInterest and acitityRate are the response rates cast to int and scaled by 0.01 for
	 * display; bidStatus picks the buy-button label.
	 */
	private int bidStatus,bidInterest,applyCnt,acitityRate,bidPeriod,productType;
	private List<Tags> tags;
	private String[] imaIdArray;
	private String[] textArray;
	private KKdWebview webview;
	private MyProgressbar progressbar;
	private Timer timer = null;
	private TimerTask mTimerTask = null;
	private CustomScrollView mScrollView;
	private LinearLayout central;
	/**
	 * Height of the central block, measured once the window has focus; the scroll listener
	 * compares against it to switch the title-bar background.
	 */
	private int centralHeight;
	private static final int DETAILS_REQUEST_SUCCESS = 1;
	private static final int DETAILS_REQUEST_FAIL = 2;
	private DecimalFormat df = new DecimalFormat("###,###");
	/**
	 * Starts true, so the first updateUI loads the description page; a pull-to-refresh sets it
	 * again, while a plain resume re-request does not reload the page.
	 */
	private boolean webFlag = true;
	FinanceDto financeDto;
	private String poiId = "";
	/**
	 * Current animation step, advanced by the timer task and reset to 0 when the animation ends.
	 */
	private int progress = 0;
	private int max = 100; // 进度条最大刻度
	private int bidPeriodAdd = 0; // 份数加减
	private String bidType = "401";
	private String interestRateString;
	private boolean firstEntry_null = true;//第一次进入页面为请求数据失败或者无标时为true

	/**
	 * 请求数据
	 */
	private Handler mHandler = new Handler(){
		// Runs on the handler's thread, so updateUI touches views only after the network callback
		// has filled the fields; the refresh indicator is closed on both success and failure.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DETAILS_REQUEST_SUCCESS:
				updateUI();
				mScrollView.onRefreshComplete();
				break;
			case DETAILS_REQUEST_FAIL:
				mScrollView.onRefreshComplete(); 
				break;
			}
		};
	};
	/**
	 *  进度条
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// When a message arrives after the task has already reset progress to 0, the bar is
			// set straight to the final percentage; a step of 99 is drawn as a full bar.
			if(progress != 0){
				if(progress == 99){
					progressbar.setProgress(100);
				}else{
					progressbar.setProgress(progress);
				}
			}else{
				progressbar.setProgress((int)iinterest);
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView and setListener must run first, because getMessage and the later requests rely
		// on the views and the bidId they set up.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_financial_plan);
		initView();
		setListener();	
		getMessage();
	}

	public void initView() {
		rel_content = (LinearLayout) findViewById(R.id.rel_content);
		rel_no_content = (RelativeLayout) findViewById(R.id.rel_no_content);

		return_img = (RelativeLayout) findViewById(R.id.return_img);
		mScrollView = (CustomScrollView) findViewById(R.id.pt_sv);
		mScrollView.setHeaderBackgroundResource(R.color.blue_4845a4);
		central = (LinearLayout) findViewById(R.id.central);
		webview = (KKdWebview) findViewById(R.id.webview);
		webview.setFocusable(true);
		
		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webview.getSettings().setDefaultTextEncodingName("utf-8");
		// 设置出现缩放工具 
		webSettings.setAllowFileAccess(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 不使用缓存

		icon_rl1 = (RelativeLayout) findViewById(R.id.icon_rl1);
		icon_rl2 = (RelativeLayout) findViewById(R.id.icon_rl2);
		icon_rl3 = (RelativeLayout) findViewById(R.id.icon_rl3);
		icon_rl4 = (RelativeLayout) findViewById(R.id.icon_rl4);

		bid_records = (RelativeLayout) findViewById(R.id.bid_records); 
		project_course = (RelativeLayout) findViewById(R.id.project_course);

		tender_bt = (Button) findViewById(R.id.tender_bt);
		counter_rl = (RelativeLayout) findViewById(R.id.counter_rl);

		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setSelected(true);

		purchase_schedule_tv = (TextView) findViewById(R.id.purchase_schedule_tv);

		amountMultiple_tv = (TextView) findViewById(R.id.amountMultiple_tv);
		interest_tv = (TextView) findViewById(R.id.interest_tv);
		rise_tv1 = (TextView) findViewById(R.id.rise_tv1);
		term_tv = (TextView) findViewById(R.id.term_tv);
		purchase_amount = (TextView) findViewById(R.id.purchase_amount);

		icon_img1 = (ImageView) findViewById(R.id.icon_img1);
		icon_img2 = (ImageView) findViewById(R.id.icon_img2);
		icon_img3 = (ImageView) findViewById(R.id.icon_img3);
		icon_img4 = (ImageView) findViewById(R.id.icon_img4);

		icon_tv1 = (TextView) findViewById(R.id.icon_tv1);
		icon_tv2 = (TextView) findViewById(R.id.icon_tv2);
		icon_tv3 = (TextView) findViewById(R.id.icon_tv3);
		icon_tv4 = (TextView) findViewById(R.id.icon_tv4);

		progressbar = (MyProgressbar) findViewById(R.id.progressbar);
		progressbar.setMax(max);
		particulars_title = (RelativeLayout) findViewById(R.id.particulars_title);

		total_target_tv = (TextView) findViewById(R.id.total_target_tv);
		number_tv = (TextView) findViewById(R.id.number_tv);
		number_tv1 = (TextView) findViewById(R.id.number_tv1);
		number_tv2 = (TextView) findViewById(R.id.number_tv2);
		img_null = (ImageView) findViewById(R.id.img_null);
		tv_null = (TextView) findViewById(R.id.tv_null);
		par_ll = (RelativeLayout) findViewById(R.id.par_ll);
		
		// Below API 19 the title bar is fixed at 50dp tall; newer versions keep the layout's own
		// height.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
		ViewGroup.LayoutParams params = particulars_title.getLayoutParams();
		params.height = SystemUtils.dip2px(this, 50);
		particulars_title.setLayoutParams(params);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Measured here rather than in initView because the layout has no height until it has been
		// drawn.
		centralHeight = central.getHeight();
	}

	public void setListener() {
		return_img.setOnClickListener(this);
		icon_rl1.setOnClickListener(this);
		icon_rl2.setOnClickListener(this);
		icon_rl3.setOnClickListener(this);
		icon_rl4.setOnClickListener(this);
		bid_records.setOnClickListener(this);
		project_course.setOnClickListener(this);
		tender_bt.setOnClickListener(this);
		counter_rl.setOnClickListener(this);
		mScrollView.setOnRefreshListener(new CustomScrollView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				webFlag = true;
				requestInterface();

			}
		});

		mScrollView.setOnScrollListener(new CustomScrollView.OnScrollListener() {
			@Override
			public void onScroll(int scrollY) {
				// Once the page has scrolled past the central block, the title bar gets a solid
				// color; above it, it keeps the top background image.
				if (scrollY >= centralHeight) {
					particulars_title.setBackgroundColor(Color.parseColor("#4845a4"));
				} else {
					particulars_title.setBackgroundResource(R.drawable.top_bg);
				};
			};
		});
	}
	/**
	 * 跳转到该页面获取bidId
	 */
	public void getMessage(){
		// bidId selects the plan to request; poiId is appended to the description-page URL and
		// stays null if the extra is missing.
		Intent intent=getIntent();
		bidId=intent.getStringExtra("bidId");
		poiId=intent.getStringExtra("poiId");


	}
	@Override
	protected void onResume() {
		super.onResume();
		// The plan is re-requested on every resume, so figures and button state refresh after
		// returning from the purchase screen.
		requestInterface();
		// A getLogin value of 0 is treated as logged in throughout this class.
		if(PreferenceUtils.getInstance().getLogin(this) == 0){
			getAccountInfo();
		}	
	}

	/** 
	 * 请求接口
	 */
	public void requestInterface() {
		KkdHttpMagager.getInstance().financialPlanningDetails(FinancialPlanParticularsActivity.this,bidId, FinancialPlanningData.class, new HttpCallBack() {

			@Override
			public void onSuccess(int statusCode, Object responseBody) {
				// Shows the content views, and on the first success ever also shows the one-time
				// intro dialog.
				showContent(true);
				firstEntry_null = false;
				FinancialPlanningData data =  (FinancialPlanningData) responseBody;
				financeDto = data.getFinanceDto();

				bidTitle = financeDto.getTitle();
				bidProgress = financeDto.getFinanceProgress();
				lowestAmount = financeDto.getMinAmount();
				amountMultiple = financeDto.getStepAmount();
				bidInterest = (int) financeDto.getPreYearRate();
				acitityRate = (int) financeDto.getActivityRate();
				bidPeriodWeb = financeDto.getFinancePeriodWeb();
				bidFreeAmount = financeDto.getLeftAmount();
				tags = data.getTags();
				bidStatus = financeDto.getFinanceStatus();
				appbiddetail = data.getFinanceDesc();
				//app使用说明
				data.getAppguide();
				bidAmount = financeDto.getFinanceAmount();
				// Fraction already sold. For example, an amount of 500000 with 125000 left gives 1
				// - 0.25 = 0.75, which updateUI animates to 75 on the bar.
				interest = 1 -(double)bidFreeAmount/(double)bidAmount;
				bidPeriodType = financeDto.getFinancePeriodType();
				bidPeriod = (int) financeDto.getClosedTerm();
				totalLixi = financeDto.getTotalLixi();
				FinanceId = financeDto.getId();
				maxAmount = financeDto.getMaxAmount();
				productType = financeDto.getProductType();
				financeDto.getEndDateString();
				// Builds the rate text as the base rate alone, or base plus activity rate joined
				// by "+", each scaled by 0.01.
				if (acitityRate == 0) {
					interestRateString = "" + bidInterest * 0.01;
				} else {
					interestRateString = bidInterest * 0.01 + "+" + acitityRate * 0.01;
				}
				applyCnt = financeDto.getApplyCnt();
				mHandler.sendEmptyMessage(DETAILS_REQUEST_SUCCESS);
			}


			@Override
			public void onFailure(int statusCode, String desc) {
				// A 400 is treated as there being no plan, so the "new plan coming" empty view is
				// shown instead of an error.
				if(statusCode == 400){
					showContent(false);
				}else if (statusCode == -1001) {
					// On the first load a failure replaces the whole page with the network-error
					// view; on later failures a toast is shown only if the error view is not
					// already up.
					if (firstEntry_null) {
						rel_content.setVisibility(View.GONE);
						rel_no_content.setVisibility(View.VISIBLE);
						img_null.setImageResource(R.drawable.img_null_net);
						tv_null.setText("网络错误，请稍后重试");
						par_ll.setVisibility(View.GONE);
					} else {
						if (!rel_no_content.isShown())
							showToast("网络错误，请稍后重试");
					}
				} else {
					if (firstEntry_null) {
						rel_content.setVisibility(View.GONE);
						rel_no_content.setVisibility(View.VISIBLE);
						img_null.setImageResource(R.drawable.img_null_net);
						tv_null.setText("服务异常，请稍后重试");
						par_ll.setVisibility(View.GONE);
					} else {
						if (!rel_no_content.isShown())
							showToast("服务异常，请稍后重试");
					}
				}
				mHandler.sendEmptyMessage(DETAILS_REQUEST_FAIL);
				// The title falls back to the fixed product name, because no plan title may have
				// been received.
				title_tv.setText("K计划");
				// After the first attempt, later failures leave any loaded content in place.
				firstEntry_null = false;
			}

		});
	}

	/**
	 * 刷数据
	 */

	public void updateUI() {

		// With no purchases, the count shows a placeholder and the two labels around the number
		// are hidden.
		if (applyCnt == 0) {
			number_tv1.setVisibility(View.INVISIBLE);
			number_tv2.setVisibility(View.INVISIBLE);
			number_tv.setText("暂无记录");
		} else {
			number_tv.setText("" + applyCnt);
			number_tv1.setVisibility(View.VISIBLE);
			number_tv2.setVisibility(View.VISIBLE);
		}

		title_tv.setText(bidTitle);
		purchase_schedule_tv.setText(bidProgress + "%");

		// Long division drops the remainder, so 123456 becomes 1234 and the format shows "1,234元".
		total_target_tv.setText(df.format(bidAmount / 100) +"元");
		amountMultiple_tv.setText(lowestAmount / 100 + "元");

		// Both branches show the base rate; with an activity rate the suffix becomes "%+" followed
		// by that rate and "%", for example 850 and 100 give roughly 8.5 and "%+1%" before Tools
		// formatting.
		if (acitityRate == 0) {
			interest_tv.setText(Tools.intOrDouble(Double.parseDouble("" + bidInterest * 0.01)));
			rise_tv1.setText("%");
			rise_tv1.setBackgroundResource(0);
		} else {
			interest_tv.setText(Tools.intOrDouble(Double.parseDouble("" + bidInterest * 0.01)));
			
			rise_tv1.setText("%+" + Tools.intOrDouble(Double.parseDouble("" + acitityRate * 0.01)) + "%");
			rise_tv1.setBackgroundResource(0);
		}


		term_tv.setText(bidPeriodWeb);
		purchase_amount.setText(df.format(bidFreeAmount / 100));

		// 设置热点
		if (tags.size() == 1) {
			icon_rl1.setVisibility(View.VISIBLE);
		} else if (tags.size() == 2) {
			icon_rl1.setVisibility(View.VISIBLE);
			icon_rl2.setVisibility(View.VISIBLE);

		} else if (tags.size() == 3) {
			icon_rl1.setVisibility(View.VISIBLE);
			icon_rl2.setVisibility(View.VISIBLE);
			icon_rl3.setVisibility(View.VISIBLE);
		} else if (tags.size() == 4) {
			icon_rl1.setVisibility(View.VISIBLE);
			icon_rl2.setVisibility(View.VISIBLE);
			icon_rl3.setVisibility(View.VISIBLE);
			icon_rl4.setVisibility(View.VISIBLE);
		}

		//将tages中大图的数组传过去
		imaIdArray = new String[tags.size()];
		textArray = new String[tags.size()];
		for (int i = 0; i < tags.size(); i++) {
			imaIdArray [i] = tags.get(i).getImageBig();
			textArray [i] = tags.get(i).getNameBig();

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
		
		// Only status 40 enables buying; other codes keep whatever label and enabled state the
		// button already had.
		if (bidStatus == 40) {
			tender_bt.setEnabled(true);
			tender_bt.setText("立即购买");
		} else if (bidStatus == 50) {
			tender_bt.setEnabled(false);
			tender_bt.setText("已投满");
		}else if (bidStatus == 60) {
			tender_bt.setEnabled(false);
			tender_bt.setText("还款中");
		} else if (bidStatus == 70){
			tender_bt.setEnabled(false);
			tender_bt.setText("已还款");
		} 

		if (webFlag) {
			webFlag = false;
			// The stored customer value is split on "&", with the token first and the customer id
			// second; logged-out users get empty parameters.
			if (PreferenceUtils.getInstance().getLogin(this) == 0) {
				String[] cat=PreferenceUtils.getInstance().getcustomerId(this).split("&");
				webview.loadUrl(appbiddetail+"&poiId="+poiId+"&customerId="+cat[1]+"&token="+cat[0]);
			} else {
				webview.loadUrl(appbiddetail+"&poiId="+poiId+"&customerId=&token=");
			}
		}

		//设置WebViewClient
		webview.setWebViewClient(new WebViewClient(){

			@Override
			public boolean shouldOverrideUrlLoading(WebView view,final String url) {

				// tel: links go to the system dialer, http and https links open in KKDWebActivity,
				// and every URL returns true, so the embedded view never navigates away from the
				// description page.
				if(url.startsWith("tel:")){
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(intent);
				}else{
					if (url.startsWith("http:") || url.startsWith("https:")) {  
						// A link containing "video" after its first character, opened off WIFI,
						// first asks for confirmation before opening the player page.
						if (url.indexOf("video") > 0 && !SystemUtils.getNetTypeName().equals("WIFI")) {
							if(videoDialog != null){
								videoDialog.cancel();
								videoDialog = null;
							}
							// Any earlier confirmation dialog is cancelled first, so only one is
							// showing at a time.
							videoDialog =  DialogUtils.generate2BDialog(FinancialPlanParticularsActivity.this, "您处于非WIFI环境,即将使用流量查看视频,是否继续?", "确定", "取消", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									videoDialog.dismiss();
									if(!TextUtils.isEmpty(url)){
										Intent intent = new Intent(FinancialPlanParticularsActivity.this, KKDWebActivity.class);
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
						}else{
							if(!TextUtils.isEmpty(url)){
								Intent intent = new Intent(FinancialPlanParticularsActivity.this, KKDWebActivity.class);
								intent.putExtra("url", url);
								startActivity(intent);
							}
						}
					}
				}

				return true;
			}
			
		
			
			@Override
			public void onReceivedError(WebView view, int errorCode, String description,
					String failingUrl) {
				super
				.onReceivedError(view, errorCode, description, failingUrl);

			}
			
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler,
					SslError error) {
				// On a certificate error the load is cancelled instead of continuing.
				handler.cancel();	//证书错误时停止加载页面内容.
			}
			

		});

		// Dropping focus here keeps the page from pulling focus or scrolling toward the web
		// content once it loads.
		webview.setFocusable(false);


		/**
		 * 进度条
		 **/
		iinterest = interest * 100;


		// Cancels any animation from an earlier update so that two tasks never advance the shared
		// progress counter.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
		if (timer == null) {
			timer = new Timer();
		}
		// Captured so the task stops the timer it was scheduled on, even if the field has since
		// been replaced.
		final Timer ownTimer = timer;
		if (mTimerTask == null) {
			mTimerTask = new TimerTask() {
				@Override
				public void run() {

					// Runs every 10 ms; for a target of 75 it posts about 75 updates, so the bar
					// fills in roughly 0.75 seconds.
					progress = progress + 1;
					if (progress <= iinterest) {
						// Read into a local and checked for null because onDestroy clears the
						// field while the timer thread may still be running.
						Handler h = handler;
						if (h != null) {
							h.sendEmptyMessage(1);
						}
					} else {
						// A target between 0 and 1 percent would never get a step, so the bar is
						// set to 1 to show that something has sold.
						if (iinterest < 1 && iinterest > 0) {
							progressbar.setProgress(1);
						} 
						progress = 0;
						cancel();
						ownTimer.cancel();
					}

				}
			};
		}
		// Starts at once and repeats every 10 ms until the task cancels itself.
		timer.schedule(mTimerTask, 0, 10);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tender_bt: 
			SystemUtils.onEvent("Regular_Detail_Bid",1);
			tenderButton();	
			break;
		case R.id.icon_rl1:
			// The icon index is passed 1-based to the viewer; nothing opens before a successful
			// load has filled the arrays.
			if(imaIdArray!= null && imaIdArray.length > 0){
				showViewPagerDialog(1,imaIdArray,textArray);
			}
			break;
		case R.id.icon_rl2:
			if(imaIdArray!= null && imaIdArray.length > 0){
			showViewPagerDialog(2,imaIdArray,textArray);
			}
			break;
		case R.id.icon_rl3:
			if(imaIdArray!= null && imaIdArray.length > 0){
			showViewPagerDialog(3,imaIdArray,textArray);
			}
			break;
		case R.id.icon_rl4:
			if(imaIdArray!= null && imaIdArray.length > 0){
			showViewPagerDialog(4,imaIdArray,textArray);
			}
			break;
		case R.id.project_course:
			SystemUtils.onEvent("Regular_Detail_Process",1);
			// The process page and calculator need data from a successful load, so they do nothing
			// before one.
			if(FinanceId != null){
				Intent intent = new Intent(FinancialPlanParticularsActivity.this, KKDWebActivity.class);
				intent.putExtra("url",Environment.getH5Url()+"financeItemPro.html?financeId="+FinanceId);
				startActivity(intent);
			}
			break;
		case R.id.counter_rl:
			SystemUtils.onEvent("Regular_Detail_Calculator",1);
			if (AppUtil.isConnect(this)) {
				if(financeDto != null){
					// The calculator receives the remaining and total amounts, interest, period
					// and the response's repayment terms; the soft keyboard is then raised for
					// amount entry.
					DialogUtils.showCalculateWindow(this, v, bidPeriodType, bidFreeAmount, bidAmount, totalLixi,bidPeriod, bidPeriodAdd,financeDto.getRepayType(),financeDto.getTermUnit(),financeDto.getPreYearRate(),financeDto.getActivityRate(),0,financeDto.getClosedTerm());
					softKeyboard();
				}
			}
			break;
		case R.id.bid_records:
			SystemUtils.onEvent("Regular_Detail_Record",1);
			Intent intent = new Intent(FinancialPlanParticularsActivity.this,FinancialPlanConditionActivity.class);
			// FinanceId from the response is passed on, not the bidId this page was opened with.
			intent.putExtra("bidId", FinanceId);
			startActivity(intent);
			break;

		case R.id.return_img:
			finish();
			break;
		}
	}


	/**
	 * 立即投标
	 */
	public void tenderButton() {
		// Buying is only possible while the status is 40; logged-out users are sent to login
		// instead.
		if (bidStatus == 40) {
			if (PreferenceUtils.getInstance().getLogin(this) == 0) {
				Intent intent = new Intent(this, TenderAffirmActivity.class);
				intent.putExtra("bidId", FinanceId);
				intent.putExtra("toMidFlag", "1");
				intent.putExtra("bidTitle", bidTitle);
				intent.putExtra("bidPeriod", bidPeriod);
				intent.putExtra("amountMultiple", amountMultiple);
				intent.putExtra("lowestAmount", lowestAmount);
				intent.putExtra("bidPeriodType", bidPeriodType);
				// Rates are passed as strings of the integer values, while rate and extraRate
				// carry the unscaled response values.
				intent.putExtra("bidInterest", "" + bidInterest);
				intent.putExtra("extraInterest", "" + acitityRate);
				intent.putExtra("bidFreeAmount", bidFreeAmount);
				intent.putExtra("maxAmount", maxAmount);
				intent.putExtra("bidAmount", bidAmount);
				intent.putExtra("totalLixi", totalLixi);
				intent.putExtra("bidType", bidType);
				intent.putExtra("productType", productType);
				intent.putExtra("bidPeriodWeb", bidPeriodWeb);
				intent.putExtra("bidPeriodAdd", bidPeriodAdd);
				intent.putExtra("businessType", "6");
				intent.putExtra("repayType", financeDto.getRepayType());
				intent.putExtra("termUnit", financeDto.getTermUnit());
				intent.putExtra("rate", financeDto.getPreYearRate());
				intent.putExtra("extraRate", financeDto.getActivityRate());
				intent.putExtra("term", financeDto.getClosedTerm());
				if("501".equals(bidType) && PreferenceUtils.getInstance().getKkxfStatus(this) == 0){   //开卡状态
					AppUtil.makeToastForCustomer(this, PreferenceUtils.getInstance().getKkxfExt(this));
				}else{
					startActivity(intent);
				}

			} else {
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			}
		} 
	}

	/**
	 * 得到用户账户信息
	 */
	public void getAccountInfo() {
		KkdHttpMagager.getInstance().getAccountInfoManager(FinancialPlanParticularsActivity.this,String.class,new HttpCallBack() {

			@Override
			public void onSuccess(int statusCode, Object responseBody) {
				try {
					// The response is parsed as JSON and its balance field is read; a parse error
					// is printed and otherwise ignored.
					String responseString = responseBody.toString();
					JSONObject jsonObject = new JSONObject(responseString);
					jsonObject.getDouble("balance");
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
	 * 键盘弹起
	 */
	public void softKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
		// Toggles the soft keyboard so the calculator window's input can be typed into straight
		// away.
		if (imm.isActive()) {  
			imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS); 
		} 
	}

	/**
	 * 显示大图
	 */
	private void showViewPagerDialog(final int currentItem,String[] imaIdArray,String[] textArray){

		// An earlier viewer is cancelled first, so repeated taps do not stack dialogs.
		if(viewPagerDialog != null){
			viewPagerDialog.cancel();
			viewPagerDialog = null;
		}

		viewPagerDialog = DialogUtils.showCharacteristicDialog(FinancialPlanParticularsActivity.this, currentItem,imaIdArray,textArray,new MyRelativeLayout.OnItemClick() {

			@Override
			public void getPosition(int position) {
				// A tap on the tag named "安全保障" opens the insurance page and closes the viewer;
				// other tags do nothing.
				if(tags !=null && tags.size() != 0 && "安全保障".equals(tags.get(position).getName())){
					Intent intent = new Intent(FinancialPlanParticularsActivity.this, KKDWebActivity.class);
					intent.putExtra("url", Environment.getH5Url()+"appinsurance.html" );
					intent.putExtra("titleName", "安全保障");
					startActivity(intent);

					if(viewPagerDialog != null){
						viewPagerDialog.cancel();
						viewPagerDialog = null;
					}
				}	
			}

		});
		viewPagerDialog.show();
	}


	/**
	 * 第一次进入的提示框
	 */
	public void oneFinancialParticularsDialog(){
		if(oneDialog != null){
			oneDialog.cancel();
			oneDialog = null;
		}

		// Shown at most once, because showContent clears the stored flag right after calling this.
		oneDialog =  DialogUtils.oneFinancialParticularsDialog(FinancialPlanParticularsActivity.this, R.drawable.onedialog1,R.drawable.onedialog2);
		oneDialog.show();
	}


	@Override
	protected void onStop() {
		super.onStop();
		// Stops the animation while the page is hidden; the next resume triggers a new request,
		// and updateUI starts a fresh timer.
		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * 显示内容
	 * @param isShow
	 */
	private void showContent(boolean isShow){
		if(isShow){
			rel_content.setVisibility(View.VISIBLE);
			rel_no_content.setVisibility(View.GONE);
			par_ll.setVisibility(View.VISIBLE);
			// The intro dialog appears on the first successful load, and the flag is then cleared
			// so it never repeats.
			if (PreferenceUtils.getInstance()
					.getOneFinancialParticularsDialog(this)) {
				oneFinancialParticularsDialog();
				PreferenceUtils.getInstance()
				.setOneFinancialParticularsDialog(this, false);
			}
		}else{
			rel_content.setVisibility(View.GONE);
			rel_no_content.setVisibility(View.VISIBLE);
			img_null.setImageResource(R.drawable.icon_no_fin);
			tv_null.setText("新的计划准备中，请稍后再来");
			par_ll.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if(oneDialog != null){
			oneDialog.cancel();
			oneDialog = null;
		}
		// Queued messages are removed and the fields set to null, so a late network callback or
		// timer tick cannot post updates to this destroyed page.
		if(null!=mHandler){
			mHandler.removeCallbacksAndMessages(null);
			mHandler=null;	
		}
		if(null!=handler){
			handler.removeCallbacksAndMessages(null);
			handler=null;	
		}
	}


}
