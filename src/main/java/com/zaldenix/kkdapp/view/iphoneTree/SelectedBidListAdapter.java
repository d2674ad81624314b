/*
 * Shows groups of bids as one flat ListView. Each group gives its bid rows and then a "view all"
 * link row, and one blank filler row ends the list. getView turns a flat position into a group and
 * child index. It then sizes the shared filler view, binds the link row, or passes a recycled
 * ViewHolder to renderBidView, which fills rate, term, progress and the action button from the
 * bid's status. Bids counting down to opening start a Timer that posts to TimerHandler once a
 * second; the handler lowers each positive countdown, redraws the list and stops the timer when
 * none are left. The owner must call onDestroy to stop the timer.
 */
package com.zaldenix.kkdapp.view.iphoneTree;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.activity.AllTheBidActivity;
import com.zaldenix.kkdapp.activity.ExperienceParticularsActivity;
import com.zaldenix.kkdapp.activity.FinancialPlanParticularsActivity;
import com.zaldenix.kkdapp.activity.ForTenderActivity;
import com.zaldenix.kkdapp.activity.ForTenderNewActivity;
import com.zaldenix.kkdapp.activity.LoginActivity;
import com.zaldenix.kkdapp.activity.RegularParticularsActivity;
import com.zaldenix.kkdapp.activity.TenderAffirmActivity;
import com.zaldenix.kkdapp.base.BaseActivity;
import com.zaldenix.kkdapp.http.entity.HomeTender;
import com.zaldenix.kkdapp.http.entity.InviteFriendShare;
import com.zaldenix.kkdapp.http.entity.selectedGroup;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpMagager;
import com.zaldenix.kkdapp.listener.OnSingleClickListener;
import com.zaldenix.kkdapp.utils.AppUtil;
import com.zaldenix.kkdapp.utils.PreferenceUtils;
import com.zaldenix.kkdapp.utils.SystemUtils;
import com.zaldenix.kkdapp.utils.Tools;
import com.zaldenix.kkdapp.view.RoundProgressBar;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.message.PushAgent;
import com.umeng.message.local.UmengLocalNotification;
import com.umeng.message.local.UmengNotificationBuilder;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectedBidListAdapter extends BaseAdapter {
	
	/**
	 * Message codes for TimerHandler: RECORD_TIMER asks for one countdown tick and RECORD_DONE
	 * asks for the timer to be shut down. RECORD_ERROR has no case in the handler, so the default
	 * branch ignores it.
	 */
	public   final static int RECORD_TIMER = 8112;
	public   final static int RECORD_DONE = 8113;
	public   final static int RECORD_ERROR = 8114;
	/**
	 * Must be an Activity: the constructor casts it to get a LayoutInflater, and the share button
	 * later casts it to BaseActivity.
	 */
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * The caller's list is stored by reference, not copied, so the caller's edits appear after
	 * notifyDataSetChanged. getCount, getView and the timer tick all call getBidGrounp() on every
	 * group.
	 */
	private ArrayList<selectedGroup> mSelectedGroup;
	/**
	 * Balance from the latest successful account request in getAccountInfo; it chooses between the
	 * bank-binding screen and the tender screen.
	 */
	private double balance;
	private Toast mToast;
	/**
	 * Bid ids that already have a reminder scheduled. HashSet.add returns false for a repeated id,
	 * so each bid gets at most one local notification per adapter instance, while the toast still
	 * shows on every tap.
	 */
	private final HashSet<String> mRemindedBids = new HashSet<String>();

	/**
	 * True from startCountdown until shutCountdown. RecordTimeTask reads it on the Timer thread
	 * before posting, and renderBidView reads it so a running timer is not scheduled a second
	 * time.
	 */
	private boolean isRecoding = false;
	
	private Timer mTimer = null;
	private TimerTask mTimerTask = null;
	/**
	 * Tick length in milliseconds; it is both the Timer period and the amount taken off each
	 * countdown per tick.
	 */
	public final static int PERIOD = 1000;
	/**
	 * Created in a field initializer with the no-argument Handler constructor, so it runs messages
	 * on the looper of the thread that builds the adapter.
	 */
	public TimerHandler mTimerHandler = new TimerHandler(this);

	/**
	 * Filler view for the last list position. It is reused for every render and its height is set
	 * each time.
	 */
	private TextView text1;
	
	public SelectedBidListAdapter(Context context,ArrayList<selectedGroup> selectedGroup) {
		super();
		mContext = context;
		// Throws ClassCastException if the context is not an Activity.
		mInflater = ((Activity) context).getLayoutInflater();
		mSelectedGroup = selectedGroup;

		text1 = new TextView(mContext);
		// A background colour of 0 is fully transparent, so the filler only takes up space.
		text1.setBackgroundColor(0);
	}


	/**
	 * Expandable-list style lookup. When the group has no bid list it returns a fresh plain Object
	 * instead of null, and a childPosition out of range throws from the list.
	 */
	public Object getChild(int groupPosition, int childPosition) {
		Object ret = new Object(); 
		if(mSelectedGroup.get(groupPosition).getBidGrounp() != null)
			ret = mSelectedGroup.get(groupPosition).getBidGrounp().get(childPosition);
        return ret;
	}

	public int getChildrenCount(int groupPosition) {
		// Counts one row for the group itself, plus its bids, plus one extra for the last group.
		// With three bids, a middle group gives 4 and the last group gives 5.
		int ret = 1;
		if(mSelectedGroup.size() > 0 && mSelectedGroup.get(groupPosition).getBidGrounp() != null){
			ret += mSelectedGroup.get(groupPosition).getBidGrounp().size();
		}
		if(groupPosition == mSelectedGroup.size()-1){//全部链接
			ret += 1;
		}
		return ret;
	}
	
	private class TitleViewHolder{
		TextView groupName;
		TextView discrip;
	}
	
	private class ViewHolder{//标的
		RelativeLayout			top;
		TextView refund_name;
		TextView type_tv;
		TextView touziqixian;
		TextView interest_tv;
		TextView rise_tv1;
		TextView deadline_tv;
		TextView deadline_company_tv;
        LinearLayout bid;
        RoundProgressBar progressBar;
        TextView	bid_tv1;
        TextView	bid_tv2;
        TextView	zhanqi_count;
        ImageView   tuijian;
        ImageView   tuijian2;
	}
	
	private class AllBidViewHolder{
		TextView look_all;
		View mAll;
	}
	
	/**
	 * Runs on the Timer's background thread, so it touches no views. It only posts RECORD_TIMER to
	 * the handler, and only while isRecoding is set.
	 */
	private class RecordTimeTask extends TimerTask {
		
		@Override
		public void run() {
			// The first run is scheduled with no delay. If it runs before startCountdown sets the
			// flag, that tick posts nothing.
			if(isRecoding){
	            Message message = new Message();
	            message.what = RECORD_TIMER;
	            mTimerHandler.sendMessage(message);
			}
		}
		
	}
	
	
	/**
	 * Static, and it holds the adapter only through a WeakReference, so queued messages do not
	 * keep the adapter reachable. Once the adapter is collected, its messages are dropped.
	 */
	public static class TimerHandler extends Handler {
    	WeakReference<SelectedBidListAdapter> reference;
    	
    	public TimerHandler(SelectedBidListAdapter mine){
    		super();
    		reference = new WeakReference<SelectedBidListAdapter>(mine);
    	}
    	
    	/**
    	 * dispatchMessage is overridden, not handleMessage, so the switch below handles every
    	 * message sent through this handler.
    	 */
    	@Override
    	public void dispatchMessage(Message msg) {
    		switch (msg.what) {
    		case RECORD_TIMER:
    			if(reference != null && reference.get() != null){
    				// Stays true unless some bid still had time left on this tick.
    				boolean shut_down = true;
    				try {
    					// Any exception during the tick, such as a group whose bid list is null,
    					// is swallowed. That tick then skips the redraw and the stop check.
    					for (selectedGroup sg : reference.get().mSelectedGroup) {
							for(HomeTender ht:sg.getBidGrounp())
	    					if(ht.getCountDown() > 0){
	    						// Subtracts one period and clamps at zero. A countdown of 2500
	    						// goes 1500, 500, then 0; the next tick finds nothing positive.
	    						ht.setCountDown(ht.getCountDown() - PERIOD > 0 ? ht.getCountDown() - PERIOD : 0);
	    						shut_down = false;
	    					}
						}
                        // Redraws every row, so renderBidView recomputes the seconds text and may
                        // start the flip animation.
                        reference.get().notifyDataSetChanged();
                        // Posting RECORD_DONE rather than stopping here lets the current dispatch
                        // finish first; shutCountdown then runs on the handler's thread.
                        if(shut_down)
                        	sendEmptyMessage(RECORD_DONE);
					} catch (Exception e) {

					}
    			}
    			break;
    		case RECORD_DONE:
    			if(reference != null && reference.get() != null){
    				reference.get().shutCountdown();
    			}
    			break;
    		default:
    			break;
    		}
		}
    }
	
	/**
	 * 启动记时定时器线程
	 */
    private void startCountdown(){
		// A cancelled Timer or TimerTask cannot be scheduled again. shutCountdown nulls both, so
		// after a stop new ones are made here.
		if(mTimerTask == null){
        	mTimerTask = new RecordTimeTask();
        }
		if(mTimer == null){
			mTimer = new Timer();
		}
        // Scheduling a task that is already scheduled throws IllegalStateException. renderBidView
        // therefore only calls this while isRecoding is false.
        mTimer.schedule(mTimerTask, 0, PERIOD);
        isRecoding = true;
    }
	
    private void shutCountdown(){
    	// Timer.cancel ends the background thread. Cancelling the task as well makes sure no run
    	// already in progress posts again.
    	if(mTimer != null){
    		mTimer.cancel();
    		mTimer = null;
    	}
    	if(mTimerTask != null){
    		mTimerTask.cancel();
    		mTimerTask = null;
    	}
    	
    	isRecoding = false;
    }
    
    /**
     * For the owning screen's teardown; otherwise the Timer thread keeps running and posting
     * ticks.
     */
    public void onDestroy(){
    	shutCountdown();
    }
	
	/**
	 * Bundles the bid's fields into the extras TenderAffirmActivity reads. businessType is "3"
	 * when productType is 3 and "1" otherwise.
	 */
	public void gotoTenderActivity(HomeTender tenderData) {
		Intent intent = new Intent(mContext, TenderAffirmActivity.class);
		intent.putExtra("bidId", tenderData.getBidId());
		intent.putExtra("bidTitle", tenderData.getBidTitle());
		intent.putExtra("bidPeriod", tenderData.getBidPeriod());
		intent.putExtra("amountMultiple", tenderData.getAmountMultiple());
		intent.putExtra("lowestAmount", tenderData.getLowestAmount());
		intent.putExtra("bidPeriodType", tenderData.getBidPeriodType());
		
		intent.putExtra("bidInterest", tenderData.getInterestDisplay());
		
		intent.putExtra("bidFreeAmount", tenderData.getBidFreeAmount());
		intent.putExtra("maxAmount", tenderData.getMaxAmount());
		intent.putExtra("bidAmount", tenderData.getBidAmount());
		intent.putExtra("totalLixi", tenderData.getTotalLixi());
		intent.putExtra("bidType", tenderData.getBidType());
		intent.putExtra("productType", tenderData.getProductType());
		intent.putExtra("bidPeriodAdd",tenderData.getBidPeriodAdd());
		intent.putExtra("isNewbie", tenderData.getIsNewbie());
		intent.putExtra("repayType", tenderData.getRepayType());
		intent.putExtra("termUnit", tenderData.getTermUnit());
		intent.putExtra("rate", tenderData.getRate());
		intent.putExtra("extraRate", tenderData.getExtraRate());
		intent.putExtra("term", tenderData.getTerm());
		if(tenderData.getProductType() == 3){
			intent.putExtra("businessType", "3");//通融宝分期标
		}else {
			intent.putExtra("businessType", "1");//普通标
		}
		intent.putExtra("bidPeriodWeb", tenderData.getBidPeriodWeb());
		
		// Only bidType "501" is gated. It opens only when a stored status is not 0 and its
		// countdown has ended; other types open at once.
		if("501".equals(tenderData.getBidType())) {
			// 卡卡息
			if (PreferenceUtils.getInstance().getKkxfStatus(mContext) == 0) {
				// 卡卡息暂停开放
				AppUtil.makeToastForCustomer(mContext, PreferenceUtils.getInstance().getKkxfExt(mContext));
			} else {
				// 卡卡息可以开放
				if(tenderData.getCountDown() <= 0)
					mContext.startActivity(intent);
				else{
					// Schedules the reminder only the first time this bid id is seen; the toast
					// below shows every time.
					if (mRemindedBids.add(tenderData.getBidId()))
						registerNotification(tenderData.getCountDown(),tenderData.getBidTitle());
					showToast("将在开标前3分钟通过推送消息通知您");
				}
			}
		} else {
			mContext.startActivity(intent);
		}
	}
	
	/**
	 * Opens the full list for one group, passing the group's productType and title, not any single
	 * bid.
	 */
	protected void gotoAllTheBidActivity(int groupPosition) {
		Intent intent = new Intent(mContext, AllTheBidActivity.class);
		intent.putExtra("productType", mSelectedGroup.get(groupPosition).getProductType());
		intent.putExtra("bidTitle", mSelectedGroup.get(groupPosition).getBidTitle());
		mContext.startActivity(intent);
	}

	
	/**
	 * Targets ForTenderNewActivity when the stored open-account flag is 1 and ForTenderActivity
	 * otherwise. enterTypeFlag 5 and the bid's fields go along, so the flow can continue to
	 * tendering. Unlike the other two builders, it puts no bidType extra.
	 */
	public void gotoTrueIDVerifyActivity(HomeTender tenderData){
		Intent intent;
		if ( PreferenceUtils.getInstance().getGoOpenAccount(mContext) == 1){
			intent = new Intent(mContext, ForTenderNewActivity.class);//Verify
		}else{
			intent = new Intent(mContext, ForTenderActivity.class);//Verify
			
		}
		intent.putExtra("enterTypeFlag", 5);//跳转到投标实名认证
		intent.putExtra("bidId", tenderData.getBidId());
		intent.putExtra("bidTitle", tenderData.getBidTitle());
		intent.putExtra("bidPeriod", tenderData.getBidPeriod());
		intent.putExtra("amountMultiple", tenderData.getAmountMultiple());
		intent.putExtra("lowestAmount", tenderData.getLowestAmount());
		intent.putExtra("bidPeriodType", tenderData.getBidPeriodType());
		intent.putExtra("bidInterest", tenderData.getInterestDisplay());
		intent.putExtra("bidFreeAmount", tenderData.getBidFreeAmount());
		intent.putExtra("maxAmount", tenderData.getMaxAmount());
		intent.putExtra("bidAmount", tenderData.getBidAmount());
		intent.putExtra("totalLixi", tenderData.getTotalLixi());
		intent.putExtra("productType", tenderData.getProductType());
		intent.putExtra("bidPeriodAdd",tenderData.getBidPeriodAdd());
		intent.putExtra("isNewbie", tenderData.getIsNewbie());
		intent.putExtra("repayType", tenderData.getRepayType());
		intent.putExtra("termUnit", tenderData.getTermUnit());
		intent.putExtra("rate", tenderData.getRate());
		intent.putExtra("extraRate", tenderData.getExtraRate());
		intent.putExtra("term", tenderData.getTerm());
		if(tenderData.getProductType() == 3){
			intent.putExtra("businessType", "3");//通融宝分期标
		}else {
			intent.putExtra("businessType", "1");//普通标
		}
		intent.putExtra("bidPeriodWeb", tenderData.getBidPeriodWeb());
		mContext.startActivity(intent);
	}
	
	public void gotoAddBankActivity(HomeTender tenderData){
		Intent intent;
		if ( PreferenceUtils.getInstance().getGoOpenAccount(mContext) == 1){
			intent = new Intent(mContext, ForTenderNewActivity.class);//Verify
		}else{
			intent = new Intent(mContext, ForTenderActivity.class);//Verify
			
		}
		intent.putExtra("enterTypeFlag", 5);//跳转到投标绑定银行卡
		// Intent extras go into a Bundle keyed by name. Of the two "bidInterest" puts below, the
		// later one with the interest display text is the value the receiver reads.
		intent.putExtra("bidType", tenderData.getBidType());
		intent.putExtra("bidId", tenderData.getBidId());
		intent.putExtra("bidTitle", tenderData.getBidTitle());
		intent.putExtra("bidPeriod", tenderData.getBidPeriod());
		intent.putExtra("amountMultiple", tenderData.getAmountMultiple());
		intent.putExtra("lowestAmount", tenderData.getLowestAmount());
		intent.putExtra("bidPeriodType", tenderData.getBidPeriodType());
		intent.putExtra("bidInterest", tenderData.getBidInterest());
		intent.putExtra("bidFreeAmount", tenderData.getBidFreeAmount());
		intent.putExtra("maxAmount", tenderData.getMaxAmount());
		intent.putExtra("bidInterest", tenderData.getInterestDisplay());
		intent.putExtra("bidAmount", tenderData.getBidAmount());
		intent.putExtra("totalLixi", tenderData.getTotalLixi());
		intent.putExtra("productType", tenderData.getProductType());
		intent.putExtra("bidPeriodAdd",tenderData.getBidPeriodAdd());
		intent.putExtra("isNewbie", tenderData.getIsNewbie());
		intent.putExtra("repayType", tenderData.getRepayType());
		intent.putExtra("termUnit", tenderData.getTermUnit());
		intent.putExtra("rate", tenderData.getRate());
		intent.putExtra("extraRate", tenderData.getExtraRate());
		intent.putExtra("term", tenderData.getTerm());
		if(tenderData.getProductType() == 3){
			intent.putExtra("businessType", "3");//通融宝分期标
		}else {
			intent.putExtra("businessType", "1");//普通标
		}
		intent.putExtra("bidPeriodWeb", tenderData.getBidPeriodWeb());
		mContext.startActivity(intent);
	}
	
	/**
	 * Asynchronous. The callback parses the "balance" field from the JSON response. A balance of
	 * exactly 0 routes to gotoAddBankActivity and anything else to gotoTenderActivity.
	 */
	public void getAccountInfo(final HomeTender tenderData){
		KkdHttpMagager.getInstance().getAccountInfoManager(mContext,String.class,new HttpCallBack() {
			
			@Override
			public void onSuccess(int statusCode, Object responseBody) {
				try {
					String responseString = responseBody.toString();
					JSONObject data = new JSONObject(responseString);
					// JSONObject.getDouble throws JSONException when the key is missing or not
					// numeric; the catch below then logs it and navigates nowhere.
					balance = data.getDouble("balance");
					
					if(balance == 0){
						gotoAddBankActivity(tenderData);
					} else{
						gotoTenderActivity(tenderData);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			// A failed request does nothing here, so the tap has no visible effect.
			@Override
			public void onFailure(int statusCode, String desc) {
				
			}
		});
		
	
	}
	
	//添加开标前3分钟的本地推送通知
	public void registerNotification(final long coutDown,String title) {
		// Uses the Umeng push SDK's local notification, so the reminder comes from PushAgent on
		// the device and not from a server push.
		UmengLocalNotification localNotification = new UmengLocalNotification();
		localNotification.setTitle(title + "马上开标啦。");
		localNotification.setContent("赶紧登录快快贷来抢吧。");
		
		// The notice is due 3 minutes before opening. A countdown of 600000 ms schedules it 7
		// minutes from now; below 180000 ms it fires at the opening.
		Date remindTime = new Date(System.currentTimeMillis() + (coutDown>3*60*1000?coutDown-3*60*1000:coutDown));
		SimpleDateFormat dateFormat= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		localNotification.setTicker(title + "马上开标啦，赶紧登录快快贷来抢吧。");
		// SimpleDateFormat without a time zone formats in the device's default zone, so the due
		// time is written as local wall-clock time.
		localNotification.setDateTime(dateFormat.format(remindTime));
		UmengNotificationBuilder notificationBuilder = localNotification.getNotificationBuilder();
		notificationBuilder.setPlayVibrate(true);
		notificationBuilder.setPlaySound(true);
		notificationBuilder.setScreenOn(true);
		localNotification.setNotificationBuilder(notificationBuilder);
		PushAgent mPushAgent = PushAgent.getInstance(mContext);
		mPushAgent.addLocalNotification(localNotification);
	}
	
	//底部显示消息
	public void showToast(String hintLanguage){
		// Cancelling the previous toast stops repeated taps from queueing a backlog of identical
		// messages.
		if(mToast != null){
			mToast.cancel();
			mToast = null;
		}
		mToast = Toast.makeText(mContext, hintLanguage, Toast.LENGTH_SHORT);
		mToast.show();
	}

	@Override
	public int getCount() {
		// An empty group list gives 0 rows, so no filler row is shown either.
		int ret = 0;
		
		if(mSelectedGroup.size() > 0){
			ret = mSelectedGroup.size();
			for(selectedGroup sg: mSelectedGroup){
				ret += sg.getBidGrounp().size();
			}
			// Total = one link row per group + all bids + one filler. With groups of 2 and 3 bids:
			// 2 + 5 + 1 = 8.
			ret += 1;//列表底部留白区
		}
		return ret;
	}
	
	/**
	 * Rows are not backed by single objects, so the position itself stands in as both item and id.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Walks the groups, adding each group's bids plus its link row, and adds one more for the
		// last group so the filler falls inside it. The first group whose running total passes the
		// position owns it, and childPosition is the offset from the previous total.
		int groupPosition = 0;
		int childPosition = 0;
		int rowsSoFar = 0;
		int last = 0;
		
		for(int i = 0; i < mSelectedGroup.size(); i++){
			rowsSoFar += (mSelectedGroup.get(i).getBidGrounp().size() + 1);
			
			if(i == mSelectedGroup.size() - 1)
				rowsSoFar += 1;
			
			if(rowsSoFar > position){
				groupPosition = i;
				// Groups of 2 and 3 bids: totals are 3, then 3+4+1=8. Position 4 gives group 1,
				// child 1 (second bid); position 6 gives child 3, the link row; position 7 is the
				// filler.
				childPosition = position - last;
				break;
			}
			
			last = rowsSoFar;
		}
		
		// Checked first because the filler's computed childPosition (4 in the example) is beyond
		// both the bid and link indexes.
		if(position == getCount()-1){
			
			
			//列表底部留白View（50 包含1 个表头和最后一个标）
			int dp = 50 + mSelectedGroup.get(groupPosition).getBidGrounp().size() * 75 + 36 + 37 +16;
			// Screen height minus the converted dp, so the last group can be scrolled up to the
			// top of the screen.
			int height = SystemUtils.getScreenHeight(mContext) - SystemUtils.dip2px(mContext, dp);
			text1.setHeight(height);
			convertView = text1;
		}else if(childPosition == mSelectedGroup.get(groupPosition).getBidGrounp().size()){
			//如果孩子节点等于标的总数，为全部链接节点
			AllBidViewHolder nAllBidViewHolder = null;
			// ListView may hand back a view of the other row layout; the tag type check decides
			// whether it can be reused or a new one must be inflated.
			if(convertView == null || !(convertView.getTag() instanceof AllBidViewHolder)){
				convertView = mInflater.inflate(R.layout.selected_bid_lood_all, null);
				
				nAllBidViewHolder = new AllBidViewHolder();
				nAllBidViewHolder.look_all = (TextView)convertView.findViewById(R.id.look_all);
				nAllBidViewHolder.mAll = convertView;
				convertView.setTag(nAllBidViewHolder);
			}else{
				nAllBidViewHolder = (AllBidViewHolder) convertView.getTag();
			}
			
			// Copied into a final local so the anonymous click listener can use it.
			final int allGroupPosition = groupPosition;
			nAllBidViewHolder.look_all.setText("查看全部"+mSelectedGroup.get(groupPosition).getBidTitle());
			nAllBidViewHolder.mAll.setOnClickListener(new OnSingleClickListener(){
				
				@Override
				public void onSingleClick(View v) {
					gotoAllTheBidActivity(allGroupPosition);
				}
			});
			
			
		}else {
			final ViewHolder mViewHolder;
			// Same tag check as the link row: only a view tagged with a ViewHolder is reused as a
			// bid row.
			if(convertView == null || !(convertView.getTag() instanceof ViewHolder)){
				convertView = mInflater.inflate(R.layout.selected_bid_list_item, null);
				
				mViewHolder = new ViewHolder();
				mViewHolder.top = (RelativeLayout) convertView.findViewById(R.id.top);
				mViewHolder.refund_name = (TextView) convertView.findViewById(R.id.refund_name);
				mViewHolder.type_tv = (TextView) convertView.findViewById(R.id.type_tv);
				mViewHolder.touziqixian = (TextView) convertView.findViewById(R.id.touziqixian);
				mViewHolder.interest_tv = (TextView) convertView.findViewById(R.id.interest_tv);
				mViewHolder.rise_tv1 = (TextView) convertView.findViewById(R.id.rise_tv1);
				mViewHolder.deadline_tv = (TextView) convertView.findViewById(R.id.deadline_tv);
				mViewHolder.deadline_company_tv = (TextView) convertView.findViewById(R.id.deadline_company_tv);
				mViewHolder.bid = (LinearLayout) convertView.findViewById(R.id.bid);
				mViewHolder.progressBar = (RoundProgressBar) convertView.findViewById(R.id.progressBar1);
				mViewHolder.bid_tv1 = (TextView) convertView.findViewById(R.id.bid_tv1);
				mViewHolder.bid_tv2 = (TextView) convertView.findViewById(R.id.bid_tv2);
				mViewHolder.zhanqi_count = (TextView) convertView.findViewById(R.id.zhanqi_count);
				mViewHolder.tuijian = (ImageView) convertView.findViewById(R.id.tuijian);
				mViewHolder.tuijian2 = (ImageView) convertView.findViewById(R.id.tuijian2);
				convertView.setTag(mViewHolder);
			}else{
				mViewHolder = (ViewHolder) convertView.getTag();
			}

		    // childPosition here is always less than the group's bid count, so it indexes a real
		    // bid.
		    renderBidView(groupPosition, childPosition, mViewHolder);
		    
		}
		

        
		return convertView;
	}
	
	/**
	 * Rows are recycled, so every visible property (visibility, background, text, listener) is set
	 * on every call. Otherwise a reused row would keep state from another bid.
	 */
	private void renderBidView(int groupPosition,int position,final ViewHolder mViewHolder){
		final HomeTender nHomeTender = mSelectedGroup.get(groupPosition).getBidGrounp().get(position);

        // Recommend flag 0 shows a plain marker tinted with the bid's colour string; any other
        // value loads the recommend picture into the second image view.
        if(nHomeTender.getIsRecommend() == 0){
        	// Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        	mViewHolder.tuijian.setBackgroundColor(Color.parseColor(nHomeTender.getBidTypeColor()));
			mViewHolder.tuijian.setVisibility(View.VISIBLE);  
			mViewHolder.tuijian2.setVisibility(View.GONE); 
		}else {
			ImageLoader.getInstance().displayImage(nHomeTender.getTuijianPic(),mViewHolder.tuijian2);
			mViewHolder.tuijian.setVisibility(View.GONE);  
			mViewHolder.tuijian2.setVisibility(View.VISIBLE); 
		}
		
        //标的名称
        mViewHolder.refund_name.setTag(position);
        mViewHolder.refund_name.setText(nHomeTender.getBidTitle());
        //标的名称是否为新
		if(nHomeTender.getIsNewbie() == 1){//是新标
			mViewHolder.refund_name.setBackgroundResource(R.drawable.new_bid);//设置新标背景
			mViewHolder.refund_name.setTextColor(Color.WHITE);
			ViewGroup.LayoutParams params = mViewHolder.refund_name.getLayoutParams();
			// Width grows with SystemUtils.byteLenght of the title: if it returns 6, the width is
			// 14*6+14 = 98 dp, and the background spans the text.
			params.width = SystemUtils.dip2px(mContext,14*SystemUtils.byteLenght(nHomeTender.getBidTitle()) + 14);
			mViewHolder.refund_name.setLayoutParams(params);
			mViewHolder.refund_name.setPadding(SystemUtils.dip2px(mContext, 3), 0, 0,0);
		}else{
			ViewGroup.LayoutParams params = mViewHolder.refund_name.getLayoutParams();
			params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			mViewHolder.refund_name.setLayoutParams(params);
			mViewHolder.refund_name.setTextColor(0xff333333);
			mViewHolder.refund_name.setBackgroundColor(Color.TRANSPARENT);
		}
		//标的类型，如应急计划、咻金计划等
        mViewHolder.type_tv.setTag(position);
        // An empty description only makes the label INVISIBLE, not GONE, so it still takes its
        // space in the row.
        if(TextUtils.isEmpty(nHomeTender.getDealDesc())){
        	mViewHolder.type_tv.setVisibility(View.INVISIBLE);
        }else{
        	mViewHolder.type_tv.setVisibility(View.VISIBLE);
        	mViewHolder.type_tv.setText(nHomeTender.getDealDesc());
    		mViewHolder.type_tv.setTextColor(Color.parseColor(nHomeTender.getBidTypeColor3()));
        }
        //利率文案显示
        mViewHolder.interest_tv.setTag(position);
        mViewHolder.rise_tv1.setTag(position);
        String interestDisplay = 	nHomeTender.getInterestDisplay();
        mViewHolder.interest_tv.setText(interestDisplay);
		//如果不含活动利率
		if(interestDisplay.indexOf("+")==-1){
			// Display text with no "+" is one number, parsed and passed through Tools.intOrDouble,
			// and the extra-rate label is cleared.
			mViewHolder.interest_tv.setText(Tools.intOrDouble(Double.parseDouble(interestDisplay)));
			mViewHolder.rise_tv1.setText("");
			
		}else{//含活动利率
			// split takes a regular expression, so "+" must be escaped. "8.5+1.5" gives a base of
			// 8.5 and an extra label of "+1.5%" after Tools.intOrDouble.
			String[] idp = interestDisplay.split("\\+");
			mViewHolder.interest_tv.setText(Tools.intOrDouble(Double.parseDouble(idp[0])));
			
			mViewHolder.rise_tv1.setText("+"+Tools.intOrDouble(Double.parseDouble(idp[1]))+"%");
			
		}
		//投资期限显示
		mViewHolder.deadline_tv.setTag(position);
		mViewHolder.deadline_tv.setText(nHomeTender.getBidPeriod()+"");
		// Unit text after the period number; for "月" a "个" goes in front of it.
		String bidPeriodType = nHomeTender.getBidPeriodType();
		// Other period types show the period type text as it is.
		if("月".equals(bidPeriodType))
			mViewHolder.deadline_company_tv.setText("个"+bidPeriodType);
		else if("天".equals(bidPeriodType))
			mViewHolder.deadline_company_tv.setText(bidPeriodType);
		else
			mViewHolder.deadline_company_tv.setText(bidPeriodType);
		//展期显示
        String bidPeriodWeb =  nHomeTender.getBidPeriodWeb();
        int p = bidPeriodWeb.indexOf("+");
        // Shows the part from the "+" on: "3+1" shows "+1". A "+" at index 0 or no "+" hides the
        // label.
        if(p > 0){
			mViewHolder.zhanqi_count.setVisibility(View.VISIBLE);
        	// Reuses bidPeriodType only as a scratch string; the unit text was already set above.
        	bidPeriodType = bidPeriodWeb.substring(p);
        	mViewHolder.zhanqi_count.setText(bidPeriodType);
        }else{
        	mViewHolder.zhanqi_count.setVisibility(View.GONE);
        }
		//进度显示
        int bidAmout = (int) (nHomeTender.getBidAmount() / 100);
		double bidFreeAmount = nHomeTender.getBidFreeAmount() * 0.01;
		// Sold share as a percentage, rounded up: an amount of 1000000 gives 10000, free 250000
		// gives 2500.0, and (1 - 0.25)*100 = 75.
		int interest = (int) Math.ceil((1-bidFreeAmount / bidAmout ) * 100);
        mViewHolder.progressBar.setRoundWidth(SystemUtils.dip2px(mContext, 3));
        mViewHolder.progressBar.setCricleProgressColor(0xFFFF5A00);//设置进度条颜色
        mViewHolder.progressBar.setCricleColor(0xFFF4F4F4);//设置进度条背景色
        // A computed 0 is drawn as 1, so a bid with nothing sold still shows a sliver of progress.
        mViewHolder.progressBar.setProgress(interest==0?1:interest);
        mViewHolder.progressBar.setTag(position);
        // Hidden by default. Only a status "5002" bid whose countdown has ended turns it back on.
        mViewHolder.progressBar.setVisibility(View.GONE);
        
        //投标圈操作
        mViewHolder.bid.setTag(position);
        // Defaults for the action button before the status branches, so a recycled row starts from
        // a known state.
        mViewHolder.bid.setBackgroundResource(R.drawable.tender_bt_selector);//默认
        mViewHolder.bid.setVisibility(View.VISIBLE);
        mViewHolder.bid.setEnabled(true);
        mViewHolder.bid.setClickable(true);
        mViewHolder.bid_tv1.setVisibility(View.GONE);
        mViewHolder.bid_tv2.setVisibility(View.GONE);
    	//老用户&&新手标  分享
		if(SystemUtils.isOldUser(mContext)&&nHomeTender.getIsNewbie() == 1){			//老用户&&新手标修改分享图标  分享文案
        	   // For an old user on a newbie bid, the button becomes a share button whatever the
        	   // bid's status.
        	   mViewHolder.progressBar.setVisibility(View.GONE); 
        	   mViewHolder.bid.setBackgroundResource(R.drawable.tender_img_share);
		            mViewHolder.bid.setOnClickListener(new OnSingleClickListener(){
		
		                @Override
		                public void onSingleClick(View v) {
		                	// Share details come from stored preferences. When nothing is stored
		                	// the tap does nothing, and the context must be a BaseActivity for the
		                	// cast below.
		                	InviteFriendShare inviteFriendShare = PreferenceUtils.getInstance().getInviteFriend(mContext);
		    				if(inviteFriendShare != null){
		    					SystemUtils.onEvent("Discovery_InviteFrinds_Deatil_Invite",1);
		    					PreferenceUtils.getInstance().setH5Entrance(mContext,"邀请好友攻略");
		    					((BaseActivity)mContext).toShareURL((BaseActivity)mContext, inviteFriendShare.getInviteFriendUrl(),inviteFriendShare.getTitle(),inviteFriendShare.getDesc(),inviteFriendShare.getImageUrl());							
		    				}
		                }			
		            });		
	        }else{
        String bidStatus = nHomeTender.getBidStatus();

        // Status codes chosen here: "5002" countdown or open, "5003" full, "5004" and "5005"
        // repayment states; any other status hides the button.
        if("5002".equals(bidStatus)){//开标倒计时
        	if(nHomeTender.getCountDown() > 0){
        		// Starts the one shared timer the first time a counting-down bid is rendered;
        		// later renders skip it while it runs.
        		if(!isRecoding)
                	startCountdown();
                mViewHolder.progressBar.setVisibility(View.GONE);
                mViewHolder.bid.setBackgroundResource(R.drawable.tender_img_countdown);
                
                // Whole seconds left.
                final int time = (int) (nHomeTender.getCountDown() / 1000);
                // At every multiple of five seconds the button flips edge-on and back while its
                // text swaps. This runs on each render at that second, and each tick causes one
                // render.
                if (time % 5 == 0) {
                    // First half of the flip turns the button to 90 degrees, where it is edge-on
                    // and its text change cannot be seen.
                    ObjectAnimator visToInvis = ObjectAnimator.ofFloat(mViewHolder.bid, "rotationY", 0f, 90f);
                    // Second half starts from -90 degrees so the button turns the rest of the way
                    // to face front again.
                    final ObjectAnimator invisToVis = ObjectAnimator.ofFloat(mViewHolder.bid, "rotationY", -90f, 0f);
                    invisToVis.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                        } 

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }
                    });
                    visToInvis.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The animation ends after the text below has been set, so this swaps
                            // to the other phase. At 120 s the row first shows "约我", then flips to
                            // "02:00" with "后抢购"; at 125 s it flips from "02:05" to "约我".
                            if (!mViewHolder.bid_tv1.getText().toString().equals("约我")) {
                                mViewHolder.bid_tv1.setVisibility(View.VISIBLE);
                                mViewHolder.bid_tv2.setVisibility(View.GONE);
                                mViewHolder.bid_tv1.setText("约我");
                            } else {
                                // Minutes and seconds of the whole seconds left: 125 gives
                                // "02:05".
                                int min = time / 60;
                                int sec = time % 60;
                                String text = String.format("%02d:%02d", min, sec);
                                mViewHolder.bid_tv1.setVisibility(View.VISIBLE);
                                mViewHolder.bid_tv2.setVisibility(View.VISIBLE);
                                mViewHolder.bid_tv1.setText(text);
                                mViewHolder.bid_tv2.setText("后抢购");
                            }
                            // Starts the second half only after the text has changed, so the new
                            // text turns into view.
                            invisToVis.start();
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }
                    });
                    // Starting the animator is asynchronous; the text set just below is applied at
                    // once.
                    visToInvis.start();

                }
                // Ten-second cycle: remainders 0 to 4 show "约我", and 5 to 9 show the time with
                // "后抢购". 123 s shows "约我"; 127 s shows "02:07".
                if (time % 10 < 5) {//前五秒显示 “约我”
                    mViewHolder.bid_tv1.setVisibility(View.VISIBLE);
                    mViewHolder.bid_tv2.setVisibility(View.GONE);
                    mViewHolder.bid_tv1.setText("约我");
                } else {
                    // Same mm:ss formatting as in the flip handler.
                    int min = time / 60;
                    int sec = time % 60;
                    String text = String.format("%02d:%02d", min, sec);
                    mViewHolder.bid_tv1.setVisibility(View.VISIBLE);
                    mViewHolder.bid_tv2.setVisibility(View.VISIBLE);
                    mViewHolder.bid_tv1.setText(text);
                    mViewHolder.bid_tv2.setText("后抢购");
                }

        		
        	}else{
        		// Countdown over: the progress ring and the open-for-tender background appear.
        		mViewHolder.progressBar.setVisibility(View.VISIBLE);
        		mViewHolder.bid.setBackgroundResource(R.drawable.tender_img_tou);
        	}
        	
        	// Reads the countdown at tap time, not at render time, so a tap after the timer
        	// reaches zero goes to tendering.
        	mViewHolder.bid.setOnClickListener(new OnSingleClickListener(){
                
                @Override
                public void onSingleClick(View v) {
                    // The analytics event is logged before routing, whatever the outcome.
                    SystemUtils.onEvent("Regular_Bid", 1);
                    try {
                        /*l--开标倒计时------l*/
                        if (nHomeTender.getCountDown() <= 0) {
                            // A stored login value of 0 goes to the tender screen; any other value
                            // opens LoginActivity.
                            if (PreferenceUtils.getInstance().getLogin(mContext) == 0) {
                                gotoTenderActivity(nHomeTender);
                            } else {// 否则进入LoginActivity
                                Intent intent = new Intent(mContext, LoginActivity.class);
                                mContext.startActivity(intent);
                            }
                        }else{
                            // Same reminder rule as gotoTenderActivity: at most one scheduled
                            // notification per bid id, and a toast on every tap.
                            if (mRemindedBids.add(nHomeTender.getBidId()))
                                registerNotification(nHomeTender.getCountDown(),nHomeTender.getBidTitle());
                            showToast("将在开标前3分钟通过推送消息通知您");
                        }
                        /*l--开标倒计时------l*/
                    }catch (Exception e){
                        e.printStackTrace();
                    }                }
            });

        }else if("5003".equals(bidStatus)) {//已投满
        	// A full bid of type "401" gets its own icon; every other type shares the generic full
        	// icon.
        	String bidType = nHomeTender.getBidType();
        	if(bidType.equals("401")){
        		mViewHolder.bid.setBackgroundResource(R.drawable.icon_yitouman);
        	}else{
        		mViewHolder.bid.setBackgroundResource(R.drawable.tender_img_man);
        	}
            // Only clickability is turned off; the view stays enabled.
            mViewHolder.bid.setClickable(false);
        }else if("5004".equals(bidStatus)){//正在回款
            mViewHolder.bid.setBackgroundResource(R.drawable.tender_img_returning);
            mViewHolder.bid.setClickable(false);
        }else if("5005".equals(bidStatus)){//回款完成
            mViewHolder.bid.setClickable(false);
            mViewHolder.bid.setBackgroundResource(R.drawable.tender_img_returnd);
        }
        else{//隐藏投标圈
    		// Unknown statuses hide the button entirely and also disable it.
    		mViewHolder.bid.setVisibility(View.GONE);
            mViewHolder.bid.setEnabled(false);
            mViewHolder.bid.setClickable(false);
    	}
	        }


        
        //页面跳转
        mViewHolder.top.setOnClickListener(new OnSingleClickListener() {
            // Row taps open a detail screen chosen by bidType: "501" and the default screen get
            // bidId, bidType and appbiddetail, while "401" gets only bidId.
            @Override
            public void onSingleClick(View v) {
            	// The event uses the same equals test as the routing below.
            	if(!"501".equals(nHomeTender.getBidType())){//501(用户体验标)
            		// Analytics split: "501" logs the experience event and every other type logs
            		// the regular one.
            		SystemUtils.onEvent("Regular_Detail", 1);
            	}else{
            		SystemUtils.onEvent("Experience_Detail", 1);
            	}
                // Any exception while building or starting the detail intent is logged and the tap
                // has no effect.
                try {
                    String bidType = nHomeTender.getBidType();
                    if ("501".equals(bidType)){//501(用户体验标)
                        Intent intent = new Intent(mContext,ExperienceParticularsActivity.class);
                        intent.putExtra("bidId", nHomeTender.getBidId());
                        intent.putExtra("bidType", nHomeTender.getBidType());
                        intent.putExtra("appbiddetail", nHomeTender.getAppbiddetail());
                        mContext.startActivity(intent);
                    } else if("401".equals(bidType)){//401(应急标)
                        Intent intent = new Intent(mContext,FinancialPlanParticularsActivity.class);
                        intent.putExtra("bidId", nHomeTender.getBidId());
                        mContext.startActivity(intent);
                    } else{//常规标
                        // Any bidType other than "501" and "401", null included, falls through to
                        // the regular detail screen.
                        Intent intent = new Intent(mContext,RegularParticularsActivity.class);
                        intent.putExtra("bidId", nHomeTender.getBidId());//将bidID传递至标的详情(RegularParticularsActivity)中
                        intent.putExtra("bidType", nHomeTender.getBidType());
                        intent.putExtra("appbiddetail", nHomeTender.getAppbiddetail());
                        mContext.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });       
				
	
}
}
