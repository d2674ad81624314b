/*
 * Holds transformer classes as constants; the caller passes a class, and setBannerAnimation
 * creates the instance.
 */
package com.zaldenix.kkdapp.view.banner;

import android.support.v4.view.ViewPager.PageTransformer;

import com.zaldenix.kkdapp.view.banner.transformer.ZoomOutSlideTransformer;

/**
 * Page animations for CycleBannerView.setBannerAnimation.
 */
public class Transformer {
	public static Class<? extends PageTransformer> ZoomOutSlide = ZoomOutSlideTransformer.class;
}
