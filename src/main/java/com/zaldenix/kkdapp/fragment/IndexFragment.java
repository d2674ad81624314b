/*
 * Drives a home screen that first shows cached home data, or empty placeholders, and then replaces
 * it with a fresh server response. Every network callback posts a message code to mHandle, so all
 * view updates run in handleMessage. The DATA_OK branch fills the banner, the newbie bid card, the
 * recommended bid list and the quick-entry grid, and checks whether a newer helper script must be
 * downloaded. It then starts the popup chain: an activity dialog, a coupon dialog or a
 * notification prompt. Shared preference flags make sure at most one of these popups opens per
 * visit. Pull-to-refresh on the ScrollerLayout calls the home and notice requests again, and the
 * notice ticker drops notices that are older than 30 days or already read.
 */
package com.zaldenix.kkdapp.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zaldenix.kkdapp.Environment;
import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.activity.HomeActivity;
import com.zaldenix.kkdapp.activity.InformationActivity;
import com.zaldenix.kkdapp.activity.KKDWebActivity;
import com.zaldenix.kkdapp.activity.LoginActivity;
import com.zaldenix.kkdapp.activity.NoticeDetailActivity;
import com.zaldenix.kkdapp.activity.RegularParticularsActivity;
import com.zaldenix.kkdapp.activity.SelectedBidActivity;
import com.zaldenix.kkdapp.activity.SignActivity;
import com.zaldenix.kkdapp.adapter.BidListAdapter;
import com.zaldenix.kkdapp.adapter.QuickEntryAdapter;
import com.zaldenix.kkdapp.http.entity.BidForListDetailBean;
import com.zaldenix.kkdapp.http.entity.Home;
import com.zaldenix.kkdapp.http.entity.HomeActivityData;
import com.zaldenix.kkdapp.http.entity.HomeCouponData;
import com.zaldenix.kkdapp.http.entity.HomeData;
import com.zaldenix.kkdapp.http.entity.HomeFinanceNewsInfo;
import com.zaldenix.kkdapp.http.entity.HomeRecommend;
import com.zaldenix.kkdapp.http.entity.InformationData;
import com.zaldenix.kkdapp.http.entity.InformationDataList;
import com.zaldenix.kkdapp.http.entity.QuickIn;
import com.zaldenix.kkdapp.http.entity.ReSign;
import com.zaldenix.kkdapp.http.entity.SingInData;
import com.zaldenix.kkdapp.http.manager.DownFileManager;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpClient;
import com.zaldenix.kkdapp.http.manager.KkdHttpMagager;
import com.zaldenix.kkdapp.listener.OnSingleClickListener;
import com.zaldenix.kkdapp.utils.AppUtil;
import com.zaldenix.kkdapp.utils.DialogUtils;
import com.zaldenix.kkdapp.utils.FileUtils;
import com.zaldenix.kkdapp.utils.ImageUtils;
import com.zaldenix.kkdapp.utils.LogUtil;
import com.zaldenix.kkdapp.utils.PreferenceUtils;
import com.zaldenix.kkdapp.utils.SystemUtils;
import com.zaldenix.kkdapp.utils.Time_Date;
import com.zaldenix.kkdapp.utils.Tools;
import com.zaldenix.kkdapp.view.ForScrollListView;
import com.zaldenix.kkdapp.view.KKDHorizontalScrollView;
import com.zaldenix.kkdapp.view.MyProgressbar;
import com.zaldenix.kkdapp.view.NoScGridLayoutManager;
import com.zaldenix.kkdapp.view.ObservableScrollView;
import com.zaldenix.kkdapp.view.ScrollerLayout;
import com.zaldenix.kkdapp.view.UpDownTextView;
import com.zaldenix.kkdapp.view.XCRoundRectImageView;
import com.zaldenix.kkdapp.view.ZQImageViewRoundOval;
import com.zaldenix.kkdapp.view.banner.CycleBannerView;
import com.zaldenix.kkdapp.view.banner.listener.OnBannerClickListener;
import com.zaldenix.kkdapp.view.banner.loader.KBannerImagLoader;
import com.zaldenix.kkdapp.view.xlistview.IndexScrollHeader;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Must be attached to a HomeActivity, because onAttach casts the host to that type. It implements
 * OnClickListener because initUI registers this fragment as the click handler for the login,
 * message, welfare, article and clipboard views, and onClick dispatches on the view id.
 */
public class IndexFragment extends Fragment implements OnClickListener {
    /**
     * Message codes for mHandle. Each network or download callback posts one of these codes, and
     * the switch in handleMessage decides which view update to run. The values only have to be
     * distinct within this handler.
     */
    private final static int DATA_OK = 1;

    private final static int DATA_FAIL = 2;

    private final static int SIGN_OK = 5;

    private final static int SIGN_NO = 6;

    private final static int SIGN_ANIMATION = 7;

    private final static int SIGN_CLOSEDIALOG = 8;

    private final static int SUCCESS_FINANCEDATA = 9;

    /**
     * INFORMATION_OK and INFORMATION_FAIL are instance constants, unlike the other codes, but they
     * still fill the values 3 and 4 without clashing with any other code.
     */
    private final int INFORMATION_OK = 3;

    private final int INFORMATION_FAIL = 4;
    private final static int FAIL_FINANCEDATA = 10;

    /**
     * DOWNLOAD_FINISH carries the absolute path of the saved file in msg.obj. COUPON_DELAY is sent
     * from onResume with a two-second delay to start the coupon check.
     */
    private final static int DOWNLOAD_FINISH = 11;
    private final static int COUPON_DELAY = 12;

    private MyProgressbar progressbar;
    BidListAdapter adapter;
    /**
     * Text views of the newbie bid card. DATA_OK fills them from newBid and hides the card when no
     * newbie bid exists.
     */
    TextView bidProgress, interest, addInterest_tv, extraInterest_unit, extraInterest, bidPeriod, lowestAmount, buyBid_btn;
    private HomeFinanceNewsInfo financeData;
    /**
     * Formats with two decimals after the value is divided by 100. For example, an interest of
     * 1250 becomes 12.5, which is shown as "12.50".
     */
    private final static DecimalFormat dFormat = new DecimalFormat("0.00");
    /**
     * Set to the first recommended bid only when that bid is flagged as newbie; otherwise null.
     * The card and button click listeners read this field when clicked, not when they were
     * created, so they always use the latest value.
     */
    private BidForListDetailBean newBid;
    private XCRoundRectImageView new_bid_bg, wx_image;
    private ImageView line_1, line_2, zengxin_1, zengxin_2;
    private ZQImageViewRoundOval weixin_bid_bg;
    private TextView wx_title, clickKKD, information_dot, tv_new_welfare;
    /**
     * bidList receives the whole recommend list on each DATA_OK. listBean, the list the
     * BidListAdapter was built on, gets the same entries minus a leading newbie bid.
     */
    private ArrayList<BidForListDetailBean> bidList = new ArrayList<BidForListDetailBean>();
    /**
     * Holds the notices left after filtering in showInfomaton. Its order matches the title list
     * given to the ticker, so one index is valid for both lists.
     */
    private List<InformationDataList> informationList = new ArrayList<>();
    private UpDownTextView uptext_information;
    private LinearLayout quick_entry_trust, ll_welfare_right, index_title_nologin;
    private RelativeLayout index_title_login, rl_new_welfare;
    private LinearLayout toMore, newBiao_layout, wx_information, index_information, ll_choose_me;
    private TextView tv_null;
    private ImageView img_null, im_welfare_first, im_welfare_custody, im_new_welfare;
    /**
     * Set in onAttach and used as the Context for intents, dialogs and preference reads throughout
     * this class.
     */
    public HomeActivity mCurActivity;
    private ScrollerLayout scroller_layout;
    private IndexScrollHeader mScrollHeadView;
    private View headView;

    // ListView
    private ForScrollListView mListview;
    private CycleBannerView mBanner;
    /**
     * Gate for the title-bar fade in the scroll listener. The pull listener clears it while the
     * refresh header is pulled far down and sets it again when the pull returns to idle.
     */
    private boolean downFlag = true;
    XCRoundRectImageView choose_me, toshop;

    private ObservableScrollView mScrollView;
    private InformationData mInformationData;
    private RecyclerView mQuickEntryGrid;
    /**
     * Cleared when the user closes the notice bar, which keeps the bar hidden in showInfomaton.
     * Each successful notice query sets it back to true.
     */
    private boolean showInformation = true;

    private View mContentView;
    private HomeData mHomeData;
    /**
     * The banner was given this same list in initUI and the click handler indexes into it, so
     * DATA_OK clears and refills it in place instead of replacing it.
     */
    private List<HomeRecommend> activities = new ArrayList<>();

    private Dialog dialog;

    private List<BidForListDetailBean> listBean = new ArrayList<>();
    public static ArrayList<String> mQuickEntryShow = new ArrayList<>();
    // Ids of notices already opened in this session
    public static ArrayList<String> informationShow = new ArrayList<>();

    /**
     * mQuickIn keeps the last quick-entry list that was applied. DATA_OK splits it into
     * mQuickIn_grid, the list the grid adapter was built on, and mQuickIn_other, the entries for
     * the fixed image slots.
     */
    private ArrayList<QuickIn> mQuickIn = new ArrayList<>();
    private ArrayList<QuickIn> mQuickIn_grid = new ArrayList<>();
    private ArrayList<QuickIn> mQuickIn_other = new ArrayList<>();
    private Dialog mDialog_signin;
    private SingInData singInData;
    /**
     * False only after loadCache builds placeholder data; homeQueset sets it back to true on
     * success. DATA_OK reads the index flag only while this is true.
     */
    private boolean showIndexNew = true;
    private QuickEntryAdapter mQuickEntryAdapter;
    /**
     * Set by pull-to-refresh so that showDiffDialog considers popups even when the screen was not
     * opened from the splash. showDiffDialog resets it once it passes that check.
     */
    private boolean isRefresh;

    /**
     * True while the screen shows cached or placeholder data, which makes showDiffDialog skip
     * every popup. A successful home response clears it before DATA_OK runs.
     */
    private boolean isLoadCache;

    public IndexFragment() {
    }

    /**
     * A Handler built with the no-argument constructor is bound to the Looper of the thread that
     * creates the fragment. Messages posted from network and download callbacks are therefore
     * handled on that thread, where the views can be touched.
     */
    Handler mHandle = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case DATA_OK:
                    // Unread message badge
                    int newMsgCount = mHomeData.getNewMsgCount();

                    if(newMsgCount > 0){
                        information_dot.setVisibility(View.VISIBLE);
                        ViewGroup.LayoutParams lp = information_dot.getLayoutParams();
                        if (newMsgCount <= 9) {
                            lp.width = SystemUtils.dip2px(mCurActivity,18);
                            information_dot.setLayoutParams(lp);
                            information_dot.setBackgroundResource(R.drawable.myproperty_dot);
                        }else if (newMsgCount > 9) {
                            lp.width = SystemUtils.dip2px(mCurActivity,24);
                            information_dot.setLayoutParams(lp);
                            information_dot.setBackgroundResource(R.drawable.index_right_dot);
                        }
                        information_dot.setText(newMsgCount+"");
                    }else{
                        information_dot.setVisibility(View.GONE);
                    }

                    // Reads mHomeData.getNewbie() and decides whether the welfare strip is shown.
                    // That branch is explained in noviceWelfare.
                    noviceWelfare();

                    // Resets the lists before refilling them, so stale entries from the cache pass
                    // do not mix with fresh ones. clearState ends a running pull-to-refresh, so a
                    // refresh that reaches this point collapses its header.
                    bidList.clear();
                    scroller_layout.clearState();
                    activities.clear();
                    img_null.setVisibility(View.GONE);
                    tv_null.setVisibility(View.GONE);
                    mListview.setVisibility(View.VISIBLE);

                    // Banner, with empty placeholders when there is no data
                    if (mHomeData.getActivities() != null&& mHomeData.getActivities().size() >= 1) {
                        activities.addAll(mHomeData.getActivities());
                        mBanner.update(activities);

                    } else {
                        // Five empty HomeRecommend entries keep the banner with pages when the
                        // response has no activities. The same count is used by the placeholder
                        // data in loadCache.
                        for (int i = 0; i < 5; i++) {
                            activities.add(new HomeRecommend());
                        }
                        mBanner.update(activities);
                    }
                    listBean.clear();
                    // A newbie bid, if any, comes first in the recommend list
                    if (mHomeData.getRecommendList() != null&& mHomeData.getRecommendList().size() > 0) {
                        bidList.addAll(mHomeData.getRecommendList());
                        if (mHomeData.getRecommendList().get(0).getIsNewbie() == 1) {
                            newBid = mHomeData.getRecommendList().get(0);
                            listBean.addAll(mHomeData.getRecommendList().subList(1, mHomeData.getRecommendList().size()));
                        } else {
                            newBid = null;
                            listBean.addAll(mHomeData.getRecommendList());
                        }
                    } else {
                        newBid = null;
                    }
                    if (newBid != null) {
                        newBiao_layout.setVisibility(View.VISIBLE);
                        double pro;
                        // Progress is parsed from a string and capped at 100. The (int) cast
                        // truncates, so "105.3" shows 100% and "42.7" shows 42%.
                        if (Double.parseDouble(newBid.getBidProgress()) > 100) {
                            pro = 100;
                        } else {
                            pro = Double.parseDouble(newBid.getBidProgress());
                        }
                        progressbar.setProgress((int) pro);
                        bidProgress.setText((int) pro + "%");
                        // Interest and extra interest are divided by 100 and then formatted. For
                        // example, 1080 is displayed as "10.80". The extra-interest views are
                        // shown only when getIsJiaXi() is 1.
                        interest.setText(dFormat.format(newBid.getInterest() / 100.0));
                        if (newBid.getIsJiaXi() == 1) {
                            addInterest_tv.setVisibility(View.VISIBLE);
                            extraInterest_unit.setVisibility(View.VISIBLE);
                            extraInterest.setVisibility(View.VISIBLE);
                            extraInterest.setText(dFormat.format(newBid.getExtraInterest() / 100.0));
                        } else {
                            addInterest_tv.setVisibility(View.GONE);
                            extraInterest_unit.setVisibility(View.GONE);
                            extraInterest.setVisibility(View.GONE);
                        }

                        String period;
                        // When the period type equals one specific string, a prefix string is
                        // placed before it. Any other type is appended unchanged after the period
                        // number.
                        if (newBid.getBidPeriodType().equals("\u6708")) {
                            period = "\u4e2a" + newBid.getBidPeriodType();
                        } else {
                            period = newBid.getBidPeriodType();
                        }

                        bidPeriod.setText("\u671f\u9650" + newBid.getBidPeriod() + period);
                        // The lowest investment amount is divided by 100 before the fixed suffix
                        // is appended.
                        lowestAmount.setText((newBid.getLowestAmount() / 100) + "\u5143\u8d77\u6295");
                        // Tapping the card opens RegularParticularsActivity with the bidId of
                        // newBid as the bid was when tapped.
                        newBiao_layout.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                Intent intent = new Intent(mCurActivity, RegularParticularsActivity.class);
                                intent.putExtra("bidId", newBid.getBidId());
                                mCurActivity.startActivity(intent);
                            }
                        });
                        // 5002: bid still open for investment
                        if (newBid.getBidStatus().equals("5002")) {
                            // Only status "5002" wires the button to the tender flow through
                            // Tools.gotoTenderActivity. Every other status relabels the button and
                            // opens the same detail page as the card.
                            buyBid_btn.setText("\u7acb\u5373\u6295\u6807");
                            buyBid_btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Tools.gotoTenderActivity(mCurActivity, newBid);
                                }
                            });
                        } else {
                            buyBid_btn.setText("\u5df2\u552e\u7f44");
                            buyBid_btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(mCurActivity, RegularParticularsActivity.class);
                                    intent.putExtra("bidId", newBid.getBidId());
                                    mCurActivity.startActivity(intent);
                                }
                            });
                        }
                    }else{
                        newBiao_layout.setVisibility(View.GONE);
                    }

                    // headView is the list header added in initUI and holds the "more" link. It is
                    // hidden when listBean has no entries, which also covers a response whose only
                    // bid is the newbie bid.
                    if (listBean.size() < 1) {
                        headView.setVisibility(View.GONE);
                    } else {
                        headView.setVisibility(View.VISIBLE);
                        headView.findViewById(R.id.more_bid).setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent1 = new Intent(mCurActivity, SelectedBidActivity.class);
                                startActivity(intent1);
                            }
                        });
                    }
                    // The adapter was created on listBean itself, so notifying it is enough to
                    // show the refilled entries.
                    adapter.notifyDataSetChanged();

                    // Quick entries: "kkdsh_type" entries go to the special slots, the rest to the grid
                    if (mHomeData.getQuickIn() != null&& mHomeData.getQuickIn().size() > 0) {

                        // Both lists are compared as Gson JSON. mQuickIn is replaced only when the
                        // new list's JSON is not a suffix of the current list's JSON. When the two
                        // serialize identically, the existing QuickIn objects are kept.
                        Gson gson = new Gson();
                        String mQuickInString = gson.toJson(mQuickIn);
                        String quickInString = gson.toJson(mHomeData.getQuickIn());

                        if (!mQuickInString.endsWith(quickInString)) {
                            mQuickIn.clear();
                            mQuickIn.addAll(mHomeData.getQuickIn());
                        }
                        mQuickIn_other.clear();
                        mQuickIn_grid.clear();
                        // An entry whose jump target contains "kkdsh_type" goes to the fixed image
                        // slots; every other entry goes to the grid. The grid adapter is bound to
                        // mQuickIn_grid, so notifying it redraws the grid with the new split.
                        for (int i = 0; i < mQuickIn.size(); i++) {
                            final QuickIn otherData = mQuickIn.get(i);
                            if (otherData.getJumpTo().contains("kkdsh_type")) {
                                mQuickIn_other.add(otherData);
                            } else {
                                mQuickIn_grid.add(otherData);
                            }
                            mQuickEntryAdapter.notifyDataSetChanged();
                        }
                        mQuickEntryGrid.setVisibility(View.VISIBLE);
                        // Each special entry is matched to a slot by a substring of its jump
                        // target: "kkdsh_type=3" for the shop image, "=4" for the choose-me image,
                        // and "=1" and "=2" for the two trust images. Every slot's click runs
                        // jump() with its own entry.
                        if (mQuickIn_other.size() > 0) {
                            quick_entry_trust.setVisibility(View.VISIBLE);
                            for (int i = 0; i < mQuickIn_other.size(); i++) {
                                final QuickIn otherData = mQuickIn_other.get(i);

                                if (!TextUtils.isEmpty(otherData.getJumpTo())) {
                                    if (otherData.getJumpTo().contains("kkdsh_type=3")) {
                                        toshop.setVisibility(View.VISIBLE);
                                        line_1.setVisibility(View.VISIBLE);
                                        ImageLoader.getInstance().displayImage(otherData.getImageUrl(), toshop, ImageUtils.defaultImage(R.drawable.quickin_error));
                                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                        // The shop image keeps a 343:96 width-to-height ratio
                                        // taken from its current width. For example, a width of
                                        // 686 px gives a height of 192 px. The result depends on
                                        // the view having been laid out already.
                                        lp.height = toshop.getWidth() * 96 / 343;
                                        toshop.setLayoutParams(lp);
                                        toshop.setOnClickListener(new OnSingleClickListener() {
                                            @Override
                                            public void onSingleClick(View v) {
                                                LogUtil.e("TAG", "titleName+++++++1111111");
                                                SystemUtils.onEvent("IndexFragment_shop_click", 1);
                                                jump(otherData);
                                            }
                                        });
                                    } else if (otherData.getJumpTo().contains("kkdsh_type=4")) {
                                        ll_choose_me.setVisibility(View.VISIBLE);
                                        line_2.setVisibility(View.VISIBLE);
                                        choose_me.setRoundRadius(0);
                                        ImageLoader.getInstance().displayImage(otherData.getImageUrl(), choose_me, ImageUtils.defaultImage(R.drawable.quickin_error));
                                        choose_me.setOnClickListener(new OnSingleClickListener() {
                                            @Override
                                            public void onSingleClick(View v) {
                                                LogUtil.e("TAG", "titleName+++++++222222");
                                                SystemUtils.onEvent("IndexFragment_choose_click", 1);
                                                jump(otherData);
                                            }
                                        });
                                    } else if (otherData.getJumpTo().contains("kkdsh_type=1")) {
                                        quick_entry_trust.setVisibility(View.VISIBLE);
                                        LogUtil.e("tagUrl", otherData.getImageUrl());
                                        ImageLoader.getInstance().displayImage(otherData.getImageUrl(), zengxin_1, ImageUtils.defaultImage(R.drawable.quickin_error));
                                        zengxin_1.setOnClickListener(new OnSingleClickListener() {
                                            @Override
                                            public void onSingleClick(View v) {
                                                LogUtil.e("TAG", "titleName+++++++333333");
                                                SystemUtils.onEvent("IndexFragment_zengxin_click", 1);
                                                jump(otherData);
                                            }
                                        });
                                    } else if (otherData.getJumpTo().contains("kkdsh_type=2")) {
                                        quick_entry_trust.setVisibility(View.VISIBLE);
                                        ImageLoader.getInstance().displayImage(otherData.getImageUrl(), zengxin_2, ImageUtils.defaultImage(R.drawable.quickin_error));
                                        zengxin_2.setOnClickListener(new OnSingleClickListener() {
                                            @Override
                                            public void onSingleClick(View v) {
                                                LogUtil.e("TAG", "titleName+++++++44444");
                                                SystemUtils.onEvent("IndexFragment_zengxin2_click", 1);
                                                jump(otherData);
                                            }
                                        });
                                    }
                                }
                            }
                        } else {
                            quick_entry_trust.setVisibility(View.GONE);
                        }
                    } else {
                        mQuickEntryGrid.setVisibility(View.GONE);
                    }

                    // Runs only for real server data and a nonzero login state. Any exception
                    // thrown in this block leads to another home request.
                    try {

                        if (showIndexNew) {
                            if (PreferenceUtils.getInstance().getLogin(mCurActivity) != 0) {
                                PreferenceUtils.getInstance().getIndexFlag(mCurActivity);
                            }

                        }
                    } catch (Exception e) {
                        homeQueset();
                    }

                    // Download the tool js when a newer version exists or the local file is missing
                    String jsUrl = PreferenceUtils.getInstance().getRegularJsUrl(mCurActivity);
                    int currentVerson = PreferenceUtils.getInstance().getRegularJsVersion(mCurActivity);
                    String jsPath = PreferenceUtils.getInstance().getRegularJsPath(mCurActivity);
                    if (!TextUtils.isEmpty(jsUrl)) {
                        // For example, if the server reports version 7 and version 5 is stored,
                        // "tool7.js" is downloaded. If version 7 is already stored but the file at
                        // the saved path is missing, "tool7.js" is downloaded again. Nothing
                        // happens when no script URL has been saved.
                        if (mHomeData.getJsVersion() > currentVerson) {
                            String fileName = "tool" + mHomeData.getJsVersion() + ".js";
                            downLoadFile(jsUrl, "js", fileName);
                        } else if (!FileUtils.isFileUrlExit(jsPath)) {
                            downLoadFile(jsUrl, "js", "tool" + currentVerson + ".js");
                        }
                    }
                    // Popups are decided only after the page has been rendered, and showDiffDialog
                    // returns at once while cached data is on screen.
                    showDiffDialog();
                    break;
                case DATA_FAIL:
                    // A failed home request only ends the pull-to-refresh state; the data already
                    // shown stays in place.
                    scroller_layout.clearState();
                    break;
                case SUCCESS_FINANCEDATA:
                    // financeData was assigned in getWXinformation just before this message was
                    // posted.
                    wx_information.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(financeData.getThumb(), wx_image, ImageUtils.defaultImage(R.drawable.quickin_error));
                    wx_title.setText(financeData.getTitle());
                    break;
                case FAIL_FINANCEDATA:
                    wx_information.setVisibility(View.GONE);
                    break;
                case INFORMATION_OK:
                    showInfomaton();
                    break;
                case INFORMATION_FAIL:
                    index_information.setVisibility(View.GONE);
                    break;
                case SIGN_OK:
                    // Storing sign-in flag 1 makes the next SignIn call open SignActivity instead
                    // of signing in again. SIGN_CLOSEDIALOG is scheduled for two seconds later,
                    // and the home data is requested again.
                    PreferenceUtils.getInstance().setSignInFlag(mCurActivity,1);
                    ReSign reSign = singInData.getReSign();
                    int reSignStatus = reSign.getReSignStatus();
                    List<String> personList = reSign.getDataList();
                    mDialog_signin = DialogUtils.signInSuccessDialog4(getActivity(),
                            singInData.getSignInDays(), singInData.getSumnum(),
                            singInData.getSummaryFooter(), "",
                            singInData.getCouponDesc(), singInData.getCouponAmount(),
                            reSignStatus, personList, new OnSingleClickListener() {
                                @Override
                                public void onSingleClick(View v) {
                                    switch (v.getId()) {
                                        // The retroactive button closes the dialog early and nulls
                                        // it, so the delayed SIGN_CLOSEDIALOG finds no dialog and
                                        // only shows the toast.
                                        case R.id.retroactive_bt:
                                            if (singInData != null) {
                                                mDialog_signin.cancel();
                                                mDialog_signin = null;
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            });
                    mHandle.sendEmptyMessageDelayed(SIGN_CLOSEDIALOG, 2000);
                    homeQueset();
                    break;
                case SIGN_NO:
                    showToast(mCurActivity, "\u7b7e\u5230\u5931\u8d25");
                    break;
                case SIGN_ANIMATION:
                    break;
                case SIGN_CLOSEDIALOG:
                    if (mDialog_signin != null) {
                        mDialog_signin.cancel();
                        mDialog_signin = null;
                    }
                    showToast(mCurActivity, "\u7b7e\u5230\u6210\u529f");
                    break;

                case DOWNLOAD_FINISH:
                    // Stores the saved path and the current script version, so the next DATA_OK
                    // compares the server version with this one and checks that this file exists.
                    PreferenceUtils.getInstance().setRegularJsPath(mCurActivity, msg.obj.toString());
                    PreferenceUtils.getInstance().setRegularJsVersion(mCurActivity, mHomeData.getJsVersion());
                    break;
                case COUPON_DELAY:
                    // Sent from onResume with a delay; starts the coupon request and the rest of
                    // the popup chain.
                    getcouponList();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Private and never reassigned in this class, so every home request sends an empty product
     * type.
     */
    private String productType = "";

    /**
     * Saves into the root path plus fileType plus "/". For example, fileType "js" and fileName
     * "tool7.js" give root + "js/tool7.js". Only onFinish does work: it posts that path with
     * DOWNLOAD_FINISH. Progress and cancel callbacks are ignored.
     */
    public void downLoadFile(String downLoadUrl, final String fileType, String fileName) {
        DownFileManager.getInstance().downloadFile(FileUtils.getKKDRootPath() + fileType + "/",
                downLoadUrl, fileName, fileType, new DownFileManager.DownLoadCallback() {
                    @Override
                    public void onProgress(int progress) {

                    }

                    @Override
                    public void onFinish() {
                        Message msg = new Message();
                        msg.what = DOWNLOAD_FINISH;
                        msg.obj = FileUtils.getKKDRootPath() + fileType + "/" + fileName;
                        mHandle.sendMessage(msg);
                    }

                    @Override
                    public void onDownLoading() {

                    }

                    @Override
                    public void onCancle() {

                    }
                });
    }


    public void showToast(Activity acitivity, String hintLanguage) {
        AppUtil.makeToastForCustomer(acitivity, hintLanguage);
    }

    /**
     * Shows the notice ticker only while showInformation is true, the login state is 0 and notice
     * data has arrived; otherwise the bar is hidden. Login state 0 is the state in which onClick
     * opens account pages instead of LoginActivity.
     */
    public void showInfomaton() {
        if (showInformation) {
            if ((PreferenceUtils.getInstance().getLogin(mCurActivity)) == 0 && mInformationData != null) {
                // Ids of read notices are kept in two places: in preferences under "infomation",
                // which survives restarts, and in the static informationShow list, which lasts for
                // the process.
                List<String> spInformationDataList = PreferenceUtils.getInstance().getDataList(getContext(), "infomation", String.class);
                informationList.clear();
                informationList.addAll(mInformationData.getDataList());

                if (informationList.size() == 0) {
                    index_information.setVisibility(View.GONE);
                    return;
                }

                // Drop notices older than 30 days or already read
                List<InformationDataList> list = new ArrayList<>();
                for (int i = 0; i < informationList.size(); i++) {
                    // 2592000 seconds is 30 days, so a notice created 31 days ago is dropped. A
                    // notice can be added to the removal list up to four times; removeAll removes
                    // it once all the same. Notices without a title are dropped too, so the list
                    // stays aligned with the ticker titles.
                    if ((System.currentTimeMillis() - informationList.get(i).getCreateTime()) / 1000 > 2592000) {
                        list.add(informationList.get(i));
                    }
                    if (informationShow.contains(informationList.get(i).getId())) {
                        list.add(informationList.get(i));
                    }
                    if (spInformationDataList.contains(informationList.get(i).getId())) {
                        list.add(informationList.get(i));
                    }
                    if (TextUtils.isEmpty(informationList.get(i).getTitle())) {
                        list.add(informationList.get(i));
                    }
                }
                // removeAll deletes every listed notice once, however many times it was listed. A
                // list emptied by the filter hides the bar without starting the ticker.
                informationList.removeAll(list);
                if (informationList.size() == 0) {
                    index_information.setVisibility(View.GONE);
                    return;
                }
                // After the filter every remaining notice has a title, so this list has exactly
                // one title per notice, and title index i names informationList index i.
                final List<String> title = new ArrayList<>();
                for (InformationDataList item : informationList) {
                    if (!TextUtils.isEmpty(item.getTitle())) {
                        title.add(item.getTitle());
                    }
                }

                if (title.size() < 1) {
                    index_information.setVisibility(View.GONE);
                } else {
                    index_information.setVisibility(View.VISIBLE);
                    uptext_information.setVisibility(View.VISIBLE);
                }

                uptext_information.setTextList(title);
                uptext_information.startAutoScroll();
                uptext_information.setOnClickListener(new OnSingleClickListener() {

                    @Override
                    public void onSingleClick(View v) {
                        // The ticker's currentIndex minus one is used as the position of the title
                        // being shown. A value outside informationList makes the click do nothing.
                        int currentIndex = uptext_information.currentIndex - 1;
                        if (currentIndex >= 0 && currentIndex < informationList.size()) {
                            // Marks the notice as read both in memory and in preferences, so later
                            // refreshes filter it out.
                            if (!informationShow.contains(informationList.get(currentIndex).getId())) {
                                informationShow.add(informationList.get(currentIndex).getId());
                            }
                            if (!spInformationDataList.contains(informationList.get(currentIndex).getId())) {
                                spInformationDataList.add(informationList.get(currentIndex).getId());
                                PreferenceUtils.getInstance().setDataList(getContext(), "infomation", spInformationDataList);
                            }
                            // The title is removed at the same index as the notice, so both lists
                            // stay aligned. The notice itself is removed only at the end, after
                            // the intent has read its URL or id.
                            title.remove(currentIndex);
                            if (title.size() > 0) {
                                uptext_information.setTextList(title);
                                uptext_information.startAutoScroll();
                            }
                            // A notice with a URL opens in the web page; one without a URL opens
                            // NoticeDetailActivity by its id.
                            if (!TextUtils.isEmpty(informationList.get(currentIndex).getUrl())) {
                                Intent intent = new Intent(mCurActivity, KKDWebActivity.class);
                                intent.putExtra("url", informationList.get(currentIndex).getUrl());
                                mCurActivity.startActivity(intent);
                            } else {
                                Intent intent = new Intent(mCurActivity, NoticeDetailActivity.class);
                                intent.putExtra("id", informationList.get(currentIndex).getId());
                                mCurActivity.startActivity(intent);
                            }
                            informationList.remove(currentIndex);
                        }
                    }
                });
            } else {
                index_information.setVisibility(View.GONE);
            }
        } else {
            index_information.setVisibility(View.GONE);
        }
    }

    public void setText(List<InformationDataList> list) {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host activity is not a HomeActivity. Every
        // later use of mCurActivity depends on this assignment.
        this.mCurActivity = (HomeActivity) activity;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initUI runs on every view creation and ends by starting the article and home loads, so a
        // recreated view loads its data again.
        mContentView = inflater.inflate(R.layout.index_fragment, container, false);
        initUI(mContentView);
        return mContentView;
    }

    @SuppressLint("NewApi")
    private void initUI(View view) {
        ll_welfare_right = (LinearLayout) view.findViewById(R.id.ll_welfare_right);
        im_welfare_first = (ImageView) view.findViewById(R.id.im_welfare_first);
        im_welfare_custody = (ImageView) view.findViewById(R.id.im_welfare_custody);
        rl_new_welfare = (RelativeLayout) view.findViewById(R.id.rl_new_welfare);
        im_new_welfare = (ImageView) view.findViewById(R.id.im_new_welfare);
        tv_new_welfare = (TextView) view.findViewById(R.id.tv_new_welfare);
        index_title_login = (RelativeLayout) view.findViewById(R.id.index_title_login);
        // The pull header is created here and added as the top view of the ScrollerLayout.
        // onPullStateChange shows and hides it.
        mScrollHeadView = new IndexScrollHeader(mCurActivity);
        img_null = (ImageView) view.findViewById(R.id.img_null);
        tv_null = (TextView) view.findViewById(R.id.tv_null);
        scroller_layout = (ScrollerLayout) view.findViewById(R.id.scroller_layout);
        scroller_layout.addTopView(mScrollHeadView);
        mScrollView = (ObservableScrollView) view.findViewById(R.id.scroll_vertical);
        mListview = (ForScrollListView) view.findViewById(R.id.regular_lv_list);
        index_title_nologin = (LinearLayout) view.findViewById(R.id.index_title_nologin);
        view.findViewById(R.id.to_login).setOnClickListener(this);
        view.findViewById(R.id.symbol).setOnClickListener(this);
        information_dot = (TextView) view.findViewById(R.id.information_dot);

        quick_entry_trust = (LinearLayout) view.findViewById(R.id.quick_entry_trust);
        zengxin_1 = (ImageView) view.findViewById(R.id.zengxin_1);
        zengxin_2 = (ImageView) view.findViewById(R.id.zengxin_2);
        mQuickEntryGrid = (RecyclerView) view.findViewById(R.id.quick_entry_grid);
        mBanner = (CycleBannerView) view.findViewById(R.id.cycle_banner_view);
        // Newbie bid card
        bidProgress = (TextView) view.findViewById(R.id.bidProgress);
        interest = (TextView) view.findViewById(R.id.interest);
        addInterest_tv = (TextView) view.findViewById(R.id.addInterest_tv);
        extraInterest_unit = (TextView) view.findViewById(R.id.extraInterest_unit);
        extraInterest = (TextView) view.findViewById(R.id.extraInterest);
        bidPeriod = (TextView) view.findViewById(R.id.bidPeriod);
        lowestAmount = (TextView) view.findViewById(R.id.lowestAmount);
        progressbar = (MyProgressbar) view.findViewById(R.id.progressbar);
        buyBid_btn = (TextView) view.findViewById(R.id.buyBid_btn);
        newBiao_layout = (LinearLayout) view.findViewById(R.id.newBiao_layout);
        new_bid_bg = (XCRoundRectImageView) view.findViewById(R.id.new_bid_bg);
        new_bid_bg.setRoundRadius(20);
        weixin_bid_bg = (ZQImageViewRoundOval) view.findViewById(R.id.weixin_bid_bg);
        weixin_bid_bg.setType(1);
        weixin_bid_bg.setRoundRadius(0);

        // Inflated without a parent and added as the list header. DATA_OK hides it when the list
        // is empty and wires its "more" link to SelectedBidActivity.
        headView = LayoutInflater.from(mCurActivity).inflate(R.layout.bid_index_title, null);
        mListview.addHeaderView(headView);
        // The banner was given the activities list, and a click uses the position as an index into
        // that same list. Placeholder slots without a URL do nothing. Position 0 logs the event
        // "Regular_Banner_1". Any exception from indexing is caught and printed.
        mBanner.setImages(activities).setImageLoader(new KBannerImagLoader()).setOnBannerClickListener(new OnBannerClickListener() {

            @Override
            public void OnBannerClick(int position) {
                try {
                    String url = activities.get(position).getUrl();
                    if (!TextUtils.isEmpty(url)) {
                        SystemUtils.onEvent("Regular_Banner_" + (position+1), 1);
                        Intent intent = new Intent(mCurActivity, KKDWebActivity.class);
                        intent.putExtra("useTitleName", true);
                        intent.putExtra("titleName", activities.get(position).getTitle());
                        intent.putExtra("desc", activities.get(position).getDesc());
                        intent.putExtra("url", url);
                        intent.putExtra("shareUrl", activities.get(position).getShareUrl());
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }).start();
        // The grid adapter holds mQuickIn_grid and the fragment itself. DATA_OK and refreshTask
        // refresh it by notifying after that list changes. The layout manager is built with 2 and
        // 0 and has scrolling turned off.
        mQuickEntryAdapter = new QuickEntryAdapter(this, mQuickIn_grid);
        NoScGridLayoutManager layoutManager = new NoScGridLayoutManager(2, 0);
        layoutManager.setScrollEnabled(false);
        mQuickEntryGrid.setLayoutManager(layoutManager);
        mQuickEntryGrid.setAdapter(mQuickEntryAdapter);
        index_information = (LinearLayout) view.findViewById(R.id.index_information);
        uptext_information = (UpDownTextView) view.findViewById(R.id.information_title);
        LinearLayout index_information_close = (LinearLayout) view.findViewById(R.id.index_information_close);
        // Closing the notice bar keeps it hidden until the next successful notice query, stops the
        // ticker and opens InformationActivity.
        index_information_close.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                showInformation = false;
                index_information.setVisibility(View.GONE);
                uptext_information.stopAutoScroll();
                Intent intent = new Intent(mCurActivity, InformationActivity.class);
                mCurActivity.startActivity(intent);
            }
        });
        adapter = new BidListAdapter(mCurActivity, listBean);
        adapter.setHideLine(true);
        mListview.setAdapter(adapter);
        // Fade in the title bar while scrolling
        mScrollView.setOnScollChangedListener(new ObservableScrollView.OnScollChangedListener() {

            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int l, int t, int oldl, int oldt) {
                if (PreferenceUtils.getInstance().getLogin(getActivity()) != 0) {
                    index_title_login.setVisibility(View.VISIBLE);
                    index_title_login.setAlpha(0);
                    if (downFlag) {
                        int scrollY = mScrollView.getScrollY();
                        LogUtil.e("TAG", "scrollY--->" + SystemUtils.px2dip(mCurActivity, scrollY / 2));
                        int dx = SystemUtils.px2dip(mCurActivity, scrollY / 2);
                        if (dx > 0) {
                            if (dx >= 50) {
                                dx = 50;
                            }
                            index_title_login.setAlpha((float) (((dx + 30) * 0.9) / 80));
                        }


                    }
                }
            }
        });

        line_1 = (ImageView) view.findViewById(R.id.line_1);
        line_2 = (ImageView) view.findViewById(R.id.line_2);
        ll_choose_me = (LinearLayout) view.findViewById(R.id.ll_choose_me);
        toshop = (XCRoundRectImageView) view.findViewById(R.id.toshop);
        choose_me = (XCRoundRectImageView) view.findViewById(R.id.choose_me);

        wx_information = (LinearLayout) view.findViewById(R.id.wx_information);
        toMore = (LinearLayout) view.findViewById(R.id.toMore);
        wx_image = (XCRoundRectImageView) view.findViewById(R.id.wx_image);
        wx_image.setRoundRadius(0);
        wx_title = (TextView) view.findViewById(R.id.wx_title);
        clickKKD = (TextView) view.findViewById(R.id.clickKKD);
        wx_information.setOnClickListener(this);
        wx_information.setVisibility(View.GONE);
        toMore.setOnClickListener(this);
        clickKKD.setOnClickListener(this);
        tv_new_welfare.setOnClickListener(this);
        ll_welfare_right.setOnClickListener(this);
        // Pulling up is never allowed. Pulling down is allowed only when the vertical scroll view
        // is at the very top and the static flag of KKDHorizontalScrollView permits it.
        scroller_layout.setScrollStateProvider(new ScrollerLayout.ScrollStateProvider() {

            @Override
            public boolean canPullUp() {
                return false;
            }

            @Override
            public boolean canPullDown() {

                return mScrollView.getScrollY() == 0 && KKDHorizontalScrollView.FLAG_CANPULLDOWN;
            }
        });
        scroller_layout.setOnPullListener(new ScrollerLayout.OnPullListener() {

            @Override
            public void onPullUp(float top) {
            }

            @Override
            public void onPullDown(float top) {
                // Pulls shorter than 10 leave downFlag unchanged. Pulls from 10 up to just below
                // 136 set it, and 136 or more clear it, which stops the title-bar fade while the
                // header is pulled far down.
                if (!(top < 10)) {
                    if (top < 136) {
                        downFlag = true;
                    } else {
                        downFlag = false;
                    }
                }
            }

            @Override
            public void onPullStateChange(byte state) {
                // The header view gets every state change. Idle hides the header and allows the
                // fade again; pull-down shows the header.
                mScrollHeadView.changeHeaderViewByState(state);
                switch (state) {
                    case ScrollerLayout.STATUS_IDLE:
                        mScrollHeadView.setVisibility(View.GONE);
                        LogUtil.e("TAG", "IndexFragment--------ScrollerLayout.STATUS_IDLE");
                        downFlag = true;
                        break;
                    case ScrollerLayout.STATUS_PULL_DOWN:
                        mScrollHeadView.setVisibility(View.VISIBLE);
                        LogUtil.e("TAG", "IndexFragment--------ScrollerLayout.STATUS_PULL_DOWN");
                        break;
                    case ScrollerLayout.STATUS_DOWN_HOLD:
                        // Pull-to-refresh released: reload home data and notices
                        mHandle.post(new Runnable() {
                            @Override
                            public void run() {
                                if (AppUtil.isConnect(mCurActivity)) {
                                    isRefresh = true;
                                    homeQueset();
                                    queryNotificationMsgList();
                                } else {
                                    AppUtil.makeToastForCustomer(mCurActivity, "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff01");
                                    new Time_Date().get_Year_Day();
                                    scroller_layout.clearState();
                                }

                            }
                        });
                        LogUtil.e("TAG", "IndexFragment--------ScrollerLayout.STATUS_DOWN_HOLD");
                        break;
                    case ScrollerLayout.STATUS_PULL_UP:
                        LogUtil.e("TAG", "IndexFragment--------ScrollerLayout.STATUS_PULL_UP");
                        break;
                    case ScrollerLayout.STATUS_UP_HOLD:
                        LogUtil.e("TAG", "IndexFragment--------ScrollerLayout.STATUS_UP_HOLD");
                        break;
                    case ScrollerLayout.STATUS_ANIMATING:
                        LogUtil.e("TAG", "IndexFragment--------ScrollerLayout.STATUS_ANIMATING");
                        break;
                    case ScrollerLayout.STATUS_PULL_DOWN_ENABLE:
                        LogUtil.e("TAG", "IndexFragment--------ScrollerLayout.STATUS_PULL_DOWN_ENABLE");
                        break;
                    case ScrollerLayout.STATUS_PULL_UP_ENABLE:
                        LogUtil.e("TAG", "IndexFragment--------ScrollerLayout.STATUS_PULL_UP_ENABLE");
                        break;
                }
            }
        });
        // The finance article and the home data are requested only after every view and adapter
        // above is bound, because the handler branches they trigger use those views.
        getWXinformation();
        loadCache();
    }
    /**
     * First step of the coupon popup. A response with at least one coupon opens the coupon dialog.
     * An empty response or a failed request goes on to the notification prompt instead.
     */
    private void getcouponList() {
        KkdHttpMagager.getInstance().getHomeCouponList(mCurActivity, HomeCouponData.class, new HttpCallBack() {
            @Override
            public void onSuccess(int statusCode, Object responseBody) {
                homeCoupon = (HomeCouponData) responseBody;
                if (homeCoupon != null
                        && homeCoupon.getKkdHomePop() != null
                        && homeCoupon.getKkdHomePop().getCouponList() != null
                        && homeCoupon.getKkdHomePop().getCouponList().size() >= 1) {

                    showHomeCouponDialog();
                } else {
                    showSystemNotify();
                }

            }

            @Override
            public void onFailure(int statusCode, String desc) {
                showSystemNotify();
            }
        });
    }

    /**
     * Written by the getcouponList callback and read by showHomeCouponDialog, which runs only
     * after a non-empty coupon list has been stored here.
     */
    HomeCouponData homeCoupon;

    /**
     * Considers an activity popup only for server data and only when the screen came from the
     * splash or from a pull refresh. The shared "activity dialog shown" flag also has to be clear;
     * the coupon and notification popups check the same flag, so one popup per visit wins.
     */
    private void showDiffDialog() {
        if (!isLoadCache) {
            PreferenceUtils frenceUtil = PreferenceUtils.getInstance();
            if (frenceUtil.getIsFromSplash(mCurActivity) || isRefresh) {
                isRefresh = false;
                if (!frenceUtil.getIsShowActivityDialog(mCurActivity)) {
                    List<HomeActivityData> acList = mHomeData.getActivityPopList();
                    if (acList != null) {
                        // The stored list holds the activities already shown, each with the time
                        // from which it may be shown again. Entries whose time has passed are
                        // dropped, and the rest are removed from the server list.
                        List<HomeActivityData> alShowList = PreferenceUtils.getDataList(mCurActivity, "HomeActivityData",
                                HomeActivityData.class);
                        LogUtil.e("-----aaa---acList.size", "" + acList.size());
                        LogUtil.e("-----aaa-11111--alShowList.size", "" + alShowList.size());
                        if (alShowList != null) {

                            long currentTime = System.currentTimeMillis();

                            // Expired entries may be shown again
                            for (int i = 0; i < alShowList.size(); i++) {
                                if (currentTime > alShowList.get(i).getTime()) {
                                    alShowList.remove(i);
                                    i--;
                                }
                            }
                        }
                        LogUtil.e("-----aaa-2222--alShowList.size", "" + alShowList.size());
                        acList.removeAll(alShowList);

                        // Only the first remaining activity is shown. The splash flag is cleared,
                        // any earlier dialog is cancelled, and after show() the activity is saved
                        // with its next allowed time and the shared shown flag is set.
                        if (acList.size() >= 1) {
                            frenceUtil.setIsFromSplash(mCurActivity, false);
                            final HomeActivityData data = acList.get(0);
                            String ima_url = data.getImage();
                            if (dialog != null) {
                                dialog.cancel();
                                dialog = null;
                            }
                            dialog = DialogUtils.showActivityDialog(mCurActivity, ima_url, new OnSingleClickListener() {

                                @Override
                                public void onSingleClick(View v) {
                                    switch (v.getId()) {
                                        // The image click opens the activity URL in the web page
                                        // and closes the dialog, but only when a URL is present.
                                        // The close button only closes the dialog.
                                        case R.id.xr_img:
                                            if (!TextUtils.isEmpty(data.getUrl())) {
                                                SystemUtils.onEvent("Home_Activity_Click_Frequency_Open", 1);
                                                Intent intent = new Intent(mCurActivity, KKDWebActivity.class);
                                                intent.putExtra("url", data.getUrl());
                                                startActivity(intent);
                                                if (dialog != null) {
                                                    dialog.cancel();
                                                    dialog = null;
                                                }
                                            }
                                            break;
                                        case R.id.img_home_close:
                                            SystemUtils.onEvent("Home_Activity_Click_Frequency_Close", 1);
                                            if (dialog != null) {
                                                dialog.cancel();
                                                dialog = null;
                                            }
                                            break;
                                    }
                                }
                            });
                            dialog.show();
                            // Days until this activity may show again; 90 when unset or 0
                            long frequencyDays;
                            // A frequency of "3" means 3 days. A frequency of "0" or an empty
                            // string means 90 days.
                            if (!TextUtils.isEmpty(data.getFrequency())) {
                                if (Integer.parseInt(data.getFrequency()) == 0) {
                                    frequencyDays = 90L;
                                } else {
                                    frequencyDays = Integer.parseInt(data.getFrequency());
                                }

                            } else {
                                frequencyDays = 90L;
                            }
                            // frequencyDays is a long, so the product is computed in long arithmetic. 90
                            // days gives 7,776,000,000 ms, beyond int range. The stored time is
                            // the moment this activity may be offered again.
                            long time1 = System.currentTimeMillis() + 24 * frequencyDays * 60 * 60 * 1000;
                            data.setTime(time1);
                            alShowList.add(data);
                            PreferenceUtils.setDataList(mCurActivity, "HomeActivityData", alShowList);
                            frenceUtil.setIsShowActivityDialog(mCurActivity, true);
                        } else {
                            // When no activity is left to show, the notification prompt is
                            // considered instead, but only in the nonzero login state.
                            if (PreferenceUtils.getInstance().getLogin(mCurActivity) != 0) {
                                showSystemNotify();
                            }
                        }

                    } else {
                        if (PreferenceUtils.getInstance().getLogin(mCurActivity) != 0) {
                            showSystemNotify();
                        }

                    }
                }
            }
        }
    }

    /**
     * Two ways lead to the coupon dialog. After a fresh login it opens whenever the shared shown
     * flag is clear. Otherwise it needs login state 0, a splash entry and the flag clear, and it
     * also clears the splash flag. Both ways report the popup id as closed and set the shown flag.
     */
    private void showHomeCouponDialog() {
        if ((PreferenceUtils.getInstance().getAgainLoginSuccess(mCurActivity))) {
            if (!(PreferenceUtils.getInstance().getIsShowActivityDialog(mCurActivity))) {
                String popId = homeCoupon.getKkdHomePop().getId();
                if (dialog != null) {
                    dialog.cancel();
                    dialog = null;
                }
                dialog = DialogUtils.showCouponDialog(mCurActivity, homeCoupon, new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        SystemUtils.onEvent("Home_Coupon_Click_Frequency_Close", 1);
                        if (dialog != null) {
                            dialog.cancel();
                            dialog = null;
                        }
                    }
                }, new AdapterView.OnItemClickListener() {
                    // Tapping a coupon hands navigation to the host activity's InvestNavigation
                    // and closes the dialog.
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        SystemUtils.onEvent("Home_Coupon_Click_Frequency_Open", 1);
                        if (mCurActivity != null) {
                            mCurActivity.InvestNavigation();
                        }
                        if (dialog != null) {
                            dialog.cancel();
                            dialog = null;
                        }
                    }
                });
                dialog.show();
                sendCouponComplete(popId);
                PreferenceUtils.getInstance().setIsShowActivityDialog(mCurActivity, true);
            }
        } else {
            if ((PreferenceUtils.getInstance().getLogin(mCurActivity) == 0)) {
                if (PreferenceUtils.getInstance().getIsFromSplash(mCurActivity)) {
                    if (!(PreferenceUtils.getInstance().getIsShowActivityDialog(mCurActivity))) {
                        PreferenceUtils.getInstance().setIsFromSplash(mCurActivity, false);
                        String popId = homeCoupon.getKkdHomePop().getId();
                        if (dialog != null) {
                            dialog.cancel();
                            dialog = null;
                        }
                        dialog = DialogUtils.showCouponDialog(mCurActivity, homeCoupon, new OnSingleClickListener() {
                            @Override
                            public void onSingleClick(View v) {
                                SystemUtils.onEvent("Home_Coupon_Click_Frequency_Close", 1);
                                if (dialog != null) {
                                    dialog.cancel();
                                    dialog = null;
                                }
                            }
                        }, new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                SystemUtils.onEvent("Home_Coupon_Click_Frequency_Open", 1);
                                if (mCurActivity != null) {
                                    mCurActivity.InvestNavigation();
                                }
                                if (dialog != null) {
                                    dialog.cancel();
                                    dialog = null;
                                }
                            }
                        });
                        dialog.show();
                        sendCouponComplete(popId);
                        PreferenceUtils.getInstance().setIsShowActivityDialog(mCurActivity, true);

                    }
                }
            }
        }
    }

    /**
     * Reports the coupon popup with this id to the server. Both results are ignored, so a failed
     * report changes nothing on screen.
     */
    private void sendCouponComplete(String id) {
        KkdHttpMagager.getInstance().sendHomeCouponClose(mCurActivity, id, String.class, new HttpCallBack() {
            @Override
            public void onSuccess(int statusCode, Object responseBody) {

            }

            @Override
            public void onFailure(int statusCode, String desc) {

            }
        });
    }

    /**
     * Runs at most once per splash entry: it clears the splash flag and does nothing if another
     * popup already set the shown flag. It then prompts only when system notifications are off for
     * the app.
     */
    private void showSystemNotify() {
        if (PreferenceUtils.getInstance().getIsFromSplash(mCurActivity)) {

            if (!PreferenceUtils.getInstance().getIsShowActivityDialog(mCurActivity)) {

                PreferenceUtils.getInstance().setIsFromSplash(mCurActivity, false);

                LogUtil.e("\u7cfb\u7edf\u901a\u77e5----fromSplash--", "" + PreferenceUtils.getInstance().getIsFromSplash(mCurActivity));
                // Suggest enabling notifications when they are off
                if (!Tools.isNotificationEnabled(mCurActivity)) {
                    long time = 0;
                    try {
                        PreferenceUtils.getInstance();
                        // The stored value is the earliest time the prompt may show again. It
                        // stays 0 if nothing was stored or the read throws, and 0 is treated as
                        // never shown.
                        time = PreferenceUtils.getDataObejcet(mCurActivity, "frequencySms", long.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.e("\u7cfb\u7edf\u901a\u77e5--------error----", e.getMessage());
                    }

                    LogUtil.e("\u7cfb\u7edf\u901a\u77e5--------time----", "" + time);
                    long frequencySms = mHomeData.getFrequencySms();
                    long current_time = System.currentTimeMillis();

                    if (time == 0) {
                        if (dialog != null) {
                            dialog.cancel();
                            dialog = null;
                        }
                        dialog = DialogUtils.showNotify(mCurActivity, new OnSingleClickListener() {

                            @Override
                            public void onSingleClick(View v) {
                            }
                        });
                        dialog.show();

                        long nextShowTime;
                        // A never-shown prompt always opens. With frequencySms 7 the next allowed
                        // time is now + 7 × 86,400,000 = now + 604,800,000 ms; frequencySms is a
                        // long, so the product is computed in long arithmetic. With 0 the stored
                        // time is simply now.
                        if (frequencySms == 0) {
                            nextShowTime = current_time;
                        } else {
                            nextShowTime = current_time + frequencySms * 24 * 60 * 60 * 1000;
                        }

                        PreferenceUtils.getInstance();
                        PreferenceUtils.setDataObject(mCurActivity, "frequencySms", nextShowTime);
                        PreferenceUtils.getInstance().setIsShowActivityDialog(mCurActivity, true);
                    } else {
                        // After the first prompt, a frequency of 0 never shows it again. Any other
                        // frequency shows it once the stored time has passed and then pushes the
                        // time forward by that many days.
                        if (frequencySms == 0) {
                        } else {
                            if (time != 0 && current_time > time) {

                                if (dialog != null) {
                                    dialog.cancel();
                                    dialog = null;
                                }
                                dialog = DialogUtils.showNotify(mCurActivity, new OnSingleClickListener() {

                                    @Override
                                    public void onSingleClick(View v) {

                                    }
                                });
                                dialog.show();
                                long nextShowTime = current_time + frequencySms * 24 * 60 * 60 * 1000;
                                PreferenceUtils.getInstance();
                                PreferenceUtils.setDataObject(mCurActivity, "frequencySms", nextShowTime);
                                PreferenceUtils.getInstance().setIsShowActivityDialog(mCurActivity, true);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.to_login:
                SystemUtils.onEvent("IndexFragment_login", 1);
                Intent intent = new Intent(mCurActivity, LoginActivity.class);
                startActivity(intent);
                break;
            // In login state 0 this opens the newbie guide URL from the home data; in any other
            // state it opens LoginActivity.
            case R.id.ll_welfare_right:
                if (PreferenceUtils.getInstance().getLogin(mCurActivity) == 0) {
                    Intent intent1 = new Intent(mCurActivity, KKDWebActivity.class);
                    intent1.putExtra("url", mHomeData.getNewbie().getNewbieGuideUrl());
                    startActivity(intent1);
                } else {
                    Intent intent1 = new Intent(mCurActivity, LoginActivity.class);
                    startActivity(intent1);
                }

                break;
            case R.id.tv_new_welfare:
                // In login state 0 this starts account opening unless the open-account value is 1,
                // in which case it lists the selected bids. In any other state it opens
                // LoginActivity.
                if (PreferenceUtils.getInstance().getLogin(mCurActivity) == 0) {

                    if (PreferenceUtils.getInstance().getOpenAccount(mCurActivity) != 1) {
                        Tools.goOpenAccount(mCurActivity, false, 2);
                    } else {
                        Intent intent1 = new Intent(mCurActivity, SelectedBidActivity.class);
                        startActivity(intent1);
                    }

                } else {
                    Intent intent1 = new Intent(mCurActivity, LoginActivity.class);
                    startActivity(intent1);
                }

                break;
            case R.id.wx_information:

                Intent intent3 = new Intent(mCurActivity, KKDWebActivity.class);
                // groupid is 6 in login state 0 and 0 otherwise. For example, catid 12 and id 345
                // in state 0 give "...detail/index.html?catid=12&id=345&groupid=6". The same URL
                // is passed as the share URL.
                int groupid;
                if ((PreferenceUtils.getInstance().getLogin(getActivity())) == 0) {
                    groupid = 6;
                } else {
                    groupid = 0;
                }

                String wx_informationIdquez = Environment.getH5UrlSHS() + "spread/0/sh_infomation/detail/index.html?catid=" +
                        financeData.getCatid() + "&id=" + financeData.getId() + "&groupid=" + groupid;
                intent3.putExtra("url", wx_informationIdquez);
                intent3.putExtra("shareUrl", wx_informationIdquez);
                intent3.putExtra("desc", "\u5feb\u5feb\u8d37\u91d1\u878d\u54a8\u8be2");
                startActivity(intent3);
                break;
            case R.id.toMore:
                String url005 = Environment.getH5UrlSHS() + "spread/0/sh_infomation/news/index.php?isPost=1";
                Intent intent4 = new Intent(mCurActivity, KKDWebActivity.class);
                intent4.putExtra("url", url005);
                startActivity(intent4);
                break;
            case R.id.clickKKD:
                // Copies a fixed string to the system clipboard and tells the user in a toast.
                ClipboardManager myClipboard = (ClipboardManager) mCurActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                myClipboard.setText("\u5feb\u5feb\u91d1\u878d");
                showToast("'\u5feb\u5feb\u91d1\u878d'\u590d\u5236\u6210\u529f\n\u8bf7\u53bb\u5fae\u4fe1\u4e2d\u641c\u7d22,\u5e76\u5173\u6ce8");
                break;
            case R.id.symbol:
                if (PreferenceUtils.getInstance().getLogin(mCurActivity) == 0) {
                    SystemUtils.onEvent("Account_Message", 1);
                    Intent intentb = new Intent(getActivity(), InformationActivity.class);
                    startActivity(intentb);
                } else {
                    Intent intentb = new Intent(mCurActivity, LoginActivity.class);
                    startActivity(intentb);
                }

                break;
        }
    }

    /**
     * A target without "http" anywhere in it is taken as an activity class name in this app's
     * package and started in a new task; a failed start is caught and printed. A target containing
     * "http" opens in the web page. For example, an entry for
     * "com.zaldenix.kkdapp.activity.SignActivity" starts that activity directly.
     */
    private void jump(QuickIn otherData) {
        String jumpto = otherData.getJumpTo();
        LogUtil.e("jumpto", jumpto);
        // Non-http targets are activity class names inside the app
        if (jumpto.indexOf("http") < 0) {
            try {
                ComponentName componet = new ComponentName("com.zaldenix.kkdapp", jumpto);
                Intent intent = new Intent();
                intent.setComponent(componet);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mCurActivity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (!TextUtils.isEmpty(jumpto)) {
                Intent intent = new Intent(mCurActivity, KKDWebActivity.class);
                intent.putExtra("url", jumpto);
                mCurActivity.startActivity(intent);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("IndexFragment");
        // In the nonzero login state the scrolling title starts hidden and transparent, and the
        // layout sits at the top. In state 0 the title is shown at full alpha, and the layout is
        // pushed down by its height, or by 50dp when the title has not been measured yet.
        if ((PreferenceUtils.getInstance().getLogin(getActivity())) != 0) {

            index_title_login.setVisibility(View.GONE);
            index_title_login.setAlpha(0);
            index_title_nologin.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = 0;
            scroller_layout.setLayoutParams(params);
        } else {
            index_title_login.setVisibility(View.VISIBLE);
            index_title_login.setAlpha(1);
            index_title_nologin.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = index_title_login.getHeight() != 0 ? index_title_login.getHeight() : SystemUtils.dip2px(mCurActivity, 50);
            LogUtil.e("index_title_nologin", "" + SystemUtils.dip2px(mCurActivity, 50));
            scroller_layout.setLayoutParams(params);
        }
        // The coupon check runs only in login state 0 and starts two seconds after each resume
        // through COUPON_DELAY. onDestroy removes it if it is still pending.
        if ((PreferenceUtils.getInstance().getLogin(mCurActivity)) == 0) {
            if (mHandle != null) {
                mHandle.sendEmptyMessageDelayed(COUPON_DELAY, 2000);
            }

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page timing that onResume started, so the analytics library sees matching start
        // and end calls.
        MobclickAgent.onPageEnd("IndexFragment");
    }

    /**
     * Hides the welfare strip unless the switch is 1 and isPoi is nonzero. In login state 0 the
     * images and text depend on whether the open-account value is 1. In any other state the strip
     * shows the not-logged-in images and text.
     */
    private void noviceWelfare() {
        HomeData.IndexNewBie newBie = mHomeData.getNewbie();
        if (newBie.getNewbieSwitch() == 1) {
            if (newBie.getIsPoi() == 0) {
                rl_new_welfare.setVisibility(View.GONE);
            } else {
                rl_new_welfare.setVisibility(View.VISIBLE);
                if (PreferenceUtils.getInstance().getLogin(mCurActivity) == 0) {
                    im_welfare_first.setImageResource(R.drawable.icon_welfare_regist);
                    if (PreferenceUtils.getInstance().getOpenAccount(mCurActivity) != 1) {
                        im_welfare_custody.setImageResource(R.drawable.icon_welfare_nocustody);
                        tv_new_welfare.setText("\u5f00\u901a\u94f6\u884c\u5b58\u7ba1");
                    } else {
                        im_welfare_custody.setImageResource(R.drawable.icon_welfare_custody);
                        tv_new_welfare.setText("\u9996\u6295\u8fd4\u73b00.8%");
                    }
                } else {
                    im_welfare_custody.setImageResource(R.drawable.icon_welfare_nocustody);
                    im_welfare_first.setImageResource(R.drawable.icon_welfare_no_login);
                    tv_new_welfare.setText("\u6ce8\u518c\u9886988\u793c\u5305");
                }

            }
        } else {
            rl_new_welfare.setVisibility(View.GONE);
        }
    }

    /**
     * Scrolls the outer scroll view back to its top.
     */
    public void ScrollToTop() {
        mScrollView.fullScroll(View.FOCUS_UP);
    }

    /**
     * Shows cached home data (or placeholders) first, then requests fresh data.
     */
    private void loadCache() {
        Gson gson = new Gson();
        String cache = PreferenceUtils.getInstance().getHomeData(mCurActivity);
        // The cache is the whole Home JSON that homeQueset saves. isLoadCache is set in both
        // branches, so popups stay off until the server answers. The placeholder uses 8 empty
        // quick entries and 5 empty banner slots. The home request is sent in every case.
        if (!TextUtils.isEmpty(cache)) {
            isLoadCache = true;
            mHomeData = gson.fromJson(cache, Home.class).getData();
            if (mHomeData != null) {
                mHandle.sendEmptyMessage(DATA_OK);
            }
        } else {
            isLoadCache = true;
            mHomeData = new HomeData();
            mHomeData.setQuickIn(new ArrayList<QuickIn>());
            for (int i = 0; i < 8; i++) {
                mHomeData.getQuickIn().add(new QuickIn());
            }
            mHomeData.setActivities(new ArrayList<HomeRecommend>());
            for (int i = 0; i < 5; i++) {
                mHomeData.getActivities().add(new HomeRecommend());
            }
            showIndexNew = false;
            mHandle.sendEmptyMessage(DATA_OK);
        }
        homeQueset();
    }

    /**
     * On success the response is cached as JSON, a non-empty tool URL is saved for the script
     * download, and DATA_OK is posted. Any exception while handling the response, or a failed
     * request, posts DATA_FAIL instead, which only ends the refresh state.
     */
    public void homeQueset() {
        KkdHttpMagager.getInstance().getHomeManager(getActivity(), productType, Home.class, new HttpCallBack() {
            @Override
            public void onSuccess(int statusCode, Object res) {
                isLoadCache = false;
                showIndexNew = true;
                try {
                    Home home = (Home) res;
                    mHomeData = home.getData();
                    PreferenceUtils.getInstance().setHomeData(mCurActivity, new Gson().toJson(home));
                    if (!TextUtils.isEmpty(mHomeData.getToolUrl())) {
                        PreferenceUtils.getInstance().setRegularJsUrl(mCurActivity, mHomeData.getToolUrl());
                    }
                    if (mHandle != null) {
                        mHandle.sendEmptyMessage(DATA_OK);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Message msg = new Message();
                    msg.what = DATA_FAIL;
                    msg.obj = "\u7f51\u7edc\u9519\u8bef";
                    mHandle.sendMessage(msg);
                }
            }

            @Override
            public void onFailure(int statusCode, String responseBody) {
                Message msg = new Message();
                msg.what = DATA_FAIL;
                msg.obj = responseBody;
                mHandle.sendMessage(msg);
            }

        });
    }

    /**
     * The response is read as a JSONObject whose "data" string is parsed into the article with
     * Gson. A JSONException is only printed and nothing is posted, so the section stays hidden as
     * initUI left it.
     */
    public void getWXinformation() {
        KkdHttpMagager.getInstance().getIndexWX(getActivity(), HomeFinanceNewsInfo.class, new HttpCallBack() {
            @Override
            public void onSuccess(int statusCode, Object responseBody) {
                JSONObject object = (JSONObject) responseBody;
                try {
                    String data = object.getString("data");
                    financeData = new Gson().fromJson(data, HomeFinanceNewsInfo.class);
                    mHandle.sendEmptyMessage(SUCCESS_FINANCEDATA);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, String desc) {
                mHandle.sendEmptyMessage(FAIL_FINANCEDATA);
            }
        });
    }

    /**
     * The request is sent with 1 and 3. Success stores the notices and sets showInformation again,
     * which brings back a bar the user had closed, before INFORMATION_OK runs showInfomaton.
     */
    public void queryNotificationMsgList() {
        KkdHttpMagager.getInstance().getSystemNewsManager(getActivity(), 1, 3, InformationData.class, new HttpCallBack() {
            @Override
            public void onSuccess(int statusCode, Object responseBody) {
                showInformation = true;
                mInformationData = (InformationData) responseBody;
                mHandle.sendEmptyMessage(INFORMATION_OK);
            }

            @Override
            public void onFailure(int statusCode, String desc) {
                Message msg = new Message();
                msg.obj = statusCode;
                msg.what = INFORMATION_FAIL;
                mHandle.sendMessage(msg);
            }
        });
    }

    /**
     * Approximate scroll offset of the list, derived from its first visible child.
     */
    public int getScrollY() {
        // Adds the pixels the first visible child has scrolled past its top to its position times
        // its height. For example, position 2, height 100 and top -30 give 230. When position 0
        // sits flush at top 0, the result is minus one row height, such as -100. An empty list
        // gives 0.
        int scrollY = 0;
        View c = mListview.getChildAt(0);
        if (c == null) {
            return 0;
        }
        int firstVisiblePosition = mListview.getFirstVisiblePosition();
        int top = c.getTop();
        scrollY = -top + firstVisiblePosition * c.getHeight();
        if (top == 0 && firstVisiblePosition == 0) {
            scrollY -= c.getHeight();
        }
        return scrollY;
    }

    /**
     * Same toast as the public overload, but it uses getActivity() as the context instead of the
     * stored activity.
     */
    private void showToast(String hintLanguage) {
        AppUtil.makeToastForCustomer(getActivity(), hintLanguage);
    }

    public void setInformationHide() {
        index_information.setVisibility(View.GONE);
    }

    /**
     * Redraws the quick-entry grid from its current list; it does nothing before initUI has
     * created the adapter.
     */
    public void refreshTask() {
        if (mQuickEntryAdapter != null) {
            mQuickEntryAdapter.notifyDataSetChanged();
        }
    }

    public void SignIn(final String repairSign) {
        // Sign in directly when not signed in yet, otherwise open the sign page
        if (PreferenceUtils.getInstance().getSignInFlag(mCurActivity) == 0) {
            KkdHttpMagager.getInstance().getSignManager(getActivity(), SingInData.class, new HttpCallBack() {
                @Override
                public void onSuccess(int statusCode, Object responseBody) {
                    singInData = (SingInData) responseBody;
                    mHandle.sendEmptyMessage(SIGN_OK);
                }

                @Override
                public void onFailure(int statusCode, String desc) {

                }
            });
        } else {
            SystemUtils.onEvent("Account_UnCheckIN", 1);
            Intent intent = new Intent(getActivity(), SignActivity.class);
            if (repairSign.equals("\u8865\u7b7e")) {
                intent.putExtra("isRepairSign", true);
            } else {
                intent.putExtra("isRepairSign", false);
            }
            startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops every pending message, such as a delayed COUPON_DELAY or SIGN_CLOSEDIALOG, and
        // nulls the handler, then cancels requests tagged with the host activity. Callbacks that
        // check mHandle for null then skip their updates.
        if (mHandle != null) {
            mHandle.removeCallbacksAndMessages(null);
            mHandle = null;
        }
        KkdHttpClient.getInstance().cancelRequestsByTAG(getActivity());
    }

}
