/*
 * Shows repayment plans as a paged pull-to-refresh list that is filled from an HTTP calendar-list
 * request and drawn by a RepaymentHistoryAdapter. Construction inflates the layout, binds the
 * adapter to list_bean, starts the refresh indicator and requests page 1. The HTTP callbacks only
 * post messages to mHandler, so all list and view updates run in handleMessage on the thread that
 * created the view. onRefresh and onLoadMore set pageNO and REFRESHFLAG before each request, and
 * the handler reads both to decide whether to replace, append or clear rows and whether to update
 * the empty-state views.
 */
package com.zaldenix.kkdapp.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.adapter.RepaymentHistoryAdapter;
import com.zaldenix.kkdapp.http.entity.CalendarListData;
import com.zaldenix.kkdapp.http.entity.CalendarListDataItem;
import com.zaldenix.kkdapp.http.entity.RepaymentHistoryDataBean;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpMagager;
import com.zaldenix.kkdapp.utils.AppUtil;

import java.util.ArrayList;
import java.util.List;

public class RepaymentHistoryView extends RelativeLayout implements KkdXlistView.KKDScrollListener {

    private Context mContext;

    private TextView mNullTv;
    private ImageView mNullImg;
    private KkdXlistView mXListView;
    private ListView mListView;

    private RepaymentHistoryAdapter mAdapter;
    /**
     * Message codes for mHandler: CODE_ZERO carries a parsed CalendarListData on success,
     * CODE_ELSE carries the failure body and status code.
     */
    private final int CODE_ZERO = 1;
    private final int CODE_ELSE = 2;

    /**
     * pageNO is the 1-based page of the request in flight, and pageCount is the total page count
     * from the latest successful response.
     */
    private int pageNO = 1;
    private int pageCount;
    private int pageSize = 20;
    /**
     * True for a refresh (page 1) and false for load-more; only refreshes clear the rows past the
     * last page and touch the empty-state views on success.
     */
    private boolean REFRESHFLAG = true;
    /**
     * Stays false until the first response is handled, so a failure of the initial load shows only
     * the empty state and no toast.
     */
    private boolean isShowToastOnRefresh = false;

    /**
     * datalist gathers raw items across all loaded pages, and list_bean is the adapter's own list
     * instance, refilled in place from datalist so the adapter keeps seeing the same object.
     */
    private List<RepaymentHistoryDataBean> list_bean = new ArrayList<RepaymentHistoryDataBean>();
    private List<CalendarListDataItem> datalist = new ArrayList<CalendarListDataItem>();

    public RepaymentHistoryView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public RepaymentHistoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public RepaymentHistoryView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.layout_view_repaymenthistory, null);
        this.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        
        mNullImg = (ImageView) view.findViewById(R.id.id_no_content);
        mNullTv = (TextView) view.findViewById(R.id.id_no_content_text);
        mXListView = (KkdXlistView) view.findViewById(R.id.mXListView);
        mXListView.setKKDScrollListener(this);
        
        mListView = mXListView.mListView;
        mListView.setDividerHeight(0);
        mAdapter = new RepaymentHistoryAdapter(mContext, list_bean);
        mListView.setAdapter(mAdapter);
        // The refresh indicator is started before the first request, and the handler stops it on
        // both success and failure.
        mXListView.startRefresh();
        
        requestData();
    }

    private void requestData() {

        KkdHttpMagager.getInstance().getCalendarList(mContext, pageNO, pageSize,
                CalendarListData.class, new HttpCallBack() {

                    @Override
                    public void onSuccess(int statusCode, Object responseBody) {
                        // Only the response is forwarded here; parsing and UI work happen in
                        // mHandler.
                        Message msg = Message.obtain();
                        msg.what = CODE_ZERO;
                        msg.obj = responseBody;
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onFailure(int statusCode, String responseBody) {
                        Message msg = Message.obtain();
                        msg.what = CODE_ELSE;
                        msg.obj = responseBody;
                        msg.arg1 = statusCode;
                        mHandler.sendMessage(msg);
                    }
                });
    }

    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case CODE_ZERO:
                CalendarListData obj = (CalendarListData) msg.obj;
                if (obj != null) {
                    pageCount = obj.getPageCount();
                    // Past the last page no items are added; for example, if pageCount is 0, a
                    // refresh of page 1 clears every row.
                    if (pageNO > pageCount) {
                        mXListView.stopLoadMore(-1);
                        if (REFRESHFLAG) {
                            mXListView.stopLoadMore(1);
                            datalist.clear();
                            list_bean.clear();
                            mAdapter.notifyDataSetChanged();
                        }
                    } else {
                        mXListView.setNoMore(false);
                        if (pageNO == 1) {
                            datalist.clear();
                        }
                        // Pages are appended unless this is page 1, so loading page 2 after a full
                        // page 1 of 20 items gives 40 items before list_bean is rebuilt from them.
                        datalist.addAll(obj.getData());
                        list_bean.clear();
                        list_bean.addAll(RepaymentHistoryDataBean.getDataList(datalist));
                        mAdapter.notifyDataSetChanged();

                        // A page shorter than pageSize is taken as the last one and passes a
                        // different argument to stopLoadMore than a full page does.
                        if (obj.getData().size() < pageSize) {
                            mXListView.stopLoadMore(1);
                        } else {
                            mXListView.stopLoadMore(0);
                        }
                    }
                    mXListView.stopRefresh();
                    mXListView.initState();
                } else {
                    mXListView.stopLoadMore(1);
                    mXListView.stopRefresh();
                }
                // The empty-state views are updated only on a refresh, so a load-more result never
                // shows or hides them.
                if (REFRESHFLAG) {
                    if (datalist == null || datalist.size() == 0) {
                        mNullImg.setVisibility(View.VISIBLE);
                        mNullTv.setVisibility(View.VISIBLE);
                        mNullTv.setText("您暂时没有任何回款计划");
                        mNullImg.setImageResource(R.drawable.img_null);
                    } else {
                        mNullImg.setVisibility(View.GONE);
                        mNullTv.setVisibility(View.GONE);
                    }
                }

                if (!isShowToastOnRefresh) {
                    isShowToastOnRefresh = true;
                }
                break;
            case CODE_ELSE:
                mXListView.stopLoadMore(1);
                mXListView.stopRefresh();
                // The error empty state appears only when no rows are loaded; rows already on
                // screen stay visible after a failure.
                if (datalist == null || datalist.size() == 0) {
                    mNullImg.setImageResource(R.drawable.img_null_net);
                    // arg1 holds the status code from onFailure, and -1001 selects the other
                    // empty-state message.
                    if (msg.arg1 == -1001) {
                        mNullTv.setText("网络错误，请稍候下拉刷新重试");
                    } else {
                        mNullTv.setText("服务异常，请稍候下拉刷新重试");
                    }
                    mNullImg.setVisibility(View.VISIBLE);
                    mNullTv.setVisibility(View.VISIBLE);
                }
                // After the first handled response, a non-empty failure body is shown as a toast.
                if (isShowToastOnRefresh) {
                    String failMsg = (String) msg.obj;
                    if (!TextUtils.isEmpty(failMsg)) {
                        AppUtil.makeToastForCustomer(mContext, failMsg);
                    }
                } else {
                    isShowToastOnRefresh = true;
                }
                break;
            }
        }
    };

    @Override
    public void onRefresh() {
        pageNO = 1;
        REFRESHFLAG = true;
        requestData();
    }

    @Override
    public void onLoadMore() {
        // pageNO is advanced before the request so that the success handler can compare it with
        // pageCount.
        pageNO++;
        REFRESHFLAG = false;
        requestData();
    }

}
