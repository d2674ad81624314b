/*
 * Shows the FAQ text for the product selected in the host RegularParticularsActivity. initView
 * sets up a JavaScript-enabled WebView and immediately requests the product's details by getPid().
 * The callback stores the response's "faq" field in codedec and posts a code to mHandler. The
 * handler then loads that HTML into the WebView or swaps in the no-content layout.
 */
package com.zaldenix.kkdapp.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.activity.RegularParticularsActivity;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpClient;
import com.zaldenix.kkdapp.http.manager.KkdHttpMagager;
import com.zaldenix.kkdapp.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 常见问题
 */
public class ProblemFragment extends Fragment {
	private WebView web;
	private RegularParticularsActivity mActivity;
	private RelativeLayout rel_no_content;
	/**
	 * HTML written by the request callback and read by handler case 1.
	 */
	private String codedec;
	/**
	 * Code 1 renders codedec. Code 2 (request failure) and code 3 (JSON parse failure) both hide
	 * the WebView and show the no-content layout.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// With a null base URL, the HTML is rendered as an inline UTF-8 document.
				web.loadDataWithBaseURL(null, codedec,
						"text/html", "utf-8", null);
				break;

			case 2:
				web.setVisibility(View.GONE);
				rel_no_content.setVisibility(View.VISIBLE);
				break;
			case 3:
				web.setVisibility(View.GONE);
				rel_no_content.setVisibility(View.VISIBLE);
				break;
			}

		}
	};
	private TextView text_desc;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a RegularParticularsActivity, because requestproblem reads its product
		// id.
		mActivity = (RegularParticularsActivity) activity;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_problem, null);
		initView(view);
		return view;

	}

	/**
	 * 加载布局
	 */
	@SuppressLint("NewApi")
	public void initView(View view) {
		web = (WebView) view.findViewById(R.id.web);
		// 设置支持javascript脚本
		WebSettings webSettings = web.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// 设置可以访问文件
		web.getSettings().setDefaultTextEncodingName("utf-8");
		webSettings.setAllowFileAccess(true);
		// 设置支持缩放
		webSettings.setUseWideViewPort(true);
		webSettings.setBuiltInZoomControls(true);
        webSettings.setDomStorageEnabled(true);        //开启DOM存储
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存
        webSettings.setMediaPlaybackRequiresUserGesture(false);//允许无需用户手势播放媒体
        webSettings.setDisplayZoomControls(false);
	    // Setting a plain WebViewClient keeps link navigation inside this view.
	    web.setWebViewClient(new WebViewClient());
	    web.setWebChromeClient(new WebChromeClient());
	    
        rel_no_content = (RelativeLayout) view.findViewById(R.id.rel_no_content);


		// 请求常见问题
		requestproblem();
	}

	/** 请求常见问题 */
	public void requestproblem() {

		KkdHttpMagager.getInstance().getParticularsManagerDesc(getActivity(),
				mActivity.getPid(), String.class, new HttpCallBack() {
					@Override
					public void onSuccess(int statusCode, Object responseBody) {
						LogUtil.e("TAG", "responseBody++++++" + responseBody);
						
						try {
							JSONObject jsonObject=new JSONObject((String) responseBody);
							// optString returns an empty string when "faq" is absent, so a missing
							// field renders as a blank page rather than the no-content layout.
							codedec= jsonObject.optString("faq");
						} catch (JSONException e) {
							e.printStackTrace();
							codedec="";
							mHandler.sendEmptyMessage(3);
						}
						LogUtil.e("TAG", "codedec++++++" + codedec);
						mHandler.sendEmptyMessage(1);
					}

					@Override
					public void onFailure(int statusCode, String desc) {
						LogUtil.e("TAG", "onFailure++++++" + desc + "========"
								+ statusCode);

						mHandler.sendEmptyMessage(2);
					}

				});
	}

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pending messages are dropped and the handler is cleared, and then requests tagged with
        // the activity are cancelled.
        if (mHandler != null) {
        	mHandler.removeCallbacksAndMessages(null);
        	mHandler = null;
        }

        // 取消当前页面所有请求
        KkdHttpClient.getInstance().cancelRequestsByTAG(getActivity());
    }
}
