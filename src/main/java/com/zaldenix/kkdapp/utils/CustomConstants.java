package com.zaldenix.kkdapp.utils;

/**
 * App-wide settings: the image selection limit, the preference key for temporary images, and the
 * application name.
 */
public class CustomConstants {
    /**
     * 最多可以选择的图片数
     */
    public static final int MAX_IMAGE_SIZE = 6;

    /**
     * 图片临时文件名字
     */
    public static final String PREF_TEMP_IMAGES = "pref_temp_images";
    /**
     * 应用名称
     */
    public static final String APPLICATION_NAME = "myApp";
}
