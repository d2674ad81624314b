/*
 * Shows a list of investment bids, plus either a featured newbie-bid card or an operations-data
 * banner above it. getBidList and getOperationData send HTTP requests, store the parsed bean in a
 * field, and post a message code to mHandler. The handler then updates the views on the thread
 * that created it. The hasNewBid flag, set while the bid list is handled, decides whether the
 * banner may be shown. Pull-down refresh and onResume reload only the bid list; operation data is
 * fetched once in onCreateView.
 */
package com.zaldenix.kkdapp.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.activity.KKDWebActivity;
import com.zaldenix.kkdapp.activity.RegularParticularsActivity;
import com.zaldenix.kkdapp.adapter.BidListAdapter;
import com.zaldenix.kkdapp.http.entity.BidForListDetailBean;
import com.zaldenix.kkdapp.http.entity.BidList;
import com.zaldenix.kkdapp.http.entity.OperationDataBean;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpClient;
import com.zaldenix.kkdapp.http.manager.KkdHttpMagager;
import com.zaldenix.kkdapp.utils.AppUtil;
import com.zaldenix.kkdapp.utils.Tools;
import com.zaldenix.kkdapp.view.ForScrollListView;
import com.zaldenix.kkdapp.view.KKDHorizontalScrollView;
import com.zaldenix.kkdapp.view.MyProgressbar;
import com.zaldenix.kkdapp.view.ObservableScrollView;
import com.zaldenix.kkdapp.view.ScrollerLayout;
import com.zaldenix.kkdapp.view.XCRoundRectImageView;
import com.zaldenix.kkdapp.view.ZQImageViewRoundOval;
import com.zaldenix.kkdapp.view.xlistview.IndexScrollHeader;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class InvestFragment extends Fragment {

    /**
     * Message codes come in success/failure pairs, one pair for the bid list and one for operation
     * data; handleMessage switches on them.
     */
    private static final int DATA_FAIL_BID = 2;
    private static final int DATA_OK_BID = 1;
    private static final int DATA_OK_YUNYING = 3;
    private static final int DATA_FAIL_YUNYING = 4;
    private View mContentView;
    private BidList bidList;
    private OperationDataBean operationDataBean;
    private LinearLayout empty_layout;
    private FrameLayout newBiao_layout;
    private FrameLayout yunYing_layout;
    private TextView sum_account;
    private TextView total_member;
    private ZQImageViewRoundOval yunYing_image;
    private TextView tv_null;
    private ImageView img_null;
    /**
     * Mutated in place (cleared and refilled) and always followed by adapter.notifyDataSetChanged,
     * since the adapter was built with this list.
     */
    private List<BidForListDetailBean> listBean = new ArrayList<>();
    private ForScrollListView product_list;
    private BidListAdapter adapter;
    private ObservableScrollView mScrollView;
    public Activity mCurActivity;
    private static final DecimalFormat dFormat = new DecimalFormat("0.00"); //小数点保留两位
    /**
     * Holds the first bid when it is flagged as newbie, else null; the click listeners below read
     * it at click time.
     */
    private BidForListDetailBean newBid;

    TextView bidProgress;
    TextView interest;
    TextView addInterest_tv;
    TextView extraInterest_unit;
    TextView extraInterest;
    TextView bidPeriod;
    TextView lowestAmount;
    TextView buyBid_btn;
    MyProgressbar progressbar;
    private XCRoundRectImageView new_bid_bg;
    TextView tView;

    private IndexScrollHeader mScrollHeadView;
    private ScrollerLayout scroller_layout;
    /**
     * Set only while a bid-list message is handled, and read when operation data arrives, so the
     * banner and the newbie card are never shown together.
     */
    private boolean hasNewBid = false;

    /**
     * Every network callback ends by sending a message here, so all view updates from a response
     * run on this handler's thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // Runs before any branch so each response, success or failure, ends the
            // pull-to-refresh started by pull state 4.
            scroller_layout.clearState();
            switch (msg.what) {
                case DATA_OK_BID:
                    listBean.clear();
                    empty_layout.setVisibility(View.GONE);
                    // A null or empty list takes the else branch, which shows the empty
                    // placeholder and clears newBid.
                    if (bidList.getList() != null && bidList.getList().size() > 0) {
                        // Only index 0 is checked: a newbie bid elsewhere in the list stays in the
                        // normal list. With items [A(newbie), B, C], newBid is A and subList(1, 3)
                        // puts B and C in the list.
                        if (bidList.getList().get(0).getIsNewbie() == 1) {
                            newBid = bidList.getList().get(0);
                            listBean.addAll(bidList.getList().subList(1, bidList.getList().size()));
                        } else {
                            newBid = null;
                            listBean.addAll(bidList.getList());
                        }

                        String st_bottom = getString(R.string.bottom_instruction);
                        // Keeps the text up to the first newline. The resource must contain a
                        // newline: otherwise indexOf returns -1 and substring throws.
                        st_bottom = st_bottom.substring(0, st_bottom.indexOf("\n"));

                        tView.setText(st_bottom);
                        tView.setVisibility(View.VISIBLE);

                        img_null.setVisibility(View.GONE);
                        tv_null.setVisibility(View.GONE);
                    } else {
                        newBid = null;
                        img_null.setVisibility(View.VISIBLE);
                        img_null.setBackgroundResource(R.drawable.img_null);
                        tv_null.setVisibility(View.VISIBLE);
                        empty_layout.setVisibility(View.VISIBLE);
                        tView.setVisibility(View.GONE);
                        tv_null.setText("暂无相关数据");
                    }

                    // Runs after both branches above, so it sees newBid as just decided by this
                    // refresh.
                    if (newBid != null) {
                        hasNewBid = true;
                        newBiao_layout.setVisibility(View.VISIBLE);
                        // Hiding the banner here covers operation data that arrived earlier while
                        // hasNewBid was still false.
                        yunYing_layout.setVisibility(View.GONE);
                        double pro;
                        // The progress string is parsed and clamped to 100, then truncated by the
                        // int cast: "135.7" shows 100%, "42.9" shows 42%.
                        if (Double.parseDouble(newBid.getBidProgress()) > 100) {
                            pro = 100.0;
                        } else {
                            pro = Double.parseDouble(newBid.getBidProgress());
                        }
                        progressbar.setProgress((int) pro);
                        bidProgress.setText((int) pro + "%");
                        // Rates arrive scaled by 100; for example 1250 / 100.0 gives 12.5, which
                        // the two-decimal format shows as "12.50".
                        interest.setText(dFormat.format(newBid.getInterest() / 100.0));
                        if (newBid.getIsJiaXi() == 1) {
                            addInterest_tv.setVisibility(View.VISIBLE);
                            extraInterest_unit.setVisibility(View.VISIBLE);
                            extraInterest.setVisibility(View.VISIBLE);
                            // The extra-interest views are shown only when the bid's getIsJiaXi is
                            // 1; any other value hides all three.
                            extraInterest.setText(dFormat.format(newBid.getExtraInterest() / 100.0));
                        } else {
                            addInterest_tv.setVisibility(View.GONE);
                            extraInterest_unit.setVisibility(View.GONE);
                            extraInterest.setVisibility(View.GONE);
                        }
                        String period;
                        // Only the month unit gets the measure word: period 3 with "月" gives
                        // "期限3个月", while any other type is appended as is, such as "期限30天".
                        if (newBid.getBidPeriodType().equals("月")) {
                            period = "个" + newBid.getBidPeriodType();
                        } else {
                            period = newBid.getBidPeriodType();
                        }
                        bidPeriod.setText("期限" + newBid.getBidPeriod() + period);
                        // The amount is divided by 100 before "元起投" is appended, and the result is
                        // concatenated as is.
                        lowestAmount.setText(newBid.getLowestAmount() / 100 + "元起投");
                        newBiao_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mCurActivity, RegularParticularsActivity.class);
                                // The listeners read newBid when clicked, not when bound, so
                                // they always use the latest refresh.
                                intent.putExtra("bidId", newBid.getBidId());
                                mCurActivity.startActivity(intent);
                            }
                        });
                        // Only status "5002" gets the buy label and opens the tender flow; every
                        // other status is labelled sold out and opens the detail page instead.
                        if (newBid.getBidStatus().equals("5002")) {
                            buyBid_btn.setText("立即投标");
                            buyBid_btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Tools.gotoTenderActivity(mCurActivity, newBid);
                                }
                            });
                        } else {
                            buyBid_btn.setText("已售罄");
                            buyBid_btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(mCurActivity, RegularParticularsActivity.class);
                                    intent.putExtra("bidId", newBid.getBidId());
                                    mCurActivity.startActivity(intent);
                                }
                            });
                        }
                    } else {
                        hasNewBid = false;
                        newBiao_layout.setVisibility(View.GONE);
                    }
                    // One notify covers both the list refill and the possible removal of the first
                    // item.
                    adapter.notifyDataSetChanged();
                    break;
                // Failure resets to the same empty state as an empty list, and also hides the
                // banner and clears the new-bid flag.
                case DATA_FAIL_BID: {
                    String desc = (String) msg.obj;
                    showToast(mCurActivity, desc);
                    hasNewBid = false;
                    listBean.clear();
                    adapter.notifyDataSetChanged();
                    tView.setVisibility(View.GONE);
                    newBiao_layout.setVisibility(View.GONE);
                    yunYing_layout.setVisibility(View.GONE);
                    empty_layout.setVisibility(View.VISIBLE);
                    img_null.setVisibility(View.VISIBLE);
                    tv_null.setVisibility(View.VISIBLE);
                    tv_null.setText("暂无相关数据");
                    img_null.setBackgroundResource(R.drawable.img_null);
                }
                break;
                // Operation data is shown only when it is non-null and no newbie card is visible;
                // otherwise the bean is dropped.
                case DATA_OK_YUNYING: {
                    if (operationDataBean != null && !hasNewBid) {
                        // An isNew value of "0" hides the banner even though the data arrived.
                        if ("0".equals(operationDataBean.getIsNew())) {
                            yunYing_layout.setVisibility(View.GONE);
                        } else {
                            yunYing_layout.setVisibility(View.VISIBLE);
                            sum_account.setText(Tools.getYunYingMoney(operationDataBean.getTotalTradeAmount()));
                            total_member.setText(Tools.changeTextLast(operationDataBean.getRunDays() + "天"));
                            sum_account.setTypeface(AppUtil.getIndexTypePath());
                            total_member.setTypeface(AppUtil.getIndexTypePath());
                            //运营数据点击事件
                            final String url = operationDataBean.getBannerLinkUrl();
                            // A click listener is attached only when the link is non-empty and
                            // matches the Android web-URL pattern.
                            if (!TextUtils.isEmpty(url) && Patterns.WEB_URL.matcher(url).matches()) {
                                yunYing_layout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(mCurActivity, KKDWebActivity.class);
                                        intent.putExtra("url", url);
                                        intent.putExtra("desc", "示例金融运营数据");
                                        startActivity(intent);
                                    }
                                });
                            }
                        }
                    } else {
                        operationDataBean = null;
                        yunYing_layout.setVisibility(View.GONE);
                    }
                    break;
                }
                case DATA_FAIL_YUNYING: {
                    // Clearing the bean keeps stale operation data from being reused after a
                    // failed fetch.
                    operationDataBean = null;
                    String desc = (String) msg.obj;
                    showToast(mCurActivity, desc);
                    yunYing_layout.setVisibility(View.GONE);
                }
                break;
            }
        }
    };

    /**
     * The steps run in a fixed order: the adapter must exist before initUI sets it on the list,
     * and the views must be bound before getBidList, whose offline branch touches them directly.
     * mCurActivity is already set by onAttach.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.invest_fragment, container, false);
        adapter = new BidListAdapter(mCurActivity, listBean);
        initUI(mContentView);
        getBidList();
        getOperationData();
        return mContentView;
    }

    /**
     * Binds the views, adds the bottom-instruction footer to the list, and wires pull-to-refresh
     * on scroller_layout.
     */
    private void initUI(View view) {
        scroller_layout = (ScrollerLayout) view.findViewById(R.id.scroller_layout);
        mScrollHeadView = new IndexScrollHeader(mCurActivity);

        scroller_layout.addTopView(mScrollHeadView);

        mScrollView = (ObservableScrollView) view.findViewById(R.id.scroll_vertical);

        yunYing_layout = (FrameLayout) view.findViewById(R.id.yunYing_layout);
        yunYing_image = (ZQImageViewRoundOval) view.findViewById(R.id.yunYing_image);
        // Type 1 and radius 40 are passed as they stand to the custom image view.
        yunYing_image.setType(1);
        yunYing_image.setRoundRadius(40);

        sum_account = (TextView) view.findViewById(R.id.sum_account);
        total_member = (TextView) view.findViewById(R.id.total_member);
        product_list = (ForScrollListView) view.findViewById(R.id.product_list);
        img_null = (ImageView) view.findViewById(R.id.img_null);
        tv_null = (TextView) view.findViewById(R.id.tv_null);
        empty_layout = (LinearLayout) view.findViewById(R.id.empty_layout);

        bidProgress = (TextView) view.findViewById(R.id.bidProgress);
        interest = (TextView) view.findViewById(R.id.interest);
        addInterest_tv = (TextView) view.findViewById(R.id.addInterest_tv);
        extraInterest_unit = (TextView) view.findViewById(R.id.extraInterest_unit);
        extraInterest = (TextView) view.findViewById(R.id.extraInterest);
        bidPeriod = (TextView) view.findViewById(R.id.bidPeriod);
        lowestAmount = (TextView) view.findViewById(R.id.lowestAmount);
        buyBid_btn = (TextView) view.findViewById(R.id.buyBid_btn);
        progressbar = (MyProgressbar) view.findViewById(R.id.progressbar);
        newBiao_layout = (FrameLayout) view.findViewById(R.id.newBiao_layout);
        new_bid_bg = (XCRoundRectImageView) view.findViewById(R.id.new_bid_bg);
        new_bid_bg.setRoundRadius(20);
        product_list.setAdapter(adapter);
        //底部说明部分
        tView = new TextView(mCurActivity);
        tView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        // These padding values are in pixels because setPadding takes raw pixels.
        tView.setPadding(16, 30, 16, 30);
        tView.setTextSize(12);
        tView.setTextColor(mCurActivity.getResources().getColor(R.color.gray_cccccc));
        product_list.addFooterView(tView);
        // Decides when scroller_layout may start a pull gesture.
        scroller_layout.setScrollStateProvider(new ScrollerLayout.ScrollStateProvider() {

            @Override
            public boolean canPullUp() {
                // Pull-up is always refused, so only pull-down refresh exists.
                return false;
            }

            @Override
            public boolean canPullDown() {
            	// A pull-down starts only when the vertical scroll view is at its top and the
            	// static flag on KKDHorizontalScrollView allows it.
            	return mScrollView.getScrollY() == 0 && KKDHorizontalScrollView.FLAG_CANPULLDOWN;
            }

        });

        scroller_layout.setOnPullListener(new ScrollerLayout.OnPullListener() {

            @Override
            public void onPullStateChange(byte state) {
                mScrollHeadView.changeHeaderViewByState(state);
                // State 0 hides the refresh header, state 1 shows it, and state 4 starts a reload;
                // every other state only updates the header's look.
                switch (state) {
                    case 0:
                        mScrollHeadView.setVisibility(View.GONE);
                        break;
                    case 1:
                        mScrollHeadView.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        // The reload is posted rather than called inline, so it runs after the
                        // current pull callback returns. Its response message later clears the
                        // pull state.
                        mHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                getBidList();

                            }
                        });
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPullUp(float pull) {
            }

            @Override
            public void onPullDown(float top) {
            }
        });

    }


    /**
     * Scrolls the outer scroll view, not the list, back to the top.
     */
    public void ScrollToTop() {
        mScrollView.fullScroll(View.FOCUS_UP);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mCurActivity = activity;
    }

    /**
     * Wraps the app's custom toast helper so the handler branches share one call.
     */
    public void showToast(final Activity acitivity, final String hintLanguage) {
        AppUtil.makeToastForCustomer(acitivity, hintLanguage);
    }


    /**
     * Also refetches the bid list on every resume, so the list is refreshed on return to this
     * screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Page start and end calls for the analytics library are paired across onResume and
        // onPause.
        MobclickAgent.onPageStart("InvestFragment");
        getBidList();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("InvestFragment");
    }


    /**
     * Only requests when the device is connected. Otherwise it shows the no-network state
     * directly, without the handler.
     */
    public void getBidList() {
        if (AppUtil.isConnect(mCurActivity)) {
            KkdHttpMagager.getInstance().getBidList(getActivity(), BidList.class, new HttpCallBack() {
                @Override
                public void onSuccess(int statusCode, Object responseBody) {
                    // Only status 0 counts as success. The cast is inside the try, so a response
                    // of the wrong type becomes a failure message instead of an exception.
                    if (statusCode == 0) {
                        try {
                            bidList = (BidList) responseBody;
                            if (bidList != null) {
                                mHandler.sendEmptyMessage(DATA_OK_BID);
                            } else {
                                Message msg = Message.obtain();
                                msg.what = DATA_FAIL_BID;
                                msg.obj = "无数据";
                                mHandler.sendMessage(msg);
                            }
                        } catch (Exception e) {
                            // Any exception here is reported with the same generic message as a
                            // non-zero status.
                            e.printStackTrace();
                            Message msg = Message.obtain();
                            msg.what = DATA_FAIL_BID;
                            msg.obj = "网络错误或未知异常";
                            mHandler.sendMessage(msg);
                        }
                    } else {
                        Message msg = Message.obtain();
                        msg.what = DATA_FAIL_BID;
                        msg.obj = "网络错误或未知异常";
                        mHandler.sendMessage(msg);
                    }
                }

                @Override
                public void onFailure(int statusCode, String desc) {
                    Message msg = Message.obtain();
                    msg.what = DATA_FAIL_BID;
                    msg.obj = desc;
                    mHandler.sendMessage(msg);
                }
            });
        } else {
            // This branch sends no message, so it must clear the pull state itself; otherwise a
            // pull-down refresh would stay in its refreshing state.
            bidList = null;
            listBean.clear();
            adapter.notifyDataSetChanged();
            newBiao_layout.setVisibility(View.GONE);
            yunYing_layout.setVisibility(View.GONE);
            tView.setVisibility(View.GONE);
            empty_layout.setVisibility(View.VISIBLE);
            img_null.setVisibility(View.VISIBLE);
            tv_null.setVisibility(View.VISIBLE);
            tv_null.setText("当前网络不可用");
            img_null.setBackgroundResource(R.drawable.img_null_net);
            AppUtil.makeToastForCustomer(mCurActivity, "网络连接失败！");
            // Mirrors the clearState call at the start of handleMessage for the offline path.
            scroller_layout.clearState();
        }
    }

    /**
     * Unlike getBidList, this sends the request without checking the connection; a failure arrives
     * as a failure message.
     */
    public void getOperationData() {
        KkdHttpMagager.getInstance().getOperationData(getActivity(), OperationDataBean.class, new HttpCallBack() {
            @Override
            public void onSuccess(int statusCode, Object responseBody) {
                // Same status and cast handling as getBidList, but it reports through the
                // operation-data message codes.
                if (statusCode == 0) {
                    try {
                        operationDataBean = (OperationDataBean) responseBody;

                        if (operationDataBean != null) {
                            mHandler.sendEmptyMessage(DATA_OK_YUNYING);
                        } else {
                            Message msg = Message.obtain();
                            msg.what = DATA_FAIL_YUNYING;
                            msg.obj = "无数据";
                            mHandler.sendMessage(msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Message msg = Message.obtain();
                        msg.what = DATA_FAIL_YUNYING;
                        msg.obj = "网络错误或未知异常";
                        mHandler.sendMessage(msg);
                    }
                } else {
                    Message msg = Message.obtain();
                    msg.what = DATA_FAIL_YUNYING;
                    msg.obj = "网络错误或未知异常";
                    mHandler.sendMessage(msg);
                }
            }

            @Override
            public void onFailure(int statusCode, String desc) {
                Message msg = Message.obtain();
                msg.what = DATA_FAIL_YUNYING;
                msg.obj = desc;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Requests are cancelled by the activity tag, the same getActivity value that both fetch
     * methods pass.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Passing null removes every pending message and runnable, including a posted reload.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        // Uses the activity as the tag, so it cancels every request sent with that tag, including
        // those of other components.
        KkdHttpClient.getInstance().cancelRequestsByTAG(getActivity());
    }
}
