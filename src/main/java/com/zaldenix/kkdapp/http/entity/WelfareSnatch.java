/*
 * Wraps one list of snatch details, kept by reference, so changes to the list passed in show
 * through the getter.
 */
package com.zaldenix.kkdapp.http.entity;

import java.util.List;

/**
 *  积分抢夺
 */
public class WelfareSnatch {

    private List<SnatchDetail> raidList;

    public List<SnatchDetail> getRaidList() {
        return raidList;
    }

    public void setRaidList(List<SnatchDetail> raidList) {
        this.raidList = raidList;
    }
}
