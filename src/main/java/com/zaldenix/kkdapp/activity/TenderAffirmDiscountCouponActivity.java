/*
 * Lets the user pick one coupon on the investment confirmation screen and returns the choice to
 * the calling activity. onCreate runs initView, getMessage and setListener in that order: views
 * are bound first, then the list adapter is built from the intent extras, and only then is the
 * item listener attached to that adapter. couponList requests one page of coupons; its callback
 * stores the page counters and the new page in fields and posts CODE_ZREO or CODE_ELSE to the
 * handler. The handler merges the page into mDataList and switches the empty-state views. A
 * slide-down filter panel changes mCouponType and restarts from page one, and the parity of
 * integeFlag records whether that panel is open.
 */
package com.zaldenix.kkdapp.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.adapter.MyCouponNewAdapter;
import com.zaldenix.kkdapp.adapter.TenderAffirmDiscountCouponAdapter;
import com.zaldenix.kkdapp.base.BaseActivity;
import com.zaldenix.kkdapp.http.entity.DiscountCoupon;
import com.zaldenix.kkdapp.http.entity.MyDiscountCouponData;
import com.zaldenix.kkdapp.http.entity.MyDiscountCouponDataList;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpMagager;
import com.zaldenix.kkdapp.utils.DialogUtils;
import com.zaldenix.kkdapp.utils.PreferenceUtils;
import com.zaldenix.kkdapp.utils.Time_Date;
import com.zaldenix.kkdapp.view.KkdXlistView;

import java.util.ArrayList;
import java.util.List;

/**
 * 投资确认页面
 * 选择优惠券页面
 */

public class TenderAffirmDiscountCouponActivity extends BaseActivity implements View.OnClickListener,KkdXlistView.KKDScrollListener {
    private RelativeLayout deal_top_img;
    private TextView deal_top_tv;
    private ListView listView;
    /**
     * The list MyCouponNewAdapter displays; it is created once in initView, and the handler clears
     * and appends to this same instance, so the adapter never needs to be replaced.
     */
    private List<MyDiscountCouponDataList> mDataList;
    /**
     * The page most recently returned by the server, written in onSuccess and read by the handler
     * when it appends to mDataList.
     */
    private List<MyDiscountCouponDataList> reDataList;
    private TenderAffirmDiscountCouponAdapter mAdapter;
    private ListView gridview;
    private RelativeLayout nonuse;
    private RelativeLayout myticket;
    private TextView regulations;
    /**
     * Index of the previously chosen coupon from the "mId" extra, or -3 when the caller passed
     * none; it is handed to the adapter.
     */
    private int mPosition;
    private String mCouponId;
    private String businessType;
    private String bidId;
    private ImageView mNullImg;
    private TextView mNullTv;
    private View view_bottom;
    /**
     * Page number and page count as reported by the last successful response, compared in the
     * handler to detect reading past the last page.
     */
    private int mPageNO;
    private int mPageCount;
    private final int CODE_ZREO=1;
    private final int CODE_ELSE=2;
    /**
     * One-based page to request next; reset to 1 by refresh and filter changes, and incremented by
     * onLoadMore.
     */
    private int pageNO=1;
    private int pageSize=10;
    /**
     * Filter code sent with each request and used to pick the empty-state text: empty for all, "1"
     * 抵现券, "2" 加息券, "3" 返现券, "4" 提现券.
     */
    private String mCouponType="";
    /**
     * True for refresh and filter requests, false for load-more; only when it is true does the
     * handler update the empty-state views.
     */
    private boolean REFRESHFLAG = true;
    /**
     * Counts toggles of the filter panel, so an odd value means the panel is showing and an even
     * value means it is hidden.
     */
    private int integeFlag = 0;
    private KkdXlistView mListView;
    private MyCouponNewAdapter adapter;
    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so
     * network callbacks post here to touch views on the UI thread.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                case CODE_ZREO:
                    // If the server reports a page past its last one (for example mPageNO 4 with
                    // mPageCount 3), nothing is merged; a page count of 0 skips this branch so an
                    // empty result still reaches the else path.
                    if (mPageNO > mPageCount && mPageCount != 0) {
                        mListView.stopLoadMore(-1);
                        if (REFRESHFLAG) {
                            mListView.stopLoadMore(1);
                        }
                    } else {
                        // A first-page result replaces the list instead of appending, and resets
                        // the list's no-more state so load-more works again after a refresh or
                        // filter change.
                        if (pageNO == 1) {
                            mDataList.clear();
                            mListView.setNoMore(false);
                        }
                        mDataList.addAll(reDataList);
                        adapter.notifyDataSetChanged();
                        // A page shorter than pageSize passes 1 to stopLoadMore and a full page
                        // passes 0; with pageSize 10, a response of 7 items passes 1 and one of 10
                        // passes 0.
                        if (reDataList.size() > 0 ) {
                            mListView.setVisibility(View.VISIBLE);
                        }
                        if (reDataList.size() < pageSize) {
                            mListView.stopLoadMore(1);
                        } else {
                            mListView.stopLoadMore(0);
                        }
                        mListView.stopRefresh();

                        // The refresh header shows the current time as formatted by
                        // Time_Date.get_Year_Day.
                        Time_Date time_Date=new Time_Date();
                        mListView.setRefreshTime(time_Date.get_Year_Day());
                    }

                    if (REFRESHFLAG) {

                        if (mDataList == null) {
                            if (mDataList.size() == 0) {
                                mNullImg.setVisibility(View.VISIBLE);
                                mNullTv.setVisibility(View.VISIBLE);
                                mListView.setFooterVisibile(View.GONE);
                                if ("".equals(mCouponType)) {
                                    mNullTv.setText("暂无优惠券");
                                } else if ("1".equals(mCouponType)) {
                                    mNullTv.setText("暂无抵现券");
                                } else if ("2".equals(mCouponType)) {
                                    mNullTv.setText("暂无加息券");
                                } else if ("3".equals(mCouponType)) {
                                    mNullTv.setText("暂无返现券");
                                } else if ("4".equals(mCouponType)) {
                                    mNullTv.setText("暂无提现券");
                                }
                            }
                            break;
                        }
                        // The empty image and text replace the footer when the merged list has no
                        // items, and the text names the active filter; a non-empty list hides them
                        // and restores the footer.
                        if(mDataList.size() == 0) {
                            mNullImg.setVisibility(View.VISIBLE);
                            mNullTv.setVisibility(View.VISIBLE);
                            mListView.setFooterVisibile(View.GONE);
                            if("".equals(mCouponType)) {
                                mNullTv.setText("暂无优惠券");
                            } else if("1".equals(mCouponType)) {
                                mNullTv.setText("暂无抵现券");
                            } else if("2".equals(mCouponType)) {
                                mNullTv.setText("暂无加息券");
                            } else if("3".equals(mCouponType)) {
                                mNullTv.setText("暂无返现券");
                            } else if("4".equals(mCouponType)) {
                                mNullTv.setText("暂无提现券");
                            }
                        } else if(mDataList.size()>0){
                            mNullImg.setVisibility(View.GONE);
                            mNullTv.setVisibility(View.GONE);
                            mListView.setFooterVisibile(View.VISIBLE);
                        } }
                    break;
                // Failure path: the list leaves its refreshing state and the empty-state views are
                // recomputed from whatever mDataList already holds, so earlier pages stay visible.
                case CODE_ELSE:
                    mListView.stopRefresh();
                    mListView.initState();

                    if (mDataList == null) {
                        if (mDataList.size() == 0) {
                            mNullImg.setVisibility(View.VISIBLE);
                            mNullTv.setVisibility(View.VISIBLE);
                            mListView.setFooterVisibile(View.GONE);
                            if ("".equals(mCouponType)) {
                                mNullTv.setText("暂无优惠券");
                            } else if ("1".equals(mCouponType)) {
                                mNullTv.setText("暂无抵现券");
                            } else if ("2".equals(mCouponType)) {
                                mNullTv.setText("暂无加息券");
                            } else if ("3".equals(mCouponType)) {
                                mNullTv.setText("暂无返现券");
                            } else if ("4".equals(mCouponType)) {
                                mNullTv.setText("暂无提现券");
                            }
                        }
                        break;
                    }

                    // Same empty-state choice as on success, applied whether the failed request
                    // was a refresh or a load-more.
                    if(mDataList.size() == 0) {
                        mNullImg.setVisibility(View.VISIBLE);
                        mNullTv.setVisibility(View.VISIBLE);
                        mListView.setFooterVisibile(View.GONE);

                        if("".equals(mCouponType)) {
                            mNullTv.setText("暂无优惠券");
                        } else if("1".equals(mCouponType)) {
                            mNullTv.setText("暂无抵现券");
                        } else if("2".equals(mCouponType)) {
                            mNullTv.setText("暂无加息券");
                        } else if("3".equals(mCouponType)) {
                            mNullTv.setText("暂无返现券");
                        } else if("4".equals(mCouponType)) {
                            mNullTv.setText("暂无提现券");
                        }
                    } else if(mDataList.size()>0){
                        mNullImg.setVisibility(View.GONE);
                        mNullTv.setVisibility(View.GONE);
                        mListView.setFooterVisibile(View.VISIBLE);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tender_affirm_discount_coupon);
        // Order matters: getMessage sets an adapter on listView, which initView assigns, and
        // setListener registers on the adapter that getMessage creates.
        initView();
        getMessage();
        setListener();

    }

    public void initView() {
        deal_top_img = ((RelativeLayout) findViewById(R.id.deal_top_img));
        regulations = ((TextView) findViewById(R.id.regulations));
        mListView =  ((KkdXlistView) findViewById(R.id.deal_detail_list));

        if(mDataList==null){
            mDataList = new ArrayList<MyDiscountCouponDataList>();
        }
        nonuse = ((RelativeLayout) findViewById(R.id.nonuse));
        myticket = ((RelativeLayout) findViewById(R.id.myticket));
        deal_top_tv = ((TextView) findViewById(R.id.deal_top_tv));
        mNullImg = ((ImageView) findViewById(R.id.id_no_content));
        mNullTv = ((TextView) findViewById(R.id.id_no_content_text));
        gridview = ((ListView) findViewById(R.id.gridview));
        view_bottom = findViewById(R.id.view_bottom);
        mListView.setKKDScrollListener(this);
        listView =mListView.mListView;
        listView.setDividerHeight(0);
    }

    public void setListener() {
        myticket.setOnClickListener(this);
        deal_top_img.setOnClickListener(this);
        regulations.setOnClickListener(this);
        nonuse.setOnClickListener(this);
        view_bottom.setOnClickListener(this);

        // Picking a coupon returns result code 700 with its index under "mId" and the coupon
        // object under "seri", then closes the screen.
        adapter.setOnTenderItemtListener(new MyCouponNewAdapter.OnTenderItemtListener() {
            @Override
            public void onPosition(int id) {
                Intent intent = new Intent();
                Bundle bundle=new Bundle();
                intent.putExtra("mId", id);
                bundle.putSerializable("seri",mDataList.get(id));
                intent.putExtras(bundle);
                setResult(700, intent);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_bottom:// 点击遮罩收起筛选窗口
                // Tapping the mask only closes the panel when the count is odd, that is, when the
                // panel is open; a tap while it is closed changes nothing.
                if (integeFlag % 2 != 0) {
                    noshowWindow();
                    integeFlag++;
                }
                break;
            case R.id.deal_top_img: // 退出
                finish();
                break;
            case R.id.myticket: // 我的优惠券
                // On an even count the filter adapter is refreshed and the panel opens, otherwise
                // it closes; the count advances either way so parity flips on every tap.
                if (integeFlag % 2 == 0) {
                    mAdapter.notifyDataSetChanged();
                    showWindow();
                } else {
                    noshowWindow();
                }
                integeFlag++;
                break;
            case R.id.regulations: // 优惠券使用规则
                showPopup(v);
                break;
            case R.id.nonuse: // 不使用优惠券
                // Clearing the adapter's position drops any highlighted coupon before returning
                // result code 600, which carries no intent data.
                adapter.mPosition = -1;
                adapter.notifyDataSetChanged();
                setResult(600);
                finish();
                break;
            default:
                break;
        }
    }
    public void getMessage(){
        Intent intent=getIntent();
        // The coupon id, business type and bid id extras are read as strings and may be null if
        // the caller omitted them; bidId and businessType are sent with each request.
        mPosition=intent.getIntExtra("mId", -3);
        mCouponId=intent.getStringExtra("mCouponId");
        businessType=intent.getStringExtra("businessType");
        bidId=intent.getStringExtra("bidId");

        adapter=new MyCouponNewAdapter(this,mDataList,true,mPosition,mCouponId);
        listView.setAdapter(adapter);

        // startRefresh begins the list's refresh; onResume also calls onRefresh, so the first page
        // can be requested more than once when the screen opens.
        mListView.startRefresh();

        createWindow();
    }

    /**
     * 页面恢复时重新加载优惠券列表
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the screen restarts from page one, replacing the list with fresh data.
        onRefresh();
    }
    /**
     * 使用说明
     *
     * @param v
     */
    public void showPopup(View v) {
        DialogUtils.userRuleDialog(this, "优惠券使用规则", "1.加息券可用于除快快享福外的所有出借产品。\n" +
                "2.抵现券、返现券可用于除快快享福外的所有出借产品。\n" +
                "3.提现券仅可在提现时冲抵提现的手续费。\n" +
                "4.优惠券每次投资只能使用一张，不可叠加使用。\n" +
                "5.优惠券具有时间限制，到期后优惠券自动失效。").show();
    }

    public void couponList(){
        // The stored customer id is split on "&", and no request is made when the split yields no
        // parts.
        String[] cat = PreferenceUtils.getInstance().getcustomerId(this).split("&");
        if(cat == null || cat.length == 0){
            return;
        }
        // The filter, business type, bid id, pageNO and pageSize of the moment are sent; because
        // the callback reads fields instead of captured values, a filter change before the reply
        // arrives affects how that reply is handled.
        KkdHttpMagager.getInstance().getMyDiscountManager(this, bidId, mCouponType, businessType + "", "", pageNO,pageSize,0,0,MyDiscountCouponData.class, new HttpCallBack(){

            @Override
            public void onSuccess(int statusCode, Object responseBody) {
                MyDiscountCouponData mMyDiscountCouponData=(MyDiscountCouponData)responseBody;
                mPageNO = mMyDiscountCouponData.getPageNO();
                mPageCount = mMyDiscountCouponData.getPageCount();
                reDataList=mMyDiscountCouponData.getDataList();

                // The handler is set to null in onDestroy, so responses arriving after the screen
                // closes are dropped here.
                if (handler != null) {
                    handler.sendEmptyMessage(CODE_ZREO);
                }
            }

            @Override
            public void onFailure(int statusCode, String desc) {
                // Undoes the increment from onLoadMore so the same page is asked for again on the
                // next load-more; after a failed request for page 3, pageNO drops back to 2.
                if (pageNO > 1) {
                    pageNO--;
                }
                showToast(desc);
                if (handler != null) {
                    handler.sendEmptyMessage(CODE_ELSE);
                }
            }
        });

    }
    // gridview
    public void createWindow() {
        List<DiscountCoupon> sList = new ArrayList<DiscountCoupon>();

        // The filter panel lists three entries when businessType is "3" (all, 抵现券, 返现券) and four
        // otherwise, so the same grid position can mean different coupon types.
        if ("3".equals(businessType)) {
            sList.add(new DiscountCoupon("全部", R.drawable.complete_img));
            sList.add(new DiscountCoupon("抵现券", R.drawable.deposit_img));
            sList.add(new DiscountCoupon("返现券", R.drawable.negative_img));
        } else {
            sList.add(new DiscountCoupon("全部", R.drawable.complete_img));
            sList.add(new DiscountCoupon("抵现券", R.drawable.deposit_img));
            sList.add(new DiscountCoupon("加息券", R.drawable.raise_img));
            sList.add(new DiscountCoupon("返现券", R.drawable.negative_img));
        }
        // A transparent selector removes the grid's default highlight on touch.
        gridview.setSelector(new ColorDrawable(0));
        mAdapter = new TenderAffirmDiscountCouponAdapter(this);
        mAdapter.setonItemClickListener(new TenderAffirmDiscountCouponAdapter.OnItemCliclistener() {

            @Override
            public void onPosition(int id) {
                // Every filter choice restarts at page one as a refresh, so the handler clears the
                // old list before showing the new type.
                pageNO = 1;
                REFRESHFLAG = true;
                mListView.setNoMore(false);

                switch (id) {
                    case 0: // 全部种类

                        deal_top_tv.setText("选择优惠券");
                        mCouponType = "";
                        couponList();
                        // The panel closes only if it is open, and the count is advanced to keep
                        // its parity in step with what is on screen.
                        if (integeFlag % 2 != 0) {
                            noshowWindow();
                            integeFlag++;
                        }
                        break;
                    case 1: // 抵现券

                        deal_top_tv.setText("抵现券");
                        mCouponType = "1";
                        couponList();
                        if (integeFlag % 2 != 0) {
                            noshowWindow();
                            integeFlag++;
                        }
                        break;
                    case 2: // 加息券（businessType为3时为返现券）
                        // With three entries, position 2 is 返现券 (type "3"); with four entries it
                        // is 加息券 (type "2").
                        if ("3".equals(businessType)) {

                            deal_top_tv.setText("返现券");
                            mCouponType = "3";
                            couponList();
                            if (integeFlag % 2 != 0) {
                                noshowWindow();
                                integeFlag++;
                            }
                        } else {

                            deal_top_tv.setText("加息券");
                            mCouponType = "2";
                            couponList();
                            if (integeFlag % 2 != 0) {
                                noshowWindow();
                                integeFlag++;
                            }
                        }
                        break;
                    case 3: // 返现券
                        // With four entries position 3 is 返现券; the businessType "3" branch resets
                        // the filter to all types.
                        if ("3".equals(businessType)) {
                            deal_top_tv.setText("选择优惠券");
                            mCouponType = "";
                            couponList();
                            if (integeFlag % 2 != 0) {
                                noshowWindow();
                                integeFlag++;
                            }
                        } else {

                            deal_top_tv.setText("返现券");
                            mCouponType = "3";
                            couponList();
                            if (integeFlag % 2 != 0) {
                                noshowWindow();
                                integeFlag++;
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        // The grid's adapter is set only after its data and click listener are in place.
        mAdapter.appendData(sList, true);
        gridview.setAdapter(mAdapter);

    }

    public void showWindow() {
        // The panel slides in from above while the mask slides up from below; noshowWindow
        // reverses both.
        showAnimTranslate(gridview);
        showAnimTranslateup(view_bottom);

    }

    public void noshowWindow() {
        noshowAnimTranslate(gridview);
        noshowAnimTranslateup(view_bottom);

    }


    @Override
    public void onRefresh() {
        // Pull-to-refresh and resume both start over at page one, and the refresh flag lets the
        // handler update the empty state.
        pageNO = 1;
        REFRESHFLAG = true;
        couponList();
    }

    @Override
    public void onLoadMore() {
        // Load-more asks for the next page and clears the refresh flag, so a failure leaves the
        // empty-state views unchanged.
        pageNO++;
        REFRESHFLAG = false;
        couponList();
    }

    // 从上方滑入显示
    public void showAnimTranslate(final View view) {
        // Animates translationY from -1000 to 0 over 300 ms, so the view starts 1000 pixels above
        // its place and settles into it.
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat(
                "translationY", -1000, 0);
        ObjectAnimator animation = ObjectAnimator.ofPropertyValuesHolder(view,
                pvhY);
        animation.setDuration(300);
        animation.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animation) {
                // The view becomes visible at the start, because the matching hide animation
                // leaves it GONE.
                view.setVisibility(View.VISIBLE);
            }

            public void onAnimationRepeat(Animator animation) {

            }

            public void onAnimationEnd(Animator animation) {

            }

            public void onAnimationCancel(Animator animation) {

            }
        });
        animation.start();
    }

    // 向上滑出并隐藏
    public void noshowAnimTranslate(final View view) {
        // The reverse of showAnimTranslate: translationY goes from 0 to -1000 in 300 ms.
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat(
                "translationY", 0, -1000);
        ObjectAnimator animation = ObjectAnimator.ofPropertyValuesHolder(view,
                pvhY);
        animation.setDuration(300);
        animation.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animation) {

            }

            public void onAnimationRepeat(Animator animation) {

            }

            public void onAnimationEnd(Animator animation) {
                // Setting GONE only at the end keeps the view visible while it slides out and
                // removes it from layout and touch afterwards.
                view.setVisibility(View.GONE);
            }

            public void onAnimationCancel(Animator animation) {

            }
        });
        animation.start();
    }

    // 从下方滑入显示
    public void showAnimTranslateup(final View view) {
        // The mask moves in from 10000 pixels below, far enough to start off screen.
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat(
                "translationY", 10000, 0);
        ObjectAnimator animation = ObjectAnimator.ofPropertyValuesHolder(view,
                pvhY);
        animation.setDuration(300);
        animation.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animation) {
                view.setVisibility(View.VISIBLE);
            }

            public void onAnimationRepeat(Animator animation) {

            }

            public void onAnimationEnd(Animator animation) {

            }

            public void onAnimationCancel(Animator animation) {

            }
        });
        animation.start();
    }

    // 向下滑出并隐藏
    public void noshowAnimTranslateup(final View view) {
        // The mask slides from 0 to 10000 pixels down in 300 ms before it is hidden.
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat(
                "translationY", 0, 10000);
        ObjectAnimator animation = ObjectAnimator.ofPropertyValuesHolder(view,
                pvhY);
        animation.setDuration(300);
        animation.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animation) {

            }

            public void onAnimationRepeat(Animator animation) {

            }

            public void onAnimationEnd(Animator animation) {
                // Hiding the mask at the end stops it from catching taps once the panel is closed.
                view.setVisibility(View.GONE);
            }

            public void onAnimationCancel(Animator animation) {

            }
        });
        animation.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Pending messages are removed and the field is nulled, so any callbacks still in
            // flight skip posting through the null checks in couponList.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }
}
