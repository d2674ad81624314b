/*
 * Carries three deposit-related prompt strings as a plain holder that the getters and setters read
 * and write, and toString joins all three for logging. Nothing is validated, so any string,
 * including null, is stored as given.
 */
package com.zaldenix.kkdapp.http.entity;

public class DepositTipsData {

    /**
     * depositTips1	String	充值提示1	用户是否首次充值
     * depositTips2	String	 充值提示2	微信没有安装提示
     * depositTips3   String     是否展示充值是否支持该行，返回name 如：兴业银行,中国农业银行,None,如果是None，不提示，如果是其他name,提示文案：xxx银行是否支持该服务，以开通银行页面为准
     **/
    private String depositTips1;
    private String depositTips2;
    private String depositTips3;

    public String getDepositTips1() {
        return depositTips1;
    }

    public void setDepositTips1(String depositTips1) {
        this.depositTips1 = depositTips1;
    }

    public String getDepositTips2() {
        return depositTips2;
    }

    public void setDepositTips2(String depositTips2) {
        this.depositTips2 = depositTips2;
    }


    public String getDepositTips3() {
        return depositTips3;
    }

    /**
     * The value is stored verbatim, so the sentinel described above must be checked with equals,
     * because == on strings compares references only.
     */
    public void setDepositTips3(String depositTips3) {
        this.depositTips3 = depositTips3;
    }

    @Override
    public String toString() {
        return "DepositTipsData [depositTips1=" + depositTips1 + ", depositTips2=" + depositTips2 + ", depositTips3=" + depositTips3 + "]";
    }
}
