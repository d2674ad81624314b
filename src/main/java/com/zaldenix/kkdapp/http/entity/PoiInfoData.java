/*
 * Carries poiTerm, poiDesc and related values as a plain bean with no logic; getters return
 * exactly what the setters stored.
 */
package com.zaldenix.kkdapp.http.entity;

public class PoiInfoData {
    /**
     * Term, expected interest, description and time are kept as text, while the part count, value
     * and price below are long, so nothing here parses or formats them.
     */
    private String poiTerm;
    private String expectInterest;
    private String poiDesc;
    /**
     * These long fields start at 0, and the class does not relate poiParts, partValue and
     * partPrice, so any product or total is left to callers.
     */
    private long poiParts;
    private long partValue;
    private long partPrice;
    private String poiTime;

    public String getExpectInterest() {
        return expectInterest;
    }

    public void setExpectInterest(String expectInterest) {
        this.expectInterest = expectInterest;
    }

    public String getPoiTerm() {
        return poiTerm;
    }

    public void setPoiTerm(String poiTerm) {
        this.poiTerm = poiTerm;
    }

    public long getPoiParts() {
        return poiParts;
    }

    public void setPoiParts(long poiParts) {
        this.poiParts = poiParts;
    }

    public long getPartValue() {
        return partValue;
    }

    public void setPartValue(long partValue) {
        this.partValue = partValue;
    }

    public long getPartPrice() {
        return partPrice;
    }

    public void setPartPrice(long partPrice) {
        this.partPrice = partPrice;
    }

    public String getPoiDesc() {
        return poiDesc;
    }

    public void setPoiDesc(String poiDesc) {
        this.poiDesc = poiDesc;
    }

    public String getPoiTime() {
        return poiTime;
    }

    public void setPoiTime(String poiTime) {
        this.poiTime = poiTime;
    }
}
