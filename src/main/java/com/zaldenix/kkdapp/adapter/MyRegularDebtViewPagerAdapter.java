/*
 * Hands a ViewPager the fragments of a list the caller builds, page i being list item i. A null
 * list gives no pages.
 */
package com.zaldenix.kkdapp.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 我的定期投资 持有中/已结束 两页的Fragment适配器，页序与列表顺序一致
 */
public class MyRegularDebtViewPagerAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragments;

	public MyRegularDebtViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		// Returns the caller's instance as is, so each page keeps the fragment object that was put
		// in the list.
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments == null ? 0 : fragments.size();
	}
}
