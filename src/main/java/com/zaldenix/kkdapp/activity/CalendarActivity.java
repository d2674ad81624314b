/*
 * Shows a repayment calendar: it builds twelve month tabs starting at the current month, puts the
 * calendar, tabs and totals in a list header, and requests the calendar data. Network callbacks
 * only post messages to mHandler, which marks days as interest, principal or both, fills each
 * tab's paid and unpaid totals, and selects today if today is marked. Tapping a marked day of the
 * shown month requests that day's list, and a reply is kept only if its bill date equals the
 * selected date. A title button flips between the calendar and the history view with two-stage
 * scale animations.
 */
package com.zaldenix.kkdapp.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.adapter.CalendarCurdayAdapter;
import com.zaldenix.kkdapp.base.BaseActivity;
import com.zaldenix.kkdapp.http.entity.CalendarData;
import com.zaldenix.kkdapp.http.entity.CalendarListData;
import com.zaldenix.kkdapp.http.entity.CalendarListDataItem;
import com.zaldenix.kkdapp.http.entity.CalendarMonthItem;
import com.zaldenix.kkdapp.http.entity.IncomeByDaysItem;
import com.zaldenix.kkdapp.http.entity.MonthTabsItem;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpMagager;
import com.zaldenix.kkdapp.listener.OnSingleClickListener;
import com.zaldenix.kkdapp.utils.AppUtil;
import com.zaldenix.kkdapp.utils.DialogUtils;
import com.zaldenix.kkdapp.utils.SystemUtils;
import com.zaldenix.kkdapp.view.CategoryTabStrip;
import com.zaldenix.kkdapp.view.KCalendar;
import com.zaldenix.kkdapp.view.RepaymentHistoryView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**回款日历**/
public class CalendarActivity extends BaseActivity {

	/**
	 * Message codes that the HTTP callbacks send to mHandler: 1001 and 1002 for the calendar data,
	 * 1003 and 1004 for one day's list.
	 */
	private static final int SUC_REQUEST = 1001;
	private static final int FAIL_REQUEST = 1002;
	private static final int SUC_CURDAY = 1003;
	private static final int FAIL_CURDAY = 1004;
	
	private Context mContext = this;

	private View back;
	private TextView tv_title;
	private View history;
	private ImageView iv_right;
	/**
	 * calendarView and historyView are swapped by the animators, and after each switch ends only
	 * one of them is visible.
	 */
	private View calendarView;
	private RepaymentHistoryView historyView;
	
	private KCalendar mKCalendar;
	private View parent_mKCalendar;
	
	
	private TextView tv_geted;
	private TextView tv_get_wait;
	private View loading_curDay;
	/**
	 * Twelve tabs, each keyed by the prefix of KCalendar.format up to its last dash; this key must
	 * equal getDateString's year-MM form, or tips and totals are never matched. The tab strip gets
	 * this same list and indexes into it.
	 */
	List<MonthTabsItem> list_year_month = new ArrayList<MonthTabsItem>();
	private CategoryTabStrip tabs;
	
	/**
	 * The selected day in KCalendar.format form, empty when none is selected; it is used to ignore
	 * repeat taps and to drop day-list replies for other dates.
	 */
	String date = "";
	private Date thisday;
	
	/**
	 * Flipped at click time, not when the animation ends, so it records the view being switched
	 * to.
	 */
	private boolean isInCalendarView = true;
	private String title_calendar = "";
	private ObjectAnimator animation_toHistory;
	private ObjectAnimator lscale_toHistory;
	private ObjectAnimator animation_toCalendar;
	private ObjectAnimator lscale_toCalendar;

	/**
	 * Amounts are multiplied by 0.01 before formatting, so a value of 123456 is shown as 1,234.56.
	 */
	private DecimalFormat df_point2 = new DecimalFormat("###,##0.00");
	
	private ListView mListView_curDay;
	private CalendarCurdayAdapter mAdapter;
	private List<CalendarListDataItem> dataList_curDay = new ArrayList<CalendarListDataItem>();
	/**
	 * Index into list_year_month whose totals fill the header; 0 is the current month.
	 */
	private int curPositionOfMonthTabs = 0;  //当前选中的月度Tabs
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calendar);
		
		thisday = new Date();
		
		// The order matters: the tab list must exist before initView passes it to the tab strip,
		// the views must exist before initAnimation targets them, and the request comes last
		// because its handler writes to those views.
		initListMonthOfTabs();
		
		initView();
		
		initAnimation();
		
		initListener();
		
		requestCalendarData();
	}
	/**设置tabs标示，及tabs总的收入额/待收收入额**/
	private void setTipTabs(List<Integer> list_haveTip, List<CalendarMonthItem> monthList) {
		//初始化
		for (int i = 0; i < list_year_month.size(); i++) {
			list_year_month.get(i).init();
		}
		
		// list_haveTip holds indices into list_year_month. For each one, the monthList entry with
		// the same year-MM string supplies the paid and unpaid amounts; if several entries match,
		// the last one wins.
		for (int i = 0; i < list_haveTip.size(); i++) {
			MonthTabsItem item = list_year_month.get(list_haveTip.get(i));
			item.setHaveTip(true);
			for (int j = 0; j < monthList.size(); j++) {
				if (item.getMonthString().equals(getDateString(monthList.get(j).getYear(), monthList.get(j).getMonthOfYear()))) {
					item.setPaidMoney(monthList.get(j).getPaidMoney());
					item.setUnpaidMoney(monthList.get(j).getUnpaidMoney());
				}
			}
		}
		tabs.notifyDataSetChanged();
	}
	
	private void initKCalendar() {
		// Date.getYear counts from 1900, so 1900 is added to get the shown year.
		title_calendar = "回款日历-" + (thisday.getYear() + 1900);
		tv_title.setText(title_calendar);
		ViewGroup.LayoutParams params = mKCalendar.getLayoutParams();
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		// The calendar and its parent are both set to 6.7/7 of the screen width; a 1080 px screen
		// gives (int)(1080*6.7/7) = 1033 px.
		params.height = (int) (SystemUtils.getScreenWidth(mContext) * 6.7 / 7);
		mKCalendar.setLayoutParams(params);
		
		ViewGroup.LayoutParams params_parent = parent_mKCalendar.getLayoutParams();
		params_parent.width = ViewGroup.LayoutParams.MATCH_PARENT;
		params_parent.height = (int) (SystemUtils.getScreenWidth(mContext) * 6.7 / 7);
		parent_mKCalendar.setLayoutParams(params_parent);
		
		mKCalendar.updateCalendarHeight(parent_mKCalendar, params_parent);
		
		mKCalendar.setParentAndParams(parent_mKCalendar, params_parent);
		mKCalendar.setOnCalendarClickListener(new KCalendar.OnCalendarClickListener() {

			@Override
			public void onCalendarClick(int row, int col, String dateFormat) {
				// The month is the field between the first and last dash, so a middle field of 03
				// gives 3. A difference of ±1 or ±11 from the shown month marks a spill-over cell
				// from the month before or after (±11 covers the December/January wrap), and those
				// cells are ignored.
				int month = Integer.parseInt(dateFormat.substring(
						dateFormat.indexOf("-") + 1, dateFormat.lastIndexOf("-")));
				//上下月的日期无响应，只响应当前月的日期
				if ((mKCalendar.getCalendarMonth() - month) == 1
						|| (mKCalendar.getCalendarMonth() - month) == -11
						|| (month - mKCalendar.getCalendarMonth()) == 1
						|| (month - mKCalendar.getCalendarMonth()) == -11) {
				} else {
					// Only marked days react. Tapping the selected date again does nothing; any
					// other marked day moves the highlight, becomes date and has its list
					// requested.
					if (mKCalendar.hasMarked(dateFormat)) {  //有标示
						if (dateFormat.equals(date)) {  //已选中的日期再次点击
							
						} else {
							mKCalendar.removeAllBgColorOnly();
							mKCalendar.setCalendarDayBgColor(dateFormat,R.drawable.mycalendar_dot);
							date = dateFormat;
							requestCurDayList(dateFormat);
						}
					} else {  //无标示
						
					}
				}
				
			}
		});
		
		mKCalendar.setOnCalendarDateChangedListener(new KCalendar.OnCalendarDateChangedListener() {
			
			@Override
			public void onCalendarDateChanged(int year, int month) {
				// Changing the month clears the selection, the highlights and the day list, then
				// moves the tabs to the matching month. If no tab matches, position stays 0 and
				// the first tab's totals are shown.
				date = "";
				mKCalendar.removeAllBgColor();
				clearListview();
				title_calendar = "回款日历-" + year;
				tv_title.setText(title_calendar);
				String mongthString = "";
				// Pads single-digit months with a zero, the same form getDateString gives, so 5
				// becomes 05.
				if (Integer.toString(month).length() == 1) {
					mongthString = "0" + month;
				} else {
					mongthString = month + "";
				}
				
				int position = 0;
				for (int i = 0; i < list_year_month.size(); i++) {
					if (list_year_month.get(i).getMonthString().equals(year + "-" + mongthString)) {
						position = i;
						break;
					}
				}
				tabs.setCurTabs(position);
				tv_geted.setText(df_point2.format(list_year_month.get(position).getPaidMoney()*0.01));
				tv_get_wait.setText(df_point2.format(list_year_month.get(position).getUnpaidMoney()*0.01));
				curPositionOfMonthTabs = position;
			}
		});
	}	
	
	private void initView() {
		back = findViewById(R.id.condition_img);
		tv_title = (TextView) findViewById(R.id.condition_tv);
		history = findViewById(R.id.history_tv);
		iv_right = (ImageView) findViewById(R.id.iv_right);
		calendarView = findViewById(R.id.calendarView);
		
		mListView_curDay = (ListView) findViewById(R.id.mListView_curDay);
		mListView_curDay.setDividerHeight(0);  //去除分割线
		// The header is added here, before setAdapter below; older ListView versions do not accept
		// header views added after an adapter is set.
		initHeadView();
		
		//当前日的收益
		mAdapter = new CalendarCurdayAdapter(mContext, dataList_curDay);
		mListView_curDay.setAdapter(mAdapter);
		
		historyView = (RepaymentHistoryView) findViewById(R.id.historyView);
	}
	
	/**初始化listview 的head**/
	private void initHeadView() {
		// The totals, the loading indicator, the calendar and the tabs all sit in this header, so
		// they scroll with the day list.
		View headView_curDay = LayoutInflater.from(mContext).inflate(R.layout.headview_calenadr_listview, null);
		tv_geted = (TextView) headView_curDay.findViewById(R.id.tv_geted);
		tv_get_wait = (TextView) headView_curDay.findViewById(R.id.tv_get_wait);
		loading_curDay = headView_curDay.findViewById(R.id.loading_curDay);
		
		parent_mKCalendar = headView_curDay.findViewById(R.id.parent_mKCalendar);
		mKCalendar = (KCalendar) headView_curDay.findViewById(R.id.mKCalendar);
		
		tabs = (CategoryTabStrip) headView_curDay.findViewById(R.id.category_strip);
		
		// Needs tv_title, which initView set first, because the calendar title is written here.
		initKCalendar();
		
		tabs.setKcalendarAndDate(mKCalendar, list_year_month);
		mListView_curDay.addHeaderView(headView_curDay);
	}
	
	/**设置日历回款状态**/
	private void setKcalendarStatus(List<CalendarMonthItem> monthList) {
		// A null or empty list leaves the tabs unmarked and the totals unchanged, and today is not
		// selected.
		if (null != monthList && monthList.size() > 0) {
			//设置tabs标示
			List<Integer> list_haveTip = new ArrayList<Integer>();
			for (int i = 0; i < list_year_month.size(); i++) {
				if (isInMonthList(list_year_month.get(i).getMonthString(), monthList)) {
					list_haveTip.add(i);
				}
			}
			setTipTabs(list_haveTip,monthList);
			
			
			//设置日历样式
			for (int i = 0; i < monthList.size(); i++) {
				CalendarMonthItem item_month = monthList.get(i);
				List<IncomeByDaysItem> list_day = item_month.getIncomeByDays();
				if (null != list_day) {
					for (int j = 0; j < list_day.size(); j++) {
						IncomeByDaysItem item_day = list_day.get(j);
						// The deprecated Date constructor takes the year minus 1900 and a month
						// that starts at 0, so a monthOfYear of 3 becomes month index 2.
						String formatDate = KCalendar.format(new Date(item_month.getYear() - 1900, item_month.getMonthOfYear() -1, item_day.getDayOfMonth()));
						
						boolean isLixi;
						// A day counts as interest when its expected, extra and coupon interest
						// add up to more than 0, and as principal when its expected principal is
						// above 0. A day with neither gets no mark.
						if ((item_day.getExpectedInterest() + item_day.getExpectedExtraInterest() + item_day.getExpectedCouponInterest()) > 0) {
							isLixi = true;
						} else {
							isLixi = false;
						}
						boolean isBenjin;
						if (item_day.getExpectedPrincipal() > 0) {
							isBenjin = true;
						} else {
							isBenjin = false;
						}
						
						if (isLixi && !isBenjin) {  //只含利息
							mKCalendar.addMarkOnly(formatDate, KCalendar.MARK_INTEREST);
						} else if (isBenjin && !isLixi) {  //只含本金
							mKCalendar.addMarkOnly(formatDate, KCalendar.MARK_PRINCIPAL);
						} else if(isBenjin && isLixi){  //利息和本金都有
							mKCalendar.addMarkOnly(formatDate, KCalendar.MARK_BOTH);
						}
					}
				}
			}
			// Marks are added without redrawing, then redrawn once here.
			mKCalendar.notifyDataSetChanged();
			
			tv_geted.setText(df_point2.format(list_year_month.get(curPositionOfMonthTabs).getPaidMoney()*0.01));
			tv_get_wait.setText(df_point2.format(list_year_month.get(curPositionOfMonthTabs).getUnpaidMoney()*0.01));
			
			//判断是否有今天，有默认给今天点击，发布列表请求
			if (mKCalendar.hasMarked(KCalendar.format(thisday))) {
				mKCalendar.removeAllBgColorOnly();
				mKCalendar.setCalendarDayBgColor(KCalendar.format(thisday),R.drawable.mycalendar_dot);
				date = KCalendar.format(thisday);
				requestCurDayList(date);
			}
		}
	}
	
	private void initListener() {
		back.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View v) {
				finish();
			}
		});
		history.setOnClickListener(new OnSingleClickListener() {
			
			@Override
			public void onSingleClick(View v) {
				//日历与历史互相切换
				cancelAnimation();  
				
				if (isInCalendarView) {
					animation_toHistory.start();
				} else {
					animation_toCalendar.start();
				}
				isInCalendarView = !isInCalendarView;
			}
		});
	}
	
	/**
	 * 动画切换属性动画
	 */
	private void initAnimation() {
		// Each switch has two stages: the current view shrinks in width to 0 over 250 ms, then its
		// end listener swaps visibility, grows the other view from 0 over 500 ms and updates the
		// title and icon.
		animation_toHistory = ObjectAnimator.ofFloat(calendarView, "scaleX", 1.0f,0.0f);
		animation_toHistory.setDuration(250);
		lscale_toHistory = ObjectAnimator.ofFloat(historyView, "scaleX", 0.0f,1.0f);
		lscale_toHistory.setDuration(500);
		animation_toHistory.addListener(new Animator.AnimatorListener() {
			
			@Override
			public void onAnimationStart(Animator animation) {}
			
			@Override
			public void onAnimationRepeat(Animator animation) {}
			
			@Override
			public void onAnimationEnd(Animator animation) {
				calendarView.setVisibility(View.GONE);
				historyView.setVisibility(View.VISIBLE);
				lscale_toHistory.start();
				
				tv_title.setText("回款日程");
				iv_right.setImageResource(R.drawable.huikuanrili);
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {}
		});
		
		animation_toCalendar = ObjectAnimator.ofFloat(historyView, "scaleX", 1.0f,0.0f);
		animation_toCalendar.setDuration(250);
		lscale_toCalendar = ObjectAnimator.ofFloat(calendarView, "scaleX", 0.0f,1.0f);
		lscale_toCalendar.setDuration(500);
		animation_toCalendar.addListener(new Animator.AnimatorListener() {
			
			@Override
			public void onAnimationStart(Animator animation) {}
			
			@Override
			public void onAnimationRepeat(Animator animation) {}
			
			@Override
			public void onAnimationEnd(Animator animation) {
				calendarView.setVisibility(View.VISIBLE);
				historyView.setVisibility(View.GONE);
				lscale_toCalendar.start();
				
				tv_title.setText(title_calendar);
				iv_right.setImageResource(R.drawable.huikuanlist);
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {}
		});
		
	}
	
	private void cancelAnimation() {
		if (null != animation_toHistory) {
			animation_toHistory.cancel();
		}
		if (null != lscale_toHistory) {
			lscale_toHistory.cancel();
		}
		if (null != animation_toCalendar) {
			animation_toCalendar.cancel();
		}
		if (null != lscale_toCalendar) {
			lscale_toCalendar.cancel();
		}
	}
	/**
	 * Returns the first day of the next month; month 11 (December, since months start at 0) wraps
	 * to month 0 of the next year. The year keeps Date's 1900-based form.
	 */
	private Date getNextDate(Date curDate) {
		int curMonth = curDate.getMonth();
		int curYear = curDate.getYear();
		
		if (curMonth == 11) {  //下一年的1月
			curYear++;
			curMonth = 0;
		} else {  //+1
			curMonth++;
		}
		return new Date(curYear, curMonth, 1);
	}
	
	/**初始化月度Tabs列表**/
	private void initListMonthOfTabs() {
		Date date = new Date();
		String curDate = KCalendar.format(date);
		// The current month first, then 11 more from getNextDate, which gives 12 tabs in order.
		list_year_month.add(new MonthTabsItem(curDate.substring(0, curDate.lastIndexOf("-")),false,0,0));
		
		int len = 11;  //之后的11个月
		for (int i = 0; i < len; i++) {
			date = getNextDate(date);
			String newDate = KCalendar.format(date);
			list_year_month.add(new MonthTabsItem(newDate.substring(0, newDate.lastIndexOf("-")),false,0,0));
		}
	}
	
	/**清空底部listview**/
	private void clearListview(){
		loading_curDay.setVisibility(View.GONE);
		dataList_curDay.clear();
		mAdapter.notifyDataSetChanged();
	}
	
	/**设置月度数据的格式【月份为一位数，加0；两位数，正常显示】**/
	private String getDateString(int year, int month) {
		// For example, month 3 gives year-03 and month 11 gives year-11, which matches the tab
		// keys.
		return month < 10 ? year + "-0" + month : year + "-" + month;
	}
	
	/**判断此月度在回款日历中有返回，存在为true，不存在为false**/
	private boolean isInMonthList(String monthString , List<CalendarMonthItem> monthList) {
		for(int i = 0; i < monthList.size(); i++) {
			if (monthString.equals(getDateString(monthList.get(i).getYear(), monthList.get(i).getMonthOfYear()))) {
				return true;
			}
		}
		return false;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Setting mHandler to null below makes the callbacks' null checks drop any reply that
		// arrives after the screen is closed.
		cancelAnimation();
		if (null != mKCalendar) {
			mKCalendar.cancelTimerAndTask();
		}
		if (null != loadDialog) {
			loadDialog.cancel();
			loadDialog = null;
		}
		
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
		
	}
	
	/**
	 * Shown by requestCalendarData and cancelled by the handler on either result, or in onDestroy.
	 */
	private Dialog loadDialog;
	/**请求日历数据**/
	private void requestCalendarData() {
		// Cancels any earlier dialog so only one loading dialog exists at a time.
		if (loadDialog != null) {
			loadDialog.cancel();
			loadDialog = null;
		}
		loadDialog =DialogUtils.toLoadDialog(mContext, "加载中...");
		KkdHttpMagager.getInstance().getCalendarData(this, CalendarData.class, new HttpCallBack() {
			
			@Override
			public void onSuccess(int statusCode, Object responseBody) {
				Message msg = Message.obtain();
				msg.what = SUC_REQUEST;
				msg.obj = responseBody;
				if (mHandler != null) {  //页面已销毁时不再分发
					mHandler.sendMessage(msg);
				}
			}
			
			@Override
			public void onFailure(int statusCode, String desc) {
				Message msg = Message.obtain();
				msg.what = FAIL_REQUEST;
				msg.obj = desc;
				if (mHandler != null) {
					mHandler.sendMessage(msg);
				}
			}
		});
	}
	
	/**请求当前日发布列表数据**/
	private void requestCurDayList(String curDay) {
		// The list is emptied and the loading indicator shown before the request. Quick taps can
		// send several requests, and the handler keeps only the reply matching date.
		dataList_curDay.clear();
		mAdapter.notifyDataSetChanged();
		loading_curDay.setVisibility(View.VISIBLE);
		KkdHttpMagager.getInstance().getCalendarListCurday(this, curDay, CalendarListData.class, new HttpCallBack() {
			
			@Override
			public void onSuccess(int statusCode, Object responseBody) {
				Message msg = Message.obtain();
				msg.what = SUC_CURDAY;
				msg.obj = responseBody;
				if (mHandler != null) {
					mHandler.sendMessage(msg);
				}
			}
			
			@Override
			public void onFailure(int statusCode, String desc) {
				Message msg = Message.obtain();
				msg.what = FAIL_CURDAY;
				msg.obj = desc;
				if (mHandler != null) {
					mHandler.sendMessage(msg);
				}
			}
		});
	}
	
	/**
	 * Created on the main thread when the field is set, so its messages run there, which lets the
	 * network results update views.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case SUC_REQUEST:
				if (loadDialog != null) {
					loadDialog.cancel();
					loadDialog = null;
				} 
				CalendarData calendarData = (CalendarData) msg.obj;
				setKcalendarStatus(calendarData.getDataList());
				break;
			case FAIL_REQUEST:
				if (loadDialog != null) {
					loadDialog.cancel();
					loadDialog = null;
				}
				String desc = (String) msg.obj;
				if (!TextUtils.isEmpty(desc)) {
					AppUtil.makeToastForCustomer(mContext,desc);
				}
				break;
			case SUC_CURDAY:
				loading_curDay.setVisibility(View.GONE);
				CalendarListData calendarListData = (CalendarListData) msg.obj;
				
				//防止出现其他值覆盖
				if (calendarListData != null) {
					List<CalendarListDataItem> curDayItems = calendarListData.getData();
					if (curDayItems != null && curDayItems.size() > 0) {
						// The first item's bill date must equal the selected date. An empty or
						// mismatched reply leaves the list as it is, so a late reply cannot
						// overwrite a newer selection.
						String date_request = curDayItems.get(0).getBillDateDesc();
						if (!TextUtils.isEmpty(date_request) && date_request.equals(date)) {
							dataList_curDay.clear();
							dataList_curDay.addAll(curDayItems);
						}
					}
				}
				mAdapter.notifyDataSetChanged();
				break;
			case FAIL_CURDAY:
				loading_curDay.setVisibility(View.GONE);
				// An empty failure text shows no toast; only the loading indicator is hidden.
				String desc_curday = (String) msg.obj;
				if (!TextUtils.isEmpty(desc_curday)) {
					AppUtil.makeToastForCustomer(mContext,desc_curday);
				}
				break;
			default:
				break;
			}
		};
	};
}
