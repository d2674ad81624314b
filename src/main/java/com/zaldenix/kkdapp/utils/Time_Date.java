/*
 * Formats the moment the instance was created, either as a date alone or as a date with a time.
 * Each call builds a new formatter but reuses that same fixed time.
 */
package com.zaldenix.kkdapp.utils;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class Time_Date {
    Date dt = new Date();
    SimpleDateFormat df;

    // 获取年、月、日
    public String get_Year() {
        df = new SimpleDateFormat("yyyy/MM/dd");
        return df.format(dt);
    }

    // 获取年、月、日及时、分、秒
    public String get_Year_Day() {
        df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        return df.format(dt);
    }

}
