/*
 * Shows the user's personal message list one page at a time, and marks every message read when the
 * server reports new ones. Requests go out through KkdHttpMagager, and each callback posts a
 * Message to mHandler, which updates mList, the adapter, the KkdXlistView footer and refresh
 * state, and the empty-state layout. pageNO and REFRESHFLAG are shared: onResume and onRefresh
 * reset pageNO to 1, and onLoadMore advances it before questInformationManager sends the request.
 * A reply that carries a positive new-message count triggers allReadPersonMsg, which shows a
 * loading dialog until its own reply arrives.
 */
package com.zaldenix.kkdapp.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.activity.InformationActivity;
import com.zaldenix.kkdapp.adapter.InformationAdapter;
import com.zaldenix.kkdapp.http.entity.InformationData;
import com.zaldenix.kkdapp.http.entity.InformationDataList;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpClient;
import com.zaldenix.kkdapp.http.manager.KkdHttpMagager;
import com.zaldenix.kkdapp.utils.AppUtil;
import com.zaldenix.kkdapp.utils.DialogUtils;
import com.zaldenix.kkdapp.utils.LogUtil;
import com.zaldenix.kkdapp.utils.Time_Date;
import com.zaldenix.kkdapp.utils.UIEmptyHandleUtil;
import com.zaldenix.kkdapp.view.KkdXlistView;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人
 */
public class PrivateInfoFragment extends Fragment implements KkdXlistView.KKDScrollListener {

    private KkdXlistView manage_lv;
    private Dialog loaDialog;
    private ListView mListView;
    private InformationAdapter mAdapter;
    private InformationActivity mInformationActivity;
    private InformationData mInformationData;
    private List<InformationDataList> dataList;
    /**
     * Message codes: CODE_ZERO and CODE_ELSE carry the mark-all-read result, and NEWS_CODE_ZERO
     * and NEWS_CODE_ELSE carry the list-fetch result.
     */
    private final int CODE_ZERO = 1, CODE_ELSE = 2, NEWS_CODE_ZERO = 3, NEWS_CODE_ELSE = 4;
    /**
     * Copied from each successful list response: the page the server answered for, its total page
     * count and its unread count.
     */
    private int mNewMsgCount, mPageNo, mPageCount;
    private RelativeLayout rl_null;
    private ImageView img_null;
    private TextView tv_null;
    /**
     * The page sent with the next request. It is reset to 1 by onResume and onRefresh, and
     * incremented by onLoadMore.
     */
    public int pageNO = 1;
    /**
     * Also the threshold for "no more": a page with fewer than 10 items ends load-more.
     */
    private int pageSize = 10;
    /**
     * True for a pull-to-refresh and false for a load-more. Only when it is true does a success
     * update the empty-state layout, or mark "no more" when the requested page is past the last
     * one.
     */
    private boolean REFRESHFLAG = true;
    /**
     * The first list failure shows no toast and only sets this flag, so every later failure shows
     * the server's description.
     */
    private boolean isShowToastOnRefresh = false;
    /**
     * The adapter's backing list. It is changed in place (clear/addAll) so the adapter sees every
     * update after notifyDataSetChanged.
     */
    private List<InformationDataList> mList = new ArrayList<InformationDataList>();
    /**
     * Passed into UIEmptyHandleUtil.uiNullDispose and replaced by its return value. It is reset to
     * true on each successful fetch.
     */
    private boolean firstEntryFlag = true;

    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CODE_ZERO:
                    if (loaDialog != null) {
                        loaDialog.dismiss();
                    }
                    break;

                case CODE_ELSE:
                    if (loaDialog != null) {
                        loaDialog.dismiss();
                    }
                    // The failure description posted by allReadPersonMsg's callback.
                    String desc = (String) msg.obj;
                    showToast(desc);
                    break;

                case NEWS_CODE_ZERO:
                    mInformationData = (InformationData) msg.obj;
                    mPageNo = mInformationData.getPageNO();
                    mPageCount = mInformationData.getPageCount();
                    mNewMsgCount = mInformationData.getNewMsgCount();

                    // A positive unread count makes the whole inbox read on the server. The list
                    // already shown is not reloaded here.
                    if (mNewMsgCount > 0) {
                        // 全部标注为已读
                        allReadPersonMsg();
                    }

                    // The requested page is past the last one, for example pageCount 3 and pageNo
                    // 4, so nothing is appended and only the footer state changes.
                    if (mPageNo > mPageCount) {
                        manage_lv.stopLoadMore(-1);

                        if (REFRESHFLAG) {
                            // 没有更多了
                            manage_lv.stopLoadMore(1);
                        }

                    } else {

                        // Page 1 replaces the list, and later pages are appended to it.
                        if (mPageNo == 1) {
                            mList.clear();
                        }

                        dataList = mInformationData.getDataList();
                        mList.addAll(dataList);
                        mAdapter.notifyDataSetChanged();

                        // For example, 7 items (fewer than 10) calls stopLoadMore(1) to end
                        // paging, while 10 items calls stopLoadMore(0) so the next page can be
                        // requested.
                        if (dataList.size() < pageSize) {
                            manage_lv.stopLoadMore(1);
                        } else {
                            manage_lv.stopLoadMore(0);
                        }
                    }

                    // Runs after either branch, so both refresh and load-more leave the view in an
                    // idle state and stamp the refresh time.
                    manage_lv.stopRefresh();
                    // 滑动状态状态重置
                    manage_lv.setNoMore(false);
                    manage_lv.initState();
                    // 设置刷新时间
                    manage_lv.setRefreshTime(new Time_Date().get_Year_Day());
                    firstEntryFlag = true;

                    // If the past-last-page branch ran, dataList was not reassigned and still
                    // holds the previous page's list.
                    if (REFRESHFLAG) {
                        LogUtil.e("dateList", "" + String.valueOf(dataList));
                        if (dataList != null && dataList.size() != 0) {
                            // 加载数据不为空--布局处理
                            firstEntryFlag = UIEmptyHandleUtil.uiNullDispose(mInformationActivity, firstEntryFlag, false, rl_null,
                                    img_null, tv_null, "", 0);
                        } else {//加载数据为空--加载布局处理
                            firstEntryFlag = UIEmptyHandleUtil.uiNullDispose(mInformationActivity, firstEntryFlag, true, rl_null,
                                    img_null, tv_null, "暂无消息~", R.drawable.img_null);
                        }
                    }
                    break;
                case NEWS_CODE_ELSE:
                    // A failure ends both the refresh and load-more indicators.
                    manage_lv.stopLoadMore(1);
                    manage_lv.stopRefresh();

                    // The error layout appears only when no page has been loaded yet. Otherwise
                    // the existing list stays visible.
                    if (dataList == null || dataList.size() == 0) {
                        rl_null.setVisibility(View.VISIBLE);
                        img_null.setImageResource(R.drawable.img_null_net);

                        // A status of -1001 selects the network-error text, and any other status
                        // selects the service-error text.
                        if (msg.arg1 == -1001) {
                            tv_null.setText("网络错误，请稍后重试");
                        } else {
                            tv_null.setText("服务异常，请稍后重试");
                        }
                    }

                    if (isShowToastOnRefresh) {
                        String toastDesc = (String) msg.obj;
                        if (!TextUtils.isEmpty(toastDesc)) {
                            AppUtil.makeToastForCustomer(getActivity(), toastDesc);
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

    public static PrivateInfoFragment newInstance() {

        return new PrivateInfoFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The host must be an InformationActivity, or this cast throws ClassCastException. The
        // reference is used for toasts, the dialog and the empty-state helper.
        mInformationActivity = (InformationActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.inrefund_fragment, null);
        manage_lv = (KkdXlistView) view.findViewById(R.id.manage_lv);
        img_null = (ImageView) view.findViewById(R.id.img_null);
        tv_null = (TextView) view.findViewById(R.id.tv_null);
        rl_null = (RelativeLayout) view.findViewById(R.id.rl_null);
        // This fragment receives the list's onRefresh and onLoadMore callbacks.
        manage_lv.setKKDScrollListener(this);
        mListView = manage_lv.mListView;
        mListView.setDividerHeight(0);
        // The adapter wraps mList itself, so later changes to mList show after
        // notifyDataSetChanged.
        mAdapter = new InformationAdapter(getActivity(), mList);
        mListView.setAdapter(mAdapter);
        manage_lv.startRefresh();

        return view;
    }

    /**
     * Re-fetches the current pageNO without resetting it.
     */
    public void myAllReaded() {
        // 获取消息
        questInformationManager();
    }

    @Override
    public void onResume() {
        // This restarts at page 1, so the list is replaced rather than appended to.
        super.onResume();

        pageNO = 1;

        // 获取消息
        questInformationManager();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The dialog is cancelled, queued handler messages are dropped and the handler is cleared,
        // and then requests tagged with the activity are cancelled.
        if (loaDialog != null) {
            loaDialog.cancel();
            loaDialog = null;
        }

        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        // 取消请求
        KkdHttpClient.getInstance().cancelRequestsByTAG(getActivity());
    }

    public long getSystemcreateTime() {

        // Create time of the first item in the most recently received page, or -1 when no page has
        // been received or it was empty.
        return dataList != null && !dataList.isEmpty() ? dataList.get(0).getCreateTime() : -1L;
    }

    /**
     * 获取消息列表
     */
    public void questInformationManager() {

        // Both outcomes are posted to mHandler, so view updates run on the looper of the thread
        // that created the fragment.
        KkdHttpMagager.getInstance().getInformationManager(getActivity(), pageNO, pageSize, InformationData.class, new HttpCallBack() {
            @Override
            public void onSuccess(int statusCode, Object responseBody) {
                InformationData mInformationData = (InformationData) responseBody;
                // 成功或请求数据为空
                Message msg = new Message();
                msg.what = NEWS_CODE_ZERO;
                msg.obj = mInformationData;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onFailure(int statusCode, String desc) {
                // 失败
                Message msg = new Message();
                msg.obj = desc;
                msg.arg1 = statusCode;
                msg.what = NEWS_CODE_ELSE;
                mHandler.sendMessage(msg);
            }
        });
    }

    @Override
    public void onRefresh() {

        pageNO = 1;
        // 获取消息
        questInformationManager();

        // Set after the request is issued. The handler reads it only when the reply message is
        // processed.
        REFRESHFLAG = true;
    }

    @Override
    public void onLoadMore() {

        pageNO++;
        // 获取消息
        questInformationManager();

        // Marks this fetch as a load-more, which skips the empty-state update in the handler.
        REFRESHFLAG = false;
    }

    /**
     * 所有消息设置为已读
     */
    public void allReadPersonMsg() {

        // Any earlier dialog is cancelled first, so at most one loading dialog is held.
        if (loaDialog != null) {
            loaDialog.cancel();
            loaDialog = null;
        }

        loaDialog = DialogUtils.toLoadDialog(mInformationActivity, "正在更新数据...");

        // Success dismisses the dialog through CODE_ZERO. Failure dismisses it and shows the
        // server's description through CODE_ELSE.
        KkdHttpMagager.getInstance().getAllReadPersonMsgManager(getActivity(), String.class, new HttpCallBack() {
            @Override
            public void onSuccess(int statusCode, Object responseBody) {
                // 成功
                mHandler.sendEmptyMessage(CODE_ZERO);
            }

            @Override
            public void onFailure(int statusCode, String desc) {
                // 失败
                Message msg = new Message();
                msg.what = CODE_ELSE;
                msg.obj = desc;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * The three overloads differ only in the context used (host activity, caller's activity,
     * getActivity()) and in whether the text is a String or an int.
     */
    public void showToast(String hintLanguage) {
        AppUtil.makeToastForCustomer(mInformationActivity, hintLanguage);
    }

    public void showToast(Activity acitivity, String hintLanguage) {
        AppUtil.makeToastForCustomer(acitivity, hintLanguage);
    }

    public void showToast(int hintLanguage) {
        AppUtil.makeToastForCustomer(getActivity(), hintLanguage);
    }
}
