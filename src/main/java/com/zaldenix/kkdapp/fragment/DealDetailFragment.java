/*
 * Loads a paged list of trade records for one trade type and status into a pull-to-refresh list
 * inside DealDetailsActivity. newInstance stores both values as arguments; onCreateView reads
 * them, wires the adapter over datalist and requests the first page. requestDealDetails sends
 * pageNO and pageSize through KkdHttpMagager. Its callback stores the response or error and posts
 * CODE_ZREO or CODE_ELSE to the handler. The handler then updates datalist, the list's load-more
 * and refresh state, and the empty-state image and text. onRefresh and onLoadMore change pageNO
 * and REFRESHFLAG around each new request.
 */
package com.zaldenix.kkdapp.fragment;

import android.app.Activity;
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
import android.widget.TextView;
import android.widget.Toast;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.activity.DealDetailsActivity;
import com.zaldenix.kkdapp.adapter.ExchangeDetailSimpleAdapter;
import com.zaldenix.kkdapp.http.entity.DealDetailData;
import com.zaldenix.kkdapp.http.entity.DealDetailItem;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpClient;
import com.zaldenix.kkdapp.http.manager.KkdHttpMagager;
import com.zaldenix.kkdapp.utils.AppUtil;
import com.zaldenix.kkdapp.utils.LogUtil;
import com.zaldenix.kkdapp.utils.Time_Date;
import com.zaldenix.kkdapp.view.KkdXlistView;

import java.util.ArrayList;
import java.util.List;

public class DealDetailFragment extends Fragment implements
        KkdXlistView.KKDScrollListener {
    private View mContentView;
    private DealDetailsActivity mDealDetailsActivity;
    private KkdXlistView manage_lv;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mDealDetailsActivity = (DealDetailsActivity) activity;
    }

    private String tradeType;
    private int status;

    /**
     * Use this factory instead of the constructor, because onCreateView reads "tradeType" and
     * "status" from these arguments.
     */
    public static DealDetailFragment newInstance(String tradeType, int status) {
        DealDetailFragment fragment = new DealDetailFragment();
        Bundle mBundle = new Bundle();
        mBundle.putString("tradeType", tradeType);
        mBundle.putInt("status", status);
        fragment.setArguments(mBundle);
        return fragment;
    }

    ListView mListView;

    ExchangeDetailSimpleAdapter mAdapter;
    int pageCount;
    private DealDetailData data;
    private final int CODE_ZREO = 1;
    private final int CODE_ELSE = 3;
    /**
     * The 1-based page requested next; onRefresh resets it to 1 and onLoadMore increments it.
     */
    private int pageNO = 1;
    private int pageSize = 20;
    /**
     * True for a refresh and false for load-more. Only when it is true does the handler clear the
     * list on an out-of-range page and update the empty-state view in its first block.
     */
    private boolean REFRESHFLAG = true;
    private ImageView mNullImg;
    private TextView mNullTv;
    
    Toast mToast;
    /**
     * Starts false, so if the first response fails it shows no toast. After any response it is
     * true, and later failure descriptions are shown as toasts.
     */
    private boolean isShowToastOnRefresh = false;
    View noContent;
    String time = "";
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case CODE_ZREO:
                    // These locals shadow the fields: pageNO here is the page number in the
                    // response, while DealDetailFragment.this.pageNO below is the page that was
                    // requested.
                    int pageNO = data.getPageNO();
                    int pageCount = data.getPageCount();
                    // A page past the last one, e.g. page 3 of 2, adds nothing; on a refresh it
                    // also empties the list.
                    if (pageNO > pageCount) {
                        manage_lv.stopLoadMore(-1);
                        if (REFRESHFLAG) {
                            manage_lv.stopLoadMore(1);
                            datalist.clear();
                            mAdapter.notifyDataSetChanged();
                        }
                    }else{
                    	
                    	manage_lv.setNoMore(false);
                        // Only the first page replaces the list; later pages append to it.
                        if (DealDetailFragment.this.pageNO == 1) {
                            if (datalist != null) {
                                datalist.clear();
                            }
                        }
                        LogUtil.e("data1", data.getData1().size() + "");
                        datalist.addAll(data.getData1());

                        mAdapter.notifyDataSetChanged();

                        // A short page ends loading: 13 items with pageSize 20 pass 1, while a
                        // full page of 20 passes 0.
                        if (data.getData1().size() < pageSize) {
                            manage_lv.stopLoadMore(1);

                        } else {
                            manage_lv.stopLoadMore(0);

                        }
                    	
                    }
                    
                    manage_lv.setRefreshTime(new Time_Date().get_Year_Day());
                    manage_lv.stopRefresh();
                    
                    
                    // The empty-state image and text are shown only when the list is still empty
                    // after a refresh.
                    if (REFRESHFLAG) {

                        if (datalist != null) {
                            if (datalist.size() == 0) {
                                mNullImg.setImageResource(R.drawable.img_null);
                                mNullTv.setText("您暂无任何交易记录");
                                
                                mNullImg.setVisibility(View.VISIBLE);
                                mNullTv.setVisibility(View.VISIBLE);
                             

                            } else {
                            	mNullImg.setVisibility(View.GONE);
                                mNullTv.setVisibility(View.GONE);
                            }
                        }

                    }
                    if (!isShowToastOnRefresh) {
    					isShowToastOnRefresh = true;
    				}

                    break;
                case CODE_ELSE:
                	
                    manage_lv.setRefreshTime(new Time_Date().get_Year_Day());
                	
                    if (REFRESHFLAG) {
                        if (datalist != null) {
                            if (datalist.size() == 0) {
                            	 // Status code -1001 selects the network-error text; any other
                            	 // failure code gets the service-error text.
                            	 if (msg.arg1 == -1001) {
                                     mNullImg.setImageResource(R.drawable.img_null_net);
                                     mNullTv.setText("网络错误，请稍候下拉刷新重试");
                                 } else {
                                     mNullImg.setImageResource(R.drawable.img_null_net);
                                     mNullTv.setText("服务异常，请稍候下拉刷新重试");
                                 }

                                mNullImg.setVisibility(View.VISIBLE);
                                mNullTv.setVisibility(View.VISIBLE);
                            } else {
                            	mNullImg.setVisibility(View.GONE);
                                mNullTv.setVisibility(View.GONE);
                            }
                        }
                    }
                    manage_lv.stopLoadMore(1);
                    manage_lv.stopRefresh();

                    // Unlike the block above, this also runs for load-more failures, so an empty
                    // list always shows the error state.
                    if (datalist.size() == 0) {
                        if (msg.arg1 == -1001) {
                            mNullImg.setImageResource(R.drawable.img_null_net);
                            mNullTv.setText("网络错误，请稍候下拉刷新重试");
                        } else {
                            mNullImg.setImageResource(R.drawable.img_null_net);
                            mNullTv.setText("服务异常，请稍候下拉刷新重试");
                        }
                     
                     
                        mNullImg.setVisibility(View.VISIBLE);
                        mNullTv.setVisibility(View.VISIBLE);
                    }

                    // desc is the failure description that onFailure put in msg.obj; an empty one
                    // shows no toast.
                    String desc = (String) msg.obj;
                   
                    if (isShowToastOnRefresh) {
						if (!TextUtils.isEmpty(desc)) {
							AppUtil.makeToastForCustomer(mDealDetailsActivity,desc);
						}
					} else {
						isShowToastOnRefresh = true;
					}

                    break;
            }
        }
        ;
    };

    private List<DealDetailItem> datalist = new ArrayList<DealDetailItem>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mContentView = inflater.inflate(
                R.layout.fragment_classic_header_with_list_view, null);
        // Requires arguments from newInstance; with no arguments, getArguments() returns null and
        // this line throws.
        tradeType = getArguments().getString("tradeType");
        status = getArguments().getInt("status");
        mNullImg = (ImageView) mContentView.findViewById(R.id.id_no_content);
        mNullTv = (TextView) mContentView.findViewById(R.id.id_no_content_text);
        manage_lv = (KkdXlistView) mContentView
                .findViewById(R.id.deal_detail_list);
        manage_lv.setKKDScrollListener(this);

        mAdapter = new ExchangeDetailSimpleAdapter(getActivity(), datalist);
        manage_lv.setAdapter(mAdapter);
        manage_lv.startRefresh();
        manage_lv.mListView.setDividerHeight(0);
        requestDealDetails(tradeType, status);

        return mContentView;
    }

    /**
     * Uses the current pageNO and the fixed pageSize of 20, so callers set pageNO first. Both
     * callbacks only hand results to the handler, which does all view updates.
     */
    public void requestDealDetails(String tradeType, int status) {
        KkdHttpMagager.getInstance()
                .getDealDetailsManager(getActivity(), pageNO, pageSize, tradeType,
                        status, DealDetailData.class,
                        new HttpCallBack() {
                            @Override
                            public void onSuccess(int statusCode, Object responseBody) {
                                // The response is kept in a field for the handler to read when
                                // CODE_ZREO is handled.
                                data = (DealDetailData) responseBody;
                                handler.sendEmptyMessage(CODE_ZREO);
                            }

							

							@Override
							public void onFailure(int statusCode, String desc) {
								Message msg=Message.obtain();
								msg.what=CODE_ELSE;
								msg.obj=desc;
								// arg1 carries the status code so the handler can tell -1001 apart
								// from other failures.
								msg.arg1=statusCode;
								handler.sendMessage(msg);
							}

                        });

    }

    @Override
    public void onRefresh() {
        // Restarting at page 1 makes the handler replace datalist instead of appending to it.
        pageNO = 1;
        requestDealDetails(tradeType, status);
        REFRESHFLAG = true;
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request so that the next page is asked for. Setting REFRESHFLAG
        // to false keeps the empty-state view and the list unchanged on an out-of-range page.
        pageNO++;
        REFRESHFLAG = false;
        requestDealDetails(tradeType, status);
    }

    public void showToast(String hintLanguage) {
        AppUtil.makeToastForCustomer(mDealDetailsActivity, hintLanguage);
    }

	@Override
	public void onResume() {
		super.onResume();
		if (mToast!=null) {
			mToast.cancel();
			mToast=null;
		}
	}

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mToast!=null) {
			mToast.cancel();
			mToast=null;
		}
        if (handler != null) {
            // Clearing queued messages stops handleMessage from touching the views after destroy.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        KkdHttpClient.getInstance().cancelRequestsByTAG(getActivity());
    }
}
