/*
 * Shows a paged, pull-to-refresh list of tender or repayment records for one status code and fills
 * it from a server request. newInstance stores the status in the fragment arguments, onCreateView
 * reads it, and initUI builds the list and asks for page 1. Pull-to-refresh and load-more each
 * post a delayed request that resets or advances pageNO. The shared callback in
 * requestTenderDetail works out pageCount, replaces or appends rows, and updates the empty view
 * only when REFRESHFLAG is true. The static toMidFlag is read from the host activity's intent and
 * passed on when a row title is clicked.
 */
package com.zaldenix.kkdapp.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.activity.ParticularsActivity;
import com.zaldenix.kkdapp.activity.RepaymentDetailActivity;
import com.zaldenix.kkdapp.activity.TenderDetailActivity;
import com.zaldenix.kkdapp.base.BaseFragment;
import com.zaldenix.kkdapp.base.MyBaseAdapter;
import com.zaldenix.kkdapp.http.entity.TenderDetailData;
import com.zaldenix.kkdapp.http.entity.TenderDetailMapList;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpClient;
import com.zaldenix.kkdapp.http.manager.KkdHttpMagager;
import com.zaldenix.kkdapp.utils.AppUtil;
import com.zaldenix.kkdapp.utils.LogUtil;
import com.zaldenix.kkdapp.utils.SystemUtils;
import com.zaldenix.kkdapp.utils.Time_Date;
import com.zaldenix.kkdapp.view.KkdXlistView;
import com.zaldenix.kkdapp.view.RoundProgressBar;

import java.util.List;

/**
 * 投标记录/回款详情列表页面
 */

public class TenderDetailFragment extends BaseFragment implements
		KkdXlistView.KKDScrollListener {

	/**
	 * Set in onAttach and used only as the context for failure toasts.
	 */
	private TenderDetailActivity mTenderDetailActivity;
	private TextView mNullTv;
	private ImageView mNullImg;

	/** 列表控件 */
	private KkdXlistView mXListView;
	private ListView mListView;
	private ListAdapter mAdapter;
	/** 当前页码 */
	private long pageNO = 1;
	/** 每页显示的条目数量 */
	private long pageSize = 10;
	/** 页码总数 */
	private long pageCount;
	/** 标记
	 *  5002 投标中
	 *  5004 待还款
	 *  5005 已还款
	 */
	private String status;
	/**
	 * Holds the last page received, or null before any success and after a refresh that found no
	 * rows; the empty view is chosen from it.
	 */
	private List<TenderDetailMapList> mapList = null;

	/**
	 * True for the initial load and pull-to-refresh, false after load-more; it decides whether an
	 * out-of-range response clears the list and whether the empty view is updated.
	 */
	private boolean REFRESHFLAG = true;

	/**
	 * Runs the one-second delayed refresh and load-more tasks; cleared and set to null in
	 * onDestroy.
	 */
	Handler handler = new Handler();
	View noContent;

	public static TenderDetailFragment newInstance(String status) {
		TenderDetailFragment fragment = new TenderDetailFragment();
		Bundle mBundle = new Bundle();
		mBundle.putString("status", status);
		fragment.setArguments(mBundle);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the host is not a TenderDetailActivity.
		mTenderDetailActivity = (TenderDetailActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tender_detail, null);
		// getArguments() is null if the fragment was built without newInstance, which would throw
		// here.
		status = getArguments().getString("status");
		// toMidFlag is static, so every instance shares the value from the most recently created
		// view.
		toMidFlag = getActivity().getIntent().getStringExtra("toMidFlag");
		initUI(view);
		return view;
	}

	protected void initUI(View view) {
		mXListView = (KkdXlistView) view.findViewById(R.id.manage_lv);
		mNullImg = (ImageView) view.findViewById(R.id.id_no_content);
		mNullTv = (TextView) view.findViewById(R.id.id_no_content_text);
		mXListView.setKKDScrollListener(this);
		// The adapter is set on the inner ListView that KkdXlistView exposes, not on the wrapper
		// itself.
		mListView = mXListView.mListView;
		mListView.setDividerHeight(0);

		// 初始化对象
		mAdapter = new ListAdapter(getActivity(), status);
		mListView.setAdapter(mAdapter);

		// 开始刷新
		mXListView.startRefresh();

		LogUtil.e("TAG", "A");
		
			if (AppUtil.isConnect(getActivity())) {
				// 请求网络, 获取投标数据信息
				pageNO = 1;
				requestTenderDetail(status);

				// This checks mapList as it stands when requestTenderDetail returns; the callback
				// checks again when the response arrives.
				if (mapList == null) {
					mNullImg.setImageResource(R.drawable.img_null);
				} else {
					mNullImg.setVisibility(View.GONE);
					mNullTv.setVisibility(View.GONE);
				}
			} else {
				mNullImg.setVisibility(View.VISIBLE);
				mNullTv.setVisibility(View.VISIBLE);
				mNullTv.setText("网络连接失败，请检查网络！");
				mNullImg.setImageResource(R.drawable.img_null);
				// 停止刷新
				mXListView.stopRefresh();
			}
		
	}

	/**
	 * Like initUI, this resets pageNO, so it requests the first page and replaces the list.
	 */
	public void mOnResume() {
		// Unlike initUI, this also makes the empty image and text visible when mapList is null.
		if (AppUtil.isConnect(getActivity())) {
			// 请求网络, 获取投标数据信息
			pageNO = 1;
			requestTenderDetail(status);
			if (mapList == null) {
				mNullImg.setVisibility(View.VISIBLE);
				mNullTv.setVisibility(View.VISIBLE);
				mNullImg.setImageResource(R.drawable.img_null);
			} else {
				mNullImg.setVisibility(View.GONE);
				mNullTv.setVisibility(View.GONE);
			}
		} else {
			mNullImg.setVisibility(View.VISIBLE);
			mNullTv.setVisibility(View.VISIBLE);
			mNullTv.setText("网络连接失败，请检查网络！");
			mNullImg.setImageResource(R.drawable.img_null);
			// 停止刷新
			mXListView.stopRefresh();
		}
	}

	@Override
	public void onResume() {
		
		super.onResume();
		LogUtil.e("TAG", "C");
	}

	/** 请求投标记录的数据 */
	public void requestTenderDetail(String bidStatus) {
		// Every call reads the current pageNO and pageSize fields, so callers must set pageNO
		// before calling.
		KkdHttpMagager.getInstance().getTenderDetailManager(getActivity(),
				bidStatus, pageNO, pageSize, TenderDetailData.class,
				new HttpCallBack() {
					@Override
					public void onSuccess(int statusCode, Object responseBody) {
						TenderDetailData data = (TenderDetailData) responseBody;

						long PageSize = data.getPageSize();
						long totalCount = data.getTotalCount();
						LogUtil.e("PageSize", PageSize + "");
						LogUtil.e("totalCount", totalCount + "");

						// Rounds the page count up: totalCount 25 with PageSize 10 gives 25 % 10 =
						// 5, so 2 + 1 = 3 pages, and 20 gives exactly 2. A PageSize of 0 makes the
						// long division throw ArithmeticException.
						if (totalCount % PageSize != 0) {
							pageCount = totalCount / PageSize + 1;
						} else {
							pageCount = totalCount / PageSize;
						}
						LogUtil.e("pageCount", pageCount + "");

						// This is reached when load-more has asked for a page past the last one,
						// or when totalCount is 0 (pageCount 0 and pageNO 1). On a refresh mapList
						// and the rows are cleared, so the empty view shows.
						if (pageNO > pageCount) {
							mXListView.stopLoadMore(-1);
							if (REFRESHFLAG) {
								mXListView.stopLoadMore(1);
								mapList = null;
								mAdapter.appendData(null, true);
								mAdapter.notifyDataSetChanged();
							}
						} else {
							// Page number is in range, so this page's rows replace mapList.
							mapList = data
									.getMapList();
							mAdapter.update();
							mXListView.setNoMore(false);
							// The second argument is true only for page 1, the same value the
							// clearing path above passes.
							mAdapter.appendData(mapList, pageNO == 1);
							mAdapter.notifyDataSetChanged();

							// A short page, such as 7 rows of 10, is taken as the last one. A full
							// final page of exactly 10 leaves load-more open, and the next request
							// lands in the pageNO > pageCount branch.
							if (mapList.size() < pageSize) {
								mXListView.stopLoadMore(1);
							} else {
								mXListView.stopLoadMore(0);
							}
							// 停止刷新
							mXListView.stopRefresh();

							mXListView.setRefreshTime(new Time_Date().get_Year_Day());
						}
						// 停止刷新
						mXListView.stopRefresh();

						// This repeats after both branches, so every successful response ends the
						// refresh indicator.
						mXListView.setRefreshTime(new Time_Date().get_Year_Day());
						// The empty view is updated only after a refresh or initial load, never
						// after load-more. mapList is null if no page has arrived or a refresh found none.
						if (REFRESHFLAG) {
							if (mapList == null) {
								mNullImg.setVisibility(View.VISIBLE);
								mNullTv.setVisibility(View.VISIBLE);
								// For any other status, such as 5002, the views are shown with
								// whatever text and image they already had.
								if (status.equals("5004")) {
									mNullTv.setText("暂无还款记录，赶紧去投标吧~");
									mNullImg.setImageResource(R.drawable.img_null);
								} else if (status.equals("5005")) {
									mNullImg.setImageResource(R.drawable.img_null);
									mNullTv.setText("暂无已还款记录，赶紧去投标吧~");
								}
							} else {
								mNullImg.setVisibility(View.GONE);
								mNullTv.setVisibility(View.GONE);
							}
						}
					}

					@Override
					public void onFailure(int statusCode, String desc) {
						// On failure both indicators stop and the list and mapList stay as they
						// were.
						showToast(mTenderDetailActivity, desc);
						mXListView.stopLoadMore(1);
						// 停止刷新
						mXListView.stopRefresh();
					}
				});
	}

	/** 下拉刷新 */
	@Override
	public void onRefresh() {
		// Resets to page 1 after a one-second delay; REFRESHFLAG is set after the request is
		// issued.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				pageNO = 1;
				requestTenderDetail(status);
				REFRESHFLAG = true;
			}
		}, 1000);
	}

	/** 加载更多 */
	@Override
	public void onLoadMore() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				LogUtil.e("加载更多", "");
				// Advances the page before requesting, so pageNO counts pages requested rather
				// than pages received.
				pageNO++;
				requestTenderDetail(status);
				REFRESHFLAG = false;
			}
		}, 1000);
	}

	/** 投标信息列表适配器 */
	private static class ListAdapter extends MyBaseAdapter<TenderDetailMapList> {

		LayoutInflater mInflater;

		/**
		 * Holds the last row bound; the click listeners read myList.get(position) instead of this
		 * field.
		 */
		private TenderDetailMapList data;

		String bidStatus;
		
		public ListAdapter(Context context, String bidStatus) {
			super(context);
			mInflater = LayoutInflater.from(context);
			this.bidStatus = bidStatus;
		}

		@Override
		public View getMyView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			// A recycled row keeps its ViewHolder in the view tag, so the lookups run once per
			// inflated row.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.tender_detail_list_item, null);
				holder = new ViewHolder();

				holder.mButton = (Button) convertView.findViewById(R.id.return_detail);
				holder.progressBar1 = (RoundProgressBar) convertView.findViewById(R.id.progressBar1);

				holder.mTop = (RelativeLayout) convertView.findViewById(R.id.title_area);
				holder.title = (TextView) convertView.findViewById(R.id.item_title);
				holder.poiAmount = (TextView) convertView.findViewById(R.id.poi_amount);
				holder.poiDate = (TextView) convertView.findViewById(R.id.poi_date);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			data = myList.get(position);
			
			// 进度
			String bidAmount = data.getBidAmount();
			String bidFreeAmount = data.getBidFreeAmount();
			LogUtil.e("bidAmount", bidAmount);
			LogUtil.e("bidFreeAmount", bidFreeAmount);
			// Fraction of the bid already taken, for example bidAmount 10000 and bidFreeAmount
			// 2500 give 0.75, so percent is 75. parseDouble throws on null or non-numeric text,
			// and a zero bidAmount yields NaN or infinity rather than an exception.
			double interest = (Double.parseDouble(bidAmount) - Double
					.parseDouble(bidFreeAmount))
					/ Double.parseDouble(bidAmount);

			holder.progressBar1.setTextSize(SystemUtils.dip2px(context, 10));
			holder.progressBar1
					.setRoundWidth(SystemUtils.dip2px(context, 5));
			LogUtil.e("progressBar1", data.getBidProgress()+"");
			
				// The ring's label shows the server's bidProgress, but its fill uses percent
				// computed from the two amounts.
				holder.progressBar1.setPropress(data.getBidProgress()
						+ "%");
			
			LogUtil.e("interest", interest+"");
			int percent = (int) (interest*100);
			LogUtil.e("interest", percent+"");
			// A progress of 1 or below is drawn as 1 so the ring is not empty.
			if (Double.parseDouble(data.getBidProgress()) <= 1) {
				holder.progressBar1.setProgress(1);
			} else if (Double.parseDouble(data.getBidProgress()) > 1) {
				holder.progressBar1.setProgress(percent);
			}
			
			// Dashes in the repayment date are shown as slashes.
			holder.poiDate.setText(data.getPoiDate().replaceAll("-", "/"));
			holder.poiAmount.setText(data.getPoiAmount());
			holder.title.setText(data.getBidTitle());
			
			// For 5002 the repayment button is hidden and the ring is shown; other statuses keep
			// the visibility from the layout. Every row in one adapter has the same bidStatus, so
			// recycled rows stay consistent.
			if("5002".equals(bidStatus)) {
				holder.mButton.setVisibility(View.GONE);
				holder.progressBar1.setVisibility(View.VISIBLE);
			}
			
			// A new listener is attached on every bind and captures this position; rows whose
			// product type is 3 ignore the click.
			holder.mTop.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(myList.get(position).getBidProductType() != 3) {
						Intent intent = new Intent(context,ParticularsActivity.class);
						// The nested class can read toMidFlag because the field is static in the
						// outer class.
						intent.putExtra("toMidFlag", toMidFlag);
						intent.putExtra("bidId", myList.get(position).getBidId());
						context.startActivity(intent);
					}
				}
			});
			
			if(!"5002".equals(bidStatus)) {
				if(holder != null) {
					holder.mButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Repayment details are opened by the row's poiId.
							Intent intent = new Intent(context,RepaymentDetailActivity.class); //回款明细
							intent.putExtra("poiId", myList.get(position).getPoiId());
							context.startActivity(intent);
						}
					});
				}
			}
			
			return convertView;
		}

		/**
		 * Caches one row's child views so getMyView does not look them up on every bind.
		 */
		private class ViewHolder {
			/** 标题的区域  */
			public RelativeLayout mTop;
			/** 投标中进度条  */
			public RoundProgressBar progressBar1;
			/** 获取回款金额  */
			public TextView poiAmount;
			/** 获取回款日期 */
			public TextView poiDate;
			/** 标题文本  */
			public TextView title;
			/** 回款明细按钮  */
			public Button mButton;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(handler != null) {
			// Drops any pending refresh or load-more task so no request starts after the fragment
			// is destroyed.
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		// Cancels the in-flight HTTP requests tagged with this activity so their callbacks do not
		// touch views after destruction.
		KkdHttpClient.getInstance().cancelRequestsByTAG(getActivity());
	}
	
	/**
	 * Defaults to empty text until onCreateView reads the intent extra, which may set it to null
	 * if the extra is missing.
	 */
	private static String toMidFlag="";
}
