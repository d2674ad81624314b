/*
 * Integer codes for the normal, selected and error states of a point.
 */
package com.zaldenix.kkdapp.utils;

public class Constants {
    //正常状态
    public static final int POINT_STATE_NORMAL = 0;
    //选中状态
    public static final int POINT_STATE_SELECTED = 1;
    //出错状态
    public static final int POINT_STATE_WRONG = 2;

}
