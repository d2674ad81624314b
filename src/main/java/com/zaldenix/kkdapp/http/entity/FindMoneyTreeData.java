/*
 * Holds a URL, an int flag and a description for the money-tree entry, all reached through plain
 * accessors.
 */
package com.zaldenix.kkdapp.http.entity;

public class FindMoneyTreeData {

    private String moneyTreeUrl;
    /**
     * Reads 0 until setMoneyTreeFlag runs, because it is a primitive int.
     */
    private int moneyTreeFlag;
    private String moneyTreeDesc;




    public String getMoneyTreeDesc() {
        return moneyTreeDesc;
    }

    public void setMoneyTreeDesc(String moneyTreeDesc) {
        this.moneyTreeDesc = moneyTreeDesc;
    }

    public String getMoneyTreeUrl() {
        return moneyTreeUrl;
    }

    public void setMoneyTreeUrl(String moneyTreeUrl) {
        this.moneyTreeUrl = moneyTreeUrl;
    }

    public int getMoneyTreeFlag() {
        return moneyTreeFlag;
    }

    public void setMoneyTreeFlag(int moneyTreeFlag) {
        this.moneyTreeFlag = moneyTreeFlag;
    }

    /**
     * Leaves moneyTreeDesc out of the output and prints only the URL and the flag.
     */
    @Override
    public String toString() {
        return "FindMoneyTreeData [moneyTreeUrl=" + moneyTreeUrl
                + ", moneyTreeFlag=" + moneyTreeFlag + "]";
    }

}
