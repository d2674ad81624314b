/*
 * Binds a list of bid groups to an expandable tree with a pinned group header, drawing one row per
 * bid, a "view all" row after each group's bids, and a blank filler row after the last group. Each
 * bid row shows rate, term, progress and a bid button whose look and click action depend on the
 * bid's status, newbie flag and any remaining countdown. A countdown starts a java.util.Timer that
 * posts a message every second. The handler decrements every positive countdown in the shared
 * group list and refreshes the adapter, which redraws the rows and re-expands all groups, until no
 * countdown is left. Button and row clicks open detail, tender, login, share or listing screens,
 * or schedule a local push reminder.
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
import android.widget.BaseExpandableListAdapter;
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
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves both as the expandable list's data adapter and as the pinned-header callback; header
 * drawing is also forwarded to a second header adapter passed in by the caller.
 */
public class SelectedBidTreeViewAdapter extends BaseExpandableListAdapter
        implements IphoneTreeView.IphoneTreeHeaderAdapter {
    /**
     * Last toast shown, kept so the next one can cancel it instead of queuing behind it.
     */
    private Toast mToast;
    /**
     * True while the countdown timer is scheduled; renderBidView checks it so a redraw does not
     * schedule the timer again.
     */
    private boolean isRecoding = false;
    private Timer mTimer = null;
    private TimerTask mTimerTask = null;
    /**
     * Timer tick in milliseconds, also the amount subtracted from each countdown per tick, so
     * countdowns drop at real-time speed.
     */
    public static final int PERIOD = 1000;
    /**
     * Message codes for the handler: RECORD_TIMER is one tick, RECORD_DONE stops the timer;
     * RECORD_ERROR is not handled by the dispatch switch.
     */
    public static final int RECORD_TIMER = 8112;
    public static final int RECORD_DONE = 8113;
    public static final int RECORD_ERROR = 8114;
    /**
     * Created in a field initializer, so it binds to the Looper of the thread that constructs the
     * adapter, and ticks run on that thread.
     */
    public TimerHandler mTimerHandler = new TimerHandler(this);
    Context mContext;
    LayoutInflater mInflater;
    IphoneTreeView iphoneTreeView;
    /**
     * Header click status per group position, written by onHeadViewClick and read back by
     * getHeadViewClickStatus.
     */
    private HashMap<Integer, Integer> groupStatusMap;
    /**
     * Shared with the timer handler, which decrements countdowns on these same HomeTender objects
     * in place instead of replacing the list.
     */
    private ArrayList<selectedGroup> mSelectedGroup;
    private IphoneTreeView.IphoneTreeHeaderAdapter mIphoneTreeHeaderAdapter;
    /**
     * Last balance read by getAccountInfo; it decides which screen that call opens.
     */
    private double balance;
    /**
     * Single filler view reused for the blank row below the last group; its height is recomputed
     * each time it is requested.
     */
    private TextView text1;

    /**
     * The context must be an Activity, because it is cast for the inflater, and for the share
     * action it must be a BaseActivity.
     */
    public SelectedBidTreeViewAdapter(Context context,
                                      IphoneTreeView iphoneTreeView,
                                      ArrayList<selectedGroup> selectedGroup,
                                      IphoneTreeView.IphoneTreeHeaderAdapter iphoneTreeHeaderAdapter) {
        mContext = context;
        // Throws ClassCastException if the context is not an Activity.
        mInflater = ((Activity) mContext).getLayoutInflater();
        this.iphoneTreeView = iphoneTreeView;
        groupStatusMap = new HashMap<Integer, Integer>();
        mSelectedGroup = selectedGroup;
        mIphoneTreeHeaderAdapter = iphoneTreeHeaderAdapter;
        text1 = new TextView(mContext);
        text1.setBackgroundColor(0);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Falls back to a plain placeholder Object when the group has no bid list, so callers
        // never receive null for such a group.
        Object ret = new Object();
        if (mSelectedGroup.get(groupPosition).getBidGrounp() != null) {
            ret = mSelectedGroup.get(groupPosition).getBidGrounp()
                    .get(childPosition);
        }
        return ret;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // One bid row per bid plus one "view all" row. For example, a group with 3 bids has 4
        // children, and a group with a null bid list still has 1.
        int ret = 1;
        if (mSelectedGroup.size() > 0) {
            if (mSelectedGroup.get(groupPosition).getBidGrounp() != null) {
                ret += mSelectedGroup.get(groupPosition).getBidGrounp().size();
            }
        }

        // The last group gets one more child, the blank filler. So a last group with 3 bids has 5
        // children: positions 0 to 2 are bids, 3 is "view all", 4 is the filler.
        if (groupPosition == mSelectedGroup.size()-1) {
            ret++;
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
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        View ret = null;
        // A null bid list counts as zero bids, which matches getChildrenCount, so position 0 of
        // such a group is its "view all" row.
        int bidCount = mSelectedGroup.get(groupPosition).getBidGrounp() == null ? 0
                : mSelectedGroup.get(groupPosition).getBidGrounp().size();

        // The filler sits at bidCount + 1 and only in the last group, one past the "view all" row.
        if (groupPosition == mSelectedGroup.size()-1
                && childPosition == bidCount+1 ) {
            // blank filler below the last group so that it can scroll up to the top
            int other_item_height = 50+36+37+16;
            // Height is the screen height minus the dp height of the last group's rows: 75 dp per
            // bid plus 139 dp for the other items. With 3 bids that is the screen height minus
            // dip2px(364).
            int hide_height = SystemUtils.getScreenHeight(mContext) - SystemUtils.dip2px(mContext,bidCount * 75 + other_item_height);
            // The same TextView is handed back on every call, so only its height changes between
            // calls.
            text1.setHeight(hide_height);
            ret = text1;
        } else{
            // Position bidCount, just after the last bid, is the "view all" row; with 3 bids that
            // is child 3.
            if (childPosition == bidCount) {
                AllBidViewHolder nAllBidViewHolder;
                // Child rows of all three kinds share one recycled view pool, so a convertView may
                // hold another layout; the tag's type is checked before reuse, and any other view
                // causes a fresh inflate.
                if (convertView != null && convertView.getTag() instanceof AllBidViewHolder) {
                    nAllBidViewHolder = (AllBidViewHolder) convertView.getTag();
                    ret = convertView;
                } else {
                    ret = mInflater.inflate(R.layout.selected_bid_lood_all, null);
                    nAllBidViewHolder = new AllBidViewHolder();
                    nAllBidViewHolder.look_all = (TextView) ret
                            .findViewById(R.id.look_all);
                    nAllBidViewHolder.mAll = ret;
                    ret.setTag(nAllBidViewHolder);
                }

                nAllBidViewHolder.look_all.setText("查看全部"
                        + mSelectedGroup.get(groupPosition).getBidTitle());
                // The listener is replaced on every bind so a recycled row opens the listing for
                // its current group, not the group it was first built for.
                nAllBidViewHolder.mAll.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View view) {
                        gotoAllTheBidActivity(groupPosition);
                    }
                });
            } else {
                ViewHolder mViewHolder;
                // Reused only when the tag is a bid ViewHolder; a recycled "view all" row or the
                // filler (which has no ViewHolder tag) leads to a new inflate.
                if (convertView != null && convertView.getTag() instanceof ViewHolder) {
                    mViewHolder = (ViewHolder) convertView.getTag();
                    ret = convertView;
                } else {
                    ret = mInflater.inflate(R.layout.selected_bid_list_item,
                            null);
                    mViewHolder = new ViewHolder();
                    mViewHolder.top = (RelativeLayout) ret
                            .findViewById(R.id.top);
                    mViewHolder.refund_name = (TextView) ret
                            .findViewById(R.id.refund_name);
                    mViewHolder.type_tv = (TextView) ret
                            .findViewById(R.id.type_tv);
                    mViewHolder.touziqixian = (TextView) ret
                            .findViewById(R.id.touziqixian);
                    mViewHolder.interest_tv = (TextView) ret
                            .findViewById(R.id.interest_tv);
                    mViewHolder.rise_tv1 = (TextView) ret
                            .findViewById(R.id.rise_tv1);
                    mViewHolder.deadline_tv = (TextView) ret
                            .findViewById(R.id.deadline_tv);
                    mViewHolder.deadline_company_tv = (TextView) ret
                            .findViewById(R.id.deadline_company_tv);
                    mViewHolder.bid = (LinearLayout) ret.findViewById(R.id.bid);
                    mViewHolder.progressBar = (RoundProgressBar) ret
                            .findViewById(R.id.progressBar1);
                    mViewHolder.bid_tv1 = (TextView) ret
                            .findViewById(R.id.bid_tv1);
                    mViewHolder.bid_tv2 = (TextView) ret
                            .findViewById(R.id.bid_tv2);
                    mViewHolder.zhanqi_count = (TextView) ret
                            .findViewById(R.id.zhanqi_count);
                    mViewHolder.tuijian = (ImageView) ret
                            .findViewById(R.id.tuijian);
                    mViewHolder.tuijian2 = (ImageView) ret
                            .findViewById(R.id.tuijian2);
                    ret.setTag(mViewHolder);
                }

                // Binding is split out so every field is reset on each call, whether the view is
                // new or recycled.
                renderBidView(groupPosition, childPosition, mViewHolder);

            }
        }


        return ret;
    }

    /**
     * Draws one bid row from mSelectedGroup and sets its click handlers. Each branch sets or
     * resets visibility, background, text and clickability itself, because a recycled row still
     * carries the previous bid's state. It runs again on every timer tick, through
     * notifyDataSetChanged, which is what makes the countdown text and flip animation advance.
     */
    private void renderBidView(final int groupPosition, final int position, final ViewHolder mViewHolder) {
        final HomeTender nHomeTender = mSelectedGroup.get(groupPosition).getBidGrounp().get(position);
        // A recommend flag of 0 shows a plain strip coloured by the bid's type colour; any other
        // value loads the recommend image into the second view and hides the strip.
        if (nHomeTender.getIsRecommend() == 0) {
            mViewHolder.tuijian.setBackgroundColor(Color.parseColor(nHomeTender.getBidTypeColor()));
            mViewHolder.tuijian.setVisibility(View.VISIBLE);
            mViewHolder.tuijian2.setVisibility(View.GONE);
        } else {
            ImageLoader.getInstance().displayImage(
                    nHomeTender.getTuijianPic(),
                    mViewHolder.tuijian2);
            mViewHolder.tuijian.setVisibility(View.GONE);
            mViewHolder.tuijian2.setVisibility(View.VISIBLE);
        }
        // 标题
        mViewHolder.refund_name.setTag(position);
        mViewHolder.refund_name.setText(nHomeTender.getBidTitle());

        if (nHomeTender.getIsNewbie() == 1) {
            mViewHolder.refund_name
                    .setBackgroundResource(R.drawable.new_bid);
            mViewHolder.refund_name.setTextColor(Color.WHITE);
            ViewGroup.LayoutParams params = mViewHolder.refund_name.getLayoutParams();
            String title = nHomeTender.getBidTitle();
            float width = SystemUtils.byteLenght(title) * 14 + 14; //不同字体的不同
            // The badge width scales with the value SystemUtils.byteLenght returns for the title:
            // for a value of 10 the width is 10 * 14 + 14 = 154 dp, converted to pixels here.
            params.width = SystemUtils.dip2px(mContext, width);
            mViewHolder.refund_name.setLayoutParams(params);
            mViewHolder.refund_name.setPadding(SystemUtils.dip2px(mContext, 3), 0, 0, 0);
        }else{
            // Restores wrap-content width, dark text and no background, undoing newbie styling
            // left on a recycled row.
            ViewGroup.LayoutParams params = mViewHolder.refund_name.getLayoutParams();
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            mViewHolder.refund_name.setLayoutParams(params);
            mViewHolder.refund_name.setTextColor(0xFF333333);
            mViewHolder.refund_name.setBackgroundColor(0);
        }
        mViewHolder.type_tv.setTag(position);
        // An empty deal description hides the label with INVISIBLE rather than GONE, so it still
        // takes up its space in the layout.
        if (TextUtils.isEmpty(nHomeTender.getDealDesc())) {
            mViewHolder.type_tv.setVisibility(View.INVISIBLE);
        }else{
            mViewHolder.type_tv.setVisibility(View.VISIBLE);
            mViewHolder.type_tv.setText(nHomeTender.getDealDesc());
            mViewHolder.type_tv.setTextColor(Color
                    .parseColor(nHomeTender.getBidTypeColor3()));
        }
        // 利息
        mViewHolder.interest_tv.setTag(position);
        mViewHolder.rise_tv1.setTag(position);
        String interestDisplay = nHomeTender.getInterestDisplay();
        mViewHolder.interest_tv.setText(interestDisplay);

        // A display such as "8" is shown as the base rate with no extra. "8+1.5" is split on the
        // plus into base "8" and extra "+1.5%". Both parts pass through Tools.intOrDouble, and
        // Double.parseDouble throws if a part is not numeric.
        if (interestDisplay.indexOf("+") == -1) {
            mViewHolder.interest_tv.setText(String.valueOf(Tools.intOrDouble(Double.parseDouble(interestDisplay))));
            mViewHolder.rise_tv1.setText("");
        } else {
            String[] idp = interestDisplay.split("\\+");
            mViewHolder.interest_tv.setText(String.valueOf(Tools.intOrDouble(Double.parseDouble(idp[0]))));
            mViewHolder.rise_tv1.setText("+" + String.valueOf(Tools.intOrDouble(Double.parseDouble(idp[1]))) + "%");
        }
        // 期限
        mViewHolder.deadline_tv.setTag(position);
        mViewHolder.deadline_tv.setText(nHomeTender.getBidPeriod() + "");
        //期限类型
        String bidPeriodType = nHomeTender.getBidPeriodType();
        //期限单位
        if ("月".equals(bidPeriodType)) {
            // "月" is shown with the measure word as "个月", and "天" is shown as is; any other value
            // leaves the unit text unchanged.
            mViewHolder.deadline_company_tv.setText("个" + bidPeriodType);
        } else if ("天".equals(bidPeriodType)) {
            mViewHolder.deadline_company_tv.setText(bidPeriodType);
        }
        //增加是否有新的展期算法，有则显示借款期限+展期天数
        String bidPeriodWeb = nHomeTender.getBidPeriodWeb();
        // A plus at index 0 is ignored because only p > 0 counts. For "30+15" the label gets
        // "+15", the substring from the plus to the end.
        int p = bidPeriodWeb.indexOf("+");
        if (p > 0) {
            mViewHolder.zhanqi_count.setVisibility(View.VISIBLE);
            mViewHolder.zhanqi_count.setText(bidPeriodWeb.substring(p));
        } else {
            mViewHolder.zhanqi_count.setVisibility(View.GONE);
        }
        // Both amounts are divided by 100 before the ratio is taken. For bidAmount 1000000 and
        // free amount 250000: 10000 and 2500.0, ceil((1 - 0.25) * 100) = 75 percent filled.
        // bidAmout is truncated to an int first.
        int bidAmout = (int) (nHomeTender.getBidAmount() / 100);

        double bidFreeAmount = nHomeTender.getBidFreeAmount() * 0.01;

        int interest = (int) Math.ceil((1 - bidFreeAmount / bidAmout) * 100);

        mViewHolder.progressBar.setRoundWidth(SystemUtils.dip2px(mContext, 3));
        mViewHolder.progressBar.setCricleProgressColor(0xFFFF5A00);
        mViewHolder.progressBar.setCricleColor(0XFFF4F4F4);
        // A computed 0 is drawn as 1, so an untouched bid still shows a sliver of progress.
        mViewHolder.progressBar.setProgress(interest == 0 ? 1 : interest);
        mViewHolder.progressBar.setTag(position);
        // Default state for the button area before the status branches below: progress hidden,
        // plain tender background, visible, enabled, clickable and both texts hidden.
        mViewHolder.progressBar.setVisibility(View.GONE);
        mViewHolder.bid.setTag(position);
        mViewHolder.bid.setBackgroundResource(R.drawable.tender_bt_selector);
        mViewHolder.bid.setVisibility(View.VISIBLE);
        mViewHolder.bid.setEnabled(true);
        mViewHolder.bid.setClickable(true);
        mViewHolder.bid_tv1.setVisibility(View.GONE);
        mViewHolder.bid_tv2.setVisibility(View.GONE);
        //老客户，新手标 显示分享按钮
        if (SystemUtils.isOldUser(mContext) && nHomeTender.getIsNewbie() == 1) {
            mViewHolder.progressBar.setVisibility(View.GONE);
            mViewHolder.bid.setBackgroundResource(R.drawable.tender_img_share);
            // For an existing user on a newbie bid, the button becomes a share action. The context
            // is cast to BaseActivity to call toShareURL, and nothing happens if no invite data is
            // stored in preferences.
            mViewHolder.bid.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    InviteFriendShare inviteFriendShare = PreferenceUtils.getInstance().getInviteFriend(mContext);
                    if (inviteFriendShare != null) {
                        SystemUtils.onEvent("Discovery_InviteFrinds_Deatil_Invite", 1);
                        PreferenceUtils.getInstance().setH5Entrance(mContext, "邀请好友攻略");
                        ((BaseActivity) mContext).toShareURL((BaseActivity) mContext, inviteFriendShare.getInviteFriendUrl(),
                                inviteFriendShare.getTitle(), inviteFriendShare.getDesc(), inviteFriendShare.getImageUrl());
                    }
                }
            });
        } else {
            // Bid status decides the button: "5002" is the only status with a click handler set in
            // this branch. "5003", "5004" and "5005" each get their own fixed image and are made
            // non-clickable. Any other value hides and disables the button.
            String bidStatus = nHomeTender.getBidStatus();
            if ("5002".equals(bidStatus)) {
                if (nHomeTender.getCountDown() > 0) {
                    // Starts the shared one-second timer the first time any row with a positive
                    // countdown is drawn; later redraws see isRecoding and skip it.
                    if (!isRecoding) {
                        startCountdown();
                    }
                    mViewHolder.progressBar.setVisibility(View.GONE);
                    mViewHolder.bid.setBackgroundResource(R.drawable.tender_img_countdown);
                    // Remaining whole seconds, truncated: a countdown of 125900 ms gives 125.
                    final int time = (int) (nHomeTender.getCountDown() / 1000);
                    // On every redraw where the seconds are a multiple of 5, the button turns 90
                    // degrees to edge-on, swaps its text at the midpoint, and turns back from -90
                    // to 0 degrees.
                    if (time % 5 == 0) {
                        final ObjectAnimator visToInvis = ObjectAnimator.ofFloat(mViewHolder.bid, "rotationY", 0f, 90f);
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
                            public void onAnimationEnd(Animator animation) {
                                // Toggles whichever text is showing when the first half ends: "约我"
                                // is replaced by the mm:ss countdown, and anything else is
                                // replaced by "约我".
                                if (!mViewHolder.bid_tv1.getText().toString().equals("约我")) {
                                    //如果是剩余时间，就显示约我抢购
                                    mViewHolder.bid_tv1.setVisibility(View.VISIBLE);
                                    mViewHolder.bid_tv2.setVisibility(View.GONE);
                                    mViewHolder.bid_tv1.setText("约我");
                                } else {
                                    //否则就显示剩余时间
                                    int min = time / 60;
                                    int sec = time % 60;
                                    String text = String.format("%02d:%02d", min, sec);
                                    mViewHolder.bid_tv1.setVisibility(View.VISIBLE);
                                    mViewHolder.bid_tv2.setVisibility(View.VISIBLE);
                                    mViewHolder.bid_tv1.setText(text);
                                    mViewHolder.bid_tv2.setText("后抢购");
                                }
                                // The second half starts only after the text swap, so the new text
                                // appears as the button turns back to face the user.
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
                    // Without the flip, the text alternates in five-second blocks. A seconds value
                    // of 123 gives 123 % 10 = 3, which shows "约我". A value of 125 gives 5, which
                    // shows "02:05" with "后抢购".
                    if (time % 10 < 5) {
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
                } else {
                    // With no countdown left, the fill progress ring and the invest image are
                    // shown instead.
                    mViewHolder.progressBar.setVisibility(View.VISIBLE);
                    mViewHolder.bid.setBackgroundResource(R.drawable.tender_img_tou);
                }
                mViewHolder.bid
                        .setOnClickListener(new OnSingleClickListener() {
                            @Override
                            public void onSingleClick(View view) {
                                SystemUtils.onEvent("Regular_Bid", 1);
                                try {
                                    // The countdown is read at click time from the captured
                                    // object, which the timer keeps decrementing, so a click after
                                    // it reaches 0 goes to tendering without waiting for a redraw.
                                    if (nHomeTender.getCountDown() <= 0) {
                                        // A login flag of 0 goes on to the tender flow; any other
                                        // value opens the login screen instead.
                                        if (PreferenceUtils.getInstance().getLogin(mContext) == 0) {
                                            gotoTenderActivity(nHomeTender);
                                        } else {
                                            Intent intent = new Intent(mContext, LoginActivity.class);
                                            mContext.startActivity(intent);
                                        }

                                    } else {
                                        // Before the open time, a click schedules a local reminder
                                        // instead of tendering, and any exception is only printed.
                                        registerNotification(nHomeTender.getCountDown(), nHomeTender.getBidTitle());
                                        showToast("将在开标前3分钟通过推送消息通知您");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            } else if ("5003".equals(bidStatus)) {
                // A bid type of "401" gets its own full-bid image; other types get the general
                // full image. bidType must not be null here.
                String bidType = nHomeTender.getBidType();
                if (bidType.equals("401")) {
                    mViewHolder.bid.setBackgroundResource(R.drawable.icon_yitouman);
                } else {
                    mViewHolder.bid.setBackgroundResource(R.drawable.tender_img_man);
                }
                mViewHolder.bid.setClickable(false);
            } else if ("5004".equals(bidStatus)) {
                mViewHolder.bid.setBackgroundResource(R.drawable.tender_img_returning);
                mViewHolder.bid.setClickable(false);
            } else if ("5005".equals(bidStatus)) {
                mViewHolder.bid.setClickable(false);
                mViewHolder.bid.setBackgroundResource(R.drawable.tender_img_returnd);
            } else {
                // Unrecognised statuses hide the button and turn off both enabled and clickable,
                // so a recycled row cannot keep an old handler active.
                mViewHolder.bid.setVisibility(View.GONE);
                mViewHolder.bid.setEnabled(false);
                mViewHolder.bid.setClickable(false);
            }
        }


        // 查看详情
        mViewHolder.top.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // The analytics event checks endsWith("501"), while the routing below checks
                // equals, so a type that only ends in "501" logs the second event but opens the
                // regular detail screen.
                if (!nHomeTender.getBidType().endsWith("501")) {
                    SystemUtils.onEvent("Regular_Detail", 1);
                } else {
                    SystemUtils.onEvent("Experience_Detail", 1);
                }
                try {
                    String bidType = nHomeTender.getBidType();
                    // Type "501" opens its own detail screen with id, type and detail extras.
                    // "401" opens the plan screen with only the id. Every other type opens the
                    // regular detail screen with the same three extras as "501".
                    if ("501".equals(bidType)) {// 体验标
                        Intent intent = new Intent(mContext,
                                ExperienceParticularsActivity.class);
                        intent.putExtra("bidId", nHomeTender.getBidId());
                        intent.putExtra("bidType", nHomeTender.getBidType());
                        intent.putExtra("appbiddetail",
                                nHomeTender.getAppbiddetail());
                        mContext.startActivity(intent);
                    } else if ("401".equals(bidType)) {
                        Intent intent = new Intent(mContext,
                                FinancialPlanParticularsActivity.class);
                        intent.putExtra("bidId", nHomeTender.getBidId());
                        mContext.startActivity(intent);
                    } else {// 普通加期标
                        Intent intent = new Intent(mContext,
                                RegularParticularsActivity.class);
                        intent.putExtra("bidId", nHomeTender.getBidId());
                        intent.putExtra("bidType", nHomeTender.getBidType());
                        intent.putExtra("appbiddetail",
                                nHomeTender.getAppbiddetail());
                        mContext.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private class AllBidViewHolder {
        private TextView look_all;
        private View mAll;
    }

    private class TitleViewHolder {
        private TextView groupName;
        private TextView discrip;
    }

    private class ViewHolder {
        TextView refund_name; // 标题
        TextView type_tv;
        TextView deadline_tv; // 期限
        TextView deadline_company_tv; // 期限
        TextView touziqixian;
        TextView interest_tv; // 利率
        TextView rise_tv1;
        LinearLayout bid;
        TextView bid_tv1;
        TextView bid_tv2;
        RoundProgressBar progressBar; // 进度条

        RelativeLayout top;//详情界面

        TextView zhanqi_count;

        ImageView tuijian;
        ImageView tuijian2;
    }

    /**
     * Group rows reuse a convertView only when its tag is a TitleViewHolder. The title background
     * comes from the group's colour string, which Color.parseColor must be able to parse.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        TitleViewHolder nTitleViewHolder;
        if (convertView != null && convertView.getTag() instanceof TitleViewHolder) {
            nTitleViewHolder = (TitleViewHolder) convertView.getTag();
        } else {
            nTitleViewHolder = new TitleViewHolder();
            convertView = mInflater.inflate(R.layout.selected_bid_tree_head_view,
                    null);
            nTitleViewHolder.groupName = (TextView) convertView
                    .findViewById(R.id.group_name);
            nTitleViewHolder.discrip = (TextView) convertView
                    .findViewById(R.id.discrip);
            convertView.setTag(nTitleViewHolder);
        }
        nTitleViewHolder.groupName.setText(mSelectedGroup.get(groupPosition)
                .getBidTitle());
        nTitleViewHolder.groupName.setBackgroundColor(Color
                .parseColor(mSelectedGroup.get(groupPosition).getGroupColor()));
        nTitleViewHolder.discrip.setText(mSelectedGroup.get(groupPosition).getBidDesc());

        return convertView;
    }

    @Override
    public int getTreeHeaderState(int groupPosition, int childPosition) {
        // The header is pushed up on the last child of a group (the "view all" row, or the filler
        // for the last group). It is hidden when the group row itself (childPosition -1) is
        // collapsed, and is otherwise visible.
        final int childCount = getChildrenCount(groupPosition);
        if (childPosition == childCount - 1) {
            return PINNED_HEADER_PUSHED_UP;
        } else if (childPosition == -1
                && !iphoneTreeView.isGroupExpanded(groupPosition)) {
            return PINNED_HEADER_GONE;
        } else {
            return PINNED_HEADER_VISIBLE;
        }
    }

    @Override
    public void configureTreeHeader(View header, int groupPosition,
                                    int childPosition, int alpha) {
        ((TextView) header.findViewById(R.id.group_name)).setText(mSelectedGroup
                .get(groupPosition).getBidTitle());
        ((TextView) header.findViewById(R.id.group_name))
                .setBackgroundColor(Color.parseColor(mSelectedGroup.get(
                        groupPosition).getGroupColor()));
        ((TextView) header.findViewById(R.id.discrip)).setText(mSelectedGroup
                .get(groupPosition).getBidDesc());
        // The header is filled the same way as getGroupView, then handed to the caller's header
        // adapter, for example to apply the alpha.
        mIphoneTreeHeaderAdapter.configureTreeHeader(header, groupPosition,
                childPosition, alpha);
    }


    @Override
    public void onHeadViewClick(int groupPosition, int status) {
        // A later click for the same group overwrites the earlier status.
        groupStatusMap.put(groupPosition, status);
    }

    @Override
    public int getHeadViewClickStatus(int groupPosition) {
        // Groups never clicked report status 0.
        if (groupStatusMap.containsKey(groupPosition)) {
            return groupStatusMap.get(groupPosition);
        } else {
            return 0;
        }
    }

    /**
     * Builds the tender confirmation intent from the bid's fields. Type "501" goes through two
     * more gates: a stored status of 0 shows a stored message instead, and a positive countdown
     * schedules a reminder instead. Every other type starts the screen directly.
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
        intent.putExtra("bidPeriodAdd", tenderData.getBidPeriodAdd());
        intent.putExtra("isNewbie", tenderData.getIsNewbie());
        intent.putExtra("repayType", tenderData.getRepayType());
        intent.putExtra("termUnit", tenderData.getTermUnit());
        intent.putExtra("rate", tenderData.getRate());
        intent.putExtra("extraRate", tenderData.getExtraRate());
        intent.putExtra("term", tenderData.getTerm());

        // Product type 3 is sent as business type "3"; every other product type is sent as "1".
        if (tenderData.getProductType() == 3) {
            intent.putExtra("businessType", "3");
        } else {
            intent.putExtra("businessType", "1");
        }
        intent.putExtra("bidPeriodWeb", tenderData.getBidPeriodWeb());


        //判断是否是体验标
        if ("501".equals(tenderData.getBidType())) {
            if (PreferenceUtils.getInstance().getKkxfStatus(mContext) == 0) {
                AppUtil.makeToastForCustomer(mContext, PreferenceUtils.getInstance().getKkxfExt(mContext));
            } else {
                if (tenderData.getCountDown() <= 0) {
                    mContext.startActivity(intent);
                } else {
                    registerNotification(tenderData.getCountDown(), tenderData.getBidTitle());
                    showToast("将在开标前3分钟通过推送消息通知您");
                }
            }
        } else {
            mContext.startActivity(intent);
        }


    }


    /**
     * 查看全部
     *
     * @param groupPosition
     */
    protected void gotoAllTheBidActivity(int groupPosition) {
        // Opens the full listing for one group, passing its product type and title.
        Intent intent = new Intent(mContext,
                AllTheBidActivity.class);
        intent.putExtra("productType", mSelectedGroup.get(groupPosition)
                .getProductType());
        intent.putExtra("bidTitle", mSelectedGroup.get(groupPosition)
                .getBidTitle());
        mContext.startActivity(intent);
    }


    /**
     * Picks the new or old tender screen from a stored flag (1 means the new one) and passes entry
     * flag 5 with the bid's fields. Unlike the other builders, it sends no bidType extra.
     */
    public void gotoTrueIDVerifyActivity(HomeTender tenderData) {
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
     * Uses the same screen choice and entry flag as gotoTrueIDVerifyActivity, and also sends
     * bidType.
     */
    public void gotoAddBankActivity(HomeTender tenderData) {
        Intent intent;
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
        // This second put under "bidInterest" replaces the earlier one, so the intent carries the
        // interest display string.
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
     * Fetches the account asynchronously, then opens either the add-bank flow or the tender flow
     * once the response arrives. The bid is captured for use in the callback.
     */
    public void getAccountInfo(final HomeTender tenderData) {

        KkdHttpMagager.getInstance().getAccountInfoManager(mContext,
                String.class, new HttpCallBack() {

                    @Override
                    public void onSuccess(int statusCode, Object responseBody) {
                        try {
                            String responseString = responseBody.toString();
                            JSONObject data = new JSONObject(responseString);
                            balance = data.getDouble("balance");
                            // A balance of exactly 0 leads to gotoAddBankActivity, and any other
                            // value to gotoTenderActivity. A missing or non-numeric "balance" key
                            // throws JSONException, which is printed, and no screen opens.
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

                    }
                });
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Re-expands every group after each refresh, including every timer tick, so groups never
        // stay collapsed after new data.
        for (int i = 0; i < this.getGroupCount(); i++) {
            iphoneTreeView.expandGroup(i);
        }
    }


    /**
     * Reuses an existing task and timer if present, and otherwise creates them. The task runs at
     * once and then every PERIOD ms. A cancelled Timer or TimerTask cannot be scheduled again,
     * which is why shutCountdown clears both references.
     */
    private void startCountdown() {
        if (mTimerTask == null) {
            mTimerTask = new RecordTimeTask();
        }
        if (mTimer == null) {
            mTimer = new Timer();
        }

        mTimer.schedule(mTimerTask, 0, PERIOD);
        isRecoding = true;
    }

    /**
     * Cancels and drops both objects and clears the flag, so the next row with a positive
     * countdown starts a fresh timer.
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
     * Holds the adapter only weakly, so queued tick messages do not keep it alive; each case
     * checks that it still exists.
     */
    public static class TimerHandler extends Handler {
        WeakReference<SelectedBidTreeViewAdapter> reference;

        public TimerHandler(SelectedBidTreeViewAdapter mine) {
            reference = new WeakReference<SelectedBidTreeViewAdapter>(mine);
        }

        @Override
        public void dispatchMessage(Message msg) {
            // Handles messages in dispatchMessage itself, so any Runnable posted to this handler
            // is not run.
            switch (msg.what) {
                case RECORD_TIMER:
                    if (reference != null && reference.get() != null) {
                        try {
                            // Stays true only if no bid in any group had time left at the start of
                            // this tick.
                            boolean shut_down = true;
                            for (selectedGroup sg : reference.get().mSelectedGroup) {
                                if (sg.getBidGrounp() == null) {
                                    continue;
                                }
                                for (HomeTender ht : sg.getBidGrounp()) {
                                    if (ht.getCountDown() > 0) {
                                        // Subtracts one tick and clamps at 0. A countdown of 2500
                                        // goes to 1500, then 500, then 0; the tick after that
                                        // finds none positive and ends the timer.
                                        ht.setCountDown((ht.getCountDown() - PERIOD) > 0 ? ht.getCountDown() - PERIOD : 0);
                                        shut_down = false;
                                    }
                                }
                            }
                            // Redraws every row so countdown text, flips and button states follow
                            // the new values.
                            reference.get().notifyDataSetChanged();
                            if (shut_down) {
                                // Stopping is queued as its own message rather than done inline,
                                // so it runs after this tick has finished.
                                sendEmptyMessage(RECORD_DONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    break;
                case RECORD_DONE:
                    if (reference != null && reference.get() != null) {
                        reference.get().shutCountdown();
                    }
                    break;
            }
        }
    }

    /**
     * Runs on the Timer's own thread and only posts a message, so the list changes and view
     * updates happen on the handler's thread.
     */
    private class RecordTimeTask extends TimerTask {

        @Override
        public void run() {
            // Ticks that fire after shutCountdown has cleared the flag post nothing.
            if (isRecoding) {
                Message message = new Message();
                message.what = RECORD_TIMER;
                mTimerHandler.sendMessage(message);
            }
        }
    }


    /**
     * Stops the timer; the owner needs to call this when the screen goes away, or ticks keep
     * posting messages.
     */
    public void onDestroy() {
        shutCountdown();
    }

    /**
     * Schedules a local notification with vibration, sound and screen wake, set three minutes
     * before the countdown ends.
     */
    public void registerNotification(long coutDown, String title) {
        UmengLocalNotification localNotification = new UmengLocalNotification();
        localNotification.setTitle(title + "马上开标啦。");
        localNotification.setContent("赶紧登录示例平台来抢吧。");

        // The reminder time is now plus the countdown minus 180000 ms. A countdown of 600000 ms
        // gives a reminder 7 minutes from now, and a countdown under three minutes gives a time
        // already past.
        Date remindTime = new Date(System.currentTimeMillis() + coutDown - 180000);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        localNotification.setTicker(title + "马上开标啦，赶紧登录示例平台来抢吧。");
        localNotification.setDateTime(dateFormat.format(remindTime));  //消息的推送时间 精度到秒
        UmengNotificationBuilder notificationBuilder = localNotification.getNotificationBuilder();
        notificationBuilder.setPlayVibrate(true);
        notificationBuilder.setPlaySound(true);
        notificationBuilder.setScreenOn(true);
        localNotification.setNotificationBuilder(notificationBuilder);
        PushAgent mPushAgent = PushAgent.getInstance(mContext);
        mPushAgent.addLocalNotification(localNotification);
    }

    /**
     * Cancels any toast still on screen first, so repeated clicks replace the message instead of
     * stacking.
     */
    public void showToast(String hintLanguage) {
        if (mToast != null) {
            mToast.cancel();
            mToast = null;
        }
        mToast = Toast.makeText(mContext, hintLanguage, Toast.LENGTH_SHORT);
        mToast.show();
    }
}
