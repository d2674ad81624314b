/*
 * Base banner image loader: it supplies a ZQImageViewRoundOval as each page's view and leaves
 * displayImage to subclasses.
 */
package com.zaldenix.kkdapp.view.banner.loader;

import android.content.Context;
import android.widget.ImageView;

import com.zaldenix.kkdapp.view.ZQImageViewRoundOval;

public abstract class BannerImagLoader implements ImageLoaderInterface<ImageView> {
    @Override
    public ZQImageViewRoundOval createImageView(Context context) {
        return new ZQImageViewRoundOval(context);
    }
}
