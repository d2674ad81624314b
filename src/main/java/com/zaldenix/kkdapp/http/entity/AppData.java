/*
 * Holds two account sub-objects, AccountData1 and AccountData2, each null until set; no logic
 * links them.
 */
package com.zaldenix.kkdapp.http.entity;

public class AppData {

    private AccountData2 accountData2; //可提现金额
    private AccountData1 accountData1; //可使用奖励人数
    public AccountData2 getAccountData2() {
        return accountData2;
    }

    public void setAccountData2(AccountData2 accountData2) {
        this.accountData2 = accountData2;
    }

    public AccountData1 getAccountData1() {
        return accountData1;
    }

    public void setAccountData1(AccountData1 accountData1) {
        this.accountData1 = accountData1;
    }
}
