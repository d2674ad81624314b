package com.zaldenix.kkdapp.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 债权详情 转让信息/投标信息 ViewPager适配器。页面由调用方的列表提供，列表清空重建后
 * notifyDataSetChanged 会让所有页面重新加载。
 */
public class DebtDetailViewPagerAdapter extends PagerAdapter {

    private List<View> views;

    public DebtDetailViewPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // The caller rebuilds the list on every response, so every page is recreated.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        // The same page views are added again after a rebuild; detach them from their old parent
        // first.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }
}
