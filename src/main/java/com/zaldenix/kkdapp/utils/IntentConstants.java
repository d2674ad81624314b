/*
 * String keys for intent extras used when passing images between screens: the list, the bucket
 * name, the current position and the addable count.
 */
package com.zaldenix.kkdapp.utils;

public class IntentConstants {
    /**
     * 图片列表
     */
    public static final String EXTRA_IMAGE_LIST = "image_list";
    /**
     * 桶名字
     */
    public static final String EXTRA_BUCKET_NAME = "buck_name";
    /**
     * 当前选中的图片索引
     */
    public static final String EXTRA_CURRENT_IMG_POSITION = "current_img_position";

    public static final String EXTRA_CAN_ADD_IMAGE_SIZE = "can_add_image_size";

}
