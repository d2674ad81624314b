/*
 * Binds a list of HomeTender bids to list rows, showing badges, rate with optional raise, term, a
 * progress ring and an action button whose look and click depend on bid status and countdown.
 * While any shown bid counts down, one shared Timer posts a tick each PERIOD to TimerHandler,
 * which lowers every positive countdown in the same list, redraws, and stops the timer once none
 * is left. The action button opens the tender screen, sends to login, opens a share page, or
 * registers a one-time Umeng local reminder. Row headers open a detail screen chosen by bid type,
 * and helper methods pack a bid's fields into intents for tender and account-opening screens.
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
import com.zaldenix.kkdapp.activity.ForTenderNewActivity;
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
import java.util.HashSet;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class RegularAdapter extends BaseAdapter {
    /**
     * Used to inflate rows, start activities and show toasts; the share click casts it to
     * BaseActivity, so in that case it must be one.
     */
    private Context mContext;
    /**
     * Held by reference, not copied: TimerHandler writes new countdown values straight into these
     * HomeTender objects.
     */
    private List<HomeTender> datalist;
    /**
     * Stays true until the handler below clears it, one second after the first
     * notifyKkdDataSetChanged call.
     */
    public boolean mIsFirstAnimation = true;
    public boolean isShowProfit=false;
    /**
     * True from startCountdown to shutCountdown; renderBidView checks it so each redraw of a
     * counting bid does not schedule the timer again, and RecordTimeTask posts ticks only while it
     * is set.
     */
    private boolean isRecoding=false;
	/**
	 * Filled by getAccountInfo; a zero balance routes to the account-opening screen instead of the
	 * tender screen.
	 */
	private double balance;// 账户余额
    private Toast mToast;
    /**
     * Bid ids already given a reminder; HashSet.add returns false for a repeat, so each bid
     * registers at most one local notification per adapter instance.
     */
    private final HashSet<String> mRemindedBids = new HashSet<String>();
    /**
     * Created lazily in startCountdown and nulled in shutCountdown, because a cancelled Timer or
     * TimerTask cannot be scheduled again.
     */
    private Timer mTimer = null;
    private TimerTask mTimerTask = null;
    /**
     * RECORD_TIMER marks one countdown tick and RECORD_DONE asks the handler to stop the timer.
     */
    public static final int RECORD_TIMER = 8112;
    public static final int RECORD_DONE = 8113;
    public static final int RECORD_ERROR = 8114;
    
    /**
     * Milliseconds between ticks, and also the amount taken off each countdown per tick, so the
     * shown seconds track real time.
     */
    public static final int PERIOD = 1000;
    
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the adapter, so ticks
     * are handled, and rows redrawn, on that thread; it must be the main thread for the view
     * updates to be allowed.
     */
    public TimerHandler mTimerHandler= new TimerHandler(RegularAdapter.this);
	public void setSecurityUrl(String securityUrl){
	}
    public RegularAdapter(Context context, ArrayList<HomeTender> Newdatalist) {
        this.mContext = context;
        this.datalist = Newdatalist;
    }

    @Override
    public int getCount() {
        // Row count follows the list size, so changes to the list show after a
        // notifyDataSetChanged call.
        return datalist.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position as an Integer, not the HomeTender; callers must read the bid from
        // the list themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	return getBidView(position, convertView, parent);
    	}

    /**
     * Reuses convertView only when its tag is a ViewHolder, otherwise inflates a fresh row and
     * caches its child views in a new holder.
     */
    private View getBidView(int position, View convertView, ViewGroup parent) {
       
        ViewHolder mViewHolder = null;
        if (convertView == null|| !(convertView.getTag() instanceof ViewHolder)) {
        	convertView=LayoutInflater.from(mContext).inflate(R.layout.regular_bid_list_item, null);
        	mViewHolder = new ViewHolder();
        	mViewHolder.top = (RelativeLayout)convertView.findViewById(R.id.top);
			mViewHolder.refund_name = (TextView)convertView.findViewById(R.id.refund_name);
			mViewHolder.type_tv = (TextView)convertView.findViewById(R.id.type_tv);
			mViewHolder.interest_tv = (TextView)convertView.findViewById(R.id.interest_tv);
            mViewHolder.rise_tv1 = (TextView)convertView.findViewById(R.id.rise_tv1);
			mViewHolder.deadline_tv = (TextView)convertView.findViewById(R.id.deadline_tv);
			mViewHolder.deadline_company_tv = (TextView)convertView.findViewById(R.id.deadline_company_tv);
			mViewHolder.bid = (LinearLayout)convertView.findViewById(R.id.bid);
			mViewHolder.progressBar = (RoundProgressBar) convertView.findViewById(R.id.progressBar1);
			mViewHolder.bid_tv1 = (TextView)convertView.findViewById(R.id.bid_tv1);
			mViewHolder.bid_tv2 = (TextView)convertView.findViewById(R.id.bid_tv2);
			mViewHolder.zhanqi_count = (TextView)convertView.findViewById(R.id.zhanqi_count);
			mViewHolder.tuijian = (ImageView) convertView.findViewById(R.id.tuijian);
			mViewHolder.tuijian2 = (ImageView) convertView.findViewById(R.id.tuijian2);
            convertView.setTag(mViewHolder);
        }else{
        	mViewHolder = (ViewHolder) convertView.getTag();
        }
        // Rendering runs on every call, not only on inflate, because a recycled row still shows
        // the previous bid's text, colors and listeners.
        renderBidView(position, mViewHolder);
        
        return convertView;
   }
    
    /**
     * Every branch sets or resets each view's visibility, background and text, since rows are
     * recycled. Click listeners capture the final position and read the bid from the list at click
     * time, so they see current countdown values.
     */
    private void renderBidView(final int position, final ViewHolder mViewHolder) {
        // An isRecommend of 0 shows the plain strip tinted with the bid's type color; any other
        // value loads the recommend image from the bid's URL into the second view.
        if (datalist.get(position).getIsRecommend() == 0) {
            //tuijian显示
            mViewHolder.tuijian.setBackgroundColor(Color.parseColor(datalist.get(position).getBidTypeColor()));
            mViewHolder.tuijian.setImageResource(R.color.transparent);
            mViewHolder.tuijian.setVisibility(View.VISIBLE);
            mViewHolder.tuijian2.setVisibility(View.GONE);
        } else {
            //tuijian2显示
        	mViewHolder.tuijian2.setBackgroundColor(Color.TRANSPARENT);
        	ImageLoader.getInstance().displayImage(datalist.get(position).getTuijianPic(), mViewHolder.tuijian2);
        	mViewHolder.tuijian.setVisibility(View.GONE);
        	mViewHolder.tuijian2.setVisibility(View.VISIBLE);
        }
        mViewHolder.refund_name.setTag(position);// 标题名称
        mViewHolder.refund_name.setText(datalist.get(position).getBidTitle());
        //新手标
        if (datalist.get(position).getIsNewbie() == 1) {
            mViewHolder.refund_name.setBackgroundResource(R.drawable.new_bid);
			ViewGroup.LayoutParams params = mViewHolder.refund_name.getLayoutParams();
			// Width is 14 dp plus 14 dp per unit SystemUtils.byteLenght returns for the title; if
			// it returns 6, the width is 14 + 6 * 14 = 98 dp, then converted to pixels.
			params.width = SystemUtils.dip2px(mContext,14 + (SystemUtils.byteLenght(datalist.get(position).getBidTitle())) * 14);//14代表字符的宽度
            mViewHolder.refund_name.setLayoutParams(params);
            mViewHolder.refund_name.setTextColor(Color.WHITE);
			mViewHolder.refund_name.setPadding(SystemUtils.dip2px(mContext,3), 0, 0, 0);
        } else {
			// Width goes back to wrap_content because a recycled row may still carry the fixed
			// newbie width.
			ViewGroup.LayoutParams params = mViewHolder.refund_name.getLayoutParams();
			params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			mViewHolder.refund_name.setLayoutParams(params);
            mViewHolder.refund_name.setTextColor(0xff333333);
            mViewHolder.refund_name.setBackgroundColor(Color.TRANSPARENT);//新手标,防止刷新的时候背景不是Transparent
        }
        
        // 类型描述type_tv
        mViewHolder.type_tv.setTag(position);
        if(TextUtils.isEmpty(datalist.get(position).getDealDesc())){
        	// INVISIBLE rather than GONE keeps the label's space, so the rest of the row does not
        	// shift when a bid has no description.
        	mViewHolder.type_tv.setVisibility(View.INVISIBLE);
        }else{
        	mViewHolder.type_tv.setVisibility(View.VISIBLE);
        	mViewHolder.type_tv.setText(datalist.get(position).getDealDesc());
        	mViewHolder.type_tv.setTextColor(Color.parseColor(datalist.get(position).getBidTypeColor3()));
        }
        
        mViewHolder.interest_tv.setTag(position);// 年华利率interest_tv
        mViewHolder.rise_tv1.setTag(position);
        
        // The display string is either a plain rate such as "8.5" or base plus raise such as
        // "8+1.5".
        String interestDisplay=datalist.get(position).getInterestDisplay();
        mViewHolder.interest_tv.setText(interestDisplay);
        if(interestDisplay.indexOf("+")==-1){//没有加息
        	mViewHolder.interest_tv.setText(Tools.intOrDouble(Double.parseDouble(interestDisplay)));
        	mViewHolder.rise_tv1.setText("");
         }else{//加息
        	 // split takes a regex, so the plus is escaped; "8+1.5" gives ["8", "1.5"], the rate
        	 // shows Tools.intOrDouble(8.0) and the raise label shows "+" plus
        	 // Tools.intOrDouble(1.5) plus "%".
        	 String[] idp=interestDisplay.split("\\+");
        	 mViewHolder.interest_tv.setText(Tools.intOrDouble(Double.parseDouble(idp[0])));
        	 mViewHolder.rise_tv1.setText("+"+Tools.intOrDouble(Double.parseDouble(idp[1]))+"%");
         }
       
        // 有限期限deadline_tv
        mViewHolder.deadline_tv.setTag(position);
        // Appending "" hands setText text; TextView.setText(int) would treat an int as a resource
        // id.
        mViewHolder.deadline_tv.setText(datalist.get(position).getBidPeriod()+"");
        String deadline_company =datalist.get(position).getBidPeriodType();
        // "月" reads "个月"; any other unit is shown as it is.
        if("月".equals(deadline_company)){
           mViewHolder.deadline_company_tv.setText("个"+deadline_company);
        }else if("天".equals(deadline_company)){
        	mViewHolder.deadline_company_tv.setText(deadline_company);
        }else{
        	mViewHolder.deadline_company_tv.setText(deadline_company);
        }
        // A web period such as "3+1" has its plus at index 1, so the extension label shows "+1";
        // no plus (-1) or a plus at index 0 hides the label.
        String deadline_qi=datalist.get(position).getBidPeriodWeb();
        int p= deadline_qi.indexOf("+");
        if(p>0){
            mViewHolder.zhanqi_count.setVisibility(View.VISIBLE);
            mViewHolder.zhanqi_count.setText(deadline_qi.substring(p));
        }else{
        	 mViewHolder.zhanqi_count.setVisibility(View.GONE);
        }
        
			// Total and free amounts are both divided by 100 before the sold share is taken as a
			// percent rounded up. For example 1000000 and 250000 give 10000 and 2500, so (1 -
			// 0.25) * 100 = 75.
			int bidAmout = (int) (datalist.get(position).getBidAmount() / 100);
			double bidFreeAmount = datalist.get(position).getBidFreeAmount() * 0.01;
            int progress = (int) Math.ceil((1.00 - bidFreeAmount / bidAmout) * 100);
            
        // 进度条progressBar
        	mViewHolder.progressBar.setRoundWidth(SystemUtils.dip2px(mContext,3));
            mViewHolder.progressBar.setCricleProgressColor(0xFFFF5A00);// 已经投价格
            mViewHolder.progressBar.setCricleColor(0xFFF4F4F4);// 可投价格
            // A computed 0 is shown as 1 so the ring is never drawn empty.
            mViewHolder.progressBar.setProgress(progress == 0?1:progress);
            mViewHolder.progressBar.setTag(position);
            // The ring is hidden by default; only the open-bid branch with no countdown left shows
            // it again.
            mViewHolder.progressBar.setVisibility(View.GONE);
            
            // The button is reset to the plain, enabled and clickable look before the status
            // branches below change it.
            mViewHolder.bid.setTag(position);
            mViewHolder.bid.setBackgroundResource(R.drawable.tender_bt_selector);
            mViewHolder.bid.setVisibility(View.VISIBLE);
            mViewHolder.bid.setEnabled(true);
            mViewHolder.bid.setClickable(true);
            mViewHolder.bid_tv1.setVisibility(View.GONE);
            mViewHolder.bid_tv2.setVisibility(View.GONE);
            //分享
            if (SystemUtils.isOldUser(mContext) && datalist.get(position).getIsNewbie() == 1) {
            	mViewHolder.progressBar.setVisibility(View.GONE);
            	mViewHolder.bid.setBackgroundResource(R.drawable.tender_img_share);
				mViewHolder.bid.setOnClickListener(new OnSingleClickListener() {
					@Override
                    public void onSingleClick(View v) {
						//老用户
						final InviteFriendShare inviteFriendShare = PreferenceUtils.getInstance().getInviteFriend(mContext);
						if (inviteFriendShare != null) {
							SystemUtils.onEvent("Discovery_InviteFrinds_Deatil_Invite", 1);
							PreferenceUtils.getInstance().setH5Entrance(mContext, "邀请好友攻略");
							((BaseActivity) mContext).toShareURL((BaseActivity) mContext, inviteFriendShare.getInviteFriendUrl(), inviteFriendShare.getTitle(), inviteFriendShare.getDesc(), inviteFriendShare.getImageUrl());
						}
                    }
                });
            }
            //按标的状态显示按钮
            else {
	            // Only status 5002 gets a bid or remind click; 5003 to 5005 show a fixed image and
	            // make the button unclickable; any other status hides and disables it.
	            String bidStatus = datalist.get(position).getBidStatus();
				if ("5002".equals(bidStatus)) {
					if (datalist.get(position).getCountDown() > 0) {
						if (isRecoding == false) {
							// The first counting row seen starts the shared timer; later rows find
							// isRecoding set and skip it.
							startCountdown();
						}
						mViewHolder.progressBar.setVisibility(View.GONE);
						mViewHolder.bid.setBackgroundResource(R.drawable.tender_img_countdown);
						// Countdown is in milliseconds; for example 125400 ms gives 125 s, which
						// is a multiple of 5, so the button flips, and 125 % 10 = 5 selects the
						// countdown face "02:05".
						int time = (int) (datalist.get(position).getCountDown() / 1000);
						// The flip turns the button edge-on (0 to 90 degrees), swaps its face
						// while hidden, then turns it back from -90 to 0. Since each tick redraws
						// the row once a second, multiples of 5 are the moments the face changes.
						if (time % 5 == 0) {//每5秒翻转一次按钮
							ObjectAnimator visToInvis = ObjectAnimator.ofFloat(mViewHolder.bid, "rotationY", 0f, 90f);
							final ObjectAnimator invisToVis = ObjectAnimator.ofFloat(mViewHolder.bid, "rotationY", -90f, 0f);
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
								public void onAnimationRepeat(Animator animation) {

								}

								@Override
								public void onAnimationEnd(Animator animation) {
									// The swap toggles on the label's current text rather than on
									// time: any text other than "约我" becomes "约我", and "约我"
									// becomes the countdown captured when this row was drawn.
									if (!(mViewHolder.bid_tv1.getText().toString().equals("约我"))) {
										mViewHolder.bid_tv1.setVisibility(View.VISIBLE);
										mViewHolder.bid_tv2.setVisibility(View.GONE);
										mViewHolder.bid_tv1.setText("约我");
									} else {
										int min = time / 60;
										int sec = time % 60;
										String text = String.format("%02d:%02d", min, sec);

										mViewHolder.bid_tv1.setVisibility(View.VISIBLE);
										mViewHolder.bid_tv2.setVisibility(View.VISIBLE);
										mViewHolder.bid_tv1.setText(text);
										mViewHolder.bid_tv2.setText("后抢购");
									}

									// The second half starts only after the first ends, so both
									// turns never run at once.
									invisToVis.start();
								}

								@Override
								public void onAnimationCancel(Animator animation) {

								}
							});

							visToInvis.start();
						}
						//每10秒内前5秒显示约我，后5秒显示倒计时
						if (time % 10 < 5) {
							mViewHolder.bid_tv1.setVisibility(View.VISIBLE);
							mViewHolder.bid_tv2.setVisibility(View.GONE);
							mViewHolder.bid_tv1.setText("约我");
						} else {
							// Seconds become mm:ss, for example 67 s gives "01:07"; minutes are
							// not wrapped at 60, so 7200 s shows "120:00".
							int min = time / 60;
							int sec = time % 60;
							String text = String.format("%02d:%02d", min, sec);

							mViewHolder.bid_tv1.setVisibility(View.VISIBLE);
							mViewHolder.bid_tv2.setVisibility(View.VISIBLE);
							mViewHolder.bid_tv1.setText(text);
							mViewHolder.bid_tv2.setText("后抢购");
						}
	                } else {
	                	// With the countdown over, the ring and the invest image are shown.
	                	mViewHolder.progressBar.setVisibility(View.VISIBLE);
	                	mViewHolder.bid.setBackgroundResource(R.drawable.tender_img_tou);
	                    
	                }
	                // At click time a finished countdown leads to the tender screen if getLogin
	                // returns 0, else to login; a pending countdown registers a reminder once per
	                // bid id and shows the notice on every click. Exceptions are printed and
	                // dropped, so a bad bid does not crash the list.
	                mViewHolder.bid.setOnClickListener(new OnSingleClickListener() {
	                    @Override
	                    public void onSingleClick(View v) {
	                        SystemUtils.onEvent("Regular_Bid", 1);
	                        try {
	                            if (datalist.get(position).getCountDown() <= 0) {//倒计时已结束
	                                if (PreferenceUtils.getInstance().getLogin(mContext)== 0) {
	                                   gotoTenderActivity(datalist.get(position));
	                                } else {
	                                    Intent intent = new Intent(mContext, LoginActivity.class);
	                                    mContext.startActivity(intent);
	                                }
	                            } else {
	                                if (mRemindedBids.add(datalist.get(position).getBidId()))
	                                    registerNotification(datalist.get(position).getCountDown(), datalist.get(position).getBidTitle());
	                                showToast("将在开标前3分钟通过推送消息通知您");
	                            }
	                        } catch (Exception e) {
	                            e.printStackTrace();
	                        }
	                    }
	                });
	            //5003]已完成"
				} else if ("5003".equals(bidStatus)) {
	                // A full bid of type "401" gets its own full image; other types use the common
	                // one.
	                String bidType = datalist.get(position).getBidType();
	                if(bidType.equals("401")){
	                	mViewHolder.bid.setBackgroundResource(R.drawable.icon_yitouman);
	                }else{
	                	mViewHolder.bid.setBackgroundResource(R.drawable.tender_img_man);
	                }
	                mViewHolder.bid.setClickable(false);
			//5004]正在回款"
				}else if ("5004".equals(bidStatus)) {
	                mViewHolder.bid.setBackgroundResource(R.drawable.tender_img_returning);
	                mViewHolder.bid.setClickable(false);
			//5005]已回款"
				}else if ("5005".equals(bidStatus)) {
	                mViewHolder.bid.setClickable(false);
	                mViewHolder.bid.setBackgroundResource(R.drawable.tender_img_returnd);
	            } else {
	                // Unknown status codes hide the button entirely.
	                mViewHolder.bid.setVisibility(View.GONE);
	                mViewHolder.bid.setEnabled(false);
	                mViewHolder.bid.setClickable(false);
	            }
            }
            //点击查看详情
      mViewHolder.top.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                	 // Type "501" logs the experience detail event; all other types log the
                	 // regular one.
                	 if(!"501".equals(datalist.get(position).getBidType())){
             			SystemUtils.onEvent("Regular_Detail", 1);
             		}else {
             			SystemUtils.onEvent("Experience_Detail", 1);
             		}
                try {
                	// Type "501" opens the experience detail and "401" the plan detail with only
                	// the bid id; any other type opens the regular detail with id, type and
                	// appbiddetail.
                	String bidType = datalist.get(position).getBidType();
                    if ("501".equals(bidType)) {//体验标标记为501
             			Intent intent = new Intent(mContext, ExperienceParticularsActivity.class);
                    	intent.putExtra("bidId", datalist.get(position).getBidId());
                    	intent.putExtra("bidType", datalist.get(position).getBidType());
                    	intent.putExtra("appbiddetail", datalist.get(position).getAppbiddetail());
                    	mContext.startActivity(intent);
             		}else if ("401".equals(bidType)) {//理财计划标记为401，默认是普通标
			             Intent intent = new Intent(mContext, FinancialPlanParticularsActivity.class);
			             intent.putExtra("bidId", datalist.get(position).getBidId());
			             mContext.startActivity(intent);
		            }else{
                    	Intent intent = new Intent(mContext, RegularParticularsActivity.class);
                    	intent.putExtra("bidId", datalist.get(position).getBidId());
                    	intent.putExtra("bidType", datalist.get(position).getBidType());
                    	intent.putExtra("appbiddetail", datalist.get(position).getAppbiddetail());
                    	mContext.startActivity(intent);
             		}
                } catch (Exception e) {
                    e.printStackTrace();
                }
                }
            });

		}

    /**
     * 启动计时器
     */
    private void startCountdown() {
        // Reuses an existing timer and task; the caller only gets here while isRecoding is false,
        // and the flag set at the end keeps later redraws from scheduling the same task again,
        // which Timer rejects. The first tick fires at once, then every PERIOD.
        if (mTimerTask == null) {
            mTimerTask = new RecordTimeTask();
        }
        if (mTimer == null) {
            mTimer = new Timer();
        }
        mTimer.schedule(mTimerTask, 0, PERIOD);
        isRecoding=true;
    }
    /**
     * 关闭计时器
     */
    private void shutCountdown() {
        // Cancels and nulls both, so the next startCountdown creates new ones, and clears
        // isRecoding so the next redraw of a counting bid can restart the timer.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        if (mTimerTask != null) {
        	mTimerTask.cancel();
        	mTimerTask = null;
        }
        isRecoding=false;
    }
    
    /**
     * 关闭计时器
     */
    public void onDestroy() {
        // The owner must call this when done with the list, or the Timer thread keeps running.
        shutCountdown();
    }
	
    /**
     * Runs on the Timer's own thread and only posts a message, so the list changes and redraw
     * happen on the handler's thread.
     */
    private class RecordTimeTask extends TimerTask {
        @Override
        public void run() {
            if (isRecoding) {
				Message message = new Message();
				message.what = RECORD_TIMER;
				mTimerHandler.sendMessage(message);
				}
        }
    }
   /**
    * Static with a WeakReference so queued tick messages do not keep the adapter, and through it
    * the Context, alive.
    */
   public static class TimerHandler extends Handler{
       WeakReference<RegularAdapter> reference;
       public TimerHandler(RegularAdapter adapter){
    	    reference=new WeakReference<RegularAdapter>(adapter);
       }
       /**
        * Overriding dispatchMessage handles every message here directly. A tick lowers each
        * positive countdown by PERIOD, clamped at 0 (2500, 1500, 500, 0), and redraws. shut_down
        * stays true only when no countdown was positive at the start of a tick, so stopping comes
        * one tick after the last reaches zero. Exceptions are swallowed.
        */
       public void dispatchMessage(Message msg) {
           switch (msg.what) {
           case RECORD_TIMER:
           {
               if (reference != null && reference.get() != null) {
           		boolean shut_down=true;
           		try {
           			for (HomeTender ht: reference.get().datalist) {
           				if (ht.getCountDown() > 0) {
           					ht.setCountDown(ht.getCountDown() - PERIOD > 0 ? ht.getCountDown() - PERIOD : 0);
           					shut_down=false;
           				}
           			}
           			reference.get().notifyDataSetChanged();
           			if (shut_down) {
           				// Posted to this same handler, so the stop runs after this tick's redraw.
           				sendEmptyMessage(RECORD_DONE);
           			}
           		} catch (Exception e) {
           		}
           		}
           }
               break;
           case RECORD_DONE:
           {
               if (reference != null && reference.get() != null) {
           		reference.get().shutCountdown();
           		}
           }
               break;
               
           }
       }
	}

    /**
     * Stored as the row's tag so recycled rows skip findViewById.
     */
    private class ViewHolder {
        TextView refund_name;
        LinearLayout bid;
        TextView interest_tv;
        TextView deadline_tv;
        TextView deadline_company_tv;
        RoundProgressBar  progressBar;
        TextView  bid_tv1;
        TextView  bid_tv2;
        TextView  zhanqi_count;
        ImageView tuijian;
        ImageView tuijian2; 
        RelativeLayout top;
        TextView type_tv;
        TextView rise_tv1;
    }
    
    /**
     * 获取账户信息
     */
    public void getAccountInfo(final HomeTender tenderData){
        // Reads "balance" from the JSON response; 0 routes to the account-opening screen and
        // anything else to the tender screen. A parse error is printed and nothing opens; a
        // request failure shows the server's text.
        KkdHttpMagager.getInstance().getAccountInfoManager(mContext,String.class, new HttpCallBack() {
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
     * Tost提示
     */
    public void showToast(String hintLanguage) {
        // Cancels the previous toast first so a new message replaces it instead of queuing behind
        // it.
        if (mToast != null) {
            mToast.cancel();
            mToast = null;
        }
        mToast = Toast.makeText(mContext, hintLanguage, Toast.LENGTH_SHORT);
        mToast.show();
    }
    
    /**
     * The int is used as a string resource id.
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
     * 跳转到我要投标界面
     */
    public void gotoTenderActivity(HomeTender tenderData) {
        // Packs the bid's fields into extras; businessType is "3" for product type 3 and "1"
        // otherwise. A "501" bid goes through only when getKkxfStatus is not 0 and its countdown
        // has ended, otherwise it shows the stored notice or registers a reminder; any other type
        // opens at once.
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
        intent.putExtra("bidPeriodAdd", tenderData.getBidPeriodAdd());
        intent.putExtra("isNewbie", tenderData.getIsNewbie());
        intent.putExtra("repayType", tenderData.getRepayType());
        intent.putExtra("termUnit", tenderData.getTermUnit());
        intent.putExtra("rate", tenderData.getRate());
        intent.putExtra("extraRate", tenderData.getExtraRate());
        intent.putExtra("term", tenderData.getTerm());
        if (tenderData.getProductType() == 3) {
        	intent.putExtra("businessType", "3");
		} else {
			intent.putExtra("businessType", "1");
		}
        intent.putExtra("bidPeriodWeb", tenderData.getBidPeriodWeb());

        if ("501".equals(tenderData.getBidType())) {
            //体验金投标 判断是否开通投资
        	if (PreferenceUtils.getInstance().getKkxfStatus(mContext)== 0) {
                AppUtil.makeToastForCustomer(mContext, PreferenceUtils.getInstance().getKkxfExt(mContext));
            } else {
                //体验金投标 判断倒计时
                if (tenderData.getCountDown() <= 0) {
                	mContext.startActivity(intent);
                } else {
                    if (mRemindedBids.add(tenderData.getBidId()))
                        registerNotification(tenderData.getCountDown(), tenderData.getBidTitle());
                    showToast("将在开标前3分钟通过推送消息通知您");
                }
            }
        } else {
        	mContext.startActivity(intent);
        }
    }

    /**
     * 跳转到为你投标里验证银行卡界面
     */
    public void gotoTrueIDVerifyActivity(HomeTender tenderData) {
    	// getGoOpenAccount equal to 1 picks the new account-opening screen, anything else the
    	// older one; both get entry flag 5 and the bid's fields.
    	Intent intent;
		if (PreferenceUtils.getInstance().getGoOpenAccount(mContext) == 1) {
			intent = new Intent(mContext, ForTenderNewActivity.class);
		} else {
			intent = new Intent(mContext, ForTenderActivity.class);
		}
        intent.putExtra("enterTypeFlag", 5);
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
        intent.putExtra("bidPeriodAdd", tenderData.getBidPeriodAdd());
        intent.putExtra("isNewbie", tenderData.getIsNewbie());
        intent.putExtra("repayType", tenderData.getRepayType());
        intent.putExtra("termUnit", tenderData.getTermUnit());
        intent.putExtra("rate", tenderData.getRate());
        intent.putExtra("extraRate", tenderData.getExtraRate());
        intent.putExtra("term", tenderData.getTerm());
        if (tenderData.getProductType() == 3) {
        	intent.putExtra("businessType", "3");
		} else {
			intent.putExtra("businessType", "1");
		}
        intent.putExtra("bidPeriodWeb", tenderData.getBidPeriodWeb());
        mContext.startActivity(intent);
    }
    
    /**
     * Same screen choice and flag as above. Intent extras are keyed by name, so the second
     * "bidInterest" value, the display string, is the one delivered.
     */
    public void gotoAddBankActivity(HomeTender tenderData) {

    	Intent intent;
		if (PreferenceUtils.getInstance().getGoOpenAccount(mContext) == 1) {
			intent = new Intent(mContext, ForTenderNewActivity.class);
		} else {
			intent = new Intent(mContext, ForTenderActivity.class);
		}
        intent.putExtra("enterTypeFlag", 5);//开户进行投标标记为5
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
        intent.putExtra("bidPeriodAdd", tenderData.getBidPeriodAdd());
        intent.putExtra("isNewbie", tenderData.getIsNewbie());
        intent.putExtra("repayType", tenderData.getRepayType());
        intent.putExtra("termUnit", tenderData.getTermUnit());
        intent.putExtra("rate", tenderData.getRate());
        intent.putExtra("extraRate", tenderData.getExtraRate());
        intent.putExtra("term", tenderData.getTerm());
        if (tenderData.getProductType() == 3) {
        	intent.putExtra("businessType", "3");
		} else {
			intent.putExtra("businessType", "1");
		}
        intent.putExtra("bidPeriodWeb", tenderData.getBidPeriodWeb());
        mContext.startActivity(intent);
    }
    
    /**
     * Bound to the constructing thread's Looper; any message it gets clears the first-animation
     * flag.
     */
    Handler handler = new Handler() {
    	public void handleMessage(android.os.Message msg) {
    	  mIsFirstAnimation = false;
    	};
    };
    
    /**
     * 刷新数据
     */
    public void notifyKkdDataSetChanged() {
    	 // Redraws at once and, while the flag is still true, clears it 1000 ms later; repeated
    	 // calls in that second only queue more messages that set the same false value.
    	 notifyDataSetChanged();
    	if (mIsFirstAnimation) {
    	  handler.sendEmptyMessageDelayed(1,1000);
    	}
    }
    /**
     * Stores the profit flag and redraws every row.
     */
    public void profitShow(boolean isShow){
    	isShowProfit=isShow;
    	this.notifyDataSetChanged();
    }
	/**
	 * Redraws the list.
	 */
	public void hasMore(boolean more){
		this.notifyDataSetChanged();
	}
	
	/**
	 * 添加开标通知信息
	 * @param coutDown 距离开标倒计时
	 * @param title 标头信息
	 */
	public void registerNotification(long coutDown, String title) {
		// The title gets a suffix; the ticker uses the same title with the full prompt.
		UmengLocalNotification localNotification=new UmengLocalNotification();
		localNotification.setTitle(title+"马上开标啦。");
		localNotification.setContent("赶紧登录快快贷来抢吧。");
		// The notification is set to fire 180000 ms (3 minutes) before opening. For example, a
		// countdown of 600000 ms fires 7 minutes from now. A countdown under 3 minutes fires at
		// the opening.
		Date pushTime = new Date(System.currentTimeMillis() + (coutDown > 180000 ? coutDown - 180000 : coutDown));
		// SimpleDateFormat uses the device's default time zone, so the fire time is written as
		// local time.
		SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		localNotification.setTicker(title+"马上开标啦，赶紧登录快快贷来抢吧。");
		localNotification.setDateTime(time.format(pushTime));

		// The builder turns on vibration, sound and screen wake, is set back on the notification,
		// and PushAgent then queues it on the device.
		UmengNotificationBuilder notificationBuilder=localNotification.getNotificationBuilder();
		notificationBuilder.setPlayVibrate(true);
		notificationBuilder.setPlaySound(true);
		notificationBuilder.setScreenOn(true);

		localNotification.setNotificationBuilder(notificationBuilder);
		PushAgent.getInstance(mContext).addLocalNotification(localNotification);
	}
}
