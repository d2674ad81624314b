/*
 * Shows the repayment detail of one credit bid: the summary figures and status come from the
 * launching Intent, and the bill list is fetched over HTTP. onCreate binds views, wires listeners
 * and reads the Intent extras (which sets bidId); every onResume then calls questBillList with
 * that bidId. The HTTP callback stores its results in fields and posts a message to mHandler,
 * whose handleMessage updates the views. mList is shared with the adapter, so refilling it and
 * calling notifyDataSetChanged redraws the rows.
 */
package com.zaldenix.kkdapp.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.adapter.PaingCreditDetailAdapter;
import com.zaldenix.kkdapp.base.BaseActivity;
import com.zaldenix.kkdapp.http.entity.PaingCreditDetailData;
import com.zaldenix.kkdapp.http.entity.PaingCreditDetailList;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpMagager;
import com.zaldenix.kkdapp.utils.DialogUtils;
import com.zaldenix.kkdapp.utils.LogUtil;
import com.zaldenix.kkdapp.view.CustomScrollView;
import com.zaldenix.kkdapp.view.ForScrollListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class PaingCreditDetailActivity extends BaseActivity implements View.OnClickListener{

	private ImageView paiddebt_img;//已还款
	private LinearLayout repayment_ll;
	private TextView repayment_tv;
	private RelativeLayout condition_img;//返回
	private RelativeLayout howrepayment;//如何还款
	private TextView lending_rate;
	private TextView terminally;
	private TextView periods_tv;//借款期限
	private ForScrollListView mListView;
	private PaingCreditDetailAdapter adapter;
	private List<PaingCreditDetailList> mList;
	private Dialog mDialog;
	private CustomScrollView scrollview_paing;
	private TextView unpay_number_tv,amount_tv;
	private String bidId;
	private String status;
	private List<PaingCreditDetailList> bills;
	private String desc;
	/**
	 * Message codes posted by the HTTP callback: NOCODE_ZERO shows the failure text kept in desc,
	 * and CODE_ZERO applies the stored bill results.
	 */
	private final int NOCODE_ZERO = 1;//异常信息
	private final int CODE_ZERO = 2;//有数据
	/**
	 * unpay_number and totalPayMoney are written in onSuccess and only read later in
	 * handleMessage, so the message must be sent after they are set.
	 */
	private int unpay_number;//还剩期数
	private long totalPayMoney;
	/**
	 * Money values arrive in hundredths and are multiplied by 0.01 before formatting, so 123456
	 * shows as 1,234.56 and 5 shows as 0.05.
	 */
	private DecimalFormat df1 = new DecimalFormat("###,##0.00");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.paing_credit_detail_activity);
		initView();
		setListener();
		getMessage();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The first fetch happens here rather than in onCreate; the bills are requested again each
		// time the screen comes back to the foreground.
		if(!TextUtils.isEmpty(bidId)) {
			questBillList();
		}
	}

	public void initView() {
		scrollview_paing=(CustomScrollView)findViewById(R.id.scrollview_paing);
		condition_img=(RelativeLayout)findViewById(R.id.condition_img);
		mListView=(ForScrollListView)findViewById(R.id.listview);
		unpay_number_tv=(TextView)findViewById(R.id.unpay_number_tv);
		amount_tv=(TextView)findViewById(R.id.amount_tv);
		mListView.setFocusable(false);
		lending_rate=(TextView)findViewById(R.id.lending_rate);
		terminally=(TextView)findViewById(R.id.terminally);
		periods_tv=(TextView)findViewById(R.id.periods);
		howrepayment=(RelativeLayout)findViewById(R.id.howrepayment);
		paiddebt_img=(ImageView)findViewById(R.id.paiddebt_img);
		repayment_ll=(LinearLayout)findViewById(R.id.repayment_ll);
		repayment_tv=(TextView)findViewById(R.id.repayment_tv);
		// The adapter keeps this same list object, so questBillList must clear and refill it
		// rather than replace it, or notifyDataSetChanged would show stale rows.
		if(mList==null) mList=new ArrayList<>();
		adapter=new PaingCreditDetailAdapter(this,mList);
		mListView.setAdapter(adapter);
	}

	public void setListener() {
		condition_img.setOnClickListener(this);
		howrepayment.setOnClickListener(this);
		scrollview_paing.setOnRefreshListener(new CustomScrollView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// After a one second delay, pull-to-refresh re-applies the Intent extras and then
				// ends the refresh animation; it does not call questBillList.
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
	public void getMessage(){
		Intent intent=getIntent();
        // -1 is used as the "extra missing" default, so a missing value leaves the layout's text
        // unchanged; a real value of -1 would also be skipped.
        long amount= intent.getLongExtra("amount",-1);
        if (amount != -1){
            amount_tv.setText(""+df1.format( amount * 0.01));
        }
        long totalPayAmount = intent.getLongExtra("totalPayAmount",-1);
        if (totalPayAmount != -1){
            lending_rate.setText(df1.format( totalPayAmount * 0.01));
        }
        long currentPeriodAmount = intent.getLongExtra("currentPeriodAmount",-1);
        if (currentPeriodAmount != -1){
            terminally.setText(df1.format(currentPeriodAmount * 0.01));
        }
		// A missing or zero period count leaves the period view untouched.
		int periods=intent.getIntExtra("periods",0);
        if (periods != 0){
            periods_tv.setText(periods + "");
        }
		bidId = intent.getStringExtra("bidId");
		LogUtil.e("bidId",bidId);
		status = intent.getStringExtra("status");
		// Only "5005" (shown) and "5004" (hidden) change the paid-off views; any other value keeps
		// the layout default until the bill list arrives.
		if (!TextUtils.isEmpty(status)) {
			if ("5005".equals(status)) {
				paiddebt_img.setVisibility(View.VISIBLE);
				repayment_ll.setVisibility(View.VISIBLE);
			} else if ("5004".equals(status)) {
				paiddebt_img.setVisibility(View.GONE);
				repayment_ll.setVisibility(View.GONE);
			}
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.condition_img:
			finish();
			break;

		case R.id.howrepayment://如何还款
			getHowRepayment();
			break;
		}
	}

	public void questBillList(){
		LogUtil.e("bidId",bidId);
		KkdHttpMagager.getInstance().getBillList(this,bidId,PaingCreditDetailData.class, new HttpCallBack() {
			@Override
			public void onSuccess(int statusCode, Object responseBody) {
				PaingCreditDetailData data = (PaingCreditDetailData) responseBody;
				unpay_number = data.getUnpay_number();
				totalPayMoney = data.getTotalPayMoney();
				bills = data.getBills();
				// The list is replaced here, before the message is sent, so the handler sees the
				// new rows when it calls notifyDataSetChanged.
				mList.clear();
				mList.addAll(bills);
				// mHandler is nulled in onDestroy, so a response that arrives after the screen
				// closes only updates fields and posts no message.
				if (mHandler != null) {
					mHandler.sendEmptyMessage(CODE_ZERO);
				}
			}

			@Override
			public void onFailure(int statusCode, String desc) {
				PaingCreditDetailActivity.this.desc = desc;
				if (mHandler != null) {
					mHandler.sendEmptyMessage(NOCODE_ZERO);
				}
			}
		});
	}

	public void getHowRepayment(){
		// Any dialog still open is cancelled first so repeated taps never stack more than one
		// dialog.
		if(null != mDialog) {
			mDialog.cancel();
			mDialog = null;
		}
		mDialog = DialogUtils.howRepayment(this, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case NOCODE_ZERO:
					showToast(desc);
					break;
				case CODE_ZERO:
					// Zero unpaid periods means the bid is paid off: show the total repaid and set
					// MyCreditActivity's shared flag to this bidId; otherwise clear that flag to
					// an empty string.
					if(unpay_number == 0) {
						paiddebt_img.setVisibility(View.VISIBLE);
						repayment_ll.setVisibility(View.VISIBLE);
						repayment_tv.setText("" + df1.format(totalPayMoney * 0.01));
						unpay_number_tv.setText("还款记录");
						MyCreditActivity.flag_bidId_changeToPayOff = bidId;
					}else {
						paiddebt_img.setVisibility(View.GONE);
						repayment_ll.setVisibility(View.GONE);
						unpay_number_tv.setText("还款记录（剩余"+unpay_number+"期）");
						MyCreditActivity.flag_bidId_changeToPayOff = "";
					}
					// An empty bill list hides the ListView instead of showing no rows.
					if (mList != null && mList.size() > 0) {
						mListView.setVisibility(View.VISIBLE);
						adapter.notifyDataSetChanged();
					} else {
						mListView.setVisibility(View.GONE);
					}

					break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(null != mHandler){
			// Dropping queued messages and posted Runnables, including a pending refresh, keeps
			// them from touching views after destruction.
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
	}
}
