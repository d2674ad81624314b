/*
 * Adapts a list of bid groups to an expandable tree view whose group header stays pinned at the
 * top while scrolling. Each group shows a title header, and each child is a bid row with its rate,
 * term, progress ring and a status-dependent action button. The last group also gets one filler
 * row. When a rendered bid has a positive countdown, a Timer thread posts a message every second
 * to a Handler on the constructing thread. That handler lowers every countdown in the shared group
 * list and refreshes the list, which re-renders rows and re-expands every group, and it stops the
 * timer once all countdowns reach zero. Button and row clicks route to login, detail,
 * tender-confirmation, account-opening or share screens, or schedule a local reminder
 * notification.
 */
package com.zaldenix.kkdapp.view.iphoneTree;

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
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.activity.AllTheBidActivity;
import com.zaldenix.kkdapp.activity.ExperienceParticularsActivity;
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
import com.umeng.message.PushAgent;
import com.umeng.message.local.UmengLocalNotification;
import com.umeng.message.local.UmengNotificationBuilder;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class WelfareTreeViewAdapter extends BaseExpandableListAdapter implements IphoneTreeView.IphoneTreeHeaderAdapter {
    Context mContext;
    LayoutInflater mInflater;
    /**
     * Group list shared by rendering and the timer handler; the handler decrements bid countdowns
     * in place, so the caller's objects change too.
     */
    private ArrayList<selectedGroup> mSelectedGroup;

    IphoneTreeView iphoneTreeView;
    /**
     * Last click status reported per group position through onHeadViewClick; read back by
     * getHeadViewClickStatus.
     */
    private HashMap<Integer, Integer> groupStatusMap;
    /**
     * Outer header adapter that configureTreeHeader delegates to after filling the common header
     * fields.
     */
    private IphoneTreeView.IphoneTreeHeaderAdapter mIphoneTreeHeaderAdapter;
    /**
     * Single shared filler view returned for the extra last child; getChildView only resizes it,
     * so every render of that row hands back the same instance.
     */
    private TextView text1;
    /**
     * Balance parsed from the last successful account-info response; only its value at that moment
     * decides the next screen.
     */
    private double balance;

    public WelfareTreeViewAdapter(Context context, IphoneTreeView iphoneTreeView, ArrayList<selectedGroup> selectedGroup, IphoneTreeView.IphoneTreeHeaderAdapter iphoneTreeHeaderAdapter) {
        mContext = context;
        // The context must be an Activity, since the inflater comes from it; any other Context
        // throws ClassCastException here.
        mInflater = ((Activity) context).getLayoutInflater();
        this.iphoneTreeView = iphoneTreeView;
        groupStatusMap = new HashMap<Integer, Integer>();
        mSelectedGroup = selectedGroup;
        mIphoneTreeHeaderAdapter = iphoneTreeHeaderAdapter;

        text1 = new TextView(mContext);
        text1.setBackgroundColor(Color.TRANSPARENT);

    }


    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Falls back to a plain placeholder Object when the group has no bid list.
        Object ret = new Object();
        if (mSelectedGroup.get(groupPosition).getBidGrounp() != null) {
            ret = mSelectedGroup.get(groupPosition).getBidGrounp().get(childPosition);
        }
        return ret;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is the child's position, unique within its group; the list combines it with the group id.
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        int ret = 0;
        // The size check keeps an empty group list from being indexed; a null bid list counts as
        // zero bids.
        if (mSelectedGroup.size() > 0 && mSelectedGroup.get(groupPosition).getBidGrounp() != null) {
            ret = ret + mSelectedGroup.get(groupPosition).getBidGrounp().size();
        }

        // The last group gets an extra filler child
        if (groupPosition == mSelectedGroup.size() - 1) {
            // Example: a last group holding 3 bids reports 4 children, the fourth being the filler
            // row.
            ret = ret + 1;
        }
        return ret;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mSelectedGroup.get(groupPosition).getBidTitle();
    }

    @Override
    public int getGroupCount() {
        return mSelectedGroup.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // The last group's extra child is a filler row that pads the list so its last real rows
        // can scroll up under the pinned header. With 3 bids the sum is 3*118+50+36+37+16 = 493
        // dp, and the filler height is the screen height minus 493 dp in pixels. A group without
        // a bid list counts as no bids.
        int bidCount = mSelectedGroup.get(groupPosition).getBidGrounp() == null ? 0
                : mSelectedGroup.get(groupPosition).getBidGrounp().size();
        // The filler sits at index bidCount, one past the last real bid, which matches the extra
        // count added in getChildrenCount.
        if (groupPosition == mSelectedGroup.size() - 1 && childPosition == bidCount) {
            int dp = bidCount * 118 + 50 + 36 + 37 + 16;
            int height = SystemUtils.getScreenHeight(mContext) - SystemUtils.dip2px(mContext, dp);
            text1.setHeight(height);
            return text1;
        }
        ViewHolder mViewHolder= null;
        // The filler view can come back as convertView, and it carries no ViewHolder tag, so any
        // view without one is replaced by a fresh inflation instead of being reused.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            convertView = mInflater.inflate(R.layout.selected_bid_list_item, null);
            mViewHolder = new ViewHolder();
            mViewHolder.top = (RelativeLayout)convertView. findViewById(R.id.top);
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
            convertView.setTag(mViewHolder);

        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        renderBidView(groupPosition, childPosition, mViewHolder);
        return convertView;

    }

    /**
     * Binds one bid into a recycled row and attaches click listeners that capture that bid, so
     * each re-render replaces the previous listeners with ones for the current bid.
     */
    private void renderBidView(final int groupPosition, final int position, ViewHolder mViewHolder) {
        final HomeTender nHomeTender = mSelectedGroup.get(groupPosition).getBidGrounp().get(position);

        // A recommendation flag of 0 draws a 4x14 dp bar in the bid-type colour; any other value
        // shows the recommendation drawable at wrap_content size, since -2 is
        // ViewGroup.LayoutParams.WRAP_CONTENT.
        if (nHomeTender.getIsRecommend() == 0) {
            mViewHolder.tuijian.setBackgroundColor(Color.parseColor(nHomeTender.getBidTypeColor()));
            ViewGroup.LayoutParams params = mViewHolder.tuijian.getLayoutParams();
            params.width = SystemUtils.dip2px(mContext, 4.0f);
            params.height = SystemUtils.dip2px(mContext, 14.0f);
            mViewHolder.tuijian.setLayoutParams(params);
        } else {
            mViewHolder.tuijian.setBackgroundResource(R.drawable.tuijian);
            ViewGroup.LayoutParams params = mViewHolder.tuijian.getLayoutParams();
            params.width = -2;
            params.height = -2;
            mViewHolder.tuijian.setLayoutParams(params);
        }
        mViewHolder.refund_name.setTag(position);
        mViewHolder.refund_name.setText(nHomeTender.getBidTitle());

        mViewHolder.type_tv.setTag(position);
        // An empty deal description hides the label as INVISIBLE, so it keeps its space and the
        // row layout does not shift.
        if (TextUtils.isEmpty(nHomeTender.getDealDesc())) {
            mViewHolder.type_tv.setVisibility(View.INVISIBLE);
        } else {
            mViewHolder.type_tv.setVisibility(View.VISIBLE);
            mViewHolder.type_tv.setText(nHomeTender.getDealDesc());
            mViewHolder.type_tv.setTextColor(Color.parseColor(nHomeTender.getBidTypeColor3()));
        }


        mViewHolder.interest_tv.setTag(position);
        mViewHolder.rise_tv1.setTag(position);
        String interestDisplay = nHomeTender.getInterestDisplay();
        mViewHolder.interest_tv.setText(interestDisplay);
        // The display string holds either a plain rate or base plus bonus. For example, "8+1.5"
        // splits into "8" for the rate label and "+" plus the converted "1.5" plus "%" for the
        // bonus label. Without a "+", the bonus label is cleared.
        int p = interestDisplay.indexOf("+");
        if (p == -1) {
            mViewHolder.interest_tv.setText(Tools.intOrDouble(Double.parseDouble(interestDisplay)));
            mViewHolder.rise_tv1.setText("");
        } else {
            // The plus sign is escaped because split takes a regular expression in which "+" is a
            // quantifier.
            String[] idp = interestDisplay.split("\\+");
            mViewHolder.interest_tv.setText(Tools.intOrDouble(Double.parseDouble(idp[0])));
            mViewHolder.rise_tv1.setText("+"+Tools.intOrDouble(Double.parseDouble(idp[1]))+"%");
        }

        mViewHolder.deadline_tv.setTag(position);
        mViewHolder.deadline_tv.setText("" + nHomeTender.getBidPeriod());
        String bidPeriodType = nHomeTender.getBidPeriodType();
        // The month unit is shown with "个" in front of it, the day unit is shown as is, and any
        // other unit leaves the label as it was.
        if ("月".equals(bidPeriodType)) {
            mViewHolder.deadline_company_tv.setText("个" + bidPeriodType);
        } else if ("天".equals(bidPeriodType)) {
            mViewHolder.deadline_company_tv.setText(bidPeriodType);
        }
        String bidPeriodWeb = nHomeTender.getBidPeriodWeb();
        // Only a "+" after the first character counts. For example, "3+1" shows the extension
        // label "+1", because substring keeps the sign. A leading "+" or no "+" hides the label
        // with GONE.
        p = bidPeriodWeb.indexOf("+");
        if (p > 0) {
            mViewHolder.zhanqi_count.setVisibility(View.VISIBLE);
            mViewHolder.zhanqi_count.setText(bidPeriodWeb.substring(p));
        } else {
            mViewHolder.zhanqi_count.setVisibility(View.GONE);
        }


        // Both amounts are scaled down by 100 before the sold share is computed. For example,
        // bidAmount 1000000 gives 10000, and free amount 250000 gives 2500. That is 1 - 0.25 =
        // 0.75, and the ceiling of 75.0 gives 75 percent.
        int bidAmout = (int) (nHomeTender.getBidAmount() / 100);
        double bidFreeAmount = 0.01 * nHomeTender.getBidFreeAmount();
        double subtract = 1 - bidFreeAmount / bidAmout;
        int interest = (int) Math.ceil(subtract * 100);

        mViewHolder.progressBar.setRoundWidth(SystemUtils.dip2px(mContext, 3.0f));
        mViewHolder.progressBar.setCricleProgressColor(0xffff5a00);
        mViewHolder.progressBar.setCricleColor(0xfff4f4f4);
        // Ceiling rounding lifts any sold fraction above zero to at least 1, and a computed 0 is
        // also drawn as 1.
        mViewHolder.progressBar.setProgress(interest == 0 ? 1 : interest);
        mViewHolder.progressBar.setTag(position);
        // The ring starts hidden and is shown only on the open-status branch when there is no
        // countdown.
        mViewHolder.progressBar.setVisibility(View.GONE);

        // A recycled row may carry another bid's state, so the button's tag, background,
        // visibility, enabled and clickable flags, and both countdown labels are reset before the
        // branches below change them.
        mViewHolder.bid.setTag(position);
        mViewHolder.bid.setBackgroundResource(R.drawable.tender_bt_selector);
        mViewHolder.bid.setVisibility(View.VISIBLE);
        mViewHolder.bid.setEnabled(true);
        mViewHolder.bid.setClickable(true);
        mViewHolder.bid_tv1.setVisibility(View.GONE);
        mViewHolder.bid_tv2.setVisibility(View.GONE);
        // For users the utility reports as old, a newbie-only bid turns its button into a share
        // action instead of a status button.
        if (SystemUtils.isOldUser(mContext) && nHomeTender.getIsNewbie() == 1) {
            mViewHolder.progressBar.setVisibility(View.GONE);
            mViewHolder.bid.setBackgroundResource(R.drawable.tender_img_share);
            mViewHolder.bid.setOnClickListener(new OnSingleClickListener() {

                @Override
                public void onSingleClick(View v) {

                    InviteFriendShare inviteFriendShare = PreferenceUtils.getInstance().getInviteFriend(mContext);
                    // With no stored invite data, the click does nothing. Otherwise it logs an
                    // event, stores the H5 entrance label and opens the share URL through the
                    // hosting BaseActivity, so the context must be one.
                    if (inviteFriendShare != null) {
                        SystemUtils.onEvent("Discovery_InviteFrinds_Deatil_Invite",1);
                        PreferenceUtils.getInstance().setH5Entrance(mContext,"邀请好友攻略");
                        ((BaseActivity) mContext).toShareURL((BaseActivity) mContext,
                                inviteFriendShare.getInviteFriendUrl(),
                                inviteFriendShare.getTitle(),
                                inviteFriendShare.getDesc(),
                                inviteFriendShare.getImageUrl());
                    }
                }

            });

        } else {
            String bidStatus = nHomeTender.getBidStatus();
            // Status "5002" shows either a countdown or the invest button, and only this branch
            // attaches a click handler. The other listed statuses show a fixed image with the
            // button unclickable, and unknown statuses hide the button.
            if ("5002".equals(bidStatus)) {

                if( nHomeTender.getCountDown()>0){
                    // The timer is started only once; scheduling the same TimerTask again would
                    // throw IllegalStateException.
                    if(!isRecoding){
                        startCountdown();
                    }

                    mViewHolder.progressBar.setVisibility(View.GONE);
                    mViewHolder.bid.setBackgroundResource(R.drawable.tender_img_countdown);
                    // The countdown is in milliseconds and is shown as minutes and seconds. For
                    // example, 125000 ms gives 125 s, shown as "02:05". Minutes are not capped at
                    // 59.
                    int time = (int) (nHomeTender.getCountDown()/1000);
                    int min=time/60;
                    int sec=time%60;
                    String text= String.format("%02d:%02d", min,sec);
                    mViewHolder.bid_tv1.setVisibility(View.VISIBLE);
                    mViewHolder.bid_tv2.setVisibility(View.VISIBLE);
                    mViewHolder.bid_tv1.setText(text);
                    mViewHolder.bid_tv2.setText("后抢购");

                }else {
                    mViewHolder.progressBar.setVisibility(View.VISIBLE);
                    mViewHolder.bid.setBackgroundResource(R.drawable.tender_img_tou);
                }



                mViewHolder.bid.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        SystemUtils.onEvent("Regular_Bid", 1);
                        try {
                            // A stored login flag of 0 leads into the tender flow, and any other
                            // value opens LoginActivity instead; exceptions from either path are
                            // only printed.
                            if (PreferenceUtils.getInstance().getLogin(mContext) == 0) {
                                gotoTenderActivity(nHomeTender);
                            } else {
                                Intent intent = new Intent(mContext, LoginActivity.class);
                                mContext.startActivity(intent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else if ("5003".equals(bidStatus)) {
                mViewHolder.bid.setBackgroundResource(R.drawable.tender_img_man);
                mViewHolder.bid.setClickable(false);// 设置布局为不可点击
            } else if ("5004".equals(bidStatus)) {
                mViewHolder.bid.setBackgroundResource(R.drawable.tender_img_returning);
                mViewHolder.bid.setClickable(false);
            } else if ("5005".equals(bidStatus)) {
                mViewHolder.bid.setClickable(false);// 设置布局为不可点击
                mViewHolder.bid.setBackgroundResource(R.drawable.tender_img_returnd);
            } else {
                mViewHolder.bid.setVisibility(View.GONE);
                mViewHolder.bid.setEnabled(false);
                mViewHolder.bid.setClickable(false);

            }
        }

        mViewHolder.top.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The analytics event keys on the type ending in "501", while the screen choice
                // below needs the type to equal "501" exactly.
                if (!nHomeTender.getBidType().endsWith("501")) {
                    SystemUtils.onEvent("Regular_Detail", 1);
                }else {
                    SystemUtils.onEvent("Experience_Detail",1);
                }

                try {
                    String bidType = nHomeTender.getBidType();
                    // Both detail screens receive the same three extras and differ only in the
                    // target activity.
                    if ("501".equals(bidType)) {
                        Intent intent = new Intent(mContext, ExperienceParticularsActivity.class);
                        intent.putExtra("bidId", nHomeTender.getBidId());
                        intent.putExtra("bidType", nHomeTender.getBidType());
                        intent.putExtra("appbiddetail", nHomeTender.getAppbiddetail());

                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, RegularParticularsActivity.class);
                        intent.putExtra("bidId", nHomeTender.getBidId());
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

    /**
     * Holder with a single label field; its rows are not built by this adapter.
     */
    private class AllBidViewHolder {
        TextView look_all;
    }

    /**
     * Holder for the group header views; getGroupView uses its tag type to decide whether a
     * convertView can be reused.
     */
    private class TitleViewHolder {
        TextView groupName;
        TextView discrip;
    }

    /**
     * Holder for every view a bid row binds, stored as the row's tag so recycling skips repeated
     * findViewById lookups.
     */
    private class ViewHolder {
        LinearLayout bid;
        TextView refund_name, type_tv, interest_tv, rise_tv1, deadline_tv,
                deadline_company_tv, bid_tv1, bid_tv2, touziqixian, zhanqi_count;
        RoundProgressBar progressBar;
        ImageView tuijian;
        RelativeLayout top;
    }


    /**
     * True while a Timer is scheduled; renderBidView reads it to avoid rescheduling, and
     * RecordTimeTask reads it to skip posting once stopped.
     */
    private boolean isRecoding = false;
    private Timer mTimer = null;

    private TimerTask mTimerTask = null;
    /**
     * Created during field initialisation, so the Handler binds to the looper of the thread that
     * constructs the adapter, and its messages run there.
     */
    public TimerHandler mTimerHandler = new TimerHandler(this);

    /**
     * Message codes for the handler. The timer posts RECORD_TIMER, a tick that finds no positive
     * countdown posts RECORD_DONE, and RECORD_ERROR is accepted and ignored.
     */
    public static final int RECORD_TIMER = 8112;
    public static final int RECORD_DONE = 8113;
    public static final int RECORD_ERROR = 8114;
    /**
     * Timer period in milliseconds, matching the 1000 ms subtracted from each countdown per tick.
     */
    public static final int PERIOD = 1000;

    /**
     * Static so it holds no implicit reference to the adapter; the weak reference lets a destroyed
     * adapter be collected even while messages are still queued.
     */
    public static class TimerHandler extends Handler {

        WeakReference<WelfareTreeViewAdapter> reference;

        public TimerHandler(WelfareTreeViewAdapter mine) {
            reference = new WeakReference<WelfareTreeViewAdapter>(mine);
        }

        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {

                case RECORD_TIMER:
                    // 倒计时每秒递减，全部归零后停止
                    if (reference != null && reference.get() != null) {
                        boolean shut_down=true;
                        try {
                            // Each tick walks every group and bid, skipping groups without a bid
                            // list. It lowers each positive countdown by one second, clamped at
                            // zero, so 1500 becomes 500 and then 0.
                            for (selectedGroup sg : reference.get().mSelectedGroup) {
                                if (sg.getBidGrounp() == null) continue;
                                for (HomeTender ht : sg.getBidGrounp()) {
                                    if (ht.getCountDown() > 0) {
                                        ht.setCountDown(ht.getCountDown() - 1000 > 0 ? ht.getCountDown() - 1000 : 0);
                                        // Any bid that still had time left keeps the timer running
                                        // for at least one more tick.
                                        shut_down=false;
                                    }
                                }
                            }
                            // The refresh re-renders visible rows, so a countdown that just hit
                            // zero turns into the invest button on this tick. Through the override
                            // below, it also expands every group.
                            reference.get().notifyDataSetChanged();
                            if(shut_down){
                                // Stopping goes through another message instead of a direct call,
                                // so the current tick finishes its refresh first. Any exception
                                // thrown during the tick is swallowed.
                                sendEmptyMessage(RECORD_DONE);
                            }

                        } catch (Exception e) {

                        }
                    }

                    break;
                case RECORD_DONE:
                    // 停止倒计时
                    if (reference != null && reference.get() != null) {
                        reference.get().shutCountdown();
                    }

                    break;
                case RECORD_ERROR:
                    break;
            }
        }

    }

    /**
     * Runs on the Timer's own thread, which may not touch views, so it only posts a message and
     * leaves the countdown work to the handler.
     */
    private class RecordTimeTask extends TimerTask {

        @Override
        public void run() {
            // 发送倒计时刷新的消息
            if (isRecoding) {
                Message message = new Message();
                message.what = RECORD_TIMER;
                mTimerHandler.sendMessage(message);
            }
        }

    }

    /**
     * The task and timer are created lazily. After shutCountdown nulls them, a later call builds
     * fresh ones, because a cancelled Timer or TimerTask cannot be scheduled again. The first tick
     * fires immediately (delay 0), then every PERIOD ms.
     */
    private void startCountdown() {
        if (mTimerTask == null) {
            mTimerTask = new RecordTimeTask();
        }
        if (mTimer == null)
            mTimer = new Timer();
        mTimer.schedule(mTimerTask, 0, PERIOD);
        isRecoding = true;
    }

    /**
     * Cancels the timer thread and the task, then drops both references and clears the flag so the
     * next bid with a countdown can start a new timer.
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

        isRecoding = false;
    }

    /**
     * The owner should call this when the screen goes away; otherwise the Timer thread keeps
     * posting ticks until every countdown reaches zero.
     */
    public void onDestroy(){
        shutCountdown();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TitleViewHolder nTitleViewHolder;
        if (convertView == null || !(convertView.getTag() instanceof TitleViewHolder)) {
            nTitleViewHolder = new TitleViewHolder();
            convertView = mInflater.inflate(R.layout.welfare_tree_head_view, null);
            nTitleViewHolder.groupName = (TextView) convertView.findViewById(R.id.group_name);
            nTitleViewHolder.discrip = (TextView) convertView.findViewById(R.id.discrip);
            convertView.setTag(nTitleViewHolder);
        } else {
            nTitleViewHolder = (TitleViewHolder) convertView.getTag();
        }

        // The group colour string must parse with Color.parseColor, or an IllegalArgumentException
        // is thrown while binding.
        nTitleViewHolder.groupName.setText(mSelectedGroup.get(groupPosition).getBidTitle());
        nTitleViewHolder.groupName.setBackgroundColor(Color.parseColor(mSelectedGroup.get(groupPosition).getGroupColor()));
        nTitleViewHolder.discrip.setText(mSelectedGroup.get(groupPosition).getBidDesc());


        return convertView;
    }

    /**
     * Decides how the pinned header behaves for the row at the top of the list. The last child of
     * a group pushes the header up so the next group's header can replace it. A group header row
     * with its group collapsed hides it. Everything else keeps it visible.
     */
    @Override
    public int getTreeHeaderState(int groupPosition, int childPosition) {
        final int childCount = getChildrenCount(groupPosition);
        // 2: pushed up, 0: gone, 1: visible
        if (childPosition == childCount - 1) {
            return PINNED_HEADER_PUSHED_UP;
        } else if (childPosition == -1 && !iphoneTreeView.isGroupExpanded(groupPosition)) {
            return PINNED_HEADER_GONE;
        } else {
            return PINNED_HEADER_VISIBLE;
        }
    }

    @Override
    public void configureTreeHeader(View header, int groupPosition, int childPosition, int alpha) {
        // Fills the pinned header with the same title, colour and description as getGroupView,
        // then hands it to the outer adapter for any further setup.
        TextView groupName = (TextView) header.findViewById(R.id.group_name);
        groupName.setText(mSelectedGroup.get(groupPosition).getBidTitle());
        groupName.setBackgroundColor(Color.parseColor(mSelectedGroup.get(groupPosition).getGroupColor()));

        TextView discrip = (TextView) header.findViewById(R.id.discrip);
        discrip.setText(mSelectedGroup.get(groupPosition).getBidDesc());
        mIphoneTreeHeaderAdapter.configureTreeHeader(header, groupPosition, childPosition, alpha);
    }

    @Override
    public void onHeadViewClick(int groupPosition, int status) {
        // Later clicks on the same group overwrite the earlier status.
        groupStatusMap.put(groupPosition, status);
    }

    @Override
    public int getHeadViewClickStatus(int groupPosition) {
        // A group that was never clicked reports status 0.
        if (groupStatusMap.containsKey(groupPosition)) {

            return groupStatusMap.get(groupPosition);
        } else {
            return 0;
        }
    }

    /**
     * Opens the tender confirmation screen with the bid's fields as extras. For bid type "501", a
     * stored status of 0 shows the stored message and stops early. When a "501" bid still has a
     * countdown, the screen is not opened; a reminder is scheduled instead.
     */
    public void gotoTenderActivity(HomeTender tenderData) {

        if ("501".equals(tenderData.getBidType())) {
            if(PreferenceUtils.getInstance().getKkxfStatus(mContext)==0){
                AppUtil.makeToastForCustomer(mContext,PreferenceUtils.getInstance().getKkxfExt(mContext));
                return;
            }
        }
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
        intent.putExtra("isNewbie", tenderData.getIsNewbie() );
        intent.putExtra("repayType", tenderData.getRepayType());
        intent.putExtra("termUnit", tenderData.getTermUnit());
        intent.putExtra("rate", tenderData.getRate());
        intent.putExtra("extraRate", tenderData.getExtraRate());
        intent.putExtra("term", tenderData.getTerm());
        // Product type 3 maps to business type "3", and every other product type maps to "1".
        if(tenderData.getProductType()==3){
            intent.putExtra("businessType", "3");
        }else{
            intent.putExtra("businessType", "1");
        }

        intent.putExtra("bidPeriodWeb", tenderData.getBidPeriodWeb());
        if ("501".equals(tenderData.getBidType())) {
            if(PreferenceUtils.getInstance().getKkxfStatus(mContext)==0){
                AppUtil.makeToastForCustomer(mContext,PreferenceUtils.getInstance().getKkxfExt(mContext));
                return;
            }
            if( tenderData.getCountDown()<=0){
                mContext.startActivity(intent);
            }else{
                // HashSet.add returns false for a bid id already present, so a bid gets at most
                // one reminder per adapter instance. The toast still shows on every tap.
                if (mRemindedBids.add(tenderData.getBidId())) {
                    registerNotification(tenderData.getCountDown(),tenderData.getBidTitle());
                }
                showToast("将在开标前3分钟通过推送消息通知您");
            }
        } else {
            mContext.startActivity(intent);
        }


    }

    /**
     * Opens the full bid list for a group, identified by the group's product type and title.
     */
    protected void gotoAllTheBidActivity(int groupPosition) {
        Intent intent = new Intent(mContext, AllTheBidActivity.class);
        intent.putExtra("productType", mSelectedGroup.get(groupPosition).getProductType());
        intent.putExtra("bidTitle", mSelectedGroup.get(groupPosition).getBidTitle());
        mContext.startActivity(intent);
    }

    /**
     * Opens the account-opening flow with entry flag 5 and the bid's fields. A stored
     * go-open-account value of 1 picks ForTenderNewActivity, and any other value picks
     * ForTenderActivity.
     */
    public void gotoTrueIDVerifyActivity(HomeTender tenderData) {
        Intent intent = null;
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
        intent.putExtra("isNewbie", tenderData.getIsNewbie() );
        intent.putExtra("repayType", tenderData.getRepayType());
        intent.putExtra("termUnit", tenderData.getTermUnit());
        intent.putExtra("rate", tenderData.getRate());
        intent.putExtra("extraRate", tenderData.getExtraRate());
        intent.putExtra("term", tenderData.getTerm());

        if(tenderData.getProductType()==3){
            intent.putExtra("businessType", "3");
        }else{
            intent.putExtra("businessType", "1");
        }
        intent.putExtra("bidPeriodWeb", tenderData.getBidPeriodWeb());
        mContext.startActivity(intent);
    }

    /**
     * Same target choice and extras as gotoTrueIDVerifyActivity, plus the bid type. Since extras
     * are keyed by name, the later "bidInterest" put, the interest display string, replaces the
     * earlier one.
     */
    public void gotoAddBankActivity(HomeTender tenderData) {
        Intent intent = null;
        if (PreferenceUtils.getInstance().getGoOpenAccount(mContext) == 1) {
            intent = new Intent(mContext, ForTenderNewActivity.class);
        } else {
            intent = new Intent(mContext, ForTenderActivity.class);
        }
        intent.putExtra("enterTypeFlag", 5);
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
        intent.putExtra("isNewbie", tenderData.getIsNewbie() );
        intent.putExtra("repayType", tenderData.getRepayType());
        intent.putExtra("termUnit", tenderData.getTermUnit());
        intent.putExtra("rate", tenderData.getRate());
        intent.putExtra("extraRate", tenderData.getExtraRate());
        intent.putExtra("term", tenderData.getTerm());
        if(tenderData.getProductType()==3){
            intent.putExtra("businessType", "3");
        }else{
            intent.putExtra("businessType", "1");
        }
        intent.putExtra("bidPeriodWeb", tenderData.getBidPeriodWeb());
        mContext.startActivity(intent);
    }

    /**
     * Fetches account info asynchronously and branches on the returned balance. A balance of
     * exactly 0 goes to the account-opening screen, and anything else goes to the tender flow. A
     * JSON parse error is printed, and a failed request does nothing.
     */
    public void getAccountInfo(final HomeTender tenderData) {
        KkdHttpMagager.getInstance().getAccountInfoManager(mContext, String.class,
                new HttpCallBack() {

                    @Override
                    public void onSuccess(int statusCode, Object responseBody) {

                        JSONObject jsonData;
                        try {
                            String response = responseBody.toString();
                            jsonData = new JSONObject(response);
                            balance = jsonData.getDouble("balance");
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
                    public void onFailure(int statusCode, String error_msg) {

                    }

                });
    }


    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        for (int i = 0; i < getGroupCount(); i++) {
            iphoneTreeView.expandGroup(i);

        }

    }

    private Toast mToast;
    private final HashSet<String> mRemindedBids = new HashSet<String>();

    /**
     * Cancelling the previous toast first makes repeated taps replace the message instead of
     * queueing several toasts.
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
     * Builds a local notification through the push SDK's PushAgent, with vibration, sound and
     * screen-on enabled, that fires shortly before the bid opens.
     */
    public void registerNotification(long coutDown,String title) {

        // 先通过Builder设置消息
        UmengLocalNotification localNotification = new UmengLocalNotification();
        localNotification.setTitle(title+"马上开标啦。");
        localNotification.setContent("赶紧登录示例应用来抢吧。");

        // 开标前3分钟提醒
        Date remindTime = new Date(System.currentTimeMillis()+(coutDown>3*60*1000?coutDown-3*60*1000:coutDown));
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        localNotification.setTicker(title+"马上开标啦，赶紧登录示例应用来抢吧。");
        // The time is passed as text in the device's default time zone, in the pattern built
        // above.
        localNotification.setDateTime(dateFormat.format(remindTime));

        // 再通过PushAgent设置显示消息
        UmengNotificationBuilder notificationBuilder = localNotification.getNotificationBuilder();
        notificationBuilder.setPlayVibrate(true);
        notificationBuilder.setPlaySound(true);
        notificationBuilder.setScreenOn(true);

        localNotification.setNotificationBuilder(notificationBuilder);
        PushAgent mPushAgent = PushAgent.getInstance(mContext);
        mPushAgent.addLocalNotification(localNotification);
    }


}
