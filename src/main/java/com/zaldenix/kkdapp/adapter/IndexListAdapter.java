/*
 * Binds a list of HomeTender bids to rows of regular_bid_list_item and drives their countdowns and
 * purchase flow. getView recycles rows through ViewHolder, and renderBidView redraws each field
 * from the bid, including the status-dependent action button. While any bid has a positive
 * countdown, a shared Timer posts a message every PERIOD to TimerHandler. The handler lowers every
 * countdown, calls notifyDataSetChanged so rows re-render, and stops the timer once none remain.
 * Tapping the action button checks stored login, identity and bank-card flags, and sometimes
 * fetches the account balance, before opening the purchase, verification or bank screen; the owner
 * calls onDestroy to stop the timer early.
 */
package com.zaldenix.kkdapp.adapter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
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
import com.zaldenix.kkdapp.activity.ExperienceParticularsActivity;
import com.zaldenix.kkdapp.activity.FinancialPlanParticularsActivity;
import com.zaldenix.kkdapp.activity.ForTenderActivity;
import com.zaldenix.kkdapp.activity.LoginActivity;
import com.zaldenix.kkdapp.activity.RegularParticularsActivity;
import com.zaldenix.kkdapp.activity.TenderAffirmActivity;
import com.zaldenix.kkdapp.base.BaseActivity;
import com.zaldenix.kkdapp.http.entity.HomeTender;
import com.zaldenix.kkdapp.http.entity.InviteFriendShare;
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
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class IndexListAdapter extends BaseAdapter {


	private Context mContext;
	private List<HomeTender> datalist;
	private Toast mToast;
	/**
	 * Balance parsed from the last account-info response; it is read only right after being set in
	 * getAccountInfo, to choose between the bank screen and the purchase screen.
	 */
	private double balance;
	/**
	 * Guards startCountdown so that rendering several counting rows schedules the timer once;
	 * startCountdown sets it, shutCountdown clears it, and the task checks it before posting.
	 */
	private boolean isRecoding = false;//是否开始记时

	/**
	 * 记录定时器
	 */
	private Timer mTimer = null;
    /**
     * The timer and its task exist only between startCountdown and shutCountdown; both are created
     * lazily and set back to null on shutdown.
     */
    private TimerTask mTimerTask = null;
    
	/**
	 * 每隔1秒绘制进度条
	 */
	public static final int PERIOD = 1000;
	
	/**
	 * 记录定时器，定时更新进度条显示
	 */
	public static final int RECORD_TIMER = 8112;

	/**
	 * 记录完成
	 */
	public static final int RECORD_DONE = 8113;
	

	/**
	 * 出错
	 */
	public static final int RECORD_ERROR = 8114;
	
	/**
	 * Keeps the caller's list itself, not a copy, so the countdown ticks write into those same
	 * HomeTender objects, and later edits to the list show after notifyDataSetChanged.
	 */
	public IndexListAdapter(Context mContext, ArrayList<HomeTender> datalist) {
		super();
		this.mContext = mContext;
		this.datalist = (List<HomeTender>) datalist;
	}

	@Override
	public int getCount() {
		return datalist.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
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
	 * Reuses convertView only when its tag is a ViewHolder; otherwise it inflates the row and
	 * caches the child views in a new holder, so later binds skip findViewById.
	 */
	private View getBidView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.regular_bid_list_item, null);
			mViewHolder = new ViewHolder();
			mViewHolder.top=(RelativeLayout)convertView.findViewById(R.id.top);
			mViewHolder.refund_name=(TextView)convertView.findViewById(R.id.refund_name);
			mViewHolder.type_tv=(TextView)convertView.findViewById(R.id.type_tv);
			mViewHolder.interest_tv=(TextView)convertView.findViewById(R.id.interest_tv);
			mViewHolder.rise_tv1=(TextView)convertView.findViewById(R.id.rise_tv1);
			
			mViewHolder.deadline_tv=(TextView)convertView.findViewById(R.id.deadline_tv);
			mViewHolder.deadline_company_tv=(TextView)convertView.findViewById(R.id.deadline_company_tv);
			
			mViewHolder.bid=(LinearLayout)convertView.findViewById(R.id.bid);
			mViewHolder.progressBar=(RoundProgressBar)convertView.findViewById(R.id.progressBar1);
			mViewHolder.bid_tv1 = (TextView)convertView.findViewById(R.id.bid_tv1);
			mViewHolder.bid_tv2=(TextView)convertView.findViewById(R.id.bid_tv2);
			
			mViewHolder.zhanqi_count=(TextView) convertView.findViewById(R.id.zhanqi_count);

			mViewHolder.tuijian=(ImageView) convertView.findViewById(R.id.tuijian);
			mViewHolder.tuijian2=(ImageView) convertView.findViewById(R.id.tuijian2);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		renderBidView(position, mViewHolder);

		return convertView;
	}
	

	/**
	 * Redraws every part of a row from datalist.get(position). Rows are recycled, so each branch
	 * sets the visibility, text and colors it relies on instead of assuming the layout defaults.
	 */
	private void renderBidView(final int position, final ViewHolder mViewHolder) {

		// Bids with isRecommend 0 get a plain marker tinted with getBidTypeColor, which
		// Color.parseColor rejects with IllegalArgumentException if the string is not a color;
		// other bids load getTuijianPic into the second marker through ImageLoader.
		if(datalist.get(position).getIsRecommend()==0){
			mViewHolder.tuijian.setBackgroundColor(Color.parseColor(datalist.get(position).getBidTypeColor()));
		  	mViewHolder.tuijian.setVisibility(View.VISIBLE);
		  	mViewHolder.tuijian2.setVisibility(View.GONE);
		}else{
			ImageLoader.getInstance().displayImage(datalist.get(position).getTuijianPic(),mViewHolder.tuijian2);
		  	mViewHolder.tuijian.setVisibility(View.GONE);
		  	mViewHolder.tuijian2.setVisibility(View.VISIBLE);
		}
		
		mViewHolder.refund_name.setTag(position);
		mViewHolder.refund_name.setText(datalist.get(position).getBidTitle());
		// Newbie bids get a fixed-width badge of 14 dp plus 14 dp per unit that
		// SystemUtils.byteLenght returns for the title, so a value of 4 gives 70 dp. Other bids go
		// back to WRAP_CONTENT with dark text and a transparent background.
		if(datalist.get(position).getIsNewbie()==1){
			mViewHolder.refund_name.setBackgroundResource(R.drawable.new_bid);
			ViewGroup.LayoutParams layoutParams=mViewHolder.refund_name.getLayoutParams();
			layoutParams.width=SystemUtils.dip2px(mContext,14+14*SystemUtils.byteLenght(datalist.get(position).getBidTitle()));
			mViewHolder.refund_name.setLayoutParams(layoutParams);
			mViewHolder.refund_name.setTextColor(Color.WHITE);
			mViewHolder.refund_name.setPadding(SystemUtils.dip2px(mContext,3), 0, 0, 0);
		}else{
			ViewGroup.LayoutParams layoutParams=mViewHolder.refund_name.getLayoutParams();
			layoutParams.width=ViewGroup.LayoutParams.WRAP_CONTENT;
			mViewHolder.refund_name.setLayoutParams(layoutParams);
			mViewHolder.refund_name.setTextColor(0xff333333);
			mViewHolder.refund_name.setBackgroundColor(0x00000000);
		}
		mViewHolder.type_tv.setTag(position);
		// With no description, type_tv becomes INVISIBLE rather than GONE, so it still keeps its
		// space in the row.
		if(!TextUtils.isEmpty(datalist.get(position).getDealDesc())){
			mViewHolder.type_tv.setVisibility(View.VISIBLE);
			mViewHolder.type_tv.setText(datalist.get(position).getDealDesc());
			mViewHolder.type_tv.setTextColor(Color.parseColor(datalist.get(position).getBidTypeColor3()));
		}else{
			mViewHolder.type_tv.setVisibility(View.INVISIBLE);
		}
		mViewHolder.interest_tv.setTag(position);
		mViewHolder.rise_tv1.setTag(position);
		
		String interestDisplay=datalist.get(position).getInterestDisplay();
		mViewHolder.interest_tv.setText(interestDisplay);
		// An interest string containing a plus sign is split into a base and a raise: for "8+1.5",
		// interest_tv shows the base built from 8, and rise_tv1 shows "+", the value built from
		// 1.5, and "%". Each part must parse as a double, or NumberFormatException propagates out
		// of getView.
		int p=interestDisplay.indexOf("+");
		if(p==-1){
			mViewHolder.interest_tv.setText(Tools.intOrDouble(Double.parseDouble(interestDisplay))+"");
			mViewHolder.rise_tv1.setText("");
		}else{
			String[] idp=interestDisplay.split("\\+");
			mViewHolder.interest_tv.setText(Tools.intOrDouble(Double.parseDouble(idp[0]))+"");
			mViewHolder.rise_tv1.setText("+"+Tools.intOrDouble(Double.parseDouble(idp[1]))+"%");
		}
		
		mViewHolder.deadline_tv.setTag(position);
		mViewHolder.deadline_tv.setText(datalist.get(position).getBidPeriod()+"");
		String bidPeriodType=datalist.get(position).getBidPeriodType();
		// The value 月 is shown as 个月 and 天 is shown as is; for any other value,
		// deadline_company_tv keeps whatever text the recycled row already had.
		if("月".equals(bidPeriodType)){
			mViewHolder.deadline_company_tv.setText("个"+bidPeriodType);
		}else if("天".equals(bidPeriodType)){
			mViewHolder.deadline_company_tv.setText(bidPeriodType);
		}
		
		String bidPeriodWeb = datalist.get(position).getBidPeriodWeb();
		// zhanqi_count is shown only when a plus sign appears after the first character, and its
		// text starts at the plus: "12+3" shows "+3". A plus at index 0, or no plus at all, hides
		// it.
		int p1=bidPeriodWeb.indexOf("+");
		if(p1>0){
			mViewHolder.zhanqi_count.setVisibility(View.VISIBLE);
			mViewHolder.zhanqi_count.setText(bidPeriodWeb.substring(p1));
		}else{
			mViewHolder.zhanqi_count.setVisibility(View.GONE);
		}
		
		
		// Both amounts are divided by 100 before taking the ratio, and the total is truncated to
		// int first. For example, bidAmount 1000000 and bidFreeAmount 250000 give 10000 and
		// 2500.0, so 1 - 0.25 = 0.75, and ceil gives progress 75.
		int bidAmout=(int)(datalist.get(position).getBidAmount()/100);//总标的金额
		double bidFreeAmount=(datalist.get(position).getBidFreeAmount())*0.01;//标的剩余金额
		int progress=(int) Math.ceil((1-bidFreeAmount/bidAmout)*100);//已完成的百分比
        // The lines down to the branch reset the button to its default look: visible, enabled and
        // clickable, with both labels hidden. This keeps a recycled row from carrying over the
        // state of a full or counting bid.
        mViewHolder.progressBar.setRoundWidth(SystemUtils.dip2px(mContext, 3));
        mViewHolder.progressBar.setCricleProgressColor(0xffff5a00);
        mViewHolder.progressBar.setCricleColor(0xfff4f4f4);
        mViewHolder.progressBar.setProgress(progress==0?1:progress);
        mViewHolder.progressBar.setTag(position);
        mViewHolder.progressBar.setVisibility(View.GONE);
        mViewHolder.bid.setTag(position);
        mViewHolder.bid.setBackgroundResource(R.drawable.tender_bt_selector);
        mViewHolder.bid.setVisibility(View.VISIBLE);
        mViewHolder.bid.setEnabled(true);
        mViewHolder.bid.setClickable(true);
        mViewHolder.bid_tv1.setVisibility(View.GONE);
        mViewHolder.bid_tv2.setVisibility(View.GONE);
        // An old user viewing a newbie bid gets a share button instead of a buy button. Its click
        // reads the stored invite-share data and does nothing if none is stored.
        if(SystemUtils.isOldUser(mContext) && datalist.get(position).getIsNewbie()==1){//老用户看到新手标
            	mViewHolder.progressBar.setVisibility(View.GONE);
            	mViewHolder.bid.setBackgroundResource(R.drawable.tender_img_share);
            	mViewHolder.bid.setOnClickListener(new OnSingleClickListener() {
    				@Override
    				public void onSingleClick(View v) {
						InviteFriendShare inviteFriendShare = PreferenceUtils.getInstance().getInviteFriend(mContext);
						if (inviteFriendShare!=null) {
							SystemUtils.onEvent("Discovery_InviteFrinds_Deatil_Invite", 1);
							PreferenceUtils.getInstance().setH5Entrance(mContext, "邀请好友攻略");
							((BaseActivity)mContext).toShareURL((BaseActivity)mContext,inviteFriendShare.getInviteFriendUrl(),inviteFriendShare.getTitle(),inviteFriendShare.getDesc(),inviteFriendShare.getImageUrl());
						}
    				}
				});
        }else{
       
        String bidStatus = datalist.get(position).getBidStatus();
        if("5002".equals(bidStatus)){//状态为筹款中

			// A positive countdown starts the shared timer if it is not already running. Each tick
			// lowers the countdown and re-renders this row, so time, in whole seconds, drops by
			// one per render.
			if(datalist.get(position).getCountDown()>0){
				  if (isRecoding==false) {
					  startCountdown();
				  }
  				int time=(int) (datalist.get(position).getCountDown()/1000);

          		mViewHolder.progressBar.setVisibility(View.GONE);
           
            	mViewHolder.bid.setBackgroundResource(R.drawable.tender_img_countdown);
            	// On every multiple of 5 seconds the button turns 90 degrees, swaps its label,
            	// then turns back from -90 degrees. The label chosen at the end is the opposite of
            	// what the static block below sets, and it matches the next four seconds. At time
            	// 125 the static text is 02:05, so the flip reveals 约我, which 124 down to 120 also
            	// show.
            	if(time%5==0){//翻转
            		   ObjectAnimator visToInvis =ObjectAnimator.ofFloat(mViewHolder.bid, "rotationY", 0f, 90f);
            		   ObjectAnimator invisToVis = ObjectAnimator.ofFloat(mViewHolder.bid, "rotationY", -90f, 0f);

                        invisToVis.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                            	
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
                        visToInvis.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                           	
                            	// This runs only when the first half-turn ends, after the static
                            	// block below has already set the label on the same render. It
                            	// tests that label, and time is the value captured at that render.
                            	if(!mViewHolder.bid_tv1.getText().toString().equals("约我")){
                            		mViewHolder.bid_tv1.setVisibility(View.VISIBLE);
            	            		mViewHolder.bid_tv2.setVisibility(View.GONE);
            	            		mViewHolder.bid_tv1.setText("约我");           				
            	            		
            	            	}else{
            	            		int m=time/60;
            	            		 int s=time%60;
            	            		 String newtime=String.format("%02d:%02d", m, s);
            	            		mViewHolder.bid_tv1.setVisibility(View.VISIBLE);
            	            		mViewHolder.bid_tv2.setVisibility(View.VISIBLE);
            	            		mViewHolder.bid_tv1.setText(newtime);
            	            		mViewHolder.bid_tv2.setText("后抢购");
            	            	}      		
                                    // The second half-turn starts only after the label swap, so
                                    // the change happens while the button is edge-on.
                                    invisToVis.start();                    	
                               
                           
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
                        visToInvis.start();
            	}
            	// The labels follow a ten-second cycle: remainders 0 to 4 show 约我, and 5 to 9 show
            	// the time as mm:ss followed by 后抢购. For example, 125 seconds gives 02:05.
            	if((time%10)<5){
            		mViewHolder.bid_tv1.setVisibility(View.VISIBLE);
            		mViewHolder.bid_tv2.setVisibility(View.GONE);
            		mViewHolder.bid_tv1.setText("约我");
            	}else{
            		 int m=time/60;
            		 int s=time%60;
            		 String newtime=String.format("%02d:%02d", m, s);
            		mViewHolder.bid_tv1.setVisibility(View.VISIBLE);
            		mViewHolder.bid_tv2.setVisibility(View.VISIBLE);
            		mViewHolder.bid_tv1.setText(newtime);
            		mViewHolder.bid_tv2.setText("后抢购");
            	}
         

            }else{
          
            			// With no countdown left, the progress ring is shown together with the
            			// ordinary buy image.
            			mViewHolder.progressBar.setVisibility(View.VISIBLE);
                   	mViewHolder.bid.setBackgroundResource(R.drawable.tender_img_tou);
                   	
            }
            
            

            
            // The click walks a chain of stored flags. A login value other than 0 opens
            // LoginActivity. Otherwise, an autonym value other than 1 opens verification, and a
            // bound-card value other than 1 fetches the balance through getAccountInfo. Only when
            // both are 1 does the purchase screen open directly; any exception is printed and the
            // click is dropped.
            mViewHolder.bid.setOnClickListener(new OnSingleClickListener() {
				@Override
				public void onSingleClick(View v) {
					SystemUtils.onEvent("Regular_Bid", 1);
					try {
						if (PreferenceUtils.getInstance().
								getLogin(mContext)==0) {
							if (PreferenceUtils.getInstance().getAutonym(mContext)==1) {
								if (PreferenceUtils.getInstance().getBoundBankCard(mContext)==1) {
									gotoTenderActivity(datalist.get(position));
								}else {
									getAccountInfo(datalist.get(position));
								}
							}else {
								gotoTrueIDVerifyActivity(datalist.get(position));
							}
						}else {
							Intent intent = new Intent (mContext,LoginActivity.class);
							mContext.startActivity(intent);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
            
        }else if("5003".equals(bidStatus)){//已满标
        	//判断满标列表数据是否是理财计划标
        	String bidType=datalist.get(position).getBidType();
        	// A full bid with bidType 401 uses its own image; in either case the button stays
        	// visible but is made not clickable.
        	if (bidType.equals("401")) {
        		mViewHolder.bid.setBackgroundResource(R.drawable.icon_yitouman);
			}else {
				mViewHolder.bid.setBackgroundResource(R.drawable.tender_img_man);
			}
        	mViewHolder.bid.setClickable(false);
        }
        else if("5004".equals(bidStatus)){//已回款
        	mViewHolder.bid.setBackgroundResource(R.drawable.tender_img_returning);
        	mViewHolder.bid.setClickable(false);
        }else{
        	
        	// Any status other than 5002, 5003 or 5004 hides the button entirely.
        	mViewHolder.bid.setVisibility(View.GONE);
        	mViewHolder.bid.setEnabled(false);
        	mViewHolder.bid.setClickable(false);
        }
        }
        
        
        
      
        
        // The top area opens the detail screen for the bid: bidType 501 goes to
        // ExperienceParticularsActivity, 401 to FinancialPlanParticularsActivity, and anything
        // else to RegularParticularsActivity. The analytics event is chosen by whether bidType
        // ends with 501.
        mViewHolder.top.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View v) {
				if(!datalist.get(position).getBidType().endsWith("501")){
					SystemUtils.onEvent("Regular_Detail", 1);
				}else{
					SystemUtils.onEvent("Experience_Detail", 1);
				}
				try {
					String bidType = datalist.get(position).getBidType();
					if("501".equals(bidType)){
						Intent  xintent=new Intent(mContext, ExperienceParticularsActivity.class);
						xintent.putExtra("bidId", datalist.get(position).getBidId());
						xintent.putExtra("bidType", datalist.get(position).getBidType());
						xintent.putExtra("appbiddetail", datalist.get(position).getAppbiddetail());
						mContext.startActivity(xintent);						 
					}else if("401".equals(bidType)){//理财计划标
						Intent  in=new Intent(mContext, FinancialPlanParticularsActivity.class);
						in.putExtra("bidId", datalist.get(position).getBidId());
						mContext.startActivity(in);
					}else{
						Intent  in=new Intent(mContext, RegularParticularsActivity.class);
						in.putExtra("bidId", datalist.get(position).getBidId());
						in.putExtra("bidType", datalist.get(position).getBidType());
						in.putExtra("appbiddetail", datalist.get(position).getAppbiddetail());
						mContext.startActivity(in);
					}					
				} catch (Exception e) {
				    e.printStackTrace();
				}
			}
		});
       
	}

	/**
	 * Cached child views of one row, stored as the row's tag so getBidView can reuse them.
	 */
	private class ViewHolder {
		RelativeLayout top;
		TextView refund_name;//标的名称
		TextView type_tv;//标的描述
		TextView interest_tv;//利率
		TextView rise_tv1;//加息
		TextView deadline_tv;//投资期限
		TextView deadline_company_tv;//投资期限单位
		TextView zhanqi_count;//斩期
		LinearLayout bid;
		RoundProgressBar progressBar;
		TextView bid_tv1;
		TextView bid_tv2;
        ImageView tuijian;
        ImageView tuijian2;
	}

	private class BannerHolder {
		ImageView img;
	}

	/**
	 * Creates the task and the timer only when they are missing, then runs the task at once and
	 * every PERIOD after that. Scheduling the same TimerTask twice throws IllegalStateException,
	 * which the isRecoding check in renderBidView avoids.
	 */
	private void startCountdown(){
        if(mTimerTask == null){
            mTimerTask = new RecordTimeTask();
        }
        
        if(mTimer == null){
            mTimer = new Timer();
        }
        mTimer.schedule(mTimerTask,0,PERIOD);
        isRecoding  = true;
    }
    
    /**
     * Cancels both and drops them, because a cancelled Timer or TimerTask cannot be scheduled
     * again; the next startCountdown then builds fresh ones.
     */
    private void shutCountdown(){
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
     * The owner calls this when the screen goes away. It is the only public way to stop the timer
     * before every countdown reaches zero.
     */
    public void onDestroy()
    {
        shutCountdown();
    }
    
    
    /**
     * 定时器任务调度
     */
    private class RecordTimeTask extends TimerTask{

        @Override
        public void run() {
            // Runs on the Timer's background thread, so it only posts RECORD_TIMER and leaves list
            // and view changes to the handler's thread.
            if(isRecoding){
                Message message = new Message();
                message.what = RECORD_TIMER;
                mTimerHandler.sendMessage(message);
            }
        }
        
    }
    
    /**
     * Created together with the adapter, so the Handler binds to the Looper of the thread that
     * constructs the adapter, and ticks are handled on that thread.
     */
    public TimerHandler mTimerHandler = new TimerHandler(this);
    
    
    /**
     * Static and holding only a weak reference, so pending messages do not keep the adapter alive;
     * once the adapter is collected, messages are dropped.
     */
    public static class TimerHandler extends Handler{
      
        WeakReference<IndexListAdapter> reference;
        
        public TimerHandler(IndexListAdapter adapter){
        	reference = new WeakReference<IndexListAdapter>(adapter);
        }
        
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
            case RECORD_TIMER:
                if(reference == null || reference.get() == null){
                    return;
                }
               
                // shut_down stays true only if no bid had a positive countdown before this tick,
                // so stopping lags by one tick. For example, 1500 ms drops to 500, then to 0
                // (still counted as active), and the third tick sends RECORD_DONE.
                boolean shut_down = true;
                try {
                	for(HomeTender ht : reference.get().datalist){
                		if(ht.getCountDown() > 0){
                			// Each tick subtracts PERIOD and clamps at 0, so the amount taken off
                			// matches the scheduling period.
                			ht.setCountDown(ht.getCountDown() - PERIOD > 0 ? (ht.getCountDown() - PERIOD) : 0);
                			shut_down = false;
                		}
                	}
                	// Re-rendering every row is what advances the visible countdowns and flips.
                	// Any exception in this block is swallowed, and that tick does nothing more.
                	reference.get().notifyDataSetChanged();
                	if(shut_down){
                		sendEmptyMessage(RECORD_DONE );
                	}
				} catch (Exception e) {
				}
                break;

            case RECORD_DONE:
            	if(reference == null || reference.get() == null){
                    return;
                }
            	// Stops the timer through the adapter; a later render with a positive countdown
            	// can start it again.
            	reference.get().shutCountdown();
                break;
                
            }
        }
        
    }

	/**
	 * Fetches account info as a String and reads its balance: 0 opens the bank-card screen, and
	 * any other value opens the purchase screen. A JSONException, such as a missing balance key,
	 * is only printed and nothing opens; a request failure shows its message as a toast.
	 */
	public void getAccountInfo(final HomeTender tenderData) {
		KkdHttpMagager.getInstance().getAccountInfoManager(mContext, String.class,new HttpCallBack() {
			
			@Override
			public void onSuccess(int statusCode, Object response) {

				try {
					String strResponse = response.toString();
					JSONObject jsonRoot;
					jsonRoot = new JSONObject(strResponse);
					balance = jsonRoot.getDouble("balance");
						if(balance==0){
							gotoAddBankActivity(tenderData);
						}else{
							gotoTenderActivity(tenderData);
						}	

				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			
			@Override
			public void onFailure(int statusCode, String error_msg) {
				showToast(error_msg);
			}
		});
	}

	/**
	 * Cancels any toast still showing, so quick repeated calls replace the message instead of
	 * queuing behind it.
	 */
	public void showToast(String hintLanguage) {
		if (mToast != null) {
			mToast.cancel();
			mToast = null;
		}
		mToast = Toast.makeText(mContext, hintLanguage, Toast.LENGTH_SHORT);
		mToast.show();
	}
	/**
	 * Same replacement behavior, taking a string resource id.
	 */
	public void showToast(int hintLanguage) {
		if (mToast != null) {
			mToast.cancel();
			mToast = null;
		}
		mToast = Toast.makeText(mContext, hintLanguage, Toast.LENGTH_SHORT);
		mToast.show();
	}

	/**
	 * Packs the bid's purchase fields into the intent for TenderAffirmActivity.
	 */
	public void gotoTenderActivity(HomeTender tenderData) {
		
		Intent intent = new Intent(mContext,TenderAffirmActivity.class);		
		intent.putExtra("bidId", tenderData.getBidId());
		intent.putExtra("bidTitle", tenderData.getBidTitle());
		intent.putExtra("bidPeriod", tenderData.getBidPeriod());//标的期限
		intent.putExtra("amountMultiple", tenderData.getAmountMultiple());//该金额下的递增金额
		intent.putExtra("lowestAmount", tenderData.getLowestAmount());//该标的最小投资金额	
		intent.putExtra("bidPeriodType", tenderData.getBidPeriodType());
		intent.putExtra("bidInterest", tenderData.getInterestDisplay());//利率
		intent.putExtra("bidFreeAmount", tenderData.getBidFreeAmount());
		intent.putExtra("maxAmount", tenderData.getMaxAmount());//出借最大限额
		intent.putExtra("bidAmount", tenderData.getBidAmount());//标的金额
		intent.putExtra("totalLixi", tenderData.getTotalLixi());
		intent.putExtra("bidType", tenderData.getBidType());
		intent.putExtra("productType", tenderData.getProductType());
		intent.putExtra("bidPeriodAdd", tenderData.getBidPeriodAdd());
		intent.putExtra("isNewbie", tenderData.getIsNewbie());//0：老用户标 1：新手标'
		// businessType is 6 when bidType ends in 401; otherwise it is 3 when productType is 3,
		// else 1. The two methods below repeat the same rule.
		if(tenderData.getBidType().endsWith("401")){
			intent.putExtra("businessType", "6");			
		}else{
			if (tenderData.getProductType()==3) {
				intent.putExtra("businessType", "3");
			}else {
				intent.putExtra("businessType", "1");
			}
		}

		intent.putExtra("bidPeriodWeb", tenderData.getBidPeriodWeb());
		//判断是否为体验标
		if("501".equals(tenderData.getBidType())){
			//判断开关是否打开
			if (PreferenceUtils.getInstance().getKkxfStatus(mContext)==0) {
				//客服弹窗
				AppUtil.makeToastForCustomer(mContext,PreferenceUtils.getInstance().getKkxfExt(mContext));
			}else {
				// Reached only for bidType 501 when getKkxfStatus is not 0. A countdown at or
				// below 0 launches the purchase screen; otherwise a reminder is scheduled, the
				// user is told, and nothing launches.
				if(tenderData.getCountDown()<=0){//在开标时间內投
					mContext.startActivity(intent);
				}else{//开标前3分钟预约,发送推送通知
					registerNotification(tenderData.getCountDown(),tenderData.getBidTitle());	
					showToast("将在开标前3分钟通过推送消息通知您");
				}
			}			
		}else{
			// Every other bid type launches without the switch or countdown checks.
			mContext.startActivity(intent);
		}
		
	}

	/**
	 * Chosen when the stored autonym flag is not 1. Opens ForTenderActivity with enterTypeFlag 5
	 * and the same purchase fields as gotoTenderActivity, except bidType.
	 */
	public void gotoTrueIDVerifyActivity(HomeTender tenderData) {
		Intent intent = new Intent(mContext,ForTenderActivity.class);		
		intent.putExtra("enterTypeFlag", 5);
		intent.putExtra("bidId", tenderData.getBidId());
		intent.putExtra("bidTitle", tenderData.getBidTitle());
		intent.putExtra("bidPeriod", tenderData.getBidPeriod());//标的期限
		intent.putExtra("amountMultiple", tenderData.getAmountMultiple());//该金额下的递增金额
		intent.putExtra("lowestAmount", tenderData.getLowestAmount());//该标的最小投资金额	
		intent.putExtra("bidPeriodType", tenderData.getBidPeriodType());
		intent.putExtra("bidInterest", tenderData.getInterestDisplay());//利率
		intent.putExtra("bidFreeAmount", tenderData.getBidFreeAmount());
		intent.putExtra("maxAmount", tenderData.getMaxAmount());//出借最大限额
		intent.putExtra("bidAmount", tenderData.getBidAmount());//标的金额
		intent.putExtra("totalLixi", tenderData.getTotalLixi());
		intent.putExtra("productType", tenderData.getProductType());
		intent.putExtra("bidPeriodAdd", tenderData.getBidPeriodAdd());
		intent.putExtra("isNewbie", tenderData.getIsNewbie());//0：老用户标 1：新手标
		
		if(tenderData.getBidType().endsWith("401")){
			intent.putExtra("businessType", "6");			
		}else{
			if (tenderData.getProductType()==3) {
				intent.putExtra("businessType", "3");
			}else {
				intent.putExtra("businessType", "1");
			}
		}
		
		intent.putExtra("bidPeriodWeb", tenderData.getBidPeriodWeb());
		mContext.startActivity(intent);
	}

	/**
	 * Chosen when the fetched balance is 0. Opens ForTenderActivity with enterTypeFlag 5, and this
	 * one also carries bidType.
	 */
	public void gotoAddBankActivity(HomeTender tenderData){
		Intent intent = new Intent(mContext,ForTenderActivity.class);	
		intent.putExtra("enterTypeFlag", 5);
		intent.putExtra("bidType", tenderData.getBidType());
		intent.putExtra("bidId", tenderData.getBidId());
		intent.putExtra("bidTitle", tenderData.getBidTitle());
		intent.putExtra("bidPeriod", tenderData.getBidPeriod());//标的期限
		intent.putExtra("amountMultiple", tenderData.getAmountMultiple());//该金额下的递增金额
		intent.putExtra("lowestAmount", tenderData.getLowestAmount());//该标的最小投资金额	
		intent.putExtra("bidPeriodType", tenderData.getBidPeriodType());
		intent.putExtra("bidInterest", tenderData.getBidInterest());//利率
		intent.putExtra("bidFreeAmount", tenderData.getBidFreeAmount());
		intent.putExtra("maxAmount", tenderData.getMaxAmount());//出借最大限额
		// Intent extras are keyed by name, so this second bidInterest put replaces the earlier
		// one, and the receiver gets getInterestDisplay.
		intent.putExtra("bidInterest", tenderData.getInterestDisplay());//利率
		intent.putExtra("bidAmount", tenderData.getBidAmount());//标的金额
		intent.putExtra("totalLixi", tenderData.getTotalLixi());
		
		intent.putExtra("productType", tenderData.getProductType());
		intent.putExtra("bidPeriodAdd", tenderData.getBidPeriodAdd());
		intent.putExtra("isNewbie", tenderData.getIsNewbie());//0：老用户标 1：新手标
		
		if(tenderData.getBidType().endsWith("401")){
			intent.putExtra("businessType", "6");			
		}else{
			if (tenderData.getProductType()==3) {
				intent.putExtra("businessType", "3");
			}else {
				intent.putExtra("businessType", "1");
			}
		}
		
		intent.putExtra("bidPeriodWeb", tenderData.getBidPeriodWeb());
		mContext.startActivity(intent);
	}
	/**
	 * 注册本地推送通知
	 */
	public void registerNotification(long coutDown,String BidTitle){
		// Builds a local notification for the bid title and registers it with PushAgent. It is
		// called only from gotoTenderActivity, for a bid that is still counting down.
		UmengLocalNotification notification = new UmengLocalNotification();
		notification.setTitle(BidTitle+"马上开标啦。");//推送标题
		notification.setContent("赶紧登录示例金服来抢吧。");//推送内容
		// The reminder fires 3 minutes before the bid opens, or at the opening when less time is
		// left. Example: a countdown of 600000 ms (10 min) schedules it 7 minutes from now.
		Date pushTime = new Date(System.currentTimeMillis()+(coutDown>3*60*1000?coutDown-3*60*1000:coutDown));//计算推送时间点
        // The trigger time is passed as a formatted string in the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		notification.setTicker(BidTitle+"马上开标啦，赶紧登录示例金服来抢吧。");//自定义新推送消息的滚动通知栏中显示的内容
		notification.setDateTime(sdf.format(pushTime));//设置推送时间点。
		UmengNotificationBuilder builder = notification.getNotificationBuilder();
		builder.setPlayVibrate(true);
		builder.setPlaySound(true);
		builder.setScreenOn(true);
		notification.setNotificationBuilder(builder);
		PushAgent.getInstance(mContext).addLocalNotification(notification);
	}
}
