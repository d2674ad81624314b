package com.zaldenix.kkdapp.http.entity;

/**
 * Agreement block of EveryDayData. The app reads none of its keys.
 */
public class YuEBaoXieYiEntity {
}
