/*
 * Pages a ViewPager through RelativeLayouts that the caller builds once. instantiateItem adds the
 * stored page to the container and returns it as its own key, and destroyItem removes it, so the
 * same page objects are reused rather than recreated.
 */
package com.zaldenix.kkdapp.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;

/**
 * 引导页的ViewPager适配器，每页是调用方建好的一个RelativeLayout
 */
public class ViewPagerAadapter extends PagerAdapter {

	private ArrayList<RelativeLayout> views;

	public ViewPagerAadapter(ArrayList<RelativeLayout> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views == null ? 0 : views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page itself, so an identity check is enough.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The page must have no parent when it is added here. Detaching it in destroyItem keeps
		// that true when the pager brings the page back.
		RelativeLayout page = views.get(position);
		container.addView(page);
		return page;
	}
}
