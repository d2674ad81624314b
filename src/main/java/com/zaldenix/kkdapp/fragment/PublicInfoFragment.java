/*
 * Shows a paged list of system messages from the server in a pull-to-refresh list. Refresh and
 * load-more set pageNO and call queryNotificationMsgList, whose callbacks post a Message to
 * mHandler. The handler appends each page to mList, which the adapter shares, stops the list's
 * refresh and load-more indicators, and shows or hides the empty-state panel. A request is made on
 * every resume as well as on user gestures. onDestroy drops the dialog and the handler and cancels
 * requests tagged with the activity.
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
import com.zaldenix.kkdapp.adapter.PublicInfoAdapter;
import com.zaldenix.kkdapp.db.user.model.KkdMessageModel;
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
 * 系统消息列表Fragment
 */
public class PublicInfoFragment extends Fragment implements KkdXlistView.KKDScrollListener{

	/**
	 * Set in onAttach by a cast, so the host activity must be an InformationActivity or attaching
	 * throws ClassCastException.
	 */
	private InformationActivity mInformationActivity;

	private KkdXlistView manage_lv;
	private ListView mListView;
	private PublicInfoAdapter mAdapter;
	
	/**
	 * Only the most recent page received, unlike mList, which accumulates all pages; used for
	 * empty checks and getSystemcreateTime.
	 */
	private List<InformationDataList> dataList;
	private TextView tv_null;
	private ImageView img_null;
	private RelativeLayout rl_null;
	
	private Dialog loadDialog;

	/**
	 * Page number and page count as reported by the last successful response, compared in the
	 * handler to detect a request past the last page.
	 */
	private int mPageCount;
	private int mPageNo;

	/**
	 * Message.what codes for mHandler: success and failure.
	 */
	private final int CODE_ZRRO = 1;
	private final int CODE_ELSE = 2;

	/**
	 * Page to request next: reset to 1 by refresh and resume, incremented by load-more.
	 */
	public int pageNO = 1;
	private int pageSize = 10;

	/**
	 * True after a refresh and false after a load-more; only refresh results drive the empty-state
	 * panel.
	 */
	private boolean REFRESHFLAG = true;
	/**
	 * Starts false, so the first failure shows no toast and only sets it; later failures toast
	 * their description.
	 */
	private boolean isShowToastOnRefresh = false;// 是否显示Toast
	
	public static PublicInfoFragment newInstance() {
		return new PublicInfoFragment();
	}

	
	private boolean firstEntryFlag = true;

	/**
	 * With uiNullFlag true, the first call fills and shows the empty panel, and later calls toast
	 * only while the panel is hidden. With it false, the panel is hidden. After any call
	 * firstEntryFlag is false.
	 */
	public void uiNullDispose(boolean uiNullFlag, String nullStr, int imgID) {
		if (uiNullFlag) {
			if (firstEntryFlag) {
				rl_null.setVisibility(View.VISIBLE);
				img_null.setImageResource(imgID);
				tv_null.setText(nullStr);
				firstEntryFlag = false;
			} else {
				if (!rl_null.isShown()) {
					// Toast
					showToast(mInformationActivity, nullStr);
				}
			}
		} else {
			rl_null.setVisibility(View.GONE);
			firstEntryFlag = false;
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mInformationActivity = (InformationActivity) activity;
	}

	// 存放消息数据
	private List<InformationDataList> mList = new ArrayList<>();

	public PublicInfoFragment() {

	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.intender_fragment, null);
		manage_lv = (KkdXlistView) view.findViewById(R.id.manage_lv);
		img_null = (ImageView) view.findViewById(R.id.img_null);
		tv_null = (TextView) view.findViewById(R.id.tv_null);
		rl_null = (RelativeLayout) view.findViewById(R.id.rl_null);
		manage_lv.setKKDScrollListener(this);
		mListView = manage_lv.mListView;
		mListView.setDividerHeight(0);
		// The adapter holds mList itself, so the handler's clear and addAll show up after
		// notifyDataSetChanged.
		mAdapter = new PublicInfoAdapter(mInformationActivity, mList);
		mListView.setAdapter(mAdapter);
		manage_lv.startRefresh();
		return view;
	}

	public void onResume() {
		super.onResume();
		// This reloads from page 1, which clears the list before the new items are added.
		pageNO = 1;
		queryNotificationMsgList();
	}

	public void onDestroy() {
		super.onDestroy();
		if(loadDialog != null) {
			loadDialog.cancel();
			loadDialog = null;
		}
		if(mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
		// Pending requests are cancelled by the activity tag, matching the getActivity passed when
		// each request is made.
		KkdHttpClient.getInstance().cancelRequestsByTAG(getActivity());
	}

    /**
     * 查询系统消息数据
     */
	public void queryNotificationMsgList() {
		// Both callbacks only post to mHandler, so list and view updates run on the handler's
		// looper thread.
		KkdHttpMagager.getInstance().getSystemNewsManager(getActivity(),
                pageNO, pageSize, InformationData.class,
                new HttpCallBack() {

                    @Override
                    public void onFailure(int statusCode, String desc) {
                        Message msg = new Message();
                        msg.obj = desc;
                        msg.arg1 = statusCode;
                        msg.what = CODE_ELSE;
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onSuccess(int statusCode, Object responseBody) {
                        InformationData mInformationData = (InformationData)responseBody;
                        Message msg1 = new Message();
                        msg1.what = CODE_ZRRO;
                        msg1.obj = mInformationData;
                        mHandler.sendMessage(msg1);
                    }

                });
	}

	public long getSystemcreateTime() {
		// createTime of the first item in the last received page, or -1 before any non-empty page
		// has arrived.
		return dataList!=null&&!dataList.isEmpty()?dataList.get(0).getCreateTime():-1;
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case CODE_ZRRO:
				InformationData mInformationData = (InformationData)msg.obj;
				mPageNo = mInformationData.getPageNO();
				mPageCount = mInformationData.getPageCount();
				if (loadDialog != null) {
					loadDialog.dismiss();
				}
				// Past the last page, for example pageNO raised to 4 when pageCount is 3. Nothing
				// is added, and a refresh also calls stopLoadMore(1).
				if (mPageNo > mPageCount) {
					manage_lv.stopLoadMore(-1);
                    if (REFRESHFLAG) {
						manage_lv.stopLoadMore(1);
                    }
				} else {
                    // mList is cleared only when the server reports page 1, so a refresh replaces
                    // the list instead of appending to it.
                    if (mPageNo == 1) {
						mList.clear();
                    }
                    dataList = mInformationData.getDataList();
                    if (mAdapter != null) {
                        mList.addAll(dataList);
                        mAdapter.notifyDataSetChanged();
                    }

                    // A short page, for example 7 items with pageSize 10, calls stopLoadMore(1). A
                    // full page of 10 calls stopLoadMore(0).
                    if (dataList.size() < pageSize) {
						manage_lv.stopLoadMore(1);
                    } else {
						manage_lv.stopLoadMore(0);
                    }
				}
                manage_lv.stopRefresh();
                manage_lv.setNoMore(false);
				manage_lv.setRefreshTime(new Time_Date().get_Year_Day());
                LogUtil.e("dateList", "" + dataList);
                // Reset before each result so the utility treats it as a first entry; its return
                // value is stored back.
                firstEntryFlag = true;

                if (REFRESHFLAG) {
                    if (dataList == null || dataList.size() == 0) {
                        firstEntryFlag = UIEmptyHandleUtil.uiNullDispose(
                                mInformationActivity, firstEntryFlag, true,
                                rl_null, img_null, tv_null, "暂无消息~",
                                R.drawable.img_null);
                    } else {
                        firstEntryFlag = UIEmptyHandleUtil.uiNullDispose(
                                mInformationActivity, firstEntryFlag, false,
                                rl_null, img_null, tv_null, "", 0);
                    }
                 }
                break;
			case CODE_ELSE:
				manage_lv.stopLoadMore(1);
				manage_lv.stopRefresh();

				// The error panel replaces the list only while no page has been received. Status
				// -1001 selects the network-error text, and any other status selects the
				// service-error text.
				if (dataList == null || dataList.size() == 0) {
					rl_null.setVisibility(View.VISIBLE);
					img_null.setImageResource(R.drawable.img_null_net);
					if (msg.arg1 == -1001) {
						tv_null.setText("网络错误，请稍后重试");
					} else {
						tv_null.setText("服务异常，请稍后重试");
					}
				}
				if (isShowToastOnRefresh) {
					String desc = (String) msg.obj;
					if (!TextUtils.isEmpty(desc)) {
						AppUtil.makeToastForCustomer(getActivity(), desc);
					}
				} else {
					isShowToastOnRefresh = true;
				}

				if (loadDialog != null) {
					loadDialog.dismiss();
				}
				break;
			}
		};
	};

    public void onRefresh() {
		// The flag is set after the request is made; the handler reads it when the response
		// message arrives.
		pageNO = 1;
		queryNotificationMsgList();
		REFRESHFLAG = true;
	}

    /** 加载 */
	public void onLoadMore() {
		pageNO++;
		queryNotificationMsgList();
		REFRESHFLAG = false;
	}

    /** 设置所有类型全部已读 */
	public void setIsToAllReaded() {
		// Marks everything read in the local database, then replaces any open dialog with a new
		// loading dialog, which the next handler message dismisses.
		KkdMessageModel.setAllReaded();// 操作本地DB
		if(loadDialog != null) {
		    loadDialog.cancel();
		    loadDialog = null;
		}
		loadDialog = DialogUtils.toLoadDialog(mInformationActivity,"正在更新数据...");
	}

	public void showToast(Activity acitivity, String hintLanguage) {
		AppUtil.makeToastForCustomer(acitivity, hintLanguage);
	}

	/**
	 * Uses getActivity instead of a passed activity and takes an int hint rather than a string.
	 */
	public void showToast(int hintLanguage) {
		AppUtil.makeToastForCustomer(getActivity(), hintLanguage);
	}

}
