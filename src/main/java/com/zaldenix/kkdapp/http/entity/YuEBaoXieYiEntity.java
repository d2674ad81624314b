package com.zaldenix.kkdapp.http.entity;

/**
 * Agreement block of EveryDayData: the product agreement's title and page address.
 */
public class YuEBaoXieYiEntity {
    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
