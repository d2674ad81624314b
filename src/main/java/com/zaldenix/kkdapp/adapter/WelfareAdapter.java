/*
 * Binds a list of HomeTender bids to list rows and styles each row by its recommend flag, deal
 * description, interest, period and bid status. Taps on the row's top area open a detail screen.
 * Taps on the bid button go through login, identity, bank-card and balance checks before reaching
 * a tender screen. While any bid has a positive countdown, a Timer posts RECORD_TIMER every PERIOD
 * ms to TimerHandler. TimerHandler lowers each countdown on its own thread, redraws the list, and
 * sends RECORD_DONE to stop the timer once none is positive. Rendering starts the timer lazily,
 * and isRecoding keeps it from being scheduled twice.
 */
package com.zaldenix.kkdapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.activity.ExperienceParticularsActivity;
import com.zaldenix.kkdapp.activity.ForTenderActivity;
import com.zaldenix.kkdapp.activity.LoginActivity;
import com.zaldenix.kkdapp.activity.RegularParticularsActivity;
import com.zaldenix.kkdapp.activity.TenderAffirmActivity;
import com.zaldenix.kkdapp.http.entity.HomeTender;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpMagager;
import com.zaldenix.kkdapp.listener.OnSingleClickListener;
import com.zaldenix.kkdapp.utils.AppUtil;
import com.zaldenix.kkdapp.utils.PreferenceUtils;
import com.zaldenix.kkdapp.utils.SystemUtils;
import com.zaldenix.kkdapp.utils.Tools;
import com.zaldenix.kkdapp.view.RoundProgressBar;
import com.zaldenix.kkdapp.view.shapeimageview.PorterShapeImageView;
import com.umeng.message.PushAgent;
import com.umeng.message.local.UmengLocalNotification;
import com.umeng.message.local.UmengNotificationBuilder;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class WelfareAdapter extends BaseAdapter{
	private Context mContext;
	private LayoutInflater inflater;
	private List<HomeTender> datalist;
	private Toast mToast;
	/**
	 * Balance read from the last account-info response; only the callback in getAccountInfo writes
	 * and reads it.
	 */
	private double balance;
	/**
	 * True between startCountdown and shutCountdown. renderBidView checks it before starting the
	 * timer, and RecordTimeTask posts ticks only while it is set.
	 */
	private boolean isRecoding = false;
	/**
	 * Tick interval in milliseconds. It is also the amount TimerHandler subtracts from every
	 * countdown per tick, which keeps the displayed time in step with real time.
	 */
	public static final int PERIOD = 1000;
	private Timer mTimer = null;
	private TimerTask mTimerTask = null;
	/**
	 * Message codes for TimerHandler: RECORD_TIMER drives one countdown tick and RECORD_DONE stops
	 * the timer.
	 */
	public static final int RECORD_TIMER = 8112;
	public static final int RECORD_DONE = 8113;
	public static final int RECORD_ERROR = 8114;
	/**
	 * Created with the no-argument Handler constructor, so it binds to the looper of the thread
	 * that builds the adapter, and every tick is handled on that thread.
	 */
	public TimerHandler mTimerHandler = new TimerHandler(this);

	public WelfareAdapter(Context mContext, List<HomeTender> datalist) {
		super();
		this.mContext = mContext;
		this.inflater = LayoutInflater.from(mContext);
		this.datalist = datalist;
	}

	@Override
	public int getCount() {
		return datalist.size();
	}

	@Override
	public Object getItem(int position) {
		return datalist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids are not stable when the list contents change.
		return position;
	}

	@Override
	public View getView(final int position, View mconvertView, ViewGroup parent) {

		final ViewHolder mViewHolder;
		if (mconvertView == null) {
			// Inflated only when no recycled row is offered; the holder goes into the view's tag
			// so reused rows skip the findViewById lookups.
			mconvertView = inflater.inflate(R.layout.welfare_bid_list_item, null);
			mViewHolder = new ViewHolder();
			mViewHolder.top = (RelativeLayout) mconvertView.findViewById(R.id.top);
			mViewHolder.refund_name = (TextView) mconvertView.findViewById(R.id.refund_name);
			mViewHolder.type_bg = (PorterShapeImageView) mconvertView.findViewById(R.id.type_bg);
			mViewHolder.type_tv = (TextView) mconvertView.findViewById(R.id.type_tv);
			mViewHolder.interest_tv = (TextView) mconvertView.findViewById(R.id.interest_tv);
			mViewHolder.rise_tv1 = (TextView) mconvertView.findViewById(R.id.rise_tv1);
			mViewHolder.deadline_tv = (TextView) mconvertView.findViewById(R.id.deadline_tv);
			mViewHolder.deadline_company_tv = (TextView) mconvertView.findViewById(R.id.deadline_company_tv);
			mViewHolder.bid = (LinearLayout) mconvertView.findViewById(R.id.bid);
			mViewHolder.progressBar = (RoundProgressBar) mconvertView.findViewById(R.id.progressBar1);
			mViewHolder.bid_tv1 = (TextView) mconvertView.findViewById(R.id.bid_tv1);
			mViewHolder.bid_tv2 = (TextView) mconvertView.findViewById(R.id.bid_tv2);
			mViewHolder.zhanqi_count = (TextView) mconvertView.findViewById(R.id.zhanqi_count);
			mViewHolder.tuijian = (ImageView) mconvertView.findViewById(R.id.tuijian);
			mconvertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) mconvertView.getTag();
		}
		// Every view state is set on each call, because a recycled row still carries the styling
		// of whatever bid it showed before.
		renderBidView(position, mViewHolder);
		return mconvertView;
	}


	/**
	 * 标的样式
	 * @param position
	 * @param mViewHolder
	 */
	private void renderBidView(final int position,
							   ViewHolder mViewHolder) {

		// A recommend flag of 0 shows a thin 4x14 dp bar in the bid's type colour. Any other value
		// shows the recommend drawable at its own size. Color.parseColor throws
		// IllegalArgumentException on a colour string it cannot parse.
		if (datalist.get(position).getIsRecommend() == 0) {
			mViewHolder.tuijian.setBackgroundColor(Color.parseColor(datalist.get(position).getBidTypeColor()));
			LayoutParams lp = mViewHolder.tuijian.getLayoutParams();
			lp.width = SystemUtils.dip2px(mContext, 4);
			lp.height = SystemUtils.dip2px(mContext, 14);
			mViewHolder.tuijian.setLayoutParams(lp);
		} else {
			mViewHolder.tuijian.setBackgroundResource(R.drawable.tuijian);
			LayoutParams lp = mViewHolder.tuijian.getLayoutParams();
			lp.width = LayoutParams.WRAP_CONTENT;
			lp.height = LayoutParams.WRAP_CONTENT;
			mViewHolder.tuijian.setLayoutParams(lp);
		}
		mViewHolder.refund_name.setTag(position);
		mViewHolder.refund_name.setText(datalist.get(position).getBidTitle());
		mViewHolder.type_bg.setTag(position);
		mViewHolder.type_tv.setTag(position);
		//标的类型
		if(TextUtils.isEmpty(datalist.get(position).getDealDesc())){
			// INVISIBLE rather than GONE keeps the badge's space, so rows without a description
			// keep the same layout.
			mViewHolder.type_tv.setVisibility(View.INVISIBLE);
			mViewHolder.type_bg.setVisibility(View.INVISIBLE);
		}else{
			mViewHolder.type_tv.setVisibility(View.VISIBLE);
			mViewHolder.type_bg.setVisibility(View.VISIBLE);
			mViewHolder.type_tv.setText(datalist.get(position).getDealDesc());

			mViewHolder.type_tv.setTextColor(Color.parseColor(datalist.get(position).getBidTypeColor3()));
			mViewHolder.type_bg.setImageColor(Color.parseColor(datalist.get(position).getBidTypeColor3()));

			LayoutParams params = mViewHolder.type_bg.getLayoutParams();
			// Badge width is 11 dp per character plus 12 dp of padding; for example, a 4-character
			// description gives 4*11+12 = 56 dp, converted to pixels.
			params.width = SystemUtils.dip2px(mContext, datalist.get(position).getDealDesc().length()*11+12);
			mViewHolder.type_bg.setLayoutParams(params);
		}
		mViewHolder.interest_tv.setTag(position);
		mViewHolder.rise_tv1.setTag(position);
		// The display string is either one number such as "8" or a base plus a bonus such as
		// "8+1.5". The first is shown whole; the second is split on "+" so the base goes to
		// interest_tv and "+1.5%" (formatted by Tools.intOrDouble) goes to rise_tv1. A part that
		// is not numeric makes Double.parseDouble throw NumberFormatException.
		String interest = datalist.get(position).getInterestDisplay();

		mViewHolder.interest_tv.setText(interest);
		if(interest.indexOf("+") == -1){
			mViewHolder.interest_tv.setText(Tools.intOrDouble(Double.parseDouble(interest)));
			mViewHolder.rise_tv1.setText("");
		}else{
			String[] idp=interest.split("\\+");
			mViewHolder.interest_tv.setText(Tools.intOrDouble(Double.parseDouble(idp[0])));
			mViewHolder.rise_tv1.setText("+"+Tools.intOrDouble(Double.parseDouble(idp[1]))+"%");
		}
		mViewHolder.deadline_tv.setTag(position);
		mViewHolder.deadline_tv.setText(datalist.get(position).getBidPeriod()+"");
		String period_type = datalist.get(position).getBidPeriodType();
		// Only the two known units are handled: 月 gets a 个 prefix and 天 is shown as is; any other
		// value leaves deadline_company_tv unchanged.
		if("月".equals(period_type)){
			mViewHolder.deadline_company_tv.setText("个"+period_type);
		}else if("天".equals(period_type)){
			mViewHolder.deadline_company_tv.setText(period_type);
		}

		//显示期限中"+"之后的展期部分
		String bidPeriodWeb = datalist.get(position).getBidPeriodWeb();
		// Needs at least one character before the "+". The substring keeps the "+", so "3+1" shows
		// "+1". No "+", or a leading one, hides the extension label.
		int plusIndex = bidPeriodWeb.indexOf("+");
		if(plusIndex > 0){
			mViewHolder.zhanqi_count.setVisibility(View.VISIBLE);
			mViewHolder.zhanqi_count.setText(bidPeriodWeb.substring(plusIndex));
		}else{
			mViewHolder.zhanqi_count.setVisibility(View.GONE);
		}
		// Both amounts are scaled by 1/100, the total truncated to int. Progress is the sold share
		// rounded up: total 1000000 becomes 10000 and free 250000 becomes 2500.0, so
		// ceil((1-0.25)*100) = 75.
		int bidAmout = (int)(datalist.get(position).getBidAmount()/100);
		double bidFreeAmount =datalist.get(position).getBidFreeAmount()*0.01;
		int progress = (int)Math.ceil((1-bidFreeAmount/bidAmout)*100);
		mViewHolder.progressBar.setRoundWidth(SystemUtils.dip2px(mContext, 3));
		mViewHolder.progressBar.setCricleProgressColor(0xFFFF5A00);
		mViewHolder.progressBar.setCricleColor(0xFFF4F4F4);
		// A result of 0 is drawn as 1 so the ring never shows empty.
		mViewHolder.progressBar.setProgress(progress==0?1:progress);
		mViewHolder.progressBar.setTag(position);
		// The ring is hidden by default and made visible below only for an open bid with no
		// countdown.
		mViewHolder.progressBar.setVisibility(View.GONE);
		mViewHolder.bid.setTag(position);
		// Resets the button to its enabled, clickable default, since a recycled row may have been
		// disabled by a previous bid.
		mViewHolder.bid.setBackgroundResource(R.drawable.tender_bt_selector);
		mViewHolder.bid.setVisibility(View.VISIBLE);
		mViewHolder.bid.setEnabled(true);
		mViewHolder.bid.setClickable(true);
		mViewHolder.bid_tv1.setVisibility(View.GONE);
		mViewHolder.bid_tv2.setVisibility(View.GONE);

		String bid_status = datalist.get(position).getBidStatus();
		if("5002".equals(bid_status)){//投标中
			// The countdown is in milliseconds: 125000 gives 125 s, which formats as "02:05".
			// Minutes are not capped at 59, so 3700 s shows "61:40".
			if(datalist.get(position).getCountDown()>0){
				if (!isRecoding) {
		            // The first rendered row with a running countdown starts the shared timer;
		            // later rows see isRecoding already set.
		            startCountdown();
		        }
				mViewHolder.progressBar.setVisibility(View.GONE);
				mViewHolder.bid.setBackgroundResource(R.drawable.tender_img_countdown);
				mViewHolder.bid.setEnabled(false);
				mViewHolder.bid.setClickable(false);
				int time = (int) (datalist.get(position).getCountDown()/1000);
				int minute = time/60;
				int second = time%60;
				String timeStr = String.format("%02d:%02d", minute,second);
				mViewHolder.bid_tv1.setVisibility(View.VISIBLE);
				mViewHolder.bid_tv2.setVisibility(View.VISIBLE);
				mViewHolder.bid_tv1.setText(timeStr);
				mViewHolder.bid_tv2.setText("后抢购");
			}
			else{
				mViewHolder.progressBar.setVisibility(View.VISIBLE);
				mViewHolder.bid.setBackgroundResource(R.drawable.tender_img_tou);
			}
			mViewHolder.bid.setOnClickListener(new OnSingleClickListener() {
				
				@Override
				public void onSingleClick(View v) {
		        	// The event is recorded on every tap, including those that return early below.
		        	SystemUtils.onEvent("Regular_Bid",1);
					try {
						// The countdown is read at tap time because ticks keep changing it. A bid
						// still counting down ignores the tap.
						if ( datalist.get(position).getCountDown()>0 ) {
							return;
						} else if (PreferenceUtils.getLogin(mContext) == 0) {

							// With the login flag at 0 the user goes on. A verified identity with
							// a bound card goes straight to the tender screen. A verified identity
							// without a card first fetches the balance. An unverified user goes to
							// identity verification. Any other login flag opens LoginActivity.
							if (PreferenceUtils.getInstance().getAutonym(mContext) == 1) {
								if (PreferenceUtils.getInstance().getBoundBankCard(mContext) == 1) {
									gotoTenderActivity(datalist.get(position));
								} else {
									getAccountInfo(datalist.get(position));
								}
							} else {
								gotoTrueIDVerifyActivity(datalist.get(position));
							}
						}else {
							Intent intent = new Intent(mContext,LoginActivity.class);
							mContext.startActivity(intent);
						}
					} catch (Exception e) {
						// Any exception in the checks is printed and swallowed, so a bad item does
						// not crash the tap.
						e.printStackTrace();
					}
				}
			});
		}else if("5003".equals(bid_status)){//满标
			mViewHolder.bid.setBackgroundResource(R.drawable.tender_img_man);
			mViewHolder.bid.setClickable(false);
		}else if("5004".equals(bid_status)){//回款中
			mViewHolder.bid.setBackgroundResource(R.drawable.tender_img_returning);
			mViewHolder.bid.setClickable(false);
		}else{
			mViewHolder.bid.setVisibility(View.GONE);
			mViewHolder.bid.setEnabled(false);
			mViewHolder.bid.setClickable(false);
		}
		
		mViewHolder.top.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void onSingleClick(View v) {
				if (!datalist.get(position).getBidType().endsWith("501")) {
					SystemUtils.onEvent("Regular_Detail",1);
				}else{
					SystemUtils.onEvent("Experience_Detail",1);
				}
				try {
					String bidType = datalist.get(position).getBidType();
					// Only a bid type exactly equal to "501" opens the experience screen. Both
					// screens receive the same three extras.
					if ("501".equals(bidType)) {
						Intent intent = new Intent(mContext, ExperienceParticularsActivity.class);
						intent.putExtra("bidId", datalist.get(position).getBidId());
						intent.putExtra("bidType", datalist.get(position).getBidType());

						intent.putExtra("appbiddetail",datalist.get(position).getAppbiddetail());
						mContext.startActivity(intent);
					} else {
						Intent intent = new Intent(mContext, RegularParticularsActivity.class);
						intent.putExtra("bidId", datalist.get(position).getBidId());
						intent.putExtra("bidType", datalist.get(position).getBidType());

						intent.putExtra("appbiddetail",datalist.get(position).getAppbiddetail());
						mContext.startActivity(intent);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * 进入投标确认
	 * @param tenderData
	 */
	public void gotoTenderActivity(HomeTender tenderData) {
		// Copies the bid's fields into extras so the confirmation screen needs no further lookup.
		Intent intent = new Intent(mContext, TenderAffirmActivity.class);
		intent.putExtra("bidId",tenderData.getBidId());
		intent.putExtra("bidTitle",tenderData.getBidTitle());
		intent.putExtra("bidPeriod",tenderData.getBidPeriod());
		intent.putExtra("amountMultiple",tenderData.getAmountMultiple());
		intent.putExtra("lowestAmount",tenderData.getLowestAmount());
		intent.putExtra("bidPeriodType",tenderData.getBidPeriodType());
		intent.putExtra("bidInterest",tenderData.getInterestDisplay());
		intent.putExtra("bidFreeAmount",tenderData.getBidFreeAmount());
		intent.putExtra("maxAmount",tenderData.getMaxAmount());
		intent.putExtra("bidAmount",tenderData.getBidAmount());
		//抢标总利息
		intent.putExtra("totalLixi",tenderData.getTotalLixi());
		intent.putExtra("bidType", tenderData.getBidType());
		intent.putExtra("productType", tenderData.getProductType());
		intent.putExtra("bidPeriodAdd", tenderData.getBidPeriodAdd());
		intent.putExtra("isNewbie", tenderData.getIsNewbie());
		// Product type 3 maps to business type "3"; every other product type maps to "1".
		if(tenderData.getProductType() == 3){
			intent.putExtra("businessType", "3");
		}else{
			intent.putExtra("businessType", "1");
		}
		intent.putExtra("bidPeriodWeb", tenderData.getBidPeriodWeb());

		// Type "501" bids are gated by the stored status. At 0, only a toast with the stored text
		// is shown. Otherwise the screen opens when the countdown has ended, or a local reminder
		// is registered while it is still running. Other bid types open directly.
		if("501".equals(tenderData.getBidType())) {
			if(PreferenceUtils.getInstance().getKkxfStatus(mContext) ==0){
				AppUtil.makeToastForCustomer(mContext,PreferenceUtils.getInstance().getKkxfExt(mContext));

			}else{
				if(tenderData.getCountDown()<=0){
					mContext.startActivity(intent);
				}else{
					registerNotification(tenderData.getCountDown(),tenderData.getBidTitle());
					showToast("将在开标前3分钟通过推送消息通知您");
				}

			}
		}else{
			mContext.startActivity(intent);
		}

	}

	/**
	 * 进入实名认证
	 */
	public void gotoTrueIDVerifyActivity(HomeTender tenderData) {

		// Uses the same screen and entry flag 5 as the bank-card path, carrying the bid's fields
		// so the tender can resume after verification.
		Intent intent = new Intent(mContext,ForTenderActivity.class);
		intent.putExtra("enterTypeFlag", 5);
		intent.putExtra("bidId",tenderData.getBidId());
		intent.putExtra("bidTitle",tenderData.getBidTitle());
		intent.putExtra("bidPeriod",tenderData.getBidPeriod());
		intent.putExtra("amountMultiple",tenderData.getAmountMultiple());
		intent.putExtra("lowestAmount",tenderData.getLowestAmount());
		intent.putExtra("bidPeriodType",tenderData.getBidPeriodType());
		intent.putExtra("bidInterest",tenderData.getInterestDisplay());
		intent.putExtra("bidFreeAmount",tenderData.getBidFreeAmount());
		intent.putExtra("maxAmount",tenderData.getMaxAmount());
		intent.putExtra("bidAmount",tenderData.getBidAmount());
		intent.putExtra("totalLixi",tenderData.getTotalLixi());
		intent.putExtra("productType", tenderData.getProductType());
		intent.putExtra("bidPeriodAdd", tenderData.getBidPeriodAdd());
		intent.putExtra("isNewbie", tenderData.getIsNewbie());
		if(tenderData.getProductType() == 3){
			intent.putExtra("businessType", "3");
		}else{
			intent.putExtra("businessType", "1");
		}
		intent.putExtra("bidPeriodWeb", tenderData.getBidPeriodWeb());
		mContext.startActivity(intent);
	}

	/**
	 * 进入添加银行卡
	 */
	public void gotoAddBankActivity(HomeTender tenderData) {

		Intent intent = new Intent(mContext,ForTenderActivity.class);
		intent.putExtra("enterTypeFlag", 5);
		intent.putExtra("bidType", tenderData.getBidType());
		intent.putExtra("bidId",tenderData.getBidId());
		intent.putExtra("bidTitle",tenderData.getBidTitle());
		intent.putExtra("bidPeriod",tenderData.getBidPeriod());
		intent.putExtra("amountMultiple",tenderData.getAmountMultiple());
		intent.putExtra("lowestAmount",tenderData.getLowestAmount());
		intent.putExtra("bidPeriodType",tenderData.getBidPeriodType());
		intent.putExtra("bidInterest",tenderData.getBidInterest());
		intent.putExtra("bidFreeAmount",tenderData.getBidFreeAmount());
		intent.putExtra("maxAmount",tenderData.getMaxAmount());
		// A later put with the same key replaces the earlier one, so "bidInterest" ends up holding
		// the interest display string.
		intent.putExtra("bidInterest",tenderData.getInterestDisplay());
		intent.putExtra("bidAmount",tenderData.getBidAmount());
		intent.putExtra("totalLixi",tenderData.getTotalLixi());
		intent.putExtra("productType", tenderData.getProductType());
		intent.putExtra("bidPeriodAdd", tenderData.getBidPeriodAdd());
		intent.putExtra("isNewbie", tenderData.getIsNewbie());
		if(tenderData.getProductType() == 3){
			intent.putExtra("businessType", "3");
		}else{
			intent.putExtra("businessType", "1");
		}
		intent.putExtra("bidPeriodWeb", tenderData.getBidPeriodWeb());

		mContext.startActivity(intent);
	}

	//获取余额信息
	public void getAccountInfo(final HomeTender tenderData) {

		// Asynchronous request; navigation happens only from inside the callback.
		KkdHttpMagager.getInstance().getAccountInfoManager(mContext, String.class, new HttpCallBack() {
			@Override
			public void onSuccess(int statusCode, Object body) {

				try {
					// The body is parsed as JSON. A balance of exactly 0 leads to the add-card
					// screen, and anything else to the tender screen. A missing or non-numeric
					// "balance" throws JSONException, which is printed, and nothing opens.
					JSONObject jsonObject = new JSONObject(body.toString());
					balance = jsonObject.getDouble("balance");
					if (balance == 0) {
						gotoAddBankActivity(tenderData);
					} else {
						gotoTenderActivity(tenderData);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, String desc) {
				// On failure the server's description is shown and no screen opens.
				showToast(desc);
			}
		});
	}


	/**
	 * Holds one row's child views, looked up once when the row is inflated.
	 */
	private class ViewHolder {
		private RelativeLayout top;
		private TextView refund_name;
		private PorterShapeImageView type_bg;
		private TextView type_tv;
		private TextView interest_tv;
		private TextView rise_tv1;
		private TextView deadline_tv;
		private TextView deadline_company_tv;
		private TextView bid_tv1;
		private TextView bid_tv2;

		private TextView zhanqi_count;
		private LinearLayout bid;
		private RoundProgressBar progressBar;
		private ImageView tuijian;

	}
	
	/** * 显示Toast */
	public void showToast(String hintLanguage) {
		// Cancelling the previous toast makes quick successive messages replace each other instead
		// of queueing.
		if (mToast != null) {
			mToast.cancel();
			mToast = null;
		}
		mToast = Toast.makeText(mContext, hintLanguage, Toast.LENGTH_SHORT);
		mToast.show();
	}

	/** * 显示Toast */
	public void showToast(int hintLanguage) {
		if (mToast != null) {
			mToast.cancel();
			mToast = null;
		}
		mToast = Toast.makeText(mContext, hintLanguage, Toast.LENGTH_SHORT);
		mToast.show();
	}

	private void startCountdown() {
		// An existing task and timer are reused. shutCountdown nulls both, so after a stop fresh
		// ones are built; a cancelled Timer or TimerTask cannot be scheduled again.
		if (mTimerTask == null) {
			mTimerTask = new RecordTimeTask(this);
		}
		if (mTimer == null) {
			mTimer = new Timer();
		}
		// 每隔PERIOD毫秒通知刷新倒计时
		mTimer.schedule(mTimerTask, 0, PERIOD);

		this.isRecoding = true;
	}

	/**
	 * Cancels the timer thread and the task and clears isRecoding, so the next row with a
	 * countdown can start a new timer.
	 */
	private void shutCountdown() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
		this.isRecoding = false;
	}

	/**
	 * Static, and holding the adapter only weakly, so the timer thread does not keep the adapter
	 * alive. Once the adapter is collected the task cancels itself.
	 */
	private static class RecordTimeTask extends TimerTask {

		private final WeakReference<WelfareAdapter> adapterRef;

		RecordTimeTask(WelfareAdapter adapter) {
			adapterRef = new WeakReference<>(adapter);
		}

		@Override
		public void run() {
			WelfareAdapter adapter = adapterRef.get();
			if (adapter == null) {
				cancel();
				return;
			}
			// Runs on the Timer thread and only posts a message; all countdown changes and redraws
			// happen on the handler's thread.
			if (adapter.isRecoding) {
				Message message = new Message();
				message.what = RECORD_TIMER;
				adapter.mTimerHandler.sendMessage(message);

			}
		}
	};

	public static class TimerHandler extends Handler {

		WeakReference<WelfareAdapter> reference;

		public TimerHandler(WelfareAdapter adapter) {
			reference = new WeakReference<>(adapter);
		}

		@Override
		public void dispatchMessage(Message msg) {

			switch (msg.what) {
			case RECORD_TIMER:
				if (reference != null && reference.get() != null) {

					// Stays true only if no bid had a positive countdown at the start of this
					// tick.
					boolean shut_down = true;
					try {
						for (HomeTender ht : reference.get().datalist) {
							if (ht.getCountDown() > 0) {
								// Subtracts one period and clamps at 0, so 2500 goes to 1500, 500,
								// then 0. The tick that reaches 0 still clears shut_down, so
								// RECORD_DONE follows one tick after every countdown is 0.
								ht.setCountDown(ht.getCountDown() - PERIOD > 0 ? ht.getCountDown() - PERIOD : 0);
								shut_down = false;
							}

						}
						// Redraws every tick, so rows show the new mm:ss and a row that reaches 0
						// switches to the open-bid style.
						reference.get().notifyDataSetChanged();
						if (shut_down) {
							// Queued behind the current message, so the timer stops on the
							// handler's thread just as ticks are handled. Exceptions in the loop
							// are dropped silently.
							this.sendEmptyMessage(RECORD_DONE);
						}
					} catch (Exception e) {
					}
				}
				break;
			case RECORD_DONE:
				if (reference != null && reference.get() != null) {

					reference.get().shutCountdown();
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 注册开标提醒的本地推送
	 * @param coutDown
	 * @param title
	 */
	public void registerNotification (final long coutDown,final String title) {
		UmengLocalNotification notification = new UmengLocalNotification();
		notification.setTitle(title+"马上开标啦。");
		notification.setContent("赶紧登录星河理财来抢吧。");
		// Fire time is now plus the countdown minus three minutes; a countdown of 600000 ms gives
		// seven minutes from now. A countdown under three minutes yields a time already past.
		Date pushTime = new Date(System.currentTimeMillis()+coutDown-3*60*1000);
		// Formatted in the device's default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		notification.setTicker(title+"马上开标啦，赶紧登录星河理财来抢吧。");
		notification.setDateTime(sdf.format(pushTime));
		UmengNotificationBuilder builder = notification.getNotificationBuilder();
		// The reminder vibrates, plays a sound and turns the screen on when it fires.
		builder.setPlayVibrate(true);
		builder.setPlaySound(true);
		builder.setScreenOn(true);
		notification.setNotificationBuilder(builder);
		PushAgent.getInstance(mContext).addLocalNotification(notification);
	}
}
