/*
 * Wraps one list of shop items. Its accessors are named getDataList and setDataList, although the
 * field is mallList.
 */
package com.zaldenix.kkdapp.http.entity;

import java.util.List;

/**
 *  积分商城 商品信息
 */
public class WelfareShop {

    /**
     *商品信息
     */
    private List<ShopList> mallList;

    public List<ShopList> getDataList() {
        return mallList;
    }

    public void setDataList(List<ShopList> mallList) {
        this.mallList = mallList;
    }
}
