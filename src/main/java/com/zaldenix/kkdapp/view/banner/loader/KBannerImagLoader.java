/*
 * Loads a banner image from the URL of a HomeRecommend item through the Universal Image Loader
 * singleton.
 */
package com.zaldenix.kkdapp.view.banner.loader;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.http.entity.HomeRecommend;
import com.zaldenix.kkdapp.utils.ImageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class KBannerImagLoader extends BannerImagLoader {
    /**
     * Needed because ImageLoaderInterface extends Serializable.
     */
    private static final long serialVersionUID = -6541386106696405371L;

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {

        // path must be a HomeRecommend, or the cast throws ClassCastException; an empty or null
        // URL loads nothing and leaves the view as it was.
        String url = ((HomeRecommend) path).getImage();
        if (!TextUtils.isEmpty(url)) {
            // URLs containing ".gif" anywhere load without options; all others use banner_defult
            // as the default image.
            if (url.indexOf(".gif")>=0){
                // 显示网络动态图片
                ImageLoader.getInstance().displayImage(url,
                        imageView);
            }else{
                ImageLoader.getInstance().displayImage(url, imageView,
                        ImageUtils.defaultImage(R.drawable.banner_defult));
            }
        }
    }

}
