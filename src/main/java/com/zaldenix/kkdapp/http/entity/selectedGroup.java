/*
 * Holds one recommended group: two text columns, a colour, a product type and a list of tenders,
 * all through plain getters and setters.
 */
package com.zaldenix.kkdapp.http.entity;

import java.util.List;

/**
 * 在（重点推荐）列表布局中创建数据(4种)
 */
public class selectedGroup {

    private String bidTitle;   //第一列文字
    private String bidDesc;   //第二列文字
    /**
     * Every new instance starts with this colour string. setGroupColor overwrites it, including
     * with null, so the default is lost once it is replaced.
     */
    private String groupColor="#ff7301";
    /**
     * The tender list is held by reference and stays null until setBidGrounp runs.
     */
    private List<HomeTender> bidGrounp;
    /**
     * Stays 0 until setProductType is called.
     */
    private int productType;

    public List<HomeTender> getBidGrounp() {
        return bidGrounp;
    }

    public void setBidGrounp(List<HomeTender> bidGrounp) {
        this.bidGrounp = bidGrounp;
    }

    public String getBidTitle() {
        return bidTitle;
    }

    public void setBidTitle(String bidTitle) {
        this.bidTitle = bidTitle;
    }

    public String getBidDesc() {
        return bidDesc;
    }

    public void setBidDesc(String bidDesc) {
        this.bidDesc = bidDesc;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public String getGroupColor() {
        return groupColor;
    }

    public void setGroupColor(String groupColor) {
        this.groupColor = groupColor;
    }
}
