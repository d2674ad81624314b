/*
 * Pairs an AhData asset summary with an IncomeDetail object; both start null and each setter
 * stores the reference it is given.
 */
package com.zaldenix.kkdapp.http.entity;

public class AccHomeData {
    private AhData ahData;
    private IncomeDetail incomeDetail;

    public AhData getAhData() {
        return ahData;
    }

    public void setAhData(AhData ahData) {
        this.ahData = ahData;
    }

    public IncomeDetail getIncomeDetail() {
        return incomeDetail;
    }

    public void setIncomeDetail(IncomeDetail incomeDetail) {
        this.incomeDetail = incomeDetail;
    }
}
