/*
 * Shows one notice, chosen from Intent extras each time the screen resumes. getMessage shows
 * title/desc extras directly if both are set, otherwise fetches by the "id" extra, otherwise reads
 * a push message from the "msg" extra as a UMessage. queryOnePersonMsg fills title, date and body
 * from the server JSON and passes the body to interceptHyperLink. That method swaps http and https
 * links for CustomUrlSpan, so a tap opens KKDWebActivity instead of the default link handler.
 */
package com.zaldenix.kkdapp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.base.BaseActivity;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpMagager;
import com.zaldenix.kkdapp.utils.LogUtil;
import com.zaldenix.kkdapp.utils.PreferenceUtils;
import com.umeng.message.entity.UMessage;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 垂直信息
 */
public class NoticeDetailActivity extends BaseActivity implements
		View.OnClickListener {
	private RelativeLayout vertical_top_img;
	private TextView title, time, content;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vertical_information);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Called from onResume, so the notice is read again and re-fetched every time the screen
		// comes back.
		getMessage();
	}

	public void initView() {
		vertical_top_img = (RelativeLayout) findViewById(R.id.vertical_top_img);

		title = (TextView) findViewById(R.id.title);
		time = (TextView) findViewById(R.id.time);
		content = (TextView) findViewById(R.id.content);

		vertical_top_img.setOnClickListener(this);
	}

	// APP 推送消息

	public void getMessage() {
		Intent intent = getIntent();
		String id = intent.getStringExtra("id");
		String titleName = intent.getStringExtra("tilte");
		String desc = intent.getStringExtra("desc");

		// Both extras must be non-empty; if either is missing, neither is shown and the id or msg
		// path is used instead.
		if (!TextUtils.isEmpty(titleName) && !TextUtils.isEmpty(desc)) {
			title.setText(titleName);
			content.setText(desc);
		} else {


			if(!TextUtils.isEmpty(id)){
				queryOnePersonMsg(id);
			}else{
				String json = intent.getStringExtra("msg");

				if (!TextUtils.isEmpty(json)) {
					UMessage msg = new Gson().fromJson(json, UMessage.class);

					String msg_id = "";

					try {
						// Any exception, such as a missing extra map or key, leaves msg_id empty,
						// and the push content is then shown locally.
						msg_id = msg.extra.get("message_id").toString();
					} catch (Exception e) {
					}

					// The server fetch needs at least two "&"-separated parts in the stored
					// customer id: "a&b" gives 2 and fetches, while "a" gives 1 and shows the push
					// text.
					String[] cat = PreferenceUtils.getInstance()
							.getcustomerId(this).split("&");

					if (!TextUtils.isEmpty(msg_id) && cat != null
							&& cat.length > 1) {
						queryOnePersonMsg(msg_id);
					} else {
						if (!TextUtils.isEmpty(msg.title)) {
							title.setText(msg.title);
						}

						// The local path shows today's device date in yyyy-MM-dd form, not a date
						// from the message.
						time.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
						if (!TextUtils.isEmpty(msg.text)) {
							content.setText(msg.text);
						}
					}
				}
			}

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.vertical_top_img:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * 获取指定的信息
	 * */
	public void queryOnePersonMsg(String params) {
		KkdHttpMagager.getInstance().getVerticalInformationManager(this,
				params, String.class, new HttpCallBack() {

					@Override
					public void onSuccess(int statusCode, Object responseBody) {

						try {

							String responseString = responseBody.toString();

							LogUtil.e("responseString", responseString);

							JSONObject data = new JSONObject(responseString);

							// getString throws on a missing key, which jumps to the catch, so a
							// missing publishDate leaves the title set but skips the description.
							if (data.getString("title") != null && !"".equals(data.getString("title"))) {
								title.setText(data.getString("title"));
							}

							if (data.getString("publishDate") != null && !"".equals(data.getString("publishDate"))) {
								time.setText(data.getString("publishDate"));
							}

							if (data.getString("description") != null && !"".equals(data.getString("description"))) {
								content.setText(data.getString("description"));
								// Links are rewritten only after the description is set, and only
								// when the description is non-empty.
								interceptHyperLink(content);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(int statusCode, String desc) {

						showToast(desc);

					}
				});
	}

	private void interceptHyperLink(TextView tv) {
		tv.setMovementMethod(LinkMovementMethod.getInstance());
		CharSequence text = tv.getText();
		// Plain text without spans is left as it is; only Spannable text can carry URLSpans.
		if (text instanceof Spannable) {
			int end = text.length();
			Spannable sp = (Spannable) tv.getText();
			URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
			if (urls.length == 0) {
				return;
			}
			// The builder copies the text and its spans at the same offsets, so start and end read
			// from sp are valid in style.
			SpannableStringBuilder style = new SpannableStringBuilder(text);
			for (URLSpan urlSpan : urls) {
				String urlString = urlSpan.getURL();
				if (urlString.indexOf("http://") == 0) {
					style.removeSpan(urlSpan);
					style.setSpan(new CustomUrlSpan(this, urlString), sp.getSpanStart(urlSpan),
							sp.getSpanEnd(urlSpan), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				} else if (urlString.indexOf("https://") == 0) {
					style.removeSpan(urlSpan);
					style.setSpan(new CustomUrlSpan(this, urlString), sp.getSpanStart(urlSpan),
							sp.getSpanEnd(urlSpan), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				}
			}
			tv.setText(style);
		}
	}

	/**
	 * Keeps the activity as context and the link, so a tap opens the in-app web screen with that
	 * URL as the "url" extra.
	 */
	public class CustomUrlSpan extends ClickableSpan {
		private String url;
		private Context context;

		public CustomUrlSpan(Context context, String url) {
			this.context = context;
			this.url = url;
		}

		@Override
		public void onClick(View widget) {
			Intent web = new Intent(context, KKDWebActivity.class);
			web.putExtra("url", url);
			context.startActivity(web);
		}
	}
}
