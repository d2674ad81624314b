/*
 * Shows banner pages from a local drawable resource id held by each HomeRecommend item, without
 * any network loading.
 */
package com.zaldenix.kkdapp.view.banner.loader;

import android.content.Context;
import android.widget.ImageView;

import com.zaldenix.kkdapp.http.entity.HomeRecommend;

public class LBannerImgLoader extends BannerImagLoader {
    private static final long serialVersionUID = -6541386106696405372L;

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // path must be a HomeRecommend, or the cast throws ClassCastException.
        imageView.setImageResource(((HomeRecommend)path).getImageId());
    }
}
