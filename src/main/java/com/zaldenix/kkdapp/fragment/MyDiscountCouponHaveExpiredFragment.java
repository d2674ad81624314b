/*
 * Shows a paged, pull-to-refresh list of the user's coupons, loaded the same way as the
 * used-coupon tab, but the request passes 2 instead of 1 in the same argument position. couponList
 * sends a request for pageNO and pageSize, and its callback only posts a Message to mHandler.
 * mHandler merges the page into mList, which the adapter shares, updates the list controls, and
 * switches between the list, the no-coupon view and the error placeholder. onResume goes through
 * onRefresh, so it reloads page 1, and onLoadMore advances the page. Unlike the other tab, this
 * fragment does not register with NotifyDispatcher.
 */
package com.zaldenix.kkdapp.fragment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.activity.KKDWebActivity;
import com.zaldenix.kkdapp.activity.MyDiscountCouponActivity;
import com.zaldenix.kkdapp.adapter.MyCouponNewAdapter;
import com.zaldenix.kkdapp.http.entity.MyDiscountCouponData;
import com.zaldenix.kkdapp.http.entity.MyDiscountCouponDataList;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpClient;
import com.zaldenix.kkdapp.http.manager.KkdHttpMagager;
import com.zaldenix.kkdapp.listener.OnSingleClickListener;
import com.zaldenix.kkdapp.utils.Time_Date;
import com.zaldenix.kkdapp.utils.UIEmptyHandleUtil;
import com.zaldenix.kkdapp.view.KkdXlistView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的优惠券（已过期）
 */
public class MyDiscountCouponHaveExpiredFragment extends Fragment implements KkdXlistView.KKDScrollListener {

    private MyDiscountCouponActivity mMyDiscountCouponActivity;
    private KkdXlistView manage_lv;
    private TextView tv_receive;
    private LinearLayout ll_nocoupon;
    private List<MyDiscountCouponDataList> mList;
    private MyCouponNewAdapter adapter;
    /**
     * Next page to request, 1-based; onRefresh sets it back to 1 and onLoadMore increments it.
     */
    private int pageNO = 1;
    /**
     * Used as the request's page size and as the last-page test: fewer rows than this means the
     * list has no more pages.
     */
    private int pageSize = 10;
    /**
     * Marks whether the current load is a refresh (true) or a load-more (false); the handler only
     * switches between the list and the no-coupon view when it is true.
     */
    private boolean REFRESHFLAG = true;
    private ListView mListView;
    private static final int CODLE_ZERO = 1;
    private static final int CODLE_ELSE = 2;
    private String couponType = "";
    /**
     * Set from each successful response; jump reads its target from here and does nothing while it
     * is still null.
     */
    private MyDiscountCouponData mMyDiscountCouponData;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires a MyDiscountCouponActivity host, or attaching throws
        // ClassCastException.
        this.mMyDiscountCouponActivity = (MyDiscountCouponActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.mydiscountcoupon_fragment, null);
        manage_lv = (KkdXlistView) contentView.findViewById(R.id.deal_detail_list);
        tv_receive = (TextView) contentView.findViewById(R.id.tv_jump);
        ll_nocoupon = (LinearLayout) contentView.findViewById(R.id.ll_nocoupon);
        // Keeping the existing list across view recreation keeps the adapter and mList pointing at
        // the same instance.
        if (mList == null)
            mList = new ArrayList<MyDiscountCouponDataList>();

        manage_lv.setKKDScrollListener(this);
        mListView = manage_lv.mListView;
        mListView.setDividerHeight(0);
        adapter = new MyCouponNewAdapter(mMyDiscountCouponActivity, mList, false, -3, "");
        mListView.setAdapter(adapter);
        manage_lv.startRefresh();

        mNullImg = (ImageView) contentView.findViewById(R.id.id_no_content);
        mNullTv = (TextView) contentView.findViewById(R.id.id_no_content_text);
        ll_null = (LinearLayout) contentView.findViewById(R.id.ll_null);
        tv_receive.setOnClickListener(listener);
        return contentView;
    }

    /**
     * Placeholder views filled by UIEmptyHandleUtil when a request fails.
     */
    private ImageView mNullImg;
    private TextView mNullTv;
    private LinearLayout ll_null;

    /**
     * 空页面处理
     */
    private boolean firstEntryFlag = true;// 第一次进入为数据为加载出来之前不进行空页面显示的处理

    /**
     * 自定义toast对象
     */
    Toast mToast;

    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CODLE_ZERO:// 正常
                    ll_null.setVisibility(View.GONE);
                    mMyDiscountCouponData = (MyDiscountCouponData) msg.obj;
                    // The pageNo in the response decides whether the list is cleared, so it works
                    // independently of the local pageNO counter.
                    int pageNo = mMyDiscountCouponData.getPageNO();
                    int pageCount = mMyDiscountCouponData.getPageCount();
                    // A page number beyond the page count means this request got no page. For
                    // example, pageNo=4 and pageCount=3 stops load-more with -1. When pageCount is 0 there are no
                    // coupons at all, so the list is emptied.
                    if (pageNo > pageCount) {
                        if (pageCount == 0) {
                            mList.clear();
                            adapter.notifyDataSetChanged();
                        } else {
                            manage_lv.stopLoadMore(-1);
                        }
                        // When refreshing, stopLoadMore(1) is also called after the -1 call, the
                        // same call used for a short last page.
                        if (REFRESHFLAG) {
                            manage_lv.stopLoadMore(1);
                        }

                    } else {
                        // Only page 1 clears the list and resets the no-more state; later pages
                        // are appended.
                        if (pageNo == 1 && null != mList) {
                            mList.clear();
                            manage_lv.setNoMore(false);
                        }

                        mList.addAll(mMyDiscountCouponData.getDataList());
                        adapter.notifyDataSetChanged();
                        // For example, 4 rows is below the page size of 10 and gives
                        // stopLoadMore(1), while a full page of 10 gives stopLoadMore(0).
                        if (mMyDiscountCouponData.getDataList().size() < pageSize) {
                            manage_lv.stopLoadMore(1);
                        } else {
                            manage_lv.stopLoadMore(0);
                        }
                        manage_lv.setRefreshTime(new Time_Date().get_Year_Day());
                    }

                    manage_lv.stopRefresh();

                    // Each success sets the flag back to true; on failure it becomes whatever
                    // uiNullDispose returns.
                    firstEntryFlag = true;

                    // Load-more results never hide the list, even when they add no rows.
                    if (REFRESHFLAG) {
                        if (mList != null && mList.size() > 0) {
                            ll_nocoupon.setVisibility(View.GONE);
                            manage_lv.setVisibility(View.VISIBLE);
                        } else {
                            ll_nocoupon.setVisibility(View.VISIBLE);
                            manage_lv.setVisibility(View.GONE);
                        }
                    }

                    break;
                case CODLE_ELSE:// 异常
                    // Status -1001 chooses the first message and any other code the second, both
                    // with the same image.
                    ll_nocoupon.setVisibility(View.GONE);
                    if (msg.arg1 == -1001) {
                        firstEntryFlag = UIEmptyHandleUtil.uiNullDispose(mMyDiscountCouponActivity,
                                firstEntryFlag, true, ll_null, mNullImg, mNullTv, "网络错误，请稍后重试", R.drawable.img_null_net);
                    } else {
                        firstEntryFlag = UIEmptyHandleUtil.uiNullDispose(mMyDiscountCouponActivity,
                                firstEntryFlag, true, ll_null, mNullImg, mNullTv, "服务异常，请稍后重试", R.drawable.img_null_net);
                    }
                    // Stopping both the refresh and load-more states keeps either indicator from
                    // spinning after an error.
                    manage_lv.stopLoadMore(1);
                    manage_lv.stopRefresh();
                    break;

                default:
                    break;
            }
        }
    };

    private OnSingleClickListener listener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            // Only tv_jump has an action; clicks from other ids are ignored.
            switch (view.getId()) {
                case R.id.tv_jump:
                    jump();
                    break;
                default:
                    break;
            }
        }
    };

    private void jump() {
        if (mMyDiscountCouponData != null) {
            String gotoWhere = mMyDiscountCouponData.getGoHappyTree();
            if(!TextUtils.isEmpty(gotoWhere)) {
                // A value without "http" is taken as an activity class name in package
                // com.zaldenix.kkdapp. A failed launch is caught and only printed.
                if (gotoWhere.indexOf("http") < 0) {
                    try {
                        ComponentName componet = new ComponentName("com.zaldenix.kkdapp", gotoWhere);
                        Intent intent = new Intent();
                        intent.setComponent(componet);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Intent intent = new Intent(getActivity(), KKDWebActivity.class);
                    intent.putExtra("url", gotoWhere);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * 更新tab页
     */
    public void updateMyDiscountCouponHaveExpiredFragment(String couponType) {

        // The new type is kept for this request and all later ones; pageNO is not reset, so the
        // current page number is requested with the new type.
        this.couponType = couponType;
        couponList();
    }

    /**
     * 优惠券接口
     */
    public void couponList() {

        // Both callbacks only post messages; all list and view updates happen in mHandler.
        KkdHttpMagager.getInstance().getMyDiscountManager(getActivity(), "", couponType, "", "", pageNO, pageSize, 2, 0,
                MyDiscountCouponData.class, new HttpCallBack() {

                    @Override
                    public void onSuccess(int statusCode, Object responseBody) {
                        MyDiscountCouponData mMyDiscountCouponData = (MyDiscountCouponData) responseBody;
                        Message msg = new Message();
                        msg.obj = mMyDiscountCouponData;
                        msg.what = CODLE_ZERO;
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onFailure(int statusCode, String desc) {
                        Message msg = new Message();
                        // arg1 carries the status code that the handler compares with -1001.
                        msg.arg1 = statusCode;
                        msg.what = CODLE_ELSE;
                        mHandler.sendMessage(msg);
                    }

                });

    }

    /**
     * 刷新数据
     */
    @Override
    public void onRefresh() {
        // Resetting to page 1 makes the handler clear the old rows before adding the new ones.
        pageNO = 1;
        couponList();
        REFRESHFLAG = true;
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        // The counter is incremented before the request, for example from 2 to 3, so the request
        // asks for the next page.
        pageNO++;
        REFRESHFLAG = false;
        couponList();
    }


    /**
     * 显示自定义toast
     */
    public void showToast(String hintLanguage) {
        // Any toast still showing is cancelled so a new one replaces it and does not queue behind
        // it.
        if (mToast != null) {
            mToast.cancel();
            mToast = null;
        }
        mToast = Toast.makeText(mMyDiscountCouponActivity, hintLanguage, Toast.LENGTH_SHORT);
        mToast.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A leftover toast is dismissed before the reload starts.
        if (mToast != null) {
            mToast.cancel();
            mToast = null;
        }
        // This reloads from page 1, so the list is replaced instead of appended to.
        onRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mToast != null) {
            mToast.cancel();
            mToast = null;
        }
        // Dropping queued messages and clearing the field keeps late responses from touching the
        // destroyed views; the activity is then passed as the tag when its requests are cancelled.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        KkdHttpClient.getInstance().cancelRequestsByTAG(getActivity());
    }
}
