/*
 * Shows three lists of tenders in a swipeable pager with a tab header whose underline marks the
 * current page. Tapping a tab changes the pager page, and the page-change listener moves the
 * underline, so swipes and taps both end in moveTab. The adapter builds its three fragments once,
 * each for a different status code, and returns them by position.
 */
package com.zaldenix.kkdapp.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.base.BaseActivity;
import com.zaldenix.kkdapp.fragment.TenderDetailFragment;

import java.util.ArrayList;
import java.util.List;

public class TenderDetailActivity extends BaseActivity implements View.OnClickListener{

	private RelativeLayout intender,refund,refunded,td_top_img;
	private TextView intender_underline,refund_underline,refunded_underline;
	private ViewPager mPager;
	private FragmentAdapter mAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tender_detail);
		initView();
		setListener();
	}
	public void initView(){
		intender = (RelativeLayout) findViewById(R.id.intender);
		intender_underline = (TextView) findViewById(R.id.intender_underline);
		refund = (RelativeLayout) findViewById(R.id.refund);
		refund_underline = (TextView) findViewById(R.id.refund_underline);
		refunded = (RelativeLayout) findViewById(R.id.refunded);
		refunded_underline = (TextView) findViewById(R.id.refunded_underline);
		td_top_img = (RelativeLayout) findViewById(R.id.td_top_img);
		mPager = (ViewPager) findViewById(R.id.tender_detail_pager);
		mAdapter = new FragmentAdapter(getSupportFragmentManager());
		mPager.setAdapter(mAdapter);
		
		// Tab taps go through setCurrentItem, which calls onPageSelected when the page changes, so
		// this listener is the single place the underline is updated.
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				switch (position) {
				case 0:
					moveTab(R.id.intender);
					break;
				case 1:
					moveTab(R.id.refund);
					break;
				case 2:
					moveTab(R.id.refunded);
					break;
				default:
					break;
				}
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}
	
	public void setListener(){
		intender.setOnClickListener(this);
		refund.setOnClickListener(this);
		refunded.setOnClickListener(this);
		td_top_img.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// The back image finishes the screen; each tab maps to a fixed page index, 0 to 2,
		// matching the adapter order.
		switch (v.getId()) {
		case R.id.td_top_img:
			finish();
			break;
		case R.id.intender:
			mPager.setCurrentItem(0);
			break;
		case R.id.refund:
			mPager.setCurrentItem(1);
			break;
		case R.id.refunded:
			mPager.setCurrentItem(2);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Exactly one underline is visible after each call; an unknown id leaves all three as they
	 * were.
	 */
	private void moveTab(int tabId){
		switch (tabId) {
		case R.id.intender:
			intender_underline.setVisibility(View.VISIBLE);
			refund_underline.setVisibility(View.INVISIBLE);
			refunded_underline.setVisibility(View.INVISIBLE);
			break;
		case R.id.refund:
			intender_underline.setVisibility(View.INVISIBLE);
			refund_underline.setVisibility(View.VISIBLE);
			refunded_underline.setVisibility(View.INVISIBLE);
			break;
		case R.id.refunded:
			intender_underline.setVisibility(View.INVISIBLE);
			refund_underline.setVisibility(View.INVISIBLE);
			refunded_underline.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
	/**
	 * Java runs the list initializer after super(fm) and before the rest of the constructor, so
	 * the three adds find a ready list.
	 */
	private class FragmentAdapter extends FragmentPagerAdapter {
		
		public FragmentAdapter(FragmentManager fm) {
			super(fm);
			list.add(TenderDetailFragment.newInstance("5002"));
			list.add(TenderDetailFragment.newInstance("5004"));
			list.add(TenderDetailFragment.newInstance("5005"));
		}
		
		List<Fragment> list = new ArrayList<Fragment>();

		@Override
		public Fragment getItem(int position) {
			Fragment f = null;
			switch (position) {
			case 0:
				f = list.get(0);
				break;
			case 1:
				f = list.get(1);
				break;
			case 2:
				f = list.get(2);
				break;
			default:
				break;
			}
			return f;
		}
		@Override
		public int getCount() {
			return 3;
		}
	}
}
