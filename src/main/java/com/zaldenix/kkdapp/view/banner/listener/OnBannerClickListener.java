/*
 * Callback for a tap on a banner page, given the page's position.
 */
package com.zaldenix.kkdapp.view.banner.listener;

public interface OnBannerClickListener {
    /**
     * 轮播Banner点击监听
     * @param position
     */
    void OnBannerClick(int position);
}
