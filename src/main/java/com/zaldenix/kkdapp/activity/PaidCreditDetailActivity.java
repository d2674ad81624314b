/*
 * Shows the details of an investment whose repayment is finished. getMessage fills the header from
 * amounts and a period count in the launching Intent, then requests the bill list for bidId. The
 * response replaces the adapter's rows, and a handler message shows the total paid. Pulling the
 * scroll view down repeats getMessage after one second.
 */
package com.zaldenix.kkdapp.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.adapter.PaidCreditDetailAdapter;
import com.zaldenix.kkdapp.base.BaseActivity;
import com.zaldenix.kkdapp.http.entity.PaingCreditDetailData;
import com.zaldenix.kkdapp.http.entity.PaingCreditDetailList;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpMagager;
import com.zaldenix.kkdapp.utils.DialogUtils;
import com.zaldenix.kkdapp.view.CustomScrollView;
import com.zaldenix.kkdapp.view.ForScrollListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的投资--还款中投资还清的详情页面
 */
public class PaidCreditDetailActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout condition_img;
	private ForScrollListView mListView;
	private PaidCreditDetailAdapter adapter;
	/**
	 * This is the list the adapter holds; it is only cleared and refilled, never replaced, so
	 * notifyDataSetChanged shows the new rows.
	 */
	private List<PaingCreditDetailList> mList;
	private List<PaingCreditDetailList> bills;
	private RelativeLayout howrepayment;
	private Dialog mDialog;
	private CustomScrollView scrollview_paing;
	private TextView repayment_tv;
	private TextView amount_tv;
	private TextView lending_rate;
	private TextView terminally;
	private TextView periods_tv;
	private long totalPayMoney;
	private String bidId;
	private final int NOCODE_ZERO = 1;
	private final int CODE_ZERO = 2;
	private String desc;
	/**
	 * df1 groups thousands: a value of 500000 hundredths shows as "5,000.00".
	 */
	private DecimalFormat df1 = new DecimalFormat("###,##0.00");
	private DecimalFormat df = new DecimalFormat("0.00");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.paid_credit_detail_activity);
		initView();
		setListener();
		getMessage();
	}

	public void initView() {
		scrollview_paing = (CustomScrollView) findViewById(R.id.scrollview_paing);
		condition_img = (RelativeLayout) findViewById(R.id.condition_img);
		mListView = (ForScrollListView) findViewById(R.id.listview);
		mListView.setFocusable(false);
		repayment_tv = (TextView) findViewById(R.id.repayment_tv);
		amount_tv = (TextView) findViewById(R.id.amount_tv);
		lending_rate = (TextView) findViewById(R.id.lending_rate);
		terminally = (TextView) findViewById(R.id.terminally);
		howrepayment = (RelativeLayout) findViewById(R.id.howrepayment);
		periods_tv = (TextView) findViewById(R.id.periods);
		// The list is created once here, before the adapter is built around it.
		if (mList == null) {
			mList = new ArrayList<PaingCreditDetailList>();
		}
		adapter = new PaidCreditDetailAdapter(this, mList);
		mListView.setAdapter(adapter);
	}

	public void setListener() {
		condition_img.setOnClickListener(this);
		howrepayment.setOnClickListener(this);
		scrollview_paing.setOnRefreshListener(new CustomScrollView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// The refresh rereads the extras and reissues the request, then ends the refresh
				// animation at once without waiting for the response.
				mHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						getMessage();

						scrollview_paing.onRefreshComplete();

					}
				}, 1000);

			}
		});
	}

	@SuppressLint("SimpleDateFormat")
	public void getMessage() {
		Intent intent = getIntent();
		// -1 marks a missing extra, in which case the view keeps its layout text; amounts are in
		// hundredths, so 123456 shows as "1,234.56".
		long amount = intent.getLongExtra("amount", -1);
		if (amount != -1) {
			amount_tv.setText("" + df1.format(amount * 0.01));
		}
		long totalPayAmount = intent.getLongExtra("totalPayAmount", -1);
		if (totalPayAmount != -1) {
			lending_rate.setText(df1.format(totalPayAmount * 0.01));
		}
		long currentPeriodAmount = intent.getLongExtra("currentPeriodAmount", -1);
		if (currentPeriodAmount != -1) {
			terminally.setText(df1.format(currentPeriodAmount * 0.01));
		}
		// A period count of 0 is treated as missing and leaves the view unchanged.
		int periods = intent.getIntExtra("periods", 0);
		if (periods != 0) {
			periods_tv.setText("" + periods);
		}
		bidId = intent.getStringExtra("bidId");
		// The bill list is requested unless bidId is the empty string.
		if (!"".equals(bidId)) {
			questBillList();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.condition_img:
			finish();
			break;
		case R.id.howrepayment:
			getHowRepayment();
			break;
		default:
			break;

		}
	}

	/**
	 * 请求账单列表信息
	 */
	public void questBillList() {
		KkdHttpMagager.getInstance().getBillList(PaidCreditDetailActivity.this, bidId, PaingCreditDetailData.class,
				new HttpCallBack() {// 回调

					@Override
					public void onSuccess(int statusCode, Object responseBody) {

						// After onDestroy mHandler is null, so the response is ignored and the
						// list is left untouched.
						if (mHandler == null) {
							return;
						}
						PaingCreditDetailData data = (PaingCreditDetailData) responseBody;
						totalPayMoney = data.getTotalPayMoney();
						bills = data.getBills();
						// Clearing before adding replaces the old rows, so a refresh does not
						// duplicate bills.
						mList.clear();
						mList.addAll(bills);
						adapter.notifyDataSetChanged();
						mHandler.sendEmptyMessage(CODE_ZERO);
					}

					@Override
					public void onFailure(int statusCode, String desc) {
						// The failure text is kept in a field because the message carries only its
						// code.
						PaidCreditDetailActivity.this.desc = desc;
						if (mHandler != null) {
							mHandler.sendEmptyMessage(NOCODE_ZERO);
						}

					}
				});
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case NOCODE_ZERO:
				showToast(desc);
				break;
			case CODE_ZERO:
				// totalPayMoney is in hundredths, so 250000 shows as "2,500.00".
				repayment_tv.setText("" + df1.format(totalPayMoney * 0.01) + "");

				break;

			}
		};
	};

	/**
	 * 点击查看：'如何还款'
	 */
	public void getHowRepayment() {
		// An earlier dialog is cancelled before a new one is built.
		if (mDialog != null) {
			mDialog.cancel();
			mDialog = null;
		}
		mDialog = DialogUtils.howRepayment(PaidCreditDetailActivity.this, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismisses the dialog when the view this listener is attached to is clicked.
				mDialog.dismiss();
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pending refresh runnables and messages are removed, and the null handler makes late
		// responses return early.
		if( mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
	}
}
