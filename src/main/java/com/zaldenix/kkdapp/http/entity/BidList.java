/*
 * Wraps a list of BidForListDetailBean entries with one bottomDesc string. The list is held by
 * reference and is null, not empty, until setList is called.
 */
package com.zaldenix.kkdapp.http.entity;

import java.util.List;

public class BidList {
    private String bottomDesc;
    private List<BidForListDetailBean> list;

    public String getBottomDesc() {
        return bottomDesc;
    }

    public void setBottomDesc(String bottomDesc) {
        this.bottomDesc = bottomDesc;
    }

    public List<BidForListDetailBean> getList() {
        return list;
    }

    public void setList(List<BidForListDetailBean> list) {
        this.list = list;
    }
}
