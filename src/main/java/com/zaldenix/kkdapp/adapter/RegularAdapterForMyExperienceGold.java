/*
 * Binds a list of MyExperienceGoldItem bids into rows that show the title, type, base and bonus
 * interest, term, remaining amount, fill progress and a button whose label depends on the bid's
 * status. Only the first row can run a countdown. A single Timer thread ticks once per second and
 * posts messages to TimerHandler. The handler decrements item 0's countdown on the adapter's
 * thread and refreshes the list, so getView redraws the mm:ss label. Tapping the button runs
 * connectivity, login, identity and bank-card checks, then opens tender confirmation, verification
 * or an account-balance lookup. onDestroy cancels the timer and task and nulls both fields.
 */
package com.zaldenix.kkdapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.activity.ExperienceParticularsActivity;
import com.zaldenix.kkdapp.activity.ForTenderActivity;
import com.zaldenix.kkdapp.activity.LoginActivity;
import com.zaldenix.kkdapp.activity.RegularParticularsActivity;
import com.zaldenix.kkdapp.activity.TenderAffirmActivity;
import com.zaldenix.kkdapp.http.entity.MyExperienceGoldItem;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpMagager;
import com.zaldenix.kkdapp.utils.AppUtil;
import com.zaldenix.kkdapp.utils.LogUtil;
import com.zaldenix.kkdapp.utils.PreferenceUtils;
import com.zaldenix.kkdapp.utils.SystemUtils;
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

public class RegularAdapterForMyExperienceGold extends BaseAdapter {

	/**
	 * Static so the static TimerHandler can reach item 0 without an adapter. Each constructor call
	 * replaces the list for every instance.
	 */
	private static List<MyExperienceGoldItem> datalist;
	private Context mContext;
	/**
	 * Number of ticks the countdown runs, copied from item 0's countdown when it starts.
	 * RecordTimeTask compares mRecordTime against it.
	 */
	public int maxTime =0;
	/**
	 * Ticks counted since startCountdown reset it. Incremented on the Timer thread.
	 */
	private int mRecordTime = 0;
	/**
	 * True while the countdown runs. getView then only redraws the label instead of restarting,
	 * and RecordTimeTask clears it after the last tick.
	 */
	private boolean isRecoding = false;
	/**
	 * Background thread shared by every countdown. onDestroy cancels it and sets it to null.
	 */
	private Timer mTimer =  new Timer();
	/**
	 * Created once. Later startCountdown calls find it non-null, keep it running and only reset
	 * mRecordTime.
	 */
	private TimerTask mTimerTask = null;
	/**
	 * The no-argument Handler constructor binds to the Looper of the thread that builds the
	 * adapter, so timer messages are handled there.
	 */
	public TimerHandler mTimerHandler = new TimerHandler(this);
	public static final int RECORD_TIMER = 8112;//倒计时进行中
	public static final int RECORD_DONE = 8113;//倒计时结束
	public static final int RECORD_ERROR = 8114;
	public static final int PERIOD = 1000;//计时间隔（毫秒）
	protected boolean onStarting = false;
	/**
	 * Last balance read by getAccountInfo.
	 */
	private double balance;
	/**
	 * Kept so the next showToast can cancel it before showing a new one.
	 */
	private Toast mToast;

	/**
	 * Stores the caller's list reference. Changes the caller makes appear after
	 * notifyDataSetChanged.
	 */
	public RegularAdapterForMyExperienceGold(Context context,
			List<MyExperienceGoldItem> data) {
		mContext = context;
		this.datalist = data;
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		return getBidView(position, convertView, parent);
	}

	/**
	 * Reuses convertView only when its tag is a ViewHolder. Otherwise it inflates a fresh row and
	 * caches its child views in a new holder.
	 */
	private View getBidView(final int position, View convertView,
			ViewGroup parent) {
		ViewHolder mViewHolder = null;
		if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.inthebidding_list_item_tiyan, null);
			mViewHolder = new ViewHolder();
			mViewHolder.top = (RelativeLayout) convertView
					.findViewById(R.id.top);
			mViewHolder.refund_name = (TextView) convertView
					.findViewById(R.id.refund_name);
			mViewHolder.type_bg = (PorterShapeImageView) convertView
					.findViewById(R.id.type_bg);
			mViewHolder.type_tv = (TextView) convertView
					.findViewById(R.id.type_tv);
			mViewHolder.interest_tv = (TextView) convertView
					.findViewById(R.id.interest_tv);
			mViewHolder.rise_tv1 = (TextView) convertView
					.findViewById(R.id.rise_tv1);
			mViewHolder.deadline_tv = (TextView) convertView
					.findViewById(R.id.deadline_tv);
			mViewHolder.deadline_company_tv = (TextView) convertView
					.findViewById(R.id.deadline_company_tv);
			mViewHolder.can_buy = (TextView) convertView
					.findViewById(R.id.can_buy);
			mViewHolder.progressbar = (ProgressBar) convertView
					.findViewById(R.id.progressbar);
			mViewHolder.speed_of_progress = (TextView) convertView
					.findViewById(R.id.speed_of_progress);
			mViewHolder.bid = (TextView) convertView.findViewById(R.id.bid);

			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		mViewHolder.refund_name.setTag(position);
		mViewHolder.refund_name.setText(datalist.get(position).getBidTitle());
		
		mViewHolder.type_bg.setTag(position);
		mViewHolder.type_tv.setTag(position);
		mViewHolder.type_tv.setText(datalist.get(position).getBidTypeName());
		mViewHolder.type_tv.setTextColor(Color.parseColor("#FFA757"));
		
		mViewHolder.type_bg.setImageColor(Color.parseColor("#FFA757"));
		
		mViewHolder.interest_tv.setTag(position);
		mViewHolder.rise_tv1.setTag(position);
		//设置利率
		
			String interestDisplay = datalist.get(position).getInterestDisplay();//先判断加息后利率，是否有加号
			mViewHolder.interest_tv.setText(interestDisplay+"%");
			// With no "+", the whole value is shown and the bonus badge is cleared; background
			// resource 0 removes a badge left by a recycled row. For "8+2" the split gives "8%"
			// and a badged "+2%". Any parts after a second "+" are ignored.
			if(interestDisplay.indexOf("+")==-1){
				mViewHolder.interest_tv.setText(interestDisplay+"%");
				mViewHolder.rise_tv1.setText("");
				mViewHolder.rise_tv1.setBackgroundResource(0);
			}else{
				String[] idp = interestDisplay.split("\\+");
				mViewHolder.interest_tv.setText(idp[0]+"%");
				mViewHolder.rise_tv1.setText("+"+idp[1]+"%");
				mViewHolder.rise_tv1.setBackgroundResource(R.drawable.increase_interest_img);
			}
		
			mViewHolder.deadline_tv.setTag(position);
			mViewHolder.deadline_tv.setText(datalist.get(position).getBidPeriodValue()+"");
			String bidPeriodType = datalist.get(position).getBidPeriodType();
			// Months get a counting prefix and days are shown as they are. Any other unit leaves
			// the label unchanged.
			if("月".equals(bidPeriodType)){
				mViewHolder.deadline_company_tv.setText("个"+bidPeriodType);
			}else if("天".equals(bidPeriodType)){
				mViewHolder.deadline_company_tv.setText(bidPeriodType);
			}
			// The free amount is divided by 100, then grouped by SystemUtils before the yuan
			// suffix is added.
			mViewHolder.can_buy.setText("可购买金额   "+SystemUtils.numberWithDelimiter(datalist.get(position)
					.getBidFreeAmount() / 100)+"元");
			int bidAmout = (int)(datalist.get(position)
					.getBidAmount() / 100);
			LogUtil.e("bidAmout", bidAmout+"");
			double bidFreeAmount = datalist.get(position)
					.getBidFreeAmount()*0.01;
			// Percentage already sold, rounded up. For an amount of 1,000,000 with 333,300 free:
			// bidAmout is 10000 and bidFreeAmount is 3333.0. That gives (1-0.3333)*100 = 66.67, so
			// the bar shows 67. The division is floating-point, so a zero bidAmout gives a
			// non-finite value instead of throwing.
			int interest = (int) Math.ceil((1-(bidFreeAmount/bidAmout))*100);
			LogUtil.e("interest", interest+"");
			mViewHolder.progressbar.setProgress(interest);
			// The percent text comes from getBidProgress, not from the value computed for the bar.
			mViewHolder.speed_of_progress.setText(datalist.get(position)
					.getBidProgress() + "%");

			mViewHolder.bid.setTag(position);
			// Reset on every bind because a recycled row may have been disabled by an earlier
			// status.
			mViewHolder.bid.setEnabled(true);
			mViewHolder.bid.setClickable(true);
			String bidStatus = datalist.get(position).getBidStatus();
			// Each known status code sets a fixed label. Only "5002" installs a click listener.
			if ("5001".equals(bidStatus)) {
				mViewHolder.bid.setText("新建");
				mViewHolder.bid.setEnabled(false);
				mViewHolder.bid.setClickable(false);
			} else if ("5002".equals(bidStatus)) {
				// The countdown applies only to row 0, only when its type name ends with the given
				// suffix and only while its countdown is positive.
				if(position == 0){
					if(datalist.get(position).getBidTypeName().endsWith("快快享福")){
						if(datalist.get(position).getCountDown()>0){
							mViewHolder.bid.setEnabled(false);
							mViewHolder.bid.setClickable(false);
							// While ticking, the remaining seconds are formatted; for example, 125
							// gives min 2 and sec 5, so "02:05". On the first bind nothing is
							// written. The first tick's refresh lands here and draws the label.
							if(isRecoding){
								
								int time = (int)datalist.get(position).getCountDown() ;
								int min = time/60;
								int sec = time%60;
								mViewHolder.bid.setText(String.format("%02d:%02d\n后抢购", min,sec));
							}else{
								maxTime = (int)datalist.get(position).getCountDown() ;
								startCountdown(mViewHolder.bid,datalist.get(position).getCountDown(),position);
							}
						}else{
							mViewHolder.bid.setText("投标");
						}
					}else{
						mViewHolder.bid.setText("投标");
					}
				}else{
					mViewHolder.bid.setText("投标");
				}
				mViewHolder.bid.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Clicks on row 0 are ignored while the countdown runs. A getLogin value
						// of 0 continues; any other value opens LoginActivity. Verified users with
						// a bound card go straight to tender; without a card, the balance lookup
						// decides.
						if(!isRecoding || position != 0){
							if (AppUtil.isConnect(mContext)) {
								if (PreferenceUtils.getInstance().getLogin(mContext) == 0) {
									if (PreferenceUtils.getInstance().getAutonym(mContext)==1) {
										if (PreferenceUtils.getInstance().getBoundBankCard(mContext)==1) {		
											gotoTenderActivity(datalist.get(position));
										} else{
											getAccountInfo(datalist.get(position));
										}
												
									} else {
										gotoTrueIDVerifyActivity(datalist.get(position));
									}
								} else {
					                  Intent intent = new Intent(mContext,LoginActivity.class);
					                  mContext.startActivity(intent);
								}
							} else {
								AppUtil.makeToastForCustomer(mContext, R.string.network_anomaly);
							}
						}
						
					}
				});
			} else if ("5003".equals(bidStatus)) {
				mViewHolder.bid.setText("满标");
				mViewHolder.bid.setClickable(false);
			} else if ("5004".equals(bidStatus)) {
				mViewHolder.bid.setText("还款中");
				mViewHolder.bid.setClickable(false);
			} else if ("5005".equals(bidStatus)) {
				mViewHolder.bid.setText("已还清");
				mViewHolder.bid.setEnabled(false);
				mViewHolder.bid.setClickable(false);
			} else if ("5006".equals(bidStatus)) {
				mViewHolder.bid.setText("待发布");
				mViewHolder.bid.setEnabled(false);
				mViewHolder.bid.setClickable(false);
			} else if ("5007".equals(bidStatus)) {
				mViewHolder.bid.setText("处理中");
				mViewHolder.bid.setEnabled(false);
				mViewHolder.bid.setClickable(false);
			}else if ("4011".equals(bidStatus)) {
				mViewHolder.bid.setText("已流标");
				mViewHolder.bid.setEnabled(false);
				mViewHolder.bid.setClickable(false);
			}
			// Tapping the row header opens a details screen with bidId and bidType. Bid type "501"
			// goes to ExperienceParticularsActivity and every other type goes to
			// RegularParticularsActivity.
			mViewHolder.top.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String bidType = datalist.get(position).getBidType();
				if ("501".equals(bidType)) {
					Intent intent = new Intent(mContext,
							ExperienceParticularsActivity.class);
					intent.putExtra("bidId", datalist.get(position)
							.getBidId());
					intent.putExtra("bidType", datalist.get(position)
							.getBidType());
					mContext.startActivity(intent);
				} else {
					Intent intent = new Intent(mContext,
							RegularParticularsActivity.class);
					intent.putExtra("bidId", datalist.get(position)
							.getBidId());
					intent.putExtra("bidType", datalist.get(position)
							.getBidType());
					mContext.startActivity(intent);
				}
			}
			});
		return convertView;
	}
	
	
	/**
	 * Restarts the tick count. The task is scheduled only once, with no initial delay and PERIOD
	 * between runs. The parameters are not read.
	 */
	private void startCountdown(TextView bid, long countDown, final int position) {
		mRecordTime = 0;
		if (mTimerTask == null) {
			mTimerTask = new RecordTimeTask();
			mTimer.schedule(mTimerTask, 0, PERIOD);
		}
		isRecoding = true;
	}

	/**
	 * Runs on the Timer thread, so it only posts messages and leaves view changes to the handler.
	 * With maxTime 3, ticks 1 to 3 send RECORD_TIMER and tick 4 sends RECORD_DONE and stops
	 * counting. The task keeps firing every second but returns at once.
	 */
	private class RecordTimeTask extends TimerTask {
		@Override
		public void run() {
			if (!isRecoding) {
				return;
			}
			mRecordTime++;
			if (mRecordTime <= maxTime) {
				Message message = new Message();
				message.what = RECORD_TIMER;
				message.obj = mRecordTime;
				mTimerHandler.sendMessage(message);
			} else {
                Message message = new Message();
                message.what = RECORD_DONE;
                message.arg1 = mRecordTime;
                message.obj = "";
                mTimerHandler.sendMessage(message);
                isRecoding = false;
			}
		}
	}
	
	/**
	 * Holds the adapter weakly, so pending messages do not keep it strongly reachable. Both cases
	 * act only on item 0 through the static list. Exceptions, such as an empty list's
	 * IndexOutOfBoundsException, are caught and ignored.
	 */
	public static class TimerHandler extends Handler {
		WeakReference<RegularAdapterForMyExperienceGold> reference ;
		
		public TimerHandler(RegularAdapterForMyExperienceGold adapter){
			reference = new WeakReference<RegularAdapterForMyExperienceGold>(adapter);
		}
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case RECORD_TIMER:// 倒计时进行中，剩余时间减一秒
				if (reference!= null && reference.get() != null){
					try {
						// One second off per tick. After maxTime ticks item 0 reaches 0, and the
						// refresh then takes the countdown-over branch in getView.
						datalist.get(0).setCountDown(datalist.get(0).getCountDown()-1);
						reference.get().notifyDataSetChanged();
					} catch (Exception e) {
					}
					
				}
				

				break;
			case RECORD_DONE:// 倒计时结束
				if (reference!= null && reference.get() != null){
					try {
						// Forced to 0 so the refreshed row shows the bid label with the button
						// enabled again.
						datalist.get(0).setCountDown(0);
						reference.get().notifyDataSetChanged();
					} catch (Exception e) {
					}
					
				}

				break;		

			}
		}
	}
	/**
	 * Caches a row's child views so rebinding skips findViewById.
	 */
	private class ViewHolder {
		TextView refund_name;
		TextView type_tv;
		TextView interest_tv;
		TextView rise_tv1;
		TextView deadline_tv;
		TextView deadline_company_tv;
		TextView can_buy;
		ProgressBar progressbar;
		TextView speed_of_progress;
		TextView bid;
		RelativeLayout top;
		PorterShapeImageView type_bg;
	}

	/**
	 * Cancels the shared Timer and its task and nulls both. Without this, the background thread
	 * keeps firing.
	 */
	public void onDestroy() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
	}

	/**
	 * 获取账户概要信息
	 * 
	 * @param tenderData
	 */
	public void getAccountInfo(final MyExperienceGoldItem tenderData) {
		// Reads "balance" from the JSON response. A balance of exactly 0 leads to the bank-card
		// flow, and any other value goes to tender. A parse error is printed and nothing opens. A
		// request failure shows the returned description.
		KkdHttpMagager.getInstance().getAccountInfoManager(mContext, String.class,
				new HttpCallBack() {

					@Override
					public void onSuccess(int statusCode, Object responseBody) {
						try {
							JSONObject data = new JSONObject(responseBody.toString());
							balance = data.getDouble("balance");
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
						showToast(desc);
					}
				});
	}
	
	/**
	 * Cancelling first makes a new message replace the visible one instead of queueing behind it.
	 */
	public void showToast(String hintLanguage) {
		if (mToast != null) {
			mToast.cancel();
			mToast = null;
		}
		mToast = Toast.makeText(mContext, hintLanguage, Toast.LENGTH_SHORT);
		mToast.show();
	}
	
	public void showToast(int hintLanguage) {
		if (mToast != null) {
			mToast.cancel();
			mToast = null;
		}
		mToast = Toast.makeText(mContext, hintLanguage, Toast.LENGTH_SHORT);
		mToast.show();
	}
	
	/**
	 * Packs the bid into extras for the confirmation screen.
	 */
	public void gotoTenderActivity(MyExperienceGoldItem tenderData) {
		// 跳转到一键投标确认界面
		Intent intent = new Intent(mContext, TenderAffirmActivity.class);
		intent.putExtra("bidId", tenderData.getBidId());
		intent.putExtra("bidTitle", tenderData.getBidTitle());
		intent.putExtra("bidPeriod", tenderData.getBidPeriod());
		intent.putExtra("amountMultiple", tenderData.getAmountMultiple());
		intent.putExtra("lowestAmount", tenderData.getLowestAmount());
		intent.putExtra("bidPeriodType", tenderData.getBidPeriodType());
		intent.putExtra("bidInterest", tenderData.getInterestDisplay());
		intent.putExtra("bidFreeAmount", tenderData.getBidFreeAmount());
		intent.putExtra("maxAmount", tenderData
				.getMaxAmountDisplay());
		intent.putExtra("bidAmount", tenderData.getBidAmount());
		intent.putExtra("totalLixi", tenderData.getTotalLixi());
		intent.putExtra("bidType", tenderData.getBidType());
		intent.putExtra("businessType", "1");
		intent.putExtra("isNewbie", tenderData.getIsNewbie());
		// For type "501", a stored status of 0 blocks entry and toasts the stored text. Otherwise
		// the screen opens only when the countdown is over. While it still runs, a local
		// notification is scheduled instead. Other types always open.
		if("501".equals(tenderData.getBidType())){
			if(PreferenceUtils.getInstance().getKkxfStatus(mContext)==0){
				AppUtil.makeToastForCustomer(mContext, PreferenceUtils.getInstance().getKkxfExt(mContext));
			}else{
				if(tenderData.getCountDown()<= 0){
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

	// 跳转到认证界面
	public void gotoTrueIDVerifyActivity(MyExperienceGoldItem tenderData) {
		// Same extras as the tender screen, without bidType, plus enterTypeFlag 5.
		Intent intent = new Intent(mContext, ForTenderActivity.class);
		intent.putExtra("enterTypeFlag", 5);
		intent.putExtra("bidId", tenderData.getBidId());
		intent.putExtra("bidTitle", tenderData.getBidTitle());
		intent.putExtra("bidPeriod", tenderData.getBidPeriod());
		intent.putExtra("amountMultiple", tenderData.getAmountMultiple());
		intent.putExtra("lowestAmount", tenderData.getLowestAmount());
		intent.putExtra("bidPeriodType", tenderData.getBidPeriodType());
		intent.putExtra("bidInterest", tenderData.getInterestDisplay());
		intent.putExtra("bidFreeAmount", tenderData.getBidFreeAmount());
		intent.putExtra("maxAmount", tenderData
				.getMaxAmountDisplay());
		intent.putExtra("bidAmount", tenderData.getBidAmount());
		intent.putExtra("totalLixi", tenderData.getTotalLixi());
		intent.putExtra("businessType", "1");
		intent.putExtra("isNewbie", tenderData.getIsNewbie());
		mContext.startActivity(intent);
	}

	// 跳转到绑定银行卡
	public void gotoAddBankActivity(MyExperienceGoldItem tenderData) {
		Intent intent = new Intent(mContext, ForTenderActivity.class);
		intent.putExtra("enterTypeFlag", 5);
		intent.putExtra("bidType", tenderData.getBidType());
		intent.putExtra("bidId", tenderData.getBidId());
		intent.putExtra("bidTitle", tenderData.getBidTitle());
		intent.putExtra("bidPeriod", tenderData.getBidPeriod());
		intent.putExtra("amountMultiple", tenderData.getAmountMultiple());
		intent.putExtra("lowestAmount", tenderData.getLowestAmount());
		intent.putExtra("bidPeriodType", tenderData.getBidPeriodType());
		// putExtra replaces an existing key, so the getInterestDisplay value put later under
		// "bidInterest" is the one delivered.
		intent.putExtra("bidInterest", tenderData.getBidInterest());
		intent.putExtra("bidFreeAmount", tenderData.getBidFreeAmount());
		intent.putExtra("maxAmount", tenderData
				.getMaxAmountDisplay());
		intent.putExtra("bidInterest", tenderData.getInterestDisplay());
		intent.putExtra("bidAmount", tenderData.getBidAmount());
		intent.putExtra("totalLixi", tenderData.getTotalLixi());
		intent.putExtra("businessType", "1");
		intent.putExtra("isNewbie", tenderData.getIsNewbie());
		mContext.startActivity(intent);
	}
	/**
	 *倒计时之前三分钟注册消息推送
	 */
	public void registerNotification(long coutDown,String title){
		// 注册消息
		UmengLocalNotification locationNotification = new UmengLocalNotification();
		locationNotification.setTitle(title+"马上开标啦。");
		locationNotification.setContent("赶紧登录示例应用来抢吧。");
		// 倒计时以秒为单位，换算成毫秒
		Date pushTime = new Date(System.currentTimeMillis()+coutDown*1000-1000*60*3);
    	// SimpleDateFormat uses the device's default time zone, so the string is local wall-clock
    	// time.
    	SimpleDateFormat Formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    	locationNotification.setTicker(title+"马上开标啦，赶紧登录示例应用来抢吧。");//设置消息来时邮件通知栏显示的简要内容
    	locationNotification.setDateTime(Formatter.format(pushTime));//设置消息开启的事件，如果这里设置为过去的时间会被忽略.
    	UmengNotificationBuilder build = locationNotification.getNotificationBuilder();
    	build.setPlayVibrate(true);//震动
    	build.setPlaySound(true);//声音
    	build.setScreenOn(true);//点亮屏幕
		locationNotification.setNotificationBuilder(build);
	    // Hands the built notification to the Umeng PushAgent for this context, which shows it at
	    // the set time.
	    PushAgent.getInstance(mContext).addLocalNotification(locationNotification);
	}
}
