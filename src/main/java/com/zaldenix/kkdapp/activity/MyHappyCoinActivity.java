/*
 * Shows the user's happy-coin balance and a paged list of coin records, loaded from the server one
 * page at a time. onResume and the list's pull-to-refresh and load-more callbacks set pageNO and
 * REFRESHFLAG, then call requestData. requestData's HTTP callbacks only wrap the result in a
 * Message for mHandler, and handleMessage does all view updates: header count, shop and task URLs,
 * buy flag, list rows, the empty placeholder and error toasts. onDestroy clears and nulls
 * mHandler, so callbacks that arrive later are dropped.
 */
package com.zaldenix.kkdapp.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldenix.kkdapp.Environment;
import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.adapter.MyHappyCoinAdapter;
import com.zaldenix.kkdapp.base.BaseActivity;
import com.zaldenix.kkdapp.http.entity.MyHappyCoinData;
import com.zaldenix.kkdapp.http.entity.MyHappyCoinDataItem;
import com.zaldenix.kkdapp.http.entity.MyHappyCoinItemBean;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpMagager;
import com.zaldenix.kkdapp.listener.OnSingleClickListener;
import com.zaldenix.kkdapp.utils.AppUtil;
import com.zaldenix.kkdapp.utils.DialogUtils;
import com.zaldenix.kkdapp.utils.LogUtil;
import com.zaldenix.kkdapp.utils.SystemUtils;
import com.zaldenix.kkdapp.utils.Time_Date;
import com.zaldenix.kkdapp.view.CountView;
import com.zaldenix.kkdapp.view.KkdXlistView;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class MyHappyCoinActivity extends BaseActivity implements KkdXlistView.KKDScrollListener {
    private Context mContext = MyHappyCoinActivity.this;

    private View back;//返回键
    private CountView tv_num_happyBi_head;
    private View new_happycoin;
    private View toHappyShop;
    private View toBuyHappyCoin;
    private KkdXlistView mXListView;
    private ListView mListView;
    private ImageView img_null;
    private TextView tv_null;
    private View myHappyBiNew_tv_howto;
    private MyHappyCoinAdapter mAdapter;
    /**
     * Message.what codes that requestData's callbacks send to mHandler: one for a parsed response,
     * one for a failure.
     */
    private final int SUC_REQUEST = 1001;
    private final int FAIL_REQUEST = 1002;
    private Dialog loadDialog;
    /**
     * Backing list handed to the adapter at construction, so it is only ever cleared and refilled
     * in place, never reassigned.
     */
    private ArrayList<MyHappyCoinItemBean> list_bean = new ArrayList<>();
    /**
     * Raw records gathered across every page loaded since the last page-1 response; list_bean is
     * rebuilt from it.
     */
    private ArrayList<MyHappyCoinDataItem> datalist = new ArrayList<>();
    /**
     * One-based page index sent with each request; refresh resets it to 1 and load-more increments
     * it before requesting.
     */
    private int pageNO = 1;
    private int pageSize = 20;
    private View happy_currency_task;
    private boolean REFRESHFLAG = true;//默认是下拉刷新，false 上拉加载
    private String coinShopUrl;//砍币商城网址
    private String coinMisUrl;//砍币赚任务网址
    private int buyCoinFlag = 0;//购买砍币1:打开   0:关闭
    /**
     * Stays false until the first response of either kind, so a failure on the very first load
     * shows only the placeholder and no toast; every later failure with a non-empty description
     * also toasts.
     */
    private boolean isShowToastOnRefresh = false;//是否自动刷新的时候显示fail toast

    /**
     * Built without a Looper argument while the activity is being constructed, so messages are
     * handled on the main thread where views may be touched.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUC_REQUEST://成功加载

                    if (loadDialog != null) {
                        loadDialog.cancel();
                        loadDialog = null;
                    }

                    // A null body skips all list and header updates, but the empty-state check
                    // below still runs.
                    MyHappyCoinData data = (MyHappyCoinData) msg.obj;
                    if (data != null) {

                        if (REFRESHFLAG) {//下拉刷新情况
                            //赋值
                            //可用砍币
                            tv_num_happyBi_head.showNumberWithAnimation(0, data.getCoinCount(), 1000);//币值
                        }

                        //购买砍币
                        buyCoinFlag = data.getBuyCoinFlag();

                        //显示newhappylcoin的页面
                        new_happycoin.setVisibility(View.VISIBLE);
                        coinShopUrl = data.getCoinShopUrl();//砍币商城网址
                        coinMisUrl = data.getCoinMisUrl();//砍币赚任务网址

                        happy_currency_task.setVisibility(View.GONE);
                        myHappyBiNew_tv_howto.setVisibility(View.GONE);
                        //获取的是数据，作判断
                        int pageNo1 = data.getPageNO();
                        int pages = data.getPageCount();
                        // A requested page past the last one leaves datalist and the adapter
                        // untouched and only updates the footer state.
                        if (pageNo1 > pages) {
                            mXListView.stopLoadMore(-1);//已经获取所有数据了
                            //首次或者重新拉刷新的时候
                            if (REFRESHFLAG) {
                                mXListView.stopLoadMore(1);
                            }
                        } else {
                            mXListView.setNoMore(false);
                            // Uses the page this activity asked for, not the page echoed in the
                            // response, to decide between replacing rows (page 1) and appending.
                            if (pageNO == 1) {
                                if (datalist != null) {
                                    datalist.clear();
                                }
                            }
                            LogUtil.e("data1", data.getDataList().size() + "");
                            datalist.addAll(data.getDataList());
                            list_bean.clear();
                            // The whole bean list is regenerated from every accumulated record,
                            // not only from the new page.
                            list_bean.addAll(MyHappyCoinItemBean.getData(datalist));
                            mAdapter.notifyDataSetChanged();
                            // A page shorter than pageSize is treated as the last one. For
                            // example, 45 records arrive as 20, 20 and 5 rows, and only the third
                            // page passes 1.
                            if (data.getDataList().size() < pageSize) {
                                mXListView.stopLoadMore(1);
                            } else {
                                mXListView.stopLoadMore(0);
                            }
                        }
                        Time_Date time_Date = new Time_Date();
                        mXListView.setRefreshTime(time_Date.get_Year_Day());
                        mXListView.stopRefresh();
                    }

                    // The placeholder is re-evaluated only after refreshes; after load-more it
                    // keeps whatever state it had.
                    if (REFRESHFLAG) {
                        if (null == datalist || datalist.size() == 0) {
                            img_null.setImageResource(R.drawable.img_null);
                            tv_null.setText("暂无明细");
                            img_null.setVisibility(View.VISIBLE);
                            tv_null.setVisibility(View.VISIBLE);
                        } else {
                            img_null.setVisibility(View.GONE);
                            tv_null.setVisibility(View.GONE);
                        }
                    }
                    if (!isShowToastOnRefresh)
                        isShowToastOnRefresh = true;

                    break;


                case FAIL_REQUEST://失败

                    if (loadDialog != null) {
                        loadDialog.cancel();
                        loadDialog = null;
                    }
                    // On a failed first page, the footer state depends on whether rows from an
                    // earlier load are still shown; any later page always gets 1.
                    if (pageNO == 1) {
                        if (datalist != null && datalist.size() > 0) {
                            mXListView.stopLoadMore(1);//没有数据了
                        } else {
                            mXListView.stopLoadMore(-1);//已经获取所有数据了
                        }
                    } else {
                        mXListView.stopLoadMore(1);//没有数据了
                    }

                    mXListView.stopRefresh();
                    // The network-error image replaces the placeholder only when no rows are
                    // shown, and the text depends on the status code passed through arg1.
                    if (null == datalist || datalist.size() == 0) {
                        img_null.setImageResource(R.drawable.img_null_net);
                        if (msg.arg1 == -1001) {
                            tv_null.setText("网络错误，请稍候下拉刷新重试");
                        } else {
                            tv_null.setText("服务异常，请稍候下拉刷新重试");
                        }
                        img_null.setVisibility(View.VISIBLE);
                        tv_null.setVisibility(View.VISIBLE);
                    }
                    if (isShowToastOnRefresh) {
                        // onFailure puts the server or client description in obj; an empty one
                        // shows no toast.
                        String desc = (String) msg.obj;
                        if (!TextUtils.isEmpty(desc)) {
                            AppUtil.makeToastForCustomer(mContext, desc);
                        }
                    } else {
                        isShowToastOnRefresh = true;
                    }
                    break;

                default:
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_happy_coin);
        initView();
        initListener();

    }


    @Override
    protected void onResume() {
        super.onResume();
            // Any dialog still open from an earlier resume is cancelled first, so only one loading
            // dialog is held.
            if(loadDialog != null){
                loadDialog.cancel();
                loadDialog = null;
            }
            loadDialog = DialogUtils.toLoadDialog(mContext, "加载中...");
            // Each return to the screen jumps to the top and reloads from page 1, so the balance
            // and list reflect changes made elsewhere, such as a purchase.
            mListView.setSelection(0);
            pageNO = 1;
            REFRESHFLAG = true;
            requestData();

    }

    private void initView() {

        back = findViewById(R.id.happyBiRecord_top_img_back);//返回键
        myHappyBiNew_tv_howto = findViewById(R.id.myHappyBiNew_tv_howto);
        happy_currency_task = findViewById(R.id.happy_currency_task);
        happy_currency_task.setVisibility(View.GONE);
        myHappyBiNew_tv_howto.setVisibility(View.GONE);
        img_null = (ImageView) findViewById(R.id.img_null);//无记录提示
        tv_null = (TextView) findViewById(R.id.tv_null);
        tv_num_happyBi_head = (CountView) findViewById(R.id.tv_num_happyBi_head);//可欢乐币
        // The pattern groups thousands, so a count of 12345 is shown as 12,345.
        tv_num_happyBi_head.setDecimalFormat(new DecimalFormat("#,###"));
        new_happycoin = findViewById(R.id.new_happycoin);
        toHappyShop = findViewById(R.id.toHappyShop);//转到砍币商城
        toBuyHappyCoin = findViewById(R.id.toBuyHappyCoin);//转到购买欢乐币界面
        mXListView = (KkdXlistView) findViewById(R.id.mListView);
        mXListView.setKKDScrollListener(this);
        // The inner ListView is kept so onResume can scroll it to the top.
        mListView = mXListView.mListView;
        mListView.setDividerHeight(0);//隐藏listview的分割线
        mListView.setDividerHeight(0);//隐藏listview的分割线
        // The refresh indicator is started here, but the first request itself comes from onResume.
        mXListView.startRefresh();
        mAdapter = new MyHappyCoinAdapter(list_bean, mContext);
        mXListView.setAdapter(mAdapter);
    }

    private void initListener() {
        back.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                finish();
            }
        });

        //如何获得欢乐币
        myHappyBiNew_tv_howto.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                SystemUtils.onEvent("Account_HappyCoin_HowToEarn", 1);

                startActivity(new Intent(mContext, HowToHappyCoinActivity.class));
            }
        });

        //砍币赚任务
        happy_currency_task.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Does nothing until a successful response has set coinMisUrl.
                if (!TextUtils.isEmpty(coinMisUrl)) {
                    SystemUtils.onEvent("Account_HappyCoin_HowToEarn", 1);
                    Intent intent = new Intent(mContext, KKDWebActivity.class);
                    intent.putExtra("url", coinMisUrl);
                    startActivity(intent);
                }
            }
        });

        //转到砍币商城
        toHappyShop.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Does nothing until a successful response has set coinShopUrl.
                if (!TextUtils.isEmpty(coinShopUrl)) {
                    SystemUtils.onEvent("Account_HappyCoin_GoToHappyMarket", 1);
                    Intent intent = new Intent(mContext, KKDWebActivity.class);
                    intent.putExtra("url", coinShopUrl);
                    startActivity(intent);
                }
            }
        });


        //去购买欢乐币
        toBuyHappyCoin.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // buyCoinFlag starts at 0, so before the first successful response this always
                // shows the toast.
                if (buyCoinFlag == 1) {
                    startActivity(new Intent(mContext, HappyMoneyBuyActivity.class));
                } else {
                    AppUtil.makeToastForCustomer(mContext,"功能上线中");
                }

            }
        });
    }


    /**
     * 获取欢乐币信息
     */
    private void requestData() {
        // The callbacks touch no views; they only post to mHandler, which is null once onDestroy
        // has run.
        KkdHttpMagager.getInstance().getMyHappyCoinManager(this, pageNO, pageSize, MyHappyCoinData.class, new HttpCallBack() {

            @Override
            public void onSuccess(int statusCode, Object responseBody) {
                Message msg = Message.obtain();
                msg.what = SUC_REQUEST;
                msg.obj = responseBody;
                // the handler is released in onDestroy
                if (mHandler != null) {
                    mHandler.sendMessage(msg);
                }
            }

            @Override
            public void onFailure(int statusCode, String desc) {
                Message msg = Message.obtain();
                msg.what = FAIL_REQUEST;
                msg.obj = desc;
                // The status code travels in arg1 so handleMessage can pick the error text.
                msg.arg1 = statusCode;
                if (mHandler != null) {
                    mHandler.sendMessage(msg);
                }
            }

        });
    }

    @Override
    public void onRefresh() {
        // Page 1 with REFRESHFLAG set makes the next success replace all rows and replay the
        // balance animation.
        pageNO = 1;
        REFRESHFLAG = true;
        requestData();
    }


    @Override
    public void onLoadMore() {
        // pageNO is advanced before the request, and a successful response for this page appends
        // its rows.
        pageNO++;
        REFRESHFLAG = false;
        requestData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadDialog != null) {
            loadDialog.cancel();
            loadDialog = null;
        }
        if (mHandler != null) {
            // A null token removes every pending message, so no queued result updates views after
            // destruction.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

    }
}
