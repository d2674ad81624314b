/*
 * Holds paging values (pageNO, pageSize, totalCount), three counts each paired by name with a list
 * of RegularDebtDetailDataItem, a fourth list with no count, and three long totals. Nothing here
 * ties a count to its list's size or totalCount to the counts, so they may disagree. All values
 * are stored as given.
 */
package com.zaldenix.kkdapp.http.entity;

import java.util.List;

public class RegularDebtDetailData {
    /**
     * These long paging values default to 0 when never set; no check keeps pageNO or pageSize
     * positive.
     */
    private long pageNO;
    private long pageSize;
    private long totalCount;
    private long holdCount;
    private long transCount;
    private long outCount;
    /**
     * Each list is null until its setter runs and is handed back as the same reference, so callers
     * should null-check before iterating.
     */
    private List<RegularDebtDetailDataItem> holdList;
    private List<RegularDebtDetailDataItem> transList;
    private List<RegularDebtDetailDataItem> outList;

    /**
     * Totals are long, matching the long amount fields in RegularDebtDetailDataItem rather than
     * its String amounts.
     */
    private long dqAmount;
    private long interest;
    private long frozenAssets;
    /**
     * finishList has no count field, unlike holdList, transList and outList, so its size is the
     * only count available for it.
     */
    private List<RegularDebtDetailDataItem> finishList;


    public List<RegularDebtDetailDataItem> getFinishList() {
        return finishList;
    }

    public void setFinishList(List<RegularDebtDetailDataItem> finishList) {
        this.finishList = finishList;
    }

    public long getFrozenAssets() {
        return frozenAssets;
    }

    public void setFrozenAssets(long frozenAssets) {
        this.frozenAssets = frozenAssets;
    }

    public long getDqAmount() {
        return dqAmount;
    }

    public void setDqAmount(long dqAmount) {
        this.dqAmount = dqAmount;
    }

    public long getInterest() {
        return interest;
    }

    public void setInterest(long interest) {
        this.interest = interest;
    }

    public long getHoldCount() {
        return holdCount;
    }

    public void setHoldCount(long holdCount) {
        this.holdCount = holdCount;
    }

    public long getTransCount() {
        return transCount;
    }

    public void setTransCount(long transCount) {
        this.transCount = transCount;
    }

    public long getOutCount() {
        return outCount;
    }

    public void setOutCount(long outCount) {
        this.outCount = outCount;
    }

    public List<RegularDebtDetailDataItem> getHoldList() {
        return holdList;
    }

    public void setHoldList(List<RegularDebtDetailDataItem> holdList) {
        this.holdList = holdList;
    }

    public List<RegularDebtDetailDataItem> getTransList() {
        return transList;
    }

    public void setTransList(List<RegularDebtDetailDataItem> transList) {
        this.transList = transList;
    }

    public List<RegularDebtDetailDataItem> getOutList() {
        return outList;
    }

    public void setOutList(List<RegularDebtDetailDataItem> outList) {
        this.outList = outList;
    }

    public long getPageNO() {
        return pageNO;
    }

    public void setPageNO(long pageNO) {
        this.pageNO = pageNO;
    }

    public long getPageSize() {
        return pageSize;
    }

    public void setPageSize(long pageSize) {
        this.pageSize = pageSize;
    }

    public long getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(long totalCount) {
        this.totalCount = totalCount;
    }
}
