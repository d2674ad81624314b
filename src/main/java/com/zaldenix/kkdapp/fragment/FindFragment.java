/*
 * Shows the discovery screen: a cycling banner of activities, entry rows for the security,
 * beginner guide and happy shop pages, and a list of other lend items, all filled from one
 * FindData response. requestFindData runs on every onResume and when a pull-to-refresh is
 * released; its callbacks post SUCCESS_REQUEST or FAIL_REQUEST and then END_REFRESH to mHandler,
 * so view updates happen on the handler's thread in that order. A success caches the FindData
 * through PreferenceUtils, and a failure falls back to that cache for the banner. Clicks open
 * KKDWebActivity with the URLs saved from the last success.
 */
package com.zaldenix.kkdapp.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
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
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.activity.KKDWebActivity;
import com.zaldenix.kkdapp.adapter.FindOtherListAdapter;
import com.zaldenix.kkdapp.http.entity.FindData;
import com.zaldenix.kkdapp.http.entity.HomeRecommend;
import com.zaldenix.kkdapp.http.entity.LendData;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpMagager;
import com.zaldenix.kkdapp.listener.OnSingleClickListener;
import com.zaldenix.kkdapp.utils.AppUtil;
import com.zaldenix.kkdapp.utils.DialogUtils;
import com.zaldenix.kkdapp.utils.ImageUtils;
import com.zaldenix.kkdapp.utils.PreferenceUtils;
import com.zaldenix.kkdapp.utils.SystemUtils;
import com.zaldenix.kkdapp.utils.Time_Date;
import com.zaldenix.kkdapp.view.CycleBannerView;
import com.zaldenix.kkdapp.view.KKDHorizontalScrollView;
import com.zaldenix.kkdapp.view.KkdListHeaderNew;
import com.zaldenix.kkdapp.view.ScrollerLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class FindFragment extends Fragment implements View.OnClickListener {

	/**
	 * Message codes for mHandler; each finished request sends one of the first two and then
	 * END_REFRESH.
	 */
	private static final int SUCCESS_REQUEST = 0;
	private static final int FAIL_REQUEST = 1;

	private static final int END_REFRESH = 2;
	/**
	 * Last successful response, read by onClick to decide whether the happy shop badge is cleared;
	 * null until a request succeeds.
	 */
	private FindData data;
	private LinearLayout.LayoutParams params;
	private LinearLayout.LayoutParams params_first;
	private ImageView happy_new;
	private DisplayImageOptions options;
	private ImageView icon_anquan;
	private ImageView icon_xinshouhelp;
	private ImageView icon_happyshop;
	private TextView tv_num_more_find_tree;
	private TextView tv_title_shop;
	/**
	 * Backing list shared with mCycleBannerView through setImgSources; it is only cleared and
	 * refilled in place, followed by notifyDataSetChanged.
	 */
	private ArrayList<HomeRecommend> list_active = new ArrayList<HomeRecommend>();// 活动列表

	private CycleBannerView mCycleBannerView;

	/**
	 * Targets for the entry clicks, filled by the SUCCESS_REQUEST branch of the handler.
	 */
	private String securityUrl = "";
	private String beginnerGuideUrl = "";
	private String happyShopUrl = "";
	private String lendUrl = "";
	private String moneyTreeUrl = "";
	private String inviteStrategyUrl = "";
	
	private RelativeLayout linear_anquan;
	private RelativeLayout linear_help;
	private RelativeLayout rel_toShop;
	private ListView mListView;
	private View call_toService;
	private FindOtherListAdapter findOtherListAdapter;

	private ScrollView mScrollView;

	private ScrollerLayout find_sl;// 下拉刷新

	private KkdListHeaderNew mHeaderView;
	private View mContentView;
	private Activity mCurActivity;
	private Dialog dialog_service;
	private Intent intent;
	private String coinMisUrl;
	private RelativeLayout mHeaderViewContent;
	
	/**
	 * Backing list for findOtherListAdapter, refilled in place by the handler.
	 */
	private List<LendData> otherList = new ArrayList<LendData>();


	/**
	 * Created without a Looper argument, so it is bound to the thread that constructs the
	 * fragment; the HTTP callbacks post here instead of touching views directly.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case SUCCESS_REQUEST:
				FindData data = (FindData) msg.obj;
				// Saved before any view work so loadBannerCache can show this data if a later
				// request fails.
				PreferenceUtils.getInstance().setFindData(mCurActivity, data);
				if (data.getActivities() != null
						&& data.getActivities().size() > 0) {
					Gson gson = new Gson();
					String banner1 = gson.toJson(list_active);
					String banner2 = gson.toJson(data.getActivities());
					// The banner list is refilled and redrawn only when the current list's JSON
					// does not end with the new list's JSON, so an identical response skips the
					// redraw; the two placeholders added in initView serialize differently from
					// real activities, so the first real response replaces them.
					if (!banner1.endsWith(banner2)) {
						list_active.clear();
						list_active.addAll(data.getActivities());
						mCycleBannerView.notifyDataSetChanged();
					}
					mCycleBannerView.setVisibility(View.VISIBLE);
				} else {
					mCycleBannerView.setVisibility(View.GONE);
				}
				securityUrl = data.getSecurityUrl();
				beginnerGuideUrl = data.getBeginnerGuideUrl();
				inviteStrategyUrl = data.getInviteStrategyUrl();
				// Flag 1 shows the shop row with its title and image; any other value hides it,
				// and happyShopUrl then keeps its previous value.
				if (data.getHappyShop().getHappyShopFlag() == 1) {
					rel_toShop.setVisibility(View.VISIBLE);
					happyShopUrl = data.getHappyShop().getHappyShopUrl();
					tv_title_shop.setText(data.getHappyShop().getHappyShopTitle());
					ImageLoader.getInstance().displayImage(
							data.getHappyShop().getHappyShopImageUrl(),
							icon_happyshop, ImageUtils.defaultImage(R.drawable.find_toshop_new));
				} else {
					rel_toShop.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(data.getHappyShop()
						.getHappyShopNewImageUrl())) {
					// The badge shows only when the server's image timestamp is later than the one
					// stored when the shop was last opened (see onClick): stored 1000 and server
					// 1500 shows it, server 900 hides it.
					if (data.getHappyShop().getNewImageTimestmp() > PreferenceUtils
							.getInstance().getTimeStamp(mCurActivity)) {
						happy_new.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(
								data.getHappyShop().getHappyShopNewImageUrl(),
								happy_new);
					}else {
						happy_new.setVisibility(View.INVISIBLE);
					}
				}

				ImageLoader.getInstance().displayImage(
						data.getSecurityImageUrl(), icon_anquan,
						ImageUtils.defaultImage(R.drawable.find_protect_only));
				ImageLoader.getInstance().displayImage(
						data.getBeginnerGuideImageUrl(), icon_xinshouhelp,
						ImageUtils.defaultImage(R.drawable.find_help_only));

				coinMisUrl = data.getHappyShop().getCoinMisUrl();

				// A missing or empty otherList keeps the items already shown rather than clearing
				// them.
				if (data.getOtherList()!=null && data.getOtherList().size()>0) {
					otherList.clear();
					otherList.addAll(data.getOtherList());
					findOtherListAdapter.notifyDataSetChanged();
				}

				break;

			case FAIL_REQUEST:
				// On failure the banner falls back to the cached FindData first, then the server's
				// description is shown as a toast.
				loadBannerCache();
				String desc = (String) msg.obj;
				AppUtil.makeToastForCustomer(mCurActivity, desc);
				break;
			// Closes the pull-to-refresh header; it arrives after every response, success or
			// failure, so the header never stays open after a request ends.
			case END_REFRESH:
				new Time_Date().get_Year_Day();
				mHeaderView.setState(0);
				mHeaderView.setVisibility(View.GONE);
				find_sl.clearState();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContentView = inflater.inflate(R.layout.fragment_find, container, false);
		initView();
		setListener();
		return mContentView;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept for initView, which runs later in onCreateView, and for the handler, dialogs and
		// click intents.
		mCurActivity = activity;
	}
	
	//初始化控件
	@SuppressWarnings("deprecation")
	private void initView() {
		find_sl = (ScrollerLayout) mContentView.findViewById(R.id.find_sl);
		// The pull header is built in code and added as the ScrollerLayout's top view rather than
		// coming from the layout file.
		mHeaderView = new KkdListHeaderNew(mCurActivity);
		mHeaderViewContent = (RelativeLayout) mHeaderView
				.findViewById(R.id.xlistview_header_content);
		find_sl.addTopView(mHeaderView);

		mCycleBannerView = (CycleBannerView) mContentView
				.findViewById(R.id.cycle_banner_view);
		ViewGroup.LayoutParams linearParams = mCycleBannerView
				.getLayoutParams();
		// Banner height scales with screen width, e.g. a 1080 px wide screen gives (int)(0.581333
		// × 1080) = 627 px.
		linearParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		// 横幅高度按屏幕宽度的比例计算
		linearParams.height = (int) (0.58133333333333f * SystemUtils
				.getScreenWidth(mCurActivity));
		mCycleBannerView.setLayoutParams(linearParams);
		mCycleBannerView.setImgSources(list_active);
		// Two placeholder entries with empty fields give the banner something to render until a
		// response or the cache replaces them.
		HomeRecommend recommend = new HomeRecommend();
		recommend.setImage("");
		recommend.setTitle("");
		recommend.setUrl("");
		recommend.setDesc("");
		recommend.setShareUrl("");
		HomeRecommend recommend2 = new HomeRecommend();
		recommend2.setImage("");
		recommend2.setTitle("");
		recommend2.setUrl("");
		recommend2.setDesc("");
		recommend2.setShareUrl("");
		list_active.add(recommend);
		list_active.add(recommend2);

		mCycleBannerView.notifyDataSetChanged();

		linear_anquan = (RelativeLayout) mContentView
				.findViewById(R.id.linear_anquan);
		mScrollView = (ScrollView) mContentView
				.findViewById(R.id.scroll_vertical);

		linear_help = (RelativeLayout) mContentView.findViewById(R.id.linear_help);
		rel_toShop = (RelativeLayout) mContentView.findViewById(R.id.rel_toShop);

		tv_title_shop = (TextView) mContentView.findViewById(R.id.tv_title_shop);
		happy_new = (ImageView) mContentView.findViewById(R.id.happy_new);
		// Cards 270 dp wide: the first gets a 10 dp margin on both sides, the rest only on the
		// right.
		params_first = new LinearLayout.LayoutParams(SystemUtils.dip2px(mCurActivity,
				270), LinearLayout.LayoutParams.MATCH_PARENT);
		params_first.setMargins(SystemUtils.dip2px(mCurActivity, 10), 0,
				SystemUtils.dip2px(mCurActivity, 10), 0);

		params = new LinearLayout.LayoutParams(SystemUtils.dip2px(mCurActivity, 270),
				LinearLayout.LayoutParams.MATCH_PARENT);
		params.setMargins(0, 0, SystemUtils.dip2px(mCurActivity, 10), 0);
		// Image options that draw bitmaps with 5 dp rounded corners.
		options = new DisplayImageOptions.Builder().displayer(
				new RoundedBitmapDisplayer(SystemUtils.dip2px(mCurActivity, 5)))
				.build();

		if (Build.VERSION.SDK_INT < 19) {
		}

		icon_anquan = (ImageView) mContentView.findViewById(R.id.icon2);
		icon_xinshouhelp = (ImageView) mContentView.findViewById(R.id.icon3);
		icon_happyshop = (ImageView) mContentView.findViewById(R.id.iv_left);


	    mListView=(ListView)mContentView.findViewById(R.id.mListView);
		mListView.setFocusable(false);
		mListView.setDividerHeight(0);
		// otherList is handed to the adapter once; later changes go through that same list and
		// notifyDataSetChanged.
		findOtherListAdapter=new FindOtherListAdapter(mCurActivity,otherList);
		mListView.setAdapter(findOtherListAdapter);
		
		
		call_toService = mContentView.findViewById(R.id.call_toService);

	}

	/**
	 * 监听器
	 */
	private void setListener() {

		// The service button uses OnSingleClickListener instead of this fragment's onClick;
		// showDialog cancels any dialog already open.
		call_toService.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void onSingleClick(View view) {
				showDialog("客服电话：400-000-0000");
			}
		});

		linear_anquan.setOnClickListener(this);
		linear_help.setOnClickListener(this);
		rel_toShop.setOnClickListener(this);
		// Pull-up is never allowed; pull-down is allowed only while the scroll view sits at its
		// top, and even then the answer is KKDHorizontalScrollView.FLAG_CANPULLDOWN, so that flag
		// can also block it.
		find_sl.setScrollStateProvider(new ScrollerLayout.ScrollStateProvider() {
			@Override
			public boolean canPullUp() {
				return false;
			}

			@Override
			public boolean canPullDown() {
				return mScrollView.getScrollY() == 0 ? KKDHorizontalScrollView.FLAG_CANPULLDOWN
						: false;
			}
		});
		find_sl
				.setOnPullListener(new ScrollerLayout.OnPullListener() {
					@Override
					public void onPullUp(float fingerY) {
					}

					@Override
					public void onPullStateChange(byte pullState) {
						// Only pull states 0, 1, 4 and 6 are handled; any other value leaves the
						// header as it is.
						switch (pullState) {
						case 0:
							mHeaderView.setVisibility(View.GONE);
							break;
						case 1:
							mHeaderView.setVisibility(View.VISIBLE);
							mHeaderView.setState(0);
							break;
						case 4:

							// The refresh is posted, so it runs after this callback has already
							// set the header to state 2; without a connection the header is reset
							// here directly, because no END_REFRESH message will follow.
							mHandler.post(new Runnable() {
								public void run() {
									// 判断网络连接
									if (AppUtil
											.isConnect(mCurActivity)) {
										// 请求数据
										requestFindData();
									} else {
										AppUtil.makeToastForCustomer(
												mCurActivity,
												"网络连接失败！");
										new Time_Date().get_Year_Day();

										mHeaderView
												.setState(0);
										mHeaderView.setVisibility(View.GONE);
										find_sl.clearState();
									}
								}
							});

							mHeaderView
									.setState(2);
							break;
						case 6:
							mHeaderView.setState(1);
							break;

						}
					}

					@Override
					public void onPullDown(float fingerY) {
					}
				});
	}

	@Override
	public void onResume() {
		// Data is requested on every resume, so returning to the fragment refreshes it without a
		// pull.
		super.onResume();
		//请求数据
		requestFindData();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Drops queued messages and any posted refresh runnable so nothing pending runs against
		// the views after destruction.
		mHandler.removeCallbacksAndMessages(null);
		mCycleBannerView.recycle();
		if (dialog_service != null) {
			dialog_service.cancel();
			dialog_service = null;
		}

	}

	
	/**
	 * 请求发现数据
	 */
	private void requestFindData() {
		KkdHttpMagager.getInstance().requestFind(getActivity(), FindData.class,
					new HttpCallBack() {
						@Override
						public void onSuccess(int statusCode,
								Object responseBody) {
							// A response that arrives once the fragment is no longer attached is
							// dropped and no message is queued.
							if (getActivity() == null) {
								return;
							}
							// Stored in the field on the callback's thread and read later by
							// onClick.
							data = (FindData) responseBody;
							Message msg = Message.obtain();
							msg.what = SUCCESS_REQUEST;
							msg.obj = data;
							// SUCCESS_REQUEST is queued before END_REFRESH, so the header closes
							// only after the data has been applied.
							mHandler.sendMessage(msg);
							mHandler.sendEmptyMessage(END_REFRESH);
						}

						@Override
						public void onFailure(int statusCode, String desc) {
							// Same detached check as onSuccess; the failure description travels in
							// msg.obj to the FAIL_REQUEST branch.
							if (getActivity() == null) {
								return;
							}
							Message msg = Message.obtain();
							msg.what = FAIL_REQUEST;
							msg.obj = desc;
							mHandler.sendMessage(msg);
							mHandler.sendEmptyMessage(END_REFRESH);
						}
					});
	}

	@Override
	public void onClick(View v) {

		// Each entry opens KKDWebActivity with the URL saved from the last success; the intent
		// field is rebuilt on every click.
		switch (v.getId()) {
		case R.id.linear_anquan://安全保障
			SystemUtils.onEvent("Discovery_SeCurity", 1);
			intent = new Intent(mCurActivity, KKDWebActivity.class);
			intent.putExtra("titleName", "安全保障");
			intent.putExtra("url", securityUrl);
			startActivity(intent);
			break;
		case R.id.linear_help://新手指南
			SystemUtils.onEvent("Discovery_Q&A", 1);
			intent = new Intent(mCurActivity, KKDWebActivity.class);
			intent.putExtra("titleName", "新手指南");
			intent.putExtra("url", beginnerGuideUrl);
			startActivity(intent);
			break;
		case R.id.rel_toShop:
			SystemUtils.onEvent("Discovery_HappyMarket", 1);
			intent = new Intent(mCurActivity, KKDWebActivity.class);
			intent.putExtra("url", happyShopUrl);
			intent.putExtra("coinMisUrl", coinMisUrl);
			startActivity(intent);
			// Opening the shop stores the current time as the seen timestamp and hides the badge,
			// so a later response shows it again only for a newer image.
			if (data != null) {
				if (!TextUtils.isEmpty(data.getHappyShop()
						.getHappyShopNewImageUrl())) {
					PreferenceUtils.getInstance()
							.setTimeStamp(mCurActivity, System.currentTimeMillis());
					happy_new.setVisibility(View.INVISIBLE);
				}
			}
			break;

		}
	}

	// 置顶
	public void ScrollToTop() {
		// Public so the host can scroll the content back to its top.
		mScrollView.fullScroll(ScrollView.FOCUS_UP);
	}

	// 加载本地缓存
	private void loadBannerCache() {
		// Reads the FindData cached on the last success; any exception while reading is printed
		// and the banner is left unchanged.
		try {
			FindData data = PreferenceUtils.getInstance().getFindData(
					mCurActivity);
			if (data != null) {
				if (data.getActivities() != null
						&& data.getActivities().size() > 0) {
					Gson gson = new Gson();
					String banner1 = gson.toJson(list_active);
					String banner2 = gson.toJson(data.getActivities());
					if (!banner1.endsWith(banner2)) {
						list_active.clear();
						list_active.addAll(data.getActivities());
						mCycleBannerView.notifyDataSetChanged();
					}
					mCycleBannerView.setVisibility(View.VISIBLE);
				} else {
					mCycleBannerView.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// 拨打电话
	private void showDialog(String message) {
		// An open dialog is cancelled before a new one is built, so dialog_service tracks at most
		// one dialog, which onDestroy also cancels.
		if (dialog_service != null) {
			dialog_service.cancel();
			dialog_service = null;
		}
		dialog_service = DialogUtils.callService(mCurActivity);
		dialog_service.show();
	}

}
