package com.zaldenix.kkdapp.view.banner.loader;

import android.content.Context;
import android.view.View;

import java.io.Serializable;

/**
 * Extends Serializable, so loader implementations can be serialized; the subclasses declare their
 * own serialVersionUID.
 */
public interface ImageLoaderInterface<T extends View> extends Serializable {
    /**
     *
     * 就是你选择用哪个图片加载库去加载图片,重写此方法即可
     *
     * @param context       上下文
     * @param path          图片的路径 (uri或者path)
     * @param imageView     要显示图片的imageview
     */
    void displayImage(Context context, Object path, T imageView);


    /**
     * 创建imageview
     * @param context
     * @return 要显示图片的imageview
     */
    T createImageView(Context context);

}
