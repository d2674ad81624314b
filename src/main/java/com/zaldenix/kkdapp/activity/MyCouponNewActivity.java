/*
 * Shows the user's coupons as a paged list that can be sorted and filtered, and opens a screen or
 * web page whose target comes from the server response. Header taps set sortType, or open a popup
 * that sets couponType. Each such change resets pageNO to 1, sets REFRESHFLAG and calls
 * couponList. That method's HTTP callback posts the result to mHandler, which updates mList, the
 * adapter and the empty and error views. Pull-to-refresh and load-more from KkdXlistView send the
 * same request, and REFRESHFLAG tells the handler whether to replace the list or add to it. The
 * "first"/"second" tags on the header layouts carry each toggle's state from one tap to the next.
 */
package com.zaldenix.kkdapp.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.adapter.CouponTypeAdapter;
import com.zaldenix.kkdapp.adapter.MyCouponNewAdapter;
import com.zaldenix.kkdapp.base.BaseActivity;
import com.zaldenix.kkdapp.http.entity.CouponTypeEntity;
import com.zaldenix.kkdapp.http.entity.MyDiscountCouponData;
import com.zaldenix.kkdapp.http.entity.MyDiscountCouponDataList;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpMagager;
import com.zaldenix.kkdapp.listener.OnSingleClickListener;
import com.zaldenix.kkdapp.utils.Time_Date;
import com.zaldenix.kkdapp.utils.UIEmptyHandleUtil;
import com.zaldenix.kkdapp.view.KkdXlistView;

import java.util.ArrayList;
import java.util.List;

public class MyCouponNewActivity extends BaseActivity implements KkdXlistView.KKDScrollListener {
	/**
	 * CODLE_ZERO marks a success message and CODLE_ELSE a failure message; mHandler switches on
	 * these values.
	 */
	private static final int CODLE_ZERO = 1;
	private static final int CODLE_ELSE = 2;

	private RelativeLayout rl_back;
	private RelativeLayout rl_already;
	private TextView coupon_type;
	private TextView coupon_face;
	private TextView coupon_time;
	private View coupon_line;
	private LinearLayout ll_coupon_type;
	private LinearLayout ll_coupon_face;
	private LinearLayout ll_coupon_time;
	private LinearLayout ll_nocoupon;
	private TextView tv_receive;
	private KkdXlistView mKKdListView;
	private ImageView mNullImg;
	private TextView mNullTv;
	private PopupWindow poWindow;
	private MyCouponNewAdapter adapter;
	private ListView listView;
	/**
	 * pageNO is the page sent with the next request, starting at 1. pageSize is sent as the page
	 * size and is also the threshold the handler uses to decide whether more pages remain.
	 */
	private int pageNO = 1;
	private int pageSize = 10;
	/**
	 * The filter code sent with each request. The popup's first entry carries the empty code, so
	 * the initial empty value matches that entry.
	 */
	private String couponType = "";
	private MyCouponNewActivity instance;
	private List<MyDiscountCouponDataList> mList = new ArrayList<MyDiscountCouponDataList>();
	/**
	 * Set only in mHandler from the latest successful response. jump reads its target from here,
	 * so tv_receive does nothing before the first success.
	 */
	private MyDiscountCouponData mMyDiscountCouponData;
	/**
	 * Handed to UIEmptyHandleUtil.uiNullDispose on failure and replaced by its return value; any
	 * success sets it back to true.
	 */
	private boolean firstEntryFlag = true;
	/**
	 * True when the pending request replaces the list (resume, refresh, sort, filter) and false
	 * for a load-more append. The handler shows or hides the empty view only when it is true.
	 */
	private boolean REFRESHFLAG = true;
	private LinearLayout ll_coupon_bg;
	private LinearLayout ll_null;

	/**
	 * 0 is sent until a sort header is tapped. ll_coupon_face alternates between 1 and 2, and
	 * ll_coupon_time between 3 and 4; odd values show icon_time_top, even values show
	 * icon_time_bottom.
	 */
	private int sortType = 0;
	private OnSingleClickListener listener = new OnSingleClickListener() {
		@Override
		public void onSingleClick(View v) {
			switch (v.getId()) {
			case R.id.rl_back:
				finish();
				break;
			case R.id.rl_already:
				startActivity(new Intent(instance,
						MyDiscountCouponActivity.class));
				break;
			case R.id.ll_coupon_type:
				// Tag "first" means the filter popup is closed. This tap highlights the header,
				// marks it "second" and opens the popup with select_pos checked.
				if (v.getTag().equals("first")) {
					coupon_type.setTextColor(instance.getResources().getColor(
							R.color.color_5C33A0));
					setCompoundDrawables(R.drawable.icon_coupon_type_se,
							coupon_type);
					v.setTag("second");
					bubblePupopwindow(coupon_line, select_pos);
				} else {
					// A second tap only restores the header's colour, icon and tag.
					if (v.getTag().equals("second")) {
						coupon_type.setTextColor(instance.getResources()
								.getColor(R.color.A333333));
						setCompoundDrawables(R.drawable.icon_coupon_type_nose,
								coupon_type);
						v.setTag("first");
					}
				}
				break;
			case R.id.ll_coupon_face:
				// Choosing the face sort resets the time header to its default look. Its tag is
				// set to "first", so the next time tap gives sortType 3.
				ll_coupon_time.setTag("first");
				coupon_time.setTextColor(instance.getResources().getColor(
						R.color.A333333));
				setCompoundDrawables(R.drawable.icon_time_default, coupon_time);
				coupon_face.setTextColor(instance.getResources().getColor(
						R.color.color_5C33A0));
				if (v.getTag().equals("first")) {
					sortType = 1;
					setCompoundDrawables(R.drawable.icon_time_top, coupon_face);
					v.setTag("second");
				} else if (v.getTag().equals("second")) {
					sortType = 2;
					setCompoundDrawables(R.drawable.icon_time_bottom,
							coupon_face);
					v.setTag("first");
				}
				// Page 1 with REFRESHFLAG set makes the handler clear mList and show the first
				// page in the new order.
				pageNO = 1;
				REFRESHFLAG = true;
				couponList();
				break;
			case R.id.ll_coupon_time:
				// The face tag is set to "second", so a face tap after a time sort goes to
				// sortType 2, not 1.
				ll_coupon_face.setTag("second");
				coupon_face.setTextColor(instance.getResources().getColor(
						R.color.A333333));
				setCompoundDrawables(R.drawable.icon_time_default, coupon_face);
				coupon_time.setTextColor(instance.getResources().getColor(
						R.color.color_5C33A0));
				if (v.getTag().equals("first")) {
					sortType = 3;
					setCompoundDrawables(R.drawable.icon_time_top, coupon_time);
					v.setTag("second");
				} else if (v.getTag().equals("second")) {
					sortType = 4;
					setCompoundDrawables(R.drawable.icon_time_bottom,
							coupon_time);
					v.setTag("first");
				}
				pageNO = 1;
				REFRESHFLAG = true;
				couponList();
				break;
			case R.id.tv_receive:
				jump();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Index of the checked popup entry; 0 is the first entry. It is kept between popups so that
	 * reopening shows the last choice.
	 */
	private int select_pos = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupon_new);
		initView();
	}

	private void initView() {
		instance = this;
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		rl_already = (RelativeLayout) findViewById(R.id.rl_already);
		coupon_type = (TextView) findViewById(R.id.coupon_type);
		coupon_face = (TextView) findViewById(R.id.coupon_face);
		coupon_time = (TextView) findViewById(R.id.coupon_time);
		coupon_line = findViewById(R.id.coupon_line);
		ll_coupon_type = (LinearLayout) findViewById(R.id.ll_coupon_type);
		ll_coupon_face = (LinearLayout) findViewById(R.id.ll_coupon_face);
		ll_coupon_time = (LinearLayout) findViewById(R.id.ll_coupon_time);
		ll_nocoupon = (LinearLayout) findViewById(R.id.ll_nocoupon);
		mKKdListView = (KkdXlistView) findViewById(R.id.coupon_list);
		mNullImg = (ImageView) findViewById(R.id.id_no_content);
		mNullTv = (TextView) findViewById(R.id.id_no_content_text);
		ll_null = (LinearLayout) findViewById(R.id.ll_null);
		tv_receive = (TextView) findViewById(R.id.tv_receive);
		ll_coupon_bg = (LinearLayout) findViewById(R.id.ll_coupon_bg);
		// The adapter is attached to this inner list on the first successful response.
		listView = mKKdListView.mListView;
		// Only starts the refresh display. The first request is sent by onResume, which runs after
		// onCreate.
		mKKdListView.startRefresh();

		rl_back.setOnClickListener(listener);
		rl_already.setOnClickListener(listener);
		ll_coupon_type.setOnClickListener(listener);
		ll_coupon_face.setOnClickListener(listener);
		ll_coupon_time.setOnClickListener(listener);
		tv_receive.setOnClickListener(listener);
		mKKdListView.setKKDScrollListener(this);
		// Both sort headers start with the neutral icon, matching sortType 0.
		setCompoundDrawables(R.drawable.icon_time_default, coupon_face);
		setCompoundDrawables(R.drawable.icon_time_default, coupon_time);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every return to the screen reloads from page 1 with the current couponType and sortType.
		pageNO = 1;
		REFRESHFLAG = true;
		couponList();
	}

	/**
	 * A target without "http" is taken as an activity class in com.zaldenix.kkdapp, and a failed launch
	 * is only printed. Otherwise the target opens in KKDWebActivity as a URL. A null or empty
	 * target does nothing.
	 */
	private void jump() {
		if (mMyDiscountCouponData != null) {
			String gotoWhere = mMyDiscountCouponData.getGoHappyTree();
			if (!TextUtils.isEmpty(gotoWhere)) {
				if (gotoWhere.indexOf("http") < 0) {
					try {
						ComponentName componet = new ComponentName(
								"com.zaldenix.kkdapp", gotoWhere);
						Intent intent = new Intent();
						intent.setComponent(componet);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					Intent intent = new Intent(this, KKDWebActivity.class);
					intent.putExtra("url", gotoWhere);
					startActivity(intent);
				}
			}
		}
	}

	/**
	 * 设置drawableRight
	 */
	private void setCompoundDrawables(int id, TextView tt) {
		/** 设置具体大小 */
		Drawable drawable = getResources().getDrawable(id);
		// setCompoundDrawables draws with the drawable's own bounds, so they are set here to its
		// minimum size; without bounds the icon would not be sized.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		// 8 pixels between the text and the icon on its right.
		tt.setCompoundDrawablePadding(8);
		tt.setCompoundDrawables(null, null, drawable, null);
	}

	/**
	 * 显示筛选优惠券窗口
	 * 
	 * @param pos
	 */
	public void bubblePupopwindow(View view_line, int pos) {
		List<CouponTypeEntity> list = new ArrayList<CouponTypeEntity>();
		list.clear();
		// Each entry holds a display name and the type code sent as couponType. The codes follow
		// the list order "", "1", "3", "2", not numeric order, and select_pos indexes this list.
		list.add(new CouponTypeEntity("全   部", ""));
		list.add(new CouponTypeEntity("抵现券", "1"));
		list.add(new CouponTypeEntity("返现券", "3"));
		list.add(new CouponTypeEntity("加息券", "2"));
		View view = LayoutInflater.from(instance).inflate(
				R.layout.popupwindow_coupon_type, null);
		GridView gridView = (GridView) view.findViewById(R.id.gridview);
		LinearLayout ll_pop = (LinearLayout) view.findViewById(R.id.ll_pop);
		// The list is rebuilt on every call, so only the entry at pos is checked. A pos outside
		// 0..3 checks nothing.
		for (int i = 0; i < list.size(); i++) {
			if (pos == i) {
				list.get(i).setCheck(true);
			}
		}

		final CouponTypeAdapter adapter = new CouponTypeAdapter(instance, list);
		gridView.setAdapter(adapter);
		// The window is built around this freshly inflated view only when poWindow is null. The
		// item, back-key and ll_pop handlers below set it to null after dismissing.
		if (null == poWindow) {
			poWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			poWindow.setFocusable(true);
			poWindow.setOutsideTouchable(true);
			// PopupWindow needs a background drawable for outside touches and the back key to
			// dismiss it.
			poWindow.setBackgroundDrawable(new BitmapDrawable());
			// Runs on every dismissal, including outside touches, so the header always returns to
			// its closed look and "first" tag.
			poWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					coupon_type.setTextColor(instance.getResources().getColor(
							R.color.A333333));
					setCompoundDrawables(R.drawable.icon_coupon_type_nose,
							coupon_type);
					ll_coupon_type.setTag("first");
				}
			});
		}
		final List<CouponTypeEntity> entities = list;
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 单选设置
				for (int i = 0; i < entities.size(); i++) {
					entities.get(i).setCheck(false);
				}
				entities.get(position).setCheck(true);
				adapter.notifyDataSetChanged();
				select_pos = position;
				// The header text changes only if the window was still showing. The filter and the
				// reload below happen in either case.
				if (poWindow != null && poWindow.isShowing()) {
					poWindow.dismiss();
					poWindow = null;
					coupon_type.setTextColor(instance.getResources().getColor(
							R.color.A333333));
					setCompoundDrawables(R.drawable.icon_coupon_type_nose,
							coupon_type);
					ll_coupon_type.setTag("first");
					coupon_type.setText(entities.get(position).getName());
				}
				couponType = entities.get(position).getType();
				pageNO = 1;
				REFRESHFLAG = true;
				couponList();
			}
		});
		view.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Any back-key event is consumed (returns true) even when no window is showing.
				boolean flag = false;
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (poWindow != null && poWindow.isShowing()) {
						poWindow.dismiss();
						poWindow = null;
						coupon_type
								.setTextColor(instance.getResources().getColor(
										R.color.A333333));
						setCompoundDrawables(R.drawable.icon_coupon_type_nose,
								coupon_type);
						ll_coupon_type.setTag("first");
					}
					flag = true;
				}
				return flag;
			}
		});
		// A tap here closes the window the same way as the back key and leaves the filter
		// unchanged.
		ll_pop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (poWindow != null && poWindow.isShowing()) {
					poWindow.dismiss();
					poWindow = null;
					coupon_type.setTextColor(instance.getResources().getColor(
							R.color.A333333));
					setCompoundDrawables(R.drawable.icon_coupon_type_nose,
							coupon_type);
					ll_coupon_type.setTag("first");
				}
			}
		});
		// On API 24 and above the height is set to the space below view_line. For example, a
		// 1920-pixel screen with the line's bottom at 400 gives 1520.
		if (Build.VERSION.SDK_INT >= 24) {
			Rect rect = new Rect();
			view_line.getGlobalVisibleRect(rect);
			int h = view_line.getResources().getDisplayMetrics().heightPixels
					- rect.bottom;
			poWindow.setHeight(h);
		}
		poWindow.showAsDropDown(view_line);
	}

	/**
	 * 优惠券列表数据请求
	 */
	public void couponList() {
		// Sends couponType, pageNO, pageSize and sortType with the fixed empty strings and 0. The
		// result is passed on as a Message, so all view updates happen in mHandler.
		KkdHttpMagager.getInstance().getMyDiscountManager(this, "", couponType,
				"", "", pageNO, pageSize, 0, sortType,
				MyDiscountCouponData.class, new HttpCallBack() {

					@Override
					public void onSuccess(int statusCode, Object responseBody) {
						// This local shadows the field; the field is assigned only in mHandler.
						MyDiscountCouponData mMyDiscountCouponData = (MyDiscountCouponData) responseBody;
						Message msg = new Message();
						msg.obj = mMyDiscountCouponData;
						msg.what = CODLE_ZERO;
						if (mHandler != null) {
							mHandler.sendMessage(msg);
						}
					}

					@Override
					public void onFailure(int statusCode, final String desc) {
						Message msg = new Message();
						msg.arg1 = statusCode;
						msg.what = CODLE_ELSE;
						if (mHandler != null) {
							mHandler.sendMessage(msg);
						}

					}

				});
	}

	@Override
	public void onRefresh() {
		pageNO = 1;
		REFRESHFLAG = true;
		couponList();

	}

	@Override
	public void onLoadMore() {
		// The page number is advanced before the request is sent, and REFRESHFLAG false makes the
		// handler append the results.
		pageNO = pageNO + 1;
		REFRESHFLAG = false;
		couponList();

	}

	/**
	 * Created on the main thread during construction, so handleMessage runs there and can touch
	 * views.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case CODLE_ZERO:
				ll_null.setVisibility(View.GONE);
				mMyDiscountCouponData = (MyDiscountCouponData) msg.obj;
				// This local shadows the field and holds the page number returned by the server.
				int pageNO = mMyDiscountCouponData.getPageNO();
				int pageCount = mMyDiscountCouponData.getPageCount();
				// A page beyond pageCount means nothing more to show. pageCount 0 means no
				// coupons, so the list is cleared; otherwise, for example page 3 of 2, load-more
				// is stopped with -1.
				if (pageNO > pageCount) {
					if (pageCount == 0) {
						mList.clear();
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
					} else {
						mKKdListView.stopLoadMore(-1);
					}
					if (REFRESHFLAG) {
						mKKdListView.stopLoadMore(1);
					}
				} else {
					// Page 1 replaces the contents of mList, and later pages are added to its end.
					if (pageNO == 1 && mList != null) {
						mList.clear();
						mKKdListView.setNoMore(false);
					}
					mList.addAll(mMyDiscountCouponData.getDataList());
					if (adapter == null) {
						adapter = new MyCouponNewAdapter(instance, mList,
								false, -3, "");
						listView.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
					// A short page ends paging. For example, 7 items when pageSize is 10 gives
					// stopLoadMore(1). A full page of 10 gives 0, and if that was the last page
					// the next request comes back with pageNO above pageCount.
					if (mMyDiscountCouponData.getDataList().size() < pageSize) {
						mKKdListView.stopLoadMore(1);
					} else {
						mKKdListView.stopLoadMore(0);
					}
					Time_Date time_Date = new Time_Date();
					mKKdListView.setRefreshTime(time_Date.get_Year_Day()); // 刷新时间
				}
				mKKdListView.stopRefresh();
				firstEntryFlag = true;
				// The list and the no-coupon view are swapped only on a refresh, so a load-more
				// never hides a list that already has items.
				if (REFRESHFLAG) {
					if (mList != null && mList.size() > 0) {
						mKKdListView.setVisibility(View.VISIBLE);
						ll_nocoupon.setVisibility(View.GONE);
					} else {
						mKKdListView.setVisibility(View.GONE);
						ll_nocoupon.setVisibility(View.VISIBLE);
					}
				}
				break;
			case CODLE_ELSE:
				ll_nocoupon.setVisibility(View.GONE);
				ll_null.setVisibility(View.VISIBLE);
				// Status -1001 selects the network-error text, and any other status selects the
				// service-error text. Both use the same image.
				if (msg.arg1 == -1001) {
					firstEntryFlag = UIEmptyHandleUtil.uiNullDispose(instance,
							firstEntryFlag, true, ll_null, mNullImg, mNullTv,
							"网络错误，请稍后重试", R.drawable.img_null_net);
				} else {
					firstEntryFlag = UIEmptyHandleUtil.uiNullDispose(instance,
							firstEntryFlag, true, ll_null, mNullImg, mNullTv,
							"服务异常，请稍后重试", R.drawable.img_null_net);
				}
				// Both the load-more and refresh indicators are stopped, so the list does not stay
				// in a loading state after a failure.
				mKKdListView.stopLoadMore(1);
				mKKdListView.stopRefresh();
				break;
			default:
				break;
			}
		};
	};
}
